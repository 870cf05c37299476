/*
 * Runs the e-book section against a BackendServer that is started before each test, followed by a
 * login through LoginActivity, and stopped after the main looper idles. No activity stack is used:
 * a click records an intent, next takes the next intent that names a component, and start builds
 * that activity with Robolectric and settles pending requests. Assertions read the screens through
 * texts, item and pageText. They also read the backend store's tables, the app's data manager keys
 * and one local LitePal table. click, next, start, item and texts are package-visible static
 * methods.
 */
package com.garvolix.ebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.TextView;

import com.garvolix.Backend;
import com.garvolix.R;
import com.garvolix.activity.LoginActivity;
import com.garvolix.activity.MainActivity;
import com.garvolix.ebook.activity.ADReadBookActivity2;
import com.garvolix.ebook.activity.BookCommentActivity;
import com.garvolix.ebook.activity.BookDetailsActivity;
import com.garvolix.ebook.activity.EBookActivity;
import com.garvolix.ebook.activity.MyWalletActivity;
import com.garvolix.ebook.activity.NoteListActivity;
import com.garvolix.ebook.activity.PayRecordActivity;
import com.garvolix.ebook.activity.ReadBookActivity;
import com.garvolix.ebook.activity.SpecialOfferActivity;
import com.garvolix.ebook.model.BookProgressModel;
import com.garvolix.ebook.view.MenuView;
import com.garvolix.weight.view.MyRatingBar;
import com.google.gson.JsonObject;
import com.talvalia.smile.base.android.KingApplication;
import com.talvalia.smile.utils.SPrefUtil;
import com.talvalia.smile.widget.FlycoTableLayout.CommonTabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.litepal.crud.DataSupport;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import backend.BackendServer;

import static backend.Store.str;
import static com.garvolix.activity.AccountSteps.latestToast;
import static com.garvolix.activity.Markets.quietToasts;

/**
 * The e-book section against the backend stand-in (stubs/backend/BookPaths.java, seeded from seed-book.json):
 * opened from the Home menu as a logged-in user, then its shelf, store, search, details, reader and my lists.
 */
@RunWith(RobolectricTestRunner.class)
public class EBookTest {
    /**
     * Assigned by startBackend for each test and stopped by stopBackend.
     */
    private BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        // The backend starts first, so the login request below has a server to answer it.
        backend = Backend.start();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.ay_login_name_et)).setText("13800000001");
        ((TextView) login.findViewById(R.id.ay_login_pwd_et)).setText("abc12345");
        click(login.findViewById(R.id.ay_login_login_tv));
        // Login finishes its activity on success. Waiting on isFinishing makes sure the session
        // exists before any test body runs.
        assertTrue("login did not finish", Backend.waitFor(login::isFinishing));
    }

    @After
    public void stopBackend() {
        // Runs pending main-thread work before the server stops.
        ShadowLooper.idleMainLooper();
        backend.stop();
    }

    @Test
    public void homeMenuOpensTextbooksOrNovelsAndEachTabShowsThatType() throws Exception {
        // Menu entry 5 opens the novels section, whose type is "2"; entry 2 below gives textbooks,
        // type "1".
        EBookActivity novels = openSection(5);
        assertEquals("2", novels.type);
        assertTrue(Backend.waitFor(() -> texts(novels).contains("塔吊上的青春")));
        // The section's type filters the list, so a textbook title must be missing among novels.
        assertFalse(texts(novels).contains("建筑施工技术"));
        // Tabs 2 and 3 load their own content, and each tab is waited for by a text it must show.
        tab(novels, 2);
        assertTrue("original tab", Backend.waitFor(() -> texts(novels).contains("工地来信")));
        tab(novels, 3);
        assertTrue("mine tab", Backend.waitFor(() -> texts(novels).contains("张建工")));

        EBookActivity textbooks = openSection(2);
        assertEquals("1", textbooks.type);
        assertTrue(Backend.waitFor(() -> texts(textbooks).contains("建筑施工技术")));
        assertFalse(texts(textbooks).contains("塔吊上的青春"));
    }

    @Test
    public void shelfShowsLastReadBookOpensTheTappedOneAndDeletesTheChecked() throws Exception {
        // Two shelf rows for user 1. Book 4 has an empty chapter and read time. Book 5 has chapter
        // 5 and a read time, so the header names book 5 as the last one read.
        backend.store.add("book_shelf", row("uid", "1", "book_id", "4", "chapter_id", "", "readtime", ""));
        backend.store.add("book_shelf", row("uid", "1", "book_id", "5", "chapter_id", "5", "readtime", "2025-06-10 20:00:00"));
        EBookActivity novels = openSection(5);
        tab(novels, 0);
        final TextView name = novels.findViewById(R.id.ft_ebookkrack_name_tv);
        assertTrue(Backend.waitFor(() -> "塔吊上的青春".equals(name.getText().toString())));
        assertEquals("已阅读至66%,", ((TextView) novels.findViewById(R.id.ft_ebookkrack_tv_progress)).getText().toString());
        RecyclerView grid = novels.findViewById(R.id.ft_ebookkrack_book_rv);
        // The grid holds three items for the two shelved books.
        assertEquals(3, grid.getAdapter().getItemCount());

        // Tapping the second tile opens that book (not the last-read one) in the reader.
        click(item(grid, 1));
        // The reader in the intent is not started; only its class name and bookId extra are
        // checked.
        Intent reader = next(novels);
        assertEquals("com.garvolix.ebook.activity.ADReadBookActivity2", reader.getComponent().getClassName());
        assertEquals("4", reader.getStringExtra("bookId"));

        // Delete with nothing checked posts nothing; checking the first tile deletes it alone.
        click(novels.findViewById(R.id.ft_ebookkrack_iv_edit));
        click(novels.findViewById(R.id.tv_delete));
        // Settling before the count means that a delete request, had one been sent, would already
        // have reached the store.
        Backend.settle();
        assertEquals(2, backend.store.table("book_shelf").size());
        // Tile 0 is book 5 here, because after the delete the remaining row is book 4.
        click(item(grid, 0));
        click(novels.findViewById(R.id.tv_delete));
        assertTrue(Backend.waitFor(() -> backend.store.table("book_shelf").size() == 1));
        assertEquals("4", str(backend.store.table("book_shelf").get(0).getAsJsonObject(), "book_id"));
        // The grid goes from 3 to 2 items only once its reload arrives, so it is waited for
        // separately from the store.
        assertTrue(Backend.waitFor(() -> grid.getAdapter().getItemCount() == 2));
    }

    @Test
    public void storeOpensChartsCategoriesFreeAndOffersAndABookFromThem() throws Exception {
        EBookActivity novels = openSection(5);
        click(novels.findViewById(R.id.ft_ebookchoiceness_tv_seller));
        Activity chart = start(next(novels));
        RecyclerView men = chart.findViewById(R.id.rv_list);
        assertTrue(Backend.waitFor(() -> men.getAdapter().getItemCount() == 2));
        assertEquals("塔吊上的青春", ((TextView) item(men, 0).findViewById(R.id.tv_name)).getText().toString());
        click(item(men, 0));
        // The chart's first row is book 5, and tapping it starts a screen carrying that bookId.
        assertEquals("5", next(chart).getStringExtra("bookId"));

        click(novels.findViewById(R.id.ft_ebookchoiceness_tv_classify));
        Activity categories = start(next(novels));
        RecyclerView grid = categories.findViewById(R.id.rv_list);
        assertTrue(Backend.waitFor(() -> grid.getAdapter().getItemCount() == 1));
        assertTrue(texts(categories).contains("都市"));
        click(item(grid, 0));
        Intent categoryIntent = next(categories);
        assertEquals(SpecialOfferActivity.class.getName(), categoryIntent.getComponent().getClassName());
        // This screen is built through a kept ActivityController, unlike start, so the test can
        // destroy it afterwards.
        ActivityController<SpecialOfferActivity> categoryScreen = Robolectric.buildActivity(SpecialOfferActivity.class, categoryIntent).setup();
        Activity category = categoryScreen.get();
        assertTrue(Backend.waitFor(() -> texts(category).contains("钢筋森林") && texts(category).contains("塔吊上的青春")));
        // Back to the store: the category list (an offers screen too) stops taking its rows' taps.
        categoryScreen.pause().stop().destroy();

        click(novels.findViewById(R.id.ft_ebookchoiceness_tv_free));
        Activity free = start(next(novels));
        assertTrue(Backend.waitFor(() -> texts(free).contains("钢筋森林") && texts(free).contains("桥")));
        // The free list leaves out book 5, which costs 9.90 in the buy checks.
        assertFalse(texts(free).contains("塔吊上的青春"));

        // The offers list opened from the store knows the section's type (its ad answer used to throw without it).
        click(novels.findViewById(R.id.ft_ebookchoiceness_tv_special));
        Activity offers = start(next(novels));
        assertTrue(Backend.waitFor(() -> texts(offers).contains("塔吊上的青春")));
        assertFalse(texts(offers).contains("钢筋森林"));
        assertFalse(offers.isFinishing());

        // Its row shelves the book once (a second tap is refused) and buys it, unpaid.
        View offer = item(offers.findViewById(R.id.rv_list), 0);
        quietToasts();
        click(offer.findViewById(R.id.tv_add_krack));
        // The shelf request is answered asynchronously, so its toast is waited for.
        assertTrue(Backend.waitFor(() -> "加入成功".equals(latestToast())));
        assertNotNull(backend.store.find("book_shelf", "book_id", "5"));
        quietToasts();
        click(offer.findViewById(R.id.tv_add_krack));
        // The second add is refused, and the shelf still has exactly one row.
        assertEquals("不能重复加入书架", latestToast());
        assertEquals(1, backend.store.table("book_shelf").size());
        click(offer.findViewById(R.id.tv_buy));
        // paymentOpens checks the order this tap stored and the pay keys left for the payment
        // screen.
        paymentOpens(offers, "5", "9.90");
    }

    @Test
    public void textbookChartsOrderByHeatOrByNewness() throws Exception {
        EBookActivity textbooks = openSection(2);
        click(textbooks.findViewById(R.id.ft_ebookchoiceness_tv_seller));
        Activity hot = start(next(textbooks));
        // The heat chart and the newest chart start with different books, so each ordering is
        // checked through its first row only.
        assertEquals("建设工程法规及相关知识", ((TextView) item(hot.findViewById(R.id.rv_list), 0).findViewById(R.id.tv_name)).getText().toString());
        click(textbooks.findViewById(R.id.ft_ebookchoiceness_tv_new));
        Activity newest = start(next(textbooks));
        assertEquals("建筑工程管理与实务", ((TextView) item(newest.findViewById(R.id.rv_list), 0).findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void searchFindsByTitleOrAuthorKeepsTheKeywordAndShelvesAndBuysAResult() throws Exception {
        EBookActivity novels = openSection(5);
        click(novels.findViewById(R.id.ra_ebookstore_iv_search));
        Intent searchIntent = next(novels);
        Activity search = start(searchIntent);
        TextView keyword = search.findViewById(R.id.tv_search);

        // An empty keyword is not searched and not kept.
        keyword.onEditorAction(EditorInfo.IME_ACTION_DONE);
        Backend.settle();
        // With an empty keyword, the results area stays hidden.
        assertEquals(View.GONE, search.findViewById(R.id.refreshLayout).getVisibility());

        keyword.setText("周远");
        keyword.onEditorAction(EditorInfo.IME_ACTION_DONE);
        RecyclerView results = search.findViewById(R.id.rv_books);
        // An author's name finds a book by its author, giving exactly one result.
        assertTrue(Backend.waitFor(() -> results.getAdapter().getItemCount() == 1));
        View row = item(results, 0);
        assertEquals("塔吊上的青春", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("¥9.90", ((TextView) row.findViewById(R.id.tv_price)).getText().toString());
        assertTrue("recommendations", texts(search).contains("钢筋森林"));

        click(row.findViewById(R.id.tv_add_krack));
        assertTrue(Backend.waitFor(() -> backend.store.find("book_shelf", "book_id", "5") != null));
        click(row.findViewById(R.id.tv_buy));
        paymentOpens(search, "5", "9.90");

        // Each keyword is a history chip the next time search opens.
        for (String word : new String[]{"钢筋", "林晚"}) {
            keyword.setText(word);
            keyword.onEditorAction(EditorInfo.IME_ACTION_DONE);
        }
        // A second instance is built from the same intent, so the history must outlast the first
        // instance.
        Activity again = start(searchIntent);
        assertEquals(3, ((ViewGroup) again.findViewById(R.id.fg_search_history)).getChildCount());
        assertTrue(texts(again).containsAll(Arrays.asList("周远", "钢筋", "林晚")));
    }

    @Test
    public void detailsShowTheBookItsReviewsAndSimilarBooksTakeAReviewAndShelveIt() throws Exception {
        Activity details = start(new Intent(RuntimeEnvironment.getApplication(), BookDetailsActivity.class).putExtra("bookId", "4"));
        assertTrue(Backend.waitFor(() -> "钢筋森林".equals(((TextView) details.findViewById(R.id.tv_book_name)).getText().toString())));
        assertTrue(texts(details).contains("写出了工地人的真实生活。"));
        assertTrue("similar books", texts(details).contains("塔吊上的青春"));
        // The see-more label counts the single review book 4 has before any review is added.
        assertEquals("查看全部评论（1）", ((TextView) details.findViewById(R.id.tv_see_more)).getText().toString());

        click(details.findViewById(R.id.tv_join));
        assertTrue(Backend.waitFor(() -> backend.store.find("book_shelf", "book_id", "4") != null));

        click(details.findViewById(R.id.tv_see_more));
        Activity reviews = start(next(details));
        // The summary for one rater who scored 5: one person, 5.0.
        assertEquals("共1人评分5.0分", ((TextView) reviews.findViewById(R.id.tv_num)).getText().toString());
        click(reviews.findViewById(R.id.ll_send));
        Activity write = start(next(reviews));

        // An empty review is not sent.
        click(write.findViewById(R.id.tv_right));
        Backend.settle();
        // The empty submit adds nothing, and the table keeps its two seeded rows.
        assertEquals(2, backend.store.table("book_reviews").size());

        ((TextView) write.findViewById(R.id.edit_review)).setText("夜班那章写得好。");
        ((MyRatingBar) write.findViewById(R.id.rb)).setSelectedNumber(4);
        click(write.findViewById(R.id.tv_right));
        assertTrue(Backend.waitFor(write::isFinishing));
        JsonObject review = backend.store.find("book_reviews", "content", "夜班那章写得好。");
        assertEquals("4", str(review, "score"));
        assertEquals("1", str(review, "uid"));

        Activity reviewsAgain = start(new Intent(RuntimeEnvironment.getApplication(), BookCommentActivity.class).putExtra("bookId", "4"));
        assertTrue(texts(reviewsAgain).contains("夜班那章写得好。"));
        // After the new review, the average is (5 + 4) / 2 = 4.5 over two raters.
        assertEquals("共2人评分4.5分", ((TextView) reviewsAgain.findViewById(R.id.tv_num)).getText().toString());
    }

    @Test
    public void readerShowsChaptersKeepsProgressOnTheShelfTakesANoteAndGivesReadingPoints() throws Exception {
        Activity details = start(new Intent(RuntimeEnvironment.getApplication(), BookDetailsActivity.class).putExtra("bookId", "4"));
        click(details.findViewById(R.id.tv_read));
        Intent open = next(details);
        // A book that has never been read opens at chapter index 0.
        assertEquals(0, open.getIntExtra("chapterNo", -1));
        Activity reader = start(open);
        // pageText reads the page by pressing the note button, so the wait polls until the first
        // chapter's text shows.
        assertTrue("first chapter", Backend.waitFor(() -> pageText(reader).contains("那年夏天")));

        click(reader.findViewById(R.id.text_next_chapter));
        assertTrue("next chapter", Backend.waitFor(() -> pageText(reader).contains("夜班的灯")));
        click(reader.findViewById(R.id.iv_jrsj));
        assertTrue(Backend.waitFor(() -> backend.store.find("book_shelf", "book_id", "4") != null));
        // Shelving from the reader stores the chapter reached as chapter_id 2, while the reopen
        // below uses chapter index 1.
        assertEquals("2", str(backend.store.find("book_shelf", "book_id", "4"), "chapter_id"));

        // A note on the page: empty is not sent; then it is stored and listed under my notes.
        click(reader.findViewById(R.id.tv_tjzj));
        Activity note = start(next(reader));
        ((TextView) note.findViewById(R.id.et_content)).setText("");
        click(note.findViewById(R.id.tv_finish));
        Backend.settle();
        assertEquals(0, backend.store.table("book_notes").size());
        ((TextView) note.findViewById(R.id.et_content)).setText("灯光像星星");
        click(note.findViewById(R.id.tv_finish));
        assertTrue(Backend.waitFor(() -> backend.store.table("book_notes").size() == 1));
        // The note stores chapter_id 2, the chapter being read when the note button was pressed.
        assertEquals("2", str(backend.store.find("book_notes", "content", "灯光像星星"), "chapter_id"));
        Activity notes = start(new Intent(RuntimeEnvironment.getApplication(), NoteListActivity.class));
        assertTrue(texts(notes).contains("灯光像星星"));

        // Ten minutes of reading earn points.
        ShadowLooper.idleMainLooper(601, TimeUnit.SECONDS);
        assertTrue(Backend.waitFor(() -> "130".equals(str(backend.store.find("users", "id", "1"), "integral"))));

        // The next open starts at the chapter reached, in the typeface chosen.
        click(reader.findViewById(R.id.tv_type_kaiti));
        click(details.findViewById(R.id.tv_read));
        Intent reopen = next(details);
        // Chapter index 1 is where the earlier reader stopped.
        assertEquals(1, reopen.getIntExtra("chapterNo", -1));
        Activity again = start(reopen);
        assertEquals(Color.parseColor("#00E6A4"), ((TextView) again.findViewById(R.id.tv_type_kaiti)).getCurrentTextColor());
    }

    @Test
    public void bothReadersOpenTheContentsAndAChapterInThemShowTheMenuOnACentreTapAndLeaveOnBack() throws Exception {
        Activity details = start(new Intent(RuntimeEnvironment.getApplication(), BookDetailsActivity.class).putExtra("bookId", "4"));
        // Without membership, book 4 opens in ADReadBookActivity2, and contents row 2 leads to the
        // expected chapter.
        contentsMenuAndBack(details, ADReadBookActivity2.class, 2, "封顶那天");
        // A member (level "2", as the Mine tab learns) reads in ReadBookActivity.
        backend.store.find("users", "id", "1").addProperty("level", "2");
        // Opening tab 3 of a new novels section is what lets the app pick up the changed level
        // before the next read.
        tab(openSection(5), 3);
        contentsMenuAndBack(details, ReadBookActivity.class, 1, "夜班的灯");
    }

    @Test
    public void textbookPdfDownloadsFromTheBackendAndOpens() throws Exception {
        // Storage permissions are granted first, so the download can write the file.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Activity details = start(new Intent(RuntimeEnvironment.getApplication(), BookDetailsActivity.class).putExtra("bookId", "1"));
        click(details.findViewById(R.id.tv_read));
        Intent pdf = next(details);
        assertEquals("com.garvolix.ebook.pdf.PDFActivity", pdf.getComponent().getClassName());
        assertEquals("1", pdf.getStringExtra("bookId"));
        // Reads the first five bytes of the file at the intent's data path, which must be the PDF
        // header.
        byte[] head = new byte[5];
        try (java.io.FileInputStream in = new java.io.FileInputStream(pdf.getData().getPath())) {
            assertEquals(5, in.read(head));
        }
        assertEquals("%PDF-", new String(head, "US-ASCII"));
    }

    @Test
    public void buyingOpensPaymentWithTheOrderAndPaidChaptersStayLockedUntilPaid() throws Exception {
        Activity details = start(new Intent(RuntimeEnvironment.getApplication(), BookDetailsActivity.class).putExtra("bookId", "5"));
        click(details.findViewById(R.id.tv_buy));
        // The returned order is the store's row. Setting paid on it below changes what the backend
        // answers for the next chapter.
        JsonObject order = paymentOpens(details, "5", "9.90");

        // Unpaid, the second chapter is locked; paid (by the test), it opens.
        click(details.findViewById(R.id.tv_read));
        Intent open = next(details);
        Activity reader = start(open);
        assertTrue(Backend.waitFor(() -> pageText(reader).contains("周远爬上了")));
        click(reader.findViewById(R.id.text_next_chapter));
        // Waits until the reader has saved its progress at chapter index 1 in the local table
        // before reading the page.
        assertTrue(Backend.waitFor(() -> DataSupport.where("bookId=?", "5").find(BookProgressModel.class).get(0).getChapter() == 1));
        // A locked chapter has no page text, so pageText returns an empty string.
        assertEquals("a locked chapter has no text to note", "", pageText(reader));
        order.addProperty("paid", "1");
        // A new reader on the same intent, now that the order is paid, opens the second chapter.
        Activity paidReader = start(open);
        click(paidReader.findViewById(R.id.text_next_chapter));
        assertTrue(Backend.waitFor(() -> pageText(paidReader).contains("对讲机里")));

        // A members-only book asks for the membership, unpaid.
        Activity vip = start(new Intent(RuntimeEnvironment.getApplication(), BookDetailsActivity.class).putExtra("bookId", "6"));
        click(vip.findViewById(R.id.tv_read));
        assertEquals("com.garvolix.activity.record.DialogChoosePayActivity", next(vip).getComponent().getClassName());
        // The pay info saved for the pay screen marks the membership unpaid, with isPay "0" in its
        // JSON.
        assertTrue(KingApplication.getDataManager().getData("FOUND_PAY_INFO", "").contains("\"isPay\":\"0\""));

        // A free book needs no order.
        Activity free = start(new Intent(RuntimeEnvironment.getApplication(), BookDetailsActivity.class).putExtra("bookId", "4"));
        click(free.findViewById(R.id.tv_buy));
        Backend.settle();
        // After the buy tap, there is no order row for book 4.
        assertNull(backend.store.find("orders", "book_id", "4"));
    }

    @Test
    public void walletShowsTheBalanceAndTopsUp() throws Exception {
        backend.store.find("users", "id", "1").addProperty("usermoney", "35.50");
        Activity wallet = start(new Intent(RuntimeEnvironment.getApplication(), MyWalletActivity.class));
        assertTrue(Backend.waitFor(() -> texts(wallet).contains("35.50")));
        click(wallet.findViewById(R.id.tv_recharge));
        assertEquals("com.garvolix.wxapi.WXPayEntryActivity", next(wallet).getComponent().getClassName());
        // A top-up stores PAY_TYPE "2", while a book order stores "6".
        assertEquals("2", KingApplication.getDataManager().getData("PAY_TYPE", ""));
    }

    @Test
    public void mineTabListsMyPurchasesReviewsSpendingAndDownloads() throws Exception {
        // One paid order and one unpaid order, so the purchases and spending lists must both
        // filter by the paid field.
        backend.store.add("orders", row("uid", "1", "kind", "book", "book_id", "5", "name", "塔吊上的青春",
                "amount", "9.90", "paid", "1", "addtime", "2025-06-20 09:00:00"));
        backend.store.add("orders", row("uid", "1", "kind", "book", "book_id", "6", "name", "工地来信",
                "amount", "8.00", "paid", "0", "addtime", "2025-06-21 09:00:00"));
        // User 1's review of book 7 sits beside another user's review of book 4, so the my-reviews
        // list must filter by user.
        backend.store.add("book_reviews", row("uid", "1", "book_id", "7", "content", "短而有力。", "score", "4",
                "nickname", "张建工", "photo", "", "create_time", "2025-06-22 09:00:00"));
        EBookActivity novels = openSection(5);
        tab(novels, 3);

        click(novels.findViewById(R.id.ft_ebookmine_tv_gmds));
        Activity bought = start(next(novels));
        assertTrue(texts(bought).contains("塔吊上的青春"));
        assertFalse("unpaid", texts(bought).contains("工地来信"));
        click(novels.findViewById(R.id.ft_ebookmine_tv_wdsp));
        Activity reviews = start(next(novels));
        assertTrue(texts(reviews).contains("短而有力。"));
        assertFalse("others' reviews", texts(reviews).contains("写出了工地人的真实生活。"));
        Activity spending = start(new Intent(RuntimeEnvironment.getApplication(), PayRecordActivity.class));
        // Spending lists only the paid order's amount, with a leading minus.
        assertTrue(texts(spending).contains("-9.90元"));
        assertFalse(texts(spending).contains("-8.00元"));

        // Downloaded PDFs (textbooks): the checked one is deleted.
        new java.io.File(SPrefUtil.Key.BOOK_PATH).mkdirs();
        java.io.File a = new java.io.File(SPrefUtil.Key.BOOK_PATH, "建筑施工技术.pdf"), b = new java.io.File(SPrefUtil.Key.BOOK_PATH, "桥.pdf");
        assertTrue(a.createNewFile() && b.createNewFile());
        EBookActivity textbooks = openSection(2);
        tab(textbooks, 3);
        click(textbooks.findViewById(R.id.ft_ebookmine_tv_wdxz));
        Activity downloads = start(next(textbooks));
        RecyclerView files = downloads.findViewById(R.id.rv_list);
        assertEquals(2, files.getAdapter().getItemCount());
        click(downloads.findViewById(R.id.tv_right));
        // The row to check is found by its title rather than assumed to be at a fixed position.
        int at = "桥.pdf".equals(((TextView) item(files, 0).findViewById(R.id.tv_title)).getText().toString()) ? 0 : 1;
        click(item(files, at));
        click(downloads.findViewById(R.id.tv_delete));
        assertFalse(b.exists());
        assertTrue(a.exists());
        // Deleting the checked file removes it from disk and from the list, and leaves the other
        // file.
        assertEquals(1, files.getAdapter().getItemCount());
    }

    // ---------------------------------------------------------------- helpers

    private static JsonObject row(String... keysAndValues) {
        JsonObject row = new JsonObject();
        // Keys and values alternate, so the arguments must come in pairs; an odd count would read
        // past the end of the array.
        for (int i = 0; i < keysAndValues.length; i += 2) row.addProperty(keysAndValues[i], keysAndValues[i + 1]);
        return row;
    }

    /** The payment screen opened with PAY_TYPE 6 and the stored unpaid book order's id and amount; returns the order. */
    private JsonObject paymentOpens(Activity from, String bookId, String amount) throws InterruptedException {
        // The payment screen must be the next started activity; only then is the order read.
        assertEquals("com.garvolix.wxapi.WXPayEntryActivity", next(from).getComponent().getClassName());
        JsonObject order = backend.store.find("orders", "book_id", bookId);
        assertEquals("book", str(order, "kind"));
        assertEquals("0", str(order, "paid"));
        assertEquals(amount, str(order, "amount"));
        // The pay keys are read from the app's data manager, where the buy flow leaves them. The
        // order id and the amount must match the stored row.
        assertEquals("6", KingApplication.getDataManager().getData("PAY_TYPE", ""));
        assertEquals(str(order, "id"), KingApplication.getDataManager().getData("SHOP_PAY_ORDER_ID", ""));
        assertEquals(amount, KingApplication.getDataManager().getData("SHOP_ORDER_PAY", ""));
        return order;
    }

    /** Opens the book from its details in that reader, its page filling the screen: centre tap, contents (tapped on the menu), the chapter at a row of them, Back (declining the shelf). */
    private static void contentsMenuAndBack(Activity details, Class<?> readerClass, int row, String chapterText) throws Exception {
        click(details.findViewById(R.id.tv_read));
        Intent open = next(details);
        assertEquals(readerClass.getName(), open.getComponent().getClassName());
        Activity reader = start(open);
        assertTrue(Backend.waitFor(() -> !pageText(reader).isEmpty()));
        View page = reader.findViewById(R.id.extend_reader);
        // The page must take up more than half of the root view's height, because tap aims at its
        // centre from its laid-out size.
        assertTrue("the page has no height on screen", page.getHeight() > page.getRootView().getHeight() / 2);
        // A centre tap on the page shows the reader's menu.
        tap(reader, page);
        assertTrue("menu", ((MenuView) reader.findViewById(R.id.menu_view)).isShowing());

        DrawerLayout drawer = reader.findViewById(R.id.drawerLayout);
        // The contents button on the menu is tapped through real touch events, like the page was.
        tap(reader, reader.findViewById(R.id.reader_catalogue));
        // The drawer needs frames to run its slide, and slide supplies them before the open state
        // is checked.
        slide(drawer);
        assertTrue("contents", drawer.isDrawerOpen(GravityCompat.START));
        click(item(reader.findViewById(R.id.recyclerView), row));
        // Picking a chapter closes the drawer, which again needs the slide to finish.
        slide(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertTrue("chapter from the contents", Backend.waitFor(() -> pageText(reader).contains(chapterText)));

        reader.onBackPressed();
        // Back asks about the shelf. Cancel declines the offer, and the reader then finishes.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel));
        assertTrue(reader.isFinishing());
    }

    /** A finger's tap on the middle of a view as laid out on the screen. */
    private static void tap(Activity activity, View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // A DOWN and an UP at the same point make a tap. For example, a view at (0, 200) that is
        // 1080 by 1600 is tapped at (540, 1000).
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f, 0));
        }
        // Idling lets the click work posted by the touch run before the caller checks the result.
        ShadowLooper.idleMainLooper();
    }

    /** Lets the drawer slide to its end, frame by frame (Robolectric draws no frames, which would run the slide). */
    private static void slide(DrawerLayout drawer) {
        // 20 steps of 50 ms cover one second of looper time, and computeScroll moves the drawer's
        // scroller forward on each step.
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            drawer.computeScroll();
        }
    }

    /** The text of the reader's current page, as the note button hands it on. */
    private static String pageText(Activity reader) {
        // Pressing the note button starts the note screen, with the page's text in its content
        // extra.
        click(reader.findViewById(R.id.tv_tjzj));
        Intent note = shadowOf(reader).getNextStartedActivity();
        while (note != null && note.getComponent() == null) note = shadowOf(reader).getNextStartedActivity();
        // No note intent gives an empty string. If the content extra is missing, valueOf returns
        // the text "null".
        return note == null ? "" : String.valueOf(note.getStringExtra("content"));
    }

    /** Home tab of the main screen, then the menu grid's entry (2 textbooks, 5 novels); starts what it opens. */
    private EBookActivity openSection(int entry) throws Exception {
        // Index 0 makes the main screen open on Home, where the menu grid is.
        MainActivity.index = 0;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AdapterView<?> grid = main.findViewById(R.id.ft_menu_grid_gv);
        // The grid's child at the entry position must already exist; it is clicked by position and
        // id.
        grid.performItemClick(grid.getChildAt(entry), entry, entry);
        Intent next = next(main);
        assertEquals(EBookActivity.class.getName(), next.getComponent().getClassName());
        // The section is built from the intent rather than started by the main screen. It is then
        // settled, so its first requests have been answered.
        EBookActivity section = Robolectric.buildActivity(EBookActivity.class, next).setup().get();
        Backend.settle();
        return section;
    }

    private static void tab(EBookActivity section, int i) throws InterruptedException {
        // Tabs are picked as the tab layout's children by index. The settle lets the tab's request
        // be answered.
        click(((CommonTabLayout) section.findViewById(R.id.ay_home_tab_ctl)).getChildAt(i));
        Backend.settle();
    }

    /** Taps a view, then lets the main looper run (ButterKnife takes no second tap before it has). */
    static void click(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The activity the screen started next (waiting for the answer that starts it), past permission requests. */
    static Intent next(Activity from) throws InterruptedException {
        // The result is held in an array so that the lambda can write to it.
        final Intent[] next = new Intent[1];
        assertTrue("nothing started", Backend.waitFor(() -> {
            while ((next[0] = shadowOf(from).getNextStartedActivity()) != null && next[0].getComponent() == null) ;
            return next[0] != null;
        }));
        return next[0];
    }

    /** Starts the activity an intent names, as Android would. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T start(Intent intent) throws Exception {
        // The class is loaded from the intent's component name, so any activity the app starts can
        // be built this way.
        T activity = Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
        Backend.settle();
        return activity;
    }

    /** The list row at a position, laid out. */
    static View item(RecyclerView list, int position) {
        // Measures 1080 wide and up to 5000 high, then lays out, so holders exist for the rows
        // within that height. A row beyond it has no holder and fails the assert.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 5000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, holder);
        return holder.itemView;
    }

    /** Every shown text of the screen, list rows included. */
    static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A view that is not visible is skipped together with its children.
        if (view.getVisibility() != View.VISIBLE) return;
        // A RecyclerView's rows are collected through item, which lays them out, instead of
        // through whichever children it currently has.
        if (view instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) view;
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) collect(item(list, i), texts);
            return;
        }
        // Only TextViews with non-empty text are added.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
