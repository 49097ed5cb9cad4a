/*
 * Shows one person's shared roster events for a day as list rows, and opens a detail popup when a
 * row is tapped. Each row is built from the main event of an EventOfDayShare: its duty type picks
 * the icon, colour and text, and start and end times are formatted in the display time zone read
 * from preferences. For a flight whose code ends in digits and which starts today or tomorrow, the
 * popup shows a radar row. Its click runs InitView, which fetches a flight-tracking page and opens
 * a browser link to the match. The popup stores the radar lookup in the adapter fields filter and
 * flightCode, and InitView reads them.
 */
package aero.crewlounge.connect.mvp.view.adapters;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.common.constants.DutyType;
import aero.crewlounge.connect.mvp.db.EventsDataAccess;
import aero.crewlounge.connect.mvp.db.FileCodeDataAccess;
import aero.crewlounge.connect.mvp.db.FileRosterShareDataAccess;
import aero.crewlounge.connect.mvp.db.TimeZoneDataAccess;
import aero.crewlounge.connect.mvp.model.EventOfDayShare;
import aero.crewlounge.connect.mvp.model.EventShare;
import aero.crewlounge.connect.mvp.model.MccTimeZone;
import aero.crewlounge.connect.util.DateUtils;
import aero.crewlounge.connect.util.ScreenUtils;
import aero.crewlounge.connect.util.StorageUtils;
import aero.crewlounge.connect.util.Utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RosterShareCompareChidAdapter extends RecyclerView.Adapter<RosterShareCompareChidAdapter.ListItemViewHolder> {
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Indexed directly by adapter position; the flight popup also reads position - 1 to find a
     * check-in event.
     */
    private List<EventOfDayShare> listEvent;
    /**
     * Replaced by a new PopupWindow on every row tap; only the latest one is referenced.
     */
    private PopupWindow recentDialog;
    private EventsDataAccess eventsDataAccess;
    /**
     * Both display settings are read once in the constructor, so later preference changes only
     * take effect in a new adapter.
     */
    private TimeZone timeZone;
    private boolean isLocal;
    private String name;
    private int id;
    /**
     * Set only when a flight popup shows its radar row, and left as they were otherwise; InitView
     * builds its URLs from these values.
     */
    private String filter;
    private String flightCode;
    private FileRosterShareDataAccess fileRosterShareDataAccess;
    /**
     * Recreated on every bind and then used by that row's click listener to look up code
     * descriptions.
     */
    private FileCodeDataAccess fda;

    /**
     * name is shown as the popup title, and id selects the shared roster whose company ID and IATA
     * code the radar lookup uses.
     */
    public RosterShareCompareChidAdapter(Context context, List<EventOfDayShare> listEvent, String name, int id) {
        this.listEvent = listEvent;
        this.mContext = context;
        this.name = name;
        this.id = id;
        mInflater = LayoutInflater.from(context);
        eventsDataAccess = new EventsDataAccess(context);
        fileRosterShareDataAccess = new FileRosterShareDataAccess(context);
        isLocal = StorageUtils.getBooleanFromSharedPref(context, "pref_select_airfield_local_time", false);
        // The zone ID falls back to "UTC" when the preference is unset.
        timeZone = TimeZone.getTimeZone(StorageUtils.getStringFromSharedPref(context, "pref_display_hours_in_timezone", "UTC"));
    }

    @Override
    public ListItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = mInflater.inflate(R.layout.item_share_compare_child, parent, false);
        return new ListItemViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(final ListItemViewHolder holder, final int position) {
        // from and to are computed here once and captured by the click listener, so the popup
        // shows the same times as the row.
        final EventShare event = listEvent.get(position).getMainEvent();
        final SimpleDateFormat dateFormat = Utils.getTimeFormat(mContext);
        dateFormat.setTimeZone(timeZone);
        final String from;
        final String to;
        fda = new FileCodeDataAccess(mContext);
        // In UTC mode the stored UTC times are formatted directly. In local mode each end is first
        // shifted by its own time zone's offset, which is taken at that instant, so start and end
        // can use different zones.
        if (!isLocal) {
            from = dateFormat.format(DateUtils.convertDbDateTimeToDate(event.getStartUtc(), timeZone));
            to = dateFormat.format(DateUtils.convertDbDateTimeToDate(event.getEndUtc(), timeZone));
        } else {
            from = dateFormat.format(DateUtils.convertDbDateTimeToDate(event.getStartUtc() + event.getOffset(event.getStartTimeZone(), event.getStartUtc()), timeZone));
            to = dateFormat.format(DateUtils.convertDbDateTimeToDate(event.getEndUtc() + event.getOffset(event.getEndTimeZone(), event.getEndUtc()), timeZone));
        }
        // Duty types 1, 2, 8 and 6 show the description, while 3 and 5 show the code. Type 5 shows
        // an all-day label instead of a time range. Type 7 hides the row's views, which are made
        // visible again before every bind.
        holder.imgDuty.setVisibility(View.VISIBLE);
        holder.tvDuty.setVisibility(View.VISIBLE);
        holder.tvDes.setVisibility(View.VISIBLE);
        switch (event.getDutyType()) {
            case DutyType.FLIGHT:
                holder.imgDuty.setImageResource(R.drawable.ic_duty_flight_new);
                holder.tvDuty.setTextColor(mContext.getResources().getColor(R.color.list_item_flight));
                holder.tvDuty.setText(event.getEventDes());
                holder.tvDes.setText(from + " - " + to);
                break;
            case DutyType.SIMULATOR:
                holder.imgDuty.setImageResource(R.drawable.ic_duty_simulator_new);
                holder.tvDuty.setTextColor(mContext.getResources().getColor(R.color.list_item_duty_simulator));
                holder.tvDuty.setText(event.getEventDes());
                holder.tvDes.setText(from + " - " + to);
                break;
            case DutyType.DEADHEAD:
                holder.imgDuty.setImageResource(R.drawable.ic_dead_head_detail);
                holder.tvDuty.setTextColor(mContext.getResources().getColor(R.color.list_item_duty_deadhead));
                holder.tvDuty.setText(event.getEventDes());
                holder.tvDes.setText(from + " - " + to);
                break;
            case DutyType.OTHER:
                holder.imgDuty.setImageResource(R.drawable.ic_duty_other_new);
                holder.tvDuty.setTextColor(mContext.getResources().getColor(R.color.list_item_duty_other));
                // On tablets, a code with a non-empty stored description shows as "code -
                // description"; phones and codes without a description show the bare code.
                if (ScreenUtils.isTablet(mContext) && !TextUtils.isEmpty(fda.getDesCode(event.getEventCode()))) {
                    holder.tvDuty.setText(event.getEventCode() + " - " + fda.getDesCode(event.getEventCode()));
                } else {
                    holder.tvDuty.setText(event.getEventCode());
                }
                holder.tvDes.setText(from + " - " + to);
                break;
            case DutyType.HOTEL:
                holder.imgDuty.setImageResource(R.drawable.ic_duty_hotel_info);
                holder.tvDuty.setTextColor(mContext.getResources().getColor(R.color.list_item_duty_hotel));
                holder.tvDuty.setText(event.getEventDes());
                holder.tvDes.setText(from + " - " + to);
                break;
            case DutyType.ALL_DAY_OFF:
                holder.imgDuty.setImageResource(R.drawable.ic_duty_all_day_off_new);
                holder.tvDuty.setTextColor(mContext.getResources().getColor(R.color.list_item_duty_all_day_off));
                if (ScreenUtils.isTablet(mContext) && !TextUtils.isEmpty(fda.getDesCode(event.getEventCode()))) {
                    holder.tvDuty.setText(event.getEventCode() + " - " + fda.getDesCode(event.getEventCode()));
                } else {
                    holder.tvDuty.setText(event.getEventCode());
                }
                holder.tvDes.setText(mContext.getString(R.string.all_day_label));
                break;
            case DutyType.FDP:
                holder.imgDuty.setVisibility(View.GONE);
                holder.tvDuty.setVisibility(View.GONE);
                holder.tvDes.setVisibility(View.GONE);
                break;
        }
        // The listener rebuilds the whole popup on each tap, so its content always reflects the
        // event bound at that position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                recentDialog = new PopupWindow(mContext);
                recentDialog.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
                recentDialog.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
                recentDialog.setTouchable(true);
                recentDialog.setFocusable(true);
                recentDialog.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View layout = inflater.inflate(R.layout.dialog_event_share_detail, null);
                TextView tvName = layout.findViewById(R.id.tvName);
                tvName.setText(name);
                ImageView imgType = layout.findViewById(R.id.imgType);
                LinearLayout llParent = layout.findViewById(R.id.llParent);
                TextView tvDate = layout.findViewById(R.id.tvDate);
                TextView tvTime = layout.findViewById(R.id.tvTime);
                TextView tvTimeZone = layout.findViewById(R.id.tvTimeZone);
                TextView tvCode = layout.findViewById(R.id.tvCode);
                TextView tvFlightNumber = layout.findViewById(R.id.tvFlightNumber);
                LinearLayout llRadar = layout.findViewById(R.id.llRadar);
                TextView tvRadarDes = layout.findViewById(R.id.tvRadarDes);
                AppCompatImageView imgFlightRadar = layout.findViewById(R.id.imgFlightRadar);
                imgFlightRadar.setColorFilter(mContext.getResources().getColor(R.color.white));
                // The long date comes from the UTC start in the display zone, without the
                // local-mode offset applied to the times.
                tvDate.setText(DateUtils.convertDateTimeToStringEventShare(event.getStartUtc(), "EEEE dd MMMM yyyy", timeZone));
                String preferenceTimeZone = StorageUtils.getStringFromSharedPref(mContext, "pref_display_hours_in_timezone", "UTC");
                // Looks for a stored zone name that contains the preferred zone ID. HashMap key
                // order is not defined, so if several names match, the one shown is arbitrary. If
                // none match, tvTimeZone keeps its layout text.
                HashMap<String, String> timeZoneHashMap = bindTimeZones();
                ArrayList<String> keyList = new ArrayList<String>(timeZoneHashMap.keySet());
                Iterator<String> it = keyList.iterator();
                while (it.hasNext()) {
                    String key = it.next();
                    if (key.contains(preferenceTimeZone)) {
                        tvTimeZone.setText(timeZoneHashMap.get(key));
                        break;
                    }

                }
                // Runs only when both lookup fields are non-empty, and uses whatever values the
                // adapter holds at the moment of the tap.
                llRadar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!TextUtils.isEmpty(filter) && !TextUtils.isEmpty(flightCode)) {
                            new InitView().execute();
                        }
                    }
                });
                // The popup switch covers the same duty types as the row, but simulator codes here
                // always get their description when one exists, with no tablet check.
                switch (event.getDutyType()) {
                    case DutyType.FLIGHT:
                        imgType.setImageResource(R.drawable.aircraft_take_off_white);
                        llParent.setBackgroundColor(mContext.getResources().getColor(R.color.list_item_flight));
                        tvCode.setTextColor(mContext.getResources().getColor(R.color.list_item_flight));
                        tvFlightNumber.setTextColor(mContext.getResources().getColor(R.color.list_item_flight));
                        tvCode.setText(event.getEventDes());
                        tvTime.setText(from + " - " + to);
                        tvFlightNumber.setVisibility(View.VISIBLE);
                        tvFlightNumber.setText(event.getEventCode());
                        // If the previous row is an FDP event, its start time is added as a
                        // check-in, for example "08:00 - 10:00 (C/I 07:00)". At position 0 the
                        // time set above is kept.
                        if (position > 0) {
                            EventShare eventPrev = listEvent.get(position - 1).getMainEvent();
                            if (eventPrev.getDutyType() == DutyType.FDP) {
                                String prevTime;
                                if (!isLocal) {
                                    prevTime = dateFormat.format(DateUtils.convertDbDateTimeToDate(eventPrev.getStartUtc(), timeZone));
                                } else {
                                    prevTime = dateFormat.format(DateUtils.convertDbDateTimeToDate(eventPrev.getStartUtc() + eventPrev.getOffset(eventPrev.getStartTimeZone(), eventPrev.getStartUtc()), timeZone));
                                }
                                tvTime.setText(from + " - " + to + " (C/I " + prevTime + ")");
                            } else {
                                tvTime.setText(from + " - " + to);
                            }
                        }
                        String eventCode = event.getEventCode();
                        // For example, "AB123" gives "123". A code whose last character is not a
                        // digit gives "", which hides the radar row.
                        String inboundFlight = getInboundFlight(eventCode);
                        // Today and tomorrow use the device's default zone, while the event date
                        // is taken from its stored UTC start, so the two can differ near midnight.
                        Calendar cal = Calendar.getInstance();
                        Date today = cal.getTime();
                        cal.add(Calendar.DATE, 1);
                        Date tomorrow = cal.getTime();
                        SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy");
                        String todayAsString = sdf.format(today);
                        String tomorrowAsString = sdf.format(tomorrow);
                        String eventDate = sdf.format(DateUtils.convertDbDateTime(event.getStartUtc()));
                        String companyId = null;
                        String subCompany = null;
                        // If either lookup throws, companyId stays null and the radar row is
                        // hidden below.
                        try {
                            companyId = fileRosterShareDataAccess.getCompanyId(id);
                            subCompany = fileRosterShareDataAccess.getCompanyIATA(id);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // The radar row is shown only when the company ID and the flight number
                        // are both non-empty and the event falls on today's or tomorrow's date
                        // string.
                        if (!TextUtils.isEmpty(companyId) && !TextUtils.isEmpty(inboundFlight) && (todayAsString.equals(eventDate) || tomorrowAsString.equals(eventDate))) {
                            llRadar.setVisibility(View.VISIBLE);
                            // Integer.parseInt drops leading zeros, so an inbound "0123" gives
                            // flightCode = IATA code + "123" and filter = company ID + "123".
                            flightCode = subCompany + Integer.parseInt(inboundFlight);
                            filter = companyId + Integer.parseInt(inboundFlight);
                            tvRadarDes.setText(String.format(mContext.getResources().getString(R.string.txt_radar_share), companyId + Integer.parseInt(inboundFlight)));
                        } else {
                            llRadar.setVisibility(View.GONE);
                        }
                        break;
                    case DutyType.SIMULATOR:
                        imgType.setImageResource(R.drawable.ic_duty_simulator_white);
                        llParent.setBackgroundColor(mContext.getResources().getColor(R.color.list_item_duty_simulator));
                        tvCode.setTextColor(mContext.getResources().getColor(R.color.list_item_duty_simulator));
                        if (!TextUtils.isEmpty(fda.getDesCode(event.getEventCode()))) {
                            tvCode.setText(event.getEventCode() + " - " + fda.getDesCode(event.getEventCode()));
                        } else {
                            tvCode.setText(event.getEventCode());
                        }
                        tvTime.setText(from + " - " + to);
                        tvFlightNumber.setVisibility(View.GONE);
                        break;
                    case DutyType.OTHER:
                        imgType.setImageResource(R.drawable.ic_duty_other_white);
                        llParent.setBackgroundColor(mContext.getResources().getColor(R.color.list_item_duty_other));
                        tvCode.setTextColor(mContext.getResources().getColor(R.color.list_item_duty_other));
                        if (!TextUtils.isEmpty(fda.getDesCode(event.getEventCode()))) {
                            tvCode.setText(event.getEventCode() + " - " + fda.getDesCode(event.getEventCode()));
                        } else {
                            tvCode.setText(event.getEventCode());
                        }
                        tvTime.setText(from + " - " + to);
                        tvFlightNumber.setVisibility(View.GONE);
                        break;
                    case DutyType.ALL_DAY_OFF:
                        imgType.setImageResource(R.drawable.ic_duty_all_day_off_white);
                        llParent.setBackgroundColor(mContext.getResources().getColor(R.color.list_item_duty_all_day_off));
                        tvCode.setTextColor(mContext.getResources().getColor(R.color.list_item_duty_all_day_off));
                        if (!TextUtils.isEmpty(fda.getDesCode(event.getEventCode()))) {
                            tvCode.setText(event.getEventCode() + " - " + fda.getDesCode(event.getEventCode()));
                        } else {
                            tvCode.setText(event.getEventCode());
                        }
                        tvTime.setText(mContext.getString(R.string.all_day_label));
                        tvFlightNumber.setVisibility(View.GONE);
                        break;
                    case DutyType.DEADHEAD:
                        imgType.setImageResource(R.drawable.ic_duty_deadhead_white);
                        llParent.setBackgroundColor(mContext.getResources().getColor(R.color.list_item_duty_deadhead));
                        tvCode.setTextColor(mContext.getResources().getColor(R.color.list_item_duty_deadhead));
                        tvFlightNumber.setTextColor(mContext.getResources().getColor(R.color.list_item_duty_deadhead));
                        tvCode.setText(event.getEventDes());
                        tvTime.setText(from + " - " + to);
                        tvFlightNumber.setVisibility(View.VISIBLE);
                        tvFlightNumber.setText(event.getEventCode());
                        break;
                    case DutyType.HOTEL:
                        imgType.setImageResource(R.drawable.ic_duty_hotel_white);
                        llParent.setBackgroundColor(mContext.getResources().getColor(R.color.list_item_duty_hotel));
                        tvCode.setTextColor(mContext.getResources().getColor(R.color.list_item_duty_hotel));
                        tvCode.setText(event.getEventDes());
                        tvTime.setText(from + " - " + to);
                        tvFlightNumber.setVisibility(View.GONE);
                        break;
                    case DutyType.ALL_DAY_EVENT:
                        holder.imgDuty.setVisibility(View.GONE);
                        holder.tvDuty.setVisibility(View.GONE);
                        holder.tvDes.setVisibility(View.GONE);
                        break;
                }
                // With soft navigation keys the popup is raised by the navigation bar's height so
                // it sits above the bar.
                recentDialog.setContentView(layout);
                if (Utils.hasSoftKeys(mContext)) {
                    recentDialog.showAtLocation(layout, Gravity.BOTTOM, 0, ScreenUtils.getNavigationBarHeight(mContext));
                } else {
                    recentDialog.showAtLocation(layout, Gravity.BOTTOM, 0, 0);
                }
                Utils.dimBehind(recentDialog);

            }
        });
    }

    /**
     * Returns only the digits of the code, and only when its last character is a digit; a null or
     * empty code gives "".
     */
    private String getInboundFlight(String eventCode) {
        String inboundFlight = "";
        if (!TextUtils.isEmpty(eventCode) && Character.isDigit(eventCode.charAt(eventCode.length() - 1))) {
            inboundFlight = getNumberOfString(eventCode);
        }
        return inboundFlight;
    }

    /**
     * Concatenates every digit in order, even when they are not contiguous: "A1B2" gives "12". It
     * returns "" when the code has no digits.
     */
    private String getNumberOfString(String eventCode) {
        String number = "";

        for (int i = 0; i < eventCode.length(); i++) {
            if (Character.isDigit(eventCode.charAt(i))) {
                number += eventCode.charAt(i);
            }
        }
        return number;
    }

    /**
     * Maps each non-empty stored time-zone name to that name followed by " timezone". Repeated
     * names collapse into one entry.
     */
    private HashMap<String, String> bindTimeZones() {
        HashMap<String, String> mapTimeZones = new HashMap<String, String>();
        TimeZoneDataAccess timeZoneAccess = new TimeZoneDataAccess(mContext);
        List<MccTimeZone> listTimeZones = timeZoneAccess.getAllTimeZone();
        for (MccTimeZone mccTimeZone : listTimeZones) {
            if (!TextUtils.isEmpty(mccTimeZone.getTimeZone())) {
                mapTimeZones.put(mccTimeZone.getTimeZone(), mccTimeZone.getTimeZone() + " timezone");
            }
        }
        return mapTimeZones;
    }

    @Override
    public int getItemCount() {
        return listEvent.size();
    }

    /**
     * The three fields are assigned by the generated ViewBinding class when ButterKnife.bind runs
     * in the constructor.
     */
    public class ListItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ic_duty)
        ImageView imgDuty;
        @BindView(R.id.tv_duty)
        TextView tvDuty;
        @BindView(R.id.tv_des)
        TextView tvDes;

        public ListItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
    /**
     * Runs the radar lookup off the main thread and reports a failed lookup with a toast once it
     * finishes.
     */
    private class InitView extends AsyncTask<Void, Void, Void> {
        /**
         * Starts false and stays false if the request throws, so network errors also end in the
         * "Can not find Flight" toast.
         */
        private boolean isFind;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Fetches the flight page for flightCode with 5-second connect and read timeouts. It joins
         * the lines without separators, so the pattern can match across the original line breaks.
         */
        @Override
        protected Void doInBackground(Void... voids) {
            try {
                String urlFlight = "https://www.flightradar24.com/data/flights/" + flightCode;
                URL address = new URL(urlFlight);
                URLConnection urlConnection = (URLConnection) FirebasePerfUrlConnection.instrument(address.openConnection());
                urlConnection.setConnectTimeout(5000);
                urlConnection.setReadTimeout(5000);
                urlConnection.connect();
                InputStream inputStream = urlConnection.getInputStream();
                BufferedReader r = new BufferedReader(new InputStreamReader(inputStream));
                StringBuilder total = new StringBuilder();
                String line;
                while ((line = r.readLine()) != null) total.append(line);
                inputStream.close();
                String pageSrc = total.toString();
                String needTest = "data-flight=\"(.*?)\"";
                Pattern mPattern = Pattern.compile(needTest);
                Matcher mMatcher = mPattern.matcher(pageSrc);
                // Only the first data-flight attribute on the page is used; its value becomes the
                // last path segment of the link.
                if (mMatcher.find()) {
                    isFind = true;
                    String current = mMatcher.group(1);
                    // Spaces are removed because filter is a path segment; this also changes the
                    // field that later taps will use.
                    filter = filter.replace(" ", "");
                    String uri = "https://www.flightradar24.com/" + filter + "/" + current;
                    // The link is opened as an ACTION_VIEW intent, so the system picks the app
                    // that handles it.
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(uri));
                    mContext.startActivity(intent);
                } else {
                    isFind = false;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Runs on the main thread after doInBackground, which is why the toast is shown here.
         */
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (!isFind) {
                Toast.makeText(mContext, "Can not find Flight", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
