package net.dalnofen.tdwcm;

import static org.junit.jupiter.api.Assertions.fail;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.function.BooleanSupplier;

import net.dalnofen.tdwcm.example.ExampleHost;
import net.dalnofen.tdwcm.savedData.tardismanager.TardisDematManager;
import net.dalnofen.tdwcm.savedData.tardismanager.TardisOwnerManager;
import net.dalnofen.tdwcm.savedData.tardismanager.TardisPlayerManager;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/**
 * The mod loaded once per JVM through the example host, with one running server that the tests share.
 */
public final class TestHost {
    public static final Path WORLD;
    private static ExampleHost host;

    static {
        try {
            // One temporary world directory per JVM, made at class load. A failure here stops the
            // class from loading.
            WORLD = Files.createTempDirectory("tdwcm-world");
        } catch (Exception e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    /**
     * Synchronized, so concurrent callers load the host and start the server only once. Later
     * calls return the same host.
     */
    public static synchronized ExampleHost host() {
        try {
            if (host == null) {
                host = ExampleHost.load();
                host.startServer(WORLD);
            }
            return host;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static MinecraftServer server() {
        return host().server;
    }

    public static ServerPlayer player() {
        return host().player;
    }

    /** Takes the player out of any TARDIS, back to the overworld spawn, survival, empty-handed, no screen open. */
    public static void resetPlayer() {
        onMain(() -> {
            ServerPlayer player = player();
            TardisPlayerManager.playerTardisExit(player);
            player.setGameMode(GameType.SURVIVAL);
            player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
            player.teleportTo(server().overworld(), 0.5, 64, 0.5, Set.of(), 0, 0);
            Minecraft.getInstance().setScreen(null);
            Minecraft.getInstance().clientTick();
        });
    }

    /** Runs one line as the player and returns what the player was shown. */
    public static List<String> run(String line) {
        try {
            return host().run(line);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** "/tardis new" for the owner, waited for until the TARDIS has landed where the owner stands; returns its id. */
    public static int newTardis(ServerPlayer owner) {
        run("/tardis new " + owner.getGameProfile().getName());
        // The last of the owner's ids is taken as the new TARDIS: with a count of 3 the index is
        // 2.
        int id = onMain(() -> TardisOwnerManager.getTardisIds(owner)[TardisOwnerManager.getTardisCount(owner) - 1]);
        // The landing happens over later ticks, so this polls for up to 15 seconds.
        await("TARDIS " + id + " landed", 15, () -> TardisDematManager.isPresent(id));
        return id;
    }

    /** Runs work between two ticks on the main thread. */
    public static <T> T onMain(Callable<T> work) {
        try {
            return host().onMain(work);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static void onMain(Runnable work) {
        // Wraps the Runnable as a Callable returning null, so both overloads share one path.
        onMain(() -> {
            work.run();
            return null;
        });
    }

    /**
     * The player right-clicks a block face with what it holds, first on the client, then on the server, as
     * Minecraft's game modes do: the block's use, then the held item's use when the block did not consume it.
     */
    public static void useItemOn(BlockPos pos, Direction face) {
        onMain(() -> {
            // The client goes first, then the server. Each side uses its own player, level and
            // held stack.
            use(Minecraft.getInstance().player, Minecraft.getInstance().level, pos, face);
            use(player(), player().level(), pos, face);
        });
    }

    private static void use(Player player, Level level, BlockPos pos, Direction face) {
        // Hits the centre of the block: (x + 0.5, y + 0.5, z + 0.5).
        BlockHitResult hit = new BlockHitResult(new Vec3(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5), face, pos, false);
        ItemStack stack = player.getItemInHand(InteractionHand.MAIN_HAND);
        ItemInteractionResult result = level.getBlockState(pos).useItemOn(stack, level, player, InteractionHand.MAIN_HAND, hit);
        InteractionResult done = result.result();
        // Only this result falls through to the block's use without an item. Any other result is
        // final.
        if (result == ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION) {
            done = level.getBlockState(pos).useWithoutItem(level, player, hit);
        }
        // The held item acts only when the block did not consume the action and the hand holds
        // something.
        if (!done.consumesAction() && !stack.isEmpty()) {
            stack.useOn(new UseOnContext(level, player, InteractionHand.MAIN_HAND, stack, hit));
        }
    }

    /** Waits until the condition holds, checking between ticks, for at most the given seconds. */
    public static void await(String what, double seconds, BooleanSupplier condition) {
        // The deadline is in nanoseconds: 1.5 seconds is 1,500,000,000 ns.
        long end = System.nanoTime() + (long) (seconds * 1e9);
        // The condition is read on the main thread, between ticks, and polled every 20 ms.
        while (!onMain(condition::getAsBoolean)) {
            // The deadline is checked only after a false reading, so a condition that holds at
            // once never times out.
            if (System.nanoTime() > end) fail("timed out waiting for " + what);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private TestHost() {
    }
}
