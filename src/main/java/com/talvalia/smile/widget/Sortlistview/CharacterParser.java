/*
 * Turns Chinese text into toneless lowercase pinyin through one shared ICU transliterator chain,
 * which getInstance creates on first use.
 */
package com.talvalia.smile.widget.Sortlistview;

import android.icu.text.Transliterator;

/**
 * 汉字转拼音, 由ICU的Han-Latin转换完成, 不带声调和空格
 */
public class CharacterParser {
    private static CharacterParser instance;
    private final Transliterator transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII; Lower");

    public static CharacterParser getInstance() {
        if (instance == null) {
            instance = new CharacterParser();
        }
        return instance;
    }

    /**
     * 把一段文字中的汉字转成拼音, 其他字符原样保留, 例如 "合肥" 得到 "hefei"
     */
    public String getSelling(String chs) {
        // The chain separates syllables with spaces, so removing them joins the whole result into
        // one word.
        return transliterator.transliterate(chs).replace(" ", "");
    }
}
