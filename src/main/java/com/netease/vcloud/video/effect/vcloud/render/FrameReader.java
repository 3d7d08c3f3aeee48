/*
 * Reads a rendered framebuffer back to the CPU as RGBA or YUV420 bytes, and fronts a set of GPU
 * processors for resize, crop, rotate and overlay. Each processor is created on first use and kept
 * until release(). readPixels binds the framebuffer, fills the shared RGBA array through either
 * double-buffered pixel pack buffers or plain glReadPixels, and converts it to YUV when asked. All
 * methods issue GL calls, so they need the GL context current on the calling thread.
 */
package com.netease.vcloud.video.effect.vcloud.render;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLES30;

import com.cymenia.ConfigStrings;
import com.netease.vcloud.video.AbstractLog;
import com.netease.vcloud.video.effect.VideoEffect;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;

public class FrameReader {
	private ResizeProcessor resizer;
	private CropProcessor cropper;
	private ColorProcessor colorProcessor;
	private RotateProcessor rotator;
	private OverlayProcessor overlay;

	/**
	 * Starts true and becomes false for good once a buffer map fails; from then on every read goes
	 * through readWithGlReadPixels.
	 */
	private boolean usePbo = true;
	private int[] pboIds;
	private int pboCount = 2;
	/**
	 * Index of the PBO that receives the current frame; it alternates between 0 and 1.
	 */
	private int pboIndex;

	/**
	 * Holds RGBA at 4 bytes per pixel, while yuvBuffer holds YUV420 at 1.5 bytes per pixel; for
	 * example, 640x480 gives 1,228,800 and 460,800 bytes.
	 */
	private byte[] pixelBuffer;
	private byte[] yuvBuffer;

	private ByteBuffer byteBuffer;

	private void readWithPbo(int width, int height) {
		// Both arrays and the PBOs are sized together, so a change in frame size reallocates all
		// of them.
		if (pixelBuffer == null || pixelBuffer.length != width * height * 4) {
			pixelBuffer = new byte[width * height * 4];
			yuvBuffer = new byte[width * height * 3 / 2];
			allocatePbos(width, height);
		}

		// Double buffering: the current frame goes into one PBO while the other one is mapped and read.
		pboIndex = (pboIndex + 1) % 2;
		// Trace: pboIndex goes from 0 to 1 and readIndex is 0; on the next call pboIndex is 0 and
		// readIndex is 1. The bytes copied out therefore come from the PBO filled on the previous
		// call.
		int readIndex = (pboIndex + 1) % 2;

		GLES30.glReadBuffer(GLES30.GL_COLOR_ATTACHMENT0);

		GLES30.glBindBuffer(GLES30.GL_PIXEL_PACK_BUFFER, pboIds[pboIndex]);
		VideoEffect.glReadPixelsPBO(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE);

		GLES30.glBindBuffer(GLES30.GL_PIXEL_PACK_BUFFER, pboIds[readIndex]);
		long mapSize = width * height * 4;
		// Maps the other PBO for reading over the full RGBA frame size.
		Buffer  buffer = GLES30.glMapBufferRange(GLES30.GL_PIXEL_PACK_BUFFER, 0, (int)mapSize, GLES30.GL_MAP_READ_BIT);
		if (buffer != null) {
			ByteBuffer byteBuffer = (ByteBuffer) buffer;
			byteBuffer.order(ByteOrder.nativeOrder());
			byteBuffer.get(pixelBuffer, 0, (int)mapSize);
		} else {
			AbstractLog.e(ConfigStrings.getString(""), ConfigStrings.getString(""));
			// A failed map switches this reader to glReadPixels for all later frames.
			usePbo = false;
		}
		// The copy into pixelBuffer has to finish before the unmap, because the mapped buffer is
		// invalid after it. Unbinding afterwards keeps later pixel reads going to client memory.
		GLES30.glUnmapBuffer(GLES30.GL_PIXEL_PACK_BUFFER);
		GLES30.glBindBuffer(GLES30.GL_PIXEL_PACK_BUFFER, 0);
	}

	private void readWithGlReadPixels(int width, int height) {
		if (pixelBuffer == null || pixelBuffer.length != width * height * 4) {
			pixelBuffer = new byte[width * height * 4];
			yuvBuffer = new byte[width * height * 3 / 2];
		}
		// Wraps the array again only when pixelBuffer was replaced. Position 0 makes glReadPixels
		// write from the start of the array.
		if (byteBuffer == null || byteBuffer.array() != pixelBuffer) {
			byteBuffer = ByteBuffer.wrap(pixelBuffer);
		}
		byteBuffer.position(0);
		GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, byteBuffer);
	}

	/**
	 * The resize processor is created on the first call and reused after that; crop, rotate and
	 * overlay follow the same pattern.
	 */
	public VideoEffect.TextureData resize(int textureId, int inputWidth, int inputHeight, int outputWidth, int outputHeight) {
		if(resizer == null){
			resizer = new ResizeProcessor();
		}
		return resizer.process(textureId, inputWidth, inputHeight, outputWidth, outputHeight);
	}

	public VideoEffect.TextureData crop(int textureId, int inputWidth, int inputHeight, int outputSize) {
		if(cropper == null){
			cropper = new CropProcessor();
		}
		return cropper.process(textureId, inputWidth, inputHeight, outputSize);
	}

	public VideoEffect.TextureData rotate(int textureId, int width, int height, int scaleType, int filterId, int segId, int angle) {
		if(rotator == null) {
			rotator = new RotateProcessor();
		}
		return rotator.process(textureId, width, height, scaleType, filterId, segId, angle);
	}

	public VideoEffect.TextureData overlay(int textureId, int srcWidth, int srcHeight, int scalFilterId, Bitmap srcBmp, int destWidth, int destHeight){
		if(overlay == null) {
			overlay = new OverlayProcessor();
		}
		return overlay.process(textureId, srcWidth, srcHeight, scalFilterId, srcBmp, destWidth, destHeight);
	}

	/**
	 * A null format is treated as YUV420. The returned array is this reader's own buffer, so the
	 * next call overwrites its contents.
	 */
	public byte[] readPixels(int frameBuffer, int outputWidth, int outputHeight, VideoEffect.DataFormat format){
		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer);

		if (usePbo) {
			readWithPbo(outputWidth, outputHeight);
		} else {
			readWithGlReadPixels(outputWidth, outputHeight);
		}

		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);

		// Converts the RGBA bytes just read into yuvBuffer, at the same output width and height.
		if(format == null || format == VideoEffect.DataFormat.YUV420){
			VideoEffect.TOYUV(pixelBuffer,
					VideoEffect.DataFormat.RGBA.ordinal(),
					outputWidth, outputHeight, 0,
					yuvBuffer, outputWidth, outputHeight);
			return yuvBuffer;
		}
		else {
			return pixelBuffer;
		}
	}

	/**
	 * Nulling each processor lets a later call to its method create a fresh one. The PBOs are
	 * deleted here as well.
	 */
	public void release(){
		if(resizer != null){
			resizer.release();
			resizer = null;
		}
		if(cropper != null){
			cropper.release();
			cropper = null;
		}
		if(colorProcessor != null){
			colorProcessor.release();
			colorProcessor = null;
		}
		if(rotator != null) {
			rotator.release();
			rotator = null;
		}
		if(overlay != null){
			overlay.release();
			overlay = null;
		}

		if (pboIds != null) {
			GLES30.glDeleteBuffers(pboCount, IntBuffer.wrap(pboIds));
			pboIds = null;
		}
	}

	/**
	 * Deletes any earlier PBOs, then generates pboCount new ones. Each gets width*4*height bytes
	 * of storage with no initial data, marked GL_DYNAMIC_READ for repeated readback.
	 */
	private void allocatePbos(int outputWidth, int outputHeight) {
		if (pboIds != null) {
			GLES30.glDeleteBuffers(pboCount, IntBuffer.wrap(pboIds));
		}

		IntBuffer pbos = IntBuffer.allocate(pboCount);
		GLES30.glGenBuffers(pboCount, pbos);

		pboIds = pbos.array();

		for (int i = 0; i < pboIds.length; i++) {
			GLES30.glBindBuffer(GLES30.GL_PIXEL_PACK_BUFFER, pboIds[i]);
			GLES30.glBufferData(GLES30.GL_PIXEL_PACK_BUFFER, outputWidth * 4 * outputHeight, null, GLES30.GL_DYNAMIC_READ);
			// Unbinds after each allocation so that GL_PIXEL_PACK_BUFFER is left unbound.
			GLES30.glBindBuffer(GLES30.GL_PIXEL_PACK_BUFFER, 0);
		}
	}
}
