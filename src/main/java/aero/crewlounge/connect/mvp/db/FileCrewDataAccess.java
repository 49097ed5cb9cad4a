/*
 * Serves crew entries from a JSON file named CrewList in the app's internal files directory,
 * seeded once from the bundled asset of the same name. Both list methods parse the file's "data"
 * array into CrewListCompany objects and keep only entries whose del value is below 1.
 * getCompanies also drops crew whose user id appears in a hidden list held in shared preferences,
 * while getOriginCompanies keeps them. getCrewById searches the unhidden list, so hidden crew can
 * still be looked up by id.
 */
package aero.crewlounge.connect.mvp.db;

import aero.crewlounge.connect.mvp.model.service.CrewListCompany;
import aero.crewlounge.connect.util.StorageUtils;

import android.content.Context;
import android.util.Log;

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

import org.apache.commons.io.FileUtils;

public class FileCrewDataAccess {
    private Context context;

    public FileCrewDataAccess(Context context) {
        this.context = context;
    }

    /**
     * Copies only when no CrewList file exists yet, so an existing file is never replaced by the
     * asset.
     */
    public void copyCrewListFile() throws IOException {
        File f = new File(context.getFilesDir(), "CrewList");
        if (f.exists()) {
            return;
        }
        InputStream is = context.getAssets().open("CrewList");
        OutputStream os = new FileOutputStream(context.getFilesDir() + "/" + "CrewList");
        byte[] buffer = new byte[1024];
        int length;
        while ((length = is.read(buffer)) > 0) {
            os.write(buffer, 0, length);
        }
        is.close();
        os.close();
    }

    /**
     * Uses the context passed in, not the field, both for the files directory and for the shared
     * preferences. Returns an empty list when the file does not exist.
     */
    public ArrayList<CrewListCompany> getCompanies(Context context) throws IOException {
        File companyFile = new File(context.getFilesDir(), "CrewList");
        ArrayList<CrewListCompany> companies = new ArrayList<>();
        // The hidden ids are stored as strings under "pref_list_crew_hide" and are read even when
        // the file is missing.
        ArrayList<String> listHideCrew = StorageUtils.getListStringFromSharedPref(context, "pref_list_crew_hide");
        if (companyFile.exists()) {
            String jsonData = FileUtils.readFileToString(companyFile, "UTF-8");
            JsonParser parser = new JsonParser();
            JsonElement tradeElement = parser.parse(jsonData);
            // A document that parses to JSON null gives an empty list.
            if (tradeElement.isJsonNull()) {
                return companies;
            }
            JsonObject dataJsonObject = tradeElement.getAsJsonObject();

            JsonArray crewJsonArray = dataJsonObject.get("data").getAsJsonArray();
            for (int i = 0; i < crewJsonArray.size(); i++) {
                JsonElement dataElement = crewJsonArray.get(i);
                JsonObject dataObject = dataElement.getAsJsonObject();
                CrewListCompany companyObject = new CrewListCompany(dataObject);
                // del values of 0 or less are kept; 1 or more are left out.
                if (companyObject.getDel() < 1) {
                    companies.add(companyObject);
                }
            }
            ArrayList<CrewListCompany> removeCrew = new ArrayList<>();
            if (listHideCrew.size() > 0) {
                // Compares each kept entry against every hidden id; for example, userId 42 and a
                // hidden list ["42"] mark that entry for removal. An entry matching more than one
                // hidden id is added to removeCrew once per match.
                for (int i = 0; i < companies.size(); i++) {
                    for (int j = 0; j < listHideCrew.size(); j++) {
                        CrewListCompany crew = companies.get(i);
                        if (String.valueOf(crew.getUserId()).equals(listHideCrew.get(j))) {
                            removeCrew.add(crew);
                        }
                    }
                }

            }

            if (removeCrew.size() > 0) {
                // The collected entries are the same objects held in companies, so removeAll finds
                // and removes them.
                companies.removeAll(removeCrew);
            }
        }
        // Logs a timestamp at debug level each time a load finishes.
        Log.d("test load data","CrewMemberAdapter: after load company: "+ System.currentTimeMillis());
        return companies;
    }

    /**
     * Same parse and del filter as getCompanies, without the hidden-crew step. A read IOException
     * is printed inside the method and an empty list is returned.
     */
    public ArrayList<CrewListCompany> getOriginCompanies() throws IOException {
        File companyFile = new File(context.getFilesDir(), "CrewList");
        ArrayList<CrewListCompany> companies = new ArrayList<>();
        if (companyFile.exists()) {
            try {

            String jsonData = FileUtils.readFileToString(companyFile, "UTF-8");
            JsonParser parser = new JsonParser();
            JsonElement tradeElement = parser.parse(jsonData);
            if (tradeElement.isJsonNull()) {
                return companies;
            }
            JsonObject dataJsonObject = tradeElement.getAsJsonObject();

            JsonArray crewJsonArray = dataJsonObject.get("data").getAsJsonArray();
            for (int i = 0; i < crewJsonArray.size(); i++) {
                JsonElement dataElement = crewJsonArray.get(i);
                JsonObject dataObject = dataElement.getAsJsonObject();
                CrewListCompany companyObject = new CrewListCompany(dataObject);
                if (companyObject.getDel() < 1) {
                    companies.add(companyObject);
                }
            }
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        Log.d("test load data","CrewMemberAdapter: after load company: "+ System.currentTimeMillis());
        return companies;
    }

    /**
     * Matches against the full list that is not filtered for hidden crew, and the first match
     * wins; when no user id matches, a blank CrewListCompany is returned.
     */
    public CrewListCompany getCrewById(int id) {
        CrewListCompany crew = new CrewListCompany();
        ArrayList<CrewListCompany> crewListCompanies = null;
        try {
            crewListCompanies = getOriginCompanies();
        } catch (IOException e) {
            e.printStackTrace();
        }
        for (CrewListCompany crewListCompany: crewListCompanies) {
            if(crewListCompany.getUserId() == id) {
                crew = crewListCompany;
                break;
            }
        }
        return crew;
    }


}
