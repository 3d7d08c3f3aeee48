/*
 * Holds one snapshot's video, audio and network statistics in three StatsHolderBase subclasses,
 * and moves batches of snapshots through an Android Parcel. marshalAll writes a count and then,
 * for each snapshot, a length-prefixed byte array for video, audio and network in turn, with a
 * zero length for any kind that is not enabled. toJson reverses that layout: it refills one
 * reusable snapshot from a StatsSource and unmarshals each snapshot's bytes into three shared JSON
 * objects, which are then appended as arrays under keys of the destination. The enable flags gate
 * only serialization, and the drain methods read the holders whatever the flags are.
 */
package com.netease.nrtc.monitor.statistics.report;

import android.os.Parcel;
import android.util.LongSparseArray;

import com.cymenia.ConfigStrings;
import com.netease.nrtc.monitor.statistics.report.stats.AudioStats;
import com.netease.nrtc.monitor.statistics.report.stats.NetworkStats;
import com.netease.nrtc.monitor.statistics.report.stats.VideoStats;

import java.nio.ByteBuffer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Contains StatsHolderBase(s) that hold the audio, video and network statistics of one snapshot.
 */
public class StatsSnapshot {
  /**
   * The holders are created once in the constructor and reused; the private getters below return
   * them only when the matching flag is set.
   */
  private VideoHolder videoStats;
  private AudioHolder audioStats;
  private NetworkHolder networkStats;
  private boolean audioEnabled;
  private boolean videoEnabled;
  private boolean networkEnabled;
  public long startTime;
  public long endTime;
  public long duration;

  public StatsSnapshot() {
    videoStats = new VideoHolder();
    audioStats = new AudioHolder();
    networkStats = new NetworkHolder();
  }

  private AudioHolder getAudioStats() {
    return audioEnabled ? audioStats : null;
  }

  private NetworkHolder getNetworkStats() {
    return networkEnabled ? networkStats : null;
  }

  private VideoHolder getVideoStats() {
    return videoEnabled ? videoStats : null;
  }

  /**
   * Enable audio statistics.
   */
  public void enableAudio() {
    audioEnabled = true;
  }

  /**
   * Enable video statistics.
   */
  public void enableVideo() {
    videoEnabled = true;
  }

  /**
   * Drain audio statistics information.
   *
   * @return audio stats
   */

  public AudioStats drainAudio() {
    return audioStats.get();
  }

  /**
   * Drain network statistics information.
   *
   * @return network stats
   */
  public NetworkStats drainNetwork() {
    return networkStats.get();
  }

  /**
   * Drain video statistics information.
   *
   * @return video stats
   */
  public VideoStats drainVideo() {
    return videoStats.get();
  }

  /**
   * Disables every kind and clears the holders in place, so a reused snapshot starts empty;
   * network is disabled here too and is turned back on only through setNetworkEnabled.
   */
  public void reset() {
    videoEnabled = audioEnabled = networkEnabled = false;
    if (videoStats != null) {
      videoStats.clear();
    }
    if (audioStats != null) {
      audioStats.clear();
    }
    if (networkStats != null) {
      networkStats.clear();
    }
  }

  public void setNetworkEnabled(boolean enabled) {
    this.networkEnabled = enabled;
  }

  private static class NetworkHolder extends StatsHolderBase<NetworkStats> {

    @Override
    protected Class<NetworkStats> getStatsClass() {
      return NetworkStats.class;
    }
  }

  private static class VideoHolder extends StatsHolderBase<VideoStats> {

    @Override
    protected Class<VideoStats> getStatsClass() {
      return VideoStats.class;
    }
  }

  private static class AudioHolder extends StatsHolderBase<AudioStats> {

    @Override
    protected Class<AudioStats> getStatsClass() {
      return AudioStats.class;
    }
  }

  /**
   * A disabled kind is written as a single zero int; otherwise the byte length is written, then
   * writeByteArray, which stores its own length again, so readStats reads the int and then
   * createByteArray.
   */
  private static void writeHolder(Parcel dest, StatsHolderBase<?> holder) {
    if (holder == null) {
      dest.writeInt(0); // not present
    } else {
      byte[] stats = StatsHolderBase.marshal(holder.map.values());
      dest.writeInt(stats.length);
      dest.writeByteArray(stats);
    }
  }

  /**
   * The video, audio, network order here must match the read order in readStats, or the byte
   * arrays land in the wrong holders.
   */
  private static void writeStats(Parcel dest, StatsSnapshot snapshot) {
    writeHolder(dest, snapshot.getVideoStats());
    writeHolder(dest, snapshot.getAudioStats());
    writeHolder(dest, snapshot.getNetworkStats());
  }

  /**
   * Resets the source's snapshot, then for each kind whose leading int is non-zero enables it and
   * unmarshals its bytes into the matching JSON object; a zero means no byte array follows, so
   * nothing more is read for that kind. The null checks pass whenever the kind was just enabled.
   */
  private static void readStats(StatsSource source, Parcel reader, JSONObject videoObject, 
                                JSONObject audioObject, JSONObject networkObject) throws JSONException {
    StatsSnapshot snapshot = source.getSnapshot();
    snapshot.reset();
    int videoSize = reader.readInt();
    if (videoSize != 0) {
      snapshot.enableVideo();
      byte[] videoStats = reader.createByteArray();
      if (snapshot.getVideoStats() != null) {
        StatsHolderBase.unmarshal(videoObject, snapshot.getVideoStats().map.values(), videoStats, 0, videoStats.length);
      }
    }

    int audioSize = reader.readInt();
    if (audioSize != 0) {
      snapshot.enableAudio();
      byte[] audioStats = reader.createByteArray();
      if (snapshot.getAudioStats() != null) {
        StatsHolderBase.unmarshal(audioObject, snapshot.getAudioStats().map.values(), audioStats, 0, audioStats.length);
      }
    }

    int networkSize = reader.readInt();
    if (networkSize != 0) {
      snapshot.setNetworkEnabled(true);
      byte[] networkStats = reader.createByteArray();
      StatsHolderBase<?> networkHolder = snapshot.getNetworkStats();
      if (networkHolder != null) {
        StatsHolderBase.unmarshal(networkObject, networkHolder.map.values(), networkStats, 0, networkStats.length);
      }
    }
  }

  /**
   * Marshal all data into bytes.
   *
   * @return the marshalled bytes
   */
  public static byte[] marshalAll(LongSparseArray<StatsSnapshot> statsById) {
    // Snapshots are written in the array's index order and their keys are not stored, so toJson
    // sees only the sequence.
    int numOfStats = statsById.size();

    Parcel dest = Parcel.obtain();
    dest.writeInt(numOfStats);
    for (int i = 0; i < numOfStats; ++i) {
      writeStats(dest, statsById.valueAt(i));
    }
    // The bytes are taken before recycle because the Parcel goes back to the pool after it.
    byte[] marshalled = dest.marshall();
    dest.recycle();
    return marshalled;
  }

  /**
   * Create and compose all data into json object.
   *
   * @param dest      will contains all stats data.
   * @param source    the source that provide empty StatsSnapshot to hold the data
   * @param buffer    buffer which saved the marshalled bytes.
   * @param numOfAudio video stats are only appended when this is greater than zero
   * @throws JSONException
   */
  public static void toJson(JSONObject dest, StatsSource source, ByteBuffer buffer, int numOfAudio) throws JSONException {
    JSONObject videoObject = new JSONObject();
    JSONObject audioObject = new JSONObject();
    JSONObject networkObject = new JSONObject();

    Parcel reader = Parcel.obtain();
    // Only the remaining byte count is used, starting at the backing array's offset without adding
    // the buffer's position, so the marshalled data must begin at position zero.
    reader.unmarshall(buffer.array(), buffer.arrayOffset(), buffer.remaining());
    // unmarshall leaves the data position at the end of the data, so it is rewound before the
    // count is read.
    reader.setDataPosition(0);

    int numOfStats = reader.readInt();
    // Every pass refills the same snapshot from source and is given the same three JSON objects,
    // so all snapshots feed into one object per kind.
    for (int i = 0; i < numOfStats; ++i) {
      readStats(source, reader, videoObject, audioObject, networkObject);
    }
    reader.recycle();

    if (numOfAudio > 0) {
      appendTo(ConfigStrings.getString(""), dest, videoObject);
    }
    appendTo(ConfigStrings.getString(""), dest, audioObject);
    appendTo(ConfigStrings.getString(""), dest, networkObject);
  }

  /**
   * An empty item is skipped, so a kind with no data adds no key; otherwise the item is added to
   * the array under key, which is created on first use. Example: two non-empty items under one key
   * give a two-element array.
   */
  private static void appendTo(String key, JSONObject dest, JSONObject item) throws JSONException {
    if (item.length() > 0) {
      JSONArray array = dest.optJSONArray(key);
      if (array == null) {
        array = new JSONArray();
        dest.put(key, array);
      }
      array.put(item);
    }
  }

}
