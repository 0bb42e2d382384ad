/*
 * Builds a reader that picks the character encoding from a leading byte order mark and skips that
 * mark. It falls back to UTF-8 when no mark matches.
 */
package com.samsung.dpd.sirius.utils;

import java.io.BufferedInputStream;
import java.io.FilterReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class UnicodeStreamReader extends FilterReader {

	public UnicodeStreamReader(InputStream in) throws IOException {
		super(getInputStreamReader(in));
	}

	
	private final static int NUM_BOMS = 5;
    /**
     * Checked in order, with ENCODINGS at the same index; the four-byte UTF-32LE mark starts with
     * the two-byte UTF-16LE mark, so it must be tested first.
     */
    private final static byte[][] BOMS = {
        {(byte) 0x00, (byte) 0x00, (byte) 0xFE, (byte) 0xFF},
        {(byte) 0xFF, (byte) 0xFE, (byte) 0x00, (byte) 0x00},
        {(byte) 0xEF, (byte) 0xBB, (byte) 0xBF},
        {(byte) 0xFE, (byte) 0xFF},
        {(byte) 0xFF, (byte) 0xFE},
    };

    private final static String[] ENCODINGS = {
        "UTF-32BE",
        "UTF-32LE",
        "UTF-8",
        "UTF-16BE",
        "UTF-16LE",
    };
    
    private static final int MAX_BOM_LENGTH = 4;

    private static final String detectEncodingByBOM(InputStream in)
		throws IOException {
		
		byte[] buf = new byte[MAX_BOM_LENGTH];
		
    	int bytesRead = 0;
    	// The first bytes are only peeked: reset returns to the start, and the matched mark is
    	// skipped afterwards.
    	in.mark(MAX_BOM_LENGTH);
    	while(bytesRead < MAX_BOM_LENGTH){
    		int bytes = in.read(buf, bytesRead, MAX_BOM_LENGTH - bytesRead);
    		if (bytes < 0){
    			break;
    		}
    		bytesRead += bytes;
    	}
    	in.reset();
    	
    	String encoding = null;
    	int bomLength = 0;
    	for(int i = 0; i < NUM_BOMS; i++){
    		byte[] bom = BOMS[i];
    		int bomLen = bom.length;
    		// A stream shorter than a mark cannot match it, so a two-byte stream is only tested
    		// against the two-byte marks.
    		if (bytesRead >= bomLen){
    			boolean matches = true;
    			for (int j = 0; j < bomLen; j++){			
    				if (buf[j] != bom[j]){
    					matches = false;
    					break;
    				}
    			}
    			// For bytes FF FE 41 00, the UTF-32LE test fails at the third byte and the
    			// UTF-16LE test matches, so two bytes are skipped.
    			if (matches){
    				encoding = ENCODINGS[i];
    				bomLength = bomLen;
    				break;
    			}
    		}
    	}
    	
    	// Skip past the detected BOM so it is not part of the text
    	if (encoding != null){
    		int skipped = 0;
    		while (skipped < bomLength){
    			long want = bomLength - skipped;
    			long skip = in.skip(want);
    			skipped += (int) skip;
    		}
    	}
    	
    	return encoding;
	}

	private final static InputStreamReader getInputStreamReader(InputStream in)
		throws IOException {
		
		// mark and reset need mark support, so other streams are buffered first.
		if (!in.markSupported()){
			in = new BufferedInputStream(in);
		}
		
		String enc = detectEncodingByBOM(in);
		if (enc == null){
			enc = "UTF-8";
		}

		return new InputStreamReader(in, enc);
	}
	
}
