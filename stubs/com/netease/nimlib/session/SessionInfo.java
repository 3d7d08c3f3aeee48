// Stand-in for the NIM IM SDK's own com.netease.nimlib.session.SessionInfo (missing from the checkout): another client
// logged in with the same account, as the server lists them.
package com.netease.nimlib.session;

import java.io.Serializable;

public class SessionInfo implements Serializable {
}
