/*
 * Keeps the saved position and rotation of each TARDIS part entity (exterior or interior) in step
 * with the entity, then moves the portal each part carries so that it links to the other side.
 * tardisPartsUpdatePos accepts one entity, a TARDIS id, or a collection of parts. It saves every
 * part's position and rotation first and only then recomputes the portals, so destinations read
 * from the saved record already reflect this update. A per-thread set of TARDIS ids in progress
 * makes a nested call for the same TARDIS on the same thread log a warning and return. It also
 * reads and writes the chameleon name and variant and looks up part sizes from the registered
 * chameleon.
 */
package net.dalnofen.tdwcm.savedData.tardismanager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.dalnofen.tdwcm.entity.custom.portal.RunnablePortal;
import net.dalnofen.tdwcm.entity.register.TardisChameleonRegister;
import net.dalnofen.tdwcm.savedData.JsonDataManager;
import net.dalnofen.tdwcm.utils.NumberUtils;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TardisPartsManager {
    
    private static final Logger LOGGER = LoggerFactory.getLogger(TardisPartsManager.class);
    /**
     * ThreadLocal gives each thread its own set, so the re-entry guard needs no locking and does
     * not block updates running on other threads.
     */
    private static final ThreadLocal<Set<Integer>> UPDATING_TARDIS_IDS = ThreadLocal.withInitial(HashSet::new);

    public static Map<String,Object> getTardisPartsAttributes(String type) {
        return JsonDataManager.getJsonObjectObject("tardis_parts_attributes", type);
    }

    public static List<Double> getTardisPartsSize(String type) {
        // The size list comes from the chameleon registered under this type name.
        return TardisChameleonRegister.CHAMELEONS.get(type).getSize();
    }

    public static void setTardisCameleon(Integer id, String camo) {
        TardisDataManager.setJsonObjContent("tardis", id, "cameleon", camo);
    }

    public static void setTardisCameleonVariant(Integer id, String variant){
        TardisDataManager.setJsonObjContent("tardis", id, "variant", variant);
    }

    public static String getTardisCameleon(Integer id) {
        Map<String, Object> tardisObject = TardisDataManager.getTardisMap(id);
        return (String) tardisObject.get("cameleon");
    }

    public static String getTardisCameleon(Map<String, Object> tardisObject) {
        return (String) tardisObject.get("cameleon");
    }

    public static String getTardisCameleonVariant(Integer id) {
        return getTardisCameleonVariant(TardisDataManager.getTardisMap(id));
    }

    public static String getTardisCameleonVariant(Map<String, Object> tardisObject) {
        return (String) tardisObject.get("variant");
    }

    public static List<Double> getTardisPartsSize(Integer id) {
        return getTardisPartsSize(getTardisCameleon(id));
    }

    public static List<Double> getTardisPartsSize(Map<String, Object> obj) {
        return getTardisPartsSize(getTardisCameleon(obj));
    }

    public static void tardisPartsUpdatePos(Integer id) {
        Collection<? extends LivingEntity> parts = TardisEntityManager.getTardisParts(id);
        tardisPartsUpdatePos(parts);
    }

    public static void tardisPartsUpdatePos(LivingEntity living) {
        Collection<? extends LivingEntity> parts = Collections.singleton(living);
        tardisPartsUpdatePos(parts);
    }

    public static void tardisPartsUpdatePos(Collection<? extends LivingEntity> parts) {
        if (parts == null || parts.isEmpty()) return;

        // The guard uses the id of the first part only, while the loops below look up each part's
        // own id when they save.
        Integer tardisId = TardisEntityManager.getTardisId(parts.iterator().next());
        if (tardisId == null) return;

        // Guards against re-entrant updates of the same TARDIS on this thread
        Set<Integer> updatingIds = UPDATING_TARDIS_IDS.get();
        if (updatingIds.contains(tardisId)) {
            LOGGER.warn("Skipping recursive tardisPartsUpdatePos call for TARDIS {} - already updating portals", tardisId);
            return;
        }

        // The finally block removes the id even if an update throws; otherwise every later update
        // of this TARDIS on this thread would be skipped.
        try {
            updatingIds.add(tardisId);

            parts.forEach(target -> {
                Vec3 pos = target.position();
                Vec2 rot = target.getRotationVector();
                // Any part that is not the exterior is saved as interior data.
                Boolean isInterior = !TardisEntityManager.isTardisExterior(target);

                Integer id = TardisEntityManager.getTardisId(target);

                TardisPositionManager.setTardisPartsPos(id, pos, isInterior);
                TardisRotationManager.setTardisPartsRot(id, rot, isInterior);
            });

            // Portals are handled in a second pass so that every part's new position has already
            // been saved before any destination is read back.
            parts.forEach(target -> {
                RunnablePortal portal = TardisPortalManager.getTardisPartsPortal(target);
                if (portal != null) {
                    tardisPartsUpdatePosExec(target, portal);
                }
            });
        } finally {
            updatingIds.remove(tardisId);
        }
    }

    private static void tardisPartsUpdatePosExec(LivingEntity parts, RunnablePortal portal) {
        Vec3 pos = parts.position();
        Vec2 rot = parts.getRotationVector();
        // getRotationVector returns (xRot, yRot); swapping the components gives (yRot, xRot), and
        // this order is what the portal and the offset computation receive.
        rot = new Vec2(rot.y, rot.x);
        Integer id = TardisEntityManager.getTardisId(parts);
        Boolean isExterior = TardisEntityManager.isTardisExterior(parts);

        Map<String, Object> obj = TardisDataManager.getTardisMap(id);

        Vec3 posDest;
        Vec2 rotDest;

        // The exterior's portal leads to the interior door, and the interior's portal leads back
        // to the exterior position and rotation.
        if (isExterior) {
            posDest = NumberUtils.positionToVec3(TardisPositionManager.getTardisDoorPos(obj));
            rotDest = TardisRotationManager.getTardisDoorRot(obj);
        }
        else {
            posDest = NumberUtils.positionToVec3(TardisPositionManager.getTardisPos(obj));
            rotDest = TardisRotationManager.getTardisRot(obj);
        }
        List<Double> size = getTardisPartsSize(obj);
        // The offsets depend on the chameleon size, the side and both rotations; element 0 shifts
        // the portal origin and element 1 shifts its destination.
        ArrayList<Vec3> Vec3Off = TardisPortalManager.getTardisPartsPortalOffsetPos(size, isExterior, rot, rotDest);

        pos = NumberUtils.add(pos, Vec3Off.get(0));
        posDest = NumberUtils.add(posDest, Vec3Off.get(1));

        portal.setOriginPos(pos);
        portal.setDestination(posDest);
        portal.setRot(rot);
        portal.setRotDest(rotDest);
        // Reloaded only after all four values are set, so the portal picks up origin, destination
        // and both rotations together.
        portal.reloadPortal();
    }
}
