/*
 * Shows one day's events from a shared roster in a RecyclerView, one row per Event. The
 * constructor reads some display preferences once: local or UTC times, pair display and the
 * display time zone. onBindViewHolder re-reads others, such as the time format, ICAO and display
 * mode, on every bind, then picks title, times, colours and icons by duty type. Flight and
 * deadhead rows whose UTC start falls on yesterday, today or tomorrow get an expandable panel of
 * flight-tracking links, and getInboundFlight supplies the digits-only flight number they use. The
 * Flightradar link scrapes a flight page on a background AsyncTask and then opens the matching
 * page or shows a not-found dialog.
 */
package aero.crewlounge.connect.mvp.view.adapters;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.common.constants.DateFormat;
import aero.crewlounge.connect.common.constants.DutyType;
import aero.crewlounge.connect.mvp.db.AirfieldDataAccess;
import aero.crewlounge.connect.mvp.db.EventsDataAccess;
import aero.crewlounge.connect.mvp.db.FileCodeDataAccess;
import aero.crewlounge.connect.mvp.db.RosterShareDataAccess;
import aero.crewlounge.connect.mvp.model.Airfield;
import aero.crewlounge.connect.mvp.model.Event;
import aero.crewlounge.connect.mvp.model.UserShareNew;
import aero.crewlounge.connect.mvp.view.activities.GoogleMapShareDetailActivity;
import aero.crewlounge.connect.util.DateUtils;
import aero.crewlounge.connect.util.ScreenUtils;
import aero.crewlounge.connect.util.StorageUtils;
import aero.crewlounge.connect.util.Utils;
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.ActivityUtils;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ShareDayEventAdapter extends RecyclerView.Adapter<ShareDayEventAdapter.EventViewHolder> {
    private List<Event> mEvents;
    private LayoutInflater mInflater;
    private Context mContext;
    private EventsDataAccess eventDa;
    private AirfieldDataAccess airfieldDa;
    private FileCodeDataAccess fda;
    private TimeZone timeZone;
    /**
     * Set once in the constructor; when true, every timed row shows the event's stored local start
     * and end instead of the UTC ones.
     */
    private boolean isLocal;
    /**
     * True only when the stored pair preference equals "true" in any letter case; it controls the
     * "#pair:" prefix on flight rows.
     */
    private boolean isPair;
    private AlertDialog alertDialog;
    private RosterShareDataAccess rosterShareDataAccess;
    private int displayMode = 1; //0 = dark, 1 = light
    /**
     * filter and flightAware are written by the tracking-link click handlers and shared across all
     * rows, so each click overwrites the previous values.
     */
    private String filter;
    private String flightAware;


    /**
     * ButterKnife.bind in the constructor fills the annotated fields through the matching
     * ViewBinding class, so every annotated id must exist in share_day_event_item.
     */
    public class EventViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.imgType)
        ImageView ivDutyType;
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
        @BindView(R.id.llDuty)
        LinearLayout llDuty;
        @BindView(R.id.llTime)
        LinearLayout llTime;
        @BindView(R.id.tvFlightAware)
        TextView tvFlightAware;
        @BindView(R.id.tvFlightRadar)
        TextView tvFlightRadar;
        @BindView(R.id.tvFlightStats)
        TextView tvFlightStats;
        @BindView(R.id.rlFliter)
        RelativeLayout rlFliter;
        @BindView(R.id.ic_next)
        ImageView imgNext;
        @BindView(R.id.imgAdd)
        ImageView imgAdd;
        public EventViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * The preferences read here stay fixed for the adapter's lifetime, so changing them takes
     * effect only in a new adapter. The time zone falls back to "UTC" when none is stored, and
     * TimeZone.getTimeZone returns GMT for an id it does not know.
     */
    public ShareDayEventAdapter(Context context, List<Event> events,
                           AirfieldDataAccess airfieldDa,
                           EventsDataAccess eventDa, RosterShareDataAccess rosterShareDataAccess) {
        mContext = context;
        this.airfieldDa = airfieldDa;
        this.eventDa = eventDa;
        this.rosterShareDataAccess = rosterShareDataAccess;
        mInflater = LayoutInflater.from(context);
        mEvents = events;
        alertDialog = new AlertDialog(mContext);
        isLocal = StorageUtils.getBooleanFromSharedPref(mContext, "pref_select_airfield_local_time", false);
        isPair = StorageUtils.getStringFromSharedPref(mContext, "pref_pair", "false")
                .toLowerCase().equals("true");
        timeZone = TimeZone.getTimeZone(StorageUtils.getStringFromSharedPref(mContext, "pref_display_hours_in_timezone", "UTC"));
    }

    @Override
    public EventViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row to its parent itself.
        View view = mInflater.inflate(R.layout.share_day_event_item, parent, false);
        return new EventViewHolder(view);
    }

    /**
     * Rows are recycled, so every path here sets tvTo visibility, imgNext, imgAdd and the link
     * panel, and a reused holder keeps nothing from its previous event. Generic values are written
     * first (title, flight number, colour, icon); the duty-type branches then overwrite what they
     * need, and setChainEventSymbol runs last over the times.
     */
    @Override
    public void onBindViewHolder(final EventViewHolder holder, int position) {

        final Event event = mEvents.get(position);
        String ICAO = StorageUtils.getStringFromSharedPref(mContext, "pref_icao_selected", "");

        // The row format follows the user's 12/24-hour setting and prints in the preferred display
        // zone; the all-day branch later switches it to UTC.
        final SimpleDateFormat format = Utils.getTimeFormat(mContext);
        format.setTimeZone(timeZone);

        String isNormalHour = StorageUtils.getStringFromSharedPref(mContext, "pref_time_format", "0");
        // Time-format preference "0" gets a 38dp time column and any other value 58dp;
        // requestLayout is needed because changing the LayoutParams width alone does not
        // re-measure the view.
        if (isNormalHour.equals("0")) {
            holder.llTime.getLayoutParams().width = (int) ScreenUtils.convertDpToPixel(38, mContext);
            holder.llTime.requestLayout();
        } else {
            holder.llTime.getLayoutParams().width = (int) ScreenUtils.convertDpToPixel(58, mContext);
            holder.llTime.requestLayout();
        }

        // title is the part after the first colon
        if (event.getEventDescription().contains(":")) {
            // For example, "HTL: Grand Plaza " becomes "Grand Plaza"; several duty-type branches
            // below replace this title.
            holder.tvEventTitle.setText(event.getEventDescription().substring(event.getEventDescription().indexOf(":") + 1).trim());
        } else {
            holder.tvEventTitle.setText(event.getEventDescription());
        }

        // A new FileCodeDataAccess is created on each bind and getDesCode is queried twice; an
        // empty description code falls back to the full event description.
        fda = new FileCodeDataAccess(mContext);

        if (TextUtils.isEmpty(fda.getDesCode(event.getEventCode()))) {
            holder.tvFlightNumber.setText(event.getEventDescription());
        } else {
            holder.tvFlightNumber.setText(fda.getDesCode(event.getEventCode()));
        }

        // get duty color
        int dutyPosition = event.getDutyType() - 1;
        // Duty types start at 1, so type 1 reads index 0 of duty_color_type; an index with no
        // entry yields the default resource id 0.
        TypedArray dutyColorArr = mContext.getResources().obtainTypedArray(R.array.duty_color_type);
        int dutyColor = dutyColorArr.getResourceId(dutyPosition, 0);
        holder.tvEventTitle.setTextColor(ContextCompat.getColor(mContext, dutyColor));

        //SET LINE AND ICON
        holder.vLineVertical.setBackgroundResource(dutyColor);
        holder.ivDutyType.setBackgroundResource(dutyColor);

        // get duty icon
        TypedArray dutyArr = mContext.getResources().obtainTypedArray(R.array.icon_duty_type);
        // The same index reads icon_duty_type; the FDP and SIMULATOR branches below replace this
        // icon and colour with fixed resources.
        int dutyIcon = dutyArr.getResourceId(dutyPosition, 0);
        holder.ivDutyType.setImageResource(dutyIcon);

        // Display mode 1 tints the add and next icons with the primary colour; any other mode uses
        // the light-theme grey.
        if (Utils.getDisplayMode(mContext) == 1) {
            holder.imgAdd.setColorFilter(ContextCompat.getColor(mContext, R.color.primary));
            holder.imgNext.setColorFilter(ContextCompat.getColor(mContext, R.color.primary));
        } else {
            holder.imgAdd.setColorFilter(ContextCompat.getColor(mContext, R.color.mcc_grey_light_light_theme));
            holder.imgNext.setColorFilter(ContextCompat.getColor(mContext, R.color.mcc_grey_light_light_theme));
        }

        // Only FDP rows show the next arrow, which opens the map detail screen.
        if (event.getDutyType() == DutyType.FDP) {
            holder.imgNext.setVisibility(View.VISIBLE);
        } else {
            holder.imgNext.setVisibility(View.GONE);
        }

        // set data
        if ((event.getDutyType() == DutyType.ALL_DAY_OFF)
                || (event.getDutyType() == DutyType.ALL_DAY_EVENT)) {
            // All-day rows show a label instead of times, hide the end time and use the event code
            // as the title.
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            holder.tvFrom.setText(mContext.getString(R.string.all_day_label));
            holder.tvTo.setVisibility(View.GONE);
            holder.tvEventTitle.setText(event.getEventCode());

        } else if (event.getDutyType() == DutyType.FDP) {
            // Check-in
            holder.tvEventTitle.setText(event.getEventDescription());
            // Stores the mode in the shared displayMode field, which only this branch reads.
            displayMode = Utils.getDisplayMode(mContext);
            if (displayMode == 1) {
                holder.tvEventTitle.setTextColor(mContext.getResources().getColor(R.color.primary));
                holder.ivDutyType.setImageResource(R.drawable.ic_duty_period);
                holder.ivDutyType.setBackgroundResource(R.color.primary);
                holder.vLineVertical.setBackgroundResource(R.color.primary);
            } else {
                holder.tvEventTitle.setTextColor(mContext.getResources().getColor(R.color.mcc_grey_light_light_theme));
                holder.ivDutyType.setImageResource(R.drawable.ic_duty_period_dark);
                holder.ivDutyType.setBackgroundResource(R.color.mcc_blue_dark);
                holder.vLineVertical.setBackgroundResource(R.color.mcc_grey_light_light_theme);
            }

            holder.tvTo.setVisibility(View.VISIBLE);

            //Check local time
            if (isLocal == false) {
                // isLocal picks which pair of stored timestamps is shown; both pairs go through
                // the same display-zone format.
                holder.tvFrom.setText(format.format(DateUtils.convertDbDateTimeToDate(event.getStartUTC(), timeZone)));
                holder.tvTo.setText(format.format(DateUtils.convertDbDateTimeToDate(event.getEndUTC(), timeZone)));

            } else {
                holder.tvFrom.setText(format.format(DateUtils.convertDbDateTimeToDate(event.getStartLocal(), timeZone)));
                holder.tvTo.setText(format.format(DateUtils.convertDbDateTimeToDate(event.getEndLocal(), timeZone)));
            }

            // The UTC start is printed in the display zone, while the local start is converted and
            // formatted with UTC on both sides.
            String time_format_utc = format.format(DateUtils.convertDbDateTimeToDate(event.getStartUTC(), timeZone));
            // DateFormat.TIME_FORMAT is one shared SimpleDateFormat object, so setting its zone
            // here changes it for every other user of that constant.
            SimpleDateFormat timeformat_local = DateFormat.TIME_FORMAT;
            timeformat_local.setTimeZone(TimeZone.getTimeZone("UTC"));

            String time_format_local = timeformat_local.format(DateUtils.convertDbDateTimeToDate(event.getStartLocal(), TimeZone.getTimeZone("UTC")));
            //Check local time
            if (isLocal == false) {
                // Example: a start of 06:00 in the display zone and 08:00 local gives "C/I  06:00
                // (08:00 LT)"; in local mode the order flips to "C/I  08:00 LT (06:00)".
                holder.tvFlightNumber.setText("C/I" + "  "
                        + time_format_utc + " (" + time_format_local + " LT" + ")");
            } else {
                holder.tvFlightNumber.setText("C/I" + "  "
                        + time_format_local + " LT" + " (" + time_format_utc + ")");
            }

        } else if (event.getDutyType() == DutyType.HOTEL) {

            // Hotel Code

            Airfield airfield = airfieldDa.getAirfieldByIcaoIata(event.getDeparture(), mContext, ICAO);

            // The city of the departure airfield, looked up by ICAO or IATA code with the selected
            // ICAO preference, becomes the subtitle; an empty city leaves it blank.
            String code = "";
            if (!TextUtils.isEmpty(airfield.getCity())) {
                code = airfield.getCity();
            }


            //Hotel Name
            String hotelName = event.getEventDescription();
            // Every colon is removed, not just the first, so "Hotel: A:B" becomes "Hotel AB".
            if (!TextUtils.isEmpty(hotelName) && hotelName.contains(":")) {
                hotelName = hotelName.replace(":", "");
            }

            holder.tvEventTitle.setText(hotelName);
            holder.tvFlightNumber.setText(code);
            holder.tvTo.setVisibility(View.VISIBLE);

            if (isLocal == false) {
                holder.tvFrom.setText(format.format(DateUtils.convertDbDateTimeToDate(event.getStartUTC(), timeZone)));
                holder.tvTo.setText(format.format(DateUtils.convertDbDateTimeToDate(event.getEndUTC(), timeZone)));
            } else {
                holder.tvFrom.setText(format.format(DateUtils.convertDbDateTimeToDate(event.getStartLocal(), timeZone)));
                holder.tvTo.setText(format.format(DateUtils.convertDbDateTimeToDate(event.getEndLocal(), timeZone)));
            }


        } else if (event.getDutyType() == DutyType.OTHER) {
            holder.tvEventTitle.setText(event.getEventCode());
            holder.tvTo.setVisibility(View.VISIBLE);
            if (isLocal == false) {
                holder.tvFrom.setText(format.format(DateUtils.convertDbDateTimeToDate(event.getStartUTC(), timeZone)));
                holder.tvTo.setText(format.format(DateUtils.convertDbDateTimeToDate(event.getEndUTC(), timeZone)));
            } else {
                holder.tvFrom.setText(format.format(DateUtils.convertDbDateTimeToDate(event.getStartLocal(), timeZone)));
                holder.tvTo.setText(format.format(DateUtils.convertDbDateTimeToDate(event.getEndLocal(), timeZone)));
            }
        } else if (event.getDutyType() == DutyType.FLIGHT) {
            String duty_code = "";
            // The prefix is added only when the event has a pair and the pair preference is on;
            // pair 12 with code AB123 gives "#12:  AB123".
            if (!TextUtils.isEmpty(event.getPair()) && isPair) {
                duty_code = "#" + event.getPair() + ":" + "  " + event.getEventCode();
                holder.tvFlightNumber.setText(duty_code);
            } else {
                duty_code = event.getEventCode();
                holder.tvFlightNumber.setText(duty_code);
            }
            holder.tvTo.setVisibility(View.VISIBLE);

            if (!isLocal) {
                holder.tvFrom.setText(format.format(DateUtils.convertDbDateTimeToDate(event.getStartUTC(), timeZone)));
                holder.tvTo.setText(format.format(DateUtils.convertDbDateTimeToDate(event.getEndUTC(), timeZone)));
            } else {
                holder.tvFrom.setText(format.format(DateUtils.convertDbDateTimeToDate(event.getStartLocal(), timeZone)));
                holder.tvTo.setText(format.format(DateUtils.convertDbDateTimeToDate(event.getEndLocal(), timeZone)));
            }

        } else if (event.getDutyType() == DutyType.SIMULATOR) {
            holder.tvEventTitle.setText(event.getEventCode());
            holder.tvTo.setVisibility(View.VISIBLE);
            if (isLocal == false) {
                holder.tvFrom.setText(format.format(DateUtils.convertDbDateTimeToDate(event.getStartUTC(), timeZone)));
                holder.tvTo.setText(format.format(DateUtils.convertDbDateTimeToDate(event.getEndUTC(), timeZone)));
            } else {
                holder.tvFrom.setText(format.format(DateUtils.convertDbDateTimeToDate(event.getStartLocal(), timeZone)));
                holder.tvTo.setText(format.format(DateUtils.convertDbDateTimeToDate(event.getEndLocal(), timeZone)));
            }

            // Simulator rows replace the array-based colour and icon with fixed simulator
            // resources for each display mode.
            if (Utils.getDisplayMode(mContext) == 1) {
                holder.tvEventTitle.setTextColor(ContextCompat.getColor(mContext, R.color.list_item_duty_simulator));
                holder.ivDutyType.setImageResource(R.drawable.ic_duty_simulator);
                holder.ivDutyType.setBackgroundResource(R.color.list_item_duty_simulator);
                holder.vLineVertical.setBackgroundResource(R.color.list_item_duty_simulator);
            } else {
                holder.tvEventTitle.setTextColor(ContextCompat.getColor(mContext, R.color.mcc_sim_dark));
                holder.ivDutyType.setImageResource(R.drawable.ic_duty_simulator_dark);
                holder.ivDutyType.setBackgroundResource(R.color.mcc_sim_dark);
                holder.vLineVertical.setBackgroundResource(R.color.mcc_sim_dark);
            }
        } else if (event.getDutyType() == DutyType.DEADHEAD) {
            holder.tvFlightNumber.setText(event.getEventCode());
            holder.tvEventTitle.setText(event.getEventDescription());
            holder.tvTo.setVisibility(View.VISIBLE);

            if (isLocal == false) {
                holder.tvFrom.setText(format.format(DateUtils.convertDbDateTimeToDate(event.getStartUTC(), timeZone)));
                holder.tvTo.setText(format.format(DateUtils.convertDbDateTimeToDate(event.getEndUTC(), timeZone)));
            } else {
                holder.tvFrom.setText(format.format(DateUtils.convertDbDateTimeToDate(event.getStartLocal(), timeZone)));
                holder.tvTo.setText(format.format(DateUtils.convertDbDateTimeToDate(event.getEndLocal(), timeZone)));
            }
        } else {
            // Any other duty type keeps the array-based colour and icon and the title taken from
            // the description.
            holder.tvTo.setVisibility(View.VISIBLE);
            if (isLocal == false) {
                holder.tvFrom.setText(format.format(DateUtils.convertDbDateTimeToDate(event.getStartUTC(), timeZone)));
                holder.tvTo.setText(format.format(DateUtils.convertDbDateTimeToDate(event.getEndUTC(), timeZone)));
            } else {
                holder.tvFrom.setText(format.format(DateUtils.convertDbDateTimeToDate(event.getStartLocal(), timeZone)));
                holder.tvTo.setText(format.format(DateUtils.convertDbDateTimeToDate(event.getEndLocal(), timeZone)));
            }
        }

        // Runs after the time branches so a chained-hotel label can replace the formatted start or
        // end time.
        setChainEventSymbol(holder, event);

        // Yesterday, today and tomorrow come from the device clock, are formatted as UTC calendar
        // days and are compared as strings with the event's UTC start day. The second getInstance
        // resets the calendar, so tomorrow is now plus one day and not yesterday plus one.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_YEAR, -1);
        Date yesterday = c.getTime();
        c = Calendar.getInstance();
        Date toDay = c.getTime();
        c.add(Calendar.DAY_OF_YEAR, 1);
        Date tomorrow = c.getTime();
        // Month names follow the default locale; only equality between strings made by this one
        // formatter matters.
        SimpleDateFormat dayFormat = new SimpleDateFormat("dd-MMM-yyyy");
        dayFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        String day = dayFormat.format(toDay);
        String tomorrowDay = dayFormat.format(tomorrow);
        String yesterDayString = dayFormat.format(yesterday);
        String dayEvent = dayFormat.format(DateUtils.convertDbDateTime(event.getStartUTC()));

        // The map screen receives the whole event list, not only this event, so mEvents must be a
        // Serializable List implementation or the cast throws.
        holder.imgNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, GoogleMapShareDetailActivity.class);
                intent.putExtra("ggmapshareevent", (Serializable) mEvents);
                mContext.startActivity(intent);
            }
        });


        // flight tracking links only for flights and deadheads around today; the link panel
        // starts closed on every bind
        holder.rlFliter.setVisibility(View.GONE);
        // The row click handler below re-checks the same three conditions, and both must stay in
        // step so the panel toggles only on rows that received link listeners.
        if ((event.getDutyType() == DutyType.DEADHEAD || event.getDutyType() == DutyType.FLIGHT)
                && !TextUtils.isEmpty(getInboundFlight(event.getEventCode(), event.getDutyType()))
                && (yesterDayString.equals(dayEvent) || day.equals(dayEvent) || tomorrowDay.equals(dayEvent))) {
            holder.imgAdd.setVisibility(View.VISIBLE);
            // Deadhead rows switch all three link buttons to the deadhead background.
            if (event.getDutyType() == DutyType.DEADHEAD) {

                holder.tvFlightAware.setBackground(ContextCompat.getDrawable(mContext, R.drawable.corners_dead_head_bg));
                holder.tvFlightRadar.setBackground(ContextCompat.getDrawable(mContext, R.drawable.corners_dead_head_bg));
                holder.tvFlightStats.setBackground(ContextCompat.getDrawable(mContext, R.drawable.corners_dead_head_bg));

            }
            holder.tvFlightAware.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // getInboundFlight has already reduced the code to digits, so flightNo keeps
                    // any leading zeros.
                    String flightNo = getInboundFlight(event.getEventCode(), event.getDutyType());
                    UserShareNew userShareNew = rosterShareDataAccess.getUserShareFollowId(String.valueOf(event.getUserID()));
                    String keyCompanyID = userShareNew.getCompanyId();
                    String keyCompanyIATA = userShareNew.getCompanyIATA();


                    if (!TextUtils.isEmpty(keyCompanyIATA) && event.getEventCode().contains(keyCompanyIATA)) {
                        flightNo = flightNo.replace(keyCompanyIATA, "");
                    }
                    if (!TextUtils.isEmpty(keyCompanyID) && event.getEventCode().contains(keyCompanyID)) {
                        flightNo = flightNo.replace(keyCompanyID, "");
                    }

                    // Parsing as int drops leading zeros: "0123" becomes 123, so filter ends in
                    // "123" while flightAware keeps "0123".
                    int flightNoRefix = Integer.parseInt(getInboundFlight(event.getEventCode(), event.getDutyType()));
                    filter = keyCompanyID + flightNoRefix;
                    flightAware = keyCompanyID + flightNo;

                    // Opens the live-flight page for company id plus digits; for example, id XYZ
                    // with "0123" gives the path XYZ0123, started through ActivityUtils.
                    if (!TextUtils.isEmpty(flightAware)) {
                        Intent in = new Intent(Intent.ACTION_VIEW);
                        filter = filter.replace(" ", "");
                        in.setData(Uri.parse("https://flightaware.com/live/flight/" + flightAware));
                        ActivityUtils.startActivity(in);
                    }
                }
            });

            // The scrape uses the IATA-prefixed number and the final URL uses the id-prefixed one,
            // both without leading zeros; IATA AB, id ABC and "0123" give AB123 and ABC123.
            holder.tvFlightRadar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserShareNew userShareNew = rosterShareDataAccess.getUserShareFollowId(String.valueOf(event.getUserID()));
                    String keyCompanyID = userShareNew.getCompanyId();
                    String keyCompanyIATA = userShareNew.getCompanyIATA();
                    int flightNo = Integer.parseInt(getInboundFlight(event.getEventCode(), event.getDutyType()));
                    filter = keyCompanyID + flightNo;
                    String flightRadar = keyCompanyIATA + flightNo;
                    if (!TextUtils.isEmpty(filter) && !TextUtils.isEmpty(flightRadar)) {
                        MyTaskParams params = new MyTaskParams(flightRadar, filter);
                        // A new task is created for each click because an AsyncTask instance can
                        // run only once; the network work stays off the main thread.
                        new InitView().execute(params);
                    }
                }
            });

            holder.tvFlightStats.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flight stats gets the digits with leading zeros kept and the event's UTC
                    // start date in DATE_MONTH_FORMAT.
                    UserShareNew userShareNew = rosterShareDataAccess.getUserShareFollowId(String.valueOf(event.getUserID()));
                    String keyCompID = userShareNew.getCompanyId();
                    String flightNo = getInboundFlight(event.getEventCode(), event.getDutyType());
                    String date = DateFormat.DATE_MONTH_FORMAT.format(DateUtils.convertDbDateTime(event.getStartUTC()));
                    Utils.getFlightStats(mContext, keyCompID, flightNo, date);
                }
            });
        } else {
            // Rows without tracking links hide the expand icon; the panel already stays GONE from
            // the reset above.
            holder.imgAdd.setVisibility(View.GONE);
        }

        // Click event for whole view
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On an eligible row, a tap toggles between the add icon and the link panel, with
                // imgAdd's visibility as the only state; taps on other rows do nothing.
                if ((event.getDutyType() == DutyType.DEADHEAD
                        || event.getDutyType() == DutyType.FLIGHT)
                        && !TextUtils.isEmpty(getInboundFlight(event.getEventCode(), event.getDutyType()))
                        && (yesterDayString.equals(dayEvent) || day.equals(dayEvent) || tomorrowDay.equals(dayEvent))) {
                    if (holder.imgAdd.getVisibility() == View.VISIBLE) {
                        holder.imgAdd.setVisibility(View.GONE);
                        holder.rlFliter.setVisibility(View.VISIBLE);
                    } else {
                        holder.imgAdd.setVisibility(View.VISIBLE);
                        holder.rlFliter.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * For deadheads only the text after the last dash counts, and then only digits are kept:
     * deadhead "XY12-AB0456" gives "0456" and flight "AB123" gives "123". Null or empty input, or
     * a code with no digits, returns "".
     */
    private String getInboundFlight(String inbound, int dutyType) {
        if (!TextUtils.isEmpty(inbound)) {
            if (dutyType == DutyType.DEADHEAD && inbound.contains("-")) {
                inbound = inbound.substring(inbound.lastIndexOf("-") + 1).trim();
            }
            inbound = getNumberOfString(inbound);
            return inbound;
        }
        return "";


    }

    private String getNumberOfString(String str) {
        String formattedString = "";

        // Keeps the digits in their order, so "A1B2" gives "12"; str must not be null.
        for (int i = 0; i < str.length(); i++) {
            if (Character.isDigit(str.charAt(i))) {
                formattedString += str.charAt(i);
            }
        }
        return formattedString;
    }

    @Override
    public int getItemCount() {
        return mEvents.size();
    }

    /**
     * Chain type "0" replaces the end time with the chain-hotel label, "2" the start time and "1"
     * both; null, empty or other values leave the times as set. A NullPointerException during this
     * is logged so the bind still finishes.
     */
    private void setChainEventSymbol(ShareDayEventAdapter.EventViewHolder holder, Event event) {
        try {
            String chainHotelLabel = mContext.getResources()
                    .getString(R.string.chain_hotel_label);

            if (!TextUtils.isEmpty(event.getEventChainType())) {
                switch (event.getEventChainType()) {
                    case "0":
                        holder.tvTo.setText(chainHotelLabel);
                        break;
                    case "1":
                        holder.tvFrom.setText(chainHotelLabel);
                        holder.tvTo.setText(chainHotelLabel);
                        break;
                    case "2":
                        holder.tvFrom.setText(chainHotelLabel);
                        break;
                }
            }

        } catch (NullPointerException nullException) {
            Log.e(getClass().getName(), "Exception", nullException);
        }
    }

    /**
     * Set new list
     */
    public void setList(List<Event> events) {
        // Stores the given list reference without copying it and redraws every row.
        mEvents = events;
        notifyDataSetChanged();
    }

    /**
     * Fetches the flight page, takes the first data-flight attribute value and opens a URL built
     * from the filter and that value; isFind tells onPostExecute whether to show the not-found
     * dialog.
     */
    private class InitView extends AsyncTask<MyTaskParams, Void, Void> {
        /**
         * Starts false, so an IOException also ends in the not-found dialog.
         */
        private boolean isFind;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }
        @Override
        protected Void doInBackground(MyTaskParams... params) {
            String flightCode = params[0].flightCode;
            String filter = params[0].filter;

            try {
                URL url = new URL("https://www.flightradar24.com/data/flights/" + flightCode);
                HttpURLConnection conn = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
                // Five-second connect and read limits bound how long the task can block.
                conn.setConnectTimeout(5000);
                conn.setReadTimeout(5000);
                conn.connect();

                InputStream stream = conn.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
                StringBuilder buffer = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) {
                    // Lines are joined without separators; the attribute search below does not
                    // depend on line breaks.
                    buffer.append(line);

                }
                stream.close();
                String html = buffer.toString();
                Matcher matcher;
                // The non-greedy group stops at the first closing quote, so data-flight="abc"
                // yields abc.
                String pattern = "data-flight=\"(.*?)\"";
                matcher = Pattern.compile(pattern).matcher(html);

                if (matcher.find()) {
                    isFind = true;
                    String result = matcher.group(1);
                    // Spaces are stripped from the filter, so "ABC 123" gives a path starting
                    // /ABC123/ followed by the scraped value.
                    String url2 = "https://www.flightradar24.com/" + filter.replace(" ", "") + "/" + result;
                    Intent in = new Intent(Intent.ACTION_VIEW);
                    in.setData(Uri.parse(url2));
                    mContext.startActivity(in);

                    return null;
                }
                isFind = false;
            } catch (IOException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (!isFind) alertDialog.createDialog(R.string.flight_radar, mContext.getResources().
                    getString(R.string.flight_radar_not_found)).show();

        }

    }

    /**
     * Bundles both strings into the task's single parameter type; the constructor's second
     * argument is stored as filter.
     */
    private static class MyTaskParams {
        String flightCode;
        String filter;

        MyTaskParams(String flightcode, String flightAware) {
            this.flightCode = flightcode;
            this.filter = flightAware;
        }
    }
}
