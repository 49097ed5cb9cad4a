package aero.crewlounge.connect.util.interfaces;

/**
 * Clicks on a row of the "friends today" list. The hosting activity implements it.
 */
public interface FriendTodayViewItemOnClickListener {
    /**
     * The row was opened.
     *
     * @param userShareId id of the sharing user
     * @param isLocked    true when the row is shown locked
     */
    void onFriendTodayItemClick(int userShareId, boolean isLocked);

    /**
     * The trash icon was clicked.
     *
     * @param userId id of the sharing user
     */
    void onFriendApproveDelClick(int userId);

    /**
     * The sync icon was clicked.
     *
     * @param userId id of the sharing user
     */
    void onReloadClick(int userId);
}
