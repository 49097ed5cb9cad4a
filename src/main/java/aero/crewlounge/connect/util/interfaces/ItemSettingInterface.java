/*
 * Gathers the callback contracts between a settings row and the screen that hosts it. The row
 * reports clicks and chosen values through ItemSettingListener, and the host can reshape and vet
 * typed text (OnCustomText), replace the row's default editor (OnInitDialog) and learn of display
 * mode changes (OnUpdateMode). The nested interfaces share no state, so a host implements only
 * those it needs.
 */
package aero.crewlounge.connect.util.interfaces;

import android.view.View;

/**
 * Holder of the callbacks used by the settings rows in util.widget.item and the screens that
 * host them.
 */
public interface ItemSettingInterface {

    /**
     * Implemented by every settings row (ItemBase). A click on the row calls onItemClick with the
     * row itself; the row's dialogs report the chosen value back through onUpdateDescription.
     */
    interface ItemSettingListener {
        /**
         * The value chosen for the row, already in the form to store (e.g. encrypted).
         *
         * @param data the new value
         * @param view the view the value belongs to
         */
        void onUpdateDescription(String data, View view);

        /**
         * The row was clicked; the row opens its own editor.
         *
         * @param listener the row that receives the new value
         * @param view     the clicked view
         */
        void onItemClick(ItemSettingListener listener, View view);
    }

    /**
     * Lets the host screen check and reshape the text typed into an input row.
     */
    interface OnCustomText {
        /**
         * @return the text to display for the typed text (e.g. title case)
         */
        String onCustomText(String text, View v);

        /**
         * @return true when the typed text may be stored
         */
        boolean validInputText(String text, View v);

        /**
         * Called when validInputText returned false.
         */
        void doInvalid(View v);
    }

    /**
     * Lets the host screen open its own editor instead of the row's default dialog.
     */
    interface OnInitDialog {
        /**
         * Gets the view the editor is for, so one host implementation can serve several rows by
         * checking which view it received.
         */
        void onCreateDialog(View v);
    }

    /**
     * Told when the display mode of a row changes.
     */
    interface OnUpdateMode {
        void onUpdateMode(int mode);
    }
}
