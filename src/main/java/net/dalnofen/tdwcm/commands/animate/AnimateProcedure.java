/*
 * Triggers a named animation on the "anim" controller of GeckoLib animatables, both for entities
 * and for console block entities. Targets of any other kind, and null inputs, are ignored without
 * an error.
 */
package net.dalnofen.tdwcm.commands.animate;

import java.util.Collection;

import net.dalnofen.tdwcm.block.entity.console.ConsoleBlockEntity;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.block.entity.BlockEntity;

import software.bernie.geckolib.animatable.GeoEntity;

public class AnimateProcedure {
    public static void AnimateEntity(Collection<? extends Entity> entities, String animation) {
        if (entities != null) {
            entities.forEach(i -> {
                // An entity must be both living and a GeoEntity; a GeoEntity that is not living is
                // skipped.
                if (i instanceof LivingEntity livingEntity && livingEntity instanceof GeoEntity animatable) {
                    animatable.triggerAnim("anim", animation);
                }
            });
        }
    }

    public static void AnimateBlockEntity(BlockEntity blockEntity, String animation) {
        if (blockEntity != null && blockEntity instanceof ConsoleBlockEntity console) {
            console.triggerAnim("anim", animation);
        }
    }
}
