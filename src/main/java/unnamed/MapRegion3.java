/*
 * Decodes one world map region and identifies it by a four-value key. A header reader (readHeader,
 * readHeaderAlt or readHeaderLegacy, which share one byte layout) fills the placement, file-id and
 * key fields. Only after that can decodeHeader, decodeData or decodeFooter run, because they size
 * their arrays from originY and reject a body whose echoed key differs from the header's. equals,
 * sameKey, hashCode and packHash all use the key of sequence, size, baseX and baseY, so equal
 * regions hash alike. Static helpers for an ActionPriority list, the client's login index and
 * widget content types sit alongside.
 */
package unnamed;

import net.runelite.rs.api.RSClient;
import net.runelite.rs.api.RSWorldMapData_1;

public class MapRegion3 extends WorldMapRegion implements RSWorldMapData_1 {
    /**
     * baseX and baseY join the inherited sequence and size as the region key, while count and span
     * are only stored and returned. Each is written in scaled form by a header reader and must be
     * read back with the factor the getters use, for example baseX * 1996140337.
     */
    int baseX;
    int count;
    int span;
    int baseY;
    static final int DEFAULT_FLAG = 0;

    /**
     * Allocates the tile arrays and decodes the body after checking that it belongs to this
     * region. originY is capped at 4 and becomes the layer count of the overlay, orientation and
     * location arrays, while underlays always get one layer: a header originY of 6 gives 4 layers
     * and 2 gives 2. The body opens with a version byte that must equal StringScriptOps.ONE.value,
     * then four bytes that must match sequence, size, baseX and baseY. A mismatch throws
     * IllegalStateException before any tile is read, though the arrays have already been replaced
     * by then.
     */
    @Override
    void decodeHeader(ByteBuffer2 buffer) {
        this.originY = Math.min(-1847125717 * this.originY, 4) * -133374589;
        this.underlayIds = new short[1][64][64];
        this.overlayIds = new short[this.originY * -1847125717][64][64];
        this.overlayTypes = new byte[-1847125717 * this.originY][64][64];
        this.overlayOrientations = new byte[this.originY * -1847125717][64][64];
        super.locations = new MapObject[-1847125717 * this.originY][64][64][];

        int version;
        int readSequence;
        int readSize;
        int readBaseX;
        version = buffer.readUnsignedByte(-807111676);
        if (version != StringScriptOps.ONE.value * 406167623) {
            throw new IllegalStateException("");
        } else {
            readSequence = buffer.readUnsignedByte(182584824);
            readSize = buffer.readUnsignedByte(-2103501159);
            readBaseX = buffer.readUnsignedByte(179563571);
            int readBaseY = buffer.readUnsignedByte(-398120144);
            if (readSequence == sequence * -1231055167 && size * -1712917707 == readSize && baseX * 1996140337 == readBaseX && readBaseY == baseY * -427207979) {
                // Reads an 8 by 8 block of 64 tiles with x outer and y inner, so the body's tile
                // records must come in that order. Each decodeTile call offsets x and y by a term
                // computed from baseX or baseY.
                for (int x = 0; x < 8; ++x) {
                    for (int y = 0; y < 8; ++y) {
                        this.decodeTile(baseX * -1210746488 + x, baseY * 877303464 + y, buffer, 1403402457);
                    }
                }
            } else {
                throw new IllegalStateException("");
            }
        }
    }

    /**
     * Reads the region header, 23 bytes in all: a version byte that must equal
     * WorldMapId.ONE.value, then planeCount and originY bytes, originX and pendingCount shorts,
     * count and span bytes, sequence and size shorts, baseX and baseY bytes, and two ints for
     * regionFileId and mapFileId. It must run before any decode method, which relies on originY
     * and the key fields set here. Any RuntimeException, including the version mismatch, is
     * rethrown through ErrorWrapper.wrapException.
     */
    void readHeader(ByteBuffer2 buffer, byte marker) {
        try {
            int version = buffer.readUnsignedByte(-2074892060);
            if (version != WorldMapId.ONE.value * 785745011) {
                throw new IllegalStateException("");
            } else {
                planeCount = buffer.readUnsignedByte(-763047203) * 390323525;
                originY = buffer.readUnsignedByte(1331165270) * -133374589;
                originX = buffer.readUnsignedShort(-46298821) * 543659293;
                pendingCount = buffer.readUnsignedShort(-46298821) * -265457941;
                count = buffer.readUnsignedByte(786186355) * 1409210171;
                span = buffer.readUnsignedByte(-1959993409) * 2099691443;
                sequence = buffer.readUnsignedShort(-46298821) * 1863973185;
                size = buffer.readUnsignedShort(-46298821) * -1787820259;
                baseX = buffer.readUnsignedByte(1460312188) * 1929529809;
                baseY = buffer.readUnsignedByte(-997959939) * 304305789;
                regionFileId = buffer.readInt(1323097871) * -453962141;
                mapFileId = buffer.readInt(1323097871) * 362562173;
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "ho.c(" + ')');
        }
    }

    /**
     * Performs the same allocation and key check as decodeHeader, but as a chain of nested
     * comparisons. Only when version, sequence, size, baseX and baseY all match are the 64 tiles
     * decoded and the method returns. Every exception raised here is rethrown through
     * ErrorWrapper.
     */
    @Override
    void decodeData(ByteBuffer2 buffer, int marker) {
        try {
            this.originY = Math.min(-1847125717 * this.originY, 4) * -133374589;
            this.underlayIds = new short[1][64][64];
            this.overlayIds = new short[this.originY * -1847125717][64][64];
            this.overlayTypes = new byte[-1847125717 * this.originY][64][64];
            this.overlayOrientations = new byte[this.originY * -1847125717][64][64];
            super.locations = new MapObject[-1847125717 * this.originY][64][64][];
            int version = buffer.readUnsignedByte(1953176129);
            if (version != StringScriptOps.ONE.value * 406167623) {
                if (marker == -1083612278) {
                    throw new IllegalStateException();
                }

                throw new IllegalStateException("");
            }

            int readSequence = buffer.readUnsignedByte(362948056);
            int readSize = buffer.readUnsignedByte(270962496);
            int readBaseX = buffer.readUnsignedByte(56481238);
            int readBaseY = buffer.readUnsignedByte(-1166960261);
            if (readSequence == sequence * -1231055167) {
                if (marker == -1083612278) {
                    throw new IllegalStateException();
                }

                if (readSize == size * -1712917707) {
                    if (marker == -1083612278) {
                        return;
                    }

                    if (readBaseX == baseX * 1996140337) {
                        if (marker == -1083612278) {
                            throw new IllegalStateException();
                        }

                        if (readBaseY == baseY * -427207979) {
                            for (int x = 0; x < 8; ++x) {
                                if (marker == -1083612278) {
                                    return;
                                }

                                for (int y = 0; y < 8; ++y) {
                                    if (marker == -1083612278) {
                                        throw new IllegalStateException();
                                    }

                                    this.decodeTile(x + baseX * -1210746488, y + baseY * 877303464, buffer, 1403402457);
                                }
                            }

                            return;
                        }

                        if (marker == -1083612278) {
                            return;
                        }
                    }
                }
            }

            // Reached when any echoed key byte differs from the header, for example a body echoing
            // baseX 12 for a region whose header gave 13.
            throw new IllegalStateException("");
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "ho.v(" + ')');
        }
    }

    /**
     * Returns baseX unscaled; getBaseXShort and getBaseXAlt return the same value.
     */
    int getBaseX() {
        return baseX * 1996140337;
    }

    /**
     * Two regions are equal only when sequence, size, baseX and baseY all match, and null or any
     * other type gives false. planeCount, file ids and decoded tiles are ignored, which keeps
     * equals consistent with hashCode built from the same four values.
     */
    @Override
    public boolean equals(Object other) {
        try {
            if (!(other instanceof MapRegion3)) {
                return false;
            } else {
                MapRegion3 region = (MapRegion3)other;
                return region.sequence * -1231055167 == sequence * -1231055167 && region.size * -1712917707 == size * -1712917707 ? region.baseX * 1996140337 == baseX * 1996140337 && region.baseY * -427207979 == baseY * -427207979 : false;
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "ho.equals(" + ')');
        }
    }

    /**
     * Returns count unscaled through 944761331, like getCountUnscaled and getCountScaled; the try
     * block only rewraps a RuntimeException.
     */
    int getCount(int marker) {
        try {
            return count * 944761331;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "ho.q(" + ')');
        }
    }

    /**
     * Returns span unscaled through -2108946565, the same value as getSpanBase and getSpanScaled.
     */
    int getSpan(int marker) {
        try {
            return span * -2108946565;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "ho.f(" + ')');
        }
    }

    int getBaseXShort(short marker) {
        try {
            return baseX * 1996140337;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "ho.j(" + ')');
        }
    }

    int getCountUnscaled() {
        return count * 944761331;
    }

    MapRegion3() {
    }

    /**
     * Works like decodeHeader: it caps the layer count at 4, reallocates the arrays, checks the
     * version byte and the echoed key, then reads 64 tiles.
     */
    @Override
    void decodeFooter(ByteBuffer2 buffer) {
        this.originY = Math.min(-1847125717 * this.originY, 4) * -133374589;
        this.underlayIds = new short[1][64][64];
        this.overlayIds = new short[this.originY * -1847125717][64][64];
        this.overlayTypes = new byte[-1847125717 * this.originY][64][64];
        this.overlayOrientations = new byte[this.originY * -1847125717][64][64];
        super.locations = new MapObject[-1847125717 * this.originY][64][64][];

        int version;
        int readSequence;
        int readSize;
        int readBaseX;
        version = buffer.readUnsignedByte(583004427);
        if (version != StringScriptOps.ONE.value * 406167623) {
            throw new IllegalStateException("");
        } else {
            readSequence = buffer.readUnsignedByte(-360737079);
            readSize = buffer.readUnsignedByte(-293446172);
            readBaseX = buffer.readUnsignedByte(1102997798);
            int readBaseY = buffer.readUnsignedByte(241739776);
            // All four comparisons must hold, so a body from another region stops here with no
            // tile decoded.
            if (readSequence == sequence * -1231055167 && size * -1712917707 == readSize && baseX * 1996140337 == readBaseX && readBaseY == baseY * -427207979) {
                for (int x = 0; x < 8; ++x) {
                    for (int y = 0; y < 8; ++y) {
                        this.decodeTile(baseX * -1210746488 + x, baseY * 877303464 + y, buffer, 1403402457);
                    }
                }
            } else {
                throw new IllegalStateException("");
            }
        }
    }

    /**
     * Reads the same 23-byte header as readHeader but without ErrorWrapper, so a wrong version
     * byte surfaces as a bare IllegalStateException.
     */
    void readHeaderAlt(ByteBuffer2 buffer) {
        int version = buffer.readUnsignedByte(127488229);
        if (version != WorldMapId.ONE.value * 785745011) {
            throw new IllegalStateException("");
        } else {
            planeCount = buffer.readUnsignedByte(995378117) * 390323525;
            originY = buffer.readUnsignedByte(-1393200207) * -133374589;
            originX = buffer.readUnsignedShort(-46298821) * 543659293;
            pendingCount = buffer.readUnsignedShort(-46298821) * -265457941;
            count = buffer.readUnsignedByte(1424743226) * 1409210171;
            span = buffer.readUnsignedByte(-382161284) * 2099691443;
            sequence = buffer.readUnsignedShort(-46298821) * 1863973185;
            size = buffer.readUnsignedShort(-46298821) * -1787820259;
            baseX = buffer.readUnsignedByte(1798578797) * 1929529809;
            baseY = buffer.readUnsignedByte(1430016485) * 304305789;
            regionFileId = buffer.readInt(1323097871) * -453962141;
            mapFileId = buffer.readInt(1323097871) * 362562173;
        }
    }

    /**
     * Packs the key one value per byte, with sequence in the lowest byte and baseY in the highest.
     * Sequence 1, size 2, baseX 3 and baseY 4 give 0x04030201, which is 67305985, the same result
     * hashCode returns.
     */
    public int packHash() {
        int hash = 0;
        hash |= sequence * -1231055167;
        hash |= size * -1712917707 << 8;
        hash |= baseX * 1996140337 << 16;
        hash |= baseY * -427207979 << 24;
        return hash;
    }

    /**
     * Uses the same byte order and version check as the other two header readers.
     */
    void readHeaderLegacy(ByteBuffer2 buffer) {
        int version = buffer.readUnsignedByte(-1551303499);
        if (version != WorldMapId.ONE.value * 785745011) {
            throw new IllegalStateException("");
        } else {
            planeCount = buffer.readUnsignedByte(2111124346) * 390323525;
            originY = buffer.readUnsignedByte(-1506991121) * -133374589;
            originX = buffer.readUnsignedShort(-46298821) * 543659293;
            pendingCount = buffer.readUnsignedShort(-46298821) * -265457941;
            count = buffer.readUnsignedByte(-625108516) * 1409210171;
            span = buffer.readUnsignedByte(-1594051953) * 2099691443;
            sequence = buffer.readUnsignedShort(-46298821) * 1863973185;
            size = buffer.readUnsignedShort(-46298821) * -1787820259;
            baseX = buffer.readUnsignedByte(1970290624) * 1929529809;
            baseY = buffer.readUnsignedByte(-476494770) * 304305789;
            regionFileId = buffer.readInt(1323097871) * -453962141;
            mapFileId = buffer.readInt(1323097871) * 362562173;
        }
    }

    /**
     * Uses the same packing as packHash so that regions that are equal, sharing all four inputs,
     * always get the same hash.
     */
    @Override
    public int hashCode() {
        try {
            int hash = 0;
            hash |= sequence * -1231055167;
            hash |= size * -1712917707 << 8;
            hash |= baseX * 1996140337 << 16;
            hash |= baseY * -427207979 << 24;
            return hash;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "ho.hashCode(" + ')');
        }
    }

    int getCountScaled() {
        return count * 944761331;
    }

    /**
     * Applies the same test as equals without exception wrapping. It is true only for another
     * MapRegion3 with matching sequence, size, baseX and baseY, and false for null because
     * instanceof fails.
     */
    public boolean sameKey(Object other) {
        if (!(other instanceof MapRegion3)) {
            return false;
        } else {
            MapRegion3 region = (MapRegion3)other;
            return region.sequence * -1231055167 == sequence * -1231055167 && size * -1712917707 == region.size * -1712917707 ? baseX * 1996140337 == region.baseX * 1996140337 && region.baseY * -427207979 == baseY * -427207979 : false;
        }
    }

    int getSpanBase() {
        return span * -2108946565;
    }

    int getSpanScaled() {
        return span * -2108946565;
    }

    /**
     * Builds a new array on each call, so a caller may change it without affecting others. The
     * order TOP, MEDIUM, NONE, LOW, HIGH is fixed here, and any index into the result depends on
     * it.
     */
    static ActionPriority[] getTypes(int marker) {
        try {
            return new ActionPriority[]{ActionPriority.TOP, ActionPriority.MEDIUM, ActionPriority.NONE, ActionPriority.LOW, ActionPriority.HIGH};
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "ho.f(" + ')');
        }
    }

    int getBaseXAlt() {
        return baseX * 1996140337;
    }

    /**
     * Returns baseY unscaled, like getBaseYRaw, getBaseYScaled and getBaseYByte.
     */
    int getBaseYAlt() {
        return baseY * -427207979;
    }

    int getBaseYRaw() {
        return baseY * -427207979;
    }

    int getBaseYScaled() {
        return baseY * -427207979;
    }

    /**
     * Adjusts the requested login index against the client's current one before storing it through
     * client.copy$setLoginIndex.
     */
    static void setLoginState(int loginIndex, int marker) {
        // A request for 0 while the client is at 3 becomes a request for 2, and the username and
        // password prompt is set as the response text.
        if (loginIndex == 0 && ((RSClient)ScriptOps.gameClient).getLoginIndex() == 3) {
            loginIndex = 2;
            ((RSClient)ScriptOps.gameClient).setLoginResponse2("Enter your username & password.");
        }

        // A request for 5 is dropped when the client is at 2 and becomes 69 when it is at 3, so 5
        // from index 3 stores 69. From any other index, 5 is stored as given.
        if (loginIndex == 5) {
            if (((RSClient)ScriptOps.gameClient).getLoginIndex() == 2) {
                return;
            }

            if (((RSClient)ScriptOps.gameClient).getLoginIndex() == 3) {
                loginIndex = 69;
            }
        }

        client.copy$setLoginIndex(loginIndex, -2054852963);
    }

    int getBaseYByte(byte marker) {
        try {
            return baseY * -427207979;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "ho.w(" + ')');
        }
    }

    /**
     * Updates a widget according to its contentType, read back through -862979207. Types 324 and
     * 325 pick the widget's sprite from the player appearance's female flag, and types 327 and 328
     * set model angles, model type and model id. Any other type leaves the widget unchanged, and
     * exceptions are rewrapped.
     */
    static final void updateCameraSetting(ScriptState2 widget, int marker) {
        try {
            int contentType = widget.contentType * -862979207;
            if (contentType == 324) {
                // The 324 branch continues only when marker is below -961733458; otherwise it
                // returns without touching the widget.
                if (marker >= -961733458) {
                    return;
                }

                // On first use, when savedSpriteId reads -1, the widget's sprite and alternate
                // sprite are saved on the client. Later calls then choose between these saved
                // values rather than the widget's already changed ones.
                if (client.savedSpriteId * 1084011589 == -1) {
                    if (marker >= -961733458) {
                        return;
                    }

                    client.savedSpriteId = 1780124795 * widget.spriteId;
                    client.savedAlternateSpriteId = widget.alternateSpriteId * 736492595;
                }

                // For 324, a female appearance shows the saved sprite and any other shows the
                // saved alternate; 325 below makes the opposite choice.
                if (client.playerAppearance.female) {
                    if (marker >= -961733458) {
                        return;
                    }

                    widget.spriteId = client.savedSpriteId * 55800499;
                } else {
                    widget.spriteId = client.savedAlternateSpriteId * -1954737389;
                }

            } else {
                if (325 == contentType) {
                    // Makes the same one-time save as for 324, but here a marker at or above
                    // -961733458 throws instead of returning.
                    if (-1 == 1084011589 * client.savedSpriteId) {
                        if (marker >= -961733458) {
                            throw new IllegalStateException();
                        }

                        client.savedSpriteId = 1780124795 * widget.spriteId;
                        client.savedAlternateSpriteId = widget.alternateSpriteId * 736492595;
                    }

                    if (client.playerAppearance.female) {
                        if (marker >= -961733458) {
                            throw new IllegalStateException();
                        }

                        widget.spriteId = -1954737389 * client.savedAlternateSpriteId;
                    } else {
                        widget.spriteId = client.savedSpriteId * 55800499;
                    }
                } else if (327 == contentType) {
                    // For 327, a marker at or above -961733458 throws before the widget is
                    // changed.
                    if (marker >= -961733458) {
                        throw new IllegalStateException();
                    }

                    // Both 327 and 328 take the Y angle from the sine of the client cycle over 40,
                    // scaled to plus or minus 256 and masked to 0..2047. A sine of -1 gives -256,
                    // which the mask turns into 1792.
                    widget.modelAngleX = 1059865854;
                    // slowly rotating model angle driven by the client cycle
                    widget.modelAngleY = ((int)(Math.sin(client.cycle * 1368590037 / 40.0D) * 256.0D) & 2047) * -1860145827;
                    widget.modelType = 525237745;
                    widget.modelId = 0;
                } else if (328 == contentType) {
                    widget.modelAngleX = 1059865854;
                    widget.modelAngleY = ((int)(Math.sin(client.cycle * 1368590037 / 40.0D) * 256.0D) & 2047) * -1860145827;
                    widget.modelType = 525237745;
                    widget.modelId = -1610864071;
                }

            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "ho.kq(" + ')');
        }
    }
}
