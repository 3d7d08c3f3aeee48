/*
 * Lets a developer choose the API server address. The presenter fills the screen through
 * setUrlList and setCurrentUrl. A tap on a list row or on the save button goes through saveUrl,
 * which writes the address to ServerOverrideStore and then passes it to the presenter's changeUrl.
 * The domains list and domainAdapter are filled together, so a clicked row position indexes
 * straight into domains.
 */
package com.brisatia.loginmodule.urlsetting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mivomex.base.config.ServerConfig;
import com.mivomex.base.mvp.YRBaseActivity;
import com.mmff.ffmm.R;

import java.util.ArrayList;
import java.util.List;

import serveroverride.data.prefs.ServerOverrideStore;

/**
 * Developer screen: the API server address. Shows the configured domains and the address in use;
 * picking a domain or entering an address saves it as the server the app uses from its next start.
 */
public class UrlSettingActivity extends YRBaseActivity<UrlSettingPresenter> implements UrlSettingView {

    private TextView currentUrlView;
    private EditText urlEdit;
    /**
     * Holds the config behind each list row, in the same order as domainAdapter's entries, so
     * onItemClick can map a position back to its config.
     */
    private final List<ServerConfig> domains = new ArrayList<>();
    private ArrayAdapter<String> domainAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.loginmodule_activity_url_setting;
    }

    @Override
    protected UrlSettingPresenter initPresenter() {
        return new UrlSettingPresenterImpl(this, this);
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        currentUrlView = findViewById(R.id.tv_current_url);
        urlEdit = findViewById(R.id.et_url);
        ListView domainList = findViewById(R.id.lv_domains);
        // A growable ArrayList is passed because setUrlList calls clear and add on the adapter,
        // which a fixed-size list would reject.
        domainAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        domainList.setAdapter(domainAdapter);
        domainList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                saveUrl(domains.get(position).getServerNewApi());
            }
        });
        findViewById(R.id.btn_save_url).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed, so input made only of spaces counts as empty and shows the
                // toast instead of being saved.
                String url = urlEdit.getText().toString().trim();
                if (TextUtils.isEmpty(url)) {
                    toastMessage(getString(R.string.login_url_empty));
                    return;
                }
                saveUrl(url);
            }
        });
        // Runs after the views and the adapter are set up, so any presenter callback into
        // setUrlList or setCurrentUrl finds them ready.
        mPresenter.init();
    }

    private void saveUrl(String url) {
        ServerOverrideStore.setNewApiServer(mContext, url);
        mPresenter.changeUrl(url);
    }

    @Override
    public void setUrlList(List<ServerConfig> list) {
        // Both collections are cleared together to keep positions aligned; a null list leaves the
        // screen with no rows.
        domains.clear();
        domainAdapter.clear();
        if (list == null) {
            return;
        }
        for (ServerConfig config : list) {
            domains.add(config);
            domainAdapter.add(config.getModuleName() + "  " + config.getServerNewApi());
        }
    }

    @Override
    public void setCurrentUrl(String url) {
        // An empty or null address is shown as a dash.
        currentUrlView.setText(getString(R.string.login_current_url, TextUtils.isEmpty(url) ? "-" : url));
    }
}
