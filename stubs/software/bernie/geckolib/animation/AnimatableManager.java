// Stand-in for GeckoLib's software.bernie.geckolib.animation.AnimatableManager: plain replacement written for this mod, see README.
package software.bernie.geckolib.animation;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import software.bernie.geckolib.animatable.GeoAnimatable;

public class AnimatableManager<T extends GeoAnimatable> {
    private final Map<String, AnimationController<?>> controllers = new ConcurrentHashMap<>();

    public AnimatableManager(GeoAnimatable animatable) {
        animatable.registerControllers(new ControllerRegistrar(controllers));
    }

    public Map<String, AnimationController<?>> getAnimationControllers() {
        return controllers;
    }

    // A null controller name tries every controller, like GeckoLib.
    public void tryTriggerAnimation(String controllerName, String animName) {
        // With a null controller name this stub triggers on every controller, where GeckoLib stops
        // at the first one whose tryTriggerAnimation returns true.
        for (AnimationController<?> controller : controllers.values()) {
            if (controllerName == null || controllerName.equals(controller.getName())) {
                controller.tryTriggerAnimation(animName);
            }
        }
    }

    public record ControllerRegistrar(Map<String, AnimationController<?>> controllers) {
        public ControllerRegistrar add(AnimationController<?>... toAdd) {
            for (AnimationController<?> controller : toAdd) {
                controllers.put(controller.getName(), controller);
            }
            return this;
        }
    }
}
