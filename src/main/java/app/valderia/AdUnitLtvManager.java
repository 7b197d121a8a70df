/*
 * Maps ad unit ids to LTV groups, holds a per-country LTV table for each group, and turns an ad
 * click into an LTV value passed to AdLtvStatistics. The constructor fills the unit map, parses
 * the embedded JSON table and then starts country tracking, which seeds countryCode from
 * preferences or the device locale and refreshes it from a geo lookup in the background and once a
 * day. reportAdClick reads the unit map, the table and countryCode, falling back to 0 whenever a
 * step finds nothing.
 */
package app.valderia;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.renrafen.launcher.LauncherApplication;
import com.renrafen.lib.config.GlobalConfig;
import com.renrafen.lib.net.Method;
import com.renrafen.lib.net.NetManager;
import com.renrafen.lib.ticker.TimeTickerManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class AdUnitLtvManager {

    public final Context context;
    public final SharedPreferences prefs;
    public final Map<String, String> unitIdToGroup; // unit id => group key
    public final Map<String, Map<String, Integer>> groupLtvByCountry; // group key => country => ltv
    /**
     * Starts from the stored KEY_COUNTRY value; replaced by the device locale when that is empty,
     * and by any successful geo lookup, which also persists it.
     */
    public String countryCode;

    public static AdUnitLtvManager INSTANCE = new AdUnitLtvManager();

    /**
     * The unit map and LTV table are filled before country tracking starts, so the lookup thread
     * and daily task begin only after both are in place.
     */
    public AdUnitLtvManager() {
        unitIdToGroup = new HashMap<>();
        groupLtvByCountry = new HashMap<>();

        context = LauncherApplication.getContext();
        prefs = context.getSharedPreferences("_lib_ad_unit_ltv", Context.MODE_PRIVATE);
        countryCode = prefs.getString("KEY_COUNTRY", "");
        mapUnitIds();
        loadLtvConfig();
        setupCountryTracking();
    }

    public static AdUnitLtvManager getInstance() {
        return INSTANCE;
    }

    /**
     * Each top-level key becomes a group whose value maps country codes to integer LTV; empty
     * country keys are skipped and groups left with no entries are not stored.
     */
    public final void loadLtvConfig() {
        String LTV_CONFIG = "{" +
                "\"launcher_global_search_native\": {\"US\":352,\"BR\":57,\"IN\":18,\"GB\":295,\"MX\":50,\"CA\":406,\"AU\":429,\"DE\":267,\"ID\":34,\"TH\":55}," +
                "\"launcher_weather_group\": {\"US\":326,\"BR\":49,\"IN\":20,\"GB\":324,\"MX\":44,\"CA\":276,\"AU\":706,\"DE\":300,\"ID\":37,\"TH\":51}," +
                "\"launcher_hiboard_group\": {\"US\":245,\"BR\":44,\"IN\":23,\"GB\":250,\"MX\":38,\"CA\":257,\"AU\":331,\"DE\":189,\"ID\":43,\"TH\":34}," +
                "\"launcher_hiboard_insert\": {\"US\":245,\"BR\":44,\"IN\":23,\"GB\":250,\"MX\":38,\"CA\":257,\"AU\":331,\"DE\":189,\"ID\":43,\"TH\":34}," +
                "\"launcher_news_insert\": {\"US\":245,\"BR\":44,\"IN\":23,\"GB\":250,\"MX\":38,\"CA\":257,\"AU\":331,\"DE\":189,\"ID\":43,\"TH\":34}," +
                "\"launcher_brief_insert\": {\"US\":245,\"BR\":44,\"IN\":23,\"GB\":250,\"MX\":38,\"CA\":257,\"AU\":331,\"DE\":189,\"ID\":43,\"TH\":34}," +
                "\"launcher_first_insert\": {\"US\":231,\"BR\":53,\"IN\":15,\"GB\":245,\"MX\":33,\"CA\":220,\"AU\":370,\"DE\":175,\"ID\":39,\"TH\":38}," +
                "\"launcher_caller_banner\": {\"US\":326,\"BR\":53,\"IN\":22,\"GB\":310,\"MX\":44,\"CA\":386,\"AU\":488,\"DE\":272,\"ID\":42,\"TH\":46}," +
                "\"launcher_menu_panel\": {\"US\":263,\"BR\":46,\"IN\":17,\"GB\":218,\"MX\":46,\"CA\":280,\"AU\":310,\"DE\":209,\"ID\":32,\"TH\":50}," +
                "\"launcher_drawer_banner\": {\"US\":149,\"BR\":10,\"IN\":13,\"GB\":0,\"MX\":88,\"CA\":105,\"AU\":88,\"DE\":0,\"ID\":6,\"TH\":49}," +
                "\"launcher_applock_banner\": {\"US\":149,\"BR\":10,\"IN\":13,\"GB\":0,\"MX\":88,\"CA\":105,\"AU\":88,\"DE\":0,\"ID\":6,\"TH\":49}," +
                "\"launcher_folder_banner\": {\"US\":149,\"BR\":10,\"IN\":15,\"GB\":0,\"MX\":88,\"CA\":105,\"AU\":88,\"DE\":0,\"ID\":6,\"TH\":49}," +
                "\"launcher_skin_apply_insert\": {\"US\":0,\"BR\":0,\"IN\":123,\"GB\":0,\"MX\":0,\"CA\":0,\"AU\":0,\"DE\":0,\"ID\":31,\"TH\":0}" +
                "}";

        try {
            JSONObject root = new JSONObject(LTV_CONFIG);
            Iterator<String> iterator = root.keys();
            while (iterator.hasNext()) {
                String groupKey = iterator.next();
                Map<String, Integer> countryLtv = new HashMap<>();
                JSONObject countryObj = root.getJSONObject(groupKey);
                Iterator<String> countryIterator = countryObj.keys();
                while (countryIterator.hasNext()) {
                    String country = countryIterator.next();
                    if (!TextUtils.isEmpty(country)) {
                        // getInt throws JSONException for a value that is not a number, which ends
                        // the whole parse in the catch below; groups completed before that stay in
                        // the map.
                        countryLtv.put(country, countryObj.getInt(country));
                    }
                }
                if (countryLtv.size() > 0) {
                    groupLtvByCountry.put(groupKey, countryLtv);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public final void setupCountryTracking() {
        // Only when no country is stored does it fall back to the locale and start an immediate
        // lookup; the daily refresh is registered either way.
        if (TextUtils.isEmpty(countryCode)) {
            Locale locale = Locale.getDefault();
            // Locale.getCountry gives an upper-case region code such as US, matching the table
            // keys, or an empty string when the locale has no region, in which case reportAdClick
            // yields 0 until a lookup succeeds.
            countryCode = locale.getCountry();
            // Runs on its own thread because fetchCountryFromNet waits for the response string.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    fetchCountryFromNet();
                }
            }).start();
        }
        // Registered under the name _lib_ad_unit_ltv with a one-day interval; onPerform returns
        // true after each fetch.
        TimeTickerManager.getInstance().addRunnable(context, new TimeTickerManager.AbsTimeTickerRunnable(context, "_lib_ad_unit_ltv", false, false, TimeUnit.DAYS.toMillis(1L)) {
            @Override
            public boolean onPerform(Context context, int taskId) {
                fetchCountryFromNet();
                return true;
            }
        });
    }

    public final void fetchCountryFromNet() {
        String url = GlobalConfig.getInstance().getDomainConfig().getGeoUrl();
        String result = NetManager.getInstance().fastRequestString(context, url, Method.GET, null, null);
        // An empty reply, a body that is not JSON, or a missing or empty country field leaves
        // countryCode and the stored value unchanged.
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject json = new JSONObject(result);
                String country = json.optString("country");
                if (!TextUtils.isEmpty(country)) {
                    countryCode = country;
                    prefs.edit().putString("KEY_COUNTRY", countryCode).apply();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void onStart() {
        // dummy method
    }

    /**
     * Several units share one group, for example UNIT_ID_TORCH and UNIT_ID_CLOUD_SCAN both map to
     * launcher_hiboard_group. Four groups here (launcher_install_clean,
     * launcher_news_comic_insert, launcher_search_web_banner, launcher_uninstall_clean) have no
     * entry in the LTV table, so clicks on those units record 0.
     */
    public final void mapUnitIds() {
        unitIdToGroup.put("UNIT_ID_BRIEF", "launcher_brief_insert");
        unitIdToGroup.put("UNIT_ID_CALLER_END", "launcher_caller_banner");
        unitIdToGroup.put("UNIT_ID_DRAWER_BANNER", "launcher_drawer_banner");
        unitIdToGroup.put("UNIT_ID_FIRST_INSERT", "launcher_first_insert");
        unitIdToGroup.put("UNIT_ID_FOLDER_BANNER", "launcher_folder_banner");
        unitIdToGroup.put("UNIT_ID_GLOBAL_SEARCH", "launcher_global_search_native");
        unitIdToGroup.put("UNIT_ID_HIBORAD_RESULT_BOOST", "launcher_hiboard_group");
        unitIdToGroup.put("UNIT_ID_HIBORAD_RESULT_JUNK", "launcher_hiboard_group");
        unitIdToGroup.put("UNIT_ID_HIBORAD_RESULT_BATTERY", "launcher_hiboard_group");
        unitIdToGroup.put("UNIT_ID_HIBORAD_RESULT_CPU", "launcher_hiboard_group");
        unitIdToGroup.put("UNIT_ID_CLOUD_SCAN", "launcher_hiboard_group");
        unitIdToGroup.put("UNIT_ID_TORCH", "launcher_hiboard_group");
        unitIdToGroup.put("UNIT_ID_NIGHT_MODE", "launcher_hiboard_group");
        unitIdToGroup.put("UNIT_ID_ONE_KEY_BOOST_RESULT", "launcher_hiboard_group");
        unitIdToGroup.put("UNIT_ID_JUNK_DETECTED", "launcher_hiboard_group");
        unitIdToGroup.put("UNIT_ID_HIBORAD_RESULT_INSERT", "launcher_hiboard_insert");
        unitIdToGroup.put("UNIT_ID_INSTALL_CLEAN", "launcher_install_clean");
        unitIdToGroup.put("UNIT_ID_OVERVIEW", "launcher_menu_panel");
        unitIdToGroup.put("UNIT_ID_COMIC_BACK_INSEERT", "launcher_news_comic_insert");
        unitIdToGroup.put("UNIT_ID_NEWS_DETAILS_BACK_INSERT", "launcher_news_insert");
        unitIdToGroup.put("UNIT_ID_WEB_SEARCH_RESULT_PAGE", "launcher_search_web_banner");
        unitIdToGroup.put("UNIT_ID_SKIN_APPLY_INSERT", "launcher_skin_apply_insert");
        unitIdToGroup.put("UNIT_ID_UNINSTALL_CLEAN", "launcher_uninstall_clean");
        unitIdToGroup.put("UNIT_ID_WEATHER_MAIN", "launcher_weather_group");
        unitIdToGroup.put("UNIT_ID_WEATHER_DETAILS", "launcher_weather_group");
    }

    /**
     * Example: UNIT_ID_WEATHER_MAIN with countryCode AU resolves to launcher_weather_group and
     * then 706, which is added to the click LTV. An unknown unit id, a group missing from the
     * table, an empty country or a country absent from the group's map all record the click with
     * ltv 0.
     */
    public void reportAdClick(String unitId) {
        String groupKey = unitIdToGroup.get(unitId);
        Integer ltv = 0;
        if (!TextUtils.isEmpty(groupKey)) {
            Map<String, Integer> map = groupLtvByCountry.get(groupKey);
            if (map != null && !TextUtils.isEmpty(countryCode)) {
                ltv = map.get(countryCode);
            }
        }
        // map.get returns null for a country not in the group, and unboxing that null for
        // recordClick would throw, so it is replaced with 0 here.
        ltv = ltv == null ? 0 : ltv;
        AdLtvStatistics.getInstance().recordClick(ltv);
    }
}
