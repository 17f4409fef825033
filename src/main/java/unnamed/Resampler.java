/*
 * Converts 8-bit PCM sample blocks from one sample rate to another and shares the class with
 * unrelated static client helpers. The constructor reduces the two rates by their greatest common
 * divisor and builds one row of 14 fixed-point windowed-sinc taps per input phase. The resample
 * methods scatter each input sample through the taps of its current phase into a wider int buffer,
 * then round and clamp that buffer back to bytes. The scale methods convert counts and positions
 * between the two rates with the same step ratio. The static helpers draw one map tile's objects
 * into a pixel buffer, lay out a widget against its parent, release active area sounds, and run
 * device and game option script opcodes.
 */
package unnamed;

import net.runelite.rs.api.RSDecimator;

/**
 * Each instance is bound to one input/output rate pair fixed in the constructor; when the two
 * rates are equal no tap table is built.
 */
public class Resampler implements RSDecimator {
	static final int TAP_RADIUS = 7;
	/**
	 * Set by the constructor from the input rate divided by the rates' greatest common divisor,
	 * and stored scaled by a constant.
	 */
	int divisor;
	static final int LIMIT_FIVE = 5;
	/**
	 * One row of 14 taps per input phase, in 16.16 fixed point; null when the rates are equal, and
	 * every scale and resample method then returns its input unchanged.
	 */
	int[][] coefficients;
	/**
	 * Set by the constructor from the output rate divided by the rates' greatest common divisor,
	 * and stored scaled by a constant.
	 */
	int multiplier;
	static final int BLOCK_SIZE = 8192;
	static int sharedCounter;
	static final int LIMIT_TWENTY_FIVE = 25;

	/**
	 * Converts a sample count by the step ratio held in multiplier and divisor, using long
	 * arithmetic so the product cannot overflow int before the division.
	 */
	int scaleCount(int in) {
		return (null != this.coefficients ? (int)((long)in * (long)(multiplier * -718168197) / (long)(1882006441 * divisor)) : in);
	}

	/**
	 * A non-zero SceneState.state defers the value into pendingValue; otherwise it goes straight
	 * to handler.setMasterVolume.
	 */
	public static void setSlotIndex(int slotIndex, int ignoredArg) {
		try {
			if (SceneState.state * -759925957 != 0) {
				SceneState.pendingValue = slotIndex * 431208475;
			} else {
				SceneState.handler.setMasterVolume(slotIndex, 273043499);
			}
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrap(ex, "be.v(" + ')');
		}
	}

	/**
	 * Same conversion as scaleCount but with its own divisor constant; when a tap table exists,
	 * check must be above 1517031111 or an IllegalStateException is raised and wrapped.
	 */
	int scaleCountChecked(int count, int check) {
		try {
			if (null != this.coefficients) {
				if (check <= 1517031111) {
					throw new IllegalStateException();
				}

				count = (int)((long)count * (long)(multiplier * -718168197) / (long)(-477105871 * divisor));
			}

			return count;
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrap(ex, "be.v(" + ')');
		}
	}

	/**
	 * Shifts right by 17 without sign extension and keeps the low 32 bits, so (5L << 17) | 3 gives
	 * 5; drawMapObject passes the result to GcStatsWidget.loadStats.
	 */
	public static int unpackHigh(long x) {
		try {
			return (int)(x >>> 17 & -1L);
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrap(ex, "be.w(" + ')');
		}
	}

	/**
	 * Polyphase convolution: each input sample is added into 14 consecutive output slots, weighted
	 * by the taps of its phase row, and the int sums are then rounded back to signed bytes.
	 */
	byte[] resample(byte[] samples) {
		if (null != this.coefficients) {
			// The scaled length plus 14 leaves room for the taps of the last input sample, which
			// reach 14 slots past its offset.
			int outputLength = (int)((long)samples.length * (long)(-718168197 * this.multiplier) / (long)(-477105871 * this.divisor)) + 14;
			int[] resampled = new int[outputLength];
			// offset is the first output slot the current input sample touches; s picks the tap
			// row and is reduced below the divisor after every step.
			int offset = 0;
			int s = 0;

			for(int index = 0; index < samples.length; ++index) {
				int sample = samples[index];
				int[] coefficient = this.coefficients[s];

				for(int i = 0; i < 14; ++i) {
					resampled[i + offset] += coefficient[i] * sample;
				}

				// Phase accumulator: with an input-to-output step ratio of 2:1, s goes 0, 1, then
				// 2, which adds 1 to offset and wraps s to 0, so offset moves one slot for every
				// two inputs.
				s += -718168197 * this.multiplier;
				offset += s / (-477105871 * this.divisor);
				s %= this.divisor * -477105871;
			}

			// The result goes into a new array; the caller's input array is not written to.
			samples = new byte[outputLength];

			for(int index = 0; index < outputLength; ++index) {
				// Adding half of 65536 before the arithmetic shift rounds to nearest: 98304 (1.5)
				// becomes 131072 >> 16 = 2, and -98304 becomes -65536 >> 16 = -1.
				int sample = resampled[index] + 32768 >> 16;
				// Sums outside the signed byte range saturate at -128 or 127 instead of wrapping.
				if (sample < -128) {
					samples[index] = -128;
				} else if (sample > 127) {
					samples[index] = 127;
				} else {
					samples[index] = (byte)sample;
				}
			}
		}

		return samples;
	}

	/**
	 * Same steps as resample, except that the length, rounding offset and clamp bounds use their
	 * own constants.
	 */
	byte[] resampleBoosted(byte[] samples) {
		if (null != this.coefficients) {
			int outputLength = (int)((long)samples.length * (long)(-718168197 * this.multiplier) / (long)(1454339591 * this.divisor)) + 14;
			int[] resampled = new int[outputLength];
			int offset = 0;
			int s = 0;

			for(int index = 0; index < samples.length; ++index) {
				int sample = samples[index];
				int[] coefficient = this.coefficients[s];

				for(int i = 0; i < 14; ++i) {
					resampled[i + offset] += coefficient[i] * sample;
				}

				s += -718168197 * this.multiplier;
				offset += s / (-477105871 * this.divisor);
				s %= this.divisor * -477105871;
			}

			samples = new byte[outputLength];

			for(int index = 0; index < outputLength; ++index) {
				int sample = -1183693547 + resampled[index] >> 16;
				if (sample < -619293948) {
					samples[index] = -128;
				} else if (sample > 127) {
					samples[index] = (byte)1424407082;
				} else {
					samples[index] = (byte)sample;
				}
			}
		}

		return samples;
	}

	/**
	 * Same convolution as resample, except that the phase advance splits into a carry and a
	 * remainder with its own constants instead of using %.
	 */
	byte[] resampleSoft(byte[] samples) {
		if (null != this.coefficients) {
			int outputLength = (int)((long)samples.length * (long)(1170101997 * this.multiplier) / (long)(-1768036564 * this.divisor)) + 14;
			int[] resampled = new int[outputLength];
			int offset = 0;
			int s = 0;

			for(int index = 0; index < samples.length; ++index) {
				int sample = samples[index];
				int[] coefficient = this.coefficients[s];

				for(int i = 0; i < 14; ++i) {
					resampled[i + offset] += coefficient[i] * sample;
				}

				// position is the advanced phase and carry is the number of whole output slots it
				// crosses; the subtraction keeps what is left as the next phase.
				int position = s + -57468630 * this.multiplier;
				int carry = position / (this.divisor * -1203754723);
				offset += carry;
				s = position - carry * (this.divisor * -849368582);
			}

			samples = new byte[outputLength];

			for(int index = 0; index < outputLength; ++index) {
				int sample = -631831141 + resampled[index] >> 16;
				if (sample < 1328363728) {
					samples[index] = -128;
				} else if (sample > 127) {
					samples[index] = (byte)-1251354439;
				} else {
					samples[index] = (byte)sample;
				}
			}
		}

		return samples;
	}

	/**
	 * Same convolution as resampleSoft, with its own constants for the step, carry, rounding
	 * offset and upper clamp.
	 */
	byte[] resampleSharp(byte[] samples) {
		if (null != this.coefficients) {
			int outputLength = (int)((long)samples.length * (long)(-718168197 * this.multiplier) / (long)(-992401677 * this.divisor)) + 14;
			int[] resampled = new int[outputLength];
			int offset = 0;
			int s = 0;

			for(int index = 0; index < samples.length; ++index) {
				int sample = samples[index];
				int[] coefficient = this.coefficients[s];

				for(int i = 0; i < 14; ++i) {
					resampled[i + offset] += coefficient[i] * sample;
				}

				int position = s + -2092427995 * this.multiplier;
				int carry = position / (this.divisor * 1792276393);
				offset += carry;
				s = position - carry * (this.divisor * -309370163);
			}

			samples = new byte[outputLength];

			for(int index = 0; index < outputLength; ++index) {
				int sample = 2038787104 + resampled[index] >> 16;
				if (sample < -128) {
					samples[index] = -128;
				} else if (sample > 744583291) {
					samples[index] = 127;
				} else {
					samples[index] = (byte)sample;
				}
			}
		}

		return samples;
	}

	/**
	 * Maps a position at the input rate to the output rate with the same ratio and constants as
	 * the resample loop; the long product keeps large positions from overflowing.
	 */
	int scaleIndex(int index) {
		return null != this.coefficients ? (int)((long)index * (long)(multiplier * -718168197) / (long)(-477105871 * divisor)) : index;
	}

	/**
	 * Adds 6 after the conversion, the tap at which the constructor centres phase 0's kernel; when
	 * a tap table exists, mode must be 1 or the call throws.
	 */
	int scaleOffset(int offset, byte mode) {
		try {
			if (null != this.coefficients) {
				if (mode != 1) {
					throw new IllegalStateException();
				}

				offset = 6 + (int)((long)offset * (long)(multiplier * -718168197) / (long)(divisor * -477105871));
			}

			return offset;
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrap(ex, "be.q(" + ')');
		}
	}

	/**
	 * Converts like scaleOffset and adds 6, but divides by its own divisor constant.
	 */
	int scaleByFactor(int value) {
		if (null != this.coefficients) {
			value = 6 + (int)((long)value * (long)(multiplier * -718168197) / (long)(divisor * -2018904846));
		}

		return value;
	}

	/**
	 * Same result as scaleOffset without the mode guard, with the product and divisor computed as
	 * separate steps.
	 */
	int scaleByRatio(int in) {
		if (null != this.coefficients) {
			int step = multiplier * -718168197;
			long product = (long)in * (long)step;
			int scaledDivisor = divisor * -477105871;
			in = 6 + (int)(product / (long)scaledDivisor);
		}

		return in;
	}

	/**
	 * Draws the tile at (x, y) on plane into FloorUnderlay.loader.pixels in three passes: boundary
	 * wall, then game object, then floor decoration. Each pass draws a map scene sprite when the
	 * object's definition has one, otherwise lines. check must be 1000; other values throw or end
	 * the drawing early.
	 */
	static final void drawMapObject(int plane, int x, int y, int wallColor, int interactiveWallColor, short check) {
		try {
			long wallTag = Constants.sharedCache.getBoundaryObjectTag(plane, x, y);
			// A zero tag means the tile has no boundary object.
			if (0L != wallTag) {
				if (check != 1000) {
					throw new IllegalStateException();
				}

				int flags = Constants.sharedCache.getObjectFlags(plane, x, y, wallTag);
				// Bits 6–7 of the flags give the orientation (0–3) and the low five bits give the
				// shape; for example, flags 0x42 give orientation 1 and shape 2.
				int orientation = flags >> 6 & 3;
				int shape = flags & 0x1f;
				int color = wallColor;
				// Tags for which isFlagUnset holds are drawn in interactiveWallColor instead of
				// wallColor.
				if (GameCanvas.isFlagUnset(wallTag)) {
					if (check != 1000) {
						throw new IllegalStateException();
					}

					color = interactiveWallColor;
				}

				int[] pixels = FloorUnderlay.loader.pixels;
				// Each tile covers 4×4 pixels, and rows are 512 pixels apart, as the +512 steps
				// below show. 4*x moves across columns, (103 - y)*2048 moves four rows per tile
				// with y flipped, and 24624 = 48*512 + 48 adds a 48-pixel margin on both axes;
				// x=0, y=103 lands at row 48, column 48.
				int pixelIndex = 4 * x + 24624 + (103 - y) * 2048;
				ClampUtil definition = GcStatsWidget.loadStats(unpackHigh(wallTag), 70376481);
				// Definitions with a map scene id draw that sprite and no lines.
				if (-1 != definition.mapSceneId * -367744149) {
					if (check != 1000) {
						throw new IllegalStateException();
					}

					Sprite sprite = MapScenes.sprites[definition.mapSceneId * -367744149];
					if (null != sprite) {
						if (check != 1000) {
							throw new IllegalStateException();
						}

						// Half the difference between the footprint size and the sprite size
						// centres the sprite on the object's footprint.
						int offsetX = (-143380604 * definition.sizeX - sprite.width) / 2;
						int offsetY = (definition.sizeY * -1238399916 - sprite.height) / 2;
						sprite.draw(48 + 4 * x + offsetX, 4 * (104 - y - definition.sizeY * -309599979) + 48 + offsetY);
					}
				} else {
					// shapes 0 and 2 draw a straight wall segment along the orientation side
					straightWall: {
						// Only shapes 0 and 2 run the straight segment; other shapes break out of
						// the labelled block. Shape 2 also gets a second side further down,
						// forming a corner.
						if (0 != shape) {
							if (check != 1000) {
								return;
							}

							if (2 != shape) {
								break straightWall;
							}

							if (check != 1000) {
								return;
							}
						}

						// Orientation 0 fills the left column of the 4×4 cell, 1 the top row, 2
						// the right column and 3 the bottom row.
						if (0 == orientation) {
							if (check != 1000) {
								throw new IllegalStateException();
							}

							pixels[pixelIndex] = color;
							pixels[512 + pixelIndex] = color;
							pixels[pixelIndex + 1024] = color;
							pixels[pixelIndex + 1536] = color;
						} else if (orientation == 1) {
							pixels[pixelIndex] = color;
							pixels[1 + pixelIndex] = color;
							pixels[2 + pixelIndex] = color;
							pixels[3 + pixelIndex] = color;
						} else if (orientation == 2) {
							pixels[pixelIndex + 3] = color;
							pixels[512 + (pixelIndex + 3)] = color;
							pixels[1024 + (pixelIndex + 3)] = color;
							pixels[1536 + (pixelIndex + 3)] = color;
						} else if (3 == orientation) {
							pixels[1536 + pixelIndex] = color;
							pixels[1 + (pixelIndex + 1536)] = color;
							pixels[2 + (1536 + pixelIndex)] = color;
							pixels[3 + (1536 + pixelIndex)] = color;
						}
					}

					// Shape 3 marks a single corner pixel: top-left, top-right, bottom-right or
					// bottom-left for orientations 0 to 3.
					if (shape == 3) {
						if (check != 1000) {
							throw new IllegalStateException();
						}

						if (orientation == 0) {
							pixels[pixelIndex] = color;
						} else if (orientation == 1) {
							if (check != 1000) {
								throw new IllegalStateException();
							}

							pixels[pixelIndex + 3] = color;
						} else if (orientation == 2) {
							if (check != 1000) {
								return;
							}

							pixels[1536 + (pixelIndex + 3)] = color;
						} else if (3 == orientation) {
							pixels[pixelIndex + 1536] = color;
						}
					}

					// Adds the side one step clockwise from the one drawn above; for example,
					// orientation 0 adds the top row to the left column.
					if (shape == 2) {
						if (check != 1000) {
							throw new IllegalStateException();
						}

						if (3 == orientation) {
							if (check != 1000) {
								throw new IllegalStateException();
							}

							pixels[pixelIndex] = color;
							pixels[512 + pixelIndex] = color;
							pixels[pixelIndex + 1024] = color;
							pixels[1536 + pixelIndex] = color;
						} else if (orientation == 0) {
							if (check != 1000) {
								throw new IllegalStateException();
							}

							pixels[pixelIndex] = color;
							pixels[1 + pixelIndex] = color;
							pixels[pixelIndex + 2] = color;
							pixels[pixelIndex + 3] = color;
						} else if (1 == orientation) {
							if (check != 1000) {
								throw new IllegalStateException();
							}

							pixels[pixelIndex + 3] = color;
							pixels[pixelIndex + 3 + 512] = color;
							pixels[pixelIndex + 3 + 1024] = color;
							pixels[3 + pixelIndex + 1536] = color;
						} else if (orientation == 2) {
							if (check != 1000) {
								throw new IllegalStateException();
							}

							pixels[1536 + pixelIndex] = color;
							pixels[1 + (pixelIndex + 1536)] = color;
							pixels[1536 + pixelIndex + 2] = color;
							pixels[3 + (1536 + pixelIndex)] = color;
						}
					}
				}
			}

			// The labelled block lets the diagonal branch leave after drawing one of its two
			// lines.
			long objectTag = Constants.sharedCache.getGameObjectTag(plane, x, y);
			objectBlock: {
				if (0L != objectTag) {
					if (check != 1000) {
						throw new IllegalStateException();
					}

					int flags = Constants.sharedCache.getObjectFlags(plane, x, y, objectTag);
					int orientation = flags >> 6 & 3;
					int shape = flags & 0x1f;
					ClampUtil definition = GcStatsWidget.loadStats(unpackHigh(objectTag), 2078168555);
					if (-1 != definition.mapSceneId * -367744149) {
						Sprite sprite = MapScenes.sprites[-367744149 * definition.mapSceneId];
						if (null != sprite) {
							if (check != 1000) {
								throw new IllegalStateException();
							}

							int offsetX = (-143380604 * definition.sizeX - sprite.width) / 2;
							int offsetY = (definition.sizeY * -1238399916 - sprite.height) / 2;
							sprite.draw(4 * x + 48 + offsetX, (104 - y - -309599979 * definition.sizeY) * 4 + 48 + offsetY);
						}
					} else if (9 == shape) {
						if (check != 1000) {
							throw new IllegalStateException();
						}

						int color = 15658734;
						if (GameCanvas.isFlagUnset(objectTag)) {
							color = 15597568;
						}

						int[] pixels = FloorUnderlay.loader.pixels;
						int pixelIndex = x * 4 + 24624 + (103 - y) * 2048;
						// diagonal wall: orientations 0 and 2 share one direction, 1 and 3 the other
						if (orientation != 0) {
							if (check != 1000) {
								throw new IllegalStateException();
							}

							if (orientation != 2) {
								pixels[pixelIndex] = color;
								pixels[1 + (pixelIndex + 512)] = color;
								pixels[1024 + pixelIndex + 2] = color;
								pixels[1536 + pixelIndex + 3] = color;
								break objectBlock;
							}

							if (check != 1000) {
								return;
							}
						}

						pixels[pixelIndex + 1536] = color;
						pixels[1 + (1024 + pixelIndex)] = color;
						pixels[2 + (512 + pixelIndex)] = color;
						pixels[3 + pixelIndex] = color;
					}
				}
			}

			// Floor decorations are drawn only when their definition has a map scene sprite; there
			// is no line form for them.
			long decorationTag = Constants.sharedCache.getFloorDecorationTag(plane, x, y);
			if (decorationTag != 0L) {
				if (check != 1000) {
					return;
				}

				ClampUtil definition = GcStatsWidget.loadStats(unpackHigh(decorationTag), 1014733517);
				if (-1 != -367744149 * definition.mapSceneId) {
					if (check != 1000) {
						return;
					}

					Sprite sprite = MapScenes.sprites[-367744149 * definition.mapSceneId];
					if (null != sprite) {
						if (check != 1000) {
							return;
						}

						int offsetX = (-143380604 * definition.sizeX - sprite.width) / 2;
						int offsetY = (-1238399916 * definition.sizeY - sprite.height) / 2;
						sprite.draw(offsetX + (x * 4 + 48), (104 - y - definition.sizeY * -309599979) * 4 + 48 + offsetY);
					}
				}
			}
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrap(ex, "be.ht(" + ')');
		}
	}

	/**
	 * Recomputes widget.width and widget.height from their raw values and the parent size
	 * according to each alignment mode, then may queue a move event. check must be above
	 * 1768812707 on most paths, or the call throws.
	 */
	static void alignWidgetPosition(ScriptState2 widget, int parentWidth, int parentHeight, boolean notifyMove, int check) {
		try {
			int previousX = 2092161229 * widget.width;
			int previousY = 236010991 * widget.height;
			// Mode 0 uses the raw value, mode 1 the parent size minus it, and mode 2 a fraction of
			// the parent in 1/16384 units; for example, 8192 of a parent 800 wide gives 8192*800
			// >> 14 = 400.
			if (0 == widget.widthAlignment * 273105613) {
				if (check <= 1768812707) {
					throw new IllegalStateException();
				}

				widget.width = widget.rawWidth * 196480113;
			} else if (1 == 273105613 * widget.widthAlignment) {
				if (check <= 1768812707) {
					throw new IllegalStateException();
				}

				widget.width = 1623184389 * (parentWidth - 1783254653 * widget.rawWidth);
			} else if (273105613 * widget.widthAlignment == 2) {
				widget.width = (widget.rawWidth * 1783254653 * parentWidth >> 14) * 1623184389;
			}

			if (-1091004413 * widget.heightAlignment == 0) {
				if (check <= 1768812707) {
					throw new IllegalStateException();
				}

				widget.height = -2043016841 * widget.rawHeight;
			} else if (widget.heightAlignment * -1091004413 == 1) {
				if (check <= 1768812707) {
					throw new IllegalStateException();
				}

				widget.height = (parentHeight - widget.rawHeight * 1196896537) * 514298127;
			} else if (2 == -1091004413 * widget.heightAlignment) {
				if (check <= 1768812707) {
					throw new IllegalStateException();
				}

				widget.height = 514298127 * (parentHeight * (1196896537 * widget.rawHeight) >> 14);
			}

			// alignment 4 derives one coordinate from the other using the aspect values
			if (4 == 273105613 * widget.widthAlignment) {
				if (check <= 1768812707) {
					throw new IllegalStateException();
				}

				widget.width = 1623184389 * (236010991 * widget.height * (widget.aspectWidth * 1874017121) / (widget.aspectHeight * -172663443));
			}

			// Width is resolved first, so height mode 4 uses the width just computed; if both
			// modes are 4, the width uses the height from before this call.
			if (widget.heightAlignment * -1091004413 == 4) {
				widget.height = 514298127 * (-172663443 * widget.aspectHeight * (widget.width * 2092161229) / (1874017121 * widget.aspectWidth));
			}

			// Content type 1337 makes this widget client.viewportWidget.
			if (1337 == widget.contentType * -862979207) {
				if (check <= 1768812707) {
					throw new IllegalStateException();
				}

				client.viewportWidget = widget;
			}

			// An event is queued only when notifyMove is set, a listener exists and the width or
			// height changed; an unchanged size returns early.
			if (notifyMove && widget.onMoveListener != null) {
				if (check <= 1768812707) {
					throw new IllegalStateException();
				}

				if (2092161229 * widget.width == previousX) {
					if (check <= 1768812707) {
						throw new IllegalStateException();
					}

					if (previousY == widget.height * 236010991) {
						return;
					}

					if (check <= 1768812707) {
						throw new IllegalStateException();
					}
				}

				// The event carries the widget and its listener arguments and is appended to
				// client.scriptEvents.
				ScriptEvent event = new ScriptEvent();
				event.source = widget;
				event.args = widget.onMoveListener;
				client.scriptEvents.addLast(event);
			}
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrap(ex, "be.jq(" + ')');
		}
	}

	/**
	 * Detaches the streams of each active area sound from pcmStreamMixer, nulls them, then empties
	 * the list. check must be -387941357; any other value returns at the first entry and leaves
	 * the list as it was.
	 */
	static void releaseSoundEntries(int check) {
		try {
			for (AreaSound entry = (AreaSound) AreaSound.activeAreaSounds.first(); null != entry; entry = (AreaSound) AreaSound.activeAreaSounds.next()) {
				if (check != -387941357) {
					return;
				}

				if (null != entry.soundEffect) {
					if (check != -387941357) {
						return;
					}

					SoundSystem.pcmStreamMixer.removeSubStream(entry.soundEffect);
					entry.soundEffect = null;
				}

				if (entry.randomSoundEffect != null) {
					if (check != -387941357) {
						throw new IllegalStateException();
					}

					SoundSystem.pcmStreamMixer.removeSubStream(entry.randomSoundEffect);
					entry.randomSoundEffect = null;
				}
			}

			// The list is cleared only after the loop has visited every entry.
			AreaSound.activeAreaSounds.clear();
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrap(ex, "be.c(" + ')');
		}
	}

	/**
	 * Equal rates skip the whole block, leaving coefficients null so every method passes its input
	 * through unchanged.
	 */
	public Resampler(int inputRate, int outputRate) {
		if (outputRate != inputRate) {
			int larger = inputRate;
			int smaller = outputRate;
			if (outputRate > inputRate) {
				larger = outputRate;
				smaller = inputRate;
			}

			// greatest common divisor of both rates
			while (smaller != 0) {
				// Euclid's algorithm: for 44100 and 22050 the remainder is 0 at once, so the gcd
				// is 22050, inputSteps is 2 and outputSteps is 1.
				int remainder = larger % smaller;
				larger = smaller;
				smaller = remainder;
			}

			int gcd = larger;
			int inputSteps = inputRate / gcd;
			int outputSteps = outputRate / gcd;
			this.divisor = inputSteps * -80754735;
			this.multiplier = outputSteps * -495360077;
			// One row per input phase, matching the range of the phase accumulator s in the
			// resample loops.
			this.coefficients = new int[inputSteps][14];

			// windowed sinc taps for each input phase
			for(int phase = 0; phase < inputSteps; ++phase) {
				int[] coefficients = this.coefficients[phase];
				// With inputSteps 2, phase 1 gives a centre of 6.5, so start is floor(0.5) = 0 and
				// end is ceil(13.5) = 14; both clamps keep the range inside the 14 slots.
				double center = (double)phase / (double)inputSteps + 6.0D;
				int start = (int)Math.floor(center - 7.0D + 1.0D);
				if (start < 0) {
					start = 0;
				}

				int end = (int)Math.ceil(center + 7.0D);
				if (end > 14) {
					end = 14;
				}

				// Every tap is multiplied by the output/input step ratio, so with a 1:2 ratio the
				// centre tap is 0.5 instead of 1.
				double ratio = (double)outputSteps / (double)inputSteps;

				while (start < end) {
					double angle = 3.141592653589793D * ((double)start - center);
					double value = ratio;
					// Near zero the sinc limit of 1 is used, which avoids dividing by zero at the
					// centre tap.
					if (angle < -1.0E-4D || angle > 1.0E-4D) {
						value *= Math.sin(angle) / angle;
					}

					// A Hamming-style 0.54 + 0.46·cos window tapers the taps toward the kernel's
					// edges.
					value *= 0.54D + 0.46D * Math.cos(0.2243994752564138D * ((double)start - center));
					// Converts to 16.16 fixed point with rounding to nearest: 0.5 becomes 32768.
					coefficients[start] = (int)Math.floor(value * 65536.0D + 0.5D);
					++start;
				}
			}

		}
	}

	/**
	 * Handles the sound and option script opcodes against ScriptStack.intStack. It returns 1 when
	 * the opcode is handled and 2 for any opcode not listed. check must not be 1536540397.
	 */
	static int executeDeviceOption(int opcode, Script args, boolean scriptFlag, int check) {
		try {
			// Reads three consecutive stack slots from the new top as the sound effect arguments.
			if (3200 == opcode) {
				if (check == 1536540397) {
					throw new IllegalStateException();
				}

				StateToken.counter -= -1763193975;
				SoundSystem.queueSoundEffect(ScriptStack.intStack[StateToken.counter * 273043499], ScriptStack.intStack[1 + StateToken.counter * 273043499], ScriptStack.intStack[2 + 273043499 * StateToken.counter], (byte)-18);
				return 1;
			}

			if (opcode == 3201) {
				if (check == 1536540397) {
					throw new IllegalStateException();
				}

				StateToken.counter -= -587731325;
				OffsetState.setValue(ScriptStack.intStack[StateToken.counter * 273043499], 2054882842);
				return 1;
			}

			if (opcode == 3202) {
				StateToken.counter -= -1175462650;
				AudioConfig.setPair(ScriptStack.intStack[StateToken.counter * 273043499], ScriptStack.intStack[1 + 273043499 * StateToken.counter], (byte)-123);
				return 1;
			}

			// Getter opcodes drop out of this chain into the read block below; the setter opcodes
			// 3212, 3213, 3209, 3181, 3203, 3205 and 3207 skip it and reach the write block at the
			// end.
			if (3212 != opcode) {
				if (check == 1536540397) {
					throw new IllegalStateException();
				}

				if (3213 != opcode && (opcode != 3209 && opcode != 3181)) {
					if (check == 1536540397) {
						throw new IllegalStateException();
					}

					if (3203 != opcode) {
						if (check == 1536540397) {
							throw new IllegalStateException();
						}

						if (3205 != opcode) {
							if (check == 1536540397) {
								throw new IllegalStateException();
							}

							if (3207 != opcode) {
								if (opcode != 3214 && 3215 != opcode) {
									if (check == 1536540397) {
										throw new IllegalStateException();
									}

									if (opcode != 3210 && 3182 != opcode) {
										if (check == 1536540397) {
											throw new IllegalStateException();
										}

										if (opcode != 3204) {
											if (check == 1536540397) {
												throw new IllegalStateException();
											}

											if (opcode != 3206) {
												if (check == 1536540397) {
													throw new IllegalStateException();
												}

												if (3208 != opcode) {
													if (3211 == opcode) {
														if (check == 1536540397) {
															throw new IllegalStateException();
														}

														return 1;
													}

													return 2;
												}

												if (check == 1536540397) {
													throw new IllegalStateException();
												}
											}
										}
									}
								}

								// read an option value and push it onto the int stack
								DeviceOption deviceOption = DeviceOption.NONE;
								GameOption gameOption = GameOption.NONE;
								int defaultValue = 0;
								// 3214 accepts only a device option id, 3215 only a game option
								// id, and 3210 tries device first and then game; the remaining
								// getters name a fixed option.
								if (opcode == 3214) {
									if (check == 1536540397) {
										throw new IllegalStateException();
									}

									int optionId = ScriptStack.intStack[(StateToken.counter -= -587731325) * 273043499];
									deviceOption = (DeviceOption)Actor.findEnumerated(DeviceOption.values(-1670648447), optionId, -1995412224);
									if (null == deviceOption) {
										if (check == 1536540397) {
											throw new IllegalStateException();
										}

										throw new RuntimeException(String.format("Unrecognized device option %d", optionId));
									}
								}

								if (opcode == 3215) {
									if (check == 1536540397) {
										throw new IllegalStateException();
									}

									int optionId = ScriptStack.intStack[(StateToken.counter -= -587731325) * 273043499];
									gameOption = (GameOption)Actor.findEnumerated(GameOption.values(-439871176), optionId, 958452894);
									if (gameOption == null) {
										if (check == 1536540397) {
											throw new IllegalStateException();
										}

										throw new RuntimeException(String.format("Unrecognized game option %d", optionId));
									}
								}

								if (opcode == 3210) {
									if (check == 1536540397) {
										throw new IllegalStateException();
									}

									int optionId = ScriptStack.intStack[(StateToken.counter -= -587731325) * 273043499];
									deviceOption = (DeviceOption)Actor.findEnumerated(DeviceOption.values(723633814), optionId, 847663070);
									if (null == deviceOption) {
										if (check == 1536540397) {
											throw new IllegalStateException();
										}

										gameOption = (GameOption)Actor.findEnumerated(GameOption.values(-622182658), optionId, 1465442880);
										if (gameOption == null) {
											if (check == 1536540397) {
												throw new IllegalStateException();
											}

											throw new RuntimeException(String.format("Unrecognized client option %d", optionId));
										}
									}
								} else if (opcode == 3182) {
									deviceOption = DeviceOption.PRIMARY;
								} else if (3204 == opcode) {
									gameOption = GameOption.PRIMARY;
								} else if (opcode == 3206) {
									if (check == 1536540397) {
										throw new IllegalStateException();
									}

									gameOption = GameOption.SECONDARY;
								} else if (opcode == 3208) {
									if (check == 1536540397) {
										throw new IllegalStateException();
									}

									gameOption = GameOption.TERTIARY;
								}

								int value;
								// NONE for the game option means a device option was chosen.
								if (gameOption == GameOption.NONE) {
									if (check == 1536540397) {
										throw new IllegalStateException();
									}

									switch(deviceOption.tag * -91214193) {
									case 1:
										if (ClientSettings.current.isFirstDeviceToggle(-1671450461)) {
											if (check == 1536540397) {
												throw new IllegalStateException();
											}

											value = 1;
										} else {
											value = 0;
										}
										break;
									case 2:
										if (ClientSettings.current.isSecondDeviceToggle(1722189614)) {
											if (check == 1536540397) {
												throw new IllegalStateException();
											}

											value = 1;
										} else {
											value = 0;
										}
										break;
									case 3:
										value = ClientSettings.current.isThirdDeviceToggle((byte)1) ? 1 : 0;
										break;
									case 4:
										value = ClientSettings.current.getDeviceLevel(-1945148699);
										break;
									case 5:
										value = KeyState.getDeviceValue((byte)54);
										break;
									default:
										throw new RuntimeException(String.format("Unkown device option: %s.", deviceOption.toString()));
									}
								} else {
									switch(gameOption.type * -20141329) {
									case 1:
										if (ClientSettings.current.isShowFps(931670239)) {
											if (check == 1536540397) {
												throw new IllegalStateException();
											}

											value = 1;
										} else {
											value = 0;
										}
										break;
									case 2:
										// Stored music volume (0–255) is reported as a percentage:
										// 128 gives 12800/255 = 50.2, which rounds to 50. The two
										// sound volumes scale against 127 instead.
										value = Math.round((float)(100 * ClientSettings.current.readMusicVolume(-1193032080)) / 255.0F);
										break;
									case 3:
										value = Math.round((float)(100 * ClientSettings.current.readSoundEffectVolume(1274127259)) / 127.0F);
										break;
									case 4:
										value = Math.round((float)(100 * ClientSettings.current.readAreaSoundVolume((byte)50)) / 127.0F);
										break;
									default:
										String message = String.format("Unkown game option: %s.", gameOption.toString());
										throw new RuntimeException(message);
									}
								}

								// Pushes the result by writing it into the slot just below the
								// advanced counter.
								ScriptStack.intStack[(StateToken.counter -= 587731325) * 273043499 - 1] = value;
								return 1;
							}

							if (check == 1536540397) {
								throw new IllegalStateException();
							}
						}
					}
				}
			}

			// pop a value from the int stack and apply it to the selected option
			DeviceOption deviceOption = DeviceOption.NONE;
			GameOption gameOption = GameOption.NONE;
			// The value is popped before the option id, so scripts push the id first and the value
			// last.
			int arg = ScriptStack.intStack[(StateToken.counter -= -587731325) * 273043499];
			if (3212 == opcode) {
				if (check == 1536540397) {
					throw new IllegalStateException();
				}

				int optionId = ScriptStack.intStack[(StateToken.counter -= -587731325) * 273043499];
				deviceOption = (DeviceOption)Actor.findEnumerated(DeviceOption.values(-325604576), optionId, -1770051941);
				if (null == deviceOption) {
					if (check == 1536540397) {
						throw new IllegalStateException();
					}

					throw new RuntimeException(String.format("Unrecognized device option %d", optionId));
				}
			}

			if (opcode == 3213) {
				if (check == 1536540397) {
					throw new IllegalStateException();
				}

				int optionId = ScriptStack.intStack[(StateToken.counter -= -587731325) * 273043499];
				gameOption = (GameOption)Actor.findEnumerated(GameOption.values(-217216556), optionId, -1315444461);
				if (null == gameOption) {
					if (check == 1536540397) {
						throw new IllegalStateException();
					}

					throw new RuntimeException(String.format("Unrecognized game option %d", optionId));
				}
			}

			if (opcode == 3209) {
				int optionId = ScriptStack.intStack[(StateToken.counter -= -587731325) * 273043499];
				deviceOption = (DeviceOption)Actor.findEnumerated(DeviceOption.values(1881544596), optionId, -1994665503);
				if (null == deviceOption) {
					gameOption = (GameOption)Actor.findEnumerated(GameOption.values(700758362), optionId, -1175028015);
					if (null == gameOption) {
						if (check == 1536540397) {
							throw new IllegalStateException();
						}

						throw new RuntimeException(String.format("Unrecognized client option %d", optionId));
					}
				}
			} else if (opcode == 3181) {
				deviceOption = DeviceOption.PRIMARY;
			} else if (3203 == opcode) {
				if (check == 1536540397) {
					throw new IllegalStateException();
				}

				gameOption = GameOption.PRIMARY;
			} else if (3205 == opcode) {
				if (check == 1536540397) {
					throw new IllegalStateException();
				}

				gameOption = GameOption.SECONDARY;
			} else if (3207 == opcode) {
				if (check == 1536540397) {
					throw new IllegalStateException();
				}

				gameOption = GameOption.TERTIARY;
			}

			if (gameOption == GameOption.NONE) {
				if (check == 1536540397) {
					throw new IllegalStateException();
				}

				switch(deviceOption.tag * -91214193) {
				case 1:
					ClientSettings.current.setFirstDeviceToggle(1 == arg, (short)2048);
					break;
				case 2: {
					boolean enabled;
					if (arg == 1) {
						if (check == 1536540397) {
							throw new IllegalStateException();
						}

						enabled = true;
					} else {
						enabled = false;
					}

					ClientSettings.current.setSecondDeviceToggle(enabled, -853300044);
					break;
				}
				case 3: {
					boolean enabled;
					if (arg == 1) {
						if (check == 1536540397) {
							throw new IllegalStateException();
						}

						enabled = true;
					} else {
						enabled = false;
					}

					ClientSettings.current.setThirdDeviceToggle(enabled, (byte)0);
					break;
				}
				case 4:
					// Negative device levels are raised to 0 before they are stored.
					if (arg < 0) {
						if (check == 1536540397) {
							throw new IllegalStateException();
						}

						arg = 0;
					}

					ClientSettings.current.setDeviceLevel(arg, (byte)92);
					break;
				case 5:
					SoundActions.setDeviceValue(arg, -1202012834);
					break;
				default:
					String message = String.format("Unkown device option: %s.", deviceOption.toString());
					throw new RuntimeException(message);
				}
			} else {
				switch(gameOption.type * -20141329) {
				case 1: {
					boolean enabled;
					if (arg == 1) {
						if (check == 1536540397) {
							throw new IllegalStateException();
						}

						enabled = true;
					} else {
						enabled = false;
					}

					ClientSettings.current.setShowFpsFlag(enabled, -399700086);
					break;
				}
				case 2:
					// The percentage is clamped to 0–100 and then scaled: 50 gives 127.5, which
					// rounds to 128, and 150 is clamped to 100, giving 255.
					OutgoingPacket.setFirstGameLevel(Math.round((float)(255 * Math.min(Math.max(arg, 0), 100)) / 100.0F), -1544445395);
					break;
				case 3:
					ChannelOps.setSecondGameLevel(Math.round((float)(127 * Math.min(Math.max(arg, 0), 100)) / 100.0F), 1541959085);
					break;
				case 4:
					SoundActions.setThirdGameLevel(Math.round((float)(127 * Math.min(Math.max(arg, 0), 100)) / 100.0F), (byte)108);
					break;
				default:
					throw new RuntimeException(String.format("Unkown game option: %s.", gameOption.toString()));
				}
			}

			return 1;
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrap(ex, "be.m(" + ')');
		}
	}

	/**
	 * Same convolution, rounding and clamping as resample; index must not be 1978245093, which
	 * throws before and during the loops.
	 */
	byte[] resampleIndexed(byte[] input, int index) {
		try {
			if (null != this.coefficients) {
				if (index == 1978245093) {
					throw new IllegalStateException();
				}

				int outputLength = (int)((long)input.length * (long)(-718168197 * this.multiplier) / (long)(-477105871 * this.divisor)) + 14;
				int[] resampled = new int[outputLength];
				int offset = 0;
				int s = 0;

				for(int position = 0; position < input.length; ++position) {
					if (index == 1978245093) {
						throw new IllegalStateException();
					}

					int sample = input[position];
					int[] coefficient = this.coefficients[s];

					for(int i = 0; i < 14; ++i) {
						resampled[i + offset] += coefficient[i] * sample;
					}

					s += -718168197 * this.multiplier;
					offset += s / (-477105871 * this.divisor);
					s %= this.divisor * -477105871;
				}

				input = new byte[outputLength];

				for(int position = 0; position < outputLength; ++position) {
					if (index == 1978245093) {
						throw new IllegalStateException();
					}

					int sample = resampled[position] + 32768 >> 16;
					if (sample < -128) {
						if (index == 1978245093) {
							throw new IllegalStateException();
						}

						input[position] = -128;
					} else if (sample > 127) {
						input[position] = 127;
					} else {
						input[position] = (byte)sample;
					}
				}
			}

			return input;
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrap(ex, "be.c(" + ')');
		}
	}
}
