/*
 * Tracks how many groups of a disk archive are available, and sends a named archive request to the
 * server over the active channel. The constructor fixes the group count. Each checking method
 * resets loadedCount, walks every index below that count, and reports whether the counted indices
 * reach it, so loadedCount only holds the tally of the latest check. The file also carries static
 * helpers for script opcodes 3700 to 3702, a small state-to-code mapping and a sprite-availability
 * passthrough.
 */
package unnamed;

import net.runelite.rs.api.RSArchiveLoader;

public class ArchiveLoader implements RSArchiveLoader {

	static final int MAX_FILES = 10000;

	final DiskArchive archive;

	final int fileCount;

	int loadedCount = 0;

	public static final int CODE_BASE = 67;

	static Bounds cacheStore;

	/**
	 * Nothing is sent when there is no active channel; the check comparison does not change that,
	 * since both branches return.
	 */
	static final void sendArchiveRequest(String name, int check) {
		try {
			if (null == ScriptIndex.activeChannel) {
				if (check >= 273043499) {
					return;
				}

				return;
			}

			Packet2 packet = PacketFactory.createPacket(ClientPacket.PACKET_18, client.packetWriter.isaacCipher, 870680813);
			// The payload is a one-byte length followed by the string, so the length must be
			// written first, from ScriptEvent.encodedLength of the same name.
			packet.buffer.writeByte(ScriptEvent.encodedLength(name, -1927587654), -1757739182);
			packet.buffer.writeString(name, (byte) 96);
			client.packetWriter.enqueue(packet, (byte) -44);
			return;
		} catch (RuntimeException e) {
			throw TimeSmoother.wrapException(e, "bj.lc(" + ')');
		}
	}

	ArchiveLoader(DiskArchive archive, String name) {
		this.archive = archive;
		// The field is final, so the count is taken once here and later changes to the archive's
		// group count are not seen by the checks.
		fileCount = archive.getGroupCount(-936902675) * 436796831;
	}

	boolean allFilesValid() {
		// Reset first so repeated calls do not add to the previous tally.
		loadedCount = 0;

		for (int index = 0; index < -955851169 * fileCount; ++index) {
			// An index counts when the archive has no block for it or its block is loaded, so only
			// a present but unloaded block holds the result back; with a count of zero the method
			// returns true at once.
			if (!archive.hasBlock(index, 2118604707) || archive.isBlockLoaded(index)) {
				loadedCount += 1401851083;
			}
		}

		return 982415587 * loadedCount >= fileCount * -955851169;
	}

	boolean allFilesReady() {
		loadedCount = 0;

		// Same counting rule as allFilesValid, giving the same result for the same archive state.
		for (int index = 0; index < -955851169 * fileCount; ++index) {
			if (!archive.hasBlock(index, 2108313738) || archive.isBlockLoaded(index)) {
				loadedCount += 1401851083;
			}
		}

		return 982415587 * loadedCount >= fileCount * -955851169;
	}

	boolean anyFileFailed() {
		loadedCount = 0;

		// Same counting rule again; the result is true when every index is absent or loaded, not
		// when something failed.
		for (int index = 0; index < -955851169 * fileCount; ++index) {
			if (!archive.hasBlock(index, 2093387965) || archive.isBlockLoaded(index)) {
				loadedCount += 1401851083;
			}
		}

		return 982415587 * loadedCount >= fileCount * -955851169;
	}

	/**
	 * Opcodes 3700 and 3701 adjust StateToken.counter and the string stack size and return 1; 3702
	 * adjusts only the counter and returns 1; any other opcode returns 2. For 3701 and 3702 a
	 * check other than 280590426 throws IllegalStateException.
	 */
	static int handleOpcode3700(int opcode, Script script, boolean flag, int check) {
		try {
			if (opcode != 3700) {
				if (3701 != opcode) {
					if (opcode == 3702) {
						if (check != 280590426) {
							throw new IllegalStateException();
						}

						StateToken.counter -= 587731325;
						return 1;
					}

					return 2;
				}

				if (check != 280590426) {
					throw new IllegalStateException();
				}
			}

			StateToken.counter -= -587731325;
			ScriptStack.stringStackSize -= -1304277979;
			return 1;
		} catch (RuntimeException e) {
			throw TimeSmoother.wrapException(e, "bj.ao(" + ')');
		}
	}

	/**
	 * Same counting rule as the other checks, but a check of -1 or below throws
	 * IllegalStateException once the loop runs or the count is reached.
	 */
	boolean checkAllLoaded(byte check) {
		try {
			loadedCount = 0;

			for (int index = 0; index < -955851169 * fileCount; ++index) {
				if (check <= -1) {
					throw new IllegalStateException();
				}

				if (archive.hasBlock(index, 2133447233)) {
					if (check <= -1) {
						throw new IllegalStateException();
					}

					if (!archive.isBlockLoaded(index)) {
						continue;
					}

					if (check <= -1) {
						throw new IllegalStateException();
					}
				}

				loadedCount += 1401851083;
			}

			boolean allLoaded;
			if (982415587 * loadedCount >= fileCount * -955851169) {
				if (check <= -1) {
					throw new IllegalStateException();
				}

				allLoaded = true;
			} else {
				allLoaded = false;
			}

			return allLoaded;
		} catch (RuntimeException e) {
			throw TimeSmoother.wrapException(e, "bj.c(" + ')');
		}
	}

	/**
	 * State 0 gives 0, state 1 gives 0 and any other state gives -1. For any nonzero state, a
	 * check other than 1248295079 throws before the state is tested.
	 */
	public static int validateArchiveState(int state, int check) {
		try {
			if (0 != state) {
				if (check != 1248295079) {
					throw new IllegalStateException();
				}

				if (state != 1) {
					return -1;
				}

				if (check != 1248295079) {
					throw new IllegalStateException();
				}
			}

			return 0;
		} catch (RuntimeException e) {
			throw TimeSmoother.wrapException(e, "bj.c(" + ')');
		}
	}

	/**
	 * Whether the one-file entry id of archive is available; if so its sprite data is decoded
	 * into the shared CacheLoader2 tables (as CacheLoader2.prefetchSingle).
	 */
	static boolean isLoaded(Archive2 archive, int id, int guard) {
		return CacheLoader2.prefetchSingle(archive, id);
	}
}
