// Stand-in for Minecraft's net.minecraft.world.level.block.Blocks: plain replacement written for this mod, see README.
package net.minecraft.world.level.block;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.piston.PistonBaseBlock;
import net.minecraft.world.level.block.piston.PistonHeadBlock;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.block.state.BlockState;

public class Blocks {
    public static final Block AIR = register("air", new Block(Properties.of().air().replaceable().noCollission()));
    public static final Block STONE = register("stone", new Block(Properties.of()));
    public static final Block STRUCTURE_VOID = register("structure_void", new Block(Properties.of().replaceable().noCollission()));
    /**
     * Only reports being a signal source; Minecraft's redstone block also emits strength 15 on
     * every side.
     */
    public static final Block REDSTONE_BLOCK = register("redstone_block", new Block(Properties.of()) {
        @Override
        protected boolean isSignalSource(BlockState state) {
            return true;
        }
    });
    public static final Block OBSERVER = register("observer", new ObserverBlock(Properties.of()));
    public static final Block PISTON = register("piston", new PistonBaseBlock(false, Properties.of()));
    public static final Block STICKY_PISTON = register("sticky_piston", new PistonBaseBlock(true, Properties.of()));
    public static final Block PISTON_HEAD = register("piston_head", new PistonHeadBlock(Properties.of()));

    private static Block register(String name, Block block) {
        return BuiltInRegistries.BLOCK.register(ResourceLocation.withDefaultNamespace(name), block);
    }
}
