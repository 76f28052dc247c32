/*
 * Adds a dropdown of completions to an edit box. Each time the suggestions are needed, the
 * supplier's list is filtered by a case-insensitive prefix match on the current text, so no list
 * is kept between calls. Key presses, clicks, focus changes and text edits update three pieces of
 * shared state: whether the dropdown is shown, the selected index and the scroll offset. Rendering
 * reads that state to draw at most five rows below the box, or above it when they would run past
 * the screen's bottom. Accepting a row writes it into the box through setValue, which refreshes
 * the suggestions again.
 */
package net.dalnofen.tdwcm.screen.dynamic_gui;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

import org.lwjgl.glfw.GLFW;

public class RotatableEditBoxSuggestions extends RotatableEditBox {

    /**
     * Kept for its line height when sizing rows and for drawing the row text.
     */
    private final Font fontRenderer;
    /**
     * -1 means no row is selected; any other value indexes the filtered list, not the supplier's
     * raw list.
     */
    private int selectedIndex = -1;
    /**
     * First filtered index drawn; the visible window runs from scrollOffset to scrollOffset +
     * MAX_VISIBLE - 1.
     */
    private int scrollOffset = 0;
    private static final int MAX_VISIBLE = 5;
    private boolean showSuggestions = false;
    private boolean unlimitedText = false;
    /**
     * Called again by every getSuggestionsSync call, and several methods make that call on each
     * frame, key press or click.
     */
    private final Supplier<List<String>> suggestionSupplier;

    public RotatableEditBoxSuggestions(Font font, int x, int y, int width, int height, Component message, Supplier<List<String>> suggestionSupplier) {
        super(font, x, y, width, height, message);
        this.fontRenderer = font;
        this.suggestionSupplier = suggestionSupplier;
    }

    public RotatableEditBoxSuggestions(Font font, int x, int y, int width, int height, Component message) {
        // With no supplier the filtered list is always empty, so the dropdown never becomes
        // active.
        this(font, x, y, width, height, message, List::of);
    }

    public int getScrollOffset() {
        return this.scrollOffset;
    }

    public Font getFontRenderer() {
        return this.fontRenderer;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public boolean isDropdownActive() {
        // The flag alone is not enough, since showSuggestions() sets it even when nothing matches.
        return showSuggestions && !getSuggestionsSync().isEmpty();
    }

    public List<String> getSuggestionsSync() {
        String input = this.getValue();
        // Both sides are lower-cased, so input "st" keeps "Stone" and "stick"; an empty input
        // keeps every entry, because every string starts with the empty string.
        return suggestionSupplier.get().stream()
                .filter(name -> name.toLowerCase().startsWith(input.toLowerCase()))
                .toList();
    }

    public void selectNext() {
        List<String> suggestions = getSuggestionsSync();
        if (suggestions.isEmpty()) {
            selectedIndex = -1;
            return;
        }

        // From -1 this moves to row 0; from the last row it wraps to the first and resets the
        // window to the top.
        if (selectedIndex < suggestions.size() - 1) {
            selectedIndex++;
        } else {
            selectedIndex = 0;
            scrollOffset = 0;
        }

        // With five visible rows, moving to index 5 from scroll 0 gives scroll 5 - 5 + 1 = 1, so
        // rows 1 to 5 show and the selection is the bottom row.
        if (selectedIndex >= scrollOffset + MAX_VISIBLE) {
            scrollOffset = selectedIndex - MAX_VISIBLE + 1;
        }
    }

    public void selectPrevious() {
        List<String> suggestions = getSuggestionsSync();
        if (suggestions.isEmpty()) {
            selectedIndex = -1;
            return;
        }

        if (selectedIndex > 0) {
            selectedIndex--;
        } else {
            // Wrapping from the first row to the last scrolls so the last five rows show: with 8
            // matches, selectedIndex becomes 7 and scrollOffset 3.
            selectedIndex = suggestions.size() - 1;
            scrollOffset = Math.max(0, suggestions.size() - MAX_VISIBLE);
        }

        // Moving above the window makes the selected row the top visible row.
        if (selectedIndex < scrollOffset) {
            scrollOffset = selectedIndex;
        }
    }

    public void acceptSelected() {
        List<String> suggestions = getSuggestionsSync();
        // The bounds check rejects -1 and an index left over after the filtered list shrank; in
        // either case the dropdown still closes.
        if (selectedIndex >= 0 && selectedIndex < suggestions.size()) {
            // This is the overridden setValue, so it calls updateSuggestions, which can reopen the
            // dropdown while focused; the hideSuggestions call below runs afterwards and closes it
            // again.
            this.setValue(suggestions.get(selectedIndex));
            this.moveCursorToEnd(true);
        }
        this.hideSuggestions();
    }

    public void hideSuggestions() {
        showSuggestions = false;
        selectedIndex = -1;
        scrollOffset = 0;
    }

    public void showSuggestions() {
        // Set even when nothing matches; the selection resets only when there is a row to select.
        showSuggestions = true;

        List<String> suggestions = getSuggestionsSync();
        if (!suggestions.isEmpty()) {
            selectedIndex = 0;
            scrollOffset = 0;
        }
    }

    @Override
    public void renderWidget(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // The box is drawn first so that the dropdown is painted over it.
        super.renderWidget(guiGraphics, mouseX, mouseY, partialTick);

        if (this.isDropdownActive()) {
            renderSuggestions(guiGraphics, mouseX, mouseY);
        }
    }

    private void renderSuggestions(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        List<String> suggestions = getSuggestionsSync();
        if (suggestions.isEmpty()) return;

        int start = scrollOffset;
        // end is exclusive; with 3 matches and scroll 0, only rows 0 to 2 are drawn.
        int end = Math.min(start + MAX_VISIBLE, suggestions.size());

        int x = this.getX();
        int y = this.getY() + this.getHeight() + 2;
        int width = this.getWidth();
        // Each row is a text line plus 2 pixels, and totalHeight adds 2 pixels of padding above
        // and below; with a line height of 9, five rows give 5 * 11 + 4 = 59.
        int itemHeight = fontRenderer.lineHeight + 2;
        int totalHeight = (end - start) * itemHeight + 4;

        Minecraft mc = Minecraft.getInstance();
        if (mc != null && mc.screen != null) {
            int screenHeight = mc.screen.height;
            // If the list would pass the screen's bottom edge, it flips above the box with the
            // same 2-pixel gap.
            if (y + totalHeight > screenHeight) {
                y = this.getY() - totalHeight - 2;
            }
        }

        // The translucent background and the outline extend one pixel past each side of the box.
        guiGraphics.fill(x - 1, y, x + width + 1, y + totalHeight, 0xAA000000);
        guiGraphics.renderOutline(x - 1, y, width + 2, totalHeight, 0xFF606060);

        for (int i = start; i < end; i++) {
            String suggestion = suggestions.get(i);
            // The 2-pixel offset is the top padding counted in totalHeight.
            int textY = y + 2 + (i - start) * itemHeight;

            boolean isSelected = (i == selectedIndex);
            boolean isHovered = isMouseOverSuggestionItem(mouseX, mouseY, x, textY, width, itemHeight);

            // A row is highlighted when it is selected from the keyboard or when the mouse is over
            // it.
            if (isSelected || isHovered) {
                int bgColor = 0x40404040;
                guiGraphics.fill(x, textY - 1, x + width, textY + itemHeight - 1, bgColor);
            }

            int color = (isSelected || isHovered) ? 0xFFFFA0 : 0xFFFFFF;
            guiGraphics.drawString(fontRenderer, suggestion, x + 2, textY, color, false);
        }
    }

    /**
     * The hit area matches the highlight rectangle drawn for each row, with inclusive edges.
     */
    private boolean isMouseOverSuggestionItem(double mouseX, double mouseY, int x, int itemY, int width, int itemHeight) {
        return mouseX >= x && mouseX <= x + width &&
                mouseY >= itemY - 1 && mouseY <= itemY + itemHeight - 1;
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // These keys are only taken over while the dropdown is shown with matches. Otherwise they
        // go to the normal edit box handling.
        if (this.isFocused() && isDropdownActive()) {
            switch (keyCode) {
                case GLFW.GLFW_KEY_DOWN:
                    selectNext();
                    return true;
                case GLFW.GLFW_KEY_UP:
                    selectPrevious();
                    return true;
                // Enter, Tab and Right arrow all accept the highlighted row, so Right does not
                // move the cursor while the dropdown is active.
                case GLFW.GLFW_KEY_ENTER:
                case GLFW.GLFW_KEY_TAB:
                case GLFW.GLFW_KEY_RIGHT:
                    acceptSelected();
                    return true;
                case GLFW.GLFW_KEY_ESCAPE:
                    hideSuggestions();
                    return true;
            }
        }

        // Keys that reach the edit box refresh the matches when it reports them handled, which
        // resets the selection to the first match.
        boolean handled = super.keyPressed(keyCode, scanCode, modifiers);
        if (handled && this.isFocused()) {
            updateSuggestions();
        }
        return handled;
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Only a left click on an open dropdown can pick a row; the row layout is rebuilt here,
        // including the flip above the box.
        if (button == 0 && showSuggestions) {
            List<String> suggestions = getSuggestionsSync();
            if (!suggestions.isEmpty()) {
                int x = this.getX();
                int y = this.getY() + this.getHeight() + 2;
                int width = this.getWidth();
                int itemHeight = fontRenderer.lineHeight + 2;
                int totalHeight = Math.min(suggestions.size(), MAX_VISIBLE) * itemHeight + 4;

                Minecraft mc = Minecraft.getInstance();
                if (mc != null && mc.screen != null) {
                    int screenHeight = mc.screen.height;
                    if (y + totalHeight > screenHeight) {
                        y = this.getY() - totalHeight - 2;
                    }
                }

                for (int i = 0; i < Math.min(suggestions.size(), MAX_VISIBLE); i++) {
                    // Visible row i maps to filtered index i + scrollOffset; for example, the
                    // third visible row with scroll 2 is index 4.
                    int index = i + scrollOffset;
                    if (index >= suggestions.size()) break;

                    int itemY = y + 2 + i * itemHeight;
                    if (mouseX >= x && mouseX <= x + width &&
                            mouseY >= itemY - 1 && mouseY <= itemY + itemHeight - 1) {
                        selectedIndex = index;
                        acceptSelected();
                        return true;
                    }
                }
            }
        }

        // A click the box handles while it is focused opens the dropdown, and a click outside the
        // box closes it; isMouseOver covers only the box, not the dropdown area.
        boolean handled = super.mouseClicked(mouseX, mouseY, button);
        if (handled && this.isFocused()) {
            if (!showSuggestions) {
                showSuggestions();
            }
        } else if (!this.isMouseOver(mouseX, mouseY)) {
            hideSuggestions();
        }
        return handled;
    }

    @Override
    public void setFocused(boolean focused) {
        super.setFocused(focused);
        // Gaining focus refreshes the matches and then forces the dropdown open; losing focus
        // clears the selection and the scroll.
        if (focused) {
            updateSuggestions();
            showSuggestions();
        } else {
            hideSuggestions();
        }
    }

    @Override
    public void insertText(String text) {
        // The matches are refreshed after the inserted text is in place, because the filter reads
        // getValue.
        super.insertText(text);
        updateSuggestions();
    }

    @Override
    public void setValue(String value) {
        super.setValue(value);
        updateSuggestions();
    }

    private void updateSuggestions() {
        // Changes to an unfocused box leave the dropdown state alone; a change that leaves matches
        // resets the selection to the first row.
        if (this.isFocused()) {
            showSuggestions = !getSuggestionsSync().isEmpty();
            if (showSuggestions) {
                selectedIndex = 0;
                scrollOffset = 0;
            } else {
                selectedIndex = -1;
            }
        }
    }

    /**
     * Returns the untyped tail of the selected match, for example "ne" for input "sto" with
     * "Stone" selected; it is empty when unfocused, closed or nothing is selected.
     */
    public String getCurrentSuggestionHint() {
        if (!this.isFocused() || !showSuggestions) return "";
        List<String> suggestions = getSuggestionsSync();
        String current = this.getValue();
        if (!suggestions.isEmpty() && selectedIndex >= 0 && selectedIndex < suggestions.size()) {
            String suggestion = suggestions.get(selectedIndex);
            // Substring by the input's length yields the tail only because the case-insensitive
            // prefix has just been confirmed.
            if (suggestion.toLowerCase().startsWith(current.toLowerCase())) {
                return suggestion.substring(current.length());
            }
        }
        return "";
    }

    public boolean isMouseOver(double mouseX, double mouseY) {
        // Covers only the box rectangle, with inclusive edges.
        return mouseX >= this.getX() && mouseX <= this.getX() + this.getWidth() &&
                mouseY >= this.getY() && mouseY <= this.getY() + this.getHeight();
    }
}
