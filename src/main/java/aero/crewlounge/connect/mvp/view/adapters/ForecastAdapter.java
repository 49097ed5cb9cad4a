/*
 * Feeds a RecyclerView with one row per ForecastModel, showing the weekday, description, icon,
 * temperatures and wind. The constructor keeps the caller's list by reference and reads the
 * display mode once. onCreateViewHolder inflates the row, and ForecastViewHolder looks up its
 * views a single time. onBindViewHolder then colours the row by mode and fills it from the model
 * at the holder's position.
 */
package aero.crewlounge.connect.mvp.view.adapters;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.common.constants.DateFormat;
import aero.crewlounge.connect.mvp.model.ForecastModel;
import aero.crewlounge.connect.util.Utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class ForecastAdapter extends RecyclerView.Adapter<ForecastAdapter.ForecastViewHolder> {

    private ArrayList<ForecastModel> listForecast;
    private Context context;
    /**
     * The constructor overwrites this with Utils.getDisplayMode. Binding treats 1 as the light
     * theme and any other value as dark, so a mode change only shows in a new adapter.
     */
    private int mode = 1;

    public ForecastAdapter(Context context, ArrayList<ForecastModel> data){

        this.listForecast = data;
        this.context = context;
        this.mode = Utils.getDisplayMode(context);

    }

    @Override
    public ForecastViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.item_forecast_weather, parent, false);
        return new ForecastViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ForecastViewHolder holder, int position) {


        // The model is chosen by the holder's current adapter position, not by the position
        // argument.
        final int pos = holder.getAdapterPosition();
        // mode 1 is the light theme
        if (mode == 1) {
            holder.llDay.setBackgroundColor(context.getResources().getColor(R.color.white));
            holder.line.setBackgroundColor(context.getResources().getColor(R.color.mcc_grey_medium_light_theme));
            holder.tvDay.setTextColor(context.getResources().getColor(R.color.primary));
            holder.tvForecast.setTextColor(context.getResources().getColor(R.color.primary));
            holder.tvTemp.setTextColor(context.getResources().getColor(R.color.txt_gray));
            holder.tvWind.setTextColor(context.getResources().getColor(R.color.txt_gray));
        } else {
            holder.llDay.setBackgroundColor(context.getResources().getColor(R.color.mcc_grey_light_dark_theme));
            holder.line.setBackgroundColor(context.getResources().getColor(R.color.mcc_grey_medium_dark_theme));
            holder.tvDay.setTextColor(context.getResources().getColor(R.color.mcc_cyan));
            holder.tvForecast.setTextColor(context.getResources().getColor(R.color.mcc_cyan));
            holder.tvTemp.setTextColor(context.getResources().getColor(R.color.mcc_grey_dark));
            holder.tvWind.setTextColor(context.getResources().getColor(R.color.mcc_grey_dark));
        }
        ForecastModel forecastModel = listForecast.get(pos);

        // formatter is the shared DAY_OF_WEEK_FORMAT object itself, so setting its time zone below
        // changes it for every other user of that constant.
        SimpleDateFormat formatter = DateFormat.DAY_OF_WEEK_FORMAT;
        try {
            // The model's date string is parsed with DATE_MONTH_FORMAT and reformatted as a
            // weekday in the device's default zone. If parsing fails, the exception is only
            // printed and tvDay keeps whatever text the holder already had.
            Date date = DateFormat.DATE_MONTH_FORMAT.parse(forecastModel.getDate());
            formatter.setTimeZone(TimeZone.getDefault());
            String dateFormatter = DateFormat.DAY_OF_WEEK_FORMAT.format(date);
            holder.tvDay.setText(dateFormatter);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        holder.tvForecast.setText(forecastModel.getDescription());

        /**
         * Get the weather icon
         */

        int index = Integer.parseInt(forecastModel.getWeatherIcon().replace(".png",""));
        // The icon name from the model has ".png" stripped and is parsed as an int, so a
        // non-numeric name throws NumberFormatException. The number is then padded to two digits
        // to build a drawable name: 7 gives forecast_07 and 12 gives forecast_12. getIdentifier
        // resolves that name in this package at runtime and returns 0 when no such drawable
        // exists.
        int ic_weather = context.getResources().getIdentifier(
                String.format(Locale.getDefault(), "forecast_%02d", index), "drawable", context.getPackageName());
        holder.imgDay.setImageDrawable(ContextCompat.getDrawable(context, ic_weather));

        /**
         * Caculate the temperature
         */
        int maxFh = ((forecastModel.getMaxTemp() * 9 / 5) + 32);
        String maxF = String.valueOf(maxFh);

        // Celsius becomes Fahrenheit in integer arithmetic, so the division truncates toward zero.
        // For example, 21 gives 189 / 5 = 37, plus 32 = 69, and -3 gives -27 / 5 = -5, plus 32 =
        // 27.
        int minFh = ((forecastModel.getMinTemp() * 9 / 5) + 32);
        String minF = String.valueOf(minFh);

        // The minimum comes first in each pair. With min 12 and max 21 the text reads "12/21 ℃  -
        // 53/69 ℉".
        holder.tvTemp.setText(forecastModel.getMinTemp() + "/" + forecastModel.getMaxTemp() + " ℃  -  " +
                minF +"/"+ maxF + " ℉");

        holder.tvWind.setText(forecastModel.getWindSpeed() + "km/h from " + forecastModel.getWindDirection());

    }

    @Override
    public int getItemCount() {
        // This counts the caller's list directly. There is no setter, so changes to that list
        // appear only after the caller notifies this adapter.
        return listForecast.size();
    }

    /**
     * These row views are found by id once, when the row is inflated. llDay and line only get
     * theme colours, while the other views get forecast text and the icon.
     */
    public class ForecastViewHolder extends RecyclerView.ViewHolder{

        ImageView imgDay;
        TextView tvDay;
        TextView tvForecast;
        TextView tvTemp;
        TextView tvWind;
        LinearLayout llDay;
        View line;

        public ForecastViewHolder(View itemView) {
            super(itemView);

            imgDay = (ImageView) itemView.findViewById(R.id.imgDay);
            tvDay = (TextView) itemView.findViewById(R.id.txtDay);
            tvForecast = (TextView) itemView.findViewById(R.id.txtForecast);
            tvTemp = (TextView) itemView.findViewById(R.id.txtTemp);
            tvWind = (TextView) itemView.findViewById(R.id.txtWindInfo);
            llDay = itemView.findViewById(R.id.llDay);
            line = itemView.findViewById(R.id.line);
        }
    }
}
