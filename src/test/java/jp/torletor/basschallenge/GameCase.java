package jp.torletor.basschallenge;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubs.engine.Engine;

/** Runs the game as the start does it, with the statics that Robolectric keeps set back first. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameCase {

	ActivityController<Fishing> game;
	GTRenderer renderer;

	@Before
	public void resetStatics() throws Exception {
		Engine.reset();
		Fishing.isSplashEnd = Fishing.resumeFlag = Fishing.rebuildFlag = false;
		Fishing.mIsInterstitial = Fishing.mIsInterstitialView = Fishing.m_isForceExit = false;
		Fishing.mPushBackKey = Fishing.mPushBackWindow = false;
		Fishing.adFlg = true;
		Fishing.m_BoatID = Fishing.m_BgmPlayNo = Fishing.purchaseId = -1;
		Fishing.adPosition = 0;
		Fishing.syncStart = 0;
		Fishing.m_soundBgmVolune = Fishing.m_soundSeVolune = -1.0f;
		Fishing.m_MediaPlayer = null;
		Fishing.serverUrl = null;
		GTRenderer.playerNameBuf = "";
		Field first = GTRenderer.class.getDeclaredField("firstLoadFlg");
		first.setAccessible(true);
		first.set(null, false);
	}

	/** Launched, surface made, loading ended and one frame played; the engine log cleared. */
	void start() {
		game = Start.launch();
		renderer = Start.surface(game.get());
		Start.frames(renderer, 1);
		Engine.log.clear();
	}

	void frame() {
		renderer.onDrawFrame(Start.GL);
		idle();
	}

	/** The ad banner over the GL view. */
	View banner() {
		return ((ViewGroup) ((ViewGroup) game.get().findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
