/*
 * Stand-in for the support library's MediaButtonReceiver, which the app calls under the short
 * member names of an obfuscated build that no registry serves. It hands media button intents to
 * the app's service that declares MEDIA_BUTTON, and from there to the session callback.
 */
package android.support.v4.media.session;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.KeyEvent;

import java.util.List;

public class MediaButtonReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent query = new Intent(Intent.ACTION_MEDIA_BUTTON).setPackage(context.getPackageName());
        List<ResolveInfo> services = context.getPackageManager().queryIntentServices(query, 0);
        // This takes the first service even when several answer, and throws an index error when
        // none does. The support library throws IllegalStateException unless exactly one service
        // answers.
        intent.setComponent(new ComponentName(context, services.get(0).serviceInfo.name));
        context.startService(intent);
    }

    /** A PendingIntent that broadcasts the media button of the given action to this receiver. */
    public static PendingIntent a(Context context, long action) {
        int keyCode = action == PlaybackStateCompat.ACTION_PLAY ? KeyEvent.KEYCODE_MEDIA_PLAY
                : action == PlaybackStateCompat.ACTION_PAUSE ? KeyEvent.KEYCODE_MEDIA_PAUSE
                : action == PlaybackStateCompat.ACTION_STOP ? KeyEvent.KEYCODE_MEDIA_STOP
                : KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE;
        Intent intent = new Intent(Intent.ACTION_MEDIA_BUTTON)
                .setComponent(new ComponentName(context, MediaButtonReceiver.class))
                .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        return PendingIntent.getBroadcast(context, keyCode, intent, 0);
    }

    /** Gives a media button intent's key to the session callback; any other intent is ignored. */
    public static void a(MediaSessionCompat session, Intent intent) {
        if (intent == null || !Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction())
                || !intent.hasExtra(Intent.EXTRA_KEY_EVENT)) {
            return;
        }
        KeyEvent key = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
        MediaControllerCompat.TransportControls controls = session.b.getTransportControls();
        switch (key.getKeyCode()) {
            case KeyEvent.KEYCODE_MEDIA_PLAY:
                controls.play();
                break;
            case KeyEvent.KEYCODE_MEDIA_PAUSE:
            // Here stop reaches c() like pause. In the support library a stop key ends in the
            // session callback's onStop, not onPause.
            case KeyEvent.KEYCODE_MEDIA_STOP:
                controls.pause();
                break;
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                PlaybackStateCompat state = session.b.getPlaybackState();
                if (state != null && state.getState() == PlaybackStateCompat.STATE_PLAYING) {
                    controls.pause();
                } else {
                    controls.play();
                }
                break;
        }
    }
}
