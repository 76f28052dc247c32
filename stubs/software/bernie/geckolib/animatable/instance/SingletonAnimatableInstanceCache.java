// Stand-in for GeckoLib's software.bernie.geckolib.animatable.instance.SingletonAnimatableInstanceCache: plain replacement written for this mod, see README.
package software.bernie.geckolib.animatable.instance;

import software.bernie.geckolib.animatable.GeoAnimatable;

public class SingletonAnimatableInstanceCache extends AnimatableInstanceCache {
    public SingletonAnimatableInstanceCache(GeoAnimatable animatable) {
        super(animatable);
    }
}
