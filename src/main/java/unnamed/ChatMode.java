package unnamed;

/** How the chat box is shown (client.chatMode, chosen by TriState). */
public class ChatMode {
	static final ChatMode ON = new ChatMode(0);
	static final ChatMode OFF = new ChatMode(1);
	static final ChatMode HIDE = new ChatMode(2);
	static final ChatMode DEFAULT = new ChatMode(3);

	final int id;

	ChatMode(int id) {
		this.id = id;
	}
}
