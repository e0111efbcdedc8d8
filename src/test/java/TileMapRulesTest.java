/*
 * Builds a TileMap of its own for a 176 × 220 screen and calls its cell, flag and camera methods
 * by reflection, replacing mapSize and mapData between tests. The cells and flags live on this
 * instance, while cameraX and cameraY are read and set through Phone with no owner object, that is
 * as static fields.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * TileMap's cells, tile flags and camera, on a map of its own, from the menu.
 */
public class TileMapRulesTest {

    private static Object map;

    @BeforeClass
    public static void menu() throws Exception {
        Phone.start();
        map = Phone.type("TileMap").getConstructor(int.class, int.class).newInstance(176, 220);
    }

    /**
     * Writes into the map's existing mapSize array and then swaps in the data. The cells are
     * column-major, height cells a column.
     */
    private static void cells(int width, int height, byte... data) throws Exception {
        int[] size = (int[]) Phone.type("TileMap").getField("mapSize").get(map);
        size[0] = width;
        size[1] = height;
        Phone.type("TileMap").getField("mapData").set(map, data);
    }

    private static long tile(int x, int y) throws Exception {
        return ((Number) Phone.invoke(map, "tileAt", x, y)).longValue();
    }

    /**
     * One character a test, 1 for true, in the listed order, all read on row 0.
     */
    private static String flags(int x) throws Exception {
        StringBuilder s = new StringBuilder();
        for (String test : new String[] {"isWalkable", "isHazard", "isSolid", "isPassable", "isDangerous", "isBlocked"}) {
            s.append((Boolean) Phone.invoke(map, test, x, 0) ? '1' : '0');
        }
        return s.toString();
    }

    @Test
    public void cellsAreStoredColumnByColumnAndOutsideReadsEmpty() throws Exception {
        byte[] data = new byte[40];
        // Index 21 with 10 rows a column is column 2, row 1 (2 × 10 + 1). At 24 pixels a tile, x
        // 50 and y 30 fall in that cell. x 100 (column 4) and a negative x lie outside the 4
        // columns and read -1.
        data[21] = 5;
        cells(4, 10, data);
        assertEquals("column 2, row 1", 5, tile(50, 30));
        assertEquals(0, tile(30, 50));
        assertEquals(-1, tile(100, 0));
        assertEquals(-1, tile(-24, 0));
    }

    @Test
    public void theSixFlagTestsReadTheirBitsAndEmptyCellsAsOpen() throws Exception {
        // Tiles 0 (flags 0), 1 (7), 28 (15) and 79 (143), then an empty cell, one a column.
        cells(5, 1, (byte) 0, (byte) 1, (byte) 28, (byte) 79, (byte) -1);
        assertEquals("solid", "001000", flags(0));
        assertEquals("open", "100101", flags(24));
        assertEquals("rope", "110101", flags(48));
        assertEquals("danger", "110111", flags(72));
        // An empty cell reads the same as tile 1's open cell, while with no map data every test is
        // false.
        assertEquals("empty", "100101", flags(96));
        Phone.type("TileMap").getField("mapData").set(map, null);
        assertEquals("no map", "000000", flags(0));
    }

    @Test
    public void theCameraFollowsWithinTheMap() throws Exception {
        // A 20 × 20 map is 480 pixels each way. Chasing 5000, 5000, the camera stops at 480 - 176
        // - 8 = 296 across and 480 - 220 = 260 down.
        cells(20, 20, new byte[400]);
        Phone.set("TileMap.cameraX", 0);
        Phone.set("TileMap.cameraY", 0);
        Phone.invoke(map, "updateCamera", 5, 5, false, (byte) 0);
        assertEquals(0, Phone.num("TileMap.cameraX"));
        assertEquals(0, Phone.num("TileMap.cameraY"));
        for (int i = 0; i < 100; i++) {
            Phone.invoke(map, "updateCamera", 5000, 5000, false, (byte) 0);
        }
        assertEquals("the right edge, less 8", 20 * 24 - 176 - 8, Phone.num("TileMap.cameraX"));
        assertEquals("the bottom edge", 20 * 24 - 220, Phone.num("TileMap.cameraY"));
        // Toward x 300 it steps only 8 in one call, from 296 to 288, rather than jumping to 240.
        Phone.invoke(map, "updateCamera", 300, 300, false, (byte) 0);
        assertFalse("moves 8 a frame", Phone.num("TileMap.cameraX") == 240);
        assertEquals(20 * 24 - 176 - 8 - 8, Phone.num("TileMap.cameraX"));
        Phone.set("TileMap.cameraY", 250);
        // From y 250 toward y 50 one call lands at 240, 10 pixels up.
        Phone.invoke(map, "updateCamera", 300, 50, false, (byte) 0);
        assertEquals("up toward a target far above", 240, Phone.num("TileMap.cameraY"));
    }
}
