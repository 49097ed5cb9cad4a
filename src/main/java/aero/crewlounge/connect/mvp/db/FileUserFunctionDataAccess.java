/*
 * Keeps a local copy of the bundled UserFunctionList JSON asset and looks up function names by
 * numeric id in it. copyUserFunctionListFile must run first to seed the files directory. After
 * that, getNameFunction re-reads and re-parses the file on each call through getListUserFunction,
 * with nothing cached between calls.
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

public class FileUserFunctionDataAccess {
    private Context context;

    public FileUserFunctionDataAccess(Context context){
        this.context = context;
    }

    /**
     * Copies only when no local file exists, so a copy already in place is kept unchanged.
     */
    public void copyUserFunctionListFile() throws IOException {
        File file = new File(context.getFilesDir(), "UserFunctionList");
        if (file.exists()) {
            return;
        }
        InputStream myInput;
        OutputStream myOutput = null;

        // Open the bundled asset as the input stream
        myInput = context.getAssets().open("UserFunctionList");

        // Destination path in the app's files directory
        String fullPath = context.getFilesDir() + "/UserFunctionList";

        //Open the destination file as the output stream
        myOutput = new FileOutputStream(fullPath);

        // Transfer bytes from the input file to the output file
        byte[] buffer = new byte[1024];
        int length;
        // read returns -1 at end of stream; writing just length bytes keeps the last, shorter
        // chunk exact.
        while ((length = myInput.read(buffer)) > 0) {
            myOutput.write(buffer, 0, length);
        }

        //Close the streams
        myInput.close();
        myOutput.close();
    }

    /**
     * Expects a JSON object with a "data" array; each element becomes a RankFunctionModel in file
     * order. An absent file yields an empty list, and a missing "data" member makes getAsJsonArray
     * throw on null.
     */
    public ArrayList<RankFunctionModel> getListUserFunction() throws IOException {
        File file = new File(context.getFilesDir(), "UserFunctionList");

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
     * Falls back to "Not Specified" when no entry has this id; the loop does not break, so the
     * last entry with a duplicate id decides the name.
     */
    public String getNameFunction(int id) throws IOException {
        String name = "Not Specified";
        ArrayList<RankFunctionModel> listUserFunction = getListUserFunction();

        for(RankFunctionModel item : listUserFunction){
            if(id == item.getId()){
                name = item.getName();
            }
        }
        return name;
    }
}
