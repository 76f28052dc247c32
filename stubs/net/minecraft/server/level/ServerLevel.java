// Stand-in for Minecraft's net.minecraft.server.level.ServerLevel: plain replacement written for this mod, see README.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import it.unimi.dsi.fastutil.longs.LongSet;
import it.unimi.dsi.fastutil.longs.LongSets;
import it.unimi.dsi.fastutil.longs.LongOpenHashSet;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final LongSet forcedChunks = LongSets.synchronize(new LongOpenHashSet());
    private final ServerChunkCache chunkSource = new ServerChunkCache();

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(dimension, false);
        this.server = server;
    }

    @Override
    public MinecraftServer getServer() {
        return server;
    }

    public Entity getEntity(UUID id) {
        for (Entity entity : allEntities()) {
            if (entity.getUUID().equals(id)) return entity;
        }
        return null;
    }

    public List<ServerPlayer> players() {
        // Builds a new list on each call, whereas Minecraft returns the level's own live player
        // list.
        List<ServerPlayer> players = new ArrayList<>();
        for (Entity entity : allEntities()) {
            if (entity instanceof ServerPlayer player) players.add(player);
        }
        return players;
    }

    public boolean setChunkForced(int x, int z, boolean forced) {
        // Only the key is recorded. Minecraft also loads or releases the chunk and keeps the
        // forced set in the level's saved data.
        long key = ChunkPos.asLong(x, z);
        return forced ? forcedChunks.add(key) : forcedChunks.remove(key);
    }

    public LongSet getForcedChunks() {
        return forcedChunks;
    }

    public StructureTemplateManager getStructureManager() {
        return server.getStructureManager();
    }

    public ServerChunkCache getChunkSource() {
        return chunkSource;
    }

    // Stand-in: entities first, then the block-entity tickers.
    public void tick() {
        for (Entity entity : List.copyOf(allEntities())) {
            if (!entity.isRemoved() && entity.level() == this) entity.tick();
        }
        tickBlockEntities();
    }
}
