/*
 * Renders one entry as a speech bubble: a header row with author, date and an optional delete
 * button, then the wrapped content, over a painted rounded body with a tail below it. Delete asks
 * for confirmation and then hands the entry to its album's holdComment. startHighlight registers
 * the panel with the shared Poller, and poll then blinks the bubble's gradient for about two
 * seconds before removing itself.
 */
package app.ui.thumbs;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DateFormat;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import app.core.Cart;
import app.i18n.Localizer;
import app.poll.Pollable;
import app.poll.Poller;
import app.ui.Fonts;
import app.ui.HoverButton;
import app.ui.IconCache;
import app.ui.WrappedLabel;

public class BlogEntryPanel extends JPanel implements ActionListener, Pollable {
    protected static final Color BORDER_COLOR = new Color( 128, 144, 160 );
    protected static final Color BACKGROUND_COLOR = new Color( 240, 240, 240 );
    private Cart entry;
    private JLabel userLabel;
    private JLabel dateLabel;
    private JButton deleteButton;
    private WrappedLabel contentView;
    /**
     * True while the bubble is drawn with the yellow-to-red gradient.
     */
    private boolean highlighted = false;
    /**
     * Deadline in epoch milliseconds for the blinking; zero means none is pending, and poll then
     * unregisters the panel.
     */
    private long highlightUntil = 0;

    public BlogEntryPanel( Cart entry ) {
        super();
        this.entry = entry;
        buildLayout();
    }

    protected Cart getEntry() {
        return entry;
    }

    private void buildLayout() {
        // The 24 pixel bottom inset leaves room below the content for the 16 pixel tail that paint
        // draws under the bubble body.
        setBorder( BorderFactory.createEmptyBorder( 8, 8, 24, 8 ) );
        setLayout( new BoxLayout( this, BoxLayout.Y_AXIS ) );
        setOpaque( false );
        JPanel top = new JPanel();
        top.setOpaque( false );
        top.setLayout( new BoxLayout( top, BoxLayout.X_AXIS ) );
        // Owner entries get the user icon and all others the friend icon.
        userLabel = new JLabel( entry.getDisplayName(),
                IconCache.getInstance().getIcon( ( entry.isOwner() ? "user" : "friend" ), 16 ),
                SwingConstants.LEFT );
        top.add( userLabel );
        Date d = new Date( entry.getDate() );
        String dateStr = DateFormat.getDateTimeInstance().format( d );
        dateLabel = new JLabel( dateStr,
                IconCache.getInstance().getIcon( "calendar", 16 ),
                SwingConstants.LEFT );
        dateLabel.setFont( Fonts.dialogPlain10 );
        top.add( Box.createHorizontalGlue() );
        top.add( dateLabel );
        top.add( Box.createHorizontalStrut( 10 ) );
        // The delete button exists only for editable entries, so actionPerformed never sees a
        // delete command otherwise.
        if (entry.canEdit()) {
	        deleteButton = new HoverButton( Localizer.getInstance().getString(
	                "koffeeware.delete" ),
	                IconCache.getInstance().getIcon( "blogdelete", 16 ) );
	        deleteButton.setVerticalTextPosition( SwingConstants.CENTER );
	        deleteButton.setHorizontalTextPosition( SwingConstants.RIGHT );
	        deleteButton.setActionCommand( "delete" );
	        deleteButton.addActionListener( this );
	        top.add( deleteButton );
        }
        top.setAlignmentX( Box.LEFT_ALIGNMENT );
        add( top );
        contentView = new WrappedLabel( entry.getContent(), 320 );
        contentView.setAlignmentX( Box.LEFT_ALIGNMENT );
        add( contentView );
        add( Box.createVerticalGlue() );
    }

    @Override
    public void paint( Graphics g ) {
        Graphics2D graphics = (Graphics2D)g;
        graphics.setRenderingHint( RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON );
        int ww = this.getWidth();
        int hh = this.getHeight();
        g.setColor( Color.black );
        // The black body stops 16 pixels above the bottom, leaving that strip for the tail.
        g.fillRoundRect( 0, 0, ww, hh - 16, 12, 12 );
        int[] xx = new int[3];
        int[] yy = new int[3];
        // The tail is a right triangle spanning x 30 to 45, from the body's bottom edge down to
        // the last pixel row.
        xx[0] = 30;
        yy[0] = hh - 16;
        xx[1] = 30 + 15;
        yy[1] = hh - 1;
        xx[2] = 30 + 15;
        yy[2] = hh - 16;
        g.fillPolygon( xx, yy, 3 );
        if (highlighted) {
            // The gradient runs from the top-left corner to (width, max of width and height), so
            // its direction stays diagonal however the panel is shaped.
            graphics.setPaint( new GradientPaint( 0, 0, Color.yellow,
            ww, (float) Math.max( ww, hh ), Color.red ) );
        }
        else {
	        graphics.setPaint( new GradientPaint( 0, 0, Color.white,
	                ww, (float) Math.max( ww, hh ), Color.lightGray ) );
        }
        // Inset by one pixel on every side, so the black fill shows as a one pixel outline; with
        // height 100 the black body covers rows 0 to 83 and this fill rows 1 to 82.
        g.fillRoundRect( 1, 1, ww - 2, hh - 16 - 2, 12, 12 );
        // The inner tail sits two pixels higher and one pixel narrower, so it joins the inner fill
        // and leaves a black edge around the tail.
        xx[0] = 30;
        yy[0] = hh - 18;
        xx[1] = 30 + 14;
        yy[1] = hh - 3;
        xx[2] = 30 + 14;
        yy[2] = hh - 18;
        g.fillPolygon( xx, yy, 3 );
        // Anti-aliasing is turned off again before the children paint on top of the bubble.
        graphics.setRenderingHint( RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF );
        super.paint( g );
    }

    public void actionPerformed( ActionEvent ae ) {
        if ("delete".equals( ae.getActionCommand() )) {
            if (JOptionPane.showConfirmDialog( this,
                    Localizer.getInstance().getString( "blogview.delete_confirm_text" ),
                    Localizer.getInstance().getString( "blogview.delete_confirm_title" ),
                    JOptionPane.YES_NO_OPTION ) == JOptionPane.YES_OPTION) {
                // Runs only when the user answers Yes; No or closing the prompt leaves the entry
                // untouched.
                entry.getAlbum().holdComment( entry );
            }
        }
    }

    protected void startHighlight() {
        // Sets a two second deadline; calling again while blinking simply pushes the deadline out.
        highlightUntil = System.currentTimeMillis() + 2000;
        Poller.getInstance().addTask( this );
    }

    public void poll() {
        if (highlightUntil > 0) {
            long ticks = System.currentTimeMillis();
            if (ticks > highlightUntil) {
                if (highlighted) {
                	// Once the deadline has passed with the highlight on, the bubble returns to
                	// normal, the deadline resets and the panel leaves the poller.
                	highlighted = false;
                            repaint();
                    highlightUntil = 0;
	                Poller.getInstance().removeTask( this );
                }
            }
            else {
                // The remaining time is cut into 200 ms phases and the highlight is on in even
                // phases: with 1799 ms left, 1799 / 200 = 8, so it shows; with 1850 ms left, 9, so
                // it hides.
                boolean show = ( ( (highlightUntil - ticks) / 200 ) % 2 ) == 0;
                // Repaints only when the state changes, not on every poll.
                if (show != highlighted) {
                	highlighted = show;
                        repaint();
                }
            }
        }
        else {
            Poller.getInstance().removeTask( this );
        }
    }
}
