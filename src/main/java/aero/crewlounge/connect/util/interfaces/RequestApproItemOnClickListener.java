package aero.crewlounge.connect.util.interfaces;

/**
 * Clicks on a row of the roster share request approval list. The hosting activity implements it.
 */
public interface RequestApproItemOnClickListener {
    /**
     * Accept was clicked.
     *
     * @param userId id of the requesting user
     */
    void onItemClick(int userId);

    /**
     * Delete was clicked.
     *
     * @param userId id of the requesting user
     */
    void onApproveDelClick(int userId);
}
