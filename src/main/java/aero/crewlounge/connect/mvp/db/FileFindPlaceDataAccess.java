/*
 * Serves place entries from a JSON file named FindPlace in the app's internal files directory,
 * seeded once from the bundled asset of the same name. getListFindPlace maps each element of the
 * file's "data" array to a FindPlaceModel with Gson. getListPlaceByIcao filters that full list by
 * airport code, rereading the file on each call.
 */
package aero.crewlounge.connect.mvp.db;

import aero.crewlounge.connect.mvp.model.FindPlaceModel;

import android.content.Context;

import com.google.gson.Gson;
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

public class FileFindPlaceDataAccess {
    private Context context;

    public FileFindPlaceDataAccess(Context context) {
        this.context = context;
    }

    /**
     * Copies only when no FindPlace file exists yet, so an existing file is never replaced by the
     * asset.
     */
    public void copyShareListFile() throws IOException {
        File f = new File(context.getFilesDir(), "FindPlace");
        if (f.exists()) {
            return;
        }
        InputStream is = context.getAssets().open("FindPlace");
        OutputStream os = new FileOutputStream(context.getFilesDir() + "/" + "FindPlace");
        byte[] buffer = new byte[1024];
        int length;
        while ((length = is.read(buffer)) > 0) {
            os.write(buffer, 0, length);
        }
        is.close();
        os.close();
    }

    /**
     * One Gson instance maps each array element to a FindPlaceModel by field name. Returns an
     * empty list when the file has not been copied yet.
     */
    public ArrayList<FindPlaceModel> getListFindPlace() throws IOException {
        File placeFile = new File(context.getFilesDir(), "FindPlace");
        ArrayList<FindPlaceModel> listPlace = new ArrayList<>();
        Gson gson = new Gson();
        if (placeFile.exists()) {
            String jsonData = FileUtils.readFileToString(placeFile, "UTF-8");
            JsonParser parser = new JsonParser();
            JsonElement tradeElement = parser.parse(jsonData);
            if (tradeElement == null) {
                return listPlace;
            }
            JsonObject dataJsonObject = tradeElement.getAsJsonObject();

            JsonArray placeJsonArray = dataJsonObject.get("data").getAsJsonArray();
            for (int i = 0; i < placeJsonArray.size(); i++) {
                JsonElement dataElement = placeJsonArray.get(i);
                FindPlaceModel placeModel = gson.fromJson(dataElement, FindPlaceModel.class);
                listPlace.add(placeModel);
            }


        }
        return listPlace;
    }

    /**
     * Keeps, in file order, the places whose getAirports value contains code, and returns an empty
     * list when none do.
     */
    public ArrayList<FindPlaceModel> getListPlaceByIcao(String code) throws IOException {
        ArrayList<FindPlaceModel> listPlace = getListFindPlace();
        ArrayList<FindPlaceModel> listPlaceSearch = new ArrayList<>();
        for (FindPlaceModel findPlaceModel: listPlace) {
            if (findPlaceModel.getAirports().contains(code)) {
                listPlaceSearch.add(findPlaceModel);
            }
        }
        return listPlaceSearch;
    }



}
