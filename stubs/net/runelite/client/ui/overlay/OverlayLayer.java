// Stand-in for RuneLite's client API.
package net.runelite.client.ui.overlay;

public enum OverlayLayer
{
  ABOVE_SCENE
}
