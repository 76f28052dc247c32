// Stand-in for GeckoLib's software.bernie.geckolib.animatable.SingletonGeoAnimatable: plain replacement written for this mod, see README.
package software.bernie.geckolib.animatable;

public interface SingletonGeoAnimatable extends GeoAnimatable {
    // Nothing syncs animations to clients here (one JVM, no playback), so there is nothing to record.
    static void registerSyncedAnimatable(GeoAnimatable animatable) {
    }
}
