// Stand-in for Minecraft's net.minecraft.core.particles.ItemParticleOption: plain replacement written for this mod, see README.
package net.minecraft.core.particles;

import net.minecraft.world.item.ItemStack;

public record ItemParticleOption(ParticleType<ItemParticleOption> getType, ItemStack itemStack) implements ParticleOptions {
}
