// Stand-in for the glong ReaderView library (not served by any registry here): one laid-out line of the chapter text.
package com.glong.reader.textconvert;

import java.util.ArrayList;
import java.util.List;

public class ShowLine {
    public List<ShowChar> charsData = new ArrayList<>();
}
