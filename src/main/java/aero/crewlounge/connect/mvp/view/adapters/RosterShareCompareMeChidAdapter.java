/*
 * Fills each row of one day's event list with a duty icon, a coloured title and a time line, and
 * opens a popup at the bottom of the screen with the event's details when a row is tapped. The
 * parent day adapter builds one of these per day from that day's EventOfDay list, and each row
 * reads only its main Event. Whether times come from the stored UTC or local fields, and which
 * timezone formats them, are read from shared preferences in the constructor. Both the row and the
 * popup branch on the event's duty type, and for flights the popup also asks the events store for
 * the previous event to add a check-in time.
 */
package aero.crewlounge.connect.mvp.view.adapters;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.common.constants.DutyType;
import aero.crewlounge.connect.mvp.db.EventsDataAccess;
import aero.crewlounge.connect.mvp.db.FileCodeDataAccess;
import aero.crewlounge.connect.mvp.db.TimeZoneDataAccess;
import aero.crewlounge.connect.mvp.model.Event;
import aero.crewlounge.connect.mvp.model.EventOfDay;
import aero.crewlounge.connect.mvp.model.MccTimeZone;
import aero.crewlounge.connect.util.DateUtils;
import aero.crewlounge.connect.util.ScreenUtils;
import aero.crewlounge.connect.util.StorageUtils;
import aero.crewlounge.connect.util.Utils;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

public class RosterShareCompareMeChidAdapter extends RecyclerView.Adapter<RosterShareCompareMeChidAdapter.ListItemViewHolder>{
    private Context mContext;
    private LayoutInflater mInflater;
    private List<EventOfDay> listEvent;
    /**
     * True when the airfield-local preference is set; it picks the Local rather than the UTC start
     * and end fields. It is read once, so a later change applies only to a new adapter.
     */
    private boolean isLocal;
    /**
     * Replaced on every tap, so it refers only to the popup opened last.
     */
    private PopupWindow recentDialog;
    /**
     * Built from the display-timezone preference with a default of UTC, and passed to every
     * formatter and date conversion in this adapter.
     */
    private TimeZone timeZone;
    /**
     * Used only by the popup, to fetch the event before a flight.
     */
    private EventsDataAccess eventsDataAccess;
    /**
     * Reassigned on each bind; the click listener reads this field when tapped, so it uses
     * whichever instance the latest bind created.
     */
    private FileCodeDataAccess fda;

    public RosterShareCompareMeChidAdapter(Context context, List<EventOfDay> list){
        this.listEvent = list;
        this.mContext = context;
        this.mInflater = LayoutInflater.from(mContext);
        eventsDataAccess = new EventsDataAccess(mContext);
        isLocal = StorageUtils.getBooleanFromSharedPref(context, "pref_select_airfield_local_time", false);
        // TimeZone.getTimeZone returns GMT for an ID it does not recognise, so an unknown stored
        // value formats times in GMT rather than failing.
        timeZone = TimeZone.getTimeZone(
                StorageUtils.getStringFromSharedPref(
                        context,
                        "pref_display_hours_in_timezone",
                        "UTC"));
    }

    @NonNull
    @Override
    public ListItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is passed so
        // the layout's params are resolved against it.
        final View view = mInflater.inflate(R.layout.item_share_compare_child, parent, false);
        return new ListItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ListItemViewHolder holder, int position) {
        // The adapter keeps the caller's list rather than a copy, so the item at this position is
        // read at bind time and only its main event is shown.
        final Event event = listEvent.get(position).getMainEvent();
        fda = new FileCodeDataAccess(mContext);

        // get date format time 24h or 12h
        SimpleDateFormat timeFormat = Utils.getTimeFormat(mContext);
        // The click listener below reuses this same formatter for the check-in time.
        timeFormat.setTimeZone(timeZone);
        // start and end are worked out for every duty type, even those whose row is hidden or
        // shows the all-day label, because the popup listener reuses them.
        String start;
        String end;
        // get start & end time  of duty
        if (!isLocal) {
            start = timeFormat.format(DateUtils.convertDbDateTimeToDate(event.getStartUTC(), timeZone));
            end = timeFormat.format(DateUtils.convertDbDateTimeToDate(event.getEndUTC(), timeZone));
        }else {
            start = timeFormat.format(DateUtils.convertDbDateTimeToDate(event.getStartLocal(), timeZone));
            end = timeFormat.format(DateUtils.convertDbDateTimeToDate(event.getEndLocal(), timeZone));
        }

        // set view
        holder.imgDuty.setVisibility(View.VISIBLE);
        holder.tvDuty.setVisibility(View.VISIBLE);
        holder.tvDes.setVisibility(View.VISIBLE);
        switch (event.getDutyType()){
            // Duty types 1, 2, 3, 5, 6 and 8 set an icon, colour and title here. Types 4 and 7
            // hide the row, and any other value leaves the recycled icon and text as they were.
            case DutyType.FLIGHT:
                // set drawable flight duty
                holder.imgDuty.setImageResource(R.drawable.ic_duty_flight_new);
                // set color with textview
                holder.tvDuty.setTextColor(mContext.getResources().getColor(R.color.list_item_flight));
                // set title
                String title = Utils.getTextAfterColon(event.getEventDescription());
                holder.tvDuty.setText(title);
                // set description event list (start - end)
                holder.tvDes.setText(start + " - " + end);
                break;
            case DutyType.SIMULATOR:
                // set drawable simulator duty
                holder.imgDuty.setImageResource(R.drawable.ic_duty_simulator_new);
                // set color with textview
                holder.tvDuty.setTextColor(mContext.getResources().getColor(R.color.list_item_duty_simulator));
                // set title
                if ((ScreenUtils.isTablet(mContext) && !TextUtils.isEmpty(fda.getDesCode(event.getEventCode())))) {
                    holder.tvDuty.setText(event.getEventCode() + " - " + fda.getDesCode(event.getEventCode()));
                }else {
                    holder.tvDuty.setText(event.getEventCode());
                }
                // set description event list (start - end)
                holder.tvDes.setText(start + " - " + end);
                break;
            case DutyType.OTHER:
                // set drawable other duty
                holder.imgDuty.setImageResource(R.drawable.ic_duty_other_new);
                // set color with textview
                holder.tvDuty.setTextColor(mContext.getResources().getColor(R.color.list_item_duty_other));
                // set title
                if ((ScreenUtils.isTablet(mContext) && !TextUtils.isEmpty(fda.getDesCode(event.getEventCode())))) {
                    holder.tvDuty.setText(event.getEventCode() + " - " + fda.getDesCode(event.getEventCode()));
                }else {
                    holder.tvDuty.setText(event.getEventCode());
                }
                // set description event list (start - end)
                holder.tvDes.setText(start + " - " + end);
                break;
            // These views are set back to VISIBLE before the switch, so a holder recycled from a
            // type 4 or 7 row shows again when it is later bound to another type.
            case DutyType.ALL_DAY_EVENT:
                // gone icon duty
                holder.imgDuty.setVisibility(View.GONE);
                // gone title duty
                holder.tvDuty.setVisibility(View.GONE);
                // gone description event list (start - end)
                holder.tvDes.setVisibility(View.GONE);
                break;
            case DutyType.ALL_DAY_OFF:
                // set drawable all day off duty
                holder.imgDuty.setImageResource(R.drawable.ic_duty_all_day_off_new);
                // set color with textview
                holder.tvDuty.setTextColor(mContext.getResources().getColor(R.color.list_item_duty_all_day_off));
                // set title
                if ((ScreenUtils.isTablet(mContext) && !TextUtils.isEmpty(fda.getDesCode(event.getEventCode())))) {
                    holder.tvDuty.setText(event.getEventCode() + " - " + fda.getDesCode(event.getEventCode()));
                }else {
                    holder.tvDuty.setText(event.getEventCode());
                }
                // All-day-off rows show the all-day label in place of a start and end time.
                holder.tvDes.setText(mContext.getString(R.string.all_day_label));
                break;
            case DutyType.HOTEL:
                // set drawable hotel duty
                holder.imgDuty.setImageResource(R.drawable.ic_duty_hotel_info);
                // set color with textview
                holder.tvDuty.setTextColor(mContext.getResources().getColor(R.color.list_item_duty_hotel));
                // set title
                holder.tvDuty.setText(event.getEventDescription());
                // set description event list (start - end)
                holder.tvDes.setText(start + " - " + end);
                break;
            case DutyType.FDP:
                // gone icon duty
                holder.imgDuty.setVisibility(View.GONE);
                // gone title duty
                holder.tvDuty.setVisibility(View.GONE);
                // gone description event list (start - end)
                holder.tvDes.setVisibility(View.GONE);
                break;
            case DutyType.DEADHEAD:
                // set drawable deadhead duty
                holder.imgDuty.setImageResource(R.drawable.ic_dead_head_detail);
                // set color with textview
                holder.tvDuty.setTextColor(mContext.getResources().getColor(R.color.list_item_duty_deadhead));
                // set title
                holder.tvDuty.setText(event.getEventDescription());
                // set description event list (start - end)
                holder.tvDes.setText(start + " - " + end);
                break;
        }

        // A new listener is set on every bind, replacing any left on a recycled row; it captures
        // this bind's event, start, end and timeFormat, so the popup shows the values of the row
        // as it was bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // create popup window
                recentDialog = new PopupWindow(mContext);
                // set width popup windows
                recentDialog.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                // set height popup windows
                recentDialog.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                // make popup touchable
                recentDialog.setTouchable(true);
                // set focus
                recentDialog.setFocusable(true);
                // set transparent background
                recentDialog.setBackgroundDrawable(new ColorDrawable(0));
                // view duty detail of my roster
                LayoutInflater layoutInflaterin = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Inflated with a null root because the popup, not a parent view, holds this
                // layout.
                final View viewin = layoutInflaterin.inflate(R.layout.dialog_event_share_detail, null);
                TextView tvType = viewin.findViewById(R.id.tvName);
                tvType.setText("My Roster");
                ImageView imgDuty = viewin.findViewById(R.id.imgType);
                LinearLayout llParent = viewin.findViewById(R.id.llParent);
                TextView tvDate = viewin.findViewById(R.id.tvDate);
                TextView tvTime = viewin.findViewById(R.id.tvTime);
                TextView tvTimeZone = viewin.findViewById(R.id.tvTimeZone);
                TextView tvCode = viewin.findViewById(R.id.tvCode);
                TextView tvFlight = viewin.findViewById(R.id.tvFlightNumber);
                // The date line always uses the UTC start, whatever isLocal says, formatted as
                // weekday, day, month name and year in the display zone.
                tvDate.setText(DateUtils.convertDateTimeToStringEventShare(event.getStartUTC(), "EEEE dd MMMM yyyy", timeZone));
                // Read again from preferences at tap time, whereas timeZone was fixed in the
                // constructor.
                String setTimeZone = StorageUtils.getStringFromSharedPref(
                        mContext,
                        "pref_display_hours_in_timezone",
                        "UTC");
                HashMap<String, String> mTimeZones = bindTimeZones();
                // The label shown is the value of the first key that contains the setting: a
                // setting of UTC with a stored zone UTC gives "UTC timezone". HashMap order is
                // unspecified, so when several keys contain the setting, which one wins is not
                // fixed; with no match the view keeps its layout text.
                for(String i : new ArrayList<>(mTimeZones.keySet())) {
                    if (i.contains(setTimeZone)) {
                        tvTimeZone.setText(mTimeZones.get(i));
                        break;
                    }
                }
                // ALL_DAY_EVENT and FDP have no case here, so their popup fills in only the name,
                // date and timezone.
                switch (event.getDutyType()){
                    case DutyType.FLIGHT:
                        imgDuty.setImageResource(R.drawable.aircraft_take_off_white);
                        llParent.setBackgroundColor(mContext.getResources().getColor(R.color.list_item_flight));
                        tvCode.setTextColor(mContext.getResources().getColor(R.color.list_item_flight));
                        tvFlight.setTextColor(mContext.getResources().getColor(R.color.list_item_flight));
                        tvCode.setText(Utils.getTextAfterColon(event.getEventDescription()));
                        tvTime.setText(start + " - " + end);
                        tvFlight.setVisibility(View.VISIBLE);
                        tvFlight.setText(event.getEventCode());

                        // append the check-in time when the previous event is of type 7
                        final Event eventEAE = eventsDataAccess.getEventBefore(event.getStartUTC(), event.getEventID());
                        // Example: a flight shown as 08:00 - 10:00 whose previous event is an FDP
                        // starting at 07:00 gets "08:00 - 10:00 (C/I 07:00)"; the check-in time
                        // follows the same UTC-or-local choice as the row.
                        if (eventEAE.getDutyType() == DutyType.FDP) {
                            String start1;
                            if (!isLocal)
                                start1 = timeFormat.format(DateUtils.convertDbDateTimeToDate(eventEAE.getStartUTC(), timeZone));
                            else
                                start1 = timeFormat.format(DateUtils.convertDbDateTimeToDate(eventEAE.getStartLocal(), timeZone));
                            tvTime.setText(start + " - " + end + " (C/I " + start1 + ")");
                        }else {
                            tvTime.setText(start + " - " + end);
                        }
                        break;
                    case DutyType.SIMULATOR:
                        imgDuty.setImageResource(R.drawable.ic_duty_simulator_white);
                        llParent.setBackgroundColor(mContext.getResources().getColor(R.color.list_item_duty_simulator));
                        tvCode.setTextColor(mContext.getResources().getColor(R.color.list_item_duty_simulator));
                        // Unlike the row title, the popup adds the code description on any device
                        // whenever the lookup returns text.
                        if ((!TextUtils.isEmpty(fda.getDesCode(event.getEventCode())))) {
                            tvCode.setText(event.getEventCode() + " - " + fda.getDesCode(event.getEventCode()));
                        }else {
                            tvCode.setText(event.getEventCode());
                        }
                        tvTime.setText(start + " - " + end);
                        // Only FLIGHT and DEADHEAD show tvFlight, set to the event code; the other
                        // cases hide it.
                        tvFlight.setVisibility(View.GONE);
                        break;
                    case DutyType.OTHER:
                        imgDuty.setImageResource(R.drawable.ic_duty_other_white);
                        llParent.setBackgroundColor(mContext.getResources().getColor(R.color.list_item_duty_other));
                        tvCode.setTextColor(mContext.getResources().getColor(R.color.list_item_duty_other));
                        if ((!TextUtils.isEmpty(fda.getDesCode(event.getEventCode())))) {
                            tvCode.setText(event.getEventCode() + " - " + fda.getDesCode(event.getEventCode()));
                        }else {
                            tvCode.setText(event.getEventCode());
                        }
                        tvTime.setText(start + " - " + end);
                        tvFlight.setVisibility(View.GONE);
                        break;
                    case DutyType.ALL_DAY_OFF:
                        imgDuty.setImageResource(R.drawable.ic_duty_all_day_off_white);
                        llParent.setBackgroundColor(mContext.getResources().getColor(R.color.list_item_duty_all_day_off));
                        tvCode.setTextColor(mContext.getResources().getColor(R.color.list_item_duty_all_day_off));
                        if ((!TextUtils.isEmpty(fda.getDesCode(event.getEventCode())))) {
                            tvCode.setText(event.getEventCode() + " - " + fda.getDesCode(event.getEventCode()));
                        }else {
                            tvCode.setText(event.getEventCode());
                        }
                        tvTime.setText(mContext.getString(R.string.all_day_label));
                        tvFlight.setVisibility(View.GONE);
                        break;
                    case DutyType.HOTEL:
                        imgDuty.setImageResource(R.drawable.ic_duty_hotel_white);
                        llParent.setBackgroundColor(mContext.getResources().getColor(R.color.list_item_duty_hotel));
                        tvCode.setTextColor(mContext.getResources().getColor(R.color.list_item_duty_hotel));
                        tvCode.setText(event.getEventDescription());
                        tvTime.setText(start + " - " + end);
                        tvFlight.setVisibility(View.GONE);
                        break;
                    case DutyType.DEADHEAD:
                        imgDuty.setImageResource(R.drawable.ic_duty_deadhead_white);
                        llParent.setBackgroundColor(mContext.getResources().getColor(R.color.list_item_duty_deadhead));
                        tvCode.setTextColor(mContext.getResources().getColor(R.color.list_item_duty_deadhead));
                        tvFlight.setTextColor(mContext.getResources().getColor(R.color.list_item_duty_deadhead));
                        tvCode.setText(event.getEventDescription());
                        tvTime.setText(start + " - " + end);
                        tvFlight.setVisibility(View.VISIBLE);
                        tvFlight.setText(event.getEventCode());
                        break;
                }
                // set view in popup window
                recentDialog.setContentView(viewin);

                // On devices with on-screen navigation keys, the popup is lifted by the navigation
                // bar height so it sits above the bar instead of under it.
                if (Utils.hasSoftKeys(mContext)) {
                    int bottom = ScreenUtils.getNavigationBarHeight(mContext);
                    // show popup windows
                    recentDialog.showAtLocation(viewin, Gravity.BOTTOM, 0, bottom);
                } else {
                    // show popup windows
                    recentDialog.showAtLocation(viewin, Gravity.BOTTOM, 0, 0);
                }

                // set dark background activity
                Utils.dimBehind(recentDialog);

            }
        });

    }

    /**
     * Maps each non-empty stored timezone ID to a label, so a stored zone UTC maps to "UTC
     * timezone". Empty IDs are skipped, duplicates end up as one entry, and the data-access object
     * and map are built anew on every tap.
     */
    private HashMap<String, String> bindTimeZones() {
        HashMap<String, String> timeZoneHashMap = new HashMap<>();
        TimeZoneDataAccess shareTimeZones = new TimeZoneDataAccess(mContext);
        for (MccTimeZone timeZones : shareTimeZones.getAllTimeZone()) {
            if (!TextUtils.isEmpty(timeZones.getTimeZone())) {
                timeZoneHashMap.put(timeZones.getTimeZone(), timeZones.getTimeZone() + " timezone");
            }
        }
        return timeZoneHashMap;
    }

    @Override
    public int getItemCount() {
        // Counts every EventOfDay, including the ALL_DAY_EVENT and FDP ones whose rows have their
        // views hidden.
        return listEvent.size();
    }

    /**
     * A non-static inner class, so each holder keeps a reference to the adapter; ButterKnife fills
     * the three view fields in the constructor.
     */
    public class ListItemViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.tv_duty)
        TextView tvDuty;
        @BindView(R.id.tv_des)
        TextView tvDes;
        @BindView(R.id.ic_duty)
        ImageView imgDuty;

        public ListItemViewHolder(View itemView) {
            super(itemView);
            // This must run before onBindViewHolder uses the fields, and it throws if
            // item_share_compare_child lacks one of the bound ids.
            ButterKnife.bind(this, itemView);
        }
    }
}
