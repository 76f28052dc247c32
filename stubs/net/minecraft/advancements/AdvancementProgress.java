// Stand-in for Minecraft's net.minecraft.advancements.AdvancementProgress: plain replacement written for this mod, see README.
package net.minecraft.advancements;

import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class AdvancementProgress {
    private final List<String> criteria;
    private final Set<String> done = ConcurrentHashMap.newKeySet();

    public AdvancementProgress(List<String> criteria) {
        this.criteria = criteria;
    }

    /**
     * Every criterion must be done here, unlike Minecraft, where one criterion from each
     * requirement group is enough.
     */
    public boolean isDone() {
        return !criteria.isEmpty() && done.containsAll(criteria);
    }

    public boolean grantProgress(String criterion) {
        return criteria.contains(criterion) && done.add(criterion);
    }

    public boolean revokeProgress(String criterion) {
        return done.remove(criterion);
    }

    public Iterable<String> getRemainingCriteria() {
        return criteria.stream().filter(c -> !done.contains(c)).toList();
    }

    public Iterable<String> getCompletedCriteria() {
        return List.copyOf(done);
    }
}
