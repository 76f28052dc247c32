/*
 * Plain item type for the rotor engine, adding nothing to Item.
 */
package net.dalnofen.tdwcm.item.rotor_engine;

import net.minecraft.world.item.Item;

public class RotorEngineItem extends Item {
    public RotorEngineItem(Properties properties) {
        super(properties);

    }
}
