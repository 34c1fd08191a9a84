package app.browser2;

// base event handler
public interface EventHandler {
	public void handle(AppEvent e);
}
