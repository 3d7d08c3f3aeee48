package com.dalronor.privatemodule.business.nearby.view;

import java.util.List;

public interface NearbyUserInfo {
    String getIUserIdPst();		//用户ID

    String getIUserNamePst();	//用户名称

    String getIUserAvatarPst();	//用户头像地址

    String getIUserSignPst();	//个性签名

    String getAddressPst();	//地址

    String GetGenderPst();		//用户性别

    String getLiveStatusPst();//个人状态

    String getDistancePst();	//用户距离当前位置的距离
    int getDynamicIdPst();//动态id
    int getAgePst(); //年龄
    List<String> getDynamicImagePst();
}
