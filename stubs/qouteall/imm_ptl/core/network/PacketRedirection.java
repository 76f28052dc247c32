// Stand-in for Immersive Portals's qouteall.imm_ptl.core.network.PacketRedirection: plain replacement written for this mod, see README.
package qouteall.imm_ptl.core.network;

import net.minecraft.server.level.ServerLevel;

public class PacketRedirection {
    // One JVM shares the levels with the client, so there is nothing to redirect: the work just runs.
    public static void withForceRedirect(ServerLevel world, Runnable func) {
        func.run();
    }
}
