package ext.permission.request.model;

/**
 * Why the app asks for a permission, shown to the user before it asks.
 */
public class PermissionExplain {
    /** May be null: no title. */
    public final String title;
    public final String message;

    private PermissionExplain(String title, String message) {
        this.title = title;
        this.message = message;
    }

    public static PermissionExplain of(String title, String message) {
        return new PermissionExplain(title, message);
    }
}
