package aero.crewlounge.connect.util.interfaces;

/**
 * Delete click on a row of the "awaiting approval" roster share list. The hosting activity
 * implements it.
 */
public interface AwaitingApproDelOnClickListener {
    /**
     * @param userId id of the user whose pending request is deleted
     */
    void onDelClick(int userId);
}
