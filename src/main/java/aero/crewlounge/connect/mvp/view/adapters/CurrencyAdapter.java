/*
 * Supplies the rows of a filterable currency list, one CountryGeo per row. getView reuses a row
 * through the ViewHolder stored in its tag, or inflates and tags a new one. It then colours the
 * row by display mode and fills it from the item at that position. isAcceptWithFilter tests one
 * item against a filter constraint by matching the country name plus the currency code.
 */
package aero.crewlounge.connect.mvp.view.adapters;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.mvp.model.CountryGeo;
import aero.crewlounge.connect.util.Utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

public class CurrencyAdapter extends FilterableArrayAdapter<CountryGeo> {

    private Context mContext;

    /**
     * Layout resource 0 is passed because getView inflates its own row layout.
     */
    public CurrencyAdapter(@NonNull Context context, List<CountryGeo> items) {
        super(context, 0, items);
        this.mContext = context;
    }
    class ViewHolder {
        @BindView(R.id.img_flag)
        ImageView imgFlag;
        @BindView(R.id.tv_code)
        TextView tvCode;
        @BindView(R.id.tv_country_name)
        TextView tvCountryName;
        @BindView(R.id.tv_country_code)
        TextView tvCountryCode;
        @BindView(R.id.llBackground)
        LinearLayout llBackground;
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

        /**
         * Each text is set only when the model value is non-empty, and it is trimmed first.
         */
        public void setDataToView(CountryGeo model){
            if(!TextUtils.isEmpty(model.getCountryName()))
                this.tvCountryName.setText(model.getCountryName().trim());
            if(!TextUtils.isEmpty(model.getCurrencyName()))
                this.tvCountryCode.setText(model.getCurrencyName().trim());
            if(!TextUtils.isEmpty(model.getCurrencyCode()))
                this.tvCode.setText(model.getCurrencyCode().trim());

            // Flag drawables are named by the zero-padded numeric country code, e.g. flag_004
            int id = getContext().getResources().getIdentifier(String.format("flag_%03d", Integer.valueOf(model.getCountryCode())), "drawable", getContext().getPackageName());
            // The country code must parse as an integer: "36" gives flag_036, and "1234" gives
            // flag_1234, since %03d only pads. A non-numeric code throws NumberFormatException. If
            // no drawable has the name, getIdentifier returns 0, and a background resource of 0
            // removes the flag.
            this.imgFlag.setBackgroundResource(id);
        }
    }
    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        ViewHolder holder = null;

        // A non-null convertView was inflated here earlier, so its tag already holds the matching
        // ViewHolder.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_listview_currency_item,parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        // Display mode 1 gives a white background with primary-coloured code text, and any other
        // mode gives the dark background with white text. Both branches set both colours, so a
        // reused row always takes the current mode.
        if(Utils.getDisplayMode(mContext) == 1){
            holder.llBackground.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            holder.tvCode.setTextColor(mContext.getResources().getColor(R.color.primary));
        }else{
        holder.llBackground.setBackgroundColor(mContext.getResources().getColor(R.color.dark_bg));
            holder.tvCode.setTextColor(mContext.getResources().getColor(R.color.white));
        }
        CountryGeo item = getItem(position);
        holder.setDataToView(item);

        return convertView;
    }

    @Override
    public boolean isAcceptWithFilter(String constraint, CountryGeo obj) {
        // Only the item text is lowercased, so the constraint must arrive in lowercase to match.
        // For example, "Germany EUR" becomes "germany eur": "eur" matches, but "EUR" does not.
        String data = obj.getCountryName() + " " + obj.getCurrencyCode();
        return data.toLowerCase().contains(constraint);
    }
}
