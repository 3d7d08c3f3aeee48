package com.zenrivio.agora.guard;

import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.zenrivio.agora.guard.child.jointeam.JoinTeamFragment;

/**
 * The "join the anchor's team" sheet that the route av_chat/guard_goddess_dialog opens: hosts the fans-club and
 * guard tabs (JoinTeamFragment) for the anchor_id extra, at the bottom of the screen.
 */
public class GuardGoddessDialogActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout content = new FrameLayout(this);
        content.setId(android.R.id.custom);
        setContentView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.custom, JoinTeamFragment.newInstance(getIntent().getStringExtra("anchor_id"),
                            getIntent().getBooleanExtra("jump_to_guard", false)))
                    .commitNow();
        }
    }
}
