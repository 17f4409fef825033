/*
 * Plays queued sound effects and restarts pending music each client tick, and decodes one player's
 * slot from a bit-packed player-sync buffer. processSoundQueue walks the parallel
 * client.soundEffect* arrays, counting each delay down, loading definitions on first use and
 * mixing a stream once a delay goes negative, then compacting out expired slots. readPlayerInfo
 * reads a 2-bit update type: type 0 creates a Player from the PlayerSync arrays and returns true,
 * while types 1 to 3 only rewrite PlayerSync.packedPositions and return false. Every path that
 * gets a guard other than the expected value throws IllegalStateException or returns early.
 */
package unnamed;

import net.runelite.rs.api.RSModelData0;

public class GameStateUpdater implements RSModelData0 {

  static ScriptContext soundQueue;

  public static final int NO_VALUE = -1;
  public static final int FLAG_A = 4;
  public static final int FLAG_B = 4;
  public static final int MAX_PLAYER_SLOTS = 27;
  protected static boolean updatingDateOfBirth;
  public static final String DATE_OF_BIRTH_MESSAGE = "Updating date of birth...";

  static int soundCount;

  static final void
  processSoundQueue(byte guard) {
    try {
      for(int slot = 0; slot < -1215099569 * client.queuedSoundEffectCount; ++slot) {
        if(guard != 1) {
          throw new IllegalStateException();
        }

        // Every queued entry loses one from its delay per call, so a queued delay counts ticks
        // until playback.
        --client.soundEffectDelays[slot];
        // Entries below -10 are spent: a played or out-of-range sound is set to -100, so the next
        // call always removes it here.
        if(client.soundEffectDelays[slot] < -10) {
          if(guard != 1) {
            throw new IllegalStateException();
          }

          client.queuedSoundEffectCount -= -913053265;
          client.queuedSoundEffectCountChanged(-1);

          // Each later entry moves down one slot across all five parallel arrays so they stay
          // aligned.
          for(int next = slot; next < -1215099569 * client.queuedSoundEffectCount; ++next) {
            if(guard != 1) {
              return;
            }

            client.soundEffectIds[next] = client.soundEffectIds[next + 1];
            client.soundEffects[next] = client.soundEffects[1 + next];
            client.soundEffectLoops[next] = client.soundEffectLoops[1 + next];
            client.soundEffectDelays[next] = client.soundEffectDelays[1 + next];
            client.soundEffectLocations[next] = client.soundEffectLocations[next + 1];
          }

          // Steps back so the entry just shifted into this slot is handled, and gets its own
          // decrement, in this same pass instead of being skipped.
          --slot;
        } else {
          SoundDefinition sound = client.soundEffects[slot];
          if(null == sound) {
            SoundDefinition noSound = (SoundDefinition)null;
            // If the definition cannot be loaded yet, the slot is skipped with its delay already
            // decremented, and loading is retried on the next call.
            sound = SoundDefinition.load(client.soundEffectsArchive, client.soundEffectIds[slot], 0);
            if(null == sound) {
              continue;
            }

            if(guard != 1) {
              throw new IllegalStateException();
            }

            // The definition's own delay is added only once, when the sound is first loaded and
            // cached in soundEffects.
            client.soundEffectDelays[slot] += sound.getDelay();
            client.soundEffects[slot] = sound;
          }

          if(client.soundEffectDelays[slot] < 0) {
            if(guard != 1) {
              return;
            }

            int volume;
            if(client.soundEffectLocations[slot] != 0) {
              if(guard != 1) {
                throw new IllegalStateException();
              }

              // positional sound: volume falls off with distance from the local player
              int radius = (client.soundEffectLocations[slot] & 255) * 128;
              // The location packs tile x in bits 16-23, tile y in bits 8-15 and the radius in
              // tiles in bits 0-7; tiles are scaled by 128 and offset by 64 to a tile centre.
              int dx = (client.soundEffectLocations[slot] >> 16 & 255) * 128 + 64 - -1118070755 * ClientState.localPlayer.sceneX;
              if(dx < 0) {
                dx = -dx;
              }

              int dy = 64 + 128 * (client.soundEffectLocations[slot] >> 8 & 255) - ClientState.localPlayer.sceneY * -1646015609;
              if(dy < 0) {
                dy = -dy;
              }

              // The sum of axis distances, less one tile, is used. Example: radius 5 gives 640; dx
              // 300 and dy 200 give 372, so the volume is (640-372)*V/640, where V is the area
              // sound setting.
              int distance = dx + dy - 128;
              if(distance > radius) {
                if(guard != 1) {
                  throw new IllegalStateException();
                }

                // Out-of-range sounds are never played, only marked spent.
                client.soundEffectDelays[slot] = -100;
                continue;
              }

              if(distance < 0) {
                if(guard != 1) {
                  throw new IllegalStateException();
                }

                distance = 0;
              }

              volume = (radius - distance) * ClientSettings.current.readAreaSoundVolume((byte)50) / radius;
            } else {
              volume = ClientSettings.current.readSoundEffectVolume(1274127259);
            }

            if(volume > 0) {
              if(guard != 1) {
                throw new IllegalStateException();
              }

              PcmStream stream = PcmStream.createStream(sound.toRawSound().resample(MapRegion2.activeAnimation), 100, volume);
              // The stream is given one less than the stored loop value.
              stream.setLoopCount(client.soundEffectLoops[slot] - 1);
              SoundSystem.pcmStreamMixer.addSubStream(stream);
            }

            // Marks the entry spent whether or not it was audible, so it plays at most once.
            client.soundEffectDelays[slot] = -100;
          }
        }
      }

      if(client.musicRestartPending) {
        if(guard != 1) {
          throw new IllegalStateException();
        }

        boolean busy;
        // A nonzero scene state counts as busy without asking the sequencer.
        if(0 != SceneState.state * -759925957) {
          if(guard != 1) {
            return;
          }

          busy = true;
        } else {
          busy = SceneState.handler.isSequencerPlaying(1784529761);
        }

        // The pending flag stays set while music is busy, so the restart is retried on later
        // calls. Once not busy it is cleared even if music volume is zero or no track is set.
        if(!busy) {
          if(guard != 1) {
            return;
          }

          if(ClientSettings.current.readMusicVolume(-1757790636) != 0) {
            if(guard != 1) {
              throw new IllegalStateException();
            }

            if(-1 != client.currentMusicTrack * 1799589947) {
              if(guard != 1) {
                throw new IllegalStateException();
              }

              AttackOption.configureMenu(ViewportController.musicTrackArchive, 1799589947 * client.currentMusicTrack, 0, ClientSettings.current.readMusicVolume(941929254), false, 474076830);
            }
          }

          client.musicRestartPending = false;
        }
      }

    } catch (RuntimeException ex) {
      // Runtime failures are rethrown wrapped with a tag naming the method.
      throw TimeSmoother.wrapException(ex, "hx.fs(" + ')');
    }
  }

  static boolean
  readPlayerInfo(BitPacketBuffer buffer, int index, int guard) {
    try {
      int updateType = buffer.readBits(2, -1646577810);
      if(updateType == 0) {
        if(guard <= -1237654004) {
          throw new IllegalStateException();
        }

        // A set bit makes it first read a further update for the same index from the buffer.
        if(buffer.readBits(1, -1646577810) != 0) {
          readPlayerInfo(buffer, index, 2060194379);
        }

        // Two 13-bit local coordinates follow, then one flag bit.
        int localX = buffer.readBits(13, -1646577810);
        int localY = buffer.readBits(13, -1646577810);
        boolean flagged = buffer.readBits(1, -1646577810) == 1;
        if(flagged) {
          if(guard <= -1237654004) {
            throw new IllegalStateException();
          }

          // When flagged, the index is recorded in PlayerSync.removedIndices.
          PlayerSync.removedIndices[(PlayerSync.removedCount -= 1853799891) * 1123966373 - 1] = index;
        }

        // Creating a player in an occupied slot is treated as corrupt data and fails with a
        // RuntimeException, which the catch wraps.
        if(null != client.players[index]) {
          if(guard <= -1237654004) {
            throw new IllegalStateException();
          }

          throw new RuntimeException();
        }

        Player newPlayer = client.players[index] = new Player();
        client.cachedPlayersChanged(index);
        Player player = newPlayer;
        player.index = index * -1354916373;
        // A previously stored appearance buffer for this index is applied to the new player.
        if(PlayerSync.playerBuffers[index] != null) {
          if(guard <= -1237654004) {
            throw new IllegalStateException();
          }

          newPlayer.readAppearance(PlayerSync.playerBuffers[index], 1155379466);
        }

        player.orientation = PlayerSync.resetTimes[index] * 1140216367;
        player.targetIndex = PlayerSync.resetValues[index] * 1750662645;
        ((Actor)newPlayer).interactingChanged(-1);
        // packed position: plane in bits 28+, region x in bits 14-21, region y in bits 0-7
        int packed = PlayerSync.packedPositions[index];
        int plane = packed >> 28;
        int regionX = packed >> 14 & 255;
        int regionY = packed & 255;
        newPlayer.pathTraversed[0] = PlayerSync.playerTypes[index];
        newPlayer.plane = -459162915 * (byte)plane;
        // Region coordinates are shifted left 13 bits and the local offset added, then the base is
        // subtracted. Example: regionX 3 with localX 100 gives 24676 before the base.
        newPlayer.teleport((regionX << 13) + localX - -140156033 * CameraOffset.baseX, (regionY << 13) + localY - -794445137 * WorldMapLabelSize.sequence, (byte)3);
        newPlayer.hasPendingMove = false;
        return true;
      } else if(updateType == 1) {
        if(guard <= -1237654004) {
          throw new IllegalStateException();
        }

        int planeDelta = buffer.readBits(2, -1646577810);
        int packed = PlayerSync.packedPositions[index];
        // Only the plane changes: the low 28 bits are kept and the plane wraps in two bits.
        // Example: plane 3 with delta 2 gives 5&3 = 1.
        PlayerSync.packedPositions[index] = (packed & 268435455) + (((packed >> 28) + planeDelta & 3) << 28);
        return false;
      } else if(2 == updateType) {
        if(guard <= -1237654004) {
          throw new IllegalStateException();
        }

        // The top two of the 5 bits are a plane delta and the low three a direction, one of eight
        // neighbouring region steps.
        int bits = buffer.readBits(5, -1646577810);
        int planeDelta = bits >> 3;
        int direction = bits & 7;
        int packed = PlayerSync.packedPositions[index];
        int plane = (packed >> 28) + planeDelta & 3;
        int regionX = packed >> 14 & 255;
        int regionY = packed & 255;
        if(0 == direction) {
          if(guard <= -1237654004) {
            throw new IllegalStateException();
          }

          --regionX;
          --regionY;
        }

        if(direction == 1) {
          if(guard <= -1237654004) {
            throw new IllegalStateException();
          }

          --regionY;
        }

        if(direction == 2) {
          if(guard <= -1237654004) {
            throw new IllegalStateException();
          }

          ++regionX;
          --regionY;
        }

        if(direction == 3) {
          if(guard <= -1237654004) {
            throw new IllegalStateException();
          }

          --regionX;
        }

        if(4 == direction) {
          ++regionX;
        }

        if(direction == 5) {
          if(guard <= -1237654004) {
            throw new IllegalStateException();
          }

          --regionX;
          ++regionY;
        }

        if(direction == 6) {
          if(guard <= -1237654004) {
            throw new IllegalStateException();
          }

          ++regionY;
        }

        if(direction == 7) {
          if(guard <= -1237654004) {
            throw new IllegalStateException();
          }

          ++regionX;
          ++regionY;
        }

        // The position is repacked with the plane from bit 28, x from bit 14 and y in the low
        // bits.
        PlayerSync.packedPositions[index] = regionY + ((regionX << 14) + (plane << 28));
        return false;
      } else {
        // The 18 bits are a 2-bit plane delta, then 8-bit x and y deltas. Each is added modulo its
        // field width. Example: regionX 250 plus dx 10 gives 260&255 = 4.
        int bits = buffer.readBits(18, -1646577810);
        int planeDelta = bits >> 16;
        int dx = bits >> 8 & 255;
        int dy = bits & 255;
        int packed = PlayerSync.packedPositions[index];
        PlayerSync.packedPositions[index] = ((dx + (packed >> 14) & 255) << 14) + ((planeDelta + (packed >> 28) & 3) << 28) + (dy + packed & 255);
        return false;
      }
    } catch (RuntimeException ex) {
      throw TimeSmoother.wrapException(ex, "hx.f(" + ')');
    }
  }

  GameStateUpdater() {}
}
