// Stand-in for the NIM IM SDK API's com.netease.nimlib.sdk.migration.processor.IMsgExportProcessor (missing from the
// checkout): the app's part of a message export: which messages go, how the file is zipped and encrypted, and the key
// the server gets to read it.
package com.netease.nimlib.sdk.migration.processor;

import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.File;
import java.util.ArrayList;

public interface IMsgExportProcessor extends IMsgMigrationProgress {
    ArrayList<IMMessage> filterMsg(ArrayList<IMMessage> msgList);

    File zip(File file);

    File encrypt(File file);

    String secretKey();
}
