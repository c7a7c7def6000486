/*
 * Provides static helpers that load PNG images from /Images/ and draw one rectangle of a sprite
 * sheet. Each draw method clips to the target rectangle and draws the whole image shifted so the
 * wanted region falls inside the clip; it then resets the clip to a fixed rectangle, not the one
 * set before. The Direct variants draw through the Nokia DirectGraphics API with manipulation 8192
 * (FLIP_HORIZONTAL), so they measure the source region from the image's right edge.
 */
import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SpriteUtil {

    public SpriteUtil() {
    }

    /**
     * On any failure the stack trace is printed and null is returned, so callers must handle null.
     */
    public static Image loadImage(String fName) {
        Image img = null;
        try {
            img = Image.createImage(new StringBuffer().append("/Images/").append(fName).append(".png").toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return img;
    }

    public static void drawFlipped(Graphics g, Image img, int x, int y, int sx, int sy, int sw, int sh, int trans) {
        int clipX = 0;
        int clipY = 0;
        int clipW = 3872;
        int clipH = 624;

        int anchorOpts = 8192;
        DirectGraphics dg = DirectUtils.getDirectGraphics(g);
        // In a horizontally flipped image the region at sx starts at width - sx - sw: with width
        // 100, sx 10 and sw 30, it is at 60.
        int mirroredX = img.getWidth() - sx - sw;
        switch (trans) {
            case 20:
                // Only the trans 20 case draws anything.
                g.setClip(x, y, sw, sh);
                dg.drawImage(img, x - mirroredX, y - sy, 16 | 4, anchorOpts);
                break;
            default:
                break;
        }
        g.setClip(clipX, clipY, clipW, clipH);
    }

    /**
     * The rectangle is read from a byte array, so each of its values must lie between -128 and
     * 127.
     */
    public static void drawFrame(Graphics g, Image img, int x, int y, byte frameRect[], int anchor) {
        byte srcX = frameRect[0];
        byte srcY = frameRect[1];
        byte srcW = frameRect[2];
        byte srcH = frameRect[3];
        drawAligned(g, img, x, y, srcX, srcY, srcW, srcH, anchor);
    }

    /**
     * Anchor 20 (TOP|LEFT) places the region's top-left corner at the base point, 24 (TOP|RIGHT)
     * its top-right, 36 (BOTTOM|LEFT) its bottom-left, and 3 its center. Any other anchor draws
     * nothing, but the clip is still reset.
     */
    public static void drawAligned(Graphics g, Image img, int baseX, int baseY, int srcX, int srcY, int srcW, int srcH, int anchor) {
        int originalClipX = 0, originalClipY = 0, originalClipW = 352, originalClipH = 10400;
        switch (anchor) {
            case 24:
                g.setClip(baseX - srcW, baseY, srcW, srcH);
                g.drawImage(img, baseX - srcX - srcW, baseY - srcY, 16 | 4);
                break;

            case 36:
                g.setClip(baseX, baseY - srcH, srcW, srcH);
                g.drawImage(img, baseX - srcX, baseY - srcY - srcH, 16 | 4);
                break;
            // With srcW 30 and srcH 20 centered at (88, 104), the clip is 30x20 at (73, 94).
            case 3:
                int hw = srcW >>> 1;
                int hh = srcH >>> 1;
                g.setClip(baseX - hw, baseY - hh, srcW, srcH);
                g.drawImage(img, baseX - srcX - hw, baseY - srcY - hh, 16 | 4);
                break;

            case 20:
                g.setClip(baseX, baseY, srcW, srcH);
                g.drawImage(img, baseX - srcX, baseY - srcY, 16 | 4);
                break;

        }
        g.setClip(originalClipX, originalClipY, originalClipW, originalClipH);
    }

    public static void drawFrameDirect(Graphics g, Image img, int x, int y, byte frameRect[], int anchor) {
        byte srcX = frameRect[0];
        byte srcY = frameRect[1];
        byte srcW = frameRect[2];
        byte srcH = frameRect[3];
        drawAlignedDirect(g, img, x, y, srcX, srcY, srcW, srcH, anchor);
    }

    public static void drawAlignedDirect(Graphics g, Image img, int baseX, int baseY, int srcX, int srcY, int srcW, int srcH, int anchor) {
        int originalClipX = 0;
        int originalClipY = 0;
        int originalClipW = 352;
        int originalClipH = 10400;

        int anchorOpts = 8192;
        DirectGraphics dg = DirectUtils.getDirectGraphics(g);
        // The region's distance from the image's right edge, which becomes its left offset once
        // DirectGraphics flips the image.
        int imgBoundX = img.getWidth() - (srcX + srcW);
        switch (anchor) {
            case 3:
                g.setClip(baseX - (srcW >>> 1), baseY - (srcH >>> 1), srcW, srcH);
                dg.drawImage(img, baseX - imgBoundX - (srcW >>> 1), baseY - srcY - (srcH >>> 1), 16 | 4, anchorOpts);
                break;
            case 20:
                g.setClip(baseX, baseY, srcW, srcH);
                dg.drawImage(img, baseX - imgBoundX, baseY - srcY, 16 | 4, anchorOpts);
                break;

            case 24:
                g.setClip(baseX - srcW, baseY, srcW, srcH);
                dg.drawImage(img, baseX - imgBoundX - srcW, baseY - srcY, 16 | 4, anchorOpts);
                break;

            case 36:
                g.setClip(baseX, baseY - srcH, srcW, srcH);
                dg.drawImage(img, baseX - imgBoundX, baseY - srcY - srcH, 16 | 4, anchorOpts);
                break;

        }
        g.setClip(originalClipX, originalClipY, originalClipW, originalClipH);
    }

}
