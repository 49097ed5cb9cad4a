package aero.crewlounge.connect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import aero.crewlounge.connect.common.constants.DutyType;
import aero.crewlounge.connect.mvp.db.EventsDataAccess;
import aero.crewlounge.connect.mvp.model.EventResponse;
import aero.crewlounge.connect.mvp.view.activities.EventInfoActivity;
import aero.crewlounge.connect.mvp.view.activities.GoogleMapShareActivity;
import aero.crewlounge.connect.mvp.view.activities.MainActivity;
import aero.crewlounge.connect.mvp.view.activities.RosterPageActivity;
import aero.crewlounge.connect.mvp.view.activities.SettingNavigationActivity;
import aero.crewlounge.connect.mvp.view.activities.SettingOtherActivity;
import aero.crewlounge.connect.mvp.view.activities.TimeZoneActivity;
import aero.crewlounge.connect.mvp.view.fragments.DayViewFragment;
import aero.crewlounge.connect.mvp.view.fragments.DeadHeadFragment;
import aero.crewlounge.connect.mvp.view.fragments.FlightFragment;
import aero.crewlounge.connect.mvp.view.fragments.HistoryFragment;
import aero.crewlounge.connect.mvp.view.fragments.HotelFragment;
import aero.crewlounge.connect.mvp.view.fragments.HtmlDetailFragment;
import aero.crewlounge.connect.mvp.view.fragments.HtmlExpandListFragment;
import aero.crewlounge.connect.mvp.view.fragments.ListViewFragment;
import aero.crewlounge.connect.mvp.view.fragments.MonthViewFragment;
import aero.crewlounge.connect.mvp.view.fragments.MonthViewPhoneFragment;
import aero.crewlounge.connect.mvp.view.fragments.NoHtmlViewFragment;
import aero.crewlounge.connect.mvp.view.fragments.SimulatorFragment;
import aero.crewlounge.connect.mvp.view.fragments.SliderViewFragment;
import aero.crewlounge.connect.mvp.view.fragments.WeekViewSevenBoxFragment;
import aero.crewlounge.connect.util.StorageUtils;
import aero.crewlounge.connect.util.widget.decorators.HighlightWeekendsDecorator;
import aero.crewlounge.connect.util.widget.decorators.MySelectorDecorator;
import aero.crewlounge.connect.util.widget.weekview.WeekView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The roster views of a logged-in user, from the dashboard's "My Roster" tile: the
 * month calendar, the week timeline, the 7-box week, the duty list, the slider, the duty detail
 * pager, the display time zone, the original roster pages, the history and the flight map.
 * The duties are stored as the import stores them (EventResponse, EventsDataAccess.insertEvents).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class RosterViewsTest {
    private AppDriver app;
    private Context context;
    private TimeZone deviceZone;
    /** Midnight UTC of today, in epoch seconds. */
    private long day;

    @Before
    public void setUp() throws Exception {
        deviceZone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        app = new AppDriver();
        context = RuntimeEnvironment.getApplication();
        // The app's database helper is a singleton that outlives a test.
        new EventsDataAccess(context).deleteAllEvents();
        day = System.currentTimeMillis() / 1000L / 86400L * 86400L;
        storeDuties(
                duty("f1", DutyType.FLIGHT, "XS1234", "AMS - LHR", 8 * 60, 9 * 60 + 15, "AMS", "LHR"),
                duty("d1", DutyType.DEADHEAD, "DH100", "LHR - AMS", 11 * 60, 12 * 60, "LHR", "AMS"),
                duty("s1", DutyType.SIMULATOR, "SIM1", "Simulator", 14 * 60, 18 * 60, "AMS", "AMS"),
                duty("h1", DutyType.HOTEL, "HTL", "Hotel", 19 * 60, 30 * 60, "AMS", "AMS"),
                duty("p2", DutyType.FDP, "FDP", "Duty period", 32 * 60, 35 * 60, "AMS", "CDG"),
                duty("f2", DutyType.FLIGHT, "XS1240", "AMS - CDG", 33 * 60, 34 * 60 + 30, "AMS", "CDG"));
        StorageUtils.writeBooleanToSharedPref(context, "pref_start_privacy_disclosure", true);
        StorageUtils.writeStringToSharedPref(context, "pref_asset_token", "jwt-of-crew");
        StorageUtils.writeBooleanToSharedPref(context, "pref_first_run", true);
    }

    @After
    public void tearDown() {
        app.stop();
        TimeZone.setDefault(deviceZone);
    }

    // ---- one test per view ----

    @Test
    public void monthCalendarListsTheDutiesOfTodayAndOpensTheFlight() {
        openRoster();
        assertTrue(app.describe(), app.fragments().get(0) instanceof MonthViewPhoneFragment);
        assertEquals(new SimpleDateFormat("MMMM yyyy", Locale.ENGLISH).format(day * 1000L), text("mainactivity_tv_title"));
        List<String> texts = app.texts();
        // The hotel runs into tomorrow: its end reads as the hotel chain mark instead of a time.
        assertInOrder(texts, "08:00", "09:15", "AMS - LHR", "XS1234", "11:00", "12:00", "DH100",
                "14:00", "18:00", "SIM1", "19:00", "Hotel", "Amsterdam");
        assertFalse(texts.contains("XS1240"));
        // the day's header in one line, the first duty on the first screen
        AppDriver.assertBeside(app.view("day_of_month"), app.view("day_of_week"));
        android.view.View first = app.<androidx.recyclerview.widget.RecyclerView>view("list_event").getChildAt(0);
        int[] at = new int[2];
        first.getLocationOnScreen(at);
        assertTrue(at[1] + first.getHeight() <= app.current().getWindow().getDecorView().getHeight());

        app.clickText("XS1234");

        Fragment detail = detail();
        assertTrue(app.describe(), detail instanceof FlightFragment);
        assertTrue(app.describe(), app.texts().contains("XS1234"));
    }

    /** On a tablet the month grid shows each day's duties in the day's cell; a tap on the cell opens the first. */
    @Test
    @Config(qualifiers = "sw720dp-w1280dp-h800dp-land-xhdpi")
    public void tabletMonthGridShowsTheDutiesInTheDayCells() {
        openRoster();
        assertTrue(app.describe(), app.fragments().get(0) instanceof MonthViewFragment);
        List<String> texts = app.texts();
        assertInOrder(texts, format(day, "d", "UTC"), "AMS - LHR", "LHR - AMS", "SIM1", "HTL");
        // A day without duties shows only its number.
        assertFalse(app.describe(), texts.contains("Event 1"));

        app.clickText("AMS - LHR");

        assertTrue(app.describe(), detail() instanceof FlightFragment);
    }

    /** A day whose first duty a download marked as changed shows the change mark and still all its duties. */
    @Test
    @Config(qualifiers = "sw720dp-w1280dp-h800dp-land-xhdpi")
    public void tabletMonthGridShowsTheDutiesOfADayWithAChangedDuty() {
        new EventsDataAccess(context).deleteAllEvents();
        EventResponse changed = new EventResponse(duty("f1", DutyType.FLIGHT, "XS1234", "AMS - LHR", 8 * 60, 9 * 60 + 15, "AMS", "LHR"));
        changed.setChange("1");
        new EventsDataAccess(context).insertEvents(new ArrayList<>(List.of(changed,
                new EventResponse(duty("s1", DutyType.SIMULATOR, "SIM1", "Simulator", 14 * 60, 18 * 60, "AMS", "AMS")))));
        openRoster();

        assertInOrder(app.texts(), format(day, "d", "UTC"), "Change", "AMS - LHR", "SIM1");
    }

    @Test
    public void weekTimelineDrawsTheDutiesAndATapOpensTheOneTapped() throws Exception {
        openRoster();
        chooseView("Day");
        assertTrue(app.describe(), app.fragments().get(0) instanceof DayViewFragment);
        WeekView week = app.view("weekView");
        // The timeline opens at the hour of now: the first of the day's duties in sight is tapped.
        String[] ids = {"f1", "d1", "s1", "h1"};
        Class<?>[] fragments = {FlightFragment.class, DeadHeadFragment.class, SimulatorFragment.class, HotelFragment.class};
        int tapped = -1;
        RectF shown = null;
        for (int i = 0; i < ids.length && shown == null; i++) {
            shown = drawnEvent(week, ids[i]);
            tapped = i;
        }
        assertNotNull("no duty of today is drawn", shown);

        app.tap(week, shown.centerX(), shown.centerY());

        assertTrue(app.describe(), fragments[tapped].isInstance(detail()));
    }

    @Test
    public void westOfUtcATapOnTheEmptyDayOfADayOffOpensIt() throws Exception {
        // a day off on the phone's today, on a phone in New York
        TimeZone newYork = TimeZone.getTimeZone("America/New_York");
        int off = (int) ((java.time.LocalDate.now(newYork.toZoneId()).toEpochDay() * 86400L - day) / 60);
        storeDuties(duty("o1", DutyType.ALL_DAY_OFF, "OFF", "Day off", off, off + 24 * 60, "AMS", "AMS"));
        TimeZone.setDefault(newYork);
        openRoster();
        chooseView("Day");
        WeekView week = app.view("weekView");
        drawnEvent(week, "o1"); // draws the week: the day off is placed in its day's header
        RectF allDay = null;
        for (Object piece : (List<?>) field(week, "mPieces")) {
            if ("o1".equals(((aero.crewlounge.connect.util.widget.weekview.WeekViewEvent) field(piece, "event")).getId())) {
                allDay = (RectF) field(piece, "rect");
            }
        }

        // the day's header above the day off, where no duty is drawn
        app.tap(week, allDay.centerX(), allDay.top - 2);

        assertTrue(app.describe(), app.runUntil(() -> app.current() instanceof EventInfoActivity, 3000));
        assertTrue(app.describe(), app.texts().contains("OFF"));
    }

    @Test
    public void westOfUtcTheMonthMarksTheDutyDaysAndTheMonthAndSliderOpenOnToday() throws Exception {
        // A phone in Sao Paulo; the roster is shown in the whole-hour zone where it is now past
        // 01:00, still the day before in Sao Paulo (the app reads the clock, so the zone is chosen)
        int east = Math.floorMod(1 - (int) (System.currentTimeMillis() / 3600000L % 24), 24);
        east = east > 14 ? east - 24 : east;
        StorageUtils.writeStringToSharedPref(context, "pref_display_hours_in_timezone", "Etc/GMT" + (east > 0 ? "-" : "+") + Math.abs(east));
        java.time.LocalDate today = java.time.LocalDate.now(java.time.ZoneOffset.ofHours(east));
        // a flight at noon there today and one the day after tomorrow
        int noon = (int) ((today.toEpochDay() * 86400L - day) / 60) + (12 - east) * 60;
        new EventsDataAccess(context).deleteAllEvents();
        storeDuties(duty("z1", DutyType.FLIGHT, "ZZ100", "AMS - LHR", noon, noon + 60, "AMS", "LHR"),
                duty("z2", DutyType.FLIGHT, "ZZ200", "LHR - AMS", noon + 2 * 1440, noon + 2 * 1440 + 60, "LHR", "AMS"));
        TimeZone.setDefault(TimeZone.getTimeZone("America/Sao_Paulo"));
        openRoster();
        assertTrue(app.describe(), app.texts().contains("ZZ100"));

        java.util.Set<java.time.LocalDate> marked = new java.util.HashSet<>();
        for (Object decorator : (List<?>) field(app.view("calendarView"), "dayViewDecorators")) {
            if (decorator instanceof MySelectorDecorator || decorator instanceof HighlightWeekendsDecorator) {
                for (CalendarDay d : (java.util.Set<CalendarDay>) field(decorator, "dates")) {
                    marked.add(java.time.LocalDate.of(d.getYear(), d.getMonth() + 1, d.getDay()));
                }
            }
        }
        assertEquals(java.util.Set.of(today, today.plusDays(2)), marked);
        tapTodayWhereItShows();
        assertTrue(app.describe(), app.texts().contains("ZZ100"));

        chooseView("Slider");
        assertTrue(app.describe(), app.texts().contains("ZZ100"));
        tapTodayWhereItShows();
        assertTrue(app.describe(), app.texts().contains("ZZ100"));
    }

    @Test
    public void eastOfUtcATappedDayIsHeadedWithItsDateAndTheDashboardKeepsThePhonesClock() throws Exception {
        // a day off today, on a phone in Tokyo
        storeDuties(duty("o1", DutyType.ALL_DAY_OFF, "OFF", "Day off", 0, 24 * 60, "AMS", "AMS"));
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"));
        openRoster();
        long tapped = sameMonth(day, day + 86400L) ? day + 86400L : day - 86400L;
        java.time.LocalDate date = java.time.LocalDate.ofEpochDay(tapped / 86400L);
        List<android.widget.TextView> days = new ArrayList<>();
        collectTexts(app.view("calendarView"), days);
        for (android.widget.TextView d : days) {
            if (d.isShown() && d.getClass().getSimpleName().equals("DayView")
                    && CalendarDay.from(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth()).equals(field(d, "date"))) {
                d.performClick();
            }
        }
        app.runFor(300);
        assertEquals(format(tapped, "d EEE MMM", "UTC") + (tapped > day ? " Tomorrow" : ""), text("day_of_month") + " " + text("day_of_week")
                + " " + text("groupitem_tv_month") + (app.view("tvToday").isShown() ? " " + text("tvToday") : ""));

        // after the 7-box week, the dashboard's Local clock still reads the phone's time
        chooseView("Week");
        app.current().onBackPressed();
        app.waitFor(MainActivity.class, 3000);
        app.runFor(5500);
        long now = System.currentTimeMillis() / 1000L;
        String local = text("tv_local_time");
        assertTrue(local, local.equals(format(now, "HH:mm", "Asia/Tokyo")) || local.equals(format(now - 60, "HH:mm", "Asia/Tokyo")));
    }

    @Test
    public void todayButtonDroppedOnTheBinIsPutAway() throws Exception {
        openRoster();
        float[] disc = todayDisc();
        android.view.View bin = app.current().findViewById(R.id.trash_layout);
        int[] at = new int[2];
        bin.getLocationInWindow(at);
        float x = at[0] + bin.getWidth() / 2f;
        float y = at[1] + bin.getHeight() / 2f;
        android.view.View screen = app.current().getWindow().getDecorView();
        long t = android.os.SystemClock.uptimeMillis();
        screen.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, disc[0], disc[1], 0));
        screen.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_MOVE, x, y, 0));
        screen.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 100, android.view.MotionEvent.ACTION_UP, x, y, 0));
        app.runFor(400);

        assertEquals("false", StorageUtils.getStringFromSharedPref(context, context.getString(R.string.setting_other_tag_today_button), "true"));
    }

    @Test
    public void sevenBoxWeekShowsTheDutiesAndOpensTheFirstDutyOfTheDay() {
        // a duty at 01:00 tomorrow, and one far ahead that makes the weeks run long enough to hold one beginning on the 1st
        storeDuties(duty("e1", DutyType.SIMULATOR, "SIM2", "Simulator", 25 * 60, 26 * 60, "LHR", "LHR"),
                duty("y1", DutyType.SIMULATOR, "SIM3", "Simulator", 500 * 1440, 500 * 1440 + 60, "AMS", "AMS"));
        // on a phone west of UTC: the duties stand under their day, marked today with the early duty's bell, in the week the little month marks
        TimeZone.setDefault(TimeZone.getTimeZone("America/Sao_Paulo"));
        openRoster();
        chooseView("Week");
        assertTrue(app.describe(), app.fragments().get(0) instanceof WeekViewSevenBoxFragment);
        assertInOrder(app.texts(), format(day, "d", "UTC"), format(day, "EEE", "UTC"), "Today", "AMS - LHR", "LHR - AMS", "SIM1", "HTL");
        assertTrue(app.view("ic_bell_today").isShown());
        java.time.LocalDate monday = java.time.LocalDate.ofEpochDay(day / 86400).with(java.time.DayOfWeek.MONDAY);
        assertEquals(CalendarDay.from(monday.getYear(), monday.getMonthValue() - 1, monday.getDayOfMonth()),
                app.<com.prolificinteractive.materialcalendarview.MaterialCalendarView>view("week_view_7_box_calendar_view").getSelectedDates().get(0));
        // the duties' labels have room in their day's box
        List<android.widget.TextView> labels = new ArrayList<>();
        collectTexts(app.view("rvNumbers"), labels);
        assertTrue(app.describe(), labels.stream().anyMatch(l -> "SIM1".equals(l.getText().toString()) && l.getWidth() > 0 && l.getHeight() > 0));
        // the week beginning on the 1st is titled with its month
        ViewPager pager = app.view("pager");
        int thisWeek = pager.getCurrentItem();
        List<String> starts = ((aero.crewlounge.connect.mvp.view.adapters.WeekViewPagerAdapter) pager.getAdapter()).getStartDates();
        String first = starts.stream().filter(s -> s.endsWith("01")).findFirst().get();
        pager.setCurrentItem(starts.indexOf(first), false);
        app.runFor(300);
        assertEquals(format(java.time.LocalDate.parse(first, java.time.format.DateTimeFormatter.BASIC_ISO_DATE).toEpochDay() * 86400L, "MMMM yyyy", "UTC"),
                text("mainactivity_tv_title"));
        pager.setCurrentItem(thisWeek, false);
        app.runFor(300);

        app.clickText("SIM1");

        assertTrue(app.describe(), detail() instanceof FlightFragment);
    }

    @Test
    public void dutyListGroupsTheDutiesByDayAndOpensTheHotel() throws Exception {
        openRoster();
        tab(RosterPageActivity.TAB_LIST);
        assertTrue(app.describe(), app.fragments().get(0) instanceof ListViewFragment);
        tapTodayWhereItShows();
        assertInOrder(app.texts(), "Today", "XS1234: AMS - LHR", "DH100", "SIM1", "Hotel", "Tomorrow", "Hotel", "Duty period");

        app.clickText("Hotel");

        assertTrue(app.describe(), detail() instanceof HotelFragment);
    }

    @Test
    public void sliderShowsTheDayAndOpensTheDeadhead() {
        openRoster();
        chooseView("Slider");
        assertTrue(app.describe(), app.fragments().get(0) instanceof SliderViewFragment);
        assertInOrder(app.texts(), "XS1234", "DH100", "SIM1");

        app.clickText("DH100");

        assertTrue(app.describe(), detail() instanceof DeadHeadFragment);
    }

    @Test
    public void detailPagerShowsEachDutyWithTheFragmentOfItsType() {
        openRoster();
        app.clickText("XS1234");
        ViewPager pager = app.view("pager");
        Class<?>[] expected = {FlightFragment.class, DeadHeadFragment.class, SimulatorFragment.class, HotelFragment.class, FlightFragment.class};
        int first = pager.getCurrentItem();
        for (int i = 0; i < expected.length; i++) {
            pager.setCurrentItem(first + i, false);
            app.runFor(200);
            assertTrue(i + ": " + detail(), expected[i].isInstance(detail()));
            // the times, in the duty's colour, stand on the page and not on the duty's colour
            android.widget.TextView from = detail().getView().findViewById(R.id.tv_from_time);
            android.view.View behind = from == null ? null : (android.view.View) from.getParent();
            while (behind != null && !(behind.getBackground() instanceof android.graphics.drawable.ColorDrawable)) {
                behind = (android.view.View) behind.getParent();
            }
            assertTrue(i + ": " + from, behind == null || from.getCurrentTextColor() != ((android.graphics.drawable.ColorDrawable) behind.getBackground()).getColor());
        }
    }

    /** The tab labels read in a light colour on the navy bar, each on one line of its tab. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theRosterTabsReadLightOnTheBarOnOneLine() {
        openRoster();
        TabLayout tabs = app.view("tablayout");
        for (int i = 0; i < tabs.getTabCount(); i++) {
            List<android.widget.TextView> label = new ArrayList<>();
            collectTexts(tabs.getTabAt(i).view, label);
            String name = label.get(0).getText().toString();
            assertEquals(name, 1, label.get(0).getLineCount());
            assertTrue(name, android.graphics.Color.luminance(label.get(0).getCurrentTextColor()) > 0.4f);
        }
    }

    @Test
    public void rosterPagesTabListsTheStoredPagesAndOpensOne() throws Exception {
        openRoster();
        tab(RosterPageActivity.TAB_HTML);
        assertTrue(app.describe(), app.fragments().get(0) instanceof NoHtmlViewFragment);
        assertTrue(app.describe(), app.texts().contains("Open the crew portal directly"));

        // A download keeps each roster page as "from_until_downloadTime_name.html".
        File html = new File(context.getExternalFilesDir(null), "html");
        html.mkdirs();
        String from = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).format(day * 1000L);
        String until = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).format((day + 6 * 86400L) * 1000L);
        FileUtils.writeStringToFile(new File(html, from + "_" + until + "_" + (day * 1000L) + "_roster.html"),
                "<html><body><p>XS1234 AMS-LHR 0800-0915</p></body></html>", "UTF-8");
        tab(RosterPageActivity.TAB_CALENDAR);
        tab(RosterPageActivity.TAB_HTML);
        assertTrue(app.describe(), app.fragments().get(0) instanceof HtmlExpandListFragment);
        // The group reads the page's period, from its first to its last day.
        String dayOfMonth = format(day, "dd", "UTC") + " ";
        String title = app.texts().stream().filter(t -> t.startsWith(dayOfMonth)).findFirst().orElse(null);
        assertNotNull(app.describe(), title);
        assertTrue(app.describe(), app.texts().stream().anyMatch(t -> t.startsWith(format(day + 6 * 86400L, "dd", "UTC") + " ")));

        app.clickText(title);
        app.runFor(500);

        assertTrue(app.describe(), app.fragments().stream().anyMatch(f -> f instanceof HtmlDetailFragment));
    }

    /** A roster PDF deleted from the roster pages tab is back, file and row, after Undo. */
    @Test
    public void aRosterPdfDeletedFromTheRosterPagesTabComesBackOnUndo() throws Exception {
        String from = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).format(day * 1000L);
        String until = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).format((day + 6 * 86400L) * 1000L);
        File pdf = new File(context.getExternalFilesDir(null), "pdfRoster/" + from + "_" + until + "_" + (day * 1000L) + "_roster.pdf");
        FileUtils.writeStringToFile(pdf, "%PDF-1.4 roster", "UTF-8");
        openRoster();
        tab(RosterPageActivity.TAB_HTML);
        android.view.ViewGroup row = (android.view.ViewGroup) app.<android.view.ViewGroup>view("html_list_view").getChildAt(0);
        // the row's swipe menu holds its delete button
        ((android.view.ViewGroup) row.getChildAt(0)).getChildAt(0).performClick();
        app.runFor(300);
        assertFalse(pdf.exists());

        app.click("tvUndo");
        app.runFor(300);
        assertEquals("%PDF-1.4 roster", FileUtils.readFileToString(pdf, "UTF-8"));
        assertEquals(1, app.<android.widget.ExpandableListView>view("html_list_view").getExpandableListAdapter().getGroupCount());
    }

    @Test
    public void historyCountsTheDutiesOfTheMonthAndOpensTheLongestFlight() {
        boolean tomorrowInMonth = sameMonth(day, day + 86400L);
        app.startLoggedIn();
        app.openMenuRow("setting_navigation_history");
        app.runUntil(() -> app.fragments().stream().anyMatch(f -> f instanceof HistoryFragment), 3000);
        app.runUntil(() -> !"0".equals(text("tv_number_simulator")) && !"0".equals(text("tv_number_flight")), 3000);

        assertEquals(tomorrowInMonth ? "2" : "1", text("tv_number_flight"));
        assertEquals("1", text("tv_number_deadhead"));
        assertEquals("1", text("tv_number_simulator"));
        assertEquals("1", text("tv_number_hotel"));
        assertEquals(tomorrowInMonth ? "01:30" : "01:15", text("tv_longest_flight"));
        AppDriver.assertBeside(app.view("tvWorkTimeLabel"), app.view("tv_total_working_time"));

        app.click("ll_longest_flight");

        assertTrue(app.describe(), detail() instanceof FlightFragment);
        assertTrue(app.describe(), app.texts().contains(tomorrowInMonth ? "XS1240" : "XS1234"));
        // the history's back arrow returns to the menu it was opened from
        app.current().onBackPressed();
        app.waitFor(MainActivity.class, 3000);
        app.click("imgBack");
        app.waitFor(SettingNavigationActivity.class, 3000);
    }

    /** A range without duties shows no deadheads either, not the count of the range before. */
    @Test
    public void historyOfAMonthWithoutDutiesCountsNoDeadhead() {
        app.startLoggedIn();
        app.openMenuRow("setting_navigation_history");
        app.runUntil(() -> "1".equals(text("tv_number_deadhead")), 3000);
        app.click("ll_time");
        app.clickInPopup("btnLastMonth");
        app.runFor(500);
        assertEquals("0", text("tv_number_flight"));
        assertEquals("0", text("tv_number_deadhead"));
    }

    /** A search of the history lists the duties found, also after the system has made the screen again. */
    @Test
    public void historySearchListsTheDutiesFoundAlsoWhenMadeAgain() {
        app.startLoggedIn();
        app.openMenuRow("setting_navigation_history");
        app.runUntil(() -> "1".equals(text("tv_number_deadhead")), 3000);
        app.type("edt_search_history", "XS1234");
        app.<EditText>view("edt_search_history").onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(app.describe(), app.runUntil(() -> app.texts().contains("XS1234: AMS - LHR"), 3000));

        app.current().recreate();
        app.runFor(500);
        assertTrue(app.describe(), app.texts().contains("XS1234: AMS - LHR"));
    }

    @Test
    public void flightMapOpensFromTheDashboardAndFromTheMonthWithoutPlayServices() {
        app.startLoggedIn();
        app.click("llYearMap");
        app.waitFor(GoogleMapShareActivity.class, 3000);
        assertTrue(app.describe(), app.texts().contains("Flight map " + new SimpleDateFormat("yyyy", Locale.ENGLISH).format(day * 1000L)));
        app.current().onBackPressed();
        app.waitFor(MainActivity.class, 3000);

        app.click("llMyRoster");
        app.waitFor(RosterPageActivity.class, 3000);
        app.runFor(200);
        app.click("imgShare");
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup != null && popup.isShowing());
        popup.getContentView().findViewById(R.id.llMapShare).performClick();

        app.waitFor(GoogleMapShareActivity.class, 3000);
        assertTrue(app.describe(), app.texts().contains("Flight map " + format(day, "MMMM yyyy", "UTC")));
    }

    @Test
    public void displayTimeZoneChosenInTheSettingsMovesTheTimesAndTheDays() {
        app.startLoggedIn();
        chooseTimeZone("Asia/Tokyo");
        assertEquals("Asia/Tokyo", StorageUtils.getStringFromSharedPref(context, "pref_display_hours_in_timezone", ""));
        app.current().onBackPressed();
        app.waitFor(MainActivity.class, 3000);
        app.click("llMyRoster");
        app.waitFor(RosterPageActivity.class, 3000);
        tab(RosterPageActivity.TAB_LIST);

        // Tokyo is 9 hours ahead: the flight at 08:00 UTC shows at 17:00, the hotel from 19:00 UTC
        // starts at 04:00 on the next day there.
        List<String> today = group(day, "Asia/Tokyo");
        assertInOrder(today, "17:00", "18:15", "XS1234: AMS - LHR", "20:00", "21:00", "DH100", "23:00", "SIM1");
        assertFalse(today.toString(), today.contains("Amsterdam"));
        // The duty period's check-in moves with the zone; its Amsterdam local time does not.
        assertInOrder(group(day + 86400L, "Asia/Tokyo"), "04:00", "15:00", "Amsterdam", "17:00", "20:00", "Duty period",
                "C/I  17:00 (09:00 LT)");

        // The airfield's local time: Amsterdam departures show Amsterdam time.
        chooseTimeZoneFromRoster("Airfield local time");
        assertTrue(StorageUtils.getBooleanFromSharedPref(context, "pref_select_airfield_local_time", false));
        assertInOrder(group(day, "UTC"), hhmm(8 * 60, "Europe/Amsterdam"), hhmm(9 * 60 + 15, "Europe/London"), "XS1234: AMS - LHR");
    }

    @Test
    public void dutyPeriodUnfoldsOnATapWithCheckInTurnaroundAndCheckOut() {
        openRoster();
        tab(RosterPageActivity.TAB_LIST);
        List<String> folded = group(day + 86400L, "UTC");
        assertInOrder(folded, "08:00", "11:00", "Duty period", "C/I  08:00 (09:00 LT)");
        assertFalse(folded.toString(), folded.contains("XS1240"));

        app.clickText("Duty period");

        // Check-in 08:00 UTC (09:00 in Amsterdam), an hour to the flight, half an hour from its
        // landing to the end of the duty, three hours of duty in all.
        assertInOrder(group(day + 86400L, "UTC"), "Duty period", "C/I  08:00 (09:00 LT)",
                "1:00", "09:00", "10:30", "XS1240", "0:30", "Duty time", "3:00");

        app.clickText("XS1240");

        assertTrue(app.describe(), detail() instanceof FlightFragment);
        assertTrue(app.describe(), app.texts().contains("XS1240"));
    }

    @Test
    public void inTheDarkThemeTheMonthCalendarWritesItsDaysInALightColour() {
        app.startLoggedIn();
        app.openMenuRow("setting_navigation_other", SettingOtherActivity.class);
        ((android.widget.CompoundButton) app.view("setting_other_dark_mode")).setChecked(true);
        app.backTo(MainActivity.class);
        app.click("llMyRoster");
        app.waitFor(RosterPageActivity.class, 5000);
        app.runFor(300);

        List<android.widget.TextView> days = new ArrayList<>();
        collectTexts(app.view("calendarView"), days);
        int light = context.getColor(R.color.mcc_grey_light_light_theme);
        assertTrue(days.stream().anyMatch(d -> "15".equals(d.getText().toString()) && d.getCurrentTextColor() == light));
    }

    private static void collectTexts(android.view.View view, List<android.widget.TextView> found) {
        if (view instanceof android.widget.TextView) {
            found.add((android.widget.TextView) view);
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collectTexts(((android.view.ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    @Test
    public void hiddenDutyGroupsLeaveTheCalendar() {
        openRoster();
        app.click("imgShowHideEvent");
        app.chooseInDialog("Hotel Layover");
        app.chooseInDialog("Deadhead, Taxi, Car");
        app.clickDialogButton("OK");
        app.runFor(300);

        List<String> texts = app.texts();
        assertTrue(texts.toString(), texts.contains("XS1234") && texts.contains("SIM1"));
        assertFalse(texts.toString(), texts.contains("DH100") || texts.contains("Hotel"));

        tab(RosterPageActivity.TAB_LIST);
        texts = app.texts();
        assertTrue(texts.toString(), texts.contains("SIM1"));
        assertFalse(texts.toString(), texts.contains("DH100") || texts.contains("Hotel"));
    }

    @Test
    public void withTheHotelsHiddenTheMonthStillMarksAnAllDayMarker() throws Exception {
        storeDuties(duty("a1", DutyType.ALL_DAY_EVENT, "LEAVE", "Leave", 3 * 1440, 4 * 1440, "AMS", "AMS"));
        // all groups shown but the hotel layovers
        StorageUtils.writeListBooleanArrayToSharedPref(context, "pref_boolean_show_hide_event",
                new boolean[]{true, true, true, false, true, true});
        openRoster();

        java.util.Set<java.time.LocalDate> marked = new java.util.HashSet<>();
        for (Object decorator : (List<?>) field(app.view("calendarView"), "dayViewDecorators")) {
            if (decorator instanceof MySelectorDecorator) {
                for (CalendarDay d : (java.util.Set<CalendarDay>) field(decorator, "dates")) {
                    marked.add(java.time.LocalDate.of(d.getYear(), d.getMonth() + 1, d.getDay()));
                }
            }
        }
        assertTrue(marked.toString(), marked.contains(java.time.LocalDate.ofEpochDay(day / 86400 + 3)));
    }

    // ---- helpers ----

    /** One event as the cloud sends it; times are minutes from today's midnight UTC. */
    private JsonObject duty(String id, int dutyType, String code, String title, int startMinute, int endMinute, String from, String to) {
        JsonObject o = new JsonObject();
        o.addProperty("v_id", id);
        o.addProperty("v_dt", dutyType);
        o.addProperty("v_rc", code);
        o.addProperty("v_rt", title);
        o.addProperty("s_utc", day + startMinute * 60L);
        o.addProperty("e_utc", day + endMinute * 60L);
        o.addProperty("s_tz", zoneOf(from));
        o.addProperty("e_tz", zoneOf(to));
        o.addProperty("s_pl", from);
        o.addProperty("e_pl", to);
        o.add("m", new JsonObject());
        return o;
    }

    private static String zoneOf(String airfield) {
        return "LHR".equals(airfield) ? "Europe/London" : "CDG".equals(airfield) ? "Europe/Paris" : "Europe/Amsterdam";
    }

    /** As the import does: an EventResponse of each event, then EventsDataAccess.insertEvents. */
    private void storeDuties(JsonObject... events) {
        ArrayList<EventResponse> responses = new ArrayList<>();
        for (JsonObject event : events) {
            responses.add(new EventResponse(event));
        }
        // The duties are stored with the device on UTC; the tests west of UTC move the device zone afterwards.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        new EventsDataAccess(context).insertEvents(responses);
    }

    /** From the app's start to the roster calendar, through the dashboard's "My Roster" tile. */
    private void openRoster() {
        app.startLoggedIn();
        app.click("llMyRoster");
        app.waitFor(RosterPageActivity.class, 5000);
        app.runUntil(() -> !app.fragments().isEmpty(), 3000);
        app.runFor(200);
    }

    private void chooseView(String name) {
        app.click("imgChoose");
        app.chooseInDialog(name);
        app.runFor(300);
    }

    private void tab(int position) {
        TabLayout tabs = app.view("tablayout");
        tabs.getTabAt(position).view.performClick();
        app.runFor(300);
    }

    private void chooseTimeZone(String zone) {
        app.openMenuRow("setting_navigation_time_zone", TimeZoneActivity.class);
        app.clickText(zone);
        app.waitFor(SettingNavigationActivity.class, 3000);
    }

    /** From the roster page's menu to the settings' time zone list and back to the roster. */
    private void chooseTimeZoneFromRoster(String zone) {
        app.click("imgMenu");
        app.waitFor(SettingNavigationActivity.class, 3000);
        app.click("setting_navigation_time_zone");
        app.waitFor(TimeZoneActivity.class, 3000);
        app.clickText(zone);
        app.waitFor(SettingNavigationActivity.class, 3000);
        app.current().onBackPressed();
        app.waitFor(RosterPageActivity.class, 3000);
        app.runFor(300);
    }

    /**
     * The texts of the duty list's group of the given day (its header reads day of month, weekday
     * and month), up to the next group.
     */
    private List<String> group(long daySeconds, String zone) {
        List<String> texts = app.texts();
        String dayOfMonth = format(daySeconds, "d", zone);
        String weekday = format(daySeconds, "EEE", zone);
        String month = format(daySeconds, "MMM", zone);
        int start = -1;
        for (int i = 0; i + 2 < texts.size(); i++) {
            if (texts.get(i).equals(dayOfMonth) && texts.get(i + 1).equals(weekday) && texts.get(i + 2).equals(month)) {
                start = i + 3;
                break;
            }
        }
        assertTrue("no group " + dayOfMonth + " " + weekday + " in " + texts, start >= 0);
        int end = start;
        while (end + 2 < texts.size() && !(texts.get(end).matches("\\d{1,2}")
                && texts.get(end + 1).matches("[A-Z][a-z]{2}") && texts.get(end + 2).matches("[A-Z][a-z]{2}"))) {
            end++;
        }
        return texts.subList(start, end + 2 < texts.size() ? end : texts.size());
    }

    private static String format(long seconds, String pattern, String zone) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.ENGLISH);
        format.setTimeZone(TimeZone.getTimeZone(zone));
        return format.format(seconds * 1000L);
    }

    /** The time of day, in the given zone, of a minute counted from today's midnight UTC. */
    private String hhmm(int minute, String zone) {
        return format(day + minute * 60L, "HH:mm", zone);
    }

    private static boolean sameMonth(long a, long b) {
        return format(a, "yyyyMM", "UTC").equals(format(b, "yyyyMM", "UTC"));
    }

    /** Taps the screen where the view's Today button shows its disc. */
    private void tapTodayWhereItShows() throws Exception {
        float[] disc = todayDisc();
        app.tap(app.current().getWindow().getDecorView(), disc[0], disc[1]);
    }

    /** Where on the screen the view's Today button shows its disc, which must lie within the button. */
    private float[] todayDisc() throws Exception {
        android.view.View button = app.view("btn_today");
        button.draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
        RectF disc = (RectF) field(button, "rectF");
        assertTrue(disc + " outside the button", new RectF(0, 0, button.getWidth(), button.getHeight()).contains(disc));
        int[] at = new int[2];
        button.getLocationInWindow(at);
        return new float[] {at[0] + disc.centerX(), at[1] + disc.centerY()};
    }

    /** The page the detail pager shows, once it is open. */
    private Fragment detail() {
        app.waitFor(EventInfoActivity.class, 3000);
        app.runFor(200);
        ViewPager pager = app.view("pager");
        return (Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
    }

    private String text(String idName) {
        return ((android.widget.TextView) app.view(idName)).getText().toString();
    }

    /** The texts hold the given ones in this order (others may stand between them). */
    private static void assertInOrder(List<String> texts, String... expected) {
        int at = 0;
        for (String e : expected) {
            int found = texts.subList(at, texts.size()).indexOf(e);
            assertTrue("no " + e + " after position " + at + " in " + texts, found >= 0);
            at += found + 1;
        }
    }

    /**
     * Draws the timeline as the screen would and gives where the event with the given id is
     * drawn, or null.
     */
    private static RectF drawnEvent(WeekView week, String eventId) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, week.getWidth()), Math.max(1, week.getHeight()), Bitmap.Config.ARGB_8888);
        // The first drawing scrolls to the hour asked for; the second one places the events.
        week.draw(new Canvas(bitmap));
        week.draw(new Canvas(bitmap));
        float headerHeight = (Float) field(week, "mHeaderHeight");
        for (Object piece : (List<?>) field(week, "mPieces")) {
            aero.crewlounge.connect.util.widget.weekview.WeekViewEvent event =
                    (aero.crewlounge.connect.util.widget.weekview.WeekViewEvent) field(piece, "event");
            RectF rect = (RectF) field(piece, "rect");
            if (eventId.equals(event.getId()) && rect != null) {
                RectF shown = new RectF(rect);
                if (shown.intersect(0, headerHeight + 1, week.getWidth(), week.getHeight()) && shown.height() > 2) {
                    return shown;
                }
            }
        }
        return null;
    }

    private static Object field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }
}
