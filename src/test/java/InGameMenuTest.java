/*
 * Walks the in-game menu that the left soft key opens during play on screen 3. The first item
 * returns to play, and the second item opens screen 5. Two items further opens screen 4, and the
 * left soft key leads back to 3 from each. One item up from there returns to screen 2 with a new
 * scene whose tick is 0.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import org.junit.Test;

public class InGameMenuTest {

    private static void choose(int screen) throws Exception {
        Midlet.key(Midlet.FIRE);
        assertEquals(screen, Midlet.screen());
    }

    private static void back() throws Exception {
        Midlet.key(Midlet.SOFT_LEFT);
        assertEquals(3, Midlet.screen());
    }

    @Test
    public void menuContinuesVisitsHelpAndSettingsAndStartsAFreshScene() throws Exception {
        Midlet.toPlay(0);
        // A tick above 0 proves the game loop has run, which the fresh-scene check at the end
        // compares against.
        Midlet.waitFor("a started scene", () -> Midlet.num(Midlet.scene(), "tick") > 0, 2000);
        Midlet.key(Midlet.SOFT_LEFT);
        assertEquals(3, Midlet.screen());
        Midlet.waitFor("the menu drawn", () -> (Boolean) Midlet.get(Midlet.canvas(), "fromMenu"), 2000);
        choose(9);
        Midlet.key(Midlet.SOFT_LEFT);
        Midlet.key(Midlet.DOWN);
        choose(5);
        back();
        Midlet.key(Midlet.DOWN);
        Midlet.key(Midlet.DOWN);
        choose(4);
        back();
        Midlet.key(Midlet.UP);
        Object scene = Midlet.scene();
        choose(2);
        assertNotSame(scene, Midlet.scene());
        assertEquals(0, Midlet.num(Midlet.scene(), "tick"));
    }
}
