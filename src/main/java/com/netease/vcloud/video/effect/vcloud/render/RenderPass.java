/*
 * Draws an input texture, either an external OES texture or a 2D texture, into its own offscreen
 * framebuffer and texture. init(textureType) picks and builds the matching program and looks up
 * its locations once. resize(width, height) then creates a target of that size. getTextureData
 * draws into the target and reports its ids. Package code must set vertexBuffer, texCoordBuffer
 * and indexBuffer before drawing, because drawTexture reads them directly.
 */
package com.netease.vcloud.video.effect.vcloud.render;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import com.cymenia.ConfigStrings;
import com.netease.vcloud.video.effect.VideoEffect;
import com.netease.vcloud.video.effect.vcloud.core.GLHelper;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class RenderPass {
	int width;
	int height;
	int program;
	FloatBuffer vertexBuffer;
	ShortBuffer indexBuffer;
	FloatBuffer texCoordBuffer;
	int samplerLocation;
	int positionLocation;
	int texCoordLocation;
	
	/**
	 * -1 means no framebuffer exists yet; resize and release check it before deleting the old
	 * pair.
	 */
	int frameBuffer = -1;
	int textureId = -1;
	
	final Object lock = new Object();
	/**
	 * Makes init run only once and lets release do nothing if init never ran.
	 */
	private boolean initialized = false;

    private int textureTarget = GLES20.GL_TEXTURE_2D;

	private void drawToFramebuffer(int inputTextureId){
		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer);
		drawTexture(inputTextureId);
		// glFinish blocks until the draw completes, so the texture handed out by getTextureData
		// already holds the finished frame.
		GLES20.glFinish();
		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
	}
	
	/**
	 * Only the first call takes effect; later calls, even with another texture type, leave the
	 * existing program in place.
	 */
	void init(int textureType){
		if(!initialized)
        {
            this.textureTarget = textureType;
            if(this.textureTarget == GLES11Ext.GL_TEXTURE_EXTERNAL_OES)
            {
                program  = GLHelper.createOESProgram();
            }
            else if(this.textureTarget == GLES20.GL_TEXTURE_2D)
            {
                program  = GLHelper.create2DProgram();
            }

            GLES20.glUseProgram(program);
            samplerLocation = GLES20.glGetUniformLocation(program, ConfigStrings.getString(""));
            positionLocation = GLES20.glGetAttribLocation(program, ConfigStrings.getString(""));
            texCoordLocation = GLES20.glGetAttribLocation(program, ConfigStrings.getString(""));

            initialized = true;
		}
	}
	
	void drawTexture(int inputTextureId){
	    GLES20.glUseProgram(program);
	    GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        if(this.textureTarget == GLES11Ext.GL_TEXTURE_EXTERNAL_OES) {
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, inputTextureId);
        }
        else if(this.textureTarget == GLES20.GL_TEXTURE_2D)
        {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, inputTextureId);
        }
		// Points the sampler at texture unit 0, matching the glActiveTexture call above.
		GLES20.glUniform1i(samplerLocation, 0);
			

		// Holds lock while the vertex and texture-coordinate buffers are handed to GLHelper, so
		// code that swaps those fields while holding the same lock cannot interleave with this
		// step.
		synchronized (lock) {
		    GLHelper.enableVertex(positionLocation, texCoordLocation, vertexBuffer, texCoordBuffer);
		}
		// The viewport uses the size set by resize, and the target is cleared to transparent black
		// before each draw.
		GLES20.glViewport(0, 0, width, height);
		GLES20.glClearColor(0, 0, 0, 0);
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
		// The index count comes from indexBuffer.limit(); for example, a quad drawn as two
		// triangles uses 6 indices.
		GLES20.glDrawElements(GLES20.GL_TRIANGLES, indexBuffer.limit(), GLES20.GL_UNSIGNED_SHORT, indexBuffer);
		GLHelper.disableVertex(positionLocation, texCoordLocation);

        // Unbinds the texture and, below, the program, so no state from this pass is left bound.
        if(this.textureTarget == GLES11Ext.GL_TEXTURE_EXTERNAL_OES) {
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 0);
        }
        else if(this.textureTarget == GLES20.GL_TEXTURE_2D)
        {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        }

		GLES20.glUseProgram(0);
	}
	
	/**
	 * Deletes the previous framebuffer and texture if they exist, then creates a new pair of the
	 * new size through GLHelper.
	 */
	void resize(int width, int height){
		this.width = width;
		this.height = height;
		if(frameBuffer != -1){
			GLES20.glDeleteFramebuffers(1, new int[]{frameBuffer}, 0);
			GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
		}
		int[] textId = new int[1];
		int[] frameBuff = new int[1];
		GLHelper.createCamFrameBuff(frameBuff, textId, width, height);
		frameBuffer = frameBuff[0];
		this.textureId = textId[0];
	}

	/**
	 * outputWidth and outputHeight are copied into the result as given, apart from the size set by
	 * resize.
	 */
	VideoEffect.TextureData getTextureData(int inputTextureId, int outputWidth, int outputHeight) {
		drawToFramebuffer(inputTextureId);
		VideoEffect.TextureData textureData = new VideoEffect.TextureData();
		textureData.textureId = textureId;
		textureData.frameBuffer = frameBuffer;
		textureData.width = outputWidth;
		textureData.height = outputHeight;
		return textureData;
	}

	/**
	 * Frees the program and, if one was created, the framebuffer and its texture.
	 */
	public void release() {
		if(!initialized)
			return;
		GLES20.glDeleteProgram(program);
		if(frameBuffer != -1){
			GLES20.glDeleteFramebuffers(1, new int[]{frameBuffer}, 0);
			GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
		}
	}
}
