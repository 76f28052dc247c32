// Stand-in for NeoForge's net.neoforged.neoforge.client.event.RenderFrameEvent: plain replacement written for this mod, see README.
package net.neoforged.neoforge.client.event;

import net.neoforged.bus.api.Event;

public abstract class RenderFrameEvent extends Event {
    public static class Pre extends RenderFrameEvent {
    }
}
