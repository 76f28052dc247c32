package net.dalnofen.tdwcm.entity.custom.console;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/**
 * Invisible console button of the translocator; all its behaviour comes from ConsoleButtons.
 */
public class Translocator extends ConsoleButtons {
    /**
     * Takes the (type, level) pair that an EntityType factory takes.
     */
    public Translocator(EntityType<? extends Translocator> entityType, Level level) {
        super(entityType, level);
    }
}
