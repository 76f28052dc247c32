/*
 * Lists the registry key of every particle type in the built-in particle registry as a
 * namespace:path string.
 */
package net.dalnofen.tdwcm.utils;

import java.util.List;
import java.util.stream.Collectors;

import net.minecraft.core.registries.BuiltInRegistries;

public class ParticleUtils {
    public static List<String> getAllParticleNames() {
        return BuiltInRegistries.PARTICLE_TYPE.stream().map(particleType -> BuiltInRegistries.PARTICLE_TYPE.getKey(particleType).toString()).collect(Collectors.toList());
    }
}
