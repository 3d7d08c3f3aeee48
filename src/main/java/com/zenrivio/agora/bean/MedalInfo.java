package com.zenrivio.agora.bean;

/**
 * Part of a LiveApi reply bean. No code in the build reads its fields yet, so it declares none.
 */
public class MedalInfo {
}
