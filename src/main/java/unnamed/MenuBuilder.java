package unnamed;

/**
 * Runs the chosen menu entry (ColorUtils.drawWidget hands over the pending action). Targets in the
 * scene are walked to first: the route comes from PathFinder.findPathWide with a RouteStrategy and
 * goes out as the move packet. Then the entry's packet is sent.
 */
public class MenuBuilder {
	/** Turn points of one move packet at most. */
	static final int MAX_WAYPOINTS = 25;
	/** Coord.handleMenuAction's player option numbers for the player menu options 0..2 (opcodes 44..46). */
	static final int[] PLAYER_OPTIONS = {1, 4, 6};

	/** Item chosen with "Use" (its widget and slot are ColorLookup.selectedItemWidgetId and ItemDefinitions.selectedSlot). */
	static int selectedItemId;
	/** Spell widget chosen for casting (opcode 25) and its child index, -1 for the widget itself. */
	static int selectedSpellWidget;
	static int selectedSpellChild;

	/**
	 * Runs the entry with the given action ids at the click (x, y): opcode 23 walks to the tile
	 * under (param0, param1) of the viewport; scene entries walk to their target, then send it; a
	 * widget op also runs the widget's op listener, a continue notes the widget (client.continueWidget),
	 * a world-map element's action centres the map on the element (area identifier, tile param0, param1).
	 */
	static final void insertEntry(int param0, int param1, int opcode, int identifier, String option, String target, int x, int y, byte guard) {
		if (opcode == 38) {
			EntityDef def = ItemDefinitions.get(identifier, (byte) -53);
			client.itemSelectionState = -207808897;
			client.isSpellSelected = false;
			client.selectedItemName = AnimationFrames.colorTag(16748608, 0) + def.name;
			selectedItemId = identifier;
			ColorLookup.selectedItemWidgetId = -1171334333 * param1;
			ItemDefinitions.selectedSlot = -1378325687 * param0;
			return;
		}
		if (opcode == 25) {
			ScriptState2 widget = widgetAt(param1, param0);
			if (widget != null) {
				client.itemSelectionState = 0;
				client.isSpellSelected = true;
				client.selectedSpellActionName = WorldMapIconElement.getDisplayName(widget, 0);
				client.selectedSpellName = AnimationFrames.colorTag(65280, 0) + widget.targetName;
				NumberParser.spellTargetFlags = 2126863055 * WorldMapId.getLevelBits(ComponentDefs.getFlags(widget, 1998673549), 0);
				selectedSpellWidget = param1;
				selectedSpellChild = param0;
			}
			return;
		}
		int baseX = -140156033 * CameraOffset.baseX;
		int baseY = -794445137 * WorldMapLabelSize.sequence;
		if (opcode == 23) {
			long tile = tileAt(param0, param1);
			if (tile != -1L) {
				walkTo((int) (tile >> 16), (int) (tile & 65535L));
			}
		} else if (opcode >= 1 && opcode <= 6 || opcode == 1001 || opcode >= 16 && opcode <= 22) {
			walkTo(param0, param1);
			sendAction(opcode, identifier, baseX + param0, baseY + param1);
		} else if (opcode >= 7 && opcode <= 15 || opcode >= 44 && opcode <= 46) {
			Actor actor = opcode >= 14 ? client.players[identifier] : client.npcs[identifier];
			if (actor != null) {
				walkTo(actor.pathX[0], actor.pathY[0]);
				if (opcode >= 44) {
					Player player = (Player) actor;
					Coord.handleMenuAction(PLAYER_OPTIONS[opcode - 44], player.username.getName(0), 1586830806);
				} else {
					sendAction(opcode, identifier, 0, 0);
				}
			}
		} else if (opcode >= 1002 && opcode <= 1004) {
			sendAction(opcode, identifier, baseX + param0, baseY + param1);
		} else if (opcode == 30) {
			client.continueWidget = widgetAt(param1, param0);
			KeyedEntry.sendDialogResponse(param1, param0, 0);
		} else if (opcode == WorldMapManager.ELEMENT_ACTION) {
			ServerPacketType.spawnObjectAtPlayer(identifier, new Coord(0, param0, param1), false, 0);
		} else if (opcode != 1006) {
			if (opcode == 57 || opcode == 1007) {
				InterfaceEvents.queue(widgetAt(param1, param0), ScriptState2.OP);
			}
			sendAction(opcode, identifier, param0, param1);
		}
		client.itemSelectionState = 0;
		client.isSpellSelected = false;
	}

	/** The widget with the given id, or its child when child is 0 or more (null when not there). */
	static ScriptState2 widgetAt(int id, int child) {
		ScriptState2 widget = SettingEntry.getCachedEntry(id, 0);
		if (widget != null && child >= 0) {
			return widget.children != null && child < widget.children.length ? widget.children[child] : null;
		}
		return widget;
	}

	/**
	 * The menu action packet (PACKET_106: short opcode, short identifier, short a, int b); for the
	 * use and cast entries PACKET_7: the same, then the chosen item's widget and slot or the
	 * spell's widget and child index.
	 */
	static void sendAction(int opcode, int identifier, int a, int b) {
		boolean spell = opcode == 2 || opcode == 8 || opcode == 15 || opcode == 17 || opcode == 32 || opcode == 58;
		boolean chosen = spell || opcode == 1 || opcode == 7 || opcode == 14 || opcode == 16 || opcode == 31;
		Packet2 packet = PacketFactory.createPacket(chosen ? ClientPacket.PACKET_7 : ClientPacket.PACKET_106, client.packetWriter.isaacCipher, 870680813);
		packet.buffer.writeShort(opcode, 0);
		packet.buffer.writeShort(identifier, 0);
		packet.buffer.writeShort(a, 0);
		packet.buffer.writeInt(b, 0);
		if (chosen) {
			packet.buffer.writeInt(spell ? selectedSpellWidget : -2136536725 * ColorLookup.selectedItemWidgetId, 0);
			packet.buffer.writeShort(spell ? selectedSpellChild : -2102626567 * ItemDefinitions.selectedSlot, 0);
		}
		client.packetWriter.enqueue(packet, (byte) 0);
	}

	/**
	 * The scene tile whose floor covers the viewport point (x, y) as the last frame drew it
	 * (ScreenUtil.projectToScreen of its corners), the nearest to the camera where several do;
	 * packed tileX << 16 | tileY, or -1 for none.
	 */
	static long tileAt(int x, int y) {
		int cameraX = 437863053 * LocalPlayerState.cameraX >> 7;
		int cameraY = 1330507417 * MapRegion.counter >> 7;
		long best = -1L;
		int bestDistance = Integer.MAX_VALUE;
		int[] sx = new int[4];
		int[] sy = new int[4];
		for (int tileX = Math.max(1, cameraX - 30); tileX < Math.min(101, cameraX + 30); ++tileX) {
			for (int tileY = Math.max(1, cameraY - 30); tileY < Math.min(101, cameraY + 30); ++tileY) {
				boolean seen = true;
				for (int corner = 0; corner < 4; ++corner) {
					ScreenUtil.projectToScreen(tileX + (corner == 1 || corner == 2 ? 1 : 0) << 7, tileY + (corner >= 2 ? 1 : 0) << 7, 0, 1006702924);
					sx[corner] = 1110096171 * client.screenX;
					sy[corner] = -1835185617 * client.screenY;
					seen &= sx[corner] != -1;
				}
				int distance = (tileX - cameraX) * (tileX - cameraX) + (tileY - cameraY) * (tileY - cameraY);
				if (seen && distance < bestDistance && (inTriangle(x, y, sx[0], sy[0], sx[1], sy[1], sx[2], sy[2]) || inTriangle(x, y, sx[0], sy[0], sx[2], sy[2], sx[3], sy[3]))) {
					best = (long) tileX << 16 | tileY;
					bestDistance = distance;
				}
			}
		}
		return best;
	}

	static boolean inTriangle(int x, int y, int x0, int y0, int x1, int y1, int x2, int y2) {
		long a = (long) (x1 - x0) * (y - y0) - (long) (y1 - y0) * (x - x0);
		long b = (long) (x2 - x1) * (y - y1) - (long) (y2 - y1) * (x - x1);
		long c = (long) (x0 - x2) * (y - y2) - (long) (y0 - y2) * (x - x2);
		return a >= 0 && b >= 0 && c >= 0 || a <= 0 && b <= 0 && c <= 0;
	}

	/**
	 * Routes the local player from its tile to scene tile (tileX, tileY), or to the reached tile
	 * nearest to it within 10 tiles when it cannot be reached, and sends the route's turn points
	 * as the move packet (PACKET_16: a size byte, then per point short x, short y in world tiles,
	 * the last one the destination, which the minimap flags). False when no route is found.
	 */
	static boolean walkTo(int tileX, int tileY) {
		Player local = ClientState.localPlayer;
		if (local == null) {
			return false;
		}
		int startX = local.pathX[0];
		int startY = local.pathY[0];
		for (int[] column : PathFinder.directions) {
			java.util.Arrays.fill(column, 0);
		}
		RouteStrategy strategy = new RouteStrategy();
		strategy.clipFlags = 347271631 * tileX;
		strategy.blockedFlags = -1205783603 * tileY;
		int originX = startX - PathFinder.MAP_SIZE / 2;
		int originY = startY - PathFinder.MAP_SIZE / 2;
		int endX;
		int endY;
		if (PathFinder.findPathWide(startX, startY, 1, strategy, client.collisionMaps[85190489 * SceneState.counter])) {
			endX = -1258310083 * PathFinder.destX;
			endY = -1016903311 * Entry.destY;
		} else {
			endX = -1;
			endY = -1;
			int best = Integer.MAX_VALUE;
			for (int x = tileX - 10; x <= tileX + 10; ++x) {
				for (int y = tileY - 10; y <= tileY + 10; ++y) {
					int wx = x - originX;
					int wy = y - originY;
					if (wx >= 0 && wy >= 0 && wx < PathFinder.MAP_SIZE && wy < PathFinder.MAP_SIZE && PathFinder.directions[wx][wy] != 0) {
						int score = ((x - tileX) * (x - tileX) + (y - tileY) * (y - tileY)) * 10000 + PathFinder.costs[wx][wy];
						if (score < best) {
							best = score;
							endX = x;
							endY = y;
						}
					}
				}
			}
			if (endX == -1) {
				return false;
			}
		}
		// Back from the end to the start; a tile where the step direction changes is a turn point.
		int count = 0;
		int x = endX;
		int y = endY;
		int last = -1;
		while (x != startX || y != startY) {
			int direction = PathFinder.directions[x - originX][y - originY];
			if (direction != last) {
				PathFinder.queueX[count] = x;
				PathFinder.queueY[count++] = y;
				last = direction;
			}
			if ((direction & 2) != 0) {
				++x;
			} else if ((direction & 8) != 0) {
				--x;
			}
			if ((direction & 1) != 0) {
				++y;
			} else if ((direction & 4) != 0) {
				--y;
			}
		}
		if (count == 0) {
			return true;
		}
		int points = Math.min(count, MAX_WAYPOINTS);
		Packet2 packet = PacketFactory.createPacket(ClientPacket.PACKET_16, client.packetWriter.isaacCipher, 870680813);
		packet.buffer.writeByte(points * 4, 0);
		for (int i = count - 1; i >= count - points; --i) {
			packet.buffer.writeShort(-140156033 * CameraOffset.baseX + PathFinder.queueX[i], 0);
			packet.buffer.writeShort(-794445137 * WorldMapLabelSize.sequence + PathFinder.queueY[i], 0);
		}
		client.packetWriter.enqueue(packet, (byte) 0);
		client.destinationX = 1905096279 * PathFinder.queueX[count - points];
		client.destinationY = 645824585 * PathFinder.queueY[count - points];
		return true;
	}
}
