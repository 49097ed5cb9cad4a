/*
 * Lists delay codes in sections: each row shows "code (name)", a short and a long description, and
 * a section header named after its group. Row colours follow the display mode read once in the
 * constructor (1 gives light colours, anything else dark). The header is shown for a positive
 * group code and hidden when the previous item has the same group code, so the list must be sorted
 * by group for each header to appear once. setList swaps in a new list and also appends it to
 * originalList.
 */
package aero.crewlounge.connect.mvp.view.adapters;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.mvp.model.DelayModel;
import aero.crewlounge.connect.util.Utils;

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

import java.util.ArrayList;
import java.util.List;

public class DelayCodeAdapter extends RecyclerView.Adapter<DelayCodeAdapter.ViewHolder> {

    private List<DelayModel> delayCodes;

    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Captured once at construction, so a change of display mode needs a new adapter.
     */
    private int mode = 1;
    /**
     * Starts empty, and setList appends each list passed to it without clearing what is already
     * there.
     */
    private ArrayList<DelayModel> originalList;

    public DelayCodeAdapter(Context context, List<DelayModel> delayCodes) {
        this.mContext = context;
        this.delayCodes = delayCodes;
        mInflater = LayoutInflater.from(context);
        mode = Utils.getDisplayMode(mContext);
        originalList=new ArrayList<>();
    }

    @NotNull
    @Override
    public ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_delay_code, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NotNull ViewHolder holder, int position) {
        DelayModel delayModel = delayCodes.get(position);

        // Both branches set all five colours, so a reused row always takes the adapter's mode.
        if(mode == 1){
            holder.llBackground.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            holder.tvName.setTextColor(mContext.getResources().getColor(R.color.primary));
            holder.lineDivider.setBackgroundColor(mContext.getResources().getColor(R.color.mcc_grey_medium_light_theme));
            holder.mSection.setBackgroundColor(mContext.getResources().getColor(R.color.mcc_grey_medium_light_theme));
            holder.mSection.setTextColor(mContext.getResources().getColor(R.color.primary));
        } else{
            holder.llBackground.setBackgroundColor(mContext.getResources().getColor(R.color.avioDarkGrid));
            holder.tvName.setTextColor(mContext.getResources().getColor(R.color.mcc_grey_light_light_theme));
            holder.lineDivider.setBackgroundColor(mContext.getResources().getColor(R.color.mcc_grey_medium_dark_theme));
            holder.mSection.setBackgroundColor(mContext.getResources().getColor(R.color.mcc_grey_medium_dark_theme));
            holder.mSection.setTextColor(mContext.getResources().getColor(R.color.mcc_grey_light_light_theme));
        }
        // A null entry gets the theme colours but no text, and no section handling.
        if(delayModel != null){
            // For example, code "12" with name "ABC" shows "12 (ABC)". A null part prints as
            // "null".
            holder.tvName.setText(delayModel.getCode() + " (" + delayModel.getName() + ")");
            holder.tvLongDes.setText(delayModel.getLongDes());
            holder.tvShortDes.setText(delayModel.getShortDes());
            // A group code of 0 or less skips this block, so it neither sets the header text nor
            // changes its visibility here.
            if (delayModel.getGroupCode() > 0) {
                holder.mSection.setVisibility(View.VISIBLE);
                switch (delayModel.getGroupCode()) {
                    case 1:
                        holder.mSection.setText("Parking");
                        break;
                    case 2:
                        holder.mSection.setText("Others");
                        break;
                    case 3:
                        holder.mSection.setText("Passenger and Baggage");
                        break;
                    case 4:
                        holder.mSection.setText("Cargo and Mail");
                        break;
                    case 5:
                        holder.mSection.setText("Aircraft and Ramp Handling");
                        break;
                    case 6:
                        holder.mSection.setText("Technical and Aircraft Equipment");
                        break;
                    case 7:
                        holder.mSection.setText("Damage to Aircraft");
                        break;
                    case 8:
                        holder.mSection.setText("Automated Equipment Failure");
                        break;
                    case 9:
                        holder.mSection.setText("Flight Operations and Crewing");
                        break;
                    case 10:
                        holder.mSection.setText("Weather");
                        break;
                    case 11:
                        holder.mSection.setText("Air Traffic Flow Management");
                        break;
                    case 12:
                        holder.mSection.setText("Airport and Government Authorities");
                        break;
                    case 13:
                        holder.mSection.setText("Reactionary");
                        break;
                    case 14:
                        holder.mSection.setText("Miscellaneous");
                        break;
                    // A group code above 14 makes the header visible without setting its text.
                    default:
                        break;
                }
            }
            // Show the section header only on the first item of each group
            if (position > 0) {
                int previousGroupCode = delayCodes.get(position - 1).getGroupCode();
                if (position - 1 < delayCodes.size() && previousGroupCode == delayModel.getGroupCode()) {
                    holder.mSection.setVisibility(View.GONE);
                }
            }
        }

    }

    /**
     * The new list is shown by reference, and originalList keeps accumulating every list passed
     * here.
     */
    public void setList(List<DelayModel> list) {
        delayCodes = list;
        originalList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return delayCodes.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tvName)
        TextView tvName;
        @BindView(R.id.tvShortDes)
        TextView tvShortDes;
        @BindView(R.id.tvLongDes)
        TextView tvLongDes;
        @BindView(R.id.llBackground)
        LinearLayout llBackground;
        @BindView(R.id.lineDivider)
        View lineDivider;
        @BindView(R.id.tvSection)
        TextView mSection;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
