/*
 * Lists found places as rows showing name, subtype name, main type label with a coloured badge,
 * and user rating. Colours follow the display mode read once at construction: mode 1 uses the
 * light palette, any other value the dark one. Type and subtype names are not taken from the place
 * itself; each bind reloads the type lists through FilePlaceTypeDataAccess and matches them by id.
 * A tap on a row hands the place to an optional OnPlaceSelectListener registered with
 * setOnPlaceSelecteListener.
 */
package aero.crewlounge.connect.mvp.view.adapters;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.mvp.db.FilePlaceTypeDataAccess;
import aero.crewlounge.connect.mvp.model.FindPlaceModel;
import aero.crewlounge.connect.mvp.model.PlaceMainTypeModel;
import aero.crewlounge.connect.mvp.model.PlaceSubTypeModel;
import aero.crewlounge.connect.util.Utils;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class FindPlaceAdapter extends RecyclerView.Adapter<FindPlaceAdapter.ViewHolder> {

    private LayoutInflater mInflater;
    private Context mContext;
    private List<FindPlaceModel> mPlaceList;
    private ArrayList<PlaceSubTypeModel> listSubtype;
    /**
     * Starts at 1 but is replaced from Utils.getDisplayMode in the constructor.
     */
    private int mode = 1;
    private FilePlaceTypeDataAccess placeTypeDataAccess;
    private OnPlaceSelectListener placeSelectListener;

    public FindPlaceAdapter(Context context, List<FindPlaceModel> placeModelList) {
        this.mContext = context;
        this.mPlaceList = placeModelList;
        this.mInflater = LayoutInflater.from(mContext);
        placeTypeDataAccess = new FilePlaceTypeDataAccess(mContext);
        mode = Utils.getDisplayMode(mContext);
    }

    @Override
    public FindPlaceAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_find_place_new, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return mPlaceList.size();
    }

    @Override
    public void onBindViewHolder(FindPlaceAdapter.ViewHolder holder, int position) {
        // mode is only read in the constructor, so a display mode change shows only in a new
        // adapter.
        if (mode == 1) {
            holder.tvName.setTextColor(mContext.getResources().getColor(R.color.primary));
            holder.tvSubType.setTextColor(mContext.getResources().getColor(R.color.primary));
            holder.tvNumberOfStar.setTextColor(mContext.getResources().getColor(R.color.primary));
            holder.rlBackground.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            holder.line.setBackgroundColor(mContext.getResources().getColor(R.color.mcc_grey_medium_light_theme));
        } else {
            holder.tvName.setTextColor(mContext.getResources().getColor(R.color.mcc_grey_light_light_theme));
            holder.tvSubType.setTextColor(mContext.getResources().getColor(R.color.mcc_grey_light_light_theme));
            holder.tvNumberOfStar.setTextColor(mContext.getResources().getColor(R.color.mcc_grey_light_light_theme));
            holder.rlBackground.setBackgroundColor(mContext.getResources().getColor(R.color.mcc_grey_light_dark_theme));
            holder.line.setBackgroundColor(mContext.getResources().getColor(R.color.mcc_grey_medium_dark_theme));
        }
        final FindPlaceModel place = mPlaceList.get(holder.getAdapterPosition());
        holder.tvName.setText(place.getName());
        try {
            // Both type lists are read again on every bind. A read failure jumps to the catch,
            // leaving the type and subtype views with whatever text they held, while the rating
            // and click handling after the try still run.
            listSubtype = placeTypeDataAccess.getListSubType();
            // Every subtype is scanned and each matching id overwrites the text, so with duplicate
            // ids the last match is shown; with no match the text is not touched.
            for (PlaceSubTypeModel item : listSubtype) {
                if (place.getSubtype() == item.getId()) {
                    holder.tvSubType.setText(item.getName());
                }
            }

            ArrayList<PlaceMainTypeModel> listMainType = placeTypeDataAccess.getListMainType();
            // Each main type whose id equals the place's type sets the label and badge; with
            // duplicate ids the last match wins.
            for (int i = 0; i < listMainType.size(); i++) {
                if (listMainType.get(i).getId() == place.getType()) {
                    holder.tvType.setText(listMainType.get(i).getName());

                    Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.item_find_place_type_bg);
                    int color = 0;
                    // Ids 1 to 6 pick a category colour; any other id leaves color at 0, which the
                    // fallback below turns into the food colour. For example, a type id of 9 still
                    // gets its name from the list but a food-coloured badge.
                    switch (listMainType.get(i).getId()) {
                        case 1: {
                            color = ContextCompat.getColor(mContext, R.color.find_place_place_type_drinks);
                            break;
                        }
                        case 2: {
                            color = ContextCompat.getColor(mContext, R.color.find_place_place_type_food);
                            break;
                        }
                        case 3: {
                            color = ContextCompat.getColor(mContext, R.color.find_place_place_type_sport);
                            break;
                        }
                        case 4: {
                            color = ContextCompat.getColor(mContext, R.color.find_place_place_type_shop);
                            break;
                        }
                        case 5: {
                            color = ContextCompat.getColor(mContext, R.color.find_place_place_type_activities);
                            break;
                        }
                        case 6: {
                            color = ContextCompat.getColor(mContext, R.color.find_place_place_type_sightsee);
                            break;
                        }
                        default: {
                            break;
                        }
                    }
                    if (drawable != null) {
                        // Zero also means no colour was chosen, so a colour resource that itself
                        // resolves to 0 would get the food tint too.
                        if (color != 0) {
                            drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
                        } else {
                            drawable.setColorFilter(ContextCompat.getColor(mContext, R.color.find_place_place_type_food), PorterDuff.Mode.SRC_IN);
                        }
                    }
                    // A null drawable removes the badge background.
                    holder.tvType.setBackground(drawable);
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        // Outside the try, so the rating shows even when the type data fails to load.
        holder.tvNumberOfStar.setText(String.valueOf(place.getUserRating()));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time, not at bind, so one set after rows are bound
                // still receives taps; with none set, taps are ignored.
                if (placeSelectListener != null) {
                    placeSelectListener.onSelected(place);
                }
            }
        });
    }

    /**
     * Views are found once per holder with findViewById and reused across binds.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvType, tvSubType, tvNumberOfStar, tvName;
        RelativeLayout rlBackground;
        View line;

        public ViewHolder(View itemView) {
            super(itemView);
            tvType = itemView.findViewById(R.id.tv_place_type);
            tvSubType = itemView.findViewById(R.id.tv_place_subtype);
            tvNumberOfStar = itemView.findViewById(R.id.tv_number_of_star);
            tvName = itemView.findViewById(R.id.tv_place_name);
            rlBackground = itemView.findViewById(R.id.rlBackground);
            line = itemView.findViewById(R.id.line);
        }
    }

    public void setOnPlaceSelecteListener(OnPlaceSelectListener listener) {
        placeSelectListener = listener;
    }

    /**
     * Receives the same model object that is held in the adapter's list.
     */
    public interface OnPlaceSelectListener {
        void onSelected(FindPlaceModel place);
    }
}
