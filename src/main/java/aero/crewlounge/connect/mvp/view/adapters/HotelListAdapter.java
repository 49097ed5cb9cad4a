/*
 * Lists hotels in a RecyclerView, one row per entry. Row colours follow a display mode that is
 * read once when the adapter is built. Tapping a row opens HotelInfoDetailActivity with that
 * entry's code and id. filterData refills the displayed list in place from a snapshot taken in the
 * constructor, keeping entries whose lowercased codes, name or country contain the query. setList
 * swaps only the displayed list and leaves the snapshot alone, so a later filter still draws on
 * the constructor's entries.
 */
package aero.crewlounge.connect.mvp.view.adapters;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.mvp.model.HotelListModel;
import aero.crewlounge.connect.mvp.view.activities.HotelInfoDetailActivity;
import aero.crewlounge.connect.util.Utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

public class HotelListAdapter extends RecyclerView.Adapter<HotelListAdapter.ViewHolder>{

    private Context mContext;
    private List<HotelListModel> mListHotel;
    private LayoutInflater mInflater;
    /**
     * Copy of the constructor's entries that filterData searches; setList never updates it.
     */
    private ArrayList<HotelListModel> originalList;
    int mode = 1;

    public HotelListAdapter(Context context, List<HotelListModel> list){
        mContext = context;
        mListHotel = list;
        mInflater = LayoutInflater.from(mContext);

        originalList = new ArrayList<>();
        originalList.addAll(list);
        // Read only here, so a mode change takes effect only for an adapter built after it.
        mode = Utils.getDisplayMode(mContext);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View itemView = mInflater.inflate(R.layout.item_hotel_list, viewGroup, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        HotelListModel hotel = mListHotel.get(position);
        // Mode 1 gets the light colours and any other value the dark ones. Both branches set all
        // five views because recycled holders keep the previous row's colours.
        if(mode == 1){
            viewHolder.llBackground.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            viewHolder.lineDivider.setBackgroundColor(mContext.getResources().getColor(R.color.mcc_grey_medium_light_theme));
            viewHolder.tvIcaoIata.setTextColor(mContext.getResources().getColor(R.color.primary));
            viewHolder.tvHotelName.setTextColor(mContext.getResources().getColor(R.color.primary));
            viewHolder.tvCountry.setTextColor(mContext.getResources().getColor(R.color.primary));
        }else{
            viewHolder.llBackground.setBackgroundColor(mContext.getResources().getColor(R.color.dark_bg));
            viewHolder.lineDivider.setBackgroundColor(mContext.getResources().getColor(R.color.mcc_grey_medium_dark_theme));
            viewHolder.tvIcaoIata.setTextColor(mContext.getResources().getColor(R.color.white));
            viewHolder.tvHotelName.setTextColor(mContext.getResources().getColor(R.color.white));
            viewHolder.tvCountry.setTextColor(mContext.getResources().getColor(R.color.white));
        }

        if (hotel != null) {
            // Only the ICAO code when IATA is empty, only IATA when ICAO is empty. The third
            // branch is reached only when both are non-empty, and then gives e.g. "ABCD" and "ABC"
            // as "ABCD-ABC".
            if(TextUtils.isEmpty(hotel.getAfiata()) && !TextUtils.isEmpty(hotel.getAficao())){
                viewHolder.tvIcaoIata.setText(hotel.getAficao());
            }else if(TextUtils.isEmpty(hotel.getAficao()) && !TextUtils.isEmpty(hotel.getAfiata())){
                viewHolder.tvIcaoIata.setText(hotel.getAfiata());
            }else if(!TextUtils.isEmpty(hotel.getAfiata()) && !TextUtils.isEmpty(hotel.getAfiata())){
                viewHolder.tvIcaoIata.setText(hotel.getAficao() + "-" + hotel.getAfiata());
            }

            // Country and name are written only when non-empty; otherwise the view keeps its
            // current text.
            if (!TextUtils.isEmpty(hotel.getCountry())){
                viewHolder.tvCountry.setText(hotel.getCountry());
            }

            if (!TextUtils.isEmpty(hotel.getHotelName())){
                viewHolder.tvHotelName.setText(hotel.getHotelName());
            }

            // onItemClick
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, HotelInfoDetailActivity.class);
                    intent.putExtra("HotelInfoDetail.KeyAirfieldCode", hotel.getAficao());
                    intent.putExtra("HotelInfoDetail.KeyAirfieldId", hotel.getId());
                    ActivityUtils.startActivity(intent);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mListHotel.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.tvIcaoIata)
        TextView tvIcaoIata;

        @BindView(R.id.tvCountry)
        TextView tvCountry;

        @BindView(R.id.tvHotelName)
        TextView tvHotelName;

        @BindView(R.id.lineDivider)
        View lineDivider;

        @BindView(R.id.llBackground)
        LinearLayout llBackground;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Replaces only the displayed list; originalList still holds the constructor's entries.
     */
    public void setList(List<HotelListModel> list){
        mListHotel = list;
        notifyDataSetChanged();
    }

    /**
     * text must be non-null. A filter for " Par " becomes "par" and keeps, for instance, an entry
     * named "Paris Inn". An empty query restores every snapshot entry. The fields are tested in
     * the order IATA, name, ICAO, country, and || stops at the first match, so a null field is
     * only dereferenced when every earlier field failed to match.
     */
    public void filterData(String text){
        text = text.toLowerCase().trim();
        // Clears the list object the adapter holds, which is the one passed to the constructor or
        // setList, so its owner sees the change too.
        mListHotel.clear();
        if(text.isEmpty()){
            ArrayList<HotelListModel> newModel = new ArrayList<>();
            newModel.addAll(originalList);
            mListHotel.addAll(newModel);
        }
        else{
            ArrayList<HotelListModel> newModel = new ArrayList<>();
            for(HotelListModel item : originalList){
                if((item.getAfiata().toLowerCase().contains(text)) || (item.getHotelName().toLowerCase().contains(text)) || (item.getAficao().toLowerCase().contains(text)) || (item.getCountry().toLowerCase().contains(text))){
                    newModel.add(item);
                }
            }

            mListHotel.addAll(newModel);
        }

        // Notifying once after the rebuild redraws every row from the new contents.
        notifyDataSetChanged();
    }
}
