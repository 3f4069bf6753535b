/*
 * Drains queued sound events from native code on each main call and plays or stops SoundPool
 * streams. Loaded sample ids and live stream ids are kept per slot in static arrays of Fishing.
 * Load, Play, Stop and Pause act on one slot directly. A stream id of -1 marks a slot with nothing
 * to stop.
 */
package jp.torletor.basschallenge;

import android.content.Context;
import android.util.Log;

class SoundPlayer {

	/**
	 * Native method that reports the next pending sound event.
	 */
	public native int ndkSoundEvent();

	/**
	 * Constructor
	 */
	public SoundPlayer(Context context) {

	}
	
	/**
	 * Processes all pending sound events from the native side.
	 */
	public void main() {
		int i = 1;
		float volune;
		// Loops until the native side returns -1, so every event queued since the last call is
		// handled in one pass.
		while(i == 1) {
			int soundEvent = ndkSoundEvent();
			if(soundEvent != -1) {
				// Bit 0 plays, bit 1 loops and bit 2 stops, while bits 8 to 15 give the slot. For
				// example, 0x0503 plays slot 5 looping.
				int playFlg = soundEvent & 1;
				int loopFlg = soundEvent & 2;
				int stopFlg = soundEvent & 4;
				int slot = soundEvent >> 8;
				slot = slot & 0xff;
				
				if( Fishing.m_soundSeVolune == -1.0f ){
					volune = 0.5f;
				}
				else {
					volune = Fishing.m_soundSeVolune;
				}
				// Slot 5 plays at 80 percent, so 0.5 becomes 0.4.
				if(slot == 5){
					volune = volune * 0.8f;
				}
				
				if(playFlg != 0){
					if(loopFlg != 0) {
						// ループ再生
						Fishing.m_streamIds[slot] = Fishing.m_soundPool.play(Fishing.m_soundIds[slot], volune, volune, 1, -1, 1.0f);
						Fishing.m_soundPool.setVolume(Fishing.m_streamIds[slot], volune, volune);

					}
					else {
						// SE再生
						Fishing.m_streamIds[slot] = Fishing.m_soundPool.play(Fishing.m_soundIds[slot], volune, volune, 1, 0, 1.0f);
						Fishing.m_soundPool.setVolume(Fishing.m_streamIds[slot], volune, volune);
					}
				}

				// Stop is checked after play, so an event with both bits stops the stream it just
				// started.
				if(stopFlg != 0){
					if(Fishing.m_streamIds[slot] != -1) {
						Fishing.m_soundPool.stop(Fishing.m_streamIds[slot]);
						Fishing.m_streamIds[slot] = -1;
					}
				}
			}
			else {
				i = 0;
			}
		}  
	}
	
	public void Load(int id, int res) {
		Fishing.m_soundIds[id] = Fishing.m_soundPool.load(Fishing.m_context,res,1);
		Log.d("testpas", "IDS = " + Fishing.m_soundIds[id]);
	}
	
	public void Unload(int id) {
		Fishing.m_soundPool.unload(Fishing.m_soundIds[id]);
	}
	
	/**
	 * Unlike main, the loop value goes straight to SoundPool, so -1 loops forever and 0 plays
	 * once.
	 */
	public void Play(int id, int loop, float volune) {
		Fishing.m_streamIds[id] = Fishing.m_soundPool.play(Fishing.m_soundIds[id], volune, volune, 1, loop, 1.0f);
	}
	
	public void Stop(int id) {
		if(Fishing.m_streamIds[id] != -1) {
			Fishing.m_soundPool.stop(Fishing.m_streamIds[id]);
			Fishing.m_streamIds[id] = -1;
		}
	}
	
	public void Pause(int id) {
		Fishing.m_soundPool.pause(Fishing.m_streamIds[id]);
	}
	
}
