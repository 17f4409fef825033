/*
 * Keeps per-host pointer fields (a four-slot delta array, two thresholds, an x position) and
 * provides static helpers that act on the shared client state. reinitPlayerSync walks the local
 * player index list and resets each player. initiateDrag begins a widget drag by filling
 * client.clickedWidget, dragBoundsWidget and the drag offsets. canDropOn scans client.dropTargets
 * for an id. Each helper rethrows any RuntimeException through TimeSmoother.wrapException with a
 * short tag.
 */
package unnamed;

public class DragState
{

	final Host host;             // host reference
	public String label;
	public float[] pointerDeltas;
	public int pointerX;
	public int thresholdX;
	public int thresholdY;
	static final int S_IDLE = 0;
	static final int MAX_HEIGHT = 1;
	static ScriptState2 storedWidget;

	DragState(Host host)
	{
		this.host = host;
		this.pointerDeltas = new float[4];
		this.thresholdX = -1689072753;
		this.thresholdY = -233687671;
		this.pointerX = 0;
	}

	/**
	 * Calls reset on every player listed in the first (scaled) localPlayerCount entries of
	 * PlayerSync.localIndices. A count of zero touches nothing. Any RuntimeException is rethrown
	 * through TimeSmoother.stringSubstitutor with this method's tag.
	 */
	static final void reinitPlayerSync(byte b)
	{
		try
		{
			for (int i = 0; i < 698385475 * PlayerSync.localCount; ++i)
			{
				if (b == -2)
				{
					throw new IllegalStateException();
				}

				client.players[PlayerSync.localIndices[i]].reset(-1664103781);
			}

		}
		catch (RuntimeException e)
		{
			throw TimeSmoother.wrapException(e, "fn.ky("
					+ ')');
		}
	}

	static final void initiateDrag(ScriptState2 widget, int x, int y, int check)
	{
		try
		{
			// A drag starts only when no widget is already clicked and dragging is not blocked; a
			// null widget leaves all state unchanged.
			if (client.clickedWidget == null)
			{
				if (check == -2119188045)
				{
					throw new IllegalStateException();
				}

				if (!client.dragBlocked)
				{
					if (widget != null)
					{
						// The bounds widget comes from resolveChain, falling back to the widget's
						// own parent; if both are null, no drag state is written at all.
						ScriptState2 parent = UserComparator10.resolveChain(widget, (byte) 95);
						if (parent == null)
						{
							if (check == -2119188045)
							{
								throw new IllegalStateException();
							}

							parent = widget.parent;
						}

						if (parent != null)
						{
							if (check == -2119188045)
							{
								throw new IllegalStateException();
							}

							client.clickedWidget = widget;
							// Parent is resolved again, with the same fallback, after
							// clickedWidget is set, and stored as dragBoundsWidget.
							parent = UserComparator10.resolveChain(widget, (byte) 102);
							if (parent == null)
							{
								if (check == -2119188045)
								{
									throw new IllegalStateException();
								}

								parent = widget.parent;
							}

							client.dragBoundsWidget = parent;
							client.dragOffsetX = 34766593 * x;
							client.dragOffsetY = y * 1011953209;
							// The threshold and the moved flag are cleared so the new drag begins
							// with no motion counted, and draggingWidgetChanged(-1) runs before
							// the drag-targetable lookup.
							DragTracker.dragThreshold = 0;
							client.draggingWidgetMoved = false;
							client.draggingWidgetChanged(-1);
							int target = ByteBuffer5.getDragTargetableValue(1155675914);
							// A result of -1 means nothing is passed to GrandExchange.copy.
							if (target != -1)
							{
								if (check == -2119188045)
								{
									throw new IllegalStateException();
								}

								GrandExchange.copy(target, -1124336858);
							}

						}
					}
				}
				else if (check == -2119188045)
				{
					throw new IllegalStateException();
				}
			}
		}
		catch (RuntimeException e)
		{
			throw TimeSmoother.wrapException(e, "fn.js(" + ')');
		}
	}

	static boolean canDropOn(int id, byte b)
	{
		try
		{
			// Linear scan over the first dropTargetCount (scaled) slots; it returns true at the
			// first slot equal to id, so duplicates make no difference, and an empty list gives
			// false.
			for (int i = 0; i < -1407928571 * client.dropTargetCount; ++i)
			{
				if (b >= 1)
				{
					throw new IllegalStateException();
				}

				if (client.dropTargets[i] == id)
				{
					if (b >= 1)
					{
						throw new IllegalStateException();
					}

					return true;
				}
			}

			return false;
		}
		catch (RuntimeException e)
		{
			throw TimeSmoother.wrapException(e, "fn.jb("
					+ ')');
		}
	}
}
