/*
 * One page of secret-list entries, returned by getSecretList for a given page number.
 */
package com.raldalio.messagecenter.bean;

import java.util.ArrayList;

/**
 * 密友列表的一页
 */
public class SecretResult {
    private ArrayList<SecretInfo> list;

    public ArrayList<SecretInfo> getList() {
        return list;
    }
}
