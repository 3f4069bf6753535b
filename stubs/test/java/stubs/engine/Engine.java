/*
 * Every field and the log are static, so a value one test sets stays for later calls until reset()
 * runs; the static block runs reset() once on class load, setting purchaseId to -1 and both
 * volumes to 0.5.
 */
package stubs.engine;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jp.torletor.basschallenge.Fishing;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowGLSurfaceView;

/**
 * Stand-in for the native game engine (the C/C++ library behind JNI; not rebuilt): Robolectric
 * shadows of the native methods that the Java code calls, listed in robolectric.properties. No game
 * logic: it keeps the values it is given, answers -1 from empty event queues, hands out a purchase
 * id once, and logs each call it receives with its arguments (an int[] as its length, a model file
 * as its text).
 */
public class Engine {

	public static final ArrayDeque<Integer> soundEvents = new ArrayDeque<>();
	public static final ArrayDeque<Integer> bgmEvents = new ArrayDeque<>();
	public static final ArrayDeque<Integer> bgmPauseEvents = new ArrayDeque<>();
	/** Request bits: ndkLureLoad00 and ndkGetIsFlag read them, ndkSetIsFlag writes them. */
	public static int flag;
	public static int lureLoad01;
	public static int mapLoadNo;
	public static boolean sound;
	public static float bgmVolume;
	public static float seVolume;
	public static int purchaseId;
	public static int boatId;
	public static final List<String> log = Collections.synchronizedList(new ArrayList<String>());

	public static void reset() {
		soundEvents.clear();
		bgmEvents.clear();
		bgmPauseEvents.clear();
		flag = 0;
		lureLoad01 = 0;
		mapLoadNo = 0;
		sound = true;
		bgmVolume = 0.5f;
		seVolume = 0.5f;
		purchaseId = -1;
		boatId = 0;
		log.clear();
	}

	static {
		reset();
	}

	static void log(Object... call) {
		StringBuilder line = new StringBuilder();
		for (Object arg : call) {
			line.append(line.length() == 0 ? "" : " ").append(arg instanceof int[] ? ((int[]) arg).length : arg);
		}
		log.add(line.toString());
	}

	static int next(ArrayDeque<Integer> queue) {
		Integer event = queue.poll();
		return event == null ? -1 : event;
	}

	/** The model file as the engine would read it: length bytes from offset of the descriptor. */
	static String read(FileDescriptor fd, long offset, long length) {
		try {
			ByteBuffer buf = ByteBuffer.allocate((int) length);
			new FileInputStream(fd).getChannel().read(buf, offset);
			return new String(buf.array(), StandardCharsets.UTF_8).trim();
		} catch (Exception e) {
			return e.toString();
		}
	}

	@Implements(className = "jp.torletor.basschallenge.GTRenderer", isInAndroidSdk = false)
	public static class Renderer {
		@Implementation protected void JNIInit() { log("JNIInit"); }
		@Implementation protected void JNILoading() { log("JNILoading"); }
		@Implementation protected void JNITest() { log("JNITest"); }
		@Implementation protected void TexLoaderRebuild() { log("TexLoaderRebuild"); }
		@Implementation protected void TexLoaderRebuild2() { log("TexLoaderRebuild2"); }
		@Implementation protected void TexLoaderRebuild3(int first, int last) { log("TexLoaderRebuild3", first, last); }
		@Implementation protected void Tex2DDelete() { log("Tex2DDelete"); }
		@Implementation protected void Tex2DRebuild() { log("Tex2DRebuild"); }
		@Implementation protected void Tex2DDelete2() { log("Tex2DDelete2"); }
		@Implementation protected void Tex2DRebuild2() { log("Tex2DRebuild2"); }
		@Implementation protected void ndkBlend() { log("ndkBlend"); }
		@Implementation protected void ndkTexture2DDelete() { log("ndkTexture2DDelete"); }
		@Implementation protected void ndkTexture2DRebuild() { log("ndkTexture2DRebuild"); }
		@Implementation protected void ndkSetScreen(int w, int h) { log("ndkSetScreen", w, h); }
		@Implementation protected int ndkSetIsLoading(int i) { log("ndkSetIsLoading", i); return 0; }
		@Implementation protected int ndkLureLoad00() { return flag; }
		@Implementation protected int ndkLureLoad01() { return lureLoad01; }
		@Implementation protected void ndkTexture2DLoad(int num, int w, int h, int[] px) { log("ndkTexture2DLoad", num, w, h, px); }
		@Implementation protected static void Tex2DLoader2(int num, int w, int h, int[] px) { log("Tex2DLoader2", num, w, h, px); }
		@Implementation protected static int iMapLoadNoGet() { return mapLoadNo; }
		@Implementation protected static void vMapLoadNoSet(int no) { mapLoadNo = no; }

		@Implementation
		protected int getPurchaseId() {
			int id = purchaseId;
			purchaseId = -1;
			return id;
		}

		@Implementation
		protected static int ndkMapStmFile2(int i, FileDescriptor fd, long offset, long length) {
			log("ndkMapStmFile2", i, read(fd, offset, length));
			return 0;
		}

		@Implementation
		protected static int ndkFishStmFile(int i, FileDescriptor fd, long offset, long length) {
			log("ndkFishStmFile", i, read(fd, offset, length));
			return 0;
		}

		@Implementation protected static int ndkMapStmFileMax2(int i, int max) { return 0; }
		@Implementation protected static int ndkFishStmFileMax(int i, int max) { return 0; }
	}

	@Implements(className = "jp.torletor.basschallenge.GTSurfaceView", isInAndroidSdk = false)
	public static class SurfaceView extends ShadowGLSurfaceView {
		@Implementation protected void SetTapPoint(int x, int y) { log("SetTapPoint", x, y); }
		@Implementation protected void SetTapPoint2(int x, int y) { log("SetTapPoint2", x, y); }
		@Implementation protected void SetTapPoint3(int x, int y) { log("SetTapPoint3", x, y); }
		@Implementation protected void SetTapState(int state) { log("SetTapState", state); }
		@Implementation protected void SetTouchCount(int count) { log("SetTouchCount", count); }
	}

	@Implements(className = "jp.torletor.basschallenge.SoundPlayer", isInAndroidSdk = false)
	public static class Sound {
		@Implementation protected int ndkSoundEvent() { return next(soundEvents); }
	}

	@Implements(className = "jp.torletor.basschallenge.BgmPlayer", isInAndroidSdk = false)
	public static class Bgm {
		@Implementation protected int ndkBgmEvent() { return next(bgmEvents); }
		@Implementation protected int ndkBgmPauseEvent() { return next(bgmPauseEvents); }
	}

	@Implements(value = Fishing.class, isInAndroidSdk = false)
	public static class Game extends ShadowActivity {
		@Implementation protected static int ndkGetIsFlag() { return flag; }
		@Implementation protected static void ndkSetIsFlag(int f) { flag = f; }
		@Implementation protected static void ndkLureTexureLoad() { log("ndkLureTexureLoad"); }
		@Implementation protected static boolean ndkGetIsSound() { return sound; }
		@Implementation protected static float ndkGetBgmVolume() { return bgmVolume; }
		@Implementation protected static float ndkGetSeVolume() { return seVolume; }
		@Implementation protected static int ndkGetBoatID() { return boatId; }

		@Implementation
		protected static void ndkOnlineResult(String name, boolean success, String response) {
			log("ndkOnlineResult", name, success, response);
		}
	}
}
