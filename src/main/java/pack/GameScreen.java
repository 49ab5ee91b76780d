/*
 * Loads and holds the images, sprites and MIDI players of a scrolling game screen, plus many
 * package-visible fields for layout, positions, score and hit flags. loadResources must run before
 * any play or stop method, because it creates the image arrays, sprites and the four players those
 * methods use. Each play method starts its player only while soundOn is true, recreating a player
 * left PREFETCHED so it starts fresh. Each stop method pauses one player. Every media exception is
 * caught silently, so a missing or failed player simply plays nothing.
 */
package pack;

import java.io.IOException;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

public final class GameScreen {

	int distance;
	int hitCount;
	float elapsed;
	int timer;
	int missCount;

	int minX = 0;
	int startX = 0;
	int baseX = 0;
	int resetX = 0;
	int flagX = 0;
	int blinkCount, giftX, hideX, getX;
	int gun;
	int bullet;
	int giftY;
	int hideY;
	int getY, baloon, craft;
	int corona, bubble;
	int hudMargin = 20;
	int screenWidth = 320, widthLimit = 320, midY = 90, highY = 115, signY = 91;
	int screenCenterX = 160, endX = 320, labelY = 150;
	int rightEdgeX = 320, signRightX = 320, thinY = 59, signHeight = 91;

	int jumpLimit = -30;
	int playerLeft = 100;
	int lowY = 60;
	int playerTop = 250;
	int shadowY = 250, wideY = 260, rowY = 230;
	int laneY = 80;
	int bottomY = 320;
	int obstacleY = 140;

	int resultYIndex = 0;
	int rowHeight = 60;

	int offscreenY = -10;
	int boxWidth = 60;

	boolean foodCaught;
	boolean leftFoodCaught;
	boolean rightFoodCaught;
	boolean exitGame;
	boolean isHiding;
	boolean hasGift;
	boolean lorryHit, signHit, gearHit;

	Image fontImage, liveFaceImage;
	Image[] playerFrames;
	Image[] hideImages;
	private Image[] moveButtonImages;
	Image[] foodImages;
	Image[] lorryImages;
	Image[] lampImages, mirroredLampImages;
	Image[] signBoardImages;
	private Image[] fogImages;
	Image[] coinImages;
	Image[] buildingImages;
	Image[] gearImages;

	int playerX = 0;
	int playerY = 0;

	int centerX = 0;
	int centerY = 0;
	int lineHeight = 0;
	int charWidth = 0;
	int fogOffset = 0;
	int score = 0;
	int laneCount = 2;
	int bestScore = 0;
	int jumpCount, stage, scrollX, poleX, lorryX, signX, gearX, gearY;
	int hitFlash, comboCount, buildingX, lampX;

	float gravity = 0.02f;
	boolean soundOn = true;
	boolean paused = false;

	private Player bgmPlayer;
	private Player gameOverPlayer;
	private Player hurdlePlayer;
	private Player giftPlayer;

	Audio spawner;
	Audio bonusItem;
	Audio[] obstacles;

	Sprite[] coinSprites;
	/**
	 * These two are static, so their values are shared by every GameScreen instance and are not
	 * reset when a new instance is created.
	 */
	static int level = 0;
	static int steering = 0;
	int hazardType = 1;
	int itemType = 1; // 1 to 9

	/**
	 * The sheet is split into as many frames as the array holds, each spanning the full sheet
	 * height; with one slot the single frame is the whole image.
	 */
	private void loadGearImages() {
		gearImages = new Image[1];
		Image gear = loadImage("gear2.png");
		// cut the gear sheet into equally wide frames
		for (int i = 0; i < gearImages.length; i++) {
			// Multiplying before dividing keeps offsets exact; for example, with four slots and a
			// 160-pixel sheet, frame i would start at i*160/4 = 40*i and be 40 wide.
			gearImages[i] = Image.createImage(gear, i * gear.getWidth() / gearImages.length, 0, gear.getWidth() / gearImages.length, gear.getHeight(), Sprite.TRANS_NONE);
		}
	}
	/**
	 * Any image that fails to load is stored as null, because loadImage returns null on an
	 * IOException. The mirrored lamps and the gear frames are cut from images loaded here, so they
	 * depend on those loads succeeding.
	 */
	public final void loadResources() {
		fontImage = loadImage("font.png");
		playerFrames = new Image[8];
		for (int i = 0; i < playerFrames.length; i++) {
			// Names are 1-based, so i = 0 loads "player (1).png" and i = 7 loads "player (8).png".
			playerFrames[i] = loadImage("/player/player (" + (i + 1) + ").png");
		}
		hideImages = new Image[1];
		hideImages[0] = loadImage("hide.png");
		fogImages = new Image[1];
		fogImages[0] = loadImage("road_fog.png");
		moveButtonImages = new Image[2];
		moveButtonImages[0] = loadImage("player/lm.png");
		moveButtonImages[1] = loadImage("player/rm.png");
		foodImages = new Image[3];
		foodImages[0] = loadImage("apple.png");
		foodImages[1] = loadImage("glass.png");
		foodImages[2] = loadImage("sweet.png");
		buildingImages = new Image[4];
		buildingImages[0] = loadImage("/1/building10.png");
		buildingImages[1] = loadImage("/1/building12.png");
		buildingImages[2] = loadImage("/1/building14.png");
		buildingImages[3] = loadImage("/1/building16.png");
		lorryImages = new Image[8];
		lorryImages[0] = loadImage("/3/hand_lorry0.png");
		lorryImages[1] = loadImage("/3/hand_lorry1.png");
		lorryImages[2] = loadImage("/3/hand_lorry2.png");
		lorryImages[3] = loadImage("/3/hand_lorry3.png");
		lorryImages[4] = loadImage("/3/hand_lorry4.png");
		lorryImages[5] = loadImage("/3/hand_lorry5.png");
		lorryImages[6] = loadImage("/3/hand_lorry6.png");
		lorryImages[7] = loadImage("/3/hand_lorry7.png");
		lampImages = new Image[4];
		lampImages[0] = loadImage("/4/pole_lamp0.png");
		lampImages[1] = loadImage("/4/pole_lamp2.png");
		lampImages[2] = loadImage("/4/pole_lamp4.png");
		lampImages[3] = loadImage("/4/pole_lamp6.png");
		mirroredLampImages = new Image[4];
		// Each mirrored copy covers the whole source lamp, flipped horizontally with TRANS_MIRROR,
		// so index i of both arrays shows the same lamp facing opposite ways.
		mirroredLampImages[0] = Image.createImage(lampImages[0], 0, 0, lampImages[0].getWidth(), lampImages[0].getHeight(), Sprite.TRANS_MIRROR);
		mirroredLampImages[1] = Image.createImage(lampImages[1], 0, 0, lampImages[1].getWidth(), lampImages[1].getHeight(), Sprite.TRANS_MIRROR);
		mirroredLampImages[2] = Image.createImage(lampImages[2], 0, 0, lampImages[2].getWidth(), lampImages[2].getHeight(), Sprite.TRANS_MIRROR);
		mirroredLampImages[3] = Image.createImage(lampImages[3], 0, 0, lampImages[3].getWidth(), lampImages[3].getHeight(), Sprite.TRANS_MIRROR);
		coinImages = new Image[1];
		coinImages[0] = loadImage("coin1.png");
		signBoardImages = new Image[8];
		signBoardImages[0] = loadImage("/7/sign_board0.png");
		signBoardImages[1] = loadImage("/7/sign_board2.png");
		signBoardImages[2] = loadImage("/7/sign_board4.png");
		signBoardImages[3] = loadImage("/7/sign_board6.png");
		signBoardImages[4] = loadImage("/7/sign_board8.png");
		signBoardImages[5] = loadImage("/7/sign_board10.png");
		signBoardImages[6] = loadImage("/7/sign_board12.png");
		signBoardImages[7] = loadImage("/7/sign_board14.png");
		liveFaceImage = loadImage("liveface.png");
		spawner = new Audio();
		obstacles = new Audio[5];
		obstacles[0] = new Audio();
		obstacles[1] = new Audio();
		obstacles[2] = new Audio();
		obstacles[3] = new Audio();
		obstacles[4] = new Audio();
		bonusItem = new Audio();
		coinSprites = new Sprite[5];
		// Each of the five coins gets its own image and Sprite, so each keeps its own position and
		// frame state. With 12x12 frames, the MIDP Sprite constructor requires the image width and
		// height to be multiples of 12.
		coinSprites[0] = new Sprite(loadImage("coin.png"), 12, 12);
		coinSprites[1] = new Sprite(loadImage("coin.png"), 12, 12);
		coinSprites[2] = new Sprite(loadImage("coin.png"), 12, 12);
		coinSprites[3] = new Sprite(loadImage("coin.png"), 12, 12);
		coinSprites[4] = new Sprite(loadImage("coin.png"), 12, 12);
		// The players are created in order inside one try block. If one creation throws, that
		// player and every later one stay null, and the error is swallowed.
		try {
			bgmPlayer = Manager.createPlayer(getClass().getResourceAsStream("/bg.mid"), "audio/midi");
			gameOverPlayer = Manager.createPlayer(getClass().getResourceAsStream("/go.mid"), "audio/midi");
			hurdlePlayer = Manager.createPlayer(getClass().getResourceAsStream("/hurdle.mid"), "audio/midi");
			giftPlayer = Manager.createPlayer(getClass().getResourceAsStream("/gift.mid"), "audio/midi");
		} catch (MediaException e) {
		} catch (IOException e) {
		}
		loadGearImages();
	}
	/**
	 * A player returns to PREFETCHED after stopBgm, so replaying creates a new one and the track
	 * restarts from the beginning instead of resuming. If bgmPlayer is null, the getState call
	 * throws, the catch absorbs it, and nothing plays.
	 */
	public final void playBgm() {
		try {
			if (soundOn) {
				// a prefetched player is recreated before starting again
				if (bgmPlayer != null && bgmPlayer.getState() == Player.PREFETCHED) {
					bgmPlayer.deallocate();
					bgmPlayer.close();
					bgmPlayer = Manager.createPlayer(getClass().getResourceAsStream("/bg.mid"), "audio/midi");
				}
				// Skipping start while STARTED keeps a repeated call from interrupting a track
				// that is already playing.
				if (bgmPlayer.getState() != Player.STARTED) {
					bgmPlayer.start();
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Per MMAPI, stopping a started player leaves it PREFETCHED, which is the state playBgm checks
	 * before recreating it.
	 */
	public final void stopBgm() {
		try {
			bgmPlayer.stop();
		} catch (Exception e) {
		}
	}
	/**
	 * Follows the same recreate-then-start steps as playBgm, using the go.mid resource.
	 */
	public final void playGameOverBgm() {
		try {
			if (soundOn) {
				if (gameOverPlayer != null && gameOverPlayer.getState() == Player.PREFETCHED) {
					gameOverPlayer.deallocate();
					gameOverPlayer.close();
					gameOverPlayer = Manager.createPlayer(getClass().getResourceAsStream("/go.mid"), "audio/midi");
				}
				if (gameOverPlayer.getState() != Player.STARTED) {
					gameOverPlayer.start();
				}
			}
		} catch (Exception e) {
		}
	}
	/**
	 * Stops the game-over track; a null player's exception is swallowed.
	 */
	public final void stopGameOverBgm() {
		try {
			gameOverPlayer.stop();
		} catch (Exception e) {
		}
	}
	/**
	 * Follows the same recreate-then-start steps as playBgm, using the hurdle.mid resource.
	 */
	public final void playHurdleBgm() {
		try {
			if (soundOn) {
				if (hurdlePlayer != null && hurdlePlayer.getState() == Player.PREFETCHED) {
					hurdlePlayer.deallocate();
					hurdlePlayer.close();
					hurdlePlayer = Manager.createPlayer(getClass().getResourceAsStream("/hurdle.mid"), "audio/midi");
				}
				if (hurdlePlayer.getState() != Player.STARTED) {

					hurdlePlayer.start();
				}
			}
		} catch (Exception e) {
		}
	}
	/**
	 * Stops the hurdle track; a null player's exception is swallowed.
	 */
	public final void stopHurdleBgm() {
		try {
			hurdlePlayer.stop();
		} catch (Exception e) {
		}
	}
	/**
	 * Follows the same recreate-then-start steps as playBgm, using the gift.mid resource.
	 */
	public final void playGiftBgm() {
		try {
			if (soundOn) {
				if (giftPlayer != null && giftPlayer.getState() == Player.PREFETCHED) {
					giftPlayer.deallocate();
					giftPlayer.close();
					giftPlayer = Manager.createPlayer(getClass().getResourceAsStream("/gift.mid"), "audio/midi");
				}
				if (giftPlayer.getState() != Player.STARTED) {

					giftPlayer.start();
				}
			}
		} catch (Exception e) {
		}
	}
	/**
	 * Stops the gift track; a null player's exception is swallowed.
	 */
	public final void stopGiftBgm() {
		try {
			giftPlayer.stop();
		} catch (Exception e) {
		}
	}
	/**
	 * This method is static, so it needs no instance. It returns null when the resource cannot be
	 * read, and callers store that null as is. For example, "coin1.png" is read as "/coin1.png",
	 * while "/1/building10.png" is used unchanged.
	 */
	public static Image loadImage(String path) {
		try {
			// resource paths are made absolute
			return Image.createImage(path.charAt(0) == '/' ? path : "/" + path);
		} catch (IOException e) {
		}
		return null;

	}
}
