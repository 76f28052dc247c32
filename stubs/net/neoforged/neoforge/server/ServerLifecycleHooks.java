// Stand-in for NeoForge's net.neoforged.neoforge.server.ServerLifecycleHooks: plain replacement written for this mod, see README.
package net.neoforged.neoforge.server;

import net.minecraft.server.MinecraftServer;

public class ServerLifecycleHooks {
    private static volatile MinecraftServer currentServer;

    public static MinecraftServer getCurrentServer() {
        return currentServer;
    }

    // Stand-in: set by the host when it starts (and clears when it stops) the server.
    public static void setCurrentServer(MinecraftServer server) {
        currentServer = server;
    }
}
