package net.dalnofen.tdwcm.screen;

import static net.dalnofen.tdwcm.TestHost.*;

import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.function.Supplier;

import com.mojang.authlib.GameProfile;

import net.dalnofen.tdwcm.advancements.AdvancementRegisterer;
import net.dalnofen.tdwcm.savedData.tardismanager.*;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.*;
import net.minecraft.server.level.*;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

/** T4's shared steps: own TARDISes, walking in, a second player, and mouse/keyboard input on the open screen. */
public final class T4Play {
    /** Lays a floor at (x, 63, z), stands the owner there and makes it a TARDIS; returns the id. */
    public static int newTardisAt(ServerPlayer owner, int x, int z) {
        onMain(() -> {
            ServerLevel level = server().overworld();
            // A 7x7 stone floor (x-3 to x+3, z-3 to z+3) at y 63 under the spot the owner is moved
            // to. Flag 2 sends the change to clients without updating neighbours.
            BlockPos.betweenClosed(x - 3, 63, z - 3, x + 3, 63, z + 3).forEach(p -> level.setBlock(p, Blocks.STONE.defaultBlockState(), 2));
            // Adding 0.5 centres the owner on the block, and y 64 is the top of the floor.
            owner.teleportTo(level, x + 0.5, 64, z + 0.5, Set.of(), 0, 0);
        });
        return newTardis(owner);
    }

    /** Walks the player in through the exterior door, opened for it and closed again. */
    public static void enter(ServerPlayer player, int id) {
        // The door is opened only for the carry and shut again afterwards, so later steps start
        // from a closed door.
        run("/tardis id " + id + " door true");
        onMain(() -> TardisPortalManager.getTardisPartsPortal(TardisEntityManager.getTardisExterior(id)).carry(player));
        run("/tardis id " + id + " door false");
        // This waits on player(), the test's own player, not on the argument.
        await("the client in the player's level", 5, () -> Minecraft.getInstance().level.shows((ServerLevel) player().level()));
    }

    /** Closes the screen, takes the player out of any TARDIS, gives operator rights back and resets it. */
    public static void leave() {
        closeScreen();
        onMain(() -> {
            TardisPlayerManager.playerTardisExit(player());
            // Level 4 gives back full operator rights, which tests lower to 0.
            player().setPermissionLevel(4);
        });
        resetPlayer();
    }

    /** A second, server-only player; log it out with logOut. */
    public static ServerPlayer otherPlayer(String name) {
        // The player is never connected to a client. Callers log it out with logOut in a finally
        // block.
        return onMain(() -> {
            // A name-based UUID is the same for the same name on every run, so "Rose" always has
            // one id.
            UUID uuid = UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8));
            ServerPlayer other = new ServerPlayer(server(), server().overworld(), new GameProfile(uuid, name));
            server().getPlayerList().addPlayer(other);
            return other;
        });
    }

    public static void logOut(ServerPlayer other) {
        onMain(() -> {
            // The player leaves any TARDIS before it is removed from the list, so no TARDIS keeps
            // a player who is gone.
            TardisPlayerManager.playerTardisExit(other);
            server().getPlayerList().removePlayer(other);
        });
    }

    /** Places the block beside the player and uses it. */
    public static void useBlockBeside(Block block) {
        BlockPos pos = onMain(() -> {
            BlockPos beside = player().blockPosition().east();
            // Flag 3 updates both neighbours and clients.
            player().level().setBlock(beside, block.defaultBlockState(), 3);
            return beside;
        });
        useItemOn(pos, Direction.UP);
    }

    public static void setWorldSelectorDone(ServerPlayer player, boolean done) {
        onMain(() -> {
            AdvancementHolder holder = server().getAdvancements().get(AdvancementRegisterer.WORLD_SELECTOR);
            // Every criterion is awarded or revoked, so the advancement ends up wholly done or
            // wholly undone.
            for (String criterion : holder.value().criteria()) {
                if (done) player.getAdvancements().award(holder, criterion);
                else player.getAdvancements().revoke(holder, criterion);
            }
        });
    }

    public static boolean playing(Supplier<SoundEvent> sound) {
        // Sounds are matched by location, so any event with the same id counts.
        return Minecraft.getInstance().getSoundManager().playing.stream().anyMatch(s -> s.getLocation().equals(sound.get().getLocation()));
    }

    public static Screen screen() {
        return onMain(() -> Minecraft.getInstance().screen);
    }

    /** The clickable widget labelled (or with the tooltip) text, waited for. */
    public static AbstractWidget widget(String text) {
        return widget(text, w -> text.equals(w.getMessage().getString())
                || w.getTooltip() != null && text.equals(w.getTooltip().getMessage().getString()));
    }

    public static AbstractWidget widget(Class<?> type) {
        // Subclasses match too. The simple name only labels the wait.
        return widget(type.getSimpleName(), type::isInstance);
    }

    public static AbstractWidget widget(String what, Predicate<AbstractWidget> which) {
        // The widget is looked up again after the wait, so a screen that changes in between can
        // still give null.
        await(what, 5, () -> shown(which) != null);
        return onMain(() -> shown(which));
    }

    /** Null when no clickable widget has that label or tooltip now. */
    public static AbstractWidget shownNow(String text) {
        // This matches the label only, never the tooltip.
        return onMain(() -> shown(w -> text.equals(w.getMessage().getString())));
    }

    private static AbstractWidget shown(Predicate<AbstractWidget> which) {
        Screen screen = Minecraft.getInstance().screen;
        if (screen == null) return null;
        // Only active, visible widgets of non-zero size count, and the first one in children order
        // wins.
        return screen.children().stream().filter(w -> w.active && w.visible && w.getWidth() > 0 && w.getHeight() > 0 && which.test(w))
                .findFirst().orElse(null);
    }

    /** Waits for a visible text (text widgets are never active). */
    public static void awaitText(String text) {
        // There is no active check here, since text widgets never pass one.
        await(text, 5, () -> Minecraft.getInstance().screen != null && Minecraft.getInstance().screen.children().stream()
                .anyMatch(w -> w.visible && text.equals(w.getMessage().getString())));
    }

    public static void click(AbstractWidget widget) {
        // A drag with no movement is a press and a release at the centre.
        drag(widget, 0, 0, 0, 0);
    }

    public static void type(AbstractWidget box, String text) {
        click(box);
        // Clicking first focuses the box. chars() yields UTF-16 units, so a surrogate pair arrives
        // as two calls.
        onMain(() -> text.chars().forEach(c -> Minecraft.getInstance().screen.charTyped((char) c, 0)));
    }

    /** Presses the mouse at an offset from the widget's centre, moves it by (dx, dy) in 20 steps and releases it. */
    public static void drag(AbstractWidget widget, double fromX, double fromY, double dx, double dy) {
        onMain(() -> {
            Screen screen = Minecraft.getInstance().screen;
            // For example, x 100 with width 50 and fromX 0 presses at 125.
            double x = widget.getX() + widget.getWidth() / 2.0 + fromX;
            double y = widget.getY() + widget.getHeight() / 2.0 + fromY;
            screen.mouseClicked(x, y, 0);
            // With no movement no drag events are sent at all. Otherwise 20 steps are sent; dx 40
            // moves 2 per step.
            for (int i = 0; i < (dx == 0 && dy == 0 ? 0 : 20); i++) {
                // x and y advance before the call, so each event reports the new position.
                screen.mouseDragged(x += dx / 20, y += dy / 20, 0, dx / 20, dy / 20);
            }
            screen.mouseReleased(x, y, 0);
        });
    }

    public static void closeScreen() {
        onMain(() -> {
            // 256 is GLFW's Escape key, so the screen closes through its own key handling.
            if (Minecraft.getInstance().screen != null) Minecraft.getInstance().screen.keyPressed(256, 0, 0);
        });
    }

    private T4Play() {
    }
}
