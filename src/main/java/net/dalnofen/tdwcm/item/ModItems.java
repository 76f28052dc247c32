/*
 * Declares the mod's two items in a deferred item register under the tdwcm namespace. Each
 * supplier builds its item with its own stack limit once registration fires, which happens only
 * after register attaches the register to the event bus.
 */
package net.dalnofen.tdwcm.item;

import net.dalnofen.tdwcm.item.rotor_engine.RotorEngineItem;
import net.dalnofen.tdwcm.item.tardis_key.TardisKeyItem;
import net.minecraft.world.item.Item;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModItems {
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("tdwcm");

    /**
     * A stack size of one keeps each key as its own stack, so each key holds its own stored ID.
     */
    public static final DeferredItem<Item> TARDISKEY = ITEMS.register("tardis_key",
            () -> new TardisKeyItem(new Item.Properties().stacksTo(1)));

    public static final DeferredItem<Item> ROTOR_ENGINE = ITEMS.register("rotor_engine",
            () -> new RotorEngineItem(new Item.Properties().stacksTo(16)));

    public static void register(IEventBus eventBus){
        ITEMS.register(eventBus);
    }
}
