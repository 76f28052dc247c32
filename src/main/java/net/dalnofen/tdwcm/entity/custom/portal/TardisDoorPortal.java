/*
 * A runnable portal bound to a TARDIS by an id and an interior-or-exterior flag, both kept in
 * persistent data. On each server-side load it compares its own UUID with the portal UUID the
 * manager records for that id and side. It removes itself if the id is unset or the UUIDs differ.
 * Otherwise it installs a hook that hands each teleported entity to the player manager along with
 * that id and side.
 */
package net.dalnofen.tdwcm.entity.custom.portal;

import net.dalnofen.tdwcm.savedData.tardismanager.TardisPlayerManager;
import net.dalnofen.tdwcm.savedData.tardismanager.TardisUUIDManager;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

import qouteall.imm_ptl.core.portal.Portal;

public class TardisDoorPortal extends RunnablePortal {
    public static final EntityType<TardisDoorPortal> ENTITY_TYPE = Portal.createPortalEntityType(TardisDoorPortal::new);

    private static final String KEY_TARDIS_ID = "tardis_id";
    private static final String KEY_IS_INTERIOR = "is_interior";

    public TardisDoorPortal(EntityType<?> entityType, Level world) {
        super(entityType, world);
    }

    private CompoundTag getTag(){
        return getPersistentData();
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag compoundTag) {
        super.readAdditionalSaveData(compoundTag);

        if (this.level().isClientSide()) return;

        checkPortalValidity();
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag compoundTag) {
        super.addAdditionalSaveData(compoundTag);
    }

    public void setTardisId(int id){
        getTag().putInt(KEY_TARDIS_ID, id);
    }

    public void setTardisInterior(boolean isInterior){
        getTag().putBoolean(KEY_IS_INTERIOR, isInterior);
    }

    public int getTardisId(){
        return getTag().getInt(KEY_TARDIS_ID);
    }

    public boolean isTardisInterior(){
        return getTag().getBoolean(KEY_IS_INTERIOR);
    }

    private void checkPortalValidity(){
        int id = getTardisId();
        // getInt returns 0 for a missing key, so 0 means no TARDIS was ever assigned and the
        // portal is removed.
        if (id == 0) {
            this.remove();
            return;
        }

        String expectedUUID;
        if (isTardisInterior()) {
            expectedUUID = TardisUUIDManager.getTardisInteriorPortalUUID(id);
        } else {
            expectedUUID = TardisUUIDManager.getTardisExteriorPortalUUID(id);
        }

        // Only the portal whose UUID the manager holds survives; any other portal carrying the
        // same id and side is removed.
        if (!this.getStringUUID().equals(expectedUUID)) {
            this.remove();
            return;
        }

        setPortalTardisParam();
    }

    private void setPortalTardisParam(){
        int id = getTardisId();
        boolean isInterior = isTardisInterior();

        // The id and side are read into locals, so the hook keeps the values read at load time.
        setRunnable(entity -> TardisPlayerManager.entityPassTardisPortal(id, entity, isInterior));
    }
}
