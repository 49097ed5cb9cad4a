/*
 * Renders one day box of a seven-day week view. buildView decides whether an early duty falls on
 * the following day, shows or hides the early-duty bell with a tap dialog giving its start time,
 * and appends one WeekViewDateRow per listed event. setDate writes the day number and weekday and
 * toggles the today marker, whose bell depends on the isEarly flag left by the last buildView, so
 * buildView must run first for that bell to be right. The display time zone comes from shared
 * preferences and is read once, when the view is built.
 */
package aero.crewlounge.connect.util.widget.weekview7box;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.common.constants.DutyType;
import aero.crewlounge.connect.mvp.db.EventsDataAccess;
import aero.crewlounge.connect.mvp.model.Event;
import aero.crewlounge.connect.util.StorageUtils;
import aero.crewlounge.connect.util.Utils;

import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class WeekView7BoxDate extends CustomViewBase {
    @BindView(R.id.seven_box_date)
    TextView mSevenBoxDate;
    @BindView(R.id.seven_box_date_of_week)
    TextView mSevenBoxDateOfWeek;
    @BindView(R.id.seven_box_date_linear)
    LinearLayout mSevenBoxDateLinear;
    @BindView(R.id.tvToday)
    TextView tvToday;
    @BindView(R.id.rl_early)
    LinearLayout rlEarly;
    @BindView(R.id.ic_bell)
    ImageView iconBell;
    @BindView(R.id.ll_today)
    LinearLayout llToday;
    @BindView(R.id.ic_bell_today)
    ImageView icBellToday;

    private EventsDataAccess eventsDataAccess;
    private TimeZone mTimezone;
    /**
     * Set by buildView and read by setDate for the bell in the today marker; stays false until
     * buildView runs.
     */
    private boolean isEarly;

    public WeekView7BoxDate(Context context) {
        super (context);
        init (context);
    }

    public WeekView7BoxDate(Context context, AttributeSet attrs) {
        super (context, attrs);
        init (context);
    }

    /**
     * Runs after the base constructor has inflated and bound the layout, so these fields are still
     * null during initUI. A missing preference gives UTC, and an unknown zone id yields GMT from
     * TimeZone.getTimeZone.
     */
    private void init (Context context) {
        eventsDataAccess = new EventsDataAccess(context);
        mTimezone = TimeZone.getTimeZone(StorageUtils.getStringFromSharedPref(context, "pref_display_hours_in_timezone", "UTC"));
    }

    @Override
    protected void initUI() {
        super.initUI();

    }

    public void buildView(ArrayList<Event> eventList, Date startDate) {

        // The day's UTC midnight and the events' local starts are read in UTC, not in the device
        // zone; getNextDayEvents uses the display time zone.
        Calendar calTomorrow = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        calTomorrow.setTimeInMillis(startDate.getTime());
        // calTomorrow serves only for its day-of-month, which is compared below with each
        // candidate event's.
        calTomorrow.add(Calendar.DATE, 1);
        // Candidates come from the whole event store, limited to the day after startDate in the
        // display zone.
        ArrayList<Event> nextDayEvents = getNextDayEvents(mTimezone, startDate.getTime());

        if (nextDayEvents.size() > 0) {
            // The first event that passes every check shows the bell and breaks out before the
            // reset at the bottom; each event that fails resets isEarly and hides the bell, so the
            // result is true only when some event passes.
            for (int i = 0; i < nextDayEvents.size(); i++) {
                Event event = nextDayEvents.get(i);
                long today = event.getStartLocal();
                Calendar calEvent = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
                calEvent.setTimeInMillis(today * 1000L);

                // All-day off, all-day events, flights and hotels never trigger the bell; every
                // other duty type can.
                if (event.getDutyType() != DutyType.ALL_DAY_OFF && event.getDutyType() != DutyType.ALL_DAY_EVENT && event.getDutyType() != DutyType.FLIGHT &&
                        event.getDutyType() != DutyType.HOTEL) {
                    // An event qualifies when its start hour is 0, 1 or 2 and its start's
                    // day-of-month equals calTomorrow's.
                    if (calEvent.get(Calendar.HOUR_OF_DAY) >= 0 && calEvent.get(Calendar.HOUR_OF_DAY) < 3) {
                        if (calEvent.get(Calendar.DATE) == calTomorrow.get(Calendar.DATE)) {
                            rlEarly.setVisibility(VISIBLE);
                            String mHour;
                            String mMinute;

                            // Zero-padding to two digits: a start at hour 2, minute 5 gives "02"
                            // and "05", so the message is formatted with "02:05".
                            if (calEvent.get(Calendar.HOUR_OF_DAY) < 10) {
                                mHour = "0" + calEvent.get(Calendar.HOUR_OF_DAY);
                            } else {
                                mHour = String.valueOf(calEvent.get(Calendar.HOUR_OF_DAY));
                            }

                            if (calEvent.get(Calendar.MINUTE) < 10) {
                                mMinute = "0" + calEvent.get(Calendar.MINUTE);
                            } else {
                                mMinute = String.valueOf(calEvent.get(Calendar.MINUTE));
                            }

                            String ealryMessage = String.format(mContext.getString(R.string.early_duty_message), mHour + ":" + mMinute);

                            // Both bells, the one in the box and the one in the today marker, open
                            // the same dialog with the captured message; these listeners are set
                            // only when an early duty is found.
                            iconBell.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    new AlertDialog.Builder(mContext)
                                            .setMessage(ealryMessage)
                                            .setNegativeButton("OK", null)
                                            .create().show();
                                }
                            });

                            icBellToday.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    new AlertDialog.Builder(mContext)
                                            .setMessage(ealryMessage)
                                            .setNegativeButton("OK", null)
                                            .create().show();
                                }
                            });
                            isEarly = true;
                            break;
                        }
                    }
                }
                isEarly = false;
                rlEarly.setVisibility(GONE);
            }
        } else {
            isEarly = false;
            rlEarly.setVisibility(GONE);
        }

        requestLayout();
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd", Locale.ENGLISH);

        // Exactly two events that are both all-day off collapse into a single row built from the
        // first; otherwise at most the first five events get a row each.
        if (eventList.size() == 2 && eventList.get(0).getDutyType() == DutyType.ALL_DAY_OFF && eventList.get(1).getDutyType() == DutyType.ALL_DAY_OFF) {
            WeekViewDateRow viewRow = new WeekViewDateRow(mContext);
            // startDate reaches the row in seconds; rows are appended after the layout's own
            // children and after any rows added by an earlier call.
            viewRow.bindData(eventList.get(0), startDate.getTime() / 1000L);
            addView(viewRow);
        } else {
            for (int i = 0; i < eventList.size() && i < 5; ++i) {
                WeekViewDateRow viewRow = new WeekViewDateRow(mContext);
                viewRow.bindData(eventList.get(i), startDate.getTime() / 1000L);
                addView(viewRow);
            }
        }

        invalidate();
    }

    /**
     * Returns events whose UTC start falls from midnight of the day after startDate up to
     * midnight two days after it, in the given zone. The whole time of day is reset to zero.
     */
    private ArrayList<Event> getNextDayEvents(TimeZone homeTimezone, long startDate) {
        ArrayList<Event> mEventsNextDay = new ArrayList<>();
        // Reads every stored event on each call, then filters in memory.
        ArrayList<Event> mEvents = eventsDataAccess.getAllEvent();

        // Example: startDate at 22:00 UTC on day D with a UTC+2 zone is 00:00 on D+1 in that zone,
        // so the window runs from 00:00 on D+2 to 00:00 on D+3 there, that is 22:00 UTC on D+1 to
        // 22:00 UTC on D+2.
        Calendar calMinDate = Calendar.getInstance(homeTimezone);
        calMinDate.setTimeInMillis(startDate);
        calMinDate.add(Calendar.DATE, 1);
        calMinDate.set(Calendar.HOUR_OF_DAY, 0);
        calMinDate.set(Calendar.MINUTE, 0);
        calMinDate.set(Calendar.SECOND, 0);
        calMinDate.set(Calendar.MILLISECOND, 0);

        Calendar calMaxDate = Calendar.getInstance(homeTimezone);
        calMaxDate.setTimeInMillis(startDate);
        calMaxDate.add(Calendar.DATE, 2);
        calMaxDate.set(Calendar.HOUR_OF_DAY, 0);
        calMaxDate.set(Calendar.MINUTE, 0);
        calMaxDate.set(Calendar.SECOND, 0);
        calMaxDate.set(Calendar.MILLISECOND, 0);

        if (mEvents.size() == 0) return new ArrayList<>();
        for (Event event : mEvents) {
            // Start times are in seconds, so the bounds are divided down from milliseconds; the
            // lower bound is inclusive and the upper exclusive.
            if (event.getStartUTC() >= calMinDate.getTimeInMillis() / 1000L && event.getStartUTC() < calMaxDate.getTimeInMillis() / 1000L) {
                mEventsNextDay.add(event);
            }
        }

        return mEventsNextDay;
    }

    public void setDate(Date date, boolean bShowToday, boolean isFuture) {
        // Day number without a leading zero and a three-letter English weekday name, whatever the
        // device locale.
        SimpleDateFormat dateFormat = new SimpleDateFormat("d", Locale.ENGLISH);
        SimpleDateFormat dateFormatOfWeek = new SimpleDateFormat("EEE", Locale.ENGLISH);
        // The day's UTC midnight is read in UTC, as the week places the duties.
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        dateFormatOfWeek.setTimeZone(TimeZone.getTimeZone("UTC"));

        // Display mode 1 uses the primary colour for both labels; any other mode uses dark grey.
        int theme = Utils.getDisplayMode(mContext);

        if (theme == 1) {
            mSevenBoxDate.setTextColor(this.getResources().getColor(R.color.primary));
            mSevenBoxDateOfWeek.setTextColor(this.getResources().getColor(R.color.primary));
        } else {
            mSevenBoxDate.setTextColor(this.getResources().getColor(R.color.mcc_grey_dark));
            mSevenBoxDateOfWeek.setTextColor(this.getResources().getColor(R.color.mcc_grey_dark));
        }

        mSevenBoxDate.setText(dateFormat.format(date));
        mSevenBoxDateOfWeek.setText(dateFormatOfWeek.format(date));

        // The today marker's bell shows only when the last buildView found an early duty; on any
        // other day the whole marker is hidden.
        if (bShowToday) {
            llToday.setVisibility(VISIBLE);
            if (isEarly) {
                icBellToday.setVisibility(VISIBLE);
            } else {
                icBellToday.setVisibility(GONE);
            }
        } else {
            llToday.setVisibility(GONE);
        }
    }


    /**
     * Inflated by the base constructor; the layout must contain every id bound above, since each
     * binding is required.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.week_view_7box_linear;
    }
}
