package unnamed;

/**
 * The key event taken from KeyQueue by the last KeyQueue.next, and the device option value.
 */
public class KeyState {
	/** Client key code (write -536935641, read 208157847). */
	static int keyCode;
	/** Character typed, 0 for none. */
	static char keyChar;
	/** Value of the device option that scripts read (set through SoundActions). */
	static int deviceValue;

	/** guard is not read. */
	static int getDeviceValue(byte guard) {
		return deviceValue;
	}
}
