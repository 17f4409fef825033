/*
 * Declares four Username getters and one that takes an int index, on top of RSUsernamed.
 */
package unnamed;

import net.runelite.rs.api.RSUsernamed;

public interface NameHolder extends RSUsernamed {
    Username getModelA();

    Username getModelB();

    Username getModelC();

    Username getModelD();

    Username getModelAt(int idx);
}
