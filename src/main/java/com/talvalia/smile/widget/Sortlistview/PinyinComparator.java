/*
 * Orders items by their group letters, with the "#" group always placed after every letter group.
 */
package com.talvalia.smile.widget.Sortlistview;

import java.util.Comparator;

/**
 * 按分组字母排序, "#" 分组排在所有字母之后
 */
public class PinyinComparator implements Comparator<SortModel> {

    @Override
    public int compare(SortModel o1, SortModel o2) {
        if (o1.getSortLetters().equals(o2.getSortLetters())) {
            return 0;
        } else if (o1.getSortLetters().equals("#")) {
            return 1;
        } else if (o2.getSortLetters().equals("#")) {
            return -1;
        }
        // Otherwise plain string order applies, so "B" against "D" gives a negative result.
        return o1.getSortLetters().compareTo(o2.getSortLetters());
    }
}
