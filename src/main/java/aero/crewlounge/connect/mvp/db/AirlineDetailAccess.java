/*
 * Keeps a Context so that copyAirlineDetailFile can build a File named AirlineDetail in the app's
 * internal files directory and check whether it exists.
 */
package aero.crewlounge.connect.mvp.db;

import android.content.Context;

import java.io.File;
import java.io.IOException;

public class AirlineDetailAccess {

    private Context context;

    public AirlineDetailAccess(Context context) {
        this.context = context;
    }

    public void copyAirlineDetailFile() throws IOException {
        File airlineCompanyDb = new File(context.getFilesDir(), "AirlineDetail");
        airlineCompanyDb.exists();
    }
}
