package aero.crewlounge.connect.util.interfaces;

/**
 * Delete click on a row of the friends (roster share) list. The hosting activity implements it.
 */
public interface FriendShareDelOnClickListener {
    /**
     * @param friendId id of the friend entry to remove
     */
    void onFriendDelClick(int friendId);
}
