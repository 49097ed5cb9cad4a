/*
 * Drives the app end to end under Robolectric through its airfield, forecast, briefing, web page,
 * place, hotel, memo, pick-up, in-flight rest, head-count and delay-code screens. It uses the
 * cloud that app.cloud exposes, and inserts duties straight into the events database. Each test
 * stores its roster with the store helpers and starts the app through startLoggedIn. It then moves
 * through the screens by view id names and checks the shown texts, the recorded cloud requests,
 * the preferences or the scheduled alarms. The state shared between steps is the default TimeZone
 * (setUp sets it and tearDown restores it), the events database (setUp empties it) and the shared
 * preferences. Times are UTC epoch seconds built from flightStart, and expected strings are
 * formatted in each airfield's zone, so the results do not depend on the device's clock.
 */
package aero.crewlounge.connect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import aero.crewlounge.connect.alarm.AlarmReceiver;
import aero.crewlounge.connect.alarm.AlarmReceiverPickUp;
import aero.crewlounge.connect.mvp.db.EventsDataAccess;
import aero.crewlounge.connect.mvp.model.EventResponse;
import aero.crewlounge.connect.mvp.view.activities.AirfieldDateTimeActivity;
import aero.crewlounge.connect.mvp.view.activities.AirfieldInfoActivity;
import aero.crewlounge.connect.mvp.view.activities.AirfieldMoreWeatherActivity;
import aero.crewlounge.connect.mvp.view.activities.AirfieldTripAdvisorActivity;
import aero.crewlounge.connect.mvp.view.activities.AirfieldWikipediaActivity;
import aero.crewlounge.connect.mvp.view.activities.AlertCallActivity;
import aero.crewlounge.connect.mvp.view.activities.CurrencyActivity;
import aero.crewlounge.connect.mvp.view.activities.EditInterestActivity;
import aero.crewlounge.connect.mvp.view.activities.EventInfoActivity;
import aero.crewlounge.connect.mvp.view.activities.FindPlaceActiviy;
import aero.crewlounge.connect.mvp.view.activities.FlightBriefingActivity;
import aero.crewlounge.connect.mvp.view.activities.ForecastActivity;
import aero.crewlounge.connect.mvp.view.activities.HeadCountActivity;
import aero.crewlounge.connect.mvp.view.activities.HotelInfoAddActivity;
import aero.crewlounge.connect.mvp.view.activities.HotelInfoDetailActivity;
import aero.crewlounge.connect.mvp.view.activities.HotelListActivity;
import aero.crewlounge.connect.mvp.view.activities.InFlightRestActivity;
import aero.crewlounge.connect.mvp.view.activities.MainActivity;
import aero.crewlounge.connect.mvp.view.activities.PickUpNewActivity;
import aero.crewlounge.connect.mvp.view.activities.QuickMemLocationActivity;
import aero.crewlounge.connect.mvp.view.activities.SettingNavigationActivity;
import aero.crewlounge.connect.mvp.view.fragments.DelayCodeFragment;
import aero.crewlounge.connect.mvp.view.fragments.FindPlaceDetailFragment;
import aero.crewlounge.connect.mvp.view.fragments.FindPlaceFragment;
import aero.crewlounge.connect.mvp.view.fragments.FindPlaceSubmitFragment;
import aero.crewlounge.connect.mvp.view.fragments.HotelFragment;
import aero.crewlounge.connect.mvp.view.fragments.PickUpHomeFragment;
import aero.crewlounge.connect.mvp.view.fragments.PickUpLayoverFragment;
import aero.crewlounge.connect.util.StorageUtils;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Currency;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import standin.cloud.Account;

/**
 * Airfield information, forecast, flight briefing, web pages, crew places, crew
 * hotel directory, memo (currency, Wi-Fi, parking), pick-up calculator, in-flight rest, head
 * count, delay codes and the static info screens, each reached from the app's start as a user who
 * logged in earlier; then the rules these screens rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class AirfieldToolsTest {
    /**
     * The login that setUp registers with the cloud and that startLoggedIn signs in with.
     */
    private static final String EMAIL = "crew@example.com";

    /**
     * Made anew for every test in setUp and stopped in tearDown.
     */
    private AppDriver app;
    private Context context;
    /**
     * The default zone found before this test changes it; tearDown puts it back so later tests in
     * the same JVM see it.
     */
    private TimeZone deviceZone;
    /**
     * The cloud account whose user id the upload tests compare with what the app sends.
     */
    private Account account;

    @Before
    public void setUp() throws Exception {
        // Read before any setDefault call, so it holds the real device zone and not one set by a
        // test.
        deviceZone = TimeZone.getDefault();
        // The device runs on Singapore time: neither the home base (AMS) nor the airfields shown.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Singapore"));
        app = new AppDriver();
        context = RuntimeEnvironment.getApplication();
        // The app's database helper is a singleton that outlives a test.
        new EventsDataAccess(context).deleteAllEvents();
        // The citizenship and country numbers set here match the pref_cityzenship and
        // pref_country_of_residence values that startLoggedIn writes, so the profile and the cloud
        // account agree.
        account = app.cloud.addAccount(EMAIL, "secret1", "Anna", "Pilot").setTermsAccepted(true)
                .setCitizenship(528).setCountry(528).setPinOnNewDevice(false);
    }

    @After
    public void tearDown() {
        // Restoring the default zone also undoes any later setDefault a test made, such as the
        // Pacific zones in the weather rule test.
        app.stop();
        TimeZone.setDefault(deviceZone);
    }

    // ------------------------------------------------------------------ G52 to G58

    @Test
    public void airfieldInfoOfADutysDestination() {
        openAirfieldInfoOfTheFlight();

        assertEquals("LHR - EGLL", text("tv_duty_type"));
        assertEquals("London Heathrow Airport", text("tv_code"));
        assertEquals("London", text("tvCity"));
        assertEquals("United Kingdom", text("tvCountry"));
        assertClock(text("tv_local_time"), "Europe/London", "H:mm");
        // offsetHours uses whole-hour integer division at the current instant, so London gives
        // UTC+0 in winter and UTC+1 in summer.
        assertEquals("UTC+" + offsetHours("Europe/London"), text("tvUTCTime"));
        // The home base (AMS) is an hour ahead of London.
        assertEquals("1 h behind your time zone", text("tvTimeDiff"));
        // The result of runUntil is asserted, and app.describe() is the message used when the
        // currency text never comes to contain GBP within 5000 ms.
        assertTrue(app.describe(), app.runUntil(() -> text("tv_currency_content").contains("GBP"), 5000));
        // One EUR against 0.8600 GBP, then the GBP display name that java.util.Currency gives for
        // the JVM's default locale, with line breaks between.
        assertEquals("1EUR = \n0.8600 GBP\n" + Currency.getInstance("GBP").getDisplayName(), text("tv_currency_content"));

        // Day 0 of the cloud's LHR forecast is the day the screen must show as the airfield's
        // today.
        JsonObject today = forecastDay("LHR", 0);
        assertTrue(app.describe(), app.runUntil(() -> text("tv_weather_content").equals(today.get("description").getAsString()), 5000));
        // The maximum is expected in tv_temp_C and the minimum in tv_temp_F, each followed by the
        // Celsius sign.
        assertEquals(today.get("maxTemp").getAsInt() + " \u2103", text("tv_temp_C"));
        assertEquals(today.get("minTemp").getAsInt() + " \u2103", text("tv_temp_F"));
        // Here the forecast is requested by the ICAO code EGLL, while
        // forecastListsTheDaysFromToday expects the request to use LHR.
        assertTrue(app.cloud.requests().contains("GET /places/EGLL/forecast"));
    }

    @Test
    public void forecastListsTheDaysFromToday() {
        openAirfieldInfoOfTheFlight();

        app.click("rlForeCast");
        app.waitFor(ForecastActivity.class, 5000);

        // The forecast screen's list, read through its adapter's item count.
        RecyclerView list = app.view("rv_list_forecast");
        // The whole forecast array the cloud holds; the list shows its last rows.
        JsonArray days = app.cloud.forecast("LHR").getAsJsonArray("data");
        // Today onward: the seven days from London's today, or six when the device's today is
        // already London's tomorrow.
        assertTrue(app.describe(), app.runUntil(() -> list.getAdapter().getItemCount() >= 6, 5000));
        // The ICAO code comes first here, unlike the airfield info header, which shows LHR - EGLL.
        assertEquals("London Heathrow Airport", text("txtAirfield"));
        assertEquals("EGLL - LHR", text("txtICAO"));
        // Gives the list time to bind its rows before their texts are read.
        app.runFor(300);
        // The list's first row matches the cloud day counted back from the end. With 7 days and 7
        // rows that is index 0; with 6 rows it is index 1, because the cloud's first day is
        // already past on the device.
        JsonObject first = days.get(days.size() - list.getAdapter().getItemCount()).getAsJsonObject();
        int min = first.get("minTemp").getAsInt();
        int max = first.get("maxTemp").getAsInt();
        List<String> texts = app.texts();
        assertTrue(texts.toString(), texts.contains(first.get("description").getAsString()));
        // Fahrenheit uses Java integer arithmetic, which truncates toward zero: 12 gives 12 * 9 /
        // 5 + 32 = 21 + 32 = 53, and -3 gives -27 / 5 + 32 = -5 + 32 = 27.
        assertTrue(texts.toString(), texts.contains(min + "/" + max + " \u2103  -  " + (min * 9 / 5 + 32) + "/" + (max * 9 / 5 + 32) + " \u2109"));
        assertTrue(app.cloud.requests().contains("GET /places/LHR/forecast"));
    }

    @Test
    public void flightBriefingOpensWithoutTheOutsideWeather() {
        storeFlight();
        startLoggedIn();
        openTheFlight();

        app.click("ll_help");
        app.waitFor(FlightBriefingActivity.class, 5000);
        // METAR and TAF come from an outside host that can't be reached: the downloads fail.
        app.runFor(1000);

        // After the downloads fail, the briefing must still be the current activity and must not
        // be finishing.
        assertTrue(app.describe(), app.current() instanceof FlightBriefingActivity && !app.current().isFinishing());
        assertEquals("AMS - EHAM", text("tv_from"));
        assertEquals("LHR - EGLL", text("tvTo"));
        // 371 is the dist value that storeFlight puts in the flight's m object. Divided by 1.609
        // it is about 230.5, and by 1.852 about 200.3; the screen shows them as 230 mi and 200 NM.
        assertEquals("371 km", text("tvDistanceKm"));
        assertEquals("230 mi", text("tvDistanceSm"));
        assertEquals("200 NM", text("tvDistanceNm"));
        // Amsterdam is an hour ahead of London all year, because both switch to summer time on the
        // same days.
        assertEquals("AMS is 1 h ahead of LHR", text("tv_time_zone_des"));
        assertEquals("No METAR available", text("tvMetarFrom"));
        assertEquals("No TAF available", text("tvTafTo"));
        // No dialog may be left showing after the failed weather downloads.
        assertNull(app.dialog());
    }

    /** India keeps a half hour: the briefing and Delhi's airfield information count it. */
    @Test
    public void aHalfHourTimeDifferenceIsCounted() {
        // Kolkata is UTC+5:30 and has no summer time, so only Amsterdam's offset changes during
        // the year.
        storeFlight("DEL", "Asia/Kolkata");
        startLoggedIn();
        openTheFlight();
        // The difference is computed at the test's own now: 4.5 h during Amsterdam's winter and
        // 3.5 h during its summer. The pattern 0.## drops trailing zeros, so a whole number would
        // print with no decimals.
        long now = System.currentTimeMillis();
        String hours = new DecimalFormat("0.##").format((TimeZone.getTimeZone("Asia/Kolkata").getOffset(now)
                - TimeZone.getTimeZone("Europe/Amsterdam").getOffset(now)) / 3600000d);

        app.click("ll_help");
        app.waitFor(FlightBriefingActivity.class, 5000);
        assertEquals("AMS is " + hours + " h behind DEL", text("tv_time_zone_des"));
        app.current().onBackPressed();
        app.waitFor(EventInfoActivity.class, 3000);
        app.click("ll_airfield_to");
        app.waitFor(AirfieldInfoActivity.class, 5000);
        app.runFor(300);
        // A half-hour offset is shown as decimal hours, 5.5, not as 5:30.
        assertEquals("UTC+5.5", text("tvUTCTime"));
        assertEquals(hours + " h ahead of your time zone", text("tvTimeDiff"));
    }

    @Test
    public void webPagesOfTheAirfieldOpen() {
        storeFlight();
        long start = storeLayoverAtLondon();
        // The layover after the flight, on a phone where its start falls on another day than in UTC and London:
        // each row's icon beside its value, the stay's first day (as on a phone in UTC) beside its weekday in London.
        TimeZone.setDefault(TimeZone.getTimeZone(start % 86400 < 11 * 3600 ? "Etc/GMT+12" : "Etc/GMT-14"));
        // The zone was picked above from the layover's UTC time of day. Before 11:00, Etc/GMT+12
        // (twelve hours behind UTC, since these IDs invert the sign) puts the start on the
        // previous day. From 11:00 on, Etc/GMT-14 (fourteen hours ahead) puts it on the next day:
        // 09:00 UTC becomes 21:00 the day before.
        openTheLayover();
        HotelFragment layover = fragment(HotelFragment.class);
        AppDriver.assertBeside(pageView(layover, "img_info", View.class), pageView(layover, "tvAirField", View.class));
        AppDriver.assertBeside(pageView(layover, "tvAirField", View.class), pageView(layover, "img_find_place", View.class));
        AppDriver.assertBeside(pageView(layover, "img_note", View.class), pageView(layover, "tv_note", View.class));
        AppDriver.assertBeside(pageView(layover, "tv_day_start", View.class), pageView(layover, "tv_day_of_week_start", View.class));
        String weekday = format(start, "EEE", "Europe/London");
        // Expected: the UTC day and month, then London's day of month and a slash only when
        // London's weekday differs from UTC's, then London's weekday. A start at 23:30 UTC in
        // British summer time is 00:30 the next day in London, so London's day number and a slash
        // come before its weekday.
        assertEquals(format(start, "dd MMM", "UTC") + " " + (format(start, "EEE", "UTC").equals(weekday) ? "" : format(start, "dd", "Europe/London") + " / ") + weekday,
                pageText(layover, "tv_day_start") + " " + pageText(layover, "tv_day_of_week_start"));
        // Singapore again before the airfield rows are opened, the zone the other steps of this
        // test expect.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Singapore"));
        // its airfield row
        app.click("rl_airfield");
        app.waitFor(AirfieldInfoActivity.class, 5000);
        assertEquals("LHR - EGLL", text("tv_duty_type"));

        app.click("rlMoreWeather");
        app.waitFor(AirfieldDateTimeActivity.class, 5000);
        // rlMoreWeather opens AirfieldDateTimeActivity with the time zone page and rlMoreDateTime
        // opens the weather page; the test pins this pairing as it is.
        assertEquals("http://www.timeanddate.com/time/zone/UnitedKingdom", loadedUrl());
        back(AirfieldInfoActivity.class);

        app.click("rlMoreDateTime");
        app.waitFor(AirfieldMoreWeatherActivity.class, 5000);
        // Only the prefix up to latitude 51.4 is checked, so the further digits of the airfield's
        // latitude may vary.
        assertTrue(loadedUrl(), loadedUrl().startsWith("http://m.weather.com/weather/tomorrow/51.4"));
        back(AirfieldInfoActivity.class);

        app.click("rlTrip");
        app.waitFor(AirfieldTripAdvisorActivity.class, 5000);
        // The travel search uses the airfield's city, London, as its query.
        assertEquals("http://www.tripadvisor.com/Search?q=London", loadedUrl());
        back(AirfieldInfoActivity.class);

        app.click("rlWiki");
        app.waitFor(AirfieldWikipediaActivity.class, 5000);
        assertTrue(loadedUrl(), loadedUrl().contains("Heathrow"));
    }

    @Test
    public void crewPlacesAtTheAirfieldAndTheirDetail() {
        // place() gives every field as a string; type 2 with subtype 21 must be shown later as
        // Drinks - Pub.
        Map<String, String> pub = place("The Crew Arms", "EGLL", 2, 21, "Bath Road 1", 4, "Quiet pub near the hotels");
        app.cloud.addActivity(EMAIL, pub);
        app.cloud.addActivity(EMAIL, place("Kew Gardens", "EGLL", 3, 32, "Kew Road", 5, "A long walk"));
        // Listed under EHAM, so the LHR list must not show it.
        app.cloud.addActivity(EMAIL, place("Canal Walk", "EHAM", 3, 32, "Prinsengracht", 3, "Not at LHR"));
        storeFlight();
        storeLayoverAtLondon();
        // The layover that follows the flight offers the places at its airfield.
        openTheLayover();
        app.click("img_find_place");
        app.waitFor(FindPlaceActiviy.class, 5000);
        // Both LHR places must appear, read from the texts shown on screen.
        assertTrue(app.describe(), app.runUntil(() -> app.texts().contains("The Crew Arms") && app.texts().contains("Kew Gardens"), 5000));
        assertFalse(app.texts().contains("Canal Walk"));
        assertEquals("LHR", text("tvIcao"));
        assertEquals("London Heathrow Airport", text("tvIcaoDes"));

        clickRowShowing("recycler_food", "The Crew Arms");
        assertTrue(app.describe(), app.runUntil(() -> fragment(FindPlaceDetailFragment.class) != null, 3000));
        assertEquals("The Crew Arms", text("tv_activity_name"));
        assertEquals("Drinks - Pub", text("tv_activity_type"));
        assertEquals("Bath Road 1", text("tv_address"));
        // The submitter is shown as the account's first and last name.
        assertEquals("Anna Pilot", text("tv_submit_by"));
        assertEquals("Quiet pub near the hotels", text("tv_review_content"));

        // made again by the system, as after a rotation, the detail shows the same place
        app.current().recreate();
        // Half a second lets the recreated activity restore its fragments before the name is read
        // again.
        app.runFor(500);
        assertEquals("The Crew Arms", text("tv_activity_name"));
    }

    @Test
    public void aSubmittedPlaceIsListedAtItsAirfield() {
        openAirfieldInfoOfTheFlight();
        app.click("llFindPlace");
        app.waitFor(FindPlaceActiviy.class, 5000);
        // Waits for the activity list request, so the submit starts only after the first load.
        app.runUntil(() -> app.cloud.requests().contains("GET /activities"), 5000);
        app.runFor(300);

        app.click("imgSubmitPlace");
        assertTrue(app.describe(), app.runUntil(() -> fragment(FindPlaceSubmitFragment.class) != null, 3000));
        app.type("et_activity_name", "Terminal Noodles");
        // Main type and subtype are picked by their dialog labels; the upload must carry Food as
        // type 1 and Restaurant as subtype 11.
        app.click("ll_maintype");
        app.clickInDialog("Food");
        app.click("ll_subtype");
        app.clickInDialog("Restaurant");
        app.type("et_city", "London");
        app.type("et_country", "United Kingdom");
        app.type("et_address", "Terminal 5");
        ((RatingBar) app.view("rating_bar")).setRating(4);
        app.type("et_review_content", "Fast and open late");
        app.click("ll_send_for_review");

        // The confirmation text must appear in a dialog before OK is pressed.
        assertTrue(app.describe(), app.runUntil(() -> app.dialogTexts().contains("Your place was sent for review."), 5000));
        app.clickInDialog("OK");
        // After OK, the list fragment must be back and must show the new name.
        assertTrue(app.describe(), app.runUntil(() -> fragment(FindPlaceFragment.class) != null && app.texts().contains("Terminal Noodles"), 5000));
        JsonObject sent = app.cloud.activityNamed("Terminal Noodles");
        assertNotNull(sent);
        // The place is sent under the ICAO code EGLL, although the airfield info was reached from
        // the LHR flight.
        assertEquals("EGLL", sent.get("airports").getAsString());
        assertEquals(1, sent.get("type").getAsInt());
        assertEquals(11, sent.get("subtype").getAsInt());
        assertEquals(4, sent.get("userRating").getAsInt());
        assertEquals(account.getUserId(), sent.get("userId").getAsString());
    }

    @Test
    public void hotelDirectoryShowsAHotelAndKeepsAnEdit() {
        // Only the EGLL hotel's id is kept, so its saved fields can be read back from the cloud
        // later.
        String id = app.cloud.addHotel(hotel("EGLL", "Bath Road Crew Hotel", "Bath Road 100", "crew2024"));
        app.cloud.addHotel(hotel("EHAM", "Schiphol Crew Inn", "Stationsplein 1", "inn"));
        startLoggedIn();

        app.openMenuRow("setting_navigation_hotels");
        app.waitFor(HotelListActivity.class, 5000);
        // Both hotels are listed, whatever their airfield, and the list holds exactly these two.
        assertTrue(app.describe(), app.runUntil(() -> app.texts().contains("Bath Road Crew Hotel") && app.texts().contains("Schiphol Crew Inn"), 5000));
        assertEquals(2, ((RecyclerView) app.view("hotel_list")).getAdapter().getItemCount());

        // The lower-case search must match Schiphol Crew Inn, so the filter ignores case.
        app.type("company_fragment_et_search", "schiphol");
        assertTrue(app.describe(), app.runUntil(() -> !app.texts().contains("Bath Road Crew Hotel"), 2000));
        app.click("company_fragment_img_clear");
        clickRowShowing("hotel_list", "Bath Road Crew Hotel");
        app.waitFor(HotelInfoDetailActivity.class, 5000);
        // The detail is loaded from the cloud, so the test waits for the wifi code.
        assertTrue(app.describe(), app.runUntil(() -> "crew2024".equals(text("edtWifiCode")), 5000));
        assertEquals("LHR - EGLL", text("tvIcaoIata"));
        assertEquals("Bath Road 100", text("edtStreet1"));

        // The new code is only typed; no save button is pressed before back.
        app.type("edtWifiCode", "crew2025");
        app.current().onBackPressed();
        // Pressing back after the edit must save the new wifi code to the cloud.
        assertTrue(app.describe(), app.runUntil(() -> "crew2025".equals(app.cloud.hotel(id).get("wifiCode").getAsString()), 5000));
        // lastEditUser must be the signed-in account's user id.
        assertEquals(account.getUserId(), app.cloud.hotel(id).get("lastEditUser").getAsString());
    }

    @Test
    public void anAddedHotelIsInTheDirectory() {
        startLoggedIn();
        app.openMenuRow("setting_navigation_hotels");
        app.waitFor(HotelListActivity.class, 5000);
        // Waits for the first hotel list request, so the add screen opens over a loaded list.
        app.runUntil(() -> app.cloud.requests().contains("GET /connect/hotels"), 5000);

        app.click("imgAdd");
        app.waitFor(HotelInfoAddActivity.class, 5000);
        // The airfield is typed as a lower-case IATA code, yet the stored hotel must carry the
        // ICAO code EGLL.
        app.type("edtAirfield", "lhr");
        app.type("edtHotelName", "Heathrow Night Stop");
        app.type("edtWifiCode", "night");
        app.click("tvSave");

        // Saving returns to the hotel list.
        app.waitFor(HotelListActivity.class, 5000);
        JsonObject added = app.cloud.hotelNamed("Heathrow Night Stop");
        assertNotNull(added);
        assertEquals("EGLL", added.get("aficao").getAsString());
        assertEquals("night", added.get("wifiCode").getAsString());
        assertTrue(app.describe(), app.runUntil(() -> app.texts().contains("Heathrow Night Stop"), 3000));
    }

    @Test
    public void memoConvertsWithTheCloudRatesAndAChosenCurrency() {
        startLoggedIn();

        app.click("imgMemo");
        // The memo opens as a dialog over the dashboard, so its views are found with dialogView;
        // the test waits for both the rates request and the EUR base.
        assertTrue(app.describe(), app.runUntil(() -> app.cloud.requests().contains("GET /public/exchange/rates")
                && "EUR".equals(dialogText("txt_base")), 5000));
        // USD is the other currency until another one is chosen.
        assertEquals("USD", dialogText("txt_other"));
        typeInDialog("edt_vnd", "100");
        app.dialogView("btnConvert").performClick();
        // The cloud's rate implied here is 1.08 USD per EUR: 100 gives 108.00, with two decimals.
        assertEquals("108.00", dialogText("edt_xcd"));

        // The switch icon opens the currency picker activity.
        app.dialogView("img_xcd_switch").performClick();
        app.runFor(200);
        app.waitFor(CurrencyActivity.class, 3000);
        // The search king leaves a single row, which must then make GBP the other currency.
        app.type("edtSearch", "king");
        ListView list = app.view("listView");
        assertEquals(1, list.getAdapter().getCount());
        // performItemClick on the first child at position 0, as a tap on that row would do.
        list.performItemClick(list.getChildAt(0), 0, 0);
        app.waitFor(MainActivity.class, 3000);

        assertEquals("GBP", dialogText("txt_other"));
        // The amount typed earlier is converted again at 0.86: 100 gives 86.00.
        assertEquals("86.00", dialogText("edt_xcd"));
        // Choosing a currency does not fetch the rates again; there is still only one request.
        assertEquals(1, count("GET /public/exchange/rates"));
    }

    @Test
    public void memoKeepsTheHotelWifiAndTheParkingSpot() {
        // Fine location permission, an enabled GPS provider and a last known fix near Heathrow,
        // all set through Robolectric shadows, give the parking spot a position to read.
        Application application = RuntimeEnvironment.getApplication();
        shadowOf(application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = application.getSystemService(LocationManager.class);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location spot = new Location(LocationManager.GPS_PROVIDER);
        spot.setLatitude(51.4700);
        spot.setLongitude(-0.4543);
        spot.setAccuracy(5);
        spot.setTime(System.currentTimeMillis());
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, spot);
        startLoggedIn();

        app.click("imgMemo");
        app.runFor(300);
        // each field between its icon and its copy icon
        AppDriver.assertBeside(app.dialogView("imgWifi"), app.dialogView("edtWifiUser"));
        AppDriver.assertBeside(app.dialogView("edtWifiUser"), app.dialogView("imgWifiLoginCopy"));
        // The copy icon's parent must hold a view showing the text Copy.
        assertNotNull(AppDriver.findText((View) app.dialogView("imgWifiLoginCopy").getParent(), "Copy"));
        typeInDialog("edtWifiUser", "room 512");
        typeInDialog("edtWifiPass", "bathroad");
        // imgLocation opens the screen that shows and saves the position.
        app.dialogView("imgLocation").performClick();
        app.waitFor(QuickMemLocationActivity.class, 3000);
        // 51.47 as degrees, minutes and seconds: 0.47 × 60 = 28.2 gives 28', and 0.2 × 60 = 12
        // gives 12". For the longitude, 0.4543 × 60 = 27.258 gives 27', and 0.258 × 60 = 15.48
        // gives 15", cut to whole seconds.
        assertTrue(app.describe(), app.runUntil(() -> "51°28'12\"N".equals(text("tvLatitude")), 3000));
        // West of Greenwich, if only by a little.
        assertEquals("0°27'15\"W", text("tvLongitude"));
        app.click("btnSaveLocation");
        app.waitFor(MainActivity.class, 3000);

        // Opening the memo again must show what was typed before, so the fields outlive the
        // dialog.
        app.click("imgMemo");
        app.runFor(300);
        assertEquals("room 512", dialogText("edtWifiUser"));
        assertEquals("bathroad", dialogText("edtWifiPass"));
        // Only the prefix of the parking text is checked, because the rest depends on the time it
        // was saved.
        assertTrue(dialogText("edtParking"), dialogText("edtParking").startsWith("Saved at "));
        // The latitude is kept in preferences as the string 51.47.
        assertEquals("51.47", StorageUtils.getStringFromSharedPref(context, "latitude", ""));
    }

    // ------------------------------------------------------------------ H59 to H63

    @Test
    public void pickUpFromADutyCountsBackFromTheDeparture() {
        storeFlight();
        startLoggedIn();
        openTheFlight();

        app.click("ll_pick_up");
        app.waitFor(PickUpNewActivity.class, 5000);
        PickUpHomeFragment home = fragment(PickUpHomeFragment.class);
        // The flight leaves AMS, so the reporting time shown must be its Amsterdam time, in HHmm.
        String departure = localHHmm(flightStart(), "Europe/Amsterdam");
        assertEquals(departure, pageText(home, "edtReporting"));

        app.type("edtDrivingTime", "40");
        app.type("edtGettingDressed", "30");
        ((CompoundButton) app.view("switchTrafficPeak")).setChecked(true);
        // The traffic peak switch is set directly on the view, not tapped.
        app.click("btn_calculate");

        // The traffic peak makes the 40 minutes' drive 60.
        assertEquals(clock(departure, 0), pageText(home, "tvAirPot"));
        // Wake-up is pick-up minus the 30 minutes of dressing: departure − 60 − 30 = departure −
        // 90. clock wraps past midnight, so a 00:45 departure gives a 23:15 wake-up.
        assertEquals(clock(departure, -60), pageText(home, "tvPickup"));
        assertEquals(clock(departure, -90), pageText(home, "tvWakeup"));
    }

    @Test
    public void layoverPickUpFromTheDashboardSetsTheWakeUpAlarm() {
        // The page used last is shown again.
        StorageUtils.writeIntToSharedPref(context, "pref_last_pick_up_mode", PickUpNewActivity.MODE_LAYOVER);
        startLoggedIn();

        app.click("llLayover");
        app.waitFor(PickUpNewActivity.class, 5000);
        PickUpLayoverFragment layover = fragment(PickUpLayoverFragment.class);
        // The layover page is the pager's second page, index 1, shown because of the stored mode.
        assertEquals(1, ((ViewPager) app.view("pickupViewPager")).getCurrentItem());
        app.type("edtLocalDepature", "0930");
        app.type("edtAirportBefore", "60");
        app.type("edtDiving", "45");
        // The dressing time is put into the field with setText as 0.30, which counts as 30
        // minutes.
        pageView(layover, "edtGettingDressed", TextView.class).setText("0.30");
        pageView(layover, "btn_calculate", View.class).performClick();
        app.runFor(100);

        // A 09:30 departure; 60 minutes at the airport gives 08:30, a 45-minute drive 07:45, and
        // 30 minutes of dressing 07:15.
        assertEquals("09:30", pageText(layover, "tvDepature"));
        assertEquals("08:30", pageText(layover, "tvAirPot"));
        assertEquals("07:45", pageText(layover, "tvPickup"));
        assertEquals("07:15", pageText(layover, "tvWakeup"));
        // the page reads row by row: each label beside its field or time, in the calculation's order
        String[] rows = {"tvFlightLabel", "edtLocalDepature", "tvArrivingLabel", "edtAirportBefore", "tvTaxiLabel", "edtDiving",
                "tvDressectLabel", "edtGettingDressed", "tvDepatureLabel", "tvDepature", "tvArrivingResultLabel", "tvAirPot",
                "tvPickupLabel", "tvPickup", "tvWakeupLabel", "tvWakeup"};
        // Starts at -1 so the first label, at y 0 or below it, passes.
        int above = -1;
        // Steps by two: each even index is a label, and the next index is its field or time.
        for (int i = 0; i < rows.length; i += 2) {
            View labelView = pageView(layover, rows[i], View.class);
            AppDriver.assertBeside(labelView, pageView(layover, rows[i + 1], View.class));
            int[] label = new int[2];
            labelView.getLocationOnScreen(label);
            // Each label must sit strictly lower on screen than the one before, which fixes the
            // order of the rows.
            assertTrue(rows[i], label[1] > above);
            above = label[1];
        }

        // btnSetAlarm opens a dialog, and tvSetMyAlarm in that dialog confirms the alarm.
        pageView(layover, "btnSetAlarm", View.class).performClick();
        app.runFor(100);
        app.dialogView("tvSetMyAlarm").performClick();
        // The next alarm recorded by Robolectric's shadow AlarmManager.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(context.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
        assertNotNull(alarm);
        // Read in the default zone, Singapore, so 07:15 is the device's own wall clock.
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.triggerAtTime);
        assertEquals("07:15", String.format(Locale.ENGLISH, "%02d:%02d", at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE)));
        // The PendingIntent's saved intent must target the pick-up alarm receiver.
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(AlarmReceiverPickUp.class.getName(), fired.getComponent().getClassName());

        // The alarm rings: the notification opens the pick-up screen again.
        new AlarmReceiverPickUp().onReceive(context, fired);
        // The first posted notification; its content intent must reopen PickUpNewActivity with
        // CALL_FROM_HOME as the caller extra.
        Notification shown = shadowOf(context.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        Intent open = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(PickUpNewActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(PickUpNewActivity.CALL_FROM_HOME, open.getStringExtra(PickUpNewActivity.PICK_UP_CALL_FROM));
    }

    @Test
    public void layoverPickUpKeepsTheDressingTimeAndAWakeUpAlreadyPastRingsTomorrow() {
        StorageUtils.writeIntToSharedPref(context, "pref_last_pick_up_mode", PickUpNewActivity.MODE_LAYOVER);
        startLoggedIn();
        app.click("llLayover");
        app.waitFor(PickUpNewActivity.class, 5000);
        PickUpLayoverFragment layover = fragment(PickUpLayoverFragment.class);
        app.type("edtLocalDepature", "0930");
        app.type("edtAirportBefore", "60");
        app.type("edtDiving", "45");
        pageView(layover, "edtGettingDressed", TextView.class).setText("0.30");
        pageView(layover, "btn_calculate", View.class).performClick();
        app.runFor(100);

        // leaving the page and coming back shows the dressing time entered
        app.backTo(MainActivity.class);
        app.click("llLayover");
        app.waitFor(PickUpNewActivity.class, 5000);
        layover = fragment(PickUpLayoverFragment.class);
        // The dressing time must survive leaving the screen and coming back.
        assertEquals("0.30", pageText(layover, "edtGettingDressed"));

        // a wake-up time a minute ago today rings tomorrow, not at once
        pageView(layover, "btnSetAlarm", View.class).performClick();
        app.runFor(100);
        // Now minus one minute, in the device zone, so the picked time has already passed today.
        Calendar past = Calendar.getInstance();
        past.add(Calendar.MINUTE, -1);
        ((android.widget.NumberPicker) app.dialogView("hourPicker")).setValue(past.get(Calendar.HOUR_OF_DAY));
        ((android.widget.NumberPicker) app.dialogView("minutePicker")).setValue(past.get(Calendar.MINUTE));
        app.dialogView("tvSetMyAlarm").performClick();
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(context.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
        // Only checks that the trigger lies after now, not the exact time the next day.
        assertTrue(alarm.triggerAtTime > System.currentTimeMillis());
    }

    @Test
    public void inFlightRestFromASharedLinkSplitsTheRestAndSetsTheAlarm() {
        startLoggedIn();

        // A crew member's shared link (or QR code): rest 01:00 to 09:00, 3 shifts, 10 minutes
        // crew change, rounded to 5 minutes.
        openLink("crewrest://inflight/0100/0900/3/10/1");
        app.waitFor(InFlightRestActivity.class, 5000);

        // 01:00 to 09:00 is 480 minutes, shown as 8:00.
        assertEquals("8:00", text("tvTimeRest"));
        assertEquals("3", text("tvResultShift"));
        // Two 10-minute changes leave 460 minutes; 460 / 3 = 153.3, which comes down to a multiple
        // of 5, 150, shown as 2:30.
        assertEquals("2:30", text("tvRest"));
        List<String> texts = app.texts();
        // Shifts of 2:30 with 10-minute changes: 01:00-03:30, 03:40-06:10 and 06:20-08:50, which
        // ends 10 minutes before the rest ends.
        assertTrue(texts.toString(), texts.contains("01:00 - 03:30"));
        assertTrue(texts.toString(), texts.contains("03:40 - 06:10"));
        assertTrue(texts.toString(), texts.contains("06:20 - 08:50"));

        // sgBtn2 picks the second shift; the wake-up shown, 06:05, is five minutes before that
        // shift ends at 06:10.
        app.click("sgBtn2");
        assertEquals("06:05", text("tvWakeup"));
        app.click("btnSetAlarm");
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(context.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.triggerAtTime);
        assertEquals("06:05", String.format(Locale.ENGLISH, "%02d:%02d", at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE)));
        // The rest alarm goes to AlarmReceiver, not to the pick-up receiver.
        assertEquals(AlarmReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        assertTrue(text("tvAlarmSet"), text("tvAlarmSet").contains("06:05"));
    }

    @Test
    public void inFlightRestOpensFromTheMenu() {
        startLoggedIn();
        app.openMenuRow("setting_navigation_in_flight_rest");

        app.waitFor(InFlightRestActivity.class, 3000);
        assertEquals(context.getString(R.string.inflight_rest_title), text("tvTitle"));
        // nothing calculated yet: it asks for the rest's times
        app.click("btn_calculate");
        // With no start time entered, it shows the start time format error, the same text the
        // pick-up screen shows for a bad reporting time.
        assertTrue(app.describe(), app.dialogTexts().contains(context.getString(R.string.start_time_format_error)));
    }

    @Test
    public void headCountAddsUpSeatsAndInfants() {
        startLoggedIn();
        app.openMenuRow("setting_navigation_head_count");
        app.waitFor(HeadCountActivity.class, 5000);
        app.runFor(300);
        // each button carries its word (its digit, or Infant) on it
        String[] buttons = {"button_1", "button_2", "button_3", "button_4", "button_5", "button_1_infant"};
        // words[i] is the label meant to sit on buttons[i]; the same index pairs them.
        String[] words = {"tv1", "tv2", "tv3", "tv4", "tv5", "tv_infant_text"};
        for (int i = 0; i < buttons.length; i++) {
            View button = app.view(buttons[i]);
            View word = app.view(words[i]);
            int[] b = new int[2];
            int[] w = new int[2];
            button.getLocationInWindow(b);
            word.getLocationInWindow(w);
            // The label's centre, in window coordinates, must lie strictly inside the button's
            // bounds.
            int x = w[0] + word.getWidth() / 2;
            int y = w[1] + word.getHeight() / 2;
            assertTrue(words[i] + " on " + buttons[i], x > b[0] && x < b[0] + button.getWidth() && y > b[1] && y < b[1] + button.getHeight());
        }

        // 2 + 5 seats make 7, plus one infant, shown as 7 + 1.
        app.click("button_2");
        app.click("button_5");
        app.click("button_1_infant");
        assertEquals("7 + 1", text("tv_Count"));
        // The undo takes back the last 5, so the count returns to 7 + 1.
        app.click("button_5");
        app.click("btn_undo");
        assertEquals("7 + 1", text("tv_Count"));
        app.click("btn_done");

        // Done saves the count text under pref_sum_tab_1.
        assertEquals("7 + 1", StorageUtils.getStringFromSharedPref(context, "pref_sum_tab_1", ""));
        assertEquals(View.VISIBLE, app.view("btn_reset").getVisibility());
    }

    @Test
    public void delayCodesAreSyncedAndSearched() {
        startLoggedIn();
        openDelayCodes();
        // the square that goes back carries its word
        assertNotNull(app.describe(), AppDriver.findText((View) app.view("imgMenu").getParent(), "Back"));

        // 14 codes once the first sync has arrived.
        assertTrue(app.describe(), app.runUntil(() -> "14".equals(text("tvCount")), 5000));
        // Each code is shown as its number with its letters in brackets.
        assertTrue(app.texts().contains("11 (PD)"));
        assertTrue(app.texts().contains("Passenger and Baggage"));
        app.type("edtSearch", "weather");
        // The search weather leaves 2 codes, 71 and 72, shown with the Weather text, and code 11
        // is gone.
        assertEquals("2", text("tvCount"));
        List<String> texts = app.texts();
        assertTrue(texts.toString(), texts.contains("71 (WO)") && texts.contains("72 (WT)") && texts.contains("Weather"));
        assertFalse(texts.contains("11 (PD)"));
    }

    @Test
    public void staticInfoScreensShowTheirText() {
        startLoggedIn();
        app.openMenuRow("setting_navigation_alert_call");
        app.waitFor(AlertCallActivity.class, 3000);
        assertEquals("Alert Call", text("tvTitle"));
        assertEquals(context.getString(R.string.str_alert_call), text("tv_alert"));
        app.current().onBackPressed();

        // Back from the alert call returns to the settings menu.
        app.waitFor(SettingNavigationActivity.class, 3000);
        app.click("setting_navigation_meet_people");
        app.waitFor(EditInterestActivity.class, 3000);
        assertEquals("Meet People", text("tvTitle"));
        assertTrue(app.texts().toString(), app.texts().contains(context.getString(R.string.meet_people_text)));
        // the back button carries its word, and a tap on the word reaches the button under it
        View back = AppDriver.findText((View) app.view("imgBack").getParent(), "Back");
        assertNotNull(app.describe(), back);
        // Taps the centre of the Back word through the decor view, so the touch is sent from the
        // top of the window and reaches whatever view lies under that point.
        int[] at = new int[2];
        back.getLocationInWindow(at);
        app.tap(app.current().getWindow().getDecorView(), at[0] + back.getWidth() / 2f, at[1] + back.getHeight() / 2f);
        app.waitFor(SettingNavigationActivity.class, 3000);
    }

    // ------------------------------------------------------------------ rules

    @Test
    public void theAirfieldsWeatherIsOfItsOwnTodayNotTheDevices() {
        // A device zone whose date is not London's now: a day behind before 10:00 London time,
        // else a day ahead.
        int londonHour = Calendar.getInstance(TimeZone.getTimeZone("Europe/London")).get(Calendar.HOUR_OF_DAY);
        // Pago Pago is UTC-11 and Kiritimati UTC+14, and neither has summer time.
        TimeZone.setDefault(TimeZone.getTimeZone(londonHour < 10 ? "Pacific/Pago_Pago" : "Pacific/Kiritimati"));
        openAirfieldInfoOfTheFlight();

        // The cloud's day 0 for LHR; the screen must show it whatever date the device has.
        JsonObject today = forecastDay("LHR", 0);
        assertTrue(app.describe(), app.runUntil(() -> app.cloud.requests().contains("GET /places/EGLL/forecast")
                && !text("tv_weather_content").isEmpty(), 5000));
        app.runFor(200);
        assertEquals(today.get("maxTemp").getAsInt() + " \u2103", text("tv_temp_C"));
        assertEquals(today.get("description").getAsString(), text("tv_weather_content"));
    }

    @Test
    public void exchangeRatesAreFetchedAgainOnlyAfter18Hours() {
        startLoggedIn();
        app.click("imgMemo");
        // The first opening fetches the rates once; the result of runUntil is not asserted here.
        app.runUntil(() -> count("GET /public/exchange/rates") == 1, 5000);
        closeMemo();

        // Fresh rates come from the saved answer: a new rate on the cloud is not seen yet.
        app.cloud.setExchangeRate("USD", 1.20);
        app.click("imgMemo");
        app.runFor(300);
        typeInDialog("edt_vnd", "10");
        app.dialogView("btnConvert").performClick();
        // Still the saved rate of 1.08: 10 gives 10.80, not the cloud's new 1.20.
        assertEquals("10.80", dialogText("edt_xcd"));
        assertEquals(1, count("GET /public/exchange/rates"));
        closeMemo();

        // 18 hours later they are fetched again.
        long fetched = Long.parseLong(StorageUtils.getStringFromSharedPref(context, "pref_time_exchange_rates", "0"));
        // Moves the saved fetch time back 18 hours, counted in seconds, so the next opening finds
        // the rates due.
        StorageUtils.writeStringToSharedPref(context, "pref_time_exchange_rates", String.valueOf(fetched - 18 * 3600));
        app.click("imgMemo");
        // The second opening must fetch again.
        assertTrue(app.runUntil(() -> count("GET /public/exchange/rates") == 2, 5000));
        app.runFor(200);
        typeInDialog("edt_vnd", "10");
        app.dialogView("btnConvert").performClick();
        // 10 at the fetched 1.20 gives 12.00.
        assertEquals("12.00", dialogText("edt_xcd"));
    }

    @Test
    public void delayCodesChangedOrDeletedOnTheCloudAreShownOnceOrNoMore() {
        startLoggedIn();
        openDelayCodes();
        app.runUntil(() -> "14".equals(text("tvCount")), 5000);
        // imgMenu leaves the codes and shows the menu with the delay codes row.
        app.click("imgMenu");
        app.waitForView("setting_navigation_delay_codes", 3000);

        // Code 93 gets a new text and code 14 is removed, both only on the cloud.
        app.cloud.changeDelayCode(93, "Late inbound aircraft");
        app.cloud.deleteDelayCode(14);
        app.click("setting_navigation_delay_codes");
        // count matches request strings exactly, the star included; a second such request shows
        // that reopening the codes syncs again.
        assertTrue(app.runUntil(() -> count("GET /pilotlog/static/zdelay/*") == 2, 5000));
        app.runFor(300);

        // 14 codes minus the one deleted leave 13.
        assertEquals("13", text("tvCount"));
        app.type("edtSearch", "inbound");
        // The new text of code 93 can be searched: inbound finds it.
        assertEquals("1", text("tvCount"));
        assertTrue(app.texts().contains("93 (RA)"));
        app.type("edtSearch", "oversales");
        // No code matches oversales after the deletion.
        assertEquals("0", text("tvCount"));
    }

    @Test
    public void aDeadheadsRowsGiveItsAirfieldAndItsLocalDepartureForThePickUp() {
        // Two hours after flightStart; a flight there would last 75 minutes, so this row starts 45
        // minutes after it.
        long start = flightStart() + 2 * 3600;
        JsonObject o = new JsonObject();
        o.addProperty("v_id", "9301");
        o.addProperty("v_dt", 8);
        o.addProperty("v_rc", "DH XS1002");
        o.addProperty("v_rt", "LHR - AMS");
        o.addProperty("s_utc", start);
        o.addProperty("e_utc", start + 4500);
        o.addProperty("s_tz", "Europe/London");
        o.addProperty("e_tz", "Europe/Amsterdam");
        o.addProperty("s_pl", "LHR");
        o.addProperty("e_pl", "AMS");
        // An empty m object, so this row carries no distance.
        o.add("m", new JsonObject());
        ArrayList<EventResponse> events = new ArrayList<>();
        events.add(new EventResponse(o));
        new EventsDataAccess(context).insertEvents(events);
        startLoggedIn();
        openTheFlight();

        // Only this type 8 row is stored, so the duty page is its page, and its from row must open
        // London.
        app.click("rlAirfieldFrom");
        app.waitFor(AirfieldInfoActivity.class, 5000);
        assertEquals("LHR - EGLL", text("tv_duty_type"));
        back(EventInfoActivity.class);

        // The departure's local time, whatever the device's zone (Singapore here).
        app.click("ll_pick_up");
        app.waitFor(PickUpNewActivity.class, 5000);
        // The reporting time is the row's start in London time, as HHmm, while the device runs on
        // Singapore time.
        assertEquals(localHHmm(start, "Europe/London"), pageText(fragment(PickUpHomeFragment.class), "edtReporting"));
    }

    @Test
    public void layoverPickUpStartsFromTheNextFlightsLocalDeparture() {
        storeFlight();
        storeLayoverAtLondon();
        // two days on, a duty period from London whose flight leaves an hour after it starts
        long duty = flightStart() + 2 * 86400;
        // The type 7 FDP row lasts three hours, and the type 1 flight inside it starts an hour
        // after it.
        storeFromLondon("9502", 7, "FDP", duty, duty + 3 * 3600);
        storeFromLondon("9503", 1, "XS1002", duty + 3600, duty + 2 * 3600);
        openTheLayover();

        // the London time, whatever the device's zone (Singapore here)
        app.click("llPickupBound");
        app.waitFor(PickUpNewActivity.class, 5000);
        PickUpLayoverFragment layover = fragment(PickUpLayoverFragment.class);
        // The departure filled in is the flight's start, duty + 3600, not the start of the duty
        // period.
        assertEquals(localHHmm(duty + 3600, "Europe/London"), pageText(layover, "edtLocalDepature"));
        // 60 minutes before departure are filled in without being typed.
        assertEquals("60", pageText(layover, "edtAirportBefore"));
    }

    /** The layover is the last stored duty: its pick-up time finds no next duty and opens nothing. */
    @Test
    public void lastLayoverPickUpFindsNoNextDuty() {
        storeFlight();
        storeLayoverAtLondon();
        openTheLayover();

        // The pick-up button on the last stored duty.
        app.click("llPickupBound");
        app.runFor(300);

        assertTrue(app.describe(), app.current() instanceof EventInfoActivity);
    }

    @Test
    public void pickUpTimesUpToFourAreHoursAndMinutesAndWrapPastMidnight() {
        // No last pick-up mode is stored in this test, and the home page's fragment is the one
        // that is filled in.
        startLoggedIn();
        app.click("llLayover");
        app.waitFor(PickUpNewActivity.class, 5000);
        PickUpHomeFragment home = fragment(PickUpHomeFragment.class);

        // 1.15 is 1 h 15 min, 20 is 20 minutes; reporting at 00:30 goes back into the day before.
        app.type("edtReporting", "0030");
        // 1.15 is read as 1 h 15 min, 75 minutes.
        app.type("edtDrivingTime", "1.15");
        app.type("edtGettingDressed", "20");
        app.click("btn_calculate");
        // 00:30 is 30 minutes; 30 − 75 = −45, which wraps to 23:15 the day before.
        assertEquals("23:15", pageText(home, "tvPickup"));
        // Minus 20 minutes of dressing gives 22:55.
        assertEquals("22:55", pageText(home, "tvWakeup"));

        // 4 is still hours: a four-hour drive.
        app.type("edtDrivingTime", "4");
        app.click("btn_calculate");
        // 00:30 minus 240 minutes wraps to 20:30.
        assertEquals("20:30", pageText(home, "tvPickup"));

        // A reporting time that is not HHmm is refused.
        app.type("edtReporting", "2460");
        app.click("btn_calculate");
        // Hour 24 and minute 60 are both out of range, so 2460 brings the start time format error.
        assertTrue(app.describe(), app.dialogTexts().contains(context.getString(R.string.start_time_format_error)));
    }

    @Test
    public void inFlightRestCrossesMidnightAndRefusesARestTooShort() {
        startLoggedIn();

        // 22:00 to 04:10 is 6:10; two shifts with 20 minutes change: 2:55 each, not rounded.
        openLink("crewrest://inflight/2200/0410/2/20/0");
        app.waitFor(InFlightRestActivity.class, 5000);
        // 22:00 to 04:10 crosses midnight: 120 + 250 = 370 minutes, 6:10.
        assertEquals("6:10", text("tvTimeRest"));
        // One 20-minute change leaves 350 minutes, and 350 / 2 = 175, 2:55; the final 0 in the
        // link turns rounding off.
        assertEquals("2:55", text("tvRest"));
        // The last shift ends when the rest ends: 04:10 − 2:55 = 01:15.
        assertTrue(app.texts().contains("01:15 - 04:10"));

        // Five shifts in 30 minutes leave no rest.
        app.current().finish();
        app.runFor(200);
        // 30 minutes with four 5-minute changes leave 10 minutes to share among five shifts.
        openLink("crewrest://inflight/0100/0130/5/5/1");
        app.waitFor(InFlightRestActivity.class, 5000);
        // The result layout stays hidden when the rest from the link is too short.
        assertEquals(View.GONE, app.current().findViewById(R.id.resultLayout).getVisibility());
        app.click("btn_calculate");
        assertTrue(app.describe(), app.dialogTexts().contains(context.getString(R.string.inflight_rest_too_short)));
    }

    // ------------------------------------------------------------------ helpers

    /** From the app's start as Anna who logged in earlier: a session the cloud knows, her profile, home base AMS. */
    private void startLoggedIn() {
        // The preferences are written before app.startLoggedIn, so they are already in place when
        // the app starts.
        app.loggedInPrefs(EMAIL);
        // A session token the cloud issues for this account.
        StorageUtils.writeStringToSharedPref(context, "pref_asset_token", app.cloud.signIn(EMAIL));
        StorageUtils.writeStringToSharedPref(context, "pref_user_id", account.getUserId());
        StorageUtils.writeStringToSharedPref(context, "FirstName", "Anna");
        StorageUtils.writeStringToSharedPref(context, "LastName", "Pilot");
        StorageUtils.writeStringToSharedPref(context, "pref_cityzenship", "528");
        StorageUtils.writeStringToSharedPref(context, "pref_country_of_residence", "528");
        // AMS as home base is what the time difference texts are measured against.
        StorageUtils.writeStringToSharedPref(context, "pref_home_base_airfield", "AMS");
        app.startLoggedIn();
    }

    private long flightStart() {
        // Current epoch seconds cut down to a multiple of 300 and moved 3 hours on: at 3700 s,
        // 3700 − 100 + 10800 = 14400.
        long now = System.currentTimeMillis() / 1000L;
        // Calls made within the same five minutes return the same value, so the stored rows and
        // the expected texts agree.
        return now - now % 300 + 3 * 3600;
    }

    /** The next flight, AMS to LHR in three hours, as the import stores it. */
    private void storeFlight() {
        storeFlight("LHR", "Europe/London");
    }

    /** The flight from Amsterdam to another airfield, in its zone. */
    private void storeFlight(String to, String zone) {
        long start = flightStart();
        JsonObject o = new JsonObject();
        // Keys as the import reads them: v_id, v_dt the duty type, v_rc the code, v_rt the route
        // text, s_utc and e_utc epoch seconds, s_tz and e_tz zone IDs, and s_pl and e_pl the
        // places.
        o.addProperty("v_id", "9101");
        o.addProperty("v_dt", 1);
        o.addProperty("v_rc", "XS1001");
        o.addProperty("v_rt", "AMS - " + to);
        o.addProperty("s_utc", start);
        // The flight lasts 4500 seconds, 75 minutes.
        o.addProperty("e_utc", start + 4500);
        o.addProperty("s_tz", "Europe/Amsterdam");
        o.addProperty("e_tz", zone);
        o.addProperty("s_pl", "AMS");
        o.addProperty("e_pl", to);
        JsonObject m = new JsonObject();
        // The distance that the briefing shows as 371 km.
        m.addProperty("dist", 371);
        o.add("m", m);
        ArrayList<EventResponse> events = new ArrayList<>();
        events.add(new EventResponse(o));
        // Stored through the same insertEvents call the import uses, with a one-row list.
        new EventsDataAccess(context).insertEvents(events);
    }

    /** The layover at London after the flight: a hotel duty (type 6) until the next day. */
    private long storeLayoverAtLondon() {
        // Starts 30 minutes after the 75-minute flight lands: 4500 + 1800 seconds after the
        // flight's start.
        long start = flightStart() + 4500 + 1800;
        JsonObject o = new JsonObject();
        o.addProperty("v_id", "9201");
        o.addProperty("v_dt", 6);
        o.addProperty("v_rc", "HOTEL");
        o.addProperty("v_rt", "Layover LHR");
        o.addProperty("s_utc", start);
        // The layover lasts 20 hours.
        o.addProperty("e_utc", start + 20 * 3600);
        o.addProperty("s_tz", "Europe/London");
        o.addProperty("e_tz", "Europe/London");
        o.addProperty("s_pl", "LHR");
        o.addProperty("e_pl", "LHR");
        o.add("m", new JsonObject());
        ArrayList<EventResponse> events = new ArrayList<>();
        events.add(new EventResponse(o));
        new EventsDataAccess(context).insertEvents(events);
        // The start is returned so tests can build their expected texts from it.
        return start;
    }

    /** A duty from London to Amsterdam (type, code, start and end in UTC), as the import stores it. */
    private void storeFromLondon(String id, int dutyType, String code, long start, long end) {
        JsonObject o = new JsonObject();
        o.addProperty("v_id", id);
        o.addProperty("v_dt", dutyType);
        o.addProperty("v_rc", code);
        o.addProperty("v_rt", "LHR - AMS");
        o.addProperty("s_utc", start);
        o.addProperty("e_utc", end);
        o.addProperty("s_tz", "Europe/London");
        o.addProperty("e_tz", "Europe/Amsterdam");
        o.addProperty("s_pl", "LHR");
        o.addProperty("e_pl", "AMS");
        o.add("m", new JsonObject());
        // The same one-row insert as the other store helpers, written on one line.
        new EventsDataAccess(context).insertEvents(new ArrayList<>(List.of(new EventResponse(o))));
    }

    /** The dashboard's "My duty" tile opens the next duty's detail page. */
    private void openTheFlight() {
        app.click("llMyDuty");
        app.waitFor(EventInfoActivity.class, 5000);
        app.runFor(300);
    }

    /** From the app's start to the duty detail's second page, the layover after the flight. */
    private void openTheLayover() {
        startLoggedIn();
        openTheFlight();
        ((ViewPager) app.view("pager")).setCurrentItem(1);
        // Gives the second page time to show after the page change.
        app.runFor(300);
    }

    private void openAirfieldInfoOfTheFlight() {
        storeFlight();
        startLoggedIn();
        openTheFlight();
        app.click("ll_airfield_to");
        app.waitFor(AirfieldInfoActivity.class, 5000);
        app.runFor(300);
    }

    /** The delay codes from their row of the dashboard's menu. */
    private void openDelayCodes() {
        app.openMenuRow("setting_navigation_delay_codes");
        // Waits up to 3 s for the delay code fragment; the result is not asserted.
        app.runUntil(() -> fragment(DelayCodeFragment.class) != null, 3000);
    }

    /** Opens a link as the system would: the activity of the manifest that views it. */
    private void openLink(String link) {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        // Exactly one activity may handle the link, or the assertion fails with the link as its
        // message; the intent is then made explicit for that activity.
        List<ResolveInfo> found = context.getPackageManager().queryIntentActivities(view, 0);
        assertEquals(link, 1, found.size());
        view.setComponent(new ComponentName(context, found.get(0).activityInfo.name));
        app.start(view);
    }

    private void back(Class<? extends Activity> to) {
        app.current().onBackPressed();
        app.waitFor(to, 3000);
    }

    private String loadedUrl() {
        // Searches the current window's whole view tree.
        WebView web = findWebView(app.current().getWindow().getDecorView());
        assertNotNull(app.describe(), web);
        // String.valueOf turns a missing URL into the text null, so the string assertions fail
        // with a readable value.
        return String.valueOf(shadowOf(web).getLastLoadedUrl());
    }

    private static WebView findWebView(View v) {
        // Depth first, returning the first WebView found.
        if (v instanceof WebView) {
            return (WebView) v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                WebView w = findWebView(g.getChildAt(i));
                if (w != null) {
                    return w;
                }
            }
        }
        return null;
    }

    private JsonObject forecastDay(String code, int index) {
        // An index into the cloud's forecast data array; 0 is its first day.
        return app.cloud.forecast(code).getAsJsonArray("data").get(index).getAsJsonObject();
    }

    private static Map<String, String> place(String name, String airport, int type, int subtype, String street, int rating, String review) {
        // Every value is a string, and city is left empty.
        Map<String, String> p = new HashMap<>();
        p.put("name", name);
        p.put("airports", airport);
        p.put("type", String.valueOf(type));
        p.put("subtype", String.valueOf(subtype));
        p.put("street", street);
        p.put("city", "");
        p.put("userRating", String.valueOf(rating));
        p.put("userReview", review);
        return p;
    }

    private static JsonObject hotel(String icao, String name, String street, String wifi) {
        JsonObject h = new JsonObject();
        h.addProperty("aficao", icao);
        h.addProperty("hotelName", name);
        h.addProperty("street1", street);
        h.addProperty("wifiCode", wifi);
        return h;
    }

    /**
     * Returns the first fragment of the class in the current activity's support fragment manager,
     * or null; the current activity must be a FragmentActivity.
     */
    @SuppressWarnings("unchecked")
    private <F extends Fragment> F fragment(Class<F> cls) {
        for (Fragment f : ((FragmentActivity) app.current()).getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return (F) f;
            }
        }
        return null;
    }

    private <V extends View> V pageView(Fragment page, String idName, Class<V> type) {
        // Resolves the id from its name; a name with no such id gives 0 and so finds no view.
        int id = context.getResources().getIdentifier(idName, "id", context.getPackageName());
        // The page must already have its view, and type.cast throws if the view is of another
        // class.
        return type.cast(page.getView().findViewById(id));
    }

    private String pageText(Fragment page, String idName) {
        return pageView(page, idName, TextView.class).getText().toString();
    }

    /** Taps the row of a list that shows the text, as a finger would. */
    private void clickRowShowing(String listId, String rowText) {
        // Only rows the RecyclerView has laid out as children are searched, so a row outside the
        // shown part is not found.
        RecyclerView list = app.view(listId);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            List<String> shown = new ArrayList<>();
            collect(row, shown);
            if (shown.contains(rowText)) {
                row.performClick();
                app.runFor(300);
                return;
            }
        }
        throw new AssertionError("no row " + rowText + " in " + listId + ": " + app.describe());
    }

    private static void collect(View v, List<String> out) {
        if (v instanceof TextView) {
            // Texts are trimmed, so a label with padding spaces still matches.
            out.add(((TextView) v).getText().toString().trim());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }

    private String text(String idName) {
        return ((TextView) app.view(idName)).getText().toString();
    }

    private String dialogText(String idName) {
        return ((TextView) app.dialogView(idName)).getText().toString();
    }

    private void typeInDialog(String idName, String value) {
        ((TextView) app.dialogView(idName)).setText(value);
        app.runFor(100);
    }

    private void closeMemo() {
        // Dismisses whichever dialog the driver reports as showing.
        app.dialog().dismiss();
        app.runFor(300);
    }

    private int count(String request) {
        // Counts exact matches among all recorded requests.
        int n = 0;
        for (String r : app.cloud.requests()) {
            if (r.equals(request)) {
                n++;
            }
        }
        return n;
    }

    private static long offsetHours(String zone) {
        // Integer division drops any half hour: Kolkata's 5.5 would give 5.
        return TimeZone.getTimeZone(zone).getOffset(System.currentTimeMillis()) / 3600000;
    }

    private static String format(long utcSeconds, String pattern, String zone) {
        // English month and weekday names; epoch seconds are multiplied by 1000 for the formatter.
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.ENGLISH);
        f.setTimeZone(TimeZone.getTimeZone(zone));
        return f.format(utcSeconds * 1000L);
    }

    private static String localHHmm(long utcSeconds, String zone) {
        SimpleDateFormat f = new SimpleDateFormat("HHmm", Locale.ENGLISH);
        f.setTimeZone(TimeZone.getTimeZone(zone));
        return f.format(utcSeconds * 1000L);
    }

    /** "HH:mm" of an "HHmm" time moved by some minutes, on a 24-hour clock. */
    private static String clock(String hhmm, int minutes) {
        // Minutes since midnight plus the shift: 0930 and −60 give 570 − 60 = 510, 08:30.
        int m = Integer.parseInt(hhmm.substring(0, 2)) * 60 + Integer.parseInt(hhmm.substring(2)) + minutes;
        // Brings negative and past-midnight values into 0 to 1439: −45 becomes (−45 + 1440) % 1440
        // = 1395, 23:15.
        m = ((m % 1440) + 1440) % 1440;
        return String.format(Locale.ENGLISH, "%02d:%02d", m / 60, m % 60);
    }

    /** The clock shows the zone's time now (or a minute ago, if the minute just turned). */
    private static void assertClock(String shown, String zone, String pattern) {
        // Formats both the current minute and the minute before, so either one matches.
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.ENGLISH);
        f.setTimeZone(TimeZone.getTimeZone(zone));
        long now = System.currentTimeMillis();
        assertTrue(shown + " is not " + zone + " time " + f.format(now),
                shown.equals(f.format(now)) || shown.equals(f.format(now - 60000)));
    }
}
