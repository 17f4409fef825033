/*
 * Runs client scripts on a stack machine, and also reads a small opcode-coded definition, samples
 * keyframe curves and eases three camera-related values toward targets. The script machine shares
 * two stacks with other classes: the int stack in ScriptStack.intStack, whose pointer is
 * StateToken.counter, and the string stack with its own size. It also keeps per-call locals and a
 * frame array for nested calls. runScript resets the pointers and frames at the start of each run
 * and again after any runtime error, so one run never sees another's leftovers. The definition
 * readers and evaluateCurve read only their arguments and the loader field.
 */
package unnamed;

import net.runelite.rs.api.RSInvDefinition;

public class ScriptInterpreter extends BaseDefinition implements RSInvDefinition {
	/**
	 * Every one of the four setters only assigns this field, so whichever ran last wins.
	 */
	static Archive2 loader;

	static LruCache cache = new LruCache(64);

	/**
	 * Stays 0 until an opcode 2 is read; readOp, readVersion and readRevision all set it the same
	 * way.
	 */
	public int version;

	ScriptInterpreter() {
		version = 0;
	}

	public static void setLoader(Archive2 loader) {
		ScriptInterpreter.loader = loader;
	}

	/**
	 * Reads opcodes until a 0 terminator and passes each one to readOp. readSequence, readBlocks,
	 * readChunks and readTokens run the same loop.
	 */
	void readAllOps(ByteBuffer2 buffer, byte check) {
		for (;;) {
			int opCode = buffer.readOpcode(-1139769068);
			if (opCode == 0) {
				break;
			}

			this.readOp(buffer, opCode, -706548236);
		}
	}

	void readOp(ByteBuffer2 buffer, int opcode, int check) {
		if (opcode == 2) {
			this.version = buffer.readUnsignedShort(-46298821) * 2104063671;
		}
	}

	/**
	 * Time is folded into the curve's key range when it falls outside it. With beforeStart set,
	 * shapeType and the first node decide how; without it, overlayType and the last node do.
	 * Missing or empty curves give 0.
	 */
	static float evaluateCurve(HeightMap curve, float time, boolean beforeStart, int check) {
		if (curve != null && curve.getNodeCountChecked(273043499) != 0) {
			// The first and last nodes' count values bound the keyed range, and minY is the value
			// at a node.
			float start = curve.nodes[0].count * 244154869;
			float end = curve.nodes[curve.getNodeCountChecked(273043499) - 1].count * 244154869;
			float range = end - start;
			// A single-key range can't be divided into periods, so the first value stands for all
			// time.
			if (range == 0.0F) {
				return curve.nodes[0].minY;
			} else {
				float offset = 0.0F;
				// Past the end, periods are counted from end; otherwise from start. For times
				// before start this gives a negative offset.
				if (time > end) {
					offset = (time - end) / range;
				} else {
					offset = (time - start) / range;
				}

				// Truncating toward zero splits offset into whole periods and a fraction. For
				// start 0, end 10 and time 25: offset 1.5, cycles 1, in-period offset 5, absCycles
				// 2, half 1, fraction 0.
				double cycles = offset;
				cycles = (int) cycles;
				offset = Math.abs((float) (offset - cycles)) * range;
				double wrapCount = (double) cycles;
				double absCycles = Math.abs(wrapCount + 1.0D);
				float divisor = 2.0F;
				double half = absCycles / (double) divisor;
				cycles = (int) half;
				// non-zero when the number of wraps is odd
				float fraction = (float) (half - cycles);
				if (!beforeStart) {
					// With LEVEL_4 the curve ping-pongs. In the time 15 example, fraction 0.5
					// gives end minus 5, which is 5. At time 12 it gives 8, running backward on
					// odd passes.
					if (curve.overlayType == Level.LEVEL_4) {
						if (0.0D != (double) fraction) {
							offset = end - offset;
						} else {
							offset = start + offset;
						}
					} else if (curve.overlayType == Level.LEVEL_2) {
						offset = start + offset;
					} else if (curve.overlayType == Level.LEVEL_3) {
						offset = start + offset;
					} else if (Level.LEVEL_1 == curve.overlayType) {
						// LEVEL_1 extends linearly from the last node: its minY plus the overshoot
						// times maxZ over minX. A minX of 0 returns the flat last value.
						fraction = time - end;
						float span = curve.nodes[curve.getNodeCountChecked(273043499) - 1].minX;
						float deltaValue = curve.nodes[curve.getNodeCountChecked(273043499) - 1].maxZ;
						float value = curve.nodes[curve.getNodeCountChecked(273043499) - 1].minY;
						if (0.0D != (double) span) {
							value += fraction * deltaValue / span;
						}

						return value;
					}
				} else if (curve.shapeType == Level.LEVEL_4) {
					if (0.0D != (double) fraction) {
						offset = start + offset;
					} else {
						offset = end - offset;
					}
				} else if (curve.shapeType == Level.LEVEL_2) {
					offset = end - offset;
				} else if (curve.shapeType == Level.LEVEL_3) {
					offset = end - offset;
				} else if (Level.LEVEL_1 == curve.shapeType) {
					fraction = start - time;
					float inTangent = curve.nodes[0].maxX;
					float outTangent = curve.nodes[0].maxY;
					float value = curve.nodes[0].minY;
					if (0.0D != (double) inTangent) {
						value -= fraction * outTangent / inTangent;
					}

					return value;
				}

				float result = WorldMapSection.curveValue(curve, offset, (byte) -95);
				// LEVEL_3 repeats the curve with a step: each counted period shifts the sample by
				// the difference between the last and first node values. Before start it subtracts
				// the shift, after it adds.
				if (beforeStart && curve.shapeType == Level.LEVEL_3) {
					result = (float) ((double) result - absCycles * (double) (curve.nodes[curve.getNodeCountChecked(273043499) - 1].minY
							- curve.nodes[0].minY));
				}

				if (!beforeStart && curve.overlayType == Level.LEVEL_3) {
					result = (float) ((double) result
							+ (double) (curve.nodes[curve.getNodeCountChecked(273043499) - 1].minY - curve.nodes[0].minY) * absCycles);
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
			this.version = buffer.readUnsignedShort(-46298821) * 2104063671;
		}
	}

	void readRevision(ByteBuffer2 buffer, int opcode) {
		if (opcode == 2) {
			this.version = buffer.readUnsignedShort(-46298821) * 2104063671;
		}
	}

	// moves each value a step toward its target, never overshooting it
	static final void smoothStep(int base, int kml, int smoothSpeed2,
			byte smoothSpeed1) {
		// Each step is a part from TickCounter.ticks plus a part of the remaining gap scaled by
		// TimeScale.scale and divided by 1000. The above-target branch only sees the value after
		// the below-target branch has clamped it, so at most one branch moves each value per call.
		if (LocalPlayerState.cameraX * 437863053 < base) {
			LocalPlayerState.cameraX += (882469973 * TickCounter.ticks + -120700993 * TimeScale.scale
					* (base - 437863053 * LocalPlayerState.cameraX) / 1000) * -2059841467;
			if (LocalPlayerState.cameraX * 437863053 > base) {
				LocalPlayerState.cameraX = base * -2059841467;
			}
		}

		if (LocalPlayerState.cameraX * 437863053 > base) {
			LocalPlayerState.cameraX -= -2059841467
					* (882469973 * TickCounter.ticks + -120700993 * TimeScale.scale
							* (LocalPlayerState.cameraX * 437863053 - base) / 1000);
			if (LocalPlayerState.cameraX * 437863053 < base) {
				LocalPlayerState.cameraX = base * -2059841467;
			}
		}

		// The same easing as for cameraX, toward kml.
		if (OffsetState.cameraHeight * 733600801 < kml) {
			OffsetState.cameraHeight += -779311135
					* (882469973 * TickCounter.ticks + -120700993 * TimeScale.scale
							* (kml - OffsetState.cameraHeight * 733600801) / 1000);
			if (OffsetState.cameraHeight * 733600801 > kml) {
				OffsetState.cameraHeight = kml * -779311135;
			}
		}

		if (733600801 * OffsetState.cameraHeight > kml) {
			OffsetState.cameraHeight -= -779311135
					* (TickCounter.ticks * 882469973 + -120700993 * TimeScale.scale
							* (OffsetState.cameraHeight * 733600801 - kml) / 1000);
			if (OffsetState.cameraHeight * 733600801 < kml) {
				OffsetState.cameraHeight = -779311135 * kml;
			}
		}

		// The same easing again, toward smoothSpeed2.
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
	 * Width code 0 (STRING) pops the string stack and 2 (INTEGER) the int stack; any other code, or
	 * a null type, throws. The pointer is decremented before the read, so it marks the next free
	 * slot.
	 */
	static Object popValue(ValueType type, int check) {
		if (null == type) {
			throw new IllegalStateException("popValueOfType() failure - null baseVarType");
		} else {
			switch (type.width * 1402359519) {
			case 0:
				ScriptStack.stringStackSize -= -1304277979;
				return ScriptStack.stringStack[183300013 * ScriptStack.stringStackSize];
			case 2:
				StateToken.counter -= -587731325;
				return ScriptStack.intStack[StateToken.counter * 273043499];
			default:
				throw new IllegalStateException("popValueOfType() failure - unsupported type");
			}
		}
	}

	/** Locals of the running script; the callers' locals wait in frames. */
	static int[] intLocals;
	static String[] stringLocals;
	/**
	 * Caps gosub nesting at 50; a deeper call throws inside runScript.
	 */
	static ScriptFrame[] frames = new ScriptFrame[50];
	static int frameCount;
	/** Script arrays (ops 44 to 46). */
	static int[][] arrays = new int[5][];
	/**
	 * Missing keys read as 0 for ints (op 42) and as an empty string for strings (ops 47 and 49).
	 */
	static java.util.HashMap<Integer, Integer> varcInts = new java.util.HashMap<Integer, Integer>();
	static java.util.HashMap<Integer, String> varcStrings = new java.util.HashMap<Integer, String>();

	/**
	 * The pointer moves up before the store and the value goes one slot below it, mirroring
	 * popInt, so the pointer keeps marking the next free slot.
	 */
	static void pushInt(int value) {
		ScriptStack.intStack[(StateToken.counter -= 587731325) * 273043499 - 1] = value;
	}

	static int popInt() {
		return ScriptStack.intStack[(StateToken.counter -= -587731325) * 273043499];
	}

	static void pushString(String value) {
		ScriptStack.stringStack[(ScriptStack.stringStackSize -= 1304277979) * 183300013 - 1] = value;
		// Tells the client which slot was just written.
		client.onInterpreter_stringStackChanged(ScriptStack.stringStackSize * 183300013 - 1);
	}

	static String popString() {
		return ScriptStack.stringStack[(ScriptStack.stringStackSize -= -1304277979) * 183300013];
	}

	/**
	 * Runs the client script that event.args[0] names, with the other arguments as its first
	 * locals (Integers as ints, Strings as strings; -2147483645 and -2147483643 stand for the
	 * source component's id and child index, -2147483647 and -2147483646 for the event's x and
	 * y, -2147483642 for its drop target, -2147483640 and -2147483639 for its key code and
	 * character), until it returns; the source is the active component of both kinds
	 * (ComponentDefs, ComponentDefsClient). Opcodes below 100 are the
	 * interpreter's own; the others go to FriendEntry2.decode, with the dot flag from the
	 * instruction's operand. More than max(pauseCount, instructionCount) instructions (500000 when
	 * both are 0) end the run with an error.
	 */
	static void runScript(ScriptEvent event, int pauseCount, int instructionCount) {
		Object[] args = event.args;
		int scriptId = (Integer) args[0];
		// An unloadable script returns before any interpreter state is touched.
		Script script = Script.loadScript(scriptId);
		if (script == null) {
			return;
		}
		client.currentScript = script;
		ComponentDefs.current = ComponentDefsClient.current = event.source;
		// Both stack pointers and the frame count start from empty on every run.
		StateToken.counter = 0;
		ScriptStack.stringStackSize = 0;
		frameCount = 0;
		intLocals = new int[script.spareA];
		stringLocals = new String[script.spareB];
		int intCount = 0;
		int stringCount = 0;
		// Arguments that are neither Integer nor String are skipped. For args {id, 5, "a",
		// -2147483647}, intLocals starts {5, mouseX} and stringLocals starts {"a"}.
		for (int i = 1; i < args.length; ++i) {
			if (args[i] instanceof Integer) {
				int value = (Integer) args[i];
				if (value == -2147483645) {
					value = event.source == null ? -1 : event.source.id * -1038587213;
				} else if (value == -2147483643) {
					value = event.source == null ? -1 : event.source.childIndex * 9919479;
				} else if (value == -2147483647 || value == -2147483646) {
					value = value == -2147483647 ? event.mouseX : event.mouseY;
				} else if (value == -2147483642) {
					value = event.target;
				} else if (value == -2147483640 || value == -2147483639) {
					value = value == -2147483640 ? event.keyCode : event.keyChar;
				}
				intLocals[intCount++] = value;
			} else if (args[i] instanceof String) {
				stringLocals[stringCount++] = (String) args[i];
			}
		}
		// For (0, 0) the limit is 500000; for (100, -1) it is 100.
		int limit = Math.max(pauseCount, instructionCount);
		if (limit <= 0) {
			limit = 500000;
		}
		int[] instructions = script.instructions;
		int[] operands = script.intOperands;
		// The loop increments pc before each fetch, so it starts at -1. A jump adds its operand to
		// pc, so at pc 10 with operand 3 the next instruction run is 14.
		int pc = -1;
		int executed = 0;
		try {
			while (true) {
				// Every instruction counts toward the limit, including those handed to
				// FriendEntry2.decode.
				if (++executed > limit) {
					throw new RuntimeException("script limit");
				}
				int opcode = instructions[++pc];
				if (opcode >= 100) {
					// Any return other than 1 is treated as an unknown opcode.
					if (FriendEntry2.decode(opcode, script, operands[pc] == 1, (byte) 2) != 1) {
						throw new IllegalStateException("opcode " + opcode);
					}
					continue;
				}
				int operand = operands[pc];
				switch (opcode) {
				case 0:
					pushInt(operand);
					break;
				case 1:
					pushInt(VarpBits.varpData[operand]);
					break;
				case 2:
					VarpBits.varpData[operand] = popInt();
					break;
				case 3:
					pushString(script.stringOperands[pc]);
					break;
				case 6:
					pc += operand;
					break;
				case 7:
				case 8:
				case 9:
				case 10:
				case 31:
				case 32: {
					// Pops two ints; a is the one pushed first. Pushing 3 then 5 and running
					// opcode 9 tests 3 < 5, so the jump is taken.
					StateToken.counter -= -1175462650;
					int a = ScriptStack.intStack[StateToken.counter * 273043499];
					int b = ScriptStack.intStack[StateToken.counter * 273043499 + 1];
					boolean jump = opcode == 7 ? a != b : opcode == 8 ? a == b : opcode == 9 ? a < b : opcode == 10 ? a > b : opcode == 31 ? a <= b : a >= b;
					if (jump) {
						pc += operand;
					}
					break;
				}
				case 21:
					// A return with no saved frame ends the whole run.
					if (frameCount == 0) {
						return;
					}
					ScriptFrame frame = frames[--frameCount];
					// Clears the slot so the frame array holds no finished callers.
					frames[frameCount] = null;
					script = frame.script;
					instructions = script.instructions;
					operands = script.intOperands;
					// frame.pc is the gosub's own index, so the next increment resumes just after
					// the call.
					pc = frame.pc;
					intLocals = frame.intLocals;
					stringLocals = frame.stringLocals;
					client.currentScript = script;
					break;
				case 25:
					pushInt(VarpBits.getVarpValue(operand));
					break;
				case 27:
					VarpBits.setVarpBits(operand, popInt());
					break;
				case 33:
					pushInt(intLocals[operand]);
					break;
				case 34:
					intLocals[operand] = popInt();
					break;
				case 35:
					pushString(stringLocals[operand]);
					break;
				case 36:
					stringLocals[operand] = popString();
					break;
				case 37: {
					// Pops operand strings and joins them in push order. For "a", "b", "c" with
					// operand 3 it pushes "abc".
					ScriptStack.stringStackSize -= operand * -1304277979;
					int base = ScriptStack.stringStackSize * 183300013;
					StringBuilder joined = new StringBuilder();
					for (int i = 0; i < operand; ++i) {
						joined.append(ScriptStack.stringStack[base + i]);
					}
					pushString(joined.toString());
					break;
				}
				case 38:
					StateToken.counter -= -587731325;
					break;
				case 39:
					ScriptStack.stringStackSize -= -1304277979;
					break;
				case 40: {
					Script callee = Script.loadScript(operand);
					// Checked before anything is popped.
					if (callee == null || frameCount >= frames.length) {
						throw new IllegalStateException("gosub " + operand);
					}
					int[] calleeInts = new int[callee.spareA];
					String[] calleeStrings = new String[callee.spareB];
					int intArgs = callee.intArgumentSlots * -1341494055;
					int stringArgs = callee.stringArgumentSlots * 2092128287;
					// Arguments leave the stack in push order, so the first one pushed becomes
					// local 0 of the callee.
					StateToken.counter -= intArgs * -587731325;
					for (int i = 0; i < intArgs; ++i) {
						calleeInts[i] = ScriptStack.intStack[StateToken.counter * 273043499 + i];
					}
					ScriptStack.stringStackSize -= stringArgs * -1304277979;
					for (int i = 0; i < stringArgs; ++i) {
						calleeStrings[i] = ScriptStack.stringStack[ScriptStack.stringStackSize * 183300013 + i];
					}
					ScriptFrame caller = new ScriptFrame();
					caller.script = script;
					// The callee's locals are fresh arrays; the caller's are saved by reference
					// and restored on return.
					caller.pc = pc;
					caller.intLocals = intLocals;
					caller.stringLocals = stringLocals;
					frames[frameCount++] = caller;
					script = callee;
					instructions = script.instructions;
					operands = script.intOperands;
					pc = -1;
					intLocals = calleeInts;
					stringLocals = calleeStrings;
					client.currentScript = script;
					break;
				}
				case 42: {
					Integer value = varcInts.get(operand);
					pushInt(value == null ? 0 : value);
					break;
				}
				case 43:
					varcInts.put(operand, popInt());
					break;
				case 44: {
					int size = popInt();
					// Sizes from 0 to 5000 are allowed.
					if (size < 0 || size > 5000) {
						throw new RuntimeException("array size " + size);
					}
					int[] array = new int[size];
					// The low 16 bits of the operand pick the fill: 'i' fills with 0, anything
					// else with -1. The high bits pick the slot. For an operand of (2 << 16) | 'i'
					// and size 3, arrays[2] becomes {0, 0, 0}.
					int fill = (operand & 65535) == 'i' ? 0 : -1;
					for (int i = 0; i < size; ++i) {
						array[i] = fill;
					}
					arrays[operand >> 16] = array;
					break;
				}
				case 45: {
					int index = popInt();
					pushInt(arrays[operand][index]);
					break;
				}
				case 46: {
					// The value is on top, so the caller pushes the index first and the value
					// second.
					int value = popInt();
					int index = popInt();
					arrays[operand][index] = value;
					break;
				}
				case 47:
				case 49: {
					String value = varcStrings.get(operand);
					pushString(value == null ? "" : value);
					break;
				}
				case 48:
				case 50:
					varcStrings.put(operand, popString());
					break;
				case 60: {
					// A switch looks up the popped int in the operand's table and jumps by the
					// matching node's value. With no match, execution falls through to the next
					// instruction.
					BaseMusic node = script.entries[operand].findNodeByKey((long) popInt());
					if (node != null) {
						pc += ((MaskSprite) node).value;
					}
					break;
				}
				default:
					throw new IllegalStateException("opcode " + opcode);
				}
			}
		} catch (RuntimeException e) {
			// The report names the script that runScript was asked to run, and the pc within
			// whichever script was executing. The stacks and frames are emptied so the next run
			// starts clean.
			ErrorReporter.report("script " + scriptId + " pc " + pc, e, (byte) 0);
			StateToken.counter = 0;
			ScriptStack.stringStackSize = 0;
			frameCount = 0;
		}
	}
}
