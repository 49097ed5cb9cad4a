/*
 * View callbacks reporting whether registration succeeded or failed.
 */
package aero.crewlounge.connect.mvp.view.mvpview;

import aero.crewlounge.connect.mvp.base.MvpView;

public interface RegisterMvpView extends MvpView{
	void registerSuccess();
	void registerFail();
}
