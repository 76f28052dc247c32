/*
 * Client screen for a jukebox that shows pages of music sources as clickable note icons, sends the
 * chosen track name to the server, and spins the icon of the track that is playing now.
 * setupFolderHierarchy builds a tree of folders, and buildGui then positions them, fills them with
 * widgets, loads the first page and plays an opening scale animation. Each page load rebuilds the
 * note buttons and the shared currentPage, currentPageNumber and buttonList state. The static
 * refresh method lets outside code bring an open screen back in step with the music manager. Each
 * tick shows or hides the page arrows.
 */
package net.dalnofen.tdwcm.screen.jukebox;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import net.dalnofen.tdwcm.networking.NetworkUtils;
import net.dalnofen.tdwcm.networking.music.MusicClientToServer;
import net.dalnofen.tdwcm.screen.ResourceImage;
import net.dalnofen.tdwcm.screen.dynamic_gui.DynamicGui;
import net.dalnofen.tdwcm.screen.dynamic_gui.GuiFolder;
import net.dalnofen.tdwcm.screen.dynamic_gui.RotatableAbstractButton;
import net.dalnofen.tdwcm.screen.dynamic_gui.RotatableImageWidget;
import net.dalnofen.tdwcm.screen.dynamic_gui.RotatableText;
import net.dalnofen.tdwcm.screen.dynamic_gui.WidgetActions;
import net.dalnofen.tdwcm.sound.ModSounds;
import net.dalnofen.tdwcm.sound.dynamic_sound.music.DynamicMusicSource;
import net.dalnofen.tdwcm.sound.dynamic_sound.music.DynamicPlaylistUtils;
import net.dalnofen.tdwcm.sound.dynamic_sound.music.RegisteredDynamicMusic;
import net.dalnofen.tdwcm.utils.MiscUtils;
import net.dalnofen.tdwcm.utils.SoundUtils;
import net.dalnofen.tdwcm.utils.ValueEaser;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

public class JukeboxGui extends DynamicGui {

    //Folders
    private GuiFolder main;
    /**
     * Folder tree: main is the root, background and assets hang under it, and desc, notes, arrows,
     * ambient and mute hang under assets, so each offset set in buildGui is relative to its
     * parent.
     */
    private GuiFolder assets;
    private GuiFolder notes;
    private GuiFolder background;
    private GuiFolder desc;
    private GuiFolder arrows;
    private GuiFolder arrowL;
    private GuiFolder arrowR;
    private GuiFolder ambient;
    private GuiFolder muteFolder;
    //endregion

    //Widgets
    private RotatableText musicName;
    private RotatableText author;

    /**
     * The one note button that is spinning, or null when none is; rotateNote stops the previous
     * button before it stores a new one.
     */
    private RotatableAbstractButton currentButton = null;

    private RotatableAbstractButton buttonL;
    private RotatableAbstractButton buttonR;

    private RotatableText playingText;
    private RotatableText currentPageName;
    /**
     * Index of currentPage inside pages, found with indexOf in loadPage; used for the arrows, the
     * page label and navigation.
     */
    private int currentPageNumber;
    private List<DynamicMusicSource> currentPage;

    /**
     * Note buttons of the current page, in the same order as currentPage; assignMusicNote depends
     * on the two indices matching.
     */
    private List<RotatableAbstractButton> buttonList = new ArrayList<>();
    //endregion


    private final int spacing = 24;

    //region Basic Gui
    public JukeboxGui() {
        super(Component.literal("Tardis Entertainement System"));
    }

    public static void openGui() {
        openGui(new JukeboxGui());
    }

    @Override
    protected void setupFolderHierarchy() {
        // Parent folders are created before their children, because each createFolder call
        // receives its parent folder.
        main = createFolder("main");

        background = createFolder("background", main);

        assets = createFolder("assets", main);

        desc = createFolder("desc", assets);
        notes = createFolder("notes", assets);
        arrows = createFolder("arrows", assets);
        ambient = createFolder("ambient", assets);
        muteFolder = createFolder("mute", assets);
    }

    @Override
    protected void buildGui() {
        int centerX = getCenterX();
        int centerY = getCenterY();

        int cornerX = 300;
        int cornerY = -150;

        // Anchor for the credits block; setCredits shifts desc left from this x according to the
        // length of the text.
        creditsX = cornerX;

        //region Positions

        setFolderPosition(main, centerX, centerY);

        setFolderPosition(background, 0 , 0);

        setFolderPosition(assets, 0 , 0);

        setFolderPosition(notes, 0 , 0);
        setFolderPosition(arrows, 0 , 0);

        // desc sits at (300, -150) and mute at (300, 150), which mirrors the corner vertically.
        setFolderPosition(desc, cornerX , cornerY);
        setFolderPosition(ambient, 0 , 80);
        setFolderPosition(muteFolder, cornerX, -cornerY);


        //endregion

        backgroundFolder();
        // These builders must run before loadPage, since loadPage uses buttonL and buttonR,
        // currentPageName, and musicName with author through setCredits.
        descFolder();
        arrowFolder();
        ambientFolder();
        muteFolder();

        loadPage(pages.getFirst());

        bootAnimation();
    }

    @Override
    public void tick() {
        super.tick();
        // Arrow visibility is checked again on every tick, not only when the page changes.
        updateArrowButton();
    }

    @Override
    public void onClose() {
        SoundUtils.playSoundClient(ModSounds.GUI_JUKEBOX_CLOSE.get(), 0.1f, 1f);
        super.onClose();
    }

    private void bootAnimation() {
        float ratio = getScaleWindowRatio();
        // With a GUI scale of 3 the ratio stays the same; with a scale of 2 it is multiplied by
        // 1.5.
        ratio *= 3.0f/getGuiScale();

        SoundUtils.playSoundClient(ModSounds.GUI_JUKEBOX_OPEN.get(), 0.1f, 1f);

        // Starts main with a second scale value of 0, then eases both values to ratio with an
        // overshooting ease for the pop-open effect.
        main.setScale(ratio, 0);

        folderScaleEase(main, 5, ratio, ratio, ValueEaser.Easing.EASE_OUT_BACK_WITH_BUILDUP, false);
    }

    /**
     * Hovering eases the note's folder to 1.5x and shows that track's credits; unhovering eases
     * back to 1.0 but leaves the credits of the last hovered track in place.
     */
    private void buttonHoverNote(GuiFolder folder, boolean hover, DynamicMusicSource music) {
        int transition = 7;

        float scale = 1.0f;

        if (hover) {
            scale = 1.5f;
            setCredits(music);
            playNoteHoverSound();
        }

        folderScaleEase(folder, transition, scale, scale, ValueEaser.Easing.EASE_OUT, false);
    }

    private void setCredits(DynamicMusicSource source) {
        // A null source is ignored, so callers may pass the result of the music manager directly.
        if (Objects.isNull(source)) return;
        setCredits(source.getCredits(), source.getAuthor());
    }

    private int creditsX = 0;

    /**
     * Right-aligns the credits block near creditsX by moving desc left 3 units per character of
     * the longer line, e.g. a 20-character longest line with creditsX 300 gives x = 240; y keeps
     * its current local value.
     */
    private void setCredits(String name, String author) {
        int yPos = desc.getLocalY();
        String by = MiscUtils.getTranslation("gui.tdwcm.credits.by");
        String nameF = "\"" + name + "\"";
        String authorF = by + " " + author;

        musicName.setMessage(Component.literal(nameF));
        this.author.setMessage(Component.literal(authorF));

        int lenght = Integer.max(nameF.length(), authorF.length());
        lenght = -lenght * 3;
        desc.setPosition( creditsX + lenght, yPos);
    }

    /**
     * Passing spin=false resets the angle, removes the tick action and clears currentButton.
     * Passing spin=true first stops any other spinning note, so only one spins, and in ambient
     * mode leaves none spinning; otherwise the folder turns by 2 on each tick.
     */
    private void rotateNote(RotatableAbstractButton button, boolean spin) {
        GuiFolder folder = button.getFolder();
        boolean disable = !spin;
        boolean isAmbient = isAmbient();

        if (disable) {
            folder.setRotation(0f);
            button.setTickAction(null);
            currentButton = null;
            return;
        }

        if (!Objects.isNull(currentButton)) {
            // This recursive call takes the disable branch and nulls currentButton, so it never
            // recurses again.
            rotateNote(currentButton, false);
        }

        if (isAmbient) return;

        currentButton = button;

        Runnable run = () -> folder.rotate(2f);

        button.setTickAction(run);
    }

    /**
     * The spin starts locally as soon as the request is sent, without waiting for any reply;
     * onRefresh later resynchronises it.
     */
    private void noteOnPress(RotatableAbstractButton button, DynamicMusicSource musicSource) {
        sendToServer(musicSource.getName());
        rotateNote(button, true);
        playNoteSound();
    }

    /**
     * With four pages, page 0 hides the left arrow and page 3 hides the right one.
     */
    private void updateArrowButton() {
        int current = currentPageNumber;

        int min = 0;
        int max = pages.size() - 1;

        boolean lShow = current > min;
        boolean rShow = current < max;

        enableButton(buttonL, lShow);
        enableButton(buttonR, rShow);

    }

    private void enableButton(RotatableAbstractButton button, boolean enable) {
        button.active = enable;
        // Both flags change together, so a hidden arrow can neither be seen nor clicked.
        button.setInvisible(!enable);
    }

    private void leftArrowButton() {
        arrowButton(-1);
    }

    private void rightArrowButton() {
        arrowButton(1);
    }

    private void arrowButton(int move) {
        playNoteSound();
        navigateToPage(currentPageNumber + move);
    }

    /**
     * Out-of-range indices are ignored. Going forward slides the new notes in from x = 50, going
     * back from -50, and both ease to x = 0 over 10; the same page gives offset 0.
     */
    private void navigateToPage(int pageIndex) {
        if (pageIndex < 0 || pageIndex >= pages.size()) return;

        int difference = pageIndex - currentPageNumber;
        int offsetAnim = 0;
        int defaultOff = 50;

        if (0 < difference) offsetAnim = defaultOff;
        else if (0 > difference) offsetAnim = -defaultOff;

        loadPage(pages.get(pageIndex));

        // Read after loadPage, so this is the y value just recentred for the new page.
        int notesY = notes.getLocalY();

        notes.setPosition(offsetAnim, notesY);

        folderMoveEase(notes, 10, 0, notesY, ValueEaser.Easing.EASE_OUT, false);

    }

    public static void refresh() {
        Screen screen = Minecraft.getInstance().screen;
        // instanceof is already false for null, so only an open JukeboxGui is refreshed.
        if (!Objects.isNull(screen) && screen instanceof JukeboxGui gui) {
            gui.onRefresh();
        }
    }

    /**
     * Stops the current spin, then rebuilds the status text and respins whichever note matches the
     * track now playing.
     */
    private void onRefresh() {
        if (!Objects.isNull(currentButton)) {
            rotateNote(currentButton, false);
        }

        refreshPlayingText();
        assignMusicNote();
    }

    /**
     * Empty text when nothing plays; ambient mode shows the ambient label with the source name in
     * parentheses, otherwise the quoted name. Only in ambient mode are the credits replaced here,
     * and setCredits skips a null source.
     */
    private void refreshPlayingText() {
        DynamicMusicSource source = DynamicPlaylistUtils.MUSIC_MANAGER.getDynamicMusicSource();

        boolean isAmbient = isAmbient();

        String finalS = "";

        if (!Objects.isNull(source)) {
            String name = source.getName();

            finalS += MiscUtils.getTranslation("gui.tdwcm.jukebox.playing");
            if (isAmbient) {
                finalS += MiscUtils.getTranslation("gui.tdwcm.jukebox.ambient") + " (" + name + ")";
            }else {
                finalS += "\"" + name + "\"";
            }
        }

        playingText.setMessage(Component.literal(finalS));

        if (isAmbient) {
            setCredits(source);
        }
    }

    /**
     * Produces a label such as "2 : " followed by the name of page1; if the page has no stored
     * name, the previous label stays.
     */
    private void updatePageName() {
        // HashMap lookup on a List key uses list equality, so the page is matched by its contents.
        String pageName = pagesName.get(currentPage);

        if (Objects.isNull(pageName)) return;

        String text = String.valueOf((currentPageNumber + 1));

        text += " : ";
        text += pageName;

        currentPageName.setMessage(Component.literal(text));
    }

    /**
     * "#dynamic" and "#mute" go through the same packet as track names, as reserved values rather
     * than music names.
     */
    private void setDefault() {
        playNoteSound();
        sendToServer("#dynamic");
    }

    private void setMute() {
        playNoteSound();
        sendToServer("#mute");
    }

    @OnlyIn(Dist.CLIENT)
    private void sendToServer(String music) {
        MusicClientToServer packet = new MusicClientToServer(music);
        NetworkUtils.sendDataToServer(packet);
    }

    private static void playNoteSound() {
        SoundUtils.playSoundClient(ModSounds.GUI_JUKEBOX_NOTE.get(), 0.1f, 1f);
    }

    private static void playNoteHoverSound() {
        SoundUtils.playSoundClient(ModSounds.GUI_JUKEBOX_NOTE_HOVER.get(), 0.05f, 1f);
    }
    //endregion

    //region Tabs

    private void backgroundFolder() {
        // One third of 1920x1080 gives a 640x360 background.
        float ratio = 0.33333334f;

        //-- DYNAMIC GIF --//
        RotatableImageWidget img =
                dGifWidget(0, 0, (int) (1920 * ratio), (int) (1080 * ratio), 0, ResourceImage.JUKEBOX_BACKGROUND);

        addToFolder(img, background.getName());
    }

    private void muteFolder() {
        // The press action is given directly here, unlike the arrow and note buttons, which get
        // theirs after creation.
        RotatableAbstractButton mute = dAbstractButton(0, 0, 16, 16, 0f, "", this::setMute,
                ResourceImage.JUKEBOX_MUTE, ResourceImage.JUKEBOX_MUTE_HOVERED);

        mute.setTooltip(Tooltip.create(Component.literal(MiscUtils.getTranslation("gui.tdwcm.jukebox.mute"))));

        WidgetActions.hoverZoomAbstractButton(mute);

        addToFolder(mute, muteFolder.getName());
    }

    /**
     * The ambient folder sits at y = 80, so the text at y = 20 ends up at 100 and the page label
     * at -160 ends up at -80 within assets.
     */
    private void ambientFolder() {
        float textScale = 0.8F;
        float pageScale = 1.0F;

        String ambientName = ambient.getName();

        RotatableAbstractButton button = assetsGenericButton(0, 0,
                MiscUtils.getTranslation("gui.tdwcm.jukebox.set_default") , this::setDefault);

        button.setTooltip(Tooltip.create(Component.literal(MiscUtils.getTranslation("gui.tdwcm.jukebox.default_desc"))));

        addToFolder(button, ambientName);

        //-- TEXT --//
        RotatableText text = dText(0, 20, textScale, textScale, 0, "");
        addToFolder(text, ambientName);

        //-- PAGE NAME --//
        RotatableText page = dText(0, -160, pageScale, pageScale, 0, "");
        addToFolder(page, ambientName);

        // The fields must be assigned before refreshPlayingText, which writes to playingText.
        playingText = text;

        currentPageName = page;

        refreshPlayingText();
    }

    /**
     * The arrow folders sit at x = ±80 and the buttons are offset a further ±10 outward, so they
     * appear at x = ±90.
     */
    private void arrowFolder() {
        int posX = 80;
        int offsetX = 10;

        arrowL = createFolder("arrowL", arrows);
        arrowR = createFolder("arrowR", arrows);

        setFolderPosition(arrowL, -posX, 0);
        setFolderPosition(arrowR, posX, 0);

        RotatableAbstractButton left = dAbstractButton(-offsetX, 0, 16, 16, 0f, "", null,
                ResourceImage.JUKEBOX_ARROW_LEFT, ResourceImage.JUKEBOX_ARROW_LEFT_HOVERED);

        RotatableAbstractButton right = dAbstractButton(offsetX, 0, 16, 16, 0f, "", null,
                ResourceImage.JUKEBOX_ARROW_RIGHT, ResourceImage.JUKEBOX_ARROW_RIGHT_HOVERED);

        addToFolder(left, arrowL.getName());
        addToFolder(right, arrowR.getName());

        WidgetActions.hoverZoomAbstractButton(left);
        WidgetActions.hoverZoomAbstractButton(right);

        // Hidden until the first updateArrowButton, which then controls visibility through
        // enableButton.
        left.visible = false;
        right.visible = false;

        left.setOnPress(this::leftArrowButton);
        right.setOnPress(this::rightArrowButton);

        buttonL = left;
        buttonR = right;

    }

    private void descFolder() {
        String empty = "";

        //-- MusicName --//
        musicName = dText(0, 0, 1.0f, 1.0f, 0, empty);

        //-- Author --//
        author = dText(0, 20, 1.0f, 1.0f, 0, empty);

        addToFolder(musicName, desc.getName());
        addToFolder(author, desc.getName());
    }

    /**
     * Builds one note button in its own parentless folder; the caller attaches that folder under
     * notes. The icon comes from the index num, so it depends on the position in the page, not on
     * the track.
     */
    private GuiFolder makeNote(int num, DynamicMusicSource musicSource) {
        String name = "note" + num;

        GuiFolder note = createFolder(name);

        RotatableAbstractButton button = dAbstractButton(0, 0, 16, 16, 0f, "", null,
                ResourceImage.JUKEBOX_NOTE(num), ResourceImage.JUKEBOX_NOTE_HOVERED);

        addToFolder(button, note.getName());

        Runnable run = () -> noteOnPress(button, musicSource);

        // The button's folder, not the note folder created above, is the one scaled on hover.
        Runnable hover = () -> buttonHoverNote(button.getFolder(), true, musicSource);
        Runnable unhover = () -> buttonHoverNote(button.getFolder(), false, musicSource);

        button.setOnPress(run);
        button.setHoverAction(hover);
        button.setUnHoverAction(unhover);
        button.setTooltip(Tooltip.create(Component.literal(musicSource.getName())));

        // The button joins buttonList in page order, which keeps buttonList aligned with
        // currentPage.
        buttonList.add(button);

        return note;
    }

    /**
     * Removes the old note widgets from the screen, clears the note folders, then rebuilds one
     * note per source, placing each with placeRow before centring the whole block.
     */
    private void loadPage(List<DynamicMusicSource> page) {
        if (!buttonList.isEmpty()) {
            for (RotatableAbstractButton button : buttonList) {
                this.removeWidget(button);
            }
        }

        currentPage = page;
        // indexOf compares lists with equals, so the first page with equal contents gives the
        // number.
        currentPageNumber = pages.indexOf(currentPage);

        buttonList.clear();
        notes.getSubFolders().clear();

        for (int i = 0; i < page.size(); i++) {
            DynamicMusicSource music = page.get(i);

            GuiFolder folderButton = makeNote(i, music);
            notes.addSubFolder(folderButton);
            placeRow(i, folderButton);
        }

        centerNotesFolderVertically();
        assignMusicNote();
        updateArrowButton();
        updatePageName();
    }

    private void assignMusicNote() {
        DynamicMusicSource dynamicMusicSource = DynamicPlaylistUtils.MUSIC_MANAGER.getDynamicMusicSource();
        // The playing source's index in currentPage selects the matching button, which is why
        // buttonList must keep page order.
        if (!Objects.isNull(dynamicMusicSource) && currentPage.contains(dynamicMusicSource)) {
            int noteIndex = currentPage.indexOf(dynamicMusicSource);
            RotatableAbstractButton noteButton = buttonList.get(noteIndex);
            setCredits(dynamicMusicSource);
            rotateNote(noteButton, true);
        }
    }

    /**
     * Rows alternate between 5 and 6 notes. For 14 sources, rows of 5, 6 and 5 make 3 rows and a
     * height of 48, so the block moves up by 24 to centre it.
     */
    private void centerNotesFolderVertically() {
        int length = currentPage.size();
        int currentRow = 0;
        int itemsProcessed = 0;
        int totalRows = 0;

        while (itemsProcessed < length) {
            int rowSize = (currentRow % 2 == 0) ? 5 : 6;
            itemsProcessed += rowSize;
            totalRows = currentRow + 1;
            currentRow++;
        }

        int totalHeight = (totalRows - 1) * spacing;
        int verticalOffset = -totalHeight / 2;

        notes.setPosition(notes.getLocalX(), verticalOffset);
    }

    /**
     * Walks the 5/6 rows until it reaches the one holding index, then centres that row
     * horizontally. For 14 sources at index 12: row 2 starts at 11 and holds min(3, 5) = 3 notes,
     * its width is 72, startX = -24, so x = 0 and y = 48.
     */
    private void placeRow(int index, GuiFolder folder) {
        int length = currentPage.size();
        int currentRow = 0;
        int itemsProcessed = 0;

        while (itemsProcessed <= index) {
            int rowSize = (currentRow % 2 == 0) ? 5 : 6;
            int nextItemsProcessed = itemsProcessed + rowSize;

            if (index < nextItemsProcessed) {
                int positionInRow = index - itemsProcessed;
                int itemsInThisRow = Math.min(length - itemsProcessed, rowSize);
                int rowWidth = itemsInThisRow * spacing;
                int startX = -rowWidth / 2 + spacing / 2;
                int posX = startX + positionInRow * spacing;
                int posY = currentRow * spacing;

                folder.setPosition(posX, posY);
                return;
            }

            itemsProcessed = nextItemsProcessed;
            currentRow++;
        }
    }

    private boolean isAmbient() {
        return DynamicPlaylistUtils.MUSIC_MANAGER.isAmbientOn();
    }

    //endregion

    //region Pages

    private static final List<DynamicMusicSource> page0 = new ArrayList<>(Arrays.asList(
            RegisteredDynamicMusic.THEME_FIRST_DOCTOR,
            RegisteredDynamicMusic.THEME_SECOND_DOCTOR,
            RegisteredDynamicMusic.THEME_THIRD_DOCTOR,
            RegisteredDynamicMusic.THEME_FOURTH_DOCTOR,
            RegisteredDynamicMusic.THEME_FIFTH_DOCTOR,
            RegisteredDynamicMusic.THEME_SIXTH_DOCTOR,
            RegisteredDynamicMusic.THEME_SEVENTH_DOCTOR,
            RegisteredDynamicMusic.THEME_EIGHTH_DOCTOR,
            RegisteredDynamicMusic.THEME_WAR_DOCTOR,
            RegisteredDynamicMusic.THEME_NINTH_DOCTOR,
            RegisteredDynamicMusic.THEME_TENTH_DOCTOR,
            RegisteredDynamicMusic.THEME_ELEVENTH_DOCTOR,
            RegisteredDynamicMusic.THEME_TWELFTH_DOCTOR,
            RegisteredDynamicMusic.THEME_THIRTEENTH_DOCTOR));

    /**
     * The order of the pages list sets the page numbers, the arrow order and the page that opens
     * first.
     */
    private static final List<DynamicMusicSource> page1 = new ArrayList<>(Arrays.asList(
            RegisteredDynamicMusic.THEME_COPPER_HUM));

    private static final List<DynamicMusicSource> page2 = new ArrayList<>(Arrays.asList(
            RegisteredDynamicMusic.THEME_COMPANIONS_CLARA));

    private static final List<DynamicMusicSource> page3 = new ArrayList<>(Arrays.asList(
            RegisteredDynamicMusic.THEME_RUINED_CASTLE_COURTYARD,
            RegisteredDynamicMusic.THEME_SECONDARY_MAINTENANCE_UNIT,
            RegisteredDynamicMusic.THEME_SLEEPING_CITY,
            RegisteredDynamicMusic.THEME_ANGEL_SCREAM,
            RegisteredDynamicMusic.THEME_CHERRY_CAVES,
            RegisteredDynamicMusic.THEME_CHERRY_PATHWAYS,
            RegisteredDynamicMusic.THEME_GOTHIC));


    private static final List<List<DynamicMusicSource>> pages = new ArrayList<>(Arrays.asList(
            page0,
            page1,
            page2,
            page3
    ));

    /**
     * Names are translated once in the static initialiser and kept as plain strings keyed by each
     * page list.
     */
    private static final Map<List<DynamicMusicSource>, String> pagesName = new HashMap<>();
    static {
        pagesName.put(page0, MiscUtils.getTranslation("gui.tdwcm.jukebox.page0"));
        pagesName.put(page1, MiscUtils.getTranslation("gui.tdwcm.jukebox.page1"));
        pagesName.put(page2, MiscUtils.getTranslation("gui.tdwcm.jukebox.page2"));
        pagesName.put(page3, MiscUtils.getTranslation("gui.tdwcm.jukebox.page3"));
    }

    //endregion



}
