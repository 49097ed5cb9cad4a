/*
 * View callbacks for login, where success passes a status and company ID, plus the outcome of a
 * password reset.
 */
package aero.crewlounge.connect.mvp.view.mvpview;

import aero.crewlounge.connect.mvp.base.MvpView;

public interface LoginMvpView extends MvpView {
    void loginSuccess(int status, int companyID);

    void loginFail();

    void resetPassSuccess();

    void resetPassFail();
}
