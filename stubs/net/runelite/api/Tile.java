// Stand-in for RuneLite's client API.
package net.runelite.api;

public class Tile
{
  private final SceneTilePaint paint;

  public Tile(SceneTilePaint paint) { this.paint = paint; }

  public SceneTilePaint getSceneTilePaint() { return paint; }
}
