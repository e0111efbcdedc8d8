/*
 * Walks the player through the running game loop with the right arrow and the '4' and '6' digit
 * keys. It checks that releasing the key stops the walk, that the camera scrolls, and that a solid
 * tile written into the map blocks the player.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class WalkTest {

    @Test
    public void arrowsAndDigitsWalkReleaseStopsWallsStopAndTheCameraFollows() throws Exception {
        Phone.newGame();
        Phone.press(Phone.RIGHT);
        Phone.frames(12);
        assertEquals(1, Phone.num("GameScene.player.pose"));
        Phone.release(Phone.RIGHT);
        Phone.frames(2);
        long x = Phone.num("GameScene.player.posX");
        assertTrue("walked right to " + x, x > 84);
        assertTrue("camera follows", Phone.num("TileMap.cameraX") > 0);
        Phone.frames(3);
        assertEquals("release stops", x, Phone.num("GameScene.player.posX"));
        Phone.press('4');
        Phone.frames(4);
        Phone.release('4');
        assertTrue("4 walks left", Phone.num("GameScene.player.posX") < x);
        // A solid tile three columns ahead, level with the player's body (row 21).
        int wall = (int) (Phone.num("GameScene.player.posX") / 24 + 3);
        // With 24 rows a column in this column-major map, column wall, row 21 is index wall × 24 +
        // 21. Tile 0 is the one whose flags read solid in the tile map tests.
        Phone.set("GameScene.camera.mapData[" + (wall * 24 + 21) + "]", 0);
        Phone.press('6');
        Phone.frames(20);
        Phone.release('6');
        assertTrue("the wall stops it", Phone.num("GameScene.player.posX") < wall * 24);
    }
}
