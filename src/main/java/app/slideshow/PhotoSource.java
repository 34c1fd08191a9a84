/*
 * Contract for a slideshow photo: orientation, quality and transform settings, local or remote
 * origin, title, path, stream access, selection and reset.
 */
package app.slideshow;

import java.io.InputStream;

public interface PhotoSource
{
    public void setOrientation(int orientation);
    public int getOrientation();
    public void setTransform(int orientation, boolean trash, int quality,
                             SlideLoader loader);
    public void setQuality(int q);
    public boolean isLocal();
    public String getTitle();
    public String getPath();
    public InputStream openStream();

    public void setSelected(boolean selected);

    public void reset();
}
