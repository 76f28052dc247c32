// Stand-in for Minecraft's net.minecraft.client.gui.components.EditBox: plain replacement written for this mod, see README.
package net.minecraft.client.gui.components;

import java.util.Objects;
import java.util.function.Predicate;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private int maxLength = 32;
    private int cursorPos;
    private int highlightPos;
    private Predicate<String> filter = Objects::nonNull;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    public void setFilter(Predicate<String> filter) {
        this.filter = filter;
    }

    /**
     * The hint is dropped here, while Minecraft shows it while the box is empty and unfocused.
     */
    public void setHint(Component hint) {
    }

    public void setTextColor(int color) {
    }

    public void setMaxLength(int length) {
        maxLength = length;
        if (value.length() > length) {
            value = value.substring(0, length);
        }
    }

    public String getValue() {
        return value;
    }

    /**
     * No change listener is told of the new text here, unlike Minecraft's responder.
     */
    public void setValue(String text) {
        if (filter.test(text)) {
            value = text.length() > maxLength ? text.substring(0, maxLength) : text;
            moveCursorToEnd(false);
            setHighlightPos(cursorPos);
        }
    }

    public void insertText(String text) {
        int start = Math.min(cursorPos, highlightPos);
        int end = Math.max(cursorPos, highlightPos);
        int room = maxLength - value.length() + (end - start);
        if (room <= 0) {
            return;
        }
        String typed = filterText(text);
        if (typed.length() > room) {
            typed = typed.substring(0, room);
        }
        String result = new StringBuilder(value).replace(start, end, typed).toString();
        if (filter.test(result)) {
            value = result;
            setCursorPosition(start + typed.length());
            setHighlightPos(cursorPos);
        }
    }

    public void deleteChars(int count) {
        if (value.isEmpty()) {
            return;
        }
        if (highlightPos != cursorPos) {
            insertText("");
            return;
        }
        int target = Math.max(0, Math.min(value.length(), cursorPos + count));
        int start = Math.min(target, cursorPos);
        int end = Math.max(target, cursorPos);
        if (start != end) {
            String result = new StringBuilder(value).delete(start, end).toString();
            if (filter.test(result)) {
                value = result;
                moveCursorTo(start, false);
            }
        }
    }

    public void moveCursor(int delta, boolean select) {
        moveCursorTo(cursorPos + delta, select);
    }

    public void moveCursorTo(int pos, boolean select) {
        setCursorPosition(pos);
        if (!select) {
            setHighlightPos(cursorPos);
        }
    }

    public void setCursorPosition(int pos) {
        cursorPos = Math.max(0, Math.min(value.length(), pos));
    }

    public void moveCursorToStart(boolean select) {
        moveCursorTo(0, select);
    }

    public void moveCursorToEnd(boolean select) {
        moveCursorTo(value.length(), select);
    }

    public void setHighlightPos(int pos) {
        highlightPos = Math.max(0, Math.min(value.length(), pos));
    }

    /**
     * No editable flag is checked here, unlike Minecraft, which also refuses input to a box that
     * is not editable.
     */
    private boolean canConsumeInput() {
        return visible && isFocused();
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (!canConsumeInput()) {
            return false;
        }
        boolean shift = (modifiers & 1) != 0;
        // Only Ctrl+A, Backspace, Delete, the left and right arrows, Home and End are handled;
        // Minecraft also copies, cuts and pastes and moves or deletes by word with Ctrl.
        switch (keyCode) {
            case 65 -> {
                if ((modifiers & 2) == 0) {
                    return false;
                }
                moveCursorToEnd(false);
                setHighlightPos(0);
            }
            case 259 -> deleteChars(-1);
            case 261 -> deleteChars(1);
            case 262 -> moveCursor(1, shift);
            case 263 -> moveCursor(-1, shift);
            case 268 -> moveCursorToStart(shift);
            case 269 -> moveCursorToEnd(shift);
            default -> {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean charTyped(char codePoint, int modifiers) {
        if (!canConsumeInput() || !isAllowedChatCharacter(codePoint)) {
            return false;
        }
        insertText(Character.toString(codePoint));
        return true;
    }

    @Override
    public void onClick(double mouseX, double mouseY) {
        // The offset counts from the first character of the value and ignores horizontal
        // scrolling, while Minecraft measures from the first visible character.
        int offset = (int) Math.floor(mouseX) - getX() - 4;
        int pos = 0;
        while (pos < value.length() && font.width(value.substring(0, pos + 1)) <= offset) {
            pos++;
        }
        moveCursorTo(pos, false);
    }

    @Override
    protected void renderWidget(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
    }

    private static boolean isAllowedChatCharacter(char c) {
        return c != 167 && c >= ' ' && c != 127;
    }

    private static String filterText(String text) {
        StringBuilder builder = new StringBuilder();
        for (char c : text.toCharArray()) {
            if (isAllowedChatCharacter(c)) {
                builder.append(c);
            }
        }
        return builder.toString();
    }
}
