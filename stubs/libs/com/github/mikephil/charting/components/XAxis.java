/*
 * Stand-in for MPAndroidChart v3 (com.github.PhilJay:MPAndroidChart, JitPack only; not served by
 * Maven Central). The horizontal axis, drawn along the top edge as in the library's default.
 */
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
}
