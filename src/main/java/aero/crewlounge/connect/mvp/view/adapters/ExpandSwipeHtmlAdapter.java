/*
 * Feeds a swipe-menu expandable list of downloaded HTML files. Each group row shows a PeriodHtml's
 * start and end titles with full month names, the file's last-modified date and its stored
 * download time. The children of a group are the entries in its getHtmlOfDay list. Views are
 * reused through a ViewHolder kept in the view tag. Each get…AndReUsable call reports through
 * ContentViewWrapper whether it reused a view (true) or inflated a new one (false). The display
 * mode picks light or dark layouts and colors, and tapping a group's icon toggles its highlight
 * and expands or collapses the group. setList swaps the data and notifies the list.
 */
package aero.crewlounge.connect.mvp.view.adapters;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.common.constants.DateFormat;
import aero.crewlounge.connect.mvp.model.GroupHtml;
import aero.crewlounge.connect.mvp.model.PeriodHtml;
import aero.crewlounge.connect.util.StorageUtils;
import aero.crewlounge.connect.util.Utils;
import aero.crewlounge.connect.util.widget.swipemenuexpandablelistview.BaseSwipeMenuExpandableListAdapter;
import aero.crewlounge.connect.util.widget.swipemenuexpandablelistview.ContentViewWrapper;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class ExpandSwipeHtmlAdapter extends BaseSwipeMenuExpandableListAdapter {

    private Context mContext;
    private List<GroupHtml> groupHtmls;

    private TimeZone mTimeZone;
    private SimpleDateFormat mHtmlDateFormat;
    private SimpleDateFormat mTimeFormat;

    /**
     * Read once in the constructor, so inflation and child colors keep the mode the adapter was
     * built with; the click handler reads the mode again on its own.
     */
    private int mode = 1;

    public ExpandSwipeHtmlAdapter(Activity context, List<GroupHtml> groupHtml) {
        this.mContext = context;
        this.groupHtmls = groupHtml;
        mTimeZone = TimeZone.getTimeZone(StorageUtils.getStringFromSharedPref(
                context, "pref_display_hours_in_timezone", "UTC"));

        // These are the shared DateFormat formatters, so setting their zone here also affects
        // every other user of them.
        mHtmlDateFormat = DateFormat.HTML_NAME_DATE_FORMAT;
        mHtmlDateFormat.setTimeZone(mTimeZone);

        mTimeFormat = DateFormat.TIME_FORMAT;
        mTimeFormat.setTimeZone(mTimeZone);

        mode = Utils.getDisplayMode(mContext);
    }

    @Override
    public ContentViewWrapper getGroupViewAndReUsable(final int groupPosition, final boolean isExpanded, View convertView, final ViewGroup parent) {
        ViewHolder holder;
        boolean reUsable = true;
        // A new view is inflated only when none is passed in, choosing the light or dark group
        // layout by mode, and is then marked as not reusable.
        if (convertView == null) {
            if(mode == 1){
                convertView = View.inflate(mContext.getApplicationContext(), R.layout.html_group_item, null);
            }else {
                convertView = View.inflate(mContext.getApplicationContext(), R.layout.html_group_item_dark, null);
            }
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
            reUsable = false;
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PeriodHtml group = groupHtmls.get(groupPosition).getHtmlParent();
        File htmlFile = group.getHtmlFile();
        Calendar calendar = Calendar.getInstance(mTimeZone);
        // The date comes from the file's last-modified time on disk, while the time comes from the
        // stored download value.
        calendar.setTimeInMillis(htmlFile.lastModified());
        holder.tvTitleStart.setText(convertMonth(group.getTitleStart()));
        holder.tvTitleEnd.setText(convertMonth(group.getTitleEnd()));
        holder.tvDownloadDate.setText(mHtmlDateFormat.format(calendar.getTime()));
        // The download value is in seconds; the long multiplier turns it into milliseconds in long
        // arithmetic, so 3600 becomes 3,600,000.
        holder.tvDownloadTime.setText(mTimeFormat.format(group.getTimeDownload() * 1000L));
        // A new listener is attached on each bind; it captures this holder and the isExpanded
        // value from this call.
        holder.imvHtml.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(Utils.getDisplayMode(mContext) == 1){
                    // The highlight state is read back from the title's current color: the normal
                    // color (primary in light mode, white in dark mode) switches to red with the
                    // active icon, and any other color switches back to normal with the blue icon.
                    if (holder.tvTitleStart.getCurrentTextColor() == ContextCompat.getColor(mContext, R.color.primary)) {
                        holder.tvTitleStart.setTextColor(mContext.getResources().getColor(R.color.red));
                        holder.tvTitleEnd.setTextColor(mContext.getResources().getColor(R.color.red));
                        holder.imvHtml.setImageResource(R.drawable.ic_html_active);
                    } else {
                        holder.tvTitleStart.setTextColor(mContext.getResources().getColor(R.color.primary));
                        holder.tvTitleEnd.setTextColor(mContext.getResources().getColor(R.color.primary));
                        holder.imvHtml.setImageResource(R.drawable.ic_html_blue);
                    }
                }else {
                    if (holder.tvTitleStart.getCurrentTextColor() == ContextCompat.getColor(mContext, R.color.white)) {
                        holder.tvTitleStart.setTextColor(mContext.getResources().getColor(R.color.red));
                        holder.tvTitleEnd.setTextColor(mContext.getResources().getColor(R.color.red));
                        holder.imvHtml.setImageResource(R.drawable.ic_html_active);
                    } else {
                        holder.tvTitleStart.setTextColor(mContext.getResources().getColor(R.color.white));
                        holder.tvTitleEnd.setTextColor(mContext.getResources().getColor(R.color.white));
                        holder.imvHtml.setImageResource(R.drawable.ic_html_blue);
                    }
                }

                // Uses the isExpanded value captured at bind time to choose between collapsing and
                // expanding, and relies on parent being an ExpandableListView.
                if (isExpanded) {
                    ((ExpandableListView) parent).collapseGroup(groupPosition);
                } else {
                    ((ExpandableListView) parent).expandGroup(groupPosition, true);
                }
            }
        });
        return new ContentViewWrapper(convertView, reUsable);
    }

    @Override
    public ContentViewWrapper getChildViewAndReUsable(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolder holder;
        boolean reUsable = true;
        if (convertView == null) {
            // Children use one layout in both modes; the mode colors are applied in code below on
            // every bind, so a reused view never keeps stale colors.
            convertView = View.inflate(mContext.getApplicationContext(), R.layout.html_child_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
            reUsable = false;
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PeriodHtml html = getChild(groupPosition, childPosition);
        File htmlFile = html.getHtmlFile();
        Calendar calendar = Calendar.getInstance(mTimeZone);
        calendar.setTimeInMillis(htmlFile.lastModified());
        holder.tvTitleStart.setText(convertMonth(html.getTitleStart()));
        holder.tvTitleEnd.setText(convertMonth(html.getTitleEnd()));
        holder.tvDownloadDate.setText(mHtmlDateFormat.format(calendar.getTime()));
        holder.tvDownloadTime.setText(mTimeFormat.format(html.getTimeDownload() * 1000L));

        if(mode == 1) {
            convertView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
            holder.line.setBackgroundColor(mContext.getResources().getColor(R.color.mcc_grey_medium_light_theme));
            holder.tvTitleStart.setTextColor(ContextCompat.getColor(mContext, R.color.primary));
            holder.tvTitleEnd.setTextColor(ContextCompat.getColor(mContext, R.color.primary));
        }else {
            convertView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.avioDarkGrid));
            holder.line.setBackgroundColor(mContext.getResources().getColor(R.color.mcc_grey_medium_dark_theme));
            holder.tvTitleStart.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            holder.tvTitleEnd.setTextColor(ContextCompat.getColor(mContext, R.color.white));
        }

        return new ContentViewWrapper(convertView, reUsable);
    }

    @Override
    public int getGroupCount() {
        return groupHtmls.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        GroupHtml group = getGroup(groupPosition);
        // A null group or a null child list counts as zero children.
        return (group != null && group.getHtmlOfDay() != null) ? group.getHtmlOfDay().size() : 0;
    }

    @Override
    public GroupHtml getGroup(int groupPosition) {
        return groupHtmls.get(groupPosition);
    }

    @Override
    public PeriodHtml getChild(int groupPosition, int childPosition) {
        // Any failure, such as an index out of range or a null list, is printed and turned into a
        // null result.
        try {
            return getGroup(groupPosition).getHtmlOfDay().get(childPosition);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public void setList(List<GroupHtml> groupHtml) {
        this.groupHtmls = groupHtml;
        notifyDataSetChanged();
    }

    @Override
    public long getGroupId(int i) {
        return i;
    }

    @Override
    public long getChildId(int i, int i2) {
        return i2;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public boolean isChildSwipable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public boolean isGroupSwipable(int groupPosition) {
        return true;
    }

    /**
     * Parses "dd MMM" in the default locale and re-formats it as "dd MMMM", so in an English
     * locale "05 Mar" becomes "05 March"; input that does not parse is returned unchanged.
     */
    private String convertMonth(String strDate) {
        String resultDate = strDate;
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM", Locale.getDefault());
        SimpleDateFormat sdf2 = new SimpleDateFormat("dd MMMM", Locale.getDefault());
        try {
            Date parseDate = sdf.parse(strDate);
            resultDate = sdf2.format(parseDate);
            return resultDate;
        } catch (ParseException e) {
            return resultDate;
        }
    }

    /**
     * Caches the row's views so reused rows skip findViewById; the constructor also stores itself
     * as the view's tag.
     */
    class ViewHolder {
        private ImageView imvHtml;
        private TextView tvTitleStart;
        private TextView tvTitleEnd;
        private TextView tvDownloadDate;
        private TextView tvDownloadTime;
        private LinearLayout llLayout;
        private View line;

        public ViewHolder(View view) {
            imvHtml = (ImageView) view.findViewById(R.id.html_image);
            tvTitleStart = (TextView) view.findViewById(R.id.tv_html_title_start);
            tvTitleEnd = (TextView) view.findViewById(R.id.tv_html_title_end);
            tvDownloadDate = (TextView) view.findViewById(R.id.tv_html_download_date);
            tvDownloadTime = (TextView) view.findViewById(R.id.tv_html_download_time);
            llLayout = (LinearLayout) view.findViewById(R.id.llLayout);
            line = view.findViewById(R.id.line);
            view.setTag(this);
        }
    }
}
