/*
 * Wraps server-level chunk operations: forcing and releasing chunk loading, checking forced or
 * loaded state, resolving a dimension key or name to its ServerLevel, and turning block
 * coordinates into a ChunkPos. Dimension strings go through stringToLevelKey before
 * getCurrentServerLevel looks them up on the running server.
 */
package net.dalnofen.tdwcm.utils;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

public class ChunkUtils {

    public static void forceloadChunk(ServerLevel level, ChunkPos chunkPos){
        level.setChunkForced(chunkPos.x, chunkPos.z, true);
    }

    public static void unForceloadChunk(ServerLevel level, ChunkPos chunkPos){
        level.setChunkForced(chunkPos.x, chunkPos.z, false);
    }

    public static boolean isChunkForceloaded(ServerLevel level, ChunkPos chunkPos){
        // Forced chunks are stored as packed longs in the chunk key layout of ChunkPos.
        return level.getForcedChunks().contains(chunkPos.toLong());
    }

    public static boolean isChunkLoaded(ServerLevel level, ChunkPos chunkPos){
        // The chunk's corner block position lies inside that chunk, so checking it stands for the
        // whole chunk.
        return level.isLoaded(chunkPos.getWorldPosition());
    }

    public static ServerLevel getCurrentServerLevel(ResourceKey<Level> dim){
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        ServerLevel level = server.getLevel(dim);
        // Falls back to the overworld when the dimension is unknown
        return level == null ? getCurrentServerLevel(Level.OVERWORLD) : level;
    }

    public static ServerLevel getCurrentServerLevel(String dim){
        return getCurrentServerLevel(stringToLevelKey(dim));
    }

    public static String levelKeyToString(ResourceKey<Level> resourceKey){
        return resourceKey.location().toString();
    }

    /**
     * The string must be a valid resource location such as "minecraft:the_nether";
     * ResourceLocation.parse throws on malformed input.
     */
    public static ResourceKey<Level> stringToLevelKey(String dim){
        ResourceLocation loc = ResourceLocation.parse(dim);
        return ResourceKey.create(Registries.DIMENSION, loc);
    }

    public static ChunkPos getChunk(Double x, Double z) {
        Double preX = 0.0;
        Double preZ = 0.0;
        if (!NumberUtils.is0(x)) {
            // Floor division by 16 keeps negative coordinates in the right chunk: x = -1.0 gives
            // floor(-0.0625) = -1, and x = 33.0 gives 2.
            preX = Math.floor(x / 16);
        }
        if (!NumberUtils.is0(z)) {
            preZ = Math.floor(z / 16);
        }
        return new ChunkPos(preX.intValue(), preZ.intValue());
    }

}
