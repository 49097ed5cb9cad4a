/*
 * Wraps the chat service connection and the REST calls for dialogs and users behind one
 * process-wide instance. Every successful REST result is first stored in QbDialogHolder or
 * QbUsersHolder and only then handed to the caller's callback, so the caches already hold the data
 * when the caller runs. Errors are passed through unchanged. loginToChat must succeed before
 * dialogs can be joined or messaged, and destroy resets the connection so that the next login
 * starts fresh.
 */
package aero.crewlounge.connect.util.quickblok;

import android.os.Bundle;

import com.quickblox.chat.QBChatService;
import com.quickblox.chat.QBRestChatService;
import com.quickblox.chat.model.QBChatDialog;
import com.quickblox.chat.model.QBDialogType;
import com.quickblox.chat.request.QBDialogRequestBuilder;
import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.users.QBUsers;
import com.quickblox.users.model.QBUser;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's access to the chat: the chat connection, the dialogs and the chat user. Results reach
 * the callbacks on the main thread.
 */
public class ChatHelper {

    /**
     * Created lazily on first use; getInstance is synchronized so that two threads asking at once
     * still get the same object.
     */
    private static ChatHelper instance;

    /**
     * Not final because destroy swaps it for the service instance obtained after teardown.
     */
    private QBChatService qbChatService;

    public static synchronized ChatHelper getInstance() {
        if (instance == null) {
            instance = new ChatHelper();
        }
        return instance;
    }

    private ChatHelper() {
        qbChatService = QBChatService.getInstance();
    }

    public boolean isLogged() {
        return qbChatService.isLoggedIn();
    }

    /**
     * Connects the user to the chat; succeeds at once when already connected.
     */
    public void loginToChat(final QBUser user, final QBEntityCallback<Void> callback) {
        // When a session already exists no request is made and the callback gets null for both the
        // result and the bundle.
        if (qbChatService.isLoggedIn()) {
            callback.onSuccess(null, null);
            return;
        }
        qbChatService.login(user, callback);
    }

    /**
     * Drops the chat connection and its state; the next use connects anew.
     */
    public void destroy() {
        qbChatService.destroy();
        // Reads the instance again after destroy so that later isLogged and loginToChat calls do
        // not go through the torn-down object.
        qbChatService = QBChatService.getInstance();
    }

    /**
     * Creates a dialog with the users under the given name: a private dialog for one user, a group
     * dialog for more.
     */
    public void createDialogWithSelectedUsers(final ArrayList<QBUser> users, String name,
                                              final QBEntityCallback<QBChatDialog> callback) {
        QBChatDialog dialog = new QBChatDialog();
        dialog.setName(name);
        // The dialog type follows the list size: one user gives PRIVATE, three give GROUP, and an
        // empty list also gives PRIVATE with no occupants.
        dialog.setType(users.size() > 1 ? QBDialogType.GROUP : QBDialogType.PRIVATE);
        List<Integer> occupantIds = new ArrayList<>();
        for (QBUser user : users) {
            occupantIds.add(user.getId());
        }
        dialog.setOccupantsIds(occupantIds);

        QBRestChatService.createChatDialog(dialog).performAsync(new QBEntityCallback<QBChatDialog>() {
            @Override
            public void onSuccess(QBChatDialog createdDialog, Bundle bundle) {
                // The created dialog and every chosen user are cached before the caller's callback
                // runs, so the caller can read them from the holders straight away.
                QbDialogHolder.getInstance().addDialog(createdDialog);
                for (QBUser user : users) {
                    QbUsersHolder.getInstance().putUser(user);
                }
                callback.onSuccess(createdDialog, bundle);
            }

            @Override
            public void onError(QBResponseException e) {
                callback.onError(e);
            }
        });
    }

    public void getDialogById(String dialogId, final QBEntityCallback<QBChatDialog> callback) {
        QBRestChatService.getChatDialogById(dialogId).performAsync(new QBEntityCallback<QBChatDialog>() {
            @Override
            public void onSuccess(QBChatDialog dialog, Bundle bundle) {
                QbDialogHolder.getInstance().addDialog(dialog);
                callback.onSuccess(dialog, bundle);
            }

            @Override
            public void onError(QBResponseException e) {
                callback.onError(e);
            }
        });
    }

    /**
     * Makes the given users the occupants of the group dialog: users not yet in it are added,
     * occupants not in the list are removed.
     */
    public void updateDialogUsers(QBChatDialog dialog, List<QBUser> currentDialogUsers,
                                  final QBEntityCallback<QBChatDialog> callback) {
        // Computes the difference between the wanted users and the current occupants. For example,
        // occupants [1, 2, 3] and users with ids 2, 3 and 4 add 4 and remove 1; ids present in
        // both lists are left untouched.
        List<Integer> newIds = new ArrayList<>();
        for (QBUser user : currentDialogUsers) {
            newIds.add(user.getId());
        }
        QBDialogRequestBuilder requestBuilder = new QBDialogRequestBuilder();
        for (Integer id : newIds) {
            if (!dialog.getOccupants().contains(id)) {
                requestBuilder.addUsers(id);
            }
        }
        for (Integer id : dialog.getOccupants()) {
            if (!newIds.contains(id)) {
                requestBuilder.removeUsers(id);
            }
        }
        // The server's updated dialog replaces the cached copy under the same id before the caller
        // is told.
        QBRestChatService.updateGroupChatDialog(dialog, requestBuilder).performAsync(new QBEntityCallback<QBChatDialog>() {
            @Override
            public void onSuccess(QBChatDialog updatedDialog, Bundle bundle) {
                QbDialogHolder.getInstance().addDialog(updatedDialog);
                callback.onSuccess(updatedDialog, bundle);
            }

            @Override
            public void onError(QBResponseException e) {
                callback.onError(e);
            }
        });
    }

    public void updateUser(final QBUser user, final QBEntityCallback<QBUser> callback) {
        // The returned user, not the one passed in, is cached, so the cache holds whatever the
        // server stored.
        QBUsers.updateUser(user).performAsync(new QBEntityCallback<QBUser>() {
            @Override
            public void onSuccess(QBUser updatedUser, Bundle bundle) {
                QbUsersHolder.getInstance().putUser(updatedUser);
                callback.onSuccess(updatedUser, bundle);
            }

            @Override
            public void onError(QBResponseException e) {
                callback.onError(e);
            }
        });
    }
}
