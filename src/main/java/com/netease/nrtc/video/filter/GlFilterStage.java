/*
 * Applies an externally supplied filter to each frame by one of two paths. The byte path copies
 * pixels into a reused frame object. The frame path runs with an EGL context this stage creates
 * lazily. The context's byte and texture filter flags choose the path; with neither flag set or no
 * filter available, the frame passes through and any EGL context is released. Both paths record
 * the filtered rotation and dual-input flag in the context, store a mirror frame there when
 * preview or send needs one, and return the input frame when the filter reports failure.
 */
package com.netease.nrtc.video.filter;

import com.cymenia.ConfigStrings;
import com.netease.nrtc.sdk.common.VideoFilterParameter;
import com.netease.nrtc.sdk.video.VideoFrame;
import com.netease.nrtc.utility.video.VideoUtils;
import com.netease.nrtc.video.manager.FrameFilter;
import com.netease.nrtc.video.channel.FilterProvider;
import com.netease.nrtc.video.channel.FrameSink;
import com.netease.nrtc.video.gl.EglBase;
import com.netease.nrtc.video.gl.EglContextHelper;
import com.netease.yunxin.base.trace.Trace;

public class GlFilterStage extends FrameStage {

	private final FilterProvider filterProvider;
	private final FrameSink frameSink;

	private EglBase eglBase;
	/**
	 * Reused for every byte-path call; results are read back from its fields after the filter
	 * runs.
	 */
	private com.netease.nrtc.sdk.common.VideoFrame reusableFrame = new com.netease.nrtc.sdk.common.VideoFrame();
	/**
	 * Scratch arrays for the filtered and mirror pixels, grown together and never shrunk.
	 */
	private byte[] frameData;
	private byte[] mirrorData;
	/**
	 * Set after the first byte-path call or the first successful frame-path call, so the setup
	 * trace is logged once for the stage.
	 */
	private boolean initialized;

	public GlFilterStage(FilterProvider filterProvider, FrameSink frameSink) {
		this.filterProvider = filterProvider;
		this.frameSink = frameSink;
	}

	@Override
	VideoFrame processFrame(FrameContext context, VideoFrame frame) {
		FrameFilter filter = filterProvider.getFilter();
		if ((!context.isByteFilterEnabled() && !context.isTextureFilterEnabled()) || filter == null) {
			if (eglBase != null) {
				eglBase.release();
				eglBase = null;
			}
			return frame;
		}
		// Byte filtering alone takes the byte path; whenever texture filtering is on, the frame
		// path runs even if byte filtering is also on.
		if (context.isByteFilterEnabled()) {
			if (!context.isTextureFilterEnabled()) {
				VideoFrame newFrame = applyFilter(context, frame, filter);
				frameSink.dump(ConfigStrings.getString(""), context, newFrame.getBuffer(), newFrame.getRotation());
				return newFrame;
			} else {
				VideoFrame newFrame = applyDualFilter(context, frame, filter);
				frameSink.dump(ConfigStrings.getString(""), context, newFrame.getBuffer(), newFrame.getRotation());
				return newFrame;
			}
		} else if (context.isTextureFilterEnabled()) {
			VideoFrame newFrame = applyDualFilter(context, frame, filter);
			frameSink.dump(ConfigStrings.getString(""), context, newFrame.getBuffer(), newFrame.getRotation());
			return newFrame;
		}
		return frame;
	}

	private VideoFrame applyFilter(FrameContext context, VideoFrame frame, FrameFilter filter) {
		// format 16 passes through unfiltered
		if (frame.getBuffer().getFormat() == 16) {
			return frame;
		}
		int w = frame.getRotatedWidth();
		int h = frame.getRotatedHeight();
		// Sizing on the longer side lets the arrays hold the frame in either orientation: a
		// 640x480 frame is sized as 640x640 in its format.
		int size = Math.max(w, h);
		int buffersize = VideoUtils.calcBufferSize(frame.getBuffer().getFormat(), size, size);
		if (frameData == null || buffersize > frameData.length) {
			frameData = new byte[buffersize];
			mirrorData = new byte[buffersize];
		}
		// The converted buffer is copied into frameData and released before the filter runs, so
		// the filter works only on the arrays.
		VideoFrame.Buffer buffer = frame.getBuffer().toFormat(context.getFilterFormat());
		buffer.toBytes(frameData);
		reusableFrame.data = frameData;
		reusableFrame.dataMirror = mirrorData;
		reusableFrame.dualInput = false;
		reusableFrame.width = buffer.getWidth();
		reusableFrame.height = buffer.getHeight();
		reusableFrame.dataLen = buffersize;
		reusableFrame.rotation = context.getFrameRotation();
		reusableFrame.format = buffer.getFormat();
		buffer.release();
		// Data, size, format, rotation and dualInput are all taken from reusableFrame afterwards,
		// not from the input frame.
		boolean isSuccess = filter.processBytes(reusableFrame, context.isExternalMirror());
		if (!initialized) {
			initialized = true;
			Trace.i(ConfigStrings.getString(""), ConfigStrings.getString("") + context.isExternalMirror() + ConfigStrings.getString("") + reusableFrame.dualInput + ConfigStrings.getString(""));
		}
		if (isSuccess) {
			try {
				context.setFilteredRotation(reusableFrame.rotation);
				context.setDualInput(reusableFrame.dualInput);
				VideoFrame.Buffer normalBuffer = VideoFrame.asBuffer(reusableFrame.data, reusableFrame.format, reusableFrame.width, reusableFrame.height);
				// A mirror frame is built from dataMirror only when preview or send needs it.
				boolean requireDualInputFrame = context.needsMirrorForPreview() || context.needsMirrorForSend();
				if (requireDualInputFrame) {
					VideoFrame.Buffer mirrorBuffer = VideoFrame.asBuffer(reusableFrame.dataMirror, reusableFrame.format, reusableFrame.width, reusableFrame.height);
					VideoFrame frame2 = new VideoFrame(mirrorBuffer, reusableFrame.rotation, frame.getTimestampMs());
					context.setMirrorFrame(frame2);
					frameSink.dump(ConfigStrings.getString(""), context, frame2.getBuffer(), frame2.getRotation());
				}
				return new VideoFrame(normalBuffer, reusableFrame.rotation, frame.getTimestampMs());
			} catch (IllegalAccessException e) {
				e.printStackTrace();
				return frame;
			}
		}
		return frame;
	}

	private VideoFrame applyDualFilter(FrameContext context, VideoFrame frame, FrameFilter filter) {
		// The EGL context is created on first use and made current with a dummy pbuffer surface on
		// the thread running the stage, before the filter is called.
		if (eglBase == null) {
			initEgl(filterProvider.getEglContext());
		}
		VideoFilterParameter parameter = buildFilterParameter(context);
		// Slot 0 receives the filtered frame and slot 1 an optional mirror frame; an empty slot 0
		// means the input is returned as is.
		VideoFrame[] output = new VideoFrame[2];
		boolean isSuccess = filter.process(frame, output, parameter);
		if (isSuccess) {
			if (!initialized) {
				initialized = true;
				Trace.i(ConfigStrings.getString(""), ConfigStrings.getString("") + frame.getBuffer().getFormat() + ConfigStrings.getString("") + context.isExternalMirror() + ConfigStrings.getString(""));
			}
			if (output[0] == null) {
				return frame;
			}
			// This path always reports rotation 0, and dual input only when the filter filled slot
			// 1.
			context.setFilteredRotation(0);
			context.setDualInput(output[1] != null);
			boolean requireDualInputFrame = context.needsMirrorForPreview() || context.needsMirrorForSend();
			if (requireDualInputFrame) {
				// Without a separate mirror output, the filtered frame itself serves as the mirror
				// frame.
				if (output[1] == null) {
					context.setMirrorFrame(output[0]);
				} else {
					context.setMirrorFrame(output[1]);
					frameSink.dump(ConfigStrings.getString(""), context, output[1].getBuffer(), output[1].getRotation());
				}
			}
			return output[0];
		} else {
			return frame;
		}
	}

	private void initEgl(EglBase.Context eglContext) {
		eglBase = EglContextHelper.create(eglContext);
		eglBase.createDummyPbufferSurface();
		eglBase.makeCurrent();
	}

	private VideoFilterParameter buildFilterParameter(FrameContext context) {
		if (context == null) {
			return null;
		}
		VideoFilterParameter parameter = new VideoFilterParameter();
		parameter.displayRotation = context.getDisplayRotation();
		parameter.frameRotation = context.getFrameRotation();
		parameter.isExternalMirror = context.isExternalMirror();
		parameter.isInternalMirrored = context.isInternalMirrored();
		return parameter;
	}

	@Override
	void release() {
		if (eglBase != null) {
			eglBase.release();
			eglBase = null;
		}
	}
}
