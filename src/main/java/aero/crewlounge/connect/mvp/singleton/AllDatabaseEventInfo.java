/*
 * Caches the crew roster in memory for the event detail screens: the events, one detail model per
 * event, and the airfield, time zone and company crew tables those details draw on. load() must
 * run first, because it creates the data access objects and reads the reference tables that every
 * later lookup uses. loadAllEventDetail() then reads all events on a background thread and builds
 * each detail on the main thread (time offset, cities, enclosing FDP, previous event, crew list).
 * mListAllEvent and mAllEventDetail are kept index-paired, which reloadEventCrew depends on, and
 * most queries read the database instead while the event cache is empty.
 */
package aero.crewlounge.connect.mvp.singleton;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.common.constants.Constants;
import aero.crewlounge.connect.common.constants.DateFormat;
import aero.crewlounge.connect.common.constants.DutyType;
import aero.crewlounge.connect.mvp.db.AirfieldDataAccess;
import aero.crewlounge.connect.mvp.db.EventsDataAccess;
import aero.crewlounge.connect.mvp.db.FileCrewDataAccess;
import aero.crewlounge.connect.mvp.db.TimeZoneDataAccess;
import aero.crewlounge.connect.mvp.model.Airfield;
import aero.crewlounge.connect.mvp.model.CrewEventDetail;
import aero.crewlounge.connect.mvp.model.CrewEventModel;
import aero.crewlounge.connect.mvp.model.Event;
import aero.crewlounge.connect.mvp.model.EventData;
import aero.crewlounge.connect.mvp.model.EventDetailModel;
import aero.crewlounge.connect.mvp.model.EventResponse;
import aero.crewlounge.connect.mvp.model.MccTimeZone;
import aero.crewlounge.connect.mvp.model.service.CrewListCompany;
import aero.crewlounge.connect.util.CrewUtils;
import aero.crewlounge.connect.util.StorageUtils;

import android.content.Context;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;

/*
    Global data for event detail module
 */
public class AllDatabaseEventInfo {
    /**
     * Created in load(); the query methods fall back to it whenever mListAllEvent is empty.
     */
    private EventsDataAccess eventsDataAccess;
    private AirfieldDataAccess airfieldDataAccess;
    /**
     * Cached events, kept paired by index with mAllEventDetail once details are built. The
     * reference is replaced by LoadAllEventTask, getEventById and getEventInFDP, so a list
     * obtained earlier can go stale.
     */
    private ArrayList<Event> mListAllEvent = new ArrayList<>();
    /**
     * One detail per cached event, in the same order as mListAllEvent after LoadAllEventTask or
     * insertEvents.
     */
    private ArrayList<EventDetailModel> mAllEventDetail = new ArrayList<>();
    private FileCrewDataAccess fda;
    /**
     * Company crew directory read in load(); if reading throws IOException it keeps its previous
     * contents, initially empty.
     */
    private ArrayList<CrewListCompany> mCrewListCompany = new ArrayList<>();
    /**
     * Taken from the context in load(); setCrewData reads the crew function labels from it.
     */
    private Resources mResources;
    /**
     * Time zone rows matched by TZCode in getTimeZoneByIcaoIata.
     */
    private ArrayList<MccTimeZone> allTimezone = new ArrayList<>();

    /**
     * Created lazily by getInstance(); the private constructor leaves no other way to build one.
     */
    private static AllDatabaseEventInfo instance;
    /**
     * Turned true by LoadAllEventTask once every detail has been built.
     */
    private boolean hasLoadedEvents = false;

    public static AllDatabaseEventInfo getInstance() {
        if (instance == null) {
            instance = new AllDatabaseEventInfo();
        }
        return instance;
    }

    private AllDatabaseEventInfo() {
    }

    /**
     * Order matters only in that the data access objects exist before they are queried. Airfields
     * and time zones are read on the calling thread.
     */
    public void load(Context context) {
        eventsDataAccess = new EventsDataAccess(context);
        airfieldDataAccess = new AirfieldDataAccess(context);
        fda = new FileCrewDataAccess(context);
        mResources = context.getResources();
        allAirfield = (ArrayList<Airfield>) airfieldDataAccess.getAllAirfield();
        TimeZoneDataAccess timeZoneDataAccess = new TimeZoneDataAccess(context);
        allTimezone = timeZoneDataAccess.getAllTimeZone();
        try {
            mCrewListCompany = fda.getOriginCompanies();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns at once. Callers learn the lists are ready through getHasLoadedEvents().
     */
    public void loadAllEventDetail(Context context) {
        LoadAllEventTask loadAllEventTask = new LoadAllEventTask(context);
        loadAllEventTask.execute();
    }


    /**
     * Rebuilds only the crew part of each detail, pairing event i with detail i. mAllEventDetail
     * must therefore be at least as long as mListAllEvent and in the same order.
     */
    public void reloadEventCrew(Context context) {
        for (int i = 0; i < mListAllEvent.size(); i++) {
            Event event = mListAllEvent.get(i);
            EventDetailModel eventDetailModel = mAllEventDetail.get(i);
            setEventDetailCrewList(eventDetailModel, event.getCrew(), context);
        }
    }

    /**
     * Clears the caches on the main thread, reads all events in doInBackground, and builds the
     * details back on the main thread in onPostExecute.
     */
    class LoadAllEventTask extends AsyncTask<Void, Void, ArrayList<Event>> {

        Context context;

        public LoadAllEventTask(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // While both lists are empty, the query methods below answer from the database instead
            // of the cache.
            mListAllEvent.clear();
            mAllEventDetail.clear();
        }

        @Override
        protected ArrayList<Event> doInBackground(Void... params) {
            return eventsDataAccess.getAllEvent();
        }

        @Override
        protected void onPostExecute(ArrayList<Event> events) {
            super.onPostExecute(events);
            // Adopts the list returned by the database as the cache, replacing the cleared list
            // object.
            mListAllEvent = events;
            for (int i = 0; i < mListAllEvent.size(); i++) {
                Event event = mListAllEvent.get(i);
                EventDetailModel temp = new EventDetailModel();
                temp.setEvent(event);
                // getEventDataInfo scans the whole list for an enclosing FDP, so details are built
                // only after mListAllEvent holds every event.
                temp.setEventData(getEventDataInfo(context, event, mListAllEvent));
                temp.setEventBefore(getEventBefore(event, mListAllEvent));
                setEventDetailCrewList(temp, event.getCrew(), context);
                mAllEventDetail.add(temp);
            }
            // Set only after the loop, so a true flag means mAllEventDetail is complete.
            setHasLoadedEvents(true);

            Log.d("log.Avery", "onPostExecute: " + mListAllEvent.size());
            Log.d("log.Avery", "onPostExecute: " + mAllEventDetail.size());
        }


    }

    /**
     * Scans from the end and returns the first event that starts strictly earlier, or null when
     * none does. On a list sorted by start, this is the nearest earlier event. Example: with
     * starts 100, 200 and 300, the event at 300 skips itself and returns the one at 200.
     */
    private Event getEventBefore(Event event, ArrayList<Event> mListAllEvent) {
        for (int i = mListAllEvent.size() - 1; i >= 0; i--) {
            Event temp = mListAllEvent.get(i);
            if (temp.getStartUTC() < event.getStartUTC()) {
                return temp;
            }
        }
        return null;
    }

    /**
     * Fills the sign and size of the departure-to-destination clock change, the two city names,
     * the parsed crew list and, for flights and deadheads only, the enclosing FDP.
     */
    private EventData getEventDataInfo(Context context, Event event, ArrayList<Event> mListAllEvent) {
        EventData eventData = new EventData();
        List<String> flightTimes = calculateTimeDelta(event);
        // calculateTimeDelta returns exactly two entries: the sign at index 0 and the HH:mm or "0"
        // size at index 1.
        if (flightTimes != null && flightTimes.size() == 2) {
            eventData.setTimeAddition(flightTimes.get(0));
            eventData.setOffSet(flightTimes.get(1));
        }
        // A code missing from the airfield table gives an empty city.
        String checkinCity = getCityFromAirfield(event.getDeparture());
        String endCity = getCityFromAirfield(event.getDestination());
        eventData.setFromCity(checkinCity);
        eventData.setToCity(endCity);
        if (!TextUtils.isEmpty(event.getCrew())) {
            List<CrewEventModel> listCrew = CrewUtils.getListCrew(event.getCrew(), context);
            eventData.setListCrew(listCrew);
        }
        // look up the duty period (FDP, duty type 7) that encloses this event
        if (event.getDutyType() == DutyType.FLIGHT || event.getDutyType() == DutyType.DEADHEAD) {
            // The first FDP in list order whose start is at or before this event's start and whose
            // end is at or after its end wins, bounds inclusive. Example: an FDP from 1000 to 5000
            // encloses a flight from 1200 to 3000. Without one, dutyFDP stays unset.
            for (int j = 0; j < mListAllEvent.size(); j++) {
                Event checkFDP = mListAllEvent.get(j);
                if (checkFDP.getDutyType() == DutyType.FDP
                        && checkFDP.getStartUTC() <= event.getStartUTC()
                        && checkFDP.getEndUTC() >= event.getEndUTC()) {
                    eventData.setDutyFDP(checkFDP);
                    return eventData;
                }
            }
        }
        return eventData;
    }


    /**
     * Filled in load(), and reloaded by the search methods when found empty.
     */
    private ArrayList<Airfield> allAirfield = new ArrayList<>();

    /**
     * Each row is checked against both IATA and ICAO, and the first matching row supplies the
     * city. The result is "" when no row matches.
     */
    private String getCityFromAirfield(String airfield) {
        for (int i = 0; i < allAirfield.size(); i++) {
            Airfield temp = allAirfield.get(i);
            if (temp.getAFIATA().equals(airfield) || temp.getAFICAO().equals(airfield)) {
                return temp.getCity();
            }
        }
        return "";
    }


    /**
     * Both offsets are read at the event's start instant and subtracted, and the result is split
     * into a sign and a size. TimeZone.getTimeZone treats an empty or unknown ID as GMT, so an
     * unmapped airport counts as offset zero. Example: origin +1h is 3600000 ms and destination
     * -4h is -14400000 ms, giving a delta of -18000 s, which yields "-" and minuteToHHmm(300) =
     * "5:00".
     */
    public List<String> calculateTimeDelta(Event event) {
        List<String> timeFlight = new ArrayList<>();
        String stringStartAirport = event.getDeparture();
        String timeZoneOrigin = getTimeZoneByIcaoIata(stringStartAirport);
        if (timeZoneOrigin == null) timeZoneOrigin = "";
        TimeZone tzOrigin = TimeZone.getTimeZone(timeZoneOrigin);
        // Retrieve the offset from original TimeZone
        int tzFromOffset = tzOrigin.getOffset(event.getStartUTC() * 1000L);

        String stringDesAirport = event.getDestination();
        String timeZoneDest = getTimeZoneByIcaoIata(stringDesAirport);
        if (timeZoneDest == null) timeZoneDest = "";
        TimeZone tzDest = TimeZone.getTimeZone(timeZoneDest);

        // The destination offset also uses the departure instant, not the arrival instant.
        int tzToOffset = tzDest.getOffset(event.getStartUTC() * 1000L);

        // The millisecond difference is turned into seconds here and into minutes below.
        int tzDelta = (tzToOffset - tzFromOffset) / 1000;
        String timeAdditionSymbol = "";
        String offSet;
        // No change yields the pair "" and "0" rather than "+" and "0:00".
        if (tzDelta == 0) {
            offSet = "0";
        } else {
            if (tzDelta < 0) {
                // Negated so the formatter gets a positive size; the sign travels separately in
                // timeAdditionSymbol.
                offSet = minuteToHHmm((tzDelta * -1) / 60);
                timeAdditionSymbol = "-";
            } else {
                offSet = minuteToHHmm(tzDelta / 60);
                timeAdditionSymbol = "+";
            }
        }
        timeFlight.add(timeAdditionSymbol);
        timeFlight.add(offSet);
        return timeFlight;
    }

    /**
     * Format minutes to hh:mm
     *
     * @param minutes
     * @return hh:mm
     */
    private String minuteToHHmm(int minutes) {
        // Hours are not wrapped at 24, and zero or negative input gives "0:00". Examples: 90 gives
        // "1:30" and 1500 gives "25:00".
        if (minutes > 0) {
            Integer hours = minutes / 60;
            Integer minute = minutes % 60;
            return String.format("%d:%02d", hours, minute);
        } else {
            return String.format("%d:%02d", 0, 0);
        }
    }


    /**
     * Parses the crew string into models and builds one CrewEventDetail each. The first pass fills
     * display data (name, function, thumbnail, found flag) from the company directory. The second
     * pass sets the keys used to look the person up later. The finished list replaces the detail's
     * crew list.
     */
    private void setEventDetailCrewList(EventDetailModel eventDetailModel, String crew, Context context) {
        List<CrewEventModel> crewEventModels = CrewUtils.getListCrew(crew, context);
        ArrayList<CrewEventDetail> listCrewEventDetail = new ArrayList<>();
        for (CrewEventModel model : crewEventModels) {
            boolean hasFound = false;
            CrewEventDetail crewEventDetail = new CrewEventDetail();
            crewEventDetail.setName(model.getName());

            // A rank of type "0" shows its own function code when one is given. Any other case
            // shows the rank translation, which setCrewData may still replace.
            if ("0".equals(model.getRank().getType()) && !TextUtils.isEmpty(model.getC_fc())) {
                crewEventDetail.setFunction(model.getC_fc());
            } else {
                crewEventDetail.setFunction(model.getRank().getTranslation());
            }

            String tempCrewName;
            if (!TextUtils.isEmpty(model.getName())) {
                // Strips spaces and punctuation and upper-cases the name so it can be compared
                // with directory search names. Example: "O'Neil, J." becomes "ONEILJ".
                tempCrewName = model.getName().replace(" ", "").replace("&", "")
                        .replace("#", "").replace(".", "")
                        .replace(",", "").replace("-", "")
                        .replace(":", "").replace("+", "")
                        .replace("*", "").replace("/", "")
                        .replace("?", "").replace("%", "")
                        .replace("@", "").replace("&", "")
                        .replace(";", "").replace("(", "")
                        .replace(")", "").replace("\"", "")
                        .replace("'", "").replace("!", "").toUpperCase();

            } else {
                tempCrewName = "";
            }
            // Holds at most one entry, because the loop breaks as soon as an ID match is added.
            List<CrewListCompany> lstData = new ArrayList<>();
            if (mCrewListCompany.size() > 0) {
                for (CrewListCompany crewListCompany : mCrewListCompany) {
                    // Set from every entry visited. After the loop they hold the matched entry's
                    // names, or the last entry's names when nothing matched.
                    crewEventDetail.setFirstName(crewListCompany.getFirstName());
                    crewEventDetail.setLastName(crewListCompany.getLastName());

                    if (crewListCompany.getEmpId() != null && crewListCompany.getEmpId().equals(model.getEmployeeID())) {
                        lstData.add(crewListCompany);
                    }
                    // Tested entry by entry in directory order. An entry that matches by name
                    // therefore stops the loop even if a later entry matches by employee ID. An
                    // entry that fails both tests writes the raw name and ID and leaves the found
                    // flag false.
                    if (lstData.size() > 0) {
                        setCrewData(model, crewListCompany, crewEventDetail);
                        hasFound = true;
                        crewEventDetail.setHasFound(hasFound);
                        break;

                    } else if (!TextUtils.isEmpty(tempCrewName) && (crewListCompany.getSearchName().equalsIgnoreCase(tempCrewName)
                            || crewListCompany.getSearchAlias().equalsIgnoreCase(tempCrewName))) {
                        setCrewData(model, crewListCompany, crewEventDetail);
                        hasFound = true;
                        crewEventDetail.setHasFound(hasFound);
                        break;
                    } else {
                        setData(model, crewEventDetail);
                        hasFound = false;
                        crewEventDetail.setHasFound(hasFound);
                    }
                }
            } else {
                // With an empty directory, every crew member keeps the roster's own name and ID.
                setData(model, crewEventDetail);
                hasFound = false;
                crewEventDetail.setHasFound(hasFound);
            }


            // match the crew member against the company list to set lookup keys
            String tempCrewNameC;
            // Same normalization as tempCrewName, used for the key matching below.
            if (!TextUtils.isEmpty(model.getName())) {
                tempCrewNameC = model.getName().replace(" ", "").replace("&", "")
                        .replace("#", "").replace(".", "")
                        .replace(",", "").replace("-", "")
                        .replace(":", "").replace("+", "")
                        .replace("*", "").replace("/", "")
                        .replace("?", "").replace("%", "")
                        .replace("@", "").replace("&", "")
                        .replace(";", "").replace("(", "")
                        .replace(")", "").replace("\"", "")
                        .replace("'", "").replace("!", "").toUpperCase();

            } else {
                tempCrewNameC = "";
            }
            List<CrewListCompany> listSearch = new ArrayList<>();
            for (CrewListCompany crewListCompany : mCrewListCompany) {
                // An employee ID match sets the user ID key, drops any name matches collected so
                // far and stops the loop. Name matches are otherwise collected.
                if (crewListCompany.getEmpId() != null && crewListCompany.getEmpId().equals(model.getEmployeeID())) {
                    crewEventDetail.setKeyUserId(crewListCompany.getUserId());
                    crewEventDetail.setKeyCrewSearchName("");
                    listSearch.clear();
                    break;
                } else if (!TextUtils.isEmpty(tempCrewNameC) && (crewListCompany.getSearchName().equalsIgnoreCase(tempCrewNameC)
                        || crewListCompany.getSearchAlias().equalsIgnoreCase(tempCrewNameC))) {
                    listSearch.add(crewListCompany);
                }
            }

            // A single name match gives its user ID alone. Several matches give the first one's
            // user ID plus the normalized name as a search key. Example: two directory entries
            // with search name "SMITHJ" give the first entry's user ID and the key "SMITHJ".
            if (listSearch.size() > 0) {
                if (listSearch.size() == 1) {
                    crewEventDetail.setKeyUserId(listSearch.get(0).getUserId());
                    crewEventDetail.setKeyCrewSearchName("");
                } else {
                    crewEventDetail.setKeyUserId(listSearch.get(0).getUserId());
                    crewEventDetail.setKeyCrewSearchName(tempCrewNameC);
                }
            } else {
                // With no name match, the raw name and employee ID are the lookup keys. This
                // branch also runs after any ID match, because listSearch is empty then.
                crewEventDetail.setKeyCrewName(model.getName());
                crewEventDetail.setKeyEmpId(model.getEmployeeID());
            }
            listCrewEventDetail.add(crewEventDetail);
        }
        eventDetailModel.setListCrewEventDetail(listCrewEventDetail);
    }

    /**
     * A null model leaves the detail unchanged. An empty name keeps whatever name is already set,
     * while the employee ID is always copied.
     */
    private void setData(CrewEventModel crewEventModel, CrewEventDetail crewEventDetail) {
        if (crewEventModel != null) {
            if (!TextUtils.isEmpty(crewEventModel.getName())) {
                crewEventDetail.setName(crewEventModel.getName());
            }
            crewEventDetail.setEmpId(crewEventModel.getEmployeeID());
        }
    }

    /**
     * Takes the display name and employee ID from the directory entry, and keeps the earlier name
     * when the entry has no first name.
     */
    private void setCrewData(CrewEventModel crewEventModel, CrewListCompany company, CrewEventDetail crewEventDetail) {
        if (!TextUtils.isEmpty(company.getFirstName())) {
            crewEventDetail.setName(company.getFirstName() + " " + company.getLastName());
        }
        crewEventDetail.setEmpId(company.getEmpId());
        // This is the case in which setEventDetailCrewList fell back to the rank translation.
        // Directory function codes 0 to 4 replace it with a label, and any other code keeps the
        // translation.
        if (crewEventModel.getRank().getType().equals("0") && TextUtils.isEmpty(crewEventModel.getC_fc())) {
            switch (company.getFunction()) {
                case 0:
                    crewEventDetail.setFunction(mResources.getString(R.string.not_specified));
                    break;
                case 1:
                    crewEventDetail.setFunction(mResources.getString(R.string.flight_crew));
                    break;
                case 2:
                    crewEventDetail.setFunction(mResources.getString(R.string.cabin_crew));
                    break;
                case 3:
                    crewEventDetail.setFunction(mResources.getString(R.string.ground_staff));
                    break;
                case 4:
                    crewEventDetail.setFunction(mResources.getString(R.string.management));
                    break;

            }
        }
        if (!TextUtils.isEmpty(company.getThumbnail())) {
            crewEventDetail.setThumbnail(company.getThumbnail());
        }
    }

    /**
     * Returns the cache object itself, so a caller's changes alter the cache.
     */
    public ArrayList<Event> getListAllEvent() {
        return mListAllEvent;
    }

    /**
     * Returns the live detail list, index-paired with getListAllEvent().
     */
    public ArrayList<EventDetailModel> getmAllEventDetail() {
        return mAllEventDetail;
    }

    public void setHasLoadedEvents(boolean hasLoadedEvents) {
        this.hasLoadedEvents = hasLoadedEvents;
    }

    public boolean getHasLoadedEvents() {
        return this.hasLoadedEvents;
    }

    /**
     * Matches by event ID. When no detail matches, for example before details are built, it
     * returns a new empty model rather than null.
     */
    public EventDetailModel searchEventDetail(Event event) {
        for (int k = 0; k < mAllEventDetail.size(); k++) {
            EventDetailModel eventDetailModel = mAllEventDetail.get(k);
            if (eventDetailModel.getEvent().getEventID().equals(event.getEventID())) {
                return eventDetailModel;
            }
        }
        return new EventDetailModel();
    }

    /**
     * Checks FAA codes across the whole table before any ICAO or IATA code. An FAA match later in
     * the table therefore beats an earlier ICAO or IATA match. It returns an empty Airfield when
     * nothing matches.
     */
    public Airfield searchAirfieldByCodes(String airfield) {
        if (allAirfield.size() == 0) {
            allAirfield = (ArrayList<Airfield>) airfieldDataAccess.getAllAirfield();
        }
        for (int i = 0; i < allAirfield.size(); i++) {
            Airfield temp = allAirfield.get(i);
            if (!TextUtils.isEmpty(temp.getAFFAA())) {
                if (temp.getAFFAA().equals(airfield)) {
                    return temp;
                }
            }
        }

        for (int i = 0; i < allAirfield.size(); i++) {
            Airfield temp = allAirfield.get(i);
            if (temp.getAFICAO().equals(airfield) || temp.getAFIATA().equals(airfield)) {
                return temp;
            }
        }

        return new Airfield();
    }

    /**
     * Reads from the database while the cache is empty; otherwise it returns a new filtered list.
     */
    public ArrayList<Event> getAllEventExcludeFDP() {
        if (mListAllEvent.size() == 0) {
            return eventsDataAccess.getAllEventExcludeFDP();
        } else {
            ArrayList<Event> result = new ArrayList<>();
            for (Event event : mListAllEvent) {
                if (event.getDutyType() != DutyType.FDP) {
                    result.add(event);
                }
            }
            return result;
        }
    }

    /**
     * An empty cache is refilled from the database first, without building details. It returns an
     * empty Event when no ID matches.
     */
    public Event getEventById(String eventId) {
        if (mListAllEvent.size() == 0) {
            mListAllEvent = eventsDataAccess.getAllEvent();
        }
        for (int i = 0; i < mListAllEvent.size(); i++) {
            if (mListAllEvent.get(i).getEventID().equals(eventId)) {
                return mListAllEvent.get(i);
            }
        }
        return new Event();
    }

    /**
     * Scans from the end for the last listed event whose span lies inside the given event's span,
     * bounds inclusive. The given event satisfies its own test, so it is returned when it is
     * listed and no later-listed event fits. It returns an empty Event when none fits.
     */
    public Event getEventInFDP(Event event) {
        if (mListAllEvent.size() == 0) {
            mListAllEvent = eventsDataAccess.getAllEvent();
        }
        for (int i = mListAllEvent.size() - 1; i >= 0; i--) {
            Event temp = mListAllEvent.get(i);
            if (temp.getStartUTC() >= event.getStartUTC() && temp.getEndUTC() <= event.getEndUTC()) {
                return temp;
            }
        }
        return new Event();
    }

    public String getTimeZoneByIcaoIata(String code) {
        if (allAirfield.size() == 0) {
            allAirfield = (ArrayList<Airfield>) airfieldDataAccess.getAllAirfield();
        }
        Airfield temp = new Airfield();
        for (int i = 0; i < allAirfield.size(); i++) {
            // && binds tighter than ||, so this reads as (non-empty ICAO equal to code) or
            // (non-empty IATA equal to code).
            if (!TextUtils.isEmpty(allAirfield.get(i).getAFICAO()) && allAirfield.get(i).getAFICAO().equals(code)
                    || !TextUtils.isEmpty(allAirfield.get(i).getAFIATA()) && allAirfield.get(i).getAFIATA().equals(code)) {
                temp = allAirfield.get(i);
                break;
            }
        }

        // The airfield's TZCode selects the time zone ID. The result is "" when no row has that
        // code.
        for (int j = 0; j < allTimezone.size(); j++) {
            MccTimeZone timeZone = allTimezone.get(j);
            if (timeZone.getTZCode() == temp.getTZCode()) {
                return timeZone.getTimeZone();
            }
        }
        return "";
    }

    public ArrayList<MccTimeZone> getAllTimezone() {
        return this.allTimezone;
    }

    /**
     * Base offset in whole hours from the first cached event's local and UTC start times, both in
     * seconds. Integer division truncates, so 7200 gives 2 and 19800 (5.5 h) gives 5.
     */
    public int getBaseTime() {
        if (mListAllEvent.size() > 0) {
            Event event = mListAllEvent.get(0);
            return (event.getStartLocal() - event.getStartUTC()) / 3600;
        }
        return eventsDataAccess.getBaseTime();
    }

    /**
     * startTime is in seconds, like getStartUTC(), and the bound is inclusive.
     */
    public List<Event> getEventsByStartTime(long startTime) {
        if (mListAllEvent.size() == 0) {
            return eventsDataAccess.getEventsByStartUTC(startTime);
        } else {
            List<Event> results = new ArrayList<>();
            for (Event event : mListAllEvent) {
                if (event.getStartUTC() >= startTime) {
                    results.add(event);
                }
            }
            return results;
        }
    }

    /**
     * The window runs from midnight of the next day to midnight of the day after, in zone tz. The
     * whole time of day is reset to zero here. Event times are in
     * seconds and the millisecond bounds are divided by 1000 before comparing.
     */
    public ArrayList<Event> getNextDayEvents(TimeZone tz, long today) {

        Calendar from = Calendar.getInstance(tz);
        from.setTimeInMillis(today);
        // Calendar.add rolls over months and years before the time of day is reset.
        from.add(Calendar.DATE, 1);
        from.set(Calendar.HOUR_OF_DAY, 0);
        from.set(Calendar.MINUTE, 0);
        from.set(Calendar.SECOND, 0);
        from.set(Calendar.MILLISECOND, 0);

        Calendar to = Calendar.getInstance(tz);
        to.setTimeInMillis(today);
        to.add(Calendar.DATE, 2);
        to.set(Calendar.HOUR_OF_DAY, 0);
        to.set(Calendar.MINUTE, 0);
        to.set(Calendar.SECOND, 0);
        to.set(Calendar.MILLISECOND, 0);
        // Unlike the other queries, an empty cache yields an empty list here and the database is
        // not consulted. Example: a today at 15:30 in tz includes events from next day 00:00 up
        // to, but not including, 00:00 the day after.
        if (mListAllEvent.size() == 0) {
            return new ArrayList<>();
        } else {
            ArrayList<Event> results = new ArrayList<>();
            for (Event event : mListAllEvent) {
                if (event.getStartUTC() >= from.getTimeInMillis() / 1000
                        && event.getStartUTC() < to.getTimeInMillis() / 1000) {
                    results.add(event);
                }
            }
            return results;
        }
    }

    /**
     * An event qualifies when it starts at or after the parsed month instant and falls in the same
     * month and year, both read in the display time zone preference. If month cannot be parsed,
     * the whole answer comes from the database.
     */
    public List<Event> getEventsByMonth(Context context, String month) {
        if (mListAllEvent.size() == 0) {
            return eventsDataAccess.getEventsByMonth(month);
        } else {
            // The preferred display zone defaults to "UTC" when the preference is unset.
            String pref_display_hours_in_timezone = StorageUtils.getStringFromSharedPref(
                    context,
                    "pref_display_hours_in_timezone",
                    "UTC");
            List<Event> results = new ArrayList<>();
            for (Event event : mListAllEvent) {
                SimpleDateFormat inFormat = DateFormat.MONTH_FORMAT;
                try {
                    Date date = inFormat.parse(month);
                    Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone(pref_display_hours_in_timezone));
                    calendar.setTimeInMillis(date.getTime());
                    // event times are stored in seconds
                    long eventStartMillis = event.getStartUTC() * 1000L;
                    Calendar eventCalendar = Calendar.getInstance(TimeZone.getTimeZone(pref_display_hours_in_timezone));
                    eventCalendar.setTimeInMillis(eventStartMillis);
                    if (eventStartMillis >= date.getTime() && calendar.get(Calendar.MONTH) == eventCalendar.get(Calendar.MONTH)
                            && calendar.get(Calendar.YEAR) == eventCalendar.get(Calendar.YEAR)) {
                        results.add(event);
                    }
                } catch (ParseException e) {
                    return eventsDataAccess.getEventsByMonth(month);
                }
            }
            return results;
        }
    }

    /**
     * Replaces the cached event with the same ID; nothing happens when no event matches. Only
     * mListAllEvent changes, so the matching EventDetailModel keeps the Event it was built with.
     */
    public void updateHotelRoom(Event event) {
        synchronized (mListAllEvent) {
            if (mListAllEvent.size() == 0) {
                return;
            }
            for (int i = 0; i < mListAllEvent.size(); i++) {
                if (mListAllEvent.get(i).getEventID().equals(event.getEventID())) {
                    mListAllEvent.set(i, event);
                    return;
                }
            }
        }
    }

    /**
     * Removes every cached event whose start lies within oldestUTC to latestUTC, both bounds
     * inclusive. mAllEventDetail is left as is until insertEvents rebuilds it.
     */
    public void delOldEvents(long oldestUTC, long latestUTC) {
        if (mListAllEvent.size() == 0) return;
        synchronized (mListAllEvent) {
            Iterator<Event> it = mListAllEvent.iterator();
            while (it.hasNext()) {
                Event event = it.next();
                if (event.getStartUTC() >= oldestUTC && event.getStartUTC() <= latestUTC) {
                    it.remove();
                }
            }
        }
    }

    public void insertEvents(Context context, ArrayList<EventResponse> eventResponseArrayList) {
        // Each response is appended as a new Event without checking for an existing ID.
        // Non-numeric year or month makes Integer.valueOf throw NumberFormatException, which stops
        // the insert.
        for (EventResponse eventResponse : eventResponseArrayList) {
            Event event = new Event();
            event.setEventID(eventResponse.getEventID());
            event.setDutyType(eventResponse.getDutyType());
            event.setStartUTC(eventResponse.getStartUTC());
            event.setYear(Integer.valueOf(eventResponse.getYear()));
            event.setMonth(Integer.valueOf(eventResponse.getMonth()));
            event.setEventDescription(eventResponse.getEventTitle());
            event.setTotalTime(eventResponse.getTotalTime());
            // An empty distance leaves the Event's own default, and an unparsable one stores 0.
            if (!TextUtils.isEmpty(eventResponse.getDistance())) {
                try {
                    event.setDistance(Integer.valueOf(eventResponse.getDistance()));
                } catch (Exception e) {
                    event.setDistance(0);
                }
            }
            event.setDeparture(eventResponse.getDeparture());
            event.setDestination(eventResponse.getDestination());
            event.setNotes(eventResponse.getNotes());
            event.setEndUTC(eventResponse.getEndUTC());
            event.setActOut(Integer.valueOf(Constants.STR_DEFAULT_VALUE));
            event.setActIn(Integer.valueOf(Constants.STR_DEFAULT_VALUE));
            event.setActOff(Integer.valueOf(Constants.STR_DEFAULT_VALUE));
            event.setActOn(Integer.valueOf(Constants.STR_DEFAULT_VALUE));
            event.setBlockTime(Integer.valueOf(Constants.STR_DEFAULT_VALUE));
            event.setPaidPerType(Integer.valueOf(Constants.STR_DEFAULT_VALUE));
            event.setAmountPerHour(Integer.valueOf(Constants.STR_DEFAULT_VALUE));
            event.setFlightPay(Integer.valueOf(Constants.STR_DEFAULT_VALUE));
            event.setFlightTime(Integer.valueOf(Constants.STR_DEFAULT_VALUE));
            event.setCrew(eventResponse.getCrew());
            event.setAwaitSync(0);
            event.setEnrollID(0);
            event.setDutyType(eventResponse.getDutyType());
            event.setCalendarID(eventResponse.getCalendarId());
            event.setStartLocal(eventResponse.getStartLocal());
            event.setEndLocal(eventResponse.getEndLocal());
            event.setGroupChatId(0);
            mListAllEvent.add(event);
        }
        // Details are rebuilt for every event in the cache, not only the new ones, and replace the
        // previous contents of mAllEventDetail.
        mAllEventDetail.clear();
        for (int i = 0; i < mListAllEvent.size(); i++) {
            Event event = mListAllEvent.get(i);
            EventDetailModel eventDetailModel = new EventDetailModel();
            eventDetailModel.setEventData(getEventDataInfo(context, event, mListAllEvent));
            eventDetailModel.setEvent(event);
            eventDetailModel.setEventBefore(getEventBefore(event, mListAllEvent));
            setEventDetailCrewList(eventDetailModel, event.getCrew(), context);
            mAllEventDetail.add(eventDetailModel);
        }
        // Collections.sort is stable and both lists are sorted by the same start time. Because the
        // details were built in list order, events with equal starts keep the same relative order
        // in both lists, which keeps index pairing intact.
        sortAllEvent();
    }

    /**
     * Sorts both lists in ascending order of UTC start, using the difference of the two start
     * values as the comparison result.
     */
    private void sortAllEvent() {
        Collections.sort(mListAllEvent, new Comparator<Event>() {
            @Override
            public int compare(Event firstEvent, Event secondEvent) {
                return firstEvent.getStartUTC() - secondEvent.getStartUTC();
            }
        });
        Collections.sort(mAllEventDetail, new Comparator<EventDetailModel>() {
            @Override
            public int compare(EventDetailModel o1, EventDetailModel o2) {
                return o1.getEvent().getStartUTC() - o2.getEvent().getStartUTC();
            }
        });
    }
}
