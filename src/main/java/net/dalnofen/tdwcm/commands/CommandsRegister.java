/*
 * Hooks into NeoForge's command registration event and adds the mod's five command trees to the
 * server dispatcher each time the event fires. Only the tdwcm command also receives the build
 * context, which registry-backed arguments need.
 */
package net.dalnofen.tdwcm.commands;

import net.dalnofen.tdwcm.commands.animate.AnimateCommand;
import net.dalnofen.tdwcm.commands.despawn.DespawnCommand;
import net.dalnofen.tdwcm.commands.shake.ShakeCommand;
import net.dalnofen.tdwcm.commands.tardis.TardisCommand;
import net.dalnofen.tdwcm.commands.tdwcm.TdwcmCommand;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

/**
 * The annotation subscribes the static handler to the event bus automatically, so no listener has
 * to be registered by hand.
 */
@EventBusSubscriber
public class CommandsRegister {
    @SubscribeEvent
    public static void registerCommands(RegisterCommandsEvent event) {
        AnimateCommand.register(event.getDispatcher());
        DespawnCommand.register(event.getDispatcher());
        TardisCommand.register(event.getDispatcher());
        ShakeCommand.register(event.getDispatcher());
        TdwcmCommand.register(event.getDispatcher(), event.getBuildContext());
    }
}
