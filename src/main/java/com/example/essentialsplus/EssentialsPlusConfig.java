/*
 * Declares the plug-in's one setting: a boolean under key knownTileMemory in group essentialsplus,
 * true unless set otherwise; the plug-in test sets it to false.
 */
package com.example.essentialsplus;

import net.runelite.client.config.Config;
import net.runelite.client.config.ConfigGroup;
import net.runelite.client.config.ConfigItem;

@ConfigGroup("essentialsplus")
public interface EssentialsPlusConfig extends Config
{
  @ConfigItem(
      keyName = "knownTileMemory",
      name = "Known tile memory",
      description = "Draws tiles seen before beyond the loaded scene"
  )
  default boolean knownTileMemory()
  {
    return true;
  }
}
