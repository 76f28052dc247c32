// Stand-in for GeckoLib's software.bernie.geckolib.cache.object.BakedGeoModel: plain replacement written for this mod, see README.
package software.bernie.geckolib.cache.object;

// Models are not loaded here: renderers and layers get no baked model to draw.
public final class BakedGeoModel {
}
