package jp.torletor.basschallenge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import stubs.engine.Engine;

public class ShellTest extends GameCase {

	int bannerGravity() {
		// Works only while the banner sits in a FrameLayout; other layout params fail the cast.
		return ((FrameLayout.LayoutParams) banner().getLayoutParams()).gravity;
	}

	@Test
	public void bannerShowsInItsPositionsAndHides() {
		start();
		assertEquals(View.VISIBLE, banner().getVisibility());
		assertEquals(Gravity.TOP | Gravity.CENTER_HORIZONTAL, bannerGravity());

		// Bit 0x0080 moves the banner to the bottom and sets adFlg; position 2 below centres it.
		Engine.flag = 0x0080;
		frame();
		assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, bannerGravity());
		assertTrue(Fishing.adFlg);

		GTRenderer.SetAdmobPosition(2);
		GTRenderer.SetAdmob(true);
		idle();
		assertEquals(Gravity.CENTER, bannerGravity());

		GTRenderer.SetAdmob(false);
		idle();
		assertEquals(View.GONE, banner().getVisibility());
		assertFalse(Fishing.adVisibleFlag);
	}

	@Test
	public void interstitialsDropTouchesUntilClosedAndRearmTheTimer() {
		start();
		// The frame timer runs out into interstitial 2, which keeps the time it showed.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		Fishing.AdInterstitialTimer = 1;
		frame();
		Dialog ad = ShadowDialog.getLatestDialog();
		assertTrue(ad.isShowing());
		assertTrue(Fishing.mIsInterstitial);
		assertNotEquals(0, Fishing.serializableData.getAdgtime());
		// The touch is reported as handled, yet no SetTap call reaches the engine while the
		// interstitial shows.
		assertTrue(game.get().m_GLView.onTouchEvent(TouchTest.touch(MotionEvent.ACTION_DOWN, 10, 20)));
		assertTrue(Engine.log.toString(), Engine.log.stream().noneMatch(call -> call.startsWith("SetTap")));

		((AlertDialog) ad).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Closing the dialog clears mIsInterstitial and restarts the frame countdown at
		// AD_INTERSTITIAL_FRAMES.
		idle();
		assertFalse(Fishing.mIsInterstitial);
		assertEquals(Fishing.AD_INTERSTITIAL_FRAMES, Fishing.AdInterstitialTimer);

		// The engine asks for interstitial 1.
		Engine.flag = 0x0800;
		frame();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertNotEquals(0, Fishing.serializableData.getAdmobtime());
		game.pause();
		// A new launch after a pause still holds the admob time, so it outlives the activity.
		Robolectric.buildActivity(Fishing.class).setup();
		assertNotEquals(0, Fishing.serializableData.getAdmobtime());
	}

	@Test
	public void pagesOpenFromTheirRequestBits() {
		start();
		Engine.flag = 0x0004 | 0x0400 | 0x4000;
		frame();
		// The last started comes first.
		String[] pages = { game.get().getString(R.string.policy_url), game.get().getString(R.string.more_games_url),
				"market://details?id=jp.torletor.basschallenge" };
		// Each page must arrive as an ACTION_VIEW intent carrying that URL.
		for (String page : pages) {
			Intent intent = shadowOf(game.get()).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, intent.getAction());
			assertEquals(page, intent.getDataString());
		}
	}

	@Test
	public void playerNameIsEnteredAndKept() {
		start();
		renderer.setPlayerNameBuf("Taro");
		renderer.setPlayerName(true);
		idle();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		EditText edit = findEdit(dialog.getWindow().getDecorView());
		assertEquals("Taro", edit.getText().toString());
		edit.setText("Jiro");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("Jiro", GTRenderer.playerNameBuf);

		renderer.setPlayerName(true);
		idle();
		// setPlayerName(false) closes the dialog that setPlayerName(true) opened.
		renderer.setPlayerName(false);
		idle();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		// Clearing niftyData and launching again must bring back Jiro as the local name.
		Fishing.niftyData = null;
		Robolectric.buildActivity(Fishing.class).setup();
		assertEquals("Jiro", Fishing.niftyData.getLocalPlayerName());
	}

	/**
	 * Searches depth first in child order; returns the first EditText found, or null if the tree
	 * has none.
	 */
	static EditText findEdit(View view) {
		if (view instanceof EditText) {
			return (EditText) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				EditText edit = findEdit(((ViewGroup) view).getChildAt(i));
				if (edit != null) {
					return edit;
				}
			}
		}
		return null;
	}

	@Test
	public void backGoesToTheEngineAndQuitEndsTheGame() {
		start();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		assertTrue(game.get().onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertTrue(Fishing.mPushBackKey);

		renderer.ClosePushBackView();
		renderer.SetPushBackWindowFlg(true);
		// Back is still consumed, but after ClosePushBackView and the window flag, mPushBackKey
		// ends false instead of true.
		assertTrue(game.get().onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertFalse(Fishing.mPushBackKey);

		// PushQuitGame finishes the activity, and after destroy the process has been killed, as
		// ShadowProcess records.
		renderer.PushQuitGame();
		assertTrue(game.get().isFinishing());
		game.pause().stop().destroy();
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}
}
