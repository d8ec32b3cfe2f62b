package com.jalladex;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.jalladex.view.page.Page;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The app's start command (see README): MainActivity under Robolectric with the stub web
 * service, printing the page stack and the texts on screen, and saving target/screenshot.png.
 * Not part of the test run: its name ends in neither Test nor Tests.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestBase {

	@Test
	public void start() throws Exception {
		launch();
		// Gives the requests on their own threads time to answer. Then the looper runs once,
		// without waiting for any condition.
		Thread.sleep(500);
		idle();

		System.out.println("Page stack (root first):");
		for (Page page : controller.getMainView().getPageStack().getPages()) {
			System.out.println("  " + page.getClass().getName() + " " + shownTexts(page.getView()));
		}
		System.out.println("On screen: " + shownTexts());

		View screen = activity.getWindow().getDecorView();
		// Measured and laid out at exactly 480×800 px to match the bitmap, so the drawing fills
		// it.
		screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		screen.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// Relative path: written under target in the working directory, which must already exist.
		try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: target/screenshot.png");
	}
}
