import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;

public class LevelCompleteTest {

    @Test
    public void fiveHostagesTheMechanismAndTheLadderLoadRankOneAndSaveIt() throws Exception {
        Phone.newGame();
        Phone.killEnemies();
        Phone.set("GameScene.rescued", 4);
        // The last hostage of rank 0 stands at column 40 above the floor at y 528.
        Phone.placePlayer(940, 528);
        Phone.press(Phone.RIGHT);
        Phone.waitUntil(() -> Phone.num("GameScene.rescued") == 5, 5000);
        Phone.release(Phone.RIGHT);
        // The mechanism at column 62 scrolls the camera, then gives it back.
        Phone.placePlayer(1490, 528);
        Phone.frames(2);
        Phone.tap('0');
        assertTrue(Phone.is("GameScene.stageClear") && Phone.is("TileMap.scrolling"));
        Phone.waitUntil(() -> Phone.num("TileMap.cameraX") < 200, 15000);
        Phone.waitUntil(() -> !Phone.is("TileMap.scrolling"), 20000);
        // The ladder at column 7 of the floor at y 360.
        Phone.placePlayer(170, 360);
        Phone.frames(2);
        Phone.tap('0');
        assertTrue(Phone.is("GameScene.paused"));
        Phone.press(Phone.RIGHT);
        Phone.waitUntil(() -> Phone.num("GameScene.gameRank") == 1, 5000);
        Phone.release(Phone.RIGHT);
        Phone.waitUntil(() -> Phone.num("GameCanvas.state") == Phone.GAME, 20000);
        Phone.set("GameScene.gameRank", 0);
        Phone.call("GameMidlet.canvas", "loadGame");
        assertEquals("saved for continue", 1, Phone.num("GameScene.gameRank"));
        assertTrue(((Vector<?>) Phone.get("GameScene.pickups")).size() > 0);
    }
}
