/*
 * Sends a lighting value from the server to players as LightingServerToClient packets, and on the
 * client plays a lighting value through a LightingManager.
 */
package net.dalnofen.tdwcm.utils;

import java.util.List;

import net.dalnofen.tdwcm.networking.NetworkUtils;
import net.dalnofen.tdwcm.networking.lighting.LightingServerToClient;
import net.dalnofen.tdwcm.rendering.lighting.LightingManager;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

public class LightingUtils {

    public static final float mute = 0.0f;

    public static void setLightingToPlayer(Player player, float lightingValue) {
        // This overload sends basicSetting as false.
        setLightingToPlayer(player, lightingValue, false);
    }

    public static void setLightingToPlayer(Player player, float lightingValue, boolean basicSetting) {
        // Players that aren't a ServerPlayer, such as client-side instances, are skipped without
        // error, so calling this on the client sends nothing.
        if (!(player instanceof ServerPlayer serverPlayer)) {
            return;
        }

        LightingServerToClient msg = new LightingServerToClient(lightingValue, basicSetting);
        NetworkUtils.sendDataToClient(serverPlayer, msg);
    }

    public static void setLightingToPlayers(List<Player> players, float lightingValue) {
        for (Player player : players) {
            setLightingToPlayer(player, lightingValue);
        }
    }

    public static void setLightingToPlayers(List<Player> players, float lightingValue, boolean basicSetting) {
        for (Player player : players) {
            setLightingToPlayer(player, lightingValue, basicSetting);
        }
    }

    public static void setLightingToPlayerClient(float lightingValue, boolean basicSetting) {
        // Client playback always requests a transition and builds a new LightingManager on each
        // call.
        boolean transition = true;
        LightingManager lightingManager = new LightingManager();
        lightingManager.play( transition, lightingValue);
    }
}
