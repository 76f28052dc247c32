/*
 * Runs two end-to-end block tests on the shared server, acting as the player through the test
 * host. The first places a console and checks the panels it builds and the collapse when one panel
 * breaks. The second opens the particle emitter screen and types settings into it. It then waits
 * for them to reach the block entity and powers the block to see flames. item, clickWidget and
 * widget are helpers for finding items and driving screen widgets.
 */
package net.dalnofen.tdwcm.block;

import static net.dalnofen.tdwcm.item.TardisKeyItemTest.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

import net.dalnofen.tdwcm.TestHost;
import net.dalnofen.tdwcm.block.entity.particle_block.ParticleBlockEntity;
import net.dalnofen.tdwcm.screen.dynamic_gui.RotatableEditBoxSuggestions;
import net.dalnofen.tdwcm.screen.particle_emitter.ParticleEmitterGui;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;

class BlocksTest {
    static ItemStack item(String name) {
        return new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.fromNamespaceAndPath("tdwcm", name)));
    }

    @Test
    void consoleBuildsItsPanelsAndBreakingOneRemovesTheRest() {
        // The server and player are shared across tests, so this clears any held item, game mode
        // or open screen left by an earlier test.
        TestHost.resetPlayer();
        ServerLevel level = TestHost.server().overworld();
        // Each test uses its own distant coordinates so blocks placed by different tests never
        // overlap in the shared world.
        BlockPos console = new BlockPos(-23, 64, 19);
        hold(item("console"));
        // Clicking the top face of the block below puts the console at console itself.
        TestHost.useItemOn(console.below(), Direction.UP);
        // These offsets are where the console is expected to put its translocator, jukebox and
        // world selector panels.
        List<BlockPos> panels = List.of(console.offset(0, 1, 1), console.offset(1, 1, 1), console.offset(-1, 1, 0));
        assertEquals(ModBlocks.CONSOLE.get(), level.getBlockState(console).getBlock());
        assertEquals(List.of(ModBlocks.CONSOLE_TRANSLOCATOR.get(), ModBlocks.CONSOLE_JUKEBOX.get(), ModBlocks.CONSOLE_WORLD_SELECTOR.get()),
                panels.stream().map(p -> level.getBlockState(p).getBlock()).toList());
        // Breaking the middle panel at (+1, +1, +1) without drops must take the console and the
        // other two panels with it.
        TestHost.onMain(() -> level.destroyBlock(panels.get(1), false));
        for (BlockPos p : List.of(console, panels.get(0), panels.get(2))) assertTrue(level.getBlockState(p).isAir(), p.toString());
    }

    /**
     * Presses and releases the left button at the widget's centre; a widget at x 10 with width 20
     * is clicked at 20.0.
     */
    static void clickWidget(Screen screen, AbstractWidget w) {
        screen.mouseClicked(w.getX() + w.getWidth() / 2.0, w.getY() + w.getHeight() / 2.0, 0);
        screen.mouseReleased(w.getX() + w.getWidth() / 2.0, w.getY() + w.getHeight() / 2.0, 0);
    }

    /**
     * Matches the message first, then the tooltip text, against the key; orElseThrow fails the
     * test when no child matches.
     */
    static AbstractWidget widget(Screen screen, String key) {
        return screen.children().stream().filter(w -> key.equals(w.getMessage().getString())
                || w.getTooltip() != null && key.equals(w.getTooltip().getMessage().getString())).findFirst().orElseThrow();
    }

    @Test
    void particleEmitterScreenAppliesSettingsAndEmitsWhilePowered() {
        TestHost.resetPlayer();
        ServerLevel level = TestHost.server().overworld();
        BlockPos pos = new BlockPos(-21, 64, -23);
        hold(item("particle_block"));
        TestHost.useItemOn(pos.below(), Direction.UP);
        // An empty hand makes the next click use the block instead of placing another emitter.
        hold(ItemStack.EMPTY);
        // x of pos minus 1.5 is the centre of the block to the west, so the player stands beside
        // the emitter and within reach.
        TestHost.onMain(() -> TestHost.player().teleportTo(level, pos.getX() - 1.5, 64, pos.getZ() + 0.5, Set.of(), 0, 0));
        TestHost.useItemOn(pos, Direction.UP);
        Screen screen = Minecraft.getInstance().screen;
        assertInstanceOf(ParticleEmitterGui.class, screen);
        // Screen input runs between ticks on the main thread, as the client would run it.
        TestHost.onMain(() -> {
            AbstractWidget id = screen.children().stream().filter(w -> w instanceof RotatableEditBoxSuggestions).findFirst().orElseThrow();
            clickWidget(screen, id);
            "flame".chars().forEach(c -> screen.charTyped((char) c, 0));
            // The count field is found by its tooltip, focused by the click, then given the digit
            // 3.
            clickWidget(screen, widget(screen, "gui.tdwcm.particle_emitter.tooltip.count"));
            screen.charTyped('3', 0);
            clickWidget(screen, widget(screen, "gui.tdwcm.particle_emitter.button.apply"));
        });
        ParticleBlockEntity emitter = (ParticleBlockEntity) level.getBlockEntity(pos);
        // Applying must reach the server, and the typed "flame" is stored with its namespace as
        // minecraft:flame.
        TestHost.await("the settings saved", 3, () -> emitter.getCount() == 3 && "minecraft:flame".equals(emitter.getParticleType()));
        // Apply also closes the screen.
        assertNull(Minecraft.getInstance().screen);

        // The list is kept by reference, so later additions show up in particles.size() during the
        // wait.
        List<?> particles = level.addedParticles();
        int before = particles.size();
        try {
            // A redstone block on the east side powers the emitter; flag 3 updates the neighbours
            // and sends the change to clients.
            TestHost.onMain(() -> level.setBlock(pos.east(), Blocks.REDSTONE_BLOCK.defaultBlockState(), 3));
            // The newest added particle must be a flame, which shows that the emitter fired with
            // the applied type.
            TestHost.await("flames", 3, () -> particles.size() > before && particles.get(particles.size() - 1) == ParticleTypes.FLAME);
        } finally {
            // The redstone is removed even when the wait fails, so later tests do not find a
            // powered emitter.
            TestHost.onMain(() -> level.removeBlock(pos.east(), false));
        }
    }
}
