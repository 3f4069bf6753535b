/*
 * Drives the renderer one frame at a time against a stub engine that logs each call, and checks
 * how the engine's requests are answered in Java: loading lure, map and boat textures, storing
 * sound settings, rebuilding textures, and handing over model files. It also checks how text is
 * turned into textures. Each test first starts the game through GameCase and clears the log.
 */
package jp.torletor.basschallenge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import stubs.engine.Engine;

public class FrameTest extends GameCase {

	@Test
	public void eachFrameRunsTheEngineThenItsLureRequest() {
		start();
		Engine.flag = 0x0002;
		frame();
		// Slot 28 is TEX_LURE + 0, and the 16x16 test image is sent as 256 pixels. The request bit
		// is cleared once it has been served.
		assertEquals(Arrays.asList("JNITest", "Tex2DLoader2 28 16 16 256", "ndkLureTexureLoad"), Engine.log);
		assertTrue(game.get().loadFlag[0]);
		assertEquals(0, Engine.flag);
	}

	@Test
	public void soundSettingsAreStoredWhileBgmPlays() {
		start();
		// A BGM event on the first frame starts playback before the sound settings are requested
		// on the second.
		Engine.bgmEvents.add(0);
		frame();
		Engine.flag = 0x0008;
		Engine.bgmVolume = 0.3f;
		Engine.seVolume = 0.7f;
		Engine.sound = false;
		frame();
		assertEquals(0.3f, Fishing.m_soundBgmVolune, 0);
		assertEquals(0.7f, Fishing.m_soundSeVolune, 0);
		assertFalse(Fishing.m_soundOffFlag);
		assertEquals(0, Engine.flag);
	}

	@Test
	public void withoutRequestBitsTheSecondLureOrTheMapTextureLoads() {
		start();
		// lureLoad01 at 2 loads the second lure into slot 29 and leaves mapLoadNo unchanged. At 0,
		// the next map texture goes to slot 1 (TEX_MAP + 1) and mapLoadNo moves on to 2.
		Engine.lureLoad01 = 2;
		Engine.mapLoadNo = 1;
		frame();
		assertTrue(Engine.log.contains("Tex2DLoader2 29 16 16 256"));
		assertTrue(game.get().loadFlag[1]);
		assertEquals(1, Engine.mapLoadNo);

		Engine.lureLoad01 = 0;
		frame();
		assertTrue(Engine.log.contains("Tex2DLoader2 1 16 16 256"));
		assertEquals(2, Engine.mapLoadNo);
	}

	@Test
	public void boatChangeAndRebuildEachTakeTheirFrame() {
		start();
		Engine.boatId = 1;
		frame();
		// Boat 1 loads its row of BOAT_TEX into slots 25..27 before that range is rebuilt. The
		// rebuild flag then gets a frame of its own.
		assertEquals(Arrays.asList("Tex2DLoader2 25 16 16 256", "Tex2DLoader2 26 16 16 256",
				"Tex2DLoader2 27 16 16 256", "TexLoaderRebuild3 25 27"), Engine.log);
		assertEquals(1, Fishing.m_BoatID);

		Engine.log.clear();
		Fishing.rebuildFlag = true;
		frame();
		assertEquals(Arrays.asList("TexLoaderRebuild2", "Tex2DDelete2", "Tex2DRebuild2", "ndkTexture2DDelete",
				"ndkTexture2DRebuild", "ndkBlend"), Engine.log);
		assertFalse(Fishing.rebuildFlag);
	}

	@Test
	public void modelsGoToTheEngineAsTheirRawFiles() {
		start();
		// Four calls give three log lines: index 9 still yields the map60 file, and only one of
		// the two fish calls reaches the engine.
		renderer.LoadStmMap(4);
		renderer.LoadStmMap(9);
		renderer.LoadStmFish(20);
		renderer.LoadStmFish(21);
		assertEquals(Arrays.asList("ndkMapStmFile2 0 STM map50", "ndkMapStmFile2 0 STM map60",
				"ndkFishStmFile 0 STM chr"), Engine.log);
	}

	@Test
	public void textBecomesATextureOfPowerOfTwoSides() {
		start();
		renderer.Texture2DLoadFont2("Bass\nChallenge", 20, 300, 0xffffffff, 47, 2);
		Font.setSize(20);
		// The expected side starts at 8 and doubles until it covers two lines of text. If two
		// lines took 52 pixels, for example, it would go 8, 16, 32 and stop at 64. The width is
		// 512, so the pixel count is 512 * side.
		int rows = (int) Font.getHeight() * 2;
		int side = 8;
		while (side < rows) {
			side *= 2;
		}
		assertEquals(Collections.singletonList("ndkTexture2DLoad 47 512 " + side + " " + 512 * side), Engine.log);

		Bitmap strip = Font.getNumFontBitmap(342);
		assertEquals(512, strip.getWidth());
		// Even empty text gives a bitmap at least 8 pixels high.
		assertEquals(8, Font.getBitmap("", 8, 0).getHeight());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void theNumberStripIsDrawnGlyphByGlyph() {
		Font.setSize(20);
		Font.setColor(0xffffffff);
		Bitmap strip = Font.getNumFontBitmap(342);
		for (int glyph : new int[] { 0, 18 }) {
			int ink = 0;
			for (int x = glyph * Font.NUM_FONT_WIDRH; x < (glyph + 1) * Font.NUM_FONT_WIDRH; x++) {
				for (int y = 0; y < strip.getHeight(); y++) {
					ink += strip.getPixel(x, y) != 0 ? 1 : 0;
				}
			}
			assertTrue("glyph " + glyph, ink > 0);
		}
	}
}
