/*
 * Checks the start of the game. The splash picks its image by screen width, starts the game and
 * closes, and it closes at once once the game has started. Game start builds the views, sounds and
 * handlers. The first surface change, and the first one after a resume, rebuild the textures.
 * Loading frames hand over textures and models until loading ends, and the 2D texture resource for
 * a slot number depends on the locale flags.
 */
package jp.torletor.basschallenge;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import stubs.engine.Engine;

public class LaunchTest extends GameCase {

	/**
	 * Reads back which drawable the splash's ImageView was created from, taking the first child of
	 * the splash's own LinearLayout.
	 */
	private static int splashImage(SplashActivity splash) {
		LinearLayout layout = (LinearLayout) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
		return shadowOf(((ImageView) layout.getChildAt(0)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void splashShowsItsImageThenStartsTheGameAndCloses() {
		ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
		assertEquals(R.drawable.default_320, splashImage(splash.get()));
		assertNull(shadowOf(splash.get()).getNextStartedActivity());

		// After 500 ms of main-looper time, the splash has started the game and is finishing.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		Intent next = shadowOf(splash.get()).getNextStartedActivity();
		assertEquals(Fishing.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.get().isFinishing());
		assertTrue(SplashActivity.createFlg);
	}

	@Test
	@Config(qualifiers = "w700dp-h480dp")
	public void wideDisplayGetsTheWideSplash() {
		assertEquals(R.drawable.default_640, splashImage(Robolectric.buildActivity(SplashActivity.class).setup().get()));
	}

	@Test
	public void relaunchAfterTheGameStartedClosesAtOnce() {
		// isSplashEnd is set by the game and never cleared, so a splash made afterwards finishes
		// at once.
		Start.launch();
		assertTrue(Fishing.isSplashEnd);
		assertTrue(Robolectric.buildActivity(SplashActivity.class).setup().get().isFinishing());
	}

	@Test
	public void gameStartBuildsTheShellAndInitsTheEngineOnce() {
		game = Start.launch();
		Fishing fishing = game.get();
		assertSame(fishing, Fishing.activity);
		assertSame(fishing.m_GLView, ((ViewGroup) ((ViewGroup) fishing.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0));
		// Eight distinct positive ids mean every sound effect slot got its own SoundPool id.
		assertEquals(8, Arrays.stream(Fishing.m_soundIds).filter(id -> id > 0).distinct().count());
		assertArrayEquals(new int[] { -1, -1, -1, -1, -1, -1, -1, -1 }, Fishing.m_streamIds);
		assertNotNull(Fishing.m_sound);
		assertNotNull(Fishing.m_bgmsound);
		assertNotNull(Fishing.AdHandler);
		assertNotNull(Fishing.editHandler);
		assertNotNull(Fishing.mHelper);

		renderer = Start.surface(fishing);
		renderer.onSurfaceCreated(Start.GL, null);
		renderer.onSurfaceChanged(Start.GL, 800, 480);
		assertEquals(Arrays.asList("JNIInit", "ndkSetScreen 800 480", "TexLoaderRebuild", "Tex2DDelete",
				"Tex2DRebuild", "ndkTexture2DRebuild", "ndkBlend"), Engine.log);

		// A resume rebuilds once more on the next size change.
		Engine.log.clear();
		// After a pause and resume, the next size change logs ndkSetScreen followed by five more
		// calls, six in all, so the rebuild runs again.
		game.pause().resume();
		renderer.onSurfaceChanged(Start.GL, 480, 320);
		assertEquals("ndkSetScreen 480 320", Engine.log.get(0));
		assertEquals(6, Engine.log.size());
	}

	@Test
	public void loadingHandsTheEngineTexturesAndModelsUntilItEnds() {
		game = Start.launch();
		renderer = Start.surface(game.get());
		Engine.log.clear();
		renderer.onDrawFrame(Start.GL);
		// The first loading frame only reports that loading is still going on.
		assertEquals(Arrays.asList("JNILoading", "ndkSetIsLoading 1"), Engine.log);

		Engine.log.clear();
		renderer.onDrawFrame(Start.GL);
		// The second frame loads one step of each kind: 2D texture slot 0, one fish model and one
		// map model.
		assertEquals(Arrays.asList("JNILoading", "Tex2DLoader2 0 16 16 256", "ndkFishStmFile 0 STM chr_lbs",
				"ndkMapStmFile2 0 STM map10", "ndkSetIsLoading 1"), Engine.log);
		assertFalse(game.get().m_Tex2DInit);

		// After a resume the 2D textures load again, eight a frame, until the last.
		game.pause().resume();
		Engine.log.clear();
		int frames = 0;
		// The count is reset on resume, so the loop runs until all 83 slots are through. At eight
		// a frame that takes 11 frames, since 10 frames cover only 80.
		while (game.get().m_Tex2DInit) {
			renderer.onDrawFrame(Start.GL);
			frames++;
		}
		assertEquals(11, frames);
		// 79 of the 83 slot numbers reach ndkTexture2DLoad; slot 0 is one that maps to no resource
		// (-1) in the last test. Slot 82, the last, is among those loaded.
		assertEquals(79, Engine.log.stream().filter(call -> call.startsWith("ndkTexture2DLoad ")).distinct().count());
		assertTrue(Engine.log.contains("ndkTexture2DLoad 82 16 16 256"));
		assertTrue(Engine.log.contains("ndkMapStmFile2 0 STM map60"));
	}

	@Test
	@Config(qualifiers = "ja")
	public void textureNumbersFollowTheLocale() {
		start();
		Fishing fishing = game.get();
		assertTrue(fishing.m_LocaleFlag);
		assertEquals(R.drawable.collection_00_jp, renderer.GetTextureResourceId(2));
		assertEquals(R.drawable.mission_text00_jp, renderer.GetTextureResourceId(35));

		fishing.m_LocaleFlag = false;
		fishing.m_LocaleFlag2 = true;
		assertEquals(R.drawable.collection_00_en, renderer.GetTextureResourceId(2));
		assertEquals(R.drawable.mission_text00_en, renderer.GetTextureResourceId(35));

		fishing.m_LocaleFlag2 = false;
		assertEquals(R.drawable.collection_00_en, renderer.GetTextureResourceId(2));
		assertEquals(R.drawable.mission_text00_en2, renderer.GetTextureResourceId(35));
		assertEquals(R.drawable.privacypolicy_00_en, renderer.GetTextureResourceId(82));
		assertEquals(-1, renderer.GetTextureResourceId(0));
		assertEquals(-1, renderer.GetTextureResourceId(83));
		assertNotEquals(-1, renderer.GetTextureResourceId(1));
	}
}
