/*
 * Endless auto-scrolling image carousel built on ViewPager. setData pads the list with a copy of
 * the last item in front and a copy of the first at the end, and inflates one view per padded
 * position. When scrolling goes idle on either copy, the pager jumps without animation to the
 * matching real page. The selection listener turns padded positions back into list indices. A
 * main-thread Handler reposts a Runnable every 3000 ms to advance while mIsRun is set; dragging
 * stops it and lifting the finger restarts it.
 */
package com.alnolia.common.widget.cycleview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alnolia.common.R;
import com.alnolia.common.util.ScreenUtils;
import com.alnolia.common.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class CycleViewPager extends ViewPager {

    private Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mIsRun = false;
    private Runnable mRun;
    private CyclePageAdapter mPageAdapter;
    private OnCyclePageChangeListener mCyclePageListener;
    private OnPageClickListener mOnPageClickListener;
    private OnPageChangeListener mPageChangeListener;

    private Context mContent;

    private int mCurrentPage;//滑动到那个页面
    private int mSize;//viewpager中子view总个数

    public CycleViewPager(Context context) {
        this(context, null);
    }

    public CycleViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initData(context);
        initView();
        initRun();
    }

    private void initData(Context context) {
        mContent = context;
        mPageAdapter = new CyclePageAdapter(null);
        mPageChangeListener = new OnPageChangeListener() {

            @Override
            public void onPageSelected(int i) {
                if (mCyclePageListener != null) {
                    if (i == 0) {
                        mCyclePageListener.onPageSelected(mSize - 3);
                    } else if (i == mSize - 1) {
                        mCyclePageListener.onPageSelected(0);
                    } else {
                        mCyclePageListener.onPageSelected(i - 1);
                    }
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
                // State 0 is idle, and waiting for it keeps the swap off a copy invisible. With
                // mSize 5, resting on 0 moves to 3 and resting on 4 moves to 1. mCurrentPage is
                // then resynced so auto-advance resumes from the page the user left.
                switch (arg0) {
                    case 0:
                        if (getCurrentItem() == 0) {
                            setCurrentItem(mSize - 2, false);
                        } else if (getCurrentItem() == mSize - 1) {
                            setCurrentItem(1, false);
                        }
                        mCurrentPage = getCurrentItem();
                        break;
                    case ViewPager.SCROLL_STATE_SETTLING:
                        mCurrentPage = getCurrentItem();
                        break;
                }
            }
        };
    }

    private void initView() {
        setAdapter(mPageAdapter);
        addOnPageChangeListener(mPageChangeListener);
    }

    private void initRun() {
        mRun = new Runnable() {

            @Override
            public void run() {
                // Each run reschedules itself, so one post from start() keeps the loop going until
                // stop() clears the flag and removes the callbacks.
                if (mIsRun && mSize > 0) {
                    mCurrentPage++;
                    // The last index is the copy of the first item, so instead of animating onto
                    // it the pager jumps straight to real page 1; with mSize 5, page 3 advances to
                    // 4, which is reset to 1.
                    if (mCurrentPage >= mSize - 1) {
                        mCurrentPage = 1;
                        setCurrentItem(mCurrentPage, false);
                    } else {
                        setCurrentItem(mCurrentPage);
                    }
                    mHandler.postDelayed(mRun, 3000);
                }
            }
        };
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any drag pauses the timer and a lift or cancel resumes it; the event still goes to
        // ViewPager for normal paging.
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                start();
                break;
            case MotionEvent.ACTION_MOVE:
                stop();
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    public void start() {
        // The guard keeps repeated calls, one per ACTION_UP, from posting the Runnable twice and
        // doubling the speed.
        if (!mIsRun) {
            mIsRun = true;
            mHandler.postDelayed(mRun, 3000);
        }
    }

    public void stop() {

        mIsRun = false;
        mHandler.removeCallbacksAndMessages(null);
    }

    public boolean isIsRun() {
        return mIsRun;
    }

    public void destroy() {
        // Clears the Handler and Runnable, so this must be the last call on the pager; a later
        // start() has no Handler to post to.
        mHandler.removeCallbacksAndMessages(null);
        mIsRun = false;
        mHandler = null;
        mRun = null;
    }

    public void setData(List<CycleEntity> list) {
        // Null or empty input is ignored and leaves the current pages and timer as they were.
        if (list == null || list.size() == 0) {
            return;
        }
        // Stopping first drops any pending advance so it can't act on the new adapter with the old
        // counter.
        stop();
        mCurrentPage = 1;
        List<CycleEntity> arrayList = new ArrayList<>(list);
        // Padding applies only to two or more items; a single item is shown as one unpadded page.
        if (arrayList.size() > 1) {
            arrayList.add(0, arrayList.get(arrayList.size() - 1));
            arrayList.add(arrayList.get(1));
        }
        List<View> views = new ArrayList<>();
        for (int i = 0; i < arrayList.size(); i++) {
            // The tag is the item's index in the caller's list. CycleEntity keeps Object identity
            // equality, so indexOf matches each copy to its source and both copies carry real
            // indices, while a reference listed twice always gets its first index.
            views.add(getItemView(arrayList.get(i), list.indexOf(arrayList.get(i))));
        }
        mPageAdapter = new CyclePageAdapter(views);
        setAdapter(mPageAdapter);
        mSize = views.size();
        setOffscreenPageLimit(mSize - 1);
        mCurrentPage = 1;
        setCurrentItem(mCurrentPage);
        start();
    }

    /**
     * 获取页面view对象
     *
     * @param entity entity
     * @param index  index
     * @return View
     */
    private View getItemView(final CycleEntity entity, int index) {
        View view = LayoutInflater.from(mContent).inflate(R.layout.view_cycle_item, this, false);
        view.setTag(index);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnPageClickListener != null) {
                    mOnPageClickListener.onPageClick((Integer) v.getTag());
                }
            }
        });
        // Height follows the item's ratio: a 1080 px wide screen and the default 0.75 give 810 px.
        int height = (int) (ScreenUtils.getScreenWidth() * entity.getAspectRatio());
        ImageView imageView = view.findViewById(R.id.iv_content);
        imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
        ImageLoader.getInstance().load(mContent, entity.poster, imageView, R.drawable.cycle_default, R.drawable.cycle_default);
        return view;
    }

    public void setOnCyclePageChangeListener(OnCyclePageChangeListener onCyclePageChangeListener) {
        this.mCyclePageListener = onCyclePageChangeListener;
    }

    public void setOnPageClickListener(OnPageClickListener onPageClickListener) {
        this.mOnPageClickListener = onPageClickListener;
    }

    public interface OnCyclePageChangeListener {

        public void onPageSelected(int index);

    }

    public interface OnPageClickListener {

        public void onPageClick(int index);

    }

    class CyclePageAdapter extends PagerAdapter {

        private List<View> views;

        public CyclePageAdapter(List<View> views) {
            this.views = views;
        }

        @Override
        public int getCount() {
            // The adapter built in initData has no views, so the pager has zero pages until
            // setData runs.
            return views == null ? 0 : views.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(views.get(position));
            return views.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(views.get(position));
        }
    }
}
