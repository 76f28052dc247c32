/*
 * Opens and closes the portals that join a TARDIS exterior part to its interior door. Opening
 * reads the stored positions, rotations and size of TARDIS id, shifts both ends by the offsets
 * from getTardisPartsPortalOffsetPos, spawns one portal and records its UUID in the part's
 * persistent data. Closing deletes that portal at once or after a scheduled delay, and reopening
 * cancels any pending deletion first. Every door operation holds one static lock; Java monitors
 * are reentrant, so the nested synchronized calls here do not block themselves. The recorded UUID
 * gates opening, and deletion clears it even when removing the portal fails.
 */
package net.dalnofen.tdwcm.savedData.tardismanager;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.dalnofen.tdwcm.entity.custom.portal.EntityRunnable;
import net.dalnofen.tdwcm.entity.custom.portal.RunnablePortal;
import net.dalnofen.tdwcm.entity.custom.tardis.TardisParts;
import net.dalnofen.tdwcm.utils.NumberUtils;
import net.dalnofen.tdwcm.utils.PortalUtils;
import net.dalnofen.tdwcm.utils.ScheduleUtils;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;

public class TardisPortalManager {
    /**
     * Depth offset for the interior end of a door portal: getTardisPartsPortalOffsetPos puts this
     * fixed value on the interior end's Z axis, while the exterior end takes size index 2 instead.
     */
    public static final Double INTERIOR_GAP = -1d;
    
    /**
     * Shared by all instances and all TARDIS ids, so opening, closing and the delayed deletion
     * task never interleave.
     */
    private static final Object DOOR_OPERATION_LOCK = new Object();
    
    /**
     * Removes the portal recorded on this part, if it still exists, then clears both the part's
     * record and the matching portal UUID in the TARDIS saved data.
     */
    public static void tardisPartsDeletePortal(LivingEntity living) {
        if (living == null) return;
        
        synchronized(DOOR_OPERATION_LOCK) {
            try {
                RunnablePortal oldPortal = TardisPortalManager.getTardisPartsPortal(living);
                if (oldPortal != null && !oldPortal.isRemoved()) {
                    PortalUtils.deleteImPortal(oldPortal);
                }
            } catch (Exception e) {
                System.err.println("Error deleting TARDIS portal: " + e.getMessage());
                e.printStackTrace();
            } finally {
                // Runs even when lookup or deletion throws, so a failed deletion never leaves a
                // stale UUID that would make the next opening return early.
                TardisPortalManager.setTardisPartsPortalUUIDempty(living);
                if (living instanceof TardisParts){
                    int id = TardisEntityManager.getTardisId(living);
                    // An id of 0 is skipped, so no saved-data key is cleared for it.
                    if (id != 0) {
                        // The part's side picks the key: an exterior part clears
                        // uuid_portal_exterior, any other part clears uuid_portal_interior.
                        if (TardisEntityManager.isTardisExterior(living)) {
                            TardisUUIDManager.setTardisExteriorPortalUUID(id, "");
                        } else { 
                            TardisUUIDManager.setTardisInteriorPortalUUID(id, "");
                        }
                    }
                }
            }
        }

    }

    // Ouverturee portail porte TARDIS
    public static void tardisPartsDoorOpening(Integer id, TardisParts living) {
        // Null id or part is ignored without touching the lock or any timer.
        if (living == null || id == null) return;
       
        
        synchronized(DOOR_OPERATION_LOCK) {

            // Cancelled before the UUID check, so reopening within the closing delay keeps the
            // existing portal alive instead of letting the timer delete it.
            tardisPartsClosingDelayCancel(id);
            
            // A recorded UUID means this part already has a portal; returning here prevents a
            // second one.
            if (!TardisPortalManager.isTardisPartsPortalUUIDempty(living)) {
                return;
            }

            // Indices 0 and 1 become the portal's two dimensions at the spawn call, and indices 1,
            // 2 and 3 feed the offsets.
            List<Double> size = TardisPartsManager.getTardisPartsSize(id);
            // Position de la porte est interieur ou exterieur ?
            Boolean isExterior =  TardisEntityManager.isTardisExterior(living);
            
            // La fonction neccesaire pour bouger le joueur si il joue sur la porte
            EntityRunnable onPassThrough = (Entity entity) -> {
                // The flag is true when the portal was opened from the interior door.
                TardisPlayerManager.entityPassTardisPortal(id, entity, !isExterior);
            };
            
            Vec3 Vec3Door;
            Vec2 vecRot;
            Vec3 VecDoorDest;
            Vec2 vecRotDest;
            Level ogDim;
            Level destDim;
            
            // Both branches mirror each other: the origin end sits at this part's stored position
            // and rotation in the part's own level, and the destination takes the other side's
            // position, rotation and dimension.
            if (isExterior) {
                // TARDIS экстерьер : Передача порта на интерьер
                Vec3Door = NumberUtils.positionToVec3(TardisPositionManager.getTardisPos(id));
                vecRot = TardisRotationManager.getTardisRot(id);
                VecDoorDest = NumberUtils.positionToVec3(TardisPositionManager.getTardisDoorPos(id));
                vecRotDest = TardisRotationManager.getTardisDoorRot(id);
                ogDim = living.level();
                destDim = TardisDimensionManager.getTardisInteriorDimension();
                
            } else {
                // TARDIS интерьер : Портал передачи на экстерьер
                Vec3Door = NumberUtils.positionToVec3(TardisPositionManager.getTardisDoorPos(id));
                vecRot = TardisRotationManager.getTardisDoorRot(id);
                VecDoorDest = NumberUtils.positionToVec3(TardisPositionManager.getTardisPos(id));
                vecRotDest = TardisRotationManager.getTardisRot(id);
                ogDim = living.level();
                destDim = TardisDimensionManager.getTardisDimension(id);
            }
            
            Vec3Door = new Vec3(Vec3Door.x(), Vec3Door.y(), Vec3Door.z());
            VecDoorDest = new Vec3(VecDoorDest.x(), VecDoorDest.y(), VecDoorDest.z());
            
            // Index 0 offsets the origin end and index 1 the destination end, each already rotated
            // to its side's facing.
            ArrayList<Vec3> Vec3Off = TardisPortalManager.getTardisPartsPortalOffsetPos(size, isExterior, vecRot, vecRotDest);

            Vec3Door = NumberUtils.add(Vec3Door, Vec3Off.get(0));
            VecDoorDest = NumberUtils.add(VecDoorDest, Vec3Off.get(1));
            
            try {
                // The second argument is true for a portal opened from the interior door.
                RunnablePortal doorPortal = PortalUtils.spawnImPortalTardisDoor(id, !isExterior, Vec3Door,
                    vecRot, VecDoorDest, vecRotDest, size.get(0), size.get(1), ogDim, destDim
                );
                
                // When no portal comes back, the UUID stays empty, so a later opening simply
                // retries.
                if (doorPortal != null) {
                    doorPortal.setRunnable(onPassThrough);
                    TardisPortalManager.setTardisPartsPortalUUID(living, doorPortal);
                } else {
                    System.err.println("Failed to create TARDIS portal for TARDIS " + id);
                }
            } catch (Exception e) {
                System.err.println("Error creating TARDIS portal: " + e.getMessage());
                e.printStackTrace();
            }
        }

    }
    
    /**
     * Builds unrotated offsets, with Y at half of size index 1 and the exterior end also raised by
     * size index 3. For size [1, 2, 0.5, 0.1] with isExterior true: origin (0, 1.1, 0.5),
     * destination (0, 1, -1); with isExterior false: origin (0, 1, -1), destination (0, 1.1, 0.5).
     * Each is then rotated by its own rotation.
     */
    public static ArrayList<Vec3> getTardisPartsPortalOffsetPos(List<Double> size, Boolean isExterior, Vec2 vecRot, Vec2 vecRotDest) {
        Double tardisYadj = size.get(1).doubleValue() * 0.5;
        Double intGap = TardisPortalManager.INTERIOR_GAP;

        Double step = size.get(3);
        
        ArrayList<Double> ofOg = new ArrayList<Double>(3);
        ofOg.add(0, (double) 0);
        ofOg.add(1, tardisYadj);
        ofOg.add(2, (double) 0);
        
        ArrayList<Double> ofDest = new ArrayList<Double>(3);
        ofDest.add(0, (double) 0);
        ofDest.add(1, tardisYadj);
        ofDest.add(2, (double) 0);
        
        ArrayList<Vec3> list = new ArrayList<Vec3>(2);
        
        // Whichever end is the exterior gets the size-based gap and the extra height; the interior
        // end always gets INTERIOR_GAP.
        if(isExterior) {
            Double gap = size.get(2);
            Double gapDest = intGap;
            
            ofOg.set(1, step+ofOg.get(1));
            ofOg.set(2, gap+ofOg.get(2));
            ofDest.set(2, gapDest+ofDest.get(2));
            
            
        } else {
            Double gap = intGap;
            Double gapDest = size.get(2);

            ofDest.set(1, step+ofDest.get(1));
            ofOg.set(2, gap+ofOg.get(2));
            ofDest.set(2, gapDest+ofDest.get(2));
            
        }
        
        Vec3 offsetOg = new Vec3(ofOg.get(0), ofOg.get(1), ofOg.get(2));
        Vec3 offsetDest = new Vec3(ofDest.get(0), ofDest.get(1), ofDest.get(2));
        
        // Rotating after building keeps each offset aligned with the facing of its own door.
        offsetOg = NumberUtils.rotateVec3(offsetOg, vecRot);
        offsetDest = NumberUtils.rotateVec3(offsetDest, vecRotDest);

        list.add(0, offsetOg);
        list.add(1, offsetDest);        
        return list;
    }
    
    // Дополнительный параметр в конце : Немедленное удаление
    public static void tardisPartsDoorClosing(Integer id, TardisParts living, Boolean isImmediate) {
        // Null id or part is ignored.
        if (living == null || id == null) return;
        
        synchronized(DOOR_OPERATION_LOCK) {
            // Immediate closing deletes under the lock held here; otherwise deletion is only
            // scheduled, and a reopening before it fires cancels it.
            if (isImmediate) {
                // Удаляем портал сразу
                tardisPartsDeletePortal(living);
            } else {
                // Запускаем таймер отложенного удаления
                tardisPartsClosingDelaySet(id, living);
            }
        }
    }

    
    // Настройка отложенного закрытия двери
    public static void tardisPartsClosingDelaySet(Integer id, TardisParts living) {
        // Each part gets its own timer, so closing both parts deletes both portals.
        synchronized(DOOR_OPERATION_LOCK) {
            // The task runs later from the scheduler, outside the caller's synchronized block, so
            // it takes the lock again itself.
            Runnable run = () -> { 
                synchronized(DOOR_OPERATION_LOCK) {
                    tardisPartsDeletePortal(living);
                }
            };        

            
             // The folder and task name must equal those that tardisPartsClosingDelayCancel
             // searches, or a reopening could not stop the deletion.
             String folder = TardisPortalManager.getTardisFolderName(id);
             Integer delayAmount = 5;
             ScheduleUtils.scheduleActionTick(folder, "closing_door_delay", delayAmount, run, true);
        }

    }
    
    
    
    // Отмена таймера закрытия двери
    public static void tardisPartsClosingDelayCancel(Integer id) {  
        // The timers of every part are found by folder and name prefix, so they must match the
        // names used in tardisPartsClosingDelaySet.
        String folder = TardisPortalManager.getTardisFolderName(id);
        ScheduleUtils.cancelAllTasksWithId(folder, "closing_door_delay");

    }
    
    /**
     * Builds the scheduler folder per TARDIS, e.g. id 7 gives "tardis7"; a null id throws here.
     */
    public static String getTardisFolderName(Integer id) {
        return "tardis" + id.toString();
    }
    
    /**
     * The part's persistent data under door_portal_uuid is the single record that the get, clear
     * and empty-check methods read.
     */
    public static void setTardisPartsPortalUUID(LivingEntity part, Entity portal) {
        part.getPersistentData().putString("door_portal_uuid", portal.getStringUUID());
    }
    
    /**
     * Returns null for a null part, a part outside a ServerLevel, an empty record, a malformed
     * UUID, or an entity that is missing, removed or not a RunnablePortal.
     */
    public static RunnablePortal getTardisPartsPortal(LivingEntity part) {
        if (part == null || !(part.level() instanceof ServerLevel)) {
            return null;
        }
        
        try {
            ServerLevel sLevel = (ServerLevel) part.level();
            String uuidStr = part.getPersistentData().getString("door_portal_uuid");
            
            if (uuidStr.isEmpty()) {
                return null;
            }
            
            // UUID.fromString throws on a malformed string, which the catch turns into null. The
            // search covers only the part's level, which is the level opening passes as the
            // portal's origin.
            Entity portal = sLevel.getEntity(UUID.fromString(uuidStr));
            if (portal instanceof RunnablePortal runPortal && !portal.isRemoved()) {
                return runPortal;
            }
        } catch (Exception e) {
            System.err.println("Error getting TARDIS portal: " + e.getMessage());
            e.printStackTrace();
        }
        
        return null;
    }

    
    /**
     * The empty string is the "no portal" marker tested by isTardisPartsPortalUUIDempty.
     */
    public static void setTardisPartsPortalUUIDempty(LivingEntity part) {
        if (part != null) {
            part.getPersistentData().putString("door_portal_uuid", "");
        }
    }
    
    /**
     * A null part counts as having no portal.
     */
    public static boolean isTardisPartsPortalUUIDempty(LivingEntity part) {
        if (part == null) {
            return true;
        }
        return part.getPersistentData().getString("door_portal_uuid").isEmpty();
    }
}
