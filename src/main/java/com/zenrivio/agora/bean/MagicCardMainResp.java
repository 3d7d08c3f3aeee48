package com.zenrivio.agora.bean;

/**
 * Reply data of a LiveApi call. No code in the build reads its fields yet, so it declares none.
 */
public class MagicCardMainResp {
}
