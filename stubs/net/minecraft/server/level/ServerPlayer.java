// Stand-in for Minecraft's net.minecraft.server.level.ServerPlayer: plain replacement written for this mod, see README.
package net.minecraft.server.level;

import java.util.Set;

import com.mojang.authlib.GameProfile;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;

public class ServerPlayer extends Player {
    public final MinecraftServer server;
    public ServerGamePacketListenerImpl connection = new ServerGamePacketListenerImpl();
    private volatile ResourceKey<Level> respawnDimension = Level.OVERWORLD;
    private volatile BlockPos respawnPosition;

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        // Starts at the origin with yaw 0, while Minecraft places a new player at the level's
        // shared spawn.
        super(level, BlockPos.ZERO, 0f, profile);
        this.server = server;
    }

    @Override
    public MinecraftServer getServer() {
        return server;
    }

    public ServerLevel serverLevel() {
        return (ServerLevel) level();
    }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(this, position(), getRotationVector(), serverLevel(), getPermissionLevel(), server);
    }

    public PlayerAdvancements getAdvancements() {
        return server.getPlayerList().getPlayerAdvancements(this);
    }

    public boolean setGameMode(GameType gameMode) {
        // Only the field changes here. Minecraft also updates the player's abilities and tells the
        // client.
        boolean changed = this.gameMode != gameMode;
        this.gameMode = gameMode;
        return changed;
    }

    public void teleportTo(ServerLevel level, double x, double y, double z, float yRot, float xRot) {
        teleportTo(level, x, y, z, Set.of(), yRot, xRot);
    }

    public void setRespawnPosition(ResourceKey<Level> dimension, BlockPos pos, float angle, boolean forced, boolean sendMessage) {
        // angle, forced and sendMessage are ignored. Minecraft stores the angle and the forced
        // flag and can send a chat message.
        respawnDimension = pos == null ? Level.OVERWORLD : dimension;
        respawnPosition = pos;
    }

    public ResourceKey<Level> getRespawnDimension() {
        return respawnDimension;
    }

    public BlockPos getRespawnPosition() {
        return respawnPosition;
    }

    // Keeps game mode, permission, respawn point and NeoForge's "PlayerPersisted" data, like Minecraft does on respawn.
    public void restoreFrom(ServerPlayer that, boolean keepEverything) {
        gameMode = that.gameMode;
        setPermissionLevel(that.getPermissionLevel());
        respawnDimension = that.respawnDimension;
        respawnPosition = that.respawnPosition;
        CompoundTag old = that.getPersistentData();
        if (old.contains("PlayerPersisted")) getPersistentData().put("PlayerPersisted", old.getCompound("PlayerPersisted").copy());
        // With keepEverything, only health is carried over here, while Minecraft also copies
        // inventory, experience and more.
        if (keepEverything) setHealth(that.getHealth());
    }
}
