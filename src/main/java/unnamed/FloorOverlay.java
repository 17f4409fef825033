/*
 * Holds one floor overlay definition, decoded from a stream of one-byte opcodes with their
 * operands, and turns its colours into hue, saturation and lightness values. The static load
 * methods first check a 64-entry LRU cache by id. On a miss they fetch file id of group 4 through
 * the shared indexLoader, decode it, call finish and cache the result, so setIndexLoader has to
 * run before the first miss. The class also carries other static helpers: 8-wide grid rotation,
 * string opcodes for the script interpreter, a character test, a debug text builder and a clamped
 * short writer.
 */
package unnamed;

import java.util.Iterator;

import net.runelite.rs.api.RSBuffer;
import net.runelite.rs.api.RSFloorOverlayDefinition;

public class FloorOverlay extends BaseDefinition implements RSFloorOverlayDefinition
{

	/**
	 * Colour read by opcode 1; after finish its HSL is what remains in the base fields.
	 */
	public int primaryRgb = 0;
	/**
	 * Set by opcode 2 from one unsigned byte.
	 */
	public int texture = -664705353;
	/**
	 * Every HSL conversion writes these three, so they hold whichever colour was converted last;
	 * finish converts primaryRgb last.
	 */
	public int baseHue;
	public int baseSaturation;
	public int baseLightness;
	/**
	 * Copies of the base HSL taken right after the secondary colour (rgbColor) is converted,
	 * before the primary colour overwrites the base fields.
	 */
	public int hue;
	public int saturation;
	public int lightness;
	/**
	 * Set by opcode 7; finish converts it only when its read-back value is not -1.
	 */
	public int rgbColor;
	/**
	 * Cleared by opcode 5; nothing in the decoder sets it back to true.
	 */
	public boolean visible = true;

	/**
	 * Shared by loadFloor, loadFloorOverlay and loadFloorFromCache and keyed by definition id, so
	 * an entry made by one is returned by the others.
	 */
	public static LruCache cache = new LruCache(64);
	static Archive2 indexLoader;
	static TaskNode overlayRegistry;
	/**
	 * 2^24, the count of distinct 24-bit RGB values.
	 */
	public static final int COLOR_COUNT = 16777216;
	static final int BLOCK_SIZE = 512;


	/**
	 * Handles one opcode like decodeOpcode, but without opcode 8 or exception wrapping. Opcode 5
	 * takes no operand bytes, and any unlisted opcode reads nothing, so the stream position stays
	 * where it was.
	 */
	void decodeAttribute(ByteBuffer2 buffer, int opcode, int extra) {

		if (1 == opcode) {
			this.primaryRgb = buffer.readRgb((byte)1) * 2025662406;
		} else if (2 == opcode) {
			this.texture = buffer.readUnsignedByte(520549980) * 664705353;
		} else if (opcode == 5) {
			this.visible = false;
		} else if (7 == opcode) {
			this.rgbColor = buffer.readRgb((byte)1) * 2066045110;
		}

	}

	/**
	 * Same two-step order as finish: the secondary colour first with its HSL copied out, then the
	 * primary so the base fields end on it.
	 */
	void updateHsl() {
		if (-1 != -857633047 * this.rgbColor) {
			this.rgbToHsl(-857633047 * this.rgbColor, -2060342176);
			this.hue = 1607687 * this.baseHue;
			this.saturation = this.baseSaturation * 1163589211;
			this.lightness = this.baseLightness * 739634995;
		}

		this.rgbToHsl(this.primaryRgb * -745094769, -1997343326);
	}



	/**
	 * RGB to HSL: channels are divided by 256 (not 255), giving 0..0.996, and lightness is the
	 * mean of max and min. Saturation divides by max+min below half lightness and by 2-max-min
	 * from half up; hue counts sixths of the circle from the dominant channel. Example 0x00FF00:
	 * max 0.996, min 0, lightness 0.498, saturation 1.0, hue (0-0)/0.996+2 = 2, stored as 2/6*256
	 * = 85.
	 */
	void computeHsl(int rgb) {
		double red = (double)(rgb >> 16 & 255) / 256.0D;
		double green = (double)(rgb >> 8 & 255) / 256.0D;
		double blue = (double)(rgb & 255) / 256.0D;
		double min = red;
		if (green < red) {
			min = green;
		}

		if (blue < min) {
			min = blue;
		}

		double max = red;
		if (green > red) {
			max = green;
		}

		if (blue > max) {
			max = blue;
		}

		double hueValue = 0.0D;
		double satValue = 0.0D;
		double lightValue = (max + min) / 2.0D;
		// Equal channels skip this block and leave hue and saturation at 0; e.g. 0xFFFFFF gives
		// lightness 0.996, stored as 255.
		if (min != max) {
			if (lightValue < 0.5D) {
				satValue = (max - min) / (max + min);
			}

			if (lightValue >= 0.5D) {
				satValue = (max - min) / (2.0D - max - min);
			}

			// When red is max and blue exceeds green the value is negative, and hue gets no range
			// check below; e.g. -0.5 becomes (int)(-21.33) = -21.
			if (red == max) {
				hueValue = (green - blue) / (max - min);
			} else if (max == green) {
				hueValue = (blue - red) / (max - min) + 2.0D;
			} else if (blue == max) {
				hueValue = 4.0D + (red - green) / (max - min);
			}
		}

		this.baseHue = (int)(hueValue / 6.0D * 256.0D) * 1648907813;
		this.baseSaturation = (int)(256.0D * satValue) * 1362413199;
		this.baseLightness = -1018912149 * (int)(256.0D * lightValue);
		// Only saturation and lightness are checked against 0 and 255, and the (int) cast has
		// already truncated toward zero.
		if (this.baseSaturation * 1018665071 < 0) {
			this.baseSaturation = 0;
		} else if (this.baseSaturation * 1018665071 > 255) {
			this.baseSaturation = -476985231;
		}

		if (-1467483581 * this.baseLightness < 0) {
			this.baseLightness = 0;
		} else if (-1467483581 * this.baseLightness > 255) {
			this.baseLightness = -2124560235;
		}

	}

	/**
	 * Per-opcode decoder used by decodeBody and readOpcodes: 1 reads an RGB colour, 2 one unsigned
	 * byte, 7 another RGB colour, and 5 and 8 read nothing. Opcodes outside this set consume no
	 * bytes, so the next byte is taken as the following opcode. Any RuntimeException is passed to
	 * TimeSmoother.wrapException and its result thrown.
	 */
	void decodeOpcode(ByteBuffer2 buffer, int opcode, int extra, byte flag) {

		try {

			if (1 == opcode) {
				if (flag >= 4) {
					throw new IllegalStateException();
				}

				this.primaryRgb = buffer.readRgb((byte)1) * 1254964591;
			} else if (2 == opcode) {
				if (flag >= 4) {
					throw new IllegalStateException();
				}

				this.texture = buffer.readUnsignedByte(1094013332) * 664705353;

			} else if (opcode == 5) {
				this.visible = false;
			} else if (7 == opcode) {
				if (flag >= 4) {
					throw new IllegalStateException();
				}

				this.rgbColor = buffer.readRgb((byte)1) * 484583769;

			} else if (8 == opcode) {
				if (flag >= 4) {
					return;
				}
			}

		} catch (RuntimeException ex) {
			throw TimeSmoother.wrapException(ex, "gp.j("
					+ ')');
		}
	}

	void decodeBody(ByteBuffer2 buffer, int extra, int extra2) {
		try {
			int opcode;
			// Reads opcodes until the terminating zero
			while (true) {
				// The zero test must come before decodeOpcode because 0 ends the body rather than
				// naming a field; a body with no fields is a single zero byte.
				opcode = buffer.readUnsignedByte(1248790620);
				if (opcode == 0) {
					if (extra2 <= -2026866891) {
						throw new IllegalStateException();
					}
					break;
				}

				this.decodeOpcode(buffer, opcode, extra, (byte) -73);
			}
		} catch (RuntimeException ex) {
			throw TimeSmoother.wrapException(ex, "gp.f("
					+ ')');
		}
	}

	/**
	 * Must be set before any load method misses the cache, since the miss path calls getFile on
	 * it.
	 */
	public static void setIndexLoader(Archive2 loader) {
		FloorOverlay.indexLoader = loader;
	}

	/**
	 * When the id has no data, a default overlay still goes through finish and is cached, so later
	 * calls return that same object without fetching again.
	 */
	public static FloorOverlay loadFloor(int id) {
		FloorOverlay floor = (FloorOverlay) cache.get(id);
		if (null != floor) {
			return floor;
		} else {
			byte[] data = indexLoader.getFile(4, id, (byte) 19);
			FloorOverlay overlay = new FloorOverlay();
			if (data != null) {
				overlay.decodeBody(new ByteBuffer2(data), id, 1490555988);
			}

			overlay.finish((byte) 95);
			cache.put(overlay, id);
			return overlay;
		}
	}

	/**
	 * Same lookup, decode and cache steps as loadFloor, on the shared cache.
	 */
	public static FloorOverlay loadFloorOverlay(int id) {
		FloorOverlay floor = (FloorOverlay) cache.get(id);
		if (null != floor) {
			return floor;
		} else {
			byte[] data = indexLoader.getFile(4, id, (byte) 25);
			FloorOverlay overlay = new FloorOverlay();
			if (data != null) {
				overlay.decodeBody(new ByteBuffer2(data), id, -1174508403);
			}

			overlay.finish((byte) 54);
			cache.put(overlay, id);
			return overlay;
		}
	}

	/**
	 * Packs group into the high 16 bits and child into the low ones; e.g. group 3, child 5 gives
	 * (3 << 16) + 5 = 196613. A child above 65535 spills into the next group's keys. A found node
	 * is enqueued on LinkedCaches.pending, and this method does not remove it from entries.
	 */
	static void removeLinkedEntry(int group, int child, byte flag) {
		try {
			LinkedNode node = (LinkedNode) LinkedCaches.entries.get(child + (group << 16));
			if (node == null) {
				if (flag <= 7) {
					throw new IllegalStateException();
				}

				return;
			}

			LinkedCaches.pending.enqueue(node);
		} catch (RuntimeException ex) {
			throw TimeSmoother.wrapException(ex, "gp.j("
					+ ')');
		}
	}

	/**
	 * Another copy of finish's two-step conversion, without the exception wrapping.
	 */
	void refreshHsl() {
		if (-1 != this.rgbColor * -857633047) {
			this.rgbToHsl(this.rgbColor * -857633047, -2037994170);
			this.hue = this.baseHue * 1607687;
			this.saturation = this.baseSaturation * 1163589211;
			this.lightness = this.baseLightness * 738023176;
		}

		this.rgbToHsl(this.primaryRgb * -745094769, -2051121049);
	}

	/**
	 * Maps the first coordinate of an 8-wide grid (0..7) under a quarter-turn rotation, for an
	 * object x1 by y1 in size; bit 1 of flags swaps the two sizes first. Only the low two bits of
	 * rotation count, so 5 acts like 1. Rotations 2 and 3 measure from the far edge: x=2 with x1=3
	 * spans 2..4 and gives 7-2-2 = 3, spanning 3..5.
	 */
	public static int rotateCoordinate(int x, int y, int rotation, int x1, int y1, int flags, int marker) {
		try {
			if ((flags & 1) == 1) {
				if(marker == -751565187) {
					throw new IllegalStateException();
				}
				int swap = x1;
				x1 = y1;
				y1 = swap;
			}

			int quarter = rotation & 3;
			if (quarter == 0) {
				if(marker == -751565187) {
					throw new IllegalStateException();
				}
				return x;
			} else if (1 == quarter) {
				if(marker == -751565187) {
					throw new IllegalStateException();
				}
				return y;
			} else if (2 == quarter) {
				return 7 - x - (x1 - 1);
			} else {
				return 7 - y - (y1 - 1);
			}
		} catch (RuntimeException ex) {
			throw TimeSmoother.wrapException(ex, "gp.q("
					+ ')');
		}
	}

    /**
     * Same lookup, decode and cache steps as loadFloor, on the shared cache.
     */
    public static FloorOverlay loadFloorFromCache(int id) {
        FloorOverlay floor = (FloorOverlay) cache.get(id);
        if (null != floor) {
            return floor;
        } else {
            byte[] data = indexLoader.getFile(4, id, (byte) -14);
            FloorOverlay overlay = new FloorOverlay();
            if (data != null) {
                overlay.decodeBody(new ByteBuffer2(data), id, -906031553);
            }

            overlay.finish((byte) 74);
            cache.put(overlay, id);
            return overlay;
        }
    }

	/**
	 * Same opcode loop as decodeBody without the exception wrapping; it stops at the first zero
	 * byte.
	 */
	void readOpcodes(ByteBuffer2 buffer, int extra) {

		while (true) {
			int opcode = buffer.readUnsignedByte(262087304);

			if (opcode == 0) {
				break;
			}

			this.decodeOpcode(buffer, opcode, extra, (byte) 1);
		}

	}

	/**
	 * Same operand layout as decodeAttribute.
	 */
	void decodeFieldAlt(ByteBuffer2 buffer, int opcode, int extra) {

		if (1 == opcode) {
			this.primaryRgb = buffer.readRgb((byte)1) * 983111844;
		} else if (2 == opcode) {
			this.texture = buffer.readUnsignedByte(-365472439) * 664705353;

		} else if (opcode == 5) {
			this.visible = false;
		} else if (7 == opcode) {
			this.rgbColor = buffer.readRgb((byte)1) * -1955032052;
		}

	}


	/**
	 * Only rgbColor gets a starting value here; the other colour fields keep their declared
	 * defaults until decoding.
	 */
	FloorOverlay() {
		this.rgbColor = -484583769;
	}

	// Converts a 0xRRGGBB colour into the base hue, saturation and lightness fields
	void rgbToHsl(int rgb, int flag) {
		try {
			double red = (double)(rgb >> 16 & 255) / 256.0D;
			double green = (double)(rgb >> 8 & 255) / 256.0D;
			double blue = (double)(rgb & 255) / 256.0D;
			double min = red;
			if (green < red) {
				if (flag >= -1958631886) {
					throw new IllegalStateException();
				}

				min = green;
			}

			if (blue < min) {
				if (flag >= -1958631886) {
					throw new IllegalStateException();
				}

				min = blue;
			}

			double max = red;
			if (green > red) {
				if (flag >= -1958631886) {
					return;
				}

				max = green;
			}

			if (blue > max) {
				if (flag >= -1958631886) {
					throw new IllegalStateException();
				}

				max = blue;
			}

			double hueValue = 0.0D;
			double satValue = 0.0D;
			double lightValue = (max + min) / 2.0D;
			if (min != max) {
				if (flag >= -1958631886) {
					return;
				}

				if (lightValue < 0.5D) {
					satValue = (max - min) / (max + min);
				}

				if (lightValue >= 0.5D) {
					if (flag >= -1958631886) {
						throw new IllegalStateException();
					}

					satValue = (max - min) / (2.0D - max - min);
				}

				if (red == max) {
					if (flag >= -1958631886) {
						return;
					}

					hueValue = (green - blue) / (max - min);
				} else if (max == green) {
					hueValue = (blue - red) / (max - min) + 2.0D;
				} else if (blue == max) {
					if (flag >= -1958631886) {
						throw new IllegalStateException();
					}

					hueValue = 4.0D + (red - green) / (max - min);
				}
			}

			// Fractions are scaled by 256 and truncated; e.g. pure red 0xFF0000 gives min 0, max
			// 0.996, lightness 0.498 (stored as 127), saturation 1.0 (256 before the range check)
			// and hue 0.
			this.baseHue = (int)(hueValue / 6.0D * 256.0D) * 1648907813;
			this.baseSaturation = (int)(256.0D * satValue) * 1362413199;
			this.baseLightness = -1018912149 * (int)(256.0D * lightValue);
			if (this.baseSaturation * 1018665071 < 0) {
				this.baseSaturation = 0;
			} else if (this.baseSaturation * 1018665071 > 255) {
				if (flag >= -1958631886) {
					throw new IllegalStateException();
				}

				this.baseSaturation = -476985231;
			}

			if (-1467483581 * this.baseLightness < 0) {
				if (flag >= -1958631886) {
					throw new IllegalStateException();
				}

				this.baseLightness = 0;
			} else if (-1467483581 * this.baseLightness > 255) {
				if (flag >= -1958631886) {
					throw new IllegalStateException();
				}

				this.baseLightness = -2124560235;
			}
		} catch (RuntimeException ex) {
			throw TimeSmoother.wrapException(ex, "gp.e(" + ')');
		}
	}

	/**
	 * Builds one line per entry of Messages.entryCache, in iteration order. A line is
	 * "title:description" when the title is non-null and non-empty, otherwise just the
	 * description, and it ends in a newline. An empty cache gives "", and StringBuilder appends a
	 * null description as "null".
	 */
	static String buildDebugString(int mode) {
		try {
			StringBuilder builder = new StringBuilder();
			Iterator iterator = Messages.entryCache.iterator();

			while (iterator.hasNext()) {
				if(mode != -4424218) {
					throw new IllegalStateException();
				}
				ConfigEntry entry = (ConfigEntry)iterator.next();
				if (null != entry.title && !entry.title.isEmpty()) {
					if(mode != -4424218) {
						throw new IllegalStateException();
					}
					builder.append(entry.title).append(':');
				}

				builder.append(entry.description).append('\n');
			}

			return builder.toString();
		} catch (RuntimeException ex) {
			throw TimeSmoother.wrapException(ex, "gp.w("
					+ ')');
		}
	}

	/**
	 * Same conversion steps as computeHsl.
	 */
	void computeHslFromRgb(int rgb) {
		double red = (double)(rgb >> 16 & 255) / 256.0D;
		double green = (double)(rgb >> 8 & 255) / 256.0D;
		double blue = (double)(rgb & 255) / 256.0D;
		double min = red;
		if (green < red) {
			min = green;
		}

		if (blue < min) {
			min = blue;
		}

		double max = red;
		if (green > red) {
			max = green;
		}

		if (blue > max) {
			max = blue;
		}

		double hueValue = 0.0D;
		double satValue = 0.0D;
		double lightValue = (max + min) / 2.0D;
		if (min != max) {
			if (lightValue < 0.5D) {
				satValue = (max - min) / (max + min);
			}

			if (lightValue >= 0.5D) {
				satValue = (max - min) / (2.0D - max - min);
			}

			if (red == max) {
				hueValue = (green - blue) / (max - min);
			} else if (max == green) {
				hueValue = (blue - red) / (max - min) + 2.0D;
			} else if (blue == max) {
				hueValue = 4.0D + (red - green) / (max - min);
			}
		}

		this.baseHue = (int)(hueValue / 6.0D * 256.0D) * 1648907813;
		this.baseSaturation = (int)(256.0D * satValue) * 1362413199;
		this.baseLightness = -1018912149 * (int)(256.0D * lightValue);
		if (this.baseSaturation * 1018665071 < 0) {
			this.baseSaturation = 0;
		} else if (this.baseSaturation * 1018665071 > 255) {
			this.baseSaturation = -476985231;
		}

		if (-1467483581 * this.baseLightness < 0) {
			this.baseLightness = 0;
		} else if (-1467483581 * this.baseLightness > 255) {
			this.baseLightness = -2124560235;
		}
	}

	/**
	 * Runs three string opcodes of the script interpreter on the current component, taken from
	 * ComponentDefs or ComponentDefsClient according to useComponentDefs. Returns 1 when one of
	 * them was handled and 2 for any other opcode.
	 */
	static int executeStringOp(int opcode, Script script, boolean useComponentDefs, byte mode) {
		try {
			ScriptState2 component;
			if(useComponentDefs) {
				if(mode != 13) {
					throw new IllegalStateException();
				}
				component = ComponentDefs.current;
			} else
				component = ComponentDefsClient.current;

			ScriptState2 target = component;

			if (1800 == opcode) {
				// 1800 writes an int derived from the component's flags onto the int stack and
				// pushes no string.
				ScriptStack.intStack[(StateToken.counter -= 587731325) * 273043499 - 1] = WorldMapId.getLevelBits(ComponentDefs.getFlags(target, 1998673549), -1713744199);
				return 1;
			}

			if (opcode == 1801) {
				// 1801 takes a one-based action number from the int stack and makes it zero-based.
				int index = ScriptStack.intStack[(StateToken.counter -= -587731325) * 273043499];
				index--;
				// A missing actions array, an index past its end or a null entry each lead to
				// pushing "" instead.
				if (null != target.actions && index < target.actions.length) {
					if(mode != 13) {
						throw new IllegalStateException();
					}
					if (target.actions[index] != null) {
						ScriptStack.stringStack[(ScriptStack.stringStackSize -= 1304277979) * 183300013 - 1] = target.actions[index];
						// Each push onto the string stack is followed by this notification, which
						// gets the index of the new top entry.
						client.onInterpreter_stringStackChanged(ScriptStack.stringStackSize * 183300013 - 1);
						return 1;
					}

					if(mode != 13) {
						throw new IllegalStateException();
					}
				}

				ScriptStack.stringStack[(ScriptStack.stringStackSize -= 1304277979) * 183300013 - 1] = "";
				client.onInterpreter_stringStackChanged(ScriptStack.stringStackSize * 183300013 - 1);
				return 1;
			}

			if (opcode == 1802) {
				if(mode != 13) {
					throw new IllegalStateException();
				}

				// 1802 pushes the label, or "" when it is null, so both branches add one string.
				if (target.label == null) {
					ScriptStack.stringStack[(ScriptStack.stringStackSize -= 1304277979) * 183300013 - 1] = "";
					client.onInterpreter_stringStackChanged(ScriptStack.stringStackSize * 183300013 - 1);
				} else {
					ScriptStack.stringStack[(ScriptStack.stringStackSize -= 1304277979) * 183300013 - 1] = target.label;
					client.onInterpreter_stringStackChanged(ScriptStack.stringStackSize * 183300013 - 1);
				}

				return 1;
			}

			return 2;
		} catch (RuntimeException ex) {
			throw TimeSmoother.wrapException(ex, "gp.x(" + ')');
		}
	}

	/**
	 * Maps the second coordinate of an 8-wide grid under a quarter-turn rotation, ignoring object
	 * size: 0 gives y, 1 gives 7-x, 2 gives 7-y and 3 gives x. Example: x=1, y=2, rotation 1 gives
	 * 6.
	 */
	public static int getRotatedIndex(int x, int y, int rotation, byte mode) {
		try {
			int quarter = rotation & 3;
			if (0 == quarter) {
				if(mode != 0) {
					throw new IllegalStateException();
				}
				return y;
			} else if (1 == quarter) {
				if(mode != 0) {
					throw new IllegalStateException();
				}
				return 7 - x;
			} else if (2 == quarter) {
				if(mode != 0) {
					throw new IllegalStateException();
				}
				return 7 - y;
			} else {
				return x;
			}
		} catch (RuntimeException ex) {
			throw TimeSmoother.wrapException(ex, "gp.v("
					+ ')');
		}
	}

	/**
	 * Runs after decoding in every load method and from postDecode. Converting the secondary
	 * colour first is what lets its HSL survive in hue, saturation and lightness; swapping the two
	 * calls would leave the base fields holding the secondary colour.
	 */
	void finish(byte flag) {
		try {
			if (-1 != this.rgbColor * -857633047) {
				if(flag <= 1) {
					throw new IllegalStateException();
				}
				this.rgbToHsl(this.rgbColor * -857633047, -1979978882);
				this.hue = 1607687 * this.baseHue;
				this.saturation = this.baseSaturation * 1163589211;
				this.lightness = this.baseLightness * 739634995;
			}

			this.rgbToHsl(this.primaryRgb * -745094769, -2064616105);
		} catch (RuntimeException ex) {
			throw TimeSmoother.wrapException(ex, "gp.q("
					+ ')');
		}
	}

	/**
	 * Follows the same min/max HSL steps as computeHsl, with its own mask and field constants.
	 */
	void computeHslScaled(int rgb) {
		double red = (double)(rgb >> 16 & 255) / 256.0D;
		double green = (double)(rgb >> 8 & 255) / 256.0D;
		double blue = (double)(rgb & 597152456) / 256.0D;
		double min = red;
		if (green < red) {
			min = green;
		}

		if (blue < min) {
			min = blue;
		}

		double max = red;
		if (green > red) {
			max = green;
		}

		if (blue > max) {
			max = blue;
		}

		double hueValue = 0.0D;
		double satValue = 0.0D;
		double lightValue = (max + min) / 2.0D;
		if (min != max) {
			if (lightValue < 0.5D) {
				satValue = (max - min) / (max + min);
			}

			if (lightValue >= 0.5D) {
				satValue = (max - min) / (2.0D - max - min);
			}

			if (red == max) {
				hueValue = (green - blue) / (max - min);
			} else if (max == green) {
				hueValue = (blue - red) / (max - min) + 2.0D;
			} else if (blue == max) {
				hueValue = 4.0D + (red - green) / (max - min);
			}
		}

		this.baseHue = (int)(hueValue / 6.0D * 256.0D) * 1579260563;
		this.baseSaturation = (int)(256.0D * satValue) * 1850794657;
		this.baseLightness = -1494608748 * (int)(256.0D * lightValue);
		if (this.baseSaturation * 1018665071 < 0) {
			this.baseSaturation = 0;
		} else if (this.baseSaturation * 1018665071 > 255) {
			this.baseSaturation = 1483659602;
		}

		if (1056083329 * this.baseLightness < 0) {
			this.baseLightness = 0;
		} else if (-1842487364 * this.baseLightness > 255) {
			this.baseLightness = -191356043;
		}

	}

	/**
	 * True only for ASCII 0-9, A-Z and a-z. Characters between the ranges, such as '_' (95)
	 * between 'Z' and 'a', give false, and so do all non-ASCII letters.
	 */
	public static boolean isAlphanumeric(char c, int flag) {
		try {
			if (c >= '0') {
				if(c <= '9') {
					return true;
				}

				if(flag != 1839518083) {
					throw new IllegalStateException();
				}
			}

			if (c >= 'A') {
				if(c <= 'Z') {
					return true;
				}

				if(flag != 1839518083) {
					throw new IllegalStateException();
				}
			}

			if (c >= 'a') {
				if(flag != 1839518083) {
					throw new IllegalStateException();
				}

				if(c <= 'z') {
					if(flag != 1839518083) {
						throw new IllegalStateException();
					}
					return true;
				}

			}

			return false;
		} catch (RuntimeException ex) {
			throw TimeSmoother.wrapException(ex, "gp.t("
					+ ')');
		}
	}

	/**
	 * Divides by 10 with Java's truncation toward zero, then clamps to 0..65535 so the result fits
	 * an unsigned 16-bit write. Examples: 12345 gives 1234, 700000 gives 70000 and then 65535, and
	 * -25 gives -2 and then 0.
	 */
	static void writeScaledLong(ByteBuffer2 buffer, long value) {
		try {
			long scaled = value / 10L;
			if (scaled < 0L) {
				scaled = 0L;
			} else if (scaled > 65535L) {
				scaled = 65535L;
			}

			buffer.writeShort((int) scaled, -1228897284);
		} catch (RuntimeException ex) {
			throw TimeSmoother.wrapException(ex, "gp.w("
					+ ')');
		}
	}

	/**
	 * Same conversion order as finish, without the exception wrapping.
	 */
	void refreshHslAlt() {
		if (-1 != this.rgbColor * -857633047) {
			this.rgbToHsl(this.rgbColor * -857633047, -2088634661);
			this.hue = 1607687 * this.baseHue;
			this.saturation = this.baseSaturation * 2119236321;
			this.lightness = this.baseLightness * 739634995;
		}

		this.rgbToHsl(this.primaryRgb * -745094769, -2035633336);
	}

	@Override
	public int getPrimaryRgb() {
		return this.primaryRgb * -745094769;
	}

	@Override
	public int getTexture() {
		return this.texture * -1107449607;
	}

	/**
	 * Gives callers working through RSFloorOverlayDefinition the HSL step, which has to follow
	 * decode.
	 */
	@Override
	public void postDecode() {
		this.finish((byte)75);
	}

	/**
	 * The buffer must actually be a ByteBuffer2, or the cast throws ClassCastException.
	 */
	@Override
	public void decode(RSBuffer buffer, int i) {
		this.decodeBody((ByteBuffer2) buffer, i, -662297766);
	}

	/** Writes the long the way writeScaledLong does (the name GameTimer uses). */
	static void writeLong(ByteBuffer2 buffer, long value) {
		writeScaledLong(buffer, value);
	}
}
