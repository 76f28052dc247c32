// Example host: plays FML and Minecraft for this mod on the stand-in in stubs/ (see README): it loads the
// mod, starts a server with one operator player, ticks both sides and runs standard input as that player.
package net.dalnofen.tdwcm.example;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Constructor;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterClientCommandsEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RenderFrameEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.client.event.ViewportEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

public class ExampleHost {
    /**
     * A name-based UUID from the UTF-8 bytes of "Dev", so the operator has the same id on every
     * run and anything stored under that id in the world folder is found again.
     */
    public static final UUID PLAYER_ID = UUID.nameUUIDFromBytes("Dev".getBytes(StandardCharsets.UTF_8));

    /**
     * Mod-side bus for lifecycle and registry events; its marker type limits it to events
     * implementing IModBusEvent, so game events go through NeoForge.EVENT_BUS instead.
     */
    public final IEventBus modBus = BusBuilder.builder().markerType(IModBusEvent.class).build();
    public final ModContainer container;
    /**
     * Holds the commands registered through RegisterClientCommandsEvent, apart from the server's
     * dispatcher; run sends lines starting with "tdwcmc" here.
     */
    public final CommandDispatcher<CommandSourceStack> clientDispatcher = new CommandDispatcher<>();
    /** Everything the player was shown, in order. */
    public final List<String> shown = Collections.synchronizedList(new ArrayList<>());
    /**
     * Set on the main thread by startServer and read there by tick, run and drainShown; null until
     * startServer has run.
     */
    public MinecraftServer server;
    public ServerPlayer player;
    /**
     * The single thread on which every tick and every onMain task runs, one after another, so a
     * command never overlaps a tick.
     */
    private ScheduledExecutorService mainThread;
    private ScheduledFuture<?> ticking;
    /**
     * Returned by every later call to load, so the mod's constructors and registry events run at
     * most once per JVM.
     */
    private static ExampleHost loaded;

    private ExampleHost(String modId) {
        container = new ModContainer(modId);
    }

    /** Loads the mod once per JVM, as FML would: @Mod classes, subscribers, registry and setup events. */
    public static synchronized ExampleHost load() throws Exception {
        if (loaded != null) return loaded;
        String modId = readModId();
        ExampleHost host = new ExampleHost(modId);
        List<Class<?>> classes = modClasses();
        for (Class<?> c : classes) {
            Mod mod = c.getAnnotation(Mod.class);
            // Only a class whose @Mod id equals the mods.toml id is constructed. Its constructor
            // attaches the deferred registers and listeners to modBus before any event below is
            // posted.
            if (mod != null && mod.value().equals(modId)) host.construct(c);
        }
        for (Class<?> c : classes) {
            if (c.isAnnotationPresent(EventBusSubscriber.class)) {
                // Each @EventBusSubscriber class is registered with both buses, so its static
                // handlers hear mod-bus and game-bus events alike.
                host.modBus.register(c);
                NeoForge.EVENT_BUS.register(c);
            }
        }
        // One RegisterEvent per built-in registry lets each deferred register fill its own
        // registry. These run before the setup events, so blocks and items exist by then.
        for (Registry<?> registry : BuiltInRegistries.ALL) host.modBus.post(new RegisterEvent(registry));
        host.modBus.post(new FMLCommonSetupEvent());
        host.modBus.post(new FMLClientSetupEvent());
        // TdwcmMod's listener for this event is added at construction, so payload registration
        // happens here.
        host.modBus.post(new RegisterPayloadHandlersEvent());
        host.modBus.post(new EntityAttributeCreationEvent());
        host.modBus.post(new RegisterKeyMappingsEvent());
        NeoForge.EVENT_BUS.post(new RegisterClientCommandsEvent(host.clientDispatcher));
        // Stored only after every event has been posted, so an exception above leaves loaded null
        // and a later call starts over.
        loaded = host;
        return host;
    }

    private void construct(Class<?> c) throws Exception {
        // Fills each parameter by its type. IEventBus gets the host's mod bus and ModContainer
        // gets its container; any other parameter gets Dist.CLIENT, which only fits a Dist
        // parameter. For TdwcmMod(IEventBus, ModContainer) the arguments are modBus and container.
        Constructor<?> ctor = c.getDeclaredConstructors()[0];
        Object[] args = new Object[ctor.getParameterCount()];
        for (int i = 0; i < args.length; i++) {
            Class<?> type = ctor.getParameterTypes()[i];
            args[i] = type == IEventBus.class ? modBus : type == ModContainer.class ? container : Dist.CLIENT;
        }
        // Lets a non-public constructor be called.
        ctor.setAccessible(true);
        ctor.newInstance(args);
    }

    private static String readModId() throws IOException {
        try (InputStream in = ExampleHost.class.getResourceAsStream("/META-INF/neoforge.mods.toml")) {
            // A missing file or a file with no matching modId line throws IllegalStateException,
            // which stops load.
            if (in == null) throw new IllegalStateException("META-INF/neoforge.mods.toml is missing");
            // Takes the first match, and the id may hold only lowercase letters, digits and
            // underscores: a line modId = "tdwcm" gives tdwcm.
            Matcher m = Pattern.compile("modId\\s*=\\s*\"([a-z0-9_]+)\"").matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            if (!m.find()) throw new IllegalStateException("no modId in neoforge.mods.toml");
            return m.group(1);
        }
    }

    private static List<Class<?>> modClasses() throws IOException, URISyntaxException, ClassNotFoundException {
        List<Class<?>> classes = new ArrayList<>();
        URL url = ExampleHost.class.getClassLoader().getResource("net/dalnofen/tdwcm/TdwcmMod.class");
        // Four parents up from .../classes/net/dalnofen/tdwcm/TdwcmMod.class is .../classes, the
        // package root the walk and the class names are relative to.
        Path root = Paths.get(url.toURI()).getParent().getParent().getParent().getParent();
        try (Stream<Path> files = Files.walk(root.resolve("net/dalnofen/tdwcm"))) {
            for (Path p : files.filter(f -> f.toString().endsWith(".class")).toList()) {
                // A relative path becomes a class name: net/dalnofen/tdwcm/block/ModBlocks.class
                // becomes net.dalnofen.tdwcm.block.ModBlocks.
                String name = root.relativize(p).toString().replace('/', '.').replaceAll("\\.class$", "");
                // Loaded without initializing, so no static initializer, such as a register's
                // field setup, runs during the scan.
                classes.add(Class.forName(name, false, ExampleHost.class.getClassLoader()));
            }
        }
        return classes;
    }

    /** Starts the server on a world folder, logs the operator in and ticks both sides at 20 per second. */
    public synchronized void startServer(Path worldDir) throws Exception {
        mainThread = Executors.newSingleThreadScheduledExecutor(r -> new Thread(r, "Server thread"));
        // The world is built on the main thread and startServer waits for it, so server and player
        // are set before the first tick is scheduled.
        onMain(() -> {
            server = new MinecraftServer(worldDir);
            ServerLifecycleHooks.setCurrentServer(server);
            // Commands are registered before ServerStartedEvent, so that event's listeners and the
            // first run call find them in the server dispatcher.
            NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(server.getCommands().getDispatcher(), server.registryAccess()));
            NeoForge.EVENT_BUS.post(new ServerStartedEvent(server));
            ServerLevel overworld = server.overworld();
            // The stand-in generates no terrain: a stone floor around the spawn stands in for it.
            for (int x = -32; x <= 32; x++) {
                for (int z = -32; z <= 32; z++) {
                    // A 65 by 65 floor at y 63, from -32 to 32 on x and z, under the spawn at y
                    // 64.
                    overworld.setBlock(new BlockPos(x, 63, z), Blocks.STONE.defaultBlockState(), 2);
                }
            }
            player = new ServerPlayer(server, overworld, new GameProfile(PLAYER_ID, "Dev"));
            // Level 4 is the permission the /tdwcm root requires, so the operator can run every
            // subcommand.
            player.setPermissionLevel(4);
            // Centred on block 0,0 and standing on the floor at y 63.
            player.moveTo(0.5, 64, 0.5, 0, 0);
            server.getPlayerList().addPlayer(player);
            Minecraft mc = Minecraft.getInstance();
            // The client level and local player mirror the server overworld and player. They are
            // set before the login events so that LoggingIn carries a non-null player.
            mc.level = new ClientLevel(overworld);
            mc.player = new LocalPlayer(mc.level, player);
            NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
            NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingIn(mc.player));
            return null;
        });
        // The first tick comes 50 ms after start and then every 50 ms, which is 20 per second.
        // With one thread, a slow tick delays the next rather than overlapping it.
        ticking = mainThread.scheduleAtFixedRate(this::tick, 50, 50, TimeUnit.MILLISECONDS);
    }

    /** One game tick: the server levels, then the client tick and one frame, then what the player was shown. */
    private void tick() {
        try {
            // Server first, then the client, so the client sees this tick's server changes; the
            // frame events use a fixed partial tick of 1 and the player's current rotation.
            server.tick();
            Minecraft mc = Minecraft.getInstance();
            mc.clientTick();
            NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
            DeltaTracker partialTick = () -> 1F;
            NeoForge.EVENT_BUS.post(new RenderFrameEvent.Pre());
            NeoForge.EVENT_BUS.post(new ViewportEvent.ComputeCameraAngles(mc.player.getYRot(), mc.player.getXRot(), 0));
            NeoForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_LEVEL, partialTick));
            mc.renderScreen(0, 0, 1F);
            NeoForge.EVENT_BUS.post(new RenderGuiEvent.Post(partialTick));
        } catch (RuntimeException e) {
            // Printed rather than thrown: a periodic task that throws is never run again, which
            // would stop all ticking.
            e.printStackTrace();
        }
        // Outside the try, so lines shown before an exception are still printed.
        drainShown();
    }

    private List<String> drainShown() {
        List<String> lines = new ArrayList<>();
        // Server player first, then client player; each list is cleared after copying, so a line
        // is reported once, printed and appended to shown.
        for (Player p : new Player[]{player, Minecraft.getInstance().player}) {
            // Either player is null before startServer logs in, or after stopServer clears the
            // client player.
            if (p == null) continue;
            // Copying and clearing happen as one step under the list's own lock.
            synchronized (p.shown) {
                lines.addAll(p.shown);
                p.shown.clear();
            }
        }
        lines.forEach(System.out::println);
        shown.addAll(lines);
        return lines;
    }

    /** Runs one line as the player, between two ticks, and returns what the player was shown. */
    public List<String> run(String line) throws Exception {
        // Runs between two ticks and waits, so the returned lines are those shown by the command
        // itself; anything shown later appears in a tick's output.
        return onMain(() -> {
            // One leading slash is dropped, so "/tdwcm key Dev 1" and "tdwcm key Dev 1" run the
            // same.
            String command = line.startsWith("/") ? line.substring(1) : line;
            // Only lines starting with tdwcmc go to the client dispatcher, with the local player's
            // source; "tdwcm" alone does not match and runs on the server as the operator.
            if (command.startsWith("tdwcmc")) {
                new Commands(clientDispatcher).performPrefixedCommand(Minecraft.getInstance().player.createCommandSourceStack(), command);
            } else {
                server.getCommands().performPrefixedCommand(player.createCommandSourceStack(), command);
            }
            return drainShown();
        });
    }

    /** Runs work on the main thread, between two ticks, and waits for it. */
    public <T> T onMain(Callable<T> work) throws Exception {
        // Blocks the caller until the task ends, and an exception from the task comes back wrapped
        // in ExecutionException. It needs startServer first and must not be called from the main
        // thread, whose one thread would wait on its own task.
        return mainThread.submit(work).get();
    }

    /** Logs the player out and stops the server with its events; the JSON store is on disk by then. */
    public synchronized void stopServer() throws Exception {
        onMain(() -> {
            // Cancelled on the main thread, so no tick can run after the teardown below; false
            // means no interrupt.
            ticking.cancel(false);
            // Client logout first, then the server logout and removal. ServerStoppingEvent follows
            // while the server is still current, and only then are the client and server
            // references cleared.
            NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut(Minecraft.getInstance().player));
            NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
            server.getPlayerList().removePlayer(player);
            NeoForge.EVENT_BUS.post(new ServerStoppingEvent(server));
            Minecraft.getInstance().player = null;
            Minecraft.getInstance().level = null;
            ServerLifecycleHooks.setCurrentServer(null);
            return drainShown();
        });
        ExecutorService old = mainThread;
        // Shut down after the teardown task has returned, then given up to five seconds to finish.
        old.shutdown();
        old.awaitTermination(5, TimeUnit.SECONDS);
    }

    /** Usage: ExampleHost [world folder]; each line of standard input is run as the player. */
    public static void main(String[] args) throws Exception {
        ExampleHost host = load();
        // The world folder is the first argument, or run/world when none is given.
        host.startServer(Paths.get(args.length > 0 ? args[0] : "run/world"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            // Blank lines are skipped. Every other line is echoed with a "> " prefix and run
            // trimmed, and each must finish before the next is read.
            if (line.isBlank()) continue;
            System.out.println("> " + line);
            host.run(line.trim());
        }
        // On end of input the server is stopped and the JVM exits with status 0.
        host.stopServer();
        System.exit(0);
    }
}
