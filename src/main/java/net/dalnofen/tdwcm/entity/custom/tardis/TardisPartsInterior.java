/*
 * Inside part of a TARDIS: it tags itself as the interior on load, floats without gravity, never
 * collides, and keeps its body yaw fixed to its entity yaw.
 */
package net.dalnofen.tdwcm.entity.custom.tardis;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public abstract class TardisPartsInterior extends TardisParts {

    public TardisPartsInterior(EntityType<? extends TardisPartsInterior> entityType, Level level) {
        super(entityType, level);
    }

    @Override
    public void readAdditionalSaveData(CompoundTag compound) {
        super.readAdditionalSaveData(compound);
        getPersistentData().putString("data_tardis_part", "interior");
        this.tardispartloaded();
    }

    @Override
    public boolean canBeCollidedWith() {
        return false;
    }

    @Override
    public boolean isNoGravity() {
        return true;
    }

    @Override
    protected float tickHeadTurn(float yRot, float animStep) {
        // Body yaw copies the entity yaw each tick, so the model turns only when the entity
        // rotation changes.
        this.yBodyRotO = yRotO;
        this.yBodyRot = getYRot();
        return 0f;
    }

}
