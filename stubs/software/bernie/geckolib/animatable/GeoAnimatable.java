// Stand-in for GeckoLib's software.bernie.geckolib.animatable.GeoAnimatable: plain replacement written for this mod, see README.
package software.bernie.geckolib.animatable;

import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.util.RenderUtil;

public interface GeoAnimatable {
    void registerControllers(AnimatableManager.ControllerRegistrar controllers);

    AnimatableInstanceCache getAnimatableInstanceCache();

    default double getTick(Object object) {
        return RenderUtil.getCurrentTick();
    }
}
