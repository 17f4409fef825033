/*
 * Holds one floor underlay color definition. A decoding loop reads opcode bytes from a ByteBuffer2
 * until it reads a zero byte, and opcode 1 stores a 24-bit packed color in rgb. updateHsl then
 * turns that color into saturation, lightness, blendHue and blendHueMultiplier, so decoding has to
 * come first. Integer fields are stored multiplied by one constant and read back through a
 * multiplication by another. The class also holds shared statics: a 64-entry LruCache, a builder
 * for a ServerPacketType array, a cached VarpDefinition loader and a lookup into the picked tags.
 */
package unnamed;

import net.runelite.rs.api.RSFloorUnderlayDefinition;

public class FloorUnderlay extends BaseDefinition implements RSFloorUnderlayDefinition
{

	/**
	 * Shared by every instance of the class; clearCache empties it.
	 */
	public static LruCache cache = new LruCache(64);
	static Sprite loader;
	/**
	 * Stays 0 until opcode 1 is decoded. decodeOpcode and readRgb store the read value times
	 * 314114919, and updateHsl multiplies by -1886230441 before converting.
	 */
	int rgb = 0;
	public int blendHue;
	/**
	 * Stored from (int)(saturation × 256) and then held to 0–255 by the range checks in the
	 * conversion methods.
	 */
	public int saturation = 0;
	public int lightness = 0;
	/**
	 * Before it is stored, this equals 256 × (max − min) of the channel fractions for either
	 * lightness branch, because (1 − L)·S and L·S both reduce to (max − min)/2.
	 */
	public int blendHueMultiplier;
	static final int RGB_UNIT = 65536;
	public static Archive2 archive;

	// Converts a packed 0xRRGGBB color into the encoded hue, saturation and lightness fields.
	void rgbToHsl(int color, int guard) {
		// Most branches below compare guard with -1276241137 and throw or return early on any
		// other value; updateHsl passes exactly that value.
		try {
			// Channels are divided by 256 rather than 255, so each lies in [0, 255/256] and max
			// stays below 1. This keeps the 2 − max − min divisor at least 2/256.
			double red = (double) (color >> 16 & 255) / 256.0D;
			double green = (double) (color >> 8 & 255) / 256.0D;
			double blue = (double) (color & 255) / 256.0D;
			double min = red;
			if (green < red) {
				if (guard != -1276241137) {
					throw new IllegalStateException();
				}

				min = green;
			}

			if (blue < min) {
				if (guard != -1276241137) {
					throw new IllegalStateException();
				}

				min = blue;
			}

			double max = red;
			if (green > red) {
				if (guard != -1276241137) {
					throw new IllegalStateException();
				}

				max = green;
			}

			if (blue > max) {
				if (guard != -1276241137) {
					return;
				}

				max = blue;
			}

			double hue = 0.0D;
			double saturation = 0.0D;
			double lightness = (max + min) / 2.0D;
			// When all three channels are equal (gray, black or white), min == max, so hue and
			// saturation stay 0 and no division by max − min happens.
			if (min != max) {
				if (guard != -1276241137) {
					throw new IllegalStateException();
				}

				// For L < 0.5 the divisor min + max is positive because max > min ≥ 0. For
				// example, 0xFF0000 gives max ≈ 0.996, min 0 and L ≈ 0.498, so saturation is
				// exactly 1.
				if (lightness < 0.5D) {
					if (guard != -1276241137) {
						throw new IllegalStateException();
					}

					saturation = (max - min) / (min + max);
				}

				// For example, 0xFFFF80 gives max ≈ 0.996, min 0.5 and L ≈ 0.748, so saturation is
				// 0.496 / 0.504 ≈ 0.984.
				if (lightness >= 0.5D) {
					saturation = (max - min) / (2.0D - max - min);
				}

				// Red is tested first, so when red ties green for the maximum the red formula is
				// used. For 0xFFFF80 that gives (g − b)/(max − min) = 1.
				if (red == max) {
					if (guard != -1276241137) {
						return;
					}

					hue = (green - blue) / (max - min);
				} else if (green == max) {
					if (guard != -1276241137) {
						throw new IllegalStateException();
					}

					hue = 2.0D + (blue - red) / (max - min);
				} else if (max == blue) {
					if (guard != -1276241137) {
						throw new IllegalStateException();
					}

					hue = 4.0D + (red - green) / (max - min);
				}
			}

			// Turns the sextant value into a fraction: 0xFF0000 gives 0, 0x00FF00 gives 2/6 and
			// 0xFFFF80 gives 1/6. A red-dominant color with more blue than green yields a negative
			// value down to −1/6.
			hue = hue / 6.0D;
			this.saturation = (int) (saturation * 256.0D) * 44636297;
			this.lightness = (int) (256.0D * lightness) * 1161665229;
			// The stored value is tested through its read multiplication. A fully saturated color
			// reaches (int)(1.0 × 256) = 256 before this check.
			if (this.saturation * -957882951 < 0) {
				if (guard != -1276241137) {
					throw new IllegalStateException();
				}

				this.saturation = 0;
			} else if (this.saturation * -957882951 > 255) {
				if (guard != -1276241137) {
					throw new IllegalStateException();
				}

				this.saturation = -1502646153;
			}

			if (this.lightness * 900719109 < 0) {
				if (guard != -1276241137) {
					return;
				}

				this.lightness = 0;
			} else if (this.lightness * 900719109 > 255) {
				if (guard != -1276241137) {
					throw new IllegalStateException();
				}

				this.lightness = -128110029;
			}

			// Both branches give 256 × (max − min), since for L > 0.5 (1 − L)·S = (max − min)/2
			// and otherwise L·S = (max − min)/2. For 0xFF0000 the result is 512 × 1 × 0.498046875
			// = 255.
			if (lightness > 0.5D) {
				if (guard != -1276241137) {
					return;
				}

				blendHueMultiplier = (int) ((1.0D - lightness) * saturation * 512.0D) * 1384725555;
			} else {
				blendHueMultiplier = (int) (512.0D * (saturation * lightness)) * 1384725555;
			}

			// A gray color leaves the multiplier at 0, and anything below 1 is replaced here by a
			// fixed stored value.
			if (604774139 * blendHueMultiplier < 1) {
				if (guard != -1276241137) {
					return;
				}

				blendHueMultiplier = 1384725555;
			}

			// Truncated product of the read-back multiplier and the hue fraction, stored through
			// its own constant.
			blendHue = (int) ((blendHueMultiplier * 604774139) * hue) * -1919501281;
		} catch (RuntimeException e) {
			// Rethrows any runtime failure through ExceptionWrapper with a short tag naming this
			// method.
			throw ExceptionWrapper.wrap(e, new StringBuilder().append("fd.f(").append(')').toString());
		}
	}

	/**
	 * Reads opcode bytes until the 0 terminator and hands each one to decodeOpcode. The guard
	 * -2023862800 passed along is below -2000473822, so that check passes.
	 */
	public void decodeAll(ByteBuffer2 b, int ignored, byte dummy) {
		try {
			while (true) {
				int opcode = b.readUnsignedByte(918721382);
				if (opcode == 0) {
					return;
				}

				this.decodeOpcode(b, opcode, ignored, -2023862800);
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, new StringBuilder().append("fd.v(").append(')').toString());
		}
	}

	/**
	 * Opcode 1 reads a 3-byte medium into rgb. The guard must be below -2000473822, which all
	 * three decode loops satisfy.
	 */
	void decodeOpcode(ByteBuffer2 b, int opcode, int ignored, int guard) {
		try {
			if (opcode == 1) {
				if (guard >= -2000473822) {
					throw new IllegalStateException();
				}

				this.rgb = b.readMedium((byte) 1) * 314114919;
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, new StringBuilder().append("fd.q(").append(')').toString());
		}

	}

	/**
	 * Builds a new array of the 105 constants PACKET_0 through PACKET_104, in index order, on
	 * every call.
	 */
	public static ServerPacketType[] getTypes(int ignored) {
		try {
			return new ServerPacketType[]{ServerPacketType.PACKET_0, ServerPacketType.PACKET_1, ServerPacketType.PACKET_2, ServerPacketType.PACKET_3, ServerPacketType.PACKET_4, ServerPacketType.PACKET_5, ServerPacketType.PACKET_6, ServerPacketType.PACKET_7, ServerPacketType.PACKET_8, ServerPacketType.PACKET_9, ServerPacketType.PACKET_10, ServerPacketType.PACKET_11, ServerPacketType.PACKET_12, ServerPacketType.PACKET_13, ServerPacketType.PACKET_14, ServerPacketType.PACKET_15, ServerPacketType.PACKET_16, ServerPacketType.PACKET_17, ServerPacketType.PACKET_18, ServerPacketType.PACKET_19, ServerPacketType.PACKET_20, ServerPacketType.PACKET_21, ServerPacketType.PACKET_22, ServerPacketType.PACKET_23, ServerPacketType.PACKET_24, ServerPacketType.PACKET_25, ServerPacketType.PACKET_26, ServerPacketType.PACKET_27, ServerPacketType.PACKET_28, ServerPacketType.PACKET_29, ServerPacketType.PACKET_30, ServerPacketType.PACKET_31, ServerPacketType.PACKET_32, ServerPacketType.PACKET_33, ServerPacketType.PACKET_34, ServerPacketType.PACKET_35, ServerPacketType.PACKET_36, ServerPacketType.PACKET_37, ServerPacketType.PACKET_38, ServerPacketType.PACKET_39, ServerPacketType.PACKET_40, ServerPacketType.PACKET_41, ServerPacketType.PACKET_42, ServerPacketType.PACKET_43, ServerPacketType.PACKET_44, ServerPacketType.PACKET_45, ServerPacketType.PACKET_46, ServerPacketType.PACKET_47, ServerPacketType.PACKET_48, ServerPacketType.PACKET_49, ServerPacketType.PACKET_50, ServerPacketType.PACKET_51, ServerPacketType.PACKET_52, ServerPacketType.PACKET_53, ServerPacketType.PACKET_54, ServerPacketType.PACKET_55, ServerPacketType.PACKET_56, ServerPacketType.PACKET_57, ServerPacketType.PACKET_58, ServerPacketType.PACKET_59, ServerPacketType.PACKET_60, ServerPacketType.PACKET_61, ServerPacketType.PACKET_62, ServerPacketType.PACKET_63, ServerPacketType.PACKET_64, ServerPacketType.PACKET_65, ServerPacketType.PACKET_66, ServerPacketType.PACKET_67, ServerPacketType.PACKET_68, ServerPacketType.PACKET_69, ServerPacketType.PACKET_70, ServerPacketType.PACKET_71, ServerPacketType.PACKET_72, ServerPacketType.PACKET_73, ServerPacketType.PACKET_74, ServerPacketType.PACKET_75, ServerPacketType.PACKET_76, ServerPacketType.PACKET_77, ServerPacketType.PACKET_78, ServerPacketType.PACKET_79, ServerPacketType.PACKET_80, ServerPacketType.PACKET_81, ServerPacketType.PACKET_82, ServerPacketType.PACKET_83, ServerPacketType.PACKET_84, ServerPacketType.PACKET_85, ServerPacketType.PACKET_86, ServerPacketType.PACKET_87, ServerPacketType.PACKET_88, ServerPacketType.PACKET_89, ServerPacketType.PACKET_90, ServerPacketType.PACKET_91, ServerPacketType.PACKET_92, ServerPacketType.PACKET_93, ServerPacketType.PACKET_94, ServerPacketType.PACKET_95, ServerPacketType.PACKET_96, ServerPacketType.PACKET_97, ServerPacketType.PACKET_98, ServerPacketType.PACKET_99, ServerPacketType.PACKET_100, ServerPacketType.PACKET_101, ServerPacketType.PACKET_102, ServerPacketType.PACKET_103, ServerPacketType.PACKET_104};
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, new StringBuilder().append("fd.c(").append(')').toString());
		}
	}

	void rgbToHslPlain(int color) {
		// Repeats the min/max, saturation, lightness and hue steps of rgbToHsl without a guard or
		// exception wrapping, and stores the results with its own constants.
		double red = (double) (color >> 16 & 255) / 256.0D;
		double green = (double) (color >> 8 & 255) / 256.0D;
		double blue = (double) (color & 0x7be8913c) / 256.0D;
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

		double hue = 0.0D;
		double saturation = 0.0D;
		double lightness = (max + min) / 2.0D;
		if (min != max) {
			if (lightness < 0.5D) {
				saturation = (max - min) / (min + max);
			}

			if (lightness >= 0.5D) {
				saturation = (max - min) / (2.0D - max - min);
			}

			if (red == max) {
				hue = (green - blue) / (max - min);
			} else if (green == max) {
				hue = 2.0D + (blue - red) / (max - min);
			} else if (max == blue) {
				hue = 4.0D + (red - green) / (max - min);
			}
		}

		hue = hue / 6.0D;
		this.saturation = (int) (saturation * 256.0D) * -666143494;
		this.lightness = (int) (256.0D * lightness) * -1503381240;
		if (this.saturation * -957882951 < 0) {
			this.saturation = 0;
		} else if (this.saturation * -957882951 > 255) {
			this.saturation = -1502646153;
		}

		if (this.lightness * 900719109 < 0) {
			this.lightness = 0;
		} else if (this.lightness * -1504125880 > -1734959234) {
			this.lightness = -128110029;
		}

		if (lightness > 0.5D) {
			blendHueMultiplier = (int) ((1.0D - lightness) * saturation * 512.0D) * -1792532054;
		} else {
			blendHueMultiplier = (int) (512.0D * (saturation * lightness)) * 1384725555;
		}

		if (604774139 * blendHueMultiplier < 1) {
			blendHueMultiplier = -1286970374;
		}

		blendHue = (int) ((blendHueMultiplier * 870440426) * hue) * 1942273182;
	}

	public void decodeOpcodes(ByteBuffer2 b, int ignored) {
		// Same terminator-driven loop as decodeAll, without exception wrapping; its guard
		// -2112892674 also passes decodeOpcode's check.
		while (true) {
			int opcode = b.readUnsignedByte(-1638461959);
			if (opcode == 0) {
				return;
			}

			this.decodeOpcode(b, opcode, ignored, -2112892674);
		}
	}

	void rgbToHslAlt2(int color) {
		// Matches rgbToHsl step for step, including every store constant, but has no guard checks
		// and no exception wrapping.
		double red = (double) (color >> 16 & 255) / 256.0D;
		double green = (double) (color >> 8 & 255) / 256.0D;
		double blue = (double) (color & 255) / 256.0D;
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

		double hue = 0.0D;
		double saturation = 0.0D;
		double lightness = (max + min) / 2.0D;
		if (min != max) {
			if (lightness < 0.5D) {
				saturation = (max - min) / (min + max);
			}

			if (lightness >= 0.5D) {
				saturation = (max - min) / (2.0D - max - min);
			}

			if (red == max) {
				hue = (green - blue) / (max - min);
			} else if (green == max) {
				hue = 2.0D + (blue - red) / (max - min);
			} else if (max == blue) {
				hue = 4.0D + (red - green) / (max - min);
			}
		}

		hue = hue / 6.0D;
		this.saturation = (int) (saturation * 256.0D) * 44636297;
		this.lightness = (int) (256.0D * lightness) * 1161665229;
		if (this.saturation * -957882951 < 0) {
			this.saturation = 0;
		} else if (this.saturation * -957882951 > 255) {
			this.saturation = -1502646153;
		}

		if (this.lightness * 900719109 < 0) {
			this.lightness = 0;
		} else if (this.lightness * 900719109 > 255) {
			this.lightness = -128110029;
		}

		if (lightness > 0.5D) {
			blendHueMultiplier = (int) ((1.0D - lightness) * saturation * 512.0D) * 1384725555;
		} else {
			blendHueMultiplier = (int) (512.0D * (saturation * lightness)) * 1384725555;
		}

		if (604774139 * blendHueMultiplier < 1) {
			blendHueMultiplier = 1384725555;
		}

		blendHue = (int) ((blendHueMultiplier * 604774139) * hue) * -1919501281;
	}

	void readRgbAlt(ByteBuffer2 b, int opcode, int ignored) {
		// Opcode 1 reads a 3-byte value into rgb with no guard; other opcodes leave the buffer
		// untouched.
		if (opcode == 1) {
			this.rgb = b.readMedium((byte) 1) * 1827698476;
		}

	}

	public void updateHsl(int ignored) {
		try {
			// Converts the read-back rgb. Called before any opcode 1 is decoded, the color is 0,
			// which gives zero lightness, saturation and hue and a replaced multiplier.
			this.rgbToHsl(this.rgb * -1886230441, -1276241137);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, new StringBuilder().append("fd.c(").append(')').toString());
		}
	}

	void rgbToHslScaled(int color) {
		// Repeats the min/max, saturation, lightness and hue steps of rgbToHsl without a guard or
		// exception wrapping, and stores the results with its own constants.
		double red = (double) (color >> 16 & 255) / 256.0D;
		double green = (double) (color >> 8 & 255) / 256.0D;
		double blue = (double) (color & 255) / 256.0D;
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

		double hue = 0.0D;
		double saturation = 0.0D;
		double lightness = (max + min) / 2.0D;
		if (min != max) {
			if (lightness < 0.5D) {
				saturation = (max - min) / (min + max);
			}

			if (lightness >= 0.5D) {
				saturation = (max - min) / (2.0D - max - min);
			}

			if (red == max) {
				hue = (green - blue) / (max - min);
			} else if (green == max) {
				hue = 2.0D + (blue - red) / (max - min);
			} else if (max == blue) {
				hue = 4.0D + (red - green) / (max - min);
			}
		}

		hue = hue / 6.0D;
		this.saturation = (int) (saturation * 256.0D) * 626671593;
		this.lightness = (int) (256.0D * lightness) * -1005489797;
		if (this.saturation * -957882951 < 0) {
			this.saturation = 0;
		} else if (this.saturation * -957882951 > 255) {
			this.saturation = -1502646153;
		}

		if (this.lightness * 900719109 < 0) {
			this.lightness = 0;
		} else if (this.lightness * 337064090 > 255) {
			this.lightness = -128110029;
		}

		if (lightness > 0.5D) {
			blendHueMultiplier = (int) ((1.0D - lightness) * saturation * 512.0D) * 1384725555;
		} else {
			blendHueMultiplier = (int) (512.0D * (saturation * lightness)) * 1384725555;
		}

		if (604774139 * blendHueMultiplier < 1) {
			blendHueMultiplier = 264628871;
		}

		blendHue = (int) ((blendHueMultiplier * 604774139) * hue) * 1865748166;
	}

	public void readOpcodes(ByteBuffer2 b, int ignored) {
		// Another loop that reads until the 0 terminator, like decodeAll but unwrapped; its guard
		// -2088317057 passes decodeOpcode's check.
		while (true) {
			int opcode = b.readUnsignedByte(1030717956);
			if (opcode == 0) {
				return;
			}

			this.decodeOpcode(b, opcode, ignored, -2088317057);
		}
	}

	void rgbToHslMasked(int color) {
		// Repeats the min/max, saturation, lightness and hue steps of rgbToHsl without a guard or
		// exception wrapping, and stores the results with its own constants.
		double red = (double) (color >> 16 & 255) / 256.0D;
		double green = (double) (color >> 8 & 255) / 256.0D;
		double blue = (double) (color & 0x5ea2230f) / 256.0D;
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

		double hue = 0.0D;
		double saturation = 0.0D;
		double lightness = (max + min) / 2.0D;
		if (min != max) {
			if (lightness < 0.5D) {
				saturation = (max - min) / (min + max);
			}

			if (lightness >= 0.5D) {
				saturation = (max - min) / (2.0D - max - min);
			}

			if (red == max) {
				hue = (green - blue) / (max - min);
			} else if (green == max) {
				hue = 2.0D + (blue - red) / (max - min);
			} else if (max == blue) {
				hue = 4.0D + (red - green) / (max - min);
			}
		}

		hue = hue / 6.0D;
		this.saturation = (int) (saturation * 256.0D) * 390840507;
		this.lightness = (int) (256.0D * lightness) * 1161665229;
		if (this.saturation * -957882951 < 0) {
			this.saturation = 0;
		} else if (this.saturation * -957882951 > 255) {
			this.saturation = -1502646153;
		}

		if (this.lightness * -1833959258 < 0) {
			this.lightness = 0;
		} else if (this.lightness * 125913683 > 438686845) {
			this.lightness = -1159547714;
		}

		if (lightness > 0.5D) {
			blendHueMultiplier = (int) ((1.0D - lightness) * saturation * 512.0D) * 1384725555;
		} else {
			blendHueMultiplier = (int) (512.0D * (saturation * lightness)) * 1384725555;
		}

		if (-923263729 * blendHueMultiplier < 1) {
			blendHueMultiplier = 1384725555;
		}

		blendHue = (int) ((blendHueMultiplier * 604774139) * hue) * 1831160974;
	}

	public static void clearCache() {
		// Empties the shared static cache; references already held elsewhere are not affected.
		cache.clear();
	}

	void readRgb(ByteBuffer2 b, int opcode, int ignored) {
		// Handles opcode 1 as decodeOpcode does, with the same store constant but no guard and no
		// wrapping.
		if (opcode == 1) {
			this.rgb = b.readMedium((byte) 1) * 314114919;
		}

	}

	public static VarpDefinition load(int id, short guard) {
		try {
			// A cache hit returns at once, before any file read or guard check.
			VarpDefinition definition = (VarpDefinition) VarpDefinition.objectTag.get((long) id);
			if (definition != null) {
				return definition;
			} else {
				// On a miss the bytes come from VarpDefinition.dbrow2.getFile(16, id). A null
				// result still yields a fresh, undecoded definition.
				byte[] data = VarpDefinition.dbrow2.getFile(16, id, (byte) -89);
				definition = new VarpDefinition();
				if (data != null) {
					// The guard must be 180, and it is checked only when file data exists.
					if (guard != 180) {
						throw new IllegalStateException();
					}

					definition.setListScrollWidth(new ByteBuffer2(data), -1095475514);
				}

				// Empty definitions are cached too, so a missing file is not read again for the
				// same id.
				VarpDefinition.objectTag.put(definition, (long) id);
				return definition;
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, new StringBuilder().append("fd.c(").append(')').toString());
		}
	}

	/** Decodes a definition from its file (the name the scene builder uses for decodeAll). */
	void decode(ByteBuffer2 buffer, int id, byte guard) {
		this.decodeAll(buffer, id, guard);
	}

	/** Finishes a decoded definition (the name the scene builder uses for updateHsl). */
	void postDecode(int guard) {
		// Must follow decode, since updateHsl converts the rgb that decoding fills.
		this.updateHsl(guard);
	}

	/** The entity id (bits 17 and up) of the picked tag at index. */
	static int getTagId(int index, int guard) {
		// Indexes CameraState.tags directly, so index must be within that array; a failure here is
		// not wrapped, unlike in the other static helpers.
		return Resampler.unpackHigh(CameraState.tags[index]);
	}
}
