/*
 * Defines three fixed label sizes, LARGE, MEDIUM and SMALL. Each holds an ordinal, a minimum zoom
 * and a threshold, and a float is compared against the threshold to decide if it qualifies. values
 * and copyValues each build a new array in the order LARGE, MEDIUM, SMALL. The static helpers do
 * client work: firing WidgetLoaded after a group's onload listener runs, applying a resize mode,
 * copying a menu entry into a pending action, and matching a layer against one decoration kind.
 */
package unnamed;

import net.runelite.api.events.WidgetLoaded;
import net.runelite.rs.api.RSClient;
import net.runelite.rs.api.RSWidget;
import net.runelite.rs.api.RSWorldMapLabelSize;

/**
 * A size of a label on the RuneScape world map.
 */
public class WorldMapLabelSize implements RSWorldMapLabelSize
{

	static int sequence;

	static final int MAX_LABELS = 9;

	static final int MIN_LABELS = 8;

	static final int DEFAULT_FLAG = 1;

	/**
	 * The threshold is scaled here by a different factor than in reachesThreshold, so the two
	 * methods can give different answers for the same float.
	 */
	boolean reachesMax(float privilege) {
		return privilege >= this.threshold * 900756572;
	}

	WorldMapLabelSize(int ordinal, int minZoom, int threshold) {
		this.ordinal = -712203725 * ordinal;
		this.minZoom = minZoom * -1420521305;
		this.threshold = threshold * -948334327;
	}

	static WorldMapLabelSize[] values() {
		return new WorldMapLabelSize[] { LARGE, MEDIUM, SMALL };
	}

	public static final WorldMapLabelSize LARGE = new WorldMapLabelSize(2, 0, 4);

	public static final WorldMapLabelSize MEDIUM = new WorldMapLabelSize(1, 2, 0);

	static WorldMapLabelSize[] copyValues(int check) {
		try {
			return new WorldMapLabelSize[] { LARGE, MEDIUM, SMALL };
		} catch (RuntimeException value) {
			throw TimeSmoother.wrapException(value, "hq.c(" + ')');
		}
	}

	final int ordinal;

	final int minZoom;

	final int threshold;

	public static final WorldMapLabelSize SMALL = new WorldMapLabelSize(0, 1, 2);

	/**
	 * Gives the same test as reachesThreshold. On a true result, check must be greater than
	 * 1097706817, or an IllegalStateException is thrown.
	 */
	boolean meetsThreshold(final float requiredPrivilege, int check) {
		try {
			if (requiredPrivilege >= this.threshold * -241742535) {
				if (check <= 1097706817) {
					throw new IllegalStateException();
				}
				return true;
			}
			return false;
		} catch (final RuntimeException value) {
			throw TimeSmoother.wrapException(value, "hq.v(" + ')');
		}
	}

	boolean reachesThreshold(final float requiredPrivilege) {
		return requiredPrivilege >= this.threshold * -241742535;
	}

	boolean reachesMin(final float requiredPrivilege) {
		return requiredPrivilege >= this.threshold * 378741252;
	}

	/**
	 * The onload listener always runs first. WidgetLoaded is posted only when the widget table
	 * exists and holds an entry for groupId, so a group that has not loaded sends no event.
	 */
	static void postWidgetLoaded(final int groupId, final byte check) {
		client.copy$runWidgetOnLoadListener(groupId, (byte)1);
		final RSWidget[][] widgets = ((RSClient)ScriptOps.gameClient).getWidgets();
		boolean hasWidgets = widgets != null && widgets[groupId] != null;
		if (hasWidgets) {
			final WidgetLoaded loaded = new WidgetLoaded();
			loaded.setGroupId(groupId);
			((RSClient)ScriptOps.gameClient).getCallbacks().post(loaded);
		}
	}

	/**
	 * Modes 2 and above set the resized flag, and lower modes clear it. A size mode of 1 picks 765
	 * by 503, and any other mode picks 7680 by 2160. Settings are sent only once gameState reaches
	 * 25.
	 */
	static void onResize(final int mode, final short check) {
		try {
			client.resizeTimestamp = 0L;
			if (mode >= 2) {
				if (check >= 255) {
					throw new IllegalStateException();
				}
				client.isResized = true;
				client.resizeChanged(-1);
			} else {
				client.isResized = false;
				client.resizeChanged(-1);
			}
			if (HttpVerb.getSizeMode(1270247165) == 1) {
				if (check >= 255) {
					throw new IllegalStateException();
				}
				ScriptOps.gameClient.setSize(765, 503, (byte)0);
			} else {
				ScriptOps.gameClient.setSize(7680, 2160, (byte)0);
			}
			if (1269137329 * client.gameState >= 25) {
				if (check >= 255) {
					throw new IllegalStateException();
				}
				RowMask.sendSettings(-1187838679);
			}
		} catch (final RuntimeException value) {
			throw TimeSmoother.wrapException(value, "hq.gd(" + ')');
		}
	}

	/**
	 * A fresh MenuAction replaces the pending one, and the change listener is notified before the
	 * five fields are copied from entry index of the client's menu arrays.
	 */
	static void copyHitData(final int index, final int check) {
		try {
			MenuState.pendingMenuAction = new MenuAction();
			client.onTempMenuActionChanged(-1);
			MenuState.pendingMenuAction.param0 = 2126489935 * client.menuParam0s[index];
			MenuState.pendingMenuAction.param1 = 331243145 * client.menuParam1s[index];
			MenuState.pendingMenuAction.opcode = 1982243069 * client.menuOpcodes[index];
			MenuState.pendingMenuAction.identifier = client.menuIdentifiers[index] * 512740465;
			MenuState.pendingMenuAction.option = client.menuOptions[index];
		} catch (final RuntimeException value) {
			throw TimeSmoother.wrapException(value, "hq.kr(" + ')');
		}
	}

	/**
	 * True only when layer equals the code of KIND_TWENTY_TWO.
	 */
	public static boolean isLayerMatch(final int layer, final int check) {
		try {
			if (layer == -1096065009 * WorldMapDecorationKind.KIND_TWENTY_TWO.code) {
				if (check <= -1935525310) {
					throw new IllegalStateException();
				}
				return true;
			}
			return false;
		} catch (final RuntimeException value) {
			throw TimeSmoother.wrapException(value, "hq.j(" + ')');
		}
	}
}
