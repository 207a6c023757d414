/*
 * Paints remembered terrain colours over the game view for ground outside the loaded scene.
 * `render` takes the chunk map from `KnownTileMemory` and keeps only chunks on the player's plane.
 * Each chunk far from the player is drawn as one 16x16-tile quad; near chunks are drawn tile by
 * tile, skipping tiles inside the loaded scene. Every quad corner goes through a flat-ground
 * perspective projection built from the camera position, yaw, pitch and scale. Packed 16-bit
 * colours are turned into translucent `Color` objects and cached in a static array.
 */
package com.example.essentialsplus.helpers;

import com.example.essentialsplus.EssentialsPlusConfig;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.util.Map;

import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.GameState;
import net.runelite.api.Perspective;
import net.runelite.api.Player;
import net.runelite.api.Point;
import net.runelite.api.Scene;
import net.runelite.api.WorldView;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.ui.overlay.Overlay;
import net.runelite.client.ui.overlay.OverlayLayer;
import net.runelite.client.ui.overlay.OverlayPosition;

public class KnownTileOverlay extends Overlay
{
  /**
   * Distance in tiles from the player to a chunk's centre, compared squared (72 * 72 = 5184),
   * beyond which a chunk is drawn as a single quad.
   */
  private static final int NEAR_TILE_DETAIL = 72;
  /**
   * Local scene units per tile, used to turn world tile offsets into projection coordinates.
   */
  private static final int TILE_UNITS = 128;
  private static final int CHUNK_UNITS = 2048;
  /**
   * Alpha out of 255, so the painted terrain stays partly see-through.
   */
  private static final int COLOR_ALPHA = 168;
  /**
   * Lazily filled cache indexed by the 16-bit packed colour, so each distinct colour allocates one
   * `Color` at most.
   */
  private static final Color[] COLORS = new Color[65536];

  private final Client client;
  private final EssentialsPlusConfig config;
  private final KnownTileMemory memory;

  @Inject
  KnownTileOverlay(Client client, EssentialsPlusConfig config, KnownTileMemory memory)
  {
    this.client = client;
    this.config = config;
    this.memory = memory;
    setPosition(OverlayPosition.DYNAMIC);
    setLayer(OverlayLayer.ABOVE_SCENE);
  }

  @Override
  public Dimension render(Graphics2D graphics)
  {
    // Returning null is the normal result for a dynamic overlay that reserves no fixed size.
    if (!config.knownTileMemory() || client.getGameState() != GameState.LOGGED_IN)
    {
      return null;
    }

    Player local = client.getLocalPlayer();
    WorldPoint playerLocation = local == null ? null : local.getWorldLocation();
    WorldView view = local == null ? null : local.getWorldView();
    Scene scene = view == null ? null : view.getScene();
    if (playerLocation == null || scene == null)
    {
      return null;
    }

    Map<Integer, KnownTileMemory.ChunkData> chunks = memory.snapshotChunks();
    if (chunks.isEmpty())
    {
      return null;
    }

    int plane = view.getPlane();
    int playerX = playerLocation.getX();
    int playerY = playerLocation.getY();
    int sceneBaseX = scene.getBaseX();
    int sceneBaseY = scene.getBaseY();
    // Masking keeps the angle within 0..2047 so it indexes the sine and cosine tables; dividing by
    // 65536 turns their fixed-point values into fractions.
    int yaw = client.getCameraYaw() & 0x7ff;
    int pitch = client.getCameraPitch() & 0x7ff;
    double sinYaw = Perspective.SINE14[yaw] / 65536.0;
    double cosYaw = Perspective.COSINE14[yaw] / 65536.0;
    double sinPitch = Perspective.SINE14[pitch] / 65536.0;
    double cosPitch = Perspective.COSINE14[pitch] / 65536.0;
    int cameraX = client.getCameraX();
    int cameraY = client.getCameraY();
    int cameraZ = client.getCameraZ();
    int scale = client.getScale();
    int viewportX = client.getViewportXOffset();
    int viewportY = client.getViewportYOffset();
    int viewportWidth = client.getViewportWidth();
    int viewportHeight = client.getViewportHeight();
    // Viewport rectangle that every projected quad's bounds must intersect before it is returned.
    Rectangle clip = new Rectangle(viewportX, viewportY, viewportWidth, viewportHeight);

    for (Map.Entry<Integer, KnownTileMemory.ChunkData> entry : chunks.entrySet())
    {
      int key = entry.getKey();
      // Keys pack the plane above bit 20, chunk X in bits 10-19 and chunk Y in bits 0-9. For
      // example, (1<<20)|(200<<10)|300 is plane 1, chunk (200,300), whose base tile is
      // (3200,4800).
      if (key >>> 20 != plane)
      {
        continue;
      }

      int chunkX = key >>> 10 & 0x3ff;
      int chunkY = key & 0x3ff;
      int baseX = chunkX << 4;
      int baseY = chunkY << 4;
      KnownTileMemory.ChunkData chunk = entry.getValue();
      int avgColor = chunk.averageColor();
      // A negative average means the chunk has no colour to draw.
      if (avgColor < 0)
      {
        continue;
      }

      // Adding 8 measures from the chunk's middle tile. A base of 3200 with the player at 3300
      // gives -92, and 8464 > 5184 selects the single-quad path.
      int centerDx = baseX + 8 - playerX;
      int centerDy = baseY + 8 - playerY;
      // Draw one quad per chunk for far terrain, then use individual tiles near the player.
      if (centerDx * centerDx + centerDy * centerDy > NEAR_TILE_DETAIL * NEAR_TILE_DETAIL)
      {
        drawChunk(graphics, clip, baseX, baseY, avgColor, sceneBaseX, sceneBaseY, cameraX, cameraY, cameraZ, scale, viewportX, viewportY, viewportWidth, viewportHeight, sinYaw, cosYaw, sinPitch, cosPitch);
        continue;
      }

      // Walks only the known tiles; a negative index from `nextKnownIndex` ends the loop.
      for (int index = chunk.nextKnownIndex(0); index >= 0; index = chunk.nextKnownIndex(index + 1))
      {
        // The low four bits of the index are the tile's X within the chunk and the high four bits
        // its Y, so index 37 is tile (5,2).
        int worldX = baseX + (index & 15);
        int worldY = baseY + (index >>> 4);
        // Tiles inside the loaded scene are left alone, so near the player only remembered ground
        // beyond the scene edge is painted.
        if (!WorldPoint.isInScene(view, worldX, worldY))
        {
          drawTile(graphics, clip, worldX, worldY, chunk.colorAt(index), sceneBaseX, sceneBaseY, cameraX, cameraY, cameraZ, scale, viewportX, viewportY, viewportWidth, viewportHeight, sinYaw, cosYaw, sinPitch, cosPitch);
        }
      }
    }

    return null;
  }

  private static void drawChunk(Graphics2D graphics, Rectangle clip, int chunkBaseX, int chunkBaseY, int packedColor, int sceneBaseX, int sceneBaseY, int cameraX, int cameraY,
                                int cameraZ, int scale, int viewportX, int viewportY, int viewportWidth, int viewportHeight, double sinYaw, double cosYaw, double sinPitch, double cosPitch)
  {
    Polygon polygon = projectQuad(clip, chunkBaseX, chunkBaseY, 16, sceneBaseX, sceneBaseY, cameraX, cameraY, cameraZ, scale, viewportX, viewportY, viewportWidth, viewportHeight,
        sinYaw, cosYaw, sinPitch, cosPitch);
    if (polygon != null)
    {
      graphics.setColor(color(packedColor));
      graphics.fillPolygon(polygon);
    }
  }

  private static void drawTile(Graphics2D graphics, Rectangle clip, int worldX, int worldY, int packedColor, int sceneBaseX, int sceneBaseY, int cameraX, int cameraY, int cameraZ,
                               int scale, int viewportX, int viewportY, int viewportWidth, int viewportHeight, double sinYaw, double cosYaw, double sinPitch, double cosPitch)
  {
    Polygon polygon = projectQuad(clip, worldX, worldY, 1, sceneBaseX, sceneBaseY, cameraX, cameraY, cameraZ, scale, viewportX, viewportY, viewportWidth, viewportHeight, sinYaw, cosYaw,
        sinPitch, cosPitch);
    if (polygon != null)
    {
      graphics.setColor(color(packedColor));
      graphics.fillPolygon(polygon);
    }
  }

  private static Polygon projectQuad(Rectangle clip, int worldX, int worldY, int tileSpan, int sceneBaseX, int sceneBaseY, int cameraX, int cameraY, int cameraZ, int scale, int viewportX,
                                     int viewportY, int viewportWidth, int viewportHeight, double sinYaw, double cosYaw, double sinPitch, double cosPitch)
  {
    // The offset from the scene base can be negative or larger than the scene, because these tiles
    // usually lie outside it.
    int localX = (worldX - sceneBaseX) * TILE_UNITS;
    int localY = (worldY - sceneBaseY) * TILE_UNITS;
    int size = tileSpan * TILE_UNITS;

    // The centre is projected first with a half-tile margin, so quads far off screen or behind the
    // camera are rejected before their four corners are computed.
    Point center = project(localX + size / 2, localY + size / 2, cameraX, cameraY, cameraZ, scale, viewportX, viewportY, viewportWidth, viewportHeight, sinYaw, cosYaw, sinPitch,
        cosPitch, TILE_UNITS / 2);
    if (center == null)
    {
      return null;
    }

    // Corners get a full tile of margin, so a quad straddling the viewport edge still keeps all
    // four points.
    Point sw = project(localX, localY, cameraX, cameraY, cameraZ, scale, viewportX, viewportY, viewportWidth, viewportHeight, sinYaw, cosYaw, sinPitch, cosPitch, TILE_UNITS);
    Point se = project(localX + size, localY, cameraX, cameraY, cameraZ, scale, viewportX, viewportY, viewportWidth, viewportHeight, sinYaw, cosYaw, sinPitch, cosPitch, TILE_UNITS);
    Point ne = project(localX + size, localY + size, cameraX, cameraY, cameraZ, scale, viewportX, viewportY, viewportWidth, viewportHeight, sinYaw, cosYaw, sinPitch, cosPitch, TILE_UNITS);
    Point nw = project(localX, localY + size, cameraX, cameraY, cameraZ, scale, viewportX, viewportY, viewportWidth, viewportHeight, sinYaw, cosYaw, sinPitch, cosPitch, TILE_UNITS);
    if (sw == null || se == null || ne == null || nw == null)
    {
      return null;
    }

    Polygon polygon = new Polygon(new int[]{sw.getX(), se.getX(), ne.getX(), nw.getX()}, new int[]{sw.getY(), se.getY(), ne.getY(), nw.getY()}, 4);
    // The polygon is dropped unless its bounding box overlaps the viewport.
    return polygon.getBounds().intersects(clip) ? polygon : null;
  }

  private static Point project(int localX, int localY, int cameraX, int cameraY, int cameraZ, int scale, int viewportX, int viewportY, int viewportWidth, int viewportHeight,
                               double sinYaw, double cosYaw, double sinPitch, double cosPitch, int cullMargin)
  {
    double relX = (double) localX - cameraX;
    double relY = (double) localY - cameraY;
    // The ground is treated as height 0, so the vertical offset is just the camera's negated
    // height.
    double relZ = -cameraZ;
    // Yaw rotation about the vertical axis; the pitch rotation below then gives `z2` as the depth
    // along the view direction.
    double x1 = relX * cosYaw + relY * sinYaw;
    double y1 = relY * cosYaw - relX * sinYaw;
    double z2 = y1 * cosPitch + relZ * sinPitch;
    // Points closer than 50 units or behind the camera are discarded, which keeps the divide below
    // from blowing up.
    if (z2 < 50.0)
    {
      return null;
    }

    double y2 = relZ * cosPitch - y1 * sinPitch;
    // Perspective divide: the offset is scaled by `scale` over depth and measured from the
    // viewport centre.
    int x = viewportX + viewportWidth / 2 + (int) (x1 * scale / z2);
    int y = viewportY + viewportHeight / 2 + (int) (y2 * scale / z2);
    if (x < viewportX - cullMargin || x > viewportX + viewportWidth + cullMargin || y < viewportY - cullMargin || y > viewportY + viewportHeight + cullMargin)
    {
      return null;
    }

    return new Point(x, y);
  }

  private static Color color(int packedColor)
  {
    Color color = COLORS[packedColor];
    if (color == null)
    {
      // Unpacks RGB565. Each channel is widened to 8 bits by repeating its top bits, so red 31
      // becomes 248|7 = 255 and red 16 becomes 128|4 = 132.
      int red5 = packedColor >>> 11 & 31;
      int green6 = packedColor >>> 5 & 63;
      int blue5 = packedColor & 31;
      color = new Color(red5 << 3 | red5 >>> 2, green6 << 2 | green6 >>> 4, blue5 << 3 | blue5 >>> 2, COLOR_ALPHA);
      COLORS[packedColor] = color;
    }
    return color;
  }
}
