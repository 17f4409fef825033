/*
 * Static helpers that are never instantiated. One saves the current client settings to a file. The
 * other projects a world point to screen coordinates using the camera position, pitch, yaw,
 * viewport size and zoom. The projection writes its result into the shared client.screenX and
 * client.screenY fields instead of returning it, so callers read those fields right after the
 * call.
 */
package unnamed;

public class ScreenUtil {
    static final float HALF_SCALE = 0.5F;

    static final int FLAG_READY = 1;

    static final int FLAG_VISIBLE = 2;

    static final int FLAG_SENT = 4;

    static final int FLAG_NONE = 0;

    public static final int VIEW_SIZE = 13;

    static CacheRegistry[] templates;

    /**
     * The constructor always throws, so no instance can ever be created.
     */
    ScreenUtil() throws Throwable {
        throw new Error();
    }

    /** Writes the encoded settings buffer to a file, ignoring any failure */
    static void sendPacket(int flags) {
        try {
            // The file starts as null so the close step can tell whether opening succeeded;
            // failures in opening, encoding or writing are swallowed, and closing is still
            // attempted whenever a file was opened.
            RandomAccessWrapper file = null;

            try {
                file = NetworkManager.openFile("", SceneObjectPlacer.sceneState.name, true, -2123121901);
                ByteBuffer2 buffer = ClientSettings.current.writeToBufferChecked((byte) 26);
                // Writes from index 0 of the encoded payload, with a length equal to the buffer's
                // offset field times a constant.
                file.writeChunk(buffer.payload, 0, -1883142675 * buffer.offset, -1880432605);
            } catch (Exception e) {
            }

            try {
                if (null != file) {
                    if (flags <= -16777216) {
                        throw new IllegalStateException();
                    }

                    file.closeFile(true, -338477110);
                }
            } catch (Exception e) {
            }

        } catch (RuntimeException e) {
            // Only runtime exceptions that escape both inner catches reach here, and they are
            // rethrown wrapped with a method tag.
            throw TimeSmoother.wrapException(e, "ha.f(" + ')');
        }
    }

    /** Projects world coordinates to screen coordinates */
    static final void projectToScreen(int x, int y, int offset, int check) {
        // Precondition: once x passes its first bound, check must be above 1006702923, otherwise
        // an IllegalStateException is thrown.
        try {
            // Only x and y from 128 through 13056 inclusive are projected; for example, x = 100
            // falls straight through to the fallback values below.
            if (x >= 128) {
                if (check <= 1006702923) {
                    throw new IllegalStateException();
                }

                if (y >= 128) {
                    if (check <= 1006702923) {
                        throw new IllegalStateException();
                    }

                    if (x <= 13056) {
                        if (check <= 1006702923) {
                            throw new IllegalStateException();
                        }

                        if (y <= 13056) {
                            // Despite its name, angle is a height: the tile height at (x, y) on
                            // the plane given by SceneState.counter, minus offset.
                            int angle = TargetCache.getTileHeight(x, y, SceneState.counter * 85190489, 208293412) - offset;
                            // Translates the point so the camera becomes the origin before any
                            // rotation.
                            int localX = x - LocalPlayerState.cameraX * 437863053;
                            int localY = angle - OffsetState.cameraHeight * 733600801;
                            int localZ = y - 1330507417 * MapRegion.counter;
                            int sin = ColourTable.sine[1467826843 * CameraState.pitch];
                            int cos = ColourTable.cosine[CameraState.pitch * 1467826843];
                            int sinB = ColourTable.sine[-2119317865 * DefinitionTable.yaw];
                            int cosB = ColourTable.cosine[-2119317865 * DefinitionTable.yaw];
                            // Rotates about the vertical axis by yaw; the right shift by 16 scales
                            // the table products back down, so the sine and cosine entries act as
                            // 16-bit fixed-point fractions.
                            int rotX = localX * cosB + sinB * localZ >> 16;
                            int rotZ = localZ * cosB - sinB * localX >> 16;
                            int screenX = rotX;
                            // Applies the pitch rotation; the value named screenY is the distance
                            // along the view direction and is used as the divisor, while the one
                            // named depth becomes the vertical screen offset.
                            int depth = cos * localY - sin * rotZ >> 16;
                            int screenY = rotZ * cos + sin * localY >> 16;
                            int screenZ = depth;

                            // Points closer than 50 units, or behind the camera, get the fallback
                            // values, which also keeps the divisor well away from zero.
                            if (screenY >= 50) {
                                // Perspective divide: half the viewport size plus the rotated
                                // offset times zoom divided by distance, then stored multiplied by
                                // a constant.
                                client.screenX = (-190157901 * client.viewportWidth / 2 + screenX * (-1670932953 * client.viewportZoom) / screenY) * -670286461;
                                client.screenY = (-1741790015 * client.viewportHeight / 2 + client.viewportZoom * -1670932953 * screenZ / screenY) * -1678623537;
                            } else {
                                client.screenX = 670286461;
                                client.screenY = 1678623537;
                            }

                            return;
                        }

                        if (check <= 1006702923) {
                            return;
                        }
                    }
                }
            }

            // These are the same fallback values used for near points; out-of-range coordinates
            // land here.
            client.screenX = 670286461;
            client.screenY = 1678623537;
        } catch (RuntimeException e) {
            throw TimeSmoother.wrapException(e, "ha.hl(" + ')');
        }
    }
}
