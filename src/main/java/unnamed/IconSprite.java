package unnamed;

/**
 * The text box of a world-map label: the label text wrapped into lines, the pixel size of the box
 * and the label size whose font draws it.
 */
public class IconSprite {

	final String label;
	final int width;
	final int height;
	final WorldMapLabelSize size;

	IconSprite(String label, int width, int height, WorldMapLabelSize size) {
		this.label = label;
		this.width = width * -314154529;
		this.height = height * -1812388015;
		this.size = size;
	}
}
