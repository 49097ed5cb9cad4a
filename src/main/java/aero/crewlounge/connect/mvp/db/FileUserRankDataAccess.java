/*
 * Keeps a local copy of the bundled UserRankList JSON asset and maps rank ids and names in both
 * directions. copyUserRankListFile must run first to seed the files directory. Each lookup then
 * re-reads and re-parses the whole file through getListUserRank, so results follow the current
 * file and nothing is cached.
 */
package aero.crewlounge.connect.mvp.db;

import aero.crewlounge.connect.mvp.model.RankFunctionModel;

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

public class FileUserRankDataAccess {
    private Context context;

    public FileUserRankDataAccess(Context context){
        this.context = context;
    }

    /**
     * Returns early if the local file exists, so the asset is copied at most once and never
     * replaces an existing copy.
     */
    public void copyUserRankListFile() throws IOException {
        File file = new File(context.getFilesDir(), "UserRankList");
        if (file.exists()) {
            return;
        }
        InputStream myInput;
        OutputStream myOutput = null;

        // Open the bundled asset as the input stream
        myInput = context.getAssets().open("UserRankList");

        // Destination path in the app's files directory
        String fullPath = context.getFilesDir() + "/UserRankList";

        //Open the destination file as the output stream
        myOutput = new FileOutputStream(fullPath);

        // Transfer bytes from the input file to the output file
        byte[] buffer = new byte[1024];
        int length;
        // read returns -1 at end of stream; only length bytes are written, so a partial final
        // buffer is copied exactly.
        while ((length = myInput.read(buffer)) > 0) {
            myOutput.write(buffer, 0, length);
        }

        //Close the streams
        myInput.close();
        myOutput.close();
    }

    /**
     * Parses a JSON object whose "data" array holds one rank per element, kept in file order. With
     * no file the list is empty; without a "data" member getAsJsonArray is called on null and
     * throws.
     */
    public ArrayList<RankFunctionModel> getListUserRank() throws IOException {
        File file = new File(context.getFilesDir(), "UserRankList");
        ArrayList<RankFunctionModel> listData = new ArrayList<RankFunctionModel>();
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
                listData.add(new RankFunctionModel(item.getAsJsonObject()));
            }
        }
        return listData;
    }

    /**
     * Returns "Not Specified" for an unknown id; with duplicate ids the last entry in the file
     * wins, because the loop never breaks.
     */
    public String getNameRank(int id) throws IOException {
        String name = "Not Specified";
        ArrayList<RankFunctionModel> listUserRank = getListUserRank();
        for(RankFunctionModel item : listUserRank){
            if(id == item.getId()){
                name = item.getName();
            }
        }
        return name;
    }

    /**
     * Matching is exact and case-sensitive; an unknown name returns 0, the last match wins, and a
     * null name throws NullPointerException on name.equals.
     */
    public int getIdRank(String name) throws IOException {
        int id = 0;
        ArrayList<RankFunctionModel> listUserRank = getListUserRank();
        for(RankFunctionModel item : listUserRank){
            if(name.equals(item.getName())){
                id = item.getId();
            }
        }
        return id;
    }

    /**
     * Names come out in file order with duplicates kept, so index i here matches index i of
     * getListUserRank.
     */
    public ArrayList<String> getListNameRank() throws IOException {
        ArrayList<RankFunctionModel> listUserRank = getListUserRank();
        ArrayList<String> listNameRank = new ArrayList<String>();
        for(RankFunctionModel item : listUserRank){
            listNameRank.add(item.getName());
        }
        return listNameRank;
    }
}
