/*
 * Supplies only the fragment_html_view layout; onCreateFragment() and init() have no body, and the
 * context given to newInstance is just stored in mContext.
 */
package aero.crewlounge.connect.mvp.view.fragments;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.mvp.base.BaseFragment;

import android.content.Context;
import android.view.View;

public class HtmlViewFragment extends BaseFragment {

    private Context mContext;
    public static HtmlViewFragment newInstance(Context context) {
        HtmlViewFragment htmlDetailContainer = new HtmlViewFragment();
        htmlDetailContainer.mContext = context;
        return  htmlDetailContainer;
    }

    @Override
    protected int getContentResId() {
        return R.layout.fragment_html_view;
    }

    @Override
    protected void onCreateFragment(View view) {

    }

    @Override
    protected void init() {

    }
}
