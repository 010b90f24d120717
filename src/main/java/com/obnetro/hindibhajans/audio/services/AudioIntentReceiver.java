package com.obnetro.hindibhajans.audio.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

/**
 * Maps media button key codes to service actions; key codes not listed here are ignored.
 */
public class AudioIntentReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Acts on the key going down only, so one press is one action; no event, or the key
        // coming up, gives -1, which falls through the switch with no action.
        KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
        int keyCode = event != null && event.getAction() == KeyEvent.ACTION_DOWN ? event.getKeyCode() : -1;
        switch (keyCode) {
            case KeyEvent.KEYCODE_HEADSETHOOK:
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                Intent t = new Intent(AudioPlayerService.ACTION_TOGGLE_PLAYBACK);
                t.setPackage(context.getPackageName());
                context.startService(t);
                break;
            case KeyEvent.KEYCODE_MEDIA_PLAY:
                Intent ps = new Intent(AudioPlayerService.ACTION_PLAY);
                // Restricting the intent to this app's package makes it an explicit service start.
                ps.setPackage(context.getPackageName());
                context.startService(ps);
                break;
            case KeyEvent.KEYCODE_MEDIA_PAUSE:
                Intent p = new Intent(AudioPlayerService.ACTION_PAUSE);
                p.setPackage(context.getPackageName());
                context.startService(p);
                break;
            case KeyEvent.KEYCODE_MEDIA_STOP:
                Intent s = new Intent(AudioPlayerService.ACTION_STOP);
                s.setPackage(context.getPackageName());
                context.startService(s);
                break;
            case KeyEvent.KEYCODE_MEDIA_NEXT:
                Intent x = new Intent(AudioPlayerService.ACTION_NEXT);
                x.setPackage(context.getPackageName());
                context.startService(x);
                break;
            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                Intent xp = new Intent(AudioPlayerService.ACTION_PREVIOUS);
                xp.setPackage(context.getPackageName());
                context.startService(xp);
                break;
        }
    }
}
