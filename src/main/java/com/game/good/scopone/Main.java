package com.game.good.scopone;

import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

/**
 * The game's view: creates the game's parts in the order their constructors need, sizes the base
 * layout to the view and hands drawing and touches to the panel.
 */
public class Main extends BasicCanvas implements SurfaceHolder.Callback {

	GeneralActivity context;
	GameSettings settings;
	GameStats stats;
	GameLog log;
	GameSave save;
	NetOnlineServicePrivate onlinePrivate;
	NetService net;
	GameEngine engine;
	BrainManager[] brain;
	SoundManager soundManager;
	PanelView vPanel;
	BitmapManager bmpManager;

	public Main(GeneralActivity context) {
		super(context);
		this.context = context;
		settings = new GameSettings(context);
		settings.load();
		stats = new GameStats(context);
		stats.load();
		log = new GameLog(context);
		save = new GameSave(this);
		onlinePrivate = new NetOnlineServicePrivate(this);
		save.loadSystemData();
		engine = new GameEngine(this);
		brain = new BrainManager[GameEngine.MAX_PLAYER_NUMBER];
		for (int i = 0; i < brain.length; i++) {
			brain[i] = new BrainManager(this);
		}
		soundManager = new SoundManager(this);
		vPanel = new PanelView(this);
		getHolder().addCallback(this);
		setWillNotDraw(false);
		setFocusable(true);
	}

	/**
	 * Seats 1 to 3 are the computer's.
	 */
	BrainManager getBrainManager(int seat) {
		return (seat >= 1 && seat < brain.length) ? brain[seat] : null;
	}

	/**
	 * Zoom 1 and 2 stretch, 4 (custom) stretches when asked to; 3 is off.
	 */
	@Override
	public boolean checkStretchPosition() {
		int zoom = settings.getZoom();
		return zoom == GameSettings.ZOOM_STRETCH1 || zoom == GameSettings.ZOOM_STRETCH2 || (zoom == GameSettings.ZOOM_CUSTOM && settings.getZoomStretch());
	}

	/**
	 * Height in pixels of the menu bar, 0 when the buttons are off.
	 */
	int getMenuHeight() {
		int position = settings.getButtonPosition();
		if (position == GameSettings.BUTTON_POSITION_DISABLE) {
			return 0;
		}
		int id = (settings.getButtonSize() == GameSettings.BUTTON_SIZE_LARGE) ? R.integer.button_height_large : R.integer.button_height_small;
		return (int)(getResources().getInteger(id) * getRate() * getRatioY());
	}

	/**
	 * Lays the base out on a view of the given size and loads the bitmaps for it. The first time,
	 * the saved game comes back or a new game starts.
	 */
	void resize(int w, int h) {
		if (w <= 0 || h <= 0) {
			return;
		}
		boolean first = (bmpManager == null);
		synchronized (this) {
			synchronized (getHolder()) {
				setSize(w, h, settings.getButtonPosition(), settings.getButtonSize());
				setAddY((settings.getButtonPosition() == GameSettings.BUTTON_POSITION_TOP) ? getMenuHeight() : 0);
				if (!first) {
					bmpManager.recycleAll();
				}
				bmpManager = new BitmapManager(this);
				vPanel.resizeBitmapPre();
				vPanel.initComponent();
				vPanel.initBitmap();
				vPanel.resizeBitmapPost();
			}
			if (first) {
				context.startGame();
			}
		}
		vPanel.startLoop();
		vPanel.forceDrawView();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (w != width || h != height) {
			resize(w, h);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		vPanel.draw(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return vPanel.touchEvent(event);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
		if (w != width || h != height) {
			resize(w, h);
		} else {
			vPanel.forceDrawView();
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}
}
