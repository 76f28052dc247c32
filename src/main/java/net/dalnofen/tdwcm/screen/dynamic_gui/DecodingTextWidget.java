package net.dalnofen.tdwcm.screen.dynamic_gui;

import java.util.Random;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

/**
 * A rotatable multiline text widget with decoding animation effect.
 * Displays gibberish text that progressively decodes to reveal the actual content.
 * Supports alignment and all RotatableText features.
 */
public class DecodingTextWidget extends RotatableText {

    public enum Alignment {
        LEFT, CENTER, RIGHT
    }

    private String targetText;
    private String currentText;
    private int decodedChars = 0;
    private int typedChars = 0; // Characters that have been "typed"
    private int glitchFramesPerChar = 3;
    private int currentFrame = 0;
    private boolean isDecoding = false;
    private Alignment alignment = Alignment.LEFT;
    private final Random random = new Random();
    private final float scaleX0, scaleY0;
    private int speed = 1; // Base speed multiplier
    private int typingSpeed = 0; // Characters to type per tick (0 = instant full text)

    // Characters used for glitch effect
    private static final String GLITCH_CHARS = "!@#$%^&*()_+-=[]{}|;:,.<>?/~`ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

    // Base values for scaling
    private static final int BASE_SIZE = 100;

    /**
     * Create a new decoding text widget
     * @param x X position
     * @param y Y position
     * @param width Widget width
     * @param height Widget height
     * @param text The target text to decode to
     * @param font Font for rendering
     */
    public DecodingTextWidget(int x, int y, int width, int height, String text, Font font) {
        super(x, y, width, height, Component.literal(""), font);
        this.targetText = text;
        this.currentText = "";
        // Text is drawn in a 100x100 space and scaled to the widget size, so width and height set
        // the effective text size.
        this.scaleX0 = BASE_SIZE;
        this.scaleY0 = BASE_SIZE;
    }

    /**
     * Set the target text to decode to
     */
    public void setTargetText(String text) {
        this.targetText = text;
        // Stops any animation and clears the display, so startDecoding must be called again to
        // show the new text.
        reset();
    }

    /**
     * Start the decoding animation
     */
    public void startDecoding() {
        this.isDecoding = true;
        this.decodedChars = 0;
        this.typedChars = 0;
        this.currentFrame = 0;
        // Initialize with full gibberish if instant mode, empty if typing mode
        if (typingSpeed == 0) {
            // Glitch text has the same length as the target, with newlines kept, so line layout
            // stays stable while decoding.
            this.currentText = generateGlitchText(targetText.length());
        } else {
            this.currentText = "";
        }
    }

    /**
     * Stop decoding and show full text immediately
     */
    public void stopDecoding() {
        this.isDecoding = false;
        this.currentText = targetText;
        updateMessage();
    }

    /**
     * Reset the widget to start state
     */
    public void reset() {
        this.isDecoding = false;
        this.typedChars = 0;
        this.decodedChars = 0;
        this.currentFrame = 0;
        this.currentText = "";
        updateMessage();
    }

    /**
     * Set the glitch speed (frames per character decode)
     */
    public void setGlitchFramesPerChar(int frames) {
        // At least 1, so a character is decoded at most once per loop pass.
        this.glitchFramesPerChar = Math.max(1, frames);
    }

    /**
     * Set text alignment (LEFT, CENTER, RIGHT)
     */
    public void setAlignment(Alignment alignment) {
        this.alignment = alignment;
    }

    /**
     * Set animation speed (higher is faster)
     */
    public void setSpeed(int speed) {
        // Not clamped. A value of 0 or less stops the frame loop entirely, so nothing decodes in
        // instant mode.
        this.speed = speed;
    }

    /**
     * Set typing speed in characters per tick (0 = instant full text, >0 = typing effect)
     */
    public void setTypingSpeed(int charsPerTick) {
        this.typingSpeed = Math.max(0, charsPerTick);
    }

    @Override
    public void tick() {
        super.tick();

        if (!isDecoding) return;

        if (typingSpeed > 0) {
            // Typing mode: type characters gradually, but decode them with a delay
            typedChars = Math.min(typedChars + typingSpeed, targetText.length());

            // Decode characters gradually with delay (decode slower than typing)
            int decodeDelay = Math.max(10, targetText.length() / 10); // Delay decoding by ~10% of text length, at least 10
            // Zero until more than decodeDelay characters are typed, so short texts decode only
            // after typing ends.
            int shouldBeDecoded = Math.max(0, typedChars - decodeDelay);

            // Ensure decodedChars doesn't exceed what should be decoded based on delay
            for (int i = 0; i < speed; i++) {
                currentFrame++;

                if (currentFrame >= glitchFramesPerChar) {
                    currentFrame = 0;
                    if (decodedChars < shouldBeDecoded) {
                        decodedChars++;
                    }
                }
            }

            // Gradually decode remaining characters after typing is done
            if (typedChars >= targetText.length() && decodedChars < targetText.length()) {
                // After typing is done, speed characters are decoded per tick regardless of
                // glitchFramesPerChar.
                decodedChars = Math.min(decodedChars + speed, targetText.length());
            }

            // End when fully typed and decoded
            if (decodedChars >= targetText.length()) {
                stopDecoding();
                return;
            }
        } else {
            // Instant mode: full text available, decode glitch effect
            typedChars = targetText.length();

            for (int i = 0; i < speed; i++) {
                currentFrame++;

                if (currentFrame >= glitchFramesPerChar) {
                    currentFrame = 0;
                    decodedChars++;

                    // Ends on the step after the last character decodes, so the fully decoded text
                    // is shown by stopDecoding.
                    if (decodedChars > targetText.length()) {
                        stopDecoding();
                        return;
                    }
                }
            }
        }

        updateCurrentText();
        updateMessage();
    }

    private void updateCurrentText() {
        StringBuilder result = new StringBuilder();

        // Always reveal characters progressively, but keep as gibberish until decoded
        for (int i = 0; i < targetText.length(); i++) {
            char targetChar = targetText.charAt(i);

            // Only the first typedChars characters are shown. Decoded characters are shown as-is,
            // and the rest are random on each tick, which makes them flicker.
            if (i >= typedChars) {
                // Not yet revealed - stop here for progressive reveal
                break;
            } else if (i < decodedChars) {
                // Already decoded - show actual character
                result.append(targetChar);
            } else if (targetChar == '\n') {
                // Keep newlines as they are - preserve original line structure
                result.append('\n');
            } else {
                // Revealed but not decoded yet - show gibberish
                result.append(getRandomChar());
            }
        }

        currentText = result.toString();
    }

    private String generateGlitchText(int length) {
        StringBuilder glitch = new StringBuilder();
        for (int i = 0; i < length; i++) {
            char targetChar = targetText.charAt(i);
            if (targetChar == '\n') {
                // Preserve newlines in glitch text
                glitch.append('\n');
            } else {
                glitch.append(getRandomChar());
            }
        }
        return glitch.toString();
    }

    private char getRandomChar() {
        return GLITCH_CHARS.charAt(random.nextInt(GLITCH_CHARS.length()));
    }

    private void updateMessage() {
        // Update the base class message for width/height calculations
        setMessage(Component.literal(currentText));
    }

    @Override
    protected void renderString(GuiGraphics guiGraphics) {
        if (currentText.isEmpty()) return;

        Font font = getFont();
        // A limit of -1 keeps trailing empty lines, so a text ending with a newline still takes up
        // its last row.
        String[] lines = currentText.split("\n", -1); // -1 keeps empty trailing strings
        int lineHeight = font.lineHeight;
        int color = getColorD();

        // Apply opacity to color if needed
        if (isCustomColor()) {
            int alpha = (int) (getOpacity() * 255);
            // Keeps the RGB and replaces the alpha with the opacity. 0.5 gives an alpha of 127.
            color = (alpha << 24) | (color & 0x00FFFFFF);
        }

        // Calculate scaling
        float scaleX = getWidth() / scaleX0;
        float scaleY = getHeight() / scaleY0;

        guiGraphics.pose().pushPose();
        guiGraphics.pose().scale(scaleX, scaleY, 1.0f);

        // Render each line with appropriate alignment
        for (int i = 0; i < lines.length; i++) {
            String line = lines[i];

            int x = (int) (getX() / scaleX);
            // Under the scaled pose, this reduces to getY()/scaleY plus i times lineHeight, so
            // lines are spaced by the unscaled font height.
            int y = (int) ((getY() + i * lineHeight * scaleY) / scaleY);
            int lineWidth = (int) (font.width(line) * scaleX);

            // Apply horizontal alignment
            switch (alignment) {
                case CENTER -> {
                    // Centring happens in widget pixels and is then divided by the scale to get
                    // pose coordinates.
                    int centerX = getX() + (getWidth() - lineWidth) / 2;
                    x = (int) (centerX / scaleX);
                }
                case RIGHT -> {
                    int rightX = getX() + getWidth() - lineWidth;
                    x = (int) (rightX / scaleX);
                }
                // LEFT is default
            }

            guiGraphics.drawString(font, line, x, y, color);
        }

        guiGraphics.pose().popPose();
    }

    // Getters
    public String getTargetText() {
        return targetText;
    }

    public String getCurrentText() {
        return currentText;
    }

    public boolean isDecoding() {
        return isDecoding;
    }

    public int getDecodedChars() {
        return decodedChars;
    }
}
