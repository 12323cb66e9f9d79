package com.solsatra.android.ANMP.GloftTHM2.poker;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Stores numbered records as private app files. A header file holds a one-byte record count.
 * Record N lives in "<name>_N" as a slot byte, then a 4-byte big-endian length, then the data.
 */
public class SaveStore
{
    private String fileName = null;
    
    private int counter = 0;
    
    private int lastWritten = 0;
    
    private int dataLength = 0;
    
    // Opens the default save file, creating it when it does not exist yet
    private SaveStore() {             
        fileName = new String("game2.sav");

        try {
        	FileInputStream fis = GameContext.getContext().openFileInput(fileName);          	
        	byte numberOfSaves = (byte)fis.read();
        	
        	counter = (int)numberOfSaves;
        	
            fis.close();
            
        } catch( Exception ex ) {
            
        	try{
				FileOutputStream fos = GameContext.getContext().openFileOutput(fileName, Context.MODE_PRIVATE);				
				fos.write(0);
				counter = 0;
				fos.close();
			}
			catch (Exception e){
			}
        }    	
    }
    
    private SaveStore( String recordStoreName, boolean mayCreate ) throws SaveException {
    	boolean opened = false;

    	// Android private file names may not contain a path separator, so any '/' in the store
    	// name is replaced.
    	recordStoreName = recordStoreName.replace('/', 'S');
        fileName = new String(recordStoreName );
        try {
        	FileInputStream fis = GameContext.getContext().openFileInput(fileName);          	
        	byte numberOfSaves = (byte)fis.read();
        	
        	counter = (int)numberOfSaves;
        	
            fis.close();
            opened = true;            
        } catch( Exception ex ) {
        	if( mayCreate )
        	{
        		// the store counts as opened even when creating the file fails
        		opened = true;
        		try{
    				FileOutputStream fos = GameContext.getContext().openFileOutput(fileName, Context.MODE_PRIVATE);				
    				fos.write(0);
    				counter = 0;
    				fos.close();
    			}
    			catch (Exception e){
    			}        		
        	}
        }        
         
        if( !opened ) {
        	throw new SaveException();
        }
    }
    
    // The save file must be saved with the following format:
    // Counter
    // Slot:
    // 		File Number
    //		Data Length
    //		Data    	
    // readInt : read a big-endian int (4 bytes) from the stream
	private int readInt(final FileInputStream fis) throws IOException
	{
		// Masking each byte with 0xFF stops sign extension from setting high bits. For example,
		// bytes 00 00 01 2C give 300.
		int tmp = 0;
		final byte[] bytes = new byte[4];

		for (int i = 0; i < bytes.length; ++i)
			bytes[i] = (byte)fis.read();

		tmp |= ((bytes[0] & 0x000000FF) << 24);
		tmp |= ((bytes[1] & 0x000000FF) << 16);
		tmp |= ((bytes[2] & 0x000000FF) << 8);
		tmp |= ((bytes[3] & 0x000000FF));

		return tmp;
	}

	// openStore: not supported, always returns null
	public static SaveStore openStore(final String fileName, final String context, final String dummy)
	{
		return null;
	}
	
	/**
	 * MODE_PRIVATE replaces any existing file for this slot, so a rewrite keeps only the new data.
	 */
	private void writeSlot(int slot, byte[] in, int offset, int length) throws IOException {
		
		FileOutputStream fos = null;
		try {
			fos = GameContext.getContext().openFileOutput(fileName+"_"+slot, Context.MODE_PRIVATE);
			//		"File Number"
			fos.write(slot);
					
			final byte[] bytes = new byte[4];           
			dataLength = length;
			
			// Big-endian to match readInt, e.g. a length of 300 is written as 00 00 01 2C.
			bytes[0] = (byte)(dataLength >> 24);
			bytes[1] = (byte)(dataLength >> 16);
			bytes[2] = (byte)(dataLength >> 8);
			bytes[3] = (byte)(dataLength);
			
			fos.write(bytes);
			fos.write(in, offset, length);			
		}
		finally {			
			if( fos != null ) try { fos.close(); } catch( IOException ex ) {}			
		}
		
	}

	/**
	 * Throws SaveException when the store file is missing and mayCreate is false.
	 */
	public static SaveStore create( String recordStoreName, boolean mayCreate ) throws SaveException
	{
		SaveException ex = null;
		SaveStore obj = null;
		
		try
		{
			obj = new SaveStore( recordStoreName, mayCreate );
		}
		catch( SaveException e )
		{
			ex = new SaveException();
		}
		if( ex != null)
		{
			throw ex;
		}

		return obj;
	}
	private void loadCounter() throws IOException
	{
		FileInputStream fis = GameContext.getContext().openFileInput(fileName);          	
		counter = fis.read();		
		
		// read() returns -1 on an empty header file; that counts as zero records.
		if( counter < 0 )
		{
			counter = 0;
		}
		fis.close();		
	}

	// save: Append a record at the end of a record store.
	public int save(byte[] in, int offset, int length)
	{
		FileOutputStream fos = null;
		try {
			// The count is re-read from disk so the new record number follows what is stored.
			loadCounter();
		}
		catch( Exception ex ){
			// Returns 0 when the header cannot be read; valid record numbers start at 1.
			return 0;
		}
		try {						
			// Record numbers start at 1. With a count of 3, the data goes to "<name>_4" and the
			// header becomes 4.
			lastWritten =  counter + 1;			
			writeSlot(lastWritten, in, offset, length);
			
			fos = GameContext.getContext().openFileOutput(fileName, Context.MODE_PRIVATE);
			fos.write( counter + 1 );	
		}
		catch( Exception ex ){
			return 0;
		}finally {			
			if( fos != null ) try { fos.close(); } catch( IOException ex ) {}			
		}
		counter = lastWritten;
		
		return lastWritten;		
	}
	
	// loadCount: Returns the data length stored in the given record
	public int loadCount(int recNum) throws SaveException
	{
		int dataLength;
		try
		{
			FileInputStream fis = GameContext.getContext().openFileInput(fileName+"_"+recNum);
			// Skips the slot byte in front of the length.
			fis.read();
			
			dataLength = readInt(fis);
			fis.close();
		}
		catch (Exception e)
		{
			throw new SaveException();
		}

		return dataLength;
	}
	
	// load: Load the data from a record set, given a number
	public byte[] loadSlot(int recNum)
	{
		try	{
			FileInputStream fis = GameContext.getContext().openFileInput(fileName+"_"+recNum);          	
			
			lastWritten = (byte)fis.read();
			
			dataLength = readInt(fis);
			
			// A negative length, or one larger than the bytes left, returns null before anything
			// is allocated.
			if (dataLength < 0 || dataLength > fis.available()) {
				fis.close();
				return null;
			}
			
			byte[] output = new byte[dataLength];
			fis.read(output, 0, dataLength);
			fis.close();				
			
            return output;
		}
		catch( Exception ex ){
			return null;
		}				
	}
	
	// flush: nothing to do, every write goes straight to its file
	public void flush()
	{
	}
	
	// update: Update a record given a number and a new data
	public void updateSlot(int recNum, byte[] in, int offset, int length)
	{
		FileOutputStream fos = null;
		try {						
			loadCounter();
			// Updates only when at least one record exists. The header is rewritten with the
			// unchanged count.
			if( counter <= 0 )
				return;
			
			fos = GameContext.getContext().openFileOutput(fileName, Context.MODE_PRIVATE);
			fos.write( counter );			
			writeSlot(recNum, in, offset, length);
				
		}
		catch( Exception ex ){
		}
		finally {			
			if( fos != null ) try { fos.close(); } catch( Exception ex ) {}			
		}
	}

	// getCounter: Get the number of records stored
	public int getCounter() throws ReadException
	{		
		try {
			loadCounter();
		}
		catch (Exception e)
		{
			throw new ReadException(e.toString());
		}
		
		return counter;
	}
}
