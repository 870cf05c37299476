/*
 * Splits a char buffer into lines at '\n', '\r' or NUL, carrying an unfinished trailing line to
 * the front of the buffer so the caller can append more input after it.
 */
package com.talvalia.smile.localconnector;

import java.util.ArrayList;

public class CharBufferUtils {
	
	
	private static boolean isLineBreakChar(char chr){
		boolean isLineBreak = (chr == '\n')
				|| (chr == '\r')
				|| (chr == 0);
		return isLineBreak; 
	}
	
	
	/**
	 * Splits the buffer into lines, adding complete ones to {@code lines}.
	 * An unfinished trailing line is moved to the start of the buffer and its length returned.
	 */
	public static int dealWithCharBuffer(char[] buffer, int bufferOffset, int bufferRealLen, boolean isEOF, ArrayList<String> lines ){
		// -1 means no line has started yet. A line only begins at a non-break char, so runs such
		// as "\r\n" or "\n\n" add no empty lines.
		int nextStartLineIdx = -1;
		int maxIdx = bufferOffset + bufferRealLen;
		for(int idx = bufferOffset; idx < maxIdx; ++idx){
			final char chr = buffer[idx];
			final boolean isLineBreak = (isLineBreakChar(chr));
			if(!isLineBreak){
				if(nextStartLineIdx < 0){
					nextStartLineIdx = idx;
				}
			} else {
				if(nextStartLineIdx >= 0){
					final int curLineStart = nextStartLineIdx;
					final int curLineEnd = idx;
					final int lineLen = curLineEnd - curLineStart;
					String line = new String(buffer, curLineStart, lineLen);
					lines.add(line);
					nextStartLineIdx = -1;
				}
			}
		}
		
		// At EOF the unfinished tail becomes a final line, and nothing is kept.
		if(isEOF){
			if(nextStartLineIdx >= 0 ){
				String line = new String(buffer, nextStartLineIdx, maxIdx - nextStartLineIdx );
				lines.add(line);
			}
			bufferRealLen = 0;
		} else{
			if(nextStartLineIdx < 0){
				bufferRealLen  = 0;
			} else{
				// Example: offset 0, length 6, "ab\ncde" adds "ab" and leaves nextStartLineIdx 3.
				// "cde" is copied to index 0 and 3 is returned.
				bufferRealLen = maxIdx - nextStartLineIdx;
				if(bufferRealLen > 0){
					System.arraycopy(buffer, nextStartLineIdx, buffer, 0, bufferRealLen);
				}
			}
		}
		
		return bufferRealLen;
	}
	
}
