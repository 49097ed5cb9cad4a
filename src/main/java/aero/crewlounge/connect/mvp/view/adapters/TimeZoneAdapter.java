/*
 * Lists time zones in a filterable picker, one row per MccTimeZone, showing the zone id.
 * isAcceptWithFilter decides which entries survive a search, and getView colours each row in three
 * passes: a base palette from the display mode, then a grey style for the first four positions,
 * then a highlight for the entry equal to the default zone, each pass overriding the one before.
 * Row child views are found once through a ButterKnife-bound ViewHolder kept in the view tag.
 */
package aero.crewlounge.connect.mvp.view.adapters;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.mvp.model.MccTimeZone;
import aero.crewlounge.connect.util.Utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

public class TimeZoneAdapter extends FilterableArrayAdapter<MccTimeZone> {

    private final String defaultTimeZone;
    private Context mContext;
    private int mode = 1;

    public TimeZoneAdapter(Context context, List<MccTimeZone> items, String defaultTimeZone) {
        super(context, 0, items);
        // May be null, in which case no row gets the highlight.
        this.defaultTimeZone = defaultTimeZone;
        mContext = context;
        mode = Utils.getDisplayMode(context);
    }

    @Override
    public boolean isAcceptWithFilter(@NonNull String filter, @NonNull MccTimeZone timeZone) {
        String[] properties = new String[]{
                timeZone.getZoneAbbrev(),
                timeZone.getZoneName(),
                timeZone.getTimeZone()
        };
        // Matching is a case-insensitive substring test on the abbreviation, name and zone id, and
        // one hit is enough: "utc" accepts an entry whose abbreviation is "UTC". An empty filter
        // is contained in every string, so it accepts every entry.
        filter = filter.toLowerCase();
        for (String property : properties) {
            if (property.toLowerCase().contains(filter)) {
                return true;
            }
        }
        return false;
    }

    @NonNull
    @SuppressLint("ViewHolder")
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {

        final ViewHolder holder;
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_picker_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        // The background is reset on every bind so a recycled row does not keep the highlight or
        // grey of the row it showed before.
        if (mode == 1) {
            holder.llBackground.setBackgroundColor(Color.WHITE);
            holder.line.setBackgroundColor(mContext.getResources().getColor(R.color.mcc_grey_medium_light_theme));
        } else {
            holder.llBackground.setBackgroundColor(mContext.getResources().getColor(R.color.dark_bg));
            holder.line.setBackgroundColor(mContext.getResources().getColor(R.color.mcc_grey_medium_dark_theme));
        }
        setBackgroundTimeZone(convertView, position, holder);
        MccTimeZone item = getItem(position);
        // Comparison is exact and case-sensitive on the zone id. On a matching row at position 2,
        // the grey from setBackgroundTimeZone is replaced by the selection colour.
        if (defaultTimeZone != null && (item.getTimeZone().equals(defaultTimeZone))) {
            if (mode == 1) {
                holder.llBackground.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.mcc_row_select_light_theme));
                holder.tvTimeZone.setTextColor(ContextCompat.getColor(getContext(), R.color.primary));
            } else {
                holder.llBackground.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.mcc_row_select_dark_theme));
                holder.tvTimeZone.setTextColor(Color.WHITE);
            }
        }
        holder.tvTimeZone.setText(item.getTimeZone());
        return convertView;
    }

    private void setBackgroundTimeZone(View convertView, int position, ViewHolder holder) {
        // Positions 0 to 3 get their own background and text colour; later rows only get their
        // text colour reset and keep the base background.
        if (position == 0 || position == 1 || position == 2 || position == 3) {
            if (mode == 1) {
                holder.llBackground.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.gray_background));
                holder.tvTimeZone.setTextColor(ContextCompat.getColor(getContext(), R.color.mcc_blue));
            } else {
                holder.llBackground.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.mcc_grey_light_dark_theme));
                holder.tvTimeZone.setTextColor(ContextCompat.getColor(getContext(), R.color.mcc_grey_dark));
            }
        } else {
            holder.tvTimeZone.setTextColor(ContextCompat.getColor(getContext(), R.color.info_title));
        }
    }

    static class ViewHolder {

        @BindView(R.id.tvTextView)
        TextView tvTimeZone;
        @BindView(R.id.llBackground)
        LinearLayout llBackground;
        @BindView(R.id.line)
        View line;

        ViewHolder(@NonNull View rootView) {
            // Fills the three annotated fields through TimeZoneAdapter$ViewHolder_ViewBinding.
            ButterKnife.bind(this, rootView);
        }
    }
}
