/*
 * Holds one country's reference data as plain fields: numeric and ISO codes, name, capital,
 * continent, neighbours, tld, currency, phone prefix, PrefixICAO and RegAC. It is filled either by
 * the fourteen-argument constructor or by the empty constructor followed by setters. Each getter
 * returns the stored value unchanged, with no parsing or checks.
 */
package aero.crewlounge.connect.mvp.model;

public class CountryGeo {
    /**
     * CountryCode and ISO_Numeric are ints, so the empty constructor leaves them 0; the other
     * twelve fields start null.
     */
    private int CountryCode;
    private String ISO_3166;
    private String ISO_Long;
    private int ISO_Numeric;
    private String CountryName;
    private String Capital;
    private String Continent;
    private String Neighbours;
    private String tld;
    private String CurrencyCode;
    private String CurrencyName;
    private String PrefixPhone;
    private String PrefixICAO;
    private String RegAC;

    /**
     * Создает новый экземпляр класса <b>CountryGeo</b>.
     *
     */
    public CountryGeo() {
    }

    /**
     * Создает новый экземпляр класса <b>CountryGeo</b>.
     *
     * @param CountryCode  ISO 3166-1 код страны
     * @param ISO_3166     ISO 3166-1 код страны
     * @param ISO_Long     ISO 3166-1 код страны
     * @param ISO_Numeric  ISO 3166-1 код страны
     * @param CountryName  название страны
     * @param Capital      столица
     * @param Continent    континент
     * @param Neighbours   граничащие страны
     * @param tld          Domain Name Service
     * @param CurrencyCode ISO 4217 код валюты
     * @param CurrencyName название валюты
     * @param PrefixPhone  телефонный код страны
     * @param PrefixICAO   код ИКАО
     * @param RegAC        зарегистрированные ВС
     */
    public CountryGeo(int CountryCode, String ISO_3166, String ISO_Long, int ISO_Numeric, String CountryName, String Capital,
                      String Continent, String Neighbours, String tld, String CurrencyCode, String CurrencyName,
                      String PrefixPhone, String PrefixICAO, String RegAC) {
        // After ISO_Numeric come ten String parameters in a row, from CountryName to RegAC, so
        // swapping two arguments still compiles and silently stores each value in the wrong field.
        this.CountryCode = CountryCode;
        this.ISO_3166 = ISO_3166;
        this.ISO_Long = ISO_Long;
        this.ISO_Numeric = ISO_Numeric;
        this.CountryName = CountryName;
        this.Capital = Capital;
        this.Continent = Continent;
        this.Neighbours = Neighbours;
        this.tld = tld;
        this.CurrencyCode = CurrencyCode;
        this.CurrencyName = CurrencyName;
        this.PrefixPhone = PrefixPhone;
        this.PrefixICAO = PrefixICAO;
        this.RegAC = RegAC;
    }

    public int getCountryCode() {
        return CountryCode;
    }

    /**
     * The parameter countryCode differs from the field CountryCode only by case, and that is what
     * lets the bare assignment reach the field. If the parameter were renamed to CountryCode, this
     * line would assign the parameter to itself and the setter would store nothing. The other
     * setters written without this work the same way.
     */
    public void setCountryCode(int countryCode) {
        CountryCode = countryCode;
    }

    public String getISO_3166() {
        return ISO_3166;
    }

    /**
     * Here the parameter and the field share the exact name, so this. is required to reach the
     * field.
     */
    public void setISO_3166(String ISO_3166) {
        this.ISO_3166 = ISO_3166;
    }

    public String getISO_Long() {
        return ISO_Long;
    }

    public void setISO_Long(String ISO_Long) {
        this.ISO_Long = ISO_Long;
    }

    public int getISO_Numeric() {
        return ISO_Numeric;
    }

    public void setISO_Numeric(int ISO_Numeric) {
        this.ISO_Numeric = ISO_Numeric;
    }

    public String getCountryName() {
        return CountryName;
    }

    public void setCountryName(String countryName) {
        CountryName = countryName;
    }

    public String getCapital() {
        return Capital;
    }

    public void setCapital(String capital) {
        Capital = capital;
    }

    public String getContinent() {
        return Continent;
    }

    public void setContinent(String continent) {
        Continent = continent;
    }

    public String getNeighbours() {
        return Neighbours;
    }

    public void setNeighbours(String neighbours) {
        Neighbours = neighbours;
    }

    public String getTld() {
        return tld;
    }

    public void setTld(String tld) {
        this.tld = tld;
    }

    public String getCurrencyCode() {
        return CurrencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        CurrencyCode = currencyCode;
    }

    public String getCurrencyName() {
        return CurrencyName;
    }

    public void setCurrencyName(String currencyName) {
        CurrencyName = currencyName;
    }

    public String getPrefixPhone() {
        return PrefixPhone;
    }

    public void setPrefixPhone(String prefixPhone) {
        PrefixPhone = prefixPhone;
    }

    public String getPrefixICAO() {
        return PrefixICAO;
    }

    public void setPrefixICAO(String prefixICAO) {
        PrefixICAO = prefixICAO;
    }

    public String getRegAC() {
        return RegAC;
    }

    public void setRegAC(String regAC) {
        RegAC = regAC;
    }
}
