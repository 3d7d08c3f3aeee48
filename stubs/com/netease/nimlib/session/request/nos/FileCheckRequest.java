// Stand-in for the NIM IM SDK's com.netease.nimlib.session.request.nos.FileCheckRequest (missing from the checkout):
// asks the server whether a file of this md5 and size is stored already.
package com.netease.nimlib.session.request.nos;

import com.netease.nimlib.session.request.Request;

public class FileCheckRequest extends Request {
    public final String md5;
    public final long size;

    public FileCheckRequest(String md5, long size) {
        super(6, 5);
        this.md5 = md5;
        this.size = size;
    }
}
