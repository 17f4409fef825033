/*
 * Holds an optional title with two byte attributes that are read from a ByteBuffer2 and copied
 * onto a Channel, plus static helpers for login-screen input and scene tag lookups. Each of the
 * four read methods reads a nullable string. Only when that string is non-null does it skip
 * padding and read colour and then shade. Each of the four channel methods copies the title and,
 * only for a non-null title, stores colour into channel.shade and shade into channel.counter.
 * handleMovement drains key events and then tests pointer hit boxes, while computeHitData fills a
 * spawn node from a tag lookup chosen by its count.
 */
package unnamed;

public class MenuEntry extends EventBase {
	byte colour;
	final MenuHost host;
	byte shade;
	String title;
	static final int DEFAULT_SIZE = 10;
	public static int counter;

	/**
	 * All queued key events are drained first, so a key that resets world selection returns before
	 * any pointer test runs. Pointer handling then runs only when the pointer state is 1, or 4
	 * while AnimationFrames is not initialized. It checks four rows of two hit boxes, a reset box,
	 * a pending selection and two scroll zones, and acts on the first match.
	 */
	static void handleMovement(CacheFileName file, short s) {
		// drain queued key events before handling the pointer
		while (KeyQueue.next((byte) -93)) {
			// Key 13 resets world selection and abandons both the rest of the queue and the
			// pointer handling.
			if (13 == KeyState.keyCode * 208157847) {
				RegionTiles.resetWorldSelection((byte) -21);
				return;
			}

			if (96 == KeyState.keyCode * 208157847) {
				// Keyboard scrolling moves the offset by one scaled step and is clamped at 0 below
				// and at scrollLimit above. Each direction acts only while its sprite is loaded.
				if (-1875553221 * LoginState.scrollOffset > 0 && SpriteLoader.spriteCache != null) {
					LoginState.scrollOffset -= 1942906099;
				}
				continue;
			}

			if (97 == 208157847 * KeyState.keyCode && LoginState.scrollOffset * -1875553221 < 374883871 * LoginState.scrollLimit && TargetCache.target != null) {
				LoginState.scrollOffset += 1942906099;
			}
		}

		if (1415111361 * PointerState.x == 1 || (!AnimationFrames.initialized && 1415111361 * PointerState.x == 4)) {
			// Each row has a box at topY..topY+14 and a taller box at topY+15..topY+80, both at x
			// 4..18. With a zero offset, row 0 spans y 280..360, so a pointer at y 300 picks
			// drawSlot(0, 1).
			int topY = LoginState.loginBoxX * -368109383 + 280;
			if (PointerState.pointerY * -1792808507 >= topY && PointerState.pointerY * -1792808507 <= topY + 14 && 1987452137 * PointerState.pointerX >= 4 && 1987452137 * PointerState.pointerX <= 18) {
				HudRenderer.drawSlot(0, 0, 1131201261);
				return;
			} else if (-1792808507 * PointerState.pointerY >= topY + 15 && PointerState.pointerY * -1792808507 <= topY + 80 && PointerState.pointerX * 1987452137 >= 4 && 1987452137 * PointerState.pointerX <= 18) {
				HudRenderer.drawSlot(0, 1, 1703380019);
				return;
			}

			// Rows start 110 pixels apart, at 280, 390, 500 and 610 plus the login box offset.
			topY = 390 + LoginState.loginBoxX * -368109383;
			if (-1792808507 * PointerState.pointerY >= topY && PointerState.pointerY * -1792808507 <= topY + 14 && 1987452137 * PointerState.pointerX >= 4 && 1987452137 * PointerState.pointerX <= 18) {
				HudRenderer.drawSlot(1, 0, 1497154437);
				return;
			} else if (-1792808507 * PointerState.pointerY >= topY + 15 && PointerState.pointerY * -1792808507 <= topY + 80 && PointerState.pointerX * 1987452137 >= 4 && PointerState.pointerX * 1987452137 <= 18) {
				HudRenderer.drawSlot(1, 1, 986184257);
				return;
			}

			topY = LoginState.loginBoxX * -368109383 + 500;
			if (-1792808507 * PointerState.pointerY >= topY && -1792808507 * PointerState.pointerY <= topY + 14 && 1987452137 * PointerState.pointerX >= 4 && 1987452137 * PointerState.pointerX <= 18) {
				HudRenderer.drawSlot(2, 0, 1525702715);
				return;
			} else if (-1792808507 * PointerState.pointerY >= topY + 15 && -1792808507 * PointerState.pointerY <= topY + 80 && 1987452137 * PointerState.pointerX >= 4 && 1987452137 * PointerState.pointerX <= 18) {
				HudRenderer.drawSlot(2, 1, 1983805632);
				return;
			}

			topY = 610 + -368109383 * LoginState.loginBoxX;
			if (PointerState.pointerY * -1792808507 >= topY && -1792808507 * PointerState.pointerY <= topY + 14 && PointerState.pointerX * 1987452137 >= 4 && PointerState.pointerX * 1987452137 <= 18) {
				HudRenderer.drawSlot(3, 0, 1124750985);
				return;
			} else if (PointerState.pointerY * -1792808507 >= topY + 15 && -1792808507 * PointerState.pointerY <= topY + 80 && PointerState.pointerX * 1987452137 >= 4 && PointerState.pointerX * 1987452137 <= 18) {
				HudRenderer.drawSlot(3, 1, 1753892131);
				return;
			} else if (-1792808507 * PointerState.pointerY >= 708 + -368109383 * LoginState.loginBoxX && PointerState.pointerX * 1987452137 >= 4 && PointerState.pointerY * -1792808507 <= 708 + -368109383 * LoginState.loginBoxX + 50 && PointerState.pointerX * 1987452137 <= 20) {
				RegionTiles.resetWorldSelection((byte) 76);
				return;
			}

			// A pending index takes precedence over the scroll zones: its bucket is encoded and
			// the selection is reset.
			if (306108477 * LoginState.pendingIndex != -1) {
				CharEncoder.encodeKey(KeyedEntry.buckets[LoginState.pendingIndex * 306108477], 2088664135);
				RegionTiles.resetWorldSelection((byte) -11);
			} else {
				// Pointer scrolling uses a 100-pixel-wide column centred on half the active mode
				// value. The up zone runs from y 0 to the sprite cache height. The down zone runs
				// from the target width plus 5 above the loaded-count value down to that value.
				if (LoginState.scrollOffset * -1875553221 > 0 && null != SpriteLoader.spriteCache && PointerState.pointerY * -1792808507 >= 0 && -1792808507 * PointerState.pointerY <= SpriteLoader.spriteCache.height && 1987452137 * PointerState.pointerX >= ClientConstants.activeMode * 765680333 / 2 - 50 && 1987452137 * PointerState.pointerX <= 765680333 * ClientConstants.activeMode / 2 + 50) {
					LoginState.scrollOffset -= 1942906099;
				}

				if (LoginState.scrollOffset * -1875553221 < LoginState.scrollLimit * 374883871 && null != TargetCache.target && PointerState.pointerY * -1792808507 >= 1079051883 * Script.loadedCount - TargetCache.target.width - 5 && PointerState.pointerY * -1792808507 <= 1079051883 * Script.loadedCount && PointerState.pointerX * 1987452137 >= ClientConstants.activeMode * 765680333 / 2 - 50 && PointerState.pointerX * 1987452137 <= 50 + 765680333 * ClientConstants.activeMode / 2) {
					LoginState.scrollOffset += 1942906099;
				}
			}
		}
	}

	@Override
	void decode(ByteBuffer2 buffer, int mode) {
		// When the string is null, nothing else is read and colour and shade keep their previous
		// values.
		this.title = buffer.readNullableString(-699793304);
		if (null != this.title) {
			buffer.skipPadding(51790220);
			this.colour = buffer.readByte((byte) -115);
			this.shade = buffer.readByte((byte) -2);
		}
	}

	@Override
	void apply(Channel channel, int mode) {
		// Colour is stored into channel.shade and shade into channel.counter; a null title leaves
		// both of those channel fields unchanged.
		channel.title = this.title;
		if (null != this.title) {
			channel.shade = this.colour;
			channel.counter = this.shade;
		}
	}

	@Override
	void readData(ByteBuffer2 buffer) {
		// Reads the same layout as decode: a nullable title, then padding and two bytes only when
		// the title is present.
		this.title = buffer.readNullableString(-1910908034);
		if (null != this.title) {
			buffer.skipPadding(172658830);
			this.colour = buffer.readByte((byte) -13);
			this.shade = buffer.readByte((byte) -121);
		}
	}

	@Override
	void readFrom(ByteBuffer2 buffer) {
		this.title = buffer.readNullableString(-1062104177);
		if (null != this.title) {
			buffer.skipPadding(972658859);
			this.colour = buffer.readByte((byte) -124);
			this.shade = buffer.readByte((byte) -68);
		}
	}

	@Override
	void readAlt(ByteBuffer2 buffer) {
		this.title = buffer.readNullableString(-1947887650);
		if (null != this.title) {
			buffer.skipPadding(-343928837);
			this.colour = buffer.readByte((byte) -84);
			this.shade = buffer.readByte((byte) -48);
		}
	}

	@Override
	void applyLast(Channel channel) {
		// Performs the same copy as apply, with the same field pairing and the same skip on a null
		// title.
		channel.title = this.title;
		if (null != this.title) {
			channel.shade = this.colour;
			channel.counter = this.shade;
		}
	}

	@Override
	void applyAll(Channel channel) {
		channel.title = this.title;
		if (null != this.title) {
			channel.shade = this.colour;
			channel.counter = this.shade;
		}
	}

	@Override
	void execute(Channel channel) {
		channel.title = this.title;
		if (null != this.title) {
			channel.shade = this.colour;
			channel.counter = this.shade;
		}
	}

	MenuEntry(MenuHost host) {
		this.host = host;
	}

	/**
	 * Clears Bucket.pending before popping and returning the next operand from ScriptStack.
	 */
	static Bucket createDefault(int guard) {
		Bucket.pending = 0;
		return ScriptStack.popOperand((byte) -105);
	}

	static final void computeHitData(PendingSpawnNode node, int guard) {
		// These defaults leave height -1, rotation 0 and level 0 when count is outside 0..3 or the
		// lookup returns tag 0.
		long hash = 0L;
		int h = -1;
		int layerFlags = 0;
		int level = 0;
		// Count values 0 to 3 select the boundary object, layer B, game object or floor decoration
		// tag at the node's category, y and x.
		if (0 == node.count * -1648453221) {
			hash = Constants.sharedCache.getBoundaryObjectTag(node.category * -1077280707, node.y * -1684914079, node.x * 841494057);
		}

		if (-1648453221 * node.count == 1) {
			hash = Constants.sharedCache.readLayerB(node.category * -1077280707, -1684914079 * node.y, node.x * 841494057);
		}

		if (node.count * -1648453221 == 2) {
			hash = Constants.sharedCache.getGameObjectTag(-1077280707 * node.category, node.y * -1684914079, node.x * 841494057);
		}

		if (node.count * -1648453221 == 3) {
			hash = Constants.sharedCache.getFloorDecorationTag(-1077280707 * node.category, node.y * -1684914079, node.x * 841494057);
		}

		if (0L != hash) {
			// low 5 bits and bits 6-7 of the packed flags
			int pack = Constants.sharedCache.getObjectFlags(-1077280707 * node.category, -1684914079 * node.y, 841494057 * node.x, hash);
			// For example, flags 211 give layerFlags 19 (211 & 31) and level 3 (211 >> 6 & 3). The
			// height comes from the tag itself via Resampler.unpackHigh.
			h = Resampler.unpackHigh(hash);
			layerFlags = pack & 31;
			level = pack >> 6 & 3;
		}

		node.height = h * 333545529;
		node.rotation = -334279291 * layerFlags;
		node.level = -1444464691 * level;
	}
}
