package net.dalnofen.tdwcm.utils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class ClientValueEaser {

    /**
     * Easers are keyed first by folder and then by id. A folder is removed as soon as its last
     * easer ends, so an empty inner map is never kept.
     */
    private static final Map<String, Map<String, ClientValueEaserInstance<?>>> valueEasersByFolder = new ConcurrentHashMap<>();

    /**
     * Called once per client tick. Progress is measured by wall-clock time, not by tick count, so
     * a slow frame rate does not stretch the animation.
     */
    public static void tickAllEasers() {
        for (Map<String, ClientValueEaserInstance<?>> folderEasers : valueEasersByFolder.values()) {
            // Use a copy to avoid ConcurrentModificationException while iterating
            for (ClientValueEaserInstance<?> easer : new ArrayList<>(folderEasers.values())) {
                easer.update();
            }
        }
    }

    public static class ClientValueEaserInstance<T extends Number> {
        private final String folder;
        private final String easerId;
        private final Consumer<T> valueUpdater;
        private final T startValue;
        private final T targetValue;
        private final long startTime;
        private final long duration; // in nanoseconds
        private final ValueEaser.EasingFunction easingFunction;
        private boolean completed = false;

        public ClientValueEaserInstance(String folder, String easerId, T startValue, T targetValue,
                                        int durationTicks, Consumer<T> valueUpdater,
                                        ValueEaser.EasingFunction easingFunction) {
            this.folder = folder;
            this.easerId = easerId;
            this.valueUpdater = valueUpdater;
            this.startValue = startValue;
            this.targetValue = targetValue;
            this.startTime = System.nanoTime();
            // One tick is 50 ms at 20 TPS. For example, 40 ticks becomes 2,000,000,000 ns. A
            // duration of zero ends at once.
            this.duration = durationTicks * 50_000_000L; // Convert ticks to nanoseconds (assuming 20 TPS)
            this.easingFunction = easingFunction;
        }

        public void update() {
            if (completed) return;

            long currentTime = System.nanoTime();
            long elapsed = currentTime - startTime;
            // Clamped so the last update delivers exactly targetValue after the easing is applied.
            float progress = duration > 0 ? Math.min(1.0f, (float) elapsed / duration) : 1.0f;

            float easedProgress = easingFunction.ease(progress);

            T newValue = interpolate(startValue, targetValue, easedProgress);

            // The updater runs on the final step before removal, so the target value is always
            // delivered once on normal completion.
            valueUpdater.accept(newValue);

            if (progress >= 1.0f) {
                completed = true;
                removeValueEaser(folder, easerId);
            }
        }

        @SuppressWarnings("unchecked")
        private T interpolate(T start, T target, float progress) {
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
                // Integer and long steps are rounded, so small ranges advance in jumps. The
                // difference is computed in float, which loses precision on large longs.
                int result = startVal + Math.round((targetVal - startVal) * progress);
                return (T) Integer.valueOf(result);
            } else if (start instanceof Long) {
                long startVal = start.longValue();
                long targetVal = target.longValue();
                long result = startVal + Math.round((targetVal - startVal) * progress);
                return (T) Long.valueOf(result);
            }

            // Fallback for unsupported types
            return start;
        }

        public void stop() {
            // Marking the easer completed stops any pending update from firing after removal.
            completed = true;
            removeValueEaser(folder, easerId);
        }

        public boolean isCompleted() {
            return completed;
        }
    }

    /**
     * Starts easing a value over a specified number of ticks
     *
     * @param folder The folder/category this easer belongs to
     * @param easerId Unique identifier for this easer within the folder
     * @param currentValue The current value to start easing from
     * @param targetValue The target value to ease towards
     * @param durationTicks Duration of the easing animation in ticks (20 ticks = 1 second)
     * @param valueUpdater Consumer that will be called with the updated value
     * @param easingFunction The easing function to use for smooth animation
     * @param allowDuplicates If true, generates a unique ID to allow multiple independent easers for the same value.
     *                        If false, replaces any existing easer with the same ID in this folder.
     */
    public static <T extends Number> void easeValue(String folder, String easerId, T currentValue, T targetValue,
                                                    int durationTicks, Consumer<T> valueUpdater,
                                                    ValueEaser.EasingFunction easingFunction, boolean allowDuplicates) {
        Map<String, ClientValueEaserInstance<?>> folderEasers = valueEasersByFolder.computeIfAbsent(folder, k -> new ConcurrentHashMap<>());

        String finalEaserId;
        if (allowDuplicates) {
            // Add a unique suffix to allow multiple easers for the same base ID
            finalEaserId = easerId + "_" + UUID.randomUUID().toString().replace("-", "").substring(0, 8);
        } else {
            finalEaserId = easerId;
            // If an easer with this ID already exists in this folder and duplicates are not allowed, stop it
            if (folderEasers.containsKey(easerId)) {
                ClientValueEaserInstance<?> oldEaser = folderEasers.get(easerId);
                // stop removes the old entry and may drop the folder map, so the map is fetched
                // again before inserting.
                oldEaser.stop();
                // Stopping may have removed the now empty folder
                folderEasers = valueEasersByFolder.computeIfAbsent(folder, k -> new ConcurrentHashMap<>());
            }
        }

        ClientValueEaserInstance<T> easer = new ClientValueEaserInstance<>(folder, finalEaserId, currentValue,
                targetValue, durationTicks, valueUpdater, easingFunction);
        folderEasers.put(finalEaserId, easer);
    }

    /**
     * Starts easing a value with constant velocity over a specified number of ticks (default behavior)
     *
     * @param folder The folder/category this easer belongs to
     * @param easerId Unique identifier for this easer within the folder
     * @param currentValue The current value to start easing from
     * @param targetValue The target value to ease towards
     * @param durationTicks Duration of the easing animation in ticks (20 ticks = 1 second)
     * @param valueUpdater Consumer that will be called with the updated value
     * @param allowDuplicates If true, generates a unique ID to allow multiple independent easers for the same value.
     *                        If false, replaces any existing easer with the same ID in this folder.
     */
    public static <T extends Number> void easeValue(String folder, String easerId, T currentValue, T targetValue,
                                                    int durationTicks, Consumer<T> valueUpdater, boolean allowDuplicates) {
        easeValue(folder, easerId, currentValue, targetValue, durationTicks, valueUpdater,
                ValueEaser.Easing.LINEAR, allowDuplicates);
    }

    private static void removeValueEaser(String folder, String easerId) {
        Map<String, ClientValueEaserInstance<?>> folderEasers = valueEasersByFolder.get(folder);
        if (folderEasers != null) {
            folderEasers.remove(easerId);
            if (folderEasers.isEmpty()) {
                valueEasersByFolder.remove(folder);
            }
        }
    }

    /**
     * Cancels all easers whose ID equals the given ID or starts with it followed by "_".
     * Useful when you want to cancel all easers that were created for the same base id
     *
     * Example: If you have easers with IDs "test_12345678", "test_87654321", "test"
     * and you pass "test", this will cancel ALL of them.
     *
     * @param folder The folder containing the easers
     * @param easerId The base ID used as a prefix for cancellation
     * @return Number of easers that were cancelled
     */
    public static int cancelAllEasersWithId(String folder, String easerId) {
        Map<String, ClientValueEaserInstance<?>> folderEasers = valueEasersByFolder.get(folder);
        if (folderEasers == null) {
            return 0;
        }

        int cancelled = 0;
        Iterator<Map.Entry<String, ClientValueEaserInstance<?>>> iterator = folderEasers.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, ClientValueEaserInstance<?>> entry = iterator.next();
            String key = entry.getKey();
            // Check if the key starts with easerId (i.e. "test_1234" is a valid match for "test")
            if (key.equals(easerId) || key.startsWith(easerId + "_")) {
                // Completed is set directly rather than through stop, because stop would remove
                // through the map while this iterator is active.
                entry.getValue().completed = true;
                iterator.remove();
                cancelled++;
            }
        }

        if (folderEasers.isEmpty()) {
            valueEasersByFolder.remove(folder);
        }

        return cancelled;
    }

    /**
     * Cancels all easers in a specific folder
     *
     * @param folder The folder containing the easers to cancel
     */
    public static void cancelAllEasersInFolder(String folder) {
        // The folder is removed first so that a tick running concurrently no longer reaches these
        // easers.
        Map<String, ClientValueEaserInstance<?>> folderEasers = valueEasersByFolder.remove(folder);
        if (folderEasers != null) {
            for (ClientValueEaserInstance<?> easer : folderEasers.values()) {
                easer.completed = true;
            }
        }
    }

    /**
     * Cancels all easers in all folders
     */
    public static void cancelAllEasers() {
        for (Map<String, ClientValueEaserInstance<?>> folderEasers : valueEasersByFolder.values()) {
            for (ClientValueEaserInstance<?> easer : folderEasers.values()) {
                easer.completed = true;
            }
        }
        valueEasersByFolder.clear();
    }
}
