/*
 * Checks which Player objects are started, read by reflection through started(). The run earns a
 * coin, loses a life, pauses and ends, first with sound on and then after the Sound entry turns it
 * off.
 */
package pack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Before;
import org.junit.Test;

/** The tunes, through the menu's Sound entry and a run, on the null sound card of stubs/. */
public class SoundTest extends HostedGame {

	@Before
	public void startGame() throws Exception {
		start();
	}

	/**
	 * Item type 4 ends the play level within 100 ticks, and after one more tick the game must
	 * still be on level 10.
	 */
	private void loseALife() {
		state.itemType = 4;
		tickWhile(6, 100);
		tick(1);
		assertEquals(10, GameScreen.level);
	}

	@Test
	public void soundOnStartsEachTuneAndPauseStopsThemAll() throws Throwable {
		inHost(() -> {
			toMenu();
			choose(1);
			tick(1);
			assertTrue(started("bgmPlayer"));
			tick(11);
			assertEquals(10, state.score);
			assertTrue(started("giftPlayer"));
			loseALife();
			assertTrue(started("hurdlePlayer"));
			assertFalse(started("bgmPlayer"));
			tickWhile(10, 20);
			// Key -7 and a tick pause the game and stop every tune. A second -7 resumes, and with
			// no lives two ticks start the game-over tune.
			key(-7);
			tick(1);
			assertFalse(started("bgmPlayer") || started("giftPlayer") || started("hurdlePlayer"));
			key(-7);
			state.spawner.lives = 0;
			tick(2);
			assertTrue(started("gameOverPlayer"));
			assertFalse(started("bgmPlayer"));
		});
	}

	@Test
	public void soundOffStartsNoTune() throws Throwable {
		inHost(() -> {
			toMenu();
			// Entry 4 turns sound off. Three UP then reach entry 1, and FIRE on it starts a run.
			choose(4);
			assertFalse(state.soundOn);
			action(Canvas.UP);
			action(Canvas.UP);
			action(Canvas.UP);
			action(Canvas.FIRE);
			tick(12);
			assertEquals(10, state.score);
			assertFalse(started("bgmPlayer") || started("giftPlayer"));
			loseALife();
			assertFalse(started("hurdlePlayer"));
			tickWhile(10, 20);
			state.spawner.lives = 0;
			tick(2);
			assertEquals(8, GameScreen.level);
			assertFalse(started("bgmPlayer") || started("giftPlayer") || started("hurdlePlayer") || started("gameOverPlayer"));
		});
	}
}
