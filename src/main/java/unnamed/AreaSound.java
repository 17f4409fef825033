/*
 * Tracks ambient sounds that are tied to rectangles of map tiles, and mixes each one in or out as
 * the listener moves. The three add methods build an entry from a ClampUtil definition, optionally
 * re-resolve it through its transforms, and append it to the shared activeAreaSounds deque. The
 * four per-tick methods (updateSounds, processSounds, refreshSounds, tickSounds) have the same
 * body. Each measures how far the listener is from each rectangle, then starts, re-levels or stops
 * a looping stream and an occasional one-shot stream in SoundSystem.pcmStreamMixer. clearAllSounds
 * and resetAllSounds detach every stream and empty the deque; the remaining static helpers check
 * widget conditions, look up cached definitions, flush caches and sort parallel arrays.
 */
package unnamed;

import net.runelite.api.coords.LocalPoint;
import net.runelite.rs.api.RSObjectSound;

/**
 * One placed area sound: its tile rectangle and plane, its sound ids and delays, and the two mixer
 * streams it may own. Every int field is stored scaled and read back through the multiplier its
 * getter uses, so any new read or write must use the same pair of multipliers as the existing
 * code.
 */
public final class AreaSound extends BaseMusic implements RSObjectSound {
    int maxY;
    int plane;
    int x;
    /**
     * Countdown until the next one-shot sound. It drops by the elapsed amount on each in-range
     * tick while no one-shot is playing, and is re-rolled within the min and max delay after each
     * one starts.
     */
    int delayRemaining;
    int maxX;
    int maxDelay;
    int range;
    /**
     * Id of sound that loops forever within the area.
     */
    int soundEffectId;
    /**
     * The looping stream this entry has added to the mixer, or null when it is out of range, has
     * no loop id or failed to load.
     */
    PcmStream soundEffect;
    int y;
    int minDelay;
    public static final int MAX_SOUNDS = 86;
    /**
     * Candidate ids for one-shot sounds; null means this entry only plays its loop, if any.
     */
    int[] soundIds;
    /**
     * The one-shot stream currently in the mixer; it is cleared once it stops playing, which lets
     * the countdown resume.
     */
    PcmStream randomSoundEffect;

    /**
     * Set only when the source definition has transforms; applyDefinition and reloadDefinition
     * resolve through it and call transform on it, so they need it non-null.
     */
    ClampUtil definition;
    static final int DEFAULT_PRIORITY = 0;
    static final int DEFAULT_VOLUME = 334;
    public static final int DEFAULT_RANGE = 26;

    /**
     * The live list that every add, update and clear method shares; entries stay in insertion
     * order.
     */
    static LinkedDeque activeAreaSounds = new LinkedDeque();
    public static final String ERROR_MESSAGE = "Please try again later. If the problem ";
    public static ByteBuffer2 scratchBuffer;
    static int[] scratchInts;

    /**
     * Per-tick pass over every entry that computes a distance-based volume from the listener point
     * (x, y) on plane, and manages both streams; elapsed drives the one-shot countdown.
     */
    static void updateSounds(int plane, int x, int y, int elapsed) {
        for (AreaSound sound = (AreaSound)activeAreaSounds.first(); sound != null; sound = (AreaSound)activeAreaSounds.next()) {
            // Skips entries with no loop id and no one-shot list, so they never touch the mixer.
            if (sound.soundEffectId * -1052748779 != -1 || sound.soundIds != null) {
                int distance = 0;
                // Distance is the gap outside the rectangle on each axis, added together, and is
                // zero inside. For example, with the rectangle spanning x 10 to 12, a listener at
                // x 15 adds 3 and one at x 11 adds nothing.
                if (x > sound.maxX * -440386389)
                    distance += x - sound.maxX * -440386389;
                else if (x < sound.x * -452601419)
                    distance += sound.x * -452601419 - x;
                if (y > sound.maxY * 1252508363) {
                    distance += y - sound.maxY * 1252508363;
                } else if (y < sound.y * -1502495581) {
                    distance += sound.y * -1502495581 - y;
                }
                // The entry is audible while the distance is within range plus a 64-unit margin,
                // the area-sound setting is non-zero, and the plane matches; otherwise the else
                // branch tears both streams down.
                if (distance - 64 <= sound.range * -1534240837 && ClientSettings.current.readAreaSoundVolume((byte) 50) != 0 && plane == sound.plane * 383647409) {
                    // Removes the margin so anything within 64 units of the rectangle plays at
                    // full level.
                    distance -= 64;
                    if (distance < 0)
                        distance = 0;

                    // Volume falls off linearly with distance and is scaled by the setting. For
                    // example, with range 1000, distance 250 and setting 127, the volume is 750 *
                    // 127 / 1000 = 95.
                    int volume = (sound.range * -1534240837 - distance) * ClientSettings.current.readAreaSoundVolume((byte) 50) / (sound.range * -1534240837);
                    // The loop is created only once; after that, only its volume is updated. If
                    // the definition fails to load, the stream stays null and loading is tried
                    // again next tick.
                    if (sound.soundEffect == null) {
                        if (sound.soundEffectId * -1052748779 >= 0) {
                            SoundDefinition def = SoundDefinition.load(client.soundEffectsArchive, sound.soundEffectId * -1052748779, 0);
                            if (def != null) {
                                RawSound stream = def.toRawSound().resample(MapRegion2.activeAnimation);
                                PcmStream pcmStream = PcmStream.createStream(stream, 100, volume);
                                // A loop count of -1 keeps the stream repeating until it is
                                // removed from the mixer.
                                pcmStream.setLoopCount(-1);
                                SoundSystem.pcmStreamMixer.addSubStream(pcmStream);
                                sound.soundEffect = pcmStream;
                            }
                        }
                    } else {
                        sound.soundEffect.setVolumeShifted(volume);
                    }

                    if (sound.randomSoundEffect == null) {
                        if (sound.soundIds != null)  {
                            // The countdown advances only while the entry is in range and no
                            // one-shot is playing.
                            sound.delayRemaining -= elapsed * -615957365;
                            if (sound.delayRemaining * 2025868067 <= 0) {
                                // Picks a uniformly random index into soundIds.
                                int randomSoundId = (int)(Math.random() * sound.soundIds.length);
                                SoundDefinition def = SoundDefinition.load(client.soundEffectsArchive, sound.soundIds[randomSoundId], 0);
                                if (def != null) {
                                    RawSound stream = def.toRawSound().resample(MapRegion2.activeAnimation);
                                    PcmStream pcmStream = PcmStream.createStream(stream, 100, volume);
                                    // A loop count of 0 plays the one-shot through once; isPlaying
                                    // later reports when it has ended.
                                    pcmStream.setLoopCount(0);
                                    SoundSystem.pcmStreamMixer.addSubStream(pcmStream);
                                    sound.randomSoundEffect = pcmStream;
                                    // The next delay is drawn from [minDelay, maxDelay). With min
                                    // 100 and max 300, it lands between 100 and 299.
                                    sound.delayRemaining = -615957365 * ((int) (Math.random() * (sound.maxDelay * -26226485 - sound.minDelay * -780332289)) + sound.minDelay * -780332289);
                                }
                            }
                        }
                    } else {
                        sound.randomSoundEffect.setVolumeShifted(volume);
                        // Dropping the finished stream lets the next tick resume the countdown for
                        // another random pick.
                        if (!sound.randomSoundEffect.isPlaying()) {
                            sound.randomSoundEffect = null;
                        }
                    }
                } else {
                    // Out of range, muted or on another plane: both streams leave the mixer, and
                    // the loop restarts from scratch when the entry becomes audible again.
                    // delayRemaining is kept.
                    if (sound.soundEffect != null) {
                        SoundSystem.pcmStreamMixer.removeSubStream(sound.soundEffect);
                        sound.soundEffect = null;
                    }

                    if (sound.randomSoundEffect != null) {
                        SoundSystem.pcmStreamMixer.removeSubStream(sound.randomSoundEffect);
                        sound.randomSoundEffect = null;
                    }
                }
            }
        }
    }

    /**
     * Creates an entry whose rectangle starts at (x, y) and spans the definition's size, then
     * appends it to activeAreaSounds.
     */
    static void addSound(int plane, int x, int y, ClampUtil def, int orientation) {
        AreaSound sound = new AreaSound();
        sound.plane = -475559343 * plane;
        sound.x = x * -1064939904;
        sound.y = y * 1215006080;
        int rangeX = 1037896673 * def.sizeX;
        int rangeY = -309599979 * def.sizeY;
        // Orientations 1 and 3 swap width and depth. A 2-by-3 definition at orientation 1
        // therefore covers 3 tiles in x and 2 in y.
        if (orientation == 1 || 3 == orientation) {
            rangeX = -309599979 * def.sizeY;
            rangeY = 1037896673 * def.sizeX;
        }
        // The far corner is the start plus the span; x 50 with width 2 gives maxX 52.
        sound.maxX = (x + rangeX) * 888078720;
        sound.maxY = (y + rangeY) * -1844874880;
        sound.soundEffectId = -2012028315 * def.ambientSoundId;
        sound.range = 985697920 * def.soundRange;
        sound.minDelay = -634573673 * def.soundMinDelay;
        sound.maxDelay = -1297991207 * def.soundMaxDelay;
        sound.soundIds = def.soundEffectIds;
        // When the definition has transforms, applyDefinition overwrites the fields just copied
        // with those of the resolved definition, or with empty values if none resolves.
        if (def.transforms != null) {
            sound.definition = def;
            sound.applyDefinition(-1239537409);
        }

        activeAreaSounds.addLast(sound);
        // Seeds the first one-shot with a random delay, so it does not fire on the first in-range
        // tick.
        if (sound.soundIds != null)
            sound.delayRemaining = -615957365 * ((int) (Math.random() * (sound.maxDelay * -26226485 - sound.minDelay * -780332289)) + sound.minDelay * -780332289);
    }

    /**
     * Removes every entry's streams from the mixer and then empties the list. Clearing the list
     * alone would leave the streams in the mixer with no entry able to remove them.
     */
    static void clearAllSounds() {
        AreaSound sound = (AreaSound) activeAreaSounds.first();
        while (sound != null) {
            if (sound.soundEffect != null) {
                SoundSystem.pcmStreamMixer.removeSubStream(sound.soundEffect);
                sound.soundEffect = null;
            }

            if (sound.randomSoundEffect != null) {
                SoundSystem.pcmStreamMixer.removeSubStream(sound.randomSoundEffect);
                sound.randomSoundEffect = null;
            }

            sound = (AreaSound) activeAreaSounds.next();
        }
        activeAreaSounds.clear();
    }

    /**
     * Does the same as clearAllSounds: it detaches both streams of each entry, then clears
     * activeAreaSounds.
     */
    static void resetAllSounds() {
        AreaSound sound = (AreaSound) activeAreaSounds.first();
        while (sound != null) {
            if (sound.soundEffect != null) {
                SoundSystem.pcmStreamMixer.removeSubStream(sound.soundEffect);
                sound.soundEffect = null;
            }

            if (sound.randomSoundEffect != null) {
                SoundSystem.pcmStreamMixer.removeSubStream(sound.randomSoundEffect);
                sound.randomSoundEffect = null;
            }

            sound = (AreaSound) activeAreaSounds.next();
        }
        activeAreaSounds.clear();
    }

    /**
     * Re-resolves the stored definition and refreshes the sound fields from the result. If nothing
     * resolves, it stores a fixed id, zero range and delays, and null soundIds.
     */
    void reloadDefinition() {
        int currentSoundEffectId = -1052748779 * this.soundEffectId;
        ClampUtil def = definition.transform(-2143047606);
        if (def != null) {
            soundEffectId = -2012028315 * def.ambientSoundId;
            range = 985697920 * def.soundRange;
            minDelay = -634573673 * def.soundMinDelay;
            maxDelay = -1297991207 * def.soundMaxDelay;
            soundIds = def.soundEffectIds;
        } else {
            soundEffectId = 1236870339;
            range = 0;
            minDelay = 0;
            maxDelay = 0;
            soundIds = null;
        }

       // The loop is dropped only when its id changed; the next per-tick pass then starts the new
       // loop at the current volume. A playing one-shot is left to finish.
       if (soundEffectId * -1052748779 != currentSoundEffectId && soundEffect != null) {
            SoundSystem.pcmStreamMixer.removeSubStream(soundEffect);
            soundEffect = null;
        }

    }

    /**
     * Builds and appends an entry in the same way as addSound; only the argument passed to
     * applyDefinition differs.
     */
    static void addSoundWide(int plane, int x, int y, ClampUtil def, int orientation) {
        AreaSound sound = new AreaSound();
        sound.plane = -475559343 * plane;
        sound.x = x * -1064939904;
        sound.y = y * 1215006080;
        int rangeX = 1037896673 * def.sizeX;
        int rangeY = -309599979 * def.sizeY;
        if (orientation == 1 || 3 == orientation) {
            rangeX = -309599979 * def.sizeY;
            rangeY = 1037896673 * def.sizeX;
        }
        sound.maxX = (x + rangeX) * 888078720;
        sound.maxY = (y + rangeY) * -1844874880;
        sound.soundEffectId = -2012028315 * def.ambientSoundId;
        sound.range = 985697920 * def.soundRange;
        sound.minDelay = -634573673 * def.soundMinDelay;
        sound.maxDelay = -1297991207 * def.soundMaxDelay;
        sound.soundIds = def.soundEffectIds;
        if (def.transforms != null) {
            sound.definition = def;
            sound.applyDefinition(-122023941);
        }

        activeAreaSounds.addLast(sound);
        if (sound.soundIds != null)
            sound.delayRemaining = -615957365 * ((int) (Math.random() * (sound.maxDelay * -26226485 - sound.minDelay * -780332289)) + sound.minDelay * -780332289);
    }

    /**
     * Builds and appends an entry in the same way as addSound and addSoundWide, again differing
     * only in the applyDefinition argument.
     */
    static void addSoundDeferred(int plane, int x, int y, ClampUtil def, int orientation) {
        AreaSound sound = new AreaSound();
        sound.plane = -475559343 * plane;
        sound.x = x * -1064939904;
        sound.y = y * 1215006080;
        int rangeX = 1037896673 * def.sizeX;
        int rangeY = -309599979 * def.sizeY;
        if (orientation == 1 || 3 == orientation) {
            rangeX = -309599979 * def.sizeY;
            rangeY = 1037896673 * def.sizeX;
        }
        sound.maxX = (x + rangeX) * 888078720;
        sound.maxY = (y + rangeY) * -1844874880;
        sound.soundEffectId = -2012028315 * def.ambientSoundId;
        sound.range = 985697920 * def.soundRange;
        sound.minDelay = -634573673 * def.soundMinDelay;
        sound.maxDelay = -1297991207 * def.soundMaxDelay;
        sound.soundIds = def.soundEffectIds;
        if (def.transforms != null) {
            sound.definition = def;
            sound.applyDefinition(1588303817);
        }

        activeAreaSounds.addLast(sound);
        if (sound.soundIds != null)
            sound.delayRemaining = -615957365 * ((int) (Math.random() * (sound.maxDelay * -26226485 - sound.minDelay * -780332289)) + sound.minDelay * -780332289);
    }

    /**
     * Runs the same per-tick logic as updateSounds over activeAreaSounds.
     */
    static void processSounds(int plane, int x, int y, int elapsed) {
        for (AreaSound sound = (AreaSound)activeAreaSounds.first(); sound != null; sound = (AreaSound)activeAreaSounds.next()) {
            if (sound.soundEffectId * -1052748779 != -1 || sound.soundIds != null) {
                int distance = 0;
                if (x > sound.maxX * -440386389) {
                    distance += x - sound.maxX * -440386389;
                } else if (x < sound.x * -452601419) {
                    distance += sound.x * -452601419 - x;
                }
                if (y > sound.maxY * 1252508363) {
                    distance += y - sound.maxY * 1252508363;
                } else if (y < sound.y * -1502495581) {
                    distance += sound.y * -1502495581 - y;
                }

                // The same audibility test applies: within range plus 64, a non-zero area-sound
                // setting, and a matching plane.
                if (distance - 64 <= sound.range * -1534240837 && ClientSettings.current.readAreaSoundVolume((byte) 50) != 0 && plane == sound.plane * 383647409) {
                    distance -= 64;
                    if (distance < 0)
                        distance = 0;

                    int volume = (sound.range * -1534240837 - distance) * ClientSettings.current.readAreaSoundVolume((byte) 50) / (sound.range * -1534240837);
                    if (sound.soundEffect == null) {
                        if (sound.soundEffectId * -1052748779 >= 0) {
                            SoundDefinition def = SoundDefinition.load(client.soundEffectsArchive, sound.soundEffectId * -1052748779, 0);
                            if (def != null) {
                                RawSound stream = def.toRawSound().resample(MapRegion2.activeAnimation);
                                PcmStream pcmStream = PcmStream.createStream(stream, 100, volume);
                                pcmStream.setLoopCount(-1);
                                SoundSystem.pcmStreamMixer.addSubStream(pcmStream);
                                sound.soundEffect = pcmStream;
                            }
                        }
                    } else {
                        sound.soundEffect.setVolumeShifted(volume);
                    }

                    if (sound.randomSoundEffect == null) {
                        if (sound.soundIds != null)  {
                            // The countdown runs only while no one-shot is playing; when it
                            // reaches zero, a random id from soundIds is loaded.
                            sound.delayRemaining -= elapsed * -615957365;
                            if (sound.delayRemaining * 2025868067 <= 0) {
                                int randomSoundId = (int)(Math.random() * sound.soundIds.length);
                                SoundDefinition def = SoundDefinition.load(client.soundEffectsArchive, sound.soundIds[randomSoundId], 0);
                                if (def != null) {
                                    RawSound stream = def.toRawSound().resample(MapRegion2.activeAnimation);
                                    PcmStream pcmStream = PcmStream.createStream(stream, 100, volume);
                                    pcmStream.setLoopCount(0);
                                    SoundSystem.pcmStreamMixer.addSubStream(pcmStream);
                                    sound.randomSoundEffect = pcmStream;
                                    sound.delayRemaining = -615957365 * ((int) (Math.random() * (sound.maxDelay * -26226485 - sound.minDelay * -780332289)) + sound.minDelay * -780332289);
                                }
                            }
                        }
                    } else {
                        sound.randomSoundEffect.setVolumeShifted(volume);
                        if (!sound.randomSoundEffect.isPlaying()) {
                            sound.randomSoundEffect = null;
                        }
                    }
                } else {
                    if (sound.soundEffect != null) {
                        SoundSystem.pcmStreamMixer.removeSubStream(sound.soundEffect);
                        sound.soundEffect = null;
                    }

                    if (sound.randomSoundEffect != null) {
                        SoundSystem.pcmStreamMixer.removeSubStream(sound.randomSoundEffect);
                        sound.randomSoundEffect = null;
                    }
                }
            }
        }
    }

    /**
     * Also runs the same per-tick logic as updateSounds, so a change to the distance or volume
     * rules has to be made in all four copies.
     */
    static void refreshSounds(int plane, int x, int y, int elapsed) {
        for (AreaSound sound = (AreaSound) activeAreaSounds.first(); sound != null; sound = (AreaSound) activeAreaSounds.next()) {
            if (sound.soundEffectId * -1052748779 != -1 || sound.soundIds != null) {
                int distance = 0;
                if (x > sound.maxX * -440386389)
                    distance += x - sound.maxX * -440386389;
                else if (x < sound.x * -452601419)
                    distance += sound.x * -452601419 - x;
                if (y > sound.maxY * 1252508363) {
                    distance += y - sound.maxY * 1252508363;
                } else if (y < sound.y * -1502495581) {
                    distance += sound.y * -1502495581 - y;
                }
                if (distance - 64 <= sound.range * -1534240837 && ClientSettings.current.readAreaSoundVolume((byte) 50) != 0 && plane == sound.plane * 383647409) {
                    distance -= 64;
                    if (distance < 0)
                        distance = 0;

                    // The volume is the remaining fraction of range times the setting, so a
                    // listener at the edge of the margin gets zero.
                    int volume = (sound.range * -1534240837 - distance) * ClientSettings.current.readAreaSoundVolume((byte) 50) / (sound.range * -1534240837);
                    if (sound.soundEffect == null) {
                        if (sound.soundEffectId * -1052748779 >= 0) {
                            SoundDefinition def = SoundDefinition.load(client.soundEffectsArchive, sound.soundEffectId * -1052748779, 0);
                            if (def != null) {
                                RawSound stream = def.toRawSound().resample(MapRegion2.activeAnimation);
                                PcmStream pcmStream = PcmStream.createStream(stream, 100, volume);
                                pcmStream.setLoopCount(-1);
                                SoundSystem.pcmStreamMixer.addSubStream(pcmStream);
                                sound.soundEffect = pcmStream;
                            }
                        }
                    } else {
                        sound.soundEffect.setVolumeShifted(volume);
                    }


                    if (sound.randomSoundEffect == null) {
                        if (sound.soundIds != null)  {
                            sound.delayRemaining -= elapsed * -615957365;
                            if (sound.delayRemaining * 2025868067 <= 0) {
                                int randomSoundId = (int)(Math.random() * sound.soundIds.length);
                                SoundDefinition def = SoundDefinition.load(client.soundEffectsArchive, sound.soundIds[randomSoundId], 0);
                                if (def != null) {
                                    RawSound stream = def.toRawSound().resample(MapRegion2.activeAnimation);
                                    PcmStream pcmStream = PcmStream.createStream(stream, 100, volume);
                                    pcmStream.setLoopCount(0);
                                    SoundSystem.pcmStreamMixer.addSubStream(pcmStream);
                                    sound.randomSoundEffect = pcmStream;
                                    // The re-rolled delay lies in [minDelay, maxDelay), as in the
                                    // other copies.
                                    sound.delayRemaining = -615957365 * ((int) (Math.random() * (sound.maxDelay * -26226485 - sound.minDelay * -780332289)) + sound.minDelay * -780332289);
                                }
                            }
                        }
                    } else {
                        sound.randomSoundEffect.setVolumeShifted(volume);
                        if (!sound.randomSoundEffect.isPlaying()) {
                            sound.randomSoundEffect = null;
                        }
                    }
                } else {
                    if (sound.soundEffect != null) {
                        SoundSystem.pcmStreamMixer.removeSubStream(sound.soundEffect);
                        sound.soundEffect = null;
                    }
                    if (sound.randomSoundEffect != null) {
                        SoundSystem.pcmStreamMixer.removeSubStream(sound.randomSoundEffect);
                        sound.randomSoundEffect = null;
                    }
                }
            }
        }
    }
    
    AreaSound() {
	}
    
    /**
     * Replaces the sound fields with those of the transformed definition, or with empty values,
     * and drops the loop if its id changed. When i equals -1843162108, it returns right after a
     * successful transform without changing the fields, or before dropping the loop; the callers
     * shown pass other values.
     */
    void applyDefinition(int i) {
        try {
            // Captures the old loop id before the fields are overwritten, so the change check
            // below compares the old id with the new one.
            int currentSoundEffectId = -1052748779 * this.soundEffectId;

            ClampUtil subDef = this.definition.transform(-2142713479);
            if (subDef != null) {
                if (i == -1843162108) {
                    return;
                }
                this.soundEffectId = -2012028315 * subDef.ambientSoundId;
                this.range = 985697920 * subDef.soundRange;
                this.minDelay = subDef.soundMinDelay * -634573673;
                this.maxDelay = subDef.soundMaxDelay * -1297991207;
                this.soundIds = subDef.soundEffectIds;
            } else {
                this.soundEffectId = 1236870339;
                this.range = 0;
                this.minDelay = 0;
                this.maxDelay = 0;
                this.soundIds = null;
            }

            if (soundEffectId * -1052748779 != currentSoundEffectId) {
                if (i == -1843162108) {
                    return;
                }
                // The loop is removed only when one exists; the next per-tick pass creates the new
                // one.
                if (this.soundEffect != null) {
                    SoundSystem.pcmStreamMixer.removeSubStream(this.soundEffect);
                    this.soundEffect = null;
                }
            }

        } catch (RuntimeException exception) {
           // Wraps any runtime failure, adding a fixed tag that names this method.
           throw ErrorHandler.wrapException(exception, "bv.v(" + ')');
        }
    }

    /**
     * Runs the fourth copy of the per-tick logic, which behaves the same as updateSounds.
     */
    static void tickSounds(int plane, int x, int y, int elapsed) {
        for (AreaSound sound = (AreaSound)activeAreaSounds.first(); sound != null; sound = (AreaSound)activeAreaSounds.next()) {
            if (sound.soundEffectId * -1052748779 != -1 || sound.soundIds != null) {
                int distance = 0;
                if (x > sound.maxX * -440386389)
                    distance += x - sound.maxX * -440386389;
                else if (x < sound.x * -452601419)
                    distance += sound.x * -452601419 - x;
                if (y > sound.maxY * 1252508363) {
                    distance += y - sound.maxY * 1252508363;
                } else if (y < sound.y * -1502495581) {
                    distance += sound.y * -1502495581 - y;
                }
                if (distance - 64 <= sound.range * -1534240837 && ClientSettings.current.readAreaSoundVolume((byte) 50) != 0 && plane == sound.plane * 383647409) {
                    distance -= 64;
                    if (distance < 0)
                        distance = 0;

                    // With range 500, distance 100 and setting 64, the volume is 400 * 64 / 500 =
                    // 51.
                    int volume = (sound.range * -1534240837 - distance) * ClientSettings.current.readAreaSoundVolume((byte) 50) / (sound.range * -1534240837);
                    if (sound.soundEffect == null) {
                        if (sound.soundEffectId * -1052748779 >= 0) {
                            SoundDefinition def = SoundDefinition.load(client.soundEffectsArchive, sound.soundEffectId * -1052748779, 0);
                            if (def != null) {
                                RawSound stream = def.toRawSound().resample(MapRegion2.activeAnimation);
                                PcmStream pcmStream = PcmStream.createStream(stream, 100, volume);
                                pcmStream.setLoopCount(-1);
                                SoundSystem.pcmStreamMixer.addSubStream(pcmStream);
                                sound.soundEffect = pcmStream;
                            }
                        }
                    } else {
                        sound.soundEffect.setVolumeShifted(volume);
                    }

                    if (sound.randomSoundEffect == null) {
                        if (sound.soundIds != null)  {
                            sound.delayRemaining -= elapsed * -615957365;
                            // Once the countdown is zero or below, one random id is played and the
                            // delay is re-rolled; if loading fails, it tries again next tick.
                            if (sound.delayRemaining * 2025868067 <= 0) {
                                int randomSoundId = (int)(Math.random() * sound.soundIds.length);
                                SoundDefinition def = SoundDefinition.load(client.soundEffectsArchive, sound.soundIds[randomSoundId], 0);
                                if (def != null) {
                                    RawSound stream = def.toRawSound().resample(MapRegion2.activeAnimation);
                                    PcmStream pcmStream = PcmStream.createStream(stream, 100, volume);
                                    pcmStream.setLoopCount(0);
                                    SoundSystem.pcmStreamMixer.addSubStream(pcmStream);
                                    sound.randomSoundEffect = pcmStream;
                                    sound.delayRemaining = -615957365 * ((int) (Math.random() * (sound.maxDelay * -26226485 - sound.minDelay * -780332289)) + sound.minDelay * -780332289);
                                }
                            }
                        }
                    } else {
                        sound.randomSoundEffect.setVolumeShifted(volume);
                        if (!sound.randomSoundEffect.isPlaying()) {
                            sound.randomSoundEffect = null;
                        }
                    }
                } else {
                    if (sound.soundEffect != null) {
                        SoundSystem.pcmStreamMixer.removeSubStream(sound.soundEffect);
                        sound.soundEffect = null;
                    }

                    if (sound.randomSoundEffect != null) {
                        SoundSystem.pcmStreamMixer.removeSubStream(sound.randomSoundEffect);
                        sound.randomSoundEffect = null;
                    }
                }
            }
        }
    }

    /**
     * Returns true only when every hook passes its comparison, and false when comparisonOperators
     * is null. If b is 0, it throws IllegalStateException instead of returning.
     */
    static final boolean checkConditions(ScriptState2 widget, byte b) {
        try {
            if (widget.comparisonOperators == null) {
                if (b == 0) {
                    throw new IllegalStateException();
                }
                return false;
            }

            // comparisonValues needs at least as many entries as comparisonOperators, since both
            // are indexed by hook.
            for(int hook = 0; hook < widget.comparisonOperators.length; ++hook) {
                if (b == 0)
                    throw new IllegalStateException();
                int value = GameCanvas.computeVarValue(widget, hook, (byte) 9);
                int expected = widget.comparisonValues[hook];
                // Operator 2 passes only when value is below expected. With expected 5, a value of
                // 3 passes and 5 fails.
                if (2 == widget.comparisonOperators[hook]) {
                    if (b == 0)
                        throw new IllegalStateException();
                    if (value >= expected) {
                        if (b == 0)
                            throw new IllegalStateException();
                        return false;
                    }
                } else if (3 == widget.comparisonOperators[hook]) {
                    if (b == 0)
                        throw new IllegalStateException();
                    if (value <= expected) {
                        if (b == 0)
                            throw new IllegalStateException();
                        return false;
                    }
                } else if (4 == widget.comparisonOperators[hook]) {
                    if (b == 0)
                        throw new IllegalStateException();
                    if (value == expected) {
                        if (b == 0)
                            throw new IllegalStateException();
                        return false;
                    }
                } else if (value != expected) {
                    return false;
                }
            }

            return true;
        } catch (RuntimeException exception) {
           throw ErrorHandler.wrapException(exception, "bv.je(" + ')');
        }
    }

    /**
     * Returns the cached object for id, or builds, decodes and caches a new one. A b value of 17
     * or less throws on a cache hit or when bytes are found.
     */
    public static StreamCache getObjectDefinition(int id, byte b) {
        try {
            StreamCache def = (StreamCache)StreamCache.cache.get(id);
            if (null != def) {
                if (b <= 17) {
                    throw new IllegalStateException();
                } else {
                    return def;
                }
            } else {
                // Reads the entry for id from group 13 of the archive; the result may be null.
                byte[] bytes = StreamCache.archive.getFile(13, id, (byte)-4);
                def = new StreamCache();
                def.id = id * -798452791;
                // With no bytes, the object keeps its default fields but is still cached, so later
                // lookups do not read the archive again.
                if (null != bytes) {
                    if (b <= 17) {
                        throw new IllegalStateException();
                    }

                    def.decode(new ByteBuffer2(bytes), (byte) -1);
                }

                // Caches the object under id before returning it, so repeated calls with the same
                // id return that object.
                StreamCache.cache.put(def, id);
                return def;
            }
        } catch (RuntimeException exception) {
           throw ErrorHandler.wrapException(exception, "bv.c(" + ')');
        }
    }
    
    /**
     * Empties the three EntityDef caches, so later lookups rebuild their entries.
     */
    public static void clearCaches(int crc) {
        try {
            EntityDef.definitionCache.clear();
            EntityDef.modelDataCache.clear();
            EntityDef.modelCache.clear();
        } catch (RuntimeException exception) {
           throw ErrorHandler.wrapException(exception, "bv.p(" + ')');
        }
    }

    /**
     * Recursive quicksort of names over the inclusive range start to end, swapping ids in step so
     * each id stays with its name; it does nothing unless i is below 1292202531. For example,
     * "b","a","c" becomes "a","b","c" after pivoting on "a" and then on "c".
     */
    public static void sortNamesAndIds(String[] names, short[] ids, int start, int end, int i) {
        try {
            if (start < end) {
                if (i < 1292202531) {
                    // The middle element is the pivot; it is parked at end during the partition
                    // and moved to slot store afterwards.
                    int mid = (start + end) / 2;
                    int store = start;
                    String store2 = names[mid];
                    names[mid] = names[end];
                    names[end] = store2;
                    short store3 = ids[mid];
                    ids[mid] = ids[end];
                    ids[end] = store3;

                    for (int index = start; index < end; ++index) {
                        if (i < 1292202531) {
                            // A null pivot sends every element to the left side.
                            if (null != store2) {
                                // With a non-null pivot, null names stay on the right.
                                if (names[index] == null) {
                                    continue;
                                }

                                if (i < 1292202531) {
                                    // Elements greater than the pivot stay right. Elements equal
                                    // to the pivot stay right at even indexes and go left at odd
                                    // ones, so ties are split between the two sides.
                                    if (names[index].compareTo(store2) >= (index & 1)) {
                                        continue;
                                    }

                                    if (i >= 1292202531) {
                                        throw new IllegalStateException();
                                    }
                                }
                            }

                            String store4 = names[index];
                            names[index] = names[store];
                            names[store] = store4;
                            short store5 = ids[index];
                            ids[index] = ids[store];
                            // store marks the first slot right of the left-side elements, and it
                            // advances after each swap.
                            ids[store++] = store5;
                        }
                    }

                    // Puts the pivot into its final slot, then recurses on the two sides, skipping
                    // the pivot slot; the recursive calls pass values that pass the i check.
                    names[end] = names[store];
                    names[store] = store2;
                    ids[end] = ids[store];
                    ids[store] = store3;
                    sortNamesAndIds(names, ids, start, store - 1, -1669244052);
                    sortNamesAndIds(names, ids, store + 1, end, -1630418497);
                }
            }
        } catch (RuntimeException exception) {
           throw ErrorHandler.wrapException(exception, "bv.c(" + ')');
        }
    }

    /**
     * The rectangle's start corner, in the units stored for x and y.
     */
    public LocalPoint getMinPosition() {
        return new LocalPoint(getX(), getY());
    }

    /**
     * The rectangle's far corner, built from maxX and maxY.
     */
    public LocalPoint getMaxPosition() {
        return new LocalPoint(getMaxX(), getMaxY());
    }

    @Override
    public int getPlane() {
        // Each getter reads its field through the same multiplier the per-tick code uses.
        return plane * 383647409;
    }

    public int getX() {
        return x * -452601419;
    }

    public int getY() {
        return y * -1502495581;
    }

    public int getMaxX() {
        return maxX * -440386389;
    }

    public int getMaxY() {
        return maxY * 1252508363;
    }

    public int getSoundEffectId() {
        return soundEffectId * -1052748779;
    }
}
