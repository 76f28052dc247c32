/*
 * Base entity for the visible parts of a TARDIS, holding the door, lock, key, damage, animation
 * and disguise behaviour shared by the exterior and interior subclasses. Door state, flight state,
 * chameleon name and variant live in synced entity data so clients can render them, while lasting
 * TARDIS state is read and written by TARDIS id through the saved-data managers. A server-side
 * click goes from interactAt to tardisPartsRightClick, which splits into a key path (bind key,
 * toggle door or work the lock) and a bare-hand path (toggle the door unless locked or key-only).
 * The idle animation follows the door state from TardisDoorManager.
 */
package net.dalnofen.tdwcm.entity.custom.tardis;

import net.dalnofen.tdwcm.entity.register.TardisChameleon;
import net.dalnofen.tdwcm.entity.register.TardisChameleonRegister;
import net.dalnofen.tdwcm.item.tardis_key.TardisKeyItem;
import net.dalnofen.tdwcm.savedData.tardismanager.TardisDoorManager;
import net.dalnofen.tdwcm.savedData.tardismanager.TardisEntityManager;
import net.dalnofen.tdwcm.savedData.tardismanager.TardisMapManager;
import net.dalnofen.tdwcm.savedData.tardismanager.TardisOwnerManager;
import net.dalnofen.tdwcm.savedData.tardismanager.TardisPartsManager;
import net.dalnofen.tdwcm.savedData.tardismanager.TardisSecurityManager;
import net.dalnofen.tdwcm.utils.EntityUtils;
import net.dalnofen.tdwcm.utils.MiscUtils;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ambient.AmbientCreature;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animatable.instance.SingletonAnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.animation.PlayState;
import software.bernie.geckolib.animation.RawAnimation;

public abstract class TardisParts extends AmbientCreature implements GeoEntity {

    public TardisParts(EntityType<? extends TardisParts> entityType, Level level) {
        super(entityType, level);
    }

    /**
     * One health point, but hurt ignores most damage, and the high knockback resistances keep hits
     * and explosions from moving the part.
     */
    public static AttributeSupplier setAttributes() {
        return AmbientCreature.createMobAttributes().add(Attributes.MAX_HEALTH, 1)
                .add(Attributes.KNOCKBACK_RESISTANCE, 100).add(Attributes.EXPLOSION_KNOCKBACK_RESISTANCE, 100).build();
    }

    /**
     * Default synced values for a fresh part: door closed, not in flight, the default chameleon's
     * name, and an empty variant that hasVariant reads as no variant.
     */
    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(doorState, false);
        builder.define(inFlight, false);
        builder.define(CHAMELEON, TardisChameleonRegister.DEFAULT.getName());
        builder.define(VARIANT, "");
    }

    public static final EntityDataAccessor<Boolean> doorState =
            SynchedEntityData.defineId(TardisParts.class, EntityDataSerializers.BOOLEAN);
    public static final EntityDataAccessor<Boolean> inFlight =
            SynchedEntityData.defineId(TardisParts.class, EntityDataSerializers.BOOLEAN);
    private static final EntityDataAccessor<String> CHAMELEON =
            SynchedEntityData.defineId(TardisParts.class, EntityDataSerializers.STRING);
    private static final EntityDataAccessor<String> VARIANT =
            SynchedEntityData.defineId(TardisParts.class, EntityDataSerializers.STRING);

    public void setDoorState(Boolean bool) {
        entityData.set(doorState, bool);
    }

    public boolean getDoorState() {
        return entityData.get(doorState);
    }

    public void setInFlight(Boolean bool) {
        entityData.set(inFlight, bool);
    }

    public boolean getInFlight() {
        return entityData.get(inFlight);
    }

    public boolean canFreeze() {
        return false;
    }

    @Override
    public void tick() {
        super.tick();

        if (this.level().isClientSide) {return;}


        // Runs the parts position update for this TARDIS id only when the part moved since the
        // last tick and is not flying; while flying, TardisPartsExterior makes the same call
        // itself every tick.
        if ((this.getX() != this.xo || this.getY() != this.yo || this.getZ() != this.zo) && !this.getInFlight()) {
            TardisPartsManager.tardisPartsUpdatePos(TardisEntityManager.getTardisId(this));
        }
    }

    /**
     * Called by the subclasses after loading from save: the part becomes invulnerable, is kept
     * from despawning, and has its chunk checked through TardisMapManager.
     */
    public void tardispartloaded() {
        this.setInvulnerable(true);
        this.setPersistenceRequired();
        TardisMapManager.checkTardisChunk(this);
    }

    @Override
    public boolean hurt(DamageSource source, float amount) {
        // Falling into the void lifts the part 100 blocks instead of harming it.
        if (source == this.damageSources().fellOutOfWorld()) {
            this.teleportRelative(0, 100, 0);
            return true;
        }
        // Only damage that bypasses invulnerability reaches the normal damage code; everything
        // else is ignored and reports no hurt.
        if (source.is(DamageTypeTags.BYPASSES_INVULNERABILITY)) {
            return super.hurt(source, amount);
        }
        return false;
    }

    @Override
    public boolean isPushable() {
        return false;
    }

    /**
     * Empty, and with isPushable false the part neither pushes nor is pushed by other entities.
     */
    @Override
    protected void pushEntities() {}

    @Override
    protected void registerGoals() {
        super.registerGoals();
    }

    /**
     * Holding a TARDIS key takes the key path; anything else goes to the door path.
     */
    public void tardisPartsRightClick(Player player, TardisParts living) {
        int id = TardisEntityManager.getTardisId(living);

        if (TardisKeyItem.isTardisKeyItem(player)) {
            clickWithKey(id, player, living);
        } else {
            openDoorAttempt(id, player, living);
        }
    }


    /**
     * Returning false skips the fluid check, so water and lava never push the part.
     */
    @Override
    protected boolean updateInWaterStateAndDoFluidPushing() {
        return false;
    }


    /**
     * Toggles the door unless it is in cooldown; the new state is the inverse of the current open
     * state.
     */
    public void openDoorAbsolute(int id, TardisParts living) {
        if (!TardisDoorManager.isDoorNotInCooldown(id)) {
            return;
        }

        TardisDoorManager.setTardisDoorOpen(id, !TardisDoorManager.isTardisDoorOpen(living), false);

    }

    private void openDoorAttempt(int id, Player player, TardisParts living) {
        // An open door goes straight to the toggle, so a bare hand can close it even when the
        // TARDIS is locked or key-only, with the cooldown still applying.
        if (TardisDoorManager.isTardisDoorOpen(id)) {
            openDoorAbsolute(id, living);
            return;
        }

        // A key-only TARDIS never opens by hand; the player gets a hotbar message instead.
        if (TardisSecurityManager.isKeyOnly(id)) {
            EntityUtils.setHotbarMessage(player, MiscUtils.getTranslation("hotbar.tdwcm.tardis_key_only"));
            return;
        }

        if (!TardisDoorManager.isTardisLocked(id)) {
            openDoorAbsolute(id, living);
        } else {
            EntityUtils.setHotbarMessage(player, "The Tardis is locked.");
        }
    }

    private void clickWithKey(int id, Player player, TardisParts living) {

        if (!TardisSecurityManager.canUseKey(id, player)) {
            return;
        }

        ItemStack stack = player.getMainHandItem();
        // An unbound key held by the owner is bound to this TARDIS, and that click does nothing
        // else.
        if (TardisKeyItem.isTardisKeyNull(stack) && TardisOwnerManager.isTardisOwner(player, id)) {
            TardisKeyItem.setTardisKeyID(stack, id);
            return;
        }

        int idTardis = TardisKeyItem.getTardisKeyID(stack);
        // A key bound to another TARDIS does nothing.
        if (idTardis != id) {
            return;
        }

        // In key-only mode the key opens and closes the door; otherwise it works the lock.
        if (TardisSecurityManager.isKeyOnly(id)) {
            openDoorAbsolute(id, living);
        } else {
            lockTardis(id, player, stack, living);
        }

    }

    private void lockTardis(int id, Player player, ItemStack stack, TardisParts living) {
        // The lock is left alone while the door is open or when the key belongs to another TARDIS.
        if (TardisKeyItem.getTardisKeyID(stack) != id || TardisDoorManager.isTardisDoorOpen(living)) {
            return;
        }
        TardisDoorManager.setTardisLock(id);
        // The message is chosen from the lock state read after setTardisLock.
        if (TardisDoorManager.isTardisLocked(id)) {
            EntityUtils.setHotbarMessage(player, "hotbar.tdwcm.tardis_lock");
        } else {
            EntityUtils.setHotbarMessage(player, "hotbar.tdwcm.tardis_unlock");
        }
    }

    private boolean hasPlayerKey(Player player) {
        ItemStack stack = player.getMainHandItem();
        return !TardisKeyItem.isTardisKeyNull(stack);
    }

    /**
     * Work happens only on the server, but SUCCESS is returned on both sides so the click counts
     * as handled.
     */
    @Override
    public InteractionResult interactAt(Player player, Vec3 vec, InteractionHand hand) {
        if (!this.level().isClientSide()) {
            tardisPartsRightClick(player, this);
        }

        return InteractionResult.SUCCESS;
    }

    private AnimatableInstanceCache cache = new SingletonAnimatableInstanceCache(this);

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // One controller named "anim" with no transition ticks: the idle loop comes from
        // idleAnimController, while open and close play only when triggered by name.
        controllers.add(
                new AnimationController(this, "anim", 0, this::idleAnimController).triggerableAnim("open", OPEN_ANIM)
                        .triggerableAnim("close", CLOSE_ANIM));
    }

    /**
     * Plays idle_open while TardisDoorManager reports the door open and idle otherwise, so the
     * resting pose matches the door state.
     */
    protected <E extends TardisParts> PlayState idleAnimController(final AnimationState<E> event) {
        if (TardisDoorManager.isTardisDoorOpen(this)) {
            return event.setAndContinue(IDLE_OPEN_ANIM);
        }
        return event.setAndContinue(IDLE_ANIM);
    }

    protected static final RawAnimation IDLE_ANIM = RawAnimation.begin().thenPlay("idle");
    protected static final RawAnimation IDLE_OPEN_ANIM = RawAnimation.begin().thenPlay("idle_open");
    protected static final RawAnimation OPEN_ANIM = RawAnimation.begin().thenPlay("open");
    protected static final RawAnimation CLOSE_ANIM = RawAnimation.begin().thenPlay("close");

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }

    public void setVariant(String variant) {
        this.entityData.set(VARIANT, variant);
    }

    public String getVariant() {
        return this.entityData.get(VARIANT);
    }

    public boolean hasVariant() {
        String v = this.getVariant();
        return v != null && !v.isEmpty();
    }

    /**
     * Names not found in TardisChameleonRegister.CHAMELEONS fall back to the default chameleon.
     */
    public TardisChameleon getChameleon() {
        String name = entityData.get(CHAMELEON);
        TardisChameleon chameleon = TardisChameleonRegister.CHAMELEONS.get(name);
        return chameleon != null ? chameleon : TardisChameleonRegister.DEFAULT;
    }

    public void setChameleon(TardisChameleon chameleon) {
        setChameleon(chameleon.getName());
    }

    public void setChameleon(String chameleon) {
        this.entityData.set(CHAMELEON, chameleon);
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
    }

    /**
     * Pulls the stored chameleon and variant for this TARDIS id. An unregistered name changes
     * nothing, and the variant is applied only when it is non-null and known to that chameleon;
     * otherwise the current variant stays.
     */
    public void loadCameleon() {

        String name = TardisPartsManager.getTardisCameleon(TardisEntityManager.getTardisId(this));
        String variant = TardisPartsManager.getTardisCameleonVariant(TardisEntityManager.getTardisId(this));
        if (TardisChameleonRegister.CHAMELEONS.containsKey(name)) {
            setChameleon(name);
            TardisChameleon chameleon = TardisChameleonRegister.CHAMELEONS.get(name);
            if (variant != null && chameleon.hasVariant(variant)) {
                setVariant(variant);
            }

        }
    }
}
