/*
 * init reads the extras, then loads the stored pattern or event, or sets defaults for a new entry,
 * and builds the cycle rows. User input changes the shared fields startDate, endDate, eventType
 * and mDays, and each change is redrawn by showMode, showDates, showEventType or rebuildDays.
 * clickSave checks the dates and the cycle length, then writes through PlanDataAccess with
 * savePattern or saveEvent, and finishes. mDays is the list both the adapter and the save step
 * work on, so rebuildDays has to run before savePattern reads rows by index.
 */
package aero.crewlounge.connect.mvp.view.activities;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.common.constants.DateFormat;
import aero.crewlounge.connect.mvp.base.BaseActivity;
import aero.crewlounge.connect.mvp.db.PlanDataAccess;
import aero.crewlounge.connect.mvp.model.PlanModel;
import aero.crewlounge.connect.mvp.model.PlanStatusModel;
import aero.crewlounge.connect.mvp.view.adapters.PlanStatusAdapter;
import aero.crewlounge.connect.util.Utils;
import aero.crewlounge.connect.util.widget.AlertDialog;

import android.app.DatePickerDialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;
import java.util.UUID;

/**
 * Adds or edits what the plan calendar shows: a pattern (a cycle of days, each Early, Late, On,
 * Off or Part, from a start date, repeated until an end date or without end) or a single event
 * (a title over a date range, coloured by its type). Dates are kept as UTC midnights in seconds,
 * as PlanCalendarFragment reads them.
 * <p>
 * Extras: PLAN_ADD_ID names the pattern or event to edit (none: add), PLAN_ADD_IS_EVENT is 0 for
 * a pattern and 1 for an event, PLAN_ADD_COPY true saves the edited entry as a new one.
 */
public class PlanAddActivity extends BaseActivity {
    public static final String PLAN_ADD_ID = "PlanAdd.key_id";
    public static final String PLAN_ADD_IS_EVENT = "PlanAdd.key_is_event";
    public static final String PLAN_ADD_COPY = "PlanAdd.key_copy";

    /**
     * Seconds in a day. Adding i * DAY to a UTC midnight gives the midnight i days later, because
     * UTC has no daylight shifts.
     */
    private static final long DAY = 24 * 60 * 60;
    /**
     * Upper limit of a cycle: rebuildDays clamps to it and clickSave rejects larger counts.
     */
    private static final int MAX_DAYS = 366;
    private static final int DEFAULT_DAYS = 7;
    /**
     * Type codes 1 to 5 with the labels of the calendar legend.
     */
    private static final int TYPE_ON = 3;
    /**
     * Indexed by type - 1, so type 4 is "Off". TYPE_COLORS and mTypeButtons use the same order.
     */
    private static final String[] TYPE_LABELS = {"Early", "Late", "On", "Off", "Part%"};
    private static final int[] TYPE_COLORS = {R.color.plan_early, R.color.plan_late, R.color.plan_on,
            R.color.plan_off, R.color.plan_part};

    @BindView(R.id.llBackground)
    LinearLayout llBackground;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.llModeSwitch)
    LinearLayout llModeSwitch;
    @BindView(R.id.tvModePattern)
    TextView tvModePattern;
    @BindView(R.id.tvModeEvent)
    TextView tvModeEvent;
    @BindView(R.id.tvStartDate)
    TextView tvStartDate;
    @BindView(R.id.llEndDate)
    LinearLayout llEndDate;
    @BindView(R.id.tvEndDate)
    TextView tvEndDate;
    @BindView(R.id.llPattern)
    LinearLayout llPattern;
    @BindView(R.id.edtNumDays)
    EditText edtNumDays;
    @BindView(R.id.switchRepeat)
    SwitchCompat switchRepeat;
    @BindView(R.id.recyclerDays)
    RecyclerView recyclerDays;
    @BindView(R.id.llEvent)
    LinearLayout llEvent;
    @BindView(R.id.edtEventTitle)
    EditText edtEventTitle;
    @BindView(R.id.btnTypeEarly)
    Button btnTypeEarly;
    @BindView(R.id.btnTypeLate)
    Button btnTypeLate;
    @BindView(R.id.btnTypeOn)
    Button btnTypeOn;
    @BindView(R.id.btnTypeOff)
    Button btnTypeOff;
    @BindView(R.id.btnTypePart)
    Button btnTypePart;

    private PlanDataAccess planDataAccess;
    private AlertDialog mAlertDialog;
    private SimpleDateFormat mDateFormat;
    private Button[] mTypeButtons;

    /**
     * Empty or null means a new entry; otherwise it is the id passed to load and, unless copying,
     * to update.
     */
    private String editId;
    private boolean isEvent;
    private boolean isCopy;
    /**
     * Both dates are UTC midnights in seconds. endDate is ignored for a repeating pattern and
     * saved there as 0.
     */
    private long startDate;
    private long endDate;
    /**
     * A type code from 1 to 5; new events start as On.
     */
    private int eventType = TYPE_ON;
    /**
     * The same list object is handed to every new adapter, so the rows on screen and the types
     * read on save stay in step.
     */
    private final List<PlanStatusModel> mDays = new ArrayList<>();
    /**
     * Set only by rebuildDays, so it stays null on the event path, which never reads it.
     */
    private PlanStatusAdapter mDayAdapter;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_plan_add;
    }

    @Override
    protected void init() {
        planDataAccess = new PlanDataAccess(this);
        mAlertDialog = new AlertDialog(this);
        // A copy, so that setting UTC below leaves the shared format unchanged.
        mDateFormat = (SimpleDateFormat) DateFormat.DATE_PICKER_FORMAT.clone();
        // Formatting a UTC midnight in UTC shows the stored calendar date, whatever the device
        // zone is.
        mDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        mTypeButtons = new Button[]{btnTypeEarly, btnTypeLate, btnTypeOn, btnTypeOff, btnTypePart};
        recyclerDays.setLayoutManager(new LinearLayoutManager(this));
        recyclerDays.setNestedScrollingEnabled(false);

        editId = getIntent().getStringExtra(PLAN_ADD_ID);
        isEvent = getIntent().getIntExtra(PLAN_ADD_IS_EVENT, 0) == 1;
        isCopy = getIntent().getBooleanExtra(PLAN_ADD_COPY, false);

        // Defaults for a new entry. The loaders below overwrite them when editing.
        startDate = todayUtc();
        endDate = startDate;
        if (TextUtils.isEmpty(editId)) {
            // Setting the text before the watcher is added keeps this from triggering a second
            // rebuild.
            edtNumDays.setText(String.valueOf(DEFAULT_DAYS));
            rebuildDays(DEFAULT_DAYS);
        } else if (isEvent) {
            // Editing an event builds no cycle rows.
            loadEvent(planDataAccess.getEventFollowId(editId));
        } else {
            loadPattern(planDataAccess.getPatternFollowId(editId), planDataAccess.getEventPatternFollowId(editId));
        }
        // The kind can only be chosen for a new entry.
        llModeSwitch.setVisibility(TextUtils.isEmpty(editId) ? View.VISIBLE : View.GONE);
        // A copy is saved as a new entry, so it gets the add title like a brand new one.
        tvTitle.setText(TextUtils.isEmpty(editId) || isCopy ? R.string.plan_add_title : R.string.plan_edit_title);

        // Added only after the loaders have set the box, so loading itself never fires it.
        edtNumDays.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text that is not a number gives 0 and is ignored, as is an unchanged count.
                // Clearing the box keeps the current rows until a number is typed.
                int days = readNumDays();
                if (days > 0 && days != mDays.size()) {
                    rebuildDays(days);
                }
            }
        });
        // Toggling repeat only changes visibility: a repeating pattern hides its end date.
        switchRepeat.setOnCheckedChangeListener((buttonView, isChecked) -> showMode());
        showMode();
        showDates();
        showEventType();
    }

    private void loadPattern(PlanModel pattern, List<PlanStatusModel> days) {
        startDate = pattern.getStartDate();
        // A repeating pattern is stored with end 0. Falling back to the start gives the picker and
        // the save check a real date.
        endDate = pattern.getEndDate() > 0 ? pattern.getEndDate() : startDate;
        switchRepeat.setChecked(pattern.getInfinite() == 1);
        // Sorting by date makes index i the i-th day of the cycle, which is how rebuildDays copies
        // each type across.
        Collections.sort(days, (a, b) -> Long.compare(a.getStartDate(), b.getStartDate()));
        mDays.clear();
        mDays.addAll(days);
        edtNumDays.setText(String.valueOf(pattern.getNumDays()));
        // The stored rows in mDays keep their types through this rebuild, and it also creates the
        // adapter.
        rebuildDays(pattern.getNumDays());
    }

    private void loadEvent(PlanStatusModel event) {
        startDate = event.getStartDate();
        endDate = event.getEndDate();
        edtEventTitle.setText(event.getTitle());
        // A stored type outside 1 to 5 is shown as On.
        eventType = event.getType() >= 1 && event.getType() <= TYPE_LABELS.length ? event.getType() : TYPE_ON;
    }

    /**
     * Midnight UTC of today, in seconds.
     */
    private static long todayUtc() {
        // Zeroing the time fields in a UTC calendar gives today's UTC midnight. For example, 15:30
        // UTC becomes 00:00 of the same UTC day.
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis() / 1000L;
    }

    private int readNumDays() {
        try {
            return Integer.parseInt(edtNumDays.getText().toString().trim());
        } catch (NumberFormatException e) {
            // Empty or non-numeric text counts as 0, which callers treat as no valid count.
            return 0;
        }
    }

    /**
     * One row per day of the cycle, dated from the start date; a day keeps its type when the
     * cycle is made longer or shorter, new days are On.
     */
    private void rebuildDays(int numDays) {
        // A count of 400 gives 366 rows. clickSave rejects 400 before anything is saved.
        int days = Math.min(numDays, MAX_DAYS);
        List<PlanStatusModel> rows = new ArrayList<>();
        for (int i = 0; i < days; i++) {
            PlanStatusModel day = new PlanStatusModel();
            // Day i starts and ends at the same midnight. With start S, day 2 is S + 172800.
            day.setStartDate(startDate + i * DAY);
            day.setEndDate(startDate + i * DAY);
            // Types carry over by position: growing a cycle from 7 to 10 days adds three On days,
            // and shrinking it drops the last days' types.
            day.setType(i < mDays.size() ? mDays.get(i).getType() : TYPE_ON);
            rows.add(day);
        }
        mDays.clear();
        mDays.addAll(rows);
        // A fresh adapter over the same list redraws every row after a re-date or a resize.
        mDayAdapter = new PlanStatusAdapter(this, mDays);
        recyclerDays.setAdapter(mDayAdapter);
    }

    private void showMode() {
        llPattern.setVisibility(isEvent ? View.GONE : View.VISIBLE);
        recyclerDays.setVisibility(isEvent ? View.GONE : View.VISIBLE);
        llEvent.setVisibility(isEvent ? View.VISIBLE : View.GONE);
        // A repeating pattern has no end date.
        llEndDate.setVisibility(isEvent || !switchRepeat.isChecked() ? View.VISIBLE : View.GONE);
        // The colours treat display mode 1 as light and any other value as dark.
        boolean light = Utils.getDisplayMode(this) == 1;
        styleSegment(tvModePattern, !isEvent, light);
        styleSegment(tvModeEvent, isEvent, light);
    }

    /**
     * Used for the mode switch and the type buttons alike. The selected state swaps the theme's
     * text and background colours.
     */
    private void styleSegment(TextView view, boolean selected, boolean light) {
        view.setSelected(selected);
        view.setTextColor(ContextCompat.getColor(this, selected
                ? (light ? R.color.white : R.color.mcc_grey_medium_light_theme)
                : (light ? R.color.primary : R.color.mcc_grey_dark)));
        view.setBackgroundColor(ContextCompat.getColor(this, selected
                ? (light ? R.color.primary : R.color.mcc_grey_medium_dark_theme)
                : (light ? R.color.white : R.color.dark_bg)));
    }

    private void showDates() {
        // Seconds are turned into the milliseconds that the formatter expects.
        tvStartDate.setText(mDateFormat.format(startDate * 1000L));
        tvEndDate.setText(mDateFormat.format(endDate * 1000L));
    }

    private void showEventType() {
        boolean light = Utils.getDisplayMode(this) == 1;
        for (int i = 0; i < mTypeButtons.length; i++) {
            mTypeButtons[i].setText(TYPE_LABELS[i]);
            // Button i is selected when eventType is i + 1, for example the third button for type
            // 3 (On).
            styleSegment(mTypeButtons[i], eventType == i + 1, light);
        }
    }

    @OnClick(R.id.tvModePattern)
    void clickModePattern() {
        isEvent = false;
        showMode();
    }

    @OnClick(R.id.tvModeEvent)
    void clickModeEvent() {
        isEvent = true;
        showMode();
    }

    private interface DateListener {
        void onDate(long utcMidnightSeconds);
    }

    /**
     * Opens a date picker on the given date. The callback receives the chosen day as a UTC
     * midnight in seconds.
     */
    private void pickDate(long current, DateListener listener) {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // Reading the stored value in UTC makes the picker open on the same calendar day that
        // showDates displays.
        calendar.setTimeInMillis(current * 1000L);
        new DatePickerDialog(this, (view, year, month, dayOfMonth) -> {
            Calendar picked = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            // clear() zeroes the time fields, so the result is exactly midnight UTC. The picker's
            // 0-based month matches Calendar's.
            picked.clear();
            picked.set(year, month, dayOfMonth);
            listener.onDate(picked.getTimeInMillis() / 1000L);
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    @OnClick(R.id.tvStartDate)
    void clickStartDate() {
        pickDate(startDate, date -> {
            startDate = date;
            // The end is pushed up to the start so the pair never runs backwards after a start
            // change.
            if (endDate < startDate) {
                endDate = startDate;
            }
            showDates();
            // Re-dates every row from the new start while keeping each day's type.
            rebuildDays(mDays.size());
        });
    }

    @OnClick(R.id.tvEndDate)
    void clickEndDate() {
        pickDate(endDate, date -> {
            // The end may be picked before the start; clickSave reports that case.
            endDate = date;
            showDates();
        });
    }

    @OnClick(R.id.btnTypeEarly)
    void clickTypeEarly() {
        // Type codes follow TYPE_LABELS order, 1 to 5.
        eventType = 1;
        showEventType();
    }

    @OnClick(R.id.btnTypeLate)
    void clickTypeLate() {
        eventType = 2;
        showEventType();
    }

    @OnClick(R.id.btnTypeOn)
    void clickTypeOn() {
        eventType = 3;
        showEventType();
    }

    @OnClick(R.id.btnTypeOff)
    void clickTypeOff() {
        eventType = 4;
        showEventType();
    }

    @OnClick(R.id.btnTypePart)
    void clickTypePart() {
        eventType = 5;
        showEventType();
    }

    /**
     * The colour of a type as the "#RRGGBB" text the calendar parses.
     */
    private String colorOf(int type) {
        // An out-of-range type falls back to the On colour.
        int index = type >= 1 && type <= TYPE_COLORS.length ? type - 1 : TYPE_ON - 1;
        // The mask drops the alpha byte, so 0xFF2196F3 becomes "#2196F3".
        return String.format("#%06X", 0xFFFFFF & ContextCompat.getColor(this, TYPE_COLORS[index]));
    }

    private String labelOf(int type) {
        return type >= 1 && type <= TYPE_LABELS.length ? TYPE_LABELS[type - 1] : TYPE_LABELS[TYPE_ON - 1];
    }

    @OnClick(R.id.tvSave)
    void clickSave() {
        // End before start is rejected only when the end date is used, that is for events and
        // non-repeating patterns.
        if (endDate < startDate && (isEvent || !switchRepeat.isChecked())) {
            mAlertDialog.createDialog(R.string.error, R.string.plan_end_before_start).show();
            return;
        }
        if (isEvent) {
            saveEvent();
        } else {
            int numDays = readNumDays();
            // Catches an empty box, 0, or more than 366 days before anything is written.
            if (numDays < 1 || numDays > MAX_DAYS) {
                mAlertDialog.createDialog(R.string.error, R.string.plan_days_error).show();
                return;
            }
            // The rows can lag the box, for example after a value above 366. Rebuilding makes the
            // adapter hold exactly numDays rows for savePattern.
            if (numDays != mDays.size()) {
                rebuildDays(numDays);
            }
            savePattern(numDays);
        }
        // The keyboard is hidden before finishing so it does not stay open over the previous
        // screen.
        Utils.hideKeyboard(this);
        finish();
    }

    /**
     * Writes the pattern and one plan event per day of its cycle; an edited pattern gets its day
     * events written anew.
     */
    private void savePattern(int numDays) {
        // An edit overwrites the stored entry; a copy or a new entry gets a fresh id.
        boolean update = !TextUtils.isEmpty(editId) && !isCopy;
        String id = update ? editId : UUID.randomUUID().toString();
        PlanModel pattern = new PlanModel();
        pattern.setId(id);
        pattern.setTitle(getString(R.string.plan_pattern));
        pattern.setStartDate(startDate);
        pattern.setNumDays(numDays);
        pattern.setInfinite(switchRepeat.isChecked() ? 1 : 0);
        // A repeating pattern has no end, so 0 is stored there.
        pattern.setEndDate(switchRepeat.isChecked() ? 0 : endDate);
        if (update) {
            planDataAccess.updatePlanFollowId(editId, pattern);
            // The old day events of the pattern are deleted, and the loop below writes the current
            // cycle in their place.
            planDataAccess.delEventPatternFollowPatId(editId);
        } else {
            planDataAccess.addNewPLan(pattern);
        }
        // All days of one save share the same add time.
        long now = System.currentTimeMillis() / 1000L;
        for (int i = 0; i < numDays; i++) {
            // Types come from the adapter rows, which carry the user's choice for each day.
            int type = mDayAdapter.getItem(i).getType();
            PlanStatusModel day = new PlanStatusModel();
            day.setId(UUID.randomUUID().toString());
            day.setTitle(labelOf(type));
            day.setStartDate(startDate + i * DAY);
            day.setEndDate(startDate + i * DAY);
            day.setColor(colorOf(type));
            day.setType(type);
            day.setPatternId(id);
            // Each day event points back to the pattern through its id.
            day.setTimeAdd(now);
            planDataAccess.addNewPlanStatus(day);
        }
    }

    /**
     * Writes a standalone event (empty pattern id); the newest event wins where events overlap.
     */
    private void saveEvent() {
        boolean update = !TextUtils.isEmpty(editId) && !isCopy;
        String title = edtEventTitle.getText().toString().trim();
        PlanStatusModel event = new PlanStatusModel();
        event.setId(update ? editId : UUID.randomUUID().toString());
        // An empty title falls back to the type's label, for example "Off".
        event.setTitle(TextUtils.isEmpty(title) ? labelOf(eventType) : title);
        event.setStartDate(startDate);
        event.setEndDate(endDate);
        event.setColor(colorOf(eventType));
        event.setType(eventType);
        event.setPatternId("");
        event.setTimeAdd(System.currentTimeMillis() / 1000L);
        if (update) {
            // The event keeps its id on update. A copy, like a new event, is added under a fresh
            // UUID.
            planDataAccess.updatePlanStatusFollowId(editId, event);
        } else {
            planDataAccess.addNewPlanStatus(event);
        }
    }

    @OnClick(R.id.imgBack)
    void clickBack() {
        Utils.hideKeyboard(this);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Recomputed on every resume, so a change of display mode made elsewhere shows when the
        // screen returns.
        boolean light = Utils.getDisplayMode(this) == 1;
        llBackground.setBackgroundColor(ContextCompat.getColor(this, light ? R.color.white : R.color.dark_bg));
        Utils.setTextColor(ContextCompat.getColor(this, light ? R.color.primary : R.color.white),
                new TextView[]{tvStartDate, tvEndDate, edtNumDays, edtEventTitle});
    }

    @Override
    public Context getContext() {
        return this;
    }
}
