// Stand-in for Minecraft's net.minecraft.core.particles.ParticleType: plain replacement written for this mod, see README.
package net.minecraft.core.particles;

public class ParticleType<T extends ParticleOptions> {
    protected ParticleType() {
    }
}
