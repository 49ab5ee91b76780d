package pack;

import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts pack.RamadanRunMidlet in MicroEmulator's headless host on a 240 x 320 screen, as the
 * phone does, then drives its canvas through the input handlers and one paint a tick. The steps
 * run on the host's event thread, so the game's own repaints wait until they are done.
 */
abstract class HostedGame {

	interface Steps {
		void run() throws Exception;
	}

	MIDlet midlet;
	RamadanRunCanvas canvas;
	GameScreen state;
	Image screen;
	private Graphics graphics;

	final void start(String... options) throws Exception {
		// Four leading options, then the caller's, then the MIDlet name last; ("--rms", "file")
		// gives 7 entries, with the options at 4 and 5 and the name at 6.
		String[] args = new String[options.length + 5];
		args[0] = "--usesystemclassloader";
		args[1] = "--resizableDevice";
		args[2] = "240";
		args[3] = "320";
		System.arraycopy(options, 0, args, 4, options.length);
		args[args.length - 1] = "pack.RamadanRunMidlet";
		Headless.main(args);
		midlet = MIDletBridge.getCurrentMIDlet();
		// Waits at most 500 x 10 ms = 5 s for the MIDlet to make its canvas current.
		for (int i = 0; i < 500 && Display.getDisplay(midlet).getCurrent() == null; i++) {
			Thread.sleep(10);
		}
		canvas = (RamadanRunCanvas) Display.getDisplay(midlet).getCurrent();
		// state is private to the canvas, so it is read by reflection.
		Field field = RamadanRunCanvas.class.getDeclaredField("state");
		field.setAccessible(true);
		state = (GameScreen) field.get(canvas);
		// The tests paint into this off-screen image, and pixel reads from it rather than from the
		// display.
		screen = Image.createImage(240, 320);
		graphics = screen.getGraphics();
	}

	final void inHost(final Steps steps) throws Throwable {
		final Throwable[] failure = new Throwable[1];
		final CountDownLatch done = new CountDownLatch(1);
		// The steps run on the event thread, so a failure there is caught and rethrown on the test
		// thread for JUnit to report.
		Display.getDisplay(midlet).callSerially(new Runnable() {
			public void run() {
				try {
					steps.run();
				} catch (Throwable t) {
					failure[0] = t;
				}
				done.countDown();
			}
		});
		// A stuck event thread fails the test after two minutes instead of hanging it.
		if (!done.await(2, TimeUnit.MINUTES)) {
			throw new AssertionError("the host's event thread did not run the steps");
		}
		if (failure[0] != null) {
			throw failure[0];
		}
	}

	final void tick(int ticks) {
		for (int i = 0; i < ticks; i++) {
			// Each paint advances the game by one tick.
			canvas.paint(graphics);
		}
	}

	/** Past the logo and the splash, 46 ticks each at most. */
	final void toMenu() {
		tickWhile(1, 46);
		tickWhile(2, 46);
	}

	/** From the menu with nothing highlighted: DOWN entry times, then FIRE. */
	final void choose(int entry) {
		for (int i = 0; i < entry; i++) {
			action(Canvas.DOWN);
		}
		action(Canvas.FIRE);
	}

	final void key(int keyCode) {
		canvas.keyPressed(keyCode);
		canvas.keyReleased(keyCode);
	}

	final void action(int gameAction) {
		// The key code comes from the canvas, so the test does not depend on the device's key
		// layout.
		key(canvas.getKeyCode(gameAction));
	}

	final void touch(int x, int y) {
		canvas.pointerPressed(x, y);
		canvas.pointerReleased(x, y);
	}

	/** Ticks while the screen stays on level, at most limit ticks. */
	final void tickWhile(int level, int limit) {
		for (int i = 0; i < limit && GameScreen.level == level; i++) {
			tick(1);
		}
	}

	final int pixel(int x, int y) {
		int[] rgb = new int[1];
		screen.getRGB(rgb, 0, 1, x, y, 1, 1);
		// Drops the alpha byte so results compare with 0xRRGGBB constants.
		return rgb[0] & 0xffffff;
	}

	final boolean started(String player) throws Exception {
		Field field = GameScreen.class.getDeclaredField(player);
		field.setAccessible(true);
		return ((Player) field.get(state)).getState() == Player.STARTED;
	}
}
