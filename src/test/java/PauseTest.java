/*
 * Checks that pausing sets screen 11, closes the music player and freezes the scene's tick.
 * SOFT_RIGHT then returns to screen 9 with the player started and the tick advancing again.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.media.Player;

import org.junit.Test;

public class PauseTest {

    private static Player player() throws Exception {
        return (Player) Midlet.get(Midlet.cls("MusicPlayer"), "player");
    }

    private static int music() throws Exception {
        return player().getState();
    }

    @Test
    public void rightSoftKeyPausesAndResumesPlayAndMusic() throws Exception {
        Midlet.toPlay(0);
        Midlet.pause();
        assertEquals(11, Midlet.screen());
        assertEquals(Player.CLOSED, music());
        int tick = Midlet.num(Midlet.scene(), "tick");
        Thread.sleep(300);
        assertEquals(tick, Midlet.num(Midlet.scene(), "tick"));
        Midlet.key(Midlet.SOFT_RIGHT);
        assertEquals(9, Midlet.screen());
        assertEquals(Player.STARTED, music());
        Player first = player();
        // Asking for track 0 while it plays must either keep the same player or close the earlier
        // one, so the old player is not left running beside a new one.
        Midlet.call(Midlet.cls("MusicPlayer"), "playTrack", 0);
        assertTrue(player() == first || first.getState() == Player.CLOSED);
        Midlet.waitFor("play to go on", () -> Midlet.num(Midlet.scene(), "tick") > tick, 2000);
    }
}
