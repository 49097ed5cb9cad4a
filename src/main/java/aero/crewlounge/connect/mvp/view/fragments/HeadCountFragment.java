/*
 * Runs a head count for one of four tabs. Buttons worth 1 to 5 add to an adult count, or subtract
 * from it when the empty switch is on. A separate button adds infants, and Done freezes the
 * "adults + infants" text with a timestamp in shared preferences. init reads the tab index and
 * calls updateLayout, which restores either the frozen count or a fresh one. onClick routes every
 * button and picks the per-tab preference keys from the activity's current position. Edit opens a
 * config form for the cabin label, the seat count and which of the five buttons are hidden, and
 * Save writes them back through saveEdit and saveBtnToPref. The counters and mode flags below are
 * shared by all handlers and last only as long as this fragment instance.
 */
package aero.crewlounge.connect.mvp.view.fragments;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.common.constants.DateFormat;
import aero.crewlounge.connect.mvp.base.BaseFragment;
import aero.crewlounge.connect.mvp.view.activities.HeadCountActivity;
import aero.crewlounge.connect.util.ScreenUtils;
import aero.crewlounge.connect.util.StorageUtils;
import aero.crewlounge.connect.util.Utils;

import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

public class HeadCountFragment extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.llTop)
    LinearLayout llTop;
    @BindView(R.id.line)
    View line;
    @BindView(R.id.ll_parent)
    LinearLayout llParent;
    @BindView(R.id.ll_head_count_info)
    LinearLayout llHeadCountInfo;
    @BindView(R.id.ll_head_count_button)
    LinearLayout llHeadCountButton;
    @BindView(R.id.llRow1)
    LinearLayout llRow1;
    @BindView(R.id.llRow2)
    LinearLayout llRow2;
    @BindView(R.id.ll_config1)
    LinearLayout llConfig1;
    @BindView(R.id.ll_config2)
    LinearLayout llConfig2;

    @BindView(R.id.button_1)
    ImageView button1;
    @BindView(R.id.button_2)
    ImageView button2;
    @BindView(R.id.button_3)
    ImageView button3;
    @BindView(R.id.button_4)
    ImageView button4;
    @BindView(R.id.button_5)
    ImageView button5;
    @BindView(R.id.button_1_infant)
    ImageView buttonInfant;
    @BindView(R.id.tv_last_headcount)
    TextView tvLastHeadCount;
    @BindView(R.id.tv_Cabin)
    TextView tvCabin;
    @BindView(R.id.tv_Seat)
    TextView tvSeat;
    @BindView(R.id.tv_Time)
    TextView tvTime;
    @BindView(R.id.tv_Count)
    TextView tvCount;
    @BindView(R.id.btn_done)
    Button buttonDone;
    @BindView(R.id.btn_reset)
    Button buttonReset;
    @BindView(R.id.btn_undo)
    Button btnUndo;
    @BindView(R.id.btn_save)
    Button btnSave;
    @BindView(R.id.btn_edit)
    Button btnEdit;
    @BindView(R.id.tv1)
    TextView tv1;
    @BindView(R.id.tv2)
    TextView tv2;
    @BindView(R.id.tv3)
    TextView tv3;
    @BindView(R.id.tv4)
    TextView tv4;
    @BindView(R.id.tv5)
    TextView tv5;
    @BindView(R.id.tv_infant_text)
    TextView tvInfantText;
    @BindView(R.id.edt_Aircaft)
    EditText edtAirCraft;
    @BindView(R.id.edt_Seat)
    EditText edtSeat;

    @BindView(R.id.rl_button1)
    RelativeLayout rlButton1;
    @BindView(R.id.rl_button2)
    RelativeLayout rlButton2;
    @BindView(R.id.rl_button3)
    RelativeLayout rlButton3;
    @BindView(R.id.rl_button4)
    RelativeLayout rlButton4;
    @BindView(R.id.rl_button5)
    RelativeLayout rlButton5;

    @BindView(R.id.switchEmpty)
    SwitchCompat switchEmpty;
    @BindView(R.id.tv_count_str)
    TextView tvCountStr;

    @BindView(R.id.tvSwitch)
    TextView tvSwitch;

    /**
     * The six count buttons in a fixed order, the five value buttons and then the infant button,
     * built in init. The loops in updateLayout, doneMode, resetMode and swithConfigMode enable,
     * disable or re-skin all six together, so the array must exist before any of them runs.
     */
    private ImageView[] listButton;
    /**
     * Labels that match listButton position by position; swithConfigMode and saveEdit recolour
     * them as a group.
     */
    private TextView[] listTextView;
    /**
     * Adult count. In normal mode it starts at 0 and each press adds to it. With the empty switch
     * on it starts at the seat count and each press subtracts, so it can drop below zero.
     */
    private int sum;
    /**
     * isEditMode is true between swithConfigMode and saveEdit, while taps on buttons 1-5 toggle
     * their hidden flag instead of counting. The five DisableClick flags mirror the comma list
     * stored per tab. isDoneMode makes Edit show a toast instead of opening the config form.
     */
    private boolean isEditMode, isButton1DisableClick, isButton2DisableClick, isButton3DisableClick, isButton4DisableClick, isButton5DisableClick, isDoneMode;
    /**
     * The last step Undo can revert: 1-5 for a value button, 6 for an infant, 0 for nothing. Only
     * one step is kept, so a second Undo in a row reaches the default branch and only redraws the
     * label.
     */
    private int undoStatus;
    /**
     * Infant count shown after the plus sign. It only ever rises by one per tap and falls by one
     * per undo, and the empty switch never flips its sign.
     */
    private int sumInfants;
    private int seat;
    /**
     * Host activity, cast in init, so the fragment must be hosted by HeadCountActivity or the cast
     * throws ClassCastException. onClick asks it for the current position to choose the tab's
     * keys, and saveEdit asks it to change the title.
     */
    private HeadCountActivity headCountActivity;
    /**
     * Tab index from the arguments. Only init uses it to choose keys; every later handler uses the
     * activity's current position instead.
     */
    private int currentTab;
    /**
     * Mirrors the empty switch. It flips the sign of every value-button step and every undo step,
     * and selects updateTextColor (red below zero) instead of updateTextCountColorTab (red above
     * the seat count).
     */
    private boolean isCheckedEmpty;

    /**
     * Layout resource for this screen; the views bound with BindView above come from it.
     */
    @Override
    protected int getContentResId() {
        return R.layout.layout_head_count;
    }

    @Override
    protected void onCreateFragment(View view) {
    }

    /**
     * The button arrays are built first because updateLayout iterates them. Click listeners are
     * then wired, buttons are sized for tablets, and finally the stored state for the tab is
     * restored.
     */
    @Override
    protected void init() {
        headCountActivity = ((HeadCountActivity) getActivity());
        listButton = new ImageView[]{button1, button2, button3, button4, button5, buttonInfant};
        listTextView = new TextView[]{tv1, tv2, tv3, tv4, tv5, tvInfantText};

        setOnClick();
        // Tablets get the tablet wording for the switch and undo labels and larger button sizes,
        // with a separate dimension for the infant button. Phones keep the sizes from the layout.
        if (ScreenUtils.isTablet(getActivity())) {
            tvSwitch.setText(getActivity().getResources().getString(R.string.head_count_switch_tablet));
            btnUndo.setText(getActivity().getResources().getString(R.string.head_count_undo_tablet));
            button1.getLayoutParams().height = (int) getResources().getDimension(R.dimen.button_headcount_tablet);
            button1.getLayoutParams().width = (int) getResources().getDimension(R.dimen.button_headcount_tablet);
            button2.getLayoutParams().height = (int) getResources().getDimension(R.dimen.button_headcount_tablet);
            button2.getLayoutParams().width = (int) getResources().getDimension(R.dimen.button_headcount_tablet);
            button3.getLayoutParams().height = (int) getResources().getDimension(R.dimen.button_headcount_tablet);
            button3.getLayoutParams().width = (int) getResources().getDimension(R.dimen.button_headcount_tablet);
            button4.getLayoutParams().height = (int) getResources().getDimension(R.dimen.button_headcount_tablet);
            button4.getLayoutParams().width = (int) getResources().getDimension(R.dimen.button_headcount_tablet);
            button5.getLayoutParams().height = (int) getResources().getDimension(R.dimen.button_headcount_tablet);
            button5.getLayoutParams().width = (int) getResources().getDimension(R.dimen.button_headcount_tablet);
            buttonInfant.getLayoutParams().height = (int) getResources().getDimension(R.dimen.button_infant_tablet);
            buttonInfant.getLayoutParams().width = (int) getResources().getDimension(R.dimen.button_infant_tablet);
        } else {
            tvSwitch.setText(getActivity().getResources().getString(R.string.head_count_switch));
            btnUndo.setText(getActivity().getResources().getString(R.string.head_count_undo));
        }
        // Needs the fragment to have been created with arguments. Bundle.getInt returns 0 for a
        // missing key, which selects the first tab. An index outside 0-3 matches no case, so the
        // stored state is not loaded and no switch listener is installed.
        currentTab = getArguments().getInt("HeadCount.key_tab");
        switch (currentTab) {
            case 0:
                // Each tab has its own family of keys, with suffixes 1-4 for positions 0-3; for
                // example tab position 2 reads pref_sum_tab_3 and pref_cabin_tab_3.
                updateLayout("pref_cabin_tab_1", "pref_seat_tab_1", "pref_sum_tab_1", "pref_time_done_tab_1", 0);
                break;
            case 1:
                updateLayout("pref_cabin_tab_2", "pref_seat_tab_2", "pref_sum_tab_2", "pref_time_done_tab_2", 1);
                break;
            case 2:
                updateLayout("pref_cabin_tab_3", "pref_seat_tab_3", "pref_sum_tab_3", "pref_time_done_tab_3", 2);
                break;
            case 3:
                updateLayout("pref_cabin_tab_4", "pref_seat_tab_4", "pref_sum_tab_4", "pref_time_done_tab_4", 3);
                break;
        }
        // Tints the undo background with the neutral colour. Count presses replace the background
        // with the primary drawable, and Undo, Reset and the switch reapply this tint, so the
        // colour shows whether an undo step is pending.
        btnUndo.getBackground().setColorFilter(ContextCompat.getColor(headCountActivity, R.color.description_setting_navigation), PorterDuff.Mode.SRC_IN);
    }

    /**
     * Formats the current moment in the device's default time zone. It clones the shared
     * TIME_FORMAT_HEADCOUNT because SimpleDateFormat is mutable and not thread safe, so setting a
     * zone on the shared instance would change it for every other user.
     */
    public String getDeviceTime () {
        TimeZone timeZone = TimeZone.getDefault();
        SimpleDateFormat sdf = (SimpleDateFormat) DateFormat.TIME_FORMAT_HEADCOUNT.clone();
        sdf.setTimeZone(timeZone);
        return sdf.format(Calendar.getInstance().getTime());
    }

    /**
     * Restores the saved state of one tab. A missing sum shows "0 + 0" and hides the time. A
     * stored sum other than "0 + 0" enters done mode with the stored count and time and every
     * button disabled. Exactly "0 + 0" resets to a fresh count stamped with the current time. The
     * switch listener set at the end captures sharePrefSeat, so it always reads this tab's seat
     * value.
     */
    private void updateLayout(String PrefCabin, String sharePrefSeat, String Sum, String Time, int pos) {
        // Reads the hide flags and sets the containers' visibility before any count state is
        // applied, so the flags are ready for later taps.
        updateButtons(pos);
        String cabin = StorageUtils.getStringFromSharedPref(getActivity(), PrefCabin, "");
        String seat = StorageUtils.getStringFromSharedPref(getActivity(), sharePrefSeat, "");

        // An empty stored cabin falls back to a label from the tab index; for example pos 2 shows
        // "Class3".
        if (!TextUtils.isEmpty(cabin)) {
            tvCabin.setText(cabin);
        } else {
            switch (pos) {
                case 0:
                    tvCabin.setText("Class1");
                    break;
                case 1:
                    tvCabin.setText("Class2");
                    break;
                case 2:
                    tvCabin.setText("Class3");
                    break;
                case 3:
                    tvCabin.setText("Class4");
                    break;
            }
        }

        // An unsaved seat count shows the placeholder "0", which disables the empty switch further
        // down.
        if (!TextUtils.isEmpty(seat)) {
            tvSeat.setText(seat);
        } else {
            tvSeat.setText("0");
        }

        // TextUtils.isEmpty treats both null and "" as no saved count, so a tab that was never
        // finished or reset takes the else branch.
        if (!TextUtils.isEmpty(StorageUtils.getStringFromSharedPref(getActivity(), Sum))) {
            // "0 + 0" is the text resetMode writes, so only a frozen count with a nonzero part
            // enters done mode. For example "12 + 1" shows done mode, while "0 + 0" starts fresh;
            // a Done pressed at zero also writes "0 + 0" and so reopens as fresh.
            if (!StorageUtils.getStringFromSharedPref(getActivity(), Sum).equals("0 + 0")) {
                // Done Mode
                for (ImageView button : listButton) {
                    button.setEnabled(false);
                    button.setImageResource(R.drawable.head_count_button_done);
                }
                buttonDone.setEnabled(false);
                buttonDone.setTextColor(getActivity().getResources().getColor(R.color.color_disable));
                tvCount.setText(StorageUtils.getStringFromSharedPref(getActivity(), Sum));
                tvTime.setText(StorageUtils.getStringFromSharedPref(getActivity(), Time));
                switchEmpty.setEnabled(false);
                buttonReset.setVisibility(View.VISIBLE);
                btnUndo.setVisibility(View.GONE);
                isDoneMode = true;
            } else {
                // Reset Mode
                sumInfants = 0;
                sum = 0;
                tvCount.setText(String.valueOf(sum) + " + " + String.valueOf(sumInfants));
                for (ImageView button : listButton) {
                    button.setEnabled(true);
                }
                buttonDone.setEnabled(true);
                buttonDone.setTextColor(getActivity().getResources().getColor(R.color.white));
                button1.setImageResource(R.drawable.head_count_button_1);
                button2.setImageResource(R.drawable.head_count_button_2);
                button3.setImageResource(R.drawable.head_count_button_3);
                button4.setImageResource(R.drawable.head_count_button_4);
                button5.setImageResource(R.drawable.head_count_button_5);
                buttonInfant.setImageResource(R.drawable.head_count_button_1_infant);
                switchEmpty.setEnabled(true);
                // On the first pass the listener below is not attached yet, so this uncheck calls
                // nothing and isCheckedEmpty keeps its default false.
                switchEmpty.setChecked(false);
                tvTime.setText(getDeviceTime());
                StorageUtils.writeStringToSharedPref(getActivity(), Sum, "0 + 0");
                isDoneMode = false;
                updateButtons(pos);
            }
            tvLastHeadCount.setVisibility(View.VISIBLE);
            tvTime.setVisibility(View.VISIBLE);
        } else {
            tvTime.setVisibility(View.INVISIBLE);
            tvLastHeadCount.setVisibility(View.INVISIBLE);
            tvCount.setText("0 + 0");
        }
        // The empty switch can only be used once a seat count other than the "0" placeholder is
        // shown, because counting down needs a starting total.
        if (tvSeat.getText().toString().equals("0")) {
            switchEmpty.setEnabled(false);
        } else {
            switchEmpty.setEnabled(true);
        }

        // Turning the switch on loads the seat count into sum so each press subtracts. Turning it
        // off zeroes sum. Both paths clear the infants and the pending undo step, switch the
        // button labels between "-n" and "n", and reset any red warning colour.
        switchEmpty.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    isCheckedEmpty = true;

                    // The seat total comes from the edit field if it has text, otherwise from the
                    // stored seat value. With both empty there is nothing to count down from, so
                    // sum stays 0 and a toast asks for the seat count.
                    if (TextUtils.isEmpty(edtSeat.getText().toString())
                            && TextUtils.isEmpty(StorageUtils.getStringFromSharedPref(getActivity(), sharePrefSeat, "0"))) {
                        sum = 0;
                        Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.toast_set_seat), Toast.LENGTH_SHORT).show();
                    } else {
                        if (TextUtils.isEmpty(edtSeat.getText().toString())
                                && !TextUtils.isEmpty(StorageUtils.getStringFromSharedPref(getActivity(), sharePrefSeat, "0"))) {
                            // Example: field empty and stored "180" gives sum 180; field "150"
                            // wins over any stored value. Integer.parseInt throws
                            // NumberFormatException if the text is not an integer.
                            sum = Integer.parseInt(StorageUtils.getStringFromSharedPref(getActivity(), sharePrefSeat, "0"));
                        } else {
                            sum = Integer.parseInt(edtSeat.getText().toString());
                        }
                    }
                    sumInfants = 0;
                    undoStatus = 0;
                    tvCount.setText(String.valueOf(sum) + " + " + String.valueOf(sumInfants));
                    tv1.setText("-1");
                    tv2.setText("-2");
                    tv3.setText("-3");
                    tv4.setText("-4");
                    tv5.setText("-5");
                    // Display mode 1 uses the primary colour and any other mode light grey, which
                    // clears a red warning left from earlier counting.
                    if (Utils.getDisplayMode(getActivity()) == 1) {
                        tvCount.setTextColor(getActivity().getResources().getColor(R.color.primary));
                        tvCountStr.setTextColor(getActivity().getResources().getColor(R.color.primary));
                    } else {
                        tvCount.setTextColor(getActivity().getResources().getColor(R.color.mcc_grey_light_light_theme));
                        tvCountStr.setTextColor(getActivity().getResources().getColor(R.color.mcc_grey_light_light_theme));
                    }
                } else {
                    sum = 0;
                    isCheckedEmpty = false;
                    sumInfants = 0;
                    undoStatus = 0;
                    tvCount.setText(String.valueOf(sum) + " + " + String.valueOf(sumInfants));
                    tv1.setText("1");
                    tv2.setText("2");
                    tv3.setText("3");
                    tv4.setText("4");
                    tv5.setText("5");
                    if (Utils.getDisplayMode(getActivity()) == 1) {
                        tvCount.setTextColor(getActivity().getResources().getColor(R.color.primary));
                        tvCountStr.setTextColor(getActivity().getResources().getColor(R.color.primary));
                    } else {
                        tvCount.setTextColor(getActivity().getResources().getColor(R.color.mcc_grey_light_light_theme));
                        tvCountStr.setTextColor(getActivity().getResources().getColor(R.color.mcc_grey_light_light_theme));
                    }
                }
                // Tints undo back to neutral because the pending step was cleared above.
                btnUndo.getBackground().setColorFilter(ContextCompat.getColor(headCountActivity, R.color.description_setting_navigation), PorterDuff.Mode.SRC_IN);
            }
        });

    }

    /**
     * Reads this tab's comma list of five flags, defaulting to all false, and sets each flag only
     * if its entry is exactly "true". For example "false,true,false,false,false" hides button 2
     * only. pos must be 0-3: the default branch gives an empty string, which splits into a single
     * element, so reading index 1 would throw.
     */
    private void updateButtons(int pos) {
        String saveBtn;
        switch (pos) {
            case 0:
                saveBtn = StorageUtils.getStringFromSharedPref(getActivity(), "pref_btn_btn_disable_tab_1", "false,false,false,false,false");
                break;
            case 1:
                saveBtn = StorageUtils.getStringFromSharedPref(getActivity(), "pref_btn_btn_disable_tab_2", "false,false,false,false,false");
                break;
            case 2:
                saveBtn = StorageUtils.getStringFromSharedPref(getActivity(), "pref_btn_btn_disable_tab_3", "false,false,false,false,false");
                break;
            case 3:
                saveBtn = StorageUtils.getStringFromSharedPref(getActivity(), "pref_btn_btn_disable_tab_4", "false,false,false,false,false");
                break;
            default:
                saveBtn = "";
        }
        String[] listBtn = saveBtn.split(",");
        isButton1DisableClick = listBtn[0].equals("true");
        isButton2DisableClick = listBtn[1].equals("true");
        isButton3DisableClick = listBtn[2].equals("true");
        isButton4DisableClick = listBtn[3].equals("true");
        isButton5DisableClick = listBtn[4].equals("true");

        // INVISIBLE rather than GONE keeps the slot in the row, so the buttons that remain do not
        // shift position.
        if (isButton1DisableClick) {
            rlButton1.setVisibility(View.INVISIBLE);
        } else {
            rlButton1.setVisibility(View.VISIBLE);
        }

        if (isButton2DisableClick) {
            rlButton2.setVisibility(View.INVISIBLE);
        } else {
            rlButton2.setVisibility(View.VISIBLE);
        }

        if (isButton3DisableClick) {
            rlButton3.setVisibility(View.INVISIBLE);
        } else {
            rlButton3.setVisibility(View.VISIBLE);
        }

        if (isButton4DisableClick) {
            rlButton4.setVisibility(View.INVISIBLE);
        } else {
            rlButton4.setVisibility(View.VISIBLE);
        }

        if (isButton5DisableClick) {
            rlButton5.setVisibility(View.INVISIBLE);
        } else {
            rlButton5.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Every button goes through onClick below. The switch has its own listener from updateLayout,
     * and the edit fields have no listener at all.
     */
    private void setOnClick() {
        btnEdit.setOnClickListener(this);
        button1.setOnClickListener(this);
        button2.setOnClickListener(this);
        button3.setOnClickListener(this);
        button4.setOnClickListener(this);
        button5.setOnClickListener(this);
        buttonInfant.setOnClickListener(this);
        buttonDone.setOnClickListener(this);
        buttonReset.setOnClickListener(this);
        btnSave.setOnClickListener(this);
        btnUndo.setOnClickListener(this);
    }

    /**
     * Reapplies the theme colours on every resume, so a change of display mode made elsewhere
     * shows when the user returns. It also logs a screen analytics event.
     */
    @Override
    public void onResume() {
        super.onResume();
        updateDisplay();
        Utils.logFireBaseAnalytic(getActivity(), "head_count_screen");
    }

    /**
     * Display mode 1 uses a white top bar and primary text; any other mode uses the dark
     * background and light grey. tvCount loses any red warning colour here until the next press
     * recolours it.
     */
    private void updateDisplay() {
        if (Utils.getDisplayMode(getActivity()) == 1) {
            llTop.setBackgroundColor(getResources().getColor(R.color.white));
            llParent.setBackgroundColor(getResources().getColor(R.color.mcc_grey_medium_light_theme));
            line.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.primary));
            tvLastHeadCount.setTextColor(ContextCompat.getColor(getActivity(), R.color.primary));
            tvTime.setTextColor(ContextCompat.getColor(getActivity(), R.color.primary));
            tvCount.setTextColor(ContextCompat.getColor(getActivity(), R.color.primary));
            tvCountStr.setTextColor(ContextCompat.getColor(getActivity(), R.color.primary));
        } else {
            llTop.setBackgroundColor(getResources().getColor(R.color.dark_bg));
            llParent.setBackgroundColor(getResources().getColor(R.color.mcc_grey_medium_dark_theme));
            line.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.mcc_grey_dark));
            tvLastHeadCount.setTextColor(ContextCompat.getColor(getActivity(), R.color.mcc_grey_light_light_theme));
            tvTime.setTextColor(ContextCompat.getColor(getActivity(), R.color.mcc_grey_light_light_theme));
            tvCount.setTextColor(ContextCompat.getColor(getActivity(), R.color.mcc_grey_light_light_theme));
            tvCountStr.setTextColor(ContextCompat.getColor(getActivity(), R.color.mcc_grey_light_light_theme));
        }
    }


    /**
     * Turns the screen into the config form. It hides the count info and action rows, shows the
     * two config panels, swaps Edit for Save, shrinks the buttons to config sizes, fills the edit
     * fields from saved values and paints each value button as hidden or shown. From here on, taps
     * on buttons 1-5 toggle their flags.
     */
    private void swithConfigMode(String CabinPref, String seatPref) {
        llParent.setBackgroundColor(getResources().getColor(R.color.primary));
        llHeadCountInfo.setVisibility(View.GONE);
        llHeadCountButton.setVisibility(View.GONE);
        llConfig1.setVisibility(View.VISIBLE);
        llConfig2.setVisibility(View.VISIBLE);
        btnEdit.setVisibility(View.GONE);
        btnSave.setVisibility(View.VISIBLE);
        if (ScreenUtils.isTablet(getActivity())) {
            button1.getLayoutParams().height = (int) getResources().getDimension(R.dimen.button_config_headcount_tablet);
            button1.getLayoutParams().width = (int) getResources().getDimension(R.dimen.button_config_headcount_tablet);
            button2.getLayoutParams().height = (int) getResources().getDimension(R.dimen.button_config_headcount_tablet);
            button2.getLayoutParams().width = (int) getResources().getDimension(R.dimen.button_config_headcount_tablet);
            button3.getLayoutParams().height = (int) getResources().getDimension(R.dimen.button_config_headcount_tablet);
            button3.getLayoutParams().width = (int) getResources().getDimension(R.dimen.button_config_headcount_tablet);
            button4.getLayoutParams().height = (int) getResources().getDimension(R.dimen.button_config_headcount_tablet);
            button4.getLayoutParams().width = (int) getResources().getDimension(R.dimen.button_config_headcount_tablet);
            button5.getLayoutParams().height = (int) getResources().getDimension(R.dimen.button_config_headcount_tablet);
            button5.getLayoutParams().width = (int) getResources().getDimension(R.dimen.button_config_headcount_tablet);
            buttonInfant.getLayoutParams().height = (int) getResources().getDimension(R.dimen.button_infant_config_headcount_tablet);
            buttonInfant.getLayoutParams().width = (int) getResources().getDimension(R.dimen.button_infant_config_headcount_tablet);
        } else {
            button1.getLayoutParams().height = (int) getResources().getDimension(R.dimen.button_config_headcount);
            button1.getLayoutParams().width = (int) getResources().getDimension(R.dimen.button_config_headcount);
            button2.getLayoutParams().height = (int) getResources().getDimension(R.dimen.button_config_headcount);
            button2.getLayoutParams().width = (int) getResources().getDimension(R.dimen.button_config_headcount);
            button3.getLayoutParams().height = (int) getResources().getDimension(R.dimen.button_config_headcount);
            button3.getLayoutParams().width = (int) getResources().getDimension(R.dimen.button_config_headcount);
            button4.getLayoutParams().height = (int) getResources().getDimension(R.dimen.button_config_headcount);
            button4.getLayoutParams().width = (int) getResources().getDimension(R.dimen.button_config_headcount);
            button5.getLayoutParams().height = (int) getResources().getDimension(R.dimen.button_config_headcount);
            button5.getLayoutParams().width = (int) getResources().getDimension(R.dimen.button_config_headcount);
            buttonInfant.getLayoutParams().height = (int) getResources().getDimension(R.dimen.button_infant_config_headcount);
            buttonInfant.getLayoutParams().width = (int) getResources().getDimension(R.dimen.button_infant_config_headcount);
        }
        ((LinearLayout.LayoutParams) llRow1.getLayoutParams()).setMargins(80, 20, 80, 0);
        LinearLayout.LayoutParams row2Params = (LinearLayout.LayoutParams) llRow2.getLayoutParams();
        row2Params.setMargins(80, 0, 80, 40);
        llRow2.setLayoutParams(row2Params);

        // All six buttons are first painted selected; setBtnDisable below repaints the hidden
        // ones. The infant button has no hide flag and keeps the selected image.
        for (ImageView button : listButton) {
            button.setImageResource(R.drawable.head_count_button_selected);
        }
        for (TextView tv : listTextView) {
            tv.setTextColor(getResources().getColor(R.color.primary));
        }

        // A field is only overwritten when a value is saved, so otherwise any text it already held
        // stays.
        if (!TextUtils.isEmpty(StorageUtils.getStringFromSharedPref(getActivity(), CabinPref))) {
            edtAirCraft.setText(StorageUtils.getStringFromSharedPref(getActivity(), CabinPref));
        }
        if (!TextUtils.isEmpty(StorageUtils.getStringFromSharedPref(getActivity(), seatPref))) {
            edtSeat.setText(StorageUtils.getStringFromSharedPref(getActivity(), seatPref));
        }
        // Set before setBtnDisable so that from this point button taps toggle flags instead of
        // counting.
        isEditMode = true;
        setBtnDisable(isButton1DisableClick, button1, tv1);
        setBtnDisable(isButton2DisableClick, button2, tv2);
        setBtnDisable(isButton3DisableClick, button3, tv3);
        setBtnDisable(isButton4DisableClick, button4, tv4);
        setBtnDisable(isButton5DisableClick, button5, tv5);
    }

    /**
     * Hidden buttons get the disable image with a white label, and shown buttons get the selected
     * image with a primary label. These are the same pairs onClick uses when toggling a button in
     * config mode.
     */
    private void setBtnDisable(boolean boo, ImageView button, TextView tv) {
        if (boo) {
            button.setImageResource(R.drawable.head_count_button_disable);
            tv.setTextColor(getResources().getColor(R.color.white));
        } else {
            button.setImageResource(R.drawable.head_count_button_selected);
            tv.setTextColor(getResources().getColor(R.color.primary));
        }
    }


    /**
     * Freezes the count. The label shows a previously stored nonzero count if there is one,
     * otherwise the live "sum + sumInfants". The sum preference is always overwritten with the
     * live values. For example, sum 47 and infants 2 store "47 + 2" together with the current time
     * and the seat text.
     */
    private void doneMode(String sumPref, String timePref, String sumSeat) {
        if (!TextUtils.isEmpty(StorageUtils.getStringFromSharedPref(getActivity(), sumPref)) && !StorageUtils.getStringFromSharedPref(getActivity(), sumPref).equals("0 + 0")) {
            tvCount.setText(StorageUtils.getStringFromSharedPref(getActivity(), sumPref));
        } else {
            tvCount.setText(String.valueOf(sum) + " + " + String.valueOf(sumInfants));
        }
        for (ImageView button : listButton) {
            button.setEnabled(false);
            button.setImageResource(R.drawable.head_count_button_done);
        }
        // Only Reset remains usable: Done is greyed, Undo is replaced by Reset, and the switch is
        // locked so the mode cannot flip while frozen.
        buttonDone.setEnabled(false);
        btnUndo.setVisibility(View.GONE);
        buttonReset.setVisibility(View.VISIBLE);
        switchEmpty.setEnabled(false);
        buttonDone.setTextColor(getActivity().getResources().getColor(R.color.color_disable));
        // The seat key is written from the shown tvSeat text, so an unset seat stores the
        // placeholder "0".
        StorageUtils.writeStringToSharedPref(getActivity(), sumPref, String.valueOf(sum) + " + " + String.valueOf(sumInfants));
        StorageUtils.writeStringToSharedPref(getActivity(), timePref, getDeviceTime());
        StorageUtils.writeStringToSharedPref(getActivity(), sumSeat, tvSeat.getText().toString());
        // From now on Edit shows a toast instead of opening the config form, until resetMode
        // clears the flag.
        isDoneMode = true;
        if (Utils.getDisplayMode(getActivity()) == 1) {
            tvCount.setTextColor(getActivity().getResources().getColor(R.color.primary));
            tvCountStr.setTextColor(getActivity().getResources().getColor(R.color.primary));
        } else {
            tvCount.setTextColor(getActivity().getResources().getColor(R.color.mcc_grey_light_light_theme));
            tvCountStr.setTextColor(getActivity().getResources().getColor(R.color.mcc_grey_light_light_theme));
        }
        tvLastHeadCount.setVisibility(View.VISIBLE);
        tvTime.setVisibility(View.VISIBLE);
        tvTime.setText(getDeviceTime());
    }

    /**
     * Serialises the five flags in button order as "true"/"false" joined by commas, which is the
     * format updateButtons parses. pos is the 0-based tab index; a value outside 0-3 writes
     * nothing.
     */
    private void saveBtnToPref(int pos) {
        String ret = isButton1DisableClick + "," + isButton2DisableClick + ","
                + isButton3DisableClick + "," + isButton4DisableClick + "," + isButton5DisableClick;
        switch (pos) {
            case 0:
                StorageUtils.writeStringToSharedPref(getActivity(), "pref_btn_btn_disable_tab_1", ret);
                break;
            case 1:
                StorageUtils.writeStringToSharedPref(getActivity(), "pref_btn_btn_disable_tab_2", ret);
                break;
            case 2:
                StorageUtils.writeStringToSharedPref(getActivity(), "pref_btn_btn_disable_tab_3", ret);
                break;
            case 3:
                StorageUtils.writeStringToSharedPref(getActivity(), "pref_btn_btn_disable_tab_4", ret);
                break;
        }
    }

    /**
     * Clears both counts and re-enables all buttons with their numbered images. It hides the time
     * and writes "0 + 0", so the next updateLayout treats the tab as fresh. It then re-reads the
     * hide flags and swaps Reset back to Undo.
     */
    private void resetMode(String sumPref, String seatPref, String cabinPref, int pos) {
        sumInfants = 0;
        sum = 0;
        tvCount.setText(String.valueOf(sum) + " + " + String.valueOf(sumInfants));
        for (ImageView button : listButton) {
            button.setEnabled(true);
        }
        buttonDone.setEnabled(true);
        buttonDone.setTextColor(getActivity().getResources().getColor(R.color.white));
        button1.setImageResource(R.drawable.head_count_button_1);
        button2.setImageResource(R.drawable.head_count_button_2);
        button3.setImageResource(R.drawable.head_count_button_3);
        button4.setImageResource(R.drawable.head_count_button_4);
        button5.setImageResource(R.drawable.head_count_button_5);
        buttonInfant.setImageResource(R.drawable.head_count_button_1_infant);
        switchEmpty.setEnabled(true);
        // OnCheckedChangeListener fires only when the state actually changes, so if the switch was
        // on, this runs the off path above: sum is zeroed, labels turn positive and the undo step
        // is cleared.
        switchEmpty.setChecked(false);
        tvTime.setVisibility(View.INVISIBLE);
        tvLastHeadCount.setVisibility(View.INVISIBLE);
        StorageUtils.writeStringToSharedPref(getActivity(), sumPref, "0 + 0");
        isDoneMode = false;
        // Restores the visibility of the button containers from the stored flags, since Edit
        // forces all of them visible.
        updateButtons(pos);
        buttonReset.setVisibility(View.GONE);
        btnUndo.setVisibility(View.VISIBLE);
        if (Utils.getDisplayMode(getActivity()) == 1) {
            tvCount.setTextColor(getActivity().getResources().getColor(R.color.primary));
            tvCountStr.setTextColor(getActivity().getResources().getColor(R.color.primary));
        } else {
            tvCount.setTextColor(getActivity().getResources().getColor(R.color.mcc_grey_light_light_theme));
            tvCountStr.setTextColor(getActivity().getResources().getColor(R.color.mcc_grey_light_light_theme));
        }
        btnUndo.getBackground().setColorFilter(ContextCompat.getColor(headCountActivity, R.color.description_setting_navigation), PorterDuff.Mode.SRC_IN);
    }

    /**
     * Leaves the config form. It restores count-mode sizes and margins, saves the edited seat and
     * cabin, refreshes the labels and fields, and sets the switch by the seat value. It then
     * restores the count visuals, restarts a countdown from the new seat value and reapplies
     * button visibility. pos here is 1-4, one more than the tab index, to match the fallback label
     * switch.
     */
    private void saveEdit(String seatPref, String CabinPref, int pos) {
        if (ScreenUtils.isTablet(getActivity())) {
            button1.getLayoutParams().height = (int) getResources().getDimension(R.dimen.button_headcount_tablet);
            button1.getLayoutParams().width = (int) getResources().getDimension(R.dimen.button_headcount_tablet);
            button2.getLayoutParams().height = (int) getResources().getDimension(R.dimen.button_headcount_tablet);
            button2.getLayoutParams().width = (int) getResources().getDimension(R.dimen.button_headcount_tablet);
            button3.getLayoutParams().height = (int) getResources().getDimension(R.dimen.button_headcount_tablet);
            button3.getLayoutParams().width = (int) getResources().getDimension(R.dimen.button_headcount_tablet);
            button4.getLayoutParams().height = (int) getResources().getDimension(R.dimen.button_headcount_tablet);
            button4.getLayoutParams().width = (int) getResources().getDimension(R.dimen.button_headcount_tablet);
            button5.getLayoutParams().height = (int) getResources().getDimension(R.dimen.button_headcount_tablet);
            button5.getLayoutParams().width = (int) getResources().getDimension(R.dimen.button_headcount_tablet);
            buttonInfant.getLayoutParams().height = (int) getResources().getDimension(R.dimen.button_infant_tablet);
            buttonInfant.getLayoutParams().width = (int) getResources().getDimension(R.dimen.button_infant_tablet);
            ((LinearLayout.LayoutParams) llRow1.getLayoutParams()).setMargins(80, 20, 80, 40);
            ((LinearLayout.LayoutParams) llRow2.getLayoutParams()).setMargins(80, 0, 80, 40);
        } else {
            button1.getLayoutParams().height = (int) getResources().getDimension(R.dimen.head_count_button);
            button1.getLayoutParams().width = (int) getResources().getDimension(R.dimen.head_count_button);
            button2.getLayoutParams().height = (int) getResources().getDimension(R.dimen.head_count_button);
            button2.getLayoutParams().width = (int) getResources().getDimension(R.dimen.head_count_button);
            button3.getLayoutParams().height = (int) getResources().getDimension(R.dimen.head_count_button);
            button3.getLayoutParams().width = (int) getResources().getDimension(R.dimen.head_count_button);
            button4.getLayoutParams().height = (int) getResources().getDimension(R.dimen.head_count_button);
            button4.getLayoutParams().width = (int) getResources().getDimension(R.dimen.head_count_button);
            button5.getLayoutParams().height = (int) getResources().getDimension(R.dimen.head_count_button);
            button5.getLayoutParams().width = (int) getResources().getDimension(R.dimen.head_count_button);
            buttonInfant.getLayoutParams().height = (int) getResources().getDimension(R.dimen.head_count_button_small);
            buttonInfant.getLayoutParams().width = (int) getResources().getDimension(R.dimen.head_count_button_small);
            ((LinearLayout.LayoutParams) llRow1.getLayoutParams()).setMargins(10, 20, 10, 0);
            LinearLayout.LayoutParams row2Params = (LinearLayout.LayoutParams) llRow2.getLayoutParams();
            row2Params.setMargins(10, 0, 10, 20);
            llRow2.setLayoutParams(row2Params);
        }
        // Written even when empty, so clearing a field also clears the stored value.
        StorageUtils.writeStringToSharedPref(getActivity(), seatPref, edtSeat.getText().toString());
        StorageUtils.writeStringToSharedPref(getActivity(), CabinPref, edtAirCraft.getText().toString());
        // An empty cabin shows the default label for the tab and leaves the activity title
        // unchanged. Otherwise the stored cabin is shown and the title follows it.
        if (TextUtils.isEmpty(edtAirCraft.getText().toString())) {
            switch (pos) {
                case 1:
                    tvCabin.setText("Class1");
                    break;
                case 2:
                    tvCabin.setText("Class2");
                    break;
                case 3:
                    tvCabin.setText("Class3");
                    break;
                case 4:
                    tvCabin.setText("Class4");
                    break;
            }
        } else {
            tvCabin.setText(StorageUtils.getStringFromSharedPref(getActivity(), CabinPref));
            headCountActivity.updateTitle(edtAirCraft.getText().toString());
        }
        if (TextUtils.isEmpty(edtSeat.getText().toString())) {
            tvSeat.setText("0");
        } else {
            tvSeat.setText(edtSeat.getText().toString());
        }
        if (!TextUtils.isEmpty(StorageUtils.getStringFromSharedPref(getActivity(), CabinPref))) {
            edtAirCraft.setText(StorageUtils.getStringFromSharedPref(getActivity(), CabinPref));
        }
        if (!TextUtils.isEmpty(StorageUtils.getStringFromSharedPref(getActivity(), seatPref))) {
            edtSeat.setText(StorageUtils.getStringFromSharedPref(getActivity(), seatPref));
        }

        // A seat of "0" unchecks and locks the switch. If the switch was on, unchecking fires its
        // listener, which zeroes the count.
        if (edtSeat.getText().toString().equals("0") || StorageUtils.getStringFromSharedPref(getActivity(), seatPref).equals("0")) {
            switchEmpty.setChecked(false);
            switchEmpty.setEnabled(false);
        } else {
            switchEmpty.setEnabled(true);
        }

        if (Utils.getDisplayMode(getActivity()) == 1) {
            llParent.setBackgroundColor(getResources().getColor(R.color.mcc_grey_medium_light_theme));
        } else {
            llParent.setBackgroundColor(getResources().getColor(R.color.mcc_grey_medium_dark_theme));
        }
        llHeadCountInfo.setVisibility(View.VISIBLE);
        llHeadCountButton.setVisibility(View.VISIBLE);
        llConfig1.setVisibility(View.GONE);
        llConfig2.setVisibility(View.GONE);
        btnEdit.setVisibility(View.VISIBLE);
        btnSave.setVisibility(View.GONE);
        for (TextView tv : listTextView) {
            tv.setTextColor(getResources().getColor(R.color.white));
        }

        button1.setImageResource(R.drawable.head_count_button_1);
        button2.setImageResource(R.drawable.head_count_button_2);
        button3.setImageResource(R.drawable.head_count_button_3);
        button4.setImageResource(R.drawable.head_count_button_4);
        button5.setImageResource(R.drawable.head_count_button_5);
        buttonInfant.setImageResource(R.drawable.head_count_button_1_infant);

        // While counting down, sum restarts from the new seat field value, so presses made before
        // the edit are dropped; for example a field of 120 gives sum 120. Infants are kept in both
        // branches.
        if (isCheckedEmpty) {
            if (!TextUtils.isEmpty(edtSeat.getText().toString())) {
                sum = Integer.parseInt(edtSeat.getText().toString());
            }
            tvCount.setText(String.valueOf(sum) + " + " + String.valueOf(sumInfants));
        } else {
            tvCount.setText(String.valueOf(sum) + " + " + String.valueOf(sumInfants));
        }

        // After this, button taps count again instead of toggling hide flags.
        isEditMode = false;
        if (isButton1DisableClick) {
            rlButton1.setVisibility(View.INVISIBLE);
        } else {
            rlButton2.setVisibility(View.VISIBLE);
        }
        if (isButton2DisableClick) {
            rlButton2.setVisibility(View.INVISIBLE);
        } else {
            rlButton2.setVisibility(View.VISIBLE);
        }
        if (isButton3DisableClick) {
            rlButton3.setVisibility(View.INVISIBLE);
        } else {
            rlButton3.setVisibility(View.VISIBLE);
        }
        if (isButton4DisableClick) {
            rlButton4.setVisibility(View.INVISIBLE);
        } else {
            rlButton4.setVisibility(View.VISIBLE);
        }
        if (isButton5DisableClick) {
            rlButton5.setVisibility(View.INVISIBLE);
        } else {
            rlButton5.setVisibility(View.VISIBLE);
        }
        // Recolours the count against the seat value just saved, so a count now above the seat
        // total turns red.
        updateTextCountColorTab();
        // The final switch state follows the displayed seat text, which is "0" whenever the field
        // was left empty.
        if (tvSeat.getText().toString().equals("0")) {
            switchEmpty.setEnabled(false);
        } else {
            switchEmpty.setEnabled(true);
        }

    }

    /**
     * One handler for every button, dispatched by view id. Per-tab keys come from
     * headCountActivity.getCurrentPos(), not from currentTab.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_edit:
                // All five containers are made visible so that hidden buttons can be tapped to
                // show them again in the config form; updateButtons and saveEdit hide them again
                // afterwards.
                rlButton1.setVisibility(View.VISIBLE);
                rlButton2.setVisibility(View.VISIBLE);
                rlButton3.setVisibility(View.VISIBLE);
                rlButton4.setVisibility(View.VISIBLE);
                rlButton5.setVisibility(View.VISIBLE);
                if(isDoneMode) {
                    Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.toast_set_reset), Toast.LENGTH_SHORT).show();
                } else {
                    switch (headCountActivity.getCurrentPos()) {
                        case 0:
                            swithConfigMode("pref_cabin_tab_1", "pref_seat_tab_1");
                            break;
                        case 1:
                            swithConfigMode("pref_cabin_tab_2", "pref_seat_tab_2");
                            break;
                        case 2:
                            swithConfigMode("pref_cabin_tab_3", "pref_seat_tab_3");
                            break;
                        case 3:
                            swithConfigMode("pref_cabin_tab_4", "pref_seat_tab_4");
                            break;
                    }
                }
                break;
            case R.id.button_1:
                // In config mode a tap only toggles the hidden flag and repaints the button. The
                // flag is saved to preferences only when Save runs saveBtnToPref.
                if (isEditMode) {
                    isButton1DisableClick = !isButton1DisableClick;
                    if (isButton1DisableClick) {
                        button1.setImageResource(R.drawable.head_count_button_disable);
                        tv1.setTextColor(getResources().getColor(R.color.white));
                    } else {
                        button1.setImageResource(R.drawable.head_count_button_selected);
                        tv1.setTextColor(getResources().getColor(R.color.primary));
                    }
                } else {
                    // A hidden button ignores counting taps and returns before the undo background
                    // changes.
                    if(isButton1DisableClick) {
                        return;
                    }
                    // Records the step for a one-step undo, replacing any earlier step.
                    undoStatus = 1;
                    // Counting down subtracts and turns red below zero. Counting up adds and turns
                    // red above the seat total; for example seat 100 and sum 98, then a tap on 3,
                    // gives 101 in red.
                    if (isCheckedEmpty) {
                        sum-=1;
                        updateTextColor();
                    } else {
                        sum += 1;
                        updateTextCountColorTab();
                    }

                    tvCount.setText(String.valueOf(sum) + " + " + String.valueOf(sumInfants));
                }
                // Marks undo as available by replacing the tinted background with the primary
                // drawable. This also happens in config mode.
                btnUndo.setBackgroundResource(R.drawable.common_primary_color_button);

                break;
            case R.id.button_2:
                if (isEditMode) {
                    isButton2DisableClick = !isButton2DisableClick;
                    if (isButton2DisableClick) {
                        button2.setImageResource(R.drawable.head_count_button_disable);
                        tv2.setTextColor(getResources().getColor(R.color.white));
                    } else {
                        button2.setImageResource(R.drawable.head_count_button_selected);
                        tv2.setTextColor(getResources().getColor(R.color.primary));
                    }
                } else {
                    if(isButton2DisableClick) {
                        return;
                    }
                    undoStatus = 2;
                    if (isCheckedEmpty) {
                        sum-=2;
                        updateTextColor();
                    } else {
                        sum += 2;
                        updateTextCountColorTab();
                    }

                    tvCount.setText(String.valueOf(sum) + " + " + String.valueOf(sumInfants));
                }
                btnUndo.setBackgroundResource(R.drawable.common_primary_color_button);

                break;
            case R.id.button_3:
                if (isEditMode) {
                    isButton3DisableClick = !isButton3DisableClick;
                    if (isButton3DisableClick) {
                        button3.setImageResource(R.drawable.head_count_button_disable);
                        tv3.setTextColor(getResources().getColor(R.color.white));
                    } else {
                        button3.setImageResource(R.drawable.head_count_button_selected);
                        tv3.setTextColor(getResources().getColor(R.color.primary));
                    }
                } else {
                    if(isButton3DisableClick) {
                        return;
                    }
                    undoStatus = 3;
                    if (isCheckedEmpty) {
                        sum-=3;
                        updateTextColor();
                    } else {
                        sum += 3;
                        updateTextCountColorTab();
                    }

                    tvCount.setText(String.valueOf(sum) + " + " + String.valueOf(sumInfants));
                }
                btnUndo.setBackgroundResource(R.drawable.common_primary_color_button);

                break;
            case R.id.button_4:
                if (isEditMode) {
                    isButton4DisableClick = !isButton4DisableClick;
                    if (isButton4DisableClick) {
                        button4.setImageResource(R.drawable.head_count_button_disable);
                        tv4.setTextColor(getResources().getColor(R.color.white));
                    } else {
                        button4.setImageResource(R.drawable.head_count_button_selected);
                        tv4.setTextColor(getResources().getColor(R.color.primary));
                    }
                } else {
                    if(isButton4DisableClick) {
                        return;
                    }
                    undoStatus = 4;
                    if (isCheckedEmpty) {
                        sum-=4;
                        updateTextColor();
                    } else {
                        sum += 4;
                        updateTextCountColorTab();
                    }

                    tvCount.setText(String.valueOf(sum) + " + " + String.valueOf(sumInfants));
                }
                btnUndo.setBackgroundResource(R.drawable.common_primary_color_button);

                break;
            case R.id.button_5:
                if (isEditMode) {
                    isButton5DisableClick = !isButton5DisableClick;
                    if (isButton5DisableClick) {
                        button5.setImageResource(R.drawable.head_count_button_disable);
                        tv5.setTextColor(getResources().getColor(R.color.white));
                    } else {
                        button5.setImageResource(R.drawable.head_count_button_selected);
                        tv5.setTextColor(getResources().getColor(R.color.primary));
                    }
                } else {
                    if(isButton5DisableClick) {
                        return;
                    }
                    undoStatus = 5;
                    if (isCheckedEmpty) {
                        sum-=5;
                        updateTextColor();
                    } else {
                        sum += 5;
                        updateTextCountColorTab();
                    }
                    tvCount.setText(String.valueOf(sum) + " + " + String.valueOf(sumInfants));
                }
                btnUndo.setBackgroundResource(R.drawable.common_primary_color_button);

                break;
            // Infant taps ignore config mode and the empty switch and always add one. They record
            // step 6 but leave the undo background as it is.
            case R.id.button_1_infant:
                undoStatus = 6;
                sumInfants += 1;
                tvCount.setText(String.valueOf(sum) + " + " + String.valueOf(sumInfants));
                break;
            // Freezes the count under the current tab's sum, time and seat keys.
            case R.id.btn_done:
                switch (headCountActivity.getCurrentPos()) {
                    case 0:
                        doneMode("pref_sum_tab_1", "pref_time_done_tab_1", "pref_seat_tab_1");
                        break;
                    case 1:
                        doneMode("pref_sum_tab_2", "pref_time_done_tab_2", "pref_seat_tab_2");
                        break;
                    case 2:
                        doneMode("pref_sum_tab_3", "pref_time_done_tab_3", "pref_seat_tab_3");
                        break;
                    case 3:
                        doneMode("pref_sum_tab_4", "pref_time_done_tab_4", "pref_seat_tab_4");
                        break;
                }

                break;
            case R.id.btn_reset:
                switch (headCountActivity.getCurrentPos()) {
                    case 0:
                        resetMode("pref_sum_tab_1", "pref_seat_tab_1", "pref_cabin_tab_1", 0);
                        break;
                    case 1:
                        resetMode("pref_sum_tab_2", "pref_seat_tab_2", "pref_cabin_tab_2", 1);
                        break;
                    case 2:
                        resetMode("pref_sum_tab_3", "pref_seat_tab_3", "pref_cabin_tab_3", 2);
                        break;
                    case 3:
                        resetMode("pref_sum_tab_4", "pref_seat_tab_4", "pref_cabin_tab_4", 3);
                        break;
                }
                break;
            // Hides the keyboard before saving. saveEdit receives the position plus one, while the
            // hide flags are stored with the 0-based index.
            case R.id.btn_save:
                Utils.hideKeyboard(getActivity());
                switch (headCountActivity.getCurrentPos()) {
                    case 0:
                        saveEdit("pref_seat_tab_1", "pref_cabin_tab_1", 1);
                        break;
                    case 1:
                        saveEdit("pref_seat_tab_2", "pref_cabin_tab_2", 2);
                        break;
                    case 2:
                        saveEdit("pref_seat_tab_3", "pref_cabin_tab_3", 3);
                        break;
                    case 3:
                        saveEdit("pref_seat_tab_4", "pref_cabin_tab_4", 4);
                        break;
                }
                saveBtnToPref(headCountActivity.getCurrentPos());
                break;
            case R.id.btn_undo:
                // Reverses the recorded step with the opposite sign and the same colour rule. For
                // example, counting down, sum 95 after a tap on 5 returns to 100; step 6 removes
                // one infant.
                switch (undoStatus) {
                    case 1:
                        if (isCheckedEmpty) {
                            sum+=1;
                            updateTextColor();
                        } else {
                            sum -= 1;
                            updateTextCountColorTab();
                        }

                        tvCount.setText(String.valueOf(sum) + " + " + String.valueOf(sumInfants));
                        break;
                    case 2:
                        if (isCheckedEmpty) {
                            sum+=2;
                            updateTextColor();
                        } else {
                            sum -= 2;
                            updateTextCountColorTab();
                        }

                        tvCount.setText(String.valueOf(sum) + " + " + String.valueOf(sumInfants));
                        break;
                    case 3:
                        if (isCheckedEmpty) {
                            sum+=3;
                            updateTextColor();
                        } else {
                            sum -= 3;
                            updateTextCountColorTab();
                        }

                        tvCount.setText(String.valueOf(sum) + " + " + String.valueOf(sumInfants));

                        break;
                    case 4:
                        if (isCheckedEmpty) {
                            sum+=4;
                            updateTextColor();
                        } else {
                            sum -= 4;
                            updateTextCountColorTab();
                        }

                        tvCount.setText(String.valueOf(sum) + " + " + String.valueOf(sumInfants));
                        break;
                    case 5:
                        if (isCheckedEmpty) {
                            sum+=5;
                            updateTextColor();
                        } else {
                            sum -= 5;
                            updateTextCountColorTab();
                        }

                        tvCount.setText(String.valueOf(sum) + " + " + String.valueOf(sumInfants));
                        break;
                    case 6:
                        sumInfants -= 1;
                        tvCount.setText(String.valueOf(sum) + " + " + String.valueOf(sumInfants));
                        break;
                    default:
                        tvCount.setText(String.valueOf(sum) + " + " + String.valueOf(sumInfants));
                        break;
                }
                // Cleared so that a second Undo only redraws the label. The switch listener clears
                // it too, so a step never carries over a change of counting direction.
                undoStatus = 0;
                btnUndo.getBackground().setColorFilter(ContextCompat.getColor(headCountActivity, R.color.description_setting_navigation), PorterDuff.Mode.SRC_IN);
        }
    }

    /**
     * Colour rule for countdown mode: red once sum is below zero, meaning more people were tapped
     * off than the starting seat total. Otherwise the theme colour is used.
     */
    private void updateTextColor() {
        if (sum < 0) {
            tvCount.setTextColor(getActivity().getResources().getColor(R.color.red));
            tvCountStr.setTextColor(getActivity().getResources().getColor(R.color.red));
        } else if (Utils.getDisplayMode(getActivity()) == 1) {
            tvCount.setTextColor(getActivity().getResources().getColor(R.color.primary));
            tvCountStr.setTextColor(getActivity().getResources().getColor(R.color.primary));
        } else {
            tvCount.setTextColor(getActivity().getResources().getColor(R.color.mcc_grey_light_light_theme));
            tvCountStr.setTextColor(getActivity().getResources().getColor(R.color.mcc_grey_light_light_theme));
        }

    }

    /**
     * Maps the activity's current position to that tab's seat key; a position outside 0-3 leaves
     * the colour unchanged.
     */
    private void updateTextCountColorTab() {
        switch (headCountActivity.getCurrentPos()) {
            case 0:
                updateTextCountColor("pref_seat_tab_1");
                break;
            case 1:
                updateTextCountColor("pref_seat_tab_2");
                break;
            case 2:
                updateTextCountColor("pref_seat_tab_3");
                break;
            case 3:
                updateTextCountColor("pref_seat_tab_4");
                break;
        }
    }

    /**
     * Works out the seat total the same way the switch listener does: the edit field if it has
     * text, otherwise the stored value, and 0 when both are empty. The count turns red when sum
     * exceeds it; for example, with the field empty, a stored "150" and sum 151, the count is red.
     */
    private void updateTextCountColor(String seatPref) {
        StorageUtils.getStringFromSharedPref(getActivity(), seatPref, "");
        int seat = TextUtils.isEmpty(edtSeat.getText().toString()) && TextUtils.isEmpty(StorageUtils.getStringFromSharedPref(getActivity(), seatPref, "0")) ? 0 :
                (TextUtils.isEmpty(edtSeat.getText().toString()) && !TextUtils.isEmpty(StorageUtils.getStringFromSharedPref(getActivity(), seatPref, "0")) ? Integer.parseInt(StorageUtils.getStringFromSharedPref(getActivity(), seatPref, "0")) : Integer.parseInt(edtSeat.getText().toString()));
        if (sum > seat) {
            tvCount.setTextColor(getActivity().getResources().getColor(R.color.red));
            tvCountStr.setTextColor(getActivity().getResources().getColor(R.color.red));
        } else if (Utils.getDisplayMode(getActivity()) == 1) {
            tvCount.setTextColor(getActivity().getResources().getColor(R.color.primary));
            tvCountStr.setTextColor(getActivity().getResources().getColor(R.color.primary));
        } else {
            tvCount.setTextColor(getActivity().getResources().getColor(R.color.mcc_grey_light_light_theme));
            tvCountStr.setTextColor(getActivity().getResources().getColor(R.color.mcc_grey_light_light_theme));
        }
    }
}
