package gestures;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener turning a quick stroke into a swipe call on its SwipeInterface: the stroke must
 * cover MIN_DISTANCE dp along its main axis within MAX_DURATION ms of the touch down.
 */
public class ActivitySwipeDetector implements View.OnTouchListener {

	static final int MIN_DISTANCE = 50;
	static final long MAX_DURATION = 1000;

	private SwipeInterface activity;
	private float downX, downY;
	private long downTime;

	public ActivitySwipeDetector(SwipeInterface activity) {
		this.activity = activity;
	}

	/**
	 * Consumes the down event so the up event reaches this listener; an up event that is a swipe
	 * is consumed too, anything else is left to the view.
	 */
	public boolean onTouch(View v, MotionEvent event) {
		switch(event.getAction()){
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();
			// Event times are uptime milliseconds, the same clock the up event uses.
			downTime = event.getEventTime();
			// Without consuming the down event, this listener would not receive the up event.
			return true;
		case MotionEvent.ACTION_UP:
			float deltaX = event.getX() - downX;
			float deltaY = event.getY() - downY;
			// Too slow to be a fling, e.g. a long press that drifts.
			if(event.getEventTime() - downTime > MAX_DURATION)
				return false;
			// dp to pixels: at density 2 the stroke must cover 100 px.
			float min = MIN_DISTANCE * v.getResources().getDisplayMetrics().density;
			// The longer axis decides the direction, so a diagonal stroke gives one call only.
			if(Math.abs(deltaX) >= Math.abs(deltaY)){
				if(Math.abs(deltaX) < min)
					return false;
				if(deltaX > 0)
					activity.left2right(v);
				else
					activity.right2left(v);
			}else{
				if(Math.abs(deltaY) < min)
					return false;
				if(deltaY > 0)
					activity.top2bottom(v);
				else
					activity.bottom2top(v);
			}
			return true;
		}
		// Move, cancel and other actions are not consumed.
		return false;
	}
}
