// Stand-in for RuneLite's client API.
package net.runelite.api;

import net.runelite.api.coords.WorldPoint;

/**
 * Location and view are fixed at construction, unlike RuneLite's Player, an interface the game
 * updates.
 */
public class Player
{
  private final WorldPoint location;
  private final WorldView view;

  public Player(WorldPoint location, WorldView view) { this.location = location; this.view = view; }

  public WorldPoint getWorldLocation() { return location; }
  public WorldView getWorldView() { return view; }
}
