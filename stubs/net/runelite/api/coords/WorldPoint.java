// Stand-in for RuneLite's client API.
package net.runelite.api.coords;

import net.runelite.api.Scene;
import net.runelite.api.WorldView;

public class WorldPoint
{
  private final int x, y;

  /**
   * Takes no plane, unlike RuneLite's WorldPoint, whose constructor also takes one.
   */
  public WorldPoint(int x, int y) { this.x = x; this.y = y; }

  public int getX() { return x; }
  public int getY() { return y; }

  public static boolean isInScene(WorldView view, int x, int y)
  {
    Scene scene = view.getScene();
    int dx = x - scene.getBaseX();
    int dy = y - scene.getBaseY();
    return dx >= 0 && dx < 104 && dy >= 0 && dy < 104;
  }
}
