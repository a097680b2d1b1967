package com.evvenix.wallet.widget.refresh;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import backend.TestBackend;

import static backend.TestBackend.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The wallet's refresh widgets as a screen uses them, driven by a finger through the window: a list
 * that asks for its next page when scrolled to its end (LoadMoreRecyclerAdapter), and the
 * pull-to-refresh layouts (LoLRefreshLayout, and a plain AbstractRefreshLayout with no header).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RefreshWidgetsTest {

    private Activity activity;
    private RecyclerView list;
    private final List<String> rows = new ArrayList<>();
    /** The page indexes the adapter asked its listener for. */
    private final List<Integer> asked = new ArrayList<>();
    private int refreshes;

    @Before
    public void showActivity() {
        activity = Robolectric.buildActivity(Activity.class).setup().visible().get();
        list = new RecyclerView(activity);
    }

    /** Shows the list of rows, 20 at first, under a paging adapter. */
    private LoadMoreRecyclerAdapter<RecyclerView.ViewHolder> pagedList() {
        LoadMoreRecyclerAdapter<RecyclerView.ViewHolder> adapter = pagedAdapter();
        activity.setContentView(list);
        shadowOf(Looper.getMainLooper()).idle();
        return adapter;
    }

    /** Gives the list its rows, 20 at first, under a paging adapter that keeps the pages asked for. */
    private LoadMoreRecyclerAdapter<RecyclerView.ViewHolder> pagedAdapter() {
        addRows(20);
        list.setLayoutManager(new LinearLayoutManager(activity));
        LoadMoreRecyclerAdapter<RecyclerView.ViewHolder> adapter = new LoadMoreRecyclerAdapter<RecyclerView.ViewHolder>(list) {
            @Override
            protected RecyclerView.ViewHolder doCreateViewHolder(ViewGroup parent, int viewType) {
                TextView row = new TextView(activity);
                row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 120));
                // A row a finger can tap, as the screens' rows are.
                row.setOnClickListener(v -> {
                });
                return new RecyclerView.ViewHolder(row) {
                };
            }

            @Override
            protected void doBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText(rows.get(position));
            }

            @Override
            protected int doItemCount() {
                return rows.size();
            }
        };
        adapter.setLoadMoreListener(asked::add);
        list.setAdapter(adapter);
        return adapter;
    }

    private List<String> addRows(int count) {
        List<String> page = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            page.add("row " + (rows.size() + i));
        }
        rows.addAll(page);
        return page;
    }

    /** Shows the list in layout, which counts its refreshes. */
    private void inRefreshLayout(AbstractRefreshLayout layout) {
        pagedAdapter();
        layout.addView(list, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layout.setOnRefreshListener(() -> refreshes++);
        activity.setContentView(layout);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger on the middle of view moves dy (down when positive) in a second and lifts. */
    private static void drag(View view, float dy) {
        TestBackend.drag(view, dy);
        pass(1000);
    }

    private static void pass(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void aPageEndedAsFinishedLetsTheNextPageBeAskedFor() {
        LoadMoreRecyclerAdapter<RecyclerView.ViewHolder> adapter = pagedList();
        drag(list, -1200);
        assertEquals(Collections.singletonList(2), asked);

        addRows(20);
        adapter.notifyDataSetChanged();
        adapter.finish(AbstractLoadMoreRecyclerAdapter.LoadMoreState.LOAD_FINISH);
        drag(list, -1200);
        drag(list, -1200);
        assertEquals(Arrays.asList(2, 3), asked);
    }

    @Test
    public void aShortLastPageIsNotAskedForAgain() {
        LoadMoreRecyclerAdapter<RecyclerView.ViewHolder> adapter = pagedList();
        drag(list, -1200);
        assertEquals(Collections.singletonList(2), asked);

        List<String> page = addRows(5);
        adapter.notifyDataSetChanged();
        adapter.finish(page);
        drag(list, 400);
        drag(list, -1200);
        assertEquals(Collections.singletonList(2), asked);
        assertEquals(25, rows.size());
    }

    @Test
    public void retryingAFailedPageAsksForThatPageAgain() {
        LoadMoreRecyclerAdapter<RecyclerView.ViewHolder> adapter = pagedList();
        drag(list, -1200);
        assertEquals(Collections.singletonList(2), asked);

        adapter.noNetwork();
        drag(list, -1200);
        View footer = list.getLayoutManager().findViewByPosition(adapter.getItemCount() - 1);
        assertEquals("没有网络，点击重试", ((TextView) footer.findViewById(com.evvenix.wallet.R.id.text)).getText().toString());
        touch(footer);
        assertEquals(Arrays.asList(2, 2), asked);
    }

    @Test
    public void refreshingCalledOffBeforeItShowsNeverRefreshes() {
        LoLRefreshLayout layout = new LoLRefreshLayout(activity);
        inRefreshLayout(layout);
        layout.setRefresh(true);
        pass(100);
        layout.setRefresh(false);
        pass(1000);
        assertEquals(0, refreshes);
        assertFalse(layout.isRefreshing());
        assertEquals(0, list.getTop());
    }

    @Test
    public void aTapOnTheListWhileRefreshingDoesNotRefreshAgain() {
        LoLRefreshLayout layout = new LoLRefreshLayout(activity);
        inRefreshLayout(layout);
        layout.setRefresh(true);
        pass(1000);
        assertEquals(1, refreshes);
        touch(list);
        pass(1000);
        assertEquals(1, refreshes);
    }

    @Test
    public void refreshingEndedUnderAFingerEndsWhenItLifts() {
        LoLRefreshLayout layout = new LoLRefreshLayout(activity);
        inRefreshLayout(layout);
        layout.setRefresh(true);
        pass(1000);
        int[] at = new int[2];
        list.getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        list.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0] + 10, at[1] + 10, 0));
        layout.setRefresh(false);
        list.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, at[0] + 10, at[1] + 10, 0));
        pass(1000);
        assertEquals(1, refreshes);
        assertFalse(layout.isRefreshing());
        assertEquals(0, list.getTop());
    }

    @Test
    public void aShortPullReturnsTheListBelowTheTopPadding() {
        LoLRefreshLayout layout = new LoLRefreshLayout(activity);
        layout.setPadding(0, 40, 0, 0);
        inRefreshLayout(layout);
        assertEquals(40, list.getTop());
        drag(list, 100);
        assertEquals(0, refreshes);
        assertEquals(40, list.getTop());
    }

    @Test
    public void aLayoutWithNoHeaderShowsItsList() {
        inRefreshLayout(new AbstractRefreshLayout(activity) {
        });
        assertTrue(list.getHeight() > 0);
    }

    @Test
    public void aLayoutWithOnlyARefreshListenerRefreshesWhenPulledFarEnough() {
        inRefreshLayout(new AbstractRefreshLayout(activity) {
        });
        drag(list, 600);
        assertEquals(1, refreshes);
    }
}
