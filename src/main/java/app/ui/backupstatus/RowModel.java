package app.ui.backupstatus;

import javax.swing.Icon;

public interface RowModel {
  public String getName();

  public String getDetail();

  public int getPercent();

  public Icon getPrimaryIcon();

  public Icon getSecondaryIcon();

  public int getFreshness();
}
