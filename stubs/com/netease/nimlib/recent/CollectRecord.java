// Stand-in for the NIM IM SDK's own com.netease.nimlib.recent.CollectRecord (missing from the checkout): a collected
// item as the store writes it (a CollectInfo).
package com.netease.nimlib.recent;

import com.netease.nimlib.sdk.msg.model.CollectInfo;

public class CollectRecord extends CollectInfo {
}
