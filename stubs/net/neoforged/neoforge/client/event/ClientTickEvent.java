// Stand-in for NeoForge's net.neoforged.neoforge.client.event.ClientTickEvent: plain replacement written for this mod, see README.
package net.neoforged.neoforge.client.event;

import net.neoforged.bus.api.Event;

public abstract class ClientTickEvent extends Event {
    public static class Post extends ClientTickEvent {
    }
}
