/*
 * Reads a Vorbis codebook from the shared VorbisBitReader stream, then decodes entries from that
 * same stream. The constructor reads the dimension and entry counts and each entry's codeword
 * length. It calls buildHuffmanTree to turn those lengths into the flat decodeTable, and finally
 * reads the optional value lookup that fills vectorValues. decodeEntry and readEntry follow
 * decodeTable one bit at a time to an entry number, and lookupVector maps that number to its row
 * of vectorValues. The constructor must finish before any decode, because decodeTable stays null
 * until buildHuffmanTree runs.
 */
package unnamed;

import net.runelite.rs.api.RSVorbisCodebook;

public class VorbisCodebook implements RSVorbisCodebook {
    /**
     * Number of entries. It sizes codewordLengths and the vectorValues rows, and for lookup types
     * above 1 it sizes multiplicands together with dimensions.
     */
    int entryCount;
    int dimensions;
    /**
     * Bit length of each entry's codeword. A length of 0 marks an unused entry, which gets no code
     * and no leaf in the table.
     */
    int[] codewordLengths;
    /**
     * Raw integers read for the lookup. Each vector component is multiplicand * delta + minValue,
     * plus the previous component when the sequence flag is set.
     */
    int[] multiplicands;
    float[][] vectorValues;
    /**
     * Flat tree. At a node, a value of 0 or more is the index of its 1-child, the 0-child sits at
     * the next index, and a negative value is a leaf holding ~entry. The complement keeps entry 0,
     * stored as -1, apart from the 0 that marks an unset slot.
     */
    int[] decodeTable;

    // Largest root whose power by dims does not exceed entries
    static int lookup1Values(int entries, int dims) {
        // Starts at floor(entries^(1/dims)) + 1 and counts down, so a Math.pow result that rounds
        // just below the true root is still corrected. Example: entries 10, dims 2 gives pow 3.16,
        // so the start is 4; 16 > 10, then 9 <= 10, so it returns 3.
        int root = (int)Math.pow((double)entries, 1.0D / (double)dims) + 1;

        while(true) {
            int base = root;
            int exponent = dims;
            int power = 1;

            // Square-and-multiply: a set low exponent bit multiplies power by the current base,
            // then the base is squared. A remaining exponent of 1 is applied after the loop. For
            // root 4 and dims 2, the loop squares base to 16 and leaves exponent 1, giving 16.
            for(; exponent > 1; exponent >>= 1) {
                if((exponent & 1) != 0) {
                    power *= base;
                }

                base *= base;
            }

            int result;
            if(exponent == 1) {
                result = power * base;
            } else {
                result = power;
            }

            if(result <= entries) {
                return root;
            }

            --root;
        }
    }

    // Walks the decode table one bit at a time until a leaf is reached
    int decodeEntry() {
        int index;
        // A 1 bit jumps to the stored child index and a 0 bit moves to the adjacent slot; the loop
        // ends at the first negative value. With the codes 0, 10 and 11 built below, bits 1 1 go 0
        // → 2 → 4 and return ~(-3) = 2, and bit 0 goes 0 → 1 and returns ~(-1) = 0.
        for(index = 0; this.decodeTable[index] >= 0; index = VorbisBitReader.readBit() != 0?this.decodeTable[index]:index + 1) {
            ;
        }

        return ~this.decodeTable[index];
    }

    /**
     * The first pass gives each used entry, in entry order, the next free codeword of its length.
     * The second pass writes those codewords into decodeTable. codeBits[len] holds the next free
     * codeword of length len, left-aligned so that its first bit is bit 31. Example: lengths 1, 2,
     * 2 get the codes 0, 10 and 11.
     */
    void buildHuffmanTree() {
        int[] entryCodes = new int[entryCount];
        int[] codeBits = new int[33];

        for(int tree = 0; tree < entryCount; ++tree) {
            int length = codewordLengths[tree];
            if(length != 0) {
                // Lowest bit of a length-bit codeword in left-aligned form: bit 31 for length 1,
                // bit 30 for length 2.
                int currentBits = 1 << 32 - length;
                int entryBits = codeBits[length];
                entryCodes[tree] = entryBits;
                int newEntryBits;
                // The lowest bit is clear, so the next code of this length is this one with that
                // bit set; for length 2, 10 becomes 11.
                if((entryBits & currentBits) == 0) {
                    newEntryBits = entryBits | currentBits;

                    // Shorter lengths whose next code still equals the taken one are moved on too.
                    // Each sets its own low bit, or, if that bit is already set, takes codeBits of
                    // the next shorter length and stops. In the 1, 2, 2 example, taking 10 moves
                    // length 1 from 1 to codeBits[0], which is 0.
                    for(int newEntryBitsAlt = length - 1; newEntryBitsAlt >= 1; --newEntryBitsAlt) {
                        int currentBitsAlt = codeBits[newEntryBitsAlt];
                        if(currentBitsAlt != entryBits) {
                            break;
                        }

                        int expectedBitsAlt = 1 << 32 - newEntryBitsAlt;
                        if((currentBitsAlt & expectedBitsAlt) != 0) {
                            codeBits[newEntryBitsAlt] = codeBits[newEntryBitsAlt - 1];
                            break;
                        }

                        codeBits[newEntryBitsAlt] = currentBitsAlt | expectedBitsAlt;
                    }
                } else {
                    // The lowest bit is already set, so this length takes the free code of the
                    // next shorter length. In the example, taking 11 leaves length 2 with
                    // codeBits[1].
                    newEntryBits = codeBits[length - 1];
                }

                codeBits[length] = newEntryBits;

                // Longer lengths whose next code was the taken one now start from the new value,
                // so no later longer code begins with the taken prefix.
                for(int newEntryBitsAlt = length + 1; newEntryBitsAlt <= 32; ++newEntryBitsAlt) {
                    if(codeBits[newEntryBitsAlt] == entryBits) {
                        codeBits[newEntryBitsAlt] = newEntryBits;
                    }
                }
            }
        }

        // Starts with 8 slots and doubles whenever a walk steps past the end. New slots are 0,
        // which means unset.
        this.decodeTable = new int[8];
        int nextFreeSlot = 0;

        for(int entry = 0; entry < entryCount; ++entry) {
            int length = codewordLengths[entry];
            if(length != 0) {
                int code = entryCodes[entry];
                int node = 0;

                for(int bit = 0; bit < length; ++bit) {
                    // The mask selects bit 31 - bit, so codewords are walked most significant bit
                    // first, matching the left-aligned codes.
                    int mask = Integer.MIN_VALUE >>> bit;
                    if((code & mask) != 0) {
                        // A 1 bit at a node with no child yet links that node to nextFreeSlot, the
                        // first index past every slot used so far.
                        if(this.decodeTable[node] == 0) {
                            this.decodeTable[node] = nextFreeSlot;
                        }

                        node = this.decodeTable[node];
                    } else {
                        ++node;
                    }

                    if(node >= this.decodeTable.length) {
                        int[] grown = new int[this.decodeTable.length * 2];

                        for(int copyIndex = 0; copyIndex < this.decodeTable.length; ++copyIndex) {
                            grown[copyIndex] = this.decodeTable[copyIndex];
                        }

                        this.decodeTable = grown;
                    }

                    mask >>>= 1;
                }

                // Stores the leaf, and nextFreeSlot moves past it so a later new 1-child never
                // overlaps it. For lengths 1, 2, 2: entry 0 ends at slot 1; entry 1 links slot 0
                // to 2 and ends at 3; entry 2 links slot 2 to 4 and ends at 4.
                this.decodeTable[node] = ~entry;
                if(node >= nextFreeSlot) {
                    nextFreeSlot = node + 1;
                }
            }
        }

    }

    /**
     * Performs the same walk over decodeTable as decodeEntry and returns the entry number found at
     * the leaf.
     */
    int readEntry() {
        int index;
        for(index = 0; this.decodeTable[index] >= 0; index = VorbisBitReader.readBit() != 0 ? this.decodeTable[index] : index + 1) {
            ;
        }

        return ~this.decodeTable[index];
    }

    /**
     * Decodes one entry and returns its row. vectorValues is assigned only when the lookup type is
     * above 0, so with type 0 this throws NullPointerException.
     */
    float[] lookupVector() {
        return this.vectorValues[this.readEntry()];
    }

    /**
     * Runs the same computation as lookup1Values.
     */
    static int lookup1ValuesAlt(int entries, int dims) {
        int root = (int)Math.pow((double)entries, 1.0D / (double)dims) + 1;

        while(true) {
            int base = root;
            int exponent = dims;
            int power = 1;

            for(; exponent > 1; exponent >>= 1) {
                if((exponent & 1) != 0) {
                    power *= base;
                }

                base *= base;
            }

            int result;
            if(exponent == 1) {
                result = power * base;
            } else {
                result = power;
            }

            if(result <= entries) {
                return root;
            }

            --root;
        }
    }

    /**
     * Performs the same decode and row lookup as lookupVector.
     */
    float[] lookupVectorAlt() {
        return this.vectorValues[this.readEntry()];
    }

    /**
     * Runs the same computation as lookup1Values.
     */
    static int lookup1ValuesB(int entries, int dims) {
        int root = (int)Math.pow((double)entries, 1.0D / (double)dims) + 1;

        while(true) {
            int base = root;
            int exponent = dims;
            int power = 1;

            for(; exponent > 1; exponent >>= 1) {
                if((exponent & 1) != 0) {
                    power *= base;
                }

                base *= base;
            }

            int result;
            if(exponent == 1) {
                result = power * base;
            } else {
                result = power;
            }

            if(result <= entries) {
                return root;
            }

            --root;
        }
    }

    /**
     * Runs the two passes of buildHuffmanTree over codewordLengths and replaces decodeTable. The
     * constants in its shift and mask expressions are its own.
     */
    void buildHuffmanTreeB() {
        int[] entryCodes = new int[this.entryCount];
        int[] codeBits = new int[33];

        for(int tree = 0; tree < this.entryCount; ++tree) {
            int length = this.codewordLengths[tree];
            if(length != 0) {
                int currentBits = 1 << -904488583 - length;
                int entryBits = codeBits[length];
                entryCodes[tree] = entryBits;
                int newEntryBits;
                if((entryBits & currentBits) == 0) {
                    newEntryBits = entryBits | currentBits;

                    for(int newEntryBitsAlt = length - 1; newEntryBitsAlt >= 1; --newEntryBitsAlt) {
                        int currentBitsAlt = codeBits[newEntryBitsAlt];
                        if(currentBitsAlt != entryBits) {
                            break;
                        }

                        int expectedBitsAlt = 1 << 1634903498 - newEntryBitsAlt;
                        if((currentBitsAlt & expectedBitsAlt) != 0) {
                            codeBits[newEntryBitsAlt] = codeBits[newEntryBitsAlt - 1];
                            break;
                        }

                        codeBits[newEntryBitsAlt] = currentBitsAlt | expectedBitsAlt;
                    }
                } else {
                    newEntryBits = codeBits[length - 1];
                }

                codeBits[length] = newEntryBits;

                for(int newEntryBitsAlt = length + 1; newEntryBitsAlt <= 32; ++newEntryBitsAlt) {
                    if(codeBits[newEntryBitsAlt] == entryBits) {
                        codeBits[newEntryBitsAlt] = newEntryBits;
                    }
                }
            }
        }

        this.decodeTable = new int[8];
        int nextFreeSlot = 0;

        for(int entry = 0; entry < this.entryCount; ++entry) {
            int length = this.codewordLengths[entry];
            if(length != 0) {
                int code = entryCodes[entry];
                int node = 0;

                for(int bit = 0; bit < length; ++bit) {
                    int mask = 951138161 >>> bit;
                    if((code & mask) != 0) {
                        if(this.decodeTable[node] == 0) {
                            this.decodeTable[node] = nextFreeSlot;
                        }

                        node = this.decodeTable[node];
                    } else {
                        ++node;
                    }

                    if(node >= this.decodeTable.length) {
                        int[] grown = new int[this.decodeTable.length * 2];

                        for(int copyIndex = 0; copyIndex < this.decodeTable.length; ++copyIndex) {
                            grown[copyIndex] = this.decodeTable[copyIndex];
                        }

                        this.decodeTable = grown;
                    }

                    mask >>>= 1;
                }

                this.decodeTable[node] = ~entry;
                if(node >= nextFreeSlot) {
                    nextFreeSlot = node + 1;
                }
            }
        }

    }

    /**
     * Runs the two passes of buildHuffmanTree over codewordLengths and replaces decodeTable, with
     * its own constant in the first shift.
     */
    void buildHuffmanTreeC() {
        int[] entryCodes = new int[this.entryCount];
        int[] codeBits = new int[33];

        for(int tree = 0; tree < this.entryCount; ++tree) {
            int length = this.codewordLengths[tree];
            if(length != 0) {
                int currentBits = 1 << -1663652646 - length;
                int entryBits = codeBits[length];
                entryCodes[tree] = entryBits;
                int newEntryBits;
                if((entryBits & currentBits) == 0) {
                    newEntryBits = entryBits | currentBits;

                    for(int newEntryBitsAlt = length - 1; newEntryBitsAlt >= 1; --newEntryBitsAlt) {
                        int currentBitsAlt = codeBits[newEntryBitsAlt];
                        if(currentBitsAlt != entryBits) {
                            break;
                        }

                        int expectedBitsAlt = 1 << 32 - newEntryBitsAlt;
                        if((currentBitsAlt & expectedBitsAlt) != 0) {
                            codeBits[newEntryBitsAlt] = codeBits[newEntryBitsAlt - 1];
                            break;
                        }

                        codeBits[newEntryBitsAlt] = currentBitsAlt | expectedBitsAlt;
                    }
                } else {
                    newEntryBits = codeBits[length - 1];
                }

                codeBits[length] = newEntryBits;

                for(int newEntryBitsAlt = length + 1; newEntryBitsAlt <= 32; ++newEntryBitsAlt) {
                    if(codeBits[newEntryBitsAlt] == entryBits) {
                        codeBits[newEntryBitsAlt] = newEntryBits;
                    }
                }
            }
        }

        this.decodeTable = new int[8];
        int nextFreeSlot = 0;

        for(int entry = 0; entry < this.entryCount; ++entry) {
            int length = this.codewordLengths[entry];
            if(length != 0) {
                int code = entryCodes[entry];
                int node = 0;

                for(int bit = 0; bit < length; ++bit) {
                    int mask = Integer.MIN_VALUE >>> bit;
                    if((code & mask) != 0) {
                        if(this.decodeTable[node] == 0) {
                            this.decodeTable[node] = nextFreeSlot;
                        }

                        node = this.decodeTable[node];
                    } else {
                        ++node;
                    }

                    if(node >= this.decodeTable.length) {
                        int[] grown = new int[this.decodeTable.length * 2];

                        for(int copyIndex = 0; copyIndex < this.decodeTable.length; ++copyIndex) {
                            grown[copyIndex] = this.decodeTable[copyIndex];
                        }

                        this.decodeTable = grown;
                    }

                    mask >>>= 1;
                }

                this.decodeTable[node] = ~entry;
                if(node >= nextFreeSlot) {
                    nextFreeSlot = node + 1;
                }
            }
        }

    }

    /**
     * Runs the same computation as lookup1Values; the constructor uses this one for lookup type 1.
     */
    static int lookup1ValuesC(int entries, int dims) {
        int root = (int)Math.pow((double)entries, 1.0D / (double)dims) + 1;

        while(true) {
            int base = root;
            int exponent = dims;
            int power = 1;

            for(; exponent > 1; exponent >>= 1) {
                if((exponent & 1) != 0) {
                    power *= base;
                }

                base *= base;
            }

            int result;
            if(exponent == 1) {
                result = power * base;
            } else {
                result = power;
            }

            if(result <= entries) {
                return root;
            }

            --root;
        }
    }

    /**
     * Every field comes from VorbisBitReader in stream order, so the reads must keep exactly this
     * sequence. The first 24 bits are read and discarded.
     */
    VorbisCodebook() {
        VorbisBitReader.readBits(24);
        this.dimensions = VorbisBitReader.readBits(16);
        this.entryCount = VorbisBitReader.readBits(24);
        this.codewordLengths = new int[this.entryCount];
        // When set, lengths come in runs of increasing length, starting from a 5-bit value plus 1.
        // When clear, each entry reads its own length.
        boolean ordered = VorbisBitReader.readBit() != 0;
        int entryCounter;
        if(ordered) {
            entryCounter = 0;
            int codewordLength = VorbisBitReader.readBits(5) + 1;

            while(entryCounter < this.entryCount) {
                // Each run count is read with a width from Messages.log2Floor of the entries still
                // left. A count of 0 assigns nothing, and each run raises the length by 1.
                int lengthCount = VorbisBitReader.readBits(Messages.log2Floor(this.entryCount - entryCounter, 1722932089));

                for(int lengthIndex = 0; lengthIndex < lengthCount; ++lengthIndex) {
                    this.codewordLengths[entryCounter++] = codewordLength;
                }

                ++codewordLength;
            }
        } else {
            // Reused as the sparse flag: when it is set, a 0 bit before an entry marks it unused,
            // with length 0.
            ordered = VorbisBitReader.readBit() != 0;

            for(entryCounter = 0; entryCounter < this.entryCount; ++entryCounter) {
                if(ordered && VorbisBitReader.readBit() == 0) {
                    this.codewordLengths[entryCounter] = 0;
                } else {
                    this.codewordLengths[entryCounter] = VorbisBitReader.readBits(5) + 1;
                }
            }
        }

        // Must run after every length is read and before any entry is decoded.
        this.buildHuffmanTree();
        int lookupType = VorbisBitReader.readBits(4);
        // Lookup type 0 reads nothing more and leaves multiplicands and vectorValues null.
        if(lookupType > 0) {
            float minValue = VorbisBitReader.unpackFloat(VorbisBitReader.readBits(32));
            float delta = VorbisBitReader.unpackFloat(VorbisBitReader.readBits(32));
            int nbits = VorbisBitReader.readBits(4) + 1;
            boolean sequence = VorbisBitReader.readBit() != 0;
            int valueCount;
            if(lookupType == 1) {
                // Type 1 shares one list of values across all dimensions. Any other positive type
                // reads entryCount * dimensions values, one per component. For 10 entries and 2
                // dimensions, that is 3 values for type 1 and 20 otherwise.
                valueCount = lookup1ValuesC(this.entryCount, this.dimensions);
            } else {
                valueCount = this.entryCount * this.dimensions;
            }

            this.multiplicands = new int[valueCount];

            int entry;
            for(entry = 0; entry < valueCount; ++entry) {
                this.multiplicands[entry] = VorbisBitReader.readBits(nbits);
            }

            this.vectorValues = new float[this.entryCount][this.dimensions];
            float value;
            if(lookupType == 1) {
                for(entry = 0; entry < this.entryCount; ++entry) {
                    value = 0.0F;
                    int rowDivisor = 1;

                    for(int dimension = 0; dimension < this.dimensions; ++dimension) {
                        // Component d takes digit d of the entry number written in base
                        // valueCount. For example, with valueCount 3 and entry 7, dimension 0 uses
                        // 7 % 3 = 1 and dimension 1 uses 7 / 3 % 3 = 2.
                        int index = entry / rowDivisor % valueCount;
                        float result = (float)this.multiplicands[index] * delta + minValue + value;
                        this.vectorValues[entry][dimension] = result;
                        // With sequence set, each component adds the previous one, so the row
                        // accumulates; otherwise value stays 0.
                        if(sequence) {
                            value = result;
                        }

                        rowDivisor *= valueCount;
                    }
                }
            } else {
                for(entry = 0; entry < this.entryCount; ++entry) {
                    value = 0.0F;
                    // Each entry reads consecutive multiplicands; entry 3 with 2 dimensions uses
                    // indices 6 and 7.
                    int base = entry * this.dimensions;

                    for(int dimension = 0; dimension < this.dimensions; ++dimension) {
                        float result = (float)this.multiplicands[base] * delta + minValue + value;
                        this.vectorValues[entry][dimension] = result;
                        if(sequence) {
                            value = result;
                        }

                        ++base;
                    }
                }
            }
        }

    }
}
