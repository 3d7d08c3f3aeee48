/*
 * Renders the chat list of a live room in a RecyclerView, in one of two layouts chosen by the
 * entity's type: an attention card for type 24 and a message row for every other type. For a
 * message row, onBindViewHolder builds a SpannableStringBuilder per entity type, made of badge
 * image spans, colored name ranges and clickable spans. buildTagSpans makes the sender's badges
 * and buildMessageText places them at the front of the text. Every tap, on a name span, the
 * trailing action label or the attention card, goes to the one OnChatItemClickListener set through
 * setOnItemClickListener, and nothing is forwarded while it is unset. The clickable flag given to
 * the constructor decides whether two of the message types show their action label.
 */
package com.zenrivio.agora.business.live.liveroom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.text.BidiFormatter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextDirectionHeuristics;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrivio.agora.R;
import com.zenrivio.agora.bean.AttentionBean;
import com.zenrivio.agora.bean.NormalActivityBean;
import com.zenrivio.agora.bean.YRChatEntity;
import com.zenrivio.agora.bean.YRLiveChatConstants;
import com.zenrivio.agora.widget.NumberBadgeSpan;
import com.zenrivio.agora.widget.PaddedImageSpan;
import com.zenrivio.agora.widget.TextIconSpan;
import com.zenrivio.agora.widget.UrlImageSpan;
import com.zenrivio.agora.widget.span.ImageTextSpan;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.zalvotix.usermanager.model.ChatTagBean;
import com.sollanor.tool.ImageLoader;
import com.valmedor.uikit.util.BitmapUtil;
import com.valmedor.uikit.shapeview.YRCircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps no per-row state outside the view holders: each bind rebuilds the row's text and click
 * handlers from its entity, so a recycled holder shows only what the current entity sets or what
 * the bind resets.
 */
public class ChatMessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used for resources, colors, bitmap decoding and image loading in every bind; it is the
     * context given to the constructor, not the parent view's context.
     */
    private Context context;

    /**
     * The caller's list is stored as given. Adapter positions index straight into it, and each
     * entity's type also serves as the view type.
     */
    private List<YRChatEntity> entities;

    /**
     * May stay null. Every click path checks it before forwarding, so taps do nothing until
     * setOnItemClickListener is called.
     */
    private OnChatItemClickListener listener;

    /**
     * When true, PET_OPEN_RAMPAGE rows keep the action label hidden and SWEET_BREAKTHROUGH_CRIT
     * rows hide it explicitly; when false, both wire and show it.
     */
    private boolean clickable;

    /**
     * Builds the guardian badge bitmap for a level: the icon alone for level 1, or the icon scaled
     * to 28x18 dp and overlaid on a per-level background for any other level. Each call decodes
     * fresh bitmaps from resources, with nothing cached.
     */
    public Bitmap getLevelBadgeBitmap(int level) {
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.agora_fans_icon_with_text);
        // Level 1 returns before any background is decoded.
        if (level == 1) {
            return bitmap;
        }
        // Starting from the level-2 background means any level outside 2 to 4, such as 0 or 7, is
        // drawn on the level-2 background because the switch has no default.
        Bitmap background = BitmapFactory.decodeResource(context.getResources(), R.mipmap.agora_guard_flag_bg_level2);
        switch (level) {
            case 2:
                background = BitmapFactory.decodeResource(context.getResources(), R.mipmap.agora_guard_flag_bg_level2);
                break;
            case 3:
                background = BitmapFactory.decodeResource(context.getResources(), R.mipmap.agora_guard_flag_bg_level3);
                break;
            case 4:
                background = BitmapFactory.decodeResource(context.getResources(), R.mipmap.agora_guard_flag_bg_level4);
                break;
        }
        // BitmapUtil.overlay receives the background and the scaled icon. The callers in
        // buildTagSpans then scale the result again to the badge width they need.
        return BitmapUtil.overlay(background, BitmapUtil.scale(bitmap, ScreenUtil.dip2px(28), ScreenUtil.dip2px(18)));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The entity type returned by getItemViewType arrives here, so only type 24 inflates the
        // attention card and every other type falls through to the message layout.
        if (viewType == 24) {
            View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.agora_item_attention_liveroom_list_item,
                    parent, false);
            return new AttentionViewHolder(rootView);
        }
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.agora_item_msg_liveroom_list_item,
                parent, false);
        return new MessageViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Skips binding when the position lies past the list's size.
        if (entities.size() < position) {
            return;
        }

        if (holder instanceof MessageViewHolder) {
            SpannableStringBuilder spannableStringBuilder = null;
            List<ImageSpan> imageSpanList = new ArrayList<>();
            MessageViewHolder viewHolder = ((MessageViewHolder)holder);

            // The entity is final because the anonymous click listeners below capture it.
            final YRChatEntity yrChatEntity = entities.get(position);
            // Stores the bound position on the content layout under the chat_frame tag key, next
            // to the position that is also passed to the nine-patch loader below.
            viewHolder.contentLayout.setTag(com.sollanor.tool.R.id.chat_frame, position);
            // Hides the action label on every bind because holders are recycled. Only the cases
            // below that need the label make it visible again.
            viewHolder.gotoLuckWheelView.setVisibility(View.GONE);

            // A chat frame with an image URL is loaded as a nine-patch background, with the
            // rounded translucent drawable passed as the fallback resource; otherwise the fallback
            // drawable is set directly.
            if (yrChatEntity.getChat_frame() != null && !TextUtils.isEmpty(yrChatEntity.getChat_frame().getImage())) {
                ImageLoader.loadNinePatchBackgroundWithError(context, yrChatEntity.getChat_frame().getImage(),
                        viewHolder.contentLayout, R.drawable.agora_corner_16_alpha_bg, position);
            } else {
                viewHolder.contentLayout.setBackgroundResource(R.drawable.agora_corner_16_alpha_bg);
                // Padding is reset only on the fallback path, where no frame image supplies its
                // own.
                viewHolder.contentLayout.setPadding(18, 8, 18, 8);
            }

            // Resets the action label color on every bind, since the lottery, pet and breakthrough
            // cases change it to the lottery color.
            viewHolder.gotoLuckWheelView.setTextColor(context.getResources().getColor(R.color.agora_chat_nickname_color));
            // Each case builds spannableStringBuilder and may show and wire the action label.
            // Several cases place spans at fixed character offsets plus name lengths, so a change
            // to the text a case assembles needs matching changes to its offsets.
            switch (yrChatEntity.getType()) {
                // TREASURE_BOX shares the TEXT_TYPE label. Its type fails the inner check, so
                // there is no break and it falls through into LUCK_WHEEL, which shows the action
                // label and routes its click to onChatActionClick.
                case YRLiveChatConstants.TREASURE_BOX:
                case YRLiveChatConstants.TEXT_TYPE:
                    if (yrChatEntity.getType() == YRLiveChatConstants.TEXT_TYPE) {
                        if (yrChatEntity.getAt_userInfo_bean() != null) {
                            // With an @-mention, buildMessageText later marks from one character
                            // past the sender name to three characters past it plus the mention
                            // name. For example, with 2 badges, sender "Amy" and mention "Bo", the
                            // mention range is 6 to 10.
                            spannableStringBuilder = buildMessageText(yrChatEntity.getSenderName() + ":@" + yrChatEntity.getAt_userInfo_bean().getUsername() + " " + yrChatEntity.getContent(),
                                    yrChatEntity, buildTagSpans(yrChatEntity.getUser_grade(), yrChatEntity.getUser_roles(), yrChatEntity.getChat_tag(), viewHolder.messageView), 0);
                        } else {
                            // The plain text form is the sender name, a colon, then the content,
                            // with the sender range colored and clickable at the front after the
                            // badges.
                            spannableStringBuilder = buildMessageText(yrChatEntity.getSenderName() + ":" + yrChatEntity.getContent(),
                                    yrChatEntity, buildTagSpans(yrChatEntity.getUser_grade(), yrChatEntity.getUser_roles(), yrChatEntity.getChat_tag(), viewHolder.messageView), 0);
                        }
                        break;
                    }
                // Reached both by LUCK_WHEEL and, through fallthrough, by TREASURE_BOX. The label
                // gets a fixed text and the row text is the sender name and content, without
                // badges.
                case YRLiveChatConstants.LUCK_WHEEL:
                    viewHolder.gotoLuckWheelView.setVisibility(View.VISIBLE);
                    viewHolder.gotoLuckWheelView.setText("立即去碰碰运气>");
                    // Both branches build the same text, so the row text does not depend on which
                    // of the two types arrived.
                    if (yrChatEntity.getType() == YRLiveChatConstants.LUCK_WHEEL) {
                         spannableStringBuilder = new SpannableStringBuilder(""+yrChatEntity.getSenderName() + " " + yrChatEntity.getContent());
                    } else {
                        spannableStringBuilder = new SpannableStringBuilder(""+yrChatEntity.getSenderName() + " " + yrChatEntity.getContent());
                    }
                    // One listener serves both types and checks the type again when tapped:
                    // LUCK_WHEEL calls onLuckClick and TREASURE_BOX calls onChatActionClick.
                    viewHolder.gotoLuckWheelView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                if (yrChatEntity.getType() == YRLiveChatConstants.LUCK_WHEEL) {
                                    listener.onLuckClick();
                                } else {
                                    listener.onChatActionClick();
                                }

                            }
                        }
                    });
                    // These ranges use setSpan directly, not setSpanWithin. SpannableStringBuilder
                    // throws IndexOutOfBoundsException if a range ends past the text, so the row
                    // text must be long enough to reach the fixed offsets plus the sender name.
                    spannableStringBuilder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.agora_chat_nickname_color)), 0, 5 + 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    spannableStringBuilder.setSpan(new ChatEntitySpan(yrChatEntity), 5 + 1 + 2, 5 + 1 + 2 + yrChatEntity.getSenderName().length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    spannableStringBuilder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.agora_chat_nickname_color)), 5 + 1 + 2, 5 + 1 + 2 + yrChatEntity.getSenderName().length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    break;
                // The like row is the badges followed by the content, with the sender range marked
                // clickable by buildMessageText.
                case YRLiveChatConstants.LIVE_LIKE:
                    List<ImageSpan> tagSpans = buildTagSpans(yrChatEntity.getUser_grade(), yrChatEntity.getUser_roles(), yrChatEntity.getChat_tag(), viewHolder.messageView);
                    spannableStringBuilder = buildMessageText(yrChatEntity.getContent(), yrChatEntity, tagSpans, 0);
                    Bitmap loveIcon = BitmapFactory.decodeResource(context.getResources(), R.mipmap.agora_live_room_love_icon);
                    // The love icon is placed on the character at the content's length, one past
                    // it when counted from the content alone. setSpanWithin skips it when that
                    // character does not exist.
                    setSpanWithin(spannableStringBuilder, new PaddedImageSpan(context, BitmapUtil.scale(loveIcon, ScreenUtil.dip2px(16), ScreenUtil.dip2px(16))),
                            yrChatEntity.getContent().length(), yrChatEntity.getContent().length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // The nickname color covers from 0 through the sender name length plus one, a
                    // range that also includes the badge positions. It too is skipped if the range
                    // runs past the end.
                    setSpanWithin(spannableStringBuilder, new ForegroundColorSpan(context.getResources().getColor(R.color.agora_chat_nickname_color)), 0, yrChatEntity.getSenderName().length() + 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    break;
                // The focus card colors its whole content in the lottery color and then marks two
                // user ranges at fixed offsets, first the receiver and then the sender.
                case YRLiveChatConstants.FOCUS_CARD:
                    spannableStringBuilder = new SpannableStringBuilder(yrChatEntity.getContent());
                    spannableStringBuilder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.agora_chat_lottery_color)), 0, spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    // Example: a receiver named "Ann" (3 characters) is clickable from 9 to 12,
                    // and the sender range then starts at 4+5+4+3 = 16 and runs for the sender
                    // name length.
                    spannableStringBuilder.setSpan(new UserIdSpan(yrChatEntity.getReceiveId()), 4 + 5, 4 + 5 + yrChatEntity.getReceiveName().length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    spannableStringBuilder.setSpan(new UserIdSpan(yrChatEntity.getAccountId()), 4 + 5 + 4 + yrChatEntity.getReceiveName().length(), 4 + 5 + 4 + yrChatEntity.getReceiveName().length() + yrChatEntity.getSenderName().length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    break;
                // Type 10 colors its whole text, badges included, in the nickname color, and shows
                // the action label with empty text that opens the lottery through onLotteryClick.
                case 10:
                    List<ImageSpan> userTagSpans = buildTagSpans(yrChatEntity.getUser_grade(), yrChatEntity.getUser_roles(), yrChatEntity.getChat_tag(), viewHolder.messageView);
                    spannableStringBuilder = buildMessageText(yrChatEntity.getContent(), yrChatEntity, userTagSpans, 0);
                    spannableStringBuilder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.agora_chat_nickname_color)), 0, spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    viewHolder.gotoLuckWheelView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.onLotteryClick();
                            }
                        }
                    });
                    viewHolder.gotoLuckWheelView.setVisibility(View.VISIBLE);
                    viewHolder.gotoLuckWheelView.setText("");
                    break;
                // The system text is only the content, in the nickname color, with no clickable
                // ranges.
                case YRLiveChatConstants.SYSTEM:
                    spannableStringBuilder = new SpannableStringBuilder("" + yrChatEntity.getContent());
                    spannableStringBuilder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.agora_chat_nickname_color)), 0, yrChatEntity.getContent().length() + 5, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    break;
                // A gift box row optionally begins with the gift icon. Both branches build the
                // same string and differ only in isGiftImageExist, which shifts every later range
                // by one character.
                case YRLiveChatConstants.GIFT_BOX:
                    boolean isGiftImageExist = false;
                    if (TextUtils.isEmpty(yrChatEntity.getGift_icon())) {
                        spannableStringBuilder = new SpannableStringBuilder("" + yrChatEntity.getGift_name() + "" + yrChatEntity.getSenderName() + "" + yrChatEntity.getReceiveName() +
                                yrChatEntity.getGift_name() + "" + yrChatEntity.getContent());
                    } else {
                        spannableStringBuilder = new SpannableStringBuilder(""+ yrChatEntity.getGift_name() + "" + yrChatEntity.getSenderName() + "" +
                                yrChatEntity.getReceiveName() + yrChatEntity.getGift_name() + "" + yrChatEntity.getContent());
                        isGiftImageExist = true;
                    }
                    // offset of the text when the gift icon occupies the first character
                    int giftImageExtra = isGiftImageExist ? 1 : 0;
                    // The icon is a UrlImageSpan given the icon URL, the message TextView and a
                    // blank 24x24 dp ARGB_8888 bitmap, laid over the first character.
                    if (isGiftImageExist) {
                        Bitmap pm1 = Bitmap.createBitmap(ScreenUtil.dip2px(24), ScreenUtil.dip2px(24), Bitmap.Config.ARGB_8888);
                        UrlImageSpan imageSpan = new UrlImageSpan(context, yrChatEntity.getGift_icon(), viewHolder.messageView, pm1);
                        setSpanWithin(spannableStringBuilder, imageSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    // Example: with an icon and gift name "Rose" (4), the nickname color covers 1
                    // to 7. The sender range then starts at 1+4+2+2 = 9 and is both clickable,
                    // opening the message, and colored. Every range here goes through
                    // setSpanWithin, so a range past the end is dropped rather than thrown.
                    setSpanWithin(spannableStringBuilder, new ForegroundColorSpan(context.getResources().getColor(R.color.agora_chat_nickname_color)), giftImageExtra,
                            giftImageExtra + (yrChatEntity.getGift_name().length()) + 2, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    setSpanWithin(spannableStringBuilder, new ChatEntitySpan(yrChatEntity),
                            giftImageExtra + (yrChatEntity.getGift_name().length()) + 2 + 2,
                            giftImageExtra + (yrChatEntity.getGift_name().length()) + 2 + 2 + yrChatEntity.getSenderName().length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    setSpanWithin(spannableStringBuilder, new ForegroundColorSpan(context.getResources().getColor(R.color.agora_chat_nickname_color)),
                            giftImageExtra + (yrChatEntity.getGift_name().length()) + 2 + 2,
                            giftImageExtra + (yrChatEntity.getGift_name().length()) + 2 + 2 + yrChatEntity.getSenderName().length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    // The receiver range starts 8 characters after the gift name plus the sender
                    // name. Continuing the example with sender "Amy" (3), it starts at 1+4+8+3 =
                    // 16, is colored and opens the receiver's user id.
                    setSpanWithin(spannableStringBuilder, new ForegroundColorSpan(context.getResources().getColor(R.color.agora_chat_nickname_color)),
                            giftImageExtra + (yrChatEntity.getGift_name().length()) + 8 + yrChatEntity.getSenderName().length(),
                            giftImageExtra + (yrChatEntity.getGift_name().length()) + 8 + yrChatEntity.getSenderName().length() + yrChatEntity.getReceiveName().length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    setSpanWithin(spannableStringBuilder, new UserIdSpan(yrChatEntity.getReceiveId()),
                            giftImageExtra + (yrChatEntity.getGift_name().length()) + 8 + yrChatEntity.getSenderName().length(),
                            giftImageExtra + (yrChatEntity.getGift_name().length()) + 8 + yrChatEntity.getSenderName().length() + yrChatEntity.getReceiveName().length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

                    // The label is shown but its text is not set in this case. Its click forwards
                    // the entity's jump type, H5 URL, scale and record id to onJumpClick.
                    viewHolder.gotoLuckWheelView.setVisibility(View.VISIBLE);
                    viewHolder.gotoLuckWheelView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (listener != null) {
                                listener.onJumpClick(yrChatEntity.getJump_type(), yrChatEntity.getH5_url(), yrChatEntity.getScale(), yrChatEntity.getRecord_id());
                            }
                        }
                    });
                    break;
                // addtionalTag 3 tells buildMessageText that the receiver name starts three
                // characters after the sender name, rather than right after it.
                case YRLiveChatConstants.GIFT_TYPE:
                    spannableStringBuilder = buildMessageText(yrChatEntity.getSenderName() + "" + yrChatEntity.getReceiveName() + yrChatEntity.getContent() + yrChatEntity.getGift_name(),
                            yrChatEntity, buildTagSpans(yrChatEntity.getUser_grade(), yrChatEntity.getUser_roles(), yrChatEntity.getChat_tag(), viewHolder.messageView), 3);
                    break;
                // PK tips also pass 3, so a PK user name on the entity is marked starting three
                // characters after the sender name.
                case YRLiveChatConstants.PK_TIP:
                    spannableStringBuilder = buildMessageText(yrChatEntity.getSenderName() + yrChatEntity.getContent(),
                            yrChatEntity, buildTagSpans(yrChatEntity.getUser_grade(), yrChatEntity.getUser_roles(), yrChatEntity.getChat_tag(), viewHolder.messageView), 3);
                    break;
                // Follow rows pass 0, so a receiver or PK name, if present, is marked right after
                // the sender name.
                case YRLiveChatConstants.FOLLOW_TYPE:
                    spannableStringBuilder = buildMessageText(yrChatEntity.getSenderName() + yrChatEntity.getContent(),
                            yrChatEntity, buildTagSpans(yrChatEntity.getUser_grade(), yrChatEntity.getUser_roles(), yrChatEntity.getChat_tag(), viewHolder.messageView), 0);
                    break;
                // Fans-club rows color the whole content and add no clickable range.
                case YRLiveChatConstants.JOIN_FANS_CLUB:
                    spannableStringBuilder = new SpannableStringBuilder(yrChatEntity.getContent());
                    spannableStringBuilder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.agora_chat_nickname_color)), 0, yrChatEntity.getContent().length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    break;
                // A one-character prefix is added so the lottery icon span at 0 to 1 draws over it
                // instead of over the content's first character.
                case YRLiveChatConstants.LOTTERY_MESSAGE:
                    spannableStringBuilder = new SpannableStringBuilder("1" + yrChatEntity.getContent());
                    spannableStringBuilder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.agora_chat_lottery_color)), 0, spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    viewHolder.gotoLuckWheelView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.onWatchClick();
                            }
                        }
                    });
                    viewHolder.gotoLuckWheelView.setVisibility(View.VISIBLE);
                    viewHolder.gotoLuckWheelView.setText("快来围观看看>");
                    Bitmap lotteryIcon = BitmapFactory.decodeResource(context.getResources(), R.mipmap.agora_live_chat_lottery_icon);
                    imageSpanList.add(new PaddedImageSpan(context, BitmapUtil.scale(lotteryIcon, ScreenUtil.dip2px(24), ScreenUtil.dip2px(24))));
                    // imageSpanList only holds this one icon span, so index 0 is always the span
                    // added on the line above.
                    spannableStringBuilder.setSpan(imageSpanList.get(0), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    viewHolder.gotoLuckWheelView.setTextColor(context.getResources().getColor(R.color.agora_chat_lottery_color));
                    break;
                // Same prefix-and-icon layout as the lottery row, using the pet icon.
                case YRLiveChatConstants.PET_OPEN_RAMPAGE:
                    spannableStringBuilder = new SpannableStringBuilder("1" + yrChatEntity.getContent());
                    spannableStringBuilder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.agora_chat_lottery_color)), 0, spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    // When the adapter is clickable, this block is skipped and the label stays
                    // hidden from the reset at the top of the bind.
                    if(!clickable){
                        viewHolder.gotoLuckWheelView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (listener != null) {
                                    listener.onRecordClick(yrChatEntity.getRecord_id());
                                }
                            }
                        });
                        viewHolder.gotoLuckWheelView.setVisibility(View.VISIBLE);
                        viewHolder.gotoLuckWheelView.setText("快来围观看看>");
                    }
                    // The sender range starts at offset 9, which counts the icon prefix. For
                    // example, a sender "Amy" is clickable from 9 to 12 and opens the account id.
                    spannableStringBuilder.setSpan(new UserIdSpan(yrChatEntity.getAccountId()), 9, 9 + yrChatEntity.getSenderName().length(),Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    Bitmap petIcon = BitmapFactory.decodeResource(context.getResources(), R.mipmap.agora_room_message_pet_icon);
                    imageSpanList.add(new PaddedImageSpan(context, BitmapUtil.scale(petIcon, ScreenUtil.dip2px(24), ScreenUtil.dip2px(24))));
                    spannableStringBuilder.setSpan(imageSpanList.get(0), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    viewHolder.gotoLuckWheelView.setTextColor(context.getResources().getColor(R.color.agora_chat_lottery_color));
                    break;
                // Same prefix-and-icon layout, with two clickable user ranges: the sender at 10
                // and the receiver 6 characters after the sender name.
                case YRLiveChatConstants.SWEET_BREAKTHROUGH_CRIT:
                    spannableStringBuilder = new SpannableStringBuilder("1" + yrChatEntity.getContent());
                    spannableStringBuilder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.agora_chat_lottery_color)), 0, spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    // Example: sender "Amy" (3) covers 10 to 13 and receiver "Bo" (2) covers 19 to
                    // 21. Direct setSpan calls throw if the content is shorter than these ranges.
                    spannableStringBuilder.setSpan(new UserIdSpan(yrChatEntity.getAccountId()), 10, 10 + yrChatEntity.getSenderName().length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    spannableStringBuilder.setSpan(new UserIdSpan(yrChatEntity.getReceiveId()), 10 + yrChatEntity.getSenderName().length() + 6, 10 + yrChatEntity.getSenderName().length() +
                            6 + yrChatEntity.getReceiveName().length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    // When not clickable, the label opens the record through onBreakthroughClick;
                    // the else branch hides it again explicitly.
                    if(!clickable){
                        viewHolder.gotoLuckWheelView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (listener != null) {
                                    listener.onBreakthroughClick(yrChatEntity.getRecord_id());
                                }
                            }
                        });
                        viewHolder.gotoLuckWheelView.setVisibility(View.VISIBLE);
                        viewHolder.gotoLuckWheelView.setText("快来围观看看>");
                    } else {
                        viewHolder.gotoLuckWheelView.setVisibility(View.GONE);
                    }
                    Bitmap breakthroughIcon = BitmapFactory.decodeResource(context.getResources(), R.mipmap.agora_ic_room_message_sweet_breakthrough);
                    imageSpanList.add(new PaddedImageSpan(context, BitmapUtil.scale(breakthroughIcon, ScreenUtil.dip2px(24), ScreenUtil.dip2px(24))));
                    spannableStringBuilder.setSpan(imageSpanList.get(0), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    viewHolder.gotoLuckWheelView.setTextColor(context.getResources().getColor(R.color.agora_chat_lottery_color));
                    break;
                // This row marks no user ranges. Its label passes a fixed empty id to
                // onRecordClick instead of the entity's record id.
                case YRLiveChatConstants.PET_WIN_PRIZE_MORE:
                    spannableStringBuilder = new SpannableStringBuilder("1" + yrChatEntity.getContent());
                    spannableStringBuilder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.agora_chat_lottery_color)), 0, spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    viewHolder.gotoLuckWheelView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.onRecordClick("");
                            }
                        }
                    });
                    viewHolder.gotoLuckWheelView.setVisibility(View.VISIBLE);
                    viewHolder.gotoLuckWheelView.setText("快来围观看看>");
                    Bitmap petRankIcon = BitmapFactory.decodeResource(context.getResources(), R.mipmap.agora_room_message_pet_icon);
                    imageSpanList.add(new PaddedImageSpan(context, BitmapUtil.scale(petRankIcon, ScreenUtil.dip2px(24), ScreenUtil.dip2px(24))));
                    spannableStringBuilder.setSpan(imageSpanList.get(0), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    viewHolder.gotoLuckWheelView.setTextColor(context.getResources().getColor(R.color.agora_chat_lottery_color));
                    break;
                // This row matches the previous one but also marks the sender at 9 and the
                // receiver one character after the sender name.
                case YRLiveChatConstants.PET_WIN_PRIZE:
                    spannableStringBuilder = new SpannableStringBuilder("1" + yrChatEntity.getContent());
                    spannableStringBuilder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.agora_chat_lottery_color)), 0, spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    viewHolder.gotoLuckWheelView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.onRecordClick("");
                            }
                        }
                    });
                    viewHolder.gotoLuckWheelView.setVisibility(View.VISIBLE);
                    viewHolder.gotoLuckWheelView.setText("快来围观看看>");
                    // Example: sender "Amy" covers 9 to 12 and receiver "Bo" covers 13 to 15, both
                    // counted with the icon prefix.
                    spannableStringBuilder.setSpan(new UserIdSpan(yrChatEntity.getAccountId()), 9, 9 + yrChatEntity.getSenderName().length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    spannableStringBuilder.setSpan(new UserIdSpan(yrChatEntity.getReceiveId()), 9 + 1 + yrChatEntity.getSenderName().length(), 9 + 1 + yrChatEntity.getSenderName().length() +
                            yrChatEntity.getReceiveName().length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    Bitmap imageoneBitmaparank = BitmapFactory.decodeResource(context.getResources(), R.mipmap.agora_room_message_pet_icon);
                    imageSpanList.add(new PaddedImageSpan(context, BitmapUtil.scale(imageoneBitmaparank, ScreenUtil.dip2px(24), ScreenUtil.dip2px(24))));
                    spannableStringBuilder.setSpan(imageSpanList.get(0), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    viewHolder.gotoLuckWheelView.setTextColor(context.getResources().getColor(R.color.agora_chat_lottery_color));
                    break;
                // Activity text is a template whose {{vname}} markers are replaced by parameter
                // nicknames. Each replaced nickname becomes a clickable, colored user range.
                case YRLiveChatConstants.NORMAL_ACT_MESSAGE:
                    List<NormalActivityBean.ParamsEntity> paramsEntityList = yrChatEntity.getNormalActivityBean().getParams();
                    // The icon URL decides both whether a UrlImageSpan is drawn and whether the
                    // text gains a one-character prefix, the digit 1 from imageExtra, for it to
                    // cover.
                    boolean isImageExist = !TextUtils.isEmpty(yrChatEntity.getNormalActivityBean().getExt().getIcon());
                    List<Integer> ids = new ArrayList<>();
                    //根据格式创建setspan string
                    String content = yrChatEntity.getNormalActivityBean().getText();
                    int imageExtra =isImageExist?1:0;
                    // Each parameter's first marker position is recorded before that marker is
                    // replaced, in the text as already rewritten by earlier parameters. replace
                    // swaps every occurrence, but only the first one's position is kept.
                    for (int i = 0; i < paramsEntityList.size(); i++) {
                        if (content.contains("{{" + paramsEntityList.get(i).getVname() + "}}")) {
                            ids.add(content.indexOf("{{" + paramsEntityList.get(i).getVname() + "}}"));
                            content = content.replace("{{" + paramsEntityList.get(i).getVname() + "}}", paramsEntityList.get(i).getNickname());
                        }
                    }
                    // imageExtra is an int, so the concatenation prepends the digit 1 when an icon
                    // exists, and the icon span at 0 to 1 draws over it.
                    if(isImageExist){
                        spannableStringBuilder = new SpannableStringBuilder(imageExtra+content);
                    } else {
                        spannableStringBuilder = new SpannableStringBuilder(content);
                    }
                    // The whole text takes the activity's own color. Any exception from parsing
                    // that color is swallowed, leaving the text in the view's base color.
                    try {
                        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(yrChatEntity.getNormalActivityBean().getExt().getColor())), 0, spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    } catch (Exception e) {

                    }
                    //set image
                    if(isImageExist){
                        Bitmap pm1 = Bitmap.createBitmap(ScreenUtil.dip2px(24), ScreenUtil.dip2px(24), Bitmap.Config.ARGB_8888);
                        UrlImageSpan imageSpan = new UrlImageSpan(context, yrChatEntity.getNormalActivityBean().getExt().getIcon(), viewHolder.messageView, pm1);
                        spannableStringBuilder.setSpan(imageSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    //render user
                    for (int i = 0; i < ids.size(); i++) {
                        // Example: template "{{a}} won", vname "a", nickname "Kim" records index 0
                        // and gives "Kim won". With an icon the text is "1Kim won", and the user
                        // range covers 1 to 4.
                        int startindex = ids.get(i)+imageExtra;
                        int endindex = ids.get(i)+ paramsEntityList.get(i).getNickname().length()+imageExtra;
                        spannableStringBuilder.setSpan(new UserIdSpan(paramsEntityList.get(i).getUid()), startindex, endindex, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                        spannableStringBuilder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.agora_chat_act_nickname_color)), startindex, endindex, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    }
                    // The label appears only when the activity supplies label text. Its click
                    // forwards the activity's type, URL, scale and live record id.
                    if (TextUtils.isEmpty(yrChatEntity.getNormalActivityBean().getExt().getText())) {
                        viewHolder.gotoLuckWheelView.setVisibility(View.GONE);
                    } else {
                        viewHolder.gotoLuckWheelView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (listener != null) {
                                    listener.onActivityClick(yrChatEntity.getNormalActivityBean().getExt().getType(), yrChatEntity.getNormalActivityBean().getExt().getUrl(), yrChatEntity.getNormalActivityBean().getExt().getScale(), yrChatEntity.getNormalActivityBean().getExt().getLive_record_id());
                                }
                            }
                        });
                        viewHolder.gotoLuckWheelView.setVisibility(View.VISIBLE);
                        viewHolder.gotoLuckWheelView.setText(yrChatEntity.getNormalActivityBean().getExt().getText());
                    }
                    viewHolder.gotoLuckWheelView.setTextColor(context.getResources().getColor(R.color.agora_chat_nickname_color));
                    break;
                // The success row colors the content and marks the receiver from offset 7 for the
                // receiver name length.
                case YRLiveChatConstants.SWEET_BREAKTHROUGH_SUCCESS:
                    spannableStringBuilder = new SpannableStringBuilder(yrChatEntity.getContent());
                    spannableStringBuilder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.agora_chat_lottery_color)), 0, spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    spannableStringBuilder.setSpan(new UserIdSpan(yrChatEntity.getReceiveId()), 7, 7 + yrChatEntity.getReceiveName().length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    break;
                // Unknown types show the raw content. The nickname color set here on the view is
                // replaced by the white base color set after the switch.
                default:
                    spannableStringBuilder = new SpannableStringBuilder(yrChatEntity.getContent());
                    viewHolder.messageView.setTextColor(context.getResources().getColor(R.color.agora_chat_nickname_color));
                    break;
            }
            // On Android O and later, the text is wrapped with BidiFormatter for left-to-right
            // direction. valueOf turns the wrapped CharSequence back into a builder for setText.
            if (spannableStringBuilder != null) {
                BidiFormatter bidiFormatter = BidiFormatter.getInstance();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    spannableStringBuilder = SpannableStringBuilder.valueOf(bidiFormatter.unicodeWrap(spannableStringBuilder, TextDirectionHeuristics.LTR));
                }
            }
            // LinkMovementMethod is what delivers taps to the ClickableSpans; without it, the name
            // and user ranges would not respond.
            viewHolder.messageView.setMovementMethod(LinkMovementMethod.getInstance());
            // The base color is applied to every message row after the switch, so spans carry all
            // other colors.
            viewHolder.messageView.setTextColor(context.getResources().getColor(R.color.white));
            viewHolder.messageView.setText(spannableStringBuilder);
        } else if (holder instanceof AttentionViewHolder) {
            AttentionViewHolder viewHolder = ((AttentionViewHolder)holder);
            final AttentionBean attentionBean = entities.get(position).getAttentionBean();
            viewHolder.anchorName.setText(attentionBean.getAnchorName());
            // Both the name and the avatar open the same anchor id through onUserClick.
            viewHolder.anchorName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onUserClick(attentionBean.getAnchorId());
                    }
                }
            });
            viewHolder.avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onUserClick(attentionBean.getAnchorId());
                    }
                }
            });
            // The follow label is cleared on each bind. Its click hands the label view itself to
            // onViewClick, so the receiver can update it.
            viewHolder.attentionButton.setText("");
            viewHolder.attentionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onViewClick(viewHolder.attentionButton);
                    }
                }
            });
            // The avatar image is loaded from the bean's URL into the circular image view on every
            // bind.
            ImageLoader.loadImage(context, attentionBean.getAvatar(), viewHolder.avatar);
        }
    }

    /**
     * Span over a sender range that reports the whole chat entity, not only a user id, through
     * onMessageClick.
     */
    private class ChatEntitySpan extends ClickableSpan {

        private YRChatEntity entity;

        private ChatEntitySpan(YRChatEntity entity) {
            this.entity = entity;
        }

        @Override
        public void onClick(View widget) {
            if (listener != null) {
                listener.onMessageClick(entity);
            }
        }

        /**
         * Does not call the ClickableSpan default, which would apply the link color and underline.
         * Only the underline is turned off, so the ForegroundColorSpan over the same range decides
         * the color.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
        }
    }

    /**
     * Span over any user name range that forwards the user id it was built with to onUserClick.
     */
    private class UserIdSpan extends ClickableSpan {

        private String userId;

        private UserIdSpan(String userId) {
            this.userId = userId;
        }

        @Override
        public void onClick(View widget) {
            if (listener != null) {
                listener.onUserClick(userId);
            }
        }

        /**
         * As in ChatEntitySpan, skipping the default drawing keeps the name in its
         * ForegroundColorSpan color without an underline.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
        }
    }

    /**
     * The entity's type is returned as the view type, so onCreateViewHolder can pick the layout
     * from it and RecyclerView recycles holders within each type.
     */
    @Override
    public int getItemViewType(int position) {
        return entities.get(position).getType();
    }

    @Override
    public int getItemCount() {
        return entities.size();
    }

    /**
     * Can be called at any time. Click handlers read the field when tapped, so even rows already
     * bound use the new listener.
     */
    public void setOnItemClickListener(OnChatItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * The clickable flag is fixed for the adapter's lifetime, since no setter changes it.
     */
    public ChatMessageAdapter(List<YRChatEntity> chatEntities, Context context, boolean clickable) {
        this.entities = chatEntities;
        this.context = context;
        this.clickable = clickable;
    }

    /**
     * Replaces the list reference and redraws every row through notifyDataSetChanged.
     */
    public void setChatEntities(List<YRChatEntity> chatEntities) {
        this.entities = chatEntities;
        notifyDataSetChanged();
    }

    /** Sets a span only where it lies within the text: hidden pieces ("") of a row's text leave it shorter than its offsets count. */
    private static void setSpanWithin(SpannableStringBuilder text, Object span, int start, int end, int flags) {
        // Only the end is checked against the length; the start is used as given.
        if (end <= text.length()) text.setSpan(span, start, end, flags);
    }

    /**
     * Builds a row whose first characters carry the given image spans in order, with the sender
     * name range right after them made clickable and colored. It then marks an @-mention, a
     * receiver or a PK user as present on the entity, each offset from the sender name.
     */
    public SpannableStringBuilder buildMessageText(String text, YRChatEntity entity, List<ImageSpan> images, int addtionalTag) {
        SpannableStringBuilder spannableStringBuilder;
        // The image count is the base offset for every later range. For example, with 3 badges and
        // sender "Amy", the sender range is 3 to 6.
        int imageSpanCount = images.size();
        String newContent = text;
        for (int i = 0; i < imageSpanCount; i ++) {
            newContent = ""+ newContent;
        }
        spannableStringBuilder = new SpannableStringBuilder(newContent);

        // Image i covers character i, so the order of the list from buildTagSpans is the order the
        // badges appear in.
        for (int i = 0; i < images.size(); i ++) {
            spannableStringBuilder.setSpan(images.get(i), i, i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Unlike setSpanWithin, these calls are unguarded and throw if the text is shorter than
        // the computed range.
        spannableStringBuilder.setSpan(new ChatEntitySpan(entity), imageSpanCount, imageSpanCount + entity.getSenderName().length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.agora_chat_nickname_color)),
                imageSpanCount, imageSpanCount + entity.getSenderName().length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        // The mention range starts one character after the sender name and ends three characters
        // past it plus the mention name's length, a form that matches the ":@name " text built for
        // TEXT_TYPE.
        if (entity.getAt_userInfo_bean() != null && !TextUtils.isEmpty(entity.getAt_userInfo_bean().getUsername())) {
            spannableStringBuilder.setSpan(new UserIdSpan(entity.getAt_userInfo_bean().getUserId()),
                    imageSpanCount + entity.getSenderName().length() + 1, imageSpanCount + entity.getSenderName().length() + 3 +entity.getAt_userInfo_bean().getUsername().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.agora_chat_at_color)),
                    imageSpanCount + entity.getSenderName().length() + 1, imageSpanCount + entity.getSenderName().length() + 3 +entity.getAt_userInfo_bean().getUsername().length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        // The receiver range begins addtionalTag characters after the sender name. For example,
        // with 1 badge, sender "Amy" and tag 3, the receiver "Bo" covers 7 to 9.
        if (!TextUtils.isEmpty(entity.getReceiveName())) {
            spannableStringBuilder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.agora_chat_nickname_color)),
                    imageSpanCount + entity.getSenderName().length() + addtionalTag, imageSpanCount + entity.getSenderName().length()+ addtionalTag + entity.getReceiveName().length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            spannableStringBuilder.setSpan(new UserIdSpan(entity.getReceiveId()),
                    imageSpanCount + entity.getSenderName().length() + addtionalTag, imageSpanCount + entity.getSenderName().length()+ addtionalTag + entity.getReceiveName().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // The PK user range uses the same start as the receiver range, so an entity with both
        // names gets overlapping spans.
        if (!TextUtils.isEmpty(entity.getPkUserName())) {
            spannableStringBuilder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.agora_chat_nickname_color)),
                    +imageSpanCount + addtionalTag + entity.getSenderName().length(), imageSpanCount + addtionalTag + entity.getSenderName().length()+ entity.getPkUserName().length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            spannableStringBuilder.setSpan(new UserIdSpan(entity.getPkUserId()),
                    imageSpanCount + entity.getSenderName().length() + addtionalTag, imageSpanCount + addtionalTag +
                            entity.getSenderName().length() + entity.getPkUserName().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableStringBuilder;
    }

    /**
     * Builds the sender's badge spans in display order: the grade badge, then a guardian badge,
     * then one image tag or medal, then the manager, number and level badges. Each optional badge
     * appears only when its ChatTagBean field is set, and a null tag bean yields the grade badge
     * alone.
     */
    public List<ImageSpan> buildTagSpans(String userGrade, String roles, ChatTagBean chatTagBean, TextView textView) {
        List<ImageSpan> images = new ArrayList<>();
        if (TextUtils.isEmpty(userGrade)) {
            userGrade ="";
        }
        // The grade is parsed as an integer and, together with a flag computed from roles, chooses
        // the badge resource through BitmapUtil.getIconResId. A grade that is not a number makes
        // Integer.parseInt throw NumberFormatException.
        Bitmap badgeBitmap = BitmapFactory.decodeResource(context.getResources(),
                BitmapUtil.getIconResId(Integer.parseInt(userGrade), "".equals(roles)));
        NumberBadgeSpan numberBadgeSpan = new NumberBadgeSpan(context,
                BitmapUtil.scale(badgeBitmap, ScreenUtil.dip2px(40), ScreenUtil.dip2px(18)), userGrade);
        // The grade badge is always first, so buildMessageText always shifts names by at least
        // one.
        images.add(numberBadgeSpan);
        if (chatTagBean != null) {
            if (!TextUtils.isEmpty(chatTagBean.getUser_guardian())) {
                // Guardian values "1" to "4" add a TextIconSpan with the short name over the level
                // badge. Level 1 is 25 dp wide and the others 64 dp; any other value adds nothing.
                switch (chatTagBean.getUser_guardian()) {
                    case "1":
                        images.add(new TextIconSpan(context, BitmapUtil.scale(getLevelBadgeBitmap(1), ScreenUtil.dip2px(25), ScreenUtil.dip2px(18)), chatTagBean.getShort_name()));
                        break;
                    case "2":
                        images.add(new TextIconSpan(context, BitmapUtil.scale(getLevelBadgeBitmap(2), ScreenUtil.dip2px(64), ScreenUtil.dip2px(18)), chatTagBean.getShort_name()));
                        break;
                    case "3":
                        images.add(new TextIconSpan(context, BitmapUtil.scale(getLevelBadgeBitmap(3), ScreenUtil.dip2px(64), ScreenUtil.dip2px(18)), chatTagBean.getShort_name()));
                        break;
                    case "4":
                        images.add(new TextIconSpan(context, BitmapUtil.scale(getLevelBadgeBitmap(4), ScreenUtil.dip2px(64), ScreenUtil.dip2px(18)), chatTagBean.getShort_name()));
                        break;
                }
            }
            // An image tag needs both a URL and an aspect type. Aspect type "2" gets a 62x18 dp
            // bitmap and has the parsed aspect passed along, and any other type gets 24x24 dp. The
            // medal icon is used only when no image tag qualifies.
            if (!TextUtils.isEmpty(chatTagBean.getImg2()) && !TextUtils.isEmpty(chatTagBean.getAspect_type())) {
                if (chatTagBean.getAspect_type().equals("2")) {
                    Bitmap pm2 = Bitmap.createBitmap(ScreenUtil.dip2px(62), ScreenUtil.dip2px(18), Bitmap.Config.ARGB_8888);
                    images.add(new UrlImageSpan(context, chatTagBean.getImg2(), textView, pm2, Integer.parseInt(chatTagBean.getAspect_type())));
                } else {
                    Bitmap pm1 = Bitmap.createBitmap(ScreenUtil.dip2px(24), ScreenUtil.dip2px(24), Bitmap.Config.ARGB_8888);
                    images.add(new UrlImageSpan(context, chatTagBean.getImg2(), textView, pm1));
                }
            } else if (!TextUtils.isEmpty(chatTagBean.getMedal_icon())) {
                Bitmap pm1 = Bitmap.createBitmap(ScreenUtil.dip2px(24), ScreenUtil.dip2px(24), Bitmap.Config.ARGB_8888);
                images.add(new UrlImageSpan(context, chatTagBean.getMedal_icon(), textView, pm1));
            }

            // The manager badge is added only for status "1".
            if (!TextUtils.isEmpty(chatTagBean.getManager_status()) && chatTagBean.getManager_status().equals("1")) {
                Bitmap managerIcon = BitmapFactory.decodeResource(context.getResources(), R.mipmap.agora_chat_manager_icon);
                images.add(new PaddedImageSpan(context, BitmapUtil.scale(managerIcon, ScreenUtil.dip2px(24), ScreenUtil.dip2px(24))));
            }

            // The number badge needs an id and status "2" or "3". Status "3" chooses the other
            // background, and the id is drawn as text on it by ImageTextSpan.
            if (!TextUtils.isEmpty(chatTagBean.getUser_fid()) && !TextUtils.isEmpty(chatTagBean.getUser_fid_status())
                    && (chatTagBean.getUser_fid_status().equals("2") || chatTagBean.getUser_fid_status().equals("3"))) {
                Bitmap managerIcon = chatTagBean.getUser_fid_status().equals("3") ? BitmapFactory.decodeResource(context.getResources(), R.mipmap.uikit_ic_good_mobile_bg_unused) :
                        BitmapFactory.decodeResource(context.getResources(), R.mipmap.uikit_ic_good_mobile_bg);
                images.add(new ImageTextSpan(context, BitmapUtil.scale(managerIcon, ScreenUtil.dip2px(62), ScreenUtil.dip2px(16)), chatTagBean.getUser_fid()));
            }

            // Levels 1 to 4 have their own icons and any higher level uses the shared icon. Zero
            // or negative levels add nothing, and a value that is not a number makes
            // Integer.parseInt throw.
            if (!TextUtils.isEmpty(chatTagBean.getMz_level()) && Integer.parseInt(chatTagBean.getMz_level()) > 0) {
                Bitmap managerIcon;
                int mzLevel = Integer.parseInt(chatTagBean.getMz_level());
                switch (mzLevel) {
                    case 1:
                        managerIcon = BitmapFactory.decodeResource(context.getResources(), R.mipmap.uikit_ic_mizu_level_1);
                        break;
                    case 2:
                        managerIcon = BitmapFactory.decodeResource(context.getResources(), R.mipmap.uikit_ic_mizu_level_2);
                        break;
                    case 3:
                        managerIcon = BitmapFactory.decodeResource(context.getResources(), R.mipmap.uikit_ic_mizu_level_3);
                        break;
                    case 4:
                        managerIcon = BitmapFactory.decodeResource(context.getResources(), R.mipmap.uikit_ic_mizu_level_4);
                        break;
                    default:
                        managerIcon = BitmapFactory.decodeResource(context.getResources(), R.mipmap.agora_liveroom_mz_icon);
                }
                images.add(new PaddedImageSpan(context, BitmapUtil.scale(managerIcon, ScreenUtil.dip2px(18), ScreenUtil.dip2px(18))));
            }
        }
        // The list is freshly built on each call, and buildMessageText reads its size as the count
        // of leading characters taken by badges.
        return images;
    }

    /**
     * Holder for the type-24 attention card, with views found once per inflation.
     */
    public class AttentionViewHolder extends RecyclerView.ViewHolder {

        YRCircleImageView avatar;

        TextView anchorName;

        TextView attentionButton;

        public AttentionViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.civ_anchor_avatar);
            anchorName = itemView.findViewById(R.id.tv_anchor_name);
            attentionButton = itemView.findViewById(R.id.tv_attention_button);
        }
    }

    /**
     * Holder for every message type, with views found once per inflation and reused across binds.
     */
    public class MessageViewHolder extends RecyclerView.ViewHolder {

        /**
         * Its background is either the entity's chat frame or the fallback drawable, reset on each
         * bind.
         */
        RelativeLayout contentLayout;
        TextView messageView;
        /**
         * Serves as the trailing action label for every message type that shows one. Its text,
         * color, visibility and click are reset or reassigned per type.
         */
        TextView gotoLuckWheelView;

        public MessageViewHolder(View itemView) {
            super(itemView);
            contentLayout = itemView.findViewById(R.id.rl_content);
            messageView = itemView.findViewById(R.id.tv_msg_content);
            gotoLuckWheelView = itemView.findViewById(R.id.tv_goto_luck_wheel);
        }
    }

    /**
     * Callbacks for every tap the adapter forwards. Each one is called only when a listener is
     * set.
     */
    public interface OnChatItemClickListener {

        /**
         * Called from the action label of LUCK_WHEEL rows.
         */
        void onLuckClick();

        /**
         * Receives the activity's type, URL, scale and live record id from NORMAL_ACT_MESSAGE
         * rows.
         */
        void onActivityClick(int ext, String success_url, String success_scale, String success_live_record_id);

        /**
         * Receives the attention card's follow label view itself.
         */
        void onViewClick(View attentionButton);

        /**
         * Receives the whole entity from a tapped ChatEntitySpan over a sender name.
         */
        void onMessageClick(YRChatEntity entity);

        /**
         * Receives a user id from a UserIdSpan, or the anchor id from the attention card's name or
         * avatar.
         */
        void onUserClick(String s);

        /**
         * Called from the action label of type-10 rows.
         */
        void onLotteryClick();

        /**
         * Receives the record id of PET_OPEN_RAMPAGE rows, and a fixed empty id from both pet
         * prize rows.
         */
        void onRecordClick(String recordId);

        /**
         * Receives the gift box entity's jump type, H5 URL, scale and record id.
         */
        void onJumpClick(int jump_type, String h5_url, String scale, String recordId);

        /**
         * Called from the action label of LOTTERY_MESSAGE rows.
         */
        void onWatchClick();

        /**
         * Called from the action label of TREASURE_BOX rows, which reach it through the shared
         * LUCK_WHEEL code.
         */
        void onChatActionClick();

        /**
         * Receives the record id of SWEET_BREAKTHROUGH_CRIT rows when the adapter is not
         * clickable.
         */
        void onBreakthroughClick(String recordId);
    }
}
