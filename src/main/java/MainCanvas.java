/*
 * Runs the game's front end as one state machine keyed on the static screenState. paint draws the
 * screen for the current state and keyPressed moves between states, while several draw methods
 * switch state themselves once their frame counters run out, so each paint is both one animation
 * step and one tick of timing. The usual path is the logo screens, the title and main menu, role
 * selection, the level-number screen, an opening reveal over the frozen level, then play. Images
 * and particleList are static and filled by the static initializer, and transitionCounter is
 * shared by the opening reveal, the level-clear sequence and the game-over sequence, each of which
 * sets it back to zero when done. The GameScene in scene is replaced with a fresh one between
 * levels and on returning to the menu, with chosen values copied across.
 */
import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;
import com.nokia.mid.ui.FullCanvas;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * FullCanvas is the Nokia full-screen canvas, so the soft keys reach keyPressed as key codes
 * instead of being taken for commands.
 */
public class MainCanvas extends FullCanvas {
    /**
     * Most methods use the literals 176 and 208 directly, and 88 and 104 (the screen centre) as
     * anchor points, so changing these constants alone does not resize the layout.
     */
    public static final int SCREEN_WIDTH = 176; // 画布宽度
    public static final int SCREEN_HEIGHT = 208; // 画布高度
    protected static final Font FONT_BODY; // 正文字体
    protected static final Font FONT_TITLE; // 标题字体
    protected static final Font FONT_SMALL;
    /**
     * Soft and navigation keys arrive as these negative codes, and keyPressed compares raw key
     * codes against them without mapping through game actions.
     */
    public static final int KEY_UP = -1;
    public static final int KEY_DOWN = -2;
    public static final int KEY_LEFT = -3;
    public static final int KEY_RIGHT = -4;
    public static final int KEY_FIRE = -5;
    public static final int KEY_SOFT_LEFT = -6;
    public static final int KEY_SOFT_RIGHT = -7;
    /**
     * NUM_0 to NUM_9 equal the character codes of '0' to '9'. drawLogo sends NUM_0 to keyPressed
     * to advance a logo screen without a real key press.
     */
    public static final int NUM_0 = 48;
    public static final int NUM_1 = 49;
    public static final int NUM_2 = 50;
    public static final int NUM_3 = 51;
    public static final int NUM_4 = 52;
    public static final int NUM_5 = 53;
    public static final int NUM_6 = 54;
    public static final int NUM_7 = 55;
    public static final int NUM_8 = 56;
    public static final int NUM_9 = 57;
    /**
     * The four logo states are negative, and paint maps them to drawLogo arguments 1 to 4. paint
     * and keyPressed have no case for STATE_RESERVED_1, STATE_RESERVED_12 or STATE_RESERVED_13, so
     * in those states nothing is drawn and keys are ignored.
     */
    protected static final int STATE_LOGO_MOTION = -3;
    protected static final int STATE_LOGO_SP = -2;
    protected static final int STATE_LOGO_SINA = -1;
    protected static final int STATE_LOGO_SINA2 = 0;
    protected static final int STATE_RESERVED_1 = 1;
    protected static final int STATE_MAIN_MENU = 2;
    protected static final int STATE_GAME_MENU = 3;
    protected static final int STATE_SETTINGS = 4;
    protected static final int STATE_HELP = 5;
    protected static final int STATE_ABOUT = 6;
    protected static final int STATE_ROLE_SELECT = 7;
    protected static final int STATE_LEVEL_START = 8;
    protected static final int STATE_PLAYING = 9;
    protected static final int STATE_PAUSED = 11;
    protected static final int STATE_RESERVED_12 = 12;
    protected static final int STATE_RESERVED_13 = 13;
    protected static final int STATE_LEVEL_INTRO = 14;
    protected static final int STATE_SOUND_APPLY = 15;
    protected static final int STATE_CREDITS = 16;
    /**
     * Always non-null after construction, because every place that drops the scene assigns a new
     * GameScene on the next line. This matters because keyReleased calls into it in any state.
     */
    GameScene scene; // 当前关卡的游戏场景
    Player2 menu;
    MusicPlayer soundController; // 音乐播放器
    /**
     * Read by paint and keyPressed to choose behaviour. It is written by keyPressed, by hideNotify
     * and by draw methods when their sequences finish, and the static initializer starts it at
     * STATE_LOGO_MOTION.
     */
    public static int screenState; // 当前屏幕状态(标题/主菜单/游戏/暂停/帮助等)
    Image logoImage;
    Image tempImage;
    Image overlayImage;
    static Image backgroundImage; // 主背景图
    static Image characterImage; // 标题动画角色图
    static Image promptImage; // 标题画面闪烁提示图
    static Image menuPanelImage; // 主菜单面板图
    static Image menuCharImage; // 菜单项文字图
    static Image menuSelectImage1; // 菜单选择框图1
    static Image menuSelectImage2; // 菜单选择框图2
    static Image menuBackImage; // 返回按钮图
    int unusedCounter;
    int animFrame;
    /**
     * Index into the three intro offset tables. drawTitleAnim pins it at the last index, 21, once
     * the slide-in is done.
     */
    int introFrame;
    int promptFrame;
    /**
     * Set once the intro reaches its last frame. Until then keyPressed ignores keys on the main
     * menu.
     */
    boolean introDone;
    int[] yujieOffsetsX;
    int[] littleGirlOffsetsX;
    int[] characterOffsetsX;
    /**
     * The first key on the title screen after the intro only sets this, so that press never also
     * selects a menu item.
     */
    boolean menuOpened;
    int menuAnimFrame;
    /**
     * Ranges over 0..4. It indexes menuRegions for the label drawn and picks the action in
     * keyPressed.
     */
    int menuCursor;
    int[][] menuRegions; // 主菜单文字区域坐标
    int menuShakeFrame;
    int soundTimer;
    int[][] gameMenuRegions; // 游戏中菜单文字区域坐标
    int gameMenuCursor;
    /**
     * Counts paints of the current logo. keyPressed resets it to 0 on each logo change, which
     * restarts the 11-paint display in drawLogo.
     */
    int loadingCounter;
    static Image selectImage1; // 角色选择背景1
    static Image selectImage2; // 角色选择背景2
    static Image selectName1Image; // 角色选择名称1
    static Image selectName2Image; // 角色选择名称2
    static Image effectImage1; // 角色选择特效1
    static Image effectImage2; // 角色选择特效2
    static Image arrowImage; // 箭头图
    static Image dragon1Image;
    static Image dragon2Image;
    static Image littleGirlImage; // 小萝莉图
    static Image yujieImage;
    /**
     * Each element is an int[5] built by addParticle. Index 2 is the age that drawParticles
     * advances, and a particle is removed when its age reaches 17.
     */
    public static Vector particleList;
    /**
     * 0 means sound on: drawSettings shows the on label for 0, and leaving pause restarts music
     * only when it is 0.
     */
    int soundOn;
    int[][] roleRegions; // 角色选择区域坐标
    /**
     * Only the length (2) is used, as the number of roles selectedRole wraps over.
     */
    String[] roleNames; // 角色选择名称
    /**
     * Either 0 or 1. It picks the role screen and dragon shown, is passed to loadCharacter for
     * every new scene, and is reset to 0 whenever play ends and the menu returns.
     */
    int selectedRole;
    int[] roleBobOffsets; // 角色上下浮动偏移
    int[] arrowOffsets; // 箭头左右偏移
    int[][] helpRegions;
    int roleAnimFrame;
    int particleTimer;
    /**
     * Ranges over 0..3 and picks a 28-pixel-wide column of effectImage2 on role 1's screen.
     */
    int dragonFrame;
    int arrowFrame;
    /**
     * Shared by both dragon animations and cycles 0..7.
     */
    int dragonAnimFrame;
    int unusedCounter2;
    int unusedField;
    Image loadedImage;
    int unusedCounter3;
    int[] frameSequence;
    boolean blinkToggle; // 每次绘制时翻转
    boolean paused;
    /**
     * Counts paints of the level-number screen. drawLevelIntro resets it to 0 on the second paint.
     */
    int fadeCounter;
    /**
     * Shared by fadeOutScreen, drawLevelTransition and drawGameOver. Each sequence assumes it
     * starts at 0 and sets it back to 0 when it ends. Leaving a game through the in-game menu also
     * clears it, so the next sequence starts from 0.
     */
    static int transitionCounter;
    boolean flagUnused;
    /**
     * Loaded on first use in drawLevelTransition and kept for later levels.
     */
    Image levelImage; // 关卡通关图
    public static final String[] aboutLines; // 关于页面文字行
    /**
     * Current help page, kept within 0..helpPageCount-1 by drawHelp and the key handler.
     */
    int helpPage;
    static final String[] helpLines; // 帮助页面文字行
    int helpPageCount;
    /**
     * paint sets this on every frame: false on the main menu and true on the in-game menu.
     * Settings and help return to whichever of the two menus was painted last.
     */
    boolean fromMenu;
    int unusedInt;
    /**
     * The cursor bounds in keyPressed come from this array's length, 5, which also matches the
     * length of both region tables.
     */
    String[] menuItems;
    /**
     * Starts at SCREEN_HEIGHT so the first credits line enters from below the screen. drawCredits
     * moves it up 3 pixels per paint.
     */
    int creditsY;
    boolean creditsDone;
    int creditsTimer;
    String[] creditsLines; // 游戏说明文字行
    public static int integrityKey8 = 64497; // 完整性校验字段(与SplashCanvas.table对应)
    public static int integrityKey9 = 39537;
    public static int integrityKey10 = 52382;
    public static int integrityKey11 = 34880;
    /**
     * Each integrityKeyN is compared with SplashCanvas.table[N] at the top of most methods; on a
     * mismatch the method returns at once (null or false where a value is due), so changing either
     * side silently blanks drawing and input.
     */
    public static int integrityKey12 = 20362;
    public static int integrityKey13 = 25698;

    /**
     * Sets up the animation tables, the menu cursors and the first GameScene. The images are
     * static and are loaded by the static initializer, which runs before this constructor.
     */
    public MainCanvas() {
        unusedCounter = 0;
        animFrame = 0;
        introFrame = 0;
        promptFrame = 0;
        introDone = false;
        // Horizontal offset per intro frame. The first two entries keep each image off-screen,
        // then it slides in and holds. yujieImage moves from -200 to 73 by frame 10, and
        // characterOffsetsX keeps its image at -400 until frame 14, then slides it from 152 to 1.
        yujieOffsetsX = new int[] { -200, -200, -133, -105, -86, -51, 2, 31, 45, 58, 73, 73, 73, 73, 73, 73, 73, 73, 73, 73, 73, 73 };
        littleGirlOffsetsX = new int[] { 600, 600, 151, 117, 100, 62, 29, -2, -32, -45, -45, -45, -45, -45, -45, -45, -45, -45, -45, -45, -45, -45 };
        characterOffsetsX = new int[] { -400, -400, -400, -400, -400, -400, -400, -400, -400, -400, -400, -400, -400, -400, 152, 104, 81, 23, 9, 1, 1, 1 };
        menuOpened = false;
        menuAnimFrame = 0;
        menuCursor = 0;
        // Each row is {srcX, srcY, width, height} of a 53x14 label in menuCharImage, one per
        // cursor position, so menuCursor 3 draws the label at srcY 56. The game-menu table differs
        // only in its first and third rows, just as the first and third actions differ between the
        // two menus.
        menuRegions = new int[][] { { 0, 0, 53, 14 }, { 0, 28, 53, 14 }, { 0, 42, 53, 14 }, { 0, 56, 53, 14 }, { 0, 84, 53, 14 } };
        menuShakeFrame = 0;
        soundTimer = 0;
        gameMenuRegions = new int[][] { { 0, 14, 53, 14 }, { 0, 28, 53, 14 }, { 0, 70, 53, 14 }, { 0, 56, 53, 14 }, { 0, 84, 53, 14 } };
        gameMenuCursor = 0;
        loadingCounter = 0;
        soundOn = 0;
        roleRegions = new int[][] { { 0, 0, 36, 33 }, { 37, 0, 35, 34 } };
        roleNames = new String[] { "role1", "role2" };
        selectedRole = 0;
        // roleBobOffsets is indexed by roleAnimFrame 0..7 and moves the role image up and down by
        // 1 pixel over eight paints. arrowOffsets is indexed by arrowFrame 0..3 and nudges the
        // arrows 1 pixel in and out.
        roleBobOffsets = new int[] { 1, 1, 0, 0, -1, -1, 0, 0 };
        arrowOffsets = new int[] { 1, 0, -1, 0 };
        helpRegions = new int[][] { { 0, 0, 11, 10 }, { 0, 10, 11, 10 }, { 0, 20, 11, 10 } };
        roleAnimFrame = 0;
        particleTimer = 0;
        dragonFrame = 0;
        arrowFrame = 0;
        dragonAnimFrame = 0;
        unusedCounter2 = 0;
        unusedCounter3 = 0;
        frameSequence = new int[] { 0, 0, 0, 0, 0, 1, 1, 1, 1, 2, 2, 2, 2 };
        paused = false;
        fadeCounter = 0;
        fromMenu = false;
        menuItems = new String[] { "开始游戏", "帮        助", this.fromMenu ? "返回菜单" : "关        于", "设置",
                "退出游戏" };
        creditsY = 208;
        creditsDone = false;
        creditsTimer = 0;
        creditsLines = new String[] { "游戏说明", "神族公主安吉尔和魔", "族公主艾薇尔同时来", "到神魔学院在两位少", "女经历了危机之后,", "新的挑战又出现了,", "出现了3个及其凶残",
                "的怪兽,他们在次联", "手,是否能击败圣兽", "呢?精彩的结局就等", "你去揭晓!" };
        this.scene = new GameScene();
    }

    /**
     * Draws one frame of the title intro: the background, then three images placed at the x
     * offsets for introFrame, using anchor 20 (top-left). Each call advances introFrame, so the
     * intro takes one paint per entry of the offset tables.
     */
    public void drawTitleAnim(final Graphics g) {
        if (MainCanvas.integrityKey11 != SplashCanvas.table[11]) {
            return;
        }
        g.drawImage(MainCanvas.backgroundImage, 0, 0, 20);
        g.drawImage(MainCanvas.yujieImage, 0 + this.yujieOffsetsX[this.introFrame], 0, 20);
        g.drawImage(MainCanvas.littleGirlImage, 0 + this.littleGirlOffsetsX[this.introFrame], -5, 20);
        g.drawImage(MainCanvas.characterImage, 0 + this.characterOffsetsX[this.introFrame], 56, 20);
        if (++this.animFrame > 2) {
            this.animFrame = 0;
        }
        // When the intro reaches the last index, the index stays pinned there, so every later
        // paint keeps redrawing the final pose and blinking the prompt.
        if (++this.introFrame >= this.yujieOffsetsX.length - 1) {
            // The 21st call draws frame 20, increments introFrame to 21 and passes the test. From
            // then on every paint redraws frame 21 together with the prompt.
            if (!this.menuOpened) {
                // The prompt has 5 frames, each 13 pixels high, selected by promptFrame
                // (0..4). It is hidden once the menu is open.
                drawImageRegion(g, MainCanvas.promptImage, 47, 188, 0, 0 + this.promptFrame * 13, 88, 13);
            }
            // 停在最后一帧
            this.introFrame = this.yujieOffsetsX.length - 1;
            this.introDone = true;
            // After the intro, the prompt cycles through its 5 frames, one per paint.
            if (++this.promptFrame > 4) {
                this.promptFrame = 0;
            }
        }
    }

    /**
     * Draws the title intro underneath. Once the menu is open it adds the panel, the animated
     * selection bar, two small markers above and below the bar, and the label for the current
     * choice only.
     */
    public void drawMainMenu(final Graphics g) {
        if (MainCanvas.integrityKey13 != SplashCanvas.table[13]) {
            return;
        }
        this.drawTitleAnim(g);
        if (this.menuOpened) {
            // For four of every eight paints the markers move 1 pixel apart: the upper one from y
            // 160 to 159 and the lower one from 200 to 201.
            final int[] shakeOffsets = { 0, 0, 0, 0, -1, -1, -1, -1 };
            g.drawImage(MainCanvas.menuPanelImage, 26, 169, 20);
            drawImageRegion(g, MainCanvas.menuSelectImage2, 83, 160 + shakeOffsets[this.menuShakeFrame], 9, 0, 9, 7);
            drawImageRegion(g, MainCanvas.menuSelectImage2, 83, 200 - shakeOffsets[this.menuShakeFrame], 0, 0, 9, 7);
            // The selection bar has three 23-pixel-high frames stacked in the image, chosen by
            // menuAnimFrame 0..2.
            drawImageRegion(g, MainCanvas.menuSelectImage1, 43, 172, 0, 0 + this.menuAnimFrame * 23, 89, 23);
            drawImageRegion(g, MainCanvas.menuCharImage, 63, 176, this.menuRegions[this.menuCursor][0], this.menuRegions[this.menuCursor][1], this.menuRegions[this.menuCursor][2], this.menuRegions[this.menuCursor][3]);
            if (++this.menuShakeFrame > 7) {
                this.menuShakeFrame = 0;
            }
            if (++this.menuAnimFrame > 2) {
                this.menuAnimFrame = 0;
            }
        }
    }

    /**
     * Shows a wait message for five paints after a sound toggle. On the fourth paint, when
     * soundTimer is 3, it starts music if soundOn is 0 or closes the player otherwise. After the
     * fifth paint it clears soundTimer and returns to the settings screen.
     */
    private void drawSoundSetting(final Graphics g) {
        if (MainCanvas.integrityKey13 != SplashCanvas.table[13]) {
            return;
        }
        this.fillBackground(g, 0);
        g.setColor(16777215);
        g.drawString("音乐设置中", 88, 104, 0x10 | 1);
        if (this.soundTimer == 3) {
            if (this.soundOn == 0) {
                // 播放背景音乐
                this.soundController = new MusicPlayer();
                MusicPlayer.playTrack(0);
            } else {
                // 关闭音乐
                MusicPlayer.closePlayer();
            }
        }
        if (++this.soundTimer >= 5) {
            this.soundTimer = 0;
            MainCanvas.screenState = STATE_SETTINGS;
        }
    }

    /**
     * Draws the in-game menu over the title background, with all five labels listed and the
     * selection bar on the current row.
     */
    public void drawSelectMenu(final Graphics g) {
        if (MainCanvas.integrityKey13 != SplashCanvas.table[13]) {
            return;
        }
        g.drawImage(MainCanvas.backgroundImage, 0, 0, 20);
        // The selection bar sits 20 pixels per row, 4 pixels above its label (36 vs 40 for row 0).
        // gameMenuCursor is bounded by menuItems.length, which equals gameMenuRegions.length
        // (5).
        drawImageRegion(g, MainCanvas.menuSelectImage1, 44, 16 + this.gameMenuCursor * 20 + 20, 0, 0 + this.menuAnimFrame * 23, 89, 23);
        // Labels are listed in gameMenuRegions order, 20 pixels apart from y 40. This matches the
        // order of the actions in keyPressed's STATE_GAME_MENU case.
        for (int i = 0; i < this.gameMenuRegions.length; ++i) {
            drawImageRegion(g, MainCanvas.menuCharImage, 62, 20 + i * 20 + 20, this.gameMenuRegions[i][0],
                    this.gameMenuRegions[i][1], this.gameMenuRegions[i][2], this.gameMenuRegions[i][3]);
        }
        if (++this.menuAnimFrame > 2) {
            this.menuAnimFrame = 0;
        }
    }

    /**
     * Draws text in two tones. The first pass uses the first colour, clipped to 20 pixels from y
     * down. The second pass uses a darker colour clipped from y+8, so it repaints only the lower
     * part of the glyphs. Any colour set by the caller is overwritten, anchor 17 centres the text
     * on x with y as its top, and the clip is left as the full 176x208 screen.
     */
    public static void drawOutlinedText(final Graphics g, final String text, final int x, final int y) {
        if (MainCanvas.integrityKey10 != SplashCanvas.table[10]) {
            return;
        }
        g.setClip(0, y, 176, 20);
        g.setColor(255, 180, 21);
        g.drawString(text, x, y, 17);
        g.setClip(0, y + 8, 176, 20);
        g.setColor(217, 128, 0);
        g.drawString(text, x, y, 17);
        g.setClip(0, 0, 176, 208);
    }

    /**
     * Fills the whole screen with an 0xRRGGBB colour. Callers pass 0 for black and 16777215
     * (0xFFFFFF) for white.
     */
    public void fillBackground(final Graphics g, final int color) {
        if (MainCanvas.integrityKey11 != SplashCanvas.table[11]) {
            return;
        }
        g.setColor(color);
        g.fillRect(0, 0, 176, 208);
    }

    /**
     * Shows the chosen logo centred on white for 11 paints, then advances by sending NUM_0 to
     * keyPressed, so logos change either on a timer or on any key. Arguments 3 and 4 load the same
     * image.
     */
    public void drawLogo(final Graphics g, final int logo) {
        if (MainCanvas.integrityKey8 != SplashCanvas.table[8]) {
            return;
        }
        // The image loads once per logo. keyPressed nulls logoImage on leaving, so the next logo
        // state loads its own image.
        if (this.logoImage == null) {
            switch (logo) {
                case 1: {
                    this.logoImage = loadImage("motion");
                    break;
                }
                case 2: {
                    this.logoImage = loadImage("sp");
                    break;
                }
                case 3: {
                    this.logoImage = loadImage("sina");
                    break;
                }
                case 4: {
                    this.logoImage = loadImage("sina");
                    break;
                }
                default: {
                    break;
                }
            }
        }
        // loadingCounter runs 1..11 on the paints that draw. On the 12th call it reaches 12,
        // nothing is drawn, and keyPressed resets it to 0 and moves to the next state.
        if (++this.loadingCounter < 12) {
            this.fillBackground(g, 16777215);
            g.drawImage(this.logoImage, 88, 104, 3);
            return;
        }
        this.keyPressed(NUM_0);
    }

    /**
     * Appends a particle with age 0 at index 2. The four arguments fill the other slots, which
     * drawParticles does not read, so every particle is drawn the same way.
     */
    public static final void addParticle(final int n, final int n2, final int n3, final int n4) {
        if (MainCanvas.integrityKey13 != SplashCanvas.table[13]) {
            return;
        }
        MainCanvas.particleList.addElement(new int[] { n, n2, 0, n3, n4 });
    }

    public void drawParticles(final Graphics g) {
        if (MainCanvas.integrityKey12 != SplashCanvas.table[12]) {
            return;
        }
        // The loop walks backwards so removeElementAt(i) does not shift elements not yet visited.
        for (int i = MainCanvas.particleList.size() - 1; i >= 0; --i) {
            final int[] particle = (int[]) MainCanvas.particleList.elementAt(i);
            // Repeats 0,1,2, so the effect cell cycles through three 10-pixel rows of effectImage1
            // as the particle ages.
            final byte[] frameRows = { 0, 1, 2, 0, 1, 2, 0, 1, 2, 0, 1, 2, 0, 1, 2, 0, 1, 2, 0, 1, 2, 0, 1, 2, 0, 1,
                    2, 0, 1, 2 };
            // Vertical drift per particle age, accelerating (gaps 2,3,4,5). There are 17 entries,
            // and a particle is removed once its age reaches 17. That stays inside frameRows, which
            // has 30 entries.
            final byte[] drift = { 0, 2, 4, 6, 8, 11, 14, 17, 20, 24, 28, 32, 36, 41, 46, 51, 56 };
            // Each particle is five sprites at fixed x and staggered base y, all shifted down by
            // the same drift. At age 5, for instance, drift is 11 and frameRows gives row 2, so
            // the first sprite is drawn at y 144 from source y 20.
            drawImageRegion(g, MainCanvas.effectImage1, 51, 133 + drift[particle[2]], 0, 0 + frameRows[particle[2]] * 10, 11, 10);
            drawImageRegion(g, MainCanvas.effectImage1, 64, 145 + drift[particle[2]], 0, 0 + frameRows[particle[2]] * 10, 11, 10);
            drawImageRegion(g, MainCanvas.effectImage1, 79, 138 + drift[particle[2]], 0, 0 + frameRows[particle[2]] * 10, 11, 10);
            drawImageRegion(g, MainCanvas.effectImage1, 94, 149 + drift[particle[2]], 0, 0 + frameRows[particle[2]] * 10, 11, 10);
            drawImageRegion(g, MainCanvas.effectImage1, 109, 140 + drift[particle[2]], 0, 0 + frameRows[particle[2]] * 10, 11, 10);
            // The age is incremented after drawing, so each particle is drawn at ages 0 to 16,
            // seventeen times in all. It is removed on the paint that takes its age to 17.
            if (++particle[2] == drift.length) {
                MainCanvas.particleList.removeElementAt(i);
            }
        }
    }

    /**
     * Draws the sound setting, plus two 12x12 cells of menuBackImage in the bottom corners: srcX 0
     * at x 0, and srcX 12 at x 164, flush with the right edge. Either soft key leaves this screen,
     * and left or right toggles the sound.
     */
    private void drawSettings(final Graphics g) {
        if (MainCanvas.integrityKey8 != SplashCanvas.table[8]) {
            return;
        }
        this.fillBackground(g, 0);
        g.setColor(16777215);
        g.drawString("设  置", 88, 30, 0x10 | 1);
        if (this.soundOn == 0) {
            g.drawString("声音:< 开 >", 88, 80, 0x10 | 1);
        } else {
            g.drawString("声音:< 关 >", 88, 80, 0x10 | 1);
        }
        drawImageRegion(g, MainCanvas.menuBackImage, 0, 196, 0, 0, 12, 12);
        drawImageRegion(g, MainCanvas.menuBackImage, 164, 196, 12, 0, 12, 12);
    }

    /**
     * Draws one role's selection screen and advances its animations. Role 0 adds a particle every
     * fifth paint, while role 1 animates two copies of a four-frame effect. Both views draw arrows
     * at each side.
     */
    public void drawRoleSelect(final Graphics g) {
        if (MainCanvas.integrityKey13 != SplashCanvas.table[13]) {
            return;
        }
        if (this.selectedRole == 0) {
            g.drawImage(MainCanvas.selectImage1, 0, 0, 20);
            g.drawImage(MainCanvas.selectName1Image, 130, 14, 20);
            g.drawImage(MainCanvas.littleGirlImage, 14, 25 + this.roleBobOffsets[this.roleAnimFrame], 20);
            // Starting from 0, particleTimer takes the values 0,1,2,3,4,5 on successive paints,
            // then wraps to 0 and is incremented to 1. addParticle therefore runs when the timer
            // is 1, once every five paints, and with a life of 17 paints at most four particles
            // are alive at once.
            if (this.particleTimer == 1) {
                addParticle(0, 0, 0, 0);
            }
            if (this.particleTimer > 4) {
                this.particleTimer = 0;
            }
            ++this.particleTimer;
        } else {
            g.drawImage(MainCanvas.selectImage2, 0, 0, 20);
            g.drawImage(MainCanvas.yujieImage, 14, 30 + this.roleBobOffsets[this.roleAnimFrame], 20);
            g.drawImage(MainCanvas.selectName2Image, 0, 135, 20);
            drawImageRegion(g, MainCanvas.effectImage2, 29, 30, 0 + this.dragonFrame * 28, 0, 28, 44);
            drawImageRegion(g, MainCanvas.effectImage2, 113, 61, 0 + this.dragonFrame * 28, 0, 28, 44);
            if (++this.dragonFrame > 3) {
                this.dragonFrame = 0;
            }
        }
        if (++this.roleAnimFrame > 7) {
            this.roleAnimFrame = 0;
        }
        // The left arrow uses row 0 and the right arrow row 27 of the same column, chosen by
        // arrowFrame. The right arrow sits at x 139 so its 37-pixel width ends at 176, and its
        // offset is subtracted so the two arrows move as mirror images.
        drawImageRegion(g, MainCanvas.arrowImage, 0 + this.arrowOffsets[this.arrowFrame], 88, 0 + this.arrowFrame * 37, 0, 37, 27);
        drawImageRegion(g, MainCanvas.arrowImage, 139 - this.arrowOffsets[this.arrowFrame], 88, 0 + this.arrowFrame * 37, 27, 37, 27);
        if (++this.arrowFrame > 3) {
            this.arrowFrame = 0;
        }
    }

    /**
     * Draws the selected role's dragon animated and the other dragon still on its third frame, 3
     * pixels further right. Each dragon image holds three equal frames side by side, hence the
     * width / 3 windows.
     */
    public void drawDragonAnim(final Graphics g) {
        if (MainCanvas.integrityKey13 != SplashCanvas.table[13]) {
            return;
        }
        switch (this.selectedRole) {
            case 0: {
                this.drawDragon1Anim(g);
                drawImageRegion(g, MainCanvas.dragon2Image, 83, 118, MainCanvas.dragon2Image.getWidth() / 3 * 2, 0,
                        MainCanvas.dragon2Image.getWidth() / 3, MainCanvas.dragon2Image.getHeight());
                break;
            }
            case 1: {
                this.drawDragon2Anim(g);
                drawImageRegion(g, MainCanvas.dragon1Image, 83, 53, MainCanvas.dragon1Image.getWidth() / 3 * 2, 0,
                        MainCanvas.dragon1Image.getWidth() / 3, MainCanvas.dragon1Image.getHeight());
                break;
            }
        }
    }

    /**
     * Shows frames 0,0,1,1,2,2,1,1 over eight calls, so the dragon swings out and back.
     * dragonAnimFrame is shared with drawDragon1Anim: both advance it, and drawDragonAnim calls
     * just one of them per paint.
     */
    public void drawDragon2Anim(final Graphics g) {
        if (MainCanvas.integrityKey9 != SplashCanvas.table[9]) {
            return;
        }
        switch (this.dragonAnimFrame) {
            case 0:
            case 1: {
                drawImageRegion(g, MainCanvas.dragon2Image, 80, 118, 0, 0, MainCanvas.dragon2Image.getWidth() / 3,
                        MainCanvas.dragon2Image.getHeight());
                break;
            }
            case 2:
            case 3:
            case 6:
            case 7: {
                drawImageRegion(g, MainCanvas.dragon2Image, 80, 118, MainCanvas.dragon2Image.getWidth() / 3, 0,
                        MainCanvas.dragon2Image.getWidth() / 3, MainCanvas.dragon2Image.getHeight());
                break;
            }
            case 4:
            case 5: {
                drawImageRegion(g, MainCanvas.dragon2Image, 80, 118, MainCanvas.dragon2Image.getWidth() / 3 * 2, 0,
                        MainCanvas.dragon2Image.getWidth() / 3, MainCanvas.dragon2Image.getHeight());
                break;
            }
        }
        ++this.dragonAnimFrame;
        if (this.dragonAnimFrame == 8) {
            this.dragonAnimFrame = 0;
        }
    }

    /**
     * Uses the same eight-call frame sequence as drawDragon2Anim, applied to dragon1Image at y 53.
     */
    public void drawDragon1Anim(final Graphics g) {
        if (MainCanvas.integrityKey11 != SplashCanvas.table[11]) {
            return;
        }
        switch (this.dragonAnimFrame) {
            case 0:
            case 1: {
                drawImageRegion(g, MainCanvas.dragon1Image, 80, 53, 0, 0, MainCanvas.dragon1Image.getWidth() / 3,
                        MainCanvas.dragon1Image.getHeight());
                break;
            }
            case 2:
            case 3:
            case 6:
            case 7: {
                drawImageRegion(g, MainCanvas.dragon1Image, 80, 53, MainCanvas.dragon1Image.getWidth() / 3, 0,
                        MainCanvas.dragon1Image.getWidth() / 3, MainCanvas.dragon1Image.getHeight());
                break;
            }
            case 4:
            case 5: {
                drawImageRegion(g, MainCanvas.dragon1Image, 80, 53, MainCanvas.dragon1Image.getWidth() / 3 * 2, 0,
                        MainCanvas.dragon1Image.getWidth() / 3, MainCanvas.dragon1Image.getHeight());
                break;
            }
        }
        ++this.dragonAnimFrame;
        if (this.dragonAnimFrame == 8) {
            this.dragonAnimFrame = 0;
        }
    }

    /**
     * Dispatches on screenState. A called method may change screenState, and the new state takes
     * effect from the next paint.
     */
    protected void paint(final Graphics g) {
        if (MainCanvas.integrityKey9 != SplashCanvas.table[9]) {
            return;
        }
        this.blinkToggle = !this.blinkToggle;
        switch (MainCanvas.screenState) {
            case STATE_LOGO_MOTION: {
                this.drawLogo(g, 1);
                break;
            }
            case STATE_LOGO_SP: {
                this.drawLogo(g, 2);
                break;
            }
            case STATE_LOGO_SINA: {
                this.drawLogo(g, 3);
                break;
            }
            case STATE_LOGO_SINA2: {
                this.drawLogo(g, 4);
                break;
            }
            case STATE_MAIN_MENU: {
                // Recorded on each paint so that settings and help return to the main menu.
                this.fromMenu = false;
                this.fillBackground(g, 16777215);
                this.drawMainMenu(g);
                break;
            }
            case STATE_GAME_MENU: {
                this.fromMenu = true;
                this.drawSelectMenu(g);
                break;
            }
            case STATE_SETTINGS: {
                this.drawSettings(g);
                break;
            }
            case STATE_HELP: {
                this.fillBackground(g, 16777215);
                this.drawHelp(g);
                break;
            }
            case STATE_ABOUT: {
                this.fillBackground(g, 16777215);
                this.drawAbout(g);
                break;
            }
            case STATE_ROLE_SELECT: {
                this.scene.gameOver = false;
                if (!this.creditsDone) {
                    this.drawRoleSelect(g);
                    this.drawParticles(g);
                    break;
                }
                this.drawCredits(g);
                break;
            }
            // The level is drawn with movement stopped under fadeOutScreen's opening reveal.
            // fadeOutScreen switches to STATE_PLAYING after 30 paints.
            case STATE_LEVEL_START: {
                this.scene.stopMoving();
                this.scene.drawBackground(g);
                this.scene.updatePlayer(g);
                this.scene.fireShots(g);
                this.scene.drawHud(g);
                this.fadeOutScreen(g);
                break;
            }
            case STATE_PLAYING: {
                this.scene.updateAndDraw(g);
                // The scene is drawn first, with the game-over or level-clear sequence on top.
                // Both sequences run one step per paint and end by replacing scene and resetting
                // transitionCounter.
                if (this.scene.gameOver) {
                    this.drawGameOver(g);
                }
                if (this.scene.levelCleared) {
                    this.drawLevelTransition(g);
                }
                break;
            }
            case STATE_PAUSED: {
                // Only the label is drawn; the screen is not filled first.
                drawOutlinedText(g, "暂     停", 88, 104);
                break;
            }
            case STATE_LEVEL_INTRO: {
                this.fillBackground(g, 0);
                this.drawLevelIntro(g);
                break;
            }
            case STATE_SOUND_APPLY: {
                this.drawSoundSetting(g);
                break;
            }
            case STATE_CREDITS: {
                this.drawCredits(g);
                break;
            }
            default: {
                break;
            }
        }
    }

    /**
     * Called by the platform when the canvas is hidden. Music stops and live play becomes paused,
     * so on return the game waits for the right soft key. paused is set whatever the state.
     */
    public void hideNotify() {
        if (MainCanvas.integrityKey13 != SplashCanvas.table[13]) {
            return;
        }
        MusicPlayer.closePlayer();
        this.paused = true;
        if (MainCanvas.screenState == STATE_PLAYING) {
            MainCanvas.screenState = STATE_PAUSED;
        }
    }

    /**
     * On return the pause state is kept, and a repaint is requested so the pause label is drawn.
     */
    public void showNotify() {
        if (MainCanvas.integrityKey11 != SplashCanvas.table[11]) {
            return;
        }
        if (MainCanvas.screenState == STATE_PAUSED) {
            MainCanvas.screenState = STATE_PAUSED;
            this.repaint();
        }
    }

    /**
     * Takes two paints. The first shows the level number; the second loads the level's images with
     * GameScene.loadImages and moves to STATE_LEVEL_START. This screen is entered from role
     * selection or the credits, whereas later levels go straight to STATE_LEVEL_START.
     */
    public void drawLevelIntro(final Graphics g) {
        if (MainCanvas.integrityKey12 != SplashCanvas.table[12]) {
            return;
        }
        ++this.fadeCounter;
        if (this.fadeCounter == 1) {
            g.setColor(255);
            drawOutlinedText(g, "第     " + this.scene.level + "       关", 88, 104);
        } else if (this.fadeCounter == 2) {
            GameScene.loadImages();
            this.fadeCounter = 0;
            MainCanvas.screenState = STATE_LEVEL_START;
        }
    }

    /**
     * Opens the view with two black bars that shrink toward the screen edges, 4 pixels per side
     * per paint. At transitionCounter 0 each bar is 88 wide and covers half the screen, and at 10
     * each is 48 wide. At 22 the width is 0, and from 23 to 29 the computed width is negative, so
     * fillRect draws nothing. The 30th paint switches to play.
     */
    public void fadeOutScreen(final Graphics g) {
        if (MainCanvas.integrityKey9 != SplashCanvas.table[9]) {
            return;
        }
        if (MainCanvas.transitionCounter < 30) {
            g.setColor(0);
            g.fillRect(0, 0, 88 - MainCanvas.transitionCounter * 4, 208);
            g.fillRect(88 + MainCanvas.transitionCounter * 4, 0, 88 - MainCanvas.transitionCounter * 4, 208);
        }
        ++MainCanvas.transitionCounter;
        if (MainCanvas.transitionCounter == 30) {
            MainCanvas.screenState = STATE_PLAYING;
            MainCanvas.transitionCounter = 0;
        }
    }

    /**
     * Runs for 50 paints after a level is cleared. It draws the level-clear image centred, with
     * black bars growing in from both sides by 2 pixels each per paint; they meet at
     * transitionCounter 44 and hide the image. On each of these paints the player's horizontal
     * speed is zeroed and accelY is set to -4.
     */
    public void drawLevelTransition(final Graphics g) {
        if (MainCanvas.integrityKey8 != SplashCanvas.table[8]) {
            return;
        }
        if (MainCanvas.transitionCounter < 50) {
            if (this.levelImage == null) {
                this.levelImage = loadImage("guoguan");
            }
            g.drawImage(this.levelImage, 88, 104, 3);
            g.setColor(0);
            this.scene.player.velX = 0;
            this.scene.player.accelY = -4;
            g.fillRect(0, 0, MainCanvas.transitionCounter * 2, 208);
            g.fillRect(176 - MainCanvas.transitionCounter * 2, 0, MainCanvas.transitionCounter * 2, 208);
        }
        ++MainCanvas.transitionCounter;
        if (MainCanvas.transitionCounter == 50) {
            // Below level 6 the next level starts. nextLevel runs on the old scene, then level,
            // power, bombs, health and score are copied into a fresh GameScene; they are read
            // after nextLevel, so the fresh scene gets whatever values it left. The role and map
            // are loaded and play resumes at STATE_LEVEL_START, skipping the level-number screen.
            // From level 6 the game resets to level 1 and returns to the main menu.
            if (this.scene.level < 6) {
                this.scene.nextLevel();
                final int level = this.scene.level;
                final int power = this.scene.power;
                final int bombs = this.scene.bombs;
                final int health = this.scene.health;
                final int score = this.scene.score;
                this.scene = null;
                this.scene = new GameScene();
                this.scene.score = score;
                this.scene.health = health;
                this.scene.level = level;
                this.scene.power = power;
                this.scene.bombs = bombs;
                this.scene.player.loadCharacter(this.selectedRole);
                this.scene.loadMap();
                MainCanvas.screenState = STATE_LEVEL_START;
                MainCanvas.transitionCounter = 0;
            } else {
                this.scene.resetGame();
                this.scene = null;
                this.scene = new GameScene();
                this.scene.level = 1;
                this.selectedRole = 0;
                MainCanvas.screenState = STATE_MAIN_MENU;
                MainCanvas.transitionCounter = 0;
            }
        }
    }

    /**
     * The counter is incremented before use, so the first paint draws bars 3 pixels wide. At 29
     * each bar is 87 wide, leaving a 2-pixel gap. Paints 30 to 49 show the game-over text on
     * black. The 50th paint replaces scene with a fresh one that keeps only the level, resets the
     * role and returns to the main menu.
     */
    public void drawGameOver(final Graphics g) {
        if (MainCanvas.integrityKey11 != SplashCanvas.table[11]) {
            return;
        }
        g.setColor(0);
        ++MainCanvas.transitionCounter;
        if (MainCanvas.transitionCounter < 30) {
            g.fillRect(0, 0, MainCanvas.transitionCounter * 3, 208);
            g.fillRect(176 - MainCanvas.transitionCounter * 3, 0, MainCanvas.transitionCounter * 3, 208);
        } else if (MainCanvas.transitionCounter < 50) {
            g.setColor(0);
            g.fillRect(0, 0, 176, 208);
            drawOutlinedText(g, "游 戏 结 束", 88, 94);
        } else {
            g.setColor(0);
            g.fillRect(0, 0, 176, 208);
            drawOutlinedText(g, "游 戏 结 束", 88, 94);
            final int level = this.scene.level;
            this.scene = null;
            this.scene = new GameScene();
            this.scene.level = level;
            this.selectedRole = 0;
            MainCanvas.screenState = STATE_MAIN_MENU;
            MainCanvas.transitionCounter = 0;
        }
    }

    /**
     * Draws the about lines under a title, 20 pixels apart from y 40, so six lines end at y 140.
     * Only the soft keys act on this screen.
     */
    public void drawAbout(final Graphics g) {
        if (MainCanvas.integrityKey11 != SplashCanvas.table[11]) {
            return;
        }
        this.fillBackground(g, 0);
        g.setFont(MainCanvas.FONT_TITLE);
        drawOutlinedText(g, "关     于", 88, 15);
        g.setFont(MainCanvas.FONT_BODY);
        for (int i = 0; i < MainCanvas.aboutLines.length; ++i) {
            drawOutlinedText(g, MainCanvas.aboutLines[i], 88, 40 + i * 20);
        }
        drawImageRegion(g, MainCanvas.menuBackImage, 0, 196, 0, 0, 12, 12);
        drawImageRegion(g, MainCanvas.menuBackImage, 164, 196, 12, 0, 12, 12);
    }

    public void onPauseUpdate() {
        if (MainCanvas.integrityKey8 != SplashCanvas.table[8]) {
            return;
        }
    }

    public void drawHelp(final Graphics g) {
        if (MainCanvas.integrityKey12 != SplashCanvas.table[12]) {
            return;
        }
        this.fillBackground(g, 0);
        this.helpPageCount = (MainCanvas.helpLines.length - 1) / 6 + 1;
        // An out-of-range page is wrapped, so helpPage -1 becomes (-1 + 5) % 5 = 4. The key
        // handler already clamps the page, so this only comes into play if helpPage is set some
        // other way.
        if (this.helpPage >= this.helpPageCount || this.helpPage < 0) {
            this.helpPage = (this.helpPage + this.helpPageCount) % this.helpPageCount;
        }
        final int firstLine = this.helpPage * 6;
        g.setFont(MainCanvas.FONT_TITLE);
        drawOutlinedText(g, "游戏帮助", 88, 15);
        g.setFont(MainCanvas.FONT_BODY);
        g.setColor(15790335);
        for (int i = 0; i < 6 && firstLine + i < MainCanvas.helpLines.length; ++i) {
            g.drawString(MainCanvas.helpLines[firstLine + i], 88, 40 + i * 20, 17);
        }
        // "<<" is anchored by its right edge at 86 and ">>" by its left edge at 90, leaving 2
        // pixels either side of centre. The first page omits "<<" and the last page omits ">>".
        if (this.helpPage != 0) {
            g.drawString("<<", 86, 180, 24);
        }
        if (this.helpPage != this.helpPageCount - 1) {
            g.drawString(">>", 90, 180, 20);
        }
        drawImageRegion(g, MainCanvas.menuBackImage, 0, 196, 0, 0, 12, 12);
        drawImageRegion(g, MainCanvas.menuBackImage, 164, 196, 12, 0, 12, 12);
    }

    /**
     * Routes each key by screenState. Each branch changes a few fields and possibly screenState,
     * and the result is drawn on the next paint.
     */
    public void keyPressed(int keyCode) {
        if (MainCanvas.integrityKey10 != SplashCanvas.table[10]) {
            return;
        }
        switch (MainCanvas.screenState) {
            // Any key on a logo screen, including the NUM_0 sent by drawLogo, drops the current
            // logo image and resets loadingCounter. The next logo then loads its own image and
            // times itself from scratch.
            case STATE_LOGO_MOTION: {
                this.loadingCounter = 0;
                this.logoImage = null;
                MainCanvas.screenState = STATE_LOGO_SP;
                break;
            }
            case STATE_LOGO_SP: {
                this.loadingCounter = 0;
                this.logoImage = null;
                // Music first starts here, on the way from the second logo to the main menu.
                this.soundController = new MusicPlayer();
                MusicPlayer.playTrack(0);
                MainCanvas.screenState = STATE_MAIN_MENU;
                break;
            }
            case STATE_LOGO_SINA: {
                this.loadingCounter = 0;
                this.logoImage = null;
                MainCanvas.screenState = STATE_LOGO_SINA2;
                break;
            }
            case STATE_LOGO_SINA2: {
                this.loadingCounter = 0;
                this.logoImage = null;
                MainCanvas.screenState = STATE_MAIN_MENU;
                break;
            }
            case STATE_MAIN_MENU: {
                // Keys are ignored until the intro has finished. The first key after that only
                // opens the menu.
                if (!this.menuOpened && this.introDone) {
                    this.menuOpened = true;
                    break;
                }
                if (this.menuOpened) {
                    switch (keyCode) {
                        case KEY_SOFT_LEFT:
                        case KEY_FIRE:
                        case NUM_5: {
                            switch (this.menuCursor) {
                                // Starting a game prepares the scene for level 1 with a zero score
                                // before the role screen appears.
                                case 0: {
                                    this.tempImage = null;
                                    MainCanvas.screenState = STATE_ROLE_SELECT;
                                    this.scene.initGame();
                                    this.scene.level = 1;
                                    this.scene.score = 0;
                                    break;
                                }
                                case 1: {
                                    MainCanvas.screenState = STATE_HELP;
                                    break;
                                }
                                case 2: {
                                    MainCanvas.screenState = STATE_ABOUT;
                                    break;
                                }
                                case 3: {
                                    MainCanvas.screenState = STATE_SETTINGS;
                                    break;
                                }
                                case 4: {
                                    MusicPlayer.closePlayer();
                                    GameMIDlet.exitGame();
                                    break;
                                }
                                default: {
                                    break;
                                }
                            }
                            break;
                        }
                        // Right, down, 6 and 8 move forward and wrap from 4 to 0. Left, up, 2 and
                        // 4 move back and wrap from 0 to 4.
                        case KEY_RIGHT:
                        case KEY_DOWN:
                        case NUM_6:
                        case NUM_8: {
                            if (this.menuCursor < this.menuItems.length - 1) {
                                ++this.menuCursor;
                                break;
                            }
                            this.menuCursor = 0;
                            break;
                        }
                        case KEY_LEFT:
                        case KEY_UP:
                        case NUM_2:
                        case NUM_4: {
                            if (this.menuCursor > 0) {
                                --this.menuCursor;
                                break;
                            }
                            this.menuCursor = this.menuItems.length - 1;
                            break;
                        }
                        default: {
                            break;
                        }
                    }
                }
                break;
            }
            case STATE_GAME_MENU: {
                switch (keyCode) {
                    case KEY_SOFT_LEFT:
                    case KEY_FIRE:
                    case NUM_5: {
                        switch (this.gameMenuCursor) {
                            case 0: {
                                MainCanvas.screenState = STATE_PLAYING;
                                break;
                            }
                            case 1: {
                                MainCanvas.screenState = STATE_HELP;
                                break;
                            }
                            // Returning to the main menu discards the current game, including its
                            // score. It also clears transitionCounter so the next sequence starts
                            // from 0.
                            case 2: {
                                this.scene = null;
                                this.scene = new GameScene();
                                this.selectedRole = 0;
                                MainCanvas.screenState = STATE_MAIN_MENU;
                                MainCanvas.transitionCounter = 0;
                                break;
                            }
                            case 3: {
                                MainCanvas.screenState = STATE_SETTINGS;
                                break;
                            }
                            case 4: {
                                MusicPlayer.closePlayer();
                                GameMIDlet.exitGame();
                                break;
                            }
                            default: {
                                break;
                            }
                        }
                        break;
                    }
                    // Only the up and down keys move this cursor, wrapping at both ends as the
                    // main menu does.
                    case KEY_DOWN: {
                        if (this.gameMenuCursor < this.menuItems.length - 1) {
                            ++this.gameMenuCursor;
                            break;
                        }
                        this.gameMenuCursor = 0;
                        break;
                    }
                    case KEY_UP: {
                        if (this.gameMenuCursor > 0) {
                            --this.gameMenuCursor;
                            break;
                        }
                        this.gameMenuCursor = this.menuItems.length - 1;
                        break;
                    }
                    default: {
                        break;
                    }
                }
                break;
            }
            case STATE_SETTINGS: {
                switch (keyCode) {
                    case KEY_SOFT_RIGHT:
                    case KEY_SOFT_LEFT: {
                        MainCanvas.screenState = (this.fromMenu ? STATE_GAME_MENU : STATE_MAIN_MENU);
                        break;
                    }
                    // Left and right both flip soundOn. STATE_SOUND_APPLY then starts or stops the
                    // music and comes back here.
                    case KEY_RIGHT:
                    case NUM_6: {
                        this.soundOn = ((this.soundOn == 0) ? 1 : 0);
                        MainCanvas.screenState = STATE_SOUND_APPLY;
                        break;
                    }
                    case KEY_LEFT:
                    case NUM_4: {
                        this.soundOn = ((this.soundOn == 0) ? 1 : 0);
                        MainCanvas.screenState = STATE_SOUND_APPLY;
                        break;
                    }
                    default: {
                        break;
                    }
                }
                break;
            }
            case STATE_HELP: {
                switch (keyCode) {
                    case KEY_SOFT_RIGHT:
                    case KEY_SOFT_LEFT: {
                        MainCanvas.screenState = (this.fromMenu ? STATE_GAME_MENU : STATE_MAIN_MENU);
                        break;
                    }
                    // Page changes are clamped, not wrapped. helpPageCount is set by drawHelp, so
                    // it is 0 until the help screen has been painted once, and until then the
                    // right key does nothing.
                    case KEY_RIGHT: {
                        if (this.helpPage < this.helpPageCount - 1) {
                            ++this.helpPage;
                        }
                        break;
                    }
                    case KEY_LEFT: {
                        if (this.helpPage > 0) {
                            --this.helpPage;
                        }
                        break;
                    }
                    default: {
                        break;
                    }
                }
                break;
            }
            case STATE_ABOUT: {
                switch (keyCode) {
                    case KEY_SOFT_RIGHT:
                    case KEY_SOFT_LEFT: {
                        // The about screen always returns to the main menu, even when fromMenu is
                        // true.
                        MainCanvas.screenState = STATE_MAIN_MENU;
                        break;
                    }
                    default: {
                        break;
                    }
                }
                break;
            }
            case STATE_ROLE_SELECT: {
                switch (keyCode) {
                    // Leaving or switching role empties particleList. drawParticles runs in both
                    // role views, so old particles would otherwise keep falling over the other
                    // role's screen.
                    case KEY_SOFT_RIGHT: {
                        MainCanvas.particleList.removeAllElements();
                        MainCanvas.screenState = STATE_MAIN_MENU;
                        break;
                    }
                    case KEY_SOFT_LEFT:
                    case KEY_FIRE:
                    case NUM_5: {
                        // Confirming resets the credits fields, loads the chosen role into the
                        // scene and goes to the level-number screen. The STATE_CREDITS case does
                        // the same for any key.
                        this.creditsTimer = 0;
                        this.creditsY = MainCanvas.SCREEN_HEIGHT;
                        this.creditsDone = false;
                        MainCanvas.particleList.removeAllElements();
                        this.scene.player.loadCharacter(this.selectedRole);
                        MainCanvas.screenState = STATE_LEVEL_INTRO;
                        break;
                    }
                    // With two roles, right and left both just toggle between 0 and 1; right
                    // counts down and left counts up.
                    case KEY_RIGHT: {
                        MainCanvas.particleList.removeAllElements();
                        if (this.selectedRole > 0) {
                            --this.selectedRole;
                            break;
                        }
                        this.selectedRole = this.roleNames.length - 1;
                        break;
                    }
                    case KEY_LEFT: {
                        MainCanvas.particleList.removeAllElements();
                        if (this.selectedRole < this.roleNames.length - 1) {
                            ++this.selectedRole;
                            break;
                        }
                        this.selectedRole = 0;
                        break;
                    }
                    default: {
                        break;
                    }
                }
                break;
            }
            case STATE_PLAYING: {
                switch (keyCode) {
                    case KEY_SOFT_RIGHT: {
                        // Pausing stops the music. The key is still forwarded to scene.onKey
                        // below.
                        MusicPlayer.closePlayer();
                        MainCanvas.screenState = STATE_PAUSED;
                        break;
                    }
                    case KEY_SOFT_LEFT: {
                        // The in-game menu opens only while the game is not over and the scene's
                        // tick is above 0.
                        if (!this.scene.gameOver && this.scene.tick > 0) {
                            MainCanvas.screenState = STATE_GAME_MENU;
                        }
                        break;
                    }
                    default: {
                        break;
                    }
                }
                // Every key during play, soft keys included, is passed to the scene after the
                // checks above.
                this.scene.onKey(keyCode);
                break;
            }
            case STATE_PAUSED: {
                switch (keyCode) {
                    case KEY_SOFT_RIGHT: {
                        // Music restarts on resume only when soundOn is 0.
                        if (this.soundOn == 0) {
                            this.soundController = new MusicPlayer();
                            MusicPlayer.playTrack(0);
                        }
                        MainCanvas.screenState = STATE_PLAYING;
                        break;
                    }
                    default: {
                        break;
                    }
                }
                break;
            }
            case STATE_CREDITS: {
                this.creditsTimer = 0;
                this.creditsY = MainCanvas.SCREEN_HEIGHT;
                this.creditsDone = false;
                MainCanvas.particleList.removeAllElements();
                this.scene.player.loadCharacter(this.selectedRole);
                MainCanvas.screenState = STATE_LEVEL_INTRO;
                break;
            }
            default: {
                break;
            }
        }
    }

    /**
     * Any key release, in any state, stops the scene's movement.
     */
    public void keyReleased(final int keyCode) {
        if (MainCanvas.integrityKey11 != SplashCanvas.table[11]) {
            return;
        }
        this.scene.stopMoving();
    }

    /**
     * Loads /images/<name>.png from the application's resources. On failure it prints the stack
     * trace and returns null, and Graphics.drawImage throws NullPointerException for a null image.
     */
    public static Image loadImage(final String name) {
        if (MainCanvas.integrityKey13 != SplashCanvas.table[13]) {
            return null;
        }
        try {
            return Image.createImage("/images/" + name + ".png");
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Returns true when a w x h box at (x, y) overlaps the screen by at least one pixel. For
     * example, x = -w only touches the left edge and is rejected, while x = -w + 1 is accepted.
     */
    public static boolean isOnScreen(final int x, final int y, final int w, final int h) {
        if (MainCanvas.integrityKey12 != SplashCanvas.table[12]) {
            return false;
        }
        if (x > -w && x < 176 && y > -h && y < MainCanvas.SCREEN_HEIGHT) {
            return true;
        }
        return false;
    }

    /**
     * Draws the w x h window whose top-left is (srcX, srcY) in the source image at screen point
     * (x, y). The clip limits output to that window, and the image is shifted by (-srcX, -srcY) so
     * the wanted cell lands under it.
     */
    public static void drawImageRegion(final Graphics g, final Image image, final int x, final int y, final int srcX, final int srcY, final int w, final int h) {
        if (MainCanvas.integrityKey12 != SplashCanvas.table[12]) {
            return;
        }
        // Off-screen regions are skipped without touching the clip.
        if (isOnScreen(x, y, w, h)) {
            g.setClip(x, y, w, h);
            // 通过偏移来绘制图片
            g.drawImage(image, x - srcX, y - srcY, 0);
            // The clip is reset to 2640x416, larger than the screen, so later drawing is not
            // limited. drawOutlinedText resets it to exactly 176x208 instead.
            g.setClip(0, 0, 2640, 416);
        }
    }

    /**
     * Uses the same windowing as drawImageRegion but draws through Nokia's DirectGraphics with
     * manipulation 8192, DirectGraphics.FLIP_HORIZONTAL. The image is mirrored within its own
     * bounds, so srcX is measured in the mirrored image.
     */
    public static void drawImageRegionDirect(final Graphics g, final Image image, final int x, final int y, final int srcX, final int srcY, final int w, final int h) {
        if (MainCanvas.integrityKey10 != SplashCanvas.table[10]) {
            return;
        }
        if (isOnScreen(x, y, w, h)) {
            final DirectGraphics directGraphics = DirectUtils.getDirectGraphics(g);
            g.setClip(x, y, w, h);
            directGraphics.drawImage(image, x - srcX, y - srcY, 0, 8192);
            g.setClip(0, 0, 2640, 416);
        }
    }

    /**
     * Returns the per-step delta to move from (fromX, fromY) to (toX, toY) in the given number of
     * steps, using integer division. For example (0,0) to (30,9) in 10 steps gives {3, 0}. steps
     * must not be zero.
     */
    public static int[] computeStep(final int fromX, final int fromY, final int toX, final int toY, final int steps) {
        if (MainCanvas.integrityKey11 != SplashCanvas.table[11]) {
            return null;
        }
        final int[] step = new int[2];
        step[0] = (toX - fromX) / steps;
        step[1] = (toY - fromY) / steps;
        // When both deltas truncate to 0, the step becomes {3, 3}. For example, (0,0) to (5,5) in
        // 10 steps first gives {0, 0} and so returns {3, 3}, a positive step whatever the
        // direction of the target.
        if (step[0] == 0 && step[1] == 0) {
            step[0] = 3;
            step[1] = 3;
        }
        return step;
    }

    /**
     * Draws only while creditsDone is true. The credit lines scroll up 3 pixels per paint from
     * creditsY on black. After the set number of paints it clears the particles, loads the role,
     * resets the credits fields and moves to the level-number screen.
     */
    private void drawCredits(final Graphics g) {
        if (MainCanvas.integrityKey13 != SplashCanvas.table[13]) {
            return;
        }
        if (this.creditsDone) {
            g.setFont(MainCanvas.FONT_BODY);
            this.fillBackground(g, 0);
            g.setColor(16777215);
            for (int i = 0; i < this.creditsLines.length - 1; ++i) {
                g.drawString(this.creditsLines[i], 88, this.creditsY + i * 20, 1 | 2);
            }
            this.creditsY -= 3;
            // 滚动结束后进入关卡开场
            if (++this.creditsTimer >= (208 + this.creditsLines.length * 10) / 2 - 20) {
                MainCanvas.particleList.removeAllElements();
                this.scene.player.loadCharacter(this.selectedRole);
                this.creditsTimer = 0;
                this.creditsY = 208;
                this.creditsDone = false;
                MainCanvas.screenState = STATE_LEVEL_INTRO;
            }
            return;
        }
    }

    static {
        // All three fonts are identical: Font.getFont(0, 0, 8) is the system face in plain style
        // at small size.
        FONT_BODY = Font.getFont(0, 0, 8);
        FONT_TITLE = Font.getFont(0, 0, 8);
        FONT_SMALL = Font.getFont(0, 0, 8);
        MainCanvas.screenState = STATE_LOGO_MOTION;
        MainCanvas.backgroundImage = loadImage("kaijibg");
        MainCanvas.characterImage = loadImage("kaijichar");
        MainCanvas.promptImage = loadImage("aryjjx");
        MainCanvas.menuPanelImage = loadImage("caidan");
        MainCanvas.menuCharImage = loadImage("caidanchar");
        MainCanvas.menuSelectImage1 = loadImage("caidanselect1");
        MainCanvas.menuSelectImage2 = loadImage("caidanselect2");
        MainCanvas.menuBackImage = loadImage("menuback");
        MainCanvas.selectImage1 = loadImage("select1");
        MainCanvas.selectImage2 = loadImage("select2");
        MainCanvas.selectName1Image = loadImage("select1name");
        MainCanvas.selectName2Image = loadImage("select2name");
        MainCanvas.arrowImage = loadImage("jiantou");
        MainCanvas.effectImage1 = loadImage("select1effect");
        MainCanvas.effectImage2 = loadImage("select2effect");
        MainCanvas.dragon1Image = loadImage("dragon1");
        MainCanvas.dragon2Image = loadImage("dragon2");
        MainCanvas.littleGirlImage = loadImage("xiaoluoli");
        MainCanvas.yujieImage = loadImage("yujie");
        // particleList is created here, so addParticle and drawParticles work before any instance
        // exists.
        MainCanvas.particleList = new Vector();
        aboutLines = new String[] { "星河游戏", "工作室", "客服电话:", "13800000000", "邮箱:", "support@studio.example" };
        // The help text has 27 entries, which drawHelp shows as five pages of up to six lines.
        helpLines = new String[] { "游戏说明", "神族公主安吉尔", "和魔族公主艾薇", "尔两位少女在神", "魔学院经历了危", "机之后，新的挑", "战又出现了；神", "魔学院出现了三", "个非常凶残的怪", "兽，她们再次联", "手，是否能击败", "所谓的圣兽呢？", "精彩的结局就等", "你去揭晓！", "游戏按键", "方向键左:", "往左运动", "方向键右:", "往右运动", "方向键上:", "往上运动", "方向键下:", "往下运动", "数字5键:", "子弹开关", "数字0键:", "必杀攻击" };
    }
}
