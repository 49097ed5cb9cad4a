/*
 * View callbacks for a forecast request, where success hands over the response as parsed JSON.
 */
package aero.crewlounge.connect.mvp.view.mvpview;

import aero.crewlounge.connect.mvp.base.MvpView;

import com.google.gson.JsonElement;

public interface ForecastMvpView extends MvpView {
    void foreCastSuccess(JsonElement response);

    void foreCastFail();

}
