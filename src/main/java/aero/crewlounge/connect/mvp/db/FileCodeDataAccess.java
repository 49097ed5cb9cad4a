/*
 * Serves roster codes from a JSON file named CodeList in the app's internal files directory.
 * copyCodeListFile seeds that file once from the bundled asset of the same name. getCompanies
 * parses the file's "data" array into RosterCode objects on every call. The two lookup methods
 * search that freshly parsed list by code or by id; nothing is cached, so each lookup rereads and
 * reparses the whole file.
 */
package aero.crewlounge.connect.mvp.db;

import aero.crewlounge.connect.mvp.model.RosterCode;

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

import org.apache.commons.io.FileUtils;

public class FileCodeDataAccess {
    private Context context;

    public FileCodeDataAccess(Context context) {
        this.context = context;
    }

    /**
     * Copies only when no file exists yet, so a file already in place is never overwritten by the
     * asset.
     */
    public void copyCodeListFile() throws IOException {
        File f = new File(context.getFilesDir(), "CodeList");
        if (f.exists()) {
            return;
        }
        InputStream is = context.getAssets().open("CodeList");
        OutputStream os = new FileOutputStream(context.getFilesDir() + "/" + "CodeList");
        byte[] buffer = new byte[1024];
        int length;
        // read returns -1 at the end of the stream, which ends the loop; each pass writes only the
        // bytes actually read into the 1024-byte buffer.
        while ((length = is.read(buffer)) > 0) {
            os.write(buffer, 0, length);
        }
        is.close();
        os.close();
    }

    /**
     * Returns an empty list when the file has not been copied yet. Otherwise it expects a
     * top-level object whose "data" array holds objects, each handed to the RosterCode constructor
     * in file order.
     */
    public ArrayList<RosterCode> getCompanies() throws IOException {
        File companyFile = new File(context.getFilesDir(), "CodeList");
        ArrayList<RosterCode> companies = new ArrayList<>();
        if (companyFile.exists()) {
            String jsonData = FileUtils.readFileToString(companyFile, "UTF-8");
            JsonParser parser = new JsonParser();
            JsonElement tradeElement = parser.parse(jsonData);
            if (tradeElement == null) {
                return companies;
            }
            JsonObject dataJsonObject = tradeElement.getAsJsonObject();

            JsonArray crewJsonArray = dataJsonObject.get("data").getAsJsonArray();
            for (int i = 0; i < crewJsonArray.size(); i++) {
                JsonElement dataElement = crewJsonArray.get(i);
                JsonObject dataObject = dataElement.getAsJsonObject();
                RosterCode companyObject = new RosterCode(dataObject);
                companies.add(companyObject);
            }
        }
        return companies;
    }

    /**
     * The first matching definition wins. When the list has entries but none matches the result is
     * "", and when the list is empty it is null; for example, with codes [A, B] and code B, the
     * loop sets "" at A, then B's definition, and stops.
     */
    public String getDesCode(String code) {
        ArrayList<RosterCode> rosterCodes = null;
        try {
            rosterCodes = getCompanies();
        } catch (IOException e) {
            e.printStackTrace();
        }
        String des = null;
        for (RosterCode rosterCode: rosterCodes) {
            if (rosterCode.getCode().equals(code)) {
                des = rosterCode.getDefinition();
                break;
            } else {
                des = "";
            }
        }
        return des;
    }

    /**
     * The first entry with a matching id wins; when no id matches, a blank RosterCode is returned
     * instead of null.
     */
    public RosterCode getCodeById(int id) {
        RosterCode rosterCode = new RosterCode();
        ArrayList<RosterCode> rosterCodes = null;
        try {
            rosterCodes = getCompanies();
        } catch (IOException e) {
            e.printStackTrace();
        }
        for (RosterCode code: rosterCodes) {
            if (code.getId() ==id) {
                rosterCode = code;
                break;
            }
        }
        return rosterCode;
    }
}
