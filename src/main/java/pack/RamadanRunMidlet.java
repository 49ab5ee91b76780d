package pack;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * Starts the game: the first startApp builds the canvas and runs its loop on a thread; a later
 * startApp shows the same canvas again.
 */
public final class RamadanRunMidlet extends MIDlet {

	private RamadanRunCanvas canvas;

	protected final void startApp() {
		// The canvas and its loop thread are made once, so a startApp after a pause does not start
		// a second loop.
		if (canvas == null) {
			canvas = new RamadanRunCanvas(this);
			new Thread(canvas).start();
		}
		Display.getDisplay(this).setCurrent(canvas);
	}

	protected final void pauseApp() {
	}

	protected final void destroyApp(boolean unconditional) {
	}
}
