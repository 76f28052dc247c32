// Stand-in for NeoForge's net.neoforged.bus.api.EventPriority: plain replacement written for this mod, see README.
package net.neoforged.bus.api;

// Declared in dispatch order: listeners run from HIGHEST to LOWEST.
public enum EventPriority {
    /**
     * NeoForge also has HIGH and LOW.
     */
    HIGHEST, NORMAL, LOWEST
}
