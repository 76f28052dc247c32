/*
 * On respawn, first removes the player from whatever TARDIS they were in. Then, if respawn tags
 * are set, it puts them back into the stored TARDIS and plexus zone; the zone may be null when
 * none was recorded.
 */
package net.dalnofen.tdwcm.event;

import net.dalnofen.tdwcm.block.register.PlexusZone;
import net.dalnofen.tdwcm.savedData.tardismanager.TardisPlayerManager;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

public class PlayerRespawn
{
    public static void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event)
    {
        Player player = event.getEntity();
        // The exit runs unconditionally, so TARDIS membership from before death is cleared even
        // when the player respawns elsewhere.
        TardisPlayerManager.playerTardisExit(player);

        if(PlayerSetSpawnPoint.isRespawningInATardis(player))
        {
            int tardisId = PlayerSetSpawnPoint.getRespawnTardisID(player);
            PlexusZone zone = PlayerSetSpawnPoint.getRespawnPlexusZone(player);
            TardisPlayerManager.playerTardisEnter(tardisId, player, zone);
        }
    }
}
