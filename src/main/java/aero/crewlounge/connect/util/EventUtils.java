/*
 * Turns roster events into day-by-day groups for list display, and writes exported duties into the
 * Android calendar provider. The static genAdapterFromData variants put events into a sorted map
 * keyed by date string, add every later day that a non-FDP event spans (usually with a copy of the
 * event), fill in every day between the first start and the last end, and wrap each day in a
 * GroupDay. For export, an instance holds the response list, and insertEventsToGoogleCalendar
 * walks it in order through calculateEventsInfo, which keeps one open duty group in a shared
 * buffer, closes it through createEventDpCalendar and inserts stand-alone rows built by
 * getSeparateEvent. Inserted row ids are stored back on the responses, so
 * insertRemindersToGoogleCalendar must run afterwards on the same instance, and a completed run
 * adds its count and event IDs to a log file under the app's external files folder.
 */
package aero.crewlounge.connect.util;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.common.constants.DateFormat;
import aero.crewlounge.connect.common.constants.DutyType;
import aero.crewlounge.connect.mvp.db.AirfieldDataAccess;
import aero.crewlounge.connect.mvp.db.CalendarDataAccess;
import aero.crewlounge.connect.mvp.model.Airfield;
import aero.crewlounge.connect.mvp.model.Event;
import aero.crewlounge.connect.mvp.model.EventOfDay;
import aero.crewlounge.connect.mvp.model.EventOfDayShare;
import aero.crewlounge.connect.mvp.model.EventResponse;
import aero.crewlounge.connect.mvp.model.EventShare;
import aero.crewlounge.connect.mvp.model.GroupDay;
import aero.crewlounge.connect.mvp.model.GroupDayShare;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EventUtils
{
    /**
     * Responses to export, in the order they are walked. calculateEventsInfo and
     * createEventDpCalendar write inserted calendar row ids back onto these objects, and
     * insertRemindersToGoogleCalendar later reads them.
     */
    private ArrayList<EventResponse> mEventResponse;
    /**
     * Event IDs recorded for each insert during one export run. It is reset at the start of
     * insertEventsToGoogleCalendar, and its size becomes the reported total.
     */
    private ArrayList<String> mEventAdd;
    private Activity mActivity;
    AirfieldDataAccess mAirfieldDataAccess;
    private Logger logUtil;
    /**
     * Resolved colour int of the app's blue resource. It is put as eventColor whenever colour
     * export is off.
     */
    int mColorCode;
    /**
     * Read once in initColorExport. When true, rows get eventColor_index from the per-type fields
     * below; otherwise they get a plain eventColor.
     */
    boolean exportEventWithColor;
    private int mColorSim;
    private int mColorFlight;
    private int mColorFlightDuty;
    private int mColorOff;
    private int mColorHotel;
    private int mColorAllDay;
    private int mColorOther;
    private int mColorDeadHead;
    /**
     * Export log text: the previous content of the log file plus this run's lines, written back by
     * setupFileOrfer. It stays null until insertEventsToGoogleCalendar creates it.
     */
    private StringBuilder receiptBuilder;
    /**
     * Read once in the constructor. It gates crew lists, notes and the extra time lines in event
     * descriptions.
     */
    private boolean isExportCrew;

    public EventUtils(ArrayList<EventResponse> calendarEventResponses, Activity activity, int calendarId, String startTime)
    {
        final CalendarDataAccess calendarDataAccess = new CalendarDataAccess(activity);
        // Must be set before initColorExport, whose non-colour branch copies this value into every
        // per-type colour field.
        mColorCode = ContextCompat.getColor(activity, R.color.mcc_blue);
        // Kept by reference, so row ids set during export land on the caller's response objects.
        mEventResponse = calendarEventResponses;
        mEventAdd = new ArrayList<>();
        mActivity = activity;
        mAirfieldDataAccess = new AirfieldDataAccess(mActivity);
        initColorExport();
        logUtil = LoggerFactory.getLogger(EventUtils.class);
        isExportCrew = StorageUtils.getBooleanFromSharedPref(mActivity, "pref_export_crew_note", false);
    }

    private void initColorExport()
    {
        // When the preference is on, each duty type gets its own index for the calendar's
        // eventColor_index column, and the numbers are passed as they stand.
        exportEventWithColor = StorageUtils.getBooleanFromSharedPref(mActivity, "pref_system_export_with_color", false);
        if (exportEventWithColor)
        {
            mColorFlightDuty = 9;
            mColorFlight = 1;
            mColorSim = 3;
            mColorOther = 11;
            mColorAllDay = 4;
            mColorOff = 2;
            mColorHotel = 5;
            mColorDeadHead = 8;
        }
        else
        {
            mColorFlightDuty = mColorCode;
            mColorFlight = mColorCode;
            mColorSim = mColorCode;
            mColorOther = mColorCode;
            mColorAllDay = mColorCode;
            mColorOff = mColorCode;
            mColorHotel = mColorCode;
            mColorDeadHead = mColorCode;
        }

    }

    /**
     * Parses startTime as yyyyMMdd in the device's default zone. If that fails, the input list
     * comes back untouched, duplicates included; otherwise a deduplicated copy is returned.
     */
    public static ArrayList<EventResponse> adjustListEventResponse(ArrayList<EventResponse> eventResponse, String startTime)
    {
        Calendar startCal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        SimpleDateFormat startDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        SimpleDateFormat formatYYYYMMDD = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        formatYYYYMMDD.setTimeZone(TimeZone.getTimeZone("UTC"));
        try
        {
            startCal.setTime(startDateFormat.parse(startTime));
            long startLong = startCal.getTimeInMillis() / 1000L;
        }
        catch (ParseException e)
        {
            e.printStackTrace();
            return eventResponse;
        }

        return removeDuplicateEvent(eventResponse);
    }

    /**
     * Cuts the list at the start of the day named by timeStamp (yyyyMMdd, parsed in the device
     * zone) and then deduplicates. Both branches remove from the caller's list in place before the
     * copy is made. A parse failure returns the list as it is.
     */
    public static ArrayList<EventResponse> adjustListEventResponsePlan(ArrayList<EventResponse> eventResponse,
                                                                       String timeStamp,
                                                                       boolean getBackendData)
    {
        Calendar startCal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        SimpleDateFormat startDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        SimpleDateFormat formatYYYYMMDD = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        formatYYYYMMDD.setTimeZone(TimeZone.getTimeZone("UTC"));
        try
        {
            startCal.setTime(startDateFormat.parse(timeStamp));
            long startLong = startCal.getTimeInMillis() / 1000L;

            // Epoch seconds narrowed to int, for comparison with getStartUTC, which holds seconds.
            int timeStampInt = (int) startLong;
            if (getBackendData)
            {
                // Backend data keeps only events that start at or before the cutoff. After a
                // removal the index steps back, so the element that moved into slot i is checked
                // as well.
                for (int i = 0; i < eventResponse.size(); i++)
                {
                    if (eventResponse.get(i).getStartUTC() > timeStampInt)
                    {
                        eventResponse.remove(i);
                        i--;
                    }
                }
            }
            else
            {

                // Otherwise only leading events that start before the cutoff are dropped, and the
                // first later event stops the loop, so this relies on the list being sorted by
                // start. Example: cutoff 1000 with starts 900, 1100, 950 leaves 1100, 950.
                while (eventResponse.size() > 0 && (eventResponse.get(0).getStartUTC() < timeStampInt))
                {
                    eventResponse.remove(0);
                }
            }
        }
        catch (ParseException e)
        {
            e.printStackTrace();
            return eventResponse;
        }

        return removeDuplicateEvent(eventResponse);
    }

    /**
     * Returns a new list holding the first response for each event ID, in input order. Responses
     * with a null or empty ID are dropped. Example: IDs a, empty, b, a give a, b. The input list
     * is not changed.
     */
    public static ArrayList<EventResponse> removeDuplicateEvent(ArrayList<EventResponse> eventResponse)
    {
        ArrayList<String> existedEventID = new ArrayList<>();
        ArrayList<EventResponse> responses = new ArrayList<>();
        int size = eventResponse.size();
        if (size > 0)
        {
            for (int i = 0; i < size; i++)
            {
                EventResponse eventResponse1 = eventResponse.get(i);
                String eventID = eventResponse1.getEventID();
                if (!TextUtils.isEmpty(eventID) && !existedEventID.contains(eventID))
                {
                    existedEventID.add(eventID);
                    responses.add(eventResponse1);
                }
            }
        }

        return responses;
    }

    /**
     * Builds the day groups for the list view, nesting events that start inside an FDP window
     * under that FDP's row. A preference decides whether timed events are placed by their UTC or
     * their local start and end.
     */
    public static List<GroupDay> genAdapterFromData(List<Event> events, TimeZone timeZone, Context context)
    {
        Map<String, List<Event>> groups = new TreeMap<>();
        boolean isLocalTime = StorageUtils.getBooleanFromSharedPref(context, "pref_select_airfield_local_time", false);

        for (Event event : events)
        {
            // Chain type 4 stays on an event that covers one day. It becomes 0 below when the
            // event spans later days, and its copies get 1 for middle days and 2 for the last day.
            event.setEventChainType("4");
            String dateKey = "";
            if (event.getDutyType() == DutyType.ALL_DAY_EVENT || event.getDutyType() == DutyType.ALL_DAY_OFF)
            {
                DateUtils.convertDbDateTimeToString(event.getStartLocal(), TimeZone.getTimeZone("UTC"));
                // All-day and off events ignore the preference. One that starts exactly on a UTC
                // midnight (seconds divisible by 86400) is keyed by its UTC start; any other is
                // keyed by its local start read as UTC. Example: startUTC 172800 is keyed by that
                // UTC day.
                if (event.getStartUTC() % 86400 == 0)
                    dateKey = DateUtils.convertDbDateTimeToString(event.getStartUTC(), TimeZone.getTimeZone("UTC"));
                else
                    dateKey = DateUtils.convertDbDateTimeToString(event.getStartLocal(), TimeZone.getTimeZone("UTC"));
            }
            else
            {
                if (!isLocalTime)
                {
                    dateKey = DateUtils.convertDbDateTimeToString(event.getStartUTC(), timeZone);

                }
                else
                {
                    dateKey = DateUtils.convertDbDateTimeToString(event.getStartLocal(), timeZone);
                }
            }

            // Keys made here have to match the DB_DATE_FORMAT strings produced in the day-filling
            // loops below, or one date would show up as two groups. The converter output is also
            // parsed with that format just below.
            if (!groups.containsKey(dateKey))
            {
                groups.put(dateKey, new ArrayList<Event>());
            }
            groups.get(dateKey).add(event);

            try
            {
                // The start day becomes a midnight by parsing the date string, then moves one day
                // on, because the first day already holds the event itself.
                Calendar start = Calendar.getInstance(timeZone);
                if (!isLocalTime)
                {
                    start.setTime(DateFormat.DB_DATE_FORMAT.parse(DateUtils.convertDbDateTimeToString(event.getStartUTC(), timeZone)));
                }
                else
                {
                    start.setTime(DateFormat.DB_DATE_FORMAT.parse(DateUtils.convertDbDateTimeToString(event.getStartLocal(), timeZone)));
                }
                start.add(Calendar.DAY_OF_MONTH, 1);

                Calendar end = Calendar.getInstance(timeZone);

                if (!isLocalTime)
                {
                    end.setTime(DateFormat.DB_DATE_FORMAT.parse(DateUtils.convertDbDateTimeToString(event.getEndUTC(), timeZone)));
                }
                else
                {
                    end.setTime(DateFormat.DB_DATE_FORMAT.parse(DateUtils.convertDbDateTimeToString(event.getEndLocal(), timeZone)));

                }

                Date d = start.getTime();
                // FDP events never spread to later days. For any other event, each day from the
                // day after its start through its end day gets a key, and the loop ends once start
                // passes end. Both calendars sit at parsed midnights in the same zone, so they are
                // equal on the last day.
                while (event.getDutyType() != DutyType.FDP && (start.before(end) || start.equals(end)))
                {
                    String keyDate = DateFormat.DB_DATE_FORMAT.format(d);
                    if (!groups.containsKey(keyDate))
                    {
                        groups.put(keyDate, new ArrayList<Event>());
                    }
                    try
                    {
                        Event clone = (Event) (event.clone());
                        // Off and all-day events are only listed on their first day
                        if (clone.getDutyType() == DutyType.ALL_DAY_OFF || clone.getDutyType() == DutyType.ALL_DAY_EVENT)
                        {
                            break;
                        }
                        groups.get(keyDate).add(clone);
                        clone.setEventChainType(start.equals(end) ? "2" : "1");
                    }
                    catch (CloneNotSupportedException e)
                    {
                        Log.e("genAdapter", e.toString());
                    }

                    // Set inside the loop, so the event is marked 0 only when a later day exists.
                    // All-day and off events break out before this line and keep 4.
                    event.setEventChainType("0");
                    start.add(Calendar.DAY_OF_MONTH, 1);
                    d = start.getTime();
                }
            }
            catch (ParseException e)
            {
                Log.d("genAdapter", e.toString());
            }
        }

        // Fills every day from the first event's start day to the last event's end day with at
        // least an empty group, so the list has no gaps. The first and last list positions are
        // taken as the earliest and latest. An empty list makes get(0) throw, which is logged and
        // leaves an empty result.
        Date dateStart = null;
        Date dateEnd = null;
        try
        {
            if (!isLocalTime)
            {
                // An all-day or off first event starts the range from its local start read in UTC,
                // not from its UTC start in timeZone.
                if (events.get(0).getDutyType() != DutyType.ALL_DAY_EVENT && events.get(0).getDutyType() != DutyType.ALL_DAY_OFF)
                    dateStart = DateFormat.DB_DATE_FORMAT.parse(DateUtils.convertDbDateTimeToString(events.get(0).getStartUTC(), timeZone));
                else
                    dateStart = DateFormat.DB_DATE_FORMAT.parse(DateUtils.convertDbDateTimeToString(events.get(0).getStartLocal(), TimeZone.getTimeZone("UTC")));
                dateEnd = DateFormat.DB_DATE_FORMAT.parse(DateUtils.convertDbDateTimeToString(events.get(events.size() - 1).getEndUTC(), timeZone));
            }
            else
            {
                if (events.get(0).getDutyType() != DutyType.ALL_DAY_EVENT && events.get(0).getDutyType() != DutyType.ALL_DAY_OFF)
                    dateStart = DateFormat.DB_DATE_FORMAT.parse(DateUtils.convertDbDateTimeToString(events.get(0).getStartLocal(), timeZone));
                else
                    dateStart = DateFormat.DB_DATE_FORMAT.parse(DateUtils.convertDbDateTimeToString(events.get(0).getStartLocal(), TimeZone.getTimeZone("UTC")));
                dateEnd = DateFormat.DB_DATE_FORMAT.parse(DateUtils.convertDbDateTimeToString(events.get(events.size() - 1).getEndLocal(), timeZone));
            }
            Calendar start = Calendar.getInstance();
            start.setTime(dateStart);
            Date d = start.getTime();
            while (!d.after(dateEnd))
            {
                String keyDate = DateFormat.DB_DATE_FORMAT.format(d);
                if (!groups.containsKey(keyDate))
                {
                    groups.put(keyDate, new ArrayList<Event>());
                }
                start.add(Calendar.DAY_OF_MONTH, 1);
                d = start.getTime();
            }
        }
        catch (Exception e)
        {
            Log.d("genAdapter", e.toString());
        }

        List<String> sortedKeyDates = new ArrayList<>(groups.keySet());
        Collections.sort(sortedKeyDates);
        List<GroupDay> result = new ArrayList<>();

        // Row list for the current day. It is handed to that day's GroupDay and then replaced by a
        // fresh list, so rows never carry over to the next day.
        List<EventOfDay> eventOfDays = new ArrayList<>();
        for (String keyDate : sortedKeyDates)
        {
            List<Event> events1 = groups.get(keyDate); //Day
            int size1 = events1.size();

            ArrayList<Event> allevents = new ArrayList<>(); //Everything
            // The FDP window starts at 0 to 0 for each day, so events met before any FDP fall
            // outside it and become rows of their own.
            int startTime = 0;
            int endTime = 0;

            if (size1 > 0)
            {
                for (int i = 0; i < size1; i++)
                {
                    // Rows follow the day's list order. An FDP row sets the window from its start
                    // to its end, and a later non-FDP event that starts inside it, end excluded,
                    // is held back as a sub-event instead of getting its own row. Example: an FDP
                    // from 1000 to 5000 takes an event starting at 3000 but not one starting at
                    // 5000.
                    if (!isLocalTime)//Su dung startUTC
                    {
                        if (events1.get(i).getDutyType() == DutyType.FDP) //SignInOut

                        {
                            EventOfDay eventOfDay = new EventOfDay();
                            startTime = events1.get(i).getStartUTC();
                            endTime = events1.get(i).getEndUTC();
                            eventOfDay.setMainEvent(events1.get(i));
                            eventOfDays.add(eventOfDay);

                        }
                        else //Other

                        {
                            if (events1.get(i).getStartUTC() >= startTime && events1.get(i).getStartUTC() < endTime)
                            {
                                allevents.add(events1.get(i));
                            }
                            else
                            {
                                EventOfDay eventOfDay = new EventOfDay();
                                eventOfDay.setMainEvent(events1.get(i));
                                eventOfDays.add(eventOfDay);
                            }
                        }

                    }
                    else //Su dung startLocal
                    {
                        if (events1.get(i).getDutyType() == DutyType.FDP) //SignInOut

                        {
                            EventOfDay eventOfDay = new EventOfDay();
                            startTime = events1.get(i).getStartLocal();
                            endTime = events1.get(i).getEndLocal();
                            eventOfDay.setMainEvent(events1.get(i));
                            eventOfDays.add(eventOfDay);

                        }
                        else //Other

                        {
                            if (events1.get(i).getStartLocal() >= startTime && events1.get(i).getStartLocal() < endTime)
                            {
                                allevents.add(events1.get(i));
                            }
                            else
                            {
                                EventOfDay eventOfDay = new EventOfDay();
                                eventOfDay.setMainEvent(events1.get(i));
                                eventOfDays.add(eventOfDay);
                            }
                        }
                    }
                }

                // Every FDP row of the day receives the same sub-event list, and every other row
                // receives an empty one.
                for (EventOfDay eventOfDay : eventOfDays)
                {
                    if (eventOfDay.getMainEvent().getDutyType() == DutyType.FDP)
                    {
                        eventOfDay.setSubEvent(allevents);
                    }
                    else
                    {
                        eventOfDay.setSubEvent(new ArrayList<Event>());
                    }
                }

            }

            //Expand list view
            String listViewDisplay = StorageUtils.getStringFromSharedPref(context, "pref_list_view_display", "0");
            // Only FDP rows that have sub-events can expand. The list display preference value 2
            // opens them, and any other value leaves them closed.
            for (EventOfDay eventOfDay : eventOfDays)
            {
                if (eventOfDay.getMainEvent().getDutyType() == DutyType.FDP && eventOfDay.getSubEvent().size() > 0)
                {
                    if ("2".equals(listViewDisplay))
                        eventOfDay.setExpand(true);
                    else
                        eventOfDay.setExpand(false);
                }
            }


            GroupDay groupDay = new GroupDay();

            // An empty day still gets a GroupDay with an empty row list, so the filled-in days
            // show up as blank dates.
            if (eventOfDays.size() != 0)
            {
                groupDay.setEventOfDay(eventOfDays);
                eventOfDays = new ArrayList<>();
            }
            else
                groupDay.setEventOfDay(new ArrayList<EventOfDay>());
            groupDay.setDate(keyDate);
            result.add(groupDay);
        }

        return result;
    }

    /**
     * Uses the same day keys and date filling as genAdapterFromData, with three differences:
     * all-day and off events are copied onto every day they span, the range always starts from the
     * first event's plain start, and each event of a day becomes its own row, with no FDP nesting
     * and no expansion.
     */
    public static List<GroupDay> genAdapterFromData1(List<Event> events, TimeZone timeZone, Context context)
    {
        Map<String, List<Event>> groups = new TreeMap<>();
        boolean isLocalTime = StorageUtils.getBooleanFromSharedPref(context, "pref_select_airfield_local_time", false);

        for (Event event : events)
        {
            event.setEventChainType("4");
            String dateKey = "";
            // All-day and off events are keyed by their UTC start when it falls on a UTC midnight,
            // and otherwise by their local start read as UTC, whatever the preference says.
            if (event.getDutyType() == DutyType.ALL_DAY_EVENT || event.getDutyType() == DutyType.ALL_DAY_OFF)
            {
                if (event.getStartUTC() % 86400 == 0)
                    dateKey = DateUtils.convertDbDateTimeToString(event.getStartUTC(), TimeZone.getTimeZone("UTC"));
                else
                    dateKey = DateUtils.convertDbDateTimeToString(event.getStartLocal(), TimeZone.getTimeZone("UTC"));
            }
            else
            {
                if (!isLocalTime)
                {
                    dateKey = DateUtils.convertDbDateTimeToString(event.getStartUTC(), timeZone);

                }
                else
                {
                    dateKey = DateUtils.convertDbDateTimeToString(event.getStartLocal(), timeZone);
                }
            }

            if (!groups.containsKey(dateKey))
            {
                groups.put(dateKey, new ArrayList<Event>());
            }
            groups.get(dateKey).add(event);
            try
            {
                Calendar start = Calendar.getInstance(timeZone);
                Calendar end = Calendar.getInstance(timeZone);
                if (!isLocalTime)
                {
                    start.setTime(DateFormat.DB_DATE_FORMAT.parse(DateUtils.convertDbDateTimeToString(event.getStartUTC(), timeZone)));
                    start.add(Calendar.DAY_OF_MONTH, 1);
                    end.setTime(DateFormat.DB_DATE_FORMAT.parse(DateUtils.convertDbDateTimeToString(event.getEndUTC(), timeZone)));
                }
                else
                {
                    start.setTime(DateFormat.DB_DATE_FORMAT.parse(DateUtils.convertDbDateTimeToString(event.getStartLocal(), timeZone)));
                    start.add(Calendar.DAY_OF_MONTH, 1);
                    end.setTime(DateFormat.DB_DATE_FORMAT.parse(DateUtils.convertDbDateTimeToString(event.getEndLocal(), timeZone)));

                }

                Date d = start.getTime();
                // Unlike genAdapterFromData, this loop copies all-day and off events too, so they
                // show on each day they cover.
                while (event.getDutyType() != DutyType.FDP && (start.before(end) || start.equals(end)))
                {
                    String keyDate = DateFormat.DB_DATE_FORMAT.format(d);
                    if (!groups.containsKey(keyDate))
                    {
                        groups.put(keyDate, new ArrayList<Event>());
                    }
                    try
                    {

                        Event clone = (Event) (event.clone());
                        groups.get(keyDate).add(clone);
                        clone.setEventChainType(start.equals(end) ? "2" : "1");
                    }
                    catch (CloneNotSupportedException e)
                    {
                        Log.e("genAdapter", e.toString());
                    }

                    event.setEventChainType("0");
                    start.add(Calendar.DAY_OF_MONTH, 1);
                    d = start.getTime();
                }
            }
            catch (ParseException e)
            {
                Log.d("genAdapter", e.toString());
            }
        }

        Date dateStart = null;
        Date dateEnd = null;
        try
        {
            // The range uses the first event's start and the last event's end in list order. With
            // an empty list, get(0) throws, the catch logs it and the result is empty.
            if (!isLocalTime)
            {
                dateStart = DateFormat.DB_DATE_FORMAT.parse(DateUtils.convertDbDateTimeToString(events.get(0).getStartUTC(), timeZone));
                dateEnd = DateFormat.DB_DATE_FORMAT.parse(DateUtils.convertDbDateTimeToString(events.get(events.size() - 1).getEndUTC(), timeZone));
            }
            else
            {
                dateStart = DateFormat.DB_DATE_FORMAT.parse(DateUtils.convertDbDateTimeToString(events.get(0).getStartLocal(), timeZone));
                dateEnd = DateFormat.DB_DATE_FORMAT.parse(DateUtils.convertDbDateTimeToString(events.get(events.size() - 1).getEndLocal(), timeZone));
            }
            Calendar start = Calendar.getInstance();
            start.setTime(dateStart);
            Date d = start.getTime();
            while (!d.after(dateEnd))
            {
                String keyDate = DateFormat.DB_DATE_FORMAT.format(d);
                if (!groups.containsKey(keyDate))
                {
                    groups.put(keyDate, new ArrayList<Event>());
                }
                start.add(Calendar.DAY_OF_MONTH, 1);
                d = start.getTime();
            }
        }
        catch (Exception e)
        {
            Log.d("genAdapter", e.toString());
        }

        List<String> sortedKeyDates = new ArrayList<>(groups.keySet());
        Collections.sort(sortedKeyDates);
        List<GroupDay> result = new ArrayList<>();

        List<EventOfDay> eventOfDays = new ArrayList<>();
        for (String keyDate : sortedKeyDates)
        {
            List<Event> events1 = groups.get(keyDate); //Day
            int size1 = events1.size();
            List<Event> allevents = new ArrayList<>(); //Everything


            if (size1 > 0)
            {
                // Each entry of the day, whether a copy or the event itself, gets its own row in
                // list order.
                for (int i = 0; i < size1; i++)
                {
                    EventOfDay eventOfDay = new EventOfDay();
                    eventOfDay.setMainEvent(events1.get(i));
                    eventOfDays.add(eventOfDay);
                }

            }

            GroupDay groupDay = new GroupDay();

            if (eventOfDays.size() != 0)
            {
                groupDay.setEventOfDay(eventOfDays);
                eventOfDays = new ArrayList<>();
            }
            else
                groupDay.setEventOfDay(new ArrayList<EventOfDay>());
            groupDay.setDate(keyDate);
            result.add(groupDay);
        }

        return result;
    }

    /**
     * Builds day groups keyed by UTC start in timeZone without reading any preference, so it needs
     * no Context. Flights still create their day keys but get no rows, so a day that holds only
     * flights shows as empty.
     */
    public static List<GroupDay> genAdapterFromData2(List<Event> events, TimeZone timeZone)
    {
        Map<String, List<Event>> groups = new TreeMap<>();

        for (Event event : events)
        {
            event.setEventChainType("4");
            String dateKey;
            if (event.getDutyType() == DutyType.ALL_DAY_EVENT || event.getDutyType() == DutyType.ALL_DAY_OFF)
            {
                if (event.getStartUTC() % 86400 == 0)
                    dateKey = DateUtils.convertDbDateTimeToString(event.getStartUTC(), TimeZone.getTimeZone("UTC"));
                else
                    dateKey = DateUtils.convertDbDateTimeToString(event.getStartLocal(), TimeZone.getTimeZone("UTC"));
            }
            else
            {
                // Timed events are always keyed by their UTC start here.
                dateKey = DateUtils.convertDbDateTimeToString(event.getStartUTC(), timeZone);
            }

            if (!groups.containsKey(dateKey))
            {
                groups.put(dateKey, new ArrayList<Event>());
            }
            groups.get(dateKey).add(event);

            try
            {
                Calendar start = Calendar.getInstance(timeZone);


                start.setTime(DateFormat.DB_DATE_FORMAT.parse(DateUtils.convertDbDateTimeToString(event.getStartUTC(), timeZone)));
                start.add(Calendar.DAY_OF_MONTH, 1);

                Calendar end = Calendar.getInstance(timeZone);
                end.setTime(DateFormat.DB_DATE_FORMAT.parse(DateUtils.convertDbDateTimeToString(event.getEndUTC(), timeZone)));

                Date d = start.getTime();
                // Copies non-FDP multi-day events onto their later days, all-day and off events
                // included, as genAdapterFromData1 does.
                while (event.getDutyType() != DutyType.FDP && (start.before(end) || start.equals(end)))
                {
                    String keyDate = DateFormat.DB_DATE_FORMAT.format(d);
                    if (!groups.containsKey(keyDate))
                    {
                        groups.put(keyDate, new ArrayList<Event>());
                    }
                    try
                    {
                        Event clone = (Event) (event.clone());
                        groups.get(keyDate).add(clone);
                        clone.setEventChainType(start.equals(end) ? "2" : "1");
                    }
                    catch (CloneNotSupportedException e)
                    {
                        Log.e("genAdapter", e.toString());
                    }

                    event.setEventChainType("0");
                    start.add(Calendar.DAY_OF_MONTH, 1);
                    d = start.getTime();
                }
            }
            catch (ParseException e)
            {
                Log.d("genAdapter", e.toString());
            }
        }

        // Gap filling uses the first event's start and the last event's end in list order. An
        // empty list is logged and gives an empty result.
        try
        {
            Date dateStart = DateFormat.DB_DATE_FORMAT.parse(DateUtils.convertDbDateTimeToString(events.get(0).getStartUTC(), timeZone));
            Date dateEnd = DateFormat.DB_DATE_FORMAT.parse(DateUtils.convertDbDateTimeToString(events.get(events.size() - 1).getEndUTC(), timeZone));
            Calendar start = Calendar.getInstance();
            start.setTime(dateStart);
            Date d = start.getTime();
            while (!d.after(dateEnd))
            {
                String keyDate = DateFormat.DB_DATE_FORMAT.format(d);
                if (!groups.containsKey(keyDate))
                {
                    groups.put(keyDate, new ArrayList<Event>());
                }
                start.add(Calendar.DAY_OF_MONTH, 1);
                d = start.getTime();
            }
        }
        catch (Exception e)
        {
            Log.d("genAdapter", e.toString());
        }

        List<String> sortedKeyDates = new ArrayList<>(groups.keySet());
        Collections.sort(sortedKeyDates);
        List<GroupDay> result = new ArrayList<>();

        List<EventOfDay> eventOfDays = new ArrayList<>();
        for (String keyDate : sortedKeyDates)
        {
            List<Event> events1 = groups.get(keyDate); //Day
            int size1 = events1.size();
            List<Event> allevents = new ArrayList<>(); //Everything


            if (size1 > 0)
            {
                for (int i = 0; i < size1; i++)
                {
                    // Flights stay in the day map, so their days still appear, but they are left
                    // out of the rows.
                    Event event = events1.get(i);
                    if (event.getDutyType() != DutyType.FLIGHT) //skip flights
                    {
                        EventOfDay eventOfDay = new EventOfDay();
                        eventOfDay.setMainEvent(event);
                        eventOfDays.add(eventOfDay);
                    }
                }

            }

            GroupDay groupDay = new GroupDay();

            if (eventOfDays.size() != 0)
            {
                groupDay.setEventOfDay(eventOfDays);
                eventOfDays = new ArrayList<>();
            }
            else
            {
                groupDay.setEventOfDay(new ArrayList<EventOfDay>());
            }
            groupDay.setDate(keyDate);
            result.add(groupDay);
        }

        return result;
    }

    /**
     * Share variant for EventShare. Local times are computed as the UTC time plus the offset that
     * getOffset returns for the event's start or end zone. No chain types are set, and every event
     * of a day becomes its own row.
     */
    public static List<GroupDayShare> genAdapterFromDataShare(ArrayList<EventShare> events, TimeZone timeZone, Context context)
    {
        Map<String, List<EventShare>> groups = new TreeMap<>();
        boolean isLocalTime = StorageUtils.getBooleanFromSharedPref(context, "pref_select_airfield_local_time", false);

        for (EventShare event : events)
        {
            String dateKey = "";
            if (event.getDutyType() == DutyType.ALL_DAY_EVENT || event.getDutyType() == DutyType.ALL_DAY_OFF)
            {
                // Off and all-day events on a UTC midnight are keyed by that UTC day. Others are
                // keyed by their UTC start plus the start zone's offset, read as UTC.
                if (event.getStartUtc() % 86400 == 0)
                {
                    dateKey = DateUtils.convertDbDateTimeToString(event.getStartUtc(), TimeZone.getTimeZone("UTC"));
                }
                else
                {
                    dateKey = DateUtils.convertDbDateTimeToString(event.getStartUtc() + event.getOffset(event.getStartTimeZone(), event.getStartUtc()), TimeZone.getTimeZone("UTC"));
                }
            }
            else
            {
                if (!isLocalTime)
                {
                    dateKey = DateUtils.convertDbDateTimeToString(event.getStartUtc(), timeZone);
                }
                else
                {
                    // With local time on, the key is the start shifted by the start zone's offset
                    // and formatted in timeZone.
                    dateKey = DateUtils.convertDbDateTimeToString((event.getStartUtc() + (event.getOffset(event.getStartTimeZone(), event.getStartUtc()))), timeZone);
                }
            }

            if (!groups.containsKey(dateKey))
            {
                groups.put(dateKey, new ArrayList<EventShare>());
            }
            groups.get(dateKey).add(event);

            try
            {
                Calendar start = Calendar.getInstance(timeZone);
                Calendar end = Calendar.getInstance(timeZone);
                if (!isLocalTime)
                {
                    start.setTime(DateFormat.DB_DATE_FORMAT.parse(DateUtils.convertDbDateTimeToString(event.getStartUtc(), timeZone)));
                    start.add(Calendar.DAY_OF_MONTH, 1);
                    end.setTime(DateFormat.DB_DATE_FORMAT.parse(DateUtils.convertDbDateTimeToString(event.getEndUtc(), timeZone)));
                }
                else
                {
                    start.setTime(DateFormat.DB_DATE_FORMAT.parse(
                            DateUtils.convertDbDateTimeToString(
                                    (event.getStartUtc() + (event.getOffset(event.getStartTimeZone(), event.getStartUtc())))
                                    , timeZone)));
                    start.add(Calendar.DAY_OF_MONTH, 1);
                    // The end day uses the end zone's offset, which can differ from the start
                    // zone's offset when an event changes zones.
                    end.setTime(DateFormat.DB_DATE_FORMAT.parse(DateUtils.convertDbDateTimeToString((event.getEndUtc() + (event.getOffset(event.getEndTimeZone(), event.getEndUtc()))), timeZone)));

                }

                Date d = start.getTime();
                // Non-FDP events are copied onto each later day they span, all-day and off events
                // included.
                while (event.getDutyType() != DutyType.FDP && (start.before(end) || start.equals(end)))
                {
                    String keyDate = DateFormat.DB_DATE_FORMAT.format(d);
                    if (!groups.containsKey(keyDate))
                    {
                        groups.put(keyDate, new ArrayList<EventShare>());
                    }
                    try
                    {

                        EventShare clone = (EventShare) (event.clone());
                        groups.get(keyDate).add(clone);
                    }
                    catch (CloneNotSupportedException e)
                    {
                        Log.e("genAdapter", e.toString());
                    }

                    start.add(Calendar.DAY_OF_MONTH, 1);
                    d = start.getTime();
                }
            }
            catch (ParseException e)
            {
                Log.d("genAdapter", e.toString());
            }
        }

        try
        {
            Date dateStart;
            Date dateEnd;
            if (!isLocalTime)
            {
                dateStart = DateFormat.DB_DATE_FORMAT.parse(DateUtils.convertDbDateTimeToString(events.get(0).getStartUtc(), timeZone));
                dateEnd = DateFormat.DB_DATE_FORMAT.parse(DateUtils.convertDbDateTimeToString(events.get(events.size() - 1).getEndUtc(), timeZone));
            }
            else
            {
                // Local range bounds use each event's own zone offset: the start zone for the
                // first event and the end zone for the last.
                dateStart = DateFormat.DB_DATE_FORMAT.parse(DateUtils.convertDbDateTimeToString(
                        (events.get(0).getStartUtc() + events.get(0).getOffset(events.get(0).getStartTimeZone(), events.get(0).getStartUtc())), timeZone));
                dateEnd = DateFormat.DB_DATE_FORMAT.parse(DateUtils.convertDbDateTimeToString(
                        ((events.get(events.size() - 1).getEndUtc()) + events.get(events.size() - 1).getOffset(
                                events.get(events.size() - 1).getEndTimeZone(), events.get(events.size() - 1).getEndUtc())), timeZone));
            }
            Calendar start = Calendar.getInstance();
            start.setTime(dateStart);
            Date d = start.getTime();
            while (!d.after(dateEnd))
            {
                String keyDate = DateFormat.DB_DATE_FORMAT.format(d);
                if (!groups.containsKey(keyDate))
                {
                    groups.put(keyDate, new ArrayList<EventShare>());
                }
                start.add(Calendar.DAY_OF_MONTH, 1);
                d = start.getTime();
            }
        }
        catch (Exception e)
        {
            Log.d("genAdapter", e.toString());
        }

        List<String> sortedKeyDates = new ArrayList<>(groups.keySet());
        Collections.sort(sortedKeyDates);
        List<GroupDayShare> result = new ArrayList<>();

        List<EventOfDayShare> eventOfDays = new ArrayList<>();
        for (String keyDate : sortedKeyDates)
        {
            List<EventShare> events1 = groups.get(keyDate); //Day
            int size1 = events1.size();
            List<EventShare> allevents = new ArrayList<>(); //Everything


            if (size1 > 0)
            {
                for (int i = 0; i < size1; i++)
                {
                    EventOfDayShare eventOfDay = new EventOfDayShare();
                    eventOfDay.setMainEvent(events1.get(i));
                    eventOfDays.add(eventOfDay);
                }

            }

            GroupDayShare groupDay = new GroupDayShare();

            if (eventOfDays.size() != 0)
            {
                groupDay.setEventOfDay(eventOfDays);
                eventOfDays = new ArrayList<>();
            }
            else
                groupDay.setEventOfDay(new ArrayList<EventOfDayShare>());
            groupDay.setDate(keyDate);
            result.add(groupDay);
        }

        return result;
    }

    /**
     * Parses ts with DB_DATE_FORMAT in UTC and returns that instant in milliseconds. If parsing
     * fails, the calendar keeps its initial value, the current time, and that value is returned.
     */
    public long getTimeStampStartOfDay(String ts)
    {
        Calendar startCal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // Works on a clone, so setting UTC here does not change the time zone of the shared
        // DB_DATE_FORMAT instance.
        SimpleDateFormat formatYYYYMMDD = (SimpleDateFormat) DateFormat.DB_DATE_FORMAT.clone();
        formatYYYYMMDD.setTimeZone(TimeZone.getTimeZone("UTC"));
        try
        {
            startCal.setTime(formatYYYYMMDD.parse(ts));
        }
        catch (ParseException e)
        {
            e.printStackTrace();
        }
        return startCal.getTimeInMillis();
    }

    /**
     * Reads the whole export log as UTF-8 from the export folder in the app's external files
     * directory. Any IOException, such as a file that does not exist yet on the first run, yields
     * an empty string.
     */
    private String readFromFile(Context context)
    {

        String folderPath = mActivity.getExternalFilesDir(null) + "/export/";
        File myDir = new File(folderPath);

        File file = new File(myDir, "connect.crewlounge.export.calendar.log");

        String ret = "";

        try
        {
            ret = org.apache.commons.io.FileUtils.readFileToString(file, "UTF-8");
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * Writes receiptBuilder to the same log file, creating the folder when needed. The stream
     * replaces the file's content, so the log stays cumulative only because
     * insertEventsToGoogleCalendar first seeds receiptBuilder with the old content.
     */
    private void setupFileOrfer()
    {
        try
        {
            String folderPath = mActivity.getExternalFilesDir(null) + "/export/";
            File myDir = new File(folderPath);
            if (!myDir.exists())
                myDir.mkdirs();

            File file = new File(myDir, "connect.crewlounge.export.calendar.log");

            FileOutputStream fout = new FileOutputStream(file);
            PrintWriter myOutWriter = new PrintWriter(fout);
            // println adds a line separator after the builder text.
            myOutWriter.println(receiptBuilder.toString());
            myOutWriter.flush();
            myOutWriter.close();
            fout.close();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Reviews each event and inserts it based on the user's preferences.
     */
    public void insertEventsToGoogleCalendar(Activity activity,
                                             boolean exportRegularEventOnOff,
                                             boolean exportRegularEventHotel,
                                             boolean exportSIgnedInOut,
                                             boolean isSummarizedEvents,
                                             TimeZone timeZone,
                                             String exportHeader,
                                             boolean exportSeparateFlight,
                                             int headerType,
                                             boolean separateDeadhead,
                                             boolean separateSim,
                                             boolean separateOther,
                                             boolean separateAllDay
    )
    {
        // Must come first: setupFileOrfer rewrites the whole log at the end, using the text read
        // here with this run's lines appended.
        receiptBuilder = new StringBuilder(readFromFile(activity));
        // Fresh for each run, so the reported total counts only this run's inserts.
        mEventAdd = new ArrayList<>();
        StorageUtils.writeBooleanToSharedPref(activity, "pref_sync_report_calendar_success", false);
        ContentResolver cr = activity.getContentResolver();
        // The default calendar is stored as a string preference, and a non-numeric value makes
        // parseInt throw NumberFormatException.
        int calendarId = Integer.parseInt(StorageUtils.getStringFromSharedPref(activity, "pref_default_calendar", "1"));
        // Checks that a calendar row with that id exists before anything is inserted.
        Cursor c = cr.query(CalendarContract.Calendars.CONTENT_URI, new String[]{CalendarContract.Calendars._ID}, "(" + CalendarContract.Calendars._ID + " = ?)", new String[]{String.valueOf(calendarId)}, null);
        // When no such calendar exists, the flag is set to true and the method returns without
        // inserting anything or writing the log.
        if (c == null || c.getCount() == 0)
        {
            StorageUtils.writeBooleanToSharedPref(activity, "pref_sync_report_calendar_success", true);
            return;
        }

        //Daily events will be save in this array and create OUTBOUND event
        ArrayList<EventResponse> eventResponseDaily = new ArrayList<>();
        // The size is taken once. calculateEventsInfo changes the buffer, not mEventResponse.
        int eventResponseSize = mEventResponse.size();

        for (int i = 0; i < eventResponseSize; i++)
        {
            Log.d("stt", "" + i);
            // calculateEventsInfo fills the buffer in place. Its null result, returned when an
            // insert fails, is not taken over, so the buffer stays as it was.
            calculateEventsInfo(activity, mEventResponse.get(i), eventResponseDaily, exportRegularEventOnOff, exportRegularEventHotel, exportSIgnedInOut, isSummarizedEvents, calendarId, timeZone, exportHeader, exportSeparateFlight, headerType, separateDeadhead, separateSim, separateOther, separateAllDay);
            Log.d("log.Sam", "insertEventsToGoogleCalendar: " + i);
        }
        //For outbound
        if (!eventResponseDaily.isEmpty())
        {
            ContentValues values;
            // The last open group is closed here. It becomes the short check-in/check-out row when
            // exportSIgnedInOut is set, and otherwise the full summary, whatever
            // isSummarizedEvents is.
            if (exportSIgnedInOut)
                values = getEventOutboundEvents(activity, eventResponseDaily, calendarId, timeZone, exportHeader);
            else
                values = getEventSingleFdp(activity, eventResponseDaily, calendarId, timeZone, exportHeader, headerType, exportSeparateFlight, separateDeadhead);
            logUtil.info("event title = " + values.getAsString("title"));
            Uri uri = cr.insert(CalendarContract.Events.CONTENT_URI, values);
            // A failed insert ends the method before the totals and the log are written.
            if (uri == null)
                return;
            // The closing event's id goes on the first member of the group, as in
            // createEventDpCalendar, so the last duty gets its reminder too.
            eventResponseDaily.get(0).setCalendarId(uri.getLastPathSegment());
        }

        StorageUtils.writeIntToSharedPref(activity, "pref_sync_report_total_event", mEventAdd.size());
        // Log entry: the current timestamp, the number of inserts and the list of their event IDs,
        // with each line ended by CRLF.
        receiptBuilder.append(DateUtils.getCurrentTimeStamp()).append(" -").append(mEventAdd.size()).append(" events Add ").append("\r\n");
        receiptBuilder.append(String.valueOf(mEventAdd)).append("\r\n");
        setupFileOrfer();
        c.close();
    }

    /**
     * Handles one response and returns the daily buffer, which it changes in place. A group opens
     * with a type 7 response when summarizing or sign-in/out export is on. Type 1, 8 and 2
     * responses can then join it. A new type 7 response, or one of the separately exported types
     * 4, 5, 3 or 6, closes it through createEventDpCalendar. Separate rows are inserted at once,
     * and their row ids are stored on the response.
     */
    public ArrayList<EventResponse> calculateEventsInfo(Activity activity, EventResponse eventResponse,
                                                        ArrayList<EventResponse> eventResponseDaily,
                                                        boolean exportRegularEventOnOff,
                                                        boolean exportRegularEventHotel_,
                                                        boolean exportSIgnedInOut_,
                                                        boolean isSummarizedEvents,
                                                        int calendarId, TimeZone timeZone,
                                                        String exportHeader,
                                                        boolean exportSeparateFlight,
                                                        int headerType,
                                                        boolean separateDeadhead,
                                                        boolean separateSim,
                                                        boolean separateOther,
                                                        boolean separateAllDay
    )
    {
        ContentResolver cr = activity.getContentResolver();
        // Taken before any change, so eventSize - 1 indexes the last buffered response in the
        // spacing checks below.
        int eventSize = eventResponseDaily.size();
        int mainEventType_ = eventResponse.getDutyType();
        // Off, all-day, other and hotel events chosen for separate export close any open duty
        // group first. This keeps the group's summary event in front of the separate event.
        if ((mainEventType_ == 4 && separateAllDay)
                || (mainEventType_ == 5 && exportRegularEventOnOff)
                || (mainEventType_ == 3 && separateOther)
                || (mainEventType_ == 6 && exportRegularEventHotel_)
        )
        {
            if (!eventResponseDaily.isEmpty())
                createEventDpCalendar(activity, eventResponseDaily, isSummarizedEvents, exportSIgnedInOut_, calendarId, timeZone, exportHeader, headerType, exportSeparateFlight, separateDeadhead);
            // getSeparateEvent builds the row from the duty type and flags. The row id and the
            // event ID are recorded only after a successful insert.
            ContentValues values_off_v2 = getSeparateEvent(activity, eventResponse, isSummarizedEvents, exportRegularEventOnOff, exportRegularEventHotel_, calendarId, timeZone, exportHeader, headerType, separateSim, separateOther, separateAllDay);
            logUtil.info("getSeparateEvent() event title =" + values_off_v2.getAsString("title"));
            Uri updateUri_off = null;

            updateUri_off = cr.insert(CalendarContract.Events.CONTENT_URI, values_off_v2);
            // A failed insert returns null instead of the buffer. The caller then keeps the daily
            // group it passed in.
            if (updateUri_off == null)
                return null;
            // insertRemindersToGoogleCalendar later turns this stored row id into a reminder's
            // event_id, for the duty types it does not skip.
            eventResponse.setCalendarId(updateUri_off.getLastPathSegment());
            mEventAdd.add(eventResponse.getEventID());
        }
        else if (mainEventType_ == 7 && (isSummarizedEvents || exportSIgnedInOut_))
        {
           /* Event SigInOut: Although we don't export them, we will use them to manage exporting or creating outbound events in the next parts of this function*/
            //Create outbound event from previously saved daily events
            if (!eventResponseDaily.isEmpty())
                createEventDpCalendar(activity, eventResponseDaily, isSummarizedEvents, exportSIgnedInOut_, calendarId, timeZone, exportHeader, headerType, exportSeparateFlight, separateDeadhead);
            //Always save SIGN IN/OUT events in an array to create outbound event
            eventResponseDaily.add(eventResponse);
        }
        else if (mainEventType_ == 1) //Export each flight separately
        {
            // A type 1 response joins only an open group. While the group holds just its head, the
            // response always joins; after that, it joins only if it begins less than four hours
            // after the last buffered response ends. A response that does not join leaves the
            // group open but is not part of its summary.
            if (isSummarizedEvents || exportSeparateFlight || exportSIgnedInOut_)
            {
                if (eventResponseDaily.size() > 0)
                {
                    if (eventResponseDaily.size() == 1)
                    {
                        eventResponseDaily.add(eventResponse);
                    }
                    else if (isSmallSpacing(eventResponseDaily.get(eventSize - 1), eventResponse))
                    {
                        eventResponseDaily.add(eventResponse);
                    }
                }
            }

            //calculate exportSeparateFlight from outside of isSummarizedEvents
            if (exportSeparateFlight)
            {
                // With exportSeparateFlight set, the response also gets its own calendar row, and
                // getEventSingleFdp leaves it out of the group description.
                ContentValues values = getSeparateEvent(activity, eventResponse, false, exportRegularEventOnOff, exportRegularEventHotel_, calendarId, timeZone, exportHeader, headerType, separateSim, separateOther, separateAllDay);
                logUtil.info("getSeparateEvent() event title =" + values.getAsString("title"));

                Uri updateUri = cr.insert(CalendarContract.Events.CONTENT_URI, values);
                mEventAdd.add(eventResponse.getEventID());
                if (updateUri == null)
                    return null;

                eventResponse.setCalendarId(updateUri.getLastPathSegment());
            }
        }
        else if (mainEventType_ == 8) //Export each DH event separately
        {
            // Type 8 follows the same joining rule, with separateDeadhead in place of
            // exportSeparateFlight.
            if (isSummarizedEvents || separateDeadhead || exportSIgnedInOut_)
            {
                if (eventResponseDaily.size() > 0)
                {
                    if (eventResponseDaily.size() == 1)
                    {
                        eventResponseDaily.add(eventResponse);
                    }
                    else if (isSmallSpacing(eventResponseDaily.get(eventSize - 1), eventResponse))
                    {
                        eventResponseDaily.add(eventResponse);
                    }
                }
            }

            //calculate separateDeadhead from outside of isSummarizedEvents
            if (separateDeadhead)
            {
                // With separateDeadhead set, the response gets its own row, and getSeparateEvent
                // titles it through getTitleDeadHead.
                ContentValues values = getSeparateEvent(activity, eventResponse, false, exportRegularEventOnOff, exportRegularEventHotel_, calendarId, timeZone, exportHeader, headerType, separateSim, separateOther, separateAllDay);
                logUtil.info("getSeparateEvent() event title =" + values.getAsString("title"));

                Uri updateUri = cr.insert(CalendarContract.Events.CONTENT_URI, values);
                mEventAdd.add(eventResponse.getEventID());

                if (updateUri == null)
                    return null;

                eventResponse.setCalendarId(updateUri.getLastPathSegment());
            }
        }

        boolean exportSeparateSim_ = separateSim;
        // Type 2 joins an open group by the same spacing rule. Unlike the other separate rows, its
        // ContentValues are built right here instead of in getSeparateEvent.
        if (mainEventType_ == 2) //Export Simulator separately
        {
            if (isSummarizedEvents || exportSeparateSim_ || exportSIgnedInOut_)
            {
                if (eventResponseDaily.size() > 0)
                {
                    if (eventResponseDaily.size() == 1)
                    {
                        eventResponseDaily.add(eventResponse);
                    }
                    else if (isSmallSpacing(eventResponseDaily.get(eventSize - 1), eventResponse))
                    {
                        eventResponseDaily.add(eventResponse);
                    }
                }
            }

            if (exportSeparateSim_)
            {
                ContentValues values_sim = new ContentValues();

                Calendar startDate = Calendar.getInstance(timeZone);
                Calendar endDate = Calendar.getInstance(timeZone);

                // Stored times are epoch seconds. The long cast comes before the multiplication so
                // the millisecond value does not overflow int; for example, 2000000000 * 1000 is
                // far beyond the int range.
                startDate.setTimeInMillis((long) eventResponse.getStartUTC() * 1000);
                endDate.setTimeInMillis((long) eventResponse.getEndUTC() * 1000);
                StringBuffer builder = new StringBuffer();
                builder.append("\n" + eventResponse.getType() + "\n" + eventResponse.getEventTitle() + "\n\n");
                builder.append(getTimeString(activity, startDate, endDate, eventResponse));

                // Crew lines and notes are added only when crew export is on and the response has
                // crew data. Notes lines are indented to line up under the Notes heading.
                if (isExportCrew && !TextUtils.isEmpty(eventResponse.getCrew()))
                {
                    builder.append("Crew:\n");
                    String crewJson = getCrewMemberName(eventResponse.getCrew());
                    String extension_custom_note = eventResponse.getNotes().replaceAll("\n", "\n\t\t\t\t");
                    builder.append(crewJson).append(!TextUtils.isEmpty(eventResponse.getNotes()) ? "\nNotes:\n" + "\t\t\t\t" + extension_custom_note : "");
                }

                values_sim.put("title", (eventResponse.getType()));
                // With colour export on, the row uses the per-type index; otherwise it uses the
                // plain blue colour value.
                if (exportEventWithColor)
                    values_sim.put("eventColor_index", mColorSim);
                else
                    values_sim.put("eventColor", mColorCode);

                builder.append("\n#CONNECT");
                values_sim.put("description", builder.toString());

                values_sim.put("dtstart", startDate.getTimeInMillis());
                values_sim.put("dtend", endDate.getTimeInMillis());
                // dtstart and dtend are UTC milliseconds, so the event zone is UTC.
                values_sim.put("eventTimezone", "UTC");
                values_sim.put("calendar_id", calendarId);
                Uri updateUri_sim = cr.insert(CalendarContract.Events.CONTENT_URI, values_sim);
                mEventAdd.add(eventResponse.getEventID());
                if (updateUri_sim == null)
                    return null;

                eventResponse.setCalendarId(updateUri_sim.getLastPathSegment());
            }


        }
        // Returns the same buffer instance the caller passed in, or null when an insert above
        // failed.
        return eventResponseDaily;
    }

    /**
     * Closes the current group. With isSummarizedEvents it inserts the full summary from
     * getEventSingleFdp; otherwise, with exportSIgnedInOut, it inserts the short check-in row;
     * otherwise it inserts nothing. The buffer is cleared in every case, so the next group starts
     * empty.
     */
    public void createEventDpCalendar(Activity activity,
                                      ArrayList<EventResponse> eventResponseDaily,
                                      boolean isSummarizedEvents,
                                      boolean exportSIgnedInOut,
                                      int calendarId, TimeZone timeZone,
                                      String exportHeader,
                                      int headerType,
                                      boolean exportSeparateFlight,
                                      boolean separateDeadhead

    )
    {
        ContentResolver cr = activity.getContentResolver();
        Uri uri = null;
        if (isSummarizedEvents)
        {
            ContentValues flightDuty = getEventSingleFdp(activity, eventResponseDaily, calendarId, timeZone, exportHeader, headerType, exportSeparateFlight, separateDeadhead);
            logUtil.info("createEventDpCalendar() group event event title =" + flightDuty.getAsString("title"));

            uri = cr.insert(CalendarContract.Events.CONTENT_URI, flightDuty);
            // Only the summary branch records the head's event ID in mEventAdd.
            mEventAdd.add(eventResponseDaily.get(0).getEventID());
        }
        else
        {
            if (exportSIgnedInOut)
            {
                ContentValues values = getEventOutboundEvents(activity, eventResponseDaily, calendarId, timeZone, exportHeader);
                logUtil.info("createEventDpCalendar() isSIgnInOut event title =" + values.getAsString("title"));
                uri = cr.insert(CalendarContract.Events.CONTENT_URI, values);
            }
        }

        // The inserted summary event is linked back to the first response in the daily group.
        if (uri != null)
            eventResponseDaily.get(0).setCalendarId(uri.getLastPathSegment());
        eventResponseDaily.clear();
    }

    /**
     * Builds, without inserting, the summary row for a group whose head is events[0]. The row
     * spans the head's start and end and takes the head's title. Returns null for an empty group.
     */
    public ContentValues getEventSingleFdp(Activity activity,
                                           ArrayList<EventResponse> events,
                                           int calendarId,
                                           TimeZone timeZone,
                                           String exportHeader,
                                           int headerType,
                                           boolean exportSeparateFlight,
                                           boolean separateDeadhead)
    {
        Calendar startDate = Calendar.getInstance(timeZone);
        Calendar dateLocalStart = Calendar.getInstance(timeZone);
        Calendar endDate = Calendar.getInstance(timeZone);
        Calendar dateLocalEnd = Calendar.getInstance(timeZone);
        SimpleDateFormat formatSummarize = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
        formatSummarize.setTimeZone(timeZone);
        ContentValues values_flightduty = new ContentValues();

        StringBuilder builder = new StringBuilder();
        StringBuilder builderTitle = new StringBuilder();

        ArrayList<EventResponse> outbound = new ArrayList<>();
        ArrayList<EventResponse> inbound = new ArrayList<>();
        int sizeEvent = events.size();
        if (sizeEvent == 0)
            return null;
        EventResponse testFdp = events.get(0);

        startDate.setTimeInMillis((long) testFdp.getStartUTC() * 1000);
        dateLocalStart.setTimeInMillis((long) testFdp.getStartLocal() * 1000);

        endDate.setTimeInMillis((long) testFdp.getEndUTC() * 1000);
        dateLocalEnd.setTimeInMillis((long) testFdp.getEndLocal() * 1000);
        if (exportEventWithColor)
            values_flightduty.put("eventColor_index", mColorFlightDuty);
        else
            values_flightduty.put("eventColor", mColorCode);
        values_flightduty.put("dtstart", (long) testFdp.getStartUTC() * 1000);
        values_flightduty.put("dtend", (long) testFdp.getEndUTC() * 1000);

        // The description starts with the head's title and the head's own time block.
        builder.append("\n" + testFdp.getEventTitle() + "\n\n");

        builder.append(getTimeString(activity, startDate, endDate, testFdp));
        String crewRecord = "";
        // A later member is written only if it is a FLIGHT or DEADHEAD that is not exported on its
        // own, so such a duty is not repeated in the summary. Members of other types add nothing.
        for (int i = 1; i < sizeEvent; i++)
        {
            EventResponse testFdp1 = events.get(i);
            startDate.setTimeInMillis((long) testFdp1.getStartUTC() * 1000);
            endDate.setTimeInMillis((long) testFdp1.getEndUTC() * 1000);
            String crew = "";
            if (isExportCrew && !TextUtils.isEmpty(testFdp1.getCrew()))
            {
                crew = getCrewMemberName(testFdp1.getCrew());
            }
            // Crew text is compared only with the first member's crew. Repeats of that crew print
            // nothing, and any other crew prints in full. Example: crews A, A, B show A, nothing,
            // B.
            if (i == 1)
                crewRecord = crew;
            else
                crew = !TextUtils.isEmpty(crew) && crew.equals(crewRecord) ? "" : crew;
            if (testFdp1.getDutyType() == DutyType.FLIGHT)
            {
                if (exportSeparateFlight == false)
                {
                    builder.append(testFdp1.getType());
                    // The time block, crew and notes are added only with crew export on; otherwise
                    // the member gets just its type and a separator.
                    if (isExportCrew)
                    {
                        String extension_custom_note = testFdp1.getNotes().replaceAll("\n", "\n\t\t\t\t");
                        builder.append("\n\n" + getTimeString(activity, startDate, endDate, testFdp1));
                        builder.append(!TextUtils.isEmpty(crew) ? "Crew:\n" + crew : "");
                        builder.append(!TextUtils.isEmpty(testFdp1.getNotes()) ? "\nNotes: \n" + "\t\t\t\t" + extension_custom_note : "");
                    }

                    builder.append("\n-----------\n");
                }

            }
            else if (testFdp1.getDutyType() == DutyType.DEADHEAD) //DEADHEAD cal
            {
                if (separateDeadhead == false)
                {
                    builder.append(testFdp1.getType());
                    if (isExportCrew)
                    {
                        String extension_custom_note = testFdp1.getNotes().replaceAll("\n", "\n\t\t\t\t");
                        builder.append("\n\n" + getTimeString(activity, startDate, endDate, testFdp1));
                        builder.append(!TextUtils.isEmpty(crew) ? "Crew:\n" + crew : "");
                        builder.append(!TextUtils.isEmpty(testFdp1.getNotes()) ? "\nNotes: \n" + "\t\t\t\t" + extension_custom_note : "");
                    }

                    builder.append("\n-----------\n");
                }

            }
        }

        builderTitle.append(testFdp.getEventTitle());
        Log.d(this.getClass().getSimpleName(), "calculated title = ");
        values_flightduty.put("title", builderTitle.toString());
        endDate.setTimeInMillis((long) testFdp.getEndUTC() * 1000);

        // Each description built in this class ends with the #CONNECT line.
        builder.append("\n#CONNECT");
        values_flightduty.put("description", builder.toString());
        values_flightduty.put("calendar_id", calendarId);
        // dtstart and dtend above are UTC milliseconds.
        values_flightduty.put("eventTimezone", "UTC");
        return values_flightduty;
    }

    /**
     * Formats the start and end lines of an event. Each line has a label chosen by duty type, the
     * UTC time and the local time, plus a third time in the display zone when that zone is not UTC
     * and local-time display is off. Preferences are read on each call.
     */
    private String getTimeString(final Activity activity, final Calendar startDate, final Calendar endDate, final EventResponse testFdp)
    {
        StringBuilder timeString = new StringBuilder();
        boolean isLocalTime = StorageUtils.getBooleanFromSharedPref(mActivity, "pref_select_airfield_local_time", false);
        String timeZone = StorageUtils.getStringFromSharedPref(activity, "pref_display_hours_in_timezone", "UTC");
        // An empty zone preference falls back to the device zone, and an unknown id makes
        // TimeZone.getTimeZone return GMT.
        TimeZone timeZoneSelected = TimeZone.getDefault();
        if (!TextUtils.isEmpty(timeZone))
        {
            timeZoneSelected = TimeZone.getTimeZone(timeZone);
        }
        // This changes the caller's Calendar objects. It has to come before the two calendars
        // below, which take their zone from these, so that the local seconds are rendered in UTC.
        startDate.setTimeZone(TimeZone.getTimeZone("UTC"));
        endDate.setTimeZone(TimeZone.getTimeZone("UTC"));

        Calendar dateLocalStart = Calendar.getInstance(startDate.getTimeZone());
        // Local values are read through a UTC calendar, the same way local times are read
        // elsewhere in this class.
        dateLocalStart.setTimeInMillis((long) testFdp.getStartLocal() * 1000);
        Calendar dateLocalEnd = Calendar.getInstance(endDate.getTimeZone());
        dateLocalEnd.setTimeInMillis((long) testFdp.getEndLocal() * 1000);

        SimpleDateFormat formatTime = DateFormat.TIME_FORMAT;
        String timeStart = formatTime.format(DateUtils.convertDbDateTimeToDate(testFdp.getStartUTC(), timeZoneSelected));
        String timeEnd = formatTime.format(DateUtils.convertDbDateTimeToDate(testFdp.getEndUTC(), timeZoneSelected));

        // FDP gets C/I and C/O, SIMULATOR and OTHER get FROM and UNTIL, and FLIGHT and DEADHEAD
        // get their departure and destination codes. Other types get no label.
        if (testFdp.getDutyType() == DutyType.FDP)
            timeString.append("C/I: ");
        else if (testFdp.getDutyType() == DutyType.SIMULATOR || testFdp.getDutyType() == DutyType.OTHER)
        {
            timeString.append("FROM: ");
        }
        else if (testFdp.getDutyType() == DutyType.FLIGHT || testFdp.getDutyType() == DutyType.DEADHEAD)
        {
            timeString.append(testFdp.getDeparture() + ": ");
        }

        timeString.append("\n\t\t\t\t" + TimeMcc.convertTimeStampToString(startDate) + " UTC");
        timeString.append(" (" + TimeMcc.convertTimeStampToString(dateLocalStart) + " LOCAL)\n");
        // Example: with display zone UTC, or with local-time display on, no third line is added.
        // With any other zone, the time is repeated in that zone, followed by the zone's id.
        timeString.append(!"UTC".equals(timeZoneSelected.getID()) && !isLocalTime ? "\t\t\t\t" + timeStart + " " + timeZoneSelected.getID() + "\n" : "");

        if (testFdp.getDutyType() == DutyType.FDP)
            timeString.append("C/O: ");
        else if (testFdp.getDutyType() == DutyType.SIMULATOR || testFdp.getDutyType() == DutyType.OTHER)
            timeString.append("UNTIL: ");
        else if (testFdp.getDutyType() == DutyType.FLIGHT || testFdp.getDutyType() == DutyType.DEADHEAD)
        {
            timeString.append(testFdp.getDestination() + ": ");
        }
        timeString.append("\n\t\t\t\t" + TimeMcc.convertTimeStampToString(endDate) + " UTC");
        timeString.append(" (" + TimeMcc.convertTimeStampToString(dateLocalEnd) + " LOCAL)");
        timeString.append(!"UTC".equals(timeZoneSelected.getID()) && !isLocalTime ? "\n\t\t\t\t" + timeEnd + " " + timeZoneSelected.getID() + "\n" : "\n");
        // FDP blocks end with a dashed line that separates them from the group members that
        // follow.
        if (testFdp.getDutyType() == DutyType.FDP)
        {
            timeString.append("-----------\n");
        }

        return timeString.toString();
    }

    /**
     * Turns a JSON object with a crew array into one indented line per member: c_id in brackets,
     * then c_fc, then c_nm. Missing or JSON-null fields count as empty, and the newline follows
     * only the name, so a member without c_nm runs into the next one. Example: c_id 12, c_fc FO
     * and c_nm N give four tabs, then (12) FO N and a newline. No crew array gives an empty
     * string, and malformed JSON makes Gson throw.
     */
    private String getCrewMemberName(String jsonArrayString)
    {
        StringBuilder crewAdd = new StringBuilder();
        Gson gson = new Gson();
        JsonObject jsonObject = gson.fromJson(jsonArrayString, JsonObject.class);
        JsonArray jsonArray = jsonObject.getAsJsonArray("crew");
        if (jsonArray != null && jsonArray.size() > 0)
        {
            for (int i = 0; i < jsonArray.size(); i++)
            {
                JsonObject object = jsonArray.get(i).getAsJsonObject();
                String fc = object.has("c_fc") && !object.get("c_fc").isJsonNull() ? object.get("c_fc").getAsString() : "";
                String c_nm = object.has("c_nm") && !object.get("c_nm").isJsonNull() ? object.get("c_nm").getAsString() : "";
                String c_id = object.has("c_id") && !object.get("c_id").isJsonNull() ? object.get("c_id").getAsString() : "";
                crewAdd.append("\t\t\t\t").append(!TextUtils.isEmpty(c_id) ? "(" + c_id + ") " : "").append(!TextUtils.isEmpty(fc) ? fc + " " : "").append(!TextUtils.isEmpty(c_nm) ? c_nm + "\n" : "");
            }
        }
        return crewAdd.toString();
    }

    /**
     * Builds a flight row title from headerType, which is used as an ordinal of HEADER_TYPE, so a
     * value outside 0 to 4 throws ArrayIndexOutOfBoundsException. Example: 3 gives the type, a
     * space, then departure, hyphen and destination.
     */
    private String getTitle(final Activity activity, final EventResponse listevent, String eventTitle, int headerType)
    {
        HEADER_TYPE selectedHeaderType = HEADER_TYPE.values()[headerType];
        final String pref_icao = StorageUtils.getStringFromSharedPref(activity, "pref_icao_selected", "");
        switch (selectedHeaderType)
        {
            case DEP_ARR:
                eventTitle = listevent.getDeparture() + "-" + listevent.getDestination();
                break;
            case DEP_ARR_ICAO:

                // DEP_ARR_ICAO replaces the stored codes with the ICAO codes of the airfields
                // found for them, passing the selected ICAO preference to the lookup.
                Airfield airfieldStart = mAirfieldDataAccess.getAirfieldByIcaoIata(listevent.getDeparture(), activity, pref_icao);
                airfieldStart = mAirfieldDataAccess.getAirfieldByIcaoIata(listevent.getDeparture(), activity, pref_icao);
                Airfield airfieldDest = mAirfieldDataAccess.getAirfieldByIcaoIata(listevent.getDestination(), activity, pref_icao);
                eventTitle = airfieldStart.getAFICAO() + "-" + airfieldDest.getAFICAO();
                break;
            case DEP_ARR_FN:
                eventTitle = listevent.getDeparture() + "-" + listevent.getDestination() + " " + listevent.getType();
                break;
            case FN_DEP_ARR:
                eventTitle = listevent.getType() + " " + listevent.getDeparture() + "-" + listevent.getDestination();
                break;
            case FN:
                eventTitle = listevent.getType();
                break;
            default:
                break;
        }
        return eventTitle;
    }

    /**
     * The order of these constants is the contract with headerType, which is read as an ordinal.
     * Reordering or inserting constants changes which title each headerType value selects.
     */
    public enum HEADER_TYPE
    {
        DEP_ARR,
        DEP_ARR_ICAO,
        DEP_ARR_FN,
        FN_DEP_ARR,
        FN
    }

    /**
     * Uses the same layouts as getTitle, with the deadhead prefix from getDeadheadTitle. In
     * DEP_ARR_FN the prefix sits before the type instead of at the front. Example: prefix DH |
     * with DEP_ARR gives DH | followed by departure-destination.
     */
    private String getTitleDeadHead(final Activity activity, final EventResponse listevent, String eventTitle, int headerType)
    {
        HEADER_TYPE selectedHeaderType = HEADER_TYPE.values()[headerType];
        final String pref_icao = StorageUtils.getStringFromSharedPref(activity, "pref_icao_selected", "");
        switch (selectedHeaderType)
        {
            case DEP_ARR:
                eventTitle = getDeadheadTitle(activity) + listevent.getDeparture() + "-" + listevent.getDestination();
                break;
            case DEP_ARR_ICAO:

                Airfield airfieldStart = mAirfieldDataAccess.getAirfieldByIcaoIata(listevent.getDeparture(), activity, pref_icao);
                airfieldStart = mAirfieldDataAccess.getAirfieldByIcaoIata(listevent.getDeparture(), activity, pref_icao);
                Airfield airfieldDest = mAirfieldDataAccess.getAirfieldByIcaoIata(listevent.getDestination(), activity, pref_icao);
                eventTitle = getDeadheadTitle(activity) + airfieldStart.getAFICAO() + "-" + airfieldDest.getAFICAO();
                break;
            case DEP_ARR_FN:
                eventTitle = listevent.getDeparture() + "-" + listevent.getDestination() + " " + getDeadheadTitle(activity) + listevent.getType();
                break;
            case FN_DEP_ARR:
                eventTitle = getDeadheadTitle(activity) + listevent.getType() + " " + listevent.getDeparture() + "-" + listevent.getDestination();
                break;
            case FN:
                eventTitle = getDeadheadTitle(activity) + listevent.getType();
                break;
            default:
                break;
        }
        return eventTitle;
    }

    /**
     * Maps the pref_deadhead_header value to a title prefix. The value 0, and any value not
     * listed, give an empty prefix.
     */
    private String getDeadheadTitle(Activity activity)
    {

        String prefix = "";
        switch (StorageUtils.getStringFromSharedPref(activity, "pref_deadhead_header", "0"))
        {
            case "0":
                break;
            case "1":
                prefix = "| ";
                break;
            case "2":
                prefix = "P | ";
                break;
            case "3":
                prefix = "DH | ";
        }
        return prefix;
    }

    /**
     * Builds the short row used for sign-in/out export from the head event only. The row starts at
     * the head's UTC start and lasts 15 minutes (900000 ms), and its title carries both check-in
     * and check-out times, UTC first and local second. Returns null for an empty list.
     */
    public ContentValues getEventOutboundEvents(Activity activity,
                                                ArrayList<EventResponse> events,
                                                int calendarId, TimeZone timeZone,
                                                String exportHeader)
    {
        Calendar startDate = Calendar.getInstance(timeZone);
        Calendar endDate = Calendar.getInstance(timeZone);
        SimpleDateFormat formatSummarize = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
        formatSummarize.setTimeZone(timeZone);
        ContentValues values_outbound = new ContentValues();

        StringBuilder builder = new StringBuilder();

        EventResponse testOutbound;
        if (events.size() == 0) return null;
        testOutbound = events.get(0);
        startDate.setTimeInMillis((long) testOutbound.getStartUTC() * 1000);
        endDate.setTimeInMillis((long) testOutbound.getEndUTC() * 1000);

        Calendar outboundTimeUTC = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // Local seconds read through UTC calendars give the local times for the title, as in
        // getTimeString.
        outboundTimeUTC.setTimeInMillis((long) testOutbound.getStartLocal() * 1000);
        Calendar inboundTimeUTC = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        inboundTimeUTC.setTimeInMillis((long) testOutbound.getEndLocal() * 1000);

        if (exportEventWithColor)
            values_outbound.put("eventColor_index", mColorFlightDuty);
        else
            values_outbound.put("eventColor", mColorCode);

        values_outbound.put("dtstart", (long) testOutbound.getStartUTC() * 1000);
        values_outbound.put("dtend", (long) testOutbound.getStartUTC() * 1000 + 15 * 60 * 1000);

        // getTimeString, called next, switches startDate and endDate to UTC in place, so the title
        // reads them before that change.
        String summary = "C/I " + TimeMcc.convertTimeStampToString(startDate) + "(" + TimeMcc.convertTimeStampToString(outboundTimeUTC) + "LT) - C/O " + TimeMcc.convertTimeStampToString(endDate) + "(" + TimeMcc.convertTimeStampToString(inboundTimeUTC) + "LT)";
        values_outbound.put("title", summary);
        builder.append(testOutbound.getEventTitle()).append("\n\n" + getTimeString(activity, startDate, endDate, testOutbound));
        builder.append("\n#CONNECT");
        values_outbound.put("description", builder.toString());
        values_outbound.put("calendar_id", calendarId);
        values_outbound.put("eventTimezone", "UTC");
        return values_outbound;
    }

    /**
     * Builds, without inserting, a stand-alone row for one response. Title, colour and the start
     * of the description come from the first switch: the SIMULATOR, OTHER, ALL_DAY_EVENT,
     * ALL_DAY_OFF and HOTEL cases fill them only when their flag is set, while FLIGHT and DEADHEAD
     * always do. The times come from the second switch.
     */
    public ContentValues getSeparateEvent(Activity activity, EventResponse e, boolean isSummarizedEvents,
                                          boolean exportRegularEventOnOff,
                                          boolean exportRegularEventHotel,
                                          int calendarId,
                                          TimeZone timeZone,
                                          String exportHeader,
                                          int headerType,
                                          boolean exportSeparateSim,
                                          boolean separateOther,
                                          boolean separateAllDay)
    {
        final String pref_icao = StorageUtils.getStringFromSharedPref(activity, "pref_icao_selected", "");
        ContentValues values_off_v2 = new ContentValues();
        Calendar startDate = Calendar.getInstance(timeZone);
        Calendar endDate = Calendar.getInstance(timeZone);

        Calendar dateStartACLocal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        Calendar startDateUTC = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        Calendar dateStartEvent = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        Calendar dateEndACLocal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        startDate.setTimeInMillis((long) e.getStartUTC() * 1000);
        endDate.setTimeInMillis((long) e.getEndUTC() * 1000);
        StringBuilder builder = new StringBuilder();

        int indexHyphen;
        switch (e.getDutyType())
        {
            case DutyType.FLIGHT: //Flight
                indexHyphen = e.getEventTitle().indexOf(":");

                {
                    // Flight titles follow the header layout chosen by headerType.
                    String eventTitle = getTitle(activity, e, e.getEventTitle(), headerType);
                    values_off_v2.put("title", eventTitle);
                }

                if (exportEventWithColor)
                    values_off_v2.put("eventColor_index", mColorFlight);
                else
                    values_off_v2.put("eventColor", mColorCode);

                builder.append(e.getEventTitle()).append("\n\n");
                dateStartACLocal.setTimeInMillis((long) e.getStartLocal() * 1000);
                dateEndACLocal.setTimeInMillis((long) e.getEndLocal() * 1000);

                break;
            case DutyType.SIMULATOR: //Simulator
                if (exportSeparateSim)
                {
                    values_off_v2.put("title", e.getType());
                    if (exportEventWithColor)
                        values_off_v2.put("eventColor_index", mColorSim);
                    else
                        values_off_v2.put("eventColor", mColorCode);

                    dateStartACLocal.setTimeInMillis((long) e.getStartLocal() * 1000);
                    dateEndACLocal.setTimeInMillis((long) e.getEndLocal() * 1000);

                    builder.append(e.getType()).append("\n");
                    builder.append(e.getEventTitle()).append("\n\n");
                }


                break;
            case DutyType.OTHER: //Other
                if (separateOther)
                {
                    dateStartACLocal.setTimeInMillis((long) e.getStartLocal() * 1000);
                    dateEndACLocal.setTimeInMillis((long) e.getEndLocal() * 1000);
                    values_off_v2.put("title", e.getType());
                    if (exportEventWithColor)
                        values_off_v2.put("eventColor_index", mColorOther);
                    else
                        values_off_v2.put("eventColor", mColorCode);
                    builder.append(e.getType()).append("\n");
                    builder.append(e.getEventTitle()).append("\n\n");
                }

                break;
            case DutyType.ALL_DAY_EVENT: //AllDay
                if (separateAllDay)
                {
                    values_off_v2.put("title", e.getType());
                    values_off_v2.put("allDay", true);
                    if (exportEventWithColor)
                        values_off_v2.put("eventColor_index", mColorAllDay);
                    else
                        values_off_v2.put("eventColor", mColorCode);

                    builder.append(e.getType()).append("\n");
                    builder.append(e.getEventTitle()).append("\n\n");
                }

                break;
            case DutyType.ALL_DAY_OFF: //Off
                if (exportRegularEventOnOff)
                {
                    values_off_v2.put("title", e.getType());
                    values_off_v2.put("allDay", true);
                    if (exportEventWithColor)
                        values_off_v2.put("eventColor_index", mColorOff);
                    else
                        values_off_v2.put("eventColor", mColorCode);

                    builder.append(e.getType()).append("\n");
                    builder.append(e.getEventTitle()).append("\n\n");
                }

                break;
            case DutyType.HOTEL: //Hotel
                if (exportRegularEventHotel)
                {
                    values_off_v2.put("title", e.getType());
                    if (exportEventWithColor)
                        values_off_v2.put("eventColor_index", mColorHotel);
                    else
                        values_off_v2.put("eventColor", mColorCode);

                    builder.append(e.getType()).append("\n");
                    builder.append(e.getEventTitle()).append("\n\n");
                    // Hotel descriptions add the city of the airfield found for the departure
                    // code.
                    Airfield hotelArftField = new AirfieldDataAccess(mActivity).getAirfieldByIcaoIata(e.getDeparture(), mActivity, pref_icao);
                    builder.append("\nAddress: ").append(hotelArftField.getCity()).append(" city");
                }
                break;

            case DutyType.DEADHEAD: //Deadhead
                values_off_v2.put("title", getTitleDeadHead(activity, e, e.getEventTitle(), headerType));
                if (exportEventWithColor)
                    values_off_v2.put("eventColor_index", mColorDeadHead);
                else
                    values_off_v2.put("eventColor", mColorCode);

                dateStartACLocal.setTimeInMillis((long) e.getStartLocal() * 1000);
                dateEndACLocal.setTimeInMillis((long) e.getEndLocal() * 1000);
                builder.append(e.getType()).append("\n");
                builder.append(e.getEventTitle()).append("\n\n");
                break;
        }

        // Only timed duties get the start and end block; all-day, off and hotel rows do not.
        if ((e.getDutyType() == DutyType.FLIGHT || e.getDutyType() == DutyType.DEADHEAD) ||
                (e.getDutyType() == DutyType.SIMULATOR) || //Simulator
                (e.getDutyType() == DutyType.OTHER)
        )
        {
            builder.append(getTimeString(activity, startDate, endDate, e));
        }

        // Crew is listed only for FLIGHT and DEADHEAD, while notes, added below, appear for every
        // type once crew export is on.
        if ((e.getDutyType() == DutyType.FLIGHT || e.getDutyType() == DutyType.DEADHEAD) && isExportCrew && !TextUtils.isEmpty(e.getCrew()))
        {
            builder.append("\nCrew:\n");
            String crewJson = getCrewMemberName(e.getCrew());
            builder.append(crewJson);
        }
        if (isExportCrew)
        {
            String extension_custom_note = e.getNotes().replaceAll("\n", "\n\t\t\t\t");
            builder.append(!TextUtils.isEmpty(e.getNotes()) ? "\nNotes: \n" + "\t\t\t\t" + extension_custom_note : "");
        }

        builder.append("\n#CONNECT");
        values_off_v2.put("description", builder.toString());

        startDate.setTimeInMillis((long) e.getStartUTC() * 1000);
        endDate.setTimeInMillis((long) e.getEndUTC() * 1000);
        // Timed types use their exact UTC instants. All-day and off rows are rebuilt as one whole
        // UTC day, because the calendar provider expects all-day rows to run from midnight to
        // midnight in UTC.
        switch (e.getDutyType())
        {
            case DutyType.FLIGHT: //Flight

            case DutyType.SIMULATOR: //Simulator

            case DutyType.OTHER: //Other

            case DutyType.HOTEL: //Hotel

            case DutyType.DEADHEAD: //Deadhead

                values_off_v2.put("dtstart", startDate.getTimeInMillis());
                values_off_v2.put("dtend", endDate.getTimeInMillis());
                values_off_v2.put("eventTimezone", "UTC");
                break;
            case DutyType.ALL_DAY_EVENT: //AllDay

            case DutyType.ALL_DAY_OFF: //Off

                // The day comes from the UTC start if that lies on a UTC midnight, and otherwise
                // from the local start read as UTC; it is then cut to midnight. Example: a local
                // start of 86400 * 3 + 36000 becomes 259200000 ms, and dtend adds one day, so the
                // row always covers exactly one day whatever the end time.
                if (e.getStartUTC() % 86400 == 0)
                    startDateUTC.setTimeInMillis((long) e.getStartUTC() * 1000);
                else
                    startDateUTC.setTimeInMillis((long) e.getStartLocal() * 1000);

                startDateUTC.set(Calendar.MILLISECOND, 0);
                startDateUTC.set(Calendar.SECOND, 0);
                startDateUTC.set(Calendar.MINUTE, 0);
                startDateUTC.set(Calendar.HOUR_OF_DAY, 0);
                values_off_v2.put("dtstart", startDateUTC.getTimeInMillis());
                startDateUTC.add(Calendar.DAY_OF_MONTH, 1);
                values_off_v2.put("dtend", startDateUTC.getTimeInMillis());
                values_off_v2.put(CalendarContract.Events.ALL_DAY, 1);
                values_off_v2.put("eventTimezone", "UTC");
                break;
        }
        values_off_v2.put("calendar_id", calendarId);

        return values_off_v2;
    }

    /**
     * True when the second response starts strictly after the first one ends and the gap is under
     * 14400 seconds. Example: end 36000 and start 46000 give a gap of 10000, so true; start 52000
     * gives 16000, so false; a start equal to or before the end gives false.
     */
    public boolean isSmallSpacing(EventResponse eventResponse1, EventResponse eventResponse2)
    {
        //Take 4H as small spacing
        long spaceTime = 14400;
        if (eventResponse2.getStartUTC() > eventResponse1.getEndUTC())
        {
            if ((eventResponse2.getStartUTC() - eventResponse1.getEndUTC()) < spaceTime)
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Adds one reminder for each exported response that holds a calendar row id, so it must follow
     * insertEventsToGoogleCalendar on the same instance. A timeReminder of -1 adds nothing. The
     * same ContentValues are reused, with only event_id replaced each time.
     */
    public void insertRemindersToGoogleCalendar(Activity activity, int timeReminder)
    {
        logUtil.info("insertRemindersToGoogleCalendar()...");
        ContentResolver contentResolver = activity.getContentResolver();
        ContentValues reminderValues = new ContentValues();
        if (timeReminder == -1) return;
        reminderValues.put("minutes", timeReminder);
        reminderValues.put("method", 1);
        int type;
        for (EventResponse eventResponse : mEventResponse)
        {
            type = eventResponse.getDutyType();
            logUtil.info("event type = " + type);
            // Responses of duty type 1, 8, 4, 5 or 6 get no reminder even when they have a row id.
            // The id is the row number taken from the inserted URI and parsed as an int.
            if (eventResponse.getCalendarId() != null && type != 1 && type != 8 && type != 4 && type != 5 && type != 6)
            {
                reminderValues.put("event_id", Integer.parseInt(eventResponse.getCalendarId()));
                contentResolver.insert(CalendarContract.Reminders.CONTENT_URI, reminderValues);
            }
        }
    }

    public long getTimeStampEndOfDay(int timestamp)
    {
        // The result is a millisecond value in UTC, at the midnight that ends the timestamp's
        // day.
        Calendar timeEndOfDay = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // Example: timestamp 90000 is cut to 86400 and moved a day on, returning 172800000. A
        // timestamp already at midnight, 86400, also returns 172800000, the next midnight.
        timeEndOfDay.setTimeInMillis((long) timestamp * 1000);
        timeEndOfDay.set(Calendar.HOUR_OF_DAY, 0);
        timeEndOfDay.set(Calendar.MINUTE, 0);
        timeEndOfDay.set(Calendar.SECOND, 0);
        timeEndOfDay.set(Calendar.MILLISECOND, 0);
        timeEndOfDay.add(Calendar.DAY_OF_MONTH, 1);
        return timeEndOfDay.getTimeInMillis();
    }
}
