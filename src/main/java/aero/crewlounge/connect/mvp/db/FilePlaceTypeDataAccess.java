/*
 * Serves place main types and sub types, both stored under the "data" object of one JSON file
 * named FindPlaceType in the app's internal files directory. That file is seeded once from the
 * bundled asset of the same name. getListMainType and getListSubType map the "mainTypes" and
 * "subTypes" arrays with Gson. The lookup methods reparse the file on every call to translate
 * between type names and numeric ids, or to list the sub type names under one main type.
 */
package aero.crewlounge.connect.mvp.db;

import aero.crewlounge.connect.mvp.model.PlaceMainTypeModel;
import aero.crewlounge.connect.mvp.model.PlaceSubTypeModel;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import org.apache.commons.io.FileUtils;

public class FilePlaceTypeDataAccess {
    private Context context;

    public FilePlaceTypeDataAccess(Context context) {
        this.context = context;
    }

    /**
     * Copies only when no FindPlaceType file exists yet, so an existing file is never replaced by
     * the asset.
     */
    public void copySubTypeListFile() throws IOException {
        File f = new File(context.getFilesDir(), "FindPlaceType");
        if (f.exists()) {
            return;
        }
        InputStream is = context.getAssets().open("FindPlaceType");
        OutputStream os = new FileOutputStream(context.getFilesDir() + "/" + "FindPlaceType");
        byte[] buffer = new byte[1024];
        int length;
        while ((length = is.read(buffer)) > 0) {
            os.write(buffer, 0, length);
        }
        is.close();
        os.close();
    }



    /**
     * Gson maps the "subTypes" array into an array of models. Returns an empty list when the file
     * is missing.
     */
    public ArrayList<PlaceSubTypeModel> getListSubType() throws IOException {
        File placeFile = new File(context.getFilesDir(), "FindPlaceType");
        ArrayList<PlaceSubTypeModel> listSubType = new ArrayList<>();
        Gson gson = new Gson();
        if (placeFile.exists()) {
            String jsonData = FileUtils.readFileToString(placeFile, "UTF-8");
            JsonParser parser = new JsonParser();
            JsonElement tradeElement = parser.parse(jsonData);
            if (tradeElement == null) {
                return listSubType;
            }
            JsonObject objectLv1 = tradeElement.getAsJsonObject();
            JsonObject objectLv2 = (JsonObject) objectLv1.get("data");
            PlaceSubTypeModel[] subType = gson.fromJson(objectLv2.get("subTypes").getAsJsonArray(), PlaceSubTypeModel[].class);
            // Arrays.asList gives a fixed-size view, so copying it into a new ArrayList lets
            // callers add or remove entries.
            listSubType = new ArrayList<PlaceSubTypeModel>(Arrays.asList(subType));
        }
        return listSubType;
    }

    /**
     * Returns, in file order, the names of the sub types whose main type equals mainId, and an
     * empty list when none match.
     */
    public ArrayList<String> getListSubById(int mainId) throws IOException {
        ArrayList<String> listSubTypeByMainType = new ArrayList<>();
        ArrayList<PlaceSubTypeModel> subType = getListSubType();
        for (PlaceSubTypeModel subTypeModel : subType) {
            if (mainId == (subTypeModel.getMainType())) {
                listSubTypeByMainType.add(subTypeModel.getName());
            }
        }
        return listSubTypeByMainType;
    }

    /**
     * The loop has no break, so when names repeat the last match wins. A name found nowhere
     * returns 0; for example, main types [(1,"Food"), (3,"Food")] and "Food" give 3.
     */
    public int getMainIdByName(String mainTypeName) throws IOException {
        int mainId = 0;
        ArrayList<PlaceMainTypeModel> mainTypeModels = getListMainType();
        for (PlaceMainTypeModel mainTypeModel : mainTypeModels) {
            if (mainTypeName.equals(mainTypeModel.getName())) {
                mainId = mainTypeModel.getId();
            }
        }
        return mainId;
    }

    /**
     * Like getMainIdByName: the last sub type with an equal name wins, and 0 is returned when none
     * matches.
     */
    public int getSubIdByName(String subTypeName) throws IOException {
        int subId = 0;
        ArrayList<PlaceSubTypeModel> subTypeModels = getListSubType();
        for (PlaceSubTypeModel subTypeModel : subTypeModels) {
            if (subTypeName.equals(subTypeModel.getName())) {
                subId = subTypeModel.getId();
            }
        }
        return subId;
    }

    /**
     * Same parse as getListSubType, reading the "mainTypes" array instead, and the list is copied
     * the same way so callers can change it.
     */
    public ArrayList<PlaceMainTypeModel> getListMainType() throws IOException {
        File placeFile = new File(context.getFilesDir(), "FindPlaceType");
        ArrayList<PlaceMainTypeModel> listMainType = new ArrayList<>();
        Gson gson = new Gson();
        if (placeFile.exists()) {
            String jsonData = FileUtils.readFileToString(placeFile, "UTF-8");
            JsonParser parser = new JsonParser();
            JsonElement tradeElement = parser.parse(jsonData);
            if (tradeElement == null) {
                return listMainType;
            }
            JsonObject objectLv1 = tradeElement.getAsJsonObject();
            JsonObject objectLv2 = (JsonObject) objectLv1.get("data");
            PlaceMainTypeModel[] mainType = gson.fromJson(objectLv2.get("mainTypes").getAsJsonArray(), PlaceMainTypeModel[].class);
            listMainType = new ArrayList<PlaceMainTypeModel>(Arrays.asList(mainType));
        }
        return listMainType;
    }
}
