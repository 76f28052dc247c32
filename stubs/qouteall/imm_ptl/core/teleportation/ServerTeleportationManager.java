// Stand-in for Immersive Portals's qouteall.imm_ptl.core.teleportation.ServerTeleportationManager: plain replacement written for this mod, see README.
package qouteall.imm_ptl.core.teleportation;

import net.minecraft.server.MinecraftServer;

public class ServerTeleportationManager {
    // Target of the mod's IPTeleportationFix mixin; entities cross portals through Portal.carry here.
    public static void tick(MinecraftServer server) {
    }
}
