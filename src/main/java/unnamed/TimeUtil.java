/*
 * Provides sleep helpers, a bit counter and the scrollbar input handler for a widget. The four
 * guarded sleeps share one rule: non-positive durations return at once, multiples of 10 ms sleep
 * through PreciseSleep for one millisecond less and then Thread.sleep for the last millisecond,
 * and other durations call Thread.sleep directly. The three plain sleeps call Thread.sleep
 * unconditionally, and every sleep ignores InterruptedException. updateScrollbar reads mouse and
 * drag state from client, MouseHandler and InputFlags and writes scrollY on the widget it is
 * given.
 */
package unnamed;

public class TimeUtil {
    static final float scaleFactor = 325.949F;
    public static final int highBit = 1073741824;

    /**
     * Example: 20 ms calls PreciseSleep.sleep(19) and then sleeps 1 ms; 25 ms sleeps 25 ms at
     * once; 0 or -5 returns without sleeping.
     */
    public static final void sleepTicks(long millis) {
        if (millis <= 0L) {
            return;
        }
        // durations that are a multiple of 10 go through PreciseSleep before a 1 ms sleep
        if (0L == millis % 10L) {
            PreciseSleep.sleep(millis - 1L);

            // An interrupt is swallowed, and because Thread.sleep clears the interrupt status when
            // it throws, the caller cannot see it afterwards.
            try {
                Thread.sleep(1L);
            } catch (InterruptedException e) {
            }
        } else {
            try {
                Thread.sleep(millis);
            } catch (InterruptedException e) {
            }
        }

    }

    /**
     * Same behaviour as sleepTicks.
     */
    public static final void sleepFrames(long millis) {
        if (millis <= 0L) {
            return;
        }
        if (0L == millis % 10L) {
            PreciseSleep.sleep(millis - 1L);

            try {
                Thread.sleep(1L);
            } catch (InterruptedException e) {
            }
        } else {
            try {
                Thread.sleep(millis);
            } catch (InterruptedException e) {
            }
        }

    }

    /**
     * Same behaviour as sleepTicks.
     */
    public static final void sleepBatch(long millis) {
        if (millis <= 0L) {
            return;
        }
        if (0L == millis % 10L) {
            PreciseSleep.sleep(millis - 1L);

            try {
                Thread.sleep(1L);
            } catch (InterruptedException e) {
            }
        } else {
            try {
                Thread.sleep(millis);
            } catch (InterruptedException e) {
            }
        }

    }

    /**
     * Always throws, so the class is used only through its static members.
     */
    TimeUtil() throws Throwable {
        throw new Error();
    }

    /**
     * Same behaviour as sleepTicks.
     */
    public static final void sleepDelay(long millis) {
        if (millis <= 0L) {
            return;
        }
        if (0L == millis % 10L) {
            PreciseSleep.sleep(millis - 1L);

            try {
                Thread.sleep(1L);
            } catch (InterruptedException e) {
            }
        } else {
            try {
                Thread.sleep(millis);
            } catch (InterruptedException e) {
            }
        }

    }

    /**
     * Has no duration check: a negative value makes Thread.sleep throw IllegalArgumentException,
     * which is not caught here, and 0 returns almost at once.
     */
    static final void sleepExact(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
        }

    }

    /**
     * Same as sleepExact.
     */
    static final void sleepSimple(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
        }

    }

    /**
     * Same as sleepExact.
     */
    static final void sleepQuiet(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
        }

    }

    // number of set bits in value
    public static int bitCount(int value, int flag) {
        try {
            // Parallel bit count: each step adds neighbouring fields, doubling the field width
            // from 1 bit to 2, 4, 8, 16 and 32 bits. Example for 11 (binary 1011): pairs is 6,
            // nibbles 3, bytes 3, halves 3 and total 3. The final mask of 255 keeps the result
            // within 0–32.
            int pairs = (value >>> 1 & 1431655765) + (value & 1431655765);
            int nibbles = (pairs & 858993459) + (pairs >>> 2 & 858993459);
            int bytes = (nibbles >>> 4) + nibbles & 252645135;
            int halves = bytes + (bytes >>> 8);
            int total = halves + (halves >>> 16);
            return total & 255;
        } catch (RuntimeException e) {
            throw ClientError.wrap(e, "jz.v(" + ')');
        }
    }

    /**
     * Handles a vertical scrollbar 16 pixels wide at (x, y), of the given height, for content
     * scrollHeight tall. The top 16 pixels act as an up arrow, the bottom 16 as a down arrow and
     * the rest as the thumb track. guard must stay below 4737096; otherwise the first check
     * reached returns or throws.
     */
    static final void updateScrollbar(ScriptState2 widget, int x, int y, int height, int scrollHeight, int mouseX, int mouseY, int guard) {
        try {
            // Slack is set only when the previous call ended on a thumb hit. Below, it is
            // subtracted from the left edge and added to the right edge of the thumb's x range.
            if(client.scrollbarDragging) {
                client.scrollbarDragSlack = 1504148128;
            } else {
                client.scrollbarDragSlack = 0;
            }

            // Reset on every call, and only a hit in the thumb track sets it again, so the slack
            // applies only on the call right after a thumb hit.
            client.scrollbarDragging = false;
            // the arrows and the thumb only react while a drag button is held
            dragHandling: {
                // Button 1 always proceeds, and button 4 proceeds only while
                // InputFlags.alternateDragDisabled is false. Anything else skips the arrows and
                // thumb but still reaches the wheel handling.
                if(MouseHandler.currentButton * 1455272801 != 1) {
                    if(guard >= 4737096) {
                        throw new IllegalStateException();
                    }

                    if(InputFlags.alternateDragDisabled) {
                        break dragHandling;
                    }

                    if(guard >= 4737096) {
                        throw new IllegalStateException();
                    }

                    if(4 != 1455272801 * MouseHandler.currentButton) {
                        break dragHandling;
                    }

                    if(guard >= 4737096) {
                        throw new IllegalStateException();
                    }
                }

                if(mouseX >= x) {
                    if(guard >= 4737096) {
                        return;
                    }

                    if(mouseX < 16 + x) {
                        if(guard >= 4737096) {
                            throw new IllegalStateException();
                        }

                        if(mouseY >= y) {
                            if(guard >= 4737096) {
                                throw new IllegalStateException();
                            }

                            if(mouseY < 16 + y) {
                                if(guard >= 4737096) {
                                    throw new IllegalStateException();
                                }

                                // Up arrow: moves scrollY by a fixed step, marks the widget for
                                // redraw and skips the remaining checks.
                                widget.scrollY -= 1085825852;
                                WidgetRedraw.invalidate(widget, -720762696);
                                break dragHandling;
                            }
                        }
                    }
                }

                if(mouseX >= x) {
                    if(guard >= 4737096) {
                        throw new IllegalStateException();
                    }

                    if(mouseX < 16 + x && mouseY >= y + height - 16) {
                        if(guard >= 4737096) {
                            throw new IllegalStateException();
                        }

                        if(mouseY < height + y) {
                            if(guard >= 4737096) {
                                return;
                            }

                            // Down arrow: moves scrollY by the same fixed step in the opposite
                            // direction.
                            widget.scrollY += 1085825852;
                            WidgetRedraw.invalidate(widget, -720762696);
                            break dragHandling;
                        }
                    }
                }

                if(mouseX >= x - client.scrollbarDragSlack * 227812733) {
                    if(guard >= 4737096) {
                        throw new IllegalStateException();
                    }

                    if(mouseX < 227812733 * client.scrollbarDragSlack + (16 + x)) {
                        if(guard >= 4737096) {
                            throw new IllegalStateException();
                        }

                        if(mouseY >= y + 16) {
                            if(guard >= 4737096) {
                                return;
                            }

                            if(mouseY < y + height - 16) {
                                if(guard >= 4737096) {
                                    throw new IllegalStateException();
                                }

                                // Thumb height scales with the visible fraction, with a minimum of
                                // 8. Example: height 100 and scrollHeight 400 give 68*100/400 =
                                // 17; with mouseY at y+50, offset is 50-16-8 = 26, track is
                                // 100-32-17 = 51, and scroll becomes 26*300/51 = 152. A
                                // scrollHeight or track of 0 throws ArithmeticException, which is
                                // rethrown wrapped.
                                int thumbHeight = (height - 32) * height / scrollHeight;
                                if(thumbHeight < 8) {
                                    if(guard >= 4737096) {
                                        throw new IllegalStateException();
                                    }

                                    thumbHeight = 8;
                                }

                                // The result is not clamped, so mouseY at y+16 with a thumb of 17
                                // gives an offset of -8 and a negative scroll.
                                int offset = mouseY - y - 16 - thumbHeight / 2;
                                int track = height - 32 - thumbHeight;
                                widget.scrollY = offset * (scrollHeight - height) / track * 1345198287;
                                WidgetRedraw.invalidate(widget, -720762696);
                                client.scrollbarDragging = true;
                            }
                        }
                    }
                }
            }

            // Wheel scrolling runs whether or not a drag button is held. x must lie from x minus
            // the widget's width up to x+16, and y from y to y+height inclusive; scrollY then
            // moves by the rotation times a fixed factor.
            if(0 != 1033995651 * client.mouseWheelRotation && mouseX >= x - 2092161229 * widget.width) {
                if(guard >= 4737096) {
                    return;
                }

                if(mouseY >= y) {
                    if(guard >= 4737096) {
                        throw new IllegalStateException();
                    }

                    if(mouseX < x + 16) {
                        if(guard >= 4737096) {
                            throw new IllegalStateException();
                        }

                        if(mouseY <= height + y) {
                            if(guard >= 4737096) {
                                throw new IllegalStateException();
                            }

                            widget.scrollY += client.mouseWheelRotation * -1195395671;
                            WidgetRedraw.invalidate(widget, -720762696);
                        }
                    }
                }
            }

        } catch (RuntimeException e) {
            throw ClientError.wrap(e, "jz.jd(" + ')');
        }
    }
}
