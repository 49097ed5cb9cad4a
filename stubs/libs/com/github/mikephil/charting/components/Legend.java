/*
 * Stand-in for MPAndroidChart v3 (com.github.PhilJay:MPAndroidChart, JitPack only; not served by
 * Maven Central). The legend (one colour box and label per data set, under the chart).
 */
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
