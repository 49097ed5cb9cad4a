package aero.crewlounge.connect.util.interfaces;

/**
 * Result of loading the company list.
 */
public interface OnLoadCompanyFinish {
    /**
     * @param result 2 when offline, 100 when the list was stored, -1 when it failed
     */
    void onLoadFinish(int result);
}
