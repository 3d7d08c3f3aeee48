/*
 * Hands out increasing sequence numbers for outgoing packets and tracks which ones are still
 * unacknowledged. allocSeq appends each new seq to a pending list. acknowledge removes one, but
 * returns false while a lower seq is still pending. startSync enters sync mode and sends a sync
 * request. While syncing, a type 4/subtype 4 packet's seq is remembered, and the ack for that seq
 * clears every pending seq up to it and ends the sync. One lock guards the shared state, and a
 * holder class supplies the single instance.
 */
package com.netease.nimlib.ipc.packet;

import com.cymenia.ConfigStrings;
import com.netease.nimlib.feature.FeatureState;
import com.netease.nimlib.log.LogFacade;
import com.netease.nimlib.push.PushManager;
import com.netease.nimlib.push.packet.PushHeader;
import com.netease.nimlib.push.packet.body.SyncBody;
import com.netease.nimlib.push.packet.marshal.Unpack;
import com.netease.nimlib.push.request.sync.SyncRequest;
import com.netease.nimlib.sync.ack.record.AckRecord;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * seq 分配器
 */
public final class PacketSequencer {

    /**
     * Seq of the sync packet in the current sync, or 0 when there is none.
     */
    private int syncId;

    private long syncTime;

    private final Object lock = new Object();
    // 当前分配到的seq
    private AtomicInteger seqCounter = new AtomicInteger(1);

    /**
     * Unacknowledged seqs in allocation order, which is ascending.
     */
    private List<Integer> pendingSeqs = new LinkedList<>();

    private boolean syncing = false;

    /**
     * 同步中收到同步包的确认时, 移除所有不大于该 seq 的待确认 seq 并结束同步
     */
    private boolean clearUpTo(int ack) {
        if (!syncing) {
            return false;
        }

        // Example: with pending [3, 5, 7] and sync seq 5 acked, 3 and 5 are removed, 7 stays and
        // syncing ends.
        if (ack == syncId) {
            LogFacade.logIo(ConfigStrings.getString("") + ack + ConfigStrings.getString("") + pendingSeqs.size());
            Iterator<Integer> iter = pendingSeqs.iterator();
            int value;
            while (iter.hasNext()) {
                value = iter.next();
                if (value <= ack) {
                    iter.remove();
                    LogFacade.logIo(ConfigStrings.getString("") + value);
                }
            }

            syncing = false;
            syncId = 0;
            LogFacade.logIo(ConfigStrings.getString("") + pendingSeqs.size());

            return true;
        } else {
            return false;
        }
    }

    public static boolean isAckPacket(PushHeader header, Unpack body) {
        // While the feature is disabled, no packet counts as an ack.
        if (!FeatureState.getInstance().isEnabled()) {
            return false;
        }

        // Type 4/subtype 4 counts directly. Type 4/subtype 1 counts only when its body wraps an
        // inner header of type 8 with subtype 3 or 4.
        if (header.getType() == 4) {
            if (header.getSubType() == 4) {
                return true;
            }

            if (header.getSubType() == 1) {
                if (body != null) {
                    try {
                        // Parsing works on a duplicate of the body's buffer, which is then skipped
                        // past its length prefix.
                        Unpack pb = new Unpack(body.getBuffer().duplicate());
                        pb.skipLength();

                        PushHeader pushHeader = new PushHeader();
                        pushHeader.unmarshal(pb);

                        if (pushHeader.getType() == 8) {
                            return pushHeader.getSubType() == 3 || pushHeader.getSubType() == 4;
                        }
                    } catch (Throwable e) {
                        // Parse failures are logged, and the packet is treated as not an ack.
                        e.printStackTrace();
                        LogFacade.logIo(ConfigStrings.getString("") + header + ConfigStrings.getString("") + e.getMessage());
                    }
                }
            }
        }

        return false;
    }

    public static PacketSequencer getInstance() {

        return InstanceHolder.instance;
    }

    /**
     * 进入同步状态并发送重同步包
     */
    public void startSync() {
        synchronized (lock) {
            LogFacade.logIo(ConfigStrings.getString(""));

            // The sync time recorded below is what isSyncFresh measures against.
            syncing = true;
            // 这里记录一个同步时间
            syncTime = System.currentTimeMillis();
            SyncBody response = new SyncBody();
            // The sync body carries the last seq recorded by AckRecord and a second value of 0.
            response.set(AckRecord.instance.getLastSeq(), (int) 0);
            SyncRequest p = new SyncRequest();
            p.setBody(response);
            PushManager.getInstance().sendPacket(p);

            LogFacade.logIo(ConfigStrings.getString(""));
        }
    }

    /**
     * seqCounter starts at 1 and is incremented before use, so the first seq handed out is 2.
     */
    public int allocSeq(PushHeader header) {
        synchronized (lock) {
            int seq = seqCounter.incrementAndGet();

            pendingSeqs.add(seq); // 放进待确认队列

            // Only a type 4/subtype 4 packet allocated while syncing becomes the sync id, and a
            // later such packet replaces an earlier one.
            if (syncing) {
                if (header.getType() == 4 && header.getSubType() == 4) {
                    syncId = seq;
                    LogFacade.logIo(ConfigStrings.getString("") + seq);
                }
            }

            LogFacade.logIo(ConfigStrings.getString("") + seq);
            return seq;
        }
    }

    public boolean acknowledge(int seq) {
        // Zero and negative seqs are accepted without touching the pending list.
        if (seq <= 0) {
            return true;
        }

        synchronized (lock) {
            // During a sync, only the sync packet's ack is handled by clearUpTo. Other acks fall
            // through to the ordinary check.
            if (clearUpTo(seq)) {
                return true;
            }

            Integer ackSeq = null;
            // Example: with pending [4, 6], acking 6 returns false because 4 is lower, and 6
            // stays. Acking 4 then removes it and returns true. An ack for a seq that is not
            // pending and lower than all pending ones returns true and changes nothing.
            for (int currSeq : pendingSeqs) {
                if (seq > currSeq) {
                    LogFacade.logIo(ConfigStrings.getString("") + seq + ConfigStrings.getString("") + currSeq);
                    return false;
                } else if (seq == currSeq) {
                    ackSeq = currSeq;
                }
            }

            if (ackSeq != null) {
                pendingSeqs.remove(ackSeq);
                LogFacade.logIo(ConfigStrings.getString("") + ackSeq);
            }

            return true;
        }
    }

    public boolean isSyncFresh() {
        synchronized (lock) {
            long now = System.currentTimeMillis();
            long diffMs = now -  syncTime;
            // True only while syncing and within 30000 ms of startSync.
            return syncing && diffMs <= 1000 * 30;
        }
    }

    private static class InstanceHolder {

        private static final PacketSequencer instance = new PacketSequencer();
    }
}
