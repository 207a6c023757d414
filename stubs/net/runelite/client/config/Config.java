// Stand-in for RuneLite's client API.
package net.runelite.client.config;

public interface Config
{
}
