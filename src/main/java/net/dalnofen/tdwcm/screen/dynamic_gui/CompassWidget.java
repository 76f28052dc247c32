package net.dalnofen.tdwcm.screen.dynamic_gui;

import java.util.ArrayList;
import java.util.List;

import net.dalnofen.tdwcm.sound.ModSounds;
import net.dalnofen.tdwcm.utils.NumberUtils;
import net.dalnofen.tdwcm.utils.SoundUtils;
import net.dalnofen.tdwcm.utils.ValueEaser;
import net.minecraft.resources.ResourceLocation;

/**
 * Dragging turns the attached folder around the widget centre, held within maxRotation of north
 * unless maxRotation is 360 or more. On release it may snap to a cardinal point and run that
 * direction's callback.
 */
public class CompassWidget extends RotatableImageWidget implements DynamicGuiWidget {
    public float currentRotation = 0;
    public float maxRotation = 45f; // Default 45 degrees limit from cardinal directions
    public GuiFolder folder;

    /**
     * Boxed Boolean, so assigning null here makes the unboxing in onRelease throw.
     */
    public Boolean resetHold = false;

    public Runnable runNorth = null;
    public Runnable runSouth = null;
    public Runnable runEast = null;
    public Runnable runWest = null;

    // Axis: 0=North, 1=West, 2=South, 3=East
    private int currentAxis = 0;
    /**
     * Only checked for zero, so drags are ignored while the folder's world Y scale is 0. The value
     * is not used in the angle maths.
     */
    private float dragScale = 1.0f;
    /**
     * In degrees from atan2, range -180 to 180. Each drag step rotates by the shortest difference
     * from this angle, not by the absolute mouse angle.
     */
    private float previousMouseAngle = 0; // Track previous mouse angle for relative movement
    private boolean isDragging = false; // Track if we're currently dragging

    // Elasticity settings
    private float elasticityStrength = 0.1f; // How much the compass resists stretching (higher = more resistance)
    /**
     * A percentage of maxRotation. With 45 and 200 the stretch may go 90 degrees past the limit,
     * so up to 135 degrees in total.
     */
    private float maxOvershootLimit = 200f; // Maximum overshoot before elasticity threshold breaks completely
    public boolean enableElasticity = false; // Whether elasticity is enabled

    public CompassWidget(int x, int y, int width, int height, ResourceLocation image) {
        super(x, y, width, height, image);
        this.active = true;
    }

    public int getCurrentAxis() {
        return currentAxis;
    }

    @Override
    public void setFolder(GuiFolder folder) {
        this.folder = folder;

    }

    @Override
    public GuiFolder getFolder() {
        return folder;
    }

    @Override
    protected void onDrag(double mouseX, double mouseY, double dragX, double dragY) {
        if (folder != null) {
            // Refreshed on every drag event, since the folder's scale may have changed since the
            // last one.
            dragScale = folder.getWorldScaleY();
            if (dragScale != 0.0f) {
                // Calculate center of the compass widget
                double centerX = getX() + width / 2.0;
                double centerY = getY() + height / 2.0;

                // Calculate current mouse angle relative to center
                double deltaX = mouseX - centerX;
                double deltaY = mouseY - centerY;
                // Screen Y grows downward, so a positive angle is clockwise on screen.
                float currentMouseAngle = (float) Math.toDegrees(Math.atan2(deltaY, deltaX));

                // Only apply rotation if we're already dragging (after onClick initialized previousMouseAngle)
                if (isDragging) {
                    // Calculate the difference in mouse angle since last frame
                    float angleDiff = getAngleDifference(previousMouseAngle, currentMouseAngle);

                    // Apply the rotation change continuously to maintain speed
                    float newRotation = currentRotation + angleDiff;

                    // Normalize to 0-360 range
                    newRotation = (newRotation % 360 + 360) % 360;

                    // Apply rotation logic based on elasticity and rotation limits
                    boolean unlimitedRotation = maxRotation >= 360f;

                    // Limits are compared in signed form (-180 to 180), so a stored 350 counts as
                    // -10 and is treated as 10 degrees west of north.
                    if (!enableElasticity) {
                        // Non-elastic behavior
                        if (unlimitedRotation) {
                            currentRotation = newRotation;
                        } else {
                            // Normal limited rotation logic
                            float rotationForLimits = newRotation;
                            if (rotationForLimits > 180f) {
                                rotationForLimits -= 360f;
                            }

                            float currentForLimits = currentRotation;
                            if (currentForLimits > 180f) {
                                currentForLimits -= 360f;
                            }

                            // Check if we're trying to rotate beyond the limit
                            if (Math.abs(rotationForLimits) > maxRotation) {
                                // Check if we're moving toward the center (allow that)
                                boolean movingTowardCenter =
                                        (currentForLimits > 0 && angleDiff < 0) ||
                                                (currentForLimits < 0 && angleDiff > 0);

                                if (movingTowardCenter) {
                                    currentRotation = newRotation;
                                } else {
                                    // Hit the limit, clamp to maximum
                                    if (rotationForLimits > 0) {
                                        currentRotation = maxRotation;
                                    } else {
                                        // The negative limit stored in 0-360 form: with 45, this
                                        // stores 315.
                                        currentRotation = 360 - maxRotation;
                                    }
                                }
                            } else {
                                currentRotation = newRotation;
                            }
                        }
                    } else {
                        // Elastic stretching behavior
                        if (unlimitedRotation) {
                            currentRotation = newRotation;
                        } else {
                            // Check if we're near limits for elastic stretching
                            float currentForLimits = currentRotation;
                            if (currentForLimits > 180f) {
                                currentForLimits -= 360f;
                            }

                            // Resistance starts only once the previous rotation already sits at or
                            // past a limit. The step that crosses the limit is applied in full.
                            boolean atPositiveLimit = currentForLimits >= maxRotation;
                            boolean atNegativeLimit = currentForLimits <= -maxRotation;
                            boolean atLimit = atPositiveLimit || atNegativeLimit;

                            if (atLimit) {
                                // Check if we're moving toward the center (allow that without resistance)
                                boolean movingTowardCenter =
                                        (atPositiveLimit && angleDiff < 0) ||
                                                (atNegativeLimit && angleDiff > 0);

                                if (movingTowardCenter) {
                                    // Allow free movement toward center
                                    currentRotation = newRotation;
                                } else {
                                    // Apply stretching resistance when trying to go further past the limit
                                    float overshoot;
                                    if (atPositiveLimit) {
                                        overshoot = currentForLimits - maxRotation;
                                    } else {
                                        overshoot = Math.abs(currentForLimits) - maxRotation;
                                    }

                                    // Calculate resistance - more overshoot = more resistance
                                    float resistance = 1.0f / (1.0f + (overshoot * elasticityStrength));
                                    float elasticMovement = angleDiff * resistance;

                                    // Check if we've gone beyond the configured maximum overshoot limit
                                    float maxOvershootRotation = maxRotation * (maxOvershootLimit / 100f);
                                    if (overshoot > maxOvershootRotation) {
                                        // Overshoot limit reached - no further movement
                                        elasticMovement = 0f;
                                    }

                                    // Apply stretching effect but allow beyond normal limits
                                    currentRotation = (currentRotation + elasticMovement) % 360;
                                    if (currentRotation < 0) currentRotation += 360;
                                }
                            } else {
                                // Normal movement within limits
                                currentRotation = newRotation;
                            }

                            // Additional safety: if elastic stretch goes beyond maxOvershootLimit, force it back
                            // ALWAYS check this after any stretching, regardless of movement direction
                            if (enableElasticity) {
                                float currentForElastic = currentRotation;
                                if (currentForElastic > 180f) {
                                    currentForElastic -= 360f;
                                }

                                // The hard cap is maxRotation times (1 + percent/100), so 45 with
                                // 200 gives 135. This is checked after every elastic step so no
                                // sequence of moves can pass it.
                                float maxAllowedStretch = maxRotation * (1.0f + maxOvershootLimit / 100f);
                                if (currentForElastic > maxAllowedStretch) {
                                    currentRotation = maxAllowedStretch;
                                } else if (currentForElastic < -maxAllowedStretch) {
                                    currentRotation = 360 + (-maxAllowedStretch);
                                }
                            }
                        }
                    }
                }

                // Always update previous angle for next frame (even if not rotating)
                previousMouseAngle = currentMouseAngle;
                // Set here as well as in onClick, so a drag that arrives without a click still
                // records its first angle and starts rotating on the next event.
                isDragging = true;

                // Apply rotation to folder
                getFolder().setRotation(currentRotation);
            }
        }
    }

    /**
     * Must run before dragging. It records the starting angle so the first drag step is relative
     * and the compass does not jump to the cursor. It also stops any easing that would fight the
     * drag.
     */
    public void onClick(double mouseX, double mouseY) {
        // When clicking, cancel any ongoing rotation animations and capture the initial mouse angle
        net.dalnofen.tdwcm.screen.dynamic_gui.DynamicGui.cancelFolderEaseRotation(folder);

        // Initialize for relative rotation - record where the mouse started
        isDragging = true;

        // Calculate center of the compass widget
        double centerX = getX() + width / 2.0;
        double centerY = getY() + height / 2.0;

        // Calculate initial mouse angle relative to center
        double centerDeltaX = mouseX - centerX;
        double centerDeltaY = mouseY - centerY;
        // Uses the same centre and atan2 convention as onDrag, so the angle difference between the
        // two is consistent.
        previousMouseAngle = (float) Math.toDegrees(Math.atan2(centerDeltaY, centerDeltaX));
    }

    @Override
    public void onRelease(double mouseX, double mouseY) {
        // Play lever sound on release
        SoundUtils.playSoundClient(ModSounds.GUI_LEVER_2.get(), 0.2f, 1f);

        // Cleared so the next drag waits for a fresh starting angle rather than using a stale one.
        isDragging = false; // Stop drag movement when released

        // Check if we have unlimited rotation (360+ degrees)
        boolean unlimitedRotation = maxRotation >= 360f;

        float targetRotation;
        net.dalnofen.tdwcm.utils.ValueEaser.EasingFunction ease;

        if (resetHold) {
            // When resetHold is enabled, snap to nearest cardinal point that respects rotation limits
            targetRotation = snapToCardinal(currentRotation);
            ease = enableElasticity ? net.dalnofen.tdwcm.utils.ValueEaser.Easing.EASE_OUT_ELASTIC : net.dalnofen.tdwcm.utils.ValueEaser.Easing.EASE_IN_OUT;
            // The callback fires before the snap animation starts, using the target it is
            // animating to.
            executeDirectionRunnable(targetRotation);
        } else {
            if (enableElasticity && !unlimitedRotation) {
                // Only apply elastic snapback if we're outside the valid range
                float currentForLimits = currentRotation;
                if (currentForLimits > 180f) {
                    currentForLimits -= 360f;
                }

                // Check if we're beyond the maxRotation limit
                if (Math.abs(currentForLimits) > maxRotation) {
                    // Snap back to the limit boundary
                    if (currentForLimits > 0) {
                        targetRotation = maxRotation;
                    } else {
                        // Negative limit before wrapping: 45 becomes -45, then 315.
                        targetRotation = -maxRotation;
                    }
                    // Convert back to 0-360 range
                    if (targetRotation < 0) {
                        targetRotation += 360;
                    }
                    ease = net.dalnofen.tdwcm.utils.ValueEaser.Easing.EASE_OUT_ELASTIC;
                } else {
                    // Within limits, hold current rotation
                    targetRotation = currentRotation;
                    ease = net.dalnofen.tdwcm.utils.ValueEaser.Easing.EASE_IN_OUT;
                }
            } else {
                // Execute runnable only if we're close to a cardinal point, otherwise hold rotation
                targetRotation = currentRotation;
                ease = net.dalnofen.tdwcm.utils.ValueEaser.Easing.EASE_IN_OUT;

                // Check if we're close to any cardinal direction (within 5 degrees)
                float closestCardinal = snapToCardinal(targetRotation);
                // Here snapToCardinal returns a cardinal only within 5 degrees and within limits;
                // otherwise it returns the rotation itself, which is no cardinal, so no callback
                // fires.
                if (closestCardinal % 90 == 0 && Math.abs(getAngleDifference(targetRotation, closestCardinal)) <= 5f) {
                    executeDirectionRunnable(closestCardinal);
                }
                // Returns early, so no animation runs and currentRotation stays where the drag
                // left it.
                return; // Don't snap, just hold rotation
            }
        }

        animateRotation(targetRotation, 15, ease);
        // Set straight to the target, so the next drag starts from the snapped angle even while
        // the folder is still easing toward it.
        currentRotation = targetRotation; // Update current rotation to the target
    }



    /**
     * Finds the closest cardinal direction that can be reached within the maxRotation limit
     */
    private float getClosestCardinalWithinLimit(float rotation) {
        // Normalize rotation to 0-360 range
        float normalizedRotation = (rotation % 360 + 360) % 360;

        // Cardinal points in order: North(0), East(90), South(180), West(270)
        float[] cardinals = {0f, 90f, 180f, 270f};

        // First try to find a cardinal within the allowed range
        List<Float> reachableCardinals = new ArrayList<>();

        for (float cardinal : cardinals) {
            float diff1 = Math.abs(getAngleDifference(rotation, cardinal));

            // A cardinal counts as reachable when its angular distance from the given rotation is
            // within maxRotation, not its distance from north.
            if (diff1 <= maxRotation) {
                reachableCardinals.add(cardinal);
            }
        }

        // If we have reachable cardinals, find the closest one
        if (!reachableCardinals.isEmpty()) {
            float closest = 0f;
            float minDistance = Float.MAX_VALUE;

            for (float cardinal : reachableCardinals) {
                float distance = Math.abs(getAngleDifference(rotation, cardinal));
                if (distance < minDistance) {
                    minDistance = distance;
                    closest = cardinal;
                }
            }
            return closest;
        }

        // If no cardinals are reachable, keep the current rotation
        return rotation;
    }

    /**
     * Snaps the rotation to a cardinal direction, respecting the rotation limits
     */
    private float snapToCardinal(float rotation) {
        // Find the closest cardinal direction
        float[] cardinals = {0f, 90f, 180f, 270f};
        float closest = 0f;
        float minDistance = Float.MAX_VALUE;

        for (float cardinal : cardinals) {
            float distance = Math.abs(getAngleDifference(rotation, cardinal));
            if (distance < minDistance) {
                minDistance = distance;
                closest = cardinal;
            }
        }

        // Check if we have unlimited rotation (360+ degrees)
        boolean unlimitedRotation = maxRotation >= 360f;

        // For unlimited rotation, always return the closest cardinal
        if (unlimitedRotation) {
            return closest;
        }

        // For limited rotation, only return cardinal if it's within limits
        if (resetHold) {
            // When resetHold is enabled, allow snapping to any cardinal that's within limits
            // Check if the cardinal is reachable within our rotation limits
            float cardinalForLimitCheck = closest;
            if (cardinalForLimitCheck > 180f) {
                cardinalForLimitCheck -= 360f;
            }

            // Signed form, so with maxRotation 45 only 0 passes. 270 becomes -90 and fails.
            if (Math.abs(cardinalForLimitCheck) <= maxRotation) {
                return closest; // This cardinal is within limits, snap directly to it
            }

            // If the closest cardinal is out of limits, find the closest cardinal that IS within limits
            float bestWithinLimits = rotation; // fallback to current rotation
            float bestDistance = Float.MAX_VALUE;

            for (float cardinal : cardinals) {
                float cardinalForCheck = cardinal;
                if (cardinalForCheck > 180f) {
                    cardinalForCheck -= 360f;
                }

                if (Math.abs(cardinalForCheck) <= maxRotation) {
                    float distance = Math.abs(getAngleDifference(rotation, cardinal));
                    if (distance < bestDistance) {
                        bestDistance = distance;
                        bestWithinLimits = cardinal;
                    }
                }
            }

            return bestWithinLimits;
        } else {
            // Only snap if close to cardinal AND within limits
            if (minDistance <= 5f) {
                float cardinalForLimitCheck = closest;
                if (cardinalForLimitCheck > 180f) {
                    cardinalForLimitCheck -= 360f;
                }

                if (Math.abs(cardinalForLimitCheck) <= maxRotation) {
                    return closest; // Close enough and within limits, snap to it
                }
            }

            // Not close enough to a cardinal or outside limits, hold current rotation
            return rotation;
        }
    }

    private String getDirectionName(float rotation) {
        rotation = NumberUtils.rotationNormalize(rotation); // Normalize to 0-360

        // Each quadrant is 90 degrees wide and centred on its cardinal, so for example 44.9 counts
        // as north and 45 counts as east.
        if (rotation >= 315 || rotation < 45) return "north";  // 315-45
        if (rotation >= 45 && rotation < 135) return "east";   // 45-135
        if (rotation >= 135 && rotation < 225) return "south"; // 135-225
        return "west"; // 225-315
    }

    /**
     * Sets currentAxis with the numbering 0 north, 1 west, 2 south, 3 east, then runs the matching
     * callback if one is set.
     */
    private void executeDirectionRunnable(float rotation) {
        String direction = getDirectionName(rotation);

        switch (direction) {
            case "north":
                currentAxis = 0;
                if (runNorth != null) runNorth.run();
                break;
            case "east":
                currentAxis = 3;
                if (runEast != null) runEast.run();
                break;
            case "south":
                currentAxis = 2;
                if (runSouth != null) runSouth.run();
                break;
            case "west":
                currentAxis = 1;
                if (runWest != null) runWest.run();
                break;
        }
    }

    private void animateRotation(float targetRotation, int duration, net.dalnofen.tdwcm.utils.ValueEaser.EasingFunction easingFunction) {
        GuiFolder folder = this.folder;
        float rot0 = currentRotation;
        // The start angle is adjusted relative to the target before easing, so the animation does
        // not take the long way round across 0/360.
        rot0 = NumberUtils.rotationQuarterNormalizer(rot0, targetRotation);

        folder.setRotation(rot0);

        net.dalnofen.tdwcm.screen.dynamic_gui.DynamicGui.folderRotationEase(
                folder,
                duration,
                targetRotation,
                easingFunction,
                false
        );
    }

    /**
     * Returns the signed shortest turn from angle1 to angle2 in -180 to 180. For example, 350 to
     * 10 gives 20.
     */
    private float getAngleDifference(float angle1, float angle2) {
        float diff = angle2 - angle1;
        while (diff < -180) diff += 360;
        while (diff > 180) diff -= 360;
        return diff;
    }

    public void setRunNorth(Runnable runNorth) {
        this.runNorth = runNorth;
    }

    public void setRunSouth(Runnable runSouth) {
        this.runSouth = runSouth;
    }

    public void setRunEast(Runnable runEast) {
        this.runEast = runEast;
    }

    public void setRunWest(Runnable runWest) {
        this.runWest = runWest;
    }

    public void setMaxRotation(float maxRotation) {
        // A value of 360 or more disables all limits and the elastic snapback.
        this.maxRotation = maxRotation;

    }
}
