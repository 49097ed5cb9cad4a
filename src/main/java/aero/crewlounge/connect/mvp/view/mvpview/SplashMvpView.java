/*
 * Single-method view contract with one parameterless run callback.
 */
package aero.crewlounge.connect.mvp.view.mvpview;

import aero.crewlounge.connect.mvp.base.MvpView;

public interface SplashMvpView extends MvpView {
    void run();
}
