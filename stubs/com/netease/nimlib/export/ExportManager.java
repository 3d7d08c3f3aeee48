// Stand-in for the NIM IM SDK's com.netease.nimlib.export.ExportManager (missing from the checkout): the book of
// message exports under way. The SDK's export API that would start them is not in the checkout, so it keeps none;
// an export that ends (nimlib.export.task.ExportTask.fail) takes its request out.
package com.netease.nimlib.export;

import com.netease.nimlib.invoke.InvocationRequest;

public class ExportManager {
    private static final ExportManager instance = new ExportManager();

    public static ExportManager getInstance() {
        return instance;
    }

    public void removeTask(InvocationRequest option) {
    }
}
