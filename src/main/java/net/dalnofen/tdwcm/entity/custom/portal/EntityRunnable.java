/*
 * Callback taking an entity, used as a portal's teleport hook.
 */
package net.dalnofen.tdwcm.entity.custom.portal;

import net.minecraft.world.entity.Entity;

@FunctionalInterface
public interface EntityRunnable {
    void run(Entity entity);
}
