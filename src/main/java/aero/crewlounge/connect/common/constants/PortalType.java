/*
 * String labels that name the kinds of schedule portal. Each value is a display-style label rather
 * than a form of its constant name: most are mixed case with spaces, slashes or parentheses. Any
 * comparison against them must match case, spacing and punctuation exactly. All 34 values differ,
 * so a value maps back to a single constant.
 */
package aero.crewlounge.connect.common.constants;

public class PortalType {

    /**
     * Only some values are wholly upper case, like this one, so a value cannot be derived from its
     * constant name.
     */
    public static final String CREWDUTY = "CREWDUTY";
    public static final String NET_LINE = "NetLine/Crewlink";
    public static final String CREW_NET_TALERIS = "CrewNet (Taleris)";
    public static final String EBASE2GO = "eBase2go";
    /**
     * The value here does not echo the constant name, so searching by name-like text will not find
     * it.
     */
    public static final String CREW_NET_NAVITAIRE = "GENEVAHTML";
    public static final String ARMS = "ARMS";
    public static final String RAIDO = "RAIDO";
    public static final String CRANEWEB = "CraneWeb";
    public static final String SABRE_AIRCREW = "Sabre Aircrews";
    public static final String CCS = "CCS";
    public static final String SIGLA = "Sigla";
    public static final String CREWTRAC = "Sabre CrewTrac";
    public static final String AIMS = "AIMS eCrew";
    public static final String CESAR = "Cesar";
    public static final String WEBCIS = "WebCIS";
    public static final String KLMC = "KLMC";
    public static final String SKEDFLEX = "SkedFlex";
    public static final String FLICA = "Sabre FLiCA";
    public static final String SABRE_CWP = "Sabre CWP";
    public static final String MERLOT = "Merlot";
    public static final String SABRE_TASC = "Sabre TASC";
    public static final String OPSMAN = "TUI OpsMan";
    public static final String CREW_DOCK = "CrewDock";
    public static final String FOIP = "FOIP";
    public static final String I_FLIGHT = "iFlight";
    public static final String SKYWAY = "SkyWay CMS";
    public static final String EMAESTRO = "eMaestro";
    public static final String CREWPORTAL = "CREWPORTAL";
    public static final String BLUEONE = "BlueOne";
    public static final String CREWLINK = "CrewLink";
    public static final String CREWCONNEX = "CrewConnex";
    /**
     * This value keeps the underscore and upper case of its name, unlike most others here.
     */
    public static final String PDF_OFFLINE = "PDF_OFFLINE";
    public static final String VERZOEKENSYSTEEM = "Verzoekensysteem";
    public static final String SMART4AVIATION = "smart4aviation";
}
