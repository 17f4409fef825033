package unnamed;

/**
 * A device option the client-option script opcodes (3181/3182, 3209/3210, 3212/3214) read and
 * write. tag picks the setting (1..3 the three device toggles, 4 the device level, 5 the value
 * KeyState keeps). Scripts name an option by its id: device options use ids 1..5 (equal to the
 * tag) and game options 6..9, so one id never names both kinds. NONE means no device option.
 */
public class DeviceOption implements IntSource {
	static final DeviceOption NONE = new DeviceOption(-1);
	static final DeviceOption PRIMARY = new DeviceOption(1);
	static final DeviceOption SECONDARY = new DeviceOption(2);
	static final DeviceOption TERTIARY = new DeviceOption(3);
	static final DeviceOption LEVEL = new DeviceOption(4);
	static final DeviceOption KEY_VALUE = new DeviceOption(5);

	// stored ×296693871, read ×-91214193
	final int tag;

	DeviceOption(int tag) {
		this.tag = tag * 296693871;
	}

	// Every option a script can name, for Actor.findEnumerated.
	static DeviceOption[] values(int guard) {
		return new DeviceOption[]{PRIMARY, SECONDARY, TERTIARY, LEVEL, KEY_VALUE};
	}

	@Override
	public int getPriority(byte guard) {
		return this.tag * -91214193;
	}

	@Override
	public int getCode() {
		return this.tag * -91214193;
	}

	@Override
	public int getIndex() {
		return this.tag * -91214193;
	}

	@Override
	public String toString() {
		return "DeviceOption " + this.tag * -91214193;
	}
}
