// Stand-in for Minecraft's net.minecraft.server.MinecraftServer: plain replacement written for this mod, see README.
package net.minecraft.server;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.Commands;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.GameProfileCache;
import net.minecraft.server.players.PlayerList;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.minecraft.world.level.storage.LevelResource;

public class MinecraftServer {
    /**
     * A profiler whose push and pop do nothing, so no timing is recorded for any section.
     */
    private static final ProfilerFiller PROFILER = new ProfilerFiller() {};
    private static final CommandBuildContext BUILD_CONTEXT = new CommandBuildContext() {};

    private final Path worldDir;
    private final Map<ResourceLocation, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList(this);
    private final GameProfileCache profileCache = new GameProfileCache();
    private final GameRules gameRules = new GameRules();
    private final Commands commands = new Commands();
    private final ServerAdvancementManager advancements;
    private final StructureTemplateManager structureManager;

    // Stand-in: the levels are the three vanilla ones plus every data/<ns>/dimension/*.json on the classpath.
    public MinecraftServer(Path worldDir) {
        this.worldDir = worldDir;
        this.structureManager = new StructureTemplateManager(getWorldPath(LevelResource.GENERATED_DIR));
        for (ResourceKey<Level> key : List.of(Level.OVERWORLD, Level.NETHER, Level.END)) {
            levels.put(key.location(), new ServerLevel(this, key));
        }
        for (ResourceLocation id : readData("dimension").keySet()) {
            levels.computeIfAbsent(id, i -> new ServerLevel(this, ResourceKey.create(Registries.DIMENSION, i)));
        }
        // Advancements are read once here. Minecraft's manager loads them from data packs and
        // replaces them again on a data reload.
        Map<ResourceLocation, AdvancementHolder> known = new LinkedHashMap<>();
        readData("advancement").forEach((id, json) -> {
            // Only the names of the criteria are read. The parent, display, rewards and
            // requirements in the JSON are ignored here, while Minecraft's loader parses them.
            JsonObject criteria = JsonParser.parseString(json).getAsJsonObject().getAsJsonObject("criteria");
            List<String> names = criteria == null ? List.of() : List.copyOf(criteria.keySet());
            known.put(id, new AdvancementHolder(id, new Advancement(names)));
        });
        advancements = new ServerAdvancementManager(known);
    }

    public ServerLevel getLevel(ResourceKey<Level> key) {
        return levels.get(key.location());
    }

    public ServerLevel overworld() {
        return getLevel(Level.OVERWORLD);
    }

    public Iterable<ServerLevel> getAllLevels() {
        return Collections.unmodifiableCollection(levels.values());
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public GameProfileCache getProfileCache() {
        return profileCache;
    }

    public GameRules getGameRules() {
        return gameRules;
    }

    public Commands getCommands() {
        return commands;
    }

    public ServerAdvancementManager getAdvancements() {
        return advancements;
    }

    // Stand-in: typed as the CommandBuildContext that RegisterCommandsEvent takes.
    public CommandBuildContext registryAccess() {
        return BUILD_CONTEXT;
    }

    public ProfilerFiller getProfiler() {
        return PROFILER;
    }

    public StructureTemplateManager getStructureManager() {
        return structureManager;
    }

    public Path getWorldPath(LevelResource resource) {
        return worldDir.resolve(resource.getId()).normalize();
    }

    // Stand-in: one server tick runs every level's tick.
    public void tick() {
        for (ServerLevel level : levels.values()) level.tick();
    }

    // data/<ns>/<folder>/<path>.json in every classpath directory or jar, read as id -> JSON text.
    private static Map<ResourceLocation, String> readData(String folder) {
        Pattern pattern = Pattern.compile("data/([a-z0-9_.-]+)/" + Pattern.quote(folder) + "/(.+)\\.json");
        Map<String, String> found = new TreeMap<>();
        // Unlike Minecraft, which reads data from the enabled data packs and lets later packs
        // override earlier ones, this stub scans every classpath root. Where two roots hold the
        // same entry name, the first root found wins, because of putIfAbsent.
        for (Path root : classpathRoots()) {
            try {
                if (Files.isDirectory(root)) {
                    Path data = root.resolve("data");
                    if (!Files.isDirectory(data)) continue;
                    try (Stream<Path> files = Files.walk(data)) {
                        for (Path file : (Iterable<Path>) files::iterator) {
                            String name = root.relativize(file).toString().replace(File.separatorChar, '/');
                            if (pattern.matcher(name).matches()) found.putIfAbsent(name, Files.readString(file));
                        }
                    }
                } else if (Files.isRegularFile(root)) {
                    try (ZipFile zip = new ZipFile(root.toFile())) {
                        for (ZipEntry entry : Collections.list(zip.entries())) {
                            if (!entry.isDirectory() && pattern.matcher(entry.getName()).matches()) {
                                try (var in = zip.getInputStream(entry)) {
                                    found.putIfAbsent(entry.getName(), new String(in.readAllBytes(), StandardCharsets.UTF_8));
                                }
                            }
                        }
                    }
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        Map<ResourceLocation, String> result = new LinkedHashMap<>();
        found.forEach((name, json) -> {
            Matcher m = pattern.matcher(name);
            if (m.matches()) result.put(ResourceLocation.fromNamespaceAndPath(m.group(1), m.group(2)), json);
        });
        return result;
    }

    private static Set<Path> classpathRoots() {
        Set<Path> roots = new LinkedHashSet<>();
        for (String entry : System.getProperty("java.class.path", "").split(File.pathSeparator)) {
            if (!entry.isEmpty()) roots.add(Paths.get(entry).toAbsolutePath().normalize());
        }
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        if (loader == null) loader = MinecraftServer.class.getClassLoader();
        try {
            for (URL url : Collections.list(loader.getResources("data"))) {
                if (url.getProtocol().equals("file")) {
                    roots.add(Paths.get(url.toURI()).getParent().toAbsolutePath().normalize());
                } else if (url.getProtocol().equals("jar")) {
                    URL jar = ((JarURLConnection) url.openConnection()).getJarFileURL();
                    roots.add(Paths.get(jar.toURI()).toAbsolutePath().normalize());
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        return roots;
    }
}
