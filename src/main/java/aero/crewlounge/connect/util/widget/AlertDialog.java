/*
 * Hands out dialog builders for messages and confirmations, styled for the current display mode.
 * Each create method asks newBuilder for a themed builder, then chains the title, message and
 * buttons. Overloads with fewer arguments delegate to fuller ones and pass null listeners. The
 * returned builders make dialogs of their own, so the AlertDialog instance only supplies the
 * context unless it is shown directly.
 */
package aero.crewlounge.connect.util.widget;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.util.Utils;

import android.content.Context;
import android.content.DialogInterface;

/**
 * The app's alert dialog. It can be shown directly (with a custom view set on it), and it builds
 * the styled message and confirm dialogs used across the app. Every create method returns a
 * Builder, so callers can still change it and then call show() or create().show().
 * <p>
 * Display mode 1 uses the translucent dialog style; any other mode uses the dark style.
 * A button given without a listener just closes the dialog (every button closes it after its
 * listener has run).
 */
public class AlertDialog extends android.app.AlertDialog {

    /**
     * Context for every builder and for the display mode look-up, kept for the life of this
     * object.
     */
    private final Context mContext;

    public AlertDialog(Context context) {
        super(context);
        mContext = context;
    }

    /**
     * A new Builder in the style of the current display mode.
     */
    private Builder newBuilder() {
        // The mode is read on every call, so a mode change applies to the next dialog built and
        // not to dialogs already shown.
        if (Utils.getDisplayMode(mContext) == 1) {
            return new Builder(mContext, R.style.AppCompatAlertDialogStyleTranlucent);
        }
        return new Builder(mContext, R.style.AppCompatAlertDialogStyleTranlucentDark);
    }

    /**
     * A message with no title and an OK button that closes it.
     */
    public Builder createDialog(int messageId) {
        // Each Builder setter returns the same builder, which is why the chain itself can be
        // returned.
        return newBuilder()
                .setMessage(messageId)
                .setPositiveButton(R.string.ok, null);
    }

    /**
     * A title and a message with an OK button that closes the dialog.
     */
    public Builder createDialog(int titleId, int messageId) {
        // Delegates with a null listener, which gives the same dialog as the three-argument
        // overload with nothing to run on OK.
        return createDialog(titleId, messageId, null);
    }

    public Builder createDialog(int titleId, String message) {
        // The message string is shown exactly as given, so callers format it before the call.
        return newBuilder()
                .setTitle(titleId)
                .setMessage(message)
                .setPositiveButton(R.string.ok, null);
    }

    public Builder createDialog(String title, String message) {
        // Both texts are used as given; neither is looked up as a resource.
        return newBuilder()
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.ok, null);
    }

    /**
     * A title and a message; the OK button runs the given listener.
     */
    public Builder createDialog(int titleId, int messageId, DialogInterface.OnClickListener okListener) {
        return newBuilder()
                .setTitle(titleId)
                .setMessage(messageId)
                .setPositiveButton(R.string.ok, okListener);
    }

    /**
     * A message with no title and two buttons: the positive one runs the listener, the negative
     * one closes the dialog. Callers can still set a title on the returned Builder.
     */
    public Builder createConfirmDialog(int messageId, int positiveTextId, int negativeTextId,
                                       DialogInterface.OnClickListener positiveListener) {
        // Only the negative button gets a null listener here; a null positiveListener would also
        // just close the dialog.
        return newBuilder()
                .setMessage(messageId)
                .setPositiveButton(positiveTextId, positiveListener)
                .setNegativeButton(negativeTextId, null);
    }

    /**
     * A title, a message and two buttons: the positive one runs the listener, the negative one
     * closes the dialog.
     */
    public Builder createConfirmDialog(int titleId, int messageId, int positiveTextId, int negativeTextId,
                                       DialogInterface.OnClickListener positiveListener) {
        // Passes null for the negative listener, so the negative button only closes the dialog.
        return createConfirmDialog(titleId, messageId, positiveTextId, negativeTextId, positiveListener, null);
    }

    /**
     * Same as above, with a listener for the negative button as well.
     */
    public Builder createConfirmDialog(int titleId, int messageId, int positiveTextId, int negativeTextId,
                                       DialogInterface.OnClickListener positiveListener,
                                       DialogInterface.OnClickListener negativeListener) {
        return newBuilder()
                .setTitle(titleId)
                .setMessage(messageId)
                .setPositiveButton(positiveTextId, positiveListener)
                .setNegativeButton(negativeTextId, negativeListener);
    }

    /**
     * A title and a message text that is already formatted.
     */
    public Builder createConfirmDialog(int titleId, String message, int positiveTextId, int negativeTextId,
                                       DialogInterface.OnClickListener positiveListener) {
        // The message string is used as given while the title is a resource id.
        return newBuilder()
                .setTitle(titleId)
                .setMessage(message)
                .setPositiveButton(positiveTextId, positiveListener)
                .setNegativeButton(negativeTextId, null);
    }

    /**
     * The button texts come before the formatted message here.
     */
    public Builder createConfirmDialog(int titleId, int positiveTextId, int negativeTextId, String message,
                                       DialogInterface.OnClickListener positiveListener) {
        // Only reorders the arguments. An int message id in fourth place would select the all-int
        // overload instead, which reads the second argument as the message.
        return createConfirmDialog(titleId, message, positiveTextId, negativeTextId, positiveListener);
    }

    /**
     * A title text that is already formatted, with a message resource.
     */
    public Builder createConfirmDialog(String title, int messageId, int positiveTextId, int negativeTextId,
                                       DialogInterface.OnClickListener positiveListener) {
        // The title string is used as given while the message is a resource id; the negative
        // button only closes the dialog.
        return newBuilder()
                .setTitle(title)
                .setMessage(messageId)
                .setPositiveButton(positiveTextId, positiveListener)
                .setNegativeButton(negativeTextId, null);
    }
}
