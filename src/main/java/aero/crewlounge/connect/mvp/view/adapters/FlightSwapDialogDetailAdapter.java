/*
 * Lists the roster events offered in a flight swap dialog, one row per Event. onBindViewHolder
 * picks a duty-type icon and formats the start and end times in the saved display zone, using
 * either the UTC or the local timestamps. It then chooses the title text by duty type, colours the
 * row from a per-type colour array and finally overlays hotel chain symbols on the time fields. A
 * row tap passes its Event to an optional ItemSelectListener set through setItemSeletListener.
 */
package aero.crewlounge.connect.mvp.view.adapters;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.common.constants.DateFormat;
import aero.crewlounge.connect.common.constants.DutyType;
import aero.crewlounge.connect.mvp.db.FileCodeDataAccess;
import aero.crewlounge.connect.mvp.model.Event;
import aero.crewlounge.connect.util.DateUtils;
import aero.crewlounge.connect.util.StorageUtils;
import aero.crewlounge.connect.util.widget.AlertDialog;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.TimeZone;

public class FlightSwapDialogDetailAdapter extends RecyclerView.Adapter<FlightSwapDialogDetailAdapter.EventViewHolder> {

    @Override
    public FlightSwapDialogDetailAdapter.EventViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_flight_swap_dialog, parent, false);
        return new FlightSwapDialogDetailAdapter.EventViewHolder(view);
    }

    private List<Event> mEvents;
    private Context mContext;
    private LayoutInflater mInflater;
    private ItemSelectListener listener;
    private AlertDialog alertDialog;
    /**
     * resolved once from the saved zone id, read with "UTC" as the default, and applied to every
     * row's time formatting.
     */
    private TimeZone timeZone;
    /**
     * when true, the local start and end fields are used instead of the UTC ones.
     */
    private boolean isLocal;
    private FileCodeDataAccess fda;

    public FlightSwapDialogDetailAdapter(Context mContext, List<Event> mEvents) {
        this.mContext = mContext;
        mInflater = LayoutInflater.from(mContext);
        this.mEvents = mEvents;
        alertDialog = new AlertDialog(mContext);
        isLocal = StorageUtils.getBooleanFromSharedPref(mContext, "pref_select_airfield_local_time", false);
        timeZone = TimeZone.getTimeZone(StorageUtils.getStringFromSharedPref(mContext, "pref_display_hours_in_timezone", "UTC"));
    }

    @Override
    public void onBindViewHolder(FlightSwapDialogDetailAdapter.EventViewHolder holder, int position) {
        final Event event = mEvents.get(position);
        // ALL_DAY_OFF writes "All Day" and clears the end text here, because the time formatting
        // below is skipped for that type.
        switch (event.getDutyType()) {
            case DutyType.FLIGHT:
                holder.imgType.setImageResource(R.drawable.ic_duty_flight);
                break;
            case DutyType.SIMULATOR:
                holder.imgType.setImageResource(R.drawable.ic_duty_simulator);
                break;
            case DutyType.OTHER:
                holder.imgType.setImageResource(R.drawable.ic_duty_other);
                break;
            case DutyType.ALL_DAY_EVENT:
                holder.imgType.setImageResource(R.drawable.ic_duty_all_day_event);
                break;
            case DutyType.ALL_DAY_OFF:
                holder.imgType.setImageResource(R.drawable.ic_duty_all_day_off);
                holder.tvFrom.setText("All Day");
                holder.tvTo.setText("");
                break;
            case DutyType.HOTEL:
                holder.imgType.setImageResource(R.drawable.ic_duty_hotel);
                break;
            case DutyType.DEADHEAD:
                holder.imgType.setImageResource(R.drawable.ic_duty_deadhead);
                break;
        }
        // a shared format instance from DateFormat; its zone is set to this adapter's zone right
        // before formatting.
        final SimpleDateFormat sdf = DateFormat.TIME_FORMAT;
        sdf.setTimeZone(timeZone);
        fda = new FileCodeDataAccess(mContext);
        // set first, then overwritten below for duty types other than flight and deadhead, which
        // show the description in this view instead.
        holder.tvFlightNumber.setText(event.getEventCode());
        if (event.getDutyType() != DutyType.ALL_DAY_OFF) {
            if (!isLocal) {
                holder.tvFrom.setText(sdf.format(DateUtils.convertDbDateTimeToDate(event.getStartUTC(), timeZone)));
                holder.tvTo.setText(sdf.format(DateUtils.convertDbDateTimeToDate(event.getEndUTC(), timeZone)));
            } else {
                holder.tvFrom.setText(sdf.format(DateUtils.convertDbDateTimeToDate(event.getStartLocal(), timeZone)));
                holder.tvTo.setText(sdf.format(DateUtils.convertDbDateTimeToDate(event.getEndLocal(), timeZone)));
            }
        }
        if (event.getDutyType() == DutyType.FLIGHT) {
            // for flights, only the text after the first colon is shown, trimmed: "ABC: route
            // text" becomes "route text"; text with no colon is shown whole.
            if (event.getEventDescription().contains(":")) {
                holder.tvEventTitle.setText(event.getEventDescription().substring(event.getEventDescription().indexOf(":") + 1).trim());
            } else {
                holder.tvEventTitle.setText(event.getEventDescription());
            }
        } else if (event.getDutyType() == DutyType.DEADHEAD) {
            holder.tvEventTitle.setText(event.getEventDescription());
        } else {
            holder.tvEventTitle.setText(event.getEventCode());
            holder.tvFlightNumber.setText(event.getEventDescription());
        }
        // duty types start at 1, the color array at index 0
        int getColor = mContext.getResources().obtainTypedArray(R.array.duty_color_type).getResourceId(event.getDutyType() - 1, 0);
        // one colour resource tints both texts and fills the vertical line.
        holder.tvEventTitle.setTextColor(ContextCompat.getColor(mContext, getColor));
        holder.tvFlightNumber.setTextColor(ContextCompat.getColor(mContext, getColor));
        holder.vLineVertical.setBackgroundResource(getColor);
        // runs after the times are written, so a chain symbol replaces them.
        setChainEventSymbol(holder, event);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // the listener is optional, and taps are ignored until one is set.
                if (listener != null) {
                    listener.onSelectedItem(event);
                }
            }
        });
    }

    @Override
    public long getItemId(int position) {
        // ids are plain positions, so they change when the list is replaced.
        return position;
    }

    public Event getItem(int position) {
        return mEvents.get(position);
    }

    @Override
    public int getItemCount() {
        return mEvents.size();
    }

    /**
     * chain type "0" puts the hotel chain symbol in the end field, "1" in both fields and "2" in
     * the start field; an empty, null or other value leaves the times as formatted. A
     * NullPointerException here is logged and the row keeps its current texts.
     */
    private void setChainEventSymbol(EventViewHolder holder, Event event) {
        try {
            String symbol = mContext.getResources().getString(R.string.chain_hotel_label);
            if (!TextUtils.isEmpty(event.getEventChainType())) {
                switch (event.getEventChainType()) {
                    case "0":
                        holder.tvTo.setText(symbol);
                        break;
                    case "1":
                        holder.tvFrom.setText(symbol);
                        holder.tvTo.setText(symbol);
                        break;
                    case "2":
                        holder.tvFrom.setText(symbol);
                        break;
                }
            }
        } catch (NullPointerException e) {
            Log.e(getClass().getName(), "Exception", e);
        }
    }

    public class EventViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.checkBox)
        CheckBox checkBox;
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
        @BindView(R.id.imgType)
        ImageView imgType;

        public EventViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * replaces the list reference and redraws all rows; from then on getItem and getItemCount read
     * the new list.
     */
    public void setList(List<Event> list) {
        mEvents = list;
        notifyDataSetChanged();
    }

    public interface ItemSelectListener {
        public void onSelectedItem(Event event);
    }

    /**
     * a later call replaces the earlier listener, and passing null stops tap forwarding.
     */
    public void setItemSeletListener(ItemSelectListener listener) {
        this.listener = listener;
    }
}
