/*
 * Boots the mod once through the shared test host and checks that loading registered everything.
 * It reads the registry holder classes by reflection and resolves each static supplier. Each
 * ordinary block must have a matching block item. It then checks the creative tabs, portal entity
 * types, network payload count, config, game rule and client renderers.
 */
package net.dalnofen.tdwcm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.List;
import java.util.Set;
import java.util.function.Supplier;

import org.junit.jupiter.api.Test;

import net.dalnofen.tdwcm.block.ModBlocks;
import net.dalnofen.tdwcm.block.entity.ModBlockEntities;
import net.dalnofen.tdwcm.entity.ModEntities;
import net.dalnofen.tdwcm.entity.custom.portal.PlexusPortal;
import net.dalnofen.tdwcm.entity.custom.portal.RunnablePortal;
import net.dalnofen.tdwcm.entity.custom.portal.TardisDoorPortal;
import net.dalnofen.tdwcm.gamerules.ModGamerules;
import net.dalnofen.tdwcm.item.ModCreativeModeTabs;
import net.dalnofen.tdwcm.item.ModItems;
import net.dalnofen.tdwcm.sound.ModSounds;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.level.GameRules;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.neoforged.neoforge.registries.DeferredBlock;

class ModLoadingTest {

    @Test
    void loadingRegistersEverything() throws Exception {
        // The host starts the server on first use, so the registries are filled before the
        // reflection below reads them.
        TestHost.host();
        for (Class<?> c : List.of(ModBlocks.class, ModItems.class, ModEntities.class, ModBlockEntities.class, ModSounds.class, ModCreativeModeTabs.class)) {
            for (Field f : c.getDeclaredFields()) {
                // Only static fields declared as a Supplier are resolved; a null result fails with
                // the class and field name, such as ModItems.X, in the message.
                if (Modifier.isStatic(f.getModifiers()) && Supplier.class.isAssignableFrom(f.getType())) {
                    f.setAccessible(true);
                    assertNotNull(((Supplier<?>) f.get(null)).get(), c.getSimpleName() + "." + f.getName());
                }
                // The regex must match the whole name, so CONSOLE_JUKEBOX and INERT_X are skipped
                // while CONSOLE itself is still checked.
                if (f.getType() == DeferredBlock.class && !f.getName().matches("(CONSOLE_|INERT_).*")) {
                    DeferredBlock<?> block = (DeferredBlock<?>) f.get(null);
                    // The item under the block's own id must be a BlockItem that places this very
                    // block; any other item type fails the cast instead of the assertion.
                    assertSame(block.get(), ((BlockItem) BuiltInRegistries.ITEM.get(block.getId())).getBlock(), f.getName() + " item");
                }
            }
        }
        // An empty display list means the tab was registered but nothing was added to it.
        for (CreativeModeTab tab : List.of(ModCreativeModeTabs.TDWCM_TAB.get(), ModCreativeModeTabs.TDWCM_BLOCKS_TAB.get())) {
            assertFalse(tab.getDisplayItems().isEmpty());
        }
        // The portals keep their type in a static ENTITY_TYPE field, so assertSame checks that
        // this exact instance sits in the registry under the fixed id.
        assertSame(RunnablePortal.ENTITY_TYPE, BuiltInRegistries.ENTITY_TYPE.get(ResourceLocation.parse("tdwcm:runnable_portal")));
        assertSame(TardisDoorPortal.ENTITY_TYPE, BuiltInRegistries.ENTITY_TYPE.get(ResourceLocation.parse("tdwcm:tardis_door_portal")));
        assertSame(PlexusPortal.ENTITY_TYPE, BuiltInRegistries.ENTITY_TYPE.get(ResourceLocation.parse("tdwcm:plexus_portal")));

        // This is an exact count, so adding or removing a payload registration means changing this
        // number.
        assertEquals(30, PayloadRegistrar.REGISTERED.size());
        assertTrue(TestHost.host().container.configs.containsValue(Config.SPEC));
        // The rule registered under the name maxTardisPerPlayer must be the same key object the
        // mod keeps in ModGamerules.
        assertSame(ModGamerules.MAX_TARDIS_COUNT, GameRules.getKey("maxTardisPerPlayer"));

        // Building the renderers with a fresh dispatcher yields a map keyed by entity type, and
        // its key set is every type that has a renderer.
        Set<EntityType<?>> rendered = EntityRenderers.createEntityRenderers(new EntityRendererProvider.Context(new EntityRenderDispatcher())).keySet();
        assertTrue(rendered.containsAll(List.of(ModEntities.TARDISDEFAULT.get(), ModEntities.TARDISDOORDEFAULT.get(), ModEntities.TRANSLOCATOR.get(),
                ModEntities.GUI_DISPLAY_ENTITY.get(), RunnablePortal.ENTITY_TYPE, TardisDoorPortal.ENTITY_TYPE, PlexusPortal.ENTITY_TYPE)));
        // The console block entity must have a block entity renderer as well.
        assertTrue(BlockEntityRenderers.createEntityRenderers(new BlockEntityRendererProvider.Context()).containsKey(ModBlockEntities.CONSOLE_BLOCK_ENTITY.get()));
    }
}
