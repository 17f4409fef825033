package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * An animation (sequence) definition, config group 12: the frames to show and for how long, and
 * how the animation behaves when it is restarted or walked over.
 *
 * Definition layout, opcode by opcode until 0:
 * 1: u16 n, n u16 frame lengths, n u16 frame file ids, n u16 frame group ids;
 * 2: u16 loop offset; 3: u8 n, n u8 interleave labels; 5: u8 priority; 8: u8 loop limit;
 * 9: u8 movement mode; 10: u8 idle mode; 11: u8 restart mode;
 * 13: u8 n, n times (u8 frame, u24 sound: id << 8 | type << 4 | range); 14: u32 skeletal animation
 * (frame group << 16 | file), played one frame a cycle in place of the frames.
 */
public class ParamCache extends BaseDefinition {
	/** Config archive (definitions), frame archive and skeleton archive. */
	static Archive2 archive1;
	static Archive2 archive2;
	static Archive2 archive3;
	static LruCache frameCache = new LruCache(100);

	/** Frame ids, group << 16 | file. */
	int[] frames;
	/** Length in client cycles of each frame. */
	int[] frameLengths;
	/** Frames to step back after the last one (write -918783269, read -67833517); -1 ends. */
	int loopOffset = 918783269;
	/** Skeleton labels the animation owns when played over a movement animation. */
	int[] interleave;
	/** Higher priority animations are not replaced by lower ones (write -7825669, read -1662385101). */
	int priority = -39128345;
	/** Times the animation may loop. */
	int maxLoops = 99;
	/** 0 stops movement while it plays, 1 lets it play while walking (write 1804374129, read -174247791). */
	int primary = -1804374129;
	/** The same, once the walk has ended (write -995762463, read 1763697953). */
	int secondary = 995762463;
	/** What a restart does: 1 restarts, 2 resets the loop count (write 203489095, read 1018362487). */
	int mode = 406978190;
	/** Sound per frame, packed as id << 8 | type << 4 | range. */
	Map<Integer, Integer> values;
	/** Skeletal animation id, -1 for none. */
	int skeletalId = -1;

	ParamCache() {
	}

	void decode(ByteBuffer2 buffer) {
		while (true) {
			int opcode = buffer.readUnsignedByte(0);
			if (opcode == 0) {
				return;
			}
			if (opcode == 1) {
				int count = buffer.readUnsignedShort(0);
				this.frameLengths = new int[count];
				this.frames = new int[count];
				for (int i = 0; i < count; i++) {
					this.frameLengths[i] = buffer.readUnsignedShort(0);
				}
				for (int i = 0; i < count; i++) {
					this.frames[i] = buffer.readUnsignedShort(0);
				}
				for (int i = 0; i < count; i++) {
					this.frames[i] += buffer.readUnsignedShort(0) << 16;
				}
			} else if (opcode == 2) {
				this.loopOffset = buffer.readUnsignedShort(0) * -918783269;
			} else if (opcode == 3) {
				int count = buffer.readUnsignedByte(0);
				this.interleave = new int[count + 1];
				for (int i = 0; i < count; i++) {
					this.interleave[i] = buffer.readUnsignedByte(0);
				}
				this.interleave[count] = 9999999;
			} else if (opcode == 5) {
				this.priority = buffer.readUnsignedByte(0) * -7825669;
			} else if (opcode == 8) {
				this.maxLoops = buffer.readUnsignedByte(0);
			} else if (opcode == 9) {
				this.primary = buffer.readUnsignedByte(0) * 1804374129;
			} else if (opcode == 10) {
				this.secondary = buffer.readUnsignedByte(0) * -995762463;
			} else if (opcode == 11) {
				this.mode = buffer.readUnsignedByte(0) * 203489095;
			} else if (opcode == 13) {
				int count = buffer.readUnsignedByte(0);
				this.values = new HashMap<Integer, Integer>();
				for (int i = 0; i < count; i++) {
					int frame = buffer.readUnsignedByte(0);
					this.values.put(frame, buffer.readMedium((byte) 0));
				}
			} else if (opcode == 14) {
				this.skeletalId = buffer.readInt(0);
			} else {
				return;
			}
		}
	}

	/** Fills what a definition without frames still needs. */
	void postDecode() {
		if (this.frames == null) {
			this.frames = new int[0];
			this.frameLengths = new int[0];
		}
	}

	/** The frame group frameId belongs to, loaded and cached; null while its files are missing. */
	static AnimationFrames2 getFrames(int frameId) {
		int group = frameId >> 16;
		AnimationFrames2 frames = (AnimationFrames2) frameCache.get(group);
		if (frames == null) {
			frames = AnimationFrames2.create(archive2, archive3, group, false);
			if (frames != null) {
				frameCache.put(frames, group);
			}
		}
		return frames;
	}

	/** The keyframe shown at frame index, or null while it is not loaded. */
	AnimationFrame getFrame(int index) {
		if (index < 0 || index >= this.frames.length) {
			return null;
		}
		AnimationFrames2 group = getFrames(this.frames[index]);
		if (group == null) {
			return null;
		}
		int file = this.frames[index] & 0xffff;
		return file < group.frames.length ? group.frames[file] : null;
	}

	/**
	 * The skeletal animation, loaded and cached (in frameCache, keyed above the frame groups);
	 * null for none or while its files are missing.
	 */
	AnimationFrames getSkeletal() {
		if (this.skeletalId == -1) {
			return null;
		}
		long key = 1L << 32 | this.skeletalId;
		AnimationFrames skeletal = (AnimationFrames) frameCache.get(key);
		if (skeletal == null) {
			skeletal = AnimationFrames.loadFramesB(archive2, archive3, this.skeletalId, false);
			if (skeletal != null) {
				frameCache.put(skeletal, key);
			}
		}
		return skeletal;
	}

	/** Frames to play: the frame ids, or the skeletal animation's frames (none while it loads). */
	int frameCount() {
		if (this.skeletalId == -1) {
			return this.frames.length;
		}
		AnimationFrames skeletal = this.getSkeletal();
		return skeletal == null ? 0 : skeletal.getSpan(0);
	}

	/** Cycles frame index shows: its length, one for a skeletal animation. */
	int frameLength(int index) {
		return this.skeletalId == -1 ? this.frameLengths[index] : 1;
	}

	/** The model posed at frame; the model itself when the frame is not loaded. */
	Model transformActorModel(Model model, int frame) {
		AnimationFrames skeletal = this.getSkeletal();
		if (skeletal != null) {
			Model posed = model.copyForAnimation();
			posed.animateSkeletal(skeletal, skeletal.getTickOffsetScaled((byte) 0) + frame);
			return posed;
		}
		AnimationFrame keyframe = this.getFrame(frame);
		if (keyframe == null) {
			return model;
		}
		Model posed = model.copyForAnimation();
		posed.animate(keyframe);
		return posed;
	}

	/** Same as transformActorModel; widgets pose their models through this. */
	Model transformWidgetModel(Model model, int frame) {
		return this.transformActorModel(model, frame);
	}

	/**
	 * Draws a boxed message (lines split at br) in the middle of the viewport. flush is not read:
	 * the box is drawn into the current raster either way.
	 */
	static void drawLoadingMessage(String text, boolean flush, short guard) {
		ClippedFont font = SceneItem.font;
		if (font == null || text == null) {
			return;
		}
		int count = font.wrapInto(text, null, null);
		String[] lines = new String[count];
		font.wrapInto(text, null, lines);
		int width = 0;
		for (int i = 0; i < count; i++) {
			width = Math.max(width, font.stringWidth(lines[i]));
		}
		int boxWidth = width + 8;
		int boxHeight = count * 13 + 6;
		int x = client.viewportX * 935610695 + client.viewportWidth * -190157901 / 2 - boxWidth / 2;
		int y = client.viewportY * -1999216999 + client.viewportHeight * -1741790015 / 2 - boxHeight / 2;
		FireLayout.fillRect(x, y, boxWidth, boxHeight, 0);
		FireLayout.drawRect(x, y, boxWidth, boxHeight, 16777215);
		for (int i = 0; i < count; i++) {
			font.drawCentered(lines[i], x + boxWidth / 2, y + 15 + i * 13, 16777215, -1);
		}
	}
}
