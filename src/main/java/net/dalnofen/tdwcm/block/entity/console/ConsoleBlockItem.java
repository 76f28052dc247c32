/*
 * Block item for the console that GeckoLib draws as an animated model. GeckoLib asks
 * createGeoRenderer for a render provider, and that provider's renderer uses ConsoleItemModel. The
 * model then calls getModel, getTexture and getAnimation here, which take their paths from the
 * item's block when it is a ConsoleBlock. Animation state lives in a single cache held by the
 * item, and the item registers itself as a synced animatable when it is built.
 */
package net.dalnofen.tdwcm.block.entity.console;

import java.util.function.Consumer;

import net.dalnofen.tdwcm.block.entity.console.client.ConsoleItemRenderer;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.animatable.SingletonGeoAnimatable;
import software.bernie.geckolib.animatable.client.GeoRenderProvider;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animatable.instance.SingletonAnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.animation.PlayState;
import software.bernie.geckolib.animation.RawAnimation;
import software.bernie.geckolib.util.RenderUtil;

public class ConsoleBlockItem extends BlockItem implements GeoItem {

    /**
     * The cache belongs to the item rather than to each stack, so all stacks of this item share
     * one animation state.
     */
    private AnimatableInstanceCache cache = new SingletonAnimatableInstanceCache(this);

    public ConsoleBlockItem(Block block, Item.Properties properties) {
        super(block, properties);
        // Registers this item with GeckoLib's synced singleton animatables as soon as it is
        // constructed.
        SingletonGeoAnimatable.registerSyncedAnimatable(this);
    }

    @Override
    public void createGeoRenderer(Consumer<GeoRenderProvider> consumer) {
        consumer.accept(new GeoRenderProvider() {
            private ConsoleItemRenderer renderer;

            @Override
            public BlockEntityWithoutLevelRenderer getGeoItemRenderer() {
                // The renderer is built on the first request and reused for every later call.
                if (renderer == null)
                    renderer = new ConsoleItemRenderer();
                return renderer;
            }
        });
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // One controller named anim, with a transition time of 0 ticks, whose state comes from
        // idleAnimController.
        controllers.add(new AnimationController<>(this, "anim", 0, this::idleAnimController));
    }

    protected <E extends ConsoleBlockItem> PlayState idleAnimController(final AnimationState<E> event) {
        // Always sets the still animation and continues, so the controller never stops playing.
        return event.setAndContinue(IDLE_ANIM);
    }

    protected static final RawAnimation IDLE_ANIM = RawAnimation.begin().thenPlay("still");

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    @Override
    public double getTick(Object itemStack) {
        // The tick comes from the render clock and the given stack is ignored, so every stack
        // animates in step.
        return RenderUtil.getCurrentTick();
    }
    
    /**
     * Returns the model location from the associated block.
     */
    public String getModel() {
        // Try to get the model from the associated block
        Block block = getBlock();
        // Only ConsoleBlock and its subclasses supply paths; any other block gets the fallback
        // below.
        if (block instanceof ConsoleBlock consoleBlock) {
            return consoleBlock.getModel();
        }
        // Default fallback
        return "geo/block/console/console.geo.json";
    }
    
    /**
     * Returns the texture location from the associated block.
     */
    public String getTexture() {
        // Try to get the texture from the associated block
        Block block = getBlock();
        if (block instanceof ConsoleBlock consoleBlock) {
            return consoleBlock.getTexture();
        }
        // Default fallback
        return "block/console/console";
    }
    
    /**
     * Returns the animation location from the associated block.
     */
    public String getAnimation() {
        // Try to get the animation from the associated block
        Block block = getBlock();
        if (block instanceof ConsoleBlock consoleBlock) {
            // HudolinConsoleBlock, for example, returns its own animation file here.
            return consoleBlock.getAnimation();
        }
        // Default fallback
        return "animations/block/console/console.animation.json";
    }

}
