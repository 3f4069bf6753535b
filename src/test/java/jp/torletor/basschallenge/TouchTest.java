/*
 * Checks how touches on GTSurfaceView reach the engine as SetTap calls in Engine.log. touch()
 * builds a MotionEvent with one pointer per x, y pair, ids 0, 1, 2 in order. The second test fills
 * both touch slots, adds a third pointer, then lifts the first.
 */
package jp.torletor.basschallenge;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;

import java.util.Arrays;

import org.junit.Test;

import stubs.engine.Engine;

public class TouchTest extends GameCase {

	/** An event with one pointer per x, y pair. */
	static MotionEvent touch(int action, float... xy) {
		// An odd count of numbers drops the last one.
		int count = xy.length / 2;
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
		for (int i = 0; i < count; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		return MotionEvent.obtain(0, 0, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	@Test
	public void aSingleTouchGoesToTheEngine() {
		start();
		GTSurfaceView view = game.get().m_GLView;
		view.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 10, 20));
		view.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 30, 40));
		view.onTouchEvent(touch(MotionEvent.ACTION_UP, 30, 40));
		assertEquals(Arrays.asList("SetTapState 0", "SetTouchCount 1", "SetTapPoint 10 20", "SetTapPoint2 10 20",
				"SetTapState 1", "SetTapPoint2 30 40",
				"SetTapState 2", "SetTouchCount 1", "SetTapPoint -100 -100", "SetTapPoint2 -100 -100",
				"SetTapPoint3 -100 -100"), Engine.log);
	}

	@Test
	public void twoTouchSlotsTakeTheFirstTwoPointers() {
		start();
		GTSurfaceView view = game.get().m_GLView;
		view.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 10, 20));
		// 0x0105 is ACTION_POINTER_DOWN (5) for pointer index 1, the index sitting in bits 8 to
		// 15; 0x0205 is the same for index 2.
		view.onTouchEvent(touch(0x0105, 10, 20, 50, 60));
		view.onTouchEvent(touch(0x0205, 10, 20, 50, 60, 70, 80));
		// Only two slots exist: the third pointer takes none, and SetTapPoint3 keeps the second
		// pointer's 50, 60, not 70, 80.
		assertEquals(1, view.touch2);
		assertEquals("SetTapPoint3 50 60", Engine.log.get(Engine.log.size() - 1));

		// The first pointer lifts: its slot is freed, and the one left moves the second point.
		Engine.log.clear();
		// 0x0006 is ACTION_POINTER_UP for index 0, the first pointer; afterwards touch1 is -1.
		view.onTouchEvent(touch(0x0006, 10, 20, 50, 60));
		view.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 55, 65));
		assertEquals(Arrays.asList("SetTapState 2", "SetTouchCount 2", "SetTapPoint2 -100 -100",
				"SetTapState 1", "SetTapPoint3 55 65"), Engine.log);
		assertEquals(-1, view.touch1);
	}
}
