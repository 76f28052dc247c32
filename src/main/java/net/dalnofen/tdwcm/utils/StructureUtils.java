package net.dalnofen.tdwcm.utils;

import java.util.Objects;

import net.dalnofen.tdwcm.savedData.tardismanager.TardisDimensionManager;
import net.dalnofen.tdwcm.structures.huge_structures.HugeStructureResource;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

public class StructureUtils {
    /**
     * Spawns a structure at the given position in the specified level.
     * Does nothing if the structure is not found.
     * @param level The server level instance.
     * @param pos The position where the structure should be placed.
     * @param structureId The ResourceLocation of the structure NBT file.
     */
    public static void spawnStructure(ServerLevel level, BlockPos pos, ResourceLocation structureId) {
        // An unknown ID yields an empty Optional, which becomes null here and makes the method a
        // no-op.
        StructureTemplate template = level.getStructureManager().get(structureId).orElse(null);
        if (template == null) {
            return;
        }
        StructurePlaceSettings settings = new StructurePlaceSettings();
        // Flag 2 sends block updates to clients without notifying neighbouring blocks. Default
        // place settings apply no rotation or mirror.
        template.placeInWorld(level, pos, pos, settings, level.getRandom(), Block.UPDATE_CLIENTS);
    }

    public static void spawnTardisStructure(BlockPos pos, ResourceLocation structureId) {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if(Objects.isNull(server)){
            return;
        }
        // The server is checked but not passed on; the dimension comes from
        // TardisDimensionManager. The cast fails if that returns a non-server level.
        ServerLevel tardisLevel = (ServerLevel) TardisDimensionManager.getTardisInteriorDimension();
        spawnStructure(tardisLevel, pos, structureId);
    }

    /**
     * Spawns a structure in the TARDIS interior dimension.
     * This utility method safely retrieves the current server and the TARDIS dimension
     * before placing the structure at the specified position.
     *
     * @param pos       The block position where the structure should be placed.
     * @param structure A ResourceLocation of a structure NBT file or a HugeStructureResource; other types are ignored.
     */
    public static void spawnTardisStructure(BlockPos pos, Object structure) {
        // Any other type, including null, falls through both branches and does nothing.
        if (structure instanceof ResourceLocation) {
            spawnTardisStructure(pos, (ResourceLocation) structure);
        } else if (structure instanceof HugeStructureResource) {
            // Get the current server instance. This is crucial for accessing server-side resources.
            MinecraftServer server = ServerLifecycleHooks.getCurrentServer();

            // If the server is not available (e.g., running on client), abort the operation.
            if (Objects.isNull(server)) {
                return;
            }

            // Retrieve the ServerLevel for the TARDIS interior dimension.
            ServerLevel tardisLevel = (ServerLevel) TardisDimensionManager.getTardisInteriorDimension();

            // Place the HugeStructureResource at the specified position within the TARDIS.
            ((HugeStructureResource) structure).place(tardisLevel, pos);
        }
    }


}
