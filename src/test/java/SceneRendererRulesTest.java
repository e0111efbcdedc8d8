/*
 * Calls SceneRenderer's static helpers by reflection from the main menu and checks box overlap,
 * the on-screen test under three anchors, the nested short-array readers, the frame-data fallbacks
 * and the depth sort of the draw queue. Tests that replace GameTables or SceneRenderer fields put
 * them back afterward, because the running game keeps using them.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * SceneRenderer's rules, on the menu (the camera at 0, 0).
 */
public class SceneRendererRulesTest {

    @BeforeClass
    public static void menu() throws Exception {
        Phone.start();
    }

    /**
     * The eight ints are x, bottom y, width and height of one box, then the same for the other, as
     * the cases below bear out.
     */
    private static boolean intersects(int... box) throws Exception {
        return (Boolean) Phone.invoke(Phone.type("SceneRenderer"), "intersects", box[0], box[1], box[2], box[3], box[4], box[5], box[6], box[7]);
    }

    private static boolean onScreen(int x, int y, int w, int h, int anchor) throws Exception {
        return (Boolean) Phone.call("SceneRenderer", "isOnScreen", x, y, w, h, anchor);
    }

    @Test
    public void boxesThatOnlyTouchIntersect() throws Exception {
        // x 0..10 against 10..15 touches at x 10 and counts as intersecting; starting at 11 leaves
        // a gap.
        assertTrue(intersects(0, 10, 10, 10, 10, 10, 5, 5));
        assertFalse(intersects(0, 10, 10, 10, 11, 10, 5, 5));
        // y is the bottom edge: 0..10 against 10..25 touches, against 11..26 does not.
        assertTrue(intersects(0, 10, 10, 10, 0, 25, 5, 15));
        assertFalse(intersects(0, 10, 10, 10, 0, 26, 5, 15));
    }

    @Test
    public void onScreenTestsFollowTheAnchor() throws Exception {
        // The anchors are MIDP Graphics constants: 20 is TOP|LEFT, 36 BOTTOM|LEFT and 3
        // HCENTER|VCENTER. At x -15 a 16-wide sprite still covers pixel column 0, while at x 176
        // it starts past the 176-wide screen.
        assertTrue("TOP|LEFT keeps one column", onScreen(-15, 0, 16, 16, 20));
        assertFalse(onScreen(-16, 0, 16, 16, 20));
        assertFalse(onScreen(176, 0, 16, 16, 20));
        assertFalse("BOTTOM|LEFT: y is the bottom", onScreen(0, 0, 16, 16, 36));
        // With y as the bottom, 235 puts the top at 219, the last row of a 220-high screen, and
        // 236 puts it at 220, just off.
        assertTrue(onScreen(0, 235, 16, 16, 36));
        assertFalse(onScreen(0, 236, 16, 16, 36));
        // Centred, x -7 with width 16 spans -15..1 and reaches column 0, while x -9 spans -17..-1.
        assertTrue("HCENTER|VCENTER", onScreen(-7, 100, 16, 16, 3));
        assertFalse(onScreen(-9, 100, 16, 16, 3));
        assertTrue("a wide sprite reaching in from the right", onScreen(200, 100, 160, 16, 3));
        assertFalse("below the screen", onScreen(50, 300, 16, 16, 3));
        assertFalse("any other anchor", onScreen(10, 10, 16, 16, 0));
    }

    @Test
    public void shortArrayReadersTakeACountBeforeEveryLevel() throws Exception {
        // Every level starts with its count. So 2, 7, -1 reads as {7, -1}, and then 2, 1, 5, 0
        // gives two arrays, {5} and an empty one. The three-level part 1, 2, 1, 9, 2, 3, 4 gives
        // one group holding {9} and {3, 4}.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        for (int s : new int[] {2, 7, -1, /* 2 */ 2, 1, 5, 0, /* 3 */ 1, 2, 1, 9, 2, 3, 4, /* 4 */ 1, 1, 1, 2, 6, 8}) {
            out.writeShort(s);
        }
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes.toByteArray()));
        Class<?> renderer = Phone.type("SceneRenderer");
        assertArrayEquals(new short[] {7, -1}, (short[]) Phone.invoke(renderer, "readShortArray", in));
        short[][] two = (short[][]) Phone.invoke(renderer, "readShortArray2", in);
        assertArrayEquals(new short[] {5}, two[0]);
        assertEquals(0, two[1].length);
        short[][][] three = (short[][][]) Phone.invoke(renderer, "readShortArray3", in);
        assertArrayEquals(new short[] {3, 4}, three[0][1]);
        short[][][][] four = (short[][][][]) Phone.invoke(renderer, "readShortArray4", in);
        assertArrayEquals(new short[] {6, 8}, four[0][0][0]);
        // The stream is empty here, so the four readers together took exactly the counted shorts
        // and nothing beyond.
        assertEquals(-1, in.read());
    }

    @Test
    public void frameDataFallsBackToTheFirstFrameAndTheFirstBox() throws Exception {
        Object sequences = Phone.get("GameTables.sequenceTable");
        Object boxes = Phone.get("GameTables.subgroupTable");
        try {
            // One sequence of three frame entries (0, 1, 5) and one row of eight shorts holding
            // two boxes of four. Frame 1 maps to box 1 (1, 2, 3, 4). Frame 2 maps to 5, past the
            // two boxes, and frame 3 is past the sequence; both come back with box 0 (3, 7, 12,
            // 20).
            Phone.set("GameTables.sequenceTable", new byte[][][] {{{0, 1, 5}}});
            Phone.set("GameTables.subgroupTable", new short[][][] {{{3, 7, 12, 20, 1, 2, 3, 4}}});
            assertArrayEquals(new short[] {1, 2, 3, 4, 4}, (short[]) Phone.call("SceneRenderer", "getFrameData", 0, 0, 1));
            assertArrayEquals("past the sequence", new short[] {3, 7, 12, 20, 15}, (short[]) Phone.call("SceneRenderer", "getFrameData", 0, 0, 3));
            assertArrayEquals("past the boxes", new short[] {3, 7, 12, 20, 15}, (short[]) Phone.call("SceneRenderer", "getFrameData", 0, 0, 2));
        } finally {
            Phone.set("GameTables.sequenceTable", sequences);
            Phone.set("GameTables.subgroupTable", boxes);
        }
    }

    @Test
    public void theDrawQueueSortsByDepthKeepingTheOrderOfEqualDepths() throws Exception {
        // Slots 0 to 3 get depths 30, 10, 30 and 5. The expected order 3, 1, 0, 2 rises by depth,
        // with slot 0 still ahead of slot 2 at the equal depth 30.
        short[] depths = {30, 10, 30, 5};
        for (int i = 0; i < depths.length; i++) {
            Phone.set("SceneRenderer.queueSlots[" + i + "]", i);
            Phone.set("SceneRenderer.depth[" + i + "]", depths[i]);
        }
        Phone.set("SceneRenderer.queueCount", depths.length);
        Phone.call("GameMidlet.canvas", "sortSprites");
        int[] slots = (int[]) Phone.get("SceneRenderer.queueSlots");
        assertArrayEquals(new int[] {3, 1, 0, 2}, new int[] {slots[0], slots[1], slots[2], slots[3]});
        // Resets the count so these test entries don't stay in the queue.
        Phone.set("SceneRenderer.queueCount", 0);
    }
}
