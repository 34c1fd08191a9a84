package app.browse;

/**
 * Listens for changes in a CacheModel.
 */
public interface ChangeListener2 {
    public void onChanged(CacheModel model);
}
