// Stand-in for RuneLite's client API.
package net.runelite.client.ui.overlay;

import java.util.ArrayList;
import java.util.List;

// Holds the overlays that the host draws each frame.
public class OverlayManager
{
  public final List<Overlay> overlays = new ArrayList<>();

  public boolean add(Overlay overlay) { return overlays.add(overlay); }
  public boolean remove(Overlay overlay) { return overlays.remove(overlay); }
}
