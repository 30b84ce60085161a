package app.scaling;

/**
 * The smallest and largest scale a zoomable view allows; handed in by the view that zooms.
 */
public interface ZoomLimits {

    float getMinScale();

    float getMaxScale();
}
