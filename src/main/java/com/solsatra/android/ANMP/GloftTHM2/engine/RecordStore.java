/*
 * Stores numbered byte records in the app's private files. An index file holds the record count as
 * one byte, and record n lives in its own file named after the index plus "_n". openOrCreate
 * builds an instance and loads the count. addRecord and setRecord reread the count from disk,
 * write the record file through writeRecord and rewrite the index. readRecord and readRecordId
 * parse the id byte and big-endian size that writeRecord places before the data. addRecord reports
 * failure as 0 and readRecord as null, while readRecordId and getCount throw.
 */
package com.solsatra.android.ANMP.GloftTHM2.engine;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class RecordStore {
	private String fileName = null;
	/**
	 * Count as last read from the index byte; readCount refreshes it before each add, set or count
	 * query.
	 */
	private int recordCount = 0;
	/**
	 * Id of the record most recently added or read; readRecord overwrites it with the id byte
	 * found in the file.
	 */
	private int lastId = 0;
	private int lastSize = 0;

	/**
	 * Fixed to "game2.sav"; an unreadable index is replaced by one holding count 0, and errors
	 * while writing it are ignored.
	 */
	private RecordStore() {
		boolean failed = false;
		fileName = new String("game2.sav");
		try {
			FileInputStream fis = ScreenContext.getContext().openFileInput(
					fileName);
			recordCount = (byte) fis.read();
			fis.close();
		} catch (Exception e) {

			failed = true;
		}

		if (failed) {
			try {
				FileOutputStream fos = ScreenContext.getContext()
						.openFileOutput(fileName, Context.MODE_PRIVATE);

				fos.write(0);
				recordCount = 0;
				fos.close();
			} catch (Exception e) {
			}
		}
	}

	private RecordStore(String recordStoreName, boolean createIfNecessary)
			throws RecordException {
		// Android private file names may not contain a path separator, so each '/' becomes 'S',
		// for example "a/b" is stored as "aSb".
		fileName = new String(recordStoreName.replace('/', 'S'));
		boolean failed = false;
		try {
			FileInputStream fis = ScreenContext.getContext().openFileInput(
					fileName);
			recordCount = (byte) fis.read();
			fis.close();
		} catch (Exception e) {
			// With createIfNecessary, a missing or unreadable index is recreated with count 0; an
			// error while creating it is ignored, so the store is still returned.
			if (createIfNecessary) {
				try {
					FileOutputStream fos = ScreenContext.getContext()
							.openFileOutput(fileName, Context.MODE_PRIVATE);
					fos.write(0);
					recordCount = 0;
					fos.close();
				} catch (Exception ex) {
				}
			} else
				failed = true;
		}
		// Without createIfNecessary, a missing index makes construction fail with RecordException.
		if (failed)
			throw new RecordException();
	}

	/**
	 * Reads four bytes most significant first, so 00 00 01 2C gives 300; a read past the end
	 * returns -1, which the byte cast turns into 0xFF.
	 */
	private int readInt(FileInputStream fis) throws IOException {
		byte[] temp = new byte[4];
		for (int i = 0; i < temp.length; i++)
			temp[i] = (byte) fis.read();

		return (temp[0] & 0xFF) << 24 | ((temp[1] & 0xFF) << 16)
				| ((temp[2] & 0xFF) << 8) | temp[3] & 0xFF;
	}

	public static RecordStore open(String recordStoreName, String szCompany,
			String szGame)

	{

		return null;
	}

	// record file layout: id byte, big-endian 4-byte size, data
	private void writeRecord(int recordId, byte[] data, int offset, int numBytes)
			throws IOException {
		FileOutputStream fos = null;

		try {
			fos = ScreenContext.getContext().openFileOutput(
					fileName + "_" + recordId, Context.MODE_PRIVATE);
			// write(int) keeps only the low 8 bits, so ids above 255 wrap in the stored id byte.
			fos.write(recordId);
			byte[] temp = new byte[4];
			// For example, numBytes 300 is written as 00 00 01 2C, the order readInt expects.
			lastSize = numBytes;
			temp[0] = ((byte) (lastSize >> 24));
			temp[1] = ((byte) (lastSize >> 16));
			temp[2] = ((byte) (lastSize >> 8));
			temp[3] = ((byte) lastSize);
			fos.write(temp);
			fos.write(data, offset, numBytes);
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * Any construction failure is rethrown as a new RecordException; on success the store has its
	 * count loaded.
	 */
	public static RecordStore openOrCreate(String recordStoreName,
			boolean createIfMissing) throws RecordException {

		RecordException e = null;
		RecordStore rs = null;
		try {
			rs = new RecordStore(recordStoreName, createIfMissing);
		} catch (RecordException e2) {
			e = new RecordException();
		}

		if (e != null)
			throw e;
		return rs;
	}

	/**
	 * The index byte comes back unsigned (0 to 255); an empty index yields -1, which is stored as
	 * 0.
	 */
	private void readCount() throws IOException {
		FileInputStream fis = ScreenContext.getContext().openFileInput(
				fileName);
		this.recordCount = fis.read();
		if (recordCount < 0)
			recordCount = 0;
		fis.close();
	}

	/**
	 * Appends a record with id count + 1 and returns that id, or 0 if the index can't be read or
	 * any write fails; for example, with 3 records the data goes to fileName + "_4" and the index
	 * becomes 4.
	 */
	public int addRecord(byte[] data, int offset, int numBytes)

	{
		try {
			readCount();
		} catch (Exception e) {
			return 0;
		}

		FileOutputStream fos = null;
		try {
			lastId = recordCount + 1;
			// The record file is written before the index, so a failure here leaves the stored
			// count unchanged.
			writeRecord(lastId, data, offset, numBytes);
			fos = ScreenContext.getContext().openFileOutput(fileName,
					Context.MODE_PRIVATE);
			fos.write(recordCount + 1);
		} catch (Exception e) {
			return 0;
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
				}
			}
		}

		return recordCount = lastId;

	}

	/**
	 * Overwrites record recordId only when the index shows at least one record; the index is
	 * rewritten with the same count, and every error is swallowed.
	 */
	public void setRecord(int recordId, byte[] newData, int offset,
			int numBytes) {
		try {
			readCount();
			if (recordCount <= 0)
				return;
		} catch (Exception e) {
			return;
		}

		FileOutputStream fos = null;
		try {
			fos = ScreenContext.getContext().openFileOutput(fileName,
					Context.MODE_PRIVATE);
			fos.write(recordCount);
			writeRecord(recordId, newData, offset, numBytes);
		} catch (Exception e) {
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * Returns the data bytes of record recordId, or null if its file is missing or can't be read;
	 * also updates lastId and lastSize from the file header.
	 */
	public byte[] readRecord(int recordId) {
		FileInputStream fis = null;
		try {
			fis = ScreenContext.getContext().openFileInput(
					fileName + "_" + recordId);
			lastId = (byte) fis.read();
			lastSize = readInt(fis);
			byte[] b = new byte[lastSize];
			fis.read(b, 0, lastSize);
			fis.close();
			return b;
		} catch (Exception e) {
			return null;
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * Returns the data size stored in the header of record recordId after skipping its id byte,
	 * and throws RecordException if the file can't be read.
	 */
	public int readRecordId(int recordId) throws RecordException

	{
		boolean failed = false;
		int r = 0;
		try {
			FileInputStream fis = ScreenContext.getContext().openFileInput(
					fileName + "_" + recordId);
			byte id = (byte) fis.read();
			r = readInt(fis);
			fis.close();

		} catch (Exception e) {
			failed = true;
		}
		if (failed)
			throw new RecordException();

		return r;
	}

	public void close() {
	}

	/**
	 * Rereads the index so the count matches the file, wrapping a read failure in MediaException2.
	 */
	public int getCount() throws MediaException2

	{
		try {
			readCount();
		} catch (Exception e) {
			throw new MediaException2(e.toString());
		}
		return this.recordCount;
	}
}
