/*
 * A no-argument signal; the listener itself decides how to reload.
 */
package aero.crewlounge.connect.util.interfaces;

/**
 * Told when the rank codes must be loaded again.
 */
public interface ReloadRankCodeListener {
    void onReload();
}
