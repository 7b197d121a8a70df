/*
 * Holds the fixed lookup lists that ComponentCategoryResolver uses to sort launcher entries into
 * icon categories. The activity arrays hold fully qualified class names, each compared with
 * String.equals against a component's class name. The package arrays hold package names compared
 * against the entry's package. The resolver checks the arrays in a fixed order and stops at the
 * first hit, so the category a name gets depends on which array is checked first. Matching is
 * exact and case-sensitive, with no prefix or suffix matching in these tables.
 */
package app.core.launcher.iconconfig;

public class AppComponentTable {
	/**
	 * Class names that resolve to category 101. This is the first table checked after the
	 * resolver's five suffix rules, so a name also listed in a later table still gets 101.
	 */
	public static final String[] dialerActivities = new String[] {
			"com.samsung.android.dialer.DialtactsActivity",
			"com.android.contacts.DialtactsActivityAlias",
			"com.android.contacts.activities.DialtactsActivity",
			"com.android.contacts.DialtactsActivity",
			"com.android.dialer.DialtactsActivity",
			"com.android.htcdialer.Dialer",
			"com.sec.android.app.dialertab.DialerTabActivity",
			"com.sonyericsson.android.socialphonebook.DialerEntryActivity",
			"com.android.htccontacts.DialerTabActivity",
			"com.android.contacts.activities.TwelveKeyDialer",
			"com.htc.contacts.DialerTabActivity",
			"com.google.android.dialer.extensions.GoogleDialtactsActivity",
			"com.android.contacts.activities.ContactsLauncherActivity",
			"com.lenovo.ideafriend.alias.DialtactsActivity",
			"com.android.contacts.DialerActivity",
			"com.android.htcdialer.DialerActivity",
			"com.yulong.android.contacts.dial.DialActivity",
			"com.android.contacts.TwelveKeyDialer",
			"com.android.dialer.ContactsLauncherActivity",
			"com.android.contacts.activities.AuroraDialActivity",
			"com.android.dialer.TwelveKeyDialer",
			"com.android.dialer.app.DialtactsActivity",
			"com.android.dialer.DialtactsActivity"
			};
	/**
	 * Class names resolving to category 102, reached only when dialerActivities has no equal
	 * entry.
	 */
	public static final String[] contactsActivities = new String[] {
			"com.samsung.android.contacts.contactslist.PeopleActivity",
			"com.android.contacts.PeopleActivityAlias",
			"com.android.contacts.DialtactsContactsEntryActivity",
			"com.android.htccontacts.ContactsTabActivity",
			"com.sec.android.app.contacts.contactBookTopMenuActivity",
			"com.sonyericsson.android.socialcontactbook.SocialcontactbookActivity",
			"com.android.htccontacts.BrowseLayerCarouselActivity",
			"com.android.contacts.activities.PeopleActivity",
			"com.htc.contacts.BrowseLayerCarouselActivity",
			"com.lenovo.ideafriend.alias.PeopleActivity",
			"com.sonyericsson.android.socialcontactbook.LaunchActivity",
			"com.sonyericsson.android.socialphonebook.activities.SocialPhonebookActivity",
			"com.sonyericsson.android.socialphonebook.LaunchActivity",
			"com.yulong.android.contacts.ui.main.ContactMainActivity",
			"com.meizu.mzsnssyncservice.ui.SnsTabActivity"
	};
	/**
	 * Class names resolving to category 103; the search stops at the first equal string.
	 */
	public static final String[] messagingActivities = new String[] {
			"com.handcent.sms.ui.ConversationExList",
			"com.android.mms.MainUISelection",
			"com.android.mms.ui.ConversationList",
			"com.android.mms.ui.ConversationList",
			"com.sonyericsson.conversations.ui.ConversationListActivity",
			"com.android.mms.ui.MmsTabActivity",
			"com.android.mms.ui.ConversationComposer",
			"com.motorola.messaging.activity.ConversationListActivity",
			"com.lenovo.ideafriend.alias.MmsActivity",
			"com.android.contacts.MmsConversationActivity",
			"com.android.mms.ui.BootActivity",
			"com.htc.sense.mms.ui.MessageTabActivity",
			"com.htc.sense.mms.ui.ConversationList",
			"com.android.mms.ui.UiController",
			"com.yulong.android.mms.ui.MmsMainListFormActivity",
			"com.google.android.talk.SigningInActivity",
			"com.android.mms.ui.ConversationList",
			"com.aurora.mms.ui.AuroraConvListActivity"
	};
	/**
	 * Class names resolving to category 104. An entry whose class matches no table can still reach
	 * 104 through browserPackages.
	 */
	public static final String[] browserActivities = new String[] {
			"com.google.android.apps.chrome.Main",
			"com.google.android.apps.chrome.Main",
			"com.android.browser.BrowserActivity",
			"com.android.browser.BrowserActivity",
			"com.sec.android.app.sbrowser.SBrowserMainActivity",
			"com.sec.android.app.sbrowser.OfflinePageActivity",
			"com.htc.sense.browser.BrowserActivity",
			"com.android.browser.BrowserActivityWithLauncher"

	};
	/**
	 * Class names resolving to category 105; settingsPackages gives 105 by package instead.
	 */
	public static final String[] settingsActivities = new String[] {
			"com.oppo.settings.SettingsActivity",
			"com.android.settings.Settings",
			"com.android.settings.HWSettings",
			"com.android.settings.MiuiSettings",
			"com.android.settings.GridSettings",
			"com.android.settings.SettingsTabActivity"
			};
	/**
	 * Searched by class name for category 106. While it is empty no class name gets 106, which
	 * then comes only from calendarPackages.
	 */
	public static final String[] spareComponentsOne = new String[] {

	};

	/**
	 * Searched by class name for category 107. While it is empty, 107 comes only from
	 * calculatorPackages.
	 */
	public static final String[] spareComponentsTwo = new String[] {

	};
	/**
	 * Class names resolving to category 108, checked after the two spare tables above.
	 * cameraPackages gives 108 by package when no class matches.
	 */
	public static final String[] cameraActivities = new String[] {
			"com.oppo.camera.Camera", "com.huawei.camera",
			"com.android.camera.Camera", "com.motorola.camera.Camera",
			"com.android.camera.CameraEntry",
			"com.sec.android.app.camera.Camera", "com.android.camera.Camera",
			"com.sonyericsson.android.camera.CameraActivity",
			"com.android.camera.CameraLauncher", "com.android.hwcamera",
			"com.android.camera.CameraLauncher", "com.htc.camera.CameraEntry",
			"com.lge.camera.CameraAppLauncher",
			"com.arcsoft.camera.LaunchActivity",
			"com.pantech.app.vegacamera.Camera",
			"com.htc.camera.CameraEntry", "com.oppo.camera.Camera",
			"com.lge.camera.CamLoading", "com.android.hwcamera.Camera",
			"com.android.camera.CameraLauncher",
			"com.android.camera.CameraLauncher",
			"com.pantech.app.skycamera.Camera",
			"com.android.camera.CameraLauncher",
			"com.android.camera.CameraActivity", "com.android.camera.Camera",
			"com.meizu.media.camera.CameraLauncher"

	};
	/**
	 * Searched by class name for category 109. While it is empty, 109 comes only from
	 * clockPackages.
	 */
	public static final String[] spareComponentsThree = new String[] {

	};
	/**
	 * Searched by class name for category 110. While it is empty, 110 comes only from
	 * galleryPackages.
	 */
	public static final String[] spareComponentsFour = new String[] {

	};
	/**
	 * Searched by class name for category 111. While it is empty, 111 comes only from
	 * emailPackages.
	 */
	public static final String[] spareComponentsFive = new String[] {

	};
	/**
	 * Unlike the spare tables above, this one is compared against the package name and gives 101,
	 * ahead of every named package table.
	 */
	public static final String[] spareComponentsSix = new String[] {

	};
	/**
	 * Compared against the package name and gives 102.
	 */
	public static final String[] spareComponentsSeven = new String[] {

	};
	/**
	 * Compared against the package name and gives 103.
	 */
	public static final String[] spareComponentsEight = new String[] {

	};

	/**
	 * Package names resolving to 104. Package checks run even without a component, so a bare
	 * package name of com.android.chrome gives 104.
	 */
	public static final String[] browserPackages = { "com.android.browser",
			"com.android.chrome" };

	/**
	 * Package resolving to 105.
	 */
	public static final String[] settingsPackages = { "com.android.settings" };
	/**
	 * Package resolving to 106.
	 */
	public static final String[] calendarPackages = { "com.android.calendar" };

	/**
	 * Packages resolving to 107.
	 */
	public static final String[] calculatorPackages = {
			"com.sec.android.app.popupcalculator",
			"com.android.calculator2" };

	/**
	 * Packages resolving to 108.
	 */
	public static final String[] cameraPackages = { "com.android.camera",
			"com.sec.android.app.camera" };

	/**
	 * Packages resolving to 109.
	 */
	public static final String[] clockPackages = { "com.android.deskclock",
			"com.sec.android.app.clockpackage" };

	/**
	 * Packages resolving to 110.
	 */
	public static final String[] galleryPackages = { "com.android.gallery",
			"com.sec.android.gallery3d" };

	/**
	 * Packages resolving to 111.
	 */
	public static final String[] emailPackages = { "com.android.email",
			"com.samsung.android.email.ui" };

}
