package ext.permission.plugin.spi;

import java.util.List;

/**
 * A permission plug-in: adds its checkers, requesters and other items to the registry's lists.
 */
public interface PermissionPlugin {
    void addCheckers(List<PermissionChecker> checkers);

    void addRequesters(List<PermissionRequester> requesters);

    default void addItems(List<PluginItem> items) {
        PermissionPluginDefaults.addItems(this, items);
    }
}
