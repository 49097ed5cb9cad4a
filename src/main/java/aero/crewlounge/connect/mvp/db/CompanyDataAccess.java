/*
 * Loads airline configuration from JSON files in the app's private files directory and turns it
 * into model objects. A bundled "CompanyList" asset is copied there once and then parsed into a
 * list of AirlineCompanyName entries. A separate "AirlineDetail" file is parsed into one
 * AirlineCompany by convertAirlineDetail, which can also be called directly with an element that
 * is already parsed. Two helpers read absent optional keys as "" or 0, while an absent required
 * key aborts the conversion and yields an empty default object. getCompanies returns an empty list
 * until the copied file exists, and copyCompanyListFile is what creates it.
 */
package aero.crewlounge.connect.mvp.db;

import aero.crewlounge.connect.mvp.model.AirlineCompany;
import aero.crewlounge.connect.mvp.model.AirlineCompanyName;
import aero.crewlounge.connect.mvp.model.AirlineParams;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import org.apache.commons.io.FileUtils;

public class CompanyDataAccess {

    private Context context;

    public CompanyDataAccess(Context context) {
        this.context = context;
    }

    /**
     * Copies the asset only when no copy exists yet, so an existing file is never overwritten by
     * the bundled one. The data is copied in 1 KB chunks. An IOException from open, read or write
     * propagates to the caller.
     */
    public void copyCompanyListFile() throws IOException {
        File file = new File(context.getFilesDir(), "CompanyList");

        if (!file.exists()) {
            AssetManager assetManager = context.getAssets();
            InputStream inputStream = assetManager.open("CompanyList");

            String outFileName = context.getFilesDir() + "/" + "CompanyList";

            OutputStream outputStream = new FileOutputStream(outFileName);

            byte[] buffer = new byte[1024];
            int read;
            while ((read = inputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, read);
            }

            inputStream.close();
            outputStream.close();
        }
    }

    /**
     * Expects an object with a "data" array whose entries carry id, interfaceName, companyName and
     * controllerName. A missing file gives an empty list. A missing "data" key or a top level that
     * is not an object throws out of the method, while a single bad entry is only logged and
     * skipped. Example: three entries where the second lacks "controllerName" give a list of two.
     */
    public ArrayList<AirlineCompanyName> getCompanies() throws IOException {
        File file = new File(context.getFilesDir(), "CompanyList");
        ArrayList<AirlineCompanyName> airlines = new ArrayList<AirlineCompanyName>();

        if (file.exists()) {
            String output = FileUtils.readFileToString(file, "UTF-8");

            JsonElement jsonObject = new JsonParser().parse(output);
            // A document that parses to JSON null returns the empty list before getAsJsonObject
            // can fail on it.
            if (jsonObject == null || jsonObject.isJsonNull()) return airlines;

            JsonObject mainObj = jsonObject.getAsJsonObject();
            JsonArray arrayCompanyes = mainObj.get("data").getAsJsonArray();

            for (int i = 0; i < arrayCompanyes.size(); i++) {
                try {
                    JsonObject obj = arrayCompanyes.get(i).getAsJsonObject();
                    int idCompanyObj = obj.get("id").getAsInt();
                    String interfaceName = obj.get("interfaceName").getAsString();
                    String companyName = obj.get("companyName").getAsString();
                    String controller = obj.get("controllerName").getAsString();
                    airlines.add(new AirlineCompanyName(idCompanyObj, interfaceName, companyName, controller));
                } catch (Exception ex) {
                    // Logs the raw failing entry, whether or not it has an "id" or is an object.
                    Log.d("yyy", "Fail airline entry: " + arrayCompanyes.get(i));
                }
            }
        }

        return airlines;
    }

    /**
     * Parses the cached "AirlineDetail" file. A missing file, an unreadable file or invalid JSON
     * leaves the result as a newly constructed AirlineCompany.
     */
    public AirlineCompany getCompanyById(int id) {
        AirlineCompany airlineCompany = new AirlineCompany();

        File file = new File(context.getFilesDir(), "AirlineDetail");

        if (file.exists()) {
            try {
                String output = FileUtils.readFileToString(file, "UTF-8");
                JsonElement jsonObject = new JsonParser().parse(output);
                if (jsonObject == null) return airlineCompany;

                airlineCompany = convertAirlineDetail(jsonObject);
            } catch (IOException | JsonParseException e) {
                e.printStackTrace();
            }
        }
        return airlineCompany;
    }

    /**
     * Builds an AirlineCompany from an object whose "data" member holds the company fields, its
     * "options", "released" and "viewOptions" objects, and an optional "files" array. Any
     * exception, such as one from a missing required key or a value of the wrong type, is caught
     * and the default AirlineCompany is returned. The real object is assigned only at the very
     * end, so a partly filled company is never returned.
     */
    public AirlineCompany convertAirlineDetail(JsonElement jsonObject) {
        AirlineCompany company = new AirlineCompany();

        try {
            JsonObject mainObj = jsonObject.getAsJsonObject().get("data").getAsJsonObject();

            JsonObject optionsObj = mainObj.getAsJsonObject("options");
            String online = getValue(optionsObj, "online");

            JsonObject releasedObj = mainObj.getAsJsonObject("released");
            String developer = getValue(releasedObj, "developer");
            String mobile = getValue(releasedObj, "mobile");
            String web = getValue(releasedObj, "web");
            String desktop = getValue(releasedObj, "desktop");


            // Parsing the string form accepts both 42 and "42" in the JSON. A missing "id",
            // "controller" or "htmlView" throws here and ends the conversion.
            int id = Integer.parseInt(mainObj.get("id").getAsString());
            int interfaceVersion = getValueInt(mainObj, "interfaceVersion");
            String icao = getValue(mainObj, "companyIcao");
            String iata = getValue(mainObj, "companyIata");
            String interfaceName = getValue(mainObj, "companyName");
            String controller = getValue(mainObj, "controllerName");
            String helpUrl = getValue(mainObj, "helpUrl");
            int idControl = Integer.parseInt(mainObj.get("controller").getAsString());
            int htmlView = Integer.parseInt(mainObj.get("htmlView").getAsString());
            String urlController, javascript = "";

            // Controller 5 always keeps the login URL and the script. For any other controller, an
            // "online" value of "0" blanks both; an absent "online" key reads as "", which is not
            // "0", so both are kept.
            if(idControl == 5) {
                urlController = getValue(mainObj, "loginUrl");
                javascript = getValue(mainObj, "javascript");
            } else {
                urlController = (online.equals("0")) ? "" : getValue(mainObj, "loginUrl");
                javascript = (online.equals("0")) ? "" : getValue(mainObj, "javascript");
            }

            String userAgent = getValue(mainObj, "userAgent");

            JsonArray inputObj = optionsObj.getAsJsonArray("inputs");
            String inputs = "";
            // inputs encodes the number of login fields: 2 or 3 fields give "0", 4 fields give
            // "1", and any other count gives "-1". Example: 3 fields give "0" and 5 give "-1".
            // Zero fields give "-1" whether or not the company is offline; the first branch only
            // adds a log line.
            if (inputObj.size() == 0 && online.equals("0")) {
                Log.d("yyy", "compID OFFLINE: "+Integer.valueOf(id));
                inputs = "-1";
            } else if (inputObj.size() == 2 || inputObj.size() == 3) {
                inputs = "0";
            } else if (inputObj.size() == 4) {
                inputs = "1";
            } else {
                inputs = "-1";
            }


            // usDateFormat and base are required, so an absent key throws. Each maps to 1 or "1"
            // only for "true" in any letter case, and to 0 or "0" for anything else.
            String usDateFormat = optionsObj.get("usDateFormat").getAsString();
            int dateformat = usDateFormat.equalsIgnoreCase("true") ? 1 : 0;

            String isLimitRemember = getValue(optionsObj, "offline");
            String minVersionEOF = getValue(optionsObj, "efb");
            String faa = getValue(optionsObj, "faa");

            String base = optionsObj.get("base").getAsString();
            base = base.equalsIgnoreCase("true") ? "1" : "0";
            String ranks = getValue(optionsObj, "ranks");
            String duties = getValue(optionsObj, "duties");
            String employeeCodeRegex = getValue(optionsObj, "empId");
            String rosterAlias = getValue(optionsObj, "rosterAlias");
            String captcha = getValue(optionsObj, "captcha");
            String buildCrews = getValue(optionsObj, "buildCrews");
            int detectRosterChange = getValueInt(optionsObj, "detectRosterChange");
            int useCookies = getValueInt(optionsObj, "useCookies");
            int useLoginParameters = getValueInt(optionsObj, "useLoginParameters");

            String isHaltScreen = getValue(optionsObj, "isHaltScreen");

            ArrayList<AirlineParams> inputsArr = new ArrayList<AirlineParams>();
            if (inputObj.size() != 0) {
                for (int i = 0; i < inputObj.size(); i++) {
                    JsonObject obj = inputObj.get(i).getAsJsonObject();

                    String idInputs = getValue(obj, "id");
                    String fieldInput;
                    // A field's caption comes from "label", else from "name", else it is empty.
                    if(obj.get("label") != null){
                        fieldInput = getValue(obj, "label");
                    } else if(obj.get("name") != null) {
                        fieldInput = getValue(obj, "name");
                    } else {
                        fieldInput = "";
                    }
                    String type = getValue(obj, "type");
                    String placeHolder = getValue(obj, "value");

                    inputsArr.add(new AirlineParams(idInputs, type, fieldInput, placeHolder));
                }
            }

            String prefix = getValue(optionsObj, "prefix");

            // "timezones" is required; each element is read with getAsString.
            JsonArray timezoneObj = optionsObj.getAsJsonArray("timezones");
            ArrayList<String> timezones = new ArrayList<>();
            for (int i = 0; i < timezoneObj.size(); i++) {
                timezones.add(timezoneObj.get(i).getAsString());
            }

            JsonArray filesObj = mainObj.getAsJsonArray("files");
            ArrayList<String> files = new ArrayList<>();
            // "files" is optional, and an absent array leaves the list empty.
            if(filesObj != null && filesObj.size() > 0) {
                for (int i = 0; i < filesObj.size(); i++) {
                    files.add(filesObj.get(i).getAsString());
                }
            }

            String calendarSw = getValue(optionsObj, "dateSelection");

            JsonObject viewOptionsObj = mainObj.getAsJsonObject("viewOptions");
            String viewPortal = getValue(viewOptionsObj, "viewPortal");
            String viewExtranet = (viewOptionsObj.get("viewExtranet") == null) ? "" : getValue(viewOptionsObj, "viewExtranet");
            String viewRoster = getValue(viewOptionsObj, "viewRoster");
            String current = getValue(viewOptionsObj, "current");
            String history = getValue(viewOptionsObj, "history");
            String signin = getValue(viewOptionsObj, "signin");
            String signout = getValue(viewOptionsObj, "signout");
            String download7D = getValue(viewOptionsObj, "download7D");
            String maxback = getValue(viewOptionsObj, "maxback");
            // calendarMonth defaults to "0", while most other options default to "".
            String calendarMonth = (viewOptionsObj.get("calendarMonth") == null) ? "0" : viewOptionsObj.get("calendarMonth").getAsString();

            String uuid = getValue(mainObj, "uuid");
            String image = mainObj.get("image") == null ? "" : getValue(mainObj, "image");
            String status = getValue(mainObj, "status");
            String message = getValue(mainObj, "message");

            company = new AirlineCompany(id, icao, iata, interfaceName, controller, idControl, urlController, inputs, dateformat, isLimitRemember, faa, base, ranks, duties, employeeCodeRegex,
                    rosterAlias, inputsArr, prefix, timezones, calendarSw, viewPortal, viewExtranet,
                    viewRoster, current, history, signin, signout, "", uuid, image, status, mobile, web, desktop, developer, javascript, download7D, maxback, captcha, isHaltScreen, userAgent, message, htmlView, online, buildCrews, files,minVersionEOF, calendarMonth, helpUrl, interfaceVersion, detectRosterChange, useCookies, useLoginParameters);
        } catch (Exception ex) {
            Log.d("exception", "exception");
        }
        return company;
    }


    /**
     * Returns "" for an absent key or a JSON null, and the string form of any other primitive, so
     * 5 becomes "5" and true becomes "true". A nested object value makes getAsString throw, and
     * convertAirlineDetail's catch then returns an empty company.
     */
    private String getValue(JsonObject jsonObject, String key) {
        if (!jsonObject.has(key)) return "";
        JsonElement element = jsonObject.get(key);
        return (element == null || element.isJsonNull()) ? "" : element.getAsString();
    }

    /**
     * Works like getValue but returns 0 for an absent or null value. A non-numeric string such as
     * "yes" makes getAsInt throw NumberFormatException, while "5" reads as 5.
     */
    private int getValueInt(JsonObject jsonObject, String key) {
        if (!jsonObject.has(key)) return 0;
        JsonElement element = jsonObject.get(key);
        return (element == null || element.isJsonNull()) ? 0 : element.getAsInt();
    }
}
