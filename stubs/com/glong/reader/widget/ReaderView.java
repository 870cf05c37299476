// Stand-in for the glong ReaderView library (not served by any registry here): a view that shows the chapter
// text its Adapter supplies, one page at a time, paginated to its size. A swipe or a tap on the left/right third
// turns the page through the PageChangedCallback (or the ReaderManager directly). The ReaderManager moves between
// pages and chapters, fetches chapters (adapter download or Request), caches their text and tells the
// OnReaderWatcherListener. A child added for ChildInPage.FIRST_PAGE covers the book's first page.
package com.glong.reader.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.glong.reader.TurnStatus;
import com.glong.reader.util.Request;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReaderView extends FrameLayout {

    public enum ChildInPage {
        FIRST_PAGE
    }

    protected ReaderManager mReaderManager;
    protected Adapter mAdapter;
    private PageChangedCallback mPageChangedCallback;
    private Effect mEffect;
    private View mFirstPageChild;
    private float mDownX;
    private final int mTouchSlop;

    public ReaderView(Context context) {
        this(context, null);
    }

    public ReaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        mTouchSlop = ViewConfiguration.get(context).getScaledPagingTouchSlop();
    }

    public void setReaderManager(ReaderManager readerManager) {
        mReaderManager = readerManager;
        readerManager.mView = this;
        readerManager.mAdapter = mAdapter;
        if (mAdapter != null) mAdapter.mManager = readerManager;
        DisplayMetrics dm = getResources().getDisplayMetrics();
        readerManager.mResolve.setArea(getWidth() > 0 ? getWidth() : dm.widthPixels, getHeight() > 0 ? getHeight() : dm.heightPixels);
    }

    public void setAdapter(Adapter adapter) {
        mAdapter = adapter;
        adapter.mManager = mReaderManager;
        if (mReaderManager != null) mReaderManager.mAdapter = adapter;
    }

    public void setPageChangedCallback(PageChangedCallback pageChangedCallback) {
        mPageChangedCallback = pageChangedCallback;
    }

    public void setEffect(Effect effect) {
        // setEffect only stores the effect, and nothing in this stub reads it, so every turn
        // switches the page at once with no animation, unlike the library, where the chosen Effect
        // animates the page turn.
        mEffect = effect;
    }

    /** Sets the body text size (px) and colour and lays the chapter out again. */
    public void setTextSize(int textSize, int color) {
        ReaderResolve resolve = mReaderManager.mResolve;
        resolve.mMainBodyPaint.setTextSize(textSize);
        resolve.mMainBodyPaint.setColor(color);
        resolve.resolve();
        invalidateBothPage();
    }

    public int getTextSize() {
        return (int) mReaderManager.mResolve.mMainBodyPaint.getTextSize();
    }

    /** Adds a full-size child that is shown over the given page (FIRST_PAGE: the book's first page). */
    public void addView(View child, ChildInPage childInPage) {
        mFirstPageChild = child;
        addView(child, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        invalidateBothPage();
    }

    /** Redraws the current page (and shows or hides the first-page child). */
    public void invalidateBothPage() {
        if (mFirstPageChild != null && mReaderManager != null) {
            ReaderResolve r = mReaderManager.mResolve;
            mFirstPageChild.setVisibility(r.getChapterIndex() == 0 && r.getPageIndex() == 0 ? VISIBLE : GONE);
        }
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mReaderManager != null && w > 0 && h > 0) {
            mReaderManager.mResolve.setArea(w, h);
            invalidateBothPage();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mReaderManager != null) mReaderManager.mResolve.draw(canvas);
    }

    /** Turns a page through the callback if one is set, else through the manager. */
    protected TurnStatus turnPage(boolean next) {
        TurnStatus status;
        if (mPageChangedCallback != null) {
            status = next ? mPageChangedCallback.toNextPage() : mPageChangedCallback.toPrevPage();
        } else {
            status = next ? mReaderManager.toNextPage() : mReaderManager.toPrevPage();
        }
        if (status == TurnStatus.LOAD_SUCCESS) invalidateBothPage();
        return status;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) mDownX = ev.getX();
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - mDownX) > mTouchSlop;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mReaderManager == null) return false;
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getX();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            float dx = ev.getX() - mDownX;
            if (Math.abs(dx) > mTouchSlop) {
                turnPage(dx < 0);
            } else if (ev.getX() < getWidth() / 3f) {
                turnPage(false);
            } else if (ev.getX() > getWidth() * 2 / 3f) {
                turnPage(true);
            }
        }
        return true;
    }

    /** Supplies the chapters: K is a chapter entry, T the downloaded chapter data. */
    public abstract static class Adapter<K, T> {
        private List<K> mChapterList = new ArrayList<>();
        private ReaderManager mManager;

        public abstract String obtainCacheKey(K chapterItem);

        public abstract String obtainChapterName(K chapterItem);

        public abstract String obtainChapterContent(T chapterData);

        /** Fetches the chapter itself; null means "use requestParams". Runs off the main thread. */
        public abstract T downLoad(K chapterItem);

        public abstract Request requestParams(K chapterItem);

        public void setChapterList(List<K> chapterList) {
            mChapterList = chapterList;
        }

        /** The chapter list changed: (re)loads the current chapter at its current page. */
        public void notifyDataSetChanged() {
            if (mManager != null && !mChapterList.isEmpty()) {
                ReaderResolve r = mManager.mResolve;
                mManager.toSpecifiedChapter(Math.min(r.getChapterIndex(), mChapterList.size() - 1), mManager.mStartPage >= 0 ? mManager.mStartPage : r.getPageIndex());
                mManager.mStartPage = -1;
            }
        }

        /** The T of this adapter's subclass, to parse the Request's JSON answer into. */
        private Type dataType() {
            for (Class<?> c = getClass(); c != null; c = c.getSuperclass()) {
                Type t = c.getGenericSuperclass();
                if (t instanceof ParameterizedType && ((ParameterizedType) t).getRawType() == Adapter.class) {
                    return ((ParameterizedType) t).getActualTypeArguments()[1];
                }
            }
            return Object.class;
        }
    }

    /** Chapter text by cache key. */
    public static class Cache {
        private final Map<String, String> mMap = new HashMap<>();

        public void removeAll() {
            mMap.clear();
        }
    }

    /** Moves through pages and chapters and loads chapters. */
    public static class ReaderManager {
        private ReaderView mView;
        private Adapter mAdapter;
        private ReaderResolve mResolve = new ReaderResolve();
        private final Cache mCache = new Cache();
        private OnReaderWatcherListener mListener;
        private int mStartPage = -1;
        private int mPendingChapter = -1, mPendingPage;
        private final Handler mMainHandler = new Handler(Looper.getMainLooper());

        public void setCustomReaderResolve(ReaderResolve readerResolve) {
            readerResolve.setChapterIndex(mResolve.getChapterIndex());
            readerResolve.setArea(mResolve.getWidth(), mResolve.getHeight());
            mResolve = readerResolve;
        }

        public ReaderResolve getReaderResolve() {
            return mResolve;
        }

        public Cache getCache() {
            return mCache;
        }

        public void setOnReaderWatcherListener(OnReaderWatcherListener listener) {
            mListener = listener;
        }

        /** Opens the chapter from the cache if it is there; else it opens at this place once the chapters arrive. */
        public void startFromCache(String key, int chapterIndex, int pageIndex, String chapterName) {
            String content = mCache.mMap.get(key);
            if (content != null) {
                show(chapterIndex, chapterName, content, pageIndex);
            } else {
                mResolve.setChapterIndex(chapterIndex);
                mStartPage = pageIndex;
            }
        }

        private List chapters() {
            return mAdapter == null ? new ArrayList() : mAdapter.mChapterList;
        }

        public TurnStatus toNextPage() {
            if (mResolve.getPageIndex() < mResolve.getPageCount() - 1) {
                mResolve.setPageIndex(mResolve.getPageIndex() + 1);
                pageChanged();
                return TurnStatus.LOAD_SUCCESS;
            }
            return toSpecifiedChapter(mResolve.getChapterIndex() + 1, 0);
        }

        public TurnStatus toPrevPage() {
            if (mResolve.getPageIndex() > 0) {
                mResolve.setPageIndex(mResolve.getPageIndex() - 1);
                pageChanged();
                return TurnStatus.LOAD_SUCCESS;
            }
            return toSpecifiedChapter(mResolve.getChapterIndex() - 1, -1);
        }

        public TurnStatus toNextChapter() {
            return toSpecifiedChapter(mResolve.getChapterIndex() + 1, 0);
        }

        public TurnStatus toPrevChapter() {
            return toSpecifiedChapter(mResolve.getChapterIndex() - 1, 0);
        }

        /** Opens a chapter at a page (-1 = its last page); DOWNLOADING if it must be fetched first. */
        public TurnStatus toSpecifiedChapter(int chapterIndex, int pageIndex) {
            List list = chapters();
            if (chapterIndex < 0) return TurnStatus.NO_PREV_CHAPTER;
            if (chapterIndex >= list.size()) return TurnStatus.NO_NEXT_CHAPTER;
            Object item = list.get(chapterIndex);
            String key = mAdapter.obtainCacheKey(item);
            String content = mCache.mMap.get(key);
            if (content != null) {
                show(chapterIndex, mAdapter.obtainChapterName(item), content, pageIndex);
                return TurnStatus.LOAD_SUCCESS;
            }
            mPendingPage = pageIndex;
            if (mPendingChapter != chapterIndex) {
                mPendingChapter = chapterIndex;
                download(chapterIndex, item, key);
            }
            return TurnStatus.DOWNLOADING;
        }

        private void show(int chapterIndex, String chapterName, String content, int pageIndex) {
            mPendingChapter = -1;
            mResolve.setContent(chapterIndex, chapterName, content);
            mResolve.setPageIndex(pageIndex);
            if (mListener != null) mListener.onChapterChanged(chapterIndex, mResolve.getPageIndex());
            pageChanged();
        }

        private void pageChanged() {
            if (mListener != null) mListener.onPageChanged(mResolve.getPageIndex());
            if (mView != null) mView.invalidateBothPage();
        }

        private void download(final int chapterIndex, final Object item, final String key) {
            if (mListener != null) mListener.onChapterDownloadStart(chapterIndex);
            final Adapter adapter = mAdapter;
            new Thread() {
                @Override
                public void run() {
                    Object data = null;
                    try {
                        data = adapter.downLoad(item);
                        if (data == null) {
                            Request request = adapter.requestParams(item);
                            if (request != null) data = request.fetch(adapter.dataType());
                        }
                    } catch (Exception e) {
                        data = null;
                    }
                    final Object result = data;
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            downloaded(chapterIndex, item, key, adapter, result);
                        }
                    });
                }
            }.start();
        }

        private void downloaded(int chapterIndex, Object item, String key, Adapter adapter, Object data) {
            String content = null;
            try {
                if (data != null) content = adapter.obtainChapterContent(data);
            } catch (RuntimeException e) {
                content = null;
            }
            if (content == null) {
                if (mPendingChapter == chapterIndex) mPendingChapter = -1;
                if (mListener != null) mListener.onChapterDownloadError(chapterIndex);
                return;
            }
            mCache.mMap.put(key, content);
            if (mListener != null) mListener.onChapterDownloadSuccess(chapterIndex);
            if (mPendingChapter == chapterIndex) show(chapterIndex, adapter.obtainChapterName(item), content, mPendingPage);
        }
    }
}
