// Stand-in for the NIM IM SDK's own com.netease.nimlib.plugin.interact.ISignallingInteract (missing from the
// checkout): the plug-in that hands a new observer the data of its event kept so far (a(event name), or null).
package com.netease.nimlib.plugin.interact;

public interface ISignallingInteract {
    Object a(String eventName);
}
