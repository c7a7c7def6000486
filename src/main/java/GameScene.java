/*
 * Runs a vertical shooter on a 176 by 208 screen, with updateAndDraw as the per-frame step. In a
 * fixed order it moves the player, spawns enemies from tick-keyed scripts and random formations,
 * then moves, draws and culls enemies and shots. It also resolves collisions, drops and collects
 * pickups, runs the bomb effect and paints the HUD. Enemies, shots, blasts and pickups sit in
 * static Vectors that every method reads and edits in place, so all scenes share them. Most
 * methods first compare one ckN field with entry N of SplashCanvas.table and do nothing on a
 * mismatch. initGame, nextLevel, onKey and stopMoving are the calls made between frames to start a
 * game, advance a level and apply key input.
 */
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameScene {
    /**
     * Formation templates for spawnEnemyColumn. A nonzero cell places an enemy: -1 becomes a kind
     * 2 enemy and 1 a kind 1 enemy. The row index becomes the x offset and the column index the y
     * offset, 15 px per step, so each formation appears transposed relative to how it is written
     * here. Levels 1 and 2 draw only from the first 4 and first 8 entries, so a template appended
     * at the end shows up only from level 3 on.
     */
    public static final byte[][][] shapes = {
        {{1, 0, -1, 0, 1}},
        {{0, 0, -1, 0, 0}, {0, 1,  0, 1, 0}, {1, 0, 0, 0, 1}},
        {{0, 1,  0, 1, 0}, {1, 0, -1, 0, 1}},
        {{1, 0,  1, 0, 1}, {0, 1,  0, 1, 0}},
        {{1, 1,  1, 1, 1}, {0, 0, -1, 0, 0}, {1, 1, 1, 1, 1}},
        {{1, 0,  0, 0, 0}, {0, 1,  0, 0, 0}, {0, 0, 1, 0, 0}, {0, 0, 0, 1, 0}, {0, 0, 0, 0, 1}},
        {{0, 0,  0, 0, 1}, {0, 0,  0, 1, 0}, {0, 0, -1, 0, 0}, {0, 1, 0, 0, 0}, {1, 0, 0, 0, 0}},
        {{1, 0,  0, 0, 1}, {0, 1,  0, 1, 0}, {0, 0, -1, 0, 0}, {0, 1, 0, 1, 0}, {1, 0, 0, 0, 1}},
        {{1, 0,  0, 0, 1}, {0, 1,  0, 1, 0}, {0, 0, -1, 0, 0}, {1, 1, 1, 1, 1}},
        {{1, 1,  1, 1}, {0, 0,  1, 0}, {0, 1,  0, 0}, {1, 1,  1, 1}},
        {{1, 0,  0, 1}, {1, 0,  1, 1}, {1, 1,  0, 1}, {1, 0,  0, 1}},
    };
    /**
     * Points from pickups, shown by drawHud; only initGame sets it back to 0, so it carries across
     * nextLevel and resetGame.
     */
    int score;
    ScrollBackground background;
    Player2 player;
    Explosion roleDestroy;
    /**
     * One pre-built boss per level, indexed by level - 1. spawnWave adds the matching one to
     * enemies at tick 2030, and drawBossBar reads its timer.
     */
    Enemy[] bosses = new Enemy[6];
    /**
     * Live enemies. Entries are removed in place when they leave the wide culling area in
     * updateAndDraw, move below or right of the screen in spawnEnemyShots, or die in updateDeaths.
     */
    public static Vector enemies;
    /**
     * Player projectiles, added by updatePlayer and fireShots and removed when they rise above y
     * -10 or hit an enemy.
     */
    public static Vector playerShots;
    /**
     * Enemy projectiles added by spawnEnemyShots. The whole list is cleared on every frame of a
     * bomb burst, on game over, and by resetGame and nextLevel.
     */
    public static Vector enemyShots;
    /**
     * Big blasts from enemy deaths and spawnSparks; updateDeaths draws them and drops each one
     * once its frameIndex passes 2.
     */
    public static Vector sparks;
    /**
     * Small blasts marking a player shot that hit an enemy without killing it; drawPopups removes
     * each one once it reports inactive.
     */
    public static Vector popups;
    /**
     * Sprites dropped by dying enemies; updatePickups collects, applies and draws them.
     */
    public static Vector pickups;
    static final byte ITEM_LIMIT = 20;
    static final byte BASE_SPEED = 5;
    static final byte SHOT_LIMIT = 50;
    /**
     * Twenty bomb particles, created once in initObjects and repositioned by initParticles for
     * each bomb instead of being reallocated.
     */
    Projectile[] particles = new Projectile[20];
    /**
     * Shared generator for formations, wave x positions and particles; updateDeaths uses a fresh
     * Random of its own for drop rolls.
     */
    public static Random random = new Random();
    /**
     * Toggled by the fire key. While it is true, updatePlayer adds a volley every 4 ticks and
     * fireShots adds extra shots every 3 ticks.
     */
    boolean autoFire = false;
    static Image numberImage;
    /**
     * Ranges from 0 to 72, which is also the pixel width of the HUD bar, so drawHud uses it
     * directly as the fill width. Each accepted enemy-shot hit takes 8, so nine hits empty it from
     * full, and a health pickup restores 30.
     */
    int health = 72;
    /**
     * Spent by the 0 key in onKey; bomb pickups raise it to at most 6 and give 30 points instead
     * once it is there.
     */
    int bombs = 3;
    /**
     * Stays within 0 to 3: pickups raise it only below 3 and enemy contact lowers it only above 0.
     * It picks the volley in updatePlayer and scales shot damage in checkShotHits.
     */
    int power = 0;
    static Image itemsImage;
    /**
     * Frames since the level started, incremented at the end of updateAndDraw and reset by
     * resetGame and nextLevel. The wave scripts, formation cadence, warning, boss bar and fire
     * timing all key on it.
     */
    int tick;
    /**
     * Runs from 1 to 6 and indexes mapNames, bosses and bossTimers as level - 1.
     */
    int level = 1;
    /**
     * The values match the last constructor argument of the six bosses, in level order.
     * The array is indexed by level - 1.
     */
    public int[] bossTimers = new int[]{10000, 12000, 15000, 17000, 18000, 20000};
    /**
     * Set once health reaches 0; it stops player shots from being drawn, and resetGame clears it.
     */
    boolean gameOver = false;
    /**
     * Set by updateAndDraw when the scene timer reaches 18; in this class only nextLevel clears
     * it.
     */
    boolean levelCleared = false;
    /**
     * Background image name for each level, passed to ScrollBackground.loadImage by loadMap.
     */
    private static String[] mapNames;
    /**
     * Only nextLevel resets this counter to 0; resetGame and initGame leave it as it is.
     */
    int timer;
    /**
     * Loaded the first time the warning is shown, then reused on later frames and levels.
     */
    Image warningImage = null;
    /**
     * Frames since the player last lost health. Shot damage and contact power loss both need it
     * above 5, and fireShots blinks the player while it is 3 or less. It starts at 4, so it passes
     * 5 after two frames.
     */
    int cooldown = 4;
    /**
     * Last nonzero multiple of 2000 that drawHud found the score equal to.
     */
    int lastMilestone = 0;
    /**
     * Index into the drawEffect rectangle table, advanced once per drawn frame.
     */
    int effectFrame = 0;
    Image effectImage;
    Image hitImage;
    /**
     * Index into the drawHitEffect tables, from 0 to 5.
     */
    int hitFrame = 0;
    /**
     * While true, drawHitEffect runs each frame and clears this flag after its sixth frame.
     */
    static boolean showHit = false;
    /**
     * Set when a power pickup is taken; drawEffect then plays and clears it.
     */
    static boolean showEffect = false;
    /**
     * Turned on by a pickup in updatePickups. While it is on, checkPlayerHits skips enemy shots
     * entirely and updateAndDraw draws the shield.
     */
    boolean superMode = false;
    /**
     * Frames of superMode counted by checkPlayerHits; at 100 it returns to 0 and superMode ends.
     */
    byte superTimer = 0;
    /**
     * Frames since contact last cost a power level; another loss needs more than 10. It is
     * advanced with cooldown at the end of each frame.
     */
    int sinceHit = 6;
    /**
     * Position and type of the last dead enemy of type 0, 11 or 12; spawnSparks places its blasts
     * around lastX and lastY.
     */
    int lastX;
    int lastY;
    int lastType;
    /**
     * -1 means no movement. onKey sets 0-3 and stopMoving resets it.
     */
    byte action = -1;
    /**
     * Base particle speed added to every random particle speed; set to 8.
     */
    public static int particleSpeed;
    /**
     * Frames since the current bomb started. Particles keep recycling while it is below 50, and
     * the burst can end only after it exceeds 50.
     */
    byte particleAge = 0;
    boolean paused;
    /**
     * True while a bomb runs. Enemy shots are wiped each frame instead of drawn, and drawBomb
     * damages enemies.
     */
    boolean burst;
    /**
     * Counts frames of the flipped player state in updatePlayer. 0 means the state is idle, 1 to 5
     * are the scripted attack steps, and higher values wait for the two player points to rejoin.
     */
    int attackFrame;
    Image shieldImage;
    /**
     * Shield animation frame, cycling from 0 to 3.
     */
    byte shieldFrame = 0;
    /**
     * Each value is compared with the SplashCanvas.table entry of the same index at the top of
     * most methods. On a mismatch the method returns at once, and intersects returns false. Every
     * entry must match for a frame to update at all.
     */
    public static int ck0 = 16809, ck1 = 25806, ck2 = 62090, ck3 = 31172, ck4 = 63704, ck5 = 44731, ck6 = 54883, ck7 = 56076;

    static {
        // Runs once when the class loads, before any constructor, so these Vectors and the item
        // and digit images are shared by every GameScene instance.
        enemies = new Vector();
        playerShots = new Vector();
        enemyShots = new Vector();
        sparks = new Vector();
        popups = new Vector();
        pickups = new Vector();
        itemsImage = MainCanvas.loadImage("items");
        numberImage = MainCanvas.loadImage("number");
        // Six entries, one per level, alternating between two map images.
        mapNames = new String[]{"map1", "map3", "map1", "map3", "map1", "map3"};
        showHit = false;
        showEffect = false;
        // Both hit and effect flags start off, and particles start at speed 8.
        particleSpeed = 8;
    }

    /**
     * Draws a 72 by 3 bar whose yellow part is the boss's timer scaled to fullTimer, clamped at 0
     * so a negative timer draws no yellow. For example, timer 4500 against 10000 gives 4500 * 72 /
     * 10000 = 32 px. The multiplication comes before the division so the share is not truncated to
     * 0 first.
     */
    public void drawBossBar(Graphics g, int x, int y, int fullTimer) {
        // Returns without drawing when ck1 differs from SplashCanvas.table[1], the same guard
        // pattern the other methods use with their own index.
        if (ck1 != SplashCanvas.table[1])
            return;

        // The boss's remaining timer against its full value, drawn like the player's health bar.
        g.setColor(0xFF0000);
        // The full-width red part is painted first and the yellow part over it, so the lost share
        // shows red.
        g.fillRect(x, y, 72, 3);
        g.setColor(0xFFFF00);
        g.fillRect(x, y, Math.max(0, this.bosses[this.level - 1].timer) * 72 / fullTimer, 3);
    }

    /**
     * Builds the six bosses (spawned later, not now), then the per-game objects.
     */
    public GameScene() {
        this.bosses[0] = new Enemy(this, 20, -30, 0, 1, 4, 10000, true);
        this.bosses[1] = new Enemy(this, 20, -30, 11, 1, 5, 12000, true);
        this.bosses[2] = new Enemy(this, 20, -30, 12, 3, 5, 15000, true);
        this.bosses[3] = new Enemy(this, 20, -30, 0, 1, 4, 17000, true);
        this.bosses[4] = new Enemy(this, 20, -30, 11, 1, 5, 18000, true);
        this.bosses[5] = new Enemy(this, 20, -30, 12, 3, 5, 20000, true);
        // initObjects calls resetGame in turn, so a new scene starts with empty lists, full health
        // and tick 0.
        this.initObjects();
    }

    /**
     * Creates the 176 by 208 scrolling background, the player's death explosion, the player and
     * the 20 bomb particles, then resets game state. Calling it again replaces the player and
     * particles with new objects.
     */
    public void initObjects() {
        if (ck3 != SplashCanvas.table[3])
            return;

        // 176 by 208 is the screen size that the culling, warning and HUD coordinates in this
        // class assume.
        this.background = new ScrollBackground(176, 208);
        this.roleDestroy = new Explosion(0, 0, false);
        this.player = new Player2();
        for (int i = 0; i < 20; ++i) {
            this.particles[i] = new Projectile(0, 0, 0, 0, 0, false);
        }
        this.resetGame();
    }

    /**
     * Static, so it can load the enemy, explosion, sprite and projectile images before any
     * GameScene exists.
     */
    public static void loadImages() {
        if (ck7 != SplashCanvas.table[7])
            return;

        Enemy.loadImages();
        Explosion.loadImages();
        AnimatedSprite.loadImages();
        Projectile.loadImages();
    }

    /**
     * Loads the background for the current level, so level must already hold its new value;
     * visible is zeroed before the image changes.
     */
    public void loadMap() {
        if (ck3 != SplashCanvas.table[3])
            return;

        this.background.visible = 0;
        // Level 1 maps to mapNames[0]; levels above 6 would fall outside the six names, which
        // nextLevel's cap prevents.
        this.background.loadImage(mapNames[this.level - 1]);
    }

    /**
     * updateAndDraw calls this first, so every other layer is painted over the background.
     */
    public void drawBackground(Graphics g) {
        if (ck7 != SplashCanvas.table[7])
            return;

        this.background.drawScrolling(g);
    }

    /**
     * Adds one random formation from shapes at a random x between 0 and 87, entirely at or above
     * the top edge. For example, shape 1 with startX 40: the -1 cell at row 0, column 2 becomes a
     * kind 2 enemy at (40, -30). Row 1 gives kind 1 enemies at (55, -15) and (55, -45), and row 2
     * gives kind 1 enemies at (70, 0) and (70, -60).
     */
    public void spawnEnemyColumn() {
        if (ck4 != SplashCanvas.table[4])
            return;

        // Levels 1 and 2 limit the pick to the first 4 or 8 templates; from level 3 all 11 are
        // possible.
        int shapeCount;
        if (this.level == 1) {
            shapeCount = 4;
        } else if (this.level == 2) {
            shapeCount = 8;
        } else {
            shapeCount = shapes.length;
        }

        // The unsigned shift clears the sign bit before %, so the index always falls within 0 to
        // shapeCount - 1.
        byte[][] shape = shapes[(random.nextInt() >>> 1) % shapeCount];
        // % 88 yields -87 to 87 and Math.abs folds it to 0 to 87. A five-row formation spans 60 px
        // more, reaching at most x 147.
        int startX = Math.abs(random.nextInt() % 88);
        for (int row = 0; row < shape.length; row++) {
            // Every row is read with the first row's length, so each template must keep rows of
            // equal length.
            for (int col = 0; col < shape[0].length; col++) {
                if (shape[row][col] != 0) {
                    int kind;
                    if (shape[row][col] == -1) {
                        kind = 2;
                    } else {
                        kind = 1;
                    }
                    // Kind 2 cells get 60 as the seventh argument and kind 1 cells 40; all cells
                    // share 0 and 5 as the fifth and sixth arguments.
                    enemies.addElement(new Enemy(this, row * 15 + startX, 0 - col * 15, kind, 0, 5, kind == 2 ? 60 : 40, true));
                }
            }
        }
    }

    /**
     * Adds four big blasts at random offsets, 0 to 49 right and 0 to 79 down, from lastX and
     * lastY. That point is where the last enemy of type 0, 11 or 12 died, the types the six bosses
     * are built with. updateAndDraw calls this on the even scene timer values, so the blasts
     * repeat around that spot.
     */
    public void spawnSparks() {
        if (ck1 != SplashCanvas.table[1])
            return;

        sparks.addElement(new Explosion(this.lastX + Math.abs(random.nextInt() % 50), this.lastY + Math.abs(random.nextInt() % 80), true));
        sparks.addElement(new Explosion(this.lastX + Math.abs(random.nextInt() % 50), this.lastY + Math.abs(random.nextInt() % 80), true));
        sparks.addElement(new Explosion(this.lastX + Math.abs(random.nextInt() % 50), this.lastY + Math.abs(random.nextInt() % 80), true));
        sparks.addElement(new Explosion(this.lastX + Math.abs(random.nextInt() % 50), this.lastY + Math.abs(random.nextInt() % 80), true));
    }

    /**
     * Advances and paints one frame. The order matters: later steps draw over earlier ones and
     * read state those steps changed, such as enemies culled before shots are tested against them.
     * tick, cooldown and sinceHit advance by one at the end, so every counter in this class counts
     * calls of this method.
     */
    public void updateAndDraw(Graphics g) {
        if (ck5 != SplashCanvas.table[5])
            return;

        this.drawBackground(g);
        // action is held between key events, so the player keeps moving one step per frame until
        // stopMoving sets it back to -1.
        switch (this.action) {
            case 0:
                this.player.moveUp();
                break;
            case 1:
                this.player.moveDown();
                break;
            case 2:
                this.player.moveLeft();
                break;
            case 3:
                this.player.moveRight();
                break;
        }

        // Before tick 2000 a formation arrives every 79 ticks (0, 79, 158 and so on up to 1975);
        // after it, every 200 ticks (2200, 2400 and so on). Tick 2000 itself matches neither test.
        if (this.tick < 2000 && this.tick % 79 == 0 || this.tick % 200 == 0 && this.tick > 2000) {
            this.spawnEnemyColumn();
        }
        // Once the boss is gone, timer counts up. Sparks fire on even timer values 2..18, and
        // levelCleared is set at 18.
        if (this.timer < 20 && this.timer > 0 && this.timer % 2 == 0) {
            this.spawnSparks();
            if (this.timer >= 18) {
                this.levelCleared = true;
            }
        }
        // The boss counts as inactive both before it spawns and after it dies, so timer
        // also advances during the level.
        if (!this.bosses[this.level - 1].active) {
            ++this.timer;
        }
        if (!this.gameOver) {
            // Every player shot takes the current power as its frameTimer on each frame, so a
            // power change alters shots already in flight. When a shot above y -10 is removed, i
            // steps back so the element that shifts into slot i is not skipped.
            for (int i = 0; i < playerShots.size(); i++) {
                Projectile shot = (Projectile) playerShots.elementAt(i);
                shot.frameTimer = this.power;
                shot.drawFire(g);
                if (shot.y < -10) {
                    playerShots.removeElementAt(i);
                    i--;
                }
            }
        }
        for (int i = 0; i < enemies.size(); i++) {
            Enemy enemy = (Enemy) enemies.elementAt(i);
            // Enemies outside x -150 to 300 or y -150 to 250 are marked inactive. The margins are
            // wide enough that scripted enemies starting at x -60 or 220, or at y -80, are not
            // culled before they enter.
            if (enemy.y > 250 || enemy.y < -150 || enemy.x > 300 || enemy.x < -150)
                enemy.active = false;
            if (enemy.active)
                enemy.draw(g);
            else {
                enemies.removeElementAt(i);
                i--;
            }
        }
        // During a bomb burst, neither player hits nor new enemy shots are processed, and any shot
        // on screen when the bomb starts is lost, not paused.
        if (!this.burst) {
            for (int i = 0; i < enemyShots.size(); i++) {
                Projectile shot = (Projectile) enemyShots.elementAt(i);
                // Enemy shots slower than 3 on both axes are pushed to speed 4 on each axis. Each
                // direction comes from the sign of the shot's current speed on that axis.
                if (Math.abs(shot.speedX) <= 3 && Math.abs(shot.speedY) <= 3) {
                    if (shot.speedX < 0) {
                        shot.speedX = -4;
                    } else {
                        shot.speedX = 4;
                    }
                    if (shot.speedY < 0) {
                        shot.speedY = -4;
                    } else {
                        shot.speedY = 4;
                    }
                }
                shot.drawEnemyFire(g);
            }
            this.checkPlayerHits(g);
            this.spawnEnemyShots();
        } else {
            enemyShots.removeAllElements();
        }
        // At 0 health the death explosion is placed at the player's position and drawn every frame
        // instead of the player. Both shot lists are kept empty, and no further player shots are
        // created because updatePlayer and fireShots are skipped.
        if (this.health <= 0) {
            this.gameOver = true;
            enemyShots.removeAllElements();
            playerShots.removeAllElements();
            this.roleDestroy.x = this.player.posX;
            this.roleDestroy.y = this.player.posY;
            this.roleDestroy.active = true;
            this.roleDestroy.drawRoleDestroy(g);
        } else {
            // These three run only while alive; updatePlayer settles the player's points before
            // fireShots adds shots and draws the body.
            this.player.drawIntro(g);
            this.updatePlayer(g);
            this.fireShots(g);
        }
        // Deaths are handled before this frame's checkShotHits, so an enemy killed by a shot is
        // removed on the next frame.
        this.updateDeaths(g);
        this.spawnWave(this.tick);
        this.updatePickups(g);
        this.checkShotHits(g);
        this.drawPopups(g);
        this.drawBomb(g);
        if (this.superMode) {
            this.drawShield(g);
        }
        // The warning blinks during ticks 2001 to 2029 and is hidden on multiples of 4, just
        // before the boss enters at tick 2030. Anchor 3 is HCENTER | VCENTER, which centres the
        // image on (88, 104), the middle of the screen.
        if (this.tick > 2000 && this.tick < 2030 && this.tick % 4 != 0) {
            if (this.warningImage == null) {
                this.warningImage = MainCanvas.loadImage("jinggao");
            }
            g.drawImage(this.warningImage, 88, 104, 3);
        }
        // The boss bar appears from tick 2021, nine frames before the boss is added.
        if (this.tick > 2020) {
            this.drawBossBar(g, 10, 5, this.bossTimers[this.level - 1]);
        }
        this.drawHud(g);
        if (showHit) {
            this.drawHitEffect(g);
        }
        if (showEffect) {
            this.drawEffect(g);
        }
        this.cooldown++;
        this.sinceHit++;
        this.tick++;
    }

    /**
     * Clears enemies, sparks, both shot lists and pickups, and restores health, power, bombs and
     * tick. It leaves level, score, the scene timer and popups as they are; initGame adds the
     * level and score reset.
     */
    public void resetGame() {
        if (ck7 != SplashCanvas.table[7])
            return;

        enemies.removeAllElements();
        sparks.removeAllElements();
        playerShots.removeAllElements();
        pickups.removeAllElements();
        enemyShots.removeAllElements();
        this.gameOver = false;
        this.autoFire = false;
        // 72 equals the HUD bar width and the health pickup cap.
        this.health = 72;
        this.power = 0;
        this.bombs = 3;
        this.tick = 0;
    }

    /**
     * Readies the scene for a new game: level 1, score 0 and that level's map.
     */
    public void initGame() {
        this.resetGame();
        this.level = 1;
        this.score = 0;
        // loadMap reads level, so it must follow the assignment above to load the level 1 map.
        this.loadMap();
    }

    /**
     * Empties every list except popups, clears levelCleared, and restarts tick and the scene timer
     * for the next level; health, power, bombs and score carry over. It does not load the map, so
     * a later loadMap call gets the new map only because level has already advanced here.
     */
    public void nextLevel() {
        if (ck0 != SplashCanvas.table[0])
            return;

        enemies.removeAllElements();
        enemyShots.removeAllElements();
        sparks.removeAllElements();
        playerShots.removeAllElements();
        pickups.removeAllElements();
        this.levelCleared = false;
        this.tick = 0;
        // Caps level at 6, which keeps mapNames, bosses and bossTimers (all 6 long)
        // in range.
        if (this.level < 6) {
            this.level++;
        }
        this.timer = 0;
    }

    /**
     * Tests each enemy shot against the player's box and applies damage. While superMode is on, it
     * only counts superTimer toward 100 and leaves the shots alone, neither hitting nor removing
     * them.
     */
    public void checkPlayerHits(Graphics g) {
        if (ck4 != SplashCanvas.table[4])
            return;

        if (this.superMode) {
            ++this.superTimer;
            if (this.superTimer >= 100) {
                this.superTimer = 0;
                this.superMode = false;
            }
        } else {
            for (int i = 0; i < enemyShots.size(); i++) {
                Projectile shot = (Projectile) enemyShots.elementAt(i);
                // A shot beyond the screen by more than 10 px (7 px below) is made inactive so it
                // cannot hit. The removal test below uses the exact screen edges.
                if (shot.y > 215 || shot.y < -10 || shot.x < -10 || shot.x > 176) {
                    shot.active = false;
                }
                int playerX = this.player.posX;
                int playerY;
                // The box depends on state. Unflipped, it is 11 px tall and starts 8 px below posY
                // for character 0. Flipped, it starts at posY with the frameTable height. The
                // width always comes from the frameTable entry of the current character and frame.
                if (this.player.flipped) {
                    playerY = this.player.posY;
                } else {
                    if (Player2.selectedCharacter == 0) {
                        playerY = this.player.posY+8;
                    } else {
                        playerY = this.player.posY;
                    }
                }
                int playerW = this.player.frameTable[Player2.selectedCharacter][this.player.frameIndex][2];
                int playerH;
                if (this.player.flipped) {
                    playerH = this.player.frameTable[Player2.selectedCharacter][this.player.frameIndex][3];
                } else {
                    playerH = 11;
                }
                // The shot is consumed whenever it overlaps the box, even when no damage is
                // applied.
                if (intersects(playerX, playerY, playerW, playerH, shot.x, shot.y, shot.rects[shot.frame][2], shot.rects[shot.frame][3]) && shot.active) {
                    shot.drawEnemyFire(g);
                    // Damage needs cooldown above 5 and resets it to 0, so a stream of shots costs
                    // at most 8 health per 6 frames. From 72, nine accepted hits reach 0, and the
                    // else branch keeps health from staying below 0.
                    if (this.health > 0) {
                        if (this.cooldown > 5) {
                            this.health -= 8;
                            this.cooldown = 0;
                        }
                    } else {
                        this.health = 0;
                    }
                    shot.active = false;
                }
                // Removal uses the exact 176 by 208 area and steps i back so the next shot is not
                // skipped.
                if (shot.y > 208 || shot.x > 176 || shot.x < 0 || shot.y < 0) {
                    enemyShots.removeElementAt(i);
                    i--;
                }
            }
        }
    }

    /**
     * Adds shots for each enemy based on its type and tickCounter, with shorter periods from level
     * 4 on. Levels 4 to 6 reuse the wave scripts of levels 1 to 3, so this is one way they differ.
     * Aimed patterns pass the enemy-to-player offset divided by 15 or 20 on each axis. Division
     * truncates, so with divisor 15 a player 25 px right and 110 px below gives 1 and 7.
     */
    public void spawnEnemyShots() {
        if (ck4 != SplashCanvas.table[4])
            return;

        for (int i = 0; i < enemies.size(); i++) {
            Enemy enemy = (Enemy) enemies.elementAt(i);
            switch (enemy.type) {
                case 0:
                    // Type 0 fires a pair every 5 ticks from tick 5 and three shots every 10 ticks
                    // from tick 10. On multiples of 10 both fire, so five shots leave at once.
                    if (enemy.tickCounter % 5 == 0 && enemy.tickCounter > 4) {
                        enemyShots.addElement(new Projectile(enemy.x + 64 - 12, enemy.y + 40, 3, 3, 4, true));
                        enemyShots.addElement(new Projectile(enemy.x + 64 + 12, enemy.y + 40, 3, -3, 4, true));
                    }
                    if (enemy.tickCounter % 10 == 0 && enemy.tickCounter > 9) {
                        enemyShots.addElement(new Projectile(enemy.x + 64 - 7, enemy.y + Enemy.enemyImages[enemy.type].getHeight() / 2, 4, 0, 5,
                                true));
                        enemyShots.addElement(new Projectile(enemy.x + 64 - 7, enemy.y + Enemy.enemyImages[enemy.type].getHeight() / 2, 4, -3, 4,
                                true));
                        enemyShots.addElement(new Projectile(enemy.x + 64 + 12, enemy.y + Enemy.enemyImages[enemy.type].getHeight() / 2, 4, 3, 4,
                                true));
                    }
                    break;
                case 1:
                    // Type 1 shoots only from level 4, firing one aimed shot when tickCounter is
                    // 0.
                    if (this.level > 3 && enemy.tickCounter == 0) {
                        enemyShots.addElement(new Projectile(enemy.x + 9, enemy.y + 10, 3, (this.player.posX - enemy.x) / 20,
                                (this.player.posY - enemy.y) / 20, true));
                    }
                    break;
                case 2:
                    // Type 2 fires one aimed shot at tickCounter 10. The divisor drops from 20 to
                    // 15 at level 4, so the same offset yields larger values.
                    if (enemy.tickCounter == 10) {
                        enemyShots.addElement(new Projectile(enemy.x + 9, enemy.y + 10, 3, (this.player.posX - enemy.x) / (this.level < 4 ? 20 : 15),
                                (this.player.posY - enemy.y) / (this.level < 4 ? 20 : 15), true));
                    }
                    break;
                case 3:
                    // Type 3 fires on multiples of 10 past 19 (20, 30, 40), or from level 4 on
                    // multiples of 7 past 19 (21, 28, 35).
                    if (enemy.tickCounter % (this.level < 4 ? 10 : 7) == 0 && enemy.tickCounter > 19) {
                        enemyShots.addElement(new Projectile(enemy.x + 26, enemy.y + 12, 4, (this.player.posX - enemy.x) / 15,
                                (this.player.posY - enemy.y) / 15, true));
                    }
                    break;
                case 4:
                    // Type 4 fires at tickCounter 1, then on multiples of 15 from 15 (15, 30, 45).
                    // From level 4 it fires on multiples of 10 above 14 (20, 30, 40).
                    if (enemy.tickCounter != 1 && (enemy.tickCounter % (this.level < 4 ? 15 : 10) != 0 || enemy.tickCounter <= 14)) {
                        break;
                    }
                    enemyShots.addElement(new Projectile(enemy.x + 14, enemy.y + 5, 3, (this.player.posX - enemy.x) / 15, (this.player.posY - enemy.y) / 15,
                            true));
                    break;
                case 5:
                    // Type 5 fires at 1, then 10, 20, 30, or from level 4 at 1, 14, 21, 28
                    // (multiples of 7 above 9). Each firing sends three shots from the bottom edge
                    // of the sprite.
                    if (enemy.tickCounter != 1 && (enemy.tickCounter % (this.level < 4 ? 10 : 7) != 0 || enemy.tickCounter <= 9)) {
                        break;
                    }
                    enemyShots.addElement(new Projectile(enemy.x + 19, enemy.y + Enemy.enemyImages[enemy.type].getHeight(), 4, 0, 5, true));
                    enemyShots.addElement(new Projectile(enemy.x + 19, enemy.y + Enemy.enemyImages[enemy.type].getHeight(), 4, -4, 5, true));
                    enemyShots.addElement(new Projectile(enemy.x + 19, enemy.y + Enemy.enemyImages[enemy.type].getHeight(), 4, 4, 5, true));
                    break;
                case 6:
                    // Type 6 never shoots. While its y is from 10 to 19, each call sets its dx and
                    // dy to the offset toward the player divided by 10, or by 7 from level 4.
                    if (enemy.y >= 10 && enemy.y < 20) {
                        enemy.dx = (this.player.posX - enemy.x) / (this.level < 4 ? 10 : 7);
                        enemy.dy = (this.player.posY - enemy.y) / (this.level < 4 ? 10 : 7);
                    }
                    break;
                case 7:
                    // Type 7 passes 2 as the third argument when the player is to its right and 0
                    // otherwise.
                    if (enemy.tickCounter % (this.level < 4 ? 10 : 7) == 0 && enemy.tickCounter > 9) {
                        enemyShots.addElement(new Projectile(enemy.x + 23, enemy.y + 14, this.player.posX - enemy.x > 0 ? 2 : 0,
                                (this.player.posX - enemy.x) / 15, (this.player.posY - enemy.y) / 15, true));
                    }
                    break;
                case 8:
                    // Type 8 fires at 1, then 20, 40, 60, or from level 4 at 1, 26, 39 (multiples
                    // of 13 above 19). Each firing adds seven shots.
                    if (enemy.tickCounter != 1 && (enemy.tickCounter % (this.level < 4 ? 20 : 13) != 0 || enemy.tickCounter <= 19)) {
                        break;
                    }
                    enemyShots.addElement(new Projectile(enemy.x + 19, enemy.y + Enemy.enemyImages[enemy.type].getHeight() - 4, 0, 0, 5, true));
                    enemyShots.addElement(new Projectile(enemy.x + 19, enemy.y + Enemy.enemyImages[enemy.type].getHeight() - 4, 0, 0, 5, true));
                    enemyShots.addElement(new Projectile(enemy.x + 19, enemy.y + Enemy.enemyImages[enemy.type].getHeight() - 4, 1, -1, 4, true));
                    enemyShots.addElement(new Projectile(enemy.x + 19, enemy.y + Enemy.enemyImages[enemy.type].getHeight() - 4, 2, 1, 4, true));
                    enemyShots.addElement(new Projectile(enemy.x + 19, enemy.y + Enemy.enemyImages[enemy.type].getHeight(), 0, 0, 6, true));
                    enemyShots.addElement(new Projectile(enemy.x + 19, enemy.y + Enemy.enemyImages[enemy.type].getHeight(), 1, -2, 5, true));
                    enemyShots.addElement(new Projectile(enemy.x + 19, enemy.y + Enemy.enemyImages[enemy.type].getHeight(), 2, 2, 5, true));
                    break;
                case 9:
                    // Type 9 fires when tickCounter is 19, or while it is inactive yet still
                    // enabled. Clearing enabled stops the inactive case from repeating. The four
                    // base shots carry the value pairs (0, 5), (0, -5), (5, 0) and (-5, 0), and
                    // from level 4 the four diagonal pairs follow.
                    if (enemy.tickCounter != 19 && (enemy.active || !enemy.enabled)) {
                        break;
                    }
                    enemy.enabled = false;
                    enemyShots.addElement(new Projectile(enemy.x + 12, enemy.y + Enemy.enemyImages[enemy.type].getHeight() / 2, 4, 0, 5, true));
                    enemyShots.addElement(new Projectile(enemy.x + 12, enemy.y + Enemy.enemyImages[enemy.type].getHeight() / 2, 4, 0, -5, true));
                    enemyShots.addElement(new Projectile(enemy.x + 12, enemy.y + Enemy.enemyImages[enemy.type].getHeight() / 2, 4, 5, 0, true));
                    enemyShots.addElement(new Projectile(enemy.x + 12, enemy.y + Enemy.enemyImages[enemy.type].getHeight() / 2, 4, -5, 0, true));
                    if (this.level > 3) {
                        enemyShots.addElement(new Projectile(enemy.x + 12, enemy.y + Enemy.enemyImages[enemy.type].getHeight() / 2, 4, 5, 5,
                                true));
                        enemyShots.addElement(new Projectile(enemy.x + 12, enemy.y + Enemy.enemyImages[enemy.type].getHeight() / 2, 4, 5, -5,
                                true));
                        enemyShots.addElement(new Projectile(enemy.x + 12, enemy.y + Enemy.enemyImages[enemy.type].getHeight() / 2, 4, -5, 5,
                                true));
                        enemyShots.addElement(new Projectile(enemy.x + 12, enemy.y + Enemy.enemyImages[enemy.type].getHeight() / 2, 4, -5, -5,
                                true));
                    }
                    break;
                case 10:
                    // Type 10 fires aimed shots only while its dx is 0, on multiples of 10, or of
                    // 7 from level 4.
                    if (enemy.dx == 0 && enemy.tickCounter % (this.level < 4 ? 10 : 7) == 0) {
                        enemyShots.addElement(new Projectile(enemy.x + 14, enemy.y + 5, 3, (this.player.posX - enemy.x) / 15,
                                (this.player.posY - enemy.y) / 15, true));
                    }
                    break;
                case 11:
                    // Type 11 runs three overlapping cadences: a pair every 7 ticks past 6, three
                    // shots every 13 past 12, and six shots from two points every 17 past 16 (5,
                    // 10 and 12 from level 4). On levels 1 to 3, tickCounter 91 is a multiple of
                    // both 7 and 13, so the pair and the three fire together.
                    if (enemy.tickCounter % (this.level < 4 ? 7 : 5) == 0 && enemy.tickCounter > 6) {
                        enemyShots.addElement(new Projectile(enemy.x + 5, enemy.y + 68, 3, 4, 5, true));
                        enemyShots.addElement(new Projectile(enemy.x + 38, enemy.y + 68, 3, -4, 5, true));
                    }
                    if (enemy.tickCounter % (this.level < 4 ? 13 : 10) == 0 && enemy.tickCounter > 12) {
                        enemyShots.addElement(new Projectile(enemy.x + 38, enemy.y + 59, 4, 0, 5, true));
                        enemyShots.addElement(new Projectile(enemy.x + 38, enemy.y + 59, 4, 3, 4, true));
                        enemyShots.addElement(new Projectile(enemy.x + 38, enemy.y + 59, 4, -3, 4, true));
                    }
                    if (enemy.tickCounter % (this.level < 4 ? 17 : 12) == 0 && enemy.tickCounter > 16) {
                        enemyShots.addElement(new Projectile(enemy.x + 25, enemy.y + 25, 0, 0, 5, true));
                        enemyShots.addElement(new Projectile(enemy.x + 25, enemy.y + 25, 1, -2, 4, true));
                        enemyShots.addElement(new Projectile(enemy.x + 25, enemy.y + 25, 2, 2, 4, true));
                        enemyShots.addElement(new Projectile(enemy.x + 54, enemy.y + 25, 0, 0, 5, true));
                        enemyShots.addElement(new Projectile(enemy.x + 54, enemy.y + 25, 1, -2, 4, true));
                        enemyShots.addElement(new Projectile(enemy.x + 54, enemy.y + 25, 2, 2, 4, true));
                    }
                    break;
                case 12:
                    // Type 12 also runs three cadences: an aimed shot every 30 ticks past 9, three
                    // shots every 10 past 9, and six shots every 15 past 14 (20, 7 and 12 from
                    // level 4).
                    if (enemy.tickCounter % (this.level < 4 ? 30 : 20) == 0 && enemy.tickCounter > 9) {
                        enemyShots.addElement(new Projectile(enemy.x + 45, enemy.y + 15, 3, (this.player.posX - enemy.x) / 15,
                                (this.player.posY - enemy.y) / 15, true));
                    }
                    if (enemy.tickCounter % (this.level < 4 ? 10 : 7) == 0 && enemy.tickCounter > 9) {
                        enemyShots.addElement(new Projectile(enemy.x + 45, enemy.y + 42, 4, 0, 5, true));
                        enemyShots.addElement(new Projectile(enemy.x + 45, enemy.y + 42, 4, 3, 4, true));
                        enemyShots.addElement(new Projectile(enemy.x + 45, enemy.y + 42, 4, -3, 4, true));
                    }
                    if (enemy.tickCounter % (this.level < 4 ? 15 : 12) == 0 && enemy.tickCounter > 14) {
                        enemyShots.addElement(new Projectile(enemy.x + 14, enemy.y + 22, 0, 0, 5, true));
                        enemyShots.addElement(new Projectile(enemy.x + 14, enemy.y + 22, 1, -2, 4, true));
                        enemyShots.addElement(new Projectile(enemy.x + 14, enemy.y + 22, 2, 2, 4, true));
                        enemyShots.addElement(new Projectile(enemy.x + 76, enemy.y + 22, 0, 0, 5, true));
                        enemyShots.addElement(new Projectile(enemy.x + 76, enemy.y + 22, 1, -2, 4, true));
                        enemyShots.addElement(new Projectile(enemy.x + 76, enemy.y + 22, 2, 2, 4, true));
                    }
                    break;
            }
            // Enemies below y 208 or right of x 226 are dropped here as well, with i stepped back;
            // this test is narrower than the cull in updateAndDraw.
            if (enemy.y > 208 || enemy.x > 226) {
                enemy.active = false;
                enemies.removeElementAt(i);
                i--;
            }
        }
    }

    /**
     * Paints the HUD at fixed spots: a panel from itemsImage at the bottom left, the health bar at
     * (8, 198) filled to health pixels, a bomb icon with the bomb count, and the score at the top.
     */
    public void drawHud(Graphics g) {
        if (ck4 != SplashCanvas.table[4])
            return;

        // Records each nonzero multiple of 2000 once, the first frame the score equals it.
        if (this.score % 2000 == 0 && this.score > 1999 && this.lastMilestone != this.score) {
            this.lastMilestone = this.score;
        }
        if (this.tick % 15 == 0 && this.tick > 20 && this.health < 72 && !this.gameOver) {
        }

        MainCanvas.drawImageRegion(g, itemsImage, 4, 193, 0, 41, 80, 13);
        g.setColor(0xFF0000);
        // The red full-width bar goes down first and the yellow fill over it, so missing health
        // shows red.
        g.fillRect(8, 198, 72, 3);
        g.setColor(0xFFFF00);
        g.fillRect(8, 198, this.health, 3);
        MainCanvas.drawImageRegion(g, itemsImage, 86, 178, 0, 12, 15, 28);
        // Both numbers use left alignment (4); the bomb digits are spaced 5 px apart and the score
        // digits 2 px.
        this.drawNumber(g, numberImage, this.bombs, 91, 194, 4, 5);
        this.drawNumber(g, numberImage, this.score, 88, 0, 4, 2);
    }

    /**
     * Plays a short animation at the player's scene point after a power pickup, one rectangle of
     * the lazily loaded image per call. After the fourth call it resets effectFrame and clears
     * showEffect.
     */
    private void drawEffect(Graphics g) {
        if (ck0 != SplashCanvas.table[0])
            return;

        if (this.effectImage == null) {
            this.effectImage = MainCanvas.loadImage("xiaoguo");
        }
        int[][] effectFrames = new int[][]{{0, 8, 14, 14}, {14, 4, 21, 22}, {35, 0, 31, 30}, {66, 0, 30, 30}, {96, 4, 22, 22}};
        Image image = this.effectImage;
        int sceneX = this.player.sceneX;
        // 19 / 2 and 24 / 2 are integer divisions giving 9 and 12, so frames are drawn at sceneX +
        // 9, sceneY + 12.
        int drawX = sceneX + 19 / 2;
        int sceneY = this.player.sceneY;
        MainCanvas.drawImageRegion(g, image, drawX, sceneY + 24 / 2, effectFrames[this.effectFrame][0], effectFrames[this.effectFrame][1], effectFrames[this.effectFrame][2], effectFrames[this.effectFrame][3]);
        ++this.effectFrame;
        if (this.effectFrame >= 4) {
            this.effectFrame = 0;
            showEffect = false;
        }
    }

    /**
     * Plays six frames, showing each image rectangle twice while it grows from 12 to 63 px.
     * offsetX and offsetY shift the larger frames left and up so they spread around about the same
     * point. For example, at hitFrame 4 the 63 by 64 rectangle is drawn at sceneX + 11 + 9 - 24 =
     * sceneX - 4.
     */
    private void drawHitEffect(Graphics g) {
        if (ck4 != SplashCanvas.table[4])
            return;

        if (this.hitImage == null) {
            this.hitImage = MainCanvas.loadImage("texiao1");
        }
        int[][] hitFrames = new int[][]{{84, 0, 12, 12}, {84, 0, 12, 12}, {63, 12, 46, 52}, {63, 12, 46, 52}, {0, 0, 63, 64}, {0, 0, 63, 64}};
        int[] offsetX = new int[]{0, 0, 14, 14, 24, 24};
        int[] offsetY = new int[]{0, 0, 19, 19, 27, 27};
        Image image = this.hitImage;
        int baseX = this.player.sceneX+ 11;
        int drawX = baseX + 19 / 2 - offsetX[this.hitFrame];
        int baseY = this.player.sceneY + 10;
        MainCanvas.drawImageRegion(g, image, drawX, baseY + 24 / 2 - offsetY[this.hitFrame], hitFrames[this.hitFrame][0], hitFrames[this.hitFrame][1], hitFrames[this.hitFrame][2], hitFrames[this.hitFrame][3]);
        ++this.hitFrame;
        if (this.hitFrame >= 6) {
            this.hitFrame = 0;
            showHit = false;
        }
    }

    /**
     * Collects pickups that touch either the 55 by 48 box at sceneX, sceneY or the 19 by 24 player
     * box at posX, posY, then applies the effect for the pickup's mode. Mode 0 adds power, or 30
     * points at power 3. Mode 1 adds a bomb, or 30 points at 6. Mode 2 gives 10 points and mode 3
     * gives 30. Mode 4 restores 30 health, capped at 72, and mode 5 turns on superMode.
     */
    public void updatePickups(Graphics g) {
        if (ck5 != SplashCanvas.table[5])
            return;

        for (int i = 0; i < pickups.size(); i++) {
            AnimatedSprite pickup = (AnimatedSprite) pickups.elementAt(i);
            switch (pickup.mode) {
                case 0:
                    // Each test also requires visible, so a pickup already taken cannot be applied
                    // twice before it leaves the list.
                    if (intersects(pickup.x, pickup.y, 31, 12, this.player.sceneX, this.player.sceneY, 55, 48) && pickup.visible || intersects(pickup.x, pickup.y, 31, 12, this.player.posX, this.player.posY, 19, 24) && pickup.visible) {
                        if (this.power < 3) {
                            ++this.power;
                        } else {
                            this.score += 30;
                        }
                        pickup.visible = false;
                        showEffect = true;
                    }
                    break;
                case 1:
                    if (intersects(pickup.x, pickup.y, 31, 12, this.player.sceneX, this.player.sceneY, 55, 48) && pickup.visible || intersects(pickup.x, pickup.y, 10, 16, this.player.posX, this.player.posY, 19, 24) && pickup.visible) {
                        if (this.bombs < 6) {
                            ++this.bombs;
                        } else {
                            this.score += 30;
                        }
                        pickup.visible = false;
                    }
                    break;
                case 2:
                    if (intersects(pickup.x, pickup.y, 31, 12, this.player.sceneX, this.player.sceneY, 55, 48) && pickup.visible || intersects(pickup.x, pickup.y, 15, 14, this.player.posX, this.player.posY, 19, 24) && pickup.visible) {
                        this.score += 10;
                        pickup.visible = false;
                    }
                    break;
                case 3:
                    if (intersects(pickup.x, pickup.y, 31, 12, this.player.sceneX, this.player.sceneY, 55, 48) && pickup.visible || intersects(pickup.x, pickup.y, 15, 14, this.player.posX, this.player.posY, 19, 24) && pickup.visible) {
                        this.score += 30;
                        pickup.visible = false;
                    }
                    break;
                case 4:
                    if (intersects(pickup.x, pickup.y, 24, 23, this.player.sceneX, this.player.sceneY, 55, 48) && pickup.visible || intersects(pickup.x, pickup.y, 24, 23, this.player.posX, this.player.posY, 19, 24) && pickup.visible) {
                        // For example, at 60 health the pickup gives 90, which is clamped to 72.
                        this.health += 30;
                        if (this.health >= 72) {
                            this.health = 72;
                        }
                        pickup.visible = false;
                    }
                    break;
                case 5:
                    if (intersects(pickup.x, pickup.y, 35, 17, this.player.sceneX, this.player.sceneY, 55, 48) && pickup.visible || intersects(pickup.x, pickup.y, 35, 17, this.player.posX, this.player.posY, 19, 24) && pickup.visible) {
                        this.superMode = true;
                        pickup.visible = false;
                    }
                    break;
            }
            if (!pickup.visible) {
                pickups.removeElementAt(i);
            }
        }
        // Drawing runs as a second pass after removals, so pickups taken this frame are not drawn.
        for (int i = 0; i < pickups.size(); i++) {
            ((AnimatedSprite) pickups.elementAt(i)).draw(g);
        }
    }

    /**
     * For each enemy it handles three contacts: the player's body touching it, the flipped attack
     * box overlapping it, and player shots hitting it. An enemy's timer acts as its hit points
     * here: every contact subtracts from it, and updateDeaths removes the enemy once it falls to
     * 0.
     */
    public void checkShotHits(Graphics g) {
        if (ck5 != SplashCanvas.table[5])
            return;

        for (int i = 0; i < enemies.size(); i++) {
            Enemy enemy = (Enemy) enemies.elementAt(i);
            int playerX = this.player.posX;
            int playerY = this.player.posY;
            int playerW = this.player.frameTable[Player2.selectedCharacter][this.player.frameIndex][2];
            // Enemy boxes use half the image height, and half the width for types 1 to 8; type 0
            // and types 9 and up use the full width.
            if (intersects(playerX, playerY, playerW, this.player.frameTable[Player2.selectedCharacter][this.player.frameIndex][3], enemy.x, enemy.y, enemy.type <= 8 && enemy.type != 0 ? Enemy.enemyImages[enemy.type].getWidth() / 2 : Enemy.enemyImages[enemy.type].getWidth(), Enemy.enemyImages[enemy.type].getHeight() / 2)) {
                // Contact pushes the player 1 px per frame away from the enemy, moving sceneX when
                // unflipped and posX when flipped. Type 0 enemies do not push.
                if (enemy.type != 0) {
                    if (!this.player.flipped) {
                        if (this.player.posX > enemy.x) {
                            this.player.sceneX++;
                        } else {
                            this.player.sceneX--;
                        }
                    } else if (this.player.posX > enemy.x) {
                        this.player.posX++;
                    } else {
                        this.player.posX--;
                    }
                }
                // Contact costs one power level only when sinceHit is above 10 and cooldown above
                // 5, so at most once per 11 frames and not right after shot damage.
                if (this.power > 0 && this.sinceHit > 10 && this.cooldown > 5) {
                    this.power--;
                    this.sinceHit = 0;
                }
            }
            // During attackFrame 1 to 5 of the flipped state, any enemy overlapping the 55 by 48
            // box loses 100 per frame.
            if (this.player.flipped && this.attackFrame > 0 && this.attackFrame < 6 && intersects(this.player.sceneX, this.player.sceneY, 55, 48, enemy.x, enemy.y, enemy.type <= 8 && enemy.type != 0 ? Enemy.enemyImages[enemy.type].getWidth() / 2 : Enemy.enemyImages[enemy.type].getWidth(), Enemy.enemyImages[enemy.type].getHeight() / 2)) {
                enemy.timer -= 100;
            }
            for (int j = 0; j < playerShots.size(); j++) {
                Projectile shot = (Projectile) playerShots.elementAt(j);
                if (shot.active && enemy.active) {
                    int shotX = shot.x;
                    int shotY = shot.y;
                    int shotW = shot.frameRects[Player2.selectedCharacter][shot.frame][2];
                    // For shots, the enemy box is half width except for types 8 and 9, and half
                    // height only for types 0, 11 and 12. The shot's own size comes from
                    // frameRects for the selected character and the shot's frame.
                    if (intersects(shotX, shotY, shotW, shot.frameRects[Player2.selectedCharacter][shot.frame][3], enemy.x, enemy.y, enemy.type != 8 && enemy.type != 9 ? Enemy.enemyImages[enemy.type].getWidth() / 2 : Enemy.enemyImages[enemy.type].getWidth(), enemy.type != 0 && enemy.type != 11 && enemy.type != 12 ? Enemy.enemyImages[enemy.type].getHeight() : Enemy.enemyImages[enemy.type].getHeight() / 2)) {
                        shot.drawFire(g);
                        // Damage is (power * 2 + 1 + selectedCharacter * 2) * 6. For example,
                        // power 0 with character 0 deals 6, and power 3 with character 1 deals (7
                        // + 2) * 6 = 54.
                        int bonus = this.power * 2+ 1;
                        enemy.timer -= (bonus + Player2.selectedCharacter * 2) * 6;
                        // A small popup marks a hit that leaves the enemy alive; a killing hit
                        // leaves its blast to updateDeaths on the next frame.
                        if (enemy.timer > 0) {
                            popups.addElement(new Explosion(shot.x, shot.y - 5, true));
                        }
                        shot.active = false;
                        playerShots.removeElementAt(j);
                    }
                }
            }
        }
    }

    /**
     * Draws each small hit blast and removes it once it reports inactive, stepping i back after
     * each removal.
     */
    public void drawPopups(Graphics g) {
        if (ck2 != SplashCanvas.table[2])
            return;

        for (int i = 0; i < popups.size(); i++) {
            Explosion popup = (Explosion) popups.elementAt(i);
            popup.drawBlastSmall(g);
            if (!popup.active) {
                popups.removeElementAt(i);
                i--;
            }
        }
    }

    /**
     * Removes each enemy whose timer has fallen to 0 or below, adds a big blast at its position
     * plus 5, 8, and adds drops. It then draws the big blasts and expires them.
     */
    public void updateDeaths(Graphics g) {
        if (ck1 != SplashCanvas.table[1])
            return;

        for (int i = 0; i < enemies.size(); i++) {
            Enemy enemy = (Enemy) enemies.elementAt(i);
            if (enemy.timer <= 0) {
                enemy.active = false;
                sparks.addElement(new Explosion(enemy.x + 5, enemy.y + 8, true));
                enemies.removeElementAt(i);
                // The roll is 0 to 49. A roll of 13 adds an extra sprite built with 5 and a roll
                // of 25 one built with 4, each a 1 in 50 chance, on top of the type-based drop
                // below. 5 and 4 are the same numbers as the superMode and health cases in
                // updatePickups.
                int roll = (new Random().nextInt() >>> 1) % 50;
                if (roll == 13) {
                    pickups.addElement(new AnimatedSprite(enemy.x, enemy.y, 5, 3, -4, true));
                }
                if (roll == 25) {
                    pickups.addElement(new AnimatedSprite(enemy.x, enemy.y, 4, -3, -4, true));
                }
                // Types 0, 11 and 12, the types the six bosses are built with, drop nothing here;
                // they record their position and type for spawnSparks instead.
                switch (enemy.type) {
                    case 2:
                        pickups.addElement(new AnimatedSprite(enemy.x, enemy.y, 0, 3, -4, true));
                        break;
                    case 4:
                    case 8:
                        pickups.addElement(new AnimatedSprite(enemy.x + 32, enemy.y + 10, 3, 0, 4, true));
                        break;
                    case 5:
                        pickups.addElement(new AnimatedSprite(enemy.x, enemy.y, 1, -3, -4, true));
                        break;
                    case 0:
                    case 11:
                    case 12:
                        lastX = enemy.x;
                        lastY = enemy.y;
                        lastType = enemy.type;
                        break;
                    default:
                        pickups.addElement(new AnimatedSprite(enemy.x, enemy.y + 10, 2, 0, 4, true));
                        break;
                }
            }
        }
        for (int i = 0; i < sparks.size(); i++) {
            Explosion spark = (Explosion) sparks.elementAt(i);
            spark.drawBlastBig(g);
            // A big blast is removed once its frameIndex passes 2.
            if (spark.frameIndex > 2) {
                sparks.removeElementAt(i);
            }
        }
    }

    /**
     * Resets the player's motion and clears action, so updateAndDraw stops applying moves on the
     * next frame.
     */
    public void stopMoving() {
        if (ck3 != SplashCanvas.table[3])
            return;

        this.player.resetMotion();
        this.action = -1;
    }

    /**
     * Each direction or fire key and its number key map to the same action.
     */
    public void onKey(int key) {
        if (ck3 != SplashCanvas.table[3])
            return;

        switch (key) {
            case MainCanvas.KEY_FIRE:
            case MainCanvas.NUM_5:
                // Fire toggles continuous fire on and off instead of firing a single shot.
                this.autoFire = !this.autoFire;
                break;
            case MainCanvas.KEY_RIGHT:
            case MainCanvas.NUM_6:
                this.action = -1;
                this.action = 3;
                break;
            case MainCanvas.KEY_LEFT:
            case MainCanvas.NUM_4:
                this.action = -1;
                this.action = 2;
                break;
            case MainCanvas.KEY_DOWN:
            case MainCanvas.NUM_8:
                this.action = -1;
                this.action = 1;
                break;
            case MainCanvas.KEY_UP:
            case MainCanvas.NUM_2:
                this.action = -1;
                this.action = 0;
                break;
            case MainCanvas.NUM_0:
                // A bomb needs one in stock. Starting it places the particles and sets burst,
                // which wipes enemy shots and damages enemies each frame. Restarting particleAge
                // lets particles recycle again for 50 frames.
                if (this.bombs > 0) {
                    this.bombs--;
                    this.initParticles();
                    this.burst = true;
                    this.player.showIntro = true;
                    this.particleAge = 0;
                }
                break;
        }
    }

    /**
     * Places the 20 bomb particles for the selected character. For character 0, even indices start
     * along the top edge (x 0 to 175, y -19 to 0) and odd ones along the right edge (x 176 to 195,
     * y 0 to 207), with speedX 8 to 13. For other characters, all particles start below the screen
     * at y 208 to 383, with speedX 0 and speedY -8 to -13.
     */
    public void initParticles() {
        if (ck5 != SplashCanvas.table[5])
            return;

        if (Player2.selectedCharacter == 0) {
            particleSpeed = 8;
            for (int i = 0; i < 20; i++) {
                if (i % 2 == 0) {
                    this.particles[i].x = Math.abs(random.nextInt()) % 176;
                    this.particles[i].y = -(Math.abs(random.nextInt()) % 20);
                } else {
                    this.particles[i].y = Math.abs(random.nextInt()) % 208;
                    this.particles[i].x = Math.abs(random.nextInt()) % 20 + 176;
                }
                this.particles[i].frameIndex = Math.abs(random.nextInt()) % 3;
                this.particles[i].speedX = Math.abs(random.nextInt()) % 6 + particleSpeed;
                // random.nextInt() % 8 lies from -7 to 7, so adding 8 gives 1 to 15, which abs
                // leaves unchanged.
                this.particles[i].speedY = Math.abs(random.nextInt() % 8 + particleSpeed);
            }
        } else {
            for (int i = 0; i < 20; i++) {
                this.particles[i].x = Math.abs(random.nextInt()) % 176;
                this.particles[i].y = Math.abs(random.nextInt()) % 176 + 208;
                this.particles[i].frameIndex = Math.abs(random.nextInt()) % 3;
                this.particles[i].speedX = 0;
                this.particles[i].speedY = -(Math.abs(random.nextInt()) % 6 + particleSpeed);
            }
        }
    }

    /**
     * For character 0, each particle shifts left by speedX + 16 per call, 24 to 29 px. While
     * particleAge is under 50, a particle whose next step would pass the left edge goes back to a
     * top or right start point, so the stream keeps flowing. For other characters, only the
     * respawn at y 213 and a re-rolled speedY of -8 to -22 happen here; this method does not
     * change their y otherwise.
     */
    public void updateParticles() {
        if (ck5 != SplashCanvas.table[5])
            return;

        if (Player2.selectedCharacter == 0) {
            particleSpeed = 8;
            for (int i = 0; i < 20; i++) {
                this.particles[i].x -= this.particles[i].speedX + particleSpeed * 2;
                if (this.particleAge < 50 && this.particles[i].x + this.particles[i].speedX < 0) {
                    if (i % 2 == 0) {
                        this.particles[i].x = Math.abs(random.nextInt()) % 176;
                        this.particles[i].y = -(Math.abs(random.nextInt()) % 20);
                    } else {
                        this.particles[i].y = Math.abs(random.nextInt()) % 208;
                        this.particles[i].x = Math.abs(random.nextInt()) % 20 + 176;
                    }
                    this.particles[i].speedX = Math.abs(random.nextInt()) % 6 + particleSpeed;
                }
            }
        } else {
            for (int i = 0; i < 20; i++) {
                if (this.particleAge < 50) {
                    if (this.particles[i].y - this.particles[i].speedY < 0) {
                        this.particles[i].x = Math.abs(random.nextInt()) % 176;
                        this.particles[i].y = 213;
                    }
                    this.particles[i].speedY = -(Math.abs(random.nextInt()) % 15 + particleSpeed);
                }
            }
        }
    }

    /**
     * Runs the bomb each frame while burst is set. It advances and draws the particles, ages the
     * burst, and from age 6 takes 10 off every active enemy's timer per frame. Because the burst
     * cannot end before age 51, an enemy present the whole time loses at least 460 (frames 6 to
     * 51).
     */
    public void drawBomb(Graphics g) {
        if (ck1 != SplashCanvas.table[1])
            return;

        if (this.burst) {
            this.updateParticles();
            for (int i = 0; i < 20; i++) {
                this.particles[i].drawSuperShot(g);
            }
            ++this.particleAge;
            if (this.particleAge > 50) {
                for (int i = 0; i < 20; i++) {
                    if (Player2.selectedCharacter == 0) {
                        // The loop breaks at the first particle still on screen, so reaching i ==
                        // 19 means all 20 have left and the burst may end.
                        if (this.particles[i].x + this.particles[i].speedX > 0) {
                            break;
                        }
                        if (i == 19) {
                            this.burst = false;
                        }
                    } else {
                        if (this.particles[i].y - this.particles[i].speedY > 0) {
                            break;
                        }
                        if (i == 19) {
                            this.burst = false;
                        }
                    }
                }
            }
            for (int i = 0; i < enemies.size(); i++) {
                Enemy enemy = (Enemy) enemies.elementAt(i);
                if (enemy.active && this.particleAge > 5) {
                    enemy.timer -= 10;
                }
            }
        }
    }

    /**
     * Adds the scripted enemies for the given tick. Levels 1 and 4, 2 and 5, and 3 and 6 each
     * share one script; only the boss added at tick 2030 differs, picked from bosses by the level
     * check. Ticks not listed add nothing.
     */
    public void spawnWave(int time) {
        if (ck2 != SplashCanvas.table[2])
            return;

        // startX is drawn on every call, from 0 to 145. All enemies that use it in one call share
        // the same x, so a tick like 325 on levels 1 and 4 stacks three enemies at one spot.
        int startX = Math.abs(random.nextInt() % 146);
        // The label lets cases in the level 3 and 6 script leave both switches at once with break
        // waves.
        waves: switch (this.level) {
            case 1:
            case 4:
                switch (time) {
                    case 25:
                        enemies.addElement(new Enemy(this, -20, 70, 10, 5, -5, 150, true));
                        enemies.addElement(new Enemy(this, 180, 70, 10, -6, -5, 150, true));
                        break;
                    case 30:
                        enemies.addElement(new Enemy(this, -30, 110, 10, 5, -5, 150, true));
                        enemies.addElement(new Enemy(this, 190, 110, 10, -6, -5, 150, true));
                        break;
                    case 75:
                        enemies.addElement(new Enemy(this, 20, 0, 6, 0, 4, 100, true));
                        enemies.addElement(new Enemy(this, 70, -40, 6, 0, 4, 100, true));
                        enemies.addElement(new Enemy(this, 150, -80, 6, 0, 4, 100, true));
                        break;
                    case 90:
                        enemies.addElement(new Enemy(this, 60, -60, 4, 0, 3, 180, true));
                        enemies.addElement(new Enemy(this, 20, -50, 5, 0, 3, 250, true));
                        enemies.addElement(new Enemy(this, 60, -30, 4, 0, 3, 180, true));
                        break;
                    case 125:
                        enemies.addElement(new Enemy(this, startX, -30, 8, 1, 4, 250, true));
                        enemies.addElement(new Enemy(this, startX, -30, 3, 0, 4, 100, true));
                        break;
                    case 175:
                        enemies.addElement(new Enemy(this, 20, -40, 6, 0, 4, 180, true));
                        enemies.addElement(new Enemy(this, 110, -40, 6, 0, 4, 180, true));
                        break;
                    case 225:
                        // In this script, type 10 enemies come in side pairs starting below the
                        // top edge, from x -20 to -40 and 180 to 200, with fifth arguments 5 and
                        // -6.
                        enemies.addElement(new Enemy(this, -40, 150, 10, 5, -5, 150, true));
                        enemies.addElement(new Enemy(this, 200, 150, 10, -6, -5, 150, true));
                        break;
                    case 275:
                        enemies.addElement(new Enemy(this, 20, -30, 8, 2, 5, 250, true));
                        enemies.addElement(new Enemy(this, 130, -30, 8, -2, 5, 250, true));
                        break;
                    case 325:
                        enemies.addElement(new Enemy(this, startX, -40, 6, 0, 4, 180, true));
                        enemies.addElement(new Enemy(this, startX, -40, 6, 0, 4, 180, true));
                        enemies.addElement(new Enemy(this, startX, -40, 6, 0, 4, 180, true));
                        break;
                    case 375:
                        enemies.addElement(new Enemy(this, 50, -60, 4, 0, 3, 180, true));
                        enemies.addElement(new Enemy(this, 80, -60, 5, 0, 3, 250, true));
                        enemies.addElement(new Enemy(this, 50, -30, 4, 0, 3, 180, true));
                        break;
                    case 425:
                        enemies.addElement(new Enemy(this, startX, -30, 8, 1, 4, 250, true));
                        enemies.addElement(new Enemy(this, -20, -10, 3, 4, 2, 180, true));
                        enemies.addElement(new Enemy(this, 180, -10, 3, -4, 2, 180, true));
                        break;
                    case 475:
                        enemies.addElement(new Enemy(this, -20, -30, 7, 4, 4, 100, true));
                        enemies.addElement(new Enemy(this, 180, -30, 7, -4, 4, 100, true));
                        break;
                    case 525:
                        enemies.addElement(new Enemy(this, -30, 110, 10, 5, -5, 150, true));
                        enemies.addElement(new Enemy(this, 190, 110, 10, -6, -5, 150, true));
                        break;
                    case 575:
                        enemies.addElement(new Enemy(this, 60, -20, 6, 0, 4, 180, true));
                        enemies.addElement(new Enemy(this, 100, -40, 6, 0, 4, 180, true));
                        enemies.addElement(new Enemy(this, 137, -60, 6, 0, 4, 180, true));
                        break;
                    case 625:
                        enemies.addElement(new Enemy(this, 80, -30, 8, 0, 4, 250, true));
                        enemies.addElement(new Enemy(this, 20, -30, 5, 0, 3, 250, true));
                        enemies.addElement(new Enemy(this, 130, -30, 5, 0, 3, 250, true));
                        break;
                    case 675:
                        enemies.addElement(new Enemy(this, -30, -30, 7, 4, 4, 100, true));
                        enemies.addElement(new Enemy(this, 180, -30, 7, -4, 4, 100, true));
                        enemies.addElement(new Enemy(this, 80, -30, 7, 0, 4, 100, true));
                        break;
                    case 725:
                        enemies.addElement(new Enemy(this, -20, 70, 10, 5, -5, 150, true));
                        enemies.addElement(new Enemy(this, 180, 70, 10, -6, -5, 150, true));
                        break;
                    case 775:
                        enemies.addElement(new Enemy(this, 80, -30, 8, 1, 4, 250, true));
                        enemies.addElement(new Enemy(this, 20, -40, 6, 0, 4, 180, true));
                        enemies.addElement(new Enemy(this, 130, -40, 6, 0, 4, 180, true));
                        break;
                    case 825:
                        enemies.addElement(new Enemy(this, 40, -60, 4, 0, 3, 180, true));
                        enemies.addElement(new Enemy(this, 70, -60, 4, 0, 3, 250, true));
                        enemies.addElement(new Enemy(this, 55, -30, 4, 0, 3, 250, true));
                        break;
                    case 875:
                        enemies.addElement(new Enemy(this, -30, -30, 3, 5, 4, 100, true));
                        enemies.addElement(new Enemy(this, 180, -30, 3, -5, 4, 100, true));
                        break;
                    case 925:
                        enemies.addElement(new Enemy(this, 120, -60, 4, 0, 3, 180, true));
                        enemies.addElement(new Enemy(this, 80, -60, 5, 0, 3, 250, true));
                        enemies.addElement(new Enemy(this, 120, -30, 4, 0, 3, 180, true));
                        break;
                    case 975:
                        enemies.addElement(new Enemy(this, -20, -30, 7, 4, 4, 100, true));
                        enemies.addElement(new Enemy(this, 180, -30, 7, -4, 4, 100, true));
                        break;
                    case 1025:
                        enemies.addElement(new Enemy(this, 180, -30, 7, -4, 4, 180, true));
                        enemies.addElement(new Enemy(this, -30, -30, 7, 4, 4, 180, true));
                        enemies.addElement(new Enemy(this, -30, 110, 10, 5, -5, 150, true));
                        enemies.addElement(new Enemy(this, 190, 110, 10, -6, -5, 150, true));
                        break;
                    case 1075:
                        enemies.addElement(new Enemy(this, -30, 110, 10, 5, -5, 150, true));
                        enemies.addElement(new Enemy(this, 190, 110, 10, -6, -5, 150, true));
                        break;
                    case 1125:
                        enemies.addElement(new Enemy(this, 136, 0, 6, 0, 4, 100, true));
                        enemies.addElement(new Enemy(this, 67, -40, 6, 0, 4, 100, true));
                        enemies.addElement(new Enemy(this, 84, -80, 6, 0, 4, 100, true));
                        break;
                    case 1175:
                        enemies.addElement(new Enemy(this, 0, -30, 3, 5, 4, 100, true));
                        enemies.addElement(new Enemy(this, 180, -30, 3, -5, 4, 100, true));
                        break;
                    case 1225:
                        enemies.addElement(new Enemy(this, -20, 70, 10, 5, -5, 150, true));
                        enemies.addElement(new Enemy(this, 180, 70, 10, -6, -5, 150, true));
                        break;
                    case 1275:
                        enemies.addElement(new Enemy(this, -20, -30, 7, 4, 4, 100, true));
                        enemies.addElement(new Enemy(this, 180, -30, 7, -4, 4, 100, true));
                        enemies.addElement(new Enemy(this, 80, -60, 5, 0, 3, 250, true));
                        break;
                    case 1325:
                        // Three type 10 enemies start at y 110, inside the screen, which the wide
                        // cull margin in updateAndDraw allows.
                        enemies.addElement(new Enemy(this, 20, 110, 10, 0, -5, 150, true));
                        enemies.addElement(new Enemy(this, 64, 110, 10, 0, -5, 150, true));
                        enemies.addElement(new Enemy(this, 98, 110, 10, 0, -5, 150, true));
                        break;
                    case 1375:
                        enemies.addElement(new Enemy(this, 85, -60, 4, 0, 3, 250, true));
                        enemies.addElement(new Enemy(this, 55, -45, 4, 0, 3, 180, true));
                        enemies.addElement(new Enemy(this, 85, -30, 4, 0, 3, 180, true));
                        break;
                    case 1425:
                        enemies.addElement(new Enemy(this, -30, -30, 3, 4, 4, 100, true));
                        enemies.addElement(new Enemy(this, 180, -30, 3, -4, 4, 100, true));
                        enemies.addElement(new Enemy(this, 80, -30, 3, 0, 4, 100, true));
                        break;
                    case 1475:
                        enemies.addElement(new Enemy(this, -20, 50, 10, 5, -5, 150, true));
                        enemies.addElement(new Enemy(this, 180, 50, 10, -6, -5, 150, true));
                        break;
                    case 1525:
                        enemies.addElement(new Enemy(this, 12, -40, 6, 0, 4, 100, true));
                        enemies.addElement(new Enemy(this, 65, -80, 6, 0, 4, 100, true));
                        break;
                    case 1535:
                        enemies.addElement(new Enemy(this, 45, -40, 7, 0, 4, 100, true));
                        enemies.addElement(new Enemy(this, 16, -80, 7, 0, 4, 100, true));
                        break;
                    case 1550:
                        enemies.addElement(new Enemy(this, 98, -40, 3, 0, 4, 100, true));
                        enemies.addElement(new Enemy(this, 64, -80, 3, 0, 4, 100, true));
                        break;
                    case 1575:
                        enemies.addElement(new Enemy(this, -20, -30, 7, 4, 4, 100, true));
                        enemies.addElement(new Enemy(this, 180, -30, 7, -4, 4, 100, true));
                        enemies.addElement(new Enemy(this, 80, -30, 8, 0, 5, 100, true));
                        break;
                    case 1675:
                        enemies.addElement(new Enemy(this, -30, -30, 3, 4, 4, 100, true));
                        enemies.addElement(new Enemy(this, 180, -30, 3, -4, 4, 100, true));
                        break;
                    case 1775:
                        enemies.addElement(new Enemy(this, -30, 110, 10, 5, -5, 150, true));
                        enemies.addElement(new Enemy(this, 190, 110, 10, -6, -5, 150, true));
                        enemies.addElement(new Enemy(this, -20, 70, 10, 5, -5, 150, true));
                        enemies.addElement(new Enemy(this, 180, 70, 10, -6, -5, 150, true));
                        enemies.addElement(new Enemy(this, -40, 150, 10, 5, -5, 150, true));
                        enemies.addElement(new Enemy(this, 200, 150, 10, -6, -5, 150, true));
                        break;
                    case 1825:
                        enemies.addElement(new Enemy(this, 20, -60, 5, 0, 3, 250, true));
                        enemies.addElement(new Enemy(this, 80, -60, 5, 0, 3, 250, true));
                        enemies.addElement(new Enemy(this, 130, -60, 5, 0, 3, 250, true));
                        break;
                    case 1875:
                        enemies.addElement(new Enemy(this, 40, -60, 8, 0, 5, 250, true));
                        enemies.addElement(new Enemy(this, 100, -60, 8, 0, 5, 250, true));
                        break;
                    case 1925:
                        enemies.addElement(new Enemy(this, 10, -40, 6, 0, 4, 180, true));
                        enemies.addElement(new Enemy(this, 50, -50, 6, 0, 4, 180, true));
                        enemies.addElement(new Enemy(this, 90, -60, 6, 0, 4, 180, true));
                        break;
                    case 1950:
                        enemies.addElement(new Enemy(this, 20, -60, 6, 0, 4, 180, true));
                        enemies.addElement(new Enemy(this, 60, -40, 6, 0, 4, 180, true));
                        enemies.addElement(new Enemy(this, 100, -30, 6, 0, 4, 180, true));
                        break;
                    case 1975:
                        enemies.addElement(new Enemy(this, 30, -34, 6, 0, 4, 180, true));
                        enemies.addElement(new Enemy(this, 70, -48, 6, 0, 4, 180, true));
                        enemies.addElement(new Enemy(this, 110, -67, 6, 0, 4, 180, true));
                        break;
                    case 2030:
                        if (this.level == 1) {
                            // The instance built in the constructor is added itself, not a new
                            // boss.
                            enemies.addElement(this.bosses[0]);
                        } else {
                            enemies.addElement(this.bosses[3]);
                        }
                        break;
                }
                break;
            case 2:
            case 5:
                switch (time) {
                    case 25:
                        enemies.addElement(new Enemy(this, -40, -20, 7, 3, 4, 120, true));
                        enemies.addElement(new Enemy(this, 200, -20, 7, -4, 4, 120, true));
                        break;
                    case 30:
                        enemies.addElement(new Enemy(this, -30, -40, 7, 3, 4, 120, true));
                        enemies.addElement(new Enemy(this, 190, -40, 7, -4, 4, 120, true));
                        break;
                    case 35:
                        enemies.addElement(new Enemy(this, -20, -60, 7, 3, 4, 120, true));
                        enemies.addElement(new Enemy(this, 180, -60, 7, -4, 4, 120, true));
                        break;
                    case 75:
                        enemies.addElement(new Enemy(this, -60, -20, 3, 3, 4, 120, true));
                        enemies.addElement(new Enemy(this, 220, -20, 3, -4, 4, 120, true));
                        break;
                    case 80:
                        enemies.addElement(new Enemy(this, -40, -40, 3, 3, 4, 120, true));
                        enemies.addElement(new Enemy(this, 200, -40, 3, -4, 4, 120, true));
                        break;
                    case 85:
                        enemies.addElement(new Enemy(this, -20, -60, 3, 3, 4, 120, true));
                        enemies.addElement(new Enemy(this, 180, -60, 3, -4, 4, 120, true));
                        break;
                    case 125:
                        enemies.addElement(new Enemy(this, 120, -60, 4, 0, 3, 180, true));
                        enemies.addElement(new Enemy(this, 80, -60, 5, 0, 3, 250, true));
                        enemies.addElement(new Enemy(this, 120, -30, 4, 0, 3, 180, true));
                        enemies.addElement(new Enemy(this, startX, -40, 9, 0, 4, 180, true));
                        break;
                    case 175:
                        enemies.addElement(new Enemy(this, 20, -30, 8, 0, 5, 250, true));
                        enemies.addElement(new Enemy(this, 80, -30, 8, 0, 3, 250, true));
                        enemies.addElement(new Enemy(this, 140, -30, 8, 0, 5, 250, true));
                        enemies.addElement(new Enemy(this, startX, -40, 9, 0, 4, 180, true));
                        break;
                    case 225:
                        enemies.addElement(new Enemy(this, startX, -60, 7, 0, 4, 180, true));
                        enemies.addElement(new Enemy(this, startX, -40, 9, 0, 4, 180, true));
                        break;
                    case 230:
                        enemies.addElement(new Enemy(this, startX, -60, 8, 0, 4, 180, true));
                        break;
                    case 275:
                        enemies.addElement(new Enemy(this, -30, 100, 10, 5, -5, 150, true));
                        enemies.addElement(new Enemy(this, 190, 100, 10, -6, -5, 150, true));
                        enemies.addElement(new Enemy(this, -20, 60, 10, 5, -5, 150, true));
                        enemies.addElement(new Enemy(this, 180, 60, 10, -6, -5, 150, true));
                        break;
                    case 325:
                        enemies.addElement(new Enemy(this, 20, -60, 7, 0, 4, 180, true));
                        enemies.addElement(new Enemy(this, 100, -60, 7, 0, 4, 180, true));
                        break;
                    case 375:
                        enemies.addElement(new Enemy(this, -40, -20, 7, 3, 4, 180, true));
                        enemies.addElement(new Enemy(this, 200, -20, 7, -4, 4, 180, true));
                        enemies.addElement(new Enemy(this, -30, -40, 7, 3, 4, 180, true));
                        enemies.addElement(new Enemy(this, 190, -40, 7, -4, 4, 180, true));
                        enemies.addElement(new Enemy(this, -20, -60, 7, 3, 4, 180, true));
                        enemies.addElement(new Enemy(this, 180, -60, 7, -4, 4, 180, true));
                        break;
                    case 425:
                        enemies.addElement(new Enemy(this, 20, -60, 4, 0, 3, 180, true));
                        enemies.addElement(new Enemy(this, 50, -60, 5, 0, 3, 250, true));
                        enemies.addElement(new Enemy(this, 20, -30, 4, 0, 3, 180, true));
                        break;
                    case 475:
                        enemies.addElement(new Enemy(this, -30, -30, 7, 3, 4, 100, true));
                        enemies.addElement(new Enemy(this, 80, -30, 8, 0, 3, 250, true));
                        enemies.addElement(new Enemy(this, 180, -30, 7, -3, 4, 100, true));
                        break;
                    case 525:
                        enemies.addElement(new Enemy(this, -60, -20, 3, 3, 4, 180, true));
                        enemies.addElement(new Enemy(this, 220, -20, 3, -4, 4, 180, true));
                        break;
                    case 575:
                        enemies.addElement(new Enemy(this, startX, -60, 5, 0, 3, 250, true));
                        break;
                    case 625:
                        enemies.addElement(new Enemy(this, -30, 100, 10, 5, -5, 150, true));
                        enemies.addElement(new Enemy(this, 190, 100, 10, -6, -5, 150, true));
                        break;
                    case 675:
                        enemies.addElement(new Enemy(this, startX, -30, 7, 0, 4, 100, true));
                        enemies.addElement(new Enemy(this, -30, -30, 7, 3, 4, 100, true));
                        enemies.addElement(new Enemy(this, 180, -30, 7, -3, 4, 100, true));
                        break;
                    case 725:
                        enemies.addElement(new Enemy(this, 46, -60, 3, 0, 4, 180, true));
                        enemies.addElement(new Enemy(this, 98, -60, 3, 0, 4, 180, true));
                        break;
                    case 775:
                        enemies.addElement(new Enemy(this, 60, -60, 4, 0, 3, 180, true));
                        enemies.addElement(new Enemy(this, 20, -50, 5, 0, 3, 250, true));
                        enemies.addElement(new Enemy(this, 60, -30, 4, 0, 3, 180, true));
                        break;
                    case 825:
                        enemies.addElement(new Enemy(this, 20, -40, 6, 0, 4, 180, true));
                        enemies.addElement(new Enemy(this, 70, -40, 6, 0, 4, 180, true));
                        enemies.addElement(new Enemy(this, 110, -40, 6, 0, 4, 180, true));
                        enemies.addElement(new Enemy(this, 150, -40, 6, 0, 4, 180, true));
                        break;
                    case 875:
                        enemies.addElement(new Enemy(this, -40, -40, 8, 5, 5, 250, true));
                        enemies.addElement(new Enemy(this, 180, -35, 8, -3, 5, 250, true));
                        break;
                    case 925:
                        enemies.addElement(new Enemy(this, -30, 110, 10, 5, -5, 150, true));
                        enemies.addElement(new Enemy(this, 190, 110, 10, -6, -5, 150, true));
                        break;
                    case 975:
                        enemies.addElement(new Enemy(this, 85, -60, 4, 0, 3, 250, true));
                        enemies.addElement(new Enemy(this, 55, -30, 4, 0, 3, 180, true));
                        enemies.addElement(new Enemy(this, 85, -30, 4, 0, 3, 180, true));
                        break;
                    case 1025:
                        enemies.addElement(new Enemy(this, -30, 110, 10, 5, -5, 150, true));
                        enemies.addElement(new Enemy(this, 190, 110, 10, -6, -5, 150, true));
                        break;
                    case 1075:
                        enemies.addElement(new Enemy(this, -40, 150, 7, 5, -5, 150, true));
                        enemies.addElement(new Enemy(this, 200, 150, 7, -6, -5, 150, true));
                        break;
                    case 1125:
                        enemies.addElement(new Enemy(this, -30, -30, 7, 3, 4, 100, true));
                        enemies.addElement(new Enemy(this, 80, -30, 8, 0, 3, 250, true));
                        enemies.addElement(new Enemy(this, 180, -30, 7, -3, 4, 100, true));
                        enemies.addElement(new Enemy(this, -40, 150, 3, 3, -5, 150, true));
                        enemies.addElement(new Enemy(this, 180, 150, 3, -3, -5, 150, true));
                        break;
                    case 1225:
                        enemies.addElement(new Enemy(this, 20, -20, 3, 0, 4, 180, true));
                        enemies.addElement(new Enemy(this, 45, -40, 3, 0, 4, 180, true));
                        enemies.addElement(new Enemy(this, 70, -60, 3, 0, 4, 180, true));
                        enemies.addElement(new Enemy(this, 95, -60, 3, 0, 4, 180, true));
                        enemies.addElement(new Enemy(this, 120, -40, 3, 0, 4, 180, true));
                        enemies.addElement(new Enemy(this, 145, -20, 3, 0, 4, 180, true));
                        break;
                    case 1275:
                        enemies.addElement(new Enemy(this, 100, -60, 4, 0, 3, 180, true));
                        enemies.addElement(new Enemy(this, 60, -50, 5, 0, 3, 250, true));
                        enemies.addElement(new Enemy(this, 100, -30, 4, 0, 3, 180, true));
                        break;
                    case 1375:
                        enemies.addElement(new Enemy(this, 20, -15, 5, 0, 3, 250, true));
                        enemies.addElement(new Enemy(this, 70, -45, 5, 0, 3, 250, true));
                        enemies.addElement(new Enemy(this, 110, -46, 5, 0, 3, 250, true));
                        break;
                    case 1425:
                        enemies.addElement(new Enemy(this, -40, 150, 3, 5, -5, 150, true));
                        enemies.addElement(new Enemy(this, 200, 150, 3, -6, -5, 150, true));
                        enemies.addElement(new Enemy(this, startX, -40, 9, 0, 4, 180, true));
                        break;
                    case 1475:
                        enemies.addElement(new Enemy(this, -40, 150, 10, 5, -5, 150, true));
                        enemies.addElement(new Enemy(this, 200, 150, 10, -6, -5, 150, true));
                        enemies.addElement(new Enemy(this, startX, -40, 6, 0, 4, 180, true));
                        break;
                    case 1525:
                        enemies.addElement(new Enemy(this, 20, -60, 6, 0, 4, 180, true));
                        enemies.addElement(new Enemy(this, 60, -40, 6, 0, 4, 180, true));
                        enemies.addElement(new Enemy(this, 100, -30, 6, 0, 4, 180, true));
                        break;
                    case 1625:
                        enemies.addElement(new Enemy(this, 50, -60, 9, 0, 4, 180, true));
                        enemies.addElement(new Enemy(this, 80, -40, 9, 0, 4, 180, true));
                        enemies.addElement(new Enemy(this, 115, -30, 9, 0, 4, 180, true));
                        break;
                    case 1675:
                        enemies.addElement(new Enemy(this, 20, -20, 7, 0, 4, 180, true));
                        enemies.addElement(new Enemy(this, 45, -40, 7, 0, 4, 180, true));
                        enemies.addElement(new Enemy(this, 70, -60, 7, 0, 4, 180, true));
                        enemies.addElement(new Enemy(this, 95, -60, 7, 0, 4, 180, true));
                        enemies.addElement(new Enemy(this, 120, -40, 7, 0, 4, 180, true));
                        enemies.addElement(new Enemy(this, 145, -20, 7, 0, 4, 180, true));
                        break;
                    case 1725:
                        enemies.addElement(new Enemy(this, 40, -60, 4, 0, 3, 180, true));
                        enemies.addElement(new Enemy(this, 70, -60, 4, 0, 3, 250, true));
                        enemies.addElement(new Enemy(this, 100, -60, 4, 0, 3, 250, true));
                        enemies.addElement(new Enemy(this, 55, -30, 4, 0, 3, 180, true));
                        enemies.addElement(new Enemy(this, 85, -30, 4, 0, 3, 180, true));
                        break;
                    case 1775:
                        enemies.addElement(new Enemy(this, -30, 110, 10, 5, -5, 150, true));
                        enemies.addElement(new Enemy(this, 190, 110, 10, -6, -5, 150, true));
                        enemies.addElement(new Enemy(this, -20, 70, 10, 5, -5, 150, true));
                        enemies.addElement(new Enemy(this, 180, 70, 10, -6, -5, 150, true));
                        enemies.addElement(new Enemy(this, -40, 150, 10, 5, -5, 150, true));
                        enemies.addElement(new Enemy(this, 200, 150, 10, -6, -5, 150, true));
                        break;
                    case 1825:
                        enemies.addElement(new Enemy(this, 40, -30, 8, 0, 5, 250, true));
                        enemies.addElement(new Enemy(this, 120, -46, 8, 0, 5, 250, true));
                        enemies.addElement(new Enemy(this, 80, -15, 5, 0, 3, 250, true));
                        enemies.addElement(new Enemy(this, startX, -40, 9, 0, 4, 180, true));
                        break;
                    // From tick 1900 to 1945, a type 6 and a type 9 alternate every 2 or 3 ticks,
                    // each at a newly drawn startX.
                    case 1900:
                        enemies.addElement(new Enemy(this, startX, -40, 6, 0, 4, 180, true));
                        break;
                    case 1902:
                        enemies.addElement(new Enemy(this, startX, -40, 9, 0, 4, 180, true));
                        break;
                    case 1905:
                        enemies.addElement(new Enemy(this, startX, -40, 6, 0, 4, 180, true));
                        break;
                    case 1907:
                        enemies.addElement(new Enemy(this, startX, -40, 9, 0, 4, 180, true));
                        break;
                    case 1910:
                        enemies.addElement(new Enemy(this, startX, -40, 6, 0, 4, 180, true));
                        break;
                    case 1912:
                        enemies.addElement(new Enemy(this, startX, -40, 9, 0, 4, 180, true));
                        break;
                    case 1915:
                        enemies.addElement(new Enemy(this, startX, -40, 6, 0, 4, 180, true));
                        break;
                    case 1917:
                        enemies.addElement(new Enemy(this, startX, -40, 9, 0, 4, 180, true));
                        break;
                    case 1925:
                        enemies.addElement(new Enemy(this, startX, -40, 6, 0, 4, 180, true));
                        break;
                    case 1927:
                        enemies.addElement(new Enemy(this, startX, -40, 9, 0, 4, 180, true));
                        break;
                    case 1930:
                        enemies.addElement(new Enemy(this, startX, -40, 6, 0, 4, 180, true));
                        break;
                    case 1932:
                        enemies.addElement(new Enemy(this, startX, -40, 9, 0, 4, 180, true));
                        break;
                    case 1935:
                        enemies.addElement(new Enemy(this, startX, -40, 6, 0, 4, 180, true));
                        break;
                    case 1937:
                        enemies.addElement(new Enemy(this, startX, -40, 9, 0, 4, 180, true));
                        break;
                    case 1940:
                        enemies.addElement(new Enemy(this, startX, -40, 6, 0, 4, 180, true));
                        break;
                    case 1942:
                        enemies.addElement(new Enemy(this, startX, -40, 9, 0, 4, 180, true));
                        break;
                    case 1945:
                        enemies.addElement(new Enemy(this, startX, -40, 6, 0, 4, 180, true));
                        break;
                    case 2030:
                        if (this.level == 2) {
                            // Level 2 gets bosses[1] and level 5 bosses[4], the type 11 bosses.
                            enemies.addElement(this.bosses[1]);
                        } else {
                            enemies.addElement(this.bosses[4]);
                        }
                        break;
                }
                break;
            case 3:
            case 6:
                // only ticks 25 and 75 fall through to the extra row added below the inner switch
                switch (time) {
                    case 25:
                        enemies.addElement(new Enemy(this, 80, -30, 8, 0, 5, 250, true));
                        enemies.addElement(new Enemy(this, -30, -30, 7, 4, 4, 100, true));
                        enemies.addElement(new Enemy(this, 180, -30, 7, -4, 4, 100, true));
                        break;
                    case 75:
                        break;
                    case 90:
                        enemies.addElement(new Enemy(this, 20, -20, 7, 0, 4, 180, true));
                        enemies.addElement(new Enemy(this, 145, -20, 7, 0, 4, 180, true));
                        break waves;
                    case 95:
                        enemies.addElement(new Enemy(this, 70, -60, 7, 0, 4, 180, true));
                        enemies.addElement(new Enemy(this, 95, -60, 7, 0, 4, 180, true));
                        break waves;
                    case 100:
                        enemies.addElement(new Enemy(this, 45, -40, 7, 0, 4, 180, true));
                        enemies.addElement(new Enemy(this, 120, -40, 7, 0, 4, 180, true));
                        break waves;
                    case 125:
                        enemies.addElement(new Enemy(this, 20, -60, 4, 0, 3, 180, true));
                        enemies.addElement(new Enemy(this, 50, -60, 5, 0, 3, 250, true));
                        enemies.addElement(new Enemy(this, 20, -30, 4, 0, 3, 180, true));
                        break waves;
                    case 175:
                        enemies.addElement(new Enemy(this, -40, -10, 7, 4, 2, 180, true));
                        enemies.addElement(new Enemy(this, 180, -10, 7, -4, 2, 180, true));
                        enemies.addElement(new Enemy(this, 30, -30, 8, 2, 4, 250, true));
                        break waves;
                    case 225:
                        enemies.addElement(new Enemy(this, startX, -30, 8, 0, 4, 250, true));
                        enemies.addElement(new Enemy(this, -40, -20, 7, 3, 4, 180, true));
                        enemies.addElement(new Enemy(this, 200, -20, 7, -4, 4, 180, true));
                        break waves;
                    case 275:
                        enemies.addElement(new Enemy(this, 180, -30, 7, -4, 4, 180, true));
                        enemies.addElement(new Enemy(this, -30, -30, 7, 4, 4, 180, true));
                        break waves;
                    case 325:
                        enemies.addElement(new Enemy(this, startX, -30, 6, 0, 4, 80, true));
                        enemies.addElement(new Enemy(this, startX, -30, 8, 0, 4, 250, true));
                        break waves;
                    case 375:
                        enemies.addElement(new Enemy(this, 70, -60, 4, 0, 3, 250, true));
                        enemies.addElement(new Enemy(this, 55, -30, 4, 0, 3, 180, true));
                        enemies.addElement(new Enemy(this, 85, -30, 4, 0, 3, 180, true));
                        break waves;
                    case 425:
                        enemies.addElement(new Enemy(this, startX, -30, 7, 0, 4, 100, true));
                        enemies.addElement(new Enemy(this, -30, -30, 7, 3, 4, 100, true));
                        enemies.addElement(new Enemy(this, 180, -30, 7, -3, 4, 100, true));
                        break waves;
                    case 475:
                        enemies.addElement(new Enemy(this, startX, -30, 5, 0, 4, 100, true));
                        break waves;
                    case 525:
                        enemies.addElement(new Enemy(this, startX, -30, 5, 0, 4, 100, true));
                        break waves;
                    case 575:
                        enemies.addElement(new Enemy(this, startX, -30, 5, 0, 4, 100, true));
                        enemies.addElement(new Enemy(this, startX, -30, 8, 1, 4, 250, true));
                        break waves;
                    case 625:
                        enemies.addElement(new Enemy(this, 40, -60, 4, 0, 3, 180, true));
                        enemies.addElement(new Enemy(this, 70, -60, 4, 0, 3, 250, true));
                        enemies.addElement(new Enemy(this, 55, -30, 4, 0, 3, 250, true));
                        break waves;
                    case 675:
                        enemies.addElement(new Enemy(this, startX, -30, 8, 1, 4, 250, true));
                        break waves;
                    case 725:
                        enemies.addElement(new Enemy(this, -30, -30, 7, 3, 4, 100, true));
                        enemies.addElement(new Enemy(this, 180, -30, 7, -3, 4, 100, true));
                        break waves;
                    case 775:
                        enemies.addElement(new Enemy(this, 20, -40, 6, 0, 4, 180, true));
                        enemies.addElement(new Enemy(this, 80, -40, 6, 0, 4, 180, true));
                        enemies.addElement(new Enemy(this, 100, -40, 6, 0, 4, 180, true));
                        break waves;
                    case 825:
                        enemies.addElement(new Enemy(this, 60, -60, 4, 0, 3, 180, true));
                        enemies.addElement(new Enemy(this, 20, -50, 5, 0, 3, 250, true));
                        enemies.addElement(new Enemy(this, 60, -30, 4, 0, 3, 180, true));
                        break waves;
                    case 925:
                        enemies.addElement(new Enemy(this, -30, -30, 7, 3, 4, 100, true));
                        enemies.addElement(new Enemy(this, 180, -30, 7, -3, 4, 100, true));
                        break waves;
                    case 975:
                        enemies.addElement(new Enemy(this, 85, -60, 4, 0, 3, 250, true));
                        enemies.addElement(new Enemy(this, 55, -30, 4, 0, 3, 180, true));
                        enemies.addElement(new Enemy(this, 85, -30, 4, 0, 3, 180, true));
                        break waves;
                    case 1025:
                        enemies.addElement(new Enemy(this, startX, -30, 6, 0, 4, 100, true));
                        break waves;
                    case 1075:
                        enemies.addElement(new Enemy(this, -30, -30, 7, 4, 4, 100, true));
                        enemies.addElement(new Enemy(this, 180, -30, 7, -4, 4, 100, true));
                        enemies.addElement(new Enemy(this, 80, -30, 7, 0, 4, 100, true));
                        break waves;
                    case 1175:
                        enemies.addElement(new Enemy(this, startX, -30, 8, 1, 4, 250, true));
                        enemies.addElement(new Enemy(this, startX, -30, 7, 0, 4, 100, true));
                        break waves;
                    case 1225:
                        enemies.addElement(new Enemy(this, 20, -40, 6, 0, 4, 180, true));
                        enemies.addElement(new Enemy(this, 70, -40, 6, 0, 4, 180, true));
                        enemies.addElement(new Enemy(this, 110, -40, 6, 0, 4, 180, true));
                        enemies.addElement(new Enemy(this, 150, -40, 6, 0, 4, 180, true));
                        break waves;
                    case 1325:
                        enemies.addElement(new Enemy(this, -30, -30, 7, 3, 4, 100, true));
                        enemies.addElement(new Enemy(this, 180, -30, 7, -3, 4, 100, true));
                        break waves;
                    case 1375:
                        enemies.addElement(new Enemy(this, 70, -60, 4, 0, 3, 250, true));
                        enemies.addElement(new Enemy(this, 55, -30, 4, 0, 3, 180, true));
                        enemies.addElement(new Enemy(this, 85, -30, 4, 0, 3, 180, true));
                        break waves;
                    case 1475:
                        enemies.addElement(new Enemy(this, -30, -30, 7, 3, 4, 100, true));
                        enemies.addElement(new Enemy(this, 80, -30, 8, 0, 3, 250, true));
                        enemies.addElement(new Enemy(this, 180, -30, 7, -3, 4, 100, true));
                        break waves;
                    case 1525:
                        enemies.addElement(new Enemy(this, 20, -40, 6, 0, 4, 180, true));
                        enemies.addElement(new Enemy(this, 110, -40, 6, 0, 4, 180, true));
                        break waves;
                    case 1575:
                        enemies.addElement(new Enemy(this, 70, -40, 6, 0, 4, 180, true));
                        break waves;
                    case 1625:
                        enemies.addElement(new Enemy(this, 60, -60, 4, 0, 3, 180, true));
                        enemies.addElement(new Enemy(this, 20, -50, 5, 0, 3, 250, true));
                        enemies.addElement(new Enemy(this, 60, -30, 4, 0, 3, 180, true));
                        break waves;
                    case 1675:
                        enemies.addElement(new Enemy(this, -30, -30, 7, 3, 4, 100, true));
                        enemies.addElement(new Enemy(this, 180, -30, 7, -3, 4, 100, true));
                        break waves;
                    case 1725:
                        enemies.addElement(new Enemy(this, 20, -30, 8, 0, 5, 250, true));
                        enemies.addElement(new Enemy(this, 80, -30, 8, 0, 3, 250, true));
                        enemies.addElement(new Enemy(this, 140, -30, 8, 0, 5, 250, true));
                        break waves;
                    case 1825:
                        enemies.addElement(new Enemy(this, 20, -40, 6, 0, 4, 180, true));
                        enemies.addElement(new Enemy(this, 70, -40, 6, 0, 4, 180, true));
                        enemies.addElement(new Enemy(this, 110, -40, 6, 0, 4, 180, true));
                        enemies.addElement(new Enemy(this, 150, -40, 6, 0, 4, 180, true));
                        break waves;
                    case 1875:
                        enemies.addElement(new Enemy(this, -30, -30, 7, 5, 4, 100, true));
                        enemies.addElement(new Enemy(this, 180, -30, 7, -5, 4, 100, true));
                        break waves;
                    case 1925:
                        enemies.addElement(new Enemy(this, 40, -60, 4, 0, 3, 180, true));
                        enemies.addElement(new Enemy(this, 70, -60, 4, 0, 3, 250, true));
                        enemies.addElement(new Enemy(this, 100, -60, 4, 0, 3, 250, true));
                        enemies.addElement(new Enemy(this, 55, -30, 4, 0, 3, 180, true));
                        enemies.addElement(new Enemy(this, 85, -30, 4, 0, 3, 180, true));
                        break waves;
                    case 2030:
                        if (this.level == 3) {
                            // Level 3 gets bosses[2] and level 6 bosses[5], the type 12 bosses.
                            enemies.addElement(this.bosses[2]);
                        } else {
                            enemies.addElement(this.bosses[5]);
                        }
                        break waves;
                    default:
                        break waves;
                }
                // Type 6 enemies at x 20, 80 and 100, so tick 25 adds six enemies in all and tick
                // 75 adds three.
                enemies.addElement(new Enemy(this, 20, -40, 6, 0, 4, 180, true));
                enemies.addElement(new Enemy(this, 80, -40, 6, 0, 4, 180, true));
                enemies.addElement(new Enemy(this, 100, -40, 6, 0, 4, 180, true));
                break;
        }
    }

    /**
     * Draws a four-frame 32 by 64 shield strip at sceneX + 12 while superMode is on, advancing one
     * frame per call. Character 0 draws it 10 px lower than the others, at sceneY + 3 versus
     * sceneY - 7.
     */
    private void drawShield(Graphics g) {
        if (ck7 != SplashCanvas.table[7])
            return;

        if (this.shieldImage == null) {
            this.shieldImage = MainCanvas.loadImage("fanghu");
        }
        Image image = this.shieldImage;
        int drawX = this.player.sceneX + 9+ 3;
        MainCanvas.drawImageRegion(g, image, drawX, Player2.selectedCharacter == 0 ? this.player.sceneY + 10 - 7 : this.player.sceneY + 10 - 17, 0 + this.shieldFrame * 32, 0, 32, 64);
        ++this.shieldFrame;
        if (this.shieldFrame >= 4) {
            this.shieldFrame = 0;
        }
    }

    /**
     * Rectangle overlap test with inclusive edges, so rectangles that only touch still count. For
     * example, (0, 0, 10, 10) and (10, 0, 5, 5) give 0 <= 15 and 10 <= 10 with the y ranges
     * overlapping, so the result is true. When the ck0 check fails it returns false, which turns
     * off every collision and pickup test in the scene.
     */
    public static boolean intersects(int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2) {
        if (ck0 != SplashCanvas.table[0])
            return false;

        return x1 <= x2 + w2 && x2 <= x1 + w1 && y1 <= y2 + h2 && y2 <= y1 + h1;
    }

    /**
     * While autoFire is on, adds extra shots every 3 ticks on top of updatePlayer's volleys every
     * 4 ticks, so both fire on ticks divisible by 12. It then draws the body, only on even ticks
     * while cooldown is 3 or less, which makes the player blink for four frames after damage.
     */
    public void fireShots(Graphics g) {
        if (ck6 != SplashCanvas.table[6])
            return;

        if (this.autoFire && this.tick % 3 == 0) {
            if (!this.player.flipped) {
                // Shots start from the scene point: at x + 7 and x + 24 when unflipped and at x +
                // 10 when flipped, all with the same -12 as the volleys.
                playerShots.addElement(new Projectile(this.player.sceneX + 7, this.player.sceneY, 5, 0, -12, true));
                playerShots.addElement(new Projectile(this.player.sceneX + 7 + 17, this.player.sceneY, 5, 0, -12, true));
            } else {
                playerShots.addElement(new Projectile(this.player.sceneX + 10, this.player.sceneY, 4, 0, -12, true));
            }
        }
        if (this.cooldown > 3) {
            this.player.drawBody(g);
        } else if (this.tick % 2 == 0) {
            this.player.drawBody(g);
        }
    }

    /**
     * Steers the player's two points. posX and posY anchor the box that enemy shots and pickups
     * test. sceneX and sceneY anchor the sprite, the shots and the 55 by 48 attack box. Normally
     * posX = sceneX + 13 and posY = sceneY + 5. In the flipped state the points separate: five
     * scripted steps lift the scene point 80 px, then the points are drawn back together.
     */
    public void updatePlayer(Graphics g) {
        if (ck4 != SplashCanvas.table[4])
            return;

        // Rejoin: once the 35 by 34 box at the scene point overlaps the player box, both flags
        // clear. posX moves 5 right, sceneY moves 21 down, and sceneX is set 13 px left of posX,
        // the inverse of the normal link below.
        if (this.attackFrame > 5 && intersects(this.player.sceneX, this.player.sceneY, 35, 34, this.player.posX, this.player.posY, 19, 24)) {
            this.player.flipped = false;
            this.player.paused = false;
            this.attackFrame = 0;
            this.player.posX += 5;
            this.player.frameIndex = 7;
            this.player.sceneY += 21;
            this.player.sceneX = this.player.posX - 13;
        }
        if (this.player.paused) {
            if (intersects(this.player.sceneX, this.player.sceneY, 35, 34, this.player.posX, this.player.posY, 19, 24)) {
                // Both x positions are printed to standard output each time a paused rejoin
                // happens.
                System.out.println(new StringBuffer().append("dragonX=").append(this.player.sceneX).toString());
                System.out.println(new StringBuffer().append("roleX=").append(this.player.posX).toString());
                this.player.flipped = false;
                this.player.paused = false;
                this.attackFrame = 0;
                this.player.posX += 5;
                this.player.frameIndex = 7;
                this.player.sceneY += 21;
                this.player.sceneX = this.player.posX - 13;
            }
            // While paused, the scene point moves each frame by the step Projectile.computeStep
            // returns for the player point with 5 as the last argument, until the overlap test
            // above rejoins them.
            int[] step = Projectile.computeStep(this.player.sceneX, this.player.sceneY, this.player.posX, this.player.posY, 5);
            this.player.sceneX += step[0];
            this.player.sceneY += step[1];
        }
        if (this.player.flipped) {
            ++this.attackFrame;
            // Steps 1 to 4 each lift sceneY by 20, 80 in all, while drawing attack sprites; step 5
            // only draws. checkShotHits applies melee damage during exactly these five steps.
            switch (this.attackFrame) {
                case 1:
                    this.player.posX += 2;
                    this.player.drawSprite14(g);
                    this.player.sceneY -= 20;
                    break;
                case 2:
                    this.player.drawSprite14(g);
                    this.player.sceneY -= 20;
                    break;
                case 3:
                case 4:
                    this.player.drawSprite15(g);
                    this.player.sceneY -= 20;
                    break;
                case 5:
                    this.player.drawSprite16(g);
                    break;
            }
        }
        // Outside the five steps the player is drawn normally. When unflipped, posX and posY are
        // first recomputed from the scene point, so anything that moved sceneX this frame, such as
        // a contact push, also moves the hit box.
        if (this.attackFrame < 1 || this.attackFrame > 5) {
            if (!this.player.flipped) {
                this.player.posX = this.player.sceneX + 13;
                this.player.posY = this.player.sceneY + 5;
            }
            this.player.updateAndDraw(g);
        }
        // Every 4 ticks with autoFire, a volley is added based on character and power, starting at
        // sceneX + 19 plus a per-case offset. For example, character 0 at power 2 with sceneX 50
        // fires at x 89, 69 and 49. At power 0 the centre shot uses 3 instead of power as its
        // third argument, and at power 3 the outer two shots get sideways values 3 and -3.
        if (this.autoFire && this.tick % 4 == 0) {
            switch (Player2.selectedCharacter) {
                case 0:
                    switch (this.power) {
                        case 0: {
                            int offset = 6;
                            playerShots.addElement(new Projectile(this.player.sceneX + 19 + offset + 20, this.player.sceneY, this.power, 0, -12, true));
                            playerShots.addElement(new Projectile(this.player.sceneX + 19 + offset - 5, this.player.sceneY, 3, 0, -12, true));
                            playerShots.addElement(new Projectile(this.player.sceneX + 19 + offset - 20, this.player.sceneY, this.power, 0, -12, true));
                            break;
                        }
                        case 1: {
                            int offset = 2;
                            playerShots.addElement(new Projectile(this.player.sceneX + 19 + offset + 15, this.player.sceneY, this.power, 0, -12, true));
                            playerShots.addElement(new Projectile(this.player.sceneX + 19 + offset - 15, this.player.sceneY, this.power, 0, -12, true));
                            break;
                        }
                        case 2: {
                            int offset = 0;
                            playerShots.addElement(new Projectile(this.player.sceneX + 19 + offset + 20, this.player.sceneY, this.power, 0, -12, true));
                            playerShots.addElement(new Projectile(this.player.sceneX + 19 + offset, this.player.sceneY, this.power, 0, -12, true));
                            playerShots.addElement(new Projectile(this.player.sceneX + 19 + offset - 20, this.player.sceneY, this.power, 0, -12, true));
                            break;
                        }
                        case 3: {
                            int offset = 0;
                            playerShots.addElement(new Projectile(this.player.sceneX + 19 + offset + 5, this.player.sceneY, this.power, 0, -12, true));
                            playerShots.addElement(new Projectile(this.player.sceneX + 19 + offset - 5, this.player.sceneY, this.power, 0, -12, true));
                            playerShots.addElement(new Projectile(this.player.sceneX + 19 + offset + 15, this.player.sceneY, this.power, 3, -12, true));
                            playerShots.addElement(new Projectile(this.player.sceneX + 19 + offset - 15, this.player.sceneY, this.power, -3, -12, true));
                            break;
                        }
                    }
                    break;
                case 1:
                    switch (this.power) {
                        case 0: {
                            int offset = 7;
                            playerShots.addElement(new Projectile(this.player.sceneX + 19 + offset + 20, this.player.sceneY, this.power, 0, -12, true));
                            playerShots.addElement(new Projectile(this.player.sceneX + 19 + offset - 5, this.player.sceneY, 3, 0, -12, true));
                            playerShots.addElement(new Projectile(this.player.sceneX + 19 + offset - 20, this.player.sceneY, this.power, 0, -12, true));
                            break;
                        }
                        case 1: {
                            int offset = 5;
                            playerShots.addElement(new Projectile(this.player.sceneX + 19 + offset + 15, this.player.sceneY, this.power, 0, -12, true));
                            playerShots.addElement(new Projectile(this.player.sceneX + 19 + offset - 15, this.player.sceneY, this.power, 0, -12, true));
                            break;
                        }
                        case 2: {
                            int offset = 3;
                            playerShots.addElement(new Projectile(this.player.sceneX + 19 + offset + 20, this.player.sceneY, this.power, 0, -12, true));
                            playerShots.addElement(new Projectile(this.player.sceneX + 19 + offset, this.player.sceneY, this.power, 0, -12, true));
                            playerShots.addElement(new Projectile(this.player.sceneX + 19 + offset - 20, this.player.sceneY, this.power, 0, -12, true));
                            break;
                        }
                        case 3: {
                            int offset = -2;
                            playerShots.addElement(new Projectile(this.player.sceneX + 19 + offset + 5, this.player.sceneY, this.power, 0, -12, true));
                            playerShots.addElement(new Projectile(this.player.sceneX + 19 + offset - 5, this.player.sceneY, this.power, 0, -12, true));
                            playerShots.addElement(new Projectile(this.player.sceneX + 19 + offset + 15, this.player.sceneY, this.power, 3, -12, true));
                            playerShots.addElement(new Projectile(this.player.sceneX + 19 + offset - 15, this.player.sceneY, this.power, -3, -12, true));
                            break;
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Draws a non-negative value with digits cut from a strip image ten digits wide, aligned left,
     * centred or right for align 4, 1 or 8 (Graphics LEFT, HCENTER, RIGHT). A null graphics or
     * image throws NullPointerException; a negative value or any other align throws
     * IllegalArgumentException.
     */
    public void drawNumber(Graphics g, Image image, int value, int x, int y, int align, int spacing) {
        if (ck4 != SplashCanvas.table[4])
            return;

        if (g == null || image == null) {
            throw new NullPointerException();
        }
        if (value < 0 || align != 4 && align != 1 && align != 8) {
            throw new IllegalArgumentException();
        }
        int digitCount = 0;
        int[] digits = new int[10];
        // The do-while collects digits least significant first and always yields at least one, so
        // 0 draws a single 0. Ten slots hold every digit of any non-negative int.
        do {
            digits[digitCount++] = value % 10;
        } while ((value /= 10) > 0);
        int digitWidth = image.getWidth() / 10;
        int height = image.getHeight();
        switch (align) {
            case 1:
                // For example, value 305 with a 100 px image (digitWidth 10) and spacing 2:
                // centring shifts x left by 3 * 12 / 2 = 18, and right alignment shifts it by 36.
                x -= digitCount * (digitWidth + spacing) / 2;
                break;
            case 8:
                x -= digitCount * (digitWidth + spacing);
                break;
        }
        // Digits are drawn from the most significant down, each cut at digit * digitWidth in the
        // strip, with x advancing by digitWidth + spacing.
        for (int index = digitCount - 1; index >= 0; --index) {
            MainCanvas.drawImageRegion(g, image, x, y, digits[index] * digitWidth, 0, digitWidth, height);
            x += spacing + digitWidth;
        }
    }
}
