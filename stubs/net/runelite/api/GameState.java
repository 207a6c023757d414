// Stand-in for RuneLite's client API.
package net.runelite.api;

public enum GameState
{
  LOADING, LOGGED_IN
}
