package aero.crewlounge.connect.util.widget.floatingview;

/**
 * Listener listening the change of state display between portrait and land orientation.
 */
interface ScreenChangedListener {
    /**
     * Called when the orientation changed.
     *
     * @param isPortrait the orientation is portrait if true, land if false.
     */
    public void onScreenChanged(boolean isPortrait);
}
