/*
 * Builds a full-width dialog from a title and a column of cards, which subclasses add one by one
 * through addCard in the order they call it. Each card loads its picture with a placeholder that
 * also stands in on error. A tap on a card dismisses the dialog before opening the goddess's
 * profile by user id.
 */
package com.dalronor.privatemodule.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.dalronor.privatemodule.PrivateNavigator;
import com.dalronor.privatemodule.R;
import com.sollanor.tool.ImageLoader;

/**
 * A dialog of goddess cards (picture, name, signature): a tap on a card opens that goddess's profile, the close
 * button dismisses it.
 */
abstract class GoddessCardsDialog extends Dialog {

    private final LinearLayout cards;

    GoddessCardsDialog(Context context, int titleRes) {
        super(context);
        setContentView(R.layout.privatemodule_dialog_goddess_list);
        ((TextView) findViewById(R.id.privatemodule_goddess_title)).setText(titleRes);
        cards = findViewById(R.id.privatemodule_goddess_cards);
        findViewById(R.id.privatemodule_goddess_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Set after setContentView: the window spans the screen's width and takes only the height
        // its content needs.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /** Adds the card of one goddess. */
    void addCard(final int userId, String picture, String nickname, String sign) {
        // Inflated against cards without attaching, so the card gets that container's layout
        // params; addView at the end attaches it.
        View card = LayoutInflater.from(getContext()).inflate(R.layout.privatemodule_item_goddess_card, cards, false);
        ImageView image = card.findViewById(R.id.privatemodule_goddess_image);
        ImageLoader.loadImageWithOptions(getContext(), picture, image, new RequestOptions()
                .placeholder(R.drawable.private_loading_logo02).error(R.drawable.private_loading_logo02));
        ((TextView) card.findViewById(R.id.privatemodule_goddess_name)).setText(nickname);
        ((TextView) card.findViewById(R.id.privatemodule_goddess_sign)).setText(sign);
        card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed first; getContext() still gives the dialog's context for the
                // navigation, which takes the id as a string.
                dismiss();
                PrivateNavigator.navigateTo(getContext(), String.valueOf(userId));
            }
        });
        cards.addView(card);
    }
}
