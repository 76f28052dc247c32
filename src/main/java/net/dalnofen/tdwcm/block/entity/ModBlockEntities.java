/*
 * Registers the mod's three block entity types in the tdwcm namespace through one
 * DeferredRegister, binding each type's constructor to the blocks that may host it. The suppliers
 * resolve only after register(eventBus) attaches the register to the mod event bus.
 */
package net.dalnofen.tdwcm.block.entity;

import java.util.function.Supplier;

import net.dalnofen.tdwcm.block.ModBlocks;
import net.dalnofen.tdwcm.block.entity.console.ConsoleBlockEntity;
import net.dalnofen.tdwcm.block.entity.particle_block.ParticleBlockEntity;
import net.dalnofen.tdwcm.block.entity.plexus_door.PlexusDoorEntity;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredRegister;

@SuppressWarnings("unused")
public class ModBlockEntities {
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES = DeferredRegister.create(BuiltInRegistries.BLOCK_ENTITY_TYPE, "tdwcm");

    /**
     * The console type is valid on both CONSOLE and HUDOLIN_CONSOLE, so either block can carry a
     * ConsoleBlockEntity; build(null) passes no data-fixer type.
     */
    @SuppressWarnings("ConstantConditions")
    public static final Supplier<BlockEntityType<ConsoleBlockEntity>> CONSOLE_BLOCK_ENTITY = BLOCK_ENTITIES.register("console_block_entity",
            () -> BlockEntityType.Builder.of(ConsoleBlockEntity::new, ModBlocks.CONSOLE.get(), ModBlocks.HUDOLIN_CONSOLE.get()).build(null));

    @SuppressWarnings("ConstantConditions")
    public static final Supplier<BlockEntityType<PlexusDoorEntity>> PLEXUS_DOOR_ENTITY = BLOCK_ENTITIES.register("plexus_door_entity",
            () -> BlockEntityType.Builder.of(PlexusDoorEntity::new, ModBlocks.PLEXUS_DOOR.get()).build(null));

    @SuppressWarnings("ConstantConditions")
    public static final Supplier<BlockEntityType<ParticleBlockEntity>> PARTICLE_BLOCK_ENTITY = BLOCK_ENTITIES.register("particle_block_entity",
            () -> BlockEntityType.Builder.of(ParticleBlockEntity::new, ModBlocks.PARTICLE_BLOCK.get()).build(null));

    /**
     * Must be called with the mod event bus during setup, or none of the suppliers above ever
     * resolves.
     */
    public static void register(IEventBus eventBus)
    {
        BLOCK_ENTITIES.register(eventBus);
    }
}
