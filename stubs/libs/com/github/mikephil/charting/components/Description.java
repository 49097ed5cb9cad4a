/*
 * Stand-in for MPAndroidChart v3 (com.github.PhilJay:MPAndroidChart, JitPack only; not served by
 * Maven Central). The chart description; the app only switches it off, and this stand-in carries
 * no description text.
 */
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
