/*
 * Shows one user's profile as a single-item RecyclerView whose item holds the basic fields,
 * self-chosen tags, comment tags and a row of top contributor avatars. initEventAndData attaches
 * the adapter, reads the user id from the fragment arguments and starts the rank request, whose
 * callback appends avatar URLs to avatarUrls. setUserInfo supplies the profile and refreshes the
 * adapter; binding draws nothing until a non-null profile has been stored. The avatar adapter is
 * built at bind time over the same avatarUrls list, so it shows the URLs gathered by then.
 */
package com.seltera.userinfo.business.personalcenter.fragment.personal;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cymenia.ConfigStrings;
import com.mivomex.base.rx.observer.BaseSubscriber;
import com.mivomex.base.rx.observer.RespTransformers;
import com.mivomex.base.mvp.BaseMvpFragment;
import com.mivomex.base.mvp.BasePresenter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.seltera.userinfo.Navigator;
import com.seltera.userinfo.R;
import com.seltera.userinfo.api.UserInfoApi;
import com.seltera.userinfo.bean.ContributionListRespBean;
import com.seltera.userinfo.business.personalcenter.bean.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class PersonalFragment extends BaseMvpFragment {

    /**
     * Bundle key under which the caller must put the user id; its text comes from ConfigStrings.
     */
    private final static String argumentKey = ConfigStrings.getString("");
    RecyclerView recyclerView;

    private UserInfo userInfo;
    private PersonalInfoAdapter infoAdapter;
    private ContributionAvatarAdapter contributionAdapter;
    /**
     * Shared list: loadContributions appends to it and each ContributionAvatarAdapter created in
     * onBindViewHolder reads the same instance.
     */
    List<String> avatarUrls = new ArrayList<>();
    private String userId;

    /**
     * Requests page 1 of the rank list for this user and unwraps the response before handleResult
     * sees the bean.
     */
    private void loadContributions(String userId) {
        UserInfoApi.getRankList(1, userId, ConfigStrings.getString("")).map(RespTransformers.unwrapNewResp()).subscribeWith(new BaseSubscriber<ContributionListRespBean>(this) {
            @Override
            public void handleResult(ContributionListRespBean contributionListRespBean) {
                // keep at most the first three avatars
                int len = contributionListRespBean.getRank_list().size() > 3 ? 3 : contributionListRespBean.getRank_list().size();
                // With 5 entries len is 3 and three URLs are added; with 2 entries both are added;
                // an empty list adds nothing.
                for (int i = 0; i < len; i++) {
                    avatarUrls.add(contributionListRespBean.getRank_list().get(i).getIAvatarUrl());
                }
            }

            @Override
            public void handleException(Throwable t, String in, String msg) {

            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.userinfo_fragment_list_personal;
    }

    @Override
    protected BasePresenter initPresenter() {
        // No presenter; the fragment calls UserInfoApi directly in loadContributions.
        return null;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {

        // The adapter is attached before any profile exists; its early return in onBindViewHolder
        // keeps the first layout pass from touching a null userInfo.
        recyclerView = mContentView.findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        infoAdapter = new PersonalInfoAdapter();
        recyclerView.setAdapter(infoAdapter);
        // The fragment must be created with an arguments bundle, since getArguments() is
        // dereferenced here without a check.
        userId = getArguments().getString(argumentKey);
        loadContributions(userId);
    }


    /**
     * A null profile is ignored and the previous one stays. If this runs before initEventAndData,
     * infoAdapter is still null, so the profile is only stored and is drawn when the adapter first
     * binds.
     */
    public void setUserInfo(UserInfo userInfo, boolean changedName, boolean changedFace) {
        if (userInfo == null) return;
        this.userInfo = userInfo;
        if (infoAdapter != null)
            infoAdapter.notifyDataSetChanged();
    }

    /**
     * One item whose bind rebuilds every nested list and listener from the current userInfo and
     * avatarUrls.
     */
    public class PersonalInfoAdapter extends RecyclerView.Adapter<PersonalInfoAdapter.PersonalInfoViewHolder> {
        @Override
        public PersonalInfoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.userinfo_fragment_personal_info, parent, false);
            return new PersonalInfoViewHolder(v);
        }

        @Override
        public void onBindViewHolder(PersonalInfoViewHolder holder, int position) {
            if (userInfo == null) return;
            List<String> myTags = userInfo.getMy_tags();
            if (myTags != null && !myTags.isEmpty()) {
                holder.tagsRecycler.setVisibility(View.VISIBLE);
                // A fresh four-column layout manager and MyTagAdapter are created on every bind,
                // so a refresh replaces the whole tag grid.
                holder.tagsRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 4));
                MyTagAdapter adapter = new MyTagAdapter(myTags);
                holder.tagsRecycler.setAdapter(adapter);
            } else {
                holder.noTagsTip.setVisibility(View.VISIBLE);
                holder.tagsRecycler.setVisibility(View.GONE);
            }
            List<UserInfo.TagInfo> commentTags = userInfo.getComment_tag_list();
            if (commentTags != null && !commentTags.isEmpty()) {
                holder.commitTagsRecycler.setVisibility(View.VISIBLE);
                // Comment tags use three columns, each cell built by CommentTagAdapter.
                GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
                holder.commitTagsRecycler.setLayoutManager(layoutManager);
                CommentTagAdapter commentTagAdapter = new CommentTagAdapter(commentTags);
                holder.commitTagsRecycler.setAdapter(commentTagAdapter);
                // forward touches on the tag grid to the surrounding "all comments" row
                holder.commitTagsRecycler.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        holder.allCommitLayout.dispatchTouchEvent(event);
                        // Returning false lets the grid still handle the same event after the row
                        // has received its copy.
                        return false;
                    }
                });
                holder.noCommitTagsTip.setVisibility(View.GONE);
            } else {
                holder.noCommitTagsTip.setVisibility(View.VISIBLE);
                holder.commitTagsRecycler.setVisibility(View.GONE);
            }
            holder.cityText.setText(userInfo.getCity());
            // TextUtils.isEmpty covers both null and "", so either shows the configured fallback
            // text.
            if (!TextUtils.isEmpty(userInfo.getCity())) {
                holder.cityText.setText(userInfo.getCity());
            } else {
                holder.cityText.setText(ConfigStrings.getString(""));
            }
            // An age of 0 or below counts as unset and shows the fallback; 25 shows "25".
            if (userInfo.getAge() > 0) {
                holder.ageText.setText(userInfo.getAge() + "");
            } else {
                holder.ageText.setText(ConfigStrings.getString(""));
            }
            if (!TextUtils.isEmpty(userInfo.getHeight())) {
                // A non-empty height is shown with a configured suffix appended; an empty or null
                // one shows only a fallback string.
                holder.heightText.setText(userInfo.getHeight() + ConfigStrings.getString(""));
            } else {
                holder.heightText.setText(ConfigStrings.getString(""));
            }
            if (!TextUtils.isEmpty(userInfo.getWeight())) {
                holder.weightText.setText(userInfo.getWeight() + ConfigStrings.getString(""));
            } else {
                holder.weightText.setText(ConfigStrings.getString(""));
            }
            if (!TextUtils.isEmpty(userInfo.getProfession_tags())) {
                holder.occupationText.setText(userInfo.getProfession_tags());
            } else {
                holder.occupationText.setText(ConfigStrings.getString(""));
            }
            // Gender 1 selects one configured label; every other value, including 0, selects the
            // other.
            holder.sexText.setText(ConfigStrings.getString(userInfo.getGender() == 1 ? "" : ""));
            // Any role other than 3 hides the height, weight, occupation, flag and comment
            // sections.
            if (userInfo.getUser_roles() != 3) {
                holder.heightLayout.setVisibility(View.GONE);
                holder.weightLayout.setVisibility(View.GONE);
                holder.occupationLayout.setVisibility(View.GONE);
                holder.flagLayout.setVisibility(View.GONE);
                holder.commitLayout.setVisibility(View.GONE);
            }
            holder.allCommitLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // userInfo is read when the click happens, so the id comes from the latest
                    // profile given to setUserInfo.
                    Navigator.openCommitList(mActivity, String.valueOf(userInfo.getUser_id()));
                }
            });
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            holder.headerRecycler.setLayoutManager(layoutManager);
            // The field is replaced by a new adapter on each bind, wrapping the same avatarUrls
            // list rather than a copy.
            contributionAdapter = new ContributionAvatarAdapter(avatarUrls, PersonalFragment.this);
            holder.headerRecycler.setAdapter(contributionAdapter);

            holder.contributionLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Navigator.openContributionList(mActivity, String.valueOf(userInfo.getUser_id()));
                }
            });
            // a touch on the avatar row opens the contribution list as well
            holder.headerRecycler.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Only ACTION_DOWN opens the list, so one gesture opens it once even though it
                    // also sends move and up events.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        Navigator.openContributionList(mActivity, String.valueOf(userInfo.getUser_id()));
                    }
                    // Returning false leaves the event to the RecyclerView, so the avatar row can
                    // still handle its own touch.
                    return false;
                }
            });
        }

        // the whole profile is shown as a single row
        @Override
        public int getItemCount() {
            return 1;
        }

        /**
         * Looks up every child view once, when the holder is created, so each bind only updates
         * them.
         */
        public class PersonalInfoViewHolder extends BaseViewHolder {
            public TextView sexText, heightText, cityText, weightText, ageText, occupationText;
            public RecyclerView tagsRecycler;
            public RecyclerView commitTagsRecycler;
            public TextView noTagsTip;
            public TextView noCommitTagsTip;
            public LinearLayout heightLayout;
            public LinearLayout weightLayout;
            public LinearLayout occupationLayout;
            public LinearLayout flagLayout;
            public LinearLayout commitLayout;
            public RelativeLayout allCommitLayout;
            public RelativeLayout contributionLayout;
            public RecyclerView headerRecycler;

            public PersonalInfoViewHolder(View itemView) {
                super(itemView);
                sexText = itemView.findViewById(R.id.tv_sex);
                heightText = itemView.findViewById(R.id.tv_height);
                cityText = itemView.findViewById(R.id.tv_city);
                weightText = itemView.findViewById(R.id.tv_weight);
                ageText = itemView.findViewById(R.id.tv_age);
                TextView allCommitText = itemView.findViewById(R.id.tv_all_commits);
                occupationText = itemView.findViewById(R.id.tv_occupation);
                tagsRecycler = itemView.findViewById(R.id.rcv_tags);
                noTagsTip = itemView.findViewById(R.id.tip_no_tags);
                heightLayout = itemView.findViewById(R.id.ll_height);
                weightLayout = itemView.findViewById(R.id.ll_weight);
                occupationLayout = itemView.findViewById(R.id.ll_occupation);
                flagLayout = itemView.findViewById(R.id.ll_flag);
                commitLayout = itemView.findViewById(R.id.ll_commit);
                commitTagsRecycler = itemView.findViewById(R.id.rcv_commit_tags);
                noCommitTagsTip = itemView.findViewById(R.id.tip_no_commit_tags);
                allCommitLayout = itemView.findViewById(R.id.rl_all_commit);
                contributionLayout = itemView.findViewById(R.id.rl_contribution_list);
                headerRecycler = itemView.findViewById(R.id.rv_header);
            }
        }
    }
}
