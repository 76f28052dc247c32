// Stand-in for NeoForge's net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent: plain replacement written for this mod, see README.
package net.neoforged.neoforge.client.event;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.client.KeyMapping;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class RegisterKeyMappingsEvent extends Event implements IModBusEvent {
    // Stand-in: the mappings registered, read back by the host and tests.
    public static final List<KeyMapping> REGISTERED = new CopyOnWriteArrayList<>();

    public void register(KeyMapping key) {
        REGISTERED.add(key);
    }
}
