/*
 * Moves the interior part of a TARDIS. It closes the door, despawns the current interior entity if
 * one exists, and summons the parts at the given coordinates and rotation in the interior
 * dimension from TardisDimensionManager.
 */
package net.dalnofen.tdwcm.commands.tardis;

import net.dalnofen.tdwcm.savedData.tardismanager.TardisDimensionManager;
import net.dalnofen.tdwcm.savedData.tardismanager.TardisDoorManager;
import net.dalnofen.tdwcm.savedData.tardismanager.TardisEntityManager;
import net.dalnofen.tdwcm.savedData.tardismanager.TardisMapManager;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;

public class TardisDoorMove {

    public static void tardisDoorMove(Integer id, Double x, Double y, Double z, Vec2 rot) {
        TardisDoorManager.setTardisDoorOpen(id, false, true);

        LivingEntity tardisInterior = TardisEntityManager.getTardisInterior(id);

        // The coordinates are used exactly as given, with no safe-height adjustment as in
        // TardisMove.
        Vec3 tardispos = new Vec3(x, y, z);

        if (tardisInterior != null) {
            TardisMapManager.despawnTardisPart(tardisInterior);
        }
        TardisEntityManager.summonTardisParts(id, tardispos, rot, TardisDimensionManager.getTardisInteriorDimension(), true);

    }
}
