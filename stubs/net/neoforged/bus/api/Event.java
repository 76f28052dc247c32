// Stand-in for NeoForge's net.neoforged.bus.api.Event: plain replacement written for this mod, see README.
package net.neoforged.bus.api;

public abstract class Event {
}
