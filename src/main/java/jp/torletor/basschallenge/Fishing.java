/*
 * Hosts the native game engine in an Activity and carries out for it the work done in Java: sound,
 * texture and model loading, ads, purchases, web pages, the player-name dialog and the online
 * calls. onCreate fills the static fields that the renderer and the static helpers read, builds a
 * layout with the GL view and an ad banner over it, and reads two saved objects back from private
 * files. The texture and model loaders each do one step per call and keep their own counters;
 * onResume restarts only the 2D texture counter. Every online call goes through post, which adds
 * the kept objectId for its slot, starts an HttpPostTask from the main thread, stores the answer
 * of a Set call as the new objectId and passes every answer to ndkOnlineResult. The static helpers
 * use activity and m_context, so onCreate has to run before any of them.
 */
package jp.torletor.basschallenge;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Arrays;
import java.util.Locale;

import stubs.ads.AdView;
import stubs.ads.InterstitialAd;
import stubs.billing.BillingHelper;

/**
 * The game activity. It hosts the GL view of the native engine and does for the engine what only
 * Java can: sound, textures and models, ads, purchases, web pages, name entry and the online calls.
 */
public class Fishing extends Activity {

	static {
		// Runs when the class is first loaded, so the native library is in place before any of the
		// native methods below can be called.
		System.loadLibrary("basschallenge");
	}

	public static final int VERSION_FREE = 1;
	public static final int USE_OPENFEINT = 0;
	public static final long SYNC_WAIT = 33;
	// インタースティシャルの間隔 (フレーム数)
	static final int AD_INTERSTITIAL_FRAMES = 30 * 60 * 3;

	/**
	 * Set first thing in onCreate; viewPage, writeData and post reach the activity through these
	 * two fields.
	 */
	public static Activity activity;
	public static Context m_context;

	/**
	 * Set to true in onCreate and never cleared here, so it stays true for as long as the process
	 * lives; the launch test relies on this when a second splash closes at once.
	 */
	public static boolean isSplashEnd;
	public static boolean resumeFlag;
	public static boolean rebuildFlag;
	public static boolean mIsInterstitial;
	public static boolean mIsInterstitialView;
	public static boolean adVisibleFlag;
	public static boolean adFlg = true;
	public static boolean gameAdFlag;
	public static boolean m_soundOffFlag;
	public static boolean m_isForceExit;
	public static boolean mPushBackKey;
	/**
	 * While true, the back key is still swallowed but mPushBackKey is not set.
	 */
	public static boolean mPushBackWindow;

	public static long syncStart;
	public static long syncEnd;
	public static long syncWait;

	/**
	 * Set to AD_INTERSTITIAL_FRAMES (30 * 60 * 3 = 5400) in onCreate and again each time an
	 * interstitial is dismissed.
	 */
	public static int AdInterstitialTimer;
	public static int m_BoatID = -1;
	public static int m_BgmPlayNo = -1;
	/**
	 * Not read or written in this file; the test setup puts it back to -1.
	 */
	public static int purchaseId = -1;
	public static int adPosition;

	public static int[] pixels2D;
	/**
	 * Both arrays have one entry per SE_RES slot, 8 in all; every stream entry starts at -1.
	 */
	public static int[] m_soundIds;
	public static int[] m_streamIds;
	// -1.0f は未設定
	public static float m_soundBgmVolune = -1.0f;
	public static float m_soundSeVolune = -1.0f;
	public static SoundPool m_soundPool;
	public static MediaPlayer m_MediaPlayer;
	public static SoundPlayer m_sound;
	public static BgmPlayer m_bgmsound;
	public static Handler AdHandler;
	public static Handler editHandler;
	public static BillingHelper mHelper;
	// 購入 ID 0..2 の商品 (0 はアップグレード: 広告なし)
	public static String[] requestId = { "jp.torletor.basschallenge.upgrade",
			"jp.torletor.basschallenge.item01", "jp.torletor.basschallenge.item02" };
	public static AssetFileDescriptor[] m_map_file_afd;
	public static AssetFileDescriptor[] m_fish_file_afd;

	// ゲームサーバのアドレス (設定): 空なら R.string.server_url
	public static String serverUrl;
	/**
	 * Read from nifty.dat in onCreate, or made new if the read fails. It keeps the objectIds of
	 * the player's own records and the local player name, and is saved on every pause and after
	 * each stored Set answer.
	 */
	static NiftyCloudData niftyData;
	/**
	 * Read from data.dat in the same way; it receives the times of interstitials and of online
	 * posts.
	 */
	static SerializableData serializableData;
	private static final String NIFTY_FILE = "nifty.dat";
	private static final String DATA_FILE = "data.dat";

	public static native int ndkGetIsFlag();
	public static native void ndkSetIsFlag(int flag);
	public static native void ndkLureTexureLoad();
	public static native boolean ndkGetIsSound();
	public static native float ndkGetBgmVolume();
	public static native float ndkGetSeVolume();
	public static native int ndkGetBoatID();
	// オンライン呼び出しの答え (success が false なら response は失敗の内容)
	public static native void ndkOnlineResult(String name, boolean success, String response);

	// 効果音のスロット
	static final int[] SE_RES = { R.raw.se_00, R.raw.se_01, R.raw.se_02, R.raw.se_03,
			R.raw.se_04, R.raw.se_05, R.raw.se_06, R.raw.se_07 };

	// テクスチャ番号 (Tex2DLoader2 のスロット)
	static final int TEX_MAP = 0;	// マップ 0..3
	static final int TEX_BOAT = 25;	// ボート 25..27
	static final int TEX_LURE = 28;	// ルアー 28..29
	/**
	 * BitmapLoadTexture2D loads slots 0..82, one per call.
	 */
	static final int TEX_2D_MAX = 83;	// GetTextureResourceId の数
	/**
	 * LoadMapStmFile asks the renderer for indices 0..5, and LoadDivideFile asks for 0..20.
	 */
	static final int MAP_STM_MAX = 6;
	static final int FISH_STM_MAX = 21;
	/**
	 * vMapTexLoad(n) puts MAP_TEX[n] into texture slot TEX_MAP + n; for example, n = 1 goes to
	 * slot 1.
	 */
	static final int[] MAP_TEX = { R.drawable.map_tex_00, R.drawable.map_tex_01,
			R.drawable.map_tex_02, R.drawable.map_tex_03 };
	/**
	 * Rows are picked by the boat ID from the engine, and each of the three images goes to slot
	 * 25, 26 or 27; an ID other than 0 or 1 would index past the two rows.
	 */
	static final int[][] BOAT_TEX = {
			{ R.drawable.boat_00_a, R.drawable.boat_00_b, R.drawable.boat_00_c },
			{ R.drawable.boat_01_a, R.drawable.boat_01_b, R.drawable.boat_01_c } };
	/**
	 * BitmapLoadLure(i) puts LURE_TEX[i] into slot 28 + i and sets loadFlag[i].
	 */
	static final int[] LURE_TEX = { R.drawable.lure_00, R.drawable.lure_01 };
	// 広告の位置 (number 1..3)
	static final int[] AD_GRAVITY = { Gravity.TOP | Gravity.CENTER_HORIZONTAL,
			Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, Gravity.CENTER };

	public boolean m_Tex2DInit;
	public boolean m_LoadingImageLoadFlag;
	public boolean m_Tex2DLoadFlag;
	public boolean m_LocaleFlag;
	public boolean m_LocaleFlag2;
	public boolean[] loadFlag = new boolean[2];

	GTSurfaceView m_GLView;
	private AdView m_adView;
	private AlertDialog m_nameDialog;
	/**
	 * onResume resets only m_Tex2DCount. The map texture and model counters are never reset, so
	 * those files load once for each activity instance.
	 */
	private int m_Tex2DCount;
	private int m_MapTexCount;
	private int m_MapStmCount;
	private int m_FishStmCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		m_context = this;

		// 日本語、英語、それ以外 (en2)
		String lang = Locale.getDefault().getLanguage();
		// When the language is neither Japanese nor English, both flags stay false and the third
		// (en2) set of resources is chosen.
		m_LocaleFlag = lang.equals("ja");
		m_LocaleFlag2 = lang.equals("en");

		// スプラッシュを閉じる
		isSplashEnd = true;
		// The post is queued on the main thread and runs after onCreate returns.
		new Handler().post(new SplashHandler());

		m_GLView = new GTSurfaceView(this);
		m_adView = new AdView(this);
		m_adView.setVisibility(View.GONE);
		adVisibleFlag = false;
		// The GL view is child 0 and the banner is child 1, so the banner is drawn over the game;
		// the tests find it by that index.
		FrameLayout layout = new FrameLayout(this);
		layout.addView(m_GLView);
		layout.addView(m_adView);
		setContentView(layout);

		// The pool allows as many streams at once as there are sound effect slots.
		m_soundPool = new SoundPool(SE_RES.length, AudioManager.STREAM_MUSIC, 0);
		m_soundIds = new int[SE_RES.length];
		m_streamIds = new int[SE_RES.length];
		Arrays.fill(m_streamIds, -1);
		m_sound = new SoundPlayer(this);
		for (int i = 0; i < SE_RES.length; i++) {
			m_sound.Load(i, SE_RES[i]);
		}
		m_bgmsound = new BgmPlayer(this);

		AdInterstitialTimer = AD_INTERSTITIAL_FRAMES;
		// A message can carry "number", "interstitial" or both. number 0 hides the banner, and
		// 1..3 shows it at AD_GRAVITY[number - 1]; for example, 2 puts it at the bottom centre.
		// Any other number throws ArrayIndexOutOfBoundsException.
		AdHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				Bundle data = msg.getData();
				if (data.containsKey("number")) {
					int number = data.getInt("number");
					if (number == 0) {
						m_adView.setVisibility(View.GONE);
					} else {
						m_adView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
								FrameLayout.LayoutParams.WRAP_CONTENT, AD_GRAVITY[number - 1]));
						m_adView.setVisibility(View.VISIBLE);
					}
				}
				if (data.containsKey("interstitial")) {
					showInterstitial(data.getInt("interstitial"));
				}
			}
		};
		// Only "edit" == 1 opens the dialog. Any other value, including a missing key (getInt
		// gives 0), dismisses the last dialog if there was one.
		editHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.getData().getInt("edit") == 1) {
					showNameDialog();
				} else if (m_nameDialog != null) {
					m_nameDialog.dismiss();
				}
			}
		};
		mHelper = new BillingHelper();

		// readData gives null for a missing file or any read failure, so a first start or an
		// unreadable file begins from fresh objects.
		niftyData = (NiftyCloudData) readData(NIFTY_FILE);
		if (niftyData == null) {
			niftyData = new NiftyCloudData();
		}
		serializableData = (SerializableData) readData(DATA_FILE);
		if (serializableData == null) {
			serializableData = new SerializableData();
		}
		// serverUrl is static and kept if it is already set, so it outlives a recreated activity;
		// the string resource is used only while it is null.
		if (serverUrl == null) {
			serverUrl = getString(R.string.server_url);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		m_GLView.onResume();
		resumeFlag = true;
		// GL のコンテキストが新しくなるので 2D テクスチャを読み直す
		m_Tex2DInit = true;
		m_Tex2DLoadFlag = true;
		// Starts BitmapLoadTexture2D from slot 0 again, so all 83 slots are loaded anew after
		// every resume.
		m_Tex2DCount = 0;
	}

	@Override
	protected void onPause() {
		super.onPause();
		m_GLView.onPause();
		// BGM is paused only while the player is actually playing; the saved data is written on
		// every pause either way.
		if (m_MediaPlayer != null && m_MediaPlayer.isPlaying()) {
			m_bgmsound.Pause();
		}
		saveData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		m_soundPool.release();
		if (m_MediaPlayer != null) {
			m_MediaPlayer.release();
			m_MediaPlayer = null;
		}
		// 次の起動でエンジンを初めから始める
		if (m_isForceExit) {
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is always consumed, so the system never closes the activity by it; the game
		// learns of it through mPushBackKey.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!mPushBackWindow) {
				mPushBackKey = true;
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/*---------------------------------------------- テクスチャ **/

	/** 次の 2D テクスチャを読む。最後まで読んだら true */
	public boolean BitmapLoadTexture2D() {
		if (m_Tex2DCount < TEX_2D_MAX) {
			m_GLView.mRenderer.load2dResourceNDK(m_Tex2DCount++);
		}
		return m_Tex2DCount >= TEX_2D_MAX;
	}

	public void BitmapLoadTextureMap() {
		// Four calls load all map textures; later calls do nothing.
		if (m_MapTexCount < MAP_TEX.length) {
			vMapTexLoad(m_MapTexCount++);
		}
	}

	public void vMapTexLoad(int n) {
		loadTexture(TEX_MAP + n, MAP_TEX[n]);
	}

	public void BitmapLoadTextureBoat() {
		// Loads all three boat textures at once for the boat ID the engine reports now.
		int[] boat = BOAT_TEX[GetNowBoatID()];
		for (int i = 0; i < boat.length; i++) {
			loadTexture(TEX_BOAT + i, boat[i]);
		}
	}

	public void BitmapLoadLure(int i) {
		loadTexture(TEX_LURE + i, LURE_TEX[i]);
		loadFlag[i] = true;
	}

	/**
	 * Decodes the resource and copies its ARGB pixels into pixels2D, which is replaced by a new
	 * array on every call. The bitmap is recycled before the pixels go to Tex2DLoader2. A 16x16
	 * image, for example, is sent as w 16, h 16 and 256 ints.
	 */
	private void loadTexture(int texNum, int resId) {
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resId);
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		pixels2D = new int[w * h];
		bitmap.getPixels(pixels2D, 0, w, 0, 0, w, h);
		bitmap.recycle();
		GTRenderer.Tex2DLoader2(texNum, w, h, pixels2D);
	}

	public int GetNowBoatID() {
		return ndkGetBoatID();
	}

	/*---------------------------------------------- モデル **/

	public void LoadMapStmFile() {
		if (m_MapStmCount < MAP_STM_MAX) {
			m_GLView.mRenderer.LoadStmMap(m_MapStmCount++);
		}
	}

	public void LoadDivideFile() {
		if (m_FishStmCount < FISH_STM_MAX) {
			m_GLView.mRenderer.LoadStmFish(m_FishStmCount++);
		}
	}

	/*---------------------------------------------- 広告・購入・ページ **/

	private void showInterstitial(int kind) {
		mIsInterstitial = true;
		mIsInterstitialView = true;
		int now = (int) (System.currentTimeMillis() / 1000);
		if (kind == 1) {
			serializableData.setAdmobtime(now);
		} else {
			serializableData.setAdgtime(now);
		}
		InterstitialAd.show(this, kind, new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				mIsInterstitial = false;
				mIsInterstitialView = false;
				AdInterstitialTimer = AD_INTERSTITIAL_FRAMES;
			}
		});
	}

	/** アップグレード (requestId[0]) を持っているか */
	public boolean GetUpgrade() {
		return mHelper.isOwned(requestId[0]);
	}

	public static void StartPurchase(String sku) {
		// Only a paid purchase of the upgrade (requestId[0]) changes anything here: it turns the
		// ads off in the renderer.
		mHelper.launchPurchaseFlow(sku, new BillingHelper.OnPurchaseFinishedListener() {
			@Override
			public void onPurchaseFinished(String sku, boolean paid) {
				if (paid && sku.equals(requestId[0])) {
					GTRenderer.SetAdmob(false);
				}
			}
		});
	}

	public static void MarketView() {
		// Builds a market details link from this app's own package name.
		viewPage("market://details?id=" + activity.getPackageName());
	}

	public static void MoreGamesView() {
		viewPage(activity.getString(R.string.more_games_url));
	}

	public static void ShowPolicy() {
		viewPage(activity.getString(R.string.policy_url));
	}

	/**
	 * Opens the URL with an ACTION_VIEW intent through the static activity.
	 */
	private static void viewPage(String url) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	/*---------------------------------------------- 選手名 **/

	private void showNameDialog() {
		// The field starts with the current name. Only OK stores the new text in the renderer
		// buffer and niftyData and saves it at once; the dialog has no other button.
		final EditText edit = new EditText(this);
		edit.setText(GTRenderer.playerNameBuf);
		m_nameDialog = new AlertDialog.Builder(this)
				.setTitle(R.string.player_name)
				.setView(edit)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						GTRenderer.playerNameBuf = edit.getText().toString();
						niftyData.setLocalPlayerName(GTRenderer.playerNameBuf);
						saveData();
					}
				})
				.show();
	}

	/*---------------------------------------------- 保存データ **/

	private Object readData(String file) {
		// Any exception, such as a missing file or a class that no longer matches, ends in null,
		// and onCreate then uses a new object.
		try {
			ObjectInputStream in = new ObjectInputStream(openFileInput(file));
			try {
				return in.readObject();
			} finally {
				in.close();
			}
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Static so that post and the name dialog can save; it needs m_context, which onCreate sets.
	 */
	static void saveData() {
		writeData(NIFTY_FILE, niftyData);
		writeData(DATA_FILE, serializableData);
	}

	/**
	 * A failed write is only logged, and the caller is not told.
	 */
	private static void writeData(String file, Object data) {
		try {
			ObjectOutputStream out = new ObjectOutputStream(m_context.openFileOutput(file, MODE_PRIVATE));
			out.writeObject(data);
			out.close();
		} catch (Exception e) {
			Log.d("testpas", "writeData " + file + " " + e);
		}
	}

	/*---------------------------------------------- オンライン **/

	// 自分の記録の objectId を保つ場所
	static final int ID_NONE = 0;
	static final int ID_EVENT = 1;
	static final int ID_EVENT_FISH = 2;
	static final int ID_OVERALL = 3;
	static final int ID_PROFILE = 4;
	static final int ID_TOTAL = 5;

	/**
	 * ID_NONE and any unknown slot give null, so no objectId field is added. The profile and total
	 * slots ignore index.
	 */
	private static String getObjectId(int slot, int index) {
		switch (slot) {
		case ID_EVENT: return niftyData.getEventObjectId(index);
		case ID_EVENT_FISH: return niftyData.getEventFishObjectId(index);
		case ID_OVERALL: return niftyData.getOverallObjectId(index);
		case ID_PROFILE: return niftyData.getProfileObjectId();
		case ID_TOTAL: return niftyData.getTotalObjectId();
		}
		return null;
	}

	/**
	 * ID_NONE and unknown slots store nothing.
	 */
	private static void setObjectId(int slot, int index, String objectId) {
		switch (slot) {
		case ID_EVENT: niftyData.setEventObjectId(index, objectId); break;
		case ID_EVENT_FISH: niftyData.setEventFishObjectId(index, objectId); break;
		case ID_OVERALL: niftyData.setOverallObjectId(index, objectId); break;
		case ID_PROFILE: niftyData.setProfileObjectId(objectId); break;
		case ID_TOTAL: niftyData.setTotalObjectId(objectId); break;
		}
	}

	/**
	 * Posts the call name with its fields (name, value, ...) and the kept objectId of slot/index,
	 * and hands the answer to the engine. A Set keeps the objectId that its answer carries.
	 */
	private static void post(final String name, final int slot, final int index, Object... params) {
		String objectId = getObjectId(slot, index);
		// For example, SetEventData passes 10 params; with a kept event id the array has 12
		// entries, and the last pair is "objectId" and that id.
		final String[] fields = new String[params.length + (objectId == null ? 0 : 2)];
		for (int i = 0; i < params.length; i++) {
			fields[i] = String.valueOf(params[i]);
		}
		if (objectId != null) {
			fields[params.length] = "objectId";
			fields[params.length + 1] = objectId;
		}
		// This post time is in milliseconds, while the interstitial times are in seconds.
		serializableData.setPosttime(System.currentTimeMillis());
		// ハンドラはメインスレッドで作る
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				new HttpPostTask(serverUrl + name, fields, new HttpPostHandler() {
					@Override
					public void onPostCompleted(String http_response) {
						// Only Set calls with a real slot store the answer body as the new
						// objectId and save it at once. Get calls send their kept id but never
						// change it, and a failed call stores nothing.
						if (name.startsWith("Set") && slot != ID_NONE) {
							setObjectId(slot, index, http_response);
							saveData();
						}
						ndkOnlineResult(name, true, http_response);
					}

					@Override
					public void onPostFailed(String http_response) {
						ndkOnlineResult(name, false, http_response);
					}
				}).start();
			}
		});
	}

	/** イベント.サーバ時間取得 */
	public static void GetNiftyTime() {
		post("GetNiftyTime", ID_NONE, 0);
	}

	public static void GetEventManagerData() {
		post("GetEventManagerData", ID_NONE, 0);
	}

	public static void GetEventData(int eventID) {
		post("GetEventData", ID_NONE, 0, "eventID", eventID);
	}

	public static void GetEventOwnData(int eventID) {
		post("GetEventOwnData", ID_EVENT, eventID, "eventID", eventID);
	}

	public static void GetEventRankingData(int eventID) {
		post("GetEventRankingData", ID_NONE, 0, "eventID", eventID);
	}

	public static void SetEventData(int eventID, int fishType, int size, int item, String name) {
		post("SetEventData", ID_EVENT, eventID, "eventID", eventID, "fishType", fishType, "size", size,
				"item", item, "name", name);
	}

	public static void SetEventErrorData(int eventID, int playerFlg, int stage, int countS, int errorFlg,
			String name) {
		post("SetEventErrorData", ID_EVENT, eventID, "eventID", eventID, "playerFlg", playerFlg,
				"stage", stage, "countS", countS, "errorFlg", errorFlg, "name", name);
	}

	public static void SetEventFishData(int eventID, int stage, int hp, String name) {
		post("SetEventFishData", ID_EVENT_FISH, eventID, "eventID", eventID, "stage", stage, "hp", hp,
				"name", name);
	}

	public static void GetEventOwnRank(int eventID, int subBoatID) {
		post("GetEventOwnRank", ID_EVENT, eventID, "eventID", eventID, "subBoatID", subBoatID);
	}

	public static void GetEventOwnNowRank(int eventID, int fishType, int size, int item) {
		post("GetEventOwnNowRank", ID_NONE, 0, "eventID", eventID, "fishType", fishType, "size", size,
				"item", item);
	}

	public static void SetEventPrizeFlg(int eventID) {
		post("SetEventPrizeFlg", ID_EVENT, eventID, "eventID", eventID, "prize", 1);
	}

	/** 自分のイベント記録すべての賞フラグ */
	public static void EventGetAllPrizeFlg() {
		// Joins the kept event objectIds for eventIDs 0..13 with commas and skips those with no
		// id. For example, ids kept for events 2 and 5 give "idA,idB"; with none kept, an empty
		// string is sent. The StringBuilder is sent as its text through String.valueOf.
		StringBuilder ids = new StringBuilder();
		for (int i = 0; i < 14; i++) {
			if (niftyData.getEventObjectId(i) != null) {
				ids.append(ids.length() == 0 ? "" : ",").append(niftyData.getEventObjectId(i));
			}
		}
		post("EventGetAllPrizeFlg", ID_NONE, 0, "objectIds", ids);
	}

	public static void GetOverallData(int tournamentID) {
		post("GetOverallData", ID_NONE, 0, "tournamentID", tournamentID);
	}

	public static void GetEventOverallOwnData(int tournamentID) {
		post("GetEventOverallOwnData", ID_OVERALL, tournamentID, "tournamentID", tournamentID);
	}

	public static void SetOverallData(int tournamentID, int maxLength, int bioID, String subName) {
		post("SetOverallData", ID_OVERALL, tournamentID, "tournamentID", tournamentID,
				"maxLength", maxLength, "bioID", bioID, "subName", subName);
	}

	public static void GetOverallOwnRank(int tournamentID) {
		post("GetOverallOwnRank", ID_OVERALL, tournamentID, "tournamentID", tournamentID);
	}

	public static void SetProfileData(String fileName, int level, int cntFishing, int maxBasslongi,
			int maxBasstakara, int maxBasskoshi) {
		post("SetProfileData", ID_PROFILE, 0, "fileName", fileName, "level", level, "cntFishing", cntFishing,
				"maxBasslongi", maxBasslongi, "maxBasstakara", maxBasstakara, "maxBasskoshi", maxBasskoshi);
	}

	public static void GetProfileData(String fileName) {
		post("GetProfileData", ID_NONE, 0, "fileName", fileName);
	}

	public static void GetProfileOwnData() {
		post("GetProfileOwnData", ID_PROFILE, 0);
	}

	public static void SetRankingPointData(String name) {
		post("SetRankingPointData", ID_TOTAL, 0, "name", name);
	}

	public static void SetRankingPointErrorData(String name) {
		post("SetRankingPointErrorData", ID_TOTAL, 0, "name", name);
	}

	public static void GetRankingPointData(int rankingId) {
		post("GetRankingPointData", ID_NONE, 0, "rankingId", rankingId);
	}

	public static void GetRankingTorophyData(int rankingId) {
		post("GetRankingTorophyData", ID_NONE, 0, "rankingId", rankingId);
	}

	/** nameId の選手の記録 */
	public static void GetRankingPointDataFromID(int rankingId, String nameId) {
		// Uses ID_NONE, so the caller's nameId is the only objectId field sent, and the player's
		// own kept id is not added.
		post("GetRankingPointDataFromID", ID_NONE, 0, "rankingId", rankingId, "objectId", nameId);
	}

	public static void GetRankingPointOwnRank(int rankingId) {
		post("GetRankingPointOwnRank", ID_TOTAL, 0, "rankingId", rankingId);
	}

	public static void GetRankingTorophyOwnRank(int rankingId) {
		post("GetRankingTorophyOwnRank", ID_TOTAL, 0, "rankingId", rankingId);
	}

	public static void GetRankingPointOwnData(int rankingId) {
		post("GetRankingPointOwnData", ID_TOTAL, 0, "rankingId", rankingId);
	}

	public static void GetRankingTorophyOwnData(int rankingId) {
		post("GetRankingTorophyOwnData", ID_TOTAL, 0, "rankingId", rankingId);
	}
}
