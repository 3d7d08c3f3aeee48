// Stand-in for the NetEase live player SDK's HLS proxy key holder (com.netease.neliveplayer.proxy.hls.ProxyKeyHolder).
package com.netease.neliveplayer.proxy.hls;

public final class ProxyKeyHolder {
}
