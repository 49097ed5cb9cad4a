/*
 * Shows one roster week as seven day boxes in a two-column grid, plus an eighth cell that opens a
 * date picker. onCreateView reads the display preferences and builds the grid. Each onResume makes
 * a fresh adapter and calls prepareWeekData, which turns the KEY_START_DATE argument into seven
 * consecutive dates and updates the pager title. getEventInWeek then loads duties from the
 * database, adds edge duties from the neighbouring days, drops FDP entries and puts each remaining
 * duty into every box its time span touches. Tapping a box opens EventInfoActivity for the first
 * duty in that box.
 */
package aero.crewlounge.connect.mvp.view.fragments;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.common.constants.DateFormat;
import aero.crewlounge.connect.common.constants.DutyType;
import aero.crewlounge.connect.mvp.db.EventsDataAccess;
import aero.crewlounge.connect.mvp.model.Event;
import aero.crewlounge.connect.mvp.view.activities.EventInfoActivity;
import aero.crewlounge.connect.mvp.view.activities.RosterPageActivity;
import aero.crewlounge.connect.mvp.view.adapters.WeekViewPagerAdapter;
import aero.crewlounge.connect.mvp.view.adapters.WeekViewSevenBoxAdapter;
import aero.crewlounge.connect.util.DateUtils;
import aero.crewlounge.connect.util.EventUtils;
import aero.crewlounge.connect.util.StorageUtils;
import aero.crewlounge.connect.util.Utils;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.Instant;

/**
 * Registers itself with the adapter as its click listener, so taps on any grid cell come back to
 * onItemClick with the cell position.
 */
public class WeekViewSevenBoxFragment extends Fragment implements
        WeekViewSevenBoxAdapter.ItemClickListener {

    /**
     * Request code passed to startActivityForResult when a day box opens the event details screen.
     */
    public final static int EVENT_INFO_REQUEST = 1;
    /**
     * Argument key whose value is the week's first day as a "yyyyMMdd" string, parsed in UTC by
     * prepareWeekData.
     */
    public final static String KEY_START_DATE = "roster.listviewcontentfragment.key.START_DATE";
    Dialog mDialog;
    RecyclerView recyclerView;
    WeekViewSevenBoxAdapter adapter;
    private EventUtils eventUtils;
    private RosterPageActivity mActivity;
    /**
     * Created in onCreateView and moved forward by findDates, so its time after one pass is not
     * the week start.
     */
    private Calendar mStartCalendar;
    private TimeZone mTimeZone;
    private ViewPager mPager;
    /**
     * mDate2 to mDate7 follow mDate1 one day apart; mEndDateInWeek is the day after mDate7 and
     * mFirstDateNextWeek the day after that, and these two bound the next-day query.
     */
    public Date mDate2, mDate3, mDate4, mDate5, mDate6, mDate7, mEndDateInWeek,
            mFirstDateNextWeek;
    public Date mDate1;
    /**
     * Day before mDate1; it and mDate1 bound the previous-day query in getEventInWeek.
     */
    public Date mLastDatePreviousWeek;
    /**
     * True when the airfield local time preference is set; non-all-day duties then use their local
     * start and end fields instead of the UTC ones.
     */
    private boolean isLocal;
    /**
     * One list per day box, index 0 being mDate1; rebuilt by getEventInWeek and read by
     * onItemClick.
     */
    ArrayList<ArrayList<Event>> arrayListsEvents;


    /**
     * The bundle is expected to carry KEY_START_DATE; without arguments the week starts from the
     * time mStartCalendar already holds.
     */
    public static WeekViewSevenBoxFragment newInstance(Bundle bundle){
        WeekViewSevenBoxFragment weekViewSevenBoxFragment = new WeekViewSevenBoxFragment();
        weekViewSevenBoxFragment.setArguments(bundle);
        return weekViewSevenBoxFragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_week_view_seven_box, null);
        mActivity = (RosterPageActivity) getActivity();


        // Both preferences are read on each view creation, so a changed time zone or local-time
        // setting shows up once the view is rebuilt.
        isLocal = StorageUtils.getBooleanFromSharedPref(getActivity(), "pref_select_airfield_local_time", false);
        // The display zone defaults to the "UTC" ID; TimeZone.getTimeZone falls back to GMT for an
        // ID it does not know.
        mTimeZone = TimeZone.getTimeZone(
                StorageUtils.getStringFromSharedPref(getActivity(),
                        "pref_display_hours_in_timezone",
                        "UTC"));
        mPager = (ViewPager) mActivity.findViewById(R.id.pager);


        recyclerView = view.findViewById(R.id.rvNumbers);
        // Orientation 0 is DividerItemDecoration.HORIZONTAL, so the grid gets both a horizontal
        // and a vertical divider decoration.
        DividerItemDecoration dividerItemDecorationHorizontal =
                new DividerItemDecoration(getActivity(),0);
        DividerItemDecoration dividerItemDecorationVertical =
                new DividerItemDecoration(getActivity(),
                        DividerItemDecoration.VERTICAL);

        Drawable mHorizontalDivider = ContextCompat.getDrawable(getActivity(),
                R.drawable.vertical_divider);
        Drawable mVerticalDivider = ContextCompat.getDrawable(getActivity(),
                R.drawable.horizontal_divider);
        Drawable dividerHorizontal;
        Drawable dividerVertical;
        // Display mode 1 takes the plain divider drawables and any other mode the dark variants;
        // the horizontal decoration is given the vertical_divider drawable and the vertical one
        // the horizontal_divider drawable.
        if (Utils.getDisplayMode(getActivity()) == 1) {
            dividerHorizontal = ContextCompat.getDrawable(
                    getActivity(),
                    R.drawable.vertical_divider);
            dividerVertical = ContextCompat.getDrawable(
                    getActivity(),
                    R.drawable.horizontal_divider);
        } else {
            dividerHorizontal = ContextCompat.getDrawable(
                    getActivity(),
                    R.drawable.vertical_divider_dark);
            dividerVertical = ContextCompat.getDrawable(
                    getActivity(),
                    R.drawable.horizontal_divider_dark);
        }
        dividerItemDecorationVertical.setDrawable(dividerVertical);
        dividerItemDecorationHorizontal.setDrawable(dividerHorizontal);

        recyclerView.addItemDecoration(dividerItemDecorationHorizontal);
        recyclerView.addItemDecoration(dividerItemDecorationVertical);

        // Two columns in vertical orientation give four rows for the seven day boxes and the
        // eighth cell at position 7.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(),2);
        gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(gridLayoutManager);
        // Created here because onResume, which runs after this, parses the start date into it.
        mStartCalendar = Calendar.getInstance(mTimeZone);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


    }


    /**
     * Runs from onResume after the adapter exists, since both setDateData and the later setData go
     * to that adapter.
     */
    private void prepareWeekData(){
        // If parsing fails or there are no arguments, the calendar keeps the time it already had,
        // either the current time from onCreateView or the time left by an earlier findDates call.
        if (getArguments() != null) {
            try {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
                simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                Date dayDate = simpleDateFormat.parse(getArguments().getString(KEY_START_DATE));
                mStartCalendar.setTime(dayDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        findDates();


        Date[] dates = new Date[]{mDate1, mDate2, mDate3, mDate4, mDate5, mDate6,
                mDate7};

        adapter.setDateData(dates);
        final SimpleDateFormat sdf = new SimpleDateFormat(
                "MMMM yyyy", Locale.ENGLISH);
        sdf.setTimeZone(mTimeZone);

        // The pager adapter may be absent, so the month title is only updated when it and mDate1
        // are both present.
        WeekViewPagerAdapter adapterPage = (WeekViewPagerAdapter) ((ViewPager) mActivity
                .findViewById(R.id.pager)).getAdapter();
        if (mDate1 != null && adapterPage != null) {
            adapterPage.changeTitle(DateFormat.MONTH_FORMAT.format(mDate1));
        }

        // A parse failure in the event query is only logged, which leaves the boxes with whatever
        // data the new adapter already holds.
        try {
            getEventInWeek();
        } catch (ParseException e) {
            Log.e(getClass().getName(), "getEventInWeek exception", e);
        }
    }

    /**
     * Reads seven consecutive days from mStartCalendar, plus one day before and two days after.
     * For example, a start of day 10 gives day 9 as the previous day, days 10 to 16 as mDate1 to
     * mDate7, day 17 as mEndDateInWeek and day 18 as mFirstDateNextWeek.
     */
    private void findDates() {
        mStartCalendar.add(Calendar.DATE, -1);
        mLastDatePreviousWeek = mStartCalendar.getTime();
        mStartCalendar.add(Calendar.DATE, 1);
        mDate1 = mStartCalendar.getTime();
        mStartCalendar.add(Calendar.DATE, 1);
        mDate2 = mStartCalendar.getTime();
        mStartCalendar.add(Calendar.DATE, 1);
        mDate3 = mStartCalendar.getTime();
        mStartCalendar.add(Calendar.DATE, 1);
        mDate4 = mStartCalendar.getTime();
        mStartCalendar.add(Calendar.DATE, 1);
        mDate5 = mStartCalendar.getTime();
        mStartCalendar.add(Calendar.DATE, 1);
        mDate6 = mStartCalendar.getTime();
        mStartCalendar.add(Calendar.DATE, 1);
        mDate7 = mStartCalendar.getTime();
        // The two days after the week are stepped on a separate calendar in the default zone, so
        // mStartCalendar only moves by the fixed add below.
        Calendar c = Calendar.getInstance();
        c.setTime(mDate7);
        c.add(Calendar.DATE, 1);
        mEndDateInWeek = c.getTime();
        c.add(Calendar.DATE, 1);
        mFirstDateNextWeek = c.getTime();
        // Leaves mStartCalendar on mFirstDateNextWeek, so a second call without re-reading the
        // arguments would start a week later.
        mStartCalendar.add(Calendar.DATE, 2);
    }

    /**
     * Rebuilds arrayListsEvents with seven empty lists, fills them from the database and hands
     * them to the adapter. The seven lists must exist before any duty is placed, because the
     * placement loop indexes them by box number.
     */
    private ArrayList<ArrayList<Event>> getEventInWeek() throws ParseException {
        EventsDataAccess eventsDataAccess = new EventsDataAccess(getActivity());
        arrayListsEvents = null;
        arrayListsEvents = new ArrayList<>();
        arrayListsEvents.clear();
        SimpleDateFormat simpleDateFormat = (SimpleDateFormat) DateFormat.DB_DATE_FORMAT
                .clone();
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        Calendar startTimesCalendar = Calendar.getInstance(mTimeZone);
        for (int i = 0; i < 7; i++) {
            arrayListsEvents.add(new ArrayList<Event>());
        }
        // The week query covers mDate1 to mDate7 as DB-format strings in UTC; prevDayEvents and
        // nextDayEvents cover the single days on each side.
        ArrayList<Event> arrayEventDBinWeek = eventsDataAccess.getDutiesInDurationByBaseTime(
                simpleDateFormat.format(mDate1),
                simpleDateFormat.format(mDate7));
        ArrayList<Event> prevDayEvents = eventsDataAccess.getDutiesInDay(
                simpleDateFormat.format(mLastDatePreviousWeek), simpleDateFormat.format(mDate1));
        ArrayList<Event> nextDayEvents = eventsDataAccess.getDutiesInDay(
                simpleDateFormat.format(mEndDateInWeek),
                simpleDateFormat.format(mFirstDateNextWeek));
        // From the previous day, the last duty is added if it is ALL_DAY_OFF and does not start
        // exactly on a UTC midnight (startUTC not a multiple of 86400). Other timed duties are
        // added when their start, shifted by the zone offset, is at or after mDate1 in seconds.
        if (prevDayEvents.size() > 0) {
            if (prevDayEvents.get(prevDayEvents.size() - 1).getDutyType() == DutyType.ALL_DAY_OFF
                    && prevDayEvents.get(prevDayEvents.size() - 1).getStartUTC() % 86400 != 0) {
                arrayEventDBinWeek.add(prevDayEvents.get(prevDayEvents.size() - 1));
            }
            for (Event event : prevDayEvents) {
                if (event.getDutyType() != DutyType.ALL_DAY_OFF
                        && event.getDutyType() != DutyType.ALL_DAY_EVENT
                        && event.getStartUTC()
                        + getOffset(mTimeZone,
                        event.getStartUTC()) >= mDate1.getTime() / 1000) {
                    arrayEventDBinWeek.add(event);
                }
            }
        }
        // Only the first duty of the following day is considered, and only when it is an
        // ALL_DAY_OFF that does not start on a UTC midnight.
        if (nextDayEvents.size() > 0) {
            if (nextDayEvents.get(0).getDutyType() == DutyType.ALL_DAY_OFF
                    && nextDayEvents.get(0).getStartUTC() % 86400 != 0) {
                arrayEventDBinWeek.add(nextDayEvents.get(0));
            }
        }

        int size = arrayEventDBinWeek.size();
        ArrayList<Event> arrayVisibleEventDBinWeek = new ArrayList<>();

        Event mTempEvent = null;
        // FDP duties are held back and never reach the visible list; FLIGHT duties and every other
        // type are kept in their original order.
        for (int i = 0; i < size; i++) {
            Event event = arrayEventDBinWeek.get(i);
            if ((event.getDutyType() == DutyType.FLIGHT || event.getDutyType() == DutyType.FDP)) {
                if (event.getDutyType() == DutyType.FDP) {
                    mTempEvent = event;
                } else {
                    arrayVisibleEventDBinWeek.add(event);
                }
            } else {
                arrayVisibleEventDBinWeek.add(event);
                if (mTempEvent != null)
                    mTempEvent = null;
            }
        }

        int eventInDBSize = arrayVisibleEventDBinWeek.size();
        int legStartTime, legEndTime;

        Calendar startTimesLocalCalendar = Calendar.getInstance(mTimeZone);
        Calendar startTimesUTCCalendar = Calendar.getInstance(mTimeZone);

        for (int eventInDBIndex = 0; eventInDBIndex < eventInDBSize; eventInDBIndex++)
        {
            final Event eventLeg = arrayVisibleEventDBinWeek.get(eventInDBIndex);
            // All-day duties starting exactly on a UTC midnight use their UTC start and end, and
            // others use their local fields; neither path adds a zone offset.
            if (eventLeg.getDutyType() == DutyType.ALL_DAY_EVENT || eventLeg.getDutyType() == DutyType.ALL_DAY_OFF) {
                Calendar utcLocalCalendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
                Calendar utcUTCCalendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));

                if (eventLeg.getStartUTC() % 86400 == 0) {
                    utcLocalCalendar.setTimeInMillis(eventLeg.getStartUTC() * 1000l);
                    utcUTCCalendar.setTimeInMillis(eventLeg.getEndUTC() * 1000l);

                } else {
                    utcLocalCalendar.setTimeInMillis(eventLeg.getStartLocal() * 1000l);
                    utcUTCCalendar.setTimeInMillis(eventLeg.getEndLocal() * 1000l);
                }
                legStartTime = (int) (utcLocalCalendar.getTimeInMillis() / 1000l);
                // The end value comes from utcUTCCalendar, so a type 4 or 5 leg spanning several
                // days can land in each of their boxes.
                legEndTime = (int) (utcUTCCalendar.getTimeInMillis() / 1000l);
            } else {
                // Timed duties take UTC or local fields depending on isLocal. The display zone's
                // offset at the UTC start or end is then added. For example, startUTC 1000 with a
                // +7200000 ms offset gives legStartTime 8200, which can be compared with the
                // UTC-based day boundaries below.
                if (!isLocal) {
                    startTimesLocalCalendar.setTimeInMillis(eventLeg.getStartUTC() * 1000l);
                    startTimesUTCCalendar.setTimeInMillis(eventLeg.getEndUTC() * 1000l);
                } else {
                    startTimesLocalCalendar.setTimeInMillis(eventLeg.getStartLocal() * 1000l);
                    startTimesUTCCalendar.setTimeInMillis(eventLeg.getEndLocal() * 1000l);
                }
                legStartTime = (int) ((startTimesLocalCalendar.getTimeInMillis() + mTimeZone
                        .getOffset(eventLeg.getStartUTC() * 1000l)) / 1000l);
                legEndTime = (int) ((startTimesUTCCalendar.getTimeInMillis() + mTimeZone
                        .getOffset(eventLeg.getEndUTC() * 1000l)) / 1000l);
            }

            // Formatting mDate1 with the DB format in UTC and parsing it back sets the first box
            // start to mDate1 as that format renders it, and each duty starts again from that
            // point.
            SimpleDateFormat simpleDateFormatFormatDBUTC = (SimpleDateFormat) DateFormat.DB_DATE_FORMAT
                    .clone();
            simpleDateFormatFormatDBUTC.setTimeZone(TimeZone.getTimeZone("UTC"));
            startTimesCalendar.setTime(simpleDateFormatFormatDBUTC.parse(simpleDateFormatFormatDBUTC.format(mDate1)));
            // distribute the leg over the seven day boxes
            for (int h = 0; h < 7; h++) {
                int divideDayStart, divideDayEnd;
                divideDayStart = (int) (startTimesCalendar.getTimeInMillis() / 1000l);
                startTimesCalendar.add(Calendar.DATE, 1);
                divideDayEnd = (int) (startTimesCalendar.getTimeInMillis() / 1000l);

                // A duty enters a box if it starts before the box and ends after the box start, or
                // if it starts inside the box. Once it has ended by a box start, no later box can
                // match, so the loop stops. A duty from 23:00 on day one to 02:00 on day two lands
                // in boxes 0 and 1.
                if ((legStartTime < divideDayStart && legEndTime > divideDayStart)
                        || (legStartTime >= divideDayStart && legStartTime < divideDayEnd)) {
                    arrayListsEvents.get(h).add(eventLeg);
                } else if (legEndTime <= divideDayStart) {
                    break;
                }
            }
        }


        adapter.setData(arrayListsEvents);
        adapter.notifyDataSetChanged();
        return arrayListsEvents;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Any dialog still showing from before the pause is closed before the week is rebuilt.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        // A new adapter is built on every resume, so the week is re-read from the database after
        // returning from EventInfoActivity or any other screen.
        adapter = new WeekViewSevenBoxAdapter(getActivity(), mTimeZone);
        prepareWeekData();
        adapter.setClickListener(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onItemClick(View view, int position) {
        // Positions 0 to 6 are day boxes and open the first duty of that day, and an empty box
        // does nothing. Position 7 is the cell that opens the date picker. arrayListsEvents must
        // already be filled by onResume.
        if(position<7&&arrayListsEvents.get(position).size()>0){
            Intent intent = new Intent(getActivity(), EventInfoActivity.class);
            intent.putExtra("roster.eventinfoactivity.key.EVENT_ID",arrayListsEvents.get(position).get(0).getEventID());
            startActivityForResult(intent,EVENT_INFO_REQUEST);
        }else if(position ==7){
            showDatePicker();
        }
    }

    /**
     * Builds the title from mDate1 whatever position is passed, so prepareWeekData must have run
     * first.
     */
    public String getPageTitle(int position) {
        Calendar c = Calendar.getInstance();
        c.setTime(mDate1);
        String week = DateFormat.WEEK_VIEW_TITLE_FORMAT.format(c.getTime());
        c.add(Calendar.DATE, 6);
        return week;
    }

    /**
     * Returns the zone's UTC offset in seconds at an epoch-second time, using Joda's standard
     * offset plus Java's DST savings when daylight time is in force. For a zone with a 3600000 ms
     * standard offset and 3600000 ms DST savings, this gives 3600 in winter and 7200 in summer.
     */
    private int getOffset(TimeZone timeZone, int time) {
        DateTimeZone zone = DateTimeZone.forID(timeZone.getID());
        Date date = new Date(time * 1000l);
        DateTime dateTime = new DateTime(date);
        Instant instant = Instant.ofEpochMilli(date.getTime());
        if (zone.isStandardOffset(instant.getMillis())) {
            return zone.getStandardOffset(instant.getMillis()) / 1000;
        }
        return zone.getStandardOffset(instant.getMillis()) / 1000 + timeZone.getDSTSavings() / 1000;
    }

    private void setTitleActionBarClickable(String title) {
        mActivity.tvTitle.setText(title);
    }

    /**
     * The picker opens on the first day of the current month in the display zone.
     */
    private void showDatePicker() {
        final Calendar c = Calendar.getInstance(mTimeZone);
        c.set(Calendar.DAY_OF_MONTH, 1);
        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), R.style.DialogTheme, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                // The chosen day goes to DateUtils.onDayChange with the pager, and the activity
                // title is set to the picked month in "MMMM yyyy" English form.
                Calendar c1 = DateUtils.getCalendar(year, month, day);
                SimpleDateFormat sdf = new SimpleDateFormat("MMMM yyyy", Locale.ENGLISH);
                DateUtils.onDayChange(day, mPager);
                setTitleActionBarClickable(sdf.format(c1.getTime()));
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }


    public interface ChangeWeek{
        void changeWeek(String string);
    }
}
