/*
 * Holds one rectangular world-map section and maps points between its two coordinate frames, plus
 * a few unrelated static helpers. loadData or unloadData fills the fields from a buffer. One frame
 * is a level range and a region position with inclusive local chunk bounds; the other is a base
 * position with an offset and span. The containment tests check a point against one frame, and the
 * translation methods first check the point and then shift it into the other frame. The static
 * helpers set a shared archive, evaluate a keyed cubic curve, compare strings with accent and case
 * folding, and run one script operation on the shared string stack.
 */
package unnamed;

import net.runelite.rs.api.RSWorldMapSection0;

public class WorldMapSection implements Region, RSWorldMapSection0 {

   /**
    * Every field is read back as its stored value times a constant. plane and levelCount give the
    * accepted level range; regionX/regionY with the min/max local fields bound the region-side
    * rectangle; baseX/baseY with offsetX/offsetY and spanX/spanY bound the base-side rectangle.
    */
   int minLocalX;
   int levelCount;
   int regionX;
   int offsetX;
   int baseX;
   int baseY;
   int spanY;
   int minLocalY;
   int maxLocalX;
   int plane;
   int regionY;
   public static final int CHUNK_MASK = 31;
   int spanX;
   int offsetY;
   int maxLocalY;

   /**
    * Leaves every field zero, so the bounds and translation methods give meaningful results only
    * after loadData or unloadData has run.
    */
   WorldMapSection() {}

   /**
    * Stores the archive in the static PacketFactory.archive, where it is shared by every user of
    * that field; the byte argument is not read.
    */
   public static void setLoader(Archive2 archive, byte var1) {
      try {
         PacketFactory.archive = archive;
      } catch (RuntimeException ex) {
         throw ExceptionWrapper.wrap(ex, new StringBuilder().append("hc.c(").append(')').toString());
      }
   }

   // Evaluates the node's curve at x, refitting the cubic segment when it is marked for refresh.
   static float curveValue(HeightMap node, float x, byte var2) {
      // Any RuntimeException, including the IllegalStateException thrown whenever var2 is 1 or
      // more, is rethrown through ExceptionWrapper.wrap with a fixed tag.
      try {
         // A null node or a node with no keys yields 0.
         if(null != node) {
            if(var2 >= 1) {
               throw new IllegalStateException();
            }

            if(node.getNodeCountChecked(273043499) != 0) {
               // A key's x position is its count times a constant. Before the first key, LEVEL_0
               // as shapeType holds the first key's minY flat; any other shape defers to
               // ScriptInterpreter.evaluateCurve with the before flag set.
               if(x < 244154869 * node.nodes[0].count) {
                  if(var2 >= 1) {
                     throw new IllegalStateException();
                  }

                  if(node.shapeType == Level.LEVEL_0) {
                     return (float)node.nodes[0].minY;
                  }

                  return ScriptInterpreter.evaluateCurve(node, x, true, 21178512);
               }

               // The same rule after the last key, decided by overlayType and calling
               // evaluateCurve with the flag cleared.
               if(x > node.nodes[node.getNodeCountChecked(273043499) - 1].count * 244154869) {
                  if(var2 >= 1) {
                     throw new IllegalStateException();
                  }

                  if(node.overlayType == Level.LEVEL_0) {
                     if(var2 >= 1) {
                        throw new IllegalStateException();
                     }

                     return (float)node.nodes[node.getNodeCountChecked(273043499) - 1].minY;
                  }

                  return ScriptInterpreter.evaluateCurve(node, x, false, 21178512);
               }

               // A dirty node skips segment lookup and returns the first key's value.
               if(node.dirty) {
                  if(var2 >= 1) {
                     throw new IllegalStateException();
                  }

                  return (float)node.nodes[0].minY;
               }

               // getNodeAt supplies the key that starts the segment containing x; a null result
               // falls through to 0.
               BoundingBox var3 = node.getNodeAt(x, -1377164530);
               byte isVertical = 0;
               byte isCurveNode = 0;
               if(var3 != null) {
                  if(var2 >= 1) {
                     throw new IllegalStateException();
                  }

                  // Zero outgoing tangents on both axes mark a flat segment, so the key's own
                  // value is returned.
                  if(0.0F == var3.minX && var3.maxZ == 0.0F) {
                     isVertical = 1;
                  } else if(Float.MAX_VALUE == var3.minX && Float.MAX_VALUE == var3.maxZ) {
                     isCurveNode = 1;
                  } else if(var3.next != null) {
                     if(node.needsRefresh) {
                        float[] var4 = new float[4];
                        float[] var5 = new float[4];
                        // Four Bezier control points in (x, y): the two keys are the ends. The
                        // inner points sit one third of a tangent away, outward from this key and
                        // inward from the next.
                        var4[0] = var3.count * 244154869;
                        var5[0] = (float)var3.minY;
                        var4[1] = var4[0] + 0.33333334F * var3.minX;
                        var5[1] = var5[0] + 0.33333334F * var3.maxZ;
                        var4[3] = var3.next.count * 244154869;
                        var5[3] = (float)var3.next.minY;
                        var4[2] = var4[3] - 0.33333334F * var3.next.maxX;
                        var5[2] = var5[3] - 0.33333334F * var3.next.maxY;
                        // The smooth path normalises the control x values to the segment span, so
                        // that x and y become cubics in a parameter t in [0,1].
                        if(node.smooth) {
                           if(null != node) {
                              // Example: keys at x 10 and 40 give a span of 30, and a first
                              // control at x 20 gives var7 = 1/3. A zero span skips the refit
                              // entirely.
                              float var6 = var4[3] - var4[0];
                              if(0.0F != var6) {
                                 Float var7 = (var4[1] - var4[0]) / var6;
                                 Float var8 = (var4[2] - var4[0]) / var6;
                                 // Controls at exactly 1/3 and 2/3 make x linear in t, so locked
                                 // lets evaluation use the normalised x as t without root finding.
                                 node.locked = var7.floatValue() == 0.33333334F && var8.floatValue() == 0.6666667F;
                                 float var9 = var7;
                                 float var10 = var8;
                                 // The first inner x is clamped to at least 0 and the second to at
                                 // most 1, which keeps x(t) inside the segment.
                                 if (var7 < 0.0F) {
                                    var7 = 0.0F;
                                 }

                                 if (var8 > 1.0F) {
                                    var8 = 1.0F;
                                 }

                                 if (var7 > 1.0F || var8 < -1.0F) {
                                    float var11 = var7;
                                    Float var12 = 1.0F - var8;

                                    if (var11 < 0.0F) {
                                       var11 = 0.0F;
                                    }

                                    if (var12 < 0.0F) {
                                       var12 = 0.0F;
                                    }

                                    if (var11 > 1.0F || var12 > 1.0F) {
                                       float var13 = (float)(var11 * (var11 - 2.0F + var12) + var12.floatValue() * (var12.floatValue() - 2.0D) + 1.0D);
                                       if (BezierMath.ulp + var13 > 0.0F) {
                                          BezierMath.clampHandlesA(var11, var12);
                                       }
                                    }

                                    Float.valueOf(1.0F - var12.floatValue());
                                 }

                                 // When clamping moved a control's x, its y is scaled by the same
                                 // ratio. Example: var9 = -0.2 clamped to 0 gives var5[1] =
                                 // var5[0], so the handle collapses onto the key.
                                 if(var7.floatValue() != var9) {
                                    var4[1] = var4[0] + var7 * var6;
                                    if(var9 != 0.0D) {
                                       var5[1] = var5[0] + (var5[1] - var5[0]) * var7 / var9;
                                    }
                                 }

                                 // The mirror rule for the second handle, measured back from the
                                 // end key. The divisor 1 - var10 is skipped when it would be
                                 // zero.
                                 if(var8.floatValue() != var10) {
                                    var4[2] = var4[0] + var8 * var6;
                                    if(1.0D != var10) {
                                       var5[2] = (float)((double)var5[3] - (1.0D - var8.floatValue()) * (double)(var5[3] - var5[2]) / (1.0D - (double)var10));
                                    }
                                 }

                                 // offset and scale keep the segment's start and end x for the
                                 // later normalisation. cache receives the x(t) coefficients and
                                 // tempBuffer the y(t) coefficients.
                                 node.offset = var4[0];
                                 node.scale = var4[3];
                                 Matrix.computeCurve(0.0F, var7.floatValue(), var8.floatValue(), 1.0F, node.cache, -885047060);
                                 Matrix.computeCurve(var5[0], var5[1], var5[2], var5[3], node.tempBuffer, -209330216);
                              }
                           }
                        } else {
                           // The non-smooth path lets HealthBar.computeCurve fill the node's
                           // coefficients from the same control points.
                           HealthBar.computeCurve(node, var4, var5, -1662385101);
                        }

                        node.needsRefresh = false;
                     }
                  } else {
                     isVertical = 1;
                  }

                  if(isVertical != 0) {
                     return (float)var3.minY;
                  }

                  if(isCurveNode != 0) {
                     // A step key returns its own value only at exactly its x; anywhere later in
                     // the segment it returns the next key's value.
                     if(var3.count * 244154869 != x && var3.next != null) {
                        return (float)var3.next.minY;
                     }

                     return (float)var3.minY;
                  }

                  float var14;
                  if(node.smooth) {
                     if(node == null) {
                        return 0.0F;
                     } else {
                        float var15;
                        // The exact end points map straight to 0 and 1, which avoids rounding in
                        // the division; x in between maps to (x - offset) / (scale - offset).
                        if(x == node.offset) {
                           var15 = 0.0F;
                        } else if(node.scale == x) {
                           var15 = 1.0F;
                        } else {
                           var15 = (x - node.offset) / (node.scale - node.offset);
                        }

                        // Unless locked, t is found by solving x(t) - u = 0 on [0,1]. Anything
                        // other than exactly one root falls back to t = 0.
                        if(node.locked) {
                           var14 = var15;
                        } else {
                           float[] var16 = new float[4];
                           var16[3] = node.cache[3];
                           var16[2] = node.cache[2];
                           var16[1] = node.cache[1];
                           var16[0] = node.cache[0] - var15;
                           float[] var17 = new float[5];
                           if(VerticalAlignment.findRoots(var16, 3, 0.0F, true, 1.0F, true, var17, 1171943918) == 1) {
                              var14 = var17[0];
                           } else {
                              var14 = 0.0F;
                           }
                        }

                        // Horner form of tb0 + tb1*t + tb2*t^2 + tb3*t^3, the y cubic evaluated at
                        // t.
                        return node.tempBuffer[0] + var14 * (node.tempBuffer[1] + (node.tempBuffer[2] + var14 * node.tempBuffer[3]) * var14);
                     }
                  } else if(null == node) {
                     return 0.0F;
                  } else {
                     // The non-smooth form is a cubic in the distance from the segment start:
                     // c0*d^3 + c1*d^2 + c2*d + c3.
                     var14 = x - node.offset;
                     return var14 * ((var14 * node.cache[0] + node.cache[1]) * var14 + node.cache[2]) + node.cache[3];
                  }
               }

               return 0.0F;
            }
         }

         return 0.0F;
      } catch (RuntimeException ex) {
         throw ExceptionWrapper.wrap(ex, new StringBuilder().append("hc.c(").append(')').toString());
      }
   }

   /**
    * For each axis, the area's min is lowered to this section's base value when it lies above it,
    * and the max is raised when it lies below it, so the area grows to take in the base point.
    */
   @Override
   public void addSection(WorldMapArea var1) {
      if(var1.minX * -2103250031 > this.baseX * 1600318395) {
         var1.minX = -1796215669 * this.baseX;
      }

      if(1859622905 * var1.maxX < this.baseX * 1600318395) {
         var1.maxX = this.baseX * -158694579;
      }

      if(var1.minY * 986248981 > this.baseY * -25921137) {
         var1.minY = 1077880856 * this.baseY;
      }

      if(var1.maxY * -360253211 < this.baseY * 1438800212) {
         var1.maxY = this.baseY * -714604797;
      }

   }

   @Override
   public boolean hasIcon(int var1, int var2, int var3) {
      // Region-side test. The level must lie in [plane, plane + levelCount). x must lie between
      // the region value shifted left by 6 (64 per region) plus the min local shifted left by 3 (8
      // per chunk), and the same with the max local plus 7. Example: region 50, min 2, max 3 gives
      // x in [3216, 3231].
      return var1 >= 890498367 * this.plane && var1 < this.plane * 890498367 + 1918123823 * this.levelCount?(var2 < (this.regionX * 563175329 << 6) + (1370966537 * this.minLocalX << 3)?false:(var2 > (this.regionX * 563175329 << 6) + (1500474937 * this.maxLocalX << 3) + 7?false:(var3 < (this.regionY * -1799546799 << 6) + (-1276314401 * this.minLocalY << 3)?false:var3 <= (this.regionY * 1186395687 << 6) + (-693533351 * this.maxLocalY << 3) + 7))):false;
   }

   @Override
   public boolean isLoaded(int var1, int var2, int var3) {
      try {
         // Base-side test on the same pattern: from base*64 + offset*8 up to base*64 + span*8 + 7
         // on each axis. A third argument other than -47549823 throws IllegalStateException, and
         // every caller in this class passes that value.
         if(var1 >= (this.offsetX * -817896745 << 3) + (this.baseX * 1600318395 << 6)) {
            if(var3 != -47549823) {
               throw new IllegalStateException();
            }

            if(var1 <= (this.baseX * 1600318395 << 6) + 7 + (731785347 * this.spanX << 3)) {
               if(var3 != -47549823) {
                  throw new IllegalStateException();
               }

               if(var2 >= (-1687649259 * this.offsetY << 3) + (this.baseY * -25921137 << 6)) {
                  if(var3 != -47549823) {
                     throw new IllegalStateException();
                  }

                  if(var2 <= 7 + (this.baseY * -25921137 << 6) + (1623079757 * this.spanY << 3)) {
                     if(var3 != -47549823) {
                        throw new IllegalStateException();
                     }

                     return true;
                  }
               }
            }
         }

         return false;
      } catch (RuntimeException ex) {
         throw ExceptionWrapper.wrap(ex, new StringBuilder().append("hc.q(").append(')').toString());
      }
   }

   /**
    * Grows the area to take in the base point, like addSection. A var2 other than 1585435431 makes
    * the first branch return early, leaving later axes untouched, and makes the next two branches
    * throw.
    */
   @Override
   public void setSection(WorldMapArea var1, int var2) {
      try {
         if(var1.minX * -2103250031 > this.baseX * 1600318395) {
            if(var2 != 1585435431) {
               return;
            }

            var1.minX = -1796215669 * this.baseX;
         }

         if(1341200167 * var1.maxX < this.baseX * 1600318395) {
            if(var2 != 1585435431) {
               throw new IllegalStateException();
            }

            var1.maxX = this.baseX * -158694579;
         }

         if(var1.minY * 986248981 > this.baseY * -25921137) {
            if(var2 != 1585435431) {
               throw new IllegalStateException();
            }

            var1.minY = -1547020525 * this.baseY;
         }

         if(var1.maxY * -360253211 < this.baseY * -25921137) {
            var1.maxY = 1781712227 * this.baseY;
         }
      } catch (RuntimeException ex) {
         throw ExceptionWrapper.wrap(ex, new StringBuilder().append("hc.c(").append(')').toString());
      }
   }

   @Override
   public Coord getIcon(int var1, int var2, int var3) {
      try {
         // A point outside the base-side rectangle gives null, or IllegalStateException when var3
         // is 4132698 or less.
         if(!this.isLoaded(var1, var2, -47549823)) {
            if(var3 <= 4132698) {
               throw new IllegalStateException();
            }

            return null;
         }

         // Translates from the base frame to the region frame by adding the region-side origin and
         // subtracting the base-side origin on each axis. The returned level is this section's
         // plane, not var1.
         return new Coord(this.plane * 890498367, this.minLocalX * -1484508280 - this.offsetX * 2046760632 + (1683482688 * this.regionX - this.baseX * -658837824 + var1), -1620580616 * this.minLocalY - this.offsetY * -616292184 + (-444550592 * this.regionY - this.baseY * -1658952768 + var2));
      } catch (RuntimeException ex) {
         throw ExceptionWrapper.wrap(ex, new StringBuilder().append("hc.j(").append(')').toString());
      }
   }

   @Override
   public void loadData(ByteBuffer2 var1, byte var2) {
      try {
         // Read order fixes the stream layout: plane byte, level count byte, then per axis a short
         // region, min and max local bytes, a short base, and offset and span bytes, for 18 bytes
         // in all. Reordering these reads misaligns every later field.
         this.plane = var1.readUnsignedByte(-163993104) * -967277889;
         this.levelCount = var1.readUnsignedByte(-655816536) * -1741217203;
         this.regionX = var1.readUnsignedShort(-46298821) * -1409006495;
         this.minLocalX = var1.readUnsignedByte(-965745948) * -338527599;
         this.maxLocalX = var1.readUnsignedByte(812908579) * 398336009;
         this.regionY = var1.readUnsignedShort(-46298821) * 1002682233;
         this.minLocalY = var1.readUnsignedByte(-1210061782) * -339886305;
         this.maxLocalY = var1.readUnsignedByte(1967880172) * -1502317847;
         this.baseX = var1.readUnsignedShort(-46298821) * -1288232589;
         this.offsetX = var1.readUnsignedByte(-1064205251) * -344051481;
         this.spanX = var1.readUnsignedByte(-1503961982) * 647587371;
         this.baseY = var1.readUnsignedShort(-46298821) * 908625263;
         this.offsetY = var1.readUnsignedByte(-628906893) * 1602562877;
         this.spanY = var1.readUnsignedByte(-2111610614) * -908757627;
         // initDefaults does nothing, so loading ends once the fields are set.
         this.initDefaults(1114054632);
      } catch (RuntimeException ex) {
         throw ExceptionWrapper.wrap(ex, new StringBuilder().append("hc.e(").append(')').toString());
      }
   }

   @Override
   public int[] getTileIds(int var1, int var2, int var3) {
      if(!this.containsArea(var1, var2, var3, 1321078570)) {
         return null;
      } else {
         // The reverse translation, from the region frame back to the base frame, returned as {x,
         // y}. var1 only takes part in the containment check.
         int[] var4 = new int[]{var2 + this.baseX * -658837824 - this.regionX * 1683482688 + this.offsetX * 2046760632 - this.minLocalX * -1484508280, this.offsetY * -616292184 + (this.baseY * -1658952768 - this.regionY * -444550592) - this.minLocalY * -1620580616 + var3};
         return var4;
      }
   }

   void clearState() {}

   /**
    * Same widening rule as addSection, applied to the area's four bounds.
    */
   @Override
   public void clearSection(WorldMapArea var1) {
      if(var1.minX * -2103250031 > this.baseX * 1600318395) {
         var1.minX = -908160717 * this.baseX;
      }

      if(1341200167 * var1.maxX < this.baseX * 1032381417) {
         var1.maxX = this.baseX * -158694579;
      }

      if(var1.minY * -1107070378 > this.baseY * -25921137) {
         var1.minY = -1547020525 * this.baseY;
      }

      if(var1.maxY * -360253211 < this.baseY * -25921137) {
         var1.maxY = 1781712227 * this.baseY;
      }

   }

   @Override
   public int[] getIconIds(int var1, int var2, int var3, int var4) {
      try {
         // Like getTileIds, except that an outside point throws IllegalStateException when var4 is
         // at least 1133444931; otherwise it returns null.
         if(!this.containsArea(var1, var2, var3, -1396731576)) {
            if(var4 >= 1133444931) {
               throw new IllegalStateException();
            }

            return null;
         } else {
            int[] var5 = new int[]{var2 + this.baseX * -658837824 - this.regionX * 1683482688 + this.offsetX * 2046760632 - this.minLocalX * -1484508280, this.offsetY * -616292184 + (-1658952768 * this.baseY - -444550592 * this.regionY) - this.minLocalY * -1620580616 + var3};
            return var5;
         }
      } catch (RuntimeException ex) {
         throw ExceptionWrapper.wrap(ex, new StringBuilder().append("hc.f(").append(')').toString());
      }
   }

   @Override
   public boolean isVisible(int var1, int var2, int var3) {
      // Region-side containment on the same pattern as hasIcon, without any guard argument.
      return var1 >= this.plane * 890498367 && var1 < this.plane * 837598652 + this.levelCount * -273682198?(var2 < (this.regionX * 563175329 << 6) + (-1796176271 * this.minLocalX << 3)?false:(var2 > (this.regionX * -147529885 << 6) + (1500474937 * this.maxLocalX << 3) + 7?false:(var3 < (this.regionY * -1550449975 << 6) + (-1276314401 * this.minLocalY << 3)?false:var3 <= (this.regionY * -1550449975 << 6) + (1033161679 * this.maxLocalY << 3) + 7))):false;
   }

   @Override
   public boolean isEnabled(int var1, int var2, int var3) {
      // Region-side containment again; containsArea performs the same check but adds its guard.
      return var1 >= this.plane * 890498367 && var1 < this.plane * 890498367 + this.levelCount * 766699141?(var2 < (this.regionX * 563175329 << 6) + (-1796176271 * this.minLocalX << 3)?false:(var2 > (this.regionX * 563175329 << 6) + (1500474937 * this.maxLocalX << 3) + 7?false:(var3 < (this.regionY * -1550449975 << 6) + (-1276314401 * this.minLocalY << 3)?false:var3 <= (this.regionY * -1550449975 << 6) + (-693533351 * this.maxLocalY << 3) + 7))):false;
   }

   @Override
   public boolean isBlocked(int var1, int var2) {
      // Base-side containment matching isLoaded, without the guard argument.
      return var1 < (this.baseX * 1600318395 << 6) + (this.offsetX * -817896745 << 3)?false:(var1 > (this.baseX * 1600318395 << 6) + 7 + (this.spanX * 731785347 << 3)?false:(var2 < (this.offsetY * -1687649259 << 3) + (this.baseY * 1915089908 << 6)?false:var2 <= 7 + (this.baseY * -25921137 << 6) + (1623079757 * this.spanY << 3)));
   }

   @Override
   public boolean isSelected(int var1, int var2) {
      // Base-side containment on the same inclusive-bounds pattern.
      return var1 < (this.baseX * 1341908223 << 6) + (-817896745 * this.offsetX << 3)?false:(var1 > (this.baseX * 1600318395 << 6) + 7 + (this.spanX * 731785347 << 3)?false:(var2 < (-982454891 * this.offsetY << 3) + (this.baseY * -566772966 << 6)?false:var2 <= 7 + (this.baseY * -25921137 << 6) + (1623079757 * this.spanY << 3)));
   }

   @Override
   public int[] getIconIdsAt(int var1, int var2, int var3) {
      if(!this.containsArea(var1, var2, var3, -1957749896)) {
         return null;
      } else {
         // Region-to-base translation returning {x, y}, with null for a point that containsArea
         // rejects.
         int[] var4 = new int[]{var2 + this.baseX * -1999296489 - this.regionX * 138317691 + this.offsetX * 2046760632 - this.minLocalX * 36921053, this.offsetY * -616292184 + (this.baseY * -1658952768 - this.regionY * -1429015831) - this.minLocalY * -242957055 + var3};
         return var4;
      }
   }

   /**
    * Widens the area to take in the base point, like addSection.
    */
   @Override
   public void removeSection(WorldMapArea var1) {
      if(var1.minX * -2103250031 > this.baseX * 1600318395) {
         var1.minX = -1796215669 * this.baseX;
      }

      if(1341200167 * var1.maxX < this.baseX * 1600318395) {
         var1.maxX = this.baseX * -158694579;
      }

      if(var1.minY * 986248981 > this.baseY * -25921137) {
         var1.minY = -1547020525 * this.baseY;
      }

      if(var1.maxY * -360253211 < this.baseY * -25921137) {
         var1.maxY = 1781712227 * this.baseY;
      }

   }

   @Override
   public int[] getSpriteIds(int var1, int var2, int var3) {
      if(!this.containsArea(var1, var2, var3, 312252729)) {
         return null;
      } else {
         // Region-to-base translation again, giving null outside the region-side rectangle.
         int[] var4 = new int[]{var2 + this.baseX * -658837824 - this.regionX * -1949144799 + this.offsetX * 2046760632 - this.minLocalX * -1484508280, this.offsetY * -616292184 + (this.baseY * -1658952768 - this.regionY * -444550592) - this.minLocalY * 811640760 + var3};
         return var4;
      }
   }

   @Override
   public Coord getIconOrDefault(int var1, int var2) {
      if(!this.isLoaded(var1, var2, -47549823)) {
         return null;
      } else {
         // Base-to-region translation on the same pattern as getIcon, without the guard.
         int var3 = this.minLocalX * -1484508280 - this.offsetX * -1518017158 + (this.regionX * 1683482688 - this.baseX * -658837824 + var1);
         int var4 = this.minLocalY * -1620580616 - this.offsetY * -1108715061 + (this.regionY * -1737160096 - this.baseY * -1658952768 + var2);
         return new Coord(this.plane * -409131268, var3, var4);
      }
   }

   @Override
   public Coord getIconAt(int var1, int var2) {
      if(!this.isLoaded(var1, var2, -47549823)) {
         return null;
      } else {
         // Base-to-region translation; only the x term and the fixed plane differ in how they are
         // written.
         int var3 = this.minLocalX * 1542838008 - this.offsetX * -621604009 + (this.regionX * -161465734 - this.baseX * 943607295 + var1);
         int var4 = this.minLocalY * -1620580616 - this.offsetY * -616292184 + (this.regionY * -444550592 - this.baseY * -1658952768 + var2);
         return new Coord(this.plane * 890498367, var3, var4);
      }
   }

   @Override
   public void unloadData(ByteBuffer2 var1) {
      // Reads the same 18-byte layout as loadData, in the same order, without the exception
      // wrapper.
      this.plane = var1.readUnsignedByte(-621530670) * 676494428;
      this.levelCount = var1.readUnsignedByte(772187294) * -1741217203;
      this.regionX = var1.readUnsignedShort(-46298821) * 8230182;
      this.minLocalX = var1.readUnsignedByte(1820322524) * -338527599;
      this.maxLocalX = var1.readUnsignedByte(2058247323) * -1374823243;
      this.regionY = var1.readUnsignedShort(-46298821) * 1002682233;
      this.minLocalY = var1.readUnsignedByte(339829344) * -339886305;
      this.maxLocalY = var1.readUnsignedByte(-2121608203) * -1502317847;
      this.baseX = var1.readUnsignedShort(-46298821) * -1288232589;
      this.offsetX = var1.readUnsignedByte(-743254199) * 2025990191;
      this.spanX = var1.readUnsignedByte(182652804) * -719680623;
      this.baseY = var1.readUnsignedShort(-46298821) * 1189194253;
      this.offsetY = var1.readUnsignedByte(2139339120) * 1279730094;
      this.spanY = var1.readUnsignedByte(-1869060266) * 1967681111;
      this.initDefaults(640033526);
   }

   /**
    * These three hooks have empty bodies, so calling them changes no state.
    */
   void onLoadStart() {}

   void onLoadEnd() {}

   void onUnload() {}

   @Override
   public Coord getIconOrNull(int var1, int var2) {
      if(!this.isLoaded(var1, var2, -47549823)) {
         return null;
      } else {
         // Base-to-region translation identical in form to getIcon, giving null for an outside
         // point.
         int var3 = this.minLocalX * -1484508280 - this.offsetX * 2046760632 + (this.regionX * 1683482688 - this.baseX * -658837824 + var1);
         int var4 = this.minLocalY * -1620580616 - this.offsetY * -616292184 + (this.regionY * -444550592 - this.baseY * -1658952768 + var2);
         return new Coord(this.plane * 890498367, var3, var4);
      }
   }

   // Compares ignoring case and accents first, then by length, then character by character.
   public static int compareStrings(CharSequence var0, CharSequence var1, CharSet var2, int var3) {
      try {
         // Pending characters var8 and var9 hold the second half of an expanded character. While
         // one is nonzero it is consumed before the next input character.
         int var4 = var0.length();
         int var5 = var1.length();
         int var6 = 0;
         int var7 = 0;
         char var8 = 0;
         char var9 = 0;

         // When a pending character is held, subtracting its code keeps the position test below
         // the length, so the loop runs again to consume it even at the end of the input.
         while(var6 - var8 < var4 || var7 - var9 < var5) {
            if(var6 - var8 >= var4) {
               return -1;
            }

            if(var7 - var9 >= var5) {
               if(var3 == 1479254883) {
                  throw new IllegalStateException();
               }

               return 1;
            }

            char var10;
            if(0 != var8) {
               if(var3 == 1479254883) {
                  throw new IllegalStateException();
               }

               var10 = var8;
            } else {
               var10 = var0.charAt(var6++);
            }

            char var11;
            if (0 != var9) {
               var11 = var9;
            } else {
               var11 = var1.charAt(var7++);
            }

            // a character that expands to two yields its second half for the next round
            var8 = CharNormalizer.secondChar(var10, (byte)-102);
            var9 = CharNormalizer.secondChar(var11, (byte)2);
            // Accent folding per CharSet runs before case is compared, so an accented letter and
            // its plain form count as equal in this first pass.
            char var12 = FileSystem.foldAccent(var10, var2, 2136665955);
            char var13 = FileSystem.foldAccent(var11, var2, 2138830968);
            if (var13 != var12) {
               if(var3 == 1479254883) {
                  throw new IllegalStateException();
               }

               // Letters equal after upper-casing count as a match. Otherwise the lower-case forms
               // are ranked by charToKey, and the difference of their keys is the result.
               if (Character.toUpperCase(var12) == Character.toUpperCase(var13)) {
                  continue;
               }

               if(var3 == 1479254883) {
                  throw new IllegalStateException();
               }

               char var14 = Character.toLowerCase(var12);
               char var15 = Character.toLowerCase(var13);
               if (var15 != var14) {
                  if(var3 == 1479254883) {
                     throw new IllegalStateException();
                  }

                  return StringAction.charToKey(var14, var2, -1384575378) - StringAction.charToKey(var15, var2, -2022152685);
               }
            }
         }

         if(var3 == 1479254883) {
            throw new IllegalStateException();
         }

         // Second pass: folded text was equal, so raw characters are compared case-insensitively
         // over the shorter length.
         int var22 = Math.min(var4, var5);

         for (int var21 = 0; var21 < var22; ++var21) {
            if(var3 == 1479254883) {
               throw new IllegalStateException();
            }

            int var20;
            int var19;
            // For CharSet.REVERSE the comparison runs from the ends of both strings, so the last
            // differing character decides.
            if (CharSet.REVERSE == var2) {
               var19 = var4 - 1 - var21;
               var20 = var5 - 1 - var21;
            } else {
               var20 = var21;
               var19 = var21;
            }

            char var16 = var0.charAt(var19);
            char var17 = var1.charAt(var20);
            if (var16 != var17) {
               if(var3 == 1479254883) {
                  throw new IllegalStateException();
               }

               if (Character.toUpperCase(var16) != Character.toUpperCase(var17)) {
                  if(var3 == 1479254883) {
                     throw new IllegalStateException();
                  }

                  var16 = Character.toLowerCase(var16);
                  var17 = Character.toLowerCase(var17);
                  if (var16 != var17) {
                     if(var3 == 1479254883) {
                        throw new IllegalStateException();
                     }

                     return StringAction.charToKey(var16, var2, 991712888) - StringAction.charToKey(var17, var2, 1017741438);
                  }
               }
            }
         }

         // Still equal, so the length difference decides, with the shorter string ordering first.
         int var23 = var4 - var5;
         if (0 != var23) {
            if(var3 == 1479254883) {
               throw new IllegalStateException();
            }

            return var23;
         } else {
            // Equal lengths, so the first exact character difference decides by charToKey.
            // Identical strings return 0.
            for (int var18 = 0; var18 < var22; ++var18) {
               char var10 = var0.charAt(var18);
               char var11 = var1.charAt(var18);
               if (var10 != var11) {
                  if(var3 == 1479254883) {
                     throw new IllegalStateException();
                  }

                  return StringAction.charToKey(var10, var2, -1770127850) - StringAction.charToKey(var11, var2, -312420173);
               }
            }

            return 0;
         }
      } catch (RuntimeException ex) {
         throw ExceptionWrapper.wrap(ex, new StringBuilder().append("hc.c(").append(')').toString());
      }
   }

   @Override
   public boolean containsArea(int var1, int var2, int var3, int var4) {
      // Region-side containment. A var4 of -681279309 throws IllegalStateException on any path
      // that gets past the level check.
      try {
         if(var1 >= this.plane * 890498367) {
            if(var1 < this.plane * 890498367 + this.levelCount * 766699141) {
               if(var2 >= (this.regionX * 563175329 << 6) + (-1796176271 * this.minLocalX << 3) && var2 <= (this.regionX * 563175329 << 6) + (this.maxLocalX * 1500474937 << 3) + 7) {
                  if(var4 == -681279309) {
                     throw new IllegalStateException();
                  }

                  if(var3 >= (this.regionY * -1550449975 << 6) + (-1276314401 * this.minLocalY << 3) && var3 <= (this.regionY * -1550449975 << 6) + (-693533351 * this.maxLocalY << 3) + 7) {
                     if(var4 == -681279309) {
                        throw new IllegalStateException();
                     }

                     return true;
                  }
               }

               return false;
            }

            if(var4 == -681279309) {
               throw new IllegalStateException();
            }
         }

         return false;
      } catch (RuntimeException ex) {
         throw ExceptionWrapper.wrap(ex, new StringBuilder().append("hc.v(").append(')').toString());
      }
   }

   /**
    * Empty body; both loaders call it last.
    */
   void initDefaults(int var1) {}

   static int interpretNameLookup(ScriptState2 state, int var1) {
      try {
         // Any state type other than 11 overwrites the top string with the empty string and
         // reports that slot, throwing instead when var1 is 1389450879 or more.
         if(11 != -1118126063 * state.type) {
            if(var1 >= 1389450879) {
               throw new IllegalStateException();
            }

            ScriptStack.stringStack[ScriptStack.stringStackSize * 183300013 - 1] = "";
            client.onInterpreter_stringStackChanged(ScriptStack.stringStackSize * 183300013 - 1);
            return 1;
         }

         // Adjusts stringStackSize twice, reading the argument from the first adjusted position
         // and storing state.lookupName's result in the slot below the new size. Either path
         // returns 1 after notifying client of the changed slot.
         String var2 = ScriptStack.stringStack[(ScriptStack.stringStackSize -= -1304277979) * 183300013];
         ScriptStack.stringStack[(ScriptStack.stringStackSize -= 1304277979) * 183300013 - 1] = state.lookupName(var2, 1684221351);
         client.onInterpreter_stringStackChanged(ScriptStack.stringStackSize * 183300013 - 1);
         return 1;
      } catch (RuntimeException ex) {
         throw ExceptionWrapper.wrap(ex, new StringBuilder().append("hc.h(").append(')').toString());
      }
   }

}
