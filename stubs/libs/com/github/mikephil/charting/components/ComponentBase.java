/*
 * Stand-in for MPAndroidChart v3 (com.github.PhilJay:MPAndroidChart, JitPack only; not served by
 * Maven Central). Only the members the app calls: the common base of the chart parts that can be
 * switched on and off.
 */
package com.github.mikephil.charting.components;

import android.graphics.Color;

public abstract class ComponentBase {

    protected boolean mEnabled = true;
    protected int mTextColor = Color.BLACK;

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public boolean isEnabled() {
        return mEnabled;
    }

    public void setTextColor(int color) {
        mTextColor = color;
    }

    public int getTextColor() {
        return mTextColor;
    }
}
