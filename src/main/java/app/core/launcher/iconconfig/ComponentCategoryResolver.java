/*
 * Maps a launcher entry, given as a ComponentName, a bare package name or both, to an integer icon
 * category. BaseIconTheme passes that category to its subclass when choosing a special icon. Class
 * rules run first: five suffix tests give 201 to 205, then exact matches against
 * AppComponentTable's activity arrays give 101 to 111. Only when none of these hit are the package
 * arrays tried, which also give 101 to 111. Class and package matches therefore share one code
 * space.
 */
package app.core.launcher.iconconfig;

import android.content.ComponentName;

public class ComponentCategoryResolver {
	// Matches on the class name come first, then on the package name; -1 when nothing matches.
	public static int resolveCategory(ComponentName componentName, String pkgName) {
		String cls = null;
		// The component's package overrides any pkgName argument, so both lookups describe the
		// same app.
		if (componentName != null) {
			cls = componentName.getClassName();
			pkgName = componentName.getPackageName();
		}
		// Without a component there is no class name, and every class rule is skipped.
		if (cls != null) {
			// endsWith matches any class name ending in this text, whatever package prefix comes
			// before it.
			if (cls.endsWith("LauncherStoreActivity")) {
				return 201;
			} else if (cls.endsWith("amber.launcher.WallpaperPickerActivity")) {
				return 202;
			} else if (cls.endsWith("com.renrafen.launcher.flashlight.activity.FlashlightActivity")) {
				return 205;
			} else if (cls.endsWith("com.renrafen.launcher.weather.activity.WeatherActivity")) {
				return 203;
			} else if (cls.endsWith("com.renrafen.launcher.news.NewsActivity")) {
				return 204;
			}
			for (String compName : AppComponentTable.dialerActivities) {
				if (compName.equals(cls))
					return 101;
			}
			for (String compName : AppComponentTable.contactsActivities) {
				if (compName.equals(cls))
					return 102;
			}
			for (String compName : AppComponentTable.messagingActivities) {
				if (compName.equals(cls))
					return 103;
			}
			for (String compName : AppComponentTable.browserActivities) {
				if (compName.equals(cls))
					return 104;
			}
			for (String compName : AppComponentTable.settingsActivities) {
				if (compName.equals(cls))
					return 105;
			}
			for (String compName : AppComponentTable.spareComponentsOne) {
				if (compName.equals(cls))
					return 106;
			}
			for (String compName : AppComponentTable.spareComponentsTwo) {
				if (compName.equals(cls))
					return 107;
			}
			for (String compName : AppComponentTable.cameraActivities) {
				if (compName.equals(cls))
					return 108;
			}
			for (String compName : AppComponentTable.spareComponentsThree) {
				if (compName.equals(cls))
					return 109;
			}
			for (String compName : AppComponentTable.spareComponentsFour) {
				if (compName.equals(cls))
					return 110;
			}
			for (String compName : AppComponentTable.spareComponentsFive) {
				if (compName.equals(cls))
					return 111;
			}
		}
		// Reached when no class rule matched or no component was given. Example: a component in
		// package com.android.settings whose class is in no activity table falls through to here
		// and gets 105 from settingsPackages.
		for (String pkg : AppComponentTable.spareComponentsSix) {
			if (pkg.equals(pkgName))
				return 101;
		}
		for (String pkg : AppComponentTable.spareComponentsSeven) {
			if (pkg.equals(pkgName))
				return 102;
		}
		for (String pkg : AppComponentTable.spareComponentsEight) {
			if (pkg.equals(pkgName))
				return 103;
		}
		for (String pkg : AppComponentTable.browserPackages) {
			if (pkg.equals(pkgName))
				return 104;
		}
		for (String pkg : AppComponentTable.settingsPackages) {
			if (pkg.equals(pkgName))
				return 105;
		}
		for (String pkg : AppComponentTable.calendarPackages) {
			if (pkg.equals(pkgName))
				return 106;
		}
		for (String pkg : AppComponentTable.calculatorPackages) {
			if (pkg.equals(pkgName))
				return 107;
		}
		for (String pkg : AppComponentTable.cameraPackages) {
			if (pkg.equals(pkgName))
				return 108;
		}
		for (String pkg : AppComponentTable.clockPackages) {
			if (pkg.equals(pkgName))
				return 109;
		}
		for (String pkg : AppComponentTable.galleryPackages) {
			if (pkg.equals(pkgName))
				return 110;
		}
		for (String pkg : AppComponentTable.emailPackages) {
			if (pkg.equals(pkgName))
				return 111;
		}

		// A null pkgName with no class match also ends here, since equals on a table entry returns
		// false for null.
		return -1;
	}
}
