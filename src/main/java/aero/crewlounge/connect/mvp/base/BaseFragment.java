/*
 * Provides a base Fragment that subclasses extend to get one-time view inflation, back-key
 * handling and fragment navigation, plus several roster screen actions. onCreateView inflates the
 * layout from getContentResId, binds views, then calls onCreateFragment and init; later calls
 * return the same view until setNeedReloadFragment(true) is called. onAttach registers a back-key
 * callback with a BaseActivity host, and that callback reaches onKeyBackPress, and so
 * finishFragment, only while the fragment is visible and resumed. The replaceFragment overloads
 * all funnel into one private method that sets animations, arguments, tag and back-stack entry.
 * The remaining methods show a month date picker, share or print roster HTML files, and rewrite
 * the device calendar from stored events while keeping a text log under the app's external files
 * folder.
 */
package aero.crewlounge.connect.mvp.base;

import aero.crewlounge.connect.R;
import aero.crewlounge.connect.common.constants.DateFormat;
import aero.crewlounge.connect.mvp.db.CalendarDataAccess;
import aero.crewlounge.connect.mvp.db.EventsDataAccess;
import aero.crewlounge.connect.mvp.model.Event;
import aero.crewlounge.connect.mvp.model.EventResponse;
import aero.crewlounge.connect.mvp.model.PeriodHtml;
import aero.crewlounge.connect.mvp.model.prefs.AppSharedPreferences;
import aero.crewlounge.connect.mvp.view.activities.MainLoginActivity;
import aero.crewlounge.connect.mvp.view.activities.RosterPageActivity;
import aero.crewlounge.connect.mvp.view.activities.SettingsExportActivity;
import aero.crewlounge.connect.mvp.view.adapters.FileShareAdapters;
import aero.crewlounge.connect.task.PrintEmail.PrintEmailTask;
import aero.crewlounge.connect.util.DateUtils;
import aero.crewlounge.connect.util.DialogUtils;
import aero.crewlounge.connect.util.EventUtils;
import aero.crewlounge.connect.util.HtmlUtils;
import aero.crewlounge.connect.util.ScreenUtils;
import aero.crewlounge.connect.util.StorageUtils;
import aero.crewlounge.connect.util.Utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.LogUtils;
import com.google.android.material.tabs.TabLayout;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.apache.commons.io.FileUtils;

public abstract class BaseFragment extends Fragment implements MvpView {
    /**
     * Flags read by the animation switch in replaceFragment and replaceFragmentNotAddBackStack;
     * FLAG_NO_RESOURCE and NO_ANIMATION match no case there, so they fall to the default branch
     * and no custom animation is set.
     */
    public static final int FLAG_NO_RESOURCE = 0;
    public static final int ANIMATION_RIGHT_IN_LEFT_OUT = 1;
    public static final int ANIMATION_BOTTOM_IN_TOP_OUT = 2;
    public static final int ANIMATION_ONLY_APPLY_REVERSE = 3;
    public static final int ANIMATION_SCALE_IN_RIGHT_OUT = 4;
    public static final int NO_ANIMATION = 5;
    /**
     * Simple name of the runtime subclass, not of BaseFragment; besides logging, finishFragment
     * compares it against fixed class names, so renaming a subclass changes how it closes.
     */
    private final String TAG = getClass().getSimpleName();
    /**
     * View built on the first onCreateView and returned again on later calls while
     * isFragmentAlreadyLoaded is true, so a fragment coming back from the back stack keeps its old
     * view and state.
     */
    protected View mViewContainer;
    /**
     * Starts true and is false only between onAnimationStart and onAnimationEnd of an animation
     * using animationListener.
     */
    private boolean mIsAnimationEnd = true;
    private boolean isAddKeyBackPress = true;
    /**
     * Assigned again from getActivity() in every onCreateView; onDetach, the keyboard calls and
     * the roster methods read this field rather than calling getActivity().
     */
    private Activity mActivity = getActivity();
    /**
     * Named queues of actions; runQueue runs every list in key insertion order, which the
     * LinkedHashMap keeps, and then empties the whole map.
     */
    private LinkedHashMap<String, LinkedList<Runnable>> mArrRunnableQue = new LinkedHashMap<>();
    /**
     * Set true in onViewCreated after the first creation, and set back to false by
     * setNeedReloadFragment(true) to force a fresh inflate.
     */
    private boolean isFragmentAlreadyLoaded;
    /**
     * Fragment that opened this one; replaceFragment stores the caller here on the fragment it
     * shows.
     */
    private Fragment mPreviousFragment;
    /**
     * Incremented on each onViewCreated; a value above 1 means the view was created more than
     * once.
     */
    private int counterFragmentCreated;
    private FrameLayout mFrameLayout;
    private boolean mIsMonthViewClick;
    private TabLayout mTabLayout;
    private MaterialCalendarView mMaterialCalendarView;

    private boolean isChildFragment;

    /**
     * Controls whether the content view is created again on the next onCreateView
     *
     * @param isLoadFirst true if the view has to be created again
     */
    public void setNeedReloadFragment(boolean isLoadFirst) {
        // Stored inverted: passing true clears the loaded flag, so the next onCreateView inflates
        // the layout and runs onCreateFragment and init again.
        isFragmentAlreadyLoaded = !isLoadFirst;
    }

    public void setPreviousFragment(@NonNull Fragment fragment) {
        mPreviousFragment = fragment;
    }

    public Fragment getPreviousFragment() {
        return mPreviousFragment;
    }

    public boolean isChildFragment() {
        return isChildFragment;
    }

    public void setChildFragment(boolean childFragment) {
        isChildFragment = childFragment;
    }

    public void setCounterFragmentCreated(int counterFragmentCreated) {
        this.counterFragmentCreated = counterFragmentCreated;
    }

    public int getCounterFragmentCreated() {
        return counterFragmentCreated;
    }

    /**
     * True when the fragment was already loaded and its view has been created more than once
     */
    public boolean isRestoredFromBackStack() {
        // Both checks are needed: the flag alone is also true right after the first creation, when
        // the counter is still 1.
        return isFragmentAlreadyLoaded && counterFragmentCreated > 1;
    }

    /**
     * Layout inflated by onCreateView only when the fragment is not yet loaded.
     */
    protected abstract
    @LayoutRes
    int getContentResId();

    protected boolean ignoreAddKeyBackPress() {
        return false;
    }

    /**
     * Runs after onCreateFragment on every fresh inflate, so bound views and anything set up there
     * are ready.
     */
    protected abstract void init();

    /**
     * Called once the content view has been inflated and bound
     *
     * @param container current view holder
     */
    protected abstract void onCreateFragment(View container);

    /**
     * Binds ButterKnife fields of this fragment to the inflated root, so bound views are set
     * before onCreateFragment runs.
     */
    public final View safeInflater(LayoutInflater inflater, ViewGroup container, int layout, boolean attachToRoot) {
        View root = inflater.inflate(layout, container, attachToRoot);
        ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Counts every view creation, including restores, for isRestoredFromBackStack.
        counterFragmentCreated++;
        // Only a creation without saved state marks the fragment as loaded; after a state restore
        // the flag keeps its previous value.
        if (savedInstanceState == null) {
            if (!isFragmentAlreadyLoaded) {
                isFragmentAlreadyLoaded = true;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        LogUtils.i("onCreateView: " + TAG);
        try {
            mActivity = getActivity();
            // Reset on every view creation; isAddKeyBackPress reports it to callers.
            isAddKeyBackPress = true;
            // When already loaded, inflation and both hooks are skipped and the earlier
            // mViewContainer is returned as it stands.
            if (!isFragmentAlreadyLoaded) {
                mViewContainer = safeInflater(inflater, container, getContentResId(), false);
                // Keyboard is hidden before the subclass hooks run, so a screen just opened does
                // not keep the soft input of the previous one.
                KeyboardUtils.hideSoftInput(mActivity);
                onCreateFragment(mViewContainer);
                init();
            }

        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e(TAG + e.toString());
        }
        return mViewContainer;
    }

    protected final boolean isFragmentValid() {
        // All five checks must hold; a fragment that is hidden, paused, on its way out or detached
        // fails and so ignores the back key.
        return isVisible() && isAdded() && isResumed() && !isRemoving() && !isDetached();
    }

    @Override
    public void onAttach(Context context) {
        // Registering here and removing in onDetach pairs one callback per attachment with the
        // host's back-key list.
        super.onAttach(context);
        if ((Activity) context instanceof BaseActivity) {
            ((BaseActivity) context).addKeyBackCallBack(mKeyBackPressCallBack);
        } else {
            LogUtils.e(TAG, "Activity not instanceof BaseActivity");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Uses mActivity, set in onCreateView, to find the host again, since the callback was
        // registered on that activity.
        if (mActivity instanceof BaseActivity) {
            ((BaseActivity) mActivity).removeKeyBackCallBack(mKeyBackPressCallBack);

        }
    }

    /**
     * The host may hold callbacks from several attached fragments; the validity check lets only
     * the visible, resumed one handle the key.
     */
    private final BaseActivity.KeyBackPressCallBack mKeyBackPressCallBack = () -> {
        if (isFragmentValid()) {
            onKeyBackPress();
        }
    };

    public void showDialogFragment(BaseDialogFragment baseDialogFragment) {
        // The dialog is tagged with its class name in the fragment manager, so each dialog class
        // gets its own tag.
        baseDialogFragment.show(getFragmentManager(), baseDialogFragment.getClass().getName());
    }

    /**
     * A null bundle leaves any arguments already on the dialog as they were.
     */
    public void showDialogFragment(BaseDialogFragment dialogFragment, Bundle bundle) {
        if (bundle != null) {
            dialogFragment.setArguments(bundle);
        }
        dialogFragment.show(getFragmentManager(), dialogFragment.getClass().getName());
    }

    public void showDialogFragmentFullScreen(BaseDialogFragment baseDialogFragment) {
        FragmentManager fm = getFragmentManager();
        // Style must be set before show so the full-screen theme is applied when the dialog is
        // created.
        baseDialogFragment.setStyle(DialogFragment.STYLE_NORMAL, R.style.Dialog_FullScreen);
        baseDialogFragment.show(fm, baseDialogFragment.getClass().getName());
    }

    public void showDialogFragmentFullScreen(BaseDialogFragment baseDialogFragment, Bundle bundle) {
        if (bundle != null) {
            baseDialogFragment.setArguments(bundle);
        }
        FragmentManager fm = getFragmentManager();
        baseDialogFragment.setStyle(DialogFragment.STYLE_NORMAL, R.style.Dialog_FullScreen);
        baseDialogFragment.show(fm, baseDialogFragment.getClass().getName());
    }

    /**
     * Reads the back stack rather than mPreviousFragment: it takes the entry two below the top and
     * looks up a fragment by that entry's name, which works for entries added by replaceFragment
     * because it uses the same string as entry name and fragment tag. Needs at least two
     * back-stack entries.
     */
    public Fragment getPreviosFragment() {
        int backCount = getActivity().getSupportFragmentManager().getBackStackEntryCount() - 2;
        String backFrag = getActivity().getSupportFragmentManager().getBackStackEntryAt(backCount).getName();
        return getActivity().getSupportFragmentManager().findFragmentByTag(backFrag);
    }

    /**
     * Handle fragment by itself
     *
     */
    public void finishFragment() {
        // Phones and tablets differ: on a phone the detail and demo fragments leave their
        // activity; on a tablet only the container fragment ends the activity directly.
        if (!ScreenUtils.isTablet(mActivity)) {
            if (TAG.equalsIgnoreCase("HtmlDetailFragment")) {
                // Opens the roster page before finishing the current activity, so the user lands
                // on the roster instead of the previous screen.
                startActivity(new Intent(getActivity(), RosterPageActivity.class));
                finishActivity();
            } else if (TAG.equalsIgnoreCase("DemoModeFragment")) {
                Intent intent = new Intent(getActivity(), MainLoginActivity.class);
                // CLEAR_TOP with the login activity removes the activities stacked above an
                // existing login screen in the task.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finishActivity();
            } else if (mActivity instanceof BaseActivity) {
                // Pops one entry when the back stack has any, otherwise ends the host activity; if
                // the host is not a BaseActivity and no name matches, nothing happens.
                if (getFragmentManager().getBackStackEntryCount() > 0) {
                    LogUtils.d(TAG, "popping back stack");
                    getFragmentManager().popBackStack();
                } else {
                    LogUtils.d(TAG, "nothing on back stack, calling super");
                    finishActivity();
                }
            }
        } else if (TAG.equalsIgnoreCase("ContainerFragment")) {
            finishActivity();
        } else if (mActivity instanceof BaseActivity) {
            if (getFragmentManager().getBackStackEntryCount() > 0) {
                LogUtils.d(TAG, "popping back stack");
                getFragmentManager().popBackStack();
            } else {
                LogUtils.d(TAG, "nothing on back stack, calling super");
                finishActivity();
            }
        }

    }

    /**
     * Default back-key action; subclasses override it to keep the user on screen or do extra work
     * first.
     */
    protected void onKeyBackPress() {
        finishFragment();
    }

    /**
     * Hook called by the date picker with the chosen day of month.
     */
    protected void onDayChange(int day) {
    }

    /**
     * Hook called by the date picker with the month string built by DateUtils.
     */
    protected void onMonthChange(String month) {
    }

    // Runs the queued actions when the animation starts
    protected void onAnimationStarted() {
        // Runs and then drops every queued action, so an action queued before the animation starts
        // runs at its start, not at its end.
        runQueue();
    }

    protected void onAnimationRepeated() {
    }

    // Runs the queued actions when the animation ends
    protected void onAnimationEnded() {
        runQueue();
    }

    public void finishActivity() {
        // Guards against a detached fragment, where getActivity() returns null.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    public boolean isFragmentAnimationEnd() {
        return mIsAnimationEnd;
    }

    public android.view.Window getWindow() {
        // Delegates to the host activity, so it must be attached.
        return getActivity().getWindow();
    }

    public Object getSystemService(String name) {
        return getActivity().getSystemService(name);
    }

    public final SharedPreferences getAppSharedPreferences() {
        // Private-mode preferences file of the app, read through the host activity.
        return getActivity().getSharedPreferences("SIN setting", Context.MODE_PRIVATE);
    }

    public final AppSharedPreferences getEtcSharedPreference() {
        // Wraps the same preferences file in the app's AppSharedPreferences helper.
        return AppSharedPreferences.getInstance(getAppSharedPreferences());
    }

    public void replaceFragment(@IdRes int containerViewId, Class<? extends BaseFragment> fragmentClass) {
        replaceFragment(containerViewId, fragmentClass, null, NO_ANIMATION);
    }

    public void replaceFragment(int containerViewId, BaseFragment fragment) {
        replaceFragment(containerViewId, fragment, NO_ANIMATION);
    }

    public void replaceFragment(int containerViewId, BaseFragment fragment, String tag) {
        replaceFragment(containerViewId, fragment, NO_ANIMATION, tag);
    }

    public void replaceFragmentNoAnimation(int containerViewId, Class<? extends BaseFragment> fragmentClass, Bundle bundle) {
        replaceFragment(containerViewId, fragmentClass, bundle, NO_ANIMATION);
    }

    public void replaceFragment(int containerViewId, Class<? extends BaseFragment> fragmentClass, Bundle bundle, int animationType) {
        // Uses the class name as tag and back-stack name and the fragment's own manager.
        replaceFragment(containerViewId, fragmentClass, fragmentClass.getName(), bundle, getFragmentManager(), animationType);
    }

    public void replaceFragment(int containerViewId, Class<? extends BaseFragment> fragmentClass, FragmentManager fragmentManager) {
        replaceFragment(containerViewId, fragmentClass, fragmentClass.getName(), null, fragmentManager, NO_ANIMATION);
    }

    public void replaceFragment(int containerViewId, Class<? extends BaseFragment> fragmentClass, Bundle bundle, FragmentManager
            fragmentManager) {
        replaceFragment(containerViewId, fragmentClass, fragmentClass.getName(), bundle, fragmentManager, NO_ANIMATION);
    }

    /**
     * @param allowLoss commit with {@link FragmentTransaction#commitAllowingStateLoss()} when true
     */
    public void replaceFragment(@IdRes int containerViewId, Class<? extends BaseFragment> fragmentClass, Bundle bundle, int animationFlag, boolean
            allowLoss) {
        // Passes allowLoss through, so a caller can replace after state has been saved without the
        // exception that commit() would throw.
        replaceFragment(containerViewId, fragmentClass, fragmentClass.getName(), bundle, getFragmentManager(), animationFlag, allowLoss);
    }

    public void clearBackStack(FragmentManager fragmentManager) {
        // Pops every entry at once with a null name and the inclusive flag, so the manager ends
        // with an empty back stack before this returns.
        fragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    public void clearBackStackAndKeepFirstFragment(FragmentManager fragmentManager) {
        // An empty back stack is left alone.
        if (fragmentManager.getBackStackEntryCount() > 0) {
            int firstFragmentId = fragmentManager.getBackStackEntryAt(0).getId();
            // Pops to the first entry's id without the inclusive flag, so everything above it goes
            // and the first entry stays.
            fragmentManager.popBackStackImmediate(firstFragmentId, 0);
        }
    }

    public void replaceFragment(@IdRes int containerViewId, Class<? extends BaseFragment> fragmentClass, String tag, Bundle bundle, FragmentManager
            fragmentManager, int animationFlag) {
        try {
            // Needs a public no-argument constructor; if creation or the replace throws, the error
            // is printed and no fragment is shown.
            BaseFragment fragment = fragmentClass.newInstance();
            replaceFragment(containerViewId, fragment, tag, bundle, fragmentManager, animationFlag);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    public void replaceFragment(@IdRes int containerViewId, Class<? extends BaseFragment> fragmentClass, String tag, Bundle bundle, FragmentManager
            fragmentManager, int animationFlag, boolean allowLoss) {
        try {
            BaseFragment fragment = fragmentClass.newInstance();
            replaceFragment(containerViewId, fragment, tag, bundle, fragmentManager, animationFlag, allowLoss);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    public void replaceFragment(int containerViewId, BaseFragment fragment, FragmentManager fragmentManager) {
        try {
            // A new fragment usually has no tag yet, so the null falls through to the class name
            // in the final replaceFragment.
            replaceFragment(containerViewId, fragment, fragment.getTag(), null, fragmentManager, NO_ANIMATION);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    public void replaceFragment(int containerViewId, BaseFragment fragment, FragmentManager fragmentManager, Bundle bundle) {
        try {
            replaceFragment(containerViewId, fragment, fragment.getTag(), bundle, fragmentManager, NO_ANIMATION);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    public void replaceFragment(int containerViewId, BaseFragment fragment, Bundle bundle, FragmentManager fragmentManager, int animationType) {
        try {
            replaceFragment(containerViewId, fragment, fragment.getTag(), bundle, fragmentManager, animationType);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    public void replaceFragment(int containerViewId, BaseFragment fragment, int animationType) {
        // Null tag and bundle, so the class name becomes the tag and existing arguments stay.
        replaceFragment(containerViewId, fragment, null, null, getFragmentManager(), animationType);
    }

    public void replaceFragment(int containerViewId, BaseFragment fragment, int animationType, String tag) {
        replaceFragment(containerViewId, fragment, tag, null, getFragmentManager(), animationType);
    }

    private void replaceFragment(int containerViewId, BaseFragment fragment, String tag, Bundle bundle, FragmentManager fragmentManager, int animationFlag) {
        // Routes to the final method with allowLoss false, so these paths use commit().
        replaceFragment(containerViewId, fragment, tag, bundle, fragmentManager, animationFlag, false);
    }

    /**
     * Replace a fragment and add the transaction to the back stack
     *
     * @param containerViewId container to replace
     * @param baseFragment    fragment want to replace
     * @param tag             tag of fragment and back stack entry, the class name when null
     * @param bundle          any data want to transfer between fragment
     * @param fragmentManager manager that runs the transaction
     * @param animationFlag   one of the ANIMATION_ flags or {@link #NO_ANIMATION}
     * @param allowLoss       {@link FragmentTransaction#commitAllowingStateLoss()} if true else {@link FragmentTransaction#commit()}
     */
    private void replaceFragment(int containerViewId, BaseFragment baseFragment, String tag, Bundle bundle,
                                 FragmentManager fragmentManager, int animationFlag, boolean allowLoss) {
        // Hides the keyboard before the transaction so it does not stay over the incoming screen.
        KeyboardUtils.hideSoftInput(mActivity);
        FragmentTransaction ft = fragmentManager.beginTransaction();
        //Show animation. Scale, slide left, slide bottom...
        switch (animationFlag) {
            case ANIMATION_RIGHT_IN_LEFT_OUT:
                ft.setCustomAnimations(R.anim.anim_right_in, R.anim.anim_left_out, R.anim.anim_left_in, R.anim.anim_right_out);
                break;
            case ANIMATION_BOTTOM_IN_TOP_OUT:
                ft.setCustomAnimations(R.anim.anim_bottom_in, R.anim.anim_top_out, R.anim.anim_top_in, R.anim.anim_bottom_out);
                break;
            case ANIMATION_ONLY_APPLY_REVERSE:
                ft.setCustomAnimations(R.anim.anim_none, R.anim.anim_none, R.anim.anim_left_in, R.anim.anim_right_out);
                break;
            case ANIMATION_SCALE_IN_RIGHT_OUT:
                ft.setCustomAnimations(R.anim.anim_scalex_enter, R.anim.anim_scalex_exit, R.anim.anim_left_in, R.anim.anim_right_out);
                break;
            default:
                break;
        }
        if (bundle != null) {
            baseFragment.setArguments(bundle);
        }
        // Records the calling fragment on the new one, which getPreviousFragment later returns.
        baseFragment.setPreviousFragment(this);
        // Example: with a null tag a fragment of class a.b.MyFragment gets tag and back-stack name
        // a.b.MyFragment, the same string getPreviosFragment looks up.
        if (tag == null) {
            tag = baseFragment.getClass().getName();
        }
        // Back-stack entry and fragment tag share one string, so popping returns to the right
        // screen and the fragment can be found by entry name.
        ft.addToBackStack(tag);
        ft.replace(containerViewId, baseFragment, tag);
        if (allowLoss) {
            ft.commitAllowingStateLoss();
        } else {
            ft.commit();
        }
    }

    public void replaceFragmentNotAddBackStack(int containerViewId, BaseFragment fragment) {
        replaceFragmentNotAddBackStack(containerViewId, fragment, null);
    }

    public void replaceFragmentNotAddBackStack(int containerViewId, BaseFragment fragment, Bundle bundle) {
        replaceFragmentNotAddBackStack(containerViewId, fragment, bundle, getFragmentManager());
    }

    public void replaceFragmentNotAddBackStack(int containerViewId, BaseFragment fragment, Bundle bundle, FragmentManager fragmentManager) {
        // This overload defaults to the slide-in animation, unlike the replaceFragment overloads
        // that default to NO_ANIMATION.
        replaceFragmentNotAddBackStack(containerViewId, fragment, bundle, fragmentManager, ANIMATION_RIGHT_IN_LEFT_OUT);
    }

    public void replaceFragmentNotAddBackStack(int containerViewId, BaseFragment fragment, Bundle bundle, int animationFlag) {
        replaceFragmentNotAddBackStack(containerViewId, fragment, bundle, getFragmentManager(), animationFlag);
    }

    public void replaceFragmentNotAddBackStack(int containerViewId, BaseFragment fragment, Bundle bundle, FragmentManager fragmentManager, int
            animationFlag) {
        KeyboardUtils.hideSoftInput(mActivity);
        FragmentTransaction ft = fragmentManager.beginTransaction();
        switch (animationFlag) {
            case ANIMATION_RIGHT_IN_LEFT_OUT:
                ft.setCustomAnimations(R.anim.anim_right_in, R.anim.anim_left_out, R.anim.anim_left_in, R.anim.anim_right_out);
                break;
            case ANIMATION_BOTTOM_IN_TOP_OUT:
                ft.setCustomAnimations(R.anim.anim_bottom_in, R.anim.anim_top_out, R.anim.anim_top_in, R.anim.anim_bottom_out);
                break;
            case ANIMATION_ONLY_APPLY_REVERSE:
                ft.setCustomAnimations(R.anim.anim_none, R.anim.anim_none, R.anim.anim_left_in, R.anim.anim_right_out);
                break;
            case ANIMATION_SCALE_IN_RIGHT_OUT:
                ft.setCustomAnimations(R.anim.anim_scalex_enter, R.anim.anim_scalex_exit, R.anim.anim_left_in, R.anim.anim_right_out);
                break;
            default:
                break;
        }
        if (bundle != null) {
            fragment.setArguments(bundle);
        }

        // No tag, no back-stack entry and no previous fragment set, so back cannot return to the
        // replaced screen through this transaction.
        ft.replace(containerViewId, fragment, null);
        ft.commit();
    }

    /**
     * Creates an empty list for a missing key, so later calls can use get(key) without a null
     * check.
     */
    private void initIfNotExitKey(String key) {
        if (mArrRunnableQue.get(key) == null) {
            Log.e("Queue", key + " => no queue found in key init it");
            mArrRunnableQue.put(key, new LinkedList<>());
        }
    }

    public void clearQueueByKey(String key) {
        initIfNotExitKey(key);
        // Empties one key's actions and keeps the key; the other keys are untouched.
        mArrRunnableQue.get(key).clear();
    }

    private void runQueue() {
        Iterator it = mArrRunnableQue.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry pair = (Map.Entry) it.next();
            LinkedList<Runnable> list = (LinkedList) pair.getValue();
            for (Runnable action : list) {
                // Null entries in a list are skipped rather than run.
                if (action != null) {
                    action.run();
                }
            }
        }
        // The whole map is cleared after the loop, including keys, so each queued action runs at
        // most once.
        mArrRunnableQue.clear();
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        return super.onCreateAnimation(transit, enter, nextAnim);
    }

    /**
     * Attached to an Animation, it runs the queue through the start and end hooks and keeps
     * mIsAnimationEnd false while the animation plays.
     */
    public final Animation.AnimationListener animationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
            LogUtils.d("onAnimationStarted");
            onAnimationStarted();
            // Set after the queue runs, so actions run on start still see the flag as true.
            mIsAnimationEnd = false;
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            LogUtils.d("onAnimationEnd");
            onAnimationEnded();
            // Flag is raised only after the end hook and its queue have run.
            mIsAnimationEnd = true;
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
            onAnimationRepeated();
        }
    };

    protected void hideProgressDialog(ProgressDialog progressDialog) {
        // Null and already-hidden dialogs are ignored, so repeated calls are harmless.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    protected void showProgressDialog(ProgressDialog progressDialog) {
        // Does nothing for a null dialog or one already showing, so a dialog is not shown twice.
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public boolean isAddKeyBackPress() {
        return isAddKeyBackPress;
    }

    public void showFloatingButton() {

    }

    public void hideFloatingButton() {
    }

    public void showDatePicker() {
        // Returns early when detached, since all views below are looked up in the host activity.
        if (getActivity() == null) {
            return;
        }
        java.util.Calendar currentCalendar = java.util.Calendar.getInstance();
        int currentYear = currentCalendar.get(java.util.Calendar.YEAR);
        // java.util.Calendar months start at 0, and the same value goes to CalendarDay.from below.
        int currentMonth = currentCalendar.get(java.util.Calendar.MONTH);
        int currentDay = currentCalendar.get(java.util.Calendar.DAY_OF_MONTH);
        mTabLayout = getActivity().findViewById(R.id.tablayout);
        mFrameLayout = getActivity().findViewById(R.id.container);
        // Tab bar and calendar take turns on screen: the tabs hide while picking and return in the
        // selection listener.
        mTabLayout.setVisibility(View.GONE);
        // Today's date is both shown and marked selected in the calendar.
        CalendarDay mCurrentDay = CalendarDay.from(currentYear, currentMonth, currentDay);
        mMaterialCalendarView = getActivity().findViewById(R.id.calendarView);
        if (mMaterialCalendarView.getVisibility() == View.GONE) {
            mMaterialCalendarView.setVisibility(View.VISIBLE);
        }
        mMaterialCalendarView.setCurrentDate(mCurrentDay);
        mMaterialCalendarView.setDateSelected(mCurrentDay, true);

        // Setting a listener replaces the one from an earlier call, so repeated calls do not stack
        // listeners.
        mMaterialCalendarView.setOnDateChangedListener(new OnDateSelectedListener() {
            @Override
            public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {
                int monthSelect = date.getMonth();
                String year = String.valueOf(date.getYear());
                String day = String.valueOf(date.getDay());
                if (!TextUtils.isEmpty(day)) {
                    // Day hook runs before the month hook, so subclasses see the new day first.
                    onDayChange(Integer.parseInt(day));
                }
                if (!TextUtils.isEmpty(day) && !TextUtils.isEmpty(year)) {
                    // Month string is built by DateUtils from the zero-based month, the year and
                    // the day, then passed to onMonthChange.
                    String monthS = DateUtils.getMonthSelect(DateUtils.getMonth(monthSelect), year, DateUtils.getDay(day));
                    onMonthChange(monthS);
                }
                // After any pick the calendar closes, the tabs return and the picked day is
                // deselected, so the next opening starts from today.
                mMaterialCalendarView.setVisibility(View.GONE);
                mTabLayout.setVisibility(View.VISIBLE);
                mIsMonthViewClick = false;
                CalendarDay mDay = CalendarDay.from(Integer.parseInt(year), monthSelect, Integer.parseInt(day));
                mMaterialCalendarView.setDateSelected(mDay, false);
                // Restores the floating button hook, which is empty here and overridden by
                // subclasses.
                showFloatingButton();
            }
        });
    }

    public void addFragment(Fragment fragment, boolean addToBackStack, boolean showAnimation) {
        // Uses the activity's support manager and the container id directly, not the caller's
        // manager.
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        if (showAnimation) {
            transaction.setCustomAnimations(R.anim.anim_right_in, R.anim.anim_left_out, R.anim.anim_left_in, R.anim.anim_right_out);
        }
        transaction.replace(R.id.container, fragment, fragment.getClass().getName());
        if (addToBackStack) {
            // A null back-stack name; getPreviosFragment cannot find these entries by name.
            transaction.addToBackStack(null);
        }
        // Commits allowing state loss, so it does not throw when called after the activity saved
        // its state.
        transaction.commitAllowingStateLoss();
    }

    public void printMonth(RosterPageActivity rosterPageActivity, String monthSelect, TimeZone timeZone) {

        // With no month given, the current time in seconds is converted with the given zone and
        // formatted, so the printout falls back to the current month.
        if (TextUtils.isEmpty(monthSelect)) {
            Date currentTime = DateUtils.convertDbDateTimeToDate((System.currentTimeMillis() / 1000), timeZone);
            monthSelect = DateFormat.MONTH_FORMAT.format(currentTime);
        }
        // The chosen month is stored on the activity before printing.
        rosterPageActivity.setSelectedMonth(monthSelect);

        // Characters 4 and 5 are parsed as the month and 0 to 3 as the year, so monthSelect must
        // start with a four-digit year followed by a two-digit month or parseInt throws.
        printEmail("fridge", "CREATE_PREVIEW", Integer.parseInt(monthSelect.substring(4, 6)), Integer
                .parseInt
                        (monthSelect.substring(0, 4)), rosterPageActivity);
    }

    public void showListFile(RosterPageActivity rosterPageActivity) {
        try {
            List<File> listHtmlFile = HtmlUtils.getAllFiles(mActivity);
            List<PeriodHtml> listDataHtml = new HtmlUtils().getListHtml(listHtmlFile, mActivity);
            // No files means a toast and no dialog.
            if (listDataHtml.size() == 0) {
                Toast.makeText(rosterPageActivity, R.string.warning_no_event, Toast.LENGTH_SHORT)
                        .show();
                return;
            }
            LayoutInflater inflater = (LayoutInflater) rosterPageActivity.getSystemService(Context
                    .LAYOUT_INFLATER_SERVICE);
            View customTitle = inflater.inflate(R.layout.titlebar_dialog_file_send, null);
            TextView tvTitle = customTitle.findViewById(R.id.tv_title);
            TextView tvCount = customTitle.findViewById(R.id.tv_number);
            tvTitle.setText(rosterPageActivity.getString(R.string.select_title));
            // Send label in the custom title is the button that shares files; the dialog has no
            // standard buttons.
            tvCount.setText("Send");
            final View dialogView = inflater.inflate(R.layout.dialog_picker_file_share_layout,
                    null);
            RecyclerView recyclerView = dialogView.findViewById(R.id.ilvCompanyList);
            recyclerView.setLayoutManager(new LinearLayoutManager(rosterPageActivity));
            FileShareAdapters fileShareAdapters = new FileShareAdapters(rosterPageActivity,
                    listDataHtml);
            recyclerView.setAdapter(fileShareAdapters);
            // Selection is read when Send is tapped, so files marked in the list before the tap
            // are attached.
            tvCount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                    intent.setType("plain/text");
                    String[] tolist = new String[]{StorageUtils.getStringFromSharedPref(mActivity,
                            "pref_email_roster")};
                    intent.putExtra(Intent.EXTRA_EMAIL, tolist);
                    intent.putExtra(Intent.EXTRA_TEXT, "Generated by rosterapp.example");
                    ArrayList<Uri> uris = new ArrayList<>();
                    // Each selected file is shared through a content URI from the FileProvider,
                    // not a raw file path; with none selected the list is empty.
                    for (PeriodHtml pHtml : listDataHtml) {
                        if (pHtml.isSelect()) {
                            Uri fileUri = FileProvider.getUriForFile(getContext(), "aero.crewlounge.connect.provider", pHtml.getHtmlFile());
                            uris.add(fileUri);
                        }
                    }
                    intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                    // Checks that some app can handle the send intent before starting it, and
                    // shows a toast instead when none can.
                    if (intent.resolveActivity(mActivity.getPackageManager()) != null) {
                        mActivity.startActivity(intent);
                    } else {
                        Toast.makeText(mActivity, mActivity.getResources().getString(R
                                .string.chooser_email_client), Toast.LENGTH_SHORT)
                                .show();
                    }
                }
            });
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(rosterPageActivity, R.style.AppCompatAlertDialogStyleTranlucent);
            alertDialogBuilder.setCustomTitle(customTitle);
            alertDialogBuilder.setView(dialogView);

            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void printEmail(String cdn, String ry, int monthNew, int yearNew, RosterPageActivity rosterPageActivity) {
        // Creates a new task per call, since an AsyncTask can be executed once.
        PrintEmailTask printEmailTask = new PrintEmailTask(rosterPageActivity, cdn, ry, monthNew, yearNew);
        printEmailTask.execute();
    }

    /**
     * Log text for a resync: the old log file contents plus the lines added by resyncCalendar1,
     * written back whole by setupFileOrfer.
     */
    private StringBuilder receiptBuilder;

    public void resyncCalendar1(List<Event> allEvents, boolean checkCrc) {
        new DialogUtils(mActivity);
        // Starts from the current log file so the write below keeps earlier entries, then adds a
        // separator line.
        receiptBuilder = new StringBuilder(readFromFile(mActivity));
        receiptBuilder.append("=======================\r\n");
        EventsDataAccess eventsDataAccess = new EventsDataAccess(mActivity);

        try {
            // Zone and its abbreviation are read from one map built by DateUtils and passed on to
            // the event inserter.
            HashMap<String, Object> timeZoneData = DateUtils.setupTimeZone(mActivity);
            String timeZoneAbbr = (String) timeZoneData.get("timeZoneAbbr");
            TimeZone timeZone = (TimeZone) timeZoneData.get("timeZone");

            java.util.Calendar currentDateTimeWithTime00 = java.util.Calendar.getInstance(TimeZone
                    .getTimeZone
                            ("UTC"));
            SimpleDateFormat utcDBDateFormat = (SimpleDateFormat) DateFormat.DB_DATE_FORMAT.clone();
            utcDBDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            utcDBDateFormat.format(currentDateTimeWithTime00.getTime());

            ArrayList<EventResponse> allEventsViewModel = eventsDataAccess.getAllEventResponse(allEvents);
            // default values
            int defaultCalendarId = Integer.parseInt(StorageUtils.getStringFromSharedPref(mActivity, "pref_default_calendar", "1"));
            String currentDefaultCalendar = StorageUtils.getStringFromSharedPref(mActivity, "pref_name_calendar", "");
            EventUtils eventUtils = new EventUtils(allEventsViewModel, mActivity, defaultCalendarId, currentDefaultCalendar);
            CalendarDataAccess calendarDataAccess = new CalendarDataAccess(mActivity);
            int eventDataLength = allEventsViewModel.size();
            boolean pref_system_calendar = StorageUtils.getBooleanFromSharedPref(mActivity, "pref_system_calendar", false);
            // The three checks run in order and each returns early: no events gives a toast, a
            // disabled calendar option or an empty calendar name gives a dialog leading to the
            // export settings.
            if (eventDataLength == 0) {
                Toast.makeText(mActivity, R.string.warning_no_event, Toast.LENGTH_SHORT).show();
                return;
            }
            if (!pref_system_calendar) {
                aero.crewlounge.connect.util.widget.AlertDialog alertDialog = new aero.crewlounge.connect.util.widget.AlertDialog(mActivity);
                alertDialog.createDialog(R.string.title_export_calendar, R.string
                        .warning_not_select_calendar).setPositiveButton(R.string.setting, (dialog, which) -> {
                    startActivity(new Intent(getActivity(), SettingsExportActivity.class));
                }).setNegativeButton(R.string.cancel, (dialog, which) -> {
                    dialog.dismiss();
                }).show();
                return;
            }
            if (TextUtils.isEmpty(currentDefaultCalendar)) {
                aero.crewlounge.connect.util.widget.AlertDialog alertDialog = new aero.crewlounge.connect.util.widget.AlertDialog(mActivity);
                alertDialog.createDialog(R.string.title_export_calendar, mActivity.getResources().getString(R.string.calendar_name_empty_access)).setPositiveButton
                        (R.string.setting, (dialog, which) -> {
                            startActivity(new Intent(getActivity(), SettingsExportActivity.class));
                        }).setNegativeButton(R.string.cancel, (dialog, which) -> {
                    dialog.dismiss();
                }).show();
                return;
            }

            // backward/forward calendar query with offset
            long pref_historical_backward = Utils.getHistoricalBackwardTime(mActivity);

            java.util.Calendar currentDateTime = java.util.Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            // Moves to the first of the current UTC month but keeps the current time of day, since
            // only the day field changes.
            currentDateTime.set(java.util.Calendar.DAY_OF_MONTH, 1);

            ArrayList<Long> eventsToDelete;
            // With checkCrc the delete window runs from the first event's start to the last
            // event's end, both through getTimeStampEndOfDay; otherwise it starts one day before
            // the first of the month minus the backward offset.
            if (checkCrc) {
                eventsToDelete = calendarDataAccess.getEventMaintenanceCalendar(defaultCalendarId,
                        eventUtils.getTimeStampEndOfDay(allEventsViewModel.get(0).getStartUTC()),
                        eventUtils.getTimeStampEndOfDay(allEventsViewModel.get(eventDataLength - 1).getEndUTC()));

            } else {
                // delete from a specific day
                eventsToDelete = calendarDataAccess.getEventMaintenanceCalendar(defaultCalendarId,
                        currentDateTime.getTimeInMillis() - 24 * 3600 * 1000 - pref_historical_backward,
                        eventUtils.getTimeStampEndOfDay(allEventsViewModel.get(eventDataLength - 1).getEndUTC()));
            }

            // Appends a timestamp, the number of events found and their ids, then writes the log
            // before anything is deleted.
            receiptBuilder.append(DateUtils.getCurrentTimeStamp());
            receiptBuilder.append(" " + "-" + eventsToDelete.size() + " events found ");
            receiptBuilder.append("\r\n");
            receiptBuilder.append(eventsToDelete + "\r\n");
            setupFileOrfer();

            // Old events in the window are deleted before the new ones are inserted, so each run
            // rewrites the window.
            CalendarDataAccess.deleteEventsFromGoogleCalendar(mActivity, eventsToDelete);
            boolean pref_hotel_day = StorageUtils.getBooleanFromSharedPref(mActivity, "pref_hotel_day", false);
            boolean pref_off_day = StorageUtils.getBooleanFromSharedPref(mActivity, "pref_off_day", false);
            boolean pref_sign_in_out = StorageUtils.getBooleanFromSharedPref(mActivity, "pref_sign_in_out", false);
            // Defaults: group events and alerts on, every other option off when no preference has
            // been stored.
            boolean pref_group_event = StorageUtils.getBooleanFromSharedPref(mActivity, "pref_group_event", true);
            boolean pref_flight_event = StorageUtils.getBooleanFromSharedPref(mActivity, "pref_flight_event", false);
            boolean pref_deadhead_event = StorageUtils.getBooleanFromSharedPref(mActivity, "pref_deadhead_event", false);
            boolean pref_simulator_event = StorageUtils.getBooleanFromSharedPref(mActivity, "pref_simulator_event", false);
            boolean pref_ground_event = StorageUtils.getBooleanFromSharedPref(mActivity, "pref_ground_event", false);
            boolean pref_daymarker_event = StorageUtils.getBooleanFromSharedPref(mActivity, "pref_daymarker_event", false);

            int pref_event_header = Integer.parseInt(StorageUtils.getStringFromSharedPref(mActivity, "pref_event_header", "0"));
            int pref_wake_up_alert = Integer.parseInt(StorageUtils.getStringFromSharedPref(mActivity, "pref_wake_up_alert", "-1"));
            boolean pref_enable_alert = StorageUtils.getBooleanFromSharedPref(mActivity, "pref_enable_alert", true);
            eventUtils.insertEventsToGoogleCalendar(mActivity, pref_off_day, pref_hotel_day, pref_sign_in_out, pref_group_event, timeZone,
                    timeZoneAbbr, pref_flight_event, pref_event_header, pref_deadhead_event, pref_simulator_event, pref_ground_event, pref_daymarker_event);

            // With alerts disabled, -1 is passed, which is also the stored default for the wake-up
            // alert.
            if (pref_enable_alert) {
                eventUtils.insertRemindersToGoogleCalendar(mActivity, pref_wake_up_alert);
            } else {
                eventUtils.insertRemindersToGoogleCalendar(mActivity, -1);
            }
            receiptBuilder = new StringBuilder(readFromFile(mActivity));
            setupFileOrfer();
            Toast.makeText(mActivity, getString(R.string.resync_completed), Toast.LENGTH_SHORT).show();


        } catch (Exception e) {
            e.printStackTrace();
            // Any failure in the sync ends in a long toast with the export title and the exception
            // message; work already done is not undone.
            Toast.makeText(mActivity, getString(R.string.title_export_calendar) + ": " + e.getMessage(), Toast.LENGTH_LONG).show();
        }


    }

    private void setupFileOrfer() {
        File file = null;
        try {
            // Log folder is the export subfolder of the app's external files directory, created on
            // first use.
            File root = new File(mActivity.getExternalFilesDir(null) + "/export/");
            if (!root.exists()) {
                root.mkdirs();
            }
            file = new File(root, "connect.crewlounge.export.calendar.log");

            FileOutputStream outputStream;

            // Stream opened without append mode, so the file is overwritten; the builder carries
            // the earlier text.
            outputStream = new FileOutputStream(file);
            PrintWriter pw = new PrintWriter(outputStream);
            new StringBuilder(readFromFile(mActivity));
            // println adds a line separator after the builder's text on each write.
            pw.println(receiptBuilder.toString());
            pw.flush();
            pw.close();
            outputStream.close();

        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private String readFromFile(Context context) {

        String ret = "";

        // Same folder and file name as setupFileOrfer, so the two methods read and write one log.
        File root = new File(mActivity.getExternalFilesDir(null) + "/export/");
        File file = new File(root, "connect.crewlounge.export.calendar.log");
        try {

            // A missing file throws an IOException here, so the first run starts from an empty
            // string.
            ret = FileUtils.readFileToString(file, "UTF-8");

        } catch (IOException e) {
            e.printStackTrace();
        }

        return ret;
    }

    public int checkExitsEvent() {
        EventsDataAccess eventsDataAccess = new EventsDataAccess(mActivity);
        java.util.Calendar currentDateTimeWithTime00 = java.util.Calendar.getInstance(TimeZone
                .getTimeZone
                        ("UTC"));
        // Cut-off one day before now in seconds: current milliseconds minus 86,400,000, divided by
        // 1000.
        long pref_historical_backward = (currentDateTimeWithTime00.getTimeInMillis() - (24 * 3600 * 1000)) / 1000;
        List<Event> allEvents = eventsDataAccess.getEventsByStartUTC(pref_historical_backward);
        List<EventResponse> allEventsViewModel = eventsDataAccess.getAllEventResponse(allEvents);
        int eventDataSize = allEventsViewModel.size();
        // Returns the count of converted events, so zero means nothing found after the cut-off.
        return eventDataSize;
    }
}
