package unnamed;

import net.runelite.rs.api.RSHealthBarDefinition;

/**
 * A health bar style, config group 33 (loaded by MusicPatch2.loadDefinition).
 *
 * Layout, opcode by opcode until 0: 1 u16 sprite of the filled part; 2 u16 sprite of the empty
 * part; 3 u8 width in pixels; 4 u16 cycles an update stays shown; 5 u8 padding. A bar's values are
 * pixels of the width.
 */
public class HealthBarDefinition extends BaseDefinition implements RSHealthBarDefinition {
	static Archive2 archive;
	/** Decoded definitions by id. */
	static LruCache cache = new LruCache(64);
	/** Loaded bar sprites by sprite id. */
	static LruCache spriteCache = new LruCache(64);

	int width = 30;
	/** Sprites (in Archives.sprites) of the filled part and of the rest, -1 for none. */
	int frontSpriteId = -1;
	int backSpriteId = -1;
	/** Cycles an update stays shown (write 921699363, read 1633864587). */
	int duration = 94445970;

	HealthBarDefinition() {
	}

	void decode(ByteBuffer2 buffer, int guard) {
		while (true) {
			int opcode = buffer.readUnsignedByte(0);
			if (opcode == 0) {
				return;
			}
			if (opcode == 1) {
				this.frontSpriteId = buffer.readUnsignedShort(0);
			} else if (opcode == 2) {
				this.backSpriteId = buffer.readUnsignedShort(0);
			} else if (opcode == 3) {
				this.width = buffer.readUnsignedByte(0);
			} else if (opcode == 4) {
				this.duration = buffer.readUnsignedShort(0) * 921699363;
			} else if (opcode == 5) {
				buffer.readUnsignedByte(0);
			} else {
				return;
			}
		}
	}

	/** Sprite id of the sprite archive, loaded and cached; null for none or while it is missing. */
	Sprite getSprite(int id) {
		if (id == -1) {
			return null;
		}
		Sprite sprite = (Sprite) spriteCache.get(id);
		if (sprite == null) {
			sprite = TaskRunner.getSprite(Archives.sprites, id, 0, 0);
			if (sprite != null) {
				spriteCache.put(sprite, id);
			}
		}
		return sprite;
	}
}
