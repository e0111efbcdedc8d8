/*
 * Holds FIRE on the first entry and records each change of canvas state until play begins. The
 * sequence must include loading and end with state 8 before GAME. Play must start at rank 0 with
 * the player on the rope, in pose 10, and the camera at y 356.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class NewGameTest {

    @Test
    public void loadingThenFadeThenPlayAtRankZero() throws Exception {
        Phone.start();
        Phone.press(Phone.FIRE);
        List<Long> states = new ArrayList<>();
        long end = System.currentTimeMillis() + 20000;
        // Polls every 5 ms for up to 20 s, adding a state only when it differs from the last one
        // recorded, so the list keeps the order of the changes.
        while (Phone.num("GameCanvas.state") != Phone.GAME && System.currentTimeMillis() < end) {
            long state = Phone.num("GameCanvas.state");
            if (states.isEmpty() || states.get(states.size() - 1) != state) {
                states.add(state);
            }
            Thread.sleep(5);
        }
        Phone.release(Phone.FIRE);
        // The last state seen before GAME must be 8, the fade.
        assertTrue("loading, then the fade: " + states, states.contains((long) Phone.LOADING) && states.get(states.size() - 1) == 8L);
        assertEquals(Phone.GAME, Phone.num("GameCanvas.state"));
        assertEquals(0, Phone.num("GameScene.gameRank"));
        // The respawn falls onto the rope beside it, on the floor, holding it.
        Phone.waitUntil(() -> Phone.num("GameScene.player.posX") == 48 && Phone.num("GameScene.player.posY") == 528, 2000);
        assertEquals(10, Phone.num("GameScene.player.pose"));
        assertEquals(356, Phone.num("TileMap.cameraY"));
    }
}
