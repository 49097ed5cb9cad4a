/*
 * Shows the stored roster HTML and PDF files as an expandable list with a swipe-to-delete menu
 * inside RosterPageActivity, and adds a share popup to that activity's toolbar. init sets up the
 * toolbar and builds the list, and onResume rebuilds it from disk and reapplies the theme colors.
 * prepareData reads the files through HtmlUtils, turns them into PeriodHtml items grouped as
 * GroupHtml, and binds a new adapter and listeners. A swipe delete moves the chosen file into an
 * html_copy folder and shows an undo Snackbar. Undo moves a file from there back to the html or
 * pdfRoster folder and regroups. groupHtml is shared by the click listeners, delete and undo, so
 * it is replaced every time the adapter's list is.
 */
package aero.crewlounge.connect.mvp.view.fragments;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.mvp.base.BaseFragment;
import aero.crewlounge.connect.mvp.model.GroupHtml;
import aero.crewlounge.connect.mvp.model.PeriodHtml;
import aero.crewlounge.connect.mvp.view.activities.RosterPageActivity;
import aero.crewlounge.connect.mvp.view.adapters.ExpandSwipeHtmlAdapter;
import aero.crewlounge.connect.util.FileUtils;
import aero.crewlounge.connect.util.HtmlUtils;
import aero.crewlounge.connect.util.ScreenUtils;
import aero.crewlounge.connect.util.StorageUtils;
import aero.crewlounge.connect.util.Utils;
import aero.crewlounge.connect.util.widget.swipemenuexpandablelistview.SwipeMenu;
import aero.crewlounge.connect.util.widget.swipemenuexpandablelistview.SwipeMenuExpandableListView;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.google.android.material.snackbar.Snackbar;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.io.FilenameUtils;

public class HtmlExpandListFragment extends BaseFragment {

    @BindView(R.id.tv_empty) TextView mTvEmpty;
    @BindView(R.id.html_list_view) SwipeMenuExpandableListView mListView;
    @BindView(R.id.llHtmlList) LinearLayout llHtmlList;

    private Context mContext;
    private RosterPageActivity mActivity;
    private ExpandSwipeHtmlAdapter mAdapter;
    private Bundle mBundle;
    /**
     * Groups currently shown by mAdapter; the click listeners index into it by groupPosition, so
     * it is reassigned alongside every mAdapter.setList call.
     */
    private List<GroupHtml> groupHtml;
    /**
     * Flat list of items from the latest prepareData, before grouping.
     */
    private List<PeriodHtml> allHtml;
    /**
     * Share popup; a new one is built on every share click.
     */
    PopupWindow recentDialog;
    private int displayMode ;
    /**
     * Undo bar from the latest swipe delete; onPause dismisses it.
     */
    private Snackbar snackbar;
    /**
     * Keeps the given context in a field, not in arguments, so after the system recreates the
     * fragment mContext is null until onAttach sets it again.
     */
    public static HtmlExpandListFragment newInstance(Context context){
        HtmlExpandListFragment fragment =  new HtmlExpandListFragment();
        fragment.mContext = context;
        return  fragment;
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (mContext == null) {
            mContext = context;
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // Rebuilds the list from disk on every resume, so files added or removed while the screen
        // was hidden are picked up.
        prepareData();
        updateDisplay();
        Utils.logFireBaseAnalytic(mContext,"html_list_screen");
    }
    private void updateDisplay() {
        // display mode 1 is the light theme
        if(Utils.getDisplayMode(mContext) == 1 ){
            llHtmlList.setBackgroundColor(getResources().getColor(R.color.mcc_grey_light_light_theme));
            mTvEmpty.setTextColor(ContextCompat.getColor(mContext, R.color.primary));

        }else {
            // Any display mode other than 1 gets the dark colors.
            llHtmlList.setBackgroundColor(getResources().getColor(R.color.avioDarkGrid));
            mTvEmpty.setTextColor(ContextCompat.getColor(mContext, R.color.mcc_grey_light_light_theme));
        }
    }

    @Override
    protected int getContentResId() {
        return R.layout.fragment_html_list_view_expand;
    }

    @Override
    protected void onCreateFragment(View view) {

    }
    @Override
    protected void init() {
        // The cast ties this fragment to RosterPageActivity, whose toolbar views are changed
        // below; any other host throws ClassCastException here.
        mActivity = (RosterPageActivity) getActivity();
        mBundle = this.getArguments();
        mActivity.imgMenu.setVisibility(View.VISIBLE);
        mActivity.imgShare.setVisibility(View.VISIBLE);
        mActivity.imgChoose.setVisibility(View.GONE);
        mActivity.imgShowHide.setVisibility(View.GONE);
        mActivity.tvTitle.setEnabled(false);
        // Each share click inflates a new popup, tints its labels and icons grey, and shows it at
        // full width.
        mActivity.imgShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                recentDialog = new PopupWindow(mActivity);
                recentDialog.setWidth(LayoutParams.MATCH_PARENT);
                recentDialog.setHeight(LayoutParams.WRAP_CONTENT);
                recentDialog.setTouchable(true);
                recentDialog.setFocusable(true);
                recentDialog.setBackgroundDrawable(new ColorDrawable(
                        Color.TRANSPARENT));
                View popupview = mActivity.getLayoutInflater().inflate(R.layout.popup_share_roster_page,null);
                // set up dialog
                TextView tvFridgeShare = popupview.findViewById(R.id.tvFridgeShare);
                TextView tvMapShare = popupview.findViewById(R.id.tvMapShare);
                TextView tvCalendarShare = popupview.findViewById(R.id.tvCalendarShare);

                tvFridgeShare.setTextColor(ContextCompat.getColor(mContext,R.color.mcc_grey_dark));
                tvMapShare.setTextColor(ContextCompat.getColor(mContext,R.color.mcc_grey_dark));
                tvCalendarShare.setTextColor(ContextCompat.getColor(mContext,R.color.mcc_grey_dark));

                ImageView imgFridgeShare = popupview.findViewById(R.id.imgFridgeShare);
                ImageView imgMapShare = popupview.findViewById(R.id.imgMapShare);
                ImageView imgCalendarShare = popupview.findViewById(R.id.imgCalendarShare);

                imgFridgeShare.setColorFilter(ContextCompat.getColor(mContext,R.color.mcc_grey_dark));
                imgCalendarShare.setColorFilter(ContextCompat.getColor(mContext,R.color.mcc_grey_dark));
                imgMapShare.setColorFilter(ContextCompat.getColor(mContext,R.color.mcc_grey_dark));


                // Of the popup's rows, only the file-share row gets a click handler here; the
                // others are only tinted.
                LinearLayout llHtmlShare = popupview.findViewById(R.id.llFileShare);
                llHtmlShare.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showListFile(mActivity);
                    }
                });
                recentDialog.setContentView(popupview);
                // The popup's y offset is the status bar height plus the toolbar height converted
                // from dp to pixels, so it opens just under the toolbar.
                recentDialog.showAtLocation(popupview, Gravity.TOP, 0, ScreenUtils.getStatusBarHeight(getActivity())+(int) ScreenUtils.convertDpToPixel(ScreenUtils.TOOLBAR_HEIGHT, getActivity()));
            }
        });
        mListView.setmMenuStickTo(1);
        prepareData();
    }
    /**
     * Removes the three numbered length_html and period_html preferences; prepareData calls it
     * when no files are found.
     */
    private void deleteHtmlPreference(){
        StorageUtils.deletePref(mActivity, "length_html1");
        StorageUtils.deletePref(mActivity, "length_html2");
        StorageUtils.deletePref(mActivity, "length_html3");

        StorageUtils.deletePref(mActivity, "period_html1");
        StorageUtils.deletePref(mActivity, "period_html2");
        StorageUtils.deletePref(mActivity, "period_html3");

    }
    private void prepareData() {

        // May return null or an empty list; both cases show the empty text and hide the list.
        List<File> allFiles = HtmlUtils.getAllFiles(mActivity);


        // Any exception while building the list is printed and swallowed, so the views keep
        // whatever state they had reached.
        try {
            if (allFiles == null || allFiles.size() == 0) {
                mTvEmpty.setVisibility(View.VISIBLE);
                mListView.setVisibility(View.GONE);
                deleteHtmlPreference();
            } else {
                mTvEmpty.setVisibility(View.GONE);
                mListView.setVisibility(View.VISIBLE);
                // This instance is captured by the swipe listener below and reused for every
                // rebuild after a delete.
                final HtmlUtils htmlUtil = new HtmlUtils();
                allHtml = htmlUtil.getListHtml(allFiles,mActivity);
                groupHtml = htmlUtil.getGroupHtml(allHtml,mActivity);

                // Each call makes a new adapter and sets new listeners, replacing the ones from
                // the previous call.
                mAdapter = new ExpandSwipeHtmlAdapter(mActivity,groupHtml);
                mListView.setAdapter(mAdapter);



                // Listview Group click listener
                mListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

                    @Override
                    public boolean onGroupClick(ExpandableListView parent, View v,
                                                int groupPosition, long id) {

                        // Tapping a group header opens the group's parent item; because the
                        // listener returns true, the header does not expand or collapse.
                        PeriodHtml htmlItem = groupHtml.get(groupPosition).getHtmlParent();
                        String filePath = htmlItem.getHtmlFile().getAbsolutePath();
                        String extension = FilenameUtils.getExtension(filePath);
                        // The extension is compared with the pdf_extention string ignoring case,
                        // so a path ending in .PDF opens in the PDF viewer, while an .html path
                        // opens HtmlDetailFragment by file name.
                        if (getString(R.string.pdf_extention).equalsIgnoreCase(extension)) {
                            FileUtils.openPDFFile(mActivity, filePath);
                        } else {
                            // On a tablet the detail replaces the right-hand pane; on a phone it
                            // is added as a new fragment.
                            if (ScreenUtils.isTablet(mActivity)) {
                                HtmlDetailFragment fragment = new HtmlDetailFragment(htmlItem.getHtmlFile().getName());
                                replaceFragment(R.id.rightContainerFragment, fragment, 0);
                            } else {
                                HtmlDetailFragment fragment = new HtmlDetailFragment(htmlItem.getHtmlFile().getName());
                                addFragment(fragment, true, true);
                            }
                        }
                        return true;
                    }
                });

                // Listview Child click listener
                mListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

                    @Override
                    public boolean onChildClick(ExpandableListView parent, View v,
                                                int groupPosition, int childPosition, long id) {

                        // A child row resolves through the group's getHtmlOfDay list at
                        // childPosition and then opens the same way as a group header.
                        PeriodHtml htmlItem = groupHtml.get(groupPosition).getHtmlOfDay().get(childPosition);
                        String filePath = htmlItem.getHtmlFile().getAbsolutePath();
                        String extension = FilenameUtils.getExtension(filePath);
                        if (getString(R.string.pdf_extention).equalsIgnoreCase(extension)) {
                            FileUtils.openPDFFile(mActivity, filePath);
                        } else {
                            if (ScreenUtils.isTablet(mActivity)) {
                                HtmlDetailFragment fragment = new HtmlDetailFragment(htmlItem.getHtmlFile().getName());
                                replaceFragment(R.id.rightContainerFragment, fragment, 0);
                            } else {
                                HtmlDetailFragment fragment = new HtmlDetailFragment(htmlItem.getHtmlFile().getName());
                                addFragment(fragment, true, true);
                            }
                        }
                        return true;
                    }
                });

                // The swipe menu comes from HtmlUtils, and its item clicks arrive in the listener
                // below.
                mListView.setMenuCreator(HtmlUtils.createSwipeExpandMenu(mActivity));

                mListView.setOnMenuItemClickListener(new SwipeMenuExpandableListView.OnMenuItemClickListenerForExpandable() {
                    @Override
                    public boolean onMenuItemClick(int groupPosition, int childPosition, SwipeMenu menu, int index) {
                        // The undo bar is shown before the delete runs; its undo action restores
                        // from html_copy.
                        showUndoDialog();

                        // The files are read and grouped again instead of using groupHtml. A
                        // negative childPosition means the group header itself was swiped, so its
                        // parent item is the target.
                        final List<File> afterDeletedAllFiles = HtmlUtils.getAllFiles(mActivity);
                        //check index
                        List<PeriodHtml> howManyItem = htmlUtil.getListHtml(afterDeletedAllFiles,mActivity);
                        List<GroupHtml> howManyGroupItem = htmlUtil.getGroupHtml(howManyItem,mActivity);
                        PeriodHtml htmlOfDay = null;
                        if(childPosition<0){
                            htmlOfDay = howManyGroupItem.get(groupPosition).getHtmlParent();
                        }else {
                            htmlOfDay = howManyGroupItem.get(groupPosition).getHtmlOfDay().get(childPosition);
                        }

                        // The flat list is searched for items with the same getTimeDownload value.
                        // The last match wins: if matches sit at indexes 1 and 4, g ends at 4 and
                        // that item is removed.
                        List<PeriodHtml> totalItem = htmlUtil.getListHtml(afterDeletedAllFiles,mActivity);
                        int g = -1;
                        for(int i = 0; i<totalItem.size();i++){
                            if(totalItem.get(i).getTimeDownload() == htmlOfDay.getTimeDownload()){
                                g = i;
                            }
                        }
                        // g stays -1 when nothing matches, and then no file is moved and the list
                        // is not refreshed.
                        if (g >= 0 && g < totalItem.size()){
                            PeriodHtml item = totalItem.get(g);
                            totalItem.remove(g);
                            File deletedFile = item.getHtmlFile();

                            // html_copy is emptied before each move, so only the most recent
                            // deletion can be undone.
                            String dirCopyHtml =  mActivity.getExternalFilesDir(null) +"/html_copy/";
                            //delete folder html copy
                            File deletedFolderCopyHtml = new File(dirCopyHtml);
                            htmlUtil.deleteRecursive(deletedFolderCopyHtml);
                            //then move after delete to folder copy
                            htmlUtil.moveFile(deletedFile.getParent() + "/", deletedFile.getName(), dirCopyHtml);

                            // The file is removed from its folder after it has been moved to html_copy,
                            // so it survives for a possible undo.
                            if (deletedFile.exists()) {
                                deletedFile.delete();
                            }

                            List<PeriodHtml> newListAfterDelete = totalItem;
                            // Groups are rebuilt from the list without the removed item. groupHtml
                            // is swapped together with the adapter, so click positions match the
                            // rows shown.
                            List<GroupHtml> newGroupAfterUpdated = htmlUtil.getGroupHtml(newListAfterDelete,mActivity);
                            groupHtml = newGroupAfterUpdated;
                            mAdapter.setList(newGroupAfterUpdated);
                        }

                        return false;
                    }
                });

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void  showUndoDialog(){
        // An indefinite length keeps the bar up until undo, cancel or onPause dismisses it. It is
        // anchored to the activity's llContent view.
        snackbar = Snackbar.make(mActivity.findViewById(R.id.llContent), "", Snackbar.LENGTH_INDEFINITE);
        Snackbar.SnackbarLayout snackBarView = (Snackbar.SnackbarLayout) snackbar.getView();

        TextView textViewSnackbBar =  snackBarView.findViewById(R.id.snackbar_text);
        // The built-in Snackbar text is hidden, and the custom dialog_undo view is inserted at
        // index 0 further down.
        textViewSnackbBar.setVisibility(View.INVISIBLE);
        View viewUndoDialog = LayoutInflater.from(mActivity.getApplicationContext()).inflate(R.layout.dialog_undo, null);
        TextView tvUndo = viewUndoDialog.findViewById(R.id.tvUndo);
        ImageView imgCancel = viewUndoDialog.findViewById(R.id.imgCancel);
        tvUndo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final HtmlUtils htmlUtil = new HtmlUtils();
                String dir =  mActivity.getExternalFilesDir(null) +"/html/";
                String dirCopy = mActivity.getExternalFilesDir(null) + "/html_copy/";

                File fileDirectoryCopy = new File(dirCopy);
                // listFiles returns null when html_copy does not exist; the check below turns that
                // into an empty list.
                File[] files = fileDirectoryCopy
                        .listFiles(new FileFilter() {
                            public boolean accept(File filetoAccept) {
                                String s = filetoAccept.getName().toLowerCase();
                                // Only .html, .htm and .pdf files are restored, compared
                                // case-insensitively.
                                return s.endsWith(".html") || s.endsWith(".htm") || s.endsWith(".pdf");
                            }
                        });
                List<File> afterAllFile = new ArrayList<>();
                if (files!= null && files.length > 0){
                    afterAllFile.addAll(Arrays.asList(files));
                }

                // Only the first matching file is moved back: a name ending in .pdf, in any case,
                // goes to pdfRoster and any other file goes to html.
                if (!afterAllFile.isEmpty()) {
                    String name = afterAllFile.get(0).getName();
                    htmlUtil.moveFile(dirCopy, name, name.toLowerCase().endsWith(".pdf") ? mActivity.getExternalFilesDir(null) + "/pdfRoster/" : dir);
                }
                // The list is rebuilt from disk so the restored file reappears in its group.
                final List<File> allFile = HtmlUtils.getAllFiles(mActivity);
                List<PeriodHtml> restoredHtml = htmlUtil.getListHtml(allFile,mActivity);
                groupHtml = htmlUtil.getGroupHtml(restoredHtml,mActivity);
                mAdapter.setList(groupHtml);
                snackbar.dismiss();
            }
        });

        imgCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                snackbar.dismiss();
            }
        });

        snackBarView.setPadding(0, 0, 0, 0);
        snackBarView.addView(viewUndoDialog, 0);
        snackBarView.setBackgroundColor(getResources().getColor(R.color.transparent));
        // The bar is lifted 60dp above its default bottom position.
        snackBarView.setTranslationY(-ScreenUtils.convertDpToPixel(60,mActivity));
        snackbar.show();
    }
    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen drops the undo chance; the moved file stays in html_copy until the
        // next delete empties that folder.
        if(snackbar!= null ){
            snackbar.dismiss();
        }
    }
}
