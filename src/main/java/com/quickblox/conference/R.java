package com.quickblox.conference;

public final class R {
    private R() {}

    public static final class attr {
        public static final int mainCoords = 2130969298;
        public static final int mainMirror = 2130969299;
        public static final int secondCoords = 2130969530;
        public static final int secondMirror = 2130969531;

        private attr() {}
    }

    public static final class string {
        private string() {}

        public static final int app_name = 2131820621;
    }

    public static final class styleable {
        private styleable() {}

        public static final int[] RTCGlView = { 0x7f0402d2, 0x7f0402d3, 0x7f0403ba, 0x7f0403bb };
        public static final int RTCGlView_mainCoords = 0;
        public static final int RTCGlView_mainMirror = 1;
        public static final int RTCGlView_secondCoords = 2;
        public static final int RTCGlView_secondMirror = 3;
    }
}
