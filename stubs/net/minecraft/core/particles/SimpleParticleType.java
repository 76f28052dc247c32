// Stand-in for Minecraft's net.minecraft.core.particles.SimpleParticleType: plain replacement written for this mod, see README.
package net.minecraft.core.particles;

public class SimpleParticleType extends ParticleType<SimpleParticleType> implements ParticleOptions {
    @Override
    public SimpleParticleType getType() {
        return this;
    }
}
