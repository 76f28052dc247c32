// Stand-in for Minecraft's net.minecraft.world.phys.shapes.VoxelShape: plain replacement written for this mod, see README.
package net.minecraft.world.phys.shapes;

import java.util.List;

import net.minecraft.world.phys.AABB;

public class VoxelShape {
    final List<AABB> boxes;

    VoxelShape(List<AABB> boxes) {
        this.boxes = List.copyOf(boxes);
    }
}
