package unnamed;

/** Adds a line to the chat. */
public class ChatBox {
	static void addMessage(int type, String name, String text, int unused) {
		Messages.sendSimple(type, name, text);
	}
}
