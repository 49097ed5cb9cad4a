package aero.crewlounge.connect.mvp.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Модель данных домена.
 */
public class DataModel implements Serializable {
    /**
     * The JSON key "domain" is fixed by the annotation, so renaming the field keeps the key. There
     * is no getter, so the value can only be read through serialization or from within the
     * package.
     */
    @SerializedName("domain")
    String domain;

    /**
     * Создает новый экземпляр класса <b>DataModel</b>.
     *
     * @param domain домен
     */
    public DataModel(String domain) {
        this.domain = domain;
    }
}
