/*
 * Lists a shared roster one day per row, and each row holds its own inner RecyclerView of that
 * day's events, fed by a RosterShareCompareChidAdapter. The display time zone is read from
 * preferences once, at construction. It is used both to parse each day's yyyyMMdd date and to find
 * its weekday, so weekend rows get a weekend background colour. The name and id given to the
 * constructor are passed on unchanged to every child adapter.
 */
package aero.crewlounge.connect.mvp.view.adapters;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.mvp.model.GroupDayShare;
import aero.crewlounge.connect.util.StorageUtils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class RosterShareCompareParentAdapter extends RecyclerView.Adapter<RosterShareCompareParentAdapter.ListItemViewHolder> {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<GroupDayShare> listGroupDay;
    /**
     * Reassigned on every bind, so it refers only to the child adapter of the row that was bound
     * most recently.
     */
    RosterShareCompareChidAdapter adapter;

    private String name;
    private int id;
    private TimeZone timeZone;

    public RosterShareCompareParentAdapter(Context context, List<GroupDayShare> groupDayShares, String name, int id) {
        listGroupDay = groupDayShares;
        this.mContext = context;
        this.name = name;
        this.id = id;
        mInflater = LayoutInflater.from(context);
        // Falls back to the UTC zone id when the preference is not set; the zone is only read
        // here, so a changed preference takes effect only in a newly built adapter.
        timeZone = TimeZone.getTimeZone(StorageUtils.getStringFromSharedPref(mContext, "pref_display_hours_in_timezone", "UTC"));
    }

    @Override
    public ListItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_share_compare_parent, parent, false);
        return new ListItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ListItemViewHolder holder, final int position) {
        GroupDayShare group = listGroupDay.get(position);

        // A fresh layout manager and child adapter are made on every bind, so a recycled row never
        // keeps the previous day's events.
        CustomLinearLayoutManager linearLayoutManager = new CustomLinearLayoutManager(mContext);
        holder.mRecycleView.setLayoutManager(linearLayoutManager);
        adapter = new RosterShareCompareChidAdapter(mContext, listGroupDay.get(position).getEventOfDay(),name,id);

        SimpleDateFormat converter = new SimpleDateFormat("yyyyMMdd");
        converter.setTimeZone(timeZone);
        Date gmt = null;

        try {
            gmt = converter.parse(group.getDate());
        } catch (ParseException e) {
            e.printStackTrace();
            // Without a date the row shows its events with no weekend colour.
            holder.mRecycleView.setBackgroundResource(0);
            holder.mRecycleView.setAdapter(adapter);
            return;
        }

        // The calendar uses the same zone as the parser, so the parsed midnight lands on the
        // stated day and the weekday is not shifted by the device's own zone.
        Calendar cal = Calendar.getInstance(timeZone);
        cal.setTime(gmt);

        // The weekend colour is set for weekend days and cleared for other days, so a recycled
        // row does not keep the background it was last given.
        if (cal.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY
                || cal.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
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

    public class ListItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.recycler_event)
        RecyclerView mRecycleView;

        public ListItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
