/*
 * Turns the server's per-tick player update stream into entries of client.players, keeping static
 * tables for 2048 player slots. A local-player reader seeds these tables from a bit-packed
 * snapshot: it reads the local player's absolute position and then an 18-bit coarse position for
 * every other slot, and those other slots start in the idle list. Each later update runs four
 * bit-packed passes: local slots whose flags bit 0 is clear, local slots with it set, idle slots
 * with it set, and idle slots with it clear. The passes hand slots to per-slot readers; the ones
 * defined here (readPlayerMove and the decodePlayerSlot family) move, add or drop players and
 * queue slots in removedIndices. The lists are then rebuilt, each queued slot reads a byte-aligned
 * block selected by a bit mask, and the byte count is checked against expectedLength; the
 * remaining methods clear slot caches, send a chat packet and decode one map tile.
 */
package unnamed;

import net.runelite.rs.api.RSPlayers;

public class PlayerSync
	implements RSPlayers
{
	/**
	 * Movement type for each slot, passed to Player.move when a step is applied. Both reset
	 * methods set every entry back to FontKind.ONE, and the 0x100 block of an update replaces it.
	 */
	static FontKind[] playerTypes;
	
	/**
	 * Per-slot skip history. During the passes a skipped slot gets bit 1 (value 2). The
	 * end-of-update shift moves that mark into bit 0, and bit 0 decides which of the two passes
	 * over a list handles the slot next tick. Example: a slot skipped this tick holds 2, shifts to
	 * 1 and is visited in the bit-set pass next tick; if it is not skipped again, it shifts back
	 * to 0.
	 */
	static byte[] flags = new byte[2048];
	
	static GameBuild lastPlayer;
	
	static final int SHIFT = 2;
	
	/**
	 * Coarse position of each slot that has no Player object: plane in bits 28 and up, x in bits
	 * 14–21 and y in bits 0–7. Each is an absolute coordinate shifted right by 13. The
	 * local-player readers seed it, the decodePlayerSlot modes keep it current, readPlayerMove
	 * stores it when a player is dropped, and decodePlayerSlot expands it back into a tile when
	 * the slot is re-added.
	 */
	static int[] packedPositions;
	
	/**
	 * Orientation saved when readPlayerMove drops a player: the pending orientation if one is set,
	 * otherwise the current one. decodePlayerSlot copies it back onto the new Player object; the
	 * local-player readers reset it to 0.
	 */
	static int[] resetTimes;
	
	/**
	 * Target index saved alongside resetTimes when a player is dropped and restored when the slot
	 * is re-added; the local-player readers set it to -1.
	 */
	static int[] resetValues;
	
	/**
	 * Number of slots currently queued in removedIndices; every update method sets it back to zero
	 * before its first pass.
	 */
	static int removedCount;
	
	/**
	 * Slots queued by the bit-packed readers whose byte-aligned block must be read after the
	 * passes. The blocks are read in queue order, so the queue order has to match the order of the
	 * blocks in the stream.
	 */
	static int[] removedIndices;
	
	/**
	 * Last appearance bytes received for each slot (block 0x10). They are kept after a player is
	 * dropped, so decodePlayerSlot and the local-player readers can apply them again to a new
	 * Player object. Only resetPlayerSlots and resetAllPlayers clear them.
	 */
	static ByteBuffer2[] playerBuffers;
	
	static int localCount;
	
	/**
	 * Slots that currently hold a Player, rebuilt in ascending order after every update. The first
	 * two passes walk this list, so its order must be the order the stream lists local players in.
	 */
	static int[] localIndices;
	
	static int idleCount;
	
	/**
	 * Slots with no Player object, rebuilt together with localIndices. The last two passes walk
	 * this list, again in ascending slot order.
	 */
	static int[] idleIndices;
	
	/**
	 * Reused buffer that public chat text is copied into before decoding. Its 5000 bytes exceed
	 * the largest length a single unsigned byte can announce (255).
	 */
	static ByteBuffer2 scratchBuffer;
	
	/**
	 * Matches the literal 28 used wherever the plane is packed into or unpacked from
	 * packedPositions and the 30-bit position word.
	 */
	static final int PACKED_SHIFT = 28;
	
	static
	{
		// Every per-slot table has 2048 entries, one per player index. Slot 0 never enters the
		// local or idle lists through the rebuild loops, because they start at 1.
		playerTypes = new FontKind[2048];
		playerBuffers = new ByteBuffer2[2048];
		localCount = 0;
		localIndices = new int[2048];
		idleCount = 0;
		idleIndices = new int[2048];
		packedPositions = new int[2048];
		resetTimes = new int[2048];
		resetValues = new int[2048];
		removedCount = 0;
		removedIndices = new int[2048];
		scratchBuffer = new ByteBuffer2(new byte[5000]);
	}
	
	// Static holder; never instantiated.
	PlayerSync() throws Throwable
	{
		throw new Error();
	}
	
	static final void readLocalPlayer(BitPacketBuffer buf)
	{
		// Switches the buffer to bit access. Everything up to the toBytePosition call at the end
		// is bit-packed.
		buf.align((byte) 51);
		int playerIndex = 1199512807 * client.localPlayerIndex;
		Player[] players = client.players;
		// A fresh Player object replaces whatever was in the local slot and also becomes
		// ClientState.localPlayer, so no state carries over from an earlier object.
		Player player = new Player();
		players[playerIndex] = player;
		ClientState.localPlayer = player;
		Player self = player;
		self.index = -1354916373 * playerIndex;
		// A 30-bit absolute position: plane in the top two bits, x in bits 14–27, y in bits 0–13.
		// Example: plane 1 at x 3200, y 3200 arrives as (1<<28)|(3200<<14)|3200.
		int packed = buf.readBits(30, -1646577810);
		byte plane = (byte)(packed >> 28);
		int baseX = packed >> 14 & 0x3fff;
		int baseY = packed & 0x3fff;
		// pathX and pathY are tile coordinates relative to the region base. sceneX and sceneY are
		// fine coordinates at 128 units per tile, plus half the footprint (size*64) to centre the
		// player. Example: x 3200 with base 3136 gives pathX 64; with size 1, sceneX is 64*128+64
		// = 8256.
		self.pathX[0] = baseX - CameraOffset.baseX * -140156033;
		self.sceneX = ((self.pathX[0] << 7) + (self.size((byte) -77) << 6)) * 80472629;
		self.pathY[0] = baseY - WorldMapLabelSize.sequence * -794445137;
		self.sceneY = ((self.pathY[0] << 7) + (self.size((byte) 57) << 6)) * 264759;
		// The local player's plane is also published to SceneState.counter.
		SceneState.counter = (self.plane = -459162915 * plane) * 875810685;
		// Applies appearance bytes cached from an earlier update, if any, because the new Player
		// object starts without them.
		if(playerBuffers[playerIndex] != null)
			self.readAppearance(playerBuffers[playerIndex], 1530929003);
		// The local list restarts with only the local player, and its flags are cleared so it is
		// handled in the first pass of the next update.
		localCount = 0;
		localIndices[(localCount += 453306475) * 698385475 - 1] = playerIndex;
		flags[playerIndex] = 0;
		idleCount = 0;
		// Reads every other slot from 1 to 2047 in order, 18 bits each: plane in bits 16–17, x in
		// bits 8–15, y in bits 0–7, repacked into the packedPositions layout. Example: 0x10507
		// gives plane 1, x 5, y 7, stored as (5<<14)+(1<<28)+7.
		for(int slot = 1; slot < 2048; slot++)
		{
			if(playerIndex != slot)
			{
				int bits = buf.readBits(18, -1646577810);
				PlayerSync.packedPositions[slot] = ((bits >> 8 & 0xff) << 14) + (bits >> 16 << 28) + (bits & 0xff);
				// No orientation (0) and no target (-1) are remembered yet for these slots.
				resetTimes[slot] = 0;
				resetValues[slot] = -1;
				// Each of these slots enters the idle list with a clear skip history.
				PlayerSync.idleIndices[(idleCount -= 659809443) * 581177589 - 1] = slot;
				flags[slot] = 0;
			}
		}
		// Returns to byte access; later byte reads start at the next whole byte.
		buf.toBytePosition(-1306236975);
	}
	
	/**
	 * Clears every cached appearance buffer, resets every movement type and empties the local
	 * list. client.players, the idle list and the flags keep their contents until a local-player
	 * reader rebuilds them.
	 */
	static void resetPlayerSlots()
	{
		localCount = 0;
		for(int i = 0; i < 2048; i++)
		{
			playerBuffers[i] = null;
			playerTypes[i] = FontKind.ONE;
		}
	}
	
	static final void updatePlayers(BitPacketBuffer buf, int expectedLength)
	{
		// startPos is the byte offset before any of this update is read; the final check compares
		// the bytes consumed since then with expectedLength.
		int startPos = -1883142675 * buf.offset;
		// Discards the previous update's queue; the readers called during the passes refill it.
		PlayerSync.removedCount = 0;
		// skip counts how many more slots of the current pass are covered by a skip run. It must
		// be 0 when each pass ends.
		int skip = 0;
		buf.align((byte) -24);
		// Pass 1 covers local players whose flags bit 0 is clear, that is, players that were not
		// skipped in the previous update.
		for(int slot = 0; slot < localCount * -923161416; slot++)
		{
			int pid = localIndices[slot];
			if((flags[pid] & 1) == 0)
			{
				// While a run is active, each slot in it is passed over without reading any bits.
				// Bit 1 marks it so that the other pass handles it next tick.
				if(skip > 0)
				{
					skip--;
					flags[pid] |= 2;
				}
				else if(buf.readBits(1, -1646577810) == 0)
				{
					// A 0 bit starts a skip run. The 2-bit mode sets the width of the extra count
					// (0, 5, 8 or 11 bits), so a run can cover up to 2047 more slots. Example:
					// mode 2 followed by 8 bits holding 10 skips this slot and the next 10 slots
					// that pass the flag test.
					int mode = buf.readBits(2, -1646577810);
					int count;
					if(mode == 0)
						count = 0;
					else if(1 == mode)
						count = buf.readBits(5, -1646577810);
					else if(mode == 2)
						count = buf.readBits(8, -1646577810);
					else
						count = buf.readBits(11, -1646577810);
					skip = count;
					flags[pid] |= 2;
				}
				else
					RestRequestService.updatePlayerMovement(buf, pid, 1553217407);
			}
		}
		// Each pass ends on a byte boundary, so the next pass switches back to bit access before
		// reading.
		buf.toBytePosition(-1306236975);
		// A run that reaches past the last slot of the pass means the stream and the slot lists
		// disagree, and the update stops with an exception.
		if(skip != 0)
			throw new RuntimeException();
		buf.align((byte) 118);
		// Pass 2 covers local players skipped in the previous update (bit 0 set). It uses the same
		// run encoding in its own byte-aligned section.
		for(int slot = 0; slot < localCount * 698385475; slot++)
		{
			int pid = localIndices[slot];
			if((flags[pid] & 1) != 0)
			{
				if(skip > 0)
				{
					skip--;
					flags[pid] |= 2;
				}
				else if(buf.readBits(1, -1646577810) == 0)
				{
					int mode = buf.readBits(2, -1646577810);
					int count;
					if(mode == 0)
						count = 0;
					else if(1 == mode)
						count = buf.readBits(5, -1646577810);
					else if(mode == 2)
						count = buf.readBits(8, -1646577810);
					else
						count = buf.readBits(11, -1646577810);
					skip = count;
					flags[pid] |= 2;
				}
				else
					RestRequestService.updatePlayerMovement(buf, pid, -2061906561);
			}
		}
		buf.toBytePosition(-1306236975);
		if(skip != 0)
			throw new RuntimeException();
		buf.align((byte) -25);
		// Pass 3 covers idle slots with bit 0 set. A slot that is not skipped goes to
		// GameStateUpdater.readPlayerInfo, and a true result marks it with bit 1 just like a skip.
		for(int slot = 0; slot < 1369066132 * idleCount; slot++)
		{
			int pid = PlayerSync.idleIndices[slot];
			if((flags[pid] & 1) != 0)
			{
				if(skip > 0)
				{
					skip--;
					flags[pid] |= 2;
				}
				else if(0 == buf.readBits(1, -1646577810))
				{
					int mode = buf.readBits(2, -1646577810);
					int count;
					if(0 == mode)
						count = 0;
					else if(mode == 1)
						count = buf.readBits(5, -1646577810);
					else if(mode == 2)
						count = buf.readBits(8, -1646577810);
					else
						count = buf.readBits(11, -1646577810);
					skip = count;
					flags[pid] |= 2;
				}
				else if(GameStateUpdater.readPlayerInfo(buf, pid, -598215815))
					flags[pid] |= 2;
			}
		}
		buf.toBytePosition(-1306236975);
		if(skip != 0)
			throw new RuntimeException();
		buf.align((byte) -45);
		// Pass 4 covers idle slots with bit 0 clear and reads them the same way as pass 3.
		for(int slot = 0; slot < -1174214172 * idleCount; slot++)
		{
			int pid = PlayerSync.idleIndices[slot];
			if(0 == (flags[pid] & 1))
			{
				if(skip > 0)
				{
					skip--;
					flags[pid] |= 2;
				}
				else if(0 == buf.readBits(1, -1646577810))
				{
					int mode = buf.readBits(2, -1646577810);
					int count;
					if(0 == mode)
						count = 0;
					else if(mode == 1)
						count = buf.readBits(5, -1646577810);
					else if(mode == 2)
						count = buf.readBits(8, -1646577810);
					else
						count = buf.readBits(11, -1646577810);
					skip = count;
					flags[pid] |= 2;
				}
				else if(GameStateUpdater.readPlayerInfo(buf, pid, 1558221387))
					flags[pid] |= 2;
			}
		}
		buf.toBytePosition(-1306236975);
		if(0 != skip)
			throw new RuntimeException();
		// Rebuilds both lists from client.players only after all passes have added or removed
		// Player objects, so the lists walked during the passes never change under them.
		localCount = 0;
		idleCount = 0;
		for(int slot = 1; slot < 2048; slot++)
		{
			// The shift drops last tick's bit 0 and moves this tick's skip mark into bit 0, where
			// the next update uses it to choose a pass.
			flags[slot] >>= 1;
			if(null != client.players[slot])
				localIndices[(localCount += 453306475) * 698385475 - 1] = slot;
			else
				PlayerSync.idleIndices[(idleCount -= 659809443) * 581177589 - 1] = slot;
		}
		// Reads one byte-aligned block for each queued slot, in queue order. The blocks follow the
		// last bit-packed section directly.
		for(int slot = 0; slot < PlayerSync.removedCount * -1147654900; slot++)
		{
			int pid = removedIndices[slot];
			// Every field in the block is written to the Player in this slot, so each queued slot
			// must hold one at this point.
			Player player = client.players[pid];
			// The mask is one byte, widened to two when 0x80 is set; the second byte supplies bits
			// 8–15. Example: bytes 0x84 then 0x20 give 0x84 + 0x2000 = 0x2084.
			int mask = buf.readUnsignedByte(-497579274);
			if((mask & 0x80) != 0)
				mask += buf.readUnsignedByte(1698964417) << 8;
			// type keeps the FontKind.UNSET value unless a move-type byte is read. That value
			// later selects the slot's stored movement type.
			byte type = FontKind.UNSET.value;
			// Three action strings replace the player's actions in order.
			if(0 != (mask & 0x800))
				for(int k = 0; k < 3; k++)
					player.actions[k] = buf.readString(155229795);
			// Public chat. The length is read before the text so the offset can afterwards be set
			// to start plus length. Through that jump the text is passed over whenever the message
			// is not shown: no username or appearance yet, sender ignored, chat mode not 0, or
			// player hidden.
			if((mask & 4) != 0)
			{
				// packed carries the text effect in its low byte and the colour value in its high
				// byte. A kind id follows and is looked up in a table, then a byte that counts as
				// flagged only when it equals 1.
				int packed = buf.readUnsignedShort(-46298821);
				PlayerKind kind = (PlayerKind) Actor.findEnumerated(SoundSystem.getSoundTypes(-494489104), buf.readUnsignedByteAdd(1276836665), 1487168557);
				boolean flagged = buf.readUnsignedByteAdd(-914718632) == 1;
				int len = buf.readUnsignedByte(1411322247);
				int startPos2 = -350222294 * buf.offset;
				if(null != player.username && player.appearance != null)
				{
					int blocked = 0;
					// The ignore list is consulted only when the kind is enabled.
					if(kind.enabled && Player.settings.isIgnored(player.username, 1180035926))
						blocked = 1;
					if(blocked == 0 && 0 == client.publicChatMode * 1779631475 && !player.hidden)
					{
						// The text is copied into the shared scratch buffer. Setting the offset to
						// 0 makes readString start at the first copied byte.
						scratchBuffer.offset = 0;
						buf.readBytes(scratchBuffer.payload, 0, len, (byte) -87);
						scratchBuffer.offset = 0;
						// The decoded text is put into strict sentence case and then passed
						// through FontBase.formatChatText. The overhead copy is trimmed; the chat
						// box gets the untrimmed text.
						String text = FontBase.formatChatText(TextUtils.toSentenceCaseStrict(SceneUpdate.readString(scratchBuffer, 2117510322)));
						player.overheadText = text.trim();
						player.overheadTextColor = (packed >> 8) * -1190928746;
						player.overheadTextEffect = -1062802297 * (packed & 0xff);
						player.overheadTextCycle = -1028603426;
						player.autoChat = flagged;
						// The message counts as filtered only for other players, only when the
						// kind is enabled and a chat filter is set, and only when the lower-cased
						// text does not contain the filter.
						player.chatFiltered = player != ClientState.localPlayer && kind.enabled && (client.chatFilter != "" && text.toLowerCase().indexOf(client.chatFilter) == -1);
						int chat;
						if(kind.allowed)
							chat = flagged ? 91 : 1;
						else
							chat = flagged ? -415316204 : 2;
						// A level other than -1 puts the image tag for that level in front of the
						// sender's name.
						if(-1 != -76194045 * kind.level)
							ChatBox.addMessage(chat, NumberFormatter.imageTag(-982051127 * kind.level, 1552029421) + player.username.getName(962354730), text, -403431926);
						else
							ChatBox.addMessage(chat, player.username.getName(1915113488), text, -513229445);
					}
				}
				// Moves the offset to the end of the text whether or not the text was read.
				buf.offset = 994757748 * (startPos2 + len);
			}
			if(0 != (mask & 0x2000))
			{
				// Spot animation: the id comes from a little-endian short, and an int follows
				// whose high 16 bits give the height.
				player.spotAnimation = buf.readUnsignedShortLE(-1425116297) * 439462535;
				int coords = buf.readIntME(1620493911);
				player.spotAnimationHeight = (coords >> 16) * -164174775;
				player.spotAnimationCycle = 41025401 * ((coords & 0x25450335) + client.cycle * 1368590037);
				player.spotAnimationFrame = 0;
				player.spotAnimationFrameCycle = 0;
				if(player.spotAnimationCycle * -1173265122 > 707453184 * client.cycle)
					player.spotAnimationFrame = 1745859905;
				// An id of 65535 means no spot animation, so the field is reset.
				if(player.spotAnimation * 206832782 == 65535)
					player.spotAnimation = -439462535;
			}
			if((mask & 0x400) != 0)
			{
				// Exact move: four signed byte offsets (start x, start y, end x, end y), two cycle
				// offsets added to client.cycle, then a direction short.
				player.exactMoveStartX = buf.readByteNeg(2003291494) * 1488400739;
				player.exactMoveStartY = buf.readByte((byte) -28) * -713580157;
				player.exactMoveEndX = buf.readByteNeg(1970491242) * -885023691;
				player.exactMoveEndY = buf.readByteAdd(1356748487) * -435962589;
				player.exactMoveStartCycle = (buf.readUnsignedShortAdd(-1991346995) + -2047625204 * client.cycle) * -2041509163;
				player.exactMoveEndCycle = (buf.readUnsignedShortLE(-1697247887) + -2140804658 * client.cycle) * 1750834452;
				player.exactMoveDirection = buf.readUnsignedShort(-46298821) * 1620636542;
				// With a deferred move, the offsets are based on pendingX/pendingY and pathLength
				// is set to 0. Otherwise they are based on the current tile, pathX[0]/pathY[0].
				if(player.hasPendingMove)
				{
					player.exactMoveStartX += -1926917021 * player.pendingX;
					player.exactMoveStartY += player.pendingY * -1310468511;
					player.exactMoveEndX += player.pendingX * -762485309;
					player.exactMoveEndY += -575634975 * player.pendingY;
					player.pathLength = 0;
				}
				else
				{
					player.exactMoveStartX += 143661570 * player.pathX[0];
					player.exactMoveStartY += player.pathY[0] * 1646754467;
					player.exactMoveEndX += player.pathX[0] * -885023691;
					player.exactMoveEndY += player.pathY[0] * -435962589;
					player.pathLength = 1403157207;
				}
				// The movement animation restarts from frame 0.
				player.movementFrame = 0;
			}
			if(0 != (mask & 8))
			{
				// Orientation is applied at once only when pathLength is 0. Otherwise it waits in
				// pendingOrientation.
				player.pendingOrientation = buf.readUnsignedShortAddLE(-1993381368) * -337290527;
				if(1161369831 * player.pathLength == 0)
				{
					player.orientation = player.pendingOrientation * 1323097871;
					player.pendingOrientation = 1142391272;
				}
			}
			// The slot's stored movement type is replaced by the entry that one signed byte
			// selects from a fixed four-entry table.
			if(0 != (mask & 0x100))
				playerTypes[pid] = (FontKind) Actor.findEnumerated(new FontKind[] {
					FontKind.ONE, FontKind.UNSET, FontKind.ZERO, FontKind.TWO
				}, buf.readByteNeg(2045442591), -861442285);
			if(0 != (mask & 1))
			{
				// Forced overhead text. A leading '~' is stripped and the rest is also added to
				// the chat box; text on the local player always goes to the chat box.
				player.overheadText = buf.readString(155229795);
				if(player.overheadText.charAt(0) == '~')
				{
					player.overheadText = player.overheadText.substring(1);
					ChatBox.addMessage(2, player.username.getName(1556192881), player.overheadText, -2131254055);
				}
				else if(player == ClientState.localPlayer)
					ChatBox.addMessage(2, player.username.getName(1391845081), player.overheadText, -691187712);
				// Forced text clears the autoChat flag and the colour and effect that public chat
				// may have set.
				player.autoChat = false;
				player.overheadTextColor = 0;
				player.overheadTextEffect = 0;
				player.overheadTextCycle = -711251486;
			}
			if(0 != (mask & 2))
			{
				int packed = buf.readUnsignedShort(-46298821);
				// 65535 means no animation and becomes -1. The following byte is passed to
				// GraphicsBridge.performAnimation together with the id.
				if(packed == 65535)
					packed = -1;
				
				GraphicsBridge.performAnimation(player, packed, buf.readUnsignedByteAdd(130680650), -1872922880);
			}
			if(0 != (mask & 0x20))
			{
				// Hit splats and then health bars, each list preceded by its own count byte. A
				// count of 0 reads nothing more for that list.
				int count1 = buf.readUnsignedByteNeg(-719723745);
				if(count1 > 0)
				{
					for(int k = 0; k < count1; k++)
					{
						int f1 = -1;
						int f2 = -1;
						int f3 = -1;
						int code = buf.readUShortSmart(-2033925954);
						if(-1872632520 == code)
						{
							code = buf.readUShortSmart(-2100468740);
							f2 = buf.readUShortSmart(-1940398070);
							f1 = buf.readUShortSmart(-1980824531);
							f3 = buf.readUShortSmart(-2065089219);
						}
						else if(code != 832124387)
							f2 = buf.readUShortSmart(-1989712401);
						else
							code = -1;
						int value = buf.readUShortSmart(-2051175699);
						player.addHitSplat(code, f2, f1, f3, -1164547804 * client.cycle, value, (byte) 7);
					}
				}
				// Health bars: each entry starts with a code and a first value.
				int count2 = buf.readUnsignedByteNeg(925631417);
				if(count2 > 0)
				{
					for(int k = 0; k < count2; k++)
					{
						int code = buf.readUShortSmart(-2112979054);
						int value1 = buf.readUShortSmart(-2029266057);
						// value1 equal to 32767 removes the bar with this code instead of updating
						// it.
						if(32767 != value1)
						{
							int value2 = buf.readUShortSmart(-2142471928);
							int extra = buf.readUnsignedByteAdd(1958980661);
							// A second byte is read only when value1 is above 0. Otherwise the
							// earlier byte is passed twice.
							int f1 = value1 > 0 ? buf.readUnsignedByteAdd(154203950) : extra;
							player.addHealthBar(code, 1368590037 * client.cycle, value1, value2, extra, f1, (short) 134);
						}
						else
							player.removeHealthBar(code, -752715319);
					}
				}
			}
			if(0 != (mask & 0x94ea4144))
			{
				player.targetIndex = buf.readUnsignedShortAdd(-514076592) * 970187191;
				if(-840764390 == -271055267 * player.targetIndex)
					player.targetIndex = -1750662645;
			}
			if((mask & 0x200) != 0)
			{
				// Recolour: start and end are offsets from client.cycle, followed by hue,
				// saturation, luminance and amount.
				player.recolourStartCycle = (client.cycle * 1368590037 + buf.readUnsignedShortAdd(-799749216)) * -230012787;
				player.recolourEndCycle = (client.cycle * 1368590037 + buf.readUnsignedShortLE(-620450642)) * -1356895197;
				player.recolourHue = buf.readByteSub(194462917);
				player.recolourSaturation = buf.readByteNeg(1906089815);
				player.recolourLuminance = buf.readByteSub(356327020);
				player.recolourAmount = (byte) buf.readUnsignedByte(-1982265038);
			}
			if(0 != (mask & 0x97df873b))
				type = buf.readByteNeg(1846642766);
			if(0 != (mask & 0x10))
			{
				// Appearance: the bytes get their own buffer and are cached in playerBuffers, so
				// that a later re-add of this slot can apply them again.
				int len = buf.readUnsignedByte(-637645037);
				byte[] bytes = new byte[len];
				ByteBuffer2 buffer = new ByteBuffer2(bytes);
				buf.readBytes(bytes, 0, len, (byte) -122);
				PlayerSync.playerBuffers[pid] = buffer;
				player.readAppearance(buffer, 1308842838);
			}
			// A move deferred by the bit-packed reader is settled last, after the appearance and
			// the move-type byte are known. Type 127 teleports; any other read type is looked up
			// in the four-entry table; with no type byte, the slot's stored type is used.
			if(player.hasPendingMove)
			{
				if(127 == type)
					player.teleport(player.pendingX * -335116009, 1610456875 * player.pendingY, (byte) 3);
				else
				{
					FontKind kind;
					if(type != FontKind.UNSET.value)
						kind = (FontKind) Actor.findEnumerated(new FontKind[] {
							FontKind.ONE, FontKind.UNSET, FontKind.ZERO, FontKind.TWO
						}, type, 40804026);
					else
						kind = playerTypes[pid];
					player.move(-335116009 * player.pendingX, 1582784927 * player.pendingY, kind, (short) 22617);
				}
			}
		}
		// The update must consume exactly expectedLength bytes from startPos. Otherwise the
		// exception message gives the bytes consumed and the bytes expected, for example "143
		// 140".
		if(expectedLength != buf.offset * -1883142675 - startPos)
			throw new RuntimeException(-1883142675 * buf.offset - startPos + " " + expectedLength);
	}
	
	/**
	 * Decodes one player update with the same four bit-packed passes, list rebuild, queued blocks
	 * and final length check as updatePlayers.
	 */
	static final void updatePlayersV2(BitPacketBuffer buf, int expectedLength)
	{
		// Start offset for the closing length check.
		int startPos = -1883142675 * buf.offset;
		PlayerSync.removedCount = 0;
		int skip = 0;
		buf.align((byte) -30);
		// Pass 1: local slots that were not skipped in the last update.
		for(int slot = 0; slot < localCount * 698385475; slot++)
		{
			int pid = localIndices[slot];
			if((flags[pid] & 1) == 0)
			{
				if(skip > 0)
				{
					skip--;
					flags[pid] |= 2;
				}
				else if(buf.readBits(1, -1646577810) == 0)
				{
					int mode = buf.readBits(2, -1646577810);
					int count;
					if(mode == 0)
						count = 0;
					else if(1 == mode)
						count = buf.readBits(5, -1646577810);
					else if(mode == 2)
						count = buf.readBits(8, -1646577810);
					else
						count = buf.readBits(11, -1646577810);
					// Everything from the 0 bit to the count belongs to one run; this slot counts
					// as the first slot of it.
					skip = count;
					flags[pid] |= 2;
				}
				else
					RestRequestService.updatePlayerMovement(buf, pid, 547608051);
			}
		}
		buf.toBytePosition(-1306236975);
		if(skip != 0)
			throw new RuntimeException();
		buf.align((byte) -14);
		// Pass 2: local slots that were skipped in the last update.
		for(int slot = 0; slot < localCount * 698385475; slot++)
		{
			int pid = localIndices[slot];
			if((flags[pid] & 1) != 0)
			{
				if(skip > 0)
				{
					skip--;
					flags[pid] |= 2;
				}
				else if(buf.readBits(1, -1646577810) == 0)
				{
					int mode = buf.readBits(2, -1646577810);
					int count;
					if(mode == 0)
						count = 0;
					else if(1 == mode)
						count = buf.readBits(5, -1646577810);
					else if(mode == 2)
						count = buf.readBits(8, -1646577810);
					else
						count = buf.readBits(11, -1646577810);
					skip = count;
					flags[pid] |= 2;
				}
				else
					RestRequestService.updatePlayerMovement(buf, pid, -141904872);
			}
		}
		buf.toBytePosition(-1306236975);
		if(skip != 0)
			throw new RuntimeException();
		buf.align((byte) -105);
		// Pass 3: idle slots skipped in the last update. A true result from readPlayerInfo marks
		// the slot as if it had been skipped.
		for(int slot = 0; slot < 581177589 * idleCount; slot++)
		{
			int pid = PlayerSync.idleIndices[slot];
			if((flags[pid] & 1) != 0)
			{
				if(skip > 0)
				{
					skip--;
					flags[pid] |= 2;
				}
				else if(0 == buf.readBits(1, -1646577810))
				{
					int mode = buf.readBits(2, -1646577810);
					int count;
					if(0 == mode)
						count = 0;
					else if(mode == 1)
						count = buf.readBits(5, -1646577810);
					else if(mode == 2)
						count = buf.readBits(8, -1646577810);
					else
						count = buf.readBits(11, -1646577810);
					skip = count;
					flags[pid] |= 2;
				}
				else if(GameStateUpdater.readPlayerInfo(buf, pid, 663274828))
					flags[pid] |= 2;
			}
		}
		buf.toBytePosition(-1306236975);
		if(skip != 0)
			throw new RuntimeException();
		buf.align((byte) -49);
		// Pass 4: the remaining idle slots, those with bit 0 clear.
		for(int slot = 0; slot < 581177589 * idleCount; slot++)
		{
			int pid = PlayerSync.idleIndices[slot];
			if(0 == (flags[pid] & 1))
			{
				if(skip > 0)
				{
					skip--;
					flags[pid] |= 2;
				}
				else if(0 == buf.readBits(1, -1646577810))
				{
					int mode = buf.readBits(2, -1646577810);
					int count;
					if(0 == mode)
						count = 0;
					else if(mode == 1)
						count = buf.readBits(5, -1646577810);
					else if(mode == 2)
						count = buf.readBits(8, -1646577810);
					else
						count = buf.readBits(11, -1646577810);
					skip = count;
					flags[pid] |= 2;
				}
				else if(GameStateUpdater.readPlayerInfo(buf, pid, 1346285311))
					flags[pid] |= 2;
			}
		}
		buf.toBytePosition(-1306236975);
		if(0 != skip)
			throw new RuntimeException();
		// Both counts restart at 0 so that the loop below rebuilds the lists from scratch.
		localCount = 0;
		idleCount = 0;
		for(int slot = 1; slot < 2048; slot++)
		{
			flags[slot] >>= 1;
			if(null != client.players[slot])
				localIndices[(localCount += 453306475) * 698385475 - 1] = slot;
			else
				PlayerSync.idleIndices[(idleCount -= 659809443) * 581177589 - 1] = slot;
		}
		// Queued slots read their blocks in the order they were queued during the passes.
		for(int slot = 0; slot < PlayerSync.removedCount * 1123966373; slot++)
		{
			int pid = removedIndices[slot];
			Player player = client.players[pid];
			// Example: bytes 0x84 then 0x20 give 0x84 + (0x20<<8) = 0x2084, which selects public
			// chat (4) and spot animation (0x2000). No block tests 0x80 itself; it only announces
			// the second byte.
			int mask = buf.readUnsignedByte(1572488601);
			if((mask & 0x80) != 0)
				mask += buf.readUnsignedByte(-970432405) << 8;
			byte type = FontKind.UNSET.value;
			// Blocks are read in a fixed order: 0x800, 4, 0x2000, 0x400, 8, 0x100, 1, 2, 0x20,
			// 0x40, 0x200, 0x4000, 0x10. Reading them in any other order would misread every later
			// field.
			if(0 != (mask & 0x800))
				for(int k = 0; k < 3; k++)
					player.actions[k] = buf.readString(155229795);
			if((mask & 4) != 0)
			{
				int packed = buf.readUnsignedShort(-46298821);
				PlayerKind kind = (PlayerKind) Actor.findEnumerated(SoundSystem.getSoundTypes(-1056117849), buf.readUnsignedByteAdd(-951617621), -858813893);
				boolean flagged = buf.readUnsignedByteAdd(1807706517) == 1;
				int len = buf.readUnsignedByte(1920519128);
				int startPos2 = -1883142675 * buf.offset;
				// The text is shown only when the player already has a username and an appearance;
				// otherwise its bytes are passed over.
				if(null != player.username && player.appearance != null)
				{
					int blocked = 0;
					if(kind.enabled && Player.settings.isIgnored(player.username, 365722552))
						blocked = 1;
					if(blocked == 0 && 0 == client.publicChatMode * 1779631475 && !player.hidden)
					{
						scratchBuffer.offset = 0;
						buf.readBytes(scratchBuffer.payload, 0, len, (byte) -72);
						scratchBuffer.offset = 0;
						String text = FontBase.formatChatText(TextUtils.toSentenceCaseStrict(SceneUpdate.readString(scratchBuffer, -2124030042)));
						player.overheadText = text.trim();
						player.overheadTextColor = (packed >> 8) * 1499471751;
						player.overheadTextEffect = -1062802297 * (packed & 0xff);
						player.overheadTextCycle = -1028603426;
						player.autoChat = flagged;
						player.chatFiltered = player != ClientState.localPlayer && (kind.enabled && client.chatFilter != "") && text.toLowerCase().indexOf(client.chatFilter) == -1;
						int chat;
						// Chat type is 1 or 2 depending on kind.allowed, or 91 or 90 when the
						// flagged byte was 1.
						if(kind.allowed)
							chat = flagged ? 91 : 1;
						else
							chat = flagged ? 90 : 2;
						if(-1 != -982051127 * kind.level)
							ChatBox.addMessage(chat, NumberFormatter.imageTag(-982051127 * kind.level, 1552029421) + player.username.getName(1358645911), text, -1747301772);
						else
							ChatBox.addMessage(chat, player.username.getName(776993434), text, -234403961);
					}
				}
				// Jumps to the end of the text so that a message that was not shown still consumes
				// its bytes.
				buf.offset = 1978245093 * (startPos2 + len);
			}
			if(0 != (mask & 0x2000))
			{
				// Spot animation id, then an int whose high 16 bits are the height and low 16 bits
				// a delay in cycles added to client.cycle.
				player.spotAnimation = buf.readUnsignedShortLE(-878680078) * 439462535;
				int coords = buf.readIntME(1971519225);
				player.spotAnimationHeight = (coords >> 16) * -164174775;
				player.spotAnimationCycle = 41025401 * ((coords & 0xffff) + client.cycle * 1368590037);
				player.spotAnimationFrame = 0;
				player.spotAnimationFrameCycle = 0;
				// A start later than the current cycle gives the animation a different initial
				// frame value. An id of 65535 means none and resets spotAnimation.
				if(player.spotAnimationCycle * 1296382665 > 1368590037 * client.cycle)
					player.spotAnimationFrame = -483053759;
				if(player.spotAnimation * -2008089801 == 65535)
					player.spotAnimation = -439462535;
			}
			if((mask & 0x400) != 0)
			{
				player.exactMoveStartX = buf.readByteNeg(1884512844) * 1488400739;
				player.exactMoveStartY = buf.readByte((byte) -43) * 1646754467;
				player.exactMoveEndX = buf.readByteNeg(1995822415) * -885023691;
				player.exactMoveEndY = buf.readByteAdd(-2141479632) * -435962589;
				player.exactMoveStartCycle = (buf.readUnsignedShortAdd(-1765070772) + 1368590037 * client.cycle) * -2041509163;
				player.exactMoveEndCycle = (buf.readUnsignedShortLE(-1178038763) + 1368590037 * client.cycle) * -340905093;
				player.exactMoveDirection = buf.readUnsignedShort(-46298821) * -452701859;
				// With a deferred move, the exact-move offsets are based on the pending tile and
				// the queued path is cleared.
				if(player.hasPendingMove)
				{
					player.exactMoveStartX += 1848994533 * player.pendingX;
					player.exactMoveStartY += player.pendingY * -1310468511;
					player.exactMoveEndX += player.pendingX * -762485309;
					player.exactMoveEndY += -575634975 * player.pendingY;
					player.pathLength = 0;
				}
				else
				{
					player.exactMoveStartX += 1488400739 * player.pathX[0];
					player.exactMoveStartY += player.pathY[0] * 1646754467;
					player.exactMoveEndX += player.pathX[0] * -885023691;
					player.exactMoveEndY += player.pathY[0] * -435962589;
					player.pathLength = 1403157207;
				}
				player.movementFrame = 0;
			}
			if(0 != (mask & 8))
			{
				player.pendingOrientation = buf.readUnsignedShortAddLE(-1993381368) * -337290527;
				// Orientation takes effect at once only when no path steps are queued.
				if(1161369831 * player.pathLength == 0)
				{
					player.orientation = player.pendingOrientation * 1323097871;
					player.pendingOrientation = 337290527;
				}
			}
			if(0 != (mask & 0x100))
				playerTypes[pid] = (FontKind) Actor.findEnumerated(new FontKind[] {
					FontKind.ONE, FontKind.UNSET, FontKind.ZERO, FontKind.TWO
				}, buf.readByteNeg(2041966050), -44819091);
			if(0 != (mask & 1))
			{
				player.overheadText = buf.readString(155229795);
				// A leading '~' marks text that is also copied to the chat box without the marker.
				if(player.overheadText.charAt(0) == '~')
				{
					player.overheadText = player.overheadText.substring(1);
					ChatBox.addMessage(2, player.username.getName(1682619475), player.overheadText, -350041412);
				}
				else if(player == ClientState.localPlayer)
					ChatBox.addMessage(2, player.username.getName(869380295), player.overheadText, -1091983028);
				player.autoChat = false;
				player.overheadTextColor = 0;
				player.overheadTextEffect = 0;
				player.overheadTextCycle = -1028603426;
			}
			if(0 != (mask & 2))
			{
				int packed = buf.readUnsignedShort(-46298821);
				if(packed == 65535)
					packed = -1;
				
				GraphicsBridge.performAnimation(player, packed, buf.readUnsignedByteAdd(1181398478), -994773242);
			}
			if(0 != (mask & 0x20))
			{
				int count1 = buf.readUnsignedByteNeg(683682142);
				if(count1 > 0)
				{
					for(int k = 0; k < count1; k++)
					{
						int f1 = -1;
						int f2 = -1;
						int f3 = -1;
						// Hit splat type: 32767 starts an extended entry in which the real code,
						// f2, f1 and f3 follow. 32766 means no type (code -1) and no f2. Any other
						// code is followed by f2. The value comes last in every case.
						int code = buf.readUShortSmart(-2047414703);
						if(32767 == code)
						{
							code = buf.readUShortSmart(-2050072221);
							f2 = buf.readUShortSmart(-2141528656);
							f1 = buf.readUShortSmart(-2129198924);
							f3 = buf.readUShortSmart(-2076133598);
						}
						else if(code != 32766)
							f2 = buf.readUShortSmart(-2143024306);
						else
							code = -1;
						int value = buf.readUShortSmart(-2050425981);
						player.addHitSplat(code, f2, f1, f3, 1368590037 * client.cycle, value, (byte) 7);
					}
				}
				int count2 = buf.readUnsignedByteNeg(1073771308);
				if(count2 > 0)
				{
					for(int k = 0; k < count2; k++)
					{
						int code = buf.readUShortSmart(-1958034496);
						int value1 = buf.readUShortSmart(-1968221850);
						// 32767 as the first value removes the bar; otherwise a second value and
						// the bar's bytes follow.
						if(32767 != value1)
						{
							int value2 = buf.readUShortSmart(-1950748139);
							int extra = buf.readUnsignedByteAdd(-678733508);
							int f1 = value1 > 0 ? buf.readUnsignedByteAdd(-892341969) : extra;
							player.addHealthBar(code, 1368590037 * client.cycle, value1, value2, extra, f1, (short) 134);
						}
						else
							player.removeHealthBar(code, 28616449);
					}
				}
			}
			if(0 != (mask & 0x40))
			{
				// A target index of 65535 means no target and resets the field.
				player.targetIndex = buf.readUnsignedShortAdd(-706743511) * 1750662645;
				if(65535 == -271055267 * player.targetIndex)
					player.targetIndex = -1750662645;
			}
			if((mask & 0x200) != 0)
			{
				player.recolourStartCycle = (client.cycle * 1368590037 + buf.readUnsignedShortAdd(-1681381575)) * 1846187445;
				player.recolourEndCycle = (client.cycle * 1368590037 + buf.readUnsignedShortLE(-641868049)) * -1356895197;
				player.recolourHue = buf.readByteSub(-627738772);
				player.recolourSaturation = buf.readByteNeg(2057126262);
				player.recolourLuminance = buf.readByteSub(-1537168668);
				player.recolourAmount = (byte) buf.readUnsignedByte(416089178);
			}
			// Optional move-type byte. The value 127 later turns a deferred move into a teleport.
			if(0 != (mask & 0x4000))
				type = buf.readByteNeg(2062806148);
			if(0 != (mask & 0x10))
			{
				int len = buf.readUnsignedByte(-1555518045);
				byte[] bytes = new byte[len];
				ByteBuffer2 buffer = new ByteBuffer2(bytes);
				buf.readBytes(bytes, 0, len, (byte) -127);
				// The appearance is cached before it is applied, so the slot keeps it even after
				// the player leaves view.
				PlayerSync.playerBuffers[pid] = buffer;
				player.readAppearance(buffer, 1111175106);
			}
			// The deferred move is settled only after every block of this slot has been read.
			if(player.hasPendingMove)
			{
				if(127 == type)
					player.teleport(player.pendingX * -335116009, 1610456875 * player.pendingY, (byte) 3);
				else
				{
					FontKind kind;
					if(type != FontKind.UNSET.value)
						kind = (FontKind) Actor.findEnumerated(new FontKind[] {
							FontKind.ONE, FontKind.UNSET, FontKind.ZERO, FontKind.TWO
						}, type, 1171523064);
					else
						kind = playerTypes[pid];
					player.move(-335116009 * player.pendingX, 1610456875 * player.pendingY, kind, (short) 1649);
				}
			}
		}
		// Checks the byte count the same way as updatePlayers.
		if(expectedLength != buf.offset * -1883142675 - startPos)
			throw new RuntimeException(-1883142675 * buf.offset - startPos + " " + expectedLength);
	}
	
	/**
	 * Reads one idle slot's bit-packed entry. The 2-bit mode selects: 0 adds a Player built from
	 * the stored coarse position; 1 changes only the plane; 2 moves the coarse position one step
	 * and may change the plane; 3 applies a full coarse delta. It returns true only when a Player
	 * was created.
	 */
	static boolean decodePlayerSlot(BitPacketBuffer buf, int pid)
	{
		int mode = buf.readBits(2, -1646577810);
		if(mode == 0)
		{
			// An optional extra record comes first and is read by GameStateUpdater.readPlayerInfo
			// before the Player object exists.
			if(buf.readBits(1, -1646577810) != 0)
				GameStateUpdater.readPlayerInfo(buf, pid, 352274500);
			// The 13-bit low parts of x and y are combined with the coarse value as
			// (coarse<<13)+low to give the absolute tile. Example: coarse x 1 with low part 100
			// gives absolute x 8292, which is then made relative to the region base.
			int dx = buf.readBits(13, -1646577810);
			int dy = buf.readBits(13, -1646577810);
			// A set bit queues the slot, so its byte-aligned block is read after the passes.
			if((buf.readBits(1, -1646577810) == 1 ? 1 : 0) != 0)
				removedIndices[(removedCount -= 1853799891) * 1123966373 - 1] = pid;
			// The slot must be empty; adding to a slot that already holds a player throws.
			if(null != client.players[pid])
				throw new RuntimeException();
			Player player = client.players[pid] = new Player();
			player.index = pid * 717287684;
			// Cached appearance, orientation and target from when the slot was last dropped are
			// restored onto the new object.
			if(playerBuffers[pid] != null)
				player.readAppearance(playerBuffers[pid], 1191183500);
			player.orientation = resetTimes[pid] * 1140216367;
			player.targetIndex = resetValues[pid] * -1243938716;
			int packed = packedPositions[pid];
			int plane = packed >> 28;
			int px = packed >> 14 & 0xff;
			int py = packed & 0xff;
			// The first path step takes the slot's stored movement type.
			player.pathTraversed[0] = playerTypes[pid];
			player.plane = -459162915 * (byte) plane;
			// The new player is placed with teleport, and no deferred move is left on it.
			player.teleport((px << 13) + dx - -1498628866 * CameraOffset.baseX, (py << 13) + dy - WorldMapLabelSize.sequence * 2034717777, (byte) 3);
			player.hasPendingMove = false;
			return true;
		}
		else if(mode == 1)
		{
			// Mode 1: a 2-bit plane delta is added modulo 4, and the x/y bits below bit 28 are
			// kept. Example: plane 3 plus 2 gives plane 1.
			int dy = buf.readBits(2, -1646577810);
			int packed = packedPositions[pid];
			packedPositions[pid] = (packed & 0xfffffff) + (((packed >> 28) + dy & 3) << 28);
			return false;
		}
		else if(2 == mode)
		{
			// Mode 2: the top 2 of 5 bits are a plane delta and the low 3 bits a direction, in the
			// same eight-way order as readPlayerMove (0 is x-1,y-1; 7 is x+1,y+1). Example:
			// 0b01110 gives plane +1 and direction 6, which is y+1.
			int dd = buf.readBits(5, -1646577810);
			int dx = dd >> 3;
			int sub = dd & 7;
			int packed = packedPositions[pid];
			int plane = (packed >> 28) + dx & 3;
			int px = packed >> 14 & 0xff;
			int py = packed & 0xff;
			if(0 == sub)
			{
				px--;
				py--;
			}
			if(sub == 1)
				py--;
			if(sub == 2)
			{
				px++;
				py--;
			}
			if(sub == 3)
				px--;
			if(4 == sub)
				px++;
			if(sub == 5)
			{
				px--;
				py++;
			}
			if(sub == 6)
				py++;
			if(sub == 7)
			{
				px++;
				py++;
			}
			// The result is repacked with the plane at bit 28, x at bit 14 and y in the low bits.
			packedPositions[pid] = py + ((px << 14) + (plane << 28));
			return false;
		}
		else
		{
			// Mode 3: 18 bits hold a plane delta in bits 16–17, an x delta in bits 8–15 and a y
			// delta in bits 0–7. Each is added with wrap-around: x and y modulo 256, plane modulo
			// 4. Example: x 255 plus a delta of 2 gives 1.
			int packed18 = buf.readBits(18, -1646577810);
			int dx = packed18 >> 16;
			int dy = packed18 >> 8 & 0xff;
			int sub = packed18 & 0xff;
			int old = packedPositions[pid];
			packedPositions[pid] = ((dy + (old >> 14) & 0xff) << 14) + ((dx + (old >> 28) & 3) << 28) + (sub + old & 0xff);
			return false;
		}
	}
	
	/**
	 * Decodes one update in exactly the format of updatePlayersV2: four passes, list rebuild,
	 * queued blocks and length check.
	 */
	static final void updatePlayersV3(BitPacketBuffer buf, int expectedLength)
	{
		int startPos = -1883142675 * buf.offset;
		PlayerSync.removedCount = 0;
		int skip = 0;
		buf.align((byte) 60);
		// Pass 1 walks the local list, skipping slots whose bit 0 is set; those slots are left for
		// pass 2.
		for(int slot = 0; slot < localCount * 698385475; slot++)
		{
			int pid = localIndices[slot];
			if((flags[pid] & 1) == 0)
			{
				if(skip > 0)
				{
					skip--;
					flags[pid] |= 2;
				}
				else if(buf.readBits(1, -1646577810) == 0)
				{
					int mode = buf.readBits(2, -1646577810);
					int count;
					if(mode == 0)
						count = 0;
					else if(1 == mode)
						count = buf.readBits(5, -1646577810);
					else if(mode == 2)
						count = buf.readBits(8, -1646577810);
					else
						count = buf.readBits(11, -1646577810);
					skip = count;
					flags[pid] |= 2;
				}
				else
					RestRequestService.updatePlayerMovement(buf, pid, -1114602485);
			}
		}
		buf.toBytePosition(-1306236975);
		if(skip != 0)
			throw new RuntimeException();
		buf.align((byte) 25);
		for(int slot = 0; slot < localCount * 698385475; slot++)
		{
			int pid = localIndices[slot];
			if((flags[pid] & 1) != 0)
			{
				if(skip > 0)
				{
					skip--;
					flags[pid] |= 2;
				}
				else if(buf.readBits(1, -1646577810) == 0)
				{
					int mode = buf.readBits(2, -1646577810);
					int count;
					if(mode == 0)
						count = 0;
					else if(1 == mode)
						count = buf.readBits(5, -1646577810);
					else if(mode == 2)
						count = buf.readBits(8, -1646577810);
					else
						count = buf.readBits(11, -1646577810);
					skip = count;
					flags[pid] |= 2;
				}
				else
					RestRequestService.updatePlayerMovement(buf, pid, -352750633);
			}
		}
		buf.toBytePosition(-1306236975);
		if(skip != 0)
			throw new RuntimeException();
		buf.align((byte) 21);
		// The idle passes call readPlayerInfo for slots that are not skipped; a true result marks
		// the slot with bit 1.
		for(int slot = 0; slot < 581177589 * idleCount; slot++)
		{
			int pid = PlayerSync.idleIndices[slot];
			if((flags[pid] & 1) != 0)
			{
				if(skip > 0)
				{
					skip--;
					flags[pid] |= 2;
				}
				else if(0 == buf.readBits(1, -1646577810))
				{
					int mode = buf.readBits(2, -1646577810);
					int count;
					if(0 == mode)
						count = 0;
					else if(mode == 1)
						count = buf.readBits(5, -1646577810);
					else if(mode == 2)
						count = buf.readBits(8, -1646577810);
					else
						count = buf.readBits(11, -1646577810);
					skip = count;
					flags[pid] |= 2;
				}
				else if(GameStateUpdater.readPlayerInfo(buf, pid, -700247278))
					flags[pid] |= 2;
			}
		}
		buf.toBytePosition(-1306236975);
		if(skip != 0)
			throw new RuntimeException();
		buf.align((byte) 49);
		for(int slot = 0; slot < 581177589 * idleCount; slot++)
		{
			int pid = PlayerSync.idleIndices[slot];
			if(0 == (flags[pid] & 1))
			{
				if(skip > 0)
				{
					skip--;
					flags[pid] |= 2;
				}
				else if(0 == buf.readBits(1, -1646577810))
				{
					int mode = buf.readBits(2, -1646577810);
					int count;
					if(0 == mode)
						count = 0;
					else if(mode == 1)
						count = buf.readBits(5, -1646577810);
					else if(mode == 2)
						count = buf.readBits(8, -1646577810);
					else
						count = buf.readBits(11, -1646577810);
					skip = count;
					flags[pid] |= 2;
				}
				else if(GameStateUpdater.readPlayerInfo(buf, pid, 1484440618))
					flags[pid] |= 2;
			}
		}
		buf.toBytePosition(-1306236975);
		if(skip != 0)
			throw new RuntimeException();
		// The lists are rebuilt only after all four passes.
		localCount = 0;
		idleCount = 0;
		for(int slot = 1; slot < 2048; slot++)
		{
			flags[slot] >>= 1;
			if(null != client.players[slot])
				localIndices[(localCount += 453306475) * 698385475 - 1] = slot;
			else
				PlayerSync.idleIndices[(idleCount -= 659809443) * 581177589 - 1] = slot;
		}
		// One block per queued slot, in queue order, with the same mask bits as in
		// updatePlayersV2.
		for(int slot = 0; slot < PlayerSync.removedCount * 1123966373; slot++)
		{
			int pid = removedIndices[slot];
			Player player = client.players[pid];
			// Bit 0x80 extends the mask with a second byte that supplies bits 8–15.
			int mask = buf.readUnsignedByte(-1856984713);
			if((mask & 0x80) != 0)
				mask += buf.readUnsignedByte(-535407829) << 8;
			byte type = FontKind.UNSET.value;
			if(0 != (mask & 0x800))
				for(int k = 0; k < 3; k++)
					player.actions[k] = buf.readString(155229795);
			if((mask & 4) != 0)
			{
				int packed = buf.readUnsignedShort(-46298821);
				PlayerKind kind = (PlayerKind) Actor.findEnumerated(SoundSystem.getSoundTypes(-203821020), buf.readUnsignedByteAdd(542624206), 1637198131);
				boolean flagged = buf.readUnsignedByteAdd(1490399205) == 1;
				int len = buf.readUnsignedByte(824452069);
				int startPos2 = -1883142675 * buf.offset;
				// A message is shown only for a player whose username and appearance are already
				// known.
				if(null != player.username && player.appearance != null)
				{
					int blocked = 0;
					if(kind.enabled && Player.settings.isIgnored(player.username, 1458009658))
						blocked = 1;
					if(blocked == 0 && 0 == client.publicChatMode * 1779631475 && !player.hidden)
					{
						scratchBuffer.offset = 0;
						buf.readBytes(scratchBuffer.payload, 0, len, (byte) -51);
						scratchBuffer.offset = 0;
						String text = FontBase.formatChatText(TextUtils.toSentenceCaseStrict(SceneUpdate.readString(scratchBuffer, 1897814430)));
						player.overheadText = text.trim();
						player.overheadTextColor = (packed >> 8) * 1499471751;
						player.overheadTextEffect = -1062802297 * (packed & 0xff);
						player.overheadTextCycle = -1028603426;
						player.autoChat = flagged;
						player.chatFiltered = player != ClientState.localPlayer && kind.enabled && (client.chatFilter != "" && text.toLowerCase().indexOf(client.chatFilter) == -1);
						int chat;
						if(kind.allowed)
							chat = flagged ? 91 : 1;
						else
							chat = flagged ? 90 : 2;
						if(-1 != -982051127 * kind.level)
							ChatBox.addMessage(chat, NumberFormatter.imageTag(-982051127 * kind.level, 1552029421) + player.username.getName(1577486813), text, 68744269);
						else
							ChatBox.addMessage(chat, player.username.getName(1489201511), text, -393581570);
					}
				}
				// The offset always lands at the end of the text.
				buf.offset = 1978245093 * (startPos2 + len);
			}
			if(0 != (mask & 0x2000))
			{
				player.spotAnimation = buf.readUnsignedShortLE(-1504872796) * 439462535;
				int coords = buf.readIntME(1538096840);
				player.spotAnimationHeight = (coords >> 16) * -164174775;
				player.spotAnimationCycle = 41025401 * ((coords & 0xffff) + client.cycle * 1368590037);
				player.spotAnimationFrame = 0;
				player.spotAnimationFrameCycle = 0;
				if(player.spotAnimationCycle * 1296382665 > 1368590037 * client.cycle)
					player.spotAnimationFrame = -483053759;
				if(player.spotAnimation * -2008089801 == 65535)
					player.spotAnimation = -439462535;
			}
			if((mask & 0x400) != 0)
			{
				player.exactMoveStartX = buf.readByteNeg(1972793274) * 1488400739;
				player.exactMoveStartY = buf.readByte((byte) -50) * 1646754467;
				player.exactMoveEndX = buf.readByteNeg(2111996293) * -885023691;
				player.exactMoveEndY = buf.readByteAdd(1663419925) * -435962589;
				player.exactMoveStartCycle = (buf.readUnsignedShortAdd(202928562) + 1368590037 * client.cycle) * -2041509163;
				player.exactMoveEndCycle = (buf.readUnsignedShortLE(-713023824) + 1368590037 * client.cycle) * -340905093;
				player.exactMoveDirection = buf.readUnsignedShort(-46298821) * -452701859;
				if(player.hasPendingMove)
				{
					player.exactMoveStartX += 1848994533 * player.pendingX;
					player.exactMoveStartY += player.pendingY * -1310468511;
					player.exactMoveEndX += player.pendingX * -762485309;
					player.exactMoveEndY += -575634975 * player.pendingY;
					player.pathLength = 0;
				}
				else
				{
					player.exactMoveStartX += 1488400739 * player.pathX[0];
					player.exactMoveStartY += player.pathY[0] * 1646754467;
					player.exactMoveEndX += player.pathX[0] * -885023691;
					player.exactMoveEndY += player.pathY[0] * -435962589;
					player.pathLength = 1403157207;
				}
				player.movementFrame = 0;
			}
			// Orientation is applied directly only when the player has no queued path.
			if(0 != (mask & 8))
			{
				player.pendingOrientation = buf.readUnsignedShortAddLE(-1993381368) * -337290527;
				if(1161369831 * player.pathLength == 0)
				{
					player.orientation = player.pendingOrientation * 1323097871;
					player.pendingOrientation = 337290527;
				}
			}
			if(0 != (mask & 0x100))
				playerTypes[pid] = (FontKind) Actor.findEnumerated(new FontKind[] {
					FontKind.ONE, FontKind.UNSET, FontKind.ZERO, FontKind.TWO
				}, buf.readByteNeg(1834290502), 86353459);
			if(0 != (mask & 1))
			{
				player.overheadText = buf.readString(155229795);
				if(player.overheadText.charAt(0) == '~')
				{
					player.overheadText = player.overheadText.substring(1);
					ChatBox.addMessage(2, player.username.getName(1113975587), player.overheadText, -1192227251);
				}
				else if(player == ClientState.localPlayer)
					ChatBox.addMessage(2, player.username.getName(703642909), player.overheadText, -1139512284);
				player.autoChat = false;
				player.overheadTextColor = 0;
				player.overheadTextEffect = 0;
				player.overheadTextCycle = -1028603426;
			}
			if(0 != (mask & 2))
			{
				int packed = buf.readUnsignedShort(-46298821);
				if(packed == 65535)
					packed = -1;
				
				GraphicsBridge.performAnimation(player, packed, buf.readUnsignedByteAdd(885923513), -540359700);
			}
			if(0 != (mask & 0x20))
			{
				int count1 = buf.readUnsignedByteNeg(583888958);
				if(count1 > 0)
				{
					for(int k = 0; k < count1; k++)
					{
						int f1 = -1;
						int f2 = -1;
						int f3 = -1;
						// 32767 starts an extended hit splat and 32766 means no type, as in
						// updatePlayersV2.
						int code = buf.readUShortSmart(-2127176333);
						if(32767 == code)
						{
							code = buf.readUShortSmart(-2122968195);
							f2 = buf.readUShortSmart(-2022055839);
							f1 = buf.readUShortSmart(-2087987862);
							f3 = buf.readUShortSmart(-1954231860);
						}
						else if(code != 32766)
							f2 = buf.readUShortSmart(-1928183345);
						else
							code = -1;
						int value = buf.readUShortSmart(-2100844816);
						player.addHitSplat(code, f2, f1, f3, 1368590037 * client.cycle, value, (byte) 7);
					}
				}
				int count2 = buf.readUnsignedByteNeg(-1415034936);
				if(count2 > 0)
				{
					for(int k = 0; k < count2; k++)
					{
						int code = buf.readUShortSmart(-2043134724);
						int value1 = buf.readUShortSmart(-1933382245);
						if(32767 != value1)
						{
							int value2 = buf.readUShortSmart(-2033354607);
							int extra = buf.readUnsignedByteAdd(1634171432);
							int f1 = value1 > 0 ? buf.readUnsignedByteAdd(-1157695284) : extra;
							player.addHealthBar(code, 1368590037 * client.cycle, value1, value2, extra, f1, (short) 134);
						}
						else
							player.removeHealthBar(code, -1193745719);
					}
				}
			}
			if(0 != (mask & 0x40))
			{
				player.targetIndex = buf.readUnsignedShortAdd(330513644) * 1750662645;
				if(65535 == -271055267 * player.targetIndex)
					player.targetIndex = -1750662645;
			}
			if((mask & 0x200) != 0)
			{
				player.recolourStartCycle = (client.cycle * 1368590037 + buf.readUnsignedShortAdd(-561282692)) * 1846187445;
				player.recolourEndCycle = (client.cycle * 1368590037 + buf.readUnsignedShortLE(-840416509)) * -1356895197;
				player.recolourHue = buf.readByteSub(-1959945474);
				player.recolourSaturation = buf.readByteNeg(1833445790);
				player.recolourLuminance = buf.readByteSub(-1299985964);
				player.recolourAmount = (byte) buf.readUnsignedByte(-1253285437);
			}
			// Move-type byte; 127 teleports a deferred move.
			if(0 != (mask & 0x4000))
				type = buf.readByteNeg(1993861370);
			// The appearance bytes are cached per slot before they are applied.
			if(0 != (mask & 0x10))
			{
				int len = buf.readUnsignedByte(-768494596);
				byte[] bytes = new byte[len];
				ByteBuffer2 buffer = new ByteBuffer2(bytes);
				buf.readBytes(bytes, 0, len, (byte) -44);
				PlayerSync.playerBuffers[pid] = buffer;
				player.readAppearance(buffer, 1527755833);
			}
			// The deferred move is settled after all blocks, using the type read above or the
			// stored one.
			if(player.hasPendingMove)
			{
				if(127 == type)
					player.teleport(player.pendingX * -335116009, 1610456875 * player.pendingY, (byte) 3);
				else
				{
					FontKind kind;
					if(type != FontKind.UNSET.value)
						kind = (FontKind) Actor.findEnumerated(new FontKind[] {
							FontKind.ONE, FontKind.UNSET, FontKind.ZERO, FontKind.TWO
						}, type, 1465064075);
					else
						kind = playerTypes[pid];
					player.move(-335116009 * player.pendingX, 1610456875 * player.pendingY, kind, (short) 15525);
				}
			}
		}
		// The update must have consumed exactly expectedLength bytes.
		if(expectedLength != buf.offset * -1883142675 - startPos)
			throw new RuntimeException(-1883142675 * buf.offset - startPos + " " + expectedLength);
	}
	
	/**
	 * Decodes one update with the same passes, list rebuild and length check as updatePlayers. The
	 * queued blocks are read in the same sequence as in updatePlayersV2, each under its own mask
	 * test.
	 */
	static final void updatePlayersV4(BitPacketBuffer buf, int expectedLength)
	{
		int startPos = -1883142675 * buf.offset;
		PlayerSync.removedCount = 0;
		int skip = 0;
		buf.align((byte) 8);
		// Pass 1: local slots whose flags bit 0 is clear.
		for(int slot = 0; slot < localCount * 698385475; slot++)
		{
			int pid = localIndices[slot];
			if((flags[pid] & 1) == 0)
			{
				if(skip > 0)
				{
					skip--;
					flags[pid] |= 2;
				}
				else if(buf.readBits(1, -1646577810) == 0)
				{
					int mode = buf.readBits(2, -1646577810);
					int count;
					if(mode == 0)
						count = 0;
					else if(1 == mode)
						count = buf.readBits(5, -1646577810);
					else if(mode == 2)
						count = buf.readBits(8, -1646577810);
					else
						count = buf.readBits(11, -1646577810);
					skip = count;
					flags[pid] |= 2;
				}
				else
					RestRequestService.updatePlayerMovement(buf, pid, -1226748443);
			}
		}
		buf.toBytePosition(-1306236975);
		if(skip != 0)
			throw new RuntimeException();
		buf.align((byte) 44);
		// Pass 2: local slots whose bit 0 is set.
		for(int slot = 0; slot < localCount * 1375072693; slot++)
		{
			int pid = localIndices[slot];
			if((flags[pid] & 1) != 0)
			{
				if(skip > 0)
				{
					skip--;
					flags[pid] |= 2;
				}
				else if(buf.readBits(1, -1646577810) == 0)
				{
					int mode = buf.readBits(2, -1646577810);
					int count;
					if(mode == 0)
						count = 0;
					else if(1 == mode)
						count = buf.readBits(5, -1646577810);
					else if(mode == 2)
						count = buf.readBits(8, -1646577810);
					else
						count = buf.readBits(11, -1646577810);
					skip = count;
					flags[pid] |= 2;
				}
				else
					RestRequestService.updatePlayerMovement(buf, pid, -681326186);
			}
		}
		buf.toBytePosition(-1306236975);
		if(skip != 0)
			throw new RuntimeException();
		buf.align((byte) -8);
		// Pass 3: idle slots whose bit 0 is set.
		for(int slot = 0; slot < 684952201 * idleCount; slot++)
		{
			int pid = PlayerSync.idleIndices[slot];
			if((flags[pid] & 1) != 0)
			{
				if(skip > 0)
				{
					skip--;
					flags[pid] |= 2;
				}
				else if(0 == buf.readBits(1, -1646577810))
				{
					int mode = buf.readBits(2, -1646577810);
					int count;
					if(0 == mode)
						count = 0;
					else if(mode == 1)
						count = buf.readBits(5, -1646577810);
					else if(mode == 2)
						count = buf.readBits(8, -1646577810);
					else
						count = buf.readBits(11, -1646577810);
					skip = count;
					flags[pid] |= 2;
				}
				else if(GameStateUpdater.readPlayerInfo(buf, pid, -435122197))
					flags[pid] |= 2;
			}
		}
		buf.toBytePosition(-1306236975);
		if(skip != 0)
			throw new RuntimeException();
		buf.align((byte) -27);
		// Pass 4: idle slots whose bit 0 is clear.
		for(int slot = 0; slot < 581177589 * idleCount; slot++)
		{
			int pid = PlayerSync.idleIndices[slot];
			if(0 == (flags[pid] & 1))
			{
				if(skip > 0)
				{
					skip--;
					flags[pid] |= 2;
				}
				else if(0 == buf.readBits(1, -1646577810))
				{
					int mode = buf.readBits(2, -1646577810);
					int count;
					if(0 == mode)
						count = 0;
					else if(mode == 1)
						count = buf.readBits(5, -1646577810);
					else if(mode == 2)
						count = buf.readBits(8, -1646577810);
					else
						count = buf.readBits(11, -1646577810);
					skip = count;
					flags[pid] |= 2;
				}
				else if(GameStateUpdater.readPlayerInfo(buf, pid, 476081941))
					flags[pid] |= 2;
			}
		}
		buf.toBytePosition(-1306236975);
		if(skip != 0)
			throw new RuntimeException();
		// Rebuild the lists from client.players after all the passes.
		localCount = 0;
		idleCount = 0;
		for(int slot = 1; slot < 2048; slot++)
		{
			flags[slot] >>= 1;
			if(null != client.players[slot])
				localIndices[(localCount += 453306475) * 698385475 - 1] = slot;
			else
				PlayerSync.idleIndices[(idleCount -= 659809443) * 581177589 - 1] = slot;
		}
		// Read one block for each queued slot.
		for(int slot = 0; slot < PlayerSync.removedCount * 1748523274; slot++)
		{
			int pid = removedIndices[slot];
			Player player = client.players[pid];
			// The first mask byte, widened by a second byte when 0x80 is set.
			int mask = buf.readUnsignedByte(-1040729100);
			if((mask & 0x80) != 0)
				mask += buf.readUnsignedByte(1440493228) << 8;
			byte type = FontKind.UNSET.value;
			if(0 != (mask & 0x800))
				for(int k = 0; k < 3; k++)
					player.actions[k] = buf.readString(155229795);
			// Public chat; the offset is moved past the text even when the message is not shown.
			if((mask & 4) != 0)
			{
				int packed = buf.readUnsignedShort(-46298821);
				PlayerKind kind = (PlayerKind) Actor.findEnumerated(SoundSystem.getSoundTypes(274343567), buf.readUnsignedByteAdd(1019558353), 1712546194);
				boolean flagged = buf.readUnsignedByteAdd(-914165949) == 1;
				int len = buf.readUnsignedByte(-625924647);
				int startPos2 = -1112094575 * buf.offset;
				if(null != player.username && player.appearance != null)
				{
					int blocked = 0;
					if(kind.enabled && Player.settings.isIgnored(player.username, 903101450))
						blocked = 1;
					if(blocked == 0 && 0 == client.publicChatMode * -45687978 && !player.hidden)
					{
						scratchBuffer.offset = 0;
						buf.readBytes(scratchBuffer.payload, 0, len, (byte) -44);
						scratchBuffer.offset = 0;
						String text = FontBase.formatChatText(TextUtils.toSentenceCaseStrict(SceneUpdate.readString(scratchBuffer, 163812789)));
						player.overheadText = text.trim();
						player.overheadTextColor = (packed >> 8) * 1499471751;
						player.overheadTextEffect = -1102028473 * (packed & 0xff);
						player.overheadTextCycle = -1028603426;
						player.autoChat = flagged;
						player.chatFiltered = player != ClientState.localPlayer && kind.enabled && (client.chatFilter != "" && text.toLowerCase().indexOf(client.chatFilter) == -1);
						int chat;
						if(kind.allowed)
							chat = flagged ? 91 : 1;
						else
							chat = flagged ? 90 : 2;
						if(-1 != -104279791 * kind.level)
							ChatBox.addMessage(chat, NumberFormatter.imageTag(-143698383 * kind.level, 1552029421) + player.username.getName(451065726), text, -1670477790);
						else
							ChatBox.addMessage(chat, player.username.getName(1477000335), text, -520749999);
					}
				}
				buf.offset = 216386048 * (startPos2 + len);
			}
			if(0 != (mask & 0xc29d28ab))
			{
				player.spotAnimation = buf.readUnsignedShortLE(-588572482) * 892194301;
				int coords = buf.readIntME(726253296);
				player.spotAnimationHeight = (coords >> 16) * -140081265;
				player.spotAnimationCycle = 1872767809 * ((coords & 0x4c2dd7bf) + client.cycle * -2067241244);
				player.spotAnimationFrame = 0;
				player.spotAnimationFrameCycle = 0;
				if(player.spotAnimationCycle * 1992276151 > -700829495 * client.cycle)
					player.spotAnimationFrame = 498159092;
				if(player.spotAnimation * 576638117 == 65535)
					player.spotAnimation = -439462535;
			}
			if((mask & 0xe7008ab2) != 0)
			{
				player.exactMoveStartX = buf.readByteNeg(2022616883) * 1488400739;
				player.exactMoveStartY = buf.readByte((byte) -18) * -1683732011;
				player.exactMoveEndX = buf.readByteNeg(1908444417) * -885023691;
				player.exactMoveEndY = buf.readByteAdd(-278921547) * -435962589;
				player.exactMoveStartCycle = (buf.readUnsignedShortAdd(-1869517725) + 2104821731 * client.cycle) * -2041509163;
				player.exactMoveEndCycle = (buf.readUnsignedShortLE(-905768676) + -1843154432 * client.cycle) * -340905093;
				player.exactMoveDirection = buf.readUnsignedShort(-46298821) * 893561311;
				if(player.hasPendingMove)
				{
					player.exactMoveStartX += 1848994533 * player.pendingX;
					player.exactMoveStartY += player.pendingY * -1310468511;
					player.exactMoveEndX += player.pendingX * -762485309;
					player.exactMoveEndY += -575634975 * player.pendingY;
					player.pathLength = 0;
				}
				else
				{
					player.exactMoveStartX += 290791472 * player.pathX[0];
					player.exactMoveStartY += player.pathY[0] * 1646754467;
					player.exactMoveEndX += player.pathX[0] * -1969948777;
					player.exactMoveEndY += player.pathY[0] * -435962589;
					player.pathLength = 1403157207;
				}
				player.movementFrame = 0;
			}
			// Orientation is applied directly only when pathLength is 0.
			if(0 != (mask & 8))
			{
				player.pendingOrientation = buf.readUnsignedShortAddLE(-1993381368) * -408404287;
				if(2026019873 * player.pathLength == 0)
				{
					player.orientation = player.pendingOrientation * 1323097871;
					player.pendingOrientation = 337290527;
				}
			}
			if(0 != (mask & 0x4b5fc614))
				playerTypes[pid] = (FontKind) Actor.findEnumerated(new FontKind[] {
					FontKind.ONE, FontKind.UNSET, FontKind.ZERO, FontKind.TWO
				}, buf.readByteNeg(2094054208), 1026762666);
			// Forced overhead text; a leading '~' also copies the text to the chat box.
			if(0 != (mask & 1))
			{
				player.overheadText = buf.readString(155229795);
				if(player.overheadText.charAt(0) == '~')
				{
					player.overheadText = player.overheadText.substring(1);
					ChatBox.addMessage(2, player.username.getName(1330811255), player.overheadText, -150838408);
				}
				else if(player == ClientState.localPlayer)
					ChatBox.addMessage(2, player.username.getName(1621096618), player.overheadText, -1350487820);
				player.autoChat = false;
				player.overheadTextColor = 0;
				player.overheadTextEffect = 0;
				player.overheadTextCycle = -1028603426;
			}
			// Animation id; 65535 becomes -1.
			if(0 != (mask & 2))
			{
				int packed = buf.readUnsignedShort(-46298821);
				if(packed == 65535)
					packed = -1;
				
				GraphicsBridge.performAnimation(player, packed, buf.readUnsignedByteAdd(1082299473), -1937612156);
			}
			if(0 != (mask & 0x4f9667cb))
			{
				int count1 = buf.readUnsignedByteNeg(1393826016);
				if(count1 > 0)
				{
					for(int k = 0; k < count1; k++)
					{
						int f1 = -1;
						int f2 = -1;
						int f3 = -1;
						int code = buf.readUShortSmart(-2033033382);
						if(30605496 == code)
						{
							code = buf.readUShortSmart(-2006392646);
							f2 = buf.readUShortSmart(-2052200474);
							f1 = buf.readUShortSmart(-1920408096);
							f3 = buf.readUShortSmart(-1917926455);
						}
						else if(code != 32766)
							f2 = buf.readUShortSmart(-1918956299);
						else
							code = -1;
						int value = buf.readUShortSmart(-2061861363);
						player.addHitSplat(code, f2, f1, f3, -1811150726 * client.cycle, value, (byte) 7);
					}
				}
				int count2 = buf.readUnsignedByteNeg(2061198132);
				if(count2 > 0)
				{
					for(int k = 0; k < count2; k++)
					{
						int code = buf.readUShortSmart(-1960212287);
						// 32767 removes the health bar with this code.
						int value1 = buf.readUShortSmart(-1996490743);
						if(32767 != value1)
						{
							int value2 = buf.readUShortSmart(-2004650399);
							int extra = buf.readUnsignedByteAdd(-550568879);
							int f1 = value1 > 0 ? buf.readUnsignedByteAdd(-139395691) : extra;
							player.addHealthBar(code, 1368590037 * client.cycle, value1, value2, extra, f1, (short) 134);
						}
						else
							player.removeHealthBar(code, 85191726);
					}
				}
			}
			if(0 != (mask & 0x40))
			{
				player.targetIndex = buf.readUnsignedShortAdd(-830706073) * 1750662645;
				if(65535 == -271055267 * player.targetIndex)
					player.targetIndex = 1851509669;
			}
			if((mask & 0x200) != 0)
			{
				player.recolourStartCycle = (client.cycle * 2063415648 + buf.readUnsignedShortAdd(-603006967)) * 1846187445;
				player.recolourEndCycle = (client.cycle * -390052591 + buf.readUnsignedShortLE(-1345684185)) * 1358288487;
				player.recolourHue = buf.readByteSub(-1315436918);
				player.recolourSaturation = buf.readByteNeg(1984426539);
				player.recolourLuminance = buf.readByteSub(-893921651);
				player.recolourAmount = (byte) buf.readUnsignedByte(-1771895638);
			}
			// Move-type byte used when the deferred move is settled.
			if(0 != (mask & 0x4000))
				type = buf.readByteNeg(1854334167);
			// The appearance bytes are cached in playerBuffers and applied.
			if(0 != (mask & 0x10))
			{
				int len = buf.readUnsignedByte(1921186139);
				byte[] bytes = new byte[len];
				ByteBuffer2 buffer = new ByteBuffer2(bytes);
				buf.readBytes(bytes, 0, len, (byte) -26);
				PlayerSync.playerBuffers[pid] = buffer;
				player.readAppearance(buffer, 1526922467);
			}
			// Settles the deferred move: type 127 teleports, otherwise the player walks with the
			// resolved type.
			if(player.hasPendingMove)
			{
				if(127 == type)
					player.teleport(player.pendingX * -335116009, 1610456875 * player.pendingY, (byte) 3);
				else
				{
					FontKind kind;
					if(type != FontKind.UNSET.value)
						kind = (FontKind) Actor.findEnumerated(new FontKind[] {
							FontKind.ONE, FontKind.UNSET, FontKind.ZERO, FontKind.TWO
						}, type, 76000754);
					else
						kind = playerTypes[pid];
					player.move(-335116009 * player.pendingX, 1610456875 * player.pendingY, kind, (short) 6537);
				}
			}
		}
		// The byte count must match expectedLength.
		if(expectedLength != buf.offset * -1883142675 - startPos)
			throw new RuntimeException(-1883142675 * buf.offset - startPos + " " + expectedLength);
	}
	
	/**
	 * Decodes one update with the same passes, list rebuild and length check as updatePlayers. The
	 * queued blocks follow the sequence of updatePlayersV2, each under its own mask test.
	 */
	static final void updatePlayersV5(BitPacketBuffer buf, int expectedLength)
	{
		int startPos = -1883142675 * buf.offset;
		PlayerSync.removedCount = 0;
		int skip = 0;
		buf.align((byte) -58);
		// Pass 1: local slots not skipped in the previous update.
		for(int slot = 0; slot < localCount * 1356333689; slot++)
		{
			int pid = localIndices[slot];
			if((flags[pid] & 1) == 0)
			{
				if(skip > 0)
				{
					skip--;
					flags[pid] |= 2;
				}
				else if(buf.readBits(1, -1646577810) == 0)
				{
					int mode = buf.readBits(2, -1646577810);
					int count;
					if(mode == 0)
						count = 0;
					else if(1 == mode)
						count = buf.readBits(5, -1646577810);
					else if(mode == 2)
						count = buf.readBits(8, -1646577810);
					else
						count = buf.readBits(11, -1646577810);
					skip = count;
					flags[pid] |= 2;
				}
				else
					RestRequestService.updatePlayerMovement(buf, pid, 1957468546);
			}
		}
		buf.toBytePosition(-1306236975);
		if(skip != 0)
			throw new RuntimeException();
		buf.align((byte) -74);
		// Pass 2: local slots skipped in the previous update.
		for(int slot = 0; slot < localCount * -2041476885; slot++)
		{
			int pid = localIndices[slot];
			if((flags[pid] & 1) != 0)
			{
				if(skip > 0)
				{
					skip--;
					flags[pid] |= 2;
				}
				else if(buf.readBits(1, -1646577810) == 0)
				{
					int mode = buf.readBits(2, -1646577810);
					int count;
					if(mode == 0)
						count = 0;
					else if(1 == mode)
						count = buf.readBits(5, -1646577810);
					else if(mode == 2)
						count = buf.readBits(8, -1646577810);
					else
						count = buf.readBits(11, -1646577810);
					skip = count;
					flags[pid] |= 2;
				}
				else
					RestRequestService.updatePlayerMovement(buf, pid, 270949356);
			}
		}
		buf.toBytePosition(-1306236975);
		if(skip != 0)
			throw new RuntimeException();
		buf.align((byte) 19);
		// Pass 3: idle slots skipped in the previous update.
		for(int slot = 0; slot < -1836742159 * idleCount; slot++)
		{
			int pid = PlayerSync.idleIndices[slot];
			if((flags[pid] & 1) != 0)
			{
				if(skip > 0)
				{
					skip--;
					flags[pid] |= 2;
				}
				else if(0 == buf.readBits(1, -1646577810))
				{
					int mode = buf.readBits(2, -1646577810);
					int count;
					if(0 == mode)
						count = 0;
					else if(mode == 1)
						count = buf.readBits(5, -1646577810);
					else if(mode == 2)
						count = buf.readBits(8, -1646577810);
					else
						count = buf.readBits(11, -1646577810);
					skip = count;
					flags[pid] |= 2;
				}
				else if(GameStateUpdater.readPlayerInfo(buf, pid, -1139641446))
					flags[pid] |= 2;
			}
		}
		buf.toBytePosition(-1306236975);
		if(skip != 0)
			throw new RuntimeException();
		buf.align((byte) 44);
		// Pass 4: the other idle slots.
		for(int slot = 0; slot < 581177589 * idleCount; slot++)
		{
			int pid = PlayerSync.idleIndices[slot];
			if(0 == (flags[pid] & 1))
			{
				if(skip > 0)
				{
					skip--;
					flags[pid] |= 2;
				}
				else if(0 == buf.readBits(1, -1646577810))
				{
					int mode = buf.readBits(2, -1646577810);
					int count;
					if(0 == mode)
						count = 0;
					else if(mode == 1)
						count = buf.readBits(5, -1646577810);
					else if(mode == 2)
						count = buf.readBits(8, -1646577810);
					else
						count = buf.readBits(11, -1646577810);
					skip = count;
					flags[pid] |= 2;
				}
				else if(GameStateUpdater.readPlayerInfo(buf, pid, 949113163))
					flags[pid] |= 2;
			}
		}
		buf.toBytePosition(-1306236975);
		if(0 != skip)
			throw new RuntimeException();
		// Both lists are rebuilt in ascending slot order.
		localCount = 0;
		idleCount = 0;
		for(int slot = 1; slot < 2048; slot++)
		{
			flags[slot] >>= 1;
			if(null != client.players[slot])
				localIndices[(localCount += 453306475) * 698385475 - 1] = slot;
			else
				PlayerSync.idleIndices[(idleCount -= 659809443) * 581177589 - 1] = slot;
		}
		// One block for each queued slot, in queue order.
		for(int slot = 0; slot < PlayerSync.removedCount * -889736919; slot++)
		{
			int pid = removedIndices[slot];
			Player player = client.players[pid];
			int mask = buf.readUnsignedByte(727062979);
			if((mask & 0x80) != 0)
				mask += buf.readUnsignedByte(-1294625286) << 8;
			byte type = FontKind.UNSET.value;
			if(0 != (mask & 0x800))
				for(int k = 0; k < 3; k++)
					player.actions[k] = buf.readString(155229795);
			// Public chat block; length first, then the text, which is passed over when not shown.
			if((mask & 4) != 0)
			{
				int packed = buf.readUnsignedShort(-46298821);
				PlayerKind kind = (PlayerKind) Actor.findEnumerated(SoundSystem.getSoundTypes(-1282354135), buf.readUnsignedByteAdd(-1005672257), -1669817266);
				boolean flagged = buf.readUnsignedByteAdd(-1552805448) == 1;
				int len = buf.readUnsignedByte(-1544699610);
				int startPos2 = -1883142675 * buf.offset;
				if(null != player.username && player.appearance != null)
				{
					int blocked = 0;
					if(kind.enabled && Player.settings.isIgnored(player.username, 1957665650))
						blocked = 1;
					if(blocked == 0 && (0 == client.publicChatMode * 1779631475 && !player.hidden))
					{
						scratchBuffer.offset = 0;
						buf.readBytes(scratchBuffer.payload, 0, len, (byte) -122);
						scratchBuffer.offset = 0;
						String text = FontBase.formatChatText(TextUtils.toSentenceCaseStrict(SceneUpdate.readString(scratchBuffer, 1491534568)));
						player.overheadText = text.trim();
						player.overheadTextColor = (packed >> 8) * 1499471751;
						player.overheadTextEffect = -1062802297 * (packed & 0x83a8fbbf);
						player.overheadTextCycle = 815554069;
						player.autoChat = flagged;
						player.chatFiltered = player != ClientState.localPlayer && (kind.enabled && client.chatFilter != "" && text.toLowerCase().indexOf(client.chatFilter) == -1);
						int chat;
						if(kind.allowed)
							chat = flagged ? -1194715545 : 1;
						else
							chat = flagged ? 90 : 2;
						if(-1 != -1307171056 * kind.level)
							ChatBox.addMessage(chat, NumberFormatter.imageTag(-982051127 * kind.level, 1552029421) + player.username.getName(1091072825), text, 45842394);
						else
							ChatBox.addMessage(chat, player.username.getName(132705228), text, -895202543);
					}
				}
				// Offset set to the end of the text.
				buf.offset = 1978245093 * (startPos2 + len);
			}
			if(0 != (mask & 0x2000))
			{
				player.spotAnimation = buf.readUnsignedShortLE(-1286322110) * 9945400;
				int coords = buf.readIntME(-470119507);
				player.spotAnimationHeight = (coords >> 16) * 249575131;
				player.spotAnimationCycle = -1068173680 * ((coords & 0x598055a5) + client.cycle * 1368590037);
				player.spotAnimationFrame = 0;
				player.spotAnimationFrameCycle = 0;
				if(player.spotAnimationCycle * -1248357280 > 1368590037 * client.cycle)
					player.spotAnimationFrame = -1622984135;
				if(player.spotAnimation * -2008089801 == -1818728554)
					player.spotAnimation = -439462535;
			}
			if((mask & 0x400) != 0)
			{
				player.exactMoveStartX = buf.readByteNeg(1953690770) * 1488400739;
				player.exactMoveStartY = buf.readByte((byte) -92) * 1646754467;
				player.exactMoveEndX = buf.readByteNeg(1922362513) * -141470445;
				player.exactMoveEndY = buf.readByteAdd(1974000201) * -45732630;
				player.exactMoveStartCycle = (buf.readUnsignedShortAdd(-1612302725) + 1368590037 * client.cycle) * -2041509163;
				player.exactMoveEndCycle = (buf.readUnsignedShortLE(-1082662250) + -596222121 * client.cycle) * 399426507;
				player.exactMoveDirection = buf.readUnsignedShort(-46298821) * -452701859;
				if(player.hasPendingMove)
				{
					player.exactMoveStartX += 1848994533 * player.pendingX;
					player.exactMoveStartY += player.pendingY * -813782827;
					player.exactMoveEndX += player.pendingX * -762485309;
					player.exactMoveEndY += -575634975 * player.pendingY;
					player.pathLength = 0;
				}
				else
				{
					player.exactMoveStartX += -1547236021 * player.pathX[0];
					player.exactMoveStartY += player.pathY[0] * -762981015;
					player.exactMoveEndX += player.pathX[0] * -885023691;
					player.exactMoveEndY += player.pathY[0] * -435962589;
					player.pathLength = 12043686;
				}
				player.movementFrame = 0;
			}
			// Orientation is applied at once only without queued path steps.
			if(0 != (mask & 8))
			{
				player.pendingOrientation = buf.readUnsignedShortAddLE(-1993381368) * 59777858;
				if(-1459284375 * player.pathLength == 0)
				{
					player.orientation = player.pendingOrientation * 1323097871;
					player.pendingOrientation = 337290527;
				}
			}
			if(0 != (mask & 0x100))
				playerTypes[pid] = (FontKind) Actor.findEnumerated(new FontKind[] {
					FontKind.ONE, FontKind.UNSET, FontKind.ZERO, FontKind.TWO
				}, buf.readByteNeg(1870412433), -236225563);
			// Forced overhead text with '~' handling as in updatePlayers.
			if(0 != (mask & 1))
			{
				player.overheadText = buf.readString(155229795);
				if(player.overheadText.charAt(0) == '~')
				{
					player.overheadText = player.overheadText.substring(1);
					ChatBox.addMessage(2, player.username.getName(2050087421), player.overheadText, -2056261309);
				}
				else if(player == ClientState.localPlayer)
					ChatBox.addMessage(2, player.username.getName(-228635728), player.overheadText, -691527946);
				player.autoChat = false;
				player.overheadTextColor = 0;
				player.overheadTextEffect = 0;
				player.overheadTextCycle = 234412603;
			}
			// 65535 means no animation.
			if(0 != (mask & 2))
			{
				int packed = buf.readUnsignedShort(-46298821);
				if(packed == 65535)
					packed = -1;
				
				GraphicsBridge.performAnimation(player, packed, buf.readUnsignedByteAdd(1622060898), -1188722061);
			}
			if(0 != (mask & 0x20))
			{
				int count1 = buf.readUnsignedByteNeg(-146860520);
				if(count1 > 0)
				{
					for(int k = 0; k < count1; k++)
					{
						int f1 = -1;
						int f2 = -1;
						int f3 = -1;
						int code = buf.readUShortSmart(-1999332533);
						if(406510233 == code)
						{
							code = buf.readUShortSmart(-2082339229);
							f2 = buf.readUShortSmart(-2131819140);
							f1 = buf.readUShortSmart(-2075036975);
							f3 = buf.readUShortSmart(-2134245979);
						}
						else if(code != -1741559910)
							f2 = buf.readUShortSmart(-2072219702);
						else
							code = -1;
						int value = buf.readUShortSmart(-2102062797);
						player.addHitSplat(code, f2, f1, f3, -1366859039 * client.cycle, value, (byte) 7);
					}
				}
				int count2 = buf.readUnsignedByteNeg(1992713064);
				if(count2 > 0)
				{
					for(int k = 0; k < count2; k++)
					{
						int code = buf.readUShortSmart(-2009822249);
						int value1 = buf.readUShortSmart(-2046423399);
						if(-495743469 != value1)
						{
							int value2 = buf.readUShortSmart(-2134559655);
							int extra = buf.readUnsignedByteAdd(1755640794);
							int f1 = value1 > 0 ? buf.readUnsignedByteAdd(502512048) : extra;
							player.addHealthBar(code, -2124108077 * client.cycle, value1, value2, extra, f1, (short) 134);
						}
						else
							player.removeHealthBar(code, -359736876);
					}
				}
			}
			if(0 != (mask & 0x40))
			{
				player.targetIndex = buf.readUnsignedShortAdd(-846671662) * 249177963;
				if(65535 == -271055267 * player.targetIndex)
					player.targetIndex = -1750662645;
			}
			if((mask & 0x861a5c52) != 0)
			{
				player.recolourStartCycle = (client.cycle * 1368590037 + buf.readUnsignedShortAdd(-171399773)) * -490864869;
				player.recolourEndCycle = (client.cycle * 1368590037 + buf.readUnsignedShortLE(-1682007786)) * 1441663929;
				player.recolourHue = buf.readByteSub(1931926680);
				player.recolourSaturation = buf.readByteNeg(2136512533);
				player.recolourLuminance = buf.readByteSub(-1334445082);
				player.recolourAmount = (byte) buf.readUnsignedByte(-1218380375);
			}
			// Move-type byte; 127 forces a teleport.
			if(0 != (mask & 0x4000))
				type = buf.readByteNeg(1863446405);
			// Appearance bytes are cached per slot and applied.
			if(0 != (mask & 0x10))
			{
				int len = buf.readUnsignedByte(-1690030406);
				byte[] bytes = new byte[len];
				ByteBuffer2 buffer = new ByteBuffer2(bytes);
				buf.readBytes(bytes, 0, len, (byte) -68);
				PlayerSync.playerBuffers[pid] = buffer;
				player.readAppearance(buffer, 1210618542);
			}
			// The deferred move is settled after all blocks.
			if(player.hasPendingMove)
			{
				if(127 == type)
					player.teleport(player.pendingX * -335116009, 1610456875 * player.pendingY, (byte) 3);
				else
				{
					FontKind kind;
					if(type != FontKind.UNSET.value)
						kind = (FontKind) Actor.findEnumerated(new FontKind[] {
							FontKind.ONE, FontKind.UNSET, FontKind.ZERO, FontKind.TWO
						}, type, 357683505);
					else
						kind = playerTypes[pid];
					player.move(-335116009 * player.pendingX, 1610456875 * player.pendingY, kind, (short) 30247);
				}
			}
		}
		// Checks the byte count against expectedLength.
		if(expectedLength != buf.offset * -1883142675 - startPos)
			throw new RuntimeException(-1883142675 * buf.offset - startPos + " " + expectedLength);
	}
	
	/**
	 * Decodes one update with the same passes, list rebuild and length check as updatePlayers. The
	 * queued blocks follow the sequence of updatePlayersV2, each under its own mask test.
	 */
	static final void updatePlayersV6(BitPacketBuffer buf, int expectedLength)
	{
		int startPos = -1883142675 * buf.offset;
		PlayerSync.removedCount = 0;
		int skip = 0;
		buf.align((byte) -45);
		// Pass 1: local slots with bit 0 clear.
		for(int slot = 0; slot < localCount * 557789729; slot++)
		{
			int pid = localIndices[slot];
			if((flags[pid] & 1) == 0)
			{
				if(skip > 0)
				{
					skip--;
					flags[pid] |= 2;
				}
				else if(buf.readBits(1, -1646577810) == 0)
				{
					int mode = buf.readBits(2, -1646577810);
					int count;
					if(mode == 0)
						count = 0;
					else if(1 == mode)
						count = buf.readBits(5, -1646577810);
					else if(mode == 2)
						count = buf.readBits(8, -1646577810);
					else
						count = buf.readBits(11, -1646577810);
					skip = count;
					flags[pid] |= 2;
				}
				else
					RestRequestService.updatePlayerMovement(buf, pid, 1288925477);
			}
		}
		buf.toBytePosition(-1306236975);
		if(skip != 0)
			throw new RuntimeException();
		buf.align((byte) -55);
		// Pass 2: local slots with bit 0 set.
		for(int slot = 0; slot < localCount * 1418407098; slot++)
		{
			int pid = localIndices[slot];
			if((flags[pid] & 1) != 0)
			{
				if(skip > 0)
				{
					skip--;
					flags[pid] |= 2;
				}
				else if(buf.readBits(1, -1646577810) == 0)
				{
					int mode = buf.readBits(2, -1646577810);
					int count;
					if(mode == 0)
						count = 0;
					else if(1 == mode)
						count = buf.readBits(5, -1646577810);
					else if(mode == 2)
						count = buf.readBits(8, -1646577810);
					else
						count = buf.readBits(11, -1646577810);
					skip = count;
					flags[pid] |= 2;
				}
				else
					RestRequestService.updatePlayerMovement(buf, pid, -1776821111);
			}
		}
		buf.toBytePosition(-1306236975);
		if(skip != 0)
			throw new RuntimeException();
		buf.align((byte) 28);
		// Pass 3: idle slots with bit 0 set.
		for(int slot = 0; slot < 1557334661 * idleCount; slot++)
		{
			int pid = PlayerSync.idleIndices[slot];
			if((flags[pid] & 1) != 0)
			{
				if(skip > 0)
				{
					skip--;
					flags[pid] |= 2;
				}
				else if(0 == buf.readBits(1, -1646577810))
				{
					int mode = buf.readBits(2, -1646577810);
					int count;
					if(0 == mode)
						count = 0;
					else if(mode == 1)
						count = buf.readBits(5, -1646577810);
					else if(mode == 2)
						count = buf.readBits(8, -1646577810);
					else
						count = buf.readBits(11, -1646577810);
					skip = count;
					flags[pid] |= 2;
				}
				else if(GameStateUpdater.readPlayerInfo(buf, pid, -467291408))
					flags[pid] |= 2;
			}
		}
		buf.toBytePosition(-1306236975);
		if(skip != 0)
			throw new RuntimeException();
		buf.align((byte) -34);
		// Pass 4: idle slots with bit 0 clear.
		for(int slot = 0; slot < 581177589 * idleCount; slot++)
		{
			int pid = PlayerSync.idleIndices[slot];
			if(0 == (flags[pid] & 1))
			{
				if(skip > 0)
				{
					skip--;
					flags[pid] |= 2;
				}
				else if(0 == buf.readBits(1, -1646577810))
				{
					int mode = buf.readBits(2, -1646577810);
					int count;
					if(0 == mode)
						count = 0;
					else if(mode == 1)
						count = buf.readBits(5, -1646577810);
					else if(mode == 2)
						count = buf.readBits(8, -1646577810);
					else
						count = buf.readBits(11, -1646577810);
					skip = count;
					flags[pid] |= 2;
				}
				else if(GameStateUpdater.readPlayerInfo(buf, pid, 530888872))
					flags[pid] |= 2;
			}
		}
		buf.toBytePosition(-1306236975);
		if(0 != skip)
			throw new RuntimeException();
		// Rebuild the lists from client.players.
		localCount = 0;
		idleCount = 0;
		for(int slot = 1; slot < 2048; slot++)
		{
			flags[slot] >>= 1;
			if(null != client.players[slot])
				localIndices[(localCount += 453306475) * 698385475 - 1] = slot;
			else
				PlayerSync.idleIndices[(idleCount -= 659809443) * 581177589 - 1] = slot;
		}
		// Read the queued blocks in queue order.
		for(int slot = 0; slot < PlayerSync.removedCount * 1123966373; slot++)
		{
			int pid = removedIndices[slot];
			Player player = client.players[pid];
			int mask = buf.readUnsignedByte(-701927786);
			if((mask & 0x80) != 0)
				mask += buf.readUnsignedByte(183676263) << 8;
			byte type = FontKind.UNSET.value;
			if(0 != (mask & 0x800))
				for(int k = 0; k < 3; k++)
					player.actions[k] = buf.readString(155229795);
			// Public chat; the length lets the offset skip a hidden or ignored message.
			if((mask & 4) != 0)
			{
				int packed = buf.readUnsignedShort(-46298821);
				PlayerKind kind = (PlayerKind) Actor.findEnumerated(SoundSystem.getSoundTypes(229984061), buf.readUnsignedByteAdd(2137944434), -1666813503);
				boolean flagged = buf.readUnsignedByteAdd(-820662862) == 1;
				int len = buf.readUnsignedByte(1142540795);
				int startPos2 = 1572070106 * buf.offset;
				if(null != player.username && player.appearance != null)
				{
					int blocked = 0;
					if(kind.enabled && Player.settings.isIgnored(player.username, 837155866))
						blocked = 1;
					if(blocked == 0 && 0 == client.publicChatMode * 1369627297 && !player.hidden)
					{
						scratchBuffer.offset = 0;
						buf.readBytes(scratchBuffer.payload, 0, len, (byte) -107);
						scratchBuffer.offset = 0;
						String text = FontBase.formatChatText(TextUtils.toSentenceCaseStrict(SceneUpdate.readString(scratchBuffer, -625240177)));
						player.overheadText = text.trim();
						player.overheadTextColor = (packed >> 8) * 1499471751;
						player.overheadTextEffect = 1435540566 * (packed & 0xca97dd4d);
						player.overheadTextCycle = 1241538159;
						player.autoChat = flagged;
						player.chatFiltered = player != ClientState.localPlayer && kind.enabled && client.chatFilter != "" && text.toLowerCase().indexOf(client.chatFilter) == -1;
						int chat;
						if(kind.allowed)
							chat = flagged ? 1973762489 : 1;
						else
							chat = flagged ? -1788897874 : 2;
						if(-1 != -982051127 * kind.level)
							ChatBox.addMessage(chat, NumberFormatter.imageTag(-982051127 * kind.level, 1552029421) + player.username.getName(272507198), text, -2144715221);
						else
							ChatBox.addMessage(chat, player.username.getName(1916001421), text, -150472192);
					}
				}
				// Offset moved past the text.
				buf.offset = 1978245093 * (startPos2 + len);
			}
			if(0 != (mask & 0x72bb46dc))
			{
				player.spotAnimation = buf.readUnsignedShortLE(-1809691252) * -485873288;
				int coords = buf.readIntME(2128891106);
				player.spotAnimationHeight = (coords >> 16) * 889990792;
				player.spotAnimationCycle = 1485260714 * ((coords & 0xffff) + client.cycle * 1368590037);
				player.spotAnimationFrame = 0;
				player.spotAnimationFrameCycle = 0;
				if(player.spotAnimationCycle * 1296382665 > 1368590037 * client.cycle)
					player.spotAnimationFrame = -483053759;
				if(player.spotAnimation * -2008089801 == 28608525)
					player.spotAnimation = -439462535;
			}
			if((mask & 0x400) != 0)
			{
				player.exactMoveStartX = buf.readByteNeg(1958824851) * -642869235;
				player.exactMoveStartY = buf.readByte((byte) -74) * 1646754467;
				player.exactMoveEndX = buf.readByteNeg(1895117414) * -885023691;
				player.exactMoveEndY = buf.readByteAdd(538225860) * -1368596538;
				player.exactMoveStartCycle = (buf.readUnsignedShortAdd(-66678906) + -413317953 * client.cycle) * -1342066370;
				player.exactMoveEndCycle = (buf.readUnsignedShortLE(-641733585) + -944176599 * client.cycle) * -340905093;
				player.exactMoveDirection = buf.readUnsignedShort(-46298821) * -452701859;
				if(player.hasPendingMove)
				{
					player.exactMoveStartX += -547698773 * player.pendingX;
					player.exactMoveStartY += player.pendingY * -1431294950;
					player.exactMoveEndX += player.pendingX * -762485309;
					player.exactMoveEndY += -575634975 * player.pendingY;
					player.pathLength = 0;
				}
				else
				{
					player.exactMoveStartX += 58822920 * player.pathX[0];
					player.exactMoveStartY += player.pathY[0] * 2081442826;
					player.exactMoveEndX += player.pathX[0] * 1196749503;
					player.exactMoveEndY += player.pathY[0] * -1627359988;
					player.pathLength = 1739955179;
				}
				player.movementFrame = 0;
			}
			// Orientation waits in pendingOrientation while a path is queued.
			if(0 != (mask & 8))
			{
				player.pendingOrientation = buf.readUnsignedShortAddLE(-1993381368) * 84122455;
				if(2053785868 * player.pathLength == 0)
				{
					player.orientation = player.pendingOrientation * 1323097871;
					player.pendingOrientation = 337290527;
				}
			}
			if(0 != (mask & 0x679f8dc4))
				playerTypes[pid] = (FontKind) Actor.findEnumerated(new FontKind[] {
					FontKind.ONE, FontKind.UNSET, FontKind.ZERO, FontKind.TWO
				}, buf.readByteNeg(2139203245), 224354008);
			// Forced overhead text; '~' text and text on the local player also reach the chat box.
			if(0 != (mask & 1))
			{
				player.overheadText = buf.readString(155229795);
				if(player.overheadText.charAt(0) == '~')
				{
					player.overheadText = player.overheadText.substring(1);
					ChatBox.addMessage(2, player.username.getName(1618587879), player.overheadText, -1956533474);
				}
				else if(player == ClientState.localPlayer)
					ChatBox.addMessage(2, player.username.getName(1948933768), player.overheadText, -1295825594);
				player.autoChat = false;
				player.overheadTextColor = 0;
				player.overheadTextEffect = 0;
				player.overheadTextCycle = -1028603426;
			}
			// Animation id, with 65535 meaning none.
			if(0 != (mask & 2))
			{
				int packed = buf.readUnsignedShort(-46298821);
				if(packed == 65535)
					packed = -1;
				
				GraphicsBridge.performAnimation(player, packed, buf.readUnsignedByteAdd(739586380), -1585721877);
			}
			if(0 != (mask & 0x81791515))
			{
				int count1 = buf.readUnsignedByteNeg(-1951852690);
				if(count1 > 0)
				{
					for(int k = 0; k < count1; k++)
					{
						int f1 = -1;
						int f2 = -1;
						int f3 = -1;
						int code = buf.readUShortSmart(-2072185591);
						if(-1227114067 == code)
						{
							code = buf.readUShortSmart(-1931226624);
							f2 = buf.readUShortSmart(-1933051147);
							f1 = buf.readUShortSmart(-2076330425);
							f3 = buf.readUShortSmart(-2099606157);
						}
						else if(code != 32766)
							f2 = buf.readUShortSmart(-2035459434);
						else
							code = -1;
						int value = buf.readUShortSmart(-1997278503);
						player.addHitSplat(code, f2, f1, f3, 1368590037 * client.cycle, value, (byte) 7);
					}
				}
				int count2 = buf.readUnsignedByteNeg(-1202935953);
				if(count2 > 0)
				{
					for(int k = 0; k < count2; k++)
					{
						int code = buf.readUShortSmart(-1966284342);
						int value1 = buf.readUShortSmart(-2130839723);
						if(-992666873 != value1)
						{
							int value2 = buf.readUShortSmart(-1921414650);
							int extra = buf.readUnsignedByteAdd(-5657223);
							int f1 = value1 > 0 ? buf.readUnsignedByteAdd(-1511734221) : extra;
							player.addHealthBar(code, 1368590037 * client.cycle, value1, value2, extra, f1, (short) 134);
						}
						else
							player.removeHealthBar(code, 68042505);
					}
				}
			}
			if(0 != (mask & 0xcc50a1fe))
			{
				player.targetIndex = buf.readUnsignedShortAdd(-2017281044) * 1750662645;
				if(65535 == -271055267 * player.targetIndex)
					player.targetIndex = 1629404227;
			}
			if((mask & 0xaa96bbe0) != 0)
			{
				player.recolourStartCycle = (client.cycle * 829440068 + buf.readUnsignedShortAdd(-1983515041)) * 1846187445;
				player.recolourEndCycle = (client.cycle * 1368590037 + buf.readUnsignedShortLE(-721988086)) * -1356895197;
				player.recolourHue = buf.readByteSub(-628068964);
				player.recolourSaturation = buf.readByteNeg(2045933922);
				player.recolourLuminance = buf.readByteSub(1902107680);
				player.recolourAmount = (byte) buf.readUnsignedByte(-1536562578);
			}
			// Optional move-type byte.
			if(0 != (mask & 0x4000))
				type = buf.readByteNeg(2131661314);
			// The appearance is cached in playerBuffers and applied.
			if(0 != (mask & 0x10))
			{
				int len = buf.readUnsignedByte(-1423206416);
				byte[] bytes = new byte[len];
				ByteBuffer2 buffer = new ByteBuffer2(bytes);
				buf.readBytes(bytes, 0, len, (byte) -75);
				PlayerSync.playerBuffers[pid] = buffer;
				player.readAppearance(buffer, 1694071048);
			}
			// Settles the deferred move.
			if(player.hasPendingMove)
			{
				if(127 == type)
					player.teleport(player.pendingX * -335116009, 1610456875 * player.pendingY, (byte) 3);
				else
				{
					FontKind kind;
					if(type != FontKind.UNSET.value)
						kind = (FontKind) Actor.findEnumerated(new FontKind[] {
							FontKind.ONE, FontKind.UNSET, FontKind.ZERO, FontKind.TWO
						}, type, -161848590);
					else
						kind = playerTypes[pid];
					player.move(1051850516 * player.pendingX, 1204309765 * player.pendingY, kind, (short) 30832);
				}
			}
		}
		// Exact length check, as in updatePlayers.
		if(expectedLength != buf.offset * -1883142675 - startPos)
			throw new RuntimeException(-1883142675 * buf.offset - startPos + " " + expectedLength);
	}
	
	/**
	 * Reads the same initial snapshot as readLocalPlayer and resets the tables the same way: the
	 * local Player from a 30-bit position, then an 18-bit coarse position for every other slot.
	 */
	static final void writeLocalPlayerMarker(BitPacketBuffer buf)
	{
		buf.align((byte) 8);
		int playerIndex = 1199512807 * client.localPlayerIndex;
		Player[] players = client.players;
		Player player = new Player();
		players[playerIndex] = player;
		ClientState.localPlayer = player;
		Player self = player;
		self.index = -1354916373 * playerIndex;
		// 30-bit word: plane in the top two bits, then 14-bit x and 14-bit y.
		int packed = buf.readBits(30, -1646577810);
		byte plane = (byte) (packed >> 28);
		int baseX = packed >> 14 & 0x3fff;
		int baseY = packed & 0x3fff;
		self.pathX[0] = baseX - CameraOffset.baseX * -140156033;
		self.sceneX = ((self.pathX[0] << 7) + (self.size((byte) -18) << 6)) * 80472629;
		self.pathY[0] = baseY - WorldMapLabelSize.sequence * -794445137;
		self.sceneY = ((self.pathY[0] << 7) + (self.size((byte) 22) << 6)) * 264759;
		SceneState.counter = (self.plane = -459162915 * plane) * 875810685;
		// Applies any appearance cached for the local slot.
		if(playerBuffers[playerIndex] != null)
			self.readAppearance(playerBuffers[playerIndex], 1471465352);
		PlayerSync.localCount = 0;
		PlayerSync.localIndices[(localCount += 453306475) * 698385475 - 1] = playerIndex;
		PlayerSync.flags[playerIndex] = 0;
		PlayerSync.idleCount = 0;
		// Every other slot is read in order and becomes idle with no saved orientation or target.
		for(int slot = 1; slot < 2048; slot++)
		{
			if(playerIndex != slot)
			{
				int bits = buf.readBits(18, -1646577810);
				PlayerSync.packedPositions[slot] = ((bits >> 8 & 0xff) << 14) + (bits >> 16 << 28) + (bits & 0xff);
				PlayerSync.resetTimes[slot] = 0;
				PlayerSync.resetValues[slot] = -1;
				PlayerSync.idleIndices[(idleCount -= 659809443) * 581177589 - 1] = slot;
				flags[slot] = 0;
			}
		}
		// Ends bit access.
		buf.toBytePosition(-1306236975);
	}
	
	/**
	 * Reads one local player's bit-packed entry: a queue bit, then a 2-bit mode. Mode 0 keeps or
	 * drops the player, 1 walks one tile, 2 moves two tiles, and 3 jumps by a short or long delta.
	 * A set queue bit defers any move into pendingX/pendingY, which the slot's byte-aligned block
	 * settles later.
	 */
	static void readPlayerMove(BitPacketBuffer buf, int pid)
	{
		int moveFlag = buf.readBits(1, -1646577810) == 1 ? 1 : 0;
		// Queued slots read a byte-aligned block after the passes.
		if(moveFlag != 0)
			PlayerSync.removedIndices[(removedCount -= 1853799891) * 1123966373 - 1] = pid;
		int mode = buf.readBits(2, -1646577810);
		Player player = client.players[pid];
		if(mode == 0)
		{
			// Mode 0 with the queue bit: the player stays where it is and any deferred move is
			// dropped.
			if(moveFlag != 0)
				player.hasPendingMove = false;
			else
			{
				// Without the queue bit the player leaves view. The local player can never be
				// dropped, so that case throws.
				if(pid == client.localPlayerIndex * 1199512807)
					throw new RuntimeException();
				
				// Saves the absolute tile shifted right by 13 in the coarse layout, plus the
				// orientation (the pending one if it is not -1) and the target, so
				// decodePlayerSlot can rebuild the player later. The slot is emptied afterwards.
				packedPositions[pid] = (player.pathY[0] + -794445137 * WorldMapLabelSize.sequence >> 13) + ((-140156033 * CameraOffset.baseX + player.pathX[0] >> 13 << 14) + (-1115427467 * player.plane << 28));
				if(-79075039 * player.pendingOrientation != -1)
					resetTimes[pid] = player.pendingOrientation * -79075039;
				else
					resetTimes[pid] = player.orientation * 1887319247;
				resetValues[pid] = player.targetIndex * -271055267;
				client.players[pid] = null;
				// An optional extra record for the slot follows.
				if(buf.readBits(1, -1646577810) != 0)
					GameStateUpdater.readPlayerInfo(buf, pid, 454955000);
			}
		}
		else if(mode == 1)
		{
			// Mode 1: a 3-bit direction for one step, in the order x-1,y-1; y-1; x+1,y-1; x-1;
			// x+1; x-1,y+1; y+1; x+1,y+1.
			int dir = buf.readBits(3, -1646577810);
			int px = player.pathX[0];
			int py = player.pathY[0];
			if(0 == dir)
			{
				px--;
				py--;
			}
			else if(dir == 1)
				py--;
			else if(2 == dir)
			{
				px++;
				py--;
			}
			else if(3 == dir)
				px--;
			else if(dir == 4)
				px++;
			else if(5 == dir)
			{
				px--;
				py++;
			}
			else if(6 == dir)
				py++;
			else if(7 == dir)
			{
				px++;
				py++;
			}
			// When the local player's fine coordinate is below 1536 or at least 11776 (12 and 92
			// tiles at 128 units per tile), it is teleported rather than walked.
			if(pid == 1199512807 * client.localPlayerIndex && (-1118070755 * player.sceneX < 1536 || player.sceneY * -1646015609 < 1536 || (-1118070755 * player.sceneX >= 11776 || player.sceneY * -1646015609 >= 11776)))
			{
				player.teleport(px, py, (byte) 3);
				player.hasPendingMove = false;
			}
			else if(moveFlag != 0)
			{
				// A queued player keeps the target in pendingX/pendingY; its block later teleports
				// or moves it there.
				player.hasPendingMove = true;
				player.pendingX = px * -446742873;
				player.pendingY = py * 2112366467;
			}
			else
			{
				// Otherwise the step is applied now with the slot's stored movement type.
				player.hasPendingMove = false;
				player.move(px, py, playerTypes[pid], (short) 17067);
			}
		}
		else if(2 == mode)
		{
			// Mode 2: a 4-bit index into the 16 tiles on the ring two steps away, row by row from
			// y-2 to y+2 with x ascending in each row. Example: 6 gives x+2, y-1; 13 gives y+2.
			int dir = buf.readBits(4, -1646577810);
			int px = player.pathX[0];
			int py = player.pathY[0];
			if(dir == 0)
			{
				px -= 2;
				py -= 2;
			}
			else if(1 == dir)
			{
				px--;
				py -= 2;
			}
			else if(dir == 2)
				py -= 2;
			else if(3 == dir)
			{
				px++;
				py -= 2;
			}
			else if(dir == 4)
			{
				px += 2;
				py -= 2;
			}
			else if(5 == dir)
			{
				px -= 2;
				py--;
			}
			else if(6 == dir)
			{
				px += 2;
				py--;
			}
			else if(7 == dir)
				px -= 2;
			else if(dir == 8)
				px += 2;
			else if(9 == dir)
			{
				px -= 2;
				py++;
			}
			else if(dir == 10)
			{
				px += 2;
				py++;
			}
			else if(11 == dir)
			{
				px -= 2;
				py += 2;
			}
			else if(12 == dir)
			{
				px--;
				py += 2;
			}
			else if(dir == 13)
				py += 2;
			else if(14 == dir)
			{
				px++;
				py += 2;
			}
			else if(15 == dir)
			{
				px += 2;
				py += 2;
			}
			if(1199512807 * client.localPlayerIndex == pid && (-1118070755 * player.sceneX < 1536 || -1646015609 * player.sceneY < 1536 || -1118070755 * player.sceneX >= 11776 || -1646015609 * player.sceneY >= 11776))
			{
				player.teleport(px, py, (byte) 3);
				player.hasPendingMove = false;
			}
			else if(moveFlag != 0)
			{
				player.hasPendingMove = true;
				player.pendingX = px * -446742873;
				player.pendingY = py * 2112366467;
			}
			else
			{
				player.hasPendingMove = false;
				player.move(px, py, playerTypes[pid], (short) 25283);
			}
		}
		else if(buf.readBits(1, -1646577810) == 0)
		{
			// Mode 3, short form: 12 bits give a 2-bit plane delta and 5-bit signed x and y
			// offsets, so each coordinate moves by -16 to 15 tiles. Example: x bits of 17 become
			// 17-32 = -15.
			int packed12 = buf.readBits(12, -1646577810);
			int plane = packed12 >> 10;
			int dx = packed12 >> 5 & 0x1f;
			if(dx > 15)
				dx -= 32;
			int dy = packed12 & 0x1f;
			if(dy > 15)
				dy -= 32;
			int tx = dx + player.pathX[0];
			int ty = dy + player.pathY[0];
			if(1199512807 * client.localPlayerIndex == pid && (player.sceneX * -1118070755 < 1536 || -1646015609 * player.sceneY < 1536 || player.sceneX * -1118070755 >= 11776 || -1646015609 * player.sceneY >= 11776))
			{
				player.teleport(tx, ty, (byte) 3);
				player.hasPendingMove = false;
			}
			else if(moveFlag != 0)
			{
				player.hasPendingMove = true;
				player.pendingX = -446742873 * tx;
				player.pendingY = 2112366467 * ty;
			}
			else
			{
				player.hasPendingMove = false;
				player.move(tx, ty, playerTypes[pid], (short) 17044);
			}
			// The plane wraps modulo 4. For the local player the new plane is also written to
			// SceneState.counter.
			player.plane = (byte) (player.plane * -1115427467 + plane & 3) * -459162915;
			if(client.localPlayerIndex * 1199512807 == pid)
				SceneState.counter = player.plane * 875810685;
		}
		else
		{
			// Long form: 30 bits with a 2-bit plane delta and 14-bit x and y deltas. The deltas
			// are added to the absolute tile, wrapped to 0..16383, then made relative to the
			// region base again. Example: absolute x 16380 plus 10 wraps to 6.
			int packed30 = buf.readBits(30, -1646577810);
			int plane = packed30 >> 28;
			int bx = packed30 >> 14 & 0x3fff;
			int by = packed30 & 0x3fff;
			int tx = (bx + (player.pathX[0] + CameraOffset.baseX * -140156033) & 0x3fff) - CameraOffset.baseX * -140156033;
			int ty = (by + (player.pathY[0] + WorldMapLabelSize.sequence * -794445137) & 0x3fff) - -794445137 * WorldMapLabelSize.sequence;
			if(1199512807 * client.localPlayerIndex == pid && (-1118070755 * player.sceneX < 1536 || player.sceneY * -1646015609 < 1536 || (player.sceneX * -1118070755 >= 11776 || player.sceneY * -1646015609 >= 11776)))
			{
				player.teleport(tx, ty, (byte) 3);
				player.hasPendingMove = false;
			}
			else if(moveFlag != 0)
			{
				player.hasPendingMove = true;
				player.pendingX = tx * -446742873;
				player.pendingY = ty * 2112366467;
			}
			else
			{
				player.hasPendingMove = false;
				player.move(tx, ty, playerTypes[pid], (short) 6021);
			}
			player.plane = -459162915 * (byte) (-1115427467 * player.plane + plane & 3);
			if(pid == client.localPlayerIndex * 1199512807)
				SceneState.counter = player.plane * 875810685;
		}
	}
	
	/**
	 * Same decoding and return value as decodePlayerSlot: add from the coarse position, change the
	 * plane, move one coarse step, or apply an 18-bit coarse delta.
	 */
	static boolean decodePlayerSlotB(BitPacketBuffer buf, int pid)
	{
		int mode = buf.readBits(2, -1646577810);
		if(mode == 0)
		{
			if(buf.readBits(1, -1646577810) != 0)
				GameStateUpdater.readPlayerInfo(buf, pid, 1903564599);
			int dx = buf.readBits(13, -1646577810);
			int dy = buf.readBits(13, -1646577810);
			if((buf.readBits(1, -1646577810) == 1 ? 1 : 0) != 0)
				removedIndices[(removedCount -= 104475908) * 1123966373 - 1] = pid;
			// Adding to a slot that already holds a player throws.
			if(null != client.players[pid])
				throw new RuntimeException();
			Player player = client.players[pid] = new Player();
			player.index = pid * -1354916373;
			if(playerBuffers[pid] != null)
				player.readAppearance(playerBuffers[pid], 1965900713);
			player.orientation = resetTimes[pid] * 1140216367;
			player.targetIndex = resetValues[pid] * 1438989813;
			int packed = packedPositions[pid];
			int plane = packed >> 28;
			int px = packed >> 14 & 0xff;
			int py = packed & 0xff;
			player.pathTraversed[0] = playerTypes[pid];
			player.plane = -459162915 * (byte) plane;
			player.teleport((px << 13) + dx - -140156033 * CameraOffset.baseX, (py << 13) + dy - WorldMapLabelSize.sequence * -1398365131, (byte) 3);
			player.hasPendingMove = false;
			return true;
		}
		else if(mode == 1)
		{
			// Plane-only change, modulo 4.
			int dy = buf.readBits(2, -1646577810);
			int packed = packedPositions[pid];
			packedPositions[pid] = (packed & 0xfffffff) + (((packed >> 28) + dy & 3) << 28);
			return false;
		}
		else if(2 == mode)
		{
			int dd = buf.readBits(5, -1646577810);
			int dx = dd >> 3;
			int sub = dd & 7;
			int packed = packedPositions[pid];
			int plane = (packed >> 28) + dx & 3;
			int px = packed >> 14 & 0xff;
			int py = packed & 0xff;
			if(0 == sub)
			{
				px--;
				py--;
			}
			if(sub == 1)
				py--;
			if(sub == 2)
			{
				px++;
				py--;
			}
			if(sub == 3)
				px--;
			if(4 == sub)
				px++;
			if(sub == 5)
			{
				px--;
				py++;
			}
			if(sub == 6)
				py++;
			if(sub == 7)
			{
				px++;
				py++;
			}
			packedPositions[pid] = py + ((px << 14) + (plane << 28));
			return false;
		}
		else
		{
			// Full coarse delta with wrap-around.
			int packed18 = buf.readBits(18, -1646577810);
			int dx = packed18 >> 16;
			int dy = packed18 >> 8 & 0xff;
			int sub = packed18 & 0xff;
			int old = packedPositions[pid];
			packedPositions[pid] = ((dy + (old >> 14) & 0xff) << 14) + ((dx + (old >> 28) & 3) << 28) + (sub + old & 0xff);
			return false;
		}
	}
	
	/**
	 * Same decoding and return value as decodePlayerSlot.
	 */
	static boolean decodePlayerSlotC(BitPacketBuffer buf, int pid)
	{
		int mode = buf.readBits(2, -1646577810);
		if(mode == 0)
		{
			if(buf.readBits(1, -1646577810) != 0)
				GameStateUpdater.readPlayerInfo(buf, pid, 744476095);
			int dx = buf.readBits(13, -1646577810);
			int dy = buf.readBits(13, -1646577810);
			if((buf.readBits(1, -1646577810) == 1 ? 1 : 0) != 0)
				removedIndices[(removedCount -= 1853799891) * 1123966373 - 1] = pid;
			// The slot must be empty before a Player is created in it.
			if(null != client.players[pid])
				throw new RuntimeException();
			Player player = client.players[pid] = new Player();
			player.index = pid * -1354916373;
			if(playerBuffers[pid] != null)
				player.readAppearance(playerBuffers[pid], 1158088976);
			player.orientation = resetTimes[pid] * 1140216367;
			player.targetIndex = resetValues[pid] * 1750662645;
			int packed = packedPositions[pid];
			int plane = packed >> 28;
			int px = packed >> 14 & 0xff;
			int py = packed & 0xff;
			player.pathTraversed[0] = playerTypes[pid];
			player.plane = -459162915 * (byte) plane;
			player.teleport((px << 13) + dx - -140156033 * CameraOffset.baseX, (py << 13) + dy - WorldMapLabelSize.sequence * -794445137, (byte) 3);
			player.hasPendingMove = false;
			return true;
		}
		else if(mode == 1)
		{
			// Plane-only change, modulo 4.
			int dy = buf.readBits(2, -1646577810);
			int packed = packedPositions[pid];
			packedPositions[pid] = (packed & 0xfffffff) + (((packed >> 28) + dy & 3) << 28);
			return false;
		}
		else if(2 == mode)
		{
			int dd = buf.readBits(5, -1646577810);
			int dx = dd >> 3;
			int sub = dd & 7;
			int packed = packedPositions[pid];
			int plane = (packed >> 28) + dx & 3;
			int px = packed >> 14 & 0xff;
			int py = packed & 0xff;
			if(0 == sub)
			{
				px--;
				py--;
			}
			if(sub == 1)
				py--;
			if(sub == 2)
			{
				px++;
				py--;
			}
			if(sub == 3)
				px--;
			if(4 == sub)
				px++;
			if(sub == 5)
			{
				px--;
				py++;
			}
			if(sub == 6)
				py++;
			if(sub == 7)
			{
				px++;
				py++;
			}
			packedPositions[pid] = py + ((px << 14) + (plane << 28));
			return false;
		}
		else
		{
			// Full coarse delta with wrap-around, as in decodePlayerSlot.
			int packed18 = buf.readBits(18, -1646577810);
			int dx = packed18 >> 16;
			int dy = packed18 >> 8 & 0xff;
			int sub = packed18 & 0xff;
			int old = packedPositions[pid];
			packedPositions[pid] = ((dy + (old >> 14) & 0xff) << 14) + ((dx + (old >> 28) & 3) << 28) + (sub + old & 0xff);
			return false;
		}
	}
	
	/**
	 * Reads the same initial snapshot as readLocalPlayer: the local player's absolute position,
	 * then the coarse positions of every other slot.
	 */
	static final void readLocalPlayerCStub(BitPacketBuffer buf)
	{
		buf.align((byte) 15);
		int playerIndex = 1199512807 * client.localPlayerIndex;
		Player[] players = client.players;
		Player player = new Player();
		players[playerIndex] = player;
		ClientState.localPlayer = player;
		Player self = player;
		self.index = -464974721 * playerIndex;
		int packed = buf.readBits(30, -1646577810);
		byte plane = (byte) (packed >> 28);
		int baseX = packed >> 14 & 0x3fff;
		int baseY = packed & 0x3fff;
		self.pathX[0] = baseX - CameraOffset.baseX * -1660766231;
		self.sceneX = ((self.pathX[0] << 7) + (self.size((byte) -9) << 6)) * 80472629;
		self.pathY[0] = baseY - WorldMapLabelSize.sequence * -794445137;
		self.sceneY = ((self.pathY[0] << 7) + (self.size((byte) -9) << 6)) * 736777314;
		SceneState.counter = (self.plane = -459162915 * plane) * -369960033;
		// Applies any appearance cached for the local slot.
		if(playerBuffers[playerIndex] != null)
			self.readAppearance(playerBuffers[playerIndex], 1457641959);
		PlayerSync.localCount = 0;
		PlayerSync.localIndices[(localCount += 453306475) * 698385475 - 1] = playerIndex;
		PlayerSync.flags[playerIndex] = 0;
		PlayerSync.idleCount = 0;
		// Every other slot enters the idle list with a clear skip history.
		for(int slot = 1; slot < 2048; slot++)
		{
			if(playerIndex != slot)
			{
				int bits = buf.readBits(18, -1646577810);
				PlayerSync.packedPositions[slot] = ((bits >> 8 & 0xff) << 14) + (bits >> 16 << 28) + (bits & 0xff);
				PlayerSync.resetTimes[slot] = 0;
				PlayerSync.resetValues[slot] = -1;
				PlayerSync.idleIndices[(idleCount -= 659809443) * 581177589 - 1] = slot;
				flags[slot] = 0;
			}
		}
		buf.toBytePosition(-1306236975);
	}
	
	/**
	 * Same bit format and effects as readPlayerMove.
	 */
	static void readPlayerMoveAlt(BitPacketBuffer buf, int pid)
	{
		int moveFlag = buf.readBits(1, -1646577810) == 1 ? 1 : 0;
		if(moveFlag != 0)
			PlayerSync.removedIndices[(removedCount -= 1853799891) * 1123966373 - 1] = pid;
		int mode = buf.readBits(2, -1646577810);
		Player player = client.players[pid];
		if(mode == 0)
		{
			if(moveFlag != 0)
				player.hasPendingMove = false;
			else
			{
				// The local player can never be dropped; that case throws.
				if(pid == client.localPlayerIndex * 1199512807)
					throw new RuntimeException();
				
				// Saves the coarse position, orientation and target before the slot is emptied.
				packedPositions[pid] = (player.pathY[0] + -794445137 * WorldMapLabelSize.sequence >> 13) + ((-140156033 * CameraOffset.baseX + player.pathX[0] >> 13 << 14) + (-1115427467 * player.plane << 28));
				if(-79075039 * player.pendingOrientation != -1)
					resetTimes[pid] = player.pendingOrientation * -79075039;
				else
					resetTimes[pid] = player.orientation * 1887319247;
				resetValues[pid] = player.targetIndex * -271055267;
				client.players[pid] = null;
				if(buf.readBits(1, -1646577810) != 0)
					GameStateUpdater.readPlayerInfo(buf, pid, 53137273);
			}
		}
		else if(mode == 1)
		{
			int dir = buf.readBits(3, -1646577810);
			int px = player.pathX[0];
			int py = player.pathY[0];
			if(0 == dir)
			{
				px--;
				py--;
			}
			else if(dir == 1)
				py--;
			else if(2 == dir)
			{
				px++;
				py--;
			}
			else if(3 == dir)
				px--;
			else if(dir == 4)
				px++;
			else if(5 == dir)
			{
				px--;
				py++;
			}
			else if(6 == dir)
				py++;
			else if(7 == dir)
			{
				px++;
				py++;
			}
			// The local player near the scene edge is teleported instead of walked.
			if(pid == 1199512807 * client.localPlayerIndex && (-1118070755 * player.sceneX < 1536 || player.sceneY * -1646015609 < 1536 || (-1118070755 * player.sceneX >= 11776 || player.sceneY * -1646015609 >= 11776)))
			{
				player.teleport(px, py, (byte) 3);
				player.hasPendingMove = false;
			}
			else if(moveFlag != 0)
			{
				player.hasPendingMove = true;
				player.pendingX = px * -446742873;
				player.pendingY = py * 2112366467;
			}
			else
			{
				player.hasPendingMove = false;
				player.move(px, py, playerTypes[pid], (short) 28667);
			}
		}
		else if(2 == mode)
		{
			int dir = buf.readBits(4, -1646577810);
			int px = player.pathX[0];
			int py = player.pathY[0];
			if(dir == 0)
			{
				px -= 2;
				py -= 2;
			}
			else if(1 == dir)
			{
				px--;
				py -= 2;
			}
			else if(dir == 2)
				py -= 2;
			else if(3 == dir)
			{
				px++;
				py -= 2;
			}
			else if(dir == 4)
			{
				px += 2;
				py -= 2;
			}
			else if(5 == dir)
			{
				px -= 2;
				py--;
			}
			else if(6 == dir)
			{
				px += 2;
				py--;
			}
			else if(7 == dir)
				px -= 2;
			else if(dir == 8)
				px += 2;
			else if(9 == dir)
			{
				px -= 2;
				py++;
			}
			else if(dir == 10)
			{
				px += 2;
				py++;
			}
			else if(11 == dir)
			{
				px -= 2;
				py += 2;
			}
			else if(12 == dir)
			{
				px--;
				py += 2;
			}
			else if(dir == 13)
				py += 2;
			else if(14 == dir)
			{
				px++;
				py += 2;
			}
			else if(15 == dir)
			{
				px += 2;
				py += 2;
			}
			if(1199512807 * client.localPlayerIndex == pid && (-1118070755 * player.sceneX < 1536 || -1646015609 * player.sceneY < 1536 || -1118070755 * player.sceneX >= 11776 || -1646015609 * player.sceneY >= 11776))
			{
				player.teleport(px, py, (byte) 3);
				player.hasPendingMove = false;
			}
			else if(moveFlag != 0)
			{
				player.hasPendingMove = true;
				player.pendingX = px * -446742873;
				player.pendingY = py * 2112366467;
			}
			else
			{
				player.hasPendingMove = false;
				player.move(px, py, playerTypes[pid], (short) 31319);
			}
		}
		else if(buf.readBits(1, -1646577810) == 0)
		{
			// Short jump with a plane delta and signed 5-bit offsets.
			int packed12 = buf.readBits(12, -1646577810);
			int plane = packed12 >> 10;
			int dx = packed12 >> 5 & 0x1f;
			if(dx > 15)
				dx -= 32;
			int dy = packed12 & 0x1f;
			if(dy > 15)
				dy -= 32;
			int tx = dx + player.pathX[0];
			int ty = dy + player.pathY[0];
			if(1199512807 * client.localPlayerIndex == pid && (player.sceneX * -1118070755 < 1536 || -1646015609 * player.sceneY < 1536 || player.sceneX * -1118070755 >= 11776 || -1646015609 * player.sceneY >= 11776))
			{
				player.teleport(tx, ty, (byte) 3);
				player.hasPendingMove = false;
			}
			else if(moveFlag != 0)
			{
				player.hasPendingMove = true;
				player.pendingX = -446742873 * tx;
				player.pendingY = 2112366467 * ty;
			}
			else
			{
				player.hasPendingMove = false;
				player.move(tx, ty, playerTypes[pid], (short) 24484);
			}
			player.plane = (byte) (player.plane * -1115427467 + plane & 3) * -459162915;
			if(client.localPlayerIndex * 1199512807 == pid)
				SceneState.counter = player.plane * 875810685;
		}
		else
		{
			// Long jump: the deltas wrap at 16384 in absolute coordinates.
			int packed30 = buf.readBits(30, -1646577810);
			int plane = packed30 >> 28;
			int bx = packed30 >> 14 & 0x3fff;
			int by = packed30 & 0x3fff;
			int tx = (bx + (player.pathX[0] + CameraOffset.baseX * -140156033) & 0x3fff) - CameraOffset.baseX * -140156033;
			int ty = (by + (player.pathY[0] + WorldMapLabelSize.sequence * -794445137) & 0x3fff) - -794445137 * WorldMapLabelSize.sequence;
			if(1199512807 * client.localPlayerIndex == pid && (-1118070755 * player.sceneX < 1536 || player.sceneY * -1646015609 < 1536 || (player.sceneX * -1118070755 >= 11776 || player.sceneY * -1646015609 >= 11776)))
			{
				player.teleport(tx, ty, (byte) 3);
				player.hasPendingMove = false;
			}
			else if(moveFlag != 0)
			{
				player.hasPendingMove = true;
				player.pendingX = tx * -446742873;
				player.pendingY = ty * 2112366467;
			}
			else
			{
				player.hasPendingMove = false;
				player.move(tx, ty, playerTypes[pid], (short) 21736);
			}
			player.plane = -459162915 * (byte) (-1115427467 * player.plane + plane & 3);
			if(pid == client.localPlayerIndex * 1199512807)
				SceneState.counter = player.plane * 875810685;
		}
	}
	
	/**
	 * Same effect as resetPlayerSlots: cached appearances cleared, types reset to FontKind.ONE,
	 * local list emptied.
	 */
	static void resetAllPlayers()
	{
		PlayerSync.localCount = 0;
		for(int i = 0; i < 2048; i++)
		{
			PlayerSync.playerBuffers[i] = null;
			PlayerSync.playerTypes[i] = FontKind.ONE;
		}
	}
	
	/**
	 * Sends text as one outgoing PACKET_15 packet: a byte taken from ScriptEvent.stringLength,
	 * then the string. The packet is created with client.packetWriter's isaacCipher and queued on
	 * that writer.
	 */
	static final void sendChatMessage(String text, byte flag)
	{
		try
		{
			// An empty string sends nothing.
			if(text.equals(""))
				return;
			Packet2 packet = PacketFactory.createPacket(ClientPacket.PACKET_15, client.packetWriter.isaacCipher, 870680813);
			packet.buffer.writeByte(ScriptEvent.stringLength(text, -2147201882), -1437194216);
			packet.buffer.writeString(text, (byte) 57);
			client.packetWriter.enqueue(packet, (byte) -47);
		}
		catch(RuntimeException e)
		{
			// Runtime failures are rethrown through TimeSmoother.wrapException with a fixed tag
			// string.
			throw TimeSmoother.wrapException(e, "ca.le(" + ')');
		}
	}
	
	/**
	 * Reads one tile's opcode stream from a map buffer. A tile inside the 104×104 area gets its
	 * flags, underlay, shape data, overlay and height stored in RegionTiles for the plane. Any
	 * other tile has the same stream read and discarded, so the buffer stays positioned for the
	 * next tile. Each guard check stops the tile, by exception or early return, when guard differs
	 * from the constant.
	 */
	static final void decodeMapSquare(ByteBuffer2 buffer, int plane, int x, int y, int baseX, int baseY, int rotation, int guard)
	{
		try
		{
			if(x >= 0)
			{
				if(guard != 1254271887)
					throw new IllegalStateException();
				if(x < 104 && y >= 0)
				{
					if(guard != 1254271887)
						throw new IllegalStateException();
					if(y < 104)
					{
						if(guard != 1254271887)
							throw new IllegalStateException();
						// Flags are cleared first, so a tile whose stream sets none keeps 0.
						RegionTiles.tileFlags[plane][x][y] = 0;
						while(true)
						{
							int op = buffer.readUnsignedByte(2047220180);
							// Opcode 0 ends the tile with a derived height. On plane 0 it is -8
							// times RestRequestService.computeLevel at the tile's offset
							// coordinates; on higher planes it is 240 below the plane beneath.
							if(0 == op)
							{
								if(guard != 1254271887)
									throw new IllegalStateException();
								if(0 == plane)
								{
									RegionTiles.tileHeights[0][x][y] = -RestRequestService.computeLevel(x + 932731 + baseX, 556238 + y + baseY, -1085625206) * 8;
									return;
								}
								else
								{
									RegionTiles.tileHeights[plane][x][y] = RegionTiles.tileHeights[plane - 1][x][y] - 240;
									return;
								}
							}
							if(1 == op)
							{
								if(guard != 1254271887)
									throw new IllegalStateException();
								// Opcode 1 ends the tile with an explicit height byte, where 1
								// counts as 0. The height is -8×value on plane 0, or 8×value below
								// the plane beneath. Example: value 5 on plane 1 over a height of
								// -400 gives -440.
								int value = buffer.readUnsignedByte(848012808);
								if(value == 1)
								{
									if(guard != 1254271887)
										throw new IllegalStateException();
									value = 0;
								}
								if(plane == 0)
								{
									if(guard != 1254271887)
										return;
									RegionTiles.tileHeights[0][x][y] = 8 * -value;
									return;
								}
								else
								{
									RegionTiles.tileHeights[plane][x][y] = RegionTiles.tileHeights[plane - 1][x][y] - value * 8;
									return;
								}
							}
							// Opcodes 2–49 are the only ones that carry a payload byte. Opcodes
							// above 81 store op-81 as the overlay and read nothing more.
							if(op <= 49)
							{
								if(guard != 1254271887)
									return;
								// The underlay byte is stored; op-2 also gives the setting
								// ((op-2)/4) and the rotation ((op-2+rotation)&3). Example: op 10
								// with rotation 1 gives setting 2 and rotation 1.
								RegionTiles.tileUnderlays[plane][x][y] = buffer.readByte((byte) -65);
								RegionTiles.tileSettings[plane][x][y] = (byte) ((op - 2) / 4);
								RegionTiles.tileRotations[plane][x][y] = (byte) (op - 2 + rotation & 3);
							}
							else if(op <= 81)
							{
								if(guard != 1254271887)
									throw new IllegalStateException();
								// Opcodes 50–81 set the tile flags to op-49, that is, 1 to 32.
								RegionTiles.tileFlags[plane][x][y] = (byte) (op - 49);
							}
							else
								RegionTiles.tileOverlays[plane][x][y] = (byte) (op - 81);
						}
					}
				}
			}
			// Tile lies outside the region: consume its data without storing it.
			while(true)
			{
				// Discard loop: opcode 0, or opcode 1 after its byte, ends the tile; 2–49 pass
				// over one byte; higher opcodes have no payload.
				int op = buffer.readUnsignedByte(1879896788);
				if(0 == op)
				{
					if(guard != 1254271887)
						throw new IllegalStateException();
					break;
				}
				if(op == 1)
				{
					if(guard != 1254271887)
						return;
					buffer.readUnsignedByte(670048257);
					break;
				}
				if(op <= 49)
				{
					if(guard != 1254271887)
						throw new IllegalStateException();
					buffer.readUnsignedByte(1754451910);
				}
			}
		}
		catch(RuntimeException e)
		{
			// Rethrown through TimeSmoother.wrapException with this method's tag.
			throw TimeSmoother.wrapException(e, "ca.g(" + ')');
		}
	}
}
