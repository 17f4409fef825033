package unnamed;

/** Scrollbar arrow images: [0] up, [1] down (drawn by NodeList.drawScrollbar). */
public class Graphics2 {
	static CacheRegistry[] scrollbarArrows;
}
