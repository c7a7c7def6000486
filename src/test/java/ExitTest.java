/*
 * One UP from the freshly opened menu puts the cursor on item 4, and firing that item must end the
 * MIDlet within five seconds.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest {

    @Test
    public void exitEndsTheMidlet() throws Exception {
        Midlet.openMenu();
        Midlet.key(Midlet.UP);
        assertEquals(4, Midlet.num(Midlet.canvas(), "menuCursor"));
        Midlet.key(Midlet.FIRE);
        Midlet.waitFor("the MIDlet to end", () -> MIDletBridge.getCurrentMIDlet() != Midlet.midlet, 5000);
    }
}
