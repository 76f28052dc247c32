/*
 * Tests drive the real client screen through the T4Play helpers and then read the server-side
 * TARDIS managers to check the result. Every test starts and ends with leave(), so each begins
 * with the screen closed, the player outside any TARDIS and at permission level 4. The extra
 * players made by otherPlayer are logged out in finally blocks, so a failed assertion does not
 * leave them on the player list. The first test works the detail screen by clicks and typing. The
 * other two drop the player to level 0 and check that another owner's TARDIS is neither listed nor
 * changed, even by payloads sent straight from the client.
 */
package net.dalnofen.tdwcm.screen;

import static net.dalnofen.tdwcm.TestHost.*;
import static net.dalnofen.tdwcm.screen.T4Play.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

import net.dalnofen.tdwcm.networking.NetworkUtils;
import net.dalnofen.tdwcm.networking.tardis_management.*;
import net.dalnofen.tdwcm.savedData.tardismanager.*;
import net.dalnofen.tdwcm.screen.dynamic_gui.RotatableEditBox;
import net.dalnofen.tdwcm.screen.dynamic_gui.RotatableEditBoxSuggestions;
import net.dalnofen.tdwcm.screen.tardis_management.TardisManagementDetailGui;
import net.minecraft.client.*;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;

/** Key K, the list of owned TARDISes and the detail screen (J23). */
class TardisManagementGuiTest {
    /**
     * Labels are matched against the raw key with this prefix, and any arguments appear in
     * brackets, as in status.location[420, 64, 300].
     */
    static final String TM = "gui.tdwcm.tardis_management.";

    static void pressK() {
        // The press is counted against the mapping bound to K, and the screen it opens is found
        // later by widget(), which waits up to 5 for it.
        onMain(() -> KeyMapping.click(GLFW.GLFW_KEY_K));
    }

    /** The detail screen's nickname, companion and kick boxes. */
    static List<AbstractWidget> boxes() {
        // Waiting for the nickname button first makes sure the detail screen is built before the
        // list is taken. Callers then index it in child order: 0 is nickname, 1 is companion, 2 is
        // kick.
        widget(TM + "nickname.set");
        return onMain(() -> Minecraft.getInstance().screen.children().stream().filter(w -> w instanceof RotatableEditBox).toList());
    }

    /** How many widgets on the open screen show the text; call it on the main thread. */
    static long onScreen(String text) {
        return Minecraft.getInstance().screen.children().stream().filter(w -> text.equals(w.getMessage().getString())).count();
    }

    /** Sends the payloads from the client as the screen does, then lets the client take the replies. */
    static void send(CustomPacketPayload... payloads) {
        // The second onMain runs only after all the payloads have gone, so the client tick that
        // follows can take the replies.
        onMain(() -> List.of(payloads).forEach(NetworkUtils::sendDataToServer));
        onMain(() -> Minecraft.getInstance().clientTick());
    }

    @AfterEach
    void tidy() {
        leave();
    }

    @Test
    void theDetailScreenRenamesManagesCompanionsKicksAndSetsSecurity() {
        leave();
        ServerPlayer rose = otherPlayer("Rose");
        ServerPlayer martha = otherPlayer("Martha");
        try {
            // The floor is laid at y 63 and the player stands at 64, so the status key below
            // carries [420, 64, 300].
            int id = newTardisAt(player(), 420, 300);
            pressK();
            click(widget("TARDIS #" + id));
            // The boxes are fetched once, and the later steps type into these same widget objects.
            List<AbstractWidget> boxes = boxes();
            awaitText(TM + "status.location[420, 64, 300]");
            type(boxes.get(0), "Bad Wolf");
            click(widget(TM + "nickname.set"));
            assertEquals("Bad Wolf", onMain(() -> TardisNameManager.getName(id)));

            type(boxes.get(1), "Rose");
            click(widget(TM + "companions.add"));
            await("Rose a companion", 5, () -> TardisCompanionManager.isCompanion(id, rose));
            type(boxes.get(1), "Martha");
            click(widget(TM + "companions.add"));
            await("Martha a companion", 5, () -> TardisCompanionManager.isCompanion(id, martha));
            // widget() returns the first match, and Rose was added first, so this Remove is
            // expected to belong to her row, as the next await checks.
            click(widget(TM + "companions.remove"));
            await("Rose no companion", 5, () -> !TardisCompanionManager.isCompanion(id, rose));
            // Exactly one Remove button and no Rose row shows that the companion list was rebuilt
            // after the removal.
            await("only Martha's row and Remove button", 5, () -> onScreen("Rose") == 0 && onScreen("Martha") == 1
                    && onScreen(TM + "companions.remove") == 1);

            enter(rose, id);
            type(boxes.get(2), "Rose");
            click(widget(TM + "players.kick"));
            await("Rose kicked", 5, () -> !TardisPlayerManager.isPlayerInTardis(rose));
            // Rose walks back in so that kick_all is tested on its own, separately from the kick
            // by name.
            enter(rose, id);
            click(widget(TM + "players.kick_all"));
            await("everyone kicked", 5, () -> !TardisPlayerManager.isPlayerInTardis(rose));

            // One click on each button is expected to turn key-only on and set isomorphic to
            // COMPANIONS.
            click(widget(TM + "keyButtonDesc"));
            click(widget(TM + "isomorphicButtonDesc"));
            await("key only, isomorphic for companions", 5, () -> TardisSecurityManager.isKeyOnly(id)
                    && TardisSecurityManager.COMPANIONS.equals(TardisSecurityManager.getIsomorphic(id)));
        } finally {
            logOut(rose);
            logOut(martha);
        }
    }

    @Test
    void theListOffersOnlyTheTardisesThePlayerOwns() {
        leave();
        ServerPlayer rose = otherPlayer("Rose");
        try {
            int mine = newTardisAt(player(), 510, 300);
            int id = newTardisAt(rose, 540, 300);
            // With level 0 the list is judged for a player without operator rights, and leave()
            // later restores level 4.
            onMain(() -> player().setPermissionLevel(0));
            pressK();
            widget("TARDIS #" + mine);
            // shownNow looks only once; the widget call above has already waited for the list to
            // appear.
            assertNull(shownNow("TARDIS #" + id));
        } finally {
            logOut(rose);
        }
    }

    @Test
    void anotherOwnersTardisIsNeitherChangedNorShown() {
        leave();
        ServerPlayer rose = otherPlayer("Rose");
        ServerPlayer martha = otherPlayer("Martha");
        try {
            int mine = newTardisAt(player(), 600, 300);
            int id = newTardisAt(rose, 630, 300);
            // Rose inside, Martha as companion and isomorphic EVERYONE are the states that a leak
            // in the replies, or an accepted change, would reveal.
            enter(rose, id);
            onMain(() -> {
                TardisCompanionManager.addCompanion(id, martha);
                TardisSecurityManager.setIsomorphic(id, TardisSecurityManager.EVERYONE);
                player().setPermissionLevel(0);
            });
            String name = onMain(() -> TardisNameManager.getName(id));
            pressK();
            click(widget("TARDIS #" + mine));
            RotatableEditBoxSuggestions kickBox = (RotatableEditBoxSuggestions) boxes().get(2);
            awaitText(TM + "status.location[600, 64, 300]");
            // These requests name a TARDIS that the player does not own, and they are sent just as
            // the screen would send them.
            send(new TMRequestTardisStatusMessage(id), new TMRequestCompanionDataMessage(id),
                    new TMRequestPlayersInTardisMessage(id), new TMRequestSecurityDataMessage(id));
            onMain(() -> assertAll(
                    () -> assertEquals(0, onScreen(TM + "status.location[630, 64, 300]"), "status shown"),
                    () -> assertEquals(0, onScreen("Martha"), "companions shown"),
                    () -> assertEquals(List.of(), kickBox.getSuggestionsSync(), "players inside shown"),
                    () -> assertEquals(0, onScreen(TM + "security.everyone"), "security shown")));
            // Each message would alter a state set up above: adding Dev, where the check below
            // reads player(); removing Martha (false); kicking Rose; kicking everyone with an
            // empty name and true; and turning key-only on.
            send(new TMSetTardisNameMessage(id, "Bad Wolf"), new TMCompanionActionMessage(id, "Dev", true),
                    new TMCompanionActionMessage(id, martha.getStringUUID(), false), new TMKickPlayerMessage(id, "Rose", false),
                    new TMKickPlayerMessage(id, "", true), new TMSetSecurityMessage(id, "key_only", "true"));
            // The message on each check names the change that must not have happened.
            onMain(() -> assertAll(
                    () -> assertEquals(name, TardisNameManager.getName(id), "renamed"),
                    () -> assertFalse(TardisCompanionManager.isCompanion(id, player()), "Dev added"),
                    () -> assertTrue(TardisCompanionManager.isCompanion(id, martha), "Martha removed"),
                    () -> assertTrue(TardisPlayerManager.isPlayerInTardis(rose), "Rose kicked"),
                    () -> assertFalse(TardisSecurityManager.isKeyOnly(id), "security set")));
        } finally {
            logOut(rose);
            logOut(martha);
        }
    }
}
