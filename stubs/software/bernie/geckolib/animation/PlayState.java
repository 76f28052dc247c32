// Stand-in for GeckoLib's software.bernie.geckolib.animation.PlayState: plain replacement written for this mod, see README.
package software.bernie.geckolib.animation;

public enum PlayState {
    CONTINUE,
    STOP
}
