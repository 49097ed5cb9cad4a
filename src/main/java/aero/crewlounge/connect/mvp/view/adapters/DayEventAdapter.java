/*
 * Turns a list of roster events into rows, choosing title, times, icon and colours by duty type,
 * and fills in check-in, check-out, turnaround and rest durations by querying EventsDataAccess for
 * neighbouring and enclosing duty-period events. onBindViewHolder resets row parts that holders
 * reuse, runs one branch per duty type, then adds the chain symbol, decides visibility, and wires
 * clicks that open event details or a map of the duty period's events. showCheckOut and
 * convertSecondToHourDuration are shared helpers that turn second differences into "h:mm" text.
 * User preferences are read once, in the constructor.
 */
package aero.crewlounge.connect.mvp.view.adapters;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.common.constants.DateFormat;
import aero.crewlounge.connect.common.constants.DutyType;
import aero.crewlounge.connect.mvp.db.AirfieldDataAccess;
import aero.crewlounge.connect.mvp.db.EventsDataAccess;
import aero.crewlounge.connect.mvp.db.FileCodeDataAccess;
import aero.crewlounge.connect.mvp.model.Airfield;
import aero.crewlounge.connect.mvp.model.Event;
import aero.crewlounge.connect.mvp.view.activities.EventInfoActivity;
import aero.crewlounge.connect.mvp.view.activities.GoogleMapShareDetailActivity;
import aero.crewlounge.connect.util.DateUtils;
import aero.crewlounge.connect.util.ScreenUtils;
import aero.crewlounge.connect.util.StorageUtils;
import aero.crewlounge.connect.util.Utils;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

/**
 * RecyclerView adapter showing the events of a day.
 */

public class DayEventAdapter extends RecyclerView.Adapter<DayEventAdapter.EventViewHolder> {

    /**
     * Resolves a hotel event's departure code to an airfield so its city can be shown.
     */
    private AirfieldDataAccess airfieldDa;
    /**
     * Source of the neighbouring events (next, first and last in a duty period, rest) used for the
     * duration texts.
     */
    private EventsDataAccess eventDa;
    private LayoutInflater mInflater;
    private List<Event> mEvents;
    private Context mContext;
    /**
     * When true, rows show the event's local start and end values instead of the UTC ones.
     */
    private boolean isLocal;
    /**
     * Read from a string preference; when true, flight and deadhead numbers get a "#pair:" prefix.
     */
    private boolean isPair;
    /**
     * Zone in which every time text is formatted, from a preference id that falls back to "UTC".
     */
    private TimeZone timeZone;

    /**
     * Starts at 1 and is refreshed only in the FDP branch; the other branches call
     * Utils.getDisplayMode directly.
     */
    private int displayMode = 1;
    /**
     * Replaced with a new instance on every bind.
     */
    private FileCodeDataAccess fda;

    /**
     * Preferences are read once here, so later preference changes apply only to an adapter built
     * after them.
     */
    public DayEventAdapter(Context mContext, List<Event> eventCodes, AirfieldDataAccess airfieldDataAccess, EventsDataAccess eventsDataAccess) {
        this.mContext = mContext;
        this.airfieldDa = airfieldDataAccess;
        this.eventDa = eventsDataAccess;
        mInflater = LayoutInflater.from(mContext);
        mEvents = eventCodes;
        isLocal = StorageUtils.getBooleanFromSharedPref(mContext, "pref_select_airfield_local_time", false);
        // The stored string is compared case-insensitively with "true"; any other value leaves
        // pair prefixes off.
        isPair = StorageUtils.getStringFromSharedPref(mContext, "pref_pair", "false").toLowerCase().equals("true");
        // Per the Java TimeZone contract, an unknown id yields GMT rather than an error.
        timeZone = TimeZone.getTimeZone(StorageUtils.getStringFromSharedPref(mContext, "pref_display_hours_in_timezone", "UTC"));
    }

    @Override
    public EventViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without attaching, because RecyclerView adds the view to the parent itself.
        View itemView = mInflater.inflate(R.layout.duty_listview_item, parent, false);
        return new EventViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final EventViewHolder holder, int position) {

        final Event event = mEvents.get(position);
        // Selected ICAO preference, used only by the hotel branch's airfield lookup.
        String icao = StorageUtils.getStringFromSharedPref(mContext, "pref_icao_selected", "");
        SimpleDateFormat simpleDateFormatTime = Utils.getTimeFormat(mContext);
        // Applies the display zone; the all-day branch switches this same instance to UTC.
        simpleDateFormatTime.setTimeZone(timeZone);

        // Holders are reused, so the detail block is hidden first and only showCheckOut shows it
        // again.
        holder.llDutyDetail.setVisibility(View.GONE);
        Event eventNext = eventDa.getEventNext(event.getEndUTC());
        String aroundTime;
        // getEventNext gives an empty event (no id) when nothing follows.
        if (eventNext != null && eventNext.getEventID() != null) {
            // The gap from this event's end to the next one's start, in seconds; for example 5400
            // gives "1:30". Branches below may overwrite this text.
            aroundTime = convertSecondToHourDuration(eventNext.getStartUTC() - event.getEndUTC());
        } else {
            aroundTime = "0";
        }
        holder.tvAroundTime.setText(aroundTime);


        // A stored "0" gives a 45 dp time column and any other value 65 dp; requestLayout makes
        // the width change take effect.
        if (StorageUtils.getStringFromSharedPref(mContext, "pref_time_format", "0").equals("0")) {

            holder.llTime.getLayoutParams().width = (int) ScreenUtils.convertDpToPixel(45, mContext);
            holder.llTime.requestLayout();
        } else {

            holder.llTime.getLayoutParams().width = (int) ScreenUtils.convertDpToPixel(65, mContext);
            holder.llTime.requestLayout();
        }

        // Shows only the trimmed text after the first colon, so "ABC: Briefing" becomes
        // "Briefing". Several branches below replace this title.
        if (event.getEventDescription().contains(":")) {
            holder.tvEventTitle.setText(event.getEventDescription().substring(event.getEventDescription().indexOf(":") + 1).trim());
        } else {
            holder.tvEventTitle.setText(event.getEventDescription());
        }
        fda = new FileCodeDataAccess(mContext);
        // The code lookup result is the secondary line; with no result, the full description is
        // used instead.
        if (TextUtils.isEmpty(fda.getDesCode(event.getEventCode()))) {
            holder.tvFlightNumber.setText(event.getEventDescription());
        } else {
            holder.tvFlightNumber.setText(fda.getDesCode(event.getEventCode()));
        }

        final TypedArray colors = mContext.getResources().obtainTypedArray(R.array.duty_color_type);
        // Duty type 1 maps to index 0 of both the colour and icon arrays, and the same colour
        // resource is used for title, line and icon background.
        int index = event.getDutyType() - 1;
        int color = colors.getResourceId(index, 0);
        holder.tvEventTitle.setTextColor(ContextCompat.getColor(mContext, color));
        holder.vLineVertical.setBackgroundResource(color);
        holder.ivDutyType.setBackgroundResource(color);
        final TypedArray icons = mContext.getResources().obtainTypedArray(R.array.icon_duty_type);
        holder.ivDutyType.setImageResource(icons.getResourceId(index, 0));

        // Mode 1 tints the map icon, labels, times and divider with the primary colour; any other
        // mode uses the grey colour.
        if (Utils.getDisplayMode(mContext) == 1) {
            holder.imgMap.setColorFilter(ContextCompat.getColor(mContext, R.color.primary));
            holder.tvTotalLabel.setTextColor(ContextCompat.getColor(mContext, R.color.primary));
            holder.tvRestLabel.setTextColor(ContextCompat.getColor(mContext, R.color.primary));
            holder.tvTotalTime.setTextColor(ContextCompat.getColor(mContext, R.color.primary));
            holder.tvRestTime.setTextColor(ContextCompat.getColor(mContext, R.color.primary));
            holder.line.setBackgroundColor(ContextCompat.getColor(mContext, R.color.primary));
        } else {
            holder.imgMap.setColorFilter(ContextCompat.getColor(mContext, R.color.mcc_grey_light_light_theme));
            holder.tvTotalLabel.setTextColor(ContextCompat.getColor(mContext, R.color.mcc_grey_light_light_theme));
            holder.tvRestLabel.setTextColor(ContextCompat.getColor(mContext, R.color.mcc_grey_light_light_theme));
            holder.tvTotalTime.setTextColor(ContextCompat.getColor(mContext, R.color.mcc_grey_light_light_theme));
            holder.tvRestTime.setTextColor(ContextCompat.getColor(mContext, R.color.mcc_grey_light_light_theme));
            holder.line.setBackgroundColor(ContextCompat.getColor(mContext, R.color.mcc_grey_light_light_theme));
        }

        // All-day rows show the all-day label in place of times, hide the end time and use the
        // event code as title.
        if (event.getDutyType() == DutyType.ALL_DAY_OFF || event.getDutyType() == DutyType.ALL_DAY_EVENT) {
            simpleDateFormatTime.setTimeZone(TimeZone.getTimeZone("UTC"));
            holder.tvFrom.setText(mContext.getString(R.string.all_day_label));
            holder.tvTo.setVisibility(View.GONE);
            holder.tvEventTitle.setText(event.getEventCode());
        } else if (event.getDutyType() == DutyType.FDP) {
            // Duty-period rows replace the array colour and icon with their own, and which ones
            // depends on the display mode.
            holder.tvEventTitle.setText(event.getEventDescription());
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
            // Both time views are made visible again because a reused holder may have hidden tvTo
            // in the all-day branch.
            holder.tvTo.setVisibility(View.VISIBLE);
            holder.tvFrom.setVisibility(View.VISIBLE);
            if (!this.isLocal) {

                holder.tvFrom.setText(simpleDateFormatTime.format(DateUtils.convertDbDateTimeToDate(event.getStartUTC(), timeZone)));
                holder.tvTo.setText(simpleDateFormatTime.format(DateUtils.convertDbDateTimeToDate(event.getEndUTC(), timeZone)));
            } else {
                holder.tvFrom.setText(simpleDateFormatTime.format(DateUtils.convertDbDateTimeToDate(event.getStartLocal(), timeZone)));
                holder.tvTo.setText(simpleDateFormatTime.format(DateUtils.convertDbDateTimeToDate(event.getEndLocal(), timeZone)));

            }
            // Check-in time formatted in the display zone.
            String utcTime = simpleDateFormatTime.format(DateUtils.convertDbDateTimeToDate(event.getStartUTC(), timeZone));

            SimpleDateFormat sdf = DateFormat.TIME_FORMAT;
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
            // The local start is converted and formatted with UTC on both sides, so the two steps
            // agree on the zone.
            String localTime = sdf.format(DateUtils.convertDbDateTimeToDate(event.getStartLocal(), TimeZone.getTimeZone("UTC")));

            if (!this.isLocal) {
                // For example "C/I  10:00 (12:00 LT)" when local display is off; when it is on,
                // the two times swap places.
                holder.tvFlightNumber.setText("C/I  " + utcTime + " (" + localTime + " LT)");
            } else {
                holder.tvFlightNumber.setText("C/I  " + localTime + " LT" + " (" + utcTime + ")");
            }
            holder.llTurnAround.setVisibility(View.VISIBLE);
            // Finds the first event of this duty period by its start; the turnaround text is
            // replaced only when that event does not start earlier.
            Event eventFirstFdp = eventDa.getEventFirstFdp(event.getStartUTC());

            if (eventFirstFdp.getStartUTC() >= event.getStartUTC()) {
                // The time from duty start to first event start, for example 3600 s shown as
                // "1:00", marked with the check-in icon.
                String turnAround = convertSecondToHourDuration(eventFirstFdp.getStartUTC() - event.getStartUTC());
                holder.tvAroundTime.setText(turnAround);
                holder.imgTurnAround.setImageResource(R.drawable.ic_check_in);
            }
        } else {
            if (event.getDutyType() == DutyType.HOTEL) {

                // The city is shown when the airfield has one; otherwise the secondary line is
                // empty.
                Airfield airfield = airfieldDa.getAirfieldByIcaoIata(event.getDeparture(), mContext, icao);
                String airfieldName = "";
                if (!TextUtils.isEmpty(airfield.getCity())) {
                    airfieldName = airfield.getCity();
                }
                String st = event.getEventDescription();
                if (!TextUtils.isEmpty(st) && st.contains(":")) {
                    // Removes every colon from the description, not just the first.
                    st = st.replace(":", "");
                }
                holder.tvEventTitle.setText(st);
                holder.tvFlightNumber.setText(airfieldName);
                holder.tvTo.setVisibility(View.VISIBLE);
                if (!this.isLocal) {

                    holder.tvFrom.setText(simpleDateFormatTime.format(DateUtils.convertDbDateTimeToDate(event.getStartUTC(), timeZone)));
                    holder.tvTo.setText(simpleDateFormatTime.format(DateUtils.convertDbDateTimeToDate(event.getEndUTC(), timeZone)));

                } else {

                    holder.tvFrom.setText(simpleDateFormatTime.format(DateUtils.convertDbDateTimeToDate(event.getStartLocal(), timeZone)));
                    holder.tvTo.setText(simpleDateFormatTime.format(DateUtils.convertDbDateTimeToDate(event.getEndLocal(), timeZone)));

                }
            } else if (event.getDutyType() == DutyType.OTHER) {
                holder.tvEventTitle.setText(event.getEventCode());
                holder.tvTo.setVisibility(View.VISIBLE);
                if (!this.isLocal) {

                    holder.tvFrom.setText(simpleDateFormatTime.format(DateUtils.convertDbDateTimeToDate(event.getStartUTC(), timeZone)));
                    holder.tvTo.setText(simpleDateFormatTime.format(DateUtils.convertDbDateTimeToDate(event.getEndUTC(), timeZone)));
                } else {

                    holder.tvFrom.setText(simpleDateFormatTime.format(DateUtils.convertDbDateTimeToDate(event.getStartLocal(), timeZone)));
                    holder.tvTo.setText(simpleDateFormatTime.format(DateUtils.convertDbDateTimeToDate(event.getEndLocal(), timeZone)));
                }
                // Decides the check-out, turnaround and detail block for this row.
                showCheckOut(event, holder);
            } else if (event.getDutyType() == DutyType.FLIGHT) {

                // The pair prefix needs both the preference and a non-empty pair value, for
                // example "#12:  AB123".
                if (!TextUtils.isEmpty(event.getPair()) && isPair) {
                    holder.tvFlightNumber.setText("#" + event.getPair() + ":  " + event.getEventCode());
                } else {
                    holder.tvFlightNumber.setText(event.getEventCode());
                }
                holder.tvTo.setVisibility(View.VISIBLE);
                if (!this.isLocal) {

                    holder.tvFrom.setText(simpleDateFormatTime.format(DateUtils.convertDbDateTimeToDate(event.getStartUTC(), timeZone)));
                    holder.tvTo.setText(simpleDateFormatTime.format(DateUtils.convertDbDateTimeToDate(event.getEndUTC(), timeZone)));
                } else {
                    holder.tvFrom.setText(simpleDateFormatTime.format(DateUtils.convertDbDateTimeToDate(event.getStartLocal(), timeZone)));
                    holder.tvTo.setText(simpleDateFormatTime.format(DateUtils.convertDbDateTimeToDate(event.getEndLocal(), timeZone)));
                }
                showCheckOut(event, holder);

            } else if (event.getDutyType() == DutyType.SIMULATOR) {
                holder.tvEventTitle.setText(event.getEventCode());
                holder.tvTo.setVisibility(View.VISIBLE);
                if (!this.isLocal) {

                    holder.tvFrom.setText(simpleDateFormatTime.format(DateUtils.convertDbDateTimeToDate(event.getStartUTC(), timeZone)));
                    holder.tvTo.setText(simpleDateFormatTime.format(DateUtils.convertDbDateTimeToDate(event.getEndUTC(), timeZone)));
                } else {
                    holder.tvFrom.setText(simpleDateFormatTime.format(DateUtils.convertDbDateTimeToDate(event.getStartLocal(), timeZone)));
                    holder.tvTo.setText(simpleDateFormatTime.format(DateUtils.convertDbDateTimeToDate(event.getEndLocal(), timeZone)));
                }

                // Simulator rows replace the array colour and icon with simulator ones chosen by
                // display mode.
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
                showCheckOut(event, holder);
            } else if (event.getDutyType() == DutyType.DEADHEAD) {

                if (!TextUtils.isEmpty(event.getPair()) && isPair) {
                    holder.tvFlightNumber.setText("#" + event.getPair() + ":  " + event.getEventCode());
                } else {
                    holder.tvFlightNumber.setText(event.getEventCode());
                }
                holder.tvTo.setVisibility(View.VISIBLE);
                if (!this.isLocal) {

                    holder.tvFrom.setText(simpleDateFormatTime.format(DateUtils.convertDbDateTimeToDate(event.getStartUTC(), timeZone)));
                    holder.tvTo.setText(simpleDateFormatTime.format(DateUtils.convertDbDateTimeToDate(event.getEndUTC(), timeZone)));
                } else {
                    holder.tvFrom.setText(simpleDateFormatTime.format(DateUtils.convertDbDateTimeToDate(event.getStartLocal(), timeZone)));
                    holder.tvTo.setText(simpleDateFormatTime.format(DateUtils.convertDbDateTimeToDate(event.getEndLocal(), timeZone)));
                }
                showCheckOut(event, holder);
                setChainEventSymbol(holder, event);
            } else {
                holder.tvTo.setVisibility(View.VISIBLE);
                if (!this.isLocal) {

                    holder.tvFrom.setText(simpleDateFormatTime.format(DateUtils.convertDbDateTimeToDate(event.getStartUTC(), timeZone)));
                    holder.tvTo.setText(simpleDateFormatTime.format(DateUtils.convertDbDateTimeToDate(event.getEndUTC(), timeZone)));
                } else {
                    holder.tvFrom.setText(simpleDateFormatTime.format(DateUtils.convertDbDateTimeToDate(event.getStartLocal(), timeZone)));
                    holder.tvTo.setText(simpleDateFormatTime.format(DateUtils.convertDbDateTimeToDate(event.getEndLocal(), timeZone)));
                }
            }
        }

        // Runs after the type branches so the chain symbol replaces whichever time text it
        // targets.
        setChainEventSymbol(holder, event);

        Event fdp = null;
        // Only simulator, flight and deadhead rows look up an enclosing duty period; for every
        // other type fdp stays null.
        if (event.getDutyType() == DutyType.SIMULATOR || event.getDutyType() == DutyType.FLIGHT || event.getDutyType() == DutyType.DEADHEAD) {
            fdp = eventDa.getDutyFDP(event.getStartUTC(), event.getEndUTC());
        }
        // This runs after showCheckOut, so the turnaround visibility set here is the final one.
        if (fdp == null) {

            if(event.getDutyType() == DutyType.FDP){
                holder.llTurnAround.setVisibility(View.VISIBLE);
            }else{
                holder.llTurnAround.setVisibility(View.GONE);
            }

            // Utils.showHideEvent decides by duty type whether the row body is shown; the change
            // marker appears only when change equals "1".
            if (Utils.showHideEvent(mContext, event.getDutyType())) {

                holder.llDuty.setVisibility(View.VISIBLE);
                if ("1".equals(event.getChange())) {
                    holder.tvChange.setVisibility(View.VISIBLE);
                } else {
                    holder.tvChange.setVisibility(View.GONE);
                }
            } else {
                holder.llDuty.setVisibility(View.GONE);
                holder.tvChange.setVisibility(View.GONE);
            }


        } else {
            holder.llTurnAround.setVisibility(View.VISIBLE);

            // Events inside a duty period are checked against type 7 instead of their own type.
            if (Utils.showHideEvent(mContext, 7)) {
                holder.llDuty.setVisibility(View.VISIBLE);
                if ("1".equals(event.getChange())) {
                    holder.tvChange.setVisibility(View.VISIBLE);
                } else {
                    holder.tvChange.setVisibility(View.GONE);
                }
            } else {
                holder.llDuty.setVisibility(View.GONE);
                holder.tvChange.setVisibility(View.GONE);
            }
        }

        holder.llDuty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, EventInfoActivity.class);
                // Relies on the row after a duty period being its first event; for the last row it
                // queries the period's events instead.
                if (event.getDutyType() == DutyType.FDP) {
                    // a duty period opens the first event it contains
                    if ((position + 1) < mEvents.size()) {
                        intent.putExtra("roster.eventinfoactivity.key.EVENT_ID",
                                mEvents.get(position + 1).getEventID());
                    } else {
                        ArrayList<Event> listEventOfFDP = new EventsDataAccess(mContext).getEventInFDP(event.getStartUTC(), event.getEndUTC());
                        // With no events found, the activity starts without an event id extra.
                        if (listEventOfFDP.size() > 0) {
                            intent.putExtra("roster.eventinfoactivity.key.EVENT_ID",
                                    listEventOfFDP.get(0).getEventID());
                        }
                    }
                } else {
                    intent.putExtra("roster.eventinfoactivity.key.EVENT_ID",
                            event.getEventID());
                }
                mContext.startActivity(intent);

            }
        });

        holder.imgMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Looks up the duty period again when tapped, so the map shows that period's
                // current events; it does nothing when there is no period or it has no events.
                Event fdp = eventDa.getDutyFDP(event.getStartUTC(), event.getEndUTC());
                if (fdp != null) {
                    List<Event> listEventOfFDP = eventDa.getEventInFDP(fdp.getStartUTC(), fdp.getEndUTC());
                    if (listEventOfFDP.size() > 0) {
                        Intent intent = new Intent(mContext, GoogleMapShareDetailActivity.class);
                        // The cast works because getEventInFDP returns an ArrayList, which is
                        // Serializable.
                        intent.putExtra("ggmapshareevent", (Serializable) listEventOfFDP);
                        mContext.startActivity(intent);
                    }
                }

            }
        });


    }

    /**
     * Integer division drops leftover seconds and hours do not wrap at 24, so 5430 gives "1:30"
     * and 90000 gives "25:00".
     */
    private String convertSecondToHourDuration(int secondDuration) {
        int aroundTimeHour = secondDuration / 3600;
        int aroundTimeMin = (secondDuration % 3600) / 60;
        return aroundTimeHour + ":" + String.format("%02d", aroundTimeMin);
    }

    /**
     * Shows check-out details only on the last event of its duty period; other events in a period
     * get the turnaround icon, and events outside any period hide both parts.
     */
    private void showCheckOut(Event event, EventViewHolder holder) {

        Event fdp = eventDa.getDutyFDP(event.getStartUTC(), event.getEndUTC());
        if (fdp != null) {
            Event eventLast = eventDa.getEventLastFdp(fdp.getEndUTC());
            // The last event is found from the period's end and matched to this row by event id.
            if (eventLast.getEventID().equals(event.getEventID())) {
                holder.llTurnAround.setVisibility(View.VISIBLE);

                // Time from this event's end to the period's end, for example 1800 s shown as
                // "0:30".
                String aroundTime = convertSecondToHourDuration(fdp.getEndUTC() - event.getEndUTC());
                holder.tvAroundTime.setText(aroundTime);
                holder.imgTurnAround.setImageResource(R.drawable.ic_check_out);

                holder.llDutyDetail.setVisibility(View.VISIBLE);

                // Total duty-period length, for example 36000 s shown as "10:00".
                String totalText = convertSecondToHourDuration(fdp.getEndUTC() - fdp.getStartUTC());
                holder.tvTotalTime.setText(totalText);

                Event rest = eventDa.getEventRestTime(fdp.getEndUTC());
                String restTimeText = "0";
                // Rest counts only when the next event starts after the period ends; otherwise the
                // "0" marker hides the rest time. A gap under a minute gives "0:00", which is
                // still shown.
                if (rest.getStartUTC() > fdp.getEndUTC()) {
                    restTimeText = convertSecondToHourDuration(rest.getStartUTC() - fdp.getEndUTC());
                }
                if (restTimeText.equals("0")) {
                    holder.tvRestTime.setVisibility(View.GONE);
                } else {
                    holder.tvRestTime.setVisibility(View.VISIBLE);
                    holder.tvRestTime.setText(restTimeText);
                }

            } else {
                holder.imgTurnAround.setImageResource(R.drawable.ic_turn_around);
                holder.llDutyDetail.setVisibility(View.GONE);
            }
        } else {
            holder.llDutyDetail.setVisibility(View.GONE);
            holder.llTurnAround.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return mEvents.size();
    }

    /**
     * Chain type "0" replaces the end time, "1" both times and "2" the start time, all with the
     * same label; any other or empty value leaves the times unchanged.
     */
    private void setChainEventSymbol(EventViewHolder holder, Event event) {
        try {

            String eventSymbol = mContext.getResources().getString(R.string.chain_hotel_label);
            if (!TextUtils.isEmpty(event.getEventChainType())) {
                switch (event.getEventChainType()) {
                    case "0":
                        holder.tvTo.setText(eventSymbol);
                        break;
                    case "1":
                        holder.tvFrom.setText(eventSymbol);
                        holder.tvTo.setText(eventSymbol);
                        break;
                    case "2":
                        holder.tvFrom.setText(eventSymbol);
                        break;
                    default:
                        break;
                }
            }
        } catch (NullPointerException e) {
            Log.e(this.getClass().getName(), "Exception", e);
        }
    }


    /**
     * Views of one row; ButterKnife.bind in the constructor fills these fields from the item view
     * by the ids shown.
     */
    public class EventViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ivDutyType)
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
        @BindView(R.id.tvChange)
        TextView tvChange;
        @BindView(R.id.llDutyDetail)
        LinearLayout llDutyDetail;
        @BindView(R.id.llDuty)
        LinearLayout llDuty;
        @BindView(R.id.llTime)
        LinearLayout llTime;
        @BindView(R.id.tvTotalLabel)
        TextView tvTotalLabel;
        @BindView(R.id.tvRestLabel)
        TextView tvRestLabel;
        @BindView(R.id.imgTurnAround)
        ImageView imgTurnAround;
        @BindView(R.id.tvAroundTime)
        TextView tvAroundTime;
        @BindView(R.id.imgMap)
        ImageView imgMap;
        @BindView(R.id.llTurnAround)
        LinearLayout llTurnAround;
        @BindView(R.id.tvTotalDutyTime)
        TextView tvTotalTime;
        @BindView(R.id.tvRestTime)
        TextView tvRestTime;
        @BindView(R.id.line)
        View line;

        public EventViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }

    /**
     * Replaces the list reference and redraws every row, since no finer change notification is
     * sent.
     */
    public void setList(List<Event> list) {
        this.mEvents = list;
        notifyDataSetChanged();
    }

}
