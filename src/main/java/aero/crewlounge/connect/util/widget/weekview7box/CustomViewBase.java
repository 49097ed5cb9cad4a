/*
 * Base for LinearLayout widgets that build themselves from a layout during construction: every
 * constructor stores the context, inflates getLayoutId() into this view, binds the subclass's
 * annotated fields with ButterKnife, then calls initUI.
 */
package aero.crewlounge.connect.util.widget.weekview7box;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

public abstract class CustomViewBase extends LinearLayout {
    public Context mContext;

    public CustomViewBase(Context context) {
        super(context);
        mContext = context;
        injectView(context);
    }

    public CustomViewBase(Context context, AttributeSet attr) {
        super(context, attr);
        mContext = context;
        injectView(context);
    }

    public CustomViewBase(Context context, AttributeSet attr, int defStyleAttr) {
        super(context, attr, defStyleAttr);
        mContext = context;
        injectView(context);
    }

    private void injectView(Context context) {
        ButterKnife.bind(this, inflateView(context));
        initUI();
    }

    private View inflateView(Context context) {
        return inflate(context, getLayoutId(), this);
    }

    protected abstract int getLayoutId();

    /**
     * Called from the base constructor, before subclass field initializers and constructor bodies
     * run, so overrides see those fields still unset.
     */
    protected void initUI(){}
}
