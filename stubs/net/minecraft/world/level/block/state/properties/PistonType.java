// Stand-in for Minecraft's net.minecraft.world.level.block.state.properties.PistonType: plain replacement written for this mod, see README.
package net.minecraft.world.level.block.state.properties;

public enum PistonType {
    DEFAULT("normal"),
    STICKY("sticky");

    private final String name;

    PistonType(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
