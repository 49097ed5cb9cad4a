/*
 * Holds one view reference; getMvpView returns null before attachView and after detachView.
 */
package aero.crewlounge.connect.mvp.base;

/**
 * Base of the presenters. Holds the attached view from attachView until detachView.
 */
public class BasePresenter<V extends MvpView> {
    private V mMvpView;

    public void attachView(V mvpView) {
        // A second attach replaces the first view.
        mMvpView = mvpView;
    }

    public void detachView() {
        mMvpView = null;
    }

    public V getMvpView() {
        return mMvpView;
    }
}
