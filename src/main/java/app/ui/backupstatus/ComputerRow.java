package app.ui.backupstatus;

import javax.swing.Icon;

import app.album.UserRegistry;
import app.core.Upload;
import app.support.Clock;
import app.ui.IconCache;

public class ComputerRow implements RowModel {
  private Upload computer;

  public ComputerRow(Upload computer) {
    this.computer=computer;
  }

  public String getName() {
    return computer.getName();
  }

  public String getDetail() {
    return UserRegistry.getInstance().getFirstName(computer.getUserId(), "")+" "+UserRegistry.getInstance().getLastName(computer.getUserId(), "");
  }

  public int getPercent() {
    return -1;
  }

  public int getFreshness() {
    return Math.max(0, Math.min(100, 100-(int)((Clock.getInstance().currentTimeMillis()-computer.getLastSeen())*100/(30*24*3600000L))));
  }

  public Icon getPrimaryIcon() {
    return IconCache.getInstance().getIcon("computer", 16);
  }

  public Icon getSecondaryIcon() {
    return IconCache.getInstance().getIcon("user", 16);
  }

}
