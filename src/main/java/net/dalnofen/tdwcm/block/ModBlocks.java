/*
 * Declares the mod's blocks as deferred holders on one register and pairs most of them with a
 * block item. registerBlock adds a plain BlockItem of the same name to ModItems.ITEMS. The two
 * consoles get a ConsoleBlockItem in the static block, and the panels and inert blocks get no item
 * at all. Each item supplier reads its block holder only when items are registered, after the
 * blocks exist. The fields and the static block run when the class is first touched. TdwcmMod's
 * call to register does that before ModItems.register runs, so every item entry is already in
 * ITEMS by then.
 */
package net.dalnofen.tdwcm.block;

import java.util.function.Supplier;

import net.dalnofen.tdwcm.block.custom.console.invisible.ConsoleJukebox;
import net.dalnofen.tdwcm.block.custom.console.invisible.ConsoleTranslocator;
import net.dalnofen.tdwcm.block.custom.console.invisible.ConsoleWorldSelector;
import net.dalnofen.tdwcm.block.custom.console.normal.Jukebox;
import net.dalnofen.tdwcm.block.custom.console.normal.TranslocatorBlock;
import net.dalnofen.tdwcm.block.custom.console.normal.WorldSelectorBlock;
import net.dalnofen.tdwcm.block.custom.deco.InertObserverBlock;
import net.dalnofen.tdwcm.block.custom.deco.InertPistonBlock;
import net.dalnofen.tdwcm.block.custom.deco.InertPistonHeadBlock;
import net.dalnofen.tdwcm.block.custom.tardis_door_block.TardisDoorBlock;
import net.dalnofen.tdwcm.block.entity.console.ConsoleBlock;
import net.dalnofen.tdwcm.block.entity.console.ConsoleBlockItem;
import net.dalnofen.tdwcm.block.entity.console.hudolin_console.HudolinConsoleBlock;
import net.dalnofen.tdwcm.block.entity.particle_block.ParticleBlock;
import net.dalnofen.tdwcm.block.entity.plexus_door.PlexusDoorBlock;
import net.dalnofen.tdwcm.item.ModItems;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SlabBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModBlocks {
    /**
     * Blocks are registered under the "tdwcm" namespace. Those shown in the creative tabs also get
     * an item of the same name in ModItems.ITEMS; panels and inert blocks are placed by code only.
     */
    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks("tdwcm");

    /**
     * Made through registerBlock, so this door also gets a plain block item named
     * tardis_door_block.
     */
    public static final DeferredBlock<Block> TARDIS_DOOR_BLOCK = registerBlock("tardis_door_block",
            () -> new TardisDoorBlock(BlockBehaviour.Properties.of()));
    public static final DeferredBlock<Block> TRANSLOCATOR_BLOCK = registerBlock("translocator_block",
            () -> new TranslocatorBlock(BlockBehaviour.Properties.of()));
    public static final DeferredBlock<Block> WORLD_SELECTOR_BLOCK = registerBlock("world_selector_block",
            () -> new WorldSelectorBlock(BlockBehaviour.Properties.of()));
    public static final DeferredBlock<Block> JUKEBOX = registerBlock("jukebox",
            () -> new Jukebox(BlockBehaviour.Properties.of()));

    /**
     * The console panels must stay above the consoles: ConsoleBlock reads them in its constructor.
     */
    public static final DeferredBlock<Block> CONSOLE_TRANSLOCATOR = BLOCKS.register("console_translocator",
            () -> new ConsoleTranslocator(BlockBehaviour.Properties.of()));
    /**
     * Registered straight on BLOCKS, so no item exists to place this panel; the same holds for the
     * other two panels.
     */
    public static final DeferredBlock<Block> CONSOLE_JUKEBOX = BLOCKS.register("console_jukebox",
            () -> new ConsoleJukebox(BlockBehaviour.Properties.of()));
    public static final DeferredBlock<Block> CONSOLE_WORLD_SELECTOR = BLOCKS.register("console_world_selector",
            () -> new ConsoleWorldSelector(BlockBehaviour.Properties.of()));

    /**
     * No item is made here; the static block below gives it a ConsoleBlockItem under the same name
     * "console".
     */
    public static final DeferredBlock<Block> CONSOLE = BLOCKS.register("console",
            () -> new ConsoleBlock(BlockBehaviour.Properties.of()));
    public static final DeferredBlock<Block> HUDOLIN_CONSOLE = BLOCKS.register("hudolin_console",
            () -> new HudolinConsoleBlock(BlockBehaviour.Properties.of()));

    public static final DeferredBlock<Block> PLEXUS_DOOR = registerBlock("plexus_door",
            () -> new PlexusDoorBlock(BlockBehaviour.Properties.of()));
    public static final DeferredBlock<Block> PARTICLE_BLOCK = registerBlock("particle_block",
            () -> new ParticleBlock(BlockBehaviour.Properties.of()));

    /**
     * Plain blocks with default properties and a block item each, down to the transparent grid.
     */
    public static final DeferredBlock<Block> TARDIS_DARK_SHELL = registerBlock("tardis_dark_shell",
            () -> new Block(BlockBehaviour.Properties.of()));
    public static final DeferredBlock<Block> TARDIS_GRAY_SHELL = registerBlock("tardis_gray_shell",
            () -> new Block(BlockBehaviour.Properties.of()));
    public static final DeferredBlock<Block> TARDIS_PILLAR = registerBlock("tardis_pillar",
            () -> new Block(BlockBehaviour.Properties.of()));
    public static final DeferredBlock<Block> TARDIS_WALL = registerBlock("tardis_wall",
            () -> new Block(BlockBehaviour.Properties.of()));
    public static final DeferredBlock<Block> GRID = registerBlock("grid",
            () -> new Block(BlockBehaviour.Properties.of()));
    public static final DeferredBlock<Block> GRID_TRANSPARENT = registerBlock("grid_transparent",
            () -> new Block(BlockBehaviour.Properties.of()));
    /**
     * Slabs with default properties, each with its own block item.
     */
    public static final DeferredBlock<Block> GRID_SLAB = registerBlock("grid_slab",
            () -> new SlabBlock(BlockBehaviour.Properties.of()));
    public static final DeferredBlock<Block> GRID_TRANSPARENT_SLAB = registerBlock("grid_transparent_slab",
            () -> new SlabBlock(BlockBehaviour.Properties.of()));

    /**
     * HugeStructure saves structures with these ids in place of observers and pistons.
     */
    public static final DeferredBlock<Block> INERT_OBSERVER = BLOCKS.register("inert_observer",
            () -> new InertObserverBlock(BlockBehaviour.Properties.of()));
    public static final DeferredBlock<Block> INERT_PISTON = BLOCKS.register("inert_piston",
            () -> new InertPistonBlock(BlockBehaviour.Properties.of()));
    /**
     * Shares InertPistonBlock with the plain inert piston; only the registry id tells the two
     * apart.
     */
    public static final DeferredBlock<Block> INERT_STICKY_PISTON = BLOCKS.register("inert_sticky_piston",
            () -> new InertPistonBlock(BlockBehaviour.Properties.of()));
    public static final DeferredBlock<Block> INERT_PISTON_HEAD = BLOCKS.register("inert_piston_head",
            () -> new InertPistonHeadBlock(BlockBehaviour.Properties.of()));

    static {
        // The consoles are placed through their animated item.
        ModItems.ITEMS.register("console", () -> new ConsoleBlockItem(CONSOLE.get(), new Item.Properties()));
        // Both suppliers call get on a console holder, which works only once the blocks are
        // registered; the item is made when the item registry is filled.
        ModItems.ITEMS.register("hudolin_console", () -> new ConsoleBlockItem(HUDOLIN_CONSOLE.get(), new Item.Properties()));
    }

    private static <T extends Block> DeferredBlock<T> registerBlock(String name, Supplier<T> block) {
        // The item supplier captures the holder, not the block, so the block is looked up only
        // when the item is created.
        DeferredBlock<T> holder = BLOCKS.register(name, block);
        ModItems.ITEMS.register(name, () -> new BlockItem(holder.get(), new Item.Properties()));
        return holder;
    }

    /**
     * Must run during mod construction, like the other registers.
     */
    public static void register(IEventBus eventBus) {
        // Attaches the register to the mod bus so RegisterEvent fills the block registry from
        // these suppliers.
        BLOCKS.register(eventBus);
    }
}
