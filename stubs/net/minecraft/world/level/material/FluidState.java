// Stand-in for Minecraft's net.minecraft.world.level.material.FluidState: plain replacement written for this mod, see README.
package net.minecraft.world.level.material;

public class FluidState {
    private final Fluid type;

    FluidState(Fluid type) {
        this.type = type;
    }

    public boolean is(Fluid fluid) {
        return type == fluid;
    }
}
