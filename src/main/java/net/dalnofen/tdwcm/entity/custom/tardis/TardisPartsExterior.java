/*
 * Outside part of a TARDIS, adding a synced demat progress value and flight behaviour to
 * TardisParts. On the server, each tick compares the ground state with TardisFlightManager and
 * reports each change once. While the synced in-flight flag is set, it spins the shell, updates
 * the parts position and pushes position and rotation to clients, which snap to them rather than
 * interpolating.
 */
package net.dalnofen.tdwcm.entity.custom.tardis;

import net.dalnofen.tdwcm.savedData.tardismanager.TardisDematManager;
import net.dalnofen.tdwcm.savedData.tardismanager.TardisDoorManager;
import net.dalnofen.tdwcm.savedData.tardismanager.TardisEntityManager;
import net.dalnofen.tdwcm.savedData.tardismanager.TardisFlightManager;
import net.dalnofen.tdwcm.savedData.tardismanager.TardisPartsManager;
import net.dalnofen.tdwcm.utils.EntityUtils;
import net.dalnofen.tdwcm.utils.NumberUtils;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public abstract class TardisPartsExterior extends TardisParts {

    /**
     * Degrees of yaw added on each server tick in flight.
     */
    private static final float FLIGHT_ROTATION = 2f;

    public TardisPartsExterior(EntityType<? extends TardisPartsExterior> entityType, Level level) {
        super(entityType, level);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(dematValue, getDematTimeDefault());
    }

    private static final EntityDataAccessor<Integer> dematValue =
            SynchedEntityData.defineId(TardisPartsExterior.class, EntityDataSerializers.INT);

    public void setDematValue(int value) {
        this.entityData.set(dematValue, value);
    }

    /**
     * Progress as a fraction of maxTransition: the full value gives 1, zero on either side gives
     * 0, and anything else gives the plain ratio, for instance 10 against a default of 40 gives
     * 0.25.
     */
    public float getDematValue() {
        int dematValueTemp = this.entityData.get(dematValue);
        int dematTimeDefault = getDematTimeDefault();
        if (dematValueTemp == dematTimeDefault) {return 1f;}
        if (NumberUtils.is0(dematValueTemp) || NumberUtils.is0(dematTimeDefault)) {return 0f;}
        return dematValueTemp / (float)dematTimeDefault;
    }

    @Override
    public void readAdditionalSaveData(CompoundTag compound) {
        super.readAdditionalSaveData(compound);
        // Tags the entity as the exterior part and runs the shared load setup each time it is read
        // from save.
        getPersistentData().putString("data_tardis_part", "exterior");
        this.tardispartloaded();
    }

    @Override
    public boolean canBeCollidedWith() {
        // Solid only while the door is closed.
        return !TardisDoorManager.isTardisDoorOpen(this);
    }

    @Override
    public void tick() {
        super.tick();
        if (!this.level().isClientSide()) {this.serverTick();}
    }

    private void serverTick() {
        this.checkIfFlightMod();
    }

    private void clientTick() {}

    // ENTITY SPECIFIC METHODS

    private void tardisFlightTick() {
        Integer id = TardisEntityManager.getTardisId(this);

        this.setYRot(this.getYRot() + FLIGHT_ROTATION);

        TardisPartsManager.tardisPartsUpdatePos(id);

        EntityUtils.instantPosRotationServerToClient(this);
    }


    @Override
    public void lerpTo(double x, double y, double z, float yaw, float pitch, int posRotationIncrements) {
        // Forces a single interpolation step so the client jumps to each server position, matching
        // the per-tick spin pushed during flight.
        int steps = 1;
        super.lerpTo(x, y, z, yaw, pitch, steps);
    }

    @Override
    protected float tickHeadTurn(float yRot, float animStep) {
        // Body yaw is set through EntityUtils only when the part is not flying.
        if (!(this.getInFlight())) {
            EntityUtils.setBodyYrot(this);
        }
        return 0f;
    }

    private void checkIfFlightMod() {
        boolean inAir = !this.onGround();
        // tardisInFlightOnce runs only when being off the ground disagrees with the stored flight
        // state, so it fires on take-off and landing, not every tick.
        if (!(TardisFlightManager.isTardisInFlight(this) == inAir)) {
            TardisFlightManager.tardisInFlightOnce(this, inAir);
        }
        if (this.getInFlight()) {
            this.tardisFlightTick();
        }
    }

    // CONSTANTS

    public int getDematTimeDefault() {
        return TardisDematManager.maxTransition;
    }

}
