/*
 * Draws a home-screen widget that shows one upcoming or current duty, taken from events read
 * through EventsDataAccess, with its times, a type icon, a tint chosen in preferences and a tap
 * target that pre-fills an alarm. An update from the system, a time or time-zone change, or the
 * custom settings broadcast reaches updateAppWidget once per widget id; that method reads
 * preferences into fields and starts loadDataToWidget. That method queries events on a background
 * thread, and on the main thread viewNewData groups them by day, getSupportEventType picks one
 * event, displayEventInfo writes its texts and alarm intent, and setWidgetColor applies icons and
 * visibility for the event's type. The views, widget id, context, chosen event and time zones are
 * instance fields shared by these steps, so each step relies on what the earlier one stored.
 */
package aero.crewlounge.connect.homescreen;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.common.constants.DateFormat;
import aero.crewlounge.connect.common.constants.DutyType;
import aero.crewlounge.connect.mvp.db.EventsDataAccess;
import aero.crewlounge.connect.mvp.model.Event;
import aero.crewlounge.connect.mvp.model.EventData;
import aero.crewlounge.connect.mvp.model.EventOfDay;
import aero.crewlounge.connect.mvp.model.GroupDay;
import aero.crewlounge.connect.mvp.view.activities.EventInfoActivity;
import aero.crewlounge.connect.mvp.view.activities.MainActivity;
import aero.crewlounge.connect.util.DateUtils;
import aero.crewlounge.connect.util.EventUtils;
import aero.crewlounge.connect.util.StorageUtils;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.AlarmClock;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Implementation of App Widget functionality.
 */
public class MccAppWidgetProvider extends AppWidgetProvider {
    /**
     * Shared drawing state: updateAppWidget sets these four, and onPostExecute sets views,
     * mAppWidgetId and mContext again just before viewNewData, so the drawing code works on the
     * widget whose query finished.
     */
    AppWidgetManager mAppWidgetManager;
    int mAppWidgetId;
    RemoteViews views;
    Context mContext;
    /**
     * Minutes before the event's local start at which the pre-filled alarm is set, read from
     * pref_widget_alarm with 120 as default; 0 hides the alarm button in viewNewData.
     */
    private int widgetAlarm;
    private int mMinutes;
    /**
     * Name of the display zone, also printed after every saved-zone time in the duty lines.
     */
    private String savedTimeZone;
    /**
     * Custom broadcast action that onReceive treats like a clock change and answers by redrawing
     * every widget.
     */
    String intentSettings = "com.crewconnect.settings";
    /**
     * Display zone built in updateAppWidget; displayEventInfo uses it for the weekday and month
     * formatters, while mTimeZone serves the query and the day grouping.
     */
    private TimeZone timeZone;
    /**
     * Set by loadDataToWidget before the background query starts, so it is null only before the
     * first load.
     */
    TimeZone mTimeZone = null;

    /**
     * Formats epoch-second start and end times in the saved zone after multiplying them by 1000.
     */
    private SimpleDateFormat dateFormatSavedTimeZone;
    /**
     * Event chosen by getSupportEventType on the latest load; null when none qualifies, which
     * makes setDrawableForIcon return at once.
     */
    private Event mEvent;

    /**
     * Scratch calendar in UTC, reused by displayEventInfo for every conversion; only the
     * main-thread drawing path touches it.
     */
    private final Calendar mCal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));

    /**
     * Reads preferences into fields for one widget and starts the asynchronous load; the update at
     * the end pushes the new empty layout first, and viewNewData pushes again once events arrive.
     */
    void updateAppWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        mAppWidgetManager = appWidgetManager;
        mAppWidgetId = appWidgetId;
        // Each update starts from a freshly inflated layout, so nothing from an earlier pass
        // carries over and the later steps must set every text and visibility again.
        views = new RemoteViews(context.getPackageName(), R.layout.widget_home);
        mContext = context;
        dateFormatSavedTimeZone = new SimpleDateFormat(mContext.getString(R.string.HH_MM));
        savedTimeZone = StorageUtils.getStringFromSharedPref(mContext, "pref_display_hours_in_timezone", "UTC");
        // parseInt throws NumberFormatException if the stored value is not a whole number, which
        // aborts this update.
        widgetAlarm = Integer.parseInt(StorageUtils.getStringFromSharedPref(mContext, "pref_widget_alarm", "120"));
        timeZone = TimeZone.getTimeZone(savedTimeZone);
        dateFormatSavedTimeZone.setTimeZone(TimeZone.getTimeZone(savedTimeZone));

        setRemoteAdapter(context, views, appWidgetId);

        //Update Widget
        appWidgetManager.updateAppWidget(appWidgetId, views);
    }

    /**
     * color is a color resource id, not an ARGB value: the switch matches it against four ids to
     * pick an icon set and divider color, then resolves it for the five text views. Any other id
     * still tints the text but changes no icons or visibility.
     */
    private void setWidgetColor(RemoteViews views, int color) {

        switch (color) {

            case R.color.white:

                // Besides the icon, setDrawableForIcon applies the visibility layout for the
                // event's type, so tint and layout are set in one pass.
                setDrawableForIcon(views, R.drawable.aircraft_take_off_white, R.drawable.ic_duty_simulator_white,
                        R.drawable.ic_duty_other_white, R.drawable.ic_duty_all_day_even_white,
                        R.drawable.ic_duty_hotel_white, R.drawable.ic_duty_all_day_off_white,
                        R.drawable.ic_duty_deadhead_white
                );
                views.setImageViewResource(R.id.alarm_img, R.drawable.ic_alarm_white_18dp);

                views.setInt(R.id.widget_div, "setBackgroundColor", Color.WHITE);
                views.setInt(R.id.widget_div_horizontal, "setBackgroundColor", Color.WHITE);

                break;
            case R.color.mcc_blue:
                setDrawableForIcon(views, R.drawable.aircraft_take_off_blue, R.drawable.ic_duty_simulator_mcc_blue,
                        R.drawable.ic_duty_other_blue, R.drawable.ic_duty_all_day_event_blue,
                        R.drawable.ic_duty_hotel_blue, R.drawable.ic_duty_all_day_off_blue,
                        R.drawable.ic_duty_deadhead_blue

                );
                views.setImageViewResource(R.id.alarm_img, R.drawable.ic_alarm_blue_18dp);

                // parseColor turns the six-digit hex into an opaque ARGB int for both dividers.
                views.setInt(R.id.widget_div, "setBackgroundColor", Color.parseColor("#00457D"));
                views.setInt(R.id.widget_div_horizontal, "setBackgroundColor", Color.parseColor("#00457D"));

                break;
            case R.color.mcc_cyan:
                setDrawableForIcon(views, R.drawable.aircraft_take_off_cyan, R.drawable.ic_duty_simulator_mcc_cyan,
                        R.drawable.ic_duty_other_cyan, R.drawable.ic_duty_all_day_event_cyan,
                        R.drawable.ic_duty_hotel_cyan, R.drawable.ic_duty_all_day_off_cyan,
                        R.drawable.ic_duty_deadhead_cyan

                );
                views.setImageViewResource(R.id.alarm_img, R.drawable.ic_alarm_cyan_18dp);

                views.setInt(R.id.widget_div, "setBackgroundColor", Color.parseColor("#4FBDE6"));
                views.setInt(R.id.widget_div_horizontal, "setBackgroundColor", Color.parseColor("#4FBDE6"));

                break;
            case R.color.black:
                setDrawableForIcon(views, R.drawable.aircraft_take_off_black, R.drawable.ic_duty_simulator_mcc_black,
                        R.drawable.ic_duty_other_black, R.drawable.ic_duty_all_day_even_black,
                        R.drawable.ic_duty_hotel_black,R.drawable.ic_duty_all_day_off_black,
                        R.drawable.ic_duty_deadhead_black

                );
                views.setImageViewResource(R.id.alarm_img, R.drawable.ic_alarm_black_18dp);

                views.setInt(R.id.widget_div, "setBackgroundColor", Color.BLACK);
                views.setInt(R.id.widget_div_horizontal, "setBackgroundColor", Color.BLACK);

                break;
        }

        // getColor resolves the resource id to the ARGB value the text views need.
        views.setTextColor(R.id.widget_duty_title, mContext.getResources().getColor(color));
        views.setTextColor(R.id.widget_tv_footer, mContext.getResources().getColor(color));
        views.setTextColor(R.id.widget_duty_ci_time, mContext.getResources().getColor(color));
        views.setTextColor(R.id.widget_duty_co_time, mContext.getResources().getColor(color));
        views.setTextColor(R.id.widget_alarm_text, mContext.getResources().getColor(color));
    }

    /**
     * Puts the image for mEvent's type into its image view and calls the matching visibility
     * helper. The seven drawable ids are positional, so passing them in another order shows the
     * wrong icon for a type.
     */
    private void setDrawableForIcon(RemoteViews views, int flightImg, int simulatorImg, int otherImg,
                                    int allDayImg, int hotelImg,int allDayOffImg, int deadHeadImg) {

        if (mEvent == null) {
            return;
        }

        // FLIGHT and FDP share the flight image; ALL_DAY_EVENT, ALL_DAY_OFF and HOTEL share the
        // hotel image view with different drawables; any other type leaves the views as they were.
        switch (mEvent.getDutyType()) {

            case DutyType.FLIGHT:
            case DutyType.FDP:

                views.setImageViewResource(R.id.widget_duty_type_img_flight, flightImg);
                setVisibleWidgetDuty(views);
                break;

            case DutyType.SIMULATOR:
                views.setImageViewResource(R.id.widget_duty_type_img_simulator, simulatorImg);
                setVisibleWidgetSimulator(views);
                break;

            case DutyType.OTHER:
                views.setImageViewResource(R.id.widget_duty_type_img_other, otherImg);
                setVisibleOther(views);
                break;

            case DutyType.ALL_DAY_EVENT:
                views.setImageViewResource(R.id.widget_duty_type_img_hotel, allDayImg);
                setVisibleAllDay(views);
                break;

            case DutyType.ALL_DAY_OFF:
                views.setImageViewResource(R.id.widget_duty_type_img_hotel, allDayOffImg);
                setVisibleAllDayOff(views);
                break;

            case DutyType.HOTEL:
                views.setImageViewResource(R.id.widget_duty_type_img_hotel, hotelImg);
                setVisibleHotel(views);
                break;

            case DutyType.DEADHEAD:
                views.setImageViewResource(R.id.widget_duty_type_img_deadhead, deadHeadImg);
                setVisibleWidgetDeadHrad(views);
                break;
            default:
                break;

        }

    }

    private void setGone() {
        views.setViewVisibility(R.id.widget_duty_type_img_flight, View.GONE);
        views.setViewVisibility(R.id.widget_duty_type_img_deadhead, View.GONE);
        views.setViewVisibility(R.id.widget_duty_type_img_simulator, View.GONE);
        views.setViewVisibility(R.id.widget_duty_type_img_other, View.GONE);
        views.setViewVisibility(R.id.widget_duty_type_img_hotel, View.GONE);
        views.setViewVisibility(R.id.widget_div, View.GONE);
        views.setViewVisibility(R.id.widget_alarm, View.GONE);
        views.setViewVisibility(R.id.widget_duty_co_time, View.GONE);
    }

    /**
     * Day off: only the hotel image view, which holds the day-off icon, plus the footer and
     * horizontal divider show; both times, the alarm and the vertical divider are hidden.
     */
    private void setVisibleAllDayOff(RemoteViews views) {
        views.setViewVisibility(R.id.widget_duty_type_img_flight, View.GONE);
        views.setViewVisibility(R.id.widget_duty_type_img_deadhead, View.GONE);
        views.setViewVisibility(R.id.widget_duty_type_img_simulator, View.GONE);
        views.setViewVisibility(R.id.widget_duty_type_img_other, View.GONE);
        views.setViewVisibility(R.id.widget_duty_type_img_hotel, View.VISIBLE);
        views.setViewVisibility(R.id.widget_div, View.GONE);
        views.setViewVisibility(R.id.widget_alarm, View.GONE);
        views.setViewVisibility(R.id.widget_duty_co_time, View.GONE);
        views.setViewVisibility(R.id.widget_duty_ci_time, View.GONE);
        views.setViewVisibility(R.id.widget_div_horizontal, View.VISIBLE);
        views.setViewVisibility(R.id.widget_tv_footer, View.VISIBLE);
    }

    /**
     * Hotel stays use the same layout as a day off; the title carries the stay text and no times
     * are shown.
     */
    private void setVisibleHotel(RemoteViews views) {
        views.setViewVisibility(R.id.widget_duty_type_img_flight, View.GONE);
        views.setViewVisibility(R.id.widget_duty_type_img_deadhead, View.GONE);
        views.setViewVisibility(R.id.widget_duty_type_img_simulator, View.GONE);
        views.setViewVisibility(R.id.widget_duty_type_img_other, View.GONE);
        views.setViewVisibility(R.id.widget_duty_type_img_hotel, View.VISIBLE);
        views.setViewVisibility(R.id.widget_duty_ci_time, View.GONE);
        views.setViewVisibility(R.id.widget_duty_co_time, View.GONE);
        views.setViewVisibility(R.id.widget_alarm, View.GONE);
        views.setViewVisibility(R.id.widget_div, View.GONE);
        views.setViewVisibility(R.id.widget_div_horizontal, View.VISIBLE);
        views.setViewVisibility(R.id.widget_tv_footer, View.VISIBLE);
        views.setViewVisibility(R.id.widget_duty_type_img_hotel, View.VISIBLE);
    }

    /**
     * The all-day layout keeps widget_duty_ci_time visible because displayEventInfo writes the
     * event's date there, while the end time and alarm stay hidden.
     */
    private void setVisibleAllDay(RemoteViews views) {
        views.setViewVisibility(R.id.widget_duty_type_img_flight, View.GONE);
        views.setViewVisibility(R.id.widget_duty_type_img_deadhead, View.GONE);
        views.setViewVisibility(R.id.widget_duty_type_img_simulator, View.GONE);
        views.setViewVisibility(R.id.widget_div, View.GONE);
        views.setViewVisibility(R.id.widget_duty_type_img_other, View.GONE);
        views.setViewVisibility(R.id.widget_duty_type_img_hotel, View.VISIBLE);
        views.setViewVisibility(R.id.widget_duty_ci_time, View.VISIBLE);
        views.setViewVisibility(R.id.widget_alarm, View.GONE);
        views.setViewVisibility(R.id.widget_duty_co_time, View.GONE);
        views.setViewVisibility(R.id.widget_div_horizontal, View.VISIBLE);
        views.setViewVisibility(R.id.widget_tv_footer, View.VISIBLE);
    }

    /**
     * Timed duties share one layout: one type image, both time lines and the alarm visible, footer
     * and horizontal divider hidden; this helper and the next three differ only in which image
     * shows.
     */
    private void setVisibleOther(RemoteViews views) {
        views.setViewVisibility(R.id.widget_duty_type_img_flight, View.GONE);
        views.setViewVisibility(R.id.widget_duty_type_img_deadhead, View.GONE);
        views.setViewVisibility(R.id.widget_duty_type_img_simulator, View.GONE);
        views.setViewVisibility(R.id.widget_duty_type_img_other, View.VISIBLE);
        views.setViewVisibility(R.id.widget_duty_type_img_hotel, View.GONE);
        views.setViewVisibility(R.id.widget_tv_footer, View.GONE);
        views.setViewVisibility(R.id.widget_div_horizontal, View.GONE);
        views.setViewVisibility(R.id.widget_alarm, View.VISIBLE);
        views.setViewVisibility(R.id.widget_duty_ci_time, View.VISIBLE);
        views.setViewVisibility(R.id.widget_duty_co_time, View.VISIBLE);
    }

    private void setVisibleWidgetSimulator(RemoteViews views) {
        views.setViewVisibility(R.id.widget_duty_type_img_flight, View.GONE);
        views.setViewVisibility(R.id.widget_duty_type_img_deadhead, View.GONE);
        views.setViewVisibility(R.id.widget_duty_type_img_simulator, View.VISIBLE);
        views.setViewVisibility(R.id.widget_duty_type_img_other, View.GONE);
        views.setViewVisibility(R.id.widget_duty_type_img_hotel, View.GONE);
        views.setViewVisibility(R.id.widget_tv_footer, View.GONE);
        views.setViewVisibility(R.id.widget_div_horizontal, View.GONE);
        views.setViewVisibility(R.id.widget_alarm, View.VISIBLE);
        views.setViewVisibility(R.id.widget_duty_ci_time, View.VISIBLE);
        views.setViewVisibility(R.id.widget_duty_co_time, View.VISIBLE);
    }

    private void setVisibleWidgetDuty(RemoteViews views) {
        views.setViewVisibility(R.id.widget_duty_type_img_flight, View.VISIBLE);
        views.setViewVisibility(R.id.widget_duty_type_img_deadhead, View.GONE);
        views.setViewVisibility(R.id.widget_duty_type_img_simulator, View.GONE);
        views.setViewVisibility(R.id.widget_duty_type_img_other, View.GONE);
        views.setViewVisibility(R.id.widget_duty_type_img_hotel, View.GONE);
        views.setViewVisibility(R.id.widget_tv_footer, View.GONE);
        views.setViewVisibility(R.id.widget_div_horizontal, View.GONE);
        views.setViewVisibility(R.id.widget_alarm, View.VISIBLE);
        views.setViewVisibility(R.id.widget_duty_ci_time, View.VISIBLE);
        views.setViewVisibility(R.id.widget_duty_co_time, View.VISIBLE);
    }

    /**
     * Same timed layout as setVisibleWidgetDuty, with the deadhead image in place of the flight
     * image.
     */
    private void setVisibleWidgetDeadHrad(RemoteViews views) {
        views.setViewVisibility(R.id.widget_duty_type_img_flight, View.GONE);
        views.setViewVisibility(R.id.widget_duty_type_img_deadhead, View.VISIBLE);
        views.setViewVisibility(R.id.widget_duty_type_img_simulator, View.GONE);
        views.setViewVisibility(R.id.widget_duty_type_img_other, View.GONE);
        views.setViewVisibility(R.id.widget_duty_type_img_hotel, View.GONE);
        views.setViewVisibility(R.id.widget_tv_footer, View.GONE);
        views.setViewVisibility(R.id.widget_div_horizontal, View.GONE);
        views.setViewVisibility(R.id.widget_alarm, View.VISIBLE);
        views.setViewVisibility(R.id.widget_duty_ci_time, View.VISIBLE);
        views.setViewVisibility(R.id.widget_duty_co_time, View.VISIBLE);
    }

    /**
     * Ignores the passed appWidgetIds and asks the manager for every id bound to this provider, so
     * any call, including the one from onReceive, redraws all widgets; each updateAppWidget call
     * starts its own background query.
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {

        // There may be multiple widgets active, so update all of them
        int[] ids = appWidgetManager.getAppWidgetIds(new ComponentName(context, MccAppWidgetProvider.class));
        for (int appWidgetId : ids) {
            updateAppWidget(context, appWidgetManager, appWidgetId);
        }
        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }

    @Override
    public void onEnabled(Context context) {
        // Enter relevant functionality for when the first widget is created
    }

    @Override
    public void onDisabled(Context context) {
        // Enter relevant functionality for when the last widget is disabled
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // super.onReceive runs first so the standard widget broadcasts still reach onUpdate,
        // onEnabled and onDisabled; the actions checked below then force a full redraw.
        super.onReceive(context, intent);
        Log.d("mcc_widget", "on receive " + intent.getAction());

        final String action = intent.getAction();
        // A clock or zone change alters which event counts as current and how its times read, and
        // the settings action comes with new preferences, so all three redraw every widget.
        if (Intent.ACTION_TIMEZONE_CHANGED.equals(action) || Intent.ACTION_TIME_CHANGED.equals(action) || intentSettings.equals(action)) {

            AppWidgetManager manager = AppWidgetManager.getInstance(context);

            ComponentName name = new ComponentName(context.getPackageName(), MccAppWidgetProvider.class.getName());

            int ids[] = manager.getAppWidgetIds(name);

            onUpdate(context, manager, ids);
        }
    }

    private void setRemoteAdapter(Context context, RemoteViews views, int appWidgetId) {
        loadDataToWidget(context, views, appWidgetId);
    }

    /**
     * Reads the display time zone again and stores it in mTimeZone, which both the background
     * query and viewNewData rely on. The result is drawn through the views, mAppWidgetManager and
     * mContext fields, which are set back to this widget's views, id and context before drawing.
     */
    private void loadDataToWidget(Context context, RemoteViews views, int appWidgetId) {
        String timeZone = StorageUtils.getStringFromSharedPref(context, "pref_display_hours_in_timezone", "UTC");
        mTimeZone = TimeZone.getTimeZone(timeZone);
        // executeOnExecutor with the thread-pool executor lets the queries for several widgets run
        // in parallel rather than one after another on the serial default executor.
        new AsyncTask<Void, Void, List<Event>>() {
            @Override
            protected List<Event> doInBackground(Void... params) {
                EventsDataAccess eventsDataAccess = new EventsDataAccess(context);
                // The start point is computed in the display zone: shifted by getBaseTime hours,
                // the hour, minute and millisecond fields reset, then DAY_OF_MONTH set to 0, which
                // a lenient Calendar rolls back to the last day of the previous month.
                Calendar calendar = Calendar.getInstance(mTimeZone);
                calendar.add(Calendar.HOUR_OF_DAY, eventsDataAccess.getBaseTime());
                calendar.set(Calendar.HOUR, 0);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                calendar.set(Calendar.DAY_OF_MONTH, 0);
                // 86400000 ms is one day, taken off before dividing by 1000 to get the epoch
                // seconds the query takes.
                return eventsDataAccess.getSupportEventsByStartUTC((calendar.getTimeInMillis() - 86400000) / 1000);
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected void onPostExecute(List<Event> events) {
                // Puts this widget's views, id and context back into the shared fields on the main
                // thread, since onUpdate may have run updateAppWidget for another widget while the
                // query was running.
                MccAppWidgetProvider.this.views = views;
                mAppWidgetId = appWidgetId;
                mContext = context;
                viewNewData(events, appWidgetId);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }

    /**
     * Runs on the main thread after the query. A null or empty list shows the no-duty text and
     * stops with no tint or tap target; otherwise the events are grouped by day, today's group is
     * located, one event is picked and either drawn with its tap targets or replaced by the
     * no-duty view.
     */
    private void viewNewData(List<Event> events, int appWidgetId) {
        if(events == null || events.size() == 0){
            showNoEvent(appWidgetId);
            return;
        }

        // Today's key as an eight-digit year-month-day string in the display zone; a group matches
        // only if getDate returns the same form.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH);
        simpleDateFormat.setTimeZone(mTimeZone);
        String strCurrentDay = simpleDateFormat.format(new Date());
        List<GroupDay> eventsOfDayGroups = EventUtils.genAdapterFromData2(events, mTimeZone);
        // -99 marks that no group is dated today; getSupportEventType then removes nothing and
        // scans from the first group.
        int todayIndex = -99;
        // LIST_VIEW_TITLE_FORMAT is a static formatter, so this zone change applies to every later
        // user of it.
        DateFormat.LIST_VIEW_TITLE_FORMAT.setTimeZone(mTimeZone);
        if (eventsOfDayGroups != null && eventsOfDayGroups.size() > 0) {
            int count = eventsOfDayGroups.size();
            for (int i = 0; i < count; i++) {
                if (eventsOfDayGroups.get(i).getDate().equals(strCurrentDay)) {
                    todayIndex = i;
                    break;
                }
            }
        }

        mEvent = getSupportEventType(eventsOfDayGroups, todayIndex);

        if (mEvent != null) {
            // displayEventInfo runs before setWidgetColor: it fills the texts and the alarm
            // intent, and setWidgetColor then applies the icon and visibility layout for the type.
            displayEventInfo(null, mEvent, views);
            views.setTextViewText(R.id.widget_alarm_text, mContext.getString(R.string.set_alarm));
            // pref_widget_color holds 0 to 3 as a string; any other number matches no case and
            // leaves icons and layout unset, and a non-numeric value makes parseInt throw.
            int typeColor = Integer.parseInt(StorageUtils.getStringFromSharedPref(mContext, "pref_widget_color", "0"));

            switch (typeColor) {
                case 0:
                    setWidgetColor(views, R.color.white);
                    break;
                case 1:
                    setWidgetColor(views, R.color.black);
                    break;
                case 2:
                    setWidgetColor(views, R.color.mcc_cyan);
                    break;
                case 3:
                    setWidgetColor(views, R.color.mcc_blue);
                    break;
            }

            // This check comes after setWidgetColor, whose visibility helpers also set
            // widget_alarm and widget_div, so the alarm preference decides both views for every
            // duty type.
            if(widgetAlarm == 0 ){
                views.setViewVisibility(R.id.widget_alarm, View.GONE);
                views.setViewVisibility(R.id.widget_div, View.GONE);
            }else {
                views.setViewVisibility(R.id.widget_alarm, View.VISIBLE);
                views.setViewVisibility(R.id.widget_div, View.VISIBLE);
            }

            // Intent event info
            Intent intentEventInfo = new Intent(mContext, EventInfoActivity.class);
            intentEventInfo.putExtra("roster.eventinfoactivity.key.WIDGET", 1);
            intentEventInfo.putExtra("roster.eventinfoactivity.key.EVENT_ID", mEvent.getEventID());
            intentEventInfo.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

            // Request code mAppWidgetId keeps each widget's PendingIntent apart;
            // FLAG_CANCEL_CURRENT drops an older one for the same widget and intent, and
            // FLAG_IMMUTABLE gives the mutability flag Android 12 and later require.
            PendingIntent pendingIntentEventInfo = PendingIntent.getActivity(mContext, mAppWidgetId, intentEventInfo, PendingIntent.FLAG_CANCEL_CURRENT
                    | PendingIntent.FLAG_IMMUTABLE);
            views.setOnClickPendingIntent(R.id.widget_top, pendingIntentEventInfo);

            mAppWidgetManager.updateAppWidget(appWidgetId, views);
        }else {

            // showNoEvent already pushes an update; the tint and tap target set below follow in a
            // second update at the end.
            showNoEvent(appWidgetId);
            int typeColor = Integer.parseInt(StorageUtils.getStringFromSharedPref(mContext, "pref_widget_color", "0"));

            // mEvent is null here, so setDrawableForIcon returns at once and only the alarm icon,
            // divider colors and text colors change.
            switch (typeColor) {
                case 0:
                    setWidgetColor(views, R.color.white);
                    break;
                case 1:
                    setWidgetColor(views, R.color.black);
                    break;
                case 2:
                    setWidgetColor(views, R.color.mcc_cyan);
                    break;
                case 3:
                    setWidgetColor(views, R.color.mcc_blue);
                    break;
            }

            Intent intentMain = new Intent(mContext, MainActivity.class);

            // The flag depends on SDK level because from Android 12 a PendingIntent must state its
            // mutability; earlier versions use FLAG_UPDATE_CURRENT, which keeps an existing
            // PendingIntent with the same request code and refreshes its extras.
            PendingIntent pendingIntentMain = PendingIntent.getActivity(
                    mContext,
                    mAppWidgetId,
                    intentMain,
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ?
                            PendingIntent.FLAG_MUTABLE :
                            PendingIntent.FLAG_UPDATE_CURRENT
            );
            // widget_top is hidden without a duty; the no-duty text takes the tap.
            views.setOnClickPendingIntent(R.id.widgetNoEvent, pendingIntentMain);
            mAppWidgetManager.updateAppWidget(appWidgetId, views);
        }
    }

    /**
     * Hides the duty block, shows the no-duty text and pushes the views at once, so a duty drawn
     * on an earlier pass disappears even before the caller adds more.
     */
    private void showNoEvent(int appWidgetId) {
        views.setViewVisibility(R.id.widget_top, View.GONE);
        views.setViewVisibility(R.id.widgetNoEvent, View.VISIBLE);
        mAppWidgetManager.updateAppWidget(appWidgetId, views);
    }

    /**
     * Drops the day groups before today, then walks the rest in order and returns the first valid
     * main event from the earliest day that has one, or null if none does. It changes the list it
     * is given: with todayIndex 2, two groups are removed and today's group becomes index 0.
     */
    private Event getSupportEventType(List<GroupDay> eventsOfDayGroups, int todayIndex) {
        if (todayIndex >= 0) {
            for (int i = 0; i < todayIndex; i++)
                eventsOfDayGroups.remove(0);
        }
        // Both bounds are epoch seconds to match getStartUTC and getEndUTC; dayAgo is exactly
        // 86400 seconds earlier.
        long current = System.currentTimeMillis() / 1000;
        long dayAgo = current - 86400;

        List<Event> mainEvents = new ArrayList<>();
        List<Event> hotelEventTypes = new ArrayList<>();
        List<Event> tmpAllDayOffFreeEvents = new ArrayList<>();
        List<Event> allDayOffFreeEvents = new ArrayList<>();


        int count = eventsOfDayGroups.size();
        for (int i = 0; i < count; i++) {

            if(eventsOfDayGroups.get(i).getEventOfDay() == null || eventsOfDayGroups.get(i).getEventOfDay().isEmpty()){
                continue;
            }
            List<EventOfDay> eventsOfDay = eventsOfDayGroups.get(i).getEventOfDay();

            int count2 = eventsOfDay.size();
            Event event = null;
            for (int j = 0; j < count2; j++) {

                // Only each entry's main event is checked against the time window and type rules.
                if (eventsOfDay.get(j).getMainEvent() != null) {
                    event = eventsOfDay.get(j).getMainEvent();
                    if(event == null){
                        continue;
                    }
                    if (checkValidMainEvent(event, current, dayAgo)) {
                        mainEvents.add(event);
                    }

                }
            }

            // mainEvents is never cleared between days, but the method returns as soon as it holds
            // anything, so the result always comes from the first day with a valid event.
            if (mainEvents.size() > 0) {
                // Skip hotel (6) and all-day off (5) events
                for (Event e : mainEvents) {
                    // checkValidMainEvent accepts neither of these two types, and switch labels
                    // prove the DutyType constants distinct, so this filter keeps every entry of
                    // mainEvents.
                    if(e.getDutyType() != DutyType.HOTEL && e.getDutyType() != DutyType.ALL_DAY_OFF){
                        hotelEventTypes.add(e);;
                    }
                }

                // Since ALL_DAY_OFF was already filtered out, every entry lands in
                // allDayOffFreeEvents, and both branches return the first event found, like the
                // single-entry case.
                if (hotelEventTypes.size() > 1){
                    for (Event e : hotelEventTypes) {
                        if(e.getDutyType() != DutyType.ALL_DAY_OFF){
                            allDayOffFreeEvents.add(e);
                        }else {
                            tmpAllDayOffFreeEvents.add(e);
                        }
                    }

                    if(allDayOffFreeEvents.size() > 0){
                        event = allDayOffFreeEvents.get(0);
                    }else {
                        event = tmpAllDayOffFreeEvents.get(0);
                    }

                    return event;
                } else if (hotelEventTypes.size() > 0) {
                    return hotelEventTypes.get(0);
                }
            }

        }



        return null;
    }

    /**
     * Accepts an FDP, simulator, other or deadhead event that is running now or starts later, or
     * an all-day event that started within the last 24 hours; every other type is rejected. The &&
     * parts bind before the outer ||. With current 100000 and dayAgo 13600, an FDP from 90000 to
     * 110000 passes, an all-day event starting at 20000 passes, and one starting at 10000 does
     * not.
     */
    private boolean checkValidMainEvent(Event event, long current, long dayAgo) {
        if ((event.getStartUTC() <= current && event.getEndUTC() >= current
                || event.getStartUTC() > current)
                &&
                (
                        (event.getDutyType() == DutyType.FDP || event.getDutyType() == DutyType.SIMULATOR
                                || event.getDutyType() == DutyType.OTHER || event.getDutyType() == DutyType.DEADHEAD)
                )
                || event.getStartUTC() <= current && event.getStartUTC() > dayAgo
                && event.getDutyType() == DutyType.ALL_DAY_EVENT) {
                return true;
        }
        return false;
    }

    /**
     * Fills the title and time lines for the given event and builds the alarm tap target; types
     * without a case below leave the title unset. The alarm message is picked from mEvent, so
     * mEvent must be set and is expected to be this event.
     */
    private void displayEventInfo(EventData eventData, Event event, RemoteViews views) {

        views.setViewVisibility(R.id.widget_top, View.VISIBLE);
        views.setViewVisibility(R.id.widgetNoEvent, View.GONE);

        SimpleDateFormat sdfDay, sdfMonth;

        // The weekday formatter is cloned so its zone can change locally; the month formatter is
        // the shared instance, so the zone set below also reaches its other users.
        sdfDay = (SimpleDateFormat) DateFormat.WEEK_VIEW_WEEKDAY_FORMAT_TABLET.clone();
        sdfMonth = DateFormat.FULL_MONTH_FORMAT;
        views.setViewVisibility(R.id.widget_div, View.VISIBLE);
        //set utc time
        TimeZone tzUTC = TimeZone.getTimeZone("UTC");

        // TIME_FORMAT formats the LT values below; this shared formatter is pinned to UTC here so
        // the device zone does not shift them.
        DateFormat.TIME_FORMAT.setTimeZone(tzUTC);

        if (event.getStartUTC() != 0) {
            mCal.setTime(DateUtils.convertDbDateTimeToUTCDate(event.getStartLocal()));
        }

        if (event.getEndUTC() > 0) {
            mCal.setTime(DateUtils.convertDbDateTimeToUTCDate(event.getEndLocal()));
        }


        // All-day off events use UTC for the day and month formats
        if (event.getDutyType() == DutyType.ALL_DAY_OFF) {

            tzUTC = TimeZone.getTimeZone("UTC");
            sdfDay.setTimeZone(tzUTC);
            sdfMonth.setTimeZone(tzUTC);


        } else {

            sdfDay.setTimeZone(timeZone);
            sdfMonth.setTimeZone(timeZone);

        }

        // Timed types print each of start and end twice: from the UTC epoch seconds in the saved
        // zone followed by its name, then from the stored local time with an LT suffix, giving
        // lines shaped like Start, time, zone name, then the local time in parentheses.
        switch (event.getDutyType()) {

            case DutyType.SIMULATOR:

                views.setTextViewText(R.id.widget_duty_title,
                        event.getEventDescription()
                );

                //Set CI Time
                String ciTime = dateFormatSavedTimeZone.format(event.getStartUTC() * 1000L);
                mCal.setTime(DateUtils.convertDbDateTimeToUTCDate(event.getStartLocal()));
                String localCi = DateFormat.TIME_FORMAT.format(mCal.getTime());
                views.setTextViewText(R.id.widget_duty_ci_time, "Start " + ciTime + " " + savedTimeZone + " (" + localCi + " LT)");

                //Set CO time
                String coTime = dateFormatSavedTimeZone.format(event.getEndUTC() * 1000L);
                mCal.setTime(DateUtils.convertDbDateTimeToUTCDate(event.getEndLocal()));
                String localCo = DateFormat.TIME_FORMAT.format(mCal.getTime());
                views.setTextViewText(R.id.widget_duty_co_time, "End  " + coTime + " " + savedTimeZone + " (" + localCo + " LT)");

                break;

            case DutyType.OTHER:

                views.setTextViewText(R.id.widget_duty_title,
                        event.getEventDescription()
                );

                //Set CI Time
                String ciTimeS = dateFormatSavedTimeZone.format(event.getStartUTC() * 1000L);
                mCal.setTime(DateUtils.convertDbDateTimeToUTCDate(event.getStartLocal()));
                String localCiS = DateFormat.TIME_FORMAT.format(mCal.getTime());
                views.setTextViewText(R.id.widget_duty_ci_time, "Start " + ciTimeS + " " + savedTimeZone + " (" + localCiS + " LT)");

                //Set CO time
                String coTimeS = dateFormatSavedTimeZone.format(event.getEndUTC() * 1000L);
                mCal.setTime(DateUtils.convertDbDateTimeToUTCDate(event.getEndLocal()));
                String localCoS = DateFormat.TIME_FORMAT.format(mCal.getTime());
                views.setTextViewText(R.id.widget_duty_co_time, "End   " + coTimeS + " " + savedTimeZone + " (" + localCoS + " LT)");

                break;

            case DutyType.ALL_DAY_OFF:
                views.setTextViewText(R.id.widget_duty_title,
                        mContext.getString(R.string.enjoy_your_dayoff));
                break;

            // The stay text is joined straight to getDeparture, with no separator added here.
            case DutyType.HOTEL:
                views.setTextViewText(R.id.widget_duty_title,
                        mContext.getString(R.string.enjoy_your_stay)
                                + event.getDeparture());
                break;

            case DutyType.FDP:
            case DutyType.DEADHEAD:
                // Formatting errors are printed and swallowed, so the widget still updates with
                // whatever texts were set before the failure.
                try {
                    views.setTextViewText(R.id.widget_duty_title, event.getEventDescription());
                    //Set CI Time
                    String ciTimeStandByBase = dateFormatSavedTimeZone.format(event.getStartUTC() * 1000L);
                    mCal.setTime(DateUtils.convertDbDateTimeToUTCDate(event.getStartLocal()));
                    String currentLocalCiStandByBase = DateFormat.TIME_FORMAT.format(mCal.getTime());
                    views.setTextViewText(R.id.widget_duty_ci_time, "C/I    " + ciTimeStandByBase + " " + savedTimeZone + " (" + currentLocalCiStandByBase + " LT)");

                    //Set CO time
                    String coTimeStandByBase = dateFormatSavedTimeZone.format(event.getEndUTC() * 1000L);
                    mCal.setTime(DateUtils.convertDbDateTimeToUTCDate(event.getEndLocal()));
                    String localCoStandByBase = DateFormat.TIME_FORMAT.format(mCal.getTime());
                    views.setTextViewText(R.id.widget_duty_co_time, "C/O  " + coTimeStandByBase + " " + savedTimeZone + " (" + localCoStandByBase + " LT)");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mCal.setTime(DateUtils.convertDbDateTimeToUTCDate(event.getStartLocal()));
                mCal.setTime(DateUtils.convertDbDateTimeToUTCDate(event.getEndLocal()));
                break;

            case DutyType.ALL_DAY_EVENT:
                // All-day events put the start date, formatted by DATE_MONTH, in the check-in
                // line, with the event code above the trimmed description in the title.
                mCal.setTime(DateUtils.convertDbDateTimeToUTCDate(event.getStartLocal()));

                String monthStr = DateFormat.DATE_MONTH.format(mCal.getTime());
                views.setTextViewText(R.id.widget_duty_title,
                        event.getEventCode() + "\n"
                                + event.getEventDescription().trim());
                //Set date to CI TimeView
                views.setTextViewText(R.id.widget_duty_ci_time, monthStr);
                break;

            default:
                break;
        }
        // The alarm time is taken from startLocal treated as epoch seconds and read in UTC,
        // so the local wall-clock hour and minute come through unshifted.
        mCal.setTimeInMillis(event.getStartLocal() * 1000L);
        // Minutes since midnight. For example, 06:30 becomes 390.
        mMinutes = mCal.get(Calendar.HOUR_OF_DAY) * 60 + mCal.get(Calendar.MINUTE);

        // The alarm falls widgetAlarm minutes before the local start: a 06:30 start (390) with 120
        // gives 270, which is 04:30.
        int time1 = mMinutes - widgetAlarm;
        // Alarm before midnight falls on the previous day
        if (time1 < 0) {
            // For example, a 01:00 start (60) with 120 gives -60, and adding 1440 yields 1380,
            // which is 23:00.
            time1 += 24 * 60;
        }
        // Splits minutes since midnight into the hour and minute extras; 1380 gives hour 23,
        // minute 0.
        int hour = time1 / 60;
        int min = time1 % 60;
        Intent intentAlarm = new Intent(AlarmClock.ACTION_SET_ALARM);
        String alarmMessage;
        // viewNewData passes mEvent as event, so both name the same duty. Flight and deadhead
        // share one message, simulator has its own, and every other type gets the generic one.
        switch (mEvent.getDutyType()) {

            case DutyType.FLIGHT:
                alarmMessage = mContext.getString(R.string.alarm_message_flight);
                break;

            case DutyType.SIMULATOR:
                alarmMessage = mContext.getString(R.string.alarm_message_simulator);
                break;

            case DutyType.DEADHEAD:
                alarmMessage = mContext.getString(R.string.alarm_message_flight);
                break;

            default:
                alarmMessage = mContext.getString(R.string.alarm_message_other);
                break;
        }
        intentAlarm.putExtra(AlarmClock.EXTRA_MESSAGE, alarmMessage);
        intentAlarm.putExtra(AlarmClock.EXTRA_HOUR, hour);
        intentAlarm.putExtra(AlarmClock.EXTRA_MINUTES, min);
        intentAlarm.putExtra(AlarmClock.ACTION_DISMISS_ALARM, min);
        intentAlarm.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        // Uses the same request code as the event-info intent, but a different action and target,
        // so the two PendingIntents stay separate; tapping the alarm view opens the set-alarm
        // screen pre-filled with the hour, minute and message.
        PendingIntent pendingIntentAlarm = PendingIntent.getActivity(mContext, mAppWidgetId, intentAlarm, PendingIntent.FLAG_CANCEL_CURRENT
                | PendingIntent.FLAG_IMMUTABLE);
        views.setOnClickPendingIntent(R.id.widget_alarm, pendingIntentAlarm);

    }

}
