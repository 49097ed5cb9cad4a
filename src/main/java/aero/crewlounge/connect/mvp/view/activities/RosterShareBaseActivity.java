/*
 * Shows the signed-in user's roster next to rosters other users share with them, in a RosterView.
 * Shared events are fetched from a remote service and cached in a local store. onCreate reads the
 * selected user, a lock flag and a user list from the launching intent. It then builds the view
 * from cached data and asks the server for the selected user plus the neighbours that fit on
 * screen. getListRosterShare skips users synced within the last 8 hours, replaces the cached
 * events and sync time of the rest, then rebuilds through setupRosterShare, cleanUserEvents and
 * loadRosterShare. Day taps, refresh-icon taps and horizontal scrolling in the view call back into
 * this class to open detail dialogs or refresh one user.
 */
package aero.crewlounge.connect.mvp.view.activities;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.common.constants.DutyType;
import aero.crewlounge.connect.mvp.db.EventsDataAccess;
import aero.crewlounge.connect.mvp.db.FileRosterShareDataAccess;
import aero.crewlounge.connect.mvp.db.RosterShareDataAccess;
import aero.crewlounge.connect.mvp.model.Event;
import aero.crewlounge.connect.mvp.model.EventShare;
import aero.crewlounge.connect.mvp.model.UserShareNew;
import aero.crewlounge.connect.mvp.model.service.APIManager2;
import aero.crewlounge.connect.mvp.model.service.MccNetWorkingService2;
import aero.crewlounge.connect.task.PrintEmail.GetNewTokenTask;
import aero.crewlounge.connect.util.DateUtils;
import aero.crewlounge.connect.util.NetworkUtils;
import aero.crewlounge.connect.util.ScreenUtils;
import aero.crewlounge.connect.util.StorageUtils;
import aero.crewlounge.connect.util.Utils;
import aero.crewlounge.connect.util.widget.AlertDialog;
import aero.crewlounge.connect.util.widget.rostershareviewer.DateTimeInterpreter;
import aero.crewlounge.connect.util.widget.rostershareviewer.RosterShareDetailDialog;
import aero.crewlounge.connect.util.widget.rostershareviewer.RosterShareLoader;
import aero.crewlounge.connect.util.widget.rostershareviewer.RosterView;
import aero.crewlounge.connect.util.widget.rostershareviewer.RosterViewEvent;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.Instant;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The class is abstract, so it is launched through a subclass. In onCreate it registers itself as
 * the RosterView's event-click, refresh, scroll and user-change listener, and every later fetch
 * and detail dialog starts from those callbacks.
 */
public abstract class RosterShareBaseActivity extends Activity implements RosterView.EventClickListener, RosterShareLoader.UserChangeListener, RosterView.ScrollListener, RosterView.RefreshClickListener {
    private static final String TAG = "RosterShareBaseActivity";

    /**
     * Intent extra keys. USER_ID holds the int id of the user to show first, LOCK is a boolean
     * that keeps locked users visible, and LISTSORT holds the serializable List<UserShareNew> the
     * screen pages through.
     */
    public static final String KEY_USER_ID = "RosterShareBaseActivity.USER_ID";
    public static final String KEY_LOCK = "RosterShareBaseActivity.LOCK";
    public static final String LIST_SORT = "RosterShareBaseActivity.LISTSORT";
    protected RosterView mRosterView;
    private AlertDialog alertDialog;
    private ProgressDialog mProgressDialog;
    private RosterShareDataAccess rosterShareDataAccess;

    /**
     * Time zone ID taken from the display preference, "UTC" by default. It is converted once into
     * mTimeZone, which sets today, the roster end date and the detail dialog's zone.
     */
    private String savedTimeZone;
    private TimeZone mTimeZone;
    /**
     * Clones of the cached events of every shared user in one list, taken before any filtering or
     * end-time change. cleanUserEvents rebuilds it; day taps and tapped-event lookups read it.
     */
    private List<Event> mFriendEvents;
    /**
     * Owner events from the local store, starting one UTC day before today. cleanOwnerEvents
     * changes these same objects in place.
     */
    private List<Event> mOwnerEvents;
    private int mOwnerID;
    /**
     * listReceive is the user list from the intent, in its given order. listShowing is the subset
     * left after locked users are hidden.
     */
    private List<UserShareNew> listReceive, listShowing;
    private List<UserShareNew> listSort;
    private List<UserShareNew> listRespond;
    private List<UserShareNew> listApprove;
    private List<UserShareNew> mUserShareReceive;
    /**
     * The list handed to the view as shared users, with the selected user at index 0. Every
     * userIndex the view reports through a callback is an index into this list.
     */
    private List<UserShareNew> mUserShareNews;
    private int mUserIdSelected;
    private boolean isShowLock;
    private TextView mTvNoData;
    private int mNeedApproval;
    private FileRosterShareDataAccess rosterDataAccess;

    /**
     * True when times should be read from local fields instead of UTC ones. isEventOfDay reads the
     * preference again, so the value can change while the screen is open.
     */
    private boolean isLocal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Read before any roster is built, because findEvents and the start-time branches in
        // loadRosterShare depend on it.
        isLocal = StorageUtils.getBooleanFromSharedPref(this, "pref_select_airfield_local_time", false);

        rosterShareDataAccess = new RosterShareDataAccess(this);
        //list roster share
        mUserShareReceive = new ArrayList<>();

        getResources();

        alertDialog = new AlertDialog(RosterShareBaseActivity.this);

        setContentView(R.layout.activity_roster_share_compare_base);

        TextView tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setText(R.string.roster_share_header);
        ImageView imgBack = (ImageView) findViewById(R.id.imgBack);
        imgBack.setImageResource(R.drawable.ic_back);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        ButterKnife.bind(this);

        // Each value falls back to 0 or false when its extra is absent. The list is cast unchecked
        // from the serializable extra.
        if (getIntent().getExtras() != null) {
            mUserIdSelected = getIntent().getIntExtra(KEY_USER_ID, 0);
            isShowLock = getIntent().getBooleanExtra(KEY_LOCK, false);
            listReceive = (List<UserShareNew>) getIntent().getSerializableExtra(LIST_SORT);
        }
        mRosterView = findViewById(R.id.rosterShareView);
        // A display mode of 1 gives a white roster background; any other mode gives the dark one.
        if (Utils.getDisplayMode(this) == 1) {
            mRosterView.setBackgroundColor(getResources().getColor(R.color.white));
        } else {
            mRosterView.setBackgroundColor(getResources().getColor(R.color.dark_bg));
        }
        mRosterView.setOnEventClickListener(this);
        mRosterView.setmResfreshClickListener(this);
        mRosterView.setScrollListener(this);
        mRosterView.setUserChangeListener(this);
        // Both fields are set before setupRosterShare runs, because loadRosterShare and
        // getMaxEndDate read mTimeZone.
        savedTimeZone = StorageUtils.getStringFromSharedPref(this, "pref_display_hours_in_timezone", "UTC");
        mTimeZone = TimeZone.getTimeZone(savedTimeZone);
        int currentOrientation = getResources().getConfiguration().orientation;
        // If the selected id is not in the list, indexSelected stays 0 and neighbours are counted
        // from the first listed user.
        int indexSelected = 0;
        for (int i = 0; i < listReceive.size(); i++) {
            if (mUserIdSelected == listReceive.get(i).getUserId()) {
                indexSelected = i;
                break;
            }
        }
        int sizeUserShare = listReceive.size();
        // load the selected user together with the users shown next to them
        String userIds = "";
        // Requests as many users as fit on screen: three on a landscape tablet, two on a portrait
        // tablet or a landscape phone, one on a portrait phone. Neighbours wrap around the list
        // end.
        if (ScreenUtils.isTablet(this)) {
            if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                // indexSelected + 1 is at most size, so one subtraction wraps it. For example,
                // with size 4 and index 3, indexUser1 becomes 0.
                int indexUser1 = indexSelected + 1;
                int indexUser2 = indexSelected + 2;
                if (indexUser1 >= sizeUserShare) {
                    indexUser1 = indexUser1 - sizeUserShare;
                }
                if (indexUser2 >= sizeUserShare) {
                    // indexSelected + 2 can reach size + 1, so modulo is used. For example, with
                    // size 3 and index 2, 4 % 3 gives 1. With a single user, both neighbours wrap
                    // to index 0 and the id appears three times.
                    indexUser2 = indexUser2 % sizeUserShare;
                }
                userIds = mUserIdSelected + "," + String.valueOf(listReceive.get(indexUser1).getUserId()) + "," + String.valueOf(listReceive.get(indexUser2).getUserId());
            } else {
                int indexUser = indexSelected + 1;
                if (indexUser >= sizeUserShare) {
                    indexUser = indexUser - sizeUserShare;
                }
                userIds = mUserIdSelected + "," + String.valueOf(listReceive.get(indexUser).getUserId());
            }
        } else {
            if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                int indexUser = indexSelected + 1;
                if (indexUser >= sizeUserShare) {
                    indexUser = indexUser - sizeUserShare;
                }
                userIds = mUserIdSelected + "," + String.valueOf(listReceive.get(indexUser).getUserId());
            } else {
                // A portrait phone shows one column, so only the selected id is sent, with no
                // comma.
                userIds = String.valueOf(mUserIdSelected);
            }
        }

        // Draws at once from whatever the local store already holds. The fetch below calls
        // setupRosterShare again after a successful response.
        setupRosterShare(0);
        getListRosterShare(userIds, 0, false, false);
    }

    @Override
    public void onBackPressed() {
        // Forces portrait before finishing, so the previous screen comes back in portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Both orientations only rebuild the view from cached data at first index 0. The number of
        // visible columns is recomputed in loadRosterShare, and no network request is made here.
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setupRosterShare(0);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            setupRosterShare(0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilds the options menu on each resume and logs the screen view under
        // "roster_share_detail_screen".
        invalidateOptionsMenu();
        Utils.logFireBaseAnalytic(this, "roster_share_detail_screen");
    }

    // true when never synced or the last sync is at least 8 hours old
    private boolean checkTimeSync(long timeSyncSecond) {
        // Current time in whole epoch seconds. The zone does not change the instant, only how the
        // Calendar reads it.
        Calendar mCalendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        Log.d("cong log name timsync", String.valueOf(timeSyncSecond));
        long timeCurrent = mCalendar.getTimeInMillis() / 1000;
        // 28800 seconds is 8 hours. A sync at 1000 gives true from 29800 on and false at 29799. A
        // sync value of 0 or less means never synced, and always gives true.
        if (timeSyncSecond <= 0 || timeSyncSecond + 28800 <= timeCurrent) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Fetches shared events for a comma-separated list of user ids. Without isForceUpdate it drops
     * ids whose sync is still fresh. On success it replaces those users' cached events and
     * rebuilds the view from firstVisibleUserIndex. Offline it does nothing, apart from a toast
     * when showNoInternet is set.
     */
    private void getListRosterShare(String userId, int firstVisibleUserIndex, boolean isForceUpdate, boolean showNoInternet) {
        if (NetworkUtils.isHavingNetwork(RosterShareBaseActivity.this)) {
            String userIdSend = userId;
            if (!isForceUpdate) {
                // A single id has no comma and is checked as one value.
                if (!userId.contains(",")) {
                    if (!checkTimeSync(rosterShareDataAccess.getTimeSyncShareFollowId(userId).getLastSyncRoster())) {
                        // The single user is still fresh, so the view is only redrawn from cache,
                        // with no request and no loading dialog.
                        mRosterView.notifyDatasetChanged();
                        return;
                    }
                } else {
                    // For a list, only the stale ids are kept. For example, with "12,15,20" and
                    // only 15 fresh, the stale set is "12,20,".
                    String mUserIdNeedUpdate = "";
                    String[] SplitUserId = userId.split(",");
                    for (int i = 0; i < SplitUserId.length; i++) {
                        if (checkTimeSync(rosterShareDataAccess.getTimeSyncShareFollowId(SplitUserId[i]).getLastSyncRoster())) {
                            mUserIdNeedUpdate += SplitUserId[i] + ",";

                        }
                    }
                    // Every id in the list is fresh, so the method returns without a request or a
                    // redraw.
                    if (TextUtils.isEmpty(mUserIdNeedUpdate)) {
                        return;
                    } else {
                        // The loop always leaves a trailing comma, which is cut here; for example,
                        // "12,20," becomes "12,20".
                        if (mUserIdNeedUpdate.substring(mUserIdNeedUpdate.length() - 1).equals(",")) {
                            mUserIdNeedUpdate = mUserIdNeedUpdate.substring(0, mUserIdNeedUpdate.length() - 1);
                        }
                        userIdSend = mUserIdNeedUpdate;
                    }
                }
            }
            // The dialog is shown only when a request will really be sent. Every response branch
            // below, and onFailure, dismisses it.
            showLoadingDialog();
            final String finalUserIdSend = userIdSend;

            // The service is built with the stored asset token, read each time a request is made.
            MccNetWorkingService2 mccNetWorkingService2 = APIManager2.createService(MccNetWorkingService2.class, StorageUtils.getStringFromSharedPref(this, "pref_asset_token"), "");

            mccNetWorkingService2.getRosterShare(userIdSend, 0).enqueue(new Callback<JsonElement>() {
                @Override
                public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                    // A success body is expected to hold a "data" array of events and a "time"
                    // value in seconds. That time becomes the new sync time for every requested
                    // user.
                    if (response.isSuccessful()) {
                        JsonObject jsonObject = response.body().getAsJsonObject();
                        JsonArray jsonArrayData = jsonObject.get("data").getAsJsonArray();
                        ArrayList<EventShare> slEvents = new ArrayList<EventShare>();
                        long timeSaved = 0;
                        timeSaved = jsonObject.get("time").getAsLong();
                        long timeSyncDb = timeSaved;
                        Log.d("cong log name timsync", String.valueOf(timeSaved));
                        // The sync records and cached events of each requested id are replaced
                        // before the new events are written. The response events are then stored
                        // once for the whole request.
                        if (finalUserIdSend.contains(",")) {
                            String[] arrayUserId = finalUserIdSend.split(",");
                            List<UserShareNew> listSync = new ArrayList<>();
                            for (int i = 0; i < arrayUserId.length; i++) {
                                if (Utils.isNumeric(arrayUserId[i])) {
                                    // The old sync row is deleted first, so that addListTimeSync
                                    // does not leave two rows for the same user.
                                    rosterShareDataAccess.delTimeSyncFollowUserId(String.valueOf(arrayUserId[i]));
                                    UserShareNew timeSyncShare1 = new UserShareNew(Integer.parseInt(arrayUserId[i]), timeSyncDb);
                                    listSync.add(timeSyncShare1);
                                    rosterShareDataAccess.addListTimeSync(listSync);
                                    rosterShareDataAccess.delEventShareFollowUserId(arrayUserId[i]);
                                    rosterShareDataAccess.updateTimeSyncToday(timeSyncDb, arrayUserId[i]);
                                }

                            }
                        } else {
                            // A non-numeric id is skipped, so its cache and sync time stay as they
                            // were.
                            if (Utils.isNumeric(finalUserIdSend)) {
                                UserShareNew timeSyncShare = new UserShareNew(Integer.parseInt(finalUserIdSend), timeSyncDb);
                                List<UserShareNew> listSync = new ArrayList<>();
                                listSync.add(timeSyncShare);
                                rosterShareDataAccess.delTimeSyncFollowUserId(String.valueOf(timeSyncShare.getUserId()));
                                rosterShareDataAccess.addListTimeSync(listSync);
                                rosterShareDataAccess.delEventShareFollowUserId(finalUserIdSend);
                                rosterShareDataAccess.updateTimeSyncToday(timeSyncDb, finalUserIdSend);
                            }
                        }
                        // Each array element becomes an EventShare. Which user it belongs to comes
                        // from the element itself, not from the requested id list.
                        for (int i = 0; i < jsonArrayData.size(); i++) {
                            JsonElement je = jsonArrayData.get(i);
                            slEvents.add(new EventShare(je.getAsJsonObject(), -1));

                        }
                        // The old events were deleted above, so an empty data array leaves those
                        // users with no cached events.
                        if (slEvents.size() > 0) {
                            rosterShareDataAccess.addListEvent(slEvents);
                        }
                        // The rebuild reads from the local store again, so new events appear only
                        // after the database writes above.
                        setupRosterShare(firstVisibleUserIndex);
                        dismissProgressDialog();
                    } else {
                        // Error handling by status code: 902 runs GetNewTokenTask, whose finish
                        // handler is empty. 901 resets the event sync preference to "0" and clears
                        // the task to show the login screen, marked as having an invalid token.
                        if (response.code() == 902) {
                            new GetNewTokenTask(RosterShareBaseActivity.this) {
                                @Override
                                public void onFinish(int code) {
                                }
                            }.execute();
                        } else if (response.code() == 901) {
                            StorageUtils.writeStringToSharedPref(RosterShareBaseActivity.this, "pref_time_sync_event", "0");
                            Intent intentLogInInfoValid = new Intent(RosterShareBaseActivity.this, LoginActivity.class);
                            intentLogInInfoValid.putExtra("pref_invalid_token", "invalid");
                            intentLogInInfoValid.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intentLogInInfoValid);
                            finish();
                        } else if (response.code() == 403) {
                            // 403 always shows the not-verified dialog, whatever the body holds.
                            alertDialog.createDialog(R.string.error, R.string.not_verified).show();
                        } else if (NetworkUtils.isHavingNetwork(RosterShareBaseActivity.this)) {
                            // Any other code, while still online, is parsed as JSON of the form
                            // {"error":{"message":...}}. The message is shown only when it is not
                            // empty; malformed JSON or a read error is only logged.
                            if (TextUtils.isEmpty(response.errorBody().toString())) {
                                return;
                            }
                            try {
                                JSONObject jsonObject = new JSONObject(response.errorBody().string());
                                JSONObject jObjectError = jsonObject.getJSONObject("error");
                                String messageError = jObjectError.getString("message");
                                if (!TextUtils.isEmpty(messageError)) {
                                    alertDialog.createDialog(R.string.error, messageError).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        } else {
                            // When the connection is gone by the time the response arrives, only a
                            // short toast is shown.
                            Toast.makeText(RosterShareBaseActivity.this, R.string.offline_no_internet_title, Toast.LENGTH_SHORT).show();
                        }
                        dismissProgressDialog();
                    }
                }

                @Override
                public void onFailure(Call<JsonElement> call, Throwable t) {
                    // A transport failure closes the loading dialog and shows nothing else. The
                    // cache and view stay unchanged.
                    dismissProgressDialog();
                }
            });
        } else if (showNoInternet)
            Toast.makeText(this, R.string.offline_no_internet_title, Toast.LENGTH_SHORT).show();
    }


    /**
     * Skipped while the activity is finishing, because showing a dialog on a finishing window
     * fails. Each call replaces mProgressDialog with a new dialog.
     */
    private void showLoadingDialog() {
        if (!isFinishing()) {
            mProgressDialog = Utils.getLoadingDialog(this, this.getString(R.string.loading));
            mProgressDialog.show();
            mProgressDialog.setContentView(R.layout.dialog_loading_overlay);
        }
    }

    private void dismissProgressDialog() {
        // All four checks are needed because callbacks can arrive after the activity is finishing
        // or destroyed, or before any dialog was shown.
        if (!isFinishing() && !isDestroyed() && mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Builds mUserShareNews: the selected user first, then the other users that are not hidden as
     * locked. It then loads per-user events and redraws. Any exception, such as an empty owner id
     * preference, is logged, and the view is left as it was.
     */
    private void setupRosterShare(int firstVisibleUserIndex) {
        try {
            listRespond = new ArrayList<>();
            listApprove = new ArrayList<>();
            listShowing = new ArrayList<>();
            // listRespond points to the same list as listReceive, so the setLocked calls below
            // change the objects passed in through the intent.
            listRespond = listReceive;
            // The lock preference is a JSON array of UserShareNew, read again on every rebuild so
            // lock changes made elsewhere take effect.
            String listLock = StorageUtils.getStringFromSharedPref(this, "pref_get_lock_user", "");
            // for default hide lock
            if (isShowLock) {
                // With KEY_LOCK set, locked users are shown and the lock preference is not read at
                // all.
                listShowing.addAll(listRespond);
            } else {
                // An empty or "[]" preference means no user is locked, so everyone is shown.
                if (TextUtils.isEmpty(listLock) || listLock.equals("[]")) {
                    listShowing.addAll(listRespond);
                } else {
                    Gson gson = new Gson();
                    // The lock flag is copied from the stored entry with the same userId. Users
                    // missing from the preference keep the flag they already had.
                    List<UserShareNew> listUserShares = gson.fromJson(listLock, new TypeToken<List<UserShareNew>>() {
                    }.getType());
                    for (UserShareNew userShare : listRespond) {
                        for (int i = 0; i < listUserShares.size(); i++) {
                            if (userShare.getUserId() == listUserShares.get(i).getUserId()) {
                                userShare.setLocked(listUserShares.get(i).isLocked());
                                break;
                            }
                        }
                    }
                    for (UserShareNew userShare : listRespond) {
                        if (!userShare.isLocked()) {
                            listShowing.add(userShare);
                        }
                    }
                }
            }
            // If the selected id is not found, temp stays a new empty UserShareNew, and that empty
            // entry still takes index 0.
            UserShareNew temp = new UserShareNew();
            for (UserShareNew userShare : listRespond) {
                if (mUserIdSelected == userShare.getUserId()) {
                    temp = userShare;

                }
            }
            // The selected entry is removed and then put in front, so it is not listed twice. If
            // it was hidden as locked, removal finds nothing and it is still shown first.
            listShowing.remove(temp);
            listApprove.clear();
            listApprove.add(temp);
            if (listShowing.size() > 0) {
                listApprove.addAll(listShowing);
            }
            // mUserShareNews and listApprove are the same list object. A later rebuild creates a
            // new list rather than changing the one the view holds.
            mUserShareNews = listApprove;
            Log.d(TAG, "get share data from share file...");

            // Must run before loadRosterShare, which reads mFriendEvents and the per-user event
            // lists that this call sets.
            cleanUserEvents();
            loadRosterShare(firstVisibleUserIndex);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the owner's and the shared users' events into the roster view.
     */
    private void loadRosterShare(int firstVisibleUserIndex) throws IOException {
        // The lower bound is the start of today in UTC minus 86400 seconds. For example, if today
        // starts at 172800, events from 86400 on are loaded.
        mOwnerEvents = new EventsDataAccess(this).getEventOwnerShare(((new DateTime()).withZone(DateTimeZone.UTC)).withTimeAtStartOfDay().getMillis() / 1000 - 60 * 60 * 24);
        // An empty or non-numeric user id preference throws here. setupRosterShare catches it, so
        // the view is not refreshed.
        mOwnerID = Integer.parseInt(StorageUtils.getStringFromSharedPref(RosterShareBaseActivity.this, "pref_user_id", ""));

        if (mOwnerEvents != null && mOwnerEvents.size() > 0) {
            if (mFriendEvents.size() > 0) {
                if (mOwnerEvents.get(0).getStartUTC() <= mFriendEvents.get(0).getStartUTC()) {
                    if ((mOwnerEvents.get(0).getDutyType() == DutyType.ALL_DAY_OFF || mOwnerEvents.get(0).getDutyType() == DutyType.ALL_DAY_EVENT)) {
                        mOwnerEvents.get(0).getStartLocal();
                    } else if (isLocal) {
                        mOwnerEvents.get(0).getStartLocal();
                    } else {
                        mOwnerEvents.get(0).getStartUTC();
                        getOffset(savedTimeZone, mOwnerEvents.get(0).getStartUTC());
                    }
                } else {
                    if ((mFriendEvents.get(0).getDutyType() == DutyType.ALL_DAY_OFF || mFriendEvents.get(0).getDutyType() == DutyType.ALL_DAY_EVENT)) {
                        mFriendEvents.get(0).getStartLocal();
                    } else if (isLocal) {
                        mFriendEvents.get(0).getStartLocal();
                    } else {
                        mFriendEvents.get(0).getStartUTC();
                        getOffset(savedTimeZone, mFriendEvents.get(0).getStartUTC());
                    }
                }
            } else {
                if ((mOwnerEvents.get(0).getDutyType() == DutyType.ALL_DAY_OFF || mOwnerEvents.get(0).getDutyType() == DutyType.ALL_DAY_EVENT)) {
                    mOwnerEvents.get(0).getStartLocal();
                } else if (isLocal) {
                    mOwnerEvents.get(0).getStartLocal();
                } else {
                    mOwnerEvents.get(0).getStartUTC();
                    getOffset(savedTimeZone, mOwnerEvents.get(0).getStartUTC());
                }
            }
        } else {
            if ((mFriendEvents.get(0).getDutyType() == DutyType.ALL_DAY_OFF || mFriendEvents.get(0).getDutyType() == DutyType.ALL_DAY_EVENT)) {
                mFriendEvents.get(0).getStartLocal();
            } else if (isLocal) {
                mFriendEvents.get(0).getStartLocal();
            } else {
                mFriendEvents.get(0).getStartUTC();
                getOffset(savedTimeZone, mFriendEvents.get(0).getStartUTC());
            }
        }

        // The roster runs from this moment minus one day, read in UTC, to the latest end time of
        // any shown event.
        Calendar startDate = Calendar.getInstance();
        startDate.setTimeZone(TimeZone.getTimeZone("UTC"));
        startDate.add(Calendar.DAY_OF_YEAR, -1);

        Calendar endDate = getMaxEndDate();
        // todayPosition is today's offset from startDate. The scroll call at the end subtracts 1
        // from it, so yesterday's column is the target.
        int todayPosition = DateUtils.getTodayPosition(startDate, DateUtils.getStartOfDay());
        mRosterView.setTodayPosition(todayPosition);
        // The day count comes from DateUtils.daysBetween and sizes the roster's day axis.
        mRosterView.setNumberOfDays(DateUtils.daysBetween(startDate, endDate));
        mRosterView.setStartDate(startDate);
        mRosterView.setEndDate(endDate);
        mRosterView.initTextTimeWidth();

        // Owner data is rebuilt from mOwnerEvents only after the date range is set, and it is
        // given to the view before the shared users.
        UserShareNew userSouce = cleanOwnerEvents();
        //set source data to RosterView and then call notifyDataSetChange()

        mRosterView.setRosterShareOwner(userSouce);
        mRosterView.setRosterShareUser(mUserShareNews);
        mRosterView.notifyDatasetChanged();

        setupDateTimeInterpreter();
        // minDate is today in the display zone. maxDate moves forward one day for each user beyond
        // the visible column count.
        Calendar minDate = DateUtils.today(mTimeZone);
        Calendar maxDate = (Calendar) minDate.clone();
        int sizeUser = mRosterView.getRosterShareUsers().size();
        int currentOrientation = getResources().getConfiguration().orientation;
        // The column count matches the one onCreate used for picking neighbours.
        // setNumberOfVisibleUser lowers it when there are fewer users.
        if (ScreenUtils.isTablet(this)) {
            if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                setNumberOfVisibleUser(sizeUser, 3);
            } else {
                setNumberOfVisibleUser(sizeUser, 2);
            }
        } else {
            if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                setNumberOfVisibleUser(sizeUser, 2);
            } else {
                setNumberOfVisibleUser(sizeUser, 1);
            }
        }
        Log.d("roster share user 2", String.valueOf(mRosterView.getNumberOfVisibleUsers()));
        // For example, with 5 users and 2 visible columns, maxDate is today plus 3 days. With 2 or
        // fewer users, minDate and maxDate are the same day.
        if (sizeUser > mRosterView.getNumberOfVisibleUsers()) {
            maxDate.add(Calendar.DATE, sizeUser - mRosterView.getNumberOfVisibleUsers());
        }

        mRosterView.setMinDate(minDate);
        mRosterView.setMaxDate(maxDate);

        mRosterView.setVisibility(View.VISIBLE);
        // The user to scroll to comes from the "UserShareNewId" int preference, 0 by default, not
        // from mUserIdSelected.
        int indexUser = StorageUtils.getIntFromSharedPref(this, "UserShareNewId", 0);
        mRosterView.scrollToSpecifyUser(indexUser, todayPosition-1);
    }

    /**
     * Returns the zone's UTC offset in seconds at the given epoch second. When the instant is not
     * in standard time, the zone's DST savings are added.
     */
    private int getOffset(String zone, int time) {
        TimeZone tzOut = TimeZone.getTimeZone(zone);
        DateTimeZone tz = DateTimeZone.forID(zone);

        Date date = new Date(time * 1000L);
        DateTime dtOut = new DateTime(date);
        Instant instant = Instant.ofEpochMilli(time * 1000L);
        // The flag is true when the instant is in standard time; in that case only the standard
        // offset is used.
        boolean isDST = tz.isStandardOffset(instant.getMillis());

        int offset;
        if (isDST) {
            offset = tz.getStandardOffset(instant.getMillis()) / 1000;
        } else {
            // For example, in Europe/London in summer the standard offset is 0 and the DST savings
            // are 3600000 ms, so the result is 3600.
            offset = tz.getStandardOffset(instant.getMillis()) / 1000 + tzOut.getDSTSavings() / 1000;
        }

        return offset;
    }

    /**
     * Uses the smaller of the user count and the default. One user with a default of 3 gives one
     * column, and zero users give zero.
     */
    private void setNumberOfVisibleUser(int sizeUserShare, int defaultSize) {
        if (sizeUserShare < defaultSize) {
            mRosterView.setNumberOfVisibleUsers(sizeUserShare);
        } else {
            mRosterView.setNumberOfVisibleUsers(defaultSize);
        }
    }

    /**
     * Returns the latest end time among the owner's and the shown users' events, as a Calendar in
     * the display zone. With no events it returns epoch 0.
     */
    private Calendar getMaxEndDate() throws IOException {
        int maxTime = 0;
        if (mOwnerEvents != null && mOwnerEvents.size() > 0) {
            // Only the last owner event in store order counts, so the owner's end time depends on
            // that list being ordered by time.
            maxTime = mOwnerEvents.get(mOwnerEvents.size() - 1).getEndUTC();
        }

        if (mUserShareNews != null && mUserShareNews.size() > 0) {
            for (UserShareNew user : mUserShareNews) {
                List<Event> followEvent = new ArrayList<>();
                // Each shared user's events are read again from the local store here. The per-user
                // lists set by cleanUserEvents are not used.
                List<EventShare> followUserEvents = rosterShareDataAccess.getListEventShare(String.valueOf(user.getUserId()));
                followEvent = Utils.convertEventShareToEvent(followUserEvents);
                for (Event eventFollow : followEvent) {
                    if (maxTime < eventFollow.getEndUTC()) {
                        maxTime = eventFollow.getEndUTC();

                    }
                }
            }

        }

        // End times are in seconds; the 1000L makes the millisecond value a long before
        // multiplying.
        Calendar calendar = Calendar.getInstance(mTimeZone);
        calendar.setTimeInMillis(maxTime * 1000L);
        return calendar;
    }

    /**
     * Builds the owner's UserShareNew from mOwnerEvents. Events inside the last FDP's time span
     * are dropped, all-day and zero-length events are stretched, and a day off is dropped when it
     * shares a day with a duty. Name, company and id come from preferences.
     */
    private UserShareNew cleanOwnerEvents() {
        UserShareNew userShare = new UserShareNew();
        List<Event> events = new ArrayList<>();
        try {
            //remove CHANGE_SHIFT and CXL
            int changeShiftStartUTC = 0;
            int changeShiftEndUTC = 0;
            for (Event event : mOwnerEvents) {

                if (event.getStartUTC() >= changeShiftStartUTC && event.getEndUTC() <= changeShiftEndUTC) {
                    Log.d(getClass().getName(), "Cancelling duty");
                } else {
                    // The window moves only on an FDP that was itself kept. A dropped event never
                    // moves it.
                    if (event.getDutyType() == DutyType.FDP) {
                        changeShiftStartUTC = event.getStartUTC();
                        changeShiftEndUTC = event.getEndUTC();
                    }
                    // days off and leaves
                    if (event.getDutyType() == DutyType.ALL_DAY_EVENT || event.getDutyType() == DutyType.ALL_DAY_OFF || event.getStartUTC() == event.getEndUTC()) {
                        // end at 23:59 after the start
                        event.setEndUTC(event.getStartUTC() + 3600 * 23 + 60 * 59);
                        // For example, a start of 3600 gives an end of 89940. These are the same
                        // objects as in mOwnerEvents, so the new end is visible everywhere and is
                        // set again, with the same value, on every rebuild.
                        event.setEndLocal(event.getStartLocal() + 3600 * 23 + 60 * 59);
                    }
                    // Owner events are stamped with the owner id, so tapped-event lookups can tell
                    // them from shared events.
                    event.setUserID(mOwnerID);
                    events.add(event);
                }
            }

            if (events.size() > 0) {
                // drop a type 5 event that shares its day with another duty
                for (int i = 0; i < events.size() - 1; i++) {
                    // Neighbours are compared by the day strings DateUtils builds from their UTC
                    // start. Only neighbouring pairs are compared, so the list is assumed to be in
                    // start order.
                    String dayS1 = DateUtils.convertDateTimeToString(events.get(i).getStartUTC());
                    String dayS2 = DateUtils.convertDateTimeToString(events.get(i + 1).getStartUTC());

                    if (dayS1.equals(dayS2)) {
                        if (events.get(i).getDutyType() == DutyType.ALL_DAY_OFF &&
                                (events.get(i + 1).getDutyType() != DutyType.ALL_DAY_OFF && events.get(i + 1).getDutyType() != DutyType.ALL_DAY_EVENT)) {
                            // After a removal, the next event moves into index i and the loop goes
                            // on from i + 1.
                            events.remove(events.get(i));
                        } else if (events.get(i + 1).getDutyType() == DutyType.ALL_DAY_OFF &&
                                (events.get(i).getDutyType() != DutyType.ALL_DAY_OFF && events.get(i).getDutyType() != DutyType.ALL_DAY_EVENT)) {
                            events.remove(events.get(i + 1));
                        }
                    }
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
        // If an exception stops the cleanup early, the events gathered so far are still used.
        userShare.setListEvent(events);
        userShare.setCompanyName(StorageUtils.getStringFromSharedPref(RosterShareBaseActivity.this, "pref_company", ""));
        userShare.setFirstName(StorageUtils.getStringFromSharedPref(RosterShareBaseActivity.this, "FirstName", ""));
        userShare.setLastName(StorageUtils.getStringFromSharedPref(RosterShareBaseActivity.this, "LastName", ""));
        userShare.setUserId(mOwnerID);
        return userShare;
    }

    /**
     * Gives each user in mUserShareNews a filtered event list, using the same rules as
     * cleanOwnerEvents, and gathers raw clones of every cached event into mFriendEvents.
     */
    private void cleanUserEvents() {
        // With no users, the method returns before mFriendEvents is rebuilt, so that field keeps
        // its previous value.
        if (mUserShareNews.size() == 0) {
            return;
        }

        // Rebuilt on every call, so events of users no longer shown drop out.
        mFriendEvents = new ArrayList<>();
        try {
            for (UserShareNew user : mUserShareNews) {
                List<Event> followEvent = new ArrayList<>();
                List<EventShare> followUserEvents = rosterShareDataAccess.getListEventShare(String.valueOf(user.getUserId()));
                followEvent = Utils.convertEventShareToEvent(followUserEvents);

                if (followEvent == null)
                    continue;
                List<Event> events = new ArrayList<>();

                int changeShiftStartUTC = 0;
                int changeShiftEndUTC = 0;
                List<Event> duplicateEvent = new ArrayList<>();
                for (Event change : followEvent) {

                    // The clone is taken before filtering and before the end time is stretched, so
                    // mFriendEvents keeps the original times, including covered and removed
                    // events.
                    Event clone = (Event) change.clone();
                    mFriendEvents.add(clone);
                    // The FDP window is reset for each user, so one user's duties never hide
                    // another user's events.
                    if (change.getStartUTC() >= changeShiftStartUTC && change.getEndUTC() <= changeShiftEndUTC) {
                        Log.d(getClass().getName(), "Cancelling duty");
                    } else {
                        if (change.getDutyType() == DutyType.FDP) {
                            changeShiftStartUTC = change.getStartUTC();
                            changeShiftEndUTC = change.getEndUTC();
                        }
                        // days off and leaves
                        if (change.getDutyType() == DutyType.ALL_DAY_EVENT || change.getDutyType() == DutyType.ALL_DAY_OFF || change.getStartUTC() == change.getEndUTC()) {
                            // end at 23:59 after the start
                            change.setEndUTC(change.getStartUTC() + 3600 * 23 + 60 * 59);
                            change.setEndLocal(change.getStartLocal() + 3600 * 23 + 60 * 59);
                        }
                        // A second clone is stored, so the list given to the view does not share
                        // objects with the cached list or with mFriendEvents.
                        events.add((Event) change.clone());
                    }
                }

                if (events.size() > 0) {
                    // drop a type 5 event that shares its day with another duty
                    for (int i = 0; i < events.size() - 1; i++) {
                        String dayS1 = DateUtils.convertDateTimeToString(events.get(i).getStartUTC());
                        String dayS2 = DateUtils.convertDateTimeToString(events.get(i + 1).getStartUTC());

                        if (dayS1.equals(dayS2)) {
                            if (events.get(i).getDutyType() == DutyType.ALL_DAY_OFF &&
                                    (events.get(i + 1).getDutyType() != DutyType.ALL_DAY_OFF && events.get(i + 1).getDutyType() != DutyType.ALL_DAY_EVENT)) {
                                events.remove(events.get(i));
                            } else if (events.get(i + 1).getDutyType() == DutyType.ALL_DAY_OFF &&
                                    (events.get(i).getDutyType() != DutyType.ALL_DAY_OFF && events.get(i).getDutyType() != DutyType.ALL_DAY_EVENT)) {
                                events.remove(events.get(i + 1));
                            }
                        }
                    }

                }
                // The list is set even when it is empty, which clears the user's previous events.
                user.setListEvent(events);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Supplies the two header lines for each day column: an English short weekday name, and the
     * day number with a short month name.
     */
    private void setupDateTimeInterpreter() {
        mRosterView.setDateTimeInterpreter(new DateTimeInterpreter() {
            @Override
            public String[] interpretDateDays(Calendar date) {
                try {
                    return new String[]{new SimpleDateFormat("EEE", Locale.ENGLISH).format(date.getTime()),
                            new SimpleDateFormat("dd MMM", Locale.ENGLISH).format(date.getTime())};
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Reached only when formatting throws; two empty strings keep the header's
                // two-line shape.
                return new String[]{"",""};
            }
        });
    }

    /**
     * Opens the detail dialog for one day column. The day runs from midnight to the next midnight
     * in the tapped Calendar's own zone, and events come from the owner or from the user at
     * userIndex.
     */
    @Override
    public void onDayClick(Calendar date, int userIndex, boolean isOwner) {
        // The index is checked against mUserShareNews even for an owner tap; an index past the end
        // does nothing.
        if (userIndex >= mUserShareNews.size()) {
            return;
        }

        UserShareNew userShareNew = mUserShareNews.get(userIndex);
        ArrayList<Event> events = new ArrayList<>();
        // Milliseconds are not cleared, so both bounds keep those of the tapped Calendar. Dividing
        // by 1000 drops them.
        Calendar dateStart = (Calendar) date.clone();
        dateStart.set(Calendar.HOUR_OF_DAY, 0);
        dateStart.set(Calendar.MINUTE, 0);
        dateStart.set(Calendar.SECOND, 0);
        Calendar dateEnd = (Calendar) date.clone();
        dateEnd.add(Calendar.DAY_OF_MONTH, 1);
        dateEnd.set(Calendar.HOUR_OF_DAY, 0);
        dateEnd.set(Calendar.MINUTE, 0);
        dateEnd.set(Calendar.SECOND, 0);

        if (isOwner) {
            for (Event event : mOwnerEvents) {
                if (isEventOfDay(event, dateStart.getTimeInMillis() / 1000, dateEnd.getTimeInMillis() / 1000)) {
                    events.add(event);
                }
            }
        } else {
            // A HashSet removes duplicates using Event's equals and hashCode. Rebuilding from it
            // changes the order of mFriendEvents for later lookups.
            HashSet<Event> hashSet = new HashSet<Event>();
            hashSet.addAll(mFriendEvents);
            mFriendEvents.clear();
            mFriendEvents.addAll(hashSet);


            for (Event event : mFriendEvents) {
                // mFriendEvents holds all users together, so events are matched to the tapped
                // column by user id.
                if (event.getUserID() == userShareNew.getUserId()) {
                    if (isEventOfDay(event, dateStart.getTimeInMillis() / 1000, dateEnd.getTimeInMillis() / 1000)) {
                        events.add(event);
                    }
                }
            }
        }
        try {
            // The dialog receives the unstretched owner or raw shared events, the tapped date and
            // the display zone. An IOException is only logged.
            RosterShareDetailDialog.displayDetailDialog(RosterShareBaseActivity.this, events, date, mTimeZone, isOwner);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Refreshes the tapped user's column. isForceUpdate skips the 8-hour check, and showNoInternet
     * shows a toast when offline.
     */
    @Override
    public void onIconClick(int userIndex) {
        // An index past the end is ignored, so a tap that arrives after a rebuild cannot read
        // outside the list.
        if (userIndex >= mUserShareNews.size()) {
            return;
        }
        // when click refresh icon get data follow userId
        getListRosterShare(String.valueOf(mUserShareNews.get(userIndex).getUserId()), userIndex, true, true);
    }

    /**
     * Tells whether an event touches the window from dateStart (inclusive) to dateEnd, both in
     * epoch seconds. Whether UTC or local times are compared depends on the local-time preference.
     */
    private boolean isEventOfDay(Event event, long dateStart, long dateEnd) {
        // All-day events never appear in the day detail.
        if (event.getDutyType() == DutyType.ALL_DAY_EVENT) return false;
        // The preference is read again here and saved in isLocal, so findEvents then uses the
        // latest value.
        isLocal = StorageUtils.getBooleanFromSharedPref(this, "pref_select_airfield_local_time", false);
        if (!isLocal) {
            if (event.getDutyType() == DutyType.ALL_DAY_OFF) {
                // A day off counts only by its local start, even when UTC mode is on.
                return event.getStartLocal() >= dateStart && event.getStartLocal() < dateEnd;

            } else {
                // Matches a start inside the day, a span over the whole day, or an end inside the
                // day. An event ending exactly at dateStart matches through the third clause. For
                // a day from 0 to 86400, an event from 80000 to 90000 matches on its start.
                return event.getStartUTC() >= dateStart && event.getStartUTC() < dateEnd
                        || event.getStartUTC() < dateStart && event.getEndUTC() >= dateEnd
                        || event.getEndUTC() >= dateStart && event.getEndUTC() < dateEnd;

            }
        } else {

            // Same three-way overlap test, using local start and end.
            return event.getStartLocal() >= dateStart && event.getStartLocal() < dateEnd
                    || event.getStartLocal() < dateStart && event.getEndLocal() >= dateEnd
                    || event.getEndLocal() >= dateStart && event.getEndLocal() < dateEnd;

        }
    }

    /**
     * @param event
     * @return all list events have same time with input event
     */
    private List<Event> findEventsForTappedEvent(RosterViewEvent event) {
        // The tapped event's user id decides which list is searched: the owner's events or the
        // shared users' events.
        if (event.getUserID() == mOwnerID) {
            return findEvents(mOwnerEvents, event, true);
        }
        return findEvents(mFriendEvents, event, false);
    }

    // events of the tapped event's user that lie within its time span
    private List<Event> findEvents(List<Event> ownerEvents, RosterViewEvent event, boolean isOwner) {
        // eventChoose stays a new empty Event unless an event with the tapped id is found. It is
        // returned alone when nothing else matched.
        List<Event> list = new ArrayList<>();
        Event eventChoose = new Event();
        for (Event ownerEvent : ownerEvents) {
            // A HOTEL with the tapped id ends the search and is returned by itself.
            if (ownerEvent.getEventID().equals(event.getEventID())) {
                if (ownerEvent.getDutyType() == DutyType.HOTEL) {
                    list.add(ownerEvent);
                    return list;
                } else {
                    // A matching FDP is put in the list and remembered. It is added where the loop
                    // meets it, so earlier contained events can come before it.
                    if (ownerEvent.getDutyType() == DutyType.FDP) {
                        list.add(ownerEvent);
                    }
                    eventChoose = ownerEvent;
                }
            }
            // Each owner event scanned is stamped with the owner id, so the user-id check below
            // matches owner events.
            if (isOwner)
                ownerEvent.setUserID(mOwnerID);

            // Collects other events of the same user that fall entirely inside the tapped event's
            // start and end. For example, tapping an FDP from 1000 to 9000 gathers sectors from
            // 1200 to 3000 and from 4000 to 8000.
            if (!isLocal) {
                if (event.getUserID() == ownerEvent.getUserID() && ownerEvent.getStartUTC() >= (int) (event.getStartTime().getTimeInMillis() / 1000) &&
                        ownerEvent.getEndUTC() <= (int) (event.getEndTime().getTimeInMillis() / 1000) && !ownerEvent.getEventID().equals(event.getEventID())) {
                    list.add(ownerEvent);
                }
            } else {
                if (event.getUserID() == ownerEvent.getUserID() && ownerEvent.getStartLocal() >= (int) (event.getStartTime().getTimeInMillis() / 1000) &&
                        ownerEvent.getEndLocal() <= (int) (event.getEndTime().getTimeInMillis() / 1000) && !ownerEvent.getEventID().equals(event.getEventID())) {
                    list.add(ownerEvent);
                }
            }
        }
        // With no FDP and no contained events, the matched event is returned, or an empty Event if
        // none matched.
        if (list.size() == 0) {
            list.add(eventChoose);
        }
        return list;
    }

    /**
     * Collects events on the tapped event's UTC day, from midnight to midnight plus 86340, which
     * is 23:59. In UTC mode any overlap counts, with no user filter. In local mode only the same
     * user's events whose local start falls inside the window count.
     */
    private List<Event> findEventsInDay(List<Event> ownerEvents, RosterViewEvent event, boolean isOwner) {
        List<Event> events = new ArrayList<>();
        Event eventChoose = new Event();
        // The tapped start is cut to midnight in UTC. For example, a start at 86400 + 5000 gives a
        // from of 86400 and a to of 172740.
        Calendar startDate = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        startDate.setTimeInMillis(event.getStartTime().getTimeInMillis());
        startDate.set(Calendar.MILLISECOND, 0);
        startDate.set(Calendar.SECOND, 0);
        startDate.set(Calendar.MINUTE, 0);
        startDate.set(Calendar.HOUR_OF_DAY, 0);
        long from = startDate.getTimeInMillis() / 1000;
        long to = startDate.getTimeInMillis() / 1000 + 86340;
        for (Event ownerEvent : ownerEvents) {
            if (isOwner)
                ownerEvent.setUserID(mOwnerID);
            if (!isLocal) {
                // The same three-way overlap test as isEventOfDay, but the window ends at 23:59
                // instead of the next midnight.
                if ((ownerEvent.getStartUTC() >= from && ownerEvent.getStartUTC() < to) || (ownerEvent.getStartUTC() < from && ownerEvent.getEndUTC() >= to) || (ownerEvent.getEndUTC() >= from && ownerEvent.getEndUTC() < to)) {
                    events.add(ownerEvent);
                }
            } else {
                // The local branch also keeps an event whose start equals the window end exactly.
                if (event.getUserID() == ownerEvent.getUserID() && ownerEvent.getStartLocal() >= (int) (startDate.getTimeInMillis() / 1000) &&
                        ownerEvent.getStartLocal() <= (int) (startDate.getTimeInMillis() / 1000 + 86340)) {
                    events.add(ownerEvent);
                }
            }
        }
        // An empty result gets one empty Event, so callers always receive at least one entry.
        if (events.size() == 0) {
            events.add(eventChoose);
        }
        return events;
    }

    /**
     * Called by the view after a horizontal scroll. The first visible column is turned into the
     * last visible one, and that user is refreshed if its sync is stale.
     */
    @Override
    public void onFirstVisibleUserChanged(int firstVisibleUserIndex) {
        // The added value is the column count minus one: +2 on a landscape tablet, +1 on a
        // portrait tablet or a landscape phone, 0 on a portrait phone. For example, first column 4
        // on a landscape tablet gives user 6.
        int userIndex = 0;
        int currentOrientation = getResources().getConfiguration().orientation;
        if (ScreenUtils.isTablet(this)) {
            if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                userIndex = firstVisibleUserIndex + 2;
            } else {
                userIndex = firstVisibleUserIndex + 1;
            }
        } else {
            if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                userIndex = firstVisibleUserIndex + 1;
            } else {
                userIndex = firstVisibleUserIndex;
            }
        }

        // When the last visible column would pass the list end, nothing is fetched.
        if (userIndex >= mUserShareNews.size()) {
            return;
        }

        UserShareNew userShareNew = mUserShareNews.get(userIndex);
        Log.d("cong log name get Share", userShareNew.getFirstName() + " " + userShareNew.getLastName());
        // Not forced, so a user synced within 8 hours only gets a redraw from cache, and
        // firstVisibleUserIndex keeps the scroll position after the rebuild.
        getListRosterShare(String.valueOf(userShareNew.getUserId()), firstVisibleUserIndex, false, false);

    }

}
