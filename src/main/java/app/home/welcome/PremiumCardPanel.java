/*
 * Switches a card layout between a purchase card and an info card according to the current
 * session's account level. Event type 30 from the view host fetches the session from
 * host.getPreferences(). When that session is new, the panel moves its user-info listener from the
 * old session to the new one and picks the card. Later user-info notifications arrive through
 * visit and pick the card again. Until a session arrives, CardLayout shows the first card added,
 * "buy".
 */
package app.home.welcome;

import java.awt.CardLayout;
import java.awt.Dimension;

import javax.swing.JPanel;

import app.browser2.AppEvent;
import app.browser2.EventHandler;
import app.browser2.ViewHost;
import app.core.Options;
import app.core.Session;
import app.core.Visitor;

/**
 * PremiumCardPanel is the panel that toggles between premium sign-up
 * and premium synchronization
 */

public class PremiumCardPanel extends JPanel implements EventHandler, Visitor {

    private ViewHost host;

    private Session currentAlbum;

    private CardLayout cardLayout;

    private PremiumInfoPanel infoPanel;

    public PremiumCardPanel(ViewHost host) {
        this.host = host;
        buildLayout();
        host.addListener(this);
    }

    public Dimension getMaximumSize() {
        return getPreferredSize();
    }

    private void buildLayout() {
        setOpaque(false);
        setLayout(cardLayout = new CardLayout());
        add(new PremiumPanel(), "buy");
        add(infoPanel = new PremiumInfoPanel(host, false), "info");
    }

    private void updateCard() {
        if (currentAlbum != null) {
            // Level 2 selects "info", and any other level, e.g. 0 or 1, selects "buy"; with no
            // session the visible card is left as it is.
            if (currentAlbum.getUserInfo().getAccountLevel() == 2) {
                cardLayout.show(this, "info");
            } else {
                cardLayout.show(this, "buy");
            }
        }
    }

    public void handle(AppEvent message) {
        Session newAlbum;
        switch (message.getType()) {
        case 30:
            newAlbum = host.getPreferences();
            // A null result is ignored so the previous session stays, and the identity check stops
            // the same session from being registered twice.
            if (newAlbum != null && newAlbum != currentAlbum) {
                if (currentAlbum != null) {
                    currentAlbum.getUserInfo().removeListener(this);
                }
                currentAlbum = newAlbum;
                currentAlbum.getUserInfo().addListener(this);
                updateCard();
            }
            break;
        }
    }

    public void visit(Options options) {
        updateCard();
    }
}
