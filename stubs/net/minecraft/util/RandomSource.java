// Stand-in for Minecraft's net.minecraft.util.RandomSource: plain replacement written for this mod, see README.
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
    static RandomSource create() {
        Random random = new Random();
        return new RandomSource() {
            @Override
            public long nextLong() {
                return random.nextLong();
            }
        };
    }

    long nextLong();
}
