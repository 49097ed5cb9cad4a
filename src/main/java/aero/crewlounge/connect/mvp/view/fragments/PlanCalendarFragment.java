/*
 * Shows a month calendar of the user's shift plan and events, and opens a detail dialog for a
 * tapped day where the user can edit or delete what is shown. The calendar range, week start and
 * tap handling are set once in init, while setUpCalendar reloads events and the first pattern from
 * PlanDataAccess into fields that both the cell decorator and the click handler read. onResume and
 * every delete from the dialog call setUpCalendar again, so the calendar follows database changes.
 * Stored start and end dates are seconds at UTC midnight, so the default time zone is forced to
 * UTC before day arithmetic. Dates inside a repeating pattern are mapped to one of its stored days
 * by taking the day offset from the pattern start modulo the pattern length.
 */
package aero.crewlounge.connect.mvp.view.fragments;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.common.constants.DateFormat;
import aero.crewlounge.connect.mvp.base.BaseFragment;
import aero.crewlounge.connect.mvp.db.PlanDataAccess;
import aero.crewlounge.connect.mvp.model.PlanModel;
import aero.crewlounge.connect.mvp.model.PlanStatusModel;
import aero.crewlounge.connect.mvp.view.activities.PlanAddActivity;
import aero.crewlounge.connect.task.PrintEmail.PrintPlan;
import aero.crewlounge.connect.util.StorageUtils;
import aero.crewlounge.connect.util.Utils;
import aero.crewlounge.connect.util.widget.AlertDialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.squareup.timessquare.CalendarCellDecorator;
import com.squareup.timessquare.CalendarCellView;
import com.squareup.timessquare.CalendarPickerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class PlanCalendarFragment extends BaseFragment {

    @BindView(R.id.llBackground)
    LinearLayout llBackground;
    @BindView(R.id.calendar_view)
    CalendarPickerView calendar;
    @BindView(R.id.tvEarly)
    TextView tvEarly;
    @BindView(R.id.tvLate)
    TextView tvLate;
    @BindView(R.id.tvOn)
    TextView tvOn;
    @BindView(R.id.tvOff)
    TextView tvOff;
    @BindView(R.id.tvPart)
    TextView tvPart;
    @BindView(R.id.lineDivider)
    View lineDivider;
    /**
     * Set by newInstance, or filled from getActivity in init when the fragment was built without
     * it (for example, when the system recreates it through the no-argument constructor).
     */
    private Context mContext;
    private ProgressDialog mProgressDialog;
    private SimpleDateFormat sdf;
    PlanDataAccess planDataAccess;
    /**
     * Parsed with Boolean.valueOf, so any stored value other than "true" (in any letter case)
     * makes weeks start on Sunday instead of Monday.
     */
    private boolean isMonday;
    private boolean isFirstCreate;
    /**
     * Every row from getAllEvent. The click handler searches it to find what covers a tapped date.
     */
    private ArrayList<PlanStatusModel> listPlanStatus;
    /**
     * All patterns. Only index 0 is ever read, so a single pattern drives both shading and the
     * dialog.
     */
    private ArrayList<PlanModel> pattern;
    /**
     * Rows from getAllEventNotPat. Only these produce the event marker in the cell decorator.
     */
    private ArrayList<PlanStatusModel> listPlanEvents;
    /**
     * Per-day entries of the first pattern, indexed by position in its cycle. Left empty when no
     * pattern exists, so the cycle lookups below find no entry.
     */
    private ArrayList<PlanStatusModel> listPlanStatusOfPattern;
    private SimpleDateFormat simpleDateFormat;

    /**
     * Keeps the passed context in a plain field. That field does not survive recreation, which is
     * why init falls back to the activity.
     */
    public static PlanCalendarFragment newInstance(Context context) {
        PlanCalendarFragment fragment = new PlanCalendarFragment();
        fragment.mContext = context;
        return fragment;
    }

    @Override
    protected void init() {
        if (mContext == null) mContext = getActivity();
        planDataAccess = new PlanDataAccess(mContext);
        isMonday = Boolean.valueOf(StorageUtils.getStringFromSharedPref(mContext, "pref_first_weekday_new", "true"));
        // Changes the default zone for the whole process, so every Calendar.getInstance below and
        // in the callbacks works in UTC, matching the UTC midnights stored for plan dates.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        Calendar oneYearFromNow = Calendar.getInstance();
        // The end of the selectable range lies 50 years ahead.
        oneYearFromNow.add(Calendar.YEAR, 50);
        Date today = new Date();
        // Fallback range start: the first day of the current month at 00:00:00 UTC, used when no
        // events exist or when all events start after it.
        Calendar twoYearAgo = Calendar.getInstance();
        twoYearAgo.setTimeZone(TimeZone.getTimeZone("UTC"));
        twoYearAgo.set(Calendar.DAY_OF_MONTH, 01);
        twoYearAgo.set(Calendar.HOUR_OF_DAY, 0);
        twoYearAgo.set(Calendar.MINUTE, 0);
        twoYearAgo.set(Calendar.SECOND, 0);
        calendar.setFirstDayOfWeek(isMonday);
        ArrayList<Date> arrayList = new ArrayList<>();
        List<PlanStatusModel> events = planDataAccess.getAllEvent();
        // Finds the smallest start date among all events. The range then starts at the earlier of
        // that day and the first of the current month. Stored seconds are multiplied by 1000 to
        // get milliseconds.
        if (events.size() > 0) {
            long start = events.get(0).getStartDate();
            for (int i = 0; i < events.size(); i++) {
                if (start >= events.get(i).getStartDate()) {
                    start = events.get(i).getStartDate();
                }
            }
            Date dStart = new Date(Math.min(start * 1000, twoYearAgo.getTimeInMillis()));
            // Today is preselected only when events exist. The empty branch leaves the selection
            // unset.
            calendar.init(dStart, oneYearFromNow.getTime(), false)
                    .withSelectedDate(today);
        } else {
            calendar.init(twoYearAgo.getTime(), oneYearFromNow.getTime(), false);
        }

        isFirstCreate = true;
        simpleDateFormat = DateFormat.DATE_PICKER_FORMAT;
        // Stored dates are UTC midnights, so formatting in UTC keeps the shown day from shifting
        // by one in other zones.
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        sdf = new SimpleDateFormat("yyyy-MM-dd");
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        // This handler reads listPlanStatus, pattern and listPlanStatusOfPattern, so setUpCalendar
        // must already have filled them before the first tap. Each path returns false.
        calendar.setCellClickInterceptor(new CalendarPickerView.CellClickInterceptor() {
            @Override
            public boolean onCellClicked(Date date) {
                TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
                // The cell's date, converted to seconds so it can be compared with the stored
                // start and end dates.
                long dateClick = date.getTime() / 1000;
                PlanStatusModel listEventDataInDate = new PlanStatusModel();
                ArrayList<PlanStatusModel> listEvent = new ArrayList<>();
                if (listPlanStatus.size() > 0) {
                    for (int i = 0; i < listPlanStatus.size(); i++) {
                        long start = listPlanStatus.get(i).getStartDate();
                        long end = listPlanStatus.get(i).getEndDate();
                        // An event covers the tap when its start is at or before the tap and the
                        // tap is before the day after its end date. For example, with start equal
                        // to end equal to midnight D, a tap at D matches and a tap at D + 86400
                        // does not.
                        if (start <= dateClick && end + 86400 > dateClick) {
                            listEvent.add(listPlanStatus.get(i));
                        }
                    }
                }
                if (listEvent.size() > 0) {
                    long time = 0;
                    // Among overlapping events, the one with the largest timeAdd wins. The >=
                    // sends ties to the later list entry.
                    for (int i = 0; i < listEvent.size(); i++) {
                        if (listEvent.get(i).getTimeAdd() >= time) {
                            time = listEvent.get(i).getTimeAdd();
                            listEventDataInDate = listEvent.get(i);
                        }
                    }
                }
                // An id is present only if the event search found a match. If not, the tap falls
                // through to the pattern lookup.
                if (!TextUtils.isEmpty(listEventDataInDate.getId())) {
                    showDialogDetail(listEventDataInDate);
                } else {
                    if (pattern.size() < 1) {
                        return false;
                    }
                    // End of the pattern's first cycle, in seconds. Dates before it are not looked
                    // up in the pattern here. They are left to the event search above.
                    long patternEndTime = pattern.get(0).getStartDate() + pattern.get(0).getNumDays() * 24 * 60 * 60;
                    // A value of 0 means the pattern stops at its end date (that whole day
                    // included). Any other value means it repeats with no end.
                    if (pattern.get(0).getInfinite() == 0) {
                        if (dateClick >= patternEndTime && dateClick < pattern.get(0).getEndDate() + 86400) {
                            // The division truncates to whole days, and the modulo gives the
                            // position in the cycle. Example: with numDays 4, a tap 10 days after
                            // the start gives 10 % 4 = 2, the third entry of
                            // listPlanStatusOfPattern.
                            int subtractFromStartDate = Math.round((dateClick - pattern.get(0).getStartDate()) / 86400);
                            int dateInCycle = subtractFromStartDate % pattern.get(0).getNumDays();
                            // Cycle positions beyond the stored day entries show no dialog.
                            if (dateInCycle < listPlanStatusOfPattern.size()) {
                                showDialogDetail(listPlanStatusOfPattern.get(dateInCycle));
                            }

                        }
                    } else {
                        if (dateClick >= patternEndTime) {
                            int subtractFromStartDate = Math.round((dateClick - pattern.get(0).getStartDate()) / 86400);
                            int dateInCycle = subtractFromStartDate % pattern.get(0).getNumDays();
                            if (dateInCycle < listPlanStatusOfPattern.size()) {
                                showDialogDetail(listPlanStatusOfPattern.get(dateInCycle));
                            }
                        }
                    }
                }
                return false;
            }
        });

    }

    /**
     * Builds and shows one dialog for either a standalone event (no pattern id) or a pattern day.
     * Edit opens PlanAddActivity for that item, and Delete removes it and then reloads the
     * calendar through setUpCalendar.
     */
    private void showDialogDetail(PlanStatusModel planStatusModel) {
        AlertDialog dialogBuilder = new AlertDialog(mContext);
        // Read fresh here, while the start date below comes from the cached pattern field. Both
        // use only index 0.
        ArrayList<PlanModel> allPattern = planDataAccess.getAllPattern();
        View layoutView = getLayoutInflater().inflate(R.layout.dialog_plan_detail, null);

        // The transparent window background lets the rounded drawable set on llBackground show as
        // the dialog shape.
        dialogBuilder.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogBuilder.setView(layoutView);
        LinearLayout llDialogBackground = layoutView.findViewById(R.id.llBackground);
        LinearLayout llRepeat = layoutView.findViewById(R.id.llRepeat);
        TextView tvTitleType = layoutView.findViewById(R.id.tvTitleType);
        TextView tvType = layoutView.findViewById(R.id.tvType);
        TextView tvName = layoutView.findViewById(R.id.tvName);
        TextView tvStartDate = layoutView.findViewById(R.id.tvStartDate);
        TextView tvDay = layoutView.findViewById(R.id.tvDay);
        TextView tvRepeat = layoutView.findViewById(R.id.tvRepeat);
        TextView tvDelete = layoutView.findViewById(R.id.tvDelete);
        TextView tvEdit = layoutView.findViewById(R.id.tvEdit);
        TextView tvLabel = layoutView.findViewById(R.id.tvLabel);
        View dividerTitle = layoutView.findViewById(R.id.dividerTitle);
        View dividerDate = layoutView.findViewById(R.id.dividerDate);
        View dividerDay = layoutView.findViewById(R.id.dividerDay);
        View dividerRepeat = layoutView.findViewById(R.id.dividerRepeat);
        // display mode 1 is the light theme
        if (Utils.getDisplayMode(mContext) == 1) {
            llDialogBackground.setBackground(mContext.getResources().getDrawable(R.drawable.dialog_app_company_function_bg));
            dividerTitle.setBackgroundColor(mContext.getResources().getColor(R.color.mcc_grey_medium_light_theme));
            dividerDate.setBackgroundColor(mContext.getResources().getColor(R.color.mcc_grey_medium_light_theme));
            dividerDay.setBackgroundColor(mContext.getResources().getColor(R.color.mcc_grey_medium_light_theme));
            dividerRepeat.setBackgroundColor(mContext.getResources().getColor(R.color.mcc_grey_medium_light_theme));
            tvTitleType.setTextColor(mContext.getResources().getColor(R.color.primary));
        } else {
            llDialogBackground.setBackground(mContext.getResources().getDrawable(R.drawable.dialog_app_company_function_dark_bg));
            dividerTitle.setBackgroundColor(mContext.getResources().getColor(R.color.mcc_grey_medium_dark_theme));
            dividerDate.setBackgroundColor(mContext.getResources().getColor(R.color.mcc_grey_medium_dark_theme));
            dividerDay.setBackgroundColor(mContext.getResources().getColor(R.color.mcc_grey_medium_dark_theme));
            dividerRepeat.setBackgroundColor(mContext.getResources().getColor(R.color.mcc_grey_medium_dark_theme));
            tvTitleType.setTextColor(mContext.getResources().getColor(R.color.white));
        }
        // An empty pattern id marks a standalone event. It shows title, start and end date, and
        // hides the type and repeat rows.
        if (TextUtils.isEmpty(planStatusModel.getPatternId())) {
            tvTitleType.setText("Event");
            tvDelete.setText("Delete Event");
            tvName.setVisibility(View.VISIBLE);
            tvName.setText(planStatusModel.getTitle());
            tvType.setVisibility(View.GONE);
            llRepeat.setVisibility(View.GONE);
            dividerRepeat.setVisibility(View.GONE);
            Calendar timeStart = Calendar.getInstance();
            timeStart.setTime(new Date(planStatusModel.getStartDate() * 1000));
            timeStart.set(Calendar.HOUR_OF_DAY, 0);
            timeStart.set(Calendar.MINUTE, 0);
            timeStart.set(Calendar.SECOND, 0);
            Calendar timeEnd = Calendar.getInstance();
            timeEnd.setTime(new Date(planStatusModel.getEndDate() * 1000));
            timeEnd.set(Calendar.HOUR_OF_DAY, 0);
            timeEnd.set(Calendar.MINUTE, 0);
            timeEnd.set(Calendar.SECOND, 0);
            timeEnd.add(Calendar.DAY_OF_MONTH, 1);
            long diff = timeEnd.getTimeInMillis() - timeStart.getTimeInMillis();
            tvLabel.setText("End Date");
            tvDay.setText(simpleDateFormat.format(planStatusModel.getEndDate() * 1000));
            tvStartDate.setText(simpleDateFormat.format(planStatusModel.getStartDate() * 1000));
        } else {
            tvTitleType.setText("Pattern");
            tvDelete.setText("Delete Pattern");
            tvName.setVisibility(View.GONE);
            llRepeat.setVisibility(View.VISIBLE);
            dividerRepeat.setVisibility(View.VISIBLE);
            tvLabel.setText("Number of Days");
            tvDay.setText(String.valueOf(allPattern.get(0).getNumDays()));
            if (allPattern.get(0).getInfinite() == 1) {
                tvRepeat.setText("On");
            } else {
                tvRepeat.setText("Off");
            }
            tvStartDate.setText(simpleDateFormat.format(pattern.get(0).getStartDate() * 1000));
            tvType.setVisibility(View.VISIBLE);
            // Type codes 1 to 5 map to Early, Late, On, Off and Part%. Any other code also shows
            // On.
            switch (planStatusModel.getType()) {
                case 1:
                    tvType.setText("Early");
                    break;
                case 2:
                    tvType.setText("Late");
                    break;
                case 3:
                    tvType.setText("On");
                    break;
                case 4:
                    tvType.setText("Off");
                    break;
                case 5:
                    tvType.setText("Part%");
                    break;
                default:
                    tvType.setText("On");
                    break;
            }
        }
        tvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // For a pattern day, the edit screen gets the pattern's id with PLAN_ADD_IS_EVENT
                // 0. For an event, it gets the event's id with 1. PLAN_ADD_COPY is false in both
                // cases.
                if (!TextUtils.isEmpty(planStatusModel.getPatternId())) {
                    Intent i = new Intent(getActivity(), PlanAddActivity.class);
                    i.putExtra(PlanAddActivity.PLAN_ADD_ID, pattern.get(0).getId());
                    i.putExtra(PlanAddActivity.PLAN_ADD_IS_EVENT, 0);
                    i.putExtra(PlanAddActivity.PLAN_ADD_COPY, false);
                    startActivity(i);
                    dialogBuilder.dismiss();
                } else {
                    Intent i = new Intent(getActivity(), PlanAddActivity.class);
                    i.putExtra(PlanAddActivity.PLAN_ADD_ID, planStatusModel.getId());
                    i.putExtra(PlanAddActivity.PLAN_ADD_IS_EVENT, 1);
                    i.putExtra(PlanAddActivity.PLAN_ADD_COPY, false);
                    startActivity(i);
                    dialogBuilder.dismiss();
                }
            }
        });
        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(planStatusModel.getPatternId())) {
                    // The pattern's day entries are removed before the pattern row itself, both
                    // keyed by the first pattern's id.
                    planDataAccess.delEventPatternFollowPatId(pattern.get(0).getId());
                    planDataAccess.delPatternFollowId(pattern.get(0).getId());
                } else {
                    planDataAccess.delEventFollowId(planStatusModel.getId());
                }
                // Reloads the lists so the calendar and later taps no longer see the deleted rows.
                setUpCalendar();
                dialogBuilder.dismiss();
            }
        });
        dialogBuilder.show();
        // The size is set after show so the window takes it. Example: a 1080 px wide screen gives
        // a dialog 756 px wide.
        int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.7);
        dialogBuilder.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected int getContentResId() {
        return R.layout.fragment_plan_calendar;
    }


    @Override
    protected void onCreateFragment(View view) {
    }

    /**
     * Runs on every return to the screen, including after PlanAddActivity closes, so added or
     * edited items appear without any other refresh.
     */
    @Override
    public void onResume() {
        super.onResume();
        setUpCalendar();
        updateDisplay();
        Utils.logFireBaseAnalytic(mContext, "plan_calendar_screen");
    }

    /**
     * Reloads all plan data into the fields shared with the click handler, then attaches a
     * decorator that colours each cell from that data.
     */
    private void setUpCalendar() {
        listPlanStatus = planDataAccess.getAllEvent();
        pattern = planDataAccess.getAllPattern();
        listPlanEvents = planDataAccess.getAllEventNotPat();
        // Reset to an empty list first, so the decorator and click handler never see entries from
        // a pattern that no longer exists.
        listPlanStatusOfPattern = new ArrayList<>();
        if (pattern.size() > 0) {
            listPlanStatusOfPattern = planDataAccess.getEventPatternFollowId(pattern.get(0).getId());
        }
        final int mode = Utils.getDisplayMode(mContext);
        CalendarCellDecorator calendarCellDecorator = new CalendarCellDecorator() {
            @Override
            public void decorate(CalendarCellView cellView, Date date) {
                PlanStatusModel patternDataToday = new PlanStatusModel();
                TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
                cellView.getDayOfMonthTextView().setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                long dateClick = date.getTime() / 1000;
                Calendar c = Calendar.getInstance();
                c.setTime(date);
                if (mode == 1) {
                    cellView.setBackgroundItemColor(mContext.getResources().getColor(R.color.white));
                } else {
                    cellView.setBackgroundItemColor(mContext.getResources().getColor(R.color.dark_bg));
                }
                // Days from the next or previous month are shown in the grid. Their number text is
                // made transparent and both markers are cleared, with only weekend shading kept.
                if (!cellView.isCurrentMonth()) {
                    if (c.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY || c.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
                        if (mode == 1) {
                            cellView.setBackgroundItemColor(mContext.getResources().getColor(R.color.mcc_grey_light_light_theme));
                            cellView.setBackgroundColor(mContext.getResources().getColor(R.color.mcc_grey_light_light_theme));
                        } else {
                            cellView.setBackgroundItemColor(mContext.getResources().getColor(R.color.mcc_grey_light_dark_theme));
                            cellView.setBackgroundColor(mContext.getResources().getColor(R.color.mcc_grey_light_dark_theme));
                        }
                    } else {
                        cellView.setBackgroundColor(getResources().getColor(R.color.transparent));
                    }
                    cellView.setViewPatternColor(getResources().getColor(R.color.transparent));
                    cellView.setViewEventColor(getResources().getColor(R.color.transparent));
                    cellView.getDayOfMonthTextView().setTextColor(getResources().getColor(R.color.transparent));
                } else {
                    if (mode == 1) {
                        cellView.getDayOfMonthTextView().setTextColor(mContext.getResources().getColor(R.color.primary));
                    } else {
                        cellView.getDayOfMonthTextView().setTextColor(mContext.getResources().getColor(R.color.white));
                    }
                    if (c.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY || c.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
                        if (mode == 1) {
                            cellView.setBackgroundItemColor(mContext.getResources().getColor(R.color.mcc_grey_light_light_theme));
                            cellView.setBackgroundColor(mContext.getResources().getColor(R.color.mcc_grey_light_light_theme));
                        } else {
                            cellView.setBackgroundItemColor(mContext.getResources().getColor(R.color.mcc_grey_light_dark_theme));
                            cellView.setBackgroundColor(mContext.getResources().getColor(R.color.mcc_grey_light_dark_theme));
                        }
                    } else {
                        cellView.setBackgroundColor(getResources().getColor(R.color.transparent));
                    }
                    cellView.setViewPatternColor(getResources().getColor(R.color.transparent));
                    cellView.setViewEventColor(getResources().getColor(R.color.transparent));
                    cellView.getDayOfMonthTextView().setVisibility(View.VISIBLE);
                    cellView.getDayOfMonthTextView().setTextSize(14);
                    if (pattern.size() > 0) {
                        long patternStartTime = pattern.get(0).getStartDate();
                        // Unlike the click handler, shading starts on the pattern's start date
                        // itself. A limited pattern stops after its end date's full day.
                        if (pattern.get(0).getInfinite() == 0) {
                            if (dateClick >= patternStartTime && dateClick < pattern.get(0).getEndDate() + 86400) {
                                // Example: with numDays 7, a cell 15 days after the start lands on
                                // position 15 % 7 = 1 and takes the colour of the second stored
                                // day.
                                int subtractFromStartDate = Math.round((dateClick - pattern.get(0).getStartDate()) / 86400);
                                int dateInCycle = subtractFromStartDate % pattern.get(0).getNumDays();
                                if (dateInCycle < listPlanStatusOfPattern.size()) {
                                    // Color.parseColor throws IllegalArgumentException on strings
                                    // it cannot read, so stored colours must be in a form such as
                                    // "#RRGGBB".
                                    cellView.setViewPatternColor(Color.parseColor(listPlanStatusOfPattern.get(dateInCycle).getColor()));
                                }
                            }
                        } else {
                            if (dateClick >= patternStartTime) {
                                int subtractFromStartDate = Math.round((dateClick - pattern.get(0).getStartDate()) / 86400);
                                int dateInCycle = subtractFromStartDate % pattern.get(0).getNumDays();
                                if (dateInCycle < listPlanStatusOfPattern.size()) {
                                    cellView.setViewPatternColor(Color.parseColor(listPlanStatusOfPattern.get(dateInCycle).getColor()));
                                }
                            }
                        }
                    }
                    ArrayList<PlanStatusModel> listPatternData = new ArrayList<>();
                    patternDataToday = new PlanStatusModel();
                    // Same coverage rule as the click handler (start up to the end of the end
                    // date), but over getAllEventNotPat rows only.
                    if (listPlanEvents.size() > 0) {
                        for (int i = 0; i < listPlanEvents.size(); i++) {
                            long start = listPlanEvents.get(i).getStartDate();
                            long end = listPlanEvents.get(i).getEndDate();
                            if (start <= dateClick && end + 86400 > dateClick) {
                                listPatternData.add(listPlanEvents.get(i));
                            }
                        }
                    }
                    if (listPatternData.size() > 0) {
                        long time = 0;
                        // Keeps the covering event with the largest timeAdd. Later entries win
                        // ties, so its colour fills the event marker.
                        for (int i = 0; i < listPatternData.size(); i++) {
                            if (listPatternData.get(i).getTimeAdd() >= time) {
                                time = listPatternData.get(i).getTimeAdd();
                                if (listPatternData.get(i).getTimeAdd() >= patternDataToday.getTimeAdd()) {
                                    patternDataToday = listPatternData.get(i);
                                }
                            }
                        }
                    }
                    // No colour is set when no event covers the date, so the marker stays
                    // transparent from the reset above.
                    if (!TextUtils.isEmpty(patternDataToday.getColor())) {
                        cellView.setViewEventColor(Color.parseColor(patternDataToday.getColor()));
                    }
                }
            }
        };

        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        Calendar nextYear = Calendar.getInstance();
        nextYear.add(Calendar.YEAR, 70);

        // The new decorator is appended to whatever list the view already holds, and then handed
        // back through setDecorators.
        List<CalendarCellDecorator> list = calendar.getDecorators();
        if (list == null) {
            list = new ArrayList<>();
        }
        list.add(calendarCellDecorator);
        calendar.setTitleTextStyle(mContext, null, false, mode);
        calendar.setDecorators(list);
        calendar.setTextSize(14);
        // The week start is applied again here because this runs on each resume after init.
        calendar.setFirstDayOfWeek(isMonday);
    }

    @OnClick(R.id.tvPlanAdd)
    void clickAdd() {
        startActivity(new Intent(getActivity(), PlanAddActivity.class));
    }

    @OnClick(R.id.tvPlanPrint)
    void clickPrint() {
        genPdf();
    }

    /**
     * Writes the plan of the current year as a PDF (PrintPlan) behind the loading dialog, then
     * opens it.
     */
    public void genPdf() {
        showLoadingDialog();
        final PrintPlan printPlan = new PrintPlan(getActivity(), Calendar.getInstance().get(Calendar.YEAR));
        // The file is written off the main thread. The dialog is closed and the preview opened
        // back on it.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                printPlan.createFile();
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                dismissProgressDialog();
                // Cleared so the next showLoadingDialog call builds a new dialog instead of
                // skipping because one exists.
                mProgressDialog = null;
                // The preview is skipped if the activity went away while the file was being
                // written.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    printPlan.previewPdf();
                }
            }
        }.execute();
    }

    private void showLoadingDialog() {
        // The null check stops a second dialog from stacking when print is tapped again before the
        // first run finishes.
        if (getActivity() != null && !getActivity().isFinishing() && mProgressDialog == null) {
            mProgressDialog = Utils.getLoadingDialog(mContext, getString(R.string.loading));
            mProgressDialog.show();
            // The custom overlay layout is set after show, replacing the content the utility
            // dialog was created with.
            mProgressDialog.setContentView(R.layout.dialog_loading_overlay);
        }
    }

    private void dismissProgressDialog() {
        // Nothing is dismissed once the activity is gone or finishing. The caller still clears the
        // field afterwards.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (mProgressDialog != null) {
            if (mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
        }
    }

    /**
     * Applies light colours when the display mode is 1 and dark colours otherwise, to the
     * calendar, its weekday header and the legend labels.
     */
    private void updateDisplay() {
        if (Utils.getDisplayMode(mContext) == 1) {
            calendar.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            llBackground.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            lineDivider.setBackgroundColor(mContext.getResources().getColor(R.color.mcc_grey_medium_light_theme));
            calendar.setWeekDayColor(mContext.getResources().getColor(R.color.primary));
            calendar.setWeekDayBgColor(mContext.getResources().getColor(R.color.mcc_grey_medium_light_theme));
            tvEarly.setTextColor(mContext.getResources().getColor(R.color.primary));
            tvLate.setTextColor(mContext.getResources().getColor(R.color.primary));
            tvOn.setTextColor(mContext.getResources().getColor(R.color.primary));
            tvOff.setTextColor(mContext.getResources().getColor(R.color.primary));
            tvPart.setTextColor(mContext.getResources().getColor(R.color.primary));
        } else {
            calendar.setBackgroundColor(mContext.getResources().getColor(R.color.dark_bg));
            llBackground.setBackgroundColor(mContext.getResources().getColor(R.color.dark_bg));
            lineDivider.setBackgroundColor(mContext.getResources().getColor(R.color.mcc_grey_medium_dark_theme));
            calendar.setWeekDayColor(mContext.getResources().getColor(R.color.white));
            calendar.setWeekDayBgColor(mContext.getResources().getColor(R.color.mcc_grey_medium_dark_theme));
            tvEarly.setTextColor(mContext.getResources().getColor(R.color.white));
            tvLate.setTextColor(mContext.getResources().getColor(R.color.white));
            tvOn.setTextColor(mContext.getResources().getColor(R.color.white));
            tvOff.setTextColor(mContext.getResources().getColor(R.color.white));
            tvPart.setTextColor(mContext.getResources().getColor(R.color.white));
        }
    }


}
