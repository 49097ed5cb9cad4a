/*
 * Single-method view contract asking the main screen to set its time.
 */
package aero.crewlounge.connect.mvp.view.mvpview;

import aero.crewlounge.connect.mvp.base.MvpView;

public interface MainMvpView extends MvpView {
    void setTime();
}
