/*
 * Turns media button key events into start commands for AudioPlayerService. onReceive reads the
 * KeyEvent extra and maps each known key code to the matching action constant. It limits the
 * intent to this app's package and starts the service, whose onStartCommand dispatches on the
 * action. Keys it does not list cause nothing.
 */
package com.obnetro.hindibhajans.audio.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

public class AudioIntentReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Acts on the key going down only, so one press is one action; no event, or the key
        // coming up, gives -1, which falls through the switch with no action.
        KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
        int keyCode = event != null && event.getAction() == KeyEvent.ACTION_DOWN ? event.getKeyCode() : -1;
        switch (keyCode) {
            // A headset's single button and play/pause both toggle, so one button can both pause
            // and resume.
            case KeyEvent.KEYCODE_HEADSETHOOK:
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                Intent toggle = new Intent(AudioPlayerService.ACTION_TOGGLE_PLAYBACK);
                // setPackage makes the service intent explicit to this app. Android 5.0 and later
                // reject implicit intents passed to startService.
                toggle.setPackage(context.getPackageName());
                context.startService(toggle);
                break;
            case KeyEvent.KEYCODE_MEDIA_PLAY:
                // Play, pause, stop, next and previous each map to exactly one service action,
                // built the same way as the toggle.
                Intent play = new Intent(AudioPlayerService.ACTION_PLAY);
                play.setPackage(context.getPackageName());
                context.startService(play);
                break;
            case KeyEvent.KEYCODE_MEDIA_PAUSE:
                Intent pause = new Intent(AudioPlayerService.ACTION_PAUSE);
                pause.setPackage(context.getPackageName());
                context.startService(pause);
                break;
            case KeyEvent.KEYCODE_MEDIA_STOP:
                Intent stop = new Intent(AudioPlayerService.ACTION_STOP);
                stop.setPackage(context.getPackageName());
                context.startService(stop);
                break;
            case KeyEvent.KEYCODE_MEDIA_NEXT:
                Intent next = new Intent(AudioPlayerService.ACTION_NEXT);
                next.setPackage(context.getPackageName());
                context.startService(next);
                break;
            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                Intent previous = new Intent(AudioPlayerService.ACTION_PREVIOUS);
                previous.setPackage(context.getPackageName());
                context.startService(previous);
                break;
        }
    }
}
