package gestures;

import android.view.View;

/**
 * Receives the swipes an ActivitySwipeDetector recognises; each method gets the touched view and
 * is named after the direction of the finger.
 */
public interface SwipeInterface {

	public void bottom2top(View v);

	/**
	 * Finger moving rightwards, deltaX > 0.
	 */
	public void left2right(View v);

	public void right2left(View v);

	public void top2bottom(View v);
}
