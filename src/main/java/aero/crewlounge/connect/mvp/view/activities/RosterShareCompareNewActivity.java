/*
 * Supplies roster events for a slice of the shared users by joining the events built from each
 * selected user's event list.
 */
package aero.crewlounge.connect.mvp.view.activities;

import aero.crewlounge.connect.mvp.db.RosterShareDataAccess;
import aero.crewlounge.connect.mvp.model.UserShareNew;
import aero.crewlounge.connect.util.widget.rostershareviewer.RosterViewEvent;

import java.util.ArrayList;
import java.util.List;

public class RosterShareCompareNewActivity extends RosterShareBaseActivity {
    @Override
    public List<? extends RosterViewEvent> onUserChange(int end, int start) {
        List<RosterViewEvent> rveList = new ArrayList<>();
        RosterShareDataAccess dbHelper = new RosterShareDataAccess(this);

        List<UserShareNew> rosterShareUsers =
                mRosterView.getRosterShareUsers();
        if (rosterShareUsers == null) {
            return rveList;
        }

        if (start < 0 || end < 0) {
            return rveList;
        }

        int size = rosterShareUsers.size();
        if (end > size - 1) {
            end = size;
        }
        for (int i = start; i < end; i++) {
            UserShareNew userShare = rosterShareUsers.get(i);
            rveList.addAll(mRosterView.buildRosterViewEvent(userShare.getListEvent()));
        }
        return rveList;
    }

}
