// Stand-in for NeoForge's net.neoforged.fml.config.ModConfig: plain replacement written for this mod, see README.
package net.neoforged.fml.config;

public class ModConfig {
    public enum Type {
        COMMON, CLIENT, SERVER
    }
}
