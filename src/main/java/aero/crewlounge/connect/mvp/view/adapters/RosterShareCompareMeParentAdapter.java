/*
 * Shows one row per GroupDay, each holding a nested list of that day's events drawn by the child
 * adapter. Binding a row parses the day's date string, gives Saturday and Sunday rows the weekend
 * background, and attaches a fresh child adapter and layout manager. The display timezone is read
 * from shared preferences once, when the adapter is built.
 */
package aero.crewlounge.connect.mvp.view.adapters;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.mvp.model.GroupDay;
import aero.crewlounge.connect.util.StorageUtils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class RosterShareCompareMeParentAdapter extends RecyclerView.Adapter<RosterShareCompareMeParentAdapter.ListItemViewHolder>{
    private Context mContext;
    private LayoutInflater mInflater;
    private List<GroupDay> listGroupDay;
    private TimeZone timeZone;
    /**
     * Holds only the child adapter made by the latest bind; each bind replaces it.
     */
    RosterShareCompareMeChidAdapter adapter;

    public RosterShareCompareMeParentAdapter(Context context, List<GroupDay> list){
        this.listGroupDay = list;
        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);
        timeZone = TimeZone.getTimeZone(
                StorageUtils.getStringFromSharedPref(
                        context,
                        "pref_display_hours_in_timezone",
                        "UTC"));
    }

    @NonNull
    @Override
    public ListItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View view = mInflater.inflate(R.layout.item_share_compare_parent, parent, false);
        return new ListItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ListItemViewHolder holder, int position) {
        GroupDay item = listGroupDay.get(position);

        // initialize list day
        CustomLinearLayoutManager layout = new CustomLinearLayoutManager(mContext);
        holder.mRecycleView.setLayoutManager(layout);

        // set adapter list event
        adapter = new RosterShareCompareMeChidAdapter(mContext, item.getEventOfDay());

        // The string is read as yyyyMMdd in the display timezone, and the Calendar below uses the
        // same zone, so the weekday is that of the written date; with the device zone, midnight in
        // the display zone could fall on the day before.
        SimpleDateFormat myFormat = new SimpleDateFormat("yyyyMMdd");
        myFormat.setTimeZone(timeZone);
        Date date = null;
        try {
            date = myFormat.parse(item.getDate());
        } catch (ParseException e) {
            e.printStackTrace();
            // Without a date the row shows its events with no weekend colour.
            holder.mRecycleView.setBackgroundResource(0);
            holder.mRecycleView.setAdapter(adapter);
            return;
        }
        Calendar calendar = Calendar.getInstance(timeZone);
        calendar.setTime(date);

        // Weekday rows have the weekend colour cleared, so a recycled holder does not keep it.
        if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY || calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY){
            holder.mRecycleView.setBackgroundColor(mContext.getResources().getColor(R.color.background_weekend));
        } else {
            holder.mRecycleView.setBackgroundResource(0);
        }

        holder.mRecycleView.setAdapter(adapter);

    }

    @Override
    public int getItemCount() {
        return listGroupDay.size();
    }

    public class ListItemViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.recycler_event)
        RecyclerView mRecycleView;

        public ListItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
