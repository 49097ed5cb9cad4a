/*
 * Loads the user's chat conversations from the chat service and opens one when its row is tapped.
 * init and the retry button choose a path from ChatHelper's logged-in flag. When signed in,
 * reloginToChat runs directly. Otherwise signIn hands off to QuickBloxUtil.registerUser.
 * reloginToChat fetches the conversations asynchronously, copies them into mDialogs (the list the
 * adapter wraps) and into the shared QbDialogHolder, then asks for unread counts. The progress
 * bar, tvState and btnRetry form one status area, and every path sets them in a fixed order
 * because showState always hides the retry button.
 */
package aero.crewlounge.connect.mvp.view.activities.QuickBlok;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.mvp.base.BaseActivity;
import aero.crewlounge.connect.util.NetworkUtils;
import aero.crewlounge.connect.util.quickblok.ChatHelper;
import aero.crewlounge.connect.util.quickblok.QbDialogHolder;
import aero.crewlounge.connect.util.quickblok.QuickBloxUtil;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.quickblox.chat.QBRestChatService;
import com.quickblox.chat.model.QBChatDialog;
import com.quickblox.chat.model.QBDialogType;
import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.core.request.QBRequestGetBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's chat conversations. Without a chat connection it signs in first through QuickBloxUtil,
 * which calls reloginToChat once connected and shows a dialog when it cannot. A row opens the
 * conversation in ChatActivity; the list is read again when one comes back changed. A failed
 * sign-in or load is stated on the screen with a button to try again.
 */
public class DialogsActivity extends BaseActivity {

    /**
     * Request code given to ChatActivity and matched in onActivityResult, where RESULT_OK leads to
     * a reload.
     */
    public static final int REQUEST_DIALOG_ID_FOR_UPDATE = 0xA5;

    /**
     * Page size of the single dialog request, so conversations beyond this count are not fetched.
     */
    private static final int DIALOGS_LIMIT = 100;

    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.progress_bar)
    ProgressBar mProgressBar;
    @BindView(R.id.tvState)
    TextView tvState;
    @BindView(R.id.btnRetry)
    Button btnRetry;
    @BindView(R.id.lvDialogs)
    ListView lvDialogs;

    /**
     * The adapter is built on this exact list, so it is changed in place and followed by
     * notifyDataSetChanged rather than replaced.
     */
    private final List<QBChatDialog> mDialogs = new ArrayList<>();
    private ArrayAdapter<QBChatDialog> mAdapter;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_dialogs;
    }

    @Override
    protected void init() {
        tvTitle.setText(R.string.chat_dialogs_title);
        // simple_list_item_2 gives two text rows. super.getView still inflates or recycles the
        // row, then text1 gets the dialog name and text2 gets either the group string with the
        // occupant count or the private label.
        mAdapter = new ArrayAdapter<QBChatDialog>(this, android.R.layout.simple_list_item_2, android.R.id.text1, mDialogs) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                QBChatDialog dialog = getItem(position);
                ((TextView) view.findViewById(android.R.id.text1)).setText(dialog.getName());
                ((TextView) view.findViewById(android.R.id.text2)).setText(dialog.getType() == QBDialogType.GROUP
                        ? getString(R.string.chat_dialogs_group, dialog.getOccupants().size())
                        : getString(R.string.chat_dialogs_private));
                return view;
            }
        };
        lvDialogs.setAdapter(mAdapter);
        // Reading mDialogs by position matches the rows because the adapter shows this same list.
        lvDialogs.setOnItemClickListener((parent, view, position, id) ->
                ChatActivity.startForResult(this, REQUEST_DIALOG_ID_FOR_UPDATE, mDialogs.get(position)));
        if (ChatHelper.getInstance().isLogged()) {
            reloginToChat();
        } else {
            signIn();
        }
    }

    /**
     * Called by QuickBloxUtil once the chat is connected: reads the conversations.
     */
    public void reloginToChat() {
        mProgressBar.setVisibility(View.VISIBLE);
        // showState(null) clears an earlier message and also hides the retry button.
        showState(null);
        QBRequestGetBuilder requestBuilder = new QBRequestGetBuilder();
        requestBuilder.setLimit(DIALOGS_LIMIT);
        QBRestChatService.getChatDialogs(null, requestBuilder).performAsync(new QBEntityCallback<ArrayList<QBChatDialog>>() {
            @Override
            public void onSuccess(ArrayList<QBChatDialog> dialogs, Bundle bundle) {
                mProgressBar.setVisibility(View.GONE);
                // The list is replaced, not merged, so a reload after ChatActivity drops
                // conversations the server no longer returns.
                mDialogs.clear();
                mDialogs.addAll(dialogs);
                for (QBChatDialog dialog : dialogs) {
                    // Each dialog is also registered with the QbDialogHolder singleton, in
                    // addition to the local list.
                    QbDialogHolder.getInstance().addDialog(dialog);
                }
                mAdapter.notifyDataSetChanged();
                // An empty result leaves the list blank and shows a message instead.
                if (dialogs.isEmpty()) {
                    showState(getString(R.string.chat_dialogs_empty));
                }
                QuickBloxUtil.getUnreadMess(DialogsActivity.this);
            }

            @Override
            public void onError(QBResponseException e) {
                mProgressBar.setVisibility(View.GONE);
                showState(getString(R.string.chat_not_available, e.getMessage()));
                // Retry must be shown after showState, which would otherwise hide it again.
                btnRetry.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Starts the chat sign-in; until it succeeds the screen says the user is not signed in.
     */
    private void signIn() {
        mProgressBar.setVisibility(View.GONE);
        if (!NetworkUtils.isHavingNetwork(this)) {
            showState(getString(R.string.dialog_no_internet_content));
            btnRetry.setVisibility(View.VISIBLE);
            return;
        }
        showState(getString(R.string.chat_check_not_signed_in));
        // Same order as in onError: the message first, then the button, because showState hides
        // btnRetry.
        btnRetry.setVisibility(View.VISIBLE);
        QuickBloxUtil.registerUser(this, "user_create", "", false);
    }

    /**
     * Shows a line about the state of the chat, or hides it for null.
     */
    private void showState(String state) {
        tvState.setText(state);
        // null gives empty text and hides the line.
        tvState.setVisibility(state == null ? View.GONE : View.VISIBLE);
        btnRetry.setVisibility(View.GONE);
    }

    @OnClick(R.id.btnRetry)
    void clickRetry() {
        // Repeats the choice made in init, so a user who signed in since then goes straight to
        // loading.
        if (ChatHelper.getInstance().isLogged()) {
            reloginToChat();
        } else {
            signIn();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The list is reloaded only when ChatActivity reports a change and the chat is still
        // logged in.
        if (requestCode == REQUEST_DIALOG_ID_FOR_UPDATE && resultCode == RESULT_OK && ChatHelper.getInstance().isLogged()) {
            reloginToChat();
        }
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
