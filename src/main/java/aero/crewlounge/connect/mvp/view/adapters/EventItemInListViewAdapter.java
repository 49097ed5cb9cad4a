/*
 * Fills each row of a day-by-day event list from one EventOfDay's main event: its title, times,
 * duty-type colours and icons, a change badge, and for FDP rows an expandable nested list of the
 * sub-events inside that duty period. setData must supply the list before the RecyclerView asks
 * for a count or binds a row. onBindViewHolder first puts every row view into a default state,
 * then lets a switch on duty type override that state. From the switch it calls
 * setChainEventSymbol and showCheckOut, which query EventsDataAccess for the enclosing FDP to show
 * turnaround, total duty and rest times. A click on an FDP row flips the row's expand flag and
 * rebinds it, and updateStatus then builds or hides the nested list.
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
import aero.crewlounge.connect.mvp.model.EventOfDay;
import aero.crewlounge.connect.mvp.view.activities.EventInfoActivity;
import aero.crewlounge.connect.mvp.view.activities.GoogleMapShareDetailActivity;
import aero.crewlounge.connect.util.DateUtils;
import aero.crewlounge.connect.util.StorageUtils;
import aero.crewlounge.connect.util.Utils;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

public class EventItemInListViewAdapter extends RecyclerView.Adapter<EventItemInListViewAdapter.ViewHolder> {
    /**
     * One entry per adapter position, and stored by reference in setData. It stays null until
     * setData is called, and getItemCount and every bind read it.
     */
    private List<EventOfDay> eventOfDays;
    private Context context;
    private LayoutInflater mInflater;
    /**
     * Display time zone, read once from the preferences in the constructor with "UTC" as the
     * default, so a later change to that preference only takes effect in a new adapter.
     */
    private TimeZone timeZone;
    /**
     * When true, rows show the events' local start/end values and the FDP check-in label puts the
     * local time first.
     */
    private boolean isLocal;
    private boolean isPair;
    /**
     * Backgrounds for the change badge: the enable drawable is used for change "1" and the disable
     * drawable for change "2".
     */
    private Drawable tvChangeEnableDrawable;
    private Drawable tvChangeDisableDrawable;
    /**
     * Replaced with a new instance on every bind and then used by the DEADHEAD branch of the same
     * bind.
     */
    private FileCodeDataAccess fda;
    private LinearLayoutManager layoutManager;
    private AirfieldDataAccess airfieldDa;
    private List<Integer> listSave;
    private List<Event> eventSub;
    /**
     * Kept only to pass on to each nested FDP adapter in updateStatus.
     */
    private int todayPosition;
    /**
     * A static shared by all instances of this adapter; every constructor call sets it back to
     * true.
     */
    public static boolean mIsFirstLoad = true;
    private EventItemInFDPListViewAdapter itemEventAdapter;
    private EventsDataAccess eda;
    /**
     * Overwritten from Utils.getDisplayMode in the FDP branch; 1 selects the primary-colour
     * styling.
     */
    private int displayMode = 1;

    public EventItemInListViewAdapter(Context context, AirfieldDataAccess airfieldDa, EventsDataAccess eda) {
        super();
        this.mIsFirstLoad = true;
        this.context = context;
        this.airfieldDa = airfieldDa;
        this.eda = eda;
        this.mInflater = LayoutInflater.from(context);
        // TimeZone.getTimeZone returns GMT for an ID it does not recognise, so a bad stored value
        // still gives a usable zone.
        this.timeZone = TimeZone.getTimeZone(StorageUtils.getStringFromSharedPref(context, "pref_display_hours_in_timezone", "UTC"));
        this.isLocal = StorageUtils.getBooleanFromSharedPref(context, "pref_select_airfield_local_time", false);
        // True only when the stored string equals "true" ignoring case; any other value, including
        // the default "false", gives false.
        this.isPair = StorageUtils.getStringFromSharedPref(context, "pref_pair", "false").toLowerCase().equals("true");
        tvChangeEnableDrawable = ContextCompat.getDrawable(context, R.drawable.change_label_enable_bg);
        tvChangeDisableDrawable = ContextCompat.getDrawable(context, R.drawable.change_label_disable_bg);
    }

    /**
     * The adapter is not notified here, so the caller must trigger a refresh after swapping data.
     * todayPosition is forwarded to nested adapters, not used for scrolling.
     */
    public void setData(List<EventOfDay> eventOfDays, int todayPosition) {
        this.eventOfDays = eventOfDays;
        this.todayPosition = todayPosition;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_event_in_listview, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Holders are reused, so every view property that any branch below changes must be set
        // again on each bind; the defaults come first and the duty-type switch then overrides
        // them.
        final Event event = eventOfDays.get(position).getMainEvent();
        // DateFormat.TIME_FORMAT is a static formatter shared by every user of it, so its zone is
        // set here on each bind and may be changed again further down.
        SimpleDateFormat sdf = DateFormat.TIME_FORMAT;
        sdf.setTimeZone(timeZone);
        fda = new FileCodeDataAccess(context);
        String airfield = StorageUtils.getStringFromSharedPref(context, "pref_icao_selected", "");

        // The duty detail section starts hidden; only showCheckOut shows it, and only for the last
        // event of an FDP that ends on the same day it starts.
        holder.llDutyDetail.setVisibility(View.GONE);

        holder.tvEventTitle.setText(event.getEventCode());
        holder.imgArrow.setVisibility(View.GONE);
        // If the event code has a mapped description, that mapping is shown; if not, the raw event
        // description is shown.
        if (TextUtils.isEmpty(fda.getDesCode(event.getEventCode()))) {
            holder.tvFlightNumber.setText(event.getEventDescription());
        } else {
            holder.tvFlightNumber.setText(fda.getDesCode(event.getEventCode()));
        }

        // All-day entries are converted and formatted in UTC whatever the display zone is. The
        // ALL_DAY branch below then hides the end time and replaces the start with a label.
        if (event.getDutyType() == DutyType.ALL_DAY_OFF || event.getDutyType() == DutyType.ALL_DAY_EVENT) {
            TimeZone eventTimeZone = TimeZone.getTimeZone("UTC");
            sdf.setTimeZone(eventTimeZone);
            holder.tvFrom.setText(sdf.format(DateUtils.convertDbDateTimeToDate(event.getStartUTC(), eventTimeZone)));
            holder.tvTo.setText(sdf.format(DateUtils.convertDbDateTimeToDate(event.getEndUTC(), eventTimeZone)));
        } else {
            // Both branches format with the display zone; isLocal only chooses the stored local
            // start/end values instead of the UTC ones.
            if (!isLocal) {
                holder.tvFrom.setText(sdf.format(DateUtils.convertDbDateTimeToDate(event.getStartUTC(), timeZone)));
                holder.tvTo.setText(sdf.format(DateUtils.convertDbDateTimeToDate(event.getEndUTC(), timeZone)));
            } else {
                holder.tvFrom.setText(sdf.format(DateUtils.convertDbDateTimeToDate(event.getStartLocal(), timeZone)));
                holder.tvTo.setText(sdf.format(DateUtils.convertDbDateTimeToDate(event.getEndLocal(), timeZone)));
            }
        }
        // Duty types are 1-based and index the colour and icon arrays, so duty type 1 reads entry
        // 0; an entry with no resource gives id 0.
        int color = event.getDutyType() - 1;
        TypedArray arr = context.getResources().obtainTypedArray(R.array.duty_color_type);
        int colorId = arr.getResourceId(color, 0);

        holder.tvEventTitle.setTextColor(ContextCompat.getColor(context, colorId));
        holder.vLineVertical.setBackgroundResource(colorId);
        holder.ivDutyType.setBackgroundResource(colorId);

        // The icon array uses the same index as the colour array, so the two arrays must list duty
        // types in the same order.
        arr = context.getResources().obtainTypedArray(R.array.icon_duty_type);
        int icon = arr.getResourceId(color, 0);
        holder.ivDutyType.setImageResource(icon);
        holder.tvTo.setVisibility(View.VISIBLE);
        // This may replace the from/to text with the hotel label, and for chain type "2" may show
        // the arrow and set the title to the destination.
        setChainEventSymbol(holder, event);

        StorageUtils.getStringFromSharedPref(context, "pref_list_view_display", "0");
        // The turnaround strip is hidden by default; updateStatus or showCheckOut may show it
        // again.
        holder.llTurnAround.setVisibility(View.GONE);
        // This runs before the switch, so the FDP branch can put the check-in gap into the
        // turnaround strip that updateStatus shows for expanded rows.
        updateStatus(holder, position, event);

        // Display mode 1 uses the primary colour for the map icon and the duty totals; any other
        // mode uses the grey.
        if (Utils.getDisplayMode(context) == 1) {
            holder.imgMap.setColorFilter(ContextCompat.getColor(context, R.color.primary));
            holder.tvTotalLabel.setTextColor(ContextCompat.getColor(context, R.color.primary));
            holder.tvRestLabel.setTextColor(ContextCompat.getColor(context, R.color.primary));
            holder.tvTotalTime.setTextColor(ContextCompat.getColor(context, R.color.primary));
            holder.tvRestTime.setTextColor(ContextCompat.getColor(context, R.color.primary));
        } else {
            holder.imgMap.setColorFilter(ContextCompat.getColor(context, R.color.mcc_grey_light_light_theme));
            holder.tvTotalLabel.setTextColor(ContextCompat.getColor(context, R.color.mcc_grey_light_light_theme));
            holder.tvRestLabel.setTextColor(ContextCompat.getColor(context, R.color.mcc_grey_light_light_theme));
            holder.tvTotalTime.setTextColor(ContextCompat.getColor(context, R.color.mcc_grey_light_light_theme));
            holder.tvRestTime.setTextColor(ContextCompat.getColor(context, R.color.mcc_grey_light_light_theme));
        }


        // The listener uses the event and position captured at this bind. FDP rows with at least
        // one sub-event toggle their expand flag; every other row type opens the event details
        // screen for this event id.
        holder.llDuty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (event.getDutyType() == DutyType.FDP) {
                    if (eventOfDays.get(position).getSubEvent().size() > 0) {
                        eventOfDays.get(position).setExpand(!eventOfDays.get(position).isExpand());
                        // Rebinding this position runs updateStatus again, which reads the flipped
                        // flag and shows or hides the nested list.
                        notifyItemChanged(position);
                    }
                } else {
                    Intent intent = new Intent(context, EventInfoActivity.class);
                    intent.putExtra("roster.eventinfoactivity.key.EVENT_ID", event.getEventID());
                    context.startActivity(intent);
                }
            }
        });


        holder.imgMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finds the FDP that covers this event's span, then the events inside that FDP.
                // The map screen opens only when both exist and the list is non-empty.
                Event fdp = eda.getDutyFDP(event.getStartUTC(), event.getEndUTC());
                if (fdp != null) {
                    List<Event> events = eda.getEventInFDP(fdp.getStartUTC(), fdp.getEndUTC());
                    if (events.size() > 0) {
                        Intent intent = new Intent(context, GoogleMapShareDetailActivity.class);
                        intent.putExtra("ggmapshareevent", (Serializable) events);
                        context.startActivity(intent);
                    }
                }
            }
        });

        // Each branch overrides the defaults set above for its duty type.
        switch (event.getDutyType()){
            case DutyType.FLIGHT:
                try {
                    // Keeps the text that starts two characters after the first ":". For example,
                    // "X: ABC" gives "ABC". With no ":", the whole description is kept. A null
                    // description is caught by the catch block.
                    holder.tvEventTitle.setText(Utils.getTextAfterColon(event.getEventDescription()));
                    // Flight titles get a fixed flight colour in place of the typed-array colour.
                    holder.tvEventTitle.setTextColor(ContextCompat.getColor(context, R.color.list_item_flight));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Called again because the title was just replaced; for chain type "2" this puts
                // the destination back as the title.
                setChainEventSymbol(holder, event);
                showCheckOut(event, holder, position);

                break;
            case DutyType.SIMULATOR:
                // Simulator styling depends on the display mode and replaces the typed-array
                // colour and icon set earlier.
                if (Utils.getDisplayMode(context) == 1) {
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

                showCheckOut(event, holder, position);

                break;
            case DutyType.OTHER:
                showCheckOut(event, holder, position);

                break;
            case DutyType.ALL_DAY_EVENT:
            case DutyType.ALL_DAY_OFF:
                // All-day rows show only a label where the start time would be; the times
                // formatted earlier are overwritten.
                holder.tvTo.setVisibility(View.GONE);
                holder.tvFrom.setText(R.string.all_day_label);
                break;
            case DutyType.HOTEL:

                holder.ivDutyType.setBackgroundResource(R.color.list_item_duty_hotel);
                holder.ivDutyType.setImageResource(R.drawable.ic_duty_hotel);

                event.getNotes().split("/");
                // The flight-number line shows the departure airfield's city, or stays empty when
                // that city is empty.
                Airfield airfieldSelected = airfieldDa.getAirfieldByIcaoIata(event.getDeparture(), context, airfield);
                String iataCode = "";
                if (!TextUtils.isEmpty(airfieldSelected.getCity())) {
                    iataCode = airfieldSelected.getCity();
                }

                String desfromdb = event.getEventDescription();
                // Removes every colon, so "Hotel: City" becomes "Hotel City".
                if (!TextUtils.isEmpty(desfromdb) && desfromdb.contains(":")) {
                    desfromdb = desfromdb.replace(":", "");
                }

                holder.tvEventTitle.setText(desfromdb);


                holder.tvFlightNumber.setText(iataCode);

                break;
            case DutyType.FDP:
                holder.tvEventTitle.setText(event.getEventDescription());
                displayMode = Utils.getDisplayMode(context);
                if (displayMode == 1) {
                    holder.tvEventTitle.setTextColor(ContextCompat.getColor(context, R.color.primary));
                    holder.ivDutyType.setImageResource(R.drawable.ic_duty_period);
                    holder.ivDutyType.setBackgroundResource(R.color.primary);
                    holder.vLineVertical.setBackgroundResource(R.color.primary);
                    holder.tvDot.setColorFilter(ContextCompat.getColor(context, R.color.primary));
                } else {
                    holder.tvEventTitle.setTextColor(ContextCompat.getColor(context, R.color.mcc_grey_light_light_theme));
                    holder.ivDutyType.setImageResource(R.drawable.ic_duty_period_dark);
                    holder.ivDutyType.setBackgroundResource(R.color.mcc_blue_dark);
                    holder.vLineVertical.setBackgroundResource(R.color.mcc_grey_light_light_theme);
                    holder.tvDot.setColorFilter(ContextCompat.getColor(context, R.color.mcc_grey_light_light_theme));
                }

                // Formatted while the shared formatter still uses the display zone; the next lines
                // switch that same formatter to UTC.
                String timeLabel = sdf.format(DateUtils.convertDbDateTimeToDate(event.getStartUTC(), timeZone));

                // sdf2 is the same shared object as sdf, so setting UTC here leaves it in UTC
                // until the next bind resets it.
                SimpleDateFormat sdf2 = DateFormat.TIME_FORMAT;
                sdf2.setTimeZone(TimeZone.getTimeZone("UTC"));
                // The stored local start is converted and formatted with UTC on both sides, so it
                // is not shifted by the display zone.
                String timeLabel2 = sdf2.format(DateUtils.convertDbDateTimeToDate(event.getStartLocal(), TimeZone.getTimeZone("UTC")));

                // For example, "C/I  06:00 (08:00 LT)" in UTC mode, and "C/I  08:00 LT (06:00)" in
                // local mode.
                if (!isLocal) {
                    holder.tvFlightNumber.setText("C/I  " + timeLabel + " (" + timeLabel2 + " LT)");
                } else {
                    holder.tvFlightNumber.setText("C/I  " + timeLabel2 + " LT" + " (" + timeLabel + ")");
                }

                // Gap from the FDP start to the first event in it, shown as the check-in time. For
                // example, a first event 3600 s after the FDP start shows "1:00". A first event
                // that starts earlier than the FDP leaves the text unchanged.
                Event fdpCheckIn = eda.getEventFirstFdp(event.getStartUTC());
                if (fdpCheckIn.getStartUTC() >= event.getStartUTC()) {
                    String ltime = convertSecondToHourDuration(fdpCheckIn.getStartUTC() - event.getStartUTC());
                    holder.tvAroundTime.setText(ltime);
                    holder.imgTurnAround.setImageResource(R.drawable.ic_check_in);
                }
                break;
            case DutyType.DEADHEAD:
                try {
                    holder.ivDutyType.setBackgroundResource(R.color.list_item_duty_deadhead);
                    holder.ivDutyType.setImageResource(R.drawable.ic_duty_deadhead);
                    holder.tvEventTitle.setText(event.getEventDescription());

                    // Unlike the default at the top, the fallback here is the event code itself,
                    // not the description.
                    if (TextUtils.isEmpty(fda.getDesCode(event.getEventCode()))) {
                        holder.tvFlightNumber.setText(event.getEventCode());
                    } else {
                        holder.tvFlightNumber.setText(fda.getDesCode(event.getEventCode()));
                    }
                    holder.tvEventTitle.setTextColor(ContextCompat.getColor(context, R.color.list_item_duty_deadhead));

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Called after the title was set to the description, so chain type "2" can replace
                // it with the destination.
                setChainEventSymbol(holder, event);
                showCheckOut(event, holder, position);

                break;
            default:
                setChainEventSymbol(holder, event);
                break;
        }

        // Utils.showHideEvent decides per duty type whether the row is shown. Change "2" shows the
        // disabled badge, "1" the enabled badge, and any other value, including null, hides the
        // badge.
        if (Utils.showHideEvent(context, event.getDutyType())) {
            holder.llDuty.setVisibility(View.VISIBLE);
            if ("2".equals(event.getChange())) {
                holder.tvChange.setVisibility(View.VISIBLE);
                holder.tvChange.setBackground(tvChangeDisableDrawable);
            } else if ("1".equals(event.getChange())) {
                holder.tvChange.setVisibility(View.VISIBLE);
                holder.tvChange.setBackground(tvChangeEnableDrawable);
            } else {
                holder.tvChange.setVisibility(View.GONE);
            }

        } else {
            holder.llDuty.setVisibility(View.GONE);
            holder.tvChange.setVisibility(View.GONE);
            // A hidden FDP row also hides its nested list, which updateStatus may have made
            // visible.
            if (event.getDutyType() == DutyType.FDP) {
                holder.recyclerView.setVisibility(View.GONE);
            }
        }


    }


    @Override
    public int getItemCount() {
        // Needs setData to have run; with a null list this call throws.
        return eventOfDays.size();
    }


    /**
     * Its fields are filled by ButterKnife.bind in the constructor, through the generated
     * ..._ViewBinding class, from the ids in R.layout.item_event_in_listview.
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
        @BindView(R.id.ivArrow)
        AppCompatImageView imgArrow;
        @BindView(R.id.recycleListEvent)
        RecyclerView recyclerView;
        @BindView(R.id.llDuty)
        LinearLayout llDuty;
        @BindView(R.id.tvDot)
        ImageView tvDot;
        @BindView(R.id.imgTurnAround)
        ImageView imgTurnAround;
        @BindView(R.id.tvAroundTime)
        TextView tvAroundTime;
        @BindView(R.id.llTurnAround)
        LinearLayout llTurnAround;
        @BindView(R.id.imgMap)
        ImageView imgMap;
        @BindView(R.id.tvTotalLabel)
        TextView tvTotalLabel;
        @BindView(R.id.tvRestLabel)
        TextView tvRestLabel;
        @BindView(R.id.tvTotalDutyTime)
        TextView tvTotalTime;
        @BindView(R.id.tvRestTime)
        TextView tvRestTime;
        @BindView(R.id.line)
        View line;

        public ViewHolder(View itemView) {
            super(itemView);
            // The Unbinder returned here is not kept, so these bindings last as long as the holder
            // does.
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * When the row is expanded, a new layout manager and a new nested adapter are created on every
     * bind. Only sub-events whose start lies in [main start, main end) are passed on. For example,
     * with an FDP from 1000 to 5000, a sub-event at 4999 is kept and one at 5000 is dropped.
     */
    private void updateStatus(ViewHolder holder, int position, Event event) {
        if (eventOfDays.get(position).isExpand()) {
            holder.recyclerView.setVisibility(View.VISIBLE);
            layoutManager = new LinearLayoutManager(context);
            holder.recyclerView.setLayoutManager(layoutManager);
            itemEventAdapter = new EventItemInFDPListViewAdapter(context, airfieldDa);
            holder.recyclerView.setAdapter(itemEventAdapter);

            eventSub = new ArrayList<>();
            Event fdp = eventOfDays.get(position).getMainEvent();
            for (int i = 0; i < eventOfDays.get(position).getSubEvent().size(); i++) {
                Event temp = eventOfDays.get(position).getSubEvent().get(i);
                if (temp.getStartUTC() >= fdp.getStartUTC() && temp.getStartUTC() < fdp.getEndUTC()) {
                    eventSub.add(temp);
                }
            }

            itemEventAdapter.setData(eventSub, todayPosition, event);
            // The dot marks a collapsed row that has children, so it is hidden while the row is
            // expanded.
            holder.tvDot.setVisibility(View.GONE);
            holder.llTurnAround.setVisibility(View.VISIBLE);

        } else {
            holder.recyclerView.setVisibility(View.GONE);
            holder.llTurnAround.setVisibility(View.GONE);
            // A row with no sub-events shows no dot, and a click on it does not expand it.
            if (eventOfDays.get(position).getSubEvent().size() > 0) {
                holder.tvDot.setVisibility(View.VISIBLE);
            } else {
                holder.tvDot.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Uses integer division, so the remaining seconds are dropped: 9000 gives "2:30" and 59 gives
     * "0:00". Hours are not padded, so 36000 gives "10:00".
     */
    private String convertSecondToHourDuration(int seconds) {
        int sec = seconds;
        String lbtime;
        lbtime = (sec / 3600) + ":" + String.format("%02d", (sec % 3600) / 60);

        return lbtime;
    }

    /**
     * Finds the FDP that covers this event. If the event is that FDP's last event, the row shows
     * the check-out gap, the total duty time and the rest time; otherwise it shows the gap to the
     * next event. Events outside any FDP hide both sections.
     */
    private void showCheckOut(final Event event, ViewHolder holder, int position) {
        final Event dutyFDP = eda.getDutyFDP(event.getStartUTC(), event.getEndUTC());

        if (dutyFDP != null){
            Event lastEvent = eda.getEventLastFdp(dutyFDP.getEndUTC());

            if (lastEvent.getEventID().equals(event.getEventID())){
                // this is last event in duty day, show rest time, total duty time
                // check if cross day then co will show in next day dont show
                SimpleDateFormat format = DateFormat.DAY_OF_MONTH;
                format.setTimeZone(timeZone);

                // The UTC fields are seconds; multiplying by 1000L does the arithmetic in long and
                // gives milliseconds for the formatter.
                String startDate = format.format(Long.valueOf(lastEvent.getStartUTC() * 1000L));
                String endDate = format.format(Long.valueOf(lastEvent.getEndUTC() * 1000L));

                // The days of month are compared in the display zone.
                if (!startDate.equals(endDate)){
                    holder.llTurnAround.setVisibility(View.GONE);
                    holder.llDutyDetail.setVisibility(View.GONE);
                    return;
                } else {
                    holder.llTurnAround.setVisibility(View.VISIBLE);
                    holder.llDutyDetail.setVisibility(View.VISIBLE);
                }


                // The check-out gap is the FDP end minus the last event's end; for example, 5400 s
                // gives "1:30".
                String turnAround = convertSecondToHourDuration(dutyFDP.getEndUTC() - event.getEndUTC());
                holder.tvAroundTime.setText(turnAround);
                holder.imgTurnAround.setImageResource(R.drawable.ic_check_out);

                if (Utils.getDisplayMode(context) == 1){
                    holder.line.setBackgroundColor(ContextCompat.getColor(context, R.color.primary));
                } else {
                    holder.line.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                }

                String total = convertSecondToHourDuration(dutyFDP.getEndUTC() - dutyFDP.getStartUTC());
                holder.tvTotalTime.setText(total);

                // Rest is measured from the FDP end to the start of the rest event returned for
                // it, and is counted only when that start is strictly later.
                Event restTime = eda.getEventRestTime(dutyFDP.getEndUTC());
                String rt = "0";
                if (restTime.getStartUTC() > dutyFDP.getEndUTC()){
                    rt =  convertSecondToHourDuration(restTime.getStartUTC() - dutyFDP.getEndUTC());
                }

                // "0" is the marker for no rest, and the rest view is hidden for it. A positive
                // gap under 60 s formats as "0:00" and is still shown.
                if (rt.equals("0")){
                    holder.tvRestTime.setVisibility(View.GONE);
                } else {
                    holder.tvRestTime.setVisibility(View.VISIBLE);
                    holder.tvRestTime.setText(rt);
                }

            } else {
                holder.imgTurnAround.setImageResource(R.drawable.ic_turn_around);
                holder.llTurnAround.setVisibility(View.VISIBLE);
                // The turnaround is the time from this event's end to the next event's start; with
                // no next event it shows "0".
                Event nextEvent = eda.getEventNext(event.getEndUTC());

                String rt = "0";

                if (nextEvent != null){
                    rt =  convertSecondToHourDuration(nextEvent.getStartUTC() - event.getEndUTC());
                }

                holder.tvAroundTime.setText(rt);
                holder.llDutyDetail.setVisibility(View.GONE);
            }

        } else {
            // Without an enclosing FDP, both sections stay hidden, matching the defaults set in
            // onBindViewHolder.
            holder.llDutyDetail.setVisibility(View.GONE);
            holder.llTurnAround.setVisibility(View.GONE);
        }
    }

    /**
     * Chain type "0" puts the hotel label in the end-time field, "1" in both fields, and "2" in
     * the start-time field. For "2", every type except HOTEL and the all-day types also shows a
     * coloured arrow, and flights and deadheads show the destination as the title. A
     * NullPointerException, such as from a null chain type in the String switch, is logged and the
     * rest is skipped.
     */
    private void setChainEventSymbol(ViewHolder holder, Event event) {

        try {
            String hotel = context.getResources().getString(R.string.chain_hotel_label);

            switch (event.getEventChainType()) {
                case "0":
                    holder.tvTo.setText(hotel);
                    break;

                case "1":
                    holder.tvFrom.setText(hotel);
                    holder.tvTo.setText(hotel);
                    break;
                case "2":
                    holder.tvFrom.setText(hotel);
                    break;
                default:
                    break;
            }

            // Hotel and all-day rows return here, so their arrow stays hidden as set at the start
            // of onBindViewHolder.
            if (event.getEventChainType().equals("2")){
                if (event.getDutyType() == DutyType.HOTEL || event.getDutyType() == DutyType.ALL_DAY_EVENT || event.getDutyType() == DutyType.ALL_DAY_OFF){
                    return;
                }

                // The arrow is made visible for every other duty type; a type with no case below
                // keeps the arrow's existing colour.
                holder.imgArrow.setVisibility(View.VISIBLE);
                switch (event.getDutyType()){
                    case DutyType.FLIGHT: // Flight

                        holder.imgArrow.setColorFilter(context.getResources().getColor(R.color.list_item_flight));
                        holder.tvEventTitle.setText(event.getDestination());
                        break;
                    case DutyType.SIMULATOR: // Simulator

                        holder.imgArrow.setColorFilter(context.getResources().getColor(R.color.list_item_duty_simulator));
                        break;
                    case DutyType.OTHER:  // other
                     holder.imgArrow.setColorFilter(context.getResources().getColor(R.color.list_item_duty_other));
                     break;

                    case DutyType.DEADHEAD:
                        holder.imgArrow.setColorFilter(context.getResources().getColor(R.color.list_item_duty_deadhead));
                        holder.tvEventTitle.setText(event.getDestination());

                        break;
                }
            }


        } catch (NullPointerException e) {
            // Logged rather than rethrown, so the bind goes on with whatever text was already set.
            Log.e(this.getClass().getName(), "Exception", e);
        }
    }
}
