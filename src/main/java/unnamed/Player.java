package unnamed;

/**
 * A player in view: the Actor state plus name, appearance, plane, the move queued by the player
 * update and an attached object model (a player shown as part of a location).
 *
 * Appearance block (readAppearance): u8 flags (bit 0 female, bit 1 hidden), u8 team, 12 u16
 * equipment slots (0 empty, 256 + kit id, 512 + item id), 5 u8 body colours, 8 u16 animations
 * (standing, turn left, turn right, walk, walk back, walk left, walk right, run; 65535 for none),
 * the name (string), u8 combat level, u16 id of the NPC the player is shown as (65535 for none).
 */
public class Player extends Actor {
	/** The friends and ignore lists the chat and minimap checks use. */
	static SocialManager settings;
	/** Height of the open menu (write -361250669, read 1878220187). */
	static int menuHeight;

	/** Slot in client.players (write -1354916373, read -1343839549). */
	int index;
	/** Plane (write -459162915, read -1115427467). */
	int plane;
	Username username;
	PlayerAppearance appearance;
	/** Menu options set by the player update. */
	String[] actions = new String[3];
	boolean hidden = false;
	/** Team cape number, 0 for none (write 954581245, read 9198677). */
	int team = 0;
	/** Combat level (write 1288105897, read -1534122855). */
	int level = 0;

	/** Move queued by the player update, applied after the mask blocks. */
	boolean hasPendingMove = false;
	/** Tile of that move (write -446742873/2112366467, read -335116009/1610456875). */
	int pendingX;
	int pendingY;

	/** Object model shown with the player while startTick <= cycle < endTick (getModelBase). */
	Model model;
	/** write 1361842379, read -1066412829. */
	int startTick;
	/** write 964365351, read 2100929431. */
	int endTick;
	/** Position of that model relative to the player (write 18360685, 11822809) and its height (write -1700321917, read 363139371). */
	int offsetX;
	int offsetY;
	int height;
	/** Tile bounds the model covers (read -863733713, 872094215, 458056289, -381044703). */
	int minX;
	int minY;
	int maxX;
	int maxY;

	/** Ground height under the player when last added to the scene (write -368919805, read 1504708523). */
	int direction;
	/** Cycle the player was last added to the scene (write 1806432455, read -83015433). */
	int lastTick;
	/** Not added to the scene this frame. */
	boolean idle = false;
	/** Shown in its standing animation. */
	boolean arrived = false;
	/** Passed to the scene with the player. */
	boolean extra = false;

	Player() {
	}

	@Override
	boolean isPresent(int guard) {
		return this.appearance != null;
	}

	/** Size in tiles: 1, or the size of the NPC the player is shown as. */
	int size(byte guard) {
		return this.appearance != null && this.appearance.npcTransformId != -1
				? SortComparator.loadDefinition(this.appearance.npcTransformId, 273043499).size * 240333133
				: 1;
	}

	/** Whether the player is still walking a path. */
	boolean isMoving(int guard) {
		return this.pathLength * 1161369831 > 0;
	}

	boolean isFriend(int guard) {
		return this.username != null && settings != null && settings.flags.isSet(this.username, 0);
	}

	boolean isIgnored(int guard) {
		return this.username != null && settings != null && settings.bits.isSet(this.username, 0);
	}

	/** Reads the appearance block described in the class comment. */
	final void readAppearance(ByteBuffer2 buffer, int guard) {
		buffer.offset = 0;
		int flags = buffer.readUnsignedByte(0);
		this.hidden = (flags & 2) != 0;
		this.team = buffer.readUnsignedByte(0) * 954581245;
		int[] equipment = new int[12];
		for (int i = 0; i < 12; i++) {
			equipment[i] = buffer.readUnsignedShort(0);
		}
		int[] colors = new int[5];
		for (int i = 0; i < 5; i++) {
			colors[i] = buffer.readUnsignedByte(0);
		}
		int[] anims = new int[8];
		for (int i = 0; i < 8; i++) {
			anims[i] = readOptionalShort(buffer);
		}
		this.lastAnim = anims[0] * 1025694117;
		this.turnLeftAnim = anims[1] * 585535853;
		this.turnRightAnim = anims[2] * -1859072073;
		this.walkAnim = anims[3] * 333796711;
		this.idleAnim = anims[4] * 653198737;
		this.walkLeftAnim = anims[5] * -1667944209;
		this.walkRightAnim = anims[6] * 1422276149;
		this.attackAnim = anims[7] * 598894947;
		this.username = new Username(buffer.readString(0), UsernameSettings.format);
		this.level = buffer.readUnsignedByte(0) * 1288105897;
		int transform = readOptionalShort(buffer);
		if (this.appearance == null) {
			this.appearance = new PlayerAppearance();
		}
		this.appearance.set(equipment, colors, (flags & 1) != 0, transform);
	}

	/** Drops the cached model of the appearance, so it is built again on the next draw. */
	void reset(int guard) {
		if (this.appearance != null) {
			this.appearance.invalidate();
		}
	}

	void invalidate(int guard) {
		this.reset(guard);
	}

	/** Puts the player on tile x, y with an empty path. */
	void teleport(int x, int y, byte guard) {
		this.placeOnTile(x, y, this.size((byte) 0));
	}

	/**
	 * Queues tile x, y as the newest path entry, walked with kind. A tile more than 2 tiles from
	 * the newest entry is not walked to: the player is put there.
	 */
	final void move(int x, int y, FontKind kind, short guard) {
		int dx = x - this.pathX[0];
		int dy = y - this.pathY[0];
		if (dx < -2 || dx > 2 || dy < -2 || dy > 2) {
			this.teleport(x, y, (byte) 3);
			return;
		}
		this.queuePathStep(x, y, kind);
	}

	/** The player's model in its current animations, recolour and spot animation, or null without an appearance. */
	@Override
	protected Model getModelBase(int guard) {
		if (this.appearance == null) {
			return null;
		}
		ParamCache sequence = this.playingSequence();
		Model base = this.withEffects(this.appearance.getModel(sequence, this.animFrame * 208172219, this.movementSequence(sequence), this.movementAnimFrame, 0));
		int cycle = client.cycle * 1368590037;
		if (base == null || this.model == null || cycle < -1066412829 * this.startTick || cycle >= 2100929431 * this.endTick) {
			return base;
		}
		// The object stays where it stands: moved from its place to the player's, turned back
		// against the player's facing, which the scene turns the whole model by.
		return base.withModel(this.model, -747288475 * this.offsetX - -1118070755 * this.sceneX, 363139371 * this.height - 1504708523 * this.direction,
				1841805673 * this.offsetY - -1646015609 * this.sceneY, -(-972787127 * this.currentFacing));
	}
}
