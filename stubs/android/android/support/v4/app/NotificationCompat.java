// Stand-in for the support library's NotificationCompat: a small working replacement written from the app's callers,
// built on the framework Notification.Builder (no channel; the app targets SDK 25).
package android.support.v4.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

public class NotificationCompat {
    public static final int VISIBILITY_PUBLIC = Notification.VISIBILITY_PUBLIC;

    /**
     * Each setter hands its value straight to the framework Notification.Builder. The library
     * skips calls that the running platform lacks, but here setVisibility needs API level 21 or
     * later.
     */
    public static class Builder {
        private final Notification.Builder builder;
        private Style style;

        public Builder(Context context) {
            builder = new Notification.Builder(context);
        }

        public Builder setContentTitle(CharSequence title) { builder.setContentTitle(title); return this; }
        public Builder setContentText(CharSequence text) { builder.setContentText(text); return this; }
        public Builder setSmallIcon(int icon) { builder.setSmallIcon(icon); return this; }
        public Builder setContentIntent(PendingIntent intent) { builder.setContentIntent(intent); return this; }
        public Builder setAutoCancel(boolean autoCancel) { builder.setAutoCancel(autoCancel); return this; }
        public Builder setOngoing(boolean ongoing) { builder.setOngoing(ongoing); return this; }
        public Builder setVisibility(int visibility) { builder.setVisibility(visibility); return this; }
        public Builder setStyle(Style style) { this.style = style; return this; }

        public Notification build() {
            if (style != null) builder.setStyle(style.style);
            return builder.build();
        }
    }

    /** Holds the framework style that the builder applies. */
    public abstract static class Style {
        protected final Notification.Style style;

        protected Style(Notification.Style style) {
            this.style = style;
        }
    }

    public static class BigTextStyle extends Style {
        public BigTextStyle() {
            super(new Notification.BigTextStyle());
        }

        public BigTextStyle bigText(CharSequence text) {
            ((Notification.BigTextStyle) style).bigText(text);
            return this;
        }
    }
}
