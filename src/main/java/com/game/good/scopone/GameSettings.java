/*
 * Holds every user-chosen game, display and connection option as plain fields, filled in one pass
 * by load() from the app's default shared preferences, with each absent key falling back to a
 * string resource default. Integer options are stored as strings and parsed, so the int fields
 * hold the small item codes declared in the constant groups beside them, not literal quantities. A
 * parallel set of net* fields carries rule values pushed in through setters for a networked game.
 * Their getters return those values only when netFlg is set or the opponent is not the computer,
 * and otherwise return the locally loaded value. Static helpers read and write a separate private
 * "syspref" file that load() never touches.
 */
package com.game.good.scopone;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Implements Cloneable so that clone() can use Object.clone, which copies every field shallowly; a
 * clone shares the same Context and String references as the original.
 */
public class GameSettings implements Cloneable {

	// コンテキスト
	Context context;

	// コンストラクタ
	public GameSettings(Context context) {
		// The context is kept for the life of the object because every preference read in load()
		// and its helpers goes through it; if it is null, the first call to load() fails with a
		// NullPointerException.
		this.context = context;

		// ネット対応
		netFlg = false;
	}

	// -----------------------------------------------------------------------
	// 定数
	// -----------------------------------------------------------------------

	// アプリケーション名
	static final String APPLICATIN_NAME = "scopone";

	// プレイ対戦相手
	static final int OPPONENT_AI = 1; // コンピュータ
	/**
	 * Together with OPPONENT_AI, these codes are compared in this class only against OPPONENT_AI.
	 * Any of these four values makes every getNet* getter return its net* field instead of the
	 * loaded local value.
	 */
	static final int OPPONENT_BLUETOOTH = 2; // Bluetooth
	static final int OPPONENT_TCPIP = 3; // TCPIP
	static final int OPPONENT_ONLINE_PRIVATE = 4; // ONLINE PRIVATE
	static final int OPPONENT_ONLINE_PUBLIC = 5; // ONLINE PUBLIC

	// スタートホスト
	static final String ONLINE_START_HOST = "203.0.113.10";
	static final int ONLINE_START_PORT = 14438;

	// ゲームアプリ名
	static final String ONLINE_GAME_NAME = "scopone";

	// 通知間隔
	static final int ONLINE_NOTIFY_INTERVAL = 15;

	// -----------------------------------------------------------------------
	// プレイ設定
	// -----------------------------------------------------------------------
	// 対戦相手
	int opponent;

	// プレイ人数項目
	static final int PLAYERS_TWO = 1; // ２人
	/**
	 * These are item codes, not head counts: getPlayerNumber(int) turns them into counts, so
	 * PLAYERS_FOUR (3) becomes 4.
	 */
	static final int PLAYERS_THREE = 2; // ３人
	static final int PLAYERS_FOUR = 3; // ４人

	// プレイ人数
	int players;

	// 開始ディーラー項目
	static final int FIRST_DEALER_CLOCKWISE = 1; // 時計回り
	/**
	 * The stored "first_dealer" preference string is parsed to one of these codes, 1 through 7.
	 */
	static final int FIRST_DEALER_COUNTER_CLOCKWISE = 2; // 反時計回り
	static final int FIRST_DEALER_SOUTH_PLAYER = 3; // 手前のプレイヤー
	static final int FIRST_DEALER_WEST_PLAYER = 4; // 左のプレイヤー
	static final int FIRST_DEALER_NORTH_PLAYER = 5; // 前のプレイヤー
	static final int FIRST_DEALER_EAST_PLAYER = 6; // 右のプレイヤー
	static final int FIRST_DEALER_RANDOM = 7; // ランダム

	// 開始ディーラー
	int firstDealer;

	// 配分項目
	static final int DEAL_3 = 1; // 3分
	/**
	 * Codes stored in deal and, after initNetValue(), in netDeal; getNetDeal() picks between the
	 * two fields.
	 */
	static final int DEAL_9 = 2; // 9分
	static final int DEAL_10 = 3; // 10分

	// 配分
	int deal;

	// スコピーネ・ダッシの計上項目
	static final int SCOPA_DASSI_NOT_SCORE = 1; // 計上しない
	static final int SCOPA_DASSI_SCORE = 2; // 役に計上する

	// スコアリング
	int scoring;

	// ネット人数
	int netPlayers;

	// ネット配分
	int netDeal;

	// ネット得点
	int netScoring;

	// スコピーネ・ダッシのエース項目
	static final int SCOPA_DASSI_ACE_CANNOT_SWEEP = 1; // エースのスコピーネ計上しない
	static final int SCOPA_DASSI_ACE_CAN_SWEEP = 2; // エースのスコピーネ計上する

	// プリメーラ項目
	int primieraAce;
	/**
	 * One field per card rank, each read from its own "primiera_*" key by load(); the net
	 * counterparts below replace them in the getNetPrimiera* getters for non-computer games.
	 */
	int primieraTwo;
	int primieraThree;
	int primieraFour;
	int primieraFive;
	int primieraSix;
	int primieraSeven;
	int primieraJack;
	int primieraQueen;
	int primieraKing;

	// ネットプリメーラ項目
	int netPrimieraAce;
	/**
	 * These are filled only through the setNetPrimiera* setters; neither load() nor initNetValue()
	 * touches them, so until set they keep Java's default of 0.
	 */
	int netPrimieraTwo;
	int netPrimieraThree;
	int netPrimieraFour;
	int netPrimieraFive;
	int netPrimieraSix;
	int netPrimieraSeven;
	int netPrimieraJack;
	int netPrimieraQueen;
	int netPrimieraKing;

	// スコピーネ『レベッロ』
	boolean rebello;

	// スコピーネ『ナポラ』
	boolean napola;

	// スコピーネ『スコピーネ・ダッシ』
	boolean scopaDassi;
	/**
	 * Both are integer item codes parsed from preference strings, unlike the boolean rule flags
	 * around them.
	 */
	int scopaDassiAce;
	int scopaDassiSweep;

	// スコピーネ『スコピーネ・ディ15』
	boolean scopaDiQuindici;

	// スコピーネ
	boolean netRebello;
	/**
	 * Filled only through their setters; until then the flags are false and the ints are 0.
	 */
	boolean netNapola;
	boolean netScopaDassi;
	int netScopaDassiAce;
	int netScopaDassiSweep;
	boolean netScopaDiQuindici;

	// 難易度レベル
	static final int DIFFICULTY_LEVEL1 = 1;
	/**
	 * Codes 1 to 9 are parsed from the "difficulty" preference; the last two are not levels but
	 * modes.
	 */
	static final int DIFFICULTY_LEVEL2 = 2;
	static final int DIFFICULTY_LEVEL3 = 3;
	static final int DIFFICULTY_LEVEL4 = 4;
	static final int DIFFICULTY_LEVEL5 = 5;
	static final int DIFFICULTY_LEVEL6 = 6;
	static final int DIFFICULTY_LEVEL7 = 7;
	static final int DIFFICULTY_RANDOM = 8;
	static final int DIFFICULTY_CUSTOM = 9;

	// 難易度
	int difficulty;

	// ＡＩレベル
	static final int AI_LEVEL1 = 1;
	/**
	 * Item codes for the three computer seats; AI_LEVELX shares the value 4 with NET_AI_RANDOM, so
	 * the two groups must not be mixed.
	 */
	static final int AI_LEVEL2 = 2;
	static final int AI_LEVEL3 = 3;
	static final int AI_LEVELX = 4;

	// ＡＩレベル
	int aiLevelW;
	/**
	 * One level per computer seat; getAILevel(int) maps a GameEngine seat constant onto these
	 * three fields.
	 */
	int aiLevelN;
	int aiLevelE;

	// ネットAIレベル項目
	static final int NET_AI_LEVEL1 = 1; // レベル1
	/**
	 * A separate code set for network games: 4 here means random, while in the AI_LEVEL group 4 is
	 * AI_LEVELX.
	 */
	static final int NET_AI_LEVEL2 = 2; // レベル2
	static final int NET_AI_LEVEL3 = 3; // レベル3
	static final int NET_AI_RANDOM = 4; // ランダム
	static final int NET_AI_CUSTOM = 5; // カスタム

	// ネットAIレベル
	int netAILevel;
	/**
	 * netAILevel is the shared choice and the W/N/E fields are per seat, all read by load() from
	 * their own "net_ai_level*" keys.
	 */
	int netAILevelW;
	int netAILevelN;
	int netAILevelE;

	// -----------------------------------------------------------------------
	// プレイヤー設定
	// -----------------------------------------------------------------------
	// プレイヤー名
	String playerName;

	// ＡＩ名
	String aiNameW;
	/**
	 * Names for the three computer seats, returned by getAIName(int) per seat.
	 */
	String aiNameN;
	String aiNameE;

	// 名前の表示
	boolean showingNames;

	// テーブル上でのプレイヤー名表示サイズ
	int playerNameSize;

	// -----------------------------------------------------------------------
	// 設定
	// -----------------------------------------------------------------------
	// 役のおすすめ表示
	boolean autoComb;

	// 手持ちのカードを自動ソート順番項目
	static final int SORT_ASCENDING_ORDER = 1; // 昇順
	/**
	 * Codes for the "auto_sort" preference; SORT_DISABLE (3) means no automatic sorting.
	 */
	static final int SORT_DECENDING_ORDER = 2; // 降順
	static final int SORT_DISABLE = 3; // 無効

	// 手持ちのカードを自動ソートの順番
	int autoSort;

	// アニメーション項目
	static final int ANIMATION_VERY_SLOW = 1; // 極めて遅い
	/**
	 * Codes 1 to 7 for "animation"; the separate animationRate and animationPlay fields are read
	 * independently by load() whatever code is chosen.
	 */
	static final int ANIMATION_SLOW = 2; // 遅い
	static final int ANIMATION_MEDIUM = 3; // 普通
	static final int ANIMATION_FAST = 4; // 速い
	static final int ANIMATION_VERY_FAST = 5; // 極めて速い
	static final int ANIMATION_DISABLE = 6; // 無効
	static final int ANIMATION_CUSTOM = 7; // カスタム

	// アニメーション設定
	int animation;

	// アニメーション速度
	int animationRate;

	// アニメーション再生回数
	int animationPlay;

	// フレーム数
	int frameRate;

	// 背景項目
	static final int BACKGROUND_DEFAULT = 1; // デフォルト
	/**
	 * Background codes are not contiguous: default is 1, custom is 34 and the images run from 100
	 * to 104, so any range check has to allow for the gaps.
	 */
	static final int BACKGROUND_CUSTOM = 34; // カスタム
	static final int BACKGROUND_IMAGE1 = 100; // 背景画像1
	static final int BACKGROUND_IMAGE2 = 101; // 背景画像2
	static final int BACKGROUND_IMAGE3 = 102; // 背景画像3
	static final int BACKGROUND_IMAGE4 = 103; // 背景画像4
	static final int BACKGROUND_IMAGE5 = 104; // 背景画像5

	// 背景
	int background;

	// 背景色赤
	int bgColorRed;

	// 背景色緑
	int bgColorGreen;

	// 背景色青
	int bgColorBlue;

	// ボタン位置項目
	static final int BUTTON_POSITION_TOP = 1; // 上
	/**
	 * Codes for "button_position"; BUTTON_POSITION_DISABLE (3) is a choice of its own, not a
	 * position.
	 */
	static final int BUTTON_POSITION_BOTTOM = 2; // 下
	static final int BUTTON_POSITION_DISABLE = 3; // 無効

	// ボタン位置
	int buttonPosition;

	// ボタンサイズ項目
	static final int BUTTON_SIZE_SMALL = 1; // 小
	static final int BUTTON_SIZE_LARGE = 2; // 大

	// ボタンサイズ
	int buttonSize;

	// ボタン画像項目
	static final int BUTTON_IMAGE1 = 1; // ボタン画像1
	static final int BUTTON_IMAGE2 = 2; // ボタン画像2

	// ボタン画像
	int buttonImage;

	// 確定ボタン
	boolean confirm;

	// コントロール項目
	static final int CONTROL_TAP1 = 1; // タップ１
	static final int CONTROL_TAP2 = 2; // タップ２

	// コントロール設定
	int control;

	// カードバック
	static final int CARD_BACK_IMAGE1 = 1; // カードバック画像1
	/**
	 * Sixteen card-back codes, numbered 1 to 16 in step with the image number.
	 */
	static final int CARD_BACK_IMAGE2 = 2; // カードバック画像2
	static final int CARD_BACK_IMAGE3 = 3; // カードバック画像3
	static final int CARD_BACK_IMAGE4 = 4; // カードバック画像4
	static final int CARD_BACK_IMAGE5 = 5; // カードバック画像5
	static final int CARD_BACK_IMAGE6 = 6; // カードバック画像6
	static final int CARD_BACK_IMAGE7 = 7; // カードバック画像7
	static final int CARD_BACK_IMAGE8 = 8; // カードバック画像8
	static final int CARD_BACK_IMAGE9 = 9; // カードバック画像9
	static final int CARD_BACK_IMAGE10 = 10; // カードバック画像10
	static final int CARD_BACK_IMAGE11 = 11; // カードバック画像11
	static final int CARD_BACK_IMAGE12 = 12; // カードバック画像12
	static final int CARD_BACK_IMAGE13 = 13; // カードバック画像13
	static final int CARD_BACK_IMAGE14 = 14; // カードバック画像14
	static final int CARD_BACK_IMAGE15 = 15; // カードバック画像15
	static final int CARD_BACK_IMAGE16 = 16; // カードバック画像16

	// カードバック
	int cardBack;

	// カードフェイス
	static final int CARD_FACE_IMAGE1 = 10; // カードフェイス画像1
	/**
	 * Card-face codes go up in steps of ten (10 to 70), unlike the other groups that start at 1
	 * and rise by one.
	 */
	static final int CARD_FACE_IMAGE2 = 20; // カードフェイス画像2
	static final int CARD_FACE_IMAGE3 = 30; // カードフェイス画像3
	static final int CARD_FACE_IMAGE4 = 40; // カードフェイス画像4
	static final int CARD_FACE_IMAGE5 = 50; // カードフェイス画像5
	static final int CARD_FACE_IMAGE_N = 60; // カードフェイス画像N
	static final int CARD_FACE_IMAGE_P = 70; // カードフェイス画像P
	int cardFace;

	// 得点表画像
	static final int SCORE_IMAGE1 = 1; // 得点表画像1
	static final int SCORE_IMAGE2 = 2; // 得点表画像2
	static final int SCORE_IMAGE3 = 3; // 得点表画像3

	// 得点表面
	int scoreImage;

	// グラフィック品質項目
	static final int GRAPHICS_QUALITY_HIGH = 1;
	/**
	 * Codes 1 and 2 for "graphics_quality", with high quality first.
	 */
	static final int GRAPHICS_QUALITY_LOW = 2;

	// グラフィック品質
	int graphicsQuality;

	// セーブ
	boolean save;

	// 画面の向き項目
	static final int SCREEN_AUTO = 1; // 自動
	/**
	 * Codes 1 to 5 for "screen_orientation"; portrait and landscape alternate after SCREEN_AUTO.
	 */
	static final int SCREEN_PORTRAIT1 = 2; // 縦１
	static final int SCREEN_LANDSCAPE1 = 3; // 横１
	static final int SCREEN_PORTRAIT2 = 4; // 縦２
	static final int SCREEN_LANDSCAPE2 = 5; // 横２

	// 画面の向き
	int screenOrientation;

	// 画面サイズ項目
	static final int SCREEN_SIZE_AUTO_LAYOUT = 1; // 自動調整1
	/**
	 * The declared order does not follow the values: AUTO_LAYOUT is 1, AUTO_DISPLAY is 2 and
	 * AUTO_LAYOUT_2 is 3.
	 */
	static final int SCREEN_SIZE_AUTO_LAYOUT_2 = 3; // 自動調整2
	static final int SCREEN_SIZE_AUTO_DISPLAY = 2; // 自動全域

	// 画面サイズ
	int screenSize;

	// 効果音
	boolean sound;

	// 音量
	int soundVolume;

	// タイトルバー
	boolean titleBar;

	// テーマ項目
	static final int THEME_DEFAULT = 1; // デフォルト
	/**
	 * Codes 1 to 8 for "theme", grouped in pairs of dark and light variants after the first three
	 * defaults.
	 */
	static final int THEME_DEFAULT_LIGHT = 2; // デフォルトライト
	static final int THEME_DEFAULT_DAYNIGHT = 3; // デフォルトデイナイト
	static final int THEME_BASE = 4; // ベース
	static final int THEME_HOLO = 5; // ホロ
	static final int THEME_HOLO_LIGHT = 6; // ホロライト
	static final int THEME_MATERIAL = 7; // マテリアル
	static final int THEME_MATERIAL_LIGHT = 8; // マテリアルライト

	// テーマ
	int theme;

	// 全画面
	boolean fullScreen;

	// ズーム状態
	static final int ZOOM_STRETCH1 = 1; // ストレッチ１
	/**
	 * Codes for "zoom"; zoomWidth, zoomHeight and zoomStretch are loaded separately and held
	 * whatever code is chosen.
	 */
	static final int ZOOM_STRETCH2 = 2; // ストレッチ２
	static final int ZOOM_DISABLE = 3; // 無効
	static final int ZOOM_CUSTOM = 4; // カスタム

	// ズーム
	int zoom;

	// ズーム幅
	int zoomWidth;

	// ズーム高さ
	int zoomHeight;

	// ズームストレッチ
	boolean zoomStretch;

	// Bluetoothパワーオン
	boolean turningOn;

	// 検出されるようにして実行項目
	static final int DISCOVERABLE_120 = 1; // ２分
	/**
	 * getDiscoverableDuration() turns these codes into seconds; DISCOVERABLE_DISABLE (5) has no
	 * case there and yields 0.
	 */
	static final int DISCOVERABLE_180 = 2; // ３分
	static final int DISCOVERABLE_240 = 3; // ４分
	static final int DISCOVERABLE_300 = 4; // ５分
	static final int DISCOVERABLE_DISABLE = 5; // 検出されない

	// 検出されるようにして実行
	int discoverable;

	// TCP/IPポート
	int port;

	// オンラインプレイ名
	String onlineName;

	// ログサイズ
	int logSize;

	// デフォルト言語項目
	static final int LANGUAGE_AUTO = 1; // システムデフォルト
	/**
	 * Codes 1 to 4 for "language", parsed from the preference string like the other integer
	 * options.
	 */
	static final int LANGUAGE_DEFAULT = 2; // デフォルト
	static final int LANGUAGE_JAPANESE = 3; // 日本語
	static final int LANGUAGE_ITALIANO = 4; // イタリア語

	// デフォルト言語
	int language;

	// -----------------------------------------------------------------------
	// プリファレンス ファイル等
	// -----------------------------------------------------------------------

	// SYS設定フィールド
	static final String FILENAME_SYSPREF = "syspref";

	// --------------------------------------------------------------------
	// ネットフラグ
	// --------------------------------------------------------------------
	boolean netFlg;

	// ＮＥＴフラグセット
	public void setNetFlg(boolean netFlg) {
		// When true, every getNet* getter returns the net* field even if the opponent is the
		// computer; the constructor starts it at false.
		this.netFlg = netFlg;
	}

	// --------------------------------------------------------------------
	// クローン
	// --------------------------------------------------------------------
	public GameSettings clone() {
		// Object.clone cannot throw here because the class implements Cloneable, so the catch
		// branch returning null is not reached in practice.
		try {
			return (GameSettings) super.clone();
		} catch (CloneNotSupportedException e) {
			return null;
		}
	}

	// --------------------------------------------------------------------
	// 設定読み込み
	// --------------------------------------------------------------------
	public void load() {
		// Reads each option from the default shared preferences by key, with the default taken
		// from the matching pd_* string resource. The keys must match the ones the preference
		// screens save under. A stored integer option that is not numeric throws
		// NumberFormatException part way through, leaving the fields read before it already
		// updated.
		opponent = getIntegerPreference("opponent", R.string.pd_opponent); // プレイ対戦相手
		// Player count is not read from preferences at all; it is always fixed to PLAYERS_FOUR, so
		// getPlayerNumber() returns 4 after load().
		players = PLAYERS_FOUR; // プレイ人数
		difficulty = getIntegerPreference("difficulty", R.string.pd_difficulty); // 難易度
		aiLevelW = getIntegerPreference("ai_level_w", R.string.pd_ai_level_w); // ＡＩレベル
		aiLevelN = getIntegerPreference("ai_level_n", R.string.pd_ai_level_n); // ＡＩレベル
		aiLevelE = getIntegerPreference("ai_level_e", R.string.pd_ai_level_e); // ＡＩレベル

		// ネットプレイ
		netAILevel = getIntegerPreference("net_ai_level",
				R.string.pd_net_ai_level); // ＡＩレベル
		// The per-seat network levels use the same default resources as the local per-seat levels,
		// so with nothing stored the two sets start equal.
		netAILevelW = getIntegerPreference("net_ai_level_w",
				R.string.pd_ai_level_w); // ＡＩレベル
		netAILevelN = getIntegerPreference("net_ai_level_n",
				R.string.pd_ai_level_n); // ＡＩレベル
		netAILevelE = getIntegerPreference("net_ai_level_e",
				R.string.pd_ai_level_e); // ＡＩレベル

		// String options are taken as stored; with no stored value the resource text is used
		// directly.
		playerName = getStringPreference("player_name", R.string.pd_player_name); // プレイヤー名
		aiNameW = getStringPreference("ai_name_w", R.string.pd_ai_name_w); // ＡＩ名
		aiNameN = getStringPreference("ai_name_n", R.string.pd_ai_name_n); // ＡＩ名
		aiNameE = getStringPreference("ai_name_e", R.string.pd_ai_name_e); // ＡＩ名
		// Booleans are read with getBoolean, so these keys must hold real boolean values, while
		// the integer keys hold strings.
		showingNames = getBooleanPreference("showing_names",
				R.string.pd_showing_names); // 名前の表示
		playerNameSize = getIntegerPreference("player_name_size",
				R.string.pd_player_name_size); // プレイヤー名サイズ
		firstDealer = getIntegerPreference("first_dealer",
				R.string.pd_first_dealer); // 開始ディーラー
		deal = getIntegerPreference("deal", R.string.pd_deal); // 配分
		scoring = getIntegerPreference("scoring", R.string.pd_scoring); // スコアリング
		primieraAce = getIntegerPreference("primiera_ace",
				R.string.pd_primiera_ace); // プリメーラ項目1
		primieraTwo = getIntegerPreference("primiera_two",
				R.string.pd_primiera_two); // プリメーラ項目2
		primieraThree = getIntegerPreference("primiera_three",
				R.string.pd_primiera_three); // プリメーラ項目3
		primieraFour = getIntegerPreference("primiera_four",
				R.string.pd_primiera_four); // プリメーラ項目4
		primieraFive = getIntegerPreference("primiera_five",
				R.string.pd_primiera_five); // プリメーラ項目5
		primieraSix = getIntegerPreference("primiera_six",
				R.string.pd_primiera_six); // プリメーラ項目6
		primieraSeven = getIntegerPreference("primiera_seven",
				R.string.pd_primiera_seven); // プリメーラ項目7
		primieraJack = getIntegerPreference("primiera_jack",
				R.string.pd_primiera_jack); // プリメーラ項目J
		primieraQueen = getIntegerPreference("primiera_queen",
				R.string.pd_primiera_queen); // プリメーラ項目Q
		primieraKing = getIntegerPreference("primiera_king",
				R.string.pd_primiera_king); // プリメーラ項目K
		// Each scopone rule flag is read from its own key; the net* copies of these rules are not
		// set here.
		rebello = getBooleanPreference("rebello", R.string.pd_rebello); // スコピーネ
																		// 『レベッロ』
		napola = getBooleanPreference("napola", R.string.pd_napola); // スコピーネ
																		// 『ナポラ』
		scopaDassi = getBooleanPreference("scopa_dassi",
				R.string.pd_scopa_dassi); // スコピーネ 『スコピーネ・ダッシ』
		// The two scopa dassi settings are integer codes parsed from strings, so they follow the
		// NumberFormatException rule of getIntegerPreference.
		scopaDassiAce = getIntegerPreference("scopa_dassi_ace",
				R.string.pd_scopa_dassi_ace); // スコピーネ
												// 『スコピーネ・ダッシのエース件』
		scopaDassiSweep = getIntegerPreference("scopa_dassi_sweep",
				R.string.pd_scopa_dassi_sweep); // スコピーネ
												// 『スコピーネ・ダッシのスコピーネ』
		scopaDiQuindici = getBooleanPreference("scopa_di_quindici",
				R.string.pd_scopa_di_quindici); // スコピーネ
												// 『スコピーネ・ディ15』
		autoComb = getBooleanPreference("auto_comb", R.string.pd_auto_comb); // 役の自動表示
		autoSort = getIntegerPreference("auto_sort", R.string.pd_auto_sort); // 手持ちのカードを自動ソートの順番
		animation = getIntegerPreference("animation", R.string.pd_animation); // アニメーション設定
		animationRate = getIntegerPreference("animation_rate",
				R.string.pd_animation_rate); // アニメーション速度
		animationPlay = getIntegerPreference("animation_play",
				R.string.pd_animation_play); // アニメーション再生回数
		frameRate = getIntegerPreference("frame_rate", R.string.pd_frame_rate); // フレーム数
		background = getIntegerPreference("background", R.string.pd_background); // 背景
		bgColorRed = getIntegerPreference("bg_color_red",
				R.string.pd_bg_color_red); // 背景色赤
		bgColorGreen = getIntegerPreference("bg_color_green",
				R.string.pd_bg_color_green); // 背景色緑
		bgColorBlue = getIntegerPreference("bg_color_blue",
				R.string.pd_bg_color_blue); // 背景色青
		buttonPosition = getIntegerPreference("button_position",
				R.string.pd_button_position); // ボタン位置
		buttonSize = getIntegerPreference("button_size",
				R.string.pd_button_size); // ボタンサイズ
		buttonImage = getIntegerPreference("button_image",
				R.string.pd_button_image); // ボタン画像
		confirm = getBooleanPreference("confirm", R.string.pd_confirm); // 確定ボタン
		control = getIntegerPreference("control", R.string.pd_control); // コントロール設定
		cardBack = getIntegerPreference("card_back", R.string.pd_card_back); // カードバック
		cardFace = getIntegerPreference("card_face", R.string.pd_card_face); // カードフェイス
		scoreImage = getIntegerPreference("score_image",
				R.string.pd_score_image); // 得点表
		graphicsQuality = getIntegerPreference("graphics_quality",
				R.string.pd_graphics_quality); // グラフィック品質
		save = getBooleanPreference("save", R.string.pd_save); // セーブ
		screenOrientation = getIntegerPreference("screen_orientation",
				R.string.pd_screen_orientation); // 画面の向き
		screenSize = getIntegerPreference("screen_size",
				R.string.pd_screen_size); // 画面サイズ
		sound = getBooleanPreference("sound", R.string.pd_sound); // 効果音
		soundVolume = getIntegerPreference("sound_volume",
				R.string.pd_sound_volume); // 音量
		titleBar = getBooleanPreference("title_bar", R.string.pd_title_bar); // タイトルバー
		theme = getIntegerPreference("theme", R.string.pd_theme); // テーマ
		fullScreen = getBooleanPreference("full_screen",
				R.string.pd_full_screen); // 全画面

		// The zoom code and the custom width and height are loaded independently; nothing here
		// checks that they agree.
		zoom = getIntegerPreference("zoom", R.string.pd_zoom); // ズーム状態
		zoomWidth = getIntegerPreference("zoom_width", R.string.pd_zoom_width); // ズーム幅
		zoomHeight = getIntegerPreference("zoom_height",
				R.string.pd_zoom_height); // ズーム高さ
		zoomStretch = getBooleanPreference("zoom_stretch",
				R.string.pd_zoom_stretch); // ズームストレッチ

		turningOn = getBooleanPreference("turning_on",
				R.string.pd_turning_on); // Bluetoothパワーオン
		discoverable = getIntegerPreference("discoverable",
				R.string.pd_discoverable); // 検出されるようにして実行
		// The port is parsed as an int with no range check, so any value that Integer.parseInt
		// accepts is kept.
		port = getIntegerPreference("port", R.string.pd_port); // ＴＣＰポート番号
		onlineName = getStringPreference("online_name",
				R.string.pd_online_name); // オンラインプレイ名
		logSize = getIntegerPreference("log_size", R.string.pd_log_size); // ログサイズ
		language = getIntegerPreference("language", R.string.pd_language); // デフォルト言語
	}

	// --------------------------------------------------------------------
	// ネット対戦用初期値設定
	// --------------------------------------------------------------------
	public void initNetValue() {
		// ネット対応
		netPlayers = players;
		// Copies only players and deal into their net fields; netScoring and the net rule fields
		// keep whatever they held before. Call it after load(), or it copies values that have not
		// been read yet.
		netDeal = deal;
	}

	// 整数取得
	int getIntegerPreference(String field_name, int field_default_id) {
		// The default comes from a string resource and the stored value is read as a string,
		// because list-style preferences save their choice as text. For example, if "deal" holds
		// "3", the result is 3, which is DEAL_10. An empty or non-numeric string makes
		// Integer.parseInt throw NumberFormatException. A key stored as a non-string type makes
		// getString throw ClassCastException.
		String dv = context.getResources().getString(field_default_id);
		SharedPreferences prefe = PreferenceManager
				.getDefaultSharedPreferences(context);
		String value = prefe.getString(field_name, dv);
		return Integer.parseInt(value);
	}

	// 論理取得
	boolean getBooleanPreference(String field_name, int field_default_id) {
		String dv = context.getResources().getString(field_default_id);
		// Boolean.parseBoolean gives true only for "true" in any letter case; any other resource
		// text becomes false.
		boolean defaultValue = Boolean.parseBoolean(dv); // 論理値
		SharedPreferences prefe = PreferenceManager
				.getDefaultSharedPreferences(context);
		return prefe.getBoolean(field_name, defaultValue);
	}

	// 文字列取得
	String getStringPreference(String field_name, int field_default_id) {
		// Unlike the int and boolean readers, no conversion is done, so the stored or default text
		// is returned unchanged.
		String dv = context.getResources().getString(field_default_id);
		SharedPreferences prefe = PreferenceManager
				.getDefaultSharedPreferences(context);
		return prefe.getString(field_name, dv);
	}

	// --------------------------------------------------------------------
	// SYS設定取得
	// --------------------------------------------------------------------

	// 文字列設定
	public static void putSysprefString(Context ctx, String field_name,
			String field_value) {
		// Writes to the private "syspref" file, not to the default preferences that load() reads;
		// commit() writes synchronously before returning.
		SharedPreferences.Editor editor = ctx.getSharedPreferences(
				GameSettings.FILENAME_SYSPREF, Context.MODE_PRIVATE).edit();
		editor.putString(field_name, field_value);
		editor.commit();
	}

	// 文字列取得
	public static String getSysprefString(Context ctx, String field_name,
			String field_default_value) {
		// Reads from the same "syspref" file; field_default_value is returned when the key is
		// absent.
		SharedPreferences pref = ctx.getSharedPreferences(
				GameSettings.FILENAME_SYSPREF, Context.MODE_PRIVATE);
		return pref.getString(field_name, field_default_value);
	}

	// --------------------------------------------------------------------
	// 外部公開インタフェース
	// --------------------------------------------------------------------

	// プレイ対戦相手取得
	public int getOpponent() {
		return opponent;
	}

	// プレイ人数取得
	public int getPlayers() {
		return players;
	}

	// プレイ人数取得
	public int getPlayerNumber() {
		// Passes the item code in the players field to getPlayerNumber(int), so after load() this
		// returns 4.
		return getPlayerNumber(players);
	}

	// 難易度取得
	public int getDifficulty() {
		return difficulty;
	}

	// ＡＩレベル取得
	public int getAILevel(int pos) {
		// Positions are compared with GameEngine's seat constants; any other seat, such as the
		// human player's, returns 0, which matches no AI_LEVEL code.
		if (pos == GameEngine.PLAYER_W)
			return aiLevelW;
		if (pos == GameEngine.PLAYER_N)
			return aiLevelN;
		if (pos == GameEngine.PLAYER_E)
			return aiLevelE;
		return 0;
	}

	// ＡＩレベル取得（左）
	public int getAILevelW() {
		return aiLevelW;
	}

	// ＡＩレベル取得（前）
	public int getAILevelN() {
		return aiLevelN;
	}

	// ＡＩレベル取得（右）
	public int getAILevelE() {
		return aiLevelE;
	}

	// ネットAIレベル取得（共通）
	public int getNetAILevel() {
		return netAILevel;
	}

	// ネットAIレベル取得
	public int getNetAILevel(int pos) {
		// Same seat mapping as getAILevel(int), but over the network per-seat fields; unknown
		// seats also give 0.
		if (pos == GameEngine.PLAYER_W)
			return netAILevelW;
		if (pos == GameEngine.PLAYER_N)
			return netAILevelN;
		if (pos == GameEngine.PLAYER_E)
			return netAILevelE;
		return 0;
	}

	// ネットAIレベル取得（左）
	public int getNetAILevelW() {
		return netAILevelW;
	}

	// ネットAIレベル取得（前）
	public int getNetAILevelN() {
		return netAILevelN;
	}

	// ネットAIレベル取得（右）
	public int getNetAILevelE() {
		return netAILevelE;
	}

	// プレイヤー名取得
	public String getPlayerName() {
		return playerName;
	}

	// ＡＩ名取得
	public String getAIName(int pos) {
		// Returns an empty string, not null, for any seat other than the three computer seats.
		if (pos == GameEngine.PLAYER_W)
			return aiNameW;
		if (pos == GameEngine.PLAYER_N)
			return aiNameN;
		if (pos == GameEngine.PLAYER_E)
			return aiNameE;
		return "";
	}

	// ＡＩ名取得（左）
	public String getAINameW() {
		return aiNameW;
	}

	// ＡＩ名取得（前）
	public String getAINameN() {
		return aiNameN;
	}

	// ＡＩ名取得（右）
	public String getAINameE() {
		return aiNameE;
	}

	// 名前の表示
	public boolean getShowingNames() {
		return showingNames;
	}

	// テーブル上でのプレイヤー名表示サイズ取得
	public int getPlayerNameSize() {
		return playerNameSize;
	}

	// 開始ディーラー取得
	public int getFirstDealer() {
		return firstDealer;
	}

	// 配分取得
	public int getDeal() {
		return deal;
	}

	// スコアリング取得
	public int getScoring() {
		return scoring;
	}

	// プリメーラ項目1取得
	public int getPrimieraAce() {
		return primieraAce;
	}

	// プリメーラ項目2取得
	public int getPrimieraTwo() {
		return primieraTwo;
	}

	// プリメーラ項目3取得
	public int getPrimieraThree() {
		return primieraThree;
	}

	// プリメーラ項目4取得
	public int getPrimieraFour() {
		return primieraFour;
	}

	// プリメーラ項目5取得
	public int getPrimieraFive() {
		return primieraFive;
	}

	// プリメーラ項目6取得
	public int getPrimieraSix() {
		return primieraSix;
	}

	// プリメーラ項目7取得
	public int getPrimieraSeven() {
		return primieraSeven;
	}

	// プリメーラ項目J取得
	public int getPrimieraJack() {
		return primieraJack;
	}

	// プリメーラ項目Q取得
	public int getPrimieraQueen() {
		return primieraQueen;
	}

	// プリメーラ項目K取得
	public int getPrimieraKing() {
		return primieraKing;
	}

	// スコピーネ－『レベッロ』取得
	public boolean getRebello() {
		return rebello;
	}

	// スコピーネ－『ナポラ』取得
	public boolean getNapola() {
		return napola;
	}

	// スコピーネ－『スコピーネ・ダッシ』取得
	public boolean getScopaDassi() {
		return scopaDassi;
	}

	// スコピーネ－『スコピーネ・ダッシのエース』取得
	public int getScopaDassiAce() {
		return scopaDassiAce;
	}

	// スコピーネ－『スコピーネ・ダッシのスコピーネ』取得
	public int getScopaDassiSweep() {
		return scopaDassiSweep;
	}

	// スコピーネ－『スコピーネ・ディ15』取得
	public boolean getScopaDiQuindici() {
		return scopaDiQuindici;
	}

	// 役の自動表示取得
	public boolean getAutoComb() {
		return autoComb;
	}

	// 手持ちのカードを自動ソートの順番取得
	public int getAutoSort() {
		return autoSort;
	}

	// アニメーション設定取得
	public int getAnimation() {
		return animation;
	}

	// アニメーション速度取得
	public int getAnimationRate() {
		return animationRate;
	}

	// アニメーション再生回数
	public int getAnimationPlay() {
		return animationPlay;
	}

	// フレーム数取得
	public int getFrameRate() {
		return frameRate;
	}

	// 背景取得
	public int getBackground() {
		return background;
	}

	// 背景色赤取得
	public int getBackgroundColorRed() {
		return bgColorRed;
	}

	// 背景色緑取得
	public int getBackgroundColorGreen() {
		return bgColorGreen;
	}

	// 背景色青取得
	public int getBackgroundColorBlue() {
		return bgColorBlue;
	}

	// ボタン位置取得
	public int getButtonPosition() {
		return buttonPosition;
	}

	// ボタンサイズ取得
	public int getButtonSize() {
		return buttonSize;
	}

	// ボタン画像取得
	public int getButtonImage() {
		return buttonImage;
	}

	// 確定ボタン
	public boolean getConfirm() {
		return confirm;
	}

	// コントロール設定取得
	public int getControl() {
		return control;
	}

	// カードバック取得
	public int getCardBack() {
		return cardBack;
	}

	// カードフェイス取得
	public int getCardFace() {
		return cardFace;
	}

	// 得点表画像取得
	public int getScoreImage() {
		return scoreImage;
	}

	// グラフィック品質取得
	public int getGraphicsQuality() {
		return graphicsQuality;
	}

	// セーブ取得
	public boolean getSave() {
		return save;
	}

	// 画面の向き取得
	public int getScreenOrientation() {
		return screenOrientation;
	}

	// 画面サイズ取得
	public int getScreenSize() {
		return screenSize;
	}

	// 効果音取得
	public boolean getSound() {
		return sound;
	}

	// 音量取得
	public int getSoundVolume() {
		return soundVolume;
	}

	// タイトルバー取得
	public boolean getTitleBar() {
		return titleBar;
	}

	// テーマ取得
	public int getTheme() {
		return theme;
	}

	// 全画面取得
	public boolean getFullScreen() {
		return fullScreen;
	}

	// ズーム状態
	public int getZoom() {
		return zoom;
	}

	// ズーム幅
	public int getZoomWidth() {
		return zoomWidth;
	}

	// ズーム高さ
	public int getZoomHeight() {
		return zoomHeight;
	}

	// ズームストレッチ
	public boolean getZoomStretch() {
		return zoomStretch;
	}

	// Bluetoothパワーオン取得
	public boolean getTurningOn() {
		return turningOn;
	}

	// 検出されるようにして実行
	public int getDiscoverable() {
		return discoverable;
	}

	// 検出されるようにして実行: 時間秒取得
	public int getDiscoverableDuration() {
		// Maps the code to seconds. For example, discoverable 3 (DISCOVERABLE_240) gives 240,
		// while DISCOVERABLE_DISABLE or any unknown code falls out of the switch and gives 0.
		switch (discoverable) {
		case DISCOVERABLE_120:
			return 120;
		case DISCOVERABLE_180:
			return 180;
		case DISCOVERABLE_240:
			return 240;
		case DISCOVERABLE_300:
			return 300;
		}
		return 0;
	}

	// ＴＣＰポート取得
	public int getPort() {
		return port;
	}

	// オンラインプレイ名取得
	public String getOnlineName() {
		// Never returns null: a null name, as set through setOnlineName, comes back as an empty
		// string.
		return (onlineName == null) ? "" : onlineName;
	}

	// オンラインプレイ名設定
	public void setOnlineName(String onlineName) {
		this.onlineName = onlineName;
	}

	// ログサイズ取得
	public int getLogSize() {
		return logSize;
	}

	// デフォルト言語取得
	public int getLanguage() {
		return language;
	}

	// ネット人数設定
	public void setNetPlayers(int netPlayers) {
		// ネット対応
		this.netPlayers = netPlayers;
	}

	// ネット人数取得
	public int getNetPlayers() {
		// Chooses the source by mode. For example, with opponent OPPONENT_BLUETOOTH (2) and netFlg
		// false, netPlayers is returned; with OPPONENT_AI and netFlg false, the local players
		// value is returned.
		return (netFlg || opponent != OPPONENT_AI) ? netPlayers : players;
	}

	// ネット配分設定
	public void setNetDeal(int netDeal) {
		// ネット対応
		this.netDeal = netDeal;
	}

	// ネット配分取得
	public int getNetDeal() {
		// Same rule as getNetPlayers: the netDeal value applies when netFlg is set or the opponent
		// is not the computer, and deal applies otherwise.
		return (netFlg || opponent != OPPONENT_AI) ? netDeal : deal;
	}

	// ネット得点設定
	public void setNetScoring(int netScoring) {
		// ネット対応
		this.netScoring = netScoring;
	}

	// ネット得点取得
	public int getNetScoring() {
		// netScoring is filled only by setNetScoring, not by initNetValue(), so in network mode it
		// stays 0 until that setter runs.
		return (netFlg || opponent != OPPONENT_AI) ? netScoring : scoring;
	}

	// プリメーラ項目1設定
	public void setNetPrimieraAce(int primieraAce) {
		this.netPrimieraAce = primieraAce;
	}

	// プリメーラ項目1取得
	public int getNetPrimieraAce() {
		// Each getNetPrimiera* getter repeats this choice, returning the net rank value in network
		// mode and the loaded one against the computer.
		return (netFlg || opponent != OPPONENT_AI) ? netPrimieraAce
				: primieraAce;
	}

	// プリメーラ項目2設定
	public void setNetPrimieraTwo(int primieraTwo) {
		this.netPrimieraTwo = primieraTwo;
	}

	// プリメーラ項目2取得
	public int getNetPrimieraTwo() {
		return (netFlg || opponent != OPPONENT_AI) ? netPrimieraTwo
				: primieraTwo;
	}

	// プリメーラ項目3設定
	public void setNetPrimieraThree(int primieraThree) {
		this.netPrimieraThree = primieraThree;
	}

	// プリメーラ項目3取得
	public int getNetPrimieraThree() {
		return (netFlg || opponent != OPPONENT_AI) ? netPrimieraThree
				: primieraThree;
	}

	// プリメーラ項目4設定
	public void setNetPrimieraFour(int primieraFour) {
		this.netPrimieraFour = primieraFour;
	}

	// プリメーラ項目4取得
	public int getNetPrimieraFour() {
		return (netFlg || opponent != OPPONENT_AI) ? netPrimieraFour
				: primieraFour;
	}

	// プリメーラ項目5設定
	public void setNetPrimieraFive(int primieraFive) {
		this.netPrimieraFive = primieraFive;
	}

	// プリメーラ項目5取得
	public int getNetPrimieraFive() {
		return (netFlg || opponent != OPPONENT_AI) ? netPrimieraFive
				: primieraFive;
	}

	// プリメーラ項目6設定
	public void setNetPrimieraSix(int primieraSix) {
		this.netPrimieraSix = primieraSix;
	}

	// プリメーラ項目6取得
	public int getNetPrimieraSix() {
		return (netFlg || opponent != OPPONENT_AI) ? netPrimieraSix
				: primieraSix;
	}

	// プリメーラ項目7設定
	public void setNetPrimieraSeven(int primieraSeven) {
		this.netPrimieraSeven = primieraSeven;
	}

	// プリメーラ項目7取得
	public int getNetPrimieraSeven() {
		return (netFlg || opponent != OPPONENT_AI) ? netPrimieraSeven
				: primieraSeven;
	}

	// プリメーラ項目J設定
	public void setNetPrimieraJack(int primieraJack) {
		this.netPrimieraJack = primieraJack;
	}

	// プリメーラ項目J取得
	public int getNetPrimieraJack() {
		return (netFlg || opponent != OPPONENT_AI) ? netPrimieraJack
				: primieraJack;
	}

	// プリメーラ項目Q設定
	public void setNetPrimieraQueen(int primieraQueen) {
		this.netPrimieraQueen = primieraQueen;
	}

	// プリメーラ項目Q取得
	public int getNetPrimieraQueen() {
		return (netFlg || opponent != OPPONENT_AI) ? netPrimieraQueen
				: primieraQueen;
	}

	// プリメーラ項目K設定
	public void setNetPrimieraKing(int primieraKing) {
		this.netPrimieraKing = primieraKing;
	}

	// プリメーラ項目K取得
	public int getNetPrimieraKing() {
		return (netFlg || opponent != OPPONENT_AI) ? netPrimieraKing
				: primieraKing;
	}

	// スコピーネ『レベッロ』設定
	public void setNetRebello(boolean rebello) {
		this.netRebello = rebello;
	}

	// スコピーネ－『レベッロ』取得
	public boolean getNetRebello() {
		// Every getNet* rule getter from here on uses the same condition, so setting netFlg
		// changes them all at once.
		return (netFlg || opponent != OPPONENT_AI) ? netRebello : rebello;
	}

	// スコピーネ『ナポラ』設定
	public void setNetNapola(boolean napola) {
		this.netNapola = napola;
	}

	// スコピーネ－『ナポラ』取得
	public boolean getNetNapola() {
		return (netFlg || opponent != OPPONENT_AI) ? netNapola : napola;
	}

	// スコピーネ『スコピーネ・ダッシ』設定
	public void setNetScopaDassi(boolean scopaDassi) {
		this.netScopaDassi = scopaDassi;
	}

	// スコピーネ－『スコピーネ・ダッシ』取得
	public boolean getNetScopaDassi() {
		return (netFlg || opponent != OPPONENT_AI) ? netScopaDassi : scopaDassi;
	}

	// スコピーネ『スコピーネ・ダッシのエース』設定
	public void setNetScopaDassiAce(int scopaDassiAce) {
		this.netScopaDassiAce = scopaDassiAce;
	}

	// スコピーネ－『スコピーネ・ダッシのエース』取得
	public int getNetScopaDassiAce() {
		// Returns an integer code, so the net and local values must come from the same code set to
		// be interchangeable.
		return (netFlg || opponent != OPPONENT_AI) ? netScopaDassiAce
				: scopaDassiAce;
	}

	// スコピーネ『スコピーネ・ダッシのスコピーネ』設定
	public void setNetScopaDassiSweep(int scopaDassiSweep) {
		this.netScopaDassiSweep = scopaDassiSweep;
	}

	// スコピーネ－『スコピーネ・ダッシのスコピーネ』取得
	public int getNetScopaDassiSweep() {
		return (netFlg || opponent != OPPONENT_AI) ? netScopaDassiSweep
				: scopaDassiSweep;
	}

	// スコピーネ－『スコピーネ・ディ15』設定
	public void setNetScopaDiQuindici(boolean scopaDiQuindici) {
		this.netScopaDiQuindici = scopaDiQuindici;
	}

	// スコピーネ－『スコピーネ・ディ15』取得
	public boolean getNetScopaDiQuindici() {
		return (netFlg || opponent != OPPONENT_AI) ? netScopaDiQuindici
				: scopaDiQuindici;
	}

	// プレイ人数取得
	public int getPlayerNumber(int players) {
		// The parameter shadows the players field, so this maps whatever code is passed in:
		// PLAYERS_TWO gives 2, PLAYERS_THREE gives 3, PLAYERS_FOUR gives 4, and any other value
		// gives 0.
		switch (players) {
		case PLAYERS_TWO:
			return 2;
		case PLAYERS_THREE:
			return 3;
		case PLAYERS_FOUR:
			return 4;
		}
		return 0;
	}

}
