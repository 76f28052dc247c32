// Stand-in for GeckoLib's software.bernie.geckolib.animation.AnimationController: plain replacement written for this mod, see README.
package software.bernie.geckolib.animation;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import software.bernie.geckolib.animatable.GeoAnimatable;

public class AnimationController<T extends GeoAnimatable> {
    @FunctionalInterface
    public interface AnimationStateHandler<A extends GeoAnimatable> {
        PlayState handle(AnimationState<A> state);
    }

    protected final String name;
    protected final Map<String, RawAnimation> triggerableAnimations = new ConcurrentHashMap<>();
    protected volatile String triggeredAnimation;

    public AnimationController(T animatable, String name, int transitionTickTime, AnimationStateHandler<T> animationHandler) {
        // Handler and transition time are ignored here; GeckoLib keeps and calls the handler.
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public AnimationController<T> triggerableAnim(String name, RawAnimation animation) {
        triggerableAnimations.put(name, animation);
        return this;
    }

    // Nothing is played.
    public void setAnimation(RawAnimation rawAnimation) {
    }

    // Records the last triggered name even when it is no registered triggerable; true when it is one.
    public boolean tryTriggerAnimation(String animName) {
        triggeredAnimation = animName;
        return triggerableAnimations.containsKey(animName);
    }

    public String getTriggeredAnimation() {
        return triggeredAnimation;
    }

}
