package net.dalnofen.tdwcm;

import net.dalnofen.tdwcm.block.ModBlocks;
import net.dalnofen.tdwcm.block.entity.ModBlockEntities;
import net.dalnofen.tdwcm.entity.ModEntities;
import net.dalnofen.tdwcm.event.ServerStart;
import net.dalnofen.tdwcm.event.ServerStop;
import net.dalnofen.tdwcm.gamerules.ModGamerules;
import net.dalnofen.tdwcm.item.ModCreativeModeTabs;
import net.dalnofen.tdwcm.item.ModItems;
import net.dalnofen.tdwcm.networking.NetworkRegistry;
import net.dalnofen.tdwcm.sound.ModSounds;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;

/**
 * Common entry point: joins the registers, the config, the payloads and the server lifecycle.
 */
@Mod("tdwcm")
public class TdwcmMod {
    /**
     * Each register is tied to the mod bus here, during construction, so the RegisterEvents posted
     * later reach it.
     */
    public TdwcmMod(IEventBus modEventBus, ModContainer modContainer) {
        ModBlocks.register(modEventBus);
        ModItems.register(modEventBus);
        ModCreativeModeTabs.register(modEventBus);
        ModEntities.register(modEventBus);
        ModBlockEntities.register(modEventBus);
        ModSounds.register(modEventBus);
        ModGamerules.init();
        // Only screens read the config, so it is a client config.
        modContainer.registerConfig(ModConfig.Type.CLIENT, Config.SPEC);
        // Normal priority, after every payload class has added itself at HIGHEST.
        modEventBus.addListener(NetworkRegistry::register);
        // Server lifecycle events come on the game bus, not the mod bus. The listeners ignore the
        // event and call the static hooks.
        NeoForge.EVENT_BUS.addListener((ServerStartedEvent event) -> ServerStart.serverStart());
        NeoForge.EVENT_BUS.addListener((ServerStoppingEvent event) -> ServerStop.serverStop());
    }
}
