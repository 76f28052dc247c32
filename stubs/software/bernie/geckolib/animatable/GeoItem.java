// Stand-in for GeckoLib's software.bernie.geckolib.animatable.GeoItem: plain replacement written for this mod, see README.
package software.bernie.geckolib.animatable;

import java.util.function.Consumer;

import software.bernie.geckolib.animatable.client.GeoRenderProvider;

public interface GeoItem extends SingletonGeoAnimatable {
    void createGeoRenderer(Consumer<GeoRenderProvider> consumer);
}
