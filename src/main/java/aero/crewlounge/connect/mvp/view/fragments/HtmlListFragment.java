/*
 * Shows the stored roster files as a swipe-menu list inside RosterPageActivity, or an empty-state
 * text when there are none. init() sets up the host activity's toolbar, where the share button
 * opens a popup whose file entry calls showListFile, and then fills the list. init() and
 * onResume() both call prepareData(), so the list and its adapter are rebuilt each time the
 * fragment comes back to the front, and onResume() also resets the background for the display
 * mode. prepareData() asks HtmlUtils for the files, groups them into PeriodHtml items and wires
 * the listeners. Tapping a PDF opens it in another app; any other file opens an
 * HtmlDetailFragment, in the right pane on tablets or pushed on top on phones.
 */
package aero.crewlounge.connect.mvp.view.fragments;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.mvp.base.BaseFragment;
import aero.crewlounge.connect.mvp.model.PeriodHtml;
import aero.crewlounge.connect.mvp.view.activities.RosterPageActivity;
import aero.crewlounge.connect.mvp.view.adapters.SwipeMenuHtmlAdapter;
import aero.crewlounge.connect.util.FileUtils;
import aero.crewlounge.connect.util.HtmlUtils;
import aero.crewlounge.connect.util.ScreenUtils;
import aero.crewlounge.connect.util.StorageUtils;
import aero.crewlounge.connect.util.Utils;
import aero.crewlounge.connect.util.widget.swipemenuexpandablelistview.SwipeMenuListView;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import java.io.File;
import java.util.List;

import org.apache.commons.io.FilenameUtils;

public class HtmlListFragment extends BaseFragment {


    @BindView(R.id.tv_empty)
    TextView mTvEmpty;
    @BindView(R.id.html_list_view)
    SwipeMenuListView mListView;
    @BindView(R.id.llHtmlList)
    RelativeLayout llHtmlList;

    private SwipeMenuHtmlAdapter mAdapter;
    /**
     * The item-click listener reads this field when a row is tapped, so it always sees the latest
     * list; the swipe-menu listeners instead get the list reference that was current when
     * prepareData() ran.
     */
    private List<PeriodHtml> groupHtml;
    private Context mContext;
    /**
     * Holds the arguments read in init(); prepareData() looks in it for "html_position", the index
     * of the row to preselect, stored as a string.
     */
    private Bundle mBundle;
    private RosterPageActivity mActivity;
    private int displayMode;
    PopupWindow recentDialog;


    /**
     * The context is kept in a field, not in arguments, so a fragment the system recreates takes
     * mContext from its host activity in init().
     */
    public static HtmlListFragment newInstance(Context context) {
        HtmlListFragment htmlListFragment = new HtmlListFragment();
        htmlListFragment.mContext = context;
        return htmlListFragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        prepareData();
        updateDisplay();
    }

    private void updateDisplay() {
        // 1 is the light display mode
        if (Utils.getDisplayMode(mContext) == 1) {
            llHtmlList.setBackgroundColor(getResources().getColor(R.color.mcc_grey_light_light_theme));
        } else {
            llHtmlList.setBackgroundColor(getResources().getColor(R.color.mcc_grey_light_dark_theme));
        }
    }


    @Override
    protected int getContentResId() {
        return R.layout.fragment_html_list_view;
    }

    @Override
    protected void onCreateFragment(View view) {
    }

    @Override
    protected void init() {
        // The host must be a RosterPageActivity, or this cast throws, because the code below
        // reaches straight into that activity's toolbar views.
        mActivity = (RosterPageActivity) getActivity();
        // A fragment made by newInstance keeps the context it was given; a fragment the system
        // recreates has no such context, so it falls back to the host activity.
        if (mContext == null) {
            mContext = mActivity;
        }
        mBundle = getArguments();
        mActivity.imgMenu.setVisibility(View.VISIBLE);
        mActivity.imgShare.setVisibility(View.VISIBLE);
        mActivity.imgChoose.setVisibility(View.GONE);
        mActivity.tvTitle.setEnabled(false);
        mActivity.imgShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap on share builds and inflates a fresh popup, and the field then points
                // to the newest one.
                recentDialog = new PopupWindow(mActivity);
                recentDialog.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
                recentDialog.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
                recentDialog.setTouchable(true);
                recentDialog.setFocusable(true);
                recentDialog.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                LayoutInflater inflater = mActivity .getLayoutInflater();
                View v = inflater.inflate(R.layout.popup_share_roster_page, null);
                TextView tvFridgeShare = v.findViewById(R.id.tvFridgeShare);
                TextView tvMapShare = v.findViewById(R.id.tvMapShare);
                TextView tvCalendarShare = v.findViewById(R.id.tvCalendarShare);
                tvFridgeShare.setTextColor(ContextCompat.getColor(mContext,R.color.mcc_grey_dark));
                tvMapShare.setTextColor(ContextCompat.getColor(mContext,R.color.mcc_grey_dark));
                tvCalendarShare.setTextColor(ContextCompat.getColor(mContext,R.color.mcc_grey_dark));
                ImageView imgFridgeShare = v.findViewById(R.id.imgFridgeShare);
                ImageView imgMapShare = v.findViewById(R.id.imgMapShare);
                ImageView imgCalendarShare = v.findViewById(R.id.imgCalendarShare);
                imgFridgeShare.setColorFilter(ContextCompat.getColor(mContext, R.color.mcc_grey_dark));
                imgCalendarShare.setColorFilter(ContextCompat.getColor(mContext, R.color.mcc_grey_dark));
                imgMapShare.setColorFilter(ContextCompat.getColor(mContext, R.color.mcc_grey_dark));

                LinearLayout llFileShare = v.findViewById(R.id.llFileShare);
                llFileShare.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showListFile(mActivity);
                    }
                });
                recentDialog.setContentView(v);
                // The popup is anchored just below the toolbar. For example, with a 63px status
                // bar and a 56dp toolbar at density 3, its top sits at 63 + 168 = 231px.
                recentDialog.showAtLocation(v, Gravity.TOP, 0, ScreenUtils.getStatusBarHeight(getActivity()) + (int) ScreenUtils.convertDpToPixel(ScreenUtils.TOOLBAR_HEIGHT, getActivity()));
            }
        });
        mListView.setmMenuStickTo(1);
        prepareData();
    }


    /**
     * Called only when no files remain. It clears the three length/period preference pairs so no
     * stale entries stay behind.
     */
    private void deleteHtmlPreference() {
        StorageUtils.deletePref(mActivity, "length_html1");
        StorageUtils.deletePref(mActivity, "length_html2");
        StorageUtils.deletePref(mActivity, "length_html3");
        StorageUtils.deletePref(mActivity, "period_html1");
        StorageUtils.deletePref(mActivity, "period_html2");
        StorageUtils.deletePref(mActivity, "period_html3");
    }

    private void prepareData() {
        List<File> allFiles = HtmlUtils.getAllFiles(mActivity);
        try {
            // A null result and an empty list are both treated as having no files. The method
            // returns early without building an adapter.
            if (allFiles == null || allFiles.size() == 0) {
                mTvEmpty.setVisibility(View.VISIBLE);
                mListView.setVisibility(View.GONE);
                deleteHtmlPreference();
                return;
            } else {
                mTvEmpty.setVisibility(View.GONE);
                mListView.setVisibility(View.VISIBLE);
            }
            groupHtml = new HtmlUtils().getListHtml(allFiles, mActivity);
            mAdapter = new SwipeMenuHtmlAdapter(mActivity, groupHtml);
            // For example, if "html_position" is "2", row 2 is preselected. A value that is not a
            // number makes parseInt throw, and the catch below then leaves the list visible with
            // no adapter or listeners set.
            if (mBundle != null && !TextUtils.isEmpty(mBundle.getString("html_position"))) {
                mAdapter.setSelectedItem(Integer.parseInt(mBundle.getString("html_position")));
            }
            mListView.setAdapter(mAdapter);
            // On phones the selection from the arguments is overwritten with -99, so only tablets
            // keep a highlighted row.
            if (!ScreenUtils.isTablet(mActivity)) {
                mAdapter.setSelectedItem(-99);
            }
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The position is used as an index into groupHtml, so this relies on the
                    // adapter's rows matching that list one for one.
                    final PeriodHtml item = groupHtml.get(position);
                    String filePath = item.getHtmlFile().getAbsolutePath();
                    String extension = FilenameUtils.getExtension(filePath);
                    // The extension is compared, ignoring case, with the R.string.pdf_extention
                    // resource. A PDF never reaches HtmlDetailFragment on either screen size.
                    if (getString(R.string.pdf_extention).equalsIgnoreCase(extension)) {
                        FileUtils.openPDFFile(mActivity, filePath);
                    } else {
                        if (ScreenUtils.isTablet(mActivity)) {
                            // On tablets the list stays on screen next to the detail pane, so the
                            // selected row is updated and redrawn before the right pane is
                            // replaced.
                            mAdapter.setSelectedItem(position);
                            mAdapter.notifyDataSetChanged();
                            HtmlDetailFragment fragment = new HtmlDetailFragment(item.getHtmlFile().getName());
                            replaceFragment(R.id.rightContainerFragment, fragment, 0);
                        } else {
                            addFragment(new HtmlDetailFragment(item.getHtmlFile().getName()), true, true);
                        }
                    }
                }
            });

            mListView.setMenuCreator(HtmlUtils.createSwipeMenu(mActivity));
            mListView.setOnMenuItemClickListener(HtmlUtils.getOnMenuItemClickListener(mActivity, groupHtml, mAdapter));
            mListView.setOnMenuItemLongClickListener(HtmlUtils.getOnMenuItemLongClickListener(mActivity, groupHtml, mAdapter));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
