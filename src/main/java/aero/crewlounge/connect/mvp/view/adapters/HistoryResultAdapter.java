/*
 * Binds a list of HistorySubData items to list rows, inflating every row from
 * history_event_details and keeping its views in a HistorySubAdapter.ViewHolder stored on the
 * row's tag. Each getView call first sets the title, the count and the divider colour for the
 * current display mode. It then switches on the item type to choose the icon, the colours and
 * which text goes on which line. Types 1 to 8 are duty entries, 101 shows a flag drawable built
 * from the item's code, and 102 and 103 hide the icon. Types 1, 7 and 8 share setEventData to
 * colour the title and fill the subtitle.
 */
package aero.crewlounge.connect.mvp.view.adapters;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.mvp.db.FileCodeDataAccess;
import aero.crewlounge.connect.mvp.model.HistorySubData;
import aero.crewlounge.connect.util.Utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.List;

public class HistoryResultAdapter extends BaseAdapter {

    /**
     * Held by reference as passed in; getCount and getView index straight into it, so a change in
     * size must be followed by notifyDataSetChanged.
     */
    private List<HistorySubData> mList;
    private Context mContext;
    /**
     * Created again on every getView call and only used within that call.
     */
    private FileCodeDataAccess fda;

    public HistoryResultAdapter(Context context, List<HistorySubData> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every position reports id 0, so row ids cannot tell items apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = convertView;
        HistorySubData data = mList.get(position);
        // rows share the holder of HistorySubAdapter, which also keeps the divider line
        HistorySubAdapter.ViewHolder holder;
        // Read on every bind, so a display-mode change shows on each row as soon as it is bound
        // again.
        int displayMode = Utils.getDisplayMode(mContext);

        // Only one layout is used and getViewTypeCount is not overridden, so a recycled row can
        // come from any item type; its holder always has tvSubTitle set.
        if (view == null) {
            holder = new HistorySubAdapter.ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(mContext);
            view = inflater.inflate(R.layout.history_event_details, parent, false);

            holder.tvSubTitle = (TextView) view.findViewById(R.id.tv_sub_title);
            holder.tvTitle = (TextView) view.findViewById(R.id.tv_title);
            holder.image = (ImageView) view.findViewById(R.id.iv_icon);
            holder.tvNumber = (TextView) view.findViewById(R.id.tv_number);
            holder.line = view.findViewById(R.id.line);
            // The holder rides on the tag so that a recycled view skips the findViewById lookups
            // in the else branch.
            view.setTag(holder);
        } else {
            holder = (HistorySubAdapter.ViewHolder) view.getTag();
        }

        fda = new FileCodeDataAccess(mContext);
        // A description found for the raw title replaces it; an empty or null result from
        // getDesCode falls back to the raw title.
        if (TextUtils.isEmpty(fda.getDesCode(data.getTitle()))){
            holder.tvTitle.setText(data.getTitle());
        } else {
            holder.tvTitle.setText(fda.getDesCode(data.getTitle()));
        }
        // A count of 0 leaves the number blank, so 3 shows "3" and 0 shows "".
        holder.tvNumber.setText(data.getNumber() == 0 ? "" : String.valueOf(data.getNumber()));
        // display mode 1 is the light theme
        if (displayMode == 1) {
            holder.line.setBackgroundColor(mContext.getResources().getColor(R.color.mcc_grey_medium_light_theme));
        } else {
            holder.line.setBackgroundColor(mContext.getResources().getColor(R.color.mcc_grey_medium_dark_theme));
        }
        // A recycled row keeps any colour, colour filter or background that the case
        // for its new type does not set. Types outside this switch keep only the title and number
        // set above.
        holder.image.setVisibility(View.VISIBLE);
        switch (data.getType()) {
            case 1: {
                // Type 1 keeps the described title from above and only recolours it, while
                // setEventData puts the raw subtitle below it.
                setEventData(holder.tvSubTitle, data, holder.tvTitle);
                holder.tvSubTitle.setTextColor(ContextCompat.getColor(mContext, R.color.list_item_flight));
                holder.image.setImageResource(R.drawable.ic_duty_flight_new);
                break;
            }
            case 2: {
                // Type 2 replaces the title with the description of the subtitle, falling back to
                // the raw subtitle when none is found.
                if (TextUtils.isEmpty(fda.getDesCode(data.getSubTitle()))) {
                    holder.tvTitle.setText(data.getSubTitle());
                } else {
                    holder.tvTitle.setText(fda.getDesCode(data.getSubTitle()));
                }
                holder.image.setImageResource(R.drawable.ic_duty_simulator_new);
                if (displayMode == 1) {
                    holder.tvTitle.setTextColor(ContextCompat.getColor(mContext, R.color.primary));
                    holder.tvSubTitle.setTextColor(ContextCompat.getColor(mContext, R.color.list_item_duty_simulator));
                    holder.image.setColorFilter(ContextCompat.getColor(mContext, R.color.list_item_duty_simulator));
                } else {
                    holder.tvTitle.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                    holder.tvSubTitle.setTextColor(ContextCompat.getColor(mContext, R.color.mcc_sim_dark));
                    holder.image.setColorFilter(ContextCompat.getColor(mContext, R.color.mcc_sim_dark));
                }
                holder.image.setImageResource(R.drawable.ic_duty_simulator_new);
                break;
            }
            case 3: {
                // Type 3 colours the subtitle with the fixed "other" colour and the title black or
                // white by display mode.
                holder.tvSubTitle.setTextColor(ContextCompat.getColor(mContext, R.color.list_item_duty_other));
                holder.tvTitle.setTextColor(ContextCompat.getColor(mContext, displayMode == 1 ? R.color.black : R.color.white));
                holder.tvSubTitle.setText(data.getSubTitle());
                if (TextUtils.isEmpty(fda.getDesCode(data.getTitle()))) {
                    holder.tvTitle.setText(data.getTitle());
                } else {
                    holder.tvTitle.setText(fda.getDesCode(data.getTitle()));
                }
                holder.image.setImageResource(R.drawable.ic_duty_other_new);
                break;
            }
            case 4: {
                holder.tvTitle.setTextColor(ContextCompat.getColor(mContext, R.color.list_item_duty_all_day_event));
                holder.tvSubTitle.setTextColor(ContextCompat.getColor(mContext, displayMode == 1 ? R.color.black : R.color.white));
                // Types 4 and 5 swap the lines: the raw subtitle becomes the title and the
                // described title moves to the subtitle line.
                holder.tvTitle.setText(data.getSubTitle());
                if(TextUtils.isEmpty(fda.getDesCode(data.getTitle()))){
                    holder.tvSubTitle.setText(data.getTitle());
                } else {
                    holder.tvSubTitle.setText(fda.getDesCode(data.getTitle()));
                }
                holder.image.setImageResource(R.drawable.ic_duty_all_day_event_new);
                break;
            }
            case 5: {
                holder.tvSubTitle.setTextColor(ContextCompat.getColor(mContext, R.color.list_item_duty_all_day_off));
                holder.tvTitle.setTextColor(ContextCompat.getColor(mContext, displayMode == 1 ? R.color.black : R.color.white));
                holder.tvTitle.setText(data.getSubTitle());
                if (TextUtils.isEmpty(fda.getDesCode(data.getTitle()))){
                    holder.tvSubTitle.setText(data.getTitle());
                } else {
                    holder.tvSubTitle.setText(fda.getDesCode(data.getTitle()));
                }
                holder.image.setImageResource(R.drawable.ic_duty_all_day_off_new);
                break;
            }
            case 6: {
                holder.tvSubTitle.setTextColor(ContextCompat.getColor(mContext, R.color.list_item_duty_hotel));
                holder.tvSubTitle.setText(data.getSubTitle());
                holder.tvTitle.setTextColor(ContextCompat.getColor(mContext, displayMode == 1 ? R.color.black : R.color.white));
                // Type 6 shows the raw title, overwriting the description set before the switch.
                holder.tvTitle.setText(data.getTitle());
                holder.image.setImageResource(R.drawable.ic_duty_hotel_info);
                break;
            }
            case 7: {
                setEventData(holder.tvSubTitle, data, holder.tvTitle);
                holder.image.setImageResource(R.drawable.ic_duty_period_new);
                // Both subtitle and icon tint are chosen per display mode, so the tint follows the
                // mode on every bind of a type 7 row.
                if (displayMode == 1) {
                    holder.tvSubTitle.setTextColor(ContextCompat.getColor(mContext, R.color.list_item_duty_flight));
                    holder.image.setColorFilter(ContextCompat.getColor(mContext, R.color.list_item_duty_flight));
                } else {
                    holder.tvSubTitle.setTextColor(ContextCompat.getColor(mContext, R.color.mcc_blue_dark));
                    holder.image.setColorFilter(ContextCompat.getColor(mContext, R.color.mcc_blue_dark));
                }
                break;
            }

            case 8: {
                setEventData(holder.tvSubTitle, data, holder.tvTitle);
                holder.tvSubTitle.setTextColor(ContextCompat.getColor(mContext, R.color.list_item_duty_deadhead));
                holder.image.setImageResource(R.drawable.ic_dead_head_detail);
                break;
            }

            case 101: {
                int resourceId = 0;
                try {
                    // A code that is not a plain integer leaves resourceId at 0, giving the name
                    // flag_000.
                    resourceId = Integer.parseInt(data.getCode());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                // The %03d format pads to at least three digits, so code "7" gives flag_007 and
                // "124" gives flag_124. getIdentifier returns 0 when no drawable has that name,
                // and a resource id of 0 removes the background rather than failing.
                holder.image.setBackgroundResource(mContext.getResources().getIdentifier(String.format("flag_%03d", resourceId),"drawable", mContext.getPackageName()));
                break;
            }
            case 102: {
                // Hides the icon. It is made visible again when the row is bound to another type.
                holder.image.setVisibility(View.GONE);
                break;
            }

            case 103: {
                // Type 103 is treated the same as 102.
                holder.image.setVisibility(View.GONE);
                break;
            }
        }
        return view;
    }

    /**
     * Colours the title by display mode, read again here rather than passed from getView, and
     * fills the subtitle with the raw subtitle; the title text stays as the caller set it.
     */
    private void setEventData(TextView subTitle, HistorySubData data, TextView tvTitle) {
        if (Utils.getDisplayMode(mContext) == 1) {
            tvTitle.setTextColor(ContextCompat.getColor(mContext, R.color.primary));
        } else {
            tvTitle.setTextColor(ContextCompat.getColor(mContext, R.color.white));
        }
        subTitle.setText(data.getSubTitle());
    }

    public static class ViewHolder {
        TextView tvSubTitle;
        TextView tvTitle;
        TextView tvNumber;
        ImageView image;
    }
}
