/*
 * Picks the menu's last entry, which UP reaches by wrapping the cursor from 0 to 3, and waits for
 * the MIDlet reference to clear. It then expects canvas state -1 and the level's indexTable
 * released.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class ExitTest {

    @Test
    public void lastEntryEndsTheMidlet() throws Exception {
        Phone.start();
        Phone.tap(Phone.UP);
        Phone.tap(Phone.FIRE);
        Phone.waitUntil(() -> Phone.get("GameMidlet.midlet") == null, 5000);
        assertEquals(-1, Phone.num("GameCanvas.state"));
        assertNull("level data released", Phone.get("GameTables.indexTable"));
    }
}
