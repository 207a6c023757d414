/*
 * Ties remembered tiles into the client. Guice injects the overlay and the shared tile memory.
 * startUp and shutDown add and remove the overlay, and each change to LOGGED_IN copies the loaded
 * scene's painted tiles into the memory. provideConfig hands Guice the settings object built by
 * the ConfigManager.
 */
package com.example.essentialsplus;

import com.example.essentialsplus.helpers.KnownTileMemory;
import com.example.essentialsplus.helpers.KnownTileOverlay;
import com.google.inject.Provides;

import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.GameState;
import net.runelite.api.events.GameStateChanged;
import net.runelite.client.config.ConfigManager;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.plugins.Plugin;
import net.runelite.client.plugins.PluginDescriptor;
import net.runelite.client.ui.overlay.OverlayManager;

@PluginDescriptor(name = "Essentials Plus")
public class EssentialsPlusPlugin extends Plugin
{
  @Inject
  private Client client;

  @Inject
  private OverlayManager overlayManager;

  @Inject
  private KnownTileOverlay knownTileOverlay;

  @Inject
  private KnownTileMemory knownTileMemory;

  @Provides
  EssentialsPlusConfig provideConfig(ConfigManager configManager)
  {
    return configManager.getConfig(EssentialsPlusConfig.class);
  }

  @Override
  protected void startUp() throws Exception
  {
    // The overlay is drawn only while it is registered; shutDown removes this same instance.
    overlayManager.add(knownTileOverlay);
  }

  @Override
  protected void shutDown() throws Exception
  {
    overlayManager.remove(knownTileOverlay);
  }

  @Subscribe
  public void onGameStateChanged(GameStateChanged event)
  {
    // LOGGED_IN ends each scene load, so the loaded scene's tiles are all painted by then.
    if (event.getGameState() == GameState.LOGGED_IN)
    {
      // remember reads the view's scene at once, so the top-level world view must not be null
      // here.
      knownTileMemory.remember(client.getTopLevelWorldView());
    }
  }
}
