/*
 * A process-wide singleton map from user id to the latest copy of each chat user, filled by
 * ChatHelper and QuickBloxUtil whenever a user is created, updated or logged in.
 */
package aero.crewlounge.connect.util.quickblok;

import com.quickblox.users.model.QBUser;

import java.util.HashMap;
import java.util.Map;

/**
 * In-memory cache of the chat users met in this process, by user id.
 */
public class QbUsersHolder {

    private static QbUsersHolder instance;

    private final Map<Integer, QBUser> qbUserMap = new HashMap<>();

    public static synchronized QbUsersHolder getInstance() {
        if (instance == null) {
            instance = new QbUsersHolder();
        }
        return instance;
    }

    private QbUsersHolder() {
    }

    /**
     * Keeps the user, replacing an earlier copy with the same id. A user without id is not kept.
     */
    public void putUser(QBUser user) {
        // Users without an id are ignored; a later put with the same id overwrites the earlier
        // entry.
        if (user != null && user.getId() != null) {
            qbUserMap.put(user.getId(), user);
        }
    }
}
