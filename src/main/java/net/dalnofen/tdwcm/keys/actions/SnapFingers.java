/*
 * Server-side snap action that plays a snap sound and opens the doors of nearby TARDIS entities
 * that the player may use. Every TardisParts within ten blocks of the player's bounding box is
 * checked separately against the security manager.
 */
package net.dalnofen.tdwcm.keys.actions;

import java.util.List;

import net.dalnofen.tdwcm.entity.custom.tardis.TardisParts;
import net.dalnofen.tdwcm.savedData.tardismanager.TardisEntityManager;
import net.dalnofen.tdwcm.savedData.tardismanager.TardisSecurityManager;
import net.dalnofen.tdwcm.sound.ModSounds;
import net.dalnofen.tdwcm.utils.SoundUtils;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;

public class SnapFingers {
    private static final int snapDistance = 10;

    public static void snapFingers(Player player) {
        // Client calls return at once, so the sound, the search and the door changes happen only
        // on the server.
        if (player.level().isClientSide()) return;

        // The sound is played before the search, so it is heard even when no TARDIS is in range.
        playSnap(player);

        // inflate(10) widens the box by 10 blocks on every side. A 0.6-wide player box becomes
        // about 20.6 blocks across.
        List<TardisParts> tardisParts = player.level().getEntitiesOfClass(
                TardisParts.class,
                player.getBoundingBox().inflate(snapDistance)
        );

        if (tardisParts.isEmpty()) return;

        for (TardisParts parts : tardisParts) {
            int id = TardisEntityManager.getTardisId(parts);

            // A refused TARDIS is skipped; the others in the list still open.
            if (!TardisSecurityManager.canUseKey(id, player)) continue;

            parts.openDoorAbsolute(id, parts);
        }
    }

    private static void playSnap(Player player) {
        SoundUtils.playSoundOnServer(player, ModSounds.ACTIONS_SNAP_FINGERS.get(), 0.8f, 1f, SoundSource.PLAYERS);
    }
}
