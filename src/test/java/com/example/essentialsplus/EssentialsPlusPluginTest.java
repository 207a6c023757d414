package com.example.essentialsplus;

import static org.junit.Assert.assertTrue;

import com.google.inject.Guice;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;
import java.util.Set;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

import net.runelite.api.Client;
import net.runelite.api.GameState;
import net.runelite.api.Player;
import net.runelite.api.Scene;
import net.runelite.api.SceneTilePaint;
import net.runelite.api.Tile;
import net.runelite.api.WorldView;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.GameStateChanged;
import net.runelite.client.config.ConfigManager;
import net.runelite.client.ui.overlay.OverlayManager;
import org.junit.Test;

// Plays the client's part, as plug-ins are run while they are made: it loads the plug-in through
// Guice, walks the player, delivers the game's events and draws the overlays.
public class EssentialsPlusPluginTest
{
  // Both colours survive RGB565 and blending at alpha 168 unchanged, so drawn pixels show them.
  private static final int LAND = 0x4A8A29;
  private static final int WATER = 0x2961A5;

  private final Client client = new Client();
  private final OverlayManager overlayManager = new OverlayManager();
  private final EssentialsPlusPlugin plugin = new EssentialsPlusPlugin();

  // Arguments are places "x,y" to walk to in turn; the overlays of the last are drawn to overlay.png.
  public static void main(String[] args) throws Exception
  {
    EssentialsPlusPluginTest host = new EssentialsPlusPluginTest();
    host.start();
    for (String place : args)
    {
      String[] xy = place.split(",");
      host.walk(Integer.parseInt(xy[0]), Integer.parseInt(xy[1]));
    }
    ImageIO.write(host.draw(), "png", new File("overlay.png"));
  }

  private void start() throws Exception
  {
    // The fixed-size game view.
    client.scale = 512;
    client.viewportWidth = 512;
    client.viewportHeight = 334;
    Guice.createInjector(binder ->
    {
      binder.bind(Client.class).toInstance(client);
      binder.bind(ConfigManager.class).toInstance(new ConfigManager());
      binder.bind(OverlayManager.class).toInstance(overlayManager);
    }, plugin).injectMembers(plugin);
    plugin.startUp();
  }

  private void walk(int x, int y)
  {
    // The scene is centred on the player, 52 tiles to each side.
    Scene scene = new Scene(x - 52, y - 52);
    for (int sceneX = 0; sceneX < 104; sceneX++)
    {
      for (int sceneY = 0; sceneY < 104; sceneY++)
      {
        // Diagonal bands of water and land.
        int band = (scene.getBaseX() + sceneX + scene.getBaseY() + sceneY) % 24;
        scene.getTiles()[0][sceneX][sceneY] = new Tile(new SceneTilePaint(band < 8 ? WATER : LAND));
      }
    }
    client.localPlayer = new Player(new WorldPoint(x, y), new WorldView(scene, 0));
    // The camera stands 19 tiles behind the player and 1000 units up (heights grow downward),
    // looking north over it, in the scene's local units of 128 a tile.
    client.cameraX = 52 * 128 + 64;
    client.cameraY = 33 * 128 + 64;
    client.cameraZ = -1000;
    client.cameraPitch = 128;
    client.gameState = GameState.LOGGED_IN;
    plugin.onGameStateChanged(new GameStateChanged(GameState.LOGGED_IN));
  }

  private BufferedImage draw()
  {
    BufferedImage image = new BufferedImage(client.viewportWidth, client.viewportHeight, BufferedImage.TYPE_INT_ARGB);
    Graphics2D graphics = image.createGraphics();
    overlayManager.overlays.forEach(overlay -> overlay.render(graphics));
    graphics.dispose();
    return image;
  }

  private Set<Integer> drawnColors()
  {
    BufferedImage image = draw();
    int[] pixels = image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
    return Arrays.stream(pixels).filter(pixel -> pixel != 0).boxed().collect(Collectors.toSet());
  }

  @Test
  public void drawsRememberedTilesBeyondTheLoadedScene() throws Exception
  {
    start();
    walk(3200, 3300);
    assertTrue(drawnColors().isEmpty());

    walk(3200, 3200);
    Set<Integer> colors = drawnColors();
    assertTrue(colors.contains(168 << 24 | LAND));
    assertTrue(colors.contains(168 << 24 | WATER));

    plugin.shutDown();
    assertTrue(overlayManager.overlays.isEmpty());
  }

  @Test
  public void settingTurnsTheOverlayOff() throws Exception
  {
    System.setProperty("essentialsplus.knownTileMemory", "false");
    try
    {
      start();
      walk(3200, 3300);
      walk(3200, 3200);
      assertTrue(drawnColors().isEmpty());
    }
    finally
    {
      System.clearProperty("essentialsplus.knownTileMemory");
    }
  }
}
