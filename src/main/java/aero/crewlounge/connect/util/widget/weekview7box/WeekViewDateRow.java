/*
 * Renders one event row inside a day box. bindData first decides whether the row's background is
 * shown, through Utils.showHideEvent with the event's own type or, for a flight, simulator or
 * deadhead that has a stored FDP duty, with type 7. It then sets icon, colours and label per duty
 * type, and for flight, simulator, other and deadhead shows an arrow when DateUtils.checkOtherDate
 * holds for the event's start and end but not for its end and the shown day. Times come from the
 * stored local values when the airfield-local preference is set, otherwise from UTC shifted by the
 * display zone's offset.
 */
package aero.crewlounge.connect.util.widget.weekview7box;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.common.constants.DutyType;
import aero.crewlounge.connect.mvp.db.EventsDataAccess;
import aero.crewlounge.connect.mvp.model.Event;
import aero.crewlounge.connect.util.DateUtils;
import aero.crewlounge.connect.util.StorageUtils;
import aero.crewlounge.connect.util.Utils;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.BindView;

import java.util.TimeZone;

import org.jsoup.parser.TokenQueue;

public class WeekViewDateRow extends CustomViewBase {
    @BindView(R.id.tv_7box_event)
    TextView mEventName;
    @BindView(R.id.iv_7box_duty_type)
    ImageView mImageView;
    @BindView(R.id.ivArrow)
    AppCompatImageView imvArrow;
    @BindView(R.id.llBackground)
    LinearLayout llBackground;

    public WeekViewDateRow(Context context) {
        super (context);
        mContext = context;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.week_view_7box_cell;
    }

    /**
     * longDate is the shown day's start in seconds, as passed by WeekView7BoxDate.buildView; it is
     * narrowed to int for the date checks.
     */
    public void bindData(Event item, long longDate) {
        // A new data-access object is created on every bind.
        EventsDataAccess eventsDataAccess = new EventsDataAccess(mContext);
        Event event = item;
        Event dutyFDP = null;
        // Only flights, simulator sessions and deadheads are looked up, by the event's UTC start
        // and end.
        if (event.getDutyType() == DutyType.SIMULATOR || event.getDutyType() == DutyType.FLIGHT || event.getDutyType() == DutyType.DEADHEAD) {
            dutyFDP = eventsDataAccess.getDutyFDP(event.getStartUTC(), event.getEndUTC());
        }
        if (dutyFDP != null) {
            // When an FDP duty is found, visibility follows the setting for type 7 instead of the
            // event's own type.
            if (Utils.showHideEvent(mContext, 7)) {
                llBackground.setVisibility(VISIBLE);
            } else {
                llBackground.setVisibility(GONE);
            }
        } else {
            if (Utils.showHideEvent(mContext, item.getDutyType())) {
                llBackground.setVisibility(VISIBLE);
            } else {
                llBackground.setVisibility(GONE);
            }
        }
        // Same preference as in WeekView7BoxDate; a missing value gives UTC.
        TimeZone timeZone = TimeZone.getTimeZone(StorageUtils.getStringFromSharedPref(mContext, "pref_display_hours_in_timezone", "UTC"));
        // Defaults to false, so UTC times shifted into the display zone are used unless the
        // preference is set.
        boolean isLocal = StorageUtils.getBooleanFromSharedPref(mContext, "pref_select_airfield_local_time", false);
        switch (item.getDutyType()) {
            case DutyType.FLIGHT:
                mEventName.setVisibility(VISIBLE);
                mImageView.setVisibility(VISIBLE);
                mImageView.setImageResource(R.drawable.ic_duty_flight);
                mImageView.setBackgroundResource(R.color.list_item_flight);
                mEventName.setTextColor(getContext().getResources().getColor(R.color.list_item_flight));
                // UTC seconds are shifted into the display zone: getOffset takes and returns
                // milliseconds, so with a UTC+2 zone a start of 23:00 UTC gets 7,200,000 / 1000 =
                // 7200 seconds added and is tested as 01:00 the next day.
                if (!isLocal) {
                    if (DateUtils.checkOtherDate(item.getStartUTC() + timeZone.getOffset(item.getStartUTC() * 1000L) / 1000, item.getEndUTC() + timeZone.getOffset(item.getEndUTC() * 1000L) / 1000) && !DateUtils.checkOtherDate(item.getEndUTC() + timeZone.getOffset(item.getEndUTC() * 1000L) / 1000, (int) longDate)) {
                        // The arrow is only ever made visible here; buildView binds each row on a
                        // fresh instance, so it starts from the layout's default state.
                        imvArrow.setVisibility(VISIBLE);
                        imvArrow.setColorFilter(getResources().getColor(R.color.list_item_flight));
                        // With the arrow the label is the destination alone; otherwise it is
                        // departure and destination joined by " - " and passed through jsoup's
                        // TokenQueue.unescape.
                        mEventName.setText(item.getDestination());
                    } else
                        mEventName.setText(TokenQueue.unescape(item.getDeparture() + " - " + item.getDestination()));
                } else {
                    // Stored local times are used as they are, with no zone offset.
                    if (DateUtils.checkOtherDate(item.getStartLocal(), item.getEndLocal()) && !DateUtils.checkOtherDate(item.getEndLocal(), (int) longDate)) {
                        imvArrow.setVisibility(VISIBLE);
                        imvArrow.setColorFilter(getResources().getColor(R.color.list_item_flight));
                        mEventName.setText(item.getDestination());
                    } else
                        mEventName.setText(TokenQueue.unescape(item.getDeparture() + " - " + item.getDestination()));
                }
                break;
            case DutyType.SIMULATOR:
                mEventName.setVisibility(VISIBLE);
                mImageView.setVisibility(VISIBLE);
                // Display mode 1 uses the light simulator icon and colour, any other mode the dark
                // ones; the arrow is tinted here even when it stays hidden.
                int theme = Utils.getDisplayMode(mContext);
                if (theme == 1) {
                    mImageView.setImageResource(R.drawable.ic_duty_simulator);
                    mImageView.setBackgroundResource(R.color.list_item_duty_simulator);
                    mEventName.setTextColor(getContext().getResources().getColor(R.color.list_item_duty_simulator));
                    imvArrow.setColorFilter(getResources().getColor(R.color.list_item_duty_simulator));
                } else {
                    mImageView.setImageResource(R.drawable.ic_duty_simulator_dark);
                    mImageView.setBackgroundResource(R.color.mcc_sim_dark);
                    mEventName.setTextColor(getContext().getResources().getColor(R.color.mcc_sim_dark));
                    imvArrow.setColorFilter(getResources().getColor(R.color.mcc_sim_dark));
                }
                if (!isLocal) {
                    if (DateUtils.checkOtherDate(item.getStartUTC() + timeZone.getOffset(item.getStartUTC() * 1000L) / 1000, item.getEndUTC() + timeZone.getOffset(item.getEndUTC() * 1000L) / 1000) && !DateUtils.checkOtherDate(item.getEndUTC() + timeZone.getOffset(item.getEndUTC() * 1000L) / 1000, (int) longDate)) {
                        imvArrow.setVisibility(VISIBLE);
                    }
                } else {
                    if (DateUtils.checkOtherDate(item.getStartLocal(), item.getEndLocal()) && !DateUtils.checkOtherDate(item.getEndLocal(), (int) longDate)) {
                        imvArrow.setVisibility(VISIBLE);
                    }
                }
                // The label is the event code whether or not the arrow shows.
                mEventName.setText(TokenQueue.unescape(item.getEventCode()));
                break;
            case DutyType.OTHER:
                mEventName.setVisibility(VISIBLE);
                mImageView.setVisibility(VISIBLE);
                mImageView.setImageResource(R.drawable.ic_duty_other);
                mImageView.setBackgroundResource(R.color.list_item_duty_other);
                mEventName.setTextColor(getContext().getResources().getColor(R.color.list_item_duty_other));
                // Same arrow test as for flights, but the arrow is tinted only when shown and the
                // label never changes.
                if (!isLocal) {
                    if (DateUtils.checkOtherDate(item.getStartUTC() + timeZone.getOffset(item.getStartUTC() * 1000L) / 1000, item.getEndUTC() + timeZone.getOffset(item.getEndUTC() * 1000L) / 1000) && !DateUtils.checkOtherDate(item.getEndUTC() + timeZone.getOffset(item.getEndUTC() * 1000L) / 1000, (int) longDate)) {
                        imvArrow.setVisibility(VISIBLE);
                        imvArrow.setColorFilter(getResources().getColor(R.color.list_item_duty_other));
                    }
                } else {
                    if (DateUtils.checkOtherDate(item.getStartLocal(), item.getEndLocal()) && !DateUtils.checkOtherDate(item.getEndLocal(), (int) longDate)) {
                        imvArrow.setVisibility(VISIBLE);
                        imvArrow.setColorFilter(getResources().getColor(R.color.list_item_duty_other));
                    }
                }
                mEventName.setText(TokenQueue.unescape(item.getEventCode()));
                break;
            // All-day events, all-day off and hotels get icon, colour and event code but never an
            // arrow.
            case DutyType.ALL_DAY_EVENT:
                mEventName.setVisibility(VISIBLE);
                mImageView.setVisibility(VISIBLE);
                mImageView.setImageResource(R.drawable.ic_duty_all_day_event);
                mImageView.setBackgroundResource(R.color.list_item_duty_all_day_event);
                mEventName.setTextColor(getContext().getResources().getColor(R.color.list_item_duty_all_day_event));
                mEventName.setText(TokenQueue.unescape(item.getEventCode()));
                break;
            case DutyType.ALL_DAY_OFF:
                mEventName.setVisibility(VISIBLE);
                mImageView.setVisibility(VISIBLE);
                mImageView.setImageResource(R.drawable.ic_duty_all_day_off);
                mImageView.setBackgroundResource(R.color.list_item_duty_all_day_off);
                mEventName.setTextColor(getContext().getResources().getColor(R.color.list_item_duty_all_day_off));
                mEventName.setText(TokenQueue.unescape(item.getEventCode()));
                break;
            case DutyType.HOTEL:
                mEventName.setVisibility(VISIBLE);
                mImageView.setVisibility(VISIBLE);
                mImageView.setImageResource(R.drawable.ic_duty_hotel);
                mImageView.setBackgroundResource(R.color.list_item_duty_hotel);
                mEventName.setTextColor(getContext().getResources().getColor(R.color.list_item_duty_hotel));
                mEventName.setText(TokenQueue.unescape(item.getEventCode()));
                break;
            // FDP rows hide name and icon, leaving only the background whose visibility was set
            // above.
            case DutyType.FDP:
                mEventName.setVisibility(GONE);
                mImageView.setVisibility(GONE);
                break;
            case DutyType.DEADHEAD:
                mEventName.setVisibility(VISIBLE);
                mImageView.setVisibility(VISIBLE);
                mImageView.setImageResource(R.drawable.ic_duty_deadhead);
                mImageView.setBackgroundResource(R.color.list_item_duty_deadhead);
                mEventName.setTextColor(getContext().getResources().getColor(R.color.list_item_duty_deadhead));
                // Deadheads follow the flight rules: the same arrow test and the same
                // destination-only label when the arrow shows.
                if (!isLocal) {
                    if (DateUtils.checkOtherDate(item.getStartUTC() + timeZone.getOffset(item.getStartUTC() * 1000L) / 1000, item.getEndUTC() + timeZone.getOffset(item.getEndUTC() * 1000L) / 1000) && !DateUtils.checkOtherDate(item.getEndUTC() + timeZone.getOffset(item.getEndUTC() * 1000L) / 1000, (int) longDate)) {
                        imvArrow.setVisibility(VISIBLE);
                        imvArrow.setColorFilter(getResources().getColor(R.color.list_item_duty_deadhead));
                        mEventName.setText(item.getDestination());
                    } else
                        mEventName.setText(TokenQueue.unescape(item.getDeparture() + " - " + item.getDestination()));
                } else {
                    if (DateUtils.checkOtherDate(item.getStartLocal(), item.getEndLocal()) && !DateUtils.checkOtherDate(item.getEndLocal(), (int) longDate)) {
                        imvArrow.setVisibility(VISIBLE);
                        imvArrow.setColorFilter(getResources().getColor(R.color.list_item_duty_deadhead));
                        mEventName.setText(item.getDestination());
                    } else
                        mEventName.setText(TokenQueue.unescape(item.getDeparture() + " - " + item.getDestination()));
                }
                break;
            // Any other type leaves the row's views as inflated.
            default:
                break;
        }
    }
}
