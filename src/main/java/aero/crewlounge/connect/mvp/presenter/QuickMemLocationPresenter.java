/*
 * Formats coordinates as degree-minute-second text with a hemisphere letter. Also picks the most
 * accurate last-known fix among the enabled location providers.
 */
package aero.crewlounge.connect.mvp.presenter;

import aero.crewlounge.connect.mvp.base.BasePresenter;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import androidx.core.app.ActivityCompat;

import java.util.List;

public class QuickMemLocationPresenter extends BasePresenter {

    private static final int TYPE_LAT = 1;
    private static final int TYPE_LNG = 2;

    /**
     * For example, 51.4775 as TYPE_LAT converts to "51:28:39.0" and becomes 51°28'39"N. Seconds
     * are rounded to whole numbers. The comma is replaced because Float.parseFloat accepts only a
     * dot as the decimal mark. A TYPE other than 1 or 2 returns null.
     */
    public String initFormatDegree(double location, int TYPE) {
        String fmtDegreesTypes = null;
        // The degrees are shown without a sign: the hemisphere letter, from the sign of the value,
        // tells it (-0.45 is 0°27'...W).
        String[] fmtDegrees = Location.convert(Math.abs(location), Location.FORMAT_SECONDS).split(":");

        switch (TYPE) {
            case TYPE_LAT:
                String northSouth = location >= 0 ? "N" : "S";
                fmtDegreesTypes = fmtDegrees[0] + "°" + fmtDegrees[1] + "'" + Math.round(Float.parseFloat(fmtDegrees[2].replace(",", ".")))
                        + "\"" + northSouth;
                break;
            case TYPE_LNG:
                String eastWest = location >= 0 ? "E" : "W";
                fmtDegreesTypes = fmtDegrees[0] + "°" + fmtDegrees[1] + "'" + Math.round(Float.parseFloat(fmtDegrees[2].replace(",", ".")))
                        + "\"" + eastWest;
                break;
        }
        return fmtDegreesTypes;
    }

    /**
     * Returns the fix with the smallest accuracy radius. Returns null when no provider is enabled
     * or no provider has a cached fix.
     */
    public Location getLastKnownLocation(LocationManager locationManager, Activity activity) {
        Location location = null;
        Location l;
        List<String> providers = locationManager.getProviders(true);
        for (String provider : providers) {
            if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                // Without any location permission, return what has been found so far
                return location;
            }
            l = locationManager.getLastKnownLocation(provider);
            if (l == null) {
                continue;
            }
            // A smaller getAccuracy value is a tighter radius and therefore a better fix.
            if (location == null || l.getAccuracy() < location.getAccuracy()) {
                location = l;
            }
        }
        return location;
    }

}
