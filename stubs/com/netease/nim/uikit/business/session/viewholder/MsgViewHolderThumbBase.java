/*
 * Stands in for the NIM UIKit's com.netease.nim.uikit.business.session.viewholder.MsgViewHolderThumbBase (not
 * served): a picture or video message shown by its thumbnail, with the transfer progress over it; the attachment
 * is downloaded when there is no local file yet (not again after a failed download).
 */
package com.netease.nim.uikit.business.session.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.netease.nim.uikit.R;
import com.netease.nim.uikit.common.ui.imageview.MsgThumbImageView;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;

public abstract class MsgViewHolderThumbBase extends MsgViewHolderBase {
    protected MsgThumbImageView thumbnail;
    protected ProgressBar progressBar;
    protected TextView progressLabel;
    protected View progressCover;

    public MsgViewHolderThumbBase(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    /** the path of the thumbnail to show for this source file */
    protected abstract String thumbFromSourceFile(String path);

    @Override
    protected void bindContentView() {
        FileAttachment attachment = (FileAttachment) message.getAttachment();
        String thumb = attachment.getThumbPath();
        if (TextUtils.isEmpty(thumb) && !TextUtils.isEmpty(attachment.getPath())) {
            thumb = thumbFromSourceFile(attachment.getPath());
        }
        if (!TextUtils.isEmpty(thumb)) {
            Glide.with(context).load(thumb).placeholder(R.drawable.nim_image_default).into(thumbnail);
        } else {
            thumbnail.setImageResource(R.drawable.nim_image_default);
            downloadAttachment();
        }
        boolean transferring = message.getStatus() == MsgStatusEnum.sending
                || message.getAttachStatus() == AttachStatusEnum.transferring;
        progressCover.setVisibility(transferring ? View.VISIBLE : View.GONE);
        progressBar.setVisibility(transferring ? View.VISIBLE : View.GONE);
    }

    protected void downloadAttachment() {
        if (message.getAttachment() != null && (message.getAttachStatus() == AttachStatusEnum.def
                || message.getAttachStatus() == AttachStatusEnum.transferred)) {
            NIMClient.getService(MsgService.class).downloadAttachment(message, true);
        }
    }
}
