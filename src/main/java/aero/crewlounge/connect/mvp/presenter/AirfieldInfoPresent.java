/*
 * Presenter that asks the forecast endpoint about one airport and passes either the raw JSON or a
 * bare failure signal to the attached ForecastMvpView.
 */
package aero.crewlounge.connect.mvp.presenter;

import aero.crewlounge.connect.mvp.base.BasePresenter;
import aero.crewlounge.connect.mvp.model.service.APIManager;
import aero.crewlounge.connect.mvp.model.service.MccNetWorkingService;
import aero.crewlounge.connect.mvp.view.mvpview.ForecastMvpView;

import android.app.ProgressDialog;

import com.google.gson.JsonElement;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class AirfieldInfoPresent extends BasePresenter<ForecastMvpView> {

    /**
     * Number of forecast days requested in every getForecast call.
     */
    public static final int RESULT_DAYS = 7;

    private ProgressDialog mProgressDialog;

    @Override
    public void attachView(ForecastMvpView mvpView) {
        super.attachView(mvpView);
    }

    @Override
    public void detachView() {
        super.detachView();
    }

    /**
     * Sends searchAirport unchanged, together with RESULT_DAYS, through a service built by
     * createServiceCompanyDemo with fixed arguments. Success forwards the JsonElement to
     * foreCastSuccess, and failure calls foreCastFail without the error.
     */
    public void getForecast(String searchAirport) {

        APIManager.createServiceCompanyDemo(MccNetWorkingService.class, "demo@company.example", "DEMO_PASSWORD")
                .getForecast(searchAirport, RESULT_DAYS, new Callback<JsonElement>() {
                    @Override
                    public void success(JsonElement jsonElement, Response response) {
                        getMvpView().foreCastSuccess(jsonElement);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        getMvpView().foreCastFail();
                    }
                });
    }
}
