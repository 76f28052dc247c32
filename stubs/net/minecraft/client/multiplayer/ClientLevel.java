// Stand-in for Minecraft's net.minecraft.client.multiplayer.ClientLevel: plain replacement written for this mod, see README.
package net.minecraft.client.multiplayer;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

// Client view of a server level: same blocks, block entities and entities, isClientSide() true.
public class ClientLevel extends Level {
    private final ServerLevel shown;

    public ClientLevel(ServerLevel shown) {
        super(shown, true);
        this.shown = shown;
    }

    // Stand-in: whether this is the view of that server level.
    public boolean shows(Level serverLevel) {
        return shown == serverLevel;
    }
}
