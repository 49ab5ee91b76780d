/*
 * A full-screen MIDP game canvas that runs a screen state machine kept in the static
 * GameScreen.level: logo, splash, menu, about, help, play, pause, game over, life lost and
 * highscore. The run loop sleeps 25 ms and then calls repaint, so each paint call both draws the
 * current screen and advances that screen's animation counters. On the play screen paint first
 * calls updateGame, which steers the player, scores coins and food, and raises hit flags that
 * paint then turns into blink frames and lost lives. Key and pointer callbacks route by level to
 * per-screen handlers, which change the level, the highlight index fogOffset and the steering
 * value. All game data lives in one GameScreen object that every method shares, and the best score
 * is stored in record 1 of a HighScoreStore.
 */
package pack;

import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.midlet.MIDlet;

public final class RamadanRunCanvas extends Canvas implements Runnable {

    /**
     * Held so that choosing Exit from the menu, by key or by touch, can call notifyDestroyed.
     */
    private MIDlet midlet;

    /**
     * Millisecond clock mark that updateGame sets on the first play frame and refreshes about once
     * a second. resetGame puts it back to 0 so the next play frame starts it again.
     */
    private long lifeLoseTimerTick = 0;

    /**
     * The single shared game state: screen geometry, images, sprites, counters, flags, score and
     * lives. Every draw and input method reads and writes it.
     */
    private GameScreen state;

    /**
     * Scratch string written just before each drawString call. Its earlier value is never used by
     * the next draw.
     */
    private String label = null;

    /**
     * Counts paint calls on the logo and splash screens. Each screen lasts 45 frames, so at least
     * 45 × 25 ms = 1125 ms plus paint time.
     */
    private int frameCounter;

    private boolean resetFlag = false;

    private HighScoreStore records;

    /**
     * Moves back and forth between about 1.0 and 1.2 in steps of 0.02, once per menu frame.
     * pulseUp gives the direction.
     */
    private float pulseScale = 1.0f;

    private boolean pulseUp = true;

    /**
     * Counts frames on the life-lost screen. On the first life lost it passes through 0..5 and the
     * seventh frame sees 6, so play resumes after 7 frames. The counter is then left at 1, so each
     * later life-lost screen lasts 6 frames.
     */
    private int lifeLoseCount = 0;

    /**
     * playerX and playerY hold the screen width and height, not a player position, and centerX
     * and centerY hold the screen centre. These are set only after setFullScreenMode, so they
     * cover the whole display.
     */
    public RamadanRunCanvas(MIDlet mid) {
    	setFullScreenMode(true);
        this.midlet = mid;
        this.state = new GameScreen();
        state.loadResources();
        state.playerX = getWidth();
        state.playerY = getHeight();
        state.centerX = state.playerX / 2;
        state.centerY = state.playerY / 2;

        label = "  Sound Off  ";
        // charWidth and lineHeight receive the medium system font's 'A' width and line height.
        // label is set and cleared around these calls without being read.
        state.charWidth = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
                Font.SIZE_MEDIUM).charWidth('A');
        state.lineHeight = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
                Font.SIZE_MEDIUM).getHeight();
        label = null;

        // The canvas always opens on the logo screen.
        GameScreen.level = 1;
        // resetGame builds the obstacle launch positions from playerX and playerY, so it must come
        // after the screen size is stored above.
        resetGame();

        // The store is created after resetGame. Its value then replaces whatever bestScore held at
        // that point.
        records = new HighScoreStore();

        // When the store reports 0 (read here as no saved score), the current bestScore is
        // written first so that record 1 exists. The setRecord(1, ...) call in updateGame relies
        // on that record.
        if (records.loadHighScore() == 0) {
            records.saveScore(String.valueOf(state.bestScore));
        }
        // The best score of the session, compared against score when the last life is lost.
        state.bestScore = records.loadHighScore();
    }

    /**
     * When the canvas is hidden during play, the screen switches to pause, so play does not resume
     * on its own when the canvas is shown again. Other screens are left as they are.
     */
    protected final void hideNotify() {
        if (GameScreen.level == 6) {
            GameScreen.level = 7;
        }
    }

    /**
     * Puts a run back to its starting state: animation counters, hit flags, three lives, score 0,
     * steering released and all coins hidden. Callers set GameScreen.level themselves, before or
     * after this call.
     */
    private void resetGame() {

        state.jumpCount = 0;
        state.stage = 0;
        state.scrollX = 0;
        state.poleX =  0;
        state.lorryX = 0;
        state.signX = 0;
        state.gearX = 0;
        state.gearY = 0;

        state.hitCount = 0;
        state.missCount = 0;
        state.hitFlash = 0;
        state.comboCount = 0;
        state.buildingX = 0;
        state.lampX = 0;
        lifeLoseTimerTick = 0;
        state.signHit = false;
        state.lorryHit = false;
        state.gearHit = false;
        state.blinkCount = 0;
        // A run starts with three lives. The life-lost logic in paint takes one per hit, and
        // updateGame ends the run when the count reaches 0.
        state.spawner.lives = 3;
        // The item scale starts small again, so the first item of the new run grows in from 0.2.
        resetSpeed();

        // The five obstacles get staggered starting values built from half the width and fractions
        // of the height. Their coins therefore appear at different moments once play starts.
        state.obstacles[0].launch(state.playerX / 2 + 30, state.playerY / 3, 3, 6, 15, 0, false, 0.01f);

        state.obstacles[1].launch(state.playerX / 2 - 30, state.playerY / 8, 3, 6, 16, 0, false, 0.01f);

        state.obstacles[2].launch(state.playerX / 2 - 25, state.playerY / 5, 3, 6, 16, 0, false, 0.01f);

        state.obstacles[3].launch(state.playerX / 2 - 20, state.playerY / 4, 3, 6, 16, 0, false, 0.01f);

        state.obstacles[4].launch(state.playerX / 2 - 10, state.playerY, 3, 6, 16, 0, false, 0.01f);

        // Coins start hidden. paint makes each one visible only after its obstacle has fallen past
        // the threshold near the top.
        for (int i = 0; i < this.state.coinSprites.length; i++) {
            this.state.coinSprites[i].setVisible(false);
        }
        initObstacles();

        state.score = 0;
        // Also clears the pause flag and sets gravity, which is the per-frame growth step of the
        // item scale elapsed.
        state.paused = false;
        state.gravity = 0.02f;
        // Steering is 0 none, 1 left, 2 right. Clearing it stops a held key from carrying over
        // into the new run.
        GameScreen.steering = 0;

        resetFlag = false;
        // Asks the VM to collect garbage between runs, while nothing is being animated.
        System.gc();
    }

    /**
     * Deactivates the bonus item and gives it a lane. randomBetween(18, 20) returns 18 +
     * nextInt(2), so the lane is 18 or 19.
     */
    private void initObstacles() {
        state.bonusItem.active = false;
        randomBetween(0, 2);
        state.bonusItem.lane = randomBetween(18, 20);
    }

    /**
     * elapsed is the scale factor for the falling item on the play screen. Putting it back to 0.2
     * restarts the item small. paint then adds gravity each frame: with 0.02 per frame and a pass
     * of about 41 frames, the item reaches a scale of about 1.0 before the next reset.
     */
    private void resetSpeed() {

        state.elapsed = 0.2f;

    }

    // screens: 1 logo, 2 splash, 3 menu, 4 about, 5 help, 6 play, 7 pause,
    // 8 game over, 10 life lost, 13 highscore
    public final void paint(Graphics g) {

        if (GameScreen.level == 1) {

            // Logo screen: white background with the logo centred, for 45 frames.
            if (frameCounter < 45) {
                frameCounter++;

                g.setColor(0xffffff);
                g.fillRect(0, 0, state.playerX, state.playerY);
                g.drawImage(GameScreen.loadImage("logo.jpg"), state.centerX, state.centerY, Graphics.VCENTER | Graphics.HCENTER);

            } else {
                // Moves on to the splash screen and clears the counter, so the splash gets its own
                // 45 frames.
                GameScreen.level = 2;
                frameCounter = 0;
            }

        } else if (GameScreen.level == 2) {

            if (frameCounter < 45) {
                frameCounter++;

                g.fillRect(0, 0, state.playerX, state.playerY);
                g.drawImage(GameScreen.loadImage("splash.png"), state.centerX, state.centerY, Graphics.VCENTER | Graphics.HCENTER);
            } else {
                g.fillRect(0, 0, state.playerX, state.playerY);

                // The splash's last frame only clears the screen. The menu starts on the next
                // repaint.
                GameScreen.level = 3;
                frameCounter = 0;
            }
        } else if (GameScreen.level == 3) {
            g.setColor(0x0441c3);
            g.fillRect(0, 0, state.playerX, state.playerY);

            // The two steps share one frame. When the scale reaches 1.2 the direction flips and
            // the second block steps down in the same call. The reverse happens at 1.0.
            if (pulseUp) {
                if (pulseScale < 1.2f) {
                    pulseScale += 0.02f;
                } else {
                    pulseUp = false;
                }
            }

            if (!pulseUp) {
                if (pulseScale > 1.0f) {
                    pulseScale -= 0.02f;
                } else {
                    pulseUp = true;
                }
            }

            // Six menu boxes at x 60 and y 40, 80, ... 240, each half the screen wide and
            // playerY/14 tall. handleMenuTouch tests exactly these rectangles, so the two must be
            // changed together.
            g.setColor(0xa2cfff);
            g.fillRect(60, 40, state.playerX / 2, state.playerY / 14);
            g.fillRect(60, 80, state.playerX / 2, state.playerY / 14);
            g.fillRect(60, 120, state.playerX / 2, state.playerY / 14);
            g.fillRect(60, 160, state.playerX / 2, state.playerY / 14);
            g.fillRect(60, 200, state.playerX / 2, state.playerY / 14);
            g.fillRect(60, 240, state.playerX / 2, state.playerY / 14);




            // fogOffset 1..6 marks the highlighted menu item in the order of the boxes, and 0
            // means none. The highlighted label is drawn orange-red and the others black.
            if (state.fogOffset != 1) {
                g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
                g.setColor(0x000000);
                label = "Play";
                g.drawString(label, 70, 40, Graphics.TOP | Graphics.LEFT);
            } else {
                g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
                g.setColor(0xf85627);
                label = "Play";
                g.drawString(label, 70, 40, Graphics.TOP | Graphics.LEFT);
            }

            if (state.fogOffset != 2) {
                g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
                g.setColor(0x000000);
                label = "Highscore";
                g.drawString(label, 70, 80, Graphics.TOP | Graphics.LEFT);
            } else {
                g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
                g.setColor(0xf85627);
                label = "Highscore";
                g.drawString(label, 70, 80, Graphics.TOP | Graphics.LEFT);
            }

            if (state.fogOffset != 3) {
                g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
                g.setColor(0x000000);
                label = "About Us";
                g.drawString(label, 70, 120, Graphics.TOP | Graphics.LEFT);
            } else {
                g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
                g.setColor(0xf85627);
                label = "About Us";
                g.drawString(label, 70, 120, Graphics.TOP | Graphics.LEFT);
            }

            // The sound item shows the current soundOn value, not the action that selecting it
            // would take.
            if (state.fogOffset != 4) {

                if (state.soundOn) {
                    g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
                    g.setColor(0x000000);
                    label = "Sound On";
                    g.drawString(label, 70, 160, Graphics.TOP | Graphics.LEFT);
                } else {
                    g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
                    g.setColor(0x000000);
                    label = "Sound Off";
                    g.drawString(label, 70, 160, Graphics.TOP | Graphics.LEFT);
                }
            } else {
                if (state.soundOn) {
                    g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
                    g.setColor(0xf85627);
                    label = "Sound On";
                    g.drawString(label, 70, 160, Graphics.TOP | Graphics.LEFT);
                } else {
                    g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
                    g.setColor(0xf85627);
                    label = "Sound Off";
                    g.drawString(label, 70, 160, Graphics.TOP | Graphics.LEFT);
                }
            }


            if (state.fogOffset != 5) {
                g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
                g.setColor(0x000000);
                label = "Help";
                g.drawString(label, 70, 200, Graphics.TOP | Graphics.LEFT);
            } else {
                g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
                g.setColor(0xf85627);
                label = "Help";
                g.drawString(label, 70, 200, Graphics.TOP | Graphics.LEFT);
            }

            if (state.fogOffset != 6) {
                g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
                g.setColor(0x000000);
                label = "Exit";
                g.drawString(label, 70, 240, Graphics.TOP | Graphics.LEFT);
            } else {
                g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
                g.setColor(0xf85627);
                label = "Exit";
                g.drawString(label, 70, 240, Graphics.TOP | Graphics.LEFT);
            }

        } else if (GameScreen.level == 4) {
            // About screen. Each string's x is the screen width divided by a constant, which
            // places the strings of different lengths near the centre.
            g.setColor(0x000000);
            g.fillRect(0, 0, state.playerX, state.playerY);

            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
            g.setColor(0xf85627);
            label = "Ramadan Street Run";
            g.drawString(label, (int) (state.playerX / 8.2F), 80, Graphics.TOP | Graphics.LEFT);

            g.setColor(0xffffff);
            label = "About Us";
            g.drawString(label, (int) (state.playerX / 3.0F), 20, Graphics.TOP | Graphics.LEFT);

            label = "Version - 1.0";
            g.drawString(label, (int) (state.playerX / 3.6F), 160, Graphics.TOP | Graphics.LEFT);

            label = "Copyright 2017-18";
            g.drawString(label, (int) (state.playerX / 7.0F), 180, Graphics.TOP | Graphics.LEFT);

            label = "Developed & Published By:";
            g.drawString(label, (int) (state.playerX / 38.9F), 200, Graphics.TOP | Graphics.LEFT);

            label = "Sample Works Studio         ";
            g.drawString(label, (int) (state.playerX / 15.0F), 220, Graphics.TOP | Graphics.LEFT);

            label = "Co.         ";
            g.drawString(label, (int) (state.playerX / 2.6F), 240, Graphics.TOP | Graphics.LEFT);


            label = "www.studio.example";
            g.drawString(label, (int) (state.playerX / 12.0F), 260, Graphics.TOP | Graphics.LEFT);

            drawBack(g);

        } else if (GameScreen.level == 5) {
            // Help screen: items, hurdles and the player frame with the keys used to steer. Images
            // are scaled on every paint by scaleImage.
            g.setColor(0x000000);
            g.fillRect(0, 0, state.playerX, state.playerY);

            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
            g.setColor(0xffffff);
            label = "Help";
            g.drawString(label, (int) (state.playerX / 2.2F), 15, Graphics.TOP | Graphics.LEFT);

            g.setColor(0xffffff);
            label = "Collecting";
            g.drawString(label, (int) (state.playerX / 1.7F), (int) (state.playerY / 4.5F), Graphics.TOP | Graphics.LEFT);
            label = "Item";
            g.drawString(label, (int) (state.playerX / 1.6F), (int) (state.playerY / 3.6F), Graphics.TOP | Graphics.LEFT);

            g.setColor(0xffffff);
            label = "Hurdles";
            g.drawString(label, (int) (state.playerX / 1.6F), (int) (state.playerY / 2.3F), Graphics.TOP | Graphics.LEFT);

            g.drawImage(state.foodImages[0], state.playerX / 3, state.playerY / 5, Graphics.TOP | Graphics.LEFT);
            g.drawImage(state.foodImages[1], state.playerX / 5, state.playerY / 5, Graphics.TOP | Graphics.LEFT);

            g.drawImage(state.foodImages[2], state.playerX / 13, state.playerY / 5, Graphics.TOP | Graphics.LEFT);

            g.drawImage(state.coinImages[0], state.playerX / 2, (int) (state.playerY / 4.5F), Graphics.TOP | Graphics.LEFT);

            // A scale of 0.5 halves both sides. scaleImage needs each source side to be at least 2
            // pixels here, or the target side would be 0.
            g.drawImage(scaleImage(state.lorryImages[5], .5, .5), state.playerX / 4, state.playerY / 3, Graphics.TOP | Graphics.LEFT);

            g.drawImage(scaleImage(state.signBoardImages[5], .5, .5), state.playerX / 16, state.playerY / 3, Graphics.TOP | Graphics.LEFT);

            g.drawImage(scaleImage(state.gearImages[0], 0.7F, 0.7F), state.playerX / 2, (int) (state.playerY / 2.3F), Graphics.TOP | Graphics.LEFT);

            g.drawImage(scaleImage(state.playerFrames[7], 0.7F, 0.7F), (int) (state.playerX / 2.5F), (int) (state.playerY / 1.5F), Graphics.TOP | Graphics.LEFT);

            g.setColor(0xffffff);
            label = "Player Move";
            g.drawString(label, (int) (state.playerX / 2.9F), (int) (state.playerY / 1.2F), Graphics.TOP | Graphics.LEFT);

            label = "Use Keys";
            g.drawString(label, (int) (state.playerX / 18.2F), (int) (state.playerY / 1.7F), Graphics.TOP | Graphics.LEFT);

            label = "4                   6";
            g.drawString(label, (int) (state.playerX / 5.0F), (int) (state.playerY / 1.4F), Graphics.TOP | Graphics.LEFT);

            label = "<--              -->";
            g.drawString(label, (int) (state.playerX / 5.0F), (int) (state.playerY / 1.5F), Graphics.TOP | Graphics.LEFT);

            drawBack(g);

        } else if (GameScreen.level == 6) {

            // updateGame runs before any drawing. Its collision tests therefore see item distance,
            // hazard frames and obstacle positions as the previous frame left them.
            updateGame();
            // The music calls run on every play frame. This frame's play and stop calls win over
            // those made by other screens.
            state.playBgm();
            state.stopGameOverBgm();
            state.stopHurdleBgm();
            g.setColor(0x008000);
            g.fillRect(0, 0, state.playerX, state.playerY);

            // Each loop draws a stack of lines shifted by i on each pass, so the loop bound sets
            // how thick the band is. The geometry comes from GameScreen fields.
            for (int i = 0; i < state.lowY; i++) {
                g.setColor(0x000000);
                g.drawLine(20 - i, state.wideY + i, (int) (state.playerX / 1.1F) + i, state.wideY + i);
            }

            for (int i = 0; i < state.thinY; i++) {
                g.setColor(0x000000);
                g.drawLine(state.signY + i, state.signRightX, state.signHeight + i, 0);
            }

            for (int i = 0; i < state.hudMargin; i++) {
                g.setColor(0x000000);
                g.drawLine(state.bottomY + i, state.rowY, state.rowHeight + i, 0);
            }

            for (int i = 0; i < state.midY; i++) {
                g.setColor(0x000000);
                g.drawLine(state.endX + i, state.obstacleY, state.boxWidth, 0);
            }

            for (int i = 0; i < state.highY; i++) {
                g.setColor(0x000000);
                g.drawLine(state.offscreenY + i, state.widthLimit, state.labelY, 0);
            }

            for (int i = 0; i < state.hudMargin; i++) {
                g.setColor(0xffffff);
                g.drawLine(state.jumpLimit + i, state.screenWidth, state.screenCenterX, 0);
            }

            for (int i = 0; i < state.hudMargin; i++) {
                g.setColor(0xffffff);
                g.drawLine(state.shadowY + i, state.rightEdgeX, state.laneY, 0);
            }

            // The sky covers the top playerY/2.6 pixels, about 38% of the screen. It is drawn
            // after the road lines, so it covers any part of them above that line.
            g.setColor(0x0066ff);
            g.fillRect(0, 0, state.playerX, (int) (state.playerY / 2.6F));


            // The lamp frame steps on every third frame: lorryX counts 1, 2, and on the next call
            // exceeds 1, so signX advances and lorryX restarts. signX wraps to 0 on reaching
            // lampImages.length - 1 and never goes past 4. With five images the frames run 0, 1,
            // 2, 3, 4, 0.
            if (state.lorryX > 1) {
                if (state.signX < state.lampImages.length - 1) {
                    if (state.signX < 4) {
                        state.signX++;
                    }

                } else {
                    state.signX = 0;
                }
                state.lorryX = 0;
            }
            state.lorryX++;
            g.drawImage(state.lampImages[state.signX], (int) (state.playerX / 1.33F), (int) (state.playerY / 1.7F), Graphics.HCENTER | Graphics.VCENTER);

            // Same three-frame stepping as the lamp above, driven by hitCount and missCount for
            // the mirrored lamp on the left side.
            if (state.hitCount > 1) {
                if (state.missCount < state.mirroredLampImages.length - 1) {
                    if (state.missCount < 4) {
                        state.missCount++;
                    }

                } else {
                    state.missCount = 0;
                }
                state.hitCount = 0;
            }
            state.hitCount++;
            g.drawImage(state.mirroredLampImages[state.missCount], (int) (state.playerX / 3.96F), (int) (state.playerY / 1.7F), Graphics.HCENTER | Graphics.VCENTER);

            // Same stepping again for the building, with jumpCount as the tick counter and stage
            // as the frame index.
            if (state.jumpCount > 1) {
                if (state.stage < state.buildingImages.length - 1) {
                    if (state.stage < 4) {
                        state.stage++;
                    }

                } else {
                    state.stage = 0;
                }
                state.jumpCount = 0;
            }
            state.jumpCount++;
            g.drawImage(state.buildingImages[state.stage], (int) (state.playerX / 1.33F), (int) (state.playerY / 2.7F), Graphics.HCENTER | Graphics.VCENTER);

            // hazardType picks which roadside hazard is shown. It comes from randomBetween(1,
            // 4), so 1 to 3. Cases 1 and 3 are the same lorry. Case 2 is the sign board. A new
            // value is drawn only when the current animation wraps.
            switch (state.hazardType) {
                case 1:
                    g.drawImage(nextLorryFrame(), (int) (state.playerX / 1.22F), (int) (state.playerY / 1.3F), Graphics.HCENTER | Graphics.VCENTER);

                    // Frame 7 of the lorry animation is the hit frame. The hide image is drawn at
                    // the point that updateGame tests against the player on that same frame.
                    if (state.poleX == 7) {
                        g.drawImage(state.hideImages[0], (int) (state.playerX / 1.12F), (int) (state.playerY / 1.2F), Graphics.HCENTER | Graphics.VCENTER);
                    }
                    break;
                case 2:

                    // The sign board steps like the lamps, but lampX may go up to 8. When it wraps
                    // it also draws a new hazardType, so the hazard can change only at the end of
                    // a full sign animation.
                    if (state.buildingX > 1) {
                        if (state.lampX < state.signBoardImages.length - 1) {
                            if (state.lampX < 8) {
                                state.lampX++;
                            }

                        } else {
                            state.lampX = 0;
                            state.hazardType = randomBetween(1, 4);
                        }
                        state.buildingX = 0;
                    }
                    state.buildingX++;
                    g.drawImage(state.signBoardImages[state.lampX], (int) (state.playerX / 5.3F), (int) (state.playerY / 1.3F), Graphics.HCENTER | Graphics.VCENTER);
                    if (state.lampX == 7) {
                        g.drawImage(state.hideImages[0], (int) (state.playerX / 17.0F), (int) (state.playerY / 1.2F), Graphics.HCENTER | Graphics.VCENTER);
                    }

                    break;
                case 3:
                    g.drawImage(nextLorryFrame(), (int) (state.playerX / 1.22F), (int) (state.playerY / 1.3F), Graphics.HCENTER | Graphics.VCENTER);

                    if (state.poleX == 7) {
                        g.drawImage(state.hideImages[0], (int) (state.playerX / 1.12F), (int) (state.playerY / 1.2F), Graphics.HCENTER | Graphics.VCENTER);
                    }
                    break;
            }

            // The item grows by gravity per frame and stops at a scale of 2.0. resetSpeed and a
            // gear hit set it back to 0.2.
            if (state.elapsed < 2.0f) {
                state.elapsed += state.gravity;
            }

            // The item falls 15 px per frame. At 600 (40 steps from 0) the pass ends: distance
            // restarts at 0, the scale resets, and itemType becomes randomBetween(1, 10), which is
            // 1 to 9.
            if (state.distance < 600) {
                state.distance += 15;
            } else if (state.distance >= 600) {
                state.distance = 0;
                resetSpeed();
                state.itemType = randomBetween(1, 10);
            }

            // Types 1 to 3 draw a single food in the centre column. Types 4 to 9 draw a food
            // drifting sideways next to a gear in the centre. Even types drift left and odd types
            // drift right, and each pair uses foodImages 0, 1 and 2.
            switch (state.itemType) {
                case 1:
                    g.drawImage(scaleImage(state.foodImages[0], state.elapsed, state.elapsed), state.playerX / 2, (int) (state.playerY / 3.2F) + state.distance, Graphics.HCENTER | Graphics.VCENTER);
                    break;
                case 2:

                    g.drawImage(scaleImage(state.foodImages[1], state.elapsed, state.elapsed), state.playerX / 2, (int) (state.playerY / 3.2F) + state.distance, Graphics.HCENTER | Graphics.VCENTER);
                    break;
                case 3:

                    g.drawImage(scaleImage(state.foodImages[2], state.elapsed, state.elapsed), state.playerX / 2, (int) (state.playerY / 3.2F) + state.distance, Graphics.HCENTER | Graphics.VCENTER);
                    break;
                case 4:

                    // While the item is between 10 and 615 px down, timer grows 5 px per frame.
                    // After reaching 195 it snaps back to 0 on the next frame, so the sideways
                    // offset cycles through 0..195.
                    if (state.distance > 10 && state.distance < 615) {
                        if (state.timer <= 190) {

                            state.timer += 5;
                        } else {
                            state.timer = 0;
                        }
                    }

                    g.drawImage(scaleImage(state.foodImages[0], state.elapsed, state.elapsed), state.playerX / 2 - state.timer, (int) (state.playerY / 3.2F) + state.distance, Graphics.HCENTER | Graphics.VCENTER);
                    g.drawImage(scaleImage(nextEnemyFrame(), state.elapsed, state.elapsed), state.playerX / 2, (int) (state.playerY / 3.2F) + state.distance, Graphics.HCENTER | Graphics.VCENTER);

                    break;
                case 5:

                    if (state.distance > 10 && state.distance < 615) {
                        if (state.timer <= 190) {

                            state.timer += 5;
                        } else {
                            state.timer = 0;
                        }
                    }

                    g.drawImage(scaleImage(state.foodImages[0], state.elapsed, state.elapsed), state.playerX / 2 + state.timer, (int) (state.playerY / 3.2F) + state.distance, Graphics.HCENTER | Graphics.VCENTER);
                    g.drawImage(scaleImage(nextEnemyFrame(), state.elapsed, state.elapsed), state.playerX / 2, (int) (state.playerY / 3.2F) + state.distance, Graphics.HCENTER | Graphics.VCENTER);

                    break;

                case 6:
                    if (state.distance > 10 && state.distance < 615) {
                        if (state.timer <= 190) {

                            state.timer += 5;
                        } else {
                            state.timer = 0;
                        }
                    }

                    g.drawImage(scaleImage(state.foodImages[1], state.elapsed, state.elapsed), state.playerX / 2 - state.timer, (int) (state.playerY / 3.2F) + state.distance, Graphics.HCENTER | Graphics.VCENTER);
                    g.drawImage(scaleImage(nextEnemyFrame(), state.elapsed, state.elapsed), state.playerX / 2, (int) (state.playerY / 3.2F) + state.distance, Graphics.HCENTER | Graphics.VCENTER);

                    break;
                case 7:
                    if (state.distance > 10 && state.distance < 615) {
                        if (state.timer <= 190) {

                            state.timer += 5;
                        } else {
                            state.timer = 0;
                        }
                    }

                    g.drawImage(scaleImage(state.foodImages[1], state.elapsed, state.elapsed), state.playerX / 2 + state.timer, (int) (state.playerY / 3.2F) + state.distance, Graphics.HCENTER | Graphics.VCENTER);
                    g.drawImage(scaleImage(nextEnemyFrame(), state.elapsed, state.elapsed), state.playerX / 2, (int) (state.playerY / 3.2F) + state.distance, Graphics.HCENTER | Graphics.VCENTER);

                    break;
                case 8:
                    if (state.distance > 10 && state.distance < 615) {
                        if (state.timer <= 190) {

                            state.timer += 5;
                        } else {
                            state.timer = 0;
                        }
                    }

                    g.drawImage(scaleImage(state.foodImages[2], state.elapsed, state.elapsed), state.playerX / 2 - state.timer, (int) (state.playerY / 3.2F) + state.distance, Graphics.HCENTER | Graphics.VCENTER);
                    g.drawImage(scaleImage(nextEnemyFrame(), state.elapsed, state.elapsed), state.playerX / 2, (int) (state.playerY / 3.2F) + state.distance, Graphics.HCENTER | Graphics.VCENTER);

                    break;
                case 9:
                    if (state.distance > 10 && state.distance < 615) {
                        if (state.timer <= 190) {

                            state.timer += 5;
                        } else {
                            state.timer = 0;
                        }
                    }

                    g.drawImage(scaleImage(state.foodImages[2], state.elapsed, state.elapsed), state.playerX / 2 + state.timer, (int) (state.playerY / 3.2F) + state.distance, Graphics.HCENTER | Graphics.VCENTER);
                    g.drawImage(scaleImage(nextEnemyFrame(), state.elapsed, state.elapsed), state.playerX / 2, (int) (state.playerY / 3.2F) + state.distance, Graphics.HCENTER | Graphics.VCENTER);

                    break;
            }

            // after a hit the player blinks for a few frames, then a life is taken. The last one
            // leaves the switch to game over to updateGame, which also saves the score.
            if (state.lorryHit || state.signHit || state.gearHit) {

                // During the blink blinkCount counts 1..10 and the player is drawn only on even
                // counts, 5 of 10 frames. On the next frame one life is taken. If lives remain the
                // screen switches to life lost, which clears the flags. At zero the level stays 6
                // until updateGame moves to game over on the next frame.
                if (state.blinkCount >= 10) {

                    if (state.blinkCount >= 10) {

                        if (state.spawner.lives > 0) {
                            state.spawner.lives--;
                        }
                        if (state.spawner.lives > 0) {
                            GameScreen.level = 10;
                        }
                    }
                } else {
                    state.blinkCount++;
                    if (state.blinkCount % 2 == 0) {
                        g.drawImage(nextPlayerFrame(), state.playerLeft, state.playerTop, Graphics.TOP | Graphics.LEFT);
                    }
                }

            } else {
                g.drawImage(nextPlayerFrame(), state.playerLeft, state.playerTop, Graphics.TOP | Graphics.LEFT);
            }

            // Coin i belongs to obstacle i. coinSprites must therefore be at least as long as
            // obstacles, and the draw loop below also indexes obstacles by coin index, so the two
            // arrays need the same length.
            for (int i = 0; i < state.obstacles.length; i++) {

                // A coin becomes visible once its obstacle has fallen below playerY/10 plus three
                // coin heights. That keeps it hidden while it starts near the top.
                if (state.obstacles[i].y > state.playerY / 10 + state.coinSprites[0].getHeight() * 3) {

                    state.coinSprites[i].setVisible(true);

                }

                // The obstacle falls by its own speed each frame. Past the bottom edge its coin is
                // hidden and it is relaunched.
                if (state.obstacles[i].y < state.playerY) {
                    state.obstacles[i].y += state.obstacles[i].speed;
                } else {

                    state.coinSprites[i].setVisible(false);

                    switch (i) {
                        case 0:

                            // randomBetween(15, 17) yields 15 or 16. Lane 15 relaunches the
                            // obstacle right of centre and 16 relaunches it left, with the lane
                            // value passed on to launch. The same relaunch table appears in
                            // updateGame for collected coins, and the two must be kept in step.
                            state.obstacles[0].lane = randomBetween(15, 17);
                            if (state.obstacles[0].lane == 15) {
                                state.obstacles[0].launch(state.playerX / 2 + 30, state.playerY / 3, 3, 6, 15, 0, false, .03f);
                            } else {
                                state.obstacles[0].launch(state.playerX / 2 - 30, state.playerY / 3, 3, 6, 16, 0, false, .03f);
                            }
                            break;
                        case 1:
                            state.obstacles[1].lane = randomBetween(15, 17);
                            if (state.obstacles[1].lane == 15) {
                                state.obstacles[1].launch(state.playerX / 2 + 30, state.playerY / 8, 3, 6, 15, 0, false, .03f);
                            } else {
                                state.obstacles[1].launch(state.playerX / 2 - 30, state.playerY / 8, 3, 6, 16, 0, false, .03f);
                            }
                            break;
                        case 2:
                            state.obstacles[2].lane = randomBetween(15, 17);
                            if (state.obstacles[2].lane == 15) {
                                state.obstacles[2].launch(state.playerX / 2 + 25, state.playerY / 5, 3, 6, 15, 0, false, .03f);
                            } else {
                                state.obstacles[2].launch(state.playerX / 2 - 25, state.playerY / 5, 3, 6, 16, 0, false, .03f);
                            }
                            break;
                        case 3:
                            state.obstacles[3].lane = randomBetween(15, 17);
                            if (state.obstacles[3].lane == 15) {
                                state.obstacles[3].launch(state.playerX / 2 + 20, state.playerY / 4, 3, 6, 15, 0, false, .03f);
                            } else {
                                state.obstacles[3].launch(state.playerX / 2 - 20, state.playerY / 4, 3, 6, 16, 0, false, .03f);
                            }
                            break;
                        case 4:
                            state.obstacles[4].lane = randomBetween(15, 17);
                            if (state.obstacles[4].lane == 15) {
                                state.obstacles[4].launch(state.playerX / 2 + 10, state.playerY, 3, 6, 15, 0, false, .03f);
                            } else {
                                state.obstacles[4].launch(state.playerX / 2 - 10, state.playerY, 3, 6, 16, 0, false, .03f);
                            }
                            break;
                    }
                }
            }

            for (int i = 0; i < state.coinSprites.length; i++) {
                if (state.coinSprites[i].isVisible()) {

                    // The coin sprite follows its obstacle's x and y and advances one animation
                    // frame each time it is drawn.
                    state.coinSprites[i].setPosition(state.obstacles[i].x, state.obstacles[i].y);
                    state.coinSprites[i].nextFrame();
                    state.coinSprites[i].paint(g);
                }
            }

            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
            g.setColor(0xffffff);
            label = "Lives:";
            g.drawString(label, (int) (state.playerX / 1.9), 4, Graphics.TOP | Graphics.LEFT);
            // One face image per remaining life, laid side by side from x = playerX/1.4 with a
            // step of the image width.
            for (int i = 0; i < state.spawner.lives; i++) {
                g.drawImage(state.liveFaceImage, (int) (state.playerX / 1.4F + (i * state.liveFaceImage.getWidth())), 8, Graphics.TOP | Graphics.LEFT);
            }

            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
            g.setColor(0xffffff);
            label = "Score";
            g.drawString(label, (int) (state.playerX / 5.4F), 4, Graphics.TOP | Graphics.LEFT);

            // drawNumber draws the score with the bitmap digit strip.
            drawNumber(g, state.score, state.playerX / 4, 25);

            // On the play screen drawButtons draws only the Pause label, highlighted when
            // fogOffset is 1.
            drawButtons(g);

        } else if (GameScreen.level == 7) {
            // Pause screen: all music stops and no game logic runs, because updateGame is called
            // only from the play branch.
            this.state.stopGameOverBgm();
            state.stopBgm();
            state.stopHurdleBgm();
            state.stopGiftBgm();
            g.setColor(0x000000);
            g.fillRect(0, 0, state.playerX, state.playerY);

            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE));
            g.setColor(0xffffff);
            label = "Game Paused";
            g.drawString(label, (int) (state.playerX / 3.7F), 80, Graphics.TOP | Graphics.LEFT);

            drawButtons(g);

        } else if (GameScreen.level == 8) {
            // Game over and life lost have their own draw methods, which also choose the music.
            drawGameOver(g);
        } else if (GameScreen.level == 10) {
            drawLifeLost(g);
        }  else if (GameScreen.level == 13) {
            g.setColor(0x000000);
            g.fillRect(0, 0, state.playerX, state.playerY);

            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE));
            g.setColor(0xffffff);
            label = "Highscore";
            g.drawString(label, (int) (state.playerX / 3.0F), 80, Graphics.TOP | Graphics.LEFT);

            // The number is shifted left from the centre by 18 px for every two digits, using
            // integer division. Example: 1234 has 4 digits, 4 / 2 × 18 = 36 px, and 3 digits also
            // shift by 18 px.
            drawNumber(g, state.bestScore, state.centerX - String.valueOf(state.bestScore).length() / 2 * 18, state.centerY);
            drawBack(g);
        }

        // A collection request follows every frame, on every screen.
        Runtime.getRuntime().gc();
    }

    private void updateGame() {

        // The mark is compared in whole seconds. Example: mark 5400 ms and now 6100 ms gives 6 - 5
        // = 1, so the mark moves even though only 700 ms have passed.
        if (lifeLoseTimerTick == 0) {
            lifeLoseTimerTick = System.currentTimeMillis();
        }
        if (System.currentTimeMillis() / 1000 - lifeLoseTimerTick / 1000 >= 1) {
            lifeLoseTimerTick = System.currentTimeMillis();
        }

        for (int i = 0; i < state.obstacles.length; i++) {

            // Pixel-level test of each coin against player frame 0 at its top-left corner. A coin
            // scores only if its bottom is below the player's vertical midpoint, it is still
            // visible and a life remains. Hiding it and relaunching at once prevents one coin from
            // scoring on several frames.
            if (state.coinSprites[i].collidesWith(state.playerFrames[0], state.playerLeft, state.playerTop, true)) {

                if ((state.obstacles[i].y + state.coinSprites[i].getHeight()) > (state.playerTop + state.playerFrames[0].getHeight() / 2)) {
                    if (state.spawner.lives > 0) {
                        if (state.coinSprites[i].isVisible()) {

                            state.score ++;
                            state.coinSprites[i].setVisible(false);
                            // Once collected, the coin's obstacle restarts from the top at once,
                            // with the same lane choice and positions that paint uses when an
                            // obstacle leaves the screen.
                            switch (i) {
                                case 0:

                                    state.obstacles[0].lane = randomBetween(15, 17);
                                    if (state.obstacles[0].lane == 15) {
                                        state.obstacles[0].launch(state.playerX / 2 + 30, state.playerY / 3, 3, 6, 15, 0, false, .03f);
                                    } else {
                                        state.obstacles[0].launch(state.playerX / 2 - 30, state.playerY / 3, 3, 6, 16, 0, false, .03f);
                                    }
                                    break;
                                case 1:
                                    state.obstacles[1].lane = randomBetween(15, 17);
                                    if (state.obstacles[1].lane == 15) {
                                        state.obstacles[1].launch(state.playerX / 2 + 30, state.playerY / 8, 3, 6, 15, 0, false, .03f);
                                    } else {
                                        state.obstacles[1].launch(state.playerX / 2 - 30, state.playerY / 8, 3, 6, 16, 0, false, .03f);
                                    }
                                    break;
                                case 2:
                                    state.obstacles[2].lane = randomBetween(15, 17);
                                    if (state.obstacles[2].lane == 15) {
                                        state.obstacles[2].launch(state.playerX / 2 + 25, state.playerY / 5, 3, 6, 15, 0, false, .03f);
                                    } else {
                                        state.obstacles[2].launch(state.playerX / 2 - 25, state.playerY / 5, 3, 6, 16, 0, false, .03f);
                                    }
                                    break;
                                case 3:
                                    state.obstacles[3].lane = randomBetween(15, 17);
                                    if (state.obstacles[3].lane == 15) {
                                        state.obstacles[3].launch(state.playerX / 2 + 20, state.playerY / 4, 3, 6, 15, 0, false, .03f);
                                    } else {
                                        state.obstacles[3].launch(state.playerX / 2 - 20, state.playerY / 4, 3, 6, 16, 0, false, .03f);
                                    }
                                    break;
                                case 4:
                                    state.obstacles[4].lane = randomBetween(15, 17);
                                    if (state.obstacles[4].lane == 15) {
                                        state.obstacles[4].launch(state.playerX / 2 + 10, state.playerY, 3, 6, 15, 0, false, .03f);
                                    } else {
                                        state.obstacles[4].launch(state.playerX / 2 - 10, state.playerY, 3, 6, 16, 0, false, .03f);
                                    }
                                    break;
                            }
                        }
                    }
                }
            }
        }

        // Held steering moves the player 4 px per frame, and the position is clamped to 2..190 px
        // whatever the screen width. Example: playerLeft 188 steering right becomes 192, then is
        // clamped to 190.
        switch (GameScreen.steering) {
            case 1:
                if (state.playerLeft <= 190 || state.playerLeft <= 2) {
                    state.playerLeft -= 4;
                }
                if (state.playerLeft <= 2) {
                    state.playerLeft = 2;
                }

                break;
            case 2:
                if (state.playerLeft >= 2 || state.playerLeft >= 190) {
                    state.playerLeft += 4;
                }
                if (state.playerLeft >= 190) {
                    state.playerLeft = 190;
                }

                break;
        }

        // The three caught flags are set by the item collision tests below on the
        // previous tick. Each gives 10 points, ends the current item pass and picks a new item
        // type. The drifting ones also clear the sideways drift.
        if (state.foodCaught) {
            state.playGiftBgm();
            state.stopHurdleBgm();
            state.foodCaught = false;
            // Setting distance to 0 restarts the next item at the top, and the caught item earns
            // 10 points, against 1 per coin.
            state.distance = 0;
            state.score += 10;
            resetSpeed();
            state.itemType = randomBetween(1, 10);
        }
        if (state.leftFoodCaught) {
            state.playGiftBgm();
            state.stopHurdleBgm();
            state.leftFoodCaught = false;
            state.timer = 0;
            state.distance = 0;
            state.score += 10;
            resetSpeed();
            state.itemType = randomBetween(1, 10);
        }

        if (state.rightFoodCaught) {
            state.playGiftBgm();
            state.stopHurdleBgm();
            state.rightFoodCaught = false;
            state.timer = 0;
            state.distance = 0;
            state.score += 10;
            resetSpeed();
            state.itemType = randomBetween(1, 10);
            
        }

        // This runs on the frame after paint took the last life. Changing the level stops paint
        // from calling updateGame again, but the rest of this call still runs.
        if (state.spawner.lives == 0) {

        	GameScreen.level = 8;
        	
        	// Only a strictly higher score is kept. bestScore changes in memory before the write,
        	// and any exception from setRecord is ignored, so the highscore screen shows the new
        	// value for this session even if the write fails.
        	if(state.score > state.bestScore)
        		
        	{
        		
        	
            state.bestScore = state.score;
            String score = String.valueOf(state.bestScore);
            byte[] bytes = score.getBytes();
            // the high score is kept in record 1
            try {
                records.recordStore.setRecord(1, bytes, 0, bytes.length);
            } catch (Exception e) {
            }
        	}
            System.gc();
        }

        if (state.itemType == 1 || state.itemType == 2 || state.itemType == 3) {
            // The food box has its top-left at half the width and playerY/3.4 + distance, with the
            // full food width and half its height. The player box is frame 0's size at playerLeft
            // and playerTop. A catch sets one flag and clears the others and gearHit, so only the
            // last matching test of this tick stands.
            if (collides(state.playerLeft, state.playerTop, state.playerFrames[0].getWidth(), state.playerFrames[0].getHeight(), (state.playerX / 2), (int) (state.playerY / 3.4F) + state.distance, state.foodImages[0].getWidth(), state.foodImages[0].getHeight() / 2)) {
                state.foodCaught = true;
                state.leftFoodCaught = false;
                state.rightFoodCaught = false;
                state.gearHit = false;

            }
        }

        if (state.itemType == 4 || state.itemType == 6 || state.itemType == 8) {
            // A left-drifting food uses a narrower box, a fifth of the food width and a third of
            // its height, placed at the same -timer offset that paint draws it with.
            if (collides(state.playerLeft, state.playerTop, state.playerFrames[0].getWidth(), state.playerFrames[0].getHeight(), (state.playerX / 2 - state.timer), (int) (state.playerY / 3.4F) + state.distance, state.foodImages[0].getWidth() / 5, state.foodImages[0].getHeight() / 3)) {
                state.leftFoodCaught = true;
                state.foodCaught = false;
                state.rightFoodCaught = false;
                state.gearHit = false;

            }
        }

        if (state.itemType == 5 || state.itemType == 7 || state.itemType == 9) {
            // A right-drifting food is tested with a third of the food width at the +timer offset.
            if (collides(state.playerLeft, state.playerTop, state.playerFrames[0].getWidth(), state.playerFrames[0].getHeight(), (state.playerX / 2 + state.timer), (int) (state.playerY / 3.4F) + state.distance, state.foodImages[0].getWidth() / 3, state.foodImages[0].getHeight() / 3)) {
                state.rightFoodCaught = true;
                state.leftFoodCaught = false;
                state.foodCaught = false;
                state.gearHit = false;

            }
        }

        // The centre gear appears in all drifting types. Touching it sets gearHit, which starts
        // the blink-and-lose-life sequence in paint and keeps resetting the item scale.
        if (state.itemType == 4 || state.itemType == 6 || state.itemType == 8 || state.itemType == 5 || state.itemType == 7 || state.itemType == 9) {
            // The gear test runs after the food tests. If the player overlaps both a drifting food
            // and the gear in one tick, gearHit wins and the catch flag it clears is lost.
            if (collides(state.playerLeft, state.playerTop, state.playerFrames[0].getWidth(), state.playerFrames[0].getHeight(), (state.playerX / 2), (int) (state.playerY / 3.4F) + state.distance, state.gearImages[0].getWidth() / 3, state.gearImages[0].getHeight() / 3)) {
                state.gearHit = true;
                state.leftFoodCaught = false;
                state.foodCaught = false;
                state.rightFoodCaught = false;
            }
        }

        if (state.gearHit) {
            resetSpeed();
        }


        // Hazard collisions count only on hide frame 7, the same frame on which paint draws the
        // hide image. Lorry hits set lorryHit and sign-board hits set signHit. Both lead to the
        // same life loss in paint.
        switch (state.hazardType) {
            case 1:

                if (state.hazardType == 1 || state.hazardType == 3) {
                    if (state.poleX == 7) {
                        // The lorry box is half the hide image's size at the point where paint
                        // draws that image. It is tested only while poleX is 7.
                        if (collides(state.playerLeft, state.playerTop, state.playerFrames[0].getWidth(), state.playerFrames[0].getHeight(), (int) (state.playerX / 1.12F), (int) (state.playerY / 1.2F), state.hideImages[0].getWidth() / 2, state.hideImages[0].getHeight() / 2)) {
                            state.lorryHit = true;
                        }
                    }
                }

                break;
            case 2:

                if (state.hazardType == 2) {
                    if (state.lampX == 7) {
                        // The sign box is a quarter of the hide image's width and half its height,
                        // and it counts only while lampX is 7.
                        if (collides(state.playerLeft, state.playerTop, state.playerFrames[0].getWidth(), state.playerFrames[0].getHeight(), (int) (state.playerX / 17.0F), (int) (state.playerY / 1.2F), state.hideImages[0].getWidth() / 4, state.hideImages[0].getHeight() / 2)) {
                            state.signHit = true;
                        }
                    }
                }
                break;

            case 3:
                if (state.hazardType == 1 || state.hazardType == 3) {
                    if (state.poleX == 7) {
                        if (collides(state.playerLeft, state.playerTop, state.playerFrames[0].getWidth(), state.playerFrames[0].getHeight(), (int) (state.playerX / 1.12F), (int) (state.playerY / 1.2F), state.hideImages[0].getWidth() / 2, state.hideImages[0].getHeight() / 2)) {
                            state.lorryHit = true;
                        }
                    }
                }
                break;
        }

    }

    /**
     * Advances the player animation on every third call, capped at frame 8 and wrapping to 0 on
     * reaching playerFrames.length - 1. During a blink paint calls it only on frames where the
     * player is drawn, so the animation runs at half speed then.
     */
    private Image nextPlayerFrame() {
        if (state.hitFlash > 1) {
            if (state.comboCount < state.playerFrames.length - 1) {
                if (state.comboCount < 8) {
                    state.comboCount++;
                }

            } else {
                state.comboCount = 0;
            }
            state.hitFlash = 0;
        }
        state.hitFlash++;
        return state.playerFrames[state.comboCount];
    }

    /**
     * Advances the lorry frame on every third call, capped at 8. When it wraps at
     * lorryImages.length - 1 it draws a new hazardType, so the lorry stays until a full animation
     * has played.
     */
    private Image nextLorryFrame() {

        if (state.scrollX > 1) {
            if (state.poleX < state.lorryImages.length - 1) {
                if (state.poleX < 8) {
                    state.poleX++;
                }

            } else {
                state.poleX = 0;
                state.hazardType = randomBetween(1, 4);
            }

            state.scrollX = 0;
        }
        state.scrollX++;
        return state.lorryImages[state.poleX];
    }

    /**
     * Steps the gear frame on every third call. gearY only ever goes from 0 to 1: with two images
     * it alternates 0, 1, 0, 1, and with one image it stays 0.
     */
    private Image nextEnemyFrame() {

        if (state.gearX > 1) {
            if (state.gearY < state.gearImages.length - 1) {
                if (state.gearY <= 0) {
                    state.gearY++;
                }
            } else {
                state.gearY = 0;
            }
            state.gearX = 0;

        }

        state.gearX++;
        return state.gearImages[state.gearY];
    }

    // event types passed to the handlers: 0 key down, 1 key repeat, 2 key up,
    // 3 pointer pressed, 4 pointer dragged, 5 pointer released
    protected final void keyPressed(int keyCode) {
        switch (GameScreen.level) {
            case 1:
                break;
            case 2:
                break;
            case 3:
                // Only the menu, play, pause, game over, about, help and highscore screens react
                // to keys. The logo, splash and life-lost screens ignore them.
                handleMenuKey(0, keyCode);
                break;
            case 6:
                handlePlayKey(0, keyCode);
                break;
            case 9:
                handleEscapeKey(keyCode);
                break;
            case 7:
                handlePauseKey(0, keyCode);
                break;
            case 8:
                handleGameOverKey(0, keyCode);
                break;
            case 4:
                handleAboutKey(0, keyCode);
                break;
            case 5:
                handleHelpKey(0, keyCode);
                break;
            case 13:
            	handleHighscoreKey(0, keyCode);
                break;
        }
    }

    /**
     * Release events use type 2. handlePlayKey uses them to stop steering, and the menu ignores
     * them.
     */
    protected final void keyReleased(int keyCode) {
        switch (GameScreen.level) {
            case 1:
                break;
            case 2:
                break;
            case 3:
                handleMenuKey(2, keyCode);
                break;
            case 6:
                handlePlayKey(2, keyCode);
                break;
            case 9:
                handleEscapeKey(keyCode);
                break;
            case 7:
                handlePauseKey(2, keyCode);
                break;
            case 8:
                handleGameOverKey(2, keyCode);
                break;
            case 4:
                handleAboutKey(2, keyCode);
                break;
            case 5:
                handleHelpKey(2, keyCode);
                break;
            case 13:
            	handleHighscoreKey(2, keyCode);
                break;
        }
    }

    /**
     * Repeats reach only the play screen, as type 1, which handlePlayKey does not act on. Steering
     * already lasts from key down until key up.
     */
    protected final void keyRepeated(int keyCode) {
        switch (GameScreen.level) {
            case 1:
                break;
            case 2:
                break;
            case 3:
                break;
            case 6:
                handlePlayKey(1, keyCode);
        }
    }

    /**
     * Drag events use type 4, which no touch handler acts on. Only press (3) and release (5)
     * change state.
     */
    protected final void pointerDragged(int x, int y) {
        switch (GameScreen.level) {
            case 1:
                break;
            case 2:
                break;
            case 3:
                handleMenuTouch(4, x, y);
                break;
            case 6:
                handleGameTouch(4, x, y);
                break;
            case 9:
                clearSelection(4);
                break;
            case 7:
                handlePauseTouch(4, x, y);
                break;
            case 8:
                handleGameOverTouch(4, x, y);
                break;
            case 4:
                handleAboutTouch(4, x, y);
                break;
            case 5:
                handleHelpTouch(4, x, y);
                break;
            case 13:
            	handleHighscoreTouch(4, x, y);
                break;
        }
    }

    /**
     * A press only highlights the control under the pointer, or starts steering during play. The
     * action happens on release inside the same rectangle.
     */
    protected final void pointerPressed(int x, int y) {
        switch (GameScreen.level) {
            case 1:
                break;
            case 2:
                break;
            case 3:
                handleMenuTouch(3, x, y);
                break;
            case 6:
                handleGameTouch(3, x, y);
                break;
            case 9:
                clearSelection(3);
                break;
            case 7:
                handlePauseTouch(3, x, y);
                break;
            case 8:
                handleGameOverTouch(3, x, y);
                break;
            case 4:
                handleAboutTouch(3, x, y);
                break;
            case 5:
                handleHelpTouch(3, x, y);
                break;
            case 13:
            	handleHighscoreTouch(3, x, y);
                break;
        }
    }

    protected final void pointerReleased(int x, int y) {
        switch (GameScreen.level) {
            case 1:
                break;
            case 2:
                break;
            case 3:
                handleMenuTouch(5, x, y);
                break;
            case 6:
                handleGameTouch(5, x, y);
                break;
            case 9:
                clearSelection(5);
                break;
            case 7:
                handlePauseTouch(5, x, y);
                break;
            case 8:
                handleGameOverTouch(5, x, y);
                break;
            case 4:
                handleAboutTouch(5, x, y);
                break;
            case 5:
                handleHelpTouch(5, x, y);
                break;
            case 13:
            	handleHighscoreTouch(5, x, y);
                break;
        }
    }

    /**
     * The loop never exits, because interrupts are caught and ignored. repaint only queues a
     * paint, so the frame rate is at most about 40 per second minus the paint time.
     */
    public final void run() {
        while (true) {
            try {
                Thread.sleep(25L);
                repaint();
                Runtime.getRuntime().gc();
            } catch (InterruptedException ie) {
            }
        }
    }

    // nearest-neighbour scaling that steps through the source with integer error terms
    private static Image scaleImage(Image src, double scaleX, double scaleY) {
        int srcWidth = src.getWidth();
        int srcHeight = src.getHeight();
        // Both scale factors must give a target side of at least 1 pixel. colStep and rowSkip
        // below divide by dstWidth and dstHeight.
        int dstWidth = (int) (scaleX * srcWidth);
        int dstHeight = (int) (scaleY * srcHeight);
        int[] inBuffer = new int[srcHeight * srcWidth];
        src.getRGB(inBuffer, 0, srcWidth, 0, 0, srcWidth, srcHeight);
        int[] outBuffer = new int[dstWidth * dstHeight];
        // After a target row the column walk has moved exactly srcWidth, because colStep ×
        // dstWidth + colRemainder = srcWidth. rowSkip then adds the remaining whole rows. Example:
        // 10×10 scaled by 0.5 gives colStep 2 and rowSkip 2 × 10 - 10 = 10, so columns and rows 0,
        // 2, 4, 6, 8 are kept.
        int rowSkip = srcHeight / dstHeight * srcWidth - srcWidth;
        int rowRemainder = srcHeight % dstHeight;
        int colStep = srcWidth / dstWidth;
        int colRemainder = srcWidth % dstWidth;
        int outIndex = 0;
        int inIndex = 0;
        int rowError = 0;
        for (int row = dstHeight; row > 0; row--) {
            int colError = 0;
            for (int col = dstWidth; col > 0; col--) {
                outBuffer[outIndex++] = inBuffer[inIndex];
                inIndex += colStep;
                // The error term adds one extra source column each time it passes dstWidth.
                // Example: width 4 scaled by 2 gives colStep 0 and colRemainder 4, so the columns
                // read are 0, 0, 1, 1, 2, 2, 3, 3.
                if ((colError += colRemainder) >= dstWidth) {
                    colError -= dstWidth;
                    inIndex++;
                }
            }
            // When enlarging, rowStep is 0 and rowSkip is -srcWidth, which goes back to the row
            // start. The row error then moves down one source row every dstHeight / rowRemainder
            // target rows.
            inIndex += rowSkip;
            if ((rowError += rowRemainder) >= dstHeight) {
                rowError -= dstHeight;
                inIndex += srcWidth;
            }
        }
        // Created with alpha processing on, so transparent source pixels stay transparent in the
        // scaled image.
        return Image.createRGBImage(outBuffer, dstWidth, dstHeight, true);
    }

    /**
     * Draws a non-negative number from fontImage, a strip of ten equal digit cells for 0 to 9.
     * Example: a 40 px wide strip and score 57 use source cells at x 20 and 28, drawn at x and x +
     * 4.
     */
    private void drawNumber(Graphics g, int score, int x, int y) {

        String str = "" + score;

        for (int i = 0; i < str.length(); i++) {
            int num = str.charAt(i);
            g.drawRegion(state.fontImage, (num - '0') * state.fontImage.getWidth() / 10, 0, state.fontImage.getWidth() / 10, state.fontImage.getHeight(), Sprite.TRANS_NONE, x + i * state.fontImage.getWidth() / 10, y, 0);
        }
    }

    /**
     * Overlap test for two boxes given as top-left corner and size. The comparisons are strict, so
     * boxes that only touch do not count: x 0 with width 10 against x 10 gives 10 > 10, which is
     * false.
     */
    private static boolean collides(int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2) {

        if ((x1 + w1) > x2 && (y1 + h1) > y2 && (x2 + w2) > x1 && (y2 + h2) > y1) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * For min < max it returns min up to max - 1, e.g. (1, 10) gives 1..9. For min > max it counts
     * down from min. Equal bounds call nextInt(0), which throws IllegalArgumentException. A new
     * Random is made on each call.
     */
    private static int randomBetween(int min, int max) {
        if (min < max) {
            return (min + (new Random()).nextInt(Math.abs(max - min)));
        } else {
            return (min - (new Random()).nextInt(Math.abs(max - min)));
        }
    }

    private void drawGameOver(Graphics g) {
        state.playGameOverBgm();
        state.stopBgm();
        state.stopHurdleBgm();
        state.stopGiftBgm();
        g.setColor(0x000000);
        g.fillRect(0, 0, getWidth(), getHeight());
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE));
        g.setColor(0xffffff);
        label = "Game Over";
        g.drawString(label, (int) (state.playerX / 3.4F), 80, Graphics.TOP | Graphics.LEFT);

        // The score sits near the centre, shifted right by centerX/25 and left by 18 px per two
        // digits. Example: width 240 gives centerX 120, so a 2-digit score starts at 120 + 4 - 18
        // = 106. It sits 5 px below the two-thirds height line.
        drawNumber(g, state.score, state.centerX + state.centerX/25 - String.valueOf(state.score).length() / 2 * 18, state.playerY - state.playerY / 3 + 5);

        drawButtons(g);
    }

    private void drawLifeLost(Graphics g) {

        // Life-lost screen: plays the hurdle music and draws only its caption, with no background
        // fill.
        state.playHurdleBgm();
        state.stopGiftBgm();
        state.stopBgm();
        state.stopGameOverBgm();

        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE));
        g.setColor(0xffffff);
        label = "Life Lose";
        g.drawString(label, 100, 150, Graphics.TOP | Graphics.LEFT);
        // The hit flags and blink counter are cleared on every life-lost frame, so paint's blink
        // logic does not take another life when play resumes.
        state.signHit = false;
        state.lorryHit = false;
        state.gearHit = false;

        state.blinkCount = 0;
        // Play resumes with a fresh bonus item and gravity. The item pass, obstacles, score and
        // player position carry on from before the hit.
        if (lifeLoseCount > 5) {
            state.paused = false;
            state.gravity = 0.02f;
            initObstacles();
            GameScreen.level = 6;
            lifeLoseCount = 0;
        }
        lifeLoseCount ++;

    }

    // -6 and -7 are the left and right soft keys
    private void handleEscapeKey(int keyCode) {
        if (keyCode == -6) {
            GameScreen.level = 3;
            resetGame();
        }
    }

    /**
     * While playing, the right soft key pauses on key down. Arrow keys mapped to LEFT and RIGHT
     * set steering while held.
     */
    private void handlePlayKey(int type, int keyCode) {

        int keyID = getGameAction(keyCode);

        if (type == 0 && keyCode == -7) {
            GameScreen.level = 7;
        }
        if (type == 0) {
            switch (keyID) {
                case Canvas.LEFT:

                    GameScreen.steering = 1;
                    break;
                case Canvas.RIGHT:

                    GameScreen.steering = 2;

                    break;
            }
        }

        // Releasing either arrow clears steering, even if the other arrow is still held.
        if (type == 2) {
            switch (keyID) {
                case Canvas.LEFT:
                    GameScreen.steering = 0;
                    break;
                case Canvas.RIGHT:
                    GameScreen.steering = 0;
                    break;
            }
        }
    }

    private void handleMenuKey(int type, int keyCode) {
        int gameAction = getGameAction(keyCode);
        switch (type) {
            case 0:

                switch (gameAction) {

                    // UP stops at 1 and leaves 0 as it is. DOWN stops at 6, so from no highlight
                    // the first DOWN selects Play.
                    case Canvas.UP:
                        if (state.fogOffset > 1) {
                            state.fogOffset--;
                        }
                        break;
                    case Canvas.DOWN:
                        if (state.fogOffset != 6) {
                            state.fogOffset++;
                        }
                        break;
                    // FIRE acts on the highlighted item, and with fogOffset 0 it does nothing.
                    // Every choice that leaves the menu clears the highlight. Toggling sound keeps
                    // it.
                    case Canvas.FIRE:
                        switch (state.fogOffset) {
                            case 1:
                                // Play also starts a new run, so a game left from the pause
                                // screen's Menu choice cannot be resumed from here.
                                GameScreen.level = 6;
                                state.fogOffset = 0;
                                resetGame();
                                break;
                            case 2:
                                GameScreen.level = 13;
                                state.fogOffset = 0;
                                break;
                            case 3:
                                GameScreen.level = 4;
                                state.fogOffset = 0;
                                break;
                           
                            case 4:
                                state.soundOn = !state.soundOn;

                                break;
                            case 5:
                                GameScreen.level = 5;
                                state.fogOffset = 0;
                                break;
                            case 6:
                                midlet.notifyDestroyed();

                                break;
                        }
                        break;
                }
                break;
            case 2:

                break;
        }
    }

    private void handleAboutKey(int type, int keyCode) {
        // The right soft key goes back to the menu with Play highlighted. The highscore and help
        // handlers below do the same.
        if (type == 0) {
            if (keyCode == -7) {
                GameScreen.level = 3;
                state.fogOffset = 1;
            }
        }
    }

    private void handleHighscoreKey(int type, int keyCode) {
        if (type == 0) {
            if (keyCode == -7) {
                GameScreen.level = 3;
                state.fogOffset = 1;
            }
        }
    }

    private void handleHelpKey(int type, int keyCode) {
        if (type == 0) {
            if (keyCode == -7) {
                GameScreen.level = 3;
                state.fogOffset = 1;
            }
        }
    }

    /**
     * Matches the pause labels: the right soft key continues the run as it was, and the left soft
     * key goes to the menu and resets the run.
     */
    private void handlePauseKey(int type, int keyCode) {

        if (type == 0) {
            if (keyCode == -7) {
                GameScreen.level = 6;
                System.gc();
            }
            if (keyCode == -6) {

                GameScreen.level = 3;
                resetGame();
                System.gc();
            }

        }
    }

    /**
     * The right soft key retries, starting a new run on the play screen. The left soft key returns
     * to the menu after resetting.
     */
    private void handleGameOverKey(int type, int keyCode) {

        if (type == 0) {
            if (keyCode == -7) {
                GameScreen.level = 6;
                resetGame();
            }
            if (keyCode == -6) {
                GameScreen.level = 3;
                resetGame();
            }
        }
    }

    /**
     * fogOffset 100 marks the Back label as pressed while the pointer is held on it. Its position
     * is the same 190, 290 rectangle the touch handlers test.
     */
    private void drawBack(Graphics g) {
        if (state.fogOffset != 100) {
            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
            g.setColor(0xffffff);
            label = "Back";
            g.drawString(label, 190, 290, Graphics.TOP | Graphics.LEFT);
        } else {
            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
            g.setColor(0x784650);
            label = "Back";
            g.drawString(label, 190, 290, Graphics.TOP | Graphics.LEFT);
        }

    }

    /**
     * fogOffset 1 highlights the left control (Menu) or, on the play screen, Pause. fogOffset 2
     * highlights Retry or Continue on the right.
     */
    private void drawButtons(Graphics g) {
        if (GameScreen.level != 6) {
            if (state.fogOffset != 1) {
                g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
                g.setColor(0xffffff);
                label = "Menu";
                g.drawString(label, 10, 290, Graphics.TOP | Graphics.LEFT);

            } else {
                g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
                g.setColor(0x784650);
                label = "Menu";
                g.drawString(label, 10, 290, Graphics.TOP | Graphics.LEFT);
            }
        }
        if (GameScreen.level == 8) {
            if (state.fogOffset != 2) {
                g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
                g.setColor(0xffffff);
                label = "Retry";
                g.drawString(label, 190, 290, Graphics.TOP | Graphics.LEFT);
            } else {
                g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
                g.setColor(0x784650);
                label = "Retry";
                g.drawString(label, 190, 290, Graphics.TOP | Graphics.LEFT);
            }
        }
        if (GameScreen.level == 7) {
            if (state.fogOffset != 2) {
                g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
                g.setColor(0xffffff);
                label = "Continue";
                g.drawString(label, 155, 290, Graphics.TOP | Graphics.LEFT);
            } else {
                g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
                g.setColor(0x784650);
                label = "Continue";
                g.drawString(label, 155, 290, Graphics.TOP | Graphics.LEFT);
            }
        }
        if (GameScreen.level == 6) {
            if (state.fogOffset != 1) {
                g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
                g.setColor(0xffffff);
                label = "Pause";
                g.drawString(label, 180, 290, Graphics.TOP | Graphics.LEFT);
            } else {
                g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
                g.setColor(0x784650);
                label = "Pause";
                g.drawString(label, 180, 290, Graphics.TOP | Graphics.LEFT);
            }
        }

        label = null;
    }

    /**
     * A press highlights the item under the pointer, or clears the highlight when outside every
     * box. A release clears the highlight and performs the action of the box it lands in.
     */
    private void handleMenuTouch(int type, int x, int y) {
        if (type == 3) {

            if (pointInRect(60, 40, state.playerX / 2, state.playerY / 14, x, y)) {
                state.fogOffset = 1;
            } else if (pointInRect(60, 80, state.playerX / 2, state.playerY / 14, x, y)) {
                state.fogOffset = 2;
            } else if (pointInRect(60, 120, state.playerX / 2, state.playerY / 14, x, y)) {
                state.fogOffset = 3;
            } else if (pointInRect(60, 160, state.playerX / 2, state.playerY / 14, x, y)) {
                state.fogOffset = 4;
            } else if (pointInRect(60, 200, state.playerX / 2, state.playerY / 14, x, y)) {
                state.fogOffset = 5;
            } else if (pointInRect(60, 240, state.playerX / 2, state.playerY / 14, x, y)) {
                state.fogOffset = 6;
            } else {
                state.fogOffset = 0;
            }
        }

        if (type == 5) {
            state.fogOffset = 0;
            if (pointInRect(60, 40, state.playerX / 2, state.playerY / 14, x, y)) {
                GameScreen.level = 6;
                resetGame();
            }
            if (pointInRect(60, 80, state.playerX / 2, state.playerY / 14, x, y)) {
                GameScreen.level = 13;
            }
            if (pointInRect(60, 120, state.playerX / 2, state.playerY / 14, x, y)) {
                GameScreen.level = 4;
            }
            if (pointInRect(60, 160, state.playerX / 2, state.playerY / 14, x, y)) {
                state.soundOn = !state.soundOn;

            }
            if (pointInRect(60, 200, state.playerX / 2, state.playerY / 14, x, y)) {
                GameScreen.level = 5;
            }
            if (pointInRect(60, 240, state.playerX / 2, state.playerY / 14, x, y)) {
                midlet.notifyDestroyed();

            }
        }
    }

    /**
     * Back works only if both press and release fall inside the rectangle at 190, 290 sized
     * playerX/4 by playerY/15. A release elsewhere just clears the pressed look.
     */
    private void handleAboutTouch(int type, int x, int y) {

        if (type == 3) {
            if (pointInRect(190, 290, state.playerX / 4, state.playerY / 15, x, y)) {
                state.fogOffset = 100;
            }
        }
        if (type == 5) {
            state.fogOffset = 0;
            if (pointInRect(190, 290, state.playerX / 4, state.playerY / 15, x, y)) {
                GameScreen.level = 3;
            }
        }
    }

    private void handleHighscoreTouch(int type, int x, int y) {

        if (type == 3) {
            if (pointInRect(190, 290, state.playerX / 4, state.playerY / 15, x, y)) {
                state.fogOffset = 100;
            }
        }
        if (type == 5) {
            state.fogOffset = 0;
            if (pointInRect(190, 290, state.playerX / 4, state.playerY / 15, x, y)) {
                GameScreen.level = 3;
            }
        }
    }

    private void handleHelpTouch(int type, int x, int y) {
        if (type == 3) {
            if (pointInRect(190, 290, state.playerX / 4, state.playerY / 15, x, y)) {
                state.fogOffset = 100;
            }
        }
        if (type == 5) {
            state.fogOffset = 0;
            if (pointInRect(190, 290, state.playerX / 4, state.playerY / 15, x, y)) {
                GameScreen.level = 3;
            }
        }
    }

    /**
     * Menu on the left resets the run and returns to the menu. Continue on the right resumes play
     * without resetting.
     */
    private void handlePauseTouch(int type, int x, int y) {
        if (type == 3) {
            if (pointInRect(10, 290, state.playerX / 4, state.playerY / 15, x, y)) {
                state.fogOffset = 1;
            }
            if (pointInRect(190, 290, state.playerX / 4, state.playerY / 15, x, y)) {
                state.fogOffset = 2;
            }
        }
        if (type == 5) {
            state.fogOffset = 0;
            if (pointInRect(10, 290, state.playerX / 4, state.playerY / 15, x, y)) {
                GameScreen.level = 3;
                resetGame();
                state.fogOffset = 0;
                System.gc();
            }
            if (pointInRect(190, 290, state.playerX / 4, state.playerY / 15, x, y)) {
                GameScreen.level = 6;
                System.gc();
            }
        }
    }

    /**
     * Both game-over choices reset the run. Menu goes to the menu and Retry goes straight to play.
     */
    private void handleGameOverTouch(int type, int x, int y) {
        if (type == 3) {
            if (pointInRect(10, 290, state.playerX / 4, state.playerY / 15, x, y)) {
                state.fogOffset = 1;
            }
            if (pointInRect(190, 290, state.playerX / 4, state.playerY / 15, x, y)) {
                state.fogOffset = 2;
            }
        }
        if (type == 5) {
            state.fogOffset = 0;
            if (pointInRect(10, 290, state.playerX / 4, state.playerY / 15, x, y)) {
                GameScreen.level = 3;
                resetGame();
            }
            if (pointInRect(190, 290, state.playerX / 4, state.playerY / 15, x, y)) {
                GameScreen.level = 6;
                resetGame();
            }
        }
    }

    /**
     * A press outside the Pause rectangle steers toward the side of the screen that was touched. A
     * press exactly at centerX changes nothing, and release always stops steering.
     */
    private void handleGameTouch(int type, int x, int y) {
        if (type == 3) {
            if (pointInRect(190, 290, state.playerX / 4, state.playerY / 15, x, y)) {
                state.fogOffset = 1;
            } else {
                if (x < state.centerX) {
                    GameScreen.steering = 1;
                }
                if (x > state.centerX) {
                    GameScreen.steering = 2;
                }

            }
        }
        if (type == 5) {
            GameScreen.steering = 0;
            state.fogOffset = 0;
            if (pointInRect(190, 290, state.playerX / 4, state.playerY / 15, x, y)) {
                GameScreen.level = 7;
                state.fogOffset = 0;
            }
        }
    }

    /**
     * Only a release clears the highlight here.
     */
    private void clearSelection(int type) {
        if (type == 5) {
            state.fogOffset = 0;
        }
    }

    /**
     * Strict bounds: a point on the rectangle's edge is outside. Example: rx 190 with width 60
     * accepts x from 191 to 249.
     */
    private static boolean pointInRect(int rx, int ry, int rw, int rh, int tx, int ty) {
        if (tx > rx && tx < rx + rw && ty > ry && ty < ry + rh) {
            return true;
        } else {
            return false;
        }
    }
}
