/*
 * Lists in-flight rest periods, one row per string, labelled "Rest 1", "Rest 2" and so on, each
 * showing its string and the same duration. Binding a row also parses the time after the last '-'
 * in its string, subtracts five minutes in UTC, and stores the result in arrayEndRest at that
 * position. getEndRest reads that list, so an end time exists only for rows that have been bound
 * at least once.
 */
package aero.crewlounge.connect.mvp.view.adapters;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.common.constants.DateFormat;
import aero.crewlounge.connect.util.Utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

public class InFlightRestAdapter extends RecyclerView.Adapter<InFlightRestAdapter.ViewHolder> {

    private Context mContext;
    private ArrayList<String> listDisplay ;
    private LayoutInflater mInflater;
    private int mode = 1;
    /**
     * Milliseconds, formatted identically on every row.
     */
    private long duration;
    private int currentPosition = -1;
    /**
     * Indexed by row position. Binding a row stores its entry at that index, replacing any earlier
     * value; rows not yet bound hold "".
     */
    public   ArrayList<String> arrayEndRest = new ArrayList<>();
    private  long mMinuteCrewChange;
    public InFlightRestAdapter(Context context, ArrayList<String> list, long duration){
        mContext = context;
        listDisplay = list;
        this.duration = duration;
        mInflater = LayoutInflater.from(mContext);
        mode = Utils.getDisplayMode(mContext);
    }
    /**
     * Calling intValue selects ArrayList.remove by index rather than by object. A null or
     * out-of-range position is ignored. No notify call is made here, and arrayEndRest is left as
     * it was.
     */
    public void remove(Integer position) {
        if (position != null && position >= 0 && position < listDisplay.size()) {
            listDisplay.remove(position.intValue());
        }
    }
    @Override
    public int getItemCount() {
        return listDisplay.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View _itemView = mInflater.inflate(R.layout.item_inflight_rest, parent, false);
        return  new ViewHolder(_itemView);
    }

    @Override
    public  void onBindViewHolder(@NonNull ViewHolder holder, int position){
        if (mode == 1) {
            holder.llItem.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            holder.tvRestTime.setTextColor(mContext.getResources().getColor(R.color.primary));
            holder.line.setBackgroundColor(mContext.getResources().getColor(R.color.mcc_grey_medium_light_theme));
        } else {
            holder.llItem.setBackgroundColor(mContext.getResources().getColor(R.color.mcc_grey_light_dark_theme));
            holder.tvRestTime.setTextColor(mContext.getResources().getColor(R.color.white));
            holder.line.setBackgroundColor(mContext.getResources().getColor(R.color.mcc_grey_medium_dark_theme));
        }

        // Positions are zero-based, so position 0 shows "Rest 1".
        holder.tvRestName.setText(String.format("Rest %d",position+1));
        holder.tvRestTime.setText(listDisplay.get(position));
        String start = listDisplay.get(position);
        // The text after the last '-', once trimmed, must start with HH:MM. For "10:00 - 12:30"
        // end is "12:30", giving hour 12 and minute 30. Other shapes throw from substring or
        // parseInt.
        String end = start.substring(start.lastIndexOf("-")+1);
        end = end.trim();
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        int minute = 0;
        int hour = 0;

        /*** Get  minute , hour  ***/
        hour = Integer.parseInt(end.substring(0,2));
        minute= Integer.parseInt(end.substring(3,5));

        /*** Set get last endtime 5 mintute crewhange ***/
        cal.set(Calendar.HOUR_OF_DAY, hour);
        // Calendar is lenient by default, so a negative minute borrows from the hour: 12:03
        // becomes minute -2, which is 11:58.
        cal.set(Calendar.MINUTE, minute-5);
        cal.set(Calendar.SECOND, 0);

        // Get time for array list after minus 5 minute crewhange
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        calendar.setTimeInMillis(cal.getTimeInMillis());
        SimpleDateFormat sdfTime;
        // The shared format is cloned so that setting UTC here leaves the shared instance
        // unchanged.
        sdfTime = (SimpleDateFormat) DateFormat.TIME_FORMAT.clone();
        sdfTime.setTimeZone(TimeZone.getTimeZone("UTC"));
        String endRest = sdfTime.format(calendar.getTime());
        // Pads with "" so set does not throw when a later position is bound first; binding
        // position 3 first grows the list to size 4.
        while (arrayEndRest.size() <= position) {
            arrayEndRest.add("");
        }
        arrayEndRest.set(position, endRest);
        sdfTime = (SimpleDateFormat) DateFormat.TIME_FORMAT_COMPACT.clone();
        sdfTime.setTimeZone(TimeZone.getTimeZone("UTC"));
        // duration is formatted as milliseconds after the epoch in UTC, so it appears as a clock
        // time that far past midnight.
        holder.tvDuration.setText(sdfTime.format(duration));
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.tvRest)
        TextView tvRestName;

        @BindView(R.id.tvTime)
        TextView tvRestTime;

        @BindView(R.id.tvDuration)
        TextView tvDuration;

        @BindView(R.id.llItem)
        LinearLayout llItem;

        @BindView(R.id.line)
        View line;

        LinearLayout llBackground;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Returns "" for positions never bound or beyond the list. A negative id passes the size check
     * and makes get throw.
     */
    public String getEndRest(int id){
        if(id < arrayEndRest.size()) {
            return arrayEndRest.get(id);
        } else {
            return  "";
        }
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }
}
