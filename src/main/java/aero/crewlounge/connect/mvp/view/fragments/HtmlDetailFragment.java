/*
 * Pages through the stored roster files with a ViewPager and shows the current file's title in its
 * own bar. init lists the files, turns them into PeriodHtml entries and gives them to
 * HtmlViewPagerAdapter as child fragments. It then opens the pager at the position
 * getStartPosition chooses and keeps the title in step as pages change. The mail button forwards
 * to the page fragment that the adapter holds in its frag field.
 */
package aero.crewlounge.connect.mvp.view.fragments;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.mvp.base.BaseFragment;
import aero.crewlounge.connect.mvp.model.PeriodHtml;
import aero.crewlounge.connect.mvp.view.adapters.HtmlViewPagerAdapter;
import aero.crewlounge.connect.util.HtmlUtils;
import aero.crewlounge.connect.util.ScreenUtils;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.io.File;
import java.util.List;

/**
 * Shows the stored roster pages (HTML, or the PDF link page) one per page of a ViewPager, opened
 * at the chosen file. On phones it is pushed over the list in the roster screen, with its own bar
 * (back, file name, mail); on tablets it fills the right pane of the container and the back arrow
 * is hidden. Without a file name it opens the page at "html_position", or the first one.
 */
public class HtmlDetailFragment extends BaseFragment {

    /**
     * Argument key for the name of the file to open first; it is matched against each entry's file
     * name.
     */
    public static final String KEY_HTML_FILE = "roster.htmldetailfragment.key.HTML_FILE";
    /**
     * Read as a string argument, not as an int.
     */
    public static final String KEY_HTML_POSITION = "html_position";

    private ViewPager mPager;
    private TextView tvFileName;
    private ImageView imgBack;
    private ImageView imgMail;
    private HtmlViewPagerAdapter mAdapter;

    /**
     * Used by the tablet containers, which create the fragment from its class.
     */
    public HtmlDetailFragment() {
    }

    /**
     * The file name is kept in the arguments, so it survives a recreation of the fragment.
     */
    public HtmlDetailFragment(String htmlFileName) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_HTML_FILE, htmlFileName);
        setArguments(bundle);
    }

    @Override
    protected int getContentResId() {
        return R.layout.fragment_html_detail;
    }

    @Override
    protected void onCreateFragment(View view) {
        mPager = view.findViewById(R.id.vpHtmlDetail);
        tvFileName = view.findViewById(R.id.tvHtmlDetailTitle);
        imgBack = view.findViewById(R.id.imgHtmlDetailBack);
        imgMail = view.findViewById(R.id.imgHtmlDetailMail);
    }

    @Override
    protected void init() {
        // The file list is read again every time init runs, so pages stored since the last visit
        // are included.
        List<File> allFiles = HtmlUtils.getAllFiles(getActivity());
        List<PeriodHtml> listHtml = new HtmlUtils().getListHtml(allFiles, getActivity());
        // The pages are child fragments, so they go away with this fragment.
        mAdapter = new HtmlViewPagerAdapter(getChildFragmentManager(), listHtml);
        mPager.setAdapter(mAdapter);

        int position = getStartPosition(listHtml);
        // false jumps straight to the starting page without the scroll animation.
        mPager.setCurrentItem(position, false);
        // The page listener is added after the first title is set, so the starting page gets its
        // title here.
        showFileName(position);
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showFileName(position);
            }
        });

        // On tablets the fragment sits in a pane, so there is no back arrow; the listener is still
        // set on the hidden view.
        imgBack.setVisibility(ScreenUtils.isTablet(getActivity()) ? View.GONE : View.VISIBLE);
        imgBack.setOnClickListener(v -> finishFragment());
        imgMail.setOnClickListener(v -> {
            // The adapter keeps the page on screen; it mails its own file.
            if (mAdapter.frag != null) {
                // Nothing happens while the adapter holds no current page.
                mAdapter.frag.clickMail();
            }
        });
    }

    /**
     * The page of the file passed in; otherwise the list position from "html_position" (a string,
     * as HtmlListFragment reads it); otherwise the first page.
     */
    private int getStartPosition(List<PeriodHtml> listHtml) {
        Bundle bundle = getArguments();
        if (bundle == null) {
            return 0;
        }
        String fileName = bundle.getString(KEY_HTML_FILE);
        // A name that matches no file falls through to the position argument instead of returning
        // 0.
        if (!TextUtils.isEmpty(fileName)) {
            for (int i = 0; i < listHtml.size(); i++) {
                if (fileName.equals(listHtml.get(i).getHtmlFile().getName())) {
                    return i;
                }
            }
        }
        String position = bundle.getString(KEY_HTML_POSITION);
        if (!TextUtils.isEmpty(position)) {
            try {
                int index = Integer.parseInt(position);
                // An index outside the list, for example "3" with only two pages, falls back to 0,
                // as does text that is not a number.
                if (index >= 0 && index < listHtml.size()) {
                    return index;
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    private void showFileName(int position) {
        // With no pages the count is 0, so the title is empty rather than a call for a page that
        // does not exist.
        CharSequence title = mAdapter.getCount() > position ? mAdapter.getPageTitle(position) : null;
        tvFileName.setText(title != null ? title : "");
    }
}
