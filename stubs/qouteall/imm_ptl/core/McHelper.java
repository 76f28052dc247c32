// Stand-in for Immersive Portals's qouteall.imm_ptl.core.McHelper: plain replacement written for this mod, see README.
package qouteall.imm_ptl.core;

import net.minecraft.world.entity.Entity;

public class McHelper {
    public static void spawnServerEntity(Entity entity) {
        entity.level().addFreshEntity(entity);
    }
}
