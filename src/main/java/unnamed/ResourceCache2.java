/*
 * Serves ClockState entries by id from one archive group, decoding each file on first request and
 * keeping it in an LruCache created with size 64. The three lookup overrides follow the same path.
 * Each one locks the cache and returns a hit, or calls loadEntry on a miss and stores the result.
 * The superclass receives the group's file count at construction, and iteration goes through
 * EntryIterator. The file also holds resolveWalkFlag, a static helper that walks scene tiles from
 * the camera to a target and picks a level value from tile flags.
 */
package unnamed;

import java.util.Iterator;

public class ResourceCache2 extends AbstractCache implements Cacheable {

   final Archive2 archive;
   final int archiveId;
   final LruCache cache = new LruCache(64);

   public ResourceCache2(KeyX key, int archiveId, LinkB link, Archive2 archive) {
      // A null archive gives the superclass a file count of 0.
      super(key, link, null != archive?archive.getFileCount(archiveId, -112490819):0);
      this.archive = archive;
      // The id is kept multiplied by a constant and is read back only by multiplying by 49618459
      // in the getFile calls, so those two constants must change together.
      this.archiveId = archiveId * 126389267;
   }

   public void clear() {
      // Locking the cache's monitor stops clearing from interleaving with a lookup that is loading
      // and storing an entry.
      synchronized(this.cache) {
         this.cache.clear();
      }
   }

   /**
    * Same as clear, but failures are rethrown through ErrorWrapper.wrapException.
    */
   public void reset(byte guard) {
      try {
         synchronized(this.cache) {
            this.cache.clear();
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "pr.r(" + ')');
      }
   }

   /**
    * Same work as loadEntry, without the guard check or exception wrapping.
    */
   ClockState loadUncached(int id) {
      byte[] data = this.archive.getFile(this.archiveId * 49618459, id, (byte) 65);
      ClockState entry = new ClockState(id);
      // A missing file still yields a ClockState for the id, left undecoded and then cached by the
      // callers.
      if(null != data) {
         entry.decode(new ByteBuffer2(data), -1798015409);
      }

      return entry;
   }

   @Override
   protected Entry lookup(int id) {
      // The load runs inside the lock, so a second caller for a missing id waits and then finds
      // the stored entry instead of decoding again.
      synchronized(this.cache) {
         ClockState entry = (ClockState)this.cache.get(id);
         if(null == entry) {
            entry = this.loadEntry(id, -244630341);
            this.cache.put(entry, id);
         }

         return entry;
      }
   }

   @Override
   protected Entry lookupOrCreate(int id, int guard) {
      try {
         synchronized(this.cache) {
            ClockState entry = (ClockState)this.cache.get(id);
            if(null == entry) {
               // On a miss, a guard at or below -1527187637 throws IllegalStateException instead
               // of loading; a hit returns whatever the guard.
               if(guard <= -1527187637) {
                  throw new IllegalStateException();
               }

               entry = this.loadEntry(id, -782828316);
               this.cache.put(entry, id);
            }

            return entry;
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "pr.c(" + ')');
      }
   }

   ClockState loadEntry(int id, int guard) {
      try {
         byte[] data = this.archive.getFile(this.archiveId * 49618459, id, (byte) -78);
         ClockState entry = new ClockState(id);
         if(null != data) {
            // Guard 1073804072 throws only when a file exists; the callers in this class pass
            // other values.
            if(guard == 1073804072) {
               throw new IllegalStateException();
            }

            entry.decode(new ByteBuffer2(data), -1106157654);
         }

         return entry;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "pr.z(" + ')');
      }
   }

   @Override
   protected Entry lookupOrLoad(int id) {
      synchronized(this.cache) {
         ClockState entry = (ClockState)this.cache.get(id);
         if(null == entry) {
            entry = this.loadEntry(id, -815017254);
            this.cache.put(entry, id);
         }

         return entry;
      }
   }

   @Override
   public Iterator iterator() {
      try {
         // Each call builds a new EntryIterator over this cache.
         return new EntryIterator(this);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "pr.iterator(" + ')');
      }
   }

   public Iterator entries() {
      return new EntryIterator(this);
   }

   /**
    * Returns either 3 or the scene level value L, computed as 85190489 * SceneState.counter. Every
    * early exit returns L. Otherwise L is returned when tile flag bit 4 is set on the camera tile,
    * on any tile along the line to the target, or on the local player's tile. Guards at or below
    * 933341946 throw IllegalStateException at many branch points.
    */
   static final int resolveWalkFlag(int guard) {
      try {
         // When ClientSettings.current.isShowFps is true, the walk is skipped and L is returned.
         if(ClientSettings.current.isShowFps(931670239)) {
            return SceneState.counter * 85190489;
         }

         // 3 is the result when no flagged tile is found.
         int plane = 3;
         // The line walk runs only while the pitch value is below 310; otherwise only the
         // player-tile check further down applies.
         if(1467826843 * CameraState.pitch < 310) {
            if(guard <= 933341946) {
               throw new IllegalStateException();
            }

            int targetX;
            int targetY;
            // When oculusOrbState equals 1, the target is taken from InterfaceParent.tickA and
            // WidgetSlotBlock.slotCounter; otherwise it is the local player. Shifting right by 7
            // turns scene units into 128-unit tiles, so 640 becomes tile 5.
            if(1 == -1325635219 * client.oculusOrbState) {
               targetX = -1949636447 * InterfaceParent.tickA >> 7;
               targetY = -1799721325 * WidgetSlotBlock.slotCounter >> 7;
            } else {
               targetX = -1118070755 * ClientState.localPlayer.sceneX >> 7;
               targetY = -1646015609 * ClientState.localPlayer.sceneY >> 7;
            }

            // The camera position is turned into a tile the same way.
            int cameraX = 437863053 * LocalPlayerState.cameraX >> 7;
            int cameraY = MapRegion.counter * 1330507417 >> 7;
            // Either endpoint outside tiles 0 to 103 returns L at once. These checks also keep the
            // tileFlags indexing below in range.
            if(cameraX < 0) {
               return 85190489 * SceneState.counter;
            }

            if(guard <= 933341946) {
               throw new IllegalStateException();
            }

            if(cameraY < 0 || cameraX >= 104) {
               return 85190489 * SceneState.counter;
            }

            if(guard <= 933341946) {
               throw new IllegalStateException();
            }

            if(cameraY >= 104) {
               if(guard <= 933341946) {
                  throw new IllegalStateException();
               }

               return 85190489 * SceneState.counter;
            }

            if(targetX < 0) {
               return SceneState.counter * 85190489;
            }

            if(guard <= 933341946) {
               throw new IllegalStateException();
            }

            if(targetY < 0) {
               return SceneState.counter * 85190489;
            }

            if(guard <= 933341946) {
               throw new IllegalStateException();
            }

            if(targetX >= 104) {
               return SceneState.counter * 85190489;
            }

            if(guard <= 933341946) {
               throw new IllegalStateException();
            }

            if(targetY >= 104) {
               if(guard <= 933341946) {
                  throw new IllegalStateException();
               }

               return SceneState.counter * 85190489;
            }

            // The camera's own tile is tested first, because the walk tests only the tiles it
            // enters.
            if(0 != (RegionTiles.tileFlags[SceneState.counter * 85190489][cameraX][cameraY] & 4)) {
               plane = 85190489 * SceneState.counter;
            }

            // dx and dy are absolute tile distances; the larger one picks the axis that moves on
            // every step.
            int dx;
            if(targetX > cameraX) {
               if(guard <= 933341946) {
                  throw new IllegalStateException();
               }

               dx = targetX - cameraX;
            } else {
               dx = cameraX - targetX;
            }

            int dy;
            if(targetY > cameraY) {
               if(guard <= 933341946) {
                  throw new IllegalStateException();
               }

               dy = targetY - cameraY;
            } else {
               dy = cameraY - targetY;
            }

            // step along the line from the camera tile to the target tile, checking flag 4 on each tile
            int step;
            int error;
            if(dx > dy) {
               // The other axis moves in 16.16 fixed point. For dx 4 and dy 2, step is 2 * 65536 /
               // 4 = 32768 and error starts at 32768, so error reaches 65536 on steps 1 and 3 and
               // Y moves twice, ending on the target.
               step = dy * 65536 / dx;
               error = 32768;

               while(cameraX != targetX) {
                  if(guard <= 933341946) {
                     throw new IllegalStateException();
                  }

                  if(cameraX < targetX) {
                     if(guard <= 933341946) {
                        throw new IllegalStateException();
                     }

                     ++cameraX;
                  } else if(cameraX > targetX) {
                     if(guard <= 933341946) {
                        throw new IllegalStateException();
                     }

                     --cameraX;
                  }

                  // Each step along the main axis tests the tile just entered.
                  if((RegionTiles.tileFlags[85190489 * SceneState.counter][cameraX][cameraY] & 4) != 0) {
                     if(guard <= 933341946) {
                        throw new IllegalStateException();
                     }

                     plane = 85190489 * SceneState.counter;
                  }

                  error += step;
                  if(error >= 65536) {
                     if(guard <= 933341946) {
                        throw new IllegalStateException();
                     }

                     // A move on the other axis also tests the tile it lands on, so every tile the
                     // walk visits is checked.
                     error -= 65536;
                     if(cameraY < targetY) {
                        if(guard <= 933341946) {
                           throw new IllegalStateException();
                        }

                        ++cameraY;
                     } else if(cameraY > targetY) {
                        if(guard <= 933341946) {
                           throw new IllegalStateException();
                        }

                        --cameraY;
                     }

                     if(0 != (RegionTiles.tileFlags[SceneState.counter * 85190489][cameraX][cameraY] & 4)) {
                        if(guard <= 933341946) {
                           throw new IllegalStateException();
                        }

                        plane = 85190489 * SceneState.counter;
                     }
                  }
               }
            } else if(dy > 0) {
               if(guard <= 933341946) {
                  throw new IllegalStateException();
               }

               // Same fixed-point stepping with the axes swapped; when dx and dy are both 0,
               // neither walk runs and only the camera tile has been tested.
               step = dx * 65536 / dy;
               error = 32768;

               while(cameraY != targetY) {
                  if(cameraY < targetY) {
                     if(guard <= 933341946) {
                        throw new IllegalStateException();
                     }

                     ++cameraY;
                  } else if(cameraY > targetY) {
                     if(guard <= 933341946) {
                        throw new IllegalStateException();
                     }

                     --cameraY;
                  }

                  if((RegionTiles.tileFlags[85190489 * SceneState.counter][cameraX][cameraY] & 4) != 0) {
                     if(guard <= 933341946) {
                        throw new IllegalStateException();
                     }

                     plane = SceneState.counter * 85190489;
                  }

                  error += step;
                  if(error >= 65536) {
                     if(guard <= 933341946) {
                        throw new IllegalStateException();
                     }

                     error -= 65536;
                     if(cameraX < targetX) {
                        if(guard <= 933341946) {
                           throw new IllegalStateException();
                        }

                        ++cameraX;
                     } else if(cameraX > targetX) {
                        if(guard <= 933341946) {
                           throw new IllegalStateException();
                        }

                        --cameraX;
                     }

                     if(0 != (RegionTiles.tileFlags[SceneState.counter * 85190489][cameraX][cameraY] & 4)) {
                        if(guard <= 933341946) {
                           throw new IllegalStateException();
                        }

                        plane = 85190489 * SceneState.counter;
                     }
                  }
               }
            }
         }

         // The local player's tile is checked whatever the pitch. 13312 is 104 * 128, the scene
         // units that cover tiles 0 to 103.
         if(-1118070755 * ClientState.localPlayer.sceneX >= 0) {
            if(guard <= 933341946) {
               throw new IllegalStateException();
            }

            if(ClientState.localPlayer.sceneY * -1646015609 >= 0) {
               if(guard <= 933341946) {
                  throw new IllegalStateException();
               }

               if(-1118070755 * ClientState.localPlayer.sceneX < 13312) {
                  if(-1646015609 * ClientState.localPlayer.sceneY < 13312) {
                     if((RegionTiles.tileFlags[85190489 * SceneState.counter][-1118070755 * ClientState.localPlayer.sceneX >> 7][ClientState.localPlayer.sceneY * -1646015609 >> 7] & 4) != 0) {
                        if(guard <= 933341946) {
                           throw new IllegalStateException();
                        }

                        plane = 85190489 * SceneState.counter;
                     }

                     // Only a player inside the scene bounds gets the computed result; otherwise
                     // control falls through to return L.
                     return plane;
                  }

                  if(guard <= 933341946) {
                     throw new IllegalStateException();
                  }
               }
            }
         }

         return 85190489 * SceneState.counter;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "pr.hy(" + ')');
      }
   }

}
