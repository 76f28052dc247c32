/*
 * Server-side helpers send each target player a packet naming a registered piece and an ambient
 * flag; setMusicToPlayerClient is the client-side step that resolves that name against
 * RegisteredDynamicMusic and drives the shared MUSIC_MANAGER.
 */
package net.dalnofen.tdwcm.sound.dynamic_sound.music;

import java.util.List;

import net.dalnofen.tdwcm.networking.NetworkUtils;
import net.dalnofen.tdwcm.networking.music.MusicServerToClient;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

public class DynamicPlaylistUtils {
    public static DynamicPlaylistManager MUSIC_MANAGER = new DynamicPlaylistManager();

    /**
     * A name equal to this stops the current piece instead of looking one up.
     */
    public static final String mute = "#mute";

    public static void setMusicToPlayer(List<Player> players, String musicName){
        for (Player player : players) {
            setMusicToPlayer(player, musicName);
        }
    }

    public static void setMusicToPlayer(List<Player> players, DynamicMusicSource musicSource){
        setMusicToPlayer(players, musicSource.getName());
    }

    public static void setMusicToPlayer(Player player, DynamicMusicSource musicSource){
        setMusicToPlayer(player, musicSource.getName());
    }

    public static void setMusicToPlayer(Player player, String musicName){
        setMusicToPlayer(player, musicName, false);
    }

    public static void setMusicToPlayer(Player player, String musicName, boolean ambient){
        MusicServerToClient packet = new MusicServerToClient(musicName, ambient);
        // The player must be a ServerPlayer, or the cast throws ClassCastException.
        NetworkUtils.sendDataToClient((ServerPlayer)player, packet);
    }

    public static void setMusicToPlayerClient(String musicName, boolean ambient){
        // Client-driven changes always fade out and in.
        boolean transition = true;

        if (musicName.equals(mute)) {
            MUSIC_MANAGER.stop(transition);
            return;
        }
        // An unknown name gives null and plays nothing.
        DynamicMusicSource music = RegisteredDynamicMusic.getFromName(musicName);
        if (music == null) return;
        // The ambient flag is stored only once the name resolves, so an unknown name leaves it
        // unchanged.
        MUSIC_MANAGER.setAmbientOn(ambient);
        MUSIC_MANAGER.play(transition, music);
    }
}
