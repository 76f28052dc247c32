/*
 * Subscribes to common mod events and hands each one to a handler class. Attribute creation gives
 * the four mod entity types registered here the attribute set built by TardisParts.setAttributes.
 * Player respawn, login, logout and set-spawn events are forwarded unchanged to PlayerRespawn,
 * OnPlayerLogin, OnPlayerLoggedOut and PlayerSetSpawnPoint. The class keeps no state.
 */
package net.dalnofen.tdwcm.event;

import net.dalnofen.tdwcm.entity.ModEntities;
import net.dalnofen.tdwcm.entity.custom.tardis.TardisParts;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerSetSpawnEvent;

@EventBusSubscriber(modid = "tdwcm")
public class ModEvents
{
    @SubscribeEvent
    public static void entityAttributeEvent(EntityAttributeCreationEvent event)
    {
        // setAttributes is called separately for each entity type rather than once and shared.
        event.put(ModEntities.TARDISDEFAULT.get(), TardisParts.setAttributes());
        event.put(ModEntities.TARDISDOORDEFAULT.get(), TardisParts.setAttributes());
        event.put(ModEntities.TRANSLOCATOR.get(), TardisParts.setAttributes());
        event.put(ModEntities.GUI_DISPLAY_ENTITY.get(), TardisParts.setAttributes());
    }

    @SubscribeEvent
    public static void onPlayerRespawned(PlayerEvent.PlayerRespawnEvent event)
    {
        PlayerRespawn.onPlayerRespawn(event);
    }

    @SubscribeEvent
    public static void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) { OnPlayerLoggedOut.server(event.getEntity()); }

    @SubscribeEvent
    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) { OnPlayerLogin.server(event.getEntity()); }

    @SubscribeEvent
    public static void onPlayerSetSpawn(PlayerSetSpawnEvent event) { PlayerSetSpawnPoint.spawnPoint(event); }
}
