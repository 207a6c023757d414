package com.example.essentialsplus.helpers;

import java.util.BitSet;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Singleton;

import net.runelite.api.Scene;
import net.runelite.api.SceneTilePaint;
import net.runelite.api.Tile;
import net.runelite.api.WorldView;

// One memory is shared by the plug-in, which fills it on the client thread, and the overlay,
// which reads it while drawing.
@Singleton
public class KnownTileMemory
{
  private final Map<Integer, ChunkData> chunks = new HashMap<>();

  public synchronized void remember(WorldView view)
  {
    Scene scene = view.getScene();
    Tile[][][] tiles = scene.getTiles();
    for (int plane = 0; plane < tiles.length; plane++)
    {
      for (int x = 0; x < tiles[plane].length; x++)
      {
        for (int y = 0; y < tiles[plane][x].length; y++)
        {
          Tile tile = tiles[plane][x][y];
          SceneTilePaint paint = tile == null ? null : tile.getSceneTilePaint();
          if (paint == null)
          {
            continue;
          }

          int worldX = scene.getBaseX() + x;
          int worldY = scene.getBaseY() + y;
          // Keys and indices follow the layout that KnownTileOverlay unpacks: plane above bit 20,
          // chunk X in bits 10-19, chunk Y in bits 0-9, and row-major tiles within a chunk.
          int key = plane << 20 | (worldX >> 4) << 10 | (worldY >> 4);
          int rgb = paint.getRBG();
          // 0xRRGGBB is packed to RGB565, which the overlay's colour cache reads.
          int packed = (rgb >> 19 & 31) << 11 | (rgb >> 10 & 63) << 5 | (rgb >> 3 & 31);
          ChunkData chunk = chunks.computeIfAbsent(key, k -> new ChunkData());
          int index = (worldY & 15) << 4 | (worldX & 15);
          chunk.colors[index] = packed;
          chunk.known.set(index);
        }
      }
    }
  }

  public synchronized Map<Integer, ChunkData> snapshotChunks()
  {
    // The overlay iterates a copy, so that a scene load may add chunks meanwhile.
    return new HashMap<>(chunks);
  }

  public static class ChunkData
  {
    private final int[] colors = new int[256];
    private final BitSet known = new BitSet(256);

    public int nextKnownIndex(int from)
    {
      return known.nextSetBit(from);
    }

    public int colorAt(int index)
    {
      return colors[index];
    }

    public int averageColor()
    {
      int count = known.cardinality();
      if (count == 0)
      {
        return -1;
      }

      int red = 0;
      int green = 0;
      int blue = 0;
      for (int index = known.nextSetBit(0); index >= 0; index = known.nextSetBit(index + 1))
      {
        red += colors[index] >>> 11;
        green += colors[index] >>> 5 & 63;
        blue += colors[index] & 31;
      }
      return red / count << 11 | green / count << 5 | blue / count;
    }
  }
}
