/*
 * Extends the base GPU filter with one extra 2D texture on unit 3 and an intensity uniform.
 * onInitialized sets intensity to 0.5 and queues DeferredTextureSetupAlt for the next draw. While
 * the texture id is not -1, bindExtraTextures and unbindExtraTextures attach and detach it.
 * releaseResources deletes it and resets the id.
 */
package com.netease.vcloud.video.effect.vcloud.advanced;

import android.content.Context;
import android.opengl.GLES20;

import com.cymenia.ConfigStrings;
import com.netease.vcloud.video.effect.vcloud.advanced.gpuimage.BaseFilter;

public class SingleTextureFilter extends BaseFilter
{
  protected String fragmentShader;
  private int textureLocation;
  /**
   * -1 means no texture exists yet, so bind and unbind do nothing.
   */
  int textureId = -1;

  public SingleTextureFilter(Context context)
  {
    super( ConfigStrings.getString("")
      , ConfigStrings.getString(""), context);
    this.fragmentShader = ConfigStrings.getString("");
  }

  @Override
  protected void releaseResources()
  {
    this.inputBitmap = null;
    super.releaseResources();
    GLES20.glDeleteTextures(1, new int[] { this.textureId }, 0);
    // Reset to -1 so later bind and unbind calls skip the deleted texture.
    this.textureId = -1;
  }

  // Unbinds the extra texture and restores texture unit 0 as active.
  @Override
  protected void unbindExtraTextures()
  {
    if (this.textureId != -1)
    {
      GLES20.glActiveTexture(33987);
      GLES20.glBindTexture(3553, 0);
      // Restores unit 0 so later texture calls do not act on unit 3.
      GLES20.glActiveTexture(33984);
    }
  }

  // Binds the extra texture to unit 3 when it has been created.
  @Override
  protected void bindExtraTextures()
  {
    if (this.textureId != -1)
    {
      GLES20.glActiveTexture(33987);
      GLES20.glBindTexture(3553, this.textureId);
      GLES20.glUniform1i(this.textureLocation, 3);
    }
  }

  @Override
  protected void onInitialized()
  {
    super.onInitialized();
    // Starts at half strength, unlike the 1.0 used by MultiTextureFilter.
    setFloat(this.intensityLocation, 0.5F);
    // Texture loading runs on the GL thread before the next draw.
    runOnDraw(new DeferredTextureSetupAlt(this));
  }

  @Override
  protected void getUniformLocations()
  {
    super.getUniformLocations();
    this.textureLocation = GLES20.glGetUniformLocation(getProgramId(), ConfigStrings.getString(""));
    // Overwrites the intensity location set by super with this shader's own uniform.
    this.intensityLocation = GLES20.glGetUniformLocation(this.program, ConfigStrings.getString(""));
  }

  @Override
  public void setIntensity(float intensity)
  {
    setFloat(this.intensityLocation, intensity);
  }
}
