package com.markupartist.android.widget.pulltorefresh;

public final class R {
    public static final class drawable {
        public static final int ic_pulltorefresh_arrow=0x7f02008c;
        public static final int icon=0x7f02008d;
        public static final int pull_to_refresh_header_background=0x7f020097;
    }
    public static final class id {
        public static final int pull_to_refresh_header=0x7f0600ea;
        public static final int pull_to_refresh_image=0x7f0600ec;
        public static final int pull_to_refresh_progress=0x7f0600eb;
        public static final int pull_to_refresh_text=0x7f0600ed;
        public static final int pull_to_refresh_updated_at=0x7f0600ee;
    }
    public static final class layout {
        public static final int pull_to_refresh_header=0x7f03002e;
    }
    public static final class string {
        public static final int app_name=0x7f0b000a;
        public static final int pull_to_refresh_pull_label=0x7f0b000b;
        public static final int pull_to_refresh_refreshing_label=0x7f0b000d;
        public static final int pull_to_refresh_release_label=0x7f0b000c;
        public static final int pull_to_refresh_tap_label=0x7f0b000e;
    }
}
