/*
 * Shows a searchable list of time zones and ticks either the zone the caller passed or the stored
 * display zone. Rows whose zone string is empty are left out. Tapping a row resolves it to a zone
 * string and a "name - zone" label and puts both on the launching intent as the result. The choice
 * is also stored in shared preferences unless the caller set KEY_RESULT_ONLY. The search box
 * filters the adapter and shows the empty view when no row matches.
 */
package aero.crewlounge.connect.mvp.view.activities;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.mvp.base.BaseActivity;
import aero.crewlounge.connect.mvp.db.TimeZoneDataAccess;
import aero.crewlounge.connect.mvp.model.MccTimeZone;
import aero.crewlounge.connect.mvp.view.adapters.TimeZoneAdapter;
import aero.crewlounge.connect.util.StorageUtils;
import aero.crewlounge.connect.util.Utils;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.List;

/**
 * Lets the user pick the display time zone; the choice is written to shared preferences and
 * returned to the caller as intent extras (only returned when the caller asks so, KEY_RESULT_ONLY).
 */
public class TimeZoneActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Boolean extra of a caller that only takes the chosen zone as its result (the printout's
     * zone): the display time zone is then left as it is.
     */
    public static final String KEY_RESULT_ONLY = "KEY_RESULT_ONLY";

    /**
     * String extra of such a caller: the zone it has now (a row's name), ticked in the list instead
     * of the display time zone.
     */
    public static final String KEY_TICKED_ZONE = "KEY_TICKED_ZONE";

    @BindView(R.id.listView)
    ListView lvItems;

    @BindView(R.id.mainactivity_tv_title)
    TextView tvTitle;

    @BindView(R.id.llBackground)
    LinearLayout llBackground;

    private TimeZoneAdapter mAdapter;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_time_zone;
    }

    @Override
    protected void init() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        tvTitle.setText(getString(R.string.select_time_zone));
        getSupportActionBar().setTitle("");

        // Display mode 1 gets a white background. Any other value gets the dark one.
        if (Utils.getDisplayMode(TimeZoneActivity.this) == 1) {
            llBackground.setBackgroundColor(getResources().getColor(R.color.white));
        } else {
            llBackground.setBackgroundColor(getResources().getColor(R.color.dark_bg));
        }
        // A caller's KEY_TICKED_ZONE wins. Otherwise the stored display zone is used, and "UTC"
        // when none is stored.
        final String timeZonePref = getIntent().hasExtra(KEY_TICKED_ZONE) ? getIntent().getStringExtra(KEY_TICKED_ZONE)
                : StorageUtils.getStringFromSharedPref(TimeZoneActivity.this, "pref_display_timezone", "UTC");
        mAdapter = new TimeZoneAdapter(TimeZoneActivity.this, removeBlank(new TimeZoneDataAccess(TimeZoneActivity.this).getAllTimeZoneExtra(TimeZoneActivity.this)), timeZonePref);
        lvItems.setAdapter(mAdapter);
        lvItems.setOnItemClickListener(this);
    }

    /**
     * Removes rows from the list it is given and returns that same list. It walks backwards so a
     * removal does not shift the indices still to be checked. For example, with [A, blank, blank],
     * a forward loop removing index 1 would then skip the second blank. Every element is cast to
     * MccTimeZone.
     */
    private List removeBlank(List list) {
        for (int i = list.size() - 1; i >= 0; i--) {
            MccTimeZone mccTimeZone = (MccTimeZone) list.get(i);
            if (TextUtils.isEmpty(mccTimeZone.getTimeZone())) {
                list.remove(i);
            }
        }
        return list;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search_actionbar, menu);
        MenuItem item = menu.findItem(R.id.menu_search);

        final SearchView sv = (SearchView) MenuItemCompat.getActionView(item);
        // With no width limit, the expanded search view can take the whole toolbar.
        sv.setMaxWidth(Integer.MAX_VALUE);
        EditText et = (EditText) sv.findViewById(R.id.search_src_text);
        // the toolbar is on the screen's background: white in the light theme
        et.setTextColor(Utils.getDisplayMode(TimeZoneActivity.this) == 1 ? getResources().getColor(R.color.primary) : Color.WHITE);
        sv.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                mAdapter.filter(query);
                // Each keystroke refilters the adapter. A zero count then reveals tv_empty.
                findViewById(R.id.tv_empty).setVisibility(mAdapter.getCount() > 0 ? View.INVISIBLE : View.VISIBLE);
                return false;
            }
        });
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        sv.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        return true;
    }

    @Override
    public Context getContext() {
        return null;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MccTimeZone item = mAdapter.getItem(position);
        // These defaults let the result still be built when a lookup below throws: the zone stays
        // "" and the label uses an empty MccTimeZone.
        String displayTimeZone = "";
        MccTimeZone currentSelectTimeZone = new MccTimeZone();
        TimeZoneDataAccess data = new TimeZoneDataAccess(this);
        // Only when the caller set KEY_RESULT_ONLY is displayZone false. Then no preference is
        // written and the choice only goes back as the result.
        boolean displayZone = !getIntent().getBooleanExtra(KEY_RESULT_ONLY, false);
        try {
            if (displayZone) {
                StorageUtils.writeStringToSharedPref(this, "pref_display_timezone", item.getTimeZone());
            }
            // For the "current location" row, the zone is the stored pref_current_timezone ("" if
            // unset), and its record is looked up by that name.
            if (getResources().getString(R.string.my_current_location_timezone).equals(item.getTimeZone())) {
                if (displayZone) {
                    StorageUtils.writeStringToSharedPref(this, "pref_select_current_timezone", "1");
                    StorageUtils.writeBooleanToSharedPref(this, "pref_select_airfield_local_time", false);
                }
                displayTimeZone = StorageUtils.getStringFromSharedPref(this, "pref_current_timezone", "");
                currentSelectTimeZone = data.getTimeZoneByName(displayTimeZone);
            } else if (getResources().getString(R.string.airfield_local_time_zone).equals(item.getTimeZone())) {
                displayTimeZone = "UTC";
                if (displayZone) {
                    StorageUtils.writeBooleanToSharedPref(this, "pref_select_airfield_local_time", true);
                }
            } else {
                if (displayZone) {
                    StorageUtils.writeStringToSharedPref(this, "pref_select_current_timezone", "0");
                    StorageUtils.writeBooleanToSharedPref(this, "pref_select_airfield_local_time", false);
                }
                // Any other row is looked up by its numeric code, passed as a string.
                currentSelectTimeZone = data.getTimeZoneByCode(String.valueOf(item.getTZCode()));
                displayTimeZone = currentSelectTimeZone.getTimeZone();
            }
            // This still holds the zone applied last time, because it is only overwritten below.
            // If the old and new zones are both "UTC", the toast flag is "0"; a change gives "1".
            final String prevTimeZonePref = StorageUtils.getStringFromSharedPref(this, "pref_display_hours_in_timezone", "");
            //Flag a toast when the display TimeZone differs from the previously selected one.
            if (displayZone) {
                StorageUtils.writeStringToSharedPref(this, "pref_is_display_timezone_toast", displayTimeZone.equals(prevTimeZonePref) ? "0" : "1");
            }
        } catch (Exception e) {
            // A failure is only logged. The code below still stores and returns whatever
            // displayTimeZone had reached.
            Log.e(getClass().getName(), "Exception!", e);
        }
        if (displayZone) {
            // This is written outside the try block, so it happens even after an exception,
            // possibly as "".
            StorageUtils.writeStringToSharedPref(this, "pref_display_hours_in_timezone", displayTimeZone);
        }
        // The extras go onto the activity's own launching intent. Each later setResult passes that
        // same intent, so the caller gets both TIMEZONE_INTENT and TIMEZONE_NAME_INTENT.
        setResult(Activity.RESULT_OK, getIntent().putExtra("TIMEZONE_INTENT", displayTimeZone));

        if (getResources().getString(R.string.airfield_local_time_zone).equals(item.getTimeZone())) {
            setResult(Activity.RESULT_OK, getIntent().putExtra("TIMEZONE_NAME_INTENT", getResources().getString(R.string.airfield_local_time_zone)));
        } else {
            // The label joins the record's name and zone as "name - zone".
            setResult(Activity.RESULT_OK, getIntent().putExtra("TIMEZONE_NAME_INTENT", currentSelectTimeZone.getZoneName() + " - " + currentSelectTimeZone.getTimeZone()));
        }
        finish();
    }

    @OnClick(R.id.toolbar_linear)
    void clickBack() {
        // This closes without setResult, so the caller receives Activity.RESULT_CANCELED and no
        // extras.
        finish();
    }
}
