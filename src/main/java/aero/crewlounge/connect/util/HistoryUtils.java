/*
 * Counts a crew member's flight history over a time range for list screens, each method returning
 * HistorySubData rows built from EventsDataAccess queries. Continent and country counts keep only
 * FLIGHT and DEADHEAD events and resolve each destination ICAO code through the country table.
 * Time-zone rows either add up event total time per zone name or count flights whose arrival zone
 * has a different UTC offset from the departure zone. Destination and by-type lists are returned
 * as the data-access layer builds them. Every query failure is caught and logged, and whatever
 * rows were built up to that point are returned.
 */
package aero.crewlounge.connect.util;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.common.constants.DutyType;
import aero.crewlounge.connect.mvp.db.AirfieldDataAccess;
import aero.crewlounge.connect.mvp.db.CountryGeoDataAccess;
import aero.crewlounge.connect.mvp.db.EventsDataAccess;
import aero.crewlounge.connect.mvp.db.TimeZoneDataAccess;
import aero.crewlounge.connect.mvp.model.CountryGeo;
import aero.crewlounge.connect.mvp.model.Event;
import aero.crewlounge.connect.mvp.model.HistorySubData;
import aero.crewlounge.connect.mvp.model.MccTimeZone;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class HistoryUtils {
    /**
     * Returns one row per continent code from the resources, each holding how many flight or
     * deadhead legs in the range landed on that continent.
     */
    public static List<HistorySubData> loadContinents(Activity context, long timeStart, long timeEnd) {
        EventsDataAccess eventsDataAccess = new EventsDataAccess(context);
        List<Event> eventsHistoryRaw = new ArrayList<>();
        CountryGeoDataAccess countryDataAccess = new CountryGeoDataAccess(context);
        List<HistorySubData> adapterItems = new ArrayList<>();
        List<Event> eventsHistory = eventsDataAccess.getEventHistory(timeStart, timeEnd);

        for (int i = 0; i < eventsHistory.size(); i++) {
            // Only FLIGHT and DEADHEAD duties count; any other duty type in the history is dropped
            // before any country lookup.
            if (eventsHistory.get(i).getDutyType() == DutyType.FLIGHT || eventsHistory.get(i).getDutyType() == DutyType.DEADHEAD) {
                eventsHistoryRaw.add(eventsHistory.get(i));
            }
        }

        try {
            String[] continentNames = context.getResources().getStringArray(R.array.continents);
            String[] continentCodes = context.getResources().getStringArray(R.array.continents_value);
            // Rows come from the code array, and each name is taken at the same index, so the
            // names array needs at least as many entries as the codes array.
            for (int i = 0; i < continentCodes.length; i++) {
                HistorySubData historySubData = new HistorySubData();
                // Type 102 tags continent rows, apart from 101 for country rows and 103 for
                // time-zone rows below.
                historySubData.setType(102);
                historySubData.setCode(continentCodes[i]);
                historySubData.setTitle(continentNames[i]);
                historySubData.setNumber(0);
                adapterItems.add(historySubData);
            }

            // Each country lookup opens and closes the country table itself; the close in
            // finally still runs after a failure part way, which returns the partial counts.
            for (Event event : eventsHistoryRaw) {
                CountryGeo country = countryDataAccess.getCountryByICAO(event.getDestination());

                // The first row whose code equals the country's continent gains one. For example,
                // three legs into countries on continent code "X" leave that row at 3. A continent
                // matching no code is not counted.
                for (HistorySubData historySubData : adapterItems) {
                    if (historySubData.getCode().equals(country.getContinent())) {
                        historySubData.setNumber(historySubData.getNumber() + 1);
                        break;
                    }
                }
            }
        } catch (Exception e) {
            Log.e("HistoryUtils", "Exception", e);
        }finally {
            countryDataAccess.close();
        }
        return adapterItems;
    }

    /**
     * Returns one type-101 row per distinct ISO 3166 code among flight and deadhead destinations,
     * with the number of legs to that country.
     */
    public static List<HistorySubData> loadCountries(Activity context, long timeStart, long timeEnd) {
        List<Event> eventsHistory;
        EventsDataAccess eventsDataAccess = new EventsDataAccess(context);
        List<Event> eventsHistoryRaw = new ArrayList<>();
        CountryGeoDataAccess countryDataAccess = new CountryGeoDataAccess(context);
        AirfieldDataAccess airfieldDataAccess = new AirfieldDataAccess(context);

        List<HistorySubData> adapterItems = new ArrayList<>();
        List<String> countriesName = new ArrayList<>();
        List<String> icao_code = new ArrayList<>();
        eventsHistory = eventsDataAccess.getEventHistory(timeStart, timeEnd);
        for (int i = 0; i < eventsHistory.size(); i++) {
            if (eventsHistory.get(i).getDutyType() == DutyType.FLIGHT || eventsHistory.get(i).getDutyType() == DutyType.DEADHEAD) {
                eventsHistoryRaw.add(eventsHistory.get(i));
            }
        }
        try {
            for (Event event : eventsHistoryRaw) {
                CountryGeo country = countryDataAccess.getCountryByICAO(event.getDestination());
                // icao_code holds the ISO codes that already have a row. An empty ISO code also
                // takes this branch, but the inner test skips it, so such legs are never counted.
                if (TextUtils.isEmpty(country.getISO_3166()) || icao_code.contains(country.getISO_3166())) {
                    for (HistorySubData historySubData : adapterItems) {
                        if (!TextUtils.isEmpty(country.getISO_3166()) && !TextUtils.isEmpty(historySubData.getIso())) {
                            if (historySubData.getIso().equals(country.getISO_3166())) {
                                historySubData.setNumber(historySubData.getNumber() + 1);
                                break;
                            }
                        }
                    }
                } else {
                    // The first leg to a new ISO code creates its row with a count of 1 and
                    // records the code.
                    HistorySubData historySubData = new HistorySubData();
                    historySubData.setType(101);
                    historySubData.setTitle(country.getCountryName());
                    historySubData.setNumber(1);
                    historySubData.setCode(String.valueOf(country.getCountryCode()));
                    historySubData.setIso(country.getISO_3166());
                    adapterItems.add(historySubData);
                    countriesName.add(country.getCountryName());
                    icao_code.add(country.getISO_3166());
                }
            }
            // Sorts ascending by count. For example, legs to FR, DE, FR give FR=2 and DE=1, which
            // sort as DE then FR.
            Collections.sort(adapterItems, new Comparator<HistorySubData>() {
                @Override
                public int compare(HistorySubData o1, HistorySubData o2) {
                    return o1.getNumber() - o2.getNumber();
                }
            });
        } catch (Exception e) {
            Log.e("HistoryUtils", "Exception", e);
        }finally {
            countryDataAccess.close();
        }
        return adapterItems;
    }

    /**
     * Maps each event from getDestination to the airfield row built by getAirfieldInfo for its
     * destination, skipping destinations with no row. The result follows the event order.
     */
    public static List<HistorySubData> loadDestinations(Activity activity, long periodStart, long periodEnd) {
        EventsDataAccess dataAccess = new EventsDataAccess(activity);
        List<Event> events = dataAccess.getDestination(periodStart, periodEnd);
        List<HistorySubData> adapterItems = new ArrayList<>();
        AirfieldDataAccess airfieldDataAccess = new AirfieldDataAccess(activity);

        try {
            airfieldDataAccess.open();
            for (Event event : events) {
                HistorySubData historySubData = airfieldDataAccess.getAirfieldInfo(event.getDestination());
                if (historySubData != null) {
                    adapterItems.add(historySubData);
                }
            }
        } catch (Exception e) {
            Log.e("HistoryUtils", "Exception", e);
        }
        return adapterItems;
    }

    /**
     * Groups events from getFlyAnotherTimeZone by zone name and sums their total time. Each row's
     * title is the zone id and its subtitle is the zone name.
     */
    public static List<HistorySubData> loadAnotherTimeZone(Activity activity, long periodStart, long periodEnd) {
        EventsDataAccess dataAccess = new EventsDataAccess(activity);
        List<Event> events = dataAccess.getFlyAnotherTimeZone(periodStart, periodEnd);
        List<HistorySubData> adapterItems = new ArrayList<>();
        TimeZoneDataAccess timeZoneDataAccess = new TimeZoneDataAccess(activity);
        List<String> namesTimeZone = new ArrayList<>();

        try {
            // The time-zone table is opened here and not closed in this method; an event whose
            // destination has no zone is skipped.
            timeZoneDataAccess.open();
            for (Event event : events) {
                HistorySubData historySubData = new HistorySubData();
                MccTimeZone timeZone = timeZoneDataAccess.getTimeZoneByICAO(event.getDestination());
                if (timeZone == null) {
                    continue;
                }
                // The first event in a zone creates the row with its total time; later ones add to
                // it. For example, 120 and 90 give one row holding 210.
                if (!namesTimeZone.contains(timeZone.getZoneName())) {
                    namesTimeZone.add(timeZone.getZoneName());
                    historySubData.setType(103);
                    historySubData.setTitle(timeZone.getTimeZone());
                    historySubData.setSubTitle(timeZone.getZoneName());
                    historySubData.setNumber(event.getTotalTime());
                    adapterItems.add(historySubData);
                } else {
                    for (HistorySubData historySubData1 : adapterItems) {
                        if (timeZone.getZoneName().equals(historySubData1.getSubTitle())) {
                            historySubData1.setNumber(historySubData1.getNumber() + event.getTotalTime());
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.e("HistoryUtils", "Exception", e);
        }
        return adapterItems;
    }

    /**
     * Counts flight and deadhead legs whose departure and arrival zones differ in UTC offset, with
     * one type-103 row per arrival zone. Legs where either airport has no zone are skipped.
     */
    public static List<HistorySubData> loadFlightToAnotherTimeZone(Activity activity, long periodStart, long periodEnd) {
        EventsDataAccess dataAccess = new EventsDataAccess(activity);
        List<Event> eventsRaw = dataAccess.getEventsHistory(periodStart, periodEnd);
        List<Event> events = new ArrayList<>();
        for (int i = 0; i < eventsRaw.size(); i++) {
            if (eventsRaw.get(i).getDutyType() == DutyType.FLIGHT || eventsRaw.get(i).getDutyType() == DutyType.DEADHEAD) {
                events.add(eventsRaw.get(i));
            }
        }

        List<HistorySubData> adapterItems = new ArrayList<>();
        TimeZoneDataAccess timeZoneDataAccess = new TimeZoneDataAccess(activity);
        List<TimeZone> namesTimeZone = new ArrayList<>();
        try {
            timeZoneDataAccess.open();
            for (Event event : events) {
                MccTimeZone timeZoneDeparture = timeZoneDataAccess.getTimeZoneByICAO(event.getDeparture());
                MccTimeZone timeZoneArrival = timeZoneDataAccess.getTimeZoneByICAO(event.getDestination());

                if (timeZoneDeparture != null && timeZoneArrival != null) {
                    TimeZone tzDeparture = java.util.TimeZone.getTimeZone(timeZoneDeparture.getTimeZone());
                    TimeZone tzArrival = java.util.TimeZone.getTimeZone(timeZoneArrival.getTimeZone());
                    // Both offsets are taken at the current instant, not at the leg's date, so
                    // today's daylight-saving state decides whether two zones count as different.
                    if (tzDeparture.getOffset(new Date().getTime()) != tzArrival.getOffset(new Date().getTime())) {
                        Log.d("LoadAnotherTimeZone", "Find diff time zone, timeZoneDeparture = " + timeZoneDeparture.getZoneName()
                                + "\n timeZoneArrival = " + timeZoneArrival.getZoneName());
                        // A new arrival zone starts at 1. Later legs add one to the row whose
                        // title equals the arrival zone id.
                        if (!namesTimeZone.contains(tzArrival)) {
                            HistorySubData historySubData = new HistorySubData();
                            namesTimeZone.add(tzArrival);
                            historySubData.setType(103);
                            historySubData.setTitle(timeZoneArrival.getTimeZone());
                            historySubData.setSubTitle(timeZoneArrival.getZoneName());
                            historySubData.setNumber(1);
                            adapterItems.add(historySubData);
                        } else {
                            for (HistorySubData historySubData : adapterItems) {
                                if (historySubData.getTitle().equals(timeZoneArrival.getTimeZone())) {
                                    historySubData.setNumber(historySubData.getNumber() + 1);
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return adapterItems;
    }

    public static List<HistorySubData> loadEventsByType(Activity activity, long start, long end, int eventType) {
        EventsDataAccess eventsDataAccess = new EventsDataAccess(activity);
        List<HistorySubData> subDataList;
        // Types 7, 1, 2 and 8 go to getEventByType2 with the zone from the display-hours
        // preference, defaulting to "UTC". All other types use the plain query.
        if (eventType == 7 || eventType == 1 || eventType == 2 || eventType == 8) {
            String timeZone = StorageUtils.getStringFromSharedPref(activity, "pref_display_hours_in_timezone", "UTC");
            subDataList = eventsDataAccess.getEventByType2(TimeZone.getTimeZone(timeZone), start, end, eventType);
        } else {
            subDataList = eventsDataAccess.getEventByType(start, end, eventType);
        }
        return subDataList;
    }
}
