/*
 * Derives a numeric license checksum from user, serial and account strings, and reads the stored
 * license expiry to decide validity, days left and the expiry text for the UI. The expiry is kept
 * in shared preferences as epoch seconds under "pref_expired_date_cc", and a separate "expired"
 * preference can mark the license expired whatever the date says. checkLicense reads that flag
 * first, isUseTestAccount builds on checkLicense, and getLicenseText uses both before formatting
 * the date.
 */
package aero.crewlounge.connect.util;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.common.constants.Constants;
import aero.crewlounge.connect.common.constants.DateFormat;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class LicenseUtils {

	/**
	 * Returns the full sum followed by its remainder modulo 97 as two digits, or an empty string
	 * when an input is too short for the fixed indexes.
	 */
	public static String getChecksum(int intSeed, String userName, String serialnumber, String accountNumber) {
		userName = userName.toUpperCase();
		serialnumber = serialnumber.toLowerCase();

		String checkSum = "";

		try {
			int intUserNameStringIdentifier = 0;
			int intMultInterval = 3;
			// Weights characters 2 to 7 of the uppercased name by 3, so the name needs at least 8
			// characters.
			for (char charIndex = 2; charIndex < 8; charIndex++)
				intUserNameStringIdentifier += userName.charAt(charIndex) * intMultInterval;

			intUserNameStringIdentifier *= 13;
			intUserNameStringIdentifier += intSeed;

			int intPasswordStringIdentifier = 0;
			intMultInterval = 7;
			// Weights characters 4 to 9 of the lowercased serial by 7, so the serial needs at
			// least 10 characters.
			for (char charIndex = 4; charIndex < 10; charIndex++)
				intPasswordStringIdentifier += serialnumber.charAt(charIndex) * intMultInterval;

			intPasswordStringIdentifier *= 17;
			// Reads account characters 5 to 10 as an integer; a non-numeric slice throws
			// NumberFormatException, which the catch below does not handle.
			intPasswordStringIdentifier += Integer.valueOf(accountNumber.substring(5, 11));
			intPasswordStringIdentifier += intUserNameStringIdentifier;
			checkSum = String.format("%02d", intPasswordStringIdentifier % 97);
			// Example: name "ABCDEFGH", seed 5, serial "0123456789" and account "00000123456" give
			// 16268 for the name part and 38913 + 123456 + 16268 = 178637 here; 178637 % 97 = 60,
			// so the result is "17863760".
			checkSum = intPasswordStringIdentifier + checkSum;
		} catch (IndexOutOfBoundsException e) {
			checkSum = "";
		}

		return checkSum;
	}

    /**
     * Returns the number of days until the license expires, when that is within the next 15 days; otherwise 0.
     */
    public static long liceseExpiring(Context context) {
        String expired = StorageUtils.getStringFromSharedPref(context, "pref_expired_date_cc");

        // Anchors the current time at 23:59 of the current UTC day, so an expiry before that
        // moment does not count as remaining.
        Calendar now = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        now.set(Calendar.HOUR_OF_DAY, 23);
        now.set(Calendar.MINUTE, 59);
        now.set(Calendar.MILLISECOND, 0);

        long currentTime = now.getTimeInMillis();
        now.add(Calendar.DAY_OF_MONTH,15);
        long nextFiveteen = now.getTimeInMillis();

        if (TextUtils.isEmpty(expired)) {
            return 0L;
        }
        long remaining = 0L;
        long expiredTime = 0;
        try {
            // The stored value is in epoch seconds; an unparsable value leaves 0, which fails the
            // window test and returns 0.
            expiredTime = Long.parseLong(expired) * 1000L;
        } catch (NumberFormatException e) {
            // DO NOTHING
        }
        if(currentTime < expiredTime && expiredTime < nextFiveteen) {
            // Integer division keeps whole days only: an expiry 3.5 days after the anchor returns
            // 3, and one under a day away returns 0.
            remaining = (expiredTime - currentTime) / (1000 * 60 * 60 * 24);
        } else {
            remaining = 0L;
        }

        return remaining;
    }

    /**
     * True only when the expired flag is unset, an expiry is stored and it falls after 23:59 of
     * the current UTC day; an unparsable date counts as 0 and gives false.
     */
    public static boolean checkLicense(Context context) {
        if(isLicenseExpire(context)) {
            return false;
        }

        String expired = StorageUtils.getStringFromSharedPref(context, "pref_expired_date_cc");

        Calendar now = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        now.set(Calendar.HOUR_OF_DAY, 23);
        now.set(Calendar.MINUTE, 59);
        now.set(Calendar.MILLISECOND, 0);

        long currentTime = now.getTimeInMillis();

        if (TextUtils.isEmpty(expired)) {
            return false;
        }

        long expiredTime = 0;
        try {
            expiredTime = Long.parseLong(expired) * 1000;
        } catch (Exception e) {
            // DO NOTHING
        }

        boolean result;
        if (currentTime < expiredTime) {
            result = true;
        } else {
            result = false;
        }

        return result;
    }


	/**
	 * Returns the license expiry text shown on the UI.
	 */
	public static String getLicenseText(Context context) {
		String expired = StorageUtils.getStringFromSharedPref(context, "pref_expired_date_cc");
		boolean isLogin = StorageUtils.getBooleanFromSharedPref(context, "registeredUser", false);

		String expireText = context.getString(R.string.demo);

		// The date is shown only for a non-test account that is unregistered or not flagged
		// expired; otherwise the demo text stays.
		if (!isUseTestAccount(context) && (!isLogin || !isLicenseExpire(context))) {
			if (TextUtils.isEmpty(expired)) {
				expireText = context.getString(R.string.demo);
			} else {
				try {
					long timestamp = Long.parseLong(expired) * 1000;
                    String dateString = DateFormat.LICENSE_PAGE_FORMAT.format(timestamp);

                    if (dateString.length() >= 10 && "01/01/2099".equals(dateString.substring(6,10)) ) {
						expireText = context.getString(R.string.mcc_response_lifetime);
					} else {
                        // The UTC calendar only carries the instant; SimpleDateFormat renders it
                        // in the device's default time zone and locale.
                        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
                        calendar.setTimeInMillis(timestamp);

                        Date date = calendar.getTime();
                        String strDate = new SimpleDateFormat("dd MMM yyyy").format(date);

						expireText = strDate;
					}
				} catch (Exception ex) {
					Log.e("LicenseUtils", "Exception", ex);
				}
			}
		}


		return expireText;
	}

	/**
	 * A missing "expired" preference defaults to Constants.EXPIRE, so the license counts as
	 * expired until another value is stored.
	 */
	public static boolean isLicenseExpire(Context context) {
		String expired = StorageUtils.getStringFromSharedPref(context, "expired", Constants.EXPIRE);

		return Constants.EXPIRE.equals(expired);
	}
	
	/**
	 * True when checkLicense fails and the user is not registered, so an unregistered user with an
	 * expired flag is a test account.
	 */
	public static boolean isUseTestAccount(Context context) {
		return !checkLicense(context) && !StorageUtils.getBooleanFromSharedPref(context, "registeredUser", false);
	}
}
