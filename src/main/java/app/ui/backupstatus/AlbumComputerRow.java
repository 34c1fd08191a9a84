package app.ui.backupstatus;

import javax.swing.Icon;

import app.album.ClientRegistry;
import app.core.ShipmentItem;
import app.core.Upload;
import app.support.Clock;
import app.ui.IconCache;

public class AlbumComputerRow implements RowModel {
  private ShipmentItem item;

  public AlbumComputerRow(ShipmentItem item) {
    this.item=item;
  }

  public String getName() {
    return item.getClientName();
  }

  public String getDetail() {
    return item.getClientKey()+" "+item.getClientNote();
  }

  public int getPercent() {
    return item.getPercent();
  }

  public Icon getPrimaryIcon() {
    return IconCache.getInstance().getIcon("computer", 16);
  }

  public Icon getSecondaryIcon() {
    return IconCache.getInstance().getIcon("user", 16);
  }

  public int getFreshness() {
    Upload client = ClientRegistry.getInstance().getClient(item.getClientId());
    if (client == null) {
      return 0;
    }
    return Math.max(0, Math.min(100, 100-(int)((Clock.getInstance().currentTimeMillis()-client.getLastSeen())*100/(30*24*3600000L))));
  }
}
