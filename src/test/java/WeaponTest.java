/*
 * Switches weapons with '7' and fires with '5' in a running game, watching GameScene.ammo and the
 * idle animation index. The gun spends one round a shot, the pistol spends none, and the shot that
 * spends the last round puts the pistol back.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class WeaponTest {

    @Test
    public void sevenSwitchesToTheGunWhoseShotsSpendRoundsAndThePistolReturnsAtZero() throws Exception {
        Phone.newGame();
        // The submachine gun picked up: 20 rounds.
        Phone.set("GameScene.ammo", 20);
        Phone.tap('7');
        assertEquals("the gun's animations", 11, Phone.num("GameTables.idleAnim"));
        assertEquals("the HUD shows its ammo", 1, Phone.num("GameMidlet.canvas.world.weaponPresses"));
        Phone.tap('5');
        assertEquals(19, Phone.num("GameScene.ammo"));
        Phone.tap('7');
        assertEquals("back to the pistol", 0, Phone.num("GameTables.idleAnim"));
        Phone.frames(6);
        Phone.tap('5');
        assertEquals("the pistol spends nothing", 19, Phone.num("GameScene.ammo"));
        Phone.tap('7');
        // One round left, so the next shot empties the gun.
        Phone.set("GameScene.ammo", 1);
        Phone.frames(6);
        Phone.tap('5');
        assertEquals(0, Phone.num("GameScene.ammo"));
        assertEquals("the pistol returns", 0, Phone.num("GameTables.idleAnim"));
    }
}
