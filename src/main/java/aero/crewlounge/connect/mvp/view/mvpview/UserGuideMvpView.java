/*
 * Single-method view contract, recive, that hands the view an Android Context.
 */
package aero.crewlounge.connect.mvp.view.mvpview;

import aero.crewlounge.connect.mvp.base.MvpView;

import android.content.Context;

public interface UserGuideMvpView extends MvpView {
    void recive(Context context);
}
