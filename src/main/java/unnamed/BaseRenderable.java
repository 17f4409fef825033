/*
 * Base for drawable scene objects. Subclasses supply a model by overriding getModelBase, which
 * draw, renderModel and getModel all go through. Here it returns null, so nothing is drawn. Before
 * a model is drawn its height field is copied into modelHeight. The static members are separate: a
 * handler for script ops 7400 to 7409, which adjusts the shared int and string stack counters and
 * writes default values, a flush of two pending buffers, and an empty preload.
 */
package unnamed;

import net.runelite.rs.api.RSModel;
import net.runelite.rs.api.RSRenderable;

public abstract class BaseRenderable extends BaseDefinition implements RSRenderable {
	protected BaseRenderable() {
	}

	protected Model getAltModel() {
		return null;
	}

	protected Model getAltModel2() {
		return null;
	}

	@Override
	public void draw(int orientation, int pitchSin, int pitchCos, int yawSin, int yawCos, int x, int y, int z, long tag) {
		this.drawModel(orientation, pitchSin, pitchCos, yawSin, yawCos, x, y, z, tag);
	}

	/**
	 * When getModelBase yields null, modelHeight keeps its previous value and nothing is drawn.
	 */
	void drawModel(int orientation, int pitchSin, int pitchCos, int yawSin, int yawCos, int x, int y, int z, long tag) {
		try {
			Model model = this.getModelBase(1081110576);
			if (model != null) {
				// Copied straight from the model's field, not through getModelHeight or
				// setModelHeight, so it stays in the same stored form as the accessors expect.
				this.modelHeight = 1 * model.modelHeight;
				model.drawModel(orientation, pitchSin, pitchCos, yawSin, yawCos, x, y, z, tag);
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "gj.cv(" + ')');
		}
	}

	protected Model getModelBase(int unused) {
		try {
			return null;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "gj.v(" + ')');
		}
	}

	/**
	 * Returns 1 when opIndex is one of 7400 to 7409 and 2 for any other op. Every handled branch
	 * except 7406 throws IllegalStateException unless check matches.
	 */
	static int executeOp(int opIndex, Script ctx, boolean flag, int check) {
		try {
			// Ops 7400 to 7404 move both stack counters by a fixed step each and push nothing.
			if (7400 == opIndex) {
				if (check != 1526978313)
					throw new IllegalStateException();
				StateToken.counter -= -587731325;
				ScriptStack.stringStackSize -= -1304277979;
				return 1;
			} else if (7401 == opIndex) {
				if (check != 1526978313)
					throw new IllegalStateException();
				StateToken.counter -= -587731325;
				ScriptStack.stringStackSize -= -1304277979;
				return 1;
			} else if (7402 == opIndex) {
				if (check != 1526978313)
					throw new IllegalStateException();
				StateToken.counter -= -1175462650;
				ScriptStack.stringStackSize -= -1304277979;
				return 1;
			} else if (opIndex == 7403) {
				if (check != 1526978313)
					throw new IllegalStateException();
				StateToken.counter -= -1175462650;
				ScriptStack.stringStackSize -= -1304277979;
				return 1;
			} else if (7404 == opIndex) {
				if (check != 1526978313)
					throw new IllegalStateException();
				StateToken.counter -= -587731325;
				ScriptStack.stringStackSize -= -1304277979;
				return 1;
			} else if (opIndex == 7405) {
				if (check != 1526978313)
					throw new IllegalStateException();
				StateToken.counter -= -1175462650;
				return 1;
			} else if (7406 == opIndex) {
				StateToken.counter -= -587731325;
				// The compound assignment updates stringStackSize before the index is computed, so
				// the empty string goes into the slot below the new size. The listener is then
				// told about that same slot.
				ScriptStack.stringStack[(ScriptStack.stringStackSize -= 1304277979) * 183300013 - 1] = "";
				client.onInterpreter_stringStackChanged(ScriptStack.stringStackSize * 183300013 - 1);
				return 1;
			} else if (7407 == opIndex) {
				if (check != 1526978313)
					throw new IllegalStateException();
				// The counter is moved inside the index expression, and 0 is stored in the slot
				// that results.
				ScriptStack.intStack[(StateToken.counter -= 587731325) * 273043499 - 1] = 0;
				return 1;
			} else if (opIndex == 7408) {
				if (check != 1526978313)
					throw new IllegalStateException();
				StateToken.counter -= -1175462650;
				ScriptStack.stringStackSize -= -1304277979;
				// 7408 moves the int counter twice: one step on the line above, then again here
				// before 0 is written.
				ScriptStack.intStack[(StateToken.counter -= 587731325) * 273043499 - 1] = 0;
				return 1;
			} else if (7409 == opIndex) {
				if (check != 1526978313)
					throw new IllegalStateException();
				StateToken.counter -= -587731325;
				return 1;
			} else {
				return 2;
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "gj.as(" + ')');
		}
	}

	/**
	 * Each buffer is filled only if present; check must be positive, but only when a selected
	 * option exists.
	 */
	static final void flushPending(byte check) {
		try {
			if (null != StringScriptOps.buffer) {
				StringScriptOps.buffer.fillBuffer(-821323584);
			}

			if (AttackOption.selectedOption != null) {
				if (check <= 0)
					throw new IllegalStateException();
				AttackOption.selectedOption.fillBuffer(-808087481);
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "gj.fu(" + ')');
		}
	}

	/**
	 * Nothing is loaded; the archive is ignored.
	 */
	public static void preload(Archive2 archive, int unused)
	{
		try {
			;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "gj.c(" + ')');
		}
	}

	/**
	 * Same steps as drawModel, without the exception wrapping.
	 */
	void renderModel(int orientation, int pitchSin, int pitchCos, int yawSin, int yawCos, int x, int y, int z, long tag) {
		Model model = this.getModelBase(1081110576);
		if (model != null) {
			this.modelHeight = 1 * model.modelHeight;
			model.drawModel(orientation, pitchSin, pitchCos, yawSin, yawCos, x, y, z, tag);
		}
	}

	public boolean hidden;

	public void setHidden_2(boolean hidden) {
		this.hidden = hidden;
	}

	@Override
	public boolean isHidden() {
		return this.hidden;
	}

	/**
	 * Stored in encoded form; getModelHeight and setModelHeight apply the matching multipliers.
	 */
	public int modelHeight = 155730136;

	public int getModelHeight() {
		return this.modelHeight * 1004163911;
	}

	public void setModelHeight(int i) {
		this.modelHeight = i * 1434674807;
	}

	@Override
	public RSModel getModel() {
		return this.getModelBase(1081110576);
	}

}
