/*
 * Reads one fixed-layout record from a ByteBuffer2 and writes it onto the RequestInfo that a
 * Channel holds under the record's key. The record is a key, a kind byte, a value, one skipped
 * value and a text. Several read overrides parse it the same way and several apply overrides store
 * it the same way, so a read must run before any apply. Static helpers sit alongside: readString
 * reads a length-prefixed enciphered text with a fallback, and extractBits pulls a 3-bit field.
 * drawGround turns the shared RegionTiles height, flag and floor arrays into scene tiles, lighting
 * and occluders on a ResourceCache, and frees each plane's floor arrays as it finishes with it.
 */
package unnamed;

public class SceneUpdate extends EventBase {

	String text;
	byte kind;
	int value;
	static final int SIZE = 52;
	final MenuHost owner;
	/**
	 * Request key, kept multiplied by a constant; every apply method multiplies it by 1975185263
	 * before the lookup. It holds its initial value until one of the read methods runs.
	 */
	int hash = -903827343;
	static CharSet sharedCache;

	@Override
	void readFrom(ByteBuffer2 buffer) {
		// Record layout, shared by all four readers: unsigned short key, signed byte kind,
		// unsigned short value, one value skipped with skipValue, then the text. The apply methods
		// rely on this order, so a change here must be made in all four readers.
		hash = buffer.readUnsignedShort(-46298821) * 903827343;
		kind = buffer.readByte((byte) -119);
		value = buffer.readUnsignedShort(-46298821) * -1238381429;
		buffer.skipValue(893284174);
		text = buffer.readText(155229795);
	}

	@Override
	void decode(ByteBuffer2 buffer, int unused) {
		try {
			this.hash = buffer.readUnsignedShort(-46298821) * 903827343;
			this.kind = buffer.readByte((byte) -48);
			this.value = buffer.readUnsignedShort(-46298821) * -1238381429;
			buffer.skipValue(1231158855);
			this.text = buffer.readText(155229795);
		} catch (RuntimeException runtimeexception) {
			// Rethrows through TimeSmoother.wrapException with a tag naming this method, so every
			// RuntimeException from parsing leaves as whatever that call returns.
			throw TimeSmoother.wrapException(runtimeexception, "eg.c(" + ')');
		}
	}

	@Override
	void applyLast(Channel channel) {
		// Looks up the request by the recovered key and casts the result to RequestInfo. It
		// expects an entry to exist for the key that was read.
		RequestInfo info = (RequestInfo) channel.requests.get((hash * 1975185263));
		info.kind = this.kind;
		// The value goes into RequestInfo multiplied by -1934128831. Any reader of info.value has
		// to expect that stored form.
		info.value = this.value * -1934128831;
		// Each apply builds a new Username from the text, so repeated applies give the RequestInfo
		// a fresh object every time.
		info.username = new Username(this.text);
	}

	@Override
	void readData(ByteBuffer2 buffer) {
		hash = buffer.readUnsignedShort(-46298821) * 903827343;
		kind = buffer.readByte((byte) -110);
		value = buffer.readUnsignedShort(-46298821) * -1238381429;
		buffer.skipValue(1040448842);
		text = buffer.readText(155229795);
	}

	@Override
	void apply(Channel channel, int unused) {
		try {
			// Same lookup and three stores as applyLast, applyAll and execute. The difference is
			// that errors are wrapped here.
			RequestInfo info = (RequestInfo) channel.requests.get(this.hash * 1975185263);
			info.kind = this.kind;
			info.value = this.value * -1934128831;
			info.username = new Username(this.text);
		} catch (RuntimeException runtimeexception) {
			throw TimeSmoother.wrapException(runtimeexception, "eg.v(" + ')');
		}
	}

	@Override
	void readAlt(ByteBuffer2 buffer) {
		hash = buffer.readUnsignedShort(-46298821) * 903827343;
		kind = buffer.readByte((byte) -83);
		value = buffer.readUnsignedShort(-46298821) * -1238381429;
		buffer.skipValue(2070581103);
		text = buffer.readText(155229795);
	}

	@Override
	void applyAll(Channel channel) {
		RequestInfo info = (RequestInfo) channel.requests.get((hash * 1975185263));
		info.kind = this.kind;
		info.value = this.value * -1934128831;
		info.username = new Username(this.text);
	}

	/**
	 * Reads a length, then that many enciphered bytes from the buffer payload, and decodes them to
	 * a String. Lengths above 32767 are cut to 32767; for example, 40000 reads 32767 bytes. When
	 * guard equals 1796730301, an oversized length throws instead.
	 */
	public static String readString(ByteBuffer2 buffer, int guard) {
		try {
			String s;
			try {
				int length = buffer.readLength(-1922420465);
				if (length > 32767) {
					if (guard == 1796730301)
						throw new IllegalStateException();
					length = 32767;
				}
				byte[] data = new byte[length];
				// The buffer offset is kept scaled: the read position passed in is offset times
				// -1883142675. The offset then advances by the cipher's return value times
				// 1978245093.
				buffer.offset += ((TextCodec.cipher.decode(buffer.payload, buffer.offset * -1883142675, data, 0, length, 669033826) * 1978245093));
				s = TargetCache.decodeText(data, 0, length, (byte) -27);
			} catch (Exception exception) {
				// Any Exception while reading or decoding, including the IllegalStateException
				// from the guard check, is swallowed and this fixed fallback text is returned
				// instead.
				s = "Cabbage";
			}
			return s;
		} catch (RuntimeException runtimeexception) {
			throw TimeSmoother.wrapException(runtimeexception, new StringBuilder().append("eg.v(").append(')').toString());
		}
	}

	SceneUpdate(MenuHost owner) {
		// Stores the owner; none of the shown methods reads it.
		this.owner = owner;
	}

	/**
	 * Builds the terrain for all four planes from the RegionTiles arrays. It then releases each
	 * plane's floor arrays, so it can run only once per loaded region. All of its work depends on
	 * guard being greater than 1583423392: otherwise the first loop returns at once.
	 */
	static final void drawGround(ResourceCache resourceCache, CollisionMap[] collisionMaps, int guard) {
		try {
			int i;
			int j;
			// Flag tiles in the collision map of their effective level
			for (i = 0; i < 4; i++) {
				for (j = 0; j < 104; j++) {
					for (int k = 0; k < 104; k++) {
						if (guard > 1583423392) {
							// Bit 1 marks a tile for setBridgeFlagChecked. When plane 1 has bit 2
							// at the same column, the work moves down one level. Example: a marked
							// tile on plane 2 at (10,20), with plane 1 bit 2 set there, is written
							// into collisionMaps[1]. A marked plane 0 tile in that column gets
							// level -1 and is skipped.
							if ((RegionTiles.tileFlags[i][j][k] & 1) == 1) {
								if (guard <= 1583423392)
									throw new IllegalStateException();
								int level = i;
								if ((RegionTiles.tileFlags[1][j][k] & 2) == 2) {
									if (guard <= 1583423392)
										throw new IllegalStateException();
									level--;
								}

								if (level < 0) {
									continue;
								}
								if (guard <= 1583423392)
									throw new IllegalStateException();
								collisionMaps[level].setBridgeFlagChecked(j, k, -1940880076);
							}
						} else
							return;
					}
				}
			}

			// Jitter the colour offsets within their bounds
			RegionTiles.waterOffsetX += ((int) (Math.random() * 5D) - 2) * 912429405;
			client.rndHue(-1);
			// The X offset is kept within -8 to 8, as read through the multiplier. Crossing either
			// bound resets it to a stored value and calls rndHue again.
			if (RegionTiles.waterOffsetX * -1814148363 < -8) {
				if (guard <= 1583423392)
					throw new IllegalStateException();
				RegionTiles.waterOffsetX = 1290499352;
				client.rndHue(-1);
			}

			if (RegionTiles.waterOffsetX * -1814148363 > 8) {
				if (guard <= 1583423392)
					throw new IllegalStateException();
				RegionTiles.waterOffsetX = -1290499352;
				client.rndHue(-1);
			}

			// Same random walk for the Y offset, but its bounds are -16 and 16, and no rndHue call
			// follows.
			RegionTiles.waterOffsetY += ((int) (Math.random() * 5D) - 2) * 233999915;
			if (-1220296573 * RegionTiles.waterOffsetY < -16) {
				RegionTiles.waterOffsetY = 550968656;
			}

			if (RegionTiles.waterOffsetY * -1220296573 > 16) {
				if (guard <= 1583423392)
					throw new IllegalStateException();
				RegionTiles.waterOffsetY = -550968656;
			}

			for (i = 0; i < 4; i++) {
				if (guard <= 1583423392)
					throw new IllegalStateException();
				// The shadow map for this plane, indexed [x][y]. It is released at the end of this
				// plane's pass.
				byte[][] arrays = ShadowMap.data[i];
				int baseLight = 96;
				int lightScale = 768;
				int lightX = -50;
				int lightY = -10;
				int lightZ = -50;
				// The light vector (-50,-10,-50) has integer length sqrt(5100) = 71. That gives
				// lightDivisor = 768*71 >> 8 = 213.
				int lightLength = (int) Math.sqrt(lightX * lightX + lightY * lightY + lightZ * lightZ);
				int lightDivisor = lightScale * lightLength >> 8;
				// Per-vertex light from the height-map normals minus the shadow map
				for (int y = 1; y < 103; y++) {
					if (guard <= 1583423392)
						throw new IllegalStateException();
					for (int x = 1; x < 103; x++) {
						// Slopes come from central differences of neighbouring vertex heights.
						// This is why only interior vertices 1 to 102 are lit.
						int dx = RegionTiles.tileHeights[i][x + 1][y] - RegionTiles.tileHeights[i][x - 1][y];
						int dy = RegionTiles.tileHeights[i][x][y + 1] - RegionTiles.tileHeights[i][x][y - 1];
						// With a vertical scale of 256, flat ground (dx = dy = 0) gives
						// normalLength 256 and a normal of (0,256,0). The light is then 96 +
						// (-10*256)/213 = 96 - 12 = 84, before shadow.
						int normalLength = (int) Math.sqrt(dx * dx + 65536 + dy * dy);
						int normalX = (dx << 8) / normalLength;
						int normalY = 65536 / normalLength;
						int normalZ = (dy << 8) / normalLength;
						int light = baseLight + (lightX * normalX + lightY * normalY + lightZ * normalZ) / lightDivisor;
						// The shadow is a weighted blur made with shifts: the centre counts one
						// half, the y-1 and x-1 neighbours one quarter, and the y+1 and x+1
						// neighbours one eighth.
						int shadow = (arrays[x][y + 1] >> 3) + (arrays[x][-1 + y] >> 2) + (arrays[-1 + x][y] >> 2) + (arrays[1 + x][y] >> 3) + (arrays[x][y] >> 1);
						TileLighting.heights[x][y] = light - shadow;
					}
				}

				// Resets the five per-row accumulators (hue, saturation, lightness, hue
				// multiplier, count) before the column sweep for this plane.
				for (int index = 0; index < 104; index++) {
					if (guard <= 1583423392)
						throw new IllegalStateException();
					MusicPatch2.crcTable[index] = 0;
					RegionTiles.sumSaturation[index] = 0;
					UnderlayLightness.lightnessTable[index] = 0;
					UrlEncoder.lookupTable[index] = 0;
					CollisionMaskSet.rotationTable[index] = 0;
				}

				// Blend underlay colours over a sliding 11x11 window and add the tiles
				for (int x = -5; x < 109; x++) {
					if (guard <= 1583423392)
						throw new IllegalStateException();
					for (int y = 0; y < 104; y++) {
						if (guard <= 1583423392)
							throw new IllegalStateException();
						// The sweep starts at x = -5 so the running sums fill up before the first
						// tile. Column x+5 is added, and further down column x-5 is removed.
						int sampleX = x + 5;
						if (sampleX >= 0 && sampleX < 104) {
							if (guard <= 1583423392)
								throw new IllegalStateException();
							// Zero means no floor here; any other index n refers to floor
							// definition n-1.
							int underlayIndex = RegionTiles.tileOverlays[i][sampleX][y] & 0xFF;
							if (underlayIndex > 0) {
								if (guard <= 1583423392)
									throw new IllegalStateException();
								int floorId = underlayIndex - 1;
								// On a cache miss the definition is read from archive group 1 and
								// decoded if the file exists, then updateHsl runs and the result
								// is cached. A missing file still produces a default
								// FloorUnderlay, which is cached and counted.
								FloorUnderlay cached = (FloorUnderlay) FloorUnderlay.cache.get(floorId);
								FloorUnderlay forFloorId;
								if (null != cached) {
									if (guard <= 1583423392)
										throw new IllegalStateException();
									forFloorId = cached;
								} else {
									byte[] data = FloorUnderlay.archive.getFile(1, floorId, (byte) 9);
									FloorUnderlay newUnderlay = new FloorUnderlay();
									if (data != null) {
										if (guard <= 1583423392)
											throw new IllegalStateException();
										newUnderlay.decodeAll(new ByteBuffer2(data), floorId, (byte) -100);
									}

									newUnderlay.updateHsl(-1750111550);
									FloorUnderlay.cache.put(newUnderlay, floorId);
									forFloorId = newUnderlay;
								}

								FloorUnderlay underlay = forFloorId;
								// Per-row sums are kept in the stored forms of the FloorUnderlay
								// fields. They are scaled by the multipliers, so the later
								// averages come out in real units.
								MusicPatch2.crcTable[y] += underlay.blendHue * -1580613665;
								RegionTiles.sumSaturation[y] += underlay.saturation * -957882951;
								UnderlayLightness.lightnessTable[y] += 900719109 * underlay.lightness;
								UrlEncoder.lookupTable[y] += 604774139 * underlay.blendHueMultiplier;
								CollisionMaskSet.rotationTable[y]++;
							}
						}

						sampleX = x - 5;
						if (sampleX >= 0 && sampleX < 104) {
							if (guard <= 1583423392)
								throw new IllegalStateException();
							int underlayIndex = RegionTiles.tileOverlays[i][sampleX][y] & 0xFF;
							if (underlayIndex > 0) {
								if (guard <= 1583423392)
									return;
								int floorId = underlayIndex - 1;
								FloorUnderlay cached = (FloorUnderlay) FloorUnderlay.cache.get(floorId);
								FloorUnderlay forFloorId;
								if (cached != null) {
									forFloorId = cached;
								} else {
									byte[] data = FloorUnderlay.archive.getFile(1, floorId, (byte) 75);
									FloorUnderlay newUnderlay = new FloorUnderlay();
									if (null != data) {
										newUnderlay.decodeAll(new ByteBuffer2(data), floorId, (byte) -67);
									}

									newUnderlay.updateHsl(-850347153);
									FloorUnderlay.cache.put(newUnderlay, floorId);
									forFloorId = newUnderlay;
								}

								FloorUnderlay underlay = forFloorId;
								MusicPatch2.crcTable[y] -= -1580613665 * underlay.blendHue;
								RegionTiles.sumSaturation[y] -= underlay.saturation * -957882951;
								UnderlayLightness.lightnessTable[y] -= underlay.lightness * 900719109;
								UrlEncoder.lookupTable[y] -= 604774139 * underlay.blendHueMultiplier;
								CollisionMaskSet.rotationTable[y]--;
							}
						}
					}

					// Only columns 1 to 102 emit tiles. Their vertical window sums are built the
					// same way, adding row y+5 and removing row y-5.
					if (x >= 1 && x < 103) {
						if (guard <= 1583423392)
							throw new IllegalStateException();
						int hueSum = 0;
						int saturationSum = 0;
						int lightnessSum = 0;
						int hueMultiplierSum = 0;
						int count = 0;
						for (int y = -5; y < 109; y++) {
							if (guard <= 1583423392)
								throw new IllegalStateException();
							int sampleY = 5 + y;
							if (sampleY >= 0 && sampleY < 104) {
								if (guard <= 1583423392)
									throw new IllegalStateException();
								hueSum += MusicPatch2.crcTable[sampleY];
								saturationSum += RegionTiles.sumSaturation[sampleY];
								lightnessSum += UnderlayLightness.lightnessTable[sampleY];
								hueMultiplierSum += UrlEncoder.lookupTable[sampleY];
								count += CollisionMaskSet.rotationTable[sampleY];
							}

							sampleY = y - 5;
							if (sampleY >= 0 && sampleY < 104) {
								if (guard <= 1583423392)
									throw new IllegalStateException();
								hueSum -= MusicPatch2.crcTable[sampleY];
								saturationSum -= RegionTiles.sumSaturation[sampleY];
								lightnessSum -= UnderlayLightness.lightnessTable[sampleY];
								hueMultiplierSum -= UrlEncoder.lookupTable[sampleY];
								count -= CollisionMaskSet.rotationTable[sampleY];
							}

							if (y >= 1 && y < 103) {
								// In low-memory mode, tiles with flag 0x10 are skipped unless the
								// plane 0 tile at that position has bit 2 set.
								if (client.lowMemory && 0 == (RegionTiles.tileFlags[0][x][y] & 2) && (RegionTiles.tileFlags[i][x][y] & 0x10) != 0) {
									continue;
								}

								// Tracks the lowest plane that reached tile building, kept in the
								// same scaled form as the other RegionTiles counters.
								if (i < -1266793715 * RegionTiles.lowestPlane)
									RegionTiles.lowestPlane = i * 569525189;
								int underlayIndex = RegionTiles.tileOverlays[i][x][y] & 0xFF;
								int overlayIndex = RegionTiles.tileUnderlays[i][x][y] & 0xFF;
								if (underlayIndex > 0 || overlayIndex > 0) {
									if (guard <= 1583423392)
										throw new IllegalStateException();
									// Corner heights and corner light levels, in the order SW, SE,
									// NE, NW, feed addTile so each vertex can be shaded on its
									// own.
									int heightSw = RegionTiles.tileHeights[i][x][y];
									int heightSe = RegionTiles.tileHeights[i][x + 1][y];
									int heightNe = RegionTiles.tileHeights[i][x + 1][y + 1];
									int heightNw = RegionTiles.tileHeights[i][x][y + 1];
									int lightSw = TileLighting.heights[x][y];
									int lightSe = TileLighting.heights[x + 1][y];
									int lightNe = TileLighting.heights[x + 1][y + 1];
									int lightNw = TileLighting.heights[x][y + 1];
									int underlayHsl = -1;
									int underlayMinimapHsl = -1;
									if (underlayIndex > 0) {
										if (guard <= 1583423392)
											throw new IllegalStateException();
										// Blended colour: the weighted hue sum over the multiplier
										// sum, scaled by 256, plus plain averages of saturation
										// and lightness over the count in the window.
										int hue = 256 * hueSum / hueMultiplierSum;
										int saturation = saturationSum / count;
										int lightness = lightnessSum / count;
										underlayHsl = HttpResponse.computeIndex(hue, saturation, lightness, 2085250923);
										// The minimap variant shifts the hue by the X offset,
										// wrapped to 0 to 255 (250 + 8 gives 2), and the lightness
										// by the Y offset, clamped to 0 to 255.
										hue = hue + (RegionTiles.waterOffsetX * -1814148363) & 0xFF;
										lightness += RegionTiles.waterOffsetY * -1220296573;
										if (lightness < 0)
											lightness = 0;
										else if (lightness > 255)
											lightness = 255;
										underlayMinimapHsl = HttpResponse.computeIndex(hue, saturation, lightness, 1693906254);
									}

									// On upper planes, a flat tile marks itself in scratch unless
									// it has no underlay and a nonzero setting, or its overlay is
									// not visible. 0x924 is 4|32|256|2048, the k mask the occluder
									// pass uses for each of the four planes.
									if (i > 0) {
										if (guard <= 1583423392)
											throw new IllegalStateException();
										boolean flag = true;
										if (0 == underlayIndex) {
											if (guard <= 1583423392)
												throw new IllegalStateException();
											if (0 != RegionTiles.tileSettings[i][x][y]) {
												if (guard <= 1583423392)
													throw new IllegalStateException();
												flag = false;
											}
										}

										if (overlayIndex > 0) {
											if (guard <= 1583423392)
												return;
											if (!FloorOverlay.loadFloor(overlayIndex - 1).visible) {
												if (guard <= 1583423392)
													throw new IllegalStateException();
												flag = false;
											}
										}

										if (flag && heightSw == heightSe && heightSw == heightNe && heightSw == heightNw) {
											if (guard <= 1583423392)
												throw new IllegalStateException();
											ScriptTask.scratch[i][x][y] |= 0x924;
										}
									}

									int underlayRgb = 0;
									if (-1 != underlayMinimapHsl) {
										if (guard <= 1583423392)
											throw new IllegalStateException();
										// The minimap colour uses the underlay's minimap HSL at a
										// fixed lightness of 96.
										underlayRgb = ColourTable.colors[RegionTiles.scaleLightnessC(underlayMinimapHsl, 96)];
									}

									// With no overlay the tile is plain: shape 0, rotation 0,
									// texture -1, zero overlay colours, and only the blended
									// underlay shading.
									if (overlayIndex == 0) {
										if (guard <= 1583423392)
											throw new IllegalStateException();
										resourceCache.addTile(i, x, y, 0, 0, -1, heightSw, heightSe, heightNe, heightNw, RegionTiles.scaleLightnessC(underlayHsl, lightSw), RegionTiles.scaleLightnessC(underlayHsl, lightSe), RegionTiles.scaleLightnessC(underlayHsl, lightNe), RegionTiles.scaleLightnessC(underlayHsl, lightNw), 0, 0, 0, 0, underlayRgb, 0);
									} else {
										// The overlay shape is the stored setting plus one, so
										// shape 0 stays reserved for tiles without an overlay.
										int shape = 1 + RegionTiles.tileSettings[i][x][y];
										byte b = RegionTiles.tileRotations[i][x][y];
										FloorOverlay floorOverlay = FloorOverlay.loadFloor(overlayIndex - 1);
										int texture = floorOverlay.texture * -1107449607;
										int overlayHsl;
										int overlayMinimapHsl;
										// Three overlay cases. A textured overlay takes its
										// minimap colour from the texture's average HSL and has no
										// flat colour (-1). A primaryRgb equal to 16711935 gives
										// -2 for both values and drops the texture. Otherwise the
										// colour comes from the base HSL, and the minimap copy is
										// shifted by the water offsets.
										if (texture >= 0) {
											if (guard <= 1583423392)
												throw new IllegalStateException();
											overlayMinimapHsl = ColourTable.textureProvider.getAverageHsl(texture, (short) -3917);
											overlayHsl = -1;
										} else if (16711935 == -745094769 * floorOverlay.primaryRgb) {
											if (guard <= 1583423392)
												throw new IllegalStateException();
											overlayHsl = -2;
											texture = -1;
											overlayMinimapHsl = -2;
										} else {
											overlayHsl = HttpResponse.computeIndex(floorOverlay.baseHue * -1839344211, floorOverlay.baseSaturation * 1018665071, floorOverlay.baseLightness * -1467483581, 1718518806);
											overlayMinimapHsl = (-1814148363 * RegionTiles.waterOffsetX + -1839344211 * floorOverlay.baseHue) & 0xFF;
											int adjustedLightness = RegionTiles.waterOffsetY * -1220296573 + floorOverlay.baseLightness * -1467483581;
											if (adjustedLightness < 0) {
												if (guard <= 1583423392)
													throw new IllegalStateException();
												adjustedLightness = 0;
											} else if (adjustedLightness > 255) {
												if (guard <= 1583423392)
													return;
												adjustedLightness = 255;
											}

											overlayMinimapHsl = HttpResponse.computeIndex(overlayMinimapHsl, 1018665071 * floorOverlay.baseSaturation, adjustedLightness, 1837483123);
										}

										int overlayRgb = 0;
										// A minimap value of -2 leaves overlayRgb at 0.
										if (-2 != overlayMinimapHsl) {
											if (guard <= 1583423392)
												return;
											overlayRgb = ColourTable.colors[HslAdjuster.adjustTextured(overlayMinimapHsl, 96, (byte) -47)];
										}

										// When the overlay has a second colour (rgbColor not -1),
										// that colour replaces the minimap RGB. It uses the same
										// offset shift and clamping as above.
										if (-1 != floorOverlay.rgbColor * -857633047) {
											int minimapHue = 581238699 * floorOverlay.hue + RegionTiles.waterOffsetX * -1814148363 & 0xFF;
											int minimapLightness = -1702098767 * floorOverlay.lightness + -1220296573 * RegionTiles.waterOffsetY;
											if (minimapLightness < 0) {
												if (guard <= 1583423392)
													throw new IllegalStateException();
												minimapLightness = 0;
											} else if (minimapLightness > 255) {
												if (guard <= 1583423392)
													return;
												minimapLightness = 255;
											}

											int minimapHsl = HttpResponse.computeIndex(minimapHue, 502614653 * floorOverlay.saturation, minimapLightness, 1989514717);
											overlayRgb = ColourTable.colors[HslAdjuster.adjustTextured(minimapHsl, 96, (byte) 16)];
										}

										resourceCache.addTile(i, x, y, shape, b, texture, heightSw, heightSe, heightNe, heightNw, RegionTiles.scaleLightnessC(underlayHsl, lightSw), RegionTiles.scaleLightnessC(underlayHsl, lightSe), RegionTiles.scaleLightnessC(underlayHsl, lightNe), RegionTiles.scaleLightnessC(underlayHsl, lightNw), HslAdjuster.adjustTextured(overlayHsl, lightSw, (byte) -63), HslAdjuster.adjustTextured(overlayHsl, lightSe, (byte) -71), HslAdjuster.adjustTextured(overlayHsl, lightNe, (byte) 39), HslAdjuster.adjustTextured(overlayHsl, lightNw, (byte) -30), underlayRgb, overlayRgb);
									}
								}
							}
						}
					}
				}

				// Every interior tile gets a minimum plane from blockPlaneA.
				for (int y = 1; y < 103; y++) {
					for (int x = 1; x < 103; x++) {
						resourceCache.setTileMinPlane(i, x, y, RegionTiles.blockPlaneA(i, x, y));
					}
				}

				// This plane's floor, setting, rotation and shadow arrays are released once the
				// plane is built. Heights and flags are kept because the link and occluder passes
				// below still read them.
				RegionTiles.tileOverlays[i] = (byte[][]) null;
				RegionTiles.tileUnderlays[i] = (byte[][]) null;
				RegionTiles.tileSettings[i] = (byte[][]) null;
				RegionTiles.tileRotations[i] = (byte[][]) null;
				ShadowMap.data[i] = (byte[][]) null;
			}

			// The model lighting uses the same (-50,-10,-50) vector as the per-vertex light above.
			resourceCache.applyLighting(-50, -10, -50);

			for (i = 0; i < 104; i++) {
				if (guard <= 1583423392)
					return;
				for (j = 0; j < 104; j++) {
					if (guard <= 1583423392)
						return;
					// Positions whose plane 1 tile has bit 2 are linked to the level below.
					if ((RegionTiles.tileFlags[1][i][j] & 2) == 2) {
						if (guard <= 1583423392)
							throw new IllegalStateException();
						resourceCache.setLinkBelow(i, j);
					}
				}
			}

			// Merge flagged tiles into occluder rectangles
			i = 1;
			j = 2;
			int k = 4;
			for (int plane = 0; plane < 4; plane++) {
				if (guard <= 1583423392)
					throw new IllegalStateException();
				if (plane > 0) {
					if (guard <= 1583423392)
						throw new IllegalStateException();
					i <<= 3;
					j <<= 3;
					k <<= 3;
				}

				// Each plane scans its own level and every level below it. x and y run to 104
				// inclusive, and later reads reach index 104, so scratch needs 105 entries per
				// axis.
				for (int z = 0; z <= plane; z++) {
					if (guard <= 1583423392)
						throw new IllegalStateException();
					for (int y = 0; y <= 104; y++) {
						if (guard <= 1583423392)
							throw new IllegalStateException();
						for (int x = 0; x <= 104; x++) {
							if (guard <= 1583423392)
								return;
							// i-mask cells form a wall along y at a fixed x. The run grows along
							// y, then through the levels, while every cell in the run is set.
							// Example: y 10 to 13 over z 0 to 1 gives an area of 2*4 = 8, which is
							// accepted and spans y 1280 to 1792.
							if ((ScriptTask.scratch[z][x][y] & i) != 0) {
								int minY = y;
								int maxY = y;
								int minZ = z;
								int maxZ = z;

								for (; minY > 0; minY--) {
									if (guard <= 1583423392)
										return;
									if (0 == (ScriptTask.scratch[z][x][minY - 1] & i)) {
										break;
									}
								}

								for (; maxY < 104; maxY++) {
									if (guard <= 1583423392)
										throw new IllegalStateException();
									if ((ScriptTask.scratch[z][x][maxY + 1] & i) == 0) {
										break;
									}

									if (guard <= 1583423392)
										return;
								}

								growMinZ:
								while (minZ > 0) {
									if (guard <= 1583423392)
										throw new IllegalStateException();
									for (int scanY = minY; scanY <= maxY; scanY++) {
										if (guard <= 1583423392)
											throw new IllegalStateException();
										if ((ScriptTask.scratch[minZ - 1][x][scanY] & i) == 0) {
											if (guard <= 1583423392)
												throw new IllegalStateException();
											break growMinZ;
										}
									}

									minZ--;
								}

								growMaxZ:
								while (maxZ < plane) {
									if (guard <= 1583423392)
										throw new IllegalStateException();
									for (int scanY = minY; scanY <= maxY; scanY++) {
										if (guard <= 1583423392)
											throw new IllegalStateException();
										if ((ScriptTask.scratch[maxZ + 1][x][scanY] & i) == 0) {
											if (guard <= 1583423392)
												return;
											break growMaxZ;
										}
									}

									maxZ++;
								}

								if ((maxZ + 1 - minZ) * (1 + (maxY - minY)) >= 8) {
									if (guard <= 1583423392)
										throw new IllegalStateException();
									// The top height is 240 below the height on the top level. The
									// bottom height is taken on the bottom level.
									ResourceCache.addOccluder(plane, 1, x * 128, x * 128, minY * 128, maxY * 128 + 128, RegionTiles.tileHeights[maxZ][x][minY] - 240, RegionTiles.tileHeights[minZ][x][minY]);

									// Clearing the used bits keeps a later start cell from
									// emitting the same occluder again.
									for (int clearZ = minZ; clearZ <= maxZ; clearZ++) {
										for (int clearY = minY; clearY <= maxY; clearY++) {
											ScriptTask.scratch[clearZ][x][clearY] &= ~i;
										}
									}
								}
							}

							// j-mask cells form a wall along x at a fixed y. They grow along x and
							// then through the levels, with the same area threshold of 8.
							if (0 != (ScriptTask.scratch[z][x][y] & j)) {
								if (guard <= 1583423392)
									throw new IllegalStateException();
								int minX = x;
								int maxX = x;
								int minZ = z;
								int maxZ = z;

								for (; minX > 0; minX--) {
									if (guard <= 1583423392)
										throw new IllegalStateException();
									if ((ScriptTask.scratch[z][minX - 1][y] & j) == 0) {
										break;
									}
								}

								for (; maxX < 104; maxX++) {
									if (guard <= 1583423392)
										throw new IllegalStateException();
									if ((ScriptTask.scratch[z][maxX + 1][y] & j) == 0) {
										break;
									}

									if (guard <= 1583423392)
										throw new IllegalStateException();
								}

								growMinZ:
								while (minZ > 0) {
									if (guard <= 1583423392)
										throw new IllegalStateException();
									for (int scanX = minX; scanX <= maxX; scanX++) {
										if (guard <= 1583423392)
											throw new IllegalStateException();
										if ((ScriptTask.scratch[minZ - 1][scanX][y] & j) == 0) {
											if (guard <= 1583423392)
												throw new IllegalStateException();
											break growMinZ;
										}
									}

									minZ--;
								}

								growMaxZ:
								while (maxZ < plane) {
									for (int scanX = minX; scanX <= maxX; scanX++) {
										if (guard <= 1583423392)
											throw new IllegalStateException();
										if ((ScriptTask.scratch[maxZ + 1][scanX][y] & j) == 0) {
											if (guard <= 1583423392)
												return;
											break growMaxZ;
										}
									}

									maxZ++;
								}

								if ((1 + maxZ - minZ) * (maxX - minX + 1) >= 8) {
									if (guard <= 1583423392)
										throw new IllegalStateException();
									ResourceCache.addOccluder(plane, 2, minX * 128, 128 + maxX * 128, y * 128, y * 128, RegionTiles.tileHeights[maxZ][minX][y] - 240, RegionTiles.tileHeights[minZ][minX][y]);

									for (int clearZ = minZ; clearZ <= maxZ; clearZ++) {
										if (guard <= 1583423392)
											return;
										for (int clearX = minX; clearX <= maxX; clearX++) {
											if (guard <= 1583423392)
												throw new IllegalStateException();
											ScriptTask.scratch[clearZ][clearX][y] &= ~j;
										}
									}
								}
							}

							// k-mask cells form a flat rectangle on one level. The run grows along
							// y, then widens along x, and is accepted at an area of 4 (for example
							// 2x2). Both heights use the height at its minimum corner.
							if (0 != (ScriptTask.scratch[z][x][y] & k)) {
								if (guard <= 1583423392)
									throw new IllegalStateException();
								int minX = x;
								int maxX = x;
								int minY = y;
								int maxY = y;

								for (; minY > 0; minY--) {
									if (guard <= 1583423392)
										throw new IllegalStateException();
									if ((ScriptTask.scratch[z][x][minY - 1] & k) == 0) {
										break;
									}
								}

								for (; maxY < 104; maxY++) {
									if (guard <= 1583423392)
										throw new IllegalStateException();
									if (0 == (ScriptTask.scratch[z][x][maxY + 1] & k)) {
										if (guard <= 1583423392)
											throw new IllegalStateException();
										break;
									}

									if (guard <= 1583423392)
										throw new IllegalStateException();
								}

								growMinX:
								while (minX > 0) {
									if (guard <= 1583423392)
										throw new IllegalStateException();
									for (int scanY = minY; scanY <= maxY; scanY++) {
										if ((ScriptTask.scratch[z][minX - 1][scanY] & k) == 0) {
											break growMinX;
										}
									}

									minX--;
								}

								growMaxX:
								while (maxX < 104) {
									if (guard <= 1583423392)
										throw new IllegalStateException();
									for (int scanY = minY; scanY <= maxY; scanY++) {
										if (0 == (ScriptTask.scratch[z][maxX + 1][scanY] & k)) {
											if (guard <= 1583423392)
												throw new IllegalStateException();
											break growMaxX;
										}
									}

									maxX++;
								}

								if ((maxY - minY + 1) * (maxX - minX + 1) >= 4) {
									if (guard <= 1583423392)
										throw new IllegalStateException();
									int height = RegionTiles.tileHeights[z][minX][minY];
									ResourceCache.addOccluder(plane, 4, minX * 128, maxX * 128 + 128, minY * 128, maxY * 128 + 128, height, height);

									for (int clearX = minX; clearX <= maxX; clearX++) {
										if (guard <= 1583423392)
											return;
										for (int clearY = minY; clearY <= maxY; clearY++) {
											if (guard <= 1583423392)
												throw new IllegalStateException();
											ScriptTask.scratch[z][clearX][clearY] &= ~k;
										}
									}
								}
							}
						}
					}
				}
			}
		} catch (RuntimeException runtimeexception) {
			throw TimeSmoother.wrapException(runtimeexception, new StringBuilder().append("eg.t(").append(')').toString());
		}
	}

	/**
	 * Returns bits 17 to 19 of value. Example: 0x60000 shifted right by 17 gives 3, and masked
	 * with 7 stays 3.
	 */
	public static int extractBits(int value, int unused) {
		try {
			return 0x7 & value >> 17;
		} catch (RuntimeException runtimeexception) {
			throw TimeSmoother.wrapException(runtimeexception, new StringBuilder().append("eg.q(").append(')').toString());
		}
	}

	@Override
	void execute(Channel channel) {
		RequestInfo info = (RequestInfo)channel.requests.get(hash * 1975185263);
		info.kind = this.kind;
		info.value = this.value * -1934128831;
		info.username = new Username(this.text);
	}


}
