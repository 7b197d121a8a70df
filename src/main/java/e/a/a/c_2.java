package e.a.a;

/**
 * A permission request: the permission asked for.
 */
public class c_2 {
    public final String permission;

    public c_2(String permission) {
        this.permission = permission;
    }
}
