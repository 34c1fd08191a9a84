package app.ui.backupstatus;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

import app.ui.AnimatedProgressBar;

public class StatusRowPanel extends JPanel {
  private RowModel row;

  public StatusRowPanel(RowModel row) {
    this.row=row;
    buildRow();
  }

  public Dimension getMaximumSize() {
    return new Dimension(super.getMaximumSize().width, super.getPreferredSize().height);
  }

  private void buildRow() {
    setOpaque(false);
    this.setAlignmentX(0f);

    setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
    add(new JLabel(row.getName(), row.getPrimaryIcon(), JLabel.LEFT) {
      @Override
      public Dimension getPreferredSize() {
        return new Dimension(192, super.getPreferredSize().height);
      }

      @Override
      public Dimension getMaximumSize() {
        return new Dimension(192, super.getPreferredSize().height);
      }
    });
    add(Box.createHorizontalStrut(20));
    add(new JLabel(row.getDetail(), row.getSecondaryIcon(), JLabel.LEFT) {
      @Override
      public Dimension getPreferredSize() {
        return new Dimension(192, super.getPreferredSize().height);
      }

      @Override
      public Dimension getMaximumSize() {
        return new Dimension(192, super.getPreferredSize().height);
      }
    });

    add(Box.createHorizontalStrut(20));
    add(Box.createHorizontalGlue());

    if (row.getPercent() >= 0) {
      add(new JLabel(row.getPercent()+"%"));
      add(Box.createHorizontalStrut(4));
      AnimatedProgressBar bar=new AnimatedProgressBar() {
        @Override
        public Dimension getPreferredSize() {
          return new Dimension(80, 12);
        }

        @Override
        public Dimension getMaximumSize() {
          return this.getPreferredSize();
        }
      };
      bar.setValue(row.getPercent());
      add(bar);
    }

  }

  public void paint(Graphics g) {
    super.paint(g);
    int freshness=row.getFreshness();
    int white_grade=192-(freshness*192/100);
    g.setColor(new Color(255, 255, 255, Math.max(0, Math.min(192, white_grade))));
    g.fillRect(0, 0, this.getWidth(), this.getHeight());
  }
}
