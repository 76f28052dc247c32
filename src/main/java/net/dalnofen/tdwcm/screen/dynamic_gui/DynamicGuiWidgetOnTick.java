package net.dalnofen.tdwcm.screen.dynamic_gui;

/**
 * Runs widget ticks at a fixed 20 per second from wall-clock time, whatever the render frame rate.
 */
public class DynamicGuiWidgetOnTick {
    private long lastUpdateTime;
    private final long frameTime; // in nanoseconds

    public DynamicGuiWidgetOnTick() {
        this.lastUpdateTime = System.nanoTime();
        this.frameTime = calculateFrameTime();
    }

    public void run(DynamicGuiWidget widget, Runnable run) {
        long currentTime = System.nanoTime();
        long elapsedTime = currentTime - lastUpdateTime;

        // Whole 50 ms frames since the last update. A 170 ms gap runs 3 ticks.
        int framesToAdvance = (int) (elapsedTime / frameTime);

        if (framesToAdvance > 0) {
            for (int i = 0; i < framesToAdvance; i++) {
                play(widget, run);
            }
            // Moves forward only by the whole frames used, so the 20 ms remainder carries into the
            // next call. After a long pause, all missed ticks run at once.
            lastUpdateTime += framesToAdvance * frameTime;
        }
    }

    private long calculateFrameTime() {
        // Frame time in nanoseconds for the target tick rate
        int fps = 20;
        return 1_000_000_000L / fps;
    }

    private static void play(DynamicGuiWidget widget, Runnable runnable) {
        widget.addLifeTime();
        widget.tick(); // Call the widget's tick method
        if (runnable != null) {
            runnable.run(); // Run the provided runnable if it exists
        }
    }

}
