/*
 * Serves friend-share entries from a JSON file named FriendShareList in the app's internal files
 * directory, seeded once from the bundled asset of the same name. getListFriendShare builds a
 * FriendShare from each object in the file's "data" array.
 */
package aero.crewlounge.connect.mvp.db;

import aero.crewlounge.connect.mvp.model.FriendShare;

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

public class FileFriendShareDataAccess {
    private Context context;

    public FileFriendShareDataAccess(Context context) {
        this.context = context;
    }

    /**
     * Copies only when no FriendShareList file exists yet, so an existing file is never replaced
     * by the asset.
     */
    public void copyShareFriendListFile() throws IOException {
        File f = new File(context.getFilesDir(), "FriendShareList");
        if (f.exists()) {
            return;
        }
        InputStream is = context.getAssets().open("FriendShareList");
        OutputStream os = new FileOutputStream(context.getFilesDir() + "/" + "FriendShareList");
        byte[] buffer = new byte[1024];
        int length;
        while ((length = is.read(buffer)) > 0) {
            os.write(buffer, 0, length);
        }
        is.close();
        os.close();
    }


    /**
     * Read failures are caught and printed here, so this method declares no checked exception. It
     * returns whatever entries were built before the failure, or an empty list if the file is
     * missing.
     */
    public ArrayList<FriendShare> getListFriendShare() {
        File companyFile = new File(context.getFilesDir(), "FriendShareList");
        ArrayList<FriendShare> listFriendShare = new ArrayList<>();
        try {

            if (companyFile.exists()) {
                String jsonData = FileUtils.readFileToString(companyFile, "UTF-8");
                JsonParser parser = new JsonParser();
                JsonElement tradeElement = parser.parse(jsonData);
                // A parse result that is null, or that yields no object, gives an empty list.
                if (tradeElement == null || tradeElement.getAsJsonObject() == null) {
                    return listFriendShare;
                }
                JsonObject dataJsonObject = tradeElement.getAsJsonObject();

                JsonArray friendShareJsonArray = dataJsonObject.get("data").getAsJsonArray();
                for (int i = 0; i < friendShareJsonArray.size(); i++) {
                    JsonElement dataElement = friendShareJsonArray.get(i);
                    JsonObject dataObject = dataElement.getAsJsonObject();
                    FriendShare friendObject = new FriendShare(dataObject);
                    listFriendShare.add(friendObject);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return listFriendShare;
    }



}
