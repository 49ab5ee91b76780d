package pack;

/**
 * A moving game object: the coin obstacles fall by speed each tick, the bonus item keeps a lane,
 * and the spawner holds the lives left in a run.
 */
public final class Audio {

	int x;
	int y;
	int speed;
	int lane;
	int lives;
	boolean active;

	/**
	 * Places the object at (x, y), falling speed whole pixels a tick. maxSpeed, angle, mirrored
	 * and scale are taken but not used.
	 */
	public final void launch(int x, int y, int speed, int maxSpeed, int lane, int angle, boolean mirrored, float scale) {
		// Only position, speed and lane are set here; active and lives keep whatever values they
		// had.
		this.x = x;
		this.y = y;
		this.speed = speed;
		this.lane = lane;
	}
}
