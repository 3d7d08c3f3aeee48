/*
 * Wraps the no-disturb cover layout. Its close button asks the presenter to end no-disturb, while
 * the close icon only hides the cover on this side. showCover and hideCover switch the layout's
 * visibility and report the change to the base widget through onShown and onHidden.
 */
package com.cymenia.main.index.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.cymenia.main.home.MainIndexPresenter;
import com.cymenia.main.home.MainIndexView;
import com.mivomex.base.mvp.BaseWidgetView;
import com.mivomex.base.mvp.YRBaseActivity;
import com.mmff.ffmm.R;

public class CoverView extends BaseWidgetView<YRBaseActivity> {

    private MainIndexPresenter presenter;

    private RelativeLayout noDisturbLayout;

    public CoverView(YRBaseActivity context, ViewGroup rootView, MainIndexView mainView, MainIndexPresenter presenter) {
        super(context, rootView);
        this.presenter = presenter;
    }

    @Override
    protected void initViews() {
        // hideCover and showCover depend on noDisturbLayout, which is assigned only here.
        noDisturbLayout = (RelativeLayout) rootView.findViewById(R.id.ll_close_no_disturb);

        rootView.findViewById(R.id.btn_close_no_disturb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.closeNoDisturb();
            }
        });
        rootView.findViewById(R.id.iv_close_no_disturb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideCover();
            }
        });
    }

    public void hideCover() {
        // INVISIBLE keeps the cover's space in the layout while hiding it.
        noDisturbLayout.setVisibility(View.INVISIBLE);
        onHidden();
    }

    public void showCover() {
        // The base widget is told before the cover becomes visible, and onHidden runs after it is
        // hidden.
        onShown();
        noDisturbLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.main_layout_cover_view;
    }
}
