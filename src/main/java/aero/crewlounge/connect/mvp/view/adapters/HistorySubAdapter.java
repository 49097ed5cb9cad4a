/*
 * Binds HistorySubData items to list rows using two layouts: duty types 1 to 8 use
 * history_event_details, which has a subtitle, and all other types use history_details.
 * getItemViewType reports which layout a row belongs to, so the list only hands a recycled view
 * back to an item of the same group. The display mode is read once in the constructor and drives
 * the divider, number, background and text colours. Each bind also reads the selected ICAO
 * preference, which only hotel rows (type 6) use to look up an airfield city. The switch in
 * getView picks icon, tint and text per type, with setEventData and setSubTextColor sharing the
 * per-mode colouring.
 */
package aero.crewlounge.connect.mvp.view.adapters;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.mvp.db.AirfieldDataAccess;
import aero.crewlounge.connect.mvp.db.FileCodeDataAccess;
import aero.crewlounge.connect.mvp.model.Airfield;
import aero.crewlounge.connect.mvp.model.HistorySubData;
import aero.crewlounge.connect.util.StorageUtils;
import aero.crewlounge.connect.util.Utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.List;

public class HistorySubAdapter extends BaseAdapter {

    /**
     * Held by reference as passed in; getCount, getItemViewType and getView all index into it.
     */
    private List<HistorySubData> mList;
    private Context mContext;
    private FileCodeDataAccess fda;
    /**
     * The starting value of 1 is always overwritten by the constructor, and since the mode is only
     * read there, a later change reaches rows only through a new adapter.
     */
    private int mode = 1;

    public HistorySubAdapter(Context context, List<HistorySubData> list) {
        mContext = context;
        mList = list;
        mode = Utils.getDisplayMode(mContext);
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
        // Every position reports id 0.
        return 0;
    }

    /** Duty types 1..8 have their own row layout, so a recycled row comes from the same layout. */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        int type = mList.get(position).getType();
        // Must match the layout test in getView. A history_details row has a null tvSubTitle, so
        // giving it to a duty row would fail on the subtitle in the switch. For example, type 6
        // maps to 0 and type 101 to 1, both inside the count of 2 above.
        return type >= 1 && type <= 8 ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        HistorySubData data = mList.get(position);
        ViewHolder holder;
        // Only the type 6 case uses this value; it defaults to an empty string when the preference
        // is unset.
        String icao = StorageUtils.getStringFromSharedPref(mContext, "pref_icao_selected", "");

        if (view == null) {
            holder = new ViewHolder();
            // duty types 1..8 use the event layout with a subtitle
            if(data.getType() >= 1 && data.getType() <= 8) {
                LayoutInflater inflater = LayoutInflater.from(mContext);
                view = inflater.inflate(R.layout.history_event_details, parent, false);
                // Only this branch sets tvSubTitle; in the other it stays null, which is fine
                // because cases 101 to 103 never touch it.
                holder.tvSubTitle = (TextView) view.findViewById(R.id.tv_sub_title);
            } else {
                LayoutInflater inflater = LayoutInflater.from(mContext);
                view = inflater.inflate(R.layout.history_details, parent, false);
            }
            // These ids are looked up in both layouts and used below without null checks, so both
            // layouts must contain tv_title, iv_icon, tv_number, line and llBackground.
            holder.tvTitle = (TextView) view.findViewById(R.id.tv_title);
            holder.image = (ImageView) view.findViewById(R.id.iv_icon);
            holder.tvNumber = (TextView) view.findViewById(R.id.tv_number);
            holder.line = view.findViewById(R.id.line);
            holder.llBackground = (LinearLayout) view.findViewById(R.id.llBackground);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // mode 1 is the light theme
        if (mode == 1) {
            holder.line.setBackgroundColor(mContext.getResources().getColor(R.color.mcc_grey_medium_light_theme));
            holder.tvNumber.setTextColor(ContextCompat.getColor(mContext, R.color.primary));
            holder.llBackground.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
        } else {
            holder.line.setBackgroundColor(mContext.getResources().getColor(R.color.mcc_grey_medium_dark_theme));
            holder.tvNumber.setTextColor(ContextCompat.getColor(mContext, R.color.mcc_grey_light_light_theme));
            holder.llBackground.setBackgroundColor(ContextCompat.getColor(mContext, R.color.avioDarkGrid));
        }

        fda = new FileCodeDataAccess(mContext);
        // A description found for the raw title replaces it; an empty or null lookup result keeps
        // the raw title.
        if(TextUtils.isEmpty(fda.getDesCode(data.getTitle()))){
            holder.tvTitle.setText(data.getTitle());
        } else {
            holder.tvTitle.setText(fda.getDesCode(data.getTitle()));
        }
        holder.tvNumber.setText(data.getNumber() == 0 ? "" : String.valueOf(data.getNumber()));
        // Types 101, 102 and 103 share view type 1, so without this reset a row hidden by 102 or
        // 103 would stay hidden when reused for a flag.
        holder.image.setVisibility(View.VISIBLE);
        switch (data.getType()) {
            case 1: {
                // Type 1 keeps the described title and recolours it, while setEventData fills the
                // subtitle with the raw subtitle.
                setEventData(holder.tvSubTitle, data, holder.tvTitle);
                holder.tvSubTitle.setTextColor(ContextCompat.getColor(mContext, R.color.list_item_flight));
                holder.image.setColorFilter(ContextCompat.getColor(mContext, R.color.list_item_flight));
                holder.image.setImageResource(R.drawable.ic_duty_flight_new);
                break;
            }

            case 2: {
                holder.image.setImageResource(R.drawable.ic_duty_simulator_new);
                if (mode == 1) {
                    holder.tvTitle.setTextColor(ContextCompat.getColor(mContext, R.color.primary));
                    holder.tvSubTitle.setTextColor(ContextCompat.getColor(mContext, R.color.list_item_duty_simulator));
                    holder.image.setColorFilter(ContextCompat.getColor(mContext, R.color.list_item_duty_simulator));
                } else {
                    holder.tvTitle.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                    holder.tvSubTitle.setTextColor(ContextCompat.getColor(mContext, R.color.mcc_sim_dark));
                    holder.image.setColorFilter(ContextCompat.getColor(mContext, R.color.mcc_sim_dark));
                }
                // Type 2 keeps the described title from before the switch and also resolves the
                // subtitle through getDesCode, falling back to the raw subtitle.
                if (TextUtils.isEmpty(fda.getDesCode(data.getSubTitle()))){
                    holder.tvSubTitle.setText(data.getSubTitle());
                } else {
                    holder.tvSubTitle.setText(fda.getDesCode(data.getSubTitle()));
                }
                break;
            }

            case 3: {
                holder.tvTitle.setTextColor(ContextCompat.getColor(mContext, R.color.list_item_duty_other));
                setSubTextColor(holder.tvSubTitle);
                // Types 3, 4 and 5 show the raw title, overwriting the description set before the
                // switch.
                holder.tvTitle.setText(data.getTitle());
                holder.tvSubTitle.setText(data.getSubTitle());
                holder.image.setColorFilter(ContextCompat.getColor(mContext, R.color.list_item_duty_other));
                holder.image.setImageResource(R.drawable.ic_duty_other_new);
                break;
            }

            case 4: {
                holder.tvTitle.setTextColor(ContextCompat.getColor(mContext, R.color.list_item_duty_all_day_event));
                setSubTextColor(holder.tvSubTitle);
                holder.tvTitle.setText(data.getTitle());
                holder.tvSubTitle.setText(data.getSubTitle());
                holder.image.setColorFilter(ContextCompat.getColor(mContext, R.color.list_item_duty_all_day_event));
                holder.image.setImageResource(R.drawable.ic_duty_all_day_event_new);
                break;
            }

            case 5: {
                holder.tvTitle.setTextColor(ContextCompat.getColor(mContext, R.color.list_item_duty_all_day_off));
                setSubTextColor(holder.tvSubTitle);
                holder.tvTitle.setText(data.getTitle());
                holder.tvSubTitle.setText(data.getSubTitle());
                holder.image.setColorFilter(ContextCompat.getColor(mContext, R.color.list_item_duty_all_day_off));
                holder.image.setImageResource(R.drawable.ic_duty_all_day_off_new);
                break;
            }

            case 6: {
                AirfieldDataAccess adao = new AirfieldDataAccess(mContext);
                String title = data.getTitle();
                holder.tvTitle.setTextColor(ContextCompat.getColor(mContext, R.color.list_item_duty_hotel));
                // The departure code is resolved with the selected ICAO preference. A non-empty
                // city replaces the item title, and that text goes on the subtitle line while the
                // item's subtitle becomes the title; an empty city leaves data.getTitle() on the
                // subtitle line.
                Airfield airfield = adao.getAirfieldByIcaoIata(data.getDeparture(), mContext, icao);
                if (!TextUtils.isEmpty(airfield.getCity())) {
                    title = airfield.getCity();
                }
                holder.tvTitle.setText(data.getSubTitle());
                setSubTextColor(holder.tvSubTitle);
                holder.tvSubTitle.setText(title);
                holder.image.setColorFilter(ContextCompat.getColor(mContext, R.color.list_item_duty_hotel));
                holder.image.setImageResource(R.drawable.ic_duty_hotel_info);
                break;
            }

            case 7: {
                // Type 7 picks the subtitle colour and icon tint per mode after setEventData has
                // set the title colour.
                setEventData(holder.tvSubTitle, data, holder.tvTitle);
                holder.image.setImageResource(R.drawable.ic_duty_period_new);
                if (mode == 1) {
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
                holder.image.setColorFilter(ContextCompat.getColor(mContext, R.color.list_item_duty_deadhead));
                holder.image.setImageResource(R.drawable.ic_dead_head_detail);
                break;
            }

            case 101: {
                int resourceId = 0;
                try {
                    // A code that is not a plain integer leaves resourceId at 0, so the name
                    // becomes flag_000.
                    resourceId = Integer.parseInt(data.getCode());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                // The image and its tint are cleared so that only the flag set as background below
                // is shown.
                holder.image.setImageDrawable(null);
                holder.image.clearColorFilter();
                // The %03d format pads to at least three digits, so code "7" gives flag_007; an
                // unknown name makes getIdentifier return 0, which removes the background.
                holder.image.setBackgroundResource(mContext.getResources().getIdentifier(String.format("flag_%03d", resourceId),"drawable", mContext.getPackageName()));
                break;
            }

            case 102: {
                // Hides the icon. Every bind makes it visible again before the switch.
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
     * Colours the title from the cached mode and fills the subtitle with the raw subtitle; the
     * title text stays as getView set it.
     */
    private void setEventData(TextView subTitle, HistorySubData data, TextView tvTitle) {
        if (mode == 1) {
            tvTitle.setTextColor(ContextCompat.getColor(mContext, R.color.primary));
        } else {
            tvTitle.setTextColor(ContextCompat.getColor(mContext, R.color.white));
        }
        subTitle.setText(data.getSubTitle());
    }

    /**
     * Subtitle colouring shared by types 3 to 6: primary in mode 1 and white in any other mode.
     */
    private void setSubTextColor(TextView tvSubTitle) {
        if (mode == 1) {
            tvSubTitle.setTextColor(ContextCompat.getColor(mContext, R.color.primary));
        } else {
            tvSubTitle.setTextColor(ContextCompat.getColor(mContext, R.color.white));
        }
    }

    public static class ViewHolder {
        TextView tvSubTitle;
        TextView tvTitle;
        TextView tvNumber;
        ImageView image;
        LinearLayout llBackground;
        View line;
    }
}
