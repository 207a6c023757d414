/*
 * Builds one scene by hand with paint at chosen tiles, runs remember on it, and checks the chunk
 * keys, in-chunk indices, RGB565 colours and per-chunk average that the memory stores.
 */
package com.example.essentialsplus.helpers;

import static org.junit.Assert.assertEquals;

import java.util.Map;
import java.util.Set;

import net.runelite.api.Scene;
import net.runelite.api.SceneTilePaint;
import net.runelite.api.Tile;
import net.runelite.api.WorldView;
import org.junit.Test;

public class KnownTileMemoryTest
{
  // Chunk 196,200 holds world tiles 3136-3151 by 3200-3215.
  private static final int CHUNK = 196 << 10 | 200;

  private static Map<Integer, KnownTileMemory.ChunkData> remember()
  {
    // Base 3136,3200 is a chunk corner, so scene x,y is the chunk-local x,y while x and y stay
    // below 16.
    Scene scene = new Scene(3136, 3200);
    Tile[][][] tiles = scene.getTiles();
    tiles[0][1][0] = new Tile(new SceneTilePaint(0xFFFFFF));
    tiles[0][15][3] = new Tile(new SceneTilePaint(0x000000));
    // Scene x 16 is world 3152, chunk X 197, so this tile falls in the next chunk at local 0,3,
    // index 48.
    tiles[0][16][3] = new Tile(new SceneTilePaint(0xFF0000));
    // Plane 1 adds 1 << 20 to the key, giving the third chunk.
    tiles[1][2][5] = new Tile(new SceneTilePaint(0x00FF00));
    // remember skips a tile whose paint is null, so no bit is set for it.
    tiles[0][4][4] = new Tile(null);
    KnownTileMemory memory = new KnownTileMemory();
    memory.remember(new WorldView(scene, 0));
    return memory.snapshotChunks();
  }

  @Test
  public void keysChunksByPlaneAndTilesRowMajor()
  {
    Map<Integer, KnownTileMemory.ChunkData> chunks = remember();
    assertEquals(Set.of(CHUNK, CHUNK + (1 << 10), 1 << 20 | CHUNK), chunks.keySet());
    // Tile 1,0 is index 1, tile 15,3 index 63; the tile without paint at 4,4 (index 68) is unknown.
    KnownTileMemory.ChunkData chunk = chunks.get(CHUNK);
    assertEquals(1, chunk.nextKnownIndex(0));
    assertEquals(63, chunk.nextKnownIndex(2));
    assertEquals(-1, chunk.nextKnownIndex(64));
    // White packs to 31 << 11 | 63 << 5 | 31, which is 0xFFFF.
    assertEquals(0xFFFF, chunk.colorAt(1));
    assertEquals(0xF800, chunks.get(CHUNK + (1 << 10)).colorAt(3 << 4));
  }

  @Test
  public void averagesEachChannelOverKnownTiles()
  {
    // White and black average to half of each RGB565 channel, rounded down.
    assertEquals(15 << 11 | 31 << 5 | 15, remember().get(CHUNK).averageColor());
  }
}
