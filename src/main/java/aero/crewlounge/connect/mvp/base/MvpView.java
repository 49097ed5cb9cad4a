package aero.crewlounge.connect.mvp.base;

/**
 * Marker for the views a presenter drives: fragments, and the activities that implement one of
 * the interfaces in mvp.view.mvpview.
 */
public interface MvpView {
}
