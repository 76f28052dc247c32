/*
 * GeckoLib block entity behind the console. It holds the asset paths that ConsoleBlock fills in,
 * keeps the still idle animation set, and exposes idle and spawn as triggerable animations that
 * server code can fire.
 */
package net.dalnofen.tdwcm.block.entity.console;

import net.dalnofen.tdwcm.block.entity.ModBlockEntities;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

import software.bernie.geckolib.animatable.GeoBlockEntity;
import software.bernie.geckolib.animatable.SingletonGeoAnimatable;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.animation.PlayState;
import software.bernie.geckolib.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;
import software.bernie.geckolib.util.RenderUtil;

public class ConsoleBlockEntity extends BlockEntity implements GeoBlockEntity {
    private AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    /**
     * Only ConsoleBlock.newBlockEntity sets these four fields; the constructor leaves them null.
     */
    public String model;
    public String texture;
    public String lightTexture;
    public String animation;

    public ConsoleBlockEntity(BlockPos pos, BlockState blockState) {
        super(ModBlockEntities.CONSOLE_BLOCK_ENTITY.get(), pos, blockState);
        // Registration lets animations triggered on the server reach clients for this animatable.
        SingletonGeoAnimatable.registerSyncedAnimatable(this);
    }

    public InteractionResult onInteract(Player player, BlockHitResult hitResult) {
        // Always returns SUCCESS, whoever interacts and wherever they hit.
        return InteractionResult.SUCCESS;
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // One controller named anim with a zero-tick transition. The trigger names idle and spawn
        // are what callers such as AnimateProcedure pass, as ConsoleBlock does with spawn.
        controllers.add(new AnimationController<>(this, "anim", 0, this::idleAnimController)
                .triggerableAnim("idle", IDLE_ANIM)
                .triggerableAnim("spawn", SPAWN_ANIM)
        );
    }

    protected <E extends ConsoleBlockEntity> PlayState idleAnimController(final AnimationState<E> event) {
        // When no triggered animation is playing, the controller keeps the still animation set and
        // continues.
        return event.setAndContinue(IDLE_ANIM);
    }

    protected static final RawAnimation
            IDLE_ANIM = RawAnimation.begin().thenPlay("still"),
            SPAWN_ANIM = RawAnimation.begin().thenPlay("spawn");

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }

    @Override
    public double getTick(Object blockEntity) {
        // Animation time follows GeckoLib's global render tick rather than this entity's age.
        return RenderUtil.getCurrentTick();
    }
}
