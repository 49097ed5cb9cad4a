/*
 * Lists PeriodHtml entries for sharing, using the same row layout as the HTML group list. Each row
 * shows an HTML icon, the start and end titles as stored, and a date and a time that both come
 * from the file's last-modified time in the preference time zone. Rows reuse convertView, but each
 * view is looked up by id on every call.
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
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.apache.commons.io.FilenameUtils;

public class FileShareAdapter extends ArrayAdapter<PeriodHtml> {
    private Context mContext;
    private List<PeriodHtml> mHTMLs;

    private TimeZone mTimeZone;
    private SimpleDateFormat mHtmlDateFormat;
    private SimpleDateFormat mTimeFormat;

    public FileShareAdapter(Context context, List<PeriodHtml> resource) {
        super(context, 0, resource);
        this.mContext = context;
        // Kept alongside the list passed to ArrayAdapter, but the rows themselves are read through
        // getItem.
        this.mHTMLs = resource;
        mTimeZone = TimeZone.getTimeZone(StorageUtils.getStringFromSharedPref(
                context, "pref_display_hours_in_timezone", "UTC"));

        // The shared DateFormat formatters are reused here, so this zone also applies to their
        // other users.
        mHtmlDateFormat = DateFormat.HTML_NAME_DATE_FORMAT;
        mHtmlDateFormat.setTimeZone(mTimeZone);

        mTimeFormat = DateFormat.TIME_FORMAT;
        mTimeFormat.setTimeZone(mTimeZone);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A row is inflated only when no view is passed in, with no parent, so layout
            // parameters from the parent are not applied.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.html_group_item, null);
        }
        ImageView imageView = (ImageView) convertView.findViewById(R.id.html_image);
        TextView tvTitleStart = (TextView) convertView.findViewById(R.id.tv_html_title_start);
        TextView tvTitleEnd = (TextView) convertView.findViewById(R.id.tv_html_title_end);
        TextView tvDownloadDate = (TextView) convertView.findViewById(R.id.tv_html_download_date);
        TextView tvDownloadTime = (TextView) convertView.findViewById(R.id.tv_html_download_time);
        PeriodHtml pdf = getItem(position);
        File htmlFile = pdf.getHtmlFile();
        FilenameUtils.getExtension(htmlFile.getAbsolutePath());
        Calendar calendar = Calendar.getInstance(mTimeZone);
        calendar.setTimeInMillis(htmlFile.lastModified());
        tvTitleStart.setText(pdf.getTitleStart());
        tvTitleEnd.setText(pdf.getTitleEnd());
        // Every row gets the same HTML icon whatever the file is.
        imageView.setImageResource(R.drawable.ic_html);
        tvDownloadDate.setText(mHtmlDateFormat.format(calendar.getTime()));
        // Unlike the expandable list, the time shown comes from the file's last-modified time
        // rather than a stored download time.
        tvDownloadTime.setText(mTimeFormat.format(calendar.getTime()));
        return convertView;
    }
}
