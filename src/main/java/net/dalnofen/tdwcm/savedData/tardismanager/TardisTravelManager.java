/*
 * Sends a TARDIS toward a destination by storing it and then starting dematerialisation. The
 * overloads differ only in the instant and remat flags passed on.
 */
package net.dalnofen.tdwcm.savedData.tardismanager;

import net.dalnofen.tdwcm.utils.NumberUtils;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;

public class TardisTravelManager {

    public static void tardisDematTo(int id, boolean isInstant, Vec3 pos,
                                     Vec2 rot, Level dim, boolean remat) {
        // Nothing happens unless the TARDIS is present or vanished.
        if (TardisDematManager.isPresent(id) || TardisDematManager.isVanished(id)) {
            // The rotation is inverted before storing, so callers pass the facing they want, not
            // the stored form.
            rot = NumberUtils.invertVec2(rot);
            TardisDestinationManager.setTardisDestination(id, NumberUtils.vec3ToPosition(pos), dim, rot);
            TardisDematManager.tardisDemat(id, remat, isInstant);
        }
    }

    /**
     * Defaults remat to false.
     */
    public static void tardisDematTo(int id, boolean isInstant, Vec3 pos,
                                     Vec2 rot, Level dim) {
        tardisDematTo(id, isInstant, pos, rot, dim, false);
    }

    /**
     * Always non-instant with remat true.
     */
    public static void tardisRematTo(int id, Vec3 pos, Vec2 rot, Level dim) {
        tardisDematTo(id, false, pos, rot, dim, true);
    }
}
