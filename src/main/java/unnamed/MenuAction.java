/*
 * Holds one menu entry's option text, opcode, identifier and two parameters behind the
 * RSMenuAction accessors. Two static helpers sit beside it: a minimap click check that only runs
 * when client.rl$minimapReceivesClicks is set, and a supplier of pooled Matrix4 objects.
 */
package unnamed;

import net.runelite.rs.api.RSMenuAction;

public class MenuAction implements RSMenuAction
{

	int param0;

	int param1;

	int opcode;

	int identifier;

	String option;

	static final int ITEM_E = 54;

	static final int ITEM_D = 49;

	static final int ITEM_A = 28;

	static final int ITEM_C = 14;

	static final int ITEM_B = 101;

	MenuAction() {
	}

	static final void checkMinimapClick(ScriptState2 widget, int x, int y, short unused) {
		if (!client.rl$minimapReceivesClicks) {
			return;
		}

		client.copy$checkIfMinimapClicked(widget, x, y, (short) 4254);
	}

	/**
	 * Pops the top Matrix4 from the shared pool and resets it to identity before returning it. An
	 * empty pool allocates a new one, except that check 189 then throws. Holding the pool's lock
	 * keeps poolCount and the array slot in step between threads.
	 */
	public static Matrix4 obtainPooledAction(short check) {
		try {
			synchronized (Matrix4.pool) {
				if (0 == Matrix4.poolCount) {
					if (check == 189) {
						throw new IllegalStateException();
					} else {
						return new Matrix4();
					}
				} else {
					Matrix4.pool[--Matrix4.poolCount].setIdentity(975807140);
					return Matrix4.pool[Matrix4.poolCount];
				}
			}
		} catch (RuntimeException e) {
			throw TimeSmoother.wrapException(e, "bk.c(" + ')');
		}
	}

	@Override
	public int getParam0() {
		return param0 * -513159761;
	}

	@Override
	public void setParam0(int value) {
		param0 = value * 2126489935;
	}

	@Override
	public int getParam1() {
		return param1 * 312244153;
	}

	@Override
	public void setParam1(int value) {
		param1 = value * 331243145;
	}

	@Override
	public int getOpcode() {
		return opcode * 1134197845;
	}

	@Override
	public void setOpcode(int value) {
		opcode = value * 1982243069;
	}

	@Override
	public int getIdentifier() {
		return identifier * 59405457;
	}

	@Override
	public void setIdentifier(int value) {
		identifier = value * 512740465;
	}

	@Override
	public String getOption() {
		return option;
	}

	@Override
	public void setOption(String option) {
		this.option = option;
	}

}
