/*
 * Gives integer IDs to named airline roster sources. Most names start with the roster system they
 * use. Other code compares these values with int IDs such as the airlineID field in the support
 * class. The values are compile-time constants, so classes that use them copy the numbers in when
 * compiled and must be recompiled after any change. The values are neither sequential nor all
 * unique.
 */
package aero.crewlounge.connect.common.constants;

public class AirlineIDConstants {
    public static final int IDPS_TUI_FLY_BELGIUM = 1;
    /**
     * Shares the value 1 with the constant above it, so an ID of 1 cannot tell the two apart, and
     * a switch statement cannot use both as case labels, because Java rejects duplicate case
     * values.
     */
    public static final int TUIFLY_BELGIUM = 1;
    public static final int TUIFLY_NODRIC = 20;
    public static final int AIMS_EASYJET_2 = 200;
    public static final int AIMS_QATAR_AIRWAYS = 27;
    public static final int AIMS_GULF_AIR = 65;
    public static final int BRITISH_FLIGHT = 40;
    public static final int BRITISH_CABIN = 362;
    public static final int AIMS_DHL_BAHREIN = 366;
    public static final int AIMS_PRIVATE_AIR = 42;
    public static final int AIMS_OLYMPIC_AIR = 41;
    public static final int AIMS_FLYBE = 17;
    public static final int AIMS_AER_LINGUS = 44;
    public static final int AIMS_AEGEAN_AIRLINES = 36;
    public static final int AIMS_AIR_ASTANA = 49;
    public static final int AIMS_BMI_REGIONAL = 74;
    public static final int AIR_MALTA = 114;
    public static final int AIR_MALTA_CABIN = 329;
    public static final int AIR_ATLANTA = 80;
    public static final int AIMS_EASYJET_CONNECTED = 14;
    public static final int FLIGHTWEB_EMIRATES = 37;

    /**
     * IDs in this group are spread across a wide range, from 7 to 456, in no order, so a new
     * constant has to be checked against every existing value; a reused number would be treated as
     * the same airline.
     */
    public static final int SABRE_AIRCREW_SINGAPORE = 173;
    public static final int SABRE_AIRCREW_SAUDI_ARABIAN = 118;
    public static final int SABRECWP_SRILANKAN_AIRLINES = 208;
    public static final int SABRE_AIRCREW_LATAM_ECUADO = 8;
    public static final int SABRE_AIRCREW_LATAM_PERU = 23;
    public static final int SABRE_AIRCREW_LATAM_CARGO_BRASIL = 340;
    public static final int SABRE_AIRCREW_LATAM_CARGO_CHILE = 341;
    public static final int SABRE_AIRCREW_LATAM_CARGO_MEXICO = 342;
    public static final int SABRE_AIRCREW_LATAM_CARGO_COLOMBIA = 339;
    public static final int SABRE_AIRCREW_LATAM_COLOMBIA = 231;
    public static final int AZUL_BRAZILIAN = 98;
    public static final int SABRE_AIRCREW_LATAM_EXPRESS = 10;
    public static final int SABRE_AIRCREW_LATAM_CHILE = 9;
    public static final int SABRE_AIRCREW_LATAM_ARGENTINA = 7;
    public static final int TOPS_QATAR = 456;
    public static final int SABRECWP_MONARCH_AIRLINES = 105;
    public static final int JETSTAR_AUSTRALIA = 155;
    public static final int ICELAND_AIR = 106;
    public static final int IFLIGHT_JET_AIRWAY = 213;
    public static final int SABRE_AIRCREW_KOREAN_AIR = 270;

    /**
     * Values 3 and 5 sit among much larger ones; this block, like the ones above, is grouped by
     * source, not sorted by ID.
     */
    public static final int IDPS_SMART4AVIATION = 5;
    public static final int IDPS_TUIFLY_NETHERLANDS = 3;
    public static final int SABRE_AIRCREW_SILK_AIR = 190;
    public static final int CREWCONNEX_DANISH_AIR_TRANSPORT = 161;
    public static final int CREWCONNEX_NEXTJET = 122;
    public static final int CREWCONNEX_TAROM = 123;
    public static final int SABRECWP_ASL_BELGIUM = 167;
    public static final int SABRECWP_THOMAS_COOK_UK = 279;
    public static final int SABRECWP_CITYJET = 287;
    public static final int SABRECWP_PEACH_AVIATION = 227;
    public static final int SABRECWP_ETHIOPIAN = 132;
    public static final int SABRECWP_KENYA_AIRWAYS = 174;
    public static final int JEPPESEN_CREW_ACCESS_SWISS = 127;
    public static final int NETLINE_CORSAIR = 21;
    public static final int NETLINE_GERMAN_WINGS = 53;
    public static final int ARMS_GOAIR = 268;
    public static final int ARMS_TRUJET = 311;
    public static final int AEROLiNEAS_ARGENTINAS = 191;
    public static final int EBASE2GO_LUFTHANSA = 68;
    public static final int CESAR_AIR_ARABIA = 147;
    public static final int CESAR_AIR_FINNAIR = 333;
    public static final int AUSTRAL_LINEAS_AEREAS = 223;
    public static final int IFLIGHT_ERNEST = 369;
    public static final int BANGKOK_AIRWAYS = 221;
    public static final int HIFLY_PORTUGAL  = 170;
    public static final int LATAM_BRAZIL = 83;
    public static final int SABRE_AIRCREW_LATAM_PARAGUAY = 343;
    public static final int CREWTRAC_JAZZ_AVIATION = 146;
    public static final int SABRE_TASC_AMERICAN_AIRLINES = 348;
    public static final int MOZAMBIQUE_AIRLINE = 319;
    /**
     * As the last entry this one shows nothing about the next free ID, because the highest value
     * in the class (456) sits elsewhere.
     */
    public static final int HOP = 323;


}
