/*
 * Holds the settings of one airline as plain fields, filled either all at once through the long
 * positional constructor or one by one through setters after the empty constructor. Most options
 * are kept as raw strings or ints and returned unchanged; isExtranetLogin is the one member that
 * interprets a value, turning the extranetLogin text into a boolean. The three list fields are
 * stored and handed out by reference, so every holder of the object shares the same lists. Nothing
 * checks values, so null, empty or out-of-range settings pass through exactly as given.
 */
package aero.crewlounge.connect.mvp.model;

import android.text.TextUtils;

import java.util.ArrayList;

/**
 * There is no equals or hashCode override, so two instances with the same id still count as
 * different keys in a map or set.
 */
public class AirlineCompany {
    /**
     * Separate from controllerID and from the text uuid; the empty constructor leaves it 0, as it
     * does every int field in this class.
     */
    private int id;
    private String ICAO;
    private String IATA;
    private String name;
    private String controller;
    private int controllerID;
    /**
     * Stored as given; unlike Company.getLoginLink, no method here trims it to a base path.
     */
    private String loginURL;
    /**
     * Read by isExtranetLogin, which counts only the exact text "1" as enabled.
     */
    private String extranetLogin;
    /**
     * Kept as an int while neighbouring flags such as offline are Strings, so its constructor slot
     * and setter take a number rather than text.
     */
    private int USDateFormat;
    private String offline;
    private String optionFaa;
    private String optionBase;
    private String optionRanks;
    private String optionDuties;
    private String optionEmpID;
    private String optionRosterAlias;
    private String optionPrefix;
    private String optionDateSelection;
    private String viewPortal;
    private String viewExtranet;
    private String viewRoster;
    private String viewCurrent;
    private String viewHistory;
    private String optionSignIn;
    private String optionSignOut;
    private String fleet;
    private String uuid;
    private String image;
    private String status;
    private String releaseAndroid;
    private String releaseIOS;
    private String releaseDesktop;
    private String releaseDeveloper;
    private String javascriptName;
    private String download7D;
    private String maxBack;
    private String captcha;

    /**
     * A String despite its is-prefix, so getIsHaltScreen hands back text, not a boolean.
     */
    private String isHaltScreen;
    private String userAgent;
    private String messageInterface;
    /**
     * This and the int fields interfaceVersion, hasRosterChange, useCookies and useLoginParam have
     * no boolean helper like isExtranetLogin; their getters return the raw number, 0 if never set.
     */
    private int isHtmlView;
    private String online;
    private String buildCrews;
    private String efb;
    private String calendarMonth;
    private String helpUrl;
    private int interfaceVersion;
    private int hasRosterChange;
    private int useCookies;
    private int useLoginParam;

    /**
     * These three lists have no access modifier, so classes in the same package can read or
     * replace them directly without the setters; the empty constructor leaves all three null.
     */
    ArrayList<AirlineParams> arrPrams;
    ArrayList<String> arrTimeZone;
    ArrayList<String> arrType;

    /**
     * Создает новый экземпляр класса <b>AirlineCompany</b>.
     *
     */
    public AirlineCompany() {
    }

    /**
     * Returns true only for the exact text "1". Null and "" return false through
     * TextUtils.isEmpty, and values such as "0", "true" or " 1" return false at the equals check.
     */
    public boolean isExtranetLogin(){
        if (TextUtils.isEmpty(extranetLogin))
            return false;
        return "1".equals(extranetLogin);
    }

    /**
     * Создает новый экземпляр класса <b>AirlineCompany</b>.
     *
     * @param id                 идентификатор
     * @param ICAO               код ИКАО
     * @param IATA               код ИАТА
     * @param name               название
     * @param controller         код контроллера
     * @param controllerID       идентификатор контроллера
     * @param loginURL           URL-ссылка для авторизации
     * @param extranetLogin      состояние авторизации через сайт компании
     * @param USDateFormat       формат отображения даты
     * @param offline            использование локального файла
     * @param optionFaa          настройка параметра FAA
     * @param optionBase         настройка параметра База
     * @param optionRanks        настройка параметра Дивизион
     * @param optionDuties       настройка параметра Должность
     * @param optionEmpID        настройка параметра ID
     * @param optionRosterAlias  настройка параметра Roster Alias
     * @param arrPrams           список настраиваемых параметров
     * @param optionPrefix       настройка параметра Prefix
     * @param arrTimeZone        список допустимых TimeZone
     * @param optionDateSelection настройка периода отображения
     * @param viewPortal         настройка отображения на портале
     * @param viewExtranet       настройка отображения на сайте компании
     * @param viewRoster         настройка режима Rosters
     * @param viewCurrent        настройка режима Current
     * @param viewHistory        настройка режима History
     * @param optionSignIn       настройка параметра Sign In
     * @param optionSignOut      настройка параметра Sign Out
     * @param fleet              список допустимых типов ВС
     * @param uuid               настройка uuid
     * @param image              URL-ссылка для логотипа компании
     * @param status             текущий статус компании
     * @param releaseAndroid         обновление приложения для Android
     * @param releaseIOS         обновление приложения для iOS
     * @param releaseDesktop         обновление приложения для Desktop
     * @param releaseDeveloper         обновление приложения для API Developer
     * @param javascriptName         Javascript-обрабока в WebView
     * @param download7D         время хранения данных в локальной БД
     */
    public AirlineCompany(int id, String ICAO, String IATA, String name, String controller, int controllerID,
                          String loginURL, String extranetLogin, int USDateFormat, String offline, String optionFaa, String optionBase,
                          String optionRanks, String optionDuties, String optionEmpID, String optionRosterAlias, ArrayList<AirlineParams> arrPrams,
                          String optionPrefix, ArrayList<String> arrTimeZone, String optionDateSelection, String viewPortal, String viewExtranet,
                          String viewRoster, String viewCurrent, String viewHistory, String optionSignIn, String optionSignOut, String fleet,
                          String uuid, String image, String status, String releaseAndroid, String releaseIOS, String releaseDesktop, String releaseDeveloper,
                          String javascriptName, String download7D, String maxBack, String captcha, String isHaltScreen, String userAgent,
                          String messageInterface, int isHtmlView, String online, String buildCrews, ArrayList<String> arrType, String efb,
                          String calendarMonth, String helpUrl, int interfaceVersion, int hasRosterChange, int useCookies, int useLoginParam) {
        // Assignments follow the parameter order, which is not the field order: arrPrams comes
        // right after optionRosterAlias, arrTimeZone after optionPrefix, and arrType after
        // buildCrews. Many neighbouring parameters are Strings, so swapping two arguments at a
        // call site still compiles and silently stores each value in the other's field.
        this.id = id;
        this.ICAO = ICAO;
        this.IATA = IATA;
        this.name = name;
        this.controller = controller;
        this.controllerID = controllerID;
        this.loginURL = loginURL;
        this.extranetLogin = extranetLogin;
        this.USDateFormat = USDateFormat;
        this.offline = offline;
        this.optionFaa = optionFaa;
        this.optionBase = optionBase;
        this.optionRanks = optionRanks;
        this.optionDuties = optionDuties;
        this.optionEmpID = optionEmpID;
        this.optionRosterAlias = optionRosterAlias;
        // The list reference is kept, not copied, so later changes the caller makes to it show
        // through getArrPrams and the reverse; arrTimeZone and arrType below are kept the same
        // way.
        this.arrPrams = arrPrams;
        this.optionPrefix = optionPrefix;
        this.arrTimeZone = arrTimeZone;
        this.optionDateSelection = optionDateSelection;
        this.viewPortal = viewPortal;
        this.viewExtranet = viewExtranet;
        this.viewRoster = viewRoster;
        this.viewCurrent = viewCurrent;
        this.viewHistory = viewHistory;
        this.optionSignIn = optionSignIn;
        this.optionSignOut = optionSignOut;
        this.fleet = fleet;
        this.uuid = uuid;
        this.image = image;
        this.status = status;
        this.releaseAndroid = releaseAndroid;
        this.releaseIOS = releaseIOS;
        this.releaseDesktop = releaseDesktop;
        this.releaseDeveloper = releaseDeveloper;
        this.javascriptName = javascriptName;
        this.download7D = download7D;
        this.maxBack = maxBack;
        this.captcha = captcha;

        this.isHaltScreen = isHaltScreen;
        this.userAgent = userAgent;
        this.messageInterface = messageInterface;
        this.isHtmlView = isHtmlView;
        this.online = online;
        this.buildCrews = buildCrews;
        this.arrType = arrType;
        this.efb = efb;
        this.calendarMonth = calendarMonth;
        this.helpUrl = helpUrl;
        this.interfaceVersion = interfaceVersion;
        this.hasRosterChange = hasRosterChange;
        this.useCookies = useCookies;
        this.useLoginParam = useLoginParam;
    }

    /**
     * Returns the stored number unchanged; 0 if the object came from the empty constructor and
     * setUseLoginParam never ran.
     */
    public int getUseLoginParam() {
        return useLoginParam;
    }

    public void setUseLoginParam(int useLoginParam) {
        this.useLoginParam = useLoginParam;
    }

    public int getUseCookies() {
        return useCookies;
    }

    public void setUseCookies(int useCookies) {
        this.useCookies = useCookies;
    }

    public int getHasRosterChange() {
        return hasRosterChange;
    }

    public void setHasRosterChange(int hasRosterChange) {
        this.hasRosterChange = hasRosterChange;
    }

    public int getInterfaceVersion() {
        return interfaceVersion;
    }

    public void setInterfaceVersion(int interfaceVersion) {
        this.interfaceVersion = interfaceVersion;
    }

    public String getHelpUrl() {
        return helpUrl;
    }

    public void setHelpUrl(String helpUrl) {
        this.helpUrl = helpUrl;
    }

    public String getCalendarMonth() {
        return calendarMonth;
    }

    public void setCalendarMonth(String calendarMonth) {
        this.calendarMonth = calendarMonth;
    }

    public String getEfb() {
        return efb;
    }

    public void setEfb(String efb) {
        this.efb = efb;
    }

    /**
     * Returns the stored list itself, so adding to or clearing the result changes this object's
     * list; null unless a list was passed in.
     */
    public ArrayList<String> getArrType() {
        return arrType;
    }

    /**
     * Replaces only the reference; the previous list is not cleared, so anyone still holding it
     * keeps its contents.
     */
    public void setArrType(ArrayList<String> arrType) {
        this.arrType = arrType;
    }

    public String getOnline() {
        return online;
    }

    public void setOnline(String online) {
        this.online = online;
    }

    public int getIsHtmlView() {
        return isHtmlView;
    }

    public void setIsHtmlView(int isHtmlView) {
        this.isHtmlView = isHtmlView;
    }

    public String getMessageInterface() {
        return messageInterface;
    }

    public void setMessageInterface(String messageInterface) {
        this.messageInterface = messageInterface;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public String getIsHaltScreen() {
        return isHaltScreen;
    }

    public void setIsHaltScreen(String isHaltScreen) {
        this.isHaltScreen = isHaltScreen;
    }

    public String getOptionEmpID() {
        return optionEmpID;
    }

    public void setOptionEmpID(String optionEmpID) {
        this.optionEmpID = optionEmpID;
    }

    public String getOptionRosterAlias() {
        return optionRosterAlias;
    }

    public void setOptionRosterAlias(String optionRosterAlias) {
        this.optionRosterAlias = optionRosterAlias;
    }

    public String getMaxBack() {
        return maxBack;
    }

    public void setMaxBack(String maxBack) {
        this.maxBack = maxBack;
    }

    public String getCaptcha() {
        return captcha;
    }

    public void setCaptcha(String captcha) {
        this.captcha = captcha;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public String getName() {
        return name;
    }

    /**
     * Also changes what getCompanyName returns, since both getters read name.
     */
    public void setName(String name) {
        this.name = name;
    }

    public String getController() {
        return controller;
    }

    public void setController(String controller) {
        this.controller = controller;
    }

    public int getControllerID() {
        return controllerID;
    }

    public void setControllerID(int controllerID) {
        this.controllerID = controllerID;
    }

    public String getLoginURL() {
        return loginURL;
    }

    public void setLoginURL(String loginURL) {
        this.loginURL = loginURL;
    }

    /**
     * Returns the raw text; isExtranetLogin gives the true or false reading.
     */
    public String getExtranetLogin() {
        return extranetLogin;
    }

    /**
     * Decides the result of isExtranetLogin: "1" makes it true, and any other value, null
     * included, makes it false.
     */
    public void setExtranetLogin(String extranetLogin) {
        this.extranetLogin = extranetLogin;
    }

    public int getUSDateFormat() {
        return USDateFormat;
    }

    public void setUSDateFormat(int USDateFormat) {
        this.USDateFormat = USDateFormat;
    }

    public String getOffline() {
        return offline;
    }

    public void setOffline(String offline) {
        this.offline = offline;
    }

    public String getOptionFaa() {
        return optionFaa;
    }

    public void setOptionFaa(String optionFaa) {
        this.optionFaa = optionFaa;
    }

    public String getOptionBase() {
        return optionBase;
    }

    public void setOptionBase(String optionBase) {
        this.optionBase = optionBase;
    }

    public String getOptionRanks() {
        return optionRanks;
    }

    public void setOptionRanks(String optionRanks) {
        this.optionRanks = optionRanks;
    }

    public String getOptionDuties() {
        return optionDuties;
    }

    public void setOptionDuties(String optionDuties) {
        this.optionDuties = optionDuties;
    }

    /**
     * Returns the live list, not a copy, and null when nothing was stored.
     */
    public ArrayList<AirlineParams> getArrPrams() {
        return arrPrams;
    }

    public void setArrPrams(ArrayList<AirlineParams> arrPrams) {
        this.arrPrams = arrPrams;
    }

    public String getOptionPrefix() {
        return optionPrefix;
    }

    public void setOptionPrefix(String optionPrefix) {
        this.optionPrefix = optionPrefix;
    }

    /**
     * Returns the live list of time-zone strings, not a copy, and null when nothing was stored.
     */
    public ArrayList<String> getArrTimeZone() {
        return arrTimeZone;
    }

    public void setArrTimeZone(ArrayList<String> arrTimeZone) {
        this.arrTimeZone = arrTimeZone;
    }

    public String getOptionDateSelection() {
        return optionDateSelection;
    }

    public void setOptionDateSelection(String optionDateSelection) {
        this.optionDateSelection = optionDateSelection;
    }

    public String getViewPortal() {
        return viewPortal;
    }

    public void setViewPortal(String viewPortal) {
        this.viewPortal = viewPortal;
    }

    public String getViewExtranet() {
        return viewExtranet;
    }

    public void setViewExtranet(String viewExtranet) {
        this.viewExtranet = viewExtranet;
    }

    public String getViewRoster() {
        return viewRoster;
    }

    public void setViewRoster(String viewRoster) {
        this.viewRoster = viewRoster;
    }

    public String getViewCurrent() {
        return viewCurrent;
    }

    public void setViewCurrent(String viewCurrent) {
        this.viewCurrent = viewCurrent;
    }

    public String getViewHistory() {
        return viewHistory;
    }

    public void setViewHistory(String viewHistory) {
        this.viewHistory = viewHistory;
    }

    public String getOptionSignIn() {
        return optionSignIn;
    }

    public void setOptionSignIn(String optionSignIn) {
        this.optionSignIn = optionSignIn;
    }

    public String getOptionSignOut() {
        return optionSignOut;
    }

    public void setOptionSignOut(String optionSignOut) {
        this.optionSignOut = optionSignOut;
    }

    public String getFleet() {
        return fleet;
    }

    public void setFleet(String fleet) {
        this.fleet = fleet;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getReleaseAndroid() {
        return releaseAndroid;
    }

    public void setReleaseAndroid(String releaseAndroid) {
        this.releaseAndroid = releaseAndroid;
    }

    public String getReleaseIOS() {
        return releaseIOS;
    }

    public void setReleaseIOS(String releaseIOS) {
        this.releaseIOS = releaseIOS;
    }

    public String getReleaseDesktop() {
        return releaseDesktop;
    }

    public void setReleaseDesktop(String releaseDesktop) {
        this.releaseDesktop = releaseDesktop;
    }

    public String getReleaseDeveloper() {
        return releaseDeveloper;
    }

    public void setReleaseDeveloper(String releaseDeveloper) {
        this.releaseDeveloper = releaseDeveloper;
    }

    public String getJavascriptName() {
        return javascriptName;
    }

    public void setJavascriptName(String javascriptName) {
        this.javascriptName = javascriptName;
    }

    public String getDownload7D() {
        return download7D;
    }

    public void setDownload7D(String download7D) {
        this.download7D = download7D;
    }

    /**
     * Reads the same name field as getName, so the two getters always return the same value.
     */
    public String getCompanyName(){
        return name;
    }

    public String getBuildCrews() {
        return buildCrews;
    }

    public void setBuildCrews(String buildCrews) {
        this.buildCrews = buildCrews;
    }
}
