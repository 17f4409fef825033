package unnamed;

/**
 * A projectile: a spot-animation graphic that flies from a source tile to a target between a start
 * and an end cycle. The horizontal motion is linear; the height follows a parabola that leaves the
 * source at the given slope and lands on the target height at the end cycle.
 */
public class Projectile extends BaseRenderable {

	final int graphicId;
	final int plane;
	final int sourceX;
	final int sourceY;
	final int sourceZ;
	final int startCycle;
	final int endCycle;
	/** Launch angle, in 1/256 of a turn. */
	final int slope;
	/** Distance from the source, in scene units, at which the projectile appears. */
	final int startDistance;
	/** Index of the actor the projectile follows (0 for none). */
	final int targetIndex;
	final int endHeight;

	boolean moving;
	double x;
	double y;
	double z;
	double speedX;
	double speedY;
	double speedZ;
	double speed;
	double accelerationZ;

	Projectile(int graphicId, int plane, int sourceX, int sourceY, int sourceZ, int startCycle, int endCycle, int slope, int startDistance, int targetIndex, int endHeight) {
		this.graphicId = graphicId;
		this.plane = plane;
		this.sourceX = sourceX;
		this.sourceY = sourceY;
		this.sourceZ = sourceZ;
		this.startCycle = startCycle;
		this.endCycle = endCycle;
		this.slope = slope;
		this.startDistance = startDistance;
		this.targetIndex = targetIndex;
		this.endHeight = endHeight;
		this.moving = false;
	}

	/**
	 * Aims the projectile at (targetX, targetY, targetZ) so that it arrives at the end cycle,
	 * starting from the given cycle. The first call places it startDistance away from the source,
	 * towards the target.
	 */
	final void setTarget(int targetX, int targetY, int targetZ, int cycle, int unused) {
		if (!this.moving) {
			double dx = targetX - this.sourceX;
			double dy = targetY - this.sourceY;
			double distance = Math.sqrt(dx * dx + dy * dy);
			this.x = this.sourceX;
			this.y = this.sourceY;
			if (distance != 0.0D) {
				this.x += dx * this.startDistance / distance;
				this.y += dy * this.startDistance / distance;
			}
			this.z = this.sourceZ;
		}

		double remaining = this.endCycle + 1 - cycle;
		this.speedX = (targetX - this.x) / remaining;
		this.speedY = (targetY - this.y) / remaining;
		this.speed = Math.sqrt(this.speedX * this.speedX + this.speedY * this.speedY);
		if (!this.moving) {
			this.speedZ = -this.speed * Math.tan(this.slope * Math.PI * 2.0D / 256.0D);
		}
		this.accelerationZ = 2.0D * (targetZ - this.z - this.speedZ * remaining) / (remaining * remaining);
	}

	/** The model of its graphic (config group 13). */
	@Override
	protected Model getModelBase(int unused) {
		return AreaSound.getObjectDefinition(graphicId, (byte) 18).getModel(null, 0);
	}
}
