// Stand-in for GeckoLib's software.bernie.geckolib.animatable.client.GeoRenderProvider: plain replacement written for this mod, see README.
package software.bernie.geckolib.animatable.client;

import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;

public interface GeoRenderProvider {
    BlockEntityWithoutLevelRenderer getGeoItemRenderer();
}
