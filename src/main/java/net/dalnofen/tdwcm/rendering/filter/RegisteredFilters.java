/*
 * Holds the name-to-filter registry and the ordered list of active filters, and keeps the renderer
 * in step with that list. Each built-in filter is registered under its lower-cased name during
 * class initialization. Adding or removing a filter fires its onApply or onRemove hook, then hands
 * the renderer nothing, the single filter, or a combined filter wrapping a snapshot of the list.
 * The order in which filters were added decides the order their shaders run.
 */
package net.dalnofen.tdwcm.rendering.filter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.dalnofen.tdwcm.utils.MiscUtils;
import net.minecraft.resources.ResourceLocation;

public class RegisteredFilters {
    /**
     * LinkedHashMap keeps registration order for getAllFilters.
     */
    public static final Map<String, ScreenFilter> FILTERS = new LinkedHashMap<>();

    // Список активных фильтров
    private static final List<ScreenFilter> activeFilters = new ArrayList<>();

    /**
     * Static initializers run in textual order, so FILTERS and activeFilters must stay declared
     * above these fields, or createFilter would write into a null map.
     */
    public static final ScreenFilter INVERTED = createFilter("inverted", MiscUtils.getResource("shaders/post/invert.json"));
    public static final ScreenFilter BLACK_WHITE = createFilter("black_white", MiscUtils.getResource("shaders/post/grayscale.json"));
    public static final ScreenFilter CLASSIC = createFilter("classic", MiscUtils.getResource("shaders/post/classic.json"));
    public static final ScreenFilter NOIR = createFilter("noir", MiscUtils.getResource("shaders/post/noir.json"));
    public static final ScreenFilter CATHOD = createFilter("cathod", MiscUtils.getResource("shaders/post/cathod.json"));

    public static Map<String, ScreenFilter> getAllFilters(){
        return Collections.unmodifiableMap(FILTERS);
    }

    public static ScreenFilter fromName(String name) {
        if (name == null) return null;
        // Lower-casing matches the lower-cased keys stored by createFilter, so NOIR finds noir.
        return FILTERS.get(name.toLowerCase());
    }

    private static ScreenFilter createFilter(String name, ResourceLocation shaderId) {
        ScreenFilter filter = new SimpleFilter(name, shaderId);
        FILTERS.put(name.toLowerCase(), filter);
        return filter;
    }

    public static ScreenFilter getActiveFilter() {
        if (activeFilters.isEmpty()) {
            return null;
        }
        if (activeFilters.size() == 1) {
            return activeFilters.get(0);
        }
        // Each call builds a new combined object around a copy, so later changes to the active
        // list don't alter it.
        return new CombinedFilter(new ArrayList<>(activeFilters));
    }

    public static List<ScreenFilter> getActiveFilters() {
        return Collections.unmodifiableList(activeFilters);
    }

    public static void addFilter(ScreenFilter filter) {
        // Duplicates are ignored, so replaying a filter that is still active (for example, during
        // its fade-out) neither re-adds it nor fires onApply again.
        if (filter == null || activeFilters.contains(filter)) return;
        activeFilters.add(filter);
        filter.onApply();
        updateRenderer();
    }

    public static void removeFilter(ScreenFilter filter) {
        if (filter == null) return;
        // The hook and the renderer update run only if the filter was actually in the list.
        if (activeFilters.remove(filter)) {
            filter.onRemove();
            updateRenderer();
        }
    }

    public static void removeFilterByName(String name) {
        ScreenFilter filter = fromName(name);
        if (filter != null) {
            removeFilter(filter);
        }
    }

    /**
     * Adds to the active list without removing others; a filter is replaced only when a caller
     * stops the previous one.
     */
    public static void setActiveFilter(ScreenFilter filter) {
        if (filter != null) {
            addFilter(filter);
        }
    }
    public static void clearFilter() {
        // Iterates over a copy so the loop doesn't walk the list while it is being cleared.
        for (ScreenFilter f : new ArrayList<>(activeFilters)) f.onRemove();
        activeFilters.clear();
        // Closes the renderer's chains directly instead of going through updateRenderer.
        FilterRenderer.clearFilter();
    }

    private static void updateRenderer() {
        if (activeFilters.isEmpty()) {
            FilterRenderer.clearFilter();
        } else if (activeFilters.size() == 1) {
            FilterRenderer.applyFilter(activeFilters.get(0));
        } else {
            FilterRenderer.applyFilter(new CombinedFilter(new ArrayList<>(activeFilters)));
        }
    }

    private static class SimpleFilter extends ScreenFilter {
        public SimpleFilter(String name, ResourceLocation shaderId) {
            super(name, shaderId);
        }
    }

    private static class CombinedFilter extends ScreenFilter {
        private final List<ScreenFilter> filters;

        public CombinedFilter(List<ScreenFilter> filters) {
            // The name only counts members, for example combined_2; the null shader id is what
            // FilterRenderer uses to recognize and unpack it.
            super("combined_" + filters.size(), null);
            this.filters = filters;
        }

        public List<ScreenFilter> getFilters() {
            return filters;
        }

        @Override
        public ResourceLocation getShaderId() {
            return null;
        }
    }
}
