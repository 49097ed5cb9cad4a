/*
 * Holds one company entry with identity codes, a login address and several string or int flags,
 * filled through the eight-argument constructor or through setters. getLoginLink derives a base
 * path from loginURL, isExtranetLogin turns the extranetLogin text into a boolean, and
 * getCompanyID replaces a null id with an empty string. compareTo orders companies by name, so
 * sorting a list of them uses plain string order on the names.
 */
package aero.crewlounge.connect.mvp.model;

import android.text.TextUtils;

public class Company implements Comparable<Company> {
    private String companyID;
    private String name;
    private String ICAO;
    private String IATA;
    private String controller;
    private String loginURL;
    private String showCode;
    private String translate;

    private int autoLogin;
    private int USDateFormat;
    private int id;
    private String interfaceName;
    private String deactivate;
    private String extranetLogin;
    private String offline;
    private int interfaceID;
    private int databaseID;

    public Company() {

    }

    /**
     * Создает новый экземпляр класса <b>Company</b>.
     *
     * @param companyID    идентификатор
     * @param name         название
     * @param ICAO         код ИКАО
     * @param IATA         код ИАТА
     * @param controller   код контроллера
     * @param loginURL     URL-ссылка для авторизации
     * @param showCode     служебный код
     * @param translate    режим перевода
     */
    public Company(String companyID, String name, String ICAO, String IATA, String controller, String loginURL,
                   String showCode, String translate) {
        // Only these eight fields are set here. id, interfaceID, databaseID, USDateFormat and
        // autoLogin stay 0, and interfaceName, deactivate, extranetLogin and offline stay null
        // until their setters run, so isExtranetLogin returns false for an object built this way.
        this.companyID = companyID;
        this.name = name;
        this.ICAO = ICAO;
        this.IATA = IATA;
        this.controller = controller;
        this.loginURL = loginURL;
        this.showCode = showCode;
        this.translate = translate;
    }

    /**
     * Same rule as in the airline model: only the exact text "1" gives true, while null, "", "0"
     * or "true" give false.
     */
    public boolean isExtranetLogin() {
        if (TextUtils.isEmpty(extranetLogin))
            return false;
        return "1".equals(extranetLogin);
    }

    /**
     * Cuts loginURL right after its last slash and keeps that slash, so "a/b/login" gives "a/b/".
     * With no slash, lastIndexOf returns -1 and substring(0, 0) gives "". A null loginURL also
     * gives "", and a value ending in "/" comes back unchanged.
     */
    public String getLoginLink() {
        String getText = "";
        if (loginURL != null) {
            int index = loginURL.lastIndexOf("/");
            getText = loginURL.substring(0, index + 1);
        }
        return getText;
    }

    /**
     * Never returns null: a missing id comes back as "", although setCompanyID still accepts null.
     */
    public String getCompanyID() {
        if (companyID != null) {
            return companyID;
        }
        return "";
    }

    public void setCompanyID(String companyID) {
        this.companyID = companyID;
    }

    /**
     * getCompanyName, setCompanyName, getName and setName all share the single name field.
     */
    public String getCompanyName() {
        return name;
    }

    public void setCompanyName(String name) {
        this.name = name;
    }

    public String getICAO() {
        return ICAO;
    }

    public void setICAO(String ICAO) {
        this.ICAO = ICAO;
    }

    public String getIATA() {
        return IATA;
    }

    public void setIATA(String IATA) {
        this.IATA = IATA;
    }

    public String getController() {
        return controller;
    }

    public void setController(String controller) {
        this.controller = controller;
    }

    public String getLoginURL() {
        return loginURL;
    }

    public void setLoginURL(String loginURL) {
        this.loginURL = loginURL;
    }

    /**
     * Returns showCode, the same value as getShowCode, not the int autoLogin field. The String
     * overload of setAutoLogin below also writes showCode, while the int overload writes
     * autoLogin.
     */
    public String getAutoLogin() {
        return showCode;
    }

    public void setAutoLogin(int autoLogin) {
        this.autoLogin = autoLogin;
    }

    public void setAutoLogin(String showCode) {
        this.showCode = showCode;
    }

    public String getTranslate() {
        return translate;
    }

    public void setTranslate(String translate) {
        this.translate = translate;
    }

    public String getExtranetLogin() {
        return extranetLogin;
    }

    public void setExtranetLogin(String extranetLogin) {
        this.extranetLogin = extranetLogin;
    }

    public String getDeactivate() {
        return deactivate;
    }

    public void setDeactivate(String deactivate) {
        this.deactivate = deactivate;
    }

    public String getOffline() {
        return offline;
    }

    public void setOffline(String offline) {
        this.offline = offline;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getShowCode() {
        return showCode;
    }

    public void setShowCode(String showCode) {
        this.showCode = showCode;
    }

    public int getInterfaceID() {
        return interfaceID;
    }

    public void setInterfaceID(int interfaceID) {
        this.interfaceID = interfaceID;
    }

    public int getUSDateFormat() {
        return USDateFormat;
    }

    public void setUSDateFormat(int USDateFormat) {
        this.USDateFormat = USDateFormat;
    }

    public int getDatabaseID() {
        return databaseID;
    }

    public void setDatabaseID(int databaseID) {
        this.databaseID = databaseID;
    }

    public String getInterfaceName() {
        return interfaceName;
    }

    public void setInterfaceName(String interfaceName) {
        this.interfaceName = interfaceName;
    }

    /**
     * Uses String.compareTo, which is case-sensitive and compares UTF-16 code units, so "Zulu"
     * sorts before "alpha". Every company being compared needs a non-null name, because a null
     * name on either side throws NullPointerException. Two companies with equal names compare as 0
     * even when their ids differ.
     */
    @Override
    public int compareTo(Company company) {
        return name.compareTo(company.name);
    }
}
