/*
 * Turns crew JSON into lists of CrewEventModel. getListCrew reads the "crew" array from a response
 * string and appends the signed-in user, while getBuildCrewList reads the "data" array from an
 * already parsed object. On null input, or when the expected array is absent, each logs or skips
 * and returns an empty list.
 */
package aero.crewlounge.connect.util;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.mvp.db.CompanyDataAccess;
import aero.crewlounge.connect.mvp.model.CrewEventModel;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * {@link CrewUtils} parse the input data (converted from response JSON data)
 * into a list of {@link CrewEventModel} (use in list within calendar)
 */

public class CrewUtils {

    /**
     * Example: {"crew":[{...},{...}]} yields the two parsed entries plus a self entry, three in
     * all, unless a test account is in use.
     */
    public static List<CrewEventModel> getListCrew(String jsonResponse, Context mContext) {
        List<CrewEventModel> list = new ArrayList<>();
        try {
            JsonElement jsonElement = new Gson().fromJson(jsonResponse, JsonElement.class);
            if (jsonElement == null || jsonElement.isJsonNull())
                return list;
            // A missing "crew" key makes get return null, so the next call throws; the catch below
            // then returns the still-empty list.
            JsonArray jsonArray = jsonElement.getAsJsonObject().get("crew").getAsJsonArray();
            list = new Gson().fromJson(jsonArray.toString(), new TypeToken<List<CrewEventModel>>() {
            }.getType());
            new CompanyDataAccess(mContext);
            addSelf(list, mContext);
        } catch (Exception ex) {
            Log.e("crew util", "getListCrew() Exception!", ex);
        }

        return list;
    }

    /**
     * Unlike getListCrew, no self entry is appended, and a null object returns the empty list
     * without any parsing.
     */
    public static List<CrewEventModel> getBuildCrewList(JsonObject jsonObject) {
        List<CrewEventModel> list = new ArrayList<>();
        if (jsonObject != null) {
            try {
                JsonArray jsonArray = jsonObject.get("data").getAsJsonArray();
                list = new Gson().fromJson(jsonArray.toString(), new TypeToken<List<CrewEventModel>>() {
                }.getType());
            } catch (Exception ex) {
                Log.e("crew util", "getListCrew() Exception!", ex);
            }
        }
        return list;
    }

    /**
     * Appends an entry named "first last" from the stored preferences, with no other fields set,
     * and adds nothing for test accounts; if both names are missing, the name is a single space.
     */
    public static void addSelf(List<CrewEventModel> list, Context mContext) {
        if (LicenseUtils.isUseTestAccount(mContext)) {
            return;
        }
        String tagUserId = StorageUtils.getStringFromSharedPref(
                mContext, mContext.getResources().getString(R.string.setting_airline_tag_user_id), "");
        String firstName = StorageUtils.getStringFromSharedPref(mContext, "pref_first_name", "");
        String lastName = StorageUtils.getStringFromSharedPref(mContext, "pref_last_name", "");
        CrewEventModel self = new CrewEventModel();
        self.setName(firstName + " " + lastName);
        list.add(self);

    }
}
