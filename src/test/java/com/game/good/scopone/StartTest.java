/*
 * The launcher is built at 400x640 dp, mdpi, with native graphics, so drawing yields real pixels.
 * It should start in panel and engine state 0. One frame is drawn into a bitmap the size of the
 * game view and written as a PNG. Pixels of the Deal and Quit buttons are then compared with the
 * table colour.
 */
package com.game.good.scopone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The launcher starts, reaches its table and draws it; the frame is saved to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h640dp-mdpi")
public class StartTest {

	@Test
	public void launcherDrawsTheTableAndMenu() throws Exception {
		ActivityController<GeneralActivity> controller = Robolectric.buildActivity(GeneralActivity.class).setup();
		Main main = controller.get().main;
		assertTrue(main.getWidth() > 0);
		assertEquals(0, main.vPanel.state);
		assertEquals(0, main.engine.getState());

		// ARGB_8888 keeps each drawn pixel's full colour for the comparisons below.
		Bitmap frame = Bitmap.createBitmap(main.getWidth(), main.getHeight(), Bitmap.Config.ARGB_8888);
		main.draw(new Canvas(frame));
		new File("target").mkdirs();
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			frame.compress(Bitmap.CompressFormat.PNG, 100, out);
		}

		// Six menu buttons, and the Deal button drawn over the green table.
		assertEquals(6, main.vPanel.menuArea.length);
		DrawBitmap deal = main.vPanel.bmpAreaBtn;
		// The pixel 2 in from the left edge at half height is taken as the table colour; the Deal
		// button is sampled 4 pixels in from where its image starts, and Quit at its centre.
		int table = frame.getPixel(2, main.getHeight() / 2);
		assertNotEquals(table, frame.getPixel(deal.getPosX() + deal.getStartX() + 4, deal.getPosY() + deal.getStartY() + 4));
		DrawBitmap quit = main.vPanel.menuArea[GeneralPanelView.MENU_QUIT];
		assertNotEquals(table, frame.getPixel(quit.getPosX() + quit.getWidth() / 2, quit.getPosY() + quit.getHeight() / 2));
		controller.pause().stop().destroy();
	}
}
