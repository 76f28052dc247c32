/*
 * Records TARDIS respawn targets as prefixed entity tags on the player. Setting a spawn point in
 * the TARDIS interior dimension writes the player's current TARDIS id and plexus zone, and setting
 * one anywhere else removes both tags. PlayerRespawn reads them back through the public getters.
 */
package net.dalnofen.tdwcm.event;

import net.dalnofen.tdwcm.block.register.PlexusZone;
import net.dalnofen.tdwcm.dimensions.DimensionRegister;
import net.dalnofen.tdwcm.savedData.tardismanager.TardisPlayerManager;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.event.entity.player.PlayerSetSpawnEvent;

public class PlayerSetSpawnPoint
{
    // The respawn TARDIS and plexus zone are stored as prefixed entity tags on the player
    private static final String key = "respawn_tardis_id:";
    private static final String zoneKey = "respawn_plexus_zone:";

    public static void spawnPoint(PlayerSetSpawnEvent event)
    {
        ResourceKey<Level> newLevel = event.getSpawnLevel();
        Player player = event.getEntity();
        // The dimension check decides between writing both tags and clearing both, so the two tags
        // stay in step.
        if(newLevel.equals(DimensionRegister.TARDIS_INTERIOR.getKey()))
        {
            setRespawnTardisId(player, TardisPlayerManager.getPlayerTardisId(player));
            setRespawnPlexusZone(player, PlexusZone.getPlayerPlexusZone(player));
        }
        else
        {
            removeRespawnTardisID(player);
            removeRespawnPlexusZone(player);
        }
    }

    private static void setRespawnTardisId(Player player, int id)
    {
        // Removing first keeps a single id tag; id 7 leaves exactly "respawn_tardis_id:7".
        removeRespawnTardisID(player);
        player.addTag(key + id);
    }

    /**
     * Returns the first tag whose suffix parses as an int; a tag like "respawn_tardis_id:x" is
     * skipped, and no usable tag gives 0.
     */
    public static int getRespawnTardisID(Player player)
    {
        for (String tag : player.getTags())
        {
            if (tag.startsWith(key))
            {
                try
                {
                    return Integer.parseInt(tag.substring(key.length()));
                }
                catch (NumberFormatException ignored) {}
            }
        }
        // 0 doubles as "no respawn TARDIS", which isRespawningInATardis relies on.
        return 0;
    }

    private static void removeRespawnTardisID(Player player)
    {
        player.getTags().removeIf(tag -> tag.startsWith(key));
    }

    private static void setRespawnPlexusZone(Player player, PlexusZone zone)
    {
        removeRespawnPlexusZone(player);
        // With a null zone, only the removal happens, and getRespawnPlexusZone later returns null.
        if (zone != null)
        {
            player.addTag(zoneKey + zone.getName());
        }
    }

    public static PlexusZone getRespawnPlexusZone(Player player)
    {
        for (String tag : player.getTags())
        {
            if (tag.startsWith(zoneKey))
            {
                // Only the first matching tag is used; the text after the prefix goes to
                // PlexusZone.fromName, and its result is returned even if that is null.
                return PlexusZone.fromName(tag.substring(zoneKey.length()));
            }
        }
        return null;
    }

    private static void removeRespawnPlexusZone(Player player)
    {
        player.getTags().removeIf(tag -> tag.startsWith(zoneKey));
    }

    public static boolean isRespawningInATardis(Player player)
    {
        // Any id of 0 or below, including the 0 returned when no valid tag exists, counts as not
        // respawning in a TARDIS.
        return getRespawnTardisID(player) > 0;
    }
}
