// Stand-in for the v7 support library's NotificationCompat: a small working replacement written from the app's callers.
package android.support.v7.app;

import android.app.Notification;

public class NotificationCompat extends android.support.v4.app.NotificationCompat {

    /** On the framework MediaStyle; compact-view indices are handed on as given. */
    public static class MediaStyle extends Style {
        public MediaStyle() {
            super(new Notification.MediaStyle());
        }

        public MediaStyle setShowActionsInCompactView(int... actions) {
            ((Notification.MediaStyle) style).setShowActionsInCompactView(actions);
            return this;
        }
    }
}
