import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * GameCanvas's save check, help and fade, from the menu.
 */
public class GameCanvasRulesTest {

    @BeforeClass
    public static void menu() throws Exception {
        Phone.start();
    }

    @Test
    public void aStoreWithoutARecordIsNoSave() throws Exception {
        // hasSave, worked out as GameCanvas loaded, left the store "myGame" made and empty.
        assertFalse((Boolean) Phone.call("GameCanvas", "hasSavedGame"));
        Phone.call("GameCanvas", "saveGame", true);
        assertTrue((Boolean) Phone.call("GameCanvas", "hasSavedGame"));
    }

    @Test
    public void minusElevenAlsoLeavesHelp() throws Exception {
        Phone.tap(Phone.UP);
        Phone.tap(Phone.UP);
        Phone.tap(Phone.FIRE);
        assertEquals(Phone.HELP, Phone.num("GameCanvas.state"));
        Phone.call("GameMidlet.canvas", "handlePagingKey", -11);
        assertEquals(Phone.MENU, Phone.num("GameCanvas.state"));
    }

    private static int fadeFrames(int direction) throws Exception {
        Graphics g = Image.createImage(176, 220).getGraphics();
        // State 12 has no paint of its own, so the loop leaves the fade to this test.
        Phone.set("GameCanvas.state", 12);
        int frames = 0;
        while (Phone.num("GameCanvas.state") == 12 && frames < 100) {
            Phone.call("GameMidlet.canvas", "drawFadeOut", g, direction, Phone.MENU);
            frames++;
        }
        assertEquals(Phone.MENU, Phone.num("GameCanvas.state"));
        assertEquals(0, Phone.num("GameCanvas.fadeTimer"));
        return frames;
    }

    @Test
    public void theFadeInTakes25FramesAndTheGameOverText12() throws Exception {
        assertEquals(25, fadeFrames(1));
        assertEquals(12, fadeFrames(-1));
    }
}
