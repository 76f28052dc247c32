/*
 * Runs numeric tweens on one shared background thread. Each easer repeatedly derives a value
 * between a start and a target from elapsed wall-clock time and an easing curve, and hands it to a
 * caller-supplied consumer until the duration has passed. Easers are registered in a two-level
 * concurrent map under a folder and an id; the entity overloads use the entity's UUID string as
 * the folder, and the tick overloads convert ticks at 50 ms each. Starting, cancelling and
 * self-removal all take one class-wide lock, and a finishing easer removes only its own entry, so
 * a replacement under the same id survives. Consumers run on the executor thread, not the
 * caller's, and shutdown() belongs last because the executor then refuses new easers.
 */
package net.dalnofen.tdwcm.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import net.minecraft.world.entity.Entity;

public class ValueEaser {
    /**
     * A single-thread pool, so the updates of every easer, and therefore every consumer call, run
     * one after another; a slow consumer delays all the others. Its non-daemon thread keeps
     * running until shutdown() is called.
     */
    private static final ScheduledExecutorService executor = Executors.newScheduledThreadPool(1);
    /**
     * Maps a folder to its id-to-easer map. Inner maps are created on first use by easeValue and
     * dropped once empty by the cancel and remove paths. Readers that take no lock see whatever
     * the concurrent maps hold at that moment.
     */
    private static final Map<String, Map<String, ValueEaserInstance<?>>> valueEasersByFolder = new ConcurrentHashMap<>();
    /**
     * One lock object serves every folder, so a folder that empties and is dropped never leaves
     * two threads holding different locks for it.
     */
    private static final Object folderLock = new Object();
    
    /**
     * Returns the one shared lock whatever folder is given, so locked operations on different
     * folders also run one at a time. Java monitors are reentrant, so stop() can take it again
     * when called from inside a locked operation.
     */
    private static Object getFolderLock(String folder) {
        return folderLock;
    }
        
    /**
     * One running ease. Every field except currentValue is fixed at construction, and the
     * constructor schedules the periodic task, so creating an instance starts it.
     */
    public static class ValueEaserInstance<T extends Number> {
        /**
         * Atomic, so getCurrentValue on another thread sees the latest value written by the
         * executor thread.
         */
        private final AtomicReference<T> currentValue;
        private final Consumer<T> valueUpdater;
        private final T startValue;
        private final T targetValue;
        /**
         * Wall-clock milliseconds at construction; progress is measured from here, not from the
         * first tick.
         */
        private final long startTime;
        private final long duration;
        private final EasingFunction easingFunction;
        private final String folder;
        private final String easerId;
        private final ScheduledFuture<?> updateTask;
        
        public ValueEaserInstance(String folder, String easerId, T startValue, T targetValue, long duration, 
                                TimeUnit unit, Consumer<T> valueUpdater, EasingFunction easingFunction) {
            this.folder = folder;
            this.easerId = easerId;
            this.currentValue = new AtomicReference<>(startValue);
            this.valueUpdater = valueUpdater;
            this.startValue = startValue;
            this.targetValue = targetValue;
            this.startTime = System.currentTimeMillis();
            // toMillis truncates, so 2 seconds becomes 2000, while anything under one millisecond
            // becomes 0 and ends on the first update.
            this.duration = unit.toMillis(duration);
            this.easingFunction = easingFunction;
            
            // The first update runs at once with progress 0, then every 50 ms on the shared
            // thread. This runs inside the caller's folder lock, and a finishing update's stop()
            // needs that lock to remove itself, so it cannot remove the entry before easeValue has
            // put it.
            this.updateTask = executor.scheduleAtFixedRate(
                this::updateValue, 0, 50, TimeUnit.MILLISECONDS);
        }
        
        /**
         * Progress comes from the clock rather than from a tick count, so a late tick skips ahead
         * instead of stretching the ease. The last consumer call is made with progress exactly 1.
         */
        private void updateValue() {
            long elapsed = System.currentTimeMillis() - startTime;
            // Progress is clamped so late ticks never run past the end. For example, duration 1000
            // ms and elapsed 250 ms give 0.25, and EASE_IN then gives 0.0625. A zero duration ends
            // at once.
            float progress = duration > 0 ? Math.min(1.0f, (float) elapsed / duration) : 1.0f;
            float easedProgress = easingFunction.ease(progress);
            
            T newValue = interpolate(startValue, targetValue, easedProgress);
            // Stored before the consumer runs, so getCurrentValue reports it even if the consumer
            // throws.
            currentValue.set(newValue);
            
            try {
                valueUpdater.accept(newValue);
            } catch (RuntimeException e) {
                // A failing consumer ends the ease and is reported, instead of silently ending
                // the periodic task while the easer stays registered.
                stop();
                e.printStackTrace();
                return;
            }
            
            // Tested on raw progress rather than eased progress, because the back and elastic
            // curves pass above or below 1 before the end.
            if (progress >= 1.0f) {
                stop();
            }
        }
        
        @SuppressWarnings("unchecked")
        private T interpolate(T start, T target, float progress) {
            // The boxed type of start picks the branch, and target is converted to that same type.
            // An Integer start with a Double target of 2.9 therefore eases toward 2.
            if (start instanceof Float) {
                float startVal = start.floatValue();
                float targetVal = target.floatValue();
                float result = startVal + (targetVal - startVal) * progress;
                return (T) Float.valueOf(result);
            } else if (start instanceof Double) {
                double startVal = start.doubleValue();
                double targetVal = target.doubleValue();
                double result = startVal + (targetVal - startVal) * progress;
                return (T) Double.valueOf(result);
            } else if (start instanceof Integer) {
                int startVal = start.intValue();
                int targetVal = target.intValue();
                // The float product is rounded, so the value moves in whole steps. For example,
                // start 10, target 20 and progress 0.25 give 10 + round(2.5f) = 13.
                int result = startVal + Math.round((targetVal - startVal) * progress);
                return (T) Integer.valueOf(result);
            } else if (start instanceof Long) {
                long startVal = start.longValue();
                long targetVal = target.longValue();
                // The product is taken in double, keeping precision for spans too large for a
                // float mantissa.
                long result = startVal + Math.round((targetVal - startVal) * (double) progress);
                return (T) Long.valueOf(result);
            }
            
            // Unsupported number types stay at their start value
            return start;
        }
        
        /**
         * Returns the start value until the first update has run.
         */
        public T getCurrentValue() {
            return currentValue.get();
        }
        
        /**
         * This is called both by callers and from updateValue on the executor thread once progress
         * reaches 1. It also removes this id from its folder while it still maps to this easer.
         */
        public void stop() {
            if (updateTask != null && !updateTask.isCancelled()) {
                // cancel(false) lets an update already in progress finish; it does not interrupt
                // the consumer.
                updateTask.cancel(false);
            }
            // From the executor thread this waits while any locked operation runs. The
            // two-argument remove inside leaves alone a newer easer that now holds the same id.
            removeValueEaser(folder, easerId, this);
        }
    }
    
    /**
     * Maps linear progress in [0,1] to eased progress. Results outside [0,1] make interpolate
     * overshoot the target or dip below the start.
     */
    public interface EasingFunction {
        float ease(float progress);
    }
    
    /**
     * Each curve gives 0 at progress 0 and 1 at progress 1, up to float rounding, so an ease
     * always ends on its target.
     */
    public static class Easing {
        public static final EasingFunction LINEAR = progress -> progress;
        
        /**
         * A cosine half-wave that is slow at both ends; progress 0.5 gives -0.5 * (0 - 1) = 0.5.
         */
        public static final EasingFunction EASE_IN_OUT = progress -> 
            (float) (-0.5 * (Math.cos(Math.PI * progress) - 1));
        
        /**
         * Quadratic start: 0.5 gives 0.25.
         */
        public static final EasingFunction EASE_IN = progress -> 
            progress * progress;
        
        /**
         * Mirror of EASE_IN: 0.5 gives 1 - 0.25 = 0.75.
         */
        public static final EasingFunction EASE_OUT = progress -> 
            1f - (1f - progress) * (1f - progress);
        
        /**
         * Pulls back below zero before rising. Progress 0.5 gives 2.70158 * 0.125 - 1.70158 *
         * 0.25, about -0.088.
         */
        public static final EasingFunction EASE_IN_BACK = progress -> {
            float c1 = 1.70158f;
            float c3 = c1 + 1;
            return c3 * progress * progress * progress - c1 * progress * progress;
        };
        
        /**
         * Overshoots before settling. Progress 0.5 gives 1 - 2.70158 * 0.125 + 1.70158 * 0.25,
         * about 1.088.
         */
        public static final EasingFunction EASE_OUT_BACK = progress -> {
            float c1 = 1.70158f;
            float c3 = c1 + 1;
            return 1 + c3 * (float) Math.pow(progress - 1, 3) + c1 * (float) Math.pow(progress - 1, 2);
        };
        
        /**
         * The same shape with c1 raised by 1. Progress 0.5 gives 1 - 3.70158 * 0.125 + 2.70158 *
         * 0.25, about 1.213, a larger overshoot.
         */
        public static final EasingFunction EASE_OUT_BACK_STRONG = progress -> {
            float c1 = 2.70158f;
            float c3 = c1 + 1;
            return 1 + c3 * (float) Math.pow(progress - 1, 3) + c1 * (float) Math.pow(progress - 1, 2);
        };
        
        /**
         * For the first 30%, a quadratic rises to 0.5; the rest replays the strong overshoot curve
         * squeezed into 0.5..1. Progress 0.15 gives 0.5 * 0.5² = 0.125, and both branches give 0.5
         * at 0.3, so the curve has no jump.
         */
        public static final EasingFunction EASE_OUT_BACK_WITH_BUILDUP = progress -> {
            if (progress < 0.3f) {
                return 0.5f * (float) Math.pow(progress / 0.3f, 2);
            } else {
                float adjustedProgress = (progress - 0.3f) / 0.7f;
                float c1 = 2.70158f;
                float c3 = c1 + 1;
                return 0.5f + 0.5f * (1 + c3 * (float) Math.pow(adjustedProgress - 1, 3) + 
                       c1 * (float) Math.pow(adjustedProgress - 1, 2));
            }
        };
        
        public static final EasingFunction EASE_IN_ELASTIC = progress -> {
            // The endpoints are returned exactly because the formula alone leaves a small nonzero
            // value at 0.
            if (progress == 0 || progress == 1) return progress;
            
            float c4 = (2 * (float) Math.PI) / 3;
            return -((float) Math.pow(2, 10 * progress - 10) * (float) Math.sin((progress * 10 - 10.75) * c4));
        };
        
        public static final EasingFunction EASE_OUT_ELASTIC = progress -> {
            if (progress == 0 || progress == 1) return progress;
            
            float c4 = (2 * (float) Math.PI) / 3;
            return (float) Math.pow(2, -10 * progress) * (float) Math.sin((progress * 10 - 0.75) * c4) + 1;
        };
        
        /**
         * The first half is a halved ease-in oscillation and the second a halved ease-out one
         * shifted up by 0.5, so the two meet at 0.5.
         */
        public static final EasingFunction EASE_IN_OUT_ELASTIC = progress -> {
            if (progress == 0 || progress == 1) return progress;
            
            float c5 = (2 * (float) Math.PI) / 4.5f;
            if (progress < 0.5f) {
                return -(float) (Math.pow(2, 20 * progress - 10) * Math.sin((20 * progress - 11.125) * c5)) / 2;
            } else {
                return (float) (Math.pow(2, -20 * progress + 10) * Math.sin((20 * progress - 11.125) * c5)) / 2 + 1;
            }
        };
        
        /**
         * Uses 12 instead of 10 in the exponent and divides 2π by 2.5 instead of 3, giving a
         * sharper rise and faster oscillation.
         */
        public static final EasingFunction EASE_IN_ELASTIC_STRONG = progress -> {
            if (progress == 0 || progress == 1) return progress;
            
            float c4 = (2 * (float) Math.PI) / 2.5f;
            return -((float) Math.pow(2, 12 * progress - 12) * (float) Math.sin((progress * 12 - 12.625) * c4));
        };
        
        /**
         * The ease-out counterpart of the strong ease-in curve, with the same 12 and 2.5
         * constants.
         */
        public static final EasingFunction EASE_OUT_ELASTIC_STRONG = progress -> {
            if (progress == 0 || progress == 1) return progress;
            
            float c4 = (2 * (float) Math.PI) / 2.5f;
            return (float) Math.pow(2, -12 * progress) * (float) Math.sin((progress * 12 - 0.625) * c4) + 1;
        };
        
        /**
         * Four parabolic arcs with breaks at 1/2.75, 2/2.75 and 2.5/2.75, each later arc lower,
         * bottoming at 0.75, 0.9375 and 0.984375. Progress 0.5 falls in the second arc: 0.5 -
         * 1.5/2.75 ≈ -0.0455, and 7.5625 * 0.00207 + 0.75 ≈ 0.766.
         */
        public static final EasingFunction EASE_OUT_BOUNCE = progress -> {
            if (progress < 1f / 2.75f) {
                return 7.5625f * progress * progress;
            } else if (progress < 2f / 2.75f) {
                progress -= 1.5f / 2.75f;
                return 7.5625f * progress * progress + 0.75f;
            } else if (progress < 2.5f / 2.75) {
                progress -= 2.25f / 2.75f;
                return 7.5625f * progress * progress + 0.9375f;
            } else {
                progress -= 2.625f / 2.75f;
                return 7.5625f * progress * progress + 0.984375f;
            }
        };
        
        /**
         * Point-mirrors EASE_OUT_BOUNCE, so the bounces come before the rise.
         */
        public static final EasingFunction EASE_IN_BOUNCE = progress -> 
            1f - EASE_OUT_BOUNCE.ease(1f - progress);
        
        /**
         * Each half runs its curve at double speed and is scaled to half height, so progress 0.25
         * gives half of EASE_IN_BOUNCE(0.5).
         */
        public static final EasingFunction EASE_IN_OUT_BOUNCE = progress -> {
            if (progress < 0.5f) {
                return EASE_IN_BOUNCE.ease(progress * 2f) * 0.5f;
            } else {
                return EASE_OUT_BOUNCE.ease(progress * 2f - 1f) * 0.5f + 0.5f;
            }
        };
    }
    
    /**
     * Uses the linear curve; allowDuplicates works as in the main overload.
     */
    public static <T extends Number> void easeValue(String folder, String easerId, T currentValue, T targetValue, 
                                                   long duration, TimeUnit unit, Consumer<T> valueUpdater, 
                                                   boolean allowDuplicates) {
        easeValue(folder, easerId, currentValue, targetValue, duration, unit, valueUpdater, Easing.LINEAR, allowDuplicates);
    }
    
    /**
     * Registers and immediately starts an easer. With allowDuplicates false, an easer already
     * under exactly this id is cancelled and replaced. With true, each call gets a fresh id and
     * nothing is replaced; that id is not returned, so such easers are reached only through the
     * prefix-matching methods.
     */
    public static <T extends Number> void easeValue(String folder, String easerId, T currentValue, T targetValue, 
                                                   long duration, TimeUnit unit, Consumer<T> valueUpdater, 
                                                   EasingFunction easingFunction, boolean allowDuplicates) {
        synchronized (getFolderLock(folder)) {
            Map<String, ValueEaserInstance<?>> folderEasers = valueEasersByFolder
                .computeIfAbsent(folder, k -> new ConcurrentHashMap<>());
            
            String finalEaserId;
            
            if (allowDuplicates) {
                // Duplicates get a random suffix so they can coexist under the same base id
                finalEaserId = easerId + "_" + UUID.randomUUID().toString().replace("-", "").substring(0, 8);
            } else {
                finalEaserId = easerId;
                
                if (folderEasers.containsKey(easerId)) {
                    ValueEaserInstance<?> oldEaser = folderEasers.get(easerId);
                    // Cancelled directly rather than through stop(). If its update is running on
                    // the executor thread, its own stop() waits for this lock and then removes
                    // only its own instance, so the entry put below survives.
                    if (oldEaser.updateTask != null && !oldEaser.updateTask.isCancelled()) {
                        oldEaser.updateTask.cancel(false);
                    }
                    folderEasers.remove(easerId);
                }
            }
            
            ValueEaserInstance<T> easer = new ValueEaserInstance<>(
                folder, finalEaserId, currentValue, targetValue, duration, unit, valueUpdater, easingFunction);
            
            // The put happens under the same lock the constructor's first update needs for
            // self-removal, so the entry exists before it can be removed.
            folderEasers.put(finalEaserId, easer);
        }
    }
    
    public static <T extends Number> void easeValue(String folder, String easerId, T currentValue, T targetValue, 
                                                   long duration, TimeUnit unit, Consumer<T> valueUpdater) {
        // Linear curve, replacing any easer with the same id.
        easeValue(folder, easerId, currentValue, targetValue, duration, unit, valueUpdater, Easing.LINEAR, false);
    }
    
    public static <T extends Number> void easeValue(String folder, String easerId, T currentValue, T targetValue, 
                                                   long duration, TimeUnit unit, Consumer<T> valueUpdater, 
                                                   EasingFunction easingFunction) {
        // Replaces any easer with the same id.
        easeValue(folder, easerId, currentValue, targetValue, duration, unit, valueUpdater, easingFunction, false);
    }
    
    public static void easeValueTick(String folder, String easerId, float currentValue, float targetValue, 
                                   int ticks, Consumer<Float> valueUpdater, boolean allowDuplicates) {
        // The float arguments box to Float, so T is Float. The multiplication is done in long: 20
        // ticks give 1000 ms, and a zero or negative tick count makes the ease finish on its first
        // update.
        easeValue(folder, easerId, currentValue, targetValue, ticks * 50L, TimeUnit.MILLISECONDS, valueUpdater, allowDuplicates);
    }
    
    public static void easeValueTick(String folder, String easerId, float currentValue, float targetValue, 
                                   int ticks, Consumer<Float> valueUpdater, EasingFunction easingFunction, boolean allowDuplicates) {
        easeValue(folder, easerId, currentValue, targetValue, ticks * 50L, TimeUnit.MILLISECONDS, valueUpdater, easingFunction, allowDuplicates);
    }
    
    public static void easeValueTick(String folder, String easerId, float currentValue, float targetValue, 
                                   int ticks, Consumer<Float> valueUpdater) {
        easeValue(folder, easerId, currentValue, targetValue, ticks * 50L, TimeUnit.MILLISECONDS, valueUpdater, false);
    }
    
    public static void easeValueTick(String folder, String easerId, float currentValue, float targetValue, 
                                   int ticks, Consumer<Float> valueUpdater, EasingFunction easingFunction) {
        easeValue(folder, easerId, currentValue, targetValue, ticks * 50L, TimeUnit.MILLISECONDS, valueUpdater, easingFunction, false);
    }
    
    public static void easeEntityValue(Entity entity, String easerId, float currentValue, float targetValue, 
                                     int ticks, Consumer<Float> valueUpdater, boolean allowDuplicates) {
        // The entity's UUID string becomes the folder, so cancelAllEasersInFolder with that string
        // stops every ease on the entity.
        easeValueTick(entity.getStringUUID(), easerId, currentValue, targetValue, ticks, valueUpdater, allowDuplicates);
    }
    
    public static void easeEntityValue(Entity entity, String easerId, float currentValue, float targetValue, 
                                     int ticks, Consumer<Float> valueUpdater, 
                                     EasingFunction easingFunction, boolean allowDuplicates) {
        easeValueTick(entity.getStringUUID(), easerId, currentValue, targetValue, ticks, valueUpdater, easingFunction, allowDuplicates);
    }
    
    public static void easeEntityValue(Entity entity, String easerId, float currentValue, float targetValue, 
                                     int ticks, Consumer<Float> valueUpdater) {
        easeValueTick(entity.getStringUUID(), easerId, currentValue, targetValue, ticks, valueUpdater, false);
    }
    
    public static void easeEntityValue(Entity entity, String easerId, float currentValue, float targetValue, 
                                     int ticks, Consumer<Float> valueUpdater, EasingFunction easingFunction) {
        easeValueTick(entity.getStringUUID(), easerId, currentValue, targetValue, ticks, valueUpdater, easingFunction, false);
    }
    
    /**
     * Matches the exact id only, without suffix matching, and returns true only when an entry
     * existed. stop() has already removed the entry and may have dropped the folder, so the
     * removals that follow are then no-ops.
     */
    public static boolean cancelEaser(String folder, String exactEaserId) {
        synchronized (getFolderLock(folder)) {
            Map<String, ValueEaserInstance<?>> folderEasers = valueEasersByFolder.get(folder);
            if (folderEasers != null) {
                ValueEaserInstance<?> easer = folderEasers.get(exactEaserId);
                if (easer != null) {
                    easer.stop();
                    folderEasers.remove(exactEaserId);
                    
                    if (folderEasers.isEmpty()) {
                        valueEasersByFolder.remove(folder);
                    }
                    
                    return true;
                }
            }
            return false;
        }
    }
    
    /**
     * Prefix match: for id "glow", keys "glow" and "glow_" plus 8 hex digits both count, as does
     * any other key that begins with "glow_". Returns how many were stopped.
     */
    public static int cancelAllEasersWithId(String folder, String easerId) {
        synchronized (getFolderLock(folder)) {
            Map<String, ValueEaserInstance<?>> folderEasers = valueEasersByFolder.get(folder);
            if (folderEasers != null) {
                int cancelledCount = 0;
                List<String> easersToRemove = new ArrayList<>();
                
                // Matching keys are gathered before any easer is stopped, because stop() removes
                // entries from this same map.
                for (String key : folderEasers.keySet()) {
                    if (key.equals(easerId) || key.startsWith(easerId + "_")) {
                        easersToRemove.add(key);
                    }
                }
                
                for (String easerKey : easersToRemove) {
                    ValueEaserInstance<?> easer = folderEasers.get(easerKey);
                    if (easer != null) {
                        easer.stop();
                        folderEasers.remove(easerKey);
                        cancelledCount++;
                    }
                }
                
                if (folderEasers.isEmpty()) {
                    valueEasersByFolder.remove(folder);
                }
                
                return cancelledCount;
            }
            return 0;
        }
    }
    
    public static void cancelAllEasersInFolder(String folder) {
        synchronized (getFolderLock(folder)) {
            Map<String, ValueEaserInstance<?>> folderEasers = valueEasersByFolder.get(folder);
            if (folderEasers != null) {
                // stop() removes entries during this loop; ConcurrentHashMap's weakly consistent
                // iteration allows that without throwing.
                for (ValueEaserInstance<?> easer : folderEasers.values()) {
                    easer.stop();
                }
                folderEasers.clear();
                valueEasersByFolder.remove(folder);
            }
        }
    }
    
    public static void cancelAllEasers() {
        // Works on a copy of the folder names and locks each folder separately, so a folder
        // created after the copy is left running.
        Set<String> folders = new HashSet<>(valueEasersByFolder.keySet());
        for (String folder : folders) {
            cancelAllEasersInFolder(folder);
        }
    }
    
    private static void removeValueEaser(String folder, String easerId, ValueEaserInstance<?> easer) {
        synchronized (getFolderLock(folder)) {
            Map<String, ValueEaserInstance<?>> folderEasers = valueEasersByFolder.get(folder);
            if (folderEasers != null) {
                // Removes only if the id still maps to this instance, so an easer already replaced
                // in easeValue does not remove its successor when it finishes.
                folderEasers.remove(easerId, easer);
                
                if (folderEasers.isEmpty()) {
                    valueEasersByFolder.remove(folder);
                }
            }
        }
    }
    
    public static boolean hasEaser(String folder, String exactEaserId) {
        // Reads without the lock and checks the exact id, so a generated duplicate id does not
        // count for its base id.
        Map<String, ValueEaserInstance<?>> folderEasers = valueEasersByFolder.get(folder);
        return folderEasers != null && folderEasers.containsKey(exactEaserId);
    }
    
    public static boolean hasEasersWithId(String folder, String easerId) {
        return !getEasersWithId(folder, easerId).isEmpty();
    }
    
    public static Set<String> getEasersInFolder(String folder) {
        Map<String, ValueEaserInstance<?>> folderEasers = valueEasersByFolder.get(folder);
        // Returns a copy, so later registrations don't appear in it. The empty set for an unknown
        // folder cannot be modified.
        return folderEasers != null ? new HashSet<>(folderEasers.keySet()) : Collections.emptySet();
    }
    
    public static Set<String> getEasersWithId(String folder, String easerId) {
        synchronized (getFolderLock(folder)) {
            Map<String, ValueEaserInstance<?>> folderEasers = valueEasersByFolder.get(folder);
            if (folderEasers != null) {
                // A fresh set per call. An unknown folder yields the unmodifiable empty set, so
                // callers should not add to the result.
                Set<String> matchingEasers = new HashSet<>();
                for (String key : folderEasers.keySet()) {
                    if (key.equals(easerId) || key.startsWith(easerId + "_")) {
                        matchingEasers.add(key);
                    }
                }
                return matchingEasers;
            }
            return Collections.emptySet();
        }
    }
    
    public static int getEaserCountWithId(String folder, String easerId) {
        return getEasersWithId(folder, easerId).size();
    }
    
    public static int getEaserCountInFolder(String folder) {
        Map<String, ValueEaserInstance<?>> folderEasers = valueEasersByFolder.get(folder);
        return folderEasers != null ? folderEasers.size() : 0;
    }
    
    public static int getTotalEaserCount() {
        // Sums the folders without the lock, so the total may mix states from before and after a
        // concurrent change.
        return valueEasersByFolder.values().stream()
            .mapToInt(Map::size)
            .sum();
    }
    
    public static void shutdown() {
        // Easers are stopped before the executor shuts down. Afterwards scheduleAtFixedRate throws
        // RejectedExecutionException, so any later easeValue call fails.
        cancelAllEasers();
        executor.shutdown();
    }
}
