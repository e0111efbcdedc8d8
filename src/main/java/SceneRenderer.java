/*
 * Queues a frame's drawing in parallel arrays of 300 slots and loads the data that drawing needs.
 * The add methods first test visibility against a 176x220 view at TileMap.cameraX/cameraY (text
 * skips that test), then fill one slot and record it through advanceQueue. drawEntry later draws
 * one slot by its kind: 1 is a rectangle, 4 is text and 6 is a cut image part. The load methods
 * read length-prefixed big-endian short arrays into GameTables and cut sheet images from
 * mapedit.spg into TileMap.tileImages. loadLevelData must run before addTileEntries and
 * loadPictureSet, because both read GameTables.indexTable.
 */
import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.media.Player;

public class SceneRenderer
{
    public static final Font fontSmall = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    public static final Font fontDefault = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
    public static final Font fontLarge = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE);
    /**
     * Paths have no extension; loadImage and getImage append ".png", and a position here is the
     * same index used in images.
     */
    private static final String[] imagePaths = { "/images/logo", "/images/menu", "/images/bg00", "/images/bg01", "/images/bg02" };
    /**
     * Lazy cache parallel to imagePaths; a null entry means the image was never loaded, failed to
     * load or was released.
     */
    public static Image[] images = new Image[SceneRenderer.imagePaths.length];
    /**
     * Next slot to fill; advanceQueue wraps it from 299 back to 0, so slots are reused
     * round-robin.
     */
    public static int queueIndex;
    /**
     * Slot numbers in the order they were queued; drawEntry takes one of these as its slot
     * argument.
     */
    public static int[] queueSlots;
    /**
     * Count of positions written in queueSlots; advanceQueue stores at this position and then
     * increments it.
     */
    public static short queueCount;
    /**
     * The arrays from here to kind are parallel and indexed by slot. Each add method writes only
     * the fields its kind uses, so the other fields of a reused slot keep values from its earlier
     * use.
     */
    public static short[] offsetX;
    public static short[] offsetY;
    public static short[] frameWidth;
    public static short[] frameHeight;
    public static short[] posX;
    public static short[] posY;
    public static short[] width;
    public static short[] height;
    public static short[] spriteIds;
    public static short[] counts;
    public static short[] depth;
    public static short[] imageIndex;
    /**
     * Graphics anchor per slot; isOnScreen and drawEntry both read it to decide whether posY is a
     * top or a bottom edge.
     */
    public static int[] anchor;
    /**
     * 1 draws the part mirrored horizontally and 0 draws it as is; drawSprite draws nothing for
     * any other value.
     */
    public static byte[] align;
    public static boolean[] filled;
    public static int[] color;
    public static String[] text;
    /**
     * 1 is a rectangle, 4 is text and 6 is an image part; drawEntry draws nothing for any other
     * kind.
     */
    public static byte[] kind;
    public static Player music;
    /**
     * Sheet numbers to decode from mapedit.spg; sheetPartsA[j] lists the part ids cut from sheet
     * sheetIndexesA[j], and the B pair works the same way for the set being loaded.
     */
    public static short[] sheetIndexesA;
    public static short[][] sheetPartsA;
    public static short[] sheetIndexesB;
    public static short[][] sheetPartsB;
    /**
     * When true, loadPictureSet also cuts the parts in the A lists, in addition to B; the static
     * block sets it to true.
     */
    public static boolean useSplitSheets;
    /**
     * One entry per sheet, sized from cumulativeOffsets because each consecutive pair of offsets
     * bounds one sheet's bytes; loadPictureSet clears each entry once its parts are cut.
     */
    public static Image[] sheetImages;
    
    /**
     * Loads only when the entry is empty. A failed load prints the index and leaves null, so a
     * later call tries again.
     */
    public static final void loadImage(final byte index) {
        if (SceneRenderer.images[index] == null) {
            try {
                SceneRenderer.images[index] = Image.createImage(SceneRenderer.imagePaths[index] + ".png");
            }
            catch (Exception ex) {
                System.out.println("loadImage error ---" + index);
            }
        }
    }
    
    /**
     * Same lazy load as loadImage, but returns the entry, which is null if loading failed.
     */
    public static Image getImage(final byte index) {
        if (SceneRenderer.images[index] == null) {
            try {
                SceneRenderer.images[index] = Image.createImage(SceneRenderer.imagePaths[index] + ".png");
            }
            catch (Exception ex) {
                System.out.println("loadImage error ---" + index);
            }
        }
        return SceneRenderer.images[index];
    }
    
    /**
     * Drops the cached reference, so the next getImage call reads the file again.
     */
    public static final void releaseImage(final byte index) {
        if (SceneRenderer.images[index] != null) {
            SceneRenderer.images[index] = null;
        }
    }
    
    /**
     * Queues text with no visibility test. x, y and depth are narrowed to short, and advanceQueue
     * runs last so the slot is complete before it is recorded.
     */
    public static void addTextEntry(final byte kind, final String text, final int x, final int y, final int anchor, final int color, final int depth) {
        SceneRenderer.text[SceneRenderer.queueIndex] = text;
        SceneRenderer.kind[SceneRenderer.queueIndex] = kind;
        SceneRenderer.posX[SceneRenderer.queueIndex] = (short)x;
        SceneRenderer.posY[SceneRenderer.queueIndex] = (short)y;
        SceneRenderer.anchor[SceneRenderer.queueIndex] = anchor;
        SceneRenderer.color[SceneRenderer.queueIndex] = color;
        SceneRenderer.depth[SceneRenderer.queueIndex] = (short)depth;
        advanceQueue();
    }
    
    /**
     * Calls for a box off screen queue nothing and leave queueIndex unchanged. drawEntry draws the
     * box as a rectangle only when kind is 1.
     */
    public static void addSpriteEntry(final byte kind, final int x, final int y, final int width, final int height, final boolean filled, final int anchor, final int color, final int depth) {
        if (isOnScreen(x, y, width, height, anchor)) {
            SceneRenderer.kind[SceneRenderer.queueIndex] = kind;
            SceneRenderer.posX[SceneRenderer.queueIndex] = (short)x;
            SceneRenderer.posY[SceneRenderer.queueIndex] = (short)y;
            SceneRenderer.width[SceneRenderer.queueIndex] = (short)width;
            SceneRenderer.height[SceneRenderer.queueIndex] = (short)height;
            SceneRenderer.anchor[SceneRenderer.queueIndex] = anchor;
            SceneRenderer.color[SceneRenderer.queueIndex] = color;
            SceneRenderer.filled[SceneRenderer.queueIndex] = filled;
            SceneRenderer.depth[SceneRenderer.queueIndex] = (short)depth;
            advanceQueue();
        }
    }
    
    /**
     * Always queues kind 6. imageIndex is a part id into TileMap.tileImages, and
     * frameWidth/frameHeight set the box used for the visibility test.
     */
    public static void addPartEntry(final int imageIndex, final int x, final int y, final int offsetX, final int offsetY, final int frameWidth, final int frameHeight, final int anchor, final byte align, final int depth) {
        if (isOnScreen(x, y, frameWidth, frameHeight, anchor)) {
            SceneRenderer.imageIndex[SceneRenderer.queueIndex] = (short)imageIndex;
            SceneRenderer.posX[SceneRenderer.queueIndex] = (short)x;
            SceneRenderer.posY[SceneRenderer.queueIndex] = (short)y;
            SceneRenderer.offsetX[SceneRenderer.queueIndex] = (short)offsetX;
            SceneRenderer.offsetY[SceneRenderer.queueIndex] = (short)offsetY;
            SceneRenderer.frameWidth[SceneRenderer.queueIndex] = (short)frameWidth;
            SceneRenderer.frameHeight[SceneRenderer.queueIndex] = (short)frameHeight;
            SceneRenderer.anchor[SceneRenderer.queueIndex] = anchor;
            SceneRenderer.align[SceneRenderer.queueIndex] = align;
            SceneRenderer.depth[SceneRenderer.queueIndex] = (short)depth;
            SceneRenderer.kind[SceneRenderer.queueIndex] = 6;
            advanceQueue();
        }
    }
    
    /**
     * Queues every part of nestedTable[group][anim][frame] at x, y plus the part's stored offset.
     * flipped mirrors the layout horizontally, and depth orders the drawing.
     */
    public static void addTileEntries(final int group, final int anim, final int x, final int y, final byte frame, final boolean flipped, final int depth) {
        // each part is stored as a triple: part id, x offset, y offset
        int partCount = GameTables.nestedTable[group][anim][frame].length / 3;
        // A single-value entry gives 0 parts here. It is raised to 1 so the loop runs once, and
        // the length test below then queues nothing.
        if (partCount == 0) {
            partCount = 1;
        }
        for (int i = 0; i < partCount; ++i) {
            int offsetY = 0;
            int offsetX = 0;
            int partWidth = 0;
            int partHeight = 0;
            // a single-value entry holds no parts to queue
            if (GameTables.nestedTable[group][anim][frame].length != 1) {
                // Mirroring negates the x offset and shifts it by the part's width so the part
                // lands on the other side of x. Example: offset 10 and width 16 give -26, so the
                // part spans -26..-10 instead of 10..26.
                if (flipped) {
                    // Six-value index entries carry a transform flag in [5]. Flags 1 and 3 become
                    // 270/90 degree rotations in splitImage, where the cut image is [4] wide, so
                    // [4] is subtracted instead of [3].
                    if (GameTables.indexTable[GameTables.nestedTable[group][anim][frame][i * 3]].length == 6) {
                        if (GameTables.indexTable[GameTables.nestedTable[group][anim][frame][i * 3]][5] == 3 || GameTables.indexTable[GameTables.nestedTable[group][anim][frame][i * 3]][5] == 1) {
                            offsetX = -GameTables.nestedTable[group][anim][frame][i * 3 + 1] - GameTables.indexTable[GameTables.nestedTable[group][anim][frame][i * 3]][4];
                        }
                        else {
                            offsetX = -GameTables.nestedTable[group][anim][frame][i * 3 + 1] - GameTables.indexTable[GameTables.nestedTable[group][anim][frame][i * 3]][3];
                        }
                    }
                    else {
                        offsetX = -GameTables.nestedTable[group][anim][frame][i * 3 + 1] - GameTables.indexTable[GameTables.nestedTable[group][anim][frame][i * 3]][3];
                    }
                }
                else {
                    offsetX = GameTables.nestedTable[group][anim][frame][i * 3 + 1];
                }
                offsetY = GameTables.nestedTable[group][anim][frame][i * 3 + 2];
                // The stored, unrotated size is queued; addPartEntry uses it only for the
                // visibility test.
                partWidth = GameTables.indexTable[GameTables.nestedTable[group][anim][frame][i * 3]][3];
                partHeight = GameTables.indexTable[GameTables.nestedTable[group][anim][frame][i * 3]][4];
                // Parts are anchored top-left, and flipped becomes align 1 so drawSprite also
                // mirrors each part's pixels.
                addPartEntry(GameTables.nestedTable[group][anim][frame][i * 3], x + offsetX, y + offsetY, 0, 0, partWidth, partHeight, Graphics.TOP | Graphics.LEFT, flipped ? (byte)1 : (byte)0, depth);
            }
        }
    }
    
    /**
     * Draws the cut image at TileMap.tileImages[imageIndex]; mirroring goes through the Nokia
     * DirectGraphics FLIP_HORIZONTAL transform.
     */
    private static void drawSprite(final Graphics graphics, final short imageIndex, final short x, final short y, final int frameWidth, final int frameHeight, final int anchor, final byte align) {
        switch (align) {
            case 1:
                DirectUtils.getDirectGraphics(graphics).drawImage(TileMap.tileImages[imageIndex], x, y, anchor, DirectGraphics.FLIP_HORIZONTAL);
                break;
            case 0:
                graphics.drawImage(TileMap.tileImages[imageIndex], x, y, anchor);
                break;
        }
    }
    
    /**
     * Works in world coordinates against a 176x220 view at the camera. Only the three anchors
     * below are handled; any other anchor returns false, so the add methods drop that entry.
     */
    public static boolean isOnScreen(final int x, final int y, final int width, final int height, final int anchor) {
        switch (anchor) {
            case Graphics.HCENTER | Graphics.VCENTER: {
                // Half extents come from >>1. Example: width 20 at x = cameraX - 10 gives a right
                // edge test of x + 10 + 1 = cameraX + 1 > cameraX, so the entry counts as visible.
                if (x + (width >> 1) + 1 > TileMap.cameraX && x - (width >> 1) < 176 + TileMap.cameraX && y + (height >> 1) + 1 > TileMap.cameraY && y - (height >> 1) < 220 + TileMap.cameraY) {
                    return true;
                }
                break;
            }
            case Graphics.TOP | Graphics.LEFT: {
                // The part's left edge relative to the camera must lie in (-width, 176). With
                // width 16, an offset of -15 is visible and -16 is not.
                if (x - TileMap.cameraX > -width && x - TileMap.cameraX < 176 && y - TileMap.cameraY > -height && y - TileMap.cameraY < 220) {
                    return true;
                }
                break;
            }
            case Graphics.BOTTOM | Graphics.LEFT: {
                if (x - TileMap.cameraX > -width && x - TileMap.cameraX < 176 && y - TileMap.cameraY > 0 && y - TileMap.cameraY < 220 + height) {
                    return true;
                }
                break;
            }
        }
        return false;
    }
    
    /**
     * y is taken as each box's bottom edge, so top = y - height. The comparisons are inclusive, so
     * boxes that only touch count: x 0 with width 10 against x 10 passes the x test.
     */
    public static boolean intersects(final int x1, final int y1, final int width1, final int height1, final int x2, final int y2, final int width2, final int height2) {
        final int top1 = y1 - height1;
        final int top2 = y2 - height2;
        return x1 <= x2 + width2 && x2 <= x1 + width1 && top1 <= top2 + height2 && top2 <= top1 + height1;
    }
    
    /**
     * Leaves the color set on graphics for later drawing.
     */
    public static void drawColoredText(final Graphics graphics, final String text, final int x, final int y, final int anchor, final int color) {
        graphics.setColor(color);
        graphics.drawString(text, x, y, anchor);
    }
    
    /**
     * Anchor 0 is treated by MIDP as TOP|LEFT, so the text's top sits at y 205, 15 pixels above
     * the 220-pixel bottom.
     */
    public static final void drawTextBottomLeft(final Graphics graphics, final String text, final int color) {
        graphics.setColor(color);
        graphics.drawString(text, 0, 220 - 15, 0);
    }
    
    public static final void drawTextBottomRight(final Graphics graphics, final String text, final int color) {
        graphics.setColor(color);
        // x is 176 minus 16 pixels per character; "Back" gives 176 - 64 = 112.
        graphics.drawString(text, 176 - text.length() * 16, 220 - 15, 0);
    }
    
    /**
     * Draws the text four times one pixel off in outlineColor, then once in color, so the fill lies
     * over the outline. The small font stays set on graphics afterwards.
     */
    public static final void drawOutlinedText(final Graphics graphics, final String text, final int x, final int y, final int anchor, final int color, final int outlineColor) {
        graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        graphics.setColor(outlineColor);
        graphics.drawString(text, x, y - 1, anchor);
        graphics.drawString(text, x - 1, y, anchor);
        graphics.drawString(text, x, y + 1, anchor);
        graphics.drawString(text, x + 1, y, anchor);
        graphics.setColor(color);
        graphics.drawString(text, x, y, anchor);
    }
    
    /**
     * Records the slot just filled and then moves to the next one; after 300 adds, slot 0 is
     * written again.
     */
    private static void advanceQueue() {
        SceneRenderer.queueSlots[SceneRenderer.queueCount++] = SceneRenderer.queueIndex;
        if (++SceneRenderer.queueIndex == 300) {
            SceneRenderer.queueIndex = 0;
        }
    }
    
    /**
     * slot is a slot number as stored in queueSlots, not a position in that array.
     */
    public static final void drawEntry(final Graphics graphics, final int slot) {
        switch (SceneRenderer.kind[slot]) {
            case 1: {
                int posY = SceneRenderer.posY[slot];
                // For any anchor other than TOP|LEFT, posY is the bottom edge: posY 100 with
                // height 20 draws from y 80.
                if (SceneRenderer.anchor[slot] != (Graphics.TOP | Graphics.LEFT)) {
                    posY = SceneRenderer.posY[slot] - SceneRenderer.height[slot];
                }
                graphics.setColor(SceneRenderer.color[slot]);
                // fillRect covers width x height pixels, while drawRect outlines width + 1 by
                // height + 1 pixels, as MIDP defines them.
                if (SceneRenderer.filled[slot]) {
                    graphics.fillRect(SceneRenderer.posX[slot], posY, SceneRenderer.width[slot], SceneRenderer.height[slot]);
                    break;
                }
                graphics.drawRect(SceneRenderer.posX[slot], posY, SceneRenderer.width[slot], SceneRenderer.height[slot]);
                break;
            }
            case 4: {
                drawColoredText(graphics, SceneRenderer.text[slot], SceneRenderer.posX[slot], SceneRenderer.posY[slot], SceneRenderer.anchor[slot], SceneRenderer.color[slot]);
                break;
            }
            case 6: {
                drawSprite(graphics, SceneRenderer.imageIndex[slot], SceneRenderer.posX[slot], SceneRenderer.posY[slot], SceneRenderer.frameWidth[slot], SceneRenderer.frameHeight[slot], SceneRenderer.anchor[slot], SceneRenderer.align[slot]);
                break;
            }
        }
    }
    
    /**
     * Tests the bit counted from the lowest one: value 5 with bit 2 gives true.
     */
    public static boolean isBitSet(final short value, final byte bit) {
        return (value >> bit & 0x1) == 0x1;
    }
    
    public static boolean isZero(final short value) {
        return value == 0;
    }
    
    /**
     * sequenceTable maps a frame to an entry, and subgroupTable[group][anim] holds four shorts per
     * entry. The result is those four values, plus [0] + [2] in slot 4; for values 5, 0, 12, 3 it
     * gives 17.
     */
    public static short[] getFrameData(final int group, final int anim, int frame) {
        // A frame past the end of the sequence falls back to frame 0.
        if (frame >= GameTables.sequenceTable[group][anim].length) {
            frame = 0;
        }
        byte entry = GameTables.sequenceTable[group][anim][frame];
        // The entry falls back to 0 when its first value, 4 * entry, lies past the end of the
        // list.
        if (4 * entry >= GameTables.subgroupTable[group][anim].length) {
            entry = 0;
        }
        final short[] array = new short[5];
        array[0] = GameTables.subgroupTable[group][anim][4 * entry];
        array[1] = GameTables.subgroupTable[group][anim][4 * entry + 1];
        array[2] = GameTables.subgroupTable[group][anim][4 * entry + 2];
        array[3] = GameTables.subgroupTable[group][anim][4 * entry + 3];
        array[4] = (short)(array[0] + array[2]);
        return array;
    }
    
    /**
     * Reads the tables in the order the file stores them. On an IOException the trace is printed;
     * tables read before the failure stay set and later ones keep their old values.
     */
    public static void loadLevelData(final String path) {
        DataInputStream dataInputStream = null;
        try {
            // "".getClass() only gives access to Class.getResourceAsStream, which resolves a path
            // starting with '/' from the root of the jar.
            dataInputStream = new DataInputStream("".getClass().getResourceAsStream(path));
            GameTables.indexTable = readShortArray2(dataInputStream);
            GameTables.baseOffsets = readShortArray(dataInputStream);
            GameTables.groupTable = readShortArray3(dataInputStream);
            GameTables.subgroupTable = readShortArray3(dataInputStream);
            GameTables.nestedTable = readShortArray4(dataInputStream);
        }
        catch (IOException ex) {
            ex.printStackTrace();
        }
        finally {
            try {
                dataInputStream.close();
            }
            catch (Exception ignored) {}
        }
    }
    
    /**
     * Drops the level tables so they can be collected; addTileEntries, getFrameData and
     * loadPictureSet need loadLevelData to run again first.
     */
    public static final void clearLevelData() {
        GameTables.indexTable = null;
        GameTables.baseOffsets = null;
        GameTables.groupTable = null;
        GameTables.subgroupTable = null;
        GameTables.nestedTable = null;
    }
    
    /**
     * Level 0's block starts at byte 0; a later level's starts boundaryValues[level-1] bytes in.
     */
    public static void loadBlockFlags(final String path, final byte level) {
        DataInputStream dataInputStream = null;
        long offset;
        // boundaryValues holds the byte offset where each level's block ends, so level 2 starts at
        // boundaryValues[1].
        if (level == 0) {
            offset = 0L;
        }
        else {
            offset = GameTables.boundaryValues[level - 1];
        }
        try {
            dataInputStream = new DataInputStream("".getClass().getResourceAsStream(path));
            dataInputStream.skipBytes((int) offset);
            // The block at that offset is one two-level short table, read into codeTable.
            GameTables.codeTable = readShortArray2(dataInputStream);
        }
        catch (IOException ex) {
            ex.printStackTrace();
        }
        finally {
            try {
                dataInputStream.close();
            }
            catch (Exception ignored) {}
        }
    }
    
    /**
     * Format: a short row count, then for each row a short length followed by that many shorts,
     * all big-endian. Bytes 0002 0001 0007 0000 give {{7}, {}}. Counts are signed shorts, so each
     * level holds at most 32767.
     */
    public static short[][] readShortArray2(final DataInputStream dataInputStream) throws IOException {
        final short[][] array = new short[dataInputStream.readShort()][];
        for (int i = 0; i < array.length; ++i) {
            array[i] = new short[dataInputStream.readShort()];
            for (int j = 0; j < array[i].length; ++j) {
                array[i][j] = dataInputStream.readShort();
            }
        }
        return array;
    }
    
    /**
     * Format: a short count followed by that many shorts.
     */
    public static short[] readShortArray(final DataInputStream dataInputStream) throws IOException {
        final short[] array = new short[dataInputStream.readShort()];
        for (int i = 0; i < array.length; ++i) {
            array[i] = dataInputStream.readShort();
        }
        return array;
    }
    
    /**
     * Same length-prefix scheme as readShortArray2, with one more level of nesting.
     */
    public static short[][][] readShortArray3(final DataInputStream dataInputStream) throws IOException {
        final short[][][] array = new short[dataInputStream.readShort()][][];
        for (int i = 0; i < array.length; ++i) {
            array[i] = new short[dataInputStream.readShort()][];
            for (int j = 0; j < array[i].length; ++j) {
                array[i][j] = new short[dataInputStream.readShort()];
                for (int k = 0; k < array[i][j].length; ++k) {
                    array[i][j][k] = dataInputStream.readShort();
                }
            }
        }
        return array;
    }
    
    /**
     * Four nested levels, each prefixed by its count; nestedTable is read this way.
     */
    public static short[][][][] readShortArray4(final DataInputStream dataInputStream) throws IOException {
        final short[][][][] array = new short[dataInputStream.readShort()][][][];
        for (int i = 0; i < array.length; ++i) {
            array[i] = new short[dataInputStream.readShort()][][];
            for (int j = 0; j < array[i].length; ++j) {
                array[i][j] = new short[dataInputStream.readShort()][];
                for (int k = 0; k < array[i][j].length; ++k) {
                    array[i][j][k] = new short[dataInputStream.readShort()];
                    for (int l = 0; l < array[i][j][k].length; ++l) {
                        array[i][j][k][l] = dataInputStream.readShort();
                    }
                }
            }
        }
        return array;
    }
    
    /**
     * Loads the index and part lists for the set from picFile.bin. It then decodes only the
     * referenced sheets from mapedit.spg and cuts their parts into tiles.
     */
    public static void loadPictureSet(final byte set) {
        DataInputStream tryStream = null;
        try {
            tryStream = new DataInputStream("".getClass().getResourceAsStream("/res/picFile.bin"));
            // For set 0 both list pairs are read back to back from the start of picFile.bin.
            if (set == 0) {
                SceneRenderer.sheetIndexesA = readShortArray(tryStream);
                SceneRenderer.sheetPartsA = readShortArray2(tryStream);
                SceneRenderer.sheetIndexesB = readShortArray(tryStream);
                SceneRenderer.sheetPartsB = readShortArray2(tryStream);
            }
            else {
                // Split mode re-reads the A lists from the file start. It then skips from
                // segmentStarts[1], taken as the end of those lists, to the set's section at
                // segmentStarts[2 * set + 1]; set 2 lands at segmentStarts[5].
                if (SceneRenderer.useSplitSheets) {
                    SceneRenderer.sheetIndexesA = readShortArray(tryStream);
                    SceneRenderer.sheetPartsA = readShortArray2(tryStream);
                    tryStream.skipBytes((int) (GameTables.segmentStarts[2 * set + 1] - GameTables.segmentStarts[1]));
                }
                else {
                    // Without split sheets the skip starts at byte 0, so the full offset
                    // segmentStarts[2 * set + 1] is used.
                    tryStream.skipBytes((int) GameTables.segmentStarts[2 * set + 1]);
                }
                SceneRenderer.sheetIndexesB = readShortArray(tryStream);
                SceneRenderer.sheetPartsB = readShortArray2(tryStream);
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        finally {
            try {
                tryStream.close();
            }
            catch (IOException ignored) {}
        }
        tryStream = null;
        // Set when sheet i matches either list, meaning its bytes were consumed from the stream;
        // cleared at the end of each pass.
        boolean used = false;
        try {
            tryStream = new DataInputStream("".getClass().getResourceAsStream("/res/mapedit.spg"));
            // Sheets lie back to back in file order, so each pass must either read or skip exactly
            // n bytes to stay aligned with the next sheet.
            for (int i = 0; i < SceneRenderer.sheetImages.length; ++i) {
                // byte size of the i-th sheet image in the file
                final long n = GameTables.cumulativeOffsets[i + 1] - GameTables.cumulativeOffsets[i];
                if (SceneRenderer.useSplitSheets) {
                    for (int j = 0; j < SceneRenderer.sheetIndexesA.length; ++j) {
                        if (i == SceneRenderer.sheetIndexesA[j]) {
                            // A sheet listed in both A and B is decoded once; later matches reuse
                            // the decoded image, so its bytes are not read twice.
                            if (SceneRenderer.sheetImages[i] == null) {
                                final byte[] array = new byte[(int)n];
                                for (int k = 0; k < array.length; ++k) {
                                    array[k] = tryStream.readByte();
                                }
                                SceneRenderer.sheetImages[i] = Image.createImage(array, 0, array.length);
                            }
                            used = true;
                            // The A loop keeps scanning after a match, while the B loop below
                            // stops at its first match.
                            splitImage(SceneRenderer.sheetImages[i], j, SceneRenderer.sheetPartsA, i);
                        }
                    }
                }
                for (int l = 0; l < SceneRenderer.sheetIndexesB.length; ++l) {
                    if (i == SceneRenderer.sheetIndexesB[l]) {
                        if (SceneRenderer.sheetImages[i] == null) {
                            final byte[] array2 = new byte[(int)n];
                            for (int n2 = 0; n2 < array2.length; ++n2) {
                                array2[n2] = tryStream.readByte();
                            }
                            SceneRenderer.sheetImages[i] = Image.createImage(array2, 0, array2.length);
                        }
                        used = true;
                        splitImage(SceneRenderer.sheetImages[i], l, SceneRenderer.sheetPartsB, i);
                        break;
                    }
                }
                // Sheets that no list references are skipped without decoding.
                if (!used) {
                    tryStream.skipBytes((int) n);
                }
                used = false;
                // The decoded sheet is released once its parts are cut; each tile keeps its own
                // image from createImage.
                SceneRenderer.sheetImages[i] = null;
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        finally {
            try {
                tryStream.close();
            }
            catch (IOException ignored) {}
        }
    }
    
    /**
     * Clears only the tiles from the B lists, so parts cut from the A lists stay loaded;
     * sheetPartsB must already be set by loadPictureSet.
     */
    public static void clearSprites() {
        for (int i = 0; i < SceneRenderer.sheetPartsB.length; ++i) {
            for (int j = 0; j < SceneRenderer.sheetPartsB[i].length; ++j) {
                TileMap.tileImages[SceneRenderer.sheetPartsB[i][j]] = null;
            }
        }
    }
    
    /**
     * Cuts each part listed in partLists[listIndex] out of the sheet into TileMap.tileImages,
     * indexed by part id.
     */
    private static void splitImage(final Image image, final int listIndex, final short[][] partLists, final int sheetIndex) {
        for (int i = 0; i < partLists[listIndex].length; ++i) {
            short transform;
            // An index entry of six values carries a transform flag in [5]; shorter entries use 0,
            // which equals Sprite.TRANS_NONE.
            if (GameTables.indexTable[partLists[listIndex][i]].length == 6) {
                transform = GameTables.indexTable[partLists[listIndex][i]][5];
            }
            else {
                transform = 0;
            }
            // map the stored flag to a Sprite transform constant
            if (transform == 1) {
                transform = Sprite.TRANS_ROT270;
            }
            else if (transform == 2) {
                transform = Sprite.TRANS_ROT180;
            }
            else if (transform == 3) {
                transform = Sprite.TRANS_ROT90;
            }
            else if (transform == 4) {
                transform = Sprite.TRANS_MIRROR;
            }
            else if (transform == 5) {
                transform = Sprite.TRANS_MIRROR_ROT180;
            }
            // Parts already cut are skipped, so a part listed by more than one sheet is cut once.
            // indexTable [1] and [2] give the source corner in the sheet, and [3] and [4] give the
            // size before the transform.
            if (TileMap.tileImages[partLists[listIndex][i]] == null) {
                try {
                    TileMap.tileImages[partLists[listIndex][i]] = Image.createImage(image, GameTables.indexTable[partLists[listIndex][i]][1], GameTables.indexTable[partLists[listIndex][i]][2], GameTables.indexTable[partLists[listIndex][i]][3], GameTables.indexTable[partLists[listIndex][i]][4], transform);
                    System.out.println("ok..." + partLists[listIndex][i]);
                }
                catch (Exception ex) {
                    System.out.println("error:split subImage" + ex.toString() + partLists[listIndex][i]);
                }
                // Runs after each newly attempted cut, whether or not createImage succeeded.
                TileMap.refresh();
            }
        }
    }
    
    static {
        // Every queue array has 300 slots, the same bound advanceQueue wraps at, so a change to
        // the capacity must update both places.
        SceneRenderer.queueIndex = 0;
        SceneRenderer.queueSlots = new int[300];
        SceneRenderer.queueCount = 0;
        SceneRenderer.offsetX = new short[300];
        SceneRenderer.offsetY = new short[300];
        SceneRenderer.frameWidth = new short[300];
        SceneRenderer.frameHeight = new short[300];
        SceneRenderer.posX = new short[300];
        SceneRenderer.posY = new short[300];
        SceneRenderer.width = new short[300];
        SceneRenderer.height = new short[300];
        SceneRenderer.spriteIds = new short[300];
        SceneRenderer.counts = new short[300];
        SceneRenderer.depth = new short[300];
        SceneRenderer.imageIndex = new short[300];
        SceneRenderer.anchor = new int[300];
        SceneRenderer.align = new byte[300];
        SceneRenderer.filled = new boolean[300];
        SceneRenderer.color = new int[300];
        SceneRenderer.text = new String[300];
        SceneRenderer.kind = new byte[300];
        SceneRenderer.music = null;
        SceneRenderer.sheetIndexesA = null;
        SceneRenderer.sheetPartsA = null;
        SceneRenderer.sheetIndexesB = null;
        SceneRenderer.sheetPartsB = null;
        SceneRenderer.useSplitSheets = true;
        // Sizing reads GameTables.cumulativeOffsets, so it must already be set when this class
        // initializes.
        SceneRenderer.sheetImages = new Image[GameTables.cumulativeOffsets.length - 1];
    }
}
