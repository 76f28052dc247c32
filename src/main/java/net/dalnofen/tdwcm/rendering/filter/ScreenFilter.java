/*
 * A named filter with a shader id and an intensity in [0, 1] that starts at mute rather than zero.
 * Playing registers the filter as active, then fades to full intensity or jumps there. Stopping
 * fades to mute over fadeTime ticks and then removes the filter from the active list. Fades and
 * scheduled stops are keyed on filterString plus the name, so they are per filter. The renderer
 * reads getIntensity every frame, so fades show without extra calls.
 */
package net.dalnofen.tdwcm.rendering.filter;

import net.dalnofen.tdwcm.utils.ScheduleUtils;
import net.dalnofen.tdwcm.utils.ValueEaser;
import net.minecraft.resources.ResourceLocation;

public class ScreenFilter {
    private final String name;
    private final ResourceLocation shaderId;
    private float intensity = mute;
    private final String filterString = "screen_filter";
    public static final float mute = 0.0001f;
    /**
     * In ticks, used both as the fade length and as the delay before removal, so removal happens
     * as the fade reaches mute.
     */
    public static final int fadeTime = 60;

    protected ScreenFilter(String name, ResourceLocation shaderId) {
        this.name = name;
        this.shaderId = shaderId;
    }

    public String getName() {return name;}
    public ResourceLocation getShaderId() {return shaderId;}
    public float getIntensity() {return intensity;}

    public void setIntensity(float intensity) {
        // Clamps out-of-range values: 1.5 becomes 1 and -0.2 becomes 0.
        this.intensity = Math.max(0.0f, Math.min(1.0f, intensity));
    }

    /**
     * Cancels a pending stop and a running fade under the same key, so replaying during a fade-out
     * keeps the filter active.
     */
    public void play(boolean fadeIn) {
        ScheduleUtils.cancelTask(filterString, name);
        ValueEaser.cancelEaser(filterString, name);
        RegisteredFilters.setActiveFilter(this);
        if(fadeIn){
            fadeIntensity(1f,fadeTime);
        }else{
            setIntensity(1f);
        }
    }

    public void stop(boolean fadeOut) {
        if(fadeOut){
            fadeIntensity(mute,fadeTime);
            ScheduleUtils.scheduleActionTick(filterString,name,fadeTime,this::stopInstant,false);
        }else{
            stopInstant();
        }
    }

    private void stopInstant() {
        setIntensity(mute);
        RegisteredFilters.removeFilter(this);
    }

    public void fadeIntensity(float targetIntensity, int tick) {
        targetIntensity = Math.clamp(targetIntensity,0,1f);
        // The target is clamped first, and the fade starts from the current intensity, so a fade
        // to 1 from 0.4 begins at 0.4. The callback writes the field directly rather than going
        // through setIntensity.
        ValueEaser.easeValueTick(filterString, name,this.getIntensity(),targetIntensity,tick,
                newValue -> this.intensity = newValue,
                ValueEaser.Easing.EASE_IN_OUT,false);
    }

    //Overrides--------------------------------------------------------------------------------------------------------
    public void onApply() {

    }

    /**
     * RegisteredFilters calls this after the filter leaves the active list or when the list is
     * cleared; onApply is called after it joins. Both do nothing here.
     */
    public void onRemove() {

    }

}
