/*
 * Lets the user pick one tag from a server-supplied list shown in a three-column grid, then saves
 * that choice and hands its title back to the caller. initEventAndData reads an incoming title,
 * wires the top bar and starts loadTags, which builds the adapter and preselects the tag whose
 * title matches. The activity fields selectedPosition, tagId and selectedTitle are shared state:
 * the adapter's click handler writes them and redraws, while the text menu and saveTag read them.
 * saveTag runs only after something is selected, and on a 200 response it returns the chosen title
 * as the activity result and finishes.
 */
package com.seltera.userinfo.business.child.tag;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cymenia.ConfigStrings;
import com.mivomex.base.mvp.BasePresenter;
import com.mivomex.base.mvp.YRBaseActivity;
import com.mivomex.base.rx.observer.BaseObserver;
import com.mivomex.base.rx.observer.RespTransformers;
import com.zalvotix.usermanager.model.BaseRespBean;
import com.valmedor.uikit.TopBarView;
import com.seltera.userinfo.R;
import com.seltera.userinfo.api.UserInfoApi;
import com.seltera.userinfo.bean.Tags;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import okhttp3.MultipartBody;

import org.jetbrains.annotations.NotNull;

public class TagsActivity extends YRBaseActivity {

    private RecyclerView recyclerView;
    /**
     * A value of -1 means no tag is chosen. The menu guard and row binding both read it, and it is
     * written by the preselection loop and by row clicks.
     */
    private int selectedPosition = -1;
    private TopBarView topBar;
    private String initialTitle;
    /**
     * tagId and selectedTitle always describe the row at selectedPosition. saveTag sends tagId to
     * the server and puts selectedTitle in the returned Intent.
     */
    private int tagId;
    private String selectedTitle;

    @Override
    protected int getLayoutId() {
        return R.layout.userinfo_activity_tags;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        // The caller's title is used only to find and preselect the matching tag once the list has
        // loaded.
        initialTitle = getIntent().getStringExtra(ConfigStrings.getString(""));
        topBar = findViewById(R.id.title_layout);
        recyclerView = findViewById(R.id.recyclerView);
        topBar.setTitle(ConfigStrings.getString(""));
        topBar.setOnMenuClickListener(new TopBarView.OnMenuClickListener() {
            @Override
            public void onClickTextMenu() {
                // Until a tag is chosen, tapping the text menu does nothing.
                if(selectedPosition > -1) {
                    saveTag(1, tagId);
                }
            }

            @Override
            public void onClickImageMenu() {

            }
        });
        loadTags();
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    private void loadTags() {
        // unwrapNewResp turns the response into the tag list. BaseObserver is given
        // mCompositeDisposable so the subscription is held with the activity's other disposables.
        UserInfoApi.getTagList(1)
                .map(RespTransformers.unwrapNewResp())
                .subscribeWith(new BaseObserver<List<Tags>>(TagsActivity.this, mCompositeDisposable) {
                    @Override
                    public void handleResult(List<Tags> tags) {
                        // A null list leaves the grid with no adapter and no rows.
                        if (tags != null) {
                            TagsAdapter adapter = new TagsAdapter(tags);
                            GridLayoutManager gridLayoutManager = new GridLayoutManager(TagsActivity.this, 3);
                            recyclerView.setLayoutManager(gridLayoutManager);
                            recyclerView.setAdapter(adapter);
                            if (initialTitle != null) {
                                // The loop does not stop at the first match, so with duplicate
                                // titles the last one wins. For example, matches at indexes 1 and
                                // 4 leave selectedPosition at 4.
                                for (int i = 0; i < tags.size(); i++) {
                                    if(initialTitle.equals(tags.get(i).getTitle())) {
                                        selectedPosition = i;
                                        tagId = tags.get(i).getId();
                                        selectedTitle = tags.get(i).getTitle();
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void handleException(Throwable throwable, String code, String msg) {

                    }
                });
    }

    /**
     * This is an inner class, so it reads selectedPosition and writes the activity's selection
     * fields directly.
     */
    class TagsAdapter extends RecyclerView.Adapter<TagsAdapter.TagViewHolder> {

        private List<Tags> tags;

        public TagsAdapter(List<Tags> tags) {
            this.tags = tags;
        }

        public class TagViewHolder extends RecyclerView.ViewHolder {

            TextView tagText;

            public TagViewHolder(View itemView) {
                super(itemView);
                tagText = itemView.findViewById(R.id.textView);
            }
        }

        @Override
        public TagViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(TagsActivity.this).inflate(R.layout.userinfo_item_tag, parent, false);
            return new TagViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final TagViewHolder holder, final int position) {
            // The selected row gets background bg_04 and every other row gets bg_05. Text colour
            // is parsed only when the configured string is non-empty, so Color.parseColor never
            // receives an empty value.
            if(selectedPosition == position) {
                holder.tagText.setBackgroundResource(R.drawable.userinfo_tags_bg_04);
                if (!TextUtils.isEmpty(ConfigStrings.getString(""))) holder.tagText.setTextColor(Color.parseColor(ConfigStrings.getString("")));
            } else {
                holder.tagText.setBackgroundResource(R.drawable.userinfo_tags_bg_05);
                if (!TextUtils.isEmpty(ConfigStrings.getString(""))) holder.tagText.setTextColor(Color.parseColor(ConfigStrings.getString("")));
            }

            holder.tagText.setText(tags.get(position).getTitle());
            holder.tagText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener captures the position it was bound with, so a click selects
                    // exactly the tag shown in that row.
                    selectedPosition = position;
                    getActivity().tagId = tags.get(position).getId();
                    getActivity().selectedTitle = tags.get(position).getTitle();
                    // A full refresh is needed because both the newly selected row and the
                    // previously highlighted row change appearance.
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return tags.size();
        }

        final TagsActivity getActivity() {
            return TagsActivity.this;
        }

    }

    /**
     * Builds a plain text form field with no file body.
     */
    private MultipartBody.Part buildParam(String key, String value) {
        return MultipartBody.Part.createFormData(key, value);
    }

    private void saveTag(int type, int tagId) {
        List<MultipartBody.Part> partList = new ArrayList<>();
        // The request carries two form fields: a configured key/value pair, and the chosen tag id
        // sent as decimal text.
        partList.add(buildParam(ConfigStrings.getString(""), ConfigStrings.getString("")));
        partList.add(buildParam(ConfigStrings.getString(""), String.valueOf(tagId)));
        UserInfoApi.batchUpdateSettings(partList)
                .subscribe(new Observer<BaseRespBean>() {
                    @Override
                    public void onSubscribe(@NotNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NotNull BaseRespBean bean) {
                        // The server message is always shown as a toast. Only code 200 sets
                        // RESULT_OK with the title and closes the screen; any other code leaves
                        // the screen open so the user can choose again.
                        toastMessage(bean.getMessage());
                        if(bean.getCode() == 200) {
                            Intent intent = new Intent();
                            intent.putExtra(ConfigStrings.getString(""), selectedTitle);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    }

                    @Override
                    public void onError(@NotNull Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

}
