// Stand-in for Minecraft's net.minecraft.world.level.LevelReader: plain replacement written for this mod, see README.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;

public interface LevelReader extends BlockGetter {
    int getMinBuildHeight();

    int getMaxBuildHeight();

    default boolean isOutsideBuildHeight(BlockPos pos) {
        return pos.getY() < getMinBuildHeight() || pos.getY() >= getMaxBuildHeight();
    }

    // Lookups are not needed here: blocks are found through BuiltInRegistries.
    default <T> HolderLookup<T> holderLookup(ResourceKey<? extends Registry<? extends T>> registry) {
        return new HolderLookup<>() {
        };
    }
}
