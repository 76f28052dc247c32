// Stand-in for GeckoLib's software.bernie.geckolib.animatable.GeoEntity: plain replacement written for this mod, see README.
package software.bernie.geckolib.animatable;

import net.minecraft.world.entity.Entity;

public interface GeoEntity extends GeoAnimatable {
    // Records the trigger on the named controller of this entity's manager (id = entity id); nothing is played.
    default void triggerAnim(String controllerName, String animName) {
        getAnimatableInstanceCache().getManagerForId(((Entity) this).getId()).tryTriggerAnimation(controllerName, animName);
    }
}
