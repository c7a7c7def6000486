/*
 * Sets health to 0 during play and waits for gameOver. The left soft key then keeps screen 9 until
 * the canvas's transitionCounter reaches 30, after which the menu shows and gameOver is clear
 * again.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class GameOverTest {

    @Test
    public void zeroHealthShowsTheBannerThenTheMenu() throws Exception {
        Midlet.toPlay(0);
        Midlet.pause();
        Midlet.set(Midlet.scene(), "health", 0);
        Midlet.key(Midlet.SOFT_RIGHT);
        Midlet.waitFor("game over", () -> (Boolean) Midlet.get(Midlet.scene(), "gameOver"), 2000);
        Midlet.key(Midlet.SOFT_LEFT);
        assertEquals(9, Midlet.screen());
        Midlet.waitFor("the banner", () -> Midlet.num(Midlet.cls("MainCanvas"), "transitionCounter") >= 30, 5000);
        Midlet.waitFor("the menu", () -> Midlet.screen() == 2, 5000);
        assertEquals(false, Midlet.get(Midlet.scene(), "gameOver"));
    }
}
