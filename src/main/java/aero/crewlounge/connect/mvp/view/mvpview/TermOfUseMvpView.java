/*
 * Two callbacks that a view implements to learn whether accepting the terms of use succeeded or
 * failed.
 */
package aero.crewlounge.connect.mvp.view.mvpview;

import aero.crewlounge.connect.mvp.base.MvpView;

public interface TermOfUseMvpView extends MvpView {
    /**
     * Called when the server has recorded (or refused) the acceptance of the terms of use.
     */
    void acceptTermSuccess();

    void acceptTermFail();
}
