/*
 * Moves and draws shots. Each draw method first adds the speed to the position and then draws one
 * cell of a strip image, so a shot advances once per frame it is drawn. The images are static and
 * loaded once by loadImages. Player shots and super shots pick their image by
 * Player2.selectedCharacter. computeStep gives per-frame speeds aimed at a target point.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Projectile {
    int x;
    int y;
    int speedX;
    int speedY;
    int frame;
    int frameIndex;
    int frameTimer;
    boolean active;
    static Image fire1Image;
    static Image fire2Image;
    int[][] rects;
    int[][][] frameRects;
    private static byte[][] srcRects = {{0, 0, 16, 16}, {16, 0, 16, 16}, {32, 0, 16, 16}};
    private static byte[][] altRects = {{0, 0, 16, 16}, {16, 0, 16, 16}, {32, 0, 16, 16}};
    static Image superweapon1Image;
    static Image superweapon2Image;
    static Image enemyFireImage;

    public static void loadImages() {
        // Each image is loaded only while its field is null, so repeated calls reuse the images
        // already loaded.
        if (enemyFireImage == null) {
            enemyFireImage = MainCanvas.loadImage("enemyfires");
        }
        if (superweapon1Image == null) {
            superweapon1Image = MainCanvas.loadImage("superweapon1");
        }
        if (superweapon2Image == null) {
            superweapon2Image = MainCanvas.loadImage("superweapon2");
        }
        if (fire2Image == null) {
            fire2Image = MainCanvas.loadImage("fire2");
        }
        if (fire1Image == null) {
            fire1Image = MainCanvas.loadImage("fire1");
        }
    }

    public Projectile(int x, int y, int frame, int speedX, int speedY, boolean active) {
        this.rects = new int[][]{{0, 0, 8, 8}, {8, 0, 8, 8}, {16, 0, 8, 8}, {24, 0, 8, 8}, {32, 0, 8, 8}};
        // The outer index is Player2.selectedCharacter and the inner index is frame, so the
        // character must be 0 or 1 and frame 0 to 5. Each entry is x, y, width and height of an
        // 8x14 cell.
        this.frameRects = new int[][][]{
            {{0, 0, 8, 14}, {8, 0, 8, 14}, {16, 0, 8, 14}, {24, 0, 8, 14}, {32, 0, 8, 14}, {40, 0, 8, 14}},
            {{0, 0, 8, 14}, {8, 0, 8, 14}, {16, 0, 8, 14}, {24, 0, 8, 14}, {32, 0, 8, 14}, {40, 0, 8, 14}}};
        this.frame = 0;
        this.x = x;
        this.y = y;
        this.frame = frame;
        this.speedX = speedX;
        this.speedY = speedY;
        this.active = active;
    }

    public void drawSuperShot(Graphics g) {
        x += this.speedX;
        y += this.speedY;
        // Character 0 uses the first super-weapon sheet and any other value uses the second;
        // frameIndex selects one of three 16x16 cells.
        if (Player2.selectedCharacter == 0) {
            MainCanvas.drawImageRegion(g, superweapon1Image, x, y, srcRects[frameIndex][0], srcRects[frameIndex][1], srcRects[frameIndex][2], srcRects[frameIndex][3]);
        } else {
            MainCanvas.drawImageRegion(g, superweapon2Image, x, y, altRects[frameIndex][0], altRects[frameIndex][1], altRects[frameIndex][2], altRects[frameIndex][3]);
        }

    }

    public void drawFire(Graphics g) {
        if (active) {
            x += speedX;
            y += speedY;
            MainCanvas.drawImageRegion(g, Player2.selectedCharacter == 0 ? fire1Image : fire2Image, x, y, frameRects[Player2.selectedCharacter][frame][0], frameRects[Player2.selectedCharacter][frame][1], frameRects[Player2.selectedCharacter][frame][2], frameRects[Player2.selectedCharacter][frame][3]);
        }
    }

    /**
     * Enemy shots use rects, five 8x8 cells, so frame must be 0 to 4 here.
     */
    public void drawEnemyFire(Graphics g) {
        if (this.active) {
            this.x += this.speedX;
            this.y += this.speedY;
            MainCanvas.drawImageRegion(g, enemyFireImage, this.x, this.y, this.rects[this.frame][0], this.rects[this.frame][1], this.rects[this.frame][2], this.rects[this.frame][3]);
        }
    }

    public static int[] computeStep(int sx, int sy, int fx, int fy, int dis) {
        int[] step = new int[2];
        // Integer division splits the distance into dis steps, for example from (0,0) to (30,12)
        // with dis 6 gives (5,2). A dis of zero throws ArithmeticException.
        step[0] = (fx - sx) / dis;
        step[1] = (fy - sy) / dis;
        // When both parts truncate to zero, as for (0,0) to (5,5) with dis 10, a fixed step of 3,3
        // is used so the shot still moves.
        if (step[0] == 0 && step[1] == 0) {
            step[0] = 3;
            step[1] = 3;
        }
        return step;
    }
}
