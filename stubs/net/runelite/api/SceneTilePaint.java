// Stand-in for RuneLite's client API.
package net.runelite.api;

public class SceneTilePaint
{
  private final int rgb;

  // rgb is the tile's colour as 0xRRGGBB.
  public SceneTilePaint(int rgb) { this.rgb = rgb; }

  public int getRBG() { return rgb; }
}
