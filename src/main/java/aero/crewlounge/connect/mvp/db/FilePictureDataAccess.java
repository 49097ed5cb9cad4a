/*
 * Serves one weekly picture record from a JSON file named PictureWeek in the app's internal files
 * directory, seeded once from the bundled asset of the same name. getPictureWeek builds a
 * PictureWeekModel from the "data" object in that file.
 */
package aero.crewlounge.connect.mvp.db;

import aero.crewlounge.connect.mvp.model.PictureWeekModel;

import android.content.Context;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.io.FileUtils;

public class FilePictureDataAccess {
    private Context context;

    public FilePictureDataAccess(Context context) {
        this.context = context;
    }

    /**
     * Copies only when no PictureWeek file exists yet, so an existing file is never replaced by
     * the asset.
     */
    public void copyPictureListFile() throws IOException {
        File f = new File(context.getFilesDir(), "PictureWeek");
        if (f.exists()) {
            return;
        }
        InputStream is = context.getAssets().open("PictureWeek");
        OutputStream os = new FileOutputStream(context.getFilesDir() + "/" + "PictureWeek");
        byte[] buffer = new byte[1024];
        int length;
        while ((length = is.read(buffer)) > 0) {
            os.write(buffer, 0, length);
        }
        is.close();
        os.close();
    }


    /**
     * Returns null when the file has not been copied yet, so callers must handle a null result.
     * Otherwise it expects a top-level object holding a "data" object, which goes straight to the
     * PictureWeekModel constructor.
     */
    public PictureWeekModel getPictureWeek() throws IOException {
        File companyFile = new File(context.getFilesDir(), "PictureWeek");
        PictureWeekModel pictureWeekModel = null;
        if (companyFile.exists()) {
            String jsonData = FileUtils.readFileToString(companyFile, "UTF-8");
            JsonParser parser = new JsonParser();
            JsonObject root = parser.parse(jsonData).getAsJsonObject();
            JsonObject dataJsonObject = root.getAsJsonObject("data");
            pictureWeekModel = new PictureWeekModel(dataJsonObject);
        }
        return pictureWeekModel;
    }



}
