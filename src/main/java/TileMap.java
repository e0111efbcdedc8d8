/*
 * Loads one level's tile grid from a packed resource and queues the visible tiles and animated
 * objects for drawing through SceneRenderer. It also answers collision queries at pixel positions
 * from per-tile flag bits and moves a camera held in static fields. Tiles are 24 pixels square and
 * stored column by column, so a cell's index is column * height + row. enterLevel has to run
 * before rendering or any query, because loadMap sizes mapData and loadLevel then loads flags and
 * images and places the camera. updateCamera runs one of three modes per call: a scripted scroll,
 * a scripted pan, or following a target.
 */
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class TileMap {

  // Layout and level attributes
  public static int screenWidth; // width of screen
  public static int screenHeight; // height of screen
  /**
   * Index 0 holds the width and index 1 the height, both copied from GameTables.pairSizes by
   * loadMap.
   */
  public int[] mapSize = new int[2]; // map size in tiles
  public static int cameraX; // Camera x coordinates
  public static int cameraY; // Camera y coordinates
  /**
   * Each byte is a tile index, or -1 for an empty cell, laid out column-major with mapSize[1]
   * cells per column.
   */
  public byte[] mapData; // Tile data
  public byte levelIndex; // level index
  public static Image[] tileImages;
  /**
   * A single counter that drawObjects advances once for every object that has a group, so all
   * those objects share and step it.
   */
  public byte animFrame;
  public static short startX;
  public static short startY;// Camera position restored after a scripted camera move
  public static short heldPlayerX;
  public static short heldPlayerY;// Values written back to the player during a scripted camera move
  public static boolean tracking = true; // First phase of a scripted camera move
  public static boolean panning = false; // Pan View flag
  public static boolean scrolling = false; // Scroll View flag
  public byte counter; // Frames spent outside the scroll range
  /**
   * Entries 0 and 1 bound the pan in x and y, and entries 2 and 3 bound the scroll. For the pan x
   * bound, rangeMin[0] is larger than rangeMax[0], and updateCamera tests it that way round.
   */
  public short[] rangeMin = new short[]{
    800, 0,100,210
  };
  public short[] rangeMax = new short[]{
    222,336,1512,356
  };// Camera bounds for the scripted pan and scroll

  public int levelHeight;
  public int levelWidth;
  /**
   * refresh counts up to a cap of 100.
   */
  public static short repaintRequests;

  public TileMap(int width, int height) {
    screenWidth = width;
    screenHeight = height;
  }

  /**
   * levelIndex is set first because loadLevel reads the field to place the camera. loadMap must
   * come before loadLevel, since it sets the map size and tile data.
   */
  public void enterLevel(int level) {
    levelIndex = (byte) level;
    loadMap("/res/mapedit.map", levelIndex);
    refresh();
    loadLevel(levelIndex);
    refresh();
  }

  public void paintMap(Graphics graphics) {
    drawBackground(graphics, cameraX, cameraY);
    drawObjects();
  }

  /**
   * Worked example with the camera at (100, 50): column 4 and row 2 give start index 4 *
   * levelHeight + 2. Two extra columns and rows are drawn so that partly visible edge tiles are
   * covered.
   */
  public void drawTiles() {
    int firstTile = cameraX / 24;
    int firstRow = cameraY / 24;

    firstTile = firstTile * levelHeight + firstRow;
    int columnCount = screenWidth / 24 + 2;
    int rowCount = screenHeight / 24 + 2;
    int index;
    for (int column = 0; column < columnCount; ++column) {
      int columnStart = firstTile + column * levelHeight;
      for (index = columnStart; index < columnStart + rowCount; ++index) {
        if(index < mapData.length && index >= 0) {
          // Empty cells (-1) are skipped.
          if (mapData[index] >=0) {
            // The part id comes from baseOffsets at twice the tile index. The position is in world
            // pixels, recovered from the flat index by dividing and taking the remainder by the
            // column height, and the tile goes on layer 10.
            SceneRenderer
                .addPartEntry(GameTables.baseOffsets[2 * mapData[index]],
                    index / levelHeight * 24,
                    index % levelHeight * 24, 0, 0, 24, 24, Graphics.TOP | Graphics.LEFT, (byte) 0, 10);
          }
        }
      }
    }

  }

  /**
   * The background is drawn straight to the graphics, while tiles are only queued, so tiles are
   * skipped until a map has been loaded.
   */
  public void render(Graphics graphics) {
    paintMap(graphics);
    if (mapData != null) {
      drawTiles();
    }

  }

  /**
   * Each codeTable row holds a cell's row, its column and an animation group, where -1 means the
   * cell has nothing to draw.
   */
  public void drawObjects() {
    for (int object = 0; object < GameTables.codeTable.length; ++object) {
      short group = GameTables.codeTable[object][2];
      int baseX = GameTables.codeTable[object][1] * 24;
      int baseY = GameTables.codeTable[object][0] * 24;
      if (group != -1) {
        // Steps the shared frame and wraps it to 0 after the group's last frame.
        if (animFrame < GameTables.groupTable[group].length - 1) {
          ++animFrame;
        } else {
          animFrame = 0;
        }

        // Each frame entry is a triple of part id, x offset and y offset
        for (int part = 0;
             part < GameTables.groupTable[group][animFrame].length / 3; ++part) {
          short partId = GameTables.groupTable[group][animFrame][part * 3];
          // The 12-pixel base offset puts the part's reference point at the tile's centre, which
          // matches the centred anchor used below.
          int offsetX = 12 +
                     GameTables.groupTable[group][animFrame][part * 3 + 1];
          short partWidth = GameTables.indexTable[GameTables
              .groupTable[group][animFrame][part * 3]][3];
          int offsetY = 12 +
                      GameTables.groupTable[group][animFrame][part * 3 + 2];
          short partHeight = GameTables.indexTable[GameTables
              .groupTable[group][animFrame][part * 3]][4];
          if (baseX + offsetX - GameTables.indexTable[GameTables
              .groupTable[group][animFrame][part * 3]][3] / 2 > cameraX ||
              baseX + offsetX + GameTables.indexTable[GameTables
                  .groupTable[group][animFrame][part * 3]][3] / 2 <
              cameraX + 176) {
            // Part id 49 goes on layer 12 and every other part on layer 11.
            if (partId == 49) {
              SceneRenderer
                  .addPartEntry(partId, baseX + offsetX, baseY + offsetY, 0, 0, partWidth,
                      partHeight, Graphics.HCENTER | Graphics.VCENTER, (byte) 0, 12);
            } else {
              SceneRenderer
                  .addPartEntry(partId, baseX + offsetX, baseY + offsetY, 0, 0, partWidth,
                      partHeight, Graphics.HCENTER | Graphics.VCENTER, (byte) 0, 11);
            }
          }
        }
      }
    }

  }

  /**
   * scrolling takes priority over panning. Both scripted modes ignore the arguments and pin the
   * player in place.
   */
  public void updateCamera(int targetX, int targetY, boolean facingLeft, byte mode) {
    short stepX;
    if (scrolling) {
     // Steps are sized to cross the range in about 80 frames. With the defaults, |100 - 1512| / 80
     // + 1 = 18 and |210 - 356| / 80 + 1 = 2.
     stepX = (short) (Math.abs(rangeMin[2] - rangeMax[2]) / 80 + 1);// horizontal step per frame
     short stepY = (short) (Math.abs(rangeMin[3] - rangeMax[3]) / 80 + 1);// vertical step per frame
      if (cameraX <= rangeMax[2] && cameraX >= rangeMin[2]) {
        if (tracking) {
          cameraX -= stepX;
          cameraY -= stepY;
        }
      } else if (counter++ > 10) {
        tracking = false;
        counter = 0;
      }

      // The return phase moves right and down until cameraY reaches rangeMax[3], then restores the
      // saved camera position and ends the scroll.
      if (!tracking) {
        if (cameraY >= rangeMax[3]) {
          scrolling = false;
          cameraX = startX;
          cameraY = startY;
        } else {
          cameraX += stepX;
          cameraY += stepY;
        }
      }

     // Writing the held position back every frame keeps the player from moving while the camera is
     // scripted.
     GameScene.player.posX = heldPlayerX;
     GameScene.player.posY = heldPlayerY;
    }else if(panning){
     // This sizes the move for about 40 frames: with the defaults, 578 / 40 + 1 = 15 and 336 / 40
     // + 1 = 9.
     stepX = (short) (Math.abs(rangeMin[0] - rangeMax[0]) / 40 + 1);
     short stepY = (short) (Math.abs(rangeMin[1] - rangeMax[1]) / 40 + 1);
      // The camera moves left and down while x lies in (rangeMax[0], rangeMin[0]]. Unlike
      // scrolling, leaving that range ends tracking at once.
      if (cameraX > rangeMax[0] && cameraX <= rangeMin[0]) {
        if (tracking) {
          cameraX -= stepX;
          cameraY += stepY;
        }
      } else {
       tracking = false;
      }

      if (!tracking) {
        // Returns right and up until cameraY is at or below rangeMin[1], then restores the saved
        // position.
        if (cameraY <= rangeMin[1]) {
          panning = false;
          cameraX = startX;
          cameraY = startY;
        } else {
          cameraX += stepX;
          cameraY -= stepY;
        }
      }

      GameScene.player.posX = heldPlayerX;
      GameScene.player.posY = heldPlayerY;
    } else {
      // Facing left keeps the target 60 pixels from the right edge, otherwise 60 pixels from the
      // left edge. The camera snaps into place within 8 pixels and otherwise moves 8 per call. For
      // example, with a width of 240 and facing left, the aim is cameraX = targetX - 180.
      int horizontalMargin = 60;
      int verticalOffset = 150;
      if (facingLeft) {
        if (Math.abs(targetX - (cameraX + screenWidth - horizontalMargin)) <= 8) {
          cameraX = targetX - (screenWidth - horizontalMargin);
        } else {
          if (targetX - cameraX < screenWidth - horizontalMargin) {
            cameraX -= 8;
          }

          if (targetX - cameraX > screenWidth - horizontalMargin) {
            cameraX += 8;
          }
        }
      } else if (Math.abs(targetX - (cameraX + horizontalMargin)) <= 8) {
        cameraX = targetX - horizontalMargin;
      } else {
        if (targetX - cameraX > horizontalMargin) {
          cameraX += 8;
        }

        if (targetX - cameraX < horizontalMargin) {
          cameraX -= 8;
        }
      }

      cameraX = (short) Math.max(cameraX, 0);
      // The upper clamp is applied last, so a map narrower than the screen leaves cameraX
      // negative.
      cameraX = (short) Math.min(cameraX, this.mapSize[0] * 24 - screenWidth - 8);
      // Vertically the aim is cameraY = targetY - 150. For example, with targetY 400 and cameraY
      // 300 the distance 100 is under 150 and 400 - 300 - 150 is -50, so the block at 224 moves
      // the camera up to 290.
      if (Math.abs(cameraY - targetY) > verticalOffset) {
        if (Math.abs(cameraY - targetY - verticalOffset) >= 10) {
          cameraY += cameraY < targetY ? 10 : -10;
        } else {
          cameraY = (short) (targetY - verticalOffset);
        }
      }

      if (Math.abs(cameraY - targetY) < verticalOffset) {
        if (Math.abs(targetY - cameraY - verticalOffset) >= 10) {
          cameraY -= 10;
        } else {
          cameraY = (short) (targetY - verticalOffset);
        }
      }

      cameraY = (short) Math.max(cameraY, 0);
      cameraY = (short) Math.min(cameraY, this.mapSize[1] * 24 - screenHeight);
    }

  }

  /**
   * Empty or out-of-map cells count as walkable. The -1 check short-circuits before -1 could be
   * used as a flagBits index.
   */
  public boolean isWalkable(int x, int y) {
    if (mapData == null) {
      return false;
    } else {
      return tileAt(x, y) == -1 ||
             SceneRenderer.isBitSet(GameTables.flagBits[tileAt(x, y)], (byte) 2);
    }
  }

  /**
   * Empty cells are never hazards; otherwise the result is flag bit 3.
   */
  public boolean isHazard(int x, int y) {
    if (mapData == null) {
      return false;
    } else if (tileAt(x, y) == -1) {
      return false;
    } else {
      return SceneRenderer.isBitSet(GameTables.flagBits[tileAt(x, y)], (byte) 3);
    }
  }

  /**
   * The tile's whole flag value goes to SceneRenderer.isZero rather than a single bit being
   * tested.
   */
  public boolean isSolid(int x, int y) {
    if (mapData == null) {
      return false;
    } else if (tileAt(x, y) == -1) {
      return false;
    } else {
      return SceneRenderer.isZero(GameTables.flagBits[tileAt(x, y)]);
    }
  }

  /**
   * Like isWalkable, but flag bit 1 decides.
   */
  public boolean isPassable(int x, int y) {
    if (mapData == null) {
      return false;
    } else {
      return tileAt(x, y) == -1 ||
             SceneRenderer.isBitSet(GameTables.flagBits[tileAt(x, y)], (byte) 1);
    }
  }

  /**
   * Empty cells are false; otherwise the result is flag bit 7.
   */
  public boolean isDangerous(int x, int y) {
    if (mapData == null) {
      return false;
    } else if (tileAt(x, y) == -1) {
      return false;
    } else if (SceneRenderer.isBitSet(GameTables.flagBits[tileAt(x, y)], (byte) 7)) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * Empty or out-of-map cells report true here, as in isWalkable and isPassable.
   */
  public boolean isBlocked(int x, int y) {
    if (mapData == null) {
      return false;
    } else {
      return tileAt(x, y) == -1 ||
             SceneRenderer.isBitSet(GameTables.flagBits[tileAt(x, y)], (byte) 0);
    }
  }

  /**
   * Pixel (50, 30) gives column 2 and row 1, so the index is 2 * height + 1. Java division
   * truncates toward zero, so x from -23 to -1 still maps to column 0. Only an index outside the
   * array returns -1.
   */
  public byte tileAt(int x, int y) {
    int column = x / 24;
    int row = y / 24;
    int index = column * this.mapSize[1] + row;
    if (index >= 0 && index < this.mapData.length) {
      return this.mapData[index];
    } else {
      return -1;
    }
  }

  public static void drawBackground(Graphics graphics, int x, int y) {
    graphics.drawImage(SceneRenderer.getImage((byte) 2), x, y, 0);
  }

  /**
   * The resource holds a header of pairSizes.length + 1 bytes, followed by each level's width *
   * height bytes in order. Level 2, for instance, skips the header plus w0 * h0 + w1 * h1.
   */
  public void loadMap(String path, int level) {
    InputStream stream = path.getClass().getResourceAsStream(path);
    levelWidth = GameTables.pairSizes[level * 2];
    levelHeight = GameTables.pairSizes[level * 2 + 1];
    mapSize[0] = levelWidth;
    mapSize[1] =  levelHeight;
    mapData = new byte[mapSize[0] * mapSize[1]];
    // Skip the header and the tile data of all preceding levels
    long skipBytes = 0L;
    int i;
    for (i = 1; i <= level; ++i) {
      skipBytes += GameTables.pairSizes[(i - 1) * 2] * GameTables.pairSizes[(i - 1) * 2 + 1];
    }

    skipBytes += GameTables.pairSizes.length + 1;

    try {
      // skip may pass over fewer bytes than asked, so it is called until none are left.
      long skipped;
      while (skipBytes > 0 && (skipped = stream.skip(skipBytes)) > 0) {
        skipBytes -= skipped;
      }
    } catch (IOException exception) {
      System.out.println("loadMap-1" + exception.toString());
    }

    // Stored values are tile index + 1; zero or less means an empty cell
    for (i = 0; i < this.mapData.length; ++i) {
      try {
        // read returns -1 at end of stream, which becomes an empty cell. Stored bytes above 127
        // turn negative when cast to byte and are also stored as empty.
        byte value = (byte) stream.read();
        if (value < 1) {
          this.mapData[i] = -1;
        } else {
          this.mapData[i] = (byte) (value - 1);
        }
      } catch (Exception exception) {
        exception.printStackTrace();
      }
    }
    try {
      stream.close();
    } catch (IOException ignored) {
    }

  }

  /**
   * Each call asks the canvas to repaint and adds to repaintRequests, which is held at 100 at
   * most.
   */
  public static final void refresh() {
    repaintRequests++;
    if (repaintRequests > 100) {
      repaintRequests = 100;
    }

    GameMidlet.canvas.repaint();
  }

  public void loadLevel(byte level) {
    SceneRenderer.loadBlockFlags("/res/mapedit.level.bin", level);
    // The image array is created only once and kept for later levels.
    if (tileImages == null) {
      tileImages = new Image[GameTables.indexTable.length];
    }

    SceneRenderer.loadPictureSet(level);
    // The start cell comes from pairCodes in tiles and is scaled by 24 to pixels. It uses the
    // levelIndex field rather than the level argument.
    cameraX = (short) (GameTables.pairCodes[2 * levelIndex] * 24);
    cameraY = (short) (GameTables.pairCodes[2 * levelIndex + 1] * 24);
  }
}
