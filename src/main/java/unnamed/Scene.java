package unnamed;

/** A request run by RestRequestService; also the widget text formatter. */
public class Scene {
	/** Replaces %1..%5 with the values of the widget's value scripts 0..4. */
	static String formatWidgetText(String text, ScriptState2 widget, byte unused) {
		if (text.indexOf('%') == -1) {
			return text;
		}
		for (int i = 1; i <= 5; i++) {
			String key = "%" + i;
			int index;
			while ((index = text.indexOf(key)) != -1) {
				int value = GameCanvas.computeVarValue(widget, i - 1, (byte) 0);
				String shown = value == 999999999 ? "*" : Integer.toString(value);
				text = text.substring(0, index) + shown + text.substring(index + 2);
			}
		}
		return text;
	}
}
