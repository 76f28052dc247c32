// Stand-in for Minecraft's net.minecraft.core.particles.ParticleTypes: plain replacement written for this mod, see README.
package net.minecraft.core.particles;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

// The types with options that the particle emitter knows, and a few plain ones.
public class ParticleTypes {
    /**
     * Only these twelve types are registered, unlike Minecraft, which registers every vanilla
     * particle, so other vanilla ids find nothing in the particle registry here.
     */
    public static final ParticleType<DustParticleOptions> DUST = register("dust", new ParticleType<>());
    public static final ParticleType<DustColorTransitionOptions> DUST_COLOR_TRANSITION = register("dust_color_transition", new ParticleType<>());
    public static final ParticleType<ItemParticleOption> ITEM = register("item", new ParticleType<>());
    public static final ParticleType<BlockParticleOption> BLOCK = register("block", new ParticleType<>());
    public static final ParticleType<BlockParticleOption> FALLING_DUST = register("falling_dust", new ParticleType<>());
    public static final ParticleType<BlockParticleOption> BLOCK_MARKER = register("block_marker", new ParticleType<>());
    public static final SimpleParticleType FLAME = register("flame", new SimpleParticleType());
    public static final SimpleParticleType SMOKE = register("smoke", new SimpleParticleType());
    public static final SimpleParticleType END_ROD = register("end_rod", new SimpleParticleType());
    public static final SimpleParticleType PORTAL = register("portal", new SimpleParticleType());
    public static final SimpleParticleType HEART = register("heart", new SimpleParticleType());
    public static final SimpleParticleType CLOUD = register("cloud", new SimpleParticleType());

    private static <T extends ParticleType<?>> T register(String name, T type) {
        return BuiltInRegistries.PARTICLE_TYPE.register(ResourceLocation.withDefaultNamespace(name), type);
    }
}
