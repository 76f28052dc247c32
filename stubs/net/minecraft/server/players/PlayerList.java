// Stand-in for Minecraft's net.minecraft.server.players.PlayerList: plain replacement written for this mod, see README.
package net.minecraft.server.players;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.storage.LevelResource;

public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new CopyOnWriteArrayList<>();
    private final Map<UUID, PlayerAdvancements> advancements = new ConcurrentHashMap<>();

    public PlayerList(MinecraftServer server) {
        this.server = server;
    }

    public List<ServerPlayer> getPlayers() {
        return players;
    }

    public ServerPlayer getPlayer(UUID id) {
        for (ServerPlayer player : players) {
            if (player.getUUID().equals(id)) return player;
        }
        return null;
    }

    public ServerPlayer getPlayerByName(String name) {
        for (ServerPlayer player : players) {
            if (player.getGameProfile().getName().equalsIgnoreCase(name)) return player;
        }
        return null;
    }

    // Stand-in for placeNewPlayer: lists the player, caches its profile and adds it to its level.
    public void addPlayer(ServerPlayer player) {
        players.add(player);
        server.getProfileCache().add(player.getGameProfile());
        player.serverLevel().addFreshEntity(player);
    }

    // Stand-in for remove(ServerPlayer).
    public void removePlayer(ServerPlayer player) {
        // The player is not saved and its PlayerAdvancements entry stays cached. Minecraft saves
        // the player and drops that entry.
        players.remove(player);
        player.remove(Entity.RemovalReason.UNLOADED_WITH_PLAYER);
    }

    // A new ServerPlayer replaces the old one at its respawn point; the host fires the respawn events.
    public ServerPlayer respawn(ServerPlayer old, boolean keepAllPlayerData, Entity.RemovalReason reason) {
        players.remove(old);
        old.remove(reason);
        ServerLevel level = old.getRespawnPosition() != null ? server.getLevel(old.getRespawnDimension()) : null;
        if (level == null) level = server.overworld();
        // The stored point is used without checking for a bed or anchor there, and the fallback is
        // the origin. Minecraft checks the spawn block and falls back to the world spawn.
        BlockPos pos = old.getRespawnPosition() != null && level.dimension().equals(old.getRespawnDimension())
                ? old.getRespawnPosition() : BlockPos.ZERO;
        ServerPlayer player = new ServerPlayer(server, level, old.getGameProfile());
        player.connection = old.connection;
        player.restoreFrom(old, keepAllPlayerData);
        old.getTags().forEach(player::addTag);
        player.setPos(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5);
        players.add(player);
        level.addFreshEntity(player);
        return player;
    }

    public PlayerAdvancements getPlayerAdvancements(ServerPlayer player) {
        return advancements.computeIfAbsent(player.getUUID(), id -> new PlayerAdvancements(server.getAdvancements(),
                server.getWorldPath(LevelResource.ROOT).resolve("advancements").resolve(id + ".json")));
    }
}
