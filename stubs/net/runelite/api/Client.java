// Stand-in for RuneLite's client API.
package net.runelite.api;

// The host's state, set by whoever plays the client's part.
public class Client
{
  /**
   * State is held in public fields set directly, whereas RuneLite's Client is an interface read
   * only through getters.
   */
  public GameState gameState = GameState.LOADING;
  public Player localPlayer;
  public int cameraX, cameraY, cameraZ, cameraYaw, cameraPitch, scale;
  public int viewportXOffset, viewportYOffset, viewportWidth, viewportHeight;

  public GameState getGameState() { return gameState; }
  public Player getLocalPlayer() { return localPlayer; }
  public WorldView getTopLevelWorldView() { return localPlayer == null ? null : localPlayer.getWorldView(); }
  public int getCameraX() { return cameraX; }
  public int getCameraY() { return cameraY; }
  public int getCameraZ() { return cameraZ; }
  public int getCameraYaw() { return cameraYaw; }
  public int getCameraPitch() { return cameraPitch; }
  public int getScale() { return scale; }
  public int getViewportXOffset() { return viewportXOffset; }
  public int getViewportYOffset() { return viewportYOffset; }
  public int getViewportWidth() { return viewportWidth; }
  public int getViewportHeight() { return viewportHeight; }
}
