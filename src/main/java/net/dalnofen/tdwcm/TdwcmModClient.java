/*
 * Client-only entry point that sets up the mod's client side. The constructor registers NeoForge's
 * ConfigurationScreen as the factory for this mod's config screen. The two static event handlers
 * run during loading. Client setup binds a renderer to each custom entity type and to the console
 * block entity. Client command registration hands the command dispatcher to TdwcmCommandClient.
 */
package net.dalnofen.tdwcm;

import net.dalnofen.tdwcm.block.entity.ModBlockEntities;
import net.dalnofen.tdwcm.block.entity.console.client.ConsoleRenderer;
import net.dalnofen.tdwcm.commands.tdwcm.TdwcmCommandClient;
import net.dalnofen.tdwcm.entity.ModEntities;
import net.dalnofen.tdwcm.entity.client.console.NullRenderer;
import net.dalnofen.tdwcm.entity.client.gui_display.GuiDisplayEntityRenderer;
import net.dalnofen.tdwcm.entity.client.tardis.tardis_default.TardisDefaultRenderer;
import net.dalnofen.tdwcm.entity.client.tardis.tardis_default.TardisDoorDefaultRenderer;
import net.dalnofen.tdwcm.entity.custom.portal.PlexusPortal;
import net.dalnofen.tdwcm.entity.custom.portal.RunnablePortal;
import net.dalnofen.tdwcm.entity.custom.portal.TardisDoorPortal;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.RegisterClientCommandsEvent;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;

import qouteall.imm_ptl.core.render.PortalEntityRenderer;

@Mod(value = "tdwcm", dist = Dist.CLIENT)
@EventBusSubscriber(modid = "tdwcm", value = Dist.CLIENT)
public class TdwcmModClient {
    public TdwcmModClient(ModContainer container) {
        container.registerExtensionPoint(IConfigScreenFactory.class, ConfigurationScreen::new);
    }

    @SubscribeEvent
    static void onClientSetup(FMLClientSetupEvent event) {
        // Each custom entity type gets its renderer factory here, and .get() resolves the deferred
        // registry entries, which already exist by client setup.
        EntityRenderers.register(ModEntities.TARDISDEFAULT.get(), TardisDefaultRenderer::new);
        EntityRenderers.register(ModEntities.TARDISDOORDEFAULT.get(), TardisDoorDefaultRenderer::new);
        EntityRenderers.register(ModEntities.TRANSLOCATOR.get(), NullRenderer::new);
        EntityRenderers.register(ModEntities.GUI_DISPLAY_ENTITY.get(), GuiDisplayEntityRenderer::new);
        // The three portal types are plain static fields rather than deferred holders, and all of
        // them share the portal library's PortalEntityRenderer.
        EntityRenderers.register(RunnablePortal.ENTITY_TYPE, PortalEntityRenderer::new);
        EntityRenderers.register(TardisDoorPortal.ENTITY_TYPE, PortalEntityRenderer::new);
        EntityRenderers.register(PlexusPortal.ENTITY_TYPE, PortalEntityRenderer::new);
        // The console block entity is the only block entity that is given a renderer here.
        BlockEntityRenderers.register(ModBlockEntities.CONSOLE_BLOCK_ENTITY.get(), ConsoleRenderer::new);
    }

    @SubscribeEvent
    static void onRegisterClientCommands(RegisterClientCommandsEvent event) {
        // These commands are added to the client-side dispatcher from the event, so they run
        // locally rather than on the server.
        TdwcmCommandClient.register(event.getDispatcher());
    }
}
