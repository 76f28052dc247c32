// Stand-in for GeckoLib's software.bernie.geckolib.animatable.GeoBlockEntity: plain replacement written for this mod, see README.
package software.bernie.geckolib.animatable;

public interface GeoBlockEntity extends GeoAnimatable {
    // Records the trigger on the named controller of the manager with id 0; nothing is played.
    default void triggerAnim(String controllerName, String animName) {
        getAnimatableInstanceCache().getManagerForId(0).tryTriggerAnimation(controllerName, animName);
    }
}
