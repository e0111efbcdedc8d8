/*
 * Continues into rank 5 with four hostages already rescued and walks into the fifth. It then
 * expects the end screen, the return to the main menu, the save flag cleared, and a reload that
 * starts again at rank 0.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class WinTest {

    @Test
    public void finishingTheSixthRankShowsTheWinTextThenTheMenuAndResetsTheSave() throws Exception {
        Phone.playRank(5);
        Phone.killEnemies();
        Phone.set("GameScene.rescued", 4);
        // A hostage of rank 5 at column 28 above the floor at y 600.
        Phone.placePlayer(650, 600);
        Phone.press(Phone.RIGHT);
        Phone.waitUntil(() -> Phone.num("GameCanvas.state") == Phone.END, 5000);
        Phone.release(Phone.RIGHT);
        Phone.waitUntil(() -> Phone.num("GameCanvas.state") == Phone.MENU, 5000);
        assertFalse(Phone.is("GameCanvas.hasSave"));
        Phone.call("GameMidlet.canvas", "loadGame");
        assertEquals(0, Phone.num("GameScene.gameRank"));
    }
}
