/*
 * A route strategy whose three checks succeed only when tile x, y equals the coordinates held in
 * the inherited clipFlags and blockedFlags fields; size and the collision map are ignored. The
 * file also holds a static helper that sends a request packet naming a user from a channel's
 * request list.
 */
package unnamed;

import net.runelite.rs.api.RSApproximateRouteStrategy;

public class RouteStrategy extends PathStrategy implements RSApproximateRouteStrategy
{

	static DiskArchive archive;

	static int routeFlags;

	static final void sendPlayerAction(int channelIndex, int requestIndex, byte check) {
		try {
			Channel selected;
			// A negative channelIndex falls back to channel 0. With a non-negative index and a
			// check other than 1, the method returns without sending.
			if (channelIndex >= 0) {
				if (check != 1) {
					return;
				}

				selected = client.channels[channelIndex];
			} else {
				selected = client.channels[0];
			}

			Channel channel = selected;
			// Nothing is sent for a missing channel, a negative or out-of-range requestIndex, or a
			// request whose playerIndex is not -1.
			if (channel != null && requestIndex >= 0) {
				if (requestIndex < channel.getCount(2081929100)) {
					RequestInfo request = (RequestInfo) channel.requests.get(requestIndex);
					if (request.playerIndex != -1) {
						if (check != 1) {
							throw new IllegalStateException();
						}

						return;
					}

					String name = request.username.getName(1543734413);
					Packet2 packet = PacketFactory.createPacket(ClientPacket.PACKET_9, client.packetWriter.isaacCipher, 870680813);
					// The length byte covers the payload after it: 1 byte of channel index plus 2
					// bytes of request index make the 3, plus the encoded name. A name encoding to
					// 6 bytes gives 9.
					packet.buffer.writeByte(3 + ScriptEvent.encodedLength(name, -1834925814), 2099927704);
					packet.buffer.writeByte(channelIndex, -2100561988);
					packet.buffer.writeShort(requestIndex, -477407672);
					packet.buffer.writeString(name, (byte) 25);
					client.packetWriter.enqueue(packet, (byte) -65);
					return;
				}

				if (check != 1) {
					throw new IllegalStateException();
				}
			}

			return;
		} catch (RuntimeException e) {
			throw TimeSmoother.wrapException(e, "bn.lt(" + ')');
		}
	}

	@Override
	public boolean checkStep(int size, int x, int y, CollisionMap collisionMap, int check) {
		try {
			boolean reached;
			if (clipFlags * -1648462545 == x && blockedFlags * -235998971 == y) {
				if (check <= -1784259272) {
					throw new IllegalStateException();
				}

				reached = true;
			} else {
				reached = false;
			}

			return reached;
		} catch (RuntimeException e) {
			throw TimeSmoother.wrapException(e, "bn.c(" + ')');
		}
	}

	@Override
	public boolean checkBlocked(int size, int x, int y, CollisionMap collisionMap) {
		return clipFlags * -1648462545 == x && blockedFlags * -235998971 == y;
	}

	RouteStrategy() {
	}

	@Override
	public boolean checkMove(int size, int x, int y, CollisionMap collisionMap) {
		return clipFlags * -1648462545 == x && blockedFlags * -235998971 == y;
	}

}
