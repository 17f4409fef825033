/*
 * Runs submitted requests on a fixed-size thread pool and also holds several static client
 * routines: a recursive interface renderer, a player movement reader for a bit-packed update
 * stream, a noise-based level generator, an option-text lookup and a handler for a few script
 * opcodes. The constructor stores the queue bound and a SoundState thread factory before building
 * the executor, because createExecutor reads both fields. submitRequest returns a "Queue full"
 * result when the bounded queue has no room; otherwise it wraps the future of a RestRequestTask.
 * shutdown and close both stop the pool. The static routines share no instance state; they read
 * and write fields of client and other global classes.
 */
package unnamed;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class RestRequestService {
	public static final int THREAD_COUNT = 4;
	/**
	 * Built once in the constructor; submitRequest reads its queue and pool size, and shutdown and
	 * close stop it.
	 */
	final ThreadPoolExecutor executor;
	final String name;
	/**
	 * Stored in scaled form: the constructor multiplies the capacity by one constant and each
	 * reader multiplies by another before use, so any new code that sets or reads it must use the
	 * same pair.
	 */
	final int queueCapacity;
	/**
	 * A SoundState bound to this service, handed to each executor this class builds.
	 */
	final ThreadFactory threadFactory;
	public static final int MODE_ARCHIVE = 49;
	public static final int MODE_AUDIO = 69;
	static final String RANDOM_FILE_NAME = "random.dat";
	static final int RETRY_LIMIT = 5;

	/**
	 * ThreadPoolExecutor.shutdown stops new submissions, lets tasks already queued run, and does
	 * not wait for them. An Exception thrown by it is printed to standard error rather than passed
	 * to the caller, and the check argument is not read.
	 */
	public final void shutdown(int check) {
		try {
			try {
				this.executor.shutdown();
			} catch (Exception exception) {
				System.err.println("Error shutting down RestRequestService\r\n" + exception);
			}

		} catch (RuntimeException exception) {
			throw ErrorReporter.wrapException(exception, "u.q(" + ')');
		}
	}

	/**
	 * Same as shutdown(int) without the outer wrapping; calling it again after the pool is already
	 * shut down has no further effect, since ThreadPoolExecutor.shutdown may be repeated.
	 */
	public final void close() {
		try {
			this.executor.shutdown();
		} catch (Exception exception) {
			System.err.println("Error shutting down RestRequestService\r\n" + exception);
		}
	}

	/**
	 * Returns the action text for one option slot of a widget, or null when the option is
	 * disabled, missing or blank; a check value at or above the threshold makes the guarded
	 * branches throw.
	 */
	static String getOptionText(ScriptState2 widget, int option, int check) {
		try {
			// Bit option+1 of the widget's flags enables the option, so option 0 tests bit 1 and
			// option 2 tests bit 3. With that bit clear, the method still goes on to the action
			// array when an opListener is set.
			if ((ComponentDefs.getFlags(widget, 1998673549) >> option + 1 & 1) == 0) {
				if (check >= -1869239260) {
					throw new IllegalStateException();
				}
				if (widget.opListener == null) {
					if (check >= -1869239260) {
						throw new IllegalStateException();
					}
					return null;
				}
			}
			// Text is used only if the array reaches this index and the entry is non-null; an
			// entry such as "  " trims to length 0 and gives null, as does an enabled option with
			// no entry.
			if (widget.actions != null && widget.actions.length > option && null != widget.actions[option]) {
				if (check >= -1869239260) {
					throw new IllegalStateException();
				}
				if (widget.actions[option].trim().length() != 0) {
					return widget.actions[option];
				}
				if (check >= -1869239260) {
					throw new IllegalStateException();
				}
			}
			return null;
		} catch (RuntimeException exception) {
			throw ErrorReporter.wrapException(exception, "u.lm(" + ')');
		}
	}

	/**
	 * Empties the cache held in Constants.sharedCache; the byte argument is not read.
	 */
	public static void flushCache(byte check) {
		try {
			Constants.sharedCache.clear();
		} catch (RuntimeException exception) {
			throw ErrorReporter.wrapException(exception, "u.s(" + ')');
		}
	}

	/**
	 * Core and maximum size are both threads, so the pool stays fixed and the zero keep-alive
	 * never retires threads; extra tasks wait in an ArrayBlockingQueue sized from queueCapacity. A
	 * thread count below 1 or a queue size below 1 raises IllegalArgumentException, which is
	 * rewrapped by ErrorReporter.
	 */
	final ThreadPoolExecutor createExecutor(int threads, short check) {
		try {
			return new ThreadPoolExecutor(threads, threads, 0L, TimeUnit.MILLISECONDS, new ArrayBlockingQueue(this.queueCapacity * -2053769865), this.threadFactory);
		} catch (RuntimeException exception) {
			throw ErrorReporter.wrapException(exception, "u.c(" + ')');
		}
	}

	// Draws every widget of the given parent layer and recurses into child layers.
	static final void renderWidgets(ScriptState2[] widgets, int parentId, int clipLeft, int clipTop, int clipRight, int clipBottom, int offsetX, int offsetY, int rootIndex, int check) {
		// The pre hook runs before any clip is set, and postRenderWidgetLayer is called with the
		// same arguments at the normal end and before each early return below, so the two hooks
		// are paired for each layer except when an exception escapes.
		client.preRenderWidgetLayer(widgets, parentId, clipLeft, clipTop, clipRight, clipBottom, offsetX, offsetY, rootIndex);

		try {
			// Every layer starts from the caller's clip; nested drawing narrows it, and the code
			// sets it back after each nested draw so the next sibling sees this layer's clip.
			FireLayout.setClip(clipLeft, clipTop, clipRight, clipBottom);
			// Reset here and again after each container's recursion, so each widget of this layer
			// starts from the same ColourTable state.
			ColourTable.reset();

			// Widgets are drawn in array order, so a later entry paints over an earlier one. Each
			// comparison of check in this method holds for the value the recursive calls pass; any
			// other value makes that branch throw or call the post hook and return.
			for (int index = 0; index < widgets.length; index++) {
				if (check != -2125768585) {
					throw new IllegalStateException();
				}
				ScriptState2 widget = widgets[index];
				// Null entries are holes in the array and are skipped.
				if (widget == null) {
					if (check != -2125768585) {
						throw new IllegalStateException();
					}
				} else {
					// Only widgets whose parentId equals the requested parent are drawn. Under the
					// one special parentId value, a non-matching widget is still drawn if it is
					// client.clickedWidget, which lets the dragged widget be drawn outside its own
					// layer.
					if (widget.parentId * 838621367 != parentId) {
						if (parentId != -1412584499) {
							continue;
						}
						if (check != -2125768585) {
							throw new IllegalStateException();
						}
						if (widget != client.clickedWidget) {
							if (check != -2125768585) {
								client.postRenderWidgetLayer(widgets, parentId, clipLeft, clipTop, clipRight, clipBottom, offsetX, offsetY, rootIndex);
								return;
							}
							continue;
						}
					}

					int widgetRootIndex;
					// A rootIndex of -1 marks a top-level call: each widget drawn there gets a new
					// slot in the rootWidget arrays holding its screen rectangle, and its index
					// comes from the updated rootWidgetCount minus one.
					if (rootIndex == -1) {
						if (check != -2125768585) {
							client.postRenderWidgetLayer(widgets, parentId, clipLeft, clipTop, clipRight, clipBottom, offsetX, offsetY, rootIndex);
							return;
						}
						client.rootWidgetXs[1651725245 * client.rootWidgetCount] = offsetX + 1812498029 * widget.x;
						client.rootWidgetYs[1651725245 * client.rootWidgetCount] = offsetY + -2082347123 * widget.y;
						client.rootWidgetWidths[client.rootWidgetCount * 1651725245] = 2092161229 * widget.width;
						client.rootWidgetHeights[1651725245 * client.rootWidgetCount] = widget.height * 236010991;
						widgetRootIndex = (client.rootWidgetCount += 138674069) * 1651725245 - 1;
					} else {
						// Nested widgets inherit the root slot of their top-level ancestor, so one
						// redraw flag covers the whole subtree.
						widgetRootIndex = rootIndex;
					}

					// Root slot and cycle are stamped before the hidden-widget skip below, so even
					// a skipped If3 widget carries this frame's values.
					widget.rootIndex = 1767041185 * widgetRootIndex;
					widget.cycle = client.cycle * 1570110153;
					if (widget.isIf3) {
						if (check != -2125768585) {
							client.postRenderWidgetLayer(widgets, parentId, clipLeft, clipTop, clipRight, clipBottom, offsetX, offsetY, rootIndex);
							return;
						}
						// An If3 widget for which isReady returns true is skipped together with
						// its subtree, before any clipping or drawing.
						if (AnimationFrames2.isReady(widget, -824638040)) {
							if (check != -2125768585) {
								throw new IllegalStateException();
							}
							continue;
						}
					}

					// Any widget with a positive content type updates the camera setting, whether
					// or not its content type is one drawn specially further down.
					if (widget.contentType * -862979207 > 0) {
						if (check != -2125768585) {
							throw new IllegalStateException();
						}
						MapRegion3.updateCameraSetting(widget, -1987300687);
					}

					// Position is relative to the layer offset: a widget with x 10 inside a
					// container whose children are offset to 100 gets drawX 110.
					int drawX = widget.x * 1812498029 + offsetX;
					int drawY = offsetY + -2082347123 * widget.y;
					int alpha = -1829670381 * widget.transparency;
					// The clicked widget may be drawn at a position taken from the mouse rather
					// than its layout, and may be postponed to a later pass.
					if (widget == client.clickedWidget) {
						if (check != -2125768585) {
							throw new IllegalStateException();
						}
						if (-1412584499 != parentId) {
							if (check != -2125768585) {
								throw new IllegalStateException();
							}
							if (!widget.isScrollBar) {
								if (check != -2125768585) {
									throw new IllegalStateException();
								}
								// The dragged widget is drawn later on top of its layer.
								RenderState.pendingWidgets = widgets;
								// The layer array and its offsets are saved so the later pass can
								// draw the widget with the same origin.
								UserComparator5.pendingCount = offsetX * -1996107709;
								PlayerMeta.childRenderValue = -1647948489 * offsetY;
								continue;
							}
						}

						// When a drag is in progress and has moved, the top-left follows the mouse
						// minus the grab offset and is clamped inside the drag bounds widget: with
						// bounds x 50, bounds width 200 and widget width 40, dragX stays within 50
						// to 210. The vertical clamp works the same way with heights.
						if (client.isDraggingWidget && client.draggingWidgetMoved) {
							int mouseX = 1882994615 * PointerState.mouseX;
							int mouseY = 673527067 * PointerState.mouseY;
							int dragX = mouseX - -1712422655 * client.dragOffsetX;
							int dragY = mouseY - -296722423 * client.dragOffsetY;
							if (dragX < client.dragBoundsX * -1791235815) {
								if (check != -2125768585) {
									throw new IllegalStateException();
								}
								dragX = client.dragBoundsX * -1791235815;
							}

							if (dragX + 2092161229 * widget.width > 2092161229 * client.dragBoundsWidget.width + -1791235815 * client.dragBoundsX) {
								if (check != -2125768585) {
									throw new IllegalStateException();
								}
								dragX = client.dragBoundsX * -1791235815 + client.dragBoundsWidget.width * 2092161229 - 2092161229 * widget.width;
							}

							if (dragY < -839646525 * client.dragBoundsY) {
								if (check != -2125768585) {
									client.postRenderWidgetLayer(widgets, parentId, clipLeft, clipTop, clipRight, clipBottom, offsetX, offsetY, rootIndex);
									return;
								}
								dragY = -839646525 * client.dragBoundsY;
							}

							if (dragY + widget.height * 236010991 > client.dragBoundsY * -839646525 + 236010991 * client.dragBoundsWidget.height) {
								if (check != -2125768585) {
									throw new IllegalStateException();
								}
								dragY = 236010991 * client.dragBoundsWidget.height + client.dragBoundsY * -839646525 - widget.height * 236010991;
							}

							drawX = dragX;
							drawY = dragY;
						}
						// Where the dragged widget is drawn, from its drag bounds' place (its drag events).
						client.draggedX = 1489022337 * (drawX - client.dragBoundsX * -1791235815);
						client.draggedY = -604839187 * (drawY - -839646525 * client.dragBoundsY);

						// A dragged widget that is not a scroll bar is drawn at alpha 128 instead
						// of its own transparency; a scroll bar keeps its alpha.
						if (!widget.isScrollBar) {
							if (check != -2125768585) {
								throw new IllegalStateException();
							}
							alpha = 128;
						}
					}

					int childClipTop;
					int childClipBottom;
					int childClipLeft;
					int childClipRight;
					// Type 2 (item grid) keeps the parent clip unchanged, since each slot is
					// tested against the clip on its own further down.
					if (2 == widget.type * -1118126063) {
						if (check != -2125768585) {
							throw new IllegalStateException();
						}
						childClipLeft = clipLeft;
						childClipTop = clipTop;
						childClipRight = clipRight;
						childClipBottom = clipBottom;
					} else if (-1118126063 * widget.type == 9) {
						int lineLeft = drawX;
						int lineTop = drawY;
						int lineRight = drawX + 2092161229 * widget.width;
						int lineBottom = drawY + widget.height * 236010991;
						if (lineRight < lineLeft) {
							int swap = lineLeft;
							lineLeft = lineRight;
							lineRight = swap;
						}

						if (lineBottom < lineTop) {
							if (check != -2125768585) {
								client.postRenderWidgetLayer(widgets, parentId, clipLeft, clipTop, clipRight, clipBottom, offsetX, offsetY, rootIndex);
								return;
							}
							int swap = lineTop;
							lineTop = lineBottom;
							lineBottom = swap;
						}

						lineRight++;
						lineBottom++;
						int left;
						if (lineLeft > clipLeft) {
							if (check != -2125768585) {
								client.postRenderWidgetLayer(widgets, parentId, clipLeft, clipTop, clipRight, clipBottom, offsetX, offsetY, rootIndex);
								return;
							}
							left = lineLeft;
						} else {
							left = clipLeft;
						}
						childClipLeft = left;

						int top;
						if (lineTop > clipTop) {
							if (check != -2125768585) {
								client.postRenderWidgetLayer(widgets, parentId, clipLeft, clipTop, clipRight, clipBottom, offsetX, offsetY, rootIndex);
								return;
							}
							top = lineTop;
						} else {
							top = clipTop;
						}
						childClipTop = top;

						int right;
						if (lineRight < clipRight) {
							if (check != -2125768585) {
								throw new IllegalStateException();
							}
							right = lineRight;
						} else {
							right = clipRight;
						}
						childClipRight = right;

						int bottom;
						if (lineBottom < clipBottom) {
							if (check != -2125768585) {
								throw new IllegalStateException();
							}
							bottom = lineBottom;
						} else {
							bottom = clipBottom;
						}
						childClipBottom = bottom;
					} else {
						// Other types intersect their own rectangle with the parent clip: a clip
						// of 0 to 100 and a widget at 90 with width 20 gives a child clip of 90 to
						// 100.
						int widgetRight = drawX + widget.width * 2092161229;
						int widgetBottom = drawY + widget.height * 236010991;
						int clampedLeft;
						if (drawX > clipLeft) {
							if (check != -2125768585) {
								throw new IllegalStateException();
							}
							clampedLeft = drawX;
						} else {
							clampedLeft = clipLeft;
						}
						childClipLeft = clampedLeft;

						int clampedTop;
						if (drawY > clipTop) {
							if (check != -2125768585) {
								throw new IllegalStateException();
							}
							clampedTop = drawY;
						} else {
							clampedTop = clipTop;
						}
						childClipTop = clampedTop;

						int clampedRight;
						if (widgetRight < clipRight) {
							if (check != -2125768585) {
								throw new IllegalStateException();
							}
							clampedRight = widgetRight;
						} else {
							clampedRight = clipRight;
						}
						childClipRight = clampedRight;
						childClipBottom = widgetBottom < clipBottom ? widgetBottom : clipBottom;
					}

					// Only If3 widgets are culled on an empty child clip; older widgets still run
					// their content, children and drawing with the empty rectangle.
					if (widget.isIf3) {
						if (check != -2125768585) {
							throw new IllegalStateException();
						}
						if (childClipLeft >= childClipRight) {
							continue;
						}

						if (childClipTop >= childClipBottom) {
							if (check != -2125768585) {
								client.postRenderWidgetLayer(widgets, parentId, clipLeft, clipTop, clipRight, clipBottom, offsetX, offsetY, rootIndex);
								return;
							}
							continue;
						}
					}

					// Special content types draw client components instead of regular widget content.
					if (0 != widget.contentType * -862979207) {
						if (check != -2125768585) {
							client.postRenderWidgetLayer(widgets, parentId, clipLeft, clipTop, clipRight, clipBottom, offsetX, offsetY, rootIndex);
							return;
						}
						// Content type 1336 draws text lines only when readMuted returns true, and
						// skips the widget's normal drawing in every case.
						if (-862979207 * widget.contentType == 1336) {
							if (check != -2125768585) {
								throw new IllegalStateException();
							}
							if (ClientSettings.current.readMuted((byte) 1)) {
								if (check != -2125768585) {
									throw new IllegalStateException();
								}
								drawY += 15;
								// Lines are stacked 15 pixels apart from the widget top,
								// right-aligned at the widget's right edge.
								Fonts.plainFont.drawRightAligned("Fps:" + 632095801 * client.fps, 2092161229 * widget.width + drawX, drawY, 16776960, -1);
								drawY += 15;
								Runtime runtime = Runtime.getRuntime();
								// Used heap in kilobytes; above 327680 KB (320 MB) the memory line
								// switches colour unless client.lowMemory is set.
								int memoryKb = (int) ((runtime.totalMemory() - runtime.freeMemory()) / 1024L);
								int memoryColor = 16776960;
								if (memoryKb > 327680) {
									if (check != -2125768585) {
										throw new IllegalStateException();
									}
									if (!client.lowMemory) {
										if (check != -2125768585) {
											client.postRenderWidgetLayer(widgets, parentId, clipLeft, clipTop, clipRight, clipBottom, offsetX, offsetY, rootIndex);
											return;
										}
										memoryColor = 16711680;
									}
								}

								Fonts.plainFont.drawRightAligned("Mem:" + memoryKb + "k", drawX + widget.width * 2092161229, drawY, memoryColor, -1);
								drawY += 15;
							}
							continue;
						}

						if (1337 == -862979207 * widget.contentType) {
							if (check != -2125768585) {
								throw new IllegalStateException();
							}
							// The scene is drawn into this widget's rectangle, its root slot is
							// marked as updated, and the clip is set back because scene drawing
							// can leave a different clip behind.
							client.viewportWidgetX = -1626745207 * drawX;
							client.viewportWidgetY = drawY * -1976290089;
							ServerPacketType.renderScene(drawX, drawY, widget.width * 2092161229, 236010991 * widget.height, -1821871039);
							client.rootWidgetUpdated[1568734049 * widget.rootIndex] = true;
							FireLayout.setClip(clipLeft, clipTop, clipRight, clipBottom);
							continue;
						}

						if (-862979207 * widget.contentType == 1338) {
							if (check != -2125768585) {
								throw new IllegalStateException();
							}
							// Minimap and compass content replace the widget's normal drawing; the
							// clip is restored afterwards for the next sibling.
							MinimapRenderer.drawMinimapTile(widget, drawX, drawY, widgetRootIndex, -1596298421);
							FireLayout.setClip(clipLeft, clipTop, clipRight, clipBottom);
							continue;
						}

						if (1339 == -862979207 * widget.contentType) {
							if (check != -2125768585) {
								throw new IllegalStateException();
							}
							CompassRenderer.drawCompass(widget, drawX, drawY, widgetRootIndex, 1069482621);
							FireLayout.setClip(clipLeft, clipTop, clipRight, clipBottom);
							continue;
						}

						// Content types 1400 to 1402 draw their content and then fall through, so
						// the widget's own type drawing still runs afterwards.
						if (-862979207 * widget.contentType == 1400) {
							if (check != -2125768585) {
								throw new IllegalStateException();
							}
							WorldMapHolder.worldMap.drawMap(drawX, drawY, widget.width * 2092161229, widget.height * 236010991, client.cycle * 1368590037, (byte) 0);
						}

						if (1401 == -862979207 * widget.contentType) {
							if (check != -2125768585) {
								client.postRenderWidgetLayer(widgets, parentId, clipLeft, clipTop, clipRight, clipBottom, offsetX, offsetY, rootIndex);
								return;
							}
							WorldMapHolder.worldMap.drawOverview(drawX, drawY, widget.width * 2092161229, 236010991 * widget.height, (byte) -9);
						}

						if (1402 == widget.contentType * -862979207) {
							if (check != -2125768585) {
								throw new IllegalStateException();
							}
							LoginState.animation.renderLoginFire(drawX, 1368590037 * client.cycle, -1687364502);
						}
					}

					// Type 0 is a container: it is drawn by recursing into its children with the
					// narrowed clip, before this widget's own redraw check.
					if (0 == widget.type * -1118126063) {
						if (!widget.isIf3) {
							if (check != -2125768585) {
								client.postRenderWidgetLayer(widgets, parentId, clipLeft, clipTop, clipRight, clipBottom, offsetX, offsetY, rootIndex);
								return;
							}
							// An older container for which isReady returns true is skipped unless
							// it is the hovered widget.
							if (AnimationFrames2.isReady(widget, -824638040)) {
								if (check != -2125768585) {
									throw new IllegalStateException();
								}
								if (widget != WidgetFocus.hoveredWidget) {
									if (check != -2125768585) {
										throw new IllegalStateException();
									}
									continue;
								}
							}
						}

						if (!widget.isIf3) {
							if (check != -2125768585) {
								throw new IllegalStateException();
							}
							// scrollY is clamped to 0 through scrollHeight minus height, upper
							// bound first, so content shorter than the view ends at 0:
							// scrollHeight 50, height 100 and scrollY 10 give -50 and then 0.
							if (1748495919 * widget.scrollY > widget.scrollHeight * -1042306339 - widget.height * 236010991) {
								widget.scrollY = 2140528819 * widget.scrollHeight - widget.height * -827229119;
							}

							if (widget.scrollY * 1748495919 < 0) {
								if (check != -2125768585) {
									client.postRenderWidgetLayer(widgets, parentId, clipLeft, clipTop, clipRight, clipBottom, offsetX, offsetY, rootIndex);
									return;
								}
								widget.scrollY = 0;
							}
						}

						// Children are found two ways: entries of this same array whose parentId
						// is this widget's id, then the widget's own children array. Both get the
						// same clip and an origin moved up and left by the scroll, so scrolled
						// content shifts with it.
						renderWidgets(widgets, widget.id * -1038587213, childClipLeft, childClipTop, childClipRight, childClipBottom, drawX - widget.scrollX * -493284763, drawY - widget.scrollY * 1748495919, widgetRootIndex, -2125768585);
						if (widget.children != null) {
							if (check != -2125768585) {
								throw new IllegalStateException();
							}
							renderWidgets(widget.children, -1038587213 * widget.id, childClipLeft, childClipTop, childClipRight, childClipBottom, drawX - widget.scrollX * -493284763, drawY - widget.scrollY * 1748495919, widgetRootIndex, -2125768585);
						}

						// A widget with an entry in client.interfaceParents also draws that
						// attached interface inside the same clip and root slot through
						// markMovesPending.
						InterfaceParent interfaceParent = (InterfaceParent) client.interfaceParents.get(widget.id * -1038587213);
						if (null != interfaceParent) {
							if (check != -2125768585) {
								throw new IllegalStateException();
							}
							PathFinder.markMovesPending(interfaceParent.parentId * 315980607, childClipLeft, childClipTop, childClipRight, childClipBottom, drawX, drawY, widgetRootIndex, 1232864217);
						}

						// Recursion changed the clip and the ColourTable state, so both are
						// restored before this widget's own drawing.
						FireLayout.setClip(clipLeft, clipTop, clipRight, clipBottom);
						ColourTable.reset();
					} else if (-1118126063 * widget.type == 11) {
						if (check != -2125768585) {
							throw new IllegalStateException();
						}
						if (AnimationFrames2.isReady(widget, -824638040)) {
							if (check != -2125768585) {
								throw new IllegalStateException();
							}
							if (widget != WidgetFocus.hoveredWidget) {
								if (check != -2125768585) {
									throw new IllegalStateException();
								}
								continue;
							}
						}

						if (widget.children != null) {
							if (check != -2125768585) {
								throw new IllegalStateException();
							}
							renderWidgets(widget.children, -1038587213 * widget.id, childClipLeft, childClipTop, childClipRight, childClipBottom, drawX - widget.scrollX * -493284763, drawY - widget.scrollY * 1748495919, widgetRootIndex, -2125768585);
						}

						FireLayout.setClip(clipLeft, clipTop, clipRight, clipBottom);
						ColourTable.reset();
					}

					// Subtrees were already visited above; here the widget's own drawing is
					// skipped when no forced redraw is set, its root slot is not flagged, and
					// drawMode is at most 1.
					if (!client.forceRedraw && !client.rootWidgetNeedsRedraw[widgetRootIndex]) {
						if (check != -2125768585) {
							throw new IllegalStateException();
						}
						if (56462401 * client.drawMode <= 1) {
							if (check != -2125768585) {
								throw new IllegalStateException();
							}
							continue;
						}
					}

					if (-1118126063 * widget.type == 0) {
						if (check != -2125768585) {
							throw new IllegalStateException();
						}
						if (!widget.isIf3) {
							if (check != -2125768585) {
								throw new IllegalStateException();
							}
							// Older containers whose content is taller than the view get a scroll
							// bar drawn just right of their right edge.
							if (widget.scrollHeight * -1042306339 > 236010991 * widget.height) {
								if (check != -2125768585) {
									throw new IllegalStateException();
								}
								NodeList.drawScrollbar(widget.width * 2092161229 + drawX, drawY, 1748495919 * widget.scrollY, 236010991 * widget.height, widget.scrollHeight * -1042306339, 868430801);
							}
						}
					}

					if (widget.type * -1118126063 == 1) {
						if (check != -2125768585) {
							throw new IllegalStateException();
						}
					} else if (2 == widget.type * -1118126063) {
						if (check != -2125768585) {
							client.postRenderWidgetLayer(widgets, parentId, clipLeft, clipTop, clipRight, clipBottom, offsetX, offsetY, rootIndex);
							return;
						}
						// Slots are numbered row by row across the grid, so a grid 4 wide puts row
						// 1, column 0 at slot 4; slot increases for every cell, empty or not.
						int slot = 0;

						for (int row = 0; row < widget.rawHeight * 1196896537; row++) {
							if (check != -2125768585) {
								throw new IllegalStateException();
							}
							for (int column = 0; column < 1783254653 * widget.rawWidth; column++) {
								if (check != -2125768585) {
									throw new IllegalStateException();
								}
								// Each cell is 32 pixels plus padding: with paddingX 10, column 2
								// starts at drawX + 84.
								int slotX = drawX + (widget.paddingX * 1948142259 + 32) * column;
								int slotY = (32 + 1944775287 * widget.paddingY) * row + drawY;
								// Only the first 20 slots have per-slot offsets; later slots use
								// the plain grid position.
								if (slot < 20) {
									if (check != -2125768585) {
										throw new IllegalStateException();
									}
									slotX += widget.slotOffsetsX[slot];
									slotY += widget.slotOffsetsY[slot];
								}

								slotDraw: {
									// itemIds holds item id plus one, so 0 marks an empty slot and
									// a stored 1 is item 0.
									if (widget.itemIds[slot] > 0) {
										if (check != -2125768585) {
											throw new IllegalStateException();
										}
										int dragDeltaX = 0;
										int dragDeltaY = 0;
										int itemId = widget.itemIds[slot] - 1;
										slotVisible: {
											// A slot counts as visible when its 32 by 32 square
											// overlaps the clip; a slot outside it is drawn only
											// when it is the slot being dragged.
											if (slotX + 32 > clipLeft && slotX < clipRight) {
												if (check != -2125768585) {
													client.postRenderWidgetLayer(widgets, parentId, clipLeft, clipTop, clipRight, clipBottom, offsetX, offsetY, rootIndex);
													return;
												}
												if (32 + slotY > clipTop) {
													if (check != -2125768585) {
														throw new IllegalStateException();
													}
													if (slotY < clipBottom) {
														break slotVisible;
													}
													if (check != -2125768585) {
														throw new IllegalStateException();
													}
												}
											}
											// Off-screen slots are only drawn while their item is being dragged.
											if (widget != SharedState.dragItemWidget) {
												break slotDraw;
											}
											if (check != -2125768585) {
												throw new IllegalStateException();
											}
											if (slot != client.dragItemSlot * 543552379) {
												break slotDraw;
											}
											if (check != -2125768585) {
												throw new IllegalStateException();
											}
										}

										Sprite sprite;
										// In item selection state 1 the selected slot of the
										// selected widget is built with different outline and
										// shadow arguments; every other slot uses the default
										// arguments.
										if (client.itemSelectionState * 583575935 == 1) {
											if (check != -2125768585) {
												throw new IllegalStateException();
											}
											if (ItemDefinitions.selectedSlot * -2102626567 == slot && widget.id * -1038587213 == -2136536725 * ColorLookup.selectedItemWidgetId) {
												if (check != -2125768585) {
													throw new IllegalStateException();
												}
												sprite = NodeListIterator.buildSprite(itemId, widget.itemQuantities[slot], 2, 0, 2, false, 2024735229);
											} else {
												sprite = NodeListIterator.buildSprite(itemId, widget.itemQuantities[slot], 1, 3153952, 2, false, 1504999728);
											}
										} else {
											sprite = NodeListIterator.buildSprite(itemId, widget.itemQuantities[slot], 1, 3153952, 2, false, 1504999728);
										}

										if (sprite != null) {
											if (check != -2125768585) {
												throw new IllegalStateException();
											}
											// The dragged slot follows the mouse offset from where
											// the drag began and is drawn at alpha 128; after that
											// the slot is not drawn again in place.
											if (widget == SharedState.dragItemWidget) {
												if (check != -2125768585) {
													throw new IllegalStateException();
												}
												if (slot == client.dragItemSlot * 543552379) {
													if (check != -2125768585) {
														throw new IllegalStateException();
													}
													dragDeltaX = PointerState.mouseX * 1882994615 - client.dragItemStartX * 1208682555;
													dragDeltaY = 673527067 * PointerState.mouseY - client.dragItemStartY * -1970131045;
													// Movement under 5 pixels on an axis counts as none,
													// so a drag of 3 pixels right leaves the item in its
													// slot while a drag of 5 moves it.
													if (dragDeltaX < 5) {
														if (check != -2125768585) {
															throw new IllegalStateException();
														}
														if (dragDeltaX > -5) {
															if (check != -2125768585) {
																throw new IllegalStateException();
															}
															dragDeltaX = 0;
														}
													}

													if (dragDeltaY < 5) {
														if (check != -2125768585) {
															client.postRenderWidgetLayer(widgets, parentId, clipLeft, clipTop, clipRight, clipBottom, offsetX, offsetY, rootIndex);
															return;
														}
														if (dragDeltaY > -5) {
															if (check != -2125768585) {
																throw new IllegalStateException();
															}
															dragDeltaY = 0;
														}
													}

													// During the first 5 cycles of a drag the item stays
													// in its slot whatever the mouse offset.
													if (882283935 * client.dragItemCycles < 5) {
														if (check != -2125768585) {
															client.postRenderWidgetLayer(widgets, parentId, clipLeft, clipTop, clipRight, clipBottom, offsetX, offsetY, rootIndex);
															return;
														}
														dragDeltaX = 0;
														dragDeltaY = 0;
													}

													sprite.drawAlpha(slotX + dragDeltaX, dragDeltaY + slotY, 128);
													// A parent of -1 means no container, so no
													// auto-scroll. Otherwise the low 16 bits of parentId
													// index the container in this same array.
													if (parentId != -1) {
														if (check != -2125768585) {
															throw new IllegalStateException();
														}
														// Dragging an item past the container edge scrolls the container.
														ScriptState2 container = widgets[parentId & 0xffff];
														if (slotY + dragDeltaY < FireLayout.clipTop) {
															if (check != -2125768585) {
																throw new IllegalStateException();
															}
															if (container.scrollY * 1748495919 > 0) {
																if (check != -2125768585) {
																	throw new IllegalStateException();
																}
																// Scroll speed grows with how far the item is past
																// the clip edge and with the elapsed cycles, is
																// divided by 3, is capped per frame, and cannot
																// exceed the current scrollY, so the container never
																// scrolls below 0.
																int scroll = 1380070425 * client.elapsedCycles * (FireLayout.clipTop - slotY - dragDeltaY) / 3;
																if (scroll > client.elapsedCycles * 915802362) {
																	if (check != -2125768585) {
																		client.postRenderWidgetLayer(widgets, parentId, clipLeft, clipTop, clipRight, clipBottom, offsetX, offsetY, rootIndex);
																		return;
																	}
																	scroll = client.elapsedCycles * 915802362;
																}

																if (scroll > container.scrollY * 1748495919) {
																	scroll = container.scrollY * 1748495919;
																}

																container.scrollY -= 1345198287 * scroll;
																// The drag start moves with the scroll, so the item
																// stays under the mouse while the content moves; the
																// container is then invalidated to repaint.
																client.dragItemStartY += scroll * 89628307;
																WidgetRedraw.invalidate(container, -720762696);
															}
														}

														if (dragDeltaY + slotY + 32 > FireLayout.clipBottom) {
															if (check != -2125768585) {
																throw new IllegalStateException();
															}
															if (container.scrollY * 1748495919 < container.scrollHeight * -1042306339 - container.height * 236010991) {
																if (check != -2125768585) {
																	client.postRenderWidgetLayer(widgets, parentId, clipLeft, clipTop, clipRight, clipBottom, offsetX, offsetY, rootIndex);
																	return;
																}
																int scroll = (dragDeltaY + slotY + 32 - FireLayout.clipBottom) * (1380070425 * client.elapsedCycles) / 3;
																if (scroll > client.elapsedCycles * 915802362) {
																	scroll = client.elapsedCycles * 915802362;
																}

																// Downward scrolling is capped at the remaining
																// distance to scrollHeight minus height, so the
																// container never scrolls past its end.
																if (scroll > container.scrollHeight * -1042306339 - 236010991 * container.height - 1748495919 * container.scrollY) {
																	if (check != -2125768585) {
																		throw new IllegalStateException();
																	}
																	scroll = -1042306339 * container.scrollHeight - container.height * 236010991 - container.scrollY * 1748495919;
																}

																container.scrollY += 1345198287 * scroll;
																client.dragItemStartY -= scroll * 89628307;
																WidgetRedraw.invalidate(container, -720762696);
															}
														}
													}
													break slotDraw;
												}
											}

											// In the highlighted widget the highlighted slot is
											// drawn at alpha 128 and other slots are drawn plain.
											if (widget == HighlightedItem.widget) {
												if (check != -2125768585) {
													throw new IllegalStateException();
												}
												if (slot == client.highlightedSlot * -607516803) {
													if (check != -2125768585) {
														throw new IllegalStateException();
													}
													sprite.drawAlpha(slotX, slotY, 128);
												} else {
													sprite.draw(slotX, slotY);
												}
											} else {
												sprite.draw(slotX, slotY);
											}
										} else {
											// A sprite not yet built invalidates the widget so it
											// is drawn again on a later frame.
											WidgetRedraw.invalidate(widget, -720762696);
										}
									} else if (null != widget.slotSprites) {
										if (check != -2125768585) {
											throw new IllegalStateException();
										}
										if (slot < 20) {
											if (check != -2125768585) {
												client.postRenderWidgetLayer(widgets, parentId, clipLeft, clipTop, clipRight, clipBottom, offsetX, offsetY, rootIndex);
												return;
											}
											Sprite slotSprite = widget.getSlotSprite(slot, 1707735518);
											if (null != slotSprite) {
												slotSprite.draw(slotX, slotY);
											} else if (ScriptState2.invalidateOnMissing) {
												if (check != -2125768585) {
													throw new IllegalStateException();
												}
												WidgetRedraw.invalidate(widget, -720762696);
											}
										}
									}
								}

								slot++;
							}
						}
					} else if (-1118126063 * widget.type == 3) {
						if (check != -2125768585) {
							client.postRenderWidgetLayer(widgets, parentId, clipLeft, clipTop, clipRight, clipBottom, offsetX, offsetY, rootIndex);
							return;
						}
						int color;
						// The colour comes from activeColor when checkConditions holds, else from
						// color; hovering swaps in the matching hover colour only when it is
						// non-zero, so a hover colour of 0 means no change.
						if (AreaSound.checkConditions(widget, (byte) 32)) {
							color = 188440311 * widget.activeColor;
							if (WidgetFocus.hoveredWidget == widget) {
								if (check != -2125768585) {
									throw new IllegalStateException();
								}
								if (widget.hoverActiveColor * -20212915 != 0) {
									color = widget.hoverActiveColor * -20212915;
								}
							}
						} else {
							color = widget.color * -1451576805;
							if (WidgetFocus.hoveredWidget == widget && widget.hoverColor * -2054568339 != 0) {
								color = -2054568339 * widget.hoverColor;
							}
						}

						if (widget.filled) {
							// Fill mode 1 draws a gradient between color and activeColor; mode 2
							// adds top and bottom opacity; any other mode fills with the single
							// chosen colour.
							switch (widget.fillMode.id * 112722803) {
							case 1:
								FireLayout.fillGradient(drawX, drawY, widget.width * 2092161229, widget.height * 236010991, -1451576805 * widget.color, widget.activeColor * 188440311);
								break;
							case 2:
								// Opacity arguments are 255 minus the low byte of each
								// transparency, so transparency 64 gives 191 and transparency 0
								// gives fully opaque.
								FireLayout.fillGradientAlpha(drawX, drawY, 2092161229 * widget.width, 236010991 * widget.height, -1451576805 * widget.color, 188440311 * widget.activeColor, 255 - (widget.transparency * -1829670381 & 0xff), 255 - (widget.transparencyBottom * 1998673549 & 0xff));
								break;
							default:
								if (0 == alpha) {
									if (check != -2125768585) {
										throw new IllegalStateException();
									}
									FireLayout.fillRect(drawX, drawY, widget.width * 2092161229, widget.height * 236010991, color);
									break;
								}
								// Here the alpha argument is 256 minus the low byte, so alpha 128
								// gives 128 and alpha 0 took the opaque path above.
								FireLayout.fillRectAlpha(drawX, drawY, widget.width * 2092161229, widget.height * 236010991, color, 256 - (alpha & 0xff));
								break;
							}
						} else if (alpha == 0) {
							FireLayout.drawRect(drawX, drawY, 2092161229 * widget.width, widget.height * 236010991, color);
						} else {
							FireLayout.drawRectAlpha(drawX, drawY, widget.width * 2092161229, widget.height * 236010991, color, 256 - (alpha & 0xff));
						}
					} else if (4 == widget.type * -1118126063) {
						if (check != -2125768585) {
							throw new IllegalStateException();
						}
						// Type 4 is text; with no font loaded yet, nothing is drawn and the widget
						// is invalidated only when invalidateOnMissing is set.
						ClippedFont font = widget.getFont(1724756527);
						if (null == font) {
							if (check != -2125768585) {
								throw new IllegalStateException();
							}
							if (ScriptState2.invalidateOnMissing) {
								if (check != -2125768585) {
									throw new IllegalStateException();
								}
								WidgetRedraw.invalidate(widget, -720762696);
							}
						} else {
							String text = widget.text;
							int color;
							if (AreaSound.checkConditions(widget, (byte) 101)) {
								if (check != -2125768585) {
									throw new IllegalStateException();
								}
								color = 188440311 * widget.activeColor;
								if (WidgetFocus.hoveredWidget == widget) {
									if (check != -2125768585) {
										client.postRenderWidgetLayer(widgets, parentId, clipLeft, clipTop, clipRight, clipBottom, offsetX, offsetY, rootIndex);
										return;
									}
									if (-20212915 * widget.hoverActiveColor != 0) {
										color = -20212915 * widget.hoverActiveColor;
									}
								}

								// An empty activeText keeps the normal text even in the active
								// state; only the colour changes.
								if (widget.activeText.length() > 0) {
									if (check != -2125768585) {
										throw new IllegalStateException();
									}
									text = widget.activeText;
								}
							} else {
								color = -1451576805 * widget.color;
								if (widget == WidgetFocus.hoveredWidget && 0 != widget.hoverColor * -2054568339) {
									if (check != -2125768585) {
										throw new IllegalStateException();
									}
									color = -2054568339 * widget.hoverColor;
								}
							}

							itemText: {
								if (widget.isIf3) {
									if (check != -2125768585) {
										throw new IllegalStateException();
									}
									// An If3 text widget holding an item shows the item name, or
									// Strings.nullName when the name is null, in place of its
									// text.
									if (widget.itemId * 402623915 != -1) {
										if (check != -2125768585) {
											throw new IllegalStateException();
										}
										EntityDef item = ItemDefinitions.get(402623915 * widget.itemId, (byte) -30);
										text = item.name;
										if (null == text) {
											if (check != -2125768585) {
												throw new IllegalStateException();
											}
											text = Strings.nullName;
										}

										// A single non-stackable item shows no quantity.
										if (665211783 * item.stackable != 1) {
											if (check != -2125768585) {
												client.postRenderWidgetLayer(widgets, parentId, clipLeft, clipTop, clipRight, clipBottom, offsetX, offsetY, rootIndex);
												return;
											}
											if (widget.itemQuantity * 1163106397 == 1) {
												break itemText;
											}
										}

										// A quantity of -1 shows the bare name; other quantities
										// append " x" and the formatted count, for example name x
										// 1000 for 1000.
										if (-1 != widget.itemQuantity * 1163106397) {
											if (check != -2125768585) {
												throw new IllegalStateException();
											}
											text = new StringBuilder().append(AnimationFrames.colorTag(16748608, 1065269810)).append(text).append(MarkupTags.colEnd).append(" ").append('x').append(WorldMapSpriteGrid.formatCoins(1163106397 * widget.itemQuantity, -1162269812)).toString();
										}
									}
								}
							}

							// The pending widget shows Strings.pendingText in its base colour,
							// replacing both the item text and any active or hover colour.
							if (client.pendingWidget == widget) {
								if (check != -2125768585) {
									throw new IllegalStateException();
								}
								text = Strings.pendingText;
								color = widget.color * -1451576805;
							}

							if (!widget.isIf3) {
								if (check != -2125768585) {
									throw new IllegalStateException();
								}
								// Only older widgets pass through formatWidgetText; If3 text is
								// drawn as it stands.
								text = Scene.formatWidgetText(text, widget, (byte) 34);
							}

							int shadowColor;
							// A shadowed widget passes shadow colour 0; otherwise -1 is passed.
							if (widget.textShadowed) {
								if (check != -2125768585) {
									throw new IllegalStateException();
								}
								shadowColor = 0;
							} else {
								shadowColor = -1;
							}

							font.drawText(text, drawX, drawY, widget.width * 2092161229, widget.height * 236010991, color, shadowColor, widget.xTextAlignment * -1036288673, -933475705 * widget.yTextAlignment, widget.lineHeight * -743795135);
						}
					} else if (widget.type * -1118126063 == 5) {
						if (check != -2125768585) {
							throw new IllegalStateException();
						}
						// Older sprite widgets choose between their two sprites by checkConditions
						// and draw at native size.
						if (!widget.isIf3) {
							if (check != -2125768585) {
								throw new IllegalStateException();
							}
							Sprite sprite = widget.getSprite(AreaSound.checkConditions(widget, (byte) 84), Archives.sprites, (byte) 84);
							if (sprite != null) {
								sprite.draw(drawX, drawY);
							} else if (ScriptState2.invalidateOnMissing) {
								if (check != -2125768585) {
									throw new IllegalStateException();
								}
								WidgetRedraw.invalidate(widget, -720762696);
							}
						} else {
							Sprite sprite;
							// An If3 widget holding an item draws the item sprite with the
							// widget's outline, shadow and quantity mode; otherwise it uses its
							// inactive sprite.
							if (widget.itemId * 402623915 != -1) {
								sprite = NodeListIterator.buildSprite(402623915 * widget.itemId, widget.itemQuantity * 1163106397, 1694605707 * widget.outline, widget.shadowColor * -85393371, -1937000389 * widget.itemQuantityMode, false, 1581358529);
							} else {
								sprite = widget.getSprite(false, Archives.sprites, (byte) 85);
							}

							if (sprite != null) {
								if (check != -2125768585) {
									throw new IllegalStateException();
								}
								int spriteWidth = sprite.width;
								int spriteHeight = sprite.height;
								if (widget.spriteTiling) {
									if (check != -2125768585) {
										throw new IllegalStateException();
									}
									// Tiles are drawn under a clip narrowed to the widget, so
									// partial tiles at the right and bottom edges are cut off.
									FireLayout.narrowClip(drawX, drawY, widget.width * 2092161229 + drawX, 236010991 * widget.height + drawY);
									// Tile counts round up: a 100-pixel width with 32-pixel tiles
									// gives (31 + 100) / 32 = 4 columns.
									int tilesX = (spriteWidth - 1 + 2092161229 * widget.width) / spriteWidth;
									int tilesY = (spriteHeight - 1 + 236010991 * widget.height) / spriteHeight;

									for (int tileX = 0; tileX < tilesX; tileX++) {
										if (check != -2125768585) {
											client.postRenderWidgetLayer(widgets, parentId, clipLeft, clipTop, clipRight, clipBottom, offsetX, offsetY, rootIndex);
											return;
										}
										for (int tileY = 0; tileY < tilesY; tileY++) {
											if (check != -2125768585) {
												throw new IllegalStateException();
											}
											// A rotated tile is drawn about its own centre with
											// zoom 4096; otherwise tiles use alpha or are drawn
											// plainly.
											if (0 != widget.spriteAngle * 1810600515) {
												if (check != -2125768585) {
													client.postRenderWidgetLayer(widgets, parentId, clipLeft, clipTop, clipRight, clipBottom, offsetX, offsetY, rootIndex);
													return;
												}
												sprite.drawRotated(spriteWidth / 2 + (tileX * spriteWidth + drawX), spriteHeight * tileY + drawY + spriteHeight / 2, widget.spriteAngle * 1810600515, 4096);
											} else if (alpha != 0) {
												if (check != -2125768585) {
													throw new IllegalStateException();
												}
												sprite.drawAlpha(tileX * spriteWidth + drawX, spriteHeight * tileY + drawY, 256 - (alpha & 0xff));
											} else {
												sprite.draw(spriteWidth * tileX + drawX, tileY * spriteHeight + drawY);
											}
										}
									}

									// The narrowed tiling clip is replaced by the layer clip for
									// the next sibling.
									FireLayout.setClip(clipLeft, clipTop, clipRight, clipBottom);
								} else {
									int zoom = widget.width * 1032638464 / spriteWidth;
									if (0 != 1810600515 * widget.spriteAngle) {
										if (check != -2125768585) {
											throw new IllegalStateException();
										}
										sprite.drawRotated(drawX + 2092161229 * widget.width / 2, drawY + widget.height * 236010991 / 2, widget.spriteAngle * 1810600515, zoom);
									} else if (alpha != 0) {
										if (check != -2125768585) {
											throw new IllegalStateException();
										}
										sprite.drawScaledAlpha(drawX, drawY, 2092161229 * widget.width, widget.height * 236010991, 256 - (alpha & 0xff));
									} else {
										// A sprite that exactly matches the widget size is drawn
										// unscaled; any other size is stretched to the widget.
										if (spriteWidth == widget.width * 2092161229) {
											if (spriteHeight == widget.height * 236010991) {
												sprite.draw(drawX, drawY);
												continue;
											}
											if (check != -2125768585) {
												client.postRenderWidgetLayer(widgets, parentId, clipLeft, clipTop, clipRight, clipBottom, offsetX, offsetY, rootIndex);
												return;
											}
										}
										sprite.drawScaled(drawX, drawY, 2092161229 * widget.width, widget.height * 236010991);
									}
								}
							} else if (ScriptState2.invalidateOnMissing) {
								if (check != -2125768585) {
									throw new IllegalStateException();
								}
								WidgetRedraw.invalidate(widget, -720762696);
							}
						}
					} else if (6 == widget.type * -1118126063) {
						if (check != -2125768585) {
							throw new IllegalStateException();
						}
						// checkConditions chooses both the animation and the model variant used
						// below.
						boolean active = AreaSound.checkConditions(widget, (byte) -115);
						int sequenceId;
						if (active) {
							if (check != -2125768585) {
								throw new IllegalStateException();
							}
							sequenceId = widget.activeSequenceId * -256587501;
						} else {
							sequenceId = widget.sequenceId * 2070609235;
						}

						Model model = null;
						int modelOffset = 0;
						if (-1 != widget.itemId * 402623915) {
							EntityDef item = ItemDefinitions.get(widget.itemId * 402623915, (byte) -100);
							if (null != item) {
								if (check != -2125768585) {
									throw new IllegalStateException();
								}
								// An item model comes from the variant for the current quantity;
								// its height is halved into modelOffset so the item sits centred
								// vertically.
								model = item.getCountVariant(widget.itemQuantity * 1163106397, (short) 5217).getModel(1, (byte) 0);
								if (model != null) {
									if (check != -2125768585) {
										throw new IllegalStateException();
									}
									model.calculateBounds();
									modelOffset = model.modelHeight * 1004163911 / 2;
								} else {
									WidgetRedraw.invalidate(widget, -720762696);
								}
							}
						} else if (5 == widget.modelType * -995090603) {
							if (widget.modelId * -1782143991 == 0) {
								model = client.playerAppearance.getModel(null, -1, null, -1, -2130042803);
							} else {
								model = ClientState.localPlayer.getModelBase(1081110576);
							}
						} else if (sequenceId == -1) {
							if (check != -2125768585) {
								throw new IllegalStateException();
							}
							model = widget.getModel(null, -1, active, ClientState.localPlayer.appearance, (short) -28815);
							if (model == null) {
								if (check != -2125768585) {
									throw new IllegalStateException();
								}
								if (ScriptState2.invalidateOnMissing) {
									if (check != -2125768585) {
										throw new IllegalStateException();
									}
									WidgetRedraw.invalidate(widget, -720762696);
								}
							}
						} else {
							// Otherwise the sequence is looked up and the current animationFrame
							// applied.
							model = widget.getModel(Checks.lookup(sequenceId, (byte) 12), -433476253 * widget.animationFrame, active, ClientState.localPlayer.appearance, (short) -7024);
							if (model == null && ScriptState2.invalidateOnMissing) {
								if (check != -2125768585) {
									throw new IllegalStateException();
								}
								WidgetRedraw.invalidate(widget, -720762696);
							}
						}

						// The 3D centre is moved to the widget's middle so the model is projected
						// inside it, and resetCenter puts it back after drawing.
						ColourTable.setCenter(widget.width * 2092161229 / 2 + drawX, drawY + widget.height * 236010991 / 2);
						// The zoom is split by the pitch angle into height and depth using 16-bit
						// fixed-point sine and cosine tables; the shift by 16 drops the fraction.
						int modelY = widget.modelZoom * 2138854643 * ColourTable.sine[widget.modelAngleX * 477045813] >> 16;
						int modelZ = 2138854643 * widget.modelZoom * ColourTable.cosine[477045813 * widget.modelAngleX] >> 16;
						if (model != null) {
							if (check != -2125768585) {
								client.postRenderWidgetLayer(widgets, parentId, clipLeft, clipTop, clipRight, clipBottom, offsetX, offsetY, rootIndex);
								return;
							}
							// Older widgets draw with pitch and yaw only; If3 widgets add roll and
							// offsets and may draw orthographically.
							if (!widget.isIf3) {
								if (check != -2125768585) {
									throw new IllegalStateException();
								}
								model.draw(0, 1709788917 * widget.modelAngleY, 0, 477045813 * widget.modelAngleX, 0, modelY, modelZ);
							} else {
								model.calculateBounds();
								if (widget.modelOrthographic) {
									if (check != -2125768585) {
										throw new IllegalStateException();
									}
									model.drawOrthographic(0, widget.modelAngleY * 1709788917, 318324183 * widget.modelAngleZ, 477045813 * widget.modelAngleX, widget.modelOffsetX * -1012716483, -572856693 * widget.modelOffsetY + (modelY + modelOffset), modelZ + widget.modelOffsetY * -572856693, widget.modelZoom * 2138854643);
								} else {
									model.draw(0, 1709788917 * widget.modelAngleY, widget.modelAngleZ * 318324183, widget.modelAngleX * 477045813, widget.modelOffsetX * -1012716483, modelOffset + modelY + -572856693 * widget.modelOffsetY, -572856693 * widget.modelOffsetY + modelZ);
								}
							}
						}

						ColourTable.resetCenter();
					} else {
						// Type 7 is an item list drawn as text; a missing font skips the widget,
						// invalidating it only when invalidateOnMissing is set.
						if (widget.type * -1118126063 == 7) {
							if (check != -2125768585) {
								throw new IllegalStateException();
							}
							ClippedFont font = widget.getFont(1724756527);
							if (font == null) {
								if (check != -2125768585) {
									throw new IllegalStateException();
								}
								if (ScriptState2.invalidateOnMissing) {
									if (check != -2125768585) {
										client.postRenderWidgetLayer(widgets, parentId, clipLeft, clipTop, clipRight, clipBottom, offsetX, offsetY, rootIndex);
										return;
									}
									WidgetRedraw.invalidate(widget, -720762696);
								}
								continue;
							}

							int slot = 0;

							for (int row = 0; row < 1196896537 * widget.rawHeight; row++) {
								if (check != -2125768585) {
									throw new IllegalStateException();
								}
								for (int column = 0; column < widget.rawWidth * 1783254653; column++) {
									if (check != -2125768585) {
										throw new IllegalStateException();
									}
									if (widget.itemIds[slot] > 0) {
										if (check != -2125768585) {
											client.postRenderWidgetLayer(widgets, parentId, clipLeft, clipTop, clipRight, clipBottom, offsetX, offsetY, rootIndex);
											return;
										}
										EntityDef item = ItemDefinitions.get(widget.itemIds[slot] - 1, (byte) -117);
										String label;
										itemLabel: {
											// A single non-stackable item shows only its coloured
											// name; other quantities add " x" and the formatted
											// count.
											if (1 != 665211783 * item.stackable) {
												if (check != -2125768585) {
													client.postRenderWidgetLayer(widgets, parentId, clipLeft, clipTop, clipRight, clipBottom, offsetX, offsetY, rootIndex);
													return;
												}
												if (widget.itemQuantities[slot] == 1) {
													label = AnimationFrames.colorTag(16748608, 12723383) + item.name + MarkupTags.colEnd;
													break itemLabel;
												}
												if (check != -2125768585) {
													client.postRenderWidgetLayer(widgets, parentId, clipLeft, clipTop, clipRight, clipBottom, offsetX, offsetY, rootIndex);
													return;
												}
											}
											label = new StringBuilder().append(AnimationFrames.colorTag(16748608, 1993847898)).append(item.name).append(MarkupTags.colEnd).append(" ").append('x').append(WorldMapSpriteGrid.formatCoins(widget.itemQuantities[slot], 1990414958)).toString();
										}

										// Cells are 115 pixels plus paddingX wide and 12 plus
										// paddingY tall, and slots run row by row as in the item
										// grid.
										int labelX = drawX + column * (widget.paddingX * 1948142259 + 115);
										int labelY = drawY + row * (1944775287 * widget.paddingY + 12);
										// Alignment 0 draws at the cell's left, 1 centres within
										// the widget width, and any other value right-aligns at
										// width minus 1.
										if (widget.xTextAlignment * -1036288673 == 0) {
											int shadowColor;
											if (widget.textShadowed) {
												if (check != -2125768585) {
													throw new IllegalStateException();
												}
												shadowColor = 0;
											} else {
												shadowColor = -1;
											}
											font.draw(label, labelX, labelY, widget.color * -1451576805, shadowColor);
										} else if (1 == widget.xTextAlignment * -1036288673) {
											int shadowColor;
											if (widget.textShadowed) {
												if (check != -2125768585) {
													throw new IllegalStateException();
												}
												shadowColor = 0;
											} else {
												shadowColor = -1;
											}
											font.drawCentered(label, labelX + 2092161229 * widget.width / 2, labelY, widget.color * -1451576805, shadowColor);
										} else {
											int shadowColor;
											if (widget.textShadowed) {
												if (check != -2125768585) {
													throw new IllegalStateException();
												}
												shadowColor = 0;
											} else {
												shadowColor = -1;
											}
											font.drawRightAligned(label, labelX + 2092161229 * widget.width - 1, labelY, widget.color * -1451576805, shadowColor);
										}
									}

									slot++;
								}
							}
						}

						if (widget.type * -1118126063 == 8) {
							if (check != -2125768585) {
								throw new IllegalStateException();
							}
							// Type 8 is a tooltip shown only for the one widget held in
							// SoundSystem.activeSounds, and only on the cycle when hoverCycles
							// equals tooltipDelay.
							if (widget == SoundSystem.activeSounds) {
								if (check != -2125768585) {
									throw new IllegalStateException();
								}
								if (client.hoverCycles * 1198468895 == client.tooltipDelay * -787071349) {
									if (check != -2125768585) {
										throw new IllegalStateException();
									}
									int boxWidth = 0;
									int boxHeight = 0;
									ClippedFont font = Fonts.plainFont;
									String remaining = Scene.formatWidgetText(widget.text, widget, (byte) -76);
									// Measure the tooltip box line by line.
									while (remaining.length() > 0) {
										if (check != -2125768585) {
											throw new IllegalStateException();
										}
										int lineBreak = remaining.indexOf(MarkupTags.lineBreak);
										String line;
										if (lineBreak != -1) {
											if (check != -2125768585) {
												throw new IllegalStateException();
											}
											line = remaining.substring(0, lineBreak);
											// Four characters are skipped after each break, the
											// length this code takes the break tag to have.
											remaining = remaining.substring(4 + lineBreak);
										} else {
											line = remaining;
											remaining = "";
										}

										int lineWidth = font.stringWidth(line);
										if (lineWidth > boxWidth) {
											if (check != -2125768585) {
												throw new IllegalStateException();
											}
											boxWidth = lineWidth;
										}
										boxHeight += font.ascent + 1;
									}

									boxWidth += 6;
									boxHeight += 7;
									// The box sits 5 pixels below the widget, right-aligned 5
									// pixels inside its right edge, and is then pushed left and up
									// so it stays within the clip.
									int boxX = 2092161229 * widget.width + drawX - 5 - boxWidth;
									int boxY = drawY + 236010991 * widget.height + 5;
									if (boxX < 5 + drawX) {
										if (check != -2125768585) {
											throw new IllegalStateException();
										}
										boxX = drawX + 5;
									}

									if (boxX + boxWidth > clipRight) {
										if (check != -2125768585) {
											throw new IllegalStateException();
										}
										boxX = clipRight - boxWidth;
									}

									if (boxY + boxHeight > clipBottom) {
										if (check != -2125768585) {
											throw new IllegalStateException();
										}
										boxY = clipBottom - boxHeight;
									}

									FireLayout.fillRect(boxX, boxY, boxWidth, boxHeight, 16777120);
									FireLayout.drawRect(boxX, boxY, boxWidth, boxHeight, 0);
									String text = widget.text;
									// Lines are drawn 3 pixels from the box's left edge, the first
									// baseline 2 pixels below the top plus the ascent, each next
									// line one ascent plus 1 lower.
									int lineY = 2 + (font.ascent + boxY);
									String remainingText = Scene.formatWidgetText(text, widget, (byte) -38);

									while (remainingText.length() > 0) {
										if (check != -2125768585) {
											throw new IllegalStateException();
										}
										int lineBreak = remainingText.indexOf(MarkupTags.lineBreak);
										String line;
										if (lineBreak != -1) {
											if (check != -2125768585) {
												throw new IllegalStateException();
											}
											line = remainingText.substring(0, lineBreak);
											remainingText = remainingText.substring(lineBreak + 4);
										} else {
											line = remainingText;
											remainingText = "";
										}

										font.draw(line, 3 + boxX, lineY, 0, -1);
										lineY += 1 + font.ascent;
									}
								}
							}
						}

						if (9 == -1118126063 * widget.type) {
							if (check != -2125768585) {
								throw new IllegalStateException();
							}
							int endX;
							int startX;
							int startY;
							int endY;
							// A mirrored line runs from bottom-left to top-right; otherwise from
							// top-left to bottom-right of the widget rectangle.
							if (widget.mirrorLine) {
								startX = drawX;
								startY = 236010991 * widget.height + drawY;
								endX = widget.width * 2092161229 + drawX;
								endY = drawY;
							} else {
								startX = drawX;
								startY = drawY;
								endX = drawX + widget.width * 2092161229;
								endY = widget.height * 236010991 + drawY;
							}

							// Width 1 uses the plain line routine; any other width goes through
							// drawThickLine.
							if (1 == widget.lineWidth * 836809511) {
								FireLayout.drawLine(startX, startY, endX, endY, -1451576805 * widget.color);
							} else {
								CacheFiles.drawThickLine(startX, startY, endX, endY, -1451576805 * widget.color, 836809511 * widget.lineWidth, (byte) -13);
							}
						}
					}
				}
			}

			client.postRenderWidgetLayer(widgets, parentId, clipLeft, clipTop, clipRight, clipBottom, offsetX, offsetY, rootIndex);
		} catch (RuntimeException exception) {
			// Runtime errors are rewrapped with a tag by ErrorReporter and rethrown, so the post
			// hook is skipped on that path.
			throw ErrorReporter.wrapException(exception, "u.jw(" + ')');
		}
	}

	/**
	 * Returns a value between 10 and 60 for tile x, y by mixing three smoothNoise samples at
	 * different offsets and scales around 35.
	 */
	static final int computeLevel(int x, int y, int check) {
		try {
			// Each sample is centred on 128, and the second and third are halved and quartered by
			// shifts before the sum is scaled by 0.3; samples of 128 give 35, and a first sample
			// of 228 with the others at 128 gives 65, which the clamp lowers to 60.
			int level = 35 + (int)(0.3D * (double)(RegionTiles.smoothNoise(45365 + x, 91923 + y, 4) - 128 + (RegionTiles.smoothNoise(10294 + x, 37821 + y, 2) - 128 >> 1) + (RegionTiles.smoothNoise(x, y, 1) - 128 >> 2)));
			if (level < 10) {
				if (check >= 517489295) {
					throw new IllegalStateException();
				}
				level = 10;
			} else if (level > 60) {
				if (check >= 517489295) {
					throw new IllegalStateException();
				}
				level = 60;
			}

			return level;
		} catch (RuntimeException exception) {
			throw ErrorReporter.wrapException(exception, "u.r(" + ')');
		}
	}

	/**
	 * Returns a ClientSettings that wraps either the future of a RestRequestTask for the request
	 * or the message "Queue full"; callers get an object either way instead of an exception for a
	 * full queue.
	 */
	public ClientSettings submitRequest(Scene request, int check) {
		try {
			// A full queue is detected by zero remaining capacity; the message reports the core
			// pool size and the queue bound.
			if (this.executor.getQueue().remainingCapacity() <= 0) {
				if (check >= 1265667554) {
					throw new IllegalStateException();
				}
				System.err.println("REST thread pool queue is empty\r\nThread pool size " + this.executor.getCorePoolSize() + " Queue capacity " + this.queueCapacity * -2053769865);
				return new ClientSettings("Queue full");
			}
			// The task receives this service and the request, and the executor runs it on one of
			// the fixed pool threads.
			return new ClientSettings(this.executor.submit(new RestRequestTask(this, request)));
		} catch (RuntimeException exception) {
			throw ErrorReporter.wrapException(exception, "u.v(" + ')');
		}
	}

	/**
	 * Fields are assigned in an order createExecutor needs: queueCapacity and threadFactory must
	 * be set before it runs, since it reads both.
	 */
	public RestRequestService(String name, int capacity, int threads) {
		this.name = name;
		// Stored scaled; see the queueCapacity field.
		this.queueCapacity = 1493791815 * capacity;
		this.threadFactory = new SoundState(this);
		this.executor = this.createExecutor(threads, (short)8960);
	}

	// Decodes one player's movement update from the bit buffer.
	static void updatePlayerMovement(BitPacketBuffer buffer, int playerIndex, int check) {
		try {
			boolean deferred;
			// The first bit marks a deferred update: the new position is kept in pendingX and
			// pendingY instead of being applied with move.
			if (buffer.readBits(1, -1646577810) == 1) {
				if (check >= 2032213999) {
					throw new IllegalStateException();
				}
				deferred = true;
			} else {
				deferred = false;
			}

			if (deferred) {
				if (check >= 2032213999) {
					throw new IllegalStateException();
				}
				// A deferred player's index is written to PlayerSync.removedIndices at the slot
				// given by the updated removedCount.
				PlayerSync.removedIndices[(PlayerSync.removedCount -= 1853799891) * 1123966373 - 1] = playerIndex;
			}

			// The next two bits choose the update kind: 0 removes the player, 1 is one step, 2 is
			// two steps, 3 is a longer jump read further down.
			int moveType = buffer.readBits(2, -1646577810);
			Player player = client.players[playerIndex];
			if (moveType == 0) {
				// A deferred removal only clears the pending move; the player stays in
				// client.players.
				if (deferred) {
					if (check >= 2032213999) {
						return;
					}
					player.hasPendingMove = false;
					return;
				}

				// Removing the local player is treated as a broken stream and raises a
				// RuntimeException, which the outer catch rewraps.
				if (playerIndex == client.localPlayerIndex * 1199512807) {
					if (check >= 2032213999) {
						throw new IllegalStateException();
					}
					throw new RuntimeException();
				}

				// The last position is packed with the plane from bit 28 up, x plus its base
				// shifted right 13 into bits 14 and up, and y plus its base shifted right 13 in
				// the low bits.
				PlayerSync.packedPositions[playerIndex] = (player.pathY[0] + -794445137 * WorldMapLabelSize.sequence >> 13) + ((-140156033 * CameraOffset.baseX + player.pathX[0] >> 13 << 14) + (-1115427467 * player.plane << 28));
				// The orientation kept for the player prefers the pending orientation and falls
				// back to the current one when pending is -1.
				if (-79075039 * player.pendingOrientation != -1) {
					if (check >= 2032213999) {
						return;
					}
					PlayerSync.resetTimes[playerIndex] = player.pendingOrientation * -79075039;
				} else {
					PlayerSync.resetTimes[playerIndex] = player.orientation * 1887319247;
				}

				PlayerSync.resetValues[playerIndex] = player.targetIndex * -271055267;
				// The slot is emptied and cachedPlayersChanged is told, then a further bit says
				// whether more player info for this index follows in the stream.
				client.players[playerIndex] = null;
				client.cachedPlayersChanged(playerIndex);
				if (buffer.readBits(1, -1646577810) != 0) {
					if (check >= 2032213999) {
						throw new IllegalStateException();
					}
					GameStateUpdater.readPlayerInfo(buffer, playerIndex, 874391932);
				}
				return;
			}

			if (moveType == 1) {
				if (check >= 2032213999) {
					return;
				}
				// Three bits pick one of the eight neighbouring tiles: 0 to 2 are the row with y
				// minus 1 from left to right, 3 and 4 are left and right, and 5 to 7 are the row
				// with y plus 1.
				int direction = buffer.readBits(3, -1646577810);
				int x = player.pathX[0];
				int y = player.pathY[0];
				if (0 == direction) {
					if (check >= 2032213999) {
						throw new IllegalStateException();
					}
					--x;
					--y;
				} else if (direction == 1) {
					if (check >= 2032213999) {
						throw new IllegalStateException();
					}
					--y;
				} else if (2 == direction) {
					if (check >= 2032213999) {
						return;
					}
					++x;
					--y;
				} else if (3 == direction) {
					--x;
				} else if (direction == 4) {
					if (check >= 2032213999) {
						throw new IllegalStateException();
					}
					++x;
				} else if (5 == direction) {
					--x;
					++y;
				} else if (6 == direction) {
					if (check >= 2032213999) {
						throw new IllegalStateException();
					}
					++y;
				} else if (7 == direction) {
					if (check >= 2032213999) {
						throw new IllegalStateException();
					}
					++x;
					++y;
				}

				// The local player is teleported instead of walked when near the edge of the loaded area.
				if (playerIndex == 1199512807 * client.localPlayerIndex) {
					if (check >= 2032213999) {
						return;
					}
					// The local player is teleported, not walked, when its scene x or y is below
					// 1536 or at least 11776; a teleport also clears any pending move.
					if (-1118070755 * player.sceneX < 1536) {
						player.teleport(x, y, (byte)3);
						player.hasPendingMove = false;
						return;
					}
					if (check >= 2032213999) {
						throw new IllegalStateException();
					}
					if (player.sceneY * -1646015609 < 1536) {
						player.teleport(x, y, (byte)3);
						player.hasPendingMove = false;
						return;
					}
					if (check >= 2032213999) {
						throw new IllegalStateException();
					}
					if (-1118070755 * player.sceneX >= 11776) {
						player.teleport(x, y, (byte)3);
						player.hasPendingMove = false;
						return;
					}
					if (check >= 2032213999) {
						throw new IllegalStateException();
					}
					if (player.sceneY * -1646015609 >= 11776) {
						if (check >= 2032213999) {
							throw new IllegalStateException();
						}
						player.teleport(x, y, (byte)3);
						player.hasPendingMove = false;
						return;
					}
				}

				// Other players, and the local player inside those bounds, either store the target
				// as a pending move or move there at once with their player type.
				if (deferred) {
					if (check >= 2032213999) {
						throw new IllegalStateException();
					}
					player.hasPendingMove = true;
					player.pendingX = x * -446742873;
					player.pendingY = y * 2112366467;
				} else {
					player.hasPendingMove = false;
					player.move(x, y, PlayerSync.playerTypes[playerIndex], (short)1600);
				}
				return;
			}

			if (2 == moveType) {
				if (check >= 2032213999) {
					throw new IllegalStateException();
				}
				// Four bits pick one of the 16 tiles exactly two steps away: 0 to 4 are the row
				// with y minus 2 from x minus 2 to x plus 2, 5 to 10 are the sides of the rows
				// with y minus 1, y and y plus 1, and 11 to 15 are the row with y plus 2.
				int direction = buffer.readBits(4, -1646577810);
				int x = player.pathX[0];
				int y = player.pathY[0];
				if (direction == 0) {
					if (check >= 2032213999) {
						throw new IllegalStateException();
					}
					x -= 2;
					y -= 2;
				} else if (1 == direction) {
					--x;
					y -= 2;
				} else if (direction == 2) {
					if (check >= 2032213999) {
						throw new IllegalStateException();
					}
					y -= 2;
				} else if (3 == direction) {
					if (check >= 2032213999) {
						return;
					}
					++x;
					y -= 2;
				} else if (direction == 4) {
					if (check >= 2032213999) {
						throw new IllegalStateException();
					}
					x += 2;
					y -= 2;
				} else if (5 == direction) {
					if (check >= 2032213999) {
						throw new IllegalStateException();
					}
					x -= 2;
					--y;
				} else if (6 == direction) {
					if (check >= 2032213999) {
						throw new IllegalStateException();
					}
					x += 2;
					--y;
				} else if (7 == direction) {
					x -= 2;
				} else if (direction == 8) {
					if (check >= 2032213999) {
						throw new IllegalStateException();
					}
					x += 2;
				} else if (9 == direction) {
					if (check >= 2032213999) {
						throw new IllegalStateException();
					}
					x -= 2;
					++y;
				} else if (direction == 10) {
					if (check >= 2032213999) {
						throw new IllegalStateException();
					}
					x += 2;
					++y;
				} else if (11 == direction) {
					x -= 2;
					y += 2;
				} else if (12 == direction) {
					if (check >= 2032213999) {
						throw new IllegalStateException();
					}
					--x;
					y += 2;
				} else if (direction == 13) {
					if (check >= 2032213999) {
						throw new IllegalStateException();
					}
					y += 2;
				} else if (14 == direction) {
					if (check >= 2032213999) {
						throw new IllegalStateException();
					}
					++x;
					y += 2;
				} else if (15 == direction) {
					if (check >= 2032213999) {
						throw new IllegalStateException();
					}
					x += 2;
					y += 2;
				}

				// Same edge rule as for one step: outside 1536 to 11775 on either axis the local
				// player is teleported.
				if (1199512807 * client.localPlayerIndex == playerIndex) {
					if (check >= 2032213999) {
						throw new IllegalStateException();
					}
					if (-1118070755 * player.sceneX < 1536 || -1646015609 * player.sceneY < 1536) {
						player.teleport(x, y, (byte)3);
						player.hasPendingMove = false;
						return;
					}
					if (check >= 2032213999) {
						return;
					}
					if (-1118070755 * player.sceneX >= 11776) {
						player.teleport(x, y, (byte)3);
						player.hasPendingMove = false;
						return;
					}
					if (check >= 2032213999) {
						throw new IllegalStateException();
					}
					if (-1646015609 * player.sceneY >= 11776) {
						if (check >= 2032213999) {
							return;
						}
						player.teleport(x, y, (byte)3);
						player.hasPendingMove = false;
						return;
					}
				}

				if (deferred) {
					if (check >= 2032213999) {
						throw new IllegalStateException();
					}
					player.hasPendingMove = true;
					player.pendingX = x * -446742873;
					player.pendingY = y * 2112366467;
				} else {
					player.hasPendingMove = false;
					player.move(x, y, PlayerSync.playerTypes[playerIndex], (short)27897);
				}
				return;
			}

			// A clear bit selects a short relative jump in 12 bits; a set bit selects a 30-bit
			// jump read at the end.
			if (buffer.readBits(1, -1646577810) == 0) {
				if (check >= 2032213999) {
					return;
				}
				int data = buffer.readBits(12, -1646577810);
				// The top 2 bits are the plane change, and the next two 5-bit fields are signed x
				// and y offsets from -16 to 15: a field of 30 becomes 30 - 32 = -2.
				int planeDelta = data >> 10;
				int deltaX = data >> 5 & 0x1f;
				if (deltaX > 15) {
					deltaX -= 32;
				}

				int deltaY = data & 0x1f;
				if (deltaY > 15) {
					if (check >= 2032213999) {
						return;
					}
					deltaY -= 32;
				}

				// Offsets are applied to the first path tile, and the local player near the scene
				// edge is teleported instead of moved.
				int targetX = deltaX + player.pathX[0];
				int targetY = deltaY + player.pathY[0];
				moved: {
					inBounds: {
						if (1199512807 * client.localPlayerIndex == playerIndex) {
							if (check >= 2032213999) {
								throw new IllegalStateException();
							}
							if (player.sceneX * -1118070755 >= 1536) {
								if (check >= 2032213999) {
									throw new IllegalStateException();
								}
								if (-1646015609 * player.sceneY >= 1536 && player.sceneX * -1118070755 < 11776) {
									if (-1646015609 * player.sceneY < 11776) {
										break inBounds;
									}
									if (check >= 2032213999) {
										throw new IllegalStateException();
									}
								}
							}
							player.teleport(targetX, targetY, (byte)3);
							player.hasPendingMove = false;
							break moved;
						}
					}

					if (deferred) {
						player.hasPendingMove = true;
						player.pendingX = -446742873 * targetX;
						player.pendingY = 2112366467 * targetY;
					} else {
						player.hasPendingMove = false;
						player.move(targetX, targetY, PlayerSync.playerTypes[playerIndex], (short)6344);
					}
				}

				// The plane wraps within 0 to 3: plane 3 with a change of 2 gives 1.
				player.plane = (byte) (player.plane * -1115427467 + planeDelta & 3) * -459162915;
				if (client.localPlayerIndex * 1199512807 == playerIndex) {
					// After every plane change from this update, the local player's plane is
					// copied to SceneState.counter.
					SceneState.counter = player.plane * 875810685;
				}
				return;
			}

			// The top 2 bits of the 30 are the plane change; the two 14-bit fields are added to
			// the player's absolute coordinates with the result wrapped to 0 to 16383 before the
			// base is taken off again.
			int data = buffer.readBits(30, -1646577810);
			int planeDelta = data >> 28;
			int deltaX = data >> 14 & 0x3fff;
			int deltaY = data & 0x3fff;
			// For example, with base 0, path x 16380 and a field of 10, the sum wraps to 6, so x
			// becomes 6.
			int targetX = (deltaX + (player.pathX[0] + CameraOffset.baseX * -140156033) & 0x3fff) - CameraOffset.baseX * -140156033;
			int targetY = (deltaY + (player.pathY[0] + WorldMapLabelSize.sequence * -794445137) & 0x3fff) - -794445137 * WorldMapLabelSize.sequence;
			moved: {
				inBounds: {
					if (1199512807 * client.localPlayerIndex == playerIndex) {
						if (check >= 2032213999) {
							throw new IllegalStateException();
						}
						if (-1118070755 * player.sceneX >= 1536) {
							if (check >= 2032213999) {
								throw new IllegalStateException();
							}
							if (player.sceneY * -1646015609 >= 1536) {
								if (check >= 2032213999) {
									throw new IllegalStateException();
								}
								if (player.sceneX * -1118070755 < 11776) {
									if (check >= 2032213999) {
										throw new IllegalStateException();
									}
									if (player.sceneY * -1646015609 < 11776) {
										break inBounds;
									}
									if (check >= 2032213999) {
										return;
									}
								}
							}
						}
						player.teleport(targetX, targetY, (byte)3);
						player.hasPendingMove = false;
						break moved;
					}
				}

				if (deferred) {
					if (check >= 2032213999) {
						throw new IllegalStateException();
					}
					player.hasPendingMove = true;
					player.pendingX = targetX * -446742873;
					player.pendingY = targetY * 2112366467;
				} else {
					player.hasPendingMove = false;
					player.move(targetX, targetY, PlayerSync.playerTypes[playerIndex], (short)30719);
				}
			}

			// Same wrap and local-player copy as for the short jump.
			player.plane = -459162915 * (byte) (-1115427467 * player.plane + planeDelta & 3);
			if (playerIndex == client.localPlayerIndex * 1199512807) {
				SceneState.counter = player.plane * 875810685;
			}

		} catch (RuntimeException exception) {
			throw ErrorReporter.wrapException(exception, "u.q(" + ')');
		}
	}

	/**
	 * Builds the same fixed pool as createExecutor but without rewrapping runtime errors; it also
	 * reads queueCapacity and threadFactory, so those must already be set.
	 */
	final ThreadPoolExecutor newExecutor(int threads) {
		return new ThreadPoolExecutor(threads, threads, 0L, TimeUnit.MILLISECONDS, new ArrayBlockingQueue(this.queueCapacity * -2053769865), this.threadFactory);
	}

	/**
	 * Handles a fixed set of script opcodes on the shared int and string stacks and returns 1 once
	 * handled; any other opcode returns 2 and touches neither stack.
	 */
	static int runOpcode(int opcode, Script script, boolean flag, int check) {
		try {
			if (6700 != opcode) {
				if (check != -455048359) {
					throw new IllegalStateException();
				}
				if (6702 != opcode) {
					if (check != -455048359) {
						throw new IllegalStateException();
					}
					if (6704 != opcode) {
						if (check != -455048359) {
							throw new IllegalStateException();
						}
						if (opcode != 6706) {
							if (check != -455048359) {
								throw new IllegalStateException();
							}
							if (opcode != 6708) {
								if (6701 != opcode) {
									if (check != -455048359) {
										throw new IllegalStateException();
									}
									if (6703 != opcode) {
										if (check != -455048359) {
											throw new IllegalStateException();
										}
										if (opcode != 6705) {
											if (check != -455048359) {
												throw new IllegalStateException();
											}
											if (6707 != opcode) {
												if (6709 != opcode) {
													if (6750 == opcode) {
														if (check != -455048359) {
															throw new IllegalStateException();
														}
														// Opcode 6750 pushes an empty string: the size is
														// stepped first and the new top slot, size minus
														// one, is written, then the change is reported.
														ScriptStack.stringStack[(ScriptStack.stringStackSize -= 1304277979) * 183300013 - 1] = "";
														client.onInterpreter_stringStackChanged(ScriptStack.stringStackSize * 183300013 - 1);
														return 1;
													}
													if (6751 != opcode && 6752 != opcode) {
														if (check != -455048359) {
															throw new IllegalStateException();
														}
														if (opcode != 6753) {
															if (opcode == 6754) {
																if (check != -455048359) {
																	throw new IllegalStateException();
																}
																// Opcode 6754 pops one int as a definition id and
																// pushes that definition's name, or an empty string
																// when loadDefinition returns null.
																ObjectDefinition definition = SortComparator.loadDefinition(ScriptStack.intStack[(StateToken.counter -= -587731325) * 273043499], 273043499);
																String[] stringStack = ScriptStack.stringStack;
																int stackIndex = (ScriptStack.stringStackSize -= 1304277979) * 183300013 - 1;
																String name;
																if (definition != null) {
																	if (check != -455048359) {
																		throw new IllegalStateException();
																	}
																	name = definition.name;
																} else {
																	name = "";
																}
																stringStack[stackIndex] = name;
																client.onInterpreter_stringStackChanged(ScriptStack.stringStackSize * 183300013 - 1);
																return 1;
															}
															return 2;
														}
														if (check != -455048359) {
															throw new IllegalStateException();
														}
													}
													// Opcodes 6751, 6752 and 6753 each push -1 onto the
													// int stack.
													ScriptStack.intStack[(StateToken.counter -= 587731325) * 273043499 - 1] = -1;
													return 1;
												}
												if (check != -455048359) {
													throw new IllegalStateException();
												}
											}
										}
									}
								}
								// Opcodes 6701, 6703, 6705, 6707 and 6709 move the int counter by
								// the same step 6754 uses to pop its argument, so one int is
								// dropped and nothing is pushed.
								StateToken.counter -= -587731325;
								return 1;
							}
							if (check != -455048359) {
								throw new IllegalStateException();
							}
						}
					}
				}
			}
			// Opcodes 6700, 6702, 6704, 6706 and 6708 move the int counter by twice that pop step
			// and the string size opposite to the step 6750 uses to push, dropping two ints and
			// one string.
			StateToken.counter -= -1175462650;
			ScriptStack.stringStackSize -= -1304277979;
			return 1;
		} catch (RuntimeException exception) {
			throw ErrorReporter.wrapException(exception, "u.ai(" + ')');
		}
	}
}
