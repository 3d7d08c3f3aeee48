// Stand-in for the NIM SDK's com.netease.nimlib.protocol.response.Response (missing from the checkout): a packet that
// came in on a link (header with the result code, body); Event is an incoming packet as delivered to its handlers,
// Frame a response made up locally (a time-out).
package com.netease.nimlib.protocol.response;

import com.netease.nimlib.push.packet.a_2;
import com.netease.nimlib.push.packet.marshal.PropertyMap;

public class Response {
    public a_2 header;
    private PropertyMap body = new PropertyMap();
    private com.netease.nimlib.protocol.request.TaskState request;

    public Response(a_2 header) {
        this.header = header;
    }

    public a_2 getHeader() {
        return header;
    }

    public PropertyMap getBody() {
        return body;
    }

    public void setBody(PropertyMap body) {
        this.body = body;
    }

    /** The packet this one answers, if any. */
    public com.netease.nimlib.protocol.request.TaskState getRequest() {
        return request;
    }

    public void setRequest(com.netease.nimlib.protocol.request.TaskState request) {
        this.request = request;
    }

    public short getResCode() {
        return header.getResCode();
    }

    public boolean isSuccess() {
        return getResCode() == 200;
    }

    public static class Event {
        public final a_2 header;
        public final Response response;

        public Event(Response response) {
            this.header = response.header;
            this.response = response;
        }
    }

    public static class Frame extends Response {
        Frame(a_2 header) {
            super(header);
        }

        public static Frame create(a_2 request, short code) {
            a_2 header = new a_2(request.i(), request.j());
            header.setSerial(request.getSerial());
            header.b(code);
            return new Frame(header);
        }
    }
}
