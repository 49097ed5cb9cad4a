/*
 * Fixes the setup order every subclass relies on: content view, then view binding, then init. Back
 * presses go through a list of callbacks that fragments add and remove. addFragment wraps a
 * fragment transaction with an optional back-stack entry named by the tag.
 */
package aero.crewlounge.connect.mvp.base;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the activities: sets the content view, binds it, then calls init. Back presses go to
 * the fragments that registered a callback (see BaseFragment.onAttach); with none registered the
 * activity handles them itself.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Called on every back press for each registered fragment.
     */
    public interface KeyBackPressCallBack {
        void onKeyBackPress();
    }

    /**
     * May hold duplicates: a callback added twice runs twice per press and needs two removals.
     */
    private final List<KeyBackPressCallBack> mKeyBackPressCallBacks = new ArrayList<>();

    protected abstract
    @LayoutRes
    int getContentViewResId();

    protected abstract void init();

    public abstract Context getContext();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind looks up views in it, and init runs after
        // binding so the bound fields are already set.
        setContentView(getContentViewResId());
        ButterKnife.bind(this);
        init();
    }

    public void addFragment(Fragment fragment, String tag, @IdRes int containerId, boolean addToBackStack) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(containerId, fragment, tag);
        if (addToBackStack) {
            ft.addToBackStack(tag);
        }
        // commit is asynchronous, so the fragment is not yet in the manager when addFragment
        // returns.
        ft.commit();
    }

    public void addKeyBackCallBack(KeyBackPressCallBack callBack) {
        mKeyBackPressCallBacks.add(callBack);
    }

    public void removeKeyBackCallBack(KeyBackPressCallBack callBack) {
        mKeyBackPressCallBacks.remove(callBack);
    }

    @Override
    public void onBackPressed() {
        // Once any callback is registered, the default back handling never runs here; the
        // callbacks alone decide what back does.
        if (mKeyBackPressCallBacks.isEmpty()) {
            super.onBackPressed();
            return;
        }
        // A copy, since a callback may finish a fragment and so unregister while this runs.
        for (KeyBackPressCallBack callBack : new ArrayList<>(mKeyBackPressCallBacks)) {
            callBack.onKeyBackPress();
        }
    }
}
