package com.talvalia.smile.localconnector;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The TCP reader relies on this: a line split across two reads is kept at the buffer's front and
 * completed by the next read.
 */
public class CharBufferUtilsTest {

    @Test
    public void unfinishedLineIsCarriedToTheNextRead() {
        char[] buffer = new char[16];
        ArrayList<String> lines = new ArrayList<>();
        "ab\r\ncd".getChars(0, 6, buffer, 0);
        int kept = CharBufferUtils.dealWithCharBuffer(buffer, 0, 6, false, lines);
        assertEquals(2, kept);
        assertEquals("cd", new String(buffer, 0, kept));

        "e\n".getChars(0, 2, buffer, kept);
        kept = CharBufferUtils.dealWithCharBuffer(buffer, 0, kept + 2, false, lines);
        assertEquals(0, kept);
        assertEquals(Arrays.asList("ab", "cde"), lines);
    }
}
