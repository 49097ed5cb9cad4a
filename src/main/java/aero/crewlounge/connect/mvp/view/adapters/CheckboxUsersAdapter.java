/*
 * Extends the users list adapter with checkbox selection. selectedUsers holds the picked users;
 * getView reads it to set each row's checkbox and background, while onItemClicked toggles a row's
 * checkbox, copies the new state into the set, and refreshes the list. Users whose ids are in
 * initiallySelectedUsers, or whom the superclass rejects, ignore clicks.
 */
package aero.crewlounge.connect.mvp.view.adapters;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.util.quickblok.ResourceUtils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.quickblox.users.model.QBUser;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@SuppressWarnings("unused")
public class CheckboxUsersAdapter extends UsersAdapter {

    /**
     * Membership relies on QBUser's equals and hashCode, since contains and remove are called with
     * users taken from the list.
     */
    private Set<QBUser> selectedUsers;
    /**
     * Holds user ids, not users, and is matched against qbUser.getId().
     */
    private List<Integer> initiallySelectedUsers;

    public CheckboxUsersAdapter(Context context, List<QBUser> users) {
        super(context, users);

        this.selectedUsers = new HashSet<>();
        this.initiallySelectedUsers = new ArrayList<>();
    }

    public Set<QBUser> getSelectedUsers() {
        return selectedUsers;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        convertView = super.getView(position, convertView, parent);
        QBUser user = getItem(position);
        // Relies on the superclass having set a ViewHolder as the row's tag.
        ViewHolder holder = (ViewHolder) convertView.getTag();

        holder.userCheckBox.setVisibility(View.VISIBLE);

        // Checkbox and background are derived from the set on every call, so recycled rows never
        // keep another user's check state.
        boolean isUserSelected = selectedUsers.contains(user);
        holder.userCheckBox.setChecked(isUserSelected);

        if (isUserSelected) {
            holder.rootLayout.setBackgroundColor(ResourceUtils
                    .getColor(R.color.selected_list_item_color));
        } else {
            holder.rootLayout.setBackgroundColor(ResourceUtils
                    .getColor(android.R.color.transparent));
        }
        return convertView;
    }

    public void onItemClicked(int position, View convertView, ViewGroup parent) {
        QBUser user = getItem(position);
        ViewHolder holder = (ViewHolder) convertView.getTag();

        // Blocked users return before the checkbox is touched, so their checkbox and the set stay
        // unchanged.
        if (!isAvailableForSelection(user)) {
            return;
        }

        holder.userCheckBox.setChecked(!holder.userCheckBox.isChecked());

        // The set follows the checkbox's new state: an unchecked box becomes checked and adds the
        // user, a checked one removes it.
        if (holder.userCheckBox.isChecked()) {
            selectedUsers.add(user);
        } else {
            selectedUsers.remove(user);
        }

        // Redraws all rows so getView repaints the clicked row's background from the updated set.
        notifyDataSetChanged();
    }

    @Override
    public QBUser getItem(int position) {
        // Reads straight from the superclass's userList; a position outside it throws.
        return userList.get(position);
    }

    @Override
    protected boolean isAvailableForSelection(QBUser qbUser) {
        // Both checks must pass: the superclass rule, and the user's id not being in the initial
        // list.
        return super.isAvailableForSelection(qbUser)
                && !initiallySelectedUsers.contains(qbUser.getId());
    }
}
