/*
 * Runs each submitted frame through the registered stages on the executor, then hands the final
 * frame to the subclass's processFrame. At most three frames may be in flight, and extra frames
 * are reported as dropped. Each frame is retained before queueing and released after its stages
 * run. The pending count and limiter permit are balanced on both the run and failed-post paths.
 */
package com.netease.nrtc.video.filter;

import com.cymenia.ConfigStrings;
import com.netease.nrtc.sdk.video.VideoFrame;
import com.netease.nrtc.utility.ConcurrencyLimiter;
import com.netease.nrtc.video.channel.FrameCallback;
import com.netease.nrtc.video.channel.SerialExecutor;

import java.util.LinkedList;
import java.util.List;

public abstract class FramePipeline {

	private List<FrameStage> stages = new LinkedList<>();
	private ThreadLocal<List<FrameStage>> localStages = new ThreadLocal<>();
	private ConcurrencyLimiter limiter = new ConcurrencyLimiter(3);
	private final SerialExecutor executor = new SerialExecutor(ConfigStrings.getString(""));

	protected FramePipeline() {
		executor.start();
	}

	public abstract void processFrame(FrameContext context, VideoFrame frame);

	private void releaseStages() {
		synchronized (this) {
			for (int i = 0; i < stages.size(); i++) {
				stages.get(i).release();
			}
			stages.clear();
		}
		executor.stop();
	}

	public void process(FrameContext context, VideoFrame frame, FrameCallback callback) {
		if (!limiter.tryAcquire()) {
			callback.onFrameDropped();
			return;
		}
		frame.retain();
		context.incrementPendingFrames();
		boolean isServiceThread = executor.post(() -> {
			runStages(frame, context);
		});
		// When posting fails the task never runs, so the retain, pending count and limiter permit
		// are undone here.
		if (!isServiceThread) {
			frame.release();
			context.decrementPendingFrames();
			limiter.release();
		}
	}

	private void runStages(VideoFrame frame, FrameContext context) {
		List<FrameStage> ss = localStages.get();
		if (ss == null) {
			ss = new LinkedList<>();
			localStages.set(ss);
		}
		// Stages are copied under the lock into a per-thread list so addStage can run
		// concurrently; the list is cleared at the end for reuse.
		synchronized (this) {
			ss.addAll(stages);
		}
		int num = ss.size();
		if (num > 0) {
			for (int i = 0; i < num; i++) {
				FrameStage s = ss.get(i);
				VideoFrame newFrame = s.processFrame(context, frame);
				if (frame == newFrame) {
					frame.retain(); // if the frame does not change, leave it unchanged for next stage
				}
				if (i == num - 1) {
					processFrame(context, newFrame);
					newFrame.release();
				}
				// Drops this loop's reference to the previous frame; a frame a stage returned
				// unchanged survives thanks to the retain above and becomes the next input.
				frame.release();
				frame = newFrame;
			}
		} else {
			processFrame(context, frame);
			frame.release();
		}
		context.decrementPendingFrames();
		limiter.release();
		ss.clear();
	}

	public void addStage(FrameStage stage) {
		synchronized (this) {
			stages.add(stage);
		}
	}

	/**
	 * Release goes through the executor instead of running on the caller's thread.
	 */
	public void releaseAsync() {
		executor.post(() -> {
			releaseStages();
		});
	}
}
