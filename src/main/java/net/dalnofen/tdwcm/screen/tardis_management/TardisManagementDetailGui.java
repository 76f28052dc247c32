/*
 * Builds a client-side management screen for one TARDIS, given by the id passed to the
 * constructor, with sections for renaming it, adding and removing companions, kicking players
 * inside it, showing its location and cycling three security settings. setupFolderHierarchy
 * creates the folder tree, and buildGui positions each section, adds its fixed widgets and then
 * sends four request messages for the server's current data. Server replies come in through the
 * static on...Received methods, which forward to the open screen only when it is an instance of
 * this class, and the load methods then rebuild the affected rows. Button handlers read the inputs
 * or the local security state and send the matching change message.
 */
package net.dalnofen.tdwcm.screen.tardis_management;

import java.util.ArrayList;
import java.util.List;

import net.dalnofen.tdwcm.networking.NetworkUtils;
import net.dalnofen.tdwcm.networking.tardis_management.TMCompanionActionMessage;
import net.dalnofen.tdwcm.networking.tardis_management.TMKickPlayerMessage;
import net.dalnofen.tdwcm.networking.tardis_management.TMRequestCompanionDataMessage;
import net.dalnofen.tdwcm.networking.tardis_management.TMRequestPlayersInTardisMessage;
import net.dalnofen.tdwcm.networking.tardis_management.TMRequestSecurityDataMessage;
import net.dalnofen.tdwcm.networking.tardis_management.TMRequestTardisStatusMessage;
import net.dalnofen.tdwcm.networking.tardis_management.TMSetSecurityMessage;
import net.dalnofen.tdwcm.networking.tardis_management.TMSetTardisNameMessage;
import net.dalnofen.tdwcm.screen.dynamic_gui.DynamicGui;
import net.dalnofen.tdwcm.screen.dynamic_gui.GuiFolder;
import net.dalnofen.tdwcm.screen.dynamic_gui.RotatableAbstractButton;
import net.dalnofen.tdwcm.screen.dynamic_gui.RotatableEditBox;
import net.dalnofen.tdwcm.screen.dynamic_gui.RotatableEditBoxSuggestions;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class TardisManagementDetailGui extends DynamicGui {
    private final int tardisId;

    /**
     * Suffix for the names of dynamically created folders; it goes up on every row created and is
     * reset nowhere in this class, so rows built by later rebuilds get names distinct from earlier
     * ones.
     */
    private int entryCounter = 0;

    private RotatableEditBox nicknameInput;

    private RotatableEditBoxSuggestions companionInput;
    /**
     * Online player names from the last companion data reply; the field is final and refilled in
     * place, so the list handed to the companion suggestion box in companionSection stays the same
     * object after each reply.
     */
    private final List<String> playerSuggestions = new ArrayList<>();

    private RotatableEditBoxSuggestions kickInput;
    /**
     * Names from the last players-in-TARDIS reply, kept the same way and handed to the kick
     * suggestion box.
     */
    private final List<String> playersInTardis = new ArrayList<>();

    private GuiFolder securitySection;
    private GuiFolder securityButtonsFolder;

    /**
     * Local copies of the security settings, shown on the buttons and sent back when cycled; they
     * keep these defaults until loadSecurityData stores the server's values.
     */
    private boolean secKeyOnly = false;
    private String secIsomorphic = "owner";

    private String secKeyPermissions = "owner";
    /**
     * Assigned by rebuildSecurityButtons on each rebuild and null until the first security reply;
     * onCycleSecurity relies on them, which holds because only those buttons call it.
     */
    private RotatableAbstractButton secKeyOnlyBtn;
    private RotatableAbstractButton secIsomorphicBtn;
    private RotatableAbstractButton secKeyPermissionsBtn;

    private GuiFolder statusSection;

    private GuiFolder statusLocationFolder;

    private GuiFolder statusDimensionFolder;

    private GuiFolder main;

    private GuiFolder nicknameFolder;

    private GuiFolder editboxFolder;

    private GuiFolder setButtonFolder;

    private GuiFolder tardisIdTextFolder;

    private GuiFolder companionSection;

    private GuiFolder companionInputFolder;

    private GuiFolder companionAddFolder;

    private GuiFolder companionListFolder;

    private GuiFolder kickSection;

    private GuiFolder kickInputFolder;

    private GuiFolder kickButtonFolder;

    private GuiFolder kickAllButtonFolder;

    private GuiFolder kickListFolder;

    public TardisManagementDetailGui(int tardisId) {
        super(Component.translatable("gui.tdwcm.tardis_management.title"));
        this.tardisId = tardisId;
    }

    /** Shorthand for Component.translatable(key, args).getString() */
    private static String t(String key, Object... args) {
        return Component.translatable(key, args).getString();
    }

    /**
     * createFolder's second argument names the parent, so main gets five sections (nickname,
     * companions, kick, status, security), each with its own child folders; buildGui and the load
     * methods use these fields, so they must exist before either runs.
     */
    @Override
    protected void setupFolderHierarchy() {
        main = createFolder("main");

        nicknameFolder = createFolder("nicknameFolder", main);
        editboxFolder = createFolder("editboxFolder", nicknameFolder);
        setButtonFolder = createFolder("setButtonFolder", nicknameFolder);
        tardisIdTextFolder = createFolder("tardisIdTextFolder", nicknameFolder);

        companionSection = createFolder("companionSection", main);
        companionInputFolder = createFolder("companionInputFolder", companionSection);
        companionAddFolder = createFolder("companionAddFolder", companionSection);
        companionListFolder = createFolder("companionListFolder", companionSection);

        kickSection = createFolder("kickSection", main);
        kickInputFolder = createFolder("kickInputFolder", kickSection);
        kickButtonFolder = createFolder("kickButtonFolder", kickSection);
        kickAllButtonFolder = createFolder("kickAllButtonFolder", kickSection);
        kickListFolder = createFolder("kickListFolder", kickSection);

        statusSection = createFolder("statusSection", main);
        statusLocationFolder = createFolder("statusLocationFolder", statusSection);
        statusDimensionFolder = createFolder("statusDimensionFolder", statusSection);

        securitySection = createFolder("securitySection", main);
        securityButtonsFolder = createFolder("securityButtonsFolder", securitySection);
    }

    @Override
    protected void buildGui() {
        // scale times the GUI scale always comes to 3, e.g. 1.0 at GUI scale 3 and 1.5 at GUI
        // scale 2; the window ratio is then multiplied on top by main.scale.
        float scale = 3.0f / getGuiScale();
        setFolderPosition(main, getCenterX(), getCenterY());
        main.setScale(scale, scale);
        float ratio = getScaleWindowRatio();
        main.scale(ratio, ratio);

        // The sections are laid out before the requests below go out, so their folders already
        // have positions when the replies fill them.
        nicknameFolder();
        companionSection();
        kickSection();
        statusSection();
        securitySection();

        // Request initial data from the server
        NetworkUtils.sendDataToServer(new TMRequestCompanionDataMessage(tardisId));
        // Each request is answered through one of the static handlers below; until then the
        // companion list, the status lines and the security buttons stay empty.
        NetworkUtils.sendDataToServer(new TMRequestPlayersInTardisMessage(tardisId));
        NetworkUtils.sendDataToServer(new TMRequestTardisStatusMessage(tardisId));
        NetworkUtils.sendDataToServer(new TMRequestSecurityDataMessage(tardisId));
    }

    //Packet handlers


    public static void onCompanionDataReceived(List<String> onlinePlayers, List<String> companionNames, List<String> companionUuids) {
        // Reads whatever screen is open when the reply is handled, so a reply that arrives after
        // the player has closed this screen or opened another is dropped.
        Screen screen = Minecraft.getInstance().screen;
        if (screen instanceof TardisManagementDetailGui gui) {
            gui.loadCompanionData(onlinePlayers, companionNames, companionUuids);
        }
    }

    public static void onSecurityDataReceived(boolean keyOnly, String isomorphic, String keyPermissions) {
        Screen screen = Minecraft.getInstance().screen;
        if (screen instanceof TardisManagementDetailGui gui) {
            gui.loadSecurityData(keyOnly, isomorphic, keyPermissions);
        }
    }

    public static void onTardisStatusReceived(int x, int y, int z, String dimension) {
        Screen screen = Minecraft.getInstance().screen;
        if (screen instanceof TardisManagementDetailGui gui) {
            gui.loadTardisStatus(x, y, z, dimension);
        }
    }

    /**
     * The names only refresh the kick box's suggestion source.
     */
    public static void onPlayersInTardisReceived(List<String> names) {
        Screen screen = Minecraft.getInstance().screen;
        if (screen instanceof TardisManagementDetailGui gui) {
            gui.loadPlayersInTardis(names);
        }
    }

    private void loadCompanionData(List<String> onlinePlayers, List<String> companionNames, List<String> companionUuids) {
        // Cleared and refilled rather than reassigned, because the final list is already shared
        // with companionInput.
        playerSuggestions.clear();
        playerSuggestions.addAll(onlinePlayers);

        // companionNames and companionUuids are parallel lists: the i-th name labels the row whose
        // remove button sends the i-th UUID.
        rebuildCompanionList(companionNames, companionUuids);
    }

    private void loadSecurityData(boolean keyOnly, String isomorphic, String keyPermissions) {
        secKeyOnly = keyOnly;
        secIsomorphic = isomorphic;
        secKeyPermissions = keyPermissions;

        // The fields are stored first because rebuildSecurityButtons builds each button's text
        // from them.
        rebuildSecurityButtons();
    }

    private void loadTardisStatus(int x, int y, int z, String dimension) {
        // Old lines are dropped first so each status reply replaces the location and dimension
        // text instead of adding more lines.
        statusLocationFolder.getSubFolders().clear();
        statusDimensionFolder.getSubFolders().clear();

        // Each line gets its own uniquely named folder from entryCounter, and the text widget is
        // then added to that folder by name.
        GuiFolder locLine = createFolder("status_loc_" + entryCounter++);
        statusLocationFolder.addSubFolder(locLine);

        addToFolder(dText(0, 0, 1.0f, 1.0f, 0f,
            t("gui.tdwcm.tardis_management.status.location", x, y, z)), locLine.getName());

        // Extract short dimension name (remove the namespace prefix)
        String dimShort = dimension.contains(":") ? dimension.substring(dimension.indexOf(':') + 1) : dimension;

        // dimShort keeps only what follows the first colon, so "minecraft:the_nether" shows as
        // "the_nether", while an id without a colon is shown unchanged.
        GuiFolder dimLine = createFolder("status_dim_" + entryCounter++);
        statusDimensionFolder.addSubFolder(dimLine);

        addToFolder(dText(0, 0, 1.0f, 1.0f, 0f,
            t("gui.tdwcm.tardis_management.status.dimension", dimShort)), dimLine.getName());
    }

    /**
     * Nothing on screen is rebuilt here; only the source list for kickInput's suggestions changes.
     */
    private void loadPlayersInTardis(List<String> names) {
        playersInTardis.clear();
        playersInTardis.addAll(names);
    }

    //Folder building

    private void nicknameFolder() {
        // Offsets in the section builders are relative to the parent folder, and main itself sits
        // at the screen center.
        setFolderPosition(nicknameFolder, -250, -150);

        setFolderPosition(editboxFolder, 10, 0);
        // Kept in a field so onSetNickname can read the typed name when the Set button fires.
        nicknameInput = dEditBox(0, 0, 120, 20, 0f,
            t("gui.tdwcm.tardis_management.nickname.placeholder"), false);
        addToFolder(nicknameInput, "editboxFolder");

        setFolderPosition(setButtonFolder, 140, 0);
        addToFolder(assetsGenericButton(0, 0,
            t("gui.tdwcm.tardis_management.nickname.set"), this::onSetNickname), "setButtonFolder");

        setFolderPosition(tardisIdTextFolder, 250, 0);
        float textScale = 1.0f;
        addToFolder(dText(0, 0, textScale, textScale, 0f,
            t("gui.tdwcm.tardis_management.tardis_id", tardisId)), "tardisIdTextFolder");
    }

    // Companions

    private void companionSection() {
        setFolderPosition(companionSection, -250, 0);

        // The header sits at the section's own origin, the input row 20 below it and the rebuilt
        // companion rows from 50 below.
        addToFolder(dText(0, 0, 1.0f, 1.0f, 0f,
            t("gui.tdwcm.tardis_management.companions.title")), "companionSection");

        setFolderPosition(companionInputFolder, 0, 20);
        // Suggestions come from playerSuggestions, which stays empty until the first companion
        // data reply fills it.
        companionInput = dEditBoxSuggestions(0, 0, 120, 20, 0f,
            t("gui.tdwcm.tardis_management.companions.placeholder"), false, playerSuggestions);
        addToFolder(companionInput, "companionInputFolder");

        setFolderPosition(companionAddFolder, 130, 20);
        addToFolder(assetsGenericButton(0, 0,
            t("gui.tdwcm.tardis_management.companions.add"), this::onAddCompanion), "companionAddFolder");

        // List folder position
        setFolderPosition(companionListFolder, 0, 50);
    }

    //Kick

    private void kickSection() {
        setFolderPosition(kickSection, -250, -110);

        addToFolder(dText(0, 0, 1.0f, 1.0f, 0f,
            t("gui.tdwcm.tardis_management.players.title")), "kickSection");

        setFolderPosition(kickInputFolder, 0, 20);
        // Same layout as the companion section, plus a third button 240 across; suggestions come
        // from playersInTardis.
        kickInput = dEditBoxSuggestions(0, 0, 120, 20, 0f,
            t("gui.tdwcm.tardis_management.players.placeholder"), false, playersInTardis);
        addToFolder(kickInput, "kickInputFolder");

        setFolderPosition(kickButtonFolder, 130, 20);
        addToFolder(assetsGenericButton(0, 0,
            t("gui.tdwcm.tardis_management.players.kick"), this::onKickPlayer), "kickButtonFolder");

        setFolderPosition(kickAllButtonFolder, 240, 20);
        addToFolder(assetsGenericButton(0, 0,
            t("gui.tdwcm.tardis_management.players.kick_all"), this::onKickAll), "kickAllButtonFolder");

        setFolderPosition(kickListFolder, 0, 50);
    }

    //Security

    private void securitySection() {
        setFolderPosition(securitySection, 250, 0);

        addToFolder(dText(0, 0, 1.0f, 1.0f, 0f,
            t("gui.tdwcm.tardis_management.security.title")), "securitySection");

        // Rows are added here only by rebuildSecurityButtons, so until the security reply arrives
        // the section shows just its title.
        setFolderPosition(securityButtonsFolder, 0, 20);
    }

    private void rebuildSecurityButtons() {
        // Clearing first lets each security reply replace the three rows instead of stacking three
        // more.
        securityButtonsFolder.getSubFolders().clear();

        // Each entry holds the field id sent to the server, the label text and the current value's
        // text; value keys are formed by appending the setting, e.g. "...security.true" or
        // "...security.companions".
        String[][] entries = {
            { "key_only", t("gui.tdwcm.tardis_management.security.key_only"), t("gui.tdwcm.tardis_management.security." + secKeyOnly) },
            { "isomorphic", t("gui.tdwcm.tardis_management.security.isomorphic"), t("gui.tdwcm.tardis_management.security." + secIsomorphic) },
            { "key_permissions", t("gui.tdwcm.tardis_management.security.key_permissions"), t("gui.tdwcm.tardis_management.security." + secKeyPermissions) },
        };

        for (int i = 0; i < entries.length; i++) {
            String field = entries[i][0];
            String label = entries[i][1];
            String value = entries[i][2];

            // Each row uses three counter values, one each for its row, label and button folders.
            GuiFolder row = createFolder("sec_row_" + entryCounter++);
            securityButtonsFolder.addSubFolder(row);
            // Rows stack 50 units apart (row 0 at y 0, row 1 at 50, row 2 at 100), with the button
            // 15 below its label inside each row.
            setFolderPosition(row, 0, i * 50);

            GuiFolder labelFolder = createFolder("sec_label_" + entryCounter++);
            row.addSubFolder(labelFolder);
            setFolderPosition(labelFolder, 0, 0);
            addToFolder(dText(0, 0, 1.0f, 1.0f, 0f, label), labelFolder.getName());

            GuiFolder btnFolder = createFolder("sec_btn_" + entryCounter++);
            row.addSubFolder(btnFolder);
            setFolderPosition(btnFolder, 0, 15);

            // The lambda captures this row's field id, so each button cycles only its own setting.
            RotatableAbstractButton btn = assetsGenericButton(0, 0, value,
                () -> onCycleSecurity(field));
            addToFolder(btn, btnFolder.getName());

            // Button references are kept per field id so onCycleSecurity can relabel them without
            // a rebuild.
            switch (field) {
                case "key_only" -> secKeyOnlyBtn = btn;
                case "isomorphic" -> secIsomorphicBtn = btn;
                case "key_permissions" -> secKeyPermissionsBtn = btn;
            }
        }

        // After the loop each of the three references points at this rebuild's button, since each
        // field id appears exactly once in entries.
        secKeyOnlyBtn.setTooltip(Tooltip.create(
            Component.translatable("gui.tdwcm.tardis_management.keyButtonDesc")));
        secIsomorphicBtn.setTooltip(Tooltip.create(
            Component.translatable("gui.tdwcm.tardis_management.isomorphicButtonDesc")));
        secKeyPermissionsBtn.setTooltip(Tooltip.create(
            Component.translatable("gui.tdwcm.tardis_management.keyPermissionsButtonDesc")));
    }

    /**
     * Changes the setting locally, relabels its button at once and then sends the new value;
     * nothing here waits for or requests the server's copy again.
     */
    private void onCycleSecurity(String field) {
        switch (field) {
            case "key_only" -> {
                secKeyOnly = !secKeyOnly;
                secKeyOnlyBtn.setText(t("gui.tdwcm.tardis_management.security." + secKeyOnly));
            }
            case "isomorphic" -> {
                secIsomorphic = cyclePermission(secIsomorphic);
                secIsomorphicBtn.setText(t("gui.tdwcm.tardis_management.security." + secIsomorphic));
            }
            case "key_permissions" -> {
                secKeyPermissions = cyclePermission(secKeyPermissions);
                secKeyPermissionsBtn.setText(t("gui.tdwcm.tardis_management.security." + secKeyPermissions));
            }
        }
        // The value goes as a string: "true" or "false" for key_only, otherwise the permission
        // name just cycled to.
        NetworkUtils.sendDataToServer(new TMSetSecurityMessage(tardisId, field,
            field.equals("key_only") ? String.valueOf(secKeyOnly) : field.equals("isomorphic") ? secIsomorphic : secKeyPermissions
        ));
    }

    /**
     * Steps owner, then companions, then everyone, then back to owner; any other string, including
     * one received from the server, restarts at owner, e.g. "everyone" gives "owner".
     */
    private static String cyclePermission(String current) {
        return switch (current) {
            case "owner" -> "companions";
            case "companions" -> "everyone";
            default -> "owner";
        };
    }

    //Tardis status

    private void statusSection() {
        setFolderPosition(statusSection, 200, -150);

        addToFolder(dText(0, 0, 1.0f, 1.0f, 0f,
            t("gui.tdwcm.tardis_management.status.title")), "statusSection");

        // The two lines sit 20 and 40 below the title and stay empty until loadTardisStatus fills
        // them.
        setFolderPosition(statusLocationFolder, 0, 20);
        setFolderPosition(statusDimensionFolder, 0, 40);
    }

    //Helper: rebuild companion list entries

    private void rebuildCompanionList(List<String> names, List<String> uuids) {
        // The old rows' widgets leave the screen first, or they stay drawn and clickable.
        companionListFolder.getAllWidgetsRecursive().forEach(this::removeWidget);
        // The row folders are dropped only after their widgets are removed, so the loop below
        // starts from an empty list.
        companionListFolder.getSubFolders().clear();

        // uuids must have at least as many entries as names; a shorter list makes uuids.get throw.
        for (int i = 0; i < names.size(); i++) {
            String name = names.get(i);
            String uuid = uuids.get(i);

            GuiFolder entry = createFolder("companion_entry_" + entryCounter++);
            companionListFolder.addSubFolder(entry);
            // Rows are 25 units apart, row i at y = i * 25, each name with its remove button 130
            // to the right.
            setFolderPosition(entry, 0, i * 25);
            addToFolder(dText(0, 0, 1.0f, 1.0f, 0f, name), entry.getName());

            GuiFolder removeBtn = createFolder("companion_remove_" + entryCounter++);
            entry.addSubFolder(removeBtn);
            setFolderPosition(removeBtn, 130, 0);
            // Removal sends the captured UUID rather than the displayed name, whereas adding sends
            // whatever name was typed.
            addToFolder(assetsGenericButton(0, 0,
                t("gui.tdwcm.tardis_management.companions.remove"), () -> onRemoveCompanion(uuid)), removeBtn.getName());
        }
    }

    //Button handlers

    private void onSetNickname() {
        // Blank or all-space input sends nothing, and after a send the text stays in the box,
        // unlike the companion and kick inputs.
        String name = nicknameInput.getValue().trim();
        if (!name.isEmpty()) {
            NetworkUtils.sendDataToServer(new TMSetTardisNameMessage(tardisId, name));
        }
    }

    private void onAddCompanion() {
        String name = companionInput.getValue().trim();
        if (!name.isEmpty()) {
            NetworkUtils.sendDataToServer(new TMCompanionActionMessage(tardisId, name, true));
            companionInput.setValue("");
        }
    }

    private void onRemoveCompanion(String uuid) {
        // The false flag marks this message as a removal; onAddCompanion sends true together with
        // a typed name.
        NetworkUtils.sendDataToServer(new TMCompanionActionMessage(tardisId, uuid, false));
    }

    private void onKickPlayer() {
        String name = kickInput.getValue().trim();
        if (!name.isEmpty()) {
            // The false flag selects a single kick by name, and the input is cleared only after a
            // send.
            NetworkUtils.sendDataToServer(new TMKickPlayerMessage(tardisId, name, false));
            kickInput.setValue("");
        }
    }

    private void onKickAll() {
        // An empty name with the flag true is the kick-all form of the message, so kickInput is
        // not read.
        NetworkUtils.sendDataToServer(new TMKickPlayerMessage(tardisId, "", true));
    }
}
