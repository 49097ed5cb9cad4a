/*
 * Turns coordinates stored as integers into degree-and-minute strings with a hemisphere letter.
 * The last three digits hold minutes to one decimal and the digits before them hold degrees.
 */
package aero.crewlounge.connect.util;

import android.util.Log;

public class LocationUtils {

	private static Float convertToDecimal(String hrs, String mins, String secs, boolean isPos) {
		int decSign;

		Float deciDegr = 0F;
		deciDegr = Float.parseFloat(hrs) + Float.parseFloat(mins + "." + secs) / 60F;
		if (!isPos) {
			decSign = -1;
		} else {
			decSign = 1;
		}

		deciDegr *= decSign;
		return deciDegr;
	}

	/**
	 * Example: 12345 gives degrees "12", padded to "012", and minutes "34.5", so "W 012° 34.5";
	 * -12345 gives "E 012° 34.5". Zero returns an empty string.
	 */
	public static String getPrintableLongitude(int longitude) {
		String result = "";
		if (longitude == 0) {
			return result;
		}

		try {
			// A value with fewer than three digits throws in substring, is logged and returns an
			// empty string; exactly three digits give zero degrees.
			String sLong = String.valueOf(longitude);
			if (longitude < 0) {
				// Starting at position 1 skips the minus sign.
				String deg = sLong.substring(1, sLong.length() - 3);
				while (deg.length() < 3) {
					deg = String.format("0%s", deg);
				}

				String minute = sLong.substring(sLong.length() - 3);
				// Splits the three trailing digits into two whole minutes and one tenth, so "345"
				// becomes "34.5".
				minute = String.format("%s.%s", minute.substring(0, minute.length() - 1), sLong.substring(sLong.length() - 1, sLong.length()));
				result = String.format("E %s° %s", deg, minute);
			} else {
				String deg = sLong.substring(0, sLong.length() - 3);
				while (deg.length() < 3) {
					deg = String.format("0%s", deg);
				}

				String minute = sLong.substring(sLong.length() - 3);
				minute = String.format("%s.%s", minute.substring(0, minute.length() - 1), sLong.substring(sLong.length() - 1, sLong.length()));
				result = String.format("W %s° %s", deg, minute);
			}
		} catch (IndexOutOfBoundsException e) {
			Log.e("LocationUtils.java", "getPrintableLongitude() exception", e);
		} catch (Exception ex) {
			Log.e("LocationUtils.java", "getPrintableLongitude() exception", ex);
		}

		return result;
	}

	/**
	 * Uses the same layout with two-digit degrees: 5123 gives "N 05° 12.3" and -5123 gives "S 05°
	 * 12.3".
	 */
	public static String getPrintableLatitude(int latitude) {
		String result = "";
		if (latitude == 0) {
			return result;
		}

		try {
			String sLong = String.valueOf(latitude);

			if (latitude < 0) {
				String deg = sLong.substring(1, sLong.length() - 3);
				while (deg.length() < 2) {
					deg = String.format("0%s", deg);
				}

				String minute = sLong.substring(sLong.length() - 3);
				minute = String.format("%s.%s", minute.substring(0, minute.length() - 1), sLong.substring(sLong.length() - 1, sLong.length()));
				result = String.format("S %s° %s", deg, minute);
			} else {
				String deg = sLong.substring(0, sLong.length() - 3);
				while (deg.length() < 2) {
					deg = String.format("0%s", deg);
				}

				String minute = sLong.substring(sLong.length() - 3);
				minute = String.format("%s.%s", minute.substring(0, minute.length() - 1), sLong.substring(sLong.length() - 1, sLong.length()));
				result = String.format("N %s° %s", deg, minute);
			}
		} catch (IndexOutOfBoundsException e) {
			Log.e("LocationUtils.java", "getPrintableLatitude() exception", e);
		} catch (Exception ex) {
			Log.e("LocationUtils.java", "getPrintableLatitude() exception", ex);
		}

		return result;
	}
}
