/*
 * Renders a home-screen skin widget with an analog clock, a date line and the current city's
 * weather, and opens the clock, weather or calendar through ProtocolManager when their areas are
 * tapped. onCreate registers a time receiver, inflates the layout, binds views, subscribes to
 * CityWeather updates, wires clicks and installs a weather icon mapping, in that order. Weather
 * arrives either from the first request or from pushed updates, and both paths go through
 * onUpdate, which stores it in mCityWeather. Drawing happens in refreshData, which runs only while
 * the widget is started, so data received while stopped is shown at the next onStart.
 */
package com.renrafen.launcher.skin.newyear2018;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrafen.launcher.lib.protocol.base.Debug;
import com.renrafen.launcher.lib.protocol.base.protocol.IProtocol;
import com.renrafen.launcher.lib.protocol.base.protocol.ProtocolManager;
import com.renrafen.launcher.lib.protocol.data.base.CalendarProtocol;
import com.renrafen.launcher.lib.protocol.data.base.ClockProtocol;
import com.renrafen.launcher.lib.protocol.data.cityWeather.CityWeather;
import com.renrafen.launcher.lib.protocol.data.weather.WeatherData;
import com.renrafen.launcher.lib.protocol.data.weather.icon.IWeatherIconAdapter;
import com.renrafen.launcher.lib.protocol.skin.view.AbsSkinDefaultWidget;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

@SuppressLint("ViewConstructor")
public class SkinWidgetDefault extends AbsSkinDefaultWidget implements ProtocolManager.IProtocolObserver {

    /**
     * Set true in onStart and false in onStop; refreshData returns at once while it is false, so
     * updates received while stopped are only stored.
     */
    public boolean mNeedRefresh = false;

    /**
     * Created and registered with the self context in onCreate, and unregistered with the same
     * context in onDestroy; it is given a reference to this widget.
     */
    public TimeTickerReceiver mTimeReceiver;

    public ImageView mIvHour;
    public ImageView mIvMinute;

    public ImageView mIvWeatherIcon;
    public TextView mTvDate;
    public TextView mTvTemp;

    public FrameLayout mFlClockClick;
    public LinearLayout mLlWeatherClick;

    /**
     * Latest CityWeather that arrived with its isCurrent flag set; it is null until the first such
     * update, and the weather area shows N/A until then.
     */
    public CityWeather mCityWeather;

    /**
     * Non-null once initWeatherConfig has run; the null check there keeps a second call from
     * installing another adapter.
     */
    public IWeatherIconAdapter mIconAdapter;

    public SkinWidgetDefault(Context baseContext, Context selfContext) {
        super(baseContext, selfContext);
    }

    @Override
    public void onCreate(int width, int height, int scaleWidth, int scaleHeight) {
        mTimeReceiver = new TimeTickerReceiver(this);
        mTimeReceiver.register(getSelfContext());

        // The layout must be inflated before findViews, and findViews must run before initEvent,
        // which attaches listeners to the views it found.
        setContentView(R.layout.g1n14_skin_widget);

        findViews();

        // Subscribing this early does not draw anything yet, because refreshData does nothing
        // until onStart sets mNeedRefresh.
        initProtocol();

        initEvent();

        initWeatherConfig();
    }

    private void findViews() {
        mIvHour = (ImageView) findViewById(R.id.iv_skin_widget_clock_hour);
        mIvMinute = (ImageView) findViewById(R.id.iv_skin_widget_clock_minute);

        mIvWeatherIcon = (ImageView) findViewById(R.id.iv_skin_widget_weather_icon);
        mTvDate = (TextView) findViewById(R.id.tv_skin_widget_date);
        mTvTemp = (TextView) findViewById(R.id.tv_skin_widget_temp);

        mFlClockClick = (FrameLayout) findViewById(R.id.fl_skin_widget_clock_click);
        mLlWeatherClick = (LinearLayout) findViewById(R.id.ll_skin_widget_weather_click);
    }


    private void initEvent() {
        // Each tap target sends ACTION_OPEN for one protocol class with no bundle and no result
        // callback: the clock area opens ClockProtocol, the weather area CityWeather and the date
        // text CalendarProtocol.
        mFlClockClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProtocolManager.getInstance().requestProtocolData(ClockProtocol.class, ProtocolManager.ACTION_OPEN, null, null);
            }
        });
        mLlWeatherClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProtocolManager.getInstance().requestProtocolData(CityWeather.class, ProtocolManager.ACTION_OPEN, null, null);
            }
        });
        mTvDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProtocolManager.getInstance().requestProtocolData(CalendarProtocol.class, ProtocolManager.ACTION_OPEN, null, null);
            }
        });
    }

    private void initProtocol() {
        // Registration comes first so pushed CityWeather updates reach onUpdate; onDestroy removes
        // it for the same class.
        ProtocolManager.getInstance().registerSubject(CityWeather.class, this);

        // Asks once for the current city's weather; a success is fed into onUpdate exactly like a
        // pushed update, while completion and errors are only logged, leaving the N/A display in
        // place.
        ProtocolManager.getInstance().requestProtocolData(CityWeather.class, ProtocolManager.ACTION_REQUEST_DATA, new CityWeather.BundleBuilder()
                .setCurrent(true)
                .build(), new ProtocolManager.IProtocolDataResult() {
            @Override
            public void onComplete() {
                Debug.showLog("load data onComplete");
            }

            @Override
            public void onSuccess(IProtocol protocol) {
                Debug.showLog("load data onSuccess");
                onUpdate(SkinWidgetDefault.this, protocol);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                Debug.showLog("load data onError");
            }
        });
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStart() {
        // The flag is set before refreshing, otherwise refreshData would return without drawing
        // the time or weather.
        mNeedRefresh = true;
        refreshData();
    }

    @Override
    public void onStop() {
        mNeedRefresh = false;
    }

    @Override
    public void onDestroy() {
        // Tear-down mirrors onCreate: the time receiver, the CityWeather subscription and the
        // static icon adapter are all released here.
        mTimeReceiver.unregister(getSelfContext());

        ProtocolManager.getInstance().unregisterSubject(CityWeather.class, this);
        WeatherData.setWeatherIconAdapter(null);
    }

    @Override
    public void onUpdate(ProtocolManager.IProtocolObserver subject, IProtocol data) {
        // A null payload returns before logging; payloads that are not CityWeather fall through
        // and are only logged.
        if (data == null) return;
        if (data instanceof CityWeather) {
            CityWeather cityWeather = (CityWeather) data;
            // Only data flagged isCurrent replaces mCityWeather, so weather for other cities never
            // changes what the widget shows.
            if (cityWeather.isCurrent) {
                mCityWeather = cityWeather;
                refreshData();
            }
        }
        Debug.showLog("IProtocolObserver onUpdate " + data);
    }


    /**
     * Called from onStart and onUpdate; redraws the clock hands, the date and the weather
     * together.
     */
    public void refreshData() {
        if (!mNeedRefresh) {
            return;
        }
        refreshTime();
        refreshWeather();
    }


    public void refreshWeather() {
        String temp;
        int weatherIcon;
        // Two separate fallbacks give the same N/A text and unknown icon: no current-city data
        // yet, or data whose weatherData is missing or not marked canUse.
        if (mCityWeather != null && mCityWeather.isCurrent()) {
            WeatherData weatherData = mCityWeather.weatherData;
            if (weatherData != null && weatherData.canUse) {
                WeatherData.CurrentConditions currentConditions = weatherData.currentConditions;
                // The text is the formatted temperature followed by the shared static
                // WeatherData.sTempUnit suffix.
                temp = currentConditions.showTemperature(getSelfContext()) + WeatherData.sTempUnit;
                weatherIcon = currentConditions.showWeatherIconRes(getSelfContext());
            } else {
                temp = "N/A";
                weatherIcon = R.drawable.g1n14_wic_unknown;
            }
        } else {
            temp = "N/A";
            weatherIcon = R.drawable.g1n14_wic_unknown;
        }

        mTvTemp.setText(temp);
        mIvWeatherIcon.setImageResource(weatherIcon);
    }


    private void refreshTime() {
        Calendar calendar = Calendar.getInstance();
        // Calendar.HOUR is the 12-hour field, 0 to 11, so noon and midnight both give 0 and a zero
        // hour-hand angle.
        int hour = calendar.get(Calendar.HOUR);
        int minute = calendar.get(Calendar.MINUTE);

        // The hour hand moves 30 degrees per hour plus a share of 30 for the elapsed minutes; at
        // 3:30 this is 3*30 + (30/60)*30 = 105 degrees, and the minute hand is 30*6 = 180 degrees.
        // Seconds are not read, so the hands change at most once per minute.
        float hourDegree = (float) hour * (360f / 12f) + (minute / 60f) * (360f / 12f);
        float minuteDegree = (float) minute * (360f / 60f);

        mIvHour.setRotation(hourDegree);
        mIvMinute.setRotation(minuteDegree);

        // The fixed US locale keeps the weekday abbreviation in English, followed by a two-digit
        // month and day separated by a space.
        SimpleDateFormat format = new SimpleDateFormat("EEE, MM dd", Locale.US);
        mTvDate.setText(format.format(new Date()));
    }

    @Override
    public void onLatticeChange(int spanX, int spanY, int spanHRemainder, int spanVRemainder, int spanHSize, int spanVSize) {

    }

    /**
     * Installs, once per widget, an icon adapter that maps a numeric weather code and a day flag
     * to this skin's drawables.
     */
    private void initWeatherConfig() {
        if (mIconAdapter != null) {
            return;
        }
        // The adapter is stored statically on WeatherData, so it applies to every WeatherData
        // user, and the most recent adapter set there is the one in effect until onDestroy.
        WeatherData.setWeatherIconAdapter(mIconAdapter = new IWeatherIconAdapter() {
            @Override
            public int getIconRes(Context context, int icon, boolean isDay) {
                int iconRes;
                // -999 marks a missing weather code
                if (icon == -999) {
                    iconRes = R.drawable.g1n14_wic_unknown;
                } else {
                    // Codes are grouped onto shared drawables; the sunny/clear, cloudy, heavy rain
                    // and snow groups pick a day or night image from isDay, and the other groups
                    // use a single image.
                    switch (icon) {
                        case 1:
                        case 20:
                        case 21:
                        case 33:
                        case 39:
                            if (isDay) {
                                iconRes = R.drawable.g1n14_wic_sunny;
                            } else {
                                iconRes = R.drawable.g1n14_wic_clear_n;
                            }
                            break;
                        case 2:
                        case 3:
                        case 4:
                        case 6:
                        case 7:
                        case 8:
                        case 34:
                        case 36:
                        case 38:
                            if (isDay) {
                                iconRes = R.drawable.g1n14_wic_cloudy_d;
                            } else {
                                iconRes = R.drawable.g1n14_wic_cloudy_n;
                            }
                            break;
                        case 5:
                        case 11:
                        case 37:
                            iconRes = R.drawable.g1n14_wic_fog_mist;
                            break;

                        case 12:
                        case 14:
                        case 18:
                        case 29:
                            iconRes = R.drawable.g1n14_wic_rain;
                            break;

                        case 13:
                        case 40:
                        case 42:
                            if (isDay) {
                                iconRes = R.drawable.g1n14_wic_big_rain_d;
                            } else {
                                iconRes = R.drawable.g1n14_wic_big_rain_n;
                            }
                            break;

                        // Code 15 maps to the same day and night heavy-rain drawables as the 13,
                        // 40 and 42 group.
                        case 15:
                            if (isDay) {
                                iconRes = R.drawable.g1n14_wic_big_rain_d;
                            } else {
                                iconRes = R.drawable.g1n14_wic_big_rain_n;
                            }
                            break;

                        case 16:
                        case 17:
                            iconRes = R.drawable.g1n14_wic_thunder;
                            break;

                        case 19:
                        case 22:
                        case 23:
                        case 24:
                        case 43:
                        case 44:
                            if (isDay) {
                                iconRes = R.drawable.g1n14_wic_snow_d;
                            } else {
                                iconRes = R.drawable.g1n14_wic_snow_n;
                            }
                            break;

                        case 25:
                            iconRes = R.drawable.g1n14_wic_hail;
                            break;

                        case 26:
                            iconRes = R.drawable.g1n14_wic_sleet;
                            break;

                        case 30:
                            iconRes = R.drawable.g1n14_wic_very_hot;
                            break;

                        case 31:
                            iconRes = R.drawable.g1n14_wic_very_cold;
                            break;

                        case 32:
                        case 41:
                            iconRes = R.drawable.g1n14_wic_storm;
                            break;

                        case 35:
                            iconRes = R.drawable.g1n14_wic_big_cloudy;
                            break;

                        // Any code not listed above falls back to the unknown icon, the same image
                        // used for -999.
                        default:
                            iconRes = R.drawable.g1n14_wic_unknown;
                            break;
                    }
                }
                return iconRes;
            }
        });
    }
}
