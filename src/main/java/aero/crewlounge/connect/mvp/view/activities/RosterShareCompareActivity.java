/*
 * Shows the user's own upcoming roster beside a friend's shared roster, one row per day, in three
 * parallel lists: dates, my days and the friend's days. init reads the friend id and name from the
 * launching intent and the display time zone from preferences, then starts InitView. InitView
 * loads both rosters off the main thread from the current UTC midnight onward, pads each side with
 * the dates only the other has, and sorts both by date text. onPostExecute then binds the date
 * list and the two day lists to their adapters in matching order. The trash button asks for
 * confirmation and hands the friend id back to the caller as the activity result.
 */
package aero.crewlounge.connect.mvp.view.activities;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.mvp.base.BaseActivity;
import aero.crewlounge.connect.mvp.db.EventsDataAccess;
import aero.crewlounge.connect.mvp.db.FileRosterShareDataAccess;
import aero.crewlounge.connect.mvp.model.Event;
import aero.crewlounge.connect.mvp.model.EventOfDay;
import aero.crewlounge.connect.mvp.model.EventOfDayShare;
import aero.crewlounge.connect.mvp.model.EventShare;
import aero.crewlounge.connect.mvp.model.GroupDay;
import aero.crewlounge.connect.mvp.model.GroupDayShare;
import aero.crewlounge.connect.mvp.view.adapters.DateShareAdapter;
import aero.crewlounge.connect.mvp.view.adapters.RosterShareCompareMeParentAdapter;
import aero.crewlounge.connect.mvp.view.adapters.RosterShareCompareParentAdapter;
import aero.crewlounge.connect.util.EventUtils;
import aero.crewlounge.connect.util.NetworkUtils;
import aero.crewlounge.connect.util.StorageUtils;
import aero.crewlounge.connect.util.Utils;
import aero.crewlounge.connect.util.widget.AlertDialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.TimeZone;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public class RosterShareCompareActivity extends BaseActivity {
  /**
   * Intent extra holding the friend's numeric id; init reads it with a default of 0 when it is
   * absent.
   */
  public static final String KEY_ID = "rostersharecompareactivity.keyId";
  /**
   * Intent extra holding the friend's display name, shown in the header and in the confirmation
   * text.
   */
  public static final String KEY_NAME = "rostersharecompareactivity.keyName";

  @BindView(R.id.recycler_me)
  RecyclerView mRecyclerMe;
  @BindView(R.id.recycler_you)
  RecyclerView mRecyclerYou;
  @BindView(R.id.recycler_date)
  RecyclerView mRecyclerDate;
  @BindView(R.id.tvTitle)
  TextView tvtitle;
  @BindView(R.id.imgShare)
  ImageView imgShare;
  @BindView(R.id.tvFriendName)
  TextView tvFriendName;
  /**
   * Time zone in which events are grouped into days, taken from the display preference.
   */
  TimeZone mTimeZone;
  /**
   * My days, built in the background task and then padded with dates that only the friend has.
   */
  private List<GroupDay> groupDays;
  private List<GroupDayShare> groupDayShares;
  /**
   * Labels for the date column, one per row, in the same order as both day lists.
   */
  private List<String> dates;

  private LinearLayoutManager layoutManagerMe;
  private LinearLayoutManager layoutManagerYou;
  private RosterShareCompareMeParentAdapter mMeAdapter;
  private RosterShareCompareParentAdapter mYouAdapter;
  private DateShareAdapter dateAdapter;
  private LinearLayoutManager layoutManagerDate;

  private FileRosterShareDataAccess sda;
  private int id;
  private String name;
  private AlertDialog alertDialog;

  @Override
  protected int getContentViewResId() {
    return R.layout.activity_roster_share_compare;
  }

  @Override
  protected void init() {
    tvtitle.setText("Roster Share");
    imgShare.setImageResource(R.drawable.ic_trash_white);
    sda = new FileRosterShareDataAccess(this);
    // A missing extra gives id 0, which is then used as it stands to read shared events and to
    // build the result.
    id = getIntent().getIntExtra(KEY_ID, 0);
    name = getIntent().getStringExtra(KEY_NAME);
    tvFriendName.setText(name);
    // A missing preference gives "UTC"; TimeZone.getTimeZone returns GMT for any ID it does not
    // recognise.
    mTimeZone =
        TimeZone.getTimeZone(
            StorageUtils.getStringFromSharedPref(
                this, "pref_display_hours_in_timezone", "UTC"));
    // The lists start empty so the adapters still get a list if the background task fails before
    // reassigning them.
    groupDays = new ArrayList<>();
    groupDayShares = new ArrayList<>();
    dates = new ArrayList<>();
    alertDialog = new AlertDialog(this);
    // Loading starts only after id, name, mTimeZone and sda are set, because the task reads all of
    // them.
    new InitView(this).execute();
  }

  @OnClick(R.id.imgBack)
  void clickBack() {
    this.onBackPressed();
  }

  @OnClick(R.id.imgShare)
  void clickDel() {
    // Only the confirm button acts; cancel just closes the dialog.
    alertDialog
        .createConfirmDialog(
            R.string.stop_roster_share,
            String.format(getResources().getString(R.string.confirm_stop_roster_share), name),
            R.string.stop,
            R.string.cancel,
            (dialog, which) -> {
              // Offline, the activity stays open and no result is set.
              if (!NetworkUtils.isHavingNetwork(this)) {
                Toast.makeText(this, this.getString(R.string.dialog_no_internet_content), Toast.LENGTH_SHORT)
                    .show();
                return;
              }
              // This activity deletes nothing itself: it returns RESULT_OK with the friend id
              // under "friendId" and closes.
              Intent intent = new Intent();
              intent.putExtra("friendId", id);
              setResult(RESULT_OK, intent);
              finish();
            })
        .show();
  }

  /**
   * The lists it fills are read only in onPostExecute, which AsyncTask runs on the main thread
   * after doInBackground returns.
   */
  private class InitView extends AsyncTask<Void, Void, Void> {
    private ProgressDialog progressDialog;
    private Context context;

    public InitView(Context context) {
      this.context = context;
    }

    @Override
    protected void onPreExecute() {
      super.onPreExecute();
      // Shown before loading starts and dismissed at the end of onPostExecute.
      progressDialog = Utils.getLoadingDialog(context, getString(R.string.loading));
      progressDialog.setIndeterminate(true);
      progressDialog.show();
      progressDialog.setContentView(R.layout.dialog_loading_overlay);
    }

    @Override
    protected Void doInBackground(Void... params) {
      try {
        EventsDataAccess eda = new EventsDataAccess(RosterShareCompareActivity.this);
        // The cutoff is midnight of the current UTC day in epoch seconds, not midnight in the
        // display zone. Example: with a UTC+10 display zone at 02:00 local time it is still the
        // previous UTC day, so events from 10:00 local on the previous day are kept.
        DateTime currentDate = new DateTime().withZone(DateTimeZone.UTC);
        List<Event> events =
            eda.getEventsByStartUTC(currentDate.withTimeAtStartOfDay().getMillis() / 1000);
        groupDays =
            EventUtils.genAdapterFromData1(
                events, mTimeZone, RosterShareCompareActivity.this);
        // The friend's events are read in full and filtered here to the same cutoff; an event
        // starting exactly at the cutoff is kept.
        List<EventShare> events1 = sda.getEvents(id);
        ArrayList<EventShare> eventsList = new ArrayList<>();
        for (EventShare event : events1) {
          if (event.getStartUtc() >= currentDate.withTimeAtStartOfDay().getMillis() / 1000) {
            eventsList.add(event);
          }
        }

        groupDayShares =
            EventUtils.genAdapterFromDataShare(
                eventsList, mTimeZone, RosterShareCompareActivity.this);
        List<EventOfDay> eventOfDays = new ArrayList<>();
        List<EventOfDayShare> eventOfDayShares = new ArrayList<>();
        // Each list is extended with the dates found only in the other one, so both end up with
        // the same dates and the rows line up once sorted. The added days share one empty event
        // list per side; they are for display only.
        int groupDaySize = groupDays.size();
        // Both sizes are taken before either loop adds anything, so the second loop checks only my
        // original days; the dates the first loop adds came from the friend's list and need no
        // check. Example: mine A, C and the friend's B, C become A, C, B and B, C, A.
        int groupDayShareSize = groupDayShares.size();
        for (int i = 0; i < groupDayShareSize; i++) {
          // Matching uses exact, case-sensitive date text, with a linear scan for each date.
          if (!hasGroupDay(groupDays, groupDayShares.get(i).getDate())) {
            groupDays.add(new GroupDay(groupDayShares.get(i).getDate(), eventOfDays));
          }
        }
        for (int i = 0; i < groupDaySize; i++) {
          if (!hasGroupDayShare(groupDayShares, groupDays.get(i).getDate())) {
            groupDayShares.add(new GroupDayShare(groupDays.get(i).getDate(), eventOfDayShares));
          }
        }
        // Both lists are sorted in place by the same key, so index i holds the same date on both
        // sides; the return values are not used.
        sortDateMeShare(groupDays);
        sortDateDayShare(groupDayShares);
        // Both lists now hold the same dates, so the date column is filled from either.
        for (int i = 0; i < groupDays.size(); i++) {
          dates.add(groupDays.get(i).getDate());
        }
      } catch (IOException e) {
        e.printStackTrace();
      }
      return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
      super.onPostExecute(aVoid);
      layoutManagerDate = new LinearLayoutManager(RosterShareCompareActivity.this);
      mRecyclerDate.setLayoutManager(layoutManagerDate);
      dateAdapter = new DateShareAdapter(RosterShareCompareActivity.this, dates);
      mRecyclerDate.setAdapter(dateAdapter);
      // Nested scrolling is turned off for all three lists, so none of them takes part in nested
      // scrolling with a scrolling parent.
      mRecyclerDate.setNestedScrollingEnabled(false);

      layoutManagerMe = new LinearLayoutManager(RosterShareCompareActivity.this);
      mRecyclerMe.setLayoutManager(layoutManagerMe);
      mMeAdapter =
          new RosterShareCompareMeParentAdapter(
              RosterShareCompareActivity.this, groupDays);
      mRecyclerMe.setAdapter(mMeAdapter);
      mRecyclerMe.setNestedScrollingEnabled(false);

      layoutManagerYou = new LinearLayoutManager(RosterShareCompareActivity.this);
      mRecyclerYou.setLayoutManager(layoutManagerYou);
      // Unlike the adapter for my days, the friend's adapter also receives the name and id.
      mYouAdapter =
          new RosterShareCompareParentAdapter(
              RosterShareCompareActivity.this,
              groupDayShares,
              name,
              id);
      mRecyclerYou.setAdapter(mYouAdapter);
      mRecyclerYou.setNestedScrollingEnabled(false);
      if (progressDialog != null) {
        if (context != null) {
          progressDialog.dismiss();
        }
      }
    }
  }

  /**
   * Sorts in place by date text compared case-insensitively, so the order is textual rather than
   * by parsed date. Returns the same list.
   */
  private List<GroupDayShare> sortDateDayShare(List<GroupDayShare> groupDayShares) {
    Collections.sort(
        groupDayShares,
        new Comparator<GroupDayShare>() {
          @Override
          public int compare(GroupDayShare o1, GroupDayShare o2) {
            return o1.getDate().compareToIgnoreCase(o2.getDate());
          }
        });
    return groupDayShares;
  }

  /**
   * Uses the same ordering as sortDateDayShare; both must use one key to keep the rows aligned.
   */
  private List<GroupDay> sortDateMeShare(List<GroupDay> groupDays) {
    Collections.sort(
        groupDays,
        new Comparator<GroupDay>() {
          @Override
          public int compare(GroupDay o1, GroupDay o2) {
            return o1.getDate().compareToIgnoreCase(o2.getDate());
          }
        });
    return groupDays;
  }

  /**
   * True when any day has exactly this date text; the scan is linear, so padding is quadratic in
   * the number of days.
   */
  private boolean hasGroupDay(List<GroupDay> days, String date) {
    for (GroupDay groupDay : days) {
      if (groupDay.getDate().equals(date)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Same check as hasGroupDay, run over the friend's days.
   */
  private boolean hasGroupDayShare(List<GroupDayShare> days, String date) {
    for (GroupDayShare groupDayShare : days) {
      if (groupDayShare.getDate().equals(date)) {
        return true;
      }
    }
    return false;
  }

  @Override
  public Context getContext() {
    return this;
  }
}
