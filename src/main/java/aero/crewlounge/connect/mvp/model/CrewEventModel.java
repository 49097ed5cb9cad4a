/*
 * Holds one crew member as mapped by Gson, with the short raw names kept as the fields. getName,
 * getEmployeeID and getRank read c_nm, c_id and c_rk. Equality and hashing both rest on c_id only.
 */
package aero.crewlounge.connect.mvp.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CrewEventModel implements Serializable {
    private String c_nm; // Имя
    private String c_id; // Идентификатор сотрудника
    @SerializedName("c_rk")
    private CrewEventRankModel c_rk; // Ранг
    private String c_fc; // Функция
    private int userId; // Идентификатор пользователя

    public String getName() {
        return c_nm;
    }

    public void setName(String c_nm) {
        this.c_nm = c_nm;
    }

    public String getEmployeeID() {
        return c_id;
    }

    public void setEmployeeID(String c_id) {
        this.c_id = c_id;
    }

    public CrewEventRankModel getRank() {
        return c_rk;
    }

    public void setC_rk(CrewEventRankModel c_rk) {
        this.c_rk = c_rk;
    }

    public String getC_fc() {
        return c_fc;
    }

    public void setC_fc(String c_fc) {
        this.c_fc = c_fc;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    /**
     * Two members with c_id "A1" but different names are equal, so a HashSet keeps only the first
     * one added. Two members with null c_id are also equal, because TextUtils.equals treats two
     * nulls as equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof CrewEventModel)){
            return false;
        }
        CrewEventModel model = (CrewEventModel) obj;
        // The objects are compared by c_id alone.
        return TextUtils.equals(c_id, model.c_id);
    }

    @Override
    public int hashCode() {
        // Matches equals: every null c_id hashes to 0.
        return c_id != null ? c_id.hashCode() : 0;
    }
}
