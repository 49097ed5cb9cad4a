/*
 * Lists one slice of the user's history for a date range. init reads the type and the two date
 * texts from the intent, turns the dates into epoch seconds in the saved display zone, and picks
 * both the HistoryUtils loader and the list adapter by type. getTitleFor maps the same type values
 * to the heading, and an empty label is shown when the loader returns no rows.
 */
package aero.crewlounge.connect.mvp.view.activities;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.mvp.base.BaseActivity;
import aero.crewlounge.connect.mvp.model.HistorySubData;
import aero.crewlounge.connect.mvp.view.adapters.HistoryDestinationAdapter;
import aero.crewlounge.connect.mvp.view.adapters.HistorySubAdapter;
import aero.crewlounge.connect.util.DateUtils;
import aero.crewlounge.connect.util.HistoryUtils;
import aero.crewlounge.connect.util.StorageUtils;
import aero.crewlounge.connect.util.Utils;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.List;
import java.util.TimeZone;

/**
 * One list of the history screen for the period KEY_FROM_DATE to KEY_TO_DATE (date-picker texts,
 * read in the display time zone as HistoryFragment does). KEY_TYPE is a duty type (1-8: the
 * events of that type) or 100-103 for the destinations, countries, continents and flights to
 * another time zone.
 */
public class HistorySubActivity extends BaseActivity {

    public static final String KEY_TYPE = "history_sub_type";
    public static final String KEY_FROM_DATE = "from_date";
    public static final String KEY_TO_DATE = "to_date";

    /**
     * These lie above the duty types 1 to 8, so the same int extra can carry either kind of list
     * without the values overlapping.
     */
    public static final int TYPE_DESTINATIONS = 100;
    public static final int TYPE_COUNTRIES = 101;
    public static final int TYPE_CONTINENTS = 102;
    public static final int TYPE_TIME_ZONES = 103;

    @BindView(R.id.llBackground)
    LinearLayout llBackground;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvPeriod)
    TextView tvPeriod;
    @BindView(R.id.lvHistorySub)
    ListView lvHistorySub;
    @BindView(R.id.tvEmpty)
    TextView tvEmpty;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_history_sub;
    }

    @Override
    protected void init() {
        // Mode 1 takes the light-theme grey and any other value the dark background. Unlike the
        // head count screen, this is set once in init, not on every resume.
        if (Utils.getDisplayMode(this) == 1) {
            llBackground.setBackgroundColor(getResources().getColor(R.color.mcc_grey_medium_light_theme));
        } else {
            llBackground.setBackgroundColor(getResources().getColor(R.color.dark_bg));
        }
        // A missing type reads as 0, which falls to both default branches: loadEventsByType is
        // called with 0 and the heading is the general history title.
        int type = getIntent().getIntExtra(KEY_TYPE, 0);
        String fromDate = getIntent().getStringExtra(KEY_FROM_DATE);
        String toDate = getIntent().getStringExtra(KEY_TO_DATE);
        tvTitle.setText(getTitleFor(type));
        tvPeriod.setText(getString(R.string.history_sub_period, fromDate, toDate));

        TimeZone timeZone = TimeZone.getTimeZone(
                StorageUtils.getStringFromSharedPref(this, "pref_display_hours_in_timezone", "UTC"));
        // Epoch seconds, the unit the HistoryUtils loaders take. The boolean separates the
        // from-date from the to-date, and the zone is UTC when none is saved.
        long start = DateUtils.getCalendarFromToDate(timeZone, true, fromDate).getTimeInMillis() / 1000;
        long end = DateUtils.getCalendarFromToDate(timeZone, false, toDate).getTimeInMillis() / 1000;

        List<HistorySubData> rows;
        switch (type) {
            // Only destinations use HistoryDestinationAdapter. Every other branch shows its rows
            // with HistorySubAdapter, and each branch sets rows for the empty check below.
            case TYPE_DESTINATIONS:
                rows = HistoryUtils.loadDestinations(this, start, end);
                lvHistorySub.setAdapter(new HistoryDestinationAdapter(this, rows));
                break;
            case TYPE_COUNTRIES:
                rows = HistoryUtils.loadCountries(this, start, end);
                lvHistorySub.setAdapter(new HistorySubAdapter(this, rows));
                break;
            case TYPE_CONTINENTS:
                rows = HistoryUtils.loadContinents(this, start, end);
                lvHistorySub.setAdapter(new HistorySubAdapter(this, rows));
                break;
            case TYPE_TIME_ZONES:
                rows = HistoryUtils.loadFlightToAnotherTimeZone(this, start, end);
                lvHistorySub.setAdapter(new HistorySubAdapter(this, rows));
                break;
            default:
                rows = HistoryUtils.loadEventsByType(this, start, end, type);
                lvHistorySub.setAdapter(new HistorySubAdapter(this, rows));
                break;
        }
        // Only the empty label toggles; the list itself keeps its visibility either way.
        tvEmpty.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private String getTitleFor(int type) {
        // Follows the same values as the switch in init. 1 to 8 name the duty types, 100 to 103
        // the summary lists, and anything else, including the 0 of a missing extra, gets the
        // general history heading.
        switch (type) {
            case 1:
                return getString(R.string.history_sub_flights);
            case 2:
                return getString(R.string.picture_duty_2);
            case 3:
                return getString(R.string.other);
            case 4:
                return getString(R.string.picture_duty_4);
            case 5:
                return getString(R.string.picture_duty_5);
            case 6:
                return getString(R.string.history_sub_hotels);
            case 7:
                return getString(R.string.history_sub_flight_duties);
            case 8:
                return getString(R.string.history_sub_deadheads);
            case TYPE_DESTINATIONS:
                return getString(R.string.history_sub_destinations);
            case TYPE_COUNTRIES:
                return getString(R.string.history_sub_countries);
            case TYPE_CONTINENTS:
                return getString(R.string.history_sub_continents);
            case TYPE_TIME_ZONES:
                return getString(R.string.history_sub_time_zones);
            default:
                return getString(R.string.my_history);
        }
    }

    @OnClick(R.id.imgBack)
    void clickBack() {
        finish();
    }

    @Override
    public Context getContext() {
        return this;
    }
}
