/*
 * A silent, invulnerable, gravity-free entity that nothing collides with, showing a GeckoLib
 * model. Its model, texture and animation file paths, its animation name and its opacity are held
 * in synced entity data, so values set on the server reach clients. Setting an animation name both
 * stores it and fires it on the single "display" controller. The controller's handler then plays
 * whatever name the synced data holds on each animation update, and stops when that name is empty.
 */
package net.dalnofen.tdwcm.entity.custom.gui_display;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ambient.AmbientCreature;
import net.minecraft.world.level.Level;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animatable.instance.SingletonAnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.animation.PlayState;
import software.bernie.geckolib.animation.RawAnimation;

public class GuiDisplayEntity extends AmbientCreature implements GeoEntity {
    /**
     * Each accessor is a synced data slot, and defineSynchedData must give every one a default
     * before it is read or set.
     */
    private static final EntityDataAccessor<String> MODEL_PATH =
            SynchedEntityData.defineId(GuiDisplayEntity.class, EntityDataSerializers.STRING);

    private static final EntityDataAccessor<String> TEXTURE_PATH =
            SynchedEntityData.defineId(GuiDisplayEntity.class, EntityDataSerializers.STRING);

    private static final EntityDataAccessor<String> ANIMATION_PATH =
            SynchedEntityData.defineId(GuiDisplayEntity.class, EntityDataSerializers.STRING);

    private static final EntityDataAccessor<String> ANIMATION_NAME =
            SynchedEntityData.defineId(GuiDisplayEntity.class, EntityDataSerializers.STRING);

    private static final EntityDataAccessor<Float> OPACITY =
            SynchedEntityData.defineId(GuiDisplayEntity.class, EntityDataSerializers.FLOAT);

    public GuiDisplayEntity(EntityType<? extends GuiDisplayEntity> entityType, Level level) {
        super(entityType, level);
        this.setNoGravity(true);
        this.setInvulnerable(true);
        this.setSilent(true);
    }

    /*
    ========= BEGIN DATA HANDLING =============================================
    */

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        // The super call comes first so the parent's slots are defined. The path slots start
        // empty, the animation name starts as "idle" so the controller plays something by default,
        // and opacity starts at 1.0.
        super.defineSynchedData(builder);
        builder.define(MODEL_PATH, "");
        builder.define(TEXTURE_PATH, "");
        builder.define(ANIMATION_PATH, "");
        builder.define(ANIMATION_NAME, "idle");
        builder.define(OPACITY, 1.0f);
    }

    // Get and set the model path for the displayed model
    public void setModelPath(String path) {
        this.entityData.set(MODEL_PATH, path);
    }
    public String getModelPath() {
        return this.entityData.get(MODEL_PATH);
    }

    // Get and set the texture path for the displayed model
    public void setTexturePath(String path) {
        this.entityData.set(TEXTURE_PATH, path);
    }
    public String getTexturePath() {
        return this.entityData.get(TEXTURE_PATH);
    }

    // Get and set the animation file path
    public void setAnimationPath(String path) {
        this.entityData.set(ANIMATION_PATH, path);
    }
    public String getAnimationPath() {
        return this.entityData.get(ANIMATION_PATH);
    }

    /**
     * No range check is applied, so whatever float is passed is synced as is.
     */
    public void setOpacity(float opacity) {this.entityData.set(OPACITY, opacity);}
    public float getOpacity() {return this.entityData.get(OPACITY);}

    /**
     * triggerAnim targets the controller registered as "display" in registerControllers, so the
     * two names must match.
     */
    public void setAnimationName(String name) {
        this.entityData.set(ANIMATION_NAME, name);
        // Trigger the animation immediately
        this.triggerAnim("display", name);
    }
    public String getAnimationName() {return this.entityData.get(ANIMATION_NAME);}

    /**
     * Left empty so that this class adds no AI goals.
     */
    @Override
    protected void registerGoals() {}

    /*
    ========= GeckoLib Animation =============================================
    */

    private final AnimatableInstanceCache cache = new SingletonAnimatableInstanceCache(this);

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // A transition of zero ticks switches animations instantly. The handler reads the synced
        // name rather than a local field, so clients follow changes made on the server.
        controllers.add(new AnimationController<>(this, "display", 0, this::animationController));
    }

    private PlayState animationController(AnimationState<GuiDisplayEntity> state) {
        String animName = getAnimationName();

        // If no animation is set, stop
        if (animName == null || animName.isEmpty()) {
            // Setting the name to an empty string is the way to halt the controller.
            return PlayState.STOP;
        }

        // Play the synced animation on the controller
        state.getController().setAnimation(RawAnimation.begin().thenPlay(animName));

        // CONTINUE keeps the controller active, so the next update re-reads the synced name and
        // picks up any change.
        return PlayState.CONTINUE;
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }

    /*
    ========= END GeckoLib Animation =============================================
    */

    @Override
    public void tick() {
        super.tick();
    }

    @Override
    public boolean canBeCollidedWith() {
        return false;
    }

    @Override
    public boolean isPushable() {
        return false;
    }
}
