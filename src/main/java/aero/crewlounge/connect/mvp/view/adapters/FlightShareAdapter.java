/*
 * Shows a list of roster events as rows whose icon, title colour and text depend on the duty type.
 * Flight, deadhead and simulator rows also show the event's start day, and every other type hides
 * its row content. The time zone and local-time choice come from shared preferences, and the
 * display mode comes from Utils, all read once at construction. Tapping any row opens
 * EventInfoActivity with the tapped event's id, the whole event list and a history marker.
 */
package aero.crewlounge.connect.mvp.view.adapters;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.common.constants.DateFormat;
import aero.crewlounge.connect.common.constants.DutyType;
import aero.crewlounge.connect.mvp.db.FileCodeDataAccess;
import aero.crewlounge.connect.mvp.model.Event;
import aero.crewlounge.connect.mvp.view.activities.EventInfoActivity;
import aero.crewlounge.connect.util.DateUtils;
import aero.crewlounge.connect.util.ScreenUtils;
import aero.crewlounge.connect.util.StorageUtils;
import aero.crewlounge.connect.util.Utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class FlightShareAdapter extends RecyclerView.Adapter<FlightShareAdapter.ListItemViewHolder> {
    private LayoutInflater mInflater;
    private Context mContext;
    private List<Event> listEvent;
    private boolean isLocal;
    private TimeZone timeZone;
    private FileCodeDataAccess fda;
    private int mode = 1;

    public FlightShareAdapter(Context context, List<Event> listEvent) {
        this.listEvent = listEvent;
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        // Chooses between the events' local and UTC start and end fields during binding; when the
        // preference is unset, the UTC fields are used.
        this.isLocal = StorageUtils.getBooleanFromSharedPref(mContext, "pref_select_airfield_local_time", false);
        // Falls back to UTC when no display zone preference exists; TimeZone.getTimeZone maps an
        // unknown id to GMT.
        String sDisplayedTimezone = StorageUtils.getStringFromSharedPref(context, "pref_display_hours_in_timezone", "UTC");
        timeZone = TimeZone.getTimeZone(sDisplayedTimezone);
        mode = Utils.getDisplayMode(mContext);
    }

    @Override
    public ListItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_flight_share, parent, false);
        return new ListItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ListItemViewHolder viewHolder, int position) {
        final Event event = listEvent.get(position);
        fda = new FileCodeDataAccess(mContext);
        SimpleDateFormat dateFormat = null;

        dateFormat = DateFormat.TIME_FORMAT;
        dateFormat.setTimeZone(timeZone);
        if (!isLocal) {
            Date startTimeFormat = DateUtils.convertDbDateTimeToDate(event.getStartUTC(), timeZone);
            Date endTimeFormat = DateUtils.convertDbDateTimeToDate(event.getEndUTC(), timeZone);
            dateFormat.format(startTimeFormat);
            dateFormat.format(endTimeFormat);
        } else {
            Date startTimeFormat = DateUtils.convertDbDateTimeToDate(event.getStartLocal(), timeZone);
            Date endTimeFormat = DateUtils.convertDbDateTimeToDate(event.getEndLocal(), timeZone);
            dateFormat.format(startTimeFormat);
            dateFormat.format(endTimeFormat);
        }

        // The English locale keeps month abbreviations in English whatever the device language; no
        // zone is set, so the date is formatted in the device's default zone.
        SimpleDateFormat formatter = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
        // getStartUTC is taken as seconds since the epoch; multiplying by the long 1000L gives
        // milliseconds without int overflow, so 1000 seconds becomes 1000000 ms.
        Date eventDate = new Date(event.getStartUTC() * 1000L);

        // A recycled holder may come from a row whose type hid these views, so visibility is reset
        // before each bind.
        viewHolder.imgDuty.setVisibility(View.VISIBLE);
        viewHolder.tvDuty.setVisibility(View.VISIBLE);
        viewHolder.tvDes.setVisibility(View.VISIBLE);
        viewHolder.imgNext.setVisibility(View.VISIBLE);
        // Only FLIGHT, DEADHEAD and SIMULATOR fill the row; each sets its own icon, text colour
        // and title and shows the start day as the second line.
        switch (event.getDutyType()) {
            case DutyType.FLIGHT:
                viewHolder.imgDuty.setImageResource(R.drawable.ic_duty_flight_new);
                viewHolder.tvDuty.setTextColor(mContext.getResources().getColor(R.color.list_item_flight));
                String res;
                // Keeps the text after ": ". For example, "AB: CDE" has the colon at index 2, so
                // the substring starts at 4 and gives "CDE". With no colon, the whole description
                // is kept.
                res = Utils.getTextAfterColon(event.getEventDescription());
                viewHolder.tvDuty.setText(res);
                viewHolder.tvDes.setText(formatter.format(eventDate));
                break;
            case DutyType.DEADHEAD:
                viewHolder.imgDuty.setImageResource(R.drawable.ic_dead_head_detail);
                viewHolder.tvDuty.setTextColor(mContext.getResources().getColor(R.color.list_item_duty_deadhead));
                // Deadhead titles keep the full description, while flight titles drop the part
                // before the colon.
                viewHolder.tvDuty.setText(event.getEventDescription());
                viewHolder.tvDes.setText(formatter.format(eventDate));
                break;
            case DutyType.SIMULATOR:
                viewHolder.imgDuty.setImageResource(R.drawable.ic_duty_simulator_new);
                viewHolder.tvDuty.setTextColor(mContext.getResources().getColor(R.color.list_item_duty_simulator));
                // On tablets a simulator code with a known description reads as code, dash,
                // description; on phones, or when the lookup is empty or null, only the code is
                // shown.
                if (ScreenUtils.isTablet(mContext) && !TextUtils.isEmpty(fda.getDesCode(event.getEventCode()))) {
                    viewHolder.tvDuty.setText(event.getEventCode() + " - " + fda.getDesCode(event.getEventCode()));
                } else {
                    viewHolder.tvDuty.setText(event.getEventCode());
                }
                viewHolder.tvDes.setText(formatter.format(eventDate));
                break;
            default:
                // Views hidden here are made visible again before the switch on the next bind.
                viewHolder.imgDuty.setVisibility(View.GONE);
                viewHolder.tvDuty.setVisibility(View.GONE);
                viewHolder.tvDes.setVisibility(View.GONE);
                viewHolder.imgNext.setVisibility(View.GONE);
                break;
        }
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The list is cast to Serializable for the extra, so the list given to the
                // constructor must be Serializable or the tap throws ClassCastException.
                mContext.startActivity(new Intent(mContext, EventInfoActivity.class)
                        .putExtra("roster.eventinfoactivity.key.EVENT_ID", event.getEventID())
                        .putExtra("roster.eventinfoactivity.key.LIST_EVENT", (Serializable) listEvent)
                        .putExtra("roster.eventinfoactivity.key.HISTORY", "history"));
            }
        });
    }

    @Override
    public int getItemCount() {
        return listEvent.size();
    }

    /**
     * The fields are filled by ButterKnife.bind in the constructor.
     */
    public class ListItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ic_duty)
        ImageView imgDuty;
        @BindView(R.id.tv_duty)
        TextView tvDuty;
        @BindView(R.id.tv_des)
        TextView tvDes;
        @BindView(R.id.imgNextFlightShare)
        ImageView imgNext;
        @BindView(R.id.llBackground)
        LinearLayout llBackground;
        @BindView(R.id.line)
        View line;

        public ListItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
