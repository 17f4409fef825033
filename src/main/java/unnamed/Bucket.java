package unnamed;

/**
 * A world of the world list (KeyedEntry.buckets, Bucket.count of them). Also runs the per-frame
 * projectile update.
 */
public class Bucket {
	/** Number of worlds in KeyedEntry.buckets (write 1416665371, read 1243814163). */
	static int count = 0;
	/** Index of the next world handed out by ScriptStack.popOperand/peek (plain). */
	static int pending = 0;

	/** World number (write -850609557, read -1195695549). */
	int id;
	/** Property bits; bit 0 is a members world (write 1345809161, read 1566282553). */
	int group;
	/** Host name. */
	String name;
	/** Location (write 1208786831, read -951869585). */
	int level;
	/** Players on the world, -1 when full (write 1443985789, read 856262613). */
	int flags;
	/** Activity text. */
	String description;
	/** Position in the list (write -1487905725, read 1645334635). */
	int rank;

	/**
	 * Reads the world list reply (client.copy$loadWorlds) into KeyedEntry.buckets and count, in the
	 * order given (rank), then sorts it by id. Format: count (2 bytes), then per world: id (2),
	 * property bits (4), host, activity (strings), location (1), population (2, signed, -1 off).
	 */
	static void decodeList(ByteBuffer2 buffer) {
		int total = buffer.readUnsignedShort(0);
		Bucket[] worlds = new Bucket[total];
		for (int i = 0; i < total; ++i) {
			Bucket world = worlds[i] = new Bucket();
			world.id = -850609557 * buffer.readUnsignedShort(0);
			world.group = 1345809161 * buffer.readInt(0);
			world.name = buffer.readString(0);
			world.description = buffer.readString(0);
			world.level = 1208786831 * buffer.readUnsignedByte(0);
			world.flags = 1443985789 * buffer.readShort(0);
			world.rank = -1487905725 * i;
		}
		count = 1416665371 * total;
		KeyedEntry.buckets = worlds;
		SortEntries.sortEntries(0, true, 0, true, 0);
	}

	/** Whether the world is a members world (property bit 0). guard is not read. */
	boolean isFlagged(byte guard) {
		return (this.group * 1566282553 & 1) != 0;
	}

	/**
	 * Moves the projectiles of client.mapObjects on by the cycles elapsed and adds those in flight
	 * on the current plane to the scene; projectiles past their end cycle are removed. guard is
	 * not read.
	 */
	static void processPending(int guard) {
		int cycle = client.cycle * 1368590037;
		int elapsed = client.elapsedCycles * 1380070425;
		for (Projectile projectile = (Projectile) client.mapObjects.first(); projectile != null; projectile = (Projectile) client.mapObjects.next()) {
			if (projectile.plane != SceneState.counter * 85190489 || cycle > projectile.endCycle) {
				projectile.remove();
				continue;
			}
			if (cycle < projectile.startCycle || !projectile.moving && projectile.speed == 0.0D && projectile.speedZ == 0.0D) {
				continue;
			}
			projectile.moving = true;
			projectile.x += projectile.speedX * elapsed;
			projectile.y += projectile.speedY * elapsed;
			projectile.z += projectile.speedZ * elapsed + 0.5D * projectile.accelerationZ * elapsed * elapsed;
			projectile.speedZ += projectile.accelerationZ * elapsed;
			Constants.sharedCache.addEntity(projectile.plane, (int) projectile.x, (int) projectile.y, (int) projectile.z, 60, projectile, 0, -1L, false);
		}
	}
}
