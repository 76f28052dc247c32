// Stand-in for Minecraft's net.minecraft.world.level.border.WorldBorder: plain replacement written for this mod, see README.
package net.minecraft.world.level.border;

import net.minecraft.core.BlockPos;

public class WorldBorder {
    private volatile double centerX;
    private volatile double centerZ;
    private volatile double size = 5.9999968E7;

    public double getMinX() {
        return centerX - size / 2;
    }

    public double getMaxX() {
        return centerX + size / 2;
    }

    public double getMinZ() {
        return centerZ - size / 2;
    }

    public double getMaxZ() {
        return centerZ + size / 2;
    }

    public double getSize() {
        return size;
    }

    public boolean isWithinBounds(BlockPos pos) {
        return pos.getX() + 1 > getMinX() && pos.getX() < getMaxX() && pos.getZ() + 1 > getMinZ() && pos.getZ() < getMaxZ();
    }

    /**
     * Only the size is stored here, while Minecraft's border also notifies its listeners of the
     * new size.
     */
    public void setSize(double size) {
        this.size = size;
    }
}
