/*
 * Moves and draws collectible item sprites, one step for each call to draw. Each instance holds a
 * position, a velocity added on every visible step, a mode and an animation frame counter. draw
 * picks the behaviour by mode: modes 0, 1, 4 and 5 run bounce and then their drawing method, while
 * modes 2 and 3 rise and then fall without bouncing. All instances share three static images,
 * which loadImages sets, and frameRects gives the sub-images of the items image. Every method
 * first compares keyA or keyB with an entry of SplashCanvas.table and returns without effect if
 * they differ.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class AnimatedSprite {
    // Global for all sprites in the game.
    static Image itemImage = null;
    /**
     * Each row's four values are passed in order as the last four arguments of
     * MainCanvas.drawImageRegion: rows 0 to 3 for the power item, 4 to 7 for the bomb, 10 to 13
     * for the score item and 14 to 17 for the big score item.
     */
    static int[][] frameRects;
    static {
        frameRects = new int[][]{
            {  0,  0, 31, 12 },
            { 31,  0, 11, 11 },
            { 42,  0, 11,  8 },
            { 53,  0, 11,  6 },
            { 23, 13, 10, 16 },
            { 15, 13,  7,  7 },
            { 14, 20,  8,  7 },
            { 16, 27,  4,  7 },

            { 0, 12, 15, 15+13 },
            { 0, 41, 80, 13 },

            { 35,  27,  14,  14 },
            { 49,  27,  8,  14 },
            { 58,  27,  5,  14 },
            { 63,  27,  13,  14 },

            { 35,  11,  14,  14 },
            { 49,  11,  9,  14 },
            { 58,  11,  5,  14 },
            { 63,  11,  13,  14 },
        };
    }
    static Image xueImage = null;
    static Image wudiImage = null;

    // Check values compared against the shared table; on mismatch the methods do nothing.
    public static int keyA = 0x41A9;
    public static int keyB = 0x73A3;

    public  static void loadImages()
    {
        if(keyA != SplashCanvas.table[18])
            return;

        // Each image is loaded only while its field is still null, so repeated calls load nothing
        // again; this must run before any drawing for the images to be set.
        if(itemImage == null)
            itemImage = MainCanvas.loadImage("items");
        if (xueImage == null) {
            xueImage = MainCanvas.loadImage("xue");
        }
        if (wudiImage == null) {
            wudiImage = MainCanvas.loadImage("wudi");
        }
    }

    int x, y, mode;
    /**
     * Velocity in pixels per visible step; bounce flips the sign of one component when that axis
     * leaves its bounds.
     */
    int dx, dy;
    /**
     * Counts direction flips; once it reaches 6, bounce hides the sprite.
     */
    byte bounceCount=0;
    boolean visible;

    /**
     * Animation step; its range and wrap point depend on the drawing method in use.
     */
    byte frame=0;
    int counter;

    public  AnimatedSprite(int x, int y, int mode,int dx,int dy, boolean visible)
    {
        this.x=x;
        this.y=y;
        this.mode=mode;
        this.dx = dx;
        this.dy = dy;
        this.visible = visible;
    }

    public void draw(Graphics g)
    {
        if(keyB != SplashCanvas.table[19])
            return;

        // Bounce is checked before the move, against the position left by the previous step, so a
        // sprite can pass a bound by one step before it turns back. A mode outside 0 to 5 draws
        // nothing.
        switch (mode)
        {
            case 0:
                bounce(31,12);
                drawPowerItem(g);
                break;
            case 1:
                bounce(12,16);
                drawBombItem(g);
                break;
            case 2:
                drawScoreItem(g);
                break;
            case 3:
                drawBigScoreItem(g);
                break;
            case 4:
                bounce(24,23);
                drawXue(g);
                break;
            case 5:
                bounce(35,17);
                drawWudi(g);
                break;

        }
    }

    public void drawPowerItem(Graphics g)
    {
        if(keyB != SplashCanvas.table[19])
            return;

        if (visible)
        {
            y += dy;
            x += dx;

            MainCanvas.drawImageRegion(g, itemImage, x, y, frameRects[0][0], frameRects[0][1], frameRects[0][2], frameRects[0][3]);


            // Frames 0 to 8 give three steps to each overlay: 0-2 use row 1, 3-5 use row 2 and 6-8
            // use row 3.
            if (frame < 3) {
                MainCanvas.drawImageRegion(g, itemImage, x + 15, y +0, frameRects[1][0], frameRects[1][1],frameRects[1][2], frameRects[1][3]);
            } else if (frame < 6) {
                MainCanvas.drawImageRegion(g, itemImage, x + 15, y + 2, frameRects[2][0], frameRects[2][1],frameRects[2][2], frameRects[2][3]);
            } else {
                MainCanvas.drawImageRegion(g, itemImage, x + 15, y + 3, frameRects[3][0], frameRects[3][1],frameRects[3][2], frameRects[3][3]);
            }
        }
        // Unlike the other methods, this method advances the frame even while the sprite is
        // hidden.
        frame += 1;

        if (frame > 8)
            frame = 0;
    }
    public void drawBombItem(Graphics g)
    {
        if(keyB != SplashCanvas.table[19])
            return;

        if (visible)
        {
            x += dx;
            y += dy;

            // The frame wraps here, before drawing, so the value 9 left by the previous step
            // becomes 0 and frames cycle from 0 to 8.
            if (frame > 8)
                frame = 0;

            MainCanvas.drawImageRegion(g, itemImage, x, y, frameRects[4][0], frameRects[4][1], frameRects[4][2], frameRects[4][3]);

            if (frame < 3) {
                MainCanvas.drawImageRegion(g, itemImage, x + 1, y + 4, frameRects[5][0], frameRects[5][1],frameRects[5][2], frameRects[5][3]);
            } else if (frame < 6) {
                MainCanvas.drawImageRegion(g, itemImage, x + 1, y + 4, frameRects[6][0], frameRects[6][1],frameRects[6][2], frameRects[6][3]);
            } else if (frame < 9) {
                MainCanvas.drawImageRegion(g, itemImage, x + 2, y + 4, frameRects[7][0], frameRects[7][1],frameRects[7][2], frameRects[7][3]);
            }
            frame += 1;
        }
    }

    public void drawXue(Graphics g) {
        if(keyB != SplashCanvas.table[19])
            return;

        if (visible)
        {
            x += dx;
            y += dy;
            // These images have no animation, so the frame stays at 0.
            frame = 0;
            // The image is centred on (x, y), while bounce compares x and y with edges built from
            // the width and height.
            g.drawImage(xueImage, x, y, Graphics.HCENTER | Graphics.VCENTER);
        }
    }

    public void drawWudi(Graphics g) {
        if (keyA != SplashCanvas.table[18]) {
            return;
        }

        if (visible)
        {
            x += dx;
            y += dy;
            frame = 0;
            g.drawImage(wudiImage, x, y, Graphics.HCENTER | Graphics.VCENTER);
        }
    }

    public void drawScoreItem(Graphics g)
    {
        if(keyB != SplashCanvas.table[19])
            return;

        if (visible)
        {
            x += dx;
            // Steps 0 to 6 move up by dy and later steps move down by dy+4; with dy=2 the item
            // rises 14 pixels over seven calls and then falls 6 pixels per call.
            if(frame<7)
                y -= dy;
            else
                y += dy+4;

            // 关联frame数值与drawImageRegion中的图片序列数值。
            if (frame < 2 || (frame > 7 && frame < 10)) {
                MainCanvas.drawImageRegion(g, itemImage, x, y, frameRects[10][0], frameRects[10][1],frameRects[10][2], frameRects[10][3]);
            } else if (frame < 4 || (frame > 9 && frame < 12)) {
                MainCanvas.drawImageRegion(g, itemImage, x + 3, y, frameRects[11][0], frameRects[11][1],frameRects[11][2], frameRects[11][3]);
            } else if (frame < 6) {
                MainCanvas.drawImageRegion(g, itemImage, x + 5, y, frameRects[12][0], frameRects[12][1],frameRects[12][2], frameRects[12][3]);
            } else {
                MainCanvas.drawImageRegion(g, itemImage, x + 1, y, frameRects[13][0], frameRects[13][1],frameRects[13][2], frameRects[13][3]);
            }

            frame += 1;
            // Frames 8 to 13 then repeat, so rows 10, 11 and 13 take turns while falling and row
            // 12 shows only during the rise.
            if (frame == 14)
                frame = 8;
        }
    }

    public void drawBigScoreItem(Graphics g)
    {
        if(keyA != SplashCanvas.table[18])
            return;

        if (visible)
        {
            x += dx;
            if(frame<7)
                y -= dy;
            else
                y += dy+4;

            // 关联frame数值与drawImageRegion中的图片序列数值。
            if (frame < 2 || (frame > 7 && frame < 10)) {
                MainCanvas.drawImageRegion(g, itemImage, x, y, frameRects[14][0], frameRects[14][1],frameRects[14][2], frameRects[14][3]);
            } else if (frame < 4 || (frame > 9 && frame < 12)) {
                MainCanvas.drawImageRegion(g, itemImage, x + 3, y, frameRects[15][0], frameRects[15][1],frameRects[15][2], frameRects[15][3]);
            } else if (frame < 6 || (frame > 11 && frame < 14)) {
                MainCanvas.drawImageRegion(g, itemImage, x + 5, y, frameRects[16][0], frameRects[16][1],frameRects[16][2], frameRects[16][3]);
            } else {
                MainCanvas.drawImageRegion(g, itemImage, x + 1, y, frameRects[17][0], frameRects[17][1],frameRects[17][2], frameRects[17][3]);
            }

            // Same scheme as drawScoreItem, but the wrap is at 16, so frames 8 to 15 loop and all
            // four images take part in the loop.
            frame += 1;
            if (frame == 16)
                frame = 8;
        }
    }

    public void bounce(int w,int h)
    {
        if(keyA != SplashCanvas.table[18])
            return;

        if (bounceCount < 6)
        {
            // With h=12, a y of 197 is past the limit of 196, so dy changes sign and the next draw
            // moves the sprite back.
            if (y > (208 - h) || y < 0)
            {
                dy = -dy;
                bounceCount += 1;
            }
            // A corner hit flips both components in one call and adds 2 to the count.
            if (x < 0 || x > (176 - w))
            {
                dx = -dx;
                bounceCount += 1;
            }
        }
        else
        {
            // Once hidden, the drawing methods neither move nor draw the sprite.
            visible = false;                       // 不可见
        }
    }

    public void idle()    // 精灵无动作时处理的代码
    {
        if(keyB != SplashCanvas.table[19])
            return;
    }
}
