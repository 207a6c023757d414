// Stand-in for RuneLite's client API.
package net.runelite.client.ui.overlay;

import java.awt.Dimension;
import java.awt.Graphics2D;

public abstract class Overlay
{
  /**
   * Public fields left null until set, unlike RuneLite's Overlay, which starts with set defaults.
   */
  public OverlayPosition position;
  public OverlayLayer layer;

  public abstract Dimension render(Graphics2D graphics);

  public void setPosition(OverlayPosition position) { this.position = position; }
  public void setLayer(OverlayLayer layer) { this.layer = layer; }
}
