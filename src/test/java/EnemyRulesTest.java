/*
 * Each hit goes straight through updateProjectiles, and the enemy's state is read afterwards: 13
 * after a damaging hit, 14 on the kill, 17 when type 3 takes no damage, and 42 for a grenade that
 * does no damage after state 31. The rank is set up once for the class, so both tests share its
 * enemies.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * How shots and grenades hit the three enemy types, on rank 2 (enemies 0 to 10 of type 2, 11 and
 * 12 of type 3, 13 of type 1), with the game paused and one hit a call of updateProjectiles.
 */
public class EnemyRulesTest {

    /**
     * Values for addShot's type argument; GameSceneRulesTest also uses 2 for a grenade that bursts
     * on landing.
     */
    private static final int PISTOL = 0, GRENADE = 2;

    @BeforeClass
    public static void paused() throws Exception {
        Phone.playRank(2);
        Phone.tap(Phone.RIGHT_SOFT);
    }

    /**
     * Hits enemy i once with a shot of that type; returns its state after the hit.
     */
    private static long hit(int i, int type) throws Exception {
        String enemy = Phone.enemy(i);
        int x = (int) Phone.num(enemy + ".posX");
        int y = (int) Phone.num(enemy + ".posY");
        // Brings the enemy into view, 60 px from the view's left and 150 px below its top.
        Phone.set("TileMap.cameraX", x - 60);
        Phone.set("TileMap.cameraY", y - 150);
        Vector<?> shots = (Vector<?>) Phone.get("GameScene.projectiles");
        // Cleared so that the emptiness check below covers only this shot.
        shots.clear();
        // The shot starts 5 px right of the enemy's left edge and 5 px above its bottom, inside
        // its box, with speed 0, so it hits where it is placed.
        Phone.call("GameScene", "addShot", x + 5, y - 5, 24, false, 0, 0, 10, 4, 0, type, 0, shots);
        Phone.call("GameMidlet.canvas.world", "updateProjectiles");
        assertTrue("the shot is spent", shots.isEmpty());
        return Phone.num(enemy + ".state");
    }

    @Test
    public void typesOneAndTwoLoseFiveToAShotAndTenToAGrenade() throws Exception {
        // Type 2 starts at 10 health: a shot takes 5 (10 to 5, state 13) and the next one kills.
        assertEquals(10, Phone.num(Phone.enemy(0) + ".health"));
        assertEquals(13, hit(0, PISTOL));
        assertEquals(5, Phone.num(Phone.enemy(0) + ".health"));
        assertTrue(Phone.is(Phone.enemy(0) + ".ignoreRange"));
        assertEquals("killed", 14, hit(0, PISTOL));
        // Enemy 13 is type 1, with 15 health: a grenade takes 10, leaving 5, and a 5-point shot
        // then kills.
        assertEquals(15, Phone.num(Phone.enemy(13) + ".health"));
        assertEquals(13, hit(13, GRENADE));
        assertEquals(5, Phone.num(Phone.enemy(13) + ".health"));
        assertEquals("killed", 14, hit(13, PISTOL));
    }

    @Test
    public void typeThreeTakesThreeShotsOrTwoGrenadesBeforeDamage() throws Exception {
        String enemy = Phone.enemy(11);
        // Each of the first three shots on type 3 gives state 17 and leaves its 20 health as it
        // is; the fourth takes 10.
        for (int shot = 0; shot < 3; shot++) {
            assertEquals(17, hit(11, PISTOL));
        }
        assertEquals(20, Phone.num(enemy + ".health"));
        assertEquals(13, hit(11, PISTOL));
        assertEquals(10, Phone.num(enemy + ".health"));
        assertEquals("killed at the fifth", 14, hit(11, PISTOL));

        enemy = Phone.enemy(12);
        // Set to 31 by hand: from there the first shot hurts at once (20 to 10), the next two
        // grenades give 42 and leave 10, and the third kills.
        Phone.set(enemy + ".state", 31);
        assertEquals("attacking, the first shot hurts", 13, hit(12, PISTOL));
        assertEquals(42, hit(12, GRENADE));
        assertEquals(42, hit(12, GRENADE));
        assertEquals(10, Phone.num(enemy + ".health"));
        assertEquals("killed", 14, hit(12, GRENADE));
    }
}
