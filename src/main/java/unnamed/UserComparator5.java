package unnamed;

import net.runelite.rs.api.RSUserComparator5;

public class UserComparator5 extends ChainComparator implements RSUserComparator5 {
    static CacheRegistry cacheRegistry;
    static Channel channel;
    static String cachedText;
    public static final int MAX_TEXT_ID = 1339;
    static int pendingCount;
    final boolean reversed;

    public UserComparator5(boolean reversed) {
        this.reversed = reversed;
    }

    @Override
    public int compare(Object first, Object second) {
        try {
            return this.compareWithFlags((FriendEntry) first, (FriendEntry) second, (byte) -4);
        } catch (RuntimeException e) {
            throw ErrorHandler.wrap(e, new StringBuilder().append("dz.compare(").append(')').toString());
        }
    }

    public int compareUsers(Object first, Object second) {
        return this.compareWithFlags((FriendEntry) first, (FriendEntry) second, (byte) -52);
    }

    public int compareUserIds(Object first, Object second) {
        return this.compareWithFlags((FriendEntry) first, (FriendEntry) second, (byte) -107);
    }

    int compareByKey(FriendEntry first, FriendEntry second) {
        if (0 != first.score * 821675641) {
            if (0 == second.score * 821675641) {
                return this.reversed ? -1 : 1;
            }
        } else if (0 != second.score * 821675641) {
            return this.reversed ? 1 : -1;
        }

        return compareGuarded(first, second, 906189514);
    }

    int compareByRank(FriendEntry first, FriendEntry second) {
        if (0 != 821675641 * first.score) {
            if (0 == second.score * 821675641) {
                return this.reversed ? -1 : 1;
            }
        } else if (0 != second.score * 821675641) {
            return this.reversed ? 1 : -1;
        }

        return compareGuarded(first, second, -2135515656);
    }

    int compareByRankC(FriendEntry first, FriendEntry second) {
        if (0 != 821675641 * first.score) {
            if (0 == second.score * 821675641) {
                return this.reversed ? -1 : 1;
            }
        } else if (0 != second.score * 821675641) {
            return this.reversed ? 1 : -1;
        }

        return compareGuarded(first, second, 323291310);
    }

    static final void markDirty(byte guard) {
        try {
            client.redrawCycle = client.frameCycle * -697044197;
            CharCaseConverter.redrawPending = true;
        } catch (RuntimeException e) {
            throw ErrorHandler.wrap(e, new StringBuilder().append("dz.ks(").append(')').toString());
        }
    }

    int compareWithFlags(FriendEntry first, FriendEntry second, byte guard) {
        try {
            if (0 != 821675641 * first.score) {
                if (guard >= 24) {
                    throw new IllegalStateException();
                }
                if (0 == second.score * 821675641) {
                    return this.reversed ? -1 : 1;
                }
            } else if (0 != second.score * 821675641) {
                if (guard >= 24) {
                    throw new IllegalStateException();
                }
                return this.reversed ? 1 : -1;
            }

            return compareGuarded(first, second, 715928453);
        } catch (RuntimeException e) {
            throw ErrorHandler.wrap(e, new StringBuilder().append("dz.c(").append(')').toString());
        }
    }

    static final void sendIdlePacket(short guard) {
        try {
            Packet2 packet = PacketFactory.createPacket(ClientPacket.PACKET_15, client.packetWriter.isaacCipher, 870680813);
            packet.buffer.writeValue(0, -1622929);
            client.packetWriter.enqueue(packet, (byte) -11);
        } catch (RuntimeException e) {
            throw ErrorHandler.wrap(e, new StringBuilder().append("dz.lh(").append(')').toString());
        }
    }

    // Trims and filters a display name; returns null when nothing usable remains or it is too long.
    public static String sanitizeDisplayName(CharSequence name, LoginType loginType, int guard) {
        try {
            if (null == name) {
                return null;
            } else {
                int start = 0;
                int end = name.length();
                for (; start < end; ++start) {
                    if (guard >= -45669931) {
                        throw new IllegalStateException();
                    }
                    if (!MathUtils.isTrimmable(name.charAt(start), -431729145)) {
                        break;
                    }
                }

                for (; end > start; --end) {
                    if (!MathUtils.isTrimmable(name.charAt(end - 1), -431729145)) {
                        break;
                    }
                }

                int length = end - start;
                if (length >= 1) {
                    int maxLength;
                    if (loginType == null) {
                        maxLength = 12;
                    } else {
                        switch (loginType.id * 217368977) {
                            case 4:
                                maxLength = 20;
                                break;
                            default:
                                maxLength = 12;
                        }
                    }

                    if (length <= maxLength) {
                        StringBuilder builder = new StringBuilder(length);

                        for (int index = start; index < end; ++index) {
                            char character = name.charAt(index);
                            boolean allowed;
                            check:
                            {
                                if (Character.isISOControl(character)) {
                                    allowed = false;
                                } else if (FloorOverlay.isAlphanumeric(character, 1839518083)) {
                                    allowed = true;
                                } else {
                                    char[] symbols = NameCharset.symbols;

                                    for (int symbolIndex = 0; symbolIndex < symbols.length; ++symbolIndex) {
                                        char symbol = symbols[symbolIndex];
                                        if (character == symbol) {
                                            allowed = true;
                                            break check;
                                        }
                                    }

                                    char[] extendedSymbols = NameCharset.extendedSymbols;

                                    for (int symbolIndex = 0; symbolIndex < extendedSymbols.length; ++symbolIndex) {
                                        char symbol = extendedSymbols[symbolIndex];
                                        if (symbol == character) {
                                            allowed = true;
                                            break check;
                                        }
                                    }

                                    allowed = false;
                                }
                            }

                            if (allowed) {
                                char normalized = Packet2.normalizeChar(character, -936573581);
                                if ('\u0000' != normalized) {
                                    builder.append(normalized);
                                }
                            }
                        }

                        if (builder.length() == 0) {
                            return null;
                        } else {
                            return builder.toString();
                        }
                    } else {
                        return null;
                    }
                } else {
                    return null;
                }
            }
        } catch (RuntimeException e) {
            throw ErrorHandler.wrap(e, new StringBuilder().append("dz.v(").append(')').toString());
        }
    }
}
