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

import net.minecraft.world.entity.Entity;

/**
 * A utility class to schedule delayed actions with multiple tasks per UUID folder.
 * Supports multiple tasks per folder with ID-based management.
 * Can schedule in ticks, milliseconds, or nanoseconds.
 * 
 * Features:
 * - Multiple tasks per folder (UUID)
 * - ID-based task management (duplicate protection)
 * - Cancellation by exact ID or by ID including its "_suffix" duplicates
 * - Thread-safe operations
 * - Task cleanup and statistics
 * 
 * Example usage:
 * 
 * // ID-based duplicate protection
 * ScheduleUtils.scheduleActionTick(uuid, "open-door", tick, action, false);  // Only one "open-door" allowed
 * ScheduleUtils.scheduleActionMilli(uuid, "timer", 5000, action, true);      // Multiple "timer" allowed
 * 
 * // Cancellation
 * ScheduleUtils.cancelTask(uuid, "timer");                                    // Cancels exactly "timer"
 * ScheduleUtils.cancelAllTasksWithId(uuid, "timer");                          // Cancels "timer" and "timer_xxxxxxxx"
 * 
 */
public class ScheduleUtils {

    /**
     * Delegates to the four-argument tick overload, so an existing task with the same ID for this
     * entity is cancelled and replaced rather than kept alongside.
     */
    public static void scheduleEntity(Entity FolderHolderEntity, String taskID, Integer tick, Runnable action){
        scheduleActionTick(FolderHolderEntity.getStringUUID(), taskID, tick, action);
    }

    /**
     * Cancels only the exact ID; suffixed duplicates created with allowDuplicates are left
     * running, so use cancelAllTasksWithId on the entity's UUID string for those.
     */
    public static void scheduleCancelEntity(Entity FolderHolderEntity, String taskID){
        cancelTask(FolderHolderEntity.getStringUUID(), taskID);
    }

    public static void scheduleCancelAllEntity(Entity FolderHolderEntity){
        cancelAllInFolder(FolderHolderEntity.getStringUUID());
    }



    /**
     * A single worker thread runs every action in turn, so a slow or blocking action delays every
     * later task in every folder.
     */
    private static final ScheduledExecutorService executor = Executors.newScheduledThreadPool(1);

    // Structure: folderUUID -> (taskKey -> ScheduledFuture)
    // Task key is either the task ID (if unique) or taskID_uniqueSuffix (if allowDuplicates=true)
    private static final Map<String, Map<String, ScheduledFuture<?>>> scheduledTasksByFolder = new ConcurrentHashMap<>();

    // One lock for every folder, to prevent race conditions during complex operations
    private static final Object folderLock = new Object();

    /**
     * Gets the lock object for thread safety
     */
    private static Object getFolderLock(String folderUUID) {
        // The same lock serves every folder, so a folder that empties and is dropped never leaves
        // two threads holding different locks for it.
        return folderLock;
    }

    /**
     * Schedule action using ticks with duplicate protection control
     * @param folderUUID UUID to group tasks together. Use this to associate multiple tasks with a common entity.
     * @param taskID ID task. Tasks with the same ID will be replaced or kept alongside depending on the last parameter
     * @param tick The number of ticks to wait before executing the action
     * @param action The action to execute after the specified number of ticks
     * @param allowDuplicates true to allow multiple tasks with the same ID, false to replace existing ones
     */
    public static void scheduleActionTick(String folderUUID, String taskID, Integer tick, Runnable action, boolean allowDuplicates) {
        // One tick is taken as 50 ms, so 20 ticks become 1000 ms. The int product overflows once
        // tick exceeds about 42.9 million, and a null tick throws on unboxing.
        scheduleAction(folderUUID, taskID, tick * 50, TimeUnit.MILLISECONDS, action, allowDuplicates);
    }

    /**
     * Schedule action using milliseconds with duplicate protection control
     * @param folderUUID UUID to group tasks together
     * @param taskID ID task
     * @param milliseconds The number of milliseconds to wait before executing the action
     * @param action The action to execute after the specified number of milliseconds
     * @param allowDuplicates true to allow multiple tasks with the same ID, false to replace existing ones
     */
    public static void scheduleActionMilli(String folderUUID, String taskID, Integer milliseconds, Runnable action, boolean allowDuplicates) {
        scheduleAction(folderUUID, taskID, milliseconds, TimeUnit.MILLISECONDS, action, allowDuplicates);
    }

    /**
     * Schedule action using nanoseconds with duplicate protection control
     * @param folderUUID UUID to group tasks together
     * @param taskID ID task
     * @param nanoseconds The number of nanoseconds to wait before executing the action
     * @param action The action to execute after the specified number of nanoseconds
     * @param allowDuplicates true to allow multiple tasks with the same ID, false to replace existing ones
     */
    public static void scheduleActionNano(String folderUUID, String taskID, Integer nanoseconds, Runnable action, boolean allowDuplicates) {
        scheduleAction(folderUUID, taskID, nanoseconds, TimeUnit.NANOSECONDS, action, allowDuplicates);
    }

    /**
     * Schedule action using ticks (default: no duplicates allowed)
     * @param folderUUID UUID to group tasks together. Use this to associate multiple tasks with a common entity.
     * @param taskID ID task. Tasks with the same ID will be replaced when a new one is scheduled
     * @param tick The number of ticks to wait before executing the action
     * @param action The action to execute after the specified number of ticks
     */
    public static void scheduleActionTick(String folderUUID, String taskID, Integer tick, Runnable action) {
        // Same 50 ms per tick conversion as the five-argument overload, with replacement of any
        // task already under this ID.
        scheduleAction(folderUUID, taskID, tick * 50, TimeUnit.MILLISECONDS, action, false);
    }

    /**
     * Schedule action using milliseconds (default: no duplicates allowed)
     * @param folderUUID UUID to group tasks together
     * @param taskID ID task
     * @param milliseconds The number of milliseconds to wait before executing the action
     * @param action The action to execute after the specified number of milliseconds
     */
    public static void scheduleActionMilli(String folderUUID, String taskID, Integer milliseconds, Runnable action) {
        scheduleAction(folderUUID, taskID, milliseconds, TimeUnit.MILLISECONDS, action, false);
    }

    /**
     * Schedule action using nanoseconds (default: no duplicates allowed)
     * @param folderUUID UUID to group tasks together
     * @param taskID ID task
     * @param nanoseconds The number of nanoseconds to wait before executing the action
     * @param action The action to execute after the specified number of nanoseconds
     */
    public static void scheduleActionNano(String folderUUID, String taskID, Integer nanoseconds, Runnable action) {
        scheduleAction(folderUUID, taskID, nanoseconds, TimeUnit.NANOSECONDS, action, false);
    }

    /**
     * Schedule with explicit TimeUnit and duplicate protection control
     * @param folderUUID UUID to group tasks together
     * @param taskID ID task
     * @param delay The delay value
     * @param unit The time unit (MILLISECONDS, NANOSECONDS, etc.)
     * @param action The action to execute after the specified delay
     * @param allowDuplicates true to allow multiple tasks with the same ID, false to replace existing ones
     */
    private static void scheduleAction(String folderUUID, String taskID, long delay, TimeUnit unit, Runnable action, boolean allowDuplicates) {
        // Everything that touches a folder's map holds this lock, so the replace, schedule and
        // record steps appear to other lock holders as one step.
        synchronized (getFolderLock(folderUUID)) {
            Map<String, ScheduledFuture<?>> folderTasks = scheduledTasksByFolder.computeIfAbsent(folderUUID, k -> new ConcurrentHashMap<>());

            String finalTaskId;
            // With duplicates allowed the key becomes taskID plus "_" and 8 hex characters, so
            // cancelTask(taskID) no longer reaches it; only the prefix-matching methods do.
            if (allowDuplicates) {
                // Allow duplicates: generate unique ID with random suffix
                String randomSuffix = UUID.randomUUID().toString().replace("-", "").substring(0, 8);
                finalTaskId = taskID + "_" + randomSuffix;
            } else {
                // Prevent duplicates: use original ID and cancel existing task with same ID
                finalTaskId = taskID;
                // An existing entry is cancelled before the new one is stored. The cancel does not
                // interrupt an action already running, so the old action may still finish after
                // being replaced.
                if (folderTasks.containsKey(taskID)) {
                    ScheduledFuture<?> oldFuture = folderTasks.get(taskID);
                    if (!oldFuture.isDone() && !oldFuture.isCancelled()) {
                        oldFuture.cancel(false);
                    }
                    folderTasks.remove(taskID);
                }
            }

            // Create the wrapped action that handles cleanup
            AtomicReference<ScheduledFuture<?>> self = new AtomicReference<>();
            Runnable cleanupAction = () -> {
                try {
                    action.run();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                } finally {
                    // Remove this specific task when it completes
                    synchronized (getFolderLock(folderUUID)) {
                        // Removal is by key and future, so a same-ID task that replaced this one
                        // while it ran stays tracked and cancellable by ID.
                        removeTask(folderUUID, finalTaskId, self.get());
                    }
                }
            };

            // The future is stored only after scheduling. With a zero delay the action can finish
            // before the put runs, but its cleanup waits for this lock, so it then finds both its
            // entry and its own future.
            ScheduledFuture<?> future = executor.schedule(cleanupAction, delay, unit);
            self.set(future);
            folderTasks.put(finalTaskId, future);
        }
    }

    /**
     * Removes a specific task from the folder and cleans up empty folders (thread-safe)
     */
    private static void removeTask(String folderUUID, String taskID, ScheduledFuture<?> future) {
        synchronized (getFolderLock(folderUUID)) {
            Map<String, ScheduledFuture<?>> folderTasks = scheduledTasksByFolder.get(folderUUID);
            if (folderTasks != null) {
                folderTasks.remove(taskID, future);
                if (folderTasks.isEmpty()) {
                    scheduledTasksByFolder.remove(folderUUID);
                }
            }
        }
    }

    /**
     * Cancels a specific task by exact task ID (thread-safe)
     * @param folderUUID UUID of the folder
     * @param exactTaskID Exact task ID to cancel
     * @return true if task was found and cancelled, false otherwise
     */
    public static boolean cancelTask(String folderUUID, String exactTaskID) {
        synchronized (getFolderLock(folderUUID)) {
            Map<String, ScheduledFuture<?>> folderTasks = scheduledTasksByFolder.get(folderUUID);
            if (folderTasks != null) {
                ScheduledFuture<?> future = folderTasks.get(exactTaskID);
                if (future != null) {
                    // Returns false when the task had already run or been cancelled, yet the entry
                    // is still removed from the map.
                    boolean cancelled = future.cancel(false);

                    folderTasks.remove(exactTaskID);

                    // Clean up empty folders
                    if (folderTasks.isEmpty()) {
                        scheduledTasksByFolder.remove(folderUUID);
                    }

                    return cancelled;
                }
            }
            return false;
        }
    }

    /**
     * Cancels all tasks matching the given taskID in the specified folder (thread-safe)
     * This includes both tasks with identical IDs and those with random suffixes (taskID_suffix)
     * Example: cancelAllTasksWithId(uuid, "Teacher") will cancel "Teacher", "Teacher_abc123", etc.
     *
     * @param folderUUID UUID of the folder
     * @param taskID The task ID to match against
     * @return Number of tasks cancelled
     */
    public static int cancelAllTasksWithId(String folderUUID, String taskID) {
        synchronized (getFolderLock(folderUUID)) {
            Map<String, ScheduledFuture<?>> folderTasks = scheduledTasksByFolder.get(folderUUID);
            if (folderTasks != null) {
                int cancelledCount = 0;
                List<String> tasksToRemove = new ArrayList<>();

                // Find all tasks equal to the given taskID or starting with taskID + "_"
                for (String exactTaskId : folderTasks.keySet()) {
                    // Prefix matching also catches IDs that merely begin with taskID + "_". For
                    // example, "timer" matches both "timer_ab12cd34" and a separately named
                    // "timer_long".
                    if (exactTaskId.equals(taskID) || exactTaskId.startsWith(taskID + "_")) {
                        tasksToRemove.add(exactTaskId);
                    }
                }

                // Cancel and remove identified tasks
                for (String taskToRemove : tasksToRemove) {
                    ScheduledFuture<?> future = folderTasks.get(taskToRemove);
                    if (future != null) {
                        future.cancel(false);
                        folderTasks.remove(taskToRemove);
                        cancelledCount++;
                    }
                }

                // Clean up empty folders
                if (folderTasks.isEmpty()) {
                    scheduledTasksByFolder.remove(folderUUID);
                }

                return cancelledCount;
            }
            return 0;
        }
    }

    /**
     * Cancels all tasks in a specific folder (thread-safe)
     */
    public static void cancelAllInFolder(String folderUUID) {
        synchronized (getFolderLock(folderUUID)) {
            Map<String, ScheduledFuture<?>> folderTasks = scheduledTasksByFolder.get(folderUUID);
            if (folderTasks != null) {
                // Cancel all tasks in this folder
                for (ScheduledFuture<?> future : folderTasks.values()) {
                    future.cancel(false);
                }

                // Clear the folder
                folderTasks.clear();
                scheduledTasksByFolder.remove(folderUUID);
            }
        }
    }

    /**
     * Cancels all scheduled tasks for all folders
     */
    public static void cancelAll() {
        // The key set is copied because cancelAllInFolder removes folders while this loop runs. No
        // lock is held across the loop, so folders added meanwhile may survive.
        Set<String> folders = new HashSet<>(scheduledTasksByFolder.keySet());
        for (String folderUUID : folders) {
            cancelAllInFolder(folderUUID);
        }
    }

    /**
     * Gets all folder UUIDs that have scheduled tasks
     * @return Set of folder UUIDs
     */
    public static Set<String> getActiveFolders() {
        return new HashSet<>(scheduledTasksByFolder.keySet());
    }

    /**
     * Gets all task IDs in a specific folder
     * @param folderUUID UUID of the folder
     * @return Set of task IDs in the folder, empty set if folder doesn't exist
     */
    public static Set<String> getTasksInFolder(String folderUUID) {
        // This read takes no lock. It sees the live concurrent map, which may change right after
        // the copy is made.
        Map<String, ScheduledFuture<?>> folderTasks = scheduledTasksByFolder.get(folderUUID);
        return folderTasks != null ? new HashSet<>(folderTasks.keySet()) : Collections.emptySet();
    }

    /**
     * Gets all task IDs that match a given taskID in a specific folder (thread-safe)
     * @param folderUUID UUID of the folder
     * @param taskID The task ID to match against (with "_" suffix for variations)
     * @return Set of matching task IDs
     */
    public static Set<String> getTasksWithId(String folderUUID, String taskID) {
        synchronized (getFolderLock(folderUUID)) {
            Map<String, ScheduledFuture<?>> folderTasks = scheduledTasksByFolder.get(folderUUID);
            if (folderTasks != null) {
                Set<String> matchingTasks = new HashSet<>();
                for (String exactTaskId : folderTasks.keySet()) {
                    if (exactTaskId.equals(taskID) || exactTaskId.startsWith(taskID + "_")) {
                        matchingTasks.add(exactTaskId);
                    }
                }
                return matchingTasks;
            }
            return Collections.emptySet();
        }
    }

    /**
     * Checks if a specific task exists in the folder
     * @param folderUUID UUID of the folder
     * @param exactTaskID Exact task ID to check
     * @return true if the task exists, false otherwise
     */
    public static boolean hasTask(String folderUUID, String exactTaskID) {
        Map<String, ScheduledFuture<?>> folderTasks = scheduledTasksByFolder.get(folderUUID);
        return folderTasks != null && folderTasks.containsKey(exactTaskID);
    }

    /**
     * Checks if any task with the given ID exists in the folder
     * @param folderUUID UUID of the folder
     * @param taskID The task ID to check for
     * @return true if any matching task exists, false otherwise
     */
    public static boolean hasTasksWithId(String folderUUID, String taskID) {
        return !getTasksWithId(folderUUID, taskID).isEmpty();
    }

    /**
     * Checks if a specific folder has any tasks
     * @param folderUUID UUID of the folder to check
     * @return true if the folder has tasks, false otherwise
     */
    public static boolean hasFolder(String folderUUID) {
        Map<String, ScheduledFuture<?>> folderTasks = scheduledTasksByFolder.get(folderUUID);
        return folderTasks != null && !folderTasks.isEmpty();
    }

    /**
     * Gets the count of tasks matching a task ID in a specific folder
     * @param folderUUID UUID of the folder
     * @param taskID The task ID to match
     * @return Number of matching tasks
     */
    public static int getTaskCountWithId(String folderUUID, String taskID) {
        return getTasksWithId(folderUUID, taskID).size();
    }

    /**
     * Removes completed tasks from all folders (cleanup method)
     * Removes tasks that are done or cancelled
     * This method is thread-safe and will clean up all folders
     */
    public static void cleanupCompletedTasks() {
        Set<String> folders = new HashSet<>(scheduledTasksByFolder.keySet());
        for (String folderUUID : folders) {
            synchronized (getFolderLock(folderUUID)) {
                Map<String, ScheduledFuture<?>> tasks = scheduledTasksByFolder.get(folderUUID);
                if (tasks != null) {
                    // Use entrySet removeIf for thread-safe removal
                    tasks.entrySet().removeIf(entry -> {
                        ScheduledFuture<?> future = entry.getValue();
                        return future.isDone() || future.isCancelled();
                    });

                    // Remove empty folders
                    if (tasks.isEmpty()) {
                        scheduledTasksByFolder.remove(folderUUID);
                    }
                }
            }
        }
    }

    /**
     * Gets the number of tasks in a specific folder
     * @return Number of tasks in the folder, 0 if folder doesn't exist
     */
    public static int getTaskCountInFolder(String folderUUID) {
        Map<String, ScheduledFuture<?>> folderTasks = scheduledTasksByFolder.get(folderUUID);
        return folderTasks != null ? folderTasks.size() : 0;
    }

    /**
     * Gets total number of tasks across all folders
     * @return Total task count across all folders
     */
    public static int getTotalTaskCount() {
        // The sum is computed without locks and is only a snapshot while tasks are being added or
        // finishing.
        return scheduledTasksByFolder.values().stream()
                .mapToInt(Map::size)
                .sum();
    }

    /**
     * Shutdown method to gracefully terminate the executor
     */
    public static void shutdown() {
        // Shutdown happens after cancelling, so no new tasks run. The executor is final and cannot
        // be recreated, and any later schedule call throws RejectedExecutionException.
        cancelAll();
        executor.shutdown();
    }
}
