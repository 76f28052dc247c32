// Stand-in for NeoForge's net.neoforged.neoforge.event.entity.player.PlayerSetSpawnEvent: plain replacement written for this mod, see README.
package net.neoforged.neoforge.event.entity.player;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class PlayerSetSpawnEvent extends PlayerEvent {
    private final ResourceKey<Level> spawnLevel;

    public PlayerSetSpawnEvent(Player player, ResourceKey<Level> spawnLevel) {
        super(player);
        this.spawnLevel = spawnLevel;
    }

    public ResourceKey<Level> getSpawnLevel() {
        return spawnLevel;
    }
}
