/*
 * Hosts the GL renderer and forwards touch input to native code as up to two tracked pointers plus
 * a tap state. A down event stores the first pointer in touch1 and the second in touch2 and
 * reports where each started. A move reports the current positions. An up event reports -100,-100
 * to clear those points. Tap states 0, 1 and 2 mark down, move and up, and the pointer count is
 * sent on down and up.
 */
package jp.torletor.basschallenge;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

/**
 * This class controls the SurfaceView on the game system.
 *
 */
class GTSurfaceView extends GLSurfaceView {

	/**
	 * Pointer indexes of the first and second tracked touch, where -1 means that slot tracks
	 * nothing.
	 */
	int touch1 = -1;
	int touch2 = -1;

	// For the multi-touch screen
	public native void UpdateMotionEvent(int index, int x, int y);
	public native void UpdateMultiMotionEvent(int Index, int Action, int x, int y);
	
	public native void SetTapPoint(int x, int y);
	public native void SetTapPoint2(int x, int y);
	public native void SetTapPoint3(int x, int y);
	public native void SetTapState(int tapstate);
	public native void SetTouchCount(int touchCount);

	GTRenderer mRenderer;
	
	/**
	 * Constructor
	 */
	public GTSurfaceView(Context context) {
		super(context);		
		mRenderer = new GTRenderer();
		setRenderer(mRenderer);

	}

	/**
	 * Handles touch events and passes them on to the native side.
	 */
	@Override
	public boolean onTouchEvent(final MotionEvent event) {

		// While an interstitial is shown, touches are consumed without reaching native code, and
		// the tracked pointers stay as they were.
		if(Fishing.mIsInterstitial == true)
			return true;

		if(event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_POINTER_1_DOWN || event.getAction() == MotionEvent.ACTION_POINTER_2_DOWN){
			SetTapState(0);
			SetTouchCount(event.getPointerCount());

			// The first touch sets both the start point and the current point to the same spot. A
			// third simultaneous touch is ignored because both slots are taken.
			if(touch1 == -1) {
				touch1 = event.getActionIndex();
				SetTapPoint((int)event.getX(touch1), (int)event.getY(touch1));
				SetTapPoint2((int)event.getX(touch1), (int)event.getY(touch1));
			}
			else {
				if(touch2 == -1) {
					touch2 = event.getActionIndex();
					SetTapPoint3((int)event.getX(touch2), (int)event.getY(touch2));
				}
			}
		}
		else {
			if(event.getAction() == MotionEvent.ACTION_MOVE){
				SetTapState(1);

				// With one pointer down, index 0 is that pointer, so whichever slot is still
				// tracked takes its position.
				if(event.getPointerCount() == 1) {
					if(touch1 != -1) {
						SetTapPoint2((int)event.getX(0), (int)event.getY(0));
					}
					if(touch2 != -1) {
						SetTapPoint3((int)event.getX(0), (int)event.getY(0));
					}
				}
				else {
					if(touch1 != -1) {
						SetTapPoint2((int)event.getX(touch1), (int)event.getY(touch1));
					}
					if(touch2 != -1) {
						SetTapPoint3((int)event.getX(touch2), (int)event.getY(touch2));
					}
				}

			} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_POINTER_1_UP || event.getAction() == MotionEvent.ACTION_POINTER_2_UP) {
				SetTapState(2);
				SetTouchCount(event.getPointerCount());
			
				// When the last finger lifts, both slots are cleared and all three points move to
				// -100,-100, outside the view.
				if(event.getPointerCount() == 1) {
					touch1 = -1;
					touch2 = -1;
					SetTapPoint(-100,-100);
					SetTapPoint2(-100,-100);
					SetTapPoint3(-100,-100);
				}
				else {
					// With other fingers still down, only the slot that matches the lifted
					// pointer's action is cleared.
					if(event.getAction() == MotionEvent.ACTION_POINTER_1_UP){
						SetTapPoint2(-100,-100);
						touch1 = -1;
					}
					if(event.getAction() == MotionEvent.ACTION_POINTER_2_UP){
						SetTapPoint3(-100,-100);
						touch2 = -1;
					}
				}

			}
		}

		return true;
	}
}
