/*
 * Defines a fixed catalogue of server packet descriptors, one shared static instance for each
 * opcode from 0 to 104, each pairing that opcode with a length. A length of 0, -1 or -2 is not a
 * positive byte count, and the reading code decides what it means. values() and the three table
 * builders return fresh arrays indexed by opcode, so a reader can find the descriptor for an
 * incoming opcode by array index. The class also holds unrelated static client routines that work
 * on shared client statics: a font loader that uses up six static arrays, the per-frame 3D
 * viewport renderer, a channel request sender and a world-map move from the local player's tile.
 */
package unnamed;

import net.runelite.rs.api.RSServerPacket;

/**
 * Implements RSServerPacket so outside code can treat these descriptors through that interface;
 * instances are only made in the static field initialisers below, because the constructor is
 * package-private.
 */
public class ServerPacketType implements RSServerPacket {

	/**
	 * Holds the constructor's length argument multiplied by -977081059 with int wraparound, so it
	 * is not the raw length and readers must use the matching factor.
	 */
	public final int length;

	/**
	 * Declared in no particular order, but each name's number matches its opcode argument, and
	 * values() shows that every opcode from 0 to 104 appears exactly once.
	 */
	public static final ServerPacketType PACKET_1 = new ServerPacketType(1, 12);
	public static final ServerPacketType PACKET_2 = new ServerPacketType(2, 3);
	public static final ServerPacketType PACKET_15 = new ServerPacketType(15, 4);
	public static final ServerPacketType PACKET_4 = new ServerPacketType(4, 5);
	public static final ServerPacketType PACKET_5 = new ServerPacketType(5, 6);
	public static final ServerPacketType PACKET_37 = new ServerPacketType(37, -2);
	public static final ServerPacketType PACKET_61 = new ServerPacketType(61, 6);
	public static final ServerPacketType PACKET_28 = new ServerPacketType(28, 0);
	public static final ServerPacketType PACKET_60 = new ServerPacketType(60, -1);
	public static final ServerPacketType PACKET_10 = new ServerPacketType(10, -2);
	public static final ServerPacketType PACKET_70 = new ServerPacketType(70, 6);
	public static final ServerPacketType PACKET_12 = new ServerPacketType(12, -1);
	public static final ServerPacketType PACKET_13 = new ServerPacketType(13, 8);
	public static final ServerPacketType PACKET_14 = new ServerPacketType(14, 14);
	public static final ServerPacketType PACKET_26 = new ServerPacketType(26, 2);
	public static final ServerPacketType PACKET_16 = new ServerPacketType(16, 8);
	public static final ServerPacketType PACKET_17 = new ServerPacketType(17, 5);
	public static final ServerPacketType PACKET_18 = new ServerPacketType(18, 7);
	public static final ServerPacketType PACKET_19 = new ServerPacketType(19, 0);
	public static final ServerPacketType PACKET_20 = new ServerPacketType(20, -2);
	public static final ServerPacketType PACKET_21 = new ServerPacketType(21, 5);
	public static final ServerPacketType PACKET_22 = new ServerPacketType(22, -2);
	public static final ServerPacketType PACKET_29 = new ServerPacketType(29, 5);
	public static final ServerPacketType PACKET_53 = new ServerPacketType(53, 10);
	public static final ServerPacketType PACKET_25 = new ServerPacketType(25, 2);
	public static final ServerPacketType PACKET_62 = new ServerPacketType(62, -2);
	public static final ServerPacketType PACKET_27 = new ServerPacketType(27, 5);
	public static final ServerPacketType PACKET_66 = new ServerPacketType(66, -2);
	public static final ServerPacketType PACKET_94 = new ServerPacketType(94, -2);
	public static final ServerPacketType PACKET_30 = new ServerPacketType(30, -2);
	public static final ServerPacketType PACKET_9 = new ServerPacketType(9, 6);
	public static final ServerPacketType PACKET_32 = new ServerPacketType(32, 0);
	public static final ServerPacketType PACKET_38 = new ServerPacketType(38, -1);
	public static final ServerPacketType PACKET_34 = new ServerPacketType(34, 2);
	public static final ServerPacketType PACKET_35 = new ServerPacketType(35, 1);
	public static final ServerPacketType PACKET_90 = new ServerPacketType(90, 0);
	public static final ServerPacketType PACKET_77 = new ServerPacketType(77, 1);
	public static final ServerPacketType PACKET_74 = new ServerPacketType(74, 10);
	public static final ServerPacketType PACKET_39 = new ServerPacketType(39, 1);
	public static final ServerPacketType PACKET_40 = new ServerPacketType(40, 0);
	public static final ServerPacketType PACKET_79 = new ServerPacketType(79, 4);
	public static final ServerPacketType PACKET_42 = new ServerPacketType(42, 4);
	public static final ServerPacketType PACKET_24 = new ServerPacketType(24, 2);
	public static final ServerPacketType PACKET_44 = new ServerPacketType(44, 4);
	public static final ServerPacketType PACKET_72 = new ServerPacketType(72, 6);
	public static final ServerPacketType PACKET_46 = new ServerPacketType(46, -2);
	public static final ServerPacketType PACKET_47 = new ServerPacketType(47, -2);
	public static final ServerPacketType PACKET_48 = new ServerPacketType(48, 2);
	public static final ServerPacketType PACKET_49 = new ServerPacketType(49, 7);
	public static final ServerPacketType PACKET_50 = new ServerPacketType(50, -1);
	public static final ServerPacketType PACKET_51 = new ServerPacketType(51, 8);
	public static final ServerPacketType PACKET_52 = new ServerPacketType(52, -2);
	public static final ServerPacketType PACKET_83 = new ServerPacketType(83, -2);
	public static final ServerPacketType PACKET_54 = new ServerPacketType(54, -2);
	public static final ServerPacketType PACKET_55 = new ServerPacketType(55, 6);
	public static final ServerPacketType PACKET_31 = new ServerPacketType(31, 28);
	public static final ServerPacketType PACKET_0 = new ServerPacketType(0, -2);
	public static final ServerPacketType PACKET_58 = new ServerPacketType(58, 20);
	public static final ServerPacketType PACKET_59 = new ServerPacketType(59, 5);
	public static final ServerPacketType PACKET_56 = new ServerPacketType(56, 1);
	public static final ServerPacketType PACKET_23 = new ServerPacketType(23, -2);
	public static final ServerPacketType PACKET_104 = new ServerPacketType(104, -2);
	public static final ServerPacketType PACKET_67 = new ServerPacketType(67, -2);
	public static final ServerPacketType PACKET_64 = new ServerPacketType(64, 6);
	public static final ServerPacketType PACKET_65 = new ServerPacketType(65, 2);
	public static final ServerPacketType PACKET_93 = new ServerPacketType(93, 8);
	public static final ServerPacketType PACKET_91 = new ServerPacketType(91, 6);
	public static final ServerPacketType PACKET_68 = new ServerPacketType(68, 6);
	public static final ServerPacketType PACKET_69 = new ServerPacketType(69, -2);
	public static final ServerPacketType PACKET_73 = new ServerPacketType(73, -2);
	public static final ServerPacketType PACKET_71 = new ServerPacketType(71, 0);
	public static final ServerPacketType PACKET_82 = new ServerPacketType(82, 2);
	public static final ServerPacketType PACKET_7 = new ServerPacketType(7, -1);
	public static final ServerPacketType PACKET_41 = new ServerPacketType(41, 1);
	public static final ServerPacketType PACKET_75 = new ServerPacketType(75, 1);
	public static final ServerPacketType PACKET_76 = new ServerPacketType(76, -2);
	public static final ServerPacketType PACKET_11 = new ServerPacketType(11, -1);
	public static final ServerPacketType PACKET_78 = new ServerPacketType(78, -1);
	public static final ServerPacketType PACKET_102 = new ServerPacketType(102, -2);
	public static final ServerPacketType PACKET_80 = new ServerPacketType(80, 17);
	public static final ServerPacketType PACKET_81 = new ServerPacketType(81, 8);
	public static final ServerPacketType PACKET_3 = new ServerPacketType(3, 15);
	public static final ServerPacketType PACKET_33 = new ServerPacketType(33, 8);
	public static final ServerPacketType PACKET_84 = new ServerPacketType(84, -2);
	public static final ServerPacketType PACKET_85 = new ServerPacketType(85, 6);
	public static final ServerPacketType PACKET_86 = new ServerPacketType(86, 0);
	public static final ServerPacketType PACKET_87 = new ServerPacketType(87, 8);
	public static final ServerPacketType PACKET_88 = new ServerPacketType(88, -1);
	public static final ServerPacketType PACKET_89 = new ServerPacketType(89, 4);
	public static final ServerPacketType PACKET_45 = new ServerPacketType(45, 6);
	public static final ServerPacketType PACKET_43 = new ServerPacketType(43, 0);
	public static final ServerPacketType PACKET_92 = new ServerPacketType(92, -1);
	public static final ServerPacketType PACKET_36 = new ServerPacketType(36, 4);
	public static final ServerPacketType PACKET_8 = new ServerPacketType(8, 0);
	public static final ServerPacketType PACKET_95 = new ServerPacketType(95, -2);
	public static final ServerPacketType PACKET_96 = new ServerPacketType(96, 3);
	public static final ServerPacketType PACKET_97 = new ServerPacketType(97, 4);
	public static final ServerPacketType PACKET_98 = new ServerPacketType(98, -2);
	public static final ServerPacketType PACKET_99 = new ServerPacketType(99, 2);
	public static final ServerPacketType PACKET_100 = new ServerPacketType(100, -2);
	public static final ServerPacketType PACKET_101 = new ServerPacketType(101, -2);
	public static final ServerPacketType PACKET_103 = new ServerPacketType(103, 2);
	public static final ServerPacketType PACKET_63 = new ServerPacketType(63, 6);
	public static final ServerPacketType PACKET_57 = new ServerPacketType(57, 4);
	public static final ServerPacketType PACKET_6 = new ServerPacketType(6, 2);

	/**
	 * Holds the opcode multiplied by -1523412337 with int wraparound, in the same scaled form as
	 * length, so comparing it straight against a raw opcode will not match.
	 */
	public final int opcode;

	/**
	 * Scales both arguments before storing them. For example, new ServerPacketType(1, 12) stores
	 * -1523412337 as opcode, and 12 * -977081059 = -11724972708 wraps to 1159929180 as length; an
	 * opcode or length of 0 is stored as 0.
	 */
	ServerPacketType(int opcode, int length) {
		this.opcode = -1523412337 * opcode;
		this.length = length * -977081059;
	}
	
	/**
	 * Resolves the named group and file to ids through indexArchive, checks with
	 * RankedEntry.loadBytes that the entry is ready, then reads the bytes from dataArchive and
	 * builds a ClippedFont. It returns null when the check fails or no bytes come back, and throws
	 * IllegalStateException on those paths when guard is 15.
	 */
	public static ClippedFont loadArchiveEntry(Archive2 indexArchive, Archive2 dataArchive, String group, String file, byte guard) {
        try {
            int groupId = indexArchive.getGroupId(group, -969749683);
            int fileId = indexArchive.getFileId(groupId, file, 1086643666);
            
            ClippedFont font;
            // A false result from loadBytes gives null without reading dataArchive at all, so a
            // caller that gets null may retry later without any shared state having changed.
            if(!RankedEntry.loadBytes(indexArchive, groupId, fileId, (byte)10)) {
                if(guard == 15) {
                    throw new IllegalStateException();
                }

                font = null;
            } else {
                // getFile can still return null after loadBytes succeeded; that case also gives
                // null, and the six static arrays below are left untouched.
                byte[] data = dataArchive.getFile(groupId, fileId, (byte)-27);
                
                if(data == null) {
                    if(guard == 15) {
                        throw new IllegalStateException();
                    }

                    font = null;
                } else {
                    // Apart from data, the font is built only from six static arrays held on other
                    // classes, so those statics must be filled before this call for the font to
                    // get its offsets, shades, heights, palette and pixel rows.
                    ClippedFont created = new ClippedFont(data, EntryIterator.offsets, TileDecorLoader.tileShades, ModeFlag.indexTable, CacheLoader2.heights, PaletteTable.palette, CacheMap.archiveData);
                    // The six statics are cleared right after use, so each successful load uses
                    // them up. A second load without refilling them passes nulls to the
                    // ClippedFont constructor.
                    EntryIterator.offsets = null;
                    TileDecorLoader.tileShades = null;
                    ModeFlag.indexTable = null;
                    CacheLoader2.heights = null;
                    PaletteTable.palette = null;
                    CacheMap.archiveData = (byte[][])null;
                    font = created;
                }
            }
            
            return font;
            
        } catch (RuntimeException e) {
            // Any RuntimeException from the lookups or the constructor is rethrown through
            // TimeSmoother.wrapException with the tag "jn.j()", so the failure carries the name of
            // this routine.
            throw TimeSmoother.wrapException(e, "jn.j(" + ')');
        }
    }
	/**
	 * Builds a new array on each call, ordered by opcode so that element i is the descriptor for
	 * opcode i. Callers may change the returned array without affecting other callers or the
	 * static fields.
	 */
	public static ServerPacketType[] values() {
		return new ServerPacketType[] { PACKET_0, PACKET_1, PACKET_2, PACKET_3, PACKET_4, PACKET_5, PACKET_6, PACKET_7, PACKET_8, PACKET_9, PACKET_10, PACKET_11, PACKET_12, PACKET_13, PACKET_14, PACKET_15, PACKET_16, PACKET_17, PACKET_18, PACKET_19, PACKET_20, PACKET_21, PACKET_22, PACKET_23, PACKET_24, PACKET_25, PACKET_26, PACKET_27, PACKET_28, PACKET_29, PACKET_30, PACKET_31, PACKET_32, PACKET_33, PACKET_34, PACKET_35, PACKET_36, PACKET_37, PACKET_38, PACKET_39, PACKET_40, PACKET_41, PACKET_42, PACKET_43, PACKET_44, PACKET_45, PACKET_46, PACKET_47, PACKET_48, PACKET_49, PACKET_50, PACKET_51, PACKET_52, PACKET_53, PACKET_54, PACKET_55, PACKET_56, PACKET_57, PACKET_58, PACKET_59, PACKET_60, PACKET_61, PACKET_62, PACKET_63, PACKET_64, PACKET_65, PACKET_66, PACKET_67, PACKET_68, PACKET_69, PACKET_70, PACKET_71, PACKET_72, PACKET_73, PACKET_74, PACKET_75, PACKET_76, PACKET_77, PACKET_78, PACKET_79, PACKET_80, PACKET_81, PACKET_82, PACKET_83, PACKET_84, PACKET_85, PACKET_86, PACKET_87, PACKET_88, PACKET_89, PACKET_90, PACKET_91, PACKET_92, PACKET_93, PACKET_94, PACKET_95, PACKET_96, PACKET_97, PACKET_98, PACKET_99, PACKET_100, PACKET_101, PACKET_102, PACKET_103, PACKET_104 };
	}

	/**
	 * Returns a new 105-slot lookup table in which index n holds PACKET_n. Every slot is filled,
	 * so a lookup for any opcode from 0 to 104 is non-null, while any other index throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static ServerPacketType[] buildOpcodeTableA() {
		ServerPacketType table[] = new ServerPacketType[105];

		table[0] = PACKET_0;
		table[1] = PACKET_1;
		table[2] = PACKET_2;
		table[3] = PACKET_3;
		table[4] = PACKET_4;
		table[5] = PACKET_5;
		table[6] = PACKET_6;
		table[7] = PACKET_7;
		table[8] = PACKET_8;
		table[9] = PACKET_9;
		table[10] = PACKET_10;
		table[11] = PACKET_11;
		table[12] = PACKET_12;
		table[13] = PACKET_13;
		table[14] = PACKET_14;
		table[15] = PACKET_15;
		table[16] = PACKET_16;
		table[17] = PACKET_17;
		table[18] = PACKET_18;
		table[19] = PACKET_19;
		table[20] = PACKET_20;
		table[21] = PACKET_21;
		table[22] = PACKET_22;
		table[23] = PACKET_23;
		table[24] = PACKET_24;
		table[25] = PACKET_25;
		table[26] = PACKET_26;
		table[27] = PACKET_27;
		table[28] = PACKET_28;
		table[29] = PACKET_29;
		table[30] = PACKET_30;
		table[31] = PACKET_31;
		table[32] = PACKET_32;
		table[33] = PACKET_33;
		table[34] = PACKET_34;
		table[35] = PACKET_35;
		table[36] = PACKET_36;
		table[37] = PACKET_37;
		table[38] = PACKET_38;
		table[39] = PACKET_39;
		table[40] = PACKET_40;
		table[41] = PACKET_41;
		table[42] = PACKET_42;
		table[43] = PACKET_43;
		table[44] = PACKET_44;
		table[45] = PACKET_45;
		table[46] = PACKET_46;
		table[47] = PACKET_47;
		table[48] = PACKET_48;
		table[49] = PACKET_49;
		table[50] = PACKET_50;
		table[51] = PACKET_51;
		table[52] = PACKET_52;
		table[53] = PACKET_53;
		table[54] = PACKET_54;
		table[55] = PACKET_55;
		table[56] = PACKET_56;
		table[57] = PACKET_57;
		table[58] = PACKET_58;
		table[59] = PACKET_59;
		table[60] = PACKET_60;
		table[61] = PACKET_61;
		table[62] = PACKET_62;
		table[63] = PACKET_63;
		table[64] = PACKET_64;
		table[65] = PACKET_65;
		table[66] = PACKET_66;
		table[67] = PACKET_67;
		table[68] = PACKET_68;
		table[69] = PACKET_69;
		table[70] = PACKET_70;
		table[71] = PACKET_71;
		table[72] = PACKET_72;
		table[73] = PACKET_73;
		table[74] = PACKET_74;
		table[75] = PACKET_75;
		table[76] = PACKET_76;
		table[77] = PACKET_77;
		table[78] = PACKET_78;
		table[79] = PACKET_79;
		table[80] = PACKET_80;
		table[81] = PACKET_81;
		table[82] = PACKET_82;
		table[83] = PACKET_83;
		table[84] = PACKET_84;
		table[85] = PACKET_85;
		table[86] = PACKET_86;
		table[87] = PACKET_87;
		table[88] = PACKET_88;
		table[89] = PACKET_89;
		table[90] = PACKET_90;
		table[91] = PACKET_91;
		table[92] = PACKET_92;
		table[93] = PACKET_93;
		table[94] = PACKET_94;
		table[95] = PACKET_95;
		table[96] = PACKET_96;
		table[97] = PACKET_97;
		table[98] = PACKET_98;
		table[99] = PACKET_99;
		table[100] = PACKET_100;
		table[101] = PACKET_101;
		table[102] = PACKET_102;
		table[103] = PACKET_103;
		table[104] = PACKET_104;

		return table;
	}

	/**
	 * Fills a fresh 105-slot array with the same opcode-to-descriptor mapping as
	 * buildOpcodeTableA, so callers of either get separate but equal tables.
	 */
	public static ServerPacketType[] buildOpcodeTableB() {
		ServerPacketType table[] = new ServerPacketType[105];
		table[0] = PACKET_0;
		table[1] = PACKET_1;
		table[2] = PACKET_2;
		table[3] = PACKET_3;
		table[4] = PACKET_4;
		table[5] = PACKET_5;
		table[6] = PACKET_6;
		table[7] = PACKET_7;
		table[8] = PACKET_8;
		table[9] = PACKET_9;
		table[10] = PACKET_10;
		table[11] = PACKET_11;
		table[12] = PACKET_12;
		table[13] = PACKET_13;
		table[14] = PACKET_14;
		table[15] = PACKET_15;
		table[16] = PACKET_16;
		table[17] = PACKET_17;
		table[18] = PACKET_18;
		table[19] = PACKET_19;
		table[20] = PACKET_20;
		table[21] = PACKET_21;
		table[22] = PACKET_22;
		table[23] = PACKET_23;
		table[24] = PACKET_24;
		table[25] = PACKET_25;
		table[26] = PACKET_26;
		table[27] = PACKET_27;
		table[28] = PACKET_28;
		table[29] = PACKET_29;
		table[30] = PACKET_30;
		table[31] = PACKET_31;
		table[32] = PACKET_32;
		table[33] = PACKET_33;
		table[34] = PACKET_34;
		table[35] = PACKET_35;
		table[36] = PACKET_36;
		table[37] = PACKET_37;
		table[38] = PACKET_38;
		table[39] = PACKET_39;
		table[40] = PACKET_40;
		table[41] = PACKET_41;
		table[42] = PACKET_42;
		table[43] = PACKET_43;
		table[44] = PACKET_44;
		table[45] = PACKET_45;
		table[46] = PACKET_46;
		table[47] = PACKET_47;
		table[48] = PACKET_48;
		table[49] = PACKET_49;
		table[50] = PACKET_50;
		table[51] = PACKET_51;
		table[52] = PACKET_52;
		table[53] = PACKET_53;
		table[54] = PACKET_54;
		table[55] = PACKET_55;
		table[56] = PACKET_56;
		table[57] = PACKET_57;
		table[58] = PACKET_58;
		table[59] = PACKET_59;
		table[60] = PACKET_60;
		table[61] = PACKET_61;
		table[62] = PACKET_62;
		table[63] = PACKET_63;
		table[64] = PACKET_64;
		table[65] = PACKET_65;
		table[66] = PACKET_66;
		table[67] = PACKET_67;
		table[68] = PACKET_68;
		table[69] = PACKET_69;
		table[70] = PACKET_70;
		table[71] = PACKET_71;
		table[72] = PACKET_72;
		table[73] = PACKET_73;
		table[74] = PACKET_74;
		table[75] = PACKET_75;
		table[76] = PACKET_76;
		table[77] = PACKET_77;
		table[78] = PACKET_78;
		table[79] = PACKET_79;
		table[80] = PACKET_80;
		table[81] = PACKET_81;
		table[82] = PACKET_82;
		table[83] = PACKET_83;
		table[84] = PACKET_84;
		table[85] = PACKET_85;
		table[86] = PACKET_86;
		table[87] = PACKET_87;
		table[88] = PACKET_88;
		table[89] = PACKET_89;
		table[90] = PACKET_90;
		table[91] = PACKET_91;
		table[92] = PACKET_92;
		table[93] = PACKET_93;
		table[94] = PACKET_94;
		table[95] = PACKET_95;
		table[96] = PACKET_96;
		table[97] = PACKET_97;
		table[98] = PACKET_98;
		table[99] = PACKET_99;
		table[100] = PACKET_100;
		table[101] = PACKET_101;
		table[102] = PACKET_102;
		table[103] = PACKET_103;
		table[104] = PACKET_104;
        return table;
	}

	/**
	 * A third builder with the same contents as the other two: slot n holds PACKET_n for n from 0
	 * to 104. Each call allocates a new array that the caller owns.
	 */
	public static ServerPacketType[] buildOpcodeTableC() {
		ServerPacketType table[] = new ServerPacketType[105];

		table[0] = PACKET_0;
		table[1] = PACKET_1;
		table[2] = PACKET_2;
		table[3] = PACKET_3;
		table[4] = PACKET_4;
		table[5] = PACKET_5;
		table[6] = PACKET_6;
		table[7] = PACKET_7;
		table[8] = PACKET_8;
		table[9] = PACKET_9;
		table[10] = PACKET_10;
		table[11] = PACKET_11;
		table[12] = PACKET_12;
		table[13] = PACKET_13;
		table[14] = PACKET_14;
		table[15] = PACKET_15;
		table[16] = PACKET_16;
		table[17] = PACKET_17;
		table[18] = PACKET_18;
		table[19] = PACKET_19;
		table[20] = PACKET_20;
		table[21] = PACKET_21;
		table[22] = PACKET_22;
		table[23] = PACKET_23;
		table[24] = PACKET_24;
		table[25] = PACKET_25;
		table[26] = PACKET_26;
		table[27] = PACKET_27;
		table[28] = PACKET_28;
		table[29] = PACKET_29;
		table[30] = PACKET_30;
		table[31] = PACKET_31;
		table[32] = PACKET_32;
		table[33] = PACKET_33;
		table[34] = PACKET_34;
		table[35] = PACKET_35;
		table[36] = PACKET_36;
		table[37] = PACKET_37;
		table[38] = PACKET_38;
		table[39] = PACKET_39;
		table[40] = PACKET_40;
		table[41] = PACKET_41;
		table[42] = PACKET_42;
		table[43] = PACKET_43;
		table[44] = PACKET_44;
		table[45] = PACKET_45;
		table[46] = PACKET_46;
		table[47] = PACKET_47;
		table[48] = PACKET_48;
		table[49] = PACKET_49;
		table[50] = PACKET_50;
		table[51] = PACKET_51;
		table[52] = PACKET_52;
		table[53] = PACKET_53;
		table[54] = PACKET_54;
		table[55] = PACKET_55;
		table[56] = PACKET_56;
		table[57] = PACKET_57;
		table[58] = PACKET_58;
		table[59] = PACKET_59;
		table[60] = PACKET_60;
		table[61] = PACKET_61;
		table[62] = PACKET_62;
		table[63] = PACKET_63;
		table[64] = PACKET_64;
		table[65] = PACKET_65;
		table[66] = PACKET_66;
		table[67] = PACKET_67;
		table[68] = PACKET_68;
		table[69] = PACKET_69;
		table[70] = PACKET_70;
		table[71] = PACKET_71;
		table[72] = PACKET_72;
		table[73] = PACKET_73;
		table[74] = PACKET_74;
		table[75] = PACKET_75;
		table[76] = PACKET_76;
		table[77] = PACKET_77;
		table[78] = PACKET_78;
		table[79] = PACKET_79;
		table[80] = PACKET_80;
		table[81] = PACKET_81;
		table[82] = PACKET_82;
		table[83] = PACKET_83;
		table[84] = PACKET_84;
		table[85] = PACKET_85;
		table[86] = PACKET_86;
		table[87] = PACKET_87;
		table[88] = PACKET_88;
		table[89] = PACKET_89;
		table[90] = PACKET_90;
		table[91] = PACKET_91;
		table[92] = PACKET_92;
		table[93] = PACKET_93;
		table[94] = PACKET_94;
		table[95] = PACKET_95;
		table[96] = PACKET_96;
		table[97] = PACKET_97;
		table[98] = PACKET_98;
		table[99] = PACKET_99;
		table[100] = PACKET_100;
		table[101] = PACKET_101;
		table[102] = PACKET_102;
		table[103] = PACKET_103;
		table[104] = PACKET_104;

		return table;
	}

	/**
	 * Draws one frame of the 3D viewport into the rectangle given by the arguments. In order it
	 * updates actors, sizes the viewport, applies pitch limits and camera shake, hit-tests the
	 * mouse, draws the scene, then draws actor overlays, stacked overhead text and the hint arrow,
	 * and finally restores the unshaken camera. Every guard check compares against -1885061048 and
	 * throws or returns early, so callers must pass any other value.
	 */
	static final void renderScene(int viewX, int viewY, int viewW, int viewH, int guard) {
        try {
            // Moves the frame counter that the colour blink and text wave code below reads as
            // client.frameCycle * -1223447233.
            client.frameCycle -= 688340289;
            // The scaled scene coordinate is shifted right by 7 to get a tile, so sceneX 1664
            // gives tile 13. Once both tile coordinates equal the destination, destinationX is set
            // to 0, and only X is reset.
            if(-1118070755 * ClientState.localPlayer.sceneX >> 7 == client.destinationX * 1324995943) {
                if(guard == -1885061048) {
                    throw new IllegalStateException();
                }

                if(-1646015609 * ClientState.localPlayer.sceneY >> 7 == -810716679 * client.destinationY) {
                    if(guard == -1885061048) {
                        throw new IllegalStateException();
                    }

                    client.destinationX = 0;
                }
            }

            HealthBarUpdate.reloadScreen(-1636421425);
            // A negative target index means no target. A non-negative index is still checked for a
            // null slot before that player's movement is updated, because the players array can
            // hold gaps.
            if(-573630111 * client.targetPlayerIndex >= 0) {
                if(guard == -1885061048) {
                    return;
                }

                if(client.players[-573630111 * client.targetPlayerIndex] != null) {
                    if(guard == -1885061048) {
                        throw new IllegalStateException();
                    }

                    BufferPool2.updateActorMovement(client.players[-573630111 * client.targetPlayerIndex], false, 1209232624);
                }
            }

            // Actors are added to the scene in two passes, with true and then false, and the
            // widget refresh runs between them; the pending bucket and spawn queue are handled
            // after both passes.
            Npc.addToScene(true, -1227202994);
            ScriptStateBlock.refreshVisibleWidgets(-802967854);
            Npc.addToScene(false, -1281305126);
            Bucket.processPending(1666471855);
            CollisionMap.updateSpawnQueue(35579750);

            // The viewport is resized first because the four client.viewport fields read next come
            // from it, and every later clip and hit test uses them.
            NodeList.resizeViewport(viewX, viewY, viewW, viewH, true, -102591137);

            int left = 935610695 * client.viewportX;
            int top = -1999216999 * client.viewportY;
            int width = -190157901 * client.viewportWidth;
            int height = -1741790015 * client.viewportHeight;
            // setClip takes the right and bottom edges, not sizes, so a viewport at left 4 and
            // width 512 clips at 516.
            FireLayout.setClip(left, top, width + left, top + height);
            ColourTable.reset();
            // The pitch target is raised to cameraPitchFloor / 256 when that is larger. For
            // example, a floor of 76800 gives 300, so a target of 250 becomes 300, while a target
            // of 320 is kept.
            int cameraPitch = -1074847463 * client.cameraPitchTarget;
            if(client.cameraPitchFloor * -1491072859 / 256 > cameraPitch) {
                if(guard == -1885061048) {
                    throw new IllegalStateException();
                }

                cameraPitch = -1491072859 * client.cameraPitchFloor / 256;
            }

            // Shake slot 4 drives pitch, so while it is active the pitch is kept at least 128 plus
            // its amplitude, leaving room for the shake to swing down without going below 128.
            if(client.cameraShaking[4]) {
                if(guard == -1885061048) {
                    throw new IllegalStateException();
                }

                if(client.cameraShakeAmplitude[4] + 128 > cameraPitch) {
                    if(guard == -1885061048) {
                        throw new IllegalStateException();
                    }

                    cameraPitch = 128 + client.cameraShakeAmplitude[4];
                }
            }

            // Masking with 2047 keeps yaw in 0 to 2047 and wraps it both ways: 2100 becomes 52,
            // and -10 becomes 2038.
            int yaw = client.cameraYawTarget * -816340287 & 2047;
            ScreenController.positionCamera(-1949636447 * InterfaceParent.tickA, 261629217 * JsonHelper.instanceCount, -1799721325 * WidgetSlotBlock.slotCounter, cameraPitch, yaw, Table.zoomForPitch(cameraPitch, (byte)102), height, -1730640649);
            // Chooses the highest plane to draw. With usePlayerPlane off, PlaneSelector decides.
            // With it on, the current plane SceneState.counter is used when isShowFps is set, or
            // when the camera is under 800 above the tile height and the tile has flag bit 4.
            // Otherwise plane 3 is drawn.
            int plane;
            if(!client.usePlayerPlane) {
                if(guard == -1885061048) {
                    throw new IllegalStateException();
                }

                plane = PlaneSelector.selectPlane(1896128691);
            } else if(ClientSettings.current.isShowFps(931670239)) {
                if(guard == -1885061048) {
                    throw new IllegalStateException();
                }

                plane = SceneState.counter * 85190489;
            } else if(TargetCache.getTileHeight(437863053 * LocalPlayerState.cameraX, 1330507417 * MapRegion.counter, SceneState.counter * 85190489, 790148647) - OffsetState.cameraHeight * 733600801 < 800 && 0 != (RegionTiles.tileFlags[SceneState.counter * 85190489][LocalPlayerState.cameraX * 437863053 >> 7][MapRegion.counter * 1330507417 >> 7] & 4)) {
                if(guard == -1885061048) {
                    return;
                }

                plane = SceneState.counter * 85190489;
            } else {
                plane = 3;
            }

            // The camera position, pitch and yaw are saved before the shake loop changes them, and
            // the end of this method restores them, so a shake never lasts past the frame it was
            // drawn in.
            int savedCameraX = LocalPlayerState.cameraX * 437863053;
            int savedCameraHeight = OffsetState.cameraHeight * 733600801;
            int savedCameraZ = 1330507417 * MapRegion.counter;
            int savedPitch = CameraState.pitch * 1467826843;
            int savedYaw = DefinitionTable.yaw * -2119317865;

            // Five shake slots, each changing one camera value: 0 X, 1 height, 2 Z
            // (MapRegion.counter), 3 yaw and 4 pitch. Only slots marked in cameraShaking are
            // applied.
            for(int shakeIndex = 0; shakeIndex < 5; ++shakeIndex) {
                if(client.cameraShaking[shakeIndex]) {
                    if(guard == -1885061048) {
                        throw new IllegalStateException();
                    }

                    // offset is a random jitter in [-jitter, jitter+1) plus sin(cycle / 100 *
                    // speed) * amplitude, cut toward zero. With jitter 2 and amplitude 0, a random
                    // draw of 0.1 gives 0.5 - 2 = -1.5, and the cast gives -1.
                    int offset = (int)(Math.random() * (double)(1 + 2 * client.cameraShakeJitter[shakeIndex]) - (double)client.cameraShakeJitter[shakeIndex] + Math.sin((double)client.cameraShakeCycle[shakeIndex] / 100.0D * (double)client.cameraShakeSpeed[shakeIndex]) * (double)client.cameraShakeAmplitude[shakeIndex]);
                    if(shakeIndex == 0) {
                        LocalPlayerState.cameraX += offset * -2059841467;
                    }

                    if(shakeIndex == 1) {
                        if(guard == -1885061048) {
                            throw new IllegalStateException();
                        }

                        OffsetState.cameraHeight += -779311135 * offset;
                    }

                    if(shakeIndex == 2) {
                        if(guard == -1885061048) {
                            throw new IllegalStateException();
                        }

                        MapRegion.counter += -1000831575 * offset;
                    }

                    if(shakeIndex == 3) {
                        if(guard == -1885061048) {
                            throw new IllegalStateException();
                        }

                        // Yaw shake wraps with & 2047 like the target yaw above, so a yaw of 2040
                        // shaken by 20 becomes 12 rather than going past the range.
                        DefinitionTable.yaw = 19798311 * (-2119317865 * DefinitionTable.yaw + offset & 2047);
                    }

                    if(4 == shakeIndex) {
                        if(guard == -1885061048) {
                            throw new IllegalStateException();
                        }

                        // Pitch is shaken and then reset when it falls below 128 or rises above
                        // 383. onCameraPitchChanged is called after every write, including the
                        // resets.
                        CameraState.pitch += offset * -1881681005;
                        client.onCameraPitchChanged(-1);
                        if(CameraState.pitch * 1467826843 < 128) {
                            if(guard == -1885061048) {
                                throw new IllegalStateException();
                            }

                            CameraState.pitch = -337000064;
                            client.onCameraPitchChanged(-1);
                        }

                        if(1467826843 * CameraState.pitch > 383) {
                            if(guard == -1885061048) {
                                throw new IllegalStateException();
                            }

                            CameraState.pitch = 870680813;
                            client.onCameraPitchChanged(-1);
                        }
                    }
                }
            }

            // The mouse fields are used unless PointerState.x is nonzero; then the pointer fields
            // take their place for the viewport hit test.
            int mouseX = 1882994615 * PointerState.mouseX;
            int mouseY = 673527067 * PointerState.mouseY;
            if(1415111361 * PointerState.x != 0) {
                if(guard == -1885061048) {
                    throw new IllegalStateException();
                }

                mouseX = -1792808507 * PointerState.pointerY;
                mouseY = 1987452137 * PointerState.pointerX;
            }

            // The hit test is half-open on both axes: with left 4 and width 512 the mouse counts
            // as inside for x from 4 to 515, and x = 516 is outside.
            if(mouseX >= left) {
                if(guard == -1885061048) {
                    throw new IllegalStateException();
                }

                if(mouseX < left + width) {
                    if(guard == -1885061048) {
                        throw new IllegalStateException();
                    }

                    if(mouseY >= top && mouseY < top + height) {
                        if(guard == -1885061048) {
                            return;
                        }

                        // Inside the viewport, the mouse is stored relative to the viewport
                        // corner, and the entity count and handled flag are reset for this frame.
                        // Outside it, only the contains flag and the count are cleared.
                        int relativeX = mouseX - left;
                        int relativeY = mouseY - top;
                        CameraState.viewportMouseX = 949006063 * relativeX;
                        CameraState.viewportMouseY = -1776515085 * relativeY;
                        CameraState.viewportContainsMouse = true;
                        CameraState.viewportEntityCount = 0;
                        CameraState.viewportMouseHandled = false;
                    } else {
                        CameraState.viewportContainsMouse = false;
                        CameraState.viewportEntityCount = 0;
                    }
                } else {
                    CameraState.viewportContainsMouse = false;
                    CameraState.viewportEntityCount = 0;
                }
            } else {
                CameraState.viewportContainsMouse = false;
                CameraState.viewportEntityCount = 0;
            }

            // The viewport rectangle is cleared to 0 between two flushes before the scene is drawn
            // with the shaken camera and the chosen plane.
            BaseRenderable.flushPending((byte)120);
            client.clearColorBuffer(left, top, width, height, 0);
            BaseRenderable.flushPending((byte)100);
            // ColourTable.brightness is replaced by a value from viewportZoom only for the
            // drawScene call and restored right after, so later 2D drawing uses the previous
            // value.
            int savedBrightness = ColourTable.brightness;
            ColourTable.brightness = client.viewportZoom * -1670932953;
            Constants.sharedCache.drawScene(437863053 * LocalPlayerState.cameraX, OffsetState.cameraHeight * 733600801, 1330507417 * MapRegion.counter, CameraState.pitch * 1467826843, -2119317865 * DefinitionTable.yaw, plane);
            ColourTable.brightness = savedBrightness;
            BaseRenderable.flushPending((byte)113);
            Constants.sharedCache.finishScene();
            // The overhead text count is set to 0 before the actor pass, and the text loop further
            // down reads the count again after that pass.
            client.overheadTextCount = 0;
            int drawTarget = 0;
            int targetSlot = -1;
            int localSlot = -1;
            int playerCount = 698385475 * PlayerSync.localCount;
            int[] playerIndices = PlayerSync.localIndices;

            // Slots below playerCount are local players and the rest are NPCs taken through
            // npcIndices. The target player and the local player are skipped here and drawn after
            // the loop, so their overlays come after everyone else's.
            for(int slot = 0; slot < playerCount + 1254072227 * client.npcCount; ++slot) {
                if(guard == -1885061048) {
                    throw new IllegalStateException();
                }

                Actor actor;
                if(slot < playerCount) {
                    if(guard == -1885061048) {
                        throw new IllegalStateException();
                    }

                    actor = client.players[playerIndices[slot]];
                    if(-573630111 * client.targetPlayerIndex == playerIndices[slot]) {
                        if(guard == -1885061048) {
                            throw new IllegalStateException();
                        }

                        // The target check comes before the local-player check, so if the local
                        // player is also the target it is drawn only once, as the target.
                        drawTarget = 1;
                        targetSlot = slot;
                        continue;
                    }

                    if(ClientState.localPlayer == actor) {
                        if(guard == -1885061048) {
                            throw new IllegalStateException();
                        }

                        localSlot = slot;
                        continue;
                    }
                } else {
                    actor = client.npcs[client.npcIndices[slot - playerCount]];
                }

                MathUtils.drawActorOverlays(actor, slot, left, top, width, height, 678056346);
            }

            // The local player's overlays are drawn only when drawLocalPlayerLast is set. If it is
            // clear and the local player was skipped above, its overlays are not drawn in this
            // pass at all.
            if(client.drawLocalPlayerLast) {
                if(guard == -1885061048) {
                    return;
                }

                if(localSlot != -1) {
                    MathUtils.drawActorOverlays(ClientState.localPlayer, localSlot, left, top, width, height, -1080184080);
                }
            }

            if(drawTarget != 0) {
                if(guard == -1885061048) {
                    throw new IllegalStateException();
                }

                MathUtils.drawActorOverlays(client.players[-573630111 * client.targetPlayerIndex], targetSlot, left, top, width, height, -1260085161);
            }

            // Places each overhead text in turn, moving it up past earlier texts it overlaps, then
            // picks a colour from overheadTextColour and draws it with the motion effect in
            // overheadTextEffect.
            for(int textIndex = 0; textIndex < client.overheadTextCount * -1075023379; ++textIndex) {
                if(guard == -1885061048) {
                    throw new IllegalStateException();
                }

                int textX = client.overheadTextX[textIndex];
                int textY = client.overheadTextY[textIndex];
                int halfWidth = client.overheadTextHalfWidth[textIndex];
                int textHeight = client.overheadTextHeight[textIndex];
                boolean moved = true;

                // push this text above any earlier text it overlaps
                while(moved) {
                    moved = false;

                    for(int other = 0; other < textIndex; ++other) {
                        // The vertical overlap test pads by 2 pixels on each side, so texts that
                        // only touch still count as overlapping. The horizontal test compares the
                        // centre plus or minus half-width spans.
                        if(textY + 2 > client.overheadTextY[other] - client.overheadTextHeight[other]) {
                            if(guard == -1885061048) {
                                throw new IllegalStateException();
                            }

                            if(textY - textHeight < client.overheadTextY[other] + 2) {
                                if(guard == -1885061048) {
                                    return;
                                }

                                if(textX - halfWidth < client.overheadTextX[other] + client.overheadTextHalfWidth[other] && textX + halfWidth > client.overheadTextX[other] - client.overheadTextHalfWidth[other]) {
                                    if(guard == -1885061048) {
                                        throw new IllegalStateException();
                                    }

                                    if(client.overheadTextY[other] - client.overheadTextHeight[other] < textY) {
                                        if(guard == -1885061048) {
                                            throw new IllegalStateException();
                                        }

                                        textY = client.overheadTextY[other] - client.overheadTextHeight[other];
                                        moved = true;
                                    }
                                }
                            }
                        }
                    }
                }

                // The placed y is written back into overheadTextY so later texts in this loop test
                // against the moved position, not the original one.
                client.screenX = -670286461 * client.overheadTextX[textIndex];
                client.overheadTextY[textIndex] = textY;
                client.screenY = textY * -1678623537;
                String text = client.overheadText[textIndex];
                int colour;
                // With chatEffects nonzero, every text is drawn plain, centred and in 16776960
                // (0xFFFF00), and the colour and effect codes are ignored.
                if(client.chatEffects * -659435717 == 0) {
                    if(guard == -1885061048) {
                        throw new IllegalStateException();
                    }

                    // Codes 0 to 5 look up overheadTextColours, while codes 6 to 11 start from
                    // 16776960 and are replaced below. These are separate if tests, but the code
                    // values do not overlap, so at most one branch changes the colour.
                    colour = 16776960;
                    if(client.overheadTextColour[textIndex] < 6) {
                        if(guard == -1885061048) {
                            return;
                        }

                        colour = client.overheadTextColours[client.overheadTextColour[textIndex]];
                    }

                    if(6 == client.overheadTextColour[textIndex]) {
                        if(guard == -1885061048) {
                            return;
                        }

                        // Codes 6, 7 and 8 switch between two colours every 10 frames, using
                        // frameCycle % 20 < 10 for the first half of each 20-frame period.
                        if(-1223447233 * client.frameCycle % 20 < 10) {
                            if(guard == -1885061048) {
                                return;
                            }

                            colour = 16711680;
                        } else {
                            colour = 16776960;
                        }
                    }

                    if(7 == client.overheadTextColour[textIndex]) {
                        if(guard == -1885061048) {
                            throw new IllegalStateException();
                        }

                        if(-1223447233 * client.frameCycle % 20 < 10) {
                            if(guard == -1885061048) {
                                throw new IllegalStateException();
                            }

                            colour = 255;
                        } else {
                            colour = 65535;
                        }
                    }

                    if(client.overheadTextColour[textIndex] == 8) {
                        if(guard == -1885061048) {
                            throw new IllegalStateException();
                        }

                        colour = -1223447233 * client.frameCycle % 20 < 10?45056:8454016;
                    }

                    int progress;
                    if(client.overheadTextColour[textIndex] == 9) {
                        if(guard == -1885061048) {
                            return;
                        }

                        // progress = 150 - overheadTextCycle counts up as the text ages, and it
                        // steps through three 50-frame phases. At 25 the colour is 16711680 +
                        // 32000 = 16743680, at 75 it is 16776960 - 25 * 327680 = 8584960, and at
                        // 125 it is 65280 + 125 = 65405.
                        progress = 150 - client.overheadTextCycle[textIndex];
                        // A progress of 150 or more matches no phase and keeps the starting
                        // colour, while a negative progress (cycle above 150) goes into the first
                        // phase.
                        if(progress < 50) {
                            if(guard == -1885061048) {
                                throw new IllegalStateException();
                            }

                            colour = 16711680 + progress * 1280;
                        } else if(progress < 100) {
                            if(guard == -1885061048) {
                                throw new IllegalStateException();
                            }

                            colour = 16776960 - (progress - 50) * 327680;
                        } else if(progress < 150) {
                            if(guard == -1885061048) {
                                return;
                            }

                            colour = 65280 + (progress - 100) * 5;
                        }
                    }

                    if(client.overheadTextColour[textIndex] == 10) {
                        if(guard == -1885061048) {
                            throw new IllegalStateException();
                        }

                        // Code 10 uses the same three-phase progress as code 9 but with its own
                        // base colours and steps. For example, progress 60 gives 16711935 - 10 *
                        // 327680 = 13435135.
                        progress = 150 - client.overheadTextCycle[textIndex];
                        if(progress < 50) {
                            colour = 16711680 + progress * 5;
                        } else if(progress < 100) {
                            if(guard == -1885061048) {
                                throw new IllegalStateException();
                            }

                            colour = 16711935 - (progress - 50) * 327680;
                        } else if(progress < 150) {
                            if(guard == -1885061048) {
                                throw new IllegalStateException();
                            }

                            colour = 255 + (progress - 100) * 327680 - (progress - 100) * 5;
                        }
                    }

                    if(11 == client.overheadTextColour[textIndex]) {
                        if(guard == -1885061048) {
                            throw new IllegalStateException();
                        }

                        // Code 11 steps from 16777215 down by 327685 per frame in the first phase.
                        // For example, progress 10 gives 16777215 - 3276850 = 13500365, and the
                        // second and third phases start from 65280 and 16777215.
                        progress = 150 - client.overheadTextCycle[textIndex];
                        if(progress < 50) {
                            if(guard == -1885061048) {
                                throw new IllegalStateException();
                            }

                            colour = 16777215 - 327685 * progress;
                        } else if(progress < 100) {
                            if(guard == -1885061048) {
                                throw new IllegalStateException();
                            }

                            colour = 65280 + 327685 * (progress - 50);
                        } else if(progress < 150) {
                            if(guard == -1885061048) {
                                return;
                            }

                            colour = 16777215 - 327680 * (progress - 100);
                        }
                    }

                    // Effect codes 0 to 3 draw the text centred on screenX and screenY offset by
                    // the viewport corner. The wave and shake variants also get frameCycle, and
                    // code 3 also gets the text's age, 150 - cycle.
                    if(client.overheadTextEffect[textIndex] == 0) {
                        if(guard == -1885061048) {
                            throw new IllegalStateException();
                        }

                        SceneItem.font.drawCentered(text, client.screenX * 1110096171 + left, client.screenY * -1835185617 + top, colour, 0);
                    }

                    if(client.overheadTextEffect[textIndex] == 1) {
                        if(guard == -1885061048) {
                            throw new IllegalStateException();
                        }

                        SceneItem.font.drawCenteredWave(text, left + 1110096171 * client.screenX, -1835185617 * client.screenY + top, colour, 0, -1223447233 * client.frameCycle);
                    }

                    if(2 == client.overheadTextEffect[textIndex]) {
                        if(guard == -1885061048) {
                            throw new IllegalStateException();
                        }

                        SceneItem.font.drawCenteredWave2(text, left + 1110096171 * client.screenX, top + client.screenY * -1835185617, colour, 0, client.frameCycle * -1223447233);
                    }

                    if(3 == client.overheadTextEffect[textIndex]) {
                        SceneItem.font.drawCenteredShake(text, left + client.screenX * 1110096171, -1835185617 * client.screenY + top, colour, 0, client.frameCycle * -1223447233, 150 - client.overheadTextCycle[textIndex]);
                    }

                    if(client.overheadTextEffect[textIndex] == 4) {
                        if(guard == -1885061048) {
                            return;
                        }

                        // The scroll effect moves the text across in proportion to its age. For a
                        // 200-pixel string at progress 75 the offset is 75 * 300 / 150 = 150, so
                        // drawing starts at screenX + 50 - 150, inside a clip window 100 pixels
                        // wide centred on screenX.
                        int scrollOffset = (150 - client.overheadTextCycle[textIndex]) * (SceneItem.font.stringWidth(text) + 100) / 150;
                        FireLayout.narrowClip(client.screenX * 1110096171 + left - 50, top, 50 + (client.screenX * 1110096171 + left), top + height);
                        SceneItem.font.draw(text, 50 + (1110096171 * client.screenX + left) - scrollOffset, -1835185617 * client.screenY + top, colour, 0);
                        // The full viewport clip is restored after each narrowed draw, or every
                        // later text and overlay would be cut to the narrow window.
                        FireLayout.setClip(left, top, left + width, height + top);
                    }

                    if(client.overheadTextEffect[textIndex] == 5) {
                        // The slide effect starts 25 pixels above and moves into place over the
                        // first 25 frames (progress 10 gives -15), then moves down after progress
                        // 125. The clip band, from just above the ascent to 5 below the baseline,
                        // hides the part that is sliding in or out.
                        progress = 150 - client.overheadTextCycle[textIndex];
                        int yOffset = 0;
                        if(progress < 25) {
                            if(guard == -1885061048) {
                                return;
                            }

                            yOffset = progress - 25;
                        } else if(progress > 125) {
                            if(guard == -1885061048) {
                                return;
                            }

                            yOffset = progress - 125;
                        }

                        FireLayout.narrowClip(left, top + -1835185617 * client.screenY - SceneItem.font.ascent - 1, width + left, top + -1835185617 * client.screenY + 5);
                        SceneItem.font.drawCentered(text, 1110096171 * client.screenX + left, -1835185617 * client.screenY + top + yOffset, colour, 0);
                        FireLayout.setClip(left, top, width + left, height + top);
                    }
                } else {
                    SceneItem.font.drawCentered(text, 1110096171 * client.screenX + left, -1835185617 * client.screenY + top, 16776960, 0);
                }
            }

            // The hint arrow is drawn only for type 2, which marks a world tile. The tile minus
            // the region base is shifted left by 7 into scene units, the fine offsets are added,
            // and the result is projected to the screen.
            if(2 != 60579783 * client.hintArrowType) {
                if(guard == -1885061048) {
                    throw new IllegalStateException();
                }
            } else {
                int baseX = -140156033 * CameraOffset.baseX;
                int baseY = -794445137 * WorldMapLabelSize.sequence;
                ScreenUtil.projectToScreen(client.hintArrowOffsetX * -1056241987 + (515437285 * client.hintArrowX - baseX << 7), -85823269 * client.hintArrowOffsetY + (-1291351367 * client.hintArrowY - baseY << 7), 1406247534 * client.hintArrowHeight, 1567739451);
                // projectToScreen leaves screenX at -1 or below when the point cannot be shown, so
                // the marker is skipped then. Otherwise it blinks on client.cycle % 20 < 10, drawn
                // 12 pixels left of and 28 above the projected point.
                if(1110096171 * client.screenX > -1) {
                    if(guard == -1885061048) {
                        throw new IllegalStateException();
                    }

                    if(1368590037 * client.cycle % 20 < 10) {
                        if(guard == -1885061048) {
                            throw new IllegalStateException();
                        }

                        Environment.markerSprites[0].draw(1110096171 * client.screenX + left - 12, -1835185617 * client.screenY + top - 28);
                    }
                }
            }

            ((TextureProvider)ColourTable.textureProvider).animate(client.elapsedCycles * 1380070425, -924908553);
            HealthBar.refreshView(left, top, width, height, 1947801286);
            // Puts back the camera values saved before shaking, calling onCameraPitchChanged
            // again, so the next frame's shake starts from the unshaken camera.
            LocalPlayerState.cameraX = -2059841467 * savedCameraX;
            OffsetState.cameraHeight = -779311135 * savedCameraHeight;
            MapRegion.counter = savedCameraZ * -1000831575;
            CameraState.pitch = savedPitch * -1881681005;
            client.onCameraPitchChanged(-1);
            DefinitionTable.yaw = savedYaw * 19798311;
            // The loading flag is cleared once UrlRequest.sumOffsets reports 0. If it is still
            // set, the viewport is cleared again and the loading message is drawn over the
            // finished scene.
            if(client.loadingPending) {
                if(guard == -1885061048) {
                    throw new IllegalStateException();
                }

                if(UrlRequest.sumOffsets(true, false, -1626715483) == 0) {
                    if(guard == -1885061048) {
                        return;
                    }

                    client.loadingPending = false;
                }
            }

            if(client.loadingPending) {
                if(guard == -1885061048) {
                    throw new IllegalStateException();
                }

                client.clearColorBuffer(left, top, width, height, 0);
                ParamCache.drawLoadingMessage(ColourSuffix.loadingMessage, false, (short)2107);
            }

        } catch (RuntimeException e) {
            throw TimeSmoother.wrapException(e, "jn.gm(" + ')');
        }
    }

	/**
	 * Sends a request for entry entry of channel i, but only when the channel exists, entry is in
	 * [0, count) and the request's playerIndex is -1. A missing channel, a bad index or an
	 * assigned player returns without sending. A guard at or above 1082484499 throws on several of
	 * these paths.
	 */
	static final void loadSentinel(int i, int entry, int guard) {
		try {
			if(null == client.channels[i]) {
				if(guard >= 1082484499) {
					throw new IllegalStateException();
				}

				return;
			}

			if(entry >= 0) {
				if(guard >= 1082484499) {
					throw new IllegalStateException();
				}

				if(entry < client.channels[i].getCount(902729559)) {
					RequestInfo info = (RequestInfo)client.channels[i].requests.get(entry);
					if(info.playerIndex != -1) {
						if(guard >= 1082484499) {
							return;
						}

						return;
					}

					Packet2 packet = PacketFactory.createPacket(ClientPacket.PACKET_9, client.packetWriter.isaacCipher, 870680813);
					// The first byte is the payload size: 1 byte for the channel, 2 for the entry
					// and the encoded name length. A name that encodes to 6 bytes gives 9.
					packet.buffer.writeByte(3 + ScriptEvent.encodedLength(info.username.getName(1843064625), -1912802251), -296590085);
					// The channel index is written as one byte and the entry as a short, so the
					// receiver sees only their low 8 and 16 bits.
					packet.buffer.writeByte(i, 519367124);
					packet.buffer.writeShort(entry, -1053576880);
					packet.buffer.writeString(info.username.getName(-332803841), (byte)86);
					// The packet is queued on client.packetWriter, and its cipher was passed to
					// createPacket, so it must go out through that same writer.
					client.packetWriter.enqueue(packet, (byte)47);
					return;
				}

				if(guard >= 1082484499) {
					throw new IllegalStateException();
				}
			}
		} catch (RuntimeException e) {
			throw TimeSmoother.wrapException(e, "jn.ls(" + ')');
		}
	}

	/**
	 * Builds the local player's world tile from the region base plus the scene position shifted
	 * right by 7; for example, base X 3200 and sceneX 1664 give 3213. It then asks the world map
	 * to move area id between that tile and target, with swap passed through unchanged.
	 */
	static void spawnObjectAtPlayer(int id, Coord target, boolean swap, int fluff) {
		try {
			WorldMapArea area = WorldMapManager.get(-506925008).getArea(id, 488070761);
			int plane = ClientState.localPlayer.plane * -1115427467;
			int x = -140156033 * CameraOffset.baseX + (ClientState.localPlayer.sceneX * -1118070755 >> 7);
			int y = -794445137 * WorldMapLabelSize.sequence + (ClientState.localPlayer.sceneY * -1646015609 >> 7);
			Coord player = new Coord(plane, x, y);
			WorldMapManager.get(-1146688210).moveTo(area, player, target, swap, 812023779);
		} catch (RuntimeException e) {
			// Wraps any RuntimeException from the world map lookup or move with the tag "jn.bf()",
			// so a missing area surfaces through TimeSmoother's wrapper rather than as the bare
			// exception.
			throw TimeSmoother.wrapException(e, "jn.bf(" + ')');
		}
	}

}
