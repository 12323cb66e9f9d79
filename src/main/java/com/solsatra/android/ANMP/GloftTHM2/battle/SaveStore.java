/*
 * Stores numbered records in app-private files. A main file's first byte holds the record count.
 * One file per record, named with "_" and the slot number, holds a slot byte, a four-byte
 * big-endian length and the data. append writes slot count+1 and then the new count. overwrite
 * rewrites the count unchanged and replaces one slot file. loadSlot and readSlotLength parse a
 * slot header. The cached count is reloaded from the main file before each append, overwrite and
 * getCount.
 */
package com.solsatra.android.ANMP.GloftTHM2.battle;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class SaveStore {

	private String fileName;
	private int count;
	private int nextSlot;
	private int dataLength;	

	private SaveStore() {
		fileName = null;
		count = 0;
		nextSlot = 0;
		dataLength = 0;

		// Uses a fixed file name and creates the file with a zero count if it can't be read.
		this.fileName = new String("game2.sav");

		FileInputStream f2 = null;
		try {
			f2 = App.getContext().openFileInput(SaveStore.this.fileName);
			// The byte cast turns a stored count of 200 into -56, and end of file into -1.
			SaveStore.this.count = (byte) f2.read();
			f2.close();
		} catch (Exception e2) {
			FileOutputStream f1 = null;
			try {
				f1 = App.getContext().openFileOutput(SaveStore.this.fileName, Context.MODE_PRIVATE);
				f1.write(0);
				SaveStore.this.count = 0;
				f1.close();
			} catch (Exception e) {
			}

		}
	}

	public static SaveStore create(String vendor, String suite, String store) {
		return null;
	}
	
	// Slot file layout: slot number byte, 4-byte big-endian length, then the data
	private void writeSlot(int slot, byte data[], int offset, int length) throws IOException {
		FileOutputStream output = null;
		try {
			output = App.getContext().openFileOutput(fileName + "_" + slot, Context.MODE_PRIVATE);
			output.write(slot);
			byte lengthBytes[] = new byte[4];
			dataLength = length;
			lengthBytes[0] = (byte) (dataLength >> 24);
			lengthBytes[1] = (byte) (dataLength >> 16);
			lengthBytes[2] = (byte) (dataLength >> 8);
			lengthBytes[3] = (byte) dataLength;
			output.write(lengthBytes);
			output.write(data, offset, length);
		} finally {
		    if (output != null) {
			try {
			    output.close();
			} catch (IOException e) {
			}
		    }
		}
	}

	/**
	 * Any SaveException from the constructor is replaced by a new one without its message.
	 */
	public static SaveStore open(String name, boolean create) throws SaveException {
		SaveStore ss = null;
		try {
			ss = new SaveStore(name, create);
		} catch (SaveException e) {
			throw new SaveException();
		}
		return ss;
	}

        private SaveStore(String name, boolean create)
            throws SaveException {

            boolean createFailure = false;

            // Context file names may not contain path separators, so each '/' becomes 'S'.
            name = name.replace('/', 'S');
            fileName = new String(name);

            try {

                    FileInputStream input = App.getContext().openFileInput(
                         SaveStore.this.fileName);

                    count = (byte) input.read();

                    input.close();

            } catch (Exception e) {

                    // With create false, an unreadable file throws SaveException; with create
                    // true, a failed creation is swallowed and count stays 0.
                    if (create) {

                        try {

                                FileOutputStream output;
                                output = App.getContext().openFileOutput(fileName,
                                         Context.MODE_PRIVATE);

                                output.write(0);
                                count = 0;
                                output.close();

                        } catch (Exception ex) {
                        }

                    } else {

                            createFailure = true;
                    }
            }

            if (createFailure) {

                    throw new SaveException();
            }
        }

	/**
	 * End of file reads as -1 and is mapped to 0, so count falls in 0..255.
	 */
	private void readCount() throws IOException {
		FileInputStream input = App.getContext().openFileInput(fileName);
		count = input.read();

		if (count < 0) {
			count = 0;
		}

		input.close();
	}

	/**
	 * Returns the new slot number, or 0 if the count can't be read or a write fails. The slot file
	 * is written before the count, so a failure in between leaves the stored count unchanged. With
	 * count 3, file "_4" is written, 4 is stored, and 4 is returned.
	 */
	public int append(byte data[], int offset, int length) {
	    int result = 0;
	    FileOutputStream output = null;
	    try {
			readCount();
		} catch (Exception ex) {
			return 0;
		}
	    try {

	    nextSlot = count + 1;
		writeSlot(nextSlot, data, offset, length);
	    output = App.getContext().openFileOutput(fileName, Context.MODE_PRIVATE);
		output.write(count + 1);

	    } catch (Exception ex) {
	    	return 0;
	    } finally {
	    	if (output != null) {
	    		try {
	    			output.close();
	    		} catch (IOException e) {

	    		}
	    	}
	    }

	    // count and result change only after both writes succeed.
	    count = result = nextSlot;

	    return result;
	}

	/**
	 * Does nothing when the store is empty or its count can't be read; slot is not compared with
	 * count, and write errors are swallowed.
	 */
	public void overwrite(int slot, byte data[], int offset, int length) {
		FileOutputStream output = null;
		try {
			readCount();
			if (count <= 0){
				return;
			}
		} catch (Exception ex) {
			return;
		}
		try {
			output = App.getContext().openFileOutput(fileName, Context.MODE_PRIVATE);
			output.write(count);
			writeSlot(slot, data, offset, length);
		} catch (Exception e) {
		} finally {
			if (output != null) {
				try {
					output.close();
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * Returns null on a missing file, a bad length or any read error, and overwrites nextSlot with
	 * the slot byte.
	 */
	public byte[] loadSlot(int slot) {
		byte data[] = null;
		try {
			FileInputStream input = App.getContext().openFileInput(fileName + "_" + slot);
			nextSlot = (byte) input.read();
			dataLength = readInt(input);
			// Rejects a negative length, or one larger than the remaining bytes, before
			// allocating; a header of 1000 with 500 bytes left gives null.
			if (dataLength < 0 || dataLength > input.available()) {
				input.close();
				throw new IOException("Invalid slot length: " + dataLength);
			}
			data = new byte[dataLength];
			input.read(data, 0, dataLength);
			input.close();
		} catch (Exception e) {
			data = null;
		}
		return data;
	}

	/**
	 * Reads only the header, skipping the slot byte; any failure becomes SaveException.
	 */
	public int readSlotLength(int slot) throws SaveException {
	    int result = 0;
	    boolean ex = false;

	    try {

	    FileInputStream input = App.getContext().openFileInput(fileName + "_" + slot);
	    byte key = (byte) input.read();

	    result = readInt(input);

	    input.close();

	    } catch (Exception e) {

	    	ex = true;
	    }

	    if (ex) {

	    	throw new SaveException();
	    }

	    return result;
	}

	public void close() {
	}

	public int getCount() throws SaveReadException {
		try {
			readCount();
		} catch (Exception e) {
			// Wraps the failure's text in SaveReadException.
			throw new SaveReadException(e.toString());
		}
		return count;
	}

	// Reads a 4-byte big-endian int
	private int readInt(FileInputStream fIS) throws IOException {
		byte[] buf = new byte[4];

		for (int i = 0; i < buf.length; i += 1) {
			buf[i] = (byte) fIS.read();
		}

		return ((buf[0] & 0xff) << 24) | ((buf[1] & 0xff) << 16)
				| ((buf[2] & 0xff) << 8) | (buf[3] & 0xff);
	}
}
