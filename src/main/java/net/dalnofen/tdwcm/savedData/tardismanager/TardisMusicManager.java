/*
 * Stores each TARDIS's music choice as a string under "music" in its saved record and pushes that
 * choice to the players inside it. Besides track names, two sentinel strings can be stored: one
 * for muted and one for dynamic mode, where music follows the player's plexus zone. Every write
 * goes through the string overload of setTardisMusic, which saves the value and then refreshes
 * each player currently in that TARDIS. updateMusicPlayer decides per player what to send, and
 * player entry code also calls it directly.
 */
package net.dalnofen.tdwcm.savedData.tardismanager;

import java.util.List;
import java.util.Map;
import java.util.Objects;

import net.dalnofen.tdwcm.block.register.PlexusZone;
import net.dalnofen.tdwcm.sound.dynamic_sound.music.DynamicMusicSource;
import net.dalnofen.tdwcm.sound.dynamic_sound.music.DynamicPlaylistUtils;
import net.dalnofen.tdwcm.sound.dynamic_sound.music.RegisteredDynamicMusic;
import net.minecraft.world.entity.player.Player;

public class TardisMusicManager {
    /**
     * Key of the music field inside the TARDIS's saved record.
     */
    private static final String keyMusic = "music";
    /**
     * Sentinel stored instead of a track name when music is muted; it is also sent to players to
     * stop their music.
     */
    private static final String mute = "#mute";
    public static final String dynamicMode = "#dynamic";

    /**
     * A null source is saved as the mute sentinel, which is how muteTardisMusic works.
     */
    public static void setTardisMusic(int id, DynamicMusicSource music) {
        String musicName = mute;
        if (!Objects.isNull(music))
            musicName = music.getName();
        setTardisMusic(id, musicName);
    }

    public static void setTardisMusic(int id, String musicName) {
        TardisDataManager.setJsonObjContent("tardis", id, keyMusic, musicName);
        // Saving alone does not change what players hear, so every write also refreshes the
        // players inside.
        setMusicPlayer(id);
    }

    private static String getTardisMusicString (int id) {
        Map<String, Object> tardisObject = TardisDataManager.getTardisMap(id);
        return (String) tardisObject.get(keyMusic);
    }

    public static DynamicMusicSource getTardisMusic(int id) {
        String musicName = getTardisMusicString(id);
        // Neither sentinel is a registered track, so both return null; callers use
        // isTardisMusicMute or isTardisMusicAmbient to tell them apart.
        if (musicName.equals(mute) || musicName.equals(dynamicMode))
            return null;

        return RegisteredDynamicMusic.getFromName(musicName);
    }

    public static void muteTardisMusic(int id) {
        setTardisMusic(id, (DynamicMusicSource) null);
    }

    public static void setTardisMusicAmbient(int id) {
        setTardisMusic(id, dynamicMode);
    }

    public static boolean isTardisMusicMute(int id) {
        return getTardisMusicString(id).equals(mute);
    }

    public static boolean isTardisMusicAmbient(int id) {
        return getTardisMusicString(id).equals(dynamicMode);
    }

    private static void setMusicPlayer(int id) {
        List<Player> list = TardisPlayerManager.getAllPlayersInTardis(id);
        if (list.isEmpty()) { return; }

        for (Player player : list) {
            updateMusicPlayer(id, player);
        }
    }

    public static void updateMusicPlayer(int id, Player player) {
        if (isTardisMusicMute(id)) {
            DynamicPlaylistUtils.setMusicToPlayer(player, mute);
        }
        else if (isTardisMusicAmbient(id)) {
            // In dynamic mode the track comes from the player's current plexus zone; having no
            // zone, or a zone with no music, falls back to mute.
            PlexusZone zone = PlexusZone.getPlayerPlexusZone(player);
            if (Objects.isNull(zone)) {
                DynamicPlaylistUtils.setMusicToPlayer(player, mute);
                return;
            }
            DynamicMusicSource music = zone.getMusic();
            if (Objects.isNull(music)) {
                DynamicPlaylistUtils.setMusicToPlayer(player, mute);
                return;
            }

            // The extra true argument is passed only for zone-driven music.
            DynamicPlaylistUtils.setMusicToPlayer(player, music.getName(), true);
        }
        else {
            // A chosen track is sent under the name exactly as stored.
            DynamicPlaylistUtils.setMusicToPlayer(player, getTardisMusicString(id));
        }
    }

}
