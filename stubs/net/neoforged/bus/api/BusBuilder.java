// Stand-in for NeoForge's net.neoforged.bus.api.BusBuilder: plain replacement written for this mod, see README.
package net.neoforged.bus.api;

import net.neoforged.bus.EventBus;

public final class BusBuilder {
    private Class<?> markerType;

    public static BusBuilder builder() {
        return new BusBuilder();
    }

    public BusBuilder markerType(Class<?> type) {
        markerType = type;
        return this;
    }

    public IEventBus build() {
        return new EventBus(markerType);
    }
}
