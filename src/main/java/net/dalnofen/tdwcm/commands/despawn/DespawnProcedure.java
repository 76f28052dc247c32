/*
 * Removes living non-player entities, deferring each discard through ScheduleUtils under the key
 * DESPAWN_COMMAND with a delay argument of 1. The single-entity overload wraps a non-null entity
 * in a one-element list.
 */
package net.dalnofen.tdwcm.commands.despawn;

import java.util.Collection;
import java.util.Collections;

import net.dalnofen.tdwcm.utils.ScheduleUtils;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;

public class DespawnProcedure {
    public static void DespawnEntity(LivingEntity entity) {
        if (entity != null) {
            DespawnEntity(Collections.singletonList(entity));
        }
    }

    public static void DespawnEntity(Collection<? extends Entity> entities) {
        entities.forEach(i -> {
            if (i instanceof LivingEntity livingEntity && livingEntity.getType() != EntityType.PLAYER) {
                ScheduleUtils.scheduleEntity(livingEntity, "DESPAWN_COMMAND", 1, () -> {
                    // The entity may have died or been removed before the scheduled task runs, and
                    // in that case discard is skipped.
                    if (livingEntity.isAlive()) {
                        livingEntity.discard();
                    }
                });
            }
        });
    }
}
