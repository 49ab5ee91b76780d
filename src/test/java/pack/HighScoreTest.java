/*
 * Checks that the best score survives restarts of the MIDlet. Each test deletes the stored record,
 * starts the host with file-backed record stores, ends runs at chosen scores and reads
 * state.bestScore after a fresh start.
 */
package pack;

import static org.junit.Assert.assertEquals;

import java.io.File;

import org.junit.Before;
import org.junit.Test;

/** The best score in the record store "HScore", kept in a file across starts of the MIDlet. */
public class HighScoreTest extends HostedGame {

	@Before
	public void clearStore() {
		new File(System.getProperty("user.home"), ".microemulator/suite-null/HScore.rs").delete();
	}

	private void restart() throws Exception {
		start("--rms", "file");
	}

	/**
	 * Forces the run to end with the given score by zeroing lives, and one tick must then reach
	 * level 8.
	 */
	private void endRunWith(int score) {
		state.score = score;
		state.spawner.lives = 0;
		tick(1);
		assertEquals(8, GameScreen.level);
	}

	@Test
	public void theBestScoreIsShownAfterARestartFollowingStartsWithoutAScore() throws Throwable {
		restart();
		restart();
		inHost(() -> {
			toMenu();
			choose(1);
			endRunWith(25);
		});
		restart();
		inHost(() -> {
			toMenu();
			choose(2);
			assertEquals(13, GameScreen.level);
			tick(1);
			assertEquals(25, state.bestScore);
			assertEquals(0xffffff, pixel(103, 161));
			touch(200, 300);
			assertEquals(3, GameScreen.level);
		});
	}

	@Test
	public void onlyAStrictlyGreaterScoreReplacesTheBest() throws Throwable {
		restart();
		inHost(() -> {
			toMenu();
			choose(1);
			endRunWith(25);
			// Key -7 on level 8 starts a new run, so each later score is compared with 25.
			key(-7);
			endRunWith(7);
			assertEquals(25, state.bestScore);
			key(-7);
			endRunWith(30);
		});
		restart();
		inHost(() -> assertEquals(30, state.bestScore));
	}
}
