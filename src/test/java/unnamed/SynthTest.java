package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import org.junit.jupiter.api.Test;

/** The synthesizer: envelope, filter and a sound effect definition rendered to samples. */
class SynthTest {

	/** Writes bytes, shorts and ints big-endian as the synth definitions hold them. */
	static final class Bytes {
		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		final DataOutputStream data = new DataOutputStream(out);

		Bytes b(int... values) throws IOException {
			for (int v : values) {
				data.writeByte(v);
			}
			return this;
		}

		Bytes s(int... values) throws IOException {
			for (int v : values) {
				data.writeShort(v);
			}
			return this;
		}

		Bytes i(int... values) throws IOException {
			for (int v : values) {
				data.writeInt(v);
			}
			return this;
		}

		/** Envelope with header: form, start and end value, and a flat two-point table. */
		Bytes envelope(int form, int start, int end) throws IOException {
			return b(form).i(start, end).b(2).s(0, 0, 65535, 65535);
		}

		ByteBuffer2 buffer() {
			return new ByteBuffer2(out.toByteArray());
		}
	}

	/** One square-wave tone (form 1) at 441 Hz, half volume, with the given timing. */
	static Bytes tone(Bytes d, int duration, int offset) throws IOException {
		return d.envelope(1, 44100, 44100).envelope(0, 16384, 16384).b(0, 0)
				.b(100).s(0, 0).b(0)
				.s(0).b(0).s(duration, offset).b(0);
	}

	@Test
	void definitionRendersItsToneAtPitchAndItsLoop() {
		Archive2 effects = WorldMapTest.served(server.CacheBuilder.build(), 9);
		// the placeholder: a sine at 440 Hz, 1/16 of full volume, 100 ms
		RawSound sound = new SoundDefinition(new ByteBuffer2(effects.getFile(0, 0, (byte) 0))).toRawSound();
		assertEquals(22050, sound.sampleRate);
		assertEquals(2205, sound.samples.length);
		// 440 Hz at 22050 Hz: a period of 50 samples, up to 1/16 of full scale and down
		assertEquals(7, sound.samples[12]);
		assertEquals(0, sound.samples[25]);
		assertEquals(-8, sound.samples[37]);
		assertEquals(0, sound.samples[51]);
		assertEquals(0, sound.loopEnd, "not looped");
		// the fountain's water: one second, looped whole
		RawSound water = new SoundDefinition(new ByteBuffer2(effects.getFile(1, 0, (byte) 0))).toRawSound();
		assertEquals(0, water.loopStart);
		assertEquals(22050, water.loopEnd);
	}

	@Test
	void envelopeInterpolatesBetweenPointsAndHoldsTheLast() throws IOException {
		SoundEnvelope envelope = new SoundEnvelope();
		envelope.readSegmentTable(new Bytes().b(3).s(0, 0, 32768, 65535, 65535, 0).buffer());
		envelope.resetState();
		int[] out = new int[100];
		for (int i = 0; i < 100; i++) {
			out[i] = envelope.nextSample(100);
		}
		assertEquals(0, out[0]);
		assertTrue(Math.abs(out[25] - 32767) < 700, "halfway up: " + out[25]);
		assertTrue(out[49] > 63000, "top at the middle point: " + out[49]);
		assertTrue(Math.abs(out[75] - 32767) < 1400, "halfway down: " + out[75]);
		assertTrue(out[99] < 1400, "back at zero: " + out[99]);
		for (int i = 1; i < 50; i++) {
			assertTrue(out[i] >= out[i - 1]);
		}
		// The default curve (no table read) ramps 0 to 65535.
		SoundEnvelope ramp = new SoundEnvelope();
		ramp.resetState();
		assertEquals(0, ramp.nextSample(10));
		for (int i = 0; i < 9; i++) {
			ramp.nextSample(10);
		}
		assertTrue(ramp.nextSample(10) >= 58980);
	}

	@Test
	void filterReadsOnlyWhatItsFlagsAnnounce() throws IOException {
		// Channel 0 one stage, channel 1 two stages; no sweep, same volume: no envelope follows.
		ByteBuffer2 flat = new Bytes().b(0x12).s(0, 0).b(0).s(8192, 13107, 8192, 13107, 16384, 13107).b(99).buffer();
		SynthFilter filter = new SynthFilter();
		SoundEnvelope envelope = new SoundEnvelope();
		filter.readFilter(flat, envelope);
		assertEquals(99, flat.readUnsignedByte(0));
		assertEquals(2, filter.applyCoefficients(0, 0.5F));
		assertEquals(65536, SynthFilter.fixedGainScale);
		// Stage frequency 8192 is one octave above 32.7 Hz: angle 2*pi*65.4/22050.
		double r = 0.9, w1 = 2 * Math.PI * 32.703197 * 2 / 22050, w2 = 2 * Math.PI * 32.703197 * 4 / 22050;
		assertEquals(-2 * r * Math.cos(w1) * 65536, SynthFilter.coefficients[0][0], 40);
		assertEquals(r * r * 65536, SynthFilter.coefficients[0][1], 40);
		// Two stages multiply: [a1+a2, b1+a1*a2+b2, a1*b2+b1*a2, b1*b2].
		assertEquals(4, filter.applyCoefficients(1, 0F));
		double a1 = -2 * r * Math.cos(w1), a2 = -2 * r * Math.cos(w2), b = r * r;
		double[] want = {a1 + a2, b + a1 * a2 + b, a1 * b + b * a2, b * b};
		for (int k = 0; k < 4; k++) {
			assertEquals(want[k] * 65536, SynthFilter.coefficients[1][k], 80, "coefficient " + k);
		}

		// A volume change and a sweeping stage: end values and the envelope are read.
		ByteBuffer2 sweep = new Bytes().b(0x10).s(0, 6554).b(1).s(8192, 0).s(16384, 13107)
				.b(2).s(0, 0, 65535, 65535).b(77).buffer();
		filter = new SynthFilter();
		filter.readFilter(sweep, envelope);
		assertEquals(77, sweep.readUnsignedByte(0));
		filter.applyCoefficients(0, 0F);
		assertEquals(0, SynthFilter.coefficients[0][1], "radius 0 at the start");
		filter.applyCoefficients(0, 1F);
		assertEquals(6553, SynthFilter.fixedGainScale, 2);
		assertEquals(r * r * 0.1 * 65536, SynthFilter.coefficients[0][1], 40);
	}
}
