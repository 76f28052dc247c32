// Stand-in for Immersive Portals's qouteall.imm_ptl.core.portal.global_portals.GlobalPortalStorage: plain replacement written for this mod, see README.
package qouteall.imm_ptl.core.portal.global_portals;

import net.minecraft.server.level.ServerLevel;

import qouteall.imm_ptl.core.portal.Portal;

public class GlobalPortalStorage {
    private final ServerLevel level;

    private GlobalPortalStorage(ServerLevel level) {
        this.level = level;
    }

    public static GlobalPortalStorage get(ServerLevel level) {
        return new GlobalPortalStorage(level);
    }

    // Portals are plain entities here: removing one discards it from its level.
    public void removePortal(Portal portal) {
        if (portal.level() == level) {
            portal.discard();
        }
    }
}
