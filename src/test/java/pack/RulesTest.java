/*
 * Pins the edge cases behind the game's jobs: the limits of the menu highlight, touch hit areas,
 * steering bounds, when a coin scores, and the three ways a life is lost while the run goes on.
 */
package pack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Before;
import org.junit.Test;

/** The rules the jobs rest on, where a fault could hide. */
public class RulesTest extends HostedGame {

	@Before
	public void startGame() throws Exception {
		start();
	}

	@Test
	public void menuHighlightStopsAtTheFirstAndLastEntry() throws Throwable {
		inHost(() -> {
			toMenu();
			// UP on entry 1 stays there, and seven DOWN stop at entry 6 without opening anything.
			action(Canvas.DOWN);
			action(Canvas.UP);
			assertEquals(1, state.fogOffset);
			for (int i = 0; i < 7; i++) {
				action(Canvas.DOWN);
			}
			assertEquals(6, state.fogOffset);
			assertEquals(3, GameScreen.level);
		});
	}

	@Test
	public void touchReleasedOffEveryEntryOrOnAnEdgeOpensNothing() throws Throwable {
		inHost(() -> {
			toMenu();
			// A release off the pressed entry opens nothing and clears the highlight. The touches
			// at x 60 and 180 and at y 120 and 142 all fall outside the hit area around (100,
			// 130).
			canvas.pointerPressed(100, 130);
			canvas.pointerReleased(100, 70);
			assertEquals(0, state.fogOffset);
			touch(60, 130);
			touch(180, 130);
			touch(100, 120);
			touch(100, 142);
			assertEquals(3, GameScreen.level);
			assertEquals(0, state.fogOffset);
		});
	}

	@Test
	public void steeringStopsAtTwoAndOneNinetyAndTheCentreSteersNeitherWay() throws Throwable {
		inHost(() -> {
			toMenu();
			choose(1);
			// Steering stops at 190 on the right and at 2 on the left, and a pointer at x 120, mid
			// screen, leaves the runner still.
			state.playerLeft = 186;
			canvas.keyPressed(canvas.getKeyCode(Canvas.RIGHT));
			tick(2);
			assertEquals(190, state.playerLeft);
			canvas.keyReleased(canvas.getKeyCode(Canvas.RIGHT));
			state.playerLeft = 6;
			canvas.pointerPressed(20, 150);
			tick(2);
			assertEquals(2, state.playerLeft);
			canvas.pointerReleased(20, 150);
			canvas.pointerPressed(120, 150);
			tick(1);
			assertEquals(2, state.playerLeft);
		});
	}

	@Test
	public void aCoinScoresOnceWhenVisibleAndBelowTheRunnersMiddle() throws Throwable {
		inHost(() -> {
			toMenu();
			choose(1);
			// A visible coin at y 240 and a hidden one at 270 score nothing. A visible one at 270
			// scores once and restarts at 80, falling to 83 in the same tick.
			placeCoin(240, true);
			tick(1);
			assertEquals(0, state.score);
			placeCoin(270, false);
			tick(1);
			assertEquals(0, state.score);
			placeCoin(270, true);
			tick(1);
			assertEquals(1, state.score);
			assertEquals(80 + 3, state.obstacles[3].y);
		});
	}

	/**
	 * Moves both the obstacle record and its sprite, so the two agree on the coin's place.
	 */
	private void placeCoin(int y, boolean visible) {
		state.obstacles[3].x = state.playerLeft;
		state.obstacles[3].y = y;
		state.coinSprites[3].setPosition(state.playerLeft, y);
		state.coinSprites[3].setVisible(visible);
	}

	@Test
	public void gearLorryAndSignBoardEachCostALifeAndTheRunGoesOn() throws Throwable {
		inHost(() -> {
			toMenu();
			choose(1);
			state.score = 7;
			state.itemType = 4;
			tickWhile(6, 100);
			assertEquals(10, GameScreen.level);
			assertEquals(2, state.spawner.lives);
			tickWhile(10, 20);
			assertEquals(6, GameScreen.level);
			assertEquals(7, state.score);
			// Hazard 1 at pole 7 hits a runner at 190, and hazard 2 at lamp 7 hits one at 2. Each
			// hit costs a life through level 10.
			state.hazardType = 1;
			state.poleX = 7;
			state.scrollX = 0;
			state.playerLeft = 190;
			tick(1);
			assertTrue(state.lorryHit);
			tickWhile(6, 20);
			assertEquals(1, state.spawner.lives);
			tickWhile(10, 20);
			state.hazardType = 2;
			state.lampX = 7;
			state.buildingX = 0;
			state.playerLeft = 2;
			tick(1);
			assertTrue(state.signHit);
			tickWhile(6, 20);
			assertEquals(0, state.spawner.lives);
		});
	}
}
