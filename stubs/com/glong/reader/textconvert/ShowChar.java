// Stand-in for the glong ReaderView library (not served by any registry here): one character of a laid-out line.
package com.glong.reader.textconvert;

public class ShowChar {
    public char charData;

    public ShowChar(char charData) {
        this.charData = charData;
    }
}
