/*
 * The whole class plays one rank 0 game, and NAME_ASCENDING fixes the run order: barrel, then
 * door, then gas. The door test moves the player up to the floor at y 360, where the gas test
 * starts. Waits follow Hazard.state: 1 while a door opens or a blast plays, 3 once a barrel or gas
 * is spent.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Rank 0's hazards, in the order of its recordTable: doors 0 to 3, the mechanism, kind 2, the
 * ladder, barrels 7 to 10 and gas 11 to 15.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class HazardsTest {

    @BeforeClass
    public static void play() throws Exception {
        Phone.newGame();
    }

    @Test
    public void barrelShotBlastsHurtsTheEnemiesNearItThenIsSpent() throws Exception {
        String barrel = "GameScene.hazards[10]";
        // Tile column 18: 18 × 24 = 432.
        assertEquals(432, Phone.num(barrel + ".x"));
        Phone.set(Phone.enemy(12) + ".posX", 1400);
        // Enemy 13 is 28 px right of the barrel's left edge, while enemy 12 is moved well out of
        // reach.
        Phone.set(Phone.enemy(13) + ".posX", 460);
        // Placed 122 px left of the barrel and facing it, so the shot flies into it.
        Phone.placePlayer(310, 528);
        Phone.set("GameScene.player.facingLeft", false);
        Phone.tap('5');
        Phone.waitUntil(() -> Phone.num(barrel + ".state") == 1, 3000);
        Phone.waitUntil(() -> Phone.num(barrel + ".state") == 3, 3000);
        assertTrue("the enemy beside it", Phone.num(Phone.enemy(13) + ".health") <= 0);
        assertEquals("the far one", 10, Phone.num(Phone.enemy(12) + ".health"));
    }

    @Test
    public void doorOpensOnTwoThenTheLetterboxMovesThePlayer() throws Exception {
        // Placed at the door that the key 2 opens (hazard 3).
        Phone.placePlayer(620, 528);
        Phone.frames(2);
        Phone.tap('2');
        assertEquals("open", 1, Phone.num("GameScene.hazards[3].state"));
        assertTrue(Phone.is("GameScene.cameraActive"));
        Phone.waitUntil(() -> Phone.num("GameCanvas.effectFrame") > 10, 3000);
        // From the floor at 528 up to the one at 360, at x 560.
        Phone.waitUntil(() -> Phone.num("GameScene.player.posX") == 560 && Phone.num("GameScene.player.posY") == 360, 3000);
        Phone.waitUntil(() -> !Phone.is("GameScene.cameraActive"), 5000);
        // Hazard.animate only advances an open door's phase and never takes it out of state 1.
        assertEquals("stays open", 1, Phone.num("GameScene.hazards[3].state"));
    }

    @Test
    public void gasGoesOffWhenWalkedIntoWhileArmedAndHurtsThePlayerAtPhaseFour() throws Exception {
        Phone.killEnemies();
        // Full health, so that the check at the end measures only the blast.
        Phone.set("GameScene.player.health", 34);
        String gas = "GameScene.hazards[13]";
        Phone.placePlayer(860, 360);
        // Gas arms in phases 10 to 19 of its 20-update cycle, so this waits for the armed half.
        Phone.waitUntil(() -> Phone.is(gas + ".triggered"), 3000);
        Phone.press(Phone.RIGHT);
        Phone.waitUntil(() -> Phone.num(gas + ".state") == 1, 2000);
        Phone.release(Phone.RIGHT);
        Phone.waitUntil(() -> Phone.num(gas + ".state") == 3, 3000);
        // 34 - 30: the blast takes 4.
        assertEquals(30, Phone.num("GameScene.player.health"));
    }
}
