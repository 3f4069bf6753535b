package jp.torletor.basschallenge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;

import stubs.engine.Engine;

public class SoundTest extends GameCase {

	@Test
	public void soundEventsPlayLoopAndStop() {
		start();
		// Play slot 1 once; loop slot 5, which plays at 80%.
		Engine.soundEvents.add(0x0101);
		Engine.soundEvents.add(0x0503);
		frame();
		ShadowSoundPool pool = shadowOf(Fishing.m_soundPool);
		ShadowSoundPool.Playback once = pool.getResourcePlaybacks(R.raw.se_01).get(0);
		assertEquals(0, once.loop);
		assertEquals(0.5f, once.leftVolume, 0);
		ShadowSoundPool.Playback loop = pool.getResourcePlaybacks(R.raw.se_05).get(0);
		assertEquals(-1, loop.loop);
		assertEquals(0.4f, loop.leftVolume, 0.0001f);
		assertNotEquals(-1, Fishing.m_streamIds[5]);
		assertTrue(Engine.soundEvents.isEmpty());

		// Play and stop in one event starts the sound, then stops it.
		Engine.soundEvents.add(0x0504);
		Engine.soundEvents.add(0x0205);
		frame();
		assertEquals(-1, Fishing.m_streamIds[5]);
		assertEquals(-1, Fishing.m_streamIds[2]);
		assertTrue(pool.wasResourcePlayed(R.raw.se_02));

		Fishing.m_sound.Play(3, 0, 0.9f);
		assertEquals(0.9f, pool.getResourcePlaybacks(R.raw.se_03).get(0).leftVolume, 0);
		Fishing.m_sound.Stop(3);
		assertEquals(-1, Fishing.m_streamIds[3]);
	}

	@Test
	public void bgmSwitchesKeepsTheSameTrackAndPauses() {
		start();
		Engine.bgmEvents.add(1);
		frame();
		MediaPlayer first = Fishing.m_MediaPlayer;
		assertTrue(first.isPlaying());
		assertEquals(1, Fishing.m_BgmPlayNo);
		assertEquals(0.5f, shadowOf(first).getLeftVolume(), 0);

		Engine.bgmEvents.add(1);
		frame();
		assertSame(first, Fishing.m_MediaPlayer);

		Fishing.m_bgmsound.Volume(0.3f);
		Engine.bgmEvents.add(2);
		frame();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
		assertEquals(2, Fishing.m_BgmPlayNo);
		assertEquals(0.3f, shadowOf(Fishing.m_MediaPlayer).getLeftVolume(), 0);

		// A play and a pause in the same frame end paused.
		Engine.bgmEvents.add(2);
		Engine.bgmPauseEvents.add(0);
		frame();
		assertFalse(Fishing.m_MediaPlayer.isPlaying());
		Fishing.m_bgmsound.Play();
		assertTrue(Fishing.m_MediaPlayer.isPlaying());

		// The same track asked for again after a pause plays on.
		Fishing.m_bgmsound.Pause();
		Engine.bgmEvents.add(2);
		frame();
		assertTrue(Fishing.m_MediaPlayer.isPlaying());

		// A game started again after its activity ended plays the track it asks for.
		game.pause().stop().destroy();
		start();
		Engine.bgmEvents.add(2);
		frame();
		assertEquals(R.raw.bgm_01_a, shadowOf(Fishing.m_MediaPlayer).getSourceResId());
		assertTrue(Fishing.m_MediaPlayer.isPlaying());
	}
}
