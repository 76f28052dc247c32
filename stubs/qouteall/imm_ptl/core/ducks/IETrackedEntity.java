// Stand-in for Immersive Portals's qouteall.imm_ptl.core.ducks.IETrackedEntity: plain replacement written for this mod, see README.
package qouteall.imm_ptl.core.ducks;

import net.minecraft.world.entity.Entity;

public interface IETrackedEntity {
    Entity ip_getEntity();

    void ip_sendChanges();
}
