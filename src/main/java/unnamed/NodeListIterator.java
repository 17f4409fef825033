/*
 * Reads values from the heap array of an IndexedHeapQueue, starting at slot 0 and continuing while
 * the index stays below the queue's count, and refuses to go on once the queue's modification
 * counter no longer matches the snapshot taken at construction. Index, count and counters are all
 * stored scaled, so every comparison multiplies both sides by constants first. Several methods
 * repeat next() and hasNext() without the exception wrapping, and removal is never supported. The
 * file also holds two unrelated static helpers: one renders and caches item icons into a 36 by 32
 * sprite through shared raster state, and one writes a pair of values into script state arrays.
 */
package unnamed;

import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.NoSuchElementException;

public class NodeListIterator implements Iterator {
   /**
    * Stored scaled; the slot actually read is index * -437378707.
    */
   int index = 0;
   IndexedHeapQueue list;
   /**
    * Snapshot of the queue's modification counter, kept in its own scaling and compared on every
    * read.
    */
   int modCount;

   NodeListIterator(IndexedHeapQueue list) {
      this.modCount = list.modCount * 1580662299;
      this.list = list;
   }

   @Override
   public boolean hasNext() {
      try {
         return this.index * -437378707 < 1349227939 * this.list.count;
      } catch (RuntimeException e) {
         throw TimeSmoother.wrapException(e, "me.hasNext(" + ')');
      }
   }

   @Override
   public Object next() {
      try {
         // A mismatch means the queue changed after this iterator was made, so iteration stops
         // with ConcurrentModificationException instead of reading the heap.
         if (500600827 * this.list.modCount != -797289567 * this.modCount) {
            throw new ConcurrentModificationException();
         } else if (this.index * -437378707 < 1349227939 * this.list.count) {
            Object value = this.list.heap[this.index * -437378707].value;
            // Moves the stored index by a fixed scaled step so the following call reads the
            // following slot.
            this.index -= 15855515;
            return value;
         } else {
            throw new NoSuchElementException();
         }
      } catch (RuntimeException e) {
         throw TimeSmoother.wrapException(e, "me.next(" + ')');
      }
   }

   @Override
   public void remove() {
      try {
         // Removal is unsupported; the throw passes through the wrapper, so callers see the
         // wrapped form.
         throw new UnsupportedOperationException();
      } catch (RuntimeException e) {
         throw TimeSmoother.wrapException(e, "me.remove(" + ')');
      }
   }

   /**
    * Same checks and step as next(), but exceptions propagate unwrapped.
    */
   public Object nextNode() {
      if (500600827 * this.list.modCount != -797289567 * this.modCount) {
         throw new ConcurrentModificationException();
      } else if (this.index * -437378707 < 1349227939 * this.list.count) {
         Object value = this.list.heap[this.index * -437378707].value;
         this.index -= 15855515;
         return value;
      } else {
         throw new NoSuchElementException();
      }
   }

   /**
    * Same test as hasNext, without the wrapper.
    */
   public boolean cycleStatus() {
      return this.index * -437378707 < 1349227939 * this.list.count;
   }

   /**
    * Renders an item icon into a new 36 by 32 sprite, or returns null when the item's model or a
    * required layer sprite is missing. Any guard at or below 1406721600 throws
    * IllegalStateException at the first check reached, so callers, including the recursive layer
    * calls below, pass larger values. Icons that are not noted are looked up in, and stored to, a
    * shared cache keyed by the packed options.
    */
   public static final Sprite buildSprite(int itemId, int quantity, int outline, int shadowColour, int quantityMode, boolean noted, int guard) {
      try {
         // A quantity of -1 turns count text off; mode 2 stays 2 only for a quantity of exactly 1
         // and is otherwise forced to 1, so with mode 2 text can appear only for a single
         // stackable item.
         if(-1 == quantity) {
            if(guard <= 1406721600) {
               throw new IllegalStateException();
            }

            quantityMode = 0;
         } else if(2 == quantityMode && quantity != 1) {
            if(guard <= 1406721600) {
               throw new IllegalStateException();
            }

            quantityMode = 1;
         }

         // cache key packs the item id, quantity and render options
         long key = (long)itemId + ((long)quantity << 16) + ((long)quantityMode << 40) + ((long)outline << 38) + ((long)shadowColour << 42);
         // Example key: item 4151, quantity 1, mode 0, outline 0, shadow 0 gives 4151 + 65536 =
         // 69687. Noted icons skip this lookup and the store at the end, so they are rebuilt on
         // every call.
         if(!noted) {
            if(guard <= 1406721600) {
               throw new IllegalStateException();
            }

            Sprite cached = (Sprite)EntityDef.spriteCache.get(key);
            if(cached != null) {
               if(guard <= 1406721600) {
                  throw new IllegalStateException();
               }

               return cached;
            }
         }

         EntityDef def = ItemDefinitions.get(itemId, (byte)-115);
         if(quantity > 1) {
            if(guard <= 1406721600) {
               throw new IllegalStateException();
            }

            // Over 10 slots, the last one whose nonzero threshold is at most quantity picks the
            // variant. Example: thresholds 2, 5, 0... with quantity 7 match slots 0 and 1, so slot
            // 1's id is used; a quantity of 1 never enters here and keeps the base item.
            // countThresholds is read for all 10 slots.
            if(null != def.countVariantIds) {
               if(guard <= 1406721600) {
                  throw new IllegalStateException();
               }

               int variantId = -1;

               for(int slot = 0; slot < 10; ++slot) {
                  if(guard <= 1406721600) {
                     throw new IllegalStateException();
                  }

                  if(quantity >= def.countThresholds[slot]) {
                     if(guard <= 1406721600) {
                        throw new IllegalStateException();
                     }

                     if(0 != def.countThresholds[slot]) {
                        if(guard <= 1406721600) {
                           throw new IllegalStateException();
                        }

                        variantId = def.countVariantIds[slot];
                     }
                  }
               }

               if(variantId != -1) {
                  if(guard <= 1406721600) {
                     throw new IllegalStateException();
                  }

                  def = ItemDefinitions.get(variantId, (byte)-46);
               }
            }
         }

         // A null model ends the call before any shared raster state is touched, so nothing needs
         // restoring.
         Model model = def.buildInventoryModel(1, (byte)0);
         if(null == model) {
            if(guard <= 1406721600) {
               throw new IllegalStateException();
            }

            return null;
         } else {
            Sprite layer = null;
            // At most one layer is built, with overlay first in priority, then front, then
            // underlay. The overlay is rendered as noted with quantity 10 and outline 1, so it is
            // never cached; a missing layer sprite makes the whole icon null.
            if(-1 != -1949641275 * def.overlayTemplate) {
               if(guard <= 1406721600) {
                  throw new IllegalStateException();
               }

               layer = buildSprite(-923940143 * def.overlayItemId, 10, 1, 0, 0, true, 1955537511);
               if(layer == null) {
                  if(guard <= 1406721600) {
                     throw new IllegalStateException();
                  }

                  return null;
               }
            } else if(-1 != 1288624393 * def.frontTemplate) {
               if(guard <= 1406721600) {
                  throw new IllegalStateException();
               }

               layer = buildSprite(-1091413639 * def.frontItemId, quantity, outline, shadowColour, 0, false, 1843828576);
               if(layer == null) {
                  if(guard <= 1406721600) {
                     throw new IllegalStateException();
                  }

                  return null;
               }
            } else if(-1 != def.underlayTemplate * -1966743229) {
               if(guard <= 1406721600) {
                  throw new IllegalStateException();
               }

               layer = buildSprite(307308711 * def.underlayItemId, quantity, 0, 0, 0, false, 1769691915);
               if(null == layer) {
                  return null;
               }
            }

            // The shared raster target and clip are saved here and restored at the end, because
            // drawing redirects them to the new sprite's pixels.
            int[] savedPixels = FireLayout.pixels;
            int savedWidth = FireLayout.width;
            int savedHeight = FireLayout.height;
            int[] savedClip = new int[4];
            FireLayout.saveClip(savedClip);
            Sprite sprite = new Sprite(36, 32);
            FireLayout.setTarget(sprite.pixels, 36, 32);
            FireLayout.clearClip();
            ColourTable.reset();
            ColourTable.setCenter(16, 16);
            ColourTable.lowDetail = false;
            // Underlay goes beneath the model and front on top of it, both before outlining; the
            // overlay is drawn only after outline and shadow, so those effects never apply to it.
            if(def.underlayTemplate * -1966743229 != -1) {
               if(guard <= 1406721600) {
                  throw new IllegalStateException();
               }

               layer.draw(0, 0);
            }

            // Noted icons multiply the zoom by 1.5 and outline mode 2 by 1.04; example: zoom 2000
            // becomes 3000 when noted or 2080 with outline 2.
            int zoom = 117034067 * def.spriteZoom;
            if(noted) {
               if(guard <= 1406721600) {
                  throw new IllegalStateException();
               }

               zoom = (int)((double)zoom * 1.5D);
            } else if(2 == outline) {
               if(guard <= 1406721600) {
                  throw new IllegalStateException();
               }

               zoom = (int)(1.04D * (double)zoom);
            }

            // Sine and cosine of the pitch are scaled by zoom and shifted down 16 bits; the
            // results feed the last two position arguments of the model draw.
            int sinOffset = ColourTable.sine[def.pitch * 1968958487] * zoom >> 16;
            int cosOffset = ColourTable.cosine[1968958487 * def.pitch] * zoom >> 16;
            model.resetBounds();
            model.draw(0, def.yaw * 497010155, def.roll * 2142239479, def.pitch * 1968958487, def.offsetX * 1590307369, 1004163911 * model.modelHeight / 2 + sinOffset + def.offsetY * 2110307741, cosOffset + def.offsetY * 2110307741);
            if(-1 != def.frontTemplate * 1288624393) {
               if(guard <= 1406721600) {
                  throw new IllegalStateException();
               }

               layer.draw(0, 0);
            }

            // Outline 1 adds one pass with colour 1; outline 2 also passes the next check, adding
            // a second pass with colour 16777215.
            if(outline >= 1) {
               if(guard <= 1406721600) {
                  throw new IllegalStateException();
               }

               sprite.outline(1);
            }

            if(outline >= 2) {
               if(guard <= 1406721600) {
                  throw new IllegalStateException();
               }

               sprite.outline(16777215);
            }

            if(0 != shadowColour) {
               if(guard <= 1406721600) {
                  throw new IllegalStateException();
               }

               sprite.shadow(shadowColour);
            }

            FireLayout.setTarget(sprite.pixels, 36, 32);
            if(-1949641275 * def.overlayTemplate != -1) {
               if(guard <= 1406721600) {
                  throw new IllegalStateException();
               }

               layer.draw(0, 0);
            }

            // Count text is drawn always for mode 1 and, for mode 2, only when the item is
            // stackable; mode 0 draws none.
            if(quantityMode != 1) {
               if(guard <= 1406721600) {
                  throw new IllegalStateException();
               }

               if(quantityMode == 2 && 1 == 665211783 * def.stackable) {
                  if(guard <= 1406721600) {
                     throw new IllegalStateException();
                  }

                  EntityDef.stackFont.draw(HitSplatDefinition.formatCountColoured(quantity, (byte)44), 0, 9, 16776960, 1);
               }
            } else {
               EntityDef.stackFont.draw(HitSplatDefinition.formatCountColoured(quantity, (byte)44), 0, 9, 16776960, 1);
            }

            if(!noted) {
               if(guard <= 1406721600) {
                  throw new IllegalStateException();
               }

               EntityDef.spriteCache.put(sprite, key);
            }

            // The icon is finished, so the shared raster target, clip and colour settings are put
            // back, with lowDetail left true whatever it held before.
            FireLayout.setTarget(savedPixels, savedWidth, savedHeight);
            FireLayout.restoreClip(savedClip);
            ColourTable.reset();
            ColourTable.lowDetail = true;
            return sprite;
         }
      } catch (RuntimeException e) {
         throw TimeSmoother.wrapException(e, "me.t(" + ')');
      }
   }

   /**
    * Same test as hasNext, without the wrapper.
    */
   public boolean canAdvance() {
      return this.index * -437378707 < 1349227939 * this.list.count;
   }

   /**
    * Another copy of next() whose exceptions propagate unwrapped.
    */
   public Object nextNodeChecked() {
      if(500600827 * this.list.modCount != -797289567 * this.modCount) {
         throw new ConcurrentModificationException();
      } else if(this.index * -437378707 < 1349227939 * this.list.count) {
         Object value = this.list.heap[this.index * -437378707].value;
         this.index -= 15855515;
         return value;
      } else {
         throw new NoSuchElementException();
      }
   }

   /**
    * Refuses removal without going through the wrapper.
    */
   public void rejectRemoval() {
      throw new UnsupportedOperationException();
   }

   /**
    * Writes first and second into the two parallel value arrays at index. If primaryValues is null
    * it always throws, IllegalStateException for a guard of 2048 or less and RuntimeException
    * otherwise, and either one comes back wrapped with a tag, as does an out-of-range index.
    */
   static final void setEntry(ScriptState2 state, int index, int first, int second, short guard) {
      try {
         if(null == state.primaryValues) {
            if(guard <= 2048) {
               throw new IllegalStateException();
            }

            throw new RuntimeException();
         } else {
            state.primaryValues[index] = first;
            state.secondaryValues[index] = second;
         }
      } catch (RuntimeException e) {
         throw TimeSmoother.wrapException(e, "me.i(" + ')');
      }
   }

   /**
    * Another copy of next() whose exceptions propagate unwrapped.
    */
   public Object advanceNode() {
      if(500600827 * this.list.modCount != -797289567 * this.modCount) {
         throw new ConcurrentModificationException();
      } else if(this.index * -437378707 < 1349227939 * this.list.count) {
         Object value = this.list.heap[this.index * -437378707].value;
         this.index -= 15855515;
         return value;
      } else {
         throw new NoSuchElementException();
      }
   }
}
