// Stand-in for GeckoLib's software.bernie.geckolib.util.RenderUtil: plain replacement written for this mod, see README.
package software.bernie.geckolib.util;

public final class RenderUtil {
    private RenderUtil() {
    }

    // No frames are rendered, so the render clock stays at zero.
    public static double getCurrentTick() {
        return 0;
    }
}
