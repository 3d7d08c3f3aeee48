/*
 * Reads a stored address list through a ProviderClient key-value store and falls back to the
 * LbsManager defaults when nothing usable is there. clear() writes null under the same key. Both
 * methods log and swallow every Throwable, so callers never see an exception.
 */
package com.netease.nimlib.nos.upload.core.lbs;

import android.text.TextUtils;

import com.cymenia.ConfigStrings;
import com.netease.nimlib.SdkConfig;
import com.netease.nimlib.ipc.cp.client.ProviderClient;
import com.netease.nimlib.log.LogFacade;
import com.netease.nimlib.push.net.lbs.LbsManager;

public class AddressCache {

    /**
     * Created eagerly; getInstance always returns this same object.
     */
    private static AddressCache instance = new AddressCache();
    public static AddressCache getInstance(){
        return instance;
    }

    public String[] getAddresses(){
        String[] addresses = null;
        try {
            String addressesStr = ProviderClient.getInstance(SdkConfig.getContext(), ConfigStrings.getString("")).getValue(ConfigStrings.getString(""),null);
            if (!TextUtils.isEmpty(addressesStr)) {
                // Splits the stored string on a configured separator into the address array.
                addresses = addressesStr.split(ConfigStrings.getString(""));
                LogFacade.logWarn(ConfigStrings.getString("")+addressesStr);
            }
        }catch (Throwable tr){
            LogFacade.logException(ConfigStrings.getString(""),tr);
            tr.printStackTrace();
        }

        // A missing or empty stored value, or any failure while reading it, leaves addresses null,
        // so the defaults are returned instead.
        return addresses==null? LbsManager.getInstance().getDefaultAddresses() :addresses;

    }


    public void clear(){
        try {
            ProviderClient.getInstance(SdkConfig.getContext(), ConfigStrings.getString("")).putValue(ConfigStrings.getString(""),null);

            LogFacade.logWarn(ConfigStrings.getString(""));
        }catch (Throwable tr){
            LogFacade.logException(ConfigStrings.getString(""),tr);
            tr.printStackTrace();
        }
    }


}
