// Stand-in for Minecraft's net.minecraft.world.level.block.state.properties.BlockSetType: plain replacement written for this mod, see README.
package net.minecraft.world.level.block.state.properties;

public record BlockSetType(String name, boolean canOpenByHand) {
    public BlockSetType(String name) {
        this(name, true);
    }
}
