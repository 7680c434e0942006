/*
 * Loads and releases every bitmap used by the scopone screens, finding each image by name at
 * runtime as an Android drawable resource. Each name is a size prefix picked by getPrefix from
 * main.getSize(), followed by a base name, and getResId turns that string into a resource id. The
 * constructor first loads the fixed images, then five groups that follow user settings:
 * background, buttons, card faces, card back and score. Each group has a public load method and a
 * matching recycle method, so one group can be swapped without touching the others. Loaders
 * overwrite the public fields without recycling what they held, and recycle methods do not clear
 * the fields, so callers recycle a group before reloading it.
 */
package com.game.good.scopone;

import com.game.good.common.Language;

/**
 * Reads size, orientation, dimensions, ratios, settings and context from main on every load, so
 * each load reflects main's state when it is called, not when this object was built.
 */
public class BitmapManager {
	/**
	 * Size prefixes put in front of every resource name, separator included: PREFIX_25 plus
	 * "btn_ok" gives "s25_btn_ok".
	 */
	static final String PREFIX_25 = "s25_";
	static final String PREFIX_50 = "s50_";
	/**
	 * PREFIX_100 is also what getPrefix returns for any size value it does not match.
	 */
	static final String PREFIX_100 = "s100_";
	
	/**
	 * Supplies every input the loaders read: size, orientation, width and height, ratios, game
	 * settings, language and the Android context used for resource lookup. It is set once in the
	 * constructor and never replaced.
	 */
	Main main;
	
	/**
	 * Holds null when the background setting is below BACKGROUND_IMAGE1. Otherwise it holds a
	 * landscape image, turned 90 degrees when main is in portrait.
	 */
	public BasicBitmap bmpBackground;
	
	/**
	 * All 13 menu and replay buttons are assigned together by loadButtonBitmap from the button
	 * image and size settings, and recycleButton releases them together.
	 */
	public BasicBitmap bmpBtnNewgame;
	public BasicBitmap bmpBtnOpponents;
	public BasicBitmap bmpBtnOptions;
	public BasicBitmap bmpBtnQuit;
	public BasicBitmap bmpBtnOnline;
	public BasicBitmap bmpBtnRules;
	public BasicBitmap bmpBtnReplayPlay;
	/**
	 * Stop, back and next each have a separate disabled image that loads in the same pass, so both
	 * states are present after any button load; play has no disabled image.
	 */
	public BasicBitmap bmpBtnReplayStop;
	public BasicBitmap bmpBtnReplayStopDisable;
	public BasicBitmap bmpBtnReplayBack;
	public BasicBitmap bmpBtnReplayBackDisable;
	public BasicBitmap bmpBtnReplayNext;
	public BasicBitmap bmpBtnReplayNextDisable;
	
	/**
	 * Card faces indexed [suit][rank - 1]. Suits 0 to 3 load names ending in s, h, d and c, so
	 * bmpCard[2][6] holds the rank 7 image ending in d. The loaders write up to [3][12], so
	 * GameEngine.CARD_SUIT_COUNT must be at least 4 and CARD_RANK_COUNT at least 13, or loading
	 * throws ArrayIndexOutOfBoundsException. Some face styles store null at indices 7 to 9, so
	 * readers must check slots for null.
	 */
	public BasicBitmap[][] bmpCard = new BasicBitmap[GameEngine.CARD_SUIT_COUNT][GameEngine.CARD_RANK_COUNT];
	/**
	 * Fixed card images loaded only by loadBitmap, whatever the card face setting. They pass the
	 * same trailing true flag as the card faces, and only recycleAll releases them.
	 */
	public BasicBitmap bmpCard1;
	public BasicBitmap bmpCard2;
	public BasicBitmap bmpCard3;
	public BasicBitmap bmpCard5;
	public BasicBitmap bmpCard6;
	public BasicBitmap bmpCard8;
	/**
	 * Reassigned only when the card back setting equals one of the sixteen CARD_BACK_IMAGE
	 * constants.
	 */
	public BasicBitmap bmpCardBack;
	
	/**
	 * Small action buttons loaded once by loadBitmap. Deal, sweep and cancel have an Italian
	 * variant, chosen from the context language at construction.
	 */
	public BasicBitmap bmpBtn1;
	public BasicBitmap bmpBtnReplay;
	public BasicBitmap bmpBtnOK;
	public BasicBitmap bmpBtnDeal;
	public BasicBitmap bmpBtnSquare;
	public BasicBitmap bmpBtnSquareArrowUp;
	public BasicBitmap bmpBtnSweep;
	public BasicBitmap bmpBtnCancel;
	
	/**
	 * Fixed message images from loadBitmap. Unlike the card images, they are built without the
	 * trailing true flag.
	 */
	public BasicBitmap bmpMsg11;
	public BasicBitmap bmpMsg21;
	public BasicBitmap bmpMsg32;
	public BasicBitmap bmpMsg41;
	public BasicBitmap bmpMsg51;
	/**
	 * Indexed by digit: bmpMsgNum[d] holds the image named "msg_" followed by d, for d from 0 to
	 * 9.
	 */
	public BasicBitmap bmpMsgNum[] = new BasicBitmap[10];
	public BasicBitmap bmpMsgCarte;
	public BasicBitmap bmpMsgDenari;
	public BasicBitmap bmpMsgSettebello;
	public BasicBitmap bmpMsgPrimiera;
	public BasicBitmap bmpMsgScopa;
	public BasicBitmap bmpMsgRebello;
	public BasicBitmap bmpMsgNapola;
	
	/**
	 * Assigned only for SCORE_IMAGE1 to SCORE_IMAGE3, so it stays null after construction if the
	 * setting matches none of them.
	 */
	public BasicBitmap bmpScore;
	
	/**
	 * Status icons loaded only by loadBitmap; recycleAll is the only method that releases them.
	 */
	public BasicBitmap bmpIconDisconnect;
	public BasicBitmap bmpIconWarning;
	public BasicBitmap bmpIconRematch;
	public BasicBitmap bmpIconRematchCancel;
	
	/**
	 * Stores main before anything else because every loader reads from it. It then computes the
	 * prefix once and passes it to all six loaders, so the first full set of images shares one
	 * size.
	 */
	public BitmapManager(Main main) {
		
		this.main = main;
		
		String prefix = getPrefix();
		// loadBitmap has no public reload, so the images it fills stay the same for the life of
		// this object. The other five loaders are also public through the load methods below, and
		// each writes only its own fields.
		loadBitmap(prefix);
		loadBackgroundBitmap(prefix);
		loadButtonBitmap(prefix);
		loadCardFaceBitmap(prefix);
		loadCardBackBitmap(prefix);
		loadScoreBitmap(prefix);
	}
	
	/**
	 * Reloads only the background. It recomputes the prefix and reads the orientation again, so a
	 * size change or a rotation since construction is applied. The old bitmap is not recycled
	 * here, so call recycleBackground first if it is no longer needed.
	 */
	public void loadBackground() {
		
		String prefix = getPrefix();
		loadBackgroundBitmap(prefix);
	}
	
	/**
	 * Reloads the 13 menu and replay buttons from the current button settings. It replaces the
	 * fields without recycling them, so recycleButton must run before it; after it, the old
	 * references are gone.
	 */
	public void loadButton() {
		
		String prefix = getPrefix();
		loadButtonBitmap(prefix);
	}
	
	/**
	 * Reloads all 52 card-face slots for the current face setting. Every slot is assigned,
	 * including the null slots of the shorter styles, so nothing from an earlier style is left in
	 * bmpCard. recycleFace must come first to release the old set.
	 */
	public void loadCardFace() {
		
		String prefix = getPrefix();
		loadCardFaceBitmap(prefix);
	}
	
	/**
	 * Reloads the card back with a fresh prefix. If the setting equals none of the CARD_BACK_IMAGE
	 * constants, bmpCardBack is left as it was.
	 */
	public void loadCardBack() {
		
		String prefix = getPrefix();
		loadCardBackBitmap(prefix);
	}
	
	/**
	 * Reloads the score image. It behaves like loadCardBack: a setting outside SCORE_IMAGE1 to
	 * SCORE_IMAGE3 leaves bmpScore as it was.
	 */
	public void loadScore() {
		
		String prefix = getPrefix();
		loadScoreBitmap(prefix);
	}

	/**
	 * Maps main.getSize() to a prefix: SIZE_50 gives "s50_", SIZE_25 gives "s25_", and every other
	 * value falls to "s100_".
	 */
	public String getPrefix() {
		
		// The case labels must be compile-time constant ints on BasicCanvas for this switch to
		// compile; duplicate values among them would also be rejected.
		switch (main.getSize()) {
		case BasicCanvas.SIZE_50:
			return PREFIX_50;
			
		case BasicCanvas.SIZE_25:
			return PREFIX_25;
			
		default:
			return PREFIX_100;
		}
	}
	
	/**
	 * Loads the images that do not depend on game settings: six fixed card images, the small
	 * buttons, the message and digit images, and the status icons. Only the deal, sweep and cancel
	 * names vary, and they vary by language. Every image uses main's current ratio pair, and the
	 * constructor is the only caller in this class.
	 */
	void loadBitmap(String prefix) {
		
		// These six pass the trailing true flag that the card faces and backs also pass.
		// Everything else in this method uses the four-argument constructor.
		bmpCard1 = new BasicBitmap(main, getResId(prefix, "card1"), main.getRatioX(), main.getRatioY(), true);
		bmpCard2 = new BasicBitmap(main, getResId(prefix, "card2"), main.getRatioX(), main.getRatioY(), true);
		bmpCard3 = new BasicBitmap(main, getResId(prefix, "card3"), main.getRatioX(), main.getRatioY(), true);
		bmpCard5 = new BasicBitmap(main, getResId(prefix, "card5"), main.getRatioX(), main.getRatioY(), true);
		bmpCard6 = new BasicBitmap(main, getResId(prefix, "card6"), main.getRatioX(), main.getRatioY(), true);
		bmpCard8 = new BasicBitmap(main, getResId(prefix, "card8"), main.getRatioX(), main.getRatioY(), true);
		
		// bmpBtn1 and the replay, OK and square buttons have one name each; no setting or language
		// changes them.
		bmpBtn1 = new BasicBitmap(main, getResId(prefix, "btn1"), main.getRatioX(), main.getRatioY());
		
		bmpBtnReplay = new BasicBitmap(main, getResId(prefix, "btn_replay"), main.getRatioX(), main.getRatioY());
		bmpBtnOK = new BasicBitmap(main, getResId(prefix, "btn_ok"), main.getRatioX(), main.getRatioY());
		
		bmpBtnSquare = new BasicBitmap(main, getResId(prefix, "btn_square"), main.getRatioX(), main.getRatioY());
		bmpBtnSquareArrowUp = new BasicBitmap(main, getResId(prefix, "btn_square_arrow_up"), main.getRatioX(), main.getRatioY());
		
		// Language.IT selects the "btn_it_" names, and any other language uses the plain names.
		// This runs only from the constructor, so a later language change does not swap these
		// three buttons.
		if (main.context.language.equals(Language.IT)) {
			
			bmpBtnDeal = new BasicBitmap(main, getResId(prefix, "btn_it_deal"), main.getRatioX(), main.getRatioY());
			bmpBtnSweep = new BasicBitmap(main, getResId(prefix, "btn_it_sweep"), main.getRatioX(), main.getRatioY());
			bmpBtnCancel = new BasicBitmap(main, getResId(prefix, "btn_it_cancel"), main.getRatioX(), main.getRatioY());
		}
		else {
			
			bmpBtnDeal = new BasicBitmap(main, getResId(prefix, "btn_deal"), main.getRatioX(), main.getRatioY());
			bmpBtnSweep = new BasicBitmap(main, getResId(prefix, "btn_sweep"), main.getRatioX(), main.getRatioY());
			bmpBtnCancel = new BasicBitmap(main, getResId(prefix, "btn_cancel"), main.getRatioX(), main.getRatioY());
		}
		
		// Each field's digits repeat the two numbers in its resource name: bmpMsg32 holds "msg3_2"
		// and bmpMsg51 holds "msg5_1".
		bmpMsg11 = new BasicBitmap(main, getResId(prefix, "msg1_1"), main.getRatioX(), main.getRatioY());
		bmpMsg21 = new BasicBitmap(main, getResId(prefix, "msg2_1"), main.getRatioX(), main.getRatioY());
		bmpMsg32 = new BasicBitmap(main, getResId(prefix, "msg3_2"), main.getRatioX(), main.getRatioY());
		bmpMsg41 = new BasicBitmap(main, getResId(prefix, "msg4_1"), main.getRatioX(), main.getRatioY());
		bmpMsg51 = new BasicBitmap(main, getResId(prefix, "msg5_1"), main.getRatioX(), main.getRatioY());
		
		// Each index is filled with the name carrying the same digit, so bmpMsgNum[i] matches
		// "msg_i". These ten writes fill the array sized 10 at declaration exactly.
		bmpMsgNum[0] = new BasicBitmap(main, getResId(prefix, "msg_0"), main.getRatioX(), main.getRatioY());
		bmpMsgNum[1] = new BasicBitmap(main, getResId(prefix, "msg_1"), main.getRatioX(), main.getRatioY());
		bmpMsgNum[2] = new BasicBitmap(main, getResId(prefix, "msg_2"), main.getRatioX(), main.getRatioY());
		bmpMsgNum[3] = new BasicBitmap(main, getResId(prefix, "msg_3"), main.getRatioX(), main.getRatioY());
		bmpMsgNum[4] = new BasicBitmap(main, getResId(prefix, "msg_4"), main.getRatioX(), main.getRatioY());
		bmpMsgNum[5] = new BasicBitmap(main, getResId(prefix, "msg_5"), main.getRatioX(), main.getRatioY());
		bmpMsgNum[6] = new BasicBitmap(main, getResId(prefix, "msg_6"), main.getRatioX(), main.getRatioY());
		bmpMsgNum[7] = new BasicBitmap(main, getResId(prefix, "msg_7"), main.getRatioX(), main.getRatioY());
		bmpMsgNum[8] = new BasicBitmap(main, getResId(prefix, "msg_8"), main.getRatioX(), main.getRatioY());
		bmpMsgNum[9] = new BasicBitmap(main, getResId(prefix, "msg_9"), main.getRatioX(), main.getRatioY());
		// These message images have one name each, whatever the language.
		bmpMsgCarte = new BasicBitmap(main, getResId(prefix, "msg_carte"), main.getRatioX(), main.getRatioY());
		bmpMsgDenari = new BasicBitmap(main, getResId(prefix, "msg_denari"), main.getRatioX(), main.getRatioY());
		bmpMsgSettebello = new BasicBitmap(main, getResId(prefix, "msg_settebello"), main.getRatioX(), main.getRatioY());
		bmpMsgPrimiera = new BasicBitmap(main, getResId(prefix, "msg_primiera"), main.getRatioX(), main.getRatioY());
		bmpMsgScopa = new BasicBitmap(main, getResId(prefix, "msg_scopa"), main.getRatioX(), main.getRatioY());
		bmpMsgRebello = new BasicBitmap(main, getResId(prefix, "msg_rebello"), main.getRatioX(), main.getRatioY());
		bmpMsgNapola = new BasicBitmap(main, getResId(prefix, "msg_napola"), main.getRatioX(), main.getRatioY());
		
		bmpIconDisconnect = new BasicBitmap(main, getResId(prefix, "icon_disconnect"), main.getRatioX(), main.getRatioY());
		bmpIconWarning = new BasicBitmap(main, getResId(prefix, "icon_warning"), main.getRatioX(), main.getRatioY());
		bmpIconRematch = new BasicBitmap(main, getResId(prefix, "icon_rematch"), main.getRatioX(), main.getRatioY());
		bmpIconRematchCancel = new BasicBitmap(main, getResId(prefix, "icon_rematch_cancel"), main.getRatioX(), main.getRatioY());
	}
	
	/**
	 * Builds the background at main's dimensions rather than from the ratio pair. The background
	 * resources are landscape, so in portrait the width and height are swapped before loading and
	 * the result is turned 90 degrees afterwards. For example, with main.width 1080 and
	 * main.height 1920 in portrait, the bitmap is requested at 1920 by 1080 and then rotated.
	 */
	void loadBackgroundBitmap(String prefix) {
		
		int width;
		int height;
		
		// orientation 1 uses swapped dimensions and a rotated landscape image
		if (main.getOrientation() != BasicCanvas.ORIENTATION_PORTRAIT) {
			
			// Any orientation other than ORIENTATION_PORTRAIT passes main's dimensions through
			// unchanged, and no rotation follows.
			width = main.width;
			height = main.height;
		}
		else {
			
			// In portrait the long side becomes the width of the landscape image, and the
			// 90-degree rotation below brings it back to main's proportions.
			width = main.height;
			height = main.width;
		}
		
		// The five exact constants are tested first. The later >= test therefore only catches
		// values at or above BACKGROUND_IMAGE1 that equal none of the five.
		if (main.settings.getBackground() == GameSettings.BACKGROUND_IMAGE1) {
			
			// Passes the computed width and height, where every other image in this class passes
			// main.getRatioX and main.getRatioY.
			bmpBackground = new BasicBitmap(main, getResId(prefix, "background01_landscape"), width, height);
		}
		else if (main.settings.getBackground() == GameSettings.BACKGROUND_IMAGE2) {
			
			bmpBackground = new BasicBitmap(main, getResId(prefix, "background02_landscape"), width, height);
		}
		else if (main.settings.getBackground() == GameSettings.BACKGROUND_IMAGE3) {
			
			bmpBackground = new BasicBitmap(main, getResId(prefix, "background03_landscape"), width, height);
		}
		else if (main.settings.getBackground() == GameSettings.BACKGROUND_IMAGE4) {
			
			bmpBackground = new BasicBitmap(main, getResId(prefix, "background04_landscape"), width, height);
		}
		else if (main.settings.getBackground() == GameSettings.BACKGROUND_IMAGE5) {
			
			bmpBackground = new BasicBitmap(main, getResId(prefix, "background05_landscape"), width, height);
		}
		else if (main.settings.getBackground() >= GameSettings.BACKGROUND_IMAGE1) {
			
			// An unrecognized value at or above BACKGROUND_IMAGE1 still shows image 1 instead of
			// no background.
			bmpBackground = new BasicBitmap(main, getResId(prefix, "background01_landscape"), width, height);
		}
		else {
			
			// Values below BACKGROUND_IMAGE1 leave no background, so code that reads bmpBackground
			// must check for null. The previous reference is dropped here without being recycled.
			bmpBackground = null;
		}
		
		// The rotation applies only to a bitmap that was actually loaded, and only in portrait,
		// matching the dimension swap above.
		if (bmpBackground != null) {
			
			if (main.getOrientation() == BasicCanvas.ORIENTATION_PORTRAIT)
				bmpBackground.rotate(90.f);
		}
	}
	
	/**
	 * Two independent settings choose one of four name patterns for the 13 buttons. BUTTON_IMAGE2
	 * inserts "2_" after "btn_", and BUTTON_SIZE_LARGE then inserts "l_": image 2 at large size
	 * gives "btn_2_l_newgame", and the plain style at normal size gives "btn_newgame". All four
	 * branches assign the same 13 fields.
	 */
	void loadButtonBitmap(String prefix) {
		
		// Only BUTTON_IMAGE2 is tested, so every other button image value takes the outer else
		// branch.
		if (main.settings.getButtonImage() == GameSettings.BUTTON_IMAGE2) {
			
			if (main.settings.getButtonSize() == GameSettings.BUTTON_SIZE_LARGE) {
				
				// With prefix "s50_" this resolves "s50_btn_2_l_newgame".
				bmpBtnNewgame = new BasicBitmap(main, getResId(prefix, "btn_2_l_newgame"), main.getRatioX(), main.getRatioY());
				bmpBtnOpponents = new BasicBitmap(main, getResId(prefix, "btn_2_l_opponents"), main.getRatioX(), main.getRatioY());
				bmpBtnOptions = new BasicBitmap(main, getResId(prefix, "btn_2_l_options"), main.getRatioX(), main.getRatioY());
				bmpBtnQuit = new BasicBitmap(main, getResId(prefix, "btn_2_l_quit"), main.getRatioX(), main.getRatioY());
				bmpBtnOnline = new BasicBitmap(main, getResId(prefix, "btn_2_l_online"), main.getRatioX(), main.getRatioY());
				bmpBtnRules = new BasicBitmap(main, getResId(prefix, "btn_2_l_rules"), main.getRatioX(), main.getRatioY());
				bmpBtnReplayPlay = new BasicBitmap(main, getResId(prefix, "btn_2_l_replay_play"), main.getRatioX(), main.getRatioY());
				bmpBtnReplayStop = new BasicBitmap(main, getResId(prefix, "btn_2_l_replay_stop"), main.getRatioX(), main.getRatioY());
				bmpBtnReplayStopDisable = new BasicBitmap(main, getResId(prefix, "btn_2_l_replay_stop_disable"), main.getRatioX(), main.getRatioY());
				bmpBtnReplayBack = new BasicBitmap(main, getResId(prefix, "btn_2_l_replay_back"), main.getRatioX(), main.getRatioY());
				bmpBtnReplayBackDisable = new BasicBitmap(main, getResId(prefix, "btn_2_l_replay_back_disable"), main.getRatioX(), main.getRatioY());
				bmpBtnReplayNext = new BasicBitmap(main, getResId(prefix, "btn_2_l_replay_next"), main.getRatioX(), main.getRatioY());
				bmpBtnReplayNextDisable = new BasicBitmap(main, getResId(prefix, "btn_2_l_replay_next_disable"), main.getRatioX(), main.getRatioY());
			}
			else {
				
				// Style 2 at any size other than BUTTON_SIZE_LARGE uses the "btn_2_" names without
				// "l_".
				bmpBtnNewgame = new BasicBitmap(main, getResId(prefix, "btn_2_newgame"), main.getRatioX(), main.getRatioY());
				bmpBtnOpponents = new BasicBitmap(main, getResId(prefix, "btn_2_opponents"), main.getRatioX(), main.getRatioY());
				bmpBtnOptions = new BasicBitmap(main, getResId(prefix, "btn_2_options"), main.getRatioX(), main.getRatioY());
				bmpBtnQuit = new BasicBitmap(main, getResId(prefix, "btn_2_quit"), main.getRatioX(), main.getRatioY());
				bmpBtnOnline = new BasicBitmap(main, getResId(prefix, "btn_2_online"), main.getRatioX(), main.getRatioY());
				bmpBtnRules = new BasicBitmap(main, getResId(prefix, "btn_2_rules"), main.getRatioX(), main.getRatioY());
				bmpBtnReplayPlay = new BasicBitmap(main, getResId(prefix, "btn_2_replay_play"), main.getRatioX(), main.getRatioY());
				bmpBtnReplayStop = new BasicBitmap(main, getResId(prefix, "btn_2_replay_stop"), main.getRatioX(), main.getRatioY());
				bmpBtnReplayStopDisable = new BasicBitmap(main, getResId(prefix, "btn_2_replay_stop_disable"), main.getRatioX(), main.getRatioY());
				bmpBtnReplayBack = new BasicBitmap(main, getResId(prefix, "btn_2_replay_back"), main.getRatioX(), main.getRatioY());
				bmpBtnReplayBackDisable = new BasicBitmap(main, getResId(prefix, "btn_2_replay_back_disable"), main.getRatioX(), main.getRatioY());
				bmpBtnReplayNext = new BasicBitmap(main, getResId(prefix, "btn_2_replay_next"), main.getRatioX(), main.getRatioY());
				bmpBtnReplayNextDisable = new BasicBitmap(main, getResId(prefix, "btn_2_replay_next_disable"), main.getRatioX(), main.getRatioY());
			}
		}
		else {
			
			// The plain style shares the same size test, so large buttons exist for both styles.
			if (main.settings.getButtonSize() == GameSettings.BUTTON_SIZE_LARGE) {
				
				bmpBtnNewgame = new BasicBitmap(main, getResId(prefix, "btn_l_newgame"), main.getRatioX(), main.getRatioY());
				bmpBtnOpponents = new BasicBitmap(main, getResId(prefix, "btn_l_opponents"), main.getRatioX(), main.getRatioY());
				bmpBtnOptions = new BasicBitmap(main, getResId(prefix, "btn_l_options"), main.getRatioX(), main.getRatioY());
				bmpBtnQuit = new BasicBitmap(main, getResId(prefix, "btn_l_quit"), main.getRatioX(), main.getRatioY());
				bmpBtnOnline = new BasicBitmap(main, getResId(prefix, "btn_l_online"), main.getRatioX(), main.getRatioY());
				bmpBtnRules = new BasicBitmap(main, getResId(prefix, "btn_l_rules"), main.getRatioX(), main.getRatioY());
				bmpBtnReplayPlay = new BasicBitmap(main, getResId(prefix, "btn_l_replay_play"), main.getRatioX(), main.getRatioY());
				bmpBtnReplayStop = new BasicBitmap(main, getResId(prefix, "btn_l_replay_stop"), main.getRatioX(), main.getRatioY());
				bmpBtnReplayStopDisable = new BasicBitmap(main, getResId(prefix, "btn_l_replay_stop_disable"), main.getRatioX(), main.getRatioY());
				bmpBtnReplayBack = new BasicBitmap(main, getResId(prefix, "btn_l_replay_back"), main.getRatioX(), main.getRatioY());
				bmpBtnReplayBackDisable = new BasicBitmap(main, getResId(prefix, "btn_l_replay_back_disable"), main.getRatioX(), main.getRatioY());
				bmpBtnReplayNext = new BasicBitmap(main, getResId(prefix, "btn_l_replay_next"), main.getRatioX(), main.getRatioY());
				bmpBtnReplayNextDisable = new BasicBitmap(main, getResId(prefix, "btn_l_replay_next_disable"), main.getRatioX(), main.getRatioY());
			}
			else {
				
				// This is the plain style at normal size, e.g. "s100_btn_newgame" with the default
				// prefix.
				bmpBtnNewgame = new BasicBitmap(main, getResId(prefix, "btn_newgame"), main.getRatioX(), main.getRatioY());
				bmpBtnOpponents = new BasicBitmap(main, getResId(prefix, "btn_opponents"), main.getRatioX(), main.getRatioY());
				bmpBtnOptions = new BasicBitmap(main, getResId(prefix, "btn_options"), main.getRatioX(), main.getRatioY());
				bmpBtnQuit = new BasicBitmap(main, getResId(prefix, "btn_quit"), main.getRatioX(), main.getRatioY());
				bmpBtnOnline = new BasicBitmap(main, getResId(prefix, "btn_online"), main.getRatioX(), main.getRatioY());
				bmpBtnRules = new BasicBitmap(main, getResId(prefix, "btn_rules"), main.getRatioX(), main.getRatioY());
				bmpBtnReplayPlay = new BasicBitmap(main, getResId(prefix, "btn_replay_play"), main.getRatioX(), main.getRatioY());
				bmpBtnReplayStop = new BasicBitmap(main, getResId(prefix, "btn_replay_stop"), main.getRatioX(), main.getRatioY());
				bmpBtnReplayStopDisable = new BasicBitmap(main, getResId(prefix, "btn_replay_stop_disable"), main.getRatioX(), main.getRatioY());
				bmpBtnReplayBack = new BasicBitmap(main, getResId(prefix, "btn_replay_back"), main.getRatioX(), main.getRatioY());
				bmpBtnReplayBackDisable = new BasicBitmap(main, getResId(prefix, "btn_replay_back_disable"), main.getRatioX(), main.getRatioY());
				bmpBtnReplayNext = new BasicBitmap(main, getResId(prefix, "btn_replay_next"), main.getRatioX(), main.getRatioY());
				bmpBtnReplayNextDisable = new BasicBitmap(main, getResId(prefix, "btn_replay_next_disable"), main.getRatioX(), main.getRatioY());
			}
		}
	}
	
	/**
	 * Fills bmpCard for the card face setting. Each of the seven branches writes all 52 slots in
	 * suit order s, h, d, c and rank order 1 to 13, so a slot always maps to the same card
	 * whatever the style. Styles 4, 5 and N write null at indices 7 to 9 of each suit, which
	 * leaves 40 images. Styles 2, 3, P and the default load all 52.
	 */
	void loadCardFaceBitmap(String prefix) {
		
		if (main.settings.getCardFace() == GameSettings.CARD_FACE_IMAGE2) {
			
			// Style 2 names use a two-digit rank and a suit letter: suit 0 rank 1 is "card2_01s",
			// and suit 3 rank 13 is "card2_13c".
			bmpCard[0][0] = new BasicBitmap(main, getResId(prefix, "card2_01s"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[0][1] = new BasicBitmap(main, getResId(prefix, "card2_02s"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[0][2] = new BasicBitmap(main, getResId(prefix, "card2_03s"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[0][3] = new BasicBitmap(main, getResId(prefix, "card2_04s"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[0][4] = new BasicBitmap(main, getResId(prefix, "card2_05s"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[0][5] = new BasicBitmap(main, getResId(prefix, "card2_06s"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[0][6] = new BasicBitmap(main, getResId(prefix, "card2_07s"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[0][7] = new BasicBitmap(main, getResId(prefix, "card2_08s"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[0][8] = new BasicBitmap(main, getResId(prefix, "card2_09s"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[0][9] = new BasicBitmap(main, getResId(prefix, "card2_10s"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[0][10] = new BasicBitmap(main, getResId(prefix, "card2_11s"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[0][11] = new BasicBitmap(main, getResId(prefix, "card2_12s"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[0][12] = new BasicBitmap(main, getResId(prefix, "card2_13s"), main.getRatioX(), main.getRatioY(), true);
			
			// Suit index 1 uses the letter h, index 2 uses d and index 3 uses c, in the same order
			// in every branch.
			bmpCard[1][0] = new BasicBitmap(main, getResId(prefix, "card2_01h"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[1][1] = new BasicBitmap(main, getResId(prefix, "card2_02h"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[1][2] = new BasicBitmap(main, getResId(prefix, "card2_03h"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[1][3] = new BasicBitmap(main, getResId(prefix, "card2_04h"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[1][4] = new BasicBitmap(main, getResId(prefix, "card2_05h"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[1][5] = new BasicBitmap(main, getResId(prefix, "card2_06h"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[1][6] = new BasicBitmap(main, getResId(prefix, "card2_07h"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[1][7] = new BasicBitmap(main, getResId(prefix, "card2_08h"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[1][8] = new BasicBitmap(main, getResId(prefix, "card2_09h"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[1][9] = new BasicBitmap(main, getResId(prefix, "card2_10h"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[1][10] = new BasicBitmap(main, getResId(prefix, "card2_11h"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[1][11] = new BasicBitmap(main, getResId(prefix, "card2_12h"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[1][12] = new BasicBitmap(main, getResId(prefix, "card2_13h"), main.getRatioX(), main.getRatioY(), true);
			
			bmpCard[2][0] = new BasicBitmap(main, getResId(prefix, "card2_01d"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[2][1] = new BasicBitmap(main, getResId(prefix, "card2_02d"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[2][2] = new BasicBitmap(main, getResId(prefix, "card2_03d"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[2][3] = new BasicBitmap(main, getResId(prefix, "card2_04d"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[2][4] = new BasicBitmap(main, getResId(prefix, "card2_05d"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[2][5] = new BasicBitmap(main, getResId(prefix, "card2_06d"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[2][6] = new BasicBitmap(main, getResId(prefix, "card2_07d"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[2][7] = new BasicBitmap(main, getResId(prefix, "card2_08d"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[2][8] = new BasicBitmap(main, getResId(prefix, "card2_09d"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[2][9] = new BasicBitmap(main, getResId(prefix, "card2_10d"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[2][10] = new BasicBitmap(main, getResId(prefix, "card2_11d"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[2][11] = new BasicBitmap(main, getResId(prefix, "card2_12d"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[2][12] = new BasicBitmap(main, getResId(prefix, "card2_13d"), main.getRatioX(), main.getRatioY(), true);
			
			bmpCard[3][0] = new BasicBitmap(main, getResId(prefix, "card2_01c"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[3][1] = new BasicBitmap(main, getResId(prefix, "card2_02c"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[3][2] = new BasicBitmap(main, getResId(prefix, "card2_03c"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[3][3] = new BasicBitmap(main, getResId(prefix, "card2_04c"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[3][4] = new BasicBitmap(main, getResId(prefix, "card2_05c"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[3][5] = new BasicBitmap(main, getResId(prefix, "card2_06c"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[3][6] = new BasicBitmap(main, getResId(prefix, "card2_07c"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[3][7] = new BasicBitmap(main, getResId(prefix, "card2_08c"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[3][8] = new BasicBitmap(main, getResId(prefix, "card2_09c"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[3][9] = new BasicBitmap(main, getResId(prefix, "card2_10c"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[3][10] = new BasicBitmap(main, getResId(prefix, "card2_11c"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[3][11] = new BasicBitmap(main, getResId(prefix, "card2_12c"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[3][12] = new BasicBitmap(main, getResId(prefix, "card2_13c"), main.getRatioX(), main.getRatioY(), true);
		}
		else if (main.settings.getCardFace() == GameSettings.CARD_FACE_IMAGE3) {
			
			// Style 3 uses the same two-digit layout with "card3_" names and loads all 13 ranks.
			bmpCard[0][0] = new BasicBitmap(main, getResId(prefix, "card3_01s"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[0][1] = new BasicBitmap(main, getResId(prefix, "card3_02s"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[0][2] = new BasicBitmap(main, getResId(prefix, "card3_03s"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[0][3] = new BasicBitmap(main, getResId(prefix, "card3_04s"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[0][4] = new BasicBitmap(main, getResId(prefix, "card3_05s"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[0][5] = new BasicBitmap(main, getResId(prefix, "card3_06s"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[0][6] = new BasicBitmap(main, getResId(prefix, "card3_07s"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[0][7] = new BasicBitmap(main, getResId(prefix, "card3_08s"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[0][8] = new BasicBitmap(main, getResId(prefix, "card3_09s"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[0][9] = new BasicBitmap(main, getResId(prefix, "card3_10s"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[0][10] = new BasicBitmap(main, getResId(prefix, "card3_11s"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[0][11] = new BasicBitmap(main, getResId(prefix, "card3_12s"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[0][12] = new BasicBitmap(main, getResId(prefix, "card3_13s"), main.getRatioX(), main.getRatioY(), true);
			
			bmpCard[1][0] = new BasicBitmap(main, getResId(prefix, "card3_01h"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[1][1] = new BasicBitmap(main, getResId(prefix, "card3_02h"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[1][2] = new BasicBitmap(main, getResId(prefix, "card3_03h"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[1][3] = new BasicBitmap(main, getResId(prefix, "card3_04h"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[1][4] = new BasicBitmap(main, getResId(prefix, "card3_05h"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[1][5] = new BasicBitmap(main, getResId(prefix, "card3_06h"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[1][6] = new BasicBitmap(main, getResId(prefix, "card3_07h"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[1][7] = new BasicBitmap(main, getResId(prefix, "card3_08h"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[1][8] = new BasicBitmap(main, getResId(prefix, "card3_09h"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[1][9] = new BasicBitmap(main, getResId(prefix, "card3_10h"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[1][10] = new BasicBitmap(main, getResId(prefix, "card3_11h"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[1][11] = new BasicBitmap(main, getResId(prefix, "card3_12h"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[1][12] = new BasicBitmap(main, getResId(prefix, "card3_13h"), main.getRatioX(), main.getRatioY(), true);
			
			bmpCard[2][0] = new BasicBitmap(main, getResId(prefix, "card3_01d"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[2][1] = new BasicBitmap(main, getResId(prefix, "card3_02d"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[2][2] = new BasicBitmap(main, getResId(prefix, "card3_03d"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[2][3] = new BasicBitmap(main, getResId(prefix, "card3_04d"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[2][4] = new BasicBitmap(main, getResId(prefix, "card3_05d"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[2][5] = new BasicBitmap(main, getResId(prefix, "card3_06d"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[2][6] = new BasicBitmap(main, getResId(prefix, "card3_07d"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[2][7] = new BasicBitmap(main, getResId(prefix, "card3_08d"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[2][8] = new BasicBitmap(main, getResId(prefix, "card3_09d"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[2][9] = new BasicBitmap(main, getResId(prefix, "card3_10d"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[2][10] = new BasicBitmap(main, getResId(prefix, "card3_11d"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[2][11] = new BasicBitmap(main, getResId(prefix, "card3_12d"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[2][12] = new BasicBitmap(main, getResId(prefix, "card3_13d"), main.getRatioX(), main.getRatioY(), true);
			
			bmpCard[3][0] = new BasicBitmap(main, getResId(prefix, "card3_01c"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[3][1] = new BasicBitmap(main, getResId(prefix, "card3_02c"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[3][2] = new BasicBitmap(main, getResId(prefix, "card3_03c"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[3][3] = new BasicBitmap(main, getResId(prefix, "card3_04c"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[3][4] = new BasicBitmap(main, getResId(prefix, "card3_05c"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[3][5] = new BasicBitmap(main, getResId(prefix, "card3_06c"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[3][6] = new BasicBitmap(main, getResId(prefix, "card3_07c"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[3][7] = new BasicBitmap(main, getResId(prefix, "card3_08c"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[3][8] = new BasicBitmap(main, getResId(prefix, "card3_09c"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[3][9] = new BasicBitmap(main, getResId(prefix, "card3_10c"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[3][10] = new BasicBitmap(main, getResId(prefix, "card3_11c"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[3][11] = new BasicBitmap(main, getResId(prefix, "card3_12c"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[3][12] = new BasicBitmap(main, getResId(prefix, "card3_13c"), main.getRatioX(), main.getRatioY(), true);
		}
		else if (main.settings.getCardFace() == GameSettings.CARD_FACE_IMAGE4) {
			
			// Style 4 loads only ranks 1 to 7 and 11 to 13 of each suit, with "card_s_" names.
			bmpCard[0][0] = new BasicBitmap(main, getResId(prefix, "card_s_01s"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[0][1] = new BasicBitmap(main, getResId(prefix, "card_s_02s"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[0][2] = new BasicBitmap(main, getResId(prefix, "card_s_03s"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[0][3] = new BasicBitmap(main, getResId(prefix, "card_s_04s"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[0][4] = new BasicBitmap(main, getResId(prefix, "card_s_05s"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[0][5] = new BasicBitmap(main, getResId(prefix, "card_s_06s"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[0][6] = new BasicBitmap(main, getResId(prefix, "card_s_07s"), main.getRatioX(), main.getRatioY(), true);
			// Indices 7 to 9 are set to null explicitly rather than left alone, so images from an
			// earlier 52-card style do not stay in these slots after a switch.
			bmpCard[0][7] = null;
			bmpCard[0][8] = null;
			bmpCard[0][9] = null;
			bmpCard[0][10] = new BasicBitmap(main, getResId(prefix, "card_s_11s"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[0][11] = new BasicBitmap(main, getResId(prefix, "card_s_12s"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[0][12] = new BasicBitmap(main, getResId(prefix, "card_s_13s"), main.getRatioX(), main.getRatioY(), true);
			
			bmpCard[1][0] = new BasicBitmap(main, getResId(prefix, "card_s_01h"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[1][1] = new BasicBitmap(main, getResId(prefix, "card_s_02h"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[1][2] = new BasicBitmap(main, getResId(prefix, "card_s_03h"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[1][3] = new BasicBitmap(main, getResId(prefix, "card_s_04h"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[1][4] = new BasicBitmap(main, getResId(prefix, "card_s_05h"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[1][5] = new BasicBitmap(main, getResId(prefix, "card_s_06h"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[1][6] = new BasicBitmap(main, getResId(prefix, "card_s_07h"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[1][7] = null;
			bmpCard[1][8] = null;
			bmpCard[1][9] = null;
			bmpCard[1][10] = new BasicBitmap(main, getResId(prefix, "card_s_11h"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[1][11] = new BasicBitmap(main, getResId(prefix, "card_s_12h"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[1][12] = new BasicBitmap(main, getResId(prefix, "card_s_13h"), main.getRatioX(), main.getRatioY(), true);
			
			bmpCard[2][0] = new BasicBitmap(main, getResId(prefix, "card_s_01d"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[2][1] = new BasicBitmap(main, getResId(prefix, "card_s_02d"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[2][2] = new BasicBitmap(main, getResId(prefix, "card_s_03d"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[2][3] = new BasicBitmap(main, getResId(prefix, "card_s_04d"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[2][4] = new BasicBitmap(main, getResId(prefix, "card_s_05d"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[2][5] = new BasicBitmap(main, getResId(prefix, "card_s_06d"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[2][6] = new BasicBitmap(main, getResId(prefix, "card_s_07d"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[2][7] = null;
			bmpCard[2][8] = null;
			bmpCard[2][9] = null;
			bmpCard[2][10] = new BasicBitmap(main, getResId(prefix, "card_s_11d"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[2][11] = new BasicBitmap(main, getResId(prefix, "card_s_12d"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[2][12] = new BasicBitmap(main, getResId(prefix, "card_s_13d"), main.getRatioX(), main.getRatioY(), true);
			
			bmpCard[3][0] = new BasicBitmap(main, getResId(prefix, "card_s_01c"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[3][1] = new BasicBitmap(main, getResId(prefix, "card_s_02c"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[3][2] = new BasicBitmap(main, getResId(prefix, "card_s_03c"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[3][3] = new BasicBitmap(main, getResId(prefix, "card_s_04c"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[3][4] = new BasicBitmap(main, getResId(prefix, "card_s_05c"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[3][5] = new BasicBitmap(main, getResId(prefix, "card_s_06c"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[3][6] = new BasicBitmap(main, getResId(prefix, "card_s_07c"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[3][7] = null;
			bmpCard[3][8] = null;
			bmpCard[3][9] = null;
			bmpCard[3][10] = new BasicBitmap(main, getResId(prefix, "card_s_11c"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[3][11] = new BasicBitmap(main, getResId(prefix, "card_s_12c"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[3][12] = new BasicBitmap(main, getResId(prefix, "card_s_13c"), main.getRatioX(), main.getRatioY(), true);
		}
		else if (main.settings.getCardFace() == GameSettings.CARD_FACE_IMAGE5) {
			
			// Style 5 has the same 40-image layout as style 4, with "card3_4c_scopa_" names.
			bmpCard[0][0] = new BasicBitmap(main, getResId(prefix, "card3_4c_scopa_01s"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[0][1] = new BasicBitmap(main, getResId(prefix, "card3_4c_scopa_02s"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[0][2] = new BasicBitmap(main, getResId(prefix, "card3_4c_scopa_03s"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[0][3] = new BasicBitmap(main, getResId(prefix, "card3_4c_scopa_04s"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[0][4] = new BasicBitmap(main, getResId(prefix, "card3_4c_scopa_05s"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[0][5] = new BasicBitmap(main, getResId(prefix, "card3_4c_scopa_06s"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[0][6] = new BasicBitmap(main, getResId(prefix, "card3_4c_scopa_07s"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[0][7] = null;
			bmpCard[0][8] = null;
			bmpCard[0][9] = null;
			bmpCard[0][10] = new BasicBitmap(main, getResId(prefix, "card3_4c_scopa_11s"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[0][11] = new BasicBitmap(main, getResId(prefix, "card3_4c_scopa_12s"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[0][12] = new BasicBitmap(main, getResId(prefix, "card3_4c_scopa_13s"), main.getRatioX(), main.getRatioY(), true);
			
			bmpCard[1][0] = new BasicBitmap(main, getResId(prefix, "card3_4c_scopa_01h"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[1][1] = new BasicBitmap(main, getResId(prefix, "card3_4c_scopa_02h"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[1][2] = new BasicBitmap(main, getResId(prefix, "card3_4c_scopa_03h"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[1][3] = new BasicBitmap(main, getResId(prefix, "card3_4c_scopa_04h"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[1][4] = new BasicBitmap(main, getResId(prefix, "card3_4c_scopa_05h"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[1][5] = new BasicBitmap(main, getResId(prefix, "card3_4c_scopa_06h"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[1][6] = new BasicBitmap(main, getResId(prefix, "card3_4c_scopa_07h"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[1][7] = null;
			bmpCard[1][8] = null;
			bmpCard[1][9] = null;
			bmpCard[1][10] = new BasicBitmap(main, getResId(prefix, "card3_4c_scopa_11h"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[1][11] = new BasicBitmap(main, getResId(prefix, "card3_4c_scopa_12h"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[1][12] = new BasicBitmap(main, getResId(prefix, "card3_4c_scopa_13h"), main.getRatioX(), main.getRatioY(), true);
			
			bmpCard[2][0] = new BasicBitmap(main, getResId(prefix, "card3_4c_scopa_01d"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[2][1] = new BasicBitmap(main, getResId(prefix, "card3_4c_scopa_02d"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[2][2] = new BasicBitmap(main, getResId(prefix, "card3_4c_scopa_03d"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[2][3] = new BasicBitmap(main, getResId(prefix, "card3_4c_scopa_04d"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[2][4] = new BasicBitmap(main, getResId(prefix, "card3_4c_scopa_05d"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[2][5] = new BasicBitmap(main, getResId(prefix, "card3_4c_scopa_06d"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[2][6] = new BasicBitmap(main, getResId(prefix, "card3_4c_scopa_07d"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[2][7] = null;
			bmpCard[2][8] = null;
			bmpCard[2][9] = null;
			bmpCard[2][10] = new BasicBitmap(main, getResId(prefix, "card3_4c_scopa_11d"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[2][11] = new BasicBitmap(main, getResId(prefix, "card3_4c_scopa_12d"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[2][12] = new BasicBitmap(main, getResId(prefix, "card3_4c_scopa_13d"), main.getRatioX(), main.getRatioY(), true);
			
			bmpCard[3][0] = new BasicBitmap(main, getResId(prefix, "card3_4c_scopa_01c"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[3][1] = new BasicBitmap(main, getResId(prefix, "card3_4c_scopa_02c"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[3][2] = new BasicBitmap(main, getResId(prefix, "card3_4c_scopa_03c"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[3][3] = new BasicBitmap(main, getResId(prefix, "card3_4c_scopa_04c"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[3][4] = new BasicBitmap(main, getResId(prefix, "card3_4c_scopa_05c"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[3][5] = new BasicBitmap(main, getResId(prefix, "card3_4c_scopa_06c"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[3][6] = new BasicBitmap(main, getResId(prefix, "card3_4c_scopa_07c"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[3][7] = null;
			bmpCard[3][8] = null;
			bmpCard[3][9] = null;
			bmpCard[3][10] = new BasicBitmap(main, getResId(prefix, "card3_4c_scopa_11c"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[3][11] = new BasicBitmap(main, getResId(prefix, "card3_4c_scopa_12c"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[3][12] = new BasicBitmap(main, getResId(prefix, "card3_4c_scopa_13c"), main.getRatioX(), main.getRatioY(), true);
		}
		else if (main.settings.getCardFace() == GameSettings.CARD_FACE_IMAGE_N) {
			
			// Style N ranks are not zero-padded: index 0 loads "cardn1s" and index 10 loads
			// "cardn11s".
			bmpCard[0][0] = new BasicBitmap(main, getResId(prefix, "cardn1s"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[0][1] = new BasicBitmap(main, getResId(prefix, "cardn2s"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[0][2] = new BasicBitmap(main, getResId(prefix, "cardn3s"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[0][3] = new BasicBitmap(main, getResId(prefix, "cardn4s"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[0][4] = new BasicBitmap(main, getResId(prefix, "cardn5s"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[0][5] = new BasicBitmap(main, getResId(prefix, "cardn6s"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[0][6] = new BasicBitmap(main, getResId(prefix, "cardn7s"), main.getRatioX(), main.getRatioY(), true);
			// These slots are set to null here too, as in style 4.
			bmpCard[0][7] = null;
			bmpCard[0][8] = null;
			bmpCard[0][9] = null;
			bmpCard[0][10] = new BasicBitmap(main, getResId(prefix, "cardn11s"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[0][11] = new BasicBitmap(main, getResId(prefix, "cardn12s"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[0][12] = new BasicBitmap(main, getResId(prefix, "cardn13s"), main.getRatioX(), main.getRatioY(), true);
			
			bmpCard[1][0] = new BasicBitmap(main, getResId(prefix, "cardn1h"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[1][1] = new BasicBitmap(main, getResId(prefix, "cardn2h"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[1][2] = new BasicBitmap(main, getResId(prefix, "cardn3h"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[1][3] = new BasicBitmap(main, getResId(prefix, "cardn4h"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[1][4] = new BasicBitmap(main, getResId(prefix, "cardn5h"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[1][5] = new BasicBitmap(main, getResId(prefix, "cardn6h"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[1][6] = new BasicBitmap(main, getResId(prefix, "cardn7h"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[1][7] = null;
			bmpCard[1][8] = null;
			bmpCard[1][9] = null;
			bmpCard[1][10] = new BasicBitmap(main, getResId(prefix, "cardn11h"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[1][11] = new BasicBitmap(main, getResId(prefix, "cardn12h"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[1][12] = new BasicBitmap(main, getResId(prefix, "cardn13h"), main.getRatioX(), main.getRatioY(), true);
			
			bmpCard[2][0] = new BasicBitmap(main, getResId(prefix, "cardn1d"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[2][1] = new BasicBitmap(main, getResId(prefix, "cardn2d"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[2][2] = new BasicBitmap(main, getResId(prefix, "cardn3d"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[2][3] = new BasicBitmap(main, getResId(prefix, "cardn4d"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[2][4] = new BasicBitmap(main, getResId(prefix, "cardn5d"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[2][5] = new BasicBitmap(main, getResId(prefix, "cardn6d"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[2][6] = new BasicBitmap(main, getResId(prefix, "cardn7d"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[2][7] = null;
			bmpCard[2][8] = null;
			bmpCard[2][9] = null;
			bmpCard[2][10] = new BasicBitmap(main, getResId(prefix, "cardn11d"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[2][11] = new BasicBitmap(main, getResId(prefix, "cardn12d"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[2][12] = new BasicBitmap(main, getResId(prefix, "cardn13d"), main.getRatioX(), main.getRatioY(), true);
			
			bmpCard[3][0] = new BasicBitmap(main, getResId(prefix, "cardn1c"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[3][1] = new BasicBitmap(main, getResId(prefix, "cardn2c"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[3][2] = new BasicBitmap(main, getResId(prefix, "cardn3c"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[3][3] = new BasicBitmap(main, getResId(prefix, "cardn4c"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[3][4] = new BasicBitmap(main, getResId(prefix, "cardn5c"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[3][5] = new BasicBitmap(main, getResId(prefix, "cardn6c"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[3][6] = new BasicBitmap(main, getResId(prefix, "cardn7c"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[3][7] = null;
			bmpCard[3][8] = null;
			bmpCard[3][9] = null;
			bmpCard[3][10] = new BasicBitmap(main, getResId(prefix, "cardn11c"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[3][11] = new BasicBitmap(main, getResId(prefix, "cardn12c"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[3][12] = new BasicBitmap(main, getResId(prefix, "cardn13c"), main.getRatioX(), main.getRatioY(), true);
		}
		else if (main.settings.getCardFace() == GameSettings.CARD_FACE_IMAGE_P) {
			
			// Style P loads all 13 ranks, 8 to 10 included, with two-digit "card_p_" names.
			bmpCard[0][0] = new BasicBitmap(main, getResId(prefix, "card_p_01s"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[0][1] = new BasicBitmap(main, getResId(prefix, "card_p_02s"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[0][2] = new BasicBitmap(main, getResId(prefix, "card_p_03s"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[0][3] = new BasicBitmap(main, getResId(prefix, "card_p_04s"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[0][4] = new BasicBitmap(main, getResId(prefix, "card_p_05s"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[0][5] = new BasicBitmap(main, getResId(prefix, "card_p_06s"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[0][6] = new BasicBitmap(main, getResId(prefix, "card_p_07s"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[0][7] = new BasicBitmap(main, getResId(prefix, "card_p_08s"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[0][8] = new BasicBitmap(main, getResId(prefix, "card_p_09s"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[0][9] = new BasicBitmap(main, getResId(prefix, "card_p_10s"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[0][10] = new BasicBitmap(main, getResId(prefix, "card_p_11s"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[0][11] = new BasicBitmap(main, getResId(prefix, "card_p_12s"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[0][12] = new BasicBitmap(main, getResId(prefix, "card_p_13s"), main.getRatioX(), main.getRatioY(), true);
			
			bmpCard[1][0] = new BasicBitmap(main, getResId(prefix, "card_p_01h"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[1][1] = new BasicBitmap(main, getResId(prefix, "card_p_02h"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[1][2] = new BasicBitmap(main, getResId(prefix, "card_p_03h"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[1][3] = new BasicBitmap(main, getResId(prefix, "card_p_04h"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[1][4] = new BasicBitmap(main, getResId(prefix, "card_p_05h"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[1][5] = new BasicBitmap(main, getResId(prefix, "card_p_06h"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[1][6] = new BasicBitmap(main, getResId(prefix, "card_p_07h"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[1][7] = new BasicBitmap(main, getResId(prefix, "card_p_08h"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[1][8] = new BasicBitmap(main, getResId(prefix, "card_p_09h"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[1][9] = new BasicBitmap(main, getResId(prefix, "card_p_10h"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[1][10] = new BasicBitmap(main, getResId(prefix, "card_p_11h"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[1][11] = new BasicBitmap(main, getResId(prefix, "card_p_12h"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[1][12] = new BasicBitmap(main, getResId(prefix, "card_p_13h"), main.getRatioX(), main.getRatioY(), true);
			
			bmpCard[2][0] = new BasicBitmap(main, getResId(prefix, "card_p_01d"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[2][1] = new BasicBitmap(main, getResId(prefix, "card_p_02d"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[2][2] = new BasicBitmap(main, getResId(prefix, "card_p_03d"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[2][3] = new BasicBitmap(main, getResId(prefix, "card_p_04d"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[2][4] = new BasicBitmap(main, getResId(prefix, "card_p_05d"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[2][5] = new BasicBitmap(main, getResId(prefix, "card_p_06d"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[2][6] = new BasicBitmap(main, getResId(prefix, "card_p_07d"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[2][7] = new BasicBitmap(main, getResId(prefix, "card_p_08d"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[2][8] = new BasicBitmap(main, getResId(prefix, "card_p_09d"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[2][9] = new BasicBitmap(main, getResId(prefix, "card_p_10d"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[2][10] = new BasicBitmap(main, getResId(prefix, "card_p_11d"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[2][11] = new BasicBitmap(main, getResId(prefix, "card_p_12d"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[2][12] = new BasicBitmap(main, getResId(prefix, "card_p_13d"), main.getRatioX(), main.getRatioY(), true);
			
			bmpCard[3][0] = new BasicBitmap(main, getResId(prefix, "card_p_01c"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[3][1] = new BasicBitmap(main, getResId(prefix, "card_p_02c"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[3][2] = new BasicBitmap(main, getResId(prefix, "card_p_03c"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[3][3] = new BasicBitmap(main, getResId(prefix, "card_p_04c"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[3][4] = new BasicBitmap(main, getResId(prefix, "card_p_05c"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[3][5] = new BasicBitmap(main, getResId(prefix, "card_p_06c"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[3][6] = new BasicBitmap(main, getResId(prefix, "card_p_07c"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[3][7] = new BasicBitmap(main, getResId(prefix, "card_p_08c"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[3][8] = new BasicBitmap(main, getResId(prefix, "card_p_09c"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[3][9] = new BasicBitmap(main, getResId(prefix, "card_p_10c"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[3][10] = new BasicBitmap(main, getResId(prefix, "card_p_11c"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[3][11] = new BasicBitmap(main, getResId(prefix, "card_p_12c"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[3][12] = new BasicBitmap(main, getResId(prefix, "card_p_13c"), main.getRatioX(), main.getRatioY(), true);
		}
		else {
			
			// The default branch also takes any face value that matches none of the constants
			// above. Its names are unpadded like style N but cover all 13 ranks: [3][9] loads
			// "card10c".
			bmpCard[0][0] = new BasicBitmap(main, getResId(prefix, "card1s"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[0][1] = new BasicBitmap(main, getResId(prefix, "card2s"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[0][2] = new BasicBitmap(main, getResId(prefix, "card3s"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[0][3] = new BasicBitmap(main, getResId(prefix, "card4s"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[0][4] = new BasicBitmap(main, getResId(prefix, "card5s"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[0][5] = new BasicBitmap(main, getResId(prefix, "card6s"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[0][6] = new BasicBitmap(main, getResId(prefix, "card7s"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[0][7] = new BasicBitmap(main, getResId(prefix, "card8s"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[0][8] = new BasicBitmap(main, getResId(prefix, "card9s"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[0][9] = new BasicBitmap(main, getResId(prefix, "card10s"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[0][10] = new BasicBitmap(main, getResId(prefix, "card11s"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[0][11] = new BasicBitmap(main, getResId(prefix, "card12s"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[0][12] = new BasicBitmap(main, getResId(prefix, "card13s"), main.getRatioX(), main.getRatioY(), true);
			
			bmpCard[1][0] = new BasicBitmap(main, getResId(prefix, "card1h"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[1][1] = new BasicBitmap(main, getResId(prefix, "card2h"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[1][2] = new BasicBitmap(main, getResId(prefix, "card3h"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[1][3] = new BasicBitmap(main, getResId(prefix, "card4h"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[1][4] = new BasicBitmap(main, getResId(prefix, "card5h"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[1][5] = new BasicBitmap(main, getResId(prefix, "card6h"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[1][6] = new BasicBitmap(main, getResId(prefix, "card7h"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[1][7] = new BasicBitmap(main, getResId(prefix, "card8h"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[1][8] = new BasicBitmap(main, getResId(prefix, "card9h"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[1][9] = new BasicBitmap(main, getResId(prefix, "card10h"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[1][10] = new BasicBitmap(main, getResId(prefix, "card11h"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[1][11] = new BasicBitmap(main, getResId(prefix, "card12h"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[1][12] = new BasicBitmap(main, getResId(prefix, "card13h"), main.getRatioX(), main.getRatioY(), true);
			
			bmpCard[2][0] = new BasicBitmap(main, getResId(prefix, "card1d"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[2][1] = new BasicBitmap(main, getResId(prefix, "card2d"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[2][2] = new BasicBitmap(main, getResId(prefix, "card3d"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[2][3] = new BasicBitmap(main, getResId(prefix, "card4d"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[2][4] = new BasicBitmap(main, getResId(prefix, "card5d"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[2][5] = new BasicBitmap(main, getResId(prefix, "card6d"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[2][6] = new BasicBitmap(main, getResId(prefix, "card7d"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[2][7] = new BasicBitmap(main, getResId(prefix, "card8d"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[2][8] = new BasicBitmap(main, getResId(prefix, "card9d"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[2][9] = new BasicBitmap(main, getResId(prefix, "card10d"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[2][10] = new BasicBitmap(main, getResId(prefix, "card11d"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[2][11] = new BasicBitmap(main, getResId(prefix, "card12d"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[2][12] = new BasicBitmap(main, getResId(prefix, "card13d"), main.getRatioX(), main.getRatioY(), true);
			
			bmpCard[3][0] = new BasicBitmap(main, getResId(prefix, "card1c"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[3][1] = new BasicBitmap(main, getResId(prefix, "card2c"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[3][2] = new BasicBitmap(main, getResId(prefix, "card3c"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[3][3] = new BasicBitmap(main, getResId(prefix, "card4c"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[3][4] = new BasicBitmap(main, getResId(prefix, "card5c"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[3][5] = new BasicBitmap(main, getResId(prefix, "card6c"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[3][6] = new BasicBitmap(main, getResId(prefix, "card7c"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[3][7] = new BasicBitmap(main, getResId(prefix, "card8c"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[3][8] = new BasicBitmap(main, getResId(prefix, "card9c"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[3][9] = new BasicBitmap(main, getResId(prefix, "card10c"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[3][10] = new BasicBitmap(main, getResId(prefix, "card11c"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[3][11] = new BasicBitmap(main, getResId(prefix, "card12c"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[3][12] = new BasicBitmap(main, getResId(prefix, "card13c"), main.getRatioX(), main.getRatioY(), true);
		}
	}
	
	/**
	 * Maps each of the sixteen CARD_BACK_IMAGE constants to a two-digit name, so CARD_BACK_IMAGE7
	 * loads "back07". The first match wins; if two constants shared a value, the earlier name
	 * would always be loaded. The chain has no else, so an unmatched setting assigns nothing.
	 */
	void loadCardBackBitmap(String prefix) {
		
		if (main.settings.getCardBack() == GameSettings.CARD_BACK_IMAGE1)
			bmpCardBack = new BasicBitmap(main, getResId(prefix, "back01"), main.getRatioX(), main.getRatioY(), true);
		else if (main.settings.getCardBack() == GameSettings.CARD_BACK_IMAGE2)
			bmpCardBack = new BasicBitmap(main, getResId(prefix, "back02"), main.getRatioX(), main.getRatioY(), true);
		else if (main.settings.getCardBack() == GameSettings.CARD_BACK_IMAGE3)
			bmpCardBack = new BasicBitmap(main, getResId(prefix, "back03"), main.getRatioX(), main.getRatioY(), true);
		else if (main.settings.getCardBack() == GameSettings.CARD_BACK_IMAGE4)
			bmpCardBack = new BasicBitmap(main, getResId(prefix, "back04"), main.getRatioX(), main.getRatioY(), true);
		else if (main.settings.getCardBack() == GameSettings.CARD_BACK_IMAGE5)
			bmpCardBack = new BasicBitmap(main, getResId(prefix, "back05"), main.getRatioX(), main.getRatioY(), true);
		else if (main.settings.getCardBack() == GameSettings.CARD_BACK_IMAGE6)
			bmpCardBack = new BasicBitmap(main, getResId(prefix, "back06"), main.getRatioX(), main.getRatioY(), true);
		else if (main.settings.getCardBack() == GameSettings.CARD_BACK_IMAGE7)
			bmpCardBack = new BasicBitmap(main, getResId(prefix, "back07"), main.getRatioX(), main.getRatioY(), true);
		else if (main.settings.getCardBack() == GameSettings.CARD_BACK_IMAGE8)
			bmpCardBack = new BasicBitmap(main, getResId(prefix, "back08"), main.getRatioX(), main.getRatioY(), true);
		else if (main.settings.getCardBack() == GameSettings.CARD_BACK_IMAGE9)
			bmpCardBack = new BasicBitmap(main, getResId(prefix, "back09"), main.getRatioX(), main.getRatioY(), true);
		else if (main.settings.getCardBack() == GameSettings.CARD_BACK_IMAGE10)
			bmpCardBack = new BasicBitmap(main, getResId(prefix, "back10"), main.getRatioX(), main.getRatioY(), true);
		else if (main.settings.getCardBack() == GameSettings.CARD_BACK_IMAGE11)
			bmpCardBack = new BasicBitmap(main, getResId(prefix, "back11"), main.getRatioX(), main.getRatioY(), true);
		else if (main.settings.getCardBack() == GameSettings.CARD_BACK_IMAGE12)
			bmpCardBack = new BasicBitmap(main, getResId(prefix, "back12"), main.getRatioX(), main.getRatioY(), true);
		else if (main.settings.getCardBack() == GameSettings.CARD_BACK_IMAGE13)
			bmpCardBack = new BasicBitmap(main, getResId(prefix, "back13"), main.getRatioX(), main.getRatioY(), true);
		else if (main.settings.getCardBack() == GameSettings.CARD_BACK_IMAGE14)
			bmpCardBack = new BasicBitmap(main, getResId(prefix, "back14"), main.getRatioX(), main.getRatioY(), true);
		else if (main.settings.getCardBack() == GameSettings.CARD_BACK_IMAGE15)
			bmpCardBack = new BasicBitmap(main, getResId(prefix, "back15"), main.getRatioX(), main.getRatioY(), true);
		else if (main.settings.getCardBack() == GameSettings.CARD_BACK_IMAGE16)
			bmpCardBack = new BasicBitmap(main, getResId(prefix, "back16"), main.getRatioX(), main.getRatioY(), true);
	}

	/**
	 * Uses the same pattern as the card back with three choices: SCORE_IMAGE1 to SCORE_IMAGE3 load
	 * "score1" to "score3" without the trailing true flag. The chain has no else, so any other
	 * value leaves bmpScore untouched.
	 */
	void loadScoreBitmap(String prefix) {

		if (main.settings.getScoreImage() == GameSettings.SCORE_IMAGE1)
			bmpScore = new BasicBitmap(main, getResId(prefix, "score1"), main.getRatioX(), main.getRatioY());
		else if (main.settings.getScoreImage() == GameSettings.SCORE_IMAGE2)
			bmpScore = new BasicBitmap(main, getResId(prefix, "score2"), main.getRatioX(), main.getRatioY());
		else if (main.settings.getScoreImage() == GameSettings.SCORE_IMAGE3)
			bmpScore = new BasicBitmap(main, getResId(prefix, "score3"), main.getRatioX(), main.getRatioY());
	}

	/**
	 * Recycles the background only if one exists, since the field can be null. The field is not
	 * cleared afterwards and still refers to the recycled bitmap until loadBackground assigns it
	 * again.
	 */
	public void recycleBackground() {
		
		if (bmpBackground != null)
			bmpBackground.recycle();
	}
	
	/**
	 * Recycles exactly the 13 buttons that loadButtonBitmap assigns and none of the fixed buttons
	 * from loadBitmap, making it the counterpart of loadButton. The null checks let it run even if
	 * a field was never assigned.
	 */
	public void recycleButton() {
		
		if (bmpBtnNewgame != null)
			bmpBtnNewgame.recycle();
		if (bmpBtnOpponents != null)
			bmpBtnOpponents.recycle();
		if (bmpBtnOptions != null)
			bmpBtnOptions.recycle();
		if (bmpBtnQuit != null)
			bmpBtnQuit.recycle();
		if (bmpBtnOnline != null)
			bmpBtnOnline.recycle();
		if (bmpBtnRules != null)
			bmpBtnRules.recycle();
		
		if (bmpBtnReplayPlay != null)
			bmpBtnReplayPlay.recycle();
		if (bmpBtnReplayStop != null)
			bmpBtnReplayStop.recycle();
		if (bmpBtnReplayStopDisable != null)
			bmpBtnReplayStopDisable.recycle();
		if (bmpBtnReplayBack != null)
			bmpBtnReplayBack.recycle();
		if (bmpBtnReplayBackDisable != null)
			bmpBtnReplayBackDisable.recycle();
		if (bmpBtnReplayNext != null)
			bmpBtnReplayNext.recycle();
		if (bmpBtnReplayNextDisable != null)
			bmpBtnReplayNextDisable.recycle();
	}
	
	/**
	 * Walks every slot of bmpCard, using each row's own length, and skips nulls. This covers the
	 * empty rank slots of the 40-image styles, so it works for every face style.
	 */
	public void recycleFace() {
		
		for (int x = 0; x < bmpCard.length; x++)
			for (int y = 0; y < bmpCard[x].length; y++)
				if (bmpCard[x][y] != null)
					bmpCard[x][y].recycle();
	}
	
	/**
	 * Counterpart of loadCardBack. The field keeps its reference afterwards.
	 */
	public void recycleBack() {
		
		if (bmpCardBack != null)
			bmpCardBack.recycle();
	}

	/**
	 * Counterpart of loadScore. The field keeps its reference afterwards.
	 */
	public void recycleScore() {
		
		if (bmpScore != null)
			bmpScore.recycle();
	}
	
	/**
	 * Recycles every BasicBitmap field this class holds, including the fixed images from
	 * loadBitmap that no group method touches. It repeats the bodies of the five group methods
	 * instead of calling them, so a new bitmap field must be added here as well as to its group
	 * method. Fields keep their references afterwards, and the public load methods refresh only
	 * the five setting groups.
	 */
	public void recycleAll() {

		// The background is first and gets the same null check as recycleBackground, because it
		// can legitimately be null.
		if (bmpBackground != null)
			bmpBackground.recycle();
		
		if (bmpBtnNewgame != null)
			bmpBtnNewgame.recycle();
		if (bmpBtnOpponents != null)
			bmpBtnOpponents.recycle();
		if (bmpBtnOptions != null)
			bmpBtnOptions.recycle();
		if (bmpBtnQuit != null)
			bmpBtnQuit.recycle();
		if (bmpBtnOnline != null)
			bmpBtnOnline.recycle();
		if (bmpBtnRules != null)
			bmpBtnRules.recycle();
		
		if (bmpBtnReplayPlay != null)
			bmpBtnReplayPlay.recycle();
		if (bmpBtnReplayStop != null)
			bmpBtnReplayStop.recycle();
		if (bmpBtnReplayStopDisable != null)
			bmpBtnReplayStopDisable.recycle();
		if (bmpBtnReplayBack != null)
			bmpBtnReplayBack.recycle();
		if (bmpBtnReplayBackDisable != null)
			bmpBtnReplayBackDisable.recycle();
		if (bmpBtnReplayNext != null)
			bmpBtnReplayNext.recycle();
		if (bmpBtnReplayNextDisable != null)
			bmpBtnReplayNextDisable.recycle();
		
		// Uses the same nested walk as recycleFace, skipping the null rank slots of the 40-image
		// styles.
		for (int x = 0; x < bmpCard.length; x++)
			for (int y = 0; y < bmpCard[x].length; y++)
				if (bmpCard[x][y] != null)
					bmpCard[x][y].recycle();
		
		// These fixed card images have no group method, so they are released only here.
		if (bmpCard1 != null)
			bmpCard1.recycle();
		if (bmpCard2 != null)
			bmpCard2.recycle();
		if (bmpCard3 != null)
			bmpCard3.recycle();
		if (bmpCard5 != null)
			bmpCard5.recycle();
		if (bmpCard6 != null)
			bmpCard6.recycle();
		if (bmpCard8 != null)
			bmpCard8.recycle();
		
		if (bmpCardBack != null)
			bmpCardBack.recycle();
		
		if (bmpBtn1 != null)
			bmpBtn1.recycle();
		
		// Language-dependent buttons are released by field, so whichever variant was loaded is the
		// one recycled.
		if (bmpBtnDeal != null)
			bmpBtnDeal.recycle();
		if (bmpBtnReplay != null)
			bmpBtnReplay.recycle();
		if (bmpBtnOK != null)
			bmpBtnOK.recycle();
		
		if (bmpBtnSquare != null)
			bmpBtnSquare.recycle();
		if (bmpBtnSquareArrowUp != null)
			bmpBtnSquareArrowUp.recycle();
		if (bmpBtnSweep != null)
			bmpBtnSweep.recycle();
		if (bmpBtnCancel != null)
			bmpBtnCancel.recycle();
		
		// The message images come from loadBitmap and are released only here.
		if (bmpMsg11 != null)
			bmpMsg11.recycle();
		if (bmpMsg21 != null)
			bmpMsg21.recycle();
		if (bmpMsg32 != null)
			bmpMsg32.recycle();
		if (bmpMsg41 != null)
			bmpMsg41.recycle();
		if (bmpMsg51 != null)
			bmpMsg51.recycle();
		
		// Each digit slot is checked on its own before recycling.
		for (int i = 0; i < bmpMsgNum.length; i++)
			if (bmpMsgNum[i] != null)
				bmpMsgNum[i].recycle();
		if (bmpMsgCarte != null)
			bmpMsgCarte.recycle();
		if (bmpMsgDenari != null)
			bmpMsgDenari.recycle();
		if (bmpMsgSettebello != null)
			bmpMsgSettebello.recycle();
		if (bmpMsgPrimiera != null)
			bmpMsgPrimiera.recycle();
		if (bmpMsgScopa != null)
			bmpMsgScopa.recycle();
		if (bmpMsgRebello != null)
			bmpMsgRebello.recycle();
		if (bmpMsgNapola != null)
			bmpMsgNapola.recycle();
		
		// The score image is also released by recycleScore; here it is included with everything
		// else.
		if (bmpScore != null)
			bmpScore.recycle();
		
		// The status icons belong to no group method, so this is the only place they are released.
		if (bmpIconDisconnect != null)
			bmpIconDisconnect.recycle();
		if (bmpIconWarning != null)
			bmpIconWarning.recycle();
		if (bmpIconRematch != null)
			bmpIconRematch.recycle();
		if (bmpIconRematchCancel != null)
			bmpIconRematchCancel.recycle();
	}

	/**
	 * Finds a drawable by name in the app's own package through Android's Resources.getIdentifier.
	 * The prefix and base name are joined with no separator, so the prefix carries its own
	 * underscore: "s100_" plus "back03" gives "s100_back03". getIdentifier returns 0 when no
	 * drawable has that name, and that 0 goes straight to BasicBitmap. Because the lookup is by
	 * string at runtime, a renamed resource is not caught at compile time.
	 */
	int getResId(String prefix, String pVariableName) {
		
		return main.context.getResources().getIdentifier(prefix + pVariableName, "drawable", main.context.getPackageName());
	}
}
