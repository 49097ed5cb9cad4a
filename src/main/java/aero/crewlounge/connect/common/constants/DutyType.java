/*
 * Integer codes for the kinds of duty, numbered one to eight with no zero, each a distinct
 * compile-time constant.
 */
package aero.crewlounge.connect.common.constants;

public class DutyType {

    public static final int FLIGHT = 1;
    public static final int SIMULATOR = 2;
    public static final int OTHER = 3;
    public static final int ALL_DAY_EVENT = 4;
    public static final int ALL_DAY_OFF = 5;
    public static final int HOTEL = 6;
    public static final int FDP = 7;
    public static final int DEADHEAD = 8;
}
