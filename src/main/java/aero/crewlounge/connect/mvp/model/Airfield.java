/*
 * Holds the values of one airfield: identifiers, name, city, position, elevation in feet,
 * category, country and time zone codes, plus extra company, FAA-code and deleted-flag values. It
 * has no behaviour beyond getters and setters.
 */
package aero.crewlounge.connect.mvp.model;

public class Airfield {

    private int AFCode;
    private String AFICAO;
    private String AFIATA;
    private String AFName;
    /**
     * Whole-number coordinates; they are stored separately from latTitudeFloat and longitudeFLoat,
     * and setting one form does not change the other.
     */
    private int Latitude;
    private int Longitude;
    private double ElevationFT;
    private int AFCat;
    /**
     * Zone code matching TZCode in the TimeZone table. TimeZoneDataAccess.getAllTimeZoneExtra
     * treats 0 as having no zone.
     */
    private int TZCode;
    private int AFCountry;
    private String City;
    private String Company;
    private float latTitudeFloat;
    private float longitudeFLoat;
    /**
     * Plain flag with no effect inside this class; it is read through isDel() and written through
     * setDel().
     */
    private boolean isDel;
    private String AFFAA;

    public Airfield() {
    }

    /**
     * Fills eleven fields. Company, AFFAA, the float coordinates and isDel keep their defaults
     * (null, null, 0 and false) until their setters are called.
     */
    public Airfield(int AFCode, String AFICAO, String AFIATA, String AFName, int Latitude,
                    int Longitude, double ElevationFT, int AFCat, int TZCode, int AFCountry, String City) {
        this.AFCode = AFCode;
        this.AFICAO = AFICAO;
        this.AFIATA = AFIATA;
        this.AFName = AFName;
        this.Latitude = Latitude;
        this.Longitude = Longitude;
        this.ElevationFT = ElevationFT;
        this.AFCat = AFCat;
        this.TZCode = TZCode;
        this.AFCountry = AFCountry;
        this.City = City;
    }

    public String getCompany() {
        return Company;
    }

    public void setCompany(String company) {
        Company = company;
    }

    public int getAFCode() {
        return AFCode;
    }

    public void setAFCode(int AFCode) {
        this.AFCode = AFCode;
    }

    public String getAFICAO() {
        return AFICAO;
    }

    public void setAFICAO(String AFICAO) {
        this.AFICAO = AFICAO;
    }

    public String getAFIATA() {
        return AFIATA;
    }

    public void setAFIATA(String AFIATA) {
        this.AFIATA = AFIATA;
    }

    public String getAFName() {
        return AFName;
    }

    public void setAFName(String AFName) {
        this.AFName = AFName;
    }

    public int getLatitude() {
        return Latitude;
    }

    /**
     * Writes the Latitude field, the same value that getLatitude returns.
     */
    public void setLatitute(int latitute) {
        this.Latitude = latitute;
    }

    public int getLongitude() {
        return Longitude;
    }

    public void setLongitude(int longitude) {
        this.Longitude = longitude;
    }

    public double getElevationFT() {
        return ElevationFT;
    }

    public void setElevationFT(double elevationFT) {
        this.ElevationFT = elevationFT;
    }

    public int getAFCat() {
        return AFCat;
    }

    public void setAFCat(int AFCat) {
        this.AFCat = AFCat;
    }

    public int getTZCode() {
        return TZCode;
    }

    public void setTZCode(int TZCode) {
        this.TZCode = TZCode;
    }

    public int getAFCountry() {
        return AFCountry;
    }

    public void setAFCountry(int AFCountry) {
        this.AFCountry = AFCountry;
    }

    public String getCity() {
        return City;
    }

    public void setCity(String city) {
        this.City = city;
    }

    public float getLatTitudeFloat() {
        return latTitudeFloat;
    }

    public void setLatTitudeFloat(float latTitudeFloat) {
        this.latTitudeFloat = latTitudeFloat;
    }

    /**
     * Returns only the float longitude; it is not derived from the int Longitude field.
     */
    public float getLongitudeFLoat() {
        return longitudeFLoat;
    }

    public void setLongitudeFLoat(float longitudeFLoat) {
        this.longitudeFLoat = longitudeFLoat;
    }

    public boolean isDel() {
        return isDel;
    }

    public void setDel(boolean del) {
        isDel = del;
    }

    public String getAFFAA() {
        return AFFAA;
    }

    public void setAFFAA(String AFFAA) {
        this.AFFAA = AFFAA;
    }
}
