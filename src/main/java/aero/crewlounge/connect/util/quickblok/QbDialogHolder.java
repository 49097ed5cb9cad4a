/*
 * A process-wide singleton map from dialog id to the latest copy of each dialog. ChatHelper fills
 * it before it reports each dialog result, and clear empties it.
 */
package aero.crewlounge.connect.util.quickblok;

import com.quickblox.chat.model.QBChatDialog;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * In-memory cache of the chat dialogs loaded in this process, by dialog id.
 */
public class QbDialogHolder {

    private static QbDialogHolder instance;

    /**
     * A LinkedHashMap keeps the order in which ids were first added; putting an existing id again
     * replaces the dialog but keeps its position.
     */
    private final Map<String, QBChatDialog> dialogsMap = new LinkedHashMap<>();

    public static synchronized QbDialogHolder getInstance() {
        if (instance == null) {
            instance = new QbDialogHolder();
        }
        return instance;
    }

    private QbDialogHolder() {
    }

    /**
     * Keeps the dialog, replacing an earlier copy with the same id. A dialog without id is not kept.
     */
    public void addDialog(QBChatDialog dialog) {
        // Dialogs without an id are skipped because the id is the map key.
        if (dialog != null && dialog.getDialogId() != null) {
            dialogsMap.put(dialog.getDialogId(), dialog);
        }
    }

    /** Forgets all dialogs (chat reset or account change). */
    public void clear() {
        dialogsMap.clear();
    }
}
