package unnamed;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Shared test set-up: the applet instance without a display, and byte building. */
final class Fixtures {
	/** Events the client posted to its host. */
	static final List<Object> posted = new ArrayList<>();

	/** The applet class cannot be constructed headless; make the instance the code reaches. */
	static client gameClient() {
		if (ScriptOps.gameClient == null) {
			ScriptOps.gameClient = allocateClient();
			client.hostCallbacks = new net.runelite.api.hooks.Callbacks() {
				public void post(Object event) {
					posted.add(event);
				}

				public boolean draw(net.runelite.api.Renderable r, boolean ui) {
					return true;
				}

				public java.awt.event.MouseWheelEvent mouseWheelMoved(java.awt.event.MouseWheelEvent e) {
					return e;
				}
			};
		}
		return ScriptOps.gameClient;
	}

	/** A new client instance made without running its constructor. */
	static client allocateClient() {
		try {
			Field f = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
			f.setAccessible(true);
			sun.misc.Unsafe unsafe = (sun.misc.Unsafe) f.get(null);
			return (client) unsafe.allocateInstance(client.class);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** Inverse of an odd multiplier mod 2^32: the value a field must hold to read back as v. */
	static int enc(int v, int readMultiplier) {
		return v * GameFixtures.inverse(readMultiplier);
	}

	/** Bytes from ints (each taken as one byte) and strings (CP-1252, 0-terminated). */
	static byte[] bytes(Object... parts) {
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		for (Object p : parts) {
			if (p instanceof String) {
				for (char c : ((String) p).toCharArray()) {
					out.write(c);
				}
				out.write(0);
			} else {
				out.write((Integer) p);
			}
		}
		return out.toByteArray();
	}

	/** Stored container (type 0): type byte, length int, data. */
	static byte[] container(byte[] data) {
		java.nio.ByteBuffer out = java.nio.ByteBuffer.allocate(5 + data.length);
		out.put((byte) 0).putInt(data.length).put(data);
		return out.array();
	}

	/** A group's payload: one file as is; several files followed by their sizes and chunk count 1. */
	static byte[] groupData(byte[][] files) {
		if (files.length == 1) {
			return files[0];
		}
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		java.io.DataOutputStream data = new java.io.DataOutputStream(out);
		try {
			for (byte[] f : files) {
				data.write(f);
			}
			int previous = 0;
			for (byte[] f : files) {
				data.writeInt(f.length - previous);
				previous = f.length;
			}
			data.writeByte(1);
		} catch (java.io.IOException e) {
			throw new AssertionError(e);
		}
		return out.toByteArray();
	}

	static int crc(byte[] data) {
		java.util.zip.CRC32 crc = new java.util.zip.CRC32();
		crc.update(data);
		return (int) crc.getValue();
	}

	/**
	 * Index of format 6 with the given revision: groups by id, each with its file count (file ids
	 * 0..n-1), the crc of its container and the given version.
	 */
	static byte[] index(int revision, java.util.SortedMap<Integer, byte[]> containers, java.util.Map<Integer, Integer> fileCounts, int version) {
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		java.io.DataOutputStream data = new java.io.DataOutputStream(out);
		try {
			data.writeByte(6);
			data.writeInt(revision);
			data.writeByte(0);
			data.writeShort(containers.size());
			int previous = 0;
			for (int group : containers.keySet()) {
				data.writeShort(group - previous);
				previous = group;
			}
			for (byte[] c : containers.values()) {
				data.writeInt(crc(c));
			}
			for (int i = 0; i < containers.size(); i++) {
				data.writeInt(version);
			}
			for (int group : containers.keySet()) {
				data.writeShort(fileCounts.get(group));
			}
			for (int group : containers.keySet()) {
				for (int f = 0; f < fileCounts.get(group); f++) {
					data.writeShort(f == 0 ? 0 : 1);
				}
			}
		} catch (java.io.IOException e) {
			throw new AssertionError(e);
		}
		return out.toByteArray();
	}

	/** An archive whose request hooks do nothing and report every group done: tests put its data in place. */
	abstract static class IdleArchive extends Archive2 {
		IdleArchive() {
			super(false, false);
		}

		void requestBlock(int group, byte guard) {
		}

		void requestIfMissing(int group) {
		}

		void requestBlockOnDemand(int group) {
		}

		void requestNow(int group) {
		}

		void requestPriority(int group) {
		}

		void requestFlush(int group) {
		}

		void queueBlock(int group) {
		}

		void queueRequest(int group, byte guard) {
		}

		int getBlockProgress(int group, int guard) {
			return 100;
		}

		int getBlockWeight(int group) {
			return 1;
		}

		int getBlockPercent(int group) {
			return 100;
		}

		int getBlockStatus(int group) {
			return 0;
		}

		public boolean isReady(int guard) {
			return true;
		}
	}

	/** An archive held in memory: the index is decoded from added groups; fetches are recorded. */
	static class MemoryArchive extends IdleArchive {
		final java.util.SortedMap<Integer, byte[]> containers = new java.util.TreeMap<>();
		final java.util.Map<Integer, Integer> fileCounts = new java.util.HashMap<>();
		final List<Integer> requests = new ArrayList<>();

		void add(int group, byte[][] files) {
			containers.put(group, container(groupData(files)));
			fileCounts.put(group, files.length);
			decodeIndex(container(index(1, containers, fileCounts, 1)), (byte) 0);
		}

		@Override
		void requestBlock(int group, byte guard) {
			requests.add(group);
			groups[group] = containers.get(group);
		}
	}

	private Fixtures() {
	}
}
