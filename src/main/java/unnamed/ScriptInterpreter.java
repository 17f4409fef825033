package unnamed;

import net.runelite.rs.api.RSInvDefinition;

public class ScriptInterpreter extends BaseDefinition implements RSInvDefinition {
	static Archive2 loader;

	static LruCache cache = new LruCache(64);

	public int version;

	ScriptInterpreter() {
		version = 0;
	}

	/**
	 * All the loader setters write the same field, so the last call wins.
	 */
	public static void setLoader(Archive2 loader) {
		ScriptInterpreter.loader = loader;
	}

	void readAllOps(ByteBuffer2 buffer, byte check) {
		// Opcode 0 ends the definition; every other opcode goes to readOp.
		for (;;) {
			int opCode = buffer.readOpcode(-1139769068);
			if (opCode == 0) {
				break;
			}

			this.readOp(buffer, opCode, -706548236);
		}
	}

	/**
	 * Only opcode 2 is read; any other opcode consumes no bytes.
	 */
	void readOp(ByteBuffer2 buffer, int opcode, int check) {
		if (opcode == 2) {
			this.version = buffer.readUnsignedByte(-46298821) * 2104063671;
		}
	}

	/**
	 * Maps a time outside the curve's node range back onto the curve. A null or node-less curve
	 * yields 0. beforeStart chooses shapeType, otherwise overlayType decides how to wrap.
	 */
	static float evaluateCurve(HeightMap curve, float time, boolean beforeStart, int check) {
		if (curve != null && curve.getNodeCountChecked(273043499) != 0) {
			float start = curve.nodes[0].position * 244154869;
			float end = curve.nodes[curve.getNodeCountChecked(273043499) - 1].position * 244154869;
			float range = end - start;
			// A curve whose first and last nodes share a position would divide by zero below, so
			// it takes the first node's value.
			if (range == 0.0F) {
				return curve.nodes[0].value;
			} else {
				float offset = 0.0F;
				if (time > end) {
					offset = (time - end) / range;
				} else {
					offset = (time - start) / range;
				}

				double cycles = offset;
				cycles = (int) cycles;
				// Each full cycle of the range is dropped, keeping only the remainder. With start
				// 0, end 10 and time 25, the offset is 1.5 from end, leaving 5 and a wrap count of
				// 2.
				offset = Math.abs((float) (offset - cycles)) * range;
				double wrapCount = (double) cycles;
				double absCycles = Math.abs(wrapCount + 1.0D);
				float divisor = 2.0F;
				double half = absCycles / (double) divisor;
				cycles = (int) half;
				// non-zero when the number of wraps is odd
				float fraction = (float) (half - cycles);
				if (!beforeStart) {
					// FOUR mirrors every other cycle, running the curve backward when the wrap
					// count is odd.
					if (curve.overlayType == Level.FOUR) {
						if (0.0D != (double) fraction) {
							offset = end - offset;
						} else {
							offset = start + offset;
						}
					} else if (curve.overlayType == Level.TWO) {
						offset = start + offset;
					} else if (curve.overlayType == Level.THREE) {
						offset = start + offset;
					} else if (Level.ONE == curve.overlayType) {
						// ONE continues linearly from the last node, using its deltaValue over its
						// span; a zero span keeps its value flat.
						fraction = time - end;
						float span = curve.nodes[curve.getNodeCountChecked(273043499) - 1].span;
						float deltaValue = curve.nodes[curve.getNodeCountChecked(273043499) - 1].deltaValue;
						float value = curve.nodes[curve.getNodeCountChecked(273043499) - 1].value;
						if (0.0D != (double) span) {
							value += fraction * deltaValue / span;
						}

						return value;
					}
				} else if (curve.shapeType == Level.FOUR) {
					if (0.0D != (double) fraction) {
						offset = start + offset;
					} else {
						offset = end - offset;
					}
				} else if (curve.shapeType == Level.TWO) {
					offset = end - offset;
				} else if (curve.shapeType == Level.THREE) {
					offset = end - offset;
				} else if (Level.ONE == curve.shapeType) {
					// ONE continues linearly back from the first node; a zero inTangent keeps its
					// value flat.
					fraction = start - time;
					float inTangent = curve.nodes[0].inTangent;
					float outTangent = curve.nodes[0].outTangent;
					float value = curve.nodes[0].value;
					if (0.0D != (double) inTangent) {
						value -= fraction * outTangent / inTangent;
					}

					return value;
				}

				float result = WorldMapSection.curveValue(curve, offset, (byte) -95);
				// THREE shifts each wrapped cycle by the first-to-last value difference, so the
				// result keeps climbing or falling across cycles.
				if (beforeStart && curve.shapeType == Level.THREE) {
					result = (float) ((double) result - absCycles * (double) (curve.nodes[curve.getNodeCountChecked(273043499) - 1].value
							- curve.nodes[0].value));
				}

				if (!beforeStart && curve.overlayType == Level.THREE) {
					result = (float) ((double) result
							+ (double) (curve.nodes[curve.getNodeCountChecked(273043499) - 1].value - curve.nodes[0].value) * absCycles);
				}

				return result;
			}
		} else {
			return 0.0F;
		}
	}

	void readSequence(ByteBuffer2 buffer) {
		for (;;) {
			int opCode = buffer.readOpcode(2094080683);
			if (opCode == 0) {
				break;
			}

			this.readOp(buffer, opCode, -706548236);
		}
	}

	public static void setLoaderPrimary(Archive2 loader) {
		ScriptInterpreter.loader = loader;
	}

	public static void setLoaderBackup(Archive2 loader) {
		ScriptInterpreter.loader = loader;
	}

	public static void setLoaderActive(Archive2 loader) {
		ScriptInterpreter.loader = loader;
	}

	void readBlocks(ByteBuffer2 buffer) {
		for (;;) {
			int opCode = buffer.readOpcode(2088462599);
			if (opCode == 0) {
				break;
			}

			this.readOp(buffer, opCode, -706548236);
		}
	}

	void readChunks(ByteBuffer2 buffer) {
		for (;;) {
			int opCode = buffer.readOpcode(792915725);
			if (opCode == 0) {
				break;
			}

			this.readOp(buffer, opCode, -706548236);
		}
	}

	void readVersion(ByteBuffer2 buffer, int opcode) {
		if (opcode == 2) {
			this.version = buffer.readUnsignedByte(-46298821) * 2104063671;
		}
	}

	void readRevision(ByteBuffer2 buffer, int opcode) {
		if (opcode == 2) {
			this.version = buffer.readUnsignedByte(-46298821) * 2104063671;
		}
	}

	// moves each value a step toward its target, never overshooting it
	static final void smoothStep(int base, int kml, int smoothSpeed2,
			byte smoothSpeed1) {
		// The step is the tick count plus a share of the remaining distance scaled by
		// TimeScale.scale over 1000, so far targets are reached faster. Clamping stops any
		// overshoot.
		if (EntryComparator.totalCount * 437863053 < base) {
			EntryComparator.totalCount += (882469973 * TickCounter.ticks + -120700993 * TimeScale.scale
					* (base - 437863053 * EntryComparator.totalCount) / 1000) * -2059841467;
			if (EntryComparator.totalCount * 437863053 > base) {
				EntryComparator.totalCount = base * -2059841467;
			}
		}

		if (EntryComparator.totalCount * 437863053 > base) {
			EntryComparator.totalCount -= -2059841467
					* (882469973 * TickCounter.ticks + -120700993 * TimeScale.scale
							* (EntryComparator.totalCount * 437863053 - base) / 1000);
			if (EntryComparator.totalCount * 437863053 < base) {
				EntryComparator.totalCount = base * -2059841467;
			}
		}

		if (SoundState.volume * 733600801 < kml) {
			SoundState.volume += -779311135
					* (882469973 * TickCounter.ticks + -120700993 * TimeScale.scale
							* (kml - SoundState.volume * 733600801) / 1000);
			if (SoundState.volume * 733600801 > kml) {
				SoundState.volume = kml * -779311135;
			}
		}

		if (733600801 * SoundState.volume > kml) {
			SoundState.volume -= -779311135
					* (TickCounter.ticks * 882469973 + -120700993 * TimeScale.scale
							* (SoundState.volume * 733600801 - kml) / 1000);
			if (SoundState.volume * 733600801 < kml) {
				SoundState.volume = -779311135 * kml;
			}
		}

		if (MapRegion.counter * 1330507417 < smoothSpeed2) {
			MapRegion.counter += -1000831575
					* (-120700993 * TimeScale.scale * (smoothSpeed2 - MapRegion.counter * 1330507417) / 1000
							+ 882469973 * TickCounter.ticks);
			if (MapRegion.counter * 1330507417 > smoothSpeed2) {
				MapRegion.counter = -1000831575 * smoothSpeed2;
			}
		}

		if (MapRegion.counter * 1330507417 > smoothSpeed2) {
			MapRegion.counter -= -1000831575
					* (882469973 * TickCounter.ticks + -120700993 * TimeScale.scale
							* (1330507417 * MapRegion.counter - smoothSpeed2) / 1000);
			if (MapRegion.counter * 1330507417 < smoothSpeed2) {
				MapRegion.counter = smoothSpeed2 * -1000831575;
			}
		}

	}

	void readTokens(ByteBuffer2 buffer) {
		for (;;) {
			int opCode = buffer.readOpcode(-1271664628);
			if (opCode == 0) {
				break;
			}

			this.readOp(buffer, opCode, -706548236);
		}
	}

	/**
	 * Width code 0 pops the int stack and 2 the object stack; any other code, or a null type,
	 * throws. The pointer is decremented before the read, so it marks the next free slot.
	 */
	static Object popValue(ValueType type, int check) {
		if (null == type) {
			throw new IllegalStateException("popValueOfType() failure - null baseVarType");
		} else {
			switch (type.width * 1402359519) {
			case 0:
				ScriptStack.intStackPointer -= -1304277979;
				return ScriptStack.intStack[183300013 * ScriptStack.intStackPointer];
			case 2:
				StateToken.counter -= -587731325;
				return ScriptStack.objectStack[StateToken.counter * 273043499];
			default:
				throw new IllegalStateException("popValueOfType() failure - unsupported type");
			}
		}
	}
}
