/*
 * Rotates the frame's pixels by the context's frame rotation. When preview or send needs a mirror
 * copy and the context holds one, the mirror frame is rotated the same way and stored back in the
 * context. Every buffer is dumped before and after rotation, once with rotation 0 and once with
 * the frame's own rotation, under a label built from the input buffer's format.
 */
package com.netease.nrtc.video.filter;

import com.cymenia.ConfigStrings;
import com.netease.nrtc.sdk.video.VideoFrame;
import com.netease.nrtc.video.channel.FrameSink;

public class DebugRotationStage extends FrameStage {

	private final FrameSink sink;

	public DebugRotationStage(FrameSink sink) {
		this.sink = sink;
	}

	@Override
	VideoFrame processFrame(FrameContext context, VideoFrame frame) {
		sink.dump(describeBuffer(frame.getBuffer()) + ConfigStrings.getString(""), context, frame.getBuffer(), 0);
		sink.dump(describeBuffer(frame.getBuffer()) + ConfigStrings.getString(""), context, frame.getBuffer(), frame.getRotation());
		int rotation = context.getFrameRotation();
		VideoFrame.Buffer buffer = frame.getBuffer().rotate(rotation);
		sink.dump(describeBuffer(frame.getBuffer()) + ConfigStrings.getString("") + rotation, context, buffer, 0);
		sink.dump(describeBuffer(frame.getBuffer()) + ConfigStrings.getString("") + rotation, context, buffer, frame.getRotation());

		// The mirror frame is touched only when some consumer needs it and an earlier stage has
		// set it.
		boolean requireDualInputFrame = context.needsMirrorForPreview() || context.needsMirrorForSend();
		VideoFrame frame2 = context.getMirrorFrame();
		if (requireDualInputFrame && frame2 != null) {
			sink.dump(describeBuffer(frame.getBuffer()) + ConfigStrings.getString(""), context, frame2.getBuffer(), 0);
			sink.dump(describeBuffer(frame.getBuffer()) + ConfigStrings.getString(""), context, frame2.getBuffer(), frame.getRotation());
			VideoFrame.Buffer crop = frame2.getBuffer().rotate(rotation);
			context.setMirrorFrame(new VideoFrame(crop, frame2.getRotation(), frame2.getTimestampMs()));
			sink.dump(describeBuffer(frame.getBuffer()) + ConfigStrings.getString("") + rotation, context, crop, 0);
			sink.dump(describeBuffer(frame.getBuffer()) + ConfigStrings.getString("") + rotation, context, crop, frame.getRotation());
		}
		// Pixels are rotated, yet the new frame keeps the input's rotation value.
		return new VideoFrame(buffer, frame.getRotation(), frame.getTimestampMs());
	}

	private static String describeBuffer(VideoFrame.Buffer buffer) {
		return ConfigStrings.getString("") + buffer.getFormat() + ConfigStrings.getString("");
	}

	@Override
	void release() {}
}
