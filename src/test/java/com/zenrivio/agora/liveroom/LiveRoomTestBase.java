package com.zenrivio.agora.liveroom;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.mivomex.base.mvp.BasePresenter;
import com.mivomex.base.mvp.YRBaseActivity;

/**
 * The agora tests' set-up for the live-room tests, with helpers to show dialogs, wait for room events and read views.
 */
public abstract class LiveRoomTestBase extends com.zenrivio.agora.AgoraTestBase {

    protected static final int TOM = 10005;

    protected void login(int userId) {
        login(userId, false);
    }

    protected <D extends DialogFragment> D showDialog(Host host, D dialog) {
        dialog.show(host.getSupportFragmentManager(), "dialog");
        idle();
        return dialog;
    }

    /** Room messages are batched on a worker thread (nimlib.chatroom): runs the clock until done holds. */
    protected static void await(java.util.function.BooleanSupplier done) {
        for (int i = 0; i < 150 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Lays a screen's views out (a ViewPager makes its pages when laid out). */
    protected static void layout(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        idle();
    }

    /** Lays the list out so that its rows exist, and answers the row at a position. */
    protected static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A room screen of the app's base type (tracked as the current screen) with an empty content area (fl_content). */
    public static class RoomHost extends YRBaseActivity<BasePresenter> {
        @Override
        protected int getLayoutId() {
            return com.zenrivio.agora.R.layout.agora_acitvity_pk_arena;
        }

        @Override
        protected BasePresenter initPresenter() {
            return null;
        }

        @Override
        protected void initEventAndData(Bundle savedInstanceState) {
        }
    }

    protected RoomHost roomHost() {
        return show(RoomHost.class, new Intent(app, RoomHost.class));
    }

}
