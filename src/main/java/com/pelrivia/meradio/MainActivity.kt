/*
 * Plays one of two radio streams through a bound RadioService, shows an ad banner, and polls a
 * title server in the background. onCreate starts the polling thread, sets each view's first state
 * from connectivity, then binds the service. Once the service connects, a MediaControllerCompat
 * callback copies playback state onto the view whose URL matches the service's stream. A click on
 * either view picks the cookie sent to the title server, then either toggles the current stream or
 * moves the service to that view's URL. The destroyed flag and currentCookie are read by the
 * polling thread while the UI thread writes them, hence volatile.
 */
package com.pelrivia.meradio

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.net.ConnectivityManager
import android.os.Bundle
import android.os.IBinder
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.util.Log
import android.view.View
import app.radio.api.RadioApiInterface
import app.radio.api.TitleCallback
import c.b.f.a.h
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds
import com.google.gson.GsonBuilder
import com.pelrivia.meradio.ui.PlayRadioView
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

class MainActivity : h() {

    /**
     * Created in onCreate before the service connects; it is registered on connect and
     * unregistered on disconnect or destroy. It only ever updates playingView.
     */
    private lateinit var callback: MediaControllerCompat.Callback
    /**
     * View whose stream the service is playing; stays null until the service connects and a view's
     * streamUrl matches the service's URL.
     */
    private var playingView: PlayRadioView? = null
    private var radioViews: ArrayList<PlayRadioView>? = null
    private lateinit var connection: ServiceConnection
    private lateinit var playerServiceBinder: RadioService.PlayerServiceBinder
    private lateinit var mediaController: MediaControllerCompat
    /**
     * Set in onDestroy; the polling loop sees it only after its current sleep and request finish.
     */
    @Volatile private var destroyed = false
    private var viewCache: HashMap<Int, View?>? = null
    var montrealCookie = "montreal_type=1450;current_radio=montreal"
    var halifaxCookie = "montreal_type=104;current_radio=halifax"
    /**
     * Sent with every poll; it keeps this initial value until the first click sets one of the two
     * cookies above.
     */
    @Volatile var currentCookie = "cookie"
    var titleServerUrl = "https://streams.example/"

    override fun onCreate(savedInstanceState: Bundle?) {

        setTheme(R.style.AppTheme)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        // Every five seconds, asks the server for the title of the selected radio
        val cookieThread = Thread(Runnable {
            // Sleeping first means the first request goes out about five seconds after onCreate.
            // Each pass builds a fresh client from titleServerUrl and the current cookie. It
            // enqueues the call asynchronously, so the loop never waits for a response;
            // TitleCallback gets the activity to report back to.
            while (!destroyed) {
                Thread.sleep(5000)
                Log.d("tag","HERE")
                Log.d("tag","getTitleFromServer cookie "+currentCookie)
                val gson = GsonBuilder()
                        .setLenient()
                        .create()
                // Retrofit tries converter factories in the order they are added, so Gson is
                // consulted before the scalars converter.
                val retrofit = Retrofit.Builder()
                        .baseUrl(titleServerUrl)
                        .addConverterFactory(GsonConverterFactory.create(gson))
                        .addConverterFactory(ScalarsConverterFactory.create())
                        .build()
                retrofit.create(RadioApiInterface::class.java)
                        .getTitleFromServer(currentCookie)
                        .enqueue(TitleCallback(this@MainActivity))

            }
        })
        cookieThread.start()


        radioViews = arrayListOf<PlayRadioView>(
                findViewById<PlayRadioView>(R.id.montrealRadioView),
                findViewById<PlayRadioView>(R.id.halifaxRadioView))

        if (isNetworkConnected())
            radioViews?.forEach { radioView ->
                radioView.setState(PlayRadioView.PlayState.Paused)
            }
        else
            radioViews?.forEach { radioView ->
                radioView.setState(PlayRadioView.PlayState.NoConnection)
            }

        callback = object : MediaControllerCompat.Callback() {
            override fun onPlaybackStateChanged(state: PlaybackStateCompat?) {
                // A null state returns early. States other than these four leave the view as it
                // is.
                when (state?.state ?: return) {
                    PlaybackStateCompat.STATE_STOPPED -> playingView?.setState(
                        PlayRadioView.PlayState.Paused
                    )
                    PlaybackStateCompat.STATE_PLAYING -> playingView?.setState(PlayRadioView.PlayState
                        .Playing)
                    PlaybackStateCompat.STATE_PAUSED -> playingView?.setState(
                        PlayRadioView.PlayState.Paused
                    )
                    PlaybackStateCompat.STATE_ERROR -> playingView?.setState(
                        PlayRadioView.PlayState.Error
                    )
                    else -> return
                }
            }
        }

        connection = object : ServiceConnection {
            override fun onServiceConnected(componentName: ComponentName?, service: IBinder?) {
                // The session token comes from the service's own media session, so this controller
                // drives the service's player.
                playerServiceBinder = service as RadioService.PlayerServiceBinder
                mediaController = MediaControllerCompat(
                        this@MainActivity,
                        RadioService.getMediaSession(
                                playerServiceBinder.server
                        ).sessionToken
                )
                mediaController.registerCallback(callback)
                // Matching on the service's current URL lets a rebind highlight a stream that was
                // already playing. If no URL matches, playingView stays null and the callback
                // updates nothing.
                playingView = radioViews?.find { radio -> radio.streamUrl == playerServiceBinder.server.streamUrl
                }
                // Applies the present state at once, so the matched view shows it without waiting
                // for the next change.
                callback.onPlaybackStateChanged(mediaController.playbackState)
            }

            override fun onServiceDisconnected(name: ComponentName?) {
                mediaController.unregisterCallback(callback)
            }
        }

        bindService(

                Intent(
                        this,
                        RadioService::class
                                .java
                ),
                connection,
                Context.BIND_AUTO_CREATE
        )

        val appId = getString(R.string.admob_app_id)
        MobileAds.initialize(this, appId)

        (findCachedView(R.id.adBannerView) as AdView).loadAd(
            AdRequest.Builder().build()
        )

        val listener = object :
            PlayRadioView.OnStartListeningClickedListener {
            override fun onStartListeningClicked(playRadioView: View, radioUrl: String) {
                // The cookie is chosen before the connectivity check, so even an offline click
                // changes what the poller sends.
                if (playRadioView.id == R.id.montrealRadioView){
                    currentCookie = montrealCookie
                }
                else {
                    currentCookie = halifaxCookie
                }
                if (!isNetworkConnected()) {
                    radioViews?.forEach { radioView ->
                        radioView.setState(PlayRadioView.PlayState.NoConnection)
                    }
                    return
                }

                // On the same view, the click toggles play and pause. Every view is first reset to
                // Paused, and the callback then sets the real state on playingView when the
                // controller reports the change.
                if (playRadioView == playingView) {
                    when {
                        mediaController.playbackState?.state == PlaybackStateCompat.STATE_PLAYING -> {
                            updateRadioStates()
                            mediaController.transportControls.pause()
                        }
                        else -> {
                            updateRadioStates()
                            mediaController.transportControls.play()
                        }
                    }
                } else {
                    // On a different view, the old stream is paused and all views are reset. The
                    // service is pointed at the new URL and told to play, and only then does
                    // playingView switch to the clicked view.
                    mediaController.transportControls.pause()
                    updateRadioStates()
                    playerServiceBinder.server.streamUrl = radioUrl
                    mediaController.transportControls.play()
                    playingView = playRadioView as PlayRadioView?
                }
            }
        }

        findViewById<PlayRadioView>(R.id.montrealRadioView).setOnStartListeningClickedListener(
            listener
        )
        findViewById<PlayRadioView>(R.id.halifaxRadioView).setOnStartListeningClickedListener(
            listener
        )
    }

    /**
     * A null lookup is stored, but it reads as a miss, so the next call searches for that view
     * again.
     */
    private fun findCachedView(viewId: Int): View? {
        if (viewCache == null)
            viewCache = HashMap()

        var view = viewCache?.get(viewId)
        if (view == null) {
            view = findViewById(viewId)
            viewCache?.set(viewId, view)
        }

        return view
    }

    private fun isNetworkConnected(): Boolean {
        val cm = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        // Returns true only when an active network exists and reports itself connected.
        return cm.activeNetworkInfo != null && cm.activeNetworkInfo!!.isConnected
    }

    /**
     * Resets every view, not just the playing one, to Paused or NoConnection. Callers rely on the
     * media callback to mark the playing view afterwards.
     */
    private fun updateRadioStates() {
        if (isNetworkConnected()) {
            radioViews?.forEach { radioView ->
                radioView.setState(
                    PlayRadioView.PlayState.Paused
                )
            }
        } else {
            radioViews?.forEach { radioView ->
                radioView.setState(PlayRadioView.PlayState.NoConnection)
            }
        }
    }


    override fun onDestroy() {
        // Set first so the polling thread can stop.
        destroyed = true
        (findCachedView(R.id.adBannerView) as AdView).destroy()
        super.onDestroy()
        // Guarded because the service may never have connected, which would leave mediaController
        // unset.
        if (::mediaController.isInitialized) mediaController.unregisterCallback(callback)
        unbindService(connection)
    }

    /**
     * The banner pauses before super.onPause, and onResume resumes it only after super.onResume.
     */
    override fun onPause() {
        (findCachedView(R.id.adBannerView) as AdView).pause()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        (findCachedView(R.id.adBannerView) as AdView).resume()
    }


}
