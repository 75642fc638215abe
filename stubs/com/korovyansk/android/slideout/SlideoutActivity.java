// Stand-in for SlideoutActivity of the korovyansk "slideout" library, written for this project
// (not the library's code): only prepare(), which takes a screenshot of the current screen for the
// side panel activity that is started next (see SlideoutHelper).
package com.korovyansk.android.slideout;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

public class SlideoutActivity {
    private SlideoutActivity() {}

    /**
     * Captures the view with the given id (the whole window's decor view if there is no such view
     * or it has no size yet) and remembers it, with the panel width, for the next SlideoutHelper.
     */
    public static void prepare(Activity activity, int id, int width) {
        View view = activity.findViewById(id);
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
            view = activity.getWindow().getDecorView();
        }
        Bitmap shot = null;
        if (view.getWidth() > 0 && view.getHeight() > 0) {
            shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(shot));
        }
        SlideoutHelper.setPrepared(shot, width);
    }
}
