// Stand-in for the v7 support library's NotificationCompat: a small working replacement written from the app's callers.
package android.support.v7.app;

import android.app.Notification;

import java.util.Arrays;

public class NotificationCompat extends android.support.v4.app.NotificationCompat {

    /** On the framework MediaStyle; compact-view indices are kept only for actions the notification has. */
    public static class MediaStyle extends Style {
        private int[] compact = new int[0];

        public MediaStyle() {
            super(new Notification.MediaStyle());
        }

        public MediaStyle setShowActionsInCompactView(int... actions) {
            compact = actions == null ? new int[0] : actions.clone();
            return this;
        }

        @Override
        protected Notification.Style toFramework(int actionCount) {
            int[] allowed = Arrays.stream(compact).filter(i -> i >= 0 && i < actionCount).toArray();
            ((Notification.MediaStyle) style).setShowActionsInCompactView(allowed);
            return style;
        }
    }
}
