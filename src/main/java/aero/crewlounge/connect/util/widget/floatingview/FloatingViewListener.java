package aero.crewlounge.connect.util.widget.floatingview;

/**
 * Interface of the listener listening the lifecycle of FloatingView.
 */
public interface FloatingViewListener {
    /**
     * Called when FloatingView has finished.
     */
    void onFinishFloatingView();
}
