package net.dalnofen.tdwcm.savedData.tardismanager;

import java.util.Objects;

import net.dalnofen.tdwcm.entity.custom.tardis.TardisParts;
import net.dalnofen.tdwcm.utils.SafeYFinder;
import net.dalnofen.tdwcm.utils.ScheduleUtils;
import net.minecraft.core.Position;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

public class TardisMapManager {
    //check if the part is the one linked to its tardis, if not remove the part
    public static void checkTardisChunk(TardisParts living) {
        // get id of the tardis of the part
        int id = TardisEntityManager.getTardisId(living);
        // verify if tardis ID is not 0 or null otherwise the part is not linked to a tardis
        if (!is0(id)) {
            String needed_uuid = "";
            // check if its an interior or exterior part
            boolean isExterior = TardisEntityManager.isTardisExterior(living);
            //get the linked uuid forthe interior or exterior
            if (isExterior) {
                needed_uuid = TardisUUIDManager.getTardisExteriorUUID(id);
            } else {
                needed_uuid = TardisUUIDManager.getTardisInteriorUUID(id);
            }
                //if the linked uuid is not the uuid of the part, remove the part
            if (!Objects.equals(needed_uuid, living.getStringUUID())) {
                despawnTardisPart(living);
            }
            else{
                    //call on load custom function
                onLoad(living, id, isExterior);
            }
        }
    }
    //update the parts that have been reloaded by a map reloading
    private static void onLoad(TardisParts living, int id, boolean isExterior){

        TardisFlightManager.updateTardisInFlight(living);

        if(isExterior){

            // Only a grounded exterior that is not in flight gets moved to a safe height.
            if((!living.onGround() || living.isInWall()) && !TardisFlightManager.isTardisInFlight(living)){
                // Ajuster la hauteur pour être sur le sol ou au dessus
                safeTardisHeight(living);
            }
        }

        // Update the door state so the portals are added if the door is open
        TardisDoorManager.updateTardisPartsDoor(living, true);
        TardisDematManager.updateTardisDematValue(id);

        //update the retexture of the model (skin tardis)
        living.loadCameleon();
    }

    //despawn part whose are not linked to a tardis or loaded
    public static void despawnTardisPart(LivingEntity living){
        //remove the portal linked to the part to prevent leaks

        TardisPortalManager.tardisPartsDeletePortal(living);

        // Deferred by one tick instead of removing the entity inside the current callback. The
        // isAlive check stops a second scheduled run from acting again.
        ScheduleUtils.scheduleEntity(living, "DESPAWN_TARDIS_PART", 1, () -> {
            if (living.isAlive()) {
                living.discard();
                living.setInvisible(true);
                living.teleportRelative(0, -Double.MAX_VALUE, 0);
                living.kill();
            }
        });
    }

    public static void safeTardisHeight(LivingEntity living){
        Position pos = living.position();
        // Ajuster la hauteur pour être sur le sol ou au dessus
        Double x = pos.x();
        Double z = pos.z();
        Double y0 = pos.y();

        // SafeYFinder only works with int: the block column that holds the position
        Integer y = SafeYFinder.findSafeY(living.level(), (int) Math.floor(x), (int) Math.floor(z), (int) Math.floor(y0));
        Vec3 safePose = new Vec3(x, y, z);
        living.setPos(safePose);
        // Always saved as the exterior position (isInterior false).
        TardisPositionManager.setTardisPartsPos(TardisEntityManager.getTardisId(living), safePose, false);
        living.setOnGround(true);
    }

    private static boolean is0(Integer id){
        return id == null || id == 0;
    }

}
