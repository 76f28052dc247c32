// Stand-in for GeckoLib's software.bernie.geckolib.animation.RawAnimation: plain replacement written for this mod, see README.
package software.bernie.geckolib.animation;

import java.util.ArrayList;
import java.util.List;

public final class RawAnimation {
    public record Stage(String animationName, String loopType) {
    }

    private final List<Stage> stages = new ArrayList<>();

    private RawAnimation() {
    }

    public static RawAnimation begin() {
        return new RawAnimation();
    }

    public RawAnimation thenPlay(String animationName) {
        stages.add(new Stage(animationName, "play_once"));
        return this;
    }

    @Override
    public String toString() {
        return "RawAnimation" + stages;
    }
}
