/*
 * Opens help from the menu's third entry, which two UPs reach (0 wraps to 3, then 2). On pages 0
 * to 3, LEFT on page 0 stays, five RIGHTs stop at 3, LEFT then gives 2, and right soft returns to
 * the menu.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class HelpTest {

    @Test
    public void fourPagesTurnAndStopAtTheEndsThenRightSoftReturnsToTheMenu() throws Exception {
        Phone.start();
        Phone.tap(Phone.UP);
        Phone.tap(Phone.UP);
        Phone.tap(Phone.FIRE);
        assertEquals(Phone.HELP, Phone.num("GameCanvas.state"));
        Phone.tap(Phone.LEFT);
        assertEquals(0, Phone.num("GameMidlet.canvas.cursor"));
        for (int i = 0; i < 5; i++) {
            Phone.tap(Phone.RIGHT);
        }
        assertEquals(3, Phone.num("GameMidlet.canvas.cursor"));
        Phone.tap(Phone.LEFT);
        assertEquals(2, Phone.num("GameMidlet.canvas.cursor"));
        Phone.tap(Phone.RIGHT_SOFT);
        assertEquals(Phone.MENU, Phone.num("GameCanvas.state"));
    }
}
