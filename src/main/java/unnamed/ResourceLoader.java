/*
 * Reads a whole file, opened by NetworkManager.openFile under the name in
 * SceneObjectPlacer.sceneState, into memory and parses it as ClientPreferences. Any failure while
 * opening, reading or parsing leaves a default-constructed ClientPreferences as the result. The
 * file is closed afterwards in a separate step. The constructor throws, so only the static method
 * is used.
 */
package unnamed;

import java.io.IOException;

public final class ResourceLoader {
    public static final int TYPE_B = 6;
	static final int TYPE_D = 8;
    public static final int TYPE_A = 5;
	static final int TYPE_C = 4;

	/**
	 * Throws unconditionally, so no instance can be made.
	 */
	ResourceLoader() throws Throwable {
        throw new Error();
    }

	static ClientPreferences loadArchive(int check) {
		try {
			RandomAccessWrapper file = null;
			ClientPreferences preferences = new ClientPreferences();

			try {
				file = NetworkManager.openFile("", SceneObjectPlacer.sceneState.name, false, -1474288872);
				// The buffer holds the full file length, so parsing sees every byte.
				byte[] data = new byte[(int)file.getFileLength(-1159049318)];

				int read;
				// readChunk may return fewer bytes than asked for, so offset keeps advancing until
				// the buffer is full. For example, a 10-byte file read as 6 and then 4 ends with
				// offset 10. A -1 before that raises IOException, which the catch below swallows.
				for(int offset = 0; offset < data.length; offset += read) {
					if(check <= -1178548847) {
						throw new IllegalStateException();
					}

					read = file.readChunk(data, offset, data.length - offset, -1419901670);
					if(-1 == read) {
						if(check <= -1178548847) {
							throw new IllegalStateException();
						}

						throw new IOException();
					}
				}

				preferences = new ClientPreferences(new ByteBuffer2(data));
			} catch (Exception e) {
				;
			}

			try {
				// file stays null when openFile threw, so there is nothing to close. A failed
				// close does not discard the parsed preferences.
				if(file != null) {
					if(check <= -1178548847) {
						throw new IllegalStateException();
					}

					file.close(-1653127947);
				}
			} catch (Exception e) {
				;
			}

			return preferences;
		} catch (RuntimeException e) {
			throw ExceptionTrace.wrap(e, new StringBuilder().append("kq.q(").append(')').toString());
		}
	}
}
