// Stand-in for RuneLite's client API.
package net.runelite.client.plugins;

import com.google.inject.Binder;
import com.google.inject.Module;

// The host installs each plug-in as a Guice module, then starts it.
public abstract class Plugin implements Module
{
  @Override
  public void configure(Binder binder)
  {
  }

  protected void startUp() throws Exception
  {
  }

  protected void shutDown() throws Exception
  {
  }
}
