/**
 * Holds fixed lookup data as public static arrays and byte values, with no methods, so callers
 * read the fields directly. Small arrays and scalars get inline initializers, while four larger
 * nested tables are built in the static block, which runs once at class initialization after the
 * inline values, in textual order. Six array fields are declared but never assigned here and stay
 * null. Every field is public and non-final, so any code can swap an array or change one element,
 * and every reader sees that change with no synchronization.
 */
public class GameTables {

    /**
     * The depths that the drawing queue sorts its entries by, lowest first.
     * Eleven evenly spaced values where entry i equals 10 + 5 * i, so index 0 gives 10, index 4
     * gives 30 and index 10 gives 60; index 11 or above throws ArrayIndexOutOfBoundsException. An
     * edit that breaks the even spacing also breaks that formula.
     */
    public static short[] depths = {10, 15, 20, 25, 30, 35, 40, 45, 50, 55, 60};

    /**
     * Declared without a value and never assigned in this class, so it and baseOffsets below read
     * as null until some other code stores an array; indexing either before then throws
     * NullPointerException.
     */
    public static short[][] indexTable;
    public static short[] baseOffsets;

    /**
     * Like the two fields above, groupTable, subgroupTable, nestedTable and codeTable get no value
     * here and start as null; only their declared types fix how many index levels they have.
     */
    public static short[][][] groupTable;

    public static short[][][] subgroupTable;

    public static short[][][][] nestedTable;

    public static short[][] codeTable;

    /**
     * A byte value of 6; boundaryValues below also has six entries, and pairSizes and pairCodes
     * hold twelve, or six pairs, but no code here ties these counts together, so changing this
     * value resizes nothing.
     */
    public static byte rankCount = 6;

    /**
     * Seventeen values that start at 0 and rise strictly, so the difference between neighbours is
     * always positive, for example 8588 - 8249 = 339 and 53287 - 52112 = 1175. Several values
     * exceed 32767 and would not fit a short array; inserting an entry out of order would make
     * such a difference negative.
     */
    public static long[] cumulativeOffsets = {
        0, 8249, 8588, 11979, 16678, 17095, 24765, 25118, 27251, 29806, 
        34489, 41881, 44645, 49953, 51693, 52112, 53287
    };

    /**
     * Twelve bytes laid out so every even index holds 64 and the odd indices hold 24, 24, 17, 32,
     * 32 and 32 in turn. The array is as long as pairCodes, so any index that is valid in one is
     * valid in the other.
     */
    public static byte[] pairSizes = {
        64, 24, 64, 24, 64, 17, 64, 32, 64, 32, 64, 32
    };

    /**
     * Twelve bytes, the same count as pairSizes, so indices 0 to 11 are valid in both arrays;
     * keeping the two lengths equal keeps that true when entries are added or removed.
     */
    public static byte[] pairCodes = {
        1, 21, 18, 21, 1, 14, 1, 29, 11, 19, 1, 29
    };

    /**
     * Six values in strictly ascending order from 1552 to 4212; code that scans or searches them
     * in order depends on that ordering, so a new value must go in its sorted place.
     */
    public static long[] boundaryValues = {
        1552, 2884, 3056, 3468, 3710, 4212
    };

    /**
     * Ninety-eight entries set out as three rows of 32 and a final row of 2, so the last valid
     * index is 97. Only 0, 7, 15 and 143 occur, and their bits nest: 7 is 0b111, 15 adds bit 3 to
     * give 0b1111, and 143 adds bit 7 to give 0b10001111, so 143 & 15 yields 15 and 15 & 7 yields
     * 7. The element type is short; 143 exceeds the byte maximum of 127, so narrowing it to byte
     * would turn it into -113.
     */
    public static short[] flagBits = {
        0, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 7, 15, 15, 15, 15,
        0, 7, 7, 0, 7, 0, 0, 7, 7, 7, 7, 15, 0, 0, 0, 0, 0, 7, 7, 0, 0, 0, 0, 7, 7, 7, 7, 7, 0, 0, 7, 7,
        0, 7, 7, 7, 7, 7, 7, 7, 7, 0, 7, 7, 7, 15, 15, 143, 15, 15, 7, 7, 7, 0, 0, 7, 0, 143, 7, 7, 7, 7,
        0, 0
    };

    /**
     * Fourteen values in ascending order whose gaps alternate between a long span and a short one
     * of 22 or 26, for example 116 - 6 = 110, then 138 - 116 = 22, then 460 - 138 = 322. An entry
     * placed out of order would break both the ascending order and this alternation.
     */
    public static long[] segmentStarts = {
        6, 116, 138, 460, 482, 784, 806, 1104, 1130, 1456, 1482, 1802, 1828, 2150
    };

    /**
     * The player's animation (in sequenceTable group 0) for each pose, with the default weapon;
     * Player2 switches all twelve with the weapon.
     * This value and the eleven byte fields after it are plain non-final statics, so they are not
     * compile-time constants: each read fetches the current field value, an assignment anywhere
     * changes what every later reader sees, and any new value must fit a byte, from -128 to 127.
     */
    public static byte idleAnim = 0;

    public static byte walkAnim = 1;

    public static byte jumpAnim = 10;

    public static byte fallAnim = 10;

    public static byte crouchAnim = 3;

    public static byte aimUpAnim = 2;

    public static byte shootAnim = 7;

    public static byte shootUpAnim = 5;

    public static byte walkShootAnim = 8;

    public static byte runShootUpAnim = 6;

    public static byte crouchShootAnim = 4;

    public static byte jumpShootAnim = 9;

    /**
     * Assigned in the static block below as a ragged array of 27 groups whose rows differ in
     * length, so row lengths must be read from the array rather than assumed.
     */
    public static byte[][][] sequenceTable;

    /**
     * Assigned in the static block below as six groups of rows, each row exactly five shorts wide.
     */
    public static short[][][] entryTable;

    /**
     * Three rows of five shorts, the same width as entryTable rows; their first values are 2, 3
     * and 1, the same three values that occur in entryTable's first column, every second value is
     * 0 and every row ends in 10.
     */
    public static short[][] sideTable = {
        {2, 0, 10, 2, 10},
        {3, 0, 20, 0, 10},
        {1, 0, 15, 0, 10}
    };

    /**
     * Assigned in the static block below as six groups of rows that are ten shorts wide.
     */
    public static short[][][] recordTable;

    /**
     * Assigned in the static block below as six groups of rows that are six bytes wide, so every
     * stored value must lie within -128 to 127.
     */
    public static byte[][][] profileTable;

    static {
        // Every row begins with 0, and each later value equals the one before or is one above it,
        // except the second row of the eighth group, which alternates 0 and 1; either way the
        // value at position i is at most i, so a row's largest value is always less than its
        // length. Rows such as {0, 1, 2, 3} map each position to itself, while {0, 0, 0, 0, 0, 1,
        // 1, 1, 1, 1, 2} in the second group sends positions 0 to 4 to 0, positions 5 to 9 to 1
        // and position 10 to 2.
        sequenceTable = new byte[][][]{
            {
                {0},
                {0, 1, 2, 3, 4, 5, 6},
                {0},
                {0},
                {0, 0, 1, 2, 2},
                {0, 0, 1, 1, 2},
                {0, 1, 2, 3, 4, 5, 6},
                {0, 0, 1, 2, 2},
                {0, 1, 2, 3, 4, 5, 6},
                {0, 1, 2, 3},
                {0, 1, 2, 3, 4},
                {0},
                {0},
                {0, 1, 2},
                {0},
                {0, 1},
                {0, 1},
                {0, 1, 2, 3, 4, 5, 6},
                {0, 1, 2, 3, 4, 5, 6},
                {0, 1, 2, 3, 4, 5, 6},
                {0, 1, 2, 3},
                {0, 1, 2, 3},
                {0, 1, 2, 3, 4, 5},
                {0, 1, 2, 3, 4, 5},
                {0, 1, 2},
                {0},
                {0, 1, 2, 3, 4},
                {0, 1, 2, 3, 4, 5},
                {0, 0, 0}
            },
            {
                {0, 0, 0, 0, 0, 1, 1, 1, 1, 1, 2},
                {0, 1, 2, 3, 4, 5, 6, 7, 8},
                {0, 1, 2, 3, 4, 5, 6, 7, 8},
                {0, 1, 2, 3, 4, 5, 6, 7, 8}
            },
            {
                {0},
                {0, 0, 0, 0, 0, 1, 1, 1, 1, 1, 2, 3, 3, 3, 3},
                {0, 0, 0, 0, 1, 1, 1, 1, 2, 2, 2, 2, 3, 3, 3, 4},
                {0, 1, 2, 3, 4, 5, 6},
                {0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 2},
                {0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 2},
                {0, 1, 2, 3, 4}
            },
            {
                {0},
                {0, 0, 0, 0, 0, 1, 1, 1, 1, 1, 2, 2, 2, 2, 2, 3, 3, 4},
                {0, 0, 0, 0, 0, 1, 1, 1, 1, 1, 2, 2},
                {0, 0, 0, 0, 0, 0, 0, 1, 2, 2, 2, 2, 2, 2, 2},
                {0, 1, 2, 3, 4}
            },
            {
                {0, 1, 2, 3, 4, 5, 6}
            },
            {
                {0},
                {0, 1, 2, 3, 4, 5, 6, 7, 8, 9}
            },
            {
                {0},
                {0, 1, 2, 3, 4, 5},
                {0, 1, 2, 3, 4, 5, 6, 7}
            },
            {
                {0},
                {0, 1, 0, 1, 0, 1, 0, 1, 0, 1},
                {0, 1, 2, 3, 4, 5, 6, 7}
            },
            {
                {0},
                {0, 1, 2, 3}
            },
            {
                {0},
                {0, 1, 2, 3}
            },
            {
                {0},
                {0, 1, 2}
            },
            {
                {0}
            },
            {
                {0},
                {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10}
            },
            {
                {0}
            },
            {
                {0}
            },
            {
                {0}
            },
            {
                {0}
            },
            {
                {0}
            },
            {
                {0}
            },
            {
                {0, 1, 2, 3, 4, 5}
            },
            {
                {0}
            },
            {
                {0}
            },
            {
                {0}
            },
            {
                {0},
                {0},
                {0},
                {0},
                {0},
                {0},
                {0},
                {0},
                {0},
                {0}
            },
            {
                {0}
            },
            {
                {0}
            },
            {
                {0}
            }
        };
        // Column 0 holds only 1, 2 or 3, and column 4 follows from it: 150 when column 0 is 2 and
        // 70 when it is 1 or 3, as in {2, 0, 8, 8, 150} and {3, 0, 56, 10, 70}. Column 1 counts up
        // from 0 within each run of equal column 0 values but is not the row's position, since the
        // first group jumps from 11 to 13. Column 2 stays within 0 to 62 and column 3 within 5 to
        // 30; an added row should keep the column 0 and column 4 pairing.
        entryTable = new short[][][]{
            {
                {2, 0, 8, 8, 150},
                {2, 1, 15, 8, 150},
                {2, 2, 24, 8, 150},
                {2, 3, 28, 8, 150},
                {2, 4, 35, 8, 150},
                {2, 5, 38, 8, 150},
                {2, 6, 50, 8, 150},
                {2, 7, 2, 15, 150},
                {2, 8, 15, 15, 150},
                {2, 9, 25, 15, 150},
                {2, 10, 29, 15, 150},
                {2, 11, 56, 15, 150},
                {2, 13, 15, 22, 150},
                {2, 14, 20, 22, 150},
                {2, 15, 28, 22, 150},
                {2, 16, 46, 22, 150},
                {2, 17, 51, 22, 150},
                {2, 18, 61, 22, 150}
            },
            {
                {2, 0, 62, 7, 150},
                {2, 1, 6, 8, 150},
                {2, 2, 13, 8, 150},
                {2, 3, 22, 8, 150},
                {2, 4, 26, 8, 150},
                {2, 5, 35, 8, 150},
                {2, 6, 40, 8, 150},
                {2, 7, 48, 8, 150},
                {2, 8, 54, 8, 150},
                {2, 9, 30, 10, 150},
                {2, 10, 44, 14, 150},
                {2, 11, 57, 14, 150},
                {2, 12, 3, 15, 150},
                {2, 13, 10, 15, 150},
                {2, 14, 15, 15, 150},
                {2, 15, 23, 15, 150},
                {2, 16, 29, 15, 150},
                {2, 17, 46, 15, 150},
                {2, 18, 48, 15, 150},
                {2, 19, 61, 15, 150},
                {2, 20, 24, 21, 150},
                {2, 21, 27, 21, 150},
                {2, 22, 4, 22, 150},
                {2, 23, 9, 22, 150},
                {2, 24, 37, 22, 150},
                {2, 25, 55, 22, 150},
                {2, 26, 45, 22, 150}
            },
            {
                {2, 0, 46, 5, 150},
                {2, 1, 50, 5, 150},
                {2, 2, 55, 5, 150},
                {2, 3, 60, 5, 150},
                {2, 4, 43, 10, 150},
                {2, 5, 20, 13, 150},
                {2, 6, 30, 13, 150},
                {2, 7, 13, 15, 150},
                {2, 8, 22, 15, 150},
                {2, 9, 32, 15, 150},
                {2, 10, 44, 15, 150},
                {3, 0, 56, 10, 70},
                {3, 1, 60, 15, 70},
                {1, 0, 51, 14, 70}
            },
            {
                {1, 0, 5, 18, 70},
                {1, 1, 15, 18, 70},
                {1, 2, 42, 18, 70},
                {1, 3, 35, 24, 70},
                {1, 4, 52, 29, 70},
                {2, 0, 14, 9, 150},
                {2, 1, 27, 11, 150},
                {2, 2, 31, 11, 150},
                {2, 3, 0, 14, 150},
                {2, 4, 12, 14, 150},
                {2, 5, 39, 14, 150},
                {2, 6, 60, 14, 150},
                {2, 7, 8, 18, 150},
                {2, 8, 11, 18, 150},
                {2, 9, 31, 18, 150},
                {2, 10, 1, 20, 150},
                {2, 11, 27, 20, 150},
                {2, 12, 38, 20, 150},
                {2, 13, 29, 25, 150},
                {2, 14, 51, 25, 150},
                {2, 15, 59, 27, 150},
                {2, 16, 16, 30, 150},
                {2, 17, 19, 30, 150},
                {2, 18, 34, 30, 150},
                {2, 19, 43, 30, 150},
                {2, 20, 51, 30, 150},
                {3, 0, 8, 9, 70},
                {3, 1, 8, 14, 70},
                {3, 2, 16, 14, 70},
                {3, 3, 47, 14, 70},
                {3, 4, 17, 20, 70},
                {3, 5, 50, 20, 70},
                {3, 6, 43, 25, 70}
            },
            {
                {1, 0, 5, 29, 70},
                {2, 0, 15, 6, 150},
                {2, 1, 31, 6, 150},
                {2, 2, 10, 11, 150},
                {2, 3, 28, 11, 150},
                {2, 4, 35, 11, 150},
                {2, 5, 53, 11, 150},
                {2, 6, 28, 17, 150},
                {2, 7, 54, 17, 150},
                {2, 8, 7, 20, 150},
                {2, 9, 40, 23, 150},
                {2, 10, 22, 25, 150},
                {2, 11, 26, 25, 150},
                {2, 12, 2, 27, 150},
                {2, 13, 5, 30, 150},
                {2, 14, 18, 30, 150},
                {2, 15, 26, 30, 150},
                {3, 0, 20, 6, 70},
                {3, 1, 13, 11, 70},
                {3, 2, 26, 11, 70},
                {3, 3, 38, 17, 70},
                {3, 4, 49, 17, 70},
                {3, 5, 36, 23, 70},
                {3, 6, 18, 25, 70},
                {3, 7, 34, 30, 70}
            },
            {
                {1, 0, 42, 19, 70},
                {1, 1, 4, 24, 70},
                {1, 2, 17, 24, 70},
                {1, 3, 11, 29, 70},
                {1, 4, 36, 29, 70},
                {1, 5, 52, 29, 70},
                {2, 0, 38, 10, 150},
                {2, 1, 50, 10, 150},
                {2, 2, 0, 14, 150},
                {2, 3, 6, 14, 150},
                {2, 4, 16, 14, 150},
                {2, 5, 20, 14, 150},
                {2, 6, 37, 14, 150},
                {2, 7, 50, 14, 150},
                {2, 8, 10, 18, 150},
                {2, 9, 4, 20, 150},
                {2, 10, 15, 20, 150},
                {2, 11, 27, 20, 150},
                {2, 12, 2, 25, 150},
                {2, 13, 29, 25, 150},
                {2, 14, 34, 25, 150},
                {2, 15, 45, 25, 150},
                {2, 16, 50, 25, 150},
                {2, 17, 7, 30, 150},
                {3, 0, 7, 9, 70},
                {3, 1, 16, 9, 70},
                {3, 2, 29, 11, 70},
                {3, 3, 10, 14, 70},
                {3, 4, 61, 14, 70},
                {3, 5, 19, 20, 70},
                {3, 6, 34, 20, 70},
                {3, 7, 51, 20, 70},
                {3, 8, 14, 25, 70},
                {3, 9, 21, 30, 70},
                {3, 10, 47, 30, 70}
            }
        };
        // Columns 4 to 9 are zero in every row except those whose column 0 is 10, which always
        // hold 0, 0, 4, -1, 40, 0 there, -1 being the only negative value in the table. Column 0
        // runs from 0 to 10, and the fourth to sixth groups each open with two rows of 9 and two
        // of 10. Column 1 usually counts up within a run of equal column 0 values but may repeat
        // or skip: the 5-run in the fourth group goes 0 to 7 and then 3 again, so it is not a
        // unique key.
        recordTable = new short[][][]{
            {
                {0, 0, 5, 7, 0, 0, 0, 0, 0, 0},
                {0, 1, 44, 7, 0, 0, 0, 0, 0, 0},
                {0, 2, 23, 14, 0, 0, 0, 0, 0, 0},
                {0, 3, 26, 21, 0, 0, 0, 0, 0, 0},
                {1, 0, 62, 20, 0, 0, 0, 0, 0, 0},
                {2, 0, 6, 13, 0, 0, 0, 0, 0, 0},
                {3, 0, 7, 14, 0, 0, 0, 0, 0, 0},
                {4, 0, 30, 7, 0, 0, 0, 0, 0, 0},
                {4, 1, 40, 7, 0, 0, 0, 0, 0, 0},
                {4, 2, 49, 14, 0, 0, 0, 0, 0, 0},
                {4, 3, 18, 21, 0, 0, 0, 0, 0, 0},
                {5, 0, 54, 7, 0, 0, 0, 0, 0, 0},
                {5, 1, 57, 7, 0, 0, 0, 0, 0, 0},
                {5, 2, 37, 14, 0, 0, 0, 0, 0, 0},
                {5, 3, 41, 14, 0, 0, 0, 0, 0, 0},
                {5, 4, 45, 14, 0, 0, 0, 0, 0, 0}
            },
            {
                {0, 0, 50, 14, 0, 0, 0, 0, 0, 0},
                {0, 1, 2, 14, 0, 0, 0, 0, 0, 0},
                {0, 2, 16, 14, 0, 0, 0, 0, 0, 0},
                {0, 3, 48, 21, 0, 0, 0, 0, 0, 0},
                {3, 0, 9, 7, 0, 0, 0, 0, 0, 0},
                {3, 1, 18, 21, 0, 0, 0, 0, 0, 0},
                {4, 0, 12, 14, 0, 0, 0, 0, 0, 0},
                {4, 1, 27, 14, 0, 0, 0, 0, 0, 0},
                {4, 2, 28, 14, 0, 0, 0, 0, 0, 0},
                {4, 3, 52, 14, 0, 0, 0, 0, 0, 0},
                {4, 4, 29, 21, 0, 0, 0, 0, 0, 0},
                {4, 5, 49, 21, 0, 0, 0, 0, 0, 0},
                {5, 0, 28, 9, 0, 0, 0, 0, 0, 0},
                {5, 1, 5, 14, 0, 0, 0, 0, 0, 0},
                {5, 2, 7, 14, 0, 0, 0, 0, 0, 0},
                {5, 3, 9, 14, 0, 0, 0, 0, 0, 0}
            },
            {
                {6, 0, 49, 4, 0, 0, 0, 0, 0, 0},
                {6, 1, 46, 9, 0, 0, 0, 0, 0, 0},
                {6, 2, 18, 14, 0, 0, 0, 0, 0, 0},
                {6, 3, 50, 14, 0, 0, 0, 0, 0, 0},
                {7, 0, 45, 9, 0, 0, 0, 0, 0, 0},
                {7, 1, 11, 14, 0, 0, 0, 0, 0, 0},
                {7, 2, 12, 14, 0, 0, 0, 0, 0, 0},
                {7, 3, 33, 14, 0, 0, 0, 0, 0, 0},
                {7, 4, 34, 14, 0, 0, 0, 0, 0, 0},
                {8, 0, 8, 14, 0, 0, 0, 0, 0, 0},
                {8, 1, 16, 14, 0, 0, 0, 0, 0, 0},
                {8, 4, 40, 14, 0, 0, 0, 0, 0, 0},
                {8, 5, 45, 14, 0, 0, 0, 0, 0, 0},
                {8, 6, 52, 14, 0, 0, 0, 0, 0, 0},
                {8, 7, 58, 14, 0, 0, 0, 0, 0, 0},
                {8, 8, 61, 14, 0, 0, 0, 0, 0, 0}
            },
            {
                {9, 0, 23, 29, 0, 0, 0, 0, 0, 0},
                {9, 1, 53, 24, 0, 0, 0, 0, 0, 0},
                {10, 0, 23, 26, 0, 0, 4, -1, 40, 0},
                {10, 1, 40, 28, 0, 0, 4, -1, 40, 0},
                {5, 0, 3, 8, 0, 0, 0, 0, 0, 0},
                {5, 1, 6, 8, 0, 0, 0, 0, 0, 0},
                {5, 2, 16, 8, 0, 0, 0, 0, 0, 0},
                {5, 3, 16, 19, 0, 0, 0, 0, 0, 0},
                {5, 4, 19, 19, 0, 0, 0, 0, 0, 0},
                {5, 5, 27, 26, 0, 0, 0, 0, 0, 0},
                {5, 6, 37, 29, 0, 0, 0, 0, 0, 0},
                {5, 7, 41, 29, 0, 0, 0, 0, 0, 0},
                {5, 3, 45, 29, 0, 0, 0, 0, 0, 0},
                {8, 0, 35, 13, 0, 0, 0, 0, 0, 0},
                {8, 1, 40, 13, 0, 0, 0, 0, 0, 0},
                {8, 2, 45, 13, 0, 0, 0, 0, 0, 0},
                {8, 3, 3, 29, 0, 0, 0, 0, 0, 0},
                {8, 4, 13, 29, 0, 0, 0, 0, 0, 0},
                {8, 5, 18, 29, 0, 0, 0, 0, 0, 0},
                {6, 0, 10, 8, 0, 0, 0, 0, 0, 0},
                {6, 1, 19, 13, 0, 0, 0, 0, 0, 0},
                {6, 2, 37, 13, 0, 0, 0, 0, 0, 0},
                {6, 3, 49, 13, 0, 0, 0, 0, 0, 0},
                {6, 4, 4, 19, 0, 0, 0, 0, 0, 0},
                {6, 5, 37, 19, 0, 0, 0, 0, 0, 0},
                {6, 6, 52, 19, 0, 0, 0, 0, 0, 0},
                {6, 7, 21, 29, 0, 0, 0, 0, 0, 0},
                {6, 8, 36, 29, 0, 0, 0, 0, 0, 0},
                {6, 9, 53, 29, 0, 0, 0, 0, 0, 0},
                {7, 0, 11, 8, 0, 0, 0, 0, 0, 0},
                {7, 1, 10, 13, 0, 0, 0, 0, 0, 0},
                {7, 2, 38, 13, 0, 0, 0, 0, 0, 0},
                {7, 3, 48, 13, 0, 0, 0, 0, 0, 0},
                {7, 4, 3, 19, 0, 0, 0, 0, 0, 0},
                {7, 5, 36, 19, 0, 0, 0, 0, 0, 0},
                {7, 6, 53, 19, 0, 0, 0, 0, 0, 0},
                {7, 7, 20, 29, 0, 0, 0, 0, 0, 0},
                {7, 8, 35, 29, 0, 0, 0, 0, 0, 0}
            },
            {
                {9, 0, 4, 13, 0, 0, 0, 0, 0, 0},
                {9, 1, 48, 22, 0, 0, 0, 0, 0, 0},
                {10, 0, 52, 26, 0, 0, 4, -1, 40, 0},
                {10, 1, 21, 19, 0, 0, 4, -1, 40, 0},
                {5, 0, 16, 10, 0, 0, 0, 0, 0, 0},
                {5, 1, 33, 22, 0, 0, 0, 0, 0, 0},
                {8, 0, 12, 29, 0, 0, 0, 0, 0, 0},
                {8, 1, 19, 29, 0, 0, 0, 0, 0, 0},
                {8, 2, 28, 29, 0, 0, 0, 0, 0, 0},
                {8, 3, 35, 29, 0, 0, 0, 0, 0, 0},
                {8, 4, 54, 29, 0, 0, 0, 0, 0, 0},
                {8, 5, 58, 29, 0, 0, 0, 0, 0, 0},
                {8, 6, 63, 29, 0, 0, 0, 0, 0, 0},
                {6, 0, 24, 10, 0, 0, 0, 0, 0, 0},
                {6, 1, 55, 10, 0, 0, 0, 0, 0, 0},
                {6, 2, 30, 16, 0, 0, 0, 0, 0, 0},
                {6, 3, 56, 16, 0, 0, 0, 0, 0, 0},
                {6, 4, 6, 19, 0, 0, 0, 0, 0, 0},
                {6, 5, 39, 22, 0, 0, 0, 0, 0, 0},
                {6, 6, 6, 29, 0, 0, 0, 0, 0, 0},
                {7, 0, 25, 10, 0, 0, 0, 0, 0, 0},
                {7, 1, 56, 10, 0, 0, 0, 0, 0, 0},
                {7, 2, 29, 16, 0, 0, 0, 0, 0, 0},
                {7, 3, 57, 16, 0, 0, 0, 0, 0, 0},
                {7, 4, 5, 19, 0, 0, 0, 0, 0, 0},
                {7, 5, 38, 22, 0, 0, 0, 0, 0, 0},
                {7, 6, 7, 29, 0, 0, 0, 0, 0, 0}
            },
            {
                {9, 0, 23, 29, 0, 0, 0, 0, 0, 0},
                {9, 1, 57, 29, 0, 0, 0, 0, 0, 0},
                {10, 0, 10, 28, 0, 0, 4, -1, 40, 0},
                {10, 1, 40, 28, 0, 0, 4, -1, 40, 0},
                {5, 0, 5, 8, 0, 0, 0, 0, 0, 0},
                {5, 1, 11, 8, 0, 0, 0, 0, 0, 0},
                {5, 2, 27, 10, 0, 0, 0, 0, 0, 0},
                {5, 3, 31, 10, 0, 0, 0, 0, 0, 0},
                {5, 4, 48, 13, 0, 0, 0, 0, 0, 0},
                {5, 5, 46, 19, 0, 0, 0, 0, 0, 0},
                {5, 6, 15, 24, 0, 0, 0, 0, 0, 0},
                {5, 7, 40, 29, 0, 0, 0, 0, 0, 0},
                {6, 0, 14, 8, 0, 0, 0, 0, 0, 0},
                {6, 1, 7, 13, 0, 0, 0, 0, 0, 0},
                {6, 2, 40, 13, 0, 0, 0, 0, 0, 0},
                {6, 3, 53, 13, 0, 0, 0, 0, 0, 0},
                {6, 4, 17, 19, 0, 0, 0, 0, 0, 0},
                {6, 5, 37, 19, 0, 0, 0, 0, 0, 0},
                {6, 6, 52, 19, 0, 0, 0, 0, 0, 0},
                {6, 7, 5, 24, 0, 0, 0, 0, 0, 0},
                {6, 8, 43, 24, 0, 0, 0, 0, 0, 0},
                {6, 9, 51, 24, 0, 0, 0, 0, 0, 0},
                {6, 10, 18, 29, 0, 0, 0, 0, 0, 0},
                {6, 11, 36, 29, 0, 0, 0, 0, 0, 0},
                {6, 12, 54, 29, 0, 0, 0, 0, 0, 0},
                {7, 0, 15, 8, 0, 0, 0, 0, 0, 0},
                {7, 1, 8, 13, 0, 0, 0, 0, 0, 0},
                {7, 2, 41, 13, 0, 0, 0, 0, 0, 0},
                {7, 3, 52, 13, 0, 0, 0, 0, 0, 0},
                {7, 4, 6, 19, 0, 0, 0, 0, 0, 0},
                {7, 5, 7, 19, 0, 0, 0, 0, 0, 0},
                {7, 6, 38, 19, 0, 0, 0, 0, 0, 0},
                {7, 7, 6, 24, 0, 0, 0, 0, 0, 0},
                {7, 8, 52, 24, 0, 0, 0, 0, 0, 0},
                {7, 9, 19, 29, 0, 0, 0, 0, 0, 0},
                {7, 10, 37, 29, 0, 0, 0, 0, 0, 0},
                {7, 11, 55, 29, 0, 0, 0, 0, 0, 0}
            }
        };
        // The last two bytes of a row are 19 and 36 exactly when column 0 is 3, and 24 and 24 when
        // column 0 is 0, 1 or 2, as in {3, 0, 0, 7, 19, 36} beside {0, 0, 7, 7, 24, 24}. Column 1
        // counts up from 0 within each run of equal column 0 values. Column 2 ranges from 0 to 63
        // and column 3 from 4 to 29, all under the byte limit of 127; a value above that would
        // need a cast and would wrap to a negative number.
        profileTable = new byte[][][]{
            {
                {0, 0, 7, 7, 24, 24},
                {0, 1, 24, 21, 24, 24},
                {0, 2, 41, 21, 24, 24},
                {1, 0, 2, 7, 24, 24},
                {1, 1, 26, 7, 24, 24},
                {1, 2, 62, 7, 24, 24},
                {1, 3, 18, 14, 24, 24},
                {1, 4, 32, 14, 24, 24},
                {1, 5, 61, 14, 24, 24},
                {3, 0, 0, 7, 19, 36},
                {3, 1, 63, 7, 19, 36},
                {3, 2, 34, 21, 19, 36},
                {3, 3, 36, 21, 19, 36},
                {3, 4, 40, 21, 19, 36}
            },
            {
                {0, 0, 2, 7, 24, 24},
                {0, 1, 22, 14, 24, 24},
                {0, 2, 2, 21, 24, 24},
                {1, 0, 61, 6, 24, 24},
                {1, 1, 3, 7, 24, 24},
                {1, 2, 1, 21, 24, 24},
                {1, 3, 63, 21, 24, 24},
                {3, 0, 1, 7, 19, 36},
                {3, 1, 38, 7, 19, 36},
                {3, 2, 24, 14, 19, 36},
                {3, 3, 60, 14, 19, 36},
                {3, 4, 57, 21, 19, 36}
            },
            {
                {0, 0, 58, 4, 24, 24},
                {0, 1, 60, 9, 24, 24},
                {0, 2, 27, 12, 24, 24},
                {1, 0, 57, 4, 24, 24},
                {1, 1, 5, 14, 24, 24}
            },
            {
                {0, 0, 33, 12, 24, 24},
                {0, 1, 57, 29, 24, 24},
                {1, 0, 1, 8, 24, 24},
                {1, 1, 51, 13, 24, 24},
                {1, 2, 14, 19, 24, 24},
                {1, 3, 34, 19, 24, 24},
                {1, 4, 51, 19, 24, 24},
                {1, 5, 32, 24, 24, 24},
                {1, 6, 7, 29, 24, 24},
                {1, 7, 47, 29, 24, 24},
                {3, 0, 0, 8, 19, 36},
                {3, 1, 44, 19, 19, 36},
                {3, 2, 45, 19, 19, 36},
                {3, 3, 52, 24, 19, 36},
                {3, 4, 32, 29, 19, 36}
            },
            {
                {2, 0, 23, 5, 24, 24},
                {2, 1, 34, 10, 24, 24},
                {2, 2, 6, 13, 24, 24},
                {2, 3, 59, 16, 24, 24},
                {2, 4, 42, 22, 24, 24},
                {2, 5, 17, 24, 24, 24},
                {0, 0, 27, 5, 24, 24},
                {0, 1, 30, 10, 24, 24},
                {0, 2, 5, 13, 24, 24},
                {1, 0, 22, 5, 24, 24},
                {1, 1, 8, 29, 24, 24},
                {3, 0, 58, 10, 19, 36},
                {3, 1, 3, 13, 19, 36},
                {3, 2, 46, 22, 19, 36},
                {3, 3, 4, 29, 19, 36},
                {3, 4, 37, 29, 19, 36}
            },
            {
                {0, 0, 2, 8, 24, 24},
                {0, 1, 14, 13, 24, 24},
                {0, 2, 34, 13, 24, 24},
                {0, 3, 53, 24, 24, 24},
                {0, 4, 25, 29, 24, 24},
                {1, 0, 51, 9, 24, 24},
                {1, 1, 52, 9, 24, 24},
                {1, 2, 5, 13, 24, 24},
                {1, 3, 0, 19, 24, 24},
                {1, 4, 53, 19, 24, 24},
                {1, 5, 53, 23, 24, 24},
                {1, 6, 24, 28, 24, 24},
                {1, 7, 24, 29, 24, 24},
                {1, 8, 33, 29, 24, 24},
                {3, 0, 1, 8, 19, 36},
                {3, 1, 0, 24, 19, 36},
                {3, 2, 28, 24, 19, 36},
                {3, 3, 32, 29, 19, 36},
                {3, 4, 56, 29, 19, 36}
            }
        };
    }

}
