/*
 * Extends the base GPU filter with up to three extra 2D textures and an intensity uniform. After
 * the base class initialises, onInitialized sets intensity to 1.0 and queues DeferredTextureSetup
 * to run before the next draw. bindExtraTextures and unbindExtraTextures then attach or detach
 * each texture whose id is not -1. releaseResources deletes all three textures and resets every id
 * to -1.
 */
package com.netease.vcloud.video.effect.vcloud.advanced;

import android.content.Context;
import android.opengl.GLES20;

import com.cymenia.ConfigStrings;
import com.netease.vcloud.video.effect.vcloud.advanced.gpuimage.BaseFilter;

public class MultiTextureFilter extends BaseFilter {
  private static String fragmentShader;
  private int texture3Location;
  private int texture4Location;
  private int texture5Location;
  /**
   * An id of -1 means the texture has not been created, so binding, unbinding and sampler setup
   * skip it.
   */
  int[] texture3Id;
  int texture4Id;
  int texture5Id;

  static
  {
    fragmentShader = ConfigStrings.getString("");
  }

  public MultiTextureFilter(Context context)
  {
    super(ConfigStrings.getString("")
      , fragmentShader, context);
    // All three ids start at -1, so nothing extra is bound until the deferred setup replaces them.
    this.texture3Id = new int[] { -1 };
    this.texture4Id = -1;
    this.texture5Id = -1;
  }

  // Binds the extra textures to units 3, 4 and 5 when they have been created.
  @Override
  protected void bindExtraTextures()
  {
    if (this.texture3Id[0] != -1)
    {
      GLES20.glActiveTexture(33987);
      GLES20.glBindTexture(3553, this.texture3Id[0]);
      GLES20.glUniform1i(this.texture3Location, 3);
    }
    if (this.texture4Id != -1)
    {
      GLES20.glActiveTexture(33988);
      GLES20.glBindTexture(3553, this.texture4Id);
      GLES20.glUniform1i(this.texture4Location, 4);
    }
    if (this.texture5Id != -1)
    {
      GLES20.glActiveTexture(33989);
      GLES20.glBindTexture(3553, this.texture5Id);
      GLES20.glUniform1i(this.texture5Location, 5);
    }
  }

  @Override
  protected void onInitialized()
  {
    super.onInitialized();
    // Starts at full strength; setIntensity can change it later through the same location.
    setFloat(this.intensityLocation, 1.0F);
    // Texture loading runs on the GL thread before the next draw.
    runOnDraw(new DeferredTextureSetup(this));
  }

  // Unbinds the extra textures and restores texture unit 0 as active.
  @Override
  protected void unbindExtraTextures()
  {
    if (this.texture3Id[0] != -1)
    {
      GLES20.glActiveTexture(33987);
      GLES20.glBindTexture(3553, 0);
      // Each branch returns the active unit to 0, so later texture calls do not act on unit 3, 4
      // or 5.
      GLES20.glActiveTexture(33984);
    }
    if (this.texture4Id != -1)
    {
      GLES20.glActiveTexture(33988);
      GLES20.glBindTexture(3553, 0);
      GLES20.glActiveTexture(33984);
    }
    if (this.texture5Id != -1)
    {
      GLES20.glActiveTexture(33989);
      GLES20.glBindTexture(3553, 0);
      GLES20.glActiveTexture(33984);
    }
  }

  @Override
  protected void getUniformLocations()
  {
    super.getUniformLocations();
    // Runs after super.getUniformLocations, so the shared locations are read first.
    this.texture3Location = GLES20.glGetUniformLocation(this.program, ConfigStrings.getString(""));
    this.texture4Location = GLES20.glGetUniformLocation(getProgramId(), ConfigStrings.getString(""));
    this.texture5Location = GLES20.glGetUniformLocation(getProgramId(), ConfigStrings.getString(""));
    // Overwrites any intensityLocation set by super with this shader's own uniform.
    this.intensityLocation = GLES20.glGetUniformLocation(this.program, ConfigStrings.getString(""));
  }

  @Override
  protected void releaseResources()
  {
    super.releaseResources();
    GLES20.glDeleteTextures(3, new int[] { this.texture3Id[0], this.texture4Id, this.texture5Id }, 0);
    // Resetting to -1 stops a later bind or unbind from using deleted texture names.
    this.texture3Id[0] = -1;
    this.texture4Id = -1;
    this.texture5Id = -1;
  }

  @Override
  public void setIntensity(float intensity)
  {
    // Uses the location looked up in getUniformLocations.
    setFloat(this.intensityLocation, intensity);
  }
}
