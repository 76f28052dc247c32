/*
 * Declares the mod's entity types and hooks their registration into the mod event bus. Four types
 * are built lazily through a deferred register under the "tdwcm" namespace, each as an ambient mob
 * with a fixed hitbox, and exposed as suppliers that can only be used after registration has run.
 * Three portal types are instead registered by hand in a RegisterEvent listener, using EntityType
 * objects their own classes already hold. register must be called with the mod bus during setup,
 * or none of these types exist.
 */
package net.dalnofen.tdwcm.entity;

import java.util.function.Supplier;

import net.dalnofen.tdwcm.entity.custom.console.Translocator;
import net.dalnofen.tdwcm.entity.custom.gui_display.GuiDisplayEntity;
import net.dalnofen.tdwcm.entity.custom.portal.PlexusPortal;
import net.dalnofen.tdwcm.entity.custom.portal.RunnablePortal;
import net.dalnofen.tdwcm.entity.custom.portal.TardisDoorPortal;
import net.dalnofen.tdwcm.entity.custom.tardis.tardis_default.TardisDefault;
import net.dalnofen.tdwcm.entity.custom.tardis.tardis_default.TardisDoorDefault;
import net.dalnofen.tdwcm.utils.MiscUtils;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.RegisterEvent;

public class ModEntities {
    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES = DeferredRegister.create(Registries.ENTITY_TYPE, "tdwcm");

    /**
     * sized takes hitbox width then height in blocks, so this box is 1.5 wide and 2 tall; the
     * string passed to build is the type's identifier.
     */
    public static final Supplier<EntityType<TardisDefault>> TARDISDEFAULT = ENTITY_TYPES.register("tardis_default",
            () -> EntityType.Builder.of(TardisDefault::new, MobCategory.AMBIENT)
                    .sized(1.5f, 2f)
                    .build("tardis_default"));

    public static final Supplier<EntityType<TardisDoorDefault>> TARDISDOORDEFAULT = ENTITY_TYPES.register("tardis_door_default",
            () -> EntityType.Builder.of(TardisDoorDefault::new, MobCategory.AMBIENT)
                    .sized(1.5f, 2f)
                    .build("tardis_door_default"));

    public static final Supplier<EntityType<Translocator>> TRANSLOCATOR = ENTITY_TYPES.register("translocator",
            () -> EntityType.Builder.of(Translocator::new, MobCategory.AMBIENT)
                    .sized(1.0f, 0.5f)
                    .build("translocator"));

    public static final Supplier<EntityType<GuiDisplayEntity>> GUI_DISPLAY_ENTITY = ENTITY_TYPES.register("gui_display_entity",
            () -> EntityType.Builder.of(GuiDisplayEntity::new, MobCategory.AMBIENT)
                    .sized(1, 1)
                    .build("gui_display_entity"));

    /**
     * Attaches both paths to the bus: the deferred entries and the hand-written listener.
     */
    public static void register(IEventBus eventBus) {
        ENTITY_TYPES.register(eventBus);
        // The listener receives a RegisterEvent for each registry. event.register only acts when
        // the event is for the given registry key, so the portals land in the entity type registry
        // alone.
        eventBus.addListener(ModEntities::registerPortalEntity);
    }

    /**
     * The suppliers return existing static EntityType fields rather than building new types.
     * Whatever those fields hold when the event fires is what gets registered.
     */
    private static void registerPortalEntity(RegisterEvent event) {
        event.register(BuiltInRegistries.ENTITY_TYPE.key(), MiscUtils.getResource("runnable_portal"),
                () -> RunnablePortal.ENTITY_TYPE);
        event.register(BuiltInRegistries.ENTITY_TYPE.key(), MiscUtils.getResource("tardis_door_portal"),
                () -> TardisDoorPortal.ENTITY_TYPE);
        event.register(BuiltInRegistries.ENTITY_TYPE.key(), MiscUtils.getResource("plexus_portal"),
                () -> PlexusPortal.ENTITY_TYPE);
    }


}
