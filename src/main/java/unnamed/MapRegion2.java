/*
 * Renders one 64x64-tile world map region into a sprite and keeps the map icons that fall inside
 * it. A region is bound either to a single WorldMapData area (setArea and its copies) or to the
 * MapRegion3 sections whose region coordinates match its own (reloadRegion and its copies), and
 * the icon elements whose end tile lies in the region are copied into icons. drawRegion,
 * renderRegion and paintRegion load the bound data through loadRegionData, which also rebuilds the
 * elements map from tile objects that carry map icons. They then paint ground, upper-plane
 * overlays, walls and scenery into a new sprite, hand it to Level.sendPacket and discard the
 * loaded data. Each frame, updateRegionAt and its copies place and draw elements and icons,
 * drawHighlighted and its copies blink the chosen ones, and findElementsInRect hit-tests them.
 */
package unnamed;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.runelite.rs.api.RSWorldMapRegion;

/**
 * The int fields below are kept multiplied by constants, and each use multiplies them again with
 * its own constant, so a new read of a field should copy the multiplier from an existing read of
 * that same field rather than use the raw value.
 */
public class MapRegion2 implements RSWorldMapRegion {

	/**
	 * Made opaque in the constructor and read back as backgroundColour * -2806249; fills tiles
	 * with neither underlay nor overlay, and overlay floors that are missing or whose primaryRgb
	 * is 16711935.
	 */
	int backgroundColour;

	/**
	 * Wall colour chosen when the wall's location record has a nonzero interactType.
	 */
	static final int BLOCKED_COLOUR = -3407872;

	/**
	 * Equals the 36 * 1024 * 1024 written in the static block, which is what spriteCache is
	 * actually built with; changing this constant alone does not resize the cache.
	 */
	static final int SPRITE_CACHE_SIZE = 37748736;

	/**
	 * Same value as the second argument passed to the DemotingHashTable in the static block.
	 */
	static final int SPRITE_CACHE_ENTRIES = 256;

	/**
	 * Shared by every region; keys pack zoom, region x and region y as zoom << 16 | regionX << 8 |
	 * regionY, and each stored sprite is charged 4 bytes per pixel.
	 */
	public static DemotingHashTable spriteCache;

	/**
	 * Region column, compared against a tile's x shifted right by 6 and against
	 * MapRegion3.getRegionX when picking sections and icons.
	 */
	int regionX;

	/**
	 * Wall colour for location records whose interactType is zero; the same value also appears as
	 * a literal for the first edge of KIND_TWO walls.
	 */
	static final int GREY_COLOUR = -3355444;

	/**
	 * When non-null the region is drawn and loaded from this single area and sections is ignored;
	 * set by setArea and its copies.
	 */
	WorldMapData area;

	/**
	 * MapRegion3 pieces matched by region coordinates; each covers an 8x8 tile block starting at
	 * getBaseXShort * 8 and getBaseYByte * 8.
	 */
	LinkedList sections;

	/**
	 * Set at the start of drawRegion and its copies; tile pixel size is read as zoom * 1260783779
	 * by every drawing helper, so those helpers are only valid after a draw has set it.
	 */
	int zoom;

	/**
	 * Label fonts keyed by WorldMapLabelSize; when null, or when LARGE has no font, no label
	 * sprites are built.
	 */
	final HashMap fonts;

	static Resampler activeAnimation;

	/**
	 * Icon elements found on tile objects, keyed by new Coord(0, x, y) with local tile x and y, so
	 * a tile holds at most one; cleared at the start of every load.
	 */
	HashMap elements;

	/**
	 * WorldMapIconElement copies whose end tile lies in this region; appended by copyIconsInRegion
	 * and its copies and never cleared in this class.
	 */
	List icons;

	/**
	 * Region row, matched the same way as regionX.
	 */
	int regionY;

	static int[][] scratchGrid;

	static {
		// The capacity is in bytes, since stores charge 4 * pixels.length; a 256x256 sprite uses
		// 262144 of the 37748736.
		spriteCache = new DemotingHashTable(36 * 1024 * 1024, 256);
	}

	/**
	 * Starts with empty sections, icons and elements; the region has nothing to draw until an area
	 * is set or matching sections are added.
	 */
	MapRegion2(int regionX, int regionY, int backgroundColour, HashMap fonts) {
		this.regionX = -553395495 * regionX;
		this.regionY = regionY * -91860479;
		this.sections = new LinkedList<>();
		this.icons = new LinkedList<>();
		this.elements = new HashMap<>();
		// OR with 0xff000000 forces full alpha whatever the caller's top byte, so empty tiles are
		// always painted opaque.
		this.backgroundColour = 207940007 * (backgroundColour | 0xff000000);
		this.fonts = fonts;
	}

	/**
	 * Copies each icon element that is enabled and whose end tile lies in this region; the tile
	 * test is tileX >> 6 == regionX, so tile 3210 belongs to region 50 since 3210 / 64 is 50.15.
	 */
	void addIconsInRegion(List iconElements) {
		for (WorldMapIconElement iconElement : (List<WorldMapIconElement>) iconElements) {
			// Skips elements whose definition, looked up by worldX, is disabled, and elements
			// whose end tile falls in another region column or row.
			if (!ValueType.fromCache(-717867737 * iconElement.worldX, (byte) 28).enabled
					|| (regionX * 1546454377 != iconElement.end.tileX * 798305999 >> 6 || 800960001 * regionY != iconElement.end.tileY * -1552762679 >> 6)) {
				continue;
			}
			// The copy uses the end tile for both of its positions and gets a label sprite
			// measured from the same definition key.
			WorldMapIconElement copy = new WorldMapIconElement(iconElement.end, iconElement.end, iconElement.worldX * -717867737, measureLabelAt(iconElement.worldX * -717867737, (byte) -108));
			icons.add(copy);
		}
	}

	/**
	 * Draws this region's cached sprite at x, y; returns silently when no sprite is cached for the
	 * current zoom, and scales to nextZoom square unless nextZoom equals the sprite's own size.
	 */
	void placeSprite(int x, int y, int nextZoom, int level) {
		try {
			Sprite sprite = ValueType.lookupCached(1546454377 * this.regionX, 800960001 * this.regionY, this.zoom * 1260783779, -1646762131);
			if (sprite == null) {
				// Any level of -1906428678 or more throws instead of returning, and the catch
				// below wraps it.
				if (level >= -1906428678) {
					throw new IllegalStateException();
				}
				return;
			}

			// Equal sizes take the unscaled draw, which also throws for the same level range as
			// above.
			if (nextZoom == -914216768 * this.zoom) {
				if (level >= -1906428678) {
					throw new IllegalStateException();
				}
				sprite.draw(x, y);
			} else {
				sprite.drawScaled(x, y, nextZoom, nextZoom);
			}
		} catch (RuntimeException ex) {
			// Every RuntimeException from the body is rethrown wrapped by
			// ClientErrorException.clientError with a tag string; the other methods with a try
			// block do the same.
			throw ClientErrorException.clientError(ex, "hn.q(" + ')');
		}
	}

	/**
	 * Builds a fresh list holding icons first and then the elements values, so callers can change
	 * the list without touching this region's collections.
	 */
	List listAllElements() {
		List list = new LinkedList<>();
		list.addAll(icons);
		list.addAll(elements.values());
		return list;
	}

	/**
	 * Collects sections from sectionSet whose region x and y equal this region's, then copies
	 * matching icons; a check of 65533 or less throws as soon as a matching section is found.
	 */
	void reloadRegionFiltered(HashSet sectionSet, List iconElements, int check) {
		try {
			// Only elements is cleared; sections is appended to, so repeated calls add matching
			// sections again.
			this.elements.clear();
			for (MapRegion3 section : (HashSet<MapRegion3>) sectionSet) {
				if (section.getRegionX(2061969242) == this.regionX * 1546454377 && section.getRegionY(-604359036) == this.regionY * 800960001) {
					if (check <= 65533) {
						throw new IllegalStateException();
					}
					this.sections.add(section);
				}
			}
			// The byte 32 passes every guard in copyIconsInRegion, which throws for any other
			// value.
			this.copyIconsInRegion(iconElements, (byte) 32);
		} catch (RuntimeException ex) {
			throw ClientErrorException.clientError(ex, "hn.j(" + ')');
		}
	}

	/**
	 * Scans the tile rectangle startX..startX+width-1 by startY..startY+height-1 of region and
	 * adds one element per tile whose objects carry a map icon; loadRegionData and its copies call
	 * it with the whole 64x64 area or one section's 8x8 block. The check argument only feeds
	 * guards that throw for -1701424377, a value no caller in this class passes.
	 */
	void loadIconsInArea(int startX, int startY, int width, int height, WorldMapRegion region, int check) {
		try {
			for (int x = startX; x < width + startX; x++) {
				if (check == -1701424377) {
					throw new IllegalStateException();
				}
				for (int y = startY; y < height + startY; y++) {
					if (check == -1701424377) {
						throw new IllegalStateException();
					}
					// Planes run from 0 up to the region's plane count; the label lets the first
					// icon found on a tile end the search over all planes.
					planes: for (int plane = 0; plane < -1847125717 * region.originY; plane++) {
						if (check == -1701424377) {
							throw new IllegalStateException();
						}
						MapObject[] objects = region.locations[plane][x][y];
						if (null != objects) {
							if (check == -1701424377) {
								throw new IllegalStateException();
							}
							if (0 != objects.length) {
								MapObject[] objectsCopy = objects;
								for (int index = 0; index < objectsCopy.length; index++) {
									if (check == -1701424377) {
										throw new IllegalStateException();
									}
									ClampUtil def = GcStatsWidget.loadStats(1217125903 * objectsCopy[index].locationId, 1868210361);
									int hasIcon;
									// Location records with transforms count as having an icon
									// when any transform's record has a mapIconId other than -1;
									// records without transforms test their own mapIconId.
									iconCheck: {
										if (def.transforms != null) {
											if (check == -1701424377) {
												throw new IllegalStateException();
											}
											int[] alternateIds = def.transforms;
											for (int alt = 0; alt < alternateIds.length; alt++) {
												if (check == -1701424377) {
													throw new IllegalStateException();
												}
												if (-1508458181 * GcStatsWidget.loadStats(alternateIds[alt], 9239025).mapIconId != -1) {
													if (check == -1701424377) {
														throw new IllegalStateException();
													}
													hasIcon = 1;
													break iconCheck;
												}
											}
											hasIcon = 0;
										} else if (-1508458181 * def.mapIconId != -1) {
											if (check == -1701424377) {
												throw new IllegalStateException();
											}
											hasIcon = 1;
										} else {
											hasIcon = 0;
										}
									}
									// After the first icon on a tile the remaining objects and
									// planes are skipped, matching the one-element-per-tile key
									// used by addElement.
									if (hasIcon != 0) {
										addElement(def, plane, x, y, region, (byte) 127);
										break planes;
									}
									if (check == -1701424377) {
										throw new IllegalStateException();
									}
								}
								// Moves on to the next plane once every object on this plane has
								// been tested without finding an icon.
								continue;
							}
							if (check == -1701424377) {
								throw new IllegalStateException();
							}
						}
					}
				}
			}
		} catch (RuntimeException ex) {
			throw ClientErrorException.clientError(ex, "hn.e(" + ')');
		}
	}

	/**
	 * Builds an icon for a location record at local tile x, y on plane and stores it in elements
	 * when its element definition is enabled. Records with transforms become WorldMapIcon, which
	 * refreshOverlays reloads later; others become WorldMapIconElement with a label sprite.
	 * Callers pass check values above 1, which keep the guards from throwing.
	 */
	void addElement(ClampUtil def, int plane, int x, int y, WorldMapRegion region, byte check) {
		try {
			// Local position combines the plane with the tile offset added to this region's scaled
			// coordinates.
			Coord localTile = new Coord(plane, x + this.regionX * 188832320, -278167488 * this.regionY + y);
			Object areaTile = null;
			Coord worldTile;
			// With an area, the world tile is the area's plane count plus plane and its origin
			// plus the local x, y.
			if (this.area != null) {
				worldTile = new Coord(-445502067 * this.area.planeCount + plane, x + this.area.originX * 2020953408, y + this.area.pendingCount * 447901888);
			} else {
				// Without an area, region must be a MapRegion3, otherwise the cast throws; the
				// world tile also adds getSpan * 8 and getCount * 8, shifting by whole 8-tile
				// blocks.
				MapRegion3 section = (MapRegion3) region;
				worldTile = new Coord(section.planeCount * -445502067 + plane, 2020953408 * section.originX + x + section.getSpan(906993418) * 8,
						section.pendingCount * 447901888 + y + section.getCount(1946876923) * 8);
			}

			WorldMapIcon2 icon;
			// Transform-based icons carry the record id and this region, so their final element
			// can be resolved when load runs.
			if (null != def.transforms) {
				if (check <= 1) {
					throw new IllegalStateException();
				}
				icon = new WorldMapIcon(worldTile, localTile, def.id * -1742000735, this);
			} else {
				MapElementDefinition elementDef = ValueType.fromCache(-1508458181 * def.mapIconId, (byte) -4);
				icon = new WorldMapIconElement(worldTile, localTile, elementDef.index * -1275448415, getCachedSpriteC(elementDef, -600942320));
			}

			// The enabled flag is read from the definition keyed by the icon's own getX, so a
			// disabled element is built and then dropped.
			if (ValueType.fromCache(icon.getX(781292504), (byte) 27).enabled) {
				if (check <= 1) {
					throw new IllegalStateException();
				}
				// The key ignores plane, so a later icon on the same tile would replace an earlier
				// one.
				this.elements.put(new Coord(0, x, y), icon);
			}
		} catch (RuntimeException ex) {
			throw ClientErrorException.clientError(ex, "hn.g(" + ')');
		}
	}

	/**
	 * Calls load on every WorldMapIcon in elements, leaving WorldMapIconElement entries alone; a
	 * check of 1 throws on the first WorldMapIcon met.
	 */
	void refreshOverlays(byte check) {
		try {
			for (WorldMapIcon2 icon : (Collection<WorldMapIcon2>) elements.values()) {
				if (icon instanceof WorldMapIcon) {
					if (check == 1) {
						throw new IllegalStateException();
					}
					((WorldMapIcon) icon).load(-1694427689);
				}
			}
		} catch (RuntimeException ex) {
			throw ClientErrorException.clientError(ex, "hn.w(" + ')');
		}
	}

	/**
	 * Same result as listAllElements: a new list of icons followed by element values.
	 */
	List collectAllElements() {
		List list = new LinkedList<>();
		list.addAll(icons);
		list.addAll(elements.values());
		return list;
	}

	/**
	 * Releases loaded region data after drawing: the area when set, otherwise every section;
	 * callers in this class pass values other than 1769702887, which would throw.
	 */
	void updateRegions(int check) {
		try {
			if (null != this.area) {
				if (check == 1769702887) {
					throw new IllegalStateException();
				}
				this.area.discard((byte) -81);
			} else {
				Iterator iterator = this.sections.iterator();
				while (iterator.hasNext()) {
					if (check == 1769702887) {
						throw new IllegalStateException();
					}
					((MapRegion3) iterator.next()).discard((byte) -64);
				}
			}
		} catch (RuntimeException ex) {
			throw ClientErrorException.clientError(ex, "hn.i(" + ')');
		}
	}

	/**
	 * Builds the label sprite for an element definition, or null when it has no label, no fonts
	 * are set, LARGE has no font, no label size matches textSize, or that size has no font.
	 */
	IconSprite buildLabel(MapElementDefinition elementDef) {
		// The LARGE font must exist even when the matched size is another one.
		if (elementDef.label != null && fonts != null && fonts.get(WorldMapLabelSize.LARGE) != null) {
			int groupId = 1620342619 * elementDef.textSize;
			WorldMapLabelSize[] sizes = WorldMapLabelSize.copyValues(2034080117);
			int index = 0;
			WorldMapLabelSize found;
			while (true) {
				if (index >= sizes.length) {
					found = null;
					break;
				}
				WorldMapLabelSize size = sizes[index];
				// Finds the first WorldMapLabelSize whose minZoom equals the definition's
				// textSize; with no match no label is drawn.
				if (groupId == size.minZoom * -1890052329) {
					found = size;
					break;
				}
				index++;
			}
			WorldMapLabelSize labelSize = found;
			if (labelSize == null) {
				return null;
			}
			ClippedFont font = (ClippedFont) fonts.get(labelSize);
			if (null == font) {
				return null;
			}
			// Counts wrapped lines at width 1000000, then fills an array of exactly that length so
			// wrapInto cannot overrun it.
			String[] lines = new String[font.countWrappedLines(elementDef.label, 1000000)];
			font.wrapInto(elementDef.label, null, lines);
			// Height is half of lineHeight times the line count: 3 lines at lineHeight 12 give 18.
			int labelHeight = font.lineHeight * lines.length / 2;
			int maxWidth = 0;
			String[] linesCopy = lines;
			for (int line = 0; line < linesCopy.length; line++) {
				int lineWidth = font.stringWidth(linesCopy[line]);
				if (lineWidth > maxWidth) {
					maxWidth = lineWidth;
				}
			}
			return new IconSprite(elementDef.label, maxWidth, labelHeight, labelSize);
		}
		return null;
	}

	/**
	 * Rebuilds this region's sprite for newZoom when it is not cached yet. It returns without
	 * drawing when there is nothing bound, when the sprite is already cached, or while the region
	 * data or sprite group is not ready, so callers can simply repeat it each frame until the
	 * sprite exists.
	 */
	void drawRegion(int newZoom, CollisionMaskSet collisionMaps, CacheRegistry[] registries, Archive2 regionStore, Archive2 cacheStore, byte check) {
		try {
			// The zoom is stored before any early return, so even a skipped call changes the tile
			// size used by later drawing helpers.
			this.zoom = newZoom * 1037101835;
			if (null == area) {
				// With no area, a check of 8 or less returns here before the empty-sections test,
				// so nothing is drawn.
				if (check <= 8) {
					return;
				}

				if (sections.isEmpty()) {
					return;
				}
			}

			// An existing cached sprite for this region and zoom ends the call before any loading.
			if (ValueType.lookupCached(1546454377 * regionX, regionY * 800960001, newZoom, -1199635638) != null) {
				return;
			}

			// The non-short-circuit & keeps loadRegionData running, and later
			// cacheStore.isGroupReady is evaluated even when the region data is not ready.
			boolean ready = true & loadRegionData(regionStore, -2071549269);
			int fileId;
			if (area != null) {
				if (check <= 8) {
					throw new IllegalStateException();
				}

				fileId = -1231676597 * this.area.regionFileId;
			} else {
				// Without an area, the sprite group comes from the first section only, so sections
				// must be non-empty here, which the check above ensures.
				fileId = ((WorldMapRegion) this.sections.getFirst()).regionFileId * -1231676597;
			}

			if (!(ready & cacheStore.isGroupReady(fileId, (byte) 114))) {
				if (check <= 8) {
					return;
				}

				return;
			}

			byte[] sprites = cacheStore.getGroupData(fileId, -1760059338);
			WorldMapSpriteGrid spriteGrid;
			// A missing group yields an empty WorldMapSpriteGrid instead of failing; with check 8
			// or less it throws instead.
			if (null == sprites) {
				if (check <= 8) {
					throw new IllegalStateException();
				}

				spriteGrid = new WorldMapSpriteGrid();
			} else {
				spriteGrid = new WorldMapSpriteGrid(Decoder.decode(sprites, -730527050).data);
			}

			WorldMapSpriteGrid grid = spriteGrid;
			// The sprite is square and cleared before the tile passes draw into it.
			Sprite sprite = new Sprite(this.zoom * -914216768, this.zoom * -914216768);
			sprite.clear();
			// Area regions draw all 64x64 tiles; section regions draw only the 8x8 blocks their
			// sections cover.
			if (null != area) {
				drawRegionTiles(collisionMaps, registries, grid, (byte) 36);
			} else {
				this.drawAllRegionTiles(collisionMaps, registries, grid, -389074070);
			}

			// The finished sprite is passed on with region x, y and tile pixel size; loaded data
			// is discarded afterwards, so the next draw for another zoom must load again.
			Level.sendPacket(sprite, this.regionX * 1546454377, 800960001 * this.regionY, 1260783779 * this.zoom, 1518396143);
			this.updateRegions(-727804061);
		} catch (RuntimeException ex) {
			throw ClientErrorException.clientError(ex, "hn.t(" + ')');
		}
	}

	/**
	 * Draws the definition's sprite anchored by its horizontal and vertical alignment at the
	 * offsets; nothing is drawn when the definition has no sprite.
	 */
	void positionSprite(MapElementDefinition elementDef, int xOffset, int yOffset) {
		Sprite sprite = elementDef.getSprite(false, -1730977911);
		if (null != sprite) {
			sprite.draw(this.horizontalOffset(sprite, elementDef.horizontalAlignment, -1931758807) + xOffset, this.verticalOffset(sprite, elementDef.verticalAlignment, -289934154) + yOffset);
		}
	}

	/**
	 * Blinks every placed element whose getX key is in rootElements, then does the same for icons
	 * through drawHighlightedSet; a check of 1598953088 or more returns before drawing.
	 */
	void drawHighlighted(HashSet rootElements, int cycleCount, int phase, int check) {
		try {
			Iterator iterator = this.elements.values().iterator();
			while (iterator.hasNext()) {
				if (check >= 1598953088) {
					return;
				}

				WorldMapIcon2 elementIcon = (WorldMapIcon2) iterator.next();
				// Unplaced elements have no valid originX and originY yet, so they are skipped.
				if (!elementIcon.isPlaced((byte) 26)) {
					if (check >= 1598953088) {
						throw new IllegalStateException();
					}
					continue;
				}
				int key = elementIcon.getX(781292504);
				// Uses the originX and originY stored by updateElementPositions, so this must run
				// after positions were updated in the same frame.
				if (rootElements.contains(key)) {
					drawBlinkingSprite(ValueType.fromCache(key, (byte) -42), elementIcon.originX * 1729910963, -218016767 * elementIcon.originY, cycleCount, phase, 797623326);
				}
			}

			// Icons are blinked after elements, so they draw on top.
			drawHighlightedSet(rootElements, cycleCount, phase, 1790127090);
		} catch (RuntimeException ex) {
			throw ClientErrorException.clientError(ex, "hn.r(" + ')');
		}
	}

	/**
	 * Draws map scene sprites for the objects on tile x, y across all planes; drawTileLayers
	 * passes 114482222, the only value that passes its guards.
	 */
	void drawTileOverlays(int x, int y, WorldMapRegion region, CacheRegistry[] registries, int check) {
		try {
			for (int plane = 0; plane < -1847125717 * region.originY; plane++) {
				MapObject[] objects = region.locations[plane][x][y];
				if (null != objects) {
					if (check != 114482222) {
						throw new IllegalStateException();
					}

					if (objects.length == 0) {
						if (check != 114482222) {
							throw new IllegalStateException();
						}
					} else {
						MapObject[] objectsCopy = objects;
						for (int index = 0; index < objectsCopy.length; index++) {
							if (check != 114482222) {
								throw new IllegalStateException();
							}

							MapObject object = objectsCopy[index];
							// Objects whose type fails Clock.inRange are drawn only when
							// WorldMapLabelSize.isLayerMatch accepts the type; others are skipped.
							if (!Clock.inRange(object.type * -1822794685, 2013103742)) {
								if (check != 114482222) {
									throw new IllegalStateException();
								}
								if (!WorldMapLabelSize.isLayerMatch(object.type * -1822794685, -480347083)) {
									continue;
								}
								if (check != 114482222) {
									return;
								}
							}

							ClampUtil loc = GcStatsWidget.loadStats(1217125903 * object.locationId, 15282375);
							// A mapSceneId of -1 means no scene; other ids index registries
							// directly, so an id beyond its length throws.
							if (-1 != loc.mapSceneId * -367744149) {
								if (check != 114482222) {
									return;
								}

								if (loc.mapSceneId * -367744149 != 46) {
									if (check != 114482222) {
										return;
									}

									if (52 != -367744149 * loc.mapSceneId) {
										// Ordinary scenes are drawn at the tile's top-left pixel,
										// with y flipped as 63 - y so tile row 0 is the bottom
										// row.
										registries[loc.mapSceneId * -367744149]
												.drawAt(x * (1260783779 * zoom), 1260783779 * zoom * (63 - y), -1773399738 * zoom,
												-1773399738 * zoom);
										continue;
									}

									if (check != 114482222) {
										throw new IllegalStateException();
									}
								}

								// Scene types 46 and 52 are drawn one pixel larger
								registries[-367744149 * loc.mapSceneId]
										.drawAt(zoom * 1260783779 * x, zoom * 1260783779 * (63 - y), zoom * -1773399738 + 1,
										-1773399738 * zoom + 1);
							}
						}
					}
				}
			}
		} catch (RuntimeException ex) {
			throw ClientErrorException.clientError(ex, "hn.p(" + ')');
		}
	}

	/**
	 * Draws an icon's label text centred on xPos; returns when the icon has no label sprite or its
	 * size does not meet the threshold for maxScale.
	 */
	void paintLabel(WorldMapIcon2 icon, MapElementDefinition elementDef, int xPos, int yPos, float maxScale) {
		IconSprite iconSprite = icon.getSprite(-2095409780);
		if (null == iconSprite) {
			return;
		}
		// The size threshold hides labels whose size does not meet maxScale, which is the tile
		// scale passed down from the position updates.
		if (!iconSprite.size.meetsThreshold(maxScale, 1509761867)) {
			return;
		}
		ClippedFont font = (ClippedFont) this.fonts.get(iconSprite.size);
		// The left edge is xPos minus half the label width, e.g. width 40 at xPos 100 starts at
		// 80; the colour is the definition's scale field made opaque.
		font.drawText(iconSprite.label, xPos - iconSprite.width * 1772526111 / 2, yPos, iconSprite.width * 1772526111, iconSprite.height * -1037270607,
				0xff000000 | elementDef.scale * -1169351291, 0, 1, 0, font.lineHeight / 2);
	}

	/**
	 * Draws walls before map scenes for one tile, so scenery sprites cover wall lines.
	 */
	void drawTileLayers(int x, int y, WorldMapRegion region, CollisionMaskSet collisionMaps, CacheRegistry[] registries, byte check) {
		try {
			drawTileDecor(x, y, region, (byte) 16);
			drawTileOverlays(x, y, region, registries, 114482222);
		} catch (RuntimeException ex) {
			throw ClientErrorException.clientError(ex, "hn.h(" + ')');
		}
	}

	/**
	 * Same alignment drawing as positionSprite.
	 */
	void offsetSprite(MapElementDefinition elementDef, int xOffset, int yOffset) {
		Sprite sprite = elementDef.getSprite(false, -1504385097);
		if (null != sprite) {
			sprite.draw(this.horizontalOffset(sprite, elementDef.horizontalAlignment, -2112312652) + xOffset, this.verticalOffset(sprite, elementDef.verticalAlignment, 1399007249) + yOffset);
		}
	}

	/**
	 * Vertical anchor: ordinal 0 keeps the top, 2 centres (a 15-pixel sprite moves up 7), any
	 * other value puts the bottom at the point.
	 */
	int computeVerticalOffset(Sprite sprite, VerticalAlignment alignment) {
		switch (alignment.ordinal * 912377662) {
			case 0:
				return 0;
			case 2:
				return -sprite.height / 2;
			default:
				return -sprite.height;
		}
	}

	/**
	 * Returns the background colour for tiles whose plane-0 underlay id is 0, otherwise the sprite
	 * grid's colour for the tile; callers in this class avoid the one throwing check value.
	 */
	int getTileColour(int x, int y, WorldMapRegion region, WorldMapSpriteGrid grid, int check) {
		try {
			if (region.underlayIds[0][x][y] == 0) {
				if (check == 769589305) {
					throw new IllegalStateException();
				}
				return this.backgroundColour * -2806249;
			}
			return grid.getColour(x, y, (byte) 14);
		} catch (RuntimeException ex) {
			throw ClientErrorException.clientError(ex, "hn.a(" + ')');
		}
	}

	// Cached region sprites are keyed by zoom, region x and region y
	static Sprite getCachedSprite(int regionX, int regionY, int zoom) {
		// Key example: zoom 4, regionX 50, regionY 52 give 262144 + 12800 + 52 = 274996; keys stay
		// distinct only while region x and y fit in 0..255 and zoom fits the remaining bits.
		return (Sprite) spriteCache.get(zoom << 16 | regionX << 8 | regionY);
	}

	/**
	 * Draws wall lines for every wall-type object on tile x, y across all planes, red for blocking
	 * locations and grey otherwise; drawTileLayers passes 16, the only value its guards accept.
	 */
	void drawTileDecor(int x, int y, WorldMapRegion region, byte check) {
		try {
			for (int plane = 0; plane < -1847125717 * region.originY; plane++) {
				if (check != 16) {
					throw new IllegalStateException();
				}

				MapObject[] objects = region.locations[plane][x][y];
				if (objects != null) {
					if (check != 16) {
						throw new IllegalStateException();
					}

					if (0 == objects.length) {
						if (check != 16) {
							throw new IllegalStateException();
						}
					} else {
						MapObject[] objectsCopy = objects;
						for (int index = 0; index < objectsCopy.length; index++) {
							MapObject object = objectsCopy[index];
							int type = -1822794685 * object.type;
							int isWall;
							wallCheck: {
								// A type counts as a wall when it lies between the KIND_ZERO and
								// KIND_THREE codes inclusive or equals the KIND_NINE code.
								if (type >= -1096065009 * WorldMapDecorationKind.KIND_ZERO.code) {
									if (check != 16) {
										throw new IllegalStateException();
									}
									if (type <= WorldMapDecorationKind.KIND_THREE.code * -1096065009) {
										isWall = 1;
										break wallCheck;
									}
									if (check != 16) {
										throw new IllegalStateException();
									}
								}
								if (-1096065009 * WorldMapDecorationKind.KIND_NINE.code != type) {
									isWall = 0;
								} else {
									if (check != 16) {
										throw new IllegalStateException();
									}
									isWall = 1;
								}
							}
							int drawWall = isWall;
							if (drawWall != 0) {
								if (check != 16) {
									throw new IllegalStateException();
								}

								int colour;
								// The location record for the object decides the colour: a nonzero
								// interactType selects BLOCKED_COLOUR.
								if (2124439429 * GcStatsWidget.loadStats(1217125903 * object.locationId, 1914423090).interactType != 0) {
									if (check != 16) {
										throw new IllegalStateException();
									}
									colour = BLOCKED_COLOUR;
								} else {
									colour = GREY_COLOUR;
								}
								int wallColour = colour;

								// KIND_ZERO draws one full tile edge picked by orientation through
								// drawEdge.
								if (-1822794685 * object.type == -1096065009 * WorldMapDecorationKind.KIND_ZERO.code) {
									drawEdge(x, y, object.orientation * -1636858953, wallColour, 1662314817);
								}

								// KIND_TWO draws two adjacent edges: the orientation edge in grey
								// and the next edge clockwise in the wall colour.
								if (-1096065009 * WorldMapDecorationKind.KIND_TWO.code == object.type * -1822794685) {
									if (check != 16) {
										throw new IllegalStateException();
									}
									drawEdge(x, y, object.orientation * -1636858953, -3355444, -1879933668);
									drawEdge(x, y, object.orientation * -1636858953 + 1, wallColour, 2076503722);
								}

								// KIND_THREE draws a single pixel in one corner: orientation 0
								// top-left, 1 top-right, 2 bottom-right, 3 bottom-left of the
								// flipped tile.
								if (-1822794685 * object.type == WorldMapDecorationKind.KIND_THREE.code * -1096065009) {
									if (-1636858953 * object.orientation == 0) {
										if (check != 16) {
											throw new IllegalStateException();
										}
										FireLayout.drawVerticalLine(x * (1260783779 * zoom), (63 - y) * (1260783779 * zoom), 1, wallColour);
									}

									if (object.orientation * -1636858953 == 1) {
										if (check != 16) {
											throw new IllegalStateException();
										}
										FireLayout.drawVerticalLine(zoom * 1260783779 * x + zoom * 1260783779 - 1, zoom * 1260783779 * (63 - y), 1,
												wallColour);
									}

									if (-1636858953 * object.orientation == 2) {
										if (check != 16) {
											throw new IllegalStateException();
										}
										FireLayout.drawVerticalLine(x * (1260783779 * zoom) + 1260783779 * zoom - 1,
												zoom * 1260783779 + (63 - y) * (zoom * 1260783779) - 1, 1, wallColour);
									}

									if (object.orientation * -1636858953 == 3) {
										if (check != 16) {
											throw new IllegalStateException();
										}
										FireLayout.drawVerticalLine(x * (zoom * 1260783779), zoom * 1260783779 * (63 - y) + zoom * 1260783779 - 1, 1,
												wallColour);
									}
								}

								if (-1822794685 * object.type == WorldMapDecorationKind.KIND_NINE.code * -1096065009) {
									if (check != 16) {
										throw new IllegalStateException();
									}

									// Diagonal walls
									if (-1636858953 * object.orientation % 2 == 0) {
										if (check != 16) {
											throw new IllegalStateException();
										}
										for (int step = 0; step < 1260783779 * zoom; step++) {
											if (check != 16) {
												return;
											}
											FireLayout.drawVerticalLine(step + zoom * 1260783779 * x, (64 - y) * (1260783779 * zoom) - 1 - step, 1, wallColour);
										}
									} else {
										for (int step = 0; step < zoom * 1260783779; step++) {
											if (check != 16) {
												throw new IllegalStateException();
											}
											FireLayout.drawVerticalLine(x * (1260783779 * zoom) + step, 1260783779 * zoom * (63 - y) + step, 1, wallColour);
										}
									}
								}
							}
						}
					}
				}
			}
		} catch (RuntimeException ex) {
			throw ClientErrorException.clientError(ex, "hn.b(" + ')');
		}
	}

	/**
	 * Computes screen positions for every placed element in the region drawn at x, y with
	 * availableSpace pixels per side, stores them on the element and draws those not highlighted.
	 * Callers in this class pass check 8, the only value its guards accept.
	 */
	void updateElementPositions(int x, int y, HashSet rootElements, int availableSpace, byte check) {
		try {
			// Example: availableSpace 256 gives tileScale 4 and halfTile 2, so tile x 10 lands at
			// x + 40 - 2 = x + 38.
			float tileScale = availableSpace / 64.0F;
			float halfTile = tileScale / 2.0F;
			Iterator iterator = elements.entrySet().iterator();
			while (iterator.hasNext()) {
				if (check != 8) {
					throw new IllegalStateException();
				}

				Map.Entry entry = (Map.Entry) iterator.next();
				Coord coord = (Coord) entry.getKey();
				int spriteRawX = (int) (tileScale * (coord.tileX * 798305999) + x - halfTile);
				// Y is flipped: with availableSpace 256 and tile y 10, the element sits at y + 256
				// - 40 - 2 = y + 214, so row 0 ends up near the bottom.
				int spriteRawY = (int) (availableSpace + y - tileScale * (-1552762679 * coord.tileY) - halfTile);
				WorldMapIcon2 element = (WorldMapIcon2) entry.getValue();
				if (element != null) {
					if (check != 8) {
						throw new IllegalStateException();
					}

					if (element.isPlaced((byte) 106)) {
						if (check != 8) {
							throw new IllegalStateException();
						}

						// The stored origin is what drawHighlighted and findElementsInRect use
						// later, so it is set even for elements that are then skipped.
						element.originX = 1882592891 * spriteRawX;
						element.originY = -1869698047 * spriteRawY;
						// Highlighted elements are left for drawHighlighted to draw blinking; here
						// membership is tested against the definition's fetchIndex rather than
						// getX.
						if (!rootElements.contains(ValueType.fromCache(element.getX(781292504), (byte) -24).fetchIndex(835027569))) {
							if (check != 8) {
								throw new IllegalStateException();
							}

							drawElement(element, spriteRawX, spriteRawY, tileScale, (byte) -8);
						}
					}
				}
			}
		} catch (RuntimeException ex) {
			throw ClientErrorException.clientError(ex, "hn.n(" + ')');
		}
	}

	/**
	 * Blinks placed icons whose definition's fetchIndex is in rootElements, using origins set by
	 * updateIconPositions; icons with no definition are skipped, and a check of -953853138 stops
	 * early.
	 */
	void drawHighlightedSet(HashSet rootElements, int cycleCount, int phase, int check) {
		try {
			Iterator iterator = this.icons.iterator();
			while (iterator.hasNext()) {
				if (check == -953853138) {
					throw new IllegalStateException();
				}

				WorldMapIcon2 elementIcon = (WorldMapIcon2) iterator.next();
				if (!elementIcon.isPlaced((byte) 46)) {
					if (check == -953853138) {
						return;
					}
					continue;
				}

				MapElementDefinition elementDef = ValueType.fromCache(elementIcon.getX(781292504), (byte) -80);
				if (null != elementDef) {
					if (check == -953853138) {
						return;
					}

					if (rootElements.contains(elementDef.fetchIndex(-1818771492))) {
						if (check == -953853138) {
							return;
						}

						drawBlinkingSprite(elementDef, elementIcon.originX * 1729910963, elementIcon.originY * -218016767, cycleCount, phase, 797623326);
					}
				}
			}
		} catch (RuntimeException ex) {
			throw ClientErrorException.clientError(ex, "hn.o(" + ')');
		}
	}

	/**
	 * Draws the definition's sprite centred on xPos, yPos and, during the first half of each blink
	 * period, two circles over it; phase must be nonzero, since a zero phase throws
	 * ArithmeticException from the modulo.
	 */
	void drawBlinkingSprite(MapElementDefinition element, int xPos, int yPos, int cycleCount, int phase, int check) {
		try {
			Sprite sprite = element.getSprite(false, -1434391631);
			if (null == sprite) {
				if (check != 797623326) {
					throw new IllegalStateException();
				}
				return;
			}

			// Centring subtracts half the size: a 15x15 sprite at 100, 100 is drawn from 93, 93.
			sprite.draw(xPos - sprite.width / 2, yPos - sprite.height / 2);
			// Circles are shown for the first half of each blink period
			if (cycleCount % phase < phase / 2) {
				if (check != 797623326) {
					throw new IllegalStateException();
				}
				// Example with phase 30: cycle 44 gives 44 % 30 = 14, under 15, so both circles
				// show; cycle 45 gives 15 and hides them.
				FireLayout.drawCircle(xPos, yPos, 15, 0xFF_FF_00, 128);
				FireLayout.drawCircle(xPos, yPos, 7, 0xFF_FF_FF, 256);
			}
		} catch (RuntimeException ex) {
			throw ClientErrorException.clientError(ex, "hn.m(" + ')');
		}
	}

	/**
	 * Paints the plane-0 ground of tile x, y: background when it has neither layer, a full overlay
	 * fill for overlay type 0, the underlay colour when there is no overlay, otherwise a shaped
	 * overlay over the underlay through collisionMaps. The one check value that would stop it is
	 * never passed by callers in this class.
	 */
	void drawTile(int x, int y, WorldMapRegion region, CollisionMaskSet collisionMaps, WorldMapSpriteGrid grid, int check) {
		try {
			// Ids are stored one higher than the floor index, so 0 becomes -1 and means no layer.
			int underlay = region.underlayIds[0][x][y] - 1;
			int overlay = region.overlayIds[0][x][y] - 1;
			// A tile with neither layer is filled with background here and then again below
			// through getTileColour, which also returns background for underlay id 0.
			if (-1 == underlay) {
				if (check == 26390743) {
					return;
				}
				if (-1 == overlay) {
					if (check == 26390743) {
						throw new IllegalStateException();
					}
					FireLayout.fillRect(x * (1260783779 * zoom), (63 - y) * (1260783779 * zoom), zoom * 1260783779, zoom * 1260783779,
							-2806249 * backgroundColour);
				}
			}

			// Placeholder that is replaced whenever an overlay exists; it is only used when
			// overlay is -1, where it is never drawn.
			int overlayColour = 0xFF_00_FF;
			if (overlay != -1) {
				if (check == 26390743) {
					return;
				}
				int defaultColour = -2806249 * backgroundColour;
				// Colour precedence: missing floor gives background, then a non-negative rgbColor,
				// then a texture's average colour, then background when primaryRgb is 16711935,
				// and last the floor's own hue, saturation and lightness.
				FloorOverlay floor = FloorOverlay.loadFloor(overlay);
				int colour;
				if (floor == null) {
					if (check == 26390743) {
						throw new IllegalStateException();
					}
					colour = defaultColour;
				} else if (floor.rgbColor * -857633047 >= 0) {
					if (check == 26390743) {
						throw new IllegalStateException();
					}
					// OR with 0xff000000 makes the stored RGB opaque.
					colour = floor.rgbColor * -857633047 | 0xff000000;
				} else if (-1107449607 * floor.texture >= 0) {
					if (check == 26390743) {
						throw new IllegalStateException();
					}
					// The texture's average HSL value goes through MathUtils.wrapIndex with 96
					// before indexing ColourTable.colors.
					int colorIndex = MathUtils.wrapIndex(ColourTable.textureProvider.getAverageHsl(floor.texture * -1107449607, (short) -3170), 96, 678269677);
					colour = ColourTable.colors[colorIndex] | 0xff000000;
				} else if (16711935 == floor.primaryRgb * -745094769) {
					if (check == 26390743) {
						throw new IllegalStateException();
					}
					colour = defaultColour;
				} else {
					int hue = -1839344211 * floor.baseHue;
					int saturation = floor.baseSaturation * 1018665071;
					int lightness = floor.baseLightness * -1467483581;
					// Saturation halves once per threshold passed: lightness 220 passes 179, 192
					// and 217, so saturation 200 becomes 100, 50 and then 25.
					if (lightness > 179) {
						if (check == 26390743) {
							return;
						}
						saturation /= 2;
					}
					if (lightness > 192) {
						if (check == 26390743) {
							return;
						}
						saturation /= 2;
					}
					if (lightness > 217) {
						if (check == 26390743) {
							throw new IllegalStateException();
						}
						saturation /= 2;
					}
					if (lightness > 243) {
						if (check == 26390743) {
							throw new IllegalStateException();
						}
						saturation /= 2;
					}
					// The index packs hue / 4 above bit 10, saturation / 32 above bit 7 and
					// lightness / 2 below: hue 100, saturation 25, lightness 220 give 25600 + 0 +
					// 110 = 25710 before wrapIndex.
					int finalIndex = MathUtils.wrapIndex(lightness / 2 + ((saturation / 32 << 7) + (hue / 4 << 10)), 96, 678269677);
					colour = ColourTable.colors[finalIndex] | 0xff000000;
				}
				overlayColour = colour;
			}

			if (overlay > -1) {
				if (check == 26390743) {
					throw new IllegalStateException();
				}
				// Overlay type 0 covers the whole tile, so the underlay colour is never looked up.
				if (region.overlayTypes[0][x][y] == 0) {
					FireLayout.fillRect(zoom * 1260783779 * x, zoom * 1260783779 * (63 - y), zoom * 1260783779, zoom * 1260783779, overlayColour);
					return;
				}
			}

			// The underlay colour comes from the decoded sprite grid, not from the underlay id
			// itself.
			int underlayColour = getTileColour(x, y, region, grid, 2000160992);
			if (-1 == overlay) {
				if (check == 26390743) {
					throw new IllegalStateException();
				}
				FireLayout.fillRect(1260783779 * zoom * x, zoom * 1260783779 * (63 - y), zoom * 1260783779, zoom * 1260783779, underlayColour);
				return;
			}

			// Other overlay types draw a shape chosen by type and orientation, with the underlay
			// colour filling the rest of the tile.
			collisionMaps.drawTile(x * (zoom * 1260783779), zoom * 1260783779 * (63 - y), underlayColour, overlayColour, zoom * 1260783779, 1260783779 * zoom,
					region.overlayTypes[0][x][y], region.overlayOrientations[0][x][y], (byte) 41);
		} catch (RuntimeException ex) {
			throw ClientErrorException.clientError(ex, "hn.x(" + ')');
		}
	}

	/**
	 * Same alignment drawing as positionSprite; all callers in this class pass check values below
	 * -1081890374, so the guard never throws.
	 */
	void alignSpriteD(MapElementDefinition elementDef, int xOffset, int yOffset, int check) {
		try {
			Sprite sprite = elementDef.getSprite(false, -2011211260);
			if (null != sprite) {
				if (check >= -1081890374) {
					throw new IllegalStateException();
				}
				sprite.draw(this.horizontalOffset(sprite, elementDef.horizontalAlignment, -1396908726) + xOffset, this.verticalOffset(sprite, elementDef.verticalAlignment, 1287844359) + yOffset);
			}
		} catch (RuntimeException ex) {
			throw ClientErrorException.clientError(ex, "hn.ad(" + ')');
		}
	}

	/**
	 * Guarded version of paintLabel: same early returns and same text box; callers in this class
	 * pass check values above -1814185562.
	 */
	void drawLabel(WorldMapIcon2 icon, MapElementDefinition elementDef, int xPos, int yPos, float maxScale, int check) {
		try {
			IconSprite iconSprite = icon.getSprite(1558466337);
			if (null == iconSprite) {
				if (check <= -1814185562) {
					throw new IllegalStateException();
				}
				return;
			}

			if (!iconSprite.size.meetsThreshold(maxScale, 2012056978)) {
				if (check <= -1814185562) {
					throw new IllegalStateException();
				}
				return;
			}

			ClippedFont font = (ClippedFont) this.fonts.get(iconSprite.size);
			font.drawText(iconSprite.label, xPos - iconSprite.width * 1772526111 / 2, yPos, iconSprite.width * 1772526111, iconSprite.height * -1037270607,
					0xff000000 | elementDef.scale * -1169351291, 0, 1, 0, font.lineHeight / 2);
		} catch (RuntimeException ex) {
			throw ClientErrorException.clientError(ex, "hn.ak(" + ')');
		}
	}

	/**
	 * Same as reloadRegionFiltered without the guard: clears elements, appends matching sections,
	 * copies matching icons.
	 */
	void reloadRegion(HashSet sectionSet, List iconElements) {
		this.elements.clear();
		for (MapRegion3 section : (HashSet<MapRegion3>) sectionSet) {
			if (section.getRegionX(2061969242) == this.regionX * 1546454377 && section.getRegionY(-1899639479) == this.regionY * 800960001) {
				this.sections.add(section);
			}
		}
		this.copyIconsInRegion(iconElements, (byte) 32);
	}

	/**
	 * Horizontal anchor: id 1 keeps the left edge, 2 centres (width 15 shifts left by 7), any
	 * other id puts the right edge at the point.
	 */
	int horizontalOffset(Sprite sprite, HorizontalAlignment alignment, int check) {
		try {
			switch (-571312605 * alignment.id) {
				case 1:
					return 0;
				case 2:
					return -sprite.width / 2;
				default:
					return -sprite.width;
			}
		} catch (RuntimeException ex) {
			throw ClientErrorException.clientError(ex, "hn.ao(" + ')');
		}
	}

	/**
	 * Same vertical anchoring as computeVerticalOffset: ordinal 0 top, 2 centre, anything else
	 * bottom.
	 */
	int verticalOffset(Sprite sprite, VerticalAlignment alignment, int check) {
		try {
			switch (alignment.ordinal * 131762217) {
				case 0:
					return 0;
				case 2:
					return -sprite.height / 2;
				default:
					return -sprite.height;
			}
		} catch (RuntimeException ex) {
			throw ClientErrorException.clientError(ex, "hn.ab(" + ')');
		}
	}

	/**
	 * Draws a full-length line on one side of tile x, y: edge % 4 of 0 is the left side, 1 the
	 * top, 2 the right, 3 the bottom. A negative edge gives a negative remainder and draws
	 * nothing, while 5 wraps to the top like 1.
	 */
	void drawEdge(int x, int y, int edge, int colour, int check) {
		try {
			int mod = edge % 4;
			if (0 == mod) {
				if (check == -1132105949) {
					throw new IllegalStateException();
				}
				FireLayout.drawVerticalLine(x * (zoom * 1260783779), (63 - y) * (zoom * 1260783779), zoom * 1260783779, colour);
			}

			if (1 == mod) {
				if (check == -1132105949) {
					throw new IllegalStateException();
				}
				FireLayout.drawHorizontalLine(zoom * 1260783779 * x, 1260783779 * zoom * (63 - y), 1260783779 * zoom, colour);
			}

			if (2 == mod) {
				if (check == -1132105949) {
					throw new IllegalStateException();
				}
				FireLayout.drawVerticalLine(1260783779 * zoom + x * (zoom * 1260783779) - 1, 1260783779 * zoom * (63 - y), zoom * 1260783779, colour);
			}

			if (3 == mod) {
				if (check == -1132105949) {
					throw new IllegalStateException();
				}
				FireLayout.drawHorizontalLine(zoom * 1260783779 * x, (63 - y) * (1260783779 * zoom) + zoom * 1260783779 - 1, zoom * 1260783779, colour);
			}
		} catch (RuntimeException ex) {
			throw ClientErrorException.clientError(ex, "hn.am(" + ')');
		}
	}

	/**
	 * Builds the label sprite for a definition exactly as buildLabel does, adding guards that only
	 * throw for check values of 444094930 or more, which no caller in this class passes.
	 */
	IconSprite getCachedSpriteC(MapElementDefinition elementDef, int check) {
		try {
			if (elementDef.label != null && fonts != null) {
				if (check >= 444094930) {
					throw new IllegalStateException();
				}

				// Without a LARGE font no label is built, even for definitions using another size.
				if (fonts.get(WorldMapLabelSize.LARGE) != null) {
					int groupId = 1620342619 * elementDef.textSize;
					WorldMapLabelSize[] copiedValues = WorldMapLabelSize.copyValues(2063977691);
					WorldMapLabelSize labelSize = null;

					for (int index = 0; index < copiedValues.length; ++index) {
						if (check >= 444094930) {
							throw new IllegalStateException();
						}

						WorldMapLabelSize arrLabelSize = copiedValues[index];
						if (groupId == arrLabelSize.minZoom * -1890052329) {
							labelSize = arrLabelSize;
							break;
						}
					}

					if (labelSize == null) {
						return null;
					}

					ClippedFont sceneFont = (ClippedFont) fonts.get(labelSize);
					if (null == sceneFont) {
						if (check >= 444094930) {
							throw new IllegalStateException();
						}

						return null;
					}

					String[] wrappedLines = new String[sceneFont.countWrappedLines(elementDef.label, 1000000)];
					sceneFont.wrapInto(elementDef.label, null, wrappedLines);
					// Label height is half of lineHeight times the wrapped line count; width is
					// the widest line.
					int spriteHeight = sceneFont.lineHeight * wrappedLines.length / 2;
					int maxWidth = 0;
					String[] lineCopy = wrappedLines;

					for (int lineIndex = 0; lineIndex < lineCopy.length; ++lineIndex) {
						if (check >= 444094930) {
							throw new IllegalStateException();
						}

						String line = lineCopy[lineIndex];
						int lineWidth = sceneFont.stringWidth(line);
						if (lineWidth > maxWidth) {
							if (check >= 444094930) {
								throw new IllegalStateException();
							}

							maxWidth = lineWidth;
						}
					}

					return new IconSprite(elementDef.label, maxWidth, spriteHeight, labelSize);
				}

				if (check >= 444094930) {
					throw new IllegalStateException();
				}
			}

			return null;
		} catch (RuntimeException ex) {
			throw ClientErrorException.clientError(ex, "hn.ac(" + ')');
		}
	}

	/**
	 * Draws an element's definition sprite aligned at xPos, yPos and then its label, so the text
	 * sits over the sprite.
	 */
	void paintElement(WorldMapIcon2 icon, int xPos, int yPos, float maxScale) {
		MapElementDefinition elementDef = ValueType.fromCache(icon.getX(781292504), (byte) 33);
		this.alignSpriteD(elementDef, xPos, yPos, -1387288818);
		this.drawLabel(icon, elementDef, xPos, yPos, maxScale, 1839975057);
	}

	/**
	 * Uses the same edge % 4 selection as drawEdge but swaps line direction for each remainder: 0
	 * and 2 draw horizontal lines, 1 and 3 vertical ones.
	 */
	void drawRotatedTileC(int x, int y, int edge, int colour) {
		int mod = edge % 4;
		if (0 == mod) {
			FireLayout.drawHorizontalLine(x * (zoom * 1260783779), (63 - y) * (zoom * 1260783779), zoom * 1260783779, colour);
		}

		if (1 == mod) {
			FireLayout.drawVerticalLine(zoom * 1260783779 * x, 1260783779 * zoom * (63 - y), 1260783779 * zoom, colour);
		}

		if (2 == mod) {
			FireLayout.drawHorizontalLine(1260783779 * zoom + x * (zoom * 1260783779) - 1, 1260783779 * zoom * (63 - y), zoom * 1260783779, colour);
		}

		if (3 == mod) {
			FireLayout.drawVerticalLine(zoom * 1260783779 * x, (63 - y) * (1260783779 * zoom) + zoom * 1260783779 - 1, zoom * 1260783779, colour);
		}
	}

	/**
	 * Binds the region to a single area: clears elements, sets area and appends matching icons;
	 * icons is not cleared, so a second call adds the same icons again.
	 */
	void setArea(WorldMapData area, List iconElements) {
		this.elements.clear();
		this.area = area;
		this.copyIconsInRegion(iconElements, (byte) 32);
	}

	/**
	 * Positions and draws elements, then icons, for a region drawn at x, y with scale pixels per
	 * side; a null rootElements is replaced by an empty set so nothing is treated as highlighted.
	 */
	void updateRegionAt(int x, int y, int scale, HashSet rootElements) {
		if (rootElements == null) {
			rootElements = new HashSet<>();
		}
		updateElementPositions(x, y, rootElements, scale, (byte) 8);
		updateIconPositions(x, y, rootElements, scale, -2062632335);
	}

	/**
	 * Same cache lookup and key packing as getCachedSprite.
	 */
	static Sprite lookupSprite(int regionX, int regionY, int zoom) {
		return (Sprite) spriteCache.get(zoom << 16 | regionX << 8 | regionY);
	}

	/**
	 * Same vertical anchoring as computeVerticalOffset.
	 */
	int getVerticalOffset(Sprite sprite, VerticalAlignment alignment) {
		switch (alignment.ordinal * -113428609) {
			case 0:
				return 0;
			case 2:
				return -sprite.height / 2;
			default:
				return -sprite.height;
		}
	}

	/**
	 * Same cache lookup and key packing as getCachedSprite.
	 */
	static Sprite fetchSprite(int regionX, int regionY, int zoom) {
		return (Sprite) spriteCache.get(zoom << 16 | regionX << 8 | regionY);
	}

	/**
	 * Stores a sprite under the packed key with a size of 4 bytes per pixel; a 128x128 sprite is
	 * charged 65536.
	 */
	static void storeSprite(Sprite sprite, int regionX, int regionY, int zoom) {
		spriteCache.putWithSize(sprite, zoom << 16 | regionX << 8 | regionY, 4 * sprite.pixels.length);
	}

	/**
	 * Same store as storeSprite.
	 */
	static void storeSpriteC(Sprite sprite, int regionX, int regionY, int zoom) {
		spriteCache.putWithSize(sprite, zoom << 16 | regionX << 8 | regionY, 4 * sprite.pixels.length);
	}

	/**
	 * Same store as storeSprite.
	 */
	static void storeSpriteE(Sprite sprite, int regionX, int regionY, int zoom) {
		spriteCache.putWithSize(sprite, zoom << 16 | regionX << 8 | regionY, 4 * sprite.pixels.length);
	}

	/**
	 * Same store as storeSprite.
	 */
	static void putSprite(Sprite sprite, int regionX, int regionY, int zoom) {
		spriteCache.putWithSize(sprite, zoom << 16 | regionX << 8 | regionY, 4 * sprite.pixels.length);
	}

	/**
	 * Same store as storeSprite.
	 */
	static void cacheSprite(Sprite sprite, int regionX, int regionY, int zoom) {
		spriteCache.putWithSize(sprite, zoom << 16 | regionX << 8 | regionY, 4 * sprite.pixels.length);
	}

	/**
	 * Unguarded version of placeSprite: draws the cached sprite plain when zoom equals its size,
	 * otherwise scaled to zoom square, and does nothing when none is cached.
	 */
	void moveSprite(int xOffset, int yOffset, int zoom) {
		Sprite sprite = ValueType.lookupCached(1546454377 * this.regionX, 800960001 * this.regionY, this.zoom * 1260783779, -1924813097);
		if (sprite == null) {
			return;
		}

		if (zoom == -914216768 * this.zoom) {
			sprite.draw(xOffset, yOffset);
		} else {
			sprite.drawScaled(xOffset, yOffset, zoom, zoom);
		}
	}

	/**
	 * Guarded version of updateRegionAt; with a null rootElements, any check other than 1460089775
	 * throws instead of substituting an empty set.
	 */
	void updateRegionAtC(int x, int y, int scale, HashSet rootElements, int check) {
		try {
			if (rootElements == null) {
				if (check != 1460089775) {
					throw new IllegalStateException();
				}

				rootElements = new HashSet<>();
			}

			updateElementPositions(x, y, rootElements, scale, (byte) 8);
			updateIconPositions(x, y, rootElements, scale, 612177592);
		} catch (RuntimeException ex) {
			throw ClientErrorException.clientError(ex, "hn.z(" + ')');
		}
	}

	/**
	 * Same as setArea.
	 */
	void setAreaB(WorldMapData area, List iconElements) {
		this.elements.clear();
		this.area = area;
		this.copyIconsInRegion(iconElements, (byte) 32);
	}

	/**
	 * Same as setArea, with thrown exceptions wrapped.
	 */
	void setAreaF(WorldMapData area, List iconElements, short check) {
		try {
			this.elements.clear();
			this.area = area;
			this.copyIconsInRegion(iconElements, (byte) 32);
		} catch (RuntimeException ex) {
			throw ClientErrorException.clientError(ex, "hn.f(" + ')');
		}
	}

	/**
	 * Same as setArea.
	 */
	void setAreaC(WorldMapData area, List iconElements) {
		this.elements.clear();
		this.area = area;
		this.copyIconsInRegion(iconElements, (byte) 32);
	}

	/**
	 * Same as setArea.
	 */
	void setAreaD(WorldMapData area, List iconElements) {
		this.elements.clear();
		this.area = area;
		this.copyIconsInRegion(iconElements, (byte) 32);
	}

	/**
	 * Same as setArea.
	 */
	void setAreaE(WorldMapData area, List iconElements) {
		this.elements.clear();
		this.area = area;
		this.copyIconsInRegion(iconElements, (byte) 32);
	}

	/**
	 * Same as reloadRegion: sections are appended, never cleared.
	 */
	void rebuildFiltered(HashSet sectionSet, List iconElements) {
		this.elements.clear();
		for (MapRegion3 section : (HashSet<MapRegion3>) sectionSet) {
			if (section.getRegionX(2061969242) == this.regionX * 1546454377 && section.getRegionY(-426226041) == this.regionY * 800960001) {
				this.sections.add(section);
			}
		}
		this.copyIconsInRegion(iconElements, (byte) 32);
	}

	/**
	 * Same as reloadRegion.
	 */
	void refreshSections(HashSet sectionSet, List iconElements) {
		this.elements.clear();
		for (MapRegion3 section : (HashSet<MapRegion3>) sectionSet) {
			if (section.getRegionX(2061969242) == this.regionX * 1546454377 && section.getRegionY(547518749) == this.regionY * 800960001) {
				this.sections.add(section);
			}
		}
		this.copyIconsInRegion(iconElements, (byte) 32);
	}

	/**
	 * Appends a copy of each icon element that is enabled and whose end tile >> 6 matches this
	 * region's x and y; callers pass 32, the only value its guards accept.
	 */
	void copyIconsInRegion(List iconElements, byte check) {
		try {
			Iterator iterator = iconElements.iterator();
			while (iterator.hasNext()) {
				if (check != 32) {
					throw new IllegalStateException();
				}

				WorldMapIconElement iconElement = (WorldMapIconElement) iterator.next();
				// The column test runs before the row test; both use >> 6, so tile 3264 falls in
				// region 51.
				if (!ValueType.fromCache(-717867737 * iconElement.worldX, (byte) -87).enabled || regionX * 1546454377 != iconElement.end.tileX * 798305999 >> 6) {
					continue;
				}

				if (check != 32) {
					throw new IllegalStateException();
				}

				if (800960001 * regionY == iconElement.end.tileY * -1552762679 >> 6) {
					if (check != 32) {
						throw new IllegalStateException();
					}

					WorldMapIconElement copy = new WorldMapIconElement(iconElement.end, iconElement.end, iconElement.worldX * -717867737, this.measureLabelAt(iconElement.worldX * -717867737, (byte) -66));
					this.icons.add(copy);
				}
			}
		} catch (RuntimeException ex) {
			throw ClientErrorException.clientError(ex, "hn.y(" + ')');
		}
	}

	/**
	 * Unguarded version of loadIconsInArea: one element per tile from the first object with a map
	 * icon, searching planes from 0 upward.
	 */
	void drawIconsInArea(int originX, int originY, int width, int height, WorldMapRegion worldMapRegion) {
		for (int x = originX; x < width + originX; x++) {
			for (int y = originY; y < height + originY; y++) {
				planes: for (int level = 0; level < -1847125717 * worldMapRegion.originY; level++) {
					MapObject[] locations = worldMapRegion.locations[level][x][y];
					if (null != locations && 0 != locations.length) {
						MapObject[] locationsCopy = locations;
						for (int index = 0; index < locationsCopy.length; index++) {
							ClampUtil loc = GcStatsWidget.loadStats(1217125903 * locationsCopy[index].locationId, 1438795614);
							int hasIcon;
							iconCheck: {
								if (loc.transforms != null) {
									int[] alternateIds = loc.transforms;
									for (int alt = 0; alt < alternateIds.length; alt++) {
										if (-1508458181 * GcStatsWidget.loadStats(alternateIds[alt], 1583585239).mapIconId != -1) {
											hasIcon = 1;
											break iconCheck;
										}
									}
									hasIcon = 0;
								} else if (-1508458181 * loc.mapIconId != -1) {
									hasIcon = 1;
								} else {
									hasIcon = 0;
								}
							}
							if (hasIcon != 0) {
								this.addElement(loc, level, x, y, worldMapRegion, (byte) 79);
								break planes;
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Same alignment drawing as positionSprite.
	 */
	void alignSpriteC(MapElementDefinition elementDef, int xOffset, int yOffset) {
		Sprite sprite = elementDef.getSprite(false, -1940566822);
		if (null != sprite) {
			sprite.draw(this.horizontalOffset(sprite, elementDef.horizontalAlignment, -1702139355) + xOffset, this.verticalOffset(sprite, elementDef.verticalAlignment, 1801383014) + yOffset);
		}
	}

	/**
	 * Unguarded version of addElement with the same positions, icon kinds and enabled check.
	 */
	void createElement(ClampUtil def, int plane, int x, int y, WorldMapRegion region) {
		Coord localTile = new Coord(plane, x + regionX * 188832320, -278167488 * regionY + y);
		Object areaTile = null;
		Coord worldTile;
		if (area != null) {
			worldTile = new Coord(-445502067 * area.planeCount + plane, x + area.originX * 2020953408, y + area.pendingCount * 447901888);
		} else {
			MapRegion3 section = (MapRegion3) region;
			worldTile = new Coord(section.planeCount * -445502067 + plane, 2020953408 * section.originX + x + section.getSpan(906993418) * 8,
					section.pendingCount * 447901888 + y + section.getCount(1946876923) * 8);
		}
		WorldMapIcon2 icon;
		if (null != def.transforms) {
			icon = new WorldMapIcon(worldTile, localTile, def.id * -1742000735, this);
		} else {
			MapElementDefinition elementDef = ValueType.fromCache(-1508458181 * def.mapIconId, (byte) -58);
			icon = new WorldMapIconElement(worldTile, localTile, elementDef.index * -1275448415, getCachedSpriteC(elementDef, -2071450412));
		}
		if (ValueType.fromCache(icon.getX(781292504), (byte) -2).enabled) {
			elements.put(new Coord(0, x, y), icon);
		}
	}

	/**
	 * Unguarded version of loadRegionData: clears elements, loads the area or every section, and
	 * rebuilds elements only when the data is ready.
	 */
	boolean prepareRegion(Archive2 store) {
		this.elements.clear();
		if (null != area) {
			area.loadFromStore(store, (byte) -9);
			if (area.isReady((short) 2000)) {
				loadIconsInArea(0, 0, 64, 64, area, 1222508348);
				return true;
			}
			return false;
		}
		boolean ready = true;
		// Every section is asked to load before readiness is decided, so all requests start in the
		// same call.
		for (MapRegion3 section : (LinkedList<MapRegion3>) sections) {
			section.loadFromStore(store, (byte) -19);
			ready &= section.isReady((short) 2000);
		}
		if (ready) {
			for (MapRegion3 section : (LinkedList<MapRegion3>) sections) {
				// Each section's elements come from its own 8x8 block: base x 3 covers tiles 24 to
				// 31.
				loadIconsInArea(section.getBaseXShort((short) -26269) * 8, section.getBaseYByte((byte) 37) * 8, 8, 8, section, 637397964);
			}
		}
		return ready;
	}

	/**
	 * Same filtering and copying as addIconsInRegion.
	 */
	void collectIconsInRegion(List iconElements) {
		for (WorldMapIconElement iconElement : (List<WorldMapIconElement>) iconElements) {
			if (!ValueType.fromCache(-717867737 * iconElement.worldX, (byte) -16).enabled
					|| (regionX * 1546454377 != iconElement.end.tileX * 798305999 >> 6 || 800960001 * regionY != iconElement.end.tileY * -1552762679 >> 6)) {
				continue;
			}
			WorldMapIconElement copy = new WorldMapIconElement(iconElement.end, iconElement.end, iconElement.worldX * -717867737, measureLabelAt(iconElement.worldX * -717867737, (byte) 4));
			icons.add(copy);
		}
	}

	/**
	 * Returns the placed elements and icons whose isInside accepts hitX, hitY, elements first. The
	 * list is empty unless the hit lies in the half-open square from areaX, areaY of side size:
	 * with areaX 100 and size 256, hitX 355 is inside and 356 is not.
	 */
	List findElementsInRect(int areaX, int areaY, int size, int hitX, int hitY) {
		LinkedList found = new LinkedList<>();
		if (hitX >= areaX && hitY >= areaY) {
			if (hitX < size + areaX && hitY < size + areaY) {
				for (WorldMapIcon2 icon : (Collection<WorldMapIcon2>) elements.values()) {
					if (icon.isPlaced((byte) 66) && icon.isInside(hitX, hitY, -891936036)) {
						found.add(icon);
					}
				}
				for (WorldMapIcon2 icon : (List<WorldMapIcon2>) icons) {
					if (icon.isPlaced((byte) 81) && icon.isInside(hitX, hitY, -1444338560)) {
						found.add(icon);
					}
				}
				return found;
			}
			return found;
		}
		return found;
	}

	/**
	 * Same filtering and copying as addIconsInRegion.
	 */
	void gatherIconsInRegion(List iconElements) {
		for (WorldMapIconElement iconElement : (List<WorldMapIconElement>) iconElements) {
			if (!ValueType.fromCache(-717867737 * iconElement.worldX, (byte) 9).enabled
					|| (regionX * 1546454377 != iconElement.end.tileX * 798305999 >> 6 || 800960001 * regionY != iconElement.end.tileY * -1552762679 >> 6)) {
				continue;
			}
			WorldMapIconElement copy = new WorldMapIconElement(iconElement.end, iconElement.end, iconElement.worldX * -717867737, measureLabelAt(iconElement.worldX * -717867737, (byte) -20));
			icons.add(copy);
		}
	}

	/**
	 * Same release as updateRegions without the guard.
	 */
	void notifyRegions() {
		if (null != area) {
			area.discard((byte) -11);
		} else {
			for (MapRegion3 section : (LinkedList<MapRegion3>) sections) {
				section.discard((byte) -15);
			}
		}
	}

	/**
	 * Same as prepareRegion.
	 */
	boolean loadRegionDataB(Archive2 store) {
		this.elements.clear();
		if (null != area) {
			area.loadFromStore(store, (byte) -82);
			if (area.isReady((short) 2000)) {
				loadIconsInArea(0, 0, 64, 64, area, -27107699);
				return true;
			}
			return false;
		}
		boolean ready = true;
		for (MapRegion3 section : (LinkedList<MapRegion3>) sections) {
			section.loadFromStore(store, (byte) -94);
			ready &= section.isReady((short) 2000);
		}
		if (ready) {
			for (MapRegion3 section : (LinkedList<MapRegion3>) sections) {
				loadIconsInArea(section.getBaseXShort((short) 15670) * 8, section.getBaseYByte((byte) -12) * 8, 8, 8, section, -1517475657);
			}
		}
		return ready;
	}

	/**
	 * Unguarded version of drawRegion with the same order: set zoom, skip when empty or cached,
	 * load, wait for readiness, draw, pass the sprite on, discard.
	 */
	void renderRegion(int newZoom, CollisionMaskSet collisionMaps, CacheRegistry[] registries, Archive2 regionStore, Archive2 cacheStore) {
		this.zoom = newZoom * 1037101835;
		if (null == area && sections.isEmpty()) {
			return;
		}
		if (ValueType.lookupCached(1546454377 * regionX, regionY * 800960001, newZoom, -1322990939) != null) {
			return;
		}
		boolean ready = true & loadRegionData(regionStore, -1273191298);
		int fileId;
		if (area != null) {
			fileId = -1231676597 * area.regionFileId;
		} else {
			fileId = ((WorldMapRegion) sections.getFirst()).regionFileId * -1231676597;
		}
		if (!(ready & cacheStore.isGroupReady(fileId, (byte) 37))) {
			return;
		}
		byte[] sprites = cacheStore.getGroupData(fileId, -1760059338);
		WorldMapSpriteGrid spriteGrid;
		if (null == sprites) {
			spriteGrid = new WorldMapSpriteGrid();
		} else {
			spriteGrid = new WorldMapSpriteGrid(Decoder.decode(sprites, -730527050).data);
		}
		WorldMapSpriteGrid grid = spriteGrid;
		Sprite sprite = new Sprite(zoom * -914216768, zoom * -914216768);
		sprite.clear();
		if (null != area) {
			drawRegionTiles(collisionMaps, registries, grid, (byte) 102);
		} else {
			drawAllRegionTiles(collisionMaps, registries, grid, -389074070);
		}
		Level.sendPacket(sprite, regionX * 1546454377, 800960001 * regionY, 1260783779 * zoom, -815539108);
		updateRegions(741868226);
	}

	/**
	 * Same as renderRegion.
	 */
	void paintRegion(int newZoom, CollisionMaskSet collisionMaps, CacheRegistry[] registries, Archive2 regionStore, Archive2 cacheStore) {
		this.zoom = newZoom * 1037101835;
		if (null == area && sections.isEmpty()) {
			return;
		}
		if (ValueType.lookupCached(1546454377 * regionX, regionY * 800960001, newZoom, -1600008348) != null) {
			return;
		}
		boolean ready = true & loadRegionData(regionStore, -1200404031);
		int fileId;
		if (area != null) {
			fileId = -1231676597 * area.regionFileId;
		} else {
			fileId = ((WorldMapRegion) sections.getFirst()).regionFileId * -1231676597;
		}
		if (!(ready & cacheStore.isGroupReady(fileId, (byte) 88))) {
			return;
		}
		byte[] sprites = cacheStore.getGroupData(fileId, -1760059338);
		WorldMapSpriteGrid spriteGrid;
		if (null == sprites) {
			spriteGrid = new WorldMapSpriteGrid();
		} else {
			spriteGrid = new WorldMapSpriteGrid(Decoder.decode(sprites, -730527050).data);
		}
		WorldMapSpriteGrid grid = spriteGrid;
		Sprite sprite = new Sprite(zoom * -914216768, zoom * -914216768);
		sprite.clear();
		if (null != area) {
			drawRegionTiles(collisionMaps, registries, grid, (byte) -110);
		} else {
			drawAllRegionTiles(collisionMaps, registries, grid, -389074070);
		}
		Level.sendPacket(sprite, regionX * 1546454377, 800960001 * regionY, 1260783779 * zoom, -1659491966);
		updateRegions(593068785);
	}

	/**
	 * Returns early when the icon has no label sprite or its size fails the threshold for
	 * maxScale; otherwise draws the label with the font for that size, using the position and box
	 * written below.
	 */
	void renderLabel(WorldMapIcon2 icon, MapElementDefinition elementDef, int xPos, int yPos, float maxScale) {
		IconSprite iconSprite = icon.getSprite(212600964);
		if (null == iconSprite) {
			return;
		}
		if (!iconSprite.size.meetsThreshold(maxScale, 1613363875)) {
			return;
		}
		ClippedFont font = (ClippedFont) this.fonts.get(iconSprite.size);
		font.drawText(iconSprite.label, xPos - iconSprite.width * 1309683394 / 2, yPos, iconSprite.width * 1772526111, iconSprite.height * -1413548596,
				0xff000000 | elementDef.scale * -1169351291, 0, 1, 0, font.lineHeight / 2);
	}

	/**
	 * Same as updateRegionAt.
	 */
	void updateRegionAtB(int x, int y, int scale, HashSet rootElements) {
		if (rootElements == null) {
			rootElements = new HashSet<>();
		}
		updateElementPositions(x, y, rootElements, scale, (byte) 8);
		updateIconPositions(x, y, rootElements, scale, -486936206);
	}

	/**
	 * Same as refreshOverlays without the guard: reloads each WorldMapIcon in elements.
	 */
	void notifyRegionsB() {
		for (WorldMapIcon2 icon : (Collection<WorldMapIcon2>) elements.values()) {
			if (icon instanceof WorldMapIcon) {
				((WorldMapIcon) icon).load(-1801004003);
			}
		}
	}

	/**
	 * Same as drawHighlighted without the guard: blinks highlighted placed elements, then icons.
	 */
	void drawHighlightedB(HashSet rootElements, int cycleCount, int phase) {
		for (WorldMapIcon2 elementIcon : (Collection<WorldMapIcon2>) this.elements.values()) {
			if (!elementIcon.isPlaced((byte) 27)) {
				continue;
			}

			int key = elementIcon.getX(781292504);
			if (rootElements.contains(key)) {
				drawBlinkingSprite(ValueType.fromCache(key, (byte) -5), elementIcon.originX * 1729910963, -218016767 * elementIcon.originY, cycleCount, phase, 797623326);
			}
		}

		drawHighlightedSet(rootElements, cycleCount, phase, -766406095);
	}

	/**
	 * Same horizontal anchoring as horizontalOffset.
	 */
	int computeHorizontalOffset(Sprite sprite, HorizontalAlignment alignment) {
		switch (-118395065 * alignment.id) {
			case 1:
				return 0;
			case 2:
				return -sprite.width / 2;
			default:
				return -sprite.width;
		}
	}

	/**
	 * Draws an area region in two full passes: ground and upper overlays for all 64x64 tiles
	 * first, then walls and scenes, so no ground tile can cover a neighbour's wall or scenery.
	 */
	void paintRegionTiles(CollisionMaskSet collisionMaps, CacheRegistry[] registries, WorldMapSpriteGrid grid) {
		for (int x = 0; x < 64; x++) {
			for (int y = 0; y < 64; y++) {
				drawTile(x, y, area, collisionMaps, grid, -1275304665);
				drawTileOverlay(x, y, area, collisionMaps, -1248046567);
			}
		}
		for (int x = 0; x < 64; x++) {
			for (int y = 0; y < 64; y++) {
				drawTileLayers(x, y, area, collisionMaps, registries, (byte) 62);
			}
		}
	}

	/**
	 * Same two-pass area drawing as paintRegionTiles.
	 */
	void renderRegionTiles(CollisionMaskSet collisionMaps, CacheRegistry[] registries, WorldMapSpriteGrid grid) {
		for (int x = 0; x < 64; x++) {
			for (int y = 0; y < 64; y++) {
				drawTile(x, y, area, collisionMaps, grid, -928459872);
				drawTileOverlay(x, y, area, collisionMaps, -1177144200);
			}
		}
		for (int x = 0; x < 64; x++) {
			for (int y = 0; y < 64; y++) {
				drawTileLayers(x, y, area, collisionMaps, registries, (byte) 72);
			}
		}
	}

	/**
	 * Two-pass drawing for section regions: every section's 8x8 ground is drawn before any walls
	 * or scenes, so scenery near a section border is not covered by the next section's ground.
	 */
	void paintAllRegionTiles(CollisionMaskSet collisionMaps, CacheRegistry[] registries, WorldMapSpriteGrid grid) {
		for (MapRegion3 section : (LinkedList<MapRegion3>) sections) {
			for (int x = section.getBaseXShort((short) 392) * 8; x < section.getBaseXShort((short) 12231) * 8 + 8; x++) {
				for (int y = section.getBaseYByte((byte) 21) * 8; y < section.getBaseYByte((byte) -78) * 8 + 8; y++) {
					drawTile(x, y, section, collisionMaps, grid, -1530500679);
					drawTileOverlay(x, y, section, collisionMaps, -1797254579);
				}
			}
		}
		for (MapRegion3 section : (LinkedList<MapRegion3>) sections) {
			for (int x = section.getBaseXShort((short) -3072) * 8; x < section.getBaseXShort((short) 7453) * 8 + 8; x++) {
				for (int y = section.getBaseYByte((byte) -13) * 8; y < section.getBaseYByte((byte) 35) * 8 + 8; y++) {
					drawTileLayers(x, y, section, collisionMaps, registries, (byte) 62);
				}
			}
		}
	}

	/**
	 * Same as drawIconsInArea.
	 */
	void drawIconsInAreaB(int originX, int originY, int width, int height, WorldMapRegion worldMapRegion) {
		for (int x = originX; x < width + originX; x++) {
			for (int y = originY; y < height + originY; y++) {
				planes: for (int level = 0; level < -1847125717 * worldMapRegion.originY; level++) {
					MapObject[] locations = worldMapRegion.locations[level][x][y];
					if (null != locations && 0 != locations.length) {
						MapObject[] locationsCopy = locations;
						for (int index = 0; index < locationsCopy.length; index++) {
							ClampUtil loc = GcStatsWidget.loadStats(1217125903 * locationsCopy[index].locationId, 648537987);
							int hasIcon;
							iconCheck: {
								if (loc.transforms != null) {
									int[] alternateIds = loc.transforms;
									for (int alt = 0; alt < alternateIds.length; alt++) {
										if (-1508458181 * GcStatsWidget.loadStats(alternateIds[alt], 574091980).mapIconId != -1) {
											hasIcon = 1;
											break iconCheck;
										}
									}
									hasIcon = 0;
								} else if (-1508458181 * loc.mapIconId != -1) {
									hasIcon = 1;
								} else {
									hasIcon = 0;
								}
							}
							if (hasIcon != 0) {
								this.addElement(loc, level, x, y, worldMapRegion, (byte) 86);
								break planes;
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Unguarded version of drawTileOverlay: draws overlays on planes 1 and up with the same colour
	 * rules as drawTile.
	 */
	void paintTileOverlay(int x, int y, WorldMapRegion region, CollisionMaskSet collisionMaps) {
		for (int plane = 1; plane < -1847125717 * region.originY; plane++) {
			int overlay = region.overlayIds[plane][x][y] - 1;
			if (overlay > -1) {
				int defaultColour = -2806249 * backgroundColour;
				FloorOverlay floor = FloorOverlay.loadFloor(overlay);
				int colour;
				if (floor == null) {
					colour = defaultColour;
				} else if (floor.rgbColor * -857633047 >= 0) {
					colour = -857633047 * floor.rgbColor | 0xff000000;
				} else if (floor.texture * -1107449607 >= 0) {
					int colorIndex = MathUtils.wrapIndex(ColourTable.textureProvider.getAverageHsl(-1107449607 * floor.texture, (short) 8555), 96, 678269677);
					colour = ColourTable.colors[colorIndex] | 0xff000000;
				} else if (16711935 == floor.primaryRgb * -745094769) {
					colour = defaultColour;
				} else {
					int hue = floor.baseHue * -1839344211;
					int saturation = 1018665071 * floor.baseSaturation;
					int lightness = floor.baseLightness * -1467483581;
					if (lightness > 179) {
						saturation /= 2;
					}
					if (lightness > 192) {
						saturation /= 2;
					}
					if (lightness > 217) {
						saturation /= 2;
					}
					if (lightness > 243) {
						saturation /= 2;
					}
					int finalIndex = MathUtils.wrapIndex((saturation / 32 << 7) + (hue / 4 << 10) + lightness / 2, 96, 678269677);
					colour = ColourTable.colors[finalIndex] | 0xff000000;
				}
				int tileColour = colour;
				if (region.overlayTypes[plane][x][y] == 0) {
					FireLayout.fillRect(x * (zoom * 1260783779), (63 - y) * (zoom * 1260783779), zoom * 1260783779, zoom * 1260783779, tileColour);
				} else {
					collisionMaps.drawTile(1260783779 * zoom * x, (63 - y) * (1260783779 * zoom), 0, tileColour, 1260783779 * zoom, 1260783779 * zoom,
							region.overlayTypes[plane][x][y], region.overlayOrientations[plane][x][y], (byte) 41);
				}
			}
		}
	}

	/**
	 * Same as getTileColour without the guard.
	 */
	int computeTileColour(int x, int y, WorldMapRegion region, WorldMapSpriteGrid grid) {
		if (region.underlayIds[0][x][y] == 0) {
			return this.backgroundColour * -2806249;
		}
		return grid.getColour(x, y, (byte) 14);
	}

	/**
	 * Unguarded version of drawTileOverlays: draws the map scene of each object whose type passes
	 * Clock.inRange or isLayerMatch.
	 */
	void drawTileObjects(int x, int y, WorldMapRegion worldMapRegion, CacheRegistry[] registry) {
		for (int level = 0; level < -1847125717 * worldMapRegion.originY; level++) {
			MapObject[] locations = worldMapRegion.locations[level][x][y];
			if (null != locations && locations.length != 0) {
				MapObject[] locationsCopy = locations;
				for (int index = 0; index < locationsCopy.length; index++) {
					MapObject mapObject = locationsCopy[index];
					if (Clock.inRange(mapObject.type * -1822794685, -939439333) || WorldMapLabelSize.isLayerMatch(mapObject.type * -1822794685, -649104008)) {
						ClampUtil loc = GcStatsWidget.loadStats(1217125903 * mapObject.locationId, 1127009687);
						if (-1 != loc.mapSceneId * -367744149) {
							// Scenes 46 and 52 are drawn one pixel wider and taller than the rest.
							if (loc.mapSceneId * -367744149 != 46 && 52 != -367744149 * loc.mapSceneId) {
								registry[loc.mapSceneId * -367744149]
										.drawAt(x * (1260783779 * zoom), 1260783779 * zoom * (63 - y), -1773399738 * zoom,
										-1773399738 * zoom);
							} else {
								registry[-367744149 * loc.mapSceneId]
										.drawAt(zoom * 1260783779 * x, zoom * 1260783779 * (63 - y), zoom * -1773399738 + 1,
										-1773399738 * zoom + 1);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Same as drawTileObjects.
	 */
	void paintTileObjects(int x, int y, WorldMapRegion worldMapRegion, CacheRegistry[] registry) {
		for (int level = 0; level < -1847125717 * worldMapRegion.originY; level++) {
			MapObject[] locations = worldMapRegion.locations[level][x][y];
			if (null != locations && locations.length != 0) {
				MapObject[] locationsCopy = locations;
				for (int index = 0; index < locationsCopy.length; index++) {
					MapObject mapObject = locationsCopy[index];
					if (Clock.inRange(mapObject.type * -1822794685, 347633206) || WorldMapLabelSize.isLayerMatch(mapObject.type * -1822794685, -643984075)) {
						ClampUtil loc = GcStatsWidget.loadStats(1217125903 * mapObject.locationId, 1862332453);
						if (-1 != loc.mapSceneId * -367744149) {
							if (loc.mapSceneId * -367744149 != 46 && 52 != -367744149 * loc.mapSceneId) {
								registry[loc.mapSceneId * -367744149]
										.drawAt(x * (1260783779 * zoom), 1260783779 * zoom * (63 - y), -1773399738 * zoom,
										-1773399738 * zoom);
							} else {
								registry[-367744149 * loc.mapSceneId]
										.drawAt(zoom * 1260783779 * x, zoom * 1260783779 * (63 - y), zoom * -1773399738 + 1,
										-1773399738 * zoom + 1);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Guarded version of paintElement: aligned sprite first, then its label.
	 */
	void drawElement(WorldMapIcon2 icon, int xPos, int yPos, float maxScale, byte check) {
		try {
			MapElementDefinition elementDef = ValueType.fromCache(icon.getX(781292504), (byte) -13);
			this.alignSpriteD(elementDef, xPos, yPos, -1556950864);
			this.drawLabel(icon, elementDef, xPos, yPos, maxScale, 1703862225);
		} catch (RuntimeException ex) {
			throw ClientErrorException.clientError(ex, "hn.d(" + ')');
		}
	}

	/**
	 * Same as drawTileObjects.
	 */
	void drawTileObjectsC(int x, int y, WorldMapRegion worldMapRegion, CacheRegistry[] registry) {
		for (int level = 0; level < -1847125717 * worldMapRegion.originY; level++) {
			MapObject[] locations = worldMapRegion.locations[level][x][y];
			if (null != locations && locations.length != 0) {
				MapObject[] locationsCopy = locations;
				for (int index = 0; index < locationsCopy.length; index++) {
					MapObject mapObject = locationsCopy[index];
					if (Clock.inRange(mapObject.type * -1822794685, 1548828719) || WorldMapLabelSize.isLayerMatch(mapObject.type * -1822794685, -1061268431)) {
						ClampUtil loc = GcStatsWidget.loadStats(1217125903 * mapObject.locationId, 1158711356);
						if (-1 != loc.mapSceneId * -367744149) {
							if (loc.mapSceneId * -367744149 != 46 && 52 != -367744149 * loc.mapSceneId) {
								registry[loc.mapSceneId * -367744149]
										.drawAt(x * (1260783779 * zoom), 1260783779 * zoom * (63 - y), -1773399738 * zoom,
										-1773399738 * zoom);
							} else {
								registry[-367744149 * loc.mapSceneId]
										.drawAt(zoom * 1260783779 * x, zoom * 1260783779 * (63 - y), zoom * -1773399738 + 1,
										-1773399738 * zoom + 1);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Same as drawTileObjects.
	 */
	void drawTileObjectsD(int x, int y, WorldMapRegion worldMapRegion, CacheRegistry[] registry) {
		for (int level = 0; level < -1847125717 * worldMapRegion.originY; level++) {
			MapObject[] locations = worldMapRegion.locations[level][x][y];
			if (null != locations && locations.length != 0) {
				MapObject[] locationsCopy = locations;
				for (int index = 0; index < locationsCopy.length; index++) {
					MapObject mapObject = locationsCopy[index];
					if (Clock.inRange(mapObject.type * -1822794685, -2047000395) || WorldMapLabelSize.isLayerMatch(mapObject.type * -1822794685, -726959283)) {
						ClampUtil loc = GcStatsWidget.loadStats(1217125903 * mapObject.locationId, -400376793);
						if (-1 != loc.mapSceneId * -367744149) {
							if (loc.mapSceneId * -367744149 != 46 && 52 != -367744149 * loc.mapSceneId) {
								registry[loc.mapSceneId * -367744149]
										.drawAt(x * (1260783779 * zoom), 1260783779 * zoom * (63 - y), -1773399738 * zoom,
										-1773399738 * zoom);
							} else {
								registry[-367744149 * loc.mapSceneId]
										.drawAt(zoom * 1260783779 * x, zoom * 1260783779 * (63 - y), zoom * -1773399738 + 1,
										-1773399738 * zoom + 1);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Unguarded version of drawTileDecor with the same wall kinds, colours and shapes.
	 */
	void paintTileDecor(int x, int y, WorldMapRegion region) {
		for (int plane = 0; plane < -1847125717 * region.originY; plane++) {
			MapObject[] objects = region.locations[plane][x][y];
			if (objects != null && 0 != objects.length) {
				MapObject[] objectsCopy = objects;
				for (int index = 0; index < objectsCopy.length; index++) {
					MapObject object = objectsCopy[index];
					int type = -1822794685 * object.type;
					if ((type >= -1096065009 * WorldMapDecorationKind.KIND_ZERO.code && type <= WorldMapDecorationKind.KIND_THREE.code * -1096065009 || -1096065009 * WorldMapDecorationKind.KIND_NINE.code == type ? 1 : 0)
							!= 0) {
						int wallColour = 2124439429 * GcStatsWidget.loadStats(1217125903 * object.locationId, -210418781).interactType != 0 ? -3407872 : -3355444;
						if (-1822794685 * object.type == -1096065009 * WorldMapDecorationKind.KIND_ZERO.code) {
							drawEdge(x, y, object.orientation * -1636858953, wallColour, -361198694);
						}
						if (-1096065009 * WorldMapDecorationKind.KIND_TWO.code == object.type * -1822794685) {
							drawEdge(x, y, object.orientation * -1636858953, -3355444, 955301125);
							drawEdge(x, y, object.orientation * -1636858953 + 1, wallColour, -453288919);
						}
						if (-1822794685 * object.type == WorldMapDecorationKind.KIND_THREE.code * -1096065009) {
							if (-1636858953 * object.orientation == 0) {
								FireLayout.drawVerticalLine(x * (1260783779 * zoom), (63 - y) * (1260783779 * zoom), 1, wallColour);
							}
							if (object.orientation * -1636858953 == 1) {
								FireLayout.drawVerticalLine(zoom * 1260783779 * x + zoom * 1260783779 - 1, zoom * 1260783779 * (63 - y), 1, wallColour);
							}
							if (-1636858953 * object.orientation == 2) {
								FireLayout.drawVerticalLine(x * (1260783779 * zoom) + 1260783779 * zoom - 1,
										zoom * 1260783779 + (63 - y) * (zoom * 1260783779) - 1, 1, wallColour);
							}
							if (object.orientation * -1636858953 == 3) {
								FireLayout.drawVerticalLine(x * (zoom * 1260783779), zoom * 1260783779 * (63 - y) + zoom * 1260783779 - 1, 1,
										wallColour);
							}
						}
						if (-1822794685 * object.type == WorldMapDecorationKind.KIND_NINE.code * -1096065009) {
							if (-1636858953 * object.orientation % 2 == 0) {
								for (int step = 0; step < 1260783779 * zoom; step++) {
									FireLayout.drawVerticalLine(step + zoom * 1260783779 * x, (64 - y) * (1260783779 * zoom) - 1 - step, 1, wallColour);
								}
							} else {
								for (int step = 0; step < zoom * 1260783779; step++) {
									FireLayout.drawVerticalLine(x * (1260783779 * zoom) + step, 1260783779 * zoom * (63 - y) + step, 1, wallColour);
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Same as paintTileDecor.
	 */
	void renderTileDecor(int x, int y, WorldMapRegion region) {
		for (int plane = 0; plane < -1847125717 * region.originY; plane++) {
			MapObject[] objects = region.locations[plane][x][y];
			if (objects != null && 0 != objects.length) {
				MapObject[] objectsCopy = objects;
				for (int index = 0; index < objectsCopy.length; index++) {
					MapObject object = objectsCopy[index];
					int type = -1822794685 * object.type;
					if ((type >= -1096065009 * WorldMapDecorationKind.KIND_ZERO.code && type <= WorldMapDecorationKind.KIND_THREE.code * -1096065009 || -1096065009 * WorldMapDecorationKind.KIND_NINE.code == type ? 1 : 0)
							!= 0) {
						int wallColour = 2124439429 * GcStatsWidget.loadStats(1217125903 * object.locationId, -386661898).interactType != 0 ? -3407872 : -3355444;
						if (-1822794685 * object.type == -1096065009 * WorldMapDecorationKind.KIND_ZERO.code) {
							drawEdge(x, y, object.orientation * -1636858953, wallColour, 1352509202);
						}
						if (-1096065009 * WorldMapDecorationKind.KIND_TWO.code == object.type * -1822794685) {
							drawEdge(x, y, object.orientation * -1636858953, -3355444, -387753889);
							drawEdge(x, y, object.orientation * -1636858953 + 1, wallColour, 1777134133);
						}
						if (-1822794685 * object.type == WorldMapDecorationKind.KIND_THREE.code * -1096065009) {
							if (-1636858953 * object.orientation == 0) {
								FireLayout.drawVerticalLine(x * (1260783779 * zoom), (63 - y) * (1260783779 * zoom), 1, wallColour);
							}
							if (object.orientation * -1636858953 == 1) {
								FireLayout.drawVerticalLine(zoom * 1260783779 * x + zoom * 1260783779 - 1, zoom * 1260783779 * (63 - y), 1,
										wallColour);
							}
							if (-1636858953 * object.orientation == 2) {
								FireLayout.drawVerticalLine(x * (1260783779 * zoom) + 1260783779 * zoom - 1,
										zoom * 1260783779 + (63 - y) * (zoom * 1260783779) - 1, 1, wallColour);
							}
							if (object.orientation * -1636858953 == 3) {
								FireLayout.drawVerticalLine(x * (zoom * 1260783779), zoom * 1260783779 * (63 - y) + zoom * 1260783779 - 1, 1,
										wallColour);
							}
						}
						if (-1822794685 * object.type == WorldMapDecorationKind.KIND_NINE.code * -1096065009) {
							if (-1636858953 * object.orientation % 2 == 0) {
								for (int step = 0; step < 1260783779 * zoom; step++) {
									FireLayout.drawVerticalLine(step + zoom * 1260783779 * x, (64 - y) * (1260783779 * zoom) - 1 - step, 1, wallColour);
								}
							} else {
								for (int step = 0; step < zoom * 1260783779; step++) {
									FireLayout.drawVerticalLine(x * (1260783779 * zoom) + step, 1260783779 * zoom * (63 - y) + step, 1, wallColour);
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Draws the sprite centred and shows the two circles during the first half of each phase-long
	 * period, like drawBlinkingSprite but with the circle arguments written below; a zero phase
	 * throws ArithmeticException.
	 */
	void drawFlashingSprite(MapElementDefinition element, int xPos, int yPos, int cycleCount, int phase) {
		Sprite sprite = element.getSprite(false, -1396388367);
		if (null == sprite) {
			return;
		}
		sprite.draw(xPos - sprite.width / 2, yPos - sprite.height / 2);
		if (cycleCount % phase < phase / 2) {
			FireLayout.drawCircle(xPos, yPos, 15, 0xFF_FF_00, -1552696503);
			FireLayout.drawCircle(xPos, yPos, 7, -45601920, 537371209);
		}
	}

	/**
	 * Same as updateElementPositions without the guard.
	 */
	void positionIconsB(int x, int y, HashSet rootElements, int availableSpace) {
		float tileScale = availableSpace / 64.0F;
		float halfTile = tileScale / 2.0F;
		for (Map.Entry entry : (Set<Map.Entry>) elements.entrySet()) {
			Coord coord = (Coord) entry.getKey();
			int spriteRawX = (int) (tileScale * (coord.tileX * 798305999) + x - halfTile);
			int spriteRawY = (int) (availableSpace + y - tileScale * (-1552762679 * coord.tileY) - halfTile);
			WorldMapIcon2 element = (WorldMapIcon2) entry.getValue();
			if (element != null && element.isPlaced((byte) 37)) {
				element.originX = 1882592891 * spriteRawX;
				element.originY = -1869698047 * spriteRawY;
				if (!rootElements.contains(ValueType.fromCache(element.getX(781292504), (byte) -36).fetchIndex(1872010802))) {
					drawElement(element, spriteRawX, spriteRawY, tileScale, (byte) 4);
				}
			}
		}
	}

	/**
	 * Same as paintTileDecor.
	 */
	void drawWalls(int x, int y, WorldMapRegion region) {
		for (int plane = 0; plane < -1847125717 * region.originY; plane++) {
			MapObject[] objects = region.locations[plane][x][y];
			if (objects != null && 0 != objects.length) {
				MapObject[] objectsCopy = objects;
				for (int index = 0; index < objectsCopy.length; index++) {
					MapObject object = objectsCopy[index];
					int type = -1822794685 * object.type;
					if ((type >= -1096065009 * WorldMapDecorationKind.KIND_ZERO.code && type <= WorldMapDecorationKind.KIND_THREE.code * -1096065009 || -1096065009 * WorldMapDecorationKind.KIND_NINE.code == type ? 1 : 0)
							!= 0) {
						int wallColour = 2124439429 * GcStatsWidget.loadStats(1217125903 * object.locationId, 635198691).interactType != 0 ? -3407872 : -3355444;
						if (-1822794685 * object.type == -1096065009 * WorldMapDecorationKind.KIND_ZERO.code) {
							drawEdge(x, y, object.orientation * -1636858953, wallColour, 1561762179);
						}
						if (-1096065009 * WorldMapDecorationKind.KIND_TWO.code == object.type * -1822794685) {
							drawEdge(x, y, object.orientation * -1636858953, -3355444, -1840671802);
							drawEdge(x, y, object.orientation * -1636858953 + 1, wallColour, -1094642091);
						}
						if (-1822794685 * object.type == WorldMapDecorationKind.KIND_THREE.code * -1096065009) {
							if (-1636858953 * object.orientation == 0) {
								FireLayout.drawVerticalLine(x * (1260783779 * zoom), (63 - y) * (1260783779 * zoom), 1, wallColour);
							}
							if (object.orientation * -1636858953 == 1) {
								FireLayout.drawVerticalLine(zoom * 1260783779 * x + zoom * 1260783779 - 1, zoom * 1260783779 * (63 - y), 1, wallColour);
							}
							if (-1636858953 * object.orientation == 2) {
								FireLayout.drawVerticalLine(x * (1260783779 * zoom) + 1260783779 * zoom - 1,
										zoom * 1260783779 + (63 - y) * (zoom * 1260783779) - 1, 1, wallColour);
							}
							if (object.orientation * -1636858953 == 3) {
								FireLayout.drawVerticalLine(x * (zoom * 1260783779), zoom * 1260783779 * (63 - y) + zoom * 1260783779 - 1, 1, wallColour);
							}
						}
						if (-1822794685 * object.type == WorldMapDecorationKind.KIND_NINE.code * -1096065009) {
							if (-1636858953 * object.orientation % 2 == 0) {
								for (int step = 0; step < 1260783779 * zoom; step++) {
									FireLayout.drawVerticalLine(step + zoom * 1260783779 * x, (64 - y) * (1260783779 * zoom) - 1 - step, 1, wallColour);
								}
							} else {
								for (int step = 0; step < zoom * 1260783779; step++) {
									FireLayout.drawVerticalLine(x * (1260783779 * zoom) + step, 1260783779 * zoom * (63 - y) + step, 1, wallColour);
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Same as paintElement.
	 */
	void drawElementAtB(WorldMapIcon2 icon, int xPos, int yPos, float maxScale) {
		MapElementDefinition elementDef = ValueType.fromCache(icon.getX(781292504), (byte) -74);
		this.alignSpriteD(elementDef, xPos, yPos, -1145981305);
		this.drawLabel(icon, elementDef, xPos, yPos, maxScale, -566908676);
	}

	/**
	 * Same as moveSprite: draws the cached sprite plain at its own size, scaled otherwise, and
	 * nothing when uncached.
	 */
	void setSlotIndex(int x, int y, int size) {
		Sprite sprite = ValueType.lookupCached(1546454377 * this.regionX, 800960001 * this.regionY, zoom * 1260783779, -1152620471);
		if (sprite == null) {
			return;
		}
		if (size == -914216768 * zoom) {
			sprite.draw(x, y);
		} else {
			sprite.drawScaled(x, y, size, size);
		}
	}

	/**
	 * Same as paintElement.
	 */
	void showElement(WorldMapIcon2 icon, int xPos, int yPos, float maxScale) {
		MapElementDefinition elementDef = ValueType.fromCache(icon.getX(781292504), (byte) -85);
		this.alignSpriteD(elementDef, xPos, yPos, -1493859456);
		this.drawLabel(icon, elementDef, xPos, yPos, maxScale, -156147849);
	}

	/**
	 * Draws overlays on planes 1 and up for tile x, y; plane 0 is left to drawTile. Full overlays
	 * fill the tile, shaped ones pass 0 as the underlay colour so only the overlay shape is
	 * painted. Callers in this class pass values below -70917157, which keep every guard from
	 * stopping it.
	 */
	void drawTileOverlay(int x, int y, WorldMapRegion worldMapRegion, CollisionMaskSet collisionMaps, int check) {
		try {
			for (int plane = 1; plane < worldMapRegion.originY * -1847125717; ++plane) {
				if (check >= -70917157) {
					throw new IllegalStateException();
				}

				int overlay = worldMapRegion.overlayIds[plane][x][y] - 1;
				// A stored id of 0 becomes -1 and means no overlay on this plane.
				if (overlay > -1) {
					if (check >= -70917157) {
						throw new IllegalStateException();
					}

					int defaultColour = -2806249 * backgroundColour;
					FloorOverlay floor = FloorOverlay.loadFloor(overlay);

					int colour;
					if (floor == null) {
						if (check >= -70917157) {
							throw new IllegalStateException();
						}

						colour = defaultColour;
					} else if (floor.rgbColor * -857633047 >= 0) {
						if (check >= -70917157) {
							throw new IllegalStateException();
						}

						colour = -857633047 * floor.rgbColor | 0xFF_00_00_00;
					} else if (floor.texture * -1107449607 >= 0) {
						if (check >= -70917157) {
							throw new IllegalStateException();
						}

						int colorIndex = ColourTable.textureProvider.getAverageHsl(-1107449607 * floor.texture, (short) 774);
						colorIndex = MathUtils.wrapIndex(colorIndex, 96, 678269677);
						colour = 0xFF_00_00_00 | ColourTable.colors[colorIndex];
					} else if (16711935 == floor.primaryRgb * -745094769) {
						if (check >= -70917157) {
							throw new IllegalStateException();
						}

						colour = defaultColour;
					} else {
						int hue = -1839344211 * floor.baseHue;
						int saturation = 1018665071 * floor.baseSaturation;
						int lightness = floor.baseLightness * -1467483581;
						if (lightness > 179) {
							saturation /= 2;
						}

						if (lightness > 192) {
							if (check >= -70917157) {
								return;
							}

							saturation /= 2;
						}

						if (lightness > 217) {
							if (check >= -70917157) {
								throw new IllegalStateException();
							}

							saturation /= 2;
						}

						if (lightness > 243) {
							if (check >= -70917157) {
								return;
							}

							saturation /= 2;
						}

						// Same packing as in drawTile: hue / 4 above bit 10, saturation / 32 above
						// bit 7, lightness / 2 below, then wrapIndex with 96.
						int saturationPortion = (saturation / 32 << 7) + (hue / 4 << 10);
						int finalIndex = saturationPortion + lightness / 2;
						finalIndex = MathUtils.wrapIndex(finalIndex, 96, 678269677);
						colour = 0xFF_00_00_00 | ColourTable.colors[finalIndex];
					}

					int tileColour = colour;
					if (worldMapRegion.overlayTypes[plane][x][y] == 0) {
						FireLayout.fillRect(x * (zoom * 1260783779), (63 - y) * (zoom * 1260783779), zoom * 1260783779, zoom * 1260783779, tileColour);
					} else {
						collisionMaps.drawTile(1260783779 * this.zoom * x, (63 - y) * (1260783779 * this.zoom), 0, tileColour, 1260783779 * this.zoom, 1260783779 * this.zoom, worldMapRegion.overlayTypes[plane][x][y], worldMapRegion.overlayOrientations[plane][x][y], (byte) 41);
					}
				}
			}
		} catch (RuntimeException ex) {
			throw ClientErrorException.clientError(ex, "hn.l(" + ')');
		}
	}

	void drawElementC(WorldMapIcon2 icon, int xPos, int yPos, float maxScale) {
		MapElementDefinition elementDef = ValueType.fromCache(icon.getX(781292504), (byte) 85);
		this.alignSpriteD(elementDef, xPos, yPos, -1628648146);
		this.drawLabel(icon, elementDef, xPos, yPos, maxScale, 1409246124);
	}

	/**
	 * Guarded two-pass drawing of the area's 64x64 tiles; callers pass values other than 3, which
	 * would return without drawing.
	 */
	void drawRegionTiles(CollisionMaskSet collisionMaps, CacheRegistry[] registries, WorldMapSpriteGrid grid, byte check) {
		try {
			for (int x = 0; x < 64; ++x) {
				if (check == 3) {
					return;
				}

				for (int y = 0; y < 64; ++y) {
					this.drawTile(x, y, this.area, collisionMaps, grid, 1839695565);
					this.drawTileOverlay(x, y, this.area, collisionMaps, -1128004844);
				}
			}

			for (int x = 0; x < 64; ++x) {
				if (check == 3) {
					return;
				}

				for (int y = 0; y < 64; ++y) {
					if (check == 3) {
						throw new IllegalStateException();
					}

					this.drawTileLayers(x, y, this.area, collisionMaps, registries, (byte) 28);
				}
			}
		} catch (RuntimeException ex) {
			throw ClientErrorException.clientError(ex, "hn.u(" + ')');
		}
	}

	/**
	 * Same fresh icons-then-elements list as listAllElements, with exceptions wrapped.
	 */
	List listAllElements(int check) {
		try {
			List elementList = new LinkedList<>();
			elementList.addAll(this.icons);
			elementList.addAll(this.elements.values());
			return elementList;
		} catch (RuntimeException ex) {
			throw ClientErrorException.clientError(ex, "hn.aj(" + ')');
		}
	}

	/**
	 * Same as drawHighlightedB.
	 */
	void drawHighlightedC(HashSet rootElements, int cycleCount, int phase) {
		for (WorldMapIcon2 elementIcon : (Collection<WorldMapIcon2>) this.elements.values()) {
			if (!elementIcon.isPlaced((byte) 37)) {
				continue;
			}

			int key = elementIcon.getX(781292504);
			if (rootElements.contains(key)) {
				drawBlinkingSprite(ValueType.fromCache(key, (byte) 25), elementIcon.originX * 1729910963, -218016767 * elementIcon.originY, cycleCount, phase, 797623326);
			}
		}

		drawHighlightedSet(rootElements, cycleCount, phase, 1322372373);
	}

	/**
	 * Places and draws each placed icon in the region drawn at drawX, drawY; callers in this class
	 * pass values other than -2029697455, which would throw.
	 */
	void updateIconPositions(int drawX, int drawY, HashSet rootElements, int availableSpace, int check) {
		try {
			float tileScale = availableSpace / 64.0F;
			Iterator iterator = this.icons.iterator();
			while (iterator.hasNext()) {
				if (check == -2029697455) {
					throw new IllegalStateException();
				}

				WorldMapIcon2 elementIcon = (WorldMapIcon2) iterator.next();
				if (!elementIcon.isPlaced((byte) 48)) {
					if (check == -2029697455) {
						throw new IllegalStateException();
					}
					continue;
				}

				// Tile position within the 64x64 region
				int tileX = 798305999 * elementIcon.end.tileX % 64;
				// Example with availableSpace 128, tileScale 2: tile 70 gives 70 % 64 = 6, so
				// originX is drawX + 12, and tile y 0 gives originY drawY + 126. No half-tile
				// shift is applied here.
				int tileY = -1552762679 * elementIcon.end.tileY % 64;
				elementIcon.originX = (int) (drawX + tileScale * tileX) * 1882592891;
				elementIcon.originY = (int) ((63 - tileY) * tileScale + drawY) * -1869698047;
				// Icons whose getX key is highlighted keep their new origin but are left for
				// drawHighlightedSet.
				if (rootElements.contains(elementIcon.getX(781292504))) {
					if (check == -2029697455) {
						return;
					}
					continue;
				}
				drawElement(elementIcon, elementIcon.originX * 1729910963, elementIcon.originY * -218016767, tileScale, (byte) -21);
			}
		} catch (RuntimeException ex) {
			throw ClientErrorException.clientError(ex, "hn.al(" + ')');
		}
	}

	/**
	 * Guarded version of paintAllRegionTiles: all sections' ground first, then all their walls and
	 * scenes; callers pass -389074070, the only value its guards accept.
	 */
	void drawAllRegionTiles(CollisionMaskSet collisionMaps, CacheRegistry[] registries, WorldMapSpriteGrid grid, int check) {
		try {
			for (MapRegion3 mapRegion3 : (LinkedList<MapRegion3>) sections) {
				for (int x = mapRegion3.getBaseXShort((short) 12698) * 8; x < mapRegion3.getBaseXShort((short) 17846) * 8 + 8; ++x) {
					for (int y = mapRegion3.getBaseYByte((byte) -3) * 8; y < mapRegion3.getBaseYByte((byte) -35) * 8 + 8; ++y) {
						if (check != -389074070) {
							throw new IllegalStateException();
						}

						this.drawTile(x, y, mapRegion3, collisionMaps, grid, 2091457004);
						this.drawTileOverlay(x, y, mapRegion3, collisionMaps, -1140685573);
					}
				}
			}

			Iterator iterator = sections.iterator();
			while (iterator.hasNext()) {
				if (check != -389074070) {
					throw new IllegalStateException();
				}

				MapRegion3 mapRegion3 = (MapRegion3) iterator.next();
				for (int x = mapRegion3.getBaseXShort((short) 1550) * 8; x < mapRegion3.getBaseXShort((short) 24415) * 8 + 8; ++x) {
					if (check != -389074070) {
						return;
					}

					for (int y = mapRegion3.getBaseYByte((byte) -57) * 8; y < mapRegion3.getBaseYByte((byte) -62) * 8 + 8; ++y) {
						if (check != -389074070) {
							throw new IllegalStateException();
						}

						this.drawTileLayers(x, y, mapRegion3, collisionMaps, registries, (byte) 28);
					}
				}
			}
		} catch (RuntimeException ex) {
			throw ClientErrorException.clientError(ex, "hn.k(" + ')');
		}
	}

	/**
	 * Same as updateIconPositions without the guard.
	 */
	void positionIcons(int drawX, int drawY, HashSet rootElements, int availableSpace) {
		float tileScale = availableSpace / 64.0F;

		for (WorldMapIcon2 elementIcon : (List<WorldMapIcon2>) this.icons) {
			if (!elementIcon.isPlaced((byte) 66)) {
				continue;
			}

			int tileX = 798305999 * elementIcon.end.tileX % 64;
			int tileY = -1552762679 * elementIcon.end.tileY % 64;
			elementIcon.originX = (int) (drawX + tileScale * tileX) * 1882592891;
			elementIcon.originY = (int) ((63 - tileY) * tileScale + drawY) * -1869698047;
			if (rootElements.contains(elementIcon.getX(781292504))) {
				continue;
			}

			drawElement(elementIcon, elementIcon.originX * 1729910963, elementIcon.originY * -218016767, tileScale, (byte) 65);
		}
	}

	/**
	 * Same as updateIconPositions without the guard.
	 */
	void placeIcons(int drawX, int drawY, HashSet rootElements, int availableSpace) {
		float tileScale = availableSpace / 64.0F;

		for (WorldMapIcon2 elementIcon : (List<WorldMapIcon2>) this.icons) {
			if (!elementIcon.isPlaced((byte) 69)) {
				continue;
			}

			int tileX = 798305999 * elementIcon.end.tileX % 64;
			int tileY = -1552762679 * elementIcon.end.tileY % 64;
			elementIcon.originX = (int) (drawX + tileScale * tileX) * 1882592891;
			elementIcon.originY = (int) ((63 - tileY) * tileScale + drawY) * -1869698047;
			if (rootElements.contains(elementIcon.getX(781292504))) {
				continue;
			}

			drawElement(elementIcon, elementIcon.originX * 1729910963, elementIcon.originY * -218016767, tileScale, (byte) 99);
		}
	}

	/**
	 * Same horizontal anchoring as horizontalOffset.
	 */
	int getHorizontalOffset(Sprite sprite, HorizontalAlignment alignment) {
		switch (913874570 * alignment.id) {
			case 1:
				return 0;
			case 2:
				return -sprite.width / 2;
			default:
				return -sprite.width;
		}
	}

	/**
	 * Same release as updateRegions without the guard.
	 */
	void discardRegions() {
		if (null != area) {
			area.discard((byte) -81);
		} else {
			for (MapRegion3 section : (LinkedList<MapRegion3>) sections) {
				section.discard((byte) -50);
			}
		}
	}

	/**
	 * Same horizontal anchoring as horizontalOffset.
	 */
	int horizontalShift(Sprite sprite, HorizontalAlignment alignment) {
		switch (-571312605 * alignment.id) {
			case 1:
				return 0;
			case 2:
				return -sprite.width / 2;
			default:
				return -sprite.width;
		}
	}

	/**
	 * Clears elements, asks the area or every section to load from store, and rebuilds elements
	 * from tile icons only once everything is ready; returns whether the data is ready. Callers
	 * pass values below -1002155052, which keep its guards from throwing.
	 */
	boolean loadRegionData(Archive2 store, int check) {
		try {
			this.elements.clear();
			if (null != area) {
				area.loadFromStore(store, (byte) -6);
				if (area.isReady((short) 2000)) {
					if (check >= -1002155052) {
						throw new IllegalStateException();
					}

					loadIconsInArea(0, 0, 64, 64, area, 165512816);
					return true;
				}
				return false;
			}

			// With no area and no sections the loop is skipped and the method returns true with no
			// elements.
			boolean ready = true;
			Iterator iterator = this.sections.iterator();
			while (iterator.hasNext()) {
				if (check >= -1002155052) {
					throw new IllegalStateException();
				}

				MapRegion3 mapRegion3 = (MapRegion3) iterator.next();
				mapRegion3.loadFromStore(store, (byte) -127);
				ready &= mapRegion3.isReady((short) 2000);
			}

			if (ready) {
				if (check >= -1002155052) {
					throw new IllegalStateException();
				}

				Iterator sectionIterator = this.sections.iterator();
				while (sectionIterator.hasNext()) {
					if (check >= -1002155052) {
						throw new IllegalStateException();
					}

					MapRegion3 mapRegion3 = (MapRegion3) sectionIterator.next();
					loadIconsInArea(mapRegion3.getBaseXShort((short) -14250) * 8, mapRegion3.getBaseYByte((byte) -74) * 8, 8, 8, mapRegion3, 1905114585);
				}
			}

			return ready;
		} catch (RuntimeException ex) {
			throw ClientErrorException.clientError(ex, "hn.s(" + ')');
		}
	}

	/**
	 * Same vertical anchoring as computeVerticalOffset.
	 */
	int verticalShift(Sprite sprite, VerticalAlignment alignment) {
		switch (alignment.ordinal * 131762217) {
			case 0:
				return 0;
			case 2:
				return -sprite.height / 2;
			default:
				return -sprite.height;
		}
	}

	/**
	 * Same as paintElement.
	 */
	void renderElement(WorldMapIcon2 icon, int xPos, int yPos, float maxScale) {
		MapElementDefinition elementDef = ValueType.fromCache(icon.getX(781292504), (byte) 93);
		this.alignSpriteD(elementDef, xPos, yPos, -1857120309);
		this.drawLabel(icon, elementDef, xPos, yPos, maxScale, -350615699);
	}

	/**
	 * Builds the label sprite for the definition stored under key.
	 */
	IconSprite getSpriteByKey(int key) {
		return getCachedSpriteC(ValueType.fromCache(key, (byte) 71), -142618652);
	}

	/**
	 * Same as getSpriteByKey.
	 */
	IconSprite getSpriteById(int id) {
		return this.getCachedSpriteC(ValueType.fromCache(id, (byte) 9), -1734801676);
	}

	/**
	 * Same as buildLabel.
	 */
	IconSprite createLabel(MapElementDefinition elementDef) {
		if (elementDef.label != null && fonts != null && fonts.get(WorldMapLabelSize.LARGE) != null) {
			int groupId = 1620342619 * elementDef.textSize;
			WorldMapLabelSize[] sizes = WorldMapLabelSize.copyValues(2124522964);
			int index = 0;
			WorldMapLabelSize found;
			while (true) {
				if (index >= sizes.length) {
					found = null;
					break;
				}
				WorldMapLabelSize size = sizes[index];
				if (groupId == size.minZoom * -1890052329) {
					found = size;
					break;
				}
				index++;
			}
			WorldMapLabelSize labelSize = found;
			if (labelSize == null) {
				return null;
			}
			ClippedFont font = (ClippedFont) fonts.get(labelSize);
			if (null == font) {
				return null;
			}
			String[] lines = new String[font.countWrappedLines(elementDef.label, 1000000)];
			font.wrapInto(elementDef.label, null, lines);
			int labelHeight = font.lineHeight * lines.length / 2;
			int maxWidth = 0;
			String[] linesCopy = lines;
			for (int line = 0; line < linesCopy.length; line++) {
				int lineWidth = font.stringWidth(linesCopy[line]);
				if (lineWidth > maxWidth) {
					maxWidth = lineWidth;
				}
			}
			return new IconSprite(elementDef.label, maxWidth, labelHeight, labelSize);
		}
		return null;
	}

	/**
	 * Same as buildLabel.
	 */
	IconSprite computeLabel(MapElementDefinition elementDef) {
		if (elementDef.label != null && fonts != null && fonts.get(WorldMapLabelSize.LARGE) != null) {
			int groupId = 1620342619 * elementDef.textSize;
			WorldMapLabelSize[] sizes = WorldMapLabelSize.copyValues(2140271486);
			int index = 0;
			WorldMapLabelSize found;
			while (true) {
				if (index >= sizes.length) {
					found = null;
					break;
				}
				WorldMapLabelSize size = sizes[index];
				if (groupId == size.minZoom * -1890052329) {
					found = size;
					break;
				}
				index++;
			}
			WorldMapLabelSize labelSize = found;
			if (labelSize == null) {
				return null;
			}
			ClippedFont font = (ClippedFont) fonts.get(labelSize);
			if (null == font) {
				return null;
			}
			String[] lines = new String[font.countWrappedLines(elementDef.label, 1000000)];
			font.wrapInto(elementDef.label, null, lines);
			int labelHeight = font.lineHeight * lines.length / 2;
			int maxWidth = 0;
			String[] linesCopy = lines;
			for (int line = 0; line < linesCopy.length; line++) {
				int lineWidth = font.stringWidth(linesCopy[line]);
				if (lineWidth > maxWidth) {
					maxWidth = lineWidth;
				}
			}
			return new IconSprite(elementDef.label, maxWidth, labelHeight, labelSize);
		}
		return null;
	}

	/**
	 * Same as drawTileObjects.
	 */
	void renderTileObjects(int x, int y, WorldMapRegion worldMapRegion, CacheRegistry[] registry) {
		for (int level = 0; level < -1847125717 * worldMapRegion.originY; level++) {
			MapObject[] locations = worldMapRegion.locations[level][x][y];
			if (null != locations && locations.length != 0) {
				MapObject[] locationsCopy = locations;
				for (int index = 0; index < locationsCopy.length; index++) {
					MapObject mapObject = locationsCopy[index];
					if (Clock.inRange(mapObject.type * -1822794685, -908867426) || WorldMapLabelSize.isLayerMatch(mapObject.type * -1822794685, -814923175)) {
						ClampUtil loc = GcStatsWidget.loadStats(1217125903 * mapObject.locationId, 1454255499);
						if (-1 != loc.mapSceneId * -367744149) {
							if (loc.mapSceneId * -367744149 != 46 && 52 != -367744149 * loc.mapSceneId) {
								registry[loc.mapSceneId * -367744149]
										.drawAt(x * (1260783779 * zoom), 1260783779 * zoom * (63 - y), -1773399738 * zoom,
										-1773399738 * zoom);
							} else {
								registry[-367744149 * loc.mapSceneId]
										.drawAt(zoom * 1260783779 * x, zoom * 1260783779 * (63 - y), zoom * -1773399738 + 1,
										-1773399738 * zoom + 1);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Guarded version of findElementsInRect with the same bounds test and order; a check of 0 or
	 * less throws once the hit passes the first bound.
	 */
	List findElementsInRect(int areaX, int areaY, int size, int hitX, int hitY, byte check) {
		try {
			LinkedList found = new LinkedList<>();
			if (hitX >= areaX) {
				if (check <= 0) {
					throw new IllegalStateException();
				}

				if (hitY >= areaY) {
					if (hitX < size + areaX) {
						if (check <= 0) {
							throw new IllegalStateException();
						}

						if (hitY < size + areaY) {
							Iterator iterator = elements.values().iterator();
							while (iterator.hasNext()) {
								if (check <= 0) {
									throw new IllegalStateException();
								}

								WorldMapIcon2 icon = (WorldMapIcon2) iterator.next();
								if (icon.isPlaced((byte) 75)) {
									if (check <= 0) {
										throw new IllegalStateException();
									}

									if (icon.isInside(hitX, hitY, 1869827620)) {
										if (check <= 0) {
											throw new IllegalStateException();
										}

										found.add(icon);
									}
								}
							}

							Iterator iconIterator = icons.iterator();
							while (iconIterator.hasNext()) {
								if (check <= 0) {
									throw new IllegalStateException();
								}

								WorldMapIcon2 icon = (WorldMapIcon2) iconIterator.next();
								if (icon.isPlaced((byte) 98)) {
									if (check <= 0) {
										throw new IllegalStateException();
									}

									if (icon.isInside(hitX, hitY, -2023643597)) {
										if (check <= 0) {
											throw new IllegalStateException();
										}

										found.add(icon);
									}
								}
							}

							return found;
						}
					}

					return found;
				}
			}

			return found;
		} catch (RuntimeException ex) {
			throw ClientErrorException.clientError(ex, "hn.ae(" + ')');
		}
	}

	/**
	 * Same as findElementsInRect.
	 */
	List findElementsInRectB(int areaX, int areaY, int size, int hitX, int hitY) {
		LinkedList found = new LinkedList<>();
		if (hitX >= areaX && hitY >= areaY) {
			if (hitX < size + areaX && hitY < size + areaY) {
				for (WorldMapIcon2 icon : (Collection<WorldMapIcon2>) elements.values()) {
					if (icon.isPlaced((byte) 53) && icon.isInside(hitX, hitY, 2013521486)) {
						found.add(icon);
					}
				}
				for (WorldMapIcon2 icon : (List<WorldMapIcon2>) icons) {
					if (icon.isPlaced((byte) 39) && icon.isInside(hitX, hitY, -1306837054)) {
						found.add(icon);
					}
				}
				return found;
			}
			return found;
		}
		return found;
	}

	/**
	 * Same as findElementsInRect.
	 */
	List findElementsAtC(int areaX, int areaY, int size, int hitX, int hitY) {
		LinkedList found = new LinkedList<>();
		if (hitX >= areaX && hitY >= areaY) {
			if (hitX < size + areaX && hitY < size + areaY) {
				for (WorldMapIcon2 icon : (Collection<WorldMapIcon2>) elements.values()) {
					if (icon.isPlaced((byte) 83) && icon.isInside(hitX, hitY, 1799887914)) {
						found.add(icon);
					}
				}
				for (WorldMapIcon2 icon : (List<WorldMapIcon2>) icons) {
					if (icon.isPlaced((byte) 93) && icon.isInside(hitX, hitY, 812368333)) {
						found.add(icon);
					}
				}
				return found;
			}
			return found;
		}
		return found;
	}

	/**
	 * Same as listAllElements.
	 */
	List gatherAllElements() {
		List list = new LinkedList<>();
		list.addAll(icons);
		list.addAll(elements.values());
		return list;
	}

	/**
	 * Same as listAllElements.
	 */
	List getAllElements() {
		List list = new LinkedList<>();
		list.addAll(icons);
		list.addAll(elements.values());
		return list;
	}

	/**
	 * Same as listAllElements.
	 */
	List snapshotElements() {
		List list = new LinkedList<>();
		list.addAll(icons);
		list.addAll(elements.values());
		return list;
	}

	/**
	 * Looks up the definition under key and builds its label sprite; used when icon copies are
	 * made.
	 */
	IconSprite measureLabelAt(int key, byte check) {
		try {
			return getCachedSpriteC(ValueType.fromCache(key, (byte) -26), -1995479520);
		} catch (RuntimeException ex) {
			throw ClientErrorException.clientError(ex, "hn.ap(" + ')');
		}
	}

	/**
	 * Same two-pass area drawing as paintRegionTiles.
	 */
	void refreshAllOverlays(CollisionMaskSet collisionMaps, CacheRegistry[] registries, WorldMapSpriteGrid grid) {
		for (int x = 0; x < 64; ++x) {
			for (int y = 0; y < 64; ++y) {
				this.drawTile(x, y, this.area, collisionMaps, grid, 1787109448);
				this.drawTileOverlay(x, y, this.area, collisionMaps, -420911169);
			}
		}

		for (int x = 0; x < 64; ++x) {
			for (int y = 0; y < 64; ++y) {
				this.drawTileLayers(x, y, this.area, collisionMaps, registries, (byte) 73);
			}
		}
	}

	/**
	 * Same edge drawing as drawRotatedTileC.
	 */
	void drawWallEdge(int x, int y, int edge, int colour) {
		int mod = edge % 4;
		if (0 == mod) {
			FireLayout.drawHorizontalLine(x * (zoom * 1260783779), (63 - y) * (zoom * 1260783779), zoom * 1260783779, colour);
		}
		if (1 == mod) {
			FireLayout.drawVerticalLine(zoom * 1260783779 * x, 1260783779 * zoom * (63 - y), 1260783779 * zoom, colour);
		}
		if (2 == mod) {
			FireLayout.drawHorizontalLine(1260783779 * zoom + x * (zoom * 1260783779) - 1, 1260783779 * zoom * (63 - y), zoom * 1260783779, colour);
		}
		if (3 == mod) {
			FireLayout.drawVerticalLine(zoom * 1260783779 * x, (63 - y) * (1260783779 * zoom) + zoom * 1260783779 - 1, zoom * 1260783779, colour);
		}
	}

	/**
	 * Same edge drawing as drawRotatedTileC.
	 */
	void drawTileEdge(int x, int y, int edge, int colour) {
		int mod = edge % 4;
		if (0 == mod) {
			FireLayout.drawHorizontalLine(x * (zoom * 1260783779), (63 - y) * (zoom * 1260783779), zoom * 1260783779, colour);
		}
		if (1 == mod) {
			FireLayout.drawVerticalLine(zoom * 1260783779 * x, 1260783779 * zoom * (63 - y), 1260783779 * zoom, colour);
		}
		if (2 == mod) {
			FireLayout.drawHorizontalLine(1260783779 * zoom + x * (zoom * 1260783779) - 1, 1260783779 * zoom * (63 - y), zoom * 1260783779, colour);
		}
		if (3 == mod) {
			FireLayout.drawVerticalLine(zoom * 1260783779 * x, (63 - y) * (1260783779 * zoom) + zoom * 1260783779 - 1, zoom * 1260783779, colour);
		}
	}

	/**
	 * Unguarded version of drawTile with the same layer precedence and colour rules for plane 0.
	 */
	void drawTileBase(int x, int y, WorldMapRegion worldMapRegion, CollisionMaskSet collisionMaps, WorldMapSpriteGrid grid) {
		int underlay = worldMapRegion.underlayIds[0][x][y] - 1;
		int overlay = worldMapRegion.overlayIds[0][x][y] - 1;
		if (-1 == underlay && -1 == overlay) {
			FireLayout.fillRect(x * (1260783779 * this.zoom), (63 - y) * (1260783779 * this.zoom), this.zoom * 1260783779, this.zoom * 1260783779,
					-2806249 * this.backgroundColour);
		}

		int overlayColour = 16711935;
		if (overlay != -1) {
			int defaultColour = -2806249 * this.backgroundColour;
			FloorOverlay floorOverlay = FloorOverlay.loadFloor(overlay);

			int colour;
			if (floorOverlay == null) {
				colour = defaultColour;
			} else if (floorOverlay.rgbColor * -857633047 >= 0) {
				colour = floorOverlay.rgbColor * -857633047 | 0xFF_00_00_00;
			} else if (-1107449607 * floorOverlay.texture >= 0) {
				int colorIndex = MathUtils.wrapIndex(ColourTable.textureProvider.getAverageHsl(floorOverlay.texture * -1107449607, (short) -26195), 96, 678269677);
				colour = ColourTable.colors[colorIndex] | 0xFF_00_00_00;
			} else if (16711935 == floorOverlay.primaryRgb * -745094769) {
				colour = defaultColour;
			} else {
				int hue = -1839344211 * floorOverlay.baseHue;
				int saturation = floorOverlay.baseSaturation * 1018665071;
				int lightness = floorOverlay.baseLightness * -1467483581;
				if (lightness > 179) {
					saturation /= 2;
				}

				if (lightness > 192) {
					saturation /= 2;
				}

				if (lightness > 217) {
					saturation /= 2;
				}

				if (lightness > 243) {
					saturation /= 2;
				}

				int finalIndex = MathUtils.wrapIndex(lightness / 2 + ((saturation / 32 << 7) + (hue / 4 << 10)), 96, 678269677);
				colour = ColourTable.colors[finalIndex] | 0xFF_00_00_00;
			}

			overlayColour = colour;
		}

		if (overlay > -1 && worldMapRegion.overlayTypes[0][x][y] == 0) {
			FireLayout.fillRect(zoom * 1260783779 * x, zoom * 1260783779 * (63 - y), zoom * 1260783779, zoom * 1260783779, overlayColour);
			return;
		}

		int underlayTileColour = getTileColour(x, y, worldMapRegion, grid, 2016828801);
		if (-1 == overlay) {
			FireLayout.fillRect(1260783779 * zoom * x, zoom * 1260783779 * (63 - y), zoom * 1260783779, zoom * 1260783779, underlayTileColour);
			return;
		}

		collisionMaps.drawTile(x * (zoom * 1260783779), zoom * 1260783779 * (63 - y), underlayTileColour, overlayColour, zoom * 1260783779, 1260783779 * zoom,
				worldMapRegion.overlayTypes[0][x][y], worldMapRegion.overlayOrientations[0][x][y], (byte) 41);
	}
}
