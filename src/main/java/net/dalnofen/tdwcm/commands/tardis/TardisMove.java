/*
 * Moves a TARDIS exterior to a position and dimension. It closes the door, replaces y with a safe
 * height when the target chunk is loaded, and despawns the old exterior if present. It then clears
 * flight mode and summons the parts with the final flag false.
 */
package net.dalnofen.tdwcm.commands.tardis;

import net.dalnofen.tdwcm.savedData.tardismanager.TardisDoorManager;
import net.dalnofen.tdwcm.savedData.tardismanager.TardisEntityManager;
import net.dalnofen.tdwcm.savedData.tardismanager.TardisFlightManager;
import net.dalnofen.tdwcm.savedData.tardismanager.TardisMapManager;
import net.dalnofen.tdwcm.utils.ChunkUtils;
import net.dalnofen.tdwcm.utils.SafeYFinder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;

public class TardisMove {

    public static void tardisMove(Integer id, Double x, Double y, Double z, Vec2 rot, Level dim) {
        TardisDoorManager.setTardisDoorOpen(id, false, true);
        LivingEntity tardisExterior = TardisEntityManager.getTardisExterior(id);


        ChunkPos chunk = ChunkUtils.getChunk(x, z);
        // The cast means dim must be a ServerLevel; a client-side Level passed here would throw.
        Boolean isChunk = ChunkUtils.isChunkLoaded((ServerLevel) dim, chunk);

        // In an unloaded chunk y is kept as given. When the chunk is loaded, x, z and y are
        // floored only for the search: for x=10.7 the search uses column 10, but the summon still
        // uses x=10.7.
        if (isChunk) {
            Integer ySafe = SafeYFinder.findSafeY(dim, (int) Math.floor(x), (int) Math.floor(z), (int) Math.floor(y));
            y = ySafe.doubleValue();
        }

        Vec3 tardispos = new Vec3(x, y, z);

        if (tardisExterior != null) {
            TardisMapManager.despawnTardisPart(tardisExterior);
        }
        TardisFlightManager.setTardisInFlight(id, false);
        TardisEntityManager.summonTardisParts(id, tardispos, rot, dim, false);
    }
}
