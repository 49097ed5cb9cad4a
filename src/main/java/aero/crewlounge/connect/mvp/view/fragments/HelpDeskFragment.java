/*
 * Shows the help-desk screen. On init it attaches a HelpPresenter, sets the title and prepares a
 * loading dialog. Its two click handlers pass the back press to onKeyBackPress or start a mail
 * through the app's Utils.
 */
package aero.crewlounge.connect.mvp.view.fragments;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.mvp.base.BaseFragment;
import aero.crewlounge.connect.mvp.presenter.HelpPresenter;
import aero.crewlounge.connect.util.Utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

public class HelpDeskFragment extends BaseFragment {
    /**
     * The tag's casing ("Helpdesk") differs from the class's simple name, so lookups must use this
     * constant.
     */
    public static final String TAG = "HelpdeskFragment";
    private HelpPresenter mPresent;
    @BindView(R.id.tv_content)
    TextView mTvContent;
    private ProgressDialog mProgressDialog;
    private Context mContext;
    @BindView(R.id.tvTitle)
    TextView tvTitle;

    /**
     * The context is kept only in a field, not in the fragment's arguments. A fragment recreated
     * by the system therefore has a null mContext, which init() allows for.
     */
    public static HelpDeskFragment newInstance(Context context) {
        HelpDeskFragment helpDeskFragment = new HelpDeskFragment();
        helpDeskFragment.mContext = context;
        return helpDeskFragment;
    }

    @Override
    protected void init() {
        // A new presenter is created and attached on every init() call, replacing any earlier one
        // held in mPresent.
        mPresent = new HelpPresenter();
        mPresent.attachView(this);
        tvTitle.setText(R.string.helpt_helpdesk);
        // Uses mContext set by newInstance, or the host activity when the fragment was recreated.
        mProgressDialog = Utils.getLoadingDialog(mContext != null ? mContext : getActivity(), getString(R.string.loading));
    }

    @Override
    protected void onCreateFragment(View view) {

    }

    @Override
    protected int getContentResId() {
        return R.layout.fragment_helpdesk;
    }

    @OnClick(R.id.imgBack)
    void clickBack() {
        onKeyBackPress();
    }

    @OnClick(R.id.imgMail)
    void clickSendMail() {
        Utils.sendMail(getActivity(), false);
    }
}
