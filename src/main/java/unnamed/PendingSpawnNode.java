/*
 * Holds one queued change to a scene object. The field named flags is the start countdown and
 * timer is the end countdown. delay, width and id hold the new object's id, orientation and type,
 * while height, level and rotation hold what to restore. category, count, y and x are the
 * coordinates that place passes to SceneObjectPlacer. processAll ticks every node in
 * client.pendingSpawns and drives place. The static runScriptOp is a separate interpreter that
 * reads arguments from ScriptStack's shared int and string stacks and writes layout, visibility,
 * selection and text fields on a component.
 */
package unnamed;

import net.runelite.rs.api.RSPendingSpawn;

public final class PendingSpawnNode extends BaseMusic implements RSPendingSpawn {

    int x;
    int flags;
    int y;
    int width;
    int height;
    int level;
    int rotation;
    int delay;
    public static final int SPAWN_TYPE = 19136782;
    int id;
    int count;
    int timer;
    int category;

    /**
     * A countdown stored as 0 reads back as 0, so a node whose flags field is never set again is
     * placed on its first processAll pass.
     */
    PendingSpawnNode() {
        this.flags = 0;
        this.timer = -1517739291;
    }

    /**
     * Once a cycle over client.pendingSpawns (GameCanvas.updateSpawnEntry): a spawn whose end timer
     * runs out puts back what was there before (MenuEntry.computeHitData noted its id, type and
     * rotation) and leaves the queue; otherwise one whose start delay runs out is placed (id -1 only
     * removes) and then stays (delay -1) until its timer ends, if it has one.
     */
    static void processAll() {
        for (PendingSpawnNode node = (PendingSpawnNode) client.pendingSpawns.first(); node != null; node = (PendingSpawnNode) client.pendingSpawns.next()) {
            int timer = 832910611 * node.timer;
            // Each counter is decremented only while positive and tested after the decrement, so a
            // timer of 1 becomes 0 and triggers restoration in this same pass. A counter already
            // at 0 stays 0, so the matching branch is tried again on every later pass.
            if (timer > 0) {
                node.timer = --timer * 1517739291;
            }
            int delay = 1981751259 * node.flags;
            if (delay > 0) {
                node.flags = --delay * 1277150291;
            }
            // Restoring wins over placing in the same pass. If place returns false because models
            // are not ready, the node stays queued with timer still 0 and is retried next pass.
            if (timer == 0) {
                if (node.place(332033545 * node.height, 1740672261 * node.level, 1499374413 * node.rotation)) {
                    node.remove();
                }
            } else if (delay == 0 && node.place(1955707387 * node.delay, -1729906445 * node.width, -1250065699 * node.id)) {
                node.flags = -1277150291;
            }
        }
    }

    /** Places objectId (-1: only removes what is there) on the node's tile and layer once its models are loaded. */
    boolean place(int objectId, int orientation, int type) {
        // Only a non-negative id checks readiness, and the check is made for the given type.
        // Returning false leaves the node queued, so processAll retries it later.
        if (objectId >= 0 && !GcStatsWidget.loadStats(objectId, 0).isModelReady(type, (byte) 0)) {
            return false;
        }
        // The four stored coordinates go first, then the object id, orientation and type, with a
        // fixed final 0.
        SceneObjectPlacer.placeSceneObject(-1077280707 * this.category, -1648453221 * this.count, -1684914079 * this.y, 841494057 * this.x, objectId, orientation, type, 0);
        return true;
    }

    /**
     * Runs component script opcodes 1000, 1001, 1003, 1005, 1006 and 1100 (the text). An opcode of 2000 or more
     * first pops a component id from the script stack and acts on that component as the opcode
     * minus 1000. For example, 2003 pops the id and then behaves as 1003. Below 2000, useActive
     * picks the active or the alternate component. Returns 1 when handled and 2 otherwise; the
     * popped id stays consumed even then. guard must exceed -1094764000, or a taken branch throws.
     */
    static int runScriptOp(int opcode, Script script, boolean useActive, int guard) {
        try {
            ScriptState2 target;
            int componentId = -1;
            // The popped id is kept so that later code can act on its interface: componentId >> 16
            // indexes Archive.widgets on the relayout path.
            if (opcode >= 2000) {
                opcode -= 1000;
                // The counter is lowered first and then used as the index, so this reads the
                // topmost int on the stack.
                componentId = ScriptStack.intStack[(StateToken.counter -= -587731325) * 273043499];
                target = SettingEntry.getCachedEntry(componentId, -958236738);
            } else {
                if (useActive) {
                    if (guard <= -1094764000) {
                        throw new IllegalStateException();
                    }
                    target = ComponentDefs.current;
                } else {
                    target = ComponentDefsClient.current;
                }
            }
            ScriptState2 component = target;
            if (opcode == 1000) {
                if (guard <= -1094764000) {
                    throw new IllegalStateException();
                }
                // Four values are taken at once and read from the new counter upward. So the value
                // pushed first lands in rawX, then rawY and the two alignments. For example,
                // pushes of 10, 20, 0, 1 give rawX 10 and yAlignment 1.
                StateToken.counter -= 1944041996;
                component.rawX = 2043562151 * ScriptStack.intStack[StateToken.counter * 273043499];
                component.rawY = -1618883865 * ScriptStack.intStack[1 + StateToken.counter * 273043499];
                component.xAlignment = 349597141 * ScriptStack.intStack[2 + StateToken.counter * 273043499];
                component.yAlignment = 1350784231 * ScriptStack.intStack[StateToken.counter * 273043499 + 3];
                // The redraw is invalidated and the client refreshes the widget. A relayout of
                // children happens only when the component came from a popped id and its type is
                // 0.
                WidgetRedraw.invalidate(component, -720762696);
                ScriptOps.gameClient.refreshWidget(component, (byte) 28);
                if (-1 != componentId) {
                    if (guard <= -1094764000) {
                        throw new IllegalStateException();
                    }
                    if (0 == -1118126063 * component.type) {
                        if (guard <= -1094764000) {
                            throw new IllegalStateException();
                        }
                        // For example, componentId 0x00A50003 selects widgets[0xA5], and that
                        // interface's tree is reprocessed for this component.
                        BufferedSocketStream.processWidgetTree(Archive.widgets[componentId >> 16], component, false, -869959822);
                    }
                }
                return 1;
            }
            if (1001 == opcode) {
                if (guard <= -1094764000) {
                    throw new IllegalStateException();
                }
                // Same four-slot read as opcode 1000, in the same push order, but for width,
                // height and their alignments.
                StateToken.counter -= 1944041996;
                component.rawWidth = -951837995 * ScriptStack.intStack[273043499 * StateToken.counter];
                component.rawHeight = -374891735 * ScriptStack.intStack[1 + 273043499 * StateToken.counter];
                component.widthAlignment = -136414715 * ScriptStack.intStack[StateToken.counter * 273043499 + 2];
                component.heightAlignment = 734057131 * ScriptStack.intStack[3 + 273043499 * StateToken.counter];
                WidgetRedraw.invalidate(component, -720762696);
                ScriptOps.gameClient.refreshWidget(component, (byte) 77);
                if (componentId != -1) {
                    if (guard <= -1094764000) {
                        throw new IllegalStateException();
                    }
                    if (component.type * -1118126063 == 0) {
                        if (guard <= -1094764000) {
                            throw new IllegalStateException();
                        }
                        BufferedSocketStream.processWidgetTree(Archive.widgets[componentId >> 16], component, false, -3974294);
                    }
                }
                return 1;
            }
            if (1003 == opcode) {
                if (guard <= -1094764000) {
                    throw new IllegalStateException();
                }
                boolean popped;
                // Only exactly 1 counts as true; 0, 2 or -1 all give false.
                if (ScriptStack.intStack[(StateToken.counter -= -587731325) * 273043499] == 1) {
                    if (guard <= -1094764000) {
                        throw new IllegalStateException();
                    }
                    popped = true;
                } else {
                    popped = false;
                }
                boolean hidden = popped;
                // The redraw is invalidated only when the hidden flag actually changes. Opcodes
                // 1005 and 1006 below set their flags without any invalidation.
                if (component.hidden != hidden) {
                    if (guard <= -1094764000) {
                        throw new IllegalStateException();
                    }
                    component.hidden = hidden;
                    WidgetRedraw.invalidate(component, -720762696);
                }
                return 1;
            }
            if (opcode == 1005) {
                if (guard <= -1094764000) {
                    throw new IllegalStateException();
                }
                ScriptState2 selectedComponent = component;
                boolean selected;
                if (ScriptStack.intStack[(StateToken.counter -= -587731325) * 273043499] == 1) {
                    if (guard <= -1094764000) {
                        throw new IllegalStateException();
                    }
                    selected = true;
                } else {
                    selected = false;
                }
                selectedComponent.selected = selected;
                return 1;
            }
            if (1006 == opcode) {
                if (guard <= -1094764000) {
                    throw new IllegalStateException();
                }
                component.visible = ScriptStack.intStack[(StateToken.counter -= -587731325) * 273043499] == 1;
                return 1;
            }
            if (opcode == 1100) {
                // Pops from the separate string stack; the int stack is untouched for opcodes
                // below 2000.
                FileUtils.setText(component, ScriptStack.stringStack[(ScriptStack.stringStackSize -= -1304277979) * 183300013]);
                return 1;
            }
            // Below 2000 an unhandled opcode leaves both stacks as they were, so the caller can
            // try another handler.
            return 2;
        } catch (RuntimeException e1) {
            throw TimeSmoother.wrapException(e1, "cg.j(" + ')');
        }
    }
}
