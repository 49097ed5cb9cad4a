/*
 * Fills the rows of a swipeable plan list, one row per PlanListModel, each showing the title, a
 * UTC day label, the number of days and a pattern or event marker, with a year header above the
 * first row of each year. Row views are inflated once, their children cached in a ViewHolder kept
 * in the view tag, and then reused, so each bind sets every property it touches again. Colours
 * follow the display mode read once in the constructor, where 1 selects the light palette.
 * getViewAndReusable returns the view wrapped with whether it was recycled.
 */
package aero.crewlounge.connect.mvp.view.adapters;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.common.constants.DateFormat;
import aero.crewlounge.connect.mvp.model.PlanListModel;
import aero.crewlounge.connect.util.Utils;
import aero.crewlounge.connect.util.widget.swipemenuexpandablelistview.BaseSwipeListAdapter;
import aero.crewlounge.connect.util.widget.swipemenuexpandablelistview.ContentViewWrapper;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.TimeZone;

public class SwipePlanListAdapter extends BaseSwipeListAdapter {
    private int mSelectedItem = -1;

    private List<PlanListModel> listPlan;
    private SimpleDateFormat mDateFormat;
    private SimpleDateFormat mYearFormat;
    private TimeZone mTimeZone;
    private int displayMode = 1;
    private Context mContext;

    public SwipePlanListAdapter(Context context, List<PlanListModel> list) {
        // The adapter keeps its own UTC zone and leaves the process-wide default time zone as is.
        this.mTimeZone = TimeZone.getTimeZone("UTC");
        this.mContext = context;
        this.listPlan = list;
        // No copy is taken, so setTimeZone below changes the format objects held by DateFormat's
        // fields, and any other code using those two fields formats in UTC too.
        this.mDateFormat = DateFormat.DAY_WEEK_FORMAT_LIST;
        this.mDateFormat.setTimeZone(mTimeZone);
        this.mYearFormat = DateFormat.YEAR_FORMAT;
        this.mYearFormat.setTimeZone(mTimeZone);
        // Read once, so a display mode change after construction only shows in a new adapter.
        displayMode = Utils.getDisplayMode(mContext);
    }

    public void setSelectedItem(int itemPosition) {
        mSelectedItem = itemPosition;
    }


    @Override
    public int getCount() {
        return listPlan.size();
    }

    @Override
    public PlanListModel getItem(int position) {
        return listPlan.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the index, so it does not follow an item when setList reorders or
        // replaces the data.
        return position;
    }

    @Override
    public ContentViewWrapper getViewAndReusable(int position, View convertView,
                                                 ViewGroup parent) {
        boolean reused = true;
        if (convertView == null) {
            reused = false;
            convertView = View.inflate(this.mContext.getApplicationContext(), R.layout.item_plan_list, null);
            ViewHolder holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        PlanListModel dto = getItem(position);

        // getDate() is in seconds; multiplying by 1000L gives the milliseconds the format expects
        // and makes the product a long, e.g. 86400 becomes 86400000.
        String year = mYearFormat.format(dto.getDate() * 1000L);
        if (displayMode == 1) {
            holder.llBackground.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            holder.tvDate.setTextColor(mContext.getResources().getColor(R.color.primary));
            holder.dividerLine.setBackgroundColor(mContext.getResources().getColor(R.color.mcc_grey_medium_light_theme));
        } else {
            holder.llBackground.setBackgroundColor(mContext.getResources().getColor(R.color.avioDarkGrid));
            holder.tvDate.setTextColor(mContext.getResources().getColor(R.color.white));
            holder.dividerLine.setBackgroundColor(mContext.getResources().getColor(R.color.mcc_grey_medium_dark_theme));
        }

        // check section and show hide if already show
        if (!TextUtils.isEmpty(year)) {
            holder.section.setVisibility(View.VISIBLE);
            holder.section.setText(year);
        }
        // The header shows only on the first row of a year: it is hidden when the previous row
        // formats to the same year, so the list must be ordered by date for one header per year.
        // Rows with years A, A, B get headers at rows 0 and 2.
        if (position > 0) {
            int positionPrevious = position - 1;
            String prevYear = mYearFormat.format(listPlan.get(positionPrevious).getDate() * 1000L);
            if (positionPrevious < listPlan.size()) {
                if (prevYear.equalsIgnoreCase(year)) {
                    holder.section.setVisibility(View.GONE);
                }
            }
        }

        // With an empty title the text is cleared, so a recycled view does not keep the title of
        // another row.
        holder.tvEventName.setText(dto.getTitle());
        holder.tvDate.setText(mDateFormat.format(dto.getDate() * 1000L));
        String day = dto.getNumOfDays() > 1 ? "days" : "day";
        // Counts above 1 take the plural: 3 gives " (3 days)", while 1 and 0 give " (1 day)" and "
        // (0 day)".
        holder.tvNumOfDay.setText(" (" + dto.getNumOfDays() + " " + day + ")");
        if (!dto.isEvent()) {
            holder.color.setBackgroundResource(R.drawable.circle_pattern_bg);
            holder.imgCheck.setImageResource(R.drawable.ic_pattern_item);
        } else {
            holder.color.setBackgroundResource(R.drawable.round_button);
            // Color.parseColor throws IllegalArgumentException when getColor() is not a colour
            // string it accepts, such as #RRGGBB.
            holder.color.getBackground().setColorFilter(Color.parseColor(dto.getColor()), PorterDuff.Mode.SRC_IN);
            holder.imgCheck.setImageResource(R.drawable.ic_event_item);
        }
        if (displayMode == 1) {
            holder.imgCheck.setColorFilter(mContext.getResources().getColor(R.color.primary));
        } else {
            holder.imgCheck.setColorFilter(mContext.getResources().getColor(R.color.white));
        }
        return new ContentViewWrapper(convertView, reused);
    }

    public void setList(List<PlanListModel> list) {
        // The adapter holds the given list itself, not a copy, and notifyDataSetChanged makes the
        // list redraw its rows from it.
        listPlan = list;
        notifyDataSetChanged();
    }

    /**
     * Caches the row's child views so findViewById runs once per inflated row, not on every bind.
     */
    class ViewHolder {
        private TextView tvDate;
        private AppCompatButton color;
        private ImageView imgCheck;
        private TextView tvEventName;
        private TextView tvNumOfDay;
        private LinearLayout llBackground;
        private TextView section;
        private View dividerLine;

        public ViewHolder(View root) {
            imgCheck = (ImageView) root.findViewById(R.id.imgCheck);
            tvDate = (TextView) root.findViewById(R.id.tvDatePlan);
            color = (AppCompatButton) root.findViewById(R.id.color);

            tvEventName = (TextView) root.findViewById(R.id.tvEventName);
            tvNumOfDay = (TextView) root.findViewById(R.id.tvNumOfDay);
            section = (TextView) root.findViewById(R.id.mSection);
            llBackground = (LinearLayout) root.findViewById(R.id.llBackground);
            dividerLine = root.findViewById(R.id.dividerLine);
            root.setTag(this);
        }
    }
}
