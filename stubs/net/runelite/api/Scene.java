// Stand-in for RuneLite's client API.
package net.runelite.api;

// A loaded scene: 104x104 tiles on 4 planes, from its base in world tiles.
public class Scene
{
  private final int baseX, baseY;
  private final Tile[][][] tiles = new Tile[4][104][104];

  public Scene(int baseX, int baseY) { this.baseX = baseX; this.baseY = baseY; }

  public int getBaseX() { return baseX; }
  public int getBaseY() { return baseY; }
  public Tile[][][] getTiles() { return tiles; }
}
