/*
 * Drives the pause menu with emulated keys through Phone and, after each tap, reads
 * GameCanvas.state or the menu cursor by reflection to check where the game went.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PauseTest {

    @Test
    public void rightSoftPausesThenResumeHelpAndMainMenu() throws Exception {
        Phone.newGame();
        Phone.tap(Phone.RIGHT_SOFT);
        assertEquals(Phone.PAUSE, Phone.num("GameCanvas.state"));
        Phone.tap(Phone.FIRE);
        assertEquals("resume", Phone.GAME, Phone.num("GameCanvas.state"));
        Phone.tap(Phone.RIGHT_SOFT);
        // '8' moves the cursor down from entry 0 to entry 1, which '5' then picks to open help.
        Phone.tap('8');
        assertEquals(1, Phone.num("GameMidlet.canvas.cursor"));
        Phone.tap('5');
        assertEquals("help", Phone.HELP, Phone.num("GameCanvas.state"));
        Phone.tap(Phone.RIGHT_SOFT);
        assertEquals("help returns to the pause menu", Phone.PAUSE, Phone.num("GameCanvas.state"));
        // Up is expected to give entry 2 by wrapping, so returning from help leaves the cursor on
        // the first entry of a three-entry menu.
        Phone.tap(Phone.UP);
        assertEquals("wraps to the last entry", 2, Phone.num("GameMidlet.canvas.cursor"));
        Phone.tap(Phone.LEFT_SOFT);
        assertEquals("main menu", Phone.MENU, Phone.num("GameCanvas.state"));
    }
}
