/*
 * Shared Robolectric harness for the app tests. It builds RadioService and registers its binder so
 * MainActivity's bindService reaches it. It then launches activities and drives the main looper by
 * virtual time. Call createService before startActivity, because the activity binds during setup.
 * start does both in that order. Every launched activity is recorded and destroyed after each
 * test. The helpers find tiles and their children by id to tap them and read their texts, icons
 * and labels.
 */
package com.pelrivia.meradio

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.widget.ImageView
import android.widget.TextView
import com.pelrivia.meradio.ui.PlayRadioView
import e.b.b.a.d0
import org.junit.After
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import radio.player.app.ViewIds
import java.time.Duration

/** Plays Android's part: creates RadioService, binds it to MainActivity, and runs the main looper. */
open class AppHost {
    val app: Application get() = RuntimeEnvironment.getApplication()
    lateinit var serviceController: ServiceController<RadioService>
    val service: RadioService get() = serviceController.get()
    lateinit var activityController: ActivityController<MainActivity>
    val activity: MainActivity get() = activityController.get()
    /**
     * Every controller this harness launched, including ones a test replaced by starting a new
     * activity.
     */
    private val activities = ArrayList<ActivityController<MainActivity>>()

    fun createService() {
        serviceController = Robolectric.buildService(RadioService::class.java).create()
        // Robolectric connects bindService only to a binder registered for the component, so this
        // hands over the service's own onBind result for RadioService.
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, RadioService::class.java), service.onBind(Intent(app, RadioService::class.java))
        )
    }

    fun startActivity(titleServerUrl: String = "http://127.0.0.1:9/"): MainActivity {
        activityController = Robolectric.buildActivity(MainActivity::class.java).setup()
        activities.add(activityController)
        // The URL is set only after setup, so only code that reads the field after launch sees it.
        activity.titleServerUrl = titleServerUrl
        idle()
        return activity
    }

    fun start(): MainActivity {
        createService()
        return startActivity()
    }

    @After
    fun destroyActivities() {
        // Skips activities a test already destroyed itself, as PlaybackTest and LifecycleTest do
        // mid-test.
        activities.filter { !it.get().isDestroyed }.forEach { it.destroy() }
    }

    /** Runs the main looper, with the animations, for the given time. */
    fun idle(millis: Long = 1000) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    /** Runs the main looper until the condition holds, waiting for other threads up to 10 s. */
    fun idleUntil(condition: () -> Boolean) {
        // The deadline is wall-clock because the awaited work, such as a title server round trip,
        // runs on real threads that the virtual looper clock does not advance. Each turn gives the
        // looper 50 ms of virtual time and the other threads 50 ms of real time. After 10 s it
        // returns without failing, so the caller's assertion reports the miss.
        val end = System.currentTimeMillis() + 10000
        while (!condition() && System.currentTimeMillis() < end) {
            idle(50)
            Thread.sleep(50)
        }
        // One more virtual second lets a fade started in the last turn finish.
        idle()
    }

    fun tile(id: Int): PlayRadioView = activity.findViewById(id)

    fun tap(id: Int) {
        tile(id).findViewById<ImageView>(ViewIds.startListeningImageView).performClick()
        idle()
    }

    fun text(tileId: Int, viewId: Int) = tile(tileId).findViewById<TextView>(viewId).text.toString()

    fun assertShows(tileId: Int, iconId: Int, labelId: Int) {
        val button = tile(tileId).findViewById<ImageView>(ViewIds.startListeningImageView)
        // Robolectric's shadow records the resource id a drawable was created from, so the icon is
        // checked by resource and not by pixels.
        assertEquals(iconId, shadowOf(button.drawable).createdFromResId)
        assertEquals(app.getString(labelId), text(tileId, ViewIds.stateTextView))
    }

    /**
     * Reads RadioService's private field named player by reflection on every access, so it follows
     * the service's current value.
     */
    val player: d0
        get() = RadioService::class.java.getDeclaredField("player").apply { isAccessible = true }.get(service) as d0

    val session get() = RadioService.getMediaSession(service)
}
