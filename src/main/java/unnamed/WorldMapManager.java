package unnamed;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * The world map: the areas (WorldMapArea), the 64 x 64 map squares of the shown area
 * (MapRegion2, each built from one WorldMapData or from 8 x 8 MapRegion3 zones), the view centre
 * and zoom, and the player position. It draws the map and an overview into widget rectangles of
 * the 2D raster.
 *
 * Data layout read here: in the world-map archive, group {@code id} holds area {@code id}; its
 * file 0 is the area record (WorldMapArea.readArea) and file 1 the headers of the area's map data,
 * one after the other, each starting with its version byte (WorldMapId.ZERO: a whole square,
 * WorldMapData; WorldMapId.ONE: one 8 x 8 zone, MapRegion3). Each header names the group and file
 * of its tile data in the same archive; the ground colours of a square are the group of that id
 * in the ground archive (see MapRegion2.drawRegion).
 */
public class WorldMapManager {

	/** Background of tiles without ground. */
	static final int BACKGROUND_COLOUR = 0;
	/** Blink period of highlighted elements, in cycles. */
	static final int FLASH_PERIOD = 50;
	/** Menu opcode of a map element's action (MenuBuilder.insertEntry). */
	static final int ELEMENT_ACTION = 1008;
	/** Overlay shape masks by tile size in pixels. */
	static final HashMap masksBySize = new HashMap();

	final Archive2 mapArchive;
	final Archive2 groundArchive;
	final CacheRegistry[] mapScenes;
	/** Label fonts by WorldMapLabelSize. */
	final HashMap fonts;
	final HashMap areas = new HashMap();
	/** Ids whose group held no area record. */
	final HashSet notAreas = new HashSet();

	WorldMapArea area;
	/** Squares of the shown area by (regionX << 8 | regionY). */
	final HashMap regions = new HashMap();
	/** Elements whose id is in here blink (MapRegion2.drawHighlighted). */
	final HashSet flashElements = new HashSet();
	/** Pixels per tile. */
	int zoom = 4;
	/** Tile at the centre of the view. */
	int centerX = -1;
	int centerY = -1;
	boolean playerKnown;
	int playerPlane;
	int playerX;
	int playerY;
	/** When set, the coordinates of the view centre are drawn in the map's corner. */
	boolean showCoordinates;
	/** The tiles across and down the last drawMap showed (outlined on the overview). */
	int viewWidth;
	int viewHeight;
	/** The squares the last drawMap drew, each with the place of its top-left corner. */
	final HashMap drawnAt = new HashMap();

	WorldMapManager(Archive2 mapArchive, Archive2 groundArchive, CacheRegistry[] mapScenes, HashMap fonts) {
		this.mapArchive = mapArchive;
		this.groundArchive = groundArchive;
		this.mapScenes = mapScenes;
		this.fonts = fonts;
	}

	/** Sets up the world map (WorldMapHolder.worldMap). */
	static void initialize(Archive2 mapArchive, Archive2 groundArchive, CacheRegistry[] mapScenes, HashMap fonts) {
		WorldMapHolder.worldMap = new WorldMapManager(mapArchive, groundArchive, mapScenes, fonts);
	}

	static WorldMapManager get(int unused) {
		return WorldMapHolder.worldMap;
	}

	/** Area id, read from the archive on first use; null while its record is not available. */
	WorldMapArea getArea(int id, int unused) {
		WorldMapArea cached = (WorldMapArea) this.areas.get(id);
		if (cached != null) {
			return cached;
		}
		byte[] data = this.mapArchive.getFile(id, 0, (byte) 0);
		if (data == null) {
			return null;
		}
		WorldMapArea loaded = new WorldMapArea();
		loaded.readArea(new ByteBuffer2(data), id, 1424101591);
		this.areas.put(id, loaded);
		return loaded;
	}

	/**
	 * Shows area (when not null) and centres the view on target, or on the player when
	 * centreOnPlayer is set or there is no target.
	 */
	void moveTo(WorldMapArea area, Coord player, Coord target, boolean centreOnPlayer, int unused) {
		if (area != null && area != this.area) {
			this.setArea(area);
		}
		Coord centre = centreOnPlayer || target == null ? player : target;
		if (centre != null) {
			this.centerX = 798305999 * centre.tileX;
			this.centerY = -1552762679 * centre.tileY;
		}
	}

	/**
	 * Records the player's tile. With no area shown yet, the first loaded area that contains the
	 * tile is shown; with jump set, no centre yet, or the view centred on the player's last tile
	 * (it follows the player until moveTo centres it elsewhere), the view centres on the player.
	 */
	void update(int plane, int x, int y, boolean jump, int unused) {
		boolean following = this.playerKnown && this.centerX == this.playerX && this.centerY == this.playerY;
		this.playerKnown = true;
		this.playerPlane = plane;
		this.playerX = x;
		this.playerY = y;
		if (this.area == null) {
			Iterator iterator = this.areas.values().iterator();
			while (iterator.hasNext()) {
				WorldMapArea candidate = (WorldMapArea) iterator.next();
				if (candidate.containsTile(x, y, -1025417)) {
					this.setArea(candidate);
					break;
				}
			}
		}
		if (jump || following || this.centerX < 0) {
			this.centerX = x;
			this.centerY = y;
		}
	}

	/**
	 * Reads the area records not read yet (one group per area) as their groups arrive, so update
	 * can find the player's area. A group whose file 0 is not an area record is not tried again.
	 */
	void flush(byte unused) {
		int count = this.mapArchive.getGroupCount(0);
		for (int id = 0; id < count; id++) {
			if (!this.areas.containsKey(id) && !this.notAreas.contains(id)) {
				try {
					this.getArea(id, 0);
				} catch (RuntimeException notAnArea) {
					this.notAreas.add(id);
				}
			}
		}
	}

	/** Replaces the shown area and builds its squares from the area's map data headers. */
	void setArea(WorldMapArea area) {
		this.area = area;
		this.regions.clear();
		byte[] data = this.mapArchive.getFile(area.getRevision(0), 1, (byte) 0);
		if (data == null) {
			return;
		}
		ByteBuffer2 buffer = new ByteBuffer2(data);
		HashSet zones = new HashSet();
		List squares = new LinkedList();
		int squareVersion = 785745011 * WorldMapId.ZERO.value;
		int zoneVersion = 785745011 * WorldMapId.ONE.value;
		while (-1883142675 * buffer.offset < data.length) {
			int version = data[-1883142675 * buffer.offset] & 255;
			if (version == squareVersion) {
				WorldMapData square = new WorldMapData();
				square.readHeader(buffer, 0);
				squares.add(square);
			} else if (version == zoneVersion) {
				MapRegion3 zone = new MapRegion3();
				zone.readHeader(buffer, (byte) 0);
				zones.add(zone);
			} else {
				break;
			}
		}
		List icons = new LinkedList();
		for (Iterator iterator = squares.iterator(); iterator.hasNext();) {
			WorldMapData square = (WorldMapData) iterator.next();
			this.region(square.getRegionX(0), square.getRegionY(0)).setAreaF(square, icons, (short) 0);
		}
		HashSet built = new HashSet();
		for (Iterator iterator = zones.iterator(); iterator.hasNext();) {
			MapRegion3 zone = (MapRegion3) iterator.next();
			int key = zone.getRegionX(0) << 8 | zone.getRegionY(0);
			if (built.add(key)) {
				this.region(zone.getRegionX(0), zone.getRegionY(0)).reloadRegionFiltered(zones, icons, 65534);
			}
		}
	}

	MapRegion2 region(int regionX, int regionY) {
		int key = regionX << 8 | regionY;
		MapRegion2 region = (MapRegion2) this.regions.get(key);
		if (region == null) {
			region = new MapRegion2(regionX, regionY, BACKGROUND_COLOUR, this.fonts);
			this.regions.put(key, region);
		}
		return region;
	}

	static CollisionMaskSet masks(int tileSize) {
		CollisionMaskSet set = (CollisionMaskSet) masksBySize.get(tileSize);
		if (set == null) {
			set = new CollisionMaskSet(tileSize);
			set.initMasks();
			masksBySize.put(tileSize, set);
		}
		return set;
	}

	/**
	 * Builds (when needed) and draws one square with its top-left corner at x, y, size pixels
	 * wide. The square is rendered at the map zoom; the 2D raster target is kept.
	 */
	void drawRegion(MapRegion2 region, int x, int y, int size) {
		int[] pixels = FireLayout.pixels;
		int width = FireLayout.width;
		int height = FireLayout.height;
		int[] clip = new int[4];
		FireLayout.saveClip(clip);
		region.drawRegion(this.zoom, masks(this.zoom), this.mapScenes, this.mapArchive, this.groundArchive, (byte) 9);
		FireLayout.setTarget(pixels, width, height);
		FireLayout.restoreClip(clip);
		region.placeSprite(x, y, size, -1906428679);
	}

	/** Draws the map of the shown area into the rectangle, centred on the view centre. */
	void drawMap(int x, int y, int width, int height, int cycle, byte unused) {
		int[] clip = new int[4];
		FireLayout.saveClip(clip);
		FireLayout.narrowClip(x, y, x + width, y + height);
		FireLayout.fillRect(x, y, width, height, BACKGROUND_COLOUR);
		this.drawnAt.clear();
		this.viewWidth = width / this.zoom;
		this.viewHeight = height / this.zoom;
		if (this.area != null && this.centerX >= 0) {
			int size = this.zoom * 64;
			int originX = x + width / 2 - this.centerX * this.zoom;
			int originY = y + height / 2 + this.centerY * this.zoom;
			int firstX = (this.centerX - width / 2 / this.zoom) >> 6;
			int lastX = (this.centerX + width / 2 / this.zoom) >> 6;
			int firstY = (this.centerY - height / 2 / this.zoom) >> 6;
			int lastY = (this.centerY + height / 2 / this.zoom) >> 6;
			for (int regionX = firstX; regionX <= lastX; regionX++) {
				for (int regionY = firstY; regionY <= lastY; regionY++) {
					MapRegion2 region = (MapRegion2) this.regions.get(regionX << 8 | regionY);
					if (region == null) {
						continue;
					}
					int drawX = originX + regionX * size;
					int drawY = originY - (regionY + 1) * size;
					this.drawRegion(region, drawX, drawY, size);
					this.drawnAt.put(region, new int[] {drawX, drawY});
				}
			}
			// The icons and labels after all squares: they may reach into a neighbour square.
			for (Iterator iterator = this.drawnAt.entrySet().iterator(); iterator.hasNext();) {
				Map.Entry drawn = (Map.Entry) iterator.next();
				MapRegion2 region = (MapRegion2) drawn.getKey();
				int[] place = (int[]) drawn.getValue();
				region.updateRegionAtC(place[0], place[1], size, this.flashElements, 1460089775);
				if (!this.flashElements.isEmpty()) {
					region.drawHighlighted(this.flashElements, cycle, FLASH_PERIOD, 0);
				}
			}
			if (this.playerKnown) {
				int playerScreenX = originX + this.playerX * this.zoom + this.zoom / 2;
				int playerScreenY = originY - this.playerY * this.zoom - this.zoom / 2;
				FireLayout.fillRect(playerScreenX - 1, playerScreenY - 1, 3, 3, 0xffffff);
			}
			if (this.showCoordinates && Fonts.plainFont != null) {
				Fonts.plainFont.drawRightAligned(this.centerX + ", " + this.centerY, x + width - 4, y + height - 4, 0xffff00, -1);
			}
		}
		FireLayout.restoreClip(clip);
	}

	/**
	 * The menu entries of the interactable elements under the pointer on the map drawn last
	 * (MapRegion2.findElementsInRect on each square drawn): each action of the element on its
	 * name, with the area's id and the element's map tile; MenuBuilder centres the view there.
	 */
	void addMenuEntries(int mouseX, int mouseY) {
		for (Iterator iterator = this.drawnAt.entrySet().iterator(); iterator.hasNext();) {
			Map.Entry drawn = (Map.Entry) iterator.next();
			int[] place = (int[]) drawn.getValue();
			List found = ((MapRegion2) drawn.getKey()).findElementsInRect(place[0], place[1], this.zoom * 64, mouseX, mouseY, (byte) 1);
			for (Iterator icons = found.iterator(); icons.hasNext();) {
				WorldMapIcon2 icon = (WorldMapIcon2) icons.next();
				MapElementDefinition element = ValueType.fromCache(icon.getX(0), (byte) 0);
				for (int action = element.actions.length - 1; element.interactable && action >= 0; action--) {
					if (element.actions[action] != null) {
						SettingsCookie.forwardRequest(element.actions[action], AnimationFrames.colorTag(16748608, 0) + element.name, ELEMENT_ACTION,
								this.area.getRevision(0), 798305999 * icon.end.tileX, -1552762679 * icon.end.tileY, 0);
					}
				}
			}
		}
	}

	/**
	 * Draws the whole shown area scaled into the rectangle, with the part the map view shows
	 * outlined.
	 */
	void drawOverview(int x, int y, int width, int height, byte unused) {
		int[] clip = new int[4];
		FireLayout.saveClip(clip);
		FireLayout.narrowClip(x, y, x + width, y + height);
		FireLayout.fillRect(x, y, width, height, BACKGROUND_COLOUR);
		if (this.area != null && !this.regions.isEmpty()) {
			int minX = Integer.MAX_VALUE;
			int maxX = Integer.MIN_VALUE;
			int minY = Integer.MAX_VALUE;
			int maxY = Integer.MIN_VALUE;
			for (Iterator iterator = this.regions.keySet().iterator(); iterator.hasNext();) {
				int key = (Integer) iterator.next();
				minX = Math.min(minX, key >> 8);
				maxX = Math.max(maxX, key >> 8);
				minY = Math.min(minY, key & 255);
				maxY = Math.max(maxY, key & 255);
			}
			int size = Math.max(1, Math.min(width / (maxX - minX + 1), height / (maxY - minY + 1)));
			for (Iterator iterator = this.regions.keySet().iterator(); iterator.hasNext();) {
				int key = (Integer) iterator.next();
				MapRegion2 region = (MapRegion2) this.regions.get(key);
				this.drawRegion(region, x + ((key >> 8) - minX) * size, y + (maxY - (key & 255)) * size, size);
			}
			if (this.centerX >= 0) {
				int viewX = x + (this.centerX - minX * 64) * size / 64;
				int viewY = y + ((maxY + 1) * 64 - this.centerY) * size / 64;
				int halfWidth = Math.max(1, this.viewWidth * size / 128);
				int halfHeight = Math.max(1, this.viewHeight * size / 128);
				FireLayout.drawRect(viewX - halfWidth, viewY - halfHeight, halfWidth * 2, halfHeight * 2, 0xffffff);
			}
		}
		FireLayout.restoreClip(clip);
	}
}
