// Stand-in for Minecraft's net.minecraft.client.resources.sounds.SoundInstance: plain replacement written for this mod, see README.
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;

public interface SoundInstance {
    static RandomSource createUnseededRandom() {
        return RandomSource.create();
    }

    ResourceLocation getLocation();

    float getVolume();
}
