/*
 * Holder for one list row: a name, an image string and the group letters that PinyinComparator
 * sorts on and SortAdapter groups by; each field is null until set.
 */
package com.talvalia.smile.widget.Sortlistview;

/**
 * 排序列表的条目: 名称、图片和所属的字母分组
 */
public class SortModel {
    private String name;
    private String image;
    private String sortLetters;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
