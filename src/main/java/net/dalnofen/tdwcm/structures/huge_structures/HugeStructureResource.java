/*
 * Finds the numbered piece files of a split structure, either as templates in the server's
 * structure manager or as .nbt files under the world's generated/structures folder. It places
 * those pieces side by side so they form the whole. The first place call scans once and caches
 * each piece's name and grid indices. Every call then loads each piece, places it at its grid
 * index times 48 from the given position, rotated and mirrored by the settings, and swaps the
 * inert observers and pistons back to the real blocks. A piece that cannot load is skipped and
 * makes place return false.
 */
package net.dalnofen.tdwcm.structures.huge_structures;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.dalnofen.tdwcm.block.ModBlocks;
import net.dalnofen.tdwcm.block.custom.deco.InertObserverBlock;
import net.dalnofen.tdwcm.block.custom.deco.InertPistonBlock;
import net.dalnofen.tdwcm.block.custom.deco.InertPistonHeadBlock;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtAccounter;
import net.minecraft.nbt.NbtIo;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ObserverBlock;
import net.minecraft.world.level.block.piston.PistonBaseBlock;
import net.minecraft.world.level.block.piston.PistonHeadBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.level.storage.LevelResource;

public class HugeStructureResource {
    /**
     * Namespace and base name, as in "tdwcm:gothic/gothic". Without a colon, the namespace
     * defaults to tdwcm.
     */
    private final String path;
    /**
     * Matches the base name followed by _xNyNzN. The base name is quoted so that characters such
     * as '.' are taken literally.
     */
    private final Pattern chunkPattern;
    private final boolean fromDataPack;
    /**
     * Null until ensureChunksLoaded fills it. chunksLoaded stays true once a scan has run, even if
     * that scan found nothing, so a later call does not rescan for files added since.
     */
    private List<ChunkInfo> chunks;
    private boolean chunksLoaded;

    public HugeStructureResource(String path) {
        this(path, false); // Padrão: procurar no generated
    }

    public HugeStructureResource(String path, boolean fromDataPack) {
        this.path = path;
        this.fromDataPack = fromDataPack;
        // Extrai o nome base removendo o namespace se existir
        String baseName = path.contains(":") ? path.split(":")[1] : path;
        // Padrão regex para encontrar chunks: nome_x0y0z0, nome_x1y2z0, etc.
        this.chunkPattern = Pattern.compile(Pattern.quote(baseName) + "_x(\\d+)y(\\d+)z(\\d+)");
        this.chunks = null;
        this.chunksLoaded = false;
    }

    /**
     * Runs the scan chosen by fromDataPack once per instance. The level passed on the first call
     * decides which server and world folder are searched.
     */
    private void ensureChunksLoaded(ServerLevel level) {
        if (chunksLoaded) {
            return;
        }

        this.chunks = new ArrayList<>();
        String namespace = path.contains(":") ? path.split(":")[0] : "tdwcm";
        String baseName = path.contains(":") ? path.split(":")[1] : path;

        if (fromDataPack) {
            // Carregar do sistema de data packs
            loadFromDataPack(level, namespace, baseName);
        } else {
            // Carregar do diretório generated
            loadFromGeneratedDirectory(level, namespace, baseName);
        }

        System.out.println("Loaded " + chunks.size() + " structure chunks for: " + path + " (from " + (fromDataPack ? "data pack" : "generated") + ")");
        chunksLoaded = true;
    }

    /**
     * Asks the structure manager for every name from x0y0z0 to x9y9z9, so no index above 9 on any
     * axis is found. If x0y0z0 is missing, the method returns with no pieces. Once that piece is
     * present, every other missing name is skipped and the probe continues through all 1000 names.
     * Found pieces are kept by name alone, because place looks them up in the manager again.
     */
    private void loadFromDataPack(ServerLevel level, String namespace, String baseName) {
        // Procurar por chunks no sistema de data packs tentando diferentes combinações
        for (int x = 0; x < 10; x++) { // Assumindo máximo de 10 chunks por eixo
            for (int y = 0; y < 10; y++) {
                for (int z = 0; z < 10; z++) {
                    String chunkName = String.format("%s_x%dy%dz%d", baseName, x, y, z);
                    // parse throws for a name with characters not allowed in a resource location,
                    // whereas the saving side uses tryParse.
                    ResourceLocation resourceLocation = ResourceLocation.parse(namespace + ":" + chunkName);

                    if (level.getStructureManager().get(resourceLocation).isPresent()) {
                        ChunkInfo chunk = new ChunkInfo(chunkName, x, y, z);
                        chunks.add(chunk);
                    } else {
                        if (chunks.isEmpty() || (x == 0 && y == 0 && z == 0)) {
                            // Sem o chunk inicial, a estrutura não existe
                            if (x == 0 && y == 0 && z == 0) {
                                return;
                            }
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Only files directly in the base name's folder under the namespace folder are listed, and the
     * pattern is matched against that folder plus the file name without the extension.
     */
    private void loadFromGeneratedDirectory(ServerLevel level, String namespace, String baseName) {
        // The base name's folders, e.g. "cherry_caves/" for "cherry_caves/cherry_caves", or ""
        String folder = baseName.substring(0, baseName.lastIndexOf('/') + 1);
        // Caminho do diretório generated
        Path structuresPath = level.getServer().getWorldPath(LevelResource.GENERATED_DIR)
                .resolve("structures").resolve(namespace).resolve(folder);

        // Nothing is added when the folder is missing, so place then reports that no chunks were
        // found.
        File structuresDir = structuresPath.toFile();
        if (!structuresDir.exists() || !structuresDir.isDirectory()) {
            System.err.println("Structure directory not found: " + structuresDir.getAbsolutePath());
            return;
        }

        // Listar todos os arquivos .nbt no diretório que correspondem ao padrão
        File[] files = structuresDir.listFiles((dir, name) ->
                name.endsWith(".nbt") && chunkPattern.matcher(folder + name.replace(".nbt", "")).matches()
        );

        // listFiles returns null on an I/O error and gives no fixed order, so pieces are placed in
        // whatever order the file system lists them.
        if (files != null) {
            for (File file : files) {
                // The folder is put back in front so the stored name is relative to the namespace
                // folder, as loadTemplateFromFile expects. For example, cherry_caves_x1y0z0.nbt in
                // cherry_caves/ is stored as "cherry_caves/cherry_caves_x1y0z0" with indices 1, 0,
                // 0.
                String fileName = folder + file.getName().replace(".nbt", "");
                Matcher matcher = chunkPattern.matcher(fileName);

                // The filter already required a full match on this same string, so find always
                // succeeds here.
                if (matcher.find()) {
                    // parseInt throws if a run of digits is too long for an int.
                    int chunkX = Integer.parseInt(matcher.group(1));
                    int chunkY = Integer.parseInt(matcher.group(2));
                    int chunkZ = Integer.parseInt(matcher.group(3));

                    ChunkInfo chunk = new ChunkInfo(fileName, chunkX, chunkY, chunkZ);
                    chunks.add(chunk);
                }
            }
        }
    }

    /**
     * Returns false when no pieces were found or when any piece failed to load. A failed piece
     * does not stop the rest from being placed.
     */
    public boolean place(ServerLevel level, BlockPos position, StructurePlaceSettings settings) {
        ensureChunksLoaded(level);

        if (chunks == null || chunks.isEmpty()) {
            System.err.println("No chunks found for structure: " + path);
            return false;
        }

        boolean success = true;
        String namespace = path.contains(":") ? path.split(":")[0] : "tdwcm";

        for (ChunkInfo chunk : chunks) {
            // Data-pack pieces are stored by bare name and generated ones by a name relative to
            // the namespace folder. Both rebuild the same namespace:name id.
            ResourceLocation resourceLocation = ResourceLocation.parse(namespace + ":" + chunk.fileName);

            StructureTemplate chunkTemplate;

            if (fromDataPack) {
                // Carregar do sistema de data packs
                Optional<StructureTemplate> templateOpt = level.getStructureManager().get(resourceLocation);
                if (!templateOpt.isPresent()) {
                    System.err.println("Failed to load template from data pack: " + chunk.fileName);
                    success = false;
                    continue;
                }
                chunkTemplate = templateOpt.get();
                System.out.println("Loaded chunk from data pack: " + chunk.fileName);
            } else {
                // Carregar do arquivo no diretório generated
                chunkTemplate = loadTemplateFromFile(level, namespace, chunk.fileName);
                if (chunkTemplate == null) {
                    System.err.println("Failed to load template from file: " + chunk.fileName);
                    success = false;
                    continue;
                }
                System.out.println("Loaded chunk from generated file: " + chunk.fileName);
            }

            // 48 must equal MAX_STRUCTURE_SIZE in HugeStructure, or the chunks will not line up. The
            // offset is mirrored and rotated like the blocks, so the chunks turn as one structure.
            BlockPos chunkPosition = position.offset(StructureTemplate.transform(new BlockPos(chunk.chunkX * 48, chunk.chunkY * 48, chunk.chunkZ * 48),
                    settings.getMirror(), settings.getRotation(), BlockPos.ZERO));
            // Passing chunkPosition as the pivot rotates the piece about its own corner. Because
            // the offset was already turned about zero, a block at local p in the piece at offset
            // o lands at position plus the turned o + p. UPDATE_CLIENTS carries no
            // neighbour-update flag.
            chunkTemplate.placeInWorld(level, chunkPosition, chunkPosition, settings, level.random, Block.UPDATE_CLIENTS);
            System.out.println("Placed chunk " + chunk.fileName + " at " + chunkPosition);

            // Runs after each placement over the box that chunk was placed in, so only the blocks
            // just placed are swapped.
            BoundingBox box = chunkTemplate.getBoundingBox(settings, chunkPosition);
            // The spans come from the transformed box, so the area swapped matches the piece after
            // rotation.
            restoreInertBlocks(level, new BlockPos(box.minX(), box.minY(), box.minZ()), new Vec3i(box.getXSpan(), box.getYSpan(), box.getZSpan()));
        }

        return success;
    }

    /**
     * Reads the gzip-compressed file with no size limit on the tag and builds the template against
     * the level's block registry. Returns null when the file is missing or cannot be read.
     */
    private StructureTemplate loadTemplateFromFile(ServerLevel level, String namespace, String fileName) {
        try {
            // Caminho completo do arquivo no generated
            Path structurePath = level.getServer().getWorldPath(LevelResource.GENERATED_DIR)
                    .resolve("structures")
                    .resolve(namespace)
                    .resolve(fileName + ".nbt");

            File file = structurePath.toFile();
            if (!file.exists()) {
                System.err.println("Structure file not found: " + file.getAbsolutePath());
                return null;
            }

            // Carregar o NBT
            CompoundTag structureNbt = NbtIo.readCompressed(file.toPath(), NbtAccounter.unlimitedHeap());

            // Criar e carregar o template
            StructureTemplate template = new StructureTemplate();
            template.load(level.holderLookup(Registries.BLOCK), structureNbt);

            return template;

        } catch (IOException e) {
            System.err.println("Error loading structure file: " + fileName);
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Places the structure with default settings, which means no rotation or mirror.
     */
    public boolean place(ServerLevel level, BlockPos position) {
        return place(level, position, new StructurePlaceSettings());
    }

    // Classe auxiliar para armazenar informações dos chunks
    private static class ChunkInfo {
        /**
         * Name relative to the namespace. The grid indices are multiplied by 48 to get the offset.
         */
        final String fileName;
        final int chunkX;
        final int chunkY;
        final int chunkZ;

        ChunkInfo(String fileName, int chunkX, int chunkY, int chunkZ) {
            this.fileName = fileName;
            this.chunkX = chunkX;
            this.chunkY = chunkY;
            this.chunkZ = chunkZ;
        }
    }


    // Troca os blocos inertes colocados pelos blocos reais equivalentes
    private static void restoreInertBlocks(ServerLevel level, BlockPos pastePos, Vec3i size) {


        // Visits every position in the box and swaps each inert block for its real counterpart.
        // Facing is copied for all of them, the extended state for pistons, and type and short for
        // the head.
        BlockPos.MutableBlockPos mutablePos = new BlockPos.MutableBlockPos();

        for (int i = 0; i < size.getX(); i++) {
            for (int j = 0; j < size.getY(); j++) {
                for (int k = 0; k < size.getZ(); k++) {
                    mutablePos.setWithOffset(pastePos, i, j, k);
                    BlockState blockState = level.getBlockState(mutablePos);

                    BlockState newBlockState = null;

                    if(blockState.is(ModBlocks.INERT_OBSERVER.get())) {
                        // The restored observer is set unpowered, whatever the inert block held.
                        newBlockState = Blocks.OBSERVER.defaultBlockState()
                                .setValue(ObserverBlock.FACING, blockState.getValue(InertObserverBlock.FACING))
                                .setValue(ObserverBlock.POWERED, false);
                    } else if(blockState.is(ModBlocks.INERT_PISTON.get())) {
                        newBlockState = Blocks.PISTON.defaultBlockState()
                                .setValue(PistonBaseBlock.FACING, blockState.getValue(InertPistonBlock.FACING))
                                .setValue(PistonBaseBlock.EXTENDED, blockState.getValue(InertPistonBlock.EXTENDED));

                    } else if(blockState.is(ModBlocks.INERT_STICKY_PISTON.get())) {
                        newBlockState = Blocks.STICKY_PISTON.defaultBlockState()
                                .setValue(PistonBaseBlock.FACING, blockState.getValue(InertPistonBlock.FACING))
                                .setValue(PistonBaseBlock.EXTENDED, blockState.getValue(InertPistonBlock.EXTENDED));

                    } else if(blockState.is(ModBlocks.INERT_PISTON_HEAD.get())) {

                        newBlockState = Blocks.PISTON_HEAD.defaultBlockState()
                                .setValue(PistonHeadBlock.FACING, blockState.getValue(InertPistonHeadBlock.FACING))
                                .setValue(PistonHeadBlock.TYPE, blockState.getValue(InertPistonHeadBlock.TYPE))
                                .setValue(PistonHeadBlock.SHORT, blockState.getValue(InertPistonHeadBlock.SHORT));
                    }

                    // Only positions that held an inert block are written.
                    if(newBlockState != null) {
                        level.setBlock(mutablePos.immutable(), newBlockState, Block.UPDATE_CLIENTS);

                    }

                }
            }
        }
    }
}
