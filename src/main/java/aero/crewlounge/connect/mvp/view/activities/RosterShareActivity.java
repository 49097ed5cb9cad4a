/*
 * Drives the roster-sharing screen: incoming and outgoing share requests, the users whose roster
 * is shared today, and a separate friend list, each shown by its own RecyclerView adapter. Cached
 * data is shown first: setData reads shares from RosterShareDataAccess and setDataFriend reads
 * friends from FileFriendShareDataAccess. Then getUserShareToday and getFriend fetch from the
 * server, rewrite those stores and call the same setters again. The today list is filtered by
 * per-user lock flags kept as JSON in shared preferences and ordered by a saved id list; locked
 * users appear only after PinLockActivity returns OK. Several toggles attach or detach drag
 * reordering on that list.
 */
package aero.crewlounge.connect.mvp.view.activities;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.common.constants.DateFormat;
import aero.crewlounge.connect.mvp.base.BaseActivity;
import aero.crewlounge.connect.mvp.db.AirfieldDataAccess;
import aero.crewlounge.connect.mvp.db.CompanyDataAccess;
import aero.crewlounge.connect.mvp.db.FileFriendShareDataAccess;
import aero.crewlounge.connect.mvp.db.FileRosterShareDataAccess;
import aero.crewlounge.connect.mvp.db.RosterShareDataAccess;
import aero.crewlounge.connect.mvp.model.AirlineCompany;
import aero.crewlounge.connect.mvp.model.AwaitingApprovalModel;
import aero.crewlounge.connect.mvp.model.EventShare;
import aero.crewlounge.connect.mvp.model.FriendShare;
import aero.crewlounge.connect.mvp.model.RosterFriendsModel;
import aero.crewlounge.connect.mvp.model.RosterFriendsViewModel;
import aero.crewlounge.connect.mvp.model.UserShare;
import aero.crewlounge.connect.mvp.model.UserShareNew;
import aero.crewlounge.connect.mvp.model.response.PrivacyUserProfile;
import aero.crewlounge.connect.mvp.model.response.UserProfileRespond;
import aero.crewlounge.connect.mvp.model.service.APIManager;
import aero.crewlounge.connect.mvp.model.service.APIManager2;
import aero.crewlounge.connect.mvp.model.service.MccNetWorkingService;
import aero.crewlounge.connect.mvp.model.service.MccNetWorkingService2;
import aero.crewlounge.connect.mvp.view.adapters.AwaitingApprovalAdapter;
import aero.crewlounge.connect.mvp.view.adapters.FriendRequestApprovalAdapter;
import aero.crewlounge.connect.mvp.view.adapters.FriendsTodayAdapter;
import aero.crewlounge.connect.mvp.view.adapters.FriendsViewAdapter;
import aero.crewlounge.connect.mvp.view.adapters.RequestApprovalAdapter;
import aero.crewlounge.connect.task.PrintEmail.GetNewTokenTask;
import aero.crewlounge.connect.util.CompanyUtil;
import aero.crewlounge.connect.util.NetworkUtils;
import aero.crewlounge.connect.util.ScreenUtils;
import aero.crewlounge.connect.util.StorageUtils;
import aero.crewlounge.connect.util.Utils;
import aero.crewlounge.connect.util.interfaces.AwaitingApproDelOnClickListener;
import aero.crewlounge.connect.util.interfaces.FriendRequestApproItemOnClickListener;
import aero.crewlounge.connect.util.interfaces.FriendShareDelOnClickListener;
import aero.crewlounge.connect.util.interfaces.FriendTodayViewItemOnClickListener;
import aero.crewlounge.connect.util.interfaces.OnCustomerListChangedListener;
import aero.crewlounge.connect.util.interfaces.RequestApproItemOnClickListener;
import aero.crewlounge.connect.util.widget.AlertDialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.apache.commons.io.FileUtils;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import retrofit2.Call;

/**
 * Adapters report taps back here through the six listener interfaces, always passing a user or
 * friend id. Most handlers check the network first and then route to accept, delete, deleteFriend
 * or getListEventToday; the server refresh that follows success redraws the lists.
 */
public class RosterShareActivity extends BaseActivity implements RequestApproItemOnClickListener,
        AwaitingApproDelOnClickListener, FriendShareDelOnClickListener, FriendTodayViewItemOnClickListener,
        FriendRequestApproItemOnClickListener, OnCustomerListChangedListener {

    /**
     * Request code for PinLockActivity; onActivityResult also uses 1 and 2, so this value must
     * stay different from both.
     */
    public final static int PIN_CODE_REQUEST = 111;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_roster_share;
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * init uses these bound views straight away, so ButterKnife binding has to be done before init
     * is called.
     */
    @BindView(R.id.recycler_friends_today)
    RecyclerView mRecyclerToday;
    @BindView(R.id.recycler_request)
    RecyclerView mRecyclerRequest;
    @BindView(R.id.recycler_approval)
    RecyclerView mRecyclerApproval;
    @BindView(R.id.recycler_friends_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.imgTrash)
    ImageView imgTrash;
    @BindView(R.id.recycler_friend_approval)
    RecyclerView mRecyclerFriendApprovl;

    @BindView(R.id.ll_friends_view)
    RelativeLayout rlFriendView;
    @BindView(R.id.ic_friends_view)
    ImageView imgFriendView;
    @BindView(R.id.tv_friends_view)
    TextView tvFriendLabel;
    @BindView(R.id.tvFriendFamily)
    TextView tvFriendFamily;

    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.tvCrewMember)
    TextView tvCrewMember;
    @BindView(R.id.tv_approval)
    TextView tvApproval;
    @BindView(R.id.ll_friends_today)
    RelativeLayout rlFriendToday;
    @BindView(R.id.ic_friends_today)
    ImageView imgToday;
    @BindView(R.id.tv_friends_today)
    TextView tvTodayLabel;
    /**
     * Secret panel. Whether it is visible decides if drag reordering and sort handles are active
     * on the today list.
     */
    @BindView(R.id.ll_sercret)
    RelativeLayout llSecret;
    @BindView(R.id.ll_friend_approv)
    RelativeLayout llFriendApproval;
    @BindView(R.id.ic_friend_approval)
    ImageView imgFriendApproval;
    @BindView(R.id.ic_approval)
    ImageView imgApproval;
    @BindView(R.id.tv_friend_approval)
    TextView tvFriendApprovalLabel;
    @BindView(R.id.ll_approval)
    RelativeLayout rlApproval;
    @BindView(R.id.tv_secret_share)
    TextView tvSecretLabel;
    @BindView(R.id.line_approval)
    View lineApproval;
    @BindView(R.id.line)
    View line;
    @BindView(R.id.line1)
    View line1;
    @BindView(R.id.ic_secret)
    ImageView imgSecret;
    @BindView(R.id.llShare)
    LinearLayout llShare;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.btn_set_pin)
    TextView tvSetPin;
    @BindView(R.id.btn_help)
    TextView tvBtnHelp;
    @BindView(R.id.tvTitle)
    TextView tvtitle;
    @BindView(R.id.tvShareLabel)
    TextView tvShareLabel;
    @BindView(R.id.ll_secret_main)
    LinearLayout llSecretMain;
    @BindView(R.id.tvSendLabel)
    TextView tvSendLabel;
    @BindView(R.id.btn_show)
    TextView btnShowHide;
    @BindView(R.id.tv_resync_time)
    TextView tvResyncTime;

    @BindView(R.id.llNoticeInfo)
    LinearLayout llNoticeInfo;

    @BindView(R.id.imgShare)
    ImageView imgShare;

    @BindView(R.id.imgBack)
    ImageView imageMenu;

    /**
     * Airline label inside the send-request popup. It is null until showSendDialog has run, and
     * getCompanyDetail writes into it later.
     */
    private TextView tvAirline;
    /**
     * Popup that sendRequest closes after the server accepts the request.
     */
    PopupWindow recentDialog;

    private RosterShareDataAccess rosterShareDataAccess;
    private AwaitingApprovalAdapter mApprovalAdapter;
    private RequestApprovalAdapter mRequestAdapter;
    private FriendRequestApprovalAdapter mFriendRequestAdapter;
    private FriendsViewAdapter mFriendViewAdapter;
    private FriendsTodayAdapter mFriendAdapter;

    private CompanyDataAccess companyDA;
    /**
     * Company whose ICAO code goes out with a share request. showSendDialog loads it from
     * preferences, and the company picker replaces it through getCompanyDetail.
     */
    private AirlineCompany mCompany;

    private AlertDialog alertDialog;
    /**
     * setData refills these four lists on every call. listRespond holds every stored share, split
     * by sharedStatus: 0 goes to awaiting, 1 to pending, any other value to approve.
     */
    private List<UserShareNew> listAwaiting;
    private List<UserShareNew> listPending;
    private List<UserShareNew> listApprove;
    private List<UserShareNew> listRespond;
    /**
     * Every approved user, locked ones included. It is serialized whole into "pref_get_lock_user"
     * and is the source the visible list is rebuilt from.
     */
    private List<UserShareNew> listAllFriend = new ArrayList<>();
    /**
     * List handed to mFriendAdapter: the users currently visible, in saved sort order. Unlocked
     * users only, unless the PIN has been entered.
     */
    private List<UserShareNew> listFriendShowing = new ArrayList<>();
    /**
     * Input for getSortFriendTodayData, which removes matched users from it. Callers first point
     * it at the current listFriendShowing, so that list is emptied of matched entries and then
     * replaced by the sorted result.
     */
    private List<UserShareNew> listFriendShowingSort = new ArrayList<>();

    private List<UserShareNew> listToday;
    /**
     * setDataFriend fills these from the friend file: status 0 goes to pending, 1 to approve, and
     * any other status is dropped.
     */
    private List<FriendShare> listFriendPending;
    private List<FriendShare> listFriendApprove;
    private List<FriendShare> listFriendRespond;
    private FileRosterShareDataAccess sda;
    private FileFriendShareDataAccess fda;
    /**
     * Labels that updateDisplay recolours together for light or dark mode.
     */
    private TextView[] mListText;
    private LinearLayoutManager layoutManagerApproval;
    private LinearLayoutManager layoutManagerRequest;
    private LinearLayoutManager layoutManagerFriendRequest;
    private LinearLayoutManager layoutManagerView;
    private LinearLayoutManager layoutManagerToday;
    /**
     * Milliseconds. It is restored from preferences and set to the server's time value times 1000
     * after a successful share fetch. setData only checks whether it is above zero, to decide
     * whether to show the refresh hint.
     */
    private long timeSync = 0;
    /**
     * Read once in init. When false, sendRequest and accept stop with a not-verified alert.
     */
    private boolean isVerified;
    private Drawable drawableKey;
    private Drawable drawableKeyDark;
    private Drawable drawableHelp;
    private Drawable drawableHelpDark;
    private Drawable drawableHide;
    private Drawable drawableShow;
    /**
     * Trash-mode flag that clickTrash flips; it decides which branch the next click takes.
     */
    private boolean isTrash = false;
    /**
     * Initialized to 1 here; no method shown reads or changes it.
     */
    private int page = 1;
    /**
     * Read once in init. A value of zero or below blocks sendRequest and opening a friend's roster
     * comparison, and offers a link to the account screen instead.
     */
    private int licenseDay;
    /**
     * Flipped on each tap of the secret toolbar; it drives llSecret visibility.
     */
    private boolean isShowSecretLayout = false;
    /**
     * Drag helper for the today list with UP and DOWN drag directions and no swipe. Code attaches
     * it to mRecyclerToday or passes null to detach it, depending on screen state.
     */
    private ItemTouchHelper itemTouchHelper;
    private Gson gson = new Gson();
    /**
     * Set true only in onActivityResult after PinLockActivity returns OK with a non-empty friend
     * list. hideSecret does nothing while it is false.
     */
    private boolean isShowLock = false; //mặc định là chưa show lock.
    /**
     * Secret PIN. init loads it from preferences and getPinCode refreshes it from the profile. An
     * empty value makes clickShow ask the user to set a PIN instead of opening PinLockActivity.
     */
    private String pincode = "";


    private ArrayList<AwaitingApprovalModel> mListApproval;
    private ArrayList<RosterFriendsModel> mListToday;
    private ArrayList<RosterFriendsViewModel> mListView;
    /**
     * Loader used by showLoadingDialog and dismissProgressDialog. Each show replaces the
     * reference, so a dismiss closes only the dialog created most recently.
     */
    ProgressDialog mProgressDialog;
    /**
     * Intent extra that init reads without a null check. "0" shows a back arrow; any other value
     * shows the menu icon.
     */
    public static final String KEY_MOVE_ROSTER_SHARE = "roster.headcount.key.ROSTERSHARE";

    /**
     * Loader used only around getUserShareToday, on first load and on pull-to-refresh. The
     * callbacks of that fetch close it, separately from mProgressDialog.
     */
    ProgressDialog progressDialog = null;

    /**
     * Steps run in order: resources and icons, intent extra, verification and licence flags from
     * preferences, copying the share files, data-access objects, cached lists, network fetches,
     * refresh listener, PIN, and finally the drag helper. setData runs before itemTouchHelper
     * exists, so its attach step is skipped on this first pass and the block at the end does it
     * instead.
     */
    @Override
    protected void init() {
        tvtitle.setText("Roster Share");
        drawableHide = ContextCompat.getDrawable(this, R.drawable.ic_invisible_vector);
        drawableShow = ContextCompat.getDrawable(this, R.drawable.ic_visible_vector);
        drawableKey = ContextCompat.getDrawable(this, R.drawable.ic_key_vector);
        drawableKeyDark = ContextCompat.getDrawable(this, R.drawable.ic_key_vector_dark);
        drawableHelp = ContextCompat.getDrawable(this, R.drawable.ic_help_vector);
        drawableHelpDark = ContextCompat.getDrawable(this, R.drawable.ic_help_vector_dark);
        imgTrash.setVisibility(View.VISIBLE);
        mListText = new TextView[]{tvSecretLabel, tvApproval, tvFriendApprovalLabel, tvTodayLabel,
                tvFriendLabel, tvShareLabel, tvSendLabel, tvFriendFamily, tvCrewMember};

        // getExtras() and this key must both be present, otherwise the screen crashes here.
        if (getIntent().getExtras().getString(KEY_MOVE_ROSTER_SHARE).equals("0")) {
            imageMenu.setImageResource(R.drawable.ic_back);
        } else {
            imageMenu.setImageResource(R.drawable.menu);
        }

        isVerified = StorageUtils.getBooleanFromSharedPref(this, "pref_verified_airline", false);
        licenseDay = StorageUtils.getIntFromSharedPref(this, "pref_license_day");
        // Only the approval and today icons are tinted here; updateDisplay re-tints all icons on
        // each resume.
        ImageView[] views = {imgApproval,  imgToday};
        for (int i = 0; i < 2; i++) {
            views[i].setColorFilter(getResources().getColor(R.color.primary));
        }
        companyDA = new CompanyDataAccess(this);
        // A failed copy is only printed. The data-access objects below are created either way and
        // read whatever files exist.
        try {
            FileRosterShareDataAccess frs = new FileRosterShareDataAccess(this);
            frs.copyShareListFile();
            FileFriendShareDataAccess ffs = new FileFriendShareDataAccess(this);
            ffs.copyShareFriendListFile();
        } catch (Exception e) {
            e.printStackTrace();
        }
        sda = new FileRosterShareDataAccess(this);
        fda = new FileFriendShareDataAccess(this);
        rosterShareDataAccess = new RosterShareDataAccess(this);
        alertDialog = new AlertDialog(this);
        timeSync = StorageUtils.getLongFromSharedPref(this, "pref_time_sync_roster_change", 0);

        // Cached shares and friends are drawn before any network call, so the screen is filled
        // even offline. initListToday does not touch mFriendAdapter yet, because hideSecret
        // returns early while isShowLock is false.
        setData();
        setDataFriend();
        // The blocking loader and the share fetch run only when the local store has no shares.
        // Otherwise the cached list stays until a pull-to-refresh. getFriend runs whenever online
        // and shows its own loader.
        if (NetworkUtils.isHavingNetwork(this)) {
            if (rosterShareDataAccess.getAllUserShare().size() <= 0) {
                if (!isFinishing()) {
                    progressDialog = Utils.getLoadingDialog(this, getString(R.string.loading));
                    progressDialog.show();
                    progressDialog.setContentView(R.layout.dialog_loading_overlay);
                }
                getUserShareToday();
            }
            getFriend();
        }

        // Pull-to-refresh reloads shares, friends and the PIN together. The share and friend
        // callbacks stop the spinner. Offline, it is stopped at once with a toast.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (NetworkUtils.isHavingNetwork(RosterShareActivity.this)) {
                    if (null != RosterShareActivity.this &&
                            !RosterShareActivity.this.isFinishing()) {
                        progressDialog = Utils.getLoadingDialog(RosterShareActivity.this, getString(R.string.loading));
                        progressDialog.show();
                        progressDialog.setContentView(R.layout.dialog_loading_overlay);
                    }
                    getUserShareToday();
                    getFriend();
                    getPinCode();

                } else {
                    Toast.makeText(RosterShareActivity.this, R.string.offline_no_internet_title, Toast.LENGTH_SHORT).show();
                    if (swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }
            }
        });

        // The cached PIN is usable at once; getPinCode overwrites it when the profile call
        // succeeds.
        pincode = StorageUtils.getStringFromSharedPref(this, "pref_privacy_pin_code");
        getPinCode();

        // onMove passes both adapter positions to mFriendAdapter.onMove, which does the
        // reordering. Returning false keeps ItemTouchHelper from calling onMoved.
        itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0) {

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                mFriendAdapter.onMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
                return false;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

            }

            // Pull-to-refresh is disabled for the whole drag and enabled again when the drag ends,
            // so a vertical drag is not taken as a refresh pull.
            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                super.onSelectedChanged(viewHolder, actionState);
                if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
                    swipeRefreshLayout.setEnabled(false);
                } else {
                    swipeRefreshLayout.setEnabled(true);
                }
            }
        });

        // The secret panel starts with whatever visibility the layout gives it. Drag stays
        // detached while that panel is showing.
        if (llSecret.getVisibility() == View.VISIBLE) {
            itemTouchHelper.attachToRecyclerView(null);
        } else {
            itemTouchHelper.attachToRecyclerView(mRecyclerToday);
        }


    }


    /**
     * Fetches the user profile and stores its secret PIN both in the field and in preferences. A
     * failure is ignored and the cached PIN stays in use.
     */
    private void getPinCode() {
        MccNetWorkingService networkingService = APIManager.createServiceCompany(MccNetWorkingService.class, StorageUtils.getStringFromSharedPref(this, "pref_asset_token"), "");
        networkingService.getProfile(new Callback<UserProfileRespond>() {
            @Override
            public void success(UserProfileRespond userProfile, Response response) {
                PrivacyUserProfile profile = userProfile.getUserProfile().getPrivacyUserProfile();
                pincode = profile.getSecretPin();
                StorageUtils.writeStringToSharedPref(RosterShareActivity.this, "pref_privacy_pin_code", pincode);
            }

            @Override
            public void failure(RetrofitError error) {

            }
        });
    }

    /**
     * Fetches one user's shared events. On success it parses the "data" array into EventShare
     * objects and stores the server "time" as that user's today sync. When at least one event came
     * back, it deletes that user's stored events up to the end of tomorrow in UTC and inserts the
     * new ones. The adapter is then marked online.
     */
    private void getListEventToday(String userId) {

        Call<JsonElement> call = APIManager2.createService(MccNetWorkingService2.class, StorageUtils.getStringFromSharedPref(this, "pref_asset_token"), "")
                .getRosterShare(userId, 1);

        call.enqueue(new retrofit2.Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, retrofit2.Response<JsonElement> response) {


                if (response.isSuccessful()) {

                    JsonObject jsonObject = response.body().getAsJsonObject();
                    JsonArray arr = jsonObject.get("data").getAsJsonArray();
                    ArrayList<EventShare> eventShares = new ArrayList<>();
                    // This local variable hides the field of the same name. It stays in server
                    // seconds and goes to updateTimeSyncToday unscaled, the same unit
                    // checkTimeSync compares against.
                    long timeSync = jsonObject.get("time").getAsLong();


                    for (int i = 0; i < arr.size(); i++) {
                        JsonElement jsonElement = arr.get(i);
                        JsonObject jsonObject1 = jsonElement.getAsJsonObject();
                        eventShares.add(new EventShare(jsonObject1, -1));
                    }

                    rosterShareDataAccess.updateTimeSyncToday(timeSync, userId);

                    // If the reply is empty, old events are kept rather than wiped.
                    if (eventShares.size() > 0) {
                        // Cutoff example: at 14:00 UTC on day D it becomes 23:59:59 UTC on day
                        // D+1. Dividing by 1000 turns it into whole seconds, which drops the 59
                        // milliseconds.
                        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
                        calendar.add(Calendar.DAY_OF_YEAR, 1);
                        calendar.set(Calendar.MILLISECOND, 59);
                        calendar.set(Calendar.SECOND, 59);
                        calendar.set(Calendar.MINUTE, 59);
                        calendar.set(Calendar.HOUR_OF_DAY, 23);
                        rosterShareDataAccess.delEventShareFollowUserIdToday(userId, calendar.getTimeInMillis() / 1000);
                        rosterShareDataAccess.addListEvent(eventShares);
                    }
                    mFriendAdapter.setOnline(true);

                } else {
                    // 902 starts a token refresh with an empty onFinish, so the event fetch is not
                    // retried. 901 resets the event sync preference and restarts at login,
                    // clearing the task stack so this screen cannot be returned to.
                    if (response.code() == 902) {
                        new GetNewTokenTask(RosterShareActivity.this) {
                            @Override
                            public void onFinish(int code) {
                            }
                        }.execute();
                    } else if (response.code() == 901) {
                        StorageUtils.writeStringToSharedPref(RosterShareActivity.this, "pref_time_sync_event", "0");
                        Intent gotoLogin = new Intent(RosterShareActivity.this, LoginActivity.class);
                        gotoLogin.putExtra("pref_invalid_token", "invalid");
                        gotoLogin.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(gotoLogin);
                        RosterShareActivity.this.finish();
                    } else if (response.code() == 403) {
                        alertDialog.createDialog(R.string.error, R.string.not_verified).show();
                    } else {
                        if (NetworkUtils.isHavingNetwork(RosterShareActivity.this)) {
                            if (TextUtils.isEmpty(response.errorBody().toString())) {
                                return;
                            }
                            try {
                                // Error bodies are read as {"error":{"message":...}}; an alert
                                // appears only if the message is non-empty.
                                JSONObject obj = new JSONObject(response.errorBody().string());
                                String message = obj.getJSONObject("error").getString("message");
                                if (!TextUtils.isEmpty(message)) {
                                    alertDialog.createDialog(R.string.error, message).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        } else {
                            Toast.makeText(RosterShareActivity.this, R.string.offline_no_internet_title, Toast.LENGTH_SHORT).show();
                        }
                    }
                }

            }

            // Transport failures are silent here; the row simply keeps its previous content.
            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
            }
        });
    }

    /**
     * The PIN is fetched again on every resume, so a PIN changed while the user was away is picked
     * up. Colours are also reapplied in case the display mode changed.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getPinCode();
        updateDisplay();
        Utils.logFireBaseAnalytic(this, "roster_share_screen");
    }

    /**
     * Any display mode other than 1 gets the dark palette. Both branches set the same views, so
     * adding a view to one branch means adding it to the other as well.
     */
    private void updateDisplay() {

        int display = Utils.getDisplayMode(this);
        if (display == 1) {
            scrollView.setBackgroundColor(getResources().getColor(R.color.mcc_grey_medium_light_theme));
            llSecretMain.setBackgroundColor(getResources().getColor(R.color.white));
            llShare.setBackgroundColor(getResources().getColor(R.color.white));
            imgSecret.setColorFilter(getResources().getColor(R.color.primary));
            imgApproval.setColorFilter(getResources().getColor(R.color.primary));
            imgToday.setColorFilter(getResources().getColor(R.color.primary));
            imgFriendApproval.setColorFilter(getResources().getColor(R.color.primary));
            imgFriendView.setColorFilter(getResources().getColor(R.color.primary));
            imgShare.setColorFilter(getResources().getColor(R.color.primary));
            line.setBackgroundColor(getResources().getColor(R.color.mcc_grey_medium_light_theme));
            line1.setBackgroundColor(getResources().getColor(R.color.mcc_grey_medium_light_theme));
            tvSetPin.setCompoundDrawablesWithIntrinsicBounds(null, drawableKey, null, null);
            tvBtnHelp.setCompoundDrawablesWithIntrinsicBounds(null, drawableHelp, null, null);
            Utils.setTextColor(ContextCompat.getColor(this, R.color.primary), mListText);
        } else {
            scrollView.setBackgroundColor(getResources().getColor(R.color.dark_bg));
            llSecretMain.setBackgroundColor(getResources().getColor(R.color.mcc_grey_light_dark_theme));
            llShare.setBackgroundColor(getResources().getColor(R.color.mcc_grey_light_dark_theme));
            imgSecret.setColorFilter(getResources().getColor(R.color.color_icon_dark_theme));
            imgApproval.setColorFilter(getResources().getColor(R.color.color_icon_dark_theme));
            imgToday.setColorFilter(getResources().getColor(R.color.color_icon_dark_theme));
            imgFriendApproval.setColorFilter(getResources().getColor(R.color.color_icon_dark_theme));
            imgFriendView.setColorFilter(getResources().getColor(R.color.color_icon_dark_theme));
            imgShare.setColorFilter(getResources().getColor(R.color.color_icon_dark_theme));
            line.setBackgroundColor(getResources().getColor(R.color.mcc_grey_medium_dark_theme));
            line1.setBackgroundColor(getResources().getColor(R.color.mcc_grey_medium_dark_theme));
            tvSetPin.setCompoundDrawablesWithIntrinsicBounds(null, drawableKeyDark, null, null);
            tvBtnHelp.setCompoundDrawablesWithIntrinsicBounds(null, drawableHelpDark, null, null);
            Utils.setTextColor(ContextCompat.getColor(this, R.color.mcc_grey_light_light_theme), mListText);

        }
    }

    /**
     * A new layout manager and adapter are created on each call, so every setData fully replaces
     * the list instead of updating it.
     */
    private void initListApproval(List<UserShareNew> list) {
        layoutManagerApproval = new LinearLayoutManager(this);
        mRecyclerApproval.setLayoutManager(layoutManagerApproval);
        mApprovalAdapter = new AwaitingApprovalAdapter(this, list);
        mRecyclerApproval.setAdapter(mApprovalAdapter);
    }

    private void initListRequest(List<UserShareNew> list) {
        layoutManagerRequest = new LinearLayoutManager(this);
        mRecyclerRequest.setLayoutManager(layoutManagerRequest);
        mRequestAdapter = new RequestApprovalAdapter(this, list);
        mRecyclerRequest.setAdapter(mRequestAdapter);
    }

    /**
     * Rebuilds the today list from approved users. It resets the visible list, applies saved lock
     * flags, and collapses any PIN reveal through hideSecret, which still acts on the previous
     * adapter. It then resets the Show button, applies the saved order and installs a new adapter
     * with its lock and show/hide listeners. Every caller shown here passes isPrintEmail as false.
     */
    private void initListToday(List<UserShareNew> list, boolean isPrintEmail) {

        if (listFriendShowing == null) {
            listFriendShowing = new ArrayList<>();
        } else {
            listFriendShowing.clear();
        }
        listAllFriend.clear();
        listAllFriend.addAll(list);

        getListLockUser(list);

        hideSecret();

        btnShowHide.setText("Show");
        btnShowHide.setCompoundDrawablesWithIntrinsicBounds(null, drawableShow, null, null);


        layoutManagerToday = new LinearLayoutManager(this);
        mRecyclerToday.setLayoutManager(layoutManagerToday);
        // Aliasing is required: getSortFriendTodayData reads listFriendShowingSort and removes
        // matched users from it. Example: visible users with ids 5, 7, 9 and saved order [9, 5]
        // give the result 9, 5, 7.
        listFriendShowingSort = listFriendShowing;
        listFriendShowing = getSortFriendTodayData();
        AirfieldDataAccess airfieldDataAccess = new AirfieldDataAccess(this);
        mFriendAdapter = new FriendsTodayAdapter(this, listFriendShowing, airfieldDataAccess, rosterShareDataAccess, isPrintEmail, this);
        mRecyclerToday.setAdapter(mFriendAdapter);

        // A lock toggle in a row persists the flags of all friends right away through
        // saveListUserLock.
        mFriendAdapter.setOnLockUserClickListener(new FriendsTodayAdapter.OnLockUserClickListener() {
            @Override
            public void onLockClick() {
                saveListUserLock();
            }
        });

        mFriendAdapter.setOnShowHide(new FriendsTodayAdapter.OnShowHideClickListener() {
            @Override
            public void onButtonClick(boolean isShow, int userId) {

                // Drag is detached while any row has its events expanded and reattached once none
                // do.
                if (checkEventShow()) {
                    itemTouchHelper.attachToRecyclerView(null);
                } else {
                    itemTouchHelper.attachToRecyclerView(mRecyclerToday);
                }

                if (isShow) {
                    UserShareNew userShareNew = rosterShareDataAccess.getUserShareFollowId(String.valueOf(userId));
                    // Events are fetched only if the user's last today sync is at least eight
                    // hours old or never happened. Otherwise the stored events are redrawn without
                    // a call.
                    if (checkTimeSync(userShareNew.getLastSyncToday())) {
                        if (NetworkUtils.isHavingNetwork(RosterShareActivity.this)) {
                            getListEventToday(String.valueOf(userId));
                        } else {
                            Toast.makeText(RosterShareActivity.this, R.string.offline_no_internet_title, Toast.LENGTH_SHORT).show();
                            mFriendAdapter.notifyDataSetChanged();
                        }
                    } else {
                        mFriendAdapter.notifyDataSetChanged();
                    }
                } else {
                    mFriendAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Returns true when a new fetch is due. Times are in seconds. A value of zero or below means
     * never synced and always returns true. Example: last sync 1,000,000 gives a limit of
     * 1,028,800; at now 1,020,000 it returns false, and from now 1,028,800 on it returns true.
     */
    private boolean checkTimeSync(long currentSync) {
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        long now = utc.getTimeInMillis() / 1000;
        if (currentSync > 0) {
            long sum = currentSync + 8 * 60 * 60;
            if (sum > now) {
                return false;
            } else return true;
        } else {
            return true;
        }
    }

    /**
     * True as soon as one visible user has its events expanded; false for an empty list.
     */
    private boolean checkEventShow() {
        for (UserShareNew userShareNew : listFriendShowing) {
            if (userShareNew.isShowEvent()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Collapses every expanded row. Trash, secret and refresh actions call it before changing
     * mode.
     */
    private void setListToDefault() {
        for (UserShareNew userShareNew : listFriendShowing) {
            if (userShareNew.isShowEvent()) {
                userShareNew.setShowEvent(false);
            }
        }
    }

    /**
     * Merges saved lock flags into the fresh user list and fills listFriendShowing. With nothing
     * saved, or a saved "[]", it saves the current list and shows every user. Otherwise it copies
     * isLocked from saved records with the same user id and appends only unlocked users. Users
     * missing from the saved JSON keep their own flag. If an id appears twice in the saved list,
     * the last match wins.
     */
    private void getListLockUser(List<UserShareNew> list) {
        String jsonStr = StorageUtils.getStringFromSharedPref(this, "pref_get_lock_user", "");
        listAllFriend.clear();
        listAllFriend.addAll(list);
        if (TextUtils.isEmpty(jsonStr) || jsonStr.equals("[]")) {

            StorageUtils.writeStringToSharedPref(this,
                    "pref_get_lock_user", gson.toJson(listAllFriend));
            listFriendShowing.addAll(list);

        } else {
            // The JSON was written from UserShareNew objects but is read back as UserShare, so
            // only fields both types share under the same Gson names carry over.
            Type type = new TypeToken<List<UserShare>>() {
            }.getType();
            List<UserShare> listLockUser = gson.fromJson(jsonStr, type);
            for (UserShareNew userShareNew : list) {
                for (int i = 0; i < listLockUser.size(); i++) {
                    if (userShareNew.getUserId() == listLockUser.get(i).getUserId()) {
                        userShareNew.setLocked(listLockUser.get(i).isLocked());
                    }
                }
            }

            for (UserShareNew userShare : listAllFriend) {
                if (!userShare.isLocked()) {
                    listFriendShowing.add(userShare);
                }
            }
        }
    }

    /**
     * Friend-request adapter; like the others, it is rebuilt from scratch on each call.
     */
    private void initListFriendRequest(List<FriendShare> list) {
        layoutManagerFriendRequest = new LinearLayoutManager(this);
        mRecyclerFriendApprovl.setLayoutManager(layoutManagerFriendRequest);
        mFriendRequestAdapter = new FriendRequestApprovalAdapter(this, list);
        mRecyclerFriendApprovl.setAdapter(mFriendRequestAdapter);
    }

    /**
     * showTrash sets the adapter's starting delete-icon state; clickTrash toggles it later.
     */
    private void initListFriend(List<FriendShare> list, boolean showTrash) {
        layoutManagerView = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManagerView);
        mFriendViewAdapter = new FriendsViewAdapter(this, list, showTrash);
        mRecyclerView.setAdapter(mFriendViewAdapter);
    }

    /**
     * Builds and shows the invite popup just under the toolbar. The company comes from the stored
     * company id and can be replaced through the picker. Send checks the network first. If an
     * email is entered it must be valid, and both email and employee id are sent. With no email,
     * only the employee id is sent. If both are empty, an error is shown.
     */
    private void showSendDialog() {
        recentDialog = new PopupWindow(this);
        recentDialog.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        recentDialog.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        recentDialog.setTouchable(true);
        recentDialog.setFocusable(true);
        recentDialog.setBackgroundDrawable(new ColorDrawable(
                android.graphics.Color.TRANSPARENT));

        LayoutInflater inflater = getLayoutInflater();
        View view;
        if (ScreenUtils.isTablet(this)) {
            view = inflater.inflate(R.layout.dialog_send_request_tablet, null);
        } else {
            view = inflater.inflate(R.layout.dialog_send_request, null);
        }

        ImageView imgNext = view.findViewById(R.id.ic_next_airline);
        tvAirline = view.findViewById(R.id.edtAirline);
        final EditText edtEmpId = view.findViewById(R.id.edt_employee_id);
        final EditText edtEmail = view.findViewById(R.id.edt_acc);
        Button btnSend = view.findViewById(R.id.btnSend);

        int display = Utils.getDisplayMode(this);
        if (display == 1) {
            tvAirline.setBackgroundColor(getResources().getColor(R.color.mcc_grey_medium_light_theme));
            edtEmpId.setBackgroundColor(getResources().getColor(R.color.white));
            edtEmail.setBackgroundColor(getResources().getColor(R.color.white));
            tvAirline.setTextColor(getResources().getColor(R.color.primary));
            edtEmpId.setTextColor(getResources().getColor(R.color.primary));
            edtEmail.setTextColor(getResources().getColor(R.color.primary));
        } else {
            tvAirline.setBackgroundColor(getResources().getColor(R.color.dark_bg));
            edtEmpId.setBackgroundColor(getResources().getColor(R.color.dark_bg));
            edtEmail.setBackgroundColor(getResources().getColor(R.color.dark_bg));
            tvAirline.setTextColor(getResources().getColor(R.color.white));
            edtEmpId.setTextColor(getResources().getColor(R.color.white));
            edtEmail.setTextColor(getResources().getColor(R.color.white));
        }
        // mCompany must be found for the stored id; its name is used immediately.
        int companyId = StorageUtils.getIntFromSharedPref(this, "pref_company_int");
        mCompany = companyDA.getCompanyById(companyId);
        tvAirline.setText(mCompany.getName());

        imgNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new CompanyUtil(RosterShareActivity.this) {
                    @Override
                    public void onCompanySelected(int companyId) {
                        getCompanyDetail(companyId);
                    }
                }.loadNewCompany(true);

            }
        });

        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NetworkUtils.isHavingNetwork(RosterShareActivity.this)) {
                    Toast.makeText(RosterShareActivity.this, getString(R.string.dialog_no_internet_content), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!TextUtils.isEmpty(edtEmail.getText().toString()) && mCompany != null) {
                    if (!Utils.isValidEmail(edtEmail.getText().toString())) {
                        alertDialog.createDialog(R.string.error,
                                R.string.invalid_email_share).show();
                    } else {
                        sendRequest(edtEmail.getText().toString(), edtEmpId.getText().toString(), mCompany.getICAO(), recentDialog);
                    }
                } else if (mCompany != null && !TextUtils.isEmpty(edtEmpId.getText().toString())) {
                    sendRequest("", edtEmpId.getText().toString(), mCompany.getICAO(), recentDialog);
                } else {
                    alertDialog.createDialog(R.string.error,
                            R.string.empty_field_request_roster_share).show();
                }
            }
        });
        recentDialog.setContentView(view);
        // The y offset is the status bar height plus the toolbar height converted from dp to
        // pixels, which places the popup just below the toolbar.
        recentDialog.showAtLocation(view, Gravity.TOP, 0, ScreenUtils.getStatusBarHeight(this)
                + (int) ScreenUtils.convertDpToPixel(ScreenUtils.TOOLBAR_HEIGHT, this));
    }

    /**
     * Loads full details of the company picked in the popup. It starts with a service built from
     * fixed login arguments and switches to the token-based service when an asset token is stored.
     * On success it replaces mCompany and the popup label, so the next send uses that company's
     * ICAO. A failure only closes the loader.
     */
    private void getCompanyDetail(int companyId) {
        showLoadingDialog();
        MccNetWorkingService networkingService = APIManager.createService(MccNetWorkingService.class, "YOUR_ACCOUNT_LOGIN", "YOUR_ACCOUNT_PASSWORD", true);
        String assetToken = StorageUtils.getStringFromSharedPref(this, "pref_asset_token", "");
        if (!TextUtils.isEmpty(assetToken)) {
            networkingService = APIManager.createServiceCompany(MccNetWorkingService.class,
                            StorageUtils.getStringFromSharedPref(this, "pref_asset_token"), "");
        }

        networkingService.getAirlineDetail(companyId,
                new Callback<JsonElement>() {
                    @Override
                    public void success(JsonElement jsonElement, Response response) {
                        dismissProgressDialog();
                        mCompany = companyDA.convertAirlineDetail(jsonElement);
                        tvAirline.setText(mCompany.getName());
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        dismissProgressDialog();
                    }
                });
    }

    /**
     * Sends a share request after the licence and verification checks. On success it refetches
     * shares, closes the popup and the loader. On failure, status codes are found by substring
     * search in the error message and tested in the order written, so the first match decides the
     * alert.
     */
    private void sendRequest(String email, String employeeId,
                             String icao, final PopupWindow popupWindow) {
        if (licenseDay <= 0) {
            alertDialog.createConfirmDialog(R.string.error, R.string.expired_license,
                    R.string.my_account, R.string.cancel_uppercase, (dialog, which) -> {
                        Intent intent = new Intent(RosterShareActivity.this, SettingUserAccountActivity1.class);
                        startActivity(intent);
                    }).show();
            return;
        }

        if (!isVerified) {
            alertDialog.createDialog(R.string.error, R.string.not_verified).show();
            return;
        }

        showLoadingDialog();
        MccNetWorkingService networkingService = APIManager.createServiceCompany(MccNetWorkingService.class,
                StorageUtils.getStringFromSharedPref(this, "pref_asset_token"), "");
        networkingService.sendRequest(email, icao, employeeId,
                new Callback<JsonElement>() {
                    @Override
                    public void success(JsonElement jsonElement, Response response) {
                        // The share fetch closes its own progressDialog, not mProgressDialog;
                        // dismissProgressDialog below is what closes this request's loader.
                        getUserShareToday();
                        popupWindow.dismiss();
                        dismissProgressDialog();
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        dismissProgressDialog();
                        String message = error.getMessage() == null ? "" : error.getMessage();
                        if (message.contains("902")) {
                            new GetNewTokenTask(RosterShareActivity.this) {
                                @Override
                                public void onFinish(int code) {
                                }
                            }.execute();
                        } else if (message.contains("403")) {
                            alertDialog.createDialog(R.string.error, R.string.not_verified).show();
                        } else if (message.contains("404")) {
                            alertDialog.createDialog(R.string.error, R.string.not_found_user).show();
                        } else if (message.contains("409")) {
                            alertDialog.createDialog(R.string.error, R.string.already_sent).show();
                        } else if (message.contains("422")) {
                            alertDialog.createDialog(R.string.error, R.string.missing_parameter_request).show();
                        } else if (message.contains("922")) {
                            alertDialog.createDialog(R.string.error, R.string.request_yourself).show();
                        } else {
                            if (NetworkUtils.isHavingNetwork(RosterShareActivity.this)) {
                                if (message.contains("timed out")) {
                                    alertDialog.createDialog(R.string.error, R.string.request_time_out).show();
                                } else {
                                    alertDialog.createDialog(R.string.error, Utils.getErrorMessage(error)).show();
                                }
                            } else {
                                Toast.makeText(RosterShareActivity.this, R.string.offline_no_internet_title, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
    }

    /**
     * Fetches the friend list and rewrites the FriendShareList file under getFilesDir() with the
     * raw JSON, then rebuilds the friend lists through setDataFriend. A write error is swallowed
     * and the rebuild still runs. On failure only 902, 901 and 403 are handled; other errors just
     * close the loader and the spinner.
     */
    private void getFriend() {
        showLoadingDialog();
        MccNetWorkingService networkingService = APIManager.createServiceCompany(MccNetWorkingService.class,
                StorageUtils.getStringFromSharedPref(this, "pref_asset_token"), "");
        networkingService.getListFriend(new Callback<JsonElement>() {
            @Override
            public void success(JsonElement jsonElement, Response response) {
                dismissProgressDialog();
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                File userpath = new File(RosterShareActivity.this.getFilesDir(), "FriendShareList");
                Gson gson = new Gson();
                String userstring = gson.toJson(jsonElement);
                try {
                    FileUtils.writeStringToFile(userpath, userstring);
                } catch (Exception e) {
                }
                setDataFriend();
            }

            @Override
            public void failure(RetrofitError error) {
                dismissProgressDialog();
                String message = error.getMessage() == null ? "" : error.getMessage();
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                if (message.contains("902")) {
                    new GetNewTokenTask(RosterShareActivity.this) {
                        @Override
                        public void onFinish(int code) {
                        }
                    }.execute();
                } else if (message.contains("901")) {
                    StorageUtils.writeStringToSharedPref(RosterShareActivity.this, "pref_time_sync_event", "0");
                    Intent gotoLogin = new Intent(RosterShareActivity.this, LoginActivity.class);
                    gotoLogin.putExtra("pref_invalid_token", "invalid");
                    gotoLogin.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(gotoLogin);
                    RosterShareActivity.this.finish();
                } else if (message.contains("403")) {
                    alertDialog.createDialog(R.string.error, R.string.not_verified).show();
                }
            }
        });
    }

    /**
     * Reloads every share. On success it clears the local share store, inserts parsed users, saves
     * the server time converted from seconds to milliseconds (time 1,000 becomes 1,000,000) and
     * redraws through setData. The loader and refresh spinner are closed on every path: success,
     * error status and transport failure.
     */
    private void getUserShareToday() {
        Call<JsonElement> call = APIManager2.createService(MccNetWorkingService2.class, StorageUtils.getStringFromSharedPref(this, "pref_asset_token"), "")
                .getUserShareToday();

        call.enqueue(new retrofit2.Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, retrofit2.Response<JsonElement> response) {

                if (response.isSuccessful()) {
                    // The store is cleared before parsing, so shares missing from the reply
                    // disappear locally; an empty "data" array leaves the store empty.
                    rosterShareDataAccess.delAllUserShare();
                    JsonObject jsonObject = response.body().getAsJsonObject();
                    JsonArray arr = jsonObject.get("data").getAsJsonArray();
                    ArrayList<UserShareNew> userShares = new ArrayList<UserShareNew>();
                    List<EventShare> eventShares = new ArrayList<>();
                    long timeSync = jsonObject.get("time").getAsLong();

                    for (int i = 0; i < arr.size(); i++) {
                        JsonObject jsonObject1 = arr.get(i).getAsJsonObject();
                        userShares.add(new UserShareNew(jsonObject1));
                    }
                    if (userShares.size() > 0) {
                        rosterShareDataAccess.addListUser(userShares);
                    }

                    RosterShareActivity.this.timeSync = timeSync * 1000;
                    StorageUtils.writeLongToSharedPref(RosterShareActivity.this, "pref_time_sync_roster_change", RosterShareActivity.this.timeSync);
                    setData();

                    // The isFinishing check keeps the dialog from being dismissed on a window that
                    // is closing.
                    if (RosterShareActivity.this != null &&
                            !RosterShareActivity.this.isFinishing() &&
                            progressDialog != null) {
                        progressDialog.dismiss();
                    }

                    if (swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }

                } else {
                    // Same status handling as getListEventToday: 902 refreshes the token without
                    // retrying, 901 forces a new login, 403 reports not verified, and anything
                    // else shows the server's error message when online.
                    if (response.code() == 902) {
                        new GetNewTokenTask(RosterShareActivity.this) {
                            @Override
                            public void onFinish(int code) {
                            }
                        }.execute();
                    } else if (response.code() == 901) {
                        StorageUtils.writeStringToSharedPref(RosterShareActivity.this, "pref_time_sync_event", "0");
                        Intent gotoLogin = new Intent(RosterShareActivity.this, LoginActivity.class);
                        gotoLogin.putExtra("pref_invalid_token", "invalid");
                        gotoLogin.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(gotoLogin);
                        RosterShareActivity.this.finish();
                    } else if (response.code() == 403) {
                        alertDialog.createDialog(R.string.error, R.string.not_verified).show();
                    } else {
                        if (NetworkUtils.isHavingNetwork(RosterShareActivity.this)) {
                            try {
                                String json = response.errorBody().string();
                                JSONObject jsonObj = new JSONObject(json);
                                String message = jsonObj.getJSONObject("error").getString("message");
                                if (!TextUtils.isEmpty(message)) {
                                    alertDialog.createDialog(R.string.error, message).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        } else {
                            Toast.makeText(RosterShareActivity.this, R.string.offline_no_internet_title, Toast.LENGTH_SHORT).show();
                        }
                    }
                    if (RosterShareActivity.this != null &&
                            !RosterShareActivity.this.isFinishing() &&
                            progressDialog != null) {
                        progressDialog.dismiss();
                    }

                    if (swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {

                if (RosterShareActivity.this != null &&
                        !RosterShareActivity.this.isFinishing() &&
                        progressDialog != null) {
                    progressDialog.dismiss();
                }

                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }

                // Only timeouts are reported; other transport failures just stop the loaders.
                if (t.getMessage() != null && t.getMessage().contains("timed out")) {
                    alertDialog.createDialog(R.string.error, R.string.request_time_out).show();
                }

            }
        });


    }

    /**
     * Splits stored shares by status and sets section visibility. The approval header shows if
     * awaiting or pending is non-empty, and both recyclers show only when both are. Example:
     * statuses 0, 1, 2 and 3 give one awaiting, one pending and two approved. All three adapters
     * are rebuilt afterwards.
     */
    private void setData() {
        listRespond = new ArrayList<>();
        listApprove = new ArrayList<>();
        listPending = new ArrayList<>();
        listAwaiting = new ArrayList<>();
        listToday = new ArrayList<>();

        listRespond = rosterShareDataAccess.getAllUserShare();
        for (int i = 0; i < listRespond.size(); i++) {
            if (listRespond.get(i).getSharedStatus() == 0) {
                listAwaiting.add(listRespond.get(i));
            } else if (listRespond.get(i).getSharedStatus() == 1) {
                listPending.add(listRespond.get(i));
            } else {
                listApprove.add(listRespond.get(i));
            }
        }


        if (listAwaiting.size() > 0 || listPending.size() > 0) {
            rlApproval.setVisibility(View.VISIBLE);
            imgApproval.setVisibility(View.VISIBLE);
            tvApproval.setVisibility(View.VISIBLE);
            if (listAwaiting.size() > 0 && listPending.size() <= 0) {
                mRecyclerApproval.setVisibility(View.VISIBLE);
                mRecyclerRequest.setVisibility(View.GONE);
            } else if (listPending.size() > 0 && listAwaiting.size() <= 0) {
                mRecyclerRequest.setVisibility(View.VISIBLE);
                mRecyclerApproval.setVisibility(View.GONE);
            } else {
                mRecyclerApproval.setVisibility(View.VISIBLE);
                mRecyclerRequest.setVisibility(View.VISIBLE);
            }
        } else {
            rlApproval.setVisibility(View.GONE);
            mRecyclerApproval.setVisibility(View.GONE);
            mRecyclerRequest.setVisibility(View.GONE);
            imgApproval.setVisibility(View.GONE);
            tvApproval.setVisibility(View.GONE);
        }

        if (listApprove.size() > 0) {
            rlFriendToday.setVisibility(View.VISIBLE);
            // The notice stays visible until clickCloseNotice stores the dismissal flag.
            if (StorageUtils.getBooleanFromSharedPref(this, "pref_share_close_notice", false) == false) {
                llNoticeInfo.setVisibility(View.VISIBLE);
            } else {
                llNoticeInfo.setVisibility(View.GONE);
            }

            SimpleDateFormat formatDayDateMonth = DateFormat.DAY_DATE_MONTH;
            SimpleDateFormat formatTime = DateFormat.TIME_FORMAT;

            // The refresh hint appears only after at least one successful share fetch has stored a
            // sync time.
            if (timeSync > 0) {
                tvResyncTime.setVisibility(View.VISIBLE);
                tvResyncTime.setText("Pull down to refresh list");
            } else {
                tvResyncTime.setVisibility(View.GONE);
            }

        } else {
            rlFriendToday.setVisibility(View.GONE);
            tvResyncTime.setVisibility(View.GONE);
            llNoticeInfo.setVisibility(View.GONE);
        }
        initListApproval(listAwaiting);
        initListRequest(listPending);
        initListToday(listApprove, false);

        // Null only during init's first call. Afterwards drag follows whether any row is expanded.
        if (itemTouchHelper != null) {
            if (checkEventShow()) {
                itemTouchHelper.attachToRecyclerView(null);
            } else {
                itemTouchHelper.attachToRecyclerView(mRecyclerToday);
            }
        }
    }

    /**
     * Splits stored friends into pending (status 0) and approved (status 1), shows or hides each
     * section, and rebuilds both adapters with trash off. setData must run first, because the log
     * line reads listRespond.
     */
    private void setDataFriend() {
        listFriendRespond = new ArrayList<>();
        listFriendPending = new ArrayList<>();
        listFriendApprove = new ArrayList<>();
        listFriendRespond = fda.getListFriendShare();

        for (FriendShare friendShare : listFriendRespond) {
            if (friendShare.getShareStatus() == 0) {
                listFriendPending.add(friendShare);
            } else if (friendShare.getShareStatus() == 1) {
                listFriendApprove.add(friendShare);
            }
        }

        if (listFriendPending.size() > 0) {
            llFriendApproval.setVisibility(View.VISIBLE);
        } else {
            llFriendApproval.setVisibility(View.GONE);
        }

        if (listFriendApprove.size() > 0) {
            rlFriendView.setVisibility(View.VISIBLE);
        } else {
            rlFriendView.setVisibility(View.GONE);
        }

        initListFriendRequest(listFriendPending);
        initListFriend(listFriendApprove, false);

        Log.d("listFriend", String.valueOf(listRespond.size()));
    }

    /**
     * Persists the dismissal so setData keeps the notice hidden on later visits.
     */
    @OnClick(R.id.bnt_close_notice)
    void clickCloseNotice() {
        llNoticeInfo.setVisibility(View.GONE);
        StorageUtils.writeBooleanToSharedPref(this, "pref_share_close_notice", true);
    }

    @OnClick(R.id.read_more_notice)
    void clickReadMoreNotice() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("https://support.example/articles/roster-share "));
        startActivity(intent);
    }

    @OnClick(R.id.imgBack)
    void clickBack() {
        onBackPressed();
    }

    /**
     * Accepts the share request from this user; offline only a toast is shown.
     */
    @Override
    public void onItemClick(int userId) {
        if (!NetworkUtils.isHavingNetwork(this)) {
            Toast.makeText(this, getString(R.string.dialog_no_internet_content), Toast.LENGTH_SHORT).show();
            return;
        }
        accept(userId);
    }

    /**
     * Declines or removes the share with this user through the same delete call used for every
     * share removal.
     */
    @Override
    public void onApproveDelClick(int userId) {
        if (!NetworkUtils.isHavingNetwork(this)) {
            Toast.makeText(this, getString(R.string.dialog_no_internet_content), Toast.LENGTH_SHORT).show();
            return;
        }
        delete(userId);
    }

    /**
     * Toggles trash mode on both the today and friend adapters. Rows are collapsed first. While
     * trash is on, drag is detached and sort handles are hidden. Both adapters are redrawn at the
     * end so the icons update together.
     */
    @OnClick(R.id.imgTrash)
    void clickTrash() {
        setListToDefault();
        if (!isTrash) {
            mFriendAdapter.setShowTrash(true);
            mFriendViewAdapter.setShowTrash(true);
            itemTouchHelper.attachToRecyclerView(null);
            mFriendAdapter.setShowSort(false);
            isTrash = true;
        } else {
            mFriendAdapter.setShowTrash(false);
            mFriendViewAdapter.setShowTrash(false);
            itemTouchHelper.attachToRecyclerView(mRecyclerToday);
            mFriendAdapter.setShowSort(true);
            isTrash = false;
        }
        mFriendAdapter.notifyDataSetChanged();
        mFriendViewAdapter.notifyDataSetChanged();
    }

    @OnClick(R.id.imgShare)
    void clickInvite() {
        showSendDialog();
    }


    /**
     * Uses Utils.checkLicenseDay rather than the cached licenseDay field, then checks
     * verification. On success it refetches shares so the accepted user moves to the today list.
     */
    private void accept(int userId) {
        if (!Utils.checkLicenseDay(this)){
            return;
        }
        if (!isVerified) {
            alertDialog.createDialog(R.string.error, R.string.not_verified).show();
            return;
        }
        showLoadingDialog();
        MccNetWorkingService networkingService = APIManager.createServiceCompany(MccNetWorkingService.class,
                StorageUtils.getStringFromSharedPref(this, "pref_asset_token"), "");
        networkingService.acceptRequest(userId, new Callback<JsonElement>() {
            @Override
            public void success(JsonElement jsonElement, Response response) {
                dismissProgressDialog();
                getUserShareToday();
            }

            @Override
            public void failure(RetrofitError error) {
                dismissProgressDialog();
                String message = error.getMessage() == null ? "" : error.getMessage();
                if (message.contains("403")) {
                    alertDialog.createDialog(R.string.error, R.string.not_verified).show();
                } else if (message.contains("404")) {
                    alertDialog.createDialog(R.string.error, R.string.no_share_request).show();
                } else {
                    if (NetworkUtils.isHavingNetwork(RosterShareActivity.this)) {
                        if (message.contains("timed out")) {
                            alertDialog.createDialog(R.string.error, R.string.request_time_out).show();
                        } else {
                            alertDialog.createDialog(R.string.error, Utils.getErrorMessage(error)).show();
                        }
                    } else {
                        Toast.makeText(RosterShareActivity.this, R.string.offline_no_internet_title, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Removes a share. On success it refetches shares and rebuilds the friend view from the cached
     * approved friends with trash off. Errors map 403 and 404 to fixed alerts, timeouts to a
     * timeout alert, and anything else to Utils.getErrorMessage.
     */
    private void delete(int userId) {
        showLoadingDialog();
        MccNetWorkingService networkingService = APIManager.createServiceCompany(MccNetWorkingService.class,
                StorageUtils.getStringFromSharedPref(this, "pref_asset_token"), "");
        networkingService.delRequest(userId,
                new Callback<JsonElement>() {
                    @Override
                    public void success(JsonElement jsonElement, Response response) {
                        getUserShareToday();
                        initListFriend(listFriendApprove, false);
                        dismissProgressDialog();
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        dismissProgressDialog();
                        String message = error.getMessage() == null ? "" : error.getMessage();
                        if (message.contains("403")) {
                            alertDialog.createDialog(R.string.error, R.string.not_verified).show();
                        } else if (message.contains("404")) {
                            alertDialog.createDialog(R.string.error, R.string.no_share_request).show();
                        } else {
                            if (NetworkUtils.isHavingNetwork(RosterShareActivity.this)) {
                                if (message.contains("timed out")) {
                                    alertDialog.createDialog(R.string.error, R.string.request_time_out).show();
                                } else {
                                    alertDialog.createDialog(R.string.error, Utils.getErrorMessage(error)).show();
                                }
                            } else {
                                Toast.makeText(RosterShareActivity.this, R.string.offline_no_internet_title, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
    }

    @Override
    public void onDelClick(int userId) {
        if (!NetworkUtils.isHavingNetwork(this)) {
            Toast.makeText(this, getString(R.string.dialog_no_internet_content), Toast.LENGTH_SHORT).show();
            return;
        }
        delete(userId);
    }

    /**
     * Friend removal goes through deleteFriend, which hits the friend endpoint rather than the
     * share one.
     */
    @Override
    public void onFriendDelClick(int userId) {
        if (!NetworkUtils.isHavingNetwork(this)) {
            Toast.makeText(this, getString(R.string.dialog_no_internet_content), Toast.LENGTH_SHORT).show();
            return;
        }
        deleteFriend(userId);
    }

    /**
     * Opens the roster comparison for this user and passes the lock flag and the visible list in
     * display order. listFriendShowing is an ArrayList on every assignment in this class, so the
     * Serializable cast holds for the list itself. CLEAR_TOP with SINGLE_TOP reuses an existing
     * comparison screen if one is already in the stack.
     */
    @Override
    public void onFriendTodayItemClick(int userShareId, boolean isLocked) {
        if (licenseDay <= 0) {
            alertDialog.createConfirmDialog(R.string.error, R.string.expired_license,
                    R.string.my_account, R.string.cancel_uppercase, (dialog, which) -> {
                        Intent intent = new Intent(RosterShareActivity.this, SettingUserAccountActivity1.class);
                        startActivity(intent);
                    }).show();
            return;
        }
        Intent intent = new Intent(RosterShareActivity.this, RosterShareCompareNewActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("RosterShareBaseActivity.USER_ID", userShareId);
        intent.putExtra("RosterShareBaseActivity.LOCK", isLocked);

        intent.putExtra("RosterShareBaseActivity.LISTSORT", (Serializable) listFriendShowing);
        startActivity(intent);
    }

    /**
     * No network check here; an offline failure is reported by acceptFriend's failure branch.
     */
    @Override
    public void onFriendApproItemClick(int userId) {
        acceptFriend(userId);
    }

    @Override
    public void onFriendApproveRequestDelClick(int userId) {
        deleteFriend(userId);
    }

    /**
     * Routes to delete, the share-removal call, with the given id.
     */
    @Override
    public void onFriendApproveDelClick(int userId) {
        if (!NetworkUtils.isHavingNetwork(this)) {
            Toast.makeText(this, getString(R.string.dialog_no_internet_content), Toast.LENGTH_SHORT).show();
            return;
        }
        delete(userId);
    }

    /**
     * Always fetches, skipping the eight-hour window that checkTimeSync applies to the expand
     * button.
     */
    @Override
    public void onReloadClick(int userId) {
        getListEventToday(String.valueOf(userId));
    }

    @OnClick(R.id.tvCrewMember)
    void clickInviteCrew(){
        Intent intent = new Intent(RosterShareActivity.this, RosterShareInviteCrewActivity.class);
        startActivity(intent);
    }

    /**
     * Request code 2 makes onActivityResult refetch friends on return, whatever the result code.
     */
    @OnClick(R.id.tvFriendFamily)
    void clickInviteFamily(){
        Intent intent = new Intent(RosterShareActivity.this, RosterShareInviteFamilyActivity.class);
        startActivityForResult(intent, 2);
    }

    /**
     * Toggles the secret panel after collapsing rows. While the panel is open, drag is detached
     * and sort handles are hidden; closing it restores both.
     */
    @OnClick(R.id.ll_sercret)
    void clickSecretToolbar() {
        setListToDefault();
        isShowSecretLayout = !isShowSecretLayout;
        llSecret.setVisibility(isShowSecretLayout ? View.VISIBLE : View.GONE);
        if (llSecret.getVisibility() == View.VISIBLE) {
            itemTouchHelper.attachToRecyclerView(null);
            mFriendAdapter.setShowSort(false);
        } else {
            itemTouchHelper.attachToRecyclerView(mRecyclerToday);
            mFriendAdapter.setShowSort(true);
        }
        mFriendAdapter.notifyDataSetChanged();
    }

    @OnClick(R.id.btn_help)
    void clickReadMore() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://support.example/articles/roster-share"));
        startActivity(intent);
    }

    @OnClick(R.id.btn_set_pin)
    void clickSetPin() {
        displayEmptyPinCode("You can set and reset the Pin Code online via My CrewLounge - My Privacy.");
    }

    /**
     * Ends a PIN reveal. It rebuilds the visible list from unlocked users, reapplies the saved
     * order, pushes the list to the adapter with locks hidden, saves lock flags and clears
     * isShowLock. It does nothing unless a reveal is active.
     */
    private void hideSecret() {
        if (!isShowLock) {
            return;
        }
        mFriendAdapter.setShowLock(false);
        listFriendShowing.clear();
        for (UserShareNew userShare : listAllFriend) {
            if (!userShare.isLocked()) {
                listFriendShowing.add(userShare);
            }
        }
        listFriendShowingSort = listFriendShowing;
        listFriendShowing = getSortFriendTodayData();
        mFriendAdapter.setList(listFriendShowing);

        saveListUserLock();
        isShowLock = false;
    }

    /**
     * Saves every friend with its current lock flag, not only visible ones; getListLockUser reads
     * it back by user id.
     */
    private void saveListUserLock() {
        StorageUtils.writeStringToSharedPref(this,
                "pref_get_lock_user", gson.toJson(listAllFriend));
    }

    /**
     * While locked users are hidden, it opens the PIN screen if a PIN is known, or prompts to set
     * one. While they are shown, it hides them again and resets the button to "Show".
     */
    @OnClick(R.id.btn_show)
    void clickShow() {
        if (!isShowLock) {
            if (!TextUtils.isEmpty(pincode)) {
                Intent intent = new Intent(RosterShareActivity.this, PinLockActivity.class);
                intent.putExtra("pin_code", pincode);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivityForResult(intent, PIN_CODE_REQUEST);
            } else {
                displayEmptyPinCode("You must first set the Pin Code");
            }
        } else {
            hideSecret();
            btnShowHide.setText("Show");
            btnShowHide.setCompoundDrawablesWithIntrinsicBounds(null, drawableShow, null, null);
        }
    }

    /**
     * The positive button opens the privacy page in a browser, where the PIN is set; onResume
     * fetches it again on return.
     */
    private void displayEmptyPinCode(String text) {
        new android.app.AlertDialog.Builder(RosterShareActivity.this).setTitle("Set Pin").setMessage(text)
                .setPositiveButton("Set Pin", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://account.example/user/privacy"));
                        startActivity(intent);
                    }
                }).setNegativeButton("Cancel", null).create().show();
    }

    /**
     * Offline, only a toast is shown, because the prompt would open a page that cannot load.
     */
    private void displayErrorAlert() {
        if (NetworkUtils.isHavingNetwork(RosterShareActivity.this)) {
            displayEmptyPinCode("You must first set the Pin Code");
        } else {
            Toast.makeText(this, getString(R.string.dialog_no_internet_content), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Request 1 deletes the share whose id comes back as "friendId" (default 0), if the result is
     * OK and the device is online. Request 2 refetches friends. The PIN request reveals locked
     * users on OK and, on cancel, offers to set a PIN when the PIN screen reports no code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (resultCode != RESULT_OK) {
                return;
            }

            if (NetworkUtils.isHavingNetwork(RosterShareActivity.this)) {
                int id = data.getIntExtra("friendId", 0);
                delete(id);
            }
        } else if (requestCode == 2) {
            if (NetworkUtils.isHavingNetwork(RosterShareActivity.this)) {
                getFriend();
            }
        } else if (requestCode == PIN_CODE_REQUEST) {
            if (resultCode == RESULT_OK) {
                // With no friends, nothing changes and the button keeps saying "Show".
                if (listAllFriend != null && listAllFriend.size() > 0) {
                    isShowLock = true;
                    listFriendShowing.clear();
                    listFriendShowing.addAll(listAllFriend);
                    mFriendAdapter.setShowLock(true);
                    listFriendShowingSort = listFriendShowing;
                    listFriendShowing = getSortFriendTodayData();
                    mFriendAdapter.setList(listFriendShowing);

                    btnShowHide.setText("Hide");
                    btnShowHide.setCompoundDrawablesWithIntrinsicBounds(null, drawableHide, null, null);
                }
            } else if (resultCode == RESULT_CANCELED) {
                if (data != null) {
                    boolean isEmptyCode = data.getBooleanExtra("result_empty_code", false);
                    if (isEmptyCode) {
                        displayEmptyPinCode("You must first set the Pin Code");
                    }
                }
            }
        }
    }

    /**
     * Only mProgressDialog is closed here; progressDialog is left to the share fetch callbacks.
     */
    @Override
    protected void onPause() {
        super.onPause();

        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Skipped while finishing, in which case mProgressDialog keeps its previous value.
     */
    private void showLoadingDialog() {
        if (!isFinishing()) {
            mProgressDialog = Utils.getLoadingDialog(this, getString(R.string.loading));
            mProgressDialog.show();
            mProgressDialog.setContentView(R.layout.dialog_loading_overlay);

        }
    }

    /**
     * Assumes showLoadingDialog has already assigned mProgressDialog; every caller shown here
     * calls it before its network request.
     */
    private void dismissProgressDialog() {
        if (!isFinishing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Requests the share URL with a loader while the call is in flight. Success reads the "data"
     * object and closes the loader; failure only closes the loader.
     */
    private void getShareUrl() {
        showLoadingDialog();
        MccNetWorkingService networkingService = APIManager.createServiceCompany(MccNetWorkingService.class,
                StorageUtils.getStringFromSharedPref(this, "pref_asset_token"), "");
        networkingService.getShareRequestUrl(new Callback<JsonElement>() {
            @Override
            public void success(JsonElement jsonElement, Response response) {
                JsonObject jsonObject = jsonElement.getAsJsonObject();
                JsonObject data = jsonObject.getAsJsonObject("data");
                dismissProgressDialog();
            }

            @Override
            public void failure(RetrofitError error) {
                dismissProgressDialog();
            }
        });
    }

    /**
     * Accepts a pending friend request; success refetches friends so it moves to the approved
     * section.
     */
    private void acceptFriend(int friendId) {
        showLoadingDialog();
        MccNetWorkingService networkingService = APIManager.createServiceCompany(MccNetWorkingService.class,
                StorageUtils.getStringFromSharedPref(this, "pref_asset_token"), "");
        networkingService.acceptFriendRequest(friendId, new Callback<JsonElement>() {
            @Override
            public void success(JsonElement jsonElement, Response response) {
                dismissProgressDialog();
                getFriend();
            }

            @Override
            public void failure(RetrofitError error) {
                dismissProgressDialog();
                String message = error.getMessage() == null ? "" : error.getMessage();
                if (message.contains("403")) {
                    alertDialog.createDialog(R.string.error, R.string.not_verified).show();
                } else if (message.contains("404")) {
                    alertDialog.createDialog(R.string.error, R.string.no_share_request).show();
                } else {
                    if (NetworkUtils.isHavingNetwork(RosterShareActivity.this)) {
                        if (message.contains("timed out")) {
                            alertDialog.createDialog(R.string.error, R.string.request_time_out).show();
                        } else {
                            alertDialog.createDialog(R.string.error, Utils.getErrorMessage(error)).show();
                        }
                    } else {
                        Toast.makeText(RosterShareActivity.this, R.string.offline_no_internet_title, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * On success it refetches friends and rebuilds the today list from the cached approved shares,
     * which also ends any PIN reveal through hideSecret.
     */
    private void deleteFriend(int friendId) {
        showLoadingDialog();
        MccNetWorkingService networkingService = APIManager.createServiceCompany(MccNetWorkingService.class,
                StorageUtils.getStringFromSharedPref(this, "pref_asset_token"), "");
        networkingService.delFriendRequest(friendId, new Callback<JsonElement>() {
            @Override
            public void success(JsonElement jsonElement, Response response) {
                dismissProgressDialog();
                getFriend();
                initListToday(listApprove, false);
            }

            @Override
            public void failure(RetrofitError error) {
                dismissProgressDialog();
                String message = error.getMessage() == null ? "" : error.getMessage();
                if (message.contains("403")) {
                    alertDialog.createDialog(R.string.error, R.string.not_verified).show();
                } else if (message.contains("404")) {
                    alertDialog.createDialog(R.string.error, R.string.no_share_request).show();
                } else {
                    if (NetworkUtils.isHavingNetwork(RosterShareActivity.this)) {
                        if (message.contains("timed out")) {
                            alertDialog.createDialog(R.string.error, R.string.request_time_out).show();
                        } else {
                            alertDialog.createDialog(R.string.error, Utils.getErrorMessage(error)).show();
                        }
                    } else {
                        Toast.makeText(RosterShareActivity.this, R.string.offline_no_internet_title, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }


    /**
     * Called after a drag reorder. It saves the new order as a JSON array of user ids, which
     * getSortFriendTodayData later uses to order the today list.
     */
    @Override
    public void onNoteListChanged(List<UserShareNew> newList) {
        List<Long> listId = new ArrayList<>();
        for (UserShareNew userShare : newList) {
            listId.add(Long.valueOf(userShare.getUserId()));
        }
        StorageUtils.writeStringToSharedPref(RosterShareActivity.this,
                "pref_sort_list_customer_id", new Gson().toJson(listId));
    }

    /**
     * Orders listFriendShowingSort by the saved id list. Users are taken in saved order, and
     * anyone not in the saved list is appended in the existing order. Matched users are removed
     * from the input list. With no saved JSON the same list object is returned unchanged. With
     * "[]" a new list in the original order is returned. A duplicate saved id matches nothing the
     * second time, because that user was already removed.
     */
    private List<UserShareNew> getSortFriendTodayData() {

        List<UserShareNew> listSort = listFriendShowingSort;
        List<UserShareNew> result = new ArrayList<>();

        String jsonStr = StorageUtils.getStringFromSharedPref(this, "pref_sort_list_customer_id", "");
        if (jsonStr.isEmpty()) {
            return listSort;
        }

        List<Long> listSortId = new Gson().fromJson(jsonStr, new TypeToken<List<Long>>() {
        }.getType());
        if (listSortId != null && listSortId.size() > 0) {
            for (long userId : listSortId) {
                for (UserShareNew userShareNew : listSort) {
                    if (userShareNew.getUserId() == userId) {
                        result.add(userShareNew);
                        // The break right after remove leaves the loop before the iterator
                        // advances again, which avoids a ConcurrentModificationException.
                        listSort.remove(userShareNew);
                        break;
                    }
                }
            }
        }

        // Users added since the order was last saved end up at the bottom, in their existing
        // order.
        if (listSort.size() > 0) {
            result.addAll(listSort);
        }

        return result;
    }
}
