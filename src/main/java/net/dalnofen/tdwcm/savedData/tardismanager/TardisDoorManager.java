package net.dalnofen.tdwcm.savedData.tardismanager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.dalnofen.tdwcm.commands.animate.AnimateProcedure;
import net.dalnofen.tdwcm.entity.custom.tardis.TardisParts;
import net.dalnofen.tdwcm.entity.custom.tardis.TardisPartsInterior;
import net.dalnofen.tdwcm.entity.register.TardisChameleon;
import net.dalnofen.tdwcm.utils.ScheduleUtils;
import net.dalnofen.tdwcm.utils.SoundUtils;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;

public class TardisDoorManager {
    // Utilisation d'un ConcurrentHashMap pour la sécurité des threads
    private static final ConcurrentHashMap<Integer, Object> TARDIS_LOCKS = new ConcurrentHashMap<>();
    // Petite fonction pour récupérer un "verrou" unique par ID de TARDIS
    private static Object getLockForTardis(Integer id) {
        return TARDIS_LOCKS.computeIfAbsent(id, k -> new Object());
    }
    // Set the door state of the Tardis based on the given door status
    public static void setTardisDoorOpen(Integer id, Boolean isOpen, Boolean isImmediate) {
        if (id == null) {
            return;
        }
        // On "verrouille" uniquement cette TARDIS spécifique
        synchronized (getLockForTardis(id)) {
            try {
                // Verify if state is already good
                if(isOpen == isTardisDoorOpen(id)){
                    return;
                }
                // Update the TARDIS data
                TardisDataManager.setJsonObjContent("tardis", id, "door_state", isOpen);
                // Update the parts of the TARDIS
                Collection<? extends TardisParts> parts = TardisEntityManager.getTardisParts(id);
                // With no loaded part, only the stored state changes; parts pick it up through
                // onLoad when they reload.
                if (parts == null || parts.isEmpty()) {
                    return;
                }
                updateTardisPartsDoor(parts, isImmediate);

                // An immediate change updates the state and portals only, with no animation or
                // sound.
                if(!isImmediate){
                    partsOpenOnce(isOpen, parts);
                }
            } catch (Exception e) {
                // Any exception is logged and swallowed, so callers never see a failure; the
                // stored state may already have been changed.
                System.err.println("Error setting TARDIS door state for TARDIS " + id + ": " + e.getMessage());
                e.printStackTrace();
            }
        }
    }

    private static final List<Integer> doorCoolingDown = new ArrayList<>();
    private static final String cooldownFolder = "Tardis_door_cooldown";
    private static final int coolDownTime = 5;

    //door button cooldown
    public static boolean isDoorNotInCooldown(int id){
        System.out.println(doorCoolingDown);
        if(doorCoolingDown.contains(id)){
            return false;
        }
        setDoorCoolingDown(id);
        return true;
    }

    private static void setDoorCoolingDown(int id){
        doorCoolingDown.add(id);
        // The id is released after coolDownTime (5) ticks of the scheduler.
        ScheduleUtils.scheduleActionTick(cooldownFolder, "recovery", coolDownTime, ()-> removeDoorCooldown(id), true);
    }

    private static void removeDoorCooldown(int id){
        if (doorCoolingDown.contains(id)) {
            doorCoolingDown.remove((Integer) id); // cast pour supprimer par valeur pas par index
        }
    }


    // Animate the Tardis doors to open
    private static void setTardisDoorOpenOnce(Collection<? extends LivingEntity> parts) {
        AnimateProcedure.AnimateEntity(parts, "open");
    }
    // Animate the Tardis doors to close
    private static void setTardisDoorCloseOnce(Collection<? extends LivingEntity> parts) {
        AnimateProcedure.AnimateEntity(parts, "close");
    }
    // Handle door opening and closing logic
    private static void partsOpenOnce(boolean open, Collection<? extends TardisParts> parts){
        if (parts == null || parts.isEmpty()) {
            return;
        }
        // Safeguard with try/catch to prevent crashes
        try {
            // Animation
            if (open){
                setTardisDoorOpenOnce(parts);
            }
            else {
                setTardisDoorCloseOnce(parts);
            }

            for (TardisParts tardisParts : parts) {
                // Play sound based on the state (open/close) for the parts
                TardisChameleon chameleon = tardisParts.getChameleon();
                // Defaults to the chameleon's exterior door sound. Interior parts override it
                // below only when the door sound defines interior variants.
                SoundEvent soundEvent = open ? chameleon.getDoorSound().open(): chameleon.getDoorSound().close();
                if(tardisParts instanceof TardisPartsInterior){
                    // Interior doors use their own sound when the door sound provides one
                    if(chameleon.getDoorSound().hasDoorInteriorSound()){
                        if(open){
                            soundEvent = chameleon.getDoorSound().DoorInteriorSoundOpen();
                        }
                        else {
                            soundEvent = chameleon.getDoorSound().DoorInteriorSoundClose();
                        }
                    }
                }
                // Removed parts are skipped, so no sound plays at a stale position.
                if (tardisParts != null && !tardisParts.isRemoved()) {
                    SoundUtils.playSoundOnCoord(tardisParts.level(),tardisParts.getX(),tardisParts.getY(),tardisParts.getZ(),soundEvent, 0.2f, 1, SoundSource.NEUTRAL);
                }
            }
        } catch (Exception e) {
            System.err.println("Error in partsOpenOnce: " + e.getMessage());
        }
    }
    // Check if the Tardis door is open
    public static Boolean isTardisDoorOpen(Integer id) {

        Map<String, Object> tardisObject  = TardisDataManager.getTardisMap(id);
        return (Boolean) tardisObject.get("door_state");
    }



    private static final String keyDoorState = "isDoorOpen";
    // Check if tardis door for a particular living entity is open
    public static Boolean isTardisDoorOpen(LivingEntity living) {
        if(living instanceof TardisParts parts){
            return parts.getDoorState();
        }

        return false;

    }
    // Set the door state of a specific TARDIS part
    public static void setTardisPartsDoorState(LivingEntity living, Boolean isOpen) {
        // Stored under "isDoorOpen" in persistent data, separate from the state returned by
        // getDoorState on the part.
        living.getPersistentData().putBoolean(keyDoorState,isOpen);
    }
    // Set the door state of multiple TARDIS parts
    public static void setTardisPartsDoorState(Collection<? extends LivingEntity> living, Boolean isOpen){
        if(living == null){
            return;
        }
        living.forEach(target -> {
            if(target == null){
                return;
            }
            setTardisPartsDoorState(target, isOpen);
        });
    }
    // Get the door state of a specific TARDIS part
    public static Boolean getTardisPartsDoorState(LivingEntity living){
        // An absent key reads as false.
        return living.getPersistentData().getBoolean(keyDoorState);
    }
    //update tardisPartsDoor for either one part or for a collection, also check if isImmediate for the animation
    public static void updateTardisPartsDoor(Collection<? extends LivingEntity> entity, Boolean isImmediate){
        if(entity == null){
            return;
        }
        entity.forEach(target -> {
            if(target == null){
                return;
            }
            updateTardisPartsDoor(target, isImmediate);
        });
    }
    //update tardisPartsDoor for either one part or for a collection, also check if isImmediate for the animation
    public static void updateTardisPartsDoor(LivingEntity living, Boolean isImmediate){
        if(living == null || living.isRemoved()){
            return;
        }
        //get door state of the tardis
        try {
            Integer id = TardisEntityManager.getTardisId(living);
            if (id == null) {
                return; // ID invalide
            }
            Boolean isOpen = isTardisDoorOpen(id);
            // Without a stored state, the part is left untouched instead of being forced open or
            // closed.
            if (isOpen == null) {
                return;
            }
            // Safeguard for checking the door state
            if(living instanceof TardisParts parts) {
                // Update the door state of the living entity based on the Tardis part
                parts.setDoorState(isOpen);
                //open or close the portal
                if(isOpen){
                    TardisPortalManager.tardisPartsDoorOpening(id,parts);
                }
                else {
                    TardisPortalManager.tardisPartsDoorClosing(id,parts, isImmediate);
                }
            }
        } catch (Exception e) {
            System.err.println("Error updating TARDIS part door: " + e.getMessage());
        }
    }

    /**
     * Toggles the lock: an unlocked TARDIS becomes locked, and a locked one becomes unlocked.
     */
    public static void setTardisLock(Integer num) {
        setTardisLock(num, !isTardisLocked(num));
    }

    public static void setTardisLock(Integer num, Boolean locked) {
        TardisDataManager.setJsonObjContent("tardis", num, "locked", locked);
    }

    public static boolean isTardisLocked(Integer num) {
        // Uses num as a list index into the "tardis" array, not a map key.
        return (Boolean) TardisDataManager.getJsonArray("tardis").get(num).get("locked");
    }
}
