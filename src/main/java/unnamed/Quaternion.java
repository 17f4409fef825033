package unnamed;

/**
 * Rotation quaternion (x, y, z, w), kept in a shared pool: take one from pool when poolCount is
 * above 0 (reset it first), and hand it back with release.
 */
public class Quaternion {
	static Quaternion[] pool = new Quaternion[0];
	/** Quaternions in pool (write 634791627, read 585469667). */
	static int poolCount = 0;

	float x;
	float y;
	float z;
	float w;

	static {
		pool = new Quaternion[100];
		poolCount = 0;
	}

	public Quaternion() {
		this.reset((byte) 0);
	}

	/** The identity rotation. guard is not read. */
	final void reset(byte guard) {
		this.x = 0.0F;
		this.y = 0.0F;
		this.z = 0.0F;
		this.w = 1.0F;
	}

	/** Rotation by angle (radians) about the axis (axisX, axisY, axisZ). guard is not read. */
	final void setAxisAngle(float axisX, float axisY, float axisZ, float angle, int guard) {
		float sin = (float) Math.sin(angle * 0.5F);
		float cos = (float) Math.cos(angle * 0.5F);
		this.x = axisX * sin;
		this.y = axisY * sin;
		this.z = axisZ * sin;
		this.w = cos;
	}

	/** this = this * other. guard is not read. */
	final void multiply(Quaternion other, int guard) {
		float nx = this.w * other.x + this.x * other.w + this.y * other.z - this.z * other.y;
		float ny = this.w * other.y - this.x * other.z + this.y * other.w + this.z * other.x;
		float nz = this.w * other.z + this.x * other.y - this.y * other.x + this.z * other.w;
		float nw = this.w * other.w - this.x * other.x - this.y * other.y - this.z * other.z;
		this.x = nx;
		this.y = ny;
		this.z = nz;
		this.w = nw;
	}

	/** Hands this back to the pool; dropped when the pool is full. guard is not read. */
	final void release(int guard) {
		synchronized (pool) {
			if (poolCount * 585469667 < pool.length - 1) {
				pool[(poolCount += 634791627) * 585469667 - 1] = this;
			}
		}
	}
}
