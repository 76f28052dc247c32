// Stand-in for NeoForge's net.neoforged.neoforge.client.event.RenderGuiEvent: plain replacement written for this mod, see README.
package net.neoforged.neoforge.client.event;

import net.minecraft.client.DeltaTracker;
import net.neoforged.bus.api.Event;

public abstract class RenderGuiEvent extends Event {
    private final DeltaTracker partialTick;

    protected RenderGuiEvent(DeltaTracker partialTick) {
        this.partialTick = partialTick;
    }

    public DeltaTracker getPartialTick() {
        return partialTick;
    }

    public static class Post extends RenderGuiEvent {
        public Post(DeltaTracker partialTick) {
            super(partialTick);
        }
    }
}
