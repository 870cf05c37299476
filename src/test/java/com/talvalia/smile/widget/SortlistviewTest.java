/*
 * Expects getSelling to turn Chinese text into lowercase pinyin without tones or spaces, keeping
 * other characters such as digits, and PinyinComparator to put the lettered groups in A–Z order
 * with "#" behind them.
 */
package com.talvalia.smile.widget;

import static org.junit.Assert.assertEquals;

import com.talvalia.smile.widget.Sortlistview.CharacterParser;
import com.talvalia.smile.widget.Sortlistview.PinyinComparator;
import com.talvalia.smile.widget.Sortlistview.SortModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 城市列表的拼音转换和分组排序
 */
@RunWith(RobolectricTestRunner.class)
public class SortlistviewTest {

    /**
     * Only the name and the group letter are set; the sort test reads nothing but the letter.
     */
    private static SortModel model(String name, String letters) {
        SortModel m = new SortModel();
        m.setName(name);
        m.setSortLetters(letters);
        return m;
    }

    @Test
    public void sellingIsToneless_pinyinWithoutSpaces() {
        CharacterParser parser = CharacterParser.getInstance();
        assertEquals("hefei", parser.getSelling("合肥"));
        assertEquals("beijing", parser.getSelling("北京"));
        // The digit stays in place after the syllables.
        assertEquals("wuhu2", parser.getSelling("芜湖2"));
    }

    @Test
    public void groupsSortByLetter_hashLast() {
        List<SortModel> list = new ArrayList<>();
        // "#" goes in first on purpose: in plain character order '#' (0x23) comes before 'A'
        // (0x41), so ending up last shows the comparator treats it specially.
        list.add(model("#1", "#"));
        list.add(model("上海", "S"));
        list.add(model("安庆", "A"));
        list.add(model("合肥", "H"));
        Collections.sort(list, new PinyinComparator());
        assertEquals("A", list.get(0).getSortLetters());
        assertEquals("H", list.get(1).getSortLetters());
        assertEquals("S", list.get(2).getSortLetters());
        assertEquals("#", list.get(3).getSortLetters());
    }
}
