/*
 * Draws a background image that scrolls down the screen endlessly. Each call moves it by
 * scrollStep and draws two copies stacked height pixels apart, so one copy fills the gap the other
 * leaves.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ScrollBackground {

    public ScrollBackground(int posX, int height) {
        visible = 1;
        scrollStep = 3;
        this.posX = posX;
        this.height = height;
        scrollOffset = this.height;
        image = null;
    }

    public void loadImage(String fName) {
        if (null == image) {
            image = MainCanvas.loadImage(fName);
        }
    }

    public void releaseImage() {
        image = null;
    }

    public void dispose() {
        releaseImage();
    }

    /**
     * With height 208 and step 3, the offset goes from 208 to 205, drawing copies at y -205 and 3.
     * Once the offset is 0 or less it returns to height, so the copies sit at -208 and 0.
     */
    public void drawScrolling(Graphics g) {
        scrollOffset -= scrollStep;
        if (scrollOffset <= 0) {
            scrollOffset = height;
        }
        g.drawImage(image, 0, -scrollOffset, 20);
        g.drawImage(image, 0, height - scrollOffset, 20);
    }

    public int visible;
    public int scrollStep;
    public int scrollOffset;
    public int posX;
    public int height;
    private Image image;
}
