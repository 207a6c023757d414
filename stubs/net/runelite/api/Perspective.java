// Stand-in for RuneLite's client API.
package net.runelite.api;

public class Perspective
{
  // A turn is 2048 steps; values are scaled by 65536.
  public static final int[] SINE14 = new int[2048];
  public static final int[] COSINE14 = new int[2048];

  static
  {
    for (int i = 0; i < 2048; i++)
    {
      SINE14[i] = (int) (65536 * Math.sin(i * Math.PI / 1024));
      COSINE14[i] = (int) (65536 * Math.cos(i * Math.PI / 1024));
    }
  }
}
