/*
 * RecyclerView adapter that shows one row per shared friend, with avatar or initials, name,
 * optional lock, trash and sort icons, and a collapsible nested list of that friend's roster
 * events for yesterday, today and tomorrow. On each bind it queries RosterShareDataAccess for a
 * three-day window and groups the events by day through EventUtils. Days that have no group get an
 * empty GroupDay, and the sorted days go to a new EventListViewAdapter together with the index of
 * today. Row taps go to the context, which must implement FriendTodayViewItemOnClickListener, and
 * to the optional lock and show/hide listeners. The flag setters take effect on the next bind,
 * while setList, setOnline and checkOnline rebind every row.
 */
package aero.crewlounge.connect.mvp.view.adapters;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.common.constants.DateFormat;
import aero.crewlounge.connect.mvp.db.AirfieldDataAccess;
import aero.crewlounge.connect.mvp.db.EventsDataAccess;
import aero.crewlounge.connect.mvp.db.RosterShareDataAccess;
import aero.crewlounge.connect.mvp.model.EventShare;
import aero.crewlounge.connect.mvp.model.GroupDay;
import aero.crewlounge.connect.mvp.model.UserShareNew;
import aero.crewlounge.connect.util.EventUtils;
import aero.crewlounge.connect.util.NetworkUtils;
import aero.crewlounge.connect.util.StorageUtils;
import aero.crewlounge.connect.util.Utils;
import aero.crewlounge.connect.util.interfaces.FriendTodayViewItemOnClickListener;
import aero.crewlounge.connect.util.interfaces.OnCustomerListChangedListener;
import aero.crewlounge.connect.util.widget.CircleImageView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.joda.time.DateTimeZone;

public class FriendsTodayAdapter extends RecyclerView.Adapter<FriendsTodayAdapter.ViewHolder> {


    private LayoutInflater mInflater;
    private Context mContext;
    private List<UserShareNew> mListFriends;
    private List<EventShare> mListEventFuture,mListEvent;
    private OnLockUserClickListener onLockUserClickListener;
    private boolean isShowLock;
    private boolean isTrash;
    /**
     * Starts true, so the sort handle is visible until setShowSort(false) is called.
     */
    private boolean isShowSort = true;
    private AirfieldDataAccess airfieldDa;
    EventsDataAccess eventsDataAccess;
    private RosterShareDataAccess rosterShareDataAccess;
    private FriendTodayViewItemOnClickListener mItemClick;
    /**
     * 1 selects the light palette in onBindViewHolder and any other value the dark one; the
     * constructor replaces the default with Utils.getDisplayMode.
     */
    private int mode = 1;

    /**
     * Lock tints: red when the friend is locked, gray_light when not; resolved once so binds reuse
     * the ints.
     */
    private int lockIconColorHide;
    private int lockIconColorUnHide;
    private LinearLayoutManager layoutManager;
    /**
     * Both are reassigned on every bind, so they hold only the data of the row bound most
     * recently.
     */
    private List<GroupDay> groupDays,groupAdd;
    /**
     * Decides, for a friend with no events in the window, whether the sync prompt or the offline
     * notice is shown; false until setOnline or checkOnline is called.
     */
    private boolean isOnline;
    /**
     * Replaced by a new adapter on every bind; each row's nested list keeps its own instance.
     */
    private EventListViewAdapter mAdapter;
    private String timeZone;

    private OnCustomerListChangedListener mListChangedListener;

    public FriendsTodayAdapter(Context context, List<UserShareNew> mListFriends, AirfieldDataAccess airfieldDa, RosterShareDataAccess rosterShareDataAccess, boolean isTrash, OnCustomerListChangedListener onCustomerListChangedListener) {
        this.mContext = context;
        this.mListFriends = mListFriends;
        // The context itself receives row clicks; a context that does not implement
        // FriendTodayViewItemOnClickListener fails here with ClassCastException.
        this.mItemClick = (FriendTodayViewItemOnClickListener) context;
        this.isTrash= isTrash;
        this.airfieldDa = airfieldDa;
        this.rosterShareDataAccess = rosterShareDataAccess;
        mInflater = LayoutInflater.from(mContext);
        timeZone = StorageUtils.getStringFromSharedPref(
                mContext, "pref_display_hours_in_timezone", "UTC");
        lockIconColorUnHide = ContextCompat.getColor(mContext, R.color.gray_light);
        lockIconColorHide= ContextCompat.getColor(mContext, R.color.red);
        mode = Utils.getDisplayMode(mContext);
        eventsDataAccess = new EventsDataAccess(mContext);
        mListChangedListener = onCustomerListChangedListener;
    }

    public void setShowLock(boolean showLock){
        isShowLock = showLock;
    }
    public void setShowSort(boolean showSort){
        isShowSort = showSort;
    }
    public void setShowTrash(boolean showTrash) {
        isTrash = showTrash;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = mInflater.inflate(R.layout.item_friends, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.getAdapterPosition();

        // Every themed view is set in both branches, so a recycled row never keeps the other
        // palette.
        if(mode == 1){
            holder.llBackground.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
            holder.recyclerView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.avioGrey));
            holder.llSyncView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.avioGrey));
            holder.tvStandBy.setBackgroundColor(ContextCompat.getColor(mContext, R.color.avioGrey));
            holder.tvNoEventOffline.setBackgroundColor(ContextCompat.getColor(mContext, R.color.avioGrey));
            holder.line.setBackgroundColor(ContextCompat.getColor(mContext, R.color.mcc_grey_medium_light_theme));
            holder.tvFullName.setTextColor(ContextCompat.getColor(mContext, R.color.primary));
            holder.imgSort.setColorFilter(ContextCompat.getColor(mContext, R.color.mcc_grey_medium_light_theme));
            holder.icShowHide.setColorFilter(ContextCompat.getColor(mContext, R.color.primary));
        }else{
            holder.llBackground.setBackgroundColor(ContextCompat.getColor(mContext, R.color.mcc_grey_light_dark_theme));
            holder.recyclerView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.dark_bg));
            holder.llSyncView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.dark_bg));
            holder.tvStandBy.setBackgroundColor(ContextCompat.getColor(mContext, R.color.dark_bg));
            holder.tvNoEventOffline.setBackgroundColor(ContextCompat.getColor(mContext, R.color.dark_bg));
            holder.line.setBackgroundColor(ContextCompat.getColor(mContext, R.color.mcc_grey_medium_dark_theme));
            holder.tvFullName.setTextColor(ContextCompat.getColor(mContext, R.color.mcc_grey_light_light_theme));
            holder.imgSort.setColorFilter(ContextCompat.getColor(mContext, R.color.mcc_blue_dark));
            holder.icShowHide.setColorFilter(ContextCompat.getColor(mContext, R.color.mcc_grey_light_light_theme));
        }

        UserShareNew friendsModel = mListFriends.get(position);

        // Fresh lists per bind, because these fields are shared across all rows.
        groupAdd = new ArrayList<GroupDay>();
        mListEvent= new ArrayList<EventShare>();
        mListEventFuture= new ArrayList<EventShare>();
        if(isTrash)
        {
            holder.imgTrash.setVisibility(View.VISIBLE);
        }else {
            holder.imgTrash.setVisibility(View.GONE);
        }

        // The lock tint reflects the model's current locked flag, so recycled rows show the right
        // state.
        if(isShowLock){
            holder.imgLock.setVisibility(View.VISIBLE);
            holder.imgLock.setColorFilter(friendsModel.isLocked()?lockIconColorHide:lockIconColorUnHide);
        }else {
            holder.imgLock.setVisibility(View.GONE);
        }
        if(isShowSort){
            holder.imgSort.setVisibility(View.VISIBLE);
        }else {
            holder.imgSort.setVisibility(View.GONE);
        }
        // Toggles the locked flag on the model object in place and retints at once; nothing is
        // rebound, and the listener is told only after the change.
        holder.imgLock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                friendsModel.setLocked(!friendsModel.isLocked());
                holder.imgLock.setColorFilter(friendsModel.isLocked()?lockIconColorHide:lockIconColorUnHide);
                if(onLockUserClickListener!=null)
                    onLockUserClickListener.onLockClick();
            }
        });
        if (friendsModel != null) {
            // Item, trash and resync taps all pass the friend's user id to the context listener.
            holder.icNext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mItemClick.onFriendTodayItemClick(friendsModel.getUserId(), isShowLock);
                }
            });
            holder.imgTrash.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mItemClick.onFriendApproveDelClick(friendsModel.getUserId());
                }
            });
            // Shows the standby text and hides the event list before asking the context to reload
            // this friend.
            holder.rlSync.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    holder.tvStandBy.setVisibility(View.VISIBLE);
                    holder.llEventView.setVisibility(View.GONE);
                    mItemClick.onReloadClick(friendsModel.getUserId());
                }
            });


            // Full name is written only when a first name exists; otherwise the name view is left
            // as it was.
            if (!TextUtils.isEmpty(friendsModel.getFirstName())) {
                holder.tvFullName.setText(friendsModel.getFirstName()+" "+friendsModel.getLastName());
            }

            holder.tvTitleName.setVisibility(View.VISIBLE);

            holder.tvTitleName.setText(Utils.getInitials(friendsModel.getFirstName(), friendsModel.getLastName()));

            if (!TextUtils.isEmpty(friendsModel.getThumbnail())) {
                // Online, Picasso loads the thumbnail normally; offline, NetworkPolicy.OFFLINE
                // limits it to cached copies. In both cases success shows the image and failure
                // hides it.
                if (NetworkUtils.isHavingNetwork(mContext)) {
                    Picasso.get()
                            .load(friendsModel.getThumbnail())
                            .into(holder.pilotImage, new Callback() {
                                @Override
                                public void onSuccess() {
                                    holder.pilotImage.setVisibility(View.VISIBLE);
                                }

                                @Override
                                public void onError(Exception e) {
                                    holder.pilotImage.setVisibility(View.GONE);
                                }
                            });
                } else {
                    Picasso.get()
                            .load(friendsModel.getThumbnail())
                            .networkPolicy(NetworkPolicy.OFFLINE)
                            .into(holder.pilotImage, new Callback() {
                        @Override
                        public void onSuccess() {
                            holder.pilotImage.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onError(Exception e) {
                            holder.pilotImage.setVisibility(View.GONE);
                        }
                    });
                }
            } else {
                // With no thumbnail URL the avatar is hidden.
                holder.pilotImage.setVisibility(View.GONE);
            }

            // Both notices are reset here; only the no-events branch below may show the offline
            // notice again.
            holder.tvStandBy.setVisibility(View.GONE);
            holder.tvNoEventOffline.setVisibility(View.GONE);

            // The model's isShowEvent flag decides the expanded state: minus icon when expanded,
            // add icon when collapsed.
            if(friendsModel.isShowEvent()){
                holder.llEventView.setVisibility(View.VISIBLE);
                holder.icShowHide.setImageResource(R.drawable.ic_minus);
            }else{
                holder.llEventView.setVisibility(View.GONE);
                holder.icShowHide.setImageResource(R.drawable.add);
            }

            holder.llBackground.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Picks the next icon by comparing the current icon's bitmap with the add
                    // drawable's bitmap. Both drawables must be BitmapDrawable or the casts throw.
                    // The model flag is then flipped, the standby text shown, and the listener
                    // given the new state.
                    Drawable icShowHide = holder.icShowHide.getDrawable();
                    Bitmap imageBitmap1 = ((BitmapDrawable)icShowHide).getBitmap();
                    Bitmap imageBitmap2 = ((BitmapDrawable)ContextCompat.getDrawable(mContext,R.drawable.add)).getBitmap();
                    if (imageBitmap1.sameAs(imageBitmap2)) {
                        holder.icShowHide.setImageResource(R.drawable.ic_minus);
                    }else {
                        holder.icShowHide.setImageResource(R.drawable.add);
                    }

                    friendsModel.setShowEvent(!friendsModel.isShowEvent());
                    holder.tvStandBy.setVisibility(View.VISIBLE);
                    holder.llEventView.setVisibility(View.GONE);

                    if (onShowHideClickListener != null)
                        onShowHideClickListener.onButtonClick(friendsModel.isShowEvent(), friendsModel.getUserId());
                }
            });

            mAdapter = new EventListViewAdapter(mContext, airfieldDa, eventsDataAccess, true);

            // Today is formatted as yyyyMMdd in the display-hours timezone, or in
            // pref_current_timezone when airfield local time is selected; the window below uses
            // the same zone.
            TimeZone timezone = TimeZone.getTimeZone(StorageUtils.getStringFromSharedPref(mContext, "pref_display_hours_in_timezone", "UTC"));
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
            if (!StorageUtils.getBooleanFromSharedPref(mContext, "pref_select_airfield_local_time", false)) {
                simpleDateFormat.setTimeZone(timezone);
            } else {
                String timeZone = StorageUtils.getStringFromSharedPref(mContext, "pref_current_timezone", "");
                simpleDateFormat.setTimeZone(TimeZone.getTimeZone(timeZone));
            }
            String today = simpleDateFormat.format(new Date());

            // The query window spans three whole days in the timezone that decides "today", from
            // yesterday 00:00:00.000 to tomorrow 23:59:59, passed as epoch seconds.
            Calendar timeFrom = Calendar.getInstance(simpleDateFormat.getTimeZone());
            timeFrom.add(Calendar.DAY_OF_YEAR, -1);//yesterday
            timeFrom.set(Calendar.MILLISECOND, 0);
            timeFrom.set(Calendar.SECOND, 0);
            timeFrom.set(Calendar.MINUTE, 0);
            timeFrom.set(Calendar.HOUR_OF_DAY, 0);

            Calendar timeTo = Calendar.getInstance(simpleDateFormat.getTimeZone());
            timeTo.add(Calendar.DAY_OF_YEAR, 1);
            timeTo.set(Calendar.MILLISECOND, 59);
            timeTo.set(Calendar.SECOND, 59);
            timeTo.set(Calendar.MINUTE, 59);
            timeTo.set(Calendar.HOUR_OF_DAY, 23);

            // The millisecond totals are divided by 1000 because the query takes epoch seconds,
            // e.g. 1700000000123 ms becomes 1700000000.
            List<EventShare> events = rosterShareDataAccess.getListEventShareToday(String.valueOf(friendsModel.getUserId()), timeFrom.getTimeInMillis() / 1000, timeTo.getTimeInMillis() / 1000);
            // Grouping uses the display-hours timezone even when the window was built in the
            // airfield zone.
            List<GroupDay> groupDayList = EventUtils.genAdapterFromData(Utils.convertEventShareToEvent(events), timezone, mContext);

            // setTimeZone changes these shared formatter objects, so later users of
            // DateFormat.DAY_WEEK_FORMAT_PLAN and TIME_FORMAT see pref_current_timezone as well.
            SimpleDateFormat DAY_WEEK_FORMAT_PLAN = DateFormat.DAY_WEEK_FORMAT_PLAN;
            SimpleDateFormat timeFormat = DateFormat.TIME_FORMAT;
            String defaultTimeZone = StorageUtils.getStringFromSharedPref(mContext, "pref_current_timezone",
                    DateTimeZone.getDefault().getID());
            timeFormat.setTimeZone(TimeZone.getTimeZone(defaultTimeZone));
            DAY_WEEK_FORMAT_PLAN.setTimeZone(TimeZone.getTimeZone(defaultTimeZone));
            // The stored record gives the last sync in epoch seconds, e.g. 1700000000 becomes
            // 1700000000000 ms. A value of 0 means no recorded sync, and the current time is shown
            // instead.
            UserShareNew userShareNew= rosterShareDataAccess.getUserShareFollowId(String.valueOf(friendsModel.getUserId()));
            long syncTime = userShareNew.getLastSyncToday();
            long lastSync;
            if (syncTime == 0)
                lastSync = Calendar.getInstance(TimeZone.getDefault()).getTimeInMillis();
            else
                lastSync = syncTime * 1000;

            String dateResync = DAY_WEEK_FORMAT_PLAN.format(new Date(lastSync));
            String timeResync = timeFormat.format(new Date(lastSync));
            holder.tvResyncTime.setText("Last Sync " + dateResync +" at " +timeResync + " - Tap to Resync");


            // The field is overwritten per bind; each nested RecyclerView still gets its own
            // manager instance.
            layoutManager = new LinearLayoutManager(mContext);
            holder.recyclerView.setLayoutManager(layoutManager);
            holder.recyclerView.setAdapter(mAdapter);

            // Yesterday and tomorrow are formatted in the same timezone as today above.
            String yesterday = simpleDateFormat.format(timeFrom.getTime());
            String tomorrow = simpleDateFormat.format(timeTo.getTime());
            groupDays = new ArrayList<>();
            // Only groups whose yyyyMMdd date equals yesterday, today or tomorrow are kept.
            if(groupDayList.size()>0){

                for(GroupDay grD: groupDayList){
                    if(yesterday.equals(grD.getDate())||today.equals(grD.getDate())||tomorrow.equals(grD.getDate())){
                        groupDays.add(grD);
                    }
                }


                // More than three entries can only come from several groups sharing a date. Every
                // entry already passed the same date test, so groupAdd receives all of them in the
                // same order.
                if(groupDays.size()>3){
                    for(int i=0; i<groupDays.size(); i++){
                        GroupDay grDay = groupDays.get(i);
                        if(yesterday.equals(grDay.getDate())||today.equals(grDay.getDate())||tomorrow.equals(grDay.getDate())){
                            groupAdd.add(groupDays.get(i));
                        }
                    }
                    // sortList sorts in place and returns the same list, so sortList(groupDays)
                    // also reorders groupDays.
                    mAdapter.setData(sortList(groupAdd), findTodayPosition(sortList(groupDays), today));
                }else if(groupDays.size()==3){
                    for(int i=0; i<groupDays.size(); i++){
                        GroupDay grDay = groupDays.get(i);
                        if(yesterday.equals(grDay.getDate())||today.equals(grDay.getDate())||tomorrow.equals(grDay.getDate())){
                            groupAdd.add(groupDays.get(i));
                        }
                    }
                    mAdapter.setData(sortList(groupAdd), findTodayPosition(sortList(groupDays), today));
                }else{
                    // Missing days get empty groups so the nested list always spans three days.
                    // Example: only today has events, so yesterday and tomorrow are appended, and
                    // sorting gives yesterday, today, tomorrow with today at index 1.
                    if(groupDays.size()<3){
                        // fill in the missing days of yesterday / today / tomorrow with empty entries
                        switch (groupDays.size()){
                            case 1:
                                if(groupDays.get(0).getDate().equals(yesterday)){
                                    groupDays.add(new GroupDay(today, new ArrayList<>()));
                                    groupDays.add(new GroupDay(tomorrow, new ArrayList<>()));
                                }else if(groupDays.get(0).getDate().equals(today)){
                                    groupDays.add(new GroupDay(yesterday, new ArrayList<>()));
                                    groupDays.add(new GroupDay(tomorrow, new ArrayList<>()));
                                }else if(groupDays.get(0).getDate().equals(tomorrow)){
                                    groupDays.add(new GroupDay(yesterday, new ArrayList<>()));
                                    groupDays.add(new GroupDay(today, new ArrayList<>()));
                                }
                                break;
                            case 2:
                                // Only these three two-day orders are recognised; any other order
                                // of two entries is passed on without padding.
                                if(groupDays.get(0).getDate().equals(yesterday)&&groupDays.get(1).getDate().equals(today)){
                                    groupDays.add(new GroupDay(tomorrow, new ArrayList<>()));
                                }else if(groupDays.get(0).getDate().equals(yesterday)&&groupDays.get(1).getDate().equals(tomorrow)){
                                    groupDays.add(new GroupDay(today, new ArrayList<>()));
                                }else if(groupDays.get(0).getDate().equals(today)&&groupDays.get(1).getDate().equals(tomorrow)){
                                    groupDays.add(new GroupDay(yesterday, new ArrayList<>()));
                                }
                                break;
                        }
                    }
                    mAdapter.setData(sortList(groupDays), findTodayPosition(sortList(groupDays), today));
                }
            }else{
                // No events in the window: groupDays is empty and findTodayPosition returns 1.
                // Online shows the resync prompt; offline shows the no-events notice instead.
                if(isOnline){
                    mAdapter.setData(groupDays, findTodayPosition(sortList(groupDays), today));
                    holder.tvNoEventOffline.setVisibility(View.GONE);
                    holder.llSyncView.setVisibility(View.VISIBLE);
                }else{
                    mAdapter.setData(groupDays, findTodayPosition(sortList(groupDays), today));
                    holder.tvNoEventOffline.setVisibility(View.VISIBLE);
                    holder.llSyncView.setVisibility(View.GONE);
                }
            }
        }


    }

    /**
     * Returns the index of the first group dated today, or 1 for a null or empty list or when no
     * group matches, 1 being the middle slot of a three-day list.
     */
    private int findTodayPosition(List<GroupDay> groupDays, String today) {
        if (groupDays != null && groupDays.size() > 0) {
            for (int i = 0; i < groupDays.size(); i++) {
                if (groupDays.get(i).getDate().equals(today)) {
                    return i;
                }
            }
        }
        return 1;
    }

    /**
     * Sorts in place by parsing each yyyyMMdd string as UTC midnight, so the order is
     * chronological. An unparsable date surfaces as RuntimeException from Collections.sort.
     */
    private List<GroupDay> sortList(List<GroupDay> list) {
        Collections.sort(list, new Comparator<GroupDay>() {
            @Override
            public int compare(GroupDay o1, GroupDay o2) {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
                simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                Date date1 = new Date();
                Date date2 = new Date();
                try {
                    date1 = simpleDateFormat.parse(o1.getDate());
                    date2 = simpleDateFormat.parse(o2.getDate());
                } catch (ParseException e) {
                    throw new RuntimeException(e);
                }
                return Long.valueOf(date1.getTime()).compareTo(date2.getTime());
            }
        });
        return list;
    }

    @Override
    public int getItemCount() {
        return mListFriends.size();
    }

    /**
     * Moves the friend by adjacent swaps, e.g. from 1 to 4 swaps 1-2, 2-3 and 3-4, so the item
     * lands at 4 and the ones in between shift up by one. The list listener is called
     * unconditionally, so it must be set.
     */
    public void onMove(int from, int to) {
        if (from < to) {
            for (int i = from; i < to; i++) {
                Collections.swap(mListFriends, i, i + 1);
            }
        } else {
            for (int i = from; i > to; i--) {
                Collections.swap(mListFriends, i, i - 1);
            }
        }
        mListChangedListener.onNoteListChanged(mListFriends);
        notifyItemMoved(from, to);
    }
    /**
     * ButterKnife.bind fills the annotated fields from the row's ids; the fields are
     * package-private so the binding class can assign them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {



        @BindView(R.id.tv_titile_name)
        TextView tvTitleName;

        @BindView(R.id.imgSort)
        ImageView imgSort;

        @BindView(R.id.civ_pilot_image)
        CircleImageView pilotImage;

        @BindView(R.id.tv_friend_full_name)
        TextView tvFullName;

        @BindView(R.id.ic_trash)
        ImageView imgTrash;

        @BindView(R.id.ic_lock)
        AppCompatImageView imgLock;

        @BindView(R.id.llBackground)
        LinearLayout llBackground;

        @BindView(R.id.line)
        View line;

        @BindView(R.id.recyclerDayEvent)
        RecyclerView recyclerView;

        @BindView(R.id.icShowHide)
        ImageView icShowHide;

        @BindView(R.id.llEventView)
        LinearLayout llEventView;

        @BindView(R.id.ic_next)
        ImageView icNext;

        @BindView(R.id.llSyncView)
        LinearLayout llSyncView;

        @BindView(R.id.tv_resync_time)
        TextView tvResyncTime;

        @BindView(R.id.ic_reload)
        ImageView imgReload;

        @BindView(R.id.tvStandBy)
        TextView tvStandBy;

        @BindView(R.id.rlSync)
        LinearLayout rlSync;

        @BindView(R.id.tvNoEventOffline)
        TextView tvNoEventOffline;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Replaces the list reference, not its contents, and rebinds every row.
     */
    public void setList(List<UserShareNew> list) {
        this.mListFriends = list;
        this.notifyDataSetChanged();
    }

    /**
     * Same effect as checkOnline: stores the flag and rebinds every row so the no-events notices
     * update.
     */
    public void setOnline(boolean isShowFlight){
        isOnline = isShowFlight;
        notifyDataSetChanged();
    }

    public void checkOnline(boolean isFlight){
        isOnline = isFlight;
        notifyDataSetChanged();
    }

    /**
     * Called after a lock tap has already flipped and retinted the friend's locked state.
     */
    public interface OnLockUserClickListener{
        void onLockClick();
    }

    public void setOnLockUserClickListener(OnLockUserClickListener onLockUserClickListener){
        this.onLockUserClickListener  = onLockUserClickListener;
    }

    /**
     * Optional; when null, show/hide taps only change the row locally.
     */
    private OnShowHideClickListener onShowHideClickListener;

    /**
     * Receives the friend's expanded state after the toggle and that friend's user id.
     */
    public interface OnShowHideClickListener{
        void onButtonClick(boolean isShow, int userId);
    }
    public void setOnShowHide(OnShowHideClickListener onShowHideClickListener){
        this.onShowHideClickListener  = onShowHideClickListener;
    }


}
