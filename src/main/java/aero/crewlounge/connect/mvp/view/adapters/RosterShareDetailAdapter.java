/*
 * Shows the events of a shared roster as rows, each with a duty icon, start and end times, a
 * title, a code and a colour taken from the event's duty type. Times are formatted in the display
 * zone from preferences, using either the UTC or the local fields as a second preference decides.
 * A chain-type flag can replace either time with the hotel label. Tapping a row passes its event
 * to the listener set through setItemSeletListener. The adapter also holds a helper that pulls
 * digits out of a flight string and a background task that looks a flight code up on a web page
 * and hands the resulting address to a viewing app.
 */
package aero.crewlounge.connect.mvp.view.adapters;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.common.constants.DateFormat;
import aero.crewlounge.connect.common.constants.DutyType;
import aero.crewlounge.connect.mvp.db.FileCodeDataAccess;
import aero.crewlounge.connect.mvp.db.FileRosterShareDataAccess;
import aero.crewlounge.connect.mvp.model.Event;
import aero.crewlounge.connect.util.DateUtils;
import aero.crewlounge.connect.util.StorageUtils;
import aero.crewlounge.connect.util.widget.AlertDialog;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RosterShareDetailAdapter extends RecyclerView.Adapter<RosterShareDetailAdapter.EventViewHolder> {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<Event> mEvents;
    private boolean mIsOwner = false;
    private FileRosterShareDataAccess fileRosterShareDataAccess;
    private ItemSelectListener listener;
    private AlertDialog alertDialog;
    private boolean isLocal;
    private FileCodeDataAccess fda;
    private String filter;
    private TimeZone timeZone;
    private String flightAware;

    public RosterShareDetailAdapter(Context context, List<Event> events, boolean isOwner) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mEvents = events;
        mIsOwner = isOwner;
        fileRosterShareDataAccess = new FileRosterShareDataAccess(context);
        alertDialog = new AlertDialog(context);
        // Read only here and false by default, which makes rows show the UTC start and end fields.
        isLocal = StorageUtils.getBooleanFromSharedPref(context, "pref_select_airfield_local_time", false);
        // Falls back to the UTC zone id when no display zone is stored.
        timeZone = TimeZone.getTimeZone(StorageUtils.getStringFromSharedPref(context, "pref_display_hours_in_timezone", "UTC"));
    }

    @Override
    public EventViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.share_detail_item, parent, false);
        return new EventViewHolder(view);
    }

    @Override
    public void onBindViewHolder(EventViewHolder holder, int position) {
        final Event event = mEvents.get(position);

        // Each listed duty type picks its icon; FDP hides the icon block, and ALL_DAY_EVENT sets
        // only the icon and leaves the block's visibility as it was. Types not listed change
        // neither.
        switch (event.getDutyType()) {
            case DutyType.FLIGHT: {
                holder.rlBackground.setVisibility(View.VISIBLE);
                holder.imgType.setImageResource(R.drawable.ic_duty_flight);
                break;
            }
            case DutyType.SIMULATOR: {
                holder.rlBackground.setVisibility(View.VISIBLE);
                holder.imgType.setImageResource(R.drawable.ic_duty_simulator);
                break;
            }
            case DutyType.OTHER: {
                holder.rlBackground.setVisibility(View.VISIBLE);
                holder.imgType.setImageResource(R.drawable.ic_duty_other);
                break;
            }
            case DutyType.ALL_DAY_EVENT: {
                holder.imgType.setImageResource(R.drawable.ic_duty_all_day_event);
                break;
            }
            case DutyType.ALL_DAY_OFF: {
                holder.rlBackground.setVisibility(View.VISIBLE);
                holder.imgType.setImageResource(R.drawable.ic_duty_all_day_off);
                // Times are not written for all-day-off rows further down, so this text stays
                // unless the chain type replaces it.
                holder.tvFrom.setText("All Day");
                holder.tvTo.setText("");
                break;
            }
            case DutyType.HOTEL: {
                holder.rlBackground.setVisibility(View.VISIBLE);
                holder.imgType.setImageResource(R.drawable.ic_duty_hotel);
                break;
            }
            case DutyType.FDP: {
                holder.rlBackground.setVisibility(View.GONE);
                break;
            }
            case DutyType.DEADHEAD: {
                holder.rlBackground.setVisibility(View.VISIBLE);
                holder.imgType.setImageResource(R.drawable.ic_duty_deadhead);
                break;
            }
        }

        // TIME_FORMAT is a single shared formatter object, so setting its zone here also changes
        // it for every other use of that constant.
        SimpleDateFormat simpleDateFormatTime = DateFormat.TIME_FORMAT;
        simpleDateFormatTime.setTimeZone(timeZone);

        fda = new FileCodeDataAccess(mContext);

        holder.tvFlightNumber.setText(event.getEventCode());
        if (event.getDutyType() != DutyType.ALL_DAY_OFF) {
            // Both fields are converted with the same display zone; the preference only chooses
            // which pair of stored times is read.
            if (!isLocal) {
                holder.tvFrom.setText(simpleDateFormatTime.format(DateUtils.convertDbDateTimeToDate(event.getStartUTC(),timeZone)));
                holder.tvTo.setText(simpleDateFormatTime.format(DateUtils.convertDbDateTimeToDate(event.getEndUTC(),timeZone)));
            } else {
                holder.tvFrom.setText(simpleDateFormatTime.format(DateUtils.convertDbDateTimeToDate(event.getStartLocal(),timeZone)));
                holder.tvTo.setText(simpleDateFormatTime.format(DateUtils.convertDbDateTimeToDate(event.getEndLocal(),timeZone)));
            }
        }
        if (event.getDutyType() == DutyType.FLIGHT) {
            // For flights the title is the description after its first colon, trimmed, e.g. "AB:
            // Some Place" shows "Some Place"; without a colon the whole description is shown.
            if (event.getEventDescription().contains(":")) {
                holder.tvEventTitle.setText(event.getEventDescription().substring(event.getEventDescription().indexOf(":") + 1).trim());
            } else {
                holder.tvEventTitle.setText(event.getEventDescription());
            }

        } else if (event.getDutyType() == DutyType.DEADHEAD) {
            holder.tvEventTitle.setText(event.getEventDescription());
        } else {
            // For all other types the two text views swap roles: the code becomes the title, and
            // the description replaces the code written above.
            holder.tvEventTitle.setText(event.getEventCode());
            holder.tvFlightNumber.setText(event.getEventDescription());

        }

        // Duty types count from 1 while the colour array counts from 0, so duty type 1 reads entry
        // 0 and type 3 reads entry 2; the same colour resource tints the title, the code and the
        // vertical line.
        int DutyNumber = (event.getDutyType() - 1);
        TypedArray typedArray = mContext.getResources().obtainTypedArray(R.array.duty_color_type);
        int colorId = typedArray.getResourceId(DutyNumber, 0);
        holder.tvEventTitle.setTextColor(ContextCompat.getColor(mContext, colorId));
        holder.tvFlightNumber.setTextColor(ContextCompat.getColor(mContext, colorId));
        holder.vLineVertical.setBackgroundResource(colorId);

        // These calendars use the device's default zone, not the display zone used for the times
        // above.
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);
        Date yesterdayDate = yesterday.getTime();

        Calendar todayC = Calendar.getInstance();
        Date today = todayC.getTime();

        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        Date tomorrowDate = tomorrow.getTime();

        SimpleDateFormat format = new SimpleDateFormat("dd-MMM-yyyy");
        String todayStr = format.format(today);
        String tomorrowStr = format.format(tomorrowDate);
        String yesterdayStr = format.format(yesterdayDate);
        String dateEvent = format.format(DateUtils.convertDbDateTime(event.getStartUTC()));

        // Runs after the times are written, so a chain type can overwrite them with the hotel
        // label.
        setChainEventSymbol(holder, event);

        // The listener field is read when the row is tapped, not when it is bound, so a listener
        // set later still receives taps; with none set, a tap does nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSelectedItem(event);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return mEvents.size();
    }

    public class EventViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvInfoFrom)
        TextView tvFrom;
        @BindView(R.id.tvInfoTo)
        TextView tvTo;
        @BindView(R.id.vVerticalLine)
        View vLineVertical;
        @BindView(R.id.tvInfoTitleEvent)
        TextView tvEventTitle;
        @BindView(R.id.tvInfoFlightNumber)
        TextView tvFlightNumber;
        @BindView(R.id.imgType)
        ImageView imgType;
        @BindView(R.id.rlBackground)
        RelativeLayout rlBackground;

        public EventViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

        }
    }

    /**
     * Only the chain types "0", "1" and "2" change the row: 0 puts the hotel label in the end
     * time, 2 puts it in the start time, and 1 puts it in both. Null, empty or other values leave
     * the times as they were set.
     */
    private void setChainEventSymbol(EventViewHolder holder, Event e) {
        try {
            String hotel = mContext.getResources().getString(R.string.chain_hotel_label);

            if (!TextUtils.isEmpty(e.getEventChainType())) {
                String str = e.getEventChainType();
                int intstr = -1;
                // The string is mapped to an int first; any other value stays -1 and falls to the
                // default branch.
                switch (str) {
                    case "0":
                        intstr = 0;
                        break;
                    case "1":
                        intstr = 1;
                        break;
                    case "2":
                        intstr = 2;
                        break;
                }
                switch (intstr) {
                    case 0:
                        holder.tvTo.setText(hotel);
                        break;
                    case 1:
                        holder.tvFrom.setText(hotel);
                        holder.tvTo.setText(hotel);
                        break;
                    case 2:
                        holder.tvFrom.setText(hotel);
                        break;
                    default:
                        break;
                }
            }
        } catch (NullPointerException exception) {
            // A NullPointerException in the lookups above is logged, and the row keeps whatever
            // times it already had.
            Log.e(getClass().getName(), "Exception", exception);
        }
    }

    /**
     * Stores the caller's list reference rather than a copy and then redraws every row, so later
     * changes to that list show on the next bind.
     */
    public void setList(List<Event> events) {
        mEvents = events;
        notifyDataSetChanged();
    }

    /**
     * Holds a single listener; a later call replaces it, and passing null turns taps off.
     */
    public void setItemSeletListener(ItemSelectListener listener) {
        this.listener = listener;

    }

    public interface ItemSelectListener {
        void onSelectedItem(Event event);
    }

    /**
     * Returns only the digits of the string, after first cutting type 8 strings at their last
     * hyphen. For example, ("AB-12C3", 8) gives "123" and ("AB-12", 1) gives "12"; null or empty
     * input gives "".
     */
    private String getInboundFlight(String str, int type) {
        if (!TextUtils.isEmpty(str)) {
            String a = str;
            if (type == 8 && a.contains("-")) {
                a = a.substring(a.lastIndexOf("-") + 1).trim();
            }

            return getNumberOfString(a);
        }
        return "";
    }

    /**
     * Keeps every character that Character.isDigit accepts, so non-ASCII digits pass too; a string
     * with no digits gives "".
     */
    private String getNumberOfString(String str) {
        String result = "";
        for (int i = 0; i < str.length(); i++) {
            if (Character.isDigit(str.charAt(i))) {
                result += str.charAt(i);
            }
        }
        return result;
    }

    @Override
    public long getItemId(int position) {
        // The id is the row's position, so an event's id changes whenever rows before it are added
        // or removed.
        return position;
    }

    /**
     * Runs the flight lookup off the main thread and reports a miss back on it: isFind is written
     * in doInBackground and read in onPostExecute.
     */
    private class InitView extends AsyncTask<MyTaskParams, Void, Void> {
        private boolean isFind;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(MyTaskParams... params) {
            // Only the first parameter set is used, so params must hold at least one entry.
            String str = params[0].flightCode;
            String filter = params[0].filter;
            try {
                URL url = new URL("https://www.flightradar24.com/data/flights/" + str);
                HttpURLConnection urlConnection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
                // Connecting and reading each give up after five seconds, which ends in the
                // IOException branch.
                urlConnection.setConnectTimeout(5000);
                urlConnection.setReadTimeout(5000);
                urlConnection.connect();
                InputStream in = urlConnection.getInputStream();
                BufferedReader rd = new BufferedReader(new InputStreamReader(in));
                StringBuilder sb = new StringBuilder();
                String line = null;
                while ((line = rd.readLine()) != null) {
                    sb.append(line);
                }
                in.close();
                String htmlStr = sb.toString();
                // Lines were joined with no separator. The first data-flight attribute in the page
                // is taken, matched lazily up to its closing quote, e.g. data-flight="abc123"
                // yields abc123.
                Pattern p = Pattern.compile("data-flight=\"(.*?)\"");
                Matcher m = p.matcher(htmlStr);
                if (m.find()) {
                    isFind = true;
                    String data_flight = m.group(1);
                    // Spaces are stripped from filter before it becomes a path segment, e.g. "A B"
                    // becomes "AB"; filter must not be null here.
                    String urlProject = "https://www.flightradar24.com/" + filter.replace(" ", "") + "/" + data_flight;
                    Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(urlProject));
                    mContext.startActivity(intent);
                } else {
                    isFind = false;
                }
            } catch (IOException e) {
                // On a network or read failure isFind keeps its current value, false on a fresh
                // task, so the not-found dialog is shown.
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The not-found dialog appears whenever no attribute was matched, including after a
            // failed download.
            if (!isFind) {
                alertDialog.createDialog(R.string.flight_radar, mContext.getResources().getString(R.string.flight_radar_not_found)).show();
            }
        }
    }

    /**
     * Carries the flight code and the filter together as InitView's single parameter.
     */
    private static class MyTaskParams {
        String flightCode;
        String filter;

        MyTaskParams(String flightCode, String filter) {
            this.flightCode = flightCode;
            this.filter = filter;
        }
    }
}
