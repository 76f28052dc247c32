/*
 * Wraps a dimension key and resolves it to the matching server level only when asked. Each
 * instance adds itself to a shared static list, and lookups by key string search that list before
 * creating a new instance.
 */
package net.dalnofen.tdwcm.dimensions;

import java.util.ArrayList;
import java.util.List;

import net.dalnofen.tdwcm.utils.ChunkUtils;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public class DimensionStorer {
    private final ResourceKey<Level> key;

    public DimensionStorer(ResourceKey<Level> key) {
        this.key = key;
        // Self-registration: every constructed storer, even a throwaway one, grows dimensionList.
        dimensionList.add(this);
    }

    public DimensionStorer(String string) {
        key = ChunkUtils.stringToLevelKey(string);
        dimensionList.add(this);
    }

    public Level getLevel() {
        return ChunkUtils.getCurrentServerLevel(key);
    }

    public ResourceKey<Level> getKey() {
        return this.key;
    }

    public String getKeyString() {
        return ChunkUtils.levelKeyToString(key);
    }

    /**
     * Mutable and public, so any code can add to it or clear it; lookups see those changes.
     */
    public static List<DimensionStorer> dimensionList = new ArrayList<>();
    /**
     * Searches the list in order and compares keys with equals. On a miss, the new storer adds
     * itself through its constructor, so the next lookup of the same string finds it.
     */
    public static DimensionStorer getDimensionFromKeyString(String keyString) {
        ResourceKey<Level> key = ChunkUtils.stringToLevelKey(keyString);
        for(DimensionStorer dimension : dimensionList) {
            if(dimension.getKey().equals(key)) return dimension;
        }
        return new DimensionStorer(key);
    }
}
