/*
 * Resets the client-side filter, music playlist and lighting managers and clears the TARDIS moving
 * flag when the local player disconnects, so none of that state carries over into the next world.
 */
package net.dalnofen.tdwcm.event;

import net.dalnofen.tdwcm.rendering.filter.FilterController;
import net.dalnofen.tdwcm.rendering.lighting.LightingManager;
import net.dalnofen.tdwcm.savedData.tardismanager.TardisPlayerManager;
import net.dalnofen.tdwcm.sound.dynamic_sound.music.DynamicPlaylistUtils;
import net.minecraft.world.entity.player.Player;

public class OnPlayerLoggedOut
{
    public static void client()
    {
        FilterController.FILTER_MANAGER.reset();
        DynamicPlaylistUtils.MUSIC_MANAGER.reset();
        LightingManager.reset();
        TardisPlayerManager.setMovingClient(false);
    }

    public static void server(Player player)
    {
        if(player.level().isClientSide())
        {
            return;
        }
    }
}
