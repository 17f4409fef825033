/*
 * Orders FriendEntry objects so that entries whose score matches the client's current world sort
 * together on one side of all others. The descending flag picks the side, and entries on the same
 * side fall through to compareGuarded. The class also holds a static routine that sizes the menu
 * box to its widest line and clamps it inside fixed bounds around the cursor.
 */
package unnamed;

import net.runelite.rs.api.RSUserComparator8;

public class OrderComparator extends ChainComparator implements RSUserComparator8 {
    /**
     * When true, current-world entries compare as smaller, so they sort first. When false, they
     * sort last.
     */
    final boolean descending;

    public OrderComparator(boolean descending) {
        this.descending = descending;
    }

    @Override
    public int compare(Object left, Object right) {
        try {
            return this.compareNodes((FriendEntry) left, (FriendEntry) right, 1682683031);
        } catch (RuntimeException exception) {
            throw ErrorWrapper.wrap(exception, "dm.compare(" + ')');
        }
    }

    // Entries on the current world are ordered apart from the others; the flag picks which side.
    int compareByWorld(FriendEntry left, FriendEntry right) {
        if (821675641 * left.score == client.currentWorld * -1074570965) {
            if (client.currentWorld * -1074570965 != right.score * 821675641) {
                return this.descending ? -1 : 1;
            }
        } else if (-1074570965 * client.currentWorld == right.score * 821675641) {
            return this.descending ? 1 : -1;
        }
        return compareGuarded(left, right, -366397908);
    }

    /**
     * Any ignore value other than 6 makes the loop throw or return early whenever at least one
     * option exists.
     */
    static void positionTooltip(int cursorX, int cursorY, byte ignore) {
        try {
            // The menu title's width is the starting minimum, so the box is never narrower than
            // the title.
            int width = SceneItem.font.stringWidth(Strings.menuTitle);

            for(int line = 0; line < 522171969 * client.menuOptionsCount; ++line) {
                if (ignore != 6) {
                    throw new IllegalStateException();
                }

                ClippedFont font = SceneItem.font;
                String lineText;
                if (line < 0) {
                    if (ignore != 6) {
                        throw new IllegalStateException();
                    }
                    lineText = "";
                } else if (client.menuTargets[line].length() > 0) {
                    if (ignore != 6) {
                        return;
                    }
                    // A line with a target is measured as option, separator and target together,
                    // while a line without one is measured as the bare option.
                    lineText = client.menuOptions[line] + Strings.menuSeparator + client.menuTargets[line];
                } else {
                    lineText = client.menuOptions[line];
                }

                int lineWidth = font.stringWidth(lineText);
                if (lineWidth > width) {
                    if (ignore != 6) {
                        throw new IllegalStateException();
                    }
                    width = lineWidth;
                }
            }

            // Adds 8 units of horizontal padding to the widest text.
            width += 8;
            int height = client.menuOptionsCount * -757355057 + 22;

            // Centres the box on cursorX. For example, width 100 at cursorX 30 gives x = -20,
            // which the check below raises to 0.
            int x = cursorX - width / 2;
            if (width + x > Script.loadedCount * 1079051883) {
                x = 1079051883 * Script.loadedCount - width;
            }

            // This runs after the right-edge clamp, so a box wider than the bound is pinned at 0
            // rather than left negative.
            if (x < 0) {
                if (ignore != 6) {
                    throw new IllegalStateException();
                }
                x = 0;
            }

            int y = cursorY;
            if (height + y > ClientConstants.activeMode * 765680333) {
                y = 765680333 * ClientConstants.activeMode - height;
            }

            // Same order as for x: the bottom clamp runs first and this top clamp wins for an
            // oversized menu.
            if (y < 0) {
                y = 0;
            }

            TimeScale.menuX = 1589477095 * x;
            CameraState.menuY = y * -1785148501;
            CharSet.menuWidth = -2047925019 * width;
            // The height is recomputed here from the option count rather than copied from the
            // local height value.
            Player.menuHeight = 642419874 + client.menuOptionsCount * -675738147;
        } catch (RuntimeException exception) {
            throw ErrorWrapper.wrap(exception, "dm.if(" + ')');
        }
    }

    /**
     * Same ordering as compareByWorld and differs only in the constant passed to compareGuarded.
     */
    int compareByWorldVariant(FriendEntry left, FriendEntry right) {
        if (821675641 * left.score == client.currentWorld * -1074570965) {
            if (client.currentWorld * -1074570965 != right.score * 821675641) {
                return this.descending ? -1 : 1;
            }
        } else if (-1074570965 * client.currentWorld == right.score * 821675641) {
            return this.descending ? 1 : -1;
        }
        return compareGuarded(left, right, -344712081);
    }

    /**
     * Same ordering again, differing only in the constant handed to compareGuarded.
     */
    int compareWorldFirst(FriendEntry left, FriendEntry right) {
        if (821675641 * left.score == client.currentWorld * -1074570965) {
            if (client.currentWorld * -1074570965 != right.score * 821675641) {
                return this.descending ? -1 : 1;
            }
        } else if (-1074570965 * client.currentWorld == right.score * 821675641) {
            return this.descending ? 1 : -1;
        }
        return compareGuarded(left, right, -1019076546);
    }

    /**
     * If left alone is on the current world, the result is -1 when descending and 1 otherwise; if
     * right alone is, the signs swap. If both or neither are, compareGuarded decides. On the first
     * two paths, any ignore value at or below 1437024821 throws IllegalStateException, which the
     * catch wraps.
     */
    int compareNodes(FriendEntry left, FriendEntry right, int ignore) {
        try {
            if (821675641 * left.score == client.currentWorld * -1074570965) {
                if (ignore <= 1437024821) {
                    throw new IllegalStateException();
                }
                if (client.currentWorld * -1074570965 != right.score * 821675641) {
                    if (ignore <= 1437024821) {
                        throw new IllegalStateException();
                    }
                    int result;
                    if (this.descending) {
                        if (ignore <= 1437024821) {
                            throw new IllegalStateException();
                        }
                        result = -1;
                    } else {
                        result = 1;
                    }
                    return result;
                }
            } else if (-1074570965 * client.currentWorld == right.score * 821675641) {
                if (ignore <= 1437024821) {
                    throw new IllegalStateException();
                }
                return this.descending ? 1 : -1;
            }
            return compareGuarded(left, right, 1110990243);
        } catch (RuntimeException exception) {
            throw ErrorWrapper.wrap(exception, "dm.c(" + ')');
        }
    }

    /**
     * Same result as compare but without the exception wrapping.
     */
    public int compareItems(Object left, Object right) {
        return this.compareNodes((FriendEntry)left, (FriendEntry)right, 1516564577);
    }

    /**
     * Identical to compareItems and passes another ignore value that still clears the guards.
     */
    public int compareObjects(Object left, Object right) {
        return this.compareNodes((FriendEntry)left, (FriendEntry)right, 1880289062);
    }

    public static final int MASK = 127;
    static final int LAYOUT_MARGIN = 38;

    public static final int SPACING = 13;
}
