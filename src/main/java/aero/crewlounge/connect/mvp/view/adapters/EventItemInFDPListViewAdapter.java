/*
 * Shows the events of a roster list in a RecyclerView but draws only those that start inside one
 * flight duty period (eventFDP), and sets every other row to GONE. The constructor reads the
 * display preferences once and opens the data-access objects. setData must run before the list is
 * laid out, because getItemCount and onBindViewHolder dereference the list and eventFDP. Each bind
 * queries EventsDataAccess for the rest period, the next event and the last event of the duty. It
 * then colours the row by display mode, fills texts and icons by duty type, writes start and end
 * times, and finally applies chain-event labels that may overwrite those times. Tapping a row
 * opens EventInfoActivity, and tapping the map icon opens a map of all events in the duty.
 */
package aero.crewlounge.connect.mvp.view.adapters;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.common.constants.DateFormat;
import aero.crewlounge.connect.common.constants.DutyType;
import aero.crewlounge.connect.mvp.db.AirfieldDataAccess;
import aero.crewlounge.connect.mvp.db.EventsDataAccess;
import aero.crewlounge.connect.mvp.db.FileCodeDataAccess;
import aero.crewlounge.connect.mvp.model.Airfield;
import aero.crewlounge.connect.mvp.model.Event;
import aero.crewlounge.connect.mvp.view.activities.EventInfoActivity;
import aero.crewlounge.connect.mvp.view.activities.GoogleMapShareDetailActivity;
import aero.crewlounge.connect.util.DateUtils;
import aero.crewlounge.connect.util.StorageUtils;
import aero.crewlounge.connect.util.Utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.TimeZone;

public class EventItemInFDPListViewAdapter
        extends RecyclerView.Adapter<EventItemInFDPListViewAdapter.ViewHolder> {

    /**
     * Supplied by setData and null until then. getItemCount reads its size, so calling it earlier
     * throws.
     */
    private List<Event> eventOfDays;
    private LayoutInflater mInflater;
    private Context context;
    /**
     * Read once in the constructor, so a later change to the preference takes effect only in a new
     * adapter.
     */
    private TimeZone timeZone;

    /**
     * When true, rows show the events' local start and end fields instead of the UTC ones.
     */
    private boolean isLocal;
    /**
     * When true and an event has a pair value, flight rows prefix the flight number with that
     * pair.
     */
    private boolean isPair;
    private Drawable tvChangeEnableDrawable;
    private Drawable tvChangeDisableDrawable;
    private Event eventFDP;
    private String dayOfWeekString;
    private int todayPosition;
    private int displayMode = 1;

    private FileCodeDataAccess fda;
    private EventsDataAccess eda;
    private AirfieldDataAccess airfieldDa;

    public EventItemInFDPListViewAdapter(Context context, AirfieldDataAccess airfieldDa) {

        this.context = context;
        this.airfieldDa = airfieldDa;
        this.mInflater = LayoutInflater.from(context);
        // TimeZone.getTimeZone returns GMT for an ID it does not recognise, so a bad stored value
        // falls back to GMT rather than failing.
        this.timeZone = TimeZone.getTimeZone(StorageUtils.getStringFromSharedPref(context,
                "pref_display_hours_in_timezone", "UTC"));
        this.isLocal =
                StorageUtils.getBooleanFromSharedPref(context, "pref_select_airfield_local_time", false);
        // The comparison ignores case, so "TRUE" also enables it. Any other string, including the
        // default "false", leaves it off.
        this.isPair = StorageUtils.getStringFromSharedPref(context, "pref_pair", "false")
                .toLowerCase().equals("true");

        this.tvChangeEnableDrawable = ContextCompat.getDrawable(context, R.drawable.change_label_enable_bg);
        this.tvChangeDisableDrawable = ContextCompat.getDrawable(context, R.drawable.change_label_disable_bg);

        fda = new FileCodeDataAccess(context);
        eda = new EventsDataAccess(context);
    }

    /**
     * Only stores the references and does not notify the RecyclerView. The list redraws with the
     * new data only after a notify call or a fresh layout.
     */
    public void setData(List<Event> eventOfDays, int todayPosition, Event eventFDP) {
        this.eventOfDays = eventOfDays;
        this.todayPosition = todayPosition;
        this.eventFDP = eventFDP;
    }

    /**
     * Every row uses the same layout, so viewType is ignored.
     */
    @Override
    public EventItemInFDPListViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
            int viewType) {

        View view = mInflater.inflate(R.layout.duty_listview_item_change, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Rebuilds every varying part of the row on each bind, because holders are recycled between
     * positions and may still show state left by an earlier event.
     */
    @Override
    public void onBindViewHolder(EventItemInFDPListViewAdapter.ViewHolder holder, int position) {

        // The formatter is a shared constant, so setting its zone here changes it for every other
        // user of DateFormat.TIME_FORMAT too.
        SimpleDateFormat timeFormat = DateFormat.TIME_FORMAT;
        timeFormat.setTimeZone(timeZone);
        String icaoSelected = StorageUtils.getStringFromSharedPref(context, "pref_icao_selected", "");
        // Timestamps are in seconds. A duty from 21600 to 57600 gives 36000, shown as "10:00". The
        // value is computed on every bind, but only the last event's row displays it.
        String durationFDP = convertSecondToHourDuration(eventFDP.getEndUTC() - eventFDP.getStartUTC());
        // Rest is the gap from the duty end to the start of the rest event found for it. A duty
        // ending at 57600 with rest starting at 93600 gives 36000, shown as "10:00". If the rest
        // event starts at or before the duty end, the value is the plain "0" used below to hide
        // the rest field.
        Event eventRestTime = eda.getEventRestTime(eventFDP.getEndUTC());
        String durationFDPRest =
                eventRestTime.getStartUTC() > eventFDP.getEndUTC() ? convertSecondToHourDuration(eventRestTime.getStartUTC() - eventFDP.getEndUTC()) : "0";

        Event event = eventOfDays.get(position);
        // This local shadows the field of the same name. A value of 1 selects the primary colour,
        // and any other value selects the grey colour.
        int displayMode = Utils.getDisplayMode(context);

        if (displayMode == 1) {
            holder.imgMap.setColorFilter(ContextCompat.getColor(context, R.color.primary));
            holder.tvTotalLabel.setTextColor(ContextCompat.getColor(context, R.color.primary));
            holder.tvRestLabel.setTextColor(ContextCompat.getColor(context, R.color.primary));
            holder.tvTotalTime.setTextColor(ContextCompat.getColor(context, R.color.primary));
            holder.tvRestTime.setTextColor(ContextCompat.getColor(context, R.color.primary));
        } else {
            holder.imgMap.setColorFilter(
                    ContextCompat.getColor(context,R.color.mcc_grey_light_light_theme));
            holder.tvTotalLabel.setTextColor(ContextCompat.getColor(context,R.color.mcc_grey_light_light_theme));
            holder.tvRestLabel.setTextColor(ContextCompat.getColor(context,R.color.mcc_grey_light_light_theme));
            holder.tvTotalTime.setTextColor(ContextCompat.getColor(context,R.color.mcc_grey_light_light_theme));
            holder.tvRestTime.setTextColor(ContextCompat.getColor(context,R.color.mcc_grey_light_light_theme));
        }

        // The range is half-open: an event starting exactly at the duty end falls outside it, and
        // its row is hidden.
        if (event.getStartUTC() >= eventFDP.getStartUTC() && event.getStartUTC() < eventFDP.getEndUTC()) {

            // The turnaround partner is the first event after this one ends. If that is an all-day
            // event or all-day off, the event after it is used instead, but only when its UTC
            // start is not later than the all-day event's local start.
            Event nextEvent = eda.getEventNext(event.getEndUTC());
            if (nextEvent.getDutyType() == DutyType.ALL_DAY_EVENT || nextEvent.getDutyType() == DutyType.ALL_DAY_OFF) {
                Event eventNext = eda.getEventNextOfAllDayEvent(nextEvent.getStartUTC());
                if (eventNext.getStartUTC() <= nextEvent.getStartLocal()) {
                    nextEvent = eventNext;
                }
            }

            // The turnaround is the gap from this event's end to the partner's start. For example,
            // an end at 36000 and a next start at 39000 give 3000, shown as "0:50".
            String turnaroundTime = nextEvent != null ?
                    convertSecondToHourDuration(nextEvent.getStartUTC() - event.getEndUTC()) : "0";

            // The turnaround views and tvTo are made visible and the arrow is hidden on every
            // bind, undoing what the all-day cases and chain type "2" may have set on a recycled
            // holder.
            holder.tvAroundTime.setText(turnaroundTime);
            holder.itemView.setVisibility(View.VISIBLE);
            holder.tvTo.setVisibility(View.VISIBLE);
            holder.imgTurnAround.setVisibility(View.VISIBLE);
            holder.tvAroundTime.setVisibility(View.VISIBLE);
            holder.imgArrow.setVisibility(View.GONE);

            // The duty's events are queried when the icon is tapped, not at bind time. The map
            // screen opens only when that query returns at least one event.
            holder.imgMap.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    List<Event> mListEvent = eda.getEventInFDP(eventFDP.getStartUTC(), eventFDP.getEndUTC());
                    if (mListEvent.size() > 0) {
                        Intent goToMapDetailIntent = new Intent(context,GoogleMapShareDetailActivity.class);
                        goToMapDetailIntent.putExtra("ggmapshareevent", (Serializable) mListEvent);
                        context.startActivity(goToMapDetailIntent);
                    }
                }
            });

            // Only the row whose event ID matches the last event of the duty shows the total and
            // rest block, and all other rows hide it.
            Event lastEventFdpOfFdp = eda.getEventLastFdp(eventFDP.getEndUTC());
            if (lastEventFdpOfFdp.getEventID().equals(event.getEventID())) {
                holder.llDutyDetail.setVisibility(View.VISIBLE);
                if (displayMode == 1) {
                    holder.line.setBackgroundColor(ContextCompat.getColor(context, R.color.primary));
                } else {
                    holder.line.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                }

                holder.tvTotalTime.setText(durationFDP);
                // convertSecondToHourDuration always returns a colon, even for zero seconds
                // ("0:00"), so only the "0" set above matches here and hides the rest time.
                if (durationFDPRest.equals("0")) {
                    holder.tvRestTime.setVisibility(View.GONE);
                } else {
                    holder.tvRestTime.setVisibility(View.VISIBLE);
                    holder.tvRestTime.setText(durationFDPRest);
                }
            } else {
                holder.llDutyDetail.setVisibility(View.GONE);
            }

            // Every case of the switch below sets its own icon, so this transport icon is kept
            // only when the duty type matches none of the cases.
            if (!TextUtils.isEmpty(event.getEventCode()) && "TX".equals(event.getEventCode().toUpperCase())) {
                holder.ivDutyType.setImageResource(R.drawable.ic_duty_transport);
            }

            // Any exception thrown while filling a case is printed, and binding carries on with
            // times and chain labels, leaving that row partly filled.
            try {
                switch (event.getDutyType()) {
                    case DutyType.FLIGHT:
                        holder.tvEventTitle.setTextColor(ContextCompat.getColor(context, R.color.list_item_flight));
                        holder.tvEventTitle.setText(event.getEventDescription());
                        // For example, pair "12" and code "AB123" give "#12:  AB123", with two
                        // spaces after the colon.
                        if (!TextUtils.isEmpty(event.getPair()) && isPair) {
                            holder.tvFlightNumber.setText("#" + event.getPair() + ":  " + event.getEventCode());
                        } else {
                            holder.tvFlightNumber.setText(event.getEventCode());
                        }
                        holder.ivDutyType.setImageResource(R.drawable.ic_duty_flight);
                        holder.ivDutyType.setBackgroundResource(R.color.list_item_flight);
                        holder.vLineVertical.setBackgroundResource(R.color.list_item_flight);
                        // Overwrites the title set above with the text after ":" plus one more
                        // character, e.g. "A: LHR-JFK" becomes "LHR-JFK". With no ":", the whole
                        // description is kept.
                        holder.tvEventTitle.setText(Utils.getTextAfterColon(event.getEventDescription()));
                        showCheckOut(event, holder);
                        break;

                    // Unlike the other types, simulator rows switch their title colour, icon and
                    // line colour by display mode.
                    case DutyType.SIMULATOR:
                        holder.tvEventTitle.setText(event.getEventCode());
                        holder.tvFlightNumber.setText(event.getEventDescription());
                        if (displayMode == 1) {
                            holder.tvEventTitle.setTextColor(ContextCompat.getColor(context, R.color.list_item_duty_simulator));
                            holder.ivDutyType.setImageResource(R.drawable.ic_duty_simulator);
                            holder.ivDutyType.setBackgroundResource(R.color.list_item_duty_simulator);
                            holder.vLineVertical.setBackgroundResource(R.color.list_item_duty_simulator);
                        } else {
                            holder.tvEventTitle.setTextColor(ContextCompat.getColor(context, R.color.mcc_sim_dark));
                            holder.ivDutyType.setImageResource(R.drawable.ic_duty_simulator_dark);
                            holder.ivDutyType.setBackgroundResource(R.color.mcc_sim_dark);
                            holder.vLineVertical.setBackgroundResource(R.color.mcc_sim_dark);
                        }
                        showCheckOut(event, holder);
                        break;

                    case DutyType.OTHER:
                        holder.tvEventTitle.setTextColor(ContextCompat.getColor(context, R.color.list_item_duty_other));
                        holder.tvEventTitle.setText(event.getEventCode());
                        holder.tvFlightNumber.setText(event.getEventDescription());
                        holder.ivDutyType.setImageResource(R.drawable.ic_duty_other);
                        holder.ivDutyType.setBackgroundResource(R.color.list_item_duty_other);
                        holder.vLineVertical.setBackgroundResource(R.color.list_item_duty_other);
                        showCheckOut(event, holder);
                        break;

                    // Types 4 and 5 show an all-day label instead of times and hide turnaround.
                    // Recycled rows have these views made visible again above.
                    case DutyType.ALL_DAY_EVENT:
                        holder.tvTo.setVisibility(View.GONE);
                        holder.tvFrom.setText(R.string.all_day_label);
                        holder.tvEventTitle.setTextColor(ContextCompat.getColor(context, R.color.list_item_duty_all_day_event));
                        holder.tvEventTitle.setText(event.getEventCode());
                        holder.tvFlightNumber.setText(event.getEventDescription());
                        holder.ivDutyType.setImageResource(R.drawable.ic_duty_all_day_event);
                        holder.ivDutyType.setBackgroundResource(R.color.list_item_duty_all_day_event);
                        holder.vLineVertical.setBackgroundResource(R.color.list_item_duty_all_day_event);
                        holder.imgTurnAround.setVisibility(View.GONE);
                        holder.tvAroundTime.setVisibility(View.GONE);
                        break;

                    case DutyType.ALL_DAY_OFF:
                        holder.tvTo.setVisibility(View.GONE);
                        holder.tvFrom.setText(R.string.all_day_label);
                        holder.tvEventTitle.setTextColor(ContextCompat.getColor(context, R.color.list_item_duty_all_day_off));
                        holder.tvEventTitle.setText(event.getEventCode());
                        holder.tvFlightNumber.setText(event.getEventDescription());
                        holder.ivDutyType.setImageResource(R.drawable.ic_duty_all_day_off);
                        holder.ivDutyType.setBackgroundResource(R.color.list_item_duty_all_day_off);
                        holder.vLineVertical.setBackgroundResource(R.color.list_item_duty_all_day_off);
                        holder.imgTurnAround.setVisibility(View.GONE);
                        holder.tvAroundTime.setVisibility(View.GONE);
                        break;

                    case DutyType.HOTEL:
                        holder.tvEventTitle.setTextColor(ContextCompat.getColor(context, R.color.list_item_duty_hotel));
                        holder.tvEventTitle.setText(event.getEventCode());
                        holder.ivDutyType.setImageResource(R.drawable.ic_duty_hotel);
                        holder.ivDutyType.setBackgroundResource(R.color.list_item_duty_hotel);
                        holder.vLineVertical.setBackgroundResource(R.color.list_item_duty_hotel);

                        // The city comes from the airfield that matches the event's departure
                        // code, and stays empty when that airfield has no city. Hotel rows do not
                        // call showCheckOut, so their turnaround keeps the value set above.
                        Airfield airfield =
                                airfieldDa.getAirfieldByIcaoIata(event.getDeparture(), context, icaoSelected);
                        String city = "";
                        if (!TextUtils.isEmpty(airfield.getCity())) {
                            city = airfield.getCity();
                        }

                        // Every colon is removed, not just the first, so "A:B:C" becomes "ABC".
                        String eventDescriptionHotel = event.getEventDescription();
                        if (!TextUtils.isEmpty(eventDescriptionHotel) && eventDescriptionHotel.contains(
                                ":")) {
                            eventDescriptionHotel =
                                    eventDescriptionHotel.replace(":", "");
                        }
                        holder.tvEventTitle.setText(eventDescriptionHotel);
                        holder.tvFlightNumber.setText(city);
                        break;

                    case DutyType.DEADHEAD:
                        holder.tvEventTitle.setTextColor(
                                ContextCompat.getColor(context, R.color.list_item_duty_deadhead));
                        holder.tvEventTitle.setText(event.getEventDescription());
                        holder.tvFlightNumber.setText(event.getEventCode());
                        holder.ivDutyType.setImageResource(R.drawable.ic_duty_deadhead);
                        holder.ivDutyType.setBackgroundResource(R.color.list_item_duty_deadhead);
                        holder.vLineVertical.setBackgroundResource(R.color.list_item_duty_deadhead);
                        showCheckOut(event, holder);
                        break;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // All-day event rows still reach this block, so their all-day label in tvFrom is
            // replaced by the start time. Only all-day off rows keep the label. The local branch
            // reads the local start and end fields but formats them with the same formatter and
            // zone.
            if (event.getDutyType() != DutyType.ALL_DAY_OFF) {
                if (!isLocal) {
                    timeFormat.setTimeZone(timeZone);
                    holder.tvFrom.setText(timeFormat.format(
                            DateUtils.convertDbDateTimeToDate(event.getStartUTC(), timeZone)));
                    holder.tvTo.setText(timeFormat.format(DateUtils.convertDbDateTimeToDate(event.getEndUTC(), timeZone)));
                } else {
                    holder.tvFrom.setText(timeFormat.format(DateUtils.convertDbDateTimeToDate(event.getStartLocal(),
                            timeZone)));
                    holder.tvTo.setText(
                            timeFormat.format(DateUtils.convertDbDateTimeToDate(event.getEndLocal(), timeZone)));
                }
            }

            // This runs after the times are written, so chain labels replace the times in tvFrom
            // and tvTo.
            setChainEventSymbol(holder, event);
            // The listener captures this bind's event, so after a holder is recycled the next bind
            // replaces it with a listener for the new event.
            holder.llDuty.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, EventInfoActivity.class);
                    intent.putExtra("roster.eventinfoactivity.key.EVENT_ID", event.getEventID());
                    context.startActivity(intent);
                }
            });
        } else {
            // Hidden rows still count in getItemCount, because the list itself is never filtered.
            holder.itemView.setVisibility(View.GONE);
        }
    }

    /**
     * Called only by the flight, simulator, other and deadhead cases. For the last event of the
     * duty, it replaces the turnaround text and icon with the time from the event's end to the
     * duty's end.
     */
    private void showCheckOut(Event event, ViewHolder holder) {
        Event lastEventFdpOfFdp = eda.getEventLastFdp(eventFDP.getEndUTC());
        if (lastEventFdpOfFdp.getEventID().equals(event.getEventID())) {
            // For example, a duty ending at 43200 and an event ending at 41400 give 1800, shown as
            // "0:30".
            String durationCheckOutToCheckIn =
                    convertSecondToHourDuration(eventFDP.getEndUTC() - event.getEndUTC());
            holder.tvAroundTime.setText(durationCheckOutToCheckIn);
            holder.imgTurnAround.setImageResource(R.drawable.ic_check_out);
        }
    }

    /**
     * Integer division truncates, and hours do not wrap at 24: 3660 gives "1:01" and 95400 gives
     * "26:30". A negative gap such as -600 truncates toward zero and gives "0:-10".
     */
    private String convertSecondToHourDuration(int second) {
        return second / 3600 + ":" + String.format("%02d", second % 3600 / 60);
    }

    /**
     * Applies the chain-event label according to the event's chain type string. Any value other
     * than "0", "1" or "2" leaves the row unchanged.
     */
    private void setChainEventSymbol(ViewHolder holder, Event event) {
        try {
            String strChainEvent = context.getResources().getString(R.string.chain_hotel_label);
            // A null chain type makes this string switch throw NullPointerException, which the
            // catch below logs, leaving the row as it was.
            switch (event.getEventChainType()) {
                case "0":
                    holder.tvTo.setText(strChainEvent);
                    break;

                case "1":
                    holder.tvFrom.setText(strChainEvent);
                    holder.tvTo.setText(strChainEvent);
                    break;

                // Type "2" labels the start time. Hotel and all-day rows stop there, while the
                // other four types also show the arrow hidden at the start of the bind.
                case "2":
                    holder.tvFrom.setText(strChainEvent);
                    if (event.getDutyType() == DutyType.HOTEL || event.getDutyType() == DutyType.ALL_DAY_EVENT || event.getDutyType() == DutyType.ALL_DAY_OFF) {
                        break;
                    } else {
                        // Flight and deadhead rows additionally replace their title with the
                        // destination. Simulator and other rows keep their title.
                        holder.imgArrow.setVisibility(View.VISIBLE);
                        switch (event.getDutyType()) {
                            case DutyType.FLIGHT:
                                holder.imgArrow.setColorFilter(
                                        context.getResources().getColor(R.color.list_item_flight));
                                holder.tvEventTitle.setText(event.getDestination());
                                break;

                            case DutyType.SIMULATOR:
                                holder.imgArrow.setColorFilter(
                                        context.getResources().getColor(R.color.list_item_duty_simulator));
                                break;

                            case DutyType.OTHER:
                                holder.imgArrow.setColorFilter(
                                        context.getResources().getColor(R.color.list_item_duty_other));
                                break;

                            case DutyType.DEADHEAD:
                                holder.imgArrow.setColorFilter(
                                        context.getResources().getColor(R.color.list_item_duty_deadhead));
                                holder.tvEventTitle.setText(event.getDestination());
                                break;
                        }
                    }
                    break;
            }
        } catch (NullPointerException e) {
            Log.e(getClass().getName(), "Exception", e);
        }
    }

    /**
     * Counts every event passed to setData, including the ones whose rows are hidden.
     */
    @Override
    public int getItemCount() {
        return eventOfDays.size();
    }

    /**
     * The fields are package-private so that the binding class in the same package can assign
     * them. They are all set during construction.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ivDutyType)
        ImageView ivDutyType;

        @BindView(R.id.tvInfoFrom)
        TextView tvFrom;

        @BindView(R.id.tvInfoTo)
        TextView tvTo;

        @BindView(R.id.vVerticalLine)
        View vLineVertical;

        @BindView(R.id.tvInfoTitleEvent)
        TextView tvEventTitle;

        @BindView(R.id.tvInfoFlightNumber)
        TextView tvFlightNumber;

        @BindView(R.id.tvChange)
        TextView tvChange;

        @BindView(R.id.llDutyDetail)
        LinearLayout llDutyDetail;

        @BindView(R.id.tvTotalDutyTime)
        TextView tvTotalTime;

        @BindView(R.id.tvRestTime)
        TextView tvRestTime;

        @BindView(R.id.ivArrow)
        AppCompatImageView imgArrow;

        @BindView(R.id.line)
        View line;

        @BindView(R.id.llDuty)
        LinearLayout llDuty;

        @BindView(R.id.llBackground)
        LinearLayout llBackGround;

        @BindView(R.id.imgTurnAround)
        ImageView imgTurnAround;

        @BindView(R.id.tvAroundTime)
        TextView tvAroundTime;

        @BindView(R.id.imgMap)
        ImageView imgMap;

        @BindView(R.id.tvTotalLabel)
        TextView tvTotalLabel;

        @BindView(R.id.tvRestLabel)
        TextView tvRestLabel;

        @BindView(R.id.lineDivider)
        View lineDivider;

        public ViewHolder(View itemView) {
            super(itemView);
            // Binding happens once per holder, so each field keeps the same view for the holder's
            // whole life, and each bind only changes that view's content and visibility.
            ButterKnife.bind(this, itemView);
        }
    }
}
