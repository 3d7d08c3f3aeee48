/*
 * Lets the user pick up to three tags from a server list and saves the choice. Titles chosen
 * earlier arrive in the intent. Once the list loads, their positions are marked in
 * selectedPositions, which the inner TagsAdapter also reads and changes on each tap. The text menu
 * sends the selection as multipart form fields; on code 200 it returns the chosen titles to the
 * caller and finishes.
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
import java.util.Iterator;
import java.util.List;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import okhttp3.MultipartBody;

import org.jetbrains.annotations.NotNull;

public class MyTagsActivity extends YRBaseActivity {

    private RecyclerView tagRecyclerView;
    private TopBarView topBar;
    /**
     * This may be null when the intent carries no list, and loadTags checks for that.
     */
    private ArrayList<String> selectedTitles;
    private List<Tags> tags;
    /**
     * Holds indices into tags in selection order. It is created eagerly so that a menu tap before
     * loading finds an empty list instead of null.
     */
    private List<Integer> selectedPositions = new ArrayList<>();

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.userinfo_activity_tags;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        selectedTitles = getIntent().getStringArrayListExtra(ConfigStrings.getString(""));

        topBar = findViewById(R.id.title_layout);
        tagRecyclerView = findViewById(R.id.recyclerView);
        topBar.setTitle(ConfigStrings.getString(""));
        topBar.setOnMenuClickListener(new TopBarView.OnMenuClickListener() {
            @Override
            public void onClickTextMenu() {
                // An empty selection is never sent. Positions are only added after tags has
                // loaded, so tags is non-null whenever submitTags runs.
                if (selectedPositions.size() > 0) {
                    submitTags();
                }
            }

            @Override
            public void onClickImageMenu() {
            }
        });

        loadTags();
    }

    private void loadTags() {
        BaseObserver<List<Tags>> observer = new BaseObserver<List<Tags>>(this, mCompositeDisposable) {
            @Override
            public void handleResult(List<Tags> mTags) {

                // A null result leaves tags null and the grid without an adapter.
                if (mTags != null) {
                    tags = mTags;
                    TagsAdapter tagsAdapter = new TagsAdapter(tags);
                    tagRecyclerView.setLayoutManager(new GridLayoutManager(MyTagsActivity.this, 3));
                    tagRecyclerView.setAdapter(tagsAdapter);
                    // Positions are added in list order. For example, with tags [A,B,C] and
                    // incoming titles [C,A], the selection becomes [0,2].
                    for (int i = 0; i < tags.size(); i++) {
                        if (selectedTitles != null && selectedTitles.contains(tags.get(i).getTitle())) {
                            selectedPositions.add(i);
                        }
                    }
                    // Refreshes the rows so the marks just added appear.
                    tagsAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void handleException(Throwable throwable, String msg, String code) {
            }
        };
        UserInfoApi.getTagList(2).compose(RespTransformers.unwrapNewResp())
                .subscribeWith(observer);
    }


    private void submitTags() {
        List<MultipartBody.Part> parts = new ArrayList<>();
        // The first part is a fixed name/value pair from config strings, sent ahead of the tag
        // ids.
        parts.add(createPair(ConfigStrings.getString(""), ConfigStrings.getString("")));
        for (int i = 0; i < selectedPositions.size(); i++) {
            Integer integer = selectedPositions.get(i);
            // The index in the field name is the order within the selection, not the tag's list
            // position. For selectedPositions [4,1], field 0 carries the id of tags.get(4) and
            // field 1 carries the id of tags.get(1).
            parts.add(createPair(ConfigStrings.getString("") + i + ConfigStrings.getString(""), String.valueOf(tags.get(integer).getId())));
        }

        // The response is read directly as a BaseRespBean, with no unwrap transformer, so success
        // is judged by its code below.
        UserInfoApi.batchUpdateSettings(parts).subscribe(new Observer<BaseRespBean>() {
            @Override
            public void onSubscribe(@NotNull Disposable d) {

            }

            @Override
            public void onNext(@NotNull BaseRespBean baseRespBean) {
                // The server message is shown whatever the code is.
                toastMessage(baseRespBean.getMessage());
                // Any other code keeps the screen open with the selection unchanged.
                if (baseRespBean.getCode() == 200) {
                    Intent intent = new Intent();
                    ArrayList<String> tagTitles = new ArrayList<>();
                    // Titles are collected in the same order as the submitted ids.
                    for (int i = 0; i < selectedPositions.size(); i++) {
                        Integer integer = selectedPositions.get(i);
                        tagTitles.add(tags.get(integer).getTitle());
                    }
                    intent.putStringArrayListExtra(ConfigStrings.getString(""), tagTitles);
                    // The caller receives the titles with RESULT_OK before this screen closes.
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(@NotNull Throwable e) {

            }
        });

    }

    private MultipartBody.Part createPair(String name, String value) {
        return MultipartBody.Part.createFormData(name, value);
    }


    /**
     * As an inner class, it reads and edits the activity's selectedPositions and calls the
     * activity's toastMessage. Its tags field is the same list that loadTags passes in.
     */
    class TagsAdapter extends RecyclerView.Adapter<TagsAdapter.TagViewHolder> {
        private List<Tags> tags;

        public TagsAdapter(List<Tags> tags) {
            this.tags = tags;
        }

        @Override
        public int getItemCount() {
            return tags.size();
        }

        @Override
        public void onBindViewHolder(TagViewHolder holder, int position) {
            // Selected and unselected rows get different backgrounds. Each text colour is applied
            // only when its configured string is not empty.
            if (selectedPositions.contains(position)) {
                holder.textView.setBackgroundResource(R.drawable.userinfo_tags_bg_04);
                if (!TextUtils.isEmpty(ConfigStrings.getString(""))) holder.textView.setTextColor(Color.parseColor(ConfigStrings.getString("")));
            } else {
                holder.textView.setBackgroundResource(R.drawable.userinfo_tags_bg_05);
                if (!TextUtils.isEmpty(ConfigStrings.getString(""))) holder.textView.setTextColor(Color.parseColor(ConfigStrings.getString("")));
            }
            holder.textView.setText(tags.get(position).getTitle());
            // The listener captures the position from this bind. It stays correct because every
            // change calls notifyDataSetChanged, which rebinds all rows.
            holder.textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (selectedPositions.contains(position)) {
                        // An Iterator is used because remove(int) on a List<Integer> would remove
                        // by index rather than by value. It also removes every copy of the
                        // position.
                        Iterator<Integer> iterator = selectedPositions.iterator();
                        while (iterator.hasNext()) {
                            int num = iterator.next();
                            if (num == position) {
                                iterator.remove();
                            }
                        }
                    } else {
                        // at most three tags can be selected
                        if (selectedPositions.size() >= 3) {
                            // At the limit the tap is refused with a toast, and nothing changes or
                            // redraws.
                            toastMessage(ConfigStrings.getString(""));
                            return;
                        }
                        selectedPositions.add(position);
                    }
                    // Rebinds every row so the tapped row switches background.
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public TagViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView adds the item view itself; passing parent
            // still gives the view the right layout params.
            View itemView = LayoutInflater.from(MyTagsActivity.this).inflate(R.layout.userinfo_item_tag, parent, false);
            return new TagViewHolder(itemView);
        }

        public class TagViewHolder extends RecyclerView.ViewHolder {
            TextView textView;

            public TagViewHolder(View itemView) {
                super(itemView);
                textView = itemView.findViewById(R.id.textView);
            }
        }
    }
}
