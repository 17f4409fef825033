/*
 * Represents a tile position as plane, x and y, each kept in its field multiplied by a write
 * factor and multiplied by a read factor whenever used, so every comparison, packing and text form
 * works on the read values. A position packs into one int, with plane in bits 28 and up, x in bits
 * 14–27 and y in bits 0–13, and the int constructor unpacks that layout. Text forms split x and y
 * into a 64-tile block index and an offset within it. The static menu handler finds a nearby
 * player by name and queues one of four packets, or posts a chat line when nobody matches.
 */
package unnamed;

import net.runelite.rs.api.RSCoord;

public class Coord implements RSCoord {
    public int tileX;
    public int plane;
    public int tileY;

    /**
     * Copies the stored field values with a factor of 1, so the copy holds the same stored form
     * and compares equal to the source.
     */
    public Coord(Coord source) {
        this.plane = 1 * source.plane;
        this.tileX = source.tileX * 1;
        this.tileY = source.tileY * 1;
    }

    public int packPosition() {
        // Example with read values plane 1, x 3200, y 3200: 268435456 | 52428800 | 3200 =
        // 320867456. Going back through the int constructor keeps plane only in 0–3 and x and y
        // only in 0–16383, since it masks with 3 and 16383; a larger x or y spills into the
        // neighbouring field.
        return 1382052049 * this.plane << 28 | 798305999 * this.tileX << 14 | -1552762679 * this.tileY;
    }

    @Override
    public boolean equals(Object object) {
        // Delegates to equalsCoord with a guard above its throwing threshold, so a mismatch
        // returns false; any RuntimeException is rethrown through ClientError.wrap with a tag
        // naming the method.
        try {
            if(this == object) {
                return true;
            } else if(!(object instanceof Coord)) {
                return false;
            } else {
                Coord other = (Coord)object;
                return this.equalsCoord(other, -326273528);
            }
        } catch (RuntimeException e) {
            throw ClientError.wrap(e, "kd.equals(" + ')');
        }
    }

    /**
     * Same packing as packPosition. hashCode relies on it, so coordinates that equalsCoord accepts
     * also hash alike.
     */
    public int packedValue(byte flag) {
        try {
            return 1382052049 * this.plane << 28 | 798305999 * this.tileX << 14 | -1552762679 * this.tileY;
        } catch (RuntimeException e) {
            throw ClientError.wrap(e, "kd.c(" + ')');
        }
    }

    String formatDetailed(String separator) {
        // Joins plane, x >> 6, y >> 6, x & 63 and y & 63 with the separator. For example, plane 0,
        // x 3205 and y 3200 with "," give "0,50,50,5,0".
        return this.plane * 1382052049 + separator + (798305999 * this.tileX >> 6) + separator + (-1552762679 * this.tileY >> 6) + separator + (798305999 * this.tileX & 63) + separator + (this.tileY * -1552762679 & 63);
    }

    /**
     * Compares plane, then x, then y, and stops at the first difference. A guard at or below
     * -854392781 makes a difference throw IllegalStateException instead of returning false. Both
     * callers in this class pass larger values (-326273528 and 506321657), so they get false.
     */
    boolean equalsCoord(Coord other, int guard) {
        try {
            if(other.plane * 1382052049 != 1382052049 * this.plane) {
                if(guard <= -854392781) {
                    throw new IllegalStateException();
                } else {
                    return false;
                }
            } else if(this.tileX * 798305999 != other.tileX * 798305999) {
                if(guard <= -854392781) {
                    throw new IllegalStateException();
                } else {
                    return false;
                }
            } else if(this.tileY * -1552762679 != other.tileY * -1552762679) {
                if(guard <= -854392781) {
                    throw new IllegalStateException();
                } else {
                    return false;
                }
            } else {
                return true;
            }
        } catch (RuntimeException e) {
            throw ClientError.wrap(e, "kd.v(" + ')');
        }
    }

    @Override
    public int hashCode() {
        try {
            return this.packedValue((byte) 34);
        } catch (RuntimeException e) {
            throw ClientError.wrap(e, "kd.hashCode(" + ')');
        }
    }

    @Override
    public String toString() {
        try {
            // Produces the comma-joined five-part form: plane, two 64-tile block indexes, then two
            // offsets.
            return this.formatJoined(",", 65710498);
        } catch (RuntimeException e) {
            throw ClientError.wrap(e, "kd.toString(" + ')');
        }
    }

    String formatJoined(String separator, int flag) {
        try {
            return this.plane * 1382052049 + separator + (798305999 * this.tileX >> 6) + separator + (-1552762679 * this.tileY >> 6) + separator + (798305999 * this.tileX & 63) + separator + (this.tileY * -1552762679 & 63);
        } catch (RuntimeException e) {
            throw ClientError.wrap(e, "kd.q(" + ')');
        }
    }

    /**
     * Same test as equals, but exceptions pass through without wrapping.
     */
    public boolean equalsAny(Object object) {
        if(this == object) {
            return true;
        } else if(!(object instanceof Coord)) {
            return false;
        } else {
            Coord other = (Coord)object;
            return this.equalsCoord(other, 506321657);
        }
    }

    public int hashValue() {
        return this.packedValue((byte) 54);
    }

    /**
     * Same bit layout as packPosition.
     */
    public int packFlat() {
        return this.plane * 1382052049 << 28 | this.tileX * 798305999 << 14 | this.tileY * -1552762679;
    }

    public String toDisplayString() {
        return this.formatJoined(",", 925572198);
    }

    /**
     * Same bit layout as packPosition.
     */
    public int packAlt() {
        return this.plane * 1382052049 << 28 | this.tileX * 798305999 << 14 | this.tileY * -1552762679;
    }

    /**
     * Field-by-field equality like equalsCoord but without a guard, so a difference always returns
     * false.
     */
    boolean matchesSimilar(Coord other) {
        if(other.plane * 1382052049 != 1382052049 * this.plane) {
            return false;
        } else if(this.tileX * 798305999 != other.tileX * 798305999) {
            return false;
        } else if(this.tileY * -1552762679 != other.tileY * -1552762679) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Same comparison as matchesSimilar.
     */
    boolean matchesApprox(Coord other) {
        if(other.plane * 1382052049 != 1382052049 * this.plane) {
            return false;
        } else if(this.tileX * 798305999 != other.tileX * 798305999) {
            return false;
        } else if(this.tileY * -1552762679 != other.tileY * -1552762679) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Same bit layout as packPosition.
     */
    public int packCompact() {
        return this.plane * 1382052049 << 28 | 798305999 * this.tileX << 14 | -1552762679 * this.tileY;
    }

    /**
     * Unpacks the packPosition layout: bits 28–29 give plane, bits 14–27 give x and bits 0–13 give
     * y, each stored through its write factor. For example, 320867456 unpacks to plane 1, x 3200
     * and y 3200. A packed value of -1 sets only plane, to a fixed constant, and leaves x and y at
     * their default of 0.
     */
    public Coord(int packed) {
        if(-1 == packed) {
            this.plane = 1682053071;
        } else {
            this.plane = -1682053071 * (packed >> 28 & 3);
            this.tileX = 1802967087 * (packed >> 14 & 16383);
            this.tileY = (packed & 16383) * 1684988281;
        }
    }

    public String toCsvString() {
        // Same comma-joined text as toString.
        return this.formatJoined(",", -245785553);
    }

    String formatShort(String separator) {
        return this.plane * 1382052049 + separator + (798305999 * this.tileX >> 6) + separator + (-1552762679 * this.tileY >> 6) + separator + (798305999 * this.tileX & 63) + separator + (this.tileY * -1552762679 & 63);
    }

    String formatAlt(String separator) {
        return this.plane * 1382052049 + separator + (798305999 * this.tileX >> 6) + separator + (-1552762679 * this.tileY >> 6) + separator + (798305999 * this.tileX & 63) + separator + (this.tileY * -1552762679 & 63);
    }

    /**
     * Uses the same write factors as the int constructor, so a position built here from plane, x
     * and y matches one unpacked from the packing of those values.
     */
    public Coord(int plane, int tileX, int tileY) {
        this.plane = plane * -1682053071;
        this.tileX = tileX * 1802967087;
        this.tileY = tileY * 1684988281;
    }

    String formatPlain(String separator) {
        return this.plane * 1382052049 + separator + (798305999 * this.tileX >> 6) + separator + (-1552762679 * this.tileY >> 6) + separator + (798305999 * this.tileX & 63) + separator + (this.tileY * -1552762679 & 63);
    }

    /**
     * Same comparison as matchesSimilar.
     */
    boolean matchesWide(Coord other) {
        if(other.plane * 1382052049 != 1382052049 * this.plane) {
            return false;
        } else if(this.tileX * 798305999 != other.tileX * 798305999) {
            return false;
        } else if(this.tileY * -1552762679 != other.tileY * -1552762679) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Scans the first PlayerSync.localCount entries of PlayerSync.localIndices. It skips empty
     * slots, the local player and players without a username, and acts on the first player whose
     * username equals a Username built from name with UsernameSettings.format. guard must be
     * 1586830806; any other value returns or throws at the first check reached.
     */
    static void handleMenuAction(int action, String name, int guard) {
        try {
            int count = 698385475 * PlayerSync.localCount;
            int[] indices = PlayerSync.localIndices;
            int found = 0;
            Username username = new Username(name, UsernameSettings.format);

            for(int index = 0; index < count; ++index) {
                if(guard != 1586830806) {
                    return;
                }

                Player context = client.players[indices[index]];
                if(context != null) {
                    if(guard != 1586830806) {
                        throw new IllegalStateException();
                    }

                    if(ClientState.localPlayer != context) {
                        if(guard != 1586830806) {
                            throw new IllegalStateException();
                        }

                        if(context.username != null) {
                            if(guard != 1586830806) {
                                return;
                            }

                            if(context.username.equals(username)) {
                                if(guard != 1586830806) {
                                    throw new IllegalStateException();
                                }

                                // Each of actions 1, 4, 6 and 7 creates a packet with
                                // client.packetWriter's cipher, writes the player index and a 0
                                // flag in that packet's own order and encoding, then enqueues it.
                                // Any other action sends nothing but still counts as found.
                                if(1 == action) {
                                    if(guard != 1586830806) {
                                        throw new IllegalStateException();
                                    }

                                    Packet2 packet = PacketFactory.createPacket(ClientPacket.PACKET_65, client.packetWriter.isaacCipher, 870680813);
                                    packet.buffer.writeIndexA(indices[index], 1201014682);
                                    packet.buffer.writeFlagA(0, -354458437);
                                    client.packetWriter.enqueue(packet, (byte) -80);
                                } else if(4 == action) {
                                    if(guard != 1586830806) {
                                        throw new IllegalStateException();
                                    }

                                    Packet2 packet = PacketFactory.createPacket(ClientPacket.PACKET_25, client.packetWriter.isaacCipher, 870680813);
                                    packet.buffer.writeFlagB(0, -814412732);
                                    packet.buffer.writeIndexB(indices[index], (byte) -91);
                                    client.packetWriter.enqueue(packet, (byte) -14);
                                } else if(6 == action) {
                                    Packet2 packet = PacketFactory.createPacket(ClientPacket.PACKET_37, client.packetWriter.isaacCipher, 870680813);
                                    packet.buffer.writeIndexC(indices[index], (byte) 9);
                                    packet.buffer.writeFlagB(0, -847456652);
                                    client.packetWriter.enqueue(packet, (byte) -15);
                                } else if(action == 7) {
                                    if(guard != 1586830806) {
                                        return;
                                    }

                                    Packet2 packet = PacketFactory.createPacket(ClientPacket.PACKET_42, client.packetWriter.isaacCipher, 870680813);
                                    packet.buffer.writeIndexA(indices[index], 1093596716);
                                    packet.buffer.writeFlagA(0, -1283447327);
                                    client.packetWriter.enqueue(packet, (byte) -112);
                                }

                                // Stops at the first match, so only one packet is queued even if
                                // several players share the name.
                                found = 1;
                                break;
                            }
                        }
                    }
                }
            }

            // With no match, a type 4 chat message is added instead, made of ColourSuffix.value
            // followed by name.
            if(found == 0) {
                if(guard != 1586830806) {
                    throw new IllegalStateException();
                }

                ChatBox.addMessage(4, "", ColourSuffix.value + name, -1493618115);
            }

        } catch (RuntimeException e) {
            throw ClientError.wrap(e, "kd.in(" + ')');
        }
    }
}
