/*
 * Lists TARDISes as buttons and opens TardisManagementDetailGui for the one clicked. openGui sends
 * the list request and opens the empty screen, and the reply arrives at onTardisListReceived,
 * which builds the buttons only while this screen is the one shown.
 */
package net.dalnofen.tdwcm.screen.tardis_management;

import java.util.ArrayList;
import java.util.List;

import net.dalnofen.tdwcm.networking.NetworkUtils;
import net.dalnofen.tdwcm.networking.tardis_management.TMRequestTardisListMessage;
import net.dalnofen.tdwcm.screen.dynamic_gui.DynamicGui;
import net.dalnofen.tdwcm.screen.dynamic_gui.GuiFolder;
import net.dalnofen.tdwcm.screen.dynamic_gui.RotatableAbstractButton;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class TardisManagementGui extends DynamicGui {
    private GuiFolder main;

    private GuiFolder tardisList;

    private List<RotatableAbstractButton> tardisButtons = new ArrayList<>();

    public TardisManagementGui() {
        super(Component.literal("TARDIS Management"));
    }

    public static void openGui() {
        // The request goes out before the screen opens; the reply is applied only if this screen
        // is current when it is handled.
        NetworkUtils.sendDataToServer(new TMRequestTardisListMessage());
        openGui(new TardisManagementGui());
    }

    @Override
    protected void setupFolderHierarchy() {
        main = createFolder("main");

        tardisList = createFolder("tardisList", main);
    }

    @Override
    protected void buildGui() {
        float scale = 3.0f / getGuiScale();
        setFolderPosition(main, getCenterX(), getCenterY());
        main.setScale(scale, scale);
        float ratio = getScaleWindowRatio();
        main.scale(ratio, ratio);

        setFolderPosition(tardisList, 0, 0);
    }

    public static void onTardisListReceived(int[] tardisIds, String[] tardisNames) {
        TardisManagementGui gui = getCurrentGui();
        if (gui != null) {
            gui.loadTardisList(tardisIds, tardisNames);
        }
    }

    /**
     * Returns null when another screen or none is open, which makes onTardisListReceived ignore
     * the reply.
     */
    private static TardisManagementGui getCurrentGui() {
        Screen screen = Minecraft.getInstance().screen;
        if (screen instanceof TardisManagementGui gui) {
            return gui;
        }
        return null;
    }

    private void loadTardisList(int[] tardisIds, String[] tardisNames) {
        tardisButtons.clear();
        // Clearing first makes each reply replace the whole list; tardisIds and tardisNames are
        // parallel arrays, so tardisNames needs at least as many entries as tardisIds.
        tardisList.getSubFolders().clear();

        for (int i = 0; i < tardisIds.length; i++) {
            int tardisId = tardisIds[i];
            String name = tardisNames[i];

            GuiFolder tardisFolder = makeTardisButton(i, tardisId, name);

            tardisList.addSubFolder(tardisFolder);

            int yPos = i * 30;
            // Rows are 30 apart and shifted up by 15 per entry to center them on main: with 3
            // entries they sit at y -45, -15 and 15.
            setFolderPosition(tardisFolder, 0, yPos - tardisIds.length * 15);
        }
    }

    private GuiFolder makeTardisButton(int index, int tardisId, String nickname) {
        GuiFolder folder = createFolder("tardis_" + index);

        // A null or empty nickname falls back to "TARDIS #" plus the id; otherwise the nickname is
        // shown in quotes.
        String label = (nickname != null && !nickname.isEmpty()) ? "\"" + nickname + "\"" : "TARDIS #" + tardisId;

        // The lambda captures the TARDIS id rather than the row index, so each button opens the
        // detail screen for its own TARDIS.
        RotatableAbstractButton button = assetsGenericButton(
            0, 0,
            label,
            () -> onTardisSelected(tardisId)
        );
        addToFolder(button, folder.getName());
        tardisButtons.add(button);
        return folder;
    }

    private void onTardisSelected(int tardisId) {
        openGui(new TardisManagementDetailGui(tardisId));
    }
}
