/*
 * Reads a JSON roster-share list from the app's files directory and answers queries about the
 * users and events in it. copyShareListFile seeds the local file from a bundled asset of the same
 * name, so it must run before the readers can see any data; until then getListUserShare returns an
 * empty list. Every query method re-reads and re-parses the whole file through getListUserShare,
 * so nothing is cached and each call sees the file as it is at that moment. The Context is the
 * only shared state, used to reach the files directory and the assets.
 */
package aero.crewlounge.connect.mvp.db;

import aero.crewlounge.connect.mvp.model.EventShare;
import aero.crewlounge.connect.mvp.model.UserShare;

import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.io.FileUtils;
import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public class FileRosterShareDataAccess {
    private Context context;

    public FileRosterShareDataAccess(Context context){
        this.context = context;
    }

    /**
     * Returns at once when the local copy already exists, so an existing file is never overwritten
     * by the asset.
     */
    public void copyShareListFile() throws IOException {
        File file = new File(context.getFilesDir(), "RosterShareList");
        if (file.exists()) {
            return;
        }
        InputStream myInput;
        OutputStream myOutput = null;

        // Open the bundled asset as the input stream
        myInput = context.getAssets().open("RosterShareList");

        // Destination path in the app's files directory
        String fullPath = context.getFilesDir() + "/RosterShareList";

        //Open the destination file as the output stream
        myOutput = new FileOutputStream(fullPath);

        // Transfer bytes from the input file to the output file
        byte[] buffer = new byte[1024];
        int length;
        // read returns -1 at end of stream, and the loop stops on any count not above zero;
        // writing only length bytes keeps a short final chunk from copying leftover buffer
        // contents.
        while ((length = myInput.read(buffer)) > 0) {
            myOutput.write(buffer, 0, length);
        }

        //Close the streams
        myInput.close();
        myOutput.close();
    }

    /**
     * Expects a JSON object whose "data" member is an array, and builds one UserShare per element
     * in file order. An absent file yields an empty list; a missing "data" member makes json.get
     * return null and the getAsJsonArray call throw.
     */
    public ArrayList<UserShare> getListUserShare() throws IOException {
        File file = new File(context.getFilesDir(), "RosterShareList");

        ArrayList<UserShare> listData = new ArrayList<UserShare>();
        if (file.exists()) {
            String readme = FileUtils.readFileToString(file, "UTF-8");
            JsonParser parser = new JsonParser();
            JsonElement element = parser.parse(readme);
            if (element == null)
                return listData;
            JsonObject json = element.getAsJsonObject();
            JsonArray jsonArray = json.get("data").getAsJsonArray();
            for (int i = 0; i < jsonArray.size(); i++) {
                JsonElement item = jsonArray.get(i);
                listData.add(new UserShare(item.getAsJsonObject()));
            }
        }
        return listData;
    }

    /**
     * Collects users with at least one event that touches the current UTC day, from its midnight
     * to the next one.
     */
    public ArrayList<UserShare> getListUserToday() throws IOException {
        ArrayList<UserShare> listData = new ArrayList<UserShare>();
        ArrayList<UserShare> listUserToday = new ArrayList<UserShare>();
        ArrayList<UserShare> listUserShare = getListUserShare();
        DateTime dt = new DateTime().withZone(DateTimeZone.UTC);
        long timeSince;
        long timeStart;
        long timeEnd;
        // Event times are compared in epoch seconds, so the midnight millis are divided by 1000;
        // timeStart and timeEnd both mark the next UTC midnight. Example: midnight at
        // 1700006400000 ms gives timeSince 1700006400 and timeStart = timeEnd = 1700092800.
        timeSince = dt.withTimeAtStartOfDay().getMillis()/1000;
        timeStart = dt.withTimeAtStartOfDay().getMillis()/1000 + 86400;
        timeEnd = dt.withTimeAtStartOfDay().getMillis()/1000 + 86400;

        for (UserShare item : listUserShare){
            for (EventShare itemEvent: item.getListEventShare()){
                // && binds tighter than ||, so an event matches if it starts within the day, or
                // started earlier and ends at or after the next midnight, or ends within the day.
                // A user is added once per matching event, which is why the list is deduplicated
                // below.
                if((itemEvent.getStartUtc() >= timeSince) && itemEvent.getStartUtc() < timeStart ||
                        itemEvent.getStartUtc() < timeSince && itemEvent.getEndUtc() >= timeEnd ||
                        itemEvent.getEndUtc() >= timeSince && itemEvent.getEndUtc() < timeEnd){
                    listData.add(item);
                }
            }
        }

        //remove duplicate
        Set<Integer> dataSet = new HashSet<>();
        // HashSet.add returns false for an id already seen, so only the first UserShare for each
        // userId is kept, in first-seen order.
        for (UserShare user : listData) {
            if (dataSet.add(user.getUserId())){
                listUserToday.add(user);
            }
        }
        return listUserToday;
    }

    /**
     * Concatenates the events of every entry with this userId, so duplicate entries for one id
     * contribute all their events; an unknown id gives an empty list.
     */
    public ArrayList<EventShare> getEvents(int userId) throws IOException {
        ArrayList<EventShare> listEvents = new ArrayList<EventShare>();
        ArrayList<UserShare> listData = new ArrayList<UserShare>();
        ArrayList<UserShare> listUserShare = getListUserShare();
        for(UserShare item : listUserShare){
            if(item.getUserId() == userId){
                for(EventShare e : item.getListEventShare()){
                    listEvents.add(e);
                }
            }
        }
        return listEvents;
    }

    /**
     * The loop never breaks, so with duplicate ids the last match wins; an unknown id returns an
     * empty string.
     */
    public String getCompanyId(int userId) throws IOException {
        ArrayList<UserShare> listData = new ArrayList<UserShare>();
        String companyID = "";
        ArrayList<UserShare> listUserShare = getListUserShare();
        for(UserShare item : listUserShare){
            if(item.getUserId() == userId) {
                companyID = item.getCompanyId();
            }
        }
        return companyID;
    }

    /**
     * Same last-match-wins scan as getCompanyId, returning an empty string when no entry matches.
     */
    public String getNameUser(int userId) throws IOException {
        ArrayList<UserShare> listData = new ArrayList<UserShare>();
        String name = "";
        ArrayList<UserShare> listUserShare = getListUserShare();
        for(UserShare item : listUserShare){
            if(item.getUserId() == userId) {
                // First and last name are joined with a single space.
                name = item.getFirstName() + " " +item.getLastName();
            }
        }
        return name;
    }

    /**
     * Same scan again, returning the last matching entry's IATA value or an empty string.
     */
    public String getCompanyIATA(int userId) throws IOException {
        ArrayList<UserShare> listData = new ArrayList<UserShare>();
        String companyId = "";
        ArrayList<UserShare> listUserShare = getListUserShare();
        for(UserShare item : listUserShare){
            if(item.getUserId() == userId) {
                companyId = item.getCompanyIATA();
            }
        }
        return companyId;
    }
}
