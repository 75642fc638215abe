// Stand-in for the R class of the korovyansk "slideout" library, written for this project (not the
// library's code). slideout_placeholder is not an aapt resource: SlideoutHelper gives this fixed
// number with setId to the panel it builds in code, and callers add fragments into it. The value
// (0x7f0f0001) is simply one the app's generated R does not use for any view.
package com.korovyansk.android.slideout;

public final class R {
    private R() {}

    public static final class id {
        private id() {}

        public static final int slideout_placeholder = 0x7f0f0001;
    }
}
