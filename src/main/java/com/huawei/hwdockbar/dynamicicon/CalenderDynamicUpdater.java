/*
 * Keeps the current day of month and day of week and turns them into a calendar icon drawable. The
 * constructor builds a broadcast receiver and filter, registers them through the base class, then
 * reads today's date. Date, time, time zone and locale broadcasts refresh the two fields and ask
 * IconCache to rebuild dynamic icons. createCalendarDrawable draws the numbers as text over the
 * calendar app's background when that resource exists, and otherwise layers per-number drawables
 * from that package. prepareData and updateCalender are synchronized, so the day pair is never
 * read while it is half updated.
 */
package com.huawei.hwdockbar.dynamicicon;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.huawei.android.content.res.ResourcesEx;
import com.huawei.hwdockbar.cache.IconCache;
import com.huawei.hwdockbar.utils.BitmapUtils;
import com.huawei.hwdockbar.utils.Log;

import java.util.Calendar;
import java.util.Locale;
import java.util.Optional;

/**
 * dynamic icon calendar updater.create calendar icon's bitmap with dynamic data.
 * and then update it once the date has changed.
 */
public class CalenderDynamicUpdater extends DynamicUpdater {

    private int mDayOfMonth;

    private int mDayOfWeek;

    private Context mContext;

    /**
     * Constructor.
     *
     * @param context global context
     */
    public CalenderDynamicUpdater(Context context) {
        super(context);
        mContext = context;
        initMembers(context);
        // initMembers must run before this call, because registerReceiver registers only when both
        // the receiver and the filter are non-null.
        registerReceiver(context);
        updateCalender();
    }

    private void initMembers(Context context) {
        mContext = context;
        mIntentReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent == null) {
                    Log.w("CalenderDynamicUpdater ", "The onReceive intent is null");
                    return;
                }
                String action = intent.getAction();
                Log.i("CalenderDynamicUpdater ", "receive action:", action);
                boolean timeChanged = false;
                if (Intent.ACTION_TIME_CHANGED.equals(action)
                        || Intent.ACTION_TIMEZONE_CHANGED.equals(action)
                        || Intent.ACTION_TIME_TICK.equals(action)) {
                    timeChanged = true;
                }
                // The icon cache is told to refresh on every matching broadcast, even when
                // updateCalender finds the date unchanged.
                if (Intent.ACTION_DATE_CHANGED.equals(action)
                        || Intent.ACTION_LOCALE_CHANGED.equals(action)
                        || timeChanged) {
                    Log.i("CalenderDynamicUpdater ", "update calendar icon");
                    updateCalender();
                    IconCache.getIconInstance().updateDynamicIcon();
                }
            }
        };
        mFilter = new IntentFilter();
        mFilter.addAction(Intent.ACTION_DATE_CHANGED);
        mFilter.addAction(Intent.ACTION_TIME_CHANGED);
        mFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        mFilter.addAction(Intent.ACTION_LOCALE_CHANGED);
    }

    public Optional<Drawable> createCalendarDrawable() {
        DynamicIconData[] dynamicIconDatas = prepareData();
        // The background's intrinsic size sets the size of the text canvas, so the date text
        // scales with the background.
        Drawable calendarBackground = getCalendarBackground(mContext);
        if (calendarBackground != null) {
            Drawable textDrawable = DynamicIconDrawer.drawIconWithText(dynamicIconDatas,
                    calendarBackground.getIntrinsicWidth(), calendarBackground.getIntrinsicHeight(), mContext).orElse(null);
            AdaptiveIconDrawable adaptiveDrawable = null;
            if (textDrawable != null) {
                adaptiveDrawable = new AdaptiveIconDrawable(calendarBackground, textDrawable);
            }
            // The background and the text layer are combined into an adaptive icon, which is then
            // flattened into a bitmap drawable.
            return IconBitmapUtils.drawableToBitmap(adaptiveDrawable).map(BitmapDrawable::new);
        }
        // Without a background resource, the drawables named by prepareData are looked up in the
        // calendar package and stacked at offset 0, 0.
        Optional<Bitmap> bitmap = DynamicIconDrawer.createBitmap(mContext, "com.android.calendar", dynamicIconDatas);
        return bitmap.map(BitmapUtils::bitmap2Drawable);
    }

    private synchronized DynamicIconData[] prepareData() {
        // Example: on the 15th, with DAY_OF_WEEK 3 and a China locale, the ids are calendar15 and
        // day3_ch, with contents 15 and 3.
        DynamicIconData[] temp = new DynamicIconData[2];
        String dateId = "calendar" + mDayOfMonth;
        temp[0] = new DynamicIconData(dateId, mDayOfMonth, 0, 0);
        String dayId = "day" + mDayOfWeek;
        String dayIdSuffix = isChinaLocal() ? "_ch" : "_en";
        temp[1] = new DynamicIconData(dayId + dayIdSuffix, mDayOfWeek, 0, 0);
        return temp;
    }

    private Drawable getCalendarBackground(Context context) {
        // The ic_calendar_background resource is preferred and passed through
        // ResourcesEx.getOptimizationIcon; calendar_background is the fallback and is returned as
        // found, possibly null.
        Drawable calendarBgSpecial = DynamicIconData.getDrawable(context.getResources(), "com.android.calendar", "ic_calendar_background");
        if (calendarBgSpecial != null) {
            Optional<Bitmap> bitmap = IconBitmapUtils.drawableToBitmap(calendarBgSpecial);
            if (bitmap.isPresent()) {
                Bitmap temp = ResourcesEx.getOptimizationIcon(context.getResources(), bitmap.get());
                return new BitmapDrawable(context.getResources(), temp);
            }
        }
        return DynamicIconData.getDrawable(context.getResources(), "com.android.calendar", "calendar_background");
    }

    /**
     * get whether the locale country is China by using {@link Locale#getCountry()}.
     *
     * @return {@code true} if locale is China or retrieve country fail.
     *         {@code false} for other countries.
     */
    public static boolean isChinaLocal() {
        Locale locale = Locale.getDefault();
        String country = locale.getCountry();
        // A null or empty country counts as China, so it selects the _ch day drawables.
        return ((country == null) || (country.length() == 0) || "CN".equalsIgnoreCase(country));
    }

    /**
     * update calender.
     *
     * @return is need to update mIcon.
     */
    private synchronized boolean updateCalender() {
        Calendar calendar = Calendar.getInstance();

        int dayOfMonth = calendar.get(Calendar.DATE);
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);

        Log.i("CalenderDynamicUpdater ", " updateCalender mDayOfMonth:" + mDayOfMonth + ",mDayOfWeek:" + mDayOfWeek
                + ",dayOfMonth:" + dayOfMonth + ",dayOfWeek:" + dayOfWeek);

        // Both fields start at 0 and Calendar.DATE is at least 1, so the first call from the
        // constructor always stores today's values and returns true.
        if (mDayOfMonth != dayOfMonth || mDayOfWeek != dayOfWeek) {
            updateDate(dayOfMonth, dayOfWeek);
            return true;

        }
        return false;
    }

    private void updateDate(int dayOfMonth, int dayOfWeek) {
        mDayOfMonth = dayOfMonth;
        mDayOfWeek = dayOfWeek;
    }
}
