// Stand-in for the NIM IM SDK's own com.netease.nimlib.session.b (renamed b_2 where j/b.java imports it) (missing from the checkout; obfuscated name): the record of another client logged in to the same account. j.b (the notifier)
// hands it to the observers as it is; no member is read.
package com.netease.nimlib.session;

public class b_2 {
}
