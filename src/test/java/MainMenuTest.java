/*
 * Moves the cursor over four entries: UP from 0 wraps to 3, DOWN from 3 wraps to 0, two more DOWNs
 * reach 2, and left soft opens that entry, help.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MainMenuTest {

    @Test
    public void upAndDownWrapAtBothEndsAndLeftSoftPicks() throws Exception {
        Phone.start();
        Phone.tap(Phone.UP);
        assertEquals(3, Phone.num("GameMidlet.canvas.cursor"));
        Phone.tap(Phone.DOWN);
        assertEquals(0, Phone.num("GameMidlet.canvas.cursor"));
        Phone.tap(Phone.DOWN);
        Phone.tap(Phone.DOWN);
        assertEquals(2, Phone.num("GameMidlet.canvas.cursor"));
        Phone.tap(Phone.LEFT_SOFT);
        assertEquals(Phone.HELP, Phone.num("GameCanvas.state"));
    }
}
