/*
 * Plays a numbered series of PNG textures as an animation timed by the wall clock. Each get call
 * turns the nanoseconds since the last update into whole frames and steps the current index that
 * many times, wrapping from end back to start. It then builds the texture path for that index. The
 * setters change the range, position and rate between calls, and reset restarts both the index and
 * the clock.
 */
package net.dalnofen.tdwcm.screen;

import net.dalnofen.tdwcm.utils.MiscUtils;
import net.minecraft.resources.ResourceLocation;

public class ResourceGif {
  private final String resourcePath;
  private final ResourceLocation resource;

  private int start = 0;
  private int current = getStart();
  private int end;

  private int fps = 30; // 30 FPS par défaut
  private long lastUpdateTime = System.nanoTime();
  private long frameTime; // Temps en nanosecondes entre chaque frame

  public ResourceGif(ResourceLocation resource, int end) {
    this.resourcePath = resource.getPath();
    this.resource = resource;
    // The upper bound matches the five-digit padding in makeGif, so every index up to end gives a
    // name of the same width.
    this.end = Math.clamp(end, 0, 99999);
    calculateFrameTime();
  }

  public ResourceLocation get(float partialTick) {
    long currentTime = System.nanoTime();
    long elapsedTime = currentTime - lastUpdateTime;
    // Integer division keeps only whole frames: at 30 fps frameTime is 33,333,333 ns, so 100 ms
    // elapsed gives 3 frames.
    int framesToAdvance = (int) (elapsedTime / frameTime);

    if (framesToAdvance > 0) {
      for (int i = 0; i < framesToAdvance; i++) {
        advanceFrame();
      }
      // Moving the clock by exactly the frames consumed, rather than to now, carries the leftover
      // 1 ns into the next call, so the rate does not drift.
      lastUpdateTime += framesToAdvance * frameTime;
    }

    return makeGif();
  }

  private void advanceFrame() {
    current++;
    // End is inclusive; past it the sequence loops back to start, keeping the clock that get
    // advances.
    if (current > end) current = start;
  }

  private void calculateFrameTime() {
    this.frameTime = 1_000_000_000L / fps; // Convertir les FPS en nanosecondes par frame
  }

  private ResourceLocation makeGif() {
    String path = resourcePath;
    path += "_";
    // Index 7 appends "_00007.png" to the base path.
    path += String.format("%05d", current);
    path += ".png";
    return MiscUtils.getResource(path);
  }

  public void reset() {
    this.current = start;
    this.lastUpdateTime = System.nanoTime();
  }

  public int getStart() {
    return start;
  }
  public void setStart(int start) {
    this.start = start;
    this.current = start;
  }

  public int getCurrent() {
    return current;
  }
  public void setCurrent(int current) {
    this.current = current;
  }

  public int getEnd() {
    return end;
  }
  public void setEnd(int end) {
    this.end = end;
  }

  public ResourceLocation getResource() {
    return resource;
  }

  public int getFps() {
    return fps;
  }
  public void setFps(int fps) {
    // The floor of 1 keeps calculateFrameTime from dividing by zero.
    this.fps = Math.max(1, fps);
    calculateFrameTime();
  }
}
