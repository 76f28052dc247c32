/*
 * An asteroid variant that flies at half speed, 20 per tick, so a given maxDistance takes twice as
 * many ticks. It shows a 23-pixel animated GIF that spins 5 units per tick on top of the inherited
 * movement.
 */
package net.dalnofen.tdwcm.screen.world_selector_gui.misc;

import net.dalnofen.tdwcm.screen.ResourceImage;
import net.dalnofen.tdwcm.screen.dynamic_gui.RotatableGifWidget;
import net.dalnofen.tdwcm.screen.dynamic_gui.RotatableImageWidget;

public class WSWheatley extends WSAsteroid {
    public WSWheatley(String name, float startX, float startY, float angle,
                      float maxDistance) {
        super(name, startX, startY, angle, maxDistance);
    }

    @Override
    protected RotatableImageWidget getImageWidget() {
        int size = 23;
        return new RotatableGifWidget(0, 0, size, size, ResourceImage.WorldSelectorResource.WHEATLEY);
    }

    @Override
    protected float getSpeed() {
        return 20f;
    }

    @Override
    public void tick() {
        super.tick();
        rotate(5);
    }
}
