package com.zenrivio.agora.bean;

import java.io.Serializable;

/**
 * What the gift animation queue needs of a gift: who sent it, which gift, how many and how long it
 * stays on screen.
 */
public abstract class BaseGiftBean implements Serializable {

    public abstract void setTheGiftId(int giftId);

    public abstract void setTheUserId(int userId);

    public abstract int getTheUserId();

    public abstract int getTheGiftId();

    public abstract void setTheSendGiftSize(int sendGiftSize);

    public abstract int getTheSendGiftSize();

    public abstract void setTheGiftStay(long giftStayTime);

    public abstract long getTheGiftStay();
}
