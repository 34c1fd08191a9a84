/*
 * Header bar 24 pixels tall that paints a horizontal theme gradient, the localized navigator title
 * with a fading underline, and a translucent gloss over its top half. A right-aligned home icon
 * button sends its action to this panel, which calls refreshView on the MainWindow given at
 * construction.
 */
package app.browser2;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

import app.i18n.Localizer;
import app.ui.Fonts;
import app.ui.IconCache;

public class NavigatorHeader extends JPanel implements ActionListener {

    private static final Color textColor = new Color(240, 240, 240);

    private MainWindow browser;

    public NavigatorHeader(MainWindow browser) {
        this.browser = browser;

        setMinimumSize(new Dimension(64, 24));
        setPreferredSize(new Dimension(128, 24));
        // Width may grow to 65536 while height stays fixed at 24, so a layout that honours maximum
        // size stretches the bar only sideways.
        setMaximumSize(new Dimension(65536, 24));
        // Marked non-opaque so Swing paints the parent first, beneath the translucent gloss.
        setOpaque(false);
        buildLayout();
    }

    private void buildLayout() {
        // Axis 0 is BoxLayout.X_AXIS. The leading glue pushes the home button to the right, and
        // the 4-pixel strut keeps it off the edge.
        setLayout(new BoxLayout(this, 0));
        add(Box.createHorizontalGlue());
        IconButton homeBtn =
            new IconButton(IconCache.getInstance().getIcon("home", 16),
                           Localizer.getInstance().getString("browser.option_home_tip"),
                           false);
        // An alignment of 0.5 centres the button vertically in the row.
        homeBtn.setAlignmentY(0.5f);
        homeBtn.addActionListener(this);
        homeBtn.setActionCommand("home");
        add(homeBtn);
        add(Box.createHorizontalStrut(4));
    }

    public void paintComponent(Graphics g) {
        Graphics2D g2 = (Graphics2D) g;

        g2.setPaint(new GradientPaint(0, 0, Theme.headerStart, getWidth(), 0,
                                      Theme.headerEnd));
        g2.fillRect(0, 0, getWidth(), getHeight());
        g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                            RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setColor(textColor);
        g.setFont(Fonts.dialogPlain18);
        // The title's baseline is at y=18, just above the underline drawn at y=20 and 21.
        g.drawString(Localizer.getInstance().getString("view_title.navigator"), 4, 18);
        // The underline starts at the text colour at x=4 and blends into the header's end colour
        // at the right edge.
        g2.setPaint(new GradientPaint(4, 0, textColor, getWidth(), 0,
                                      Theme.headerEnd));
        g.fillRect(4, 20, getWidth() - 4, 2);
        // The gloss fades from white at alpha 96 to alpha 32 over the top half only.
        g2.setPaint(new GradientPaint(0, 0, new Color(255, 255, 255, 96), 0,
                                      getHeight() / 2, new Color(255, 255, 255, 32)));
        g2.fillRect(0, 0, getWidth(), getHeight() / 2);
        g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                            RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
    }

    public void actionPerformed(ActionEvent e) {
        // Only the home command is acted on; any other command is ignored.
        if ("home".equals(e.getActionCommand()))
            browser.refreshView();
    }
}
