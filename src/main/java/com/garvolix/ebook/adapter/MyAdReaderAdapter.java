/*
 * Connects a book's chapter list to ADReaderView by giving it a cache key, a display name,
 * plain-text content and a network request for each chapter. The book id passed to the constructor
 * goes into every chapter request, together with the chapter's own id.
 */
package com.garvolix.ebook.adapter;

import android.text.Html;

import com.garvolix.R;
import com.garvolix.base.Application;
import com.glong.reader.util.Request;
import com.glong.reader.widget.ADReaderView;
import com.talvalia.smile.utils.SPrefUtil;
import com.garvolix.ebook.model.BookCatalogueModel;
import com.garvolix.ebook.model.ChapterContentModel;

public class MyAdReaderAdapter extends ADReaderView.Adapter<BookCatalogueModel.DataBean.ListBean, ChapterContentModel> {

    public MyAdReaderAdapter(String id) {
        this.id = id;
    }

    String id;
    /**
     * 章节标志
     *  chapterItemBean 一个章节的实例
     */
    @Override
    public String obtainCacheKey(BookCatalogueModel.DataBean.ListBean chapterItemBean){
        // The key is built only from the chapter id, e.g. chapter id "42" gives "bookcache42", so
        // two books with the same chapter id share one key.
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
        // Takes only the first entry of the response list. It adds two full-width spaces after
        // every <p> so each paragraph starts indented, then Html.fromHtml turns the markup into
        // plain text without tags.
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
        // The URL is the server_url string resource plus a fixed path. Its parameters are the book
        // id, type "1", the stored U_UID or "" when that lookup gives null, and the chapter id as
        // cid.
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
