/**
 * The fields that the player (Player2) and the enemies (Enemy) share. Positions are in world
 * pixels: posY is the bottom edge that SceneRenderer.intersects takes, and width and height come
 * from the current frame's box in GameTables.subgroupTable.
 */
public class Actor {

    public short posX;
    public short posY;
    public short width;
    public short height;
    public boolean facingLeft;
    /**
     * Offsets of the frame's centre, right edge and origin, mirrored with facing.
     */
    public short[] anchors = new short[3];
    public short health;
    public boolean dead;
    /**
     * Horizontal push of a hit, applied by the hurt pose.
     */
    public byte knockback;

    /**
     * Animation state: frame is the sequenceTable entry shown, seqPos the position in that
     * sequence, and tick and airTicks count updates.
     */
    public byte frame;
    public byte seqPos;
    public byte tick;
    public byte airTicks;

    /**
     * The player's pose, group (its sequenceTable group), animId, kind and frame box.
     */
    public byte pose;
    public byte group;
    public int animId;
    public byte kind;
    public short spriteX;
    public short spriteY;
    public short originX;

    /**
     * An enemy's state, type (1, 2 or 3, also its sequenceTable group), animation, frame box and
     * patrol: its spawn point, range, speed and phase values from GameTables.
     */
    public byte state;
    public byte type;
    public byte variant;
    public byte sequenceIndex;
    public int animIndex;
    public short drawX;
    public short drawY;
    public short originOffset;
    public short homeX;
    public short homeY;
    public short range;
    public byte speed;
    public short phaseExtra;
}
