/*
 * Moves and draws one enemy per call to draw, which the caller repeats every frame. Each call
 * checks the timer, adds dx and dy to the position, runs the movement method chosen by type, and
 * then draws part of that type's sprite sheet. The movement methods only change dx, dy,
 * tickCounter or active, so their effect shows on the next call. All instances share one static
 * image table, and loadImages must fill it before draw is used.
 */
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Enemy {

    /**
     * Indexed by type, 0 to 12; draw reads the width and height of enemyImages[type], so that slot
     * must already be loaded.
     */
    static Image[] enemyImages;
    static {
        enemyImages = new Image[13];
    }

    int x;
    int y;
    int dx;
    int dy;
    int type;
    /**
     * Only the constructor and reset write timer in this class; draw turns the enemy off once it
     * is zero or less, and types 0, 11 and 12 animate only while it is under 3000.
     */
    int timer;
    int reserved1;
    boolean active;
    public static Random random;
    GameScene world;
    /**
     * Cycles 0 to 5 at the end of each active draw; 0 to 2 pick the first frame and 3 to 5 the
     * second, so each frame shows for three calls.
     */
    int frameCounter;
    /**
     * Phase counter for the movement methods; it starts at 0 and reset leaves it unchanged.
     */
    int tickCounter;
    boolean enabled;
    int savedDx;
    int spare;

    /**
     * Loads "enemy0" to "enemy12" into empty slots only, so repeated calls reload nothing.
     */
    public static void loadImages() {
        for (int index = 0; index < 13; index++) {
            if (enemyImages[index] == null) {
                enemyImages[index] = MainCanvas.loadImage(new StringBuffer().append("enemy").append(index).toString());
            }
        }

    }

    public Enemy(GameScene world, int x, int y, int type, int dx, int dy, int timer, boolean active) {
        frameCounter = 0;
        tickCounter = 0;
        enabled = true;
        this.world = world;
        this.x = x;
        this.y = y;
        this.type = type;
        this.dx = dx;
        this.dy = dy;
        this.active = active;
        this.timer = timer;
    }

    /**
     * Unlike the constructor, stores the timer 40 lower: a timer of 40 becomes 0, and the next
     * draw turns the enemy off. tickCounter and frameCounter keep their old values.
     */
    public void reset(int x, int y, int type, int dx, int dy, int timer, boolean active) {
        this.x = x;
        this.y = y;
        this.type = type;
        this.dx = dx;
        this.dy = dy;
        this.active = active;
        this.timer = timer - 40;
    }

    public void draw(Graphics g) {
        // Tested before any movement, so an expired enemy neither moves nor draws.
        if (timer <= 0) {
            active = false;
        }
        if (active) {
            // Movement comes before the behavior method, so velocity set below takes effect on the
            // next call.
            x += dx;
            y += dy;
            switch (type) {
            default:
                break;

            case 0: // '\0'
            case 11: // '\013'
            case 12: // '\f'
                patrol();
                if (timer < 3000) {
                    // These types stack their two frames vertically: the top half for frameCounter
                    // 0 to 2 and the bottom half for 3 to 5. From timer 3000 up, only the top half
                    // is drawn.
                    MainCanvas.drawImageRegion(g, enemyImages[type], x, y, 0, frameCounter >= 3 ? enemyImages[type].getHeight() / 2 : 0, enemyImages[type].getWidth(), enemyImages[type].getHeight() / 2);
                } else {
                    MainCanvas.drawImageRegion(g, enemyImages[type], x, y, 0, 0, enemyImages[type].getWidth(), enemyImages[type].getHeight() / 2);
                }
                break;

            case 1: // '\001'
            case 6: // '\006'
                advanceTimer();
                // These types place their two frames side by side, so each call draws a region
                // half the image's width.
                MainCanvas.drawImageRegion(g, enemyImages[type], x, y, frameCounter < 3 ? 0 : enemyImages[type].getWidth() / 2, 0, enemyImages[type].getWidth() / 2, enemyImages[type].getHeight());
                break;

            case 2: // '\002'
            case 4: // '\004'
            case 5: // '\005'
                advanceTimer();
                MainCanvas.drawImageRegion(g, enemyImages[type], x, y, frameCounter < 3 ? 0 : enemyImages[type].getWidth() / 2, 0, enemyImages[type].getWidth() / 2, enemyImages[type].getHeight());
                break;

            case 3: // '\003'
                dive();
                MainCanvas.drawImageRegion(g, enemyImages[type], x, y, frameCounter < 3 ? 0 : enemyImages[type].getWidth() / 2, 0, enemyImages[type].getWidth() / 2, enemyImages[type].getHeight());
                break;

            case 7: // '\007'
                swoop();
                MainCanvas.drawImageRegion(g, enemyImages[type], x, y, frameCounter < 3 ? 0 : enemyImages[type].getWidth() / 2, 0, enemyImages[type].getWidth() / 2, enemyImages[type].getHeight());
                break;

            case 8: // '\b'
                charge();
                // Anchor 20 (TOP|LEFT) draws the whole image at x, y with no frame animation.
                g.drawImage(enemyImages[type], x, y, 20);
                break;

            case 9: // '\t'
                exit();
                g.drawImage(enemyImages[type], x, y, 20);
                break;

            case 10: // '\n'
                retreat();
                MainCanvas.drawImageRegion(g, enemyImages[type], x, y, frameCounter < 3 ? 0 : enemyImages[type].getWidth() / 2, 0, enemyImages[type].getWidth() / 2, enemyImages[type].getHeight());
                break;
            }
            frameCounter++;
            if (frameCounter > 5) {
                frameCounter = 0;
            }
        }
    }

    /**
     * Skips the first call, then reverses dy when y leaves -50..50 and reverses dx when x leaves
     * -30..(176 - width + 30); a 30-pixel-wide image turns back past x 176.
     */
    public void patrol() {
        tickCounter++;
        if (tickCounter > 1) {
            if (y > 50 || y < -50) {
                dy = 0 - dy;
            }
            if (x < -30 || x > (176 - enemyImages[type].getWidth()) + 30) {
                dx = 0 - dx;
            }
        }
    }

    /**
     * Before tick 21 the starting velocity is kept, ticks 21 to 59 hover, and from tick 61 the
     * enemy falls 4 pixels per call. At tick 60 neither branch runs, so it stays still.
     */
    public void dive() {
        tickCounter++;
        if (tickCounter > 20 && tickCounter < 60) {
            dx = 0;
            dy = 0;
        }
        if (tickCounter > 60) {
            dx = 0;
            dy = 4;
        }
    }

    public void advanceTimer() {
        if (y > 2) {
            tickCounter++;
        }
    }

    /**
     * Counts only while y is above 2 and turns the enemy off at exactly 20; the extra increment
     * moves the counter past 20, so the equality cannot match again.
     */
    public void exit() {
        if (y > 2) {
            tickCounter++;
        }
        if (tickCounter == 20) {
            active = false;
            tickCounter++;
        }
    }

    /**
     * Holds still like dive, then from tick 61 rises 2 pixels per call, drifting left when x is
     * under 80 and right otherwise.
     */
    public void swoop() {
        tickCounter++;
        if (tickCounter > 20 && tickCounter < 60) {
            dx = 0;
            dy = 0;
        }
        if (tickCounter > 60) {
            if (x < 80) {
                dx = -1;
                dy = -2;
            } else {
                dx = 1;
                dy = -2;
            }
        }
    }

    /**
     * The first block zeroes the velocity on every call while y is above 10. After 40 counted
     * calls the second block overrides it in the same call: the enemy goes straight down at 4 when
     * x is exactly 80, or one pixel diagonally away from 80 otherwise.
     */
    public void charge() {
        if (y > 10) {
            dx = 0;
            dy = 0;
            tickCounter++;
        }
        if (tickCounter > 40) {
            if (x == 80) {
                dx = 0;
                dy = 4;
            } else if (x < 80) {
                dx = -1;
                dy = 1;
            } else {
                dx = 1;
                dy = 1;
            }
        }
    }

    /**
     * Copies dx at tick 10, before ticks 11 to 59 zero it. From tick 61 the enemy resumes that
     * horizontal speed and falls 5 pixels per call.
     */
    public void retreat() {
        if (tickCounter == 10) {
            savedDx = dx;
        }
        tickCounter++;
        if (tickCounter > 10 && tickCounter < 60) {
            dx = 0;
            dy = 0;
        }
        if (tickCounter > 60) {
            dx = savedDx;
            dy = 5;
        }
    }

    static  {
        random = new Random();
    }
}
