// Stand-in for NeoForge's net.neoforged.api.distmarker.Dist: plain replacement written for this mod, see README.
package net.neoforged.api.distmarker;

public enum Dist {
    CLIENT, DEDICATED_SERVER
}
