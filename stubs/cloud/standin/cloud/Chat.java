package standin.cloud;

import com.google.gson.JsonObject;
import com.quickblox.chat.model.QBChatDialog;
import com.quickblox.chat.model.QBChatMessage;
import com.quickblox.chat.model.QBDialogType;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.core.server.ChatServer;
import com.quickblox.users.model.QBUser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's cloud API, used by the tests and the local start command: the chat
 * account calls, answered against the in-memory chat server of the QuickBlox stand-in
 * (com.quickblox.core.server.ChatServer). A member's chat user has his user id as login, his
 * name and the password every app signs in with.
 * <ul>
 * <li>POST /quickblox/register/{id}: the chat user of the member with that id, made when he has
 * none: {"data": {"id", "login", "full_name", "custom_data"}};</li>
 * <li>POST /quickblox/delete-account: deletes the caller's chat user (404 when he has none).</li>
 * </ul>
 * Another crew member chats from his phone through {@link CloudServer#chat}.
 */
final class Chat {

    /** The password the app (QuickBloxUtil) signs every chat user in with. */
    static final String PASSWORD = "CHAT_USER_PASSWORD";

    private static final Pattern REGISTER = Pattern.compile("/quickblox/register/([^/]+)");

    private final Accounts accounts;
    private final Supplier<String> url;

    Chat(Accounts accounts, Supplier<String> url) {
        this.accounts = accounts;
        this.url = url;
    }

    /** The answer to a chat account call, or null when the call is not one. */
    JsonObject route(String method, String path, String authorization) throws CloudServer.ApiError {
        Matcher register = REGISTER.matcher(path);
        if (method.equals("POST") && register.matches()) {
            accounts.user(authorization);
            Account member = accounts.byId(register.group(1));
            if (member == null) throw new CloudServer.ApiError(404, "No member " + register.group(1));
            QBUser user = user(member);
            JsonObject d = new JsonObject();
            d.addProperty("id", user.getId());
            d.addProperty("login", user.getLogin());
            d.addProperty("full_name", user.getFullName());
            d.addProperty("custom_data", user.getCustomData());
            return CloudServer.data(d);
        }
        if (method.equals("POST") && path.equals("/quickblox/delete-account")) {
            Account a = accounts.user(authorization);
            if (!ChatServer.get().deleteUser(a.userId)) throw new CloudServer.ApiError(404, "No chat account");
            JsonObject o = new JsonObject();
            o.addProperty("data", "Chat account deleted");
            return o;
        }
        return null;
    }

    /** The member's chat user; made (with his name, picture and airline) when he has none. */
    QBUser user(Account a) {
        ChatServer server = ChatServer.get();
        List<QBUser> found = server.usersByLogins(Collections.singletonList(a.userId));
        if (!found.isEmpty()) return found.get(0);
        JsonObject custom = new JsonObject();
        custom.addProperty("imageUrl", a.pictureUrl(url.get()));
        custom.addProperty("icao", a.airline.get("companyCode").getAsString());
        QBUser user = new QBUser();
        user.setLogin(a.userId);
        user.setPassword(PASSWORD);
        user.setFullName(a.profile.get("firstName").getAsString() + " " + a.profile.get("lastName").getAsString());
        user.setCustomData(custom.toString());
        try {
            return server.signUp(user);
        } catch (QBResponseException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * As the sender's phone does: opens the private dialog with the other member (registering his
     * chat user when he has none) and sends the text; gives back the messages it then shows.
     */
    List<String> send(Account from, Account to, String text) {
        try {
            ChatServer server = ChatServer.get();
            QBChatDialog dialog = privateDialog(from, to);
            if (text != null) server.send(user(from).getId(), dialog.getDialogId(), text);
            List<String> shown = new ArrayList<>();
            for (QBChatMessage m : server.history(user(from).getId(), dialog.getDialogId(), null)) {
                shown.add(m.getBody());
            }
            return shown;
        } catch (QBResponseException e) {
            throw new IllegalStateException(e);
        }
    }

    private QBChatDialog privateDialog(Account from, Account to) throws QBResponseException {
        QBChatDialog wanted = new QBChatDialog();
        wanted.setType(QBDialogType.PRIVATE);
        wanted.setOccupantsIds(Collections.singletonList(user(to).getId()));
        return ChatServer.get().createDialog(user(from).getId(), wanted);
    }
}
