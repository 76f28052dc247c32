// Stand-in for Minecraft's net.minecraft.sounds.SoundSource: plain replacement written for this mod, see README.
package net.minecraft.sounds;

public enum SoundSource {
    /**
     * Four of Minecraft's ten categories, so ordinals differ from it.
     */
    MASTER, BLOCKS, NEUTRAL, PLAYERS
}
