/*
 * Holds a 3x4 float matrix, field mNM being row N and column M, with column 3 as the translation.
 * The constructor, initialize and the reset methods load the identity, and the translate methods
 * add an offset to column 3. Each rotation rewrites two whole rows, translation included, from the
 * cosine and sine of an angle in radians, so it turns whatever the matrix already does rather than
 * rotating before it. Many methods are copies that differ only in an ignored int and a try/catch
 * that passes a RuntimeException to ErrorWrapper.wrap. Two static helpers share no state with the
 * matrix: getFlag reads a bit field of a varp value and computeCurve builds cubic Bezier
 * coefficients.
 */
package unnamed;

public class Matrix {
    float m10;
    float m02;
    float m20;
    float m11;
    /**
     * Column 3 (m03, m13, m23) is the translation; translate adds to it, and the rotations rewrite
     * it along with the other columns.
     */
    float m03;
    /**
     * Row 0, Column 0.
     */
    float m00;
    float m22;
    /**
     * Row 1, Column 2.
     */
    float m12;
    float m21;
    float m01;
    float m13;
    float m23;

    /**
     * Starts as the identity; initialize ignores its argument.
     */
    Matrix() {
        initialize(-1938760120);
    }

    static {
        // Builds and drops one instance when the class loads.
        new Matrix();
    }

    /**
     * Loads the identity: 1 on m00, m11 and m22, and 0 everywhere else, translation included.
     */
    void initialize(int unused) {
        try {
            this.m23 = 0.0F;
            this.m13 = 0.0F;
            this.m03 = 0.0F;
            this.m12 = 0.0F;
            this.m02 = 0.0F;
            this.m21 = 0.0F;
            this.m01 = 0.0F;
            this.m20 = 0.0F;
            this.m10 = 0.0F;
            this.m22 = 1.0F;
            this.m11 = 1.0F;
            this.m00 = 1.0F;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "nu.c(" + ')');
        }
    }

    /**
     * Gets the state for a varbit flag.
     */
    public static int getFlag(int varpId, byte unused) {
        try {
            VarbitDefinition varbit = VarbitDefinition.loadVarbit(varpId);
            // The definition's index and bit bounds are stored scaled and are read back here by
            // multiplying each by its own constant.
            int index = varbit.index * -1904553397;
            int leastSigBit = varbit.leastSigBit * 1678069445;
            int mostSigBit = varbit.mostSigBit * 1905765043;
            // The span mostSigBit - leastSigBit picks the mask, so bits 4 to 6 use bitMasks[2]; a
            // span past the table's end throws, and the exception is wrapped.
            int mask = VarpBits.bitMasks[mostSigBit - leastSigBit];
            // Shift binds tighter than &, so the varp value moves down by leastSigBit first and is
            // then masked, leaving the field's bits at position 0.
            return VarpBits.varpData[index] >> leastSigBit & mask;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "nu.c(" + ')');
        }
    }

    /**
     * Three newline-separated rows of four comma-separated values, with no trailing newline;
     * formatMatrix and toString build the same text.
     */
    public String describeMatrix() {
        return this.m00 + "," + this.m01 + "," + this.m02 + "," + this.m03 + "\n" + this.m10 + "," + this.m11 + "," + this.m12 + "," + this.m13 + "\n" + this.m20 + "," + this.m21 + "," + this.m22 + "," + this.m23;
    }

    /**
     * Mixes rows 0 and 2 over all four columns: row 0 becomes row0·cos + row2·sin, and row 2
     * becomes row2·cos − row0·sin. The old row 0 is copied first because row 2 needs it after row
     * 0 is overwritten. At angle π/2 (cos about 0, sin 1), row 0 takes old row 2 and row 2 takes
     * minus old row 0.
     */
    void rotateY(float degrees) {
        float cos = (float)Math.cos(degrees);
        float sin = (float)Math.sin(degrees);
        float m00 = this.m00;
        float m01 = this.m01;
        float m02 = this.m02;
        float m03 = this.m03;
        this.m00 = m00 * cos + this.m20 * sin;
        this.m20 = this.m20 * cos - sin * m00;
        this.m01 = cos * m01 + this.m21 * sin;
        this.m21 = cos * this.m21 - m01 * sin;
        this.m02 = cos * m02 + this.m22 * sin;
        this.m22 = cos * this.m22 - m02 * sin;
        this.m03 = m03 * cos + sin * this.m23;
        this.m23 = cos * this.m23 - m03 * sin;
    }

    /**
     * Adding straight to column 3 shifts the result after the current transform, unaffected by any
     * rotation already in the matrix; the int is ignored.
     */
    void translate(float deltaX, float deltaY, float deltaZ, int unused) {
        try {
            m03 += deltaX;
            m13 += deltaY;
            m23 += deltaZ;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "nu.j(" + ')');
        }
    }

    /**
     * Same rotation as rotateY; the int is ignored.
     */
    void rotateYChecked(float degrees, int unused) {
        try {
            float cos = (float) Math.cos(degrees);
            float sin = (float) Math.sin(degrees);
            float m00 = this.m00;
            float m01 = this.m01;
            float m02 = this.m02;
            float m03 = this.m03;
            this.m00 = m00 * cos + this.m20 * sin;
            this.m20 = this.m20 * cos - sin * m00;
            this.m01 = cos * m01 + this.m21 * sin;
            this.m21 = cos * this.m21 - m01 * sin;
            this.m02 = cos * m02 + this.m22 * sin;
            this.m22 = cos * this.m22 - m02 * sin;
            this.m03 = m03 * cos + sin * this.m23;
            this.m23 = cos * this.m23 - m03 * sin;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "nu.q(" + ')');
        }
    }

    /**
     * Sets the current matrix to the identity transformation matrix.
     */
    void resetMatrix() {
        m23 = 0.0F;
        m13 = 0.0F;
        m03 = 0.0F;
        m12 = 0.0F;
        m02 = 0.0F;
        m21 = 0.0F;
        m01 = 0.0F;
        m20 = 0.0F;
        m10 = 0.0F;
        m22 = 1.0F;
        m11 = 1.0F;
        m00 = 1.0F;
    }

    /**
     * Mixes rows 1 and 2: row 1 becomes row1·cos − row2·sin and row 2 becomes row2·cos + row1·sin,
     * the opposite sign pairing to rotateY.
     */
    void rotateZChecked(float degrees, int unused) {
        try {
            float cos = (float) Math.cos(degrees);
            float sin = (float) Math.sin(degrees);
            // These locals hold the old row 1, m10 to m13, despite their names, so that row 2's
            // update uses pre-rotation values.
            float m00 = this.m10;
            float m10 = this.m11;
            float m20 = this.m12;
            float m30 = this.m13;
            this.m10 = m00 * cos - sin * this.m20;
            this.m20 = this.m20 * cos + sin * m00;
            this.m11 = m10 * cos - sin * this.m21;
            this.m21 = sin * m10 + cos * this.m21;
            this.m12 = cos * m20 - this.m22 * sin;
            this.m22 = sin * m20 + cos * this.m22;
            this.m13 = cos * m30 - sin * this.m23;
            this.m23 = this.m23 * cos + sin * m30;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "nu.v(" + ')');
        }
    }

    /**
     * Same identity load as resetMatrix and initialize; resetMatrixC is another copy.
     */
    void resetMatrixB() {
        m23 = 0.0F;
        m13 = 0.0F;
        m03 = 0.0F;
        m12 = 0.0F;
        m02 = 0.0F;
        m21 = 0.0F;
        m01 = 0.0F;
        m20 = 0.0F;
        m10 = 0.0F;
        m22 = 1.0F;
        m11 = 1.0F;
        m00 = 1.0F;
    }

    void resetMatrixC() {
        m23 = 0.0F;
        m13 = 0.0F;
        m03 = 0.0F;
        m12 = 0.0F;
        m02 = 0.0F;
        m21 = 0.0F;
        m01 = 0.0F;
        m20 = 0.0F;
        m10 = 0.0F;
        m22 = 1.0F;
        m11 = 1.0F;
        m00 = 1.0F;
    }

    public String formatMatrix() {
        return this.m00 + "," + this.m01 + "," + this.m02 + "," + this.m03 + "\n" + this.m10 + "," + this.m11 + "," + this.m12 + "," + this.m13 + "\n" + this.m20 + "," + this.m21 + "," + this.m22 + "," + this.m23;
    }

    /**
     * Same as rotateZChecked without the try/catch; rotateZAlt is a further copy.
     */
    void rotateZ(float degrees) {
        float cos = (float)Math.cos(degrees);
        float sin = (float)Math.sin(degrees);
        float m00 = this.m10;
        float m10 = this.m11;
        float m20 = this.m12;
        float m30 = this.m13;
        this.m10 = m00 * cos - sin * this.m20;
        this.m20 = this.m20 * cos + sin * m00;
        this.m11 = m10 * cos - sin * this.m21;
        this.m21 = sin * m10 + cos * this.m21;
        this.m12 = cos * m20 - this.m22 * sin;
        this.m22 = sin * m20 + cos * this.m22;
        this.m13 = cos * m30 - sin * this.m23;
        this.m23 = this.m23 * cos + sin * m30;
    }

    void rotateZAlt(float degrees) {
        float cos = (float) Math.cos(degrees);
        float sin = (float) Math.sin(degrees);
        float m00 = this.m10;
        float m10 = this.m11;
        float m20 = this.m12;
        float m30 = this.m13;
        this.m10 = m00 * cos - sin * this.m20;
        this.m20 = this.m20 * cos + sin * m00;
        this.m11 = m10 * cos - sin * this.m21;
        this.m21 = sin * m10 + cos * this.m21;
        this.m12 = cos * m20 - this.m22 * sin;
        this.m22 = sin * m20 + cos * this.m22;
        this.m13 = cos * m30 - sin * this.m23;
        this.m23 = this.m23 * cos + sin * m30;
    }

    public String toString() {
        try {
            return m00 + "," + m01 + "," + m02 + "," + m03 + "\n" + m10 + "," + m11 + "," + m12 + "," + m13 + "\n" + m20 + "," + m21 + "," + m22 + "," + m23;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "nu.toString(" + ')');
        }
    }

    /**
     * Applies a rotation around the Y axis to this matrix.
     * @param degrees The angle to rotate by, in radians.
     */
    void rotateYAlt(float degrees) {
        float cos = (float)Math.cos(degrees);
        float sin = (float)Math.sin(degrees);
        float m00 = this.m00;
        float m01 = this.m01;
        float m02 = this.m02;
        float m03 = this.m03;
        this.m00 = m00 * cos + this.m20 * sin;
        this.m20 = this.m20 * cos - sin * m00;
        this.m01 = cos * m01 + this.m21 * sin;
        this.m21 = cos * this.m21 - m01 * sin;
        this.m02 = cos * m02 + this.m22 * sin;
        this.m22 = cos * this.m22 - m02 * sin;
        this.m03 = m03 * cos + sin * this.m23;
        this.m23 = cos * this.m23 - m03 * sin;
    }

    /**
     * Applies a rotation mixing rows 0 and 1 of this matrix.
     * @param degrees The angle to rotate by, in radians.
     */
    void rotateX(float degrees) {
        float cos = (float)Math.cos(degrees);
        float sin = (float)Math.sin(degrees);
        float m00 = this.m00;
        float m01 = this.m01;
        float m02 = this.m02;
        float m03 = this.m03;
        // Row 0 becomes row0·cos − row1·sin and row 1 becomes row0·sin + row1·cos; the saved row 0
        // keeps row 1's update on old values.
        this.m00 = m00 * cos - sin * this.m10;
        this.m10 = m00 * sin + cos * this.m10;
        this.m01 = m01 * cos - sin * this.m11;
        this.m11 = sin * m01 + this.m11 * cos;
        this.m02 = cos * m02 - this.m12 * sin;
        this.m12 = m02 * sin + this.m12 * cos;
        this.m03 = m03 * cos - sin * this.m13;
        this.m13 = sin * m03 + cos * this.m13;
    }

    /**
     * Applies a translation to this matrix.
     * @param deltaX The x offset.
     * @param deltaY The y offset.
     * @param deltaZ The z offset.
     */
    void translateAlt(float deltaX, float deltaY, float deltaZ) {
        this.m03 += deltaX;
        this.m13 += deltaY;
        this.m23 += deltaZ;
    }

    /**
     * Same offset as translate and translateAlt.
     */
    void translateBoth(float deltaX, float deltaY, float deltaZ) {
        this.m03 += deltaX;
        this.m13 += deltaY;
        this.m23 += deltaZ;
    }

    /**
     * Same rotation as rotateX inside a try/catch; the int is ignored.
     */
    void rotateXChecked(float degrees, int unused) {
        try {
            float cos = (float)Math.cos(degrees);
            float sin = (float)Math.sin(degrees);
            float m00 = this.m00;
            float m01 = this.m01;
            float m02 = this.m02;
            float m03 = this.m03;
            this.m00 = m00 * cos - sin * this.m10;
            this.m10 = m00 * sin + cos * this.m10;
            this.m01 = m01 * cos - sin * this.m11;
            this.m11 = sin * m01 + this.m11 * cos;
            this.m02 = cos * m02 - this.m12 * sin;
            this.m12 = m02 * sin + this.m12 * cos;
            this.m03 = m03 * cos - sin * this.m13;
            this.m13 = sin * m03 + cos * this.m13;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "nu.f(" + ')');
        }
    }

    /**
     * Calculates the coefficients for a cubic interpolation function.
     */
    static void computeCurve(float point1, float point2, float point3, float point4, float[] coeffs, int unused) {
        try {
            // Fills coeffs[0..3] with the power form c0 + c1·t + c2·t² + c3·t³ of the cubic Bezier
            // curve with control points point1 to point4, so t = 0 gives point1 and t = 1 gives
            // point4. coeffs needs at least four slots, or the index failure is wrapped. Example:
            // points 0, 1, 3, 6 give deltas 1, 2, 3 and delta4 1, so coeffs are 0, 3, 3, 0, which
            // sum to 6 at t = 1.
            float delta1 = point2 - point1;
            float delta2 = point3 - point2;
            float delta3 = point4 - point3;
            float delta4 = delta2 - delta1;
            // delta3 − delta2 − delta4 expands to point4 − 3·point3 + 3·point2 − point1.
            coeffs[3] = delta3 - delta2 - delta4;
            coeffs[2] = delta4 + delta4 + delta4;
            coeffs[1] = delta1 + delta1 + delta1;
            coeffs[0] = point1;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "nu.j(" + ')');
        }
    }

    static final int MAX_SIZE = 14;

    static final int HASH_MASK = 31;

    /** Turn about the x axis; the guard is ignored (the name Matrix4's stream reader uses). */
    void rotateX(float radians, int unused) {
        this.rotateXChecked(radians, unused);
    }

    /** Turn about the y axis; the guard is ignored. */
    void rotateY(float radians, int unused) {
        this.rotateYChecked(radians, unused);
    }

    /** Turn about the z axis; the guard is ignored. */
    void rotateZ(float radians, int unused) {
        this.rotateZChecked(radians, unused);
    }
}
