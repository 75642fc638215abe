// Stand-in for SlideoutHelper of the korovyansk "slideout" library, written for this project (not
// the library's code): only the members the app calls. It replaces the activity's content with the
// screenshot taken by SlideoutActivity.prepare and a panel (id R.id.slideout_placeholder) of the
// prepared width on the left or the right; open() slides the screenshot aside to uncover the panel,
// close() slides it back and finishes the activity.
package com.korovyansk.android.slideout;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class SlideoutHelper {
    private static final int DURATION_MS = 250;

    private static Bitmap sScreenshot;
    private static int sWidth;

    static void setPrepared(Bitmap screenshot, int width) {
        sScreenshot = screenshot;
        sWidth = width;
    }

    private final Activity activity;
    private final boolean right;
    private ImageView cover;
    private int width;
    private boolean closing;

    /** @param right true puts the panel on the right (the screenshot slides left), false on the left. */
    public SlideoutHelper(Activity activity, boolean right) {
        this.activity = activity;
        this.right = right;
    }

    public void activate() {
        width = sWidth;
        if (width <= 0) {
            DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
            width = metrics.widthPixels / 2;
        }

        FrameLayout root = new FrameLayout(activity);

        FrameLayout panel = new FrameLayout(activity);
        panel.setId(R.id.slideout_placeholder);
        root.addView(panel, new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT,
                (right ? Gravity.RIGHT : Gravity.LEFT) | Gravity.TOP));

        cover = new ImageView(activity);
        cover.setScaleType(ImageView.ScaleType.MATRIX); // the screenshot at its own size, top-left
        if (sScreenshot != null) {
            cover.setImageBitmap(sScreenshot);
        }
        cover.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                close();
            }
        });
        root.addView(cover, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        activity.setContentView(root);
    }

    public void open() {
        closing = false;
        cover.animate().cancel();
        cover.animate().translationX(right ? -width : width).setDuration(DURATION_MS);
    }

    public void close() {
        if (closing) {
            return;
        }
        closing = true;
        cover.animate().cancel();
        cover.animate().translationX(0).setDuration(DURATION_MS).withEndAction(new Runnable() {
            public void run() {
                activity.finish();
                activity.overridePendingTransition(0, 0);
            }
        });
    }
}
