package unnamed;

/**
 * A ground item on a tile (a node of client.groundItems[plane][x][y]); also holds the font used
 * for menus and overhead text.
 */
public class SceneItem extends BaseRenderable {
	/** Font of the menu, hover text and overhead text. */
	static ClippedFont font;

	/** Item id (write -1082559175, read -1688540919). */
	int id;
	/** Stack size (write -227881183, read -895126303). */
	int quantity;

	SceneItem() {
	}

	/** The item's model for this stack size; the scene draws the pile with it. */
	@Override
	protected Model getModelBase(int unused) {
		return ItemDefinitions.get(this.id * -1688540919, (byte) 0).getModel(this.quantity * -895126303, (byte) 0);
	}

	/** Host hook, called with the new quantity before it is stored. */
	void quantityChanged(int quantity) {
	}

	/** Kind of the entity of tag index: bits 14-15 of the tag. guard is not read. */
	static int getTagType(int index, int guard) {
		return (int) (CameraState.tags[index] >>> 14 & 3L);
	}
}
