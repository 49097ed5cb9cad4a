/*
 * Stand-in for MPAndroidChart v3 (com.github.PhilJay:MPAndroidChart, JitPack only; not served by
 * Maven Central). Only the members the app calls: the shared settings of the x and y axes.
 */
package com.github.mikephil.charting.components;

import android.graphics.Color;

public abstract class AxisBase extends ComponentBase {

    protected boolean mDrawLabels = true;
    protected boolean mCustomAxisMin = false;
    protected float mAxisMinimum = 0f;
    protected int mGridColor = Color.GRAY;
    protected int mAxisLineColor = Color.GRAY;

    public void setDrawLabels(boolean enabled) {
        mDrawLabels = enabled;
    }

    public boolean isDrawLabelsEnabled() {
        return mDrawLabels;
    }

    /**
     * Fixes the lower end of the axis; without it the axis starts at the smallest value.
     */
    public void setAxisMinimum(float min) {
        mCustomAxisMin = true;
        mAxisMinimum = min;
    }

    public boolean isAxisMinCustom() {
        return mCustomAxisMin;
    }

    /**
     * Without setAxisMinimum this stub always returns 0, unlike the library, which works out the
     * minimum from the chart's data.
     */
    public float getAxisMinimum() {
        return mAxisMinimum;
    }

    public void setGridColor(int color) {
        mGridColor = color;
    }

    public int getGridColor() {
        return mGridColor;
    }

    public void setAxisLineColor(int color) {
        mAxisLineColor = color;
    }

    public int getAxisLineColor() {
        return mAxisLineColor;
    }
}
