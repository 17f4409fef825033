package unnamed;

import java.io.IOException;

/**
 * The client's read loop of the game connection, run once per client
 * cycle while the game state is 25 (loading the region) or 30 (logged in). Each packet is an
 * ISAAC-keyed opcode, a size when ServerPacketType gives -1 (byte) or -2 (short), and the body,
 * which goes into client.packetWriter.packetBuffer and is handed to the code that reads it.
 *
 * Wired: 0 region rebuild and 66 the same from chunk templates (here, then
 * ArchiveDiskWorker.loadMapRegion in state 25), 10 player
 * update (PlayerSync.updatePlayersV2), 20 NPC update (bit part here, masks in
 * Archive.readActorUpdates), 3 and 14 zone updates of the kinds with that body length, 6 zone base,
 * 22 zone batch (WorldMapSpriteGrid.applyMapUpdate), 24 open root interface; 2 and 5 varp
 * (VarpBits), 7 message (ChatBox.addMessage), 4 sound effect (SoundSystem.queueSoundEffect), 26
 * music (OffsetState.setValue: played and kept for a restart), 18 skill, 35 run energy, 25 weight (client fields), 39 logout
 * (DefaultsGroup.handleForceDisconnect); 23 friends list (FriendsList.read) and 30 ignore list
 * (IgnoreList.readEntriesVersioned) on Player.settings, 46 channel and 12 channel update (the
 * EventBase records on client.channels; channel 0 is the friends chat), each list change followed by
 * TextProperty.flushListeners; 49 open and 15 close a sub-interface (client.interfaceParents), 60
 * a component's text, 9 the hint arrow; 37 and 62 inventory updates (the
 * slots of an inventory widget). Every other packet is read and skipped.
 */
public class ServerPacketReader {

	/** Set on login: the next rebuild carries the local player's initial position bits. */
	static boolean initialSync;

	/** ServerPacketType by opcode. */
	static ServerPacketType[] byOpcode;

	/** Packets handled per cycle at most, so that a burst cannot stall the frame. */
	static final int PACKETS_PER_CYCLE = 100;

	/**
	 * The group of an interface (the root or a sub-interface) opened before its components were
	 * loaded (they come from the disk or the server a few cycles later), -1 for none: the packets
	 * after it, which may address them, wait until they are.
	 */
	static int awaitedGroup = -1;

	static void process() {
		int state = client.gameState * 1269137329;
		ServerPacketWriter writer = client.packetWriter;
		if (state != 25 && state != 30 || writer == null || writer.connectionOrNull((short) 0) == null) {
			return;
		}

		try {
			for (int count = 0; count < PACKETS_PER_CYCLE && awaitedGroupLoaded() && readPacket(writer); count++) {
			}

			if (client.gameState * 1269137329 == 25) {
				ArchiveDiskWorker.loadMapRegion(1647897346);
			} else {
				Script.flushPending(false, 302270289);
			}

			if (client.packetWriter.connectionOrNull((short) 0) != null) {
				client.packetWriter.flushPackets(885234902);
			}
		} catch (IOException e) {
			MouseRecorder.resetAfterLogout((byte) 1);
		} catch (RuntimeException e) {
			ServerPacketType last = client.packetWriter.lastServerPacket;
			ErrorReporter.report("packet " + (last == null ? -1 : last.opcode * 1936739439), e, (byte) 0);
			MouseRecorder.resetAfterLogout((byte) 1);
		}
	}

	/**
	 * Reads and handles one packet when all of it has arrived; false when it has not (the opcode
	 * and size read so far are kept in the writer for the next call).
	 */
	static boolean readPacket(ServerPacketWriter writer) throws IOException {
		SocketStream stream = writer.connectionOrNull((short) 0);
		if (stream == null) {
			return false;
		}

		BitPacketBuffer buffer = writer.packetBuffer;
		if (writer.serverPacket == null) {
			if (!stream.isReadable(1)) {
				return false;
			}
			stream.readInto(buffer.payload, 0, 1, 0);
			buffer.offset = 0;
			if (buffer.hasMoreBitsJ(1961058583)) {
				stream.readInto(buffer.payload, 1, 1, 0);
			}
			int opcode = buffer.readSmartChecked(654014720);
			if (byOpcode == null) {
				ServerPacketType[] types = ServerPacketType.values();
				byOpcode = new ServerPacketType[types.length];
				for (ServerPacketType type : types) {
					byOpcode[type.opcode * 1936739439] = type;
				}
			}
			if (opcode >= byOpcode.length || byOpcode[opcode] == null) {
				throw new IOException("opcode " + opcode);
			}
			writer.serverPacket = byOpcode[opcode];
			writer.size = writer.serverPacket.length * 615071029;
		}

		if (writer.size == -1) {
			if (!stream.isReadable(1)) {
				return false;
			}
			stream.readInto(buffer.payload, 0, 1, 0);
			writer.size = buffer.payload[0] & 255;
		} else if (writer.size == -2) {
			if (!stream.isReadable(2)) {
				return false;
			}
			stream.readInto(buffer.payload, 0, 2, 0);
			writer.size = ((buffer.payload[0] & 255) << 8) + (buffer.payload[1] & 255);
		}

		if (!stream.isReadable(writer.size)) {
			return false;
		}
		buffer.offset = 0;
		stream.readInto(buffer.payload, 0, writer.size, 0);

		ServerPacketType packet = writer.serverPacket;
		int size = writer.size;
		writer.outPacket = writer.pendingPacket;
		writer.pendingPacket = writer.lastServerPacket;
		writer.lastServerPacket = packet;
		writer.serverPacket = null;
		writer.size = 0;
		handle(packet.opcode * 1936739439, buffer, size);
		return true;
	}

	static void handle(int opcode, BitPacketBuffer buffer, int size) {
		switch (opcode) {
			case 0:
			case 66:
				rebuildRegion(buffer, size, opcode == 66);
				break;
			case 10:
				PlayerSync.updatePlayersV2(buffer, size);
				break;
			case 20:
				updateNpcs(buffer, size);
				break;
			case 3:
				WorldMapSpriteGrid.applyMapUpdate(PacketKind.ENTRY_7, 0);
				break;
			case 14:
				WorldMapSpriteGrid.applyMapUpdate(PacketKind.ENTRY_10, 0);
				break;
			case 6:
				setZone(buffer);
				break;
			case 22:
				setZone(buffer);
				PacketKind[] kinds = PacketKind.values();
				while (buffer.offset * -1883142675 < size) {
					WorldMapSpriteGrid.applyMapUpdate(kinds[buffer.readUnsignedByte(0)], 0);
				}
				break;
			case 24:
				openRootInterface(buffer.readUnsignedShort(-46298821));
				break;
			case 2:
				setVarp(buffer.readUnsignedShort(-46298821), buffer.readByte((byte) 0));
				break;
			case 5:
				setVarp(buffer.readUnsignedShort(-46298821), buffer.readInt(0));
				break;
			case 7: {
				int type = buffer.readUnsignedByte(0);
				String name = buffer.readString(0);
				ChatBox.addMessage(type, name, buffer.readString(0), 0);
				break;
			}
			case 4: {
				int id = buffer.readUnsignedShort(-46298821);
				int loops = buffer.readUnsignedByte(0);
				SoundSystem.queueSoundEffect(id, loops, buffer.readUnsignedShort(-46298821), (byte) -1);
				break;
			}
			case 26: {
				int track = buffer.readUnsignedShort(-46298821);
				OffsetState.setValue(track == 65535 ? -1 : track, 0);
				break;
			}
			case 18: {
				int skill = buffer.readUnsignedByte(0);
				client.currentLevels[skill] = buffer.readUnsignedByte(0);
				client.baseLevels[skill] = buffer.readUnsignedByte(0);
				client.experience[skill] = buffer.readInt(0);
				break;
			}
			case 35:
				client.runEnergy = buffer.readUnsignedByte(0) * 2135154975;
				break;
			case 25:
				client.weight = buffer.readShort(0) * -289950237;
				break;
			case 39:
				DefaultsGroup.handleForceDisconnect(buffer.readUnsignedByte(0), 0);
				break;
			case 23:
				((FriendsList) Player.settings.flags).read(buffer, size);
				TextProperty.flushListeners((byte) 5);
				break;
			case 30:
				((IgnoreList) Player.settings.bits).readEntriesVersioned(buffer, size, 0);
				TextProperty.flushListeners((byte) 5);
				break;
			case 46: {
				int index = buffer.readUnsignedByte(0);
				Channel channel = new Channel();
				applyChannelEvent(new MenuEntry(null), buffer, channel);
				while (buffer.offset * -1883142675 < size) {
					applyChannelEvent(new SettingEntry(null), buffer, channel);
				}
				client.channels[index] = channel;
				channelChanged(index);
				break;
			}
			case 12: {
				int index = buffer.readUnsignedByte(0);
				while (buffer.offset * -1883142675 < size) {
					applyChannelEvent(channelEvent(buffer.readUnsignedByte(0)), buffer, client.channels[index]);
				}
				channelChanged(index);
				break;
			}
			case 49:
				openSubInterface(buffer.readInt(0), buffer.readUnsignedShort(-46298821), buffer.readUnsignedByte(0));
				break;
			case 15:
				closeSubInterface(buffer.readInt(0));
				break;
			case 60: {
				ScriptState2 component = SettingEntry.getCachedEntry(buffer.readInt(0), 0);
				String text = buffer.readString(0);
				if (component != null) {
					FileUtils.setText(component, text);
				}
				break;
			}
			case 9:
				setHintArrow(buffer.readUnsignedByte(0), buffer.readUnsignedShort(-46298821), buffer.readUnsignedShort(-46298821), buffer.readUnsignedByte(0));
				break;
			case 37:
			case 62:
				readInventory(buffer, size, opcode == 37);
				break;
			default:
				break;
		}
	}

	/**
	 * Opens interface group inside the component parentId (in place of one open there), as an
	 * InterfaceParent keyed by that id in client.interfaceParents, which the layout, drawing,
	 * menus and events walk under the component; once its components are loaded, its load
	 * listeners run and the host hears of it (awaitedGroupLoaded).
	 */
	static void openSubInterface(int parentId, int group, int modalMode) {
		closeSubInterface(parentId);
		InterfaceParent node = new InterfaceParent();
		node.parentId = group * 1803547839;
		node.modalMode = modalMode * -912086275;
		client.interfaceParents.put(node, parentId);
		WidgetRedraw.invalidate(SettingEntry.getCachedEntry(parentId, 0), -720762696);
		awaitedGroup = group;
	}

	/**
	 * Whether no opened interface waits for its components; when they have come, the root is laid
	 * out with them (HealthBarUpdate.reloadScreen) and its load listeners run
	 * (WorldMapLabelSize.postWidgetLoaded).
	 */
	static boolean awaitedGroupLoaded() {
		if (awaitedGroup != -1 && FlagSet.loadInterface(awaitedGroup, 0)) {
			HealthBarUpdate.reloadScreen(0);
			WorldMapLabelSize.postWidgetLoaded(awaitedGroup, (byte) 0);
			awaitedGroup = -1;
		}
		return awaitedGroup == -1;
	}

	/**
	 * Closes the interface open inside the component parentId, if any (MusicPatchStream.closeInterface,
	 * which drops its components). The continue entry chosen in a dialogue (client.continueWidget,
	 * which hides the continue entries while the answer is awaited) is forgotten: the dialogue
	 * changes or closes.
	 */
	static void closeSubInterface(int parentId) {
		client.continueWidget = null;
		InterfaceParent node = (InterfaceParent) client.interfaceParents.get(parentId);
		if (node != null) {
			MusicPatchStream.closeInterface(node, true, (byte) 0);
		}
	}

	/**
	 * The hint arrow: type 0 none, 1 over NPC a, 10 over player a, 2 over world tile (a, b), its
	 * middle, height * 2 above the ground. A tile's arrow is drawn in the scene (ServerPacketType.renderScene),
	 * each one's marker on the minimap (MinimapRenderer.drawMinimapTile).
	 */
	static void setHintArrow(int type, int a, int b, int height) {
		client.hintArrowType = type * 149008887;
		if (type == 1) {
			client.targetActorIndex = a * -2104658405;
		} else if (type == 10) {
			client.hintArrowPlayerIndex = a * -1507790749;
		} else if (type == 2) {
			client.hintArrowX = a * -259097875;
			client.hintArrowY = b * 1214208905;
			client.hintArrowOffsetX = 64 * -611015531;
			client.hintArrowOffsetY = 64 * 670305107;
			client.hintArrowHeight = height * -1051085689;
		}
	}

	/**
	 * Inventory update: the id of an inventory widget, then the whole container
	 * (a count, then per slot from 0 the item id plus one, 0 for none, and the amount; the slots after
	 * them empty) or some slots (to the end: slot, item id plus one, amount). The widget's slot arrays
	 * are filled as their readers take them (ids one higher, 0 empty) and it is marked for redraw.
	 */
	static void readInventory(BitPacketBuffer buffer, int size, boolean whole) {
		ScriptState2 widget = SettingEntry.getCachedEntry(buffer.readInt(0), 0);
		if (widget == null) {
			return;
		}
		int count = whole ? buffer.readUnsignedShort(-46298821) : (size - 4) / 8;
		if (whole) {
			java.util.Arrays.fill(widget.itemIds, 0);
			java.util.Arrays.fill(widget.itemQuantities, 0);
		}
		for (int i = 0; i < count; i++) {
			int slot = whole ? i : buffer.readUnsignedShort(-46298821);
			widget.itemIds[slot] = buffer.readUnsignedShort(-46298821);
			widget.itemQuantities[slot] = buffer.readInt(0);
		}
		WidgetRedraw.invalidate(widget, 0);
	}

	/** The channel change record of a type: details, join, leave, two forms of change. */
	static EventBase channelEvent(int type) {
		switch (type) {
			case 0:
				return new MenuEntry(null);
			case 1:
				return new SettingEntry(null);
			case 2:
				return new WidgetFlagBlock(null);
			case 3:
				return new WidgetSlotBlock(null);
			case 4:
				return new SceneUpdate(null);
			default:
				throw new RuntimeException("channel event " + type);
		}
	}

	/** Channel 0 is the friends chat: its members as ClanMates (ScriptIndex.activeChannel), whose messages count as its (ConfigEntry.isSelected). */
	static void channelChanged(int index) {
		if (index == 0) {
			ScriptIndex.activeChannel = new FriendsChat(client.channels[0]);
			TextProperty.flushListeners((byte) 5);
		}
	}

	static void applyChannelEvent(EventBase event, BitPacketBuffer buffer, Channel channel) {
		event.decode(buffer, 0);
		event.apply(channel, 0);
	}

	/** A varp's value as the server sets it, also the value the client's readers use (varpData). */
	static void setVarp(int id, int value) {
		VarpBits.varpValues[id] = value;
		VarpBits.varpData[id] = value;
	}

	/**
	 * Opens interface group as the root of the game screen (drawn over the whole canvas by the
	 * game frame, its viewport widget drawing the scene): the group is loaded and laid out against
	 * the canvas (BufferPool2.revalidate), then, once its components are loaded, its load listeners
	 * run and the host hears of it (awaitedGroupLoaded). From then on each scene frame lays it out again
	 * (client.interfaceLoaded: HealthBarUpdate.reloadScreen).
	 */
	static void openRootInterface(int group) {
		client.rootInterfaceId = group * -886021703;
		client.interfaceLoaded = true;
		BufferPool2.revalidate(group, false, 0);
		awaitedGroup = group;
	}

	/** The scene tile of the zone that the following zone updates refer to. */
	static void setZone(BitPacketBuffer buffer) {
		LandscapeData.baseX = buffer.readUnsignedByte(0) * 2116436427;
		Constants.baseY = buffer.readUnsignedByte(0) * 1223456675;
	}

	/**
	 * Region rebuild: the centre chunk gives the scene base ((chunk - 6) * 8) and the map squares
	 * around it, whose terrain ("m") and location ("l") groups and XTEA keys are set up for
	 * ArchiveDiskWorker.loadMapRegion; game state 25 until that load is complete. The minimap image
	 * is then drawn anew (lastMinimapPlane -1: Messages.rebuildScene). Built from chunk templates,
	 * the scene's chunks are copies of the chunks their words name (readTemplates), and the map
	 * squares are the ones those lie in.
	 */
	static void rebuildRegion(BitPacketBuffer buffer, int size, boolean templates) {
		int chunkX = buffer.readUnsignedShort(-46298821);
		int chunkY = buffer.readUnsignedShort(-46298821);
		int shiftX = (chunkX - 6) * 8 - CameraOffset.baseX * -140156033;
		int shiftY = (chunkY - 6) * 8 - WorldMapLabelSize.sequence * -794445137;
		CameraOffset.baseX = (chunkX - 6) * 8 * -607232897;
		WorldMapLabelSize.sequence = (chunkY - 6) * 8 * -1650205617;
		MapOrigin.originX = chunkX * -547027369;
		RouteStrategy.routeFlags = chunkY * 1247317701;
		if (initialSync) {
			initialSync = false;
			PlayerSync.readLocalPlayer(buffer);
		} else {
			for (int i = 0; i < client.players.length; i++) {
				shift(client.players[i], shiftX, shiftY);
			}
			for (int i = 0; i < client.npcs.length; i++) {
				shift(client.npcs[i], shiftX, shiftY);
			}
		}

		int[] squares = templates ? readTemplates(buffer) : squaresAround(chunkX, chunkY);
		int count = buffer.readUnsignedByte(0);
		if (count != squares.length) {
			throw new RuntimeException(count + " map squares");
		}

		client.regionIds = new int[count];
		PcmPlayer2.scratchBuffer = new int[count];
		AreaSound.scratchInts = new int[count];
		MapRegion2.scratchGrid = new int[count][4];
		Actor.fileData = new byte[count][];
		MenuHost.menuBuffers = new byte[count][];
		for (int index = 0; index < count; index++) {
			int x = squares[index] >> 8;
			int y = squares[index] & 255;
			client.regionIds[index] = squares[index];
			PcmPlayer2.scratchBuffer[index] = WorldMapSection2.sectionSource.getGroupId("m" + x + "_" + y, 0);
			AreaSound.scratchInts[index] = WorldMapSection2.sectionSource.getGroupId("l" + x + "_" + y, 0);
			for (int k = 0; k < 4; k++) {
				MapRegion2.scratchGrid[index][k] = buffer.readInt(0);
			}
		}

		if (buffer.offset * -1883142675 != size) {
			throw new RuntimeException(buffer.offset * -1883142675 + " " + size);
		}
		client.lowDetail = templates;
		client.loadingPending = true;
		client.lastMinimapPlane = -1 * -1864543805;
		HealthBarUpdate.updateGameState(25, 1918682655);
	}

	/** The map squares (x << 8) + y around the centre chunk, 6 chunks each way: x outer, y inner. */
	static int[] squaresAround(int chunkX, int chunkY) {
		int minX = (chunkX - 6) / 8;
		int minY = (chunkY - 6) / 8;
		int height = (chunkY + 6) / 8 - minY + 1;
		int[] squares = new int[((chunkX + 6) / 8 - minX + 1) * height];
		for (int i = 0; i < squares.length; i++) {
			squares[i] = (minX + i / height << 8) + minY + i % height;
		}
		return squares;
	}

	/**
	 * The chunk words of the scene's 13 by 13 chunks on each plane into client.tileSettingsCache
	 * (per plane, x, y: a bit, 1 for a word of 26 bits follows, 0 for none: -1, an empty chunk); the
	 * map squares the words' chunks lie in, in the order first named.
	 */
	static int[] readTemplates(BitPacketBuffer buffer) {
		buffer.align((byte) 0);
		int[] squares = new int[4 * 13 * 13];
		int count = 0;
		for (int plane = 0; plane < 4; plane++) {
			for (int x = 0; x < 13; x++) {
				for (int y = 0; y < 13; y++) {
					int word = buffer.readBits(1, -1646577810) == 1 ? buffer.readBits(26, -1646577810) : -1;
					client.tileSettingsCache[plane][x][y] = word;
					int square = (word >> 14 & 1023) / 8 << 8 | (word >> 3 & 2047) / 8;
					if (word != -1 && !java.util.Arrays.stream(squares, 0, count).anyMatch(s -> s == square)) {
						squares[count++] = square;
					}
				}
			}
		}
		buffer.toBytePosition(-1306236975);
		return java.util.Arrays.copyOf(squares, count);
	}

	/** Moves an actor's path and scene position by the change of the scene base. */
	static void shift(Actor actor, int dx, int dy) {
		if (actor == null) {
			return;
		}
		for (int i = 0; i < actor.pathX.length; i++) {
			actor.pathX[i] -= dx;
			actor.pathY[i] -= dy;
		}
		actor.sceneX -= dx * 128 * 80472629;
		actor.sceneY -= dy * 128 * 264759;
	}

	/**
	 * NPC update: the moves and removals of the NPCs in view, the NPCs that come
	 * into view, then the update blocks of the NPCs queued on the way (Archive.readActorUpdates).
	 */
	static void updateNpcs(BitPacketBuffer buffer, int size) {
		client.updatedNpcCount = 0;
		buffer.align((byte) 0);
		int kept = buffer.readBits(8, -1646577810);
		int count = client.npcCount * 1254072227;
		if (kept > count) {
			throw new RuntimeException(kept + " " + count);
		}
		for (int i = kept; i < count; i++) {
			client.npcs[client.npcIndices[i]] = null;
		}

		int total = 0;
		for (int i = 0; i < kept; i++) {
			int index = client.npcIndices[i];
			Npc npc = client.npcs[index];
			if (buffer.readBits(1, -1646577810) == 0) {
				client.npcIndices[total++] = index;
				continue;
			}
			int type = buffer.readBits(2, -1646577810);
			if (type == 3) {
				client.npcs[index] = null;
				continue;
			}
			client.npcIndices[total++] = index;
			if (type == 1) {
				step(npc, buffer.readBits(3, -1646577810), FontKind.ONE);
			} else if (type == 2) {
				step(npc, buffer.readBits(3, -1646577810), FontKind.TWO);
				step(npc, buffer.readBits(3, -1646577810), FontKind.TWO);
			}
			if (type == 0 || buffer.readBits(1, -1646577810) == 1) {
				queueUpdate(index);
			}
		}

		while (true) {
			int index = buffer.readBits(15, -1646577810);
			if (index == 32767) {
				break;
			}
			int dx = buffer.readBits(5, -1646577810);
			int dy = buffer.readBits(5, -1646577810);
			if (dx > 15) {
				dx -= 32;
			}
			if (dy > 15) {
				dy -= 32;
			}
			int id = buffer.readBits(14, -1646577810);
			Npc npc = new Npc();
			client.npcs[index] = npc;
			client.npcIndices[total++] = index;
			setDefinition(npc, SortComparator.loadDefinition(id, 273043499));
			npc.placeOnTile(ClientState.localPlayer.pathX[0] + dx, ClientState.localPlayer.pathY[0] + dy, npc.size * 2047436751);
			if (buffer.readBits(1, -1646577810) == 1) {
				queueUpdate(index);
			}
		}
		client.npcCount = total * 52268043;
		buffer.toBytePosition(-1306236975);

		Archive.readActorUpdates(buffer, (byte) 0);
		if (buffer.offset * -1883142675 != size) {
			throw new RuntimeException(buffer.offset * -1883142675 + " " + size);
		}
	}

	static void queueUpdate(int index) {
		client.updatedNpcIndices[client.updatedNpcCount * 1772801065] = index;
		client.updatedNpcCount += 1594069017;
	}

	/** The definition and its size and animations, as update mask 8 sets them. */
	static void setDefinition(Npc npc, ObjectDefinition definition) {
		npc.onDefinitionChanged(definition);
		npc.definition = definition;
		npc.size = -388628445 * definition.size;
		npc.walkStep = 552256659 * definition.height;
		npc.walkAnim = definition.walkAnimId * 517757905;
		npc.turnLeftAnim = definition.turnAnimId * 143280847;
		npc.walkLeftAnim = definition.standAnimId * 1990787419;
		npc.walkRightAnim = -1213859127 * definition.runAnimId;
		npc.turnRightAnim = definition.turnAnimIdB * 2018752505;
		npc.idleAnim = -203220139 * definition.idleAnimId;
		npc.lastAnim = definition.readyAnimId * 1318643543;
	}

	/** One tile in direction (0 (-1,-1) .. 7 (+1,+1), as for players), queued as a path step. */
	static void step(Npc npc, int direction, FontKind kind) {
		int x = npc.pathX[0] + (direction == 0 || direction == 3 || direction == 5 ? -1 : direction == 2 || direction == 4 || direction == 7 ? 1 : 0);
		int y = npc.pathY[0] + (direction <= 2 ? -1 : direction >= 5 ? 1 : 0);
		npc.queuePathStep(x, y, kind);
	}
}
