// Stand-in for NeoForge's net.neoforged.neoforge.client.event.RenderLevelStageEvent: plain replacement written for this mod, see README.
package net.neoforged.neoforge.client.event;

import net.minecraft.client.DeltaTracker;
import net.neoforged.bus.api.Event;

public class RenderLevelStageEvent extends Event {
    private final Stage stage;
    private final DeltaTracker partialTick;

    public RenderLevelStageEvent(Stage stage, DeltaTracker partialTick) {
        this.stage = stage;
        this.partialTick = partialTick;
    }

    public Stage getStage() {
        return stage;
    }

    public DeltaTracker getPartialTick() {
        return partialTick;
    }

    /**
     * Only AFTER_LEVEL exists here; NeoForge defines many more stages.
     */
    public enum Stage {
        AFTER_LEVEL
    }
}
