/*
 * Drives filter rendering from client events. With no screen open, the filter is drawn after the
 * GUI; with a screen open, it is drawn at the after-level stage, before the screen draws. A client
 * tick watches the window size and resizes the active shader chains when it changes.
 */
package net.dalnofen.tdwcm.rendering.filter;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.Minecraft;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;

@EventBusSubscriber(modid = "tdwcm", value = Dist.CLIENT, bus = EventBusSubscriber.Bus.GAME)
public class FilterRenderEventHandler {

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onRenderGui(RenderGuiEvent.Post event) {
        // Exactly one of the two render hooks acts in a frame, chosen by whether a screen is open,
        // so the filter is not drawn twice.
        if (hasScreen()) {
            return;
        }
        applyFilter(event.getPartialTick().getRealtimeDeltaTicks());
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onRenderLast(RenderLevelStageEvent event) {
        if (!hasScreen())
            return;
        if (event.getStage() == RenderLevelStageEvent.Stage.AFTER_LEVEL) {
            RenderSystem.enableBlend();
            RenderSystem.defaultBlendFunc();
            applyFilter(event.getPartialTick().getRealtimeDeltaTicks());
        }
    }

    private static void applyFilter(float partialTick) {
        // Nothing is drawn without a player, even when filters are registered as active.
        if (getInst().player != null) {
            if (RegisteredFilters.getActiveFilter() != null) {
                FilterRenderer.renderFilter(partialTick);
            }
        }
    }

    private static Minecraft getInst() {
        return Minecraft.getInstance();
    }

    private static boolean hasScreen() {
        return getInst().screen != null;
    }

    /**
     * -1 never matches a real window size, so the first tick always records the size.
     */
    private static int lastWidth = -1;
    private static int lastHeight = -1;

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        Minecraft minecraft = Minecraft.getInstance();
        
        int currentWidth = minecraft.getWindow().getWidth();
        int currentHeight = minecraft.getWindow().getHeight();
        
        if (currentWidth != lastWidth || currentHeight != lastHeight) {
            lastWidth = currentWidth;
            lastHeight = currentHeight;
            
            // A size change while no filter is active is recorded but not applied; chains created
            // later are sized to the window in FilterRenderer.applyFilter.
            if (RegisteredFilters.getActiveFilter() != null) {
                FilterRenderer.onResize(currentWidth, currentHeight);
            }
        }
    }
}
