/*
 * Keeps a set of package names in a private preferences file under one key: load returns a
 * changeable copy, and add reads that set, extends it and writes it back.
 */
package app.base.launcher.feature.antivirus;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/** The packages that the user told the antivirus scan to ignore, kept in preferences. */
public class WhitelistStore {
    private static final String KEY = "packages";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("antivirus_whitelist", Context.MODE_PRIVATE);
    }

    public static Set<String> load(Context context) {
        // The stored set is copied because the one SharedPreferences returns may not be changed;
        // with nothing stored the result is an empty set.
        return new HashSet<>(prefs(context).getStringSet(KEY, new HashSet<>()));
    }

    public static void add(Context context, String packageName) {
        Set<String> packages = load(context);
        packages.add(packageName);
        // Adding a package that is already there writes back the same set.
        prefs(context).edit().putStringSet(KEY, packages).apply();
    }
}
