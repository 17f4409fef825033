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

    PendingSpawnNode() {
        this.flags = 0;
        this.timer = -1517739291;
    }

    /**
     * Runs component script opcodes 1000, 1001, 1003, 1005 and 1006. An opcode of 2000 or more
     * first pops a component id from the script stack and acts on that component as the opcode
     * minus 1000. For example, 2003 pops the id and then behaves as 1003. Below 2000, useActive
     * picks the active or the alternate component. Returns 1 when handled and 2 otherwise; the
     * popped id stays consumed even then. guard must exceed -1094764000, or a taken branch throws.
     */
    static int runScriptOp(int opcode, Script script, boolean useActive, int guard) {
        try {
            ScriptState2 target;
            int componentId = -1;
            if (opcode >= 2000) {
                opcode -= 1000;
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
                // Moves the stack pointer down past four entries and reads them upward from there:
                // x, y, width, height.
                StateToken.counter -= 1944041996;
                component.rawX = 2043562151 * ScriptStack.intStack[StateToken.counter * 273043499];
                component.rawY = -1618883865 * ScriptStack.intStack[1 + StateToken.counter * 273043499];
                component.xAlignment = 349597141 * ScriptStack.intStack[2 + StateToken.counter * 273043499];
                component.yAlignment = 1350784231 * ScriptStack.intStack[StateToken.counter * 273043499 + 3];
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
                        // The upper 16 bits of the id select the archive. For example, 0x00050003
                        // uses archive 5. This happens only for components addressed by id whose
                        // group is 0.
                        BufferedSocketStream.processWidgetTree(Archive.widgets[componentId >> 16], component, false, -869959822);
                    }
                }
                return 1;
            }
            if (1001 == opcode) {
                if (guard <= -1094764000) {
                    throw new IllegalStateException();
                }
                // Pops four entries in the same way: offsetX, offsetY, relativeWidth,
                // relativeHeight.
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
                // Only 1 means hidden; any other value shows the component. A change is recorded
                // only when the state actually flips.
                if (ScriptStack.intStack[(StateToken.counter -= -587731325) * 273043499] == 1) {
                    if (guard <= -1094764000) {
                        throw new IllegalStateException();
                    }
                    popped = true;
                } else {
                    popped = false;
                }
                boolean hidden = popped;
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
                // Unlike the layout opcodes, this neither marks a change nor refreshes the widget.
                selectedComponent.selected = selected;
                return 1;
            }
            if (1006 == opcode) {
                if (guard <= -1094764000) {
                    throw new IllegalStateException();
                }
                // Only 1 makes the component visible. No change is marked.
                component.visible = ScriptStack.intStack[(StateToken.counter -= -587731325) * 273043499] == 1;
                return 1;
            }
            return 2;
        } catch (RuntimeException e1) {
            throw TimeSmoother.wrapException(e1, "cg.j(" + ')');
        }
    }
}
