/*
 * Drives each screen of the game from a fresh start: logo and splash, the menu by keys and by
 * touch, steering and scoring in play, pause, game over, the pages and exit. The checks read
 * GameScreen.level, fields of state and pixels of the last frame painted.
 */
package pack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;

/** One test a job of the game, each from the MIDlet's own start. */
public class JobsTest extends HostedGame {

	@Before
	public void startGame() throws Exception {
		start();
	}

	@Test
	public void startShowsLogoThenSplashThenMenu() throws Throwable {
		inHost(() -> {
			assertEquals(1, GameScreen.level);
			tick(1);
			assertEquals(0xffffff, pixel(2, 2));
			assertTrue(pixel(120, 160) != 0xffffff);
			// Leaves level 1 within 46 ticks. After 45 more ticks level 2 still shows the splash
			// colour, and the 46th tick moves on to the menu, level 3.
			tickWhile(1, 46);
			tick(45);
			assertEquals(2, GameScreen.level);
			assertEquals(0x006633, pixel(120, 160));
			tick(1);
			assertEquals(3, GameScreen.level);
		});
	}

	@Test
	public void menuKeysMoveTheHighlightAndFireOpensIt() throws Throwable {
		inHost(() -> {
			toMenu();
			// From nothing highlighted, three DOWN and one UP leave fogOffset at 2, the
			// highlighted entry, and FIRE on it opens level 13.
			action(Canvas.DOWN);
			action(Canvas.DOWN);
			action(Canvas.DOWN);
			action(Canvas.UP);
			assertEquals(2, state.fogOffset);
			action(Canvas.FIRE);
			assertEquals(13, GameScreen.level);
		});
	}

	@Test
	public void menuTouchHighlightsOnPressAndOpensOnRelease() throws Throwable {
		inHost(() -> {
			toMenu();
			// Pressing on entry 3 only highlights it, and the release on the same entry opens
			// level 4.
			canvas.pointerPressed(100, 130);
			assertEquals(3, state.fogOffset);
			assertEquals(3, GameScreen.level);
			canvas.pointerReleased(100, 130);
			assertEquals(4, GameScreen.level);
		});
	}

	@Test
	public void playSteersCatchesFoodAndDropsCoins() throws Throwable {
		inHost(() -> {
			toMenu();
			choose(1);
			assertEquals(6, GameScreen.level);
			tick(1);
			assertEquals(0x000000, pixel(140, 200));
			// Twelve ticks in, the score is 10 and coin 3 has fallen 3 pixels a tick from 80, to
			// 116.
			tick(11);
			assertEquals(10, state.score);
			assertEquals(80 + 12 * 3, state.obstacles[3].y);
			assertTrue(state.coinSprites[3].isVisible());
			canvas.keyPressed(canvas.getKeyCode(Canvas.RIGHT));
			tick(2);
			assertEquals(108, state.playerLeft);
			canvas.keyReleased(canvas.getKeyCode(Canvas.RIGHT));
			// One tick with the pointer at x 30 moves the runner 4 pixels left, and after release
			// it stays put.
			canvas.pointerPressed(30, 150);
			tick(1);
			assertEquals(104, state.playerLeft);
			canvas.pointerReleased(30, 150);
			tick(1);
			assertEquals(104, state.playerLeft);
		});
	}

	@Test
	public void pauseKeepsTheRunAndMenuAbandonsIt() throws Throwable {
		inHost(() -> {
			toMenu();
			choose(1);
			tick(12);
			// Key -7, a touch at (200, 300) and hideNotify each pause on level 7, and -7 and the
			// touch also resume. Key -6 on the pause abandons the run to the menu with the score
			// reset.
			key(-7);
			assertEquals(7, GameScreen.level);
			tick(1);
			key(-7);
			assertEquals(6, GameScreen.level);
			touch(200, 300);
			assertEquals(7, GameScreen.level);
			touch(200, 300);
			assertEquals(6, GameScreen.level);
			canvas.hideNotify();
			assertEquals(7, GameScreen.level);
			assertEquals(10, state.score);
			key(-6);
			assertEquals(3, GameScreen.level);
			assertEquals(0, state.score);
		});
	}

	@Test
	public void gameOverShowsTheScoreThenRetriesOrGoesToMenu() throws Throwable {
		inHost(() -> {
			toMenu();
			choose(1);
			// One life left and item type 4 end the run within 100 ticks, and the score 5 becomes
			// the best.
			state.spawner.lives = 1;
			state.itemType = 4;
			state.score = 5;
			tickWhile(6, 100);
			assertEquals(8, GameScreen.level);
			assertEquals(5, state.bestScore);
			tick(1);
			assertEquals(0xffffff, pixel(125, 220));
			// Key -7 on game over retries: the next tick restores 3 lives and a zero score.
			key(-7);
			assertEquals(6, GameScreen.level);
			tick(1);
			assertEquals(3, state.spawner.lives);
			assertEquals(0, state.score);
			state.spawner.lives = 0;
			tick(1);
			key(-6);
			assertEquals(3, GameScreen.level);
		});
	}

	@Test
	public void aboutAndHelpDrawTheirPagesAndBackReturns() throws Throwable {
		inHost(() -> {
			toMenu();
			choose(3);
			tick(1);
			boolean text = false;
			for (int x = 80; x < 140; x++) {
				text |= pixel(x, 28) == 0xffffff;
			}
			assertTrue(text);
			key(-7);
			assertEquals(3, GameScreen.level);
			action(Canvas.DOWN);
			action(Canvas.DOWN);
			action(Canvas.DOWN);
			action(Canvas.DOWN);
			action(Canvas.FIRE);
			assertEquals(5, GameScreen.level);
			tick(1);
			assertEquals(0xff3030, pixel(85, 70));
			touch(200, 300);
			assertEquals(3, GameScreen.level);
		});
	}

	@Test
	public void exitEndsTheMidlet() throws Throwable {
		inHost(() -> {
			toMenu();
			// Entry 6 ends the MIDlet, which is checked after the host thread has run the steps.
			choose(6);
		});
		assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
	}
}
