/*
 * Tracks whether a TARDIS is flying, keeping a saved in_flight flag per id and a copy on each part
 * entity in step. Setting by id writes the flag only when it changes and then pushes it to every
 * loaded part. updateTardisInFlight pulls the saved flag onto a single part, as when a part
 * reloads. tardisInFlightOnce also switches the exterior's gravity attribute.
 */
package net.dalnofen.tdwcm.savedData.tardismanager;

import java.util.Collection;
import java.util.Map;

import net.dalnofen.tdwcm.entity.custom.tardis.TardisParts;
import net.dalnofen.tdwcm.entity.custom.tardis.TardisPartsExterior;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.Vec3;

public class TardisFlightManager {

    /**
     * These are the values for the gravity attribute: 0.08 normally, and 0 while flying so the
     * exterior hovers.
     */
    private static final Double BASE_GRAVITY = 0.08D;
    private static final Double FLIGHT_GRAVITY = 0.0D;

    public static Boolean isTardisInFlight(Integer id){

        Map<String, Object> tardisObject = TardisDataManager.getTardisMap(id);
        return (Boolean) tardisObject.get("in_flight");

    }

    public static Boolean isTardisInFlight(LivingEntity living){

        if(living instanceof TardisParts){

            return ((TardisParts) living).getInFlight();

        }

        return false;

    }

    public static void setTardisInFlight(LivingEntity living, Boolean inFlight){

        if (living instanceof TardisParts){

            ((TardisParts) living).setInFlight(inFlight);

        }

    }

    public static void setTardisInFlight(Collection<? extends LivingEntity> living, Boolean inFlight) {
        if(living != null){
            living.forEach(target -> {
                if(target != null){
                    setTardisInFlight(target, inFlight);
                }
            });
        }
    }

    public static void setTardisInFlight(Integer id, Boolean inFlight){

        // An unchanged value is skipped, so saved data isn't rewritten and the entities aren't
        // touched again. A stored null differs from both true and false, so any non-null value
        // replaces it.
        if(inFlight != isTardisInFlight(id)) {

            TardisDataManager.setJsonObjContent("tardis", id, "in_flight", inFlight);
            Collection<? extends LivingEntity> parts = TardisEntityManager.getTardisParts(id);
            setTardisInFlight(parts, inFlight);

        }

    }

    public static void updateTardisInFlight(LivingEntity living) {

        Integer id = TardisEntityManager.getTardisId(living);
        Boolean inFlight = isTardisInFlight(id);
        setTardisInFlight(living, inFlight);

    }



    public static void tardisInFlightOnce(TardisPartsExterior entity, Boolean inFlight){
        Integer id = TardisEntityManager.getTardisId(entity);

        AttributeInstance attribute = entity.getAttribute(Attributes.GRAVITY);

        Double gravity = BASE_GRAVITY;
        Vec3 deltaMov = entity.getDeltaMovement();

        if(inFlight){

            gravity = FLIGHT_GRAVITY;

        }
        else{

            // On landing, the exterior gets a downward speed of 0.08 (BASE_GRAVITY negated) and
            // keeps its horizontal motion. The parts' positions are then updated from it.
            entity.setDeltaMovement(deltaMov.x,BASE_GRAVITY*-1,deltaMov.z);
            TardisPartsManager.tardisPartsUpdatePos(entity);

        }

        setTardisInFlight(id, inFlight);
        attribute.setBaseValue(gravity);
    }
}
