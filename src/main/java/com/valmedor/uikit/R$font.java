/*
 * Two font constants, 2131296256 and 2131296257; instantiation is blocked.
 */
package com.valmedor.uikit;

public final class R$font {
  public static final int cai_051 = 2131296256;

  public static final int din = 2131296257;

  private R$font() {}
}
