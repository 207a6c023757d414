// Stand-in for RuneLite's client API.
package net.runelite.api;

/**
 * The plane is fixed at construction, unlike RuneLite's WorldView.
 */
public class WorldView
{
  private final Scene scene;
  private final int plane;

  public WorldView(Scene scene, int plane) { this.scene = scene; this.plane = plane; }

  public Scene getScene() { return scene; }
  public int getPlane() { return plane; }
}
