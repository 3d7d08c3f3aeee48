/*
 * Creates a BaseEffectFilter from one configured string and the context, adding no behaviour of
 * its own.
 */
package com.netease.vcloud.video.effect.vcloud.advanced;

import android.content.Context;

import com.cymenia.ConfigStrings;
import com.netease.vcloud.video.effect.vcloud.base.BaseEffectFilter;

public class SimpleEffectFilter extends BaseEffectFilter
{
  public SimpleEffectFilter(Context context)
  {
    super(ConfigStrings.getString(""), context);
  }
}
