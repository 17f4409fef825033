/*
 * Static helpers that allocate fresh tile arrays and flag a pending refresh; the class cannot be
 * instantiated.
 */
package unnamed;

public class SceneInit {
   public static final int MAX_SIZE = 256;
   static final int REGION_SHIFT = 11;
   static final int REGION_COUNT = 56;

   /**
    * Throws on construction, so the class is used only through its static methods.
    */
   SceneInit() throws Throwable {
      throw new Error();
   }

   /**
    * Replaces every array with a new zero-filled one and discards earlier contents: four layers of
    * 104 by 104 bytes, some tables one larger per side at 105, and several single rows of 104
    * ints.
    */
   static void initArrays(int unused) {
      try {
         RegionTiles.lowestPlane = 548418863;
         RegionTiles.tileOverlays = new byte[4][104][104];
         RegionTiles.tileUnderlays = new byte[4][104][104];
         RegionTiles.tileSettings = new byte[4][104][104];
         RegionTiles.tileRotations = new byte[4][104][104];
         ScriptTask.scratch = new int[4][105][105];
         ShadowMap.data = new byte[4][105][105];
         TileLighting.heights = new int[105][105];
         MusicPatch2.crcTable = new int[104];
         RegionTiles.sumSaturation = new int[104];
         UnderlayLightness.lightnessTable = new int[104];
         UrlEncoder.lookupTable = new int[104];
         CollisionMaskSet.rotationTable = new int[104];
      } catch (RuntimeException e) {
         throw TimeSmoother.wrapException(e, "id.c(" + ')');
      }
   }

   /**
    * Stores client.cycle multiplied by a fixed constant into savedCycle and raises refreshPending.
    */
   static final void markReady(int unused) {
      try {
         client.savedCycle = 1318585697 * client.cycle;
         MapObject.refreshPending = true;
      } catch (RuntimeException e) {
         throw TimeSmoother.wrapException(e, "id.kv(" + ')');
      }
   }
}
