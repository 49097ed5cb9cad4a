/*
 * Binds PeriodHtml entries to swipe-menu rows that show their start and end titles and the date
 * and time their file was last modified, in the time zone stored under
 * pref_display_hours_in_timezone, with UTC as the default. A row's colours depend on three inputs:
 * the display mode, whether the entry is active, and the index stored by setSelectedItem. Active
 * entries get a magenta title and their own icon, and their row is highlighted only while no item
 * is selected.
 */
package aero.crewlounge.connect.mvp.view.adapters;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.common.constants.DateFormat;
import aero.crewlounge.connect.mvp.model.PeriodHtml;
import aero.crewlounge.connect.util.StorageUtils;
import aero.crewlounge.connect.util.Utils;
import aero.crewlounge.connect.util.widget.swipemenuexpandablelistview.BaseSwipeListAdapter;
import aero.crewlounge.connect.util.widget.swipemenuexpandablelistview.ContentViewWrapper;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.apache.commons.io.FilenameUtils;

public class SwipeMenuHtmlAdapter extends BaseSwipeListAdapter {

    private Context mContext;
    private List<PeriodHtml> mHTMLs;
    private SimpleDateFormat mHtmlDateFormat;
    private SimpleDateFormat mTimeFormat;
    private TimeZone mTimeZone;
    /**
     * -1 means no selection; any other value is a row position that getViewAndReusable compares
     * with each row it binds.
     */
    private int mSelectedItem = -1;
    /**
     * Read once in the constructor and used only for the llLayout and line colours; the title
     * colours call Utils.getDisplayMode again on each bind.
     */
    private int displayMode = 1;

    public SwipeMenuHtmlAdapter(Activity context, List<PeriodHtml> list) {
        super();
        this.mContext = context;
        this.mHTMLs = list;
        // The zone id comes from shared preferences, with 'UTC' as the default;
        // TimeZone.getTimeZone turns an unknown id into GMT.
        this.mTimeZone = TimeZone.getTimeZone(StorageUtils.getStringFromSharedPref(context, "pref_display_hours_in_timezone", "UTC"));
        // Set time zone for correct HTML file last data modified
        this.mHtmlDateFormat = DateFormat.HTML_NAME_DATE_FORMAT;
        // These formatters are the objects held by DateFormat, not new ones, so setting the zone
        // here also changes it for any other code that uses them.
        this.mHtmlDateFormat.setTimeZone(mTimeZone);
        this.mTimeFormat = DateFormat.TIME_FORMAT;
        this.mTimeFormat.setTimeZone(mTimeZone);
        displayMode = Utils.getDisplayMode(this.mContext);
    }

    /**
     * Only stores the index; nothing here calls notifyDataSetChanged, so rows show the new
     * selection when they are next bound.
     */
    public void setSelectedItem(int selectedItem) {
        mSelectedItem = selectedItem;
    }

    @Override
    public int getCount() {
        return mHTMLs.size();
    }

    @Override
    public PeriodHtml getItem(int position) {
        return mHTMLs.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position itself serves as the item id.
        return position;
    }

    @Override
    public ContentViewWrapper getViewAndReusable(int position, View convertView, ViewGroup parent) {

        boolean reusable = true;
        if (convertView == null) {
            reusable = false;
            convertView = View.inflate(mContext.getApplicationContext(), R.layout.html_group_item, null);
            convertView.setTag(new ViewHolder(convertView));
        }
        ViewHolder mViewHolder = (ViewHolder) convertView.getTag();

        PeriodHtml periodHtml = getItem(position);
        final File f = periodHtml.getHtmlFile();
        final String extention = FilenameUtils.getExtension(f.getAbsolutePath());
        final boolean isPDF = extention.equals(mContext.getString(R.string.pdf_extention));

        // The calendar takes the file's modification time in mTimeZone; File.lastModified gives 0
        // for a missing file, which formats as the epoch in that zone.
        Calendar cal = Calendar.getInstance(mTimeZone);// creates calendar
        cal.setTimeInMillis(f.lastModified());
        mViewHolder.tvTitleStart.setText(periodHtml.getTitleStart());
        mViewHolder.tvTitleEnd.setText(periodHtml.getTitleEnd());
        mViewHolder.tvDownloadDate.setText(mHtmlDateFormat.format(cal.getTime()));
        mViewHolder.tvDownloadTime.setText(mTimeFormat.format(cal.getTime()));
        // Sets the base title colour for the mode; the active branch below overrides it with
        // magenta.
        if(Utils.getDisplayMode(mContext)==1){
            mViewHolder.tvTitleStart.setTextColor(ContextCompat.getColor(mContext, R.color.primary));
            mViewHolder.tvTitleEnd.setTextColor(ContextCompat.getColor(mContext, R.color.primary));
        }else{
            mViewHolder.tvTitleStart.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            mViewHolder.tvTitleEnd.setTextColor(ContextCompat.getColor(mContext, R.color.white));
        }
        // Active entries get the active icon and magenta titles; their row is highlighted only
        // while mSelectedItem is -1, because once an item is selected the selection block below
        // sets every row's background.
        if (periodHtml.isActive()) { // active html
            int zaPorial = ContextCompat.getColor(mContext, R.color.magenta);
            mViewHolder.imvHtml.setImageResource(R.drawable.ic_html_active);
            mViewHolder.tvTitleStart.setTextColor(zaPorial);
            mViewHolder.tvTitleEnd.setTextColor(zaPorial);
            if (mSelectedItem == -1) {
                convertView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.html_selected));
            }
        } else {
            mViewHolder.imvHtml.setImageResource(R.drawable.ic_html_blue);
            int zaPorial = ContextCompat.getColor(mContext, R.color.primary);
            if(Utils.getDisplayMode(mContext)==1){
                mViewHolder.tvTitleStart.setTextColor(zaPorial);
                mViewHolder.tvTitleEnd.setTextColor(zaPorial);
            }else{
                mViewHolder.tvTitleStart.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                mViewHolder.tvTitleEnd.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            }
        }
        // With a selection, the selected row gets html_selected and every other row gets
        // html_de_selected; with no selection, only the active branch above sets a row background.
        if (mSelectedItem == position) {
            convertView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.html_selected));
        } else if (mSelectedItem != -1) {
            convertView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.html_de_selected));
        }

        // Uses the mode cached in the constructor to colour the inner layout and the divider line.
        if(displayMode==1){
            mViewHolder.llLayout.setBackgroundColor(mContext.getResources().getColor(R.color.mcc_grey_light_light_theme));
            mViewHolder.line.setBackgroundColor(mContext.getResources().getColor(R.color.mcc_grey_medium_light_theme));
        }else{
            mViewHolder.llLayout.setBackgroundColor(mContext.getResources().getColor(R.color.mcc_grey_light_dark_theme));
            mViewHolder.line.setBackgroundColor(mContext.getResources().getColor(R.color.mcc_grey_medium_dark_theme));
        }
        return new ContentViewWrapper(convertView, reusable);
    }

    /**
     * Holds a row's child views; the constructor also sets itself as that view's tag.
     */
    class ViewHolder {

        private TextView tvTitleStart;
        private TextView tvTitleEnd;
        private TextView tvDownloadDate;
        private TextView tvDownloadTime;
        private ImageView imvHtml;
        private LinearLayout llLayout;
        private View line;

        public ViewHolder(View convertView) {
            imvHtml = (ImageView) convertView.findViewById(R.id.html_image);
            tvTitleStart = convertView.findViewById(R.id.tv_html_title_start);
            tvTitleEnd = convertView.findViewById(R.id.tv_html_title_end);
            tvDownloadDate = convertView.findViewById(R.id.tv_html_download_date);
            tvDownloadTime = convertView.findViewById(R.id.tv_html_download_time);
            llLayout = convertView.findViewById(R.id.llLayout);
            line = convertView.findViewById(R.id.line);
            convertView.setTag(this);
        }
    }
}
