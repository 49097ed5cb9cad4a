/*
 * Shows the terms of use in a WebView. init() attaches a TermOfUsePresent to this fragment, sets
 * the title from a string resource and loads a fixed web page with JavaScript enabled. The back
 * button calls finishFragment().
 */
package aero.crewlounge.connect.mvp.view.fragments;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.mvp.base.BaseFragment;
import aero.crewlounge.connect.mvp.presenter.TermOfUsePresent;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

public class TermOfUserFragment extends BaseFragment {

    public static TermOfUserFragment newInstance(Context context) {
        TermOfUserFragment fragment = new TermOfUserFragment();
        fragment.mContext = context;
        return fragment;
    }

    private Context mContext;

    @BindView(R.id.webView)
    WebView mWebView;

    @BindView(R.id.tvTitle)
    TextView tvTitle;

    private TermOfUsePresent mPresent;

    @Override
    protected void init() {
        mPresent = new TermOfUsePresent();
        mPresent.attachView(this);

        // Uses getActivity() rather than the stored context, so the fragment must be attached when
        // init() runs.
        tvTitle.setText(getActivity().getString(R.string.term_of_use));
        // JavaScript is switched on before loadUrl so that scripts on the loaded page run.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.loadUrl("https://app.example/terms/user_terms.htm");
    }

    @Override
    protected int getContentResId() {
        return R.layout.web_view_layout;
    }


    @Override
    protected void onCreateFragment(View view) {
    }


    @OnClick(R.id.imgBack)
    void clickBack() {
        finishFragment();
    }
}
