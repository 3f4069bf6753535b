/*
 * Turns play and pause event codes polled from native code into MediaPlayer calls. The single
 * active player and its track number live in static fields of Fishing that the rest of the app
 * shares. Each main call reads both events once. A play code that matches the current track
 * resumes or recreates that track. Any other code releases the old player and builds a new looping
 * one. A stored volume of -1.0 is replaced by 0.5 on both channels.
 */
package jp.torletor.basschallenge;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * This class is responsible for controlling BGM playback.
 *
 */
class BgmPlayer {

	/**
	 * Native methods that report pending BGM events.
	 */
	public native int ndkBgmEvent();
	public native int ndkBgmPauseEvent();

	/**
	 * Constructor
	 */
	public BgmPlayer(Context context) {

	}
	
	/**
	 * Processes the pending BGM play and pause events from the native side.
	 */
	public void main() {
		
		// Both events are fetched before either is handled, so when a play and a pause arrive in
		// the same call the play runs first and the pause then stops the track it just started.
		int bgmEvent = ndkBgmEvent();
		int pauseEvent = ndkBgmPauseEvent();

		if(bgmEvent != -1) {
			// Same track number as the one last started, so the existing player is resumed instead
			// of reloaded.
			if(Fishing.m_BgmPlayNo == bgmEvent)
			{
				if( Fishing.m_MediaPlayer != null ) {
					// A paused player starts again.
					if( Fishing.m_MediaPlayer.isPlaying() == false ) {
						if( Fishing.m_soundBgmVolune == -1.0f ){
							Fishing.m_MediaPlayer.setVolume(0.5f, 0.5f);
						}
						else {
							Fishing.m_MediaPlayer.setVolume(Fishing.m_soundBgmVolune, Fishing.m_soundBgmVolune);
						}
						Fishing.m_MediaPlayer.start();
					}
				}
				else {
					// The player is recreated with the event's track, as in the switch below.
					Fishing.m_MediaPlayer = MediaPlayer.create(Fishing.m_context,
							bgmEvent == 1 ? R.raw.bgm_03_a : bgmEvent == 2 ? R.raw.bgm_01_a : R.raw.bgm_02_a);
					Fishing.m_MediaPlayer.setLooping(true);
					if( Fishing.m_soundBgmVolune == -1.0f ){
						Fishing.m_MediaPlayer.setVolume(0.5f, 0.5f);
					}
					else {
						Fishing.m_MediaPlayer.setVolume(Fishing.m_soundBgmVolune, Fishing.m_soundBgmVolune);
					}
					Fishing.m_MediaPlayer.start();
				}
			}
			else {
				// A different track, so the old player is fully released and cleared before a new
				// one is built.
				if( Fishing.m_MediaPlayer != null ) {
					Fishing.m_MediaPlayer.stop();
					Fishing.m_MediaPlayer.setOnCompletionListener(null);
					Fishing.m_MediaPlayer.release();
					Fishing.m_MediaPlayer = null;
				}
				// Codes 0, 1 and 2 pick a track. Any other code leaves m_MediaPlayer null, so
				// nothing plays and m_BgmPlayNo keeps its old value.
				switch (bgmEvent) {
					case 0:
						Fishing.m_MediaPlayer = MediaPlayer.create(Fishing.m_context, R.raw.bgm_02_a);					
					break;
					
					case 1:
						Fishing.m_MediaPlayer = MediaPlayer.create(Fishing.m_context, R.raw.bgm_03_a);					
					break;
					
					case 2:
						Fishing.m_MediaPlayer = MediaPlayer.create(Fishing.m_context, R.raw.bgm_01_a);					
					break;
				}

				if( Fishing.m_MediaPlayer != null ) {
					if( Fishing.m_soundBgmVolune == -1.0f ){
						Fishing.m_MediaPlayer.setVolume(0.5f, 0.5f);
					}
					else {
						Fishing.m_MediaPlayer.setVolume(Fishing.m_soundBgmVolune, Fishing.m_soundBgmVolune);
					}
					Fishing.m_MediaPlayer.setLooping(true);
					Fishing.m_MediaPlayer.start();				
					// The track number is recorded only when a player was created, which lets the
					// next event with the same code take the resume branch above.
					Fishing.m_BgmPlayNo = bgmEvent;
				}
			}
		}

		// Pause acts only on a player that is playing. Its track stays loaded, so a later event
		// with the same code resumes it.
		if( pauseEvent != -1 ) {
			if( Fishing.m_MediaPlayer != null && Fishing.m_MediaPlayer.isPlaying() == true ) {
				Fishing.m_MediaPlayer.pause();
			}
		}
	}
	
	/**
	 * Play and Pause use the shared player with no null check, so a player must already have been
	 * created by main.
	 */
	public void Play() {
		Fishing.m_MediaPlayer.start();
	}
	
	public void Pause() {
		Fishing.m_MediaPlayer.pause();
	}
	
	/**
	 * The volume is stored only when a player exists, so a call made before the first track
	 * changes nothing, including later tracks.
	 */
	public void Volume(float volune) {
		if( Fishing.m_MediaPlayer != null ) {
			Fishing.m_soundBgmVolune = volune;
			Fishing.m_MediaPlayer.setVolume(Fishing.m_soundBgmVolune, Fishing.m_soundBgmVolune);
		}
	}

}
