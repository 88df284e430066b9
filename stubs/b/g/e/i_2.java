package b.g.e;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.net.Uri;

/**
 * Stand-in for the renamed AndroidX NotificationCompat.Builder, over the framework's
 * Notification.Builder: O is the notification being built (its icon set directly), f the
 * content intent.
 */
public class i_2 {
    public final Notification O = new Notification();
    public PendingIntent f;
    private final Notification.Builder builder;

    public i_2(Context context, String channelId) {
        builder = new Notification.Builder(context, channelId);
    }

    public i_2 a(CharSequence text) {
        builder.setContentText(text);
        return this;
    }

    public i_2 b(CharSequence title) {
        builder.setContentTitle(title);
        return this;
    }

    public i_2 a(boolean autoCancel) {
        builder.setAutoCancel(autoCancel);
        return this;
    }

    @SuppressWarnings("deprecation")
    public i_2 a(Uri sound) {
        builder.setSound(sound);
        return this;
    }

    public Notification a() {
        return builder.setSmallIcon(O.icon).setContentIntent(f).build();
    }
}
