package ext.permission.plugin.spi;

import java.util.List;

/**
 * The default of PermissionPlugin.addItems: a plug-in adds no items of the third kind.
 */
public class PermissionPluginDefaults {
    public static void addItems(PermissionPlugin plugin, List<PluginItem> items) {
    }
}
