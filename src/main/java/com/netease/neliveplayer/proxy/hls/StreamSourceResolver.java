/*
 * Checks a media source against an expected header value, and separately fetches and decrypts a
 * content key from a server. checkSource validates its inputs and then takes one of two paths.
 * URLs with one of two configured schemes are fetched over the network, and anything else is read
 * as a local file. Either way the first 200 bytes are read and sent to FLV metadata parsing or, if
 * they look like an HLS playlist, to the player engine's key parser. Both checks end by comparing
 * a hex digest of expectedHead with a value found in the stream, and the result is an int status
 * code. fetchDecryptKey posts queryString and then decrypts, XORs and rotates the returned key
 * using the public fields secret and totalLength, which must be set first.
 */
package com.netease.neliveplayer.proxy.hls;

import android.net.Uri;
import android.util.Base64;

import com.cymenia.ConfigStrings;
import com.netease.neliveplayer.NEMediaPlayerEngine;
import com.netease.neliveplayer.misc.HLSInfo;
import com.netease.neliveplayer.proxy.crypto.ByteUtils;
import com.netease.neliveplayer.proxy.crypto.KeyDerivation;
import com.netease.neliveplayer.util.hash.Md5Util;
import com.netease.neliveplayer.util.log.Logger2;
import com.netease.neliveplayer.util.storage.StorageManager;
import com.netease.neliveplayer.util.storage.StoragePathResolver;
import com.netease.neliveplayer.util.storage.StorageType;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;
import java.util.Scanner;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request inputs are held in public fields. fetchDecryptKey writes decryptedData, encryptedKey,
 * responseCode and networkError, so calls made on one instance share these results.
 */
public final class StreamSourceResolver
{
    /**
     * Set from the code field of the last parsed key response. It keeps its previous value when a
     * request fails before a response is parsed.
     */
    public int responseCode;
    /**
     * Only ever set to true, by an IOException in fetchDecryptKey; nothing in this class resets
     * it.
     */
    public boolean networkError;
    public String authToken;
    public String userId;
    public String appKey;
    /**
     * Parsed with Long.parseLong in fetchDecryptKey and used as the rotation count for the key
     * bytes. A null or non-numeric value makes that call return null.
     */
    public String totalLength;
    /**
     * Its bytes, in the platform default charset, go into KeyDerivation.deriveKey. The derived key
     * is both the cipher key and the XOR mask.
     */
    public String secret;
    /**
     * Read by getParam and sent as the single field of the JSON request body in fetchDecryptKey.
     * getParam throws if it is null.
     */
    public String queryString;
    public String deviceId;
    /**
     * checkSource returns CHECK_PARAMS_ERROR when this is null. It is also used to parse HLS
     * playlists into HLSInfo.
     */
    private NEMediaPlayerEngine playerEngine;
    /**
     * Base64 text taken from the server answer; it keeps its value after fetchDecryptKey returns.
     */
    private String encryptedKey;
    /**
     * Result of the last fetchDecryptKey call, returned directly. Every failure branch sets it
     * back to null.
     */
    private byte[] decryptedData;

    /**
     * Leaves playerEngine null, so checkSource on an instance built this way always returns
     * CHECK_PARAMS_ERROR.
     */
    public StreamSourceResolver()
    {
    }

    public StreamSourceResolver(NEMediaPlayerEngine playerEngine)
    {
        this.playerEngine = playerEngine;
    }

    /**
     * Validates the inputs, then routes by URI scheme to checkRemoteSource or checkLocalSource.
     * CHECK_PARAMS_ERROR, CHECK_REMOTE_SOURCE_ERROR and CHECK_LOCAL_SOURCE_ERROR all equal 4, so
     * the returned value does not say which check failed.
     */
    public final int checkSource(String sourceUrl, byte[] expectedHead)
    {
        // expectedHead is decoded with the default charset only for logging. A null value is
        // logged as null here, before the null check below rejects it.
        Logger2.info(ConfigStrings.getString(""), (new StringBuilder()).append(ConfigStrings.getString("")).append(sourceUrl).append(ConfigStrings.getString("")).append(expectedHead == null ? null : new String(expectedHead)).toString());
        if (playerEngine == null)
        {
            Logger2.logError(ConfigStrings.getString(""), ConfigStrings.getString(""));
            return CHECK_PARAMS_ERROR;
        }
        // A URL containing the configured marker string is rejected before any I/O.
        if (sourceUrl != null && sourceUrl.contains(ConfigStrings.getString("")))
        {
            Logger2.logError(ConfigStrings.getString(""), ConfigStrings.getString(""));
            return CHECK_PARAMS_ERROR;
        }
        if (expectedHead == null)
        {
            Logger2.logError(ConfigStrings.getString(""), ConfigStrings.getString(""));
            return CHECK_PARAMS_ERROR;
        }
        if (sourceUrl == null || sourceUrl.isEmpty())
        {
            Logger2.logError(ConfigStrings.getString(""), ConfigStrings.getString(""));
            return CHECK_PARAMS_ERROR;
        }
        // A plain file path such as /data/x.flv parses with a null scheme and falls through to the
        // local branch.
        android.net.Uri parsedUri = Uri.parse(sourceUrl);
        if (parsedUri.getScheme() != null)
        {
            // Only two configured schemes, compared case-insensitively, go to the network path.
            // Any other scheme returns CHECK_URL_SCHEME_ERROR (2).
            if (parsedUri.getScheme().equalsIgnoreCase(ConfigStrings.getString("")) || parsedUri.getScheme().equalsIgnoreCase(ConfigStrings.getString("")))
            {
                return checkRemoteSource(sourceUrl, expectedHead);
            }
            else
            {
                Logger2.logError(ConfigStrings.getString(""), (new StringBuilder()).append(ConfigStrings.getString("")).append(parsedUri.getScheme()).append(ConfigStrings.getString("")).toString());
                return CHECK_URL_SCHEME_ERROR;
            }
        }
        else
        {
            File file = new File(sourceUrl);
            // A path that does not exist returns CHECK_PARAMS_ERROR, which has the same value, 4,
            // as CHECK_LOCAL_SOURCE_ERROR.
            if (sourceUrl == null || !file.exists())
            {
                return CHECK_PARAMS_ERROR;
            }
            else
            {
                return checkLocalSource(sourceUrl, expectedHead);
            }
        }
    }

    /**
     * Fetches sourceUrl and classifies its first chunk as FLV, HLS playlist or neither. FLV bytes
     * are buffered in memory, and a playlist is spooled to a file for the engine to parse. Cleanup
     * after the try can replace the result: a failed close gives 6, and a stream that was never
     * opened gives 4.
     */
    private int checkRemoteSource(String sourceUrl, byte[] expectedHead)
    {
        Logger2.info(ConfigStrings.getString(""), (new StringBuilder()).append(ConfigStrings.getString("")).append(sourceUrl).append(ConfigStrings.getString("")).append(new String(expectedHead)).toString());
        InputStream inputStream = null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        int result;
        byte fileHead[];
        try
        {
            HttpURLConnection httpURLConnection = (HttpURLConnection)(new URL(sourceUrl)).openConnection();
            httpURLConnection.setRequestMethod(ConfigStrings.getString(""));
            // Both timeouts are 10 s, unlike the 2 s TIMEOUT_INTERVAL used for the key request.
            httpURLConnection.setConnectTimeout(10000);
            httpURLConnection.setReadTimeout(10000);
            // A non-200 status returns 4 before any stream is obtained, so none of the cleanup
            // below runs.
            if (httpURLConnection.getResponseCode() != HTTP_STATUS_OK)
            {
                Logger2.logError(ConfigStrings.getString(""), ConfigStrings.getString(""));
                return CHECK_REMOTE_SOURCE_ERROR;
            }
            inputStream = httpURLConnection.getInputStream();
            fileHead = new byte[FILE_HEAD_SIZE];
            // The first read may return fewer than 200 bytes. The FLV test looks only at the first
            // three bytes. isHlsPlaylist receives the whole 200-byte buffer, including any zero
            // bytes past what was read.
            int currentSize = inputStream.read(fileHead);
            if (fileHead[0] == 'F' && fileHead[1] == 'L' && fileHead[2] == 'V')
            {
                byteArrayOutputStream = new ByteArrayOutputStream();
                // The loop reuses fileHead as scratch space, but earlier bytes are already in the
                // output stream. For example, reads of 100 and then 200 bytes leave 300 bytes
                // buffered, and the loop ends.
                byteArrayOutputStream.write(fileHead, 0, currentSize);
                // keep reading until the first FILE_HEAD_SIZE bytes are buffered
                while (currentSize < FILE_HEAD_SIZE)
                {
                    int len = inputStream.read(fileHead);
                    Logger2.info(ConfigStrings.getString(""), (new StringBuilder()).append(ConfigStrings.getString("")).append(len).append(ConfigStrings.getString("")).append(currentSize).toString());
                    if (len <= 0)
                    {
                        break;
                    }
                    byteArrayOutputStream.write(fileHead, 0, len);
                    currentSize += len;
                }
                int trueRet = checkFlvSource(byteArrayOutputStream.toByteArray(), expectedHead);
                result = trueRet;
            } else
            if (isHlsPlaylist(fileHead))
            {
                // Storage space is ensured before the playlist is spooled to a file named by the
                // hash of the URL, so the same URL always maps to the same path.
                StorageManager.getInstance().ensureSpace();
                File tmpFile = new File((new StringBuilder()).append(StoragePathResolver.resolve(StorageType.TYPE_FILE)).append(Md5Util.md5(sourceUrl)).append(ConfigStrings.getString("")).toString());
                FileOutputStream fos = new FileOutputStream(tmpFile);
                // The chunk already read is written first, so the file holds the whole response
                // body in order.
                fos.write(fileHead, 0, 0 + currentSize);
                byte temp[] = new byte[1024];
                int count;
                while ((count = inputStream.read(temp)) != -1)
                {
                    fos.write(temp, 0, count);
                }
                fos.flush();
                fos.close();
                httpURLConnection.disconnect();
                // The engine parses the saved playlist, and its result goes through the same
                // version and digest checks as a local playlist.
                result = checkHlsInfo(playerEngine.hlsParseKey(tmpFile.getAbsolutePath()), expectedHead);
            } else
            {
                // Content that is neither FLV nor a playlist gives CHECK_REMOTE_SOURCE_ERROR (4).
                result = CHECK_REMOTE_SOURCE_ERROR;
            }
        }
        catch (MalformedURLException e)
        {
            result = CHECK_REMOTE_SOURCE_ERROR;
        }
        catch (IOException e)
        {
            // Any IOException, including a timeout, sets 6. The code after the try turns that into
            // 4 whenever inputStream was never opened, for example when connecting fails.
            result = CLOSE_IO_STREAM_ERROR;
        }
        catch (Throwable e)
        {
            // Any other Throwable closes what was opened and is rethrown. If a close fails
            // (returns 6) or no stream was opened (returns 4), the Throwable is swallowed instead.
            if (byteArrayOutputStream != null)
            {
                try
                {
                    byteArrayOutputStream.close();
                }
                catch (IOException ioe1)
                {
                    return CLOSE_IO_STREAM_ERROR;
                }
            }
            if (inputStream == null)
            {
                Logger2.logError(ConfigStrings.getString(""), ConfigStrings.getString(""));
                return CHECK_REMOTE_SOURCE_ERROR;
            }
            try
            {
                inputStream.close();
            }
            catch (IOException ioe1)
            {
                return CLOSE_IO_STREAM_ERROR;
            }
            throw e;
        }
        // Normal cleanup closes the buffer first, then the network stream; a failed close replaces
        // the result with 6.
        if (byteArrayOutputStream != null)
        {
            try
            {
                byteArrayOutputStream.close();
            }
            catch (IOException ioe2)
            {
                return CLOSE_IO_STREAM_ERROR;
            }
        }
        // inputStream is null here only after an exception before getInputStream.
        if (inputStream == null)
        {
            Logger2.logError(ConfigStrings.getString(""), ConfigStrings.getString(""));
            return CHECK_REMOTE_SOURCE_ERROR;
        }
        try
        {
            inputStream.close();
        }
        catch (IOException ioe2)
        {
            return CLOSE_IO_STREAM_ERROR;
        }
        return result;
    }

    /**
     * Reads up to FILE_HEAD_SIZE bytes of the file and then dispatches like the remote path. Files
     * that are not FLV or a playlist, or cannot be opened or read, give CHECK_LOCAL_SOURCE_ERROR
     * (4).
     */
    private int checkLocalSource(String sourceUrl, byte[] expectedHead)
    {
        java.io.File file = new File(sourceUrl);
        InputStream inputStream = null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        int result;
        try
        {
            inputStream = new FileInputStream(file);
            byteArrayOutputStream = new ByteArrayOutputStream();
            byte fileHead[] = new byte[FILE_HEAD_SIZE];
            int currentSize = 0;
            // buffer the first FILE_HEAD_SIZE bytes of the file
            while (currentSize < FILE_HEAD_SIZE)
            {
                // Each read fills fileHead from index 0 and is appended to the buffer. For
                // example, a 120-byte file gives one read of 120 bytes, then -1, which ends the
                // loop.
                int len = inputStream.read(fileHead);
                Logger2.info(ConfigStrings.getString(""), (new StringBuilder()).append(ConfigStrings.getString("")).append(len).append(ConfigStrings.getString("")).append(currentSize).toString());
                if (len <= 0)
                {
                    break;
                }
                byteArrayOutputStream.write(fileHead, 0, len);
                currentSize += len;
            }
            byte bHead[] = byteArrayOutputStream.toByteArray();
            // A file shorter than three bytes makes this indexing throw. The Throwable handler
            // then closes the streams and rethrows.
            if (bHead[0] == 'F' && bHead[1] == 'L' && bHead[2] == 'V')
            {
                result = checkFlvSource(bHead, expectedHead);
            } else
            if (isHlsPlaylist(bHead))
            {
                // The engine reads the playlist from the original path, so no temporary copy is
                // made here.
                result = checkHlsInfo(playerEngine.hlsParseKey(sourceUrl), expectedHead);
            } else
            {
                result = CHECK_LOCAL_SOURCE_ERROR;
            }
        }
        catch (FileNotFoundException e)
        {
            result = CHECK_LOCAL_SOURCE_ERROR;
        }
        catch (IOException e)
        {
            e.printStackTrace();
            result = CHECK_LOCAL_SOURCE_ERROR;
        }
        catch (Throwable e)
        {
            // byteArrayOutputStream is null only if the FileInputStream constructor threw
            // something other than an IOException. That Throwable is then swallowed and 4
            // returned.
            if (byteArrayOutputStream == null)
            {
                Logger2.logError(ConfigStrings.getString(""), ConfigStrings.getString(""));
                return CHECK_LOCAL_SOURCE_ERROR;
            }
            try
            {
                byteArrayOutputStream.close();
                // A null inputStream returns 4 and swallows the Throwable. Otherwise both streams
                // are closed and the Throwable is rethrown.
                if (inputStream == null)
                {
                    return CHECK_LOCAL_SOURCE_ERROR;
                }
                inputStream.close();
            }
            catch (IOException ioe1)
            {
                return CLOSE_IO_STREAM_ERROR;
            }
            throw e;
        }
        if (byteArrayOutputStream == null)
        {
            Logger2.logError(ConfigStrings.getString(""), ConfigStrings.getString(""));
            return CHECK_LOCAL_SOURCE_ERROR;
        }
        try
        {
            byteArrayOutputStream.close();
        }
        catch (IOException ioe2)
        {
            return CLOSE_IO_STREAM_ERROR;
        }
        // inputStream is null when the file could not be opened; the result then stays
        // CHECK_LOCAL_SOURCE_ERROR.
        if (inputStream != null)
        {
            try
            {
                inputStream.close();
            }
            catch (IOException ioe2)
            {
                return CLOSE_IO_STREAM_ERROR;
            }
        }
        return result;
    }

    /**
     * Accepts only an HLSInfo whose version is zero and whose private data equals the hex digest
     * of expectedHead. A null HLSInfo, version or private data returns CHECK_HLS_INFO_ERROR (8).
     */
    private static int checkHlsInfo(HLSInfo hlsInfo, byte[] expectedHead)
    {
        if (hlsInfo == null || hlsInfo.getVersion() == null || hlsInfo.getPrivateData() == null)
        {
            Logger2.info(ConfigStrings.getString(""), ConfigStrings.getString(""));
            return CHECK_HLS_INFO_ERROR;
        }
        int i;
        try
        {
            // A non-numeric version falls back to 0 and is therefore treated like version 0.
            i = Integer.parseInt(hlsInfo.getVersion());
        }
        catch (Exception e)
        {
            i = 0;
            e.printStackTrace();
        }
        // The condition holds only when i == 0. Version 0 compares digests and returns 10 on a
        // match, otherwise CHECK_LENGTH_ERROR (3). Any other version, negative or positive,
        // returns 8.
        if (i <= 0 && i == 0)
        {
            Logger2.info(ConfigStrings.getString(""), ConfigStrings.getString(""));
            if (md5Hex(expectedHead).equals(hlsInfo.getPrivateData()))
            {
                return CHECK_HLS_SUCCESS;
            }
            return CHECK_LENGTH_ERROR;
        }
        return CHECK_HLS_VERSION_ERROR;
    }

    /**
     * Walks the FLV file header and the first tag's script data in bHead. It reads two named
     * string entries from the metadata array: a length that must be absent or zero, and a tag that
     * must equal md5Hex(expectedHead). Every structural mismatch returns
     * CHECK_LOCAL_FLV_SOURCE_ERROR (7).
     */
    private static int checkFlvSource(byte bHead[], byte expectedHead[])
    {
        // More than 150 bytes are required before any index is read. Later reads past offset 42
        // are each bounds-checked before use.
        if (bHead.length <= FLV_HEAD_LENGTH)
        {
            return CHECK_LOCAL_FLV_SOURCE_ERROR;
        }
        boolean isSuccess = false;
        String fileLengthTag = null;
        String fileLenString = null;
        int lenDataSize, lDSize, lDLen, lDCode, lENODataLen, i = 0;
        try {
            if (bHead[0] != 'F' || bHead[1] != 'L' || bHead[2] != 'V')
            {
                Logger2.logError(ConfigStrings.getString(""), ConfigStrings.getString(""));
                return CHECK_LOCAL_SOURCE_ERROR;
            }
            // Returns CHECK_FLV_HAS_NO_AUDIO (0) unless the bit with value 2 in header byte 4 is
            // set.
            if ((bHead[FLV_HEADER_HAS_AUDIO_TAG_OFFSET] & 2) == 2)
            {
                isSuccess = true;
            }
            if (!isSuccess)
            {
                return CHECK_FLV_HAS_NO_AUDIO;
            }
            // The first tag starts at 9 + 4 = 13: a 9-byte file header followed by a 4-byte
            // previous-tag-size field.
            int flvTagIndex = FLV_HEADER_OFFSET + FLV_START_TAG_LENGTH;
            // The low five bits of the tag's first byte give its type; only type 18 proceeds.
            if ((bHead[flvTagIndex] & 31) == FLV_TAG_ONMETADATA)
            {
                // Bytes 1 to 3 of the tag header form a 24-bit big-endian body size; for example,
                // 0x00 0x01 0x2C gives 300. Bodies under 100 bytes are rejected.
                lenDataSize = ((bHead[flvTagIndex + FLV_METADATA_LENGTH_START_INDEX] & 255) << 16) | ((bHead[flvTagIndex + FLV_METADATA_LENGTH_START_INDEX + 1] & 255) << 8) | (bHead[flvTagIndex + FLV_METADATA_LENGTH_START_INDEX + 2] & 255);
                if (lenDataSize < EXCEPT_FLV_KEY_INFO_LENGTH)
                {
                    return CHECK_LOCAL_FLV_SOURCE_ERROR;
                }
                // The body must start with a string marker (2), then a 2-byte length that must
                // equal 10.
                if (bHead[flvTagIndex + FLV_TAG_HEADER_LENGTH] == FLV_TAG_STRING)
                {
                    Logger2.info(ConfigStrings.getString(""), ConfigStrings.getString(""));
                    lDSize = (bHead[flvTagIndex + FLV_TAG_HEADER_LENGTH + 1] & 255) << 8 | bHead[flvTagIndex + FLV_TAG_HEADER_LENGTH + 2] & 255;
                    // the script tag name must be "onMetaData" followed by an ECMA array
                    if (lDSize == EXCEPT_ONMETADATA_SIZE
                            && bHead[flvTagIndex + FLV_TAG_HEADER_LENGTH + 3] == 'o'
                            && bHead[flvTagIndex + FLV_TAG_HEADER_LENGTH + 4] == 'n'
                            && bHead[flvTagIndex + FLV_TAG_HEADER_LENGTH + 5] == 'M'
                            && bHead[flvTagIndex + FLV_TAG_HEADER_LENGTH + 6] == 'e'
                            && bHead[flvTagIndex + FLV_TAG_HEADER_LENGTH + 7] == 't'
                            && bHead[flvTagIndex + FLV_TAG_HEADER_LENGTH + 8] == 'a'
                            && bHead[flvTagIndex + FLV_TAG_HEADER_LENGTH + 9] == 'D'
                            && bHead[flvTagIndex + FLV_TAG_HEADER_LENGTH + 10] == 'a'
                            && bHead[flvTagIndex + FLV_TAG_HEADER_LENGTH + 11] == 't'
                            && bHead[flvTagIndex + FLV_TAG_HEADER_LENGTH + 12] == 'a'
                            && bHead[flvTagIndex + FLV_TAG_HEADER_LENGTH + 13] == FLV_TAG_TYPE_ECMA_ARRAY)
                    {
                        // A 4-byte big-endian entry count follows the array marker. Fewer than two
                        // entries fail, because two entries are read below.
                        lENODataLen = (bHead[flvTagIndex + FLV_TAG_HEADER_LENGTH + 14] & 255) << 24 | (bHead[flvTagIndex + FLV_TAG_HEADER_LENGTH + 15] & 255) << 16 | (bHead[flvTagIndex + FLV_TAG_HEADER_LENGTH + 16] & 255) << 8 | bHead[flvTagIndex + FLV_TAG_HEADER_LENGTH + 17] & 255;
                        if (lENODataLen < EXCEPT_ONMETADATA_IS_ECMA)
                        {
                            return CHECK_LOCAL_FLV_SOURCE_ERROR;
                        }
                        // bodyIndex = 13 + 11 + 18 = 42. The 18 bytes are the marker, name length,
                        // ten name bytes, array marker and 4-byte count.
                        int bodyIndex = flvTagIndex + FLV_TAG_HEADER_LENGTH + EXCEPT_ONMETADATA_INFO_LENGTH;
                        // Only the first two array entries are examined. Each starts with a 2-byte
                        // name length and the name, and i is the running offset from bodyIndex.
                        for (int bodySize = 0; 2 > bodySize; bodySize++)
                        {
                            Logger2.info(ConfigStrings.getString(""), (new StringBuilder()).append(ConfigStrings.getString("")).append(bodySize).toString());
                            if (bodyIndex + i + DOUBLE_LENGTH > bHead.length)
                            {
                                return CHECK_LOCAL_FLV_SOURCE_ERROR;
                            }
                            lDSize = (bHead[bodyIndex + i] & 255) << 8 | bHead[bodyIndex + i + 1] & 255;
                            i += DOUBLE_LENGTH;
                            if (bodyIndex + i + lDSize > bHead.length)
                            {
                                return CHECK_LOCAL_FLV_SOURCE_ERROR;
                            }
                            byte[] dataSizeName = new byte[lDSize];
                            System.arraycopy(bHead, bodyIndex + i, dataSizeName, 0, lDSize);
                            i += lDSize;
                            String dataSizeNameString = new String(dataSizeName, ConfigStrings.getString(""));
                            // The first configured name's string value is kept as fileLenString,
                            // the length that must be absent or zero.
                            if (dataSizeNameString.equals(ConfigStrings.getString("")))
                            {
                                Logger2.info(ConfigStrings.getString(""), ConfigStrings.getString(""));
                                if (bodyIndex + i + 3 > bHead.length)
                                {
                                    return CHECK_LOCAL_FLV_SOURCE_ERROR;
                                }
                                lDCode = bHead[bodyIndex + i] & 255;
                                if (lDCode != FLV_TAG_TYPE_STRING)
                                {
                                    return CHECK_LOCAL_FLV_SOURCE_ERROR;
                                }
                                lDLen = (bHead[bodyIndex + i + 1] & 255) << 8 | bHead[bodyIndex + i + 2] & 255;
                                i += 3;
                                // This value must end within the first 100 bytes of bHead.
                                if (bodyIndex + i + lDLen > EXCEPT_FLV_KEY_INFO_LENGTH)
                                {
                                    return CHECK_LOCAL_FLV_SOURCE_ERROR;
                                }
                                byte[] dataSizeValue = new byte[lDLen];
                                System.arraycopy(bHead, bodyIndex + i, dataSizeValue, 0, lDLen);
                                i += lDLen;
                                String dataSizeValueString = new String(dataSizeValue, ConfigStrings.getString(""));
                                Logger2.info(ConfigStrings.getString(""), ConfigStrings.getString(""));
                                fileLenString = dataSizeValueString;
                            } else
                            {
                                // The second configured name's string value becomes fileLengthTag,
                                // the digest compared with expectedHead. An entry matching neither
                                // name advances i past its name only.
                                if (dataSizeNameString.equals(ConfigStrings.getString("")))
                                {
                                    Logger2.info(ConfigStrings.getString(""), ConfigStrings.getString(""));
                                    if (bodyIndex + i + 3 > bHead.length)
                                    {
                                        return CHECK_LOCAL_FLV_SOURCE_ERROR;
                                    }
                                    lDCode = bHead[bodyIndex + i] & 255;
                                    if (lDCode != FLV_TAG_TYPE_STRING)
                                    {
                                        Logger2.info(ConfigStrings.getString(""), ConfigStrings.getString(""));
                                        return CHECK_LOCAL_FLV_SOURCE_ERROR;
                                    }
                                    lDLen = (bHead[bodyIndex + i + 1] & 255) << 8 | bHead[bodyIndex + i + 2] & 255;
                                    i += 3;
                                    if (bodyIndex + i + lDLen > bHead.length)
                                    {
                                        return CHECK_LOCAL_FLV_SOURCE_ERROR;
                                    }
                                    byte[] appTagData = new byte[lDLen];
                                    System.arraycopy(bHead, bodyIndex + i, appTagData, 0, lDLen);
                                    i += lDLen;

                                    try {
                                        fileLengthTag = new String(appTagData, ConfigStrings.getString(""));
                                    } catch (UnsupportedEncodingException e) {
                                        Logger2.info(ConfigStrings.getString(""), (new StringBuilder()).append(ConfigStrings.getString("")).append(e.toString()).toString());
                                    }
                                    Logger2.info(ConfigStrings.getString(""), ConfigStrings.getString(""));
                                }
                            }
                        }
                        // A missing length entry counts as zero. A present one must parse as an
                        // int; otherwise NumberFormatException propagates, since only IOException
                        // is caught.
                        if (null == fileLenString)
                        {
                            lDSize = 0;
                        } else
                        {
                            lDSize = Integer.parseInt(fileLenString);
                            Logger2.info(ConfigStrings.getString(""), (new StringBuilder()).append(ConfigStrings.getString("")).append(lDSize).toString());
                        }
                        // True only for a length of exactly zero. Success (1) then also needs
                        // md5Hex(expectedHead) to equal fileLengthTag, otherwise 3 is returned.
                        // Any nonzero length returns 8.
                        if (lDSize <= 0 && lDSize == 0)
                        {
                            Logger2.info(ConfigStrings.getString(""), ConfigStrings.getString(""));
                            if (md5Hex(expectedHead).equals(fileLengthTag))
                            {
                                return CHECK_LOCAL_FLV_SUCCESS;
                            }
                            return CHECK_LENGTH_ERROR;
                        } else
                        {
                            return CHECK_LOCAL_FLV_LEN_THAN_ZERO;
                        }
                    } else
                    {
                        return CHECK_LOCAL_FLV_SOURCE_ERROR;
                    }
                } else
                {
                    return CHECK_LOCAL_FLV_SOURCE_ERROR;
                }
            } else
            {
                return CHECK_LOCAL_FLV_SOURCE_ERROR;
            }
        }
        catch (IOException e)
        {
            return CLOSE_IO_STREAM_ERROR;
        }
    }

    /**
     * Decodes all of bHead with the configured charset. It requires a configured prefix plus at
     * least one of three configured substrings. An unsupported charset leaves strValues null and
     * returns false.
     */
    private static boolean isHlsPlaylist(byte bHead[])
    {
        String strValues = null;
        try
        {
            strValues = new String(bHead, ConfigStrings.getString(""));
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
        return strValues != null
                && strValues.startsWith(ConfigStrings.getString(""))
                && (strValues.contains(ConfigStrings.getString("")) || strValues.contains(ConfigStrings.getString("")) || strValues.contains(ConfigStrings.getString("")));
    }

    /**
     * Returns the text between the end of the first occurrence of key and the next '&', or the end
     * of the string. With queryString a=1&b=2, key a= is found at 0, the scan stops with n = 4,
     * and substring(2, 3) gives 1; key b= has no later '&' and gives 2. Returns null when key is
     * absent.
     */
    public final String getParam(String key)
    {
        String value = null;
        int index = queryString.indexOf(key);
        if (index != -1)
        {
            String tempString = queryString.substring(index);
            char tag = tempString.charAt(0);
            if (tempString.indexOf('&') == -1)
            {
                value = tempString.substring(key.length());
            } else
            {
                int n = 0;
                // n ends one past the '&', hence n - 1 as the end index.
                while (tag != '&')
                {
                    tag = tempString.charAt(n);
                    n++;
                }
                value = tempString.substring(key.length(), n - 1);
            }
        }
        return value;
    }

    /**
     * Hex-encodes a digest whose algorithm is named by a configured string. Adding 0x100 and
     * dropping the first character pads each byte to two lowercase digits; for example, 0x0A gives
     * 10a, then 0a. Returns null for null input, and failures are rethrown unchecked.
     */
    private static String md5Hex(byte[] source)
    {
        if (source == null)
        {
            return null;
        }
        try
        {
            MessageDigest md = MessageDigest.getInstance(ConfigStrings.getString(""));
            md.update(source);
            byte tmp[] = md.digest();
            String signStr = "";
            for (int i = 0; i < tmp.length; i++)
            {
                signStr = signStr + Integer.toString((tmp[i] & 0xff) + 0x100, 16).substring(1);
            }
            return signStr;
        }
        catch (Exception e)
        {
            throw new RuntimeException(e);
        }
    }

    /**
     * Posts queryString with the three arguments as request headers. A server code of 200 returns
     * the decrypted key; any other code, an exception or an empty reply returns null. The
     * parameters shadow the public fields of the same names, and those fields are not read here.
     */
    public final byte[] fetchDecryptKey(String authToken, String deviceId, String userId) {
        try {
            String decryptUrl = ConfigStrings.getString("");

            HttpURLConnection httpPost = (HttpURLConnection) new URL(decryptUrl).openConnection();
            // Only the connect timeout is set; reads use the connection default.
            httpPost.setConnectTimeout(TIMEOUT_INTERVAL);
            httpPost.setDoOutput(true);
            httpPost.setDoInput(true);
            httpPost.setRequestMethod(ConfigStrings.getString(""));

            httpPost.setRequestProperty(ConfigStrings.getString(""), ConfigStrings.getString(""));
            httpPost.setRequestProperty(ConfigStrings.getString(""), authToken);
            httpPost.setRequestProperty(ConfigStrings.getString(""), deviceId);
            httpPost.setRequestProperty(ConfigStrings.getString(""), userId);

            JSONObject object = new JSONObject();
            try {
                object.put(ConfigStrings.getString(""), queryString);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The serialized JSON has a configured replacement applied before sending.
            String postData = object.toString().replace(ConfigStrings.getString(""), ConfigStrings.getString(""));

            OutputStream outputStream = httpPost.getOutputStream();
            // String.getBytes encodes the body with the platform default charset.
            outputStream.write(postData.getBytes());

            InputStream responseStream = httpPost.getInputStream();
            // The Scanner reads the reply as one token. An empty reply gives "", and new
            // JSONObject then throws, so the method returns null.
            Scanner scanner = new Scanner(responseStream).useDelimiter(ConfigStrings.getString(""));
            String response = scanner.hasNext() ? scanner.next() : "";

            if (response == null) {
                Logger2.logError(ConfigStrings.getString(""), ConfigStrings.getString(""));
                decryptedData = null;
            } else {
                JSONObject responseObj = null;
                responseObj = new JSONObject(response);
                responseCode = responseObj.optInt(ConfigStrings.getString(""));
                Logger2.info(ConfigStrings.getString(""), (new StringBuilder()).append(ConfigStrings.getString("")).append(responseCode).toString());
                // Any code other than 200 logs the server message. Each listed code then logs its
                // own error and clears decryptedData, and unlisted codes reach the final else.
                if (responseCode != HTTP_STATUS_OK) {
                    String errorMsg = responseObj.optString(ConfigStrings.getString(""));
                    Logger2.info(ConfigStrings.getString(""), (new StringBuilder()).append(ConfigStrings.getString("")).append(errorMsg).toString());
                }
                if (responseCode == NET_CODE_ERROR_INPUT_PARAM) {
                    Logger2.logError(ConfigStrings.getString(""), ConfigStrings.getString(""));
                    decryptedData = null;
                } else if (responseCode == NET_CODE_ERROR_TIMESTAMP_INVALID) {
                    Logger2.logError(ConfigStrings.getString(""), ConfigStrings.getString(""));
                    decryptedData = null;
                } else if (responseCode == NET_CODE_ERROR_TIMESTAMP_EXPIRED) {
                    Logger2.logError(ConfigStrings.getString(""), ConfigStrings.getString(""));
                    decryptedData = null;
                } else if (responseCode == NET_CODE_ERROR_CHECKUSER_FAILED) {
                    Logger2.logError(ConfigStrings.getString(""), ConfigStrings.getString(""));
                    decryptedData = null;
                } else if (responseCode == NET_CODE_ERROR_UNKNOWN_USER) {
                    Logger2.logError(ConfigStrings.getString(""), ConfigStrings.getString(""));
                    decryptedData = null;
                } else if (responseCode == NET_CODE_ERROR_EXCEED_MAX_USER_DEVICE_NUM) {
                    Logger2.logError(ConfigStrings.getString(""), ConfigStrings.getString(""));
                    decryptedData = null;
                } else if (responseCode == NET_CODE_ERROR_UDID_INVALID) {
                    Logger2.logError(ConfigStrings.getString(""), ConfigStrings.getString(""));
                    decryptedData = null;
                } else if (responseCode == NET_CODE_ERROR_USER_BANNED) {
                    Logger2.logError(ConfigStrings.getString(""), ConfigStrings.getString(""));
                    decryptedData = null;
                } else if (responseCode == NET_CODE_ERROR_USER_FORBIDDEN) {
                    Logger2.logError(ConfigStrings.getString(""), ConfigStrings.getString(""));
                    decryptedData = null;
                } else if (responseCode == NET_CODE_ERROR_UDID_FORBIDDEN) {
                    Logger2.logError(ConfigStrings.getString(""), ConfigStrings.getString(""));
                    decryptedData = null;
                } else if (responseCode == HTTP_STATUS_OK) {
                    // answerArray holds a nested JSON document as a string, and encryptedKey is
                    // one of its fields. It is Base64-decoded with default flags.
                    String answerArray = responseObj.optString(ConfigStrings.getString(""));
                    if (answerArray == null) {
                        return decryptedData;
                    }
                    encryptedKey = (new JSONObject(answerArray)).optString(ConfigStrings.getString(""));
                    new ProxyKeyHolder();
                    new ByteUtils();
                    byte[] predefinePassword = secret.getBytes();
                    // A null or non-numeric totalLength throws here, and the method returns null.
                    long fileSize = Long.parseLong(totalLength);
                    byte[] keyData = Base64.decode(encryptedKey, 0);
                    // The derived key is used as the cipher key and, after decryption, as the mask
                    // for ByteUtils.xor.
                    byte[] i_enc_key = KeyDerivation.deriveKey(predefinePassword);
                    String transformation = ConfigStrings.getString("");
                    String transformationUp = transformation.toUpperCase();
                    Cipher cipher = Cipher.getInstance(transformation);
                    SecretKeySpec skeySpec = new SecretKeySpec(i_enc_key, ConfigStrings.getString(""));
                    // Only transformations containing a configured substring, compared in upper
                    // case, are accepted; others throw and return null.
                    if (transformationUp.contains(ConfigStrings.getString(""))) {
                        cipher.init(Cipher.DECRYPT_MODE, skeySpec);
                        decryptedData = cipher.doFinal(keyData);
                        ByteUtils.xor(decryptedData, i_enc_key);
                        Logger2.info(ConfigStrings.getString(""), (new StringBuilder()).append(ConfigStrings.getString("")).append(decryptedData.length).toString());
                        // rotate the key bytes by fileSize positions using three reversals
                        if (decryptedData.length != 0 && fileSize > 0){
                            // Three reversals with offset = length - i move the last i bytes to
                            // the front. For example, a length of 4 and fileSize 5 give i = 1 and
                            // offset = 3, so a,b,c,d becomes c,b,a,d, then d,a,b,c.
                            int i = (int)(fileSize%decryptedData.length);
                            int offset = decryptedData.length- i;
                            if(offset!=0){
                                ByteUtils.reverse(decryptedData, 0,offset-1);
                                ByteUtils.reverse(decryptedData, offset,decryptedData.length-1);
                                ByteUtils.reverse(decryptedData,0,decryptedData.length-1);
                            }
                        }
                    } else {
                        throw new Exception(transformation + ConfigStrings.getString(""));
                    }
                } else {
                    decryptedData = null;
                }
                // The response stream and connection are closed only on this path.
                responseStream.close();
                httpPost.disconnect();
            }
        } catch (IOException e) {
            Logger2.logError(ConfigStrings.getString(""), ConfigStrings.getString(""));
            // Connection, write and read failures all mark networkError.
            networkError = true;
            decryptedData = null;
        } catch (Exception e) {
            // JSON, Base64, number parsing and cipher failures return null without setting
            // networkError.
            decryptedData = null;
        }
        return decryptedData;
    }

    /**
     * Server result codes checked in fetchDecryptKey. HTTP_STATUS_OK also serves the HTTP status
     * check in checkRemoteSource.
     */
    private final static int NET_CODE_ERROR_TIMESTAMP_EXPIRED = 710;
    private final static int NET_CODE_ERROR_TIMESTAMP_INVALID = 700;
    private final static int NET_CODE_ERROR_UDID_INVALID = 721;
    private final static int NET_CODE_ERROR_USER_BANNED = 722;
    private final static int NET_CODE_ERROR_UNKNOWN_USER = 720;
    private final static int NET_CODE_ERROR_INPUT_PARAM = 400;
    private final static int NET_CODE_ERROR_CHECKUSER_FAILED = 711;
    private final static int NET_CODE_ERROR_EXCEED_MAX_USER_DEVICE_NUM = 723;
    private final static int NET_CODE_ERROR_UDID_FORBIDDEN = 727;
    private final static int NET_CODE_ERROR_USER_FORBIDDEN = 724;
    private final static int HTTP_STATUS_OK = 200;
    private final static int TIMEOUT_INTERVAL = 2000;
    private final static int DOUBLE_LENGTH = 2;

    /**
     * Status codes from checkSource. Several share a value: 4 for the params, remote and local
     * errors, and 8 for HLS version, HLS info and nonzero FLV length. 0 means the header bit check
     * failed, not success.
     */
    private final static int CHECK_LOCAL_FLV_SUCCESS = 1;
    private final static int CHECK_HLS_SUCCESS = 10;
    private final static int CHECK_LOCAL_FLV_SOURCE_ERROR = 7;
    private final static int CHECK_REMOTE_SOURCE_ERROR = 4;
    private final static int CHECK_LOCAL_SOURCE_ERROR = 4;
    private final static int CHECK_PARAMS_ERROR = 4;
    private final static int CHECK_URL_SCHEME_ERROR = 2;
    private final static int CHECK_FLV_HAS_NO_AUDIO = 0;
    private final static int CLOSE_IO_STREAM_ERROR = 6;
    private final static int CHECK_HLS_VERSION_ERROR = 8;
    private final static int CHECK_HLS_INFO_ERROR = 8;
    private final static int CHECK_LOCAL_FLV_LEN_THAN_ZERO = 8;
    private final static int CHECK_LENGTH_ERROR = 3;

    /**
     * Sizes and offsets for header parsing. 200 bytes are read, FLV needs more than 150, and
     * metadata entries start at 13 + 11 + 18 = 42.
     */
    private final static int FILE_HEAD_SIZE = 200;
    private final static int FLV_HEAD_LENGTH = 150;
    private final static int EXCEPT_FLV_KEY_INFO_LENGTH = 100;
    private final static int FLV_TAG_HEADER_LENGTH = 11;
    private final static int EXCEPT_ONMETADATA_SIZE = 10;
    private final static int FLV_TAG_TYPE_STRING = 2;
    private final static int FLV_TAG_TYPE_ECMA_ARRAY = 8;
    private final static int FLV_METADATA_LENGTH_START_INDEX = 1;
    private final static int FLV_TAG_ONMETADATA = 18;
    private final static int EXCEPT_ONMETADATA_IS_ECMA = 2;
    private final static int FLV_HEADER_HAS_AUDIO_TAG_OFFSET = 4;
    private final static int FLV_TAG_STRING = 2;
    private final static int FLV_HEADER_OFFSET = 9;
    private final static int FLV_START_TAG_LENGTH = 4;
    private final static int EXCEPT_ONMETADATA_INFO_LENGTH = 18;
}
