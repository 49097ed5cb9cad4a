/*
 * Shows a list of PeriodHtml entries as rows, each with its two title parts, the file's
 * last-modified date and time, and an icon that reflects whether the entry is selected. The
 * constructor reads the display time zone from shared preferences once and applies it to both
 * formatters. Each bind then puts the file's modification time into a calendar in that zone and
 * formats it. Tapping a row flips the entry's selected flag and its icon, so selection is kept in
 * the model list the caller passed in and can be read back from it.
 */
package aero.crewlounge.connect.mvp.view.adapters;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.common.constants.DateFormat;
import aero.crewlounge.connect.mvp.model.PeriodHtml;
import aero.crewlounge.connect.util.StorageUtils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.apache.commons.io.FilenameUtils;

public class FileShareAdapters extends RecyclerView.Adapter<FileShareAdapters.ViewHolder> {

    private LayoutInflater mInflater;
    private Context mContext;
    private List<PeriodHtml> mHTMLs;
    private TimeZone mTimeZone;
    private SimpleDateFormat mHtmlDateFormat;
    private SimpleDateFormat mTimeFormat;
    private boolean isSelect;

    public FileShareAdapters(Context context, List<PeriodHtml> periodList) {
        this.mContext = context;
        this.mHTMLs = periodList;
        this.mInflater = LayoutInflater.from(context);

        // UTC is the fallback when no display time zone preference has been saved;
        // TimeZone.getTimeZone turns an unrecognised id into GMT.
        String savedTimezoneID = "UTC";
        savedTimezoneID = StorageUtils.getStringFromSharedPref(context, "pref_display_hours_in_timezone", savedTimezoneID);
        mTimeZone = TimeZone.getTimeZone(savedTimezoneID);

        mHtmlDateFormat = DateFormat.HTML_NAME_DATE_FORMAT;
        mHtmlDateFormat.setTimeZone(mTimeZone);
        mTimeFormat = DateFormat.TIME_FORMAT;
        mTimeFormat.setTimeZone(mTimeZone);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View mView = mInflater.inflate(R.layout.html_group_item, parent, false);
        return new ViewHolder(mView);
    }

    @Override
    public int getItemCount() {
        return mHTMLs.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        PeriodHtml html = mHTMLs.get(position);
        File htmlFile = html.getHtmlFile();

        FilenameUtils.getExtension(htmlFile.getAbsolutePath());
        Calendar htmlCalendar = Calendar.getInstance(mTimeZone);
        // File.lastModified returns 0 for a missing or unreadable file, so such a row shows the
        // epoch start in the chosen zone.
        htmlCalendar.setTimeInMillis(htmlFile.lastModified());

        holder.tvTitleStart.setText(html.getTitleStart());
        holder.tvTitleEnd.setText(html.getTitleEnd());
        // The icon is set from the model on every bind because a recycled holder may still show
        // the previous row's icon.
        holder.imvHtml.setImageResource(html.isSelect() ? R.drawable.ic_html_active : R.drawable.ic_html_blue);
        holder.tvDownloadDate.setText(mHtmlDateFormat.format(htmlCalendar.getTime()));
        holder.tvDownloadTime.setText(mTimeFormat.format(htmlCalendar.getTime()));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is stored on the model rather than the view, so the bind above restores
                // the right icon when the row scrolls back into view.
                if (!html.isSelect()) {
                    holder.imvHtml.setImageResource(R.drawable.ic_html_active);
                    html.setIsSelect(true);
                } else {
                    holder.imvHtml.setImageResource(R.drawable.ic_html_blue);
                    html.setIsSelect(false);
                }
            }
        });
    }

    /**
     * The fields are filled by ButterKnife.bind in the constructor, so they are set once the
     * holder exists.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_html_download_date)
        TextView tvDownloadDate;
        @BindView(R.id.tv_html_download_time)
        TextView tvDownloadTime;
        @BindView(R.id.tv_html_title_start)
        TextView tvTitleStart;
        @BindView(R.id.tv_html_title_end)
        TextView tvTitleEnd;
        @BindView(R.id.html_image)
        ImageView imvHtml;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
