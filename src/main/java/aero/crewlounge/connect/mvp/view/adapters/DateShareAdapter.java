/*
 * Shows a list of "yyyyMMdd" date strings as cells with the weekday, the day of the month and the
 * month abbreviation, and colours Saturday and Sunday cells. All parsing and formatting use one
 * time zone, read at construction from the shared preference pref_display_hours_in_timezone with
 * "UTC" as the default. setList replaces the list and redraws every cell.
 */
package aero.crewlounge.connect.mvp.view.adapters;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.util.StorageUtils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import org.jetbrains.annotations.NotNull;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class DateShareAdapter extends RecyclerView.Adapter<DateShareAdapter.ViewHolder> {

    private List<String> mListDate;

    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Read only in the constructor, so a later change to the preference does not reach an existing
     * adapter. TimeZone.getTimeZone returns GMT for an ID it does not recognise.
     */
    private TimeZone timeZone;

    public DateShareAdapter(Context context, List<String> data) {
        this.mContext = context;
        this.mListDate = data;
        mInflater = LayoutInflater.from(context);
        timeZone = TimeZone.getTimeZone(StorageUtils.getStringFromSharedPref(context,
                "pref_display_hours_in_timezone", "UTC"));
    }

    @NotNull
    @Override
    public ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.dateshareadapter, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NotNull ViewHolder holder, int position) {
        String date = mListDate.get(position);
        // The parser and all three formatters share one zone. A string parses to midnight of that
        // day in the zone, and formatting in the same zone prints that same day, month and
        // weekday.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH);
        dateFormat.setTimeZone(timeZone);
        SimpleDateFormat dayFormat = new SimpleDateFormat("EE", Locale.ENGLISH);
        dayFormat.setTimeZone(timeZone);
        SimpleDateFormat dayNumberFormat = new SimpleDateFormat("d", Locale.ENGLISH);
        dayNumberFormat.setTimeZone(timeZone);
        SimpleDateFormat monthFormat = new SimpleDateFormat("MMM", Locale.ENGLISH);
        monthFormat.setTimeZone(timeZone);
        Date myDate = null;
        try {
            myDate = dateFormat.parse(date);
            holder.tvDay.setText(dayFormat.format(myDate));
            holder.tvDate.setText(dayNumberFormat.format(myDate));
            holder.tvMonth.setText(monthFormat.format(myDate));
        } catch (ParseException e) {
            e.printStackTrace();
            return;
        }
        // Parsing succeeded, so myDate is set at this point.
        Calendar calendar = Calendar.getInstance(timeZone);
        calendar.setTime(myDate);
        // Weekend cells get the weekend colour; other cells have it cleared.
        if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY ||
                calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
            holder.llParent.setBackgroundColor(mContext.getResources().getColor(R.color.background_weekend));
        } else {
            // Resource 0 removes any background, which clears a weekend colour left on a reused
            // holder.
            holder.llParent.setBackgroundResource(0);
        }
    }

    @Override
    public int getItemCount() {
        return mListDate.size();
    }

    /**
     * Stores the given list itself and redraws all cells.
     */
    public void setList(List<String> list) {
        mListDate = list;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tvDay)
        TextView tvDay;
        @BindView(R.id.tvDate)
        TextView tvDate;
        @BindView(R.id.tvMonth)
        TextView tvMonth;
        @BindView(R.id.llParent)
        LinearLayout llParent;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
