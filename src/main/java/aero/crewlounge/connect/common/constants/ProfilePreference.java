/*
 * Key strings for stored profile and account preferences. Every value is lower case and starts
 * with "pref_", and all sixteen differ, so each key addresses its own entry.
 */
package aero.crewlounge.connect.common.constants;

public class ProfilePreference {

    /**
     * Changing a value changes which stored entry it reads or writes.
     */
    public static final String PREF_PROFILE_EMAIL = "pref_profile_email";
    public static final String PREF_PROFILE_DOB = "pref_profile_dob";
    public static final String PREF_PROFILE_OLD_TIMESTAMP = "pref_profile_old_timestamp";
    public static final String PREF_COMPANY = "pref_company";
    public static final String PREF_FIRST_NAME = "pref_first_name";
    public static final String PREF_LAST_NAME = "pref_last_name";
    public static final String PREF_PROFILE_PICTURE = "pref_profile_picture";
    public static final String PREF_PROFILE_GENDER = "pref_profile_gender";
    public static final String PREF_EMPLOYEE_ID = "pref_employee_id";
    public static final String PREF_REGISTRATION_TYPE = "pref_registration_type";
    public static final String PREF_PROFILE_PHONE = "pref_profile_phone";
    public static final String PREF_PROFILE_EXPIRE_DATE = "pref_profile_expire_date";
    public static final String PREF_PROFILE_ABOUT = "pref_profile_about";
    public static final String PREF_LIKED_FB = "pref_liked_fb";
    /**
     * The value drops the "profile" part that the constant name carries, so lookups must use this
     * exact string.
     */
    public static final String PREF_PROFILE_MESSAGE = "pref_message";
    public static final String PREF_API_KEY = "pref_api_key";

}
