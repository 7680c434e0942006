package com.game.good.scopone;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.TextPaint;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

/**
 * Runs what PanelView's table sits on: the game loop thread, the card motions, touch input, the
 * menu buttons and the texts drawn over the table. PanelView overrides the hooks below.
 *
 * state: 0 idle, 4 animating, 5 waiting on a computer, remote or replay step, 6 the local player
 * may act, 9 and 10 network set-up.
 */
public abstract class GeneralPanelView implements Runnable {

	static final int MENU_NEWGAME = 0;
	static final int MENU_OPPONENTS = 1;
	static final int MENU_OPTIONS = 2;
	static final int MENU_RULES = 3;
	static final int MENU_QUIT = 4;
	static final int MENU_ONLINE = 5;
	static final int MENU_REPLAY_PLAY = 6;
	static final int MENU_REPLAY_BACK = 7;
	static final int MENU_REPLAY_NEXT = 8;

	// Base durations in milliseconds at animation rate 100.
	static final int DURATION_MOVE = 300;
	static final int DURATION_FLIP = 200;
	static final int DURATION_DEAL = 200;
	static final int INTERVAL_DEAL = 40;

	Main main;
	int state;
	boolean netFlg;
	boolean errorNetFlg;
	boolean newLevelFlg;
	boolean replayStopFlg;
	boolean replayWaitFlg;
	boolean skipReplayFlg;
	int cardWidth;
	int canvasWidth;
	DrawBitmap bmpCardBack;
	NetOnlineNotify onlineNotify;

	AnimationManager anmManager = new AnimationManager();
	Motion mMove = new Motion();
	Motion mFlip = new Motion();
	Motion mFlipAndMove = new Motion();
	MotionList mMoveAll = new MotionList();
	MotionList mMoveAllTypeB = new MotionList();
	MotionList mMoveAllTypeC = new MotionList();
	MotionList mFlipAll = new MotionList();
	MotionList mDeal = new MotionList();
	// The frame being drawn of the running motion of each kind.
	Motion mMoveLayout = mMove;
	Motion mFlipLayout = mFlip;
	MotionList mMoveAllLayout = mMoveAll;
	MotionList mFlipAllLayout = mFlipAll;
	// The motion set up last and run by startAnimation; motionSingle wraps it for one card.
	MotionList motion;
	Motion motionSingle;

	Thread loopThread;
	volatile boolean running;
	boolean paused;
	boolean runStopped;
	long lastTick;
	long replayWaitEnd;
	int[] menuIds = new int[0];
	DrawBitmap[] menuArea = new DrawBitmap[0];

	public GeneralPanelView(Main main) {
		this.main = main;
	}

	//
	// Hooks PanelView fills in
	//
	abstract void process();
	abstract void aiturn();
	abstract void myturn();
	abstract boolean clickEvent(int x, int y);
	abstract void clickOpponents();
	abstract void clickRules();
	abstract void clickReplayPlay();
	abstract void clickReplayBack();
	abstract void clickReplayNext();
	abstract boolean checkReplayPlay();
	abstract boolean checkReplayBack();
	abstract boolean checkReplayNext();
	abstract void drawLayout(Canvas canvas);
	abstract void drawLayoutForeground(Canvas canvas);
	abstract void drawCardWithoutRatio(Canvas canvas, Card card, int x, int y, boolean rotate, float angle, boolean frame);
	abstract void initComponent();
	abstract void initNewgame(boolean isDoRematch);
	abstract void initBrain();
	abstract void initNewgameEnd();
	abstract void doNewgame();
	abstract boolean isSaved();
	abstract void setTitleBar();
	abstract void doNet();
	abstract void doNetInit();
	abstract void doNetError();
	public abstract void resizeBitmapPre();
	public abstract void resizeBitmapPost();
	public abstract void touchEventUp(int x, int y);
	public abstract void touchEventMove(int x, int y);

	/**
	 * Takes the bitmaps the table draws with from main.bmpManager; runs after initComponent.
	 */
	void initBitmap() {
		bmpCardBack = new DrawBitmap(main, main.bmpManager.bmpCardBack);
		cardWidth = main.bmpManager.bmpCard1.width;
		canvasWidth = main.getCanvasWidth();
	}

	//
	// Game loop
	//
	void startLoop() {
		if (running) {
			return;
		}
		running = true;
		lastTick = System.currentTimeMillis();
		loopThread = new Thread(this);
		loopThread.start();
	}

	void stopLoop() {
		running = false;
	}

	@Override
	public void run() {
		while (running) {
			synchronized (main) {
				tick(System.currentTimeMillis());
			}
			drawView();
			try {
				Thread.sleep(1000 / Math.max(1, main.settings.getFrameRate()));
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	/**
	 * One step of the loop. While paused or stopped the running motion keeps its place.
	 */
	void tick(long now) {
		long passed = now - lastTick;
		lastTick = now;
		boolean replay = main.context.isReplayMode();
		if (paused || runStopped || (replay && replayStopFlg && !skipReplayFlg)) {
			if (motion != null) {
				motion.start += passed;
			}
			return;
		}
		if (state == 4) {
			if (motion != null && motion.type == 2 && !skipReplayFlg && frame(now)) {
				return;
			}
			exitMotion();
		} else if (state == 5 || state == 6) {
			if (replay && !skipReplayFlg) {
				// A pause between the steps of a replay.
				if (!replayWaitFlg) {
					replayWaitFlg = true;
					replayWaitEnd = now + getAnimationSpeedPlayWait();
				}
				if (now < replayWaitEnd) {
					return;
				}
				replayWaitFlg = false;
			}
			if (state == 5) {
				aiturn();
			} else {
				myturn();
			}
		} else if (state == 10) {
			doNetInit();
		}
	}

	int getAnimationSpeedPlayWait() {
		return main.settings.getAnimationPlay() * getAnimationRate() / 100;
	}

	/**
	 * Moves the running motion to the given time; false once it has ended.
	 */
	boolean frame(long now) {
		boolean moving = motion.frame(now);
		if (motionSingle != null) {
			motionSingle.copyFrame();
		}
		return moving;
	}

	/**
	 * Runs the motions in progress to their end, so that a save holds a table at rest.
	 */
	void finishAnimation() {
		while (state == 4) {
			exitMotion();
		}
	}

	/**
	 * Ends the running motion, if any, and lets PanelView take the next step.
	 */
	void exitMotion() {
		if (motion != null) {
			motion.type = 0;
			motion = null;
		}
		if (motionSingle != null) {
			motionSingle.type = 0;
			motionSingle = null;
		}
		process();
	}

	void pausePanelView() {
		paused = true;
	}

	/**
	 * Ends a pause; when the opponents changed meanwhile, a new game starts with them.
	 */
	void resumePanelView() {
		paused = false;
		if (newLevelFlg) {
			newLevelFlg = false;
			synchronized (main) {
				newgame();
			}
			main.context.startNet();
		}
		forceDrawView();
	}

	void stopRunState() {
		runStopped = true;
	}

	void resumeRunState() {
		runStopped = false;
	}

	void newgame() {
		initAnimation();
		initNewgame(false);
		initBrain();
		state = 0;
		initNewgameEnd();
		drawView();
	}

	//
	// Network
	//
	boolean checkNet() {
		return netFlg;
	}

	boolean checkNetConnection() {
		return main.net != null && main.net.isConnected();
	}

	boolean checkNetOnline() {
		return main.net instanceof NetOnlineService;
	}

	void setNetFlg(boolean netFlg) {
		this.netFlg = netFlg;
	}

	/**
	 * A lost connection: the service tells the player, and play stops.
	 */
	void errorNet() {
		errorNetFlg = true;
		if (main.net != null) {
			main.net.showLostConnectionMessage();
		}
		state = 0;
	}

	int getThinkState() {
		return (main.engine.getTurn() == GameEngine.PLAYER_S) ? 6 : 5;
	}

	void setReplayStopFlg(boolean replayStopFlg) {
		this.replayStopFlg = replayStopFlg;
		if (replayStopFlg) {
			main.soundManager.pause();
		} else {
			main.soundManager.resume();
		}
	}

	//
	// Animation
	//
	/**
	 * Percent of the normal speed's durations: 150 very slow ... 25 very fast, 0 off, or the
	 * custom rate.
	 */
	int getAnimationRate() {
		switch (main.settings.getAnimation()) {
		case GameSettings.ANIMATION_VERY_SLOW: return 150;
		case GameSettings.ANIMATION_SLOW: return 125;
		case GameSettings.ANIMATION_MEDIUM: return 100;
		case GameSettings.ANIMATION_FAST: return 50;
		case GameSettings.ANIMATION_VERY_FAST: return 25;
		case GameSettings.ANIMATION_DISABLE: return 0;
		default: return main.settings.getAnimationRate();
		}
	}

	int getDuration(int base) {
		return base * getAnimationRate() / 100;
	}

	void initAnimation() {
		anmManager.init(0, 0);
		motion = null;
		motionSingle = null;
		MotionList[] list = {mMove.list, mFlip.list, mFlipAndMove.list, mMoveAll, mMoveAllTypeB, mMoveAllTypeC, mFlipAll, mDeal};
		for (MotionList m : list) {
			m.type = 0;
		}
		mMove.type = 0;
		mFlip.type = 0;
		mFlipAndMove.type = 0;
	}

	/**
	 * Runs the motion set up last; with animation type 0 nothing runs and the loop goes straight on.
	 */
	void startAnimation() {
		state = 4;
		if (anmManager.getType() == 0) {
			motion = null;
			motionSingle = null;
			return;
		}
		motion.start = System.currentTimeMillis();
		motion.type = 2;
		if (motionSingle != null) {
			motionSingle.type = 2;
			motionSingle.copyFrame();
		}
		frame(motion.start);
	}

	void stopAnimation(int next) {
		state = next;
	}

	void setMotion(MotionList list) {
		motion = list;
		motionSingle = null;
	}

	void setMotion(Motion single) {
		motion = single.list;
		motionSingle = single;
	}

	void setMotionDeal(Card[] card, DrawBitmap[] from, DrawBitmap[] to, int[] azi, int[] handAzi, int[] handX, int[] handY,
			int[] handMargin, boolean[] handRotation, float[] handAngle, int mode, boolean[] rotation, float[] angleFrom, float[] angleTo) {
		mDeal.set(card, from, to, mode, rotation, angleFrom, angleTo, false, getDuration(DURATION_DEAL), getDuration(INTERVAL_DEAL));
		setMotion(mDeal);
	}

	void setMotionFlip(Card card, DrawBitmap area, int mode, boolean rotation, float angleFrom, float angleTo) {
		mFlip.set(card, area, area, mode, rotation, angleFrom, angleTo, true, getDuration(DURATION_FLIP));
		mFlipLayout = mFlip;
		setMotion(mFlip);
	}

	void setMotionFlipAll(Card[] card, DrawBitmap[] area, int mode) {
		setMotionFlipAll(card, area, mode, new boolean[card.length], new float[card.length], new float[card.length]);
	}

	void setMotionFlipAll(Card[] card, DrawBitmap[] area, int mode, boolean[] rotation, float[] angleFrom, float[] angleTo) {
		mFlipAll.set(card, area, area, mode, rotation, angleFrom, angleTo, true, getDuration(DURATION_FLIP), 0);
		mFlipAllLayout = mFlipAll;
		setMotion(mFlipAll);
	}

	void setMotionMove(Card card, DrawBitmap from, DrawBitmap to, int mode, boolean rotation, float angleFrom, float angleTo) {
		mMove.set(card, from, to, mode, rotation, angleFrom, angleTo, false, getDuration(DURATION_MOVE));
		mMoveLayout = mMove;
		setMotion(mMove);
	}

	void setMotionMoveAll(Card[] card, DrawBitmap[] from, DrawBitmap[] to) {
		setMotionMoveAll(card, from, to, 0, new boolean[card.length], new float[card.length], new float[card.length]);
	}

	void setMotionMoveAll(Card[] card, DrawBitmap[] from, DrawBitmap[] to, int mode, boolean[] rotation, float[] angleFrom, float[] angleTo) {
		mMoveAll.set(card, from, to, mode, rotation, angleFrom, angleTo, false, getDuration(DURATION_MOVE), 0);
		mMoveAllLayout = mMoveAll;
		setMotion(mMoveAll);
	}

	void setMotionMoveAllTypeC(Card[] card, DrawBitmap[] from, DrawBitmap[] to, int mode) {
		setMotionMoveAllTypeC(card, from, to, mode, new boolean[card.length], new float[card.length], new float[card.length]);
	}

	/**
	 * Like setMotionMoveAll, but the cards leave one after another.
	 */
	void setMotionMoveAllTypeC(Card[] card, DrawBitmap[] from, DrawBitmap[] to, int mode, boolean[] rotation, float[] angleFrom, float[] angleTo) {
		mMoveAllTypeC.set(card, from, to, mode, rotation, angleFrom, angleTo, false, getDuration(DURATION_DEAL), getDuration(INTERVAL_DEAL));
		mMoveAllLayout = mMoveAllTypeC;
		setMotion(mMoveAllTypeC);
	}

	/**
	 * A pause of the given milliseconds, whatever the animation rate.
	 */
	void setMotionWait(int duration) {
		mMoveAllTypeB.set(new Card[0], new DrawBitmap[0], new DrawBitmap[0], 2, new boolean[0], new float[0], new float[0], false, duration, 0);
		setMotion(mMoveAllTypeB);
	}

	//
	// Drawing
	//
	void drawView() {
		if (!paused) {
			forceDrawView();
		}
	}

	void forceDrawView() {
		SurfaceHolder holder = main.getHolder();
		synchronized (holder) {
			Canvas canvas = holder.lockCanvas();
			if (canvas == null) {
				return;
			}
			try {
				draw(canvas);
			} finally {
				holder.unlockCanvasAndPost(canvas);
			}
		}
	}

	/**
	 * Background, the table, the cards on their way, what lies over the table, then the buttons.
	 */
	void draw(Canvas canvas) {
		if (main.bmpManager == null) {
			return;
		}
		synchronized (main.getHolder()) {
			drawBackground(canvas);
			drawLayout(canvas);
			drawMotion(canvas);
			drawLayoutForeground(canvas);
			drawMenu(canvas);
		}
	}

	void drawBackground(Canvas canvas) {
		if (main.bmpManager.bmpBackground != null) {
			main.drawBitmapWithoutStart(canvas, new DrawBitmap(main, main.bmpManager.bmpBackground), 0, 0);
		} else {
			GameSettings s = main.settings;
			canvas.drawColor(Color.rgb(s.getBackgroundColorRed(), s.getBackgroundColorGreen(), s.getBackgroundColorBlue()));
		}
	}

	/**
	 * Cards of a running motion that sit in no slot of the layout (mode 0) are drawn here.
	 */
	void drawMotion(Canvas canvas) {
		MotionList m = motion;
		if (state != 4 || m == null || m.type != 2 || m.mode != 0) {
			return;
		}
		for (int i = 0; i < m.card.length; i++) {
			if (m.card[i] != null) {
				drawCardWithoutRatio(canvas, m.card[i], m.posX[i], m.posY[i], m.rotation[i], m.angle[i], false);
			}
		}
	}

	DrawBitmap getDrawBitmapCard(Card card) {
		return new DrawBitmap(main, main.bmpManager.bmpCard[card.getSuit() - 1][card.getRank() - 1]);
	}

	/**
	 * The menu bar: New game, Opponents, Options, Rules, Quit and Online; in a replay Play or Stop,
	 * Back, Next and Quit.
	 */
	void drawMenu(Canvas canvas) {
		int position = main.settings.getButtonPosition();
		if (position == GameSettings.BUTTON_POSITION_DISABLE) {
			menuIds = new int[0];
			menuArea = new DrawBitmap[0];
			return;
		}
		BitmapManager b = main.bmpManager;
		int[] ids;
		BasicBitmap[] bmp;
		if (main.context.isReplayMode()) {
			ids = new int[] {MENU_REPLAY_PLAY, MENU_REPLAY_BACK, MENU_REPLAY_NEXT, MENU_QUIT};
			bmp = new BasicBitmap[] {
				!checkReplayPlay() ? b.bmpBtnReplayStopDisable : (replayStopFlg ? b.bmpBtnReplayPlay : b.bmpBtnReplayStop),
				checkReplayBack() ? b.bmpBtnReplayBack : b.bmpBtnReplayBackDisable,
				checkReplayNext() ? b.bmpBtnReplayNext : b.bmpBtnReplayNextDisable,
				b.bmpBtnQuit};
		} else {
			ids = new int[] {MENU_NEWGAME, MENU_OPPONENTS, MENU_OPTIONS, MENU_RULES, MENU_QUIT, MENU_ONLINE};
			bmp = new BasicBitmap[] {b.bmpBtnNewgame, b.bmpBtnOpponents, b.bmpBtnOptions, b.bmpBtnRules, b.bmpBtnQuit, b.bmpBtnOnline};
		}
		int barHeight = main.getMenuHeight();
		int barY = main.startPosY + ((position == GameSettings.BUTTON_POSITION_TOP) ? 0 : (int)(main.getBaseHeight() * main.getRatioY()) - barHeight);
		int slot = (int)(main.getBaseWidth() * main.getRatioX()) / ids.length;
		DrawBitmap[] area = new DrawBitmap[ids.length];
		for (int i = 0; i < ids.length; i++) {
			area[i] = new DrawBitmap(main, bmp[i]);
			int x = main.getStartPosX() + i * slot + (slot - area[i].getWidth()) / 2;
			int y = barY + (barHeight - area[i].getHeight()) / 2;
			main.drawBitmapWithoutStart(canvas, area[i], x, y);
		}
		menuIds = ids;
		menuArea = area;
	}

	//
	// Input
	//
	boolean touchEvent(MotionEvent event) {
		int x = (int)event.getX();
		int y = (int)event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			for (int i = 0; i < menuArea.length; i++) {
				if (menuArea[i].containsPos(x, y)) {
					clickMenu(menuIds[i]);
					return true;
				}
			}
			synchronized (main) {
				clickEvent(x, y);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			touchEventMove(x, y);
			break;
		case MotionEvent.ACTION_UP:
			touchEventUp(x, y);
			break;
		}
		return true;
	}

	void clickMenu(int id) {
		switch (id) {
		case MENU_NEWGAME:
			clickNewgame();
			break;
		case MENU_OPPONENTS:
			clickOpponents();
			break;
		case MENU_OPTIONS:
			main.context.startPreferences(new Intent(main.context, Preferences.class));
			break;
		case MENU_RULES:
			clickRules();
			break;
		case MENU_QUIT:
			if (main.context.isReplayMode()) {
				main.context.endReplay();
			} else {
				main.context.quit();
			}
			break;
		case MENU_ONLINE:
			main.context.startOnline();
			break;
		case MENU_REPLAY_PLAY:
			clickReplayPlay();
			break;
		case MENU_REPLAY_BACK:
			if (checkReplayBack()) {
				clickReplayBack();
			}
			break;
		case MENU_REPLAY_NEXT:
			if (checkReplayNext()) {
				clickReplayNext();
			}
			break;
		}
		forceDrawView();
	}

	void clickNewgame() {
		if (!main.settings.getConfirm()) {
			startNewgame();
			return;
		}
		new AlertDialog.Builder(main.context)
			.setTitle(R.string.menu_newgame)
			.setMessage(R.string.msg_newgame)
			.setPositiveButton(R.string.str_yes, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					startNewgame();
				}
			})
			.setNegativeButton(R.string.str_no, null)
			.show();
	}

	void startNewgame() {
		synchronized (main) {
			doNewgame();
			newgame();
		}
		main.context.startNet();
	}

	//
	// Texts
	//
	int getFontSizeName() {
		return main.settings.getPlayerNameSize();
	}

	/**
	 * size is a percent of the base text height (40 base pixels).
	 */
	TextPaint getInfoLineTextPaint(int size) {
		TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.WHITE);
		paint.setTextSize(Math.max(1f, 40f * size / 100f * main.getRate() * main.getRatioY()));
		return paint;
	}

	int getInfoLineTextWidth(TextPaint paint, String text) {
		return (int)paint.measureText(text);
	}

	int getInfoLineTextHeight(TextPaint paint) {
		return (int)(paint.descent() - paint.ascent());
	}

	/**
	 * Draws text along the line from (x1, y1) to (x2, y2): across the top, or down the left and up
	 * the right edge.
	 */
	void drawInfoLineText(Canvas canvas, TextPaint paint, String text, int len, int h, int x1, int y1, int x2, int y2) {
		Path path = new Path();
		path.moveTo(x1, y1);
		path.lineTo(x2, y2);
		canvas.drawTextOnPath(text, path, 0, (y1 == y2) ? h - paint.descent() : 0, paint);
	}

	/**
	 * A line of text on a dark band across the middle of the table.
	 */
	void drawNotification(Canvas canvas, String text) {
		TextPaint paint = getInfoLineTextPaint(100);
		int w = main.getCanvasWidth();
		int h = getInfoLineTextHeight(paint);
		int y = main.getCanvasHeight() / 2;
		Paint band = new Paint();
		band.setColor(Color.argb(160, 0, 0, 0));
		canvas.drawRect(0, y - h, w, y + h, band);
		canvas.drawText(text, (w - getInfoLineTextWidth(paint, text)) / 2f, y + h / 2f - paint.descent(), paint);
	}

	/**
	 * Which motion runs: category 1 deal, 2 next deal, 3 discard, 4 play, 5 last capture; type 0
	 * none, 1 deal, 2 flip, 3 flip all, 4 wait, 5 move, 6 move all, 8 move all one by one.
	 */
	static class AnimationManager {
		int category;
		int type;

		void init(int category, int type) {
			this.category = category;
			this.type = type;
		}

		int getCategory() {
			return category;
		}

		int getType() {
			return type;
		}
	}

	/**
	 * Cards moving from one area to another (one after another when interval is set), turning over
	 * on the way when flip is set. The arrays hold the frame being drawn; type 2 while running.
	 */
	static class MotionList {
		int type;
		Card[] card;
		int[] posX;
		int[] posY;
		boolean[] rotation;
		float[] angle;
		float rate = 1f;
		boolean reverse;
		int mode;
		DrawBitmap[] from;
		DrawBitmap[] to;
		float[] angleFrom;
		float[] angleTo;
		boolean flip;
		long start;
		int duration;
		int interval;

		void set(Card[] card, DrawBitmap[] from, DrawBitmap[] to, int mode, boolean[] rotation, float[] angleFrom, float[] angleTo,
				boolean flip, int duration, int interval) {
			this.card = card;
			this.from = from;
			this.to = to;
			this.mode = mode;
			this.rotation = rotation;
			this.angleFrom = angleFrom;
			this.angleTo = angleTo;
			this.flip = flip;
			this.duration = duration;
			this.interval = interval;
			posX = new int[card.length];
			posY = new int[card.length];
			angle = new float[card.length];
			type = 0;
		}

		/**
		 * Places every card where it stands at the given time; false once all have arrived.
		 */
		boolean frame(long now) {
			long passed = now - start;
			for (int i = 0; i < card.length; i++) {
				if (card[i] == null || from[i] == null) {
					continue;
				}
				float p = getProgress(passed - (long)i * interval);
				DrawBitmap end = (to[i] == null) ? from[i] : to[i];
				posX[i] = (int)(from[i].getPosX() + (end.getPosX() - from[i].getPosX()) * p);
				posY[i] = (int)(from[i].getPosY() + (end.getPosY() - from[i].getPosY()) * p);
				angle[i] = angleFrom[i] + (angleTo[i] - angleFrom[i]) * p;
			}
			if (flip) {
				// The shown side narrows to nothing, then the other side widens.
				float p = getProgress(passed);
				Card first = (card.length > 0) ? card[0] : null;
				rate = Math.abs(1f - 2f * p);
				reverse = (first != null) && ((p < 0.5f) == first.getReverse());
			}
			return passed < duration + (long)interval * Math.max(0, card.length - 1);
		}

		float getProgress(long passed) {
			if (duration <= 0) {
				return 1f;
			}
			return Math.min(1f, Math.max(0f, passed / (float)duration));
		}
	}

	/**
	 * One card's motion, the frame of its list copied into single fields.
	 */
	static class Motion {
		int type;
		Card card;
		int posX;
		int posY;
		boolean rotation;
		float angle;
		float rate = 1f;
		boolean reverse;
		MotionList list = new MotionList();

		void set(Card card, DrawBitmap from, DrawBitmap to, int mode, boolean rotation, float angleFrom, float angleTo, boolean flip, int duration) {
			this.card = card;
			this.rotation = rotation;
			list.set(new Card[] {card}, new DrawBitmap[] {from}, new DrawBitmap[] {to}, mode,
					new boolean[] {rotation}, new float[] {angleFrom}, new float[] {angleTo}, flip, duration, 0);
		}

		void copyFrame() {
			type = list.type;
			posX = list.posX[0];
			posY = list.posY[0];
			angle = list.angle[0];
			rate = list.rate;
			reverse = list.reverse;
		}
	}
}
