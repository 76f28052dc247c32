/*
 * Owns the post-processing shader chains for the active filters, one PostChain per filter with a
 * shader, kept in the same order as the filter list they were built from. renderFilter compares
 * the registry's active list with the list the chains were built for and rebuilds on any
 * difference. It then pushes each filter's current intensity into its chain's Intensity uniform
 * and runs the chain. Rebuilding always closes the old chains first. A combined filter's members
 * and a chain's passes are reached by reflection on private fields.
 */
package net.dalnofen.tdwcm.rendering.filter;

import com.mojang.blaze3d.shaders.Uniform;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.PostChain;
import net.minecraft.client.renderer.PostPass;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@OnlyIn(Dist.CLIENT)
public class FilterRenderer {

    private static final Logger LOGGER = LoggerFactory.getLogger(FilterRenderer.class);
    private static final List<PostChain> activeShaders = new ArrayList<>();
    private static List<ScreenFilter> currentFilters = new ArrayList<>();

    public static void applyFilter(ScreenFilter filter) {
        if (filter == null) {
            clearFilter();
            return;
        }

        List<ScreenFilter> filtersToApply = new ArrayList<>();
        if (filter.getShaderId() == null) {
            // A filter without its own shader is a combined one; unpack its sub-filters
            try {
                // The field is looked up by name on the runtime class, so only a type with a field
                // called filters works; any other shaderless filter throws here, is logged, and
                // leaves the current chains untouched.
                Field filtersField = filter.getClass().getDeclaredField("filters");
                filtersField.setAccessible(true);
                List<ScreenFilter> extractedFilters = (List<ScreenFilter>) filtersField.get(filter);
                filtersToApply.addAll(extractedFilters);
            } catch (Exception e) {
                LOGGER.error("Failed to extract combined filters", e);
                return;
            }
        } else {
            filtersToApply.add(filter);
        }

        // Neither ScreenFilter nor its shown subclasses override equals, so entries compare by
        // identity and order: the same filters in the same order mean no rebuild.
        if (filtersToApply.equals(currentFilters)) {
            return;
        }

        clearFilter();

        try {
            Minecraft minecraft = Minecraft.getInstance();
            
            for (ScreenFilter f : filtersToApply) {
                ResourceLocation shaderId = f.getShaderId();
                if (shaderId != null) {
                    PostChain shader = new PostChain(
                            minecraft.getTextureManager(),
                            minecraft.getResourceManager(),
                            minecraft.getMainRenderTarget(),
                            shaderId
                    );
                    
                    // New chains start at the current window size; later changes arrive through
                    // onResize.
                    shader.resize(minecraft.getWindow().getWidth(), minecraft.getWindow().getHeight());
                    activeShaders.add(shader);
                    
                    // This is only the starting value; renderFilter overwrites it every frame.
                    updateShaderIntensity(shader, f.getIntensity());
                    
                    LOGGER.info("Loaded filter shader: {}", shaderId);
                }
            }
            
            // Set only after every chain is built, so a failure partway leaves currentFilters
            // empty (cleared above and again in the catch), and the next frame sees a mismatch and
            // retries.
            currentFilters = new ArrayList<>(filtersToApply);

        } catch (Exception e) {
            LOGGER.error("Failed to apply filters", e);
            clearFilter();
        }
    }

    private static void updateShaderIntensity(PostChain shader, float intensity) {
        try {
            // Reads the chain's private passes list. On failure it only logs a warning, so the
            // uniform keeps its last value.
            Field passesField = PostChain.class.getDeclaredField("passes");
            passesField.setAccessible(true);
            List<PostPass> passes = (List<PostPass>) passesField.get(shader);
            
            for (PostPass pass : passes) {
                Uniform intensityUniform = pass.getEffect().getUniform("Intensity");
                // Passes whose effect returns null for Intensity are skipped, so shaders without
                // that uniform still run.
                if (intensityUniform != null) {
                    intensityUniform.set(intensity);
                }
            }
        } catch (Exception e) {
            LOGGER.warn("Failed to update intensity uniform", e);
        }
    }

    public static void updateIntensity(float intensity) {
        for (PostChain shader : activeShaders) {
            updateShaderIntensity(shader, intensity);
        }
    }

    public static void clearFilter() {
        for (PostChain shader : activeShaders) {
            shader.close();
        }
        activeShaders.clear();
        // Clearing currentFilters as well makes the next renderFilter see a mismatch and rebuild.
        currentFilters.clear();
    }

    public static void renderFilter(float partialTicks) {
        List<ScreenFilter> filters = RegisteredFilters.getActiveFilters();
        if (filters.isEmpty()) {
            if (!activeShaders.isEmpty()) {
                clearFilter();
            }
            return;
        }

        ScreenFilter combinedFilter = RegisteredFilters.getActiveFilter();
        // applyFilter unpacks the combined filter's copy of this same list, so after a successful
        // rebuild the lists are equal and this runs only once per change.
        if (!filters.equals(currentFilters)) {
            applyFilter(combinedFilter);
        }

        // Chain i pairs with filter i because chains were built in filter order. For example, with
        // [noir at 0.4 fading out, classic], chain 0 gets 0.4 and chain 1 gets classic's value.
        // Bounding by both sizes covers a failed rebuild that left fewer chains.
        for (int i = 0; i < activeShaders.size() && i < filters.size(); i++) {
            PostChain shader = activeShaders.get(i);
            ScreenFilter filter = filters.get(i);
            
            updateShaderIntensity(shader, filter.getIntensity());
            shader.process(partialTicks);
        }
    }

    public static void onResize(int width, int height) {
        for (PostChain shader : activeShaders) {
            shader.resize(width, height);
        }
    }
}
