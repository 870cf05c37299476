/*
 * Connects a book's chapter list to ReaderView. It keys each chapter's cache by chapter id, names
 * chapters as catalog plus title, turns the chapter HTML into plain text, and builds the GET
 * request that fetches a chapter. The book id given to the constructor is sent with every chapter
 * request.
 */
package com.garvolix.ebook.adapter;

import android.text.Html;

import com.garvolix.R;
import com.garvolix.base.Application;
import com.glong.reader.util.Request;
import com.glong.reader.widget.ReaderView;
import com.talvalia.smile.utils.SPrefUtil;
import com.garvolix.ebook.model.BookCatalogueModel;
import com.garvolix.ebook.model.ChapterContentModel;

public class MyReaderAdapter extends ReaderView.Adapter<BookCatalogueModel.DataBean.ListBean, ChapterContentModel> {

    public MyReaderAdapter(String id) {
        this.id = id;
    }

    String id;
    /**
     * 章节标志
     *  chapterItemBean 一个章节的实例
     */
    @Override
    public String obtainCacheKey(BookCatalogueModel.DataBean.ListBean chapterItemBean){
        // The key contains only the chapter id, so any book whose chapter has the same id, e.g.
        // "7", maps to the same "bookcache7".
        return "bookcache"+chapterItemBean.getId();
    }

    /**
     * 章节名 标题
     */
    @Override
    public String obtainChapterName(BookCatalogueModel.DataBean.ListBean chapterItemBean){
        return chapterItemBean.getCatalog()+"  "+chapterItemBean.getTitle();
    }

    /**
     * 解析数据
     *  这里是具体的一章
     */
    @Override
    public String obtainChapterContent(ChapterContentModel chapterContent){
        // Reads only the first list entry. A full-width double space is inserted after each <p> so
        // every paragraph is indented, and then Html.fromHtml removes the tags.
        return Html.fromHtml((chapterContent.getData().getList().get(0).getC_content().replace("<p>","<p>　　"))).toString();
    }

    @Override
    public ChapterContentModel downLoad(BookCatalogueModel.DataBean.ListBean chapterItemBean) {
        return null;
    }

    /**
     * 配置网络请求
     * @param chapterItemBean
     */
    @Override
    public Request requestParams(BookCatalogueModel.DataBean.ListBean chapterItemBean) {
        // The request goes to the server_url resource plus a fixed path, with the book id, type
        // "1", the saved U_UID or "" when the lookup is null, and cid set to this chapter's id.
        return new Request.Builder()
                .baseUrl(Application.getAppContext().getString(R.string.server_url) + "NovelIndex/v17")
                .addUrlParams("id", id)
                .addUrlParams("type", "1")
                .addUrlParams("uid", (SPrefUtil.Function.getData("U_UID","") == null ? "" : SPrefUtil.Function.getData("U_UID", "")))
                .addUrlParams("cid", chapterItemBean.getId())
                .get()
                .build();
    }

}
