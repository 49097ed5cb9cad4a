/*
 * Shows a roster change log in a RecyclerView, one row per RosterChangeDetectModel with its
 * description and a formatted time. Each bind reads the display mode and the stored time zone
 * again, so a change in either shows on the next redraw without rebuilding the adapter. setList
 * swaps the list and redraws all rows.
 */
package aero.crewlounge.connect.mvp.view.adapters;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.mvp.model.RosterChangeDetectModel;
import aero.crewlounge.connect.util.StorageUtils;
import aero.crewlounge.connect.util.Utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class RosterChangeLogAdapter extends RecyclerView.Adapter<RosterChangeLogAdapter.ViewHolder> {
    private LayoutInflater mInflater;
    private Context mContext;
    private List<RosterChangeDetectModel> mListLog;

    public RosterChangeLogAdapter(Context context, List<RosterChangeDetectModel> list) {
        this.mContext = context;
        this.mListLog = list;
        this.mInflater = LayoutInflater.from(mContext);
    }

    @NonNull
    @Override
    public RosterChangeLogAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = mInflater.inflate(R.layout.item_change_log, parent, false);
        return new RosterChangeLogAdapter.ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RosterChangeLogAdapter.ViewHolder holder, int position) {
        RosterChangeDetectModel model = mListLog.get(position);
        if (null != model) {
            // Mode 1 gives the date the primary color; any other mode uses the lighter grey.
            if (Utils.getDisplayMode(mContext) == 1) {
                holder.tvLogDate.setTextColor(ContextCompat.getColor(mContext, R.color.primary));
            } else {
                holder.tvLogDate.setTextColor(ContextCompat.getColor(mContext, R.color.mcc_grey_light_light_theme));
            }
            holder.tvLogDes.setText(model.getDescription());
            // Only these two exact descriptions are shown in cyan. Every other text is red,
            // including one that differs only in case or spacing.
            if (model.getDescription().equals("Roster Change - User Notified") || model.getDescription().equals("No Roster Change")) {
                holder.tvLogDes.setTextColor(mContext.getResources().getColor(R.color.mcc_cyan));
            } else {
                holder.tvLogDes.setTextColor(mContext.getResources().getColor(R.color.text_red));
            }
            // The date part and the time part use the same zone, so the day and hour agree.
            SimpleDateFormat format = new SimpleDateFormat("EEE d MMM", Locale.ENGLISH);
            // The time pattern has no explicit locale, so it uses the device default; HH gives a
            // 24-hour clock.
            SimpleDateFormat formatTime = new SimpleDateFormat("HH:mm");
            // handle timezone
            String timeZoneString = StorageUtils.getStringFromSharedPref(mContext, "pref_current_timezone", "");
            // For an unknown non-empty id, TimeZone.getTimeZone returns GMT, so a bad stored value
            // shows GMT times, not the device zone.
            TimeZone mTimeZone = TimeZone.getTimeZone(timeZoneString);
            if (!TextUtils.isEmpty(timeZoneString)) {
                formatTime.setTimeZone(mTimeZone);
                format.setTimeZone(mTimeZone);
            } else {
                // An empty stored value falls back to the device's default zone.
                formatTime.setTimeZone(TimeZone.getDefault());
                format.setTimeZone(TimeZone.getDefault());
            }
            // getTimeLog holds seconds, and multiplying by the long 1000L turns them into
            // milliseconds in long arithmetic. Example: 3600 seconds become 3600000 ms, printed as
            // the day part, then " at ", then the hour and minute.
            holder.tvLogDate.setText(format.format(model.getTimeLog() * 1000L) + " at " + formatTime.format(model.getTimeLog() * 1000L));
        }
    }

    @Override
    public int getItemCount() {
        return mListLog.size();
    }

    public void setList(List<RosterChangeDetectModel> mListLog) {
        this.mListLog = mListLog;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvLogDes)
        TextView tvLogDes;
        @BindView(R.id.tvLogDate)
        TextView tvLogDate;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
