import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * GameCanvas's save, help pager and fade, from the menu.
 */
public class GameCanvasRulesTest {

    @BeforeClass
    public static void menu() throws Exception {
        Phone.start();
    }

    @Test
    public void theRankIsSavedAndLoadedBackAndTheFinalSaveIsZero() throws Exception {
        Phone.set("GameScene.gameRank", 3);
        Phone.call("GameCanvas", "saveGame", false);
        Phone.set("GameScene.gameRank", 1);
        Phone.call("GameMidlet.canvas", "loadGame");
        assertEquals(3, Phone.num("GameScene.gameRank"));
        Phone.call("GameCanvas", "saveGame", true);
        Phone.call("GameMidlet.canvas", "loadGame");
        assertEquals(0, Phone.num("GameScene.gameRank"));
        assertTrue((Boolean) Phone.call("GameCanvas", "hasSavedGame"));
    }

    @Test
    public void helpPagesStopAtBothEndsAndMinusElevenAlsoReturns() throws Exception {
        Phone.tap(Phone.UP);
        Phone.tap(Phone.UP);
        Phone.tap(Phone.FIRE);
        Phone.frames(2);
        Phone.set("GameMidlet.canvas.cursor", 3);
        Phone.call("GameMidlet.canvas", "handlePagingKey", Phone.RIGHT);
        assertEquals(3, Phone.num("GameMidlet.canvas.cursor"));
        Phone.call("GameMidlet.canvas", "handlePagingKey", Phone.LEFT);
        assertEquals(2, Phone.num("GameMidlet.canvas.cursor"));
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
