/*
 * Throws a grenade with key 9 from x 300 on the floor at y 528. Enemy 12, placed 70 px ahead where
 * it lands, must reach state 15; enemy 13 at 700 must keep its 10 health.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class GrenadeTest {

    @Test
    public void nineThrowsOneThatBurstsWhereItLandsAndHurtsEnemiesWithin60Px() throws Exception {
        Phone.newGame();
        Phone.placePlayer(300, 528);
        // One enemy where the grenade lands, about 70 px ahead, one far beyond it.
        Phone.set(Phone.enemy(12) + ".posX", 370);
        Phone.set(Phone.enemy(13) + ".posX", 700);
        Phone.tap('9');
        // The throw must take one grenade off the count, leaving 9.
        assertEquals(9, Phone.num("GameScene.grenades"));
        // The landing burst adds a float text, so this wait marks the landing.
        Phone.waitUntil(() -> !((java.util.Vector<?>) Phone.get("GameScene.floatTexts")).isEmpty(), 3000);
        Phone.waitUntil(() -> Phone.num(Phone.enemy(12) + ".state") == 15, 3000);
        assertEquals("far enemy untouched", 10, Phone.num(Phone.enemy(13) + ".health"));
    }
}
