// Stand-in for NeoForge's net.neoforged.neoforge.network.handling.IPayloadContext: plain replacement written for this mod, see README.
package net.neoforged.neoforge.network.handling;

import java.util.concurrent.CompletableFuture;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

public interface IPayloadContext {
    Player player();

    CompletableFuture<Void> enqueueWork(Runnable task);

    void disconnect(Component reason);
}
