/*
 * Tests the title's main menu, which is opened before each test. It covers a five-item cursor that
 * wraps both ways, the screen each item leads to, the music switch in settings, the help pages and
 * the about screen. cursorTo steps DOWN until the canvas's menuCursor reads the wanted item.
 * choose then fires and returns the screen reached.
 */
import static org.junit.Assert.assertEquals;

import javax.microedition.media.Player;

import org.junit.Before;
import org.junit.Test;

public class MenuTest {

    @Before
    public void openMenu() throws Exception {
        Midlet.openMenu();
    }

    /**
     * The loop has no limit, so it ends only if DOWN eventually reaches the wanted index.
     */
    private static void cursorTo(int item) throws Exception {
        while (Midlet.num(Midlet.canvas(), "menuCursor") != item) {
            Midlet.key(Midlet.DOWN);
        }
    }

    private static int choose(int item) throws Exception {
        cursorTo(item);
        Midlet.key(Midlet.FIRE);
        return Midlet.screen();
    }

    @Test
    public void cursorWrapsAndEachItemLeadsToItsScreen() throws Exception {
        cursorTo(0);
        Midlet.key(Midlet.UP);
        assertEquals(4, Midlet.num(Midlet.canvas(), "menuCursor"));
        // RIGHT moves the cursor from 4 to 0, and key code 52 moves it back to 4, so both act as
        // wrapping cursor keys.
        Midlet.key(Midlet.RIGHT);
        assertEquals(0, Midlet.num(Midlet.canvas(), "menuCursor"));
        Midlet.key(52);
        assertEquals(4, Midlet.num(Midlet.canvas(), "menuCursor"));
        // Item 0 leads to role select (7), item 1 to help (5), item 2 to about (6) and item 3 to
        // settings (4). The soft key after each returns to the menu, since choose starts from
        // there.
        assertEquals(7, choose(0));
        Midlet.key(Midlet.SOFT_RIGHT);
        assertEquals(5, choose(1));
        Midlet.key(Midlet.SOFT_LEFT);
        assertEquals(6, choose(2));
        Midlet.key(Midlet.SOFT_RIGHT);
        assertEquals(4, choose(3));
        Midlet.key(Midlet.SOFT_LEFT);
        assertEquals(2, Midlet.screen());
    }

    private static int playerState() throws Exception {
        // The MusicPlayer's static player is read by reflection, and its MMAPI state tells whether
        // music is playing.
        return ((Player) Midlet.get(Midlet.cls("MusicPlayer"), "player")).getState();
    }

    @Test
    public void settingsToggleTheMusicOffAndOn() throws Exception {
        assertEquals(4, choose(3));
        // RIGHT in settings passes through screen 15 and returns to 4. soundOn is then 1 and the
        // player is closed, so 1 means music off here.
        Midlet.key(Midlet.RIGHT);
        assertEquals(15, Midlet.screen());
        Midlet.waitFor("back to settings", () -> Midlet.screen() == 4, 3000);
        assertEquals(1, Midlet.num(Midlet.canvas(), "soundOn"));
        assertEquals(Player.CLOSED, playerState());
        // LEFT reverses the switch: soundOn goes back to 0 and the player is started.
        Midlet.key(Midlet.LEFT);
        Midlet.waitFor("back to settings", () -> Midlet.screen() == 4, 3000);
        assertEquals(0, Midlet.num(Midlet.canvas(), "soundOn"));
        assertEquals(Player.STARTED, playerState());
        Midlet.key(Midlet.SOFT_RIGHT);
        assertEquals(2, Midlet.screen());
    }

    @Test
    public void helpHasFivePagesStoppingAtBothEnds() throws Exception {
        assertEquals(5, choose(1));
        // The wait for helpPageCount to reach 5 comes first, so the presses below meet all five
        // pages.
        Midlet.waitFor("the help pages", () -> Midlet.num(Midlet.canvas(), "helpPageCount") == 5, 2000);
        // Six presses against five pages show that the page stops at 4 instead of wrapping. Six
        // LEFT presses then stop it at 0.
        for (int i = 0; i < 6; i++) {
            Midlet.key(Midlet.RIGHT);
        }
        assertEquals(4, Midlet.num(Midlet.canvas(), "helpPage"));
        for (int i = 0; i < 6; i++) {
            Midlet.key(Midlet.LEFT);
        }
        assertEquals(0, Midlet.num(Midlet.canvas(), "helpPage"));
        Midlet.key(Midlet.SOFT_RIGHT);
        assertEquals(2, Midlet.screen());
    }

    @Test
    public void aboutShowsAndASoftKeyGoesBack() throws Exception {
        assertEquals(6, choose(2));
        // After 200 ms the about screen must still be showing, so it does not leave on its own
        // that soon.
        Thread.sleep(200);
        assertEquals(6, Midlet.screen());
        Midlet.key(Midlet.SOFT_LEFT);
        assertEquals(2, Midlet.screen());
    }
}
