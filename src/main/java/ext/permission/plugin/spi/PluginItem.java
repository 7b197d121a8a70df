package ext.permission.plugin.spi;

/**
 * A third kind of item a permission plug-in may add.
 */
public interface PluginItem {
}
