// Stand-in for Minecraft's net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager: plain replacement written for this mod, see README.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtAccounter;
import net.minecraft.nbt.NbtIo;
import net.minecraft.resources.ResourceLocation;

// Reads <generatedDir>/<namespace>/structures/<path>.nbt first, then data/<namespace>/structure/<path>.nbt on the classpath.
public class StructureTemplateManager {
    private final Path generatedDir;
    private final Map<ResourceLocation, Optional<StructureTemplate>> templates = new ConcurrentHashMap<>();

    public StructureTemplateManager(Path generatedDir) {
        this.generatedDir = generatedDir;
    }

    public Optional<StructureTemplate> get(ResourceLocation id) {
        return templates.computeIfAbsent(id, this::load);
    }

    private Optional<StructureTemplate> load(ResourceLocation id) {
        try {
            Path file = generatedDir.resolve(id.getNamespace()).resolve("structures").resolve(id.getPath() + ".nbt");
            if (Files.isRegularFile(file)) {
                return Optional.of(read(NbtIo.readCompressed(file, NbtAccounter.unlimitedHeap())));
            }
            try (InputStream in = StructureTemplateManager.class.getClassLoader()
                    .getResourceAsStream("data/" + id.getNamespace() + "/structure/" + id.getPath() + ".nbt")) {
                return in == null ? Optional.empty() : Optional.of(read(NbtIo.readCompressed(in, NbtAccounter.unlimitedHeap())));
            }
        } catch (IOException e) {
            // A read error throws here; Minecraft's manager logs it and returns an empty Optional
            // instead.
            throw new UncheckedIOException(e);
        }
    }

    private static StructureTemplate read(CompoundTag tag) {
        StructureTemplate template = new StructureTemplate();
        // No block lookup or data fixing is done; Minecraft's manager updates older data versions
        // before loading.
        template.load(null, tag);
        return template;
    }
}
