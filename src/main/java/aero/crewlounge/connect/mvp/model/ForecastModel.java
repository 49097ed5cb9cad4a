/*
 * Holds one day's weather forecast read from a JsonObject whose keys are the public *_KEY
 * constants. The JSON constructor requires every key. A missing key makes get return null, so the
 * following getAsString throws NullPointerException, and a JSON null value makes getAsString throw
 * as well. Numeric fields are parsed from each element's string form, so malformed text throws
 * NumberFormatException. The no-argument constructor leaves strings null and numbers 0, to be
 * filled through the setters.
 */
package aero.crewlounge.connect.mvp.model;

import com.google.gson.JsonObject;

public class ForecastModel {
    private String date;
    private String description;
    private String weatherIcon;
    private String precipitationType;
    private String qnhUnit;
    private String windDirection;
    private String windSpeed;
    private String clouds;
    private int maxTemp;
    private int minTemp;
    private int qnh;
    private float weathercode;
    private float precipitation;
    private int cloudOkta;

    public static final String DATE_KEY = "date";
    public static final String DESCRIPTION_KEY = "description";
    /**
     * The weatherIcon field is read from the JSON key "image", not "weatherIcon".
     */
    public static final String WEATHER_ICON_KEY = "image";
    public static final String PRECIPITATION_TYPE_KEY = "precipitationType";
    public static final String QNH_UNIT_KEY = "qnhUnit";
    public static final String WIND_DIRECTION_KEY = "windDirection";
    public static final String CLOUDS_KEY = "clouds";
    public static final String WIND_SPEED_KEY = "windSpeed";
    public static final String QNH_KEY = "qnh";
    public static final String WEATHER_CODE_KEY = "weatherCode";
    public static final String PRECIPITATION_KEY = "precipitation";
    public static final String CLOUDS_OKTA_KEY = "cloudsOkta";

    public static final String MAX_TEMP_KEY = "maxTemp";
    public static final String MIN_TEMP_KEY = "minTemp";

    public ForecastModel(){

    }

    public ForecastModel(JsonObject jsonObject) {

        setDate(jsonObject.get(DATE_KEY).getAsString());
        setDescription(jsonObject.get(DESCRIPTION_KEY).getAsString());
        setWeatherIcon(jsonObject.get(WEATHER_ICON_KEY).getAsString());
        setPrecipitationType(jsonObject.get(PRECIPITATION_TYPE_KEY).getAsString());
        setQnhUnit(jsonObject.get(QNH_UNIT_KEY).getAsString());
        setWindDirection(jsonObject.get(WIND_DIRECTION_KEY).getAsString());
        setClouds(jsonObject.get(CLOUDS_KEY).getAsString());
        setWindSpeed(jsonObject.get(WIND_SPEED_KEY).getAsString());
        // maxTemp, minTemp, qnh and cloudsOkta must be whole-number text: "21" parses, while
        // "21.5" throws NumberFormatException. weatherCode and precipitation go through
        // Float.parseFloat and accept decimals such as "0.4".
        setMaxTemp(Integer.parseInt(jsonObject.get(MAX_TEMP_KEY).getAsString()));
        setMinTemp(Integer.parseInt(jsonObject.get(MIN_TEMP_KEY).getAsString()));
        setQnh(Integer.parseInt(jsonObject.get(QNH_KEY).getAsString()));
        // The "weatherCode" key fills the weathercode field, spelled with a lower-case c; only the
        // getter and setter names follow that spelling.
        setWeathercode(Float.parseFloat(jsonObject.get(WEATHER_CODE_KEY).getAsString()));
        setPrecipitation(Float.parseFloat(jsonObject.get(PRECIPITATION_KEY).getAsString()));
        setCloudOkta(Integer.parseInt(jsonObject.get(CLOUDS_OKTA_KEY).getAsString()));
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getWeatherIcon() {
        return weatherIcon;
    }

    public void setWeatherIcon(String weatherIcon) {
        this.weatherIcon = weatherIcon;
    }

    public String getPrecipitationType() {
        return precipitationType;
    }

    public void setPrecipitationType(String precipitationType) {
        this.precipitationType = precipitationType;
    }

    public String getQnhUnit() {
        return qnhUnit;
    }

    public void setQnhUnit(String qnhUnit) {
        this.qnhUnit = qnhUnit;
    }

    public String getWindDirection() {
        return windDirection;
    }

    public void setWindDirection(String windDirection) {
        this.windDirection = windDirection;
    }

    public String getWindSpeed() {
        return windSpeed;
    }

    public void setWindSpeed(String windSpeed) {
        this.windSpeed = windSpeed;
    }

    public String getClouds() {
        return clouds;
    }

    public void setClouds(String clouds) {
        this.clouds = clouds;
    }

    public int getMaxTemp() {
        return maxTemp;
    }

    public void setMaxTemp(int maxTemp) {
        this.maxTemp = maxTemp;
    }

    public void setMinTemp(int minTemp) {
        this.minTemp = minTemp;
    }

    public int getMinTemp() {
        return minTemp;
    }

    public int getQnh() {
        return qnh;
    }

    public void setQnh(int qnh) {
        this.qnh = qnh;
    }

    public float getWeathercode() {
        return weathercode;
    }

    public void setWeathercode(float weathercode) {
        this.weathercode = weathercode;
    }

    public float getPrecipitation() {
        return precipitation;
    }

    public void setPrecipitation(float precipitation) {
        this.precipitation = precipitation;
    }

    public int getCloudOkta() {
        return cloudOkta;
    }

    public void setCloudOkta(int cloudOkta) {
        this.cloudOkta = cloudOkta;
    }
}
