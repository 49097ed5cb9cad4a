/*
 * Shows a list of PlanListModel items, one item_plan_list_pdf row each, with a date, title, day
 * count, round colour marker and icon. Rows for events use the item's own colour and a calendar
 * icon; other rows use a grey marker and an interest icon.
 */
package aero.crewlounge.connect.mvp.view.adapters;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.common.constants.DateFormat;
import aero.crewlounge.connect.mvp.model.PlanListModel;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.text.SimpleDateFormat;
import java.util.List;

public class PdfListPlanAdapter  extends RecyclerView.Adapter<PdfListPlanAdapter.ViewHolder> {
    private Context mContext;
    private List<PlanListModel> listPlan;
    private SimpleDateFormat mDateFormat, mYearFormat;
    private LayoutInflater mInflater;

    public PdfListPlanAdapter(Context context, List<PlanListModel> listitem) {
        this.mContext = context;
        // The given list is kept as passed in; getItemCount and binding read it on each call.
        this.listPlan = listitem;
        mDateFormat = DateFormat.DAY_WEEK_FORMAT;
        mYearFormat = DateFormat.YEAR_FORMAT;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public PdfListPlanAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_plan_list_pdf, parent, false);
        return new PdfListPlanAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PdfListPlanAdapter.ViewHolder holder, int position) {
        PlanListModel item = getItem(position);
        // Item dates are in seconds; multiplying by 1000L gives the milliseconds, in long
        // arithmetic, that the formats expect.
        String year = mYearFormat.format(item.getDate() * 1000L);
        // The title is cleared when the new item has an empty one, so a held view does not keep
        // the previous title.
        holder.tvEventName.setText(item.getTitle());
        holder.tvDate.setText(mDateFormat.format(item.getDate() * 1000L));
        // E.g. an item with 3 days shows " (3days)".
        holder.tvNumOfDay.setText(" (" +item.getNumOfDays()+"days)");
        if(!item.isEvent()){
            holder.color.setBackgroundResource(R.drawable.round_button);
            holder.color.getBackground().setColorFilter(mContext.getResources().getColor(R.color.gray_dark), PorterDuff.Mode.SRC_IN);
            holder.imgCheck.setImageResource(R.drawable.ic_circle_interest_cyan);
        } else {
            holder.color.setBackgroundResource(R.drawable.round_button);
            // getColor must return a string that Color.parseColor accepts, such as "#RRGGBB", or
            // binding throws IllegalArgumentException.
            holder.color.getBackground().setColorFilter(Color.parseColor(item.getColor()), PorterDuff.Mode.SRC_IN);
            holder.imgCheck.setImageResource(R.drawable.ic_calendar_cyan);
        }
        // Both icons get the same cyan tint, whatever the item kind.
        holder.imgCheck.setColorFilter(mContext.getResources().getColor(R.color.mcc_cyan));

    }
    /**
     * The position must lie within the list, or List.get throws.
     */
    public PlanListModel getItem(int position) {
        return listPlan.get(position);
    }

    @Override
    public int getItemCount() {
        return listPlan.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.imgCheck)
        ImageView imgCheck;
        @BindView(R.id.tvDatePlan)
        TextView tvDate;
        @BindView(R.id.color)
        AppCompatButton color;
        @BindView(R.id.tvEventName)
        TextView tvEventName;
        @BindView(R.id.tvNumOfDay)
        TextView tvNumOfDay;


        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
