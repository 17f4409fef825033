/*
 * Removes the object held on one layer of a scene tile and can place a new one. placeSceneObject
 * accepts only tiles inside 1..102 and reads the existing object's tag for layer 0 to 3 from
 * Constants.sharedCache. It clears that layer and takes the object's clipping out of
 * client.collisionMaps. For a non-negative objectId it then hands the new object to
 * TileDecorLoader.renderTile. The two small helpers unpack the high bits of a packed int and run
 * an actor sequence update while that actor is recorded as the sound source.
 */
package unnamed;

public class SceneObjectPlacer {
   public final static int PLANE_BITS = 13;
   final static int SCENE_SIZE = 104;
   final static int TYPE_WALL = 1;
   final static int TYPE_NONE = 0;
   static GameBuild sceneState;

   SceneObjectPlacer() throws Throwable {
      throw new Error();
   }

   public static int unpackPlaneBits(int packed, int check) {
      try {
         // The unsigned shift keeps the top 20 bits as a non-negative number. Example: 0x3005
         // gives 3.
         return packed >>> 12;
      } catch (RuntimeException ex) {
         throw TimeSmoother.wrapException(ex, "js.c(" + ')');
      }
   }

   static final void placeSceneObject(int plane, int layer, int x, int y, int objectId, int orientation, int objectType, int guard) {
      try {
         // Tiles with x or y outside 1..102, the outer ring of the 104-tile scene, are ignored. At
         // each checkpoint below, a guard at or below the fixed constant throws or returns; guard
         // plays no other part in placement.
         if(x < 1) {
            return;
         }

         if(guard <= -1579780435) {
            throw new IllegalStateException();
         }

         if(y < 1) {
            return;
         }

         if(guard <= -1579780435) {
            throw new IllegalStateException();
         }

         if(x > 102) {
            return;
         }

         if(guard <= -1579780435) {
            return;
         }

         if(y > 102) {
            return;
         }

         if(guard <= -1579780435) {
            throw new IllegalStateException();
         }

         // Once the scene is ready, only changes on the plane that matches the SceneState counter
         // are applied.
         if(client.sceneReady && 85190489 * SceneState.counter != plane) {
            return;
         }

         // A tag of 0 means the chosen layer holds no object, so the removal block is skipped.
         long tag = 0L;
         int type = -1;
         int definitionId = 0;
         int info = 0;
         if(layer == 0) {
            tag = Constants.sharedCache.getBoundaryObjectTag(plane, x, y);
         }

         if(layer == 1 && guard <= -1579780435) {
            throw new IllegalStateException();
         }

         if(layer == 1) {
            tag = Constants.sharedCache.readLayerB(plane, x, y);
         }

         if(2 == layer && guard <= -1579780435) {
            throw new IllegalStateException();
         }

         if(2 == layer) {
            tag = Constants.sharedCache.getGameObjectTag(plane, x, y);
         }

         if(3 == layer && guard <= -1579780435) {
            throw new IllegalStateException();
         }

         if(3 == layer) {
            tag = Constants.sharedCache.getFloorDecorationTag(plane, x, y);
         }

         ClampUtil definition;
         if(tag != 0L) {
            info = Constants.sharedCache.getObjectFlags(plane, x, y, tag);
            definitionId = Resampler.unpackHigh(tag);
            // The low 5 bits of the flags give the type and bits 6-7 the rotation. Example: flags
            // 74 (1001010) give type 10 and rotation 1.
            type = info & 31;
            int rotation = info >> 6 & 3;
            if(layer == 0) {
               Constants.sharedCache.clearLayer(plane, x, y);
               definition = GcStatsWidget.loadStats(definitionId, 1635595164);
               // A wall's clipping is removed only when its definition has a non-zero clipType.
               if(0 != definition.clipType * 1585435431) {
                  if(guard <= -1579780435) {
                     throw new IllegalStateException();
                  }

                  client.collisionMaps[plane].removeWall(x, y, type, rotation, definition.blocksProjectile, (byte)-83);
               }
            }

            if(layer == 1) {
               Constants.sharedCache.clearLayerB(plane, x, y);
            }

            if(2 == layer) {
               if(guard <= -1579780435) {
                  return;
               }

               // The layer is marked before the size test, so an object reaching past the edge
               // still leaves the layer but keeps its collision flags.
               Constants.sharedCache.markLayer(plane, x, y);
               definition = GcStatsWidget.loadStats(definitionId, -372320024);
               // Both footprint sizes are added to both x and y and each sum must stay within 103.
               // Example: x 100 with sizeX 4 reaches 104 and returns.
               if(definition.sizeX * 1037896673 + x > 103 || definition.sizeX * 1037896673 + y > 103) {
                  return;
               }

               if(guard <= -1579780435) {
                  throw new IllegalStateException();
               }

               if(definition.sizeY * -309599979 + x > 103) {
                  return;
               }

               if(guard <= -1579780435) {
                  throw new IllegalStateException();
               }

               if(y + definition.sizeY * -309599979 > 103) {
                  if(guard <= -1579780435) {
                     throw new IllegalStateException();
                  }

                  return;
               }

               if(definition.clipType * 1585435431 != 0) {
                  if(guard <= -1579780435) {
                     return;
                  }

                  client.collisionMaps[plane].removeFlagsRect(x, y, definition.sizeX * 1037896673, -309599979 * definition.sizeY, rotation, definition.blocksProjectile, 1140474967);
               }
            }

            if(3 == layer) {
               if(guard <= -1579780435) {
                  throw new IllegalStateException();
               }

               Constants.sharedCache.markLayerB(plane, x, y);
               // Floor decorations clear their blocked flag only when clipType equals 1.
               if(1 == 1585435431 * GcStatsWidget.loadStats(definitionId, 515882139).clipType) {
                  client.collisionMaps[plane].clearBlockedChecked(x, y, -2033602418);
               }
            }
         }

         if(objectId >= 0) {
            if(guard <= -1579780435) {
               return;
            }

            // level starts at plane and goes up by one when plane is below 3 and bit 2 of
            // tileFlags[1][x][y] is set; renderTile receives both plane and level.
            int level = plane;
            if(level < 3) {
               if(guard <= -1579780435) {
                  throw new IllegalStateException();
               }

               if((RegionTiles.tileFlags[1][x][y] & 2) == 2) {
                  if(guard <= -1579780435) {
                     throw new IllegalStateException();
                  }

                  ++level;
               }
            }

            TileDecorLoader.renderTile(plane, level, x, y, objectId, orientation, objectType, Constants.sharedCache, client.collisionMaps[plane], -1981768066);
         }
      } catch (RuntimeException ex) {
         throw TimeSmoother.wrapException(ex, "js.hc(" + ')');
      }
   }

   static final void refreshSoundActor(Actor actor, int sequence, int check) {
      // client.lastSoundEffectSourceActor holds actor only while updateActorSequence runs, and is
      // set back to null afterwards.
      client.lastSoundEffectSourceActor = actor;
      client.copy$updateActorSequence(actor, sequence, -2146563022);
      client.lastSoundEffectSourceActor = null;
   }
}
