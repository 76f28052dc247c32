// Stand-in for Immersive Portals's qouteall.imm_ptl.core.chunk_loading.EntitySync: plain replacement written for this mod, see README.
package qouteall.imm_ptl.core.chunk_loading;

import net.minecraft.server.MinecraftServer;

public class EntitySync {
    // Target of the mod's IPEntitySyncFix mixin; entities are not tracked for clients here.
    public static void tick(MinecraftServer server) {
    }
}
