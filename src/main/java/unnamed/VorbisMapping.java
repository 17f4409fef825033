/*
 * Reads one mapping from VorbisBitReader in stream order: the submap count, an optional coupling
 * field, and each submap's floor and residue numbers. Fields it does not keep are read and
 * skipped.
 */
package unnamed;

import net.runelite.rs.api.RSVorbisMapping;

public class VorbisMapping implements RSVorbisMapping {
    int[] submapFloors;
    int submapCount;
    int[] submapResidues;
    int couplingBits;

    VorbisMapping() {
        VorbisBitReader.readBits(16);
        // A clear flag means one submap; otherwise the count is a 4-bit value plus 1, giving 1 to
        // 16.
        this.submapCount = VorbisBitReader.readBit() != 0?VorbisBitReader.readBits(4) + 1:1;
        if(VorbisBitReader.readBit() != 0) {
            VorbisBitReader.readBits(8);
        }

        VorbisBitReader.readBits(2);
        // couplingBits stays 0 when there is a single submap.
        if(this.submapCount > 1) {
            this.couplingBits = VorbisBitReader.readBits(4);
        }

        this.submapFloors = new int[this.submapCount];
        this.submapResidues = new int[this.submapCount];

        for(int submap = 0; submap < this.submapCount; ++submap) {
            // For each submap, 8 bits are skipped before its floor and residue numbers are read.
            VorbisBitReader.readBits(8);
            this.submapFloors[submap] = VorbisBitReader.readBits(8);
            this.submapResidues[submap] = VorbisBitReader.readBits(8);
        }

    }
}
