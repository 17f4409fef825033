/*
 * Holds a 4x4 float transform in a 16-slot column-major array and offers in-place operations on
 * it: identity, zero and scale setup, copying, adding, multiplying, determinant and inverse,
 * building rotations from a quaternion or a Matrix, reading from a ByteBuffer2, and extracting
 * angle triples and column vectors. Most mutating methods overwrite the receiver's own elements,
 * so a caller that still needs the old values must copy them first. A static array pool, always
 * locked on that array, lets obtain hand out recycled instances reset to identity, while the
 * return methods push instances back up to a cap. Many methods take an int or byte guard that is
 * either ignored or tested against a fixed value or sign to throw IllegalStateException, and the
 * wrapped variants pass any RuntimeException to ErrorWrapper.wrap with a tag string and throw the
 * result. The static executeOpcode touches no matrix state; it moves camera and zoom settings
 * between client fields and ScriptStack.intStack.
 */
package unnamed;

import java.util.Arrays;

/**
 * A 4x4 matrix describing a transformation in three dimensional space. The
 * columns of the matrix correspond to the local X, Y, Z axes and position
 * respectively.
 */
public final class Matrix4 {

	/**
	 * The element data of the matrix. The order is column major, with the
	 * fourth column representing the position as elements 12, 13, and 14
	 * respectively.
	 * <p>
	 * <table border='1'>
	 * <tr> <td>0 </td><td>4 </td><td>8 </td><td>12</td></tr>
	 * <tr> <td>1 </td><td>5 </td><td>9 </td><td>13</td></tr>
	 * <tr> <td>2 </td><td>6 </td><td>10</td><td>14</td></tr>
	 * <tr> <td>3 </td><td>7 </td><td>11</td><td>15</td></tr>
	 * </table>
	 */
	public float[] elements = new float[16];

	/**
	 * Assigned in the static block below, after the pool fields, by the no-argument constructor,
	 * so it starts with identity values; its elements array is public, so those values stay
	 * identity only as long as no caller writes into it.
	 */
	public static final Matrix4 IDENTITY;

	/**
	 * A pool of reusable matrices.
	 */
	static Matrix4[] pool = new Matrix4[0];

	/**
	 * Number of live pool entries: slots 0 to poolCount - 1 hold returned matrices, obtain takes
	 * from index poolCount - 1 and the return methods write at the new poolCount - 1. Every method
	 * in this class reads and changes it only while holding the lock on pool.
	 */
	static int poolCount = 0;

  	/**
  	 * Returns are accepted only while poolCount < poolLimit - 1, so with 100 at most 99 instances
  	 * are held and the last array slot is never filled; at poolCount 98 one more return makes it
  	 * 99 and any later return is dropped without error.
  	 */
  	static int poolLimit = 100;
	
  	public static final int NONE = 0;
  	/**
  	 * Compile-time constant, 80 - 0 = 80.
  	 */
  	public static final int CAPACITY = 80 - NONE;
	static {
		// Replaces the zero-length array from the field initializer with one of 100 slots,
		// matching poolLimit. Every pool method synchronizes on this array object, so it must not
		// be reassigned after initialization, or callers would lock different objects while
		// sharing poolCount.
		pool = new Matrix4[100];
		// Built last, so the constructor's setIdentity call runs after pool, poolCount and
		// poolLimit already hold their values.
		IDENTITY = new Matrix4();
	}
/**
 * Same test as equals without the exception wrapping: instanceof is false for null and for any
 * other type, giving false; otherwise the 16 floats are compared with !=, so a NaN slot makes even
 * a matrix compared with itself unequal, while 0.0f and -0.0f count as equal.
 */
public final boolean equalsMatrix(Object obj) {
        if (!(obj instanceof Matrix4))
            return false;
        Matrix4 other = (Matrix4) obj;
        for (var index = 0; index < 16; index++)
            if (other.elements[index] != elements[index])
                return false;

        return true;
}
/**
 * Returns a new three-slot array: slot 0 is -asin of element 6 (column 1, row 2), and slots 1 and
 * 2 come from atan2 over other rotation entries, with a separate branch when cos of slot 0 is
 * close to zero. Example: for identity, element 6 is 0, so slot 0 = -0.0, cos is 1, slot 1 =
 * atan2(0, 1) = 0 and slot 2 = atan2(0, 1) = 0. The matrix itself is not changed.
 */
public final float[] eulerAnglesFromRotation() {
        float[] eulers = new float[3];

        {
            // Math.asin returns NaN for inputs outside [-1, 1], such as 1.0000001 from rounding;
            // Math.cos(NaN) is NaN and the comparison below is then false, so such a matrix takes
            // the else branch and slot 0 stays NaN.
            eulers[0] = (float) -Math.asin(elements[6]);
            // The 0.005 threshold sends angles within about 0.29 degrees of plus or minus 90
            // degrees (acos 0.005 is about 89.71 degrees) to the else branch.
            if (Math.abs(Math.cos(eulers[0])) > 0.005) {
                var rx = elements[2]; // [0][2]
                var ry = elements[10]; // [2][2]
                var rz = elements[4]; // [1][0]
                var rw = elements[5]; // [1][1]
                // atan2 picks the quadrant from the signs of both arguments, so slots 1 and 2 span
                // -pi to pi, while slot 0 from asin stays within -pi/2 to pi/2.
                eulers[1] = (float) (Math.atan2(rx, ry));
                eulers[2] = (float) (Math.atan2(rz, rw));
            } else {
                // In this branch slot 2 is fixed at 0 and slot 1 alone carries the remaining
                // rotation, read from elements 1 and 0, the top of column 0.
                var rx = elements[1]; // [0][1]
                var ry = elements[0]; // [0][0]
                // Element 6 below zero means slot 0 is near +90 degrees, and atan2 is kept as it
                // is; otherwise, slot 0 near -90 degrees, its sign is flipped.
                if (elements[6] < 0f) {
                    eulers[1] = (float) (Math.atan2(rx, ry));
                } else {
                    eulers[1] = (float) (-Math.atan2(rx, ry));
                }
                eulers[2] = 0;
            }
        }

        return eulers;
    }
/**
 * Fills the matrix from buffer in one of two formats. With euler true, six shorts (three angles,
 * then three translation values) are turned into a Matrix and copied in through setFromEuler; with
 * euler false, sixteen floats are read straight into the array in storage order. On the euler path
 * opcode must be 128, as the ByteBuffer2 constructor passes, or IllegalStateException is thrown
 * before anything is read. Any RuntimeException, including one from the buffer reads, is passed to
 * ErrorWrapper.wrap and the result thrown.
 */
void readFromStream(ByteBuffer2 buffer, boolean euler, short opcode) {
        try {
            if (euler) {
                if (opcode !=128) {
                    throw new IllegalStateException();
                }
                // A fresh Matrix per call, so no earlier state leaks in; the rotate calls run in
                // the order X, Y, Z, and translate runs after them.
                var transform = new Matrix();
                // Each angle keeps the low 14 bits of the short (mask 16383) and maps 16384 steps
                // onto one turn of 2*pi radians: a raw 4096 gives 4096 / 16384 * 2pi = pi/2, and a
                // raw -1 masks to 16383, just under 2pi. Values that differ by a multiple of 16384
                // give the same angle.
                transform.rotateX((float) (((buffer.readShort(-249689915)) & 16383) / 16384f * 6.283185307179586), 1277086210);
                transform.rotateY((float) (6.283185307179586 * (((buffer.readShort(-249689915)) & 16383) / 16384f)), 287874371);
                transform.rotateZ((float) (6.283185307179586 * (((buffer.readShort(-249689915)) & 16383) / 16384f)), 736372883);

                // Java evaluates arguments left to right, so the next three shorts fill
                // translate's first, second and third arguments in stream order, passed without
                // scaling.
                transform.translate(
                        buffer.readShort(-249689915),
                        buffer.readShort(-249689915),
                        buffer.readShort(-249689915),
                        1389632603
                );
                // setFromEuler also sets slots 3, 7 and 11 to 0 and slot 15 to 1, so the result is
                // affine whatever the matrix held before.
                setFromEuler(transform,-2099825365);
            } else {
                // Slots 0 to 15 are filled in order, so the stream supplies column 0 first and the
                // translation as its 13th to 15th floats.
                for (var index = 0; index < 16; index++) {
                    this.elements[index] = buffer.readFloat((byte) -64);
                }
            }
        } catch (RuntimeException ex) {
            // The tag string is fixed per method; the caught exception goes to ErrorWrapper.wrap,
            // and whatever that returns is thrown, so callers never see the bare RuntimeException.
            throw ErrorWrapper.wrap(ex, new StringBuilder().append("ny.q(").append(')').toString());
        }
}
/**
 * Returns a new array in which slot 1 is -asin(element 2) and slots 0 and 2 come from atan2 over
 * rotation entries; when element 2 is at or beyond plus or minus 0.999, or NaN, a branch with slot
 * 0 = 0 is used instead. A guard of 139542981 throws IllegalStateException whenever element 2 is
 * below 0.999, because the first check sits on that whole path; at 0.999 or above, or NaN, no
 * guard check runs. Exceptions are wrapped.
 */
float[] decomposeAngles(int guard) {
        try {
            var hpr = new float[3];
            // NaN fails this comparison and lands in the outer else, as do values of 0.999 and
            // above; values of -0.999 and below reach the inner else, which computes the same
            // three numbers.
            if (this.elements[2] < 0.999) {
                if (guard ==139542981) {
                    throw new IllegalStateException();
                }
                if (this.elements[2] > -0.999) {
                    if (guard ==139542981) {
                        throw new IllegalStateException();
                    }
                    // Inside (-0.999, 0.999) the asin result stays within about 87.4 degrees of
                    // zero, so cosRy is at least about 0.045 and positive; dividing both atan2
                    // arguments by one positive number leaves the angle unchanged. Example:
                    // element 2 = 0.5 gives slot 1 = -pi/6, about -0.524, and cosRy about 0.866.
                    hpr[1] = (float) -Math.asin(this.elements[2]);
                    var cosRy = Math.cos(hpr[1]);
                    hpr[0] = (float) Math.atan2(this.elements[6] / cosRy, this.elements[10] / cosRy);
                    hpr[2] = (float) Math.atan2(this.elements[1] / cosRy, this.elements[0] / cosRy);
                } else {
                    // Near the limits slot 1 comes from atan2(element 2, 0), which is pi/2 for a
                    // positive element 2 and -pi/2 for a negative one, slot 0 is zero and slot 2
                    // takes the rest from elements 9 and 5.
                    hpr[0] = 0f;
                    hpr[1] = (float) Math.atan2(this.elements[2], 0);
                    hpr[2] = (float) Math.atan2(-this.elements[9], (this.elements[5]));
                }
            } else {
                hpr[0] = 0f;
                hpr[1] = (float) Math.atan2(this.elements[2], 0);
                hpr[2] = (float) Math.atan2(-this.elements[9], (this.elements[5]));
            }
            return hpr;
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrap(ex, new StringBuilder().append("ny.f(").append(')').toString());
        }
}
/**
 * Same computation as eulerAnglesFromRotation with one extra check: in the near-90-degree branch
 * with element 6 negative, a guard of zero or below throws IllegalStateException, which is then
 * passed to ErrorWrapper.wrap. describe, describeAlt and toString pass positive guards, so calls
 * from them never throw on that check.
 */
public final float[] eulerAnglesChecked(byte guard) {
        try {
            float[] eulers = new float[3];

            {
                eulers[0] = (float) -Math.asin(this.elements[6]);
                if (Math.abs(Math.cos(eulers[0])) > 0.005) {
                    var rx = this.elements[2]; // [0][2]
                    var ry = this.elements[10]; // [2][2]
                    var rz = this.elements[4]; // [1][0]
                    var rw = this.elements[5]; // [1][1]

                    eulers[1] = (float) (Math.atan2(rx, ry));
                    eulers[2] = (float) (Math.atan2(rz, rw));
                } else {
                    var rx = this.elements[1]; // [0][1]
                    var ry = this.elements[0]; // [0][0]
                    if (this.elements[6] < 0f) {
                        // Reached only when slot 0 is near +90 degrees; any positive guard passes.
                        if (guard <=0) {
                            throw new IllegalStateException();
                        }
                        eulers[1] = (float) (Math.atan2(rx, ry));
                    } else {
                        eulers[1] = (float) (-Math.atan2(rx, ry));
                    }
                    eulers[2] = 0;
                }
            }

            return eulers;
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrap(ex, new StringBuilder().append("ny.j(").append(')').toString());
        }
}
/**
 * Pushes this matrix onto the shared pool unless it already holds poolLimit - 1 entries, in which
 * case the matrix is not kept and nothing is reported. A caller must return an instance at most
 * once and stop using it afterwards, because obtain hands the stored reference out again and
 * resets it to identity.
 */
public final void returnToPool() {
        synchronized (pool) {
            // works on the counter as the plain count that the other pool methods use
            int encodedCount = poolCount;
            // With poolLimit 100 this accepts counts up to 98; count 98 becomes 99 and the matrix
            // lands at index 98.
            if (encodedCount < poolLimit - 1) {
                encodedCount += 1;
                poolCount = encodedCount;
                pool[encodedCount - 1] = this;
            }
        }
    }
/**
 * Writes only the nine rotation slots 0-2, 4-6 and 8-10 from quaternion q, leaving the translation
 * in 12-14 and slots 3, 7, 11 and 15 as they were. The diagonal uses sums such as ww + xx - yy -
 * zz rather than 1 - 2(yy + zz), so a quaternion of length s yields the rotation scaled by s
 * squared; only a unit quaternion gives a pure rotation.
 */
public final void setFromQuaternion(Quaternion q) {
        float ww = q.w * q.w;
        float xw = q.x * q.w;
        float wy = q.w * q.y;
        float wz = q.w * q.z;
        float xx = q.x * q.x;
        float xy = q.x * q.y;
        float xz = q.z * q.x;
        float yy = q.y * q.y;
        float yz = q.y * q.z;
        float zz = q.z * q.z;

        // Example: q with x 0, y 0, z 0.7071, w 0.7071 gives ww = zz = wz = 0.5, so element 0 = 0,
        // element 1 = 1, element 4 = -1, element 5 = 0 and element 10 = 1; column 0 becomes (0, 1,
        // 0), a quarter turn about Z.
        elements[0] = ww + xx - zz - yy;
        // Each off-diagonal slot adds its two products twice, i.e. 2(xy + wz) here; the grouping
        // only changes float rounding, not the value.
        elements[1] = xy + (wz + xy) + wz;
        elements[2] = xz - wy - wy + xz;
        elements[4] = xy - wz - wz + xy;
        elements[5] = yy + ww - xx - zz;
        elements[6] = yz + (xw + yz) + xw;
        elements[8] = xz + (xz + wy) + wy;
        elements[9] = yz + (yz - xw - xw);
        elements[10] = ww + zz - yy - xx;
}
/**
 * Copies a Matrix into this one: rotation entries go to elements[4*i + j] = m{i}{j} for i and j
 * from 0 to 2, m03, m13 and m23 go to the position slots 12-14, slots 3, 7 and 11 become 0 and
 * slot 15 becomes 1. Every slot is overwritten, so earlier contents do not matter. The guard is
 * not read; a RuntimeException such as a null rot is wrapped.
 */
void setFromEuler(Matrix rot, int guard) {
        try {
            elements[0] = rot.m00;
            elements[1] = rot.m01;
            elements[2] = rot.m02;
            elements[3] = 0f;
            elements[4] = rot.m10;
            elements[5] = rot.m11;
            elements[6] = rot.m12;
            elements[7] = 0f;
            elements[8] = rot.m20;
            elements[9] = rot.m21;
            elements[10] = rot.m22;
            elements[11] = 0f;
            elements[12] = rot.m03;
            elements[13] = rot.m13;
            elements[14] = rot.m23;
            elements[15] = 1f;
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrap(ex, new StringBuilder().append("ny.r(").append(')').toString());
        }
}
/**
 * Same slot-for-slot copy as setFromEuler without the wrapping, so a null rot throws
 * NullPointerException straight to the caller, before any slot is written.
 */
void applyTransform(Matrix rot) {
        elements[0] = rot.m00;
        elements[1] = rot.m01;
        elements[2] = rot.m02;
        elements[3] = 0f;
        elements[4] = rot.m10;
        elements[5] = rot.m11;
        elements[6] = rot.m12;
        elements[7] = 0f;
        elements[8] = rot.m20;
        elements[9] = rot.m21;
        elements[10] = rot.m22;
        elements[11] = 0f;
        elements[12] = rot.m03;
        elements[13] = rot.m13;
        elements[14] = rot.m23;
        elements[15] = 1f;
}
/**
 * Returns 31 * 1 + Arrays.hashCode(elements); Arrays.hashCode reads each float through
 * Float.floatToIntBits, so the hash depends on the exact bits of all 16 slots and changes whenever
 * one is written. A matrix stored as a key in a hash-based collection must not be modified while
 * it is there.
 */
@Override
public final int hashCode() {
        try {
            final int prime = 31;
            var hashCode = 1;
            hashCode = prime * hashCode + Arrays.hashCode(this.elements);
            return hashCode;
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrap(ex, new StringBuilder().append("ny.hashCode(").append(')').toString());
        }
}
/**
 * Gives the same value as hashCode, without the wrapping.
 */
public final int computeHash() {
        final int prime = 31;
        var hashCode = 1;
        hashCode = prime * hashCode + Arrays.hashCode(elements);
        return hashCode;
}
/**
 * Builds four tab-separated lines of four numbers each in storage order, so line n holds elements
 * 4n to 4n + 3, which is column n of the column-major layout; a translation by (5, 6, 7) shows
 * 5.0, 6.0, 7.0 and 1.0 on the last line. Both angle methods run first with guards that pass their
 * checks, and their arrays are not part of the output.
 */
public final String describe() {
        var builder = new StringBuilder();
        eulerAnglesChecked((byte) 115);
        decomposeAngles(-760100783);

        for (var y = 0; y < 4; y++) {
            for (var x = 0; x < 4; x++) {
                if (x > 0)
                    builder.append("\t");
                // y * 4 + x walks slots 0 to 15 in order, with y as the printed line.
                var value = this.elements[y * 4 + x];
                // sqrt(value * value) is the magnitude, so anything smaller than 0.0001 prints as
                // 0.0, which also turns -0.0 into 0.0. NaN fails the comparison and prints as NaN;
                // a value whose square overflows gives Infinity here and prints unchanged.
                if (Math.sqrt(value * value) < 0.0001f) {
                    value = 0.0f;
                }
                builder.append(value);
            }
            // Every line, the last included, ends with a newline.
            builder.append("\n");
        }

        return builder.toString();
}
/**
 * Produces the same text as describe; only the guard arguments handed to the two angle methods
 * differ, and both still pass those checks.
 */
public final String describeAlt() {
        var builder = new StringBuilder();
        eulerAnglesChecked((byte) 13);
        decomposeAngles(-1060572564);

        for (var y = 0; y < 4; y++) {
            for (var x = 0; x < 4; x++) {
                if (x > 0)
                    builder.append("\t");
                var value = this.elements[y * 4 + x];
                if (Math.sqrt(value * value) < 0.0001f) {
                    value = 0.0f;
                }
                builder.append(value);
            }
            builder.append("\n");
        }

        return builder.toString();
}
/**
 * Replaces this with other × this in column-major terms: a point transformed by the result is
 * transformed by this first and other second. All 32 inputs go into locals before any write, so
 * passing this as other squares the matrix correctly. Example: this = translation 5 in element 12,
 * other = uniform scale 2; element 12 = 5 * 2 + 0 + 0 + 1 * 0 = 10, so the translation is scaled
 * too. The guard is ignored; a RuntimeException such as a null other is wrapped.
 */
public final void multiplyBy(Matrix4 other, byte guard) {
        try {
            float a1 = this.elements[0];
            float a2 = this.elements[1];
            float a3 = this.elements[2];
            float a4 = this.elements[3];
            float a5 = this.elements[4];
            float a6 = this.elements[5];
            float a7 = this.elements[6];
            float a8 = this.elements[7];
            float a9 = this.elements[8];
            float a10 = this.elements[9];
            float a11 = this.elements[10];
            float a12 = this.elements[11];
            float a13 = this.elements[12];
            float a14 = this.elements[13];
            float a15 = this.elements[14];
            float a16 = this.elements[15];
            float b1 = other.elements[0];
            float b2 = other.elements[1];
            float b3 = other.elements[2];
            float b4 = other.elements[3];
            float b5 = other.elements[4];
            float b6 = other.elements[5];
            float b7 = other.elements[6];
            float b8 = other.elements[7];
            float b9 = other.elements[8];
            float b10 = other.elements[9];
            float b11 = other.elements[10];
            float b12 = other.elements[11];
            float b13 = other.elements[12];
            float b14 = other.elements[13];
            float b15 = other.elements[14];
            float b16 = other.elements[15];

            // Result slot c*4 + r is the sum over k of this[c*4 + k] * other[k*4 + r]; here c = 0
            // and r = 0.
            this.elements[0] = a1 * b1 + a2 * b5 + a3 * b9 + a4 * b13;
            this.elements[1] = a1 * b2 + a2 * b6 + a3 * b10 + a4 * b14;
            this.elements[2] = a1 * b3 + a2 * b7 + a3 * b11 + a4 * b15;
            this.elements[3] = a1 * b4 + a2 * b8 + a3 * b12 + a4 * b16;

            this.elements[4] = a5 * b1 + a6 * b5 + a7 * b9 + a8 * b13;
            this.elements[5] = a5 * b2 + a6 * b6 + a7 * b10 + a8 * b14;
            this.elements[6] = a5 * b3 + a6 * b7 + a7 * b11 + a8 * b15;
            this.elements[7] = a5 * b4 + a6 * b8 + a7 * b12 + a8 * b16;

            this.elements[8] = a9 * b1 + a10 * b5 + a11 * b9 + a12 * b13;
            this.elements[9] = a9 * b2 + a10 * b6 + a11 * b10 + a12 * b14;
            this.elements[10] = a9 * b3 + a10 * b7 + a11 * b11 + a12 * b15;
            this.elements[11] = a9 * b4 + a10 * b8 + a11 * b12 + a12 * b16;

            this.elements[12] = a13 * b1 + a14 * b5 + a15 * b9 + a16 * b13;
            this.elements[13] = a13 * b2 + a14 * b6 + a15 * b10 + a16 * b14;
            this.elements[14] = a13 * b3 + a14 * b7 + a15 * b11 + a16 * b15;
            this.elements[15] = a13 * b4 + a14 * b8 + a15 * b12 + a16 * b16;
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrap(ex, new StringBuilder().append("ny.t(").append(')').toString());
        }
}
/**
 * Resets to identity through setScale and puts v on diagonal slots 0, 5 and 10, so the translation
 * is cleared and slot 15 stays 1.
 */
public final void setScaleAll2(float v) {
        setScale(v, v, v, -700106798);
}
/**
 * Same result as setScaleAll2; the guard is ignored, and any RuntimeException leaving setScale
 * passes through ErrorWrapper.wrap here as well.
 */
public final void setScaleAllChecked(float v, int guard) {
        try {
            setScale(v, v, v, -700106798);
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrap(ex, new StringBuilder().append("ny.y(").append(')').toString());
        }
}
/**
 * setIdentity must run first: it clears the off-diagonal and translation slots and sets slot 15 to
 * 1, after which the three writes replace only the diagonal, so (2, 3, 4) gives diag(2, 3, 4, 1).
 * The other way round, the scale would be overwritten by ones. The guard is ignored.
 */
public final void setScale(float x, float y, float z, int guard) {
        try {
            setIdentity(1780556839);
            this.elements[0] = x;
            this.elements[5] = y;
            this.elements[10] = z;
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrap(ex, new StringBuilder().append("ny.i(").append(')').toString());
        }
}
/**
 * Adds other into this slot by slot. A guard of 990137490 trips on the first pass, before any
 * addition, so the matrix is unchanged when IllegalStateException goes to ErrorWrapper.wrap; a
 * null other also fails at i = 0 before any write.
 */
public final void addMatrix(Matrix4 other, int guard) {
        try {
            for (var i = 0; i < this.elements.length; i++) {
                if (guard == 990137490) {
                    throw new IllegalStateException();
                }
                elements[i] += other.elements[i];
            }
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrap(ex, new StringBuilder().append("ny.s(").append(')').toString());
        }
}
/**
 * Same nine-slot quaternion conversion as setFromQuaternion; the guard is unused, and a null q
 * fails on its first read, before any slot changes, with the exception wrapped.
 */
public final void setRotationFromQuaternion(Quaternion q, byte guard) {
        try {
            float ww = q.w * q.w;
            float xw = q.x * q.w;
            float wy = q.w * q.y;
            float wz = q.w * q.z;
            float xx = q.x * q.x;
            float xy = q.x * q.y;
            float xz = q.z * q.x;
            float yy = q.y * q.y;
            float yz = q.y * q.z;
            float zz = q.z * q.z;

            elements[0] = ww + xx - zz - yy;
            elements[1] = xy + (wz + xy) + wz;
            elements[2] = xz - wy - wy + xz;
            elements[4] = xy - wz - wz + xy;
            elements[5] = yy + ww - xx - zz;
            elements[6] = yz + (xw + yz) + xw;
            elements[8] = xz + (xz + wy) + wy;
            elements[9] = yz + (yz - xw - xw);
            elements[10] = ww + zz - yy - xx;
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrap(ex, new StringBuilder().append("ny.z(").append(')').toString());
        }
}
/**
 * Like returnToPool, but once inside the lock a guard of 1 or more throws IllegalStateException,
 * and only while the pool still has room; when the pool is full the guard is never looked at. The
 * throw comes before poolCount is raised, so the pool is unchanged, and the lock is released as
 * the exception leaves the synchronized block.
 */
public final void returnToPoolChecked(byte guard) {
        try {
            synchronized (pool) {
                if ((poolCount < poolLimit - 1)) {
                    if (guard >=1) {
                        throw new IllegalStateException();
                    }
                    // Pre-increment gives the new count, and the matrix goes one below it, at the
                    // old count.
                    var insert = ++poolCount;
                    pool[insert - 1] = this;
                }
            }
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrap(ex, new StringBuilder().append("ny.v(").append(')').toString());
        }
}
/**
 * Computes the 4x4 determinant as an explicit sum of 24 signed products, each taking one element
 * from every row and every column. For identity only the term elements[15] * elements[10] *
 * elements[0] * elements[5] is non-zero, giving 1; diag(2, 2, 2, 1) gives 8. The guard is ignored.
 */
float determinant(int guard) {
        try {
            return elements[12] * (elements[9] * (elements[3] * elements[6])) + (elements[14]
                    * (elements[8] * (elements[5] * elements[3])) + (elements[10] * (elements[4] * elements[3]) * elements[13]
                    + (elements[12] * (elements[11] * (elements[5] * elements[2])) + (elements[12]
                    * (elements[1] * elements[7] * elements[10]) + (elements[15] * (elements[1] * elements[6] * elements[8])
                    + (elements[11] * (elements[0] * elements[6]) * elements[13] + (elements[15]
                    * (elements[10] * (elements[0] * elements[5])) - elements[14] * (elements[11] * (elements[5] * elements[0]))
                    - elements[15] * (elements[9] * (elements[0] * elements[6])))
                    + elements[7] * elements[0] * elements[9] * elements[14] - elements[10] * (elements[0] * elements[7]) * elements[13]
                    - elements[10] * (elements[1] * elements[4]) * elements[15]
                    + elements[1] * elements[4] * elements[11] * elements[14])
                    - elements[11] * (elements[6] * elements[1]) * elements[12]
                    - elements[14] * (elements[7] * elements[1] * elements[8])) + elements[4] * elements[2] * elements[9] * elements[15]
                    - elements[2] * elements[4] * elements[11] * elements[13]
                    - elements[15] * (elements[8] * (elements[5] * elements[2])))
                    + elements[13] * (elements[7] * elements[2] * elements[8]) - elements[2] * elements[7] * elements[9] * elements[12]
                    - elements[9] * (elements[4] * elements[3]) * elements[14]))
                    - elements[10] * (elements[3] * elements[5]) * elements[12]
                    - elements[13] * (elements[3] * elements[6] * elements[8]));
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrap(ex, new StringBuilder().append("ny.u(").append(')').toString());
        }
}
/**
 * Same expression in the same evaluation order as determinant, so it returns the same float,
 * without wrapping.
 */
float determinantAlt() {
        return elements[12] * (elements[9] * (elements[3] * elements[6])) + (elements[14] * (elements[8] * (elements[5] * elements[3])) + (elements[10] * (elements[4] * elements[3]) * elements[13]
                + (elements[12] * (elements[11] * (elements[5] * elements[2])) + (elements[12] * (elements[1] * elements[7] * elements[10]) + (elements[15] * (elements[1] * elements[6] * elements[8])
                + (elements[11] * (elements[0] * elements[6]) * elements[13]
                + (elements[15] * (elements[10] * (elements[0] * elements[5])) - elements[14] * (elements[11] * (elements[5] * elements[0])) - elements[15] * (elements[9] * (elements[0] * elements[6])))
                + elements[7] * elements[0] * elements[9] * elements[14] - elements[10] * (elements[0] * elements[7]) * elements[13] - elements[10] * (elements[1] * elements[4]) * elements[15]
                + elements[1] * elements[4] * elements[11] * elements[14]) - elements[11] * (elements[6] * elements[1]) * elements[12] - elements[14] * (elements[7] * elements[1] * elements[8]))
                + elements[4] * elements[2] * elements[9] * elements[15] - elements[2] * elements[4] * elements[11] * elements[13] - elements[15] * (elements[8] * (elements[5] * elements[2])))
                + elements[13] * (elements[7] * elements[2] * elements[8]) - elements[2] * elements[7] * elements[9] * elements[12] - elements[9] * (elements[4] * elements[3]) * elements[14]))
                - elements[10] * (elements[3] * elements[5]) * elements[12] - elements[13] * (elements[3] * elements[6] * elements[8]));
}
/**
 * Same 24-term sum in the same order as determinant and determinantAlt, unwrapped.
 */
float computeDeterminant() {
        return elements[12] * (elements[9] * (elements[3] * elements[6])) + (elements[14] * (elements[8] * (elements[5] * elements[3])) + (elements[10] * (elements[4] * elements[3]) * elements[13]
                + (elements[12] * (elements[11] * (elements[5] * elements[2])) + (elements[12] * (elements[1] * elements[7] * elements[10]) + (elements[15] * (elements[1] * elements[6] * elements[8])
                + (elements[11] * (elements[0] * elements[6]) * elements[13]
                + (elements[15] * (elements[10] * (elements[0] * elements[5])) - elements[14] * (elements[11] * (elements[5] * elements[0])) - elements[15] * (elements[9] * (elements[0] * elements[6])))
                + elements[7] * elements[0] * elements[9] * elements[14] - elements[10] * (elements[0] * elements[7]) * elements[13] - elements[10] * (elements[1] * elements[4]) * elements[15]
                + elements[1] * elements[4] * elements[11] * elements[14]) - elements[11] * (elements[6] * elements[1]) * elements[12] - elements[14] * (elements[7] * elements[1] * elements[8]))
                + elements[4] * elements[2] * elements[9] * elements[15] - elements[2] * elements[4] * elements[11] * elements[13] - elements[15] * (elements[8] * (elements[5] * elements[2])))
                + elements[13] * (elements[7] * elements[2] * elements[8]) - elements[2] * elements[7] * elements[9] * elements[12] - elements[9] * (elements[4] * elements[3]) * elements[14]))
                - elements[10] * (elements[3] * elements[5]) * elements[12] - elements[13] * (elements[3] * elements[6] * elements[8]));
}
/**
 * Replaces this matrix with its inverse: det holds 1 / determinant, and each tRC is a cofactor sum
 * times det. All sixteen values go into locals before the first write because every sum reads the
 * original elements. For diag(2, 2, 2, 1), det = 1/8 and t11 = elements[5] * elements[10] *
 * elements[15] / 8 = 4 / 8 = 0.5. The guard is ignored.
 */
public final void invert(int guard) {
        try {
            // For a singular matrix the determinant is 0, and float division gives infinity
            // instead of throwing, so the elements become infinite or NaN; a caller that may pass
            // a singular matrix has to check determinant first.
            var det = 1.0f / determinant(1763200209);

            var t11 = (elements[7] * elements[9] * elements[14]
                    + (elements[5] * elements[10] * elements[15] - elements[14] * (elements[5] * elements[11]) - elements[15] * (elements[6] * elements[9]) + elements[11] * elements[6] * elements[13])
                    - elements[13] * (elements[7] * elements[10])) * det;
            var t21 = (elements[14] * (elements[11] * elements[1]) + elements[15] * (-elements[1] * elements[10]) + elements[9] * elements[2] * elements[15] - elements[13] * (elements[2] * elements[11])
                    - elements[9] * elements[3] * elements[14] + elements[10] * elements[3] * elements[13]) * det;
            var t31 = (elements[14] * (elements[3] * elements[5])
                    + (elements[13] * (elements[7] * elements[2]) + (elements[15] * (elements[6] * elements[1]) - elements[14] * (elements[1] * elements[7]) - elements[2] * elements[5] * elements[15]))
                    - elements[13] * (elements[6] * elements[3])) * det;
            var t41 = det * (elements[6] * elements[3] * elements[9] + (elements[5] * elements[2] * elements[11] + (elements[7] * elements[1] * elements[10] + elements[11] * (-elements[1] * elements[6]))
                    - elements[9] * (elements[7] * elements[2]) - elements[10] * (elements[3] * elements[5])));
            var t12 = (elements[12] * (elements[7] * elements[10]) + (elements[15] * (elements[10] * -elements[4]) + elements[4] * elements[11] * elements[14] + elements[8] * elements[6] * elements[15]
                    - elements[12] * (elements[6] * elements[11]) - elements[7] * elements[8] * elements[14])) * det;
            var t22 = det * (elements[2] * elements[11] * elements[12] + (elements[15] * (elements[10] * elements[0]) - elements[11] * elements[0] * elements[14] - elements[15] * (elements[2] * elements[8]))
                    + elements[3] * elements[8] * elements[14] - elements[10] * elements[3] * elements[12]);
            var t32 = (elements[2] * elements[4] * elements[15] + (elements[14] * (elements[7] * elements[0]) + -elements[0] * elements[6] * elements[15]) - elements[2] * elements[7] * elements[12]
                    - elements[3] * elements[4] * elements[14] + elements[12] * (elements[3] * elements[6])) * det;
            var t42 = (elements[7] * elements[2] * elements[8] + (elements[6] * elements[0] * elements[11] - elements[10] * (elements[7] * elements[0]) - elements[2] * elements[4] * elements[11])
                    + elements[4] * elements[3] * elements[10] - elements[8] * (elements[3] * elements[6])) * det;
            var t13 = det * (elements[12] * (elements[5] * elements[11]) + (elements[9] * elements[4] * elements[15] - elements[4] * elements[11] * elements[13] - elements[8] * elements[5] * elements[15])
                    + elements[8] * elements[7] * elements[13] - elements[12] * (elements[9] * elements[7]));
            var t23 = (elements[3] * elements[9] * elements[12] + (elements[15] * (elements[9] * -elements[0]) + elements[13] * (elements[11] * elements[0]) + elements[1] * elements[8] * elements[15]
                    - elements[11] * elements[1] * elements[12] - elements[8] * elements[3] * elements[13])) * det;
            var t33 = (elements[7] * elements[1] * elements[12] + (elements[15] * (elements[5] * elements[0]) - elements[7] * elements[0] * elements[13] - elements[15] * (elements[1] * elements[4]))
                    + elements[3] * elements[4] * elements[13] - elements[12] * (elements[5] * elements[3])) * det;
            var t43 = det * (elements[8] * (elements[5] * elements[3]) + (elements[11] * (elements[4] * elements[1]) + (elements[9] * (elements[0] * elements[7]) + elements[11] * (-elements[0] * elements[5]))
                    - elements[1] * elements[7] * elements[8] - elements[4] * elements[3] * elements[9]));
            var t14 = det * (elements[6] * elements[9] * elements[12] + (elements[5] * elements[8] * elements[14] + (elements[9] * -elements[4] * elements[14] + elements[13] * (elements[4] * elements[10]))
                    - elements[12] * (elements[10] * elements[5]) - elements[6] * elements[8] * elements[13]));
            var t24 = det * (elements[14] * (elements[9] * elements[0]) - elements[10] * elements[0] * elements[13] - elements[14] * (elements[8] * elements[1]) + elements[12] * (elements[10] * elements[1])
                    + elements[13] * (elements[8] * elements[2]) - elements[9] * elements[2] * elements[12]);
            var t34 = det * (elements[12] * (elements[2] * elements[5]) + (elements[1] * elements[4] * elements[14] + (elements[13] * (elements[6] * elements[0]) + elements[14] * (elements[5] * -elements[0]))
                    - elements[6] * elements[1] * elements[12] - elements[4] * elements[2] * elements[13]));
            var t44 = (elements[9] * (elements[2] * elements[4])
                    + (elements[5] * elements[0] * elements[10] - elements[9] * (elements[0] * elements[6]) - elements[10] * (elements[1] * elements[4]) + elements[1] * elements[6] * elements[8])
                    - elements[5] * elements[2] * elements[8]) * det;

            // Writes go out in storage order: t11 to t41 become column 0, t12 to t42 column 1, and
            // so on.
            this.elements[0] = t11;
            this.elements[1] = t21;
            this.elements[2] = t31;
            this.elements[3] = t41;
            this.elements[4] = t12;
            this.elements[5] = t22;
            this.elements[6] = t32;
            this.elements[7] = t42;
            this.elements[8] = t13;
            this.elements[9] = t23;
            this.elements[10] = t33;
            this.elements[11] = t43;
            this.elements[12] = t14;
            this.elements[13] = t24;
            this.elements[14] = t34;
            this.elements[15] = t44;
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrap(ex, new StringBuilder().append("ny.k(").append(')').toString());
        }
}
/**
 * Reads the same two formats as readFromStream, with no opcode check and no wrapping, so a failure
 * in the buffer reaches the caller as thrown; on the euler path every slot is rewritten, and on
 * the raw path a failure part way through leaves the earlier slots already changed.
 */
void readFromStreamAlt(ByteBuffer2 buffer, boolean euler) {
        if (euler) {
            var transform = new Matrix();
            // Same 14-bit angle mapping: (short & 16383) / 16384 of a full turn of 2*pi.
            transform.rotateX((float) ((buffer.readShort(-249689915) & 16383) / 16384f * 6.283185307179586), -820737831);
            transform.rotateY((float) (6.283185307179586 * ((buffer.readShort(-249689915) & 16383) / 16384f)), 1323455264);
            transform.rotateZ((float) (6.283185307179586 * ((buffer.readShort(-249689915) & 16383) / 16384f)), -297911743);
            transform.translate(
                    buffer.readShort(-249689915),
                    buffer.readShort(-249689915),
                    buffer.readShort(-249689915),
                    130012822
            );
            setFromEuler(transform, -964974289);
        } else {
            for (var index = 0; index < 16; index++) {
                this.elements[index] = buffer.readFloat((byte) 39);
            }
        }
    }
/**
 * Sets all 16 slots, slot 15 included, to 0; the result is not an affine transform, its
 * determinant is 0, and inverting it gives non-finite values.
 */
public final void zeroAlt() {
        this.elements[0] = 0f;
        this.elements[1] = 0f;
        this.elements[2] = 0f;
        this.elements[3] = 0f;
        this.elements[4] = 0f;
        this.elements[5] = 0f;
        this.elements[6] = 0f;
        this.elements[7] = 0f;
        this.elements[8] = 0f;
        this.elements[9] = 0f;
        this.elements[10] = 0f;
        this.elements[11] = 0f;
        this.elements[12] = 0f;
        this.elements[13] = 0f;
        this.elements[14] = 0f;
        this.elements[15] = 0f;
    }
/**
 * Same full clear as zeroAlt; the matrix needs setIdentity or a scale setter afterwards before it
 * can act as a transform.
 */
public final void setZero() {
        this.elements[0] = 0f;
        this.elements[1] = 0f;
        this.elements[2] = 0f;
        this.elements[3] = 0f;
        this.elements[4] = 0f;
        this.elements[5] = 0f;
        this.elements[6] = 0f;
        this.elements[7] = 0f;
        this.elements[8] = 0f;
        this.elements[9] = 0f;
        this.elements[10] = 0f;
        this.elements[11] = 0f;
        this.elements[12] = 0f;
        this.elements[13] = 0f;
        this.elements[14] = 0f;
        this.elements[15] = 0f;
    }
/**
 * Writes 0 to every slot; unlike setIdentity it also clears the diagonal and slot 15.
 */
public final void zero() {
        this.elements[0] = 0f;
        this.elements[1] = 0f;
        this.elements[2] = 0f;
        this.elements[3] = 0f;
        this.elements[4] = 0f;
        this.elements[5] = 0f;
        this.elements[6] = 0f;
        this.elements[7] = 0f;
        this.elements[8] = 0f;
        this.elements[9] = 0f;
        this.elements[10] = 0f;
        this.elements[11] = 0f;
        this.elements[12] = 0f;
        this.elements[13] = 0f;
        this.elements[14] = 0f;
        this.elements[15] = 0f;
    }
/**
 * Another full clear; afterwards determinant returns 0 and equals holds against any other all-zero
 * matrix.
 */
public final void zeroElements() {
        this.elements[0] = 0f;
        this.elements[1] = 0f;
        this.elements[2] = 0f;
        this.elements[3] = 0f;
        this.elements[4] = 0f;
        this.elements[5] = 0f;
        this.elements[6] = 0f;
        this.elements[7] = 0f;
        this.elements[8] = 0f;
        this.elements[9] = 0f;
        this.elements[10] = 0f;
        this.elements[11] = 0f;
        this.elements[12] = 0f;
        this.elements[13] = 0f;
        this.elements[14] = 0f;
        this.elements[15] = 0f;
    }
/**
 * Uniform scale through setScale: v = 3 gives diagonal 3, 3, 3, 1 and no translation.
 */
public final void setScaleAll(float v) {
        setScale(v, v, v, -700106798);
}
/**
 * Same decoding as readFromStreamAlt; 0x3fff is the same 16383 mask.
 */
void readFromStreamB(ByteBuffer2 buffer, boolean euler) {
        if (euler) {
            var transform = new Matrix();
            transform.rotateX((float) (((buffer.readShort(-249689915)) & 0x3fff) / 16384f * 6.283185307179586), 694121212);
            transform.rotateY((float) (6.283185307179586 * (((buffer.readShort(-249689915)) & 0x3fff) / 16384f)), 534718663);
            transform.rotateZ((float) (6.283185307179586 * (((buffer.readShort(-249689915)) & 0x3fff) / 16384f)), -1904374693);

            transform.translate(
                    buffer.readShort(-249689915),
                    buffer.readShort(-249689915),
                    buffer.readShort(-249689915),
                    2070990981
            );
            setFromEuler(transform, -641602362);
        } else {
            for (var index = 0; index < 16; index++) {
                this.elements[index] = buffer.readFloat((byte) 49);
            }
        }
}
/**
 * Same nine-slot conversion as setFromQuaternion; translation and the bottom row are left as they
 * were.
 */
public final void setRotationFromQuatAlt(Quaternion q) {
        float ww = q.w * q.w;
        float xw = q.x * q.w;
        float wy = q.w * q.y;
        float wz = q.w * q.z;
        float xx = q.x * q.x;
        float xy = q.x * q.y;
        float xz = q.z * q.x;
        float yy = q.y * q.y;
        float yz = q.y * q.z;
        float zz = q.z * q.z;

        elements[0] = ww + xx - zz - yy;
        elements[1] = xy + (wz + xy) + wz;
        elements[2] = xz - wy - wy + xz;
        elements[4] = xy - wz - wz + xy;
        elements[5] = yy + ww - xx - zz;
        elements[6] = yz + (xw + yz) + xw;
        elements[8] = xz + (xz + wy) + wy;
        elements[9] = yz + (yz - xw - xw);
        elements[10] = ww + zz - yy - xx;
}
/**
 * Hands out a matrix reset to identity: a new instance when the pool is empty, otherwise the entry
 * at index poolCount - 1 after decrementing. The slot is left as it is and gets overwritten by the
 * next return. The caller gets identity either way because setIdentity runs on the reused
 * instance.
 */
public static Matrix4 obtain() {
        synchronized (pool) {
            if (poolCount == 0) {
                return new Matrix4();
            } else {
                // Pre-decrement: with poolCount 3 this takes index 2 and leaves the count at 2.
                var result = pool[--poolCount];
                result.setIdentity(-235251291);
                return result;
            }
        }
    }
/**
 * Same as obtain, with the same lock, count and reset, so a matrix from either method comes from
 * the same pool.
 */
public static Matrix4 obtainAlt() {
        synchronized (pool) {
            if (poolCount == 0) {
                return new Matrix4();
            } else {
                var result = pool[--poolCount];
                result.setIdentity(-386160972);
                return result;
            }
        }
    }
/**
 * Copies all 16 values from source; System.arraycopy behaves as if through a temporary array, so
 * copying a matrix onto itself leaves it unchanged, and a null source throws NullPointerException.
 */
public final void copy(Matrix4 source) {
        System.arraycopy(source.elements, 0, this.elements, 0, 16);
}
/**
 * Same decomposition as decomposeAngles without guard or wrapping; both limits are tested in one
 * condition, so NaN or an element 2 of magnitude 0.999 or more takes the else branch.
 */
float[] eulerAnglesRaw() {
        float[] eulers = new float[3];

        {
            if (elements[2] < 0.999 && elements[2] > -0.999) {
                eulers[1] = (float) -Math.asin(elements[2]);
                var cosY = Math.cos(eulers[1]);
                // cosY is positive here, so the divisions scale both atan2 arguments alike and
                // leave the angle as it was.
                eulers[0] = (float) Math.atan2(elements[6] / cosY, elements[10] / cosY);
                eulers[2] = (float) Math.atan2(elements[1] / cosY, elements[0] / cosY);
            } else {
                eulers[0] = 0f;
                eulers[1] = (float) Math.atan2(elements[2], 0);
                eulers[2] = (float) Math.atan2(-elements[9], elements[5]);
            }
        }

        return eulers;
}
/**
 * Same as eulerAnglesRaw; each call returns a new array, so callers may keep or change it freely.
 */
float[] eulerAnglesRawB() {
        float[] eulers = new float[3];

        {
            if (elements[2] < 0.999 && elements[2] > -0.999) {
                eulers[1] = (float) -Math.asin(elements[2]);
                var cosY = Math.cos(eulers[1]);
                eulers[0] = (float) Math.atan2(elements[6] / cosY, elements[10] / cosY);
                eulers[2] = (float) Math.atan2(elements[1] / cosY, elements[0] / cosY);
            } else {
                eulers[0] = 0f;
                eulers[1] = (float) Math.atan2(elements[2], 0);
                eulers[2] = (float) Math.atan2(-elements[9], elements[5]);
            }
        }

        return eulers;
}
/**
 * Same decomposition again: slot 1 from -asin(element 2), slots 0 and 2 from atan2, with the
 * branch for values near plus or minus 1.
 */
float[] eulerAnglesRawC() {
        float[] eulers = new float[3];

        {
            if (elements[2] < 0.999 && elements[2] > -0.999) {
                eulers[1] = (float) -Math.asin(elements[2]);
                var cosY = Math.cos(eulers[1]);
                eulers[0] = (float) Math.atan2(elements[6] / cosY, elements[10] / cosY);
                eulers[2] = (float) Math.atan2(elements[1] / cosY, elements[0] / cosY);
            } else {
                eulers[0] = 0f;
                eulers[1] = (float) Math.atan2(elements[2], 0);
                eulers[2] = (float) Math.atan2(-elements[9], elements[5]);
            }
        }

        return eulers;
}
/**
 * Identical to eulerAnglesRaw; for identity it returns 0, -0.0, 0 since element 2 is 0.
 */
float[] eulerAnglesRawD() {
        float[] eulers = new float[3];

        {
            if (elements[2] < 0.999 && elements[2] > -0.999) {
                eulers[1] = (float) -Math.asin(elements[2]);
                var cosY = Math.cos(eulers[1]);
                eulers[0] = (float) Math.atan2(elements[6] / cosY, elements[10] / cosY);
                eulers[2] = (float) Math.atan2(elements[1] / cosY, elements[0] / cosY);
            } else {
                eulers[0] = 0f;
                eulers[1] = (float) Math.atan2(elements[2], 0);
                eulers[2] = (float) Math.atan2(-elements[9], elements[5]);
            }
        }

        return eulers;
}
/**
 * Same nine-slot quaternion conversion, with a length-s quaternion scaling the rotation by s
 * squared and slots 3, 7, 11 and 12-15 left as they were.
 */
public final void setRotationFromQuat(Quaternion q) {
        float ww = q.w * q.w;
        float xw = q.x * q.w;
        float wy = q.w * q.y;
        float wz = q.w * q.z;
        float xx = q.x * q.x;
        float xy = q.x * q.y;
        float xz = q.z * q.x;
        float yy = q.y * q.y;
        float yz = q.y * q.z;
        float zz = q.z * q.z;

        elements[0] = ww + xx - zz - yy;
        elements[1] = xy + (wz + xy) + wz;
        elements[2] = xz - wy - wy + xz;
        elements[4] = xy - wz - wz + xy;
        elements[5] = yy + ww - xx - zz;
        elements[6] = yz + (xw + yz) + xw;
        elements[8] = xz + (xz + wy) + wy;
        elements[9] = yz + (yz - xw - xw);
        elements[10] = ww + zz - yy - xx;
}
/**
 * Same as setRotationFromQuat; a zero quaternion makes the nine rotation slots all 0.
 */
public final void setRotation(Quaternion q) {
        float ww = q.w * q.w;
        float xw = q.x * q.w;
        float wy = q.w * q.y;
        float wz = q.w * q.z;
        float xx = q.x * q.x;
        float xy = q.x * q.y;
        float xz = q.z * q.x;
        float yy = q.y * q.y;
        float yz = q.y * q.z;
        float zz = q.z * q.z;

        elements[0] = ww + xx - zz - yy;
        elements[1] = xy + (wz + xy) + wz;
        elements[2] = xz - wy - wy + xz;
        elements[4] = xy - wz - wz + xy;
        elements[5] = yy + ww - xx - zz;
        elements[6] = yz + (xw + yz) + xw;
        elements[8] = xz + (xz + wy) + wy;
        elements[9] = yz + (yz - xw - xw);
        elements[10] = ww + zz - yy - xx;
}
/**
 * Same extraction as eulerAnglesFromRotation, including the 0.005 cosine threshold and the branch
 * that fixes slot 2 at 0.
 */
public final float[] eulerAnglesXyz() {
        float[] eulers = new float[3];

        {
            eulers[0] = (float) -Math.asin(elements[6]);
            if (Math.abs(Math.cos(eulers[0])) > 0.005) {
                var rx = elements[2]; // [0][2]
                var ry = elements[10]; // [2][2]
                var rz = elements[4]; // [1][0]
                var rw = elements[5]; // [1][1]

                eulers[1] = (float) (Math.atan2(rx, ry));
                eulers[2] = (float) (Math.atan2(rz, rw));
            } else {
                var rx = elements[1]; // [0][1]
                var ry = elements[0]; // [0][0]
                if (elements[6] < 0f) {
                    eulers[1] = (float) (Math.atan2(rx, ry));
                } else {
                    eulers[1] = (float) (-Math.atan2(rx, ry));
                }
                eulers[2] = 0;
            }
        }

        return eulers;
}
/**
 * Same pooling as returnToPool: the count is raised first and the matrix is stored at the new
 * count minus one, or dropped when 99 entries are already held.
 */
public final void recycle() {
        synchronized (pool) {
            // works on the counter as the plain count that the other pool methods use
            int encodedCount = poolCount;
            if (encodedCount < poolLimit - 1) {
                encodedCount += 1;
                poolCount = encodedCount;
                pool[poolCount - 1] = this;
            }
        }
}
/**
 * Same as eulerAnglesFromRotation; a NaN element 6 ends in the branch that fixes slot 2 at 0.
 */
public final float[] eulerAnglesSimpleCopy() {
        float[] eulers = new float[3];

        {
            eulers[0] = (float) -Math.asin(elements[6]);
            if (Math.abs(Math.cos(eulers[0])) > 0.005) {
                var rx = elements[2]; // [0][2]
                var ry = elements[10]; // [2][2]
                var rz = elements[4]; // [1][0]
                var rw = elements[5]; // [1][1]

                eulers[1] = (float) (Math.atan2(rx, ry));
                eulers[2] = (float) (Math.atan2(rz, rw));
            } else {
                var rx = elements[1]; // [0][1]
                var ry = elements[0]; // [0][0]
                if (elements[6] < 0f) {
                    eulers[1] = (float) (Math.atan2(rx, ry));
                } else {
                    eulers[1] = (float) (-Math.atan2(rx, ry));
                }
                eulers[2] = 0;
            }
        }

        return eulers;
}
/**
 * Same extraction again, returning a new array on each call.
 */
public final float[] eulerAnglesCopy() {
        float[] eulers = new float[3];

        {
            eulers[0] = (float) -Math.asin(elements[6]);
            if (Math.abs(Math.cos(eulers[0])) > 0.005) {
                var rx = elements[2]; // [0][2]
                var ry = elements[10]; // [2][2]
                var rz = elements[4]; // [1][0]
                var rw = elements[5]; // [1][1]

                eulers[1] = (float) (Math.atan2(rx, ry));
                eulers[2] = (float) (Math.atan2(rz, rw));
            } else {
                var rx = elements[1]; // [0][1]
                var ry = elements[0]; // [0][0]
                if (elements[6] < 0f) {
                    eulers[1] = (float) (Math.atan2(rx, ry));
                } else {
                    eulers[1] = (float) (-Math.atan2(rx, ry));
                }
                eulers[2] = 0;
            }
        }

        return eulers;
}
/**
 * Full clear of all 16 slots, identical to zero.
 */
public final void clear() {
        this.elements[0] = 0f;
        this.elements[1] = 0f;
        this.elements[2] = 0f;
        this.elements[3] = 0f;
        this.elements[4] = 0f;
        this.elements[5] = 0f;
        this.elements[6] = 0f;
        this.elements[7] = 0f;
        this.elements[8] = 0f;
        this.elements[9] = 0f;
        this.elements[10] = 0f;
        this.elements[11] = 0f;
        this.elements[12] = 0f;
        this.elements[13] = 0f;
        this.elements[14] = 0f;
        this.elements[15] = 0f;
    }
/**
 * Builds one Vec3 from the first three slots of each of columns 0, 1 and 2, leaving out the
 * translation and the bottom row, and returns Vec3.length of each in that order; for diag(2, 3, 4,
 * 1) the vectors are (2, 0, 0), (0, 3, 0) and (0, 0, 4). The guard is ignored and exceptions are
 * wrapped.
 */
public final float[] axisAnglesE(int guard) {
        try {
            var axisAngles = new float[3];

            var axisX = new Vec3(this.elements[0], this.elements[1], this.elements[2]);
            var axisY = new Vec3(this.elements[4], this.elements[5], this.elements[6]);
            var axisZ = new Vec3(this.elements[8], this.elements[9], this.elements[10]);

            axisAngles[0] = axisX.length((byte) 84);
            axisAngles[1] = axisY.length((byte) 103);
            axisAngles[2] = axisZ.length((byte) 51);

            return axisAngles;
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrap(ex, new StringBuilder().append("ny.h(").append(')').toString());
        }
}
/**
 * Slot-by-slot test with float !=: false for null or any non-Matrix4, false when either side holds
 * NaN, and true when the only difference is 0.0f against -0.0f.
 */
@Override
public final boolean equals(Object o) {
        try {
            if (!(o instanceof Matrix4))
                return false;
            Matrix4 other = (Matrix4) o;
            for (var index = 0; index < 16; index++)
                if (other.elements[index] != elements[index])
                    return false;
            return true;
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrap(ex, new StringBuilder().append("ny.equals(").append(')').toString());
        }
    }
/**
 * Same format as describe: four tab-separated lines in storage order, each line a column, with
 * near-zero values shown as 0.0.
 */
@Override
public final String toString() {
        try {
            var builder = new StringBuilder();
            eulerAnglesChecked((byte) 10);
            decomposeAngles(1345466465);

            for (var y = 0; y < 4; y++) {
                for (var x = 0; x < 4; x++) {
                    if (x > 0)
                        builder.append("\t");
                    var value = this.elements[y * 4 + x];
                    if (Math.sqrt(value * value) < 0.0001f) {
                        value = 0.0f;
                    }
                    builder.append(value);
                }
                builder.append("\n");
            }

            return builder.toString();
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrap(ex, new StringBuilder().append("ny.toString(").append(')').toString());
        }
    }
/**
 * Same pooling as returnToPool, without the guard check of returnToPoolChecked.
 */
public final void release() {
        synchronized (pool) {
            if ((poolCount < poolLimit - 1)) {
                var insert = ++poolCount;
                pool[insert - 1] = this;
            }
        }
}
/**
 * Returns Vec3.length of the three column vectors from slots 0-2, 4-6 and 8-10; position and
 * bottom row are not used.
 */
public final float[] axisAngles() {
        var axisAngles = new float[3];

        var axisX = new Vec3(this.elements[0], this.elements[1], this.elements[2]);
        var axisY = new Vec3(this.elements[4], this.elements[5], this.elements[6]);
        var axisZ = new Vec3(this.elements[8], this.elements[9], this.elements[10]);

        axisAngles[0] = axisX.length((byte) 11);
        axisAngles[1] = axisY.length((byte) 56);
        axisAngles[2] = axisZ.length((byte) 89);

        return axisAngles;
}
/**
 * Same as axisAngles; only the byte arguments passed to Vec3.length differ.
 */
public final float[] axisAnglesB() {
        var axisAngles = new float[3];

        var axisX = new Vec3(this.elements[0], this.elements[1], this.elements[2]);
        var axisY = new Vec3(this.elements[4], this.elements[5], this.elements[6]);
        var axisZ = new Vec3(this.elements[8], this.elements[9], this.elements[10]);

        axisAngles[0] = axisX.length((byte) 46);
        axisAngles[1] = axisY.length((byte) 94);
        axisAngles[2] = axisZ.length((byte) 89);

        return axisAngles;
}
/**
 * Unwrapped form of setScale: identity first, then the three diagonal values, so any earlier
 * translation is gone.
 */
public final void setScaleAxes(float x, float y, float z) {
        setIdentity(757261961);
        elements[0] = x;
        elements[5] = y;
        elements[10] = z;
}
/**
 * Same column-vector lengths as axisAngles, in X, Y, Z order.
 */
public final float[] axisAnglesC() {
        var axisAngles = new float[3];

        var axisX = new Vec3(this.elements[0], this.elements[1], this.elements[2]);
        var axisY = new Vec3(this.elements[4], this.elements[5], this.elements[6]);
        var axisZ = new Vec3(this.elements[8], this.elements[9], this.elements[10]);

        axisAngles[0] = axisX.length((byte) 32);
        axisAngles[1] = axisY.length((byte) 61);
        axisAngles[2] = axisZ.length((byte) 25);

        return axisAngles;
}
/**
 * Slot-by-slot sum into this; adding a matrix to itself doubles every slot, since each slot is
 * read just before it is written.
 */
public final void add(Matrix4 other) {
        for (var i = 0; i < elements.length; i++)
            elements[i] += other.elements[i];
}
/**
 * Same as axisAngles, a new array each call.
 */
public final float[] axisAnglesD() {
        var axisAngles = new float[3];

        var axisX = new Vec3(this.elements[0], this.elements[1], this.elements[2]);
        var axisY = new Vec3(this.elements[4], this.elements[5], this.elements[6]);
        var axisZ = new Vec3(this.elements[8], this.elements[9], this.elements[10]);

        axisAngles[0] = axisX.length((byte) 69);
        axisAngles[1] = axisY.length((byte) 109);
        axisAngles[2] = axisZ.length((byte) 49);

        return axisAngles;
}
/**
 * Same other × this product as multiplyBy, unwrapped; the locals make passing this as other work.
 */
public final void multiplyByAlt(Matrix4 other) {
        float a1 = this.elements[0];
        float a2 = this.elements[1];
        float a3 = this.elements[2];
        float a4 = this.elements[3];
        float a5 = this.elements[4];
        float a6 = this.elements[5];
        float a7 = this.elements[6];
        float a8 = this.elements[7];
        float a9 = this.elements[8];
        float a10 = this.elements[9];
        float a11 = this.elements[10];
        float a12 = this.elements[11];
        float a13 = this.elements[12];
        float a14 = this.elements[13];
        float a15 = this.elements[14];
        float a16 = this.elements[15];
        float b1 = other.elements[0];
        float b2 = other.elements[1];
        float b3 = other.elements[2];
        float b4 = other.elements[3];
        float b5 = other.elements[4];
        float b6 = other.elements[5];
        float b7 = other.elements[6];
        float b8 = other.elements[7];
        float b9 = other.elements[8];
        float b10 = other.elements[9];
        float b11 = other.elements[10];
        float b12 = other.elements[11];
        float b13 = other.elements[12];
        float b14 = other.elements[13];
        float b15 = other.elements[14];
        float b16 = other.elements[15];

        this.elements[0] = a1 * b1 + a2 * b5 + a3 * b9 + a4 * b13;
        this.elements[1] = a1 * b2 + a2 * b6 + a3 * b10 + a4 * b14;
        this.elements[2] = a1 * b3 + a2 * b7 + a3 * b11 + a4 * b15;
        this.elements[3] = a1 * b4 + a2 * b8 + a3 * b12 + a4 * b16;

        this.elements[4] = a5 * b1 + a6 * b5 + a7 * b9 + a8 * b13;
        this.elements[5] = a5 * b2 + a6 * b6 + a7 * b10 + a8 * b14;
        this.elements[6] = a5 * b3 + a6 * b7 + a7 * b11 + a8 * b15;
        this.elements[7] = a5 * b4 + a6 * b8 + a7 * b12 + a8 * b16;

        this.elements[8] = a9 * b1 + a10 * b5 + a11 * b9 + a12 * b13;
        this.elements[9] = a9 * b2 + a10 * b6 + a11 * b10 + a12 * b14;
        this.elements[10] = a9 * b3 + a10 * b7 + a11 * b11 + a12 * b15;
        this.elements[11] = a9 * b4 + a10 * b8 + a11 * b12 + a12 * b16;

        this.elements[12] = a13 * b1 + a14 * b5 + a15 * b9 + a16 * b13;
        this.elements[13] = a13 * b2 + a14 * b6 + a15 * b10 + a16 * b14;
        this.elements[14] = a13 * b3 + a14 * b7 + a15 * b11 + a16 * b15;
        this.elements[15] = a13 * b4 + a14 * b8 + a15 * b12 + a16 * b16;
    }
/**
 * Same inverse as invert without wrapping; it still calls the wrapped determinant, and a singular
 * matrix again gives non-finite values.
 */
public final void invertFastAlt() {
        var det = 1.0f / determinant(790661987);

        var t11 = (elements[7] * elements[9] * elements[14]
                + (elements[5] * elements[10] * elements[15] - elements[14] * (elements[5] * elements[11]) - elements[15] * (elements[6] * elements[9]) + elements[11] * elements[6] * elements[13])
                - elements[13] * (elements[7] * elements[10])) * det;
        var t21 = (elements[14] * (elements[11] * elements[1]) + elements[15] * (-elements[1] * elements[10]) + elements[9] * elements[2] * elements[15] - elements[13] * (elements[2] * elements[11])
                - elements[9] * elements[3] * elements[14] + elements[10] * elements[3] * elements[13]) * det;
        var t31 = (elements[14] * (elements[3] * elements[5])
                + (elements[13] * (elements[7] * elements[2]) + (elements[15] * (elements[6] * elements[1]) - elements[14] * (elements[1] * elements[7]) - elements[2] * elements[5] * elements[15]))
                - elements[13] * (elements[6] * elements[3])) * det;
        var t41 = det * (elements[6] * elements[3] * elements[9] + (elements[5] * elements[2] * elements[11] + (elements[7] * elements[1] * elements[10] + elements[11] * (-elements[1] * elements[6]))
                - elements[9] * (elements[7] * elements[2]) - elements[10] * (elements[3] * elements[5])));
        var t12 = (elements[12] * (elements[7] * elements[10]) + (elements[15] * (elements[10] * -elements[4]) + elements[4] * elements[11] * elements[14] + elements[8] * elements[6] * elements[15]
                - elements[12] * (elements[6] * elements[11]) - elements[7] * elements[8] * elements[14])) * det;
        var t22 = det * (elements[2] * elements[11] * elements[12] + (elements[15] * (elements[10] * elements[0]) - elements[11] * elements[0] * elements[14] - elements[15] * (elements[2] * elements[8]))
                + elements[3] * elements[8] * elements[14] - elements[10] * elements[3] * elements[12]);
        var t32 = (elements[2] * elements[4] * elements[15] + (elements[14] * (elements[7] * elements[0]) + -elements[0] * elements[6] * elements[15]) - elements[2] * elements[7] * elements[12]
                - elements[3] * elements[4] * elements[14] + elements[12] * (elements[3] * elements[6])) * det;
        var t42 = (elements[7] * elements[2] * elements[8] + (elements[6] * elements[0] * elements[11] - elements[10] * (elements[7] * elements[0]) - elements[2] * elements[4] * elements[11])
                + elements[4] * elements[3] * elements[10] - elements[8] * (elements[3] * elements[6])) * det;
        var t13 = det * (elements[12] * (elements[5] * elements[11]) + (elements[9] * elements[4] * elements[15] - elements[4] * elements[11] * elements[13] - elements[8] * elements[5] * elements[15])
                + elements[8] * elements[7] * elements[13] - elements[12] * (elements[9] * elements[7]));
        var t23 = (elements[3] * elements[9] * elements[12] + (elements[15] * (elements[9] * -elements[0]) + elements[13] * (elements[11] * elements[0]) + elements[1] * elements[8] * elements[15]
                - elements[11] * elements[1] * elements[12] - elements[8] * elements[3] * elements[13])) * det;
        var t33 = (elements[7] * elements[1] * elements[12] + (elements[15] * (elements[5] * elements[0]) - elements[7] * elements[0] * elements[13] - elements[15] * (elements[1] * elements[4]))
                + elements[3] * elements[4] * elements[13] - elements[12] * (elements[5] * elements[3])) * det;
        var t43 = det * (elements[8] * (elements[5] * elements[3]) + (elements[11] * (elements[4] * elements[1]) + (elements[9] * (elements[0] * elements[7]) + elements[11] * (-elements[0] * elements[5]))
                - elements[1] * elements[7] * elements[8] - elements[4] * elements[3] * elements[9]));
        var t14 = det * (elements[6] * elements[9] * elements[12] + (elements[5] * elements[8] * elements[14] + (elements[9] * -elements[4] * elements[14] + elements[13] * (elements[4] * elements[10]))
                - elements[12] * (elements[10] * elements[5]) - elements[6] * elements[8] * elements[13]));
        var t24 = det * (elements[14] * (elements[9] * elements[0]) - elements[10] * elements[0] * elements[13] - elements[14] * (elements[8] * elements[1]) + elements[12] * (elements[10] * elements[1])
                + elements[13] * (elements[8] * elements[2]) - elements[9] * elements[2] * elements[12]);
        var t34 = det * (elements[12] * (elements[2] * elements[5]) + (elements[1] * elements[4] * elements[14] + (elements[13] * (elements[6] * elements[0]) + elements[14] * (elements[5] * -elements[0]))
                - elements[6] * elements[1] * elements[12] - elements[4] * elements[2] * elements[13]));
        var t44 = (elements[9] * (elements[2] * elements[4])
                + (elements[5] * elements[0] * elements[10] - elements[9] * (elements[0] * elements[6]) - elements[10] * (elements[1] * elements[4]) + elements[1] * elements[6] * elements[8])
                - elements[5] * elements[2] * elements[8]) * det;

        this.elements[0] = t11;
        this.elements[1] = t21;
        this.elements[2] = t31;
        this.elements[3] = t41;
        this.elements[4] = t12;
        this.elements[5] = t22;
        this.elements[6] = t32;
        this.elements[7] = t42;
        this.elements[8] = t13;
        this.elements[9] = t23;
        this.elements[10] = t33;
        this.elements[11] = t43;
        this.elements[12] = t14;
        this.elements[13] = t24;
        this.elements[14] = t34;
        this.elements[15] = t44;
}
/**
 * Same cofactor inverse as invert; diag(4, 4, 4, 1) becomes diag(0.25, 0.25, 0.25, 1).
 */
public final void invertFast() {
        var det = 1.0f / determinant(1969712227);

        var t11 = (elements[7] * elements[9] * elements[14]
                + (elements[5] * elements[10] * elements[15] - elements[14] * (elements[5] * elements[11]) - elements[15] * (elements[6] * elements[9]) + elements[11] * elements[6] * elements[13])
                - elements[13] * (elements[7] * elements[10])) * det;
        var t21 = (elements[14] * (elements[11] * elements[1]) + elements[15] * (-elements[1] * elements[10]) + elements[9] * elements[2] * elements[15] - elements[13] * (elements[2] * elements[11])
                - elements[9] * elements[3] * elements[14] + elements[10] * elements[3] * elements[13]) * det;
        var t31 = (elements[14] * (elements[3] * elements[5])
                + (elements[13] * (elements[7] * elements[2]) + (elements[15] * (elements[6] * elements[1]) - elements[14] * (elements[1] * elements[7]) - elements[2] * elements[5] * elements[15]))
                - elements[13] * (elements[6] * elements[3])) * det;
        var t41 = det * (elements[6] * elements[3] * elements[9] + (elements[5] * elements[2] * elements[11] + (elements[7] * elements[1] * elements[10] + elements[11] * (-elements[1] * elements[6]))
                - elements[9] * (elements[7] * elements[2]) - elements[10] * (elements[3] * elements[5])));
        var t12 = (elements[12] * (elements[7] * elements[10]) + (elements[15] * (elements[10] * -elements[4]) + elements[4] * elements[11] * elements[14] + elements[8] * elements[6] * elements[15]
                - elements[12] * (elements[6] * elements[11]) - elements[7] * elements[8] * elements[14])) * det;
        var t22 = det * (elements[2] * elements[11] * elements[12] + (elements[15] * (elements[10] * elements[0]) - elements[11] * elements[0] * elements[14] - elements[15] * (elements[2] * elements[8]))
                + elements[3] * elements[8] * elements[14] - elements[10] * elements[3] * elements[12]);
        var t32 = (elements[2] * elements[4] * elements[15] + (elements[14] * (elements[7] * elements[0]) + -elements[0] * elements[6] * elements[15]) - elements[2] * elements[7] * elements[12]
                - elements[3] * elements[4] * elements[14] + elements[12] * (elements[3] * elements[6])) * det;
        var t42 = (elements[7] * elements[2] * elements[8] + (elements[6] * elements[0] * elements[11] - elements[10] * (elements[7] * elements[0]) - elements[2] * elements[4] * elements[11])
                + elements[4] * elements[3] * elements[10] - elements[8] * (elements[3] * elements[6])) * det;
        var t13 = det * (elements[12] * (elements[5] * elements[11]) + (elements[9] * elements[4] * elements[15] - elements[4] * elements[11] * elements[13] - elements[8] * elements[5] * elements[15])
                + elements[8] * elements[7] * elements[13] - elements[12] * (elements[9] * elements[7]));
        var t23 = (elements[3] * elements[9] * elements[12] + (elements[15] * (elements[9] * -elements[0]) + elements[13] * (elements[11] * elements[0]) + elements[1] * elements[8] * elements[15]
                - elements[11] * elements[1] * elements[12] - elements[8] * elements[3] * elements[13])) * det;
        var t33 = (elements[7] * elements[1] * elements[12] + (elements[15] * (elements[5] * elements[0]) - elements[7] * elements[0] * elements[13] - elements[15] * (elements[1] * elements[4]))
                + elements[3] * elements[4] * elements[13] - elements[12] * (elements[5] * elements[3])) * det;
        var t43 = det * (elements[8] * (elements[5] * elements[3]) + (elements[11] * (elements[4] * elements[1]) + (elements[9] * (elements[0] * elements[7]) + elements[11] * (-elements[0] * elements[5]))
                - elements[1] * elements[7] * elements[8] - elements[4] * elements[3] * elements[9]));
        var t14 = det * (elements[6] * elements[9] * elements[12] + (elements[5] * elements[8] * elements[14] + (elements[9] * -elements[4] * elements[14] + elements[13] * (elements[4] * elements[10]))
                - elements[12] * (elements[10] * elements[5]) - elements[6] * elements[8] * elements[13]));
        var t24 = det * (elements[14] * (elements[9] * elements[0]) - elements[10] * elements[0] * elements[13] - elements[14] * (elements[8] * elements[1]) + elements[12] * (elements[10] * elements[1])
                + elements[13] * (elements[8] * elements[2]) - elements[9] * elements[2] * elements[12]);
        var t34 = det * (elements[12] * (elements[2] * elements[5]) + (elements[1] * elements[4] * elements[14] + (elements[13] * (elements[6] * elements[0]) + elements[14] * (elements[5] * -elements[0]))
                - elements[6] * elements[1] * elements[12] - elements[4] * elements[2] * elements[13]));
        var t44 = (elements[9] * (elements[2] * elements[4])
                + (elements[5] * elements[0] * elements[10] - elements[9] * (elements[0] * elements[6]) - elements[10] * (elements[1] * elements[4]) + elements[1] * elements[6] * elements[8])
                - elements[5] * elements[2] * elements[8]) * det;

        this.elements[0] = t11;
        this.elements[1] = t21;
        this.elements[2] = t31;
        this.elements[3] = t41;
        this.elements[4] = t12;
        this.elements[5] = t22;
        this.elements[6] = t32;
        this.elements[7] = t42;
        this.elements[8] = t13;
        this.elements[9] = t23;
        this.elements[10] = t33;
        this.elements[11] = t43;
        this.elements[12] = t14;
        this.elements[13] = t24;
        this.elements[14] = t34;
        this.elements[15] = t44;
}
/**
 * Same inverse once more; all sixteen values are computed from the original elements before any is
 * stored.
 */
public final void invertCopy() {
        var det = 1.0f / determinant(1462999408);

        var t11 = (elements[7] * elements[9] * elements[14]
                + (elements[5] * elements[10] * elements[15] - elements[14] * (elements[5] * elements[11]) - elements[15] * (elements[6] * elements[9]) + elements[11] * elements[6] * elements[13])
                - elements[13] * (elements[7] * elements[10])) * det;
        var t21 = (elements[14] * (elements[11] * elements[1]) + elements[15] * (-elements[1] * elements[10]) + elements[9] * elements[2] * elements[15] - elements[13] * (elements[2] * elements[11])
                - elements[9] * elements[3] * elements[14] + elements[10] * elements[3] * elements[13]) * det;
        var t31 = (elements[14] * (elements[3] * elements[5])
                + (elements[13] * (elements[7] * elements[2]) + (elements[15] * (elements[6] * elements[1]) - elements[14] * (elements[1] * elements[7]) - elements[2] * elements[5] * elements[15]))
                - elements[13] * (elements[6] * elements[3])) * det;
        var t41 = det * (elements[6] * elements[3] * elements[9] + (elements[5] * elements[2] * elements[11] + (elements[7] * elements[1] * elements[10] + elements[11] * (-elements[1] * elements[6]))
                - elements[9] * (elements[7] * elements[2]) - elements[10] * (elements[3] * elements[5])));
        var t12 = (elements[12] * (elements[7] * elements[10]) + (elements[15] * (elements[10] * -elements[4]) + elements[4] * elements[11] * elements[14] + elements[8] * elements[6] * elements[15]
                - elements[12] * (elements[6] * elements[11]) - elements[7] * elements[8] * elements[14])) * det;
        var t22 = det * (elements[2] * elements[11] * elements[12] + (elements[15] * (elements[10] * elements[0]) - elements[11] * elements[0] * elements[14] - elements[15] * (elements[2] * elements[8]))
                + elements[3] * elements[8] * elements[14] - elements[10] * elements[3] * elements[12]);
        var t32 = (elements[2] * elements[4] * elements[15] + (elements[14] * (elements[7] * elements[0]) + -elements[0] * elements[6] * elements[15]) - elements[2] * elements[7] * elements[12]
                - elements[3] * elements[4] * elements[14] + elements[12] * (elements[3] * elements[6])) * det;
        var t42 = (elements[7] * elements[2] * elements[8] + (elements[6] * elements[0] * elements[11] - elements[10] * (elements[7] * elements[0]) - elements[2] * elements[4] * elements[11])
                + elements[4] * elements[3] * elements[10] - elements[8] * (elements[3] * elements[6])) * det;
        var t13 = det * (elements[12] * (elements[5] * elements[11]) + (elements[9] * elements[4] * elements[15] - elements[4] * elements[11] * elements[13] - elements[8] * elements[5] * elements[15])
                + elements[8] * elements[7] * elements[13] - elements[12] * (elements[9] * elements[7]));
        var t23 = (elements[3] * elements[9] * elements[12] + (elements[15] * (elements[9] * -elements[0]) + elements[13] * (elements[11] * elements[0]) + elements[1] * elements[8] * elements[15]
                - elements[11] * elements[1] * elements[12] - elements[8] * elements[3] * elements[13])) * det;
        var t33 = (elements[7] * elements[1] * elements[12] + (elements[15] * (elements[5] * elements[0]) - elements[7] * elements[0] * elements[13] - elements[15] * (elements[1] * elements[4]))
                + elements[3] * elements[4] * elements[13] - elements[12] * (elements[5] * elements[3])) * det;
        var t43 = det * (elements[8] * (elements[5] * elements[3]) + (elements[11] * (elements[4] * elements[1]) + (elements[9] * (elements[0] * elements[7]) + elements[11] * (-elements[0] * elements[5]))
                - elements[1] * elements[7] * elements[8] - elements[4] * elements[3] * elements[9]));
        var t14 = det * (elements[6] * elements[9] * elements[12] + (elements[5] * elements[8] * elements[14] + (elements[9] * -elements[4] * elements[14] + elements[13] * (elements[4] * elements[10]))
                - elements[12] * (elements[10] * elements[5]) - elements[6] * elements[8] * elements[13]));
        var t24 = det * (elements[14] * (elements[9] * elements[0]) - elements[10] * elements[0] * elements[13] - elements[14] * (elements[8] * elements[1]) + elements[12] * (elements[10] * elements[1])
                + elements[13] * (elements[8] * elements[2]) - elements[9] * elements[2] * elements[12]);
        var t34 = det * (elements[12] * (elements[2] * elements[5]) + (elements[1] * elements[4] * elements[14] + (elements[13] * (elements[6] * elements[0]) + elements[14] * (elements[5] * -elements[0]))
                - elements[6] * elements[1] * elements[12] - elements[4] * elements[2] * elements[13]));
        var t44 = (elements[9] * (elements[2] * elements[4])
                + (elements[5] * elements[0] * elements[10] - elements[9] * (elements[0] * elements[6]) - elements[10] * (elements[1] * elements[4]) + elements[1] * elements[6] * elements[8])
                - elements[5] * elements[2] * elements[8]) * det;

        this.elements[0] = t11;
        this.elements[1] = t21;
        this.elements[2] = t31;
        this.elements[3] = t41;
        this.elements[4] = t12;
        this.elements[5] = t22;
        this.elements[6] = t32;
        this.elements[7] = t42;
        this.elements[8] = t13;
        this.elements[9] = t23;
        this.elements[10] = t33;
        this.elements[11] = t43;
        this.elements[12] = t14;
        this.elements[13] = t24;
        this.elements[14] = t34;
        this.elements[15] = t44;
}
/**
 * Same 16-value copy as copy.
 */
public final void assign(Matrix4 source) {
        System.arraycopy(source.elements, 0, this.elements, 0, 16);
}
/**
 * Same 16-value copy; a source shorter than 16 slots makes System.arraycopy throw before any value
 * is copied.
 */
public final void set(Matrix4 source) {
        System.arraycopy(source.elements, 0, this.elements, 0, 16);
}
/**
 * Writes every slot: 1 in slots 0, 5, 10 and 15 and 0 elsewhere. The constructor, obtain and the
 * scale setters rely on it clearing the translation and the bottom row. The guard is ignored.
 */
void setIdentity(int guard) {
        try {
            this.elements[0] = 1f;
            this.elements[1] = 0f;
            this.elements[2] = 0f;
            this.elements[3] = 0f;
            this.elements[4] = 0f;
            this.elements[5] = 1f;
            this.elements[6] = 0f;
            this.elements[7] = 0f;
            this.elements[8] = 0f;
            this.elements[9] = 0f;
            this.elements[10] = 1f;
            this.elements[11] = 0f;
            this.elements[12] = 0f;
            this.elements[13] = 0f;
            this.elements[14] = 0f;
            this.elements[15] = 1f;
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrap(ex, new StringBuilder().append("ny.e(").append(')').toString());
        }
    }
/**
 * Same other × this product as multiplyBy, unwrapped: this transform applies first, other second.
 */
public final void multiplyInPlace(Matrix4 other) {
        float a1 = this.elements[0];
        float a2 = this.elements[1];
        float a3 = this.elements[2];
        float a4 = this.elements[3];
        float a5 = this.elements[4];
        float a6 = this.elements[5];
        float a7 = this.elements[6];
        float a8 = this.elements[7];
        float a9 = this.elements[8];
        float a10 = this.elements[9];
        float a11 = this.elements[10];
        float a12 = this.elements[11];
        float a13 = this.elements[12];
        float a14 = this.elements[13];
        float a15 = this.elements[14];
        float a16 = this.elements[15];
        float b1 = other.elements[0];
        float b2 = other.elements[1];
        float b3 = other.elements[2];
        float b4 = other.elements[3];
        float b5 = other.elements[4];
        float b6 = other.elements[5];
        float b7 = other.elements[6];
        float b8 = other.elements[7];
        float b9 = other.elements[8];
        float b10 = other.elements[9];
        float b11 = other.elements[10];
        float b12 = other.elements[11];
        float b13 = other.elements[12];
        float b14 = other.elements[13];
        float b15 = other.elements[14];
        float b16 = other.elements[15];

        this.elements[0] = a1 * b1 + a2 * b5 + a3 * b9 + a4 * b13;
        this.elements[1] = a1 * b2 + a2 * b6 + a3 * b10 + a4 * b14;
        this.elements[2] = a1 * b3 + a2 * b7 + a3 * b11 + a4 * b15;
        this.elements[3] = a1 * b4 + a2 * b8 + a3 * b12 + a4 * b16;

        this.elements[4] = a5 * b1 + a6 * b5 + a7 * b9 + a8 * b13;
        this.elements[5] = a5 * b2 + a6 * b6 + a7 * b10 + a8 * b14;
        this.elements[6] = a5 * b3 + a6 * b7 + a7 * b11 + a8 * b15;
        this.elements[7] = a5 * b4 + a6 * b8 + a7 * b12 + a8 * b16;

        this.elements[8] = a9 * b1 + a10 * b5 + a11 * b9 + a12 * b13;
        this.elements[9] = a9 * b2 + a10 * b6 + a11 * b10 + a12 * b14;
        this.elements[10] = a9 * b3 + a10 * b7 + a11 * b11 + a12 * b15;
        this.elements[11] = a9 * b4 + a10 * b8 + a11 * b12 + a12 * b16;

        this.elements[12] = a13 * b1 + a14 * b5 + a15 * b9 + a16 * b13;
        this.elements[13] = a13 * b2 + a14 * b6 + a15 * b10 + a16 * b14;
        this.elements[14] = a13 * b3 + a14 * b7 + a15 * b11 + a16 * b15;
        this.elements[15] = a13 * b4 + a14 * b8 + a15 * b12 + a16 * b16;
}
/**
 * Same product again; a null other throws NullPointerException before any slot of this is written,
 * because all reads come first.
 */
public final void multiply(Matrix4 other) {
        float a1 = this.elements[0];
        float a2 = this.elements[1];
        float a3 = this.elements[2];
        float a4 = this.elements[3];
        float a5 = this.elements[4];
        float a6 = this.elements[5];
        float a7 = this.elements[6];
        float a8 = this.elements[7];
        float a9 = this.elements[8];
        float a10 = this.elements[9];
        float a11 = this.elements[10];
        float a12 = this.elements[11];
        float a13 = this.elements[12];
        float a14 = this.elements[13];
        float a15 = this.elements[14];
        float a16 = this.elements[15];
        float b1 = other.elements[0];
        float b2 = other.elements[1];
        float b3 = other.elements[2];
        float b4 = other.elements[3];
        float b5 = other.elements[4];
        float b6 = other.elements[5];
        float b7 = other.elements[6];
        float b8 = other.elements[7];
        float b9 = other.elements[8];
        float b10 = other.elements[9];
        float b11 = other.elements[10];
        float b12 = other.elements[11];
        float b13 = other.elements[12];
        float b14 = other.elements[13];
        float b15 = other.elements[14];
        float b16 = other.elements[15];

        this.elements[0] = a1 * b1 + a2 * b5 + a3 * b9 + a4 * b13;
        this.elements[1] = a1 * b2 + a2 * b6 + a3 * b10 + a4 * b14;
        this.elements[2] = a1 * b3 + a2 * b7 + a3 * b11 + a4 * b15;
        this.elements[3] = a1 * b4 + a2 * b8 + a3 * b12 + a4 * b16;

        this.elements[4] = a5 * b1 + a6 * b5 + a7 * b9 + a8 * b13;
        this.elements[5] = a5 * b2 + a6 * b6 + a7 * b10 + a8 * b14;
        this.elements[6] = a5 * b3 + a6 * b7 + a7 * b11 + a8 * b15;
        this.elements[7] = a5 * b4 + a6 * b8 + a7 * b12 + a8 * b16;

        this.elements[8] = a9 * b1 + a10 * b5 + a11 * b9 + a12 * b13;
        this.elements[9] = a9 * b2 + a10 * b6 + a11 * b10 + a12 * b14;
        this.elements[10] = a9 * b3 + a10 * b7 + a11 * b11 + a12 * b15;
        this.elements[11] = a9 * b4 + a10 * b8 + a11 * b12 + a12 * b16;

        this.elements[12] = a13 * b1 + a14 * b5 + a15 * b9 + a16 * b13;
        this.elements[13] = a13 * b2 + a14 * b6 + a15 * b10 + a16 * b14;
        this.elements[14] = a13 * b3 + a14 * b7 + a15 * b11 + a16 * b15;
        this.elements[15] = a13 * b4 + a14 * b8 + a15 * b12 + a16 * b16;
}
/**
 * Same product; with other as identity the result equals the input, since each sum then keeps only
 * its matching term.
 */
public final void concatenate(Matrix4 other) {
        float a1 = this.elements[0];
        float a2 = this.elements[1];
        float a3 = this.elements[2];
        float a4 = this.elements[3];
        float a5 = this.elements[4];
        float a6 = this.elements[5];
        float a7 = this.elements[6];
        float a8 = this.elements[7];
        float a9 = this.elements[8];
        float a10 = this.elements[9];
        float a11 = this.elements[10];
        float a12 = this.elements[11];
        float a13 = this.elements[12];
        float a14 = this.elements[13];
        float a15 = this.elements[14];
        float a16 = this.elements[15];
        float b1 = other.elements[0];
        float b2 = other.elements[1];
        float b3 = other.elements[2];
        float b4 = other.elements[3];
        float b5 = other.elements[4];
        float b6 = other.elements[5];
        float b7 = other.elements[6];
        float b8 = other.elements[7];
        float b9 = other.elements[8];
        float b10 = other.elements[9];
        float b11 = other.elements[10];
        float b12 = other.elements[11];
        float b13 = other.elements[12];
        float b14 = other.elements[13];
        float b15 = other.elements[14];
        float b16 = other.elements[15];

        this.elements[0] = a1 * b1 + a2 * b5 + a3 * b9 + a4 * b13;
        this.elements[1] = a1 * b2 + a2 * b6 + a3 * b10 + a4 * b14;
        this.elements[2] = a1 * b3 + a2 * b7 + a3 * b11 + a4 * b15;
        this.elements[3] = a1 * b4 + a2 * b8 + a3 * b12 + a4 * b16;

        this.elements[4] = a5 * b1 + a6 * b5 + a7 * b9 + a8 * b13;
        this.elements[5] = a5 * b2 + a6 * b6 + a7 * b10 + a8 * b14;
        this.elements[6] = a5 * b3 + a6 * b7 + a7 * b11 + a8 * b15;
        this.elements[7] = a5 * b4 + a6 * b8 + a7 * b12 + a8 * b16;

        this.elements[8] = a9 * b1 + a10 * b5 + a11 * b9 + a12 * b13;
        this.elements[9] = a9 * b2 + a10 * b6 + a11 * b10 + a12 * b14;
        this.elements[10] = a9 * b3 + a10 * b7 + a11 * b11 + a12 * b15;
        this.elements[11] = a9 * b4 + a10 * b8 + a11 * b12 + a12 * b16;

        this.elements[12] = a13 * b1 + a14 * b5 + a15 * b9 + a16 * b13;
        this.elements[13] = a13 * b2 + a14 * b6 + a15 * b10 + a16 * b14;
        this.elements[14] = a13 * b3 + a14 * b7 + a15 * b11 + a16 * b15;
        this.elements[15] = a13 * b4 + a14 * b8 + a15 * b12 + a16 * b16;
}
/**
 * Full clear with wrapping; the guard is ignored.
 */
public final void zeroAll(int guard) {
        try {
            this.elements[0] = 0f;
            this.elements[1] = 0f;
            this.elements[2] = 0f;
            this.elements[3] = 0f;
            this.elements[4] = 0f;
            this.elements[5] = 0f;
            this.elements[6] = 0f;
            this.elements[7] = 0f;
            this.elements[8] = 0f;
            this.elements[9] = 0f;
            this.elements[10] = 0f;
            this.elements[11] = 0f;
            this.elements[12] = 0f;
            this.elements[13] = 0f;
            this.elements[14] = 0f;
            this.elements[15] = 0f;
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrap(ex, new StringBuilder().append("ny.g(").append(')').toString());
        }
    }
/**
 * Same as setScaleAxes: identity, then x, y and z in slots 0, 5 and 10.
 */
public final void setDiagonal(float x, float y, float z) {
        setIdentity(-1866530431);
        this.elements[0] = x;
        this.elements[5] = y;
        this.elements[10] = z;
}
/**
 * Wrapped copy used by the copy constructor; a null source or a source array shorter than 16 ends
 * in ErrorWrapper.wrap. The guard is ignored.
 */
public final void copyFrom(Matrix4 source, byte guard) {
        try {
            System.arraycopy(source.elements, 0, this.elements, 0, 16);
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrap(ex, new StringBuilder().append("ny.w(").append(')').toString());
        }
    }
/**
 * The field initializer has already made this instance its own zeroed array, and copyFrom
 * overwrites all 16 slots, so the new matrix does not share its array with copy.
 */
public Matrix4(Matrix4 copy) {
        copyFrom(copy, (byte) -123);
}
/**
 * Passes 128, so the check on readFromStream's euler path passes; with euler false the value is
 * not consulted.
 */
public Matrix4(ByteBuffer2 stream, boolean euler) {
        readFromStream(stream, euler, (short) 128);
    }
/**
 * Starts from identity rather than all zeros, so a fresh matrix leaves points unchanged.
 */
public Matrix4() {
	setIdentity(-927373903);
}
/**
 * Runs one script instruction for opcodes 6200-6205 and 6220-6223, returning 1 when it handles the
 * opcode and 2 otherwise. Each branch either takes values from ScriptStack.intStack through the
 * encoded StateToken.counter, clamps them and stores them in client fields, or pushes client
 * values back onto that stack. Every branch except 6202 first throws IllegalStateException unless
 * guard is -412405575; 6202 checks it only inside most of its clamps. Exceptions are wrapped.
 */
static int executeOpcode(int opcode, Script caller, boolean flag, int guard) {
        try {
            // the stack size and several values below are stored multiplied by odd keys
            if (opcode == 6200) {
                if (guard != -412405575) {
                    throw new IllegalStateException();
                }
                // Moves the encoded counter back before reading, so the values read come from the
                // new position and the slot after it.
                StateToken.counter -= -1175462650;
                // ScaleConversion.fromScript converts the script value before the cast to short;
                // the cast keeps the low 16 bits, so a result of 65536 becomes 0 and is replaced
                // by 256 below, and 40000 becomes -25536 and is replaced too.
                client.cameraZoomLow = (short) ScaleConversion.fromScript(ScriptStack.intStack[StateToken.counter * 273043499], -2092046767);
                if (client.cameraZoomLow <= 0) {
                    if (guard != -412405575) {
                        throw new IllegalStateException();
                    }
                    // Zero or negative falls back to 256; the high value gets the same treatment
                    // below.
                    client.cameraZoomLow = 256;
                }
                client.cameraZoomHigh = (short) ScaleConversion.fromScript(ScriptStack.intStack[StateToken.counter * 273043499 + 1], -836597483);
                if (client.cameraZoomHigh <= 0) {
                    if (guard != -412405575) {
                        throw new IllegalStateException();
                    }
                    client.cameraZoomHigh = 256;
                }
                // 1 tells the caller this opcode was handled.
                return 1;
            }
            if (opcode == 6201) {
                if (guard != -412405575) {
                    throw new IllegalStateException();
                }
                StateToken.counter -= -1175462650;
                // Unlike 6200, the raw script value is cast with no conversion.
                client.zoomLow = (short) ScriptStack.intStack[StateToken.counter * 273043499];
                if (client.zoomLow <= 0) {
                    if (guard != -412405575) {
                        throw new IllegalStateException();
                    }
                    client.zoomLow = 256;
                }
                client.zoomHigh = (short) ScriptStack.intStack[273043499 * StateToken.counter + 1];
                if (client.zoomHigh <= 0) {
                    if (guard != -412405575) {
                        throw new IllegalStateException();
                    }
                    // The fallback for the high value is 320, unlike the 256 used for the low one.
                    client.zoomHigh = 320;
                }
                return 1;
            }
            if (opcode == 6202) {
                // This branch reads four values: aspect bounds at offsets 0 and 1 and zoom bounds
                // at offsets 2 and 3 from the new position.
                StateToken.counter -= 1944041996;
                client.aspectMin = (short) ScriptStack.intStack[273043499 * StateToken.counter];
                if (client.aspectMin <= 0) {
                    if (guard != -412405575) {
                        throw new IllegalStateException();
                    }
                    // Minimum is fixed before the maximum is compared with it, so minimum -3 and
                    // maximum 0 end as 1 and 32767.
                    client.aspectMin = 1;
                }
                client.aspectMax = (short) ScriptStack.intStack[273043499 * StateToken.counter + 1];
                if (client.aspectMax <= 0) {
                    if (guard != -412405575) {
                        throw new IllegalStateException();
                    }
                    // A maximum of zero or less becomes 32767, the largest short; a positive
                    // maximum below the minimum is raised to it, so minimum 300 and maximum 200
                    // end as 300 and 300.
                    client.aspectMax = 32767;
                } else if (client.aspectMax < client.aspectMin) {
                    if (guard != -412405575) {
                        throw new IllegalStateException();
                    }
                    client.aspectMax = client.aspectMin;
                }
                // Zoom bounds follow the same order as the aspect bounds: minimum first, then
                // maximum checked against the clamped minimum.
                client.zoomMin = (short) ScriptStack.intStack[2 + 273043499 * StateToken.counter];
                if (client.zoomMin <= 0) {
                    if (guard != -412405575) {
                        throw new IllegalStateException();
                    }
                    client.zoomMin = 1;
                }
                client.zoomMax = (short) ScriptStack.intStack[3 + StateToken.counter * 273043499];
                if (client.zoomMax <= 0) {
                    if (guard != -412405575) {
                        throw new IllegalStateException();
                    }
                    client.zoomMax = 32767;
                } else if (client.zoomMax < client.zoomMin) {
                    // No guard check on this path, so it runs for any guard value.
                    client.zoomMax = client.zoomMin;
                }
                return 1;
            }
            if (6203 == opcode) {
                if (guard != -412405575) {
                    throw new IllegalStateException();
                }
                // With no viewportWidget, -1 is pushed twice, so the script gets two values in
                // either branch.
                if (client.viewportWidget != null) {
                    // resizeViewport runs before the pushes, so viewportWidth and viewportHeight
                    // are read after it has used the width and height taken from the widget.
                    NodeList.resizeViewport(0, 0, 2092161229 * client.viewportWidget.width, client.viewportWidget.height * 236010991, false, -767506212);
                    // Width is pushed first and height second; each push moves the encoded counter
                    // before writing its slot.
                    ScriptStack.intStack[(StateToken.counter -= 587731325) * 273043499 - 1] = -190157901 * client.viewportWidth;
                    ScriptStack.intStack[(StateToken.counter -= 587731325) * 273043499 - 1] = -1741790015 * client.viewportHeight;
                } else {
                    ScriptStack.intStack[(StateToken.counter -= 587731325) * 273043499 - 1] = -1;
                    ScriptStack.intStack[(StateToken.counter -= 587731325) * 273043499 - 1] = -1;
                }
                return 1;
            }
            if (6204 == opcode) {
                if (guard != -412405575) {
                    throw new IllegalStateException();
                }
                // Pushes zoomLow and then zoomHigh, the fields opcode 6201 stores.
                ScriptStack.intStack[(StateToken.counter -= 587731325) * 273043499 - 1] = client.zoomLow;
                ScriptStack.intStack[(StateToken.counter -= 587731325) * 273043499 - 1] = client.zoomHigh;
                return 1;
            }
            if (6205 == opcode) {
                if (guard != -412405575) {
                    throw new IllegalStateException();
                }
                // Pushes AnimationFrames2.computeLevel of the two fields opcode 6200 stores, low
                // first.
                ScriptStack.intStack[(StateToken.counter -= 587731325) * 273043499 - 1] = AnimationFrames2.computeLevel(client.cameraZoomLow, (byte) 20);
                ScriptStack.intStack[(StateToken.counter -= 587731325) * 273043499 - 1] = AnimationFrames2.computeLevel(client.cameraZoomHigh, (byte) 20);
                return 1;
            }
            if (6220 == opcode) {
                if (guard != -412405575) {
                    throw new IllegalStateException();
                }
                // Always pushes 0.
                ScriptStack.intStack[(StateToken.counter -= 587731325) * 273043499 - 1] = 0;
                return 1;
            }
            if (opcode == 6221) {
                if (guard != -412405575) {
                    throw new IllegalStateException();
                }
                // Always pushes 0, like 6220.
                ScriptStack.intStack[(StateToken.counter -= 587731325) * 273043499 - 1] = 0;
                return 1;
            }
            if (opcode == 6222) {
                if (guard != -412405575) {
                    throw new IllegalStateException();
                }
                // Pushes Script.loadedCount multiplied by its key.
                ScriptStack.intStack[(StateToken.counter -= 587731325) * 273043499 - 1] = Script.loadedCount * 1079051883;
                return 1;
            }
            if (opcode == 6223) {
                if (guard != -412405575) {
                    throw new IllegalStateException();
                }
                // Pushes ClientConstants.activeMode multiplied by its key.
                ScriptStack.intStack[(StateToken.counter -= 587731325) * 273043499 - 1] = ClientConstants.activeMode * 765680333;
                return 1;
            }
            // 2 tells the caller the opcode is not one of these; no stack slot or client field has
            // been changed.
            return 2;
        } catch (RuntimeException ex) {
            // Any RuntimeException from the stack or the calls above, such as an array index out
            // of range, is passed to ErrorWrapper.wrap with this method's tag and the result
            // thrown.
            throw ErrorWrapper.wrap(ex, new StringBuilder().append("ny.ag(").append(')').toString());
        }
    }
}
