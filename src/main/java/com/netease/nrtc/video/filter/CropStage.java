/*
 * Crops each frame to a region centred on the input, scales it toward the context's target format,
 * rotates it by the capture plus device rotation and applies the internal mirror. The result is a
 * new frame with rotation 0. CropStage only forwards to a private CropScaleStage. That stage
 * caches the crop and scale sizes and recomputes them whenever the target format, crop mode or
 * input size changes. Intermediate buffers are dumped to the sink at each step and released once
 * the next buffer exists. The input frame is left for the caller to release.
 */
package com.netease.nrtc.video.filter;

import com.cymenia.ConfigStrings;
import com.netease.nrtc.sdk.video.VideoFrame;
import com.netease.nrtc.utility.video.VideoUtils;
import com.netease.nrtc.video.manager.VideoFormat;
import com.netease.nrtc.video.channel.FrameSink;
import com.netease.yunxin.base.trace.Trace;
import com.netease.yunxin.base.utils.Size;

public class CropStage extends FrameStage {

	private final FrameStage inner;

	public CropStage(FrameSink sink) {
		inner = new CropScaleStage(sink);
	}

	@Override
	VideoFrame processFrame(FrameContext context, VideoFrame frame) {
		return inner.processFrame(context, frame);
	}

	@Override
	void release() {}

	private static class CropScaleStage extends FrameStage {

		private final FrameSink sink;
		/**
		 * Cached crop and scaled sizes, valid for the format, crop mode and input size held in the
		 * last* fields.
		 */
		private int cropWidth, cropHeight;
		private int scaledWidth, scaledHeight;
		private VideoFormat lastResolution;
		private int lastRotation;
		private int lastWidth, lastHeight;
		private int cropX, cropY;

		private CropScaleStage(FrameSink sink) {
			this.sink = sink;
		}

		@Override
		VideoFrame processFrame(FrameContext context, VideoFrame frame) {
			int inputWidth = frame.getBuffer().getWidth();
			int inputHeight = frame.getBuffer().getHeight();
			// Start from the cached sizes; the block below replaces them only when a key has
			// changed, so unchanged frames skip the size calculation.
			int cropWidth1 = this.cropWidth;
			int cropHeight1 = this.cropHeight;
			int scaledWidth1 = this.scaledWidth;
			int scaledHeight1 = this.scaledHeight;
			VideoFormat resolution = context.getTargetFormat();
			int rotation = context.getCropMode();
			// lastResolution is null before the first frame, so equals returns false and the first
			// frame always computes sizes.
			if (!resolution.equals(lastResolution) || lastRotation != rotation || lastWidth != inputWidth || lastHeight != inputHeight) {
				Size crop = VideoUtils.cropSize(inputWidth, inputHeight, rotation);
				cropWidth1 = crop.getWidth();
				cropHeight1 = crop.getHeight();
				Size scale = VideoUtils.scaleSizeWithAlignment(cropWidth1, cropHeight1, resolution.width, resolution.height);
				scaledWidth1 = scale.getWidth();
				scaledHeight1 = scale.getHeight();
				Trace.i(ConfigStrings.getString(""), String.format(ConfigStrings.getString(""), inputWidth, inputHeight, resolution.width, resolution.height, scaledWidth1, scaledHeight1));
				this.lastResolution = resolution;
				this.lastRotation = rotation;
				this.lastWidth = inputWidth;
				this.lastHeight = inputHeight;
				this.cropWidth = cropWidth1;
				this.cropHeight = cropHeight1;
				this.scaledWidth = scaledWidth1;
				this.scaledHeight = scaledHeight1;
				// Halving the leftover margin centres the crop: a 1280x720 input cropped to
				// 960x720 gives cropX 160 and cropY 0.
				this.cropX = (inputWidth - cropWidth1) >> 1;
				this.cropY = (inputHeight - cropHeight1) >> 1;
			}
			sink.dump(ConfigStrings.getString(""), context, frame.getBuffer(), 0);
			sink.dump(ConfigStrings.getString(""), context, frame.getBuffer(), frame.getRotation());

			VideoFrame.Buffer cropBuffer = frame.getBuffer().cropAndScale(cropX, cropY, cropWidth1, cropHeight1, scaledWidth1, scaledHeight1);
			sink.dump(ConfigStrings.getString(""), context, cropBuffer, 0);

			// Summed angles wrap into 0..359 when both are non-negative, e.g. 270 + 180 = 450
			// gives 90.
			int captureRotation = (context.getCaptureRotation() + context.getDeviceRotation()) % 360;
			VideoFrame.Buffer rotatedBuffer = cropBuffer.rotate(captureRotation);
			sink.dump(ConfigStrings.getString("") + captureRotation, context, rotatedBuffer, 0);

			boolean internalMirror = context.isInternalMirrored();
			VideoFrame.Buffer mirroredBuffer = rotatedBuffer.mirror(false, internalMirror);
			sink.dump(ConfigStrings.getString("") + internalMirror, context, mirroredBuffer, 0);
			// Both intermediates are released only after mirror has produced its own buffer from
			// them.
			rotatedBuffer.release();
			cropBuffer.release();

			// Rotation is 0 because the rotation is already applied to the pixels.
			return new VideoFrame(mirroredBuffer, 0, frame.getTimestampMs());
		}

		@Override
		void release() {}
	}
}
