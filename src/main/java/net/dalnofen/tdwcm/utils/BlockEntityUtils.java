/*
 * Looks up the block entity at a position, sending a door's upper half to its lower half so both
 * halves resolve to the same block entity.
 */
package net.dalnofen.tdwcm.utils;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;

public class BlockEntityUtils {

    public static BlockEntity getBlockEntity(BlockState blockState, Level level, BlockPos pos){
        if (blockState.getBlock() instanceof DoorBlock){
            // A door's upper half at y=65 reads the block entity at y=64; lower halves and
            // non-door blocks keep their position.
            pos = blockState.getValue(DoorBlock.HALF) == DoubleBlockHalf.UPPER ? pos.below() : pos;
        }
        return level.getBlockEntity(pos);
    }

    public static BlockEntity getBlockEntity(Level level, BlockPos pos){
        return getBlockEntity(level.getBlockState(pos), level, pos);
    }
}
