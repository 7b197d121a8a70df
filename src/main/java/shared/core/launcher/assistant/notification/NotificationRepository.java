package shared.core.launcher.assistant.notification;

import java.util.HashMap;
import java.util.Map;

/**
 * The messages that the assistant floats, kept in memory by key until FloatButtonService shows them.
 */
public class NotificationRepository {
    private static final NotificationRepository INSTANCE = new NotificationRepository();
    private final Map<String, NotificationData> items = new HashMap<>();

    public static NotificationRepository getInstance() {
        return INSTANCE;
    }

    public synchronized void add(NotificationData data) {
        items.put(data.getKey(), data);
    }

    public synchronized NotificationData get(String key) {
        return items.get(key);
    }
}
