/*
 * Describes a mask as one inclusive horizontal span per row: rowStarts[y] through rowStarts[y] +
 * rowWidths[y]. The contains methods test a point against the span for its row. The class also
 * hosts static helpers that do not touch the mask. sendSettings builds and enqueues a three-value
 * packet. copyBuffer copies entries out of ValueList.values. dispatchAction lowers script stack
 * counters by an amount chosen by opcode.
 */
package unnamed;

import net.runelite.rs.api.RSSpriteMask;

public class RowMask extends BaseDefinition implements RSSpriteMask
{
	/**
	 * Indexed with the same y as rowStarts, so it must be at least as long. A width of 0 still
	 * matches one x.
	 */
	public final int[] rowWidths;
	/**
	 * Its length sets the number of rows; any y at or past it is outside the mask.
	 */
	public final int[] rowStarts;
	/**
	 * Holds the constructor argument times a fixed multiplier, not the raw value; the same holds
	 * for originY.
	 */
	public final int originX;
	public final int originY;
	static final int DEFAULT_FLAG = 1;
	public static final int MODE_FLAG = 2;
	public static final int MODE_EXTRA = 8;
	public static final int SIZE_LIMIT = 1011;

	/**
	 * The y range is checked before any array access, so out-of-range rows give false rather than
	 * an index error. Example: start 3 and width 4 match x from 3 through 7, while x 8 fails.
	 */
	public boolean containsInRow(int x, int y) {
		return y < 0 || y >= this.rowStarts.length ? false : x >= this.rowStarts[y] && x <= this.rowStarts[y] + this.rowWidths[y];
	}

	/**
	 * Gives the same result as containsInRow, but each guard it reaches requires check above the
	 * threshold or it throws IllegalStateException. A negative y returns false before any guard,
	 * so check is not tested then.
	 */
	public boolean containsInRowChecked(int x, int y, int check) {
		try {
			if (y >= 0) {
				if(check > 154240138) {
					if(y < this.rowStarts.length) {
						if(check > 154240138) {
							if(x >= this.rowStarts[y]) {
								if(check > 154240138) {
									if(x <= this.rowStarts[y] + this.rowWidths[y]) {
										return true;
									}
								}
								else {
									throw new IllegalStateException();
								}
							}
						}
						else {
							throw new IllegalStateException();
						}
					}
				}
				else {
					throw new IllegalStateException();
				}
			}

			return false;
		} catch (RuntimeException e) {
			throw ExceptionTrace.wrap(e, new StringBuilder().append("kp.c(").append(')').toString());
		}
	}

	/**
	 * Returns the same result as containsInRow for every input.
	 */
	public boolean containsInRowAlt(int x, int y) {
		return y < 0 || y >= this.rowStarts.length ? false : x >= this.rowStarts[y] && x <= this.rowStarts[y] + this.rowWidths[y];
	}

	/**
	 * The payload is written as one byte followed by two shorts, and that order is the packet
	 * layout. The packet is built with the packet writer's own cipher before it is queued on that
	 * writer.
	 */
	static void sendSettings(int check) {
		try {
			Packet2 packet = PacketFactory.createPacket(ClientPacket.PACKET_103, client.packetWriter.isaacCipher, 870680813);
			packet.buffer.writeByte(HttpVerb.getSizeMode(979784786), -2087466098);
			packet.buffer.writeShort(Script.loadedCount * 1079051883, -812339183);
			packet.buffer.writeShort(765680333 * ClientConstants.activeMode, -83132791);
			client.packetWriter.enqueue(packet, (byte)-46);
		} catch (RuntimeException e) {
			throw ExceptionTrace.wrap(e, new StringBuilder().append("kp.gl(").append(')').toString());
		}
	}

	/**
	 * The arrays are stored without copying, so later changes to the caller's arrays show up in
	 * the mask.
	 */
	RowMask(int originX, int originY, int[] rowWidths, int[] rowStarts, int extra) {
		this.originX = originX * -1906395743;
		this.originY = originY * -687164285;
		this.rowWidths = rowWidths;
		this.rowStarts = rowStarts;
	}

	/**
	 * The result length is ValueList.count times a fixed multiplier. Each element is copied from
	 * ValueList.values, and b must exceed 8 or the first iteration throws. With a length of 0, no
	 * copy runs and b is never tested. A negative length, or a source shorter than the result,
	 * raises a runtime exception that is wrapped below.
	 */
	public static int[] copyBuffer(byte b) {
		try {
			int[] values = new int[ValueList.count * 2113543409];

			for (int index = 0; index < ValueList.count * 2113543409; ++index) {
				if(b > 8) {
					values[index] = ValueList.values[index];
				}
				else {
					throw new IllegalStateException();
				}
			}

			return values;
		} catch (RuntimeException e) {
			throw ExceptionTrace.wrap(e, new StringBuilder().append("kp.y(").append(')').toString());
		}
	}

	// Adjusts the stack sizes for the given opcode; returns 2 for opcodes not handled here.
	public static int dispatchAction(int opcode, Script script, boolean flag, int token) {
		try {
			// Opcode 7000 is handled before the token test, so it returns 1 whatever the token is.
			// Every other opcode needs the exact token or throws.
			if (opcode == 7000) {
				StateToken.counter -= 1356310671;
				return 1;
			}
			if (token != -1051989669) {
				throw new IllegalStateException();
			}
			// Handled opcodes fall into groups by the amount subtracted from StateToken.counter,
			// with four distinct amounts in use.
			if (opcode == 7005) {
				StateToken.counter -= 1356310671;
				return 1;
			} else if (7010 == opcode) {
				StateToken.counter -= 1356310671;
				return 1;
			} else if (7015 == opcode) {
				StateToken.counter -= 1356310671;
				return 1;
			} else if (7020 == opcode) {
				StateToken.counter -= 1356310671;
				return 1;
			} else if (7025 == opcode) {
				StateToken.counter -= 1356310671;
				return 1;
			} else if (7030 == opcode) {
				StateToken.counter -= 1356310671;
				return 1;
			} else if (7035 == opcode) {
				StateToken.counter -= 1356310671;
				return 1;
			} else if (7001 == opcode) {
				StateToken.counter -= -1763193975;
				return 1;
			} else if (7002 == opcode) {
				StateToken.counter -= -1763193975;
				return 1;
			} else if (7011 == opcode) {
				StateToken.counter -= -1763193975;
				return 1;
			} else if (7012 == opcode) {
				StateToken.counter -= -1763193975;
				return 1;
			} else if (7021 == opcode) {
				StateToken.counter -= -1763193975;
				return 1;
			} else if (7022 == opcode) {
				StateToken.counter -= -1763193975;
				return 1;
			} else if (7003 == opcode) {
				StateToken.counter -= -1175462650;
				return 1;
			} else if (7013 == opcode) {
				StateToken.counter -= -1175462650;
				return 1;
			} else if (7023 == opcode) {
				StateToken.counter -= -1175462650;
				return 1;
			} else if (7006 == opcode) {
				StateToken.counter -= -1175462650;
				return 1;
			} else if (7007 == opcode) {
				StateToken.counter -= -1175462650;
				return 1;
			} else if (7016 == opcode) {
				StateToken.counter -= -1175462650;
				return 1;
			} else if (7017 == opcode) {
				StateToken.counter -= -1175462650;
				return 1;
			} else if (7026 == opcode) {
				StateToken.counter -= -1175462650;
				return 1;
			} else if (7027 == opcode) {
				StateToken.counter -= -1175462650;
				return 1;
			} else if (7008 == opcode) {
				StateToken.counter -= -587731325;
				return 1;
			} else if (7018 == opcode) {
				StateToken.counter -= -587731325;
				return 1;
			} else if (7028 == opcode) {
				StateToken.counter -= -587731325;
				return 1;
			} else if (7031 == opcode) {
				// Opcodes 7031 and 7032 also reduce the string stack size.
				ScriptStack.stringStackSize -= -1304277979;
				StateToken.counter -= -587731325;
				return 1;
			} else if (7032 == opcode) {
				ScriptStack.stringStackSize -= -1304277979;
				StateToken.counter -= -587731325;
				return 1;
			} else if (opcode == 7033) {
				// 7033 reduces only the string stack and leaves the counter alone.
				ScriptStack.stringStackSize -= -1304277979;
				return 1;
			} else if (7036 == opcode) {
				StateToken.counter -= -1175462650;
				return 1;
			} else if (7037 == opcode) {
				StateToken.counter -= -1175462650;
				return 1;
			} else if (opcode == 7038) {
				StateToken.counter -= -587731325;
				return 1;
			} else {
				// Opcodes 7004, 7009 and so on in steps of five up to 7039 share one decrement.
				// Any other opcode returns 2 with no state changed; for example, 7040 with the
				// right token gives 2.
				if (opcode != 7004) {
					if (opcode != 7009) {
						if (7014 != opcode) {
							if (opcode != 7019) {
								if (opcode != 7024) {
									if (7029 != opcode) {
										if (7034 != opcode) {
											if (7039 != opcode) {
												return 2;
											}

											StateToken.counter -= -587731325;
											return 1;
										}

										StateToken.counter -= -587731325;
										return 1;
									}

									StateToken.counter -= -587731325;
									return 1;
								}

								StateToken.counter -= -587731325;
								return 1;
							}

							StateToken.counter -= -587731325;
							return 1;
						}

						StateToken.counter -= -587731325;
						return 1;
					}

					StateToken.counter -= -587731325;
					return 1;
				}

				StateToken.counter -= -587731325;
				return 1;
			}
		} catch (RuntimeException e) {
			throw ExceptionTrace.wrap(e, new StringBuilder().append("kp.aw(").append(')').toString());
		}
	}
}
