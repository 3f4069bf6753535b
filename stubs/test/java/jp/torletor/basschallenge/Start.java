package jp.torletor.basschallenge;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.lang.reflect.Proxy;
import java.time.Duration;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

import stubs.engine.Engine;
import stubs.server.GameServer;

/**
 * The start (stand-in for the Android host and its GL thread): under Robolectric it launches
 * SplashActivity as the launcher would, waits out the splash, opens Fishing from the intent that the
 * splash started, creates and sizes the surface with a GL10 that does nothing, plays frames until
 * loading has ended, and prints what the engine stand-in received. The tests use its steps too.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	static final GL10 GL = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(),
			new Class<?>[] { GL10.class }, (proxy, method, args) -> null);

	public static void main(String[] args) {
		Result result = JUnitCore.runClasses(Start.class);
		for (Failure failure : result.getFailures()) {
			System.out.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	/** The launcher's part: SplashActivity, then Fishing from the intent it started 500 ms later. */
	static ActivityController<Fishing> launch() {
		// The device's decoder: every sound resource prepares as one second of audio.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		Intent next = shadowOf(splash.get()).getNextStartedActivity();
		ActivityController<Fishing> game = Robolectric.buildActivity(Fishing.class, next).setup();
		shadowOf(Looper.getMainLooper()).idle();
		return game;
	}

	/** The GL thread's part: surface created and sized. */
	static GTRenderer surface(Fishing game) {
		GTRenderer renderer = game.m_GLView.mRenderer;
		renderer.onSurfaceCreated(GL, null);
		renderer.onSurfaceChanged(GL, 800, 480);
		return renderer;
	}

	/** Frames until loading has ended (at most 40), then count more. */
	static void frames(GTRenderer renderer, int count) {
		for (int i = 0; i < 40 && (i < 2 || ((Fishing) Fishing.activity).m_Tex2DInit); i++) {
			renderer.onDrawFrame(GL);
		}
		for (int i = 0; i < count; i++) {
			renderer.onDrawFrame(GL);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void run() throws Exception {
		GameServer server = new GameServer();
		Fishing.serverUrl = server.url();
		ShadowLog.stream = System.out;
		System.out.println("---- launcher: SplashActivity, then the game it starts");
		ActivityController<Fishing> game = launch();
		System.out.println("---- " + game.get() + " is up; surface and frames");
		GTRenderer renderer = surface(game.get());
		frames(renderer, 3);
		System.out.println("---- pause and resume: the 2D textures load again");
		game.pause().resume();
		renderer.onSurfaceChanged(GL, 800, 480);
		frames(renderer, 3);
		renderer.GetNiftyTime();
		for (int i = 0; i < 100 && !Engine.log.toString().contains("ndkOnlineResult"); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		server.stop();
		System.out.println("---- the engine stand-in received:");
		for (String call : Engine.log) {
			System.out.println(call);
		}
	}
}
