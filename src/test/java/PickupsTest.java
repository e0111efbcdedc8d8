/*
 * Saves rank 4 and continues into it, then takes each of the four pickup types in turn. For each
 * one the player is placed 30 pixels left of the pickup and walks right into it. The test expects
 * the pickup to leave GameScene.pickups, a float text numbered type + 1 to appear, and then a
 * counter to reach its new value.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;

public class PickupsTest {

    /**
     * Walks into the first pickup of that type and waits for its message to apply.
     */
    private static void pickUp(int type, String count, long expected) throws Exception {
        Vector<?> pickups = (Vector<?>) Phone.get("GameScene.pickups");
        short[] pickup = null;
        for (Object p : pickups) {
            // Only the first match is kept, since pickup stays set once found. Element 0 is the
            // type, and elements 2 and 3 are the position used to place the player.
            if (((short[]) p)[0] == type && pickup == null) {
                pickup = (short[]) p;
            }
        }
        Phone.placePlayer(pickup[2] - 30, pickup[3] + 12);
        Phone.press(Phone.RIGHT);
        final short[] target = pickup;
        Phone.waitUntil(() -> !pickups.contains(target), 3000);
        Phone.release(Phone.RIGHT);
        int[] text = (int[]) ((Vector<?>) Phone.get("GameScene.floatTexts")).get(0);
        assertEquals("its message", type + 1, text[3]);
        Phone.waitUntil(() -> Phone.num(count) == expected, 3000);
    }

    @Test
    public void eachPickupShowsItsMessageThenApplies() throws Exception {
        Phone.playRank(4);
        Phone.killEnemies();
        Phone.set("GameScene.grenades", 3);
        pickUp(0, "GameScene.grenades", 10);
        Phone.set("GameScene.player.health", 10);
        pickUp(1, "GameScene.player.health", 27);
        pickUp(2, "GameScene.ammo", 20);
        pickUp(3, "GameScene.rescued", 1);
        assertTrue(((Vector<?>) Phone.get("GameScene.floatTexts")).isEmpty());
    }
}
