package ext.permission.plugin;

/**
 * A permission request: the permission asked for.
 */
public class RequestedPermission {
    public final String permission;

    public RequestedPermission(String permission) {
        this.permission = permission;
    }
}
