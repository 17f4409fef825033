package unnamed;

/**
 * The open interface's part of a game cycle (client.gameCycle): typed keys go to the key
 * listeners, a left press on a draggable component (a drag depth in its flags, UserComparator10
 * .resolveChain) starts its drag (DragState.initiateDrag) and the drag follows the mouse, a press
 * on an inventory item starts an item drag (let go on another slot: the slot move packet), the
 * timers run, models animate (DiskArchive.updateWidgetTree), then the queued script events run
 * (client.scriptEvents).
 */
public class InterfaceEvents {
	/** The topmost draggable component under the pointer in the last frame, and its place (client.addWidgetMenus). */
	static ScriptState2 draggable;
	static int draggableX;
	static int draggableY;

	InterfaceEvents() throws Throwable {
		throw new Error();
	}

	static void cycle() {
		int root = -1662823287 * client.rootInterfaceId;
		ScriptState2[] widgets = root == -1 ? null : Archive.widgets[root];
		while (KeyQueue.next((byte) 0)) {
			for (int i = 0; widgets != null && i < widgets.length; ++i) {
				ScriptEvent event = queue(widgets[i], ScriptState2.KEY);
				event.keyCode = 208157847 * KeyState.keyCode;
				event.keyChar = KeyState.keyChar;
			}
		}
		if (widgets != null) {
			drag();
			for (ScriptState2 widget : widgets) {
				queue(widget, ScriptState2.TIMER);
			}
			DiskArchive.updateWidgetTree(widgets, -1, 1365503093);
		}
		for (ScriptEvent event; (event = (ScriptEvent) client.scriptEvents.first()) != null;) {
			event.remove();
			ScriptStateBlock.runScriptEvent(event, 0, 0, 0);
		}
	}

	/** The event of the widget's listener in slot, queued when it has one. */
	static ScriptEvent queue(ScriptState2 widget, int slot) {
		ScriptEvent event = new ScriptEvent();
		event.source = widget;
		event.args = widget == null || widget.listeners == null ? null : widget.listeners[slot];
		if (event.args != null) {
			client.scriptEvents.addLast(event);
		}
		return event;
	}

	/**
	 * The drag steps of this cycle. A left press takes the top menu entry as the pending action; a
	 * drag moves from its fifth cycle (DragTracker) once the pointer is more than 5 px from the press,
	 * its drag listener running each cycle; at the release the drop listener runs with the drop target
	 * under the pointer (DragState.canDropOn), or, when it never moved, the pending action runs as a
	 * click.
	 */
	static void drag() {
		int mouseX = 1882994615 * PointerState.mouseX;
		int mouseY = 673527067 * PointerState.mouseY;
		boolean held = 1455272801 * MouseHandler.currentButton == 1;
		ScriptState2 dragged = client.clickedWidget;
		if (dragged == null && SharedState.dragItemWidget == null) {
			if (1415111361 * PointerState.x != 1 || MenuState.open) {
				return;
			}
			int x = -1792808507 * PointerState.pointerY;
			int y = 1987452137 * PointerState.pointerX;
			ScriptState2 slots = DragState.storedWidget;
			int slot = -233015653 * client.hoveredItemSlot;
			if (draggable != null) {
				DragState.initiateDrag(draggable, x - draggableX, y - draggableY, 0);
				client.isDraggingWidget = client.clickedWidget != null;
			} else if (slots != null && slot < slots.itemIds.length && slots.itemIds[slot] > 0) {
				SharedState.dragItemWidget = slots;
				client.dragItemSlot = -1141115981 * slot;
				client.dragItemStartX = -229469965 * x;
				client.dragItemStartY = 89628307 * y;
				client.dragItemCycles = 0;
				// The press is the item's click only if the item is let go where it was (releaseItem).
				WorldMapLabelSize.copyHitData(522171969 * client.menuOptionsCount - 1, 0);
				PointerState.x = 0;
			}
			if (client.isDraggingWidget) {
				PointerState.x = 0;
			}
			return;
		}
		if (dragged == null) {
			client.dragItemCycles += -492091809;
			if (!held) {
				releaseItem(mouseX, mouseY);
			}
			SharedState.dragItemWidget = held ? SharedState.dragItemWidget : null;
			return;
		}
		int pressX = -1792808507 * PointerState.pointerY;
		int pressY = 1987452137 * PointerState.pointerX;
		// As an item's drag is drawn (RestRequestService.renderWidgets): moved from its fifth cycle on,
		// once more than 5 px from the press.
		client.draggingWidgetMoved |= ++DragTracker.dragThreshold >= 5 && (Math.abs(mouseX - pressX) > 5 || Math.abs(mouseY - pressY) > 5);
		if (held) {
			if (client.draggingWidgetMoved) {
				place(queue(dragged, ScriptState2.DRAG));
			}
			return;
		}
		if (client.draggingWidgetMoved) {
			ScriptEvent event = place(queue(dragged, ScriptState2.DRAG_COMPLETE));
			for (ScriptState2 widget = WidgetFocus.hoveredWidget; widget != null && event.target == -1;
					widget = 838621367 * widget.parentId == -1 ? null : SettingEntry.getCachedEntry(838621367 * widget.parentId, 0)) {
				if (DragState.canDropOn(-1038587213 * widget.id, (byte) 0)) {
					event.target = -1038587213 * widget.id;
				}
			}
		} else if (MenuState.pendingMenuAction != null) {
			CollisionMap.clearSelectedTarget(pressX, pressY, 0);
		}
		MenuState.pendingMenuAction = null;
		client.clickedWidget = null;
		client.isDraggingWidget = client.draggingWidgetMoved = false;
	}

	/**
	 * The dragged item let go: moved more than 5 px onto another slot of its inventory (the slot under
	 * the pointer in the last frame, HttpVerb.addMenuEntries) it is the slot move packet (PACKET_92: int
	 * widget, short from slot, short to slot; the server answers with the slots), not moved the press
	 * runs as a click.
	 */
	static void releaseItem(int mouseX, int mouseY) {
		ScriptState2 slots = SharedState.dragItemWidget;
		int from = 543552379 * client.dragItemSlot;
		int to = -233015653 * client.hoveredItemSlot;
		int pressX = 1208682555 * client.dragItemStartX;
		int pressY = -1970131045 * client.dragItemStartY;
		if (Math.abs(mouseX - pressX) > 5 || Math.abs(mouseY - pressY) > 5) {
			if (DragState.storedWidget == slots && to != from) {
				Packet2 packet = PacketFactory.createPacket(ClientPacket.PACKET_92, client.packetWriter.isaacCipher, 870680813);
				packet.buffer.writeInt(-1038587213 * slots.id, 0);
				packet.buffer.writeShort(from, 0);
				packet.buffer.writeShort(to, 0);
				client.packetWriter.enqueue(packet, (byte) 0);
			}
		} else if (MenuState.pendingMenuAction != null) {
			CollisionMap.clearSelectedTarget(pressX, pressY, 0);
		}
		MenuState.pendingMenuAction = null;
	}

	/** Sets the event's x and y to where the dragged component was last drawn, relative to its drag bounds (RestRequestService.renderWidgets). */
	static ScriptEvent place(ScriptEvent event) {
		event.mouseX = 410358401 * client.draggedX;
		event.mouseY = 1239206629 * client.draggedY;
		return event;
	}
}
