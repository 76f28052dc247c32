/*
 * Defines two creative inventory tabs in the tdwcm namespace, one listing the mod's items and one
 * its blocks, through a deferred register that register must attach to an event bus before any tab
 * exists. Icons and contents are given as suppliers and lambdas that run later. The referenced
 * items and blocks therefore need to be registered only by the time a tab is built and shown, not
 * when this class loads.
 */
package net.dalnofen.tdwcm.item;

import net.dalnofen.tdwcm.block.ModBlocks;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModCreativeModeTabs {
    /**
     * Only collects entries; nothing is registered until register(eventBus) hooks it into the bus.
     */
    public static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TAB = DeferredRegister.create(Registries.CREATIVE_MODE_TAB, "tdwcm");

    /**
     * The icon supplier runs lazily, so the key item must be registered by the time the tab draws
     * its icon.
     */
    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> TDWCM_TAB = CREATIVE_MODE_TAB.register("tdwcm_items_tab",() -> CreativeModeTab.builder()
            .icon(() -> new ItemStack(ModItems.TARDISKEY.get()))
            .title(Component.translatable("creativetab.tdwcm.items"))
            .displayItems((itemDisplayParameters, output) -> {
                        // Entries appear in the tab in the order they are accepted here.
                        output.accept(ModItems.TARDISKEY);
                        output.accept(ModItems.ROTOR_ENGINE);

                    }).build());

    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> TDWCM_BLOCKS_TAB = CREATIVE_MODE_TAB.register("tdwcm_blocks_tab",() -> CreativeModeTab.builder()
            .icon(() -> new ItemStack(ModBlocks.TARDIS_DOOR_BLOCK.get()))
            .title(Component.translatable("creativetab.tdwcm.blocks"))
            .displayItems((itemDisplayParameters, output) -> {
                // Accepting the block holders adds each block's item form, in this order, to the
                // blocks tab.
                output.accept(ModBlocks.TARDIS_DOOR_BLOCK);
                output.accept(ModBlocks.TRANSLOCATOR_BLOCK);
                output.accept(ModBlocks.WORLD_SELECTOR_BLOCK);
                output.accept(ModBlocks.CONSOLE);
                output.accept(ModBlocks.HUDOLIN_CONSOLE);
                output.accept(ModBlocks.PLEXUS_DOOR);
                output.accept(ModBlocks.JUKEBOX);
                output.accept(ModBlocks.TARDIS_DARK_SHELL);
                output.accept(ModBlocks.TARDIS_GRAY_SHELL);
                output.accept(ModBlocks.TARDIS_PILLAR);
                output.accept(ModBlocks.TARDIS_WALL);
                output.accept(ModBlocks.GRID);
                output.accept(ModBlocks.GRID_SLAB);
                output.accept(ModBlocks.GRID_TRANSPARENT);
                output.accept(ModBlocks.GRID_TRANSPARENT_SLAB);
                output.accept(ModBlocks.PARTICLE_BLOCK);

            }).build());

    /**
     * Without this call from mod setup, neither tab is ever registered.
     */
    public static void register(IEventBus eventBus){
        CREATIVE_MODE_TAB.register(eventBus);
    }
}
