/*
 * Opens the conversation passed in EXTRA_DIALOG, and finishes at once without it. init starts
 * three asynchronous requests whose results meet in shared state: the users' names fill mNames,
 * the stored history goes to the front of mMessages, and group dialogs are joined. The message
 * listener and clickSend append to the same list, and the adapter redraws it after each change.
 * finish decides the result from isNewDialog and isMessageSent, and onDestroy removes the listener
 * added in init.
 */
package aero.crewlounge.connect.mvp.view.activities.QuickBlok;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.mvp.base.BaseActivity;
import aero.crewlounge.connect.util.quickblok.SharedPrefsHelper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.quickblox.chat.QBChatService;
import com.quickblox.chat.QBRestChatService;
import com.quickblox.chat.listeners.QBChatDialogMessageListener;
import com.quickblox.chat.model.QBChatDialog;
import com.quickblox.chat.model.QBChatMessage;
import com.quickblox.chat.model.QBDialogType;
import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.core.request.QBRequestGetBuilder;
import com.quickblox.users.QBUsers;
import com.quickblox.users.model.QBUser;

import org.jivesoftware.smackx.muc.DiscussionHistory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One chat conversation (EXTRA_DIALOG): its history, then the messages others send while it is
 * open, each with its sender ("Me" or the name of the dialog's user who wrote it). A group
 * conversation is joined on opening; a message is sent to the dialog and listed
 * once the chat service has taken it. A failed join or send is
 * stated on the screen and the text stays in the box. The caller gets RESULT_OK with the dialog
 * id when the conversation is new or a message was sent, so its list can be read again.
 */
public class ChatActivity extends BaseActivity {

    public static final String EXTRA_DIALOG = "chatactivity.key.DIALOG";
    public static final String EXTRA_IS_NEW_DIALOG = "chatactivity.key.IS_NEW_DIALOG";
    public static final String EXTRA_DIALOG_ID = "chatactivity.key.DIALOG_ID";

    /**
     * Asks for at most 100 stored messages when the conversation opens.
     */
    private static final int HISTORY_LIMIT = 100;

    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvState)
    TextView tvState;
    @BindView(R.id.lvMessages)
    ListView lvMessages;
    @BindView(R.id.tvEmpty)
    TextView tvEmpty;
    @BindView(R.id.etMessage)
    EditText etMessage;
    @BindView(R.id.btnSend)
    Button btnSend;

    private QBChatDialog mDialog;
    private boolean isNewDialog;
    /**
     * Set only by a successful send and read by finish to decide the result.
     */
    private boolean isMessageSent;
    /**
     * The adapter's backing list. History is inserted at the front, and live or sent messages are
     * appended at the end.
     */
    private final List<QBChatMessage> mMessages = new ArrayList<>();
    /** The names of the dialog's users, by chat user id. */
    private final Map<Integer, String> mNames = new HashMap<>();
    private ArrayAdapter<QBChatMessage> mAdapter;
    /**
     * Own messages are skipped here because clickSend adds them itself once sent, so none appears
     * twice.
     */
    private final QBChatDialogMessageListener mListener = (dialogId, message, senderId) -> {
        if (!SharedPrefsHelper.getInstance().getQbUser().getId().equals(senderId)) {
            addMessage(message);
        }
    };

    /**
     * Starts the chat for an existing dialog, so no result is forced unless a message is sent.
     */
    public static void startForResult(Activity activity, int requestCode, QBChatDialog dialog) {
        startForResult(activity, requestCode, dialog, false);
    }

    /**
     * @param isNewDialog true when the dialog was created just before
     */
    public static void startForResult(Activity activity, int requestCode, QBChatDialog dialog, boolean isNewDialog) {
        Intent intent = new Intent(activity, ChatActivity.class);
        intent.putExtra(EXTRA_DIALOG, dialog);
        intent.putExtra(EXTRA_IS_NEW_DIALOG, isNewDialog);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_chat;
    }

    @Override
    protected void init() {
        // Without a dialog there is nothing to show. The return stops the setup below from running
        // on a finishing activity.
        mDialog = (QBChatDialog) getIntent().getSerializableExtra(EXTRA_DIALOG);
        isNewDialog = getIntent().getBooleanExtra(EXTRA_IS_NEW_DIALOG, false);
        if (mDialog == null) {
            finish();
            return;
        }
        // Prepares the dialog for the chat service before the listener, the join and any send use
        // it.
        mDialog.initForChat(QBChatService.getInstance());
        tvTitle.setText(mDialog.getName());
        mAdapter = new ArrayAdapter<QBChatMessage>(this, android.R.layout.simple_list_item_1, mMessages) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView line = (TextView) super.getView(position, convertView, parent);
                QBChatMessage message = getItem(position);
                // Own messages are matched by the stored chat user's id. Other senders are named
                // from mNames, which fills in later, and its arrival redraws the rows.
                line.setText(message.getSenderId().equals(SharedPrefsHelper.getInstance().getQbUser().getId())
                        ? getString(R.string.chat_message_own, message.getBody())
                        : getString(R.string.chat_message_from, mNames.get(message.getSenderId()), message.getBody()));
                return line;
            }
        };
        lvMessages.setAdapter(mAdapter);
        lvMessages.setEmptyView(tvEmpty);
        showState(null);
        // Registered at once so messages that arrive while the history loads are not lost. It is
        // removed in onDestroy.
        mDialog.addMessageListener(mListener);
        // Looks up every occupant so each message row can show its sender's full name.
        QBUsers.getUsersByIDs(mDialog.getOccupants(), null).performAsync(new QBEntityCallback<ArrayList<QBUser>>() {
            @Override
            public void onSuccess(ArrayList<QBUser> users, Bundle bundle) {
                for (QBUser user : users) {
                    mNames.put(user.getId(), user.getFullName());
                }
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(QBResponseException e) {
                showState(getString(R.string.chat_not_available, e.getMessage()));
            }
        });
        QBRequestGetBuilder requestBuilder = new QBRequestGetBuilder();
        requestBuilder.setLimit(HISTORY_LIMIT);
        QBRestChatService.getDialogMessages(mDialog, requestBuilder).performAsync(new QBEntityCallback<ArrayList<QBChatMessage>>() {
            @Override
            public void onSuccess(ArrayList<QBChatMessage> history, Bundle bundle) {
                // Inserting at positions 0 to n-1 keeps live messages that are already listed
                // after the history. With one live message and three from history, the live one
                // ends up at index 3.
                for (int i = 0; i < history.size(); i++) {
                    mMessages.add(i, history.get(i));
                }
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(QBResponseException e) {
                showState(getString(R.string.chat_not_available, e.getMessage()));
            }
        });
        // Only group dialogs are joined; other types send without joining.
        if (mDialog.getType() == QBDialogType.GROUP) {
            // The previous messages come from the REST request above, not from this join.
            mDialog.join(new DiscussionHistory(), new QBEntityCallback() {
                @Override
                public void onSuccess(Object o, Bundle bundle) {
                    showState(null);
                }

                @Override
                public void onError(QBResponseException e) {
                    showState(getString(R.string.chat_not_available, e.getMessage()));
                }
            });
        }
    }

    @OnClick(R.id.btnSend)
    void clickSend() {
        final String text = etMessage.getText().toString().trim();
        // Blank or whitespace-only text sends nothing.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        QBChatMessage message = new QBChatMessage();
        message.setBody(text);
        // Saved to history so the message is loaded the next time the conversation opens.
        message.setSaveToHistory(true);
        message.setSenderId(SharedPrefsHelper.getInstance().getQbUser().getId());
        // Disabled while the send is pending so one text is not sent twice; both outcomes enable
        // it again.
        btnSend.setEnabled(false);
        mDialog.sendMessage(message, new QBEntityCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid, Bundle bundle) {
                btnSend.setEnabled(true);
                isMessageSent = true;
                // The own message is added here because the listener filters it out.
                addMessage(message);
                // The box is cleared only on success, so a failed send leaves the text to retry.
                etMessage.setText("");
                showState(null);
            }

            @Override
            public void onError(QBResponseException e) {
                btnSend.setEnabled(true);
                showState(getString(R.string.chat_send_failed, e.getMessage()));
            }
        });
    }

    private void addMessage(QBChatMessage message) {
        mMessages.add(message);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        if (mDialog != null) {
            // mDialog is null when init finished early, and then no listener was ever added.
            mDialog.removeMessageListener(mListener);
        }
        super.onDestroy();
    }

    /**
     * Shows a line about the state of the chat, or hides it for null.
     */
    private void showState(String state) {
        tvState.setText(state);
        tvState.setVisibility(state == null ? View.GONE : View.VISIBLE);
    }

    @Override
    public void finish() {
        // Without a new dialog or a sent message, no result is set, so the caller gets the default
        // cancelled result.
        if (mDialog != null && (isNewDialog || isMessageSent)) {
            Intent result = new Intent();
            result.putExtra(EXTRA_DIALOG_ID, mDialog.getDialogId());
            setResult(RESULT_OK, result);
        }
        super.finish();
    }

    @OnClick(R.id.imgBack)
    void clickBack() {
        finish();
    }

    @Override
    public Context getContext() {
        return this;
    }
}
