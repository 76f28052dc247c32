/*
 * Splits a box of world blocks into pieces no larger than 48 blocks per side, saves each piece as
 * a compressed structure file under the world's generated/structures folder, and reports how a box
 * would be divided. saveLargeStructure sorts the corners, walks the grid of pieces and hands each
 * one to saveStructureChunk. That method captures blocks and entities, renames observers and
 * pistons in the palettes to inert ids, and writes the file. Names take the form base_xNyNzN with
 * grid indices, which HugeStructureResource parses back when placing.
 */
package net.dalnofen.tdwcm.structures.huge_structures;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.level.storage.LevelResource;

public class HugeStructure {


    // Método para dividir e salvar estruturas grandes
    public static List<String> saveLargeStructure(ServerLevel level, BlockPos sourcePos1, BlockPos sourcePos2, String baseStructureName) {
        // Collects the names of the pieces actually written. A piece that fails is left out and
        // the loop carries on. A base name without a namespace parses under the default minecraft
        // namespace.
        List<String> savedStructures = new ArrayList<>();

        BlockPos minSourcePos = new BlockPos(
                Math.min(sourcePos1.getX(), sourcePos2.getX()),
                Math.min(sourcePos1.getY(), sourcePos2.getY()),
                Math.min(sourcePos1.getZ(), sourcePos2.getZ())
        );
        BlockPos maxSourcePos = new BlockPos(
                Math.max(sourcePos1.getX(), sourcePos2.getX()),
                Math.max(sourcePos1.getY(), sourcePos2.getY()),
                Math.max(sourcePos1.getZ(), sourcePos2.getZ())
        );

        // Calcular dimensões total da estrutura
        int totalSizeX = maxSourcePos.getX() - minSourcePos.getX() + 1;
        int totalSizeY = maxSourcePos.getY() - minSourcePos.getY() + 1;
        int totalSizeZ = maxSourcePos.getZ() - minSourcePos.getZ() + 1;

        // Calcular quantos blocos de 48x48x48 são necessários
        int chunksX = (int) Math.ceil((double) totalSizeX / MAX_STRUCTURE_SIZE);
        int chunksY = (int) Math.ceil((double) totalSizeY / MAX_STRUCTURE_SIZE);
        int chunksZ = (int) Math.ceil((double) totalSizeZ / MAX_STRUCTURE_SIZE);

        // Dividir a estrutura em chunks menores
        for (int x = 0; x < chunksX; x++) {
            for (int y = 0; y < chunksY; y++) {
                for (int z = 0; z < chunksZ; z++) {
                    // Piece x starts x*48 past the minimum corner and ends 47 later or at the
                    // maximum corner, whichever is less. For a width of 101 starting at 0, x = 2
                    // covers 96 to 100.
                    int startX = minSourcePos.getX() + (x * MAX_STRUCTURE_SIZE);
                    int startY = minSourcePos.getY() + (y * MAX_STRUCTURE_SIZE);
                    int startZ = minSourcePos.getZ() + (z * MAX_STRUCTURE_SIZE);

                    int endX = Math.min(startX + MAX_STRUCTURE_SIZE - 1, maxSourcePos.getX());
                    int endY = Math.min(startY + MAX_STRUCTURE_SIZE - 1, maxSourcePos.getY());
                    int endZ = Math.min(startZ + MAX_STRUCTURE_SIZE - 1, maxSourcePos.getZ());

                    BlockPos chunkPos1 = new BlockPos(startX, startY, startZ);
                    BlockPos chunkPos2 = new BlockPos(endX, endY, endZ);

                    // The grid indices in a name such as "tdwcm:gothic/gothic_x1y0z2" are what the
                    // loader reads to place that piece at offset (48, 0, 96).
                    String chunkName = String.format("%s_x%dy%dz%d", baseStructureName, x, y, z);

                    if (saveStructureChunk(level, chunkPos1, chunkPos2, chunkName)) {
                        savedStructures.add(chunkName);
                    }
                }
            }
        }

        return savedStructures;
    }

    /**
     * Shared by the splitting, the size check and calculateChunkDimensions. HugeStructureResource
     * multiplies grid indices by the same 48 written as a literal.
     */
    private static final int MAX_STRUCTURE_SIZE = 48;

    // Método para salvar um chunk específico
    private static boolean saveStructureChunk(ServerLevel level, BlockPos sourcePos1, BlockPos sourcePos2, String structureName) {
        // The size includes both corners, so a piece from 0 to 47 measures 48. The corners are
        // expected in min-to-max order, as saveLargeStructure passes them.
        BlockPos sizePos = sourcePos2.subtract(sourcePos1).offset(1, 1, 1);

        // Verificar se o tamanho está dentro do limite
        if (sizePos.getX() > MAX_STRUCTURE_SIZE || sizePos.getY() > MAX_STRUCTURE_SIZE || sizePos.getZ() > MAX_STRUCTURE_SIZE) {
            System.err.println("Structure chunk too large: " + structureName);
            return false;
        }

        try {
            StructureTemplate template = new StructureTemplate();
            // The true flag records entities in the template as well, and structure void blocks
            // are left out of it.
            template.fillFromWorld(level, sourcePos1, sizePos, true, Blocks.STRUCTURE_VOID);

            // tryParse returns null for a name with characters not allowed in a resource location,
            // and the piece is then skipped without being written.
            ResourceLocation resourceLocation = ResourceLocation.tryParse(structureName);
            if (resourceLocation == null) {
                return false;
            }

            // The namespace becomes a folder and the path keeps its slashes, so
            // "tdwcm:gothic/gothic_x0y0z0" is written to
            // generated/structures/tdwcm/gothic/gothic_x0y0z0.nbt.
            Path structurePath = level.getServer().getWorldPath(LevelResource.GENERATED_DIR)
                    .resolve("structures")
                    .resolve(resourceLocation.getNamespace())
                    .resolve(resourceLocation.getPath() + ".nbt");

            CompoundTag structureNbt = template.save(new CompoundTag());

            // Substituir observadores e pistões por versões inertes
            replaceObserversInNbt(structureNbt);

            // Salvar usando o caminho do generated
            File file = structurePath.toFile();
            file.getParentFile().mkdirs();
            NbtIo.writeCompressed(structureNbt, file.toPath());

            System.out.println("Saved structure chunk: " + structureName + " at " + sourcePos1);
            return true;

        } catch (IOException e) {
            System.err.println("Failed to save structure chunk: " + structureName);
            e.printStackTrace();
            return false;
        }
    }

    // Método utilitário para calcular dimensões necessárias
    public static int[] calculateChunkDimensions(BlockPos sourcePos1, BlockPos sourcePos2) {
        // Uses the same rounding as saveLargeStructure and returns the piece counts as {x, y, z}.
        // For example, corners (0,0,0) and (100,10,47) give {3, 1, 1}.
        BlockPos minPos = new BlockPos(
                Math.min(sourcePos1.getX(), sourcePos2.getX()),
                Math.min(sourcePos1.getY(), sourcePos2.getY()),
                Math.min(sourcePos1.getZ(), sourcePos2.getZ())
        );
        BlockPos maxPos = new BlockPos(
                Math.max(sourcePos1.getX(), sourcePos2.getX()),
                Math.max(sourcePos1.getY(), sourcePos2.getY()),
                Math.max(sourcePos1.getZ(), sourcePos2.getZ())
        );

        int sizeX = maxPos.getX() - minPos.getX() + 1;
        int sizeY = maxPos.getY() - minPos.getY() + 1;
        int sizeZ = maxPos.getZ() - minPos.getZ() + 1;

        return new int[]{
                (int) Math.ceil((double) sizeX / MAX_STRUCTURE_SIZE),
                (int) Math.ceil((double) sizeY / MAX_STRUCTURE_SIZE),
                (int) Math.ceil((double) sizeZ / MAX_STRUCTURE_SIZE)
        };
    }

    // Método para obter informações sobre a divisão
    public static String getStructureInfo(BlockPos sourcePos1, BlockPos sourcePos2) {
        // The product of the three counts equals how many pieces saveLargeStructure tries to
        // write.
        int[] chunks = calculateChunkDimensions(sourcePos1, sourcePos2);
        int totalChunks = chunks[0] * chunks[1] * chunks[2];

        // Absolute differences plus one give the same sizes as sorting the corners, so the order
        // of the two positions does not matter here either.
        BlockPos delta = sourcePos2.subtract(sourcePos1);

        return String.format("Structure Size: %dx%dx%d blocks | Chunks: %dx%dx%d (%d total files)",
                Math.abs(delta.getX()) + 1, Math.abs(delta.getY()) + 1, Math.abs(delta.getZ()) + 1,
                chunks[0], chunks[1], chunks[2], totalChunks);
    }

    /**
     * Edits the saved tag in place. The single palette, and each palette in the palettes list when
     * that list is present, gets its observer and piston ids renamed. Blocks refer to palette
     * entries by index, so renaming one entry renames every block that uses it.
     */
    private static void replaceObserversInNbt(CompoundTag nbt) {
        // Substituir observadores na paleta principal
        if (nbt.contains("palette", 9)) { // 9 = ListTag
            ListTag palette = nbt.getList("palette", 10); // 10 = CompoundTag
            replacePaletteList(palette);
        }

        // Também substituir em paletas de partes específicas (se houver)
        if (nbt.contains("palettes", 9)) {
            ListTag palettes = nbt.getList("palettes", 9);
            for (int i = 0; i < palettes.size(); i++) {
                ListTag palette = palettes.getList(i);
                replacePaletteList(palette);
            }
        }
    }

    /**
     * Only the Name key changes, so properties such as facing and extended are kept for
     * restoreInertBlocks to read back. Every other id is left as it is.
     */
    private static void replacePaletteList(ListTag palette) {
        for (int i = 0; i < palette.size(); i++) {
            CompoundTag blockState = palette.getCompound(i);
            String blockId = blockState.getString("Name");
            switch (blockId) {
                case "minecraft:observer" -> {
                    blockState.putString("Name", "tdwcm:inert_observer");
                }
                case "minecraft:piston" -> {
                    blockState.putString("Name", "tdwcm:inert_piston");
                }
                case "minecraft:sticky_piston" -> {
                    blockState.putString("Name", "tdwcm:inert_sticky_piston");
                }
                case "minecraft:piston_head" -> {
                    blockState.putString("Name", "tdwcm:inert_piston_head");
                }
            }

        }
    }



}
