package unnamed;

import net.runelite.rs.api.RSNPCComposition;

/**
 * An NPC in view: the Actor state plus its definition.
 */
public class Npc extends Actor {
	ObjectDefinition definition;
	/** Text set by update mask 512. */
	String suffix;
	/** Flag byte of update mask 1 (face tile), read with the extended masks. */
	boolean hasMovement;
	/** Value of update mask 2048 (write -1036005949). */
	int damageTimer;

	Npc() {
	}

	@Override
	boolean isPresent(int guard) {
		return this.definition != null;
	}

	void setSuffix(String text, int guard) {
		this.suffix = text;
	}

	/** Host hook: called with the new definition just before it is stored (the host is told its id and given it). */
	void onDefinitionChanged(RSNPCComposition composition) {
		client.notifyHost("onDefinitionChanged", 1106010493 * ((ObjectDefinition) composition).id, composition);
	}

	@Override
	protected Model getModelBase(int guard) {
		if (this.definition == null) {
			return null;
		}
		ParamCache sequence = this.playingSequence();
		return this.withEffects(this.definition.getModel(sequence, this.animFrame * 208172219, this.movementSequence(sequence), this.movementAnimFrame));
	}

	/**
	 * Adds the NPCs in view to the scene for this frame: those whose definition is drawnFirst when
	 * drawnFirst is set (before the players), the others when it is not (after them). One
	 * one-tile NPC per tile centre is added each frame. guard is not read.
	 */
	static void addToScene(boolean drawnFirst, int guard) {
		int plane = SceneState.counter * 85190489;
		int frame = client.frameCycle * -1223447233;
		for (int i = 0; i < client.npcCount * 1254072227; i++) {
			int index = client.npcIndices[i];
			Npc npc = client.npcs[index];
			if (npc == null || !npc.isPresent(0) || npc.definition.drawnFirst != drawnFirst) {
				continue;
			}
			int x = npc.sceneX * -1118070755;
			int y = npc.sceneY * -1646015609;
			int tileX = x >> 7;
			int tileY = y >> 7;
			if (tileX < 0 || tileY < 0 || tileX >= 104 || tileY >= 104) {
				continue;
			}
			int size = npc.size * 2047436751;
			if (size == 1 && (x & 127) == 64 && (y & 127) == 64) {
				if (client.lastFrameCycle[tileX][tileY] == frame) {
					continue;
				}
				client.lastFrameCycle[tileX][tileY] = frame;
			}
			long tag = TaskQueue.packBits(0, 0, 1, !npc.definition.visible, index, 0);
			int height = TargetCache.getTileHeight(x + size * 64 - 64, y + size * 64 - 64, plane, 0);
			Constants.sharedCache.addEntity(plane, x, y, height, size * 64 - 64 + 60, npc, npc.currentFacing * -972787127, tag, npc.pathLength * 1161369831 > 0);
		}
	}
}
