/*
 * A single no-argument callback that signals completion to the registered screen.
 */
package aero.crewlounge.connect.util.interfaces;

/**
 * Callback kept in Utils.onClickListener; called when an action started elsewhere has finished,
 * so that the registered screen can reload its data.
 */
public interface OnClickListener {
    void onFinish();
}
