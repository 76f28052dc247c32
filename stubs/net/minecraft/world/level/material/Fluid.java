// Stand-in for Minecraft's net.minecraft.world.level.material.Fluid: plain replacement written for this mod, see README.
package net.minecraft.world.level.material;

public class Fluid {
    private final FluidState defaultState = new FluidState(this);

    public final FluidState defaultFluidState() {
        return defaultState;
    }
}
