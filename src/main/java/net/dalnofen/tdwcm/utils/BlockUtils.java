package net.dalnofen.tdwcm.utils;

import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.Vec3;

public class BlockUtils {

    /**
     * Gives the block's lower corner, so vec3ToBlockPos turns it back into the same block.
     */
    public static Vec3 blockPosToVec3(BlockPos pos){
        // Block (1, 64, -1) gives exactly (1.0, 64.0, -1.0), which is the corner and not the
        // centre.
        return new Vec3(pos.getX(), pos.getY(), pos.getZ());
    }

    /**
     * Floors each coordinate: (1.7, 64, -0.2) is in block (1, 64, -1).
     */
    public static BlockPos vec3ToBlockPos(Vec3 vec){
        return BlockPos.containing(vec);
    }
}
