// Stand-in for the NIM IM SDK's com.netease.nimlib.sdk.robot.model.RobotChangedNotify (not served with this API): a change of the robot list. Only the type is used (j.b hands it to the observers).
package com.netease.nimlib.sdk.robot.model;

public class RobotChangedNotify implements java.io.Serializable {
}
