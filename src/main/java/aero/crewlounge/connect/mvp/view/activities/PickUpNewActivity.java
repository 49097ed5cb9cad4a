/*
 * Hosts a two-page pager where pickup times are worked out on a home page and a layover page, and
 * keeps the values the two pages share in step. Callers launch it through the three static start
 * helpers, which tag the intent with where the call came from. init reads that tag to seed the
 * pages with the flight_std and ci_time values and to choose the opening page. Each page reports a
 * calculated value through one shared listener; the activity stores it and hands it to the other
 * page. The pager's scroll callback switches the on/off toggle buttons and saves the current page
 * as the preferred mode.
 */
package aero.crewlounge.connect.mvp.view.activities;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.mvp.base.BaseActivity;
import aero.crewlounge.connect.mvp.view.adapters.PickUpViewPagerAdapter;
import aero.crewlounge.connect.mvp.view.fragments.PickUpHomeFragment;
import aero.crewlounge.connect.mvp.view.fragments.PickUpLayoverFragment;
import aero.crewlounge.connect.util.StorageUtils;
import aero.crewlounge.connect.util.Utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

public class PickUpNewActivity extends BaseActivity {
    @BindView(R.id.pickupViewPager)
    ViewPager mViewPager;
    @BindView(R.id.pick_up_btn_home_on)
    TextView btnHomeOn;
    @BindView(R.id.pick_up_btn_home_off)
    TextView btnHomeOff;
    @BindView(R.id.pick_up_btn_layover_on)
    TextView btnLayoverOn;
    @BindView(R.id.pick_up_btn_layover_off)
    TextView btnLayoverOff;
    @BindView(R.id.llTop)
    LinearLayout llTop;

    private int currentMode = MODE_HOME;
    /**
     * MODE_HOME and MODE_LAYOVER match pager indexes 0 and 1; MODE_FLIGHT has no page of its own
     * and changeMode sends it to index 0. These ints are also what is stored under
     * pref_last_pick_up_mode.
     */
    public static final int MODE_HOME = 0;
    public static final int MODE_LAYOVER = 1;
    public static final int MODE_FLIGHT = 2;
    /**
     * Intent extra keys: PICK_UP_CALL_FROM carries one of the three CALL_FROM_ values that init
     * switches on.
     */
    public static final String PICK_UP_CALL_FROM = "pick_up_call_from";
    public static final String FLIGHT_STD = "flight_std";
    public static final String CI_TIME = "ci_time";
    public static final String CALL_FROM_HOME = "call_from_home";
    public static final String CALL_FROM_HOTEL = "call_from_hotel";
    public static final String CALL_FROM_FLIGHT = "call_from_flight";

    private String callFrom;
    private PickUpHomeFragment homeFragment;
    private PickUpLayoverFragment layoverFragment;
    private static final String TAG_UTC = "UTC";
    /**
     * These hold the latest values from the intent or from onCalculated, which never replaces them
     * with an empty string.
     */
    private String mFlightStd = "";
    private String mCiTime = "";

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_pick_up;
    }

    @Override
    protected void init() {
        ((TextView) this.findViewById(R.id.tvTitle)).setText("Pickup Time");
        // Both fragments get the same listener before the adapter receives them, so whichever page
        // calculates first can reach the other.
        homeFragment = PickUpHomeFragment.newInstance(this);
        homeFragment.setValueChangeListener(listener);
        layoverFragment = PickUpLayoverFragment.newInstance(this);
        layoverFragment.setValueChangeListener(listener);
        PickUpViewPagerAdapter adapter = new PickUpViewPagerAdapter(getSupportFragmentManager(),
                homeFragment,
                layoverFragment);
        mViewPager.setAdapter(adapter);

        if (getIntent() != null) {
            Intent intent = getIntent();
            // The call-from extra must be present, because a switch on a null String throws
            // NullPointerException; each start helper sets it.
            switch (callFrom = intent.getStringExtra(PICK_UP_CALL_FROM)) {
                case CALL_FROM_HOTEL:
                    // A hotel launch fills both pages, giving the layover page both times, and
                    // opens the layover page.
                    mFlightStd = intent.getStringExtra(FLIGHT_STD);
                    mCiTime = intent.getStringExtra(CI_TIME);
                    layoverFragment.setTime(mFlightStd, mCiTime);
                    homeFragment.setTime(mFlightStd);
                    changeMode(MODE_LAYOVER);
                    break;
                case CALL_FROM_HOME:
                    currentMode = MODE_HOME;
                    // A home launch reopens the page the user last left, as saved by the scroll
                    // listener, or MODE_HOME when nothing is saved yet; any stored value outside
                    // 0–2 leaves the pager where it is.
                    int saveMode = StorageUtils.getIntFromSharedPref(getContext(), "pref_last_pick_up_mode", MODE_HOME);
                    switch (saveMode) {
                        case MODE_LAYOVER:
                            changeMode(MODE_LAYOVER);
                            break;
                        case MODE_HOME:
                            changeMode(MODE_HOME);
                            break;
                        case MODE_FLIGHT:
                            changeMode(MODE_FLIGHT);
                            break;
                        default:
                            break;
                    }
                    break;
                // A flight launch seeds both pages but does not move the pager, so it stays on its
                // first page; the layover page gets an empty check-in time.
                case CALL_FROM_FLIGHT:
                    currentMode = MODE_FLIGHT;
                    mFlightStd = intent.getStringExtra(FLIGHT_STD);
                    homeFragment.setTime(mFlightStd);
                    layoverFragment.setTime(mFlightStd, "");
                    break;
                default:
                    break;
            }
        }
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // ViewPager passes the index of the leftmost visible page, so when swiping from
                // page 0 to 1 the toggle flips only once page 1 fills the screen. Index 2 is
                // handled as home. This runs on every scroll frame, so the preference is written
                // many times per swipe.
                switch (position) {
                    case 1:
                        btnHomeOff.setVisibility(View.VISIBLE);
                        btnHomeOn.setVisibility(View.INVISIBLE);
                        btnLayoverOff.setVisibility(View.INVISIBLE);
                        btnLayoverOn.setVisibility(View.VISIBLE);
                        currentMode = MODE_LAYOVER;
                        StorageUtils.writeIntToSharedPref(PickUpNewActivity.this.getContext(),
                                "pref_last_pick_up_mode",
                                currentMode);
                        break;
                    case 2:
                    case 0:
                        btnHomeOn.setVisibility(View.VISIBLE);
                        btnHomeOff.setVisibility(View.INVISIBLE);
                        btnLayoverOn.setVisibility(View.INVISIBLE);
                        btnLayoverOff.setVisibility(View.VISIBLE);
                        currentMode = MODE_HOME;
                        StorageUtils.writeIntToSharedPref(PickUpNewActivity.this.getContext(),
                                "pref_last_pick_up_mode",
                                currentMode);
                        break;
                }
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Created with the activity and shared by both fragments; mode names the page that sent the
     * values.
     */
    FragmentValuesChangeListener listener = new FragmentValuesChangeListener() {
        @Override
        public void onCalculated(int mode, String flightStd, String ciTime) {
            // An empty value leaves the stored one as it is: a report of ("", "10:00") keeps the
            // old mFlightStd and sets mCiTime to 10:00.
            if (!TextUtils.isEmpty(flightStd)) {
                mFlightStd = flightStd;
            }
            if (!TextUtils.isEmpty(ciTime)) {
                mCiTime = ciTime;
            }
            // A value calculated in one page is passed on to the other page
            switch (mode) {
                case MODE_HOME:
                    // The raw arguments go on, not the stored fields, so an empty value reaches
                    // the other page as empty. A mode other than home or layover forwards nothing.
                    PickUpNewActivity.this.layoverFragment.setTime(flightStd, ciTime);
                    break;
                case MODE_LAYOVER:
                    // The home page takes only flightStd, so a check-in time from the layover page
                    // stays there.
                    PickUpNewActivity.this.homeFragment.setTime(flightStd);
                    break;
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so a display-mode change made on another screen is applied when
        // the user returns.
        updateDisplay();
        Utils.logFireBaseAnalytic(this, "pick_up_screen");
    }

    private void updateDisplay() {
        // Display mode 1 gives the grey top bar; any other value gives the dark one.
        if (Utils.getDisplayMode(PickUpNewActivity.this) == 1) {
            llTop.setBackgroundColor(getResources().getColor(R.color.mcc_grey_medium_light_theme));
        } else {
            llTop.setBackgroundColor(getResources().getColor(R.color.dark_bg));
        }
    }

    /**
     * Only the off buttons have click handlers; the on button of the current page covers its
     * position, so tapping the page already shown does nothing.
     */
    @OnClick(R.id.pick_up_btn_home_off)
    void homeOffClick() {
        changeMode(MODE_HOME);
    }

    @OnClick(R.id.pick_up_btn_layover_off)
    void layoverOffClick() {
        changeMode(MODE_LAYOVER);
    }

    private void changeMode(int mode) {
        currentMode = mode;

        // Example: MODE_LAYOVER (1) gives item 1; MODE_FLIGHT (2) gets 1 from the ternary, then
        // the next line sets it to 0.
        int item = mode == MODE_HOME ? 0 : 1;
        if (mode == MODE_FLIGHT) item = 0;
        mViewPager.setCurrentItem(item);
    }

    /**
     * Each start helper builds an explicit intent for this activity carrying the call-from tag and
     * the values for that branch of init.
     */
    public static void startHomeMode(Context context, String flightStd) {
        Intent intent = new Intent(context, PickUpNewActivity.class);
        intent.putExtra(PICK_UP_CALL_FROM, CALL_FROM_HOME);
        intent.putExtra(FLIGHT_STD, flightStd);
        context.startActivity(intent);
    }

    public static void startFlightMode(Context context, String flightStd) {
        Intent intent = new Intent(context, PickUpNewActivity.class);
        intent.putExtra(PICK_UP_CALL_FROM, CALL_FROM_FLIGHT);
        intent.putExtra(FLIGHT_STD, flightStd);
        context.startActivity(intent);
    }

    /**
     * The only helper that passes CI_TIME, which the hotel branch reads.
     */
    public static void startLayoverMode(Context context, String flightStd, String ciTime) {
        Intent intent = new Intent(context, PickUpNewActivity.class);
        intent.putExtra(PICK_UP_CALL_FROM, CALL_FROM_HOTEL);
        intent.putExtra(FLIGHT_STD, flightStd);
        intent.putExtra(CI_TIME, ciTime);
        context.startActivity(intent);
    }

    /**
     * The back arrow finishes without setting a result.
     */
    @OnClick(R.id.imgMenu)
    void clickBack() {
        finish();
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * An empty flightStd or ciTime means the sending page has no new value for it.
     */
    public interface FragmentValuesChangeListener {
        void onCalculated(int mode, String flightStd, String ciTime);
    }
}
