/*
 * Finds, collects and creates the two entities that make up a TARDIS, its exterior and its
 * interior door, by numeric id. Lookups read the UUID and dimension saved for that id and fetch
 * the live entity from the server level. summonTardisParts records those same values, so later
 * lookups can find the new entity. Each part carries its id in persistent data under
 * data_tardis_id.
 */
package net.dalnofen.tdwcm.savedData.tardismanager;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.dalnofen.tdwcm.entity.ModEntities;
import net.dalnofen.tdwcm.entity.custom.tardis.TardisParts;
import net.dalnofen.tdwcm.entity.custom.tardis.TardisPartsExterior;
import net.dalnofen.tdwcm.entity.custom.tardis.TardisPartsInterior;
import net.dalnofen.tdwcm.entity.custom.tardis.tardis_default.TardisDefault;
import net.dalnofen.tdwcm.entity.custom.tardis.tardis_default.TardisDoorDefault;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;

public class TardisEntityManager {
    //get Tardis exterior entity
    public static TardisPartsExterior getTardisExterior(Integer id){
        // The exterior is looked up in whatever dimension summonTardisParts saved for this id.
        // ServerLevel.getEntity yields null when the entity isn't loaded there, and the cast then
        // passes that null on.
        ServerLevel level = (ServerLevel) TardisDimensionManager.getTardisDimension(id);
        Entity tardis = level.getEntity(UUID.fromString(TardisUUIDManager.getTardisExteriorUUID(id)));
        return (TardisPartsExterior) tardis;
    }
    //get tardis interior entity
    public static TardisPartsInterior getTardisInterior(Integer id){
        // Every interior part is looked up in the single shared interior dimension, so only the
        // UUID varies by id.
        ServerLevel level = (ServerLevel) TardisDimensionManager.getTardisInteriorDimension();
        Entity tardis = level.getEntity(UUID.fromString(TardisUUIDManager.getTardisInteriorUUID(id)));
        //convert the entity to a TardisPartsInterior
        return (TardisPartsInterior) tardis;
    }
    //Check if entity is an exterior tardis part
    public static boolean isTardisExterior(LivingEntity living){
        return "exterior".equals(living.getPersistentData().getString("data_tardis_part"));
    }
    //Check the id of the tardis of the model, if is 0 or null the part isn't linked to a tardis
    public static Integer getTardisId(LivingEntity living){
        return living.getPersistentData().getInt("data_tardis_id");
    }
    //Get both parts of the tardis
    public static Collection<? extends TardisParts> getTardisParts(Integer id){

        // Only non-null parts are added, so callers get zero, one or two entities depending on
        // which parts are loaded.
        Set<TardisParts> result = new HashSet<>();

        TardisParts ex = getTardisExterior(id);
        TardisParts inter = getTardisInterior(id);

        if (ex != null) result.add(ex);
        if (inter != null) result.add(inter);

        return result;
    }

    public static void summonTardisParts(Integer id, Vec3 pos, Vec2 rot, Level dim, Boolean isInterior) {
        LivingEntity tardis;
        if (!isInterior) {
            tardis = new TardisDefault(ModEntities.TARDISDEFAULT.get(), dim);
            setInvisEffect((TardisDefault) tardis);
        } else {
            // For interiors the passed dimension is replaced. Only the exterior's dimension is
            // saved, because interior lookups always use this one.
            dim = TardisDimensionManager.getTardisInteriorDimension();
            tardis = new TardisDoorDefault(ModEntities.TARDISDOORDEFAULT.get(), dim);
        }

        tardis.setPos(pos);
        tardis.setXRot(rot.x);
        tardis.setYRot(rot.y);
        tardis.setYBodyRot(0);

        tardis.getPersistentData().putInt("data_tardis_id", id);

        if (!isInterior) {
            TardisUUIDManager.setTardisExteriorUUID(id,tardis);
            TardisDimensionManager.setTardisDimension(id,dim);
        } else {
            TardisUUIDManager.setTardisInteriorUUID(id,tardis);
        }
        TardisPositionManager.setTardisPartsPos(id,pos,isInterior);
        TardisRotationManager.setTardisPartsRot(id,rot,isInterior);
        dim.addFreshEntity(tardis);

        // After spawning, the persistent data just written is fed back through
        // readAdditionalSaveData, so the entity loads its own fields from those tags.
        tardis.readAdditionalSaveData(tardis.getPersistentData());
    }
    private static void setInvisEffect(TardisDefault tardisDefault){
        tardisDefault.setDematValue(0);
    }
}
