// Stand-in for the NIM IM SDK's com.netease.nimlib.sdk.robot.RobotServiceObserve (not served with this API): the observer service of robot changes; the app subscribes to none of its events.
package com.netease.nimlib.sdk.robot;

@com.netease.nimlib.j.d
public interface RobotServiceObserve {
}
