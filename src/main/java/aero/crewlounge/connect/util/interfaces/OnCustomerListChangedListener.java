package aero.crewlounge.connect.util.interfaces;

import aero.crewlounge.connect.mvp.model.UserShareNew;

import java.util.List;

/**
 * Told when the user has reordered the "friends today" list by dragging.
 */
public interface OnCustomerListChangedListener {
    /**
     * @param newList the list in its new order
     */
    void onNoteListChanged(List<UserShareNew> newList);
}
