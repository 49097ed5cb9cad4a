/*
 * Backs a list with HistorySubData rows, each showing a code, a title and a subtitle. getView
 * inflates history_destination_details only when no recycled view is offered. It then binds a
 * ButterKnife ViewHolder and keeps it as the view's tag, and on reuse it reads the holder back
 * from that tag. Each row is coloured by the display mode read in the constructor and then filled
 * with text.
 */
package aero.crewlounge.connect.mvp.view.adapters;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.mvp.model.HistorySubData;
import aero.crewlounge.connect.util.Utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

public class HistoryDestinationAdapter extends BaseAdapter {

    private int mode = 1;
    private Context mContext;

    private List<HistorySubData> mList;
    public HistoryDestinationAdapter(Context context,List<HistorySubData> listData){
        this.mContext = context;
        this.mList = listData;
        mode = Utils.getDisplayMode(mContext);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the HistorySubData at that index, typed as Object.
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {

        HistorySubData model = mList.get(i);
        ViewHolder holder ;
        // The tag is how reused rows find their holder, so any view passed back in must have come
        // from this method.
        if(convertView==null){

            convertView = LayoutInflater.from(mContext).inflate(R.layout.history_destination_details,viewGroup,false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        // mode 1 is the light theme
        if (mode == 1) {
            holder.llBackground.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            holder.line.setBackgroundColor(mContext.getResources().getColor(R.color.mcc_grey_medium_light_theme));
            holder.tvAirfieldCode.setTextColor(mContext.getResources().getColor(R.color.primary));
        } else {
            // The dark theme uses a different background colour than the other adapters, plus
            // white code text.
            holder.llBackground.setBackgroundColor(mContext.getResources().getColor(R.color.avioDarkGrid));
            holder.line.setBackgroundColor(mContext.getResources().getColor(R.color.mcc_grey_medium_dark_theme));
            holder.tvAirfieldCode.setTextColor(mContext.getResources().getColor(R.color.white));
        }

        holder.tvAirfieldCode.setText(model.getCode());
        holder.tvAirfieldName.setText(model.getTitle());
        holder.tvCountry.setText(model.getSubTitle());

        return convertView;
    }

    /**
     * The class is static and holds no adapter reference, so it can live as a view tag.
     * ButterKnife fills its annotated fields from the row view passed in.
     */
    public static class ViewHolder {
        @BindView(R.id.tv_airfield_code)
        TextView tvAirfieldCode;

        @BindView(R.id.tv_airfield_name)
        TextView tvAirfieldName;

        @BindView(R.id.tv_country)
        TextView tvCountry;

        @BindView(R.id.line)
        View line;

        @BindView(R.id.llBackground)
        LinearLayout llBackground;



        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
