// Game-server stand-in (not part of the client): see the class comment.
package server;

/**
 * Game-server stand-in: the definitions of the config archive (groups by definition type, files
 * by id), each an opcode stream ended by 0 as the client's decoders read it: floors (group 1,
 * FloorUnderlay), appearance kits (3, KitDefinition), locations (6, ClampUtil), NPCs (9,
 * ObjectDefinition).
 */
class CacheConfig {

	static final int FLOORS = 1;
	static final int KITS = 3;
	static final int LOCS = 6;
	static final int NPCS = 9;

	static final int GRASS = 0;
	static final int TREE = 0;
	static final int ROCK = 1;

	/** Every group id the decoders read is listed; those without data hold file 0 = {0} (defaults). */
	static final int GROUP_COUNT = 40;

	static void addAll(CacheArchive config) {
		for (int group = 0; group < GROUP_COUNT; group++) {
			config.group(group);
		}
		config.put(FLOORS, GRASS, new CacheWriter().writeByte(1).writeMedium(0x3f7f2a).writeByte(0).toByteArray());

		for (int part = 0; part < 7; part++) {
			// 1: body part (smart), 2: model count (smart) and models; opcodes are smarts too.
			config.put(KITS, part, new CacheWriter().writeSmart(1).writeSmart(part).writeSmart(2).writeSmart(1)
					.writeShort(CacheModels.KIT_BASE + part).writeSmart(0).toByteArray());
		}

		config.put(LOCS, TREE, loc("Tree", CacheModels.TREE, "Chop down"));
		config.put(LOCS, ROCK, loc("Rocks", CacheModels.ROCK, "Mine"));

		String[] npcs = {"Guard", "Man", "Woman"};
		for (int i = 0; i < npcs.length; i++) {
			config.put(NPCS, i, new CacheWriter().writeByte(1).writeByte(1).writeShort(CacheModels.NPC_BASE + i)
					.writeByte(2).writeString(npcs[i]).writeByte(12).writeByte(1).writeByte(30).writeString("Talk-to")
					.writeByte(95).writeShort(2 + 10 * i).writeByte(0).toByteArray());
		}
	}

	/** 5: models for the centrepiece type (10), 2: name, 14/15: size 1 by 1, 30: first action. */
	static byte[] loc(String name, int model, String action) {
		return new CacheWriter().writeByte(5).writeByte(1).writeShort(model).writeByte(2).writeString(name)
				.writeByte(14).writeByte(1).writeByte(15).writeByte(1).writeByte(30).writeString(action).writeByte(0)
				.toByteArray();
	}
}
