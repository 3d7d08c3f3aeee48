// Stand-in for the NIM IM SDK's com.netease.nimlib.session.task.TaskPriority (missing from the checkout).
package com.netease.nimlib.session.task;

public enum TaskPriority {
    LOW, NORMAL, HIGH
}
