/*
 * Shows the last onboarding screen; continue records that onboarding is done and starts the main
 * activity as a fresh task, closing the host activity.
 */
package aero.crewlounge.connect.mvp.view.fragments;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.mvp.base.BaseFragment;
import aero.crewlounge.connect.mvp.view.activities.MainActivity;
import aero.crewlounge.connect.util.StorageUtils;

import android.content.Intent;
import android.view.View;

import butterknife.OnClick;

/**
 * Last onboarding page after registration or the first login; continue opens the main activity.
 * Once passed, pref_first_run is true and later logins (TwoFaFragment, FragmentCitizenShipUpdate,
 * Login2FaFragment, FragmentTermOfUse) go straight to the main activity.
 */
public class RegisWatchVideoFragment extends BaseFragment {

    /**
     * The context is not kept; the fragment uses its host activity, also when the system
     * re-creates it without this factory.
     */
    public static RegisWatchVideoFragment newInstance() {
        return new RegisWatchVideoFragment();
    }

    @Override
    protected int getContentResId() {
        return R.layout.fragment_regis_watch_video;
    }

    @Override
    protected void onCreateFragment(View view) {
    }

    @Override
    protected void init() {
    }

    @OnClick(R.id.btnContinue)
    void clickContinue() {
        // True marks onboarding as finished in the host activity's shared preferences, where the
        // later login screens read it.
        StorageUtils.writeBooleanToSharedPref(getActivity(), "pref_first_run", true);
        Intent intent = new Intent(getActivity(), MainActivity.class);
        // Clears the login and registration screens so back does not return to them.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        // Also ends the host activity explicitly, so this page never stays behind the main
        // activity.
        getActivity().finish();
    }
}
