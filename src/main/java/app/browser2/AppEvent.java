package app.browser2;

/**
 * Event posted between the parts of the browser window
 * (see BrowserApplication.postMessage). A String command is an event of type 100.
 */
public class AppEvent {
	private int type;
	private Object data;
	private Object source;

	public AppEvent(int type) {
		this(type, null, null);
	}

	public AppEvent(String command) {
		this(100, command, null);
	}

	public AppEvent(int type, Object data, Object source) {
		this.type = type;
		this.data = data;
		this.source = source;
	}

	public int getType() {
		return type;
	}

	public int getCode() {
		return type;
	}

	public Object getData() {
		return data;
	}

	public Object getPayload() {
		return data;
	}
}
