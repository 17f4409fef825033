/*
 * Drives up to two PcmPlayer2 slots: run, pausePlayers, resumePlayers and updatePlayers call
 * fillBuffer on each non-null slot in turn and pass any exception to ErrorReporter instead of
 * propagating it. The class also carries static helpers that share no state with that sweep. They
 * reset client packet and scene state, unpack a header-prefixed byte container and queue a sound
 * effect into the client's parallel arrays. Others pick a login logo from flag bits, average
 * hashed neighbour values, list player kinds and stop music.
 */
package unnamed;

import java.util.Iterator;

import net.runelite.rs.api.RSSoundSystem;

public class SoundSystem implements Runnable, RSSoundSystem {
   /**
    * volatile covers only the array reference. Each loop reads a slot once into a local before the
    * null check, so the check and the call see the same player.
    */
   volatile PcmPlayer2[] players = new PcmPlayer2[2];
   static final int QUEUE_LIMIT = 3;
   static Iterator soundIterator;
   static ScriptState2 activeSounds;
   static final int MAX_SAMPLE_DELAY = 500;
   public static final int DEFAULT_VOLUME = 65;
   static final int CHANNEL_COUNT = 3;
   // The global sound-effect mixer: area sounds and queued effects are added to it.
   static MixerBuffer pcmStreamMixer;

   /**
    * The catch sits outside the loop, so an exception from the first player skips the second.
    */
   public void pausePlayers() {
      try {
         for(int index = 0; index < 2; ++index) {
            PcmPlayer2 player = this.players[index];
            if(player != null) {
               player.fillBuffer(-862705321);
            }
         }
      } catch (Exception exception) {
         ErrorReporter.report((String)null, exception, (byte)36);
      }

   }

   /**
    * The inner catch reports ordinary failures; the outer wrapper only handles a RuntimeException
    * that escapes the reporting itself.
    */
   @Override
   public void run() {
      try {
         try {
            for(int index = 0; index < 2; ++index) {
               PcmPlayer2 player = this.players[index];
               if(player != null) {
                  player.fillBuffer(-987567305);
               }
            }
         } catch (Exception exception) {
            ErrorReporter.report((String)null, exception, (byte)100);
         }

      } catch (RuntimeException exception) {
         throw TimeSmoother.wrapException(exception, "ag.run(" + ')');
      }
   }

   public void resumePlayers() {
      try {
         for(int index = 0; index < 2; ++index) {
            PcmPlayer2 player = this.players[index];
            if(player != null) {
               player.fillBuffer(-1401225170);
            }
         }
      } catch (Exception exception) {
         ErrorReporter.report((String)null, exception, (byte)2);
      }

   }

   /**
    * Clears per-session client state. It empties the packet writer's queue, rewinds its buffer
    * offset and drops every pending packet reference and length. It then clears entities, players,
    * npc interaction and the scene, and marks widgets for redraw before sending settings.
    */
   static void resetGameState(int check) {
      try {
         client.packetWriter.clearQueue(1406757112);
         client.packetWriter.buffer.offset = 0;
         client.packetWriter.serverPacket = null;
         client.packetWriter.lastServerPacket = null;
         client.packetWriter.pendingPacket = null;
         client.packetWriter.outPacket = null;
         client.packetWriter.size = 0;
         client.packetWriter.bufferedLength = 0;
         client.logoutTimer = 0;
         SceneState.resetEntities((byte)-125);
         client.npcCount = 0;
         client.playerCount = 0;

         int index;
         // All 2048 player slots are nulled, and each change is reported through
         // cachedPlayersChanged.
         for(index = 0; index < 2048; ++index) {
            if(check != -2037281423) {
               throw new IllegalStateException();
            }

            client.players[index] = null;
            client.cachedPlayersChanged(index);
         }

         ClientState.localPlayer = null;

         for(index = 0; index < client.npcs.length; ++index) {
            if(check != -2037281423) {
               throw new IllegalStateException();
            }

            Actor actor = client.npcs[index];
            if(null != actor) {
               if(check != -2037281423) {
                  throw new IllegalStateException();
               }

               // Npcs stay in the array; only their target index and interacting flag are reset.
               actor.targetIndex = -1750662645;
               actor.interactingChanged(-1);
               actor.interacting = false;
            }
         }

         SceneState.resetScene(660024160);
         HealthBarUpdate.updateGameState(30, 1918682655);

         for(index = 0; index < 100; ++index) {
            if(check != -2037281423) {
               return;
            }

            // Marks each of the first 100 root widgets for redraw.
            client.rootWidgetNeedsRedraw[index] = true;
         }

         RowMask.sendSettings(-1187838679);
      } catch (RuntimeException exception) {
         throw TimeSmoother.wrapException(exception, "ag.fo(" + ')');
      }
   }

   static final byte[] decompress(byte[] data, byte check) {
      try {
         ByteBuffer2 buffer = new ByteBuffer2(data);
         // The header is one unsigned byte of compression type followed by an int length. A
         // negative length, or one above the Archive2 limit when that limit is nonzero, fails with
         // RuntimeException.
         int compression = buffer.readUnsignedByte(-1352367144);
         int length = buffer.readInt(1775444914);
         if(length >= 0) {
            if(check == 3) {
               throw new IllegalStateException();
            }

            if(0 != Archive2.maxDecompressedSize * 1922333433) {
               if(check == 3) {
                  throw new IllegalStateException();
               }

               if(length > 1922333433 * Archive2.maxDecompressedSize) {
                  if(check == 3) {
                     throw new IllegalStateException();
                  }

                  throw new RuntimeException();
               }
            }

            // compression type 0 means the data is stored as is
            if(compression == 0) {
               if(check == 3) {
                  throw new IllegalStateException();
               }

               // Type 0 copies the next length bytes, so type 0 with length 3 returns the three
               // bytes after the 5-byte header.
               byte[] stored = new byte[length];
               buffer.readBytes(stored, 0, length, -2142383702);
               return stored;
            }

            // Compressed payloads carry a second int, the output size, which is checked against
            // the same limit.
            int decompressedLength = buffer.readInt(-138086414);
            if(decompressedLength >= 0) {
               if(0 != Archive2.maxDecompressedSize * 1922333433) {
                  if(check == 3) {
                     throw new IllegalStateException();
                  }

                  if(decompressedLength > 1922333433 * Archive2.maxDecompressedSize) {
                     if(check == 3) {
                        throw new IllegalStateException();
                     }

                     throw new RuntimeException();
                  }
               }

               byte[] decompressed = new byte[decompressedLength];
               if(1 == compression) {
                  if(check == 3) {
                     throw new IllegalStateException();
                  }

                  // Offset 9 skips the 1-byte type and the two 4-byte ints, so the decompressor
                  // starts at the payload inside the whole data array.
                  ArchiveDecompressor.decompress(decompressed, decompressedLength, data, length, 9);
               } else {
                  // Any type other than 0 or 1 goes to Archive2.decompressor, which reads from the
                  // buffer positioned just past the header.
                  Archive2.decompressor.decompress(buffer, decompressed, -1849709887);
               }

               return decompressed;
            }

            throw new RuntimeException();
         }

         throw new RuntimeException();
      } catch (RuntimeException exception) {
         throw TimeSmoother.wrapException(exception, "ag.bx(" + ')');
      }
   }

   static void queueSoundEffect(int soundId, int loops, int delay, byte check) {
      try {
         // A request is queued only when the sound-effect volume is nonzero, loops is nonzero and
         // the queue is below 50. Any other request is dropped without notice.
         if(ClientSettings.current.readSoundEffectVolume(1274127259) != 0) {
            if(check >= 0) {
               throw new IllegalStateException();
            }

            if(loops != 0) {
               if(check >= 0) {
                  throw new IllegalStateException();
               }

               if(client.queuedSoundEffectCount * -1215099569 < 50) {
                  if(check >= 0) {
                     return;
                  }

                  // All five parallel arrays use the current count as their index; the sound
                  // object slot starts null and the location starts at 0.
                  client.soundEffectIds[client.queuedSoundEffectCount * -1215099569] = soundId;
                  client.soundEffectLoops[-1215099569 * client.queuedSoundEffectCount] = loops;
                  client.soundEffectDelays[client.queuedSoundEffectCount * -1215099569] = delay;
                  client.soundEffects[-1215099569 * client.queuedSoundEffectCount] = null;
                  client.soundEffectLocations[-1215099569 * client.queuedSoundEffectCount] = 0;
                  // The count field changes only after the slot is filled, and
                  // queuedSoundEffectCountChanged is called after that.
                  client.queuedSoundEffectCount -= 913053265;
                  client.queuedSoundEffectCountChanged(-1);
               }
            }
         }

      } catch (RuntimeException exception) {
         throw TimeSmoother.wrapException(exception, "ag.ft(" + ')');
      }
   }

   static void loadLogo(Archive2 archive, int flags, int check) {
      try {
         // 536870912 is bit 29 and 1073741824 is bit 30. Bit 29 is tested first, so when both are
         // set the deadman logo wins.
         if((flags & 536870912) != 0) {
            if(check != 1978245093) {
               throw new IllegalStateException();
            }

            LoginState.logo = SpriteLoader.loadSprite(archive, "logo_deadman_mode", "", (byte)18);
         } else if(0 != (flags & 1073741824)) {
            LoginState.logo = SpriteLoader.loadSprite(archive, "logo_seasonal_mode", "", (byte)62);
         } else {
            LoginState.logo = SpriteLoader.loadSprite(archive, "logo", "", (byte)126);
         }

      } catch (RuntimeException exception) {
         throw TimeSmoother.wrapException(exception, "ag.j(" + ')');
      }
   }

   static final int smoothNoise(int x, int y, int check) {
      try {
         int corners = WorldMapIcon.hashSeed(x - 1, y - 1, (byte)-27) + WorldMapIcon.hashSeed(1 + x, y - 1, (byte)-14) + WorldMapIcon.hashSeed(x - 1, y + 1, (byte)43) + WorldMapIcon.hashSeed(x + 1, 1 + y, (byte)-60);
         int sides = WorldMapIcon.hashSeed(x - 1, y, (byte)-1) + WorldMapIcon.hashSeed(1 + x, y, (byte)8) + WorldMapIcon.hashSeed(x, y - 1, (byte)20) + WorldMapIcon.hashSeed(x, 1 + y, (byte)-10);
         int center = WorldMapIcon.hashSeed(x, y, (byte)-27);
         // The weights are 4×1/16 + 4×1/8 + 1/4 = 1, which makes this a weighted average that
         // favours the center and sides. Each sum is divided before adding, so a corner sum of 100
         // contributes 6.
         return corners / 16 + sides / 8 + center / 4;
      } catch (RuntimeException exception) {
         throw TimeSmoother.wrapException(exception, "ag.h(" + ')');
      }
   }

   SoundSystem() {
   }

   /**
    * Same sweep as run.
    */
   public void updatePlayers() {
      try {
         for(int index = 0; index < 2; ++index) {
            PcmPlayer2 player = this.players[index];
            if(player != null) {
               player.fillBuffer(-741590848);
            }
         }
      } catch (Exception exception) {
         ErrorReporter.report((String)null, exception, (byte)37);
      }

   }

   public static PlayerKind[] getSoundTypes(int check) {
      try {
         // Builds a new 16-element array on each call in this fixed, unsorted order, so callers
         // that index into it depend on this order.
         return new PlayerKind[]{PlayerKind.KIND_ONE_PLAYER, PlayerKind.KIND_THREE_PLAYER, PlayerKind.KIND_FOURTEEN_PLAYER, PlayerKind.KIND_TWO_PLAYER, PlayerKind.KIND_TEN_PLAYER, PlayerKind.KIND_FOUR_PLAYER, PlayerKind.KIND_SEVEN_PLAYER, PlayerKind.KIND_FIVE_PLAYER, PlayerKind.KIND_THIRTEEN_PLAYER, PlayerKind.KIND_SIX_PLAYER, PlayerKind.KIND_NINE_PLAYER, PlayerKind.KIND_TWELVE_PLAYER, PlayerKind.KIND_EIGHT_PLAYER, PlayerKind.KIND_NEG_ONE_PLAYER, PlayerKind.KIND_FIFTEEN_PLAYER, PlayerKind.KIND_ELEVEN_PLAYER};
      } catch (RuntimeException exception) {
         throw TimeSmoother.wrapException(exception, "ag.f(" + ')');
      }
   }

   static final void stopMidi(int check) {
      try {
         // Does nothing unless music is flagged as playing. Clearing the flag last makes repeated
         // calls do nothing.
         if(BaseMusic.playing) {
            if(check != -735322936) {
               throw new IllegalStateException();
            }

            if(SceneState.handler != null) {
               if(check != -735322936) {
                  return;
               }

               // The sequencer is reset only when a handler exists; DragState.reinitPlayerSync
               // runs either way.
               SceneState.handler.resetSequencer(-1528140588);
            }

            DragState.reinitPlayerSync((byte)-21);
            BaseMusic.playing = false;
         }

      } catch (RuntimeException exception) {
         throw TimeSmoother.wrapException(exception, "ag.fq(" + ')');
      }
   }
}
