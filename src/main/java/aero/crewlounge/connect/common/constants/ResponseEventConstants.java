/*
 * Short keys naming the fields of an event entry, such as UTC start and end, time zones, places,
 * aircraft data and duty type.
 */
package aero.crewlounge.connect.common.constants;

public class ResponseEventConstants {

    public static String EVENT_ID = "v_id";
    public static String EVENT_DESCRIPTION = "v_rt";
    public static String EVENT_CODE = "v_rc";
    /**
     * This shares its key with EVENT_CODE, so both name the same field of an event.
     */
    public static String FLIGHT_NUMBER = "v_rc";
    public static String AIRCARFT_REG = "ac_reg";
    public static String AIRCARFT_MODEL = "ac_mod";
    public static String DUTY_TYPE = "v_dt";
    public static String DISTANCE = "dist";
    public static String END_UTC = "e_utc";
    public static String START_UTC = "s_utc";
    public static String START_TIMEZONE = "s_tz";
    public static String END_TIMEZONE = "e_tz";
    public static String DEPARTURE = "s_pl";
    public static String DESTINATION = "e_pl";
    public static String PAIR = "pair";
    public static String TRANING = "trng";
    public static String NOTES = "notes";

}
