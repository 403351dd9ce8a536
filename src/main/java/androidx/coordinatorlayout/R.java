package androidx.coordinatorlayout;

public final class R {

    private R() {
    }

    public static final class attr {
        public static final int coordinatorLayoutStyle;
        public static final int keylines = 2130969249;
        public static final int layout_anchor = 2130969268;
        public static final int layout_anchorGravity = 2130969269;
        public static final int layout_behavior = 2130969270;
        public static final int layout_dodgeInsetEdges = 2130969319;
        public static final int layout_insetEdge = 2130969329;
        public static final int layout_keyline = 2130969330;
        public static final int statusBarBackground = 2130969780;

        static {
            coordinatorLayoutStyle = 2130968934;
        }

        private attr() {
        }
    }

    public static final class id {
        public static final int bottom = 2131361943;
        public static final int end = 2131362194;
        public static final int left = 2131362359;
        public static final int none = 2131362515;
        public static final int right = 2131362683;
        public static final int start = 2131362776;
        public static final int top = 2131362923;

        private id() {
        }
    }

    public static final class style {
        public static final int Widget_Support_CoordinatorLayout;

        static {
            Widget_Support_CoordinatorLayout = 2132018307;
        }

        private style() {
        }
    }

    public static final class styleable {
        public static final int CoordinatorLayout_Layout_android_layout_gravity;
        public static final int CoordinatorLayout_Layout_layout_anchor;
        public static final int CoordinatorLayout_Layout_layout_anchorGravity;
        public static final int CoordinatorLayout_Layout_layout_behavior;
        public static final int CoordinatorLayout_Layout_layout_dodgeInsetEdges;
        public static final int CoordinatorLayout_Layout_layout_insetEdge;
        public static final int CoordinatorLayout_Layout_layout_keyline;
        public static final int CoordinatorLayout_keylines;
        public static final int CoordinatorLayout_statusBarBackground;
        public static final int[] CoordinatorLayout;
        public static final int[] CoordinatorLayout_Layout;

        static {
            CoordinatorLayout_Layout_android_layout_gravity = 0;
            CoordinatorLayout_Layout_layout_anchor = 1;
            CoordinatorLayout_Layout_layout_anchorGravity = 2;
            CoordinatorLayout_Layout_layout_behavior = 3;
            CoordinatorLayout_Layout_layout_dodgeInsetEdges = 4;
            CoordinatorLayout_Layout_layout_insetEdge = 5;
            CoordinatorLayout_Layout_layout_keyline = 6;
            CoordinatorLayout_keylines = 0;
            CoordinatorLayout_statusBarBackground = 1;
            CoordinatorLayout = new int[]{2130969249, 2130969780};
            CoordinatorLayout_Layout = new int[]{16842931, 2130969268, 2130969269, 2130969270, 2130969319, 2130969329, 2130969330};
        }

        private styleable() {
        }
    }
}
