/*
 * Looks an advancement up by id in the server's advancement table, then either awards the player
 * each criterion still open or reports whether the player's progress is done. Both methods treat
 * an id the server does not know as nothing to do.
 */
package net.dalnofen.tdwcm.utils;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

public class AdvancementUtils {

    /**
     * Completes every remaining criterion. An unknown advancement is ignored, so the caller goes
     * on.
     */
    public static void grant(ServerPlayer player, ResourceLocation id){
        AdvancementHolder advancement = player.getServer().getAdvancements().get(id);
        if (advancement == null) return;
        AdvancementProgress progress = player.getAdvancements().getOrStartProgress(advancement);
        // An advancement the player has already finished has no remaining criteria, so granting it
        // again awards nothing.
        for (String criterion : progress.getRemainingCriteria()) {
            player.getAdvancements().award(advancement, criterion);
        }
    }

    /**
     * An unknown advancement counts as not done.
     */
    public static boolean hasCompleted(ServerPlayer player, ResourceLocation id){
        AdvancementHolder advancement = player.getServer().getAdvancements().get(id);
        return advancement != null && player.getAdvancements().getOrStartProgress(advancement).isDone();
    }
}
