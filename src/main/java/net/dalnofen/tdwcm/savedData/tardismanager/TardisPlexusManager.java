/*
 * Records, for each TARDIS, which plexus zone its door opens into and which zones have had their
 * structures spawned, and maps positions in a TARDIS's area to world coordinates. Each TARDIS owns
 * a region shifted along x and z by its id times 10000, and absolutePosition adds that shift while
 * leaving y unchanged. setPlexusLoaded appends the zone name to the saved list, stores the list,
 * and then spawns the zone's structure at that zone's coordinates for the TARDIS.
 */
package net.dalnofen.tdwcm.savedData.tardismanager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.dalnofen.tdwcm.block.register.PlexusZone;
import net.dalnofen.tdwcm.utils.BlockUtils;
import net.dalnofen.tdwcm.utils.StructureUtils;
import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.Vec3;

public class TardisPlexusManager {
    private static final String keyZone = "current_plexus";
    private static final String PlexusLoadedStr = "plexus_loaded";
    public static final int tardisZoneAreaSize = 10000;

    public static void setTardisDoorPlexusZone(int id, PlexusZone zone) {
        TardisDataManager.setJsonObjContent("tardis", id, keyZone, zone.getName());
    }

    public static PlexusZone getTardisDoorPlexusZone(int id) {
        Map<String, Object> tardisObject = TardisDataManager.getTardisMap(id);
        String name = (String) tardisObject.get(keyZone);
        return PlexusZone.fromName(name);
    }

    public static boolean isTardisDoorPlexusLoaded(int tardisId){
        // The door plexus counts as loaded when the stored name resolves to a zone.
        return getTardisDoorPlexusZone(tardisId) != null;
    }

    public static boolean isPlexusLoaded(String plexus, int tardisId){
        List<String> plexuses = getPlexusesLoaded(tardisId);
        // A null list means no plexus has been recorded for this TARDIS yet.
        if (plexuses == null) return false;
        return plexuses.contains(plexus);
    }

    public static void setPlexusLoaded(int tardisId, PlexusZone zone){

        String plexusName = zone.getName();
        List<String> plexuses = getPlexusesLoaded(tardisId);
        if (plexuses == null)
            plexuses = new ArrayList<>();
        plexuses.add(plexusName);

        TardisDataManager.setJsonObjContent("tardis", tardisId, PlexusLoadedStr, plexuses);

        //load plexus
        BlockPos newPos = BlockUtils.vec3ToBlockPos( zone.getCoords(tardisId) );
        // The structure is spawned after the list is saved.
        StructureUtils.spawnTardisStructure(newPos, zone.getStructure());
    }

    public static List<String> getPlexusesLoaded(int tardisId){
        Map<String, Object> tardisObject = TardisDataManager.getTardisMap(tardisId);
        return (List<String>)tardisObject.get(PlexusLoadedStr);
    }

    public static BlockPos absolutePosition(BlockPos pos, int tardisId){
        // Converts to Vec3, applies the offset and converts back, so the offset logic lives in one
        // place.
        return BlockUtils.vec3ToBlockPos(
                absolutePosition(
                        BlockUtils.blockPosToVec3(pos),
                        tardisId)
        );
    }

    public static int getTardisCenterPos(int id) {
        // Example: id 3 gives 30000, so the area of TARDIS 3 is centred at x = z = 30000.
        return id * tardisZoneAreaSize;
    }

    public static Vec3 absolutePosition(Vec3 pos, int tardisId){
        int location = getTardisCenterPos(tardisId);
        // Example: (5, 64, -2) for TARDIS 3 becomes (30005, 64, 29998).
        return new Vec3(pos.x+location, pos.y, pos.z+location);
    }
}
