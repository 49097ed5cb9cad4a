/*
 * Shows roster change events in a RecyclerView, one row per event with its title and the event
 * day. Rows are inflated in onCreateViewHolder and filled in onBindViewHolder, which sets the text
 * colours for the display mode read in the constructor (1 for the light palette) and formats the
 * time on every bind.
 */
package aero.crewlounge.connect.mvp.view.adapters;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.mvp.model.RosterChangeEvent;
import aero.crewlounge.connect.util.Utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class SyncReportRosterChangeAdapter extends RecyclerView.Adapter<SyncReportRosterChangeAdapter.RosterChangeViewHolder> {

    private ArrayList<RosterChangeEvent> mListRosterChangeEvent;
    private Context mContext;
    private int mode = 1;

    public SyncReportRosterChangeAdapter(Context context, ArrayList<RosterChangeEvent> listRosterChangeEvent) {
        mListRosterChangeEvent = listRosterChangeEvent;
        mContext = context;
        mode = Utils.getDisplayMode(context);
    }

    @NonNull
    @Override
    public RosterChangeViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflating with the parent and false gives the row the parent's layout parameters without
        // attaching it, since RecyclerView attaches the row itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_sync_report_roster_change, viewGroup, false);
        return new RosterChangeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RosterChangeViewHolder rosterChangeViewHolder, int i) {
        // The item is looked up by the holder's adapter position rather than by the position
        // argument.
        RosterChangeEvent rosterChangeEvent = mListRosterChangeEvent.get(rosterChangeViewHolder.getAdapterPosition());
        if (mode == 1) {
            rosterChangeViewHolder.tvTime.setTextColor(mContext.getResources().getColor(R.color.primary));
            rosterChangeViewHolder.tvTime.setTextColor(mContext.getResources().getColor(R.color.txt_gray));
            rosterChangeViewHolder.tvTitle.setTextColor(mContext.getResources().getColor(R.color.txt_gray));
        } else {
            rosterChangeViewHolder.tvTime.setTextColor(mContext.getResources().getColor(R.color.white));
            rosterChangeViewHolder.tvTime.setTextColor(mContext.getResources().getColor(R.color.white));
            rosterChangeViewHolder.tvTitle.setTextColor(mContext.getResources().getColor(R.color.mcc_grey_dark));
        }
        rosterChangeViewHolder.tvTitle.setText(rosterChangeEvent.getEventTitle());
        String timeFormat = "EEE dd MMM";
        // A new formatter is made on each bind, using the device's default locale and time zone,
        // and renders the time as weekday abbreviation, two-digit day and month abbreviation.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(timeFormat);
        String time = simpleDateFormat.format(rosterChangeEvent.getEventTime());
        rosterChangeViewHolder.tvTime.setText(time);
    }

    @Override
    public int getItemCount() {
        // Binding indexes run from 0 to this size minus 1 of the list passed in, which is held,
        // not copied.
        return mListRosterChangeEvent.size();
    }

    public class RosterChangeViewHolder extends RecyclerView.ViewHolder {
        TextView tvTime;
        TextView tvTitle;

        public RosterChangeViewHolder(View itemView) {
            super(itemView);
            tvTime = itemView.findViewById(R.id.tv_time);
            tvTitle = itemView.findViewById(R.id.tv_event_title);
        }
    }
}
