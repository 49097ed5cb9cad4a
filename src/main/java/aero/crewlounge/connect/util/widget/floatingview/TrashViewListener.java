package aero.crewlounge.connect.util.widget.floatingview;

/**
 * Listener listening the lifecycle of trash icon.
 */
interface TrashViewListener {
    /**
     * Called start to move FloatingView to trash icon.
     */
    public void onTrashAnimationStarted(int animationCode);

    /**
     * Called finish to move FloatingView to trash icon.
     */
    public void onTrashAnimationEnd(int animationCode);
}
