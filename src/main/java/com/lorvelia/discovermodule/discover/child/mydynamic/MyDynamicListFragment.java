/*
 * Supplies the shared dynamic list with its data: each page comes from the user's own dynamics
 * endpoint, with the response wrapper removed and a missing list turned into an empty one, and the
 * list is put in edit mode.
 */
package com.lorvelia.discovermodule.discover.child.mydynamic;

import com.lorvelia.discovermodule.discover.child.dynamic.DynamicListFragment;
import com.lorvelia.discovermodule.videoapi.VideoApiFacade;
import com.mivomex.base.rx.observer.RespTransformers;
import com.zalvotix.usermanager.model.GetUserDynamicDataRespBean;
import com.zalvotix.usermanager.model.GetUserDynamicDataRespBean.UserDynamicData;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

/**
 * Discover tab "my dynamics" (goddesses): the user's own dynamics, each with a delete button.
 */
public class MyDynamicListFragment extends DynamicListFragment {

    @Override
    protected Observable<List<UserDynamicData>> request(int page) {
        // The second map turns a null lists field into an empty list, so a page with no data
        // arrives downstream as an empty page rather than as null.
        return VideoApiFacade.myDynamicList(page)
                .map(RespTransformers.<GetUserDynamicDataRespBean>unwrapBaseResp())
                .map(new Function<GetUserDynamicDataRespBean, List<UserDynamicData>>() {
                    @Override
                    public List<UserDynamicData> apply(GetUserDynamicDataRespBean resp) {
                        return resp.getLists() == null ? new ArrayList<UserDynamicData>() : resp.getLists();
                    }
                });
    }

    @Override
    protected boolean isEditMode() {
        return true;
    }
}
