/*
 * Binds hotel entries to swipe-menu rows showing an airport code, the country and the hotel name,
 * and narrows the rows by a text query across those fields.
 */
package aero.crewlounge.connect.mvp.view.adapters;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.mvp.model.HotelListModel;
import aero.crewlounge.connect.util.widget.swipemenuexpandablelistview.BaseSwipeListAdapter;
import aero.crewlounge.connect.util.widget.swipemenuexpandablelistview.ContentViewWrapper;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Hotel list adapter. mListHotel is filtered in place from originalList, a copy taken at
 * construction and in setList.
 */
public class SwipeMenuHotelAdapter extends BaseSwipeListAdapter {

    private Context mContext;
    private List<HotelListModel> mListHotel;
    private LayoutInflater mInflater;
    private ArrayList<HotelListModel> originalList;


    public SwipeMenuHotelAdapter(Context context, List<HotelListModel> list) {
        super();
        this.mContext = context;
        // mListHotel is the caller's own list, so the clear and addAll in filterData change that
        // list as well.
        this.mListHotel = list;
        mInflater=LayoutInflater.from(context);
        originalList = new ArrayList<>();
        originalList.addAll(list);
    }

    @Override
    public ContentViewWrapper getViewAndReusable(int position, View convertView, ViewGroup parent) {
        boolean reusable = true;
        if (convertView == null) {
            reusable = false;
            convertView = View.inflate(mContext.getApplicationContext(), R.layout.item_hotel_list, null);
            convertView.setTag(new ViewHolder(convertView));
        }
        ViewHolder mViewHolder = (ViewHolder) convertView.getTag();

        HotelListModel hotelListModel = mListHotel.get(position);
        if (hotelListModel != null) {
            // When only one of the ICAO and IATA codes is present, that code is shown alone;
            // otherwise, when the IATA code is set, both are joined by a dash, so ICAO 'ABCD' and
            // IATA 'ABC' give 'ABCD-ABC'.
            if (TextUtils.isEmpty(hotelListModel.getAfiata()) && !TextUtils.isEmpty(hotelListModel.getAficao())) {
                mViewHolder.tvIcaoIata.setText(hotelListModel.getAficao());
            } else if (TextUtils.isEmpty(hotelListModel.getAficao()) && !TextUtils.isEmpty(hotelListModel.getAfiata())) {
                mViewHolder.tvIcaoIata.setText(hotelListModel.getAfiata());
            } else if (!TextUtils.isEmpty(hotelListModel.getAfiata()) && !TextUtils.isEmpty(hotelListModel.getAfiata())) {
                mViewHolder.tvIcaoIata.setText(hotelListModel.getAficao() + "-" + hotelListModel.getAfiata());
            }
            if (!TextUtils.isEmpty(hotelListModel.getCountry())) {
                mViewHolder.tvCountry.setText(hotelListModel.getCountry());
            }
            if (!TextUtils.isEmpty(hotelListModel.getHotelName())) {
                mViewHolder.tvHotelName.setText(hotelListModel.getHotelName());
            }
        }
        return new ContentViewWrapper(convertView, reusable);
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public int getCount() {
        return mListHotel.size();
    }

    /**
     * Unlike the constructor alone, setList also refreshes originalList from the new list, so
     * later queries search the new items.
     */
    public void setList(List<HotelListModel> list) {
        this.mListHotel = list;
        originalList.clear();
        originalList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * A blank query puts back all of originalList; otherwise an item is kept when its IATA code,
     * hotel name, ICAO code or country contains the lower-cased query. Example: 'abc' keeps an
     * item whose IATA code is ABC or whose hotel name contains 'Abc'.
     */
    public void filterData(String charText) {
        charText = charText.toLowerCase().trim();
        mListHotel.clear();
        if (charText.isEmpty()) {
            ArrayList<HotelListModel> result = new ArrayList<>();
            result.addAll(originalList);
            mListHotel.addAll(result);
        } else {
            ArrayList<HotelListModel> result = new ArrayList<>();
            for (HotelListModel item : originalList) {
                // All four getters are called on directly, so each item reaching this loop needs a
                // non-null IATA code, hotel name, ICAO code and country.
                if (item.getAfiata().toLowerCase().contains(charText) ||
                        item.getHotelName().toLowerCase().contains(charText) ||
                        item.getAficao().toLowerCase().contains(charText) ||
                        item.getCountry().toLowerCase().contains(charText)) {
                    result.add(item);
                }
            }
            mListHotel.addAll(result);
        }
        notifyDataSetChanged();
    }

    /**
     * Holds the three TextViews of a hotel row so that recycled rows skip findViewById.
     */
    class ViewHolder {

        private TextView tvIcaoIata;
        private TextView tvCountry;
        private TextView tvHotelName;

        public ViewHolder(View convertView) {
            tvIcaoIata = convertView.findViewById(R.id.tvIcaoIata);
            tvCountry = convertView.findViewById(R.id.tvCountry);
            tvHotelName = convertView.findViewById(R.id.tvHotelName);

        }
    }
}
