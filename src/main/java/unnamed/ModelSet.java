/*
 * Holds one set of 4x4 transforms read from a buffer, plus an optional parent set, and derives
 * per-index data from them. The constructor reads the base matrices and fills the derived arrays:
 * normals, origins and extents. World matrices (base combined with the parent's world at the same
 * index) and their inverses are built lazily on first request. A root matrix, combined up the
 * parent chain and cached behind dirty flags, is folded into the per-frame matrix. Static helpers
 * run client script opcodes, load model definitions, give a monotonic clock, send a status frame
 * and handle typed developer commands.
 */
package unnamed;

import java.io.IOException;

public class ModelSet {
	/**
	 * One matrix per index, read in the constructor; its length fixes the size of every other
	 * per-index array.
	 */
	final Matrix4[] baseMatrices;

	/**
	 * Cached product of rootMatrix and the parent's combined root; only valid while rootDirty is
	 * false.
	 */
	Matrix4 rootCache;

	/**
	 * Three floats per index, read straight after each base matrix in the constructor.
	 */
	float[][] offsets;

	static String debugLabel;

	/**
	 * Lazily filled by getWorldMatrix; a null slot means not yet computed, and a filled slot is
	 * never recomputed.
	 */
	Matrix4[] worldMatrices;

	/**
	 * Lazily filled with the inverse of the matching world matrix; depends on worldMatrices, so it
	 * is filled after it.
	 */
	Matrix4[] localMatrices;

	/**
	 * Per-index translation taken from elements 12 to 14 of each base matrix.
	 */
	float[][] origins;

	/**
	 * When set, world and root matrices are combined with the parent's; the parent must hold at
	 * least as many matrices as this set.
	 */
	public ModelSet parent;

	/**
	 * Set by setRootMatrix and at construction, so the first root request always builds rootCache.
	 */
	boolean rootDirty;

	/**
	 * Guards frameMatrix; cleared by the first frame-matrix request and set again only by
	 * setRootMatrix.
	 */
	boolean matrixDirty;

	/**
	 * Reused output of the frame-matrix getters; callers get the same instance each time.
	 */
	Matrix4 frameMatrix;

	/**
	 * Per-index angles taken from the inverse of each base matrix.
	 */
	float[][] normals;

	static final int COMPONENTS = 3;

	/**
	 * Per-index values from axisAnglesE on each base matrix.
	 */
	float[][] extents;

	static final int SLOT_LIMIT = 11;

	/**
	 * Read as a short from the buffer before any matrix and scaled by a constant.
	 */
	public final int id;

	/**
	 * The set's own root transform; setRootMatrix copies into it rather than replacing it.
	 */
	Matrix4 rootMatrix = new Matrix4();

	/**
	 * Builds local-inverse times combined root for localIndex when matrixDirty, then reuses the
	 * result for any index until setRootMatrix marks it dirty again. The guard must be 65631141
	 * whenever the matrix is rebuilt, or it throws.
	 */
	public Matrix4 getFrameMatrix(int localIndex, int guard) {
		try {
			if (matrixDirty) {
				if (guard != 65631141)
					throw new IllegalStateException();
				frameMatrix.copyFrom(getLocalMatrix(localIndex, (short) -31759), (byte) -31);
				frameMatrix.multiplyBy(getRootMatrixAt(240378906), (byte) 49);
				// Clearing the flag last means a failure in the two steps above leaves the cache
				// marked dirty for the next call.
				matrixDirty = false;
			}
			return frameMatrix;
		} catch (RuntimeException ex) {
			throw TimeSmoother.wrapException(ex, "dc.w(" + ')');
		}
	}

	/**
	 * Rebuilds normals, origins and extents from the base matrices with a pooled scratch matrix;
	 * guard must be 654014719, though with no matrices the loop never checks it.
	 */
	void rebuildTransforms(int guard) {
		try {
			// Fresh arrays replace the old ones, so rows handed out earlier keep their old values.
			normals = new float[baseMatrices.length][COMPONENTS];
			origins = new float[baseMatrices.length][COMPONENTS];
			extents = new float[baseMatrices.length][COMPONENTS];
			// Scratch matrix from a shared pool; it must go back via returnToPoolChecked once the
			// loop is done.
			Matrix4 inverted = MenuAction.obtainPooledAction((short) 506);
			for (int index = 0; index < baseMatrices.length; index++) {
				if (guard != 654014719)
					throw new IllegalStateException();
				Matrix4 matrix = getBaseMatrix(index, 1273342901);
				// Copying first keeps the base matrix itself unchanged by the inversion.
				inverted.copyFrom(matrix, (byte) -71);
				inverted.invert(961919913);
				// Normals come from the inverted copy, while origins and extents below use the
				// original matrix.
				normals[index] = inverted.eulerAnglesChecked((byte) 68);
				origins[index][0] = matrix.elements[12];
				origins[index][1] = matrix.elements[13];
				origins[index][2] = matrix.elements[14];
				extents[index] = matrix.axisAnglesE(-1510680862);
			}
			// Returning the scratch matrix lets the pool hand it out again.
			inverted.returnToPoolChecked((byte) -16);
		} catch (RuntimeException ex) {
			throw TimeSmoother.wrapException(ex, "dc.c(" + ')');
		}
	}

	/**
	 * Returns the stored instance, not a copy; the guard is ignored.
	 */
	Matrix4 getBaseMatrix(int i, int guard) {
		try {
			return baseMatrices[i];
		} catch (RuntimeException ex) {
			throw TimeSmoother.wrapException(ex, "dc.v(" + ')');
		}
	}

	/**
	 * Returns the live root matrix; changing it directly does not set the dirty flags the way
	 * setRootMatrix does.
	 */
	Matrix4 getRootMatrix() {
		return rootMatrix;
	}

	/**
	 * Inverse of the world matrix at index, built once and cached; s must be below 128 when the
	 * entry is first built, or it throws.
	 */
	Matrix4 getLocalMatrix(int index, short s) {
		try {
			if (null == localMatrices[index]) {
				if (s >= 128)
					throw new IllegalStateException();
				// The world matrix is copied before inversion so the cached world entry stays
				// intact.
				localMatrices[index] = new Matrix4(getWorldMatrix(index, 437863053));
				localMatrices[index].invert(961919913);
			}
			return localMatrices[index];
		} catch (RuntimeException ex) {
			throw TimeSmoother.wrapException(ex, "dc.f(" + ')');
		}
	}

	/**
	 * Copies matrix into rootMatrix and marks both caches dirty, so the next root and frame
	 * requests rebuild; guard is ignored.
	 */
	void setRootMatrix(Matrix4 matrix, int guard) {
		try {
			rootMatrix.copyFrom(matrix, (byte) -34);
			rootDirty = true;
			matrixDirty = true;
		} catch (RuntimeException ex) {
			throw TimeSmoother.wrapException(ex, "dc.j(" + ')');
		}
	}

	/**
	 * Returns the raw root matrix without any parent combination; guard is ignored.
	 */
	Matrix4 getRootMatrixFor(int guard) {
		try {
			return rootMatrix;
		} catch (RuntimeException ex) {
			throw TimeSmoother.wrapException(ex, "dc.e(" + ')');
		}
	}

	/**
	 * Builds base times parent world at the same index on first use and caches it; guard must be
	 * 437863053 then. Without a parent the base is multiplied by the identity, which only yields a
	 * separate copy.
	 */
	Matrix4 getWorldMatrix(int i, int guard) {
		try {
			if (worldMatrices[i] == null) {
				if (guard != 437863053)
					throw new IllegalStateException();
				worldMatrices[i] = new Matrix4(getBaseMatrix(i, 1140395688));
				// Recursion walks the whole parent chain, so every ancestor also caches its own
				// world matrix for this index.
				if (null != parent) {
					if (guard != 437863053)
						throw new IllegalStateException();
					worldMatrices[i].multiplyBy(parent.getWorldMatrix(i, 437863053), (byte) -85);
				} else
					worldMatrices[i].multiplyBy(Matrix4.IDENTITY, (byte) -2);
			}
			return worldMatrices[i];
		} catch (RuntimeException ex) {
			throw TimeSmoother.wrapException(ex, "dc.q(" + ')');
		}
	}

	/**
	 * Same lookup as getBaseMatrix with no wrapper.
	 */
	Matrix4 getBaseMatrixAt(int i) {
		return baseMatrices[i];
	}

	/**
	 * Row shared with the normals array; the parameter s is ignored.
	 */
	float[] getNormals(int i, short s) {
		try {
			return normals[i];
		} catch (RuntimeException ex) {
			throw TimeSmoother.wrapException(ex, "dc.y(" + ')');
		}
	}

	/**
	 * Returns the live origins row; the guard is ignored.
	 */
	float[] getOrigins(int i, int guard) {
		try {
			return origins[i];
		} catch (RuntimeException ex) {
			throw TimeSmoother.wrapException(ex, "dc.i(" + ')');
		}
	}

	float[] getOriginAt(int index) {
		return origins[index];
	}

	/**
	 * Same caching as getFrameMatrix, with no guard check.
	 */
	public Matrix4 getAnimatedMatrix(int localIndex) {
		if (matrixDirty) {
			frameMatrix.copyFrom(getLocalMatrix(localIndex, (short) -5858), (byte) -42);
			frameMatrix.multiplyBy(getRootMatrixAt(-79291101), (byte) -69);
			matrixDirty = false;
		}
		return frameMatrix;
	}

	/**
	 * Same rebuild as rebuildTransforms, with no guard check.
	 */
	void refreshTransforms() {
		normals = new float[baseMatrices.length][COMPONENTS];
		origins = new float[baseMatrices.length][COMPONENTS];
		extents = new float[baseMatrices.length][COMPONENTS];
		Matrix4 inverted = MenuAction.obtainPooledAction((short) -26585);
		for (int index = 0; index < baseMatrices.length; index++) {
			Matrix4 matrix = getBaseMatrix(index, 1369863470);
			inverted.copyFrom(matrix, (byte) -124);
			inverted.invert(961919913);
			normals[index] = inverted.eulerAnglesChecked((byte) 40);
			origins[index][0] = matrix.elements[12];
			origins[index][1] = matrix.elements[13];
			origins[index][2] = matrix.elements[14];
			extents[index] = matrix.axisAnglesE(-1414184369);
		}
		inverted.returnToPoolChecked((byte) -43);
	}

	/**
	 * Same rebuild as rebuildTransforms, with no guard check.
	 */
	void recomputeTransforms() {
		normals = new float[baseMatrices.length][COMPONENTS];
		origins = new float[baseMatrices.length][COMPONENTS];
		extents = new float[baseMatrices.length][COMPONENTS];
		Matrix4 inverted = MenuAction.obtainPooledAction((short) -16270);
		for (int index = 0; index < baseMatrices.length; index++) {
			Matrix4 matrix = getBaseMatrix(index, 942413027);
			inverted.copyFrom(matrix, (byte) -16);
			inverted.invert(961919913);
			normals[index] = inverted.eulerAnglesChecked((byte) 12);
			origins[index][0] = matrix.elements[12];
			origins[index][1] = matrix.elements[13];
			origins[index][2] = matrix.elements[14];
			extents[index] = matrix.axisAnglesE(-432835763);
		}
		inverted.returnToPoolChecked((byte) -125);
	}

	/**
	 * Same lazy inverse as getLocalMatrix, with no check on its second argument.
	 */
	Matrix4 getLocalCopy(int index) {
		if (null == localMatrices[index]) {
			localMatrices[index] = new Matrix4(getWorldMatrix(index, 437863053));
			localMatrices[index].invert(961919913);
		}
		return localMatrices[index];
	}

	/**
	 * Another plain lookup of the stored base matrix.
	 */
	Matrix4 getBaseRef(int k) {
		return baseMatrices[k];
	}

	Matrix4 getBaseEntry(int index) {
		return baseMatrices[index];
	}

	Matrix4 getBaseSlot(int j) {
		return baseMatrices[j];
	}

	/**
	 * Same lazy inverse as getLocalMatrix.
	 */
	Matrix4 getLocalSlot(int index) {
		if (null == localMatrices[index]) {
			localMatrices[index] = new Matrix4(getWorldMatrix(index, 437863053));
			localMatrices[index].invert(961919913);
		}
		return localMatrices[index];
	}

	/**
	 * Same rebuild as rebuildTransforms; the scratch matrix holds the inverted base, despite its
	 * variable name.
	 */
	void updateTransforms() {
		normals = new float[baseMatrices.length][COMPONENTS];
		origins = new float[baseMatrices.length][COMPONENTS];
		extents = new float[baseMatrices.length][COMPONENTS];
		Matrix4 worldMatrix = MenuAction.obtainPooledAction((short) -4801);
		for (int jointIndex = 0; jointIndex < baseMatrices.length; jointIndex++) {
			Matrix4 matrix = getBaseMatrix(jointIndex, -12998813);
			worldMatrix.copyFrom(matrix, (byte) -36);
			worldMatrix.invert(961919913);
			normals[jointIndex] = worldMatrix.eulerAnglesChecked((byte) 44);
			origins[jointIndex][0] = matrix.elements[12];
			origins[jointIndex][1] = matrix.elements[13];
			origins[jointIndex][2] = matrix.elements[14];
			extents[jointIndex] = matrix.axisAnglesE(-1572806185);
		}
		worldMatrix.returnToPoolChecked((byte) -37);
	}

	/**
	 * Same caching as getFrameMatrix, with no guard check.
	 */
	public Matrix4 getPosedMatrix(int i) {
		if (matrixDirty) {
			frameMatrix.copyFrom(getLocalMatrix(i, (short) -23235), (byte) -77);
			frameMatrix.multiplyBy(getRootMatrixAt(881834231), (byte) 13);
			matrixDirty = false;
		}
		return frameMatrix;
	}

	/**
	 * Returns the live extents row.
	 */
	float[] getExtentAt(int index) {
		return extents[index];
	}

	Matrix4 getRootRef() {
		return rootMatrix;
	}

	Matrix4 getRootView() {
		return rootMatrix;
	}

	/**
	 * Same as getRootMatrixAt without guard checks; the parent's value still comes through
	 * getRootMatrixAt.
	 */
	Matrix4 getSceneMatrix() {
		if (rootDirty) {
			rootCache.copyFrom(getRootMatrixFor(521334934), (byte) -27);
			if (null != parent)
				rootCache.multiplyBy(parent.getRootMatrixAt(-1973653926), (byte) 51);
			rootDirty = false;
		}
		return rootCache;
	}

	/**
	 * Same as getSceneMatrix.
	 */
	Matrix4 getCombinedMatrix() {
		if (rootDirty) {
			rootCache.copyFrom(getRootMatrixFor(564629690), (byte) -23);
			if (parent != null)
				rootCache.multiplyBy(parent.getRootMatrixAt(524003031), (byte) 1);
			rootDirty = false;
		}
		return rootCache;
	}

	float[] getTranslations(int j) {
		return origins[j];
	}

	/**
	 * Returns the live extents row; the guard is ignored.
	 */
	float[] getExtents(int j, int guard) {
		try {
			return extents[j];
		} catch (RuntimeException ex) {
			throw TimeSmoother.wrapException(ex, "dc.s(" + ')');
		}
	}

	/**
	 * Same caching as getFrameMatrix, with no guard check.
	 */
	public Matrix4 getSkinnedMatrix(int index) {
		if (matrixDirty) {
			frameMatrix.copyFrom(getLocalMatrix(index, (short) -22135), (byte) -114);
			frameMatrix.multiplyBy(getRootMatrixAt(472745332), (byte) -46);
			matrixDirty = false;
		}
		return frameMatrix;
	}

	/**
	 * Combined root: own root multiplied by the parent's combined root, cached until setRootMatrix
	 * marks it dirty. Throws when the guard is -6385865 and a rebuild is needed.
	 */
	Matrix4 getRootMatrixAt(int guard) {
		try {
			if (rootDirty) {
				if (guard == -6385865)
					throw new IllegalStateException();
				rootCache.copyFrom(getRootMatrixFor(-1989832149), (byte) -40);
				if (null != parent) {
					if (guard == -6385865)
						throw new IllegalStateException();
					// Recurses up the chain, so a parent's cache is reused if clean; a parent's
					// later setRootMatrix does not mark this child dirty.
					rootCache.multiplyBy(parent.getRootMatrixAt(-140524035), (byte) -106);
				}
				rootDirty = false;
			}
			return rootCache;
		} catch (RuntimeException ex) {
			throw TimeSmoother.wrapException(ex, "dc.g(" + ')');
		}
	}

	// Returns 1 when the opcode was handled here, 2 otherwise.
	static int executeScriptOp(int opcode, Script script, boolean usePrimary, int guard) {
		// Runs one opcode against the shared int and string stacks, the client state and the
		// outgoing packet queue. Many branches throw IllegalStateException when guard is
		// 1716524007 or more. usePrimary picks which current component a branch uses:
		// ComponentDefs or ComponentDefsClient.
		try {
			if (opcode == 3100) {
				if (guard >= 1716524007)
					throw new IllegalStateException();
				// Takes a string from the string stack and adds it to the chat box as a type 0
				// message with an empty name.
				ChatBox.addMessage(0, "", ScriptStack.stringStack[(ScriptStack.stringStackSize -= -1304277979) * 183300013], -1095148213);
				return 1;
			}
			if (3101 == opcode) {
				if (guard >= 1716524007)
					throw new IllegalStateException();
				// Moves the counter once, then reads two adjacent int stack entries for the local
				// player.
				StateToken.counter -= -1175462650;
				GraphicsBridge.applyValues(ClientState.localPlayer, ScriptStack.intStack[StateToken.counter * 273043499],
						ScriptStack.intStack[273043499 * StateToken.counter + 1], -940145617);
				return 1;
			}
			if (3103 == opcode) {
				if (guard >= 1716524007)
					throw new IllegalStateException();
				// A request is only recorded when the stack is not locked; either way the opcode
				// counts as handled.
				if (!ScriptStack.locked) {
					if (guard >= 1716524007)
						throw new IllegalStateException();
					ScriptStack.requested = true;
				}
				return 1;
			}
			if (opcode == 3104) {
				String string = ScriptStack.stringStack[(ScriptStack.stringStackSize -= -1304277979) * 183300013];
				int value = 0;
				// Text that is not a valid integer is sent as 0 rather than failing.
				if (BezierMath.isValidInteger(string, (byte) -122)) {
					if (guard >= 1716524007)
						throw new IllegalStateException();
					value = FaceNormalData.parseDecimal(string, -1341516696);
				}
				Packet2 packet = PacketFactory.createPacket(ClientPacket.PACKET_60, client.packetWriter.isaacCipher, 870680813);
				packet.buffer.writeInt(value, 1848042626);
				client.packetWriter.enqueue(packet, (byte) -121);
				return 1;
			}
			if (3105 == opcode) {
				if (guard >= 1716524007)
					throw new IllegalStateException();
				String string = (ScriptStack.stringStack[(ScriptStack.stringStackSize -= -1304277979) * 183300013]);
				Packet2 packet = PacketFactory.createPacket(ClientPacket.PACKET_23, client.packetWriter.isaacCipher, 870680813);
				// The size byte is the string length plus one, written ahead of the string.
				packet.buffer.writeByte(1 + string.length(), -57931915);
				packet.buffer.writeString(string, (byte) 105);
				client.packetWriter.enqueue(packet, (byte) 7);
				return 1;
			}
			if (3106 == opcode) {
				String string = (ScriptStack.stringStack[(ScriptStack.stringStackSize -= -1304277979) * 183300013]);
				Packet2 packet = PacketFactory.createPacket(ClientPacket.PACKET_80, client.packetWriter.isaacCipher, 870680813);
				packet.buffer.writeByte(string.length() + 1, 1131611765);
				packet.buffer.writeString(string, (byte) 31);
				client.packetWriter.enqueue(packet, (byte) -56);
				return 1;
			}
			if (3107 == opcode) {
				if (guard >= 1716524007)
					throw new IllegalStateException();
				// The int and string operands are taken in that order before the call.
				Coord.handleMenuAction(
						(ScriptStack.intStack[((StateToken.counter -= -587731325) * 273043499)]),
						(ScriptStack.stringStack[(ScriptStack.stringStackSize -= -1304277979) * 183300013]), 1586830806);
				return 1;
			}
			if (opcode == 3108) {
				if (guard >= 1716524007)
					throw new IllegalStateException();
				StateToken.counter -= -1763193975;
				int first = ScriptStack.intStack[StateToken.counter * 273043499];
				int second = ScriptStack.intStack[StateToken.counter * 273043499 + 1];
				// The third int is first turned into an entry by SettingEntry.getCachedEntry, and
				// the first two become the drag arguments.
				DragState.initiateDrag(
						SettingEntry.getCachedEntry((ScriptStack.intStack[(StateToken.counter * 273043499 + 2)]), -402447745),
						first, second, 880598765);
				return 1;
			}
			if (opcode == 3109) {
				if (guard >= 1716524007)
					throw new IllegalStateException();
				StateToken.counter -= -1175462650;
				int first = ScriptStack.intStack[273043499 * StateToken.counter];
				int second = ScriptStack.intStack[StateToken.counter * 273043499 + 1];
				// Same as 3108 but drags the current component chosen by usePrimary.
				DragState.initiateDrag((usePrimary ? ComponentDefs.current : ComponentDefsClient.current), first, second, -1033511366);
				return 1;
			}
			if (opcode == 3110) {
				if (guard >= 1716524007)
					throw new IllegalStateException();
				// Only an exact 1 counts as true; any other value clears the flag.
				boolean enabled = (ScriptStack.intStack[(StateToken.counter -= -587731325) * 273043499]) == 1;
				AnimationFrames.initialized = enabled;
				return 1;
			}
			if (opcode == 3111) {
				if (guard >= 1716524007)
					throw new IllegalStateException();
				// Writes 1 or 0 from the isShowFps setting back onto the int stack.
				ScriptStack.intStack[(StateToken.counter -= 587731325) * 273043499 - 1] = ((ClientSettings.current.isShowFps(931670239)) ? 1 : 0);
				return 1;
			}
			if (opcode == 3112) {
				if (guard >= 1716524007)
					throw new IllegalStateException();
				ClientSettings.current.setShowFpsFlag(
						(ScriptStack.intStack[(StateToken.counter -= -587731325) * 273043499]) == 1, -399700086);
				return 1;
			}
			if (opcode == 3113) {
				if (guard >= 1716524007)
					throw new IllegalStateException();
				String string = (ScriptStack.stringStack[(ScriptStack.stringStackSize -= -1304277979) * 183300013]);
				boolean enabled = ((ScriptStack.intStack[(StateToken.counter -= -587731325) * 273043499]) == 1);
				boolean flag = enabled;
				// The third argument to openUrl is always false here.
				BrowserLinks.openUrl(string, flag, false, 249990177);
				return 1;
			}
			if (3115 == opcode) {
				int value = (ScriptStack.intStack[(StateToken.counter -= -587731325) * 273043499]);
				Packet2 packet = PacketFactory.createPacket(ClientPacket.PACKET_73, client.packetWriter.isaacCipher, 870680813);
				// The int is written as a short, so only its low 16 bits reach the packet.
				packet.buffer.putShort(value, 789833255);
				client.packetWriter.enqueue(packet, (byte) -112);
				return 1;
			}
			if (opcode == 3116) {
				if (guard >= 1716524007)
					throw new IllegalStateException();
				int value = ScriptStack.intStack[(StateToken.counter -= -587731325) * 273043499];
				String pass = ScriptStack.stringStack[(ScriptStack.stringStackSize -= 1686411338) * 183300013];
				String user = ScriptStack.stringStack[1 + ScriptStack.stringStackSize * 183300013];
				// A string over 500 characters ends the opcode with 1 after its operands were
				// taken, so nothing is sent.
				if (pass.length() > 500) {
					if (guard >= 1716524007)
						throw new IllegalStateException();
					return 1;
				}
				if (user.length() > 500) {
					if (guard >= 1716524007)
						throw new IllegalStateException();
					return 1;
				}
				Packet2 packet = PacketFactory.createPacket(ClientPacket.PACKET_46, client.packetWriter.isaacCipher, 870680813);
				// The size sums the encoded lengths of both strings plus four for the int. The fields
				// follow in the order user, value, pass, which differs from the order they came
				// off the stack.
				packet.buffer.putShort(ScriptEvent.encodedLength(pass, -2050591785) + 4 + ScriptEvent.encodedLength(user, -2019454584), -1469464697);
				packet.buffer.writeString(user, (byte) 73);
				packet.buffer.putInt(value, -1319628226);
				packet.buffer.writeString(pass, (byte) 81);
				client.packetWriter.enqueue(packet, (byte) 0);
				return 1;
			}
			if (opcode == 3117) {
				boolean enabled;
				if ((ScriptStack.intStack[(StateToken.counter -= -587731325) * 273043499]) == 1) {
					if (guard >= 1716524007)
						throw new IllegalStateException();
					enabled = true;
				} else
					enabled = false;
				client.scriptOption = enabled;
				return 1;
			}
			if (opcode == 3118) {
				if (guard >= 1716524007)
					throw new IllegalStateException();
				boolean enabled = ((ScriptStack.intStack[(StateToken.counter -= -587731325) * 273043499]) == 1);
				client.mouseOverText = enabled;
				return 1;
			}
			if (opcode == 3119) {
				boolean enabled;
				if ((ScriptStack.intStack[(StateToken.counter -= -587731325) * 273043499]) == 1) {
					if (guard >= 1716524007)
						throw new IllegalStateException();
					enabled = true;
				} else
					enabled = false;
				client.renderSelf = enabled;
				return 1;
			}
			if (3120 == opcode) {
				if (guard >= 1716524007)
					throw new IllegalStateException();
				if (((ScriptStack.intStack[(StateToken.counter -= -587731325) * 273043499]) == 1)) {
					if (guard >= 1716524007)
						throw new IllegalStateException();
					// Opcodes 3120 to 3123 each set or clear one bit (1, 2, 4, 8): the bit is
					// changed on optionFlags times one constant and the result is multiplied by
					// another before storing.
					client.optionFlags = ((2032870849 * client.optionFlags | 1) * -406197695);
				} else
					client.optionFlags = ((2032870849 * client.optionFlags & ~0x1) * -406197695);
				return 1;
			}
			if (3121 == opcode) {
				if (guard >= 1716524007)
					throw new IllegalStateException();
				if (((ScriptStack.intStack[(StateToken.counter -= -587731325) * 273043499]) == 1)) {
					if (guard >= 1716524007)
						throw new IllegalStateException();
					client.optionFlags = ((2032870849 * client.optionFlags | 0x2) * -406197695);
				} else
					client.optionFlags = ((client.optionFlags * 2032870849 & ~0x2) * -406197695);
				return 1;
			}
			if (3122 == opcode) {
				if (((ScriptStack.intStack[(StateToken.counter -= -587731325) * 273043499]) == 1)) {
					if (guard >= 1716524007)
						throw new IllegalStateException();
					client.optionFlags = ((client.optionFlags * 2032870849 | 0x4) * -406197695);
				} else
					client.optionFlags = ((2032870849 * client.optionFlags & ~0x4) * -406197695);
				return 1;
			}
			if (opcode == 3123) {
				if (guard >= 1716524007)
					throw new IllegalStateException();
				if (((ScriptStack.intStack[(StateToken.counter -= -587731325) * 273043499]) == 1)) {
					if (guard >= 1716524007)
						throw new IllegalStateException();
					client.optionFlags = ((client.optionFlags * 2032870849 | 0x8) * -406197695);
				} else
					client.optionFlags = ((client.optionFlags * 2032870849 & ~0x8) * -406197695);
				return 1;
			}
			if (opcode == 3124) {
				if (guard >= 1716524007)
					throw new IllegalStateException();
				// Clears every option bit; zero stays zero under the multiplications used above.
				client.optionFlags = 0;
				return 1;
			}
			if (opcode == 3125) {
				boolean enabled;
				if ((ScriptStack.intStack[(StateToken.counter -= -587731325) * 273043499]) == 1) {
					if (guard >= 1716524007)
						throw new IllegalStateException();
					enabled = true;
				} else
					enabled = false;
				client.scriptSetting = enabled;
				return 1;
			}
			if (opcode == 3126) {
				if (guard >= 1716524007)
					throw new IllegalStateException();
				boolean enabled = ((ScriptStack.intStack[(StateToken.counter -= -587731325) * 273043499]) == 1);
				client.scriptPreference = enabled;
				return 1;
			}
			if (3127 == opcode) {
				HttpVerb.setFlag((ScriptStack.intStack[(StateToken.counter -= -587731325) * 273043499]) == 1,
						(byte) -112);
				return 1;
			}
			if (opcode == 3128) {
				if (guard >= 1716524007)
					throw new IllegalStateException();
				// Writes 1 or 0 onto the int stack depending on isClientReady.
				ScriptStack.intStack[(StateToken.counter -= 587731325) * 273043499 - 1] = (HorizontalAlignment.isClientReady((byte) 20) ? 1 : 0);
				return 1;
			}
			if (3129 == opcode) {
				if (guard >= 1716524007)
					throw new IllegalStateException();
				StateToken.counter -= -1175462650;
				// Both values read from the stack are multiplied by constants before being stored.
				client.pendingX = ScriptStack.intStack[StateToken.counter * 273043499] * 2045082565;
				client.pendingY = 31984657 * (ScriptStack.intStack[StateToken.counter * 273043499 + 1]);
				return 1;
			}
			if (3130 == opcode) {
				if (guard >= 1716524007)
					throw new IllegalStateException();
				StateToken.counter -= -1175462650;
				// These opcodes only move the int counter, dropping operands without using them.
				return 1;
			}
			if (opcode == 3131) {
				if (guard >= 1716524007)
					throw new IllegalStateException();
				StateToken.counter -= -587731325;
				return 1;
			}
			if (opcode == 3132) {
				if (guard >= 1716524007)
					throw new IllegalStateException();
				// Two results are written in order: the loaded script count, then the active mode.
				ScriptStack.intStack[(StateToken.counter -= 587731325) * 273043499 - 1] = Script.loadedCount * 1079051883;
				ScriptStack.intStack[(StateToken.counter -= 587731325) * 273043499 - 1] = ClientConstants.activeMode * 765680333;
				return 1;
			}
			if (opcode == 3133) {
				if (guard >= 1716524007)
					throw new IllegalStateException();
				StateToken.counter -= -587731325;
				return 1;
			}
			if (3134 == opcode) {
				if (guard >= 1716524007)
					throw new IllegalStateException();
				return 1;
			}
			if (opcode == 3135) {
				if (guard >= 1716524007)
					throw new IllegalStateException();
				StateToken.counter -= -1175462650;
				return 1;
			}
			if (opcode == 3136) {
				// 3136 and 3137 pick a display mode constant and take the value from the stack;
				// 3138 and 3139 set the mode only; 3140 takes the value from the current component
				// id.
				client.displayMode = 134944425;
				client.displayValue = ScriptStack.intStack[(StateToken.counter -= -587731325) * 273043499] * -1836730437;
				return 1;
			}
			if (3137 == opcode) {
				if (guard >= 1716524007)
					throw new IllegalStateException();
				client.displayMode = 89962950;
				client.displayValue = ScriptStack.intStack[(StateToken.counter -= -587731325) * 273043499] * -1836730437;
				return 1;
			}
			if (3138 == opcode) {
				if (guard >= 1716524007)
					throw new IllegalStateException();
				client.displayMode = 0;
				return 1;
			}
			if (3139 == opcode) {
				if (guard >= 1716524007)
					throw new IllegalStateException();
				client.displayMode = 44981475;
				return 1;
			}
			if (3140 == opcode) {
				if (guard >= 1716524007)
					throw new IllegalStateException();
				client.displayMode = 134944425;
				int value = usePrimary ? -1038587213 * ComponentDefs.current.id : ComponentDefsClient.current.id * -1038587213;
				client.displayValue = (-1836730437 * value);
				return 1;
			}
			if (3141 == opcode) {
				if (guard >= 1716524007)
					throw new IllegalStateException();
				boolean enabled = ((ScriptStack.intStack[(StateToken.counter -= -587731325) * 273043499]) == 1);
				boolean flag = enabled;
				ClientSettings.current.setHideUsername(flag, (short) 2048);
				return 1;
			}
			if (opcode == 3142) {
				if (guard >= 1716524007)
					throw new IllegalStateException();
				ScriptStack.intStack[(StateToken.counter -= 587731325) * 273043499 - 1] = ((ClientSettings.current.readHideUsername(-1597057883)) ? 1 : 0);
				return 1;
			}
			if (3143 == opcode) {
				if (guard >= 1716524007)
					throw new IllegalStateException();
				boolean enabled = ((ScriptStack.intStack[(StateToken.counter -= -587731325) * 273043499]) == 1);
				boolean flag = enabled;
				client.rememberUsername = flag;
				if (!flag) {
					if (guard >= 1716524007)
						throw new IllegalStateException();
					// Turning off remember-username also wipes the stored username with an empty
					// string.
					ClientSettings.current.setUsername("", (byte) -20);
				}
				return 1;
			}
			if (opcode == 3144) {
				int[] ints = ScriptStack.intStack;
				int index = (StateToken.counter -= 587731325) * 273043499 - 1;
				int value;
				if (client.rememberUsername) {
					if (guard >= 1716524007)
						throw new IllegalStateException();
					value = 1;
				} else
					value = 0;
				ints[index] = value;
				return 1;
			}
			if (opcode == 3145) {
				if (guard >= 1716524007)
					throw new IllegalStateException();
				return 1;
			}
			if (opcode == 3146) {
				if (guard >= 1716524007)
					throw new IllegalStateException();
				boolean enabled = (ScriptStack.intStack[(StateToken.counter -= -587731325) * 273043499]) == 1;
				boolean flag = enabled;
				// Keep-signed-in is stored inverted: a script 1 stores false, and 3147 reads false
				// back as 1, so scripts see their own value.
				ClientSettings.current.setKeepSignedIn(flag == false, -1321905706);
				return 1;
			}
			if (opcode == 3147) {
				if (guard >= 1716524007)
					throw new IllegalStateException();
				ScriptStack.intStack[(StateToken.counter -= 587731325) * 273043499 - 1] = ((ClientSettings.current.readKeepSignedIn(1595887857) ? 0 : 1));
				return 1;
			}
			if (3148 == opcode) {
				if (guard >= 1716524007)
					throw new IllegalStateException();
				return 1;
			}
			if (opcode == 3149) {
				if (guard >= 1716524007)
					throw new IllegalStateException();
				// Placeholder results: these opcodes write a constant 0 for the script to read.
				ScriptStack.intStack[(StateToken.counter -= 587731325) * 273043499 - 1] = 0;
				return 1;
			}
			if (opcode == 3150) {
				if (guard >= 1716524007)
					throw new IllegalStateException();
				ScriptStack.intStack[(StateToken.counter -= 587731325) * 273043499 - 1] = 0;
				return 1;
			}
			if (3151 == opcode) {
				if (guard >= 1716524007)
					throw new IllegalStateException();
				ScriptStack.intStack[(StateToken.counter -= 587731325) * 273043499 - 1] = 0;
				return 1;
			}
			if (3152 == opcode) {
				ScriptStack.intStack[(StateToken.counter -= 587731325) * 273043499 - 1] = 0;
				return 1;
			}
			if (3153 == opcode) {
				if (guard >= 1716524007)
					throw new IllegalStateException();
				// Login status is multiplied by a constant before being written onto the stack.
				ScriptStack.intStack[(StateToken.counter -= 587731325) * 273043499 - 1] = (LoginState.status * -887287559);
				return 1;
			}
			if (opcode == 3154) {
				if (guard >= 1716524007)
					throw new IllegalStateException();
				ScriptStack.intStack[(StateToken.counter -= 587731325) * 273043499 - 1] = HeightMap
						.computeLoadPercent(-625330098);
				return 1;
			}
			if (3155 == opcode) {
				if (guard >= 1716524007)
					throw new IllegalStateException();
				// These opcodes only move the string stack size, dropping one string operand.
				ScriptStack.stringStackSize -= -1304277979;
				return 1;
			}
			if (opcode == 3156) {
				if (guard >= 1716524007)
					throw new IllegalStateException();
				return 1;
			}
			if (opcode == 3157) {
				if (guard >= 1716524007)
					throw new IllegalStateException();
				StateToken.counter -= -1175462650;
				return 1;
			}
			if (opcode == 3158) {
				ScriptStack.intStack[(StateToken.counter -= 587731325) * 273043499 - 1] = 0;
				return 1;
			}
			if (opcode == 3159) {
				if (guard >= 1716524007)
					throw new IllegalStateException();
				ScriptStack.intStack[(StateToken.counter -= 587731325) * 273043499 - 1] = 0;
				return 1;
			}
			if (opcode == 3160) {
				ScriptStack.intStack[(StateToken.counter -= 587731325) * 273043499 - 1] = 0;
				return 1;
			}
			if (opcode == 3161) {
				// Opcodes of this shape first drop int operands, then write 0 as the result.
				StateToken.counter -= -587731325;
				ScriptStack.intStack[(StateToken.counter -= 587731325) * 273043499 - 1] = 0;
				return 1;
			}
			if (3162 == opcode) {
				StateToken.counter -= -587731325;
				ScriptStack.intStack[(StateToken.counter -= 587731325) * 273043499 - 1] = 0;
				return 1;
			}
			if (3163 == opcode) {
				if (guard >= 1716524007)
					throw new IllegalStateException();
				ScriptStack.stringStackSize -= -1304277979;
				ScriptStack.intStack[(StateToken.counter -= 587731325) * 273043499 - 1] = 0;
				return 1;
			}
			if (opcode == 3164) {
				if (guard >= 1716524007)
					throw new IllegalStateException();
				StateToken.counter -= -587731325;
				// Writes an empty string as the result and tells the client which string slot
				// changed.
				ScriptStack.stringStack[(ScriptStack.stringStackSize -= 1304277979) * 183300013 - 1] = "";
				client.onInterpreter_stringStackChanged(ScriptStack.stringStackSize * 183300013 - 1);
				return 1;
			}
			if (opcode == 3165) {
				StateToken.counter -= -587731325;
				ScriptStack.intStack[(StateToken.counter -= 587731325) * 273043499 - 1] = 0;
				return 1;
			}
			if (opcode == 3166) {
				if (guard >= 1716524007)
					throw new IllegalStateException();
				StateToken.counter -= -1175462650;
				ScriptStack.intStack[(StateToken.counter -= 587731325) * 273043499 - 1] = 0;
				return 1;
			}
			if (3167 == opcode) {
				if (guard >= 1716524007)
					throw new IllegalStateException();
				StateToken.counter -= -1175462650;
				ScriptStack.intStack[(StateToken.counter -= 587731325) * 273043499 - 1] = 0;
				return 1;
			}
			if (3168 == opcode) {
				// Drops two int operands, then writes nine empty strings, notifying the client
				// after each one.
				StateToken.counter -= -1175462650;
				ScriptStack.stringStack[(ScriptStack.stringStackSize -= 1304277979) * 183300013 - 1] = "";
				client.onInterpreter_stringStackChanged(ScriptStack.stringStackSize * 183300013 - 1);
				ScriptStack.stringStack[(ScriptStack.stringStackSize -= 1304277979) * 183300013 - 1] = "";
				client.onInterpreter_stringStackChanged(ScriptStack.stringStackSize * 183300013 - 1);
				ScriptStack.stringStack[(ScriptStack.stringStackSize -= 1304277979) * 183300013 - 1] = "";
				client.onInterpreter_stringStackChanged(ScriptStack.stringStackSize * 183300013 - 1);
				ScriptStack.stringStack[(ScriptStack.stringStackSize -= 1304277979) * 183300013 - 1] = "";
				client.onInterpreter_stringStackChanged(ScriptStack.stringStackSize * 183300013 - 1);
				ScriptStack.stringStack[(ScriptStack.stringStackSize -= 1304277979) * 183300013 - 1] = "";
				client.onInterpreter_stringStackChanged(ScriptStack.stringStackSize * 183300013 - 1);
				ScriptStack.stringStack[(ScriptStack.stringStackSize -= 1304277979) * 183300013 - 1] = "";
				client.onInterpreter_stringStackChanged(ScriptStack.stringStackSize * 183300013 - 1);
				ScriptStack.stringStack[(ScriptStack.stringStackSize -= 1304277979) * 183300013 - 1] = "";
				client.onInterpreter_stringStackChanged(ScriptStack.stringStackSize * 183300013 - 1);
				ScriptStack.stringStack[(ScriptStack.stringStackSize -= 1304277979) * 183300013 - 1] = "";
				client.onInterpreter_stringStackChanged(ScriptStack.stringStackSize * 183300013 - 1);
				ScriptStack.stringStack[(ScriptStack.stringStackSize -= 1304277979) * 183300013 - 1] = "";
				client.onInterpreter_stringStackChanged(ScriptStack.stringStackSize * 183300013 - 1);
				return 1;
			}
			if (3169 == opcode) {
				if (guard >= 1716524007)
					throw new IllegalStateException();
				return 1;
			}
			if (3170 == opcode) {
				ScriptStack.intStack[(StateToken.counter -= 587731325) * 273043499 - 1] = 0;
				return 1;
			}
			if (3171 == opcode) {
				if (guard >= 1716524007)
					throw new IllegalStateException();
				ScriptStack.intStack[(StateToken.counter -= 587731325) * 273043499 - 1] = 0;
				return 1;
			}
			if (3172 == opcode) {
				if (guard >= 1716524007)
					throw new IllegalStateException();
				StateToken.counter -= -587731325;
				return 1;
			}
			if (3173 == opcode) {
				if (guard >= 1716524007)
					throw new IllegalStateException();
				StateToken.counter -= -587731325;
				ScriptStack.intStack[(StateToken.counter -= 587731325) * 273043499 - 1] = 0;
				return 1;
			}
			if (3174 == opcode) {
				if (guard >= 1716524007)
					throw new IllegalStateException();
				StateToken.counter -= -587731325;
				return 1;
			}
			if (3175 == opcode) {
				if (guard >= 1716524007)
					throw new IllegalStateException();
				ScriptStack.intStack[(StateToken.counter -= 587731325) * 273043499 - 1] = 0;
				return 1;
			}
			if (3176 == opcode) {
				if (guard >= 1716524007)
					throw new IllegalStateException();
				return 1;
			}
			if (3177 == opcode) {
				if (guard >= 1716524007)
					throw new IllegalStateException();
				return 1;
			}
			if (opcode == 3178) {
				if (guard >= 1716524007)
					throw new IllegalStateException();
				ScriptStack.stringStackSize -= -1304277979;
				return 1;
			}
			if (opcode == 3179) {
				if (guard >= 1716524007)
					throw new IllegalStateException();
				return 1;
			}
			if (opcode == 3180) {
				if (guard >= 1716524007)
					throw new IllegalStateException();
				ScriptStack.stringStackSize -= -1304277979;
				return 1;
			}
			if (opcode == 3181) {
				if (guard >= 1716524007)
					throw new IllegalStateException();
				// Passes one int from the stack to GaussianKernel.applyValue.
				GaussianKernel.applyValue(ScriptStack.intStack[(StateToken.counter -= -587731325) * 273043499], -2116126418);
				return 1;
			}
			if (3182 == opcode) {
				if (guard >= 1716524007)
					throw new IllegalStateException();
				// Writes the energy percent from PathFinder onto the int stack.
				ScriptStack.intStack[(StateToken.counter -= 587731325) * 273043499 - 1] = PathFinder
						.getEnergyPercent((byte) 98);
				return 1;
			}
			// 3183 and 3184 skip this block and fall through to the shared counter move below;
			// every other unhandled opcode returns 2.
			if (3183 != opcode) {
				if (guard >= 1716524007)
					throw new IllegalStateException();
				if (3184 != opcode) {
					if (opcode == 3187) {
						// 3187 moves the string stack size only, dropping its string operands.
						ScriptStack.stringStackSize -= 1686411338;
						return 1;
					}
					if (opcode == 3188) {
						if (guard >= 1716524007)
							throw new IllegalStateException();
						return 1;
					}
					return 2;
				}
				if (guard >= 1716524007)
					throw new IllegalStateException();
			}
			// Shared tail for 3183 and 3184: moves the int counter and reports the opcode handled.
			StateToken.counter -= -587731325;
			return 1;
		} catch (RuntimeException ex) {
			throw TimeSmoother.wrapException(ex, "dc.o(" + ')');
		}
	}

	/**
	 * Reads j records from buffer: after the id, each record is a matrix then three floats. The
	 * lazy caches start empty and both dirty flags start true, so the first requests build them.
	 */
	public ModelSet(int j, ByteBuffer2 buffer, boolean flag) {
		this.rootDirty = true;
		this.rootCache = new Matrix4();
		this.matrixDirty = true;
		this.frameMatrix = new Matrix4();
		// The id is read before any matrix, so buffer order is id then the records.
		this.id = 2089692873 * buffer.readShort(-249689915);
		this.baseMatrices = new Matrix4[j];
		this.worldMatrices = new Matrix4[(this.baseMatrices.length)];
		this.localMatrices = new Matrix4[(this.baseMatrices.length)];
		this.offsets = new float[this.baseMatrices.length][COMPONENTS];
		for (int index = 0; index < this.baseMatrices.length; index++) {
			// The flag is passed straight to the Matrix4 reader and decides how it decodes each
			// matrix.
			this.baseMatrices[index] = new Matrix4(buffer, flag);
			this.offsets[index][0] = buffer.readFloat((byte) -50);
			this.offsets[index][1] = buffer.readFloat((byte) 8);
			this.offsets[index][2] = buffer.readFloat((byte) 32);
		}
		// Derived arrays are filled here so the getters never see null after construction.
		this.rebuildTransforms(654014719);
	}

	float[] getNormalsAt(int index) {
		return normals[index];
	}

	/**
	 * Same lazy inverse as getLocalMatrix.
	 */
	Matrix4 getLocalEntry(int index) {
		if (null == localMatrices[index]) {
			localMatrices[index] = new Matrix4(getWorldMatrix(index, 437863053));
			localMatrices[index].invert(961919913);
		}
		return localMatrices[index];
	}

	float[] getOriginsAt(int k) {
		return origins[k];
	}

	/**
	 * Same combined-root caching as getRootMatrixAt, without guard checks.
	 */
	Matrix4 getRootCombined() {
		if (rootDirty) {
			rootCache.copyFrom(getRootMatrixFor(-81220887), (byte) -86);
			if (parent != null) {
				rootCache.multiplyBy(parent.getRootMatrixAt(727493166), (byte) 28);
			}
			rootDirty = false;
		}
		return rootCache;
	}

	float[] getExtentsAt(int index) {
		return extents[index];
	}

	float[] getExtentsView(int index) {
		return extents[index];
	}

	/**
	 * Same lazy inverse as getLocalMatrix.
	 */
	Matrix4 getLocalView(int index) {
		if (null == localMatrices[index]) {
			localMatrices[index] = new Matrix4(getWorldMatrix(index, 437863053));
			localMatrices[index].invert(961919913);
		}
		return localMatrices[index];
	}

	float[] getExtentsRef(int index) {
		return extents[index];
	}

	/**
	 * Builds the static MapElementDefinition table from group 35 of models, decoding each file
	 * that has data. Returns false without touching the table when models is not ready; guard must
	 * be above 303295744 or it throws.
	 */
	public static boolean loadModels(Archive2 models, Archive2 animations, int guard) {
		try {
			// The animations archive is stored before the readiness check, so it is set even when
			// this returns false.
			ViewportController.archive = animations;
			if (!models.isReady(-1297178969)) {
				if (guard <= 303295744)
					throw new IllegalStateException();
				return false;
			}
			// The count is stored scaled and multiplied back for the array size and loop bound.
			MapElementDefinition.count = 892630017 * (models.getFileCount(35, 1522439583));
			MapElementDefinition.definitions = (new MapElementDefinition[MapElementDefinition.count * -547648511]);
			for (int model = 0; model < MapElementDefinition.count * -547648511; model++) {
				if (guard <= 303295744)
					throw new IllegalStateException();
				byte[] data = models.getFile(35, model, (byte) 38);
				MapElementDefinition.definitions[model] = new MapElementDefinition(model);
				// Missing files still leave a definition with only its index, so every slot in the
				// array is non-null.
				if (null != data) {
					if (guard <= 303295744)
						throw new IllegalStateException();
					MapElementDefinition.definitions[model].decodeAll(new ByteBuffer2(data), -585264130);
					MapElementDefinition.definitions[model].computeBounds(1501827845);
				}
			}
			return true;
		} catch (RuntimeException ex) {
			throw TimeSmoother.wrapException(ex, "dc.c(" + ')');
		}
	}

	/**
	 * Returns the current time plus ClockState.offset; synchronized because it reads and updates
	 * shared statics.
	 */
	public static final synchronized long nowMillis(byte b) {
		try {
			long currentTimeMillis = System.currentTimeMillis();
			// When the system clock reads earlier than the stored previous reading, the gap is
			// added to the offset so results keep rising instead of jumping back; b must be
			// negative in that case or it throws.
			if (currentTimeMillis < Requester.lastMillis * -2565136781786077807L) {
				if (b >= 0)
					throw new IllegalStateException();
				ClockState.offset += 5819622337099979121L
						* (-2565136781786077807L * Requester.lastMillis - currentTimeMillis);
			}
			// The current reading is stored, scaled, for the next comparison.
			Requester.lastMillis = currentTimeMillis * 673568727345478513L;
			return ClockState.offset * -2173351521365145711L + currentTimeMillis;
		} catch (RuntimeException ex) {
			throw TimeSmoother.wrapException(ex, "dc.c(" + ')');
		}
	}

	/**
	 * Sends a 4-byte status frame on the shared stream: one byte, 2 when b is true and 3
	 * otherwise, then three zero bytes. With no stream it does nothing.
	 */
	public static void sendStatus(boolean b, byte guard) {
		try {
			// A null stream means none is open or an earlier write failed.
			if (LinkedCaches.stream == null)
				return;
			try {
				ByteBuffer2 status = new ByteBuffer2(4);
				int i;
				if (b) {
					if (guard == 18)
						throw new IllegalStateException();
					i = 2;
				} else
					i = 3;
				status.writeByte(i, 1560603175);
				// The three-byte zero field completes the four bytes the buffer was sized for.
				status.writeMedium(0, (byte) 0);
				LinkedCaches.stream.writeBytes(status.payload, 0, 4, 1688862724);
			} catch (IOException ioEx) {
				// Any error while setting the timeout is ignored so the cleanup below still runs.
				try {
					LinkedCaches.stream.setTimeout(-198685054);
				} catch (Exception exception) {
				}
				LinkedCaches.errorCount += 6630621;
				// Dropping the stream makes later calls return at the top until a new stream is
				// set.
				LinkedCaches.stream = null;
			}
		} catch (RuntimeException ex) {
			throw TimeSmoother.wrapException(ex, "dc.c(" + ')');
		}
	}

	/**
	 * Handles a typed command locally and then sends it to the server whatever its text. Each
	 * check is separate, so one string can only match one command; staff-only commands need
	 * staffModLevel times a constant to be at least 2.
	 */
	final static void handleDevCommand(String string, int guard) {
		try {
			// Flips the setting read by isShowFps and reports the new state in chat, read back
			// after the change.
			if (string.equalsIgnoreCase("toggleroof")) {
				boolean enabled;
				if (!ClientSettings.current.isShowFps(931670239)) {
					if (guard == 621684496)
						throw new IllegalStateException();
					enabled = true;
				} else
					enabled = false;
				ClientSettings.current.setShowFpsFlag(enabled, -399700086);
				if (ClientSettings.current.isShowFps(931670239)) {
					if (guard == 621684496)
						throw new IllegalStateException();
					ChatBox.addMessage(99, "", "Roofs are now all hidden", -1912063840);
				} else
					ChatBox.addMessage(99, "", "Roofs will only be removed selectively", -1097973008);
			}
			// Toggles the muted setting; with guard 621684496 it returns before anything is sent.
			if (string.equalsIgnoreCase("displayfps")) {
				if (guard == 621684496)
					return;
				ClientSettings.current.toggleMuted(1624511223);
			}
			if (string.equalsIgnoreCase("renderself")) {
				if (guard == 621684496)
					throw new IllegalStateException();
				client.renderSelf = !(client.renderSelf);
			}
			if (string.equalsIgnoreCase("mouseovertext")) {
				if (guard == 621684496)
					throw new IllegalStateException();
				boolean bool;
				if (!(client.mouseOverText)) {
					if (guard == 621684496)
						return;
					bool = true;
				} else
					bool = false;
				client.mouseOverText = bool;
			}
			// Commands below are ignored locally for lower levels but are still sent to the server
			// afterwards.
			if ((client.staffModLevel * 461459507) >= 2) {
				if (guard == 621684496)
					throw new IllegalStateException();
				if (string.equalsIgnoreCase("errortest")) {
					if (guard == 621684496)
						throw new IllegalStateException();
					// Throws on purpose; the exception is wrapped below and nothing is sent.
					throw new RuntimeException();
				}
				if (string.equalsIgnoreCase("showcoord")) {
					boolean show;
					if (!WorldMapHolder.worldMap.showCoordinates) {
						if (guard == 621684496)
							return;
						show = true;
					} else
						show = false;
					WorldMapHolder.worldMap.showCoordinates = show;
				}
				if (string.equalsIgnoreCase("fpson")) {
					if (guard == 621684496)
						return;
					ClientSettings.current.setMuted(true, (byte) 0);
				}
				if (string.equalsIgnoreCase("fpsoff")) {
					if (guard == 621684496)
						throw new IllegalStateException();
					ClientSettings.current.setMuted(false, (byte) 0);
				}
				if (string.equalsIgnoreCase("gc")) {
					if (guard == 621684496)
						throw new IllegalStateException();
					// Only a request; the JVM decides whether a collection runs.
					System.gc();
				}
				if (string.equalsIgnoreCase("clientdrop")) {
					if (guard == 621684496)
						throw new IllegalStateException();
					ScriptRunner.processFrame((byte) 91);
				}
			}
			// The size byte is the command length plus one, followed by the command string.
			Packet2 packet2 = PacketFactory.createPacket(ClientPacket.PACKET_62, client.packetWriter.isaacCipher, 870680813);
			packet2.buffer.writeByte(1 + string.length(), 826282128);
			packet2.buffer.writeString(string, (byte) 112);
			client.packetWriter.enqueue(packet2, (byte) -82);
		} catch (RuntimeException ex) {
			throw TimeSmoother.wrapException(ex, "dc.gk(" + ')');
		}
	}

	/**
	 * Returns the live normals row.
	 */
	float[] getNormalsView(int index) {
		return (normals[index]);
	}
}
