package unnamed;

/**
 * Menu entries for a player under the mouse.
 */
public class DecorationSpawn {

	/**
	 * Adds the entries for player (slot index) on tile x, y: "use" with a selected item (opcode
	 * 14), the selected spell when it may target players (flag 8, opcode 15), else the player's
	 * three actions 2..0 (opcodes 46, 45, 44), which the local player does not have (its entries
	 * come last: ActionPriority.processGroundItems keeps them back). guard is not read.
	 */
	static final void addPlayerOptions(Player player, int index, int x, int y, int guard) {
		if (player == null || player.username == null) {
			return;
		}
		String name = player.username.getName(0);
		int level = player.level * -1534122855;
		String target = AnimationFrames.colorTag(16777215, 0) + name + (level != 0 ? MarkupTags.defaultOpen + level + MarkupTags.defaultClose : "");
		if (1 == 583575935 * client.itemSelectionState) {
			SettingsCookie.forwardRequest(Suffixes.use, client.selectedItemName + " " + MarkupTags.arrow + " " + target, 14, index, x, y, 0);
			return;
		}
		if (client.isSpellSelected) {
			if ((1249602607 * NumberParser.spellTargetFlags & 8) == 8) {
				SettingsCookie.forwardRequest(client.selectedSpellActionName, client.selectedSpellName + " " + MarkupTags.arrow + " " + target, 15, index, x, y, 0);
			}
			return;
		}
		if (ClientState.localPlayer == player) {
			return;
		}
		for (int action = 2; action >= 0; action--) {
			if (player.actions[action] != null) {
				SettingsCookie.forwardRequest(player.actions[action], target, 44 + action, index, x, y, 0);
			}
		}
	}
}
