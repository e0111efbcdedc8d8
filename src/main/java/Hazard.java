/**
 * One map hazard, placed from a GameTables.recordTable row: column 0 is its kind, 1 its index
 * among its kind, 2 and 3 its tile column and row; a lift (kind 10) also holds its speed, facing
 * and range in columns 6, 7 and 8. GameScene loads, moves, draws and queries it.
 *
 * Each kind draws its own sequenceTable group (GROUPS): 0 door 8, 1 mechanism 9, 2 group 11,
 * 3 ladder 13, 4 barrel 6, 5 gas 7, 6 barrel 5, 7 group 14, 8 wall edge 26, 9 switch 10, 10 lift
 * 12. Animation 0 is the idle frame; animation 1 is a door's opening, a gas's armed blinking and a
 * barrel's blast; animation 2 is a gas's blast.
 */
public class Hazard {

    private static final byte[] GROUPS = {8, 9, 11, 13, 6, 7, 5, 14, 26, 10, 12};

    /**
     * Left edge and bottom edge in world pixels, as SceneRenderer.intersects takes them, and the
     * size of the frame's box.
     */
    public short x;
    public short y;
    public short width;
    public short height;
    public byte kind;
    /**
     * 0 idle, 1 open (a door) or blasting, 3 spent, 4 a gas that touchesGas set off.
     */
    public byte state;
    /**
     * Position in the sequence being played: a blast's frame count, a gas's cycle.
     */
    public byte phase;
    /**
     * A lift's facing from column 7; -1 sinks first.
     */
    public byte facing;
    /**
     * An armed gas goes off when walked into.
     */
    public boolean triggered;

    private byte index;
    private byte group;
    private short baseY;
    private short speed;
    private short range;
    private short offset;

    public void initialize(short[] record) {
        kind = (byte) record[0];
        index = (byte) record[1];
        group = GROUPS[kind];
        // 24 px a tile, as for Enemy; the bottom edge stands on the floor below the hazard's row.
        x = (short) (record[2] * 24);
        y = (short) ((record[3] + 1) * 24);
        baseY = y;
        if (kind == 10) {
            speed = record[6];
            facing = (byte) record[7];
            range = record[8];
        }
        short[] box = SceneRenderer.getFrameData(group, 0, 0);
        width = box[2];
        height = box[3];
    }

    public void animate() {
        if (state == 4) {
            // The gas goes off, no longer armed: the same blast as a barrel's.
            state = 1;
            phase = 0;
            triggered = false;
        } else if (state == 1) {
            if (kind == 0) {
                // An opened door plays its opening once and stays open.
                if (phase < GameTables.sequenceTable[group][1].length - 1) {
                    phase++;
                }
            } else if (++phase >= GameTables.sequenceTable[group][kind == 5 ? 2 : 1].length) {
                // One blast frame an update; after the last the hazard is spent.
                state = 3;
            }
        } else if (state == 0 && kind == 5) {
            // Gas arms itself on a cycle of its own: idle for ten updates, then armed for ten.
            phase = (byte) ((phase + 1) % 20);
            triggered = phase >= 10;
        } else if (kind == 10 && (index == 0 ? GameScene.goal0Reached : GameScene.goal1Reached)) {
            // Once its switch was reached, a lift moves by its speed over its range and back.
            offset += speed;
            if (offset <= 0 || offset >= range) {
                speed = (short) -speed;
            }
            y = (short) (baseY - facing * offset);
        }
    }

    public void draw() {
        // A spent hazard is gone.
        if (state == 3) {
            return;
        }
        int anim = 0;
        int position = 0;
        if (state == 1) {
            anim = kind == 5 ? 2 : 1;
            position = phase;
        } else if (triggered) {
            anim = 1;
            position = phase - 10;
        }
        SceneRenderer.addTileEntries(group, anim, x, y, GameTables.sequenceTable[group][anim][position], false, GameTables.depths[2]);
    }
}
