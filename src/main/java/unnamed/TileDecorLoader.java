/*
 * Places one map object into a scene and, depending on its clip type, into a collision map. It
 * also saves and restores a single integer. renderTile looks up the object's definition by id,
 * derives its footprint from size and rotation, and averages the ground height at the footprint's
 * centre tiles. It then picks a scene slot by type: floor decoration for 22, boundary objects for
 * 0 to 3, wall decorations for 4 to 8, single-tile game objects for 9 and for 12 up except 22, and
 * sized game objects for 10 and 11. The state methods read savedLevel from a ByteBuffer2 as a
 * varint and write it to a ScriptState.
 */
package unnamed;

public class TileDecorLoader extends BaseDecor {

   /**
    * Kept in scaled form: the three readers store the varint times one constant, and the four
    * writers send the field times another.
    */
   int savedLevel = 1464335333;
   final ScriptRunner scriptRunner;

    public static int[] tileShades;

    static int cacheLimit;
    /** Number of cache index files (archives): written as n * -359501187, read as -1198516523 * value. */
    static int cacheKey;

    // Adds a location of the given type to the scene and updates the collision map.
    static final void renderTile(int renderLevel, int plane, int tileX, int tileY, int locId, int rotation, int type, ResourceCache tileRenderer, CollisionMap collision, int unused) {
        // The last parameter must stay below -1320931558. At or above that value, each check that
        // is reached either throws IllegalStateException, which the catch rewraps, or returns
        // early. An early return can leave nothing added, or a scene object added without its
        // collision update. Any other RuntimeException, such as an array index out of range, is
        // also rewrapped by ErrorWrapper.wrap with a fixed tag.
        try {
            // The definition's size, interact type, render flag, animation, transforms, clip type
            // and projectile setting drive every later choice.
            ClampUtil loc = GcStatsWidget.loadStats(locId, 514781605);
            int width;
            int height;
            // Rotations 1 and 3 swap the two extents, and rotations 0 and 2 keep them. For an
            // object whose scaled X extent is 2 and Y extent is 3, rotation 1 gives width 3 and
            // height 2.
            if (rotation != 1) {
                if (unused >= -1320931558) {
                    throw new IllegalStateException();
                }

                if (3 != rotation) {
                    width = loc.sizeX * 1037896673;
                    height = loc.sizeY * -309599979;
                } else {
                    if (unused >= -1320931558) {
                        throw new IllegalStateException();
                    }

                    width = loc.sizeY * -309599979;
                    height = loc.sizeX * 1037896673;
                }
            } else {
                width = -309599979 * loc.sizeY;
                height = loc.sizeX * 1037896673;
            }

            int xMax;
            int xMin;
            // xMin and xMax are the columns nearest the footprint's centre. With tileX 10, width 3
            // gives 11 and 12, width 2 gives 11 and 11, and width 1 gives 10 and 11. If the
            // footprint would reach past 104, the object's own tile and the next one are used
            // instead.
            if (tileX + width <= 104) {
                xMin = tileX + (width >> 1);
                xMax = (width + 1 >> 1) + tileX;
            } else {
                xMin = tileX;
                xMax = tileX + 1;
            }

            int yMax;
            int yMin;
            // Same centre rule for rows, with the same fallback to tileY and tileY + 1 past 104.
            if (tileY + height <= 104) {
                if (unused >= -1320931558) {
                    return;
                }

                yMin = tileY + (height >> 1);
                yMax = (1 + height >> 1) + tileY;
            } else {
                yMin = tileY;
                yMax = tileY + 1;
            }

            // Height samples come from the plane argument, while renderLevel is only passed on to
            // the scene.
            int[][] heights = RegionTiles.tileHeights[plane];
            // Sums the four corner heights and shifts right by 2, dividing by 4 and rounding
            // toward negative infinity. Corners 100, 104, 96 and 100 give 100.
            int averageHeight = heights[xMin][yMax] + (heights[xMax][yMin] + heights[xMin][yMin]) + heights[xMax][yMax] >> 2;
            // Scene coordinates use 128 units per tile, so this is the footprint's centre. tileX
            // 10 with width 3 gives 1280 + 192 = 1472.
            int x = (tileX << 7) + (width << 6);
            int y = (tileY << 7) + (height << 6);
            boolean blocksLos;
            // The boolean passed to packBits is true only when the scaled interact type is 0. The
            // resulting tag, packed from the tile, the value 2, that boolean and the object id, is
            // stored in the scene with the model.
            if (2124439429 * loc.interactType == 0) {
                if (unused >= -1320931558) {
                    return;
                }

                blocksLos = true;
            } else {
                blocksLos = false;
            }

            long tag = TaskQueue.packBits(tileX, tileY, 2, blocksLos, locId, -1808465550);
            // Rotation goes above the type: rotation 2 with type 10 gives 128 + 10 = 138. A render
            // flag of 1 adds 256, giving 394.
            int orientation = (rotation << 6) + type;
            if (loc.renderFlag * 2035670131 == 1) {
                if (unused >= -1320931558) {
                    throw new IllegalStateException();
                }

                orientation += 256;
            }

            BaseRenderable model;
            // Type 22 goes to addFloorDecoration. Collision is touched only when the clip type is
            // exactly 1, and then only this single tile is blocked.
            if (type == 22) {
                // Every branch uses this model rule: createModel builds a static model only when
                // there is no animation (-1) and no transforms. Otherwise a DynamicObject is built
                // and given the animation and the randomize setting.
                if (-618063313 * loc.animationId == -1) {
                    if (unused >= -1320931558) {
                        throw new IllegalStateException();
                    }

                    if (loc.transforms == null) {
                        if (unused >= -1320931558) {
                            throw new IllegalStateException();
                        }

                        model = loc.createModel(22, rotation, heights, x, averageHeight, y, 1988733573);
                    } else {
                        model = new DynamicObject(locId, 22, rotation, plane, tileX, tileY, -618063313 * loc.animationId, loc.randomizeAnimation, null);
                    }
                } else {
                    model = new DynamicObject(locId, 22, rotation, plane, tileX, tileY, -618063313 * loc.animationId, loc.randomizeAnimation, null);
                }

                tileRenderer.addFloorDecoration(renderLevel, tileX, tileY, averageHeight, model, tag, orientation);
                if (1 == 1585435431 * loc.clipType) {
                    if (unused >= -1320931558) {
                        throw new IllegalStateException();
                    }

                    collision.setBlockedChecked(tileX, tileY, -2021417424);
                }
            } else if (type != 10 && type != 11) {
                if (unused >= -1320931558) {
                    throw new IllegalStateException();
                }

                // Types 12 and up are placed in the scene as a 1 by 1 game object, yet a nonzero
                // clip type marks the collision map over the full rotated width and height.
                if (type >= 12) {
                    if (unused >= -1320931558) {
                        throw new IllegalStateException();
                    }

                    if (-1 == loc.animationId * -618063313) {
                        if (unused >= -1320931558) {
                            return;
                        }

                        if (null == loc.transforms) {
                            model = loc.createModel(type, rotation, heights, x, averageHeight, y, 2002078206);
                        } else {
                            model = new DynamicObject(locId, type, rotation, plane, tileX, tileY, -618063313 * loc.animationId, loc.randomizeAnimation, null);
                        }
                    } else {
                        model = new DynamicObject(locId, type, rotation, plane, tileX, tileY, -618063313 * loc.animationId, loc.randomizeAnimation, null);
                    }

                    tileRenderer.addGameObject(renderLevel, tileX, tileY, averageHeight, 1, 1, model, 0, tag, orientation);
                    if (1585435431 * loc.clipType != 0) {
                        if (unused >= -1320931558) {
                            throw new IllegalStateException();
                        }

                        collision.markRegion(tileX, tileY, width, height, loc.blocksProjectile, 129633396);
                    }
                } else if (type == 0) {
                    if (unused >= -1320931558) {
                        throw new IllegalStateException();
                    }

                    if (-618063313 * loc.animationId == -1) {
                        if (unused >= -1320931558) {
                            throw new IllegalStateException();
                        }

                        if (null == loc.transforms) {
                            if (unused >= -1320931558) {
                                throw new IllegalStateException();
                            }

                            model = loc.createModel(0, rotation, heights, x, averageHeight, y, 1874330318);
                        } else {
                            model = new DynamicObject(locId, 0, rotation, plane, tileX, tileY, -618063313 * loc.animationId, loc.randomizeAnimation, null);
                        }
                    } else {
                        model = new DynamicObject(locId, 0, rotation, plane, tileX, tileY, -618063313 * loc.animationId, loc.randomizeAnimation, null);
                    }

                    // Type 0 takes its direction bits from wallDirFlags with no second model.
                    tileRenderer.addBoundaryObject(renderLevel, tileX, tileY, averageHeight, model, null, RegionTiles.wallDirFlags[rotation], 0, tag, orientation);
                    if (1585435431 * loc.clipType != 0) {
                        if (unused >= -1320931558) {
                            return;
                        }

                        collision.addWall(tileX, tileY, type, rotation, loc.blocksProjectile, 740345801);
                    }
                } else if (1 == type) {
                    if (unused >= -1320931558) {
                        return;
                    }

                    if (-1 == loc.animationId * -618063313) {
                        if (unused >= -1320931558) {
                            throw new IllegalStateException();
                        }

                        if (null == loc.transforms) {
                            model = loc.createModel(1, rotation, heights, x, averageHeight, y, 1903063474);
                        } else {
                            model = new DynamicObject(locId, 1, rotation, plane, tileX, tileY, -618063313 * loc.animationId, loc.randomizeAnimation, null);
                        }
                    } else {
                        model = new DynamicObject(locId, 1, rotation, plane, tileX, tileY, -618063313 * loc.animationId, loc.randomizeAnimation, null);
                    }

                    // Type 1 uses wallBitsHigh for its direction bits, unlike types 0 and 2.
                    tileRenderer.addBoundaryObject(renderLevel, tileX, tileY, averageHeight, model, null, RegionTiles.wallBitsHigh[rotation], 0, tag, orientation);
                    if (0 != 1585435431 * loc.clipType) {
                        if (unused >= -1320931558) {
                            throw new IllegalStateException();
                        }

                        collision.addWall(tileX, tileY, type, rotation, loc.blocksProjectile, -353793445);
                    }
                } else if (type == 2) {
                    if (unused >= -1320931558) {
                        throw new IllegalStateException();
                    }

                    // Type 2 uses two models: the first with rotation + 4, the second with the
                    // next rotation, where 3 wraps to 0. Each model gets its own wallDirFlags
                    // entry.
                    int nextRotation = 1 + rotation & 3;
                    BaseRenderable model2;
                    if (-1 == -618063313 * loc.animationId) {
                        if (unused >= -1320931558) {
                            return;
                        }

                        if (loc.transforms == null) {
                            if (unused >= -1320931558) {
                                throw new IllegalStateException();
                            }

                            model = loc.createModel(2, rotation + 4, heights, x, averageHeight, y, 2136856415);
                            model2 = loc.createModel(2, nextRotation, heights, x, averageHeight, y, 1716112879);
                        } else {
                            model = new DynamicObject(locId, 2, rotation + 4, plane, tileX, tileY, -618063313 * loc.animationId, loc.randomizeAnimation, null);
                            model2 = new DynamicObject(locId, 2, nextRotation, plane, tileX, tileY, loc.animationId * -618063313, loc.randomizeAnimation, null);
                        }
                    } else {
                        model = new DynamicObject(locId, 2, rotation + 4, plane, tileX, tileY, -618063313 * loc.animationId, loc.randomizeAnimation, null);
                        model2 = new DynamicObject(locId, 2, nextRotation, plane, tileX, tileY, loc.animationId * -618063313, loc.randomizeAnimation, null);
                    }

                    tileRenderer.addBoundaryObject(renderLevel, tileX, tileY, averageHeight, model, model2, RegionTiles.wallDirFlags[rotation], RegionTiles.wallDirFlags[nextRotation], tag, orientation);
                    if (loc.clipType * 1585435431 != 0) {
                        collision.addWall(tileX, tileY, type, rotation, loc.blocksProjectile, 1139931959);
                    }
                } else if (3 == type) {
                    if (-618063313 * loc.animationId == -1) {
                        if (unused >= -1320931558) {
                            throw new IllegalStateException();
                        }

                        if (loc.transforms == null) {
                            if (unused >= -1320931558) {
                                return;
                            }

                            model = loc.createModel(3, rotation, heights, x, averageHeight, y, 1778786587);
                        } else {
                            model = new DynamicObject(locId, 3, rotation, plane, tileX, tileY, loc.animationId * -618063313, loc.randomizeAnimation, null);
                        }
                    } else {
                        model = new DynamicObject(locId, 3, rotation, plane, tileX, tileY, loc.animationId * -618063313, loc.randomizeAnimation, null);
                    }

                    // Type 3 uses wallBitsHigh like type 1.
                    tileRenderer.addBoundaryObject(renderLevel, tileX, tileY, averageHeight, model, null, RegionTiles.wallBitsHigh[rotation], 0, tag, orientation);
                    if (loc.clipType * 1585435431 != 0) {
                        if (unused >= -1320931558) {
                            throw new IllegalStateException();
                        }

                        collision.addWall(tileX, tileY, type, rotation, loc.blocksProjectile, -357484296);
                    }
                } else if (9 == type) {
                    // Type 9 is handled like 12 and up: a single tile in the scene, but the full
                    // footprint in the collision map.
                    if (unused >= -1320931558) {
                        throw new IllegalStateException();
                    }

                    if (-618063313 * loc.animationId == -1) {
                        if (unused >= -1320931558) {
                            return;
                        }

                        if (null == loc.transforms) {
                            if (unused >= -1320931558) {
                                throw new IllegalStateException();
                            }

                            model = loc.createModel(type, rotation, heights, x, averageHeight, y, 1758968188);
                        } else {
                            model = new DynamicObject(locId, type, rotation, plane, tileX, tileY, -618063313 * loc.animationId, loc.randomizeAnimation, null);
                        }
                    } else {
                        model = new DynamicObject(locId, type, rotation, plane, tileX, tileY, -618063313 * loc.animationId, loc.randomizeAnimation, null);
                    }

                    tileRenderer.addGameObject(renderLevel, tileX, tileY, averageHeight, 1, 1, model, 0, tag, orientation);
                    if (loc.clipType * 1585435431 != 0) {
                        if (unused >= -1320931558) {
                            return;
                        }

                        collision.markRegion(tileX, tileY, width, height, loc.blocksProjectile, -83399167);
                    }
                } else if (4 == type) {
                    if (unused >= -1320931558) {
                        throw new IllegalStateException();
                    }

                    if (-618063313 * loc.animationId == -1) {
                        if (unused >= -1320931558) {
                            throw new IllegalStateException();
                        }

                        if (loc.transforms == null) {
                            if (unused >= -1320931558) {
                                throw new IllegalStateException();
                            }

                            model = loc.createModel(4, rotation, heights, x, averageHeight, y, 1760473524);
                        } else {
                            model = new DynamicObject(locId, 4, rotation, plane, tileX, tileY, -618063313 * loc.animationId, loc.randomizeAnimation, null);
                        }
                    } else {
                        model = new DynamicObject(locId, 4, rotation, plane, tileX, tileY, -618063313 * loc.animationId, loc.randomizeAnimation, null);
                    }

                    // Type 4 adds a wall decoration with no offset. Types 4 to 8 never touch the
                    // collision map.
                    tileRenderer.addWallDecoration(renderLevel, tileX, tileY, averageHeight, model, null, RegionTiles.wallDirFlags[rotation], 0, 0, 0, tag, orientation);
                } else if (5 == type) {
                    if (unused >= -1320931558) {
                        throw new IllegalStateException();
                    }

                    // Type 5 shifts its decoration by 16 units along dirDx and dirY for the
                    // rotation. If a boundary object already sits on this tile, that object's
                    // decorationOffset is used instead; its definition is found through unpackHigh
                    // of the existing tag.
                    int offset = 16;
                    long existingTag = tileRenderer.getBoundaryObjectTag(renderLevel, tileX, tileY);
                    if (0L != existingTag) {
                        if (unused >= -1320931558) {
                            return;
                        }

                        offset = GcStatsWidget.loadStats(Resampler.unpackHigh(existingTag), -29246070).decorationOffset * 695291791;
                    }

                    if (loc.animationId * -618063313 == -1) {
                        if (unused >= -1320931558) {
                            throw new IllegalStateException();
                        }

                        if (loc.transforms == null) {
                            if (unused >= -1320931558) {
                                throw new IllegalStateException();
                            }

                            model = loc.createModel(4, rotation, heights, x, averageHeight, y, 1735496065);
                        } else {
                            model = new DynamicObject(locId, 4, rotation, plane, tileX, tileY, -618063313 * loc.animationId, loc.randomizeAnimation, null);
                        }
                    } else {
                        model = new DynamicObject(locId, 4, rotation, plane, tileX, tileY, -618063313 * loc.animationId, loc.randomizeAnimation, null);
                    }

                    // The shift is direction times offset. With offset 16 and a direction of 1 on
                    // one axis and 0 on the other, the decoration moves 16 units along that axis
                    // only.
                    tileRenderer.addWallDecoration(renderLevel, tileX, tileY, averageHeight, model, null, RegionTiles.wallDirFlags[rotation], 0, RegionTiles.dirDx[rotation] * offset, offset * RegionTiles.dirY[rotation], tag, orientation);
                } else if (6 == type) {
                    if (unused >= -1320931558) {
                        throw new IllegalStateException();
                    }

                    // Types 6 and 8 start at 8, or at half the existing boundary object's
                    // decorationOffset. They pass 256 and the rotation instead of direction bits,
                    // and shift along cornerSignX and cornerDx.
                    int offset = 8;
                    long existingTag = tileRenderer.getBoundaryObjectTag(renderLevel, tileX, tileY);
                    if (existingTag != 0L) {
                        if (unused >= -1320931558) {
                            throw new IllegalStateException();
                        }

                        offset = GcStatsWidget.loadStats(Resampler.unpackHigh(existingTag), 1468679389).decorationOffset * 695291791 / 2;
                    }

                    if (-618063313 * loc.animationId == -1) {
                        if (unused >= -1320931558) {
                            throw new IllegalStateException();
                        }

                        if (loc.transforms == null) {
                            if (unused >= -1320931558) {
                                throw new IllegalStateException();
                            }

                            // Type 6 builds its model as model type 4 with rotation + 4.
                            model = loc.createModel(4, 4 + rotation, heights, x, averageHeight, y, 2103652757);
                        } else {
                            model = new DynamicObject(locId, 4, 4 + rotation, plane, tileX, tileY, loc.animationId * -618063313, loc.randomizeAnimation, null);
                        }
                    } else {
                        model = new DynamicObject(locId, 4, 4 + rotation, plane, tileX, tileY, loc.animationId * -618063313, loc.randomizeAnimation, null);
                    }

                    tileRenderer.addWallDecoration(renderLevel, tileX, tileY, averageHeight, model, null, 256, rotation, RegionTiles.cornerSignX[rotation] * offset, RegionTiles.cornerDx[rotation] * offset, tag, orientation);
                } else if (type == 7) {
                    if (unused >= -1320931558) {
                        throw new IllegalStateException();
                    }

                    // Type 7 uses the opposite rotation, rotation + 2 wrapped to 0..3 (3 becomes
                    // 1), and adds no shift.
                    int oppositeRotation = 2 + rotation & 3;
                    if (-618063313 * loc.animationId == -1) {
                        if (unused >= -1320931558) {
                            return;
                        }

                        if (null == loc.transforms) {
                            model = loc.createModel(4, 4 + oppositeRotation, heights, x, averageHeight, y, 2050731680);
                        } else {
                            model = new DynamicObject(locId, 4, oppositeRotation + 4, plane, tileX, tileY, loc.animationId * -618063313, loc.randomizeAnimation, null);
                        }
                    } else {
                        model = new DynamicObject(locId, 4, oppositeRotation + 4, plane, tileX, tileY, loc.animationId * -618063313, loc.randomizeAnimation, null);
                    }

                    tileRenderer.addWallDecoration(renderLevel, tileX, tileY, averageHeight, model, null, 256, oppositeRotation, 0, 0, tag, orientation);
                } else if (8 == type) {
                    if (unused >= -1320931558) {
                        throw new IllegalStateException();
                    }

                    int offset = 8;
                    long existingTag = tileRenderer.getBoundaryObjectTag(renderLevel, tileX, tileY);
                    if (existingTag != 0L) {
                        if (unused >= -1320931558) {
                            throw new IllegalStateException();
                        }

                        offset = GcStatsWidget.loadStats(Resampler.unpackHigh(existingTag), 1322261450).decorationOffset * 695291791 / 2;
                    }

                    // Type 8 pairs two models: rotation + 4 and opposite rotation + 4. Rotation 1
                    // gives 5 and 7.
                    int oppositeRotation = 2 + rotation & 3;
                    BaseRenderable model2;
                    if (-1 == loc.animationId * -618063313) {
                        if (unused >= -1320931558) {
                            return;
                        }

                        if (loc.transforms == null) {
                            if (unused >= -1320931558) {
                                throw new IllegalStateException();
                            }

                            model = loc.createModel(4, 4 + rotation, heights, x, averageHeight, y, 1905702335);
                            model2 = loc.createModel(4, 4 + oppositeRotation, heights, x, averageHeight, y, 1806628343);
                        } else {
                            model = new DynamicObject(locId, 4, 4 + rotation, plane, tileX, tileY, -618063313 * loc.animationId, loc.randomizeAnimation, null);
                            model2 = new DynamicObject(locId, 4, 4 + oppositeRotation, plane, tileX, tileY, -618063313 * loc.animationId, loc.randomizeAnimation, null);
                        }
                    } else {
                        model = new DynamicObject(locId, 4, 4 + rotation, plane, tileX, tileY, -618063313 * loc.animationId, loc.randomizeAnimation, null);
                        model2 = new DynamicObject(locId, 4, 4 + oppositeRotation, plane, tileX, tileY, -618063313 * loc.animationId, loc.randomizeAnimation, null);
                    }

                    tileRenderer.addWallDecoration(renderLevel, tileX, tileY, averageHeight, model, model2, 256, rotation, RegionTiles.cornerSignX[rotation] * offset, offset * RegionTiles.cornerDx[rotation], tag, orientation);
                }
            } else {
                // Types 10 and 11 share this path and both build their model as type 10. While the
                // last parameter stays below the threshold, these type 11 checks have no effect.
                if (type == 11) {
                    if (unused >= -1320931558) {
                        throw new IllegalStateException();
                    }

                    if (unused >= -1320931558) {
                        return;
                    }
                }

                if (-618063313 * loc.animationId == -1) {
                    if (unused >= -1320931558) {
                        return;
                    }

                    if (null == loc.transforms) {
                        if (unused >= -1320931558) {
                            throw new IllegalStateException();
                        }

                        model = loc.createModel(10, rotation, heights, x, averageHeight, y, 2072658100);
                    } else {
                        model = new DynamicObject(locId, 10, rotation, plane, tileX, tileY, loc.animationId * -618063313, loc.randomizeAnimation, null);
                    }
                } else {
                    model = new DynamicObject(locId, 10, rotation, plane, tileX, tileY, loc.animationId * -618063313, loc.randomizeAnimation, null);
                }

                // If the chosen model source gives null, no game object is added, but the
                // collision step below still runs.
                if (null != model) {
                    if (unused >= -1320931558) {
                        return;
                    }

                    int diagonalOffset;
                    // Type 11 passes 256 where type 10 passes 0. Both cover the full width by
                    // height footprint in the scene.
                    if (11 == type) {
                        if (unused >= -1320931558) {
                            return;
                        }

                        diagonalOffset = 256;
                    } else {
                        diagonalOffset = 0;
                    }

                    tileRenderer.addGameObject(renderLevel, tileX, tileY, averageHeight, width, height, model, diagonalOffset, tag, orientation);
                }

                // A nonzero clip type marks the whole width by height area, passing the projectile
                // setting along.
                if (1585435431 * loc.clipType != 0) {
                    if (unused >= -1320931558) {
                        return;
                    }

                    collision.markRegion(tileX, tileY, width, height, loc.blocksProjectile, 82641611);
                }
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, new StringBuilder().append("eh.n(").append(')').toString());
        }

    }

    @Override
    void decodeState(ByteBuffer2 buffer, byte guard) {
        try {
            // Any RuntimeException from the read is rewrapped. The guard argument does not affect
            // the stored value.
            this.savedLevel = buffer.readVarInt(-46298821) * -1464335333;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, new StringBuilder().append("eh.c(").append(')').toString());
        }
    }

    @Override
    void encodeState(ScriptState state) {
        // All four writers write the field times the same constant, with a zero byte argument, so
        // they produce identical output for the same state.
        state.write(this.savedLevel * 1343108627, (byte) 0);
    }

    @Override
    void readState(ByteBuffer2 buffer) {
        // Same decoding as decodeState, without the exception wrapping.
        this.savedLevel = buffer.readVarInt(-46298821) * -1464335333;
    }

    @Override
    void readStateAlt(ByteBuffer2 buff) {
        // Same decoding as readState, so any reader may pair with any writer.
        this.savedLevel = buff.readVarInt(-46298821) * -1464335333;
    }

    @Override
    void writeStateAlt(ScriptState state) {
        state.write(this.savedLevel * 1343108627, (byte) 0);
    }

    @Override
    void writeStateWithFlag(ScriptState state, int guard) {
        try {
            // Only this writer rewraps a RuntimeException from ScriptState.write.
            state.write(this.savedLevel * 1343108627, (byte) 0);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, new StringBuilder().append("eh.v(").append(')').toString());
        }
    }

    @Override
    void writeStateTail(ScriptState state) {
        state.write(this.savedLevel * 1343108627, (byte) 0);
    }

    TileDecorLoader(ScriptRunner runner) {
        // The runner is stored once here and never reassigned, since the field is final.
        this.scriptRunner = runner;
    }

}
