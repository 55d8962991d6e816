/*
 * Runs a foreground service that plays an audio stream from streamUrl and drives a media session,
 * an audio focus request and a playback notification together. onCreate sets up the notification
 * channel, the focus request, the session with mediaSessionCallback and the player with
 * playerListener, and all of these must exist before any callback runs, because the callbacks read
 * the lateinit fields. A play request runs the callback's b(), which starts the service, publishes
 * metadata, prepares a new media source, takes audio focus, registers noisyReceiver and posts the
 * notification built by updateNotification. The callback's c() undoes those steps and stops the
 * service, and noisy-output broadcasts, player errors and focus loss all lead into it. onDestroy
 * releases the session and the parts the player holds.
 */
package com.pelrivia.meradio

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.RemoteInput
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.media.session.MediaSession
import android.net.Uri
import android.os.Binder
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaButtonReceiver
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.text.TextUtils
import android.util.Log

import c.b.e.a.g0
import c.b.e.a.h0
import c.b.e.a.j0

import e.b.b.a.d0
import e.b.b.a.e0
import e.b.b.a.h_2
import e.b.b.a.j0.e_2
import e.b.b.a.m0.o
import e.b.b.a.m0.y
import e.b.b.a.o0.g_2
import e.b.b.a.q0.l
import e.b.b.a.q0.m
import e.b.b.a.r0.a0
import e.b.b.a.u
import e.b.b.a.v
import e.b.b.a.w
import e.b.b.a.x

import java.util.ArrayList

class RadioService : Service() {
    /**
     * The same id is passed to startForeground on each play, so a repeated play replaces the
     * posted notification instead of adding another one.
     */
    private val notificationId = 3534
    /**
     * Created as a channel in onCreate on API 26 and above, and passed again to the builder in
     * updateNotification, so the two uses must hold the same value.
     */
    private val notificationChannelId = "radio_notification_chanel"
    /**
     * Assigned at the end of the session setup in onCreate; the companion helpers and every
     * callback read it, so none of them may run before onCreate, or Kotlin throws for an
     * uninitialized lateinit property.
     */
    private lateinit var mediaSession: MediaSessionCompat

    private val metadataBuilder = MediaMetadataCompat.b()
    /**
     * One builder is shared by the play, stop, buffering and error paths; each path sets its own
     * state right before building, so the session shows whichever path ran last.
     */
    private val stateBuilder = PlaybackStateCompat.b().apply {
        // supported transport actions
        f = 519L
    }

    /**
     * Read only when b() builds the media source, so it must be set before play, for example
     * through the binder's server; a change made while playing takes effect on the next play.
     */
    var streamUrl = ""
    /**
     * Keeps b() from requesting focus twice and keeps c() from abandoning focus it does not hold.
     */
    private var hasAudioFocus = false
    private lateinit var audioManager: AudioManager
    /**
     * Built and read only under API 26 checks; older releases request and abandon focus through
     * audioFocusListener directly.
     */
    private lateinit var audioFocusRequest: AudioFocusRequest

    /**
     * Created once in onCreate and reused for every play; each play swaps in a new source rather
     * than a new player.
     */
    private lateinit var player: d0

    override fun onCreate() {
        super.onCreate()

        // Notification channels and AudioFocusRequest exist only from API 26, so both are set up
        // inside this guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val radioChannelName = getString(R.string.radio_chanel_name)
            // Low importance makes the channel post without sound, which suits a notification that
            // is posted again on each play.
            val importance = NotificationManager.IMPORTANCE_LOW
            val channel = NotificationChannel(notificationChannelId, radioChannelName, importance)
            channel.setShowBadge(true)
            // Public visibility lets the full notification, with its controls, show on the lock
            // screen.
            channel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC

            val notificationManager =
                getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(channel)

            val audioAttributes = AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .setLegacyStreamType(AudioManager.STREAM_MUSIC)
                .build()
            // Delayed gain is refused, so a request is either granted at once or fails, and on
            // failure b() returns early. Pausing when ducked means the system passes duck changes
            // to audioFocusListener instead of lowering the volume itself.
            audioFocusRequest =
                AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                    .setOnAudioFocusChangeListener(audioFocusListener)
                    .setAcceptsDelayedFocusGain(false)
                    .setWillPauseWhenDucked(true)
                    .setAudioAttributes(audioAttributes)
                    .build()
        }

        // Needed on every API level, so it is fetched outside the version guard.
        audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager


        // Explicit intent aimed at the media button receiver; it is wrapped below in a broadcast
        // PendingIntent and handed to the session.
        val mediaButtonIntent =
            Intent(Intent.ACTION_MEDIA_BUTTON, null, this, MediaButtonReceiver::class.java)

        // Configured fully as a local and stored in the field only afterwards, so the field is
        // never seen half set up.
        val mediaSession =
            MediaSessionCompat(this, RadioService::class.java.simpleName)
        // handle media buttons and transport controls
        mediaSession.a_4.a(3)

        // A Handler created here uses the looper of the thread running onCreate, so the session's
        // callbacks are delivered on that thread.
        mediaSession.a_4.a(mediaSessionCallback, Handler())


        val pendingMediaButtonReceiver =
            PendingIntent.getBroadcast(this, 0, mediaButtonIntent, 0)
        mediaSession.a_4.a(pendingMediaButtonReceiver)
        this.mediaSession = mediaSession

        // Each of these parts is created fresh and handed only to this player's constructor below.
        val trackSelector = e.b.b.a.o0.c_2()
        val renderersFactory = e.b.b.a.g_2(this)
        val loadControl = e.b.b.a.e_2()
        val looper = a0.a()
        val analyticsCollectorFactory = e.b.b.a.f0.a.a_2()
        val bandwidthMeter = c.b.e.e.h.l.c()

        player = d0(
            this,
            renderersFactory,
            trackSelector,
            loadControl,
            null,
            bandwidthMeter,
            analyticsCollectorFactory,
            looper
        )

        player.j()
        // Registers playerListener, whose error callback runs the stop path and whose state
        // callback reports buffering to the session.
        player.c_4.g.add(playerListener)

    }

    companion object {

        /**
         * Lets companion code and the callbacks reach the lateinit session field.
         */
        fun getMediaSession(radioService: RadioService): MediaSessionCompat {
            return radioService.mediaSession
        }

        /**
         * Private accessor used by the callbacks and the focus listener to reach the player.
         */
        private fun getPlayer(radioService: RadioService): d0 {
            return radioService.player
        }

        /**
         * Any state other than playing removes the foreground notification. For playing, it fills
         * the builder's fields, copies each one into a platform Notification.Builder with guards
         * by API level, attaches a MediaStyle linked to the session, and posts the result with
         * startForeground.
         */
        private fun updateNotification(radioService: RadioService, playBackState: Int) {

            if (playBackState != PlaybackStateCompat.STATE_PLAYING) {
                // Passing true also removes the notification, so a stop leaves nothing on screen.
                radioService.stopForeground(true)
            } else {
                // The value read from this controller below becomes the notification's content
                // intent through builder.f.
                val mediaController = radioService.mediaSession.b


                val builder = h0(radioService, radioService.notificationChannelId)

                // d and e are read back below by setContentTitle and setContentText, and p by
                // setSubText; title and text both show the app name.
                builder.d = h0.a(radioService.getString(R.string.app_name))
                builder.e = h0.a(radioService.getString(R.string.app_name))
                builder.p = h0.a("Radio station")

                // Read back by setCategory.
                builder.A = "transport"
                // Read back by setColor as the notification's accent color.
                builder.C = c.b.e.b.a.a(radioService, R.color.colorPrimary)
                // Stored on the Notification held in N and read back by setSmallIcon.
                builder.N.icon = R.drawable.ic_player_notification

                // decodeResource returns null when the resource cannot be decoded into a bitmap,
                // and in that case no large icon is set.
                var icon: Bitmap? =
                    BitmapFactory.decodeResource(radioService.resources, R.mipmap.ic_launcher)

                if (icon != null) {
                    // Below API 27 the icon is shrunk to fit the compat large-icon limits; on
                    // newer releases it is passed as decoded.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O_MR1) {
                        val r = builder.a.resources
                        val width = r.getDimensionPixelSize(c.b.a.b.compat_notification_large_icon_max_width)
                        val height = r.getDimensionPixelSize(c.b.a.b.compat_notification_large_icon_max_height)
                        if (icon.width > width || icon.height > height) {
                            // One scale for both sides keeps the aspect ratio, and max(1, …)
                            // avoids dividing by zero. Example: a 256x192 icon with a 128x128
                            // limit gives min(0.5, 0.667) = 0.5, so the scaled icon is 128x96.
                            val scale = Math.min(
                                width.toDouble() / Math.max(1, icon.width).toDouble(),
                                height.toDouble() / Math.max(1, icon.height).toDouble()
                            )
                            icon = Bitmap.createScaledBitmap(
                                icon,
                                Math.ceil(icon.width.toDouble() * scale).toInt(),
                                Math.ceil(icon.height.toDouble() * scale).toInt(), true
                            )
                        }

                    }
                }
                // Read back by setLargeIcon; a null here leaves the notification without a large
                // icon.
                builder.i = icon

                // Read back by setContentIntent, so tapping the notification fires this intent.
                builder.f = mediaController.a_4.a()

                // Built for ACTION_STOP and used as the delete intent, so dismissing the
                // notification sends a stop to the session.
                val cancelButtonPendingIntent =
                    MediaButtonReceiver.a(radioService, PlaybackStateCompat.ACTION_STOP)
                builder.N.deleteIntent = cancelButtonPendingIntent

                // Read back by setVisibility, matching the channel's lock-screen setting.
                builder.D = Notification.VISIBILITY_PUBLIC

                val playPauseActionTitle: String
                val playPauseIconId: Int
                val playPendingIntent: PendingIntent

                // The outer check lets only the playing state reach here, so the button shows
                // pause and carries the stop action.
                if (playBackState == PlaybackStateCompat.STATE_PLAYING) {
                    playPauseIconId = android.R.drawable.ic_media_pause
                    playPauseActionTitle = radioService.getString(R.string.pause)
                    playPendingIntent = MediaButtonReceiver.a(
                        radioService,
                        PlaybackStateCompat.ACTION_STOP
                    )
                } else {
                    playPauseActionTitle = radioService.getString(R.string.play)
                    playPauseIconId = android.R.drawable.ic_media_play
                    playPendingIntent = MediaButtonReceiver.a(
                        radioService,
                        PlaybackStateCompat.ACTION_PLAY_PAUSE
                    )
                }

                val playPauseAction =
                    g0(playPauseIconId, playPauseActionTitle, playPendingIntent)
                // This becomes action index 0 in builder.b, the index the compact view lists
                // below.
                builder.b.add(playPauseAction)

                val mediaStyle = c.b.e.e.g.a()
                // Index 0 refers to the play/pause action added above, so that button stays
                // visible in the collapsed media notification.
                mediaStyle.b = intArrayOf(0)
                mediaStyle.d = MediaButtonReceiver.a(
                    radioService,
                    PlaybackStateCompat.ACTION_STOP
                )
                // Session token; it is cast to the platform token when the style is converted
                // further down.
                mediaStyle.c = radioService.mediaSession.a()


                // attach the style and link it back to the builder
                if (builder.o !== mediaStyle) {
                    builder.o = mediaStyle
                    if (mediaStyle.a !== builder) {
                        mediaStyle.a = builder
                        builder.a(mediaStyle)
                    }
                }


                // This value is read back by setPriority below.
                builder.l = Notification.PRIORITY_HIGH

                // The flag is read back through setOnlyAlertOnce, so posting again on each play
                // does not alert again. The false value after it reaches setShowWhen, so no
                // timestamp is shown.
                builder.N.flags =  builder.N.flags or Notification.FLAG_ONLY_ALERT_ONCE
                builder.m = false


                // Read back when the platform builder is created on API 26 and above, and checked
                // later to clear per-notification sound, lights and vibration.
                builder.I = radioService.notificationChannelId

                // The same object under a second name; from here on, each of its fields is copied
                // to the platform builder.
                val compatBuilder: h0 = builder

                // Collects extras for the pre-Nougat path only, where it is set on the platform
                // builder; newer releases use compatBuilder.B instead.
                val extras = Bundle()

                // The constructor that takes a channel id exists only from API 26.
                val b: Notification.Builder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    Notification.Builder(compatBuilder.a, compatBuilder.I)
                } else {
                    Notification.Builder(compatBuilder.a)
                }
                val n = compatBuilder.N
                // Values kept on the Notification held in N are copied first, and flag bits are
                // tested one at a time, so the FLAG_ONLY_ALERT_ONCE set above turns into
                // setOnlyAlertOnce(true).
                b.setWhen(n.`when`)
                    .setSmallIcon(n.icon, n.iconLevel)
                    .setContent(n.contentView)
                    .setTicker(n.tickerText, compatBuilder.h)
                    .setVibrate(n.vibrate)
                    .setLights(n.ledARGB, n.ledOnMS, n.ledOffMS)
                    .setOngoing(n.flags and Notification.FLAG_ONGOING_EVENT != 0)
                    .setOnlyAlertOnce(n.flags and Notification.FLAG_ONLY_ALERT_ONCE != 0)
                    .setAutoCancel(n.flags and Notification.FLAG_AUTO_CANCEL != 0)
                    .setDefaults(n.defaults)
                    .setContentTitle(compatBuilder.d)
                    .setContentText(compatBuilder.e)
                    .setContentInfo(compatBuilder.j)
                    .setContentIntent(compatBuilder.f)
                    .setDeleteIntent(n.deleteIntent)
                    .setFullScreenIntent(compatBuilder.g, n.flags and Notification.FLAG_HIGH_PRIORITY != 0)
                    .setLargeIcon(compatBuilder.i)
                    .setNumber(compatBuilder.k)
                    .setProgress(compatBuilder.r, compatBuilder.s, compatBuilder.t)

                // setPriority takes the HIGH value stored in builder.l; on API 26 and above, the
                // channel's low importance decides instead.
                b.setSubText(compatBuilder.p)
                    .setUsesChronometer(compatBuilder.n)
                    .setPriority(compatBuilder.l)
                // Each builder action becomes a platform action that carries its icon, title and
                // intent; its flags are also written as extras so readers on any release find
                // them.
                for (compatAction in compatBuilder.b) {

                    val action = Notification.Action.Builder(
                        compatAction.g, compatAction.h,
                        compatAction.i
                    )

                    val remoteInputs = compatAction.b
                    if (remoteInputs != null) {
                        val inputs = arrayOfNulls<RemoteInput>(remoteInputs.size)
                        // remote inputs cannot be converted
                        if (remoteInputs.size > 0) {
                            throw NullPointerException()
                        }
                        for (i in inputs.indices) {
                            action.addRemoteInput(inputs[i]!!)
                        }
                    }


                    val extras: Bundle
                    // Bundle's copy constructor gives a new bundle, so the keys added below do not
                    // touch the action's own extras.
                    if (compatAction.a != null) {
                        extras = Bundle(compatAction.a!!)
                    } else {
                        extras = Bundle()
                    }
                    // Written as an extra on every release and also set natively from API 24.
                    extras.putBoolean("android.support.allowGeneratedReplies", compatAction.d)


                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                        action.setAllowGeneratedReplies(compatAction.d)
                    }

                    extras.putInt(
                        "android.support.action.semanticAction",
                        compatAction.f
                    )

                    // setSemanticAction exists only from API 28; below that, only the extra
                    // carries the value.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {

                        action.setSemanticAction(compatAction.f)
                    }


                    extras.putBoolean("android.support.action.showsUserInterface", compatAction.e)


                    action.addExtras(extras)


                    b.addAction(action.build())


                }
                // compatBuilder.B holds the builder's extras; they are merged into the local
                // bundle that the pre-Nougat path sets.
                if (compatBuilder.B != null) {
                    extras.putAll(compatBuilder.B)
                }

                // Kept here so the pre-Nougat path can put the views on the built notification,
                // and so every path can reapply the content view at the end.
                val contentView = compatBuilder.F
                val bigContentView = compatBuilder.G

                // False from builder.m, so no timestamp is shown.
                b.setShowWhen(compatBuilder.m)

                b.setLocalOnly(compatBuilder.x)
                    .setGroup(compatBuilder.u)
                    .setGroupSummary(compatBuilder.v)
                    .setSortKey(compatBuilder.w)

                // Kept for the API 24–25 and older paths, which reproduce group alert behavior on
                // the built notification.
                val groupAlertBehavior = compatBuilder.M
                b.setCategory(compatBuilder.A)
                    .setColor(compatBuilder.C)
                    .setVisibility(compatBuilder.D)
                    .setPublicVersion(compatBuilder.E)
                    .setSound(n.sound, n.audioAttributes)

                for (person in compatBuilder.O) {

                    b.addPerson(person)

                }
                val headsUpContentView = compatBuilder.H
                // Runs only when builder.c has entries. Each entry is stored under its index as
                // key ("0", "1", …) in the car extensions bundle, which goes into both B and the
                // local extras so every API path sees it.
                if (compatBuilder.c.size > 0) {
                    if (compatBuilder.B == null) {
                        compatBuilder.B = Bundle()
                    }
                    var carExtras: Bundle? = compatBuilder.B.getBundle("android.car.EXTENSIONS")
                    if (carExtras == null) {
                        carExtras = Bundle()
                    }

                    val allActionsExtras = Bundle()
                    for (i in compatBuilder.c.indices) {
                        allActionsExtras.putBundle(
                            i.toString(),
                            j0.a(compatBuilder.c[i])
                        )
                    }
                    carExtras.putBundle("invisible_actions", allActionsExtras)

                    if (compatBuilder.B == null) {
                        compatBuilder.B = Bundle()
                    }
                    compatBuilder.B.putBundle("android.car.EXTENSIONS", carExtras)

                    extras.putBundle("android.car.EXTENSIONS", carExtras)
                }
                // From API 24 the builder's extras and custom views are set natively; older
                // releases put them on the notification after build.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    b.setExtras(compatBuilder.B)
                        .setRemoteInputHistory(compatBuilder.q)
                    if (compatBuilder.F != null) {
                        b.setCustomContentView(compatBuilder.F)
                    }
                    if (compatBuilder.G != null) {
                        b.setCustomBigContentView(compatBuilder.G)
                    }
                    if (compatBuilder.H != null) {
                        b.setCustomHeadsUpContentView(compatBuilder.H)
                    }
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    b.setBadgeIconType(compatBuilder.J)
                        .setShortcutId(compatBuilder.K)
                        .setTimeoutAfter(compatBuilder.L)
                        .setGroupAlertBehavior(compatBuilder.M)
                    // setColorized is called only when builder.z is true, leaving the platform
                    // default otherwise.
                    if (compatBuilder.z) {
                        b.setColorized(compatBuilder.y)
                    }
                    // With a channel id set, sound, lights and vibration come from the channel, so
                    // the per-notification values are cleared; this builder always carries the
                    // channel id assigned above.
                    if (!TextUtils.isEmpty(compatBuilder.I)) {
                        b.setSound(null).setDefaults(0).setLights(0, 0, 0).setVibrate(null)
                    }
                }


                // The media style attached above is rebuilt as a platform MediaStyle that holds
                // the compact action indices and the session token.
                val style = compatBuilder.o
                if (style != null) {

                    val compatStyle = style as c.b.e.e.g.a

                    val platformStyle = Notification.MediaStyle()
                    compatStyle.b?.let { platformStyle.setShowActionsInCompactView(*it) }
                    val mediaSession = compatStyle.c
                    if (mediaSession != null) {
                        // Links the notification to the session, so system media controls follow
                        // the session's state.
                        platformStyle.setMediaSession(
                            mediaSession.b as MediaSession.Token
                        )
                    }
                    b.setStyle(platformStyle)
                }
                val notification: Notification
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // On API 26 and above, the builder has already applied every setting,
                    // including group alert behavior.
                    notification = b.build()


                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                    notification = b.build()
                    // API 24 and 25 lack setGroupAlertBehavior, so its effect is reproduced after
                    // build. With GROUP_ALERT_CHILDREN a group summary is silenced; with
                    // GROUP_ALERT_SUMMARY a group child is. Notifications outside a group are left
                    // as built.
                    if (groupAlertBehavior != Notification.GROUP_ALERT_ALL) {
                        if (notification.group != null && notification.flags and Notification.FLAG_GROUP_SUMMARY != 0 && groupAlertBehavior == Notification.GROUP_ALERT_CHILDREN) {
                            notification.sound = null
                            notification.vibrate = null
                            notification.defaults = notification.defaults and Notification.DEFAULT_SOUND.inv()
                            notification.defaults =
                                notification.defaults and Notification.DEFAULT_VIBRATE.inv()
                        }
                        if (notification.group != null && notification.flags and Notification.FLAG_GROUP_SUMMARY == 0 && groupAlertBehavior == Notification.GROUP_ALERT_SUMMARY) {
                            notification.sound = null
                            notification.vibrate = null
                            notification.defaults = notification.defaults and Notification.DEFAULT_SOUND.inv()
                            notification.defaults =
                                notification.defaults and Notification.DEFAULT_VIBRATE.inv()
                        }
                    }
                } else {
                    // Before API 24 the local extras bundle is set here, and the custom views are
                    // assigned to the built notification directly.
                    b.setExtras(extras)
                    notification = b.build()
                    if (contentView != null) {
                        notification.contentView = contentView
                    }
                    if (bigContentView != null) {
                        notification.bigContentView = bigContentView
                    }
                    if (headsUpContentView != null) {
                        notification.headsUpContentView = headsUpContentView
                    }
                    // Same group-alert silencing as the API 24–25 branch.
                    if (groupAlertBehavior != Notification.GROUP_ALERT_ALL) {
                        if (notification.group != null && notification.flags and Notification.FLAG_GROUP_SUMMARY != 0 && groupAlertBehavior == Notification.GROUP_ALERT_CHILDREN) {
                            notification.sound = null
                            notification.vibrate = null
                            notification.defaults = notification.defaults and Notification.DEFAULT_SOUND.inv()
                            notification.defaults =
                                notification.defaults and Notification.DEFAULT_VIBRATE.inv()
                        }
                        if (notification.group != null && notification.flags and Notification.FLAG_GROUP_SUMMARY == 0 && groupAlertBehavior == Notification.GROUP_ALERT_SUMMARY) {
                            notification.sound = null
                            notification.vibrate = null
                            notification.defaults = notification.defaults and Notification.DEFAULT_SOUND.inv()
                            notification.defaults =
                                notification.defaults and Notification.DEFAULT_VIBRATE.inv()
                        }
                    }
                }

                // Applied again after every branch, so a custom content view set on the builder is
                // always on the posted notification.
                if (contentView != null) {
                    notification.contentView = contentView
                }

                if (style != null) {
                    if (compatBuilder.o == null) {
                        throw NullPointerException()
                    } else {
                        notification.extras

                    }
                }

                // Keeps the service in the foreground while playing; reusing notificationId means
                // a repeated play updates the posted notification.
                radioService.startForeground(radioService.notificationId, notification)

            }

        }

    }

    /**
     * b() starts playback and c() stops it. playbackState holds the last state passed to
     * updateNotification.
     */
    private val mediaSessionCallback: MediaSessionCompat.a =
        object : MediaSessionCompat.a() {
            private var playbackState: Int = PlaybackStateCompat.STATE_STOPPED

            // The setup block runs only while the player's h() returns false, so a second play
            // during playback skips preparation and only republishes the playing state and the
            // notification.
            override fun b() {

                if (!RadioService.getPlayer(this@RadioService).h()
                ) {

                    // Starting the service by intent keeps it alive after clients unbind; c() ends
                    // it with stopSelf.
                    val intent = Intent(this@RadioService, RadioService::class.java)
                    startService(intent)

                    // Fixed metadata strings; the session shows them as they are, whatever
                    // streamUrl points to.
                    metadataBuilder.a(
                        MediaMetadataCompat.METADATA_KEY_TITLE,
                        "METADATA title"
                    )
                    metadataBuilder.a(
                        MediaMetadataCompat.METADATA_KEY_ARTIST,
                        "METADATA artist"
                    )
                    metadataBuilder.a(
                        MediaMetadataCompat.METADATA_KEY_ALBUM,
                        "METADATA album"
                    )
                    // the duration key may only hold a long
                    if (MediaMetadataCompat.d.a(MediaMetadataCompat.METADATA_KEY_DURATION) >= 0
                        && MediaMetadataCompat.d.get(MediaMetadataCompat.METADATA_KEY_DURATION).toInt() != 0
                    ) {
                        throw IllegalArgumentException(
                            "The " + MediaMetadataCompat.METADATA_KEY_DURATION + " key cannot be used to put a long"
                        )
                    }
                    // The duration goes straight into the builder's bundle as 34, and the metadata
                    // set on the session is built from that bundle.
                    metadataBuilder.a_4.putLong(MediaMetadataCompat.METADATA_KEY_DURATION, 34L)
                    val metadata = MediaMetadataCompat(metadataBuilder.a_4)
                    RadioService.getMediaSession(this@RadioService)
                        .a_4.a(metadata)


                    // Produces DataSource instances through which media data is loaded.
                    val dataSourceFactory = l("android", 5000,5000,true)
                    val loadErrorHandlingPolicy = m()

                    // Built from streamUrl as it stands at this call.
                    val mediaSource = o(Uri.parse(streamUrl),dataSourceFactory,e_2(),loadErrorHandlingPolicy,null,1048576,null,null)

                    // prepare the player with the new source
                    val currentPlayer = RadioService.getPlayer(this@RadioService)
                    currentPlayer.j()
                    // Any earlier source is detached from m before the new one is installed. The
                    // entries under m's e_4.a are iterated as an ArrayList copy while each is
                    // passed to m.b.
                    val previousSource = currentPlayer.A
                    if (previousSource != null) {
                        previousSource.a(currentPlayer.m)
                        val analyticsCollector = currentPlayer.m
                        for (periodInfo in ArrayList(analyticsCollector.e_4.a)) {
                            analyticsCollector.b(periodInfo.c, periodInfo.a)
                        }
                    }
                    // Stored before it is attached, so onDestroy and the next play find it in A
                    // and detach it.
                    currentPlayer.A = mediaSource
                    mediaSource.a(currentPlayer.d, currentPlayer.m)
                    val audioFocusManager = currentPlayer.n
                    val playWhenReady = currentPlayer.h()
                    // playerCommand is -1 only when the focus manager's a_4 is set and h() is
                    // false; otherwise it is 1. Example: h() true with a_4 set also calls a(true)
                    // first when d is not 0.
                    val playerCommand: Int
                    if (audioFocusManager.a_4 != null) {
                        if (!playWhenReady) {
                            playerCommand = -1
                        } else {
                            if (audioFocusManager.d != 0) {
                                audioFocusManager.a(true)
                            }
                            playerCommand = 1
                        }
                    } else {
                        playerCommand = 1
                    }
                    currentPlayer.a(currentPlayer.h(), playerCommand)
                    val impl = currentPlayer.c_4
                    // The counters and position on impl are reset to zero before the playback info
                    // for the new source is built.
                    impl.s = 0
                    impl.t = 0
                    impl.u_2 = 0L
                    val periodId = impl.r.a(impl.m, impl.a_4)
                    val playbackInfo = u(
                        e0.a_4, null, periodId, 0L, -9223372036854775807L, 2, false,
                        y.e, impl.b, periodId, 0L, 0L, 0L
                    )
                    impl.o = true
                    impl.n++
                    impl.e_4.h.a.obtainMessage(0, 1, 1, mediaSource).sendToTarget()
                    impl.a(playbackInfo, false, 4, 1, false, false)

                    // Focus is requested only when not already held. If the request is refused,
                    // return skips activating the session, the noisy receiver, the playing state
                    // and the notification, although the service is already started and the source
                    // prepared.
                    if (!hasAudioFocus) {
                        var result = 0
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            result = audioManager.requestAudioFocus(audioFocusRequest)
                        } else {
                            result =  audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)
                        }
                        if (result != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                            return
                        }
                        hasAudioFocus = true
                    }

                    // The session is marked active only after focus is held.
                    RadioService.getMediaSession(this@RadioService)
                        .a(true)
                    // Unregistered by c() in its h() branch, which pairs with this registration.
                    registerReceiver(
                        noisyReceiver,
                        IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY)
                    )
                    RadioService.getPlayer(this@RadioService).a(true)
                }

                // Reached on every play, including a repeat while already playing; the position is
                // unknown and the speed is 1f.
                stateBuilder.a(PlaybackStateCompat.STATE_PLAYING, PlaybackStateCompat.PLAYBACK_POSITION_UNKNOWN, 1f)
                val playbackState = stateBuilder.a()
                RadioService.getMediaSession(this@RadioService)
                    .a_4.a(playbackState)

                this.playbackState = PlaybackStateCompat.STATE_PLAYING
                RadioService.updateNotification(this@RadioService,this.playbackState)
            }

            // Stop path shared by noisy output, player errors and focus loss. Each release step
            // checks its own flag, so a second run skips them but still republishes STOPPED,
            // removes the notification and calls stopSelf.
            override fun c() {

                // The receiver is unregistered only in this branch, matching the registration in
                // b().
                if (RadioService.getPlayer(this@RadioService).h()) {
                    RadioService.getPlayer(this@RadioService).a(false)
                    unregisterReceiver(noisyReceiver)
                }

                // Focus is abandoned with the same request object or listener used to request it
                // on this API level.
                if(hasAudioFocus){
                    hasAudioFocus = false;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        audioManager.abandonAudioFocusRequest(audioFocusRequest)
                    } else {
                        audioManager.abandonAudioFocus(audioFocusListener)
                    }
                }
                // Marks the session inactive.
                RadioService.getMediaSession(this@RadioService)
                    .a(false)

                stateBuilder.a(PlaybackStateCompat.STATE_STOPPED, PlaybackStateCompat.PLAYBACK_POSITION_UNKNOWN, 1f)
                val playbackState = stateBuilder.a()
                RadioService.getMediaSession(this@RadioService).a_4.a(playbackState)
                this.playbackState = PlaybackStateCompat.STATE_STOPPED
                // The stopped state makes updateNotification remove the foreground notification.
                RadioService.updateNotification(this@RadioService,this.playbackState)
                // Ends the started service; onDestroy runs once no client is still bound.
                this@RadioService.stopSelf()

            }



        }

    /**
     * Runs the stop path when audio output is about to become noisy, such as headphones being
     * unplugged. It is registered in b() and unregistered in c().
     */
    private val noisyReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            intent?.let {
                val action = intent.action
                if (action != null && action == AudioManager.ACTION_AUDIO_BECOMING_NOISY) {
                    mediaSessionCallback.c()
                }
            }
        }
    }

    /**
     * Errors stop playback and report STATE_ERROR, and state 2 reports buffering; the other
     * callbacks pass their arguments on to w.a unchanged.
     */
    private val playerListener = object : x.a {
        override fun a(error: h_2?) {
            // c() publishes STOPPED first, and the error state set next replaces it on the
            // session, while the notification stays removed.
            mediaSessionCallback.c()

            stateBuilder.a(
                PlaybackStateCompat.STATE_ERROR,
                PlaybackStateCompat.PLAYBACK_POSITION_UNKNOWN,
                1f
            )
            val playbackState = stateBuilder.a()
            RadioService.getMediaSession(this@RadioService)
                .a_4.a(playbackState)
        }

        override fun a(timeline: e0?, manifest: Any?, reason: Int) {
            w.a(this,timeline,manifest,reason)

        }

        override fun a(trackGroups: y?, trackSelections: g_2?) {
            w.a(this,trackGroups,trackSelections)

        }

        override fun a(parameters: v?) {
            w.a(this,parameters)

        }

        override fun a(isLoading: Boolean) {
            w.a(this,isLoading)

        }

        // Only state 2 is mapped, to buffering; every other state is just logged, so the session
        // keeps the state the play path set.
        override fun a(playWhenReady: Boolean, state: Int) {
            if (state == 2){
                stateBuilder.a(
                    PlaybackStateCompat.STATE_BUFFERING,
                    PlaybackStateCompat.PLAYBACK_POSITION_UNKNOWN,
                    1f
                )
                val playbackState = stateBuilder.a()
                RadioService.getMediaSession(this@RadioService)
                    .a_4.a(playbackState)
            }
            Log.d("PlayerSErvice", "$state state")

        }

        override fun b() {
            w.a(this)
        }

        override fun b(reason: Int) {
            w.a(this,reason)

        }

    }

    /**
     * A duck change passes 0.30f to the player's a, regaining focus passes 1.0f, and any other
     * change, such as a loss, runs c(), which also abandons focus.
     */
    private val audioFocusListener = AudioManager.OnAudioFocusChangeListener { focusChange ->
        when (focusChange) {
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> {
                getPlayer(this@RadioService).a(0.30f)
            }
            AudioManager.AUDIOFOCUS_GAIN -> {
                getPlayer(this@RadioService).a(1.0f)
            }
            else -> {
                mediaSessionCallback.c()
            }
        }
    }

    /**
     * Each bind returns a new PlayerServiceBinder, through which a client reaches the service as
     * server.
     */
    override fun onBind(intent: Intent?): IBinder? {
        return PlayerServiceBinder()
    }

    /**
     * Hands a bound client the service itself through server, giving it access to members such as
     * streamUrl.
     */
    inner class PlayerServiceBinder : Binder() {
        val server = this@RadioService
    }


    /**
     * Releases the session first, then the player's focus manager, impl, any surfaces and the
     * current source, clearing each reference once it is released.
     */
    override fun onDestroy() {
        super.onDestroy()
        mediaSession.a_4.a()

        // release the player
        val audioFocusManager = player.n
        if (audioFocusManager.a_4 != null) {
            audioFocusManager.a(true)
        }
        val impl = player.c_4
        Log.i(
            "ExoPlayerImpl",
            "Release " + Integer.toHexString(System.identityHashCode(impl)) + " [" + "ExoPlayerLib/2.9.6" +
                    "] [" + a0.e_4 + "] [" + e.b.b.a.m.a() + "]"
        )
        impl.e_4.h()
        // Passing null removes every pending callback and message queued on impl.d.
        impl.d.removeCallbacksAndMessages(null)
        val textureView = player.t
        if (textureView != null) {
            // The listener is cleared only if it is still player.e_4; a listener set by other code
            // is left in place, with a warning.
            if (textureView.surfaceTextureListener !== player.e_4) {
                Log.w("SimpleExoPlayer", "SurfaceTextureListener already unset or replaced.")
            } else {
                player.t.setSurfaceTextureListener(null)
            }
            player.t = null
        }
        val surfaceHolder = player.s
        if (surfaceHolder != null) {
            surfaceHolder.removeCallback(player.e_4)
            player.s = null
        }
        val surface = player.q
        if (surface != null) {
            // The surface is released only when player.r is true; otherwise the reference is just
            // dropped.
            if (player.r) {
                surface.release()
            }
            player.q = null
        }
        // Detaches the source installed in b(), the same detach b() performs before replacing it.
        val mediaSource = player.A
        if (mediaSource != null) {
            mediaSource.a(player.m)
            player.A = null
        }
        // Finally passes m to l_2.a.
        player.l_2.a(player.m)
    }


    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Passes the session any media button intents, including those from the notification's
        // button and delete intent, so they reach mediaSessionCallback; the startService call in
        // b() also arrives here, without a button.
        MediaButtonReceiver.a(mediaSession, intent)
        return super.onStartCommand(intent, flags, startId)
    }
}
