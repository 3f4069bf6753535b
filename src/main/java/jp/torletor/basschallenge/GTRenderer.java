/*
 * Bridges an Android GLSurfaceView to a native game engine reached through JNI methods, with
 * shared state kept in static fields of Fishing. onSurfaceCreated initializes the native side once
 * per renderer, and onSurfaceChanged sets the viewport and rebuilds textures when
 * Fishing.resumeFlag is set. onDrawFrame runs a staged loading sequence first, then each frame
 * updates the native game and turns the bit flags returned by ndkLureLoad00 into Java actions such
 * as ads, store pages and sound volume, and finally sleeps to pace frames. The remaining methods
 * either forward to static methods on Fishing or decode drawables and raw resources and hand
 * pixels or file descriptors to native loaders.
 */
package jp.torletor.basschallenge;

import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import java.io.FileDescriptor;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * GLSurfaceView calls the three Renderer callbacks on its rendering thread, so the native calls
 * made from onSurfaceCreated, onSurfaceChanged and onDrawFrame all run on that thread.
 */
class GTRenderer implements GLSurfaceView.Renderer {

	/**
	 * Implemented in the native library; JNIInit runs once per renderer from onSurfaceCreated,
	 * JNILoading runs on loading frames of onDrawFrame, and JNITest runs once per normal frame.
	 */
	public native void JNIInit();
	public native void JNILoading();
	public native void JNITest();
	public native void ClearMotionEvent();
	public native void ClearMultiMotionEvent();

	// アセットテクスチャのリロード設定
	public native void TexLoaderRebuild();

	// テクスチャ作成
	public native void Tex2DDelete();
	/**
	 * Called in onSurfaceChanged only after Tex2DDelete, so old 2D textures are released before
	 * new ones are built.
	 */
	public native void Tex2DRebuild();
	public void Tex2DReload(int i) {
	}
	public static native void Tex2DLoader2(int texNum, int w, int h, int[] data);

	/**
	 * Used by the rebuildFlag path in onDrawFrame, which pairs it with Tex2DDelete2 and
	 * Tex2DRebuild2 rather than the onSurfaceChanged trio.
	 */
	public native void TexLoaderRebuild2();

	/**
	 * Static, so it outlives any renderer instance; the first onDrawFrame ever seen only calls
	 * JNILoading, marks loading, and returns without game logic.
	 */
	private static boolean firstLoadFlg = false;
	private static boolean FadeLoadFlg = false;
	public static boolean NowInputFlg;
	private static final int PNG_2D_FONT = 47;
	/*---------------------------------------------- onSurfaceCreated **/
	private boolean m_isInit = false;

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
System.out.println("======= onSurfaceCreated Start m_isInit:"+m_isInit);
Log.d("testpas", "-----Draw onSurfaceCreated");
		if (!m_isInit) {
			JNIInit();
			m_isInit = true;
		}
		// 1024 x 1024 のピクセルバッファ
		pixels = new int[1024 * 1024];
	}
	/**
	 * Hold the bitmap and pixel buffer only for the duration of one load2dResourceNDK call; both
	 * are set back to null at its end.
	 */
	private static Bitmap loadBitmap2D = null;
    static int[] pixels=null;
    private static int[] m_pixels2D=null;

	/*---------------------------------------------- onSurfaceChanged **/
	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
System.out.println("------onSurfaceChanged Start Fishing.resumeFlag "+Fishing.resumeFlag);
		// 画面の描画範囲指定
		gl.glViewport(0, 0, width, height);

		// The flag is cleared before rebuilding, so a later size change without a new resume only
		// updates the viewport. Order matters: screen size first, then asset texture reload,
		// delete before rebuild of 2D textures, native rebuild, and blend state last.
		if (Fishing.resumeFlag) {
			Fishing.resumeFlag = false;
Log.d("testpas", "-----Draw ndkSetScreen  start");
			ndkSetScreen(width, height);
Log.d("testpas", "-----Draw ndkSetScreen  end");

Log.d("testpas", "-----Draw TexLoaderRebuild  start");
			TexLoaderRebuild();
Log.d("testpas", "-----Draw TexLoaderRebuild  end");
Log.d("testpas", "-----Draw Tex2DDelete  start");
			Tex2DDelete();
Log.d("testpas", "-----Draw Tex2DDelete  end");
Log.d("testpas", "-----Draw Tex2DRebuild  start");
			Tex2DRebuild();
Log.d("testpas", "-----Draw Tex2DRebuild  end");
Log.d("testpas", "-----Draw ndkTexture2DRebuild  start");
			ndkTexture2DRebuild();
Log.d("testpas", "-----Draw ndkTexture2DRebuild  end");
Log.d("testpas", "-----Draw ndkBlend  start");
			ndkBlend();
Log.d("testpas", "-----Draw ndkBlend  end");
		}
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		// First frame path: nothing but the loading call runs, and returning early also skips the
		// frame pacing at the end of this method.
		if ( ! firstLoadFlg) {
Log.d("testpas", "-----!firstLoadFlg");
			firstLoadFlg = true;
			JNILoading();
Log.d("testpas", "-----!firstLoadFlg JNILoading()");
			ndkSetIsLoading(1);
Log.d("testpas", "-----!firstLoadFlg return");
			return;
		}
		// While m_Tex2DInit is set, every frame is a loading frame that ends in the return below,
		// so no game update, purchase check or pacing happens until loading finishes.
		if (((Fishing) Fishing.activity).m_Tex2DInit) {
Log.d("testpas", "-----((Fishing) Fishing.activity).m_Tex2DInit");

			// First loading frame: one pass of each loader, then the loading flags are cleared at
			// once, without checking the BitmapLoadTexture2D result.
			if ( ! ((Fishing) Fishing.activity).m_LoadingImageLoadFlag) {
				JNILoading();
				((Fishing) Fishing.activity).m_LoadingImageLoadFlag = true;
				((Fishing) Fishing.activity).BitmapLoadTexture2D();
				((Fishing) Fishing.activity).BitmapLoadTextureMap();
				((Fishing) Fishing.activity).LoadDivideFile();
				((Fishing) Fishing.activity).LoadMapStmFile();
				// Drops the shared 2D pixel buffer so it can be collected once texture loading is
				// over.
				Fishing.pixels2D = null;

				((Fishing) Fishing.activity).m_Tex2DLoadFlag = false;
				((Fishing) Fishing.activity).m_Tex2DInit = false;
			    ndkSetIsLoading(1);
			    // Position 0 makes the next SetAdmob(true) send "number" 1 to AdHandler.
			    if (Fishing.VERSION_FREE==1) {
			    	SetAdmobPosition(0);
			    }

			} else {
					// Later loading frames: JNILoading runs every frame whether or not
					// m_Tex2DLoadFlag is set, so the native loading screen keeps being driven.
					JNILoading();

				// BitmapLoadTexture2D is called eight times per frame and only the eighth result
				// is kept; loading ends on the frame where that call returns true, otherwise the
				// same sequence repeats next frame.
				if (((Fishing) Fishing.activity).m_Tex2DLoadFlag) {
						((Fishing) Fishing.activity).BitmapLoadTextureMap();
					((Fishing) Fishing.activity).BitmapLoadTexture2D();
					((Fishing) Fishing.activity).BitmapLoadTexture2D();
					((Fishing) Fishing.activity).BitmapLoadTexture2D();
					((Fishing) Fishing.activity).BitmapLoadTexture2D();
					((Fishing) Fishing.activity).BitmapLoadTexture2D();
					((Fishing) Fishing.activity).BitmapLoadTexture2D();
					((Fishing) Fishing.activity).BitmapLoadTexture2D();
					boolean end = ((Fishing) Fishing.activity)
							.BitmapLoadTexture2D();
					((Fishing) Fishing.activity).LoadDivideFile();
					((Fishing) Fishing.activity).LoadMapStmFile();

					// Clearing both flags here is what lets the next frame reach the normal game
					// path.
					if (end) {
						Fishing.pixels2D = null;
						((Fishing) Fishing.activity).m_Tex2DLoadFlag = false;
						((Fishing) Fishing.activity).m_Tex2DInit = false;
						ndkSetIsLoading(1);
					    if (Fishing.VERSION_FREE==1) {
					    	SetAdmobPosition(0);
					    }
					}
				}
			}

			// Loading frames return here, before the boat, rebuild, purchase and game steps.
			return;
		}
		// Runs every frame for users without the upgrade: an ad that is on (adFlg) but hidden is shown.
		// AdInterstitialTimer counts frames. When it reaches 0, interstitial type 2 is requested
		// once, and it stays at 0 until something sets it again.
		if (((Fishing) Fishing.activity).GetUpgrade()==false) {
			if (Fishing.adFlg && ! Fishing.adVisibleFlag) {
				SetAdmob(true);
			}
			if (Fishing.AdInterstitialTimer > 0) {
				Fishing.AdInterstitialTimer--;
				if (Fishing.AdInterstitialTimer <= 0) {
					Fishing.AdInterstitialTimer = 0;
					Message msg = new Message();
					Bundle data = new Bundle();
					data.putInt("interstitial", 2);
					msg.setData(data);
					Fishing.AdHandler.sendMessage(msg);
				}
			}
		}
		// A boat change takes a whole frame: the boat bitmap is reloaded, TexLoaderRebuild3 runs
		// with first 25 and last 27, and the frame returns before game logic; m_BoatID is updated
		// first so this runs once per change.
		if (Fishing.m_BoatID != ((Fishing) Fishing.activity).GetNowBoatID()) {
			Fishing.m_BoatID = ((Fishing) Fishing.activity).GetNowBoatID();
			((Fishing) Fishing.activity).BitmapLoadTextureBoat();
			TexLoaderRebuild3(25, 27);
			return;
		}
		// One-shot rebuild requested through Fishing.rebuildFlag; unlike onSurfaceChanged it also
		// deletes native 2D textures before rebuilding them, and it consumes the frame.
		if (Fishing.rebuildFlag) {
			Fishing.rebuildFlag = false;
			TexLoaderRebuild2();
			Tex2DDelete2();
			Tex2DRebuild2();

			ndkTexture2DDelete();
			ndkTexture2DRebuild();
			ndkBlend();
			return;
		}
		// 課金処理中はループしない。
		if (startPurchase()) {
			return;
		}

		JNITest(); // native関数を実行します

		// Both native getters are called every frame, but ret01 is consulted only when ret00 is 0
		// or negative.
		int ret00 = ndkLureLoad00();
		int ret01 = ndkLureLoad01();
		// ret00 is a bit set; each bit is tested on its own, so several actions can run in one
		// frame in the order below, and most handlers reset the native flag to 0 with
		// ndkSetIsFlag.
		if (ret00 >= 1) {
			System.out.println("java ret00 " + ret00);
			// Unlike the other bits, this clears only 0x0002 in the native flag: the mask
			// 0x7fffffff - 0x0002 is 0x7ffffffd, so a flag of 0x0006 becomes 0x0004; bit 31 is
			// also cleared by this mask.
			if ((ret00 & 0x0002) >= 1) {
				int flag = Fishing.ndkGetIsFlag();
				flag = flag & (0x7fffffff - 0x0002);
				System.out.println("java flag " + flag);
				Fishing.ndkSetIsFlag(flag);

				((Fishing) Fishing.activity).loadFlag[0] = false;
				((Fishing) Fishing.activity).BitmapLoadLure(0);

				Fishing.ndkLureTexureLoad();
			}

			// m_soundOffFlag mirrors ndkGetIsSound, but the stored volumes and the player volume
			// are set the same way whatever its value; the player volume changes only while it is
			// playing, and nothing is stored at all when m_MediaPlayer is null.
			if ((ret00 & 0x0008) >= 1) {
				Fishing.ndkSetIsFlag(0);
				if (Fishing.ndkGetIsSound() == false) {
					Fishing.m_soundOffFlag = false;
				} else {
					Fishing.m_soundOffFlag = true;
				}
				float bgm = Fishing.ndkGetBgmVolume();
				float se = Fishing.ndkGetSeVolume();
				if (Fishing.m_MediaPlayer != null) {
					if (Fishing.m_MediaPlayer.isPlaying()) {
						if (Fishing.m_soundOffFlag) {
							Fishing.m_soundBgmVolune = bgm;
							Fishing.m_soundSeVolune = se;
							Fishing.m_MediaPlayer.setVolume(bgm,
									bgm);
						} else {
							Fishing.m_soundBgmVolune = bgm;
							Fishing.m_soundSeVolune = se;
							Fishing.m_MediaPlayer.setVolume(bgm,
									bgm);
						}
					} else {
						if (Fishing.m_soundOffFlag) {
							Fishing.m_soundBgmVolune = bgm;
							Fishing.m_soundSeVolune = se;
						} else {
							Fishing.m_soundBgmVolune = bgm;
							Fishing.m_soundSeVolune = se;
						}
					}
				}
			}

			// Resets the native flag, then opens Fishing.MarketView.
			if ((ret00 & 0x0004) >= 1) {

				Fishing.ndkSetIsFlag(0);
				Fishing.MarketView();
			}

			// Resets the native flag, then opens Fishing.MoreGamesView.
			if ((ret00 & 0x0400) >= 1) {

				Fishing.ndkSetIsFlag(0);
				Fishing.MoreGamesView();
			}
			// Resets the native flag, then calls Fishing.ShowPolicy.
			if ((ret00 & 0x4000) >= 1) {

				Fishing.ndkSetIsFlag(0);
				Fishing.ShowPolicy();
			}
			// Clearing both adVisibleFlag and adFlg keeps the per-frame auto-show above from
			// turning the ad straight back on next frame.
			if ((ret00 & 0x0010) >= 1) {

				Fishing.ndkSetIsFlag(0);
				Fishing.adVisibleFlag = false;
				SetAdmob(false);
				Fishing.adFlg = false;
				System.out.println("java ad off");
			}
			// This bit, 0x0100 and 0x2000 only reset the native flag here.
			if ((ret00 & 0x0020) >= 1) {

				Fishing.ndkSetIsFlag(0);
			}
			// Position 1 maps to "number" 2 in SetAdmob; if 0x0040 is also set this frame, its
			// handler runs after this one and its position 0 message is the one sent last.
			if ((ret00 & 0x0080) >= 1) {

				Fishing.ndkSetIsFlag(0);
				if (! ((Fishing) Fishing.activity).GetUpgrade()) {
					Fishing.adFlg = true;
					SetAdmobPosition(1);
					SetAdmob(true);
					System.out.println("java ad on down");
				}
			}
			// Position 0 maps to "number" 1 in SetAdmob; skipped when GetUpgrade is true.
			if ((ret00 & 0x0040) >= 1) {

				Fishing.ndkSetIsFlag(0);
				if (! ((Fishing) Fishing.activity).GetUpgrade()) {
					Fishing.adFlg = true;
					SetAdmobPosition(0);
					SetAdmob(true);
				}
			}

			if ((ret00 & 0x0100) >= 1) {

				Fishing.ndkSetIsFlag(0);
			}
			// Interstitial type 1 is requested only without the upgrade.
			if ((ret00 & 0x0800) >= 1) { // インタースティシャルへ

				Fishing.ndkSetIsFlag(0);
				if (((Fishing) Fishing.activity).GetUpgrade()==false) {
					Message msg = new Message();
					Bundle data = new Bundle();
					data.putInt("interstitial", 1);
					msg.setData(data);
					Fishing.AdHandler.sendMessage(msg);
				}
			}
			// Unlike 0x0800, type 2 is requested here without any GetUpgrade check.
			if ((ret00 & 0x1000) >= 1) {

				Fishing.ndkSetIsFlag(0);
				Message msg = new Message();
				Bundle data = new Bundle();
				data.putInt("interstitial", 2);
				msg.setData(data);
				Fishing.AdHandler.sendMessage(msg);
			}
			if ((ret00 & 0x2000) >= 1) {

				Fishing.ndkSetIsFlag(0);
			}
		} else {

			// A ret01 of 2 reloads lure 1 after resetting loadFlag[1]; otherwise a map texture
			// load runs when the native map state reads 1.
			if (ret01 == 2) {
				((Fishing) Fishing.activity).loadFlag[1] = false;
				((Fishing) Fishing.activity).BitmapLoadLure(1);
			} else {
				if (iMapLoadNoGet() == 1) {
					((Fishing) Fishing.activity).vMapTexLoad(1);
					// Moving the native state from 1 to 2 keeps the map texture load from
					// repeating on the next frame.
					vMapLoadNoSet(2);
				}
			}
		}

		// GooglePlayManagerのメイン処理
		GooglePlayManagerMain();

		// サウンドの処理
		SoundMain();

		//フレーム同期
		Fishing.syncEnd = System.currentTimeMillis();
		// mIsInterstitialView is cleared on every normal frame on which mIsInterstitial is false.
		if( ! Fishing.mIsInterstitial )
			Fishing.mIsInterstitialView = false;
		// Pacing: wait is SYNC_WAIT minus the time since syncStart, so a frame that took 20 ms
		// sleeps SYNC_WAIT minus 20 ms and one that overran sleeps 0.
		Fishing.syncWait = Fishing.SYNC_WAIT - (Fishing.syncEnd - Fishing.syncStart);
		if( Fishing.syncWait < 0 )
		{
			Fishing.syncWait = 0;
		}
		else
		{
			try {
				Thread.sleep(Fishing.syncWait);
			}catch( Exception e ){

			}
		}
		// syncStart becomes the planned end of the sleep, so sleep overshoot counts toward the
		// next frame's time; frames that return early never update syncStart, so the first normal
		// frame after them usually gets a wait of 0.
		Fishing.syncStart = Fishing.syncEnd + Fishing.syncWait;

	}

    public void SoundMain()
    {
    	// m_sound is updated every normal frame; the BGM player is updated only when present.
    	Fishing.m_sound.main();
    	if (Fishing.m_bgmsound != null) {
    		Fishing.m_bgmsound.main();
    	}
    }

    /** イベント.サーバ時間取得 */
	public void GetNiftyTime() {
		Fishing.GetNiftyTime();
	}

	/** イベント.ランキング情報の取得 */
	public void GetEventManagerData() {
		Fishing.GetEventManagerData();
	}

	/**
	 * Like the other event, ranking and profile methods here, this forwards its arguments
	 * unchanged to the Fishing static method of the same name and keeps no state in the renderer.
	 */
	public void GetEventData(int eventID) {
		Fishing.GetEventData(eventID);
	}

	/**
	 * イベント.ランキング情報の取得
	 * 
	 * @param eventID
	 */
	public void GetEventOwnData(int eventID) {
		Fishing.GetEventOwnData(eventID);
	}

	/**
	 * イベント.ランキング情報の取得
	 * 
	 * @param eventID
	 */
	public void GetEventRankingData(int eventID) {
		Fishing.GetEventRankingData(eventID);
	}

	public void SetEventData(int eventID, int fishType, int size, int item,
			String name) {
		Fishing
				.SetEventData(eventID, fishType, size, item, name);
	}

	public void SetEventErrorData(int eventID, int playerFlg, int stage,
			int countS, int errorFlg, String name) {
		Fishing.SetEventErrorData(eventID, playerFlg,
				stage, countS, errorFlg, name);
	}

	public void SetEventFishData(int eventID, int stage, int hp, String name) {
		Fishing.SetEventFishData(eventID, stage, hp, name);
	}

	public void GetEventOwnRank(int eventID) {
		// Passes -1 as the sub boat ID, where GetEventOwnRankSub passes the caller's value to the
		// same Fishing method.
		Fishing.GetEventOwnRank(eventID, -1);
	}

	public void GetEventOwnRankSub(int eventID, int subBoatID) {
		Fishing.GetEventOwnRank(eventID, subBoatID);
	}

	public void GetEventOwnNowRank(int eventID, int fishType, int size, int item) {
		Fishing
				.GetEventOwnNowRank(eventID, fishType, size, item);
	}

	public void SetEventPrizeFlg(int eventID) {
		Fishing.SetEventPrizeFlg(eventID);
	}


	public void GetOverallData(int tournamentID) {
		Fishing.GetOverallData(tournamentID);
	}

	public void GetEventOverallOwnData(int tournamentID) {
		Fishing.GetEventOverallOwnData(tournamentID);
	}

	public void SetOverallData(int tournamentID, int maxLength, int bioID, String subName) {
		Fishing.SetOverallData(tournamentID, maxLength, bioID, subName);
	}

	public void GetOverallOwnRank(int tournamentID) {
		Fishing.GetOverallOwnRank(tournamentID);
	}




	/**
	 * プロフィールアップロード
	 * @param fileName プレイヤーネーム
	 * @param level プレイヤーレベル
	 * @param cntFishing フィッシング回数
	 * @param maxBasslongi 最大ブラックバスの長さ
	 * @param maxBasstakara 最大ブラックバスの高さ
	 * @param maxBasskoshi 最大ブラックバスの腰回り
	 */
	public void SetProfileData(String fileName, int level, int cntFishing,
			int maxBasslongi, int maxBasstakara, int maxBasskoshi) {
		Fishing.SetProfileData(fileName, level,
				cntFishing, maxBasslongi, maxBasstakara, maxBasskoshi);
	}

	/**
	 * プロフィール取得
	 * @param fileName プレイヤーネーム
	 */
	public void GetProfileData(String fileName) {
		Fishing.GetProfileData(fileName);
	}

	/**
	 * 自分のプロフィール取得
	 */
	public void GetProfileOwnData() {
		Fishing.GetProfileOwnData();
	}


	/**
	 * ランキング.ポイント
	 * @param name
	 */
	public void SetRankingPointData(String name) {
		Fishing.SetRankingPointData(name);
	}

	public void SetRankingPointErrorData(String name) {
		Fishing.SetRankingPointErrorData(name);
	}

	/**
	 * ランキング.ポイント
	 * @param rankingId ランキングID
	 */
	public void GetRankingPointData(int rankingId) {
		Fishing.GetRankingPointData(rankingId);
	}

	/**
	 * ランキング.トロフィー
	 * @param rankingId ランキングID
	 */
	public void GetRankingTorophyData(int rankingId) {
		Fishing.GetRankingTorophyData(rankingId);
	}

	/**
	 * ランキング.ポイント
	 * @param rankingId ランキングID
	 */
	public void GetRankingPointDataFromID(int rankingId, String nameId) {
		Fishing.GetRankingPointDataFromID(rankingId, nameId);
	}

	/**
	 * ランキング.ポイント
	 * @param rankingId ランキングID
	 */
	public void GetRankingPointOwnRank(int rankingId) {
		Fishing.GetRankingPointOwnRank(rankingId);
	}

	/**
	 * ランキング.トロフィー
	 * @param rankingId ランキングID
	 */
	public void GetRankingTorophyOwnRank(int rankingId) {
		Fishing.GetRankingTorophyOwnRank(rankingId);
	}

	public void GetRankingPointOwnData(int rankingId) {
		Fishing.GetRankingPointOwnData(rankingId);
	}

	/**
	 * ランキング.トロフィー
	 * @param rankingId ランキングID
	 */
	public void GetRankingTorophyOwnData(int rankingId) {
		Fishing.GetRankingTorophyOwnData(rankingId);
	}

	public void EventGetAllPrizeFlg() {
		Fishing.EventGetAllPrizeFlg();
	}



	/** ゲームアプリの終了を行う。 */
	public void PushQuitGame() {
Log.d("testpas", "-----PushQuitGame");
		// The force-exit flag is set before finish(), so it is already true when the activity
		// starts finishing.
		Fishing.m_isForceExit = true;

		Fishing.activity.finish();
	}

	public void SetPushBackKeyFlg(boolean flg) {
		Fishing.mPushBackKey = flg;
	}

	public void SetPushBackWindowFlg(boolean flg) {
		Fishing.mPushBackWindow = flg;
	}

	public void ClosePushBackView() {
Log.d("testpas", "-----ClosePushBackView");
		// Only mPushBackKey is cleared here; mPushBackWindow keeps whatever SetPushBackWindowFlg
		// last set.
		Fishing.mPushBackKey = false;
	}

	/**
	 * Static, so the buffered name outlives any renderer instance and is shared with any code that
	 * reads GTRenderer.playerNameBuf.
	 */
	public static String playerNameBuf = "";
	public void setPlayerNameBuf(String name) {
Log.d("testpas", "-----setPlayerNameBuf name "+name);
		playerNameBuf = name;
	}

	public void setPlayerName(boolean flg) {
Log.d("testpas", "-----setPlayerName flg "+flg);

		// Sends "edit" 1 or 0 to editHandler; the message is handled on the thread of that
		// handler's Looper, not on the rendering thread.
		if (flg) {
			// 選手名の入力
			Message msg = new Message();
			Bundle data = new Bundle();
			data.putInt("edit", 1);
			msg.setData(data);
			Fishing.editHandler.sendMessage(msg);
		} else {
			Message msg = new Message();
			Bundle data = new Bundle();
			data.putInt("edit", 0);
			msg.setData(data);
			Fishing.editHandler.sendMessage(msg);
		}
	}

	private static boolean PushBackFlg = false;

	/**
	 * ndkLureLoad00 returns the bit set dispatched in onDrawFrame; ndkLureLoad01 returns a code
	 * where 2 requests lure 1.
	 */
	public native int ndkLureLoad00();

	public native int ndkLureLoad01();

	public native int ndkSetIsLoading(int index);

	public native void DrawLoading(int loadingFlg);

	/**
	 * Read and written as a pair in onDrawFrame: state 1 triggers vMapTexLoad(1) and is then set
	 * to 2.
	 */
	public static native int iMapLoadNoGet();

	public static native void vMapLoadNoSet(int mapLoadFlg);

	/**
	 * Receive an open descriptor plus the start offset and length of a raw resource; the Java
	 * callers close the AssetFileDescriptor as soon as these calls return.
	 */
	public static native int ndkFishStmFileMax(int index, int max);

	public static native int ndkFishStmFile(int index, FileDescriptor fileDescriptor, long offset, long length);

	public static native int ndkMapStmFileMax2(int index, int max);

	public static native int ndkMapStmFile2(int index, FileDescriptor fileDescriptor, long offset, long length);

	public static native int ndkGooglePlayManagerGetSendDataArraySize();

	public static native int ndkGooglePlayManagerGetSendDataID(int index);

	public static native int ndkGooglePlayManagerGetSendDataParam(int index);

	public static native int ndkGooglePlayManagerIsSendDataBeginLogin(int index);

	public static native void ndkGooglePlayManagerSendDataArrayClear();

	public static native int ndkGooglePlayManagerIsSendDataBeginLogout(int index);

	public static native int ndkGooglePlayManagerIsSendDataBeginAchievement(int index);

	public static native int ndkGooglePlayManagerIsSendDataBeginLeaderboard(int index);

	public static native int ndkGooglePlayManagerIsSendDataBeginAllLeaderboard(int index);

	public static native int ndkGooglePlayManagerIsSendDataIncrementAchievement(int index);

	public static native int ndkGooglePlayManagerIsSendDataReportAchievement(int index);

	public static native int ndkGooglePlayManagerIsSendDataReportScore(int index);

	/**
	 * Polled by setPurchaseId on every normal frame.
	 */
	public native int getPurchaseId();

	public native void Tex2DRebuild2();

	public native void ndkBlend();

	public native void Tex2DDelete2();

	public native void ndkTexture2DRebuild();

	public native void ndkTexture2DDelete();

	public native void ndkTexture2DLoad(int num, int w, int h, int[] pixels);

	public native void ndkSetScreen(int width, int height);

	public native void TexLoaderRebuild3(int first, int last);

	private void GooglePlayManagerMain() {
	}

    public void GoogleAnalyticsPage(String pageNo)
    {
    }


    public void GoogleAnalyticsEvent(String category,String actionNo)
    {
    }



    /**
     * The array is rebuilt on every call so the locale flags are read fresh each time; its index
     * must match the native texture number, because load2dResourceNDK passes the same num to
     * ndkTexture2DLoad. Entries of -1 mean no texture for that number.
     */
    public int GetTextureResourceId(int num) {
		int[] resourceId = { -1, R.drawable.black,

				get2dResourceByLocale(R.drawable.collection_00_jp, R.drawable.collection_00_en),
				R.drawable.fish_icon_00, R.drawable.fish_icon_01,
				R.drawable.fish_icon_02, R.drawable.fish_icon_03,
				get2dResourceByLocale(R.drawable.fish_name_00_jp, R.drawable.fish_name_00_en),
				R.drawable.gui_00,
				get2dResourceByLocale(R.drawable.gui_01_jp, R.drawable.gui_01_en),
				get2dResourceByLocale(R.drawable.gui_02_jp, R.drawable.gui_02_en),
				get2dResourceByLocale(R.drawable.gui_03_jp, R.drawable.gui_03_en),
				get2dResourceByLocale(R.drawable.gui_04_jp, R.drawable.gui_04_en),
				get2dResourceByLocale(R.drawable.help_00_jp, R.drawable.help_00_en),
				R.drawable.item_icon_00, R.drawable.item_icon_01,
				R.drawable.item_icon_02, R.drawable.item_icon_03,
				get2dResourceByLocale(R.drawable.item_name_00_jp, R.drawable.item_name_00_en), get2dResourceByLocale(R.drawable.item_name_01_jp, R.drawable.item_name_01_en), get2dResourceByLocale(R.drawable.item_name_02_jp, R.drawable.item_name_02_en),
				get2dResourceByLocale(R.drawable.item_name_s_00_jp, R.drawable.item_name_s_00_en), get2dResourceByLocale(R.drawable.item_name_s_01_jp, R.drawable.item_name_s_01_en),
				R.drawable.map_select_00_01, R.drawable.map_select_01_01,
				R.drawable.map_select_02_01, R.drawable.map_select_03_01,
				R.drawable.map_select_04_01, R.drawable.map_select_05_01,
				R.drawable.menu_ui_00, R.drawable.menu_ui_01,
				R.drawable.mini_map,
				get2dResourceByLocale(R.drawable.mission_00_jp, R.drawable.mission_00_en),
				R.drawable.mission_01,
				R.drawable.mission_02,
				get2dResourceByLocale2(R.drawable.mission_text00_jp, R.drawable.mission_text00_en, R.drawable.mission_text00_en2),
				get2dResourceByLocale2(R.drawable.mission_text01_jp, R.drawable.mission_text01_en, R.drawable.mission_text01_en2),
				get2dResourceByLocale2(R.drawable.mission_text02_jp, R.drawable.mission_text02_en, R.drawable.mission_text02_en2),
				get2dResourceByLocale2(R.drawable.mission_text03_jp, R.drawable.mission_text03_en, R.drawable.mission_text03_en2),
				get2dResourceByLocale2(R.drawable.mission_text04_jp, R.drawable.mission_text04_en, R.drawable.mission_text04_en2),
				get2dResourceByLocale2(R.drawable.mission_text05_jp, R.drawable.mission_text05_en, R.drawable.mission_text05_en2),
				get2dResourceByLocale(R.drawable.option_00_jp, R.drawable.option_00_en),get2dResourceByLocale(R.drawable.shop_00_jp, R.drawable.shop_00_en),
				R.drawable.shop_bg,
				get2dResourceByLocale(R.drawable.title_jp, R.drawable.title_en),
				R.drawable.tutorial_00, R.drawable.white, R.drawable.window_00,
				R.drawable.window_01, R.drawable.window_02,
				R.drawable.window_03, R.drawable.window_04,
				R.drawable.window_05, R.drawable.window_06,
				R.drawable.window_07, R.drawable.window_08,
				R.drawable.ad00, R.drawable.ad01, R.drawable.ad03, R.drawable.ad07,
				-1, -1, -1,
				R.drawable.moregames,
				get2dResourceByLocale(R.drawable.window_titile_00_jp, R.drawable.window_titile_00_en),
				R.drawable.addon_botton,
				get2dResourceByLocale(R.drawable.mission_03_jp, R.drawable.mission_03_en),
				R.drawable.gui_05,
				R.drawable.gui_06,
				get2dResourceByLocale(R.drawable.item_name_03_jp, R.drawable.item_name_03_en),
				R.drawable.tournament_text00, R.drawable.tournament_text01,
				R.drawable.tournament_text02, R.drawable.new_font,
				R.drawable.gui_06_01,
				R.drawable.ot_000,
				get2dResourceByLocale(R.drawable.ot_001_jp, R.drawable.ot_001_en),
				get2dResourceByLocale(R.drawable.ot_text01_jp, R.drawable.ot_text01_en),
				get2dResourceByLocale(R.drawable.ot_text02_jp, R.drawable.ot_text02_en),
				R.drawable.window_titile_01,
				R.drawable.gui_07,
				R.drawable.ad07,
				get2dResourceByLocale(R.drawable.privacypolicy_00_jp, R.drawable.privacypolicy_00_en)

		};
		// An index outside the array throws ArrayIndexOutOfBoundsException, which is logged and
		// mapped to -1, the same result as a -1 entry, so callers skip the texture instead of
		// failing.
		try {
			return resourceId[num];
		} catch (Exception e) {
			Log.d("testpas", "getTextureResourceId!!num:" + num);
			e.printStackTrace();
			return -1;
		}
    }

    /**
     * 日本語か、それ以外かで言語切り替え
     * @param JaResId
     * @param ResId
     * @return
     */
    private static int get2dResourceByLocale(int JaResId, int ResId)
    {
    	//インスタンスの保持
    	Fishing activity = (Fishing) Fishing.activity;
    	// Both locale helpers read the flags from Fishing.activity, which must already be a
    	// Fishing instance when GetTextureResourceId runs.
    	if( activity.m_LocaleFlag )
    		return JaResId;
    	else
    		return ResId;
    }
    /**
     * Three-way choice: m_LocaleFlag picks the first ID, otherwise m_LocaleFlag2 picks the second,
     * otherwise the third.
     */
    private static int get2dResourceByLocale2(int JaResId,  int ResId, int ResId2)
    {
    	//インスタンスの保持
    	Fishing activity = (Fishing) Fishing.activity;
    	if( activity.m_LocaleFlag )
    		return JaResId;
    	else{
    		if( activity.m_LocaleFlag2 )
    			return ResId;
    		else
    			return ResId2;
    	}
    }



	/**
	 * Loads drawable number num into native texture slot num: it resolves the resource, decodes
	 * it, copies the ARGB pixels and passes them to ndkTexture2DLoad; it returns silently on a -1
	 * ID or a failed decode.
	 */
	public void load2dResourceNDK(int num) {

		System.out.println("load2dResourceNDK num : " + num + " Start");
		int resourceId = GetTextureResourceId(num);
		if (resourceId == -1) {
Log.d("testpas", "GetTextureResourceId(num) -1");
			return;
		}

		// Bitmapデータの取得
		loadBitmap2D = BitmapFactory.decodeResource(
				((Fishing) Fishing.activity).getResources(), resourceId);
		if (loadBitmap2D == null) {
			return;
		}

		int w = loadBitmap2D.getWidth();
		int h = loadBitmap2D.getHeight();
		// Exactly w * h ints, read with stride w, so rows are packed back to back with no padding.
		m_pixels2D = new int[w * h];

		loadBitmap2D.getPixels(m_pixels2D, 0, w, 0, 0, w, h);

		ndkTexture2DLoad(num, w, h, m_pixels2D);

		// Recycles until isRecycled reports true, retrying every 50 ms, before the references are
		// dropped.
		if (loadBitmap2D != null) {
			boolean loop = true;
			while (loop) {
				loadBitmap2D.recycle();
				if (loadBitmap2D.isRecycled()) {
					loop = false;
				} else {
					try {
						Thread.sleep(50);
					} catch (Exception e) {
					}
				}
			}
		}

		loadBitmap2D = null;
		m_pixels2D = null;
	}

	/**
	 * Renders str into a bitmap with the given font settings and uploads it as native texture num;
	 * Font's size and colour are set before the bitmap is requested.
	 */
	public void Texture2DLoadFont2(String str, int fontSize, int fontNum,
			int fontColor, int num, int lineSpace) {
Log.d("testpas", "Texture2DLoadFont2 : ["+str+"] Start!!!");
		Font.setSize(fontSize);
		Font.setColor(fontColor);

		// フォントビットマップの作成
		Bitmap fontBitmap = Font.getBitmap(str, fontNum, lineSpace);

		// サイズ取得
		int w = fontBitmap.getWidth();
		int h = fontBitmap.getHeight();
		// The array is sized from the unclamped bitmap; width and height are clamped to 1024
		// afterwards, so a 1500 x 40 bitmap gets a 60000-int array, but only its left 1024 x 40
		// region is read with stride 1024 and uploaded as a 1024-wide texture.
		pixels = new int[w * h];

		// 幅・高さは最大 1024 に制限
		if (w > 1024)
			w = 1024;
		if (h > 1024)
			h = 1024;
		fontBitmap.getPixels(pixels, 0, w, 0, 0, w, h);
		ndkTexture2DLoad(num, w, h, pixels);

		// ビットマップの開放
		if (fontBitmap != null) {
			// Same recycle-and-retry loop as load2dResourceNDK, but with a 100 ms retry interval.
			boolean loop = true;
			while (loop) {
				fontBitmap.recycle();
				if (fontBitmap.isRecycled()) {
					loop = false;
				} else {
					try {
						Thread.sleep(100);
					} catch (Exception e) {
					}
				}
			}
		}


		// Every call therefore takes at least 100 ms beyond the rendering and upload work.
		try {
			Thread.sleep(100);
		} catch (Exception e) {
		}
Log.d("testpas", "Texture2DLoadFont : ["+str+"] "+fontSize+" / "+fontNum+" / "+fontColor+" End!!!");
		// Releases the buffer, which also discards the array allocated in onSurfaceCreated.
		pixels = null;

	}


    private void setPurchaseId() {

    	// 購入系のIDを取得
    	int id = getPurchaseId();
    	// Stored on Fishing so the ID is visible outside the renderer.
    	Fishing.purchaseId = id;

    }
    private boolean startPurchase() {

    	setPurchaseId();

    	// IDs 3 and -1 mean no purchase to start; any other ID is used as an index into
    	// Fishing.requestId and must be within its bounds.
    	if(Fishing.purchaseId==3)return false;

    	// While the native side keeps returning the same ID and mHelper is set, StartPurchase is
    	// called again and true is returned on every frame, so onDrawFrame stops before JNITest
    	// each frame.
    	if(Fishing.mHelper!= null && Fishing.purchaseId!=3 && Fishing.purchaseId!=-1)
    	{
    		// 購入処理
    		String str = Fishing.requestId[Fishing.purchaseId];

    		Fishing.StartPurchase(str);

    		return true;
    	}else{
    		return false;
    	}


    }


	public void UnlockAchievement(int id) {
		if (Fishing.USE_OPENFEINT == 0)
			return;
	}

	public void SendHighScore(int id, String name, int score) {
		if (Fishing.USE_OPENFEINT == 0)
			return;
	}

	public static void SetAdmob(boolean flg)
	{
		// Does nothing outside the free version; the position stored by SetAdmobPosition is turned
		// into "number" 1 for position 0, 3 for position 2, and 2 for any other value, while
		// hiding always sends 0.
		if (Fishing.VERSION_FREE==1) {
			if (flg) {
				Fishing.gameAdFlag = true;
				Fishing.adVisibleFlag = true;

				Message msg=new Message();
				Bundle data=new Bundle();
				if (Fishing.adPosition == 0) {
					data.putInt("number",1);
				} else
					if (Fishing.adPosition == 2) {
						data.putInt("number",3);
					} else {
						data.putInt("number",2);
					}
				msg.setData(data);
				Fishing.AdHandler.sendMessage(msg);
			}
			else
			{
				Fishing.gameAdFlag = false;
				Fishing.adVisibleFlag = false;

				Message msg=new Message();
				Bundle data=new Bundle();
				data.putInt("number",0);
				msg.setData(data);
				Fishing.AdHandler.sendMessage(msg);

			}
		}
	}

	public static void SetAdmobPosition(int mode)
	{
		// Only stores the mode; it takes effect at the next SetAdmob(true).
		Fishing.adPosition = mode;
	}


	public void LoadStmMap(int mapNo) {

		System.out.println("java LoadStmMap mapNo "+mapNo);

		Fishing.m_map_file_afd = new AssetFileDescriptor[1];

		// mapNo 0 to 4 select map10 to map50; any other value, negative ones included, falls
		// through to map60, so the slot is always filled.
		if (mapNo==0) {
			Fishing.m_map_file_afd[0] = ((Fishing) Fishing.activity).getResources()
					.openRawResourceFd(R.raw.map10);
		} else
			if (mapNo==1) {
				Fishing.m_map_file_afd[0] = ((Fishing) Fishing.activity).getResources()
						.openRawResourceFd(R.raw.map20);
			} else
				if (mapNo==2) {
					Fishing.m_map_file_afd[0] = ((Fishing) Fishing.activity).getResources()
							.openRawResourceFd(R.raw.map30);
				} else
					if (mapNo==3) {
						Fishing.m_map_file_afd[0] = ((Fishing) Fishing.activity).getResources()
								.openRawResourceFd(R.raw.map40);
					} else
						if (mapNo==4) {
							Fishing.m_map_file_afd[0] = ((Fishing) Fishing.activity).getResources()
									.openRawResourceFd(R.raw.map50);
						} else {
							Fishing.m_map_file_afd[0] = ((Fishing) Fishing.activity).getResources()
									.openRawResourceFd(R.raw.map60);
						}
		// The array has one slot, so the loop runs once with j = 0; the file is handed over before
		// its count, and the descriptor is closed right after.
		for(int j = 0 ; j < 1 ; j++){
			if (Fishing.m_map_file_afd[j] != null) {

				System.out.println("java LoadStmMap Fishing.m_map_file_afd[j]");


				ndkMapStmFile2(j, Fishing.m_map_file_afd[j].getFileDescriptor(),
				(int) Fishing.m_map_file_afd[j].getStartOffset(),
				(int) Fishing.m_map_file_afd[j].getLength());
				ndkMapStmFileMax2(j, 1);
				try {
					Fishing.m_map_file_afd[j].close();
				} catch (Exception e) {
				}
			}else{

				System.out.println("java LoadStmMap Fishing.m_map_file_afd[j] null j "+j);
			}
		}
		// Clears the slot but keeps the array itself in Fishing.m_map_file_afd.
		for (int k = 0; k < 1; k++) {
			Fishing.m_map_file_afd[k] = null;
		}
	}

	public void LoadStmFish(int fishNo) {

		Fishing.m_fish_file_afd = new AssetFileDescriptor[1];

		// fishNo 0 to 20 each select one raw file; any other value leaves the slot null, and the
		// loop below then skips the native calls without any message.
		if (fishNo==0) {
			Fishing.m_fish_file_afd[0] = ((Fishing) Fishing.activity).getResources()
					.openRawResourceFd(R.raw.chr_lbs);
		} else
			if (fishNo==1) {
				Fishing.m_fish_file_afd[0] = ((Fishing) Fishing.activity).getResources()
						.openRawResourceFd(R.raw.chr_sbs);
			} else
				if (fishNo==2) {
					Fishing.m_fish_file_afd[0] = ((Fishing) Fishing.activity).getResources()
							.openRawResourceFd(R.raw.chr_gill);
				} else
					if (fishNo==3) {
						Fishing.m_fish_file_afd[0] = ((Fishing) Fishing.activity).getResources()
								.openRawResourceFd(R.raw.chr_cat);
					} else
						if (fishNo==4) {
							Fishing.m_fish_file_afd[0] = ((Fishing) Fishing.activity).getResources()
									.openRawResourceFd(R.raw.chr_crap);
						} else
							if (fishNo==5) {
								Fishing.m_fish_file_afd[0] = ((Fishing) Fishing.activity).getResources()
										.openRawResourceFd(R.raw.chr_str);
							} else
								if (fishNo==6) {
									Fishing.m_fish_file_afd[0] = ((Fishing) Fishing.activity).getResources()
											.openRawResourceFd(R.raw.chr_tr);
								} else
									if (fishNo==7) {
										Fishing.m_fish_file_afd[0] = ((Fishing) Fishing.activity).getResources()
												.openRawResourceFd(R.raw.chr_carp);
									} else
										if (fishNo==8) {
											Fishing.m_fish_file_afd[0] = ((Fishing) Fishing.activity).getResources()
													.openRawResourceFd(R.raw.chr_npi);
										} else
											if (fishNo==9) {
												Fishing.m_fish_file_afd[0] = ((Fishing) Fishing.activity).getResources()
														.openRawResourceFd(R.raw.chr_tila);
											} else
												if (fishNo==10) {
													Fishing.m_fish_file_afd[0] = ((Fishing) Fishing.activity).getResources()
															.openRawResourceFd(R.raw.chr_weye);
												} else
													if (fishNo==11) {
														Fishing.m_fish_file_afd[0] = ((Fishing) Fishing.activity).getResources()
																.openRawResourceFd(R.raw.chr_eel);
													} else
														if (fishNo==12) {
															Fishing.m_fish_file_afd[0] = ((Fishing) Fishing.activity).getResources()
																	.openRawResourceFd(R.raw.chr_bt);
														} else
															if (fishNo==13) {
																Fishing.m_fish_file_afd[0] = ((Fishing) Fishing.activity).getResources()
																		.openRawResourceFd(R.raw.chr_yellow);
															} else
																if (fishNo==14) {
																	Fishing.m_fish_file_afd[0] = ((Fishing) Fishing.activity).getResources()
																			.openRawResourceFd(R.raw.chr_bull);
																} else
																	if (fishNo==15) {
																		Fishing.m_fish_file_afd[0] = ((Fishing) Fishing.activity).getResources()
																				.openRawResourceFd(R.raw.chr_rock);
																	} else
																		if (fishNo==16) {
																			Fishing.m_fish_file_afd[0] = ((Fishing) Fishing.activity).getResources()
																					.openRawResourceFd(R.raw.chr_dan);
																		} else
																			if (fishNo==17) {
																				Fishing.m_fish_file_afd[0] = ((Fishing) Fishing.activity).getResources()
																						.openRawResourceFd(R.raw.chr_cst);
																			} else
																				if (fishNo==18) {
																					Fishing.m_fish_file_afd[0] = ((Fishing) Fishing.activity).getResources()
																							.openRawResourceFd(R.raw.chr_fig);
																				} else
																					if (fishNo==19) {
																						Fishing.m_fish_file_afd[0] = ((Fishing) Fishing.activity).getResources()
																								.openRawResourceFd(R.raw.chr_sao);
																					} else
																						if (fishNo==20) {
																							Fishing.m_fish_file_afd[0] = ((Fishing) Fishing.activity).getResources()
																									.openRawResourceFd(R.raw.chr);
																						}

		// Same single-slot handover as LoadStmMap: pass the descriptor with its offset and length,
		// set the count to 1, then close the descriptor, ignoring close errors.
		for(int j = 0 ; j < 1 ; j++){
			if (Fishing.m_fish_file_afd[j] != null) {
				ndkFishStmFile(j, Fishing.m_fish_file_afd[j].getFileDescriptor(),
				(int) Fishing.m_fish_file_afd[j].getStartOffset(),
				(int) Fishing.m_fish_file_afd[j].getLength());
				ndkFishStmFileMax(j, 1);
				try {
					Fishing.m_fish_file_afd[j].close();
				} catch (Exception e) {
				}
			}
		}
		// Clears the slot so the closed descriptor is no longer referenced from Fishing.
		for (int k = 0; k < 1; k++) {
			Fishing.m_fish_file_afd[k] = null;
		}
	}
}
