/*
 * Holds three float components. length, getLength and getMagnitude compute the same Euclidean
 * length, and toString, describe and describeAlt give the same "x, y, z" text. The static block
 * builds five vectors at class load and keeps none of them.
 */
package unnamed;

/**
 * Vector with 3 fields.
 */
public class Vec3 {
    static {
        new Vec3(0.0F, 0.0F, 0.0F);
        new Vec3(1.0F, 1.0F, 1.0F);
        new Vec3(1.0F, 0.0F, 0.0F);
        new Vec3(0.0F, 1.0F, 0.0F);
        new Vec3(0.0F, 0.0F, 1.0F);
    }

    float x;
    float y;
    float z;

    final float length(byte unused) {
        try {
            // sqrt(x² + y² + z²) in float: (3, 4, 0) gives 5, and squares of very large components
            // overflow to infinity. The byte is ignored.
            return (float) Math.sqrt(this.z * this.z + (this.x * this.x + this.y * this.y));
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "nx.c(" + ')');
        }
    }

    public String toString() {
        try {
            return this.x + ", " + this.y + ", " + this.z;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "nx.toString(" + ')');
        }
    }

    final float getLength() {
        return (float) Math.sqrt(this.z * this.z + (this.x * this.x + this.y * this.y));
    }

    public String describe() {
        return this.x + ", " + this.y + ", " + this.z;
    }

    public String describeAlt() {
        return this.x + ", " + this.y + ", " + this.z;
    }

    final float getMagnitude() {
        return (float) Math.sqrt(this.z * this.z + (this.x * this.x + this.y * this.y));
    }

    Vec3(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }
}
