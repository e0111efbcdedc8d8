/*
 * Checks the menu's second entry, which one DOWN from the first reaches. With nothing saved, and
 * after saveGame(true), firing on it leaves the canvas on the menu; after saveGame(false) at rank
 * 2 it starts play at that rank.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ContinueTest {

    @Test
    public void playsTheSavedRankAndStaysOnTheMenuWithoutOne() throws Exception {
        Phone.start();
        Phone.tap(Phone.DOWN);
        Phone.tap(Phone.FIRE);
        Phone.frames(3);
        assertEquals("nothing saved", Phone.MENU, Phone.num("GameCanvas.state"));
        Phone.call("GameCanvas", "saveGame", true);
        Phone.tap(Phone.FIRE);
        Phone.frames(3);
        assertEquals("rank 0 saved", Phone.MENU, Phone.num("GameCanvas.state"));
        Phone.set("GameScene.gameRank", 2);
        Phone.call("GameCanvas", "saveGame", false);
        // Put back to 0 so that a rank of 2 at the end can only have come from the save.
        Phone.set("GameScene.gameRank", 0);
        Phone.tap(Phone.FIRE);
        Phone.waitUntil(() -> Phone.num("GameCanvas.state") == Phone.GAME, 20000);
        assertEquals(2, Phone.num("GameScene.gameRank"));
    }
}
