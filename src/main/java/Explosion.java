/*
 * Plays short explosion animations, each made of fixed rectangles cut from one of three shared
 * sprite sheets. A stage counter on each instance counts the draw calls, and the chosen draw
 * method maps that count to a frame and then turns the instance off after its last frame. The
 * caller picks which of the three draw methods to call each frame and must call loadImages before
 * any of them.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Explosion {

    int x;
    int y;
    int frameIndex;

    static Image blastBigImage;
    static Image roleDestroyImage;
    static Image blastSmallImage;

    boolean active;

    /**
     * Each row is {srcX, srcY, width, height} of one frame in the sheet, passed to drawImageRegion
     * in that order.
     */
    int[][] bigFrames = new int[][]{{0,0,16,22},{16,0,32,26},{48,0,37,28},{85,0,37,27}};
    int[][] smallFrames = new int[][]{{0,0,16,14},{16,0,22,20},{0,20,18,16},{18,20,11,10}};
    int[][] roleFrames = new int[][]{{0,0,42,43},{42,0,31,34},{73,0,20,24}};
    /**
     * Counts draw calls from 0 and is never reset here, so an instance plays once; each draw
     * method maps it differently, so an instance should use only one of them.
     */
    int stage;

    public static void loadImages() {
        if (blastBigImage == null) {
            blastBigImage = MainCanvas.loadImage("blastBig");
        }
        if (roleDestroyImage == null) {
            roleDestroyImage =  MainCanvas.loadImage("roledestroy");
        }
        if (blastSmallImage == null) {
            blastSmallImage = MainCanvas.loadImage("blastSmall");
        }
    }

    /**
     * Passing active as false creates an instance that draws nothing.
     */
    public Explosion(int x, int y, boolean active) {
        stage = 0;
        this.x = x;
        this.y = y;
        this.active = active;
    }

    /**
     * Each frame lasts five calls: at stage 7, frameIndex is 1, so the 31x34 region at (42, 0) is
     * drawn.
     */
    public void drawRoleDestroy(Graphics g) {
        if (active) {
            switch (stage) {
                default:
                    break;

                case 0: // '\0'
                case 1: // '\001'
                case 2: // '\002'
                case 3: // '\003'
                case 4: // '\004'
                    frameIndex = 0;
                    break;

                case 5: // '\005'
                case 6: // '\006'
                case 7: // '\007'
                case 8: // '\b'
                case 9: // '\t'
                    frameIndex = 1;
                    break;

                case 10: // '\n'
                case 11: // '\013'
                case 12: // '\f'
                case 13: // '\r'
                case 14: // '\016'
                    frameIndex = 2;
                    break;
            }
            MainCanvas.drawImageRegion(g, roleDestroyImage, x, y, roleFrames[frameIndex][0], roleFrames[frameIndex][1], roleFrames[frameIndex][2], roleFrames[frameIndex][3]);
            stage++;
            // The effect turns itself off after stage 14.
            if (stage >= 15) {
                active = false;
            }
        }
    }

    /**
     * Stages 0 to 3 draw frames 0 to 3. At stage 4 the default branch clears active, but
     * frameIndex is still 3, so the last frame is drawn a second time and then nothing more.
     */
    public void drawBlastSmall(Graphics g) {
        if (active) {
            switch (stage) {
                default:
                    active = false;
                    break;

                case 0: // '\0'
                    frameIndex = 0;
                    break;

                case 1: // '\001'
                    frameIndex = 1;
                    break;

                case 2: // '\002'
                    frameIndex = 2;
                    break;

                case 3: // '\003'
                    frameIndex = 3;
                    break;
            }
            MainCanvas.drawImageRegion(g, blastSmallImage, x, y, smallFrames[frameIndex][0], smallFrames[frameIndex][1], smallFrames[frameIndex][2], smallFrames[frameIndex][3]);
            stage++;
        }
    }

    /**
     * Same timing as drawBlastSmall, using the larger frames of the blastBig sheet.
     */
    public void drawBlastBig(Graphics g) {
        if (active) {
            switch (stage) {
                default:
                    active = false;
                    break;

                case 0: // '\0'
                    frameIndex = 0;
                    break;

                case 1: // '\001'
                    frameIndex = 1;
                    break;

                case 2: // '\002'
                    frameIndex = 2;
                    break;

                case 3: // '\003'
                    frameIndex = 3;
                    break;
            }
            MainCanvas.drawImageRegion(g, blastBigImage, x, y, bigFrames[frameIndex][0], bigFrames[frameIndex][1], bigFrames[frameIndex][2], bigFrames[frameIndex][3]);
            stage++;
        }
    }
}
