package aero.crewlounge.connect.util.interfaces;

/**
 * Clicks on a row of the friend request approval list. The hosting activity implements it.
 */
public interface FriendRequestApproItemOnClickListener {
    /**
     * Accept was clicked.
     *
     * @param friendId id of the friend request
     */
    void onFriendApproItemClick(int friendId);

    /**
     * Delete was clicked.
     *
     * @param friendId id of the friend request
     */
    void onFriendApproveRequestDelClick(int friendId);
}
