// Stand-in for the NIM IM SDK's com.netease.nimlib.rts.RTSEvent (missing from the checkout): an RTS session event
// handed to the observers.
package com.netease.nimlib.rts;

public interface RTSEvent {
}
