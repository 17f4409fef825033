package unnamed;

import java.awt.Color;

import net.runelite.rs.api.RSStructComposition;

/**
 * A struct definition: a bag of int and string params read from the config archive, looked up by
 * param id with a default. Also holds the HSB colour helper and script opcode groups 1200-1299 and
 * 2200-2299.
 */
public class ColorConverter extends BaseDefinition implements RSStructComposition {

	/** The config archive (index 2) that holds the struct definitions. */
	static Archive2 archive;
	/** Config group of the struct definitions. */
	static final int GROUP = 24;
	static LruCache cache = new LruCache(64);

	/** -1 until the host hook (WorldMapIcon.getStructComposition) records the id. */
	int id = -1;
	/** Params by param id (int and string nodes, see LoginFire.readSprites). */
	NodeTable2 params;

	/** The struct definition id, taken from the cache or decoded from the archive. */
	static ColorConverter getDefinition(int id) {
		ColorConverter definition = (ColorConverter) cache.get((long) id);
		if (definition != null) {
			return definition;
		}
		byte[] data = archive == null ? null : archive.getFile(GROUP, id, (byte) 0);
		definition = new ColorConverter();
		if (data != null) {
			definition.decode(new ByteBuffer2(data));
		}
		cache.put(definition, (long) id);
		return definition;
	}

	/** Reads opcodes up to 0; opcode 249 is the param table. */
	void decode(ByteBuffer2 buffer) {
		while (true) {
			int opcode = buffer.readUnsignedByte(0);
			if (opcode == 0) {
				return;
			}
			if (opcode == 249) {
				this.params = LoginFire.readSprites(buffer, this.params, 0);
			}
		}
	}

	int getIntOrDefault(int paramId, int defaultValue, byte unused) {
		return intParam(this.params, paramId, defaultValue);
	}

	String getStringOrDefault(int paramId, String defaultValue, int unused) {
		return stringParam(this.params, paramId, defaultValue);
	}

	@Override
	public int getId() {
		return this.id;
	}

	@Override
	public void setId(int id) {
		this.id = id;
	}

	/** RGB (no alpha) of a hue/saturation/brightness colour, each 0..1. */
	static int hsbToRgb(float hue, float saturation, float brightness) {
		return Color.HSBtoRGB(hue, saturation, brightness) & 0xffffff;
	}

	/** No opcode of groups 1200-1299 and 2200-2299 is defined in the client: returns 2 (not handled). */
	static int runOpcode(int opcode, Script script, boolean flag, short guard) {
		return 2;
	}
}
