package shared.core.launcher.assistant.notification;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

/**
 * One message that the assistant floats: the app it came from, when, its icons and texts.
 */
public class NotificationData {
    private final String packageName;
    private long time;
    private Drawable smallIcon;
    private Bitmap largeIcon;
    private String title;
    private String content;

    public NotificationData(String packageName) {
        this.packageName = packageName;
    }

    /** The app and the time: one key per message. */
    public String getKey() {
        return packageName + "@" + time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public Drawable getSmallIcon() {
        return smallIcon;
    }

    public void setSmallIcon(Drawable smallIcon) {
        this.smallIcon = smallIcon;
    }

    public Bitmap getLargeIcon() {
        return largeIcon;
    }

    public void setLargeIcon(Bitmap largeIcon) {
        this.largeIcon = largeIcon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
