// Stand-in for NeoForge's net.neoforged.fml.event.IModBusEvent: plain replacement written for this mod, see README.
package net.neoforged.fml.event;

public interface IModBusEvent {
}
