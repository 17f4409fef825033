/*
 * Defines four fixed build kinds, each with a name and an id stored multiplied by a constant. The
 * value methods return them in the order WIP, RC, BUILDLIVE, LIVE.
 */
package unnamed;

import net.runelite.rs.api.RSGameBuild;

public class GameBuild implements RSGameBuild {
	public final int buildId;
	static final GameBuild buildLive;
	static final GameBuild live = new GameBuild("LIVE", 0);
	static final GameBuild wip;
	public final String name;
	static final GameBuild rc;
	static final int maxVersion = 38;
	static int currentVersion;

	static {
		buildLive = new GameBuild("BUILDLIVE", 3);
		rc = new GameBuild("RC", 1);
		wip = new GameBuild("WIP", 2);
	}

	GameBuild(String name, int id) {
		this.name = name;
		this.buildId = -195821853 * id;
	}

	/**
	 * Each call builds a fresh array, so a caller changing it affects no other caller.
	 */
	public static GameBuild[] values() {
		return new GameBuild[] { wip, rc, buildLive, live };
	}

	public static GameBuild[] valuesCopy() {
		return new GameBuild[] { wip, rc, buildLive, live };
	}

	public static GameBuild[] valuesAll() {
		return new GameBuild[] { wip, rc, buildLive, live };
	}
}
