/*
 * On server login, sends the client whether the player has completed the world selector
 * advancement. Then, when the player is inside a TARDIS, it resyncs that TARDIS's music, filter
 * and lighting to the player, sets the player's TARDIS id again and sends the dematerialisation
 * flag.
 */
package net.dalnofen.tdwcm.event;

import net.dalnofen.tdwcm.advancements.AdvancementRegisterer;
import net.dalnofen.tdwcm.networking.NetworkUtils;
import net.dalnofen.tdwcm.networking.world_selector.WSAdvancementSyncMessage;
import net.dalnofen.tdwcm.savedData.tardismanager.TardisFilterManager;
import net.dalnofen.tdwcm.savedData.tardismanager.TardisLightingManager;
import net.dalnofen.tdwcm.savedData.tardismanager.TardisMusicManager;
import net.dalnofen.tdwcm.savedData.tardismanager.TardisPlayerManager;
import net.dalnofen.tdwcm.utils.AdvancementUtils;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

public class OnPlayerLogin
{
    public static void client(Player player)
    {
        if(!player.level().isClientSide())
        {
            return;
        }
    }

    public static void server(Player player)
    {
        // The cast relies on the login event arriving with a server player; any other Player type
        // would throw ClassCastException here.
        ServerPlayer serverPlayer = (ServerPlayer)player;

        boolean hasWSAdvancement = AdvancementUtils.hasCompleted(serverPlayer, AdvancementRegisterer.WORLD_SELECTOR);
        // Sent on every login, so the client's copy of the advancement state is refreshed even
        // when it did not change.
        NetworkUtils.sendDataToClient(serverPlayer, new WSAdvancementSyncMessage(hasWSAdvancement));

        if(TardisPlayerManager.isPlayerInTardis(player))
        {
            inTardisInit(player);
        }
    }

    private static void inTardisInit(Player player)
    {
        // The id is read once, and every following update uses that same value.
        int id = TardisPlayerManager.getPlayerTardisId(player);
        TardisMusicManager.updateMusicPlayer(id, player);
        TardisFilterManager.updateFilterPlayer(id, player);
        TardisLightingManager.updateLightingPlayer(id, player);
        TardisPlayerManager.setPlayerTardisId(player, id);
        TardisPlayerManager.sendPlayerDematFlag(player);
    }
}
