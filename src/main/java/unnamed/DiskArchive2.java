/*
 * Stores numbered entries in a pair of files: an index file of six-byte records and a data file
 * divided into 520-byte sectors that form chained lists. Each index record holds an entry's
 * three-byte length and three-byte first sector. Each sector starts with a header holding the
 * entry number, a chunk counter, the next sector in the chain and one byte of the archive id,
 * followed by up to 512 (or 510) payload bytes. The readers walk a chain and check every header,
 * returning null on any mismatch. The writers either reuse an entry's existing chain or append new
 * sectors at the end of the data file. All of them lock on the data file object and share one
 * static 520-byte buffer.
 */
package unnamed;

import java.io.EOFException;
import java.io.IOException;

import net.runelite.rs.api.RSArchiveDisk;

public final class DiskArchive2 implements RSArchiveDisk
{

	/**
	 * Index file: entry n occupies bytes 6n to 6n+5, holding the length in bytes 0-2 and the first
	 * sector in bytes 3-5, both big-endian.
	 */
	BufferedFile indexFile;

	/**
	 * Data file made of 520-byte sectors. Every method here also locks on this object, so reads
	 * and writes on the same archive run one at a time.
	 */
	BufferedFile dataFile = null;

	/**
	 * Scratch space for one full sector: a 10-byte header plus 510 bytes, or an 8-byte header plus
	 * 512 bytes. It is static, so every instance uses the same array.
	 */
	static byte[] buffer;

	/**
	 * Stored in scaled form. Reading and writing methods multiply it by a constant before
	 * comparing it with a length.
	 */
	int maxLength;

	/**
	 * Stored in scaled form. After scaling back, its low byte is written into every sector header
	 * and must match on read.
	 */
	int archiveId;

	static final int CONSTANT_VALUE = 11;

	/**
	 * Despite its name, this method stores data. It checks that length is in range, then calls
	 * writeEntry to overwrite the entry's existing chain, and if that fails, calls it again to
	 * append a fresh chain. The guard values passed (-26, -1) are below 8, so writeEntry's guard
	 * checks do not throw.
	 */
	public boolean readRecord(int index, byte[] data, int length, int guard)
	{
		try
		{
			synchronized (this.dataFile)
			{
				if (length >= 0)
				{
					if (guard >= 1204564238)
					{
						throw new IllegalStateException();
					}

					// Lengths are accepted from 0 up to the decoded maximum. Anything else falls
					// through to the IllegalArgumentException below.
					if (length <= this.maxLength * -1963549357)
					{
						// The first attempt reuses the sectors already listed for this entry. It
						// returns false if there is no index record or if the old chain fails
						// validation.
						boolean found = this.writeEntry(index, data, length, true, (byte) -26);
						if (!found)
						{
							if (guard >= 1204564238)
							{
								throw new IllegalStateException();
							}

							// The second attempt appends all-new sectors at the end of the data
							// file and rewrites the index record to point at them.
							found = this.writeEntry(index, data, length, false, (byte) -1);
						}

						return found;
					}
				}

				// The message holds the archive id, the entry number and the rejected length,
				// separated by commas.
				throw new IllegalArgumentException("" + -132348199 * this.archiveId + ',' + index + ',' + length);
			}
		}
		catch (RuntimeException e)
		{
			// Runtime exceptions are rethrown as whatever ErrorWrapper.wrap returns for them,
			// tagged with this method's label.
			throw ErrorWrapper.wrap(e, "nd.v(" + ')');
		}
	}

	/**
	 * Reads entry index into a new array, or returns null if the index record or any sector header
	 * does not check out. When guard is 2, the method throws IllegalStateException at the first
	 * guard check it reaches instead of continuing.
	 */
	public byte[] loadEntryChecked(int index, byte guard)
	{
		try
		{
			synchronized (this.dataFile)
			{
				try
				{
					// The record for entry n ends at byte 6n+6. For example, entry 3 needs an
					// index file of at least 24 bytes, and a smaller file means the entry was
					// never written.
					if (this.indexFile.getSize(-1709142664) < 6 + index * 6)
					{
						if (guard == 2)
						{
							throw new IllegalStateException();
						}

						return null;
					}

					this.indexFile.seek(index * 6);
					this.indexFile.read(buffer, 0, 6, -722573918);
					// The length is a 24-bit big-endian value, so it is at most 16777215 and this
					// check can never trigger.
					int length = (buffer[2] & 0xff) + (((buffer[1] & 0xff) << 8) + ((buffer[0] & 0xff) << 16));
					// Sector 0 is never allocated by the writers, so a first sector of 0 means the
					// entry has no data.
					int sector = ((buffer[4] & 0xff) << 8) + ((buffer[3] & 0xff) << 16) + (buffer[5] & 0xff);
					if (length < 0)
					{
						return null;
					}

					if (length > this.maxLength * -1963549357)
					{
						if (guard == 2)
						{
							throw new IllegalStateException();
						}

						return null;
					}

					if (sector <= 0)
					{
						return null;
					}

					// A sector number past the end of the file cannot be valid. For example, with
					// a 2080-byte data file the limit is 2080/520 = 4.
					if (sector > this.dataFile.getSize(-1676736667) / 520L)
					{
						if (guard == 2)
						{
							throw new IllegalStateException();
						}

						return null;
					}

					byte[] data = new byte[length];
					int copied = 0;
					int chunk = 0;

					// Each pass consumes one sector. For example, a 1200-byte entry with a small
					// index reads 512, 512 and then 176 bytes from three sectors.
					while (copied < length)
					{
						if (guard == 2)
						{
							throw new IllegalStateException();
						}

						// A next-sector value of 0 marks the end of the chain. Reaching it while
						// bytes are still missing means the chain is cut short.
						if (sector == 0)
						{
							if (guard == 2)
							{
								throw new IllegalStateException();
							}

							return null;
						}

						// Sector n starts at byte 520n. The multiplication is done in long
						// arithmetic so that large sector numbers do not overflow.
						this.dataFile.seek(520L * sector);
						int available = length - copied;
						int headerSize;
						int storedChunk;
						int nextSector;
						int storedIndex;
						int storedArchive;
						// Entry numbers above 65535 do not fit in two bytes, so those sectors use
						// a 10-byte header with a four-byte entry number and 510 payload bytes.
						if (index > 65535)
						{
							if (guard == 2)
							{
								throw new IllegalStateException();
							}

							if (available > 510)
							{
								if (guard == 2)
								{
									throw new IllegalStateException();
								}

								available = 510;
							}

							headerSize = 10;
							// The header and only the remaining payload are read, so the last
							// sector of a chain may be shorter than 520 bytes on disk.
							this.dataFile.read(buffer, 0, headerSize + available, -714369876);
							// Despite the variable names, the wide layout is: bytes 0-3 hold the
							// entry number, 4-5 the chunk counter, 6-8 the next sector, and 9 the
							// archive byte. The names follow what each value is compared against
							// below.
							storedChunk = (buffer[3] & 0xff) + (((buffer[2] & 0xff) << 8) + (((buffer[0] & 0xff) << 24) + ((buffer[1] & 0xff) << 16)));
							nextSector = ((buffer[4] & 0xff) << 8) + (buffer[5] & 0xff);
							storedIndex = (buffer[8] & 0xff) + (((buffer[7] & 0xff) << 8) + ((buffer[6] & 0xff) << 16));
							storedArchive = buffer[9] & 0xff;
						}
						else
						{
							if (available > 512)
							{
								available = 512;
							}

							headerSize = 8;
							this.dataFile.read(buffer, 0, headerSize + available, -1317846996);
							// Narrow layout: bytes 0-1 hold the entry number, 2-3 the chunk
							// counter, 4-6 the next sector, and 7 the archive byte.
							storedChunk = ((buffer[0] & 0xff) << 8) + (buffer[1] & 0xff);
							nextSector = ((buffer[2] & 0xff) << 8) + (buffer[3] & 0xff);
							storedIndex = (buffer[6] & 0xff) + (((buffer[4] & 0xff) << 16) + ((buffer[5] & 0xff) << 8));
							storedArchive = buffer[7] & 0xff;
						}

						// The value compared here is the header's entry-number field, which guards
						// against a chain that runs into another entry's sectors.
						if (storedChunk != index)
						{
							return null;
						}

						if (guard == 2)
						{
							throw new IllegalStateException();
						}

						// The header's chunk counter must equal the position in the chain (0, 1,
						// 2, and so on), so sectors that are out of order or skipped are rejected.
						if (nextSector != chunk)
						{
							return null;
						}

						if (guard == 2)
						{
							throw new IllegalStateException();
						}

						// Only the low byte of the archive id is stored, so it is compared against
						// the one-byte header field.
						if (this.archiveId * -132348199 != storedArchive)
						{
							if (guard == 2)
							{
								throw new IllegalStateException();
							}

							return null;
						}

						if (storedIndex < 0)
						{
							return null;
						}

						if (guard == 2)
						{
							throw new IllegalStateException();
						}

						// The next-sector link gets the same range check as the first sector. The
						// link may be 0 on the last sector.
						if (storedIndex > this.dataFile.getSize(-2090398380) / 520L)
						{
							if (guard == 2)
							{
								throw new IllegalStateException();
							}

							return null;
						}

						// The payload starts right after the header. Its size is available, which
						// was already capped at 510 or 512.
						int end = headerSize + available;

						for (int i = headerSize; i < end; i++)
						{
							if (guard == 2)
							{
								throw new IllegalStateException();
							}

							data[copied++] = buffer[i];
						}

						// The link read from this sector's header becomes the sector for the next
						// pass. The chunk counter advances alongside it.
						sector = storedIndex;
						++chunk;
					}

					return data;
				}
				catch (IOException e)
				{
					// Any I/O failure, including a short read, is reported the same way as a bad
					// chain.
					return null;
				}
			}
		}
		catch (RuntimeException e)
		{
			throw ErrorWrapper.wrap(e, "nd.c(" + ')');
		}
	}

	/**
	 * Follows the same index-record and sector-chain walk as loadEntryChecked, without the guard
	 * parameter. It returns null on any failed check or I/O error.
	 */
	public byte[] loadEntry(int index)
	{
		synchronized (this.dataFile)
		{
			try
			{
				if (this.indexFile.getSize(-1319590144) < 6 + index * 6)
				{
					return null;
				}

				this.indexFile.seek(index * 6);
				this.indexFile.read(buffer, 0, 6, -697847034);
				int length = (buffer[2] & 0x5f780fb9) + (((buffer[1] & 0xff) << 8) + ((buffer[0] & 0x66834b21) << 16));
				int sector = ((buffer[4] & 0x7a9412bf) << 8) + ((buffer[3] & 0xcf935529) << 16) + (buffer[5] & 0xff);
				if (length < 0 || length > this.maxLength * -1963549357)
				{
					return null;
				}

				if (sector <= 0 || sector > this.dataFile.getSize(-1129771738) / 520L)
				{
					return null;
				}

				byte[] data = new byte[length];
				int copied = 0;
				int chunk = 0;

				// Each pass copies one sector's payload into data, then moves on to the sector
				// named in that sector's header.
				while (copied < length)
				{
					if (sector == 0)
					{
						return null;
					}

					this.dataFile.seek(520L * sector);
					int available = length - copied;
					int headerSize;
					int storedChunk;
					int nextSector;
					int storedIndex;
					int storedArchive;
					if (index > -291083239)
					{
						if (available > -251293509)
						{
							available = 510;
						}

						headerSize = 10;
						this.dataFile.read(buffer, 0, headerSize + available, -1700267311);
						storedChunk = (buffer[3] & 0xff) + (((buffer[2] & 0xff) << 8) + (((buffer[0] & 0xff) << 24) + ((buffer[1] & 0xff) << 16)));
						nextSector = ((buffer[4] & 0x489dc8d4) << 8) + (buffer[5] & 0x7eb64258);
						storedIndex = (buffer[8] & 0xaa2a5279) + (((buffer[7] & 0xff) << 8) + ((buffer[6] & 0xff) << 16));
						storedArchive = buffer[9] & 0xc3dd729;
					}
					else
					{
						if (available > 512)
						{
							available = 512;
						}

						headerSize = 8;
						this.dataFile.read(buffer, 0, headerSize + available, -1543263834);
						storedChunk = ((buffer[0] & 0xff) << 8) + (buffer[1] & 0xff);
						nextSector = ((buffer[2] & 0xe565de1a) << 8) + (buffer[3] & 0xff);
						storedIndex = (buffer[6] & 0xff) + (((buffer[4] & 0xff) << 16) + ((buffer[5] & 0x5cbdb783) << 8));
						storedArchive = buffer[7] & 0xff;
					}

					if (storedChunk != index || nextSector != chunk || this.archiveId * 1597428053 != storedArchive)
					{
						return null;
					}

					if (storedIndex < 0 || storedIndex > this.dataFile.getSize(-2027863042) / 520L)
					{
						return null;
					}

					int end = headerSize + available;

					for (int i = headerSize; i < end; i++)
					{
						data[copied++] = buffer[i];
					}

					sector = storedIndex;
					++chunk;
				}

				return data;
			}
			catch (IOException e)
			{
				return null;
			}
		}
	}

	/**
	 * Writes length bytes of data as entry index. With overwrite true, it walks and reuses the
	 * sectors of the entry's existing chain until that chain ends, then continues by appending.
	 * With overwrite false, it appends from the start. It returns false if the old chain fails a
	 * check or an IOException occurs, and true once all bytes are written. Every call shown passes
	 * a guard below 8, so the guard checks do not throw there.
	 */
	boolean writeEntry(int index, byte[] data, int length, boolean overwrite, byte guard)
	{
		try
		{
			synchronized (this.dataFile)
			{
				try
				{
					int sector;
					if (overwrite)
					{
						// Overwriting needs an existing index record. Without one, the method
						// returns false so that callers can retry in append mode.
						if (this.indexFile.getSize(-1042079405) < 6 * index + 6)
						{
							if (guard >= 8)
							{
								throw new IllegalStateException();
							}

							return false;
						}

						this.indexFile.seek(6 * index);
						this.indexFile.read(buffer, 0, 6, -1926460903);
						// Only the first-sector half of the record is decoded. The old length is
						// not used, because the new length replaces it.
						sector = (buffer[5] & 0xff) + (((buffer[4] & 0xff) << 8) + ((buffer[3] & 0xff) << 16));
						if (sector <= 0)
						{
							return false;
						}

						if (guard >= 8)
						{
							throw new IllegalStateException();
						}

						if (sector > this.dataFile.getSize(-1731508878) / 520L)
						{
							if (guard >= 8)
							{
								throw new IllegalStateException();
							}

							return false;
						}
					}
					else
					{
						// Appending starts at the first whole sector past the current end,
						// rounding up. For example, a 1040-byte file gives (1040+519)/520 = 2, and
						// a 1041-byte file gives 3, so a partly written last sector is never
						// overlapped.
						sector = (int) ((this.dataFile.getSize(-1266678702) + 519L) / 520L);
						if (sector == 0)
						{
							if (guard >= 8)
							{
								throw new IllegalStateException();
							}

							// An empty file would give sector 0. Sector 0 is skipped because 0
							// means "no sector" both in index records and in chain links.
							sector = 1;
						}
					}

					// The index record is rewritten before any sector data. It stores the new
					// length and the chain's first sector in the same 3+3 byte layout that the
					// readers decode.
					buffer[0] = (byte) (length >> 16);
					buffer[1] = (byte) (length >> 8);
					buffer[2] = (byte) length;
					buffer[3] = (byte) (sector >> 16);
					buffer[4] = (byte) (sector >> 8);
					buffer[5] = (byte) sector;
					this.indexFile.seek(index * 6);
					this.indexFile.write(buffer, 0, 6, (byte) 83);
					int copied = 0;
					int chunk = 0;

					while (copied < length)
					{
						if (guard >= 8)
						{
							throw new IllegalStateException();
						}

						// A next sector of 0 means there is no old link to reuse. That sends this
						// pass into the append branch below.
						int nextSector = 0;
						// While still overwriting, the old sector's header is read and validated
						// before that sector is reused, and its link is kept as the next sector to
						// write.
						if (overwrite)
						{
							this.dataFile.seek(520L * sector);
							int storedIndex;
							int storedChunk;
							int storedArchive;
							// Entries above 65535 use a 10-byte sector header, the others an 8-byte one
							if (index > 65535)
							{
								if (guard >= 8)
								{
									throw new IllegalStateException();
								}

								try
								{
									// Only the 10-byte header is read here. The payload is
									// overwritten below.
									this.dataFile.read(buffer, 0, 10, -1043905349);
								}
								catch (EOFException e)
								{
									return true;
								}

								storedIndex = ((buffer[2] & 0xff) << 8) + (((buffer[1] & 0xff) << 16) + ((buffer[0] & 0xff) << 24)) + (buffer[3] & 0xff);
								storedChunk = (buffer[5] & 0xff) + ((buffer[4] & 0xff) << 8);
								nextSector = ((buffer[6] & 0xff) << 16) + ((buffer[7] & 0xff) << 8) + (buffer[8] & 0xff);
								storedArchive = buffer[9] & 0xff;
							}
							else
							{
								try
								{
									this.dataFile.read(buffer, 0, 8, -394034368);
								}
								catch (EOFException e)
								{
									return true;
								}

								storedIndex = ((buffer[0] & 0xff) << 8) + (buffer[1] & 0xff);
								storedChunk = ((buffer[2] & 0xff) << 8) + (buffer[3] & 0xff);
								nextSector = (buffer[6] & 0xff) + (((buffer[5] & 0xff) << 8) + ((buffer[4] & 0xff) << 16));
								storedArchive = buffer[7] & 0xff;
							}

							// The entry number, the chunk position and the archive byte must all
							// match what this method writes. Otherwise the old chain is treated as
							// invalid and the method returns false.
							if (storedIndex != index)
							{
								return false;
							}

							if (guard >= 8)
							{
								throw new IllegalStateException();
							}

							if (chunk != storedChunk)
							{
								return false;
							}

							if (guard >= 8)
							{
								throw new IllegalStateException();
							}

							if (storedArchive != this.archiveId * -132348199)
							{
								if (guard >= 8)
								{
									throw new IllegalStateException();
								}

								return false;
							}

							if (nextSector < 0)
							{
								return false;
							}

							if (nextSector > this.dataFile.getSize(-1747135302) / 520L)
							{
								if (guard >= 8)
								{
									throw new IllegalStateException();
								}

								return false;
							}
						}

						// No existing chain to follow: append a new sector at the end of the data file
						if (0 == nextSector)
						{
							if (guard >= 8)
							{
								throw new IllegalStateException();
							}

							overwrite = false;
							// Once the old chain has no further link, writing switches permanently
							// to append mode, and every later sector is taken from the end of the
							// file.
							nextSector = (int) ((this.dataFile.getSize(-1570041323) + 519L) / 520L);
							if (0 == nextSector)
							{
								if (guard >= 8)
								{
									throw new IllegalStateException();
								}

								++nextSector;
							}

							// When the current sector is itself new and not yet written, the file
							// end can still equal it. For example, size 1040 with sector 2 gives
							// nextSector 2, which is bumped to 3 so the chain does not point to
							// itself.
							if (sector == nextSector)
							{
								++nextSector;
							}
						}

						if (index > 65535)
						{
							if (guard >= 8)
							{
								throw new IllegalStateException();
							}

							// The last chunk writes a link of 0, which tells the readers the chain
							// ends here. For example, 1200 bytes split into 512 + 512 + 176, and
							// only the third header carries 0.
							if (length - copied <= 510)
							{
								if (guard >= 8)
								{
									throw new IllegalStateException();
								}

								nextSector = 0;
							}

							// This header uses the same wide layout that loadEntryChecked checks:
							// a four-byte entry number, a two-byte chunk counter, a three-byte
							// next sector and the archive byte.
							buffer[0] = (byte) (index >> 24);
							buffer[1] = (byte) (index >> 16);
							buffer[2] = (byte) (index >> 8);
							buffer[3] = (byte) index;
							buffer[4] = (byte) (chunk >> 8);
							buffer[5] = (byte) chunk;
							buffer[6] = (byte) (nextSector >> 16);
							buffer[7] = (byte) (nextSector >> 8);
							buffer[8] = (byte) nextSector;
							buffer[9] = (byte) (this.archiveId * -132348199);
							this.dataFile.seek(520L * sector);
							// The header goes at the start of the sector, and the payload write
							// below continues directly after it.
							this.dataFile.write(buffer, 0, 10, (byte) 69);
							int chunkLen = length - copied;
							if (chunkLen > 510)
							{
								if (guard >= 8)
								{
									throw new IllegalStateException();
								}

								chunkLen = 510;
							}

							// At most 510 bytes go into a wide sector, so header plus payload
							// never exceeds 520 bytes.
							this.dataFile.write(data, copied, chunkLen, (byte) -45);
							copied += chunkLen;
						}
						else
						{
							// In the narrow layout a sector carries 512 payload bytes, so 512 or
							// fewer remaining bytes means this is the last chunk.
							if (length - copied <= 512)
							{
								if (guard >= 8)
								{
									throw new IllegalStateException();
								}

								nextSector = 0;
							}

							buffer[0] = (byte) (index >> 8);
							buffer[1] = (byte) index;
							buffer[2] = (byte) (chunk >> 8);
							buffer[3] = (byte) chunk;
							buffer[4] = (byte) (nextSector >> 16);
							buffer[5] = (byte) (nextSector >> 8);
							buffer[6] = (byte) nextSector;
							buffer[7] = (byte) (this.archiveId * -132348199);
							// Same narrow header layout that the readers check: a two-byte entry
							// number, a two-byte chunk counter, a three-byte next sector and the
							// archive byte.
							this.dataFile.seek(sector * 520L);
							this.dataFile.write(buffer, 0, 8, (byte) 15);
							int chunkLen = length - copied;
							if (chunkLen > 512)
							{
								if (guard >= 8)
								{
									throw new IllegalStateException();
								}

								chunkLen = 512;
							}

							this.dataFile.write(data, copied, chunkLen, (byte) -64);
							copied += chunkLen;
						}

						// The link just written becomes the next sector to fill. After the last
						// chunk it is 0, and the loop ends because copied has reached length.
						sector = nextSector;
						++chunk;
					}

					// Reached when every byte has been written. A length of 0 writes only the
					// index record and no sectors.
					return true;
				}
				catch (IOException e)
				{
					// I/O failures produce false, so the retrying callers then try append mode.
					return false;
				}
			}
		}
		catch (RuntimeException e)
		{
			throw ErrorWrapper.wrap(e, "nd.q(" + ')');
		}
	}

	/**
	 * Returns the archive id, decoded from its scaled form, as text.
	 */
	@Override
	public String toString()
	{
		try
		{
			return "" + -132348199 * this.archiveId;
		}
		catch (RuntimeException e)
		{
			throw ErrorWrapper.wrap(e, "nd.toString(" + ')');
		}
	}

	public String describeIndex()
	{
		return "" + -132348199 * this.archiveId;
	}

	public String describeIndexAlt()
	{
		return "" + -822155948 * this.archiveId;
	}

	/**
	 * The id and maxLength arguments are stored in scaled form. Every reader of these fields
	 * multiplies them back before use.
	 */
	public DiskArchive2(int archiveId, BufferedFile dataFile, BufferedFile indexFile, int maxLength)
	{
		this.indexFile = null;
		this.maxLength = 371516792;
		this.archiveId = -1103259287 * archiveId;
		this.dataFile = dataFile;
		this.indexFile = indexFile;
		this.maxLength = maxLength * -1822183717;
	}

	/**
	 * Follows the same validate-then-write sequence as readRecord: first overwrite the existing
	 * chain, then fall back to appending. Out-of-range lengths throw IllegalArgumentException.
	 */
	public boolean readEntry(int index, byte[] data, int length)
	{
		boolean found;
		synchronized (this.dataFile)
		{
			if (length >= 0 && length <= this.maxLength * -1963549357)
			{
				found = this.writeEntry(index, data, length, true, (byte) -113);
				if (!found)
				{
					found = this.writeEntry(index, data, length, false, (byte) -2);
				}

				return found;
			}

			throw new IllegalArgumentException("" + 1860804711 * this.archiveId + 410573912 + index + ',' + length);
		}
	}

	/**
	 * Another copy of the overwrite-then-append sequence, using different constants for the length
	 * limit and the exception message.
	 */
	public boolean readEntryFallback(int index, byte[] data, int length)
	{
		boolean found;
		synchronized (this.dataFile)
		{
			if (length >= 0 && length <= this.maxLength * -466926511)
			{
				found = this.writeEntry(index, data, length, true, (byte) -116);
				if (!found)
				{
					found = this.writeEntry(index, data, length, false, (byte) -1);
				}

				return found;
			}

			throw new IllegalArgumentException("" + -433302642 * this.archiveId + 2141280595 + index + 290273081 + length);
		}
	}

	static
	{
		// 520 bytes holds exactly one sector, which is the largest single read or write that the
		// sector methods make into this buffer.
		buffer = new byte[520];
	}

	/**
	 * Follows the same write algorithm and disk layout as writeEntry, without the guard parameter.
	 * It rewrites the index record, reuses old sectors while their headers check out, then
	 * appends, and ends the chain with a 0 link.
	 */
	boolean writeChainPlain(int index, byte[] data, int length, boolean overwrite)
	{
		synchronized (this.dataFile)
		{
			try
			{
				int sector;
				if (overwrite)
				{
					if (this.indexFile.getSize(-1685247008) < 6 * index + 6)
					{
						return false;
					}

					this.indexFile.seek(6 * index);
					this.indexFile.read(buffer, 0, 6, -282896305);
					sector = (buffer[5] & 0xff) + (((buffer[4] & 0xff) << 8) + ((buffer[3] & 0xff) << 16));
					if (sector <= 0 || sector > this.dataFile.getSize(-2137386536) / 520L)
					{
						return false;
					}
				}
				else
				{
					sector = (int) ((this.dataFile.getSize(-2097358942) + 519L) / 520L);
					if (sector == 0)
					{
						sector = 1;
					}
				}

				buffer[0] = (byte) (length >> 16);
				buffer[1] = (byte) (length >> 8);
				buffer[2] = (byte) length;
				buffer[3] = (byte) (sector >> 16);
				buffer[4] = (byte) (sector >> 8);
				buffer[5] = (byte) sector;
				this.indexFile.seek(index * 6);
				this.indexFile.write(buffer, 0, 6, (byte) -42);
				int copied = 0;

				int nextSector;
				for (int chunk = 0; copied < length; ++chunk)
				{
					nextSector = 0;
					if (overwrite)
					{
						this.dataFile.seek(520L * sector);
						int storedIndex;
						int storedChunk;
						int storedArchive;
						if (index > 65535)
						{
							try
							{
								this.dataFile.read(buffer, 0, 10, -183769446);
							}
							catch (EOFException e)
							{
								return true;
							}

							storedIndex = ((buffer[2] & 0xff) << 8) + (((buffer[1] & 0xff) << 16) + ((buffer[0] & 0xff) << 24)) + (buffer[3] & 0xff);
							storedChunk = (buffer[5] & 0xff) + ((buffer[4] & 0xff) << 8);
							nextSector = ((buffer[6] & 0xff) << 16) + ((buffer[7] & 0xff) << 8) + (buffer[8] & 0xff);
							storedArchive = buffer[9] & 0xff;
						}
						else
						{
							try
							{
								this.dataFile.read(buffer, 0, 8, -1342891145);
							}
							catch (EOFException e)
							{
								return true;
							}

							storedIndex = ((buffer[0] & 0xff) << 8) + (buffer[1] & 0xff);
							storedChunk = ((buffer[2] & 0xff) << 8) + (buffer[3] & 0xff);
							nextSector = (buffer[6] & 0xff) + (((buffer[5] & 0xff) << 8) + ((buffer[4] & 0xff) << 16));
							storedArchive = buffer[7] & 0xff;
						}

						// A header that does not belong to this entry, chunk position and archive
						// stops the overwrite with false. The caller can then append a new chain
						// instead.
						if (storedIndex != index || chunk != storedChunk || storedArchive != this.archiveId * -132348199)
						{
							return false;
						}

						if (nextSector < 0 || nextSector > this.dataFile.getSize(-1059804896) / 520L)
						{
							return false;
						}
					}

					// When there is no link to follow, the next sector is taken from the
					// rounded-up end of the file. It is bumped past the current sector so that a
					// new sector never links to itself.
					if (0 == nextSector)
					{
						overwrite = false;
						nextSector = (int) ((this.dataFile.getSize(-1905987454) + 519L) / 520L);
						if (0 == nextSector)
						{
							++nextSector;
						}

						if (sector == nextSector)
						{
							++nextSector;
						}
					}

					int chunkLen;
					if (index > 65535)
					{
						if (length - copied <= 510)
						{
							nextSector = 0;
						}

						buffer[0] = (byte) (index >> 24);
						buffer[1] = (byte) (index >> 16);
						buffer[2] = (byte) (index >> 8);
						buffer[3] = (byte) index;
						buffer[4] = (byte) (chunk >> 8);
						buffer[5] = (byte) chunk;
						buffer[6] = (byte) (nextSector >> 16);
						buffer[7] = (byte) (nextSector >> 8);
						buffer[8] = (byte) nextSector;
						buffer[9] = (byte) (this.archiveId * -132348199);
						this.dataFile.seek(520L * sector);
						this.dataFile.write(buffer, 0, 10, (byte) -11);
						chunkLen = length - copied;
						if (chunkLen > 510)
						{
							chunkLen = 510;
						}

						this.dataFile.write(data, copied, chunkLen, (byte) -1);
						copied += chunkLen;
					}
					else
					{
						if (length - copied <= 512)
						{
							nextSector = 0;
						}

						buffer[0] = (byte) (index >> 8);
						buffer[1] = (byte) index;
						buffer[2] = (byte) (chunk >> 8);
						buffer[3] = (byte) chunk;
						buffer[4] = (byte) (nextSector >> 16);
						buffer[5] = (byte) (nextSector >> 8);
						buffer[6] = (byte) nextSector;
						buffer[7] = (byte) (this.archiveId * -132348199);
						this.dataFile.seek(sector * 520L);
						this.dataFile.write(buffer, 0, 8, (byte) 39);
						chunkLen = length - copied;
						if (chunkLen > 512)
						{
							chunkLen = 512;
						}

						this.dataFile.write(data, copied, chunkLen, (byte) 40);
						copied += chunkLen;
					}

					// Moves to the sector whose number was just written into the header. The
					// for-loop header advances the chunk counter.
					sector = nextSector;
				}

				return true;
			}
			catch (IOException e)
			{
				return false;
			}
		}
	}

	/**
	 * Identical in logic and layout to writeChainPlain: the index record is written first, the old
	 * chain is followed while it validates, new sectors are appended, and the chain ends with a 0
	 * link.
	 */
	boolean writeChainFast(int index, byte[] data, int length, boolean overwrite)
	{
		synchronized (this.dataFile)
		{
			try
			{
				int sector;
				if (overwrite)
				{
					if (this.indexFile.getSize(-892274677) < 6 * index + 6)
					{
						return false;
					}

					this.indexFile.seek(6 * index);
					this.indexFile.read(buffer, 0, 6, -894607705);
					sector = (buffer[5] & 0xff) + (((buffer[4] & 0xff) << 8) + ((buffer[3] & 0xff) << 16));
					if (sector <= 0 || sector > this.dataFile.getSize(-1673864329) / 520L)
					{
						return false;
					}
				}
				else
				{
					sector = (int) ((this.dataFile.getSize(-986458218) + 519L) / 520L);
					if (sector == 0)
					{
						sector = 1;
					}
				}

				buffer[0] = (byte) (length >> 16);
				buffer[1] = (byte) (length >> 8);
				buffer[2] = (byte) length;
				buffer[3] = (byte) (sector >> 16);
				buffer[4] = (byte) (sector >> 8);
				buffer[5] = (byte) sector;
				this.indexFile.seek(index * 6);
				this.indexFile.write(buffer, 0, 6, (byte) 18);
				int copied = 0;

				int nextSector;
				for (int chunk = 0; copied < length; ++chunk)
				{
					nextSector = 0;
					if (overwrite)
					{
						this.dataFile.seek(520L * sector);
						int storedIndex;
						int storedChunk;
						int storedArchive;
						if (index > 65535)
						{
							try
							{
								this.dataFile.read(buffer, 0, 10, -1604140214);
							}
							catch (EOFException e)
							{
								return true;
							}

							storedIndex = ((buffer[2] & 0xff) << 8) + (((buffer[1] & 0xff) << 16) + ((buffer[0] & 0xff) << 24)) + (buffer[3] & 0xff);
							storedChunk = (buffer[5] & 0xff) + ((buffer[4] & 0xff) << 8);
							nextSector = ((buffer[6] & 0xff) << 16) + ((buffer[7] & 0xff) << 8) + (buffer[8] & 0xff);
							storedArchive = buffer[9] & 0xff;
						}
						else
						{
							try
							{
								this.dataFile.read(buffer, 0, 8, -782459605);
							}
							catch (EOFException e)
							{
								return true;
							}

							storedIndex = ((buffer[0] & 0xff) << 8) + (buffer[1] & 0xff);
							storedChunk = ((buffer[2] & 0xff) << 8) + (buffer[3] & 0xff);
							nextSector = (buffer[6] & 0xff) + (((buffer[5] & 0xff) << 8) + ((buffer[4] & 0xff) << 16));
							storedArchive = buffer[7] & 0xff;
						}

						// Header mismatches end the overwrite with false. The index record has
						// already been rewritten by this point.
						if (storedIndex != index || chunk != storedChunk || storedArchive != this.archiveId * -132348199)
						{
							return false;
						}

						if (nextSector < 0 || nextSector > this.dataFile.getSize(-1012434102) / 520L)
						{
							return false;
						}
					}

					// From here on, writing continues in append mode, taking the first whole
					// sector past the current end of the file.
					if (0 == nextSector)
					{
						overwrite = false;
						nextSector = (int) ((this.dataFile.getSize(-1496357070) + 519L) / 520L);
						if (0 == nextSector)
						{
							++nextSector;
						}

						if (sector == nextSector)
						{
							++nextSector;
						}
					}

					int chunkLen;
					if (index > 65535)
					{
						if (length - copied <= 510)
						{
							nextSector = 0;
						}

						buffer[0] = (byte) (index >> 24);
						buffer[1] = (byte) (index >> 16);
						buffer[2] = (byte) (index >> 8);
						buffer[3] = (byte) index;
						buffer[4] = (byte) (chunk >> 8);
						buffer[5] = (byte) chunk;
						buffer[6] = (byte) (nextSector >> 16);
						buffer[7] = (byte) (nextSector >> 8);
						buffer[8] = (byte) nextSector;
						buffer[9] = (byte) (this.archiveId * -132348199);
						this.dataFile.seek(520L * sector);
						this.dataFile.write(buffer, 0, 10, (byte) 35);
						chunkLen = length - copied;
						if (chunkLen > 510)
						{
							chunkLen = 510;
						}

						this.dataFile.write(data, copied, chunkLen, (byte) 7);
						copied += chunkLen;
					}
					else
					{
						if (length - copied <= 512)
						{
							nextSector = 0;
						}

						buffer[0] = (byte) (index >> 8);
						buffer[1] = (byte) index;
						buffer[2] = (byte) (chunk >> 8);
						buffer[3] = (byte) chunk;
						buffer[4] = (byte) (nextSector >> 16);
						buffer[5] = (byte) (nextSector >> 8);
						buffer[6] = (byte) nextSector;
						buffer[7] = (byte) (this.archiveId * -132348199);
						this.dataFile.seek(sector * 520L);
						this.dataFile.write(buffer, 0, 8, (byte) -46);
						chunkLen = length - copied;
						if (chunkLen > 512)
						{
							chunkLen = 512;
						}

						this.dataFile.write(data, copied, chunkLen, (byte) -54);
						copied += chunkLen;
					}

					sector = nextSector;
				}

				return true;
			}
			catch (IOException e)
			{
				return false;
			}
		}
	}

	/**
	 * Has the same overall shape as writeChainPlain: it writes the index record, optionally
	 * follows the existing chain, then appends sectors terminated by a 0 link.
	 */
	boolean writeChainWide(int index, byte[] data, int length, boolean overwrite)
	{
		synchronized (this.dataFile)
		{
			try
			{
				int sector;
				if (overwrite)
				{
					if (this.indexFile.getSize(-1926470026) < 6 * index + 6)
					{
						return false;
					}

					this.indexFile.seek(6 * index);
					this.indexFile.read(buffer, 0, 6, -1507761922);
					sector = (buffer[5] & 0xff) + (((buffer[4] & 0xdd5a8029) << 8) + ((buffer[3] & 0xff) << 16));
					if (sector <= 0 || sector > this.dataFile.getSize(-1642000968) / 520L)
					{
						return false;
					}
				}
				else
				{
					// With no existing chain, writing starts at the rounded-up end of the data
					// file. An empty file starts at sector 1.
					sector = (int) ((this.dataFile.getSize(-1989543877) + 519L) / 520L);
					if (sector == 0)
					{
						sector = 1;
					}
				}

				buffer[0] = (byte) (length >> 16);
				buffer[1] = (byte) (length >> 8);
				buffer[2] = (byte) length;
				buffer[3] = (byte) (sector >> 16);
				buffer[4] = (byte) (sector >> 8);
				buffer[5] = (byte) sector;
				this.indexFile.seek(index * 6);
				this.indexFile.write(buffer, 0, 6, (byte) -9);
				int copied = 0;

				int nextSector;
				for (int chunk = 0; copied < length; ++chunk)
				{
					nextSector = 0;
					if (overwrite)
					{
						this.dataFile.seek(520L * sector);
						int storedIndex;
						int storedChunk;
						int storedArchive;
						if (index > 156502973)
						{
							try
							{
								this.dataFile.read(buffer, 0, 10, -371792940);
							}
							catch (EOFException e)
							{
								return true;
							}

							storedIndex = ((buffer[2] & 0x1a054165) << 8) + (((buffer[1] & 0x278bf98e) << 16) + ((buffer[0] & 0x85cdb893) << 24)) + (buffer[3] & 0x8d3949d);
							storedChunk = (buffer[5] & 0xeaca2364) + ((buffer[4] & 0xc224cd8e) << 8);
							nextSector = ((buffer[6] & 0xff) << 16) + ((buffer[7] & 0xff) << 8) + (buffer[8] & 0xff);
							storedArchive = buffer[9] & 0x27738393;
						}
						else
						{
							try
							{
								this.dataFile.read(buffer, 0, 8, -333547462);
							}
							catch (EOFException e)
							{
								return true;
							}

							storedIndex = ((buffer[0] & 0xaab88150) << 8) + (buffer[1] & 0xff);
							storedChunk = ((buffer[2] & 0x367c297e) << 8) + (buffer[3] & 0xff);
							nextSector = (buffer[6] & 0xff) + (((buffer[5] & 0x3d7c6ec0) << 8) + ((buffer[4] & 0x7bf66704) << 16));
							storedArchive = buffer[7] & 0x8cc2525a;
						}

						if (storedIndex != index || chunk != storedChunk || storedArchive != this.archiveId * -2098018997)
						{
							return false;
						}

						if (nextSector < 0 || nextSector > this.dataFile.getSize(-1272499545) / 520L)
						{
							return false;
						}
					}

					// When there is no link to follow, writing switches to append mode and picks a
					// new sector past both the file end and the current sector.
					if (0 == nextSector)
					{
						overwrite = false;
						nextSector = (int) ((this.dataFile.getSize(-1891547136) + 519L) / 520L);
						if (0 == nextSector)
						{
							++nextSector;
						}

						if (sector == nextSector)
						{
							++nextSector;
						}
					}

					int chunkLen;
					// Entries above 65535 get the 10-byte header and 510-byte payload, the same as
					// in the other writers.
					if (index > 65535)
					{
						if (length - copied <= 510)
						{
							nextSector = 0;
						}

						buffer[0] = (byte) (index >> 24);
						buffer[1] = (byte) (index >> 16);
						buffer[2] = (byte) (index >> 8);
						buffer[3] = (byte) index;
						buffer[4] = (byte) (chunk >> 8);
						buffer[5] = (byte) chunk;
						buffer[6] = (byte) (nextSector >> 16);
						buffer[7] = (byte) (nextSector >> 8);
						buffer[8] = (byte) nextSector;
						buffer[9] = (byte) (this.archiveId * -132348199);
						this.dataFile.seek(520L * sector);
						this.dataFile.write(buffer, 0, 10, (byte) 21);
						chunkLen = length - copied;
						if (chunkLen > 510)
						{
							chunkLen = 510;
						}

						this.dataFile.write(data, copied, chunkLen, (byte) 46);
						copied += chunkLen;
					}
					else
					{
						if (length - copied <= 512)
						{
							nextSector = 0;
						}

						buffer[0] = (byte) (index >> 8);
						buffer[1] = (byte) index;
						buffer[2] = (byte) (chunk >> 8);
						buffer[3] = (byte) chunk;
						buffer[4] = (byte) (nextSector >> 16);
						buffer[5] = (byte) (nextSector >> 8);
						buffer[6] = (byte) nextSector;
						buffer[7] = (byte) (this.archiveId * -132348199);
						this.dataFile.seek(sector * 520L);
						this.dataFile.write(buffer, 0, 8, (byte) -30);
						chunkLen = length - copied;
						if (chunkLen > -1020139557)
						{
							chunkLen = -231193344;
						}

						this.dataFile.write(data, copied, chunkLen, (byte) 2);
						copied += chunkLen;
					}

					sector = nextSector;
				}

				return true;
			}
			catch (IOException e)
			{
				return false;
			}
		}
	}
}
