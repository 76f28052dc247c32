/*
 * A world-selector monitor that hides the dimension wheel and instead pages through dimension keys
 * the server reports as unregistered, using up and down buttons. Construction builds the selection
 * folder with red placeholder text and disabled buttons, then sends a request to the server. The
 * static packet handler stores the reply and, if it is non-empty, calls the most recently
 * constructed monitor to grow the folder, enable the buttons and show the first entry. The key
 * list, the sync flag and that monitor reference are static and shared, and every construction
 * resets them. Demat targets the entry at the current index.
 */
package net.dalnofen.tdwcm.screen.world_selector_gui.monitor;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import net.dalnofen.tdwcm.dimensions.DimensionStorer;
import net.dalnofen.tdwcm.networking.NetworkUtils;
import net.dalnofen.tdwcm.networking.world_selector.WSUnregisteredDimensionsRequest;
import net.dalnofen.tdwcm.screen.dynamic_gui.DecodingTextWidget;
import net.dalnofen.tdwcm.screen.dynamic_gui.DynamicGui;
import net.dalnofen.tdwcm.screen.dynamic_gui.GuiFolder;
import net.dalnofen.tdwcm.screen.dynamic_gui.RotatableAbstractButton;
import net.dalnofen.tdwcm.screen.world_selector_gui.WorldSelectorGui;
import net.dalnofen.tdwcm.screen.world_selector_gui.monitor.planets.WorldSelectorPlanetSet;
import net.dalnofen.tdwcm.sound.ModSounds;
import net.dalnofen.tdwcm.sound.dynamic_sound.sounds.DynamicSoundInstance;
import net.dalnofen.tdwcm.utils.MiscUtils;
import net.dalnofen.tdwcm.utils.ScheduleUtils;
import net.dalnofen.tdwcm.utils.SoundUtils;
import net.dalnofen.tdwcm.utils.ValueEaser;
import net.minecraft.sounds.SoundSource;

public class WSMonitorNerva extends WSMonitor {

    /**
     * Shared by every instance; the constructor and each received packet replace the whole list
     * rather than changing it.
     */
    private static List<String> syncedUnregisteredDimensionKeys = new ArrayList<>();
    /**
     * Stays false from the latest construction until a reply arrives, and gates canSubmitDemat.
     */
    private static boolean hasReceivedSyncPacket = false;

    /**
     * Kept in range by the wrapping in setCurrentIndex and by the clamping in
     * getCurrentDimensionStorer.
     */
    private int currentIndex = 0;
    private GuiFolder unregFolder;
    /**
     * The packet handler only calls into this instance, so only the latest monitor reacts to a
     * reply.
     */
    private static WSMonitorNerva current_monitor;

    private float rainbowHue = 0f;
    /**
     * The hue advances this much each tick, so one full rainbow cycle takes 200 ticks.
     */
    private final float rainbowSpeed = 0.005f;

    private DynamicSoundInstance static_ambient;

    public WSMonitorNerva(String name, WorldSelectorPlanetSet planetSet) {
        super(name, planetSet);
        // Set before the request goes out, so that a reply reaches this instance.
        current_monitor = this;

        //// request everything from server

        hasReceivedSyncPacket = false;
        // Cleared so that keys left from an earlier monitor cannot enable demat before this
        // monitor's own reply arrives.
        syncedUnregisteredDimensionKeys = new ArrayList<>();
        // The folder, buttons and text widgets must exist before any reply calls
        // packetArrivedFull.
        dimensionSelectionFolder();

        requestUnregisteredDimensionsFromServer();
    }

    @Override
    protected void initFolders() {
        super.initFolders();
        hideDimensionWheel();
    }

    @Override
    public void tick() {
        super.tick();

        // The modulo keeps the hue in [0, 1), and saturation 0.5 gives pastel colours.
        rainbowHue = (rainbowHue + rainbowSpeed) % 1.0f;
        nameTextFolder.setColor(Color.HSBtoRGB(rainbowHue, 0.5f, 1.0f));
    }

    @Override
    protected String getAir() {
        return getUnknown();
    }

    @Override
    public void finalLoad() {
        super.finalLoad();

        WorldSelectorGui ws = getGui();
        // With no gui, neither the music change nor the ambient sound happens, so static_ambient
        // stays null.
        if (Objects.isNull(ws)) return;
        ws.changeMusicIntensity(3);

        this.static_ambient = new DynamicSoundInstance(ModSounds.GUI_WS_STATIC_AMBIENT.get(), SoundSource.MASTER, 0.8f);
        // Starts almost silent at 0.01 and fades up to 1 with a duration of 60, so the static does
        // not start abruptly.
        static_ambient.setVolume(0.01f);
        static_ambient.fadeVolume(1, 60);
        static_ambient.setLoop(true);

        SoundUtils.playSoundClient(ModSounds.GUI_WS_SATELLITE.get(),0.1f,1f);
    }

    @Override
    public void onClose() {
        super.onClose();
        // static_ambient is still null if finalLoad has not run or returned early on a null gui.
        if (!Objects.isNull(static_ambient)) static_ambient.fadeVolume(0, 60);
    }

    @Override
    protected String getGravity() {
        return getUnknown();
    }

    @Override
    protected String getDanger() {
        return getUnknown();
    }

    private String getUnknown() {
        return MiscUtils.getTranslation("gui.tdwcm.ws.display.nerva_beacon.unknown");
    }

    private void hideDimensionWheel() {
        dimensionWheel.disableWidgets();
        dimensionWheel.hide();
    }

    //// UNREG DIMENSIONS

    private static void requestUnregisteredDimensionsFromServer() {
        NetworkUtils.sendDataToServer(new WSUnregisteredDimensionsRequest(true));
    }

    /**
     * Copies the received keys. An empty list still marks the sync as received, but it leaves the
     * placeholder text and the disabled buttons in place, and canSubmitDemat stays false.
     */
    public static void onUnregisteredDimensionsPacketReceived(List<String> dimensionKeys) {
        syncedUnregisteredDimensionKeys = new ArrayList<>(dimensionKeys);
        hasReceivedSyncPacket = true;

        if (syncedUnregisteredDimensionKeys.isEmpty()) return;

        current_monitor.packetArrivedFull();
    }

    public void packetArrivedFull() {
        float scale = 1.5f;
        // Grows the whole selection folder to 1.5 with an elastic ease over 50, as a sign that
        // data arrived.
        DynamicGui.folderScaleEase(unregFolder,50,scale,scale, ValueEaser.Easing.EASE_IN_OUT_ELASTIC,false);

        setActiveButton(true);
        // Switches from the red placeholder colour to white once real entries exist.
        text.getFolder().setColor(Color.white.getRGB());
        refreshText();
    }

    @Override
    protected DimensionStorer getDematDimension() {
        return getCurrentDimensionStorer();
    }

    /**
     * Updates the name, counter and source texts, then bounces the text folder: it eases to 1.5
     * over 10 ticks, and an action scheduled 10 ticks later under the folder's name eases it back
     * to 1.0.
     */
    private void refreshText() {
        GuiFolder folder = text.getFolder();
        setTextContent(getCurrentDimensionName());
        setIncrement();
        setFrom(getCurrentDimensionSourceName());

        int tick = 10;
        float scaleBounce = 1.5f;
        float scaleTarget = 1.0f;
        // Resetting to 1.0 first makes each bounce start from the same size, even if an earlier
        // bounce is still running.
        folder.setScale(scaleTarget,scaleTarget);

        DynamicGui.folderScaleEase(folder,tick,scaleBounce,scaleBounce, ValueEaser.Easing.EASE_OUT_BACK,false);
        ScheduleUtils.scheduleActionTick(folder.getName(),"bounce",tick, () ->
                DynamicGui.folderScaleEase(folder,tick,scaleTarget,scaleTarget, ValueEaser.Easing.EASE_OUT,false));
    }

    @Override
    protected boolean canSubmitDemat() {
        // True only when a reply received after the latest construction held at least one key.
        return hasReceivedSyncPacket && !syncedUnregisteredDimensionKeys.isEmpty();
    }

    private String getCurrentDimensionName() {
        DimensionStorer currentDim = getCurrentDimensionStorer();
        String key = currentDim.getKeyString();
        // With a limit of 2, only the first colon splits the key, so "mod:deep_void" gives the
        // path "deep_void", which is shown as "Deep Void".
        String path = key.contains(":") ? key.split(":", 2)[1] : key;
        return toCleanDisplayName(path);
    }

    private String getCurrentDimensionSourceName() {
        DimensionStorer currentDim = getCurrentDimensionStorer();
        String key = currentDim.getKeyString();
        // A key without a colon is treated as namespace "minecraft", which is shown as
        // "Minecraft".
        String namespace = key.contains(":") ? key.split(":", 2)[0] : "minecraft";
        return toCleanDisplayName(namespace);
    }

    /**
     * With no keys, falls back to the parent's demat dimension. Otherwise it clamps the index, so
     * that an index of 4 against a 3-entry list becomes 2.
     */
    private DimensionStorer getCurrentDimensionStorer() {
        List<DimensionStorer> dimensionList = getUnregisteredDimensions();

        if (dimensionList.isEmpty()) {
            return super.getDematDimension();
        }

        currentIndex = Math.clamp(currentIndex, 0, dimensionList.size() - 1);
        return dimensionList.get(currentIndex);
    }

    /**
     * Builds a new list on every call, with one storer per key in the received order.
     */
    private static List<DimensionStorer> getUnregisteredDimensions() {
        List<DimensionStorer> result = new ArrayList<>();

        for (String key : syncedUnregisteredDimensionKeys) {
            result.add(DimensionStorer.getDimensionFromKeyString(key));
        }

        return result;
    }

    private void setCurrentIndex(int index) {
        int total = getUnregisteredDimensions().size();

        // The double modulo wraps in both directions. With a total of 3, index -1 gives (-1 + 3) %
        // 3 = 2, and index 3 gives 0.
        currentIndex = total == 0 ? 0 : ((((index % total) + total) % total));

        refreshText();
    }

    private void upButton() {
        setCurrentIndex(currentIndex + 1);
    }

    private void downButton() {
        setCurrentIndex(currentIndex - 1);
    }

    private DecodingTextWidget text, increment, from;

    private void setTextContent(String string) {
        text.setTargetText(string);
        text.startDecoding();
    }

    private void setIncrement() {
        int total = getUnregisteredDimensions().size();

        // Shown one-based, so an index of 1 out of 3 reads "2/3".
        increment.setTargetText((currentIndex+1) + "/" + total);
        increment.startDecoding();
    }

    private void setFrom(String string) {
        from.setTargetText(MiscUtils.getTranslation("gui.tdwcm.ws.display.nerva_beacon.from") + " " + string);
        from.startDecoding();
    }

    private RotatableAbstractButton upButton;
    private RotatableAbstractButton downButton;

    private void setActiveButton(boolean active) {
        downButton.active = active;
        upButton.active = active;
    }

    /**
     * Builds the selection panel. The panel starts at x 600, fully transparent, and eases to x 300
     * and full opacity over 30 ticks, with the buttons 40 above and below its centre.
     */
    private void dimensionSelectionFolder() {

        GuiFolder folder = new GuiFolder("unregistered_dimension");
        addSubFolder(folder);

        GuiFolder textFolder = new GuiFolder("unregistered_text");
        folder.addSubFolder(textFolder);

        folder.setPosition(600,0);

        folder.setOpacity(0f);
        int tick = 30;
        DynamicGui.folderMoveEase(folder,tick,300,0, ValueEaser.Easing.EASE_OUT,false);
        DynamicGui.folderOpacityEase(folder,tick,1f, ValueEaser.Easing.EASE_OUT,false);

        int posYButtons = 40;

        RotatableAbstractButton up_button = DynamicGui.assetsGenericButton(0,0,"↑",this::upButton);
        RotatableAbstractButton down_button = DynamicGui.assetsGenericButton(0,0,"↓",this::downButton);

        GuiFolder upButtonFolder = new GuiFolder("up_button_folder");
        upButtonFolder.setPosition(0,-posYButtons);
        upButtonFolder.addWidget(up_button);
        folder.addSubFolder(upButtonFolder);

        GuiFolder downButtonFolder = new GuiFolder("down_button_folder");
        downButtonFolder.setPosition(0,posYButtons);
        downButtonFolder.addWidget(down_button);
        folder.addSubFolder(downButtonFolder);

        // Stored in fields so that setActiveButton can enable the buttons once a reply arrives.
        upButton = up_button;
        downButton = down_button;

        unregFolder = folder;

        //// TEXTS

        int posText = 10;
        float textScale = 1f;
        float incrementScale = 0.8f;
        float fromScale = 0.8f;


        DecodingTextWidget text = DynamicGui.dDecodingText(0, posYButtons, textScale, textScale, 0f, "");
        text.setAlignment(DecodingTextWidget.Alignment.CENTER);

        // Placed at x 60 and y 45 (posText * 0.5 = 5), beside the name line at y 40 and above the
        // source line at y 50.
        DecodingTextWidget increment = DynamicGui.dDecodingText(60, posYButtons+ (int) (posText*0.5f), incrementScale, incrementScale, 0f, "");
        increment.setAlignment(DecodingTextWidget.Alignment.CENTER);

        DecodingTextWidget from = DynamicGui.dDecodingText(0, posYButtons+posText, fromScale, fromScale, 0f, "");
        from.setAlignment(DecodingTextWidget.Alignment.CENTER);

        textFolder.addWidget(text);
        textFolder.addWidget(increment);
        textFolder.addWidget(from);

        this.text = text;
        this.increment = increment;
        this.from = from;

        // Red marks the placeholder state until packetArrivedFull turns the text white.
        textFolder.setColor(Color.RED.getRGB());
        this.setTextContent(MiscUtils.getTranslation("gui.tdwcm.ws.display.nerva_beacon.empty_content"));
        // Disabled so that the index cannot change before any entries exist.
        this.setActiveButton(false);
    }

    /**
     * Turns runs of '_', '-', '.' or '/' into spaces and title-cases each word with Locale.ROOT.
     * For example, "NETHER-wastes" gives "Nether Wastes". Null, blank or separator-only input
     * gives "Unknown".
     */
    private String toCleanDisplayName(String raw) {
        if (raw == null || raw.isBlank()) {
            return "Unknown";
        }

        String normalized = raw
                .replaceAll("[_\\-./]+", " ")
                .trim();

        if (normalized.isEmpty()) {
            return "Unknown";
        }

        String[] parts = normalized.split("\\s+");
        StringBuilder displayName = new StringBuilder();

        for (String part : parts) {
            if (part.isBlank()) continue;

            if (!displayName.isEmpty()) {
                displayName.append(" ");
            }

            displayName
                    .append(part.substring(0, 1).toUpperCase(Locale.ROOT));

            if (part.length() > 1) {
                displayName.append(part.substring(1).toLowerCase(Locale.ROOT));
            }
        }

        return displayName.isEmpty() ? "Unknown" : displayName.toString();
    }
}
