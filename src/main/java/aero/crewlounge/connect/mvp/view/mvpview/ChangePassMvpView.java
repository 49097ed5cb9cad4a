/*
 * Callbacks a view receives when a password change or a password reset succeeds or fails.
 */
package aero.crewlounge.connect.mvp.view.mvpview;

import aero.crewlounge.connect.mvp.base.MvpView;

public interface ChangePassMvpView extends MvpView {
    void changePassSuccess();
    void changePassFail();
    void resetPassSuccess();
    void resetPassFail();

}
