/*
 * Wraps one copy entry of an album's copy registry, reading and writing client id, checksum and
 * percent on a preference node. The client's name and two further descriptive values are looked up
 * in ClientRegistry by the stored client id, with an empty string as fallback. Album2.updateStats
 * writes checksum and percent here and then asks the registry to recompute its status.
 */
package app.album;

import app.core.ShipmentItem;
import app.prefs.PrefNode;
import app.prefs.PrefStore;
import app.prefs.PrefUtils;

public class TransferState implements ShipmentItem {

    private CopyRegistry owner;

    private PrefStore store;

    private PrefNode entry;

    public TransferState(CopyRegistry owner, PrefStore store, PrefNode entry) {
        this.owner = owner;
        this.store = store;
        this.entry = entry;
    }

    /**
     * Removes the backing node from the store; the wrapper's getters then rely on whatever the
     * store returns for a removed node.
     */
    protected void removeEntry() {
        store.removeNode(entry);
    }

    public String getClientId() {
        return PrefUtils.getString(store, entry, "client_id", "");
    }

    public long getChecksum() {
        return PrefUtils.getLong(store, entry, "checksum", 0L);
    }

    public int getPercent() {
        return PrefUtils.getInt(store, entry, "percent", 0);
    }

    public void setChecksum(long checksum) {
        PrefUtils.setLong(store, entry, "checksum", checksum);
    }

    public void setPercent(int percent) {
        PrefUtils.setInt(store, entry, "percent", percent);
    }

    public String getClientName() {
        return ClientRegistry.getInstance().getClientName(getClientId(), "");
    }

    /**
     * Returns the browser value the client registry holds for this client id.
     */
    public String getClientKey() {
        return ClientRegistry.getInstance().getClientBrowser(getClientId(), "");
    }

    /**
     * Returns the operating-system value the client registry holds for this client id.
     */
    public String getClientNote() {
        return ClientRegistry.getInstance().getClientOs(getClientId(), "");
    }

}
