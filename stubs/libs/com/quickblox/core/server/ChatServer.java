/*
 * Stand-in for the QuickBlox Android SDK 3.x (com.quickblox:quickblox-android-sdk-*, served only
 * from QuickBlox's own repository, not Maven Central) and for the QuickBlox server it talks to,
 * which cannot be had here: a small working server in the app's process (this class) keeps the
 * users, sessions, chat connection, dialogs, messages and unread counts in memory, and the
 * requests reach their callbacks on the main looper.
 * Only the members the app calls.
 * The server. One device, the app, uses it through the SDK classes: its REST session (the user
 * signed in) and its chat connection (the user connected, the dialogs joined, the message
 * listeners) are kept here. Another crew member's phone is a caller that names its user (the
 * cloud stand-in, a test). The server of a new start is empty (reset).
 */
package com.quickblox.core.server;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.quickblox.chat.listeners.QBChatDialogMessageListener;
import com.quickblox.chat.model.QBChatDialog;
import com.quickblox.chat.model.QBChatMessage;
import com.quickblox.chat.model.QBDialogType;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.customobjects.model.QBCustomObject;
import com.quickblox.users.model.QBUser;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public final class ChatServer {

    private static ChatServer instance;

    private static final class User {
        int id;
        String login;
        String password;
        String fullName;
        String customData;
    }

    private static final class Message {
        final int senderId;
        final String body;
        final Set<Integer> readBy = new HashSet<>();

        Message(int senderId, String body) {
            this.senderId = senderId;
            this.body = body;
            readBy.add(senderId);
        }
    }

    private static final class Dialog {
        String id;
        QBDialogType type;
        String name;
        final List<Integer> occupants = new ArrayList<>();
        final List<Message> messages = new ArrayList<>();
        /** Grows with each change: the most recently active dialogs come first. */
        long lastActivity;
    }

    private final Map<Integer, User> users = new LinkedHashMap<>();
    private final Map<String, Dialog> dialogs = new LinkedHashMap<>();
    private final List<QBCustomObject> customObjects = new ArrayList<>();
    private int nextUserId = 100001;
    private int nextDialogId = 1;
    private long clock;

    /** The app's REST session: the signed-in user, or null. */
    private Integer sessionUserId;
    /** The app's chat connection: the connected user, or null. */
    private Integer chatUserId;
    private final Set<String> joined = new HashSet<>();
    private final Map<String, List<QBChatDialogMessageListener>> listeners = new HashMap<>();

    private ChatServer() {
    }

    public static synchronized ChatServer get() {
        if (instance == null) {
            instance = new ChatServer();
        }
        return instance;
    }

    /** A new start: an empty server, and the app neither signed in nor connected. */
    public static synchronized void reset() {
        instance = null;
    }

    // ------------------------------------------------------------------ users

    /** A new user; the login must be new and a password given (422). */
    public synchronized QBUser signUp(QBUser user) throws QBResponseException {
        if (isEmpty(user.getLogin()) || isEmpty(user.getPassword())) {
            throw new QBResponseException("login and password are required", 422);
        }
        if (find(user.getLogin()) != null) {
            throw new QBResponseException("login has already been taken", 422);
        }
        User u = new User();
        u.id = nextUserId++;
        u.login = user.getLogin();
        u.password = user.getPassword();
        u.fullName = user.getFullName();
        u.customData = user.getCustomData();
        users.put(u.id, u);
        return copy(u);
    }

    public synchronized QBUser userByLogin(String login) throws QBResponseException {
        User u = find(login);
        if (u == null) {
            throw new QBResponseException("No user with login " + login, 404);
        }
        return copy(u);
    }

    /** The users with these logins that exist, in the order asked. */
    public synchronized ArrayList<QBUser> usersByLogins(Collection<String> logins) {
        ArrayList<QBUser> found = new ArrayList<>();
        for (String login : logins) {
            User u = find(login);
            if (u != null) {
                found.add(copy(u));
            }
        }
        return found;
    }

    /** The users with these ids that exist, in the order asked. */
    public synchronized ArrayList<QBUser> usersByIds(Collection<Integer> ids) {
        ArrayList<QBUser> found = new ArrayList<>();
        for (Integer id : ids) {
            if (users.containsKey(id)) {
                found.add(copy(users.get(id)));
            }
        }
        return found;
    }

    /** Changes the signed-in user's own name, custom data, login or password (those given). */
    public synchronized QBUser updateUser(QBUser user) throws QBResponseException {
        User u = users.get(signedIn());
        if (user.getId() != null && user.getId() != u.id) {
            throw new QBResponseException("A user can only change himself", 403);
        }
        if (user.getLogin() != null && !user.getLogin().equals(u.login)) {
            if (find(user.getLogin()) != null) {
                throw new QBResponseException("login has already been taken", 422);
            }
            u.login = user.getLogin();
        }
        if (!isEmpty(user.getPassword())) {
            u.password = user.getPassword();
        }
        if (user.getFullName() != null) {
            u.fullName = user.getFullName();
        }
        if (user.getCustomData() != null) {
            u.customData = user.getCustomData();
        }
        return copy(u);
    }

    /**
     * Deletes the user with the login; he leaves the session and the chat of the app if he was in
     * them. Returns whether there was one. His messages stay in the dialogs.
     */
    public synchronized boolean deleteUser(String login) {
        User u = find(login);
        if (u == null) {
            return false;
        }
        users.remove(u.id);
        if (Objects.equals(sessionUserId, u.id)) {
            sessionUserId = null;
        }
        if (Objects.equals(chatUserId, u.id)) {
            disconnect();
        }
        return true;
    }

    // ------------------------------------------------------------------ the app's session

    /** Signs the user in on the app's session (401 for an unknown login or a wrong password). */
    public synchronized QBUser signIn(String login, String password) throws QBResponseException {
        User u = find(login);
        if (u == null || !u.password.equals(password)) {
            throw new QBResponseException("Unauthorized", 401);
        }
        sessionUserId = u.id;
        return copy(u);
    }

    /** Signs the user out of the app's session (401 when nobody is signed in). */
    public synchronized void signOut() throws QBResponseException {
        signedIn();
        sessionUserId = null;
    }

    /** Ends the app's session, whoever is signed in. */
    public synchronized void deleteSession() {
        sessionUserId = null;
    }

    private int signedIn() throws QBResponseException {
        if (sessionUserId == null) {
            throw new QBResponseException("No user is signed in", 401);
        }
        return sessionUserId;
    }

    // ------------------------------------------------------------------ the app's chat connection

    /** Connects the app to the chat as the user (by id, else by login) with his password. */
    public synchronized void connect(QBUser user) throws QBResponseException {
        User u = user.getId() != null ? users.get(user.getId()) : find(user.getLogin());
        if (u == null || !u.password.equals(user.getPassword())) {
            throw new QBResponseException("Not authorized to the chat");
        }
        if (!Objects.equals(chatUserId, u.id)) {
            disconnect();
        }
        chatUserId = u.id;
    }

    public synchronized boolean isConnected() {
        return chatUserId != null;
    }

    /** Drops the app's chat connection, its joined dialogs and message listeners. */
    public synchronized void disconnect() {
        chatUserId = null;
        joined.clear();
        listeners.clear();
    }

    private int connected() throws QBResponseException {
        if (chatUserId == null) {
            throw new QBResponseException("Not connected to the chat");
        }
        return chatUserId;
    }

    /** Joins a group dialog of the connected user: its messages then reach the listeners. */
    public synchronized void join(String dialogId) throws QBResponseException {
        Dialog d = dialogOf(connected(), dialogId);
        if (d.type == QBDialogType.GROUP) {
            joined.add(d.id);
        }
    }

    /** The listener gets the messages other users send to the dialog while the app is connected. */
    public synchronized void addListener(String dialogId, QBChatDialogMessageListener listener) {
        listeners.computeIfAbsent(dialogId, k -> new ArrayList<>()).add(listener);
    }

    public synchronized void removeListener(String dialogId, QBChatDialogMessageListener listener) {
        List<QBChatDialogMessageListener> list = listeners.get(dialogId);
        if (list != null) {
            list.remove(listener);
        }
    }

    /** Sends a message as the app's connected user; a group dialog must be joined first. */
    public synchronized void send(String dialogId, String body, boolean saveToHistory) throws QBResponseException {
        int sender = connected();
        Dialog d = dialogOf(sender, dialogId);
        if (d.type == QBDialogType.GROUP && !joined.contains(d.id)) {
            throw new QBResponseException("Join the group dialog before sending to it");
        }
        send(sender, d, body, saveToHistory);
    }

    // ------------------------------------------------------------------ dialogs and messages

    /**
     * Creates a dialog of the creator with the occupants: a private dialog has exactly one other
     * user, and the one the two already have is given back; a group dialog needs a name. Every
     * occupant must be a user (422).
     */
    public synchronized QBChatDialog createDialog(int creatorId, QBChatDialog wanted) throws QBResponseException {
        List<Integer> occupants = new ArrayList<>();
        occupants.add(creatorId);
        for (Integer id : wanted.getOccupants()) {
            if (id == null || !users.containsKey(id)) {
                throw new QBResponseException("Occupant " + id + " is not a user", 422);
            }
            if (!occupants.contains(id)) {
                occupants.add(id);
            }
        }
        QBDialogType type = wanted.getType() == null ? QBDialogType.GROUP : wanted.getType();
        if (type == QBDialogType.PRIVATE) {
            if (occupants.size() != 2) {
                throw new QBResponseException("A private dialog is between two users", 422);
            }
            for (Dialog d : dialogs.values()) {
                if (d.type == QBDialogType.PRIVATE && d.occupants.containsAll(occupants)) {
                    return view(d, creatorId);
                }
            }
        } else if (isEmpty(wanted.getName())) {
            throw new QBResponseException("A group dialog needs a name", 422);
        }
        Dialog d = new Dialog();
        d.id = "dialog" + nextDialogId++;
        d.type = type;
        d.name = wanted.getName();
        d.occupants.addAll(occupants);
        d.lastActivity = ++clock;
        dialogs.put(d.id, d);
        return view(d, creatorId);
    }

    /** Creates a dialog as the app's signed-in user. */
    public synchronized QBChatDialog createDialog(QBChatDialog wanted) throws QBResponseException {
        return createDialog(signedIn(), wanted);
    }

    /**
     * The signed-in user's dialogs of the type (null: all), the most recently active first,
     * those whose name (as he sees it) equals a "name" filter, at most limit of them.
     */
    public synchronized ArrayList<QBChatDialog> dialogs(QBDialogType type, Map<String, Object> filters, Integer limit)
            throws QBResponseException {
        int user = signedIn();
        List<Dialog> mine = new ArrayList<>();
        for (Dialog d : dialogs.values()) {
            if (d.occupants.contains(user) && (type == null || d.type == type)) {
                mine.add(d);
            }
        }
        mine.sort((a, b) -> Long.compare(b.lastActivity, a.lastActivity));
        ArrayList<QBChatDialog> out = new ArrayList<>();
        for (Dialog d : mine) {
            QBChatDialog seen = view(d, user);
            if (filters.containsKey("name") && !String.valueOf(filters.get("name")).equals(seen.getName())) {
                continue;
            }
            if (limit != null && out.size() >= limit) {
                break;
            }
            out.add(seen);
        }
        return out;
    }

    public synchronized QBChatDialog dialog(String dialogId) throws QBResponseException {
        int user = signedIn();
        return view(dialogOf(user, dialogId), user);
    }

    /** Adds and removes occupants of a group dialog of the signed-in user. */
    public synchronized QBChatDialog updateGroup(String dialogId, List<Integer> add, List<Integer> remove)
            throws QBResponseException {
        int user = signedIn();
        Dialog d = dialogOf(user, dialogId);
        if (d.type != QBDialogType.GROUP) {
            throw new QBResponseException("Only a group dialog has occupants to change", 422);
        }
        for (Integer id : add) {
            if (!users.containsKey(id)) {
                throw new QBResponseException("Occupant " + id + " is not a user", 422);
            }
            if (!d.occupants.contains(id)) {
                d.occupants.add(id);
            }
        }
        d.occupants.removeAll(remove);
        d.lastActivity = ++clock;
        return view(d, user);
    }

    /** The saved messages of a dialog of the user, oldest first, at most limit; he has now read them. */
    public synchronized ArrayList<QBChatMessage> history(int userId, String dialogId, Integer limit) throws QBResponseException {
        Dialog d = dialogOf(userId, dialogId);
        ArrayList<QBChatMessage> out = new ArrayList<>();
        for (Message m : d.messages) {
            if (limit != null && out.size() >= limit) {
                break;
            }
            m.readBy.add(userId);
            out.add(message(m));
        }
        return out;
    }

    /** The history as the signed-in user reads it. */
    public synchronized ArrayList<QBChatMessage> history(String dialogId, Integer limit) throws QBResponseException {
        return history(signedIn(), dialogId, limit);
    }

    /**
     * The number of messages the signed-in user has not read in his dialogs (or in those of the
     * ids); perDialog, when given, gets the number of each dialog under its id.
     */
    public synchronized int unread(Set<String> dialogIds, Bundle perDialog) throws QBResponseException {
        int user = signedIn();
        int total = 0;
        for (Dialog d : dialogs.values()) {
            if (!d.occupants.contains(user) || (dialogIds != null && !dialogIds.contains(d.id))) {
                continue;
            }
            int count = 0;
            for (Message m : d.messages) {
                if (!m.readBy.contains(user)) {
                    count++;
                }
            }
            if (perDialog != null) {
                perDialog.putInt(d.id, count);
            }
            total += count;
        }
        return total;
    }

    /**
     * Sends a message from another user's phone to one of his dialogs. The app, connected as
     * another occupant (and having joined a group dialog), gets it at its listeners.
     */
    public synchronized void send(int senderId, String dialogId, String body) throws QBResponseException {
        send(senderId, dialogOf(senderId, dialogId), body, true);
    }

    private void send(int sender, Dialog d, String body, boolean save) throws QBResponseException {
        if (isEmpty(body)) {
            throw new QBResponseException("A message needs a body");
        }
        Message m = new Message(sender, body);
        if (save) {
            d.messages.add(m);
        }
        d.lastActivity = ++clock;
        if (chatUserId != null && chatUserId != sender && d.occupants.contains(chatUserId)
                && (d.type == QBDialogType.PRIVATE || joined.contains(d.id)) && listeners.containsKey(d.id)) {
            Handler main = new Handler(Looper.getMainLooper());
            for (QBChatDialogMessageListener listener : new ArrayList<>(listeners.get(d.id))) {
                QBChatMessage delivered = message(m);
                main.post(() -> listener.processMessage(d.id, delivered, sender));
            }
        }
    }

    private Dialog dialogOf(int userId, String dialogId) throws QBResponseException {
        Dialog d = dialogs.get(dialogId);
        if (d == null || !d.occupants.contains(userId)) {
            throw new QBResponseException("No dialog " + dialogId, 404);
        }
        return d;
    }

    // ------------------------------------------------------------------ custom objects

    /** Stores a record of the signed-in user. */
    public synchronized QBCustomObject createObject(QBCustomObject object) throws QBResponseException {
        signedIn();
        if (isEmpty(object.getClassName())) {
            throw new QBResponseException("A record needs a class name", 422);
        }
        QBCustomObject stored = copy(object);
        customObjects.add(stored);
        return copy(stored);
    }

    /** The records of the class whose fields equal the filters, at most limit. */
    public synchronized ArrayList<QBCustomObject> objects(String className, Map<String, Object> filters, Integer limit) {
        ArrayList<QBCustomObject> out = new ArrayList<>();
        for (QBCustomObject o : customObjects) {
            if (!o.getClassName().equals(className) || (limit != null && out.size() >= limit)) {
                continue;
            }
            boolean matches = true;
            for (Map.Entry<String, Object> f : filters.entrySet()) {
                matches &= Objects.equals(String.valueOf(f.getValue()), String.valueOf(o.getFields().get(f.getKey())));
            }
            if (matches) {
                out.add(copy(o));
            }
        }
        return out;
    }

    // ------------------------------------------------------------------ copies handed out

    private User find(String login) {
        for (User u : users.values()) {
            if (u.login.equals(login)) {
                return u;
            }
        }
        return null;
    }

    private static QBUser copy(User u) {
        QBUser user = new QBUser();
        user.setId(u.id);
        user.setLogin(u.login);
        user.setFullName(u.fullName);
        user.setCustomData(u.customData);
        return user;
    }

    private static QBCustomObject copy(QBCustomObject o) {
        QBCustomObject c = new QBCustomObject();
        c.setClassName(o.getClassName());
        c.getFields().putAll(o.getFields());
        return c;
    }

    /** The dialog as the user sees it: a private dialog bears the other user's name. */
    private QBChatDialog view(Dialog d, int viewer) {
        QBChatDialog dialog = new QBChatDialog();
        dialog.setDialogId(d.id);
        dialog.setType(d.type);
        dialog.setOccupantsIds(d.occupants);
        dialog.setName(d.name);
        if (d.type == QBDialogType.PRIVATE) {
            for (Integer id : d.occupants) {
                if (id != viewer && users.containsKey(id)) {
                    dialog.setName(users.get(id).fullName);
                }
            }
        }
        return dialog;
    }

    private static QBChatMessage message(Message m) {
        QBChatMessage message = new QBChatMessage();
        message.setBody(m.body);
        message.setSenderId(m.senderId);
        return message;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }
}
